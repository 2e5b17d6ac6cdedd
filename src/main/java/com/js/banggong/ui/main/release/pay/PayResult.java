/*
 * Splits the raw text on semicolons and keeps the braced values of resultStatus and result. Empty
 * input leaves both null, and any other part is ignored.
 */
package com.js.banggong.ui.main.release.pay;

import android.text.TextUtils;

/** 支付宝同步返回结果：resultStatus={...};result={...};memo={...} */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) resultStatus = getValue(param, "resultStatus");
            // The equals sign stops resultStatus entries from matching here.
            if (param.startsWith("result=")) result = getValue(param, "result");
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between key={ and the last }, so resultStatus={42} gives 42.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
