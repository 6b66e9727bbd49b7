package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.norvovia.bean.DataBean
import com.norvovia.bean.GeneralizeruleBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.TempJsonBean

class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    private fun setRefreshing(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isRefreshing = true
        )
    }

    private fun clearPopupState(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // Hiding the popup this way also drops the agent-bound flag.
        return updateState.copy(
            isPopupVisible = false,
            isAgentBound = false
        )
    }

    private fun clearRefreshing(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isRefreshing = false
        )
    }

    // Replaces a template by its entry in tempById and resolves the children of
    // swipe containers (type "53") the same way.
    private fun resolveTempJsonBean(
        tempById: Map<String, TempJsonBean>,
        bean: TempJsonBean,
    ): TempJsonBean {
        // An id that is null or missing from tempById keeps the bean itself, so lookups never drop
        // a template.
        val used = bean.id?.let { tempById[it] } ?: bean
        if (used.type != "53") {
            return used
        }
        // A swipe container with no data is returned as is.
        val data = used.data ?: return used
        // A null list comes back as an empty list, and so does each item's null list. Children are
        // resolved recursively, so swipe containers nested inside swipe containers are resolved
        // too.
        val resolvedSwipeItems = (data.list.orEmpty()).map { swipeItem ->
            val resolvedChildren = swipeItem.list
                .orEmpty()
                .map { child -> resolveTempJsonBean(tempById, child) }
            swipeItem.copy(list = resolvedChildren)
        }
        return used.copy(data = data.copy(list = resolvedSwipeItems))
    }

    private fun applyLoadMoreState(
        goTop: Boolean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // refreshVersion only advances when not scrolling to top. For example, 4 becomes 5 when
        // goTop is false and stays 4 when it is true.
        return updateState.copy(
            goTop = goTop,
            isLoadMoreFinished = true,
            refreshVersion = if (!goTop) {
                updateState.refreshVersion + 1
            } else {
                updateState.refreshVersion
            }
        )
    }

    // Adds the template and, for swipe containers (type "53"), all nested templates.
    private fun flattenTempBeans(
        list: MutableList<TempJsonBean>,
        bean: TempJsonBean,
    ) {
        // The parent is added before its children, so order is depth-first. For example, a
        // container with two items holding one child each gives [container, child1, child2]. Ids
        // are not resolved here and duplicates are kept.
        list.add(bean)
        if (bean.type == "53") {
            val swipeItems = bean.data?.list.orEmpty()
            swipeItems.forEach { swipeItem ->
                swipeItem.list.orEmpty().forEach { child ->
                    flattenTempBeans(list, child)
                }
            }
        }
    }

    private fun applyUserInfo(
        isSystemRefresh: Boolean,
        bean: NativeUserInfoBean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isSystemRefresh = isSystemRefresh,
            userInfo = bean
        )
    }

    private fun showPopupData(
        bean: DataBean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            popupData = bean,
            isPopupVisible = true
        )
    }

    private fun markLoadFailed(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoadFailed = true)

    private fun bumpRefreshVersion(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(refreshVersion = updateState.refreshVersion + 1)

    private fun clearLoadFailed(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoadFailed = false)

    private fun hidePopup(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isPopupVisible = false)

    // Keeps the previous agent store when the loaded one is not valid.
    private fun applyAgentStore(
        result: UserAgentStoreLoadResult,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // hasAgentStore follows validity even when the previous store is kept, so it can be false
        // while agentStore still holds an older value.
        return updateState.copy(
            agentStore = if (result.store.isValid) result.store.value else updateState.agentStore,
            hasAgentStore = result.store.isValid,
            isAgentStoreLoaded = result.isLoaded
        )
    }

    private fun startBindingAgent(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isBindingAgent = true)

    private fun stopBindingAgent(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isBindingAgent = false)

    private fun markAgentBound(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // Binding ends in the same copy that marks the agent bound, so both flags never show true
        // together from this step.
        return updateState.copy(
            isBindingAgent = false,
            isAgentBound = true
        )
    }

    private fun cancelBindingAgent(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isBindingAgent = false)

    private fun clearAgentBound(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isAgentBound = false)

    private fun resetLoadMoreFinished(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoadMoreFinished = false)

    private fun applyGeneralizeRule(
        bean: GeneralizeruleBean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState =
        updateState.copy(generalizeRule = bean)

    private fun markLoaded(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoaded = true)

    private fun buildStateFromTemplate(
        bean: InuseTemplateBean,
        list: List<TempJsonBean>,
        model: NativeHomeViewModel,
        liveBootstrapStateAlt: Int,
        userAgentSmsLogin: String,
        pageViewJsonTemplate: String,
        swapPagerComponents: Int,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // A null title becomes "". liveRoomId is read from the passed model, not from this
        // instance.
        return updateState.copy(
            templateTitle = bean.title.orEmpty(),
            isTemplateLoaded = true,
            isContentVisible = true,
            isEmpty = false,
            isLoaded = true,
            inuseTemplate = bean,
            templateList = list,
            liveRoomId = model.liveRoomId,
            liveBootstrapStateAlt = liveBootstrapStateAlt,
            userAgentSmsLogin = userAgentSmsLogin,
            pageViewJsonTemplate = pageViewJsonTemplate,
            swapPagerComponents = swapPagerComponents,
        )
    }
}
