// Stand-in for the Flutter engine's messenger (the engine can't be had here). It keeps each
// channel's handler by the channel's name, and plays the Dart side's end: invoke a method and read
// what the handler answered, listen to and cancel an event channel and read the events sent.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /**
     * The Dart side's invokeMethod. The handler may answer now or later; an exception it throws
     * comes back as an error, as the engine sends it.
     */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        try {
            methodHandlers.get(channel).onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            reply.error("error", String.valueOf(e), null);
        }
        return reply;
    }

    /** The Dart side's listen: the returned list fills with the events the handler sends. */
    public List<Object> listen(String channel, Object arguments) {
        final List<Object> events = new ArrayList<>();
        streamHandlers.get(channel).onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }
        });
        return events;
    }

    public void cancel(String channel, Object arguments) {
        streamHandlers.get(channel).onCancel(arguments);
    }

    /** What the Dart side got back from one call. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean answered;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            answered = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            answered = true;
        }

        @Override
        public String toString() {
            if (!answered) return "(no answer)";
            if (notImplemented) return "not implemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage;
            return String.valueOf(value);
        }
    }
}
