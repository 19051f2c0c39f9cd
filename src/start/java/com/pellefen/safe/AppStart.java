/*
 * The README's start: does the host's part of starting the app. It starts the stand-in update
 * server (stubs/update-server) on the port of the app's update URL, sends the launcher's
 * MAIN/LAUNCHER intent, lets the splash's wait pass, starts the activity the app asked for,
 * prints that activity and the texts on its screen, or on the update dialog when the app offers
 * one, and saves that screen as target/start.png. With -Dring=NUMBER it then does the phone's
 * part of a call from that number (see ring) and prints the call screen and the call records.
 * Run with: mvn test -Dtest=AppStart [-Dring=NUMBER]
 */
package com.pellefen.safe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellefen.safe.nodisturb.CallRecordActivity;
import com.pellefen.safe.stubs.PhoneRunner;
import com.pellefen.safe.stubs.TableProvider;
import com.pellefen.safe.stubs.TelephonyService;
import com.pellefen.safe.stubs.UpdateServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateServer server = new UpdateServer(Uri.parse(app.getString(R.string.update_url)).getPort(),
                new File("stubs/update-server"));
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);
            Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null
                    || ShadowDialog.getLatestDialog() != null);
            Activity reached = next[0] != null ? open(next[0]) : splash;
            System.out.println("activity: " + reached.getClass().getName());
            Dialog offer = ShadowDialog.getLatestDialog();
            show((offer != null && offer.isShowing() ? offer.getWindow() : reached.getWindow()).getDecorView(),
                    "target/start.png");
            String number = System.getProperty("ring");
            if (number != null) {
                ring(app, number);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The phone's part of a call: installs the stand-ins for the contacts and call-log providers
     * and the telephony service, rings the number and goes idle. Prints the call screen and then
     * what the call records screen lists.
     */
    static void ring(Application app, String number) throws Exception {
        TableProvider.install();
        TelephonyService.install();
        callState(app, TelephonyManager.CALL_STATE_RINGING, number);
        System.out.println("call screen:");
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        show(windows.getViews().get(windows.getViews().size() - 1), "target/call.png");
        callState(app, TelephonyManager.CALL_STATE_IDLE, null);
        System.out.println("call records:");
        show(Robolectric.setupActivity(CallRecordActivity.class).getWindow().getDecorView(), "target/records.png");
    }

    /** As the phone does: sets Robolectric's call state and sends PHONE_STATE for it. */
    public static void callState(Application app, int state, String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        String[] names = { TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_STATE_OFFHOOK };
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, names[state])
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's own threads work, until done or 15 seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Prints the texts of the screen and saves it as a PNG file. */
    static void show(View screen, String file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("texts: " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    /** The texts of the shown views under view, in order, separated by " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return texts.toString();
    }
}
