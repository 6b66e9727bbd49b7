/*
 * Binds layout dialog_push: a LinearLayout root with a message TextView and cancel and confirm
 * TextViews. inflate builds the tree, optionally attaching it to a parent, and bind finds the
 * three children and either returns a complete binding or throws naming the first missing ID.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_push.xml. */
public final class DialogPushBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView messageText;
  @NonNull public final android.widget.TextView cancelButton;
  @NonNull public final android.widget.TextView confirmButton;

  private DialogPushBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView messageText, @NonNull android.widget.TextView cancelButton, @NonNull android.widget.TextView confirmButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the addView below attaches
    // it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks to the line after this block, skipping the constructor call.
    missingId: {
      id = R.id.messageText;
      android.widget.TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) break missingId;
      id = R.id.cancelButton;
      android.widget.TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) break missingId;
      id = R.id.confirmButton;
      android.widget.TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) break missingId;
      // Casts the root last; it must be a LinearLayout to match the field and getRoot's return
      // type.
      return new DialogPushBinding((android.widget.LinearLayout) rootView, messageText, cancelButton, confirmButton);
    }
    // With messageText present and cancelButton missing, id is R.id.cancelButton, so confirmButton
    // is never searched and the message names cancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
