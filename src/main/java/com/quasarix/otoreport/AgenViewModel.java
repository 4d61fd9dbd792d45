/*
 * ViewModel holding fifteen independent Boolean LiveData flags, refreshagen1 to refreshagen15,
 * each created in the constructor with the value true. Each flag has a getter that returns the
 * MutableLiveData itself and a setter that writes through setValue. Nothing links one flag to
 * another, so a screen observes and sets only the numbers it uses. Because a ViewModel outlives
 * configuration changes of its owner, the flags keep their last values across such changes.
 */
package com.quasarix.otoreport;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AgenViewModel extends ViewModel {

    /**
     * Each flag is a separate MutableLiveData, so observers of one number are not notified when
     * another changes.
     */
    private MutableLiveData<Boolean> refreshagen1;
    private MutableLiveData<Boolean> refreshagen2;
    private MutableLiveData<Boolean> refreshagen3;
    private MutableLiveData<Boolean> refreshagen4;
    private MutableLiveData<Boolean> refreshagen5;
    private MutableLiveData<Boolean> refreshagen6;
    private MutableLiveData<Boolean> refreshagen7;
    private MutableLiveData<Boolean> refreshagen8;
    private MutableLiveData<Boolean> refreshagen9;
    private MutableLiveData<Boolean> refreshagen10;
    private MutableLiveData<Boolean> refreshagen11;
    private MutableLiveData<Boolean> refreshagen12;
    private MutableLiveData<Boolean> refreshagen13;
    private MutableLiveData<Boolean> refreshagen14;
    private MutableLiveData<Boolean> refreshagen15;

    public AgenViewModel() {

        // Starting at true means an observer attached later receives true as soon as it becomes
        // active, before any setter is called.
        refreshagen1 = new MutableLiveData<Boolean>();
        // The constructor calls setValue fifteen times, so the ViewModel must be created on the
        // main thread.
        refreshagen1.setValue(true);
        refreshagen2 = new MutableLiveData<Boolean>();
        refreshagen2.setValue(true);
        refreshagen3 = new MutableLiveData<Boolean>();
        refreshagen3.setValue(true);
        refreshagen4 = new MutableLiveData<Boolean>();
        refreshagen4.setValue(true);
        refreshagen5 = new MutableLiveData<Boolean>();
        refreshagen5.setValue(true);
        refreshagen6 = new MutableLiveData<Boolean>();
        refreshagen6.setValue(true);
        refreshagen7 = new MutableLiveData<Boolean>();
        refreshagen7.setValue(true);
        refreshagen8 = new MutableLiveData<Boolean>();
        refreshagen8.setValue(true);
        refreshagen9 = new MutableLiveData<Boolean>();
        refreshagen9.setValue(true);
        refreshagen10 = new MutableLiveData<Boolean>();
        refreshagen10.setValue(true);
        refreshagen11 = new MutableLiveData<Boolean>();
        refreshagen11.setValue(true);
        refreshagen12 = new MutableLiveData<Boolean>();
        refreshagen12.setValue(true);
        refreshagen13 = new MutableLiveData<Boolean>();
        refreshagen13.setValue(true);
        refreshagen14 = new MutableLiveData<Boolean>();
        refreshagen14.setValue(true);
        refreshagen15 = new MutableLiveData<Boolean>();
        refreshagen15.setValue(true);

    }
    /**
     * Returns the mutable object rather than a read-only LiveData, so callers can also set or post
     * values on it directly.
     */
    public MutableLiveData<Boolean> getRefreshagen1() {
        return refreshagen1;
    }
    public MutableLiveData<Boolean> getRefreshagen2() {
        return refreshagen2;
    }
    public MutableLiveData<Boolean> getRefreshagen3() {
        return refreshagen3;
    }
    public MutableLiveData<Boolean> getRefreshagen4() {
        return refreshagen4;
    }
    public MutableLiveData<Boolean> getRefreshagen5() {
        return refreshagen5;
    }
    public MutableLiveData<Boolean> getRefreshagen6() {
        return refreshagen6;
    }
    public MutableLiveData<Boolean> getRefreshagen7() {
        return refreshagen7;
    }
    public MutableLiveData<Boolean> getRefreshagen8() {
        return refreshagen8;
    }
    public MutableLiveData<Boolean> getRefreshagen9() {
        return refreshagen9;
    }
    public MutableLiveData<Boolean> getRefreshagen10() {
        return refreshagen10;
    }
    public MutableLiveData<Boolean> getRefreshagen11() {
        return refreshagen11;
    }
    public MutableLiveData<Boolean> getRefreshagen12() {
        return refreshagen12;
    }
    public MutableLiveData<Boolean> getRefreshagen13() {
        return refreshagen13;
    }
    public MutableLiveData<Boolean> getRefreshagen14() {
        return refreshagen14;
    }
    public MutableLiveData<Boolean> getRefreshagen15() {
        return refreshagen15;
    }

    /**
     * setValue must run on the main thread. It notifies active observers even when the new value
     * equals the old one, so setting true again re-triggers them. A null argument is stored as is
     * and delivered to observers as null.
     */
    public void setRefreshagen1(Boolean tampil) {
        refreshagen1.setValue(tampil);
    }
    public void setRefreshagen2(Boolean tampil) {
        refreshagen2.setValue(tampil);
    }
    public void setRefreshagen3(Boolean tampil) {
        refreshagen3.setValue(tampil);
    }
    public void setRefreshagen4(Boolean tampil) {
        refreshagen4.setValue(tampil);
    }
    public void setRefreshagen5(Boolean tampil) {
        refreshagen5.setValue(tampil);
    }
    public void setRefreshagen6(Boolean tampil) {
        refreshagen6.setValue(tampil);
    }
    public void setRefreshagen7(Boolean tampil) {
        refreshagen7.setValue(tampil);
    }
    public void setRefreshagen8(Boolean tampil) {
        refreshagen8.setValue(tampil);
    }
    public void setRefreshagen9(Boolean tampil) {
        refreshagen9.setValue(tampil);
    }
    public void setRefreshagen10(Boolean tampil) {
        refreshagen10.setValue(tampil);
    }
    public void setRefreshagen11(Boolean tampil) {
        refreshagen11.setValue(tampil);
    }
    public void setRefreshagen12(Boolean tampil) {
        refreshagen12.setValue(tampil);
    }
    public void setRefreshagen13(Boolean tampil) {
        refreshagen13.setValue(tampil);
    }
    public void setRefreshagen14(Boolean tampil) {
        refreshagen14.setValue(tampil);
    }
    public void setRefreshagen15(Boolean tampil) {
        refreshagen15.setValue(tampil);
    }

}
