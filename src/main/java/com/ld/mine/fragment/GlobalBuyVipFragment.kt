/*
 * Sells VIP memberships: it loads the product list and the regional pay areas from CloudApiClient,
 * shows the products as horizontal cards with a cheapest-first default, and lists pay methods
 * (Google Pay, plus MyCard channels for one resolved region) in a BRV list. Tapping pay runs a
 * chain of async calls on the main thread: createVipOrder, then for Google createUnifiedVipOrder
 * and a PayManager purchase whose result is synced with syncOrder and consumed, or for MyCard an
 * H5 pay URL handed to PayManager. The shared state is currentProduct, selectedPayGroupModel and
 * selectedPayArea, which the click handlers set and the order chain reads. PayManager's connection
 * must be started with the products' Google ids before a purchase, and it is ended in
 * onDestroyView.
 */
package com.ld.mine.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drake.brv.item.ItemExpand
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.ld.mine.databinding.GlobalVipBuyLayoutBinding
import com.ld.projectcore.AgreementUrls
import com.ld.projectcore.AppState
import com.ld.projectcore.base.LDFragment
import com.ld.projectcore.base.LDWebViewFragment
import com.ld.projectcore.view.WJToolbar
import com.ld.sdk.account.api.result.ApiResponse
import com.prinono.cloud.core.log.AppLog
import com.prinono.cloud.core.utils.PayUtils
import com.prinono.cloud.view.dialog.CommonDialogs
import com.lxj.xpopup.impl.LoadingPopupView
import com.ruffian.library.widget.RLinearLayout
import com.bralavan.connect.pay.PayChannel
import com.bralavan.connect.pay.PayManager
import com.bralavan.connect.pay.entry.H5PayResult
import com.bralavan.connect.pay.entry.Order
import com.bralavan.connect.pay.entry.PayAreaSelect
import com.bralavan.connect.pay.entry.PayResult
import com.bralavan.connect.pay.entry.Product
import com.bralavan.connect.pay.entry.UnifiedOrder
import cloud.ellazo.CloudApiClient
import cloud.ellazo.ResponseMessageObserver
import html.ColorTagHandler
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import locale.LocaleManager
import ui.ninepatch.NinePatchBackground
import org.json.JSONObject
import rx.RetryConfig
import rx.SchedulerProvider
import app.storage.KeyValueStore
import app.util.ClickThrottle
import app.util.DensityUtils
import com.ld.projectcore.utils.LanguageUtil
import app.util.ResourceUtils
import app.util.ScreenUtils
import app.util.ToastUtils

/**
 * Every network callback checks getActivity() and binding before touching views, so a reply that
 * arrives after the view is gone is only logged.
 */
class GlobalBuyVipFragment : LDFragment<GlobalVipBuyLayoutBinding>() {

    /**
     * Holds the subscription of the latest syncOrder call so onDestroyView can dispose it; a newer
     * sync overwrites it, so only the latest is disposed.
     */
    private var googlePayNotify: Disposable? = null

    /**
     * Only one loading popup is referenced at a time; showLoading replaces it and dismissLoading
     * closes whichever is current.
     */
    var loadingPopupView: LoadingPopupView? = null
    /**
     * Filled from the product response and sorted in place by updateView; the card adapter shares
     * this same list object.
     */
    private val vipProducts: MutableList<Product> = ArrayList()
    /**
     * Fallback height in px until setupStatusBarPaddingAndColor reads the real value.
     */
    private var statusBarHeight = 25
    /**
     * Region key to that region's MYCARD PayAreaSelect; insertion order is kept, so the region
     * dialog lists keys in the order the server returned them, and a repeat request overwrites
     * entries per key instead of adding new ones.
     */
    private val myCardPayAreaMap = LinkedHashMap<String, PayAreaSelect>()

    override fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup?): GlobalVipBuyLayoutBinding {
        return GlobalVipBuyLayoutBinding.inflate(inflater, parent, false)
    }

    override fun isSetupStatusBar(): Boolean {
        return false
    }

    override fun getToolBar(): WJToolbar? {
        return null
    }

    /**
     * Order matters: initData stores the scene before any request, hideEmpty shows the main
     * container, requestData starts both async loads, and updateRecyclerView builds a Google-only
     * pay list at once that is rebuilt when the pay areas arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()

        setupStatusBarPaddingAndColor()

        setupHeaderView()

        setupView()

        hideEmpty()

        requestData()

        updateRecyclerView()
    }

    /**
     * Header height is 44dp plus the status bar, with the status bar as top padding; e.g. at
     * density 3 with a 75px bar: 132 + 75 = 207px high, content starting 75px down.
     */
    private fun setupStatusBarPaddingAndColor() {
        val lp = binding.header.header.layoutParams
        statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity())
        lp.height = (DensityUtils.dp2px(getActivity(), 44f) + statusBarHeight).toInt()
        binding.header.header.setPadding(0, statusBarHeight, 0, 0)
        // Viewport changes recompute the same height and padding from the callback's paddingTop,
        // and the layout params are reassigned and relaid out so the new height applies.
        contentView.setOnViewportMetricsChangeListener {
            statusBarHeight = it.paddingTop
            lp.height = (DensityUtils.dp2px(getActivity(), 44f) + statusBarHeight).toInt()
            binding.header.header.setPadding(0, statusBarHeight, 0, 0)
            binding.header.header.layoutParams = lp
            binding.header.header.requestLayout()
        }
    }

    private fun setupHeaderView() {
        // Transparent header, so the page background shows under the status bar area.
        binding.header.header.setBackgroundColor(Color.parseColor("#00000000"))
        binding.header.titleText.text = ResourceUtils.getString(com.ld.mine.R.string.vip_member)
        binding.header.rightText.visibility = View.VISIBLE
        binding.header.rightText.text = ResourceUtils.getString(com.ld.mine.R.string.buy_record)
        binding.header.rightText.setOnClickListener {
            start(BuyVipRecordFragment::class.java, Bundle())
        }
        // Back closes the whole activity, not just this fragment.
        binding.header.backButton.setOnClickListener { activity.finish() }
    }

    /**
     * One PayManager per fragment; startConnection registers handleGooglePayResult as its result
     * callback, and pay is called on it for both channels.
     */
    private val payProxy = PayManager()

    /**
     * Issues two independent requests whose replies can arrive in either order; the showEmpty
     * refresh button calls this again.
     */
    private fun requestData() {
        CloudApiClient.getInstance().productList
            .subscribeOn(SchedulerProvider.io())
            .compose(SchedulerProvider.mainThread())
            .subscribe(object : ResponseMessageObserver<ApiResponse<List<Product>>>() {
                override fun onError(t: Throwable) {
                    AppLog.logWithTag(TAG, "getVipProductInfo error ==> %s", t)
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    ToastUtils.showToast(getString(com.ld.mine.R.string.check_whether_the_network_available))
                    showEmpty()
                }

                override fun onNext(observable: ApiResponse<List<Product>>) {
                    AppLog.logWithTag(TAG, "getVipProductInfo products ==> %s", observable)
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    // On success the product list is replaced, the Google connection is started
                    // with the new product ids, and then the cards are built; any non-success
                    // response shows the empty state instead.
                    if (observable.isSuccess) {
                        hideEmpty()
                        vipProducts.clear()
                        vipProducts.addAll(observable.data)
                        startConnection()
                        updateView()
                    } else {
                        showEmpty()
                    }
                }
            })

        // Pay areas drive only the MyCard part of the pay list; on failure the region selector is
        // hidden and Google Pay remains.
        CloudApiClient.getInstance()
            .payAreas
            .subscribeOn(SchedulerProvider.io())
            .compose<ApiResponse<Map<String, List<PayAreaSelect>>>>(SchedulerProvider.mainThread<ApiResponse<Map<String, List<PayAreaSelect>>>>())
            .subscribe(object : ResponseMessageObserver<ApiResponse<Map<String, List<PayAreaSelect>>>>() {
                override fun onError(t: Throwable) {
                    AppLog.logWithTag(TAG, "areaSelectList error ==> %s", t)
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    binding.selectArea.visibility = View.GONE
                }

                override fun onNext(observable: ApiResponse<Map<String, List<PayAreaSelect>>>) {
                    AppLog.logWithTag(TAG, "areaSelectList products ==> %s", observable)
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    if (observable.isSuccess) {
                        binding.selectArea.visibility = View.VISIBLE

                        // keep the MYCARD channel of every region the app knows
                        observable.data.entries.forEach { entry ->
                            entry.value.forEach { item ->
                                if (item.payName == "MYCARD" && LanguageUtil.getPayLangs()
                                        .containsKey(entry.key)
                                ) {
                                    // If one region lists several MYCARD entries, the last one
                                    // wins.
                                    myCardPayAreaMap.put(entry.key, item)
                                }
                            }
                        }
                        // Rebuilds the pay method list now that regions are known.
                        updatePayMethod()
                    } else {
                        // 多地区切换
                        binding.selectArea.visibility = View.GONE
                    }
                }
            })
    }

    private fun updatePayMethod() {
        updateRecyclerView()
    }

    /**
     * Collects the googlepid of every loaded product so PayManager can prepare those items;
     * purchase results from this connection go to handleGooglePayResult.
     */
    private fun startConnection() {
        val list = mutableListOf<String>()
        for (product in vipProducts) {
            list.add(product.googlepid)
        }
        payProxy.startConnection(activity, list) { handleGooglePayResult(it) }
    }

    /**
     * The refresh listener re-runs requestData, which retries both the products and the pay areas.
     */
    private fun showEmpty() {
        binding.emptyContainer.visibility = View.VISIBLE
        binding.mainContainer.visibility = View.GONE
        binding.refreshBtn.setOnClickListener {
            requestData()
        }
    }

    private fun hideEmpty() {
        binding.emptyContainer.visibility = View.GONE
        binding.mainContainer.visibility = View.VISIBLE
    }

    /**
     * requireArguments() throws if the fragment was started without arguments; a missing "scene"
     * key reads as 0.
     */
    private fun initData() {
        PayUtils.setScene(requireArguments().getInt("scene"))
    }

    /**
     * The pay method row in effect; payNow does nothing while this is null, and updateRecyclerView
     * resets it to the first row (Google Pay).
     */
    var selectedPayGroupModel: PayModel? = null
    /**
     * districtCode of the resolved MyCard region; it stays empty until a region resolves, and both
     * the region dialog and the MyCard pay path bail out while it is empty.
     */
    private var selectedPayArea = ""
    /**
     * The selected product card; cards compare against it by identity (===), so it must be an
     * element of vipProducts.
     */
    private var currentProduct: Product? = null

    /**
     * Sorts by actualpriceyuan ascending and preselects the first, so the cheapest product is
     * selected and its benefits shown before the list is drawn.
     */
    fun updateView() {
        if (vipProducts.isEmpty()) {
            return
        }
        vipProducts.sortBy { it.actualpriceyuan }
        currentProduct = vipProducts[0]
        onSelectedProduct(currentProduct!!)
        binding.recyclerViewGood.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val layoutId = com.ld.mine.R.layout.global_vip_buy_product_item
        binding.recyclerViewGood.adapter =
            object : BaseQuickAdapter<Product, BaseViewHolder>(layoutId, vipProducts) {
                override fun convert(helper: BaseViewHolder, item: Product) {
                    val leftFlag = helper.getView<TextView>(com.ld.mine.R.id.leftFlag)
                    val cardTitle = helper.getView<TextView>(com.ld.mine.R.id.cardTitle)
                    val pricePre = helper.getView<TextView>(com.ld.mine.R.id.pricePre)
                    val priceInt = helper.getView<TextView>(com.ld.mine.R.id.priceInt)
                    val priceFloat = helper.getView<TextView>(com.ld.mine.R.id.priceFloat)
                    val priceOnly = helper.getView<TextView>(com.ld.mine.R.id.priceOnly)
                    val priceLast = helper.getView<TextView>(com.ld.mine.R.id.priceLast)
                    val oriPrice = helper.getView<TextView>(com.ld.mine.R.id.oriPrice)
                    val oriPrice2 = helper.getView<TextView>(com.ld.mine.R.id.oriPrice2)
                    val borderContainer = helper.getView<RLinearLayout>(com.ld.mine.R.id.border_container)
                    oriPrice2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    leftFlag.text = item.downtitle.trim()
                    cardTitle.text = "/${item.cardtitle}"
                    // viptype 1 gets an "SVIP" prefix and every other type gets "VIP", colored
                    // through the font tag that ColorTagHandler renders.
                    if (item.viptype == 1) {
                        cardTitle.text =
                            Html.fromHtml("<font color='#0C50A5'>SVIP</font>/${item.cardtitle}", null,
                                ColorTagHandler(activity))
                    } else if (item.viptype == 11) {
                        cardTitle.text =
                            Html.fromHtml("<font color='#0C50A5'>VIP</font>/${item.cardtitle}", null,
                                ColorTagHandler(activity))
                    } else {
                        cardTitle.text =
                            Html.fromHtml("<font color='#0C50A5'>VIP</font>/${item.cardtitle}", null,
                                ColorTagHandler(activity))
                    }
                    // subtitle is parsed as JSON and its "turl" value becomes the flag's
                    // nine-patch background URL; unparsable JSON or a missing value yields "" and
                    // the built-in flag drawable is used.
                    val subTitle = try {
                        val jsonObject = JSONObject(item.subtitle)
                        jsonObject.optString("turl")
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        ""
                    }
                    leftFlag.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(subTitle)) {
                        NinePatchBackground.setBackgroundFromUrl(
                            activity,
                            leftFlag,
                            subTitle
                        )
                    } else {
                        leftFlag.setBackgroundResource(com.ld.mine.R.drawable.global_buy_left_flag)
                    }
                    val priceStr: String
                    val priceLastStr: String
                    val priceOnlyStr: String
                    // Monthly items show their full actual price and a struck-through
                    // "origin_price: $" plus priceyuan, with no "only" or "/month" parts.
                    if ("month" == item.periodunit) {
                        val monthlyPriceEveryMonth = item.actualpriceyuan
                        val df = DecimalFormat("#.##")
                        priceStr = df.format(monthlyPriceEveryMonth.toDouble())
                        priceLastStr = ""
                        priceOnlyStr = ""
                        oriPrice.visibility = View.GONE
                        oriPrice2.text = ResourceUtils.getString(com.ld.mine.R.string.origin_price) + ": $" +
                                df.format(item.priceyuan.toDouble())
                    } else if ("year" == item.periodunit) {
                        // Yearly items show the per-month price, e.g. actualpriceyuan 120 gives
                        // 10, shown as "only 10/month" with "120/year" beside it and "$" plus
                        // priceyuan struck through.
                        val monthlyPriceEveryMonth = item.actualpriceyuan / 12
                        val df = DecimalFormat("#.##")
                        priceOnlyStr = ResourceUtils.getString(com.ld.mine.R.string.only)
                        priceLastStr = ResourceUtils.getString(com.ld.mine.R.string.month)
                        priceStr = df.format(monthlyPriceEveryMonth.toDouble())
                        oriPrice.visibility = View.VISIBLE
                        oriPrice.text = df.format(item.actualpriceyuan.toDouble()) + "/" +
                                ResourceUtils.getString(com.ld.mine.R.string.year)
                        oriPrice2.text = "$" + df.format(item.priceyuan.toDouble())
                    } else {
                        // Any other periodunit leaves the price strings empty, which hides the
                        // only and last parts below.
                        priceStr = ""
                        priceLastStr = ""
                        priceOnlyStr = ""
                    }
                    // INVISIBLE rather than GONE keeps the struck-through price's space, so cards
                    // stay the same height when there is no original price.
                    if (item.priceyuan <= 0f) {
                        oriPrice2.visibility = View.INVISIBLE
                    } else {
                        oriPrice2.visibility = View.VISIBLE
                    }
                    // Splits the "#.##" text so the fraction can be styled apart, e.g. "8.33"
                    // gives priceInt "8" and priceFloat ".33"; "10" has no dot and hides
                    // priceFloat.
                    if (priceStr.contains(".")) {
                        priceFloat.visibility = View.VISIBLE
                        val split = priceStr.split(".")
                        priceInt.text = split[0]
                        priceFloat.text = "." + split[1]
                    } else {
                        priceInt.text = priceStr
                        priceFloat.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(priceOnlyStr)) {
                        priceOnly.visibility = View.GONE
                    } else {
                        priceOnly.visibility = View.VISIBLE
                        priceOnly.text = "$priceOnlyStr "
                    }
                    if (TextUtils.isEmpty(priceLastStr)) {
                        priceLast.visibility = View.GONE
                    } else {
                        priceLast.visibility = View.VISIBLE
                        priceLast.text = "/$priceLastStr"
                    }

                    // The selected card is drawn in #0C50A5 with a transparent border; the others
                    // are black with a #DFE2E9 border; select_cover gets true only for the
                    // selected card.
                    if (currentProduct === item) {
                        helper.setGone(com.ld.mine.R.id.select_cover, true)
                        pricePre?.setTextColor(Color.parseColor("#0C50A5"))
                        priceInt?.setTextColor(Color.parseColor("#0C50A5"))
                        priceFloat?.setTextColor(Color.parseColor("#0C50A5"))
                        borderContainer.helper.setBorderColor(
                            Color.parseColor("#00000000"),
                            Color.parseColor("#00000000"),
                            Color.parseColor("#00000000"),
                            Color.parseColor("#00000000"),
                            Color.parseColor("#00000000"),
                        )
                    } else {
                        helper.setGone(com.ld.mine.R.id.select_cover, false)
                        pricePre?.setTextColor(Color.parseColor("#000000"))
                        priceInt?.setTextColor(Color.parseColor("#000000"))
                        priceFloat?.setTextColor(Color.parseColor("#000000"))
                        borderContainer.helper.setBorderColor(
                            Color.parseColor("#DFE2E9"),
                            Color.parseColor("#DFE2E9"),
                            Color.parseColor("#DFE2E9"),
                            Color.parseColor("#DFE2E9"),
                            Color.parseColor("#DFE2E9"),
                        )
                    }
                    // Re-tapping the selected card does nothing; otherwise the selection moves,
                    // the benefit texts update, every card is rebound to move the highlight, and
                    // the list scrolls to the tapped card.
                    helper.itemView.setOnClickListener {
                        if (item === currentProduct) {
                            return@setOnClickListener
                        }

                        currentProduct = item
                        onSelectedProduct(currentProduct!!)
                        notifyDataSetChanged()
                        val layoutManager = binding.recyclerViewGood.layoutManager
                        (layoutManager as LinearLayoutManager).smoothScrollToPosition(
                            binding.recyclerViewGood,
                            null,
                            helper.layoutPosition
                        )
                    }

                    // Runs on every card bind, so the pay button label follows currentProduct
                    // after each notifyDataSetChanged.
                    updatePayTips()
                }
            }
    }

    /**
     * viptype 11 shows a device-list benefit built with the argument 2 and hides the third benefit
     * row; all other types show the unlimited-devices text and the third row.
     */
    private fun onSelectedProduct(currentProduct: Product) {
        if (currentProduct.viptype == 11) {
            binding.right1.text = ResourceUtils.getString(com.ld.mine.R.string.oslink_vip_list, 2)
            binding.right2.text = ResourceUtils.getString(com.ld.mine.R.string.normal_quality)
            binding.right3.text =
                ResourceUtils.getString(com.ld.mine.R.string.rooms_and_other_functions_not_restricted)
            binding.right3Container.visibility = View.GONE
        } else {
            binding.right1.text = ResourceUtils.getString(com.ld.mine.R.string.member_devices_not_limited)
            binding.right2.text = ResourceUtils.getString(com.ld.mine.R.string.higher_quality)
            binding.right3.text =
                ResourceUtils.getString(com.ld.mine.R.string.rooms_and_other_functions_not_restricted)
            binding.right3Container.visibility = View.VISIBLE
        }
    }

    /**
     * The label is pay_now plus "$" and the selected product's actual price in "#.##", e.g. 9.90
     * becomes "$9.9".
     */
    private fun updatePayTips() {
        binding.vipPayTips.visibility = View.GONE
        var text = ResourceUtils.getString(com.ld.mine.R.string.pay_now)
        if (currentProduct != null) {
            val df = DecimalFormat("#.##")
            text += "$" + df.format(currentProduct!!.actualpriceyuan.toDouble())
        }
        binding.payNow.text = text
    }

    private fun dismissLoading() {
        loadingPopupView?.dismiss()
    }

    private fun showLoading() {
        loadingPopupView = CommonDialogs.showLoadingDialog(activity, getString(com.ld.mine.R.string.paying), true)
    }

    /**
     * The pay button needs loaded products, a non-fast click, a selected pay row and a selected
     * product before it shows the loading dialog and starts the order chain.
     */
    private fun setupView() {
        binding.payNow.setOnClickListener {
            if (vipProducts.isEmpty()) {
                return@setOnClickListener
            }
            if (ClickThrottle.getInstance().isFastClick) {
                return@setOnClickListener
            }
            selectedPayGroupModel ?: return@setOnClickListener
            currentProduct ?: return@setOnClickListener

            // Dismissing first keeps at most one loading popup referenced before a new one is
            // shown.
            dismissLoading()
            showLoading()
            createVipOrder(currentProduct!!)
        }

        binding.agreeText.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", AgreementUrls.getPrivacyPolicyUrl())
            bundle.putString("title", getString(com.ld.mine.R.string.vip_agreement))
            start(LDWebViewFragment::class.java, bundle)
        }

        // Opens the region dialog only once a region has resolved; the chosen key is saved under
        // "pay_select_area" and the pay list is rebuilt, which reads that saved key and also
        // resets the pay row to Google Pay.
        binding.selectPayArea.setOnClickListener {
            if (TextUtils.isEmpty(selectedPayArea)) {
                AppLog.logWithTag(TAG, "selectPayArea null")
                return@setOnClickListener
            }
            CommonDialogs.showPayLangSelectDialog(activity,
                ArrayList(myCardPayAreaMap.keys),
                selectedPayArea) { _, key ->
                KeyValueStore.putString("pay_select_area", key)
                updatePayMethod()
            }
        }
    }

    /**
     * First step of every purchase: creates the app order for the product, then branches on the
     * selected pay row's type; the loading dialog stays up on success and is dismissed on a failed
     * response or an error.
     */
    private fun createVipOrder(product: Product) {
        CloudApiClient.getInstance()
            .createOrder(product.productid, product.googlepid, currentSelectPayType)
            .subscribeOn(SchedulerProvider.io())
            .compose(SchedulerProvider.mainThread())
            .subscribe(object : ResponseMessageObserver<ApiResponse<Order>>() {
                override fun onNext(vipOrderApiResponse: ApiResponse<Order>) {
                    AppLog.logWithTag(TAG, "createVipOrder ==> %s", vipOrderApiResponse)
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    if (vipOrderApiResponse.isSuccess) {
                        // Google needs a second, unified order before the purchase, while MY_CARD
                        // goes straight to handlePay with no unified order.
                        if (PayChannel.GOOGLE == selectedPayGroupModel?.payType) {
                            createUnifiedVipOrder(product, vipOrderApiResponse)
                        } else if (PayChannel.MY_CARD == selectedPayGroupModel?.payType) {
                            handlePay(product, vipOrderApiResponse.data, null)
                        }
                    } else {
                        dismissLoading()
                        ToastUtils.showToastMessage(vipOrderApiResponse.message)
                        AppLog.logWithTag(TAG, "createVipOrder ==> %s", vipOrderApiResponse.message)
                    }
                }

                override fun onError(t: Throwable) {
                    AppLog.logWithTag(TAG, "createVipOrder onError ==> %s", t)
                    dismissLoading()
                }
            })
    }

    /**
     * The getter returns PayChannel.GOOGLE each time, so createOrder and createPayOrder send that
     * channel whichever pay row is selected.
     */
    private val currentSelectPayType: PayChannel.PayMethod
        get() = PayChannel.GOOGLE

    /**
     * Creates the unified order from the app order and the product's Google id; its id becomes the
     * bralavanOrderId passed to the Google purchase.
     */
    private fun createUnifiedVipOrder(product: Product, vipOrderApiResponse: ApiResponse<Order>) {
        CloudApiClient.getInstance().createPayOrder(vipOrderApiResponse.data, product.googlepid, currentSelectPayType.name)
            .subscribeOn(SchedulerProvider.io())
            .compose(SchedulerProvider.mainThread())
            .subscribe(object : ResponseMessageObserver<ApiResponse<UnifiedOrder>>() {
                override fun onError(e: Throwable) {
                    AppLog.logWithTag(TAG, "createUnifiedVipOrder onError ==> %s", e)
                    dismissLoading()
                }

                override fun onNext(unifiedVipOrderApiResponse: ApiResponse<UnifiedOrder>) {
                    AppLog.logWithTag(TAG,
                        "createUnifiedVipOrder ==> %s %s",
                        unifiedVipOrderApiResponse,
                        selectedPayGroupModel?.payType)
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    if (unifiedVipOrderApiResponse.isSuccess) {
                        handlePay(product, vipOrderApiResponse.data, unifiedVipOrderApiResponse.data)
                    } else {
                        dismissLoading()
                        ToastUtils.showToastMessage(unifiedVipOrderApiResponse.message)
                        AppLog.logWithTag(TAG, "createUnifiedVipOrder ==> %s", unifiedVipOrderApiResponse.message)
                    }
                }
            })
    }

    /**
     * Google path: unifiedOrder must be non-null, which holds when it is called from
     * createUnifiedVipOrder, and the purchase result comes back through handleGooglePayResult.
     * MyCard path: fetches an H5 pay URL for the order and region, then hands it to PayManager.
     */
    private fun handlePay(product: Product, order: Order, unifiedOrder: UnifiedOrder?) {
        if (PayChannel.GOOGLE == selectedPayGroupModel?.payType) {
            // 发起google支付
            val params = HashMap<String, Any>()
            // Values are turned into strings by prefixing "", and handleGooglePayResult later
            // reads them back from the result's extra.
            params["productId"] = "" + product.googlepid
            params["appProductId"] = "" + product.productid
            params["bralavanOrderId"] = "" + unifiedOrder!!.id
            payProxy.pay(activity, PayChannel.GOOGLE, params) { handleGooglePayResult(it) }
        } else if (PayChannel.MY_CARD == (selectedPayGroupModel?.payType ?: null)) {
            if (TextUtils.isEmpty(selectedPayArea)) {
                AppLog.logWithTag(TAG, "handlePay selectPayArea null")
                return
            }

            // selectedPayArea holds a districtCode, and the !! throws if that code is not a key of
            // LanguageUtil.getPayLangs().
            val item = LanguageUtil.getPayLangs()[selectedPayArea]!!
            val ico = item.icon
            AppLog.logWithTag(TAG, "getHwSDKPayHtmlUrl ==> %s %s", selectedPayArea, ico)
            // orderno goes as a string with the row's payType.type, the resolved district code and
            // that region's icon from getPayLangs.
            CloudApiClient.getInstance()
                .getH5PayResult("" + order.orderno, selectedPayGroupModel!!.payType.type, "", selectedPayArea, ico)
                .subscribeOn(SchedulerProvider.io())
                .compose(SchedulerProvider.mainThread())
                .subscribe(object : ResponseMessageObserver<ApiResponse<H5PayResult>>() {
                    override fun onNext(result: ApiResponse<H5PayResult>) {
                        AppLog.logWithTag(TAG, "getHwSDKPayHtmlUrl ==> %s", result)
                        if (getActivity() == null || binding == null) {
                            return
                        }
                        if (result.isSuccess) {
                            val params = HashMap<String, Any>()
                            params.put("hwSDKPayHtmlUrl", result.data.hwSDKPayHtmlUrl)
                            // The MyCard callback only dismisses the loading dialog; no order sync
                            // follows on this path.
                            payProxy.pay(activity, selectedPayGroupModel?.payType, params) {
                                AppLog.logWithTag(TAG, "handlePay mycard callback")
                                dismissLoading()
                            }
                        } else {
                            ToastUtils.showToastMessage(result.message)
                            dismissLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        AppLog.logWithTag(TAG, "getHwSDKPayHtmlUrl onError ==> %s", e)
                        dismissLoading()
                    }
                })
        }
    }

    /**
     * Only a resultStatus of "9000" goes on to the server sync; any other status dismisses loading
     * and shows pay_fail_with_args with that status.
     */
    private fun handleGooglePayResult(it: PayResult) {
        AppLog.logWithTag(TAG, "handlePay google callback. Pay result ==> $it")
        if ("9000" == it.resultStatus) {
            // Expects extra to carry purchaseToken, googleOrderId, productId and bralavanOrderId
            // as Strings; a missing or non-String value makes these casts throw.
            val extra = it.extra as Map<String, Any>
            val purchaseToken = extra["purchaseToken"] as String
            val googleOrderId = extra["googleOrderId"] as String
            val productId = extra["productId"] as String
            val bralaVanOrderId = extra["bralavanOrderId"] as String
            var productIdInt = ""
            // Maps the Google product id back to the app productid; if none matches, productIdInt
            // stays "", and if several match, the last one wins.
            vipProducts.forEachIndexed { index, product ->
                if (product.googlepid == productId) {
                    productIdInt = "" + product.productid
                }
            }
            handleGooglePayNotify(it, googleOrderId, bralaVanOrderId, productIdInt, productId, purchaseToken)
        } else {
            dismissLoading()
            ToastUtils.showToastMessage(getString(com.ld.mine.R.string.pay_fail_with_args, it.resultStatus))
        }
    }

    /**
     * orderNoId carries the bralavanOrderId taken from the purchase result; the sync is retried
     * via retryWhen with RetryConfig before onError is reached.
     */
    private fun handleGooglePayNotify(payResult: PayResult, googleOrderId: String, orderNoId: String, productIdInt: String, productIdString: String, purchaseToken: String) {
        AppLog.logWithTag(TAG, "handleGooglePayNotify => $payResult $googleOrderId $orderNoId $productIdInt")
        CloudApiClient.getInstance()
            .syncOrder(googleOrderId, orderNoId, productIdInt, productIdString, purchaseToken)
            .retryWhen(RetryConfig(1000, 2000, 0, 2000) {
            })
            .subscribeOn(SchedulerProvider.io())
            .compose(SchedulerProvider.mainThread())
            .subscribe(object : ResponseMessageObserver<ApiResponse<Any>>() {
                // Keeps the disposable so onDestroyView can cancel a sync still running or
                // retrying.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    googlePayNotify = d
                }

                override fun onNext(data: ApiResponse<Any>) {
                    AppLog.logWithTag(TAG, "handleGooglePayNotify code => ${data.code}")
                    if (getActivity() == null || binding == null) {
                        return
                    }
                    // Only codes 200 and 205 consume the purchase through notifyConsume and show
                    // the success toast; any other code just dismisses loading.
                    if (data.code == 200 || data.code == 205) {
                        payProxy.notifyConsume(payResult.extra)
                        ToastUtils.showToastMessage(getString(com.ld.mine.R.string.pay_success))
                    }
                    dismissLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.logWithTag(TAG, "handleGooglePayNotify onError => $e")
                    dismissLoading()
                }
            })
    }

    private val payList = mutableListOf<PayModel>()
    /**
     * Rebuilds the pay rows: Google Pay always comes first, and MyCard channels follow only when
     * the server is not in error and at least one MYCARD region loaded.
     */
    private fun updateRecyclerView() {
        payList.clear()
        val parentPayModel = PayModel.ParentPayModel()
        parentPayModel.name = "Google Pay"
        parentPayModel.icon = com.ld.mine.R.drawable.google_pay
        parentPayModel.payType = PayChannel.GOOGLE
        if (AppState.isServerError) {
            binding.selectArea.visibility = View.GONE
            payList.add(parentPayModel)
        } else {
            payList.add(parentPayModel)

            if (myCardPayAreaMap.isNotEmpty()) {
                binding.selectArea.visibility = View.VISIBLE

                // The region key comes from the saved choice, else the selected app locale's
                // country, else the system locale's country; e.g. a country such as "JP" with no
                // entry falls back to the "WORLD" entry.
                var key = KeyValueStore.getString("pay_select_area", "")
                if (TextUtils.isEmpty(key)) {
                    val selectedLocale = LocaleManager.getSelectedLocale()
                    key = if (selectedLocale != null) {
                        selectedLocale.country
                    } else {
                        val systemLocale = LocaleManager.getSystemLocale()
                        systemLocale.country
                    }
                }
                var payAreaSelect = myCardPayAreaMap[key]
                if (payAreaSelect == null) {
                    payAreaSelect = myCardPayAreaMap["WORLD"]
                }
                // When neither the key nor "WORLD" is found, selectedPayArea keeps its previous
                // value and no MyCard rows are added.
                if (payAreaSelect != null) {
                    selectedPayArea = payAreaSelect.districtCode
                    // Requires the districtCode to be a key of LanguageUtil.getPayLangs(); the !!
                    // throws otherwise.
                    val region = LanguageUtil.getPayLangs()[selectedPayArea]!!
                    val desc = region.desc
                    binding.selectPayArea.text = desc
                }
                payAreaSelect?.subPayChannelList?.forEach {
                    val parentPayModel = PayModel.ParentPayModel()
                    parentPayModel.name = it.payName
                    parentPayModel.icon = com.ld.mine.R.drawable.pay_mycard
                    parentPayModel.img = it.payIcon
                    // Each MyCard sub-channel becomes its own row whose PayMethod carries
                    // "MY_CARD" and that channel's payNo.
                    parentPayModel.payType = PayChannel.PayMethod("MY_CARD", it.payNo)
                    payList.add(parentPayModel)
                }
            }
        }

        // payList always has the Google row at index 0, so each rebuild resets the selection to
        // Google Pay.
        selectedPayGroupModel = payList[0]

        binding.recyclerView.linear().setup {
            addType<PayModel.SubPayModel>(com.ld.mine.R.layout.global_rv_pay_item)
            addType<PayModel.ParentPayModel>(com.ld.mine.R.layout.global_rv_pay_item)

            // Each tap toggles itemExpand; a row that is not a SubPayModel becomes the selection
            // at once, while a SubPayModel is selected only when it expands, and then its sublist
            // is inserted after it.
            onClick(com.ld.mine.R.id.root) {
                val item = getModel<PayModel>()
                item.itemExpand = !item.itemExpand
                if (item !is PayModel.SubPayModel) {
                    selectedPayGroupModel = item
                    binding.vipPayTips.visibility = View.GONE
                } else if (item.itemExpand) {
                    selectedPayGroupModel = item
                    addModels(item.itemSublist, index = modelPosition + 1)
                }
            }

            // When the first row binds, its itemSublist is inserted at index 1; with the default
            // empty list nothing is added.
            onBind {
                if (modelPosition == 0) {
                    addModels(getModel<PayModel>().itemSublist, index = 1)
                }
                ItemBindHandler(this@setup, this@GlobalBuyVipFragment).invoke(this)
            }
        }.models = payList
    }

    /**
     * Rows for the pay list; ItemExpand supplies the expand flag, group position and sublist BRV
     * uses, and the two subclasses are registered as separate types sharing one layout.
     */
    open class PayModel : ItemExpand {
        override var itemGroupPosition: Int = 0
        override var itemExpand: Boolean = false
        override var itemSublist: List<Any?>? = emptyList()
        var icon: Int = 0
        var name: String = ""
        var img: String = ""
        /**
         * Defaults to PayChannel.GOOGLE; MyCard rows replace it with their own PayMethod.
         */
        var payType: PayChannel.PayMethod = PayChannel.GOOGLE

        class SubPayModel : PayModel()

        class ParentPayModel : PayModel()
    }

    /**
     * Ends the PayManager connection and cancels a pending order sync; other pending requests are
     * ignored through their getActivity()/binding checks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        payProxy.endConnection()

        googlePayNotify?.dispose()
    }

    /**
     * Gives a toolbar the same title and purchase-record shortcut as the custom header.
     */
    override fun setupToolbar(toolbar: WJToolbar) {
        super.setupToolbar(toolbar)

        toolbar.setTitle(getString(com.ld.mine.R.string.vip_member))
        toolbar.rightText.visibility = View.VISIBLE
        toolbar.rightText.setText(com.ld.mine.R.string.buy_record)
        toolbar.rightText.setOnClickListener {
            start(BuyVipRecordFragment::class.java, Bundle())
        }
    }

    companion object {
        /**
         * Prefix for every log line written here.
         */
        const val TAG = "Pay--BuyVipFragment:"
    }
}
