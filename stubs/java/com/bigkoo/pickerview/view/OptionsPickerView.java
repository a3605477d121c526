/* Stand-in for Android-PickerView 4.x (not served): a one- to three-column options picker; columns 2 and 3 follow the choice above them. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library, this stub has no setNPicker for unlinked columns and no setSelectOptions, so
 * the starting choice comes only from PickerOptions. Rows are chosen by tapping a list rather than
 * by scrolling a wheel.
 */
public class OptionsPickerView<T> extends BasePickerView implements WheelColumn.Listener {
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;
    private WheelColumn column1;
    private WheelColumn column2;
    private WheelColumn column3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        option1 = options.option1;
        option2 = options.option2;
        option3 = options.option3;
    }

    /** One column. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Three linked columns: options2Items.get(i) belongs to item i of column 1, options3Items.get(i).get(j) to item j of that. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    protected void fillColumns(LinearLayout columns) {
        column1 = addColumn(columns);
        column2 = options2Items != null ? addColumn(columns) : null;
        column3 = options3Items != null ? addColumn(columns) : null;
        option1 = clamp(option1, options1Items.size());
        option2 = clamp(option2, level2().size());
        option3 = clamp(option3, level3().size());
        column1.setItems(texts(options1Items, mPickerOptions.label1), option1, true);
        updateLowerColumns(true);
    }

    private WheelColumn addColumn(LinearLayout columns) {
        WheelColumn c = newColumn(this);
        columns.addView(c.listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return c;
    }

    @Override
    public void onSelected(WheelColumn column, int index) {
        if (column == column1) {
            option1 = index;
            option2 = mPickerOptions.restoreItem ? 0 : clamp(option2, level2().size());
            option3 = mPickerOptions.restoreItem ? 0 : clamp(option3, level3().size());
            updateLowerColumns(true);
        } else if (column == column2) {
            option2 = index;
            option3 = mPickerOptions.restoreItem ? 0 : clamp(option3, level3().size());
            if (column3 != null) column3.setItems(texts(level3(), mPickerOptions.label3), option3, true);
        } else if (column == column3) {
            option3 = index;
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(option1, option2, option3);
        }
    }

    private void updateLowerColumns(boolean scroll) {
        if (column2 != null) column2.setItems(texts(level2(), mPickerOptions.label2), option2, scroll);
        if (column3 != null) column3.setItems(texts(level3(), mPickerOptions.label3), option3, scroll);
    }

    @Override
    protected void returnData(View submitButton) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, submitButton);
        }
    }

    /** Column 2's items for the current choice in column 1. */
    private List<T> level2() {
        if (options2Items == null || option1 >= options2Items.size() || options2Items.get(option1) == null) {
            return Collections.emptyList();
        }
        return options2Items.get(option1);
    }

    /** Column 3's items for the current choices in columns 1 and 2. */
    private List<T> level3() {
        if (options3Items == null || option1 >= options3Items.size() || options3Items.get(option1) == null) {
            return Collections.emptyList();
        }
        List<List<T>> byCity = options3Items.get(option1);
        if (option2 >= byCity.size() || byCity.get(option2) == null) return Collections.emptyList();
        return byCity.get(option2);
    }

    private static int clamp(int index, int size) {
        return size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }

    private List<String> texts(List<T> items, String label) {
        List<String> out = new ArrayList<>(items.size());
        for (T item : items) {
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            // Each row here gets the label added to its text. The library's WheelView instead
            // draws the label once, beside the centre item.
            out.add(label != null ? text + label : text);
        }
        return out;
    }
}
