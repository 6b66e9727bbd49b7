/*
 * Binds the fragment_live_home_styles4 layout, whose LinearLayout root holds an EditText, five
 * TextViews, a ViewPager2, a BannerIndicatorView, a ProgressBar, a SmartRefreshLayout and a
 * RecyclerView. inflate turns the layout resource into a view tree and gives its root to bind, and
 * bind may also be called on a tree that already exists. bind checks all eleven children in a
 * fixed order and throws naming the first missing ID, so a returned binding has every field set.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_live_home_styles4.xml. */
public final class FragmentLiveHomeStyles4Binding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind casts the root to LinearLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.EditText searchInput;
  @NonNull public final android.widget.TextView clearButton;
  @NonNull public final android.widget.TextView searchButton;
  @NonNull public final android.widget.TextView scanButton;
  @NonNull public final android.widget.TextView hotListButton;
  @NonNull public final androidx.viewpager2.widget.ViewPager2 viewPager;
  /**
   * Its declared type comes from com.vellevik.lib_base.widget; the lookup casts to it, so the
   * layout must put that class under R.id.indicator.
   */
  @NonNull public final com.vellevik.lib_base.widget.BannerIndicatorView indicator;
  @NonNull public final android.widget.ProgressBar loadingView;
  @NonNull public final android.widget.TextView yStatementView;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Private so that a binding exists only once bind has found all eleven children; arguments
   * follow lookup order.
   */
  private FragmentLiveHomeStyles4Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText searchInput, @NonNull android.widget.TextView clearButton, @NonNull android.widget.TextView searchButton, @NonNull android.widget.TextView scanButton, @NonNull android.widget.TextView hotListButton, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull com.vellevik.lib_base.widget.BannerIndicatorView indicator, @NonNull android.widget.ProgressBar loadingView, @NonNull android.widget.TextView yStatementView, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.searchButton = searchButton;
    this.scanButton = scanButton;
    this.hotListButton = hotListButton;
    this.viewPager = viewPager;
    this.indicator = indicator;
    this.loadingView = loadingView;
    this.yStatementView = yStatementView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHomeStyles4Binding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached binding; the caller adds getRoot to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHomeStyles4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not the parent; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_live_home_styles4, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHomeStyles4Binding bind(@NonNull View rootView) {
    int id;
    // Every check below assigns id first, so leaving this labeled block by break keeps the ID that
    // was just looked up and not found.
    missingId: {
      id = R.id.searchInput;
      android.widget.EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) break missingId;
      id = R.id.clearButton;
      android.widget.TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) break missingId;
      id = R.id.searchButton;
      android.widget.TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) break missingId;
      id = R.id.scanButton;
      android.widget.TextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) break missingId;
      id = R.id.hotListButton;
      android.widget.TextView hotListButton = ViewBindings.findChildViewById(rootView, id);
      if (hotListButton == null) break missingId;
      id = R.id.viewPager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) break missingId;
      // Looked up after viewPager, so if both are missing the error names viewPager.
      id = R.id.indicator;
      com.vellevik.lib_base.widget.BannerIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) break missingId;
      id = R.id.loadingView;
      android.widget.ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) break missingId;
      id = R.id.yStatementView;
      android.widget.TextView yStatementView = ViewBindings.findChildViewById(rootView, id);
      if (yStatementView == null) break missingId;
      // This ID is camelCase refreshLayout, unlike refresh_layout in the H5 topic binding, so the
      // two R.id values are different.
      id = R.id.refreshLayout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      // Reached only once all eleven lookups return non-null views.
      return new FragmentLiveHomeStyles4Binding((android.widget.LinearLayout) rootView, searchInput, clearButton, searchButton, scanButton, hotListButton, viewPager, indicator, loadingView, yStatementView, refreshLayout, recyclerView);
    }
    // Runs only on the failure path, turning the stored int into a name such as
    // package:id/loadingView.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException even though no null was dereferenced;
    // callers catching by type must expect that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
