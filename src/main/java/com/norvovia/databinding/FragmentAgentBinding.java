/*
 * Binds layout/fragment_agent.xml to eight typed child views (four ImageViews, two TextViews, a
 * SmartRefreshLayout and a LinearLayout ll) under a LinearLayout root. inflate creates the tree
 * and delegates to bind, which resolves the children one by one by id and builds the binding only
 * when all eight are present; otherwise it throws NullPointerException naming the first absent id.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_agent.xml. */
public final class FragmentAgentBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.ImageView ivClose;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView ivRefresh;
  @NonNull public final android.widget.ImageView ivLogout;
  @NonNull public final android.widget.TextView tvUrl;
  /**
   * Declared with the SmartRefreshLayout class itself, so the view found under R.id.refresh_layout
   * must be that class or a subclass.
   */
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final android.widget.LinearLayout ll;

  private FragmentAgentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ivRefresh, @NonNull android.widget.ImageView ivLogout, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.LinearLayout ll) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivRefresh = ivRefresh;
    this.ivLogout = ivLogout;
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
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is supplied only for layout-param generation; attaching is done by the addView call
    // below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentBinding bind(@NonNull View rootView) {
    int id;
    // Field names are camelCase but the ids are snake_case, so R.id.iv_back backs ivBack and so
    // on; renaming an id in the XML means changing its line here.
    missingId: {
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.iv_close;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.iv_refresh;
      android.widget.ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) break missingId;
      id = R.id.iv_logout;
      android.widget.ImageView ivLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivLogout == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      // The checks run in a fixed order, so if both refresh_layout and ll were missing, only
      // refresh_layout would be reported.
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      // Constructor argument order matches field order; rootView must be a LinearLayout for this
      // cast.
      return new FragmentAgentBinding((android.widget.LinearLayout) rootView, ivBack, ivClose, tvTitle, ivRefresh, ivLogout, tvUrl, refreshLayout, ll);
    }
    // Example: a layout lacking iv_logout reaches here with id set to R.id.iv_logout after the
    // first four lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
