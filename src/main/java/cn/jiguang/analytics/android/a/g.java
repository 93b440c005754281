/*
 * Bridges analytics lifecycle callbacks to two collaborators. Each pause or resume is forwarded to
 * the dispatcher d passed in. It also arms or cancels the delayed report held by the h singleton.
 * Pausing schedules a report two seconds later and resuming cancels it, so a quick return to the
 * app sends nothing.
 */
package cn.jiguang.analytics.android.a;

import android.content.Context;

import cn.jiguang.api.JAnalyticsAction;

final class g implements JAnalyticsAction {
    private static final String[] z;

    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is XORed with a five-value rolling key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    final d a;

    g(d dispatcher) {
        this.a = dispatcher;
    }

    @Override
    public final void dispatchPause(Context context) {
        // Arms message 2 on h's handler. A second pause inside the two-second window neither
        // re-arms nor extends it.
        h.b().e();
        a.b(context);
    }

    @Override
    public final void dispatchResume(Context context) {
        // Cancels a pending delayed report, so pausing and resuming within two seconds produces no
        // upload.
        h.b().d();
        a.a(context);
    }

    @Override
    public final void dispatchStatus(Context context, final String status) {
        // The dispatcher is flagged before the status is inspected, so the flag is set even when
        // the status is rejected by the check below.
        d.access$4700(a, true);
        if (cn.jiguang.analytics.android.c.d.c.a(status)) {
            cn.jiguang.analytics.android.c.a.b.a(z[3], z[1]);
        } else {
            cn.jiguang.analytics.android.c.a.b.a(z[3], z[2] + status);
            // A status that passes the check and differs from z[0] also cancels a pending delayed
            // report.
            if (!status.equals(z[0])) {
                h.b().d();
            }
        }
    }
}
