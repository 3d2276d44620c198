/*
 * Drives MainActivity for a signed-in user against local test servers started fresh for each test.
 * It checks the five bottom tabs with the conversation list selected first, and the profile and
 * company that arrive from the API into the drawer and Account. It also checks that the IM
 * connection is reached, that tab clicks switch the title and toolbar, and that a logout event
 * signs out, stops IM, opens the WeChat login screen and finishes the activity.
 */
package com.ixlador.web.cq2;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixlador.web.cq2.activitys.login.WechatLoginActivity;
import com.ixlador.web.cq2.fragments.main.ContactFragment;
import com.ixlador.web.cq2.fragments.main.ConversationFragment;
import com.ixlador.web.cq2.model.LoginOutBusBean;
import com.torvinor.im.IMService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen of a signed-in user: its tabs, the profile from the server in the drawer, the
 * IM connection, and the logout event back to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    @Test
    public void signedInUserGetsTabsProfileAndChatConnectionUntilLogout() {
        // The phone ends in 2, so the profile loaded for this user has publicId 100002 and userId
        // "2".
        Servers.signIn("13800000002");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(5, activity.oneBottomLayout.getChildCount());
        assertEquals(0, activity.oneBottomLayout.getSelectedItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.la_content) instanceof ConversationFragment);

        // The profile arrives asynchronously, so the test runs the main looper until the drawer
        // shows the user's name.
        Servers.waitFor(() -> "李娜".equals(activity.mainUsernameTv.getText().toString()));
        assertEquals(100002, Account.publicId);
        assertEquals("2", Account.userId);
        assertFalse(activity.mainCompanyTv.getText().toString().isEmpty());
        Servers.waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);

        // Tab 2 is the contacts tab; the looper must idle before its fragment is visible and the
        // title is set.
        activity.oneBottomLayout.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通讯录", activity.mainToolTitleTv.getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContactFragment && f.isVisible()));
        activity.oneBottomLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 hides the whole top toolbar.
        assertEquals(View.GONE, activity.mainTool.getVisibility());

        EventBus.getDefault().post(LoginOutBusBean.getInstance("logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Account.isLogin());
        // The logout handler stops IMService, so the state is UNCONNECTED and not CONNECTFAIL.
        assertEquals(IMService.ConnectState.STATE_UNCONNECTED, IMService.getInstance().getConnectState());
        assertEquals(WechatLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
