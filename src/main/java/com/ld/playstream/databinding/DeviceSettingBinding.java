/*
 * Binds the device settings screen: three rows that reuse ItemLayoutBinding for cpu, ram and
 * resolving power, plus a Switch. bind finds each row's view by id and wraps it with
 * ItemLayoutBinding.bind, then finds the switch; the holder is built only if all four are found. A
 * missing view raises NullPointerException naming the first absent id. The inflate overloads reach
 * bind through a detached inflate with optional attaching.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.projectcore.databinding.ItemLayoutBinding;

public final class DeviceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemLayoutBinding cpuLayout;

  @NonNull
  public final ItemLayoutBinding ramLayout;

  @NonNull
  public final ItemLayoutBinding resolvingPowerLayout;

  @NonNull
  public final Switch rootSwitchButton;

  private DeviceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ItemLayoutBinding cpuLayout, @NonNull ItemLayoutBinding ramLayout,
      @NonNull ItemLayoutBinding resolvingPowerLayout, @NonNull Switch rootSwitchButton) {
    this.rootView = rootView;
    this.cpuLayout = cpuLayout;
    this.ramLayout = ramLayout;
    this.resolvingPowerLayout = resolvingPowerLayout;
    this.rootSwitchButton = rootSwitchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the LinearLayout root is returned; the parent serves only for layout
    // params.
    View root = inflater.inflate(R.layout.device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cpu_layout;
      View cpuLayout = rootView.findViewById(id);
      if (cpuLayout == null) {
        break missingId;
      }
      // Passing the row's own view, not rootView, gives each ItemLayoutBinding its own root, so
      // the three fields hold separate instances of one binding type.
      ItemLayoutBinding binding_cpuLayout = ItemLayoutBinding.bind(cpuLayout);

      id = R.id.ram_layout;
      View ramLayout = rootView.findViewById(id);
      if (ramLayout == null) {
        break missingId;
      }
      // ram_layout is checked only after cpu_layout is found and bound, so with both missing the
      // message names cpu_layout.
      ItemLayoutBinding binding_ramLayout = ItemLayoutBinding.bind(ramLayout);

      id = R.id.resolving_power_layout;
      View resolvingPowerLayout = rootView.findViewById(id);
      if (resolvingPowerLayout == null) {
        break missingId;
      }
      // This nested bind runs before root_switch_button is checked, so any exception it raises
      // comes first.
      ItemLayoutBinding binding_resolvingPowerLayout = ItemLayoutBinding.bind(resolvingPowerLayout);

      id = R.id.root_switch_button;
      Switch rootSwitchButton = rootView.findViewById(id);
      if (rootSwitchButton == null) {
        break missingId;
      }

      // The holder keeps the three nested bindings rather than the raw row views; the LinearLayout
      // cast runs after all lookups.
      return new DeviceSettingBinding((LinearLayout) rootView, binding_cpuLayout,
          binding_ramLayout, binding_resolvingPowerLayout, rootSwitchButton);
    }
    // Reached only through a break; id names the view lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
