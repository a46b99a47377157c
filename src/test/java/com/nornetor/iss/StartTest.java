/*
 * Checks the first screen on a fresh install: three lessons with ids 1 to 3 and their titles, each
 * marked new with its status hidden, progress at 0% and the profile showing the app's title.
 */
package com.nornetor.iss;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;

public class StartTest extends IssTestBase {

	@Test
	public void lessonListShowsTheShippedLessonsAsNew() {
		LessonsRootActivity root = start(LessonsRootActivity.class, null);
		ListAdapter rows = root.getListAdapter();
		assertEquals(3, rows.getCount());
		// The list view itself has laid out all three rows, not just the adapter.
		assertEquals(3, root.getListView().getChildCount());
		String[] titles = {"Greetings", "Introductions", "Numbers"};
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, root.getListView());
			assertEquals(String.valueOf(i + 1), text(row, R.id.lesson_root_item_id));
			assertEquals(titles[i], text(row, R.id.lesson_root_item_title));
			assertEquals(View.VISIBLE, row.findViewById(R.id.lesson_root_item_image_new).getVisibility());
			assertEquals(View.INVISIBLE, row.findViewById(R.id.lesson_root_item_status).getVisibility());
		}
		assertEquals("0%", text(root, R.id.progressBarLessonText));
		assertEquals("iStart Spanish!", text(root, R.id.profile_name));
	}
}
