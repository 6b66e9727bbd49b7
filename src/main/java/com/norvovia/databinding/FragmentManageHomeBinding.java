/*
 * Binds the fragment_manage_home layout to typed fields. inflate creates the tree, and bind
 * resolves fourteen plain views and two included layouts by ID, failing fast on the first one that
 * is absent. The two includes are located as plain views and then passed to
 * LayoutMerchantAuthBinding.bind and LayoutEmptyViewBinding.bind, so their fields hold nested
 * binding objects rather than views. The resulting instance never changes and exposes the
 * LinearLayout root through getRoot.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_manage_home.xml. */
public final class FragmentManageHomeBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Declared as TextView; the generic lookup in bind casts to this type, so a different widget
   * under R.id.llSearch would fail with ClassCastException.
   */
  @NonNull public final android.widget.TextView llSearch;
  @NonNull public final android.widget.TextView customerService;
  @NonNull public final android.widget.LinearLayout llFilterBar;
  @NonNull public final android.widget.LinearLayout llCategoryFilter;
  @NonNull public final android.widget.TextView tvCategoryFilter;
  @NonNull public final android.widget.ImageView ivCategoryArrow;
  @NonNull public final android.widget.LinearLayout llAreaFilter;
  @NonNull public final android.widget.TextView tvAreaFilter;
  @NonNull public final android.widget.ImageView ivAreaArrow;
  @NonNull public final android.widget.LinearLayout llLayoutFilter;
  @NonNull public final android.widget.TextView tvLayoutFilter;
  @NonNull public final android.widget.ImageView ivLayoutArrow;
  /**
   * Holds the object returned by LayoutMerchantAuthBinding.bind for the view found under
   * R.id.layoutAuth, not that view itself.
   */
  @NonNull public final LayoutMerchantAuthBinding layoutAuth;
  @NonNull public final LayoutEmptyViewBinding layoutEmpty;
  /**
   * Like every other view here, refreshLayout and recyclerView are searched from the root's
   * children downward, so they are found even when nested inside other containers.
   */
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Parameters follow the order in which bind declares its locals. Several share the TextView,
   * LinearLayout or ImageView type, so a reordering that is not mirrored in the call in bind would
   * compile and silently assign views to the wrong fields.
   */
  private FragmentManageHomeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView llSearch, @NonNull android.widget.TextView customerService, @NonNull android.widget.LinearLayout llFilterBar, @NonNull android.widget.LinearLayout llCategoryFilter, @NonNull android.widget.TextView tvCategoryFilter, @NonNull android.widget.ImageView ivCategoryArrow, @NonNull android.widget.LinearLayout llAreaFilter, @NonNull android.widget.TextView tvAreaFilter, @NonNull android.widget.ImageView ivAreaArrow, @NonNull android.widget.LinearLayout llLayoutFilter, @NonNull android.widget.TextView tvLayoutFilter, @NonNull android.widget.ImageView ivLayoutArrow, @NonNull LayoutMerchantAuthBinding layoutAuth, @NonNull LayoutEmptyViewBinding layoutEmpty, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.llSearch = llSearch;
    this.customerService = customerService;
    this.llFilterBar = llFilterBar;
    this.llCategoryFilter = llCategoryFilter;
    this.tvCategoryFilter = tvCategoryFilter;
    this.ivCategoryArrow = ivCategoryArrow;
    this.llAreaFilter = llAreaFilter;
    this.tvAreaFilter = tvAreaFilter;
    this.ivAreaArrow = ivAreaArrow;
    this.llLayoutFilter = llLayoutFilter;
    this.tvLayoutFilter = tvLayoutFilter;
    this.ivLayoutArrow = ivLayoutArrow;
    this.layoutAuth = layoutAuth;
    this.layoutEmpty = layoutEmpty;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create layout params for the
    // root from the parent while returning the root itself, which bind needs. Attaching happens
    // next, and only on request.
    View root = inflater.inflate(R.layout.fragment_manage_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id at the missing view. For
    // instance, if llSearch through ivLayoutArrow are present and R.id.layoutAuth is not, the
    // message names layoutAuth and the later lookups are never tried.
    missingId: {
      id = R.id.llSearch;
      android.widget.TextView llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) break missingId;
      id = R.id.customerService;
      android.widget.TextView customerService = ViewBindings.findChildViewById(rootView, id);
      if (customerService == null) break missingId;
      id = R.id.llFilterBar;
      android.widget.LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (llFilterBar == null) break missingId;
      id = R.id.llCategoryFilter;
      android.widget.LinearLayout llCategoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryFilter == null) break missingId;
      id = R.id.tvCategoryFilter;
      android.widget.TextView tvCategoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryFilter == null) break missingId;
      id = R.id.ivCategoryArrow;
      android.widget.ImageView ivCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoryArrow == null) break missingId;
      id = R.id.llAreaFilter;
      android.widget.LinearLayout llAreaFilter = ViewBindings.findChildViewById(rootView, id);
      if (llAreaFilter == null) break missingId;
      id = R.id.tvAreaFilter;
      android.widget.TextView tvAreaFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaFilter == null) break missingId;
      id = R.id.ivAreaArrow;
      android.widget.ImageView ivAreaArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAreaArrow == null) break missingId;
      id = R.id.llLayoutFilter;
      android.widget.LinearLayout llLayoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutFilter == null) break missingId;
      id = R.id.tvLayoutFilter;
      android.widget.TextView tvLayoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvLayoutFilter == null) break missingId;
      id = R.id.ivLayoutArrow;
      android.widget.ImageView ivLayoutArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutArrow == null) break missingId;
      id = R.id.layoutAuth;
      // The include is fetched as a plain View, and this null check only proves that the include
      // itself is present.
      android.view.View layoutAuth_v = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuth_v == null) break missingId;
      // Whatever LayoutMerchantAuthBinding.bind throws propagates straight out of this method;
      // only null lookups in this block reach the missingId exit.
      LayoutMerchantAuthBinding layoutAuth = LayoutMerchantAuthBinding.bind(layoutAuth_v);
      id = R.id.layoutEmpty;
      android.view.View layoutEmpty_v = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty_v == null) break missingId;
      // Same two-step pattern for the empty-state include: found as a View, then wrapped by
      // LayoutEmptyViewBinding.bind.
      LayoutEmptyViewBinding layoutEmpty = LayoutEmptyViewBinding.bind(layoutEmpty_v);
      id = R.id.refreshLayout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      // The root cast ties this class to a layout whose top element is a LinearLayout.
      return new FragmentManageHomeBinding((android.widget.LinearLayout) rootView, llSearch, customerService, llFilterBar, llCategoryFilter, tvCategoryFilter, ivCategoryArrow, llAreaFilter, tvAreaFilter, ivAreaArrow, llLayoutFilter, tvLayoutFilter, ivLayoutArrow, layoutAuth, layoutEmpty, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the entry's full resource name appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
