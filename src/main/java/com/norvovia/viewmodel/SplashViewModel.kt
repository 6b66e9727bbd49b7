package com.norvovia.viewmodel

import com.vellevik.lib_base.base.BaseViewModel

/**
 * View model of the start screen; the screen keeps its state itself and only needs the loading
 * events of [BaseViewModel].
 */
class SplashViewModel : BaseViewModel()
