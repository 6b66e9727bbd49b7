package com.norvovia.viewmodel;

import com.vellevik.lib_base.base.BaseViewModel;
import com.norvovia.bean.AppPlayerTopicInfoBean;
import com.norvovia.bean.ApplyWindowInsetsBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * State of the H5 topic live page, shared by the live activity and its web fragments: the page
 * URL, whether the URL bar shows, the topic's player info, the full-screen flag, the window insets
 * and the live-record protection switch.
 */
public final class H5TopicLiveViewModel extends BaseViewModel {
    @Nullable
    private String topicUrl;
    @Nullable
    private Boolean showUrl = true;
    @Nullable
    private AppPlayerTopicInfoBean topicInfoBean;
    /**
     * Full screen (or the activity asked for no status-bar offset): the page gets no top inset.
     */
    private boolean fullScreen;
    @NotNull
    private final MutableSharedFlow<ApplyWindowInsetsBean> applyWindowInsetsFlow =
            SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
    /**
     * true while screenshots and screen recording of the live page are blocked.
     */
    @NotNull
    private final MutableStateFlow<Boolean> liveRecordProtect = StateFlowKt.MutableStateFlow(false);

    @Nullable
    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(@Nullable String topicUrl) {
        this.topicUrl = topicUrl;
    }

    /** The page URL; the same value as {@link #getTopicUrl()}. */
    @Nullable
    public String getUrl() {
        return topicUrl;
    }

    public void setShowUrl(@Nullable Boolean showUrl) {
        this.showUrl = showUrl;
    }

    @Nullable
    public Boolean isShowUrl() {
        return showUrl;
    }

    @Nullable
    public Boolean getIsUrlVisible() {
        return showUrl;
    }

    @Nullable
    public Boolean getTopicIdVisible() {
        return showUrl;
    }

    @Nullable
    public AppPlayerTopicInfoBean getTopicInfoBean() {
        return topicInfoBean;
    }

    public void setTopicInfoBean(@Nullable AppPlayerTopicInfoBean topicInfoBean) {
        this.topicInfoBean = topicInfoBean;
    }

    /** The topic's player info; the same value as {@link #getTopicInfoBean()}. */
    @Nullable
    public AppPlayerTopicInfoBean getTopicInfo() {
        return topicInfoBean;
    }

    public void updateTopicInfo(@Nullable AppPlayerTopicInfoBean topicInfoBean) {
        this.topicInfoBean = topicInfoBean;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean getFullscreen() {
        return fullScreen;
    }

    public void setStatusBarOffset(boolean noOffset) {
        this.fullScreen = noOffset;
    }

    public boolean isStatusBarPadding() {
        return fullScreen;
    }

    public boolean isTopPaddingDisabled() {
        return fullScreen;
    }

    public boolean shouldHideTopInset() {
        return fullScreen;
    }

    @NotNull
    public MutableSharedFlow<ApplyWindowInsetsBean> getApplyWindowInsetsFlow() {
        return applyWindowInsetsFlow;
    }

    @NotNull
    public Flow<Boolean> getLiveRecordProtectSetting() {
        return liveRecordProtect;
    }

    /**
     * Loads the live-record protection setting. No server setting for it exists in this app, so
     * protection stays off.
     */
    public void loadData() {
        requestData();
    }

    public void requestData() {
        liveRecordProtect.setValue(false);
    }
}
