/*
 * Handles the result of a reboot request for the previewed device. A result of 0 closes the popup
 * tool and shows a rebooting message on the video item's status view, and any other result shows a
 * failure toast. Nothing happens once the page view's activity is gone or finishing, since the
 * result can arrive after the screen has closed.
 */
package com.prinono.cloud.view.preview;

import android.graphics.Color;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceStatusCallback;

import app.util.ResourceUtils;

class RebootCallback implements DeviceStatusCallback {
	final PreviewPageView pageView;
		RebootCallback(PreviewPageView pageView) {
			this.pageView = pageView;
		}

		@Override
		public void callback(CloudDevice device, int result) {
			if (pageView.mActivity == null || pageView.mActivity.isFinishing()){
				return;
			}
			if (result == 0) {
				pageView.hidePopupTool();
                // The status overlay is drawn only if a video item is currently attached.
                if (pageView.mVideoItem != null) {
                    pageView.mVideoItem.binding.statusView.showTextWithBackground(ResourceUtils.getString(R.string.rebooting_with_ell), Color.BLACK, 0);
                }
            } else {
				pageView.showToast(ResourceUtils.getString(R.string.reboot_fail));
			}
		}
	}
