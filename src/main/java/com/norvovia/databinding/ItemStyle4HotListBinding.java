/*
 * Wraps one inflated item_style4_hot_list tree: a root LinearLayout holding an inner LinearLayout,
 * a cover image and a title text view. inflate creates the views and bind maps them onto final
 * fields, so the binding only ever refers to the tree it was bound to; another tree needs another
 * call to bind.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_style4_hot_list.xml. */
public final class ItemStyle4HotListBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout itemRootView;
  @NonNull public final android.widget.ImageView coverImage;
  @NonNull public final android.widget.TextView titleText;

  private ItemStyle4HotListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout itemRootView, @NonNull android.widget.ImageView coverImage, @NonNull android.widget.TextView titleText) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStyle4HotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStyle4HotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_style4_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStyle4HotListBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in order; the first one that returns null ends the block with id on that
    // view, and the remaining ones are skipped.
    missingId: {
      id = R.id.itemRootView;
      android.widget.LinearLayout itemRootView = ViewBindings.findChildViewById(rootView, id);
      if (itemRootView == null) break missingId;
      id = R.id.coverImage;
      android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) break missingId;
      id = R.id.titleText;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      return new ItemStyle4HotListBinding((android.widget.LinearLayout) rootView, itemRootView, coverImage, titleText);
    }
    // For a missing titleText this yields the resource name of R.id.titleText, placed after the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
