/*
 * Reads the "resultStatus" and "result" entries of a string map into two fields that are fixed
 * after construction and exposed through getters only.
 */
package com.ixlador.web.cq2.model;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A null map leaves both fields null. A key that is absent also gives null, because Map.get
     * returns null for it.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
