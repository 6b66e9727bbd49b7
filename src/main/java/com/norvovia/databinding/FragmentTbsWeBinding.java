/*
 * Gives typed, non-null access to the views of the fragment_tbs_we layout. Callers get an instance
 * from inflate, which inflates the layout and delegates to bind, or from bind on a root they
 * already have. bind resolves ten required descendant ids one after another and builds the
 * instance only when all are present. Otherwise it throws a NullPointerException naming the first
 * missing id, so no partly filled binding can exist.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_tbs_we.xml. */
public final class FragmentTbsWeBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.RelativeLayout rlTop;
  @NonNull public final android.widget.ImageView webviewBack;
  @NonNull public final android.widget.TextView webTitle;
  /**
   * If the view with id ll_top_select is not a LinearLayout, the implicit cast on the generic
   * lookup result in bind throws ClassCastException.
   */
  @NonNull public final android.widget.LinearLayout llTopSelect;
  @NonNull public final android.widget.LinearLayout llSs;
  @NonNull public final android.widget.ImageView ivRefresh;
  @NonNull public final android.widget.ImageView ivMore;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  /**
   * WebView from com.tencent.smtt.sdk, so the layout must declare that class or the implicit cast
   * in bind throws ClassCastException.
   */
  @NonNull public final com.tencent.smtt.sdk.WebView webView;

  private FragmentTbsWeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout rlTop, @NonNull android.widget.ImageView webviewBack, @NonNull android.widget.TextView webTitle, @NonNull android.widget.LinearLayout llTopSelect, @NonNull android.widget.LinearLayout llSs, @NonNull android.widget.ImageView ivRefresh, @NonNull android.widget.ImageView ivMore, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull com.tencent.smtt.sdk.WebView webView) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.webviewBack = webviewBack;
    this.webTitle = webTitle;
    this.llTopSelect = llTopSelect;
    this.llSs = llSs;
    this.ivRefresh = ivRefresh;
    this.ivMore = ivMore;
    this.tvUrl = tvUrl;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTbsWeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the returned
    // root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTbsWeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, because with true it would return parent.
    // Adding the view by hand makes sure bind always runs on the inflated root.
    View root = inflater.inflate(R.layout.fragment_tbs_we, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTbsWeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left either by a return with all views found or by a break whose id is
    // the missing one. If two descendants share an id, findViewById returns the first one in child
    // order.
    missingId: {
      id = R.id.rl_top;
      android.widget.RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) break missingId;
      id = R.id.webview_back;
      android.widget.ImageView webviewBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewBack == null) break missingId;
      id = R.id.web_title;
      android.widget.TextView webTitle = ViewBindings.findChildViewById(rootView, id);
      if (webTitle == null) break missingId;
      id = R.id.ll_top_select;
      android.widget.LinearLayout llTopSelect = ViewBindings.findChildViewById(rootView, id);
      if (llTopSelect == null) break missingId;
      id = R.id.ll_ss;
      android.widget.LinearLayout llSs = ViewBindings.findChildViewById(rootView, id);
      if (llSs == null) break missingId;
      id = R.id.iv_refresh;
      android.widget.ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) break missingId;
      id = R.id.iv_more;
      android.widget.ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.web_view;
      com.tencent.smtt.sdk.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) break missingId;
      // Argument order must match the constructor's parameter order, since several parameters
      // share a type and a swap would still compile.
      return new FragmentTbsWeBinding((android.widget.LinearLayout) rootView, rlTop, webviewBack, webTitle, llTopSelect, llSs, ivRefresh, ivMore, tvUrl, refreshLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carrying the resource name, for example ending in id/ll_ss when ll_ss
    // is the first id absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
