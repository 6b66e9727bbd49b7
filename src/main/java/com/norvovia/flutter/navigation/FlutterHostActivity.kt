/*
 * Hosts one Flutter page in its own activity. The page spec arrives as an extra,
 * FlutterEngineManager creates an engine for it, and a fragment on that cached engine fills the
 * container. The engine id is kept so onDestroy can release the engine, because the fragment never
 * destroys it. Activity launches go through the fragment so results return there, and bridge
 * callbacks go to a delegate that finishes the activity on close.
 */
package com.norvovia.flutter.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.R
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.bridge.FlutterBridgeHostDelegate
import com.norvovia.flutter.engine.FlutterEngineManager
import com.norvovia.flutter.model.FlutterNativePageRequest
import com.norvovia.flutter.model.FlutterPageSpec

class FlutterHostActivity : FragmentActivity(), FlutterBridgeHost {
    companion object {
        private const val FRAGMENT_TAG = "flutter_host_fragment"
        private const val EXTRA_PAGE_SPEC = "extra_flutter_page_spec"

        /**
         * The spec must travel in this extra; onCreate throws if it is missing.
         */
        fun createIntent(context: Context, pageSpec: FlutterPageSpec): Intent {
            return Intent(context, FlutterHostActivity::class.java).apply {
                putExtra(EXTRA_PAGE_SPEC, pageSpec)
            }
        }
    }

    private lateinit var pageSpec: FlutterPageSpec
    private var engineId: String? = null

    /**
     * Built with the activity itself; a close request from Flutter ends in finish().
     */
    override val flutterBridgeDelegate = FlutterBridgeHostDelegate(
        activity = this,
        onClose = { finish() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null keeps saved fragments from being restored, so every creation, including
        // recreation, builds a fresh engine and fragment below.
        super.onCreate(null)
        setContentView(R.layout.activity_flutter_host)
        pageSpec = intent.getParcelableExtra(EXTRA_PAGE_SPEC)
            ?: throw IllegalArgumentException("FlutterHostActivity 缺少页面参数")

        // The engine must be cached before the fragment is built, since the fragment looks it up
        // by this id.
        val currentEngineId = FlutterEngineManager.createActivityEngine(pageSpec = pageSpec, host = this)
        engineId = currentEngineId
        // commitNowAllowingStateLoss runs the transaction at once, so the tag lookup in
        // startActivityForResult finds the fragment right after onCreate.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.flutter_host_container,
                FlutterFragmentFactory.createCached(currentEngineId),
                FRAGMENT_TAG
            )
            .commitNowAllowingStateLoss()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Launching through the fragment makes the result come back to it. The activity handles
        // the launch only when no fragment is attached.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (fragment != null) {
            LogUtils2.log("FlutterHostActivity", "startActivityForResult delegated to FlutterFragment requestCode=$requestCode")
            fragment.startActivityForResult(intent, requestCode)
        } else {
            LogUtils2.log("FlutterHostActivity", "startActivityForResult fallback to Activity requestCode=$requestCode")
            super.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils2.log(
            "FlutterHostActivity",
            "onActivityResult requestCode=$requestCode resultCode=$resultCode hasData=${data != null} dataUri=${data?.data} clipCount=${data?.clipData?.itemCount ?: 0}"
        )
        // The base call hands the result on to attached fragments, including the Flutter one.
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils2.log("FlutterHostActivity", "onActivityResult dispatched to fragments")
    }

    override fun onDestroy() {
        // Without this call the cached engine would stay alive, since the fragment was built not
        // to destroy it.
        engineId?.let(FlutterEngineManager::destroyActivityEngine)
        engineId = null
        super.onDestroy()
    }

    /**
     * This override and the three after it only call the FlutterBridgeHost implementation, so
     * behaviour is the same as not overriding them.
     */
    override fun onFlutterRequestLogin(token: String?) {
        super.onFlutterRequestLogin(token)
    }

    override fun onFlutterOpenNativePage(request: FlutterNativePageRequest) {
        super.onFlutterOpenNativePage(request)
    }

    override fun onFlutterGoodsDetailContentReady() {
        super.onFlutterGoodsDetailContentReady()
    }

    override fun onFlutterCloseRequested() {
        super.onFlutterCloseRequested()
    }

}
