// Stand-in for the XRecyclerView library's item long-click listener.
package com.jcodecraeer.xrecyclerview.onitemclick;

import android.view.View;

public interface ViewOnItemLongClick {
    void onItemLongClick(View view, int position);
}
