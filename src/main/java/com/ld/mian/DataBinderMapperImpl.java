/*
 * Maps layouts and binding ids for this module, which owns no data-bound layouts. The layout table
 * is empty, so both getDataBinder overloads return null after a tag check that cannot fire, and
 * getLayoutId returns 0 for every tag. The only binding id name is "_all" for 0. Real lookups go
 * to the nine module mappers returned by collectDependencies.
 */
package com.ld.mian;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns its default 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // With the empty table this test is false and the tag check is skipped.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the read of views[0] below; null or zero-length input yields null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if (views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.sKeys.get(tag);
    // Checking for null before unboxing avoids a NullPointerException; every unknown tag maps to
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Yields null for any id other than 0.
    String tmpVal = BrKeys.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9 matches the nine mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.ld.home.DataBinderMapperImpl());
    result.add(new com.ld.mine.DataBinderMapperImpl());
    result.add(new com.ld.playstream.DataBinderMapperImpl());
    result.add(new com.ld.projectcore.DataBinderMapperImpl());
    result.add(new com.ld.sdk.account.DataBinderMapperImpl());
    result.add(new com.oslink.connect.DataBinderMapperImpl());
    result.add(new com.bralavan.connect.pay.DataBinderMapperImpl());
    return result;
  }

  private static class BrKeys {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
