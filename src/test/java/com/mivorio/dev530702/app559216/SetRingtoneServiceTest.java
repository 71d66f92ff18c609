/*
 * Starts SetRingtoneService with an audio item, its folder and the ringtone type. It then idles
 * every looper and takes the last broadcast as the service's result. One test expects an asset to
 * be stored in MediaStore as the default ringtone. The other expects a live stream to end in an
 * ERROR broadcast.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
	/**
	 * Extra and action names are the service's class name followed by a dot and a suffix.
	 */
	private static final String P = "com.mivorio.dev530702.app559216.SetRingtoneService.";

	private Intent run(final AudioItem item) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRingtoneService.class)
				.putExtra(P + "AUDIO_ITEM", item).putExtra(P + "AUDIO_FOLDER", "Audio108770")
				.putExtra(P + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		Robolectric.buildService(SetRingtoneService.class, intent).create().startCommand(0, 1);
		// Idles every looper, not only the main one, so work the service hands to its own looper
		// finishes before the broadcasts are read.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		final List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Takes the last broadcast sent. If the service sent none, get throws an index error and
		// the test fails there.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void anAssetBecomesTheDefaultRingtone() throws IOException {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent result = run(new AudioItem("morning.wav", "Morning", "", PlaylistEntryType.ASSET));
		assertEquals(P + "RINGTONE_SET", result.getAction());
		final Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
		assertNotNull(ringtone);
		final Cursor row = app.getContentResolver().query(ringtone, new String[] { MediaStore.Audio.AudioColumns.IS_RINGTONE,
				MediaStore.Audio.AudioColumns.IS_ALARM, MediaStore.MediaColumns.TITLE }, null, null, null);
		assertTrue(row.moveToFirst());
		// The stored row is flagged as a ringtone but not an alarm, and its title is the item's
		// title rather than the file name.
		assertEquals(1, row.getInt(0));
		assertEquals(0, row.getInt(1));
		assertEquals("Morning", row.getString(2));
		row.close();
		final InputStream in = app.getContentResolver().openInputStream(ringtone);
		// The ringtone's content must read back as 16044 bytes, the expected length of the copied
		// asset.
		assertEquals(16044, in.readAllBytes().length);
		in.close();
	}

	@Test
	public void aLiveStreamGivesAnError() {
		// A STREAM item is expected to end in the ERROR action rather than RINGTONE_SET.
		final Intent result = run(new AudioItem("http://127.0.0.1:1/live", "Live", "", PlaylistEntryType.STREAM));
		assertEquals(P + "ERROR", result.getAction());
	}
}
