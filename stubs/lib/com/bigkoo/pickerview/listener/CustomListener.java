// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.listener.CustomListener): binds the app's own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
