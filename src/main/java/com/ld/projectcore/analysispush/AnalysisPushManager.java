/*
 * Singleton that picks one analytics and push implementation when first requested and forwards
 * every AnalysisPushSdk call to it unchanged. The constructor checks BuildInfo.PRIVACY_DEFAULT to
 * choose between two class names and creates the chosen class by reflection, so neither
 * implementation is a compile-time dependency. The forwarding methods use sdk without a null
 * check.
 */
package com.ld.projectcore.analysispush;

import android.app.Activity;

import com.ld.projectcore.BuildInfo;
import com.ld.projectcore.entity.UserInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class AnalysisPushManager  implements AnalysisPushSdk {

    /**
     * Created lazily by the first getInstance call and then reused by every later call.
     */
    private static AnalysisPushManager instance;

    /**
     * Set once in the constructor, and null if instantiateSdk could not create the chosen class.
     */
    private AnalysisPushSdk sdk;

    private AnalysisPushManager() {
        // When the flag is true, the first class name is used; otherwise the second one is.
        if (BuildInfo.PRIVACY_DEFAULT) {
            sdk = instantiateSdk("com.bralavan.connect.analysispush.GlobalAnalysisPushSDK");
        } else {
            sdk = instantiateSdk("com.bralavan.connect.umeng.UmengSDK");
        }
    }

    public static AnalysisPushManager getInstance() {
        if (instance == null) {
            instance = new AnalysisPushManager();
        }
        return instance;
    }

    // The SDK implementation is looked up by class name; returns null if it cannot be created
    private AnalysisPushSdk instantiateSdk(String className) {
        try {
            // The class needs a public no-argument constructor. The cast on the next line is not
            // caught, so a class that does not implement AnalysisPushSdk throws
            // ClassCastException.
            Constructor<?> constructor = Class.forName(className).getConstructor();
            return (AnalysisPushSdk) constructor.newInstance();
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }  catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void init() {
        sdk.init();
    }

    @Override
    public void onEvent(String event, Map<String, String> eventInfo) {
        sdk.onEvent(event, eventInfo);
    }

    @Override
    public void onPageStart(String activityName) {
        sdk.onPageStart(activityName);
    }

    @Override
    public void onPageEnd(String activityName) {
        sdk.onPageEnd(activityName);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        sdk.setUserInfo(userInfo);
    }

    @Override
    public boolean isPushEnabled() {
        return  sdk.isPushEnabled();
    }

    @Override
    public void setPushEnabled(boolean enable) {
        sdk.setPushEnabled(enable);
    }

    @Override
    public void flush() {
        sdk.flush();
    }

    @Override
    public void onResume(Activity activity) {
        sdk.onResume(activity);
    }



    @Override
    public void setListener(AnalysisPushListener listener) {
        sdk.setListener(listener);
    }
}
