// Stand-in for the Alibaba feedback SDK (not served by any registry): a feedback screen built in
// code; each sent message is appended to a JSON array in SharedPreferences "feedback", key "sent".
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackActivity extends Activity {
    private static final String PREFS = "feedback";
    private static final String KEY_SENT = "sent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ImageView back = new ImageView(this);
        if (FeedbackAPI.backIcon != 0) {
            back.setImageResource(FeedbackAPI.backIcon);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText input = new EditText(this);
        input.setHint("请输入反馈内容");

        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    save(text);
                    input.setText("");
                }
            }
        });

        root.addView(back);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }

    private void save(String text) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS, MODE_PRIVATE);
        JSONArray sent;
        try {
            sent = new JSONArray(prefs.getString(KEY_SENT, "[]"));
        } catch (JSONException e) {
            sent = new JSONArray();
        }
        sent.put(text);
        prefs.edit().putString(KEY_SENT, sent.toString()).apply();
    }
}
