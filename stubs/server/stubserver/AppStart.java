/*
 * The start command (not a test): starts the stand-in server, points the app's hosts at it with the system
 * property stub.server, launches the launcher activity that the manifest declares under Robolectric (the
 * app's host), lets it settle, prints the texts on screen and writes a screenshot PNG, then stops.
 * With an account and password it logs in and shows the main screen as well.
 *   stubs/start [account password]
 */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

public class AppStart {

    /**
     * The order matters: the login arguments and the server address become system properties
     * before JUnitCore runs Run, because Run reads them once the app is up. The exit status is 0
     * only when Run succeeded.
     */
    public static void main(String[] args) throws Exception {
        // Robolectric loads Run in a class loader of its own: the account travels as a system property.
        System.setProperty("app.start.login", String.join("\n", args));
        StubServer server = StubServer.start();
        System.setProperty("stub.server", server.url());
        System.out.println("stand-in server at " + server.url());
        // runClasses returns after Run ends and collects its failures instead of throwing them, so
        // their traces are printed and the server is still stopped.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.out.println("requests served: " + server.log);
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Robolectric draw the views for real, so the screenshot PNG holds
     * the drawn screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            // The launcher is resolved the way Android would: MAIN plus LAUNCHER, limited to the
            // app's package and checked against the manifest. The first match is used; with no
            // match, get(0) throws.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            String launcher = found.get(0).activityInfo.name;
            main.setClassName(RuntimeEnvironment.getApplication(), launcher);
            Activity screen = Screen.launch(Class.forName(launcher).asSubclass(Activity.class), main);
            Screen.settle(1500);
            show(screen, "start");
            // With no arguments the joined property is empty, and splitting it gives one empty
            // element, so length is 1 and the login is skipped. A single argument is skipped the
            // same way.
            String[] args = System.getProperty("app.start.login", "").split("\n");
            if (args.length >= 2) {
                ((EditText) screen.findViewById(id("et_account"))).setText(args[0]);
                ((EditText) screen.findViewById(id("et_password"))).setText(args[1]);
                screen.findViewById(id("bt_login")).performClick();
                Screen.settle(2000);
                Activity next = Screen.next(screen);
                // A null next is taken to mean that login did not leave this screen, so the same
                // screen is shown as login-refused.
                if (next == null) {
                    show(screen, "login-refused");
                } else {
                    Screen.settle(3000);
                    show(next, "main");
                }
            }
        }

        /**
         * getIdentifier looks the name up among the app's id resources and gives 0 when there is
         * no such id.
         */
        private static int id(String name) {
            return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                    RuntimeEnvironment.getApplication().getPackageName());
        }

        /**
         * The PNG path is relative to the working directory and carries the label, as in
         * target/screen-main.png. The toast printed is the latest of the whole run, so it may come
         * from an earlier screen.
         */
        private static void show(Activity screen, String name) throws Exception {
            File png = new File("target/screen-" + name + ".png");
            Screen.png(screen, png);
            System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
            for (String t : Screen.texts(screen.getWindow().getDecorView())) {
                System.out.println("  " + t);
            }
            String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                System.out.println("  toast: " + toast);
            }
        }
    }
}
