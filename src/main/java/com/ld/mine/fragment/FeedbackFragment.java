/*
 * Collects a problem report made of a description, a contact string and up to six picked images,
 * then submits it as a chain of uploads. A tap on submit validates the input, writes a header and
 * divider lines to the app log and uploads the log. It then uploads any images and posts the log
 * URL, text, comma-joined image URLs and contact to the feedback API. The data list backs the
 * image grid and keeps a placeholder item last while there is room for more images. The submitting
 * flag and the loading popup are shared by all the asynchronous callbacks.
 */
package com.ld.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.FeekbackLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.view.dialog.CommonDialogs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.storage.KeyValueStore;
import app.util.AppContext;
import app.util.DensityUtils;
import app.util.ImageLoader;
import util.PictureEngine;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import cloud.ellazo.CloudApiClient;
import cloud.ellazo.ResponseMessageObserver;


import rx.SchedulerProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends LDFragment {

    /**
     * Grid adapter built on the data list below, so changes to data followed by
     * notifyDataSetChanged redraw the grid.
     */
    private FeedbackAdapter adapter;

    private EditText issueInput;
    private EditText contactInput;
    private RecyclerView recyclerView;
    private LoadingPopupView loadingPopupView;

    /**
     * Set before the log upload starts. It is cleared only when the log upload fails, the
     * feedback request fails or the feedback is accepted, so repeated taps in between only show a toast.
     */
    private boolean submitting = false;
    /**
     * List shared with the adapter. It holds the picked images first and, while fewer than six
     * images are present, addPlaceholder as the last entry.
     */
    private List<BaseItem> data = new ArrayList<>();
    /**
     * Single placeholder instance. Code finds it by reference in data (remove, contains) and by
     * its id -1024 in bindItem, so both must stay in step.
     */
    BaseItem addPlaceholder = new BaseItem();

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return inflateBinding(inflater, parent);
    }

    /**
     * Inflates against the parent for layout params without attaching the view to it.
     */
    protected FeekbackLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return FeekbackLayoutBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Takes the views from the binding, sets up a three-column grid, seeds the placeholder,
     * restores the saved contact and hooks up the submit button; called from onViewCreated.
     */
    public void initViews() {
        adapter = new FeedbackAdapter(data);

        issueInput = ((FeekbackLayoutBinding) binding).issueEdit;
        contactInput = ((FeekbackLayoutBinding) binding).contactEdit;
        recyclerView = ((FeekbackLayoutBinding) binding).recyclerView;

        // Three columns match bindItem, which sizes each cell to a third of the screen width.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.setAdapter(adapter);

        // placeholder item that shows the "add image" button
        addPlaceholder.id = -1024;
        adapter.addData(addPlaceholder);

        // load contact information from last input
        String contact = KeyValueStore.getString("contact_information", "");
        if (!TextUtils.isEmpty(contact)) {
            ((FeekbackLayoutBinding) binding).contactEdit.setText(contact);
        }

        ((FeekbackLayoutBinding) binding).issueButton.setOnClickListener(this::onSubmitClick);

        // flush buffered logs
        AppLog.appenderFlush();
    }

    /**
     * Checks run in the order issue, contact, then busy flag, so an empty field is still reported
     * while a submit is in flight. The contact is saved before any network work, so it is restored
     * next time even if the upload fails.
     */
    private void onSubmitClick(View view) {
        String issueText = issueInput.getText().toString();
        String contactText = contactInput.getText().toString();

        if (TextUtils.isEmpty(issueText)) {
            ToastUtils.show(getString(R.string.describ_problem));
            return;
        }
        if (TextUtils.isEmpty(contactText)) {
            ToastUtils.show(getString(R.string.contact_information));
            return;
        }
        if (submitting) {
            ToastUtils.show(getString(R.string.reporting));
            return;
        }

        KeyValueStore.putString("contact_information", contactText);

        // The popup is kept in a field so the later callbacks can dismiss it.
        loadingPopupView = CommonDialogs.showLoadingDialog(activity, getString(R.string.reporting), true);
        submitting = true;
        // A log header and 50 divider lines are written and flushed right before the upload, so
        // the uploaded log contains this block.
        AppLog.info(AppLog.getLogHeader());
        for (int i = 0; i < 50; i++) {
            AppLog.info("---------------------------------------------");
        }
        AppLog.appenderFlush();

        // Everything after this point runs from LogManager callbacks; the logUrl from a successful
        // upload is passed on to the feedback request.
        LogManager.getInstance().uploadLog(new LogManager.LogUploadCallback() {
            @Override
            public void onSuccess(String logUrl) {
                // Copies the list before removing the placeholder, so the grid's own list is left
                // unchanged. With two picked images, data is [img2, img1, placeholder] and images
                // becomes [img2, img1].
                List<BaseItem> images = new ArrayList<>(data);
                images.remove(addPlaceholder);
                if (images.size() > 0) {
                    LogManager.getInstance().uploadIcons(images).subscribe(new Observer<List<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(List<String> urls) {
                            // Joins the returned URLs with commas and no trailing comma: for [a,
                            // b, c] the loop appends a, comma, b, comma, c, giving a,b,c.
                            StringBuilder urlBuilder = new StringBuilder();
                            for (int i = 0; i < urls.size(); i++) {
                                urlBuilder.append(urls.get(i));
                                if (i != urls.size() - 1) {
                                    urlBuilder.append(",");
                                }
                            }
                            uploadFeedback(logUrl, issueText, urlBuilder.toString(), contactText);
                            AppLog.logWithTag("Log-->LogManager:", "send logUrl: %s text: %s images: %s contact: %s ", logUrl, issueText, urlBuilder, contactText);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An image upload error does not stop the report; the feedback is
                            // still sent with an empty image string.
                            uploadFeedback(logUrl, issueText, "", contactText);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    uploadFeedback(logUrl, issueText, "", contactText);
                }
            }

            @Override
            public void onError2(LogManager.LogUploadException e) {
                // A log upload failure ends the chain here: the popup is closed, the error message
                // is shown and the flag is cleared so the user can retry.
                if (loadingPopupView != null) loadingPopupView.dismiss();
                ToastUtils.show(e.getMessage());
                submitting = false;
            }
        });
    }

    /**
     * Posts the report to the cloud API and handles the reply on the schedulers from
     * SchedulerProvider; images is either a comma-joined URL string or empty.
     */
    private void uploadFeedback(String logUrl, String issueText, String images, String contactText) {
        CloudApiClient.getInstance().submitFeedback(logUrl, true, issueText, images, contactText)
                .compose(SchedulerProvider.applySchedulers())
                .doOnError(e -> {
                    if (loadingPopupView != null) loadingPopupView.dismiss();
                    submitting = false;
                })
                .subscribe(new ResponseMessageObserver<ApiResponse<Object>>() {
            @Override
            public void onNext(ApiResponse<Object> resp) {
                if (loadingPopupView != null) loadingPopupView.dismiss();
                submitting = false;
                // The flag is cleared before the result is checked, so a rejected report can be
                // submitted again after the server message is shown.
                if (!resp.isSuccess()) {
                    ToastUtils.show(resp.message);
                    return;
                }
                ToastUtils.show(AppContext.context.getString(R.string.feedback_submitted));
                // Once the report is accepted, the current device is asked to upload its logs too.
                // A personal device uses its single deviceId, otherwise every id from getDeviceIds
                // is requested, and no request is made when there is no device.
                final Device device = LinkCoreManager.getInstance().getDeviceController().getCurrentDevice();
                if (device != null) {
                    if (device.isPersonal()) {
                        PlayerOperations.uploadLog(device.deviceId, false);
                    } else {
                        for (String deviceId : device.getDeviceIds()) {
                            PlayerOperations.uploadLog(deviceId, false);
                        }
                    }
                }
                // The host activity is closed only after an accepted submit.
                activity.finish();
            }
        });
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.problem_feedback));
    }

    /**
     * Opens the gallery for a single image, with camera, preview and compression on and cropping
     * off; the picked media goes to onResultListener.
     */
    private void openImagePicker(OnResultCallbackListener<LocalMedia> onResultListener) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureEngine.getInstance())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(false)
                .forResult(onResultListener);
    }

    /**
     * Renders data as a grid in which the placeholder cell opens the picker and each image cell
     * shows a local file with a remove button.
     */
    class FeedbackAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {

        public FeedbackAdapter(List<BaseItem> data) {
            super(R.layout.item_feedback, data);
        }

        protected void bindItem(BaseViewHolder helper, BaseItem item) {
            View closeButton = helper.getView(R.id.close);
            View imageContainer = helper.getView(R.id.item_container);
            View addButton = helper.getView(R.id.addContainer);


            // The cell side is one third of the screen width minus 16dp. On a 1080px screen at
            // density 3 this is (1080 - 48) / 3 = 344px, used for both width and height so cells
            // are square.
            int width = (int) ((ScreenUtils.getScreenWidth(imageContainer.getContext())
                    - DensityUtils.dp2px(imageContainer.getContext(), 16.0f)) / 3.0f);
            imageContainer.getLayoutParams().width = width;
            imageContainer.getLayoutParams().height = width;
            addButton.getLayoutParams().width = width;
            addButton.getLayoutParams().height = width;

            ImageView imageView = helper.itemView.findViewById(R.id.image);

            // This id check must match the -1024 set on addPlaceholder in initViews.
            if (item.id == -1024) {
                imageContainer.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.item_feedback_add);
                closeButton.setVisibility(View.GONE);
                helper.itemView.setOnClickListener(v -> onAddImageClick(helper, item, v));
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                // item.icon holds the local file path set by the picker callback.
                ImageLoader.loadFile(activity, imageView, new File(item.icon));

                closeButton.setVisibility(View.VISIBLE);
                // Image cells get a do-nothing listener, so a recycled holder that last showed the
                // placeholder no longer opens the picker.
                helper.itemView.setOnClickListener(FeedbackAdapter::ignoreClick);
                closeButton.setOnClickListener(v -> onRemoveImageClick(item, v));
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseItem item) {
            bindItem(helper, item);
        }

        /**
         * Opens the picker and, on a result, inserts the new image at index 0 so the placeholder
         * stays last.
         */
        private void onAddImageClick(BaseViewHolder helper, BaseItem clickedItem, View view) {
            openImagePicker(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    if (result != null && result.size() > 0) {

                        // Prefers the getAndroidQToPath value and falls back to the original path
                        // when that is null.
                        String localMedia = result.get(0).getAndroidQToPath();

                        if (localMedia == null) {
                            localMedia = result.get(0).getOriginalPath();
                        }

                        BaseItem baseItem = new BaseItem();
                        // The id comes from the holder's layout position, which is never -1024, so
                        // bindItem treats the new item as an image.
                        baseItem.id = helper.getLayoutPosition();
                        baseItem.icon = localMedia;
                        data.add(0, baseItem);
                        // list is full: drop the "add image" placeholder
                        if (data.size() == 7) {
                            data.remove(clickedItem);
                        }
                    }
                    // Runs for an empty result too, which just redraws the unchanged list.
                    notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }
            });
        }

        /**
         * Removes the image by reference, then re-adds the placeholder at the end if a full list
         * had dropped it. For example, six images become five images plus the placeholder.
         */
        private void onRemoveImageClick(BaseItem item, View view) {
            data.remove(item);
            if (!data.contains(addPlaceholder)) {
                data.add(addPlaceholder);
            }
            notifyDataSetChanged();
        }

        private static void ignoreClick(View view) {

        }
    }

}
