package com.nornetor.iss;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android would: the application named in the manifest, then its launcher
 * activity, and prints what the first screen shows. Run it with the README's start command.
 */
public class StartApp extends IssTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity first = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName());
		ListAdapter rows = ((ListActivity) first).getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, null);
			String status = row.findViewById(R.id.lesson_root_item_image_new).getVisibility() == View.VISIBLE
					? "new" : text(row, R.id.lesson_root_item_status);
			System.out.println(text(row, R.id.lesson_root_item_id) + ". "
					+ text(row, R.id.lesson_root_item_title) + " [" + status + "]");
		}
		System.out.println("Progress: " + text(first, R.id.progressBarLessonText));
		System.out.println("Profile: " + text(first, R.id.profile_name));
	}
}
