/*
 * Hosts two tabs, a solution list and a my-store view, in one container and switches between them
 * by hiding and showing fragments rather than replacing them, so each tab keeps its state.
 * initWidget first looks each fragment up by tag, so instances the FragmentManager already holds
 * (for example after recreation) are reused. It then adds the tabs hidden and shows the one picked
 * by the "type" extra, all in a single transaction. Bottom-bar clicks go through switchFragment,
 * which hides the fragment tracked in mCurrentFragmen and shows the target. While alive, the
 * activity listens on the default EventBus and refreshes the my-store tab on "pay" or
 * "cancelorder" messages.
 */
package com.ixlador.web.cq2.activitys.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.fragments.store.MyStoreFragment;
import com.ixlador.web.cq2.fragments.store.SolutionFragment;
import com.ixlador.web.cq2.model.MessageWrap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreActivity extends ToolbarActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.la_content_store)
    FrameLayout laContent;
    @BindView(R.id.store_bottom_ll)
    LinearLayout storeBottomLl;
    @BindView(R.id.store_bottom_solution_tv)
    TextView storeBottomSolutionTv;
    @BindView(R.id.store_bottom_solution_ll)
    LinearLayout storeBottomSolutionLl;
    @BindView(R.id.store_bottom_my_tv)
    TextView storeBottomMyTv;
    @BindView(R.id.store_bottom_my_ll)
    LinearLayout storeBottomMyLl;
    @BindView(R.id.store_bottom_solution_iv)
    ImageView storeBottomSolutionIv;
    @BindView(R.id.store_bottom_my_iv)
    ImageView storeBottomMyIv;
    /**
     * Only set in initWidget; for non-admins myStoreFragment below stays null.
     */
    private SolutionFragment solutionFragment;
    private FragmentManager mFm;
    /**
     * The fragment now shown; switchFragment hides this one before showing another, so it must
     * match what is actually visible.
     */
    private BaseFragment mCurrentFragmen = null;
    /**
     * Index 0 tags the solution tab and index 1 the my-store tab; addFragment takes the index,
     * switchFragment the tag itself.
     */
    private String[] mFragmentTagList = {"solutionFragment", "myStoreFragment"};
    private MyStoreFragment myStoreFragment;

    /**
     * A type of 0 opens on the solution tab; any other value opens on the my-store tab, but only
     * for admins.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        mFm = getSupportFragmentManager();
        // Reusing a fragment already held under this tag avoids adding a second copy to the
        // container.
        solutionFragment = (SolutionFragment) mFm.findFragmentByTag(mFragmentTagList[0]);
        if (solutionFragment == null) {
            solutionFragment = SolutionFragment.newInstance();
        }
        // Default selection, replaced below when the my-store tab is opened instead.
        mCurrentFragmen = solutionFragment;
        // This one transaction adds every tab hidden and then shows exactly one, and it is
        // committed once at the end.
        FragmentTransaction transaction = mFm.beginTransaction();
        addFragment(solutionFragment, transaction, 0);



        // Non-admins lose the whole bottom bar, so they cannot switch tabs, and no my-store
        // fragment is created.
        if (Account.is_admin != 1) {
            storeBottomLl.setVisibility(View.GONE);
            storeBottomMyLl.setVisibility(View.GONE);
        } else {
            myStoreFragment = (MyStoreFragment) mFm.findFragmentByTag(mFragmentTagList[1]);
            if (myStoreFragment == null) {
                myStoreFragment = MyStoreFragment.newInstance();
            }
            addFragment(myStoreFragment, transaction, 1);
        }

        // The "type" extra defaults to 0, so an intent without it opens on the solution tab, as
        // does any type for a non-admin, who has no my-store tab.
        if (getIntent().getIntExtra("type", 0) == 0 || myStoreFragment == null) {
            transaction.show(solutionFragment);
        } else {
            // Repaints labels and icons to mark the my-store tab as selected, the same as the
            // my-store branch of onClick.
            transaction.show(myStoreFragment);
            mCurrentFragmen = myStoreFragment;
            storeBottomMyTv.setTextColor(getResources().getColor(R.color.colorAccent));
            storeBottomSolutionTv.setTextColor(getResources().getColor(R.color.three));
            storeBottomSolutionIv.setBackgroundResource(R.mipmap.solution_unchoose);
            storeBottomMyIv.setBackgroundResource(R.mipmap.order_my_choose);
        }

        // commitAllowingStateLoss still commits after the activity has saved its state, at the
        // risk of this change not surviving a restore.
        transaction.commitAllowingStateLoss();

        // Registering last matters because a pending sticky message is delivered during
        // register(), and onGetMessage needs myStoreFragment to be set by then.
        EventBus.getDefault().register(this);

    }

    @OnClick({R.id.store_bottom_solution_ll, R.id.store_bottom_my_ll})
    void onClick(View view) {
        // Each branch switches fragments, then gives the chosen tab the accent colour and "choose"
        // icon and the other tab R.color.three and the "unchoose" icon.
        switch (view.getId()) {
            case R.id.store_bottom_solution_ll:
                switchFragment(solutionFragment, mFragmentTagList[0]);
                storeBottomSolutionTv.setTextColor(getResources().getColor(R.color.colorAccent));
                storeBottomMyTv.setTextColor(getResources().getColor(R.color.three));
                storeBottomSolutionIv.setBackgroundResource(R.mipmap.solution_choose);
                storeBottomMyIv.setBackgroundResource(R.mipmap.order_my_unchoose);
                break;
            case R.id.store_bottom_my_ll:
                switchFragment(myStoreFragment, mFragmentTagList[1]);
                storeBottomMyTv.setTextColor(getResources().getColor(R.color.colorAccent));
                storeBottomSolutionTv.setTextColor(getResources().getColor(R.color.three));
                storeBottomSolutionIv.setBackgroundResource(R.mipmap.solution_unchoose);
                storeBottomMyIv.setBackgroundResource(R.mipmap.order_my_choose);

                break;
        }
    }


    //=================================fragment handle==============================================
    private void addFragment(BaseFragment fragment, FragmentTransaction transaction, int index) {
        // A fragment that is not yet added gets added under its tag and then hidden. One already
        // in the manager, such as a restored one, is only hidden, since adding it again would
        // throw.
        if (!fragment.isAdded()) {
            transaction.add(R.id.la_content_store, fragment, mFragmentTagList[index]).hide(fragment);
        } else {
            transaction.hide(fragment);
        }
    }

    void switchFragment(BaseFragment baseFragment, String fragmentTAG) {
        // Tapping the tab that is already shown does nothing.
        if (mCurrentFragmen != baseFragment) {

            FragmentTransaction transaction = mFm.beginTransaction();
            // The fragment is added lazily on its first switch if initWidget did not add it.
            if (!baseFragment.isAdded()) {
                transaction.hide(mCurrentFragmen).add(R.id.la_content_store, baseFragment, fragmentTAG).show(baseFragment);
            } else {
                transaction.hide(mCurrentFragmen).show(baseFragment);
            }
            mCurrentFragmen = baseFragment;
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register() call in initWidget, so a destroyed activity gets no more
        // messages.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because this is sticky, the last MessageWrap posted before registering and not yet handled
     * is delivered as soon as register() runs; once handled it is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)

    public void onGetMessage(MessageWrap wrap) {
        L.e("storeactivity====onGetMessage");
        // Without this removal, the same message would be delivered again to the next
        // StoreActivity that registers.
        EventBus.getDefault().removeStickyEvent(wrap);
        // Only these two messages trigger a refresh, and only when the my-store tab exists.
        if (wrap.message.equals("pay")||wrap.message.equals("cancelorder")) {
         if(myStoreFragment!=null){
             myStoreFragment.refresh();
         }
        }
    }


}
