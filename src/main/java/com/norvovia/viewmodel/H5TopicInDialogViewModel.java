/*
 * Carries what is needed to show a web topic inside a dialog: the topic bean, the page URL and the
 * dialog title. All three are nullable and start null. They are public fields, and the getters and
 * setters read and write them directly with no checks, so a missing value only shows up where it
 * is used.
 */
package com.norvovia.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;

import com.vellevik.lib_base.base.BaseViewModel;
import com.norvovia.bean.HistoryTopicBean;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class H5TopicInDialogViewModel extends BaseViewModel {
    public static final int stable = 8;
    @Nullable
    public HistoryTopicBean topic;
    @Nullable
    public String url;
    @Nullable
    public String dialogTitle;

    @Nullable
    public final HistoryTopicBean getTopic() {
        return this.topic;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final String getDialogTitle() {
        return this.dialogTitle;
    }

    public final void setTopic(@Nullable HistoryTopicBean topic) {
        this.topic = topic;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void setDialogTitle(@Nullable String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }
}
