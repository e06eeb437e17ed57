// Stand-in for the XRecyclerView library's item click listener.
package com.jcodecraeer.xrecyclerview.onitemclick;

import android.view.View;

public interface ViewOnItemClick {
    /** position is the row's position in the XRecyclerView, counting its refresh header and added headers. */
    void onItemClick(View view, int position);
}
