/*
 * Inflates the start screens' layouts through a ContextThemeWrapper over the application, so each
 * layout resolves its attributes against a chosen app theme without any activity running. find
 * asserts that each id is present and of the type the screen casts it to. The consent and login
 * buttons' texts are compared exactly. A plain Application is configured, so the app's own
 * application class is not created for these checks.
 */
package com.ixlador.web.cq2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start screens' layouts (splash and its consent dialog, guide, WeChat login, phone login) inflate under the
 * app's themes and hold the views their classes look up, of the types they cast to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartLayoutsTest {

    /**
     * With a null parent the layout's root gets no LayoutParams; only children's params are
     * inspected below.
     */
    private View inflate(int theme, int layout) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * isInstance is false for null, so a missing id fails here too. The message names the id's
     * entry and prints what was found, or null. The cast result lets callers go on checking the
     * typed view.
     */
    private static <T> T find(View root, int id, Class<T> type) {
        View view = root.findViewById(id);
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + view, type.isInstance(view));
        return type.cast(view);
    }

    @Test
    public void splashAndConsentDialog() {
        // Both themes must resolve windowActionBar; resolveAttribute returns false when a theme
        // lacks it, which fails the assertion.
        for (int theme : new int[]{R.style.AppTheme, R.style.SplashTheme}) {
            TypedValue value = new TypedValue();
            ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            // AppCompatActivity needs an AppCompat theme; the screens draw their own bars
            assertTrue(context.getTheme().resolveAttribute(R.attr.windowActionBar, value, true));
            // For a boolean attribute the resolved data is 0 for false, so a theme that turns on
            // the action bar fails here.
            assertEquals(0, value.data);
        }
        // The splash layout is only inflated: the check is that inflation under SplashTheme does
        // not throw.
        inflate(R.style.SplashTheme, R.layout.activity_splash);
        View dialog = inflate(R.style.AppTheme, R.layout.dialog_intimate);
        find(dialog, R.id.tv_1, TextView.class);
        assertEquals("不同意", find(dialog, R.id.tv_cancel, TextView.class).getText().toString());
        assertEquals("同意并继续", find(dialog, R.id.tv_agree, TextView.class).getText().toString());
    }

    @Test
    public void guide() {
        View guide = inflate(R.style.AppTheme, R.layout.activity_guide);
        find(guide, R.id.cancel_btn, Button.class);
        find(guide, R.id.view_pager_guide, ViewPager.class);
        View page = inflate(R.style.AppTheme, R.layout.fragment_new_guide);
        // Setting an image on each view checks both the ImageView cast and that the mipmap
        // resource loads.
        for (int id : new int[]{R.id.top_iv, R.id.center_iv, R.id.bottom_iv, R.id.jump_btn}) {
            find(page, id, ImageView.class).setImageResource(R.mipmap.n_guide_bottom_3);
        }
    }

    @Test
    public void wechatLogin() {
        View root = inflate(R.style.AppTheme, R.layout.activity_wechat_login);
        find(root, R.id.top_bg, RelativeLayout.class);
        find(root, R.id.bottom_bg, ImageView.class);
        find(root, R.id.wechat_login, RelativeLayout.class);
        // Setting the background checks that this mipmap resolves as a drawable.
        find(root, R.id.login_cb, ImageView.class).setBackgroundResource(R.mipmap.circle_choose_icon);
        for (int id : new int[]{R.id.read_word, R.id.login_regis_tv, R.id.login_private, R.id.login_service,
                R.id.phone_login}) {
            // These five views must be VISIBLE as inflated, before any screen code changes them.
            assertTrue(find(root, id, View.class).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void phoneLogin() {
        View root = inflate(R.style.AppTheme, R.layout.activity_phone_login);
        find(root, R.id.login_et_phone, EditText.class);
        find(root, R.id.login_et_password, EditText.class);
        find(root, R.id.login_forget_tv, TextView.class);
        // The login button's text is compared exactly.
        assertEquals("登录", find(root, R.id.login_tv, TextView.class).getText().toString());
        find(root, R.id.login_regis_tv, TextView.class);
        find(root, R.id.pass_watch_icon, ImageView.class);
        find(root, R.id.wechat_login, LinearLayout.class);
        // PhoneLoginActivity resizes both backgrounds through RelativeLayout.LayoutParams
        assertTrue(find(root, R.id.top_bg, ImageView.class).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(find(root, R.id.bottom_bg, ImageView.class).getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }
}
