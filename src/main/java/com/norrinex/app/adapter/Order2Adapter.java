/*
 * Shows a list of service orders as RecyclerView rows and turns each order's status and flags into
 * the set of action buttons that row shows. For each row, onBindViewHolder repoints the shared
 * view fields at that row through ButterKnife, fills in text and image, picks buttons by status,
 * and wires each button to a confirmation dialog. Confirming calls a request method that posts the
 * order id through the owning Order2Fragment; a reply with status code 0 asks the RefreshListener
 * to reload. The arrive action first takes a single location fix and sends it along. The
 * currentNetTime field is written by a background thread and read during binding.
 */
package com.norrinex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemClick;
import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemLongClick;
import com.jcodecraeer.xrecyclerview.xrecycleradapter.XrecyclerViewHolder;
import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.fragment.Order2Fragment;
import com.norrinex.app.model.GoodsModel;
import com.norrinex.app.model.OrderEntity;
import com.norrinex.app.model.OrderModel;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.DateUtil;
import com.norrinex.app.utils.GlideUtil;
import com.norrinex.app.utils.U;
import com.orhanobut.logger.Logger;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Order2Adapter extends RecyclerView.Adapter<XrecyclerViewHolder> {

    private Context context;
    private ArrayList<OrderEntity> listData;
    /**
     * Replaced by a new client on every arrive call, so only the most recent one stays referenced.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private final Order2Fragment fragment;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.iv_order_goods)
    ImageView ivOrderGoods;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.btn_arrive)
    Button btnArrive;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_start)
    Button btnStart;
    @Bind(R.id.rl_btn_part)
    RelativeLayout rlBtnPart;
    @Bind(R.id.btn_user_miss)
    Button btnUserMiss;
    @Bind(R.id.btn_continue)
    Button btnContinue;
    @Bind(R.id.btn_set_time)
    Button btnSetTime;
    @Bind(R.id.btn_complete)
    Button btnComplete;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    /**
     * These three fields are filled from the latest successful fix in arrive and sent with the
     * arrival request; all rows share them.
     */
    private double longitude;
    private double latitude;
    private String road;
    /**
     * Server time in seconds, shared by all rows. It is volatile because the time-fetch thread
     * started in onBindViewHolder writes it while the main thread reads it.
     */
    private volatile long currentNetTime;

    public Order2Adapter(Context context, ArrayList<OrderEntity> listData, Order2Fragment fragment) {
        this.context = context;
        this.listData = listData;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Read in onCreateViewHolder and passed into each new holder, so setOnItemClick only affects
     * holders created after it runs.
     */
    public ViewOnItemClick onItemClick;
    ViewOnItemLongClick longClick;

    @Override
    public XrecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order2_view, parent, false);
        return new XrecyclerViewHolder(view, onItemClick, longClick);
    }

    @Override
    public void onBindViewHolder(XrecyclerViewHolder holder, final int position) {
        //让holder无法重复利用
        holder.setIsRecyclable(false);
        //这里每绑定一次holder都要把控件都find一边
        ButterKnife.bind(this, holder.getView());
        final OrderEntity orderEntity = listData.get(position);
        // Labels are indexed by the numeric status, so the status must parse as an integer from 0
        // to 7; anything else throws in parseInt or on the array index.
        String[] status = {"未支付", "待服务", "进行中", "待评价", "已完成", "取消并关闭", "取消待退款", "已退款"};
        tvStatus.setText(status[Integer.parseInt(orderEntity.getStatus())]);
        tvGoodsName.setText(orderEntity.getGoodsName());
        // The service time line is written only when an order time exists and is not "0". In
        // status 1 the same test decides between the start and set-time buttons.
        if (!TextUtils.isEmpty(orderEntity.getOrderTime()) && !orderEntity.getOrderTime().equals("0"))
            tvServiceTime.setText("服务时间：" + DateUtil.getDate(Long.valueOf(orderEntity.getOrderTime()), "MM月dd日 HH:mm"));
        tvPrice.setText("¥" + orderEntity.getGoodsPrice());
        tvCount.setText("x" + orderEntity.getCount());
        tvName.setText(orderEntity.getCustomerName() + "/" + orderEntity.getCustomerPhoneNum());
        GlideUtil.setImage(context, orderEntity.getGoodsImage(), ivOrderGoods);

        // Branches only change visibility. Buttons that a branch does not touch keep the
        // visibility the inflated row gave them.
        switch (orderEntity.getStatus()) {
            // Unpaid orders get no actions; the cost line shows the total price due.
            case "0":
                rlBtnPart.setVisibility(View.GONE);
                tvPay.setText("需付款：");
                tvCost.setText("¥" + orderEntity.getTotalPrice());
                break;
            // Awaiting service offers cancel and start. Without an order time, set-time replaces
            // start, so orderTime "0" shows cancel and set-time.
            case "1":
                rlBtnPart.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(orderEntity.getOrderTime()) || orderEntity.getOrderTime().equals("0")) {
                    btnSetTime.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.GONE);
                }
                break;
            case "2":
                // Starts with the device clock so the comparison below has a value at once. The
                // thread then replaces it with the server's Date header time in seconds when it
                // returns one; getTime gives 0 on failure, which is not taken.
                currentNetTime = System.currentTimeMillis() / 1000;//当前时间戳
                new Thread(() -> {
                    long net = getTime() / 1000;
                    if (net > 0) currentNetTime = net;
                }).start();
                rlBtnPart.setVisibility(View.VISIBLE);
                // In status 2 an empty order time counts as "0".
                long orderTime = TextUtils.isEmpty(listData.get(position).getOrderTime()) ? 0 : Long.parseLong(listData.get(position).getOrderTime());
                String technicianMiss = listData.get(position).getTechnicianMiss();
                String isuseragain = listData.get(position).getIsuseragain();
                Logger.d(orderTime + "  " + currentNetTime);
                // Example: orderTime 1000 and currentNetTime 400 give 600 > 0, so the service time
                // is still ahead. Arrive is offered if isArrive is "0"; otherwise the whole button
                // bar is hidden.
                if (orderTime - currentNetTime > 0) {
                    if (listData.get(position).getIsArrive().equals("0"))
                        btnArrive.setVisibility(View.VISIBLE);
                    else {
                        btnArrive.setVisibility(View.GONE);
                        rlBtnPart.setVisibility(View.GONE);
                    }
                } else if (listData.get(position).getIsArrive().equals("0") && technicianMiss.equals("0")) {
                    btnArrive.setVisibility(View.VISIBLE);
                } else if (technicianMiss.equals("0")) {
                    // Arrived with no technician miss: the row offers complete and user-miss.
                    btnComplete.setVisibility(View.VISIBLE);
                    btnUserMiss.setVisibility(View.VISIBLE);
                } else if (technicianMiss.equals("1")) {
                    // Technician missed: the row offers cancel and user-miss, plus continue unless
                    // isuseragain is "1".
                    btnCancel.setVisibility(View.VISIBLE);
                    btnUserMiss.setVisibility(View.VISIBLE);
                    if (!isuseragain.equals("1"))
                        btnContinue.setVisibility(View.VISIBLE);
                } else {
                    // Any other technicianMiss value gets cancel and user-miss only.
                    btnCancel.setVisibility(View.VISIBLE);
                    btnUserMiss.setVisibility(View.VISIBLE);
                }
                // These two checks run after every branch above and hide the whole bar, overriding
                // buttons just shown, when the user missed or the order is in dispute.
                if (listData.get(position).getUserMiss().equals("1"))
                    rlBtnPart.setVisibility(View.GONE);
                if (listData.get(position).getIsDispute().equals("1"))
                    rlBtnPart.setVisibility(View.GONE);
                break;
            // Later statuses offer no actions. A status past 7 has already thrown at the label
            // lookup, so the switch needs no default.
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
                rlBtnPart.setVisibility(View.GONE);
                break;
        }

        // Each listener captures the bound position and reads the order id from listData only when
        // the user confirms. After update swaps the list, the id comes from the new list at that
        // index. Each negative button only dismisses its dialog.
        btnArrive.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否到达指定地点？")
                .setPositiveButton("确定", (dialog, which) -> arrive(listData.get(position).getOrderId(), position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());

        btnUserMiss.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("用户是否爽约？")
                .setPositiveButton("确定", (dialog, which) -> userMiss(listData.get(position).getOrderId(), position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());

        btnContinue.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否继续服务？")
                .setPositiveButton("确定", (dialog, which) -> continueService(listData.get(position).getOrderId(), position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());

        btnCancel.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否取消服务？")
                .setPositiveButton("确定", (dialog, which) -> cancelService(listData.get(position).getOrderId(), position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());

        btnStart.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否开始服务？")
                .setPositiveButton("确定", (dialog, which) -> startService(listData.get(position).getOrderId(), position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());
        btnComplete.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否确定完成服务？")
                .setPositiveButton("确定", (dialog, which) -> completeService(listData.get(position).getOrderId(), position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());
        // Set-time opens the order detail page in WebActivity instead of sending a request. The
        // URL is BASE_WEB, the detail path, the order id and the UID_TOKEN suffix joined in that
        // order.
        btnSetTime.setOnClickListener(view -> {
            String url = Constant.BASE_WEB + "/Home/Torderdetail/detail/id/" + listData.get(position).getOrderId() + Constant.UID_TOKEN;
            context.startActivity(new Intent(context, WebActivity.class)
                    .putExtra("tag", "orderDetail")
                    .putExtra("url", url));
        });
    }

    /**
     * Posts the order id to COMPLETE through the fragment. The Handler acts only on message what
     * 1, and only a non-null model with status code 0 triggers refresh, so any other reply leaves
     * the list as it is without notice.
     */
    private void completeService(String orderId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        fragment.getOkHttpJsonRequest(Constant.COMPLETE, params, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        OrderModel orderModel = (OrderModel) msg.obj;
                        if (orderModel != null) {
                            if (orderModel.getStatusCode() == 0)
                                refresh();
                        }
                        break;
                }
            }
        }, 1);
    }

    /**
     * Same flow as completeService, but it also sends the current user's identity, so UserManager
     * must already hold userData or this throws.
     */
    private void continueService(String orderId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("identity", UserManager.getInstance().userData.getIdentity());
        fragment.getOkHttpJsonRequest(Constant.CONTINUE_SERVICE, params, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        OrderModel orderModel = (OrderModel) msg.obj;
                        if (orderModel != null) {
                            if (orderModel.getStatusCode() == 0)
                                refresh();
                        }
                        break;
                }
            }
        }, 1);
    }

    /**
     * Same flow as completeService against USER_MISS, sending only the order id.
     */
    private void userMiss(String orderId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        fragment.getOkHttpJsonRequest(Constant.USER_MISS, params, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        OrderModel orderModel = (OrderModel) msg.obj;
                        if (orderModel != null) {
                            if (orderModel.getStatusCode() == 0)
                                refresh();
                        }
                        break;
                }
            }
        }, 1);
    }

    /**
     * Same flow as continueService against CANCEL_SERVICE, sending the order id and identity.
     */
    private void cancelService(String orderId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("identity", UserManager.getInstance().userData.getIdentity());
        fragment.getOkHttpJsonRequest(Constant.CANCEL_SERVICE, params, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        OrderModel orderModel = (OrderModel) msg.obj;
                        if (orderModel != null) {
                            if (orderModel.getStatusCode() == 0)
                                refresh();
                        }
                        break;
                }
            }
        }, 1);
    }

    /**
     * The reply is parsed as a GoodsModel instead of an OrderModel; only its status code is
     * checked before refresh.
     */
    private void startService(String orderId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        fragment.getOkHttpJsonRequest(Constant.START_SERVICE, params, new GoodsModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        GoodsModel orderModel = (GoodsModel) msg.obj;
                        if (orderModel != null) {
                            if (orderModel.getStatusCode() == 0)
                                refresh();
                        }
                        break;
                }
            }
        }, 1);
    }

    /**
     * The arrival request is sent only from the location listener after a fix with error code 0. A
     * failed fix is logged with its AMap code and info and sends nothing. The listener and options
     * are set before startLocation.
     */
    private void arrive(String orderId, final int position) {

        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(location -> {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    location.getLatitude();//获取纬度
                    location.getLongitude();//获取经度
                    location.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(location.getTime());
                    df.format(date);//定位时间
                    // The fix is copied into the shared fields and then sent as strings; longitude
                    // + "" gives the double's decimal text, so 116.4 becomes "116.4".
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    road = location.getAddress();
                    Logger.d(location.getLatitude());
                    Logger.d(location.getLongitude());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("orderId", orderId);
                    params.put("longitude", longitude + "");
                    params.put("latitude", latitude + "");
                    params.put("address", road);
                    fragment.getOkHttpJsonRequest(Constant.ARRIVE, params, new OrderModel(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    OrderModel orderModel = (OrderModel) msg.obj;
                                    // Unlike the other requests, a null model or a nonzero status
                                    // shows a toast saying the destination has not been reached
                                    // yet.
                                    if (orderModel != null && orderModel.getStatusCode() == 0)
                                        refresh();
                                    else
                                        U.ShowToast("还未到达指定地点！");
                                    break;
                            }
                        }
                    }, 1);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        });
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix is enough for one arrival report, so the client stops after its first result.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * Does nothing when no listener is set, so a successful action then brings no visible change.
     */
    private void refresh() {
        if (refreshListener != null) refreshListener.onRefresh();
    }

    public RefreshListener refreshListener;

    /**
     * Callback that the request methods invoke after the server reports success.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row. From then on,
     * row listeners read the new list by position.
     */
    public void update(ArrayList<OrderEntity> listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    /**
     * Opens a connection to BASE_WEB and returns the response's Date header in epoch milliseconds.
     * Any exception, or a missing header for which URLConnection.getDate gives 0, yields 0, which
     * the status 2 caller ignores. It blocks on the network, so the shown code calls it only from
     * the background thread.
     */
    private long getTime() {
        long ld = 0;
        try {
            URL url = new URL(Constant.BASE_WEB);
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            ld = uc.getDate(); //取得网站日期时间
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ld;
    }

    /**
     * Takes effect only for holders made afterwards, since onCreateViewHolder reads the field when
     * each holder is built.
     */
    public void setOnItemClick(ViewOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
