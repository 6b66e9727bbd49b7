/*
 * Binds each history topic to a list row: the base quick adapter calls convert for every item it
 * displays, which loads the cover image and sets the title text.
 */
package com.norvovia.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvovia.R
import com.norvovia.bean.HistoryTopicBean

/**
 * 历史话题列表适配器
 */
class HistoricalTopicListAdapter(
    layoutResId: Int,
    list: MutableList<HistoryTopicBean>)
    : BaseQuickAdapter<HistoryTopicBean, BaseViewHolder>(layoutResId, list) {

    /**
     * Points to the same list object that was passed to the base adapter.
     */
    var topics: MutableList<HistoryTopicBean> = list

    override fun convert(helper: BaseViewHolder, item: HistoryTopicBean) {
        // When the cover fails to load, the moren_pic drawable is shown in its place.
        Glide.with(mContext)
            .load(item.cover)
            .error(R.drawable.moren_pic)
            .into(helper.getView(R.id.cover_iv) as ImageView)
        helper.setText(R.id.name_tv, item.title)
    }
}
