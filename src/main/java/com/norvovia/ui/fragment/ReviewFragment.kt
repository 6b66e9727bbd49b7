/*
 * Shows a web page inside a fragment built on BaseWebViewFragment, loading viewModel.reviewText
 * both when the view is set up and when retry is tapped. Title changes update the header and,
 * after a short delay, show the back arrow only when the web view has history. A window-insets
 * listener pads the root for the system bars and, while the keyboard is open, for the keyboard.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.utils.setVisibleOrGone
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.databinding.FragmentReviewBinding
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.ReviewFragmentViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ReviewFragment : BaseWebViewFragment<ReviewFragmentViewModel, FragmentReviewBinding>() {

  companion object Factory {
    fun create(): ReviewFragment = ReviewFragment()
  }

  override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

  override fun getWebContainer(): ViewGroup = binding.ll

  override fun initData() {
    super.initData()
    binding.reloadView.setOnClickListener { onRetryClick() }
    binding.ivBack.setOnClickListener { onBackClick() }
    // Both extra views start gone.
    setVisibleOrGone(binding.defaultHiddenView, false)
    setVisibleOrGone(binding.extraHiddenView, false)
    setupWindowInsets()
  }

  override fun initView() {
    super.initView()
    loadUrl(viewModel.reviewText)
  }

  override fun getViewModelClass(): Class<ReviewFragmentViewModel> =
    ReviewFragmentViewModel::class.java

  override fun inflateBinding(
    inflater: LayoutInflater, container: ViewGroup?
  ): FragmentReviewBinding = FragmentReviewBinding.inflate(inflater, container, false)

  fun handleBack() {
    val currentUrl = agentWeb?.webCreator?.webView?.url
    // On a page matched by isYiBaoPayUrl, steps back one page and closes the web page; any other
    // page falls through to the activity's back dispatcher.
    if (WebViewConfig.isYiBaoPayUrl(currentUrl)) {
      agentWeb?.webCreator?.webView?.goBack()
      closeWebPage()
    } else {
      activity?.onBackPressedDispatcher?.onBackPressed()
    }
  }

  fun closePage() {
    closeWebPage()
  }

  // region 事件处理

  private fun onRetryClick() {
    loadUrl(viewModel.reviewText)
  }

  private fun onBackClick() {
    // Only moves within web history, so tapping on the first page does nothing.
    if (agentWeb?.webCreator?.webView?.canGoBack() == true) {
      agentWeb?.webCreator?.webView?.goBack()
    }
  }

  override fun onTitleChanged(title: String) {
    binding.tvTitle.text = title
    lifecycleScope.launch {
      // Each title change starts its own coroutine in lifecycleScope, so the canGoBack check sees
      // history after the 500 ms wait.
      delay(500) // 延迟加载返回按钮
      val canGoBack = agentWeb?.webCreator?.webView?.canGoBack() == true
      setVisibleOrGone(binding.ivBack, canGoBack)
    }
  }

  override fun onPageHostChanged(url: String) {}

  // endregion
  // region viewer方法区域

  fun setupWindowInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      // 获取虚拟键盘高度
      val isVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
      val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
      val navBarbottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
      val navBarTop = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
      LogUtils2.log("=====left==${systemBars.left}===${systemBars.right}=====navBarbottom=$navBarbottom" + "navBarTop:$navBarTop" + "========${getNavigationBarHeight()}")
      // With the keyboard open, bottom padding is keyboard height minus dp2px(60f) minus the nav
      // bar bottom, e.g. 900 - 180 - 120 = 600; otherwise it is the nav bar's top inset.
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, if (isVisible) keyboardHeight - WebViewConfig.dp2px(requireActivity(), 60f) - navBarbottom else navBarTop)
      // The insets are returned unconsumed, so child views still receive them.
      insets
    }
  }

  // endregion

}
