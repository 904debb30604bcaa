package com.prinono.cloud.view.preview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.prinono.cloud.core.log.AppLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Edit box whose IME events are passed to a SimulatorConnection.Listener instead of staying local;
 * bindAdapterEditText must run before any text change or input connection.
 */
class SimulatorEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private lateinit var mFragmentActivity: FragmentActivity
    private lateinit var mListener: SimulatorConnection.Listener
    private var apiLevel = 0
    private var lastActionIsDelete = false
    private var preTextLength = 0
    private var isRelease = false
    private val inputConnection = SimulatorConnection(null, true)

    private fun initListeners() {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                preTextLength = s.toString().length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                AppLog.d(
                    TAG,
                    "afterTextChanged=========$s"
                )
                val length = s.toString().length
                if (length != selectionEnd) {
                    setSelection(length)
                }
                // A drop in length counts as that many deletes, e.g. "abcd" to "ab" gives 2.
                val deleteTimes = preTextLength - length
                // release() sets this before setText(""), so clearing the box sends no deletes;
                // the next commit or composing event resets it.
                if (isRelease) {
                    return
                }
                if (deleteTimes > 0) {
                    sendDeleteMsg(deleteTimes)
                    lastActionIsDelete = true
                } else {
                    lastActionIsDelete = false
                }
                // Empty text clears the delete flag so the next composing text is not held back.
                if (s.toString().isEmpty()) {
                    lastActionIsDelete = false
                }
            }
        })
        setSateWatchListener(object : SimulatorConnection.Listener {
            override fun onCommitText(text: String) {
                isRelease = false
                mListener.onCommitText(text)
            }

            override fun onComposingTextChanged(text: String) {
                isRelease = false
                if (apiLevel >= 1) {
                    mListener.onComposingTextChanged(text)
                } else if (!lastActionIsDelete) {
                    mListener.onComposingTextChanged(text)
                }
            }

            override fun onComposingRegionChanged(start: Int, end: Int) {
                mListener.onComposingRegionChanged(start, end)
            }

            override fun onFinishComposing(text: String) {
                isRelease = false
                if (apiLevel >= 1) {
                    mListener.onFinishComposing(text)
                } else if (!lastActionIsDelete && !StringUtils.isEmpty(text)) {
                    mListener.onCommitText(text)
                }
            }
        })
    }

    fun setApiLevel(apiLevel: Int) {
        this.apiLevel = apiLevel
    }

    private fun sendDeleteMsg(deleteTimes: Int) {
        // Deletes go one at a time, 10 ms apart; the activity's lifecycle scope cancels the rest
        // once it is destroyed.
        mFragmentActivity.lifecycleScope.launch {
            repeat(deleteTimes) {
                delay(10L)
                mListener.delete()
            }
        }
    }

    fun bindAdapterEditText(
        fragmentActivity: FragmentActivity,
        listener: SimulatorConnection.Listener
    ) {
        mFragmentActivity = fragmentActivity
        mListener = listener
        initListeners()
    }

    private fun setSateWatchListener(listener: SimulatorConnection.Listener) {
        inputConnection.setListener(listener)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // Actions with bit 4 set are replaced by the send action; the no-enter-action flag is cleared
        val action = outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION
        if (action and EditorInfo.IME_ACTION_SEND != 0) {
            outAttrs.imeOptions = action xor outAttrs.imeOptions
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_ACTION_SEND
        }
        if (outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) outAttrs.imeOptions =
            outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        // One wrapper is reused; each call swaps in the editor's new connection as its target.
        inputConnection.target = super.onCreateInputConnection(outAttrs)
        return inputConnection
    }

    fun release() {
        isRelease = true
        lastActionIsDelete = false
        setText("")
    }

    companion object {
        const val TAG = "Edit--SimulatorEditText:"
    }
}
