/*
 * Holds the three entries of an Alipay pay result map; a null map leaves them all null.
 */
package com.renbetia.dongshenghuo.dongdong.tools.ali;

import java.util.Map;

/**
 * The map PayTask.payV2 returns. Java, because callers use both getResultStatus() and resultStatus.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /** "9000" means paid. */
    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Each field is wrapped in braces, e.g. resultStatus={9000};memo={null};result={...}, and
        // a missing entry prints as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
