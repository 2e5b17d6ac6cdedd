// Stands in for Android-PickerView's WheelView (com.contrarywind.view.WheelView): one wheel of the app's
// pickerview_custom_time layout, here a NumberPicker; TimePickerView fills in its values.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
