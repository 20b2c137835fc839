/* Stand-in for RongCloud's IMLib client (see io.rong.imkit.RongIM). */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Does nothing here, while RongCloud's logout disconnects and stops push delivery.
     */
    public void logout() {
    }

    public enum ErrorCode { UNKNOWN, RC_CONN_ID_REJECT, RC_CONN_TOKEN_INCORRECT }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
