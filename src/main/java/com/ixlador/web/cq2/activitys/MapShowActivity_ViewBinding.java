/*
 * Binds MapShowActivity's views by ID into its fields and routes taps on location_iv to its
 * onClick, then undoes both in unbind. The one-argument constructor searches the window's decor
 * view, so the content layout must already be set when it runs.
 */
package com.ixlador.web.cq2.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ixlador.web.cq2.R;

public class MapShowActivity_ViewBinding implements Unbinder {
    private MapShowActivity target;

    /**
     * Holds the clicked view so that unbind can detach its listener.
     */
    private View view2131297201;

    @UiThread
    public MapShowActivity_ViewBinding(MapShowActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public MapShowActivity_ViewBinding(final MapShowActivity target, View view) {
        this.target= target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mapSearchEt = Utils.findRequiredViewAsType(view,R.id.map_search_et,"field 'mapSearchEt'",EditText.class);
        target.collectionCleanIv = Utils.findRequiredViewAsType(view,R.id.collection_clean_iv,"field 'collectionCleanIv'",ImageView.class);
        target.mapRv = Utils.findRequiredViewAsType(view,R.id.map_rv,"field 'mapRv'",RecyclerView.class);
        target.mMapView = Utils.findRequiredViewAsType(view,R.id.mapview,"field 'mMapView'",MapView.class);

        view2131297201 = Utils.findRequiredView(view,R.id.location_iv,"method 'onClick'");
        // The debouncing listener drops rapid repeat taps, so a burst of taps calls onClick only
        // once.
        view2131297201.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MapShowActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target==null)throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mapSearchEt = null;
        target.collectionCleanIv = null;
        target.mapRv = null;
        // After unbind, mMapView is null, so MyLocationListener ignores any later fixes.
        target.mMapView = null;

        view2131297201.setOnClickListener(null);
        view2131297201 = null;
    }
}
