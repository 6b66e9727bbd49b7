/*
 * Binds the item_history_list_double_column layout: a LinearLayout root and three required
 * descendants, itemRootView, coverView and titleView. inflate delegates to bind, which finds them
 * in that order. The first missing one ends binding with a NullPointerException naming its id, so
 * every field of a returned instance is non-null.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_history_list_double_column.xml. */
public final class ItemHistoryListDoubleColumnBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout itemRootView;
  /**
   * Bound from id coverView, where the history5 bindings use ivCover, so code shared between them
   * cannot rely on one field name.
   */
  @NonNull public final android.widget.ImageView coverView;
  @NonNull public final android.widget.TextView titleView;

  private ItemHistoryListDoubleColumnBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout itemRootView, @NonNull android.widget.ImageView coverView, @NonNull android.widget.TextView titleView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.coverView = coverView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryListDoubleColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent params are generated, so the root's XML layout_ values are
    // lost.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryListDoubleColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_list_double_column, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. The root is added only after inflating, so bind receives the item
      // root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryListDoubleColumnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemRootView;
      android.widget.LinearLayout itemRootView = ViewBindings.findChildViewById(rootView, id);
      if (itemRootView == null) break missingId;
      id = R.id.coverView;
      android.widget.ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) break missingId;
      id = R.id.titleView;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) break missingId;
      // Reached only after all three lookups succeed. A root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new ItemHistoryListDoubleColumnBinding((android.widget.LinearLayout) rootView, itemRootView, coverView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
