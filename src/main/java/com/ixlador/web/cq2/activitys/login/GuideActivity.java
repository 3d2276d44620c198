/*
 * Shows a full-screen swipe guide of three pages, then moves on to the main screen or the WeChat
 * login screen. The pages are NewGuideFragment instances built up front and handed to a
 * FragmentPagerAdapter. Only the third page gets this activity as its callback. The cancel button
 * and the third page's finishGuide() both lead to gotoMainPage(), which chooses the next screen by
 * login state and finishes the guide.
 */
package com.ixlador.web.cq2.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements NewGuideFragment.CallBackListener {
    private ViewPager viewPager;

    public static void show(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout-fullscreen together with fullscreen hides the status bar and lets the content use
        // its space; onResume applies the same flags again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        final Button cancel = findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoMainPage();

            }
        });

        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(NewGuideFragment.newInstance("1", "1"));
        fragmentList.add(NewGuideFragment.newInstance("2", "2"));
        NewGuideFragment newGuideFragment = NewGuideFragment.newInstance("3", "3");
        // Only this last page receives the listener, so only it can end the guide through
        // finishGuide().
        newGuideFragment.callBackListener = this;
        fragmentList.add(newGuideFragment);

        FragAdapter frgAdapter = new FragAdapter(getSupportFragmentManager(), fragmentList);
        viewPager = findViewById(R.id.view_pager_guide);
        viewPager.setAdapter(frgAdapter);
    }

    @Override
    public void finishGuide() {
        gotoMainPage();
    }

    /**
     * Logged-in users go to MainActivity with 1 and everyone else goes to WechatLoginActivity;
     * finish() keeps the back button from returning to the guide.
     */
    private void gotoMainPage(){
        if (Account.isLogin()) {
            MainActivity.show(this, 1);
        } else
            WechatLoginActivity.show(this);
        finish();
    }

    /**
     * Returns the pre-built fragments by position, and the page count is the list size, three
     * here.
     */
    class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @NonNull
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        public int getCount() {
            return mFragments.size();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applies the full-screen flags again each time the screen returns to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
