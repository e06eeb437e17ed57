// Stand-in for the Meiqia customer-service chat screen: says it is a stand-in and has a back button.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        root.addView(back);
        TextView text = new TextView(this);
        text.setText("在线客服（替身）：此处是客服会话的替身界面，不连接客服。");
        root.addView(text);
        setContentView(root);
    }
}
