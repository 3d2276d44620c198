/*
 * Binds ColleaguesActivity's view fields to the views found under the given root and sends clicks
 * on four views to the activity's single onClick. Those four are the back icon, the close icon,
 * the search view and the add-member icon. The one-argument constructor searches the window's
 * decor view, so the activity's content must already be set. view1 to view4 keep the clickable
 * views in that order so unbind can detach their listeners. unbind nulls all fourteen bound fields
 * and may run only once.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ColleaguesActivity_ViewBinding implements Unbinder {
    private ColleaguesActivity target;
    private View view1;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public ColleaguesActivity_ViewBinding(ColleaguesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ColleaguesActivity_ViewBinding(final ColleaguesActivity target, View source) {
        this.target = target;

        View view;
        target.colleaguesRv = Utils.findRequiredViewAsType(source, R.id.colleagues_rv, "field 'colleaguesRv'", RecyclerView.class);
        // The field indexUserRv is bound to the view whose id is create_group_user_index_rv.
        target.indexUserRv = Utils.findRequiredViewAsType(source, R.id.create_group_user_index_rv, "field 'indexUserRv'", RecyclerView.class);
        target.colleaguesRvGroup = Utils.findRequiredViewAsType(source, R.id.colleagues_rv_group, "field 'colleaguesRvGroup'", RecyclerView.class);
        // Each clickable view is found once, cast for its field and given the listener, so a
        // missing view or a view of the wrong type throws here.
        view = Utils.findRequiredView(source, R.id.toolbar_back_iv, "field 'toolbarBackIv' and method 'onClick'");
        target.toolbarBackIv = Utils.castView(view, R.id.toolbar_back_iv, "field 'toolbarBackIv'", ImageView.class);
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_close_iv, "field 'toolbarCloseIv' and method 'onClick'");
        target.toolbarCloseIv = Utils.castView(view, R.id.toolbar_close_iv, "field 'toolbarCloseIv'", ImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.colleagues_search_view, "field 'colleaguesSearchView' and method 'onClick'");
        // colleaguesSearchView is stored as a plain View without a cast, so its layout type can be
        // any View.
        target.colleaguesSearchView = view;
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.colleaguesMemberList = Utils.findRequiredViewAsType(source, R.id.colleagues_member_list, "field 'colleaguesMemberList'", RelativeLayout.class);
        target.colleaguesMemberBg = Utils.findRequiredViewAsType(source, R.id.colleagues_member_bg, "field 'colleaguesMemberBg'", ImageView.class);
        // addMemberIv comes from the contact_list_add_iv id, and it is the fourth view whose
        // clicks go to onClick.
        view = Utils.findRequiredView(source, R.id.contact_list_add_iv, "field 'addMemberIv' and method 'onClick'");
        target.addMemberIv = Utils.castView(view, R.id.contact_list_add_iv, "field 'addMemberIv'", ImageView.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining fields are display-only and get no listener.
        target.contain_nt = Utils.findRequiredViewAsType(source, R.id.contain_nest, "field 'contain_nt'", NestedScrollView.class);
        target.section_header_rl = Utils.findRequiredViewAsType(source, R.id.section_rl, "field 'section_header_rl'", RelativeLayout.class);
        target.section_title = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'section_title'", TextView.class);
        target.letterView = Utils.findRequiredViewAsType(source, R.id.let_view, "field 'letterView'", LetterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColleaguesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the null check.
        this.target = null;

        target.colleaguesRv = null;
        target.indexUserRv = null;
        target.colleaguesRvGroup = null;
        target.toolbarBackIv = null;
        target.toolbarCloseIv = null;
        target.toolbar = null;
        target.colleaguesSearchView = null;
        target.colleaguesMemberList = null;
        target.colleaguesMemberBg = null;
        target.addMemberIv = null;
        target.contain_nt = null;
        target.section_header_rl = null;
        target.section_title = null;
        target.letterView = null;

        // Detaching the listeners stops clicks on the kept views from reaching the activity after
        // unbinding.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
