// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.view.TimePickerView): shows the app's custom layout over
// the decor view, keeps its six WheelViews within the range dates, and returns the date they show.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Inflates the builder's layout at the bottom of a dimmed overlay, added to the builder's decor
 * view and removed by a tap outside it. The six wheels are found by their id names and start at
 * the current time. After each change they are re-ranged so the shown date stays between the start
 * and end dates. Unlike the library's own wheels, these are driven as NumberPickers, and the
 * content text size applies only on API 29 and up.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    // The library can't see the app's R, so the wheels are found by their id names.
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View content = LayoutInflater.from(context).inflate(options.layoutRes, rootView, false);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        options.customListener.customLayout(content);

        Calendar now = Calendar.getInstance();
        int[] wanted = new int[6];
        for (int i = 0; i < 6; i++) {
            WheelView wheel = content.findViewById(context.getResources().getIdentifier(IDS[i], "id", context.getPackageName()));
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(options.contentTextSize * context.getResources().getDisplayMetrics().density);
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refresh(values());
                }
            });
            wheels[i] = wheel;
            wanted[i] = now.get(FIELDS[i]);
        }
        refresh(wanted);
    }

    private int[] values() {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = wheels[i].getValue();
        }
        return values;
    }

    // Sets each wheel's range from the one above it: a wheel is bounded by the start (end) date only while
    // every wheel above it shows the start (end) date's value.
    private void refresh(int[] wanted) {
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int lo = atStart ? options.startDate.get(field) : c.getActualMinimum(field);
            int hi = atEnd ? options.endDate.get(field) : c.getActualMaximum(field);
            int value = Math.max(lo, Math.min(hi, wanted[i]));
            String[] shown = new String[hi - lo + 1];
            for (int k = lo; k <= hi; k++) {
                shown[k - lo] = (field == Calendar.MONTH ? k + 1 : k) + options.labels[i];
            }
            WheelView wheel = wheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(hi);
            wheel.setMinValue(lo);
            wheel.setDisplayedValues(shown);
            wheel.setValue(value);
            c.set(field, value);
            atStart = atStart && value == options.startDate.get(field);
            atEnd = atEnd && value == options.endDate.get(field);
        }
    }

    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) {
            c.set(FIELDS[i], wheels[i].getValue());
        }
        options.timeSelectListener.onTimeSelect(c.getTime(), null);
    }

    public void show() {
        if (rootView.getParent() == null) {
            options.decorView.addView(rootView);
        }
    }

    public void dismiss() {
        options.decorView.removeView(rootView);
    }
}
