/*
 * Gives typed, non-null access to the five views of the fragment_wx_bind_phone layout: two
 * EditTexts and three TextViews. inflate delegates to bind, which finds each id in order and
 * throws a NullPointerException naming the first one missing, so a returned binding never holds a
 * null field.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_wx_bind_phone.xml. */
public final class FragmentWxBindPhoneBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * backButton, sendCodeButton and submitButton are typed TextView, so the layout may use any
   * TextView subclass for them, Button included, without a cast failure.
   */
  @NonNull public final android.widget.TextView backButton;
  /**
   * phoneEdit and codeEdit are EditTexts, and their content is read with getText, which returns an
   * Editable.
   */
  @NonNull public final android.widget.EditText phoneEdit;
  @NonNull public final android.widget.EditText codeEdit;
  @NonNull public final android.widget.TextView sendCodeButton;
  @NonNull public final android.widget.TextView submitButton;

  private FragmentWxBindPhoneBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView backButton, @NonNull android.widget.EditText phoneEdit, @NonNull android.widget.EditText codeEdit, @NonNull android.widget.TextView sendCodeButton, @NonNull android.widget.TextView submitButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.phoneEdit = phoneEdit;
    this.codeEdit = codeEdit;
    this.sendCodeButton = sendCodeButton;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, which keeps bind working on the layout root and
    // not on parent.
    View root = inflater.inflate(R.layout.fragment_wx_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxBindPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids here are camelCase resource names matching the field names, unlike the snake_case ids
      // of the fragment bindings.
      id = R.id.backButton;
      android.widget.TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) break missingId;
      id = R.id.phoneEdit;
      android.widget.EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) break missingId;
      id = R.id.codeEdit;
      android.widget.EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) break missingId;
      id = R.id.sendCodeButton;
      android.widget.TextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) break missingId;
      id = R.id.submitButton;
      android.widget.TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) break missingId;
      // Built only when all five lookups succeed. The root must be a LinearLayout or the cast
      // throws.
      return new FragmentWxBindPhoneBinding((android.widget.LinearLayout) rootView, backButton, phoneEdit, codeEdit, sendCodeButton, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing entry's name, for example id/phoneEdit when that view is
    // absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
