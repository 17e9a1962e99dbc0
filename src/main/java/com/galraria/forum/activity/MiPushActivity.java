/*
 * Receives notification clicks through UmengNotifyClickActivity.onMessage and passes the message
 * body to a Handler, which parses it as JSON into a UMessage. A message with extras goes to
 * PushHelper.handleNotificationClick. A message without extras, or a body whose JSON fails to
 * parse, opens MainTabActivity. The activity finishes after either path.
 */
package com.galraria.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.util.PushHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {

    private static String activityName = "com.galraria.forum.activity.MiPushActivity";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Message message = Message.obtain();
        message.obj = body;
        messageHandler.sendMessage(message);
    }

    /**
     * The Handler is created along with the activity, so handleMessage runs on that thread's
     * looper rather than in the thread that calls onMessage.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String body = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(body);
                UMessage uMessage = new UMessage(json);
                if (uMessage.extra != null) {
                    PushHelper.handleNotificationClick(MiPushActivity.this, uMessage, true);
                } else {
                    startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
            }finally {
                // The finally block closes the activity whether parsing succeeded or not.
                finish();
            }
            return false;
        }
    });
}
