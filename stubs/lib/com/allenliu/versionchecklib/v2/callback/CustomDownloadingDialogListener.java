// Stands in for CheckVersionLib v2 (com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener): the app's
// download progress dialog and how it shows progress (0..100).
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
