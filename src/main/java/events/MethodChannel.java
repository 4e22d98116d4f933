/*
 * Named channel with two optional handlers. call delivers to handler and answers notImplemented
 * when none is set. invokeMethod delivers to peer and does nothing when there is no peer. A null
 * result given to invokeMethod is replaced by a shared result that ignores every answer, so the
 * peer never receives null.
 */
package events;

import app.channel.ChannelCall;
import app.channel.ChannelCallHandler;
import app.embedding.MethodResult;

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
    public ChannelCallHandler handler;
    public ChannelCallHandler peer;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void call(String method, Object arguments, MethodResult result) {
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new ChannelCall(method, arguments), result);
    }

    public void invokeMethod(String method, Object arguments, MethodResult result) {
        if (peer != null) {
            peer.onMethodCall(new ChannelCall(method, arguments), result != null ? result : IGNORED);
        }
    }
}
