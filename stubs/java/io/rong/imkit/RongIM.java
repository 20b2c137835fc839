/*
 * Stand-in for RongCloud's IMKit (an outside messaging service, not served by any registry): only
 * the members the app calls. It holds no connection; connect() reports to the callback at once:
 * a missing token is refused, any other token is taken as the connected user's id.
 * It keeps the user and group-user info caches and providers, and the unread counts per
 * conversation type; messages reach the app only when a test or a run hands one to deliver(),
 * as the service would.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static final RongIM instance = new RongIM();

    private static String appKey;
    private static GroupUserInfoProvider groupUserInfoProvider;
    private static boolean cacheGroupUserInfo;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUserInfoCache = new HashMap<>();
    private final Map<Conversation.ConversationType, Integer> unreadCounts =
            new EnumMap<>(Conversation.ConversationType.class);
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new HashMap<>();

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context, String key) {
        appKey = key;
        RongContext.init(context);
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
        return RongIMClient.getInstance();
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        cacheGroupUserInfo = isCacheGroupUserInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        groupUserInfoCache.put(groupUserInfo.getGroupId() + "/" + groupUserInfo.getUserId(), groupUserInfo);
    }

    /** Observers hear the current count at once, then each change of it. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        observer.onCountChanged(unreadCount(types));
    }

    /** The cached user, as the kit's views would show it (null if never cached). */
    public UserInfo getUserInfo(String userId) {
        // Unlike IMKit, a miss does not ask a user info provider; there is none here.
        return userInfoCache.get(userId);
    }

    /** The cached group user, else what the provider answers (kept when caching was asked for). */
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        GroupUserInfo info = groupUserInfoCache.get(groupId + "/" + userId);
        if (info == null && groupUserInfoProvider != null) {
            info = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null && cacheGroupUserInfo) {
                refreshGroupUserInfoCache(info);
            }
        }
        return info;
    }

    /**
     * Hands a received message to the app, as the service would: the receive listener gets it,
     * and it counts as unread in its conversation type.
     */
    public void deliver(Message message) {
        if (receiveMessageListener != null) {
            // left is always 0 here; IMLib passes how many received messages are still to come.
            receiveMessageListener.onReceived(message, 0);
        }
        Conversation.ConversationType type = message.getConversationType();
        Integer count = unreadCounts.get(type);
        // Counts only grow: nothing here clears them, while the kit clears a conversation's count
        // once it is read.
        unreadCounts.put(type, count == null ? 1 : count + 1);
        List<Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]>> observers =
                new ArrayList<>(unreadObservers.entrySet());
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : observers) {
            for (Conversation.ConversationType observed : entry.getValue()) {
                if (observed == type) {
                    entry.getKey().onCountChanged(unreadCount(entry.getValue()));
                    break;
                }
            }
        }
    }

    private int unreadCount(Conversation.ConversationType[] types) {
        int total = 0;
        for (Conversation.ConversationType type : types) {
            Integer count = unreadCounts.get(type);
            total += count == null ? 0 : count;
        }
        return total;
    }
}
