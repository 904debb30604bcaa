/*
 * Robolectric tests of the fragment host activity and its web page fragment. The host builds the
 * fragment class named in the "fragment" extra, passes it the "arguments" bundle and shows a
 * toolbar. It opens further pages by starting new hosts, choosing a landscape host when asked, and
 * routes their results back to a callback. The web fragment loads its URL, exposes a JS bridge and
 * answers calls by evaluating javascript. Other tests check that a new host takes the language
 * chosen through LocaleManager, and that links on a page go to an app or its store page.
 */
package com.ld.projectcore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralavan.connect.AppRun;
import com.ld.projectcore.view.WJToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AppContext;
import locale.LocaleListener;
import locale.LocaleManager;

@RunWith(RobolectricTestRunner.class)
public class LDFragmentHostTest {

    /**
     * Builds the bundle the web fragment reads its title and URL from. A null title is stored as
     * null, and the first test expects that to show as empty toolbar text.
     */
    private static Bundle page(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        return args;
    }

    /**
     * setup() runs create, start and resume, so the fragment, its binding and the toolbar exist
     * before the test reads them.
     */
    private static LDFragmentActivity host(Intent intent) {
        return Robolectric.buildActivity(LDFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void startOpensTheFragmentHostWithItsToolbarAndHandsBackTheResult() {
        AppContext.context = RuntimeEnvironment.getApplication();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), LDFragmentActivity.class)
                .putExtra("fragment", LDWebViewFragment.class.getName())
                .putExtra("arguments", page(null, "https://www.service.example/home"));
        LDFragmentActivity home = host(first);
        // The toolbar is read as the header's first child. With no title in the arguments, its
        // text is the empty string rather than null.
        assertEquals("a page without a title shows none", "", ((WJToolbar) home.getBinding().header.getChildAt(0)).getTitleText().getText().toString());

        AtomicReference<Integer> resultCode = new AtomicReference<>();
        // Starting another page does not swap fragments in place. It launches a new host activity,
        // and the lambda is kept to receive that activity's result code.
        home.start(LDWebViewFragment.class, page("About", "https://www.service.example/about"), (code, data) -> resultCode.set(code));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LDFragmentActivity.class.getName(), started.getComponent().getClassName());

        // The captured intent is fed to a fresh host, the way the system would create the next
        // screen.
        LDFragmentActivity about = host(started);
        assertTrue(about.getCurrentFragment() instanceof LDWebViewFragment);
        WJToolbar toolbar = (WJToolbar) about.getBinding().header.getChildAt(0);
        assertEquals("About", toolbar.getTitleText().getText().toString());
        assertFalse("no right text", toolbar.getRightText().isShown());
        assertFalse("no right button", toolbar.getRightButton().isShown());
        about.setResult(Activity.RESULT_OK);
        // Tapping back finishes the host. The result set just before is the one the caller later
        // receives.
        AppRun.tap(toolbar.getBackButton());
        assertTrue(about.isFinishing());
        // Robolectric does not pass results between activities by itself, so the result is handed
        // to the first host by hand, and the callback given to start must see RESULT_OK.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Integer.valueOf(Activity.RESULT_OK), resultCode.get());

        Bundle land = page("Game", "https://www.service.example/game");
        // The isLand flag makes start pick the landscape host class instead of the plain one.
        land.putBoolean("isLand", true);
        home.start(LDWebViewFragment.class, land);
        assertEquals(LDFragmentLandActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsItsUrlAndTheJsBridgeAnswersInvokeNative() {
        AppContext.context = RuntimeEnvironment.getApplication();
        LDFragmentActivity activity = host(new Intent(RuntimeEnvironment.getApplication(), LDFragmentActivity.class)
                .putExtra("fragment", LDWebViewFragment.class.getName())
                .putExtra("arguments", page("Agreement", "https://www.service.example/agreement/user.html")));
        LDWebViewFragment fragment = (LDWebViewFragment) activity.getCurrentFragment();
        WebView webView = fragment.getBinding().webview;
        assertEquals("https://www.service.example/agreement/user.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("JSBridge"));

        // This is the method the page calls through the bridge. The request is a JSON string with
        // an id, a function name and data.
        fragment.invokeNative("{\"id\":7,\"func\":\"getVersion\",\"data\":null}");
        LDWebViewFragment.JsRequest answer = new LDWebViewFragment.JsRequest();
        answer.id = 7;
        answer.func = "getVersion";
        answer.data = "1.0";
        // The reply is only visible after the main looper is idled, so sendMessage evaluates the
        // javascript through a posted task rather than inline.
        fragment.sendMessage(answer);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is serialised to JSON, with data now the string "1.0", and wrapped in single
        // quotes inside an invokeJS call.
        assertEquals("javascript:invokeJS('{\"id\":7,\"func\":\"getVersion\",\"data\":\"1.0\"}')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void hostsTakeTheLanguageTheUserPicked() {
        AppContext.context = RuntimeEnvironment.getApplication();
        AtomicReference<Locale> changedTo = new AtomicReference<>();
        // The listener records only app locale changes; system locale changes are ignored here.
        LocaleManager.setLocaleListener(new LocaleListener() {
            @Override
            public void onAppLocaleChanged(Locale oldLocale, Locale newLocale) {
                changedTo.set(newLocale);
            }

            @Override
            public void onSystemLocaleChanged(Locale oldLocale, Locale newLocale) {
            }
        });
        Intent page = new Intent(RuntimeEnvironment.getApplication(), LDFragmentActivity.class)
                .putExtra("fragment", LDWebViewFragment.class.getName())
                .putExtra("arguments", page("Settings", "https://www.service.example/settings"));
        // Choosing a locale notifies the listener at once. Hosts created afterwards carry that
        // locale as the first in their configuration.
        LocaleManager.setLocale(RuntimeEnvironment.getApplication(), Locale.JAPAN);
        assertEquals(Locale.JAPAN, changedTo.get());
        assertEquals(Locale.JAPAN, host(page).getResources().getConfiguration().getLocales().get(0));

        // Choosing the system locale again puts the manager back into following the system instead
        // of keeping a fixed language.
        LocaleManager.setLocale(RuntimeEnvironment.getApplication(), LocaleManager.getSystemLocale());
        assertTrue(LocaleManager.isFollowSystem());
        assertEquals(LocaleManager.getSystemLocale(), changedTo.get());
        assertEquals(LocaleManager.getSystemLocale(), host(page).getResources().getConfiguration().getLocales().get(0));
        // The listener is static, so it is cleared to keep later tests in the same sandbox from
        // feeding it.
        LocaleManager.setLocaleListener(null);
    }

    @Test
    public void appLinksOnAPageOpenTheAppElseItsStorePage() {
        AppContext.context = RuntimeEnvironment.getApplication();
        LDFragmentActivity activity = host(new Intent(RuntimeEnvironment.getApplication(), LDFragmentActivity.class)
                .putExtra("fragment", LDWebViewFragment.class.getName())
                .putExtra("arguments", page("Gifts", "https://www.service.example/gifts")));
        WebView webView = ((LDWebViewFragment) activity.getCurrentFragment()).getBinding().webview;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An ordinary https link returns false, so the web view goes on loading it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.service.example/next"));

        // the app is not installed and no store app either: the store's web page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that nothing resolves throws. Only the store
        // page gets a resolver: the browser entry registered below.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(storePage, browser);
        // The intent: link names its target package. Because the fallback start is done by the
        // client, it returns true so the web view does not try to load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://open#Intent;scheme=game;package=com.example.game;end"));
        // Only the data URI is compared, since the started intent is built by the client and is
        // not the same object.
        assertEquals(storePage.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
