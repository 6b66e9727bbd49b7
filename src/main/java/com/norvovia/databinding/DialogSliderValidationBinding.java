/*
 * Binds layout/dialog_slider_validation.xml to typed references: inflate builds the view tree,
 * then bind looks up the WebView and ProgressBar children by id and wraps them with the
 * FrameLayout root. Both inflate overloads end in bind, and only bind calls the private
 * constructor after its null checks, so every instance holds non-null views; a missing child
 * raises NullPointerException naming its id.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_slider_validation.xml. */
public final class DialogSliderValidationBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.webkit.WebView webView;
  @NonNull public final android.widget.ProgressBar loadingLayout;

  private DialogSliderValidationBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.webkit.WebView webView, @NonNull android.widget.ProgressBar loadingLayout) {
    this.rootView = rootView;
    this.webView = webView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSliderValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSliderValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens separately below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_slider_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSliderValidationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      android.webkit.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) break missingId;
      id = R.id.loadingLayout;
      android.widget.ProgressBar loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) break missingId;
      return new DialogSliderValidationBinding((android.widget.FrameLayout) rootView, webView, loadingLayout);
    }
    // id still holds the last id tried, so the message names the first child not found, e.g.
    // loadingLayout when webView was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
