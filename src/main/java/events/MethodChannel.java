package events;

import app.channel.ChannelCall;
import app.channel.ChannelCallHandler;
import app.embedding.MethodResult;

/** A named channel that carries method calls in process between the app and its UI side. */
public final class MethodChannel {
    private static final MethodResult IGNORED = new MethodResult() {
        public void success(Object value) {
        }

        public void error(String code, String message, Object details) {
        }

        public void notImplemented() {
        }
    };

    public final String name;
    /** Answers the calls that the UI side makes. */
    public ChannelCallHandler handler;
    /** The UI side, which answers the calls that the app makes. */
    public ChannelCallHandler peer;

    public MethodChannel(String name) {
        this.name = name;
    }

    /** A call from the UI side to the app. */
    public void call(String method, Object arguments, MethodResult result) {
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new ChannelCall(method, arguments), result);
    }

    /** A call from the app to the UI side. */
    public void invokeMethod(String method, Object arguments, MethodResult result) {
        if (peer != null) {
            peer.onMethodCall(new ChannelCall(method, arguments), result != null ? result : IGNORED);
        }
    }
}
