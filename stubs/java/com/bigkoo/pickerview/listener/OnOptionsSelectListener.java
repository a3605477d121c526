/* Stand-in for Android-PickerView 4.x (not served): called when the options picker's submit button is tapped. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index in each column (0 for columns that are not shown); v is the submit button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
