// The game's part, and no more: how a game starts the SDK and shows its login screen. There is no
// device here, so it runs under Robolectric against the stand-in server in stubs/server; it is no
// test, and the default test run leaves it out. Run it with:
//   mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
package com.solmera.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solmera.fbsdk.inters.InitCallbackInterface;
import com.solmera.fbsdk.inters.LoginCallbackInterface;
import com.solmera.fbsdk.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Robolectric supplies a simulated activity and main looper, so the SDK can build its dialogs here
 * and the game code below runs unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Set by either init callback and read by the wait loop below, which stops polling once the
     * SDK has answered one way or the other.
     */
    private boolean initAnswered;

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // StringUtils.getDeviceNo reads this setting, so it is given a value before the SDK
        // starts; guest login needs a device id.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // The server must be up before initSDK, because init fetches its settings from it and
        // fails when nothing answers.
        StubServer.start();

        final LoginUtils sdk = LoginUtils.getInstance();
        // The login listener is set before init so that a login started from onInitSuccess already
        // has somewhere to report.
        sdk.setOnLoginListener(new LoginCallbackInterface() {
            @Override
            public void onLoginSuccess(String userid, String token) {
                System.out.println("game: logged in as " + userid);
            }

            @Override
            public void onLoginFailure() {
                System.out.println("game: login failed");
            }
        });
        sdk.initSDK(game, new InitCallbackInterface() {
            @Override
            public void onInitSuccess() {
                initAnswered = true;
                System.out.println("game: SDK init succeeded");
                // Login is started only after init succeeds; on failure no login screen is opened.
                sdk.login();
            }

            @Override
            public void onInitFailure() {
                initAnswered = true;
                System.out.println("game: SDK init failed");
            }
        });
        // At most 1000 passes with a 10 ms sleep each, about ten seconds. Each pass idles the main
        // looper so callbacks posted there get run. If init never answers, the loop simply ends
        // and the dialog check below may find nothing.
        for (int i = 0; i < 1000 && !initAnswered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // getLatestDialog is null when no dialog was ever shown, for example after a failed init.
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("game: the SDK shows a screen with the buttons:");
            printButtons(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /**
     * Depth-first walk that prints the text of each visible Button, visiting a ViewGroup's
     * children in index order. A ViewGroup's own visibility is not checked.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
