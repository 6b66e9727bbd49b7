/*
 * Sends a bare link type to ComponentNavigator on the current top activity, and keeps the home
 * screen's in-use template given to setInuseTemplate.
 */
package com.norvovia.controller

import com.vellevik.lib_base.utils.ActivityStackUtils
import com.norvovia.bean.InuseTemplateBean

/**
 * 无链接组件的动作分发：按 linkType 交给 ComponentNavigator（7/12 为“关注我们”私域引流），
 * 在当前页面上打开。首页注入当前使用的业务模板。
 */
object ActionRouter {

    /** 首页当前使用的业务模板 */
    private var inuseTemplate: InuseTemplateBean? = null

    fun setInuseTemplate(template: InuseTemplateBean?) {
        inuseTemplate = template
    }

    fun handleLinkType(type: Int) {
        // With no current activity, the call is dropped without navigating.
        val activity = ActivityStackUtils.currentActivity() ?: return
        ComponentNavigator.navigateByType(activity, type, null, null)
    }
}
