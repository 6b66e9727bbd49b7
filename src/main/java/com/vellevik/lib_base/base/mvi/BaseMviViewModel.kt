package com.vellevik.lib_base.base.mvi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vellevik.lib_base.base.LoadingEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The screen state an MVI view model publishes. */
interface MviState

/** What the screen asks its view model to do. */
interface MviIntent

/** A one-off event for the screen (navigation, toast). */
interface MviEffect

/**
 * MVI view model: the screen sends intents, which [handleIntent] turns into new states on
 * [uiState] and one-off effects on [effectFlow]. Loading dialogs go through [loadingEvent].
 */
abstract class BaseMviViewModel<S : MviState, I : MviIntent, E : MviEffect> : ViewModel() {
    private val state = MutableStateFlow(initialState())
    val uiState: StateFlow<S> = state.asStateFlow()

    private val effects = Channel<E>(Channel.BUFFERED)
    private val loading = MutableLiveData<LoadingEvent?>()

    abstract fun initialState(): S

    abstract suspend fun handleIntent(intent: I)

    /** The reducer gets the current state both as receiver and as argument. */
    protected fun updateState(reducer: S.(S) -> S) {
        state.update { it.reducer(it) }
    }

    protected fun sendEffect(effect: E) {
        viewModelScope.launch { effects.send(effect) }
    }

    fun dispatch(intent: I) {
        viewModelScope.launch { handleIntent(intent) }
    }

    fun sendIntent(intent: I) = dispatch(intent)

    fun effectFlow(): Flow<E> = effects.receiveAsFlow()

    fun loadingEvent(): LiveData<LoadingEvent?> = loading

    fun showLoading() {
        loading.postValue(LoadingEvent.ShowDefaultLoading)
    }

    fun hideLoading() {
        loading.postValue(LoadingEvent.HideLoading)
    }

    /** Reloads the screen's data; screens with data to reload override it. */
    open fun refresh() {}
}
