/*
 * ViewModel holding one Boolean LiveData, showButton, that starts false; observers of
 * getShowButton receive each value set through setShowButton on the main thread.
 */
package com.quasarix.otoreport;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ButtonViewModel extends ViewModel {

    private MutableLiveData<Boolean> showButton;

    public ButtonViewModel() {

        showButton = new MutableLiveData<Boolean>();
        showButton.setValue(false);

    }
    public MutableLiveData<Boolean> getShowButton() {
        return showButton;
    }

    public void setShowButton(Boolean showhide) {
        showButton.setValue(showhide);
    }


}
