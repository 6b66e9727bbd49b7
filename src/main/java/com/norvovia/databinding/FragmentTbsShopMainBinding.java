/*
 * Gives typed, non-null access to the views of the fragment_tbs_shop_main layout. Both inflate
 * overloads inflate the layout and pass its root to bind, which looks up ten required descendants
 * by id in a fixed order and hands them to the private constructor. The first id not found ends
 * the lookup with a NullPointerException naming it, so any returned binding has every field set,
 * and all fields are final and assigned once.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_tbs_shop_main.xml. */
public final class FragmentTbsShopMainBinding implements ViewBinding {
  /**
   * Same view that bind received, cast to LinearLayout, and exposed only through getRoot.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.RelativeLayout rlTop;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView ivSwitch;
  @NonNull public final android.widget.ImageView ivScan;
  @NonNull public final android.widget.ImageView ivMall;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  /**
   * Declared as the WebView from com.tencent.smtt.sdk, not android.webkit.WebView, so calls on it
   * go through that SDK's API.
   */
  @NonNull public final com.tencent.smtt.sdk.WebView webView;
  @NonNull public final android.widget.ImageView ivEmpty;

  /**
   * Private so instances come only from bind, after every argument has been found.
   */
  private FragmentTbsShopMainBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout rlTop, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ivSwitch, @NonNull android.widget.ImageView ivScan, @NonNull android.widget.ImageView ivMall, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull com.tencent.smtt.sdk.WebView webView, @NonNull android.widget.ImageView ivEmpty) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivSwitch = ivSwitch;
    this.ivScan = ivScan;
    this.ivMall = ivMall;
    this.tvUrl = tvUrl;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
    this.ivEmpty = ivEmpty;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTbsShopMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the root element's layout_ attributes, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTbsShopMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view below keeps the parent's layout params while
    // sending every path through bind. If attachToParent is true with a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_tbs_shop_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTbsShopMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the one that failed.
    // findChildViewById searches only below rootView, never rootView itself.
    missingId: {
      id = R.id.rl_top;
      android.widget.RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) break missingId;
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.iv_switch;
      android.widget.ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) break missingId;
      id = R.id.iv_scan;
      android.widget.ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) break missingId;
      id = R.id.iv_mall;
      android.widget.ImageView ivMall = ViewBindings.findChildViewById(rootView, id);
      if (ivMall == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.web_view;
      com.tencent.smtt.sdk.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) break missingId;
      id = R.id.iv_empty;
      android.widget.ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) break missingId;
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentTbsShopMainBinding((android.widget.LinearLayout) rootView, rlTop, ivBack, tvTitle, ivSwitch, ivScan, ivMall, tvUrl, refreshLayout, webView, ivEmpty);
    }
    // Turns the number into a name of the form package:id/entry, ending in id/iv_scan if iv_scan
    // were the first absent id, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
