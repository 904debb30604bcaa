/*
 * Routes payment calls to one channel per PayMethod. The Alipay and WeChat channels are built in
 * the constructor, while the Google and MyCard channels are created by reflection from their class
 * names on first use. Connection and consume calls go only to the Google channel, and only once it
 * exists, so startConnection has to run before a Google payment.
 */
package com.bralavan.connect.pay;

import android.app.Activity;

import com.bralavan.connect.pay.alipay.AliPay;
import com.bralavan.connect.pay.wxpay.WXPay;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class PayManager {
    private PayChannel aliPay;
    private PayChannel wxPay;
    private PayChannel googlePay;
    private PayChannel myCardPay;

    public PayManager() {
        aliPay = new AliPay();
        wxPay = new WXPay();
    }

    public PayChannel getGooglePay() {
        if (googlePay == null) {
            // Loaded by name through its public no-arg constructor; any failure is printed and
            // leaves googlePay null, so the next call tries again.
            String className = "com.bralavan.connect.pay.GooglePay";
            try {
                Class<?> clazz = Class.forName(className);
                Constructor<?> constructor = clazz.getConstructor();
                googlePay = (PayChannel) constructor.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return googlePay;
    }

    public PayChannel getMyCardPay() {
        if (myCardPay == null) {
            // Same reflective creation as getGooglePay; on failure myCardPay stays null and is
            // retried on the next call.
            String className = "com.bralavan.connect.pay.MyCardPay";
            try {
                Class<?> clazz = Class.forName(className);
                Constructor<?> constructor = clazz.getConstructor();
                myCardPay = (PayChannel) constructor.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return myCardPay;
    }

    public void startConnection(Activity activity, List<String> productIds, PayChannel.PayCallback payCallback) {
        // Creates the Google channel if needed; if that fails, the call does nothing and no
        // callback is invoked.
        getGooglePay();
        if (googlePay != null) {
            googlePay.startConnection(activity, productIds, payCallback);
        }
    }

    public void endConnection() {
        // Until startConnection has created the Google channel, this method and notifyConsume do
        // nothing.
        if (googlePay != null) {
            googlePay.endConnection();
        }
    }

    public void notifyConsume(Object extraInfo) {
        if (googlePay != null) {
            googlePay.notifyConsume(extraInfo);
        }
    }

    public void pay(Activity activity, PayChannel.PayMethod payMethod, Map<String, Object> param, PayChannel.PayCallback payCallback) {
        // Matching uses PayMethod.equals, so only the name matters; an unknown name matches no
        // branch, and no callback is invoked.
        if (payMethod.equals(PayChannel.ALIPAY)) {
            aliPay.pay(activity, param, payCallback);
        } else if (payMethod.equals(PayChannel.WECHAT_PAY)) {
            wxPay.pay(activity, param, payCallback);
        } else if (payMethod.equals(PayChannel.GOOGLE)) {
            // Unlike the MyCard channel, the Google channel is not created here, so
            // startConnection must have run first or googlePay is null.
            googlePay.pay(activity, param, payCallback);
        } else if (payMethod.equals(PayChannel.MY_CARD)) {
            getMyCardPay();
            myCardPay.pay(activity, param, payCallback);
        }
    }
}
