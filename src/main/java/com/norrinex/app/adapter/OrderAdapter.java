/*
 * Shows a list of orders in a RecyclerView, one row per OrderEntity, and turns each order's
 * numeric status into a label and the set of action buttons the row offers. On every bind the
 * adapter uses ButterKnife to point its own fields at that row's views, so the view fields and
 * orderEntity describe the most recently bound row. Buttons open web pages or the order screen,
 * or, after an AlertDialog confirmation, send a request through the owning OrderFragment. A
 * successful reply calls the RefreshListener so the owner can reload. For statuses 1 and 2, a
 * background thread reads the server's HTTP Date header to get the current time in seconds.
 */
package com.norrinex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemClick;
import com.jcodecraeer.xrecyclerview.onitemclick.ViewOnItemLongClick;
import com.jcodecraeer.xrecyclerview.xrecycleradapter.XrecyclerViewHolder;
import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.activity.customer.SubmitOrderActivity;
import com.norrinex.app.fragment.OrderFragment;
import com.norrinex.app.model.OrderEntity;
import com.norrinex.app.model.OrderModel;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.DateUtil;
import com.norrinex.app.utils.GlideUtil;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单Adapter
 */

public class OrderAdapter extends RecyclerView.Adapter<XrecyclerViewHolder> {
    private Context context;
    /**
     * Backing list, indexed by adapter position. update replaces it wholesale, and cancelOrder
     * shortens it.
     */
    private ArrayList<OrderEntity> listData;
    /**
     * Issues the JSON requests for the continue, cancel and technician-miss actions.
     */
    private OrderFragment fragment;
    /**
     * Handed to each new view holder in onCreateViewHolder, so it only takes effect on holders
     * created after it is set.
     */
    public ViewOnItemClick onItemClick;
    ViewOnItemLongClick longClick;
    /**
     * ButterKnife.bind in onBindViewHolder fills these view fields, and they hold the views of
     * whichever row was bound last.
     */
    @Bind(R.id.tv_technician)
    TextView tvTechnician;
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
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.btn_evaluate)
    Button btnEvaluate;
    @Bind(R.id.rl_btn_part)
    RelativeLayout rlBtnPart;
    @Bind(R.id.btn_check_evaluate)
    Button btnCheckEvaluate;
    @Bind(R.id.btn_rebuy)
    Button btnRebuy;
    @Bind(R.id.btn_technician_miss)
    Button btnTechnicianMiss;
    @Bind(R.id.btn_cancel_service)
    Button btnCancelService;
    @Bind(R.id.btn_continue_service)
    Button btnContinueService;
    @Bind(R.id.ll_btn)
    LinearLayout llBtn;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    /**
     * Current time in seconds, written on the UI thread and by background threads. It is volatile
     * so that a write from a thread is visible to later reads on the UI thread.
     */
    private volatile long currentNetTime;
    /**
     * Entity of the most recently bound row. The cancel-service and technician-miss dialogs read
     * its status when they are confirmed.
     */
    private OrderEntity orderEntity;
    /**
     * Notified after any successful row action. It stays null until set, and while null, refresh
     * does nothing.
     */
    public RefreshListener refreshListener;


    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show after the
     * next notify.
     */
    public OrderAdapter(Context context, ArrayList<OrderEntity> listData, OrderFragment fragment) {
        this.context = context;
        this.listData = listData;
        this.fragment = fragment;
    }

    /**
     * Each row inflates item_order_view without attaching it to parent, because RecyclerView adds
     * it itself. The click listeners are the ones set at the moment the holder is created.
     */
    @Override
    public XrecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_order_view, parent, false);
        return new XrecyclerViewHolder(itemView, onItemClick, longClick);

    }

    /**
     * 网络获取
     */
    private long getTime() {
        // Opens a connection to the base web address and returns the response's Date header in
        // milliseconds since the epoch. URLConnection reports 0 when that header is missing, and
        // any exception is printed and also yields 0. It performs network I/O, so it is called
        // only from the background threads in onBindViewHolder.
        long tim = 0;
        try {
            URL url = new URL(Constant.BASE_WEB);
            URLConnection uc = url.openConnection();  //生成连接对象
            uc.connect();  //发出连接
            tim = uc.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tim;
    }

    @Override
    public void onBindViewHolder(XrecyclerViewHolder holder, final int position) {
        // Points this adapter's view fields at this row's views. Every later statement in this
        // method works on those fields, so this bind must come first.
        ButterKnife.bind(this, holder.getView());
        // The holder is not recycled for another position, so buttons made visible for one order
        // are not carried into another order's row. Visibilities start from the layout's defaults
        // each time.
        holder.setIsRecyclable(false);
        orderEntity = listData.get(position);
        tvTechnician.setText("工人：" + orderEntity.getTechnicianName());
        // Indexed directly by the numeric status, so status must parse as an integer from 0 to 7.
        // For example, "3" shows the label at index 3, while "8" or a non-number throws.
        String[] status = {"未支付", "待服务", "进行中", "待评价", "已完成", "取消并关闭", "取消待退款", "已退款"};
        tvStatus.setText(status[Integer.parseInt(orderEntity.getStatus())]);
        tvGoodsName.setText(orderEntity.getGoodsName());
        GlideUtil.setImage(context, orderEntity.getGoodsImage(), ivOrderGoods);

        // An empty value or "0" leaves the service-time label as inflated. Otherwise the value is
        // parsed as a long and formatted as month, day, hour and minute.
        if (!TextUtils.isEmpty(orderEntity.getOrderTime()) && !orderEntity.getOrderTime().equals("0")) {
            tvServiceTime.setText("服务时间：" + DateUtil.getDate(Long.valueOf(orderEntity.getOrderTime()), "MM月dd日 HH:mm"));
        }
        tvPrice.setText("¥" + orderEntity.getGoodsPrice());
        tvCount.setText("x" + orderEntity.getCount());

        // Chooses which actions the row offers; each case only makes buttons visible or hides
        // them.
        switch (orderEntity.getStatus()) {
            case "0"://未支付0
                tvPay.setText("需付款：");
                tvCost.setText("¥" + orderEntity.getTotalPrice());
                btnCancel.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                break;
            case "1"://待服务1
                // Seeded with the device clock in seconds so the comparison below always has a
                // value. The background thread later overwrites it with the network time in
                // seconds, unless that request fails.
                currentNetTime = System.currentTimeMillis() / 1000;
                new Thread(() -> {
                    long net = getTime() / 1000;
                    if (net > 0) currentNetTime = net;
                }).start();
                // Without a service time, only cancelling is offered. With one, the time is
                // compared in seconds to currentNetTime as it reads at this instant. Service time
                // 1000 and now 900 gives 100, so cancel is shown. At 1000 or later, the
                // technician-miss button shows unless isuserwait is "1".
                if (TextUtils.isEmpty(orderEntity.getOrderTime()) || orderEntity.getOrderTime().equals("0")) {
                    btnCancelService.setVisibility(View.VISIBLE);
                } else {
                    if (Long.parseLong(listData.get(position).getOrderTime()) - currentNetTime > 0) {
                        btnCancelService.setVisibility(View.VISIBLE);
                    } else {
                        if (!listData.get(position).getIsuserwait().equals("1")) {
                            btnTechnicianMiss.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case "2"://进行中2
                currentNetTime = System.currentTimeMillis() / 1000;
                new Thread(() -> {
                    long net = getTime() / 1000;
                    if (net > 0) currentNetTime = net;
                }).start();
                long time = TextUtils.isEmpty(listData.get(position).getOrderTime()) ? 0 : Long.parseLong(listData.get(position).getOrderTime());
                // "0" or empty means no service time is set, and only cancelling is offered.
                if (time == 0) {
                    btnCancelService.setVisibility(View.VISIBLE);
                } else {
                    // Only once the service time has passed (time 900, now 1000 gives -100) are
                    // the miss and continue choices considered. While it still lies ahead, the
                    // whole button area is hidden.
                    if (time - currentNetTime < 0) {
                        // userMiss "0" offers only technician miss, while any other value also
                        // offers continue and cancel service. In both branches, technicianMiss "2"
                        // withholds the miss button, and isuserwait "1" hides that button and the
                        // whole button area, since the later check wins.
                        if (listData.get(position).getUserMiss().equals("0")) {
                            if (!listData.get(position).getTechnicianMiss().equals("2")) {
                                btnTechnicianMiss.setVisibility(View.VISIBLE);
                            }
                            if (listData.get(position).getIsuserwait().equals("1")) {
                                btnTechnicianMiss.setVisibility(View.GONE);
                                rlBtnPart.setVisibility(View.GONE);
                            }
                        } else {
                            btnContinueService.setVisibility(View.VISIBLE);
                            btnCancelService.setVisibility(View.VISIBLE);
                            if (!listData.get(position).getTechnicianMiss().equals("2")) {
                                btnTechnicianMiss.setVisibility(View.VISIBLE);
                            }
                            if (listData.get(position).getIsuserwait().equals("1")) {
                                btnTechnicianMiss.setVisibility(View.GONE);
                                rlBtnPart.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        rlBtnPart.setVisibility(View.GONE);
                    }
                }
                // A dispute overrides every choice made above: the button area is shown again with
                // all buttons hidden except rebuy. This check therefore has to stay after the time
                // logic.
                if (listData.get(position).getIsDispute().equals("1")) {
                    rlBtnPart.setVisibility(View.VISIBLE);
                    hideAllButton();
                    btnRebuy.setVisibility(View.VISIBLE);
                }
                break;
            case "3"://待评价3
                btnEvaluate.setVisibility(View.VISIBLE);
                break;
            case "4"://已完成4
                btnRebuy.setVisibility(View.VISIBLE);
                btnCheckEvaluate.setVisibility(View.VISIBLE);
                break;
            case "5"://取消并关闭5
            case "6"://取消待退款6
            case "7"://已退款7
                // Closed, refunding and refunded orders offer no actions, so the button area is
                // hidden.
                rlBtnPart.setVisibility(View.GONE);
                break;
        }

        // Listeners capture position at bind time and read the entity from listData when clicked.
        // The continue action runs only after the dialog's positive button is pressed.
        btnContinueService.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").setMessage("是否继续服务？")
                    .setPositiveButton("确定", (dialog, which) -> continueService(listData.get(position).getOrderId(), position))
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
        });

        btnPay.setOnClickListener(v -> {
            //支付接口
            String uid = UserManager.getInstance().userData.getPersonId();
            String token = UserManager.getInstance().userData.getToken();
            String oid = listData.get(position).getOrderId();
            // Payment happens in WebActivity, on a page whose path carries the user id, token and
            // order id as segments.
            String url = Constant.BASE_WEB + "/Home/Payment/index/uid/" + uid + "/token/" + token + "/oid/" + oid;
            context.startActivity(new Intent(context, WebActivity.class)
                    .putExtra("tag", "payment")
                    .putExtra("url", url));
        });

        btnEvaluate.setOnClickListener(v -> {
            // Unlike the payment URL, this one appends Constant.UID_TOKEN after the order id.
            String url = Constant.BASE_WEB + "/Home/Evaluate/sendEvaluation/oid/" + listData.get(position).getOrderId() + Constant.UID_TOKEN;
            context.startActivity(new Intent(context, WebActivity.class)
                    .putExtra("tag", "evaluate")
                    .putExtra("url", url));
        });

        btnCancel.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").setMessage("是否取消订单？")
                    .setPositiveButton("确定", (dialog, which) -> cancelOrder(listData.get(position).getOrderId(), position, listData.get(position).getStatus()))
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
        });

        btnCancelService.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").setMessage("是否取消服务？")
                    .setPositiveButton("确定", (dialog, which) -> cancelService(listData.get(position).getOrderId(), position, orderEntity.getStatus()))
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
        });

        btnTechnicianMiss.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").setMessage("是否确认工人爽约？")
                    .setPositiveButton("确定", (dialog, which) -> technicianMiss(listData.get(position).getOrderId(), position, orderEntity.getStatus()))
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
        });

        // Rebuy opens the order submission screen with the goods id passed as productId.
        btnRebuy.setOnClickListener(v -> {
            context.startActivity(new Intent(context, SubmitOrderActivity.class)
                    .putExtra("productId", listData.get(position).getGoodsId()));
        });

        btnCheckEvaluate.setOnClickListener(v -> {
            // This URL contains no order id, so it is the same for every row.
            String url = Constant.BASE_WEB + "/Home/Evaluate/myEvaluate" + Constant.UID_TOKEN + ".html";
            context.startActivity(new Intent(context, WebActivity.class)
                    .putExtra("tag", "myComment")
                    .putExtra("url", url));
        });
    }

    /**
     * Hides each of the eight action buttons but not the button area itself, so a caller can then
     * show exactly the ones it wants.
     */
    private void hideAllButton() {
        btnContinueService.setVisibility(View.GONE);
        btnCheckEvaluate.setVisibility(View.GONE);
        btnCancelService.setVisibility(View.GONE);
        btnRebuy.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnTechnicianMiss.setVisibility(View.GONE);
        btnEvaluate.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
    }

    /**
     * 继续服务
     */
    private void continueService(String orderId, int position) {
        // Sends the order id and the user's identity. On a reply with msg.what 1 and status code 0
        // the owner is asked to refresh; any other reply is ignored without a message.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("identity", UserManager.getInstance().userData.getIdentity());
        // The Handler is created on the thread that runs this method, which is the UI thread when
        // it is called from the dialog, so handleMessage runs there too.
        fragment.getOkHttpJsonRequest(Constant.CONTINUE_SERVICE, map, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    OrderModel model = (OrderModel) msg.obj;
                    if (model != null) {
                        if (model.getStatusCode() == 0) {
                            refresh();
                        }
                    }
                }
            }
        }, 1);
    }

    /**
     * 确认工人爽约
     */
    private void technicianMiss(String orderId, int position, String status) {
        // Unlike continueService and cancelService, only the order id is sent. Success is judged
        // the same way.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        fragment.getOkHttpJsonRequest(Constant.TECHNICIAN_MISS, map, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    OrderModel model = (OrderModel) msg.obj;
                    if (model != null) {
                        if (model.getStatusCode() == 0) {
                            refresh();
                        }
                    }
                }
            }
        }, 1);
    }

    /**
     * 用户取消服务
     */
    private void cancelService(String orderId, int position, String status) {
        // Sends the order id and identity, like continueService; the status argument is not sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("identity", UserManager.getInstance().userData.getIdentity());
        fragment.getOkHttpJsonRequest(Constant.CANCEL_SERVICE, map, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    OrderModel model = (OrderModel) msg.obj;
                    if (model != null) {
                        if (model.getStatusCode() == 0) {
                            refresh();
                        }
                    }
                }
            }
        }, 1);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderId, int position, String status) {
        // Only the order id is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        fragment.getOkHttpJsonRequest(Constant.CANCEL_ORDER, map, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    OrderModel model = (OrderModel) msg.obj;
                    if (model != null) {
                        if (model.getStatusCode() == 0) {
                            // An unpaid order (status "0") is removed from listData at the
                            // position captured when its row was bound, before the owner
                            // refreshes. Other statuses rely on the refresh alone.
                            if (status.equals("0")) {
                                listData.remove(position);
                            }
                            refresh();
                        }
                    }
                }
            }
        }, 1);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void update(ArrayList<OrderEntity> mData) {
        // Replaces the list reference rather than its contents, then redraws every row. Later
        // cancelOrder removals act on this new list.
        listData = mData;
        notifyDataSetChanged();
    }

    /**
     * 通知监听刷新数据
     */
    private void refresh() {
        // With no listener set, nothing is notified after a successful action.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Implemented by the owner to reload orders after a row action succeeds.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener){
        this.refreshListener=refreshListener;
    }

    /**
     * Takes effect only for holders created afterwards, since onCreateViewHolder hands the current
     * value to each new holder.
     */
    public void setOnItemClick(ViewOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


}
