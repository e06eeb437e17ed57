/*
 * Shows one product as a pending order, loads the product and address details, lets the user
 * choose a quantity and a service time, then submits the order and opens the payment page in
 * WebActivity. onCreate reads productId from the intent, and initData sends two requests whose
 * responses come back to mHandler by their what codes. The goods response fills the labels through
 * setData, which calls setCount. The address response fills the contact labels and closes the
 * progress dialog. Submitting needs serviceTimeStamp, which onActivityResult sets, and it shows a
 * tip dialog unless the "tips" preference holds "no".
 */
package com.norrinex.app.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.BaseActivity;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.application.MyApplication;
import com.norrinex.app.model.GoodsEntity;
import com.norrinex.app.model.GoodsModel;
import com.norrinex.app.model.OrderEntity;
import com.norrinex.app.model.OrderModel;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.DateUtil;
import com.norrinex.app.utils.GlideUtil;
import com.norrinex.app.utils.U;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.HashMap;

public class SubmitOrderActivity extends BaseActivity {

    @Bind(R.id.rl_back_button)
    RelativeLayout rlBackButton;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.iv_title_right)
    ImageView ivTitleRight;
    @Bind(R.id.rl_next_button)
    RelativeLayout rlNextButton;
    @Bind(R.id.rl_title_bg)
    RelativeLayout rlTitleBg;
    @Bind(R.id.tv_person)
    TextView tvPerson;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_enter)
    ImageView ivEnter;
    @Bind(R.id.tv_service)
    TextView tvService;
    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;
    @Bind(R.id.iv_select_time)
    ImageView ivSelectTime;
    @Bind(R.id.rl_select_time)
    RelativeLayout rlSelectTime;
    @Bind(R.id.iv_goods_icon)
    ImageView ivGoodsIcon;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.tv_technician)
    TextView tvTechnician;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @Bind(R.id.iv_minus)
    ImageView ivMinus;
    @Bind(R.id.iv_plus)
    ImageView ivPlus;
    @Bind(R.id.btn_submit_order)
    Button btnSubmitOrder;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.tv_count)
    TextView tvCount;

    /**
     * Comes from the "productId" intent extra; it is sent as goodsId when loading details and as
     * productId when submitting.
     */
    private String productId;
    /**
     * Starts at 1, is reset from the tvGoodsCount label in setData, and the minus button never
     * takes it below 1.
     */
    private int count = 1;
    /**
     * Filled from the goods detail and passed as the "id" extra to ServiceTimeActivity, so the
     * picker depends on the goods response having arrived.
     */
    private String technicianId;
    /**
     * Read once when the activity is constructed, then re-read in onResume so a default address
     * changed elsewhere is used for both the address request and the order.
     */
    private String addressId = UserManager.getInstance().userData.getDefaultAddressId();
    /**
     * Three states: -1 means no time chosen and blocks submit; 0 means the user picked no specific
     * time and is sent as an empty string; any other value is the parsed chosen time.
     */
    private long serviceTimeStamp = -1;
    /**
     * Tip text from the goods detail, shown in the dialog before submitting.
     */
    private String prompt;
    @Bind(R.id.et_mark)
    EditText etMark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog is dismissed only when the address response reaches mHandler.
        showProgressDialog("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_submit_order);
        // Binding must follow setContentView so the ids exist in the inflated layout.
        ButterKnife.bind(this);
        // Must be set before initData, which puts it in the goods request.
        productId = getIntent().getStringExtra("productId");
        initData();
        initView();
        MyApplication.getInstance().add2Activities(this);

    }

    private void initData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", productId);
        // The response is delivered to mHandler with what GET_GOOD_DETAIL, which routes it to
        // setData.
        getOkHttpJsonRequest(Constant.GET_GOOD_DETAIL, params, new GoodsModel(), mHandler, GET_GOOD_DETAIL);

        HashMap<String, String> addressParams = new HashMap<>();
        addressParams.put("addressId",addressId);
        // The address detail is parsed with GoodsModel too, and setAddressData reads contact,
        // phone and address from its first entity.
        getOkHttpJsonRequest(Constant.GET_ADDRESS_DETAIL,addressParams,new GoodsModel(),mHandler,REQUEST_ADDRESS_DETAIL);

    }

    private void setAddressData(GoodsEntity data) {
        tvPerson.setText("联系人：" + data.getContact());
        tvPhone.setText(data.getPhoneNum());
        tvAddress.setText("服务地址：" + data.getAddress());

    }

    /**
     * Fills the product labels. tvPrice must be set before setCount, because setCount reads the
     * price back from that label.
     */
    private void setData(GoodsEntity data) {

        tvGoodsName.setText(data.getGoodsName());
        technicianId = data.getTechnicianId();
        tvTechnician.setText("门店：" + data.getTechnicianName());
        if (!TextUtils.isEmpty(data.getGoodsImages())) {
            // Only the first of a comma-separated list is loaded: "a.jpg,b.jpg" shows "a.jpg", and
            // a single "a.jpg" is used as is.
            GlideUtil.setImage(this, data.getGoodsImages().contains(",") ? data.getGoodsImages().split(",")[0] : data.getGoodsImages(), ivGoodsIcon);
        }
        tvPrice.setText("¥" + data.getGoodsPrice());
        // The quantity comes from the label's current text, so parseInt throws if that text is not
        // a whole number.
        count = Integer.parseInt(tvGoodsCount.getText().toString());
        setCount(count);

        prompt = data.getPrompt();
    }

    private static final int GET_GOOD_DETAIL = 111;
    private static final int REQUEST_ADDRESS_DETAIL = 222;
    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper.
     * It serves both startup requests by their what codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case GET_GOOD_DETAIL:
                    GoodsModel model = (GoodsModel) msg.obj;
                    if (model != null && model.getStatusCode() == 0) {
                        // A null model or a non-zero status leaves the product labels empty; only
                        // the first entity of the list is used.
                        setData(model.getData().get(0));
                    }
                    break;
                case REQUEST_ADDRESS_DETAIL:
                    // The dialog closes before the checks, so it goes away even when the address
                    // request fails.
                    dismissProgressDialog();
                    GoodsModel addressModel = (GoodsModel) msg.obj;
                    // A missing model or data list leaves the address labels unchanged.
                    if (modelIsNull(addressModel) || null==addressModel.getData())
                        return;
                    setAddressData(addressModel.getData().get(0));
                    break;

            }
        }
    };

    @Override
    protected void initView() {
        tvTitle.setText("提交订单");
    }

    /**
     * Receives every click wired by the view binder and branches on the clicked view's id.
     */
    @OnClick({R.id.rl_select_time, R.id.iv_minus, R.id.iv_plus, R.id.btn_submit_order, R.id.rl_back_button, R.id.iv_goods_icon, R.id.ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select_time:
                Intent intent = new Intent(SubmitOrderActivity.this, ServiceTimeActivity.class).putExtra("id",technicianId);
                // The request code is not checked on return; onActivityResult acts on resultCode
                // 8888 instead.
                startActivityForResult(intent, 8888);
                break;
            case R.id.iv_minus:
                // The quantity floor is 1: at 1, minus does nothing and the labels are not
                // refreshed.
                if (count == 1)
                    return;
                count -= 1;
                setCount(count);
                break;
            case R.id.iv_plus:
                count += 1;
                setCount(count);
                break;
            case R.id.btn_submit_order:

                // Only -1 blocks submit; 0 (no specific time) is allowed through.
                if (serviceTimeStamp == -1) {
                    U.ShowToast("请选择服务时间");
                    return;
                }

                String preferences = U.getPreferences("tips", null);
                // The tip dialog shows when the preference is missing, empty or anything other
                // than "no"; only "no" skips it and submits at once.
                if (TextUtils.isEmpty(preferences) || !preferences.equals("no")){
                    showDialog();
               }else{
                  submitOrder();
                }
                break;
            case R.id.rl_back_button:
                finish();
                break;
            case R.id.iv_goods_icon:
                break;
            case R.id.ll_address:
                String personId = UserManager.getInstance().userData.getPersonId();
                String token = UserManager.getInstance().userData.getToken();
                // The user id and token go into the address page's URL path.
                String url = Constant.BASE_WEB+"/Home/Address/index/uid/"+personId+"/token/"+token;
                startActivity(new Intent(this,WebActivity.class)
                        .putExtra("tag","addressManage")
                        .putExtra("url",url));
                break;
        }
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View inflate = View.inflate(this, R.layout.layout_tip_dialog, null);
        final TextView tv_tips = (TextView) inflate.findViewById(R.id.tv_tips);
        final TextView tv_i_know = (TextView) inflate.findViewById(R.id.tv_i_know);
        final ImageView iv_no_tip = (ImageView) inflate.findViewById(R.id.iv_no_tip);
        dialog.setCancelable(false);
        dialog.setView(inflate);
        dialog.show();

        tv_tips.setText(prompt);

        // The icon acts as a checkbox by toggling its selected state.
        iv_no_tip.setOnClickListener((View view) -> iv_no_tip.setSelected(!iv_no_tip.isSelected()));
        tv_i_know.setOnClickListener((View view) -> {
            // Saving "no" makes later submits skip the dialog, as onViewClicked checks.
            if (iv_no_tip.isSelected()) {
                U.savePreferences("tips", "no");
            }
            dialog.dismiss();
            submitOrder();
        });
    }

    /**
     * Sends the order and, on success, opens the payment page for the returned order id.
     */
    private void submitOrder() {

        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        // 0 is sent as "" and any other timestamp as its decimal string; -1 never reaches here
        // because the click handler returns first.
        params.put("serveTime", serviceTimeStamp == 0 ? "" : serviceTimeStamp + "");
        params.put("serveAddressId", addressId);
        // The count is taken from the label, which setCount keeps in step with the count field.
        params.put("count", tvGoodsCount.getText().toString());
        params.put("bz", etMark.getText().toString());
        // A new handler is made for each submit, and the response is matched on what 999.
        getOkHttpJsonRequest(Constant.SUBMIT_ORDER, params, new OrderModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 999) {

                    OrderModel model = (OrderModel) msg.obj;
                    if (model != null && model.getStatusCode() == 0) {

                        // The payment URL uses the first returned order's id followed by
                        // Constant.UID_TOKEN.
                        String url = Constant.BASE_WEB + "/Home/Payment/index/oid/"+model.getData().get(0).getOrderId() + Constant.UID_TOKEN;
                        startActivity(new Intent(SubmitOrderActivity.this, WebActivity.class).
                                putExtra("tag", "payment").
                                putExtra("orderId", model.getData().get(0).getOrderId()).
                                putExtra("url", url));
                    } else if (model != null) {
                        // A non-zero status shows the server's error message; a null model shows
                        // nothing.
                        U.ShowToast(model.getErrorMsg());
                    }

                }
            }
        }, 999);
    }

    /**
     * Updates both count labels and the total. The total is the price times num, computed in
     * decimal. An integer price drops the fraction: "100" × 3 gives "¥300". A decimal price keeps
     * it: "12.5" × 2 gives "¥25.0".
     */
    private void setCount(int num) {
        // Both count labels are updated before the total, so they change even if the price text
        // cannot be parsed.
        tvGoodsCount.setText("" + num);
        tvCount.setText("x" + num);

        // Strips the "¥" that setData added; BigDecimal throws NumberFormatException if what
        // remains is not a number.
        String price = tvPrice.getText().toString().replace("¥", "");
        String cost = new BigDecimal(price).multiply(BigDecimal.valueOf(num)).toPlainString();

        if (price.contains(".")) {
            tvCost.setText("¥" + cost);
        } else {
            tvCost.setText("¥" + cost.split("\\.")[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen time is read from UserManager.serviceTime rather than from the returned
        // intent.
        if (resultCode == 8888) {
            String date = UserManager.getInstance().serviceTime;
            if (!TextUtils.isEmpty(date)) {

                // "不指定" means no specific time, which is stored as 0; any other text is parsed as
                // a time.
                if (!date.equals("不指定")) {
                    tvServiceTime.setText(date);
                    tvServiceTime.setTextColor(getResources().getColor(R.color.color_3));
                    // Parsed with the pattern "yyyy-MM-dd HH:mm", so the picker's text must match
                    // it for the timestamp to be meaningful.
                    serviceTimeStamp = DateUtil.getStringToDate(date, "yyyy-MM-dd HH:mm");
                    Logger.d("serviceTimeStamp  " + date);
                    Logger.d("serviceTimeStamp  " + serviceTimeStamp);

                } else {

                    tvServiceTime.setText("不指定时间");
                    tvServiceTime.setTextColor(getResources().getColor(R.color.color_3));
                    serviceTimeStamp = 0l;
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the default address, which may have been changed on the address page, and
        // reloads both details.
        addressId = UserManager.getInstance().userData.getDefaultAddressId();
        initData();
    }



}
