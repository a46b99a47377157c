/*
 * Base for the app's Robolectric tests. Before each test it deletes the copied database files and
 * clears the static profile fields, so every test starts as a fresh install. It also sets up the
 * shadow media player so each audio clip is identifiable and lasts one second. Helpers launch
 * activities with extras, and click views and then idle the main looper. They also read texts and
 * fetch the next started intent, the latest alert dialog and the clip the player holds.
 */
package com.nornetor.iss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nornetor.facebook.FBSession;
import com.nornetor.iss.db.DatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** A fresh install for each test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class IssTestBase {
	protected ISSApplication app;

	@Before
	public void freshInstall() {
		// mkdirs comes first because listFiles returns null for a directory that does not exist
		// yet.
		File dir = new File("/data/data/com.nornetor.iss/databases/");
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			// The prefix match also catches SQLite's companion files, such as the journal, which
			// sit next to the main file.
			if (f.getName().startsWith("MiraiSpanish4.sqlite")) {
				f.delete();
			}
		}
		// These fields are static and survive from one test to the next in the same JVM, so each
		// test resets them.
		FBSession.fb_userid = null;
		FBSession.fb_username = null;
		FBSession.fb_userpic = null;
		app = (ISSApplication) RuntimeEnvironment.getApplication();
		// Each clip is told apart by where it starts in the package; every clip lasts one second.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	protected DataSource clip(String path) throws IOException {
		AssetFileDescriptor fd = app.getAssets().openFd(path);
		// Builds the same DataSource the player receives for this asset, so tests can compare
		// clips with equals. The transform above makes the start offset the only part that tells
		// them apart.
		return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
	}

	protected DataSource playing() {
		// Returns null when no source has been set, which is what a test with sound off checks.
		return shadowOf(app.getMediaPlayer()).getDataSource();
	}

	protected void finishClip() {
		// Moving the main looper clock forward one second, the length every clip is given, lets
		// the shadow player report the clip as finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	protected DatabaseHelper database() {
		DatabaseHelper db = new DatabaseHelper(app);
		db.openDatabase();
		return db;
	}

	protected static Bundle lesson(long id) {
		Bundle b = new Bundle();
		b.putLong("_id", id);
		return b;
	}

	protected <T extends Activity> ActivityController<T> launch(Class<T> cls, Bundle extras) {
		Intent i = new Intent(app, cls);
		if (extras != null) {
			i.putExtras(extras);
		}
		// setup() drives the activity through create, start, postCreate, resume and making it
		// visible.
		return Robolectric.buildActivity(cls, i).setup();
	}

	protected <T extends Activity> T start(Class<T> cls, Bundle extras) {
		return launch(cls, extras).get();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs anything the click posted to the main looper before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected Intent nextStarted() {
		// Each call removes the intent it returns, so successive calls see successive starts.
		return shadowOf(app).getNextStartedActivity();
	}

	protected static AlertDialog dialog() {
		// Returns the most recently created alert dialog, even if it has already been dismissed.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	protected static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
