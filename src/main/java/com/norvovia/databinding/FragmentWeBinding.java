/*
 * Gives typed, non-null access to the views of the fragment_we layout. inflate produces the view
 * tree and passes its root to bind. bind finds ten required descendants in order and throws a
 * NullPointerException with the first missing id's name; otherwise it builds the instance through
 * the private constructor. Unlike FragmentTbsWeBinding it holds no WebView field, and ll is a
 * LinearLayout found by id ll.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_we.xml. */
public final class FragmentWeBinding implements ViewBinding {
  /**
   * Returned by getRoot and never null, since bind casts the view it was given.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.RelativeLayout rlTop;
  @NonNull public final android.widget.ImageView btnBack;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView btnShopSwitch;
  @NonNull public final android.widget.ImageView btnScan;
  @NonNull public final android.widget.ImageView btnRefresh;
  @NonNull public final android.widget.ImageView btnSettings;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  /**
   * Last in lookup order, so a missing ll is only reported once the nine earlier ids have all been
   * found.
   */
  @NonNull public final android.widget.LinearLayout ll;

  private FragmentWeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout rlTop, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView btnShopSwitch, @NonNull android.widget.ImageView btnScan, @NonNull android.widget.ImageView btnRefresh, @NonNull android.widget.ImageView btnSettings, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.LinearLayout ll) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnShopSwitch = btnShopSwitch;
    this.btnScan = btnScan;
    this.btnRefresh = btnRefresh;
    this.btnSettings = btnSettings;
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
  public static FragmentWeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored, so adding getRoot to a container
    // later gives it that container's default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_we, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeBinding bind(@NonNull View rootView) {
    int id;
    // The order of these lookups decides which id gets reported when several are absent. For
    // example, with both btn_scan and tv_url gone, the message names btn_scan.
    missingId: {
      id = R.id.rl_top;
      android.widget.RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) break missingId;
      id = R.id.btn_back;
      android.widget.ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.btn_shop_switch;
      android.widget.ImageView btnShopSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnShopSwitch == null) break missingId;
      id = R.id.btn_scan;
      android.widget.ImageView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) break missingId;
      id = R.id.btn_refresh;
      android.widget.ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) break missingId;
      id = R.id.btn_settings;
      android.widget.ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      // rootView is cast only here, after all lookups, so a non-LinearLayout root fails with
      // ClassCastException rather than the missing-id error.
      return new FragmentWeBinding((android.widget.LinearLayout) rootView, rlTop, btnBack, tvTitle, btnShopSwitch, btnScan, btnRefresh, btnSettings, tvUrl, refreshLayout, ll);
    }
    // getResourceName gives the package:type/entry form, so the message is readable without
    // looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
