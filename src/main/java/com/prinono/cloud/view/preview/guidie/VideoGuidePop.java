/*
 * Centred popup that plays a looping video from the app's raw resources under a given title.
 * onCreate binds the views and points both buttons at dismiss. It then builds an android.resource
 * URI from the package name and the resource name passed in, and starts playback. Looping is
 * switched on each time the player reports it is prepared.
 */
package com.prinono.cloud.view.preview.guidie;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.AppUtils;
import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

public class VideoGuidePop extends CenterPopupView {

  private VideoView mVideoView;
  private TextView titleView;
  private String videoRes;
  private String title;

  public VideoGuidePop(Context context, String videoRes, String title) {
    super(context);
    this.videoRes = videoRes;
    this.title = title;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.pop_video_guide;
  }

  @Override
  protected void onCreate() {
    super.onCreate();

    this.mVideoView = findViewById(R.id.video);
    this.titleView = findViewById(R.id.title);
    findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
    titleView.setText(this.title);
    String path = "android.resource://" + AppUtils.getAppPackageName() + "/raw/" + this.videoRes;
    mVideoView.setVideoURI(Uri.parse(path));
    mVideoView.setOnPreparedListener(VideoGuidePop::setupPlayer);
    // VideoView accepts start before preparation finishes and begins playing once the media is
    // ready.
    this.mVideoView.start();
  }

  private void onCloseClicked(View view) {
    dismiss();
  }

  private void onConfirmClicked(View view) {
    dismiss();
  }

  /**
   * Used as the OnPreparedListener, so looping is set on each MediaPlayer the VideoView prepares.
   */
  private static void setupPlayer(MediaPlayer player) {
    player.setLooping(true);
    player.getVideoWidth();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
