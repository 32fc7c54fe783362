/*
 * Shows a list of MyTag entries in an AdapterView. Each row comes from the given layout, its
 * TextView with id label gets the tag's name, and a click on that TextView hands the row's tag to
 * the OnItemClickListener set at that moment.
 */
package com.zalvono.projectkailash.widget.tagview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zalvono.projectkailash.R

class TagAdapter(
    private val mContext: Context,
    private val mLabelList: List<MyTag>,
    private val mLabelLayout: Int
) : BaseAdapter() {

    interface OnItemClickListener {
        fun onItemClick(item: MyTag?)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getCount(): Int {
        return mLabelList.size
    }

    override fun getItem(position: Int): MyTag? {
        // Returns null instead of throwing for a position outside the list.
        return mLabelList.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is. A new row is inflated without being attached, which
        // leaves adding it to the parent.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(
            mLabelLayout, parent, false
        )
        val textView = view.findViewById<TextView>(R.id.label)
        bindView(position, TagViewHolder(textView))

        return view
    }

    private fun bindView(position: Int, holder: TagViewHolder) {
        holder.bind(getItem(position))
    }

    inner class TagViewHolder(private val textView: TextView) {
        fun bind(tag: MyTag?) {
            textView.text = tag?.name

            /**
             * 设置点击事件
             */
            textView.setOnClickListener {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                onItemClickListener?.onItemClick(tag)
            }
        }
    }
}
