// Stands in for CheckVersionLib v2 (com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener): the app's update
// dialog, holding views with ids versionchecklib_version_dialog_commit and versionchecklib_version_dialog_cancel.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
