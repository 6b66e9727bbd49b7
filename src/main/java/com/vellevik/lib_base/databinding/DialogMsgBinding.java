/*
 * Binds layout dialog_msg: a LinearLayout root holding tvTitle, tvMessage, tvCancel,
 * vLineButtonButton and tvConfirm. Either inflate overload builds the tree and passes it to bind.
 * bind looks up all five children by id and throws if any is absent, so every public field is
 * non-null once a binding exists.
 */
package com.vellevik.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vellevik.lib_base.R;

/** Hand-written in the ViewBinding generator's shape for layout/dialog_msg.xml. */
public final class DialogMsgBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView tvMessage;
  @NonNull public final android.widget.TextView tvCancel;
  @NonNull public final android.view.View vLineButtonButton;
  @NonNull public final android.widget.TextView tvConfirm;

  private DialogMsgBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvMessage, @NonNull android.widget.TextView tvCancel, @NonNull android.view.View vLineButtonButton, @NonNull android.widget.TextView tvConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.tvCancel = tvCancel;
    this.vLineButtonButton = vLineButtonButton;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params but is not attached.
    // Attachment happens below only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each lookup first stores its id, so a break leaves id naming the
    // first missing child for the code after the block. Example: if tv_message is absent, tv_title
    // is found, id becomes R.id.tv_message, and the break skips the remaining lookups.
    missingId: {
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tv_message;
      android.widget.TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) break missingId;
      id = R.id.tv_cancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) break missingId;
      id = R.id.v_line_button_button;
      android.view.View vLineButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (vLineButtonButton == null) break missingId;
      id = R.id.tv_confirm;
      android.widget.TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) break missingId;
      return new DialogMsgBinding((android.widget.LinearLayout) rootView, tvTitle, tvMessage, tvCancel, vLineButtonButton, tvConfirm);
    }
    // Turns the numeric id into its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
