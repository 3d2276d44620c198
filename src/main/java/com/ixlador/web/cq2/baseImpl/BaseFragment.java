/*
 * Base fragment that hosts a presenter, keeps its root view across view re-creation, and offers
 * dialog helpers like the base activity's for presenters to call. It gives subclasses a one-time
 * lazy load: firstLoad runs the first time the fragment is both created and visible, whether
 * visibility arrives through setUserVisibleHint or through onResume. Subscriptions collected with
 * addDisposable are disposed in onDestroy. The host activity asks each fragment's onBackPressed
 * before handling the back key itself.
 */
package com.ixlador.web.cq2.baseImpl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import boby.com.common.dialog.TipDialog;
import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.mvpbase.BaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected P presenter;
    protected View mRoot;
    protected Unbinder mRootUnBinder;
    protected Context context;
    private TipDialog loadDialog;
    private CompositeDisposable mCompositeDisposable;

//  可见性问题
    private boolean isViewCreate = false;
    /**
     * Holds the last value passed to setUserVisibleHint; onResume uses it to decide whether the
     * fragment counts as visible.
     */
    private boolean isViewVisible = false;
    /**
     * 是否第一次加载数据
     */
    private boolean isFirst = true;
    protected boolean mIsFirstInitData = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initArgs runs before context is assigned, so overrides cannot use that field.
        initArgs(getArguments());
        this.context = context;
    }

    protected void initArgs(Bundle bundle) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated and bound once per fragment instance and reused on later
        // onCreateView calls.
        if (mRoot == null) {
            View root = inflater.inflate(getContentLayoutId(), container, false);
            initWidget(root);
            this.mRoot = root;
        } else {
            // A reused root may still sit in its old container. A view can have only one parent,
            // so it is removed before being returned.
            if (mRoot.getParent() != null) {
                ((ViewGroup) mRoot.getParent()).removeView(mRoot);
            }
        }
        return mRoot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before any view exists, and detached in
        // onDestroyView.
        presenter = initPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready so a later visible hint can trigger the lazy load. initData runs
        // each time this callback runs.
        isViewCreate   = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewVisible = isVisibleToUser;
        // Acts only once the view is ready. A hint that arrives earlier is kept in isViewVisible
        // and acted on in onResume.
        if (isVisibleToUser && isViewCreate) {
            visibleToUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewVisible) {
            visibleToUser();
        }
    }
    protected void visibleToUser() {
        // isFirst is never reset, so firstLoad runs at most once per fragment instance even if its
        // view is rebuilt.
        if (isFirst) {
            firstLoad();
            isFirst = false;
        }
    }

    protected void firstLoad() {

    }

    @Override
    public void onDestroyView() {
        if (presenter!=null) {
            presenter.detach();
        }
        // Reset so that visible hints before the next onActivityCreated do not trigger loading on
        // a destroyed view.
        isViewCreate = false;
        super.onDestroyView();
    }


    @LayoutRes
    protected abstract int getContentLayoutId();

    protected void initWidget(View root) {
        mRootUnBinder = ButterKnife.bind(this, root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unDisposable();
    }


    //初始化数据
    protected void initData() {
    }

    //初始化P
    public abstract P initPresenter();

    @Override
    public void dismissLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (loadDialog == null) {
            loadDialog = new TipDialog.Builder(getContext()).setIconType(1).setTipWord(msg).create();
        } else {
            loadDialog.setMessage(msg);
        }
        loadDialog.show();
    }

    @Override
    public void showTipDialog(String msg) {
        dismissLoadingDialog();
        final TipDialog failDia = new TipDialog.Builder(getContext()).setTipWord(msg).setIconType(4).create();
        failDia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null)
                    failDia.dismiss();
            }
        }, 1200);
    }
    public void showTipLongDialog(String msg) {
        dismissLoadingDialog();
        final TipDialog failDia = new TipDialog.Builder(getContext()).setTipWord(msg).setIconType(4).create();
        failDia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null)
                    failDia.dismiss();
            }
        }, 2400);
    }

    @Override
    public void showErrorDialog(int code, String errorMsg) {
        dismissLoadingDialog();
        // Checks in order for a detached fragment, then for messages containing java or longer
        // than 30 characters, then for the please-log-in-first text. Any of these shows no dialog.
        if (getContext()==null)
            return;
        if (errorMsg.contains("java") || errorMsg.length() > 30) {
            return;
        }
        if (errorMsg.contains("请先登陆")) {
            return;
        }
        final TipDialog failDia = new TipDialog.Builder(getContext()).setTipWord(errorMsg).setIconType(3).create();
        failDia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null)
                    failDia.dismiss();
            }
        }, 1200);
    }

    @Override
    public void showSuccess(final Action action, String msg) {
        dismissLoadingDialog();
        final TipDialog succeed = new TipDialog.Builder(getContext()).setTipWord(msg).setIconType(2).create();
        succeed.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The action runs after 1200 ms, even when the fragment has been detached.
                if (getContext() != null)
                    succeed.dismiss();
                if (action != null) {
                    action.call();
                }
            }
        }, 1200);
    }

    @Override
    public void showSuccess(String msg) {
        showSuccess(null, msg);
    }

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Return true to consume the back key; BaseActivity then stops checking other fragments and
     * skips its own back handling.
     */
    public boolean onBackPressed() {
        return false;
    }
}
