/*
 * Shows a status overlay that holds an SVGA animation, a message, or a message with a button, each
 * on a given background color. Every show method first cancels the request still pending, then
 * posts a runnable after the given delay that sets up the child views and makes the overlay
 * visible. The pending runnable lives in the view tag, so the next show call or hide() can remove
 * it. The text paths stop the animation at once, before their delay, while showVideo hides text
 * and button only when its runnable runs.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ld.playstream.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class VideoStatusView extends FrameLayout {
    private SVGAImageView svgaView;
    TextView textView;

    public VideoStatusView(Context context) {
        super(context);
        init();
    }

    public VideoStatusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public VideoStatusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public VideoStatusView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout to this FrameLayout and returns this,
        // so the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_status, this, true);
        this.textView = (TextView) view.findViewById(R.id.text);
        this.buttonView = (TextView) view.findViewById(R.id.button);
        // The overlay stays hidden until a show method's runnable runs.
        setVisibility(View.GONE);
        this.svgaView = (SVGAImageView) view.findViewById(R.id.video_status_svga);
    }

    public void showVideo(final SVGAVideoEntity videoEntity, final int backgroundColor, long delay) {
        // The pending runnable is kept in the view's tag so a newer request can cancel it
        Object tag = getTag();
        // Only a Runnable tag is removed; a tag of another type cancels nothing and is overwritten
        // by setTag below.
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        Runnable runnable = new Runnable() {
            public void run() {
                VideoStatusView.this.buttonView.setVisibility(View.GONE);
                VideoStatusView.this.textView.setVisibility(View.GONE);
                if (videoEntity != null) {
                    VideoStatusView.this.svgaView.setVisibility(View.VISIBLE);
                    // If an animation is already running, the new entity is ignored and the
                    // current one keeps playing; a null entity leaves the animation view's
                    // visibility as it was.
                    if (!VideoStatusView.this.svgaView.isAnimating()) {
                        VideoStatusView.this.svgaView.setVideoItem(videoEntity);
                        VideoStatusView.this.svgaView.startAnimation();
                    }
                }
                VideoStatusView.this.setBackgroundColor(backgroundColor);
                VideoStatusView.this.setVisibility(View.VISIBLE);
            }
        };
        setTag(runnable);
        postDelayed(runnable, delay);
    }

    public void hideLoading() {
        if (this.svgaView.isAnimating()) {
            this.svgaView.stopAnimation();
        }
        // INVISIBLE rather than GONE keeps the animation view's layout space.
        this.svgaView.setVisibility(View.INVISIBLE);
    }

    /**
     * Assigned in init with the other children; every show method sets its visibility.
     */
    TextView buttonView;

    public void showTextAndButton(final String message, final String buttonText, final int backgroundColor, long delay, final OnClickListener onClickListener) {
        Object tag = getTag();
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        // Runs at once rather than after the delay, so the animation stops even while the new
        // message waits to appear.
        hideLoading();
        Runnable runnable = new Runnable() {
            public void run() {
                // An empty or null message leaves the text view with its previous text and
                // visibility.
                if (!TextUtils.isEmpty(message)) {
                    VideoStatusView.this.textView.setText(message);
                    VideoStatusView.this.textView.setVisibility(View.VISIBLE);
                }
                VideoStatusView.this.buttonView.setText(buttonText);
                VideoStatusView.this.buttonView.setVisibility(View.VISIBLE);
                VideoStatusView.this.buttonView.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // The overlay hides itself before the caller's listener runs, so the
                        // listener can show a new status.
                        VideoStatusView.this.setVisibility(View.GONE);
                        onClickListener.onClick(VideoStatusView.this.buttonView);
                    }
                });
                VideoStatusView.this.setBackgroundColor(backgroundColor);
                VideoStatusView.this.setVisibility(View.VISIBLE);
            }
        };
        setTag(runnable);
        postDelayed(runnable, delay);
    }

    public void showText(String message, long delay) {
        // showTextWithBackground has no special case for Integer.MIN_VALUE, so it is applied as an
        // ordinary color int.
        showTextWithBackground(message, Integer.MIN_VALUE, delay);
    }

    public void showTextWithBackground(final String message, final int backgroundColor, long delay) {
        Object tag = getTag();
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        hideLoading();
        Runnable runnable = new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    VideoStatusView.this.textView.setText(message);
                    VideoStatusView.this.textView.setVisibility(View.VISIBLE);
                }
                VideoStatusView.this.buttonView.setVisibility(View.GONE);
                // Clearing the listener drops the callback that an earlier showTextAndButton
                // attached to the button.
                VideoStatusView.this.buttonView.setOnClickListener((OnClickListener) null);
                VideoStatusView.this.setBackgroundColor(backgroundColor);
                VideoStatusView.this.setVisibility(View.VISIBLE);
            }
        };
        setTag(runnable);
        postDelayed(runnable, delay);
    }

    public void hide() {
        // Cancelling first keeps a delayed show from making the overlay visible again after this
        // call.
        Object tag = getTag();
        if (tag instanceof Runnable) {
            removeCallbacks((Runnable) tag);
        }
        hideLoading();
        setVisibility(View.GONE);
    }
}
