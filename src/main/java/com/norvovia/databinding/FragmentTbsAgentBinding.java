/*
 * Binds the views of the fragment_tbs_agent layout to typed final fields, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes it to bind.
 * bind resolves nine child ids in a fixed order and, only when every one is found, hands them to
 * the private constructor. The first absent id ends the lookup and is reported by resource name in
 * a NullPointerException.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_tbs_agent.xml. */
public final class FragmentTbsAgentBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout navBar;
  @NonNull public final android.widget.ImageView btnBack;
  @NonNull public final android.widget.ImageView btnClose;
  @NonNull public final android.widget.TextView titleBar;
  @NonNull public final android.widget.ImageView btnReload;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final android.widget.ProgressBar progressBar;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final com.tencent.smtt.sdk.WebView webView;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentTbsAgentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout navBar, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.ImageView btnClose, @NonNull android.widget.TextView titleBar, @NonNull android.widget.ImageView btnReload, @NonNull android.widget.TextView tvUrl, @NonNull android.widget.ProgressBar progressBar, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull com.tencent.smtt.sdk.WebView webView) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.titleBar = titleBar;
    this.btnReload = btnReload;
    this.tvUrl = tvUrl;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTbsAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until one
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTbsAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater derive the root's layout params
    // from parent without attaching it; the attach happens on the next step, and only when asked.
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tbs_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTbsAgentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, so the code after the block knows what to report. A full pass returns from inside
    // the block and never reaches that code.
    missingId: {
      id = R.id.nav_bar;
      // findChildViewById searches rootView's descendants and returns null when no view carries
      // this id.
      android.widget.LinearLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) break missingId;
      id = R.id.btn_back;
      android.widget.ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.btn_close;
      android.widget.ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) break missingId;
      id = R.id.title_bar;
      android.widget.TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) break missingId;
      id = R.id.btn_reload;
      android.widget.ImageView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.web_view;
      com.tencent.smtt.sdk.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) break missingId;
      // rootView must be a LinearLayout, or this cast throws ClassCastException even though all
      // nine views were found.
      return new FragmentTbsAgentBinding((android.widget.LinearLayout) rootView, navBar, btnBack, btnClose, titleBar, btnReload, tvUrl, progressBar, refreshLayout, webView);
    }
    // Only the first missing view is named. For example, if btn_close and web_view are both
    // absent, lookup stops at btn_close and the message ends in id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
