/*
 * Shows the user's saved short dramas as a scrolling list of rows built in code. The view model's
 * listFlow drives the screen: each emission rebuilds the rows between the title and the load-more
 * row. Tapping load-more requests the next page number.
 */
package vzan.live.chuan_shan_jia.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.viewmodel.ShortPlayCollectionListViewModel

/**
 * 短剧列表（我的收藏）：每页 10 条，点击条目进入播放页，底部“加载更多”取下一页。
 */
class ShortPlayCollectionListActivity : FragmentActivity() {
    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ShortPlayCollectionListActivity::class.java)

        fun getIntent(context: Context): Intent = createIntent(context)
    }

    private val viewModel: ShortPlayCollectionListViewModel by viewModels()
    /**
     * This is the page number last requested. It starts at 1 and grows only through the load-more
     * row.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        val title = TextView(this).apply { text = "我的收藏"; textSize = 18f; gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) }
        val more = TextView(this).apply {
            text = "加载更多"
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
            setOnClickListener { viewModel.loadList(++page) }
        }
        lifecycleScope.launch {
            viewModel.listFlow.collect { state ->
                list.removeAllViews()
                // All rows are rebuilt on each emission. The title and load-more views are reused,
                // which works because removeAllViews detaches them first.
                list.addView(title)
                state.data.orEmpty().forEach { item ->
                    val dramaId = item.dramaId?.toLongOrNull() ?: 0L
                    // A drama id that is missing or not a number becomes 0, and its row ignores
                    // taps. Otherwise a tap opens the detail page with from-type 2.
                    list.addView(TextView(this@ShortPlayCollectionListActivity).apply {
                        text = "短剧 ${item.dramaId.orEmpty()} · 看到第 ${item.episeode} 集"
                        setPadding(32, 24, 32, 24)
                        setOnClickListener { if (dramaId > 0) startActivity(ShortPlayDetailsActivity.createIntent(context, dramaId, 2)) }
                    })
                }
                list.addView(more)
            }
        }
        // The first page is requested after the collector has been launched.
        viewModel.loadList(page)
    }
}
