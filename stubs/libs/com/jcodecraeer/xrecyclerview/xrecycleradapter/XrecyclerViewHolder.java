// Stand-in for the XRecyclerView library's view holder: reports clicks with the holder's position in the XRecyclerView.
package com.jcodecraeer.xrecyclerview.xrecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemClick;
import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemLongClick;

public class XrecyclerViewHolder extends RecyclerView.ViewHolder {

    public XrecyclerViewHolder(View itemView, final ViewOnItemClick onItemClick, final ViewOnItemLongClick onItemLongClick) {
        super(itemView);
        if (onItemClick != null) {
            itemView.setOnClickListener(v -> onItemClick.onItemClick(v, getLayoutPosition()));
        }
        if (onItemLongClick != null) {
            itemView.setOnLongClickListener(v -> {
                onItemLongClick.onItemLongClick(v, getLayoutPosition());
                return true;
            });
        }
    }

    public View getView() {
        return itemView;
    }
}
