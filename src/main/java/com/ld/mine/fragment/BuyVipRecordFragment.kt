/*
 * Loads the user's pay records from CloudApiClient and shows them as a list, falling back to an
 * empty view with a refresh button when the request fails. A successful response appends its
 * records to vipProducts, then setupView binds the list to the RecyclerView through the BRV setup
 * helper. Each row's labels come from the record's order type, payment type and status. The
 * contact-us link and its text depend on whether the privacy terms are accepted.
 */
package com.ld.mine.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cloud.ellazo.CloudApiClient
import cloud.ellazo.ResponseMessageObserver
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.ld.mine.R
import com.ld.mine.databinding.RvVipBuyItemBinding
import com.ld.mine.databinding.VipBuyRecordLayoutBinding
import com.ld.projectcore.AppState
import com.ld.projectcore.base.LDFragment
import com.ld.projectcore.view.WJToolbar
import com.ld.sdk.account.api.result.ApiResponse
import com.prinono.cloud.core.log.AppLog
import com.prinono.cloud.core.utils.SupportUtils
import com.bralavan.connect.pay.entry.PayRecord
import rx.SchedulerProvider
import app.util.ResourceUtils
import app.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date

class BuyVipRecordFragment : LDFragment<VipBuyRecordLayoutBinding>() {

    /**
     * Filled by onNext and handed to the adapter as its models in setupView; both point at the
     * same list.
     */
    var vipProducts: MutableList<PayRecord> = mutableListOf()

    override fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup?): VipBuyRecordLayoutBinding {
        return VipBuyRecordLayoutBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list area starts visible and the empty container hidden; only a failed request
        // switches them.
        hideEmpty()
        requestData()
    }

    private fun requestData() {
        val observer = object : ResponseMessageObserver<ApiResponse<List<PayRecord>>>() {

            override fun onError(e: Throwable) {
                AppLog.logWithTag(TAG, "querySuccVipOrder onError ==> " + e)
                ToastUtils.show(getString(R.string.check_whether_the_network_available))
                showEmpty()
            }

            override fun onNext(response: ApiResponse<List<PayRecord>>) {
                AppLog.logWithTag(TAG, "querySuccVipOrder ==> " + response)
                // A response that is not a success changes nothing on screen: no toast and no
                // empty view.
                if (response.isSuccess) {
                    // Appends rather than replaces, so each successful response adds to any
                    // records already held.
                    vipProducts.addAll(response.data)
                    hideEmpty()
                    setupView()
                }
            }
        }
        // The callbacks update views, so the stream is composed with
        // SchedulerProvider.mainThread() before subscribing.
        CloudApiClient.getInstance().getPayRecords().compose(SchedulerProvider.mainThread()).subscribe(observer)
    }

    private fun showEmpty() {
        binding.emptyContainer.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        // The listener is set again on every error; a tap repeats the same request.
        binding.refreshBtn.setOnClickListener {
            requestData()
        }
    }

    private fun hideEmpty() {
        binding.emptyContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    fun setupView() {
        // With privacy accepted, the link opens customer service; otherwise it opens
        // UserHelpFragment.
        binding.contactus.setOnClickListener {
            if (AppState.isPrivacyAccepted) {
                SupportUtils.openCustomerService(activity)
            } else {
                start(UserHelpFragment::class.java, null)
            }
        }
        if (AppState.isPrivacyAccepted) {
            binding.contactus.text = Html.fromHtml(getString(R.string.pay_more_question))
        } else {
            binding.contactus.text = Html.fromHtml(getString(R.string.wj_pay_more_question))
        }

        val recyclerView = binding.recyclerView

        // 设置你的布局管理器
        recyclerView.linear().setup {
            // Only one row type; onBind runs for each row as it is bound.
            addType<PayRecord> { R.layout.rv_vip_buy_item }
            onBind {
                val listBean = getModel<PayRecord>()
                val bind = RvVipBuyItemBinding.bind(itemView)
                findView<View>(R.id.body).visibility = View.VISIBLE
                // Order type 0 gets the present label and the present-date text; every other type
                // takes the payment branch.
                if (listBean.ordertype == 0) {
                    //赠送
                    bind.itemNameDesc.visibility = View.VISIBLE
                    bind.itemNameDesc.text = "(" + ResourceUtils.getString(R.string.present) + ")"

                    // createtime is parsed with a pattern that has no time zone, so the device's
                    // default zone applies.
                    val parse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(listBean.createtime)
                    val success1 = getString(R.string.act_present_date, SimpleDateFormat("yyyy.MM.dd").format(parse))
                    bind.buyTime.text = success1
                } else {
                    bind.itemNameDesc.visibility = View.GONE
                    val parse = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(listBean.createtime)
                    // Matched by exact string; a payment type not listed falls through to the
                    // generic bug_record_date text.
                    if ("ALIPAY" == listBean.paymenttype) {
                        val success2 = getString(R.string.alipay_success_date, SimpleDateFormat("yyyy.MM.dd").format(parse))
                        bind.buyTime.text = success2
                    } else if ("APPLEPAY" == listBean.paymenttype) {
                        val success3 = SimpleDateFormat("yyyy.MM.dd").format(parse) + " Apple支付成功"
                        bind.buyTime.text = success3
                    } else if ("WECHATPAY" == listBean.paymenttype) {
                        val success4 = SimpleDateFormat("yyyy.MM.dd").format(parse) + " 微信支付成功"
                        bind.buyTime.text = success4
                    } else if ("GOOGLE" == listBean.paymenttype) {
                        val success5 = SimpleDateFormat("yyyy.MM.dd").format(parse) + " Google Pay"
                        bind.buyTime.text = success5
                    } else if ("11001" == listBean.paymenttype ||
                        "11002" == listBean.paymenttype ||
                        "11003" == listBean.paymenttype
                    ) {
                        val success6 = SimpleDateFormat("yyyy.MM.dd").format(parse) + " MyCard"
                        bind.buyTime.text = success6
                    } else {
                        val success7 = getString(R.string.bug_record_date, SimpleDateFormat("yyyy.MM.dd").format(parse))
                        bind.buyTime.text = success7
                    }

                    // Status 4 shows the refund label, and only in the non-present branch.
                    if (listBean.status == 4) {
                        //退款
                        bind.itemNameDesc.visibility = View.VISIBLE
                        bind.itemNameDesc.text = "(" + ResourceUtils.getString(R.string.refund) + ")"
                    }
                }

                // The start and end times are in seconds, while Date takes milliseconds; for
                // example, 86400 becomes 86,400,000 ms, one day after the epoch.
                bind.validTime.text = getString(
                    R.string.vip_valid_date,
                    SimpleDateFormat("yyyy.MM.dd").format(Date(listBean.effectstarttime * 1000)) + "-" + SimpleDateFormat("yyyy.MM.dd").format(
                        Date(listBean.effectendtime * 1000)
                    ),
                )
            }
        }.models = vipProducts
    }

    override fun setupToolbar(toolbar: WJToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setTitle(getString(R.string.buy_record))
    }

    companion object {
        private const val TAG = "Pay--BuyVipFragment:"
    }
}
