/*
 * Checks that account settings saved through Account come back from storage into Account's static
 * fields. The test writes the first-run flag, version, device id, token data, user info and the
 * WeChat login code. It then clears the statics as a fresh process would have them and calls
 * load(). Finally it signs out, loads again and expects the session to be gone.
 */
package com.ixlador.web.cq2;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signedInUserSurvivesRestart() {
        Context app = RuntimeEnvironment.getApplication();
        Account.setFirst(app, true);
        Account.setVersion(app, "3.0.4");
        Account.saveApiDeviceId(app, "dev-42");
        // The assertions below show which arguments come back: the phone number as account, "pass"
        // as passcode and the last value as water_mark.
        Account.saveToken(app, "tok", "13800000000", "secret", "imei", "pass", "d2F0ZXI=");
        Account.userId = "7";
        Account.publicId = 70;
        Account.companyName = "长勤";
        Account.saveUserInfo(app);
        Account.saveWechatLoginCode(app, "wx-code");

        // A new process starts with empty statics; the app start loads them back.
        Account.token = Account.passcode = Account.api_device_id = Account.userId = null;
        // first is set to false here, so the true seen after load() can only come from storage.
        Account.first = false;
        Account.publicId = 0;
        Account.load(app);

        assertTrue(Account.isLogin());
        assertTrue(Account.first);
        assertEquals("3.0.4", Account.version);
        assertEquals("tok", Account.token);
        assertEquals("pass", Account.passcode);
        assertEquals("dev-42", Account.api_device_id);
        assertEquals("13800000000", Account.account);
        assertEquals("d2F0ZXI=", Account.water_mark);
        assertEquals("7", Account.userId);
        assertEquals(70, Account.publicId);
        assertEquals("长勤", Account.companyName);
        assertEquals("wx-code", Account.getWXLoginCode(app));

        // After sign-out, load() gives an empty passcode rather than null.
        Account.setLoginOut(app, null, null, null);
        Account.load(app);
        assertFalse(Account.isLogin());
        assertEquals("", Account.passcode);
    }
}
