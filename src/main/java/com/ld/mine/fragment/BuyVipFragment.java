/*
 * Shows the VIP product cards, lets the user pick a product and a payment channel, and then runs a
 * chain of server calls before handing the payment to PayManager. Loading starts in onViewCreated:
 * the fetched products are sorted by productid, the first one is preselected, and their googlepid
 * values are passed to PayManager.startConnection. A pay click runs createVipOrder, then
 * createUnifiedOrder, then either the Alipay path (createAppPay) or the WeChat path
 * (createWebPay), and finally PayManager.pay. A successful pay result starts polling getPayStatus
 * once a second, using runnables posted on the payNow button, until notifyStatus reads
 * CALLBACK_SUCCESS or the view is destroyed. The selected product, the pay channel and the loading
 * popup are fields shared by all of these callbacks.
 */
package com.ld.mine.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.VipBuyLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.PayUtils;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.bralavan.connect.pay.PayChannel;
import com.bralavan.connect.pay.PayManager;
import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.PayResult;
import com.bralavan.connect.pay.entry.PayStatus;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.bralavan.connect.pay.entry.WXPayResult;

import app.util.ClickThrottle;
import app.util.ToastUtils;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;

import rx.SchedulerProvider;

import ui.ninepatch.NinePatchBackground;

import html.ColorTagHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuyVipFragment extends LDFragment {

    public static final String TAG = "Pay--BuyVipFragment:";
    /**
     * Static handle to the host activity. It is set at the end of onViewCreated and cleared in
     * onDestroyView, so it is null whenever no view of this fragment exists.
     */
    public static Activity currentActivity;
    /**
     * This same list instance is handed to the grid adapter in updateView, so clearing and
     * refilling it in loadVipProducts changes what the adapter shows.
     */
    private List<Product> products = new ArrayList<>();
    private PayManager payManager = new PayManager();
    /**
     * The product the pay button charges for; updateView sets it to the lowest productid, and a
     * card tap replaces it.
     */
    private Product selectedProduct;
    /**
     * Only the most recent polling task is kept here, so stopPolling can remove only that one from
     * the payNow button's queue.
     */
    private Runnable pollRunnable;
    /**
     * Pay channel used for the whole order chain; it starts as ALIPAY and is switched by the two
     * channel rows.
     */
    private PayChannel.PayMethod payType = PayChannel.ALIPAY;


    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    /**
     * Inflates without attaching to the container, leaving the attach step to the fragment
     * framework; kept as a separate protected method so the binding type can be changed in one
     * place.
     */
    protected VipBuyLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return VipBuyLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because it sets the scene read from the arguments; setupView and
        // showContentState need the binding that the base class has already created.
        initData();
        setupView();
        showContentState();
        loadVipProducts();
        currentActivity = activity;
    }

    private void loadVipProducts() {
        // Fetches the product list with the shared scheduler and retry transformers; both
        // callbacks return early once the fragment is detached or the binding is gone, so a late
        // response never touches a dead view.
        CloudApiClient.getInstance().getProductList()
                .compose(SchedulerProvider.applySchedulers())
                .compose(SchedulerProvider.applyRetry())
                .subscribe(new ResponseMessageObserver<ApiResponse<List<Product>>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "getVipProductInfo error ==> %s", e);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        // A network failure shows a toast and then switches to the empty
                        // container, whose refresh button retries the load.
                        ToastUtils.showError(getString(R.string.check_whether_the_network_available));
                        showErrorState();
                    }

                    @Override
                    public void onNext(ApiResponse<List<Product>> response) {
                        AppLog.logWithTag(TAG, "getVipProductInfo products ==> %s", response);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            showContentState();
                            // The list is cleared before it is refilled, so a retry after an error
                            // does not leave duplicate cards.
                            products.clear();
                            products.addAll(response.data);

                            // Each product's googlepid is collected in list order and passed to
                            // startConnection; the callback body is empty, so the pay flow does
                            // not wait for that connection.
                            List<String> intapps = new ArrayList<>();
                            for (Product item : products) {
                                intapps.add(item.googlepid);
                            }

                            // the connection result is not used here
                            payManager.startConnection(activity, intapps, result -> {

                            });
                            updateView();
                        } else {
                            // A reply that is not successful switches to the same error state as a
                            // thrown error, but without a toast.
                            showErrorState();
                        }
                    }
                });
    }

    /**
     * Hides the product content, shows the empty container, and wires its refresh button to reload
     * the list.
     */
    private void showErrorState() {
        ((VipBuyLayoutBinding) binding).emptyContainer.setVisibility(View.VISIBLE);
        ((VipBuyLayoutBinding) binding).mainContainer.setVisibility(View.GONE);
        ((VipBuyLayoutBinding) binding).refreshBtn.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        loadVipProducts();
    }

    private void showContentState() {
        ((VipBuyLayoutBinding) binding).emptyContainer.setVisibility(View.GONE);
        ((VipBuyLayoutBinding) binding).mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * getArguments() has to return a Bundle here; if the "scene" key is missing, getInt yields 0
     * and that value is passed to PayUtils.setScene.
     */
    private void initData() {
        int scene = getArguments().getInt("scene");
        PayUtils.setScene(scene);
    }

    public void updateView() {
        // With no products the grid keeps its previous adapter and selectedProduct keeps its
        // previous value.
        if (products.isEmpty()) {
            return;
        }
        // Sorts ascending by productid, so the card with the smallest id comes first and becomes
        // the default selection. For example, ids 3, 1 and 2 give the order 1, 2, 3 with product 1
        // selected.
        Collections.sort(products, (o1, o2) -> o1.productid - o2.productid);
        selectedProduct = products.get(0);
        ((VipBuyLayoutBinding) binding).recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ((VipBuyLayoutBinding) binding).recyclerView.setAdapter(new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.vip_buy_product_item, products) {
            @Override
            protected void convert(BaseViewHolder holder, Product product) {

                TextView text = holder.getView(R.id.text);
                text.setText(product.cardtitle);
                TextView leftFlag = holder.getView(R.id.left_flag);
                TextView cardTitle = holder.getView(R.id.cardTitle);
                TextView price = holder.getView(R.id.price);
                TextView oriPrice = holder.getView(R.id.oriPrice);
                TextView oriPrice2 = holder.getView(R.id.oriPrice2);
                // Sets the strike-through paint flag so the original price is drawn crossed out.
                oriPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                leftFlag.setText(product.downtitle);
                cardTitle.setText(product.cardtitle);
                String turl = "";
                String priceText = "";
                // subtitle is read as JSON for an optional "turl" background image; a null value
                // or malformed JSON is caught and leaves turl empty, which selects the bundled
                // flag background.
                try {
                    JSONObject jsonObject = new JSONObject(product.subtitle);
                    turl = jsonObject.optString("turl");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                leftFlag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(turl)) {
                    NinePatchBackground.setBackgroundFromUrl(activity, leftFlag, turl);
                } else {
                    leftFlag.setBackgroundResource(R.drawable.buy_product_left_flag_bg);
                }

                // For a month product the price is shown as is. DecimalFormat "#.#" keeps at most
                // one decimal and drops a trailing zero, so 30.0 is shown as "30" and 19.9 stays
                // "19.9".
                if ("month".equals(product.periodunit)) {
                    float actualpriceyuan = product.actualpriceyuan;
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    priceText = "￥<fonts size='28' color='#000000'>" + decimalFormat.format(actualpriceyuan) + "</fonts>";
                    oriPrice.setVisibility(View.GONE);
                    oriPrice2.setText("原价￥" + decimalFormat.format(product.priceyuan));
                } else if ("year".equals(product.periodunit)) {
                    // For a year product the per-month price is shown, and the full yearly price
                    // goes on the line below. For example, 100 yuan a year is shown as 100 / 12 =
                    // 8.333…, formatted as "8.3" per month, with "100/年" below it.
                    float actualpriceyuan = product.actualpriceyuan / 12F;
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    priceText = "仅需￥<fonts size='28' color='#000000'>" + decimalFormat.format(actualpriceyuan) + "</fonts>/月";
                    oriPrice.setVisibility(View.VISIBLE);
                    oriPrice.setText(decimalFormat.format(product.actualpriceyuan) + "/年");
                    oriPrice2.setText("原价￥" + decimalFormat.format(product.priceyuan));
                }

                // The custom fonts tag is not a standard HTML tag, so Html.fromHtml passes it to
                // ColorTagHandler, which applies the size and color.
                price.setText(Html.fromHtml(priceText, null, new ColorTagHandler(activity)));

                // The check uses reference identity with selectedProduct, so only the instance
                // that is currently selected gets the other cover state.
                if (selectedProduct == product) {
                    holder.setGone(R.id.select_cover, true);
                } else {
                    holder.setGone(R.id.select_cover, false);
                }
                // Tapping another card moves the selection and redraws every card, so the old
                // card's cover and the pay button price both update.
                holder.itemView.setOnClickListener(v -> {
                    if (product != selectedProduct) {
                        selectedProduct = product;
                        notifyDataSetChanged();
                    }

                });
                // Runs on every card bind, so the pay button text and the tips always follow the
                // current selection after notifyDataSetChanged.
                refreshPayButton();

            }
        });
    }


    private void refreshPayButton() {
        // The two tips are shown only when Alipay is chosen and the selected product is monthly;
        // with a yearly product or WeChat they are hidden.
        boolean autoVip = getPayType().equals(PayChannel.ALIPAY) && selectedProduct != null && "month".equals(selectedProduct.periodunit);
        if (autoVip) {
            ((VipBuyLayoutBinding) binding).vipPayTips.setVisibility(View.VISIBLE);
            ((VipBuyLayoutBinding) binding).alipayAgreeTips.setVisibility(View.VISIBLE);
        } else {
            ((VipBuyLayoutBinding) binding).vipPayTips.setVisibility(View.GONE);
            ((VipBuyLayoutBinding) binding).alipayAgreeTips.setVisibility(View.GONE);
        }

        // The price is added only when a product is selected. For example, a selected price of
        // 25.0 gives the fixed prefix followed by "￥25".
        String payBtnText = "确认协议并支付";
        if (selectedProduct != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            payBtnText += "￥" + decimalFormat.format(selectedProduct.actualpriceyuan);
        }
        ((VipBuyLayoutBinding) binding).payNow.setText(payBtnText);
    }

    /**
     * The latest loading popup; it is replaced on each pay click and dismissed on failures or
     * after a pay result.
     */
    LoadingPopupView loadingPopupView;

    private void dismissLoading() {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    private void showLoading() {
        // The popup is created with the paying text; the false argument is passed to
        // CommonDialogs.showLoadingDialog unchanged.
        loadingPopupView = CommonDialogs.showLoadingDialog(activity, getString(R.string.paying), false);
    }

    /**
     * Wires the pay, agreement and channel click handlers, draws the default channel check marks,
     * and builds the Alipay agreement text, which is also passed through ColorTagHandler.
     */
    public void setupView() {
        ((VipBuyLayoutBinding) binding).payNow.setOnClickListener(this::onPayClick);
        ((VipBuyLayoutBinding) binding).agree.setOnClickListener(this::onAgreementClick);

        // This also runs refreshPayButton, which sets the button text before any product has
        // loaded.
        refreshPayTypeChecks();
        ((VipBuyLayoutBinding) binding).wxpay.setOnClickListener(this::onAutoRenewSelected);
        ((VipBuyLayoutBinding) binding).alipay.setOnClickListener(this::onSingleSelected);

        Spanned spanned = Html.fromHtml("已阅读并同意<fonts size='9' color='#006FFF'>《付款授权服务协议》；</fonts>开通后到期前将自动发起续费，可随时在支付宝关闭续费扣款", null, new ColorTagHandler(activity));
        ((VipBuyLayoutBinding) binding).alipayAgreeTips.setText(spanned);
        ((VipBuyLayoutBinding) binding).alipayAgreeTips.setOnClickListener(this::onPaymentAgreementClick);
    }

    private void onPayClick(View view) {
        // Clicks are ignored before products load and during throttled double taps, so only one
        // order chain starts at a time.
        if (products.isEmpty()) {
            return;
        }
        if (ClickThrottle.getInstance().isFastClick()) {
            return;
        }
        // Any previous popup is dismissed before a new one is shown, so repeated pay attempts do
        // not stack dialogs.
        dismissLoading();
        showLoading();
        // The selection is taken when the click happens; a later card tap does not change the
        // order already being created.
        Product sp = selectedProduct;
        createVipOrder(sp);
    }

    private void onAgreementClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.service.example/vipXieyi.html");
        bundle.putString("title", getString(R.string.vip_agreement));
        start(LDWebViewFragment.class, bundle);
    }

    /**
     * Selects WECHAT_PAY and redraws the check marks and the pay button.
     */
    private void onAutoRenewSelected(View view) {
        this.payType = PayChannel.WECHAT_PAY;
        refreshPayTypeChecks();
    }

    private void onSingleSelected(View view) {
        this.payType = PayChannel.ALIPAY;
        refreshPayTypeChecks();
    }

    private void onPaymentAgreementClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://service.example/paymentAgreement.html");
        bundle.putString("title", "付款授权服务协议");
        start(LDWebViewFragment.class, bundle);
    }

    /**
     * Exactly one of the two check images is set as checked, based on payType; anything other than
     * WECHAT_PAY counts as Alipay.
     */
    private void refreshPayTypeChecks() {
        if (payType.equals(PayChannel.WECHAT_PAY)) {
            ((VipBuyLayoutBinding) binding).wxCheck.setImageResource(R.drawable.pay_check);
            ((VipBuyLayoutBinding) binding).aliCheck.setImageResource(R.drawable.pay_uncheck);
        } else {
            ((VipBuyLayoutBinding) binding).wxCheck.setImageResource(R.drawable.pay_uncheck);
            ((VipBuyLayoutBinding) binding).aliCheck.setImageResource(R.drawable.pay_check);
        }
        refreshPayButton();
    }

    /**
     * First step of the order chain: creates the server order for the product's ids and the
     * current channel. Failures dismiss the loading popup, and a reply that is not successful also
     * shows its message.
     */
    private void createVipOrder(Product product) {
        CloudApiClient.getInstance().createOrder(product.productid, product.googlepid, getPayType())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<Order>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "createVipOrder onError ==> %s", e);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ApiResponse<Order> response) {
                        AppLog.logWithTag(TAG, "createVipOrder ==> %s", response);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // The Order response and the product are passed on, because the
                            // unified order needs the Order data and the later Alipay step reuses
                            // it.
                            createUnifiedOrder(response, product);
                        } else {
                            dismissLoading();
                            ToastUtils.showMessage(response.message);
                            AppLog.logWithTag(TAG, "createVipOrder ==> %s", response.message);
                        }
                    }
                });
    }

    private PayChannel.PayMethod getPayType() {
        return this.payType;
    }

    /**
     * Second step: builds the unified order from the Order data, the googlepid and the channel's
     * name.
     */
    private void createUnifiedOrder(ApiResponse<Order> orderResponse, Product product) {
        CloudApiClient.getInstance().createUnifiedOrder(orderResponse.data, product.googlepid, getPayType().name)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<UnifiedOrder>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "createUnifiedVipOrder onError ==> %s", e);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ApiResponse<UnifiedOrder> response) {
                        AppLog.logWithTag(TAG, "createUnifiedVipOrder ==> %s", response);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // The channel is read from the field at the time of the response, so
                            // it picks either the Alipay or the WeChat third step; a channel
                            // matching neither leaves the loading popup open.
                            if (getPayType().equals(PayChannel.ALIPAY)) {
                                createAliPayOrder(getPayType(), orderResponse, response);
                            } else if (getPayType().equals(PayChannel.WECHAT_PAY)) {
                                createWxPayOrder(getPayType(), response);
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showMessage(response.message);
                            AppLog.logWithTag(TAG, "createUnifiedVipOrder ==> %s", response.message);
                        }
                    }
                });
    }

    /**
     * Alipay third step: asks the server for the app-pay string from the Order and UnifiedOrder
     * data, and on success hands it to startAliPay.
     */
    private void createAliPayOrder(PayChannel.PayMethod payType, ApiResponse<Order> orderResponse, ApiResponse<UnifiedOrder> response) {
        CloudApiClient.getInstance().createAppPay(orderResponse.data, response.data)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "createAliPayOrder onError ==> %s", e);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ApiResponse<String> string) {
                        AppLog.logWithTag(TAG, "createAliPayOrder ==> %s", string);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        if (string.isSuccess()) {
                            startAliPay(payType, string, response);
                        } else {
                            dismissLoading();
                            ToastUtils.showMessage(string.message);
                            AppLog.logWithTag(TAG, "createAliPayOrder ==> %s", string.message);
                        }
                    }
                });
    }

    /**
     * WeChat third step: asks the server for a web-pay result from the unified order alone, and on
     * success hands it to startWxPay.
     */
    private void createWxPayOrder(PayChannel.PayMethod payType, ApiResponse<UnifiedOrder> response) {
        CloudApiClient.getInstance().createWebPay(response.data)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<WXPayResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "createWXPayOrder onError ==> %s", e);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ApiResponse<WXPayResult> wxPayResult) {
                        AppLog.logWithTag(TAG, "createWXPayOrder ==> %s", wxPayResult);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        if (wxPayResult.isSuccess()) {
                            startWxPay(payType, wxPayResult, response);
                        } else {
                            dismissLoading();
                            ToastUtils.showMessage(wxPayResult.message);
                            AppLog.logWithTag(TAG, "createWXPayOrder ==> %s", wxPayResult.message);
                        }
                    }
                });
    }

    private void startAliPay(PayChannel.PayMethod payType, ApiResponse<String> string, ApiResponse<UnifiedOrder> response) {
        Map<String, Object> payParams = new HashMap<>();
        // The server string is passed to PayManager under the "orderInfo" key, and the
        // UnifiedOrder response is kept for polling once the result arrives.
        payParams.put("orderInfo", string.data);
        payManager.pay(activity, payType, payParams, result -> handleAliPayResult(response, result));
    }

    private void handleAliPayResult(ApiResponse response, PayResult result) {
        ((VipBuyLayoutBinding) binding).payNow.postDelayed(this::hideLoadingAfterAliPay, 2000);
        String status = result.getResultStatus();
        AppLog.logWithTag(TAG, "aliPay ==> %s", result);
        if (result.isSuccessful()) {
            // Polling uses the unified order id, not the Order id from the first step.
            startPollingOrder(((UnifiedOrder) response.data).id);
        } else {
            // Failures show the raw result status in the pay-fail message.
            ToastUtils.showToast(getString(R.string.pay_fail_with_args, status));
        }
    }

    private void hideLoadingAfterAliPay() {
        dismissLoading();
    }

    private void startWxPay(PayChannel.PayMethod payType, ApiResponse<WXPayResult> wxPayResult, ApiResponse<UnifiedOrder> response) {
        Map<String, Object> payParams = new HashMap<>();
        // The WeChat result goes in under "info", and the layout's webview is passed so PayManager
        // can load the page inside this screen.
        payParams.put("info", wxPayResult.data);
        payParams.put("webview", ((VipBuyLayoutBinding) binding).webview);
        payManager.pay(activity, payType, payParams, result -> handleWxPayResult(response, result));
    }

    private void handleWxPayResult(ApiResponse response, PayResult result) {
        ((VipBuyLayoutBinding) binding).payNow.postDelayed(this::hideLoadingAfterWxPay, 2000);
        String status = result.getResultStatus();
        AppLog.logWithTag(TAG, "wxH5Pay ==> %s", result);
        if (result.isSuccessful()) {
            startPollingOrder(((UnifiedOrder) response.data).id);
        } else if (TextUtils.equals(status, "8000")) {
            ToastUtils.showToast("未安装微信");
        }
    }

    private void hideLoadingAfterWxPay() {
        dismissLoading();
    }

    /**
     * One polling round: each response or error first removes the pending task, then posts
     * pollRunnable again after one second unless notifyStatus is CALLBACK_SUCCESS, which shows the
     * success toast and ends polling.
     */
    private void checkPayOrder(long orderId) {
        CloudApiClient.getInstance().getPayStatus(orderId)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ResponseMessageObserver<ApiResponse<PayStatus>>() {
                    @Override
                    public void onError(Throwable e) {
                        AppLog.logWithTag(TAG, "checkPayOrder onError ==> %s", e);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        // On a network error polling keeps going, so one missing reply does not
                        // stop the status check.
                        stopPolling();
                        if (((VipBuyLayoutBinding) binding).payNow != null) {
                            ((VipBuyLayoutBinding) binding).payNow.postDelayed(pollRunnable, 1000);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse<PayStatus> response) {
                        AppLog.logWithTag(TAG, "checkPayOrder ==> %s", response);
                        if (getActivity() == null || binding == null) {
                            return;
                        }
                        stopPolling();
                        if (response.isSuccess()) {
                            if (binding != null && ((VipBuyLayoutBinding) binding).payNow != null) {
                                if ("CALLBACK_SUCCESS".equals(response.data.notifyStatus)) {
                                    ToastUtils.showToast("支付成功");
                                } else {
                                    ((VipBuyLayoutBinding) binding).payNow.postDelayed(pollRunnable, 1000);
                                }
                            }
                        } else if (binding != null && ((VipBuyLayoutBinding) binding).payNow != null) {
                            ((VipBuyLayoutBinding) binding).payNow.postDelayed(pollRunnable, 1000);
                        }
                    }
                });
    }

    public void startPollingOrder(long orderId) {
        // Replaces pollRunnable with a task for this order id, so a later order stops the repeats
        // of the earlier one, and posts the first check at once.
        pollRunnable = () -> checkPayOrder(orderId);
        ((VipBuyLayoutBinding) binding).payNow.post(pollRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending polling is removed and the pay connection is ended when the view goes away, so
        // no status callback posts onto a view that no longer exists.
        stopPolling();
        payManager.endConnection();
        currentActivity = null;
    }

    public void stopPolling() {
        // Skipped when the binding is gone; removeCallbacks with the current pollRunnable removes
        // only the latest polling task.
        if (binding != null && ((VipBuyLayoutBinding) binding).payNow != null) {
            ((VipBuyLayoutBinding) binding).payNow.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.vip_member));
        toolbar.getRightText().setVisibility(View.VISIBLE);
        toolbar.getRightText().setText(R.string.buy_record);
        toolbar.getRightText().setOnClickListener(this::onRecordClick);
    }

    private void onRecordClick(View v) {
        start(BuyVipRecordFragment.class, new Bundle());
    }

}
