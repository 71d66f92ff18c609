/*
 * Checks how ChooserHistoryModel ranks share targets under Robolectric. Before each test, two fake
 * activities are registered for a text/plain ACTION_SEND intent. One test checks that choosing a
 * target and recording a selection reorder the default. The other checks that a choice written by
 * one model is read back from the same history file by a second model.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooserHistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");

    @Before
    public void twoShareTargets() {
        // Registers the targets in the order first, then second, so the first test expects
        // com.example.first to be the default before any choice is made.
        for (String pkg : new String[] {"com.example.first", "com.example.second"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(share, info);
        }
    }

    /**
     * Returns the package of the model's current default activity, which is the highest-ranked
     * target.
     */
    private static String top(ChooserHistoryModel model) {
        return model.getDefaultActivity().activityInfo.packageName;
    }

    @Test
    public void choicesReorderTheTargets() {
        ChooserHistoryModel model = ChooserHistoryModel.getInstance(context, "rank_history");
        model.setIntent(share);
        assertEquals("com.example.first", top(model));

        // Chooses row 1, which is com.example.second. The test expects the returned intent to name
        // that package and the choice to move it to the top.
        Intent chosen = model.chooseActivity(1);
        assertEquals("com.example.second", chosen.getComponent().getPackageName());
        assertEquals("com.example.second", top(model));

        // Picking a new default outweighs the current top.
        model.recordSelection(1);
        // Index 1 now names com.example.first, because the earlier choice moved second to index 0.
        // The test expects this one record to lift first back above it.
        assertEquals("com.example.first", top(model));
    }

    @Test
    public void historyIsWrittenAndReadBackByAnotherModel() throws InterruptedException {
        ChooserHistoryModel writer = ChooserHistoryModel.getInstance(context, "kept_history");
        writer.setIntent(share);
        writer.chooseActivity(1);

        // Same file, another instance: its read is queued behind the write.
        ChooserHistoryModel reader = ChooserHistoryModel.getInstance(context, "kept_history.xml");
        // Polls up to 100 times at 50 ms, about five seconds, until the reader's records fill. If
        // they are still empty, setIntent runs anyway and the assertion reports the failure.
        for (int i = 0; i < 100 && reader.historicalRecords.isEmpty(); i++) {
            Thread.sleep(50);
        }
        reader.setIntent(share);
        assertEquals("com.example.second", top(reader));
    }
}
