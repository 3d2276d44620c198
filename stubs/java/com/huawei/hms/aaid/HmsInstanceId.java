// Stand-in for Huawei push (not served; a push service that is not rebuilt): the push token
// is one made on this device for this process; deleting it succeeds.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        return TOKEN;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
    }
}
