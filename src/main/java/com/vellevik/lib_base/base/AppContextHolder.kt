/*
 * Holds the Application for the whole library and performs global setup. init must run first and
 * only once: it initialises ConfigManager, stores the Application and registers
 * AppActivityCallbacks. Every context getter returns the same lateinit field, so reading any of
 * them before init throws UninitializedPropertyAccessException. The AppComponent is built lazily
 * on the first getComponent call from that Application and the current config, so it also depends
 * on init. The object's own init block runs when the object is first touched and sets the
 * SmartRefreshLayout default header and footer.
 */
package com.vellevik.lib_base.base

import android.app.Application
import android.content.Context

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

import config.AppComponent
import config.AppConfig
import config.ConfigManager

import kotlin.jvm.JvmStatic

object AppContextHolder {
    /**
     * 应用全局 Application Context
     */
    private lateinit var appContext: Application

    @JvmStatic
    fun getAppContext(): Application = appContext

    @JvmStatic
    fun getContext(): Application = appContext

    val context: Application
        @JvmName("context") get() = appContext

    @JvmStatic
    fun appContext(): Application = appContext

    @JvmStatic
    fun getApplication(): Application = appContext

    @JvmStatic
    fun get(): Application = appContext

    @JvmStatic
    fun b(): Application = appContext

    @JvmStatic
    fun getInstance(): AppContextHolder = this

    /**
     * 应用全局组件，首次访问时创建
     */
    @JvmStatic
    fun getComponent(): AppComponent = componentLazy.value

    /** 延迟加载的组件 */
    private val componentLazy = lazy { createComponent() }

    /**
     * 创建应用级组件
     */
    private fun createComponent(): AppComponent {
        // The cast throws ClassCastException if the config state holds anything other than an
        // AppConfig, including null. The component is then not created, and the lazy tries again
        // on the next call.
        return AppComponent(
            getAppContext(),
            ConfigManager.getConfigState().value as AppConfig
        )
    }
    /**
     * Set by the first init call. Later calls return early, so callbacks are never registered
     * twice.
     */
    private var initialized = false

    /**
     * Runs once when the object is loaded, which is before any init call, so every refresh layout
     * created afterwards uses these creators.
     */
    init {
        // 注册默认刷新头/尾生成器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            createRefreshHeader(
                context,
                layout
            )
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            createRefreshFooter(
                context,
                layout
            )
        }
    }

    /**
     * 初始化入口，仅首次调用生效
     */
    fun init(application: Application) {
        if (initialized) return
        initialized = true
        ConfigManager.init(application)
        // Must be assigned before registerLifecycleCallbacks, because that method reads appContext
        // and would throw if it were still unset.
        appContext = application
        registerLifecycleCallbacks()
    }

    private fun registerLifecycleCallbacks() {
        appContext.registerActivityLifecycleCallbacks(AppActivityCallbacks())
    }

    /**
     * Both creators ignore the layout and return the classic style view for the given context.
     */
    private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        return ClassicsHeader(context)
    }

    private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context)
    }
}

/** The Application, for code in this package that reads it without naming the holder. */
fun appContext(): Application = AppContextHolder.getAppContext()
