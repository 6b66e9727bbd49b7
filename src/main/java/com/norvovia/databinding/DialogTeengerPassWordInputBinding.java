/*
 * Binds layout/dialog_teenger_pass_word_input.xml: the inflate overloads create the view tree and
 * hand it to bind, which finds the tvTitle, tvTip, etPassword and tvConfirm children by id and
 * wraps them with the LinearLayout root. Lookups run in field order and stop at the first null, so
 * a built binding never holds a missing view.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_teenger_pass_word_input.xml. */
public final class DialogTeengerPassWordInputBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView tvTip;
  @NonNull public final android.widget.EditText etPassword;
  @NonNull public final android.widget.TextView tvConfirm;

  private DialogTeengerPassWordInputBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvTip, @NonNull android.widget.EditText etPassword, @NonNull android.widget.TextView tvConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTip = tvTip;
    this.etPassword = etPassword;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeengerPassWordInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeengerPassWordInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_teenger_pass_word_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeengerPassWordInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path;
    // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself.
    missingId: {
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tvTip;
      android.widget.TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) break missingId;
      id = R.id.etPassword;
      android.widget.EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) break missingId;
      id = R.id.tvConfirm;
      android.widget.TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) break missingId;
      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogTeengerPassWordInputBinding((android.widget.LinearLayout) rootView, tvTitle, tvTip, etPassword, tvConfirm);
    }
    // If etPassword is absent, id is R.id.etPassword here and getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
