/*
 * Starts the app as the system would, by resolving the launcher activity from the manifest with a
 * MAIN/LAUNCHER intent for this package. It then waits on Backend and prints each visible,
 * non-empty text in the window's view tree. Finally it renders the decor view into a 1080x1920
 * bitmap and saves it as a PNG. Native graphics mode makes the draw call produce real pixels.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the server stand-in, then the manifest's launcher activity under
 * Robolectric. Prints the texts the screen holds and writes it to target/screen-NAME.png.
 * Not part of the test run (its name ends in neither Test nor Tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        System.out.println("server stand-in at " + Backend.server.address());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(MyApplication.getContext().getPackageName());
        // get(0) takes the first match and throws if the package declares no launcher activity.
        ResolveInfo launcher = MyApplication.getContext().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the resolved name is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is passed in so the activity's getIntent() matches a real start.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        Backend.waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + type.getSimpleName() + ":");
        printTexts(root);
        // The decor view has no size until measured and laid out, and drawing it would leave the
        // bitmap empty; both specs match the bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if no target
        // directory exists there.
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, even for children that are
        // themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
