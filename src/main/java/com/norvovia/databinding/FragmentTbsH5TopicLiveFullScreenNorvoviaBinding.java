/*
 * Binds the twelve child views of the fragment_tbs_h5_topic_live_full_screen_norvovia layout to
 * typed final fields. These include a VZPlayerView, a MediaControllerView, a SmartRefreshLayout
 * and a Tencent WebView alongside plain widgets. Both inflate overloads build the tree and call
 * bind. bind checks each id in order, from layout_header to web_view, and builds the binding only
 * when all twelve resolve. The first id that does not resolve is thrown as a NullPointerException
 * naming that resource.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_tbs_h5_topic_live_full_screen_norvovia.xml. */
public final class FragmentTbsH5TopicLiveFullScreenNorvoviaBinding implements ViewBinding {
  /**
   * Root of the tree, private and exposed through getRoot.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout layoutHeader;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.ImageView ivClose;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView ivReload;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final android.widget.FrameLayout layoutPlaying;
  /**
   * Typed as the player class itself, so the layout must declare that class under id video or bind
   * cannot hold it.
   */
  @NonNull public final xyz.doikki.vzplayer.VZPlayerView video;
  @NonNull public final android.widget.ImageView ivCover;
  @NonNull public final com.norvovia.ui.web.view.MediaControllerView videoControl;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final com.tencent.smtt.sdk.WebView webView;

  /**
   * Private; bind is its only caller, and it has already checked all twelve arguments.
   */
  private FragmentTbsH5TopicLiveFullScreenNorvoviaBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout layoutHeader, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ivReload, @NonNull android.widget.TextView tvUrl, @NonNull android.widget.FrameLayout layoutPlaying, @NonNull xyz.doikki.vzplayer.VZPlayerView video, @NonNull android.widget.ImageView ivCover, @NonNull com.norvovia.ui.web.view.MediaControllerView videoControl, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull com.tencent.smtt.sdk.WebView webView) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivReload = ivReload;
    this.tvUrl = tvUrl;
    this.layoutPlaying = layoutPlaying;
    this.video = video;
    this.ivCover = ivCover;
    this.videoControl = videoControl;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTbsH5TopicLiveFullScreenNorvoviaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot to a container when needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTbsH5TopicLiveFullScreenNorvoviaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false to the inflater, so parent is used only to create layout params. Attaching is
    // done by hand just below, which means true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tbs_h5_topic_live_full_screen_norvovia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTbsH5TopicLiveFullScreenNorvoviaBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed; a complete pass returns before leaving
    // the block.
    missingId: {
      id = R.id.layout_header;
      // Returns null rather than throwing when layout_header is not below rootView.
      android.widget.LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) break missingId;
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.iv_close;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.iv_reload;
      android.widget.ImageView ivReload = ViewBindings.findChildViewById(rootView, id);
      if (ivReload == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.layout_playing;
      android.widget.FrameLayout layoutPlaying = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaying == null) break missingId;
      id = R.id.video;
      // Looked up from rootView, not from layoutPlaying. The search covers all descendants, so
      // bind does not depend on how video, iv_cover and video_control are nested.
      xyz.doikki.vzplayer.VZPlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) break missingId;
      id = R.id.iv_cover;
      android.widget.ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) break missingId;
      id = R.id.video_control;
      com.norvovia.ui.web.view.MediaControllerView videoControl = ViewBindings.findChildViewById(rootView, id);
      if (videoControl == null) break missingId;
      id = R.id.refresh_layout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.web_view;
      com.tencent.smtt.sdk.WebView webView = ViewBindings.findChildViewById(rootView, id);
      // web_view is the twelfth and last check. If it alone is missing, eleven views resolve but
      // nothing is built, and the error names web_view.
      if (webView == null) break missingId;
      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTbsH5TopicLiveFullScreenNorvoviaBinding((android.widget.LinearLayout) rootView, layoutHeader, ivBack, ivClose, tvTitle, ivReload, tvUrl, layoutPlaying, video, ivCover, videoControl, refreshLayout, webView);
    }
    // getResourceName gives the package:type/entry form, so a missing iv_cover produces a message
    // ending in id/iv_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
