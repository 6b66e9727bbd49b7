/*
 * Binds the two named views of the item_filter_option layout, inflating it when needed and failing
 * with a NullPointerException that names any id not found.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_filter_option.xml. */
public final class ItemFilterOptionBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * A LinearLayout below the root, not the root itself. findChildViewById never matches rootView,
   * so a root carrying id llOptionRoot would make bind throw.
   */
  @NonNull public final android.widget.LinearLayout llOptionRoot;
  @NonNull public final android.widget.TextView tvOptionName;

  private ItemFilterOptionBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout llOptionRoot, @NonNull android.widget.TextView tvOptionName) {
    this.rootView = rootView;
    this.llOptionRoot = llOptionRoot;
    this.tvOptionName = tvOptionName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. The view is added below only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llOptionRoot is checked before tvOptionName, so if both are absent the error names
      // llOptionRoot.
      id = R.id.llOptionRoot;
      android.widget.LinearLayout llOptionRoot = ViewBindings.findChildViewById(rootView, id);
      if (llOptionRoot == null) break missingId;
      id = R.id.tvOptionName;
      android.widget.TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) break missingId;
      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemFilterOptionBinding((android.widget.LinearLayout) rootView, llOptionRoot, tvOptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
