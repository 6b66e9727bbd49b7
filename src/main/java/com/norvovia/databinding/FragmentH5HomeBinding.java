/*
 * Binds layout/fragment_h5_home.xml to eleven child views under a LinearLayout root: a
 * RelativeLayout rlTop, six ImageViews, two TextViews, a SmartRefreshLayout and a LinearLayout ll.
 * Both inflate overloads build the tree and pass it to bind, which looks up the children in field
 * order and constructs the binding only when all eleven are present, otherwise throwing
 * NullPointerException with the first missing id's resource name.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_h5_home.xml. */
public final class FragmentH5HomeBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Like every field, set from a lookup in rootView's descendants; nesting depth in the XML does
   * not matter because findChildViewById searches the whole subtree.
   */
  @NonNull public final android.widget.RelativeLayout rlTop;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView ivSwitchLive;
  @NonNull public final android.widget.ImageView ivScan;
  @NonNull public final android.widget.ImageView ivHome;
  @NonNull public final android.widget.ImageView ivSetting;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final android.widget.LinearLayout ll;
  @NonNull public final android.widget.ImageView ivMallEmpty;

  private FragmentH5HomeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout rlTop, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ivSwitchLive, @NonNull android.widget.ImageView ivScan, @NonNull android.widget.ImageView ivHome, @NonNull android.widget.ImageView ivSetting, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.LinearLayout ll, @NonNull android.widget.ImageView ivMallEmpty) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivSwitchLive = ivSwitchLive;
    this.ivScan = ivScan;
    this.ivHome = ivHome;
    this.ivSetting = ivSetting;
    this.tvUrl = tvUrl;
    this.refreshLayout = refreshLayout;
    this.ll = ll;
    this.ivMallEmpty = ivMallEmpty;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentH5HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentH5HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent shape the root's layout params while
    // attaching stays under the explicit addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_h5_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentH5HomeBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups share one labeled block so any null exits straight to the error code after
    // it, skipping the constructor.
    missingId: {
      // ids are snake_case while fields are camelCase, e.g. R.id.iv_switch_live feeds
      // ivSwitchLive.
      id = R.id.rl_top;
      android.widget.RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) break missingId;
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.iv_switch_live;
      android.widget.ImageView ivSwitchLive = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchLive == null) break missingId;
      id = R.id.iv_scan;
      android.widget.ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) break missingId;
      id = R.id.iv_home;
      android.widget.ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) break missingId;
      id = R.id.iv_setting;
      android.widget.ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      // refresh_layout is checked before ll and iv_mall_empty, so with all three absent only
      // refresh_layout is reported.
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      id = R.id.iv_mall_empty;
      android.widget.ImageView ivMallEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivMallEmpty == null) break missingId;
      // Argument order must match the constructor's parameter list; the cast needs rootView to be
      // a LinearLayout.
      return new FragmentH5HomeBinding((android.widget.LinearLayout) rootView, rlTop, ivBack, tvTitle, ivSwitchLive, ivScan, ivHome, ivSetting, tvUrl, refreshLayout, ll, ivMallEmpty);
    }
    // Example: if only iv_mall_empty is missing, ten lookups pass and id is R.id.iv_mall_empty
    // when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
