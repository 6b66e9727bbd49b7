/*
 * Binds the three required children of activity_bind_invitation_code (a back text, the invite-code
 * input and a submit text) under a LinearLayout root. bind() looks the ids up in order inside a
 * labelled block. At the first one not found it breaks out and throws, naming that id, so the
 * lookup order decides which missing view gets reported.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_bind_invitation_code.xml. */
public final class ActivityBindInvitationCodeBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Declared as a TextView; the lookup's result is cast to this type, so the layout must use a
   * TextView or a subclass of it under this id.
   */
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.EditText etInviteCode;
  @NonNull public final android.widget.TextView btnSubmit;

  private ActivityBindInvitationCodeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView ivBack, @NonNull android.widget.EditText etInviteCode, @NonNull android.widget.TextView btnSubmit) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.etInviteCode = etInviteCode;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindInvitationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindInvitationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind() receives the layout root; it is added to parent afterwards only
    // when asked.
    View root = inflater.inflate(R.layout.activity_bind_invitation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindInvitationCodeBinding bind(@NonNull View rootView) {
    // Declared outside the block so the message below can name whichever lookup failed.
    int id;
    // Each break skips the return and lands on the throw; reaching the return means all three
    // views were found.
    missingId: {
      id = R.id.ivBack;
      android.widget.TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.etInviteCode;
      android.widget.EditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) break missingId;
      id = R.id.btnSubmit;
      android.widget.TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) break missingId;
      return new ActivityBindInvitationCodeBinding((android.widget.LinearLayout) rootView, ivBack, etInviteCode, btnSubmit);
    }
    // getResourceName gives the package:type/entry form, so the message shows the id's full name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
