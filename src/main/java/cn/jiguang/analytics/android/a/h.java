/*
 * Process-wide collector that gathers JSON from registered actions and uploads it as one batch on
 * a background HandlerThread. Actions are stored by class name through a(action), and the
 * application context is captured once through a(Context). Every upload runs in access$4300 on the
 * thread driven by handler i. There are two triggers: c() sends an immediate report at most once
 * until a delayed report re-arms it, and e() posts a delayed report that d() can cancel.
 */
package cn.jiguang.analytics.android.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class h extends a {
    /**
     * Created lazily by b(). The constructor also starts the worker HandlerThread, so one thread
     * lives for the rest of the process.
     */
    private static h c;

    /**
     * Actions keyed by class name. Only the first instance of each class is kept; later ones are
     * ignored.
     */
    HashMap<String, a> e;
    Context a_3;
    /**
     * Gate for c(). It starts true, is cleared when c() sends an immediate report, and is set
     * again only when message 2 runs.
     */
    AtomicBoolean d;
    private i f;

    private AtomicBoolean b_3 = new AtomicBoolean(false);

    static final String[] z;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is XORed with a five-value rolling key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    private h() {
        e = new HashMap<String, a>();
        d = new AtomicBoolean(true);
        HandlerThread thread = new HandlerThread(z[0]);
        thread.start();
        f = new i(this, thread.getLooper());
    }

    public static h b() {
        if (c == null) {
            c = new h();
        }

        return c;
    }

    @Override
    public Object a() {
        // h contributes no data of its own. The collector skips null results.
        return null;
    }

    public void a(Context context) {
        if (context == null) {
            cn.jiguang.analytics.android.c.a.b.b(z[9], z[12]);
            return;
        }

        if (b_3.get()) {
            cn.jiguang.analytics.android.c.a.b.b(z[9], z[13]);
            return;
        }

        // Keeps the application context rather than the caller's. The flag below makes later calls
        // no-ops.
        a_3 = context.getApplicationContext();
        b_3.set(true);
    }

    public void a(a action) {
        if (action == null) {
            return;
        }

        if (e.get(action.getClass().getName()) == null) {
            e.put(action.getClass().getName(), action);
        }
    }

    public void c() {
        if (d.get()) {
            d.set(false);
            // Example: the first c() sends message 1. Later calls do nothing until a delayed
            // report has run and re-set d.
            f.obtainMessage(1).sendToTarget();
        }
    }

    public void d() {
        if (f.hasMessages(2)) {
            f.removeMessages(2);
        }
    }

    /**
     * 退出或者进入后台时延时上报数据
     */
    public void e() {
        if (!f.hasMessages(2)) {
            // Only one delayed report is pending at a time. Calls at 0 ms and 1500 ms still report
            // once, 2000 ms after the first call.
            f.sendEmptyMessageDelayed(2, 2000);
        }
    }

    /**
     * Runs on the handler thread for both messages. It checks the context, then the permission and
     * active network, then registration. The first failure logs and returns without reporting.
     */
    static void access$4300(h owner) {
        if (owner.a_3 == null) {
            cn.jiguang.analytics.android.c.a.b.f(z[9], z[5]);
            return;
        }

        // 检查网络是否可用
        Context context = owner.a_3;
        boolean full = false;
        if (cn.jiguang.analytics.android.c.d.a.b(context, z[4])) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(z[3]);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                cn.jiguang.analytics.android.c.a.b.a(z[2], z[10]);
            } else {
                full = true;
            }
        } else {
            cn.jiguang.analytics.android.c.a.b.e(z[2], z[7]);
        }

        if (!full) {
            cn.jiguang.analytics.android.c.a.b.e(z[9], z[8]);
            return;
        }

        // 检测是否注册
        if (!JCoreInterface.isValidRegistered()) {
            cn.jiguang.analytics.android.c.a.b.e(z[9], z[11]);
            return;
        }

        JSONArray data = new JSONArray();

        Iterator<Entry<String, a>> iterator = owner.e.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            a action = iterator.next().getValue();
            if (action != null) {
                try {
                    Object obj = action.a();
                    // Null results and results rejected by the check are skipped. An array result
                    // is flattened so each object becomes its own entry.
                    if (obj == null || cn.jiguang.analytics.android.c.d.b.a(obj)) {
                        continue;
                    }

                    if (obj instanceof JSONArray) {
                        JSONArray array = (JSONArray) obj;
                        for (int index = 0; index < array.length(); index++) {
                            // A non-JSONObject element throws here. The catch logs it and drops
                            // the rest of that action's array, but entries already added are kept
                            // and the next action still runs.
                            JSONObject json = (JSONObject) array.get(index);
                            if (!cn.jiguang.analytics.android.c.d.b.a(json)) {
                                data.put(json);
                            }
                        }
                    } else {
                        data.put(obj);
                    }

                } catch (Exception e) {
                    cn.jiguang.analytics.android.c.a.b.e(z[9], z[1] + e.getMessage());
                }
            }
        }

        cn.jiguang.analytics.android.c.a.b.b(z[9], z[6] + data.toString());
        // The upload happens only if the combined array passes the check, tagged with the
        // analytics SDK type.
        if (!cn.jiguang.analytics.android.c.d.b.a(data)) {
            JCoreInterface.reportHttpData(owner.a_3, data, SdkType.JANALYTICS.name());
        }
    }

}
