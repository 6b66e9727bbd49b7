/*
 * Gives typed access to the three TextViews of the fragment_personal_info_collection layout under
 * its LinearLayout root. inflate builds the tree, bind looks up each child by ID and throws if one
 * is absent, and only then is the private constructor called, so all fields are non-null.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_personal_info_collection.xml. */
public final class FragmentPersonalInfoCollectionBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Declared as TextView; bind's generic lookup casts the view under R.id.ivBack to this type.
   */
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.TextView tvTip;
  @NonNull public final android.widget.TextView tvPhone;

  private FragmentPersonalInfoCollectionBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView ivBack, @NonNull android.widget.TextView tvTip, @NonNull android.widget.TextView tvPhone) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTip = tvTip;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfoCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfoCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; addView attaches it afterward
    // on request.
    View root = inflater.inflate(R.layout.fragment_personal_info_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfoCollectionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so if ivBack and tvTip exist but tvPhone does not, the
    // exception below names R.id.tvPhone.
    missingId: {
      id = R.id.ivBack;
      android.widget.TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.tvTip;
      android.widget.TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) break missingId;
      id = R.id.tvPhone;
      android.widget.TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) break missingId;
      return new FragmentPersonalInfoCollectionBinding((android.widget.LinearLayout) rootView, ivBack, tvTip, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing view by its package:id/entry resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
