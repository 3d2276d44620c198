/*
 * Puts the views of CloudAuthorityActivity's layout into the activity's fields and sends clicks on
 * four of them to the activity's single onClick method. unbind later reverses all of this. The
 * one-argument constructor passes the window's decor view as the search root, so the activity's
 * layout must already be set. Every lookup is required: a missing id or a view of the wrong class
 * makes construction fail, so no field is left null. unbind works once per instance. It clears the
 * activity's fields and the stored clickable views, and a second call throws.
 */
package com.ixlador.web.cq2.activitys.document;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CloudAuthorityActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set to null by unbind; that null also marks the bindings as already
     * cleared.
     */
    private CloudAuthorityActivity target;

    /**
     * Views that received click listeners are kept here so unbind can detach those listeners after
     * the activity's own fields have been nulled.
     */
    private View cloudAuthorityButtonView;
    private View cloudAuthoritySeeRlView;
    private View cloudAuthorityDeleteRlView;
    private View cloudAuthorityDownloadRlView;

    @UiThread
    public CloudAuthorityActivity_ViewBinding(CloudAuthorityActivity target) {
        // Searches the whole window hierarchy, so it must run after setContentView or every
        // required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudAuthorityActivity_ViewBinding(final CloudAuthorityActivity target, View source) {
        this.target = target;

        // The string argument only names the field in the error raised when the id is absent or
        // the view is not a TextView.
        target.updateTv = Utils.findRequiredViewAsType(source, R.id.update_tv, "field 'updateTv'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.cloudAuthorityIconIv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_icon_iv, "field 'cloudAuthorityIconIv'", ImageView.class);
        target.cloudAuthorityNameTv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_name_tv, "field 'cloudAuthorityNameTv'", TextView.class);
        target.cloudAuthorityPeopleNameTv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_people_name_tv, "field 'cloudAuthorityPeopleNameTv'", TextView.class);
        target.cloudAuthoritySeeIv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_see_iv, "field 'cloudAuthoritySeeIv'", ImageView.class);
        target.cloudAuthoritySeeRv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_see_rv, "field 'cloudAuthoritySeeRv'", RecyclerView.class);
        target.cloudAuthorityDeleteIv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_delete_iv, "field 'cloudAuthorityDeleteIv'", ImageView.class);
        target.cloudAuthorityDeleteRv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_delete_rv, "field 'cloudAuthorityDeleteRv'", RecyclerView.class);
        target.cloudAuthorityDownloadIv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_download_iv, "field 'cloudAuthorityDownloadIv'", ImageView.class);
        target.cloudAuthorityDownloadRv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_download_rv, "field 'cloudAuthorityDownloadRv'", RecyclerView.class);
        View view;
        // Clickable views are first looked up without a type, so the same View object can be cast
        // into the activity field and also kept locally for listener removal.
        view = Utils.findRequiredView(source, R.id.cloud_authority_button, "field 'cloudAuthorityButton' and method 'onClick'");
        target.cloudAuthorityButton = Utils.castView(view, R.id.cloud_authority_button, "field 'cloudAuthorityButton'", Button.class);
        cloudAuthorityButtonView = view;
        // All four listeners forward to the same onClick, which must tell the sources apart by the
        // view it receives. The debouncing base class drops rapid repeat clicks before doClick
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cloud_authority_see_rl, "field 'cloudAuthoritySeeRl' and method 'onClick'");
        target.cloudAuthoritySeeRl = Utils.castView(view, R.id.cloud_authority_see_rl, "field 'cloudAuthoritySeeRl'", RelativeLayout.class);
        cloudAuthoritySeeRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cloud_authority_delete_rl, "field 'cloudAuthorityDeleteRl' and method 'onClick'");
        target.cloudAuthorityDeleteRl = Utils.castView(view, R.id.cloud_authority_delete_rl, "field 'cloudAuthorityDeleteRl'", RelativeLayout.class);
        cloudAuthorityDeleteRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cloud_authority_download_rl, "field 'cloudAuthorityDownloadRl' and method 'onClick'");
        target.cloudAuthorityDownloadRl = Utils.castView(view, R.id.cloud_authority_download_rl, "field 'cloudAuthorityDownloadRl'", RelativeLayout.class);
        cloudAuthorityDownloadRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Lookup order is free because each view is found on its own in source; these text views
        // just follow the clickable rows.
        target.cloudAuthoritySeeTv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_see_tv, "field 'cloudAuthoritySeeTv'", TextView.class);
        target.cloudAuthorityDeleteTv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_delete_tv, "field 'cloudAuthorityDeleteTv'", TextView.class);
        target.cloudAuthorityDownloadTv = Utils.findRequiredViewAsType(source, R.id.cloud_authority_download_tv, "field 'cloudAuthorityDownloadTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the field be cleared at once while the activity is still
        // reachable for nulling its view fields below.
        CloudAuthorityActivity target = this.target;
        // A null target means unbind already ran. Failing here gives a clear error instead of a
        // NullPointerException on the already-nulled listener views below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to the layout's views; any later use
        // of them inside the activity sees null.
        target.updateTv = null;
        target.toolbar = null;
        target.cloudAuthorityIconIv = null;
        target.cloudAuthorityNameTv = null;
        target.cloudAuthorityPeopleNameTv = null;
        target.cloudAuthoritySeeIv = null;
        target.cloudAuthoritySeeRv = null;
        target.cloudAuthorityDeleteIv = null;
        target.cloudAuthorityDeleteRv = null;
        target.cloudAuthorityDownloadIv = null;
        target.cloudAuthorityDownloadRv = null;
        target.cloudAuthorityButton = null;
        target.cloudAuthoritySeeRl = null;
        target.cloudAuthorityDeleteRl = null;
        target.cloudAuthorityDownloadRl = null;
        target.cloudAuthoritySeeTv = null;
        target.cloudAuthorityDeleteTv = null;
        target.cloudAuthorityDownloadTv = null;

        // Removing each listener drops the anonymous listener that holds the activity, and then
        // the stored view reference is released.
        cloudAuthorityButtonView.setOnClickListener(null);
        cloudAuthorityButtonView = null;
        cloudAuthoritySeeRlView.setOnClickListener(null);
        cloudAuthoritySeeRlView = null;
        cloudAuthorityDeleteRlView.setOnClickListener(null);
        cloudAuthorityDeleteRlView = null;
        cloudAuthorityDownloadRlView.setOnClickListener(null);
        cloudAuthorityDownloadRlView = null;
    }
}
