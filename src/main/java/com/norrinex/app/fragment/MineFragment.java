package com.norrinex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.BaseActivity;
import com.norrinex.app.activity.ProfileEditActivity;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.activity.customer.Apply4TechnicianActivity;
import com.norrinex.app.activity.customer.MainActivity;
import com.norrinex.app.activity.customer.RealNameAuthenticateActivity;
import com.norrinex.app.activity.customer.SettingActivity;
import com.norrinex.app.activity.technician.TechnicianInfoActivity;
import com.norrinex.app.activity.technician.TechnicianMainActivity;
import com.norrinex.app.model.OtherModel;
import com.norrinex.app.model.UserEntity;
import com.norrinex.app.model.UserModel;
import com.norrinex.app.user.UserManager;
import com.norrinex.app.utils.GlideUtil;
import com.norrinex.app.utils.Logger;
import com.norrinex.app.utils.U;
import com.norrinex.app.widget.roundImage.RoundedImageView;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：我的界面
 */
public class MineFragment extends BaseFragment {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @Bind(R.id.rl_switch_id)
    RelativeLayout rlSwitchId;
    @Bind(R.id.rl_apply)
    RelativeLayout rlApply;
    @Bind(R.id.rl_technician_info)
    RelativeLayout rlTechnicianInfo;
    @Bind(R.id.rl_client_msg)
    RelativeLayout rlClientMsg;
    @Bind(R.id.rl_my_technician)
    RelativeLayout rlMyTechnician;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.iv_gold_level)
    ImageView ivGoldLevel;
    @Bind(R.id.iv_good_level)
    ImageView ivGoodLevel;
    @Bind(R.id.iv_senior_level)
    ImageView ivSeniorLevel;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_switch_identify)
    TextView tvSwitchIdentify;
    @Bind(R.id.tv_unread)
    TextView tvUnread;
    private int applyStatus;
    private BaseActivity mActivity;
    private UserEntity userData;
    @Bind(R.id.tv_unread_client)
    TextView tvUnreadClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_mine_fragment, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        userData = UserManager.getInstance().userData;
        initData();
        return view;
    }


    @Subscribe
    public void onEvent(String event) {
        Logger.tag("event: " + event);
        switch (event) {
            case "unread":
                String unreadMsg = UserManager.getInstance().unreadCount;
                if (TextUtils.equals(userData.getIdentity(), "1")) {
                    if (!TextUtils.isEmpty(unreadMsg)) {
                        tvUnread.setText(unreadMsg);
                        tvUnread.setVisibility(View.VISIBLE);

                    } else {
                        tvUnread.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(unreadMsg)) {
                        tvUnreadClient.setText(unreadMsg);
                        tvUnreadClient.setVisibility(View.VISIBLE);

                    } else {
                        tvUnreadClient.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void initData() {
        String unreadMsg = UserManager.getInstance().unreadCount;
        tvName.setText(userData.getPersonName());
        tvPhone.setText(userData.getPhoneNumber());
        GlideUtil.setImage(mContext, userData.getPersonIcon(), ivAvatar);
        if (TextUtils.equals(userData.getIdentity(), "1")) {
            if (!TextUtils.isEmpty(unreadMsg)) {
                tvUnread.setText(unreadMsg);
                tvUnread.setVisibility(View.VISIBLE);
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(unreadMsg)) {
                tvUnreadClient.setText(unreadMsg);
                tvUnreadClient.setVisibility(View.VISIBLE);
            } else {
                tvUnreadClient.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData(int what) {
        HashMap<String, String> params = new HashMap<>();
        getOkHttpJsonRequest(Constant.GET_TECHNICIAN_APPLY_STATUS, params, new OtherModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 9527 && tvEdit != null) {
                    OtherModel result = (OtherModel) msg.obj;
                    if (result != null && result.getStatusCode() == 0) {
                        // 申请状态
                        applyStatus = result.getData().getStatus();
                        if (TextUtils.equals(result.getData().getIdentity(), "1")) {
                            tvEdit.setVisibility(View.VISIBLE);
                            rlApply.setVisibility(View.VISIBLE);
                            rlMyTechnician.setVisibility(View.VISIBLE);
                            rlAddress.setVisibility(View.VISIBLE);
                            rlTechnicianInfo.setVisibility(View.GONE);
                            rlClientMsg.setVisibility(View.GONE);
                            tvSwitchIdentify.setText("切换门店身份");
                            rlApply.setVisibility(TextUtils.equals(result.getData().getIsTechnician(), "0") ? View.VISIBLE : View.GONE);
                        } else {
                            tvEdit.setVisibility(View.GONE);
                            rlApply.setVisibility(View.GONE);
                            rlMyTechnician.setVisibility(View.GONE);
                            rlAddress.setVisibility(View.GONE);
                            rlTechnicianInfo.setVisibility(View.VISIBLE);
                            tvSwitchIdentify.setText("切换终端用户身份");
                            rlClientMsg.setVisibility(View.VISIBLE);
                            if (userData.getLevel().equals("1")) {
                                ivGoldLevel.setVisibility(View.VISIBLE);
                            } else if (userData.getLevel().equals("2")) {
                                ivSeniorLevel.setVisibility(View.VISIBLE);
                            } else if (userData.getLevel().equals("3")) {
                                ivGoodLevel.setVisibility(View.VISIBLE);
                            }
                        }
                        rlSwitchId.setVisibility(TextUtils.equals(result.getData().getIsTechnician(), "1") ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }, 9527);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_switch_id, R.id.rl_apply, R.id.rl_technician_info, R.id.rl_client_msg, R.id.rl_my_technician, R.id.rl_address,
            R.id.tv_edit, R.id.rl_contact, R.id.rl_my_comment, R.id.rl_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_switch_id:
                switchIdentity();
                break;
            case R.id.rl_apply:
                switch (applyStatus) {
                    case 0:// 未实名
                        startActivity(new Intent(mContext, RealNameAuthenticateActivity.class));
                        break;
                    case 1:// 未认证
                        startActivity(new Intent(mContext, Apply4TechnicianActivity.class));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // 跳转到商家申请认证列表，即web
                        String url = Constant.BASE_WEB + "/Home/TechnicianApply/index" + Constant.UID_TOKEN;
                        startActivity(new Intent(mContext, WebActivity.class)
                                .putExtra("tag", "apply4Technician")
                                .putExtra("url", url));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rl_technician_info:
                startActivity(new Intent(mContext, TechnicianInfoActivity.class));
                break;
            case R.id.rl_my_comment:
                String comUrl = "";
                if (userData.getIdentity().equals("1")) {
                    comUrl = Constant.BASE_WEB + "/Home/Evaluate/myEvaluate" + Constant.UID_TOKEN + ".html";
                } else {
                    comUrl = Constant.BASE_WEB + "/Home/Evaluate/evaluateCount" + Constant.UID_TOKEN + ".html";
                }
                startActivity(new Intent(mContext, WebActivity.class)
                        .putExtra("tag", "myComment")
                        .putExtra("url", comUrl));
                break;
            case R.id.rl_client_msg:
//                控制单聊讨论组
                Map<String, Boolean> map = new HashMap<>();
                map.put(io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), map);
                break;
            case R.id.rl_my_technician:
                //                控制单聊讨论组
                Map<String, Boolean> map1 = new HashMap<>();
                map1.put(io.rong.imlib.model.Conversation.ConversationType.PRIVATE.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), map1);
                break;
            case R.id.rl_address:
                String uid = UserManager.getInstance().userData.getPersonId();
                String token = UserManager.getInstance().userData.getToken();
                String url = Constant.BASE_WEB + "/Home/Address/index" + "/uid/" + uid + "/token/" + token;
                startActivity(new Intent(mContext, WebActivity.class)
                        .putExtra("tag", "addressManage")
                        .putExtra("from", "mineFragment")
                        .putExtra("url", url));
                break;
            case R.id.rl_contact:
                // 美洽客服
                startActivity(new MQIntentBuilder(mContext).build());
                break;
            case R.id.tv_edit:
                startActivityForResult(new Intent(mContext, ProfileEditActivity.class), 111);
                break;
            case R.id.rl_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    private void switchIdentity() {
        HashMap<String, String> params = new HashMap<>();
        params.put("currentStatus", userData.getIdentity());
        getOkHttpJsonRequest(Constant.SWITCH_IDENTITY, params, new UserModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    UserModel result = (UserModel) msg.obj;
                    if (result != null && result.getData() != null) {
                        UserEntity userData = result.getData().get(0);
                        UserManager.getInstance().save(mContext, userData);
                        String identity = result.getData().get(0).getIdentity();
                        if (!TextUtils.isEmpty(identity)) {
                            startActivity(new Intent(mContext, TextUtils.equals(identity, "1") ? MainActivity.class : TechnicianMainActivity.class));
                        }
                        U.ShowToast("切换至" + (TextUtils.equals(identity, "1") ? "用户版" : "门店版"));
                        mActivity.finish();
                    }
                }
            }
        }, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(1);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 111:
                initData();
                break;
        }
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }
}
