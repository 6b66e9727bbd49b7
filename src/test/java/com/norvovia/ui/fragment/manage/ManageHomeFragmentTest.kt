/*
 * Hosts the project-library fragment for a signed-in user and checks its list, filters, paging,
 * search and merchant-auth banner against the test backend. Filters are chosen through pick, which
 * opens a filter's popup, waits for its options to be laid out, clicks the one named and checks
 * that the popup closed. The list is read from the binding adapter's models, not from the views,
 * so assertions see every loaded item. Backend data is changed with app.backend.edit before the
 * screen loads or before a refresh, so the next request sees the change.
 */
package com.norvovia.ui.fragment.manage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.google.gson.JsonParser
import com.norvovia.R
import com.norvovia.TestApp
import com.norvovia.bean.recordsBean
import com.norvovia.ui.fragment.host
import com.norvovia.ui.fragment.started
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The JuDianTong project library: filters, paging and the merchant-auth banner. */
@RunWith(RobolectricTestRunner::class)
class ManageHomeFragmentTest {
    private val app = TestApp()

    @After
    fun close() = app.close()

    /**
     * Maps every model to its name. A model that is not a recordsBean makes the cast throw, and no
     * models gives an empty list.
     */
    private fun names(list: RecyclerView) = list.bindingAdapter.models.orEmpty().map { (it as recordsBean).name }

    /** Opens the filter behind [filter] and picks [option] from its popup. */
    private fun pick(root: View, filter: Int, option: String) {
        root.findViewById<View>(filter).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val options = popup.contentView.findViewById<RecyclerView>(R.id.rvFilterOptions)
        // Waits until there is more than one option and the last position has a view holder. Only
        // then can the mapping below take every holder with !! without a missing row throwing.
        assertTrue(app.until { options.adapter!!.itemCount > 1 && options.findViewHolderForAdapterPosition(options.adapter!!.itemCount - 1) != null })
        val row = (0 until options.adapter!!.itemCount).map { options.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.tvOptionName).text.toString() == option }
        row.findViewById<View>(R.id.llOptionRoot).performClick()
        assertTrue(!popup.isShowing)
    }

    @Test
    fun filtersNarrowTheProjects() {
        app.signIn()
        val root = host(ManageHomeFragment::class.java).window.decorView
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(app.until { names(list).size == 6 })
        pick(root, R.id.llCategoryFilter, "康养")
        // Filters combine: a category and then an area narrow the list to one project. Resetting
        // the category to all keeps the area filter, which gives the two projects in that
        // province.
        assertTrue(app.until { names(list) == listOf("京郊康养中心", "千岛湖康养") })
        pick(root, R.id.llAreaFilter, "浙江")
        assertTrue(app.until { names(list) == listOf("千岛湖康养") })
        pick(root, R.id.llCategoryFilter, "全部分类")
        assertTrue(app.until { names(list) == listOf("西湖旅居", "千岛湖康养") })
        pick(root, R.id.llLayoutFilter, "宫格布局")
        // The grid layout swaps the layout manager but keeps the filtered items and their order.
        assertTrue(list.layoutManager is GridLayoutManager && names(list) == listOf("西湖旅居", "千岛湖康养"))
    }

    @Test
    fun searchOpensTheShopSearchPage() {
        app.signIn()
        // the guard against opening pages twice within 2 s: as on a device, whose clock is far past it
        com.norvovia.utils.IntentUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
        val activity = host(ManageHomeFragment::class.java)
        activity.findViewById<View>(R.id.llSearch).performClick()   // the first tap fetches the shop's links
        // Allows 1000 ms for the link fetch started by the first tap. The second tap then opens
        // the search page with the fetched URL.
        app.pass(1000)
        activity.findViewById<View>(R.id.llSearch).performClick()
        assertEquals("${app.backend.baseUrl}/jdt/search", app.started(activity)?.getStringExtra("topicUrl"))
    }

    @Test
    fun projectsPageTwentyAtATime() {
        app.signIn()
        // Adds 20 projects to the six already present, for 26 in all. The first page holds 20, and
        // loading more brings the remaining 6.
        app.backend.edit { db ->
            repeat(20) { db.getAsJsonObject("jdt").getAsJsonArray("projects").add(JsonParser.parseString(
                """{"id":"p$it","name":"项目$it","desc":"","categoryId":1,"provinceCode":110000,"coverImgList":[],"tagList":[]}""")) }
        }
        val root = host(ManageHomeFragment::class.java).window.decorView
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(app.until { names(list).size == 20 })
        root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertTrue(app.until { names(list).size == 26 })
    }

    @Test
    fun merchantBannerFollowsTheAuthStatus() {
        app.signIn()
        val activity = host(ManageHomeFragment::class.java)
        val root = activity.window.decorView
        val title = root.findViewById<TextView>(R.id.tvAuthTitle)
        val banner = root.findViewById<View>(R.id.llAuth)
        assertTrue(app.until { banner.visibility == View.VISIBLE && title.text.toString() == "认证审核中" })
        // Each pair is a status and the banner title it must show, where null means the banner
        // must be hidden. Only status 2 checks the audit remark, and only -1 taps the banner to
        // open the apply URL.
        for ((status, shown) in listOf("-1" to "认证成为店长", "2" to "认证未通过", "1" to null)) {
            // Gson's JsonObject.add replaces a member of the same name, so each pass overwrites
            // the previous status before the refresh reads it.
            app.backend.edit { db ->
                db.getAsJsonArray("users").map { it.asJsonObject }.single { it.get("id").asString == "10001" }.add("businessManager",
                    JsonParser.parseString("""{"status":"$status","auditRemark":"资料不全","jumpUrl":"${app.backend.baseUrl}/jdt/manager/apply"}"""))
            }
            root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            if (shown == null) assertTrue(app.until { banner.visibility == View.GONE })
            else assertTrue(status, app.until { banner.visibility == View.VISIBLE && title.text.toString() == shown })
            if (status == "2") assertEquals("资料不全", root.findViewById<TextView>(R.id.tvAuthDesc).text.toString())
            if (status == "-1") {
                banner.performClick()
                assertEquals("${app.backend.baseUrl}/jdt/manager/apply", app.started(activity)?.getStringExtra("topicUrl"))
            }
        }
    }
}
