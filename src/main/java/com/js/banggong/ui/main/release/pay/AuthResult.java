/*
 * Reads resultStatus straight from the raw map. It splits the result string on & and picks out the
 * result_code and auth_code pairs by their prefix. A missing map, result or pair leaves that field
 * null.
 */
package com.js.banggong.ui.main.release.pay;

import java.util.Map;

/** 支付宝授权结果：resultStatus，以及 result 中 & 分隔的 result_code、auth_code */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) return;
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) resultCode = getValue(value, removeBrackets);
            if (value.startsWith("auth_code=")) authCode = getValue(value, removeBrackets);
        }
    }

    private String getValue(String param, boolean removeBrackets) {
        // The value is everything after the first '=', so auth_code=a=b gives a=b.
        String value = param.substring(param.indexOf('=') + 1);
        // The length check keeps a lone quote (") from being treated as both the opening and the
        // closing quote. For example, "abc" with its quotes becomes abc.
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
