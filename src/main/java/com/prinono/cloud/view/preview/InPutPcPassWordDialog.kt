/*
 * Shows a centered popup that asks for a PC password for one device, sends the trimmed text to the
 * device controller's unlock check, and handles the result by failure code. The companion keeps
 * one popup reference, so showDialog does not stack a second dialog while the stored one is
 * showing. showErrorUnLockTip turns each code into either a toast or a reopened dialog, in normal
 * or retry mode. The dialog dismisses itself as soon as the request is sent, and the result
 * callback may later reopen it through showDialog.
 */
package com.prinono.cloud.view.preview

import android.content.Context
import android.view.View
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogInputPcPasswordBinding
import com.prinono.cloud.core.LinkCoreManager
import com.prinono.cloud.core.device.DeviceController
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import app.util.DensityUtils
import app.util.KeyboardUtils2
import app.util.ToastUtils

class InPutPcPassWordDialog(
    context: Context,
    val deviceId: String,
    val isRetry: Boolean
) : CenterPopupView(context) {


    /**
     * Bound in onCreate, so reading it before the popup is created throws.
     */
    private lateinit var binding: DialogInputPcPasswordBinding


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_input_pc_password
    }

    /**
     * Hides the soft keyboard on the host window before the popup appears.
     */
    override fun beforeShow() {
        super.beforeShow()
        val window = getHostWindow()
        KeyboardUtils2.hideKeyboard(window)
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogInputPcPasswordBinding.bind(contentView)
        // The layout holds both titles, and isRetry picks which one is visible. INVISIBLE keeps
        // the hidden title's space, so the layout does not shift.
        if (isRetry) {
            binding.tvTitleNormal.visibility = INVISIBLE
            binding.tvTitleRetry.visibility = VISIBLE
        } else {
            binding.tvTitleNormal.visibility = VISIBLE
            binding.tvTitleRetry.visibility = INVISIBLE
        }
        // The close icon and the cancel text both just dismiss the dialog.
        binding.ivClose.setOnClickListener { onCancelClicked(it) }
        binding.tvCancel.setOnClickListener { onCloseClicked(it) }
        binding.tvConfirm.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onSubmitClicked(view: View) {
        sendPassWord()
    }

    /**
     * The dialog is dismissed right after the request goes out and does not wait for the callback.
     * The callback therefore runs against a dialog that is already dismissed.
     */
    private fun sendPassWord() {
        val controller: DeviceController = LinkCoreManager.getInstance().getDeviceController()
        val passWord = binding.etInput.text.toString().trim()
        controller.verifyUnlock(
            deviceId,
            true,
            passWord,
            true,
            LinkCoreManager.getInstance().getAccountManager().getUserInfo().userId
        ) { success, result ->
            onPasswordResult(
                success,
                result
            )
        }
        dismiss()
    }

    /**
     * A successful result does nothing here. Only failures are passed on, with this dialog's
     * deviceId, to showErrorUnLockTip.
     */
    private fun onPasswordResult(success: Boolean, result: Int) {
        if (!success) {
            showErrorUnLockTip(context, deviceId, result)
        }
    }


    companion object {

        private var popupView: BasePopupView? = null;

        @JvmStatic
        fun showDialog(context: Context?, deviceId: String, isRetry: Boolean) {
            if (context == null) return

            // A call made while the stored popup still reports isShow is ignored.
            if (popupView != null && popupView!!.isShow) return

            // The popup's maximum width is 600dp, converted to pixels for the current screen
            // density.
            popupView = XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(false)
                .hasStatusBarShadow(false)
                .moveUpToKeyboard(false)
                .maxWidth(DensityUtils.dpToPx(600.0f).toInt())
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter) // 使用缩放动画
                .asCustom(InPutPcPassWordDialog(context, deviceId, isRetry))

            popupView?.show()
        }

        @JvmStatic
        fun hideDialog() {
            // Only a popup that is showing gets dismissed, and the stored reference is not
            // cleared.
            if (popupView != null && popupView!!.isShow) {
                popupView!!.dismiss()
            }
        }


        private val ERROR_CLICK_EVENT: Int = 10001
        private val ERROR_CONFIG_FILE_NULL: Int = 10002
        private val ERROR_DECRYPTION_FAILED: Int = 10003 // 解密失败
        private val ERROR_PASSWORD: Int = 10004
        private val ERROR_INSUFFICIENT_PERMISSIONS: Int = 10005
        private val ERROR_REQUEST_KEY: Int = 10006 // 请求密钥失败


        /**
         * For example, 10003 and 10006 reopen the dialog with the retry title and 10001 reopens it
         * with the normal title. Codes 10002, 10004 and 10005 show a toast, and any other code
         * does nothing.
         */
        @JvmStatic
        fun showErrorUnLockTip(context: Context, deviceId: String, code: Int) {
            if (code == ERROR_CLICK_EVENT) {
                showDialog(context, deviceId, false)
            } else if (code == ERROR_CONFIG_FILE_NULL) {
                ToastUtils.showToast("一键解锁失败（10002），请手动解锁")
            } else if (code == ERROR_DECRYPTION_FAILED) {
                showDialog(context, deviceId, true)
            } else if (code == ERROR_PASSWORD) {
                ToastUtils.showToast("一键解锁失败（10004），请手动解锁")
            } else if (code == ERROR_INSUFFICIENT_PERMISSIONS) {
                ToastUtils.showToast("用户权限不足")
            } else if (code == ERROR_REQUEST_KEY) {
                showDialog(context, deviceId, true)
            }
        }
    }
}
