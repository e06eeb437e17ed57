// Stand-in for the RongCloud chat library: an in-memory chat service shared by the users who connect in this process (messages live in this process only).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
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
    /** Every message sent in this process, oldest first: from, to, text, and whether the receiver read it. */
    private static final List<String[]> log = new ArrayList<>();
    /** Conversation titles by "owner/target". */
    private static final Map<String, String> titles = new HashMap<>();
    /** What is shown and names users: redrawn when the user info changes. */
    private static final List<Runnable> userInfoWatchers = new ArrayList<>();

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

    /** A new process: nothing connected, sent or listened to yet. */
    public static void init(Context context) {
        status = ConnectionStatus.DISCONNECTED;
        connectedUserId = null;
        currentUserInfo = null;
        unreadObservers.clear();
        log.clear();
        titles.clear();
    }

    /**
     * Connects at once: an empty token is refused; a token the stand-in server issued
     * ("rong-<userId>-<secret>") connects that user, any other a user id derived from it.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            setStatus(ConnectionStatus.DISCONNECTED);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        setStatus(ConnectionStatus.CONNECTING);
        String[] parts = token.split("-", 3);
        connectedUserId = parts.length == 3 && parts[0].equals("rong") ? parts[1] : "u" + Integer.toHexString(token.hashCode());
        setStatus(ConnectionStatus.CONNECTED);
        notifyUnread();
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

    /** Kept for messages from others; they reach a user only when that user connects here. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** What is shown asks the new provider again, as the library's views do once a user's info arrives. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        for (Runnable watcher : new ArrayList<>(userInfoWatchers)) {
            watcher.run();
        }
    }

    /** The stand-in's own: a shown view that names users starts or stops following the user info. */
    public static void watchUserInfo(Runnable watcher, boolean watch) {
        userInfoWatchers.remove(watcher);
        if (watch) {
            userInfoWatchers.add(watcher);
        }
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

    /** The current user's conversations, the most recent first. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (status != ConnectionStatus.CONNECTED) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        LinkedHashSet<String> targets = new LinkedHashSet<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            String target = other(log.get(i));
            if (target != null) {
                targets.add(target);
            }
        }
        List<Conversation> list = new ArrayList<>();
        if (types.length == 0 || Arrays.asList(types).contains(Conversation.ConversationType.PRIVATE)) {
            for (String target : targets) {
                list.add(new Conversation(Conversation.ConversationType.PRIVATE, target, titles.get(connectedUserId + "/" + target)));
            }
        }
        callback.onSuccess(list);
    }

    /** The other party of a message the current user sent or received, else null. */
    private static String other(String[] m) {
        return m[0].equals(connectedUserId) ? m[1] : m[1].equals(connectedUserId) ? m[0] : null;
    }

    /** The messages between the current user and the target, oldest first. */
    public List<Message> getMessages(String targetId) {
        List<Message> list = new ArrayList<>();
        for (String[] m : log) {
            if (targetId != null && targetId.equals(other(m))) {
                list.add(new Message(targetId, m[0], m[2], m[0].equals(connectedUserId) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE));
            }
        }
        return list;
    }

    /** Marks what the target sent the current user as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean changed = false;
        for (String[] m : log) {
            if (m[0].equals(targetId) && m[1].equals(connectedUserId) && m[3] == null) {
                m[3] = "read";
                changed = true;
            }
        }
        if (changed) {
            notifyUnread();
        }
    }

    /** Stores a text message from the current user to the target; it is unread for the target. */
    public void sendMessage(Conversation.ConversationType type, String targetId, String title, String text) {
        if (title != null) {
            titles.put(connectedUserId + "/" + targetId, title);
        }
        log.add(new String[]{connectedUserId, targetId, text, null});
    }

    private static void notifyUnread() {
        int count = 0;
        for (String[] m : log) {
            if (m[1].equals(connectedUserId) && m[3] == null) {
                count++;
            }
        }
        for (IUnReadMessageObserver observer : new ArrayList<>(unreadObservers)) {
            observer.onCountChanged(count);
        }
    }

    /** The observer is told the current user's unread count at once and whenever it changes. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        if (!unreadObservers.contains(observer)) {
            unreadObservers.add(observer);
        }
        notifyUnread();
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
