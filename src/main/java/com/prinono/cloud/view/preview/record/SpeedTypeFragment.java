/*
 * Offers nine playback speed multipliers in a grid and returns the chosen one. The starting value
 * comes from the arguments. SpeedAdapter highlights the label whose multiplier lies within 0.001
 * of accelerateTimesEx, and tapping a label stores its multiplier and redraws the grid. On back,
 * finishWithResult returns accelerateTimesEx to the calling activity with RESULT_OK and finishes
 * it.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.RecordSpeedTypeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ruffian.library.widget.RTextView;

import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpeedTypeFragment extends LDFragment implements View.OnClickListener {
    private static final String TAG = "Setting--" + "RunningTimeFragment:";

    /**
     * The selected multiplier; it is 0.0 when the argument is absent, which matches no option, so
     * nothing is highlighted.
     */
    public double accelerateTimesEx;
    /**
     * Maps each displayed label to its multiplier; LinkedHashMap keeps insertion order, so the
     * grid lists the speeds from 0.1 up to 5.
     */
    private Map<String, Float> speedMap = new LinkedHashMap<>();

    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createSpeedTypeBinding(inflater, container);
    }

    protected RecordSpeedTypeLayoutBinding createSpeedTypeBinding(LayoutInflater inflater, ViewGroup container) {
        return RecordSpeedTypeLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    public void initView() {
        // Each label comes from the record_speed string formatted with the number; creating the
        // view again puts the same keys, which replaces them rather than duplicating them.
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "0.1"), 0.1f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "0.3"), 0.3f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "0.5"), 0.5f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "0.8"), 0.8f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "1"), 1f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "2"), 2f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "3"), 3f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "4"), 4f);
        speedMap.put(ResourceUtils.getString(R.string.record_speed, "5"), 5f);
        boolean isLandscape = ScreenUtils.isLandscape();
        GridLayoutManager gridLayoutManager;
        // Four columns in landscape and three in portrait, so the nine options form three rows in
        // portrait.
        if (isLandscape) {
            gridLayoutManager = new GridLayoutManager(getContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
        }
        ((RecordSpeedTypeLayoutBinding) binding).recyclerView.setLayoutManager(gridLayoutManager);
        SpeedAdapter speedAdapter = new SpeedAdapter();
        ((RecordSpeedTypeLayoutBinding) binding).recyclerView.setAdapter(speedAdapter);
        // The adapter's data is the list of labels; multipliers are looked up in speedMap during
        // binding.
        speedAdapter.setNewData(new ArrayList<String>(speedMap.keySet()));
    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accelerateTimesEx = bundle.getDouble("accelerateTimesEx", 0.0);
        }
    }

    @Override
    public boolean onBackPressed() {
        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar mToolbar) {
        super.setupToolbar(mToolbar);
        mToolbar.setTitle(getArguments().getString("title"));
        mToolbar.getBackButton().setOnClickListener(v -> {
            finishWithResult();
            activity.finish();
        });
    }

    public boolean finishWithResult() {
        Intent intent = new Intent();
        // Returns the multiplier last tapped, or the value from the arguments if nothing was
        // tapped.
        intent.putExtra("accelerateTimesEx", accelerateTimesEx);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    class SpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SpeedAdapter() {
            super(R.layout.item_tool_record_speedlist);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder viewHolder, final String s) {
            RTextView tv = viewHolder.getView(R.id.speed_value);
            tv.setText(s);
            boolean isChecked = false;
            // Compare with a small tolerance since the speeds are stored as floats
            if (speedMap.containsKey(s)) {
                double speed = speedMap.get(s);
                // For example, 0.3f widens to about 0.30000001 as a double, which is within 0.001
                // of an accelerateTimesEx of 0.3, so that label is highlighted.
                if (speed < (accelerateTimesEx + 0.001f) && speed > (accelerateTimesEx - 0.001f)) {
                    isChecked = true;
                }
            }
            if (isChecked) {
                tv.setTextColor(Color.parseColor("#006FFF"));
                tv.setSelected(true);
            } else {
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setSelected(false);
            }

            // The label is stored as the view's tag so the click handler can check it against
            // speedMap.
            tv.setTag(s);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    if (speedMap.containsKey(tag)) {
                        // Stores the multiplier and rebinds every item, which moves the highlight
                        // to the tapped label; the fragment result is built only on exit.
                        accelerateTimesEx = speedMap.get(s);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
