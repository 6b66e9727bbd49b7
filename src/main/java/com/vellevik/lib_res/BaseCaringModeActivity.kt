package com.vellevik.lib_res

import android.content.Context
import android.content.res.Resources

import androidx.appcompat.app.AppCompatActivity

import config.ConfigContextWrapper
import config.ConfigHolder

/**
 * 关怀模式 Activity 基类
 *
 * 作用：在 [attachBaseContext] 阶段用 [ConfigContextWrapper] 包装基础 Context，
 * 使本 Activity 使用包装后 Context 所持有的 [android.content.res.Resources]。
 *
 * 重写内容：
 * 1. [attachBaseContext]：将系统传入的 baseContext 替换为 ConfigContextWrapper 包装后的 Context，
 *    并缓存到 [wrappedContext]。
 * 2. [getResources]：优先返回包装后 Context 所持有的 Resources。
 * 3. [onDestroy]：清理缓存的包装 Context，防止内存泄漏。
 */
abstract class BaseCaringModeActivity : AppCompatActivity() {
    private var wrappedContext: Context? = null

    /**
     * attachBaseContext runs before onCreate, so wrappedContext is set before the activity
     * resolves any resources.
     */
    override fun attachBaseContext(newBase: Context) {
        val wrapped = wrapContext(newBase)
        wrappedContext = wrapped
        // 使用包装后的 Context 进行基类初始化
        super.attachBaseContext(wrapped)
    }

    /**
     * Before attachBaseContext and after onDestroy, wrappedContext is null, so the default
     * Resources are returned.
     */
    override fun getResources(): Resources {
        // 优先返回包装 Context 的 Resources，没有时回退到默认实现
        return wrappedContext?.resources ?: super.getResources()
    }

    /**
     * 核心方法：用 ConfigContextWrapper 包装 Context，使用关怀模式的配置初始化
     */
    open fun wrapContext(newBase: Context): Context {
        return ConfigContextWrapper(newBase, ConfigHolder.currentConfig().value)
    }

    override fun onDestroy() {
        // 清理引用，防止内存泄漏
        wrappedContext = null
        super.onDestroy()
    }
}
