/*
 * Binds the views of the fragment_live_home_styles1 layout: a LinearLayout root holding an
 * AppBarLayout, a plain View, three ImageViews, three TextViews, an EditText and a FrameLayout.
 * inflate builds the tree from the layout resource and passes its root to bind, and bind may also
 * be applied to a tree built elsewhere. bind looks the ten views up in a fixed order and throws on
 * the first miss, so every public field of a returned binding is non-null.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_live_home_styles1.xml. */
public final class FragmentLiveHomeStyles1Binding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final com.google.android.material.appbar.AppBarLayout appBar;
  /**
   * Typed as plain View, so bind accepts any view class under headerBackground.
   */
  @NonNull public final android.view.View headerBackground;
  @NonNull public final android.widget.ImageView avatarImage;
  @NonNull public final android.widget.TextView nicknameText;
  /**
   * The generic lookup is cast to the declared type on assignment, so a view with this ID that is
   * not an EditText throws ClassCastException in bind.
   */
  @NonNull public final android.widget.EditText liveUrlInput;
  @NonNull public final android.widget.TextView watchButton;
  @NonNull public final android.widget.TextView scanButton;
  @NonNull public final android.widget.ImageView recentlyTab;
  @NonNull public final android.widget.ImageView popularTab;
  @NonNull public final android.widget.FrameLayout fragmentContainer;

  /**
   * Private; its arguments arrive from bind already checked non-null, in the same order as the
   * lookups.
   */
  private FragmentLiveHomeStyles1Binding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull android.view.View headerBackground, @NonNull android.widget.ImageView avatarImage, @NonNull android.widget.TextView nicknameText, @NonNull android.widget.EditText liveUrlInput, @NonNull android.widget.TextView watchButton, @NonNull android.widget.TextView scanButton, @NonNull android.widget.ImageView recentlyTab, @NonNull android.widget.ImageView popularTab, @NonNull android.widget.FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.headerBackground = headerBackground;
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
    this.liveUrlInput = liveUrlInput;
    this.watchButton = watchButton;
    this.scanButton = scanButton;
    this.recentlyTab = recentlyTab;
    this.popularTab = popularTab;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHomeStyles1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHomeStyles1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is always the layout root that bind expects,
    // even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_live_home_styles1, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHomeStyles1Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed check share the one error path below instead of
    // repeating the throw ten times.
    missingId: {
      id = R.id.appBar;
      com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) break missingId;
      id = R.id.headerBackground;
      android.view.View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) break missingId;
      id = R.id.avatarImage;
      android.widget.ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) break missingId;
      id = R.id.nicknameText;
      android.widget.TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) break missingId;
      id = R.id.liveUrlInput;
      android.widget.EditText liveUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (liveUrlInput == null) break missingId;
      id = R.id.watchButton;
      android.widget.TextView watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) break missingId;
      id = R.id.scanButton;
      android.widget.TextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) break missingId;
      id = R.id.recentlyTab;
      android.widget.ImageView recentlyTab = ViewBindings.findChildViewById(rootView, id);
      if (recentlyTab == null) break missingId;
      id = R.id.popularTab;
      android.widget.ImageView popularTab = ViewBindings.findChildViewById(rootView, id);
      if (popularTab == null) break missingId;
      // Uses the snake_case resource ID fragment_container while the other lookups here use
      // camelCase IDs, so the field name does not match the ID.
      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) break missingId;
      // Reached only when all ten lookups return non-null.
      return new FragmentLiveHomeStyles1Binding((android.widget.LinearLayout) rootView, appBar, headerBackground, avatarImage, nicknameText, liveUrlInput, watchButton, scanButton, recentlyTab, popularTab, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the full resource name, for example ending in
    // id/scanButton when that view is the first absent one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
