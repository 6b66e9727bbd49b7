package com.norvovia.jpush

import com.vellevik.lib_base.base.BaseViewModel

/** JPushActivity only forwards a notification click, so its view model holds nothing. */
class JPushViewModel : BaseViewModel()
