/*
 * Tests the mainland VIP purchase screen reached from the mine tab's getVip entry, where each
 * payment ends unpaid and grants no VIP. openBuyVip opens MainActivity, switches to the mine tab,
 * reads its notices and taps the VIP entry. It then returns the binding of the BuyVipFragment in
 * the hosting LDFragmentActivity, which it keeps in host for string lookups. productsShown waits
 * for the product list and checks that the error text and the refresh button are hidden. The class
 * runs in the mainland edition on a 360 by 640 dp screen and signs out after each test.
 */
package com.ld.mine.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.databinding.VipBuyLayoutBinding;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.account.AccountHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudServer;

/** VIP purchase of the mainland edition (the sandbox of the mainland edition, see AppStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition", qualifiers = "w360dp-h640dp")
public class BuyVipFragmentTest {

    @BeforeClass
    public static void mainlandEdition() throws Exception {
        AppRun.mainland();
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /**
     * Set by each openBuyVip call and read by the first test's toast check.
     */
    private LDFragmentActivity host;

    private VipBuyLayoutBinding openBuyVip() throws Exception {
        MainActivity main = AppRun.openMain();
        FragMianeBinding mine = MineTabTest.openMineTab(main);
        MineTabTest.readNotices(main);
        AppRun.tap(mine.getVip);
        host = AppRun.follow(LDFragmentActivity.class);
        BuyVipFragment vip = AppRun.fragment(host, BuyVipFragment.class);
        return (VipBuyLayoutBinding) vip.getBinding();
    }

    private static void productsShown(VipBuyLayoutBinding screen) throws InterruptedException {
        // The adapter can be attached before its data arrives, so both a non-null adapter and at
        // least one item are required.
        AppRun.waitFor("the products", () -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() > 0);
        assertTrue(screen.payNow.isShown());
        assertFalse("the error is shown", screen.errorDescTv.isShown());
        assertFalse("Refresh is shown", screen.refreshBtn.isShown());
    }

    private VipBuyLayoutBinding openProducts() throws Exception {
        VipBuyLayoutBinding screen = openBuyVip();
        productsShown(screen);
        return screen;
    }

    @Test
    public void productsThatFailReloadOnRefreshAndAlipayAnswersUnpaidAndGrantsNoVip() throws Exception {
        CloudServer server = CloudServer.start();
        // Makes the product request unreachable, so the screen opens in its error state. The
        // finally block clears the list even if an assertion fails, so the refresh below and later
        // tests reach the server.
        server.unreachable.add("userVip/getVipProductInfoV2");
        VipBuyLayoutBinding screen;
        try {
            screen = openBuyVip();
            AppRun.waitFor("the error", () -> screen.emptyContainer.getVisibility() == View.VISIBLE);
            assertTrue(screen.errorDescTv.isShown());
            // isShown also checks the parent views, so this fails if either the pay button or the
            // list can be seen.
            assertFalse("the products are shown", screen.payNow.isShown() || screen.recyclerView.isShown());
        } finally {
            server.unreachable.clear();
        }
        // With the server reachable again, Refresh reloads the products into the same screen.
        AppRun.tap(screen.refreshBtn);
        productsShown(screen);
        // No pay method is picked, so the screen's preselected one is used. Its failure toast is
        // pay_fail_with_args formatted with 6001.
        AppRun.tapScrolledTo(screen.payNow);
        AppRun.waitFor("Alipay's answer", () -> host.getString(R.string.pay_fail_with_args, "6001").equals(AppRun.lastToast()));
        // The failed payment must leave the account without VIP.
        assertFalse(AccountHelper.isVip());
    }

    @Test
    public void wechatH5PayLoadsThePayPageAndGrantsNoVip() throws Exception {
        VipBuyLayoutBinding screen = openProducts();
        // Picks wxpay before paying.
        AppRun.tap(screen.wxpay);
        Thread.sleep(450); // a pay click within 400 ms of the last one is dropped
        AppRun.tapScrolledTo(screen.payNow);
        AppRun.waitFor("WeChat's answer", () -> "未安装微信".equals(AppRun.lastToast())); // no WeChat app here
        // The pay page was still loaded into the screen's WebView; shadowOf reads the last URL it
        // was given.
        assertTrue(shadowOf(screen.webview).getLastLoadedUrl().contains("pay/page?payid="));
        assertFalse(AccountHelper.isVip());
    }
}
