/*
 * Binds the eleven child views of the fragment_tbs_h5_home layout to typed final fields under a
 * LinearLayout root. Both inflate overloads end in bind, which checks the ids one after another,
 * from rl_top through err, and builds the binding only when all are present. The fields are final
 * and public, so a binding never changes after it is built and never holds a null view.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_tbs_h5_home.xml. */
public final class FragmentTbsH5HomeBinding implements ViewBinding {
  /**
   * Private root of the tree; getRoot is the only way out, typed as LinearLayout rather than plain
   * View.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.RelativeLayout rlTop;
  @NonNull public final android.widget.TextView tvLeft;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView tvRight;
  @NonNull public final android.widget.ImageView scan;
  @NonNull public final android.widget.TextView tvSetting;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final com.tencent.smtt.sdk.WebView webView;
  @NonNull public final android.widget.ImageView ivNoMall;
  @NonNull public final android.widget.TextView err;

  /**
   * Reached only from bind, after all eleven lookups have succeeded.
   */
  private FragmentTbsH5HomeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout rlTop, @NonNull android.widget.TextView tvLeft, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvRight, @NonNull android.widget.ImageView scan, @NonNull android.widget.TextView tvSetting, @NonNull android.widget.TextView tvUrl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull com.tencent.smtt.sdk.WebView webView, @NonNull android.widget.ImageView ivNoMall, @NonNull android.widget.TextView err) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.tvLeft = tvLeft;
    this.tvTitle = tvTitle;
    this.tvRight = tvRight;
    this.scan = scan;
    this.tvSetting = tvSetting;
    this.tvUrl = tvUrl;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
    this.ivNoMall = ivNoMall;
    this.err = err;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTbsH5HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate. The caller must place getRoot into a container itself if
    // the view is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTbsH5HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to the inflater is always false, so the inflater never attaches; parent
    // only supplies layout params. Attaching is done here by hand, so a true flag with a null
    // parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tbs_h5_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTbsH5HomeBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before each lookup. Whichever lookup breaks out leaves its own id
    // behind for the error message below.
    missingId: {
      id = R.id.rl_top;
      // Returns null instead of throwing when rl_top is not among rootView's descendants.
      android.widget.RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) break missingId;
      id = R.id.tv_left;
      android.widget.TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tv_right;
      android.widget.TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) break missingId;
      id = R.id.scan;
      android.widget.ImageView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) break missingId;
      id = R.id.tv_setting;
      android.widget.TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.web_view;
      com.tencent.smtt.sdk.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) break missingId;
      id = R.id.iv_no_mall;
      android.widget.ImageView ivNoMall = ViewBindings.findChildViewById(rootView, id);
      if (ivNoMall == null) break missingId;
      id = R.id.err;
      android.widget.TextView err = ViewBindings.findChildViewById(rootView, id);
      if (err == null) break missingId;
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTbsH5HomeBinding((android.widget.LinearLayout) rootView, rlTop, tvLeft, tvTitle, tvRight, scan, tvSetting, tvUrl, refreshLayout, webView, ivNoMall, err);
    }
    // getResourceName turns the failed id into its full package:type/entry name. For example,
    // binding a view that belongs to an unrelated layout usually fails at the very first check, so
    // the message ends in id/rl_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
