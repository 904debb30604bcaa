package com.prinono.cloud.view.game.tab;

import androidx.lifecycle.ViewModel;

/**
 * The games tab's view model; the tab keeps its state in the device controller and holds none here.
 */
public class TabGameViewModel extends ViewModel {
}
