// Stand-in for the Ping++ payment screen: answers unpaid ("fail" for what is not a charge object, else "cancel"), never "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject charge;
        try {
            charge = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE));
            if (!"charge".equals(charge.optString("object"))) {
                throw new IllegalArgumentException("not a charge");
            }
        } catch (Exception e) {
            answer(RESULT_OK, "fail", "invalid_charge", String.valueOf(e.getMessage()));
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText("支付（替身，不能完成付款）\n金额：" + charge.opt("amount") + "\n渠道：" + charge.optString("channel"));
        root.addView(info);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> answer(RESULT_CANCELED, "cancel", null, null));
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CANCELED, "cancel", null, null);
    }

    private void answer(int resultCode, String payResult, String errorMsg, String extraMsg) {
        setResult(resultCode, new Intent()
                .putExtra("pay_result", payResult)
                .putExtra("error_msg", errorMsg)
                .putExtra("extra_msg", extraMsg));
        finish();
    }
}
