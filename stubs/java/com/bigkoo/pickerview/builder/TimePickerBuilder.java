/* Stand-in for Android-PickerView 4.x (not served): builds a TimePickerView; style setters are only stored. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /** Which columns show: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder setType(boolean[] type) { options.type = type; return this; }

    public TimePickerBuilder setTitleText(String text) { options.textTitle = text; return this; }

    public TimePickerBuilder setSubmitText(String text) { options.textSubmit = text; return this; }

    public TimePickerBuilder setCancelText(String text) { options.textCancel = text; return this; }

    public TimePickerBuilder setContentTextSize(int size) { options.contentSize = size; return this; }

    public TimePickerBuilder setTitleSize(int size) { options.titleSize = size; return this; }

    public TimePickerBuilder setTitleColor(int color) { options.titleColor = color; return this; }

    public TimePickerBuilder setSubmitColor(int color) { options.submitColor = color; return this; }

    public TimePickerBuilder setCancelColor(int color) { options.cancelColor = color; return this; }

    /** Whether a tap outside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { options.cancelable = cancelable; return this; }

    public TimePickerBuilder isCyclic(boolean cyclic) { options.cyclic = cyclic; return this; }

    /** The date selected when the picker opens (default: now). */
    public TimePickerBuilder setDate(Calendar date) { options.date = date; return this; }

    /** The earliest and latest date that can be chosen (default 1900 to 2100). */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** Text appended to the items of the year, month, day, hours, minutes and seconds columns. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.timeLabels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean center) { options.centerLabel = center; return this; }

    public TimePickerBuilder isDialog(boolean dialog) { options.isDialog = dialog; return this; }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
