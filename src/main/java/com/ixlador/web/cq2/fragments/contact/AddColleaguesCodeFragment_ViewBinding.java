/*
 * Butter Knife binding for AddColleaguesCodeFragment. The constructor looks up each view by id in
 * the source view, assigns it to the fragment's fields, and attaches debounced click listeners to
 * the two refresh buttons that forward to onClick. It keeps references to those two buttons so
 * that unbind can detach their listeners. unbind clears every field it set, and it can succeed
 * only once for each binding.
 */
package com.ixlador.web.cq2.fragments.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class AddColleaguesCodeFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which is how a second unbind call is detected.
   */
  private AddColleaguesCodeFragment target;

  /**
   * This is the bottom_refresh button, kept so that unbind can remove its listener.
   */
  private View view2131296406;

  /**
   * This is the qr_bottom_refresh button, kept for the same reason.
   */
  private View view2131297592;

  @UiThread
  public AddColleaguesCodeFragment_ViewBinding(final AddColleaguesCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error that quotes the given description if the id is missing or
    // the view has a different type.
    target.codeLL = Utils.findRequiredViewAsType(source, R.id.code_bg, "field 'codeLL'", LinearLayout.class);
    target.bottomTx = Utils.findRequiredViewAsType(source, R.id.bottom_tx, "field 'bottomTx'", TextView.class);
    target.teamCodeTx = Utils.findRequiredViewAsType(source, R.id.team_code, "field 'teamCodeTx'", TextView.class);
    target.top_rl = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_rl'", RelativeLayout.class);
    target.companyIv = Utils.findRequiredViewAsType(source, R.id.company_iv, "field 'companyIv'", ImageView.class);
    target.companyNameTx = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameTx'", TextView.class);
    target.companyDesc = Utils.findRequiredViewAsType(source, R.id.compang_desc, "field 'companyDesc'", TextView.class);
    target.qrcodeLL = Utils.findRequiredViewAsType(source, R.id.qrcode_bg, "field 'qrcodeLL'", LinearLayout.class);
    target.qr_companyIv = Utils.findRequiredViewAsType(source, R.id.qr_company_iv, "field 'qr_companyIv'", ImageView.class);
    target.qr_companyName = Utils.findRequiredViewAsType(source, R.id.qr_company_tx, "field 'qr_companyName'", TextView.class);
    target.inviteIv = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteIv'", ImageView.class);
    target.qrBottom_LL = Utils.findRequiredViewAsType(source, R.id.qr_bottom_ll, "field 'qrBottom_LL'", LinearLayout.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    target.qrBottomTx = Utils.findRequiredViewAsType(source, R.id.qr_bottom_tx, "field 'qrBottomTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_refresh, "method 'onClick'");
    view2131296406 = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_bottom_refresh, "method 'onClick'");
    view2131297592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddColleaguesCodeFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeLL = null;
    target.bottomTx = null;
    target.teamCodeTx = null;
    target.top_rl = null;
    target.companyIv = null;
    target.companyNameTx = null;
    target.companyDesc = null;
    target.qrcodeLL = null;
    target.qr_companyIv = null;
    target.qr_companyName = null;
    target.inviteIv = null;
    target.qrBottom_LL = null;
    target.bottom_ll = null;
    target.qrBottomTx = null;

    // Removing the listeners stops the buttons from holding a reference to the fragment through
    // the anonymous classes.
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131297592.setOnClickListener(null);
    view2131297592 = null;
  }
}
