/* Stand-in for Android-PickerView 4.x (not served): called whenever the options picker's selection changes. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
