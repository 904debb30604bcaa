/*
 * Tests the global edition's VIP purchase screen, where payments end unpaid and grant no VIP.
 * CloudServer is started once for the class. Each test starts from MainActivity, opens the mine
 * tab, reads its notices and taps the VIP entry to reach GlobalBuyVipFragment inside an
 * LDFragmentActivity. One test breaks the product request to check the error view and its refresh,
 * then pays through the preselected method. The other picks the pay method at position 1 and
 * checks the order page it opens. No edition switch is made here, and AppRun signs out after each
 * test.
 */
package com.ld.mine.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.databinding.GlobalVipBuyLayoutBinding;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.prinono.cloud.core.account.AccountHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudServer;

/** VIP purchase of the global edition: Play billing (no Play services here) answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, qualifiers = "w360dp-h640dp")
public class GlobalBuyVipFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server before any test opens a screen.
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static GlobalVipBuyLayoutBinding openBuyVip(MainActivity main) throws InterruptedException {
        FragMianeBinding mine = MineTabTest.openMineTab(main);
        MineTabTest.readNotices(main);
        AppRun.tap(mine.getVip);
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        // The fragment's getBinding already has the typed binding here, so no cast is needed.
        return AppRun.fragment(host, GlobalBuyVipFragment.class).getBinding();
    }

    private static void productsShown(GlobalVipBuyLayoutBinding screen) throws InterruptedException {
        // In this layout the products are in recyclerViewGood; recyclerView holds the pay methods,
        // as the second test uses it.
        AppRun.waitFor("the products", () -> screen.recyclerViewGood.getAdapter() != null && screen.recyclerViewGood.getAdapter().getItemCount() > 0);
        assertTrue(screen.payNow.isShown());
        assertFalse("the error is shown", screen.errorDescText.isShown());
        assertFalse("Refresh is shown", screen.refreshBtn.isShown());
    }

    @Test
    public void productsThatFailReloadOnRefreshAndGooglePayAnswersUnpaidAndGrantsNoVip() throws Exception {
        CloudServer server = CloudServer.start();
        // The failing product request puts the screen in its error state. The finally block clears
        // it for the refresh and for later tests.
        server.unreachable.add("userVip/getVipProductInfoV2");
        GlobalVipBuyLayoutBinding screen;
        try {
            screen = openBuyVip(AppRun.openMain());
            AppRun.waitFor("the error", () -> screen.emptyContainer.getVisibility() == View.VISIBLE);
            assertTrue(screen.errorDescText.isShown());
            assertFalse("the products are shown", screen.payNow.isShown() || screen.recyclerViewGood.isShown());
        } finally {
            server.unreachable.clear();
        }
        AppRun.tap(screen.refreshBtn);
        productsShown(screen);
        Thread.sleep(450); // a second click within 400 ms is dropped
        AppRun.tapScrolledTo(screen.payNow);
        // The toast text is looked up through the screen's context, since this class keeps no
        // host; the fail message is formatted with 8000.
        AppRun.waitFor("the payment's answer", () -> screen.getRoot().getContext().getString(R.string.pay_fail_with_args, "8000").equals(AppRun.lastToast()));
        assertFalse(AccountHelper.isVip());
    }

    @Test
    public void myCardOpensThePayPageOfTheOrderAndGrantsNoVip() throws Exception {
        // The same path as the first test, but the products are left to load normally.
        GlobalVipBuyLayoutBinding screen = openBuyVip(AppRun.openMain());
        // the products come in their own reply, and pay-now does nothing without them
        AppRun.waitFor("MyCard and the products", () -> screen.recyclerView.getLayoutManager().findViewByPosition(1) != null
                && screen.recyclerViewGood.getAdapter() != null && screen.recyclerViewGood.getAdapter().getItemCount() > 0);
        // Taps the root of the pay method row at position 1, which the wait above ensured is laid
        // out.
        AppRun.tap(screen.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.root));
        Thread.sleep(450); // a second click within 400 ms is dropped
        AppRun.tapScrolledTo(screen.payNow);
        // Paying opens a second LDFragmentActivity that holds an LDWebViewFragment for the order.
        LDFragmentActivity page = AppRun.follow(LDFragmentActivity.class);
        LDWebViewFragment web = AppRun.fragment(page, LDWebViewFragment.class);
        // The url argument must be the pay page with a numeric orderno, so an order was created;
        // the url itself is the failure message.
        assertTrue(web.getArguments().getString("url"), web.getArguments().getString("url").matches("https://paysdk.example/pay/page\\?orderno=\\d+"));
        // Closes the page without paying, so the account stays without VIP.
        page.finish();
        assertFalse(AccountHelper.isVip());
    }
}
