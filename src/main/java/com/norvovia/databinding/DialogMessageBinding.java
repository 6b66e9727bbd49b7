/*
 * Exposes layout dialog_message: a LinearLayout root with title and message TextViews and two
 * AnsenTextView buttons for cancel and confirm. The inflate overloads create the tree and pass its
 * root to bind, which finds the four children in declaration order and throws naming the first
 * absent ID, so a returned binding has no null field.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_message.xml. */
public final class DialogMessageBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView tvMessage;
  /**
   * Typed as the library's AnsenTextView, so the view found under R.id.btnCancel must be that type
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull public final com.ansen.shape.AnsenTextView btnCancel;
  @NonNull public final com.ansen.shape.AnsenTextView btnConfirm;

  private DialogMessageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvMessage, @NonNull com.ansen.shape.AnsenTextView btnCancel, @NonNull com.ansen.shape.AnsenTextView btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the root is attached separately and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tvMessage;
      android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) break missingId;
      id = R.id.btnCancel;
      com.ansen.shape.AnsenTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) break missingId;
      id = R.id.btnConfirm;
      com.ansen.shape.AnsenTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) break missingId;
      return new DialogMessageBinding((android.widget.LinearLayout) rootView, tvTitle, tvMessage, btnCancel, btnConfirm);
    }
    // The throw path keeps id from the failed step, e.g. R.id.btnConfirm when the first three
    // views exist, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
