/*
 * Base Activity that hosts a Compose screen for an MVI ViewModel. onCreate can apply edge-to-edge
 * bars, then sets Content inside MaterialTheme. It then sends the ViewModel's loading events to a
 * lazily built CustomLoadingDialog and passes each effect from effectFlow to onEffect. The
 * ViewModel is created on first use of viewModel, keyed by getViewModelClass. Returning true from
 * shouldSkipContent stops right after super.onCreate, so neither observer is registered.
 */
package com.vellevik.lib_base.base.mvi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.umeng.analytics.MobclickAgent
import com.vellevik.lib_base.R
import com.vellevik.lib_base.base.LoadingEvent
import com.vellevik.lib_base.base.enableEdgeToEdge
import com.vellevik.lib_base.dialog.CustomLoadingDialog
import com.vellevik.lib_base.utils.LogUtils2
import kotlinx.coroutines.launch

abstract class BaseMviActivity<VM : BaseMviViewModel<S, I, E>, S : MviState, I : MviIntent, E : MviEffect> : ComponentActivity() {

    companion object {
        private const val TAG = "MviActivity"
    }

    /**
     * ViewModel 实例需要通过 [getViewModelClass] 返回的类型构建。
     */
    abstract fun getViewModelClass(): Class<VM>
    /**
     * ViewModel instance for this screen.
     */
    val viewModel: VM by lazy {
        // Built on first access and kept in this Activity's ViewModelStore, so the same instance
        // survives configuration changes.
        ViewModelProvider(this)[getViewModelClass()]
    }

    /**
     * Hook executed before [setContent] will run.
     */
    protected open fun beforeSetContent() {}

    /**
     * 默认均返回 true，子类可覆盖自行调整。
     */
    protected open fun isPrimaryEnabled(): Boolean = true
    protected open fun shouldApplyBase(): Boolean = true
    protected open fun isStatusBarAdjusted(): Boolean = true

    /**
     * Return true to skip setContent, state observation and effect collection.
     */
    protected open fun shouldSkipContent(): Boolean = false

    /**
     * Child activities must provide their composable screen.
     */
    @Composable
    protected abstract fun Content()

    private var loadingDialog: CustomLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (shouldApplyBase()) {
            // Runs before super.onCreate; isPrimaryEnabled feeds light_status_bar and
            // isStatusBarAdjusted feeds light_nav_bar, both true unless overridden.
            enableEdgeToEdge(
                light_status_bar = isPrimaryEnabled(),
                light_nav_bar = isStatusBarAdjusted()
            )
        }
        super.onCreate(savedInstanceState)
        // Returning here leaves the window without content, never starts effect collection and
        // never creates the loading dialog, so onEffect is not called.
        if (shouldSkipContent()) {
            return
        }
        beforeSetContent()
        setContent { MaterialTheme { Content() } }
        // observeState is open, so an override that does not call super loses the loading dialog
        // handling.
        observeState()
        collectEffects()
    }

    private fun collectEffects() {
        // The collector runs in lifecycleScope, so it keeps running while the Activity is stopped
        // and is cancelled only on destroy; onEffect may run while the screen is in the
        // background.
        lifecycleScope.launch {
            viewModel.effectFlow().collect { effect ->
                LogUtils2.log(TAG, "collect effect: ${effect::class.simpleName}")
                onEffect(effect)
            }
        }
    }

    override fun onDestroy() {
        // Closes a still-showing dialog so its window does not outlive the Activity.
        loadingDialog?.cancel()
        super.onDestroy()
    }

    open fun showLoading() = viewModel.showLoading()

    open fun refreshData() = viewModel.refresh()

    abstract fun onEffect(effect: E)

    /** Ensure a loading dialog instance exists for the Activity. */
    protected fun ensureLoadingDialog() {
        if (loadingDialog == null) loadingDialog = CustomLoadingDialog(this)
    }

    /**
     * Observes the ViewModel's loading events and drives the loading dialog.
     */
    protected open fun observeState() {
        // Throws if the LiveData ever holds null; LiveData delivers events only while this
        // Activity is at least started.
        viewModel.loadingEvent().observe(this) { handleDialogState(it!!) }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so MobclickAgent sees each visible period of this Activity.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    private fun handleDialogState(state: LoadingEvent) {
        // Events other than the two show cases only dismiss, which does nothing if no dialog was
        // ever created.
        when (state) {
            is LoadingEvent.ShowLoading -> {
                // Two ShowLoading events with equal messages leave one dialog showing. A different
                // message dismisses the dialog and shows it again with the new text.
                if (loadingDialog?.isShowing == true && loadingDialog?.message == state.message) return
                ensureLoadingDialog()
                loadingDialog?.dismiss()
                loadingDialog?.setMessage(state.message)
                loadingDialog?.show()
            }
            is LoadingEvent.ShowDefaultLoading -> {
                // Unlike ShowLoading, this case has no check and always dismisses and re-shows
                // with base_loading.
                ensureLoadingDialog()
                loadingDialog?.dismiss()
                loadingDialog?.setMessage(R.string.base_loading)
                loadingDialog?.show()
            }
            else -> loadingDialog?.dismiss()
        }
    }
}
