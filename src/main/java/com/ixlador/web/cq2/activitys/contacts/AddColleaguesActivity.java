/*
 * Shows two AddColleaguesCodeFragment pages ("code" and "qr") in a ViewPager under a
 * MagicIndicator tab bar, and lets the user copy, save or share what the current page shows. The
 * left text button changes its label and action with the page: page 0 copies a fixed text to the
 * clipboard, and page 1 asks for storage permission and then writes the page's bitmap as a JPEG
 * under DCIM. The right button shares the current page's bitmap through WechatShareManager.
 * initWidget fills mTitleDatas and fragments in the same order, so one pager index selects both
 * the tab title and its fragment.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.adapter.ComFragmentAdapter;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.fragments.contact.AddColleaguesCodeFragment;
import com.ixlador.web.cq2.helper.WechatShareManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AddColleaguesActivity extends ToolbarActivity {

    @BindView(R.id.magic_indicator_group)
    MagicIndicator magicIndicatorGroup;
    @BindView(R.id.view_pager_group)
    ViewPager viewPagerGroup;
    @BindView(R.id.left_tx)
    TextView left_tx;
    @BindView(R.id.right_tx)
    TextView right_tx;
    @BindView(R.id.right_logo)
    ImageView logoIv;
    private Bitmap mBitmap;

    private List<Fragment> fragments;
    private List<String> mTitleDatas;
    /**
     * Overwritten on every getTitleView call, so it holds only the title view created last.
     */
    private SimplePagerTitleView simplePagerTitleView;

    public static void show(Context context) {
        context.startActivity(new Intent(context, AddColleaguesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_colleagues;
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The titles must exist before initMagicIndicator runs, because the navigator adapter's
        // getCount reads this list.
        mTitleDatas = new ArrayList<>();
        mTitleDatas.add("团队码");
        mTitleDatas.add("企业二维码");
        fragments = new ArrayList<>();
        // Index 0 is the "code" page and index 1 the "qr" page; the onClick and saveToGallery
        // branches depend on this order.
        fragments.add(AddColleaguesCodeFragment.newInstance("code"));
        fragments.add(AddColleaguesCodeFragment.newInstance("qr"));
        viewPagerGroup.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(), fragments));
        initMagicIndicator();
        ViewGroup.LayoutParams layoutParams = logoIv.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        // The logo is two-thirds of the screen width, and its height keeps a 470:577
        // width-to-height ratio. For example, a 1080 px screen gives a width of 720 and a height
        // of 720 * 577 / 470 = 883 after integer division.
        layoutParams.width = screenWidth * 2 / 3;
        layoutParams.height = layoutParams.width * 577 / 470;
        logoIv.setLayoutParams(layoutParams);
    }

    private void initMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the two tabs share the bar's width instead of sitting at their own
        // content width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs if the titles list has not been created yet.
                return mTitleDatas == null ? 0 : mTitleDatas.size();

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#397dee"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(mTitleDatas.get(index));
                // A tab tap switches the page and sets the left label right away; swipes update
                // the label through the scroll-state listener below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPagerGroup.setCurrentItem(index);
                        if (index == 0) {
                            left_tx.setText("复制团队码");
                        } else {
                            left_tx.setText("保存");
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(4.0F);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#1572fc"));
                return indicator;
            }
        });
        viewPagerGroup.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a swipe is released, the pager has already chosen the page it will settle
                // on, so the label is switched at SETTLING and not after the animation ends.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (viewPagerGroup.getCurrentItem() == 0) {
                        left_tx.setText("复制团队码");
                    } else {
                        left_tx.setText("保存");
                    }
                }
            }
        });
        magicIndicatorGroup.setNavigator(commonNavigator);
        // Keeps the indicator's position and selection in step with the pager's scrolling.
        ViewPagerHelper.bind(magicIndicatorGroup, viewPagerGroup);
    }

    @OnClick({R.id.left_tx, R.id.right_tx})
    void onClick(View v) {
        // The page is read once, and both buttons act on it.
        int currentItem = viewPagerGroup.getCurrentItem();
        switch (v.getId()) {
            case R.id.left_tx:

                if (currentItem == 0) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies a fixed literal as plain text; the copied value does not depend on
                    // the fragment's content.
                    ClipData mClipData = ClipData.newPlainText("Label", "22222");
                    cm.setPrimaryClip(mClipData);
                    showTipDialog("复制成功");
                } else {
                    saveToGallery();
                }

                break;
            case R.id.right_tx:
                // The cast holds because initWidget adds only AddColleaguesCodeFragment instances,
                // and the list index matches the pager index.
                AddColleaguesCodeFragment fragment = (AddColleaguesCodeFragment) fragments.get(currentItem);
                Bitmap viewToBitmap = fragment.getViewToBitmap();
                // If the fragment cannot produce a bitmap, the tap does nothing and shows no
                // message.
                if (viewToBitmap != null) {
                    WechatShareManager.getInstance(this).sharePictureWithBitmap(viewToBitmap, 1);
                }
                break;
        }
    }

    private void saveToGallery() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The page is read again inside the callback, so if the user switched
                        // pages while the permission prompt was open, the newly shown page is the
                        // one saved.
                        int currentItem = viewPagerGroup.getCurrentItem();
                        AddColleaguesCodeFragment fragment = (AddColleaguesCodeFragment) fragments.get(currentItem);
                        Bitmap viewToBitmap = fragment.getViewToBitmap();
                        if (viewToBitmap != null) {
                            // The name has 14 digits and changes once per second, so two saves
                            // within the same second share a file name; saveBitmap then deletes
                            // the first file and writes over it.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date mDate = new Date();
                            String time = format.format(mDate);
                            saveBitmap(viewToBitmap, time + ".jpeg");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Shown on every denial, whether or not the user chose not to be asked
                        // again.
                        showTipDialog("请前往开启读写权限");
                    }
                });
    }


    public void saveBitmap(Bitmap bitmap, String bitName) {
        String fileName;
        // Build.BRAND selects the folder: one brand gets DCIM/Camera and every other device gets
        // the DCIM root, both on primary external storage.
        if (Build.BRAND.equals("Xiaomi")) {
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {
            fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        File file = new File(fileName);

        // Any earlier file with the same name is removed so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written at JPEG quality 90. Only when compress reports success are the stream
            // flushed and closed, the file registered with the media store, and the success tip
            // shown; a failed compress shows nothing.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // 插入图库
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), bitName, null);
                showTipDialog("保存成功");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path. On the success path the stream is already closed, and closing it
            // a second time has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
