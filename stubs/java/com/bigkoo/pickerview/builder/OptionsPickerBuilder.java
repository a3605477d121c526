/* Stand-in for Android-PickerView 4.x (not served): builds an OptionsPickerView; style setters are only stored. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { options.textTitle = text; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { options.textSubmit = text; return this; }

    public OptionsPickerBuilder setCancelText(String text) { options.textCancel = text; return this; }

    public OptionsPickerBuilder setTitleSize(int size) { options.titleSize = size; return this; }

    public OptionsPickerBuilder setContentTextSize(int size) { options.contentSize = size; return this; }

    public OptionsPickerBuilder setSubCalSize(int size) { options.subCalSize = size; return this; }

    public OptionsPickerBuilder setTitleColor(int color) { options.titleColor = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { options.submitColor = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { options.cancelColor = color; return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { options.titleBgColor = color; return this; }

    public OptionsPickerBuilder setBgColor(int color) { options.bgColor = color; return this; }

    public OptionsPickerBuilder setOutSideColor(int color) { options.outSideColor = color; return this; }

    /** Whether a tap outside the picker closes it. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { options.cancelable = cancelable; return this; }

    /** Whether lower columns go back to their first item when a higher column changes. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) { options.restoreItem = restore; return this; }

    public OptionsPickerBuilder isCenterLabel(boolean center) { options.centerLabel = center; return this; }

    public OptionsPickerBuilder isDialog(boolean dialog) { options.isDialog = dialog; return this; }

    /** Text appended to each item of column 1, 2 and 3. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        options.label1 = label1;
        options.label2 = label2;
        options.label3 = label3;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.cyclic1 = cyclic1;
        options.cyclic2 = cyclic2;
        options.cyclic3 = cyclic3;
        return this;
    }

    /** The indexes selected when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        options.optionsSelectChangeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(options);
    }
}
