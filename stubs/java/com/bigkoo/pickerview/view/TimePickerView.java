/* Stand-in for Android-PickerView 4.x (not served): a date/time picker with one column per field chosen by setType, kept within the range. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library, this stub has no lunar calendar mode, and its fields are chosen by tapping
 * list rows rather than by scrolling wheels.
 */
public class TimePickerView extends BasePickerView implements WheelColumn.Listener {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /** year, month (0-based), day, hour, minute, second */
    private final int[] values = new int[6];
    private final int[] start = new int[6];
    private final int[] end = new int[6];
    private final WheelColumn[] columns = new WheelColumn[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar from = options.startDate;
        if (from == null) {
            from = Calendar.getInstance();
            from.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar to = options.endDate;
        if (to == null) {
            to = Calendar.getInstance();
            to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        read(from, start);
        read(to, end);
        read(date, values);
        if (compare(values, start) < 0) System.arraycopy(start, 0, values, 0, 6);
        if (compare(values, end) > 0) System.arraycopy(end, 0, values, 0, 6);
    }

    @Override
    protected void fillColumns(LinearLayout layout) {
        boolean[] type = mPickerOptions.type;
        for (int i = 0; i < 6; i++) {
            columns[i] = null;
            if (type != null && i < type.length && type[i]) {
                columns[i] = newColumn(this);
                layout.addView(columns[i].listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        refresh(-1);
    }

    @Override
    public void onSelected(WheelColumn column, int index) {
        for (int i = 0; i < 6; i++) {
            if (columns[i] == column) {
                values[i] = min(i) + index;
                refresh(i);
                return;
            }
        }
    }

    /** Keeps every field within its bounds and rebuilds the columns; the tapped column keeps its scroll position. */
    private void refresh(int tapped) {
        for (int i = 0; i < 6; i++) {
            int lo = min(i);
            int hi = max(i);
            values[i] = Math.max(lo, Math.min(values[i], hi));
            if (columns[i] != null) {
                List<String> texts = new ArrayList<>();
                String label = label(i);
                // The label is added to every row here, whereas the library's WheelView draws it
                // once beside the centre item.
                for (int v = lo; v <= hi; v++) texts.add(format(i, v) + label);
                columns[i].setItems(texts, values[i] - lo, i != tapped);
            }
        }
    }

    /** Lowest value of field i, given the fields above it. */
    private int min(int i) {
        int natural = i == 0 ? start[0] : (i == 2 ? 1 : 0);
        return sameAbove(i, start) ? Math.max(natural, start[i]) : natural;
    }

    /** Highest value of field i, given the fields above it. */
    private int max(int i) {
        int natural;
        switch (i) {
            case 0: natural = end[0]; break;
            case 1: natural = 11; break;
            case 2: natural = daysInMonth(values[0], values[1]); break;
            case 3: natural = 23; break;
            default: natural = 59; break;
        }
        return sameAbove(i, end) ? Math.min(natural, end[i]) : natural;
    }

    private boolean sameAbove(int i, int[] bound) {
        for (int j = 0; j < i; j++) {
            if (values[j] != bound[j]) return false;
        }
        return true;
    }

    private String label(int i) {
        String[] labels = mPickerOptions.timeLabels;
        // A field with no label gets an empty one in this stub, while the library falls back to
        // its own localised unit text.
        return labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
    }

    private static String format(int field, int value) {
        if (field == 0) return String.valueOf(value);
        if (field == 1) return String.valueOf(value + 1);
        if (field == 2) return String.valueOf(value);
        return String.format(Locale.ROOT, "%02d", value);
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static void read(Calendar c, int[] out) {
        for (int i = 0; i < 6; i++) out[i] = c.get(FIELDS[i]);
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 6; i++) {
            if (a[i] != b[i]) return a[i] < b[i] ? -1 : 1;
        }
        return 0;
    }

    @Override
    protected void returnData(View submitButton) {
        if (mPickerOptions.timeSelectListener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), submitButton);
    }
}
