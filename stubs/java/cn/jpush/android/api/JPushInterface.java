package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push service (a plain stand-in: there is no push server here). It keeps the
 * alias that the app sets and answers setTags with success. A custom message reaches the
 * app's own push receiver only as a broadcast sent on this machine, with the action and extras named
 * below.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        // The callback runs at once on the caller's thread with code 0, whereas JPush answers
        // later, after its server replies.
        callback.gotResult(0, alias, tags);
    }
}
