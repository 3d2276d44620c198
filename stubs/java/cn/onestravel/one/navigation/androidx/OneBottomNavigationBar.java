// Stand-in for OneBottomNavigationBar (not served): the main screen's bottom tab bar. Items
// (title, normal and selected icon) are added in order; a tap selects an item, switches its icon
// and text colour, and tells the listener. setMsgCount shows an unread badge on an item.
package cn.onestravel.one.navigation.androidx;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OneBottomNavigationBar extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFF397DEE;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final List<int[]> mIcons = new ArrayList<>();
    private final List<ImageView> mIconViews = new ArrayList<>();
    private final List<TextView> mTitleViews = new ArrayList<>();
    private final List<TextView> mBadges = new ArrayList<>();
    private OnItemSelectedListener mListener;
    private int mSelected = -1;

    public OneBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(String title, int iconRes, int selectedIconRes) {
        final int position = mIcons.size();
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        iconBox.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        TextView badge = new TextView(context);
        badge.setTextColor(0xFFFFFFFF);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(0xFFF04848);
        dot.setCornerRadius(dp(8));
        badge.setBackground(dot);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        badge.setVisibility(GONE);
        iconBox.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.END | Gravity.TOP));
        item.addView(iconBox, new LayoutParams(dp(40), dp(28)));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(position);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mIcons.add(new int[]{iconRes, selectedIconRes});
        mIconViews.add(icon);
        mTitleViews.add(text);
        mBadges.add(badge);
        paint(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedItem(int position) {
        int old = mSelected;
        mSelected = position;
        if (old >= 0 && old < mIcons.size()) {
            paint(old);
        }
        paint(position);
        if (mListener != null) {
            mListener.onItemSelected(position);
        }
    }

    public int getSelectedItem() {
        return mSelected;
    }

    public void setMsgCount(int position, int count) {
        TextView badge = mBadges.get(position);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void paint(int position) {
        boolean selected = position == mSelected;
        mIconViews.get(position).setImageResource(mIcons.get(position)[selected ? 1 : 0]);
        mTitleViews.get(position).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
