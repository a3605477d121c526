/* Stand-in for Android-PickerView 4.x (not served): called when the time picker's submit button is tapped. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The chosen date and time; v is the submit button. */
    void onTimeSelect(Date date, View v);
}
