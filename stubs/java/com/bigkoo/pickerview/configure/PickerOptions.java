/* Stand-in for Android-PickerView 4.x (not served): the settings a builder collects for its picker view. */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Plain holder; a null colour or size means "default". */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    public String textTitle = "";
    public String textSubmit = "确定";
    public String textCancel = "取消";
    public Integer titleColor;
    public Integer submitColor;
    public Integer cancelColor;
    public Integer titleBgColor;
    public Integer bgColor;
    public Integer outSideColor;
    public Integer titleSize;
    public Integer contentSize;
    public Integer subCalSize;
    public boolean cancelable = true;
    public boolean restoreItem;
    public boolean centerLabel;
    public boolean isDialog;

    // options picker
    public String label1;
    public String label2;
    public String label3;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public int option1;
    public int option2;
    public int option3;

    // time picker: year, month, day, hours, minutes, seconds
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] timeLabels = {"", "", "", "", "", ""};
    public boolean cyclic;
}
