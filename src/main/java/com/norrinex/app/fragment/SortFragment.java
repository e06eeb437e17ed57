/*
 * Shows a category tab strip above a paged list of goods, or of technicians when the category id
 * is "1", with keyword search. Each request goes through getOkHttpJsonRequest, and its reply comes
 * back on mHandler under a request code, where tabs, goods pages and technicians are applied to
 * the bound views. The shared fields classifyId, pageIndex and isSearch decide what each reload
 * asks for. Tab clicks, the search box, the cancel button, pull-to-refresh and EventBus strings
 * set them. Loading technicians may first wait for a location fix or ask the user to pick a city.
 */
package com.norrinex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemClick;
import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.adapter.HomeRightAdapter;
import com.norrinex.app.adapter.SortGridAdapter;
import com.norrinex.app.adapter.SortListAdapter;
import com.norrinex.app.contactview.CityActivity;
import com.norrinex.app.model.CityEntity;
import com.norrinex.app.model.GoodsEntity;
import com.norrinex.app.model.GoodsModel;
import com.norrinex.app.model.HomeEntity;
import com.norrinex.app.model.HomeModel;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.StringUtils;
import com.norrinex.app.utils.U;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SortFragment extends BaseFragment {

    /**
     * Request codes passed to getOkHttpJsonRequest and matched against msg.what in mHandler, so
     * each must differ from the others, TECH_MAN_CODE and LOCATE_CODE included.
     */
    private static final int GET_ALL_TYPE_CODE = 886;
    private static final int GET_GOODS_BY_TYPE_CODE = 666;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.x_recycler_view)
    XRecyclerView xRecyclerView;
    @Bind(R.id.grid_view)
    GridView tabListView;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * listData backs mAdapter (goods) and technicianData backs rightAdapter; both are refilled in
     * place and then handed to the adapter's update().
     */
    private ArrayList<GoodsEntity> listData = new ArrayList<>();            //请求列表的data数组
    private ArrayList<HomeEntity> listTab = new ArrayList<>();              //请求分类的data数组
    private ArrayList<HomeEntity> technicianData = new ArrayList<>();            //请求列表的data数组
    private ArrayList<HomeEntity> bannerData = new ArrayList<>();           //轮播的data数组
    /**
     * Category of the list now shown: "-1" is sent for a keyword search, and "1" routes loads to
     * the technician list instead of goods.
     */
    private String classifyId;
    /**
     * Set through setFlag; "showKeyboard" makes the next loadSuccess event focus the search box,
     * and every loadSuccess then sets it to "noShow".
     */
    private String flag;
    private SortGridAdapter mAdapter;
    private SortListAdapter sortListAdapter;
    private HomeRightAdapter rightAdapter;
    /**
     * LOCATE_CODE carries no data; it only schedules a timed retry of getHomeTechnician.
     */
    private static final int TECH_MAN_CODE = 8864;
    private static final int LOCATE_CODE = 8865;
    /**
     * How many times getHomeTechnician has asked again for a location fix in the current wait.
     */
    private int waits;


    /**
     * Results arrive here by request code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies and retries that come after onDestroyView find the views unbound.
            if (xRecyclerView == null) return;
            switch (msg.what) {
                case GET_ALL_TYPE_CODE:
                    HomeModel homeModel = (HomeModel) msg.obj;
                    // Rebuilds the tab strip, then loads page 1 of one category. In search mode
                    // that is "-1". Otherwise it is the id stored in UserManager, or the first tab
                    // when that id is empty.
                    listTab.clear();
                    if (homeModel.getData() != null) {
                        listTab.addAll(homeModel.getData());
                        setHorizontalGridView(tabListView, listTab.size());
                        sortListAdapter = new SortListAdapter(mContext, listTab, null);
                        tabListView.setAdapter(sortListAdapter);

                        if (!isSearch) {
                            String data = UserManager.getInstance().classifyId;
                            if (!TextUtils.isEmpty(data)) {
                                pageIndex = 1;

                                getGoodsList(data);
                                classifyId = data;
                            } else {
                                pageIndex = 1;
                                classifyId = homeModel.getData().get(0).getClassifyId();
                                getGoodsList(homeModel.getData().get(0).getClassifyId());
                            }
                        } else {
                            pageIndex = 1;
                            classifyId = "-1";
                            getGoodsList("-1");
                        }


                        // The adapter is recreated on every tab reply, so the listener is attached
                        // again each time; a click restarts paging at 1 for the tapped category.
                        sortListAdapter.setMyOnItemClickListener(new SortListAdapter.MyOnItemClickListener() {
                            @Override
                            public void onMyItemClick(String tabClassifyId, int position) {
                                showProgressDialog("");
                                pageIndex = 1;
                                classifyId = tabClassifyId;
                                getGoodsList(tabClassifyId);
                            }
                        });
                    }
                    break;
                case GET_GOODS_BY_TYPE_CODE:
                    // Goods and technicians share one recycler, so each first page resets the layout
                    // (2 columns here, 1 for technicians) and its own adapter; later pages keep
                    // them, and the scroll position with them.
                    if (pageIndex == 1) {
                        setRecyclerView(2);
                        xRecyclerView.setAdapter(mAdapter);
                    }
                    dismissProgressDialog();
                    GoodsModel goodsModel = (GoodsModel) msg.obj;
                    // A page 1 reply replaces listData and a later page with items appends them. A
                    // later empty page stops load-more: page 3 returning 0 items calls
                    // setNoMore(true) and leaves listData as it was. A null model or null data
                    // also ends paging.
                    if (goodsModel != null && goodsModel.getData() != null) {
                        xRecyclerView.refreshComplete();
                        if (pageIndex == 1) {
                            listData.clear();
                        } else if (goodsModel.getData().size() != 0) {
                            xRecyclerView.loadMoreComplete();
                        } else {
                            xRecyclerView.setNoMore(true);
                        }
                        listData.addAll(goodsModel.getData());
                    } else {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.setNoMore(true);
                    }
                    xRecyclerView.setEmptyView(emptyView);
                    mAdapter.update(listData);

                    // Posted to every subscriber, this fragment included, whose onEvent may then
                    // open the keyboard.
                    EventBus.getDefault().post("loadSuccess");

                    break;
                case TECH_MAN_CODE:      //设置请求首页的技师
                    // Load-more is turned off in both branches below, so each technician reply
                    // replaces the whole list.
                    setRecyclerView(1);
                    xRecyclerView.setAdapter(rightAdapter);
                    dismissProgressDialog();
                    HomeModel techMan = (HomeModel) msg.obj;
                    if (techMan != null && techMan.getData() != null) {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.setNoMore(true);
                        technicianData.clear();
                        technicianData.addAll(techMan.getData());
                    } else {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.setNoMore(true);
                        technicianData.clear();
                    }
                    xRecyclerView.setEmptyView(emptyView);
                    rightAdapter.update(technicianData);
                    break;
                case LOCATE_CODE:
                    // Goes on waiting for a fix only while the store category is still chosen.
                    if ("1".equals(classifyId)) getHomeTechnician(null);
                    else waits = 0;
                    break;
            }
        }
    };
    /**
     * True while the list shows keyword results. It is read when a tab reply arrives and cleared
     * by cancel or "clickSortBtn".
     */
    private boolean isSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapters are made before setListener, which attaches click handlers to them. The tab
        // request below starts the chain that loads the first list.
        mAdapter = new SortGridAdapter(mContext, listData);
        rightAdapter = new HomeRightAdapter(mContext, technicianData, null);
        view = inflater.inflate(R.layout.layout_sort_fragment, container, false);
        ButterKnife.bind(this, view);

        showProgressDialog("");

        // Registered here and unregistered in onDestroyView, so each view lifetime subscribes
        // once.
        EventBus.getDefault().register(this);

        getTabList();

        //软键盘回车搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs a search under id "-1" from page 1, using the
                // typed text as keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    U.hideSoftKeyboard(etSearch);
                    pageIndex = 1;
                    classifyId = "-1";
                    getGoodsList("-1");
                    return true;
                }
                return false;
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        setListener();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the keyword and search mode. After a search ("-1") the tabs are
                // fetched again so the handler picks a real category; otherwise the current
                // category reloads from page 1 with an empty keyword.
                etSearch.setText("");
                isSearch = false;
                tvCancel.setVisibility(View.INVISIBLE);
                U.hideSoftKeyboard(etSearch);
                pageIndex = 1;
                if (classifyId.equals("-1"))
                    getTabList();
                else
                    getGoodsList(classifyId);
            }
        });
        return view;
    }

    /**
     * Handles EventBus strings: "jumpLoadData" opens the category stored in UserManager,
     * "loadSuccess" follows each goods reply, and "search" or "clickSortBtn" refetch the tabs with
     * search mode on or off.
     */
    @Subscribe
    public void onEvent(String event) {
        Logger.d("event: " + event);
        switch (event) {
            case "jumpLoadData":
                showProgressDialog("");

                Logger.d("我说哈哈哈哈哈哈哈2");
                String data = UserManager.getInstance().classifyId;
                if (!TextUtils.isEmpty(data)) {
                    Logger.d("我说哈哈哈哈哈哈哈3");
                    pageIndex = 1;
                    getGoodsList(data);
                    classifyId = data;
                    List<String> idList = new ArrayList<>();
                    for (HomeEntity homeEntity : listTab) {
                        for (int i = 0; i < listTab.size(); i++) {
                            idList.add(listTab.get(i).getClassifyId());
                        }
                    }
                    Logger.d("我说哈哈哈哈哈哈哈4");
                    // indexOf returns the first match, so the selection is the tab's position in
                    // listTab, or -1 when the id is not among the tabs.
                    sortListAdapter.selectItem = idList.indexOf(classifyId);

                    // A tab at index 6 or later scrolls the strip to x = 1000, and earlier ones
                    // back to 0; the 7th tab (index 6) scrolls to 1000, the 6th (index 5) to 0.
                    if (idList.indexOf(classifyId) > 5){
                        horizontalScrollView.smoothScrollTo(1000, 0);
                        Logger.d("我说哈哈哈哈哈哈哈1");
                    }
                    else {
                        horizontalScrollView.smoothScrollTo(0, 0);
                    }
                    sortListAdapter.notifyDataSetChanged();
                }

                break;
            case "loadSuccess":
                if (!TextUtils.isEmpty(flag)) {
                    if (flag.equals("showKeyboard")) {
                        etSearch.setFocusable(true);
                        etSearch.setFocusableInTouchMode(true);
                        etSearch.requestFocus();
                        // The keyboard request runs 222 ms later on the Timer's own thread, after
                        // requestFocus has been called.
                        new Timer().schedule(new TimerTask() {
                            public void run() {
                                InputMethodManager inputManager =
                                        (InputMethodManager) etSearch.getContext()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(etSearch, 0);
                            }
                        }, 222);
                    }
                }
                // Reset on every loadSuccess, so a "showKeyboard" flag opens the keyboard for only
                // the first goods reply after setFlag.
                flag = "noShow";
                break;
            case "search":
                showProgressDialog("");
                isSearch = true;
                getTabList();
                break;
            case "clickSortBtn":
                showProgressDialog("");
                isSearch = false;
                getTabList();
                break;
        }
    }

    /**
     * Wires item clicks of both adapters plus pull-to-refresh and load-more; it needs the adapters
     * that onCreateView creates first.
     */
    public void setListener() {
        rightAdapter.setOnItemClick(new ViewOnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                HomeEntity data;
                // Recycler positions run one ahead of the list index, or two when bannerData has
                // entries, so position 1 opens technicianData[0]. Nothing in this class adds to
                // bannerData.
                if (bannerData.size() == 0) {
                    data = technicianData.get(position - 1);
                } else {
                    data = technicianData.get(position - 2);
                }
                // The detail page gets the technician id plus the user's person id and token as
                // path segments.
                String url = Constant.BASE_WEB + "/Home/technician/detail/id/" + data.getTechnicianId() +
                        "/uid/" + UserManager.getInstance().userData.getPersonId() +
                        "/token/" + UserManager.getInstance().userData.getToken();
                startActivity(new Intent(mContext, WebActivity.class)
                        .putExtra("tag", "technicianHome")
                        .putExtra("url", url));
            }
        });

        mAdapter.setOnItemClick(new ViewOnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Same one-ahead offset: position 1 opens listData[0].
                GoodsEntity data = listData.get(position - 1);
                String url = Constant.BASE_WEB + "/Home/product/detail/id/" + data.getGoodsId() + Constant.UID_TOKEN;
                mContext.startActivity(new Intent(mContext, WebActivity.class)
                        .putExtra("tag", "goodsDetail")
                        .putExtra("url", url));
            }
        });
        // Both callbacks reuse classifyId, so refresh and load-more stay in the current category
        // or search; load-more raises pageIndex before the request.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getGoodsList(classifyId);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getGoodsList(classifyId);
            }
        });
    }

    private void setRecyclerView(int number) {
        // Replaces the layout manager with a vertical grid of the given column count; 1 gives a
        // single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, number);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(gridLayoutManager);
    }


    private void getTabList() {
        HashMap<String, String> map = new HashMap<>();
        // Fetches all categories with no parameters; the reply is handled under GET_ALL_TYPE_CODE
        // in mHandler.
        getOkHttpJsonRequest(Constant.GET_ALL_TYPE, map, new HomeModel(), mHandler, GET_ALL_TYPE_CODE);
    }


    private void getGoodsList(String classifyId) {

        // Category "1" is not a goods query: it hands over to getHomeTechnician and returns before
        // any goods request is made.
        if ("1".equals(classifyId)) {
            getHomeTechnician(null);
            return;
        }

        showProgressDialog("");

        // Query for one page of 10: pageIndex, the category, the current search text as keyword
        // (so typed text also narrows a tab), and lat, lon and city when a location fix exists.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "10");
        map.put("classifyId", classifyId);
        map.put("keyword", etSearch.getText().toString());
        if (Constant.amapLocation != null) {
            map.put("lat", String.valueOf(Constant.amapLocation.getLatitude()));
            map.put("lon", String.valueOf(Constant.amapLocation.getLongitude()));
            map.put("city", Constant.amapLocation.getCity());
        }
        getOkHttpJsonRequest(Constant.GET_GOODS_BY_TYPE, map, new GoodsModel(), mHandler, GET_GOODS_BY_TYPE_CODE);

        // Once the tabs exist, highlights the requested tab and scrolls the strip the same way as
        // the "jumpLoadData" event.
        if (null != sortListAdapter) {
            List<String> idList = new ArrayList<>();
            for (HomeEntity homeEntity : listTab) {
                for (int i = 0; i < listTab.size(); i++) {
                    idList.add(listTab.get(i).getClassifyId());
                }
            }
            sortListAdapter.selectItem = idList.indexOf(classifyId);

            if (idList.indexOf(classifyId) > 5)
                horizontalScrollView.smoothScrollTo(1000, 0);
            else
                horizontalScrollView.smoothScrollTo(0, 0);
            sortListAdapter.notifyDataSetChanged();
        }
    }


    //请求首页的技师
    private void getHomeTechnician(String city) {
        HashMap<String, String> map = new HashMap<>();
        // With no city given, this waits for a location fix, asking again every 100 ms through
        // mHandler up to 50 times (about 5 s), so the main thread stays free for the fix to arrive.
        if (StringUtils.isNullOrBlank(city)) {
            // waits++ compares before adding. Calls with waits 0 through 49 reschedule, so the
            // 51st call without a fix falls through with waits at 51, and the next line resets it
            // to 0.
            if (Constant.amapLocation == null && waits++ < 50) {
                // Removing any pending LOCATE_CODE first keeps at most one retry queued, even if
                // this method is called again in the meantime.
                mHandler.removeMessages(LOCATE_CODE);
                mHandler.sendEmptyMessageDelayed(LOCATE_CODE, 100);
                return;
            }
            waits = 0;

            // With no fix and the saved city name still at its default, the user picks a city in
            // CityActivity; the answer returns to onActivityResult under request code 9988.
            if (Constant.amapLocation == null && "选择".equals(U.getPreferences("cityName", "选择"))) {
                Intent cityIntent = new Intent(getContext(), CityActivity.class);
                startActivityForResult(cityIntent, 9988);
                return;
            }

            if (Constant.amapLocation != null) {
                map.put("lat", String.valueOf(Constant.amapLocation.getLatitude()));
                map.put("lon", String.valueOf(Constant.amapLocation.getLongitude()));
                map.put("city", Constant.amapLocation.getCity());
            }

            // The saved city name is put after the location, so it replaces the fix's city while
            // lat and lon stay.
            if (!"选择".equals(U.getPreferences("cityName", "选择"))) {
                map.put("city", U.getPreferences("cityName", "选择"));
            }
        } else {
            map.put("city", city);
        }

        // The reply is handled under TECH_MAN_CODE, which switches the recycler to one column and
        // rightAdapter.
        getOkHttpJsonRequest(Constant.GET_HOME_TECHNICIAN, map, new HomeModel(), mHandler, TECH_MAN_CODE);
    }


    /***
     * 动态设置GridView的列数、间距和宽度
     *
     * @param gridView             待初始化的GridView
     * @param numColumns           列数
     */
    private void setHorizontalGridView(GridView gridView, int numColumns) {
        // 1、列的宽度
        int COLUMN_WIDTH = U.dip2px(mContext, 60);
        // 2、列表项之间的间距
        int HORIZONTAL_SPACING = U.dip2px(mContext, 1);
        // 3、计算GridView组件的宽度
        int gridviewWidth = numColumns * (COLUMN_WIDTH + HORIZONTAL_SPACING);
        // The grid is exactly as wide as its columns, so the HorizontalScrollView can scroll it: 8
        // tabs give 8 × (COLUMN_WIDTH + HORIZONTAL_SPACING) px.
        LinearLayout.LayoutParams paramsData = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(paramsData); // 设置GridView组件宽度
        // 1、设置配置文件中定义的组件间的间距
        gridView.setHorizontalSpacing(HORIZONTAL_SPACING);// 列间距
        // 2、列的宽度
        gridView.setColumnWidth(COLUMN_WIDTH);
        // 3、列表项对齐方式
        gridView.setStretchMode(GridView.NO_STRETCH);
        // 4、列的数量
        gridView.setNumColumns(numColumns);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which mHandler checks before touching views.
        // Unregistering stops EventBus strings from reaching a fragment that has no views.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void initData(int pagIndex) {
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Takes effect on the next tab reply, which then loads search results under "-1" instead of a
     * category.
     */
    public void setIsSearch(boolean search) {
        isSearch = search;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns null data: the technician list stays unloaded and the progress
        // dialog of the request is closed.
        if (requestCode == 9988 && data != null) {
            // The chosen city loads technicians directly, skipping the location wait. It is also
            // broadcast locally, with HomeFragment.CityBroadcastReceiver's class name as the
            // action.
            CityEntity cityEntity = (CityEntity) data.getSerializableExtra("city");
            getHomeTechnician(cityEntity.getCityName());
            Intent intent = new Intent(HomeFragment.CityBroadcastReceiver.class.getName());
            intent.putExtra("city", cityEntity);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } else {
            dismissProgressDialog();
        }
    }
}
