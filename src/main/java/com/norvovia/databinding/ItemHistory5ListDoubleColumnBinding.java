/*
 * Binds the item_history5_list_double_column layout: a LinearLayout root plus three required
 * descendants, itemRootView, ivCover and tvTitle. inflate inflates the layout and calls bind,
 * which looks the ids up in that order and throws a NullPointerException with the first missing
 * id's name. It has the same fields and ids as ItemHistory5ListSingleColumnBinding, and only the
 * layout differs.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_history5_list_double_column.xml. */
public final class ItemHistory5ListDoubleColumnBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * This is a descendant of the root, not the root, since findChildViewById does not match
   * rootView itself.
   */
  @NonNull public final android.widget.LinearLayout itemRootView;
  @NonNull public final android.widget.ImageView ivCover;
  @NonNull public final android.widget.TextView tvTitle;

  private ItemHistory5ListDoubleColumnBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout itemRootView, @NonNull android.widget.ImageView ivCover, @NonNull android.widget.TextView tvTitle) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistory5ListDoubleColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistory5ListDoubleColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history5_list_double_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistory5ListDoubleColumnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id variable always holds the id under test, which lets the code after the block report
      // exactly the one that broke out.
      id = R.id.itemRootView;
      android.widget.LinearLayout itemRootView = ViewBindings.findChildViewById(rootView, id);
      if (itemRootView == null) break missingId;
      id = R.id.ivCover;
      android.widget.ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) break missingId;
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      return new ItemHistory5ListDoubleColumnBinding((android.widget.LinearLayout) rootView, itemRootView, ivCover, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
