/*
 * Binds the fragment_privacy_policy layout. inflate creates the tree and calls bind, which
 * resolves five TextViews, a SmartRefreshLayout and a LinearLayout by ID and passes them, with the
 * root, to the private constructor. A missing view stops bind with an exception, so each instance
 * has all seven fields set and never changes them.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_privacy_policy.xml. */
public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView ivClose;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView ivRefresh;
  @NonNull public final android.widget.TextView tvLogout;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final android.widget.LinearLayout ll;

  /**
   * Five parameters share the TextView type, so the argument order in bind must match this list
   * exactly; the compiler would not catch a swap.
   */
  private FragmentPrivacyPolicyBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView ivClose, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView ivRefresh, @NonNull android.widget.TextView tvLogout, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.LinearLayout ll) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivRefresh = ivRefresh;
    this.tvLogout = tvLogout;
    this.tvUrl = tvUrl;
    this.refreshLayout = refreshLayout;
    this.ll = ll;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the caller attaches getRoot wherever the layout is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is a separate addView so that bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search lets the break report the right view. If everything through
    // tvUrl is found but R.id.refreshLayout is missing, the message names refreshLayout and ll is
    // never searched.
    missingId: {
      id = R.id.ivClose;
      android.widget.TextView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) break missingId;
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.ivRefresh;
      android.widget.TextView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) break missingId;
      id = R.id.tvLogout;
      android.widget.TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) break missingId;
      id = R.id.tvUrl;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.refreshLayout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      // Runs only when all seven lookups succeeded; the cast requires a LinearLayout root.
      return new FragmentPrivacyPolicyBinding((android.widget.LinearLayout) rootView, ivClose, tvTitle, ivRefresh, tvLogout, tvUrl, refreshLayout, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the missing view's package:id/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
