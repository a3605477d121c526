/* Stand-in for Android-PickerView 4.x / WheelView (not served): items that give the picker their own text. */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    /** The text the picker shows for this item. */
    String getPickerViewText();
}
