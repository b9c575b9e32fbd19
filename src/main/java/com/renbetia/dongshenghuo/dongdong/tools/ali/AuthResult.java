/*
 * Parses an Alipay auth result map. The constructor reads resultStatus and result, then splits
 * result on "&" to pick out result_code and auth_code, stripping the quotes around them when
 * removeBrackets is set. A null map leaves every field null.
 */
package com.renbetia.dongshenghuo.dongdong.tools.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map an Alipay auth call returns; result holds "&"-separated key=value pairs.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (!TextUtils.isEmpty(result)) {
            // Pairs are matched by prefix, so "auth_code=\"abc\"" gives authCode "abc" when quotes
            // are removed; other keys are skipped.
            for (String value : result.split("&")) {
                if (value.startsWith("result_code")) {
                    resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
                } else if (value.startsWith("auth_code")) {
                    authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
                }
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                // Only one leading and one trailing quote are removed, so "\"x\"" becomes "x" and
                // inner quotes stay.
                str = str.replaceFirst("\"", "");
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String getValue(String header, String data) {
        // Cuts off the header, so "auth_code=123" gives "123".
        return data.substring(header.length());
    }

    /** "9000" means the call succeeded. */
    public String getResultStatus() {
        return resultStatus;
    }

    /** "200" means authorised. */
    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
