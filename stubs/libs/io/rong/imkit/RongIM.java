// Stand-in for the RongCloud chat library: an in-memory chat service (conversations and messages live in this process only).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private static ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private static String connectedUserId;
    private static UserInfo currentUserInfo;
    private static UserInfoProvider userInfoProvider;
    private static ConversationBehaviorListener behaviorListener;
    private static RongIMClient.ConnectionStatusListener statusListener;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();
    /** Conversations by target id, the most recently used last. */
    private static final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
    private static final Map<String, List<Message>> messages = new HashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        status = ConnectionStatus.DISCONNECTED;
    }

    /** Connects at once: an empty token is refused, any other gives a user id derived from it. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            setStatus(ConnectionStatus.DISCONNECTED);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        setStatus(ConnectionStatus.CONNECTING);
        connectedUserId = "u" + Integer.toHexString(token.hashCode());
        setStatus(ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(connectedUserId);
        }
    }

    private static void setStatus(ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Kept for messages from others; the in-memory stand-in receives none. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The user's display name: the current user's own, the provider's, or null. */
    public String getUserName(String userId) {
        if (currentUserInfo != null && userId != null && userId.equals(currentUserInfo.getUserId())) {
            return currentUserInfo.getName();
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        return info == null ? null : info.getName();
    }

    /** The current user's id: from setCurrentUserInfo, else from connect. */
    public String getCurrentUserId() {
        return currentUserInfo != null ? currentUserInfo.getUserId() : connectedUserId;
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (status != ConnectionStatus.CONNECTED) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        List<Conversation> list = new ArrayList<>();
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Conversation c : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(c.getConversationType())) {
                list.add(0, c);
            }
        }
        callback.onSuccess(list);
    }

    public List<Message> getMessages(String targetId) {
        List<Message> list = messages.get(targetId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Stores a text message sent by the current user, creating the conversation if needed. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, String title, String text) {
        Conversation conversation = conversations.remove(targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId, title);
        } else if (title != null) {
            conversation.setConversationTitle(title);
        }
        conversations.put(targetId, conversation);
        Message message = new Message(targetId, getCurrentUserId(), text, Message.MessageDirection.SEND);
        List<Message> list = messages.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(targetId, list);
        }
        list.add(message);
        return message;
    }

    /** The observer is told the current unread count at once; only sent messages exist here, so it is 0. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        if (!unreadObservers.contains(observer)) {
            unreadObservers.add(observer);
        }
        observer.onCountChanged(0);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        start(context, uri);
    }

    /** supportedConversation maps a conversation type name to whether it is shown aggregated. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversationlist");
        if (supportedConversation != null) {
            for (Map.Entry<String, Boolean> e : supportedConversation.entrySet()) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        start(context, builder.build());
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
