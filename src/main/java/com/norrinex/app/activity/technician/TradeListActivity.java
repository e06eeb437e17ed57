/*
 * Shows trade records as a paged list grouped by month, with a floating month label over the list.
 * Each request asks for 20 entries of pageIndex, and the reply's month groups are flattened into
 * listData, each row carrying its month, before being passed to the adapter. Refresh resets
 * pageIndex to 1 and replaces the list, while load-more increments it and appends. Tapping a row
 * opens its detail page in WebActivity.
 */
package com.norrinex.app.activity.technician;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.BaseActivity;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.adapter.TradeAdapter;
import com.norrinex.app.model.TradeListEntity;
import com.norrinex.app.model.TradeModel;
import com.norrinex.app.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易明细
 */
public class TradeListActivity extends BaseActivity {

    @Bind(R.id.rl_back_button)
    RelativeLayout rlBackButton;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_title_right)
    ImageView ivTitleRight;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.rl_next_button)
    RelativeLayout rlNextButton;
    @Bind(R.id.rl_title_bg)
    RelativeLayout rlTitleBg;
    @Bind(R.id.x_recycler_view)
    XRecyclerView xRecyclerView;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;

    private TradeAdapter mAdapter;
    /**
     * The adapter receives this list when it is built. The response handler appends to it or
     * clears it, and the row click reads from it, so all three share one list.
     */
    ArrayList<TradeListEntity> listData = new ArrayList<>();

    /**
     * This is the floating month label. It is found by id in initRecyclerView rather than bound,
     * and both the scroll listener and the response handler use it.
     */
    private TextView tvStickyHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list);
        ButterKnife.bind(this);

        // The order matters because initView creates mAdapter and finds the floating label, and
        // setListener and initData's handler both use them.
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                initData();
            }
        });
        mAdapter.setOnItemClick((view, position) -> {
            // The click position is one ahead of the list index, so position 1 reads
            // listData.get(0).
            TradeListEntity entity = listData.get(position -1);
            String url = Constant.BASE_WEB + "/Home/Order/transdetails/id/" + entity.getDealId() + Constant.UID_TOKEN;
            startActivity(new Intent(TradeListActivity.this, WebActivity.class).putExtra("tag", "tradeDetail").putExtra("url", url));
        });
    }

    private void initRecyclerView() {
        tvStickyHeaderView = (TextView) findViewById(R.id.tv_sticky_header_view);
        tvStickyHeaderView.setVisibility(View.GONE);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the very top, where the list cannot scroll further up, the label is hidden.
                // Anywhere else it is shown.
                if (!recyclerView.canScrollVertically(-1)) {
                    tvStickyHeaderView.setVisibility(View.INVISIBLE);
                }else{
                    tvStickyHeaderView.setVisibility(View.VISIBLE);
                }
                // The row under the label's horizontal middle, 5 pixels from the top, supplies the
                // label text through its content description, so the label names the month of the
                // row beneath it.
                View stickyInfoView = recyclerView.findChildViewUnder(
                        tvStickyHeaderView.getMeasuredWidth() / 2, 5);

                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    tvStickyHeaderView.setText(String.valueOf(stickyInfoView.getContentDescription()));
                }

                // The row just below the label's bottom edge sets the offset. With a label 40
                // pixels high and a row tagged HAS_STICKY_VIEW whose top is at 25, deltaY is 25 -
                // 40 = -15 and the label moves up 15 pixels. Once that row's top is 0 or less, or
                // the row is tagged NONE_STICKY_VIEW, the offset returns to 0.
                View transInfoView = recyclerView.findChildViewUnder(
                        tvStickyHeaderView.getMeasuredWidth()/2, tvStickyHeaderView.getMeasuredHeight() + 1);

                if (transInfoView != null && transInfoView.getTag() != null) {
                    int transViewStatus = (int) transInfoView.getTag();
                    int deltaY = transInfoView.getTop() - tvStickyHeaderView.getMeasuredHeight();
                    if (transViewStatus == TradeAdapter.HAS_STICKY_VIEW) {
                        if (transInfoView.getTop() > 0) {
                            tvStickyHeaderView.setTranslationY(deltaY);
                        } else {
                            tvStickyHeaderView.setTranslationY(0);
                        }
                    } else if (transViewStatus == TradeAdapter.NONE_STICKY_VIEW) {
                        tvStickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        showProgressDialog("");
        tvTitle.setText("交易明细");
        mAdapter = new TradeAdapter(this, listData);
        xRecyclerView.setAdapter(mAdapter);
        initRecyclerView();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // pageIndex is inherited and changed only by the refresh and load-more callbacks.
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "20");

        getOkHttpJsonRequest(Constant.GET_TRADE_LIST, params, new TradeModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages whose what is 1 are handled. Any other message leaves the progress
                // dialog and the refresh indicator as they were.
                if (msg.what == 1) {
                    TradeModel model = (TradeModel) msg.obj;
                    dismissProgressDialog();
                    xRecyclerView.refreshComplete();
                    if (model != null && model.getData() != null) {
                        // On page 1 the old rows are dropped. On a later page, an empty result
                        // marks the list as having no more, and a non-empty one ends the load-more
                        // indicator.
                        if (pageIndex == 1){
                            listData.clear();
                        }else {
                            if (model.getData().size() == 0){
                                xRecyclerView.setNoMore(true);
                            }else {
                                xRecyclerView.loadMoreComplete();
                            }
                        }

                        // Each group holds a month and its deals, and every deal is copied along
                        // with that month. The label is set once per group, so it ends on the last
                        // group's month until a scroll updates it.
                        for (int i = 0; i < model.getData().size(); i++) {
                            String monthAndYear = model.getData().get(i).getMonth();
                            DateUtil.getCurrentYearMonth();
                            tvStickyHeaderView.setText(monthAndYear);

                            for (int j = 0; j < model.getData().get(i).getDealList().size(); j++) {
                                TradeListEntity en = model.getData().get(i).getDealList().get(j);
                                listData.add(new TradeListEntity(monthAndYear, en.getDealId(), en.getDealTitle(), en.getDealDate(), en.getIncome(), en.getOutlay()));
                            }
                        }
                        xRecyclerView.setEmptyView(emptyView);
                        mAdapter.update(listData);
                    }else {
                        xRecyclerView.setNoMore(true);
                    }
                    if (listData.size() == 0){
                        tvStickyHeaderView.setVisibility(View.GONE);
                    }
                }
            }
        },1);
    }
    @OnClick(R.id.rl_back_button)
    public void onViewClicked() {
        finish();
    }
}
