// Stand-in for the Flutter engine's io.flutter.Log (the engine can't be had here): hands on to
// android.util.Log.
package io.flutter;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
