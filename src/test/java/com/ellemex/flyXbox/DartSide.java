package com.ellemex.flyXbox;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Dart side's part, for the tests and the console: it calls the app's channels
 * com.ellemex.xbox/NAME through the engine's messenger and keeps what the app sends back.
 */
public final class DartSide implements BinaryMessenger.DartListener {
    /** Each message that the app sent to Dart, as "CHANNEL METHOD ARGS". */
    public final List<String> messages = new ArrayList<>();
    private final BinaryMessenger messenger;

    public DartSide(MainActivity activity) {
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        messenger.setDartListener(this);
    }

    @Override
    public void onMessage(String channel, String method, Object arguments) {
        messages.add(channel.substring(channel.lastIndexOf('/') + 1) + " " + method + " " + arguments);
    }

    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        messenger.callFromDart("com.ellemex.xbox/" + channel, new MethodCall(method, arguments), answer);
        return answer;
    }

    /** A call's answer; kind stays null until the app answers. */
    public static final class Answer implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String code;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            code = errorCode;
            value = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return kind == null ? "(answer pending)" : kind.equals("error") ? "error " + code + " " + value
                    : kind.equals("success") ? "success " + value : kind;
        }
    }
}
