package com.quasarix.otoreport.library;

import androidx.recyclerview.widget.PagerSnapHelper;

/** Snaps one banner at a time to the centre of the strip. */
public class PagerSnapHelperCenter extends PagerSnapHelper {
}
