/*
 * Shows a fixed list of FriendGroupsItem entries in a RecyclerView, one platform
 * simple_list_item_1 row each holding the item's name, and passes a tapped row's view and adapter
 * position to the listener given through setOnItemClickListener.
 */
package com.evnomex.audiomanager

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AdapterGroupsorFriends(val list: List<FriendGroupsItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    /**
     * Must be set before any row is tapped, because the click handler reads it at that moment and
     * throws while it is still uninitialized.
     */
    private lateinit var listener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) { this.listener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        init {
            itemView.setOnClickListener { listener.onItemClick(itemView, adapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = list[position].name
    }

    override fun getItemCount() = list.size
}
