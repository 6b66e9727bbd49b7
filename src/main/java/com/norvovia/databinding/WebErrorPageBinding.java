/*
 * Wraps one inflated web_error_page tree: a root LinearLayout holding two text views. bind finds
 * both by id and returns the binding, or throws naming the first one missing.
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

/** Hand-written in the ViewBinding generator's shape for layout/web_error_page.xml. */
public final class WebErrorPageBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvErrorInfo;
  /**
   * Typed as TextView, so the view with this id must be a TextView or a subclass of it.
   */
  @NonNull public final android.widget.TextView btnOpenExternal;

  private WebErrorPageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvErrorInfo, @NonNull android.widget.TextView btnOpenExternal) {
    this.rootView = rootView;
    this.tvErrorInfo = tvErrorInfo;
    this.btnOpenExternal = btnOpenExternal;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebErrorPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true then calls addView on it, so it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.web_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebErrorPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here are snake_case while the fields are camelCase; if tv_error_info is absent, id
      // stays R.id.tv_error_info and btn_open_external is not searched for.
      id = R.id.tv_error_info;
      android.widget.TextView tvErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorInfo == null) break missingId;
      id = R.id.btn_open_external;
      android.widget.TextView btnOpenExternal = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenExternal == null) break missingId;
      return new WebErrorPageBinding((android.widget.LinearLayout) rootView, tvErrorInfo, btnOpenExternal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
