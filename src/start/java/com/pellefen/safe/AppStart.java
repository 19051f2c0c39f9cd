/*
 * The README's start: does the host's part of starting the app. It sends the launcher's
 * MAIN/LAUNCHER intent, lets the splash's wait pass, starts the activity the app asked for,
 * prints that activity and the texts on its screen and saves the screen as target/start.png.
 * Run with: mvn test -Dtest=AppStart
 */
package com.pellefen.safe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        show(next == null ? splash : open(next));
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Prints the activity and the texts on its screen, and saves the screen under target/. */
    static void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("texts: " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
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
