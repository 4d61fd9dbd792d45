package com.quasarix.otoreport;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Hands the inputs, labels and values map captured at construction to
 * TrxBulkActivity.onCreateClick, together with the clicked view. It keeps no state beyond these
 * references.
 */
public  final class TrxBulkClickListener implements View.OnClickListener {
    public final TrxBulkActivity activity;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final HashMap values;
    public final TextView fourthLabel;
    public TrxBulkClickListener(TrxBulkActivity activity,
                                EditText editText,
                                EditText editText2,
                                EditText editText3,
                                TextView textView,
                                TextView textView2,
                                TextView textView3,
                                HashMap hashMap,
                                TextView textView4) {
        this.activity = activity;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.thirdInput = editText3;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
        this.values = hashMap;
        this.fourthLabel = textView4;
    }

    @Override
    public final void onClick(View view) {
        // The views themselves are passed, not their text, so onCreateClick sees whatever they
        // contain at the moment of the click.
        this.activity.onCreateClick(this.firstInput, this.secondInput, this.thirdInput, this.firstLabel, this.secondLabel, this.thirdLabel, this.values, this.fourthLabel, view);
    }

}
