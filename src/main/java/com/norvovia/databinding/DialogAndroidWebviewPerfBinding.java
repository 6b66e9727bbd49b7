/*
 * Typed access to layout dialog_android_webview_perf: a LinearLayout root with close and share
 * TextViews, a ProgressBar and a log TextView. Callers either inflate it, optionally into a
 * parent, or bind an already inflated tree; both paths go through bind, which resolves the four
 * children in order and throws naming the first one absent.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_android_webview_perf.xml. */
public final class DialogAndroidWebviewPerfBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView close;
  @NonNull public final android.widget.TextView shareButton;
  @NonNull public final android.widget.ProgressBar progress;
  @NonNull public final android.widget.TextView logText;

  private DialogAndroidWebviewPerfBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView close, @NonNull android.widget.TextView shareButton, @NonNull android.widget.ProgressBar progress, @NonNull android.widget.TextView logText) {
    this.rootView = rootView;
    this.close = close;
    this.shareButton = shareButton;
    this.progress = progress;
    this.logText = logText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAndroidWebviewPerfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAndroidWebviewPerfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root proper layout params from
    // parent while leaving attachment to the addView below.
    View root = inflater.inflate(R.layout.dialog_android_webview_perf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAndroidWebviewPerfBinding bind(@NonNull View rootView) {
    int id;
    // Field names differ from some IDs, such as shareButton for R.id.share_button and logText for
    // R.id.log_text; the mapping is fixed by these assignments.
    missingId: {
      id = R.id.close;
      android.widget.TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) break missingId;
      id = R.id.share_button;
      android.widget.TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) break missingId;
      id = R.id.progress;
      android.widget.ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) break missingId;
      id = R.id.log_text;
      android.widget.TextView logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) break missingId;
      // Only reached when all four lookups returned non-null, so the binding never holds a null
      // view.
      return new DialogAndroidWebviewPerfBinding((android.widget.LinearLayout) rootView, close, shareButton, progress, logText);
    }
    // With close, shareButton and progress found but logText missing, id is R.id.log_text and the
    // message ends in id/log_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
