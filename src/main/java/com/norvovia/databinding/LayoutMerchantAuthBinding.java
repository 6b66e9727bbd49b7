/*
 * Wraps one inflated layout_merchant_auth tree: a root LinearLayout holding an inner LinearLayout,
 * two image views and two text views. inflate creates the tree and hands it to bind, which checks
 * the five children in order and builds the binding only when all are present. Each field is
 * final, so one binding always refers to the views of the tree it was bound to.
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

/** Hand-written in the ViewBinding generator's shape for layout/layout_merchant_auth.xml. */
public final class LayoutMerchantAuthBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout llAuth;
  @NonNull public final android.widget.ImageView ivAuthIcon;
  @NonNull public final android.widget.ImageView ivAuthImage;
  @NonNull public final android.widget.TextView tvAuthTitle;
  @NonNull public final android.widget.TextView tvAuthDesc;

  private LayoutMerchantAuthBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout llAuth, @NonNull android.widget.ImageView ivAuthIcon, @NonNull android.widget.ImageView ivAuthImage, @NonNull android.widget.TextView tvAuthTitle, @NonNull android.widget.TextView tvAuthDesc) {
    this.rootView = rootView;
    this.llAuth = llAuth;
    this.ivAuthIcon = ivAuthIcon;
    this.ivAuthImage = ivAuthImage;
    this.tvAuthTitle = tvAuthTitle;
    this.tvAuthDesc = tvAuthDesc;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMerchantAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root keeps no XML layout params until a caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMerchantAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, supplies layout params only; attachToParent true calls addView on it, so it
    // must then be non-null.
    View root = inflater.inflate(R.layout.layout_merchant_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMerchantAuthBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup ends the block: with ivAuthImage absent, id is R.id.ivAuthImage and
    // tvAuthTitle and tvAuthDesc are not searched for.
    missingId: {
      id = R.id.llAuth;
      android.widget.LinearLayout llAuth = ViewBindings.findChildViewById(rootView, id);
      if (llAuth == null) break missingId;
      id = R.id.ivAuthIcon;
      android.widget.ImageView ivAuthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthIcon == null) break missingId;
      id = R.id.ivAuthImage;
      android.widget.ImageView ivAuthImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthImage == null) break missingId;
      id = R.id.tvAuthTitle;
      android.widget.TextView tvAuthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTitle == null) break missingId;
      id = R.id.tvAuthDesc;
      android.widget.TextView tvAuthDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthDesc == null) break missingId;
      // The cast assumes the layout root is a LinearLayout, matching getRoot's return type.
      return new LayoutMerchantAuthBinding((android.widget.LinearLayout) rootView, llAuth, ivAuthIcon, ivAuthImage, tvAuthTitle, tvAuthDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
