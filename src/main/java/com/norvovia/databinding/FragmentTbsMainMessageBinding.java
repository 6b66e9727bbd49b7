/*
 * Binds the eight child views of the fragment_tbs_main_message layout to typed final fields under
 * a LinearLayout root. Unlike several sibling bindings, it holds no refresh layout; web_view is
 * bound directly. inflate builds the tree and defers to bind. bind looks up the ids in order and
 * creates the binding only when none is missing, otherwise throwing NullPointerException with the
 * first missing id's name.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_tbs_main_message.xml. */
public final class FragmentTbsMainMessageBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot for the ViewBinding contract.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView btnBack;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView ivRefresh;
  @NonNull public final android.widget.TextView badgeView;
  @NonNull public final android.widget.ImageView btnReload;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final com.tencent.smtt.sdk.WebView webView;
  @NonNull public final android.widget.LinearLayout emptyView;

  /**
   * Called only from bind, once all eight lookups have returned non-null views.
   */
  private FragmentTbsMainMessageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ivRefresh, @NonNull android.widget.TextView badgeView, @NonNull android.widget.ImageView btnReload, @NonNull android.widget.TextView tvUrl, @NonNull com.tencent.smtt.sdk.WebView webView, @NonNull android.widget.LinearLayout emptyView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.ivRefresh = ivRefresh;
    this.badgeView = badgeView;
    this.btnReload = btnReload;
    this.tvUrl = tvUrl;
    this.webView = webView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTbsMainMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTbsMainMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only, since the inflater never attaches here. Attachment on
    // the next step needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.fragment_tbs_main_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTbsMainMessageBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return with id naming the view that was not found.
    missingId: {
      id = R.id.btn_back;
      // Searches the descendants of rootView and gives null when btn_back is absent.
      android.widget.ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.iv_refresh;
      android.widget.ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) break missingId;
      id = R.id.badge_view;
      android.widget.TextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) break missingId;
      id = R.id.btn_reload;
      android.widget.ImageView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.web_view;
      com.tencent.smtt.sdk.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) break missingId;
      id = R.id.empty_view;
      android.widget.LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      // empty_view is checked last, so a tree missing only it still fails after seven successful
      // lookups.
      if (emptyView == null) break missingId;
      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new FragmentTbsMainMessageBinding((android.widget.LinearLayout) rootView, btnBack, tvTitle, ivRefresh, badgeView, btnReload, tvUrl, webView, emptyView);
    }
    // Example: with badge_view absent, the checks stop after iv_refresh succeeds, and the message
    // ends in id/badge_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
