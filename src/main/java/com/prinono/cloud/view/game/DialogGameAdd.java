/*
 * Centered popup that collects a name of at most 20 characters and hands it to OnAddListener.
 * onCreate makes the text field raise the soft keyboard on tap, sends the confirm button to
 * submitName, and makes close and cancel plain dismissals. Only a name that passes validation
 * reaches the listener, and then the popup closes.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RTextView;

import app.util.AppContext;
import app.util.ToastUtils;

public class DialogGameAdd extends CenterPopupView {
    private OnAddListener addListener;
    public DialogGameAdd(Context context, OnAddListener onAddListener) {
        super(context);
        this.addListener=onAddListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_game_add;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RTextView confirmBtn=findViewById(R.id.confirm_btn);
        EditText nameEdit=findViewById(R.id.edit_config_name);
        // Requests the soft keyboard explicitly when the field is tapped, with no flags.
        nameEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager showInput= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                showInput.showSoftInput(view,0);
            }
        });
        confirmBtn.setOnClickListener(view -> {
            submitName(nameEdit,view);
        });

        findViewById(R.id.iv_close).setOnClickListener(view->{
            onCloseClick(view);
        });
        findViewById(R.id.cancel_button).setOnClickListener(view->{
            onCancelClick(view);
        });

    }

    /**
     * Validates the raw text without trimming, so a name made of spaces counts as non-empty. On
     * empty or too-long input a toast is shown and the popup stays open for correction. Example:
     * 21 characters gives the too-long toast; 20 calls the listener and then dismisses.
     */
    private void submitName(EditText nameEdit, View view) {
        String name=nameEdit.getText().toString();
        if (name.isEmpty()){
            ToastUtils.show(AppContext.context.getString(R.string.game_name_not_empty));
        }else if(name.length()>20){
            ToastUtils.show(AppContext.context.getString(R.string.game_name_too_long));
        }else{
            addListener.onNameConfirmed(name);
            dismiss();
        }
    }

    /**
     * Close and cancel both dismiss without notifying the listener, so the caller gets no callback
     * when the user backs out.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public interface OnAddListener{
        void onNameConfirmed(String name);
    }
}
