package com.ld.mine.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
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
@Config(application = ConnectApplication.class)
public class GlobalBuyVipFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void googlePayAnswersUnpaidAndGrantsNoVip() throws Exception {
        MainActivity main = AppRun.openMain();
        MineTabTest.openMineTab(main).getVip.performClick();
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        GlobalBuyVipFragment vip = AppRun.fragment(host, GlobalBuyVipFragment.class);
        GlobalVipBuyLayoutBinding screen = vip.getBinding();
        AppRun.waitFor("the products", () -> screen.recyclerViewGood.getAdapter() != null && screen.recyclerViewGood.getAdapter().getItemCount() > 0);
        Thread.sleep(450); // a second click within 400 ms is dropped
        screen.payNow.performClick();
        AppRun.waitFor("the payment's answer", () -> host.getString(R.string.pay_fail_with_args, "8000").equals(AppRun.lastToast()));
        assertFalse(AccountHelper.isVip());
    }

    @Test
    public void myCardOpensThePayPageOfTheOrderAndGrantsNoVip() throws Exception {
        MainActivity main = AppRun.openMain();
        MineTabTest.openMineTab(main).getVip.performClick();
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        GlobalBuyVipFragment vip = AppRun.fragment(host, GlobalBuyVipFragment.class);
        GlobalVipBuyLayoutBinding screen = vip.getBinding();
        AppRun.waitFor("MyCard", () -> screen.recyclerView.getLayoutManager().findViewByPosition(1) != null);
        screen.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.root).performClick();
        Thread.sleep(450); // a second click within 400 ms is dropped
        screen.payNow.performClick();
        LDFragmentActivity page = AppRun.follow(LDFragmentActivity.class);
        LDWebViewFragment web = AppRun.fragment(page, LDWebViewFragment.class);
        assertTrue(web.getArguments().getString("url"), web.getArguments().getString("url").matches("https://paysdk.example/pay/page\\?orderno=\\d+"));
        page.finish();
        assertFalse(AccountHelper.isVip());
    }
}
