/*
 * Shows a pick list for one hardware option, built from the fragment arguments "title", "list",
 * "currentValue" and "recommend", and returns the tapped row to the host activity as its result
 * code before finishing it. onViewCreated binds the views first because initData writes into them.
 * When the title is the resolution string, the first four entries go to the main list under a
 * landscape heading and the rest go to a second list. Result codes are row position plus 100, and
 * the second list adds a further 4 so the caller can index its original array directly.
 */
package com.prinono.cloud.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DeviceInfoSelectBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.view.home.adpter.DeviceInfoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 屏幕分辨率
 * cpu
 * 内存
 */
public class DeviceInfoSelectFragment extends LDFragment {

    private TextView optionTitleText;
    private TextView presentTitleText;
    private TextView currentValueText;
    private RecyclerView primaryList;
    private RecyclerView secondaryList;
    private TextView landscapeTagText;
    /**
     * Kept in a field so that splitResolutionList can hand it to the second adapter as well.
     */
    private String currentValue;


    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected DeviceInfoSelectBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DeviceInfoSelectBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    public void initViews() {
        optionTitleText = ((DeviceInfoSelectBinding) binding).listDesc;
        presentTitleText = ((DeviceInfoSelectBinding) binding).itemName;
        currentValueText = ((DeviceInfoSelectBinding) binding).itemDesc;
        landscapeTagText = ((DeviceInfoSelectBinding) binding).listDesc1;
        primaryList = ((DeviceInfoSelectBinding) binding).contentRecycler;
        secondaryList = ((DeviceInfoSelectBinding) binding).contentRecycler1;
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments or a title nothing is filled in; the title is also compared with
        // equals below, so it must be present.
        if (bundle == null || bundle.getString("title") == null) {
            return;
        }
        String[] data = bundle.getStringArray("list");
        String title = bundle.getString("title");
        currentValue = bundle.getString("currentValue");
        // A missing key yields 0, which makes the first row the recommended one.
        int defaultIndex = bundle.getInt("recommend"); //推荐位置
        List<String> list = Arrays.asList(data);
        presentTitleText.setText(getString(R.string.at_present_args, title));
        // Resolution mode is chosen by comparing against the localized resolution string, so the
        // caller has to pass exactly that string as the title.
        if (title.equals(getString(R.string.resolution_ratio))) {
            list = splitResolutionList(list, title);
        } else {
            optionTitleText.setText(getString(R.string.optiona_args, title));
        }
        currentValueText.setText(currentValue);
        primaryList.setLayoutManager(new LinearLayoutManager(activity));
        DeviceInfoAdapter adapter = new DeviceInfoAdapter(defaultIndex, title);
        adapter.setCurrentValue(currentValue);
        primaryList.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The offset keeps row 0 apart from the standard results RESULT_CANCELED (0) and
            // RESULT_OK (-1); for example, the third row returns 102.
            activity.setResult(position + 100);
            activity.finish();
        });
    }

    //截取分辨率的数据
    private List<String> splitResolutionList(List<String> list, String title) {
        landscapeTagText.setVisibility(View.VISIBLE);
        optionTitleText.setText(R.string.landscape_mode);
        List<String> data2 = new ArrayList<>();
        List<String> data = new ArrayList<>();
        // Entries from index 4 onward go to the second list; with an eight-entry array that means
        // indices 4 to 7.
        for (int i = 4; i < list.size(); i++) {
            data2.add(list.get(i));
        }
        // The list needs at least four entries here. These first four are returned and shown in
        // the main list.
        for (int i = 0; i < 4; i++) {
            data.add(list.get(i));
        }
        secondaryList.setLayoutManager(new LinearLayoutManager(activity));
        // Passes -1 as the recommended index instead of the caller's "recommend" value.
        DeviceInfoAdapter adapter = new DeviceInfoAdapter(-1, title);
        adapter.setCurrentValue(currentValue);
        secondaryList.setAdapter(adapter);
        adapter.setNewData(data2);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Positions in this list start at index 4 of the original array, so row 1 returns 105,
            // which the caller maps back to entry 5.
            activity.setResult(position + 100 + 4);
            activity.finish();
        });
        return data;
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar title comes from the same "title" argument that initData uses.
        Bundle bundle = getArguments();
        if (bundle != null) {
            toolbar.setTitle(bundle.getString("title"));
        }
    }
}
