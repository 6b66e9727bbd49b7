/*
 * Binds the short-drama item layout to typed fields under a FrameLayout root. Both inflate
 * overloads end in bind, which looks up seven required children by id and hands them to the
 * private constructor. The fields are final and set once, so a binding always refers to the single
 * view tree it was made from. If any required child is absent, no binding is made and an exception
 * names the missing id.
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

/** Hand-written in the ViewBinding generator's shape for layout/custom_item_short_play.xml. */
public final class CustomItemShortPlayBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.LinearLayout groupSeekBarGesture;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView tvEpisode;
  @NonNull public final android.widget.TextView tvTotal;
  @NonNull public final android.widget.LinearLayout itemCollection;
  @NonNull public final android.widget.TextView tvCollection;
  @NonNull public final android.widget.TextView itemPlay;

  /**
   * Private so that instances come only from bind, which has already checked that every child is
   * present.
   */
  private CustomItemShortPlayBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout groupSeekBarGesture, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvEpisode, @NonNull android.widget.TextView tvTotal, @NonNull android.widget.LinearLayout itemCollection, @NonNull android.widget.TextView tvCollection, @NonNull android.widget.TextView itemPlay) {
    this.rootView = rootView;
    this.groupSeekBarGesture = groupSeekBarGesture;
    this.tvTitle = tvTitle;
    this.tvEpisode = tvEpisode;
    this.tvTotal = tvTotal;
    this.itemCollection = itemCollection;
    this.tvCollection = tvCollection;
    this.itemPlay = itemPlay;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemShortPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemShortPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build layout params for the root
    // from it, and attaching happens separately below. A true attachToParent needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.custom_item_short_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemShortPlayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break out of this labeled block leaves id
    // holding the first child that was not found. None of the later lookups run after that.
    missingId: {
      id = R.id.group_seek_bar_gesture;
      android.widget.LinearLayout groupSeekBarGesture = ViewBindings.findChildViewById(rootView, id);
      if (groupSeekBarGesture == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tv_episode;
      android.widget.TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) break missingId;
      id = R.id.tv_total;
      android.widget.TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) break missingId;
      id = R.id.itemCollection;
      android.widget.LinearLayout itemCollection = ViewBindings.findChildViewById(rootView, id);
      if (itemCollection == null) break missingId;
      id = R.id.tvCollection;
      android.widget.TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) break missingId;
      id = R.id.item_play;
      android.widget.TextView itemPlay = ViewBindings.findChildViewById(rootView, id);
      if (itemPlay == null) break missingId;
      // The root itself must be a FrameLayout; any other root type fails this cast.
      return new CustomItemShortPlayBinding((android.widget.FrameLayout) rootView, groupSeekBarGesture, tvTitle, tvEpisode, tvTotal, itemCollection, tvCollection, itemPlay);
    }
    // Turns the numeric id into its full resource name, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
