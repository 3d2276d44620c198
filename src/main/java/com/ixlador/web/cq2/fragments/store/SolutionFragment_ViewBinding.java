/*
 * Butter Knife view binding for SolutionFragment. The constructor looks up the four annotated
 * views by id in the inflated layout and stores them in the fragment's fields. A missing view, or
 * one of the wrong type, makes the lookup throw. unbind clears those fields and the stored target.
 */
package com.ixlador.web.cq2.fragments.store;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SolutionFragment_ViewBinding implements Unbinder {
  private SolutionFragment target;

  @UiThread
  public SolutionFragment_ViewBinding(SolutionFragment target, View source) {
    this.target = target;

    target.solutionIndicator = Utils.findRequiredViewAsType(source, R.id.solution_indicator, "field 'solutionIndicator'", MagicIndicator.class);
    target.viewPagerSolution = Utils.findRequiredViewAsType(source, R.id.view_pager_solution, "field 'viewPagerSolution'", ViewPager.class);
    target.colleaguesSearchView = Utils.findRequiredView(source, R.id.colleagues_search_view, "field 'colleaguesSearchView'");
    target.colleaguesSearchViewLl = Utils.findRequiredViewAsType(source, R.id.colleagues_search_view_ll, "field 'colleaguesSearchViewLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionFragment target = this.target;
    // A second unbind finds target already null and throws. Clearing target first guarantees this
    // for every call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutionIndicator = null;
    target.viewPagerSolution = null;
    target.colleaguesSearchView = null;
    target.colleaguesSearchViewLl = null;
  }
}
