package co.selrania.proximusevms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): Robolectric, as the host, creates ApplicationController from the manifest,
 * starts the manifest's launcher activity and then each activity that the one in front starts,
 * until none is started. It prints the activity in front and the texts its screen shows, and writes
 * a PNG of that screen to target/screen.png. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        Activity front = launch(null);
        System.out.println("Activity in front: " + front.getClass().getName());
        for (String text : shownTexts(front.getWindow().getDecorView())) {
            System.out.println("  shows: " + text);
        }
        System.out.println("Screen: " + screenshot(front, "screen").getAbsolutePath());
    }

    /**
     * Starts the given intent, or the launcher activity when it is null, and follows the started
     * activities as Android would. Returns the activity in front at the end.
     */
    public static Activity launch(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        Intent next = intent != null ? intent
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        while (next != null) {
            ActivityController<? extends Activity> controller = build(next).setup();
            shadowOf(getMainLooper()).idle();
            front = controller.get();
            next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                controller.pause().stop();
                if (front.isFinishing()) {
                    controller.destroy();
                }
            }
        }
        return front;
    }

    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks the view as a user would: the main thread then runs what the click posted (ButterKnife
     * keeps every bound view's clicks off until then).
     *
     * @return the activity intent the click started, or null
     */
    public static Intent click(View view) {
        view.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(getMainLooper()).idle();
        return started;
    }

    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Draws the activity's window into target/NAME.png.
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
