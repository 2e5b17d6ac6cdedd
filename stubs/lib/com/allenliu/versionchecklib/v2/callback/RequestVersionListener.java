// Stands in for CheckVersionLib v2 (com.allenliu.versionchecklib.v2.callback.RequestVersionListener): reads the version
// response; returning UIData asks for the update dialog, null for none.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
