/*
 * Connects CreateContactActivity's annotated fields to views in its layout and routes clicks on
 * the save, type and level views to its onClick. The constructor looks up each view by id, casts
 * it to the field's type and assigns it. The three clickable views are also kept here so that
 * unbind can detach their listeners. unbind may be called only once; it clears the activity's view
 * fields and the listeners so that nothing reaches the views after teardown.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CreateContactActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private CreateContactActivity target;

  /**
   * Kept only so unbind can remove the listeners from these three views.
   */
  private View saveTvView;

  private View typeEtView;

  private View levelEtView;

  @UiThread
  public CreateContactActivity_ViewBinding(CreateContactActivity target) {
    // Uses the window's decor view as the root, so each id is searched for across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateContactActivity_ViewBinding(final CreateContactActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is missing from source, naming both the field and the
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.create_contact_save_tv, "field 'createContactSaveTv' and method 'onClick'");
    target.createContactSaveTv = Utils.castView(view, R.id.create_contact_save_tv, "field 'createContactSaveTv'", TextView.class);
    saveTvView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before it re-enables itself.
    // It then passes the view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click binding are found and cast in a single call.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.createContactNameEt = Utils.findRequiredViewAsType(source, R.id.create_contact_name_et, "field 'createContactNameEt'", EditText.class);
    target.createContactPhoneEt = Utils.findRequiredViewAsType(source, R.id.create_contact_phone_et, "field 'createContactPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.create_contact_type_et, "field 'createContactTypeEt' and method 'onClick'");
    target.createContactTypeEt = Utils.castView(view, R.id.create_contact_type_et, "field 'createContactTypeEt'", TextView.class);
    typeEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_contact_level_et, "field 'createContactLevelEt' and method 'onClick'");
    target.createContactLevelEt = Utils.castView(view, R.id.create_contact_level_et, "field 'createContactLevelEt'", TextView.class);
    levelEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.createContactCompanyEt = Utils.findRequiredViewAsType(source, R.id.create_contact_company_et, "field 'createContactCompanyEt'", EditText.class);
    target.createContactDepartmentEt = Utils.findRequiredViewAsType(source, R.id.create_contact_department_et, "field 'createContactDepartmentEt'", EditText.class);
    target.createContactPositionEt = Utils.findRequiredViewAsType(source, R.id.create_contact_position_et, "field 'createContactPositionEt'", EditText.class);
    target.createContactEmailEt = Utils.findRequiredViewAsType(source, R.id.create_contact_email_et, "field 'createContactEmailEt'", EditText.class);
    target.createContactLoctionEt = Utils.findRequiredViewAsType(source, R.id.create_contact_loction_et, "field 'createContactLoctionEt'", EditText.class);
    target.createContactRemarksEt = Utils.findRequiredViewAsType(source, R.id.create_contact_remarks_et, "field 'createContactRemarksEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateContactActivity target = this.target;
    // A second unbind call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even though the fields below are still
    // being reset.
    this.target = null;

    target.createContactSaveTv = null;
    target.toolbar = null;
    target.createContactNameEt = null;
    target.createContactPhoneEt = null;
    target.createContactTypeEt = null;
    target.createContactLevelEt = null;
    target.createContactCompanyEt = null;
    target.createContactDepartmentEt = null;
    target.createContactPositionEt = null;
    target.createContactEmailEt = null;
    target.createContactLoctionEt = null;
    target.createContactRemarksEt = null;

    // The listeners are removed so the views no longer call into the activity.
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    typeEtView.setOnClickListener(null);
    typeEtView = null;
    levelEtView.setOnClickListener(null);
    levelEtView = null;
  }
}
