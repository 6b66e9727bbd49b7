/*
 * Binds layout/fragment_guidance_wechat.xml to seven child views under a RelativeLayout root: an
 * ImageView, five TextViews and a CheckBox. Callers get a binding from inflate, which builds the
 * tree and optionally attaches it, or from bind on an existing tree; bind resolves each id in
 * field order and constructs the binding only when all seven are found.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_guidance_wechat.xml. */
public final class FragmentGuidanceWechatBinding implements ViewBinding {
  @NonNull private final android.widget.RelativeLayout rootView;
  @NonNull public final android.widget.ImageView ivLogo;
  @NonNull public final android.widget.TextView tvAppName;
  @NonNull public final android.widget.TextView wechatLogin;
  @NonNull public final android.widget.TextView otherLogin;
  /**
   * The only CheckBox here; the view with id agreementCheck must be a CheckBox or subclass, since
   * findChildViewById's result is assigned to that type.
   */
  @NonNull public final android.widget.CheckBox agreementCheck;
  @NonNull public final android.widget.TextView userAgreement;
  @NonNull public final android.widget.TextView privacyPolicy;

  private FragmentGuidanceWechatBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull android.widget.ImageView ivLogo, @NonNull android.widget.TextView tvAppName, @NonNull android.widget.TextView wechatLogin, @NonNull android.widget.TextView otherLogin, @NonNull android.widget.CheckBox agreementCheck, @NonNull android.widget.TextView userAgreement, @NonNull android.widget.TextView privacyPolicy) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvAppName = tvAppName;
    this.wechatLogin = wechatLogin;
    this.otherLogin = otherLogin;
    this.agreementCheck = agreementCheck;
    this.userAgreement = userAgreement;
    this.privacyPolicy = privacyPolicy;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    // Returns the RelativeLayout root, the same view bind was called with.
    return rootView;
  }

  @NonNull
  public static FragmentGuidanceWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuidanceWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; addView below attaches the root, and needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guidance_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuidanceWechatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_logo is the one snake_case id here; the other six match their field names, so each line
      // must follow the id as written in the XML.
      id = R.id.iv_logo;
      android.widget.ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) break missingId;
      id = R.id.tvAppName;
      android.widget.TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) break missingId;
      id = R.id.wechatLogin;
      android.widget.TextView wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) break missingId;
      id = R.id.otherLogin;
      android.widget.TextView otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) break missingId;
      id = R.id.agreementCheck;
      android.widget.CheckBox agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) break missingId;
      id = R.id.userAgreement;
      android.widget.TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) break missingId;
      id = R.id.privacyPolicy;
      android.widget.TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) break missingId;
      // Reached only after all seven lookups succeed; rootView must be a RelativeLayout for the
      // cast.
      return new FragmentGuidanceWechatBinding((android.widget.RelativeLayout) rootView, ivLogo, tvAppName, wechatLogin, otherLogin, agreementCheck, userAgreement, privacyPolicy);
    }
    // If agreementCheck is missing, the first four lookups pass and id holds R.id.agreementCheck,
    // whose full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
