/*
 * Holds five LiveData values that the screens using this ViewModel share: title, count, flag,
 * index and enabled state. Four are private and exposed through getters, while indexData is a
 * public field. The private holders are never reassigned, so observers stay attached for the
 * ViewModel's lifetime.
 */
package com.prinono.cloud.view.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {
    private MutableLiveData<String> titleData = new MutableLiveData<>();
    private MutableLiveData<Integer> countData = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagData = new MutableLiveData<>();
    public MutableLiveData<Integer> indexData = new MutableLiveData<>();
    private MutableLiveData<Boolean> enabledData = new MutableLiveData<>();

    public MutableLiveData<String> getTitleData() {
        return titleData;
    }

    public MutableLiveData<Integer> getCountData() {
        return countData;
    }

    public MutableLiveData<Boolean> getFlagData() {
        return flagData;
    }

    public MutableLiveData<Boolean> getEnabledData() {
        return enabledData;
    }
}
