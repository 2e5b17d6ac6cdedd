// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.view.OptionsPickerView): a bottom Dialog with a
// cancel / title / submit bar over one wheel of options; submit reports the chosen position.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Builds a bottom Dialog with a cancel, title and submit bar over one NumberPicker. setPicker
 * fills the wheel with each item's String.valueOf. Submit passes the wheel's position to the
 * builder's listener, with 0 for the second and third options, then dismisses. The library draws
 * its own wheel, whereas here content text size and color reach the wheel only on API 29 and up.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker picker;

    public OptionsPickerView(final OptionsPickerBuilder options) {
        Context context = options.context;
        TextView cancel = text(context, options.cancelText, options.cancelColor, 16);
        TextView title = text(context, options.titleText, options.titleColor, options.titleSize);
        TextView submit = text(context, options.submitText, options.submitColor, 16);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(options.contentTextSize * context.getResources().getDisplayMetrics().density);
            picker.setTextColor(options.textColorCenter);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                options.optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0, v);
                dialog.dismiss();
            }
        });
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPicker(List<T> optionsItems) {
        String[] shown = new String[optionsItems.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(optionsItems.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
    }

    public void show() {
        dialog.show();
    }
}
