package com.fendatix.duoanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.DAMarketActivity;
import com.fendatix.duoanmarket.Activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (README, "Start"): runs the app from its launcher on the stand-in server, through the guide to the
 * main screen and its five tabs, printing each screen's visible texts and writing a PNG of each under target/screens/.
 * Not a test: `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        screen("welcome", welcome);
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(Class.forName(guideIntent.getComponent().getClassName())
                .asSubclass(Activity.class), guideIntent).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            screen("guide-" + (page + 1), guide);
        }
        guide.findViewById(R.id.btn_guide).performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        DAMarketActivity main = Robolectric.buildActivity(DAMarketActivity.class, mainIntent).setup().get();
        settle(3000);
        Intent dialogIntent = shadowOf(main).getNextStartedActivity();
        if (dialogIntent != null) {
            Activity dialog = Robolectric.buildActivity(Class.forName(dialogIntent.getComponent().getClassName())
                    .asSubclass(Activity.class), dialogIntent).setup().get();
            screen(dialogIntent.getComponent().getShortClassName().replaceAll(".*\\.", ""), dialog);
            dialog.finish();
        }
        int[] tabs = {R.id.btn_home_soft, R.id.btn_home_task, R.id.btn_home_store, R.id.btn_home_me, R.id.btn_home_manage};
        String[] names = {"home", "tasks", "store", "me", "manage"};
        for (int tab = 0; tab < tabs.length; tab++) {
            main.findViewById(tabs[tab]).performClick();
            screen("main-" + names[tab], main);
        }
    }

    /** Lets the screen's requests answer, then prints its visible texts and writes its PNG. */
    private void screen(String name, Activity activity) throws Exception {
        settle(2500);
        View decor = activity.getWindow().getDecorView();
        String file = String.format("%02d-%s.png", ++shots, name);
        System.out.println("\n== " + file + "  (" + activity.getClass().getSimpleName() + ")");
        printTexts(decor);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // a view animation starts at its first drawing: let it run, then draw again
        settle(500);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper for millis of real time, its clock keeping pace (delayed posts, animations). */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts a user sees: shown TextViews and Buttons, and an empty EditText's hint. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) shown = "[" + text.getHint() + "]";
            if (!shown.trim().isEmpty()) System.out.println("  " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
