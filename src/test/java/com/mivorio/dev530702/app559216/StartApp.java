/*
 * Host is built first, so the bound services and the loopback server exist before any screen
 * starts. The run goes from the launch intent through a section to its first track. settle runs
 * after each step, so started services and queued looper work finish before the screen is read or
 * saved.
 */
package com.mivorio.dev530702.app559216;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android does, from the launcher activity its manifest declares, and walks
 * it as a user would: prints the sections, opens one (-Dsection=N, its position in the list, 0 by
 * default), taps its first track, prints what the screen shows and saves each screen as a PNG
 * under target/screens/. Host does the host's part; everything else is the app's.
 * Run with: mvn -q test -Dtest=StartApp [-Dsection=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Fixes screen size and density before any activity is built, so each saved PNG has a
        // stable size.
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xhdpi");
        Host host = new Host();
        try {
            // Takes the launcher activity from the package manager and loads it by name, so no
            // start screen class is named here.
            Intent launch = host.application.getPackageManager()
                    .getLaunchIntentForPackage(host.application.getPackageName());
            Activity start = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            host.settle();
            ListView sections = ((SherlockListActivity) start).getListView();
            System.out.println("Start screen: " + start.getTitle());
            for (int i = 0; i < sections.getAdapter().getCount(); i++) {
                System.out.println("  " + i + ": " + sections.getAdapter().getItem(i));
            }
            save(start, "start");

            // The property is parsed as an int, so a value that is not a number throws
            // NumberFormatException.
            int position = Integer.parseInt(System.getProperty("section", "0"));
            shadowOf(sections).performItemClick(position);
            // Robolectric records the started intent instead of starting the activity. The test
            // builds the activity itself from that intent, keeping whatever the section row put
            // into it.
            Intent opened = shadowOf(start).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                    .setup().get();
            host.settle();
            ListView list = ((SherlockListActivity) screen).getListView();
            shadowOf(list).performItemClick(0);
            // Lets the services started by the tap, and their looper messages, run, so the printed
            // rows and player state reflect the tap.
            host.settle();

            System.out.println("Opened: " + ((SherlockListActivity) screen).getSupportActionBar().getTitle());
            ListAdapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // Passing null as the reusable view makes the adapter build a fresh row for each
                // position, including rows that are off screen.
                View row = rows.getView(i, null, list);
                System.out.println("  " + i + ": " + text(row, R.id.row_title) + " | "
                        + text(row, R.id.row_description) + " | " + text(row, R.id.row_state));
            }
            System.out.println("Now playing: " + text(screen.getWindow().getDecorView(), R.id.track_title));
            // This is the same service instance that Host bound for the screens, so its state is
            // the one the screen drove.
            AudioService service = (AudioService) host.bound.get(AudioService.class.getName());
            System.out.println("Player state: " + service.getState());
            // A short class name such as .SectionScreen becomes SectionScreen, which is used as
            // the PNG's file name.
            save(screen, opened.getComponent().getShortClassName().replace(".", ""));
        } finally {
            // Stops the loopback server even after a failure, so port 8765 is free for the next
            // run.
            host.stop();
        }
    }

    /**
     * Returns an empty string when the view has no such id, so rows without a state view still
     * print.
     */
    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }

    /** Draws the activity's window into target/screens/name.png. */
    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out with a non-zero size, or createBitmap throws. setup
        // and the qualifiers provide that size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens relative to the working directory. PNG is lossless, so the
        // quality value 100 has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
