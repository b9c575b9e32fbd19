// Stand-in for Alipay's PayTask (the Alipay SDK is not served by Maven Central, and paying is a billing service's work): answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 returns at once with the result map Alipay would hand back: resultStatus "4000" (the
 * payment was not made) unless a test has set {@link #paid}, in which case "9000" (paid).
 */
public class PayTask {

    /** For tests only, set by reflection; no app code, setting or start-up path sets it. */
    static volatile boolean paid;

    public PayTask(Activity activity) {
        // The stand-in needs nothing from the activity.
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "not paid: no payment service on this host");
        }
        return result;
    }
}
