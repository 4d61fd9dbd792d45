/*
 * Shared state for the banner strip: autoScroll and enableSwipe start true and are toggled by the
 * banner adapter's touch handling. actBanner carries the link of a tapped banner for an observer
 * to act on.
 */
package com.quasarix.otoreport;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BannerViewModel extends ViewModel {

    private MutableLiveData<Boolean> autoScroll;
    private MutableLiveData<String> actBanner;
    private MutableLiveData<Boolean> enableSwipe;

    public BannerViewModel() {

        autoScroll = new MutableLiveData<Boolean>();
        autoScroll.setValue(true);
        actBanner = new MutableLiveData<String>();
        actBanner.setValue("");
        enableSwipe = new MutableLiveData<Boolean>();
        enableSwipe.setValue(true);

    }
    public MutableLiveData<Boolean> getAutoScroll() {
        return autoScroll;
    }

    /**
     * Uses setValue, so callers must be on the main thread; the adapter's Handler posts use the
     * main looper for this.
     */
    public void setAutoScroll(Boolean tampil) {
        autoScroll.setValue(tampil);
    }

    public MutableLiveData<String> getActBanner() {
        return actBanner;
    }

    public void setActBanner(String action) {
        actBanner.setValue(action);
    }

    public MutableLiveData<Boolean> getEnableSwipe() {
        return enableSwipe;
    }
    public void setEnableSwipe(Boolean swipe) {
        enableSwipe.setValue(swipe);
    }


}
