package com.prinono.cloud.view.preview;

import android.content.Context;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.core.AttachPopupView;

import app.stream.StreamStats;

/**
 * The stream's latency and quality figures beside the debug button: the network summary, or with
 * detail the full one. refreshContent shows new figures while the popup is up.
 */
public class DebugInfoPop extends AttachPopupView {

    private boolean detail;
    private StreamStats stats;

    public DebugInfoPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.preview_debug_info;
    }

    public void setDebugInfo(boolean detail, StreamStats stats) {
        this.detail = detail;
        this.stats = stats;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        refreshContent(stats);
    }

    public void refreshContent(StreamStats stats) {
        this.stats = stats;
        TextView text = (TextView) attachPopupContainer.getChildAt(0);
        if (text == null) {
            return;
        }
        if (stats == null) {
            stats = new StreamStats();
        }
        text.setText(detail ? stats.getDetailedSummary() : stats.getNetworkSummary());
    }
}
