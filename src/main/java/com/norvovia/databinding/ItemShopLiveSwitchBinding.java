/*
 * Wraps one inflated item_shop_live_switch tree: a root LinearLayout with an inner LinearLayout, a
 * logo image and two text views. The two inflate overloads both end in bind, and bind is the only
 * path to the private constructor, so every instance holds four found children. Missing any one of
 * them throws instead of returning a partly filled binding.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_shop_live_switch.xml. */
public final class ItemShopLiveSwitchBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout itemRootView;
  @NonNull public final android.widget.ImageView ivLogo;
  @NonNull public final android.widget.TextView tvName;
  @NonNull public final android.widget.TextView tvId;

  private ItemShopLiveSwitchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout itemRootView, @NonNull android.widget.ImageView ivLogo, @NonNull android.widget.TextView tvName, @NonNull android.widget.TextView tvId) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.ivLogo = ivLogo;
    this.tvName = tvName;
    this.tvId = tvId;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopLiveSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are dropped until the caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopLiveSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_live_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopLiveSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below with id still set
    // to the id just tried, e.g. R.id.tvName when tvName is absent, and tvId is then skipped.
    missingId: {
      id = R.id.itemRootView;
      android.widget.LinearLayout itemRootView = ViewBindings.findChildViewById(rootView, id);
      if (itemRootView == null) break missingId;
      id = R.id.ivLogo;
      android.widget.ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) break missingId;
      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) break missingId;
      id = R.id.tvId;
      android.widget.TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) break missingId;
      // Throws ClassCastException instead if the view given to bind is not a LinearLayout.
      return new ItemShopLiveSwitchBinding((android.widget.LinearLayout) rootView, itemRootView, ivLogo, tvName, tvId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
