/*
 * Handler bound to h's worker looper. Message 1 reports straight away. Message 2 first re-arms h.d
 * so c() may send again, then reports.
 */
package cn.jiguang.analytics.android.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class i extends Handler {
    final h a;

    public i(h owner, Looper looper) {
        super(looper);
        this.a = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                h.access$4300(a);
                break;

            // 延时上报
            case 2:
                a.d.set(true);
                h.access$4300(a);
                break;

            default:
                break;
        }
    }
}
