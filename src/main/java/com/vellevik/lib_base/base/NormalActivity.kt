/*
 * Hosts one Fragment chosen at runtime. launch writes the fragment's class name and an optional
 * argument Bundle into the intent. The activity then lazily builds that class through the fragment
 * manager's factory. initView adds the fragment to frame_container, or finishes the activity when
 * no fragment could be built.
 */
package com.vellevik.lib_base.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vellevik.lib_base.R
import com.vellevik.lib_base.databinding.ActivityNormalBinding

class NormalActivity : BaseActivity<BaseViewModel, ActivityNormalBinding>() {

    // Fragment named in the intent extras, or null if missing or not instantiable
    private val fragment: Fragment? by lazy {
        val fragmentName = intent.getStringExtra("fragmentClass")
        if (fragmentName.isNullOrBlank()) {
            null
        } else {
            // Any instantiation failure, such as an unknown class name, becomes null, so initView
            // finishes instead of crashing.
            kotlin.runCatching {
                val f = supportFragmentManager.fragmentFactory.instantiate(
                    this@NormalActivity.classLoader,
                    fragmentName
                )
                // If the fragmentArgs extra is absent, the fragment's arguments stay null.
                f.arguments = intent.getBundleExtra("fragmentArgs")
                f
            }.getOrNull()
        }
    }

    companion object {

        /**
         * 独立的Fragment处理的逻辑
         */
        fun launch(
            context: Context,
            clazz: Class<out Fragment>,
            bundle: Bundle? = null
        ) {
            context.startActivity(Intent(context, NormalActivity::class.java).apply {
                // Only the class name travels in the intent; the activity resolves it back by
                // name.
                putExtra("fragmentClass", clazz.name)
                putExtra("fragmentArgs", bundle)
            })
        }
    }


    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun inflateBinding(): ActivityNormalBinding = ActivityNormalBinding.inflate(layoutInflater)


    override fun initView() {
        if (fragment == null) {
            // With no usable fragment the container would stay empty, so the activity closes at
            // once.
            finish()
            return
        }
        // After recreation the fragment manager has already restored the fragment.
        if (supportFragmentManager.findFragmentById(R.id.frame_container) != null) return
        // Reached only on a fresh start, when the container holds no fragment yet.
        supportFragmentManager.beginTransaction().add(R.id.frame_container, fragment!!).commit()
    }

    override fun initData() {
    }


}
