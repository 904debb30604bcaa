/*
 * Public LiveData channels for the home tab: an index, a row view holder, devices grouped as a
 * list of lists, a single device, and a HomePageFragment2 instance. Producers set them and
 * observers read them.
 */
package com.prinono.cloud.view.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chad.library.adapter.base.BaseViewHolder;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;

import java.util.List;

public class TabHomeViewModel extends ViewModel {

    /**
     * No initial value is set, so observers receive nothing until the first set.
     */
    public MutableLiveData<Integer> indexLiveData = new MutableLiveData<>();

    /**
     * 传递viewHolder
     */
    public MutableLiveData<BaseViewHolder> holderLiveData = new MutableLiveData<>();

    /**
     * 传递devices
     */
    public MutableLiveData<List<List<CloudDevice>>> devicesLiveData = new MutableLiveData<>();



    /**
     * 传递设备
     */
     public MutableLiveData<Device> statusLiveData = new MutableLiveData<>();

     public MutableLiveData<HomePageFragment2> fragmentLiveData = new MutableLiveData<>();


}
