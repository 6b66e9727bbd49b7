/*
 * Binds the fragment_software_settings layout to thirty required child views under a LinearLayout
 * root, among them a NestedScrollView, three SwitchCompat toggles and two views typed as plain
 * View. Either inflate overload builds the tree and calls bind, which searches for every id in
 * field order. bind stops at the first id missing and throws a NullPointerException with its
 * resource name; otherwise it passes all thirty views, in the same order, to the private
 * constructor. Only bind constructs instances and the fields are final, so a holder has every
 * field non-null and pointing into that one inflated tree.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_software_settings.xml. */
public final class FragmentSoftwareSettingsBinding implements ViewBinding {
  /**
   * The inflated root that bind received, returned unchanged by getRoot; the other fields all
   * refer to its descendants.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView imageSoftwareSettingsButtonBack;
  @NonNull public final android.widget.TextView softwareSettingsTextTitle;
  /**
   * bind searches the whole subtree under the root, so views nested inside scroll or rows are
   * found the same way as direct children. Moving one deeper in the layout needs no change here.
   */
  @NonNull public final androidx.core.widget.NestedScrollView scroll;
  @NonNull public final android.widget.LinearLayout rows;
  /**
   * Bound as a TextView, as declared; the layout element with this id must match that type,
   * whatever the name suggests.
   */
  @NonNull public final android.widget.TextView linearTeenagerPassword;
  @NonNull public final android.widget.LinearLayout linearSoftwareSettingsClearCache;
  @NonNull public final android.widget.TextView clearCacheLabel;
  @NonNull public final android.widget.TextView tvCacheSize;
  @NonNull public final android.widget.LinearLayout linearSoftwareSettingsCheckUpdate;
  @NonNull public final android.widget.TextView checkUpdateLabel;
  @NonNull public final android.widget.TextView tvAppVersion;
  @NonNull public final android.widget.TextView linearSoftwareSettingsScore;
  @NonNull public final android.widget.TextView linearSoftwareSettingsUserAgreement;
  @NonNull public final android.widget.TextView linearSoftwareSettingsPrivacyPolicy;
  @NonNull public final android.widget.TextView itemThirdInformationCollection;
  @NonNull public final android.widget.TextView itemPersonalInformationCollection;
  @NonNull public final android.widget.TextView linearyDownloadManager;
  /**
   * Declared as plain View, so the layout may use any view class for this id;
   * lineSoftwareSettingsAccountCancellation is typed the same way.
   */
  @NonNull public final android.view.View lineSoftwareSettingsDownloadSetting;
  /**
   * The layout must declare this id as a SwitchCompat or a subclass. A different widget with this
   * id fails with ClassCastException inside bind, not with the missing-view error.
   */
  @NonNull public final androidx.appcompat.widget.SwitchCompat switchTbs;
  @NonNull public final androidx.appcompat.widget.SwitchCompat switchWebViewUseLocalCache;
  @NonNull public final android.widget.LinearLayout linearDebugWeb;
  @NonNull public final androidx.appcompat.widget.SwitchCompat switchDebugWeb;
  @NonNull public final android.widget.TextView linearSoftwareSettingsClearCacheLog;
  @NonNull public final android.widget.TextView linearSendLog;
  @NonNull public final android.widget.TextView linearInstallLocal;
  @NonNull public final android.widget.TextView linearSoftwareSettingsAccountCancellation;
  @NonNull public final android.view.View lineSoftwareSettingsAccountCancellation;
  @NonNull public final android.widget.TextView linearSoftwareSettingsLoginOut;
  @NonNull public final android.widget.TextView textICP;
  @NonNull public final android.widget.TextView linearMessageSettings;

  /**
   * Parameters must stay in the same order as the argument list in bind's final call. Swapping two
   * of the same type, such as two TextViews, still compiles but points fields at the wrong views.
   */
  private FragmentSoftwareSettingsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView imageSoftwareSettingsButtonBack, @NonNull android.widget.TextView softwareSettingsTextTitle, @NonNull androidx.core.widget.NestedScrollView scroll, @NonNull android.widget.LinearLayout rows, @NonNull android.widget.TextView linearTeenagerPassword, @NonNull android.widget.LinearLayout linearSoftwareSettingsClearCache, @NonNull android.widget.TextView clearCacheLabel, @NonNull android.widget.TextView tvCacheSize, @NonNull android.widget.LinearLayout linearSoftwareSettingsCheckUpdate, @NonNull android.widget.TextView checkUpdateLabel, @NonNull android.widget.TextView tvAppVersion, @NonNull android.widget.TextView linearSoftwareSettingsScore, @NonNull android.widget.TextView linearSoftwareSettingsUserAgreement, @NonNull android.widget.TextView linearSoftwareSettingsPrivacyPolicy, @NonNull android.widget.TextView itemThirdInformationCollection, @NonNull android.widget.TextView itemPersonalInformationCollection, @NonNull android.widget.TextView linearyDownloadManager, @NonNull android.view.View lineSoftwareSettingsDownloadSetting, @NonNull androidx.appcompat.widget.SwitchCompat switchTbs, @NonNull androidx.appcompat.widget.SwitchCompat switchWebViewUseLocalCache, @NonNull android.widget.LinearLayout linearDebugWeb, @NonNull androidx.appcompat.widget.SwitchCompat switchDebugWeb, @NonNull android.widget.TextView linearSoftwareSettingsClearCacheLog, @NonNull android.widget.TextView linearSendLog, @NonNull android.widget.TextView linearInstallLocal, @NonNull android.widget.TextView linearSoftwareSettingsAccountCancellation, @NonNull android.view.View lineSoftwareSettingsAccountCancellation, @NonNull android.widget.TextView linearSoftwareSettingsLoginOut, @NonNull android.widget.TextView textICP, @NonNull android.widget.TextView linearMessageSettings) {
    this.rootView = rootView;
    this.imageSoftwareSettingsButtonBack = imageSoftwareSettingsButtonBack;
    this.softwareSettingsTextTitle = softwareSettingsTextTitle;
    this.scroll = scroll;
    this.rows = rows;
    // Each assignment stores a reference, so the holder and the tree share the same view objects,
    // and changes made through a field show in the layout.
    this.linearTeenagerPassword = linearTeenagerPassword;
    this.linearSoftwareSettingsClearCache = linearSoftwareSettingsClearCache;
    this.clearCacheLabel = clearCacheLabel;
    this.tvCacheSize = tvCacheSize;
    this.linearSoftwareSettingsCheckUpdate = linearSoftwareSettingsCheckUpdate;
    this.checkUpdateLabel = checkUpdateLabel;
    this.tvAppVersion = tvAppVersion;
    this.linearSoftwareSettingsScore = linearSoftwareSettingsScore;
    this.linearSoftwareSettingsUserAgreement = linearSoftwareSettingsUserAgreement;
    this.linearSoftwareSettingsPrivacyPolicy = linearSoftwareSettingsPrivacyPolicy;
    this.itemThirdInformationCollection = itemThirdInformationCollection;
    this.itemPersonalInformationCollection = itemPersonalInformationCollection;
    this.linearyDownloadManager = linearyDownloadManager;
    this.lineSoftwareSettingsDownloadSetting = lineSoftwareSettingsDownloadSetting;
    this.switchTbs = switchTbs;
    this.switchWebViewUseLocalCache = switchWebViewUseLocalCache;
    this.linearDebugWeb = linearDebugWeb;
    this.switchDebugWeb = switchDebugWeb;
    this.linearSoftwareSettingsClearCacheLog = linearSoftwareSettingsClearCacheLog;
    this.linearSendLog = linearSendLog;
    this.linearInstallLocal = linearInstallLocal;
    this.linearSoftwareSettingsAccountCancellation = linearSoftwareSettingsAccountCancellation;
    this.lineSoftwareSettingsAccountCancellation = lineSoftwareSettingsAccountCancellation;
    this.linearSoftwareSettingsLoginOut = linearSoftwareSettingsLoginOut;
    this.textICP = textICP;
    this.linearMessageSettings = linearMessageSettings;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the same root on every call, typed as LinearLayout, which narrows the View that the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentSoftwareSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftwareSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_software_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftwareSettingsBinding bind(@NonNull View rootView) {
    // Rewritten before every lookup; when a break leaves the labeled block, it holds the id of the
    // view that came back null.
    int id;
    missingId: {
      // The first lookup also catches a root that is not a ViewGroup: the search then returns null
      // and the error names imageSoftwareSettingsButtonBack.
      id = R.id.imageSoftwareSettingsButtonBack;
      android.widget.TextView imageSoftwareSettingsButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (imageSoftwareSettingsButtonBack == null) break missingId;
      id = R.id.softwareSettingsTextTitle;
      android.widget.TextView softwareSettingsTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (softwareSettingsTextTitle == null) break missingId;
      id = R.id.scroll;
      androidx.core.widget.NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) break missingId;
      id = R.id.rows;
      android.widget.LinearLayout rows = ViewBindings.findChildViewById(rootView, id);
      if (rows == null) break missingId;
      id = R.id.linearTeenagerPassword;
      android.widget.TextView linearTeenagerPassword = ViewBindings.findChildViewById(rootView, id);
      if (linearTeenagerPassword == null) break missingId;
      // Typed as LinearLayout, unlike the TextView lookups around it, so the layout element with
      // this id must be a LinearLayout or subclass.
      id = R.id.linearSoftwareSettingsClearCache;
      android.widget.LinearLayout linearSoftwareSettingsClearCache = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsClearCache == null) break missingId;
      id = R.id.clearCacheLabel;
      android.widget.TextView clearCacheLabel = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheLabel == null) break missingId;
      id = R.id.tvCacheSize;
      android.widget.TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) break missingId;
      // If two views shared an id, the lookup returns the one under the earliest child of the
      // root. The search walks the root's children in order and stops at the first match.
      id = R.id.linearSoftwareSettingsCheckUpdate;
      android.widget.LinearLayout linearSoftwareSettingsCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsCheckUpdate == null) break missingId;
      id = R.id.checkUpdateLabel;
      android.widget.TextView checkUpdateLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdateLabel == null) break missingId;
      id = R.id.tvAppVersion;
      android.widget.TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) break missingId;
      id = R.id.linearSoftwareSettingsScore;
      android.widget.TextView linearSoftwareSettingsScore = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsScore == null) break missingId;
      id = R.id.linearSoftwareSettingsUserAgreement;
      android.widget.TextView linearSoftwareSettingsUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsUserAgreement == null) break missingId;
      id = R.id.linearSoftwareSettingsPrivacyPolicy;
      android.widget.TextView linearSoftwareSettingsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsPrivacyPolicy == null) break missingId;
      id = R.id.itemThirdInformationCollection;
      android.widget.TextView itemThirdInformationCollection = ViewBindings.findChildViewById(rootView, id);
      if (itemThirdInformationCollection == null) break missingId;
      id = R.id.itemPersonalInformationCollection;
      android.widget.TextView itemPersonalInformationCollection = ViewBindings.findChildViewById(rootView, id);
      if (itemPersonalInformationCollection == null) break missingId;
      id = R.id.linearyDownloadManager;
      android.widget.TextView linearyDownloadManager = ViewBindings.findChildViewById(rootView, id);
      if (linearyDownloadManager == null) break missingId;
      // A missing id is reported only if every lookup before it succeeded; with both tvAppVersion
      // and this view absent, the message names tvAppVersion.
      id = R.id.lineSoftwareSettingsDownloadSetting;
      android.view.View lineSoftwareSettingsDownloadSetting = ViewBindings.findChildViewById(rootView, id);
      if (lineSoftwareSettingsDownloadSetting == null) break missingId;
      id = R.id.switchTbs;
      androidx.appcompat.widget.SwitchCompat switchTbs = ViewBindings.findChildViewById(rootView, id);
      if (switchTbs == null) break missingId;
      id = R.id.switchWebViewUseLocalCache;
      androidx.appcompat.widget.SwitchCompat switchWebViewUseLocalCache = ViewBindings.findChildViewById(rootView, id);
      if (switchWebViewUseLocalCache == null) break missingId;
      id = R.id.linearDebugWeb;
      android.widget.LinearLayout linearDebugWeb = ViewBindings.findChildViewById(rootView, id);
      if (linearDebugWeb == null) break missingId;
      id = R.id.switchDebugWeb;
      androidx.appcompat.widget.SwitchCompat switchDebugWeb = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugWeb == null) break missingId;
      // Each id is searched from the root again, not from the previous view found. Lookup order
      // therefore never changes which view is returned, only which missing id is reported.
      id = R.id.linearSoftwareSettingsClearCacheLog;
      android.widget.TextView linearSoftwareSettingsClearCacheLog = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsClearCacheLog == null) break missingId;
      id = R.id.linearSendLog;
      android.widget.TextView linearSendLog = ViewBindings.findChildViewById(rootView, id);
      if (linearSendLog == null) break missingId;
      id = R.id.linearInstallLocal;
      android.widget.TextView linearInstallLocal = ViewBindings.findChildViewById(rootView, id);
      if (linearInstallLocal == null) break missingId;
      id = R.id.linearSoftwareSettingsAccountCancellation;
      android.widget.TextView linearSoftwareSettingsAccountCancellation = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsAccountCancellation == null) break missingId;
      // Removing a view from the layout while keeping its lookup makes every bind throw, naming
      // this id if it is the first one gone.
      id = R.id.lineSoftwareSettingsAccountCancellation;
      android.view.View lineSoftwareSettingsAccountCancellation = ViewBindings.findChildViewById(rootView, id);
      if (lineSoftwareSettingsAccountCancellation == null) break missingId;
      id = R.id.linearSoftwareSettingsLoginOut;
      android.widget.TextView linearSoftwareSettingsLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (linearSoftwareSettingsLoginOut == null) break missingId;
      id = R.id.textICP;
      android.widget.TextView textICP = ViewBindings.findChildViewById(rootView, id);
      if (textICP == null) break missingId;
      // Last of the thirty lookups. A new required view needs a lookup block here, plus a field, a
      // constructor parameter and assignment, and an argument at the matching position in the call
      // below.
      id = R.id.linearMessageSettings;
      android.widget.TextView linearMessageSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearMessageSettings == null) break missingId;
      // Every child was found; only the cast can still fail, if the layout's top element is not a
      // LinearLayout, which getRoot's return type also requires.
      return new FragmentSoftwareSettingsBinding((android.widget.LinearLayout) rootView, imageSoftwareSettingsButtonBack, softwareSettingsTextTitle, scroll, rows, linearTeenagerPassword, linearSoftwareSettingsClearCache, clearCacheLabel, tvCacheSize, linearSoftwareSettingsCheckUpdate, checkUpdateLabel, tvAppVersion, linearSoftwareSettingsScore, linearSoftwareSettingsUserAgreement, linearSoftwareSettingsPrivacyPolicy, itemThirdInformationCollection, itemPersonalInformationCollection, linearyDownloadManager, lineSoftwareSettingsDownloadSetting, switchTbs, switchWebViewUseLocalCache, linearDebugWeb, switchDebugWeb, linearSoftwareSettingsClearCacheLog, linearSendLog, linearInstallLocal, linearSoftwareSettingsAccountCancellation, lineSoftwareSettingsAccountCancellation, linearSoftwareSettingsLoginOut, textICP, linearMessageSettings);
    }
    // Example: all lookups through switchTbs succeed and switchWebViewUseLocalCache is absent.
    // Then id is R.id.switchWebViewUseLocalCache and the message ends with a name of the form
    // <package>:id/switchWebViewUseLocalCache.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate or bind never receive a partly
    // bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
