/*
 * Base Fragment that draws Content inside MaterialTheme in a ComposeView and ties an MVI
 * ViewModel's loading events and effects to the fragment's view lifecycle. The ViewModel is
 * fetched lazily from getViewModelOwner. That owner defaults to the fragment itself and can be
 * overridden to use an Activity-scoped instance. onViewCreated registers the loading observer and
 * the effect collector; both stop when the view is destroyed and are registered again for each new
 * view. The loading dialog is built from the host Activity when first needed and cancelled in
 * onDestroyView.
 */
package com.vellevik.lib_base.base.mvi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.R
import com.vellevik.lib_base.base.LoadingEvent
import com.vellevik.lib_base.dialog.CustomLoadingDialog
import com.vellevik.lib_base.utils.LogUtils2
import kotlinx.coroutines.launch

/**
 * 统一的 Compose Fragment 基类，负责：
 * * 在基类中完成 Compose `setContent`，并以 MaterialTheme 包裹子类实现的 [Content]；
 * * 允许通过 `getViewModelOwner()` 指定 Activity 共享 ViewModel。
 */
abstract class BaseMviFragment<VM : BaseMviViewModel<S, I, E>, S : MviState, I : MviIntent, E : MviEffect> : Fragment() {

    companion object {
        private const val TAG = "MviFragment"
    }

    /**
     * Class of the ViewModel to create for this fragment.
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * ViewModel instance for this fragment.
     * Override [getViewModelOwner] to change creation source (e.g. Activity-level state).
     */
    open fun getViewModelOwner(): ViewModelStoreOwner = this

    /**
     * The property getter below is renamed on the JVM because it and this method would both
     * compile to getViewModel().
     */
    fun getViewModel(): VM = viewModel

    @get:JvmName("viewModelValue")
    val viewModel: VM by lazy {
        // Resolved on first access. When getViewModelOwner returns the Activity, fragments asking
        // for the same class get the same instance. Either way, it must not be touched before the
        // fragment is attached.
        ViewModelProvider(getViewModelOwner()).get(getViewModelClass())
    }

    /**
     * Compose content for this fragment.
     */
    @Composable
    abstract fun Content()

    private var loadingDialog: CustomLoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it is
            // rebuilt with each new view instead of living until the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MaterialTheme { this@BaseMviFragment.Content() } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        collectEffects()
    }

    private fun collectEffects() {
        // Scoped to viewLifecycleOwner, so the collector is cancelled in onDestroyView and started
        // again with the next view; it still runs while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effectFlow().collect { effect ->
                LogUtils2.log(TAG, "collect effect: ${effect::class.simpleName}")
                onEffect(effect)
            }
        }
    }

    override fun onDestroyView() {
        // The field keeps the cancelled dialog, and ensureLoadingDialog reuses it for a later
        // view.
        loadingDialog?.cancel()
        super.onDestroyView()
    }

    /**
     * Asks the ViewModel to show loading.
     */
    open fun showLoading() = viewModel.showLoading()

    /**
     * Delegate to [BaseMviViewModel.refresh].
     */
    open fun refreshData() = viewModel.refresh()

    abstract fun onEffect(effect: E)

    private fun observeState() {
        // Loading events are not observed here when the ViewModel owner is a BaseMviActivity.
        if (getViewModelOwner() !is BaseMviActivity<*, *, *, *>) {
            // Observing with viewLifecycleOwner avoids piling up observers when the view is
            // recreated; it!! throws if the LiveData holds null.
            viewModel.loadingEvent().observe(viewLifecycleOwner) { handleDialogState(it!!) }
        }
    }

    private fun handleDialogState(state: LoadingEvent) {
        when (state) {
            is LoadingEvent.ShowLoading -> {
                // An equal message that is already showing is left alone. Any other message
                // dismisses the dialog and shows it again with the new text.
                if (loadingDialog?.isShowing == true && loadingDialog?.message == state.message) return
                ensureLoadingDialog()
                loadingDialog?.dismiss()
                loadingDialog?.setMessage(state.message)
                loadingDialog?.show()
            }
            is LoadingEvent.ShowDefaultLoading -> {
                // ShowDefaultLoading always dismisses and re-shows with base_loading, even if that
                // text is already showing.
                ensureLoadingDialog()
                loadingDialog?.dismiss()
                loadingDialog?.setMessage(R.string.base_loading)
                loadingDialog?.show()
            }
            else -> loadingDialog?.dismiss()
        }
    }

    private fun ensureLoadingDialog() {
        // requireActivity() throws if the fragment is detached. This is reached only from loading
        // events, which arrive while the view lifecycle is at least started.
        if (loadingDialog == null) loadingDialog = CustomLoadingDialog(requireActivity())
    }
}
