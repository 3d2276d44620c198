/*
 * Binds CollectionActivity's views from a root view into the activity's fields and routes clicks
 * on four of them to the activity's onClick. The constructor does all lookups and listener wiring
 * at once, and unbind undoes it: it nulls the fields and detaches the listeners. unbind may run
 * only once per binding; a second call throws.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the next three view fields
   * serve the same purpose for the other clickable views.
   */
  private View view2131296673;

  private View view2131296372;

  private View view2131296382;

  private View view2131296375;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // The window's decor view is the root of the whole activity layout, so every id below is
    // searched across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    target.taobaoSearch = Utils.findRequiredViewAsType(source, R.id.taobao_search, "field 'taobaoSearch'", EditText.class);
    target.collectionCleanIv = Utils.findRequiredViewAsType(source, R.id.collection_clean_iv, "field 'collectionCleanIv'", ImageView.class);
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and handler in that error message.
    view = Utils.findRequiredView(source, R.id.collection_tv, "field 'collectionTv' and method 'onClick'");
    target.collectionTv = Utils.castView(view, R.id.collection_tv, "field 'collectionTv'", TextView.class);
    view2131296673 = view;
    // The debouncing listener drops further clicks until the first one has been handled, so a fast
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_chat_ll, "field 'collectionChatLl' and method 'onClick'");
    target.collectionChatLl = Utils.castView(view, R.id.collection_chat_ll, "field 'collectionChatLl'", LinearLayout.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_photo_ll, "field 'collectionPhotoLl' and method 'onClick'");
    target.collectionPhotoLl = Utils.castView(view, R.id.collection_photo_ll, "field 'collectionPhotoLl'", LinearLayout.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_file_ll, "field 'collectionFileLl' and method 'onClick'");
    target.collectionFileLl = Utils.castView(view, R.id.collection_file_ll, "field 'collectionFileLl'", LinearLayout.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list view has no click wiring, so only its field is assigned and it needs no entry in
    // unbind's listener cleanup.
    target.collectionRv = Utils.findRequiredViewAsType(source, R.id.collection_rv, "field 'collectionRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taobaoSearch = null;
    target.collectionCleanIv = null;
    target.collectionTv = null;
    target.collectionChatLl = null;
    target.collectionPhotoLl = null;
    target.collectionFileLl = null;
    target.collectionRv = null;

    // The anonymous listeners hold the activity, so they are detached here and the views no longer
    // keep it reachable.
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
  }
}
