/*
 * Holds nine Boolean LiveData fields that any holder of this ViewModel can set and observe. The
 * class sets none of them itself, so each stays null until a caller sets a value.
 */
package com.prinono.cloud.view.game;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GameViewModel extends ViewModel {

    public MutableLiveData<Boolean> stateFlag1 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag2 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag3 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag4 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag5 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag6 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag7 = new MutableLiveData<>();

    public MutableLiveData<Boolean> stateFlag8 = new MutableLiveData<>();

    public MutableLiveData<Boolean> mouseKeyDown = new MutableLiveData<>();
    
}
