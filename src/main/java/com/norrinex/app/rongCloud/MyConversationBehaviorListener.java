/*
 * Handles taps in the RongIM conversation screen. A portrait tap opens CustomerInfoActivity only
 * when the current user's identity is "2" and the tapped user is someone else. Message taps are
 * never handled here.
 */
package com.norrinex.app.rongCloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrinex.app.activity.customer.CustomerInfoActivity;
import com.norrinex.app.model.UserEntity;
import com.norrinex.app.user.UserManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面的点击：门店点对方头像时打开该用户的资料
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user) {
        // Reads the shared UserManager profile; before login this is an empty UserEntity, so
        // getIdentity() is null and the check fails.
        UserEntity me = UserManager.getInstance().userData;
        // TextUtils.equals is null-safe, so a null identity or user id just skips the branch and
        // does not throw.
        if (TextUtils.equals(me.getIdentity(), "2") && !TextUtils.equals(user.getUserId(), me.getPersonId())) {
            context.startActivity(new Intent(context, CustomerInfoActivity.class).putExtra("id", user.getUserId()));
            // Returning true tells RongIM the tap is consumed; the false below leaves the
            // library's default handling in place.
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Always false, so every message tap falls through to RongIM's own behaviour.
        return false;
    }
}
