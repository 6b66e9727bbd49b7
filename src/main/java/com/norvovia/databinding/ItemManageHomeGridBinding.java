/*
 * Binds the item_manage_home_grid layout: a LinearLayout root and seven required descendants, made
 * up of one ImageView, three TextViews and three LinearLayouts. inflate creates the tree and calls
 * bind, which looks up each id in turn and throws a NullPointerException naming the first one not
 * found. Only when all seven are present does the private constructor store them in final fields.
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

/** Hand-written in the ViewBinding generator's shape for layout/item_manage_home_grid.xml. */
public final class ItemManageHomeGridBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Bound from the snake_case id ll_item_root while the other six ids are camelCase, so the field
   * name does not match its id here.
   */
  @NonNull public final android.widget.LinearLayout llItemRoot;
  @NonNull public final android.widget.ImageView ivCover;
  @NonNull public final android.widget.TextView tvName;
  @NonNull public final android.widget.TextView tvDesc;
  @NonNull public final android.widget.TextView tvCategory;
  /**
   * tagArea and llTags are two distinct required LinearLayouts, each looked up by its own id.
   */
  @NonNull public final android.widget.LinearLayout tagArea;
  @NonNull public final android.widget.LinearLayout llTags;

  private ItemManageHomeGridBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout llItemRoot, @NonNull android.widget.ImageView ivCover, @NonNull android.widget.TextView tvName, @NonNull android.widget.TextView tvDesc, @NonNull android.widget.TextView tvCategory, @NonNull android.widget.LinearLayout tagArea, @NonNull android.widget.LinearLayout llTags) {
    this.rootView = rootView;
    this.llItemRoot = llItemRoot;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.tvCategory = tvCategory;
    this.tagArea = tagArea;
    this.llTags = llTags;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageHomeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageHomeGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only provides layout params. Attaching is done below so bind gets the
    // item root and not parent.
    View root = inflater.inflate(R.layout.item_manage_home_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageHomeGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups run in this order. With tvDesc and llTags both absent, the error names
      // tvDesc because it is checked first.
      id = R.id.ll_item_root;
      android.widget.LinearLayout llItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (llItemRoot == null) break missingId;
      id = R.id.ivCover;
      android.widget.ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) break missingId;
      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) break missingId;
      id = R.id.tvDesc;
      android.widget.TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) break missingId;
      id = R.id.tvCategory;
      android.widget.TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) break missingId;
      id = R.id.tagArea;
      android.widget.LinearLayout tagArea = ViewBindings.findChildViewById(rootView, id);
      if (tagArea == null) break missingId;
      id = R.id.llTags;
      android.widget.LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) break missingId;
      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException, not the missing-id error.
      return new ItemManageHomeGridBinding((android.widget.LinearLayout) rootView, llItemRoot, ivCover, tvName, tvDesc, tvCategory, tagArea, llTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the entry name, such as id/tagArea.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
