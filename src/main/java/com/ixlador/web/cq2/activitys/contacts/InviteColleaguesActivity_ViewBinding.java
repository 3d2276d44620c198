/*
 * Connects InviteColleaguesActivity to its layout: the two-argument constructor looks up each
 * required view by id in the source view and assigns it to the activity's fields, then attaches
 * click listeners to the copy, refresh, share and help views, all forwarding to the activity's
 * single onClick. The one-argument constructor uses the window's decor view as the source. The
 * four view fields keep the clickable views so unbind can remove their listeners; unbind clears
 * the target first and then nulls each field, so a second call throws IllegalStateException.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class InviteColleaguesActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on this.
     */
    private InviteColleaguesActivity target;

    /**
     * Clickable views kept only so unbind can detach their listeners.
     */
    private View view7f0901cc;
    private View view7f090563;
    private View view7f0905ca;
    private View view7f0902b3;

    @UiThread
    public InviteColleaguesActivity_ViewBinding(InviteColleaguesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteColleaguesActivity_ViewBinding(final InviteColleaguesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view has another type, so a mismatched layout fails here at bind time.
        target.qrImageV = Utils.findRequiredViewAsType(source, R.id.company_qr_iv, "field 'qrImageV'", ImageView.class);
        target.company_nameTv = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'company_nameTv'", TextView.class);
        target.team_codeTv = Utils.findRequiredViewAsType(source, R.id.team_code_tv, "field 'team_codeTv'", TextView.class);
        target.exipre_timeTv = Utils.findRequiredViewAsType(source, R.id.exipre_time_tv, "field 'exipre_timeTv'", TextView.class);
        target.topBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'topBg'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.copy_tv, "method 'onClick'");
        view7f0901cc = view;
        // The debouncing listener ignores a second click arriving before the first has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_tv, "method 'onClick'");
        view7f090563 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_tv, "method 'onClick'");
        view7f0905ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.help_ll, "method 'onClick'");
        view7f0902b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteColleaguesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call hits the exception above.
        this.target = null;

        target.qrImageV = null;
        target.company_nameTv = null;
        target.team_codeTv = null;
        target.exipre_timeTv = null;
        target.topBg = null;
        target.scrollView = null;

        view7f0901cc.setOnClickListener(null);
        view7f0901cc = null;
        view7f090563.setOnClickListener(null);
        view7f090563 = null;
        view7f0905ca.setOnClickListener(null);
        view7f0905ca = null;
        view7f0902b3.setOnClickListener(null);
        view7f0902b3 = null;
    }
}
