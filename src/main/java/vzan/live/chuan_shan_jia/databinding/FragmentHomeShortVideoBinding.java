/*
 * Binds the short-drama home fragment layout to eight typed child views under a FrameLayout root:
 * fragmentContainer, titleBar, backButton, aggregationTab, ivAggregation, recommendedTab,
 * ivRecommended and ivScrollTop. bind finds them by id in that order and gives them to the private
 * constructor, and both inflate overloads inflate the layout and then call bind. A missing child
 * ends the lookups and becomes an exception carrying its resource name. So any binding that exists
 * has every field set.
 */
package vzan.live.chuan_shan_jia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vzan.live.chuan_shan_jia.R;

/** Hand-written in the ViewBinding generator's shape for layout/fragment_home_short_video.xml. */
public final class FragmentHomeShortVideoBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout fragmentContainer;
  @NonNull public final android.widget.LinearLayout titleBar;
  @NonNull public final android.widget.ImageView backButton;
  @NonNull public final android.widget.FrameLayout aggregationTab;
  @NonNull public final android.widget.ImageView ivAggregation;
  @NonNull public final android.widget.FrameLayout recommendedTab;
  @NonNull public final android.widget.ImageView ivRecommended;
  @NonNull public final android.widget.ImageView ivScrollTop;

  /**
   * Private: only bind, after its null checks, creates instances.
   */
  private FragmentHomeShortVideoBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout fragmentContainer, @NonNull android.widget.LinearLayout titleBar, @NonNull android.widget.ImageView backButton, @NonNull android.widget.FrameLayout aggregationTab, @NonNull android.widget.ImageView ivAggregation, @NonNull android.widget.FrameLayout recommendedTab, @NonNull android.widget.ImageView ivRecommended, @NonNull android.widget.ImageView ivScrollTop) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.aggregationTab = aggregationTab;
    this.ivAggregation = ivAggregation;
    this.recommendedTab = recommendedTab;
    this.ivRecommended = ivRecommended;
    this.ivScrollTop = ivScrollTop;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeShortVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeShortVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from it. The
    // real attach follows only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeShortVideoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so breaking out carries the failing id to the error
    // below. With fragment_container and title_bar present but back_button missing, id ends as
    // R.id.back_button.
    missingId: {
      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) break missingId;
      id = R.id.title_bar;
      android.widget.LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) break missingId;
      id = R.id.back_button;
      android.widget.ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) break missingId;
      id = R.id.aggregation_tab;
      android.widget.FrameLayout aggregationTab = ViewBindings.findChildViewById(rootView, id);
      if (aggregationTab == null) break missingId;
      id = R.id.iv_aggregation;
      android.widget.ImageView ivAggregation = ViewBindings.findChildViewById(rootView, id);
      if (ivAggregation == null) break missingId;
      id = R.id.recommended_tab;
      android.widget.FrameLayout recommendedTab = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTab == null) break missingId;
      id = R.id.iv_recommended;
      android.widget.ImageView ivRecommended = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommended == null) break missingId;
      id = R.id.iv_scroll_top;
      android.widget.ImageView ivScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollTop == null) break missingId;
      // The root is cast to FrameLayout; a layout whose root is another type fails here.
      return new FragmentHomeShortVideoBinding((android.widget.FrameLayout) rootView, fragmentContainer, titleBar, backButton, aggregationTab, ivAggregation, recommendedTab, ivRecommended, ivScrollTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the null lookup that caused it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
