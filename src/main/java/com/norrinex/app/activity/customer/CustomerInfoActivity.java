/*
 * Shows one customer's profile. The id in the launching intent is sent in a user-info request, and
 * the first record of the reply fills the name, sex, birthday, phone, avatar and
 * missed-appointment rate views. Views are bound in onCreate before the request starts because the
 * reply handler writes straight into them. Back and send message close the screen, and the comment
 * view opens a web page.
 */
package com.norrinex.app.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinex.app.Constant;
import com.norrinex.app.R;
import com.norrinex.app.activity.BaseActivity;
import com.norrinex.app.activity.WebActivity;
import com.norrinex.app.model.UserEntity;
import com.norrinex.app.model.UserModel;
import com.norrinex.app.utils.GlideUtil;
import com.norrinex.app.widget.roundImage.RoundedImageView;

import java.util.HashMap;

public class CustomerInfoActivity extends BaseActivity {
    @Bind(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @Bind(R.id.rl_icon)
    RelativeLayout rlIcon;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_miss_rate)
    TextView tvMissRate;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.btn_send_message)
    Button btnSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        ButterKnife.bind(this);

        // The intent extra "id" is forwarded unchanged as the userId parameter.
        getUserInfo(getIntent().getStringExtra("id"));

        initView();
    }

    private void getUserInfo(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", id);
        getOkHttpJsonRequest(Constant.GET_USER_INFO, params, new UserModel(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                UserModel model = (UserModel) msg.obj;
                // The reply is used only when what equals 1, the value passed as the request's
                // last argument, and the data list has at least one entry; otherwise the views
                // keep their layout text.
                if (msg.what == 1 && model != null && !listIsNull(model.getData())) {
                    setData(model.getData().get(0));
                }
            }
        }, 1);
    }

    private void setData(UserEntity item) {
        tvBirthday.setText(item.getBirthday());
        GlideUtil.setImage(this, item.getUserAvatar(), ivAvatar);
        // A sex code of "0" shows the first label, and any other code shows the second.
        tvSex.setText(item.getSex().equals("0") ? "男" : "女");
        tvPhone.setText(item.getPhoneNumber());
        tvName.setText(item.getUserName());
        tvMissRate.setText("爽约率 " + item.getMissRate());
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.btn_send_message, R.id.iv_back, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment:
                // The address joins the web base, a fixed path and the uid/token suffix from
                // Constant, and it is handed to WebActivity with the tag "myComment".
                String url = Constant.BASE_WEB + "/Home/Evaluate/myEvaluate" + Constant.UID_TOKEN + ".html";
                startActivity(new Intent(this, WebActivity.class).putExtra("tag", "myComment").putExtra("url", url));
                break;
            case R.id.btn_send_message:
                finish();
                break;
        }
    }

    /**
     * Empty body; the binder calls it after the view-taking handler on each back click.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
    }
}
