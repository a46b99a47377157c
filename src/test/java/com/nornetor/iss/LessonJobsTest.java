/*
 * Drives the lesson screens as a user would. It checks the lesson list's row states and where each
 * tap leads, and the cursor the list closes on restart. It also covers the lesson detail screen,
 * the tab host's four tabs, the tutor's dialog audio run with pause and stop, and the grammar
 * summary's paging and sound toggle. Each test starts from the fresh database and checks views,
 * started intents and the clip the shared player holds.
 */
package com.nornetor.iss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.nornetor.iss.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessonJobsTest extends IssTestBase {

	/**
	 * Passes a null view and the adapter's own row id, so the activity's click handler receives
	 * the position and id a real tap would give it.
	 */
	private static void tapRow(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private static int imageOf(ImageView v) {
		// Gives the resource id the drawable was loaded from, so icons can be compared by
		// resource.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lessonListShowsEachStateAndOpensTheRightScreen() {
		DatabaseHelper db = database();
		// Lesson 1 stays unopened, lesson 2 is opened without a quiz, and lesson 3 is opened with
		// a score of 4. That gives rows 0, 1 and 2 three different states.
		db.updateLastOpenedDate(2, "1/2/26");
		db.updateLastOpenedDate(3, "1/2/26");
		db.updateQuizInfo(3, "1/3/26", "4");
		LessonsRootActivity root = start(LessonsRootActivity.class, null);
		ListView list = root.getListView();

		// A null convertView makes the adapter build a fresh row for position 1, which is lesson
		// 2.
		View opened = list.getAdapter().getView(1, null, list);
		assertEquals(View.INVISIBLE, opened.findViewById(R.id.lesson_root_item_image_new).getVisibility());
		assertEquals("Try the quiz!", text(opened, R.id.lesson_root_item_status));
		assertEquals("Best Score: 4/5", text(list.getAdapter().getView(2, null, list), R.id.lesson_root_item_status));

		// Tapping the unopened lesson leads to its detail screen, with the title and description
		// read from the database.
		tapRow(list, 0);
		Intent detail = nextStarted();
		assertEquals(LessonDetailViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, detail.getLongExtra("_id", 0));
		assertEquals("Greetings", detail.getStringExtra("titleEnglish"));
		assertEquals("Say hello and goodbye, and ask how someone is.", detail.getStringExtra("descEnglish"));

		// Tapping an already opened lesson skips the detail screen and goes straight to the tabs.
		tapRow(list, 1);
		Intent tabs = nextStarted();
		assertEquals(LessonTabHostActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals(2L, tabs.getLongExtra("_id", 0));

		// The detail button inside a row opens the detail screen even for a lesson that already
		// has a score.
		list.getAdapter().getView(2, null, list).findViewById(R.id.lesson_root_item_detail).performClick();
		Intent rowDetail = nextStarted();
		assertEquals(LessonDetailViewActivity.class.getName(), rowDetail.getComponent().getClassName());
		assertEquals(3L, rowDetail.getLongExtra("_id", 0));
		assertEquals("Numbers", rowDetail.getStringExtra("titleEnglish"));
	}

	@Test
	public void lessonListClosesTheCursorItCountsEachStart() {
		ActivityController<LessonsRootActivity> root = launch(LessonsRootActivity.class, null);
		List<Cursor> counted = new ArrayList<>();
		// launch has already run the first start with the original helper. Only queries made
		// through this replacement are recorded.
		root.get().dbHelper = new DatabaseHelper(app) {
			@Override
			public Cursor getLessons() {
				Cursor lessons = super.getLessons();
				counted.add(lessons);
				return lessons;
			}
		};
		// The replacement helper has to be opened before the activity queries through it.
		root.get().dbHelper.openDatabase();
		// Stopping and coming back runs onRestart and onStart again, which queries getLessons
		// through the replacement. That recorded cursor must be closed afterwards.
		root.pause().stop().restart().start();
		assertTrue(counted.get(0).isClosed());
	}

	@Test
	public void lessonDetailStartsTheLessonOrGoesBack() {
		Bundle extras = lesson(2);
		extras.putString("titleEnglish", "Introductions");
		extras.putString("descEnglish", "Meet people.");
		LessonDetailViewActivity detail = start(LessonDetailViewActivity.class, extras);
		assertEquals("Introductions", text(detail, R.id.lessonTitle));
		assertEquals("Meet people.", text(detail, R.id.lessonDescription));

		// Start Lesson passes the lesson id and description on to the tab host and finishes the
		// detail screen.
		click(detail, R.id.btnStartLesson);
		Intent tabs = nextStarted();
		assertEquals(LessonTabHostActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals(2L, tabs.getLongExtra("_id", 0));
		assertEquals("Meet people.", tabs.getStringExtra("descEnglish"));
		assertTrue(detail.isFinishing());

		// A second instance with the same extras checks that Back only finishes the screen.
		LessonDetailViewActivity again = start(LessonDetailViewActivity.class, extras);
		click(again, R.id.btnBack);
		assertTrue(again.isFinishing());
	}

	@Test
	public void tabHostGivesEachTabItsActivityAndTheRadioButtonsSwitchTabs() {
		Bundle extras = lesson(2);
		extras.putString("titleEnglish", "Introductions");
		LessonTabHostActivity host = start(LessonTabHostActivity.class, extras);
		TabHost tabHost = host.getTabHost();
		// Each row holds a tab tag, its indicator label and the activity class its content intent
		// must target.
		String[][] tabs = {{"tutorTab", "Tutor", "TutorViewActivity"}, {"summaryTab", "Summary", "SummaryViewActivity"},
				{"vocabTab", "Vocab", "VocabViewActivity"}, {"quizTab", "Quiz", "QuizViewActivity"}};
		for (String[] tab : tabs) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabHost).getSpecByTag(tab[0]));
			assertEquals(tab[1], spec.getIndicatorLabel());
			assertTrue(spec.getIndicatorIcon() != null);
			Intent intent = spec.getContentAsIntent();
			assertEquals("com.nornetor.iss." + tab[2], intent.getComponent().getClassName());
			// Every tab's intent carries lesson id 2 from the host's extras.
			assertEquals(2L, intent.getLongExtra("_id", 0));
		}
		// The quiz tab alone is checked for the lesson title as well.
		assertEquals("Introductions",
				shadowOf(shadowOf(tabHost).getSpecByTag("quizTab")).getContentAsIntent().getStringExtra("titleEnglish"));

		int[] buttons = {R.id.first, R.id.second, R.id.third, R.id.fourth};
		// Visiting the tabs out of order (fourth, second, third, first) means every check moves to
		// a new index, so no assertion passes by staying put.
		for (int tab : new int[] {3, 1, 2, 0}) {
			((RadioButton) host.findViewById(buttons[tab])).setChecked(true);
			assertEquals(tab, tabHost.getCurrentTab());
		}
	}

	@Test
	public void tutorListsTheDialogInTheStoredFontSizeAndMarksTheLessonOpened() {
		// Font size setting 2 is stored before the tutor starts, and the dialog text is then
		// expected to measure 18.
		app.getSharedPreferences("com.nornetor.iss.preferences", Context.MODE_PRIVATE).edit()
				.putInt("com.nornetor.iss.preferences.fontsize", 2).commit();
		TutorViewActivity tutor = start(TutorViewActivity.class, lesson(1));
		ListView list = tutor.getListView();
		// Lesson 1's dialog has three lines.
		assertEquals(3, list.getAdapter().getCount());

		View left = list.getAdapter().getView(0, null, list);
		assertEquals("Let's hear two friends greet each other.", text(left, R.id.txtDialogLine));
		// Row 0 shows the speaker1 icon and row 2 the speaker3 icon.
		assertEquals(R.drawable.speaker1, imageOf((ImageView) left.findViewById(R.id.imageSpeakerIcon)));
		assertEquals(18f, ((TextView) left.findViewById(R.id.txtDialogLine)).getTextSize(), 0.01f);
		View right = list.getAdapter().getView(2, null, list);
		assertEquals("Muy bien, gracias.", text(right, R.id.txtDialogLine));
		assertEquals(R.drawable.speaker3, imageOf((ImageView) right.findViewById(R.id.imageSpeakerIcon)));

		// Opening the tutor writes today's date, in the default locale's short format, into
		// lastOpenedDate for lesson 1.
		android.database.Cursor lesson = database().getLessonRange(1, 1);
		lesson.moveToFirst();
		assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()),
				lesson.getString(lesson.getColumnIndex("lastOpenedDate")));
	}

	@Test
	public void tutorPlaysIntroEachLineHighlightedAndOutroThenRewinds() throws Exception {
		// With no intro setting stored, the run starts with the intro clip.
		TutorViewActivity tutor = start(TutorViewActivity.class, lesson(1));
		ListView list = tutor.getListView();
		ImageButton play = (ImageButton) tutor.findViewById(R.id.btnTutorPlay);

		// Play starts the run: the intro clip loads, the button's icon becomes stop and the pause
		// button appears.
		click(tutor, R.id.btnTutorPlay);
		assertEquals(clip("audio/intro.m4a"), playing());
		assertEquals(R.drawable.tutor_stop, imageOf(play));
		assertEquals(View.VISIBLE, tutor.findViewById(R.id.btnTutorPause).getVisibility());
		// Each one-second finishClip moves to the next line's clip, line1 through line3 of lesson
		// 1, and that line's row turns cyan.
		for (int line = 0; line < 3; line++) {
			finishClip();
			assertEquals(clip("audio/01/line" + (line + 1) + ".m4a"), playing());
			View row = list.getAdapter().getView(line, null, list);
			assertEquals(Color.CYAN, ((ColorDrawable) row.getBackground()).getColor());
		}
		// After the last line the outro plays. When the outro ends, the play icon returns and
		// pause hides again.
		finishClip();
		assertEquals(clip("audio/outro.m4a"), playing());
		finishClip();
		assertEquals(R.drawable.play, imageOf(play));
		assertEquals(View.INVISIBLE, tutor.findViewById(R.id.btnTutorPause).getVisibility());

		// The next run starts from the intro again.
		click(tutor, R.id.btnTutorPlay);
		assertEquals(clip("audio/intro.m4a"), playing());
	}

	@Test
	public void tutorPausesResumesStopsAndPlaysATappedLine() throws Exception {
		app.getSharedPreferences("com.nornetor.iss.preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("com.nornetor.iss.preferences.intro", false).commit();
		TutorViewActivity tutor = start(TutorViewActivity.class, lesson(2));
		click(tutor, R.id.btnTutorPlay);
		assertEquals(clip("audio/02/line1.m4a"), playing());

		click(tutor, R.id.btnTutorPause);
		assertFalse(app.getMediaPlayer().isPlaying());
		click(tutor, R.id.btnTutorPlay);
		assertTrue(app.getMediaPlayer().isPlaying());
		assertEquals(clip("audio/02/line1.m4a"), playing());

		finishClip();
		assertEquals(clip("audio/02/line2.m4a"), playing());
		// While a clip is playing, the play button acts as Stop: playback halts and the play icon
		// comes back.
		click(tutor, R.id.btnTutorPlay);
		assertFalse(app.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.play, imageOf((ImageButton) tutor.findViewById(R.id.btnTutorPlay)));

		// A line tapped while stopped plays, and the Stop button shown then stops it.
		tapRow(tutor.getListView(), 2);
		assertEquals(clip("audio/02/line3.m4a"), playing());
		click(tutor, R.id.btnTutorPlay);
		assertFalse(app.getMediaPlayer().isPlaying());
		click(tutor, R.id.btnTutorPlay);
		assertEquals(clip("audio/02/line1.m4a"), playing());

		tapRow(tutor.getListView(), 2);
		assertEquals(clip("audio/02/line3.m4a"), playing());
		// Intro music off: the last line ends the run without the outro.
		finishClip();
		// Playback ends with the player idle and the pause button hidden.
		assertFalse(app.getMediaPlayer().isPlaying());
		assertEquals(View.INVISIBLE, tutor.findViewById(R.id.btnTutorPause).getVisibility());
	}

	@Test
	public void summaryStepsThroughTheGrammarLinesWithinBounds() {
		// Lesson 2 has two grammar lines. The index reads position over total, and the WebView
		// receives the current line's HTML.
		SummaryViewActivity summary = start(SummaryViewActivity.class, lesson(2));
		WebView page = (WebView) summary.findViewById(R.id.grammarLineText);
		assertEquals("1/2", text(summary, R.id.grammarLineIndex));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Me llamo"));

		// Previous on the first line and Next on the last leave the index unchanged, while First
		// and Last jump to either end.
		click(summary, R.id.btnPrevGrammarLine);
		assertEquals("1/2", text(summary, R.id.grammarLineIndex));
		click(summary, R.id.btnNextGrammarLine);
		assertEquals("2/2", text(summary, R.id.grammarLineIndex));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("te llamas"));
		click(summary, R.id.btnNextGrammarLine);
		assertEquals("2/2", text(summary, R.id.grammarLineIndex));
		click(summary, R.id.btnFirstGrammarLine);
		assertEquals("1/2", text(summary, R.id.grammarLineIndex));
		click(summary, R.id.btnLastGrammarLine);
		assertEquals("2/2", text(summary, R.id.grammarLineIndex));
	}

	@Test
	public void summarySoundFollowsTheLineUntilSwitchedOff() throws Exception {
		// Sound starts off. Turning it on plays grammar1 of lesson 3, and Next switches to
		// grammar2 while still playing.
		SummaryViewActivity summary = start(SummaryViewActivity.class, lesson(3));
		ImageButton toggle = (ImageButton) summary.findViewById(R.id.btnSoundToggle);
		assertEquals(R.drawable.speaker_off, imageOf(toggle));

		click(summary, R.id.btnSoundToggle);
		assertEquals(R.drawable.speaker_on, imageOf(toggle));
		assertEquals(clip("audio/03/grammar1.m4a"), playing());
		click(summary, R.id.btnNextGrammarLine);
		assertEquals(clip("audio/03/grammar2.m4a"), playing());
		assertTrue(app.getMediaPlayer().isPlaying());

		// Turning sound off stops the player at once.
		click(summary, R.id.btnSoundToggle);
		assertEquals(R.drawable.speaker_off, imageOf(toggle));
		assertFalse(app.getMediaPlayer().isPlaying());
	}
}
