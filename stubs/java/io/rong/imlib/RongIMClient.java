// Stand-in for RongCloud IM (io.rong.imlib.RongIMClient): the connect callback and its error codes.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_ID_REJECT
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }
}
