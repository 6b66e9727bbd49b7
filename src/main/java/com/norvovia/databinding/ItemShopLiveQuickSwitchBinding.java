/*
 * Wraps one inflated item_shop_live_quick_switch tree: a root LinearLayout plus an inner
 * LinearLayout, a plain View, a logo image and two text views. inflate builds the tree and passes
 * it to bind, which resolves the five children by id in order and builds the binding only when all
 * are found. Fields are final and set once, so a binding stays tied to the tree it was made from.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_shop_live_quick_switch.xml. */
public final class ItemShopLiveQuickSwitchBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout layoutRoomItem;
  /**
   * Typed as plain View, so whatever widget carries this id in the layout is accepted without a
   * narrowing cast.
   */
  @NonNull public final android.view.View viewSelected;
  @NonNull public final android.widget.ImageView ivRoomLogo;
  @NonNull public final android.widget.TextView tvRoomName;
  @NonNull public final android.widget.TextView tvRoomId;

  private ItemShopLiveQuickSwitchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout layoutRoomItem, @NonNull android.view.View viewSelected, @NonNull android.widget.ImageView ivRoomLogo, @NonNull android.widget.TextView tvRoomName, @NonNull android.widget.TextView tvRoomId) {
    this.rootView = rootView;
    this.layoutRoomItem = layoutRoomItem;
    this.viewSelected = viewSelected;
    this.ivRoomLogo = ivRoomLogo;
    this.tvRoomName = tvRoomName;
    this.tvRoomId = tvRoomId;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopLiveQuickSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopLiveQuickSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from it without
    // being added twice when addView runs below.
    View root = inflater.inflate(R.layout.item_shop_live_quick_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopLiveQuickSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: if ivRoomLogo is absent, id still holds R.id.ivRoomLogo and
    // the two text views are never searched for.
    missingId: {
      id = R.id.layoutRoomItem;
      android.widget.LinearLayout layoutRoomItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomItem == null) break missingId;
      id = R.id.viewSelected;
      android.view.View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) break missingId;
      id = R.id.ivRoomLogo;
      android.widget.ImageView ivRoomLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomLogo == null) break missingId;
      id = R.id.tvRoomName;
      android.widget.TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) break missingId;
      id = R.id.tvRoomId;
      android.widget.TextView tvRoomId = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomId == null) break missingId;
      return new ItemShopLiveQuickSwitchBinding((android.widget.LinearLayout) rootView, layoutRoomItem, viewSelected, ivRoomLogo, tvRoomName, tvRoomId);
    }
    // Reached only after a break; the thrown message names the missing view's resource, not its
    // int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
