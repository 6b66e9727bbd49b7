/*
 * Binds the fragment_review layout to seven required children under a LinearLayout root. inflate
 * builds the tree and passes its root to bind. bind looks each id up in declaration order and
 * stops at the first one missing, throwing with that id's resource name. Otherwise it hands all
 * seven views to the private constructor, so every instance is complete.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvovia.R;

/** Hand-written in the ViewBinding generator's shape for layout/fragment_review.xml. */
public final class FragmentReviewBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView reloadView;
  /**
   * Typed as plain View, so any view class with this id passes the lookup; the same holds for
   * extraHiddenView.
   */
  @NonNull public final android.view.View defaultHiddenView;
  @NonNull public final android.view.View extraHiddenView;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final android.widget.LinearLayout ll;

  private FragmentReviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView ivBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView reloadView, @NonNull android.view.View defaultHiddenView, @NonNull android.view.View extraHiddenView, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.LinearLayout ll) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.reloadView = reloadView;
    this.defaultHiddenView = defaultHiddenView;
    this.extraHiddenView = extraHiddenView;
    this.refreshLayout = refreshLayout;
    this.ll = ll;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, provides layout params only; the root joins it through addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewBinding bind(@NonNull View rootView) {
    // Assigned before each search so the throw below can report which lookup failed.
    int id;
    missingId: {
      // Order matters when several views are missing: if tvTitle and ll are both absent, the break
      // at tvTitle fires first and the message names tvTitle, not ll.
      id = R.id.ivBack;
      android.widget.TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.reloadView;
      android.widget.TextView reloadView = ViewBindings.findChildViewById(rootView, id);
      if (reloadView == null) break missingId;
      id = R.id.defaultHiddenView;
      android.view.View defaultHiddenView = ViewBindings.findChildViewById(rootView, id);
      if (defaultHiddenView == null) break missingId;
      id = R.id.extraHiddenView;
      android.view.View extraHiddenView = ViewBindings.findChildViewById(rootView, id);
      if (extraHiddenView == null) break missingId;
      id = R.id.refreshLayout;
      // The generic lookup casts here; a view of another class with this id throws
      // ClassCastException instead of reaching the missing-id path.
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      // All seven children were found, so only the root cast to LinearLayout can still fail.
      return new FragmentReviewBinding((android.widget.LinearLayout) rootView, ivBack, tvTitle, reloadView, defaultHiddenView, extraHiddenView, refreshLayout, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
