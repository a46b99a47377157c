/*
 * Covers the quiz and progress screens. It tests the quiz intro's best score and the five-question
 * quiz with its scoring, feedback and quit dialog. It also tests the result screen that keeps the
 * best score, badge unlocking from the lesson list, and the badge and profile screens. Some tests
 * first close the helper and then edit the freshly copied database file through SQLiteDatabase to
 * build edge cases. Helpers read the stored quiz info, find the right option for the question on
 * screen, and read the mark drawn on an option.
 */
package com.nornetor.iss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class QuizAndProgressTest extends IssTestBase {

	/**
	 * Location of the database copied on a fresh install. Tests open this file directly to rewrite
	 * rows.
	 */
	private static final String DB = "/data/data/com.nornetor.iss/databases/MiraiSpanish4.sqlite";

	/**
	 * Returns two strings: lastQuizScore from getLessonQuizInfo and lastQuizDate from the
	 * one-lesson range. Each cursor is closed before the next query.
	 */
	private String[] quizInfo(long lessonId) {
		Cursor c = database().getLessonQuizInfo(lessonId);
		c.moveToFirst();
		String[] info = {c.getString(c.getColumnIndex("lastQuizScore")), null};
		c.close();
		c = database().getLessonRange((int) lessonId, (int) lessonId);
		c.moveToFirst();
		info[1] = c.getString(c.getColumnIndex("lastQuizDate"));
		c.close();
		return info;
	}

	/** The option number (1 to 4) that is right for the question on screen. */
	private int correctAnswer(QuizQuestionViewActivity quiz, long lessonId) {
		// Scans every question of the lesson and matches on the English text shown on screen. If
		// none matches the answer stays 0, and if two questions share a text the last match wins.
		Cursor c = database().getLessonQuizQuestions(lessonId);
		int answer = 0;
		while (c.moveToNext()) {
			if (c.getString(c.getColumnIndex("textEnglish")).equals(text(quiz, R.id.quizQuestionText))) {
				answer = c.getInt(c.getColumnIndex("correctAnswer"));
			}
		}
		c.close();
		return answer;
	}

	private static Button option(QuizQuestionViewActivity quiz, int n) {
		// Maps option numbers 1 to 4 onto the four answer buttons. Any other n throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = {R.id.btnQuizAnswer1, R.id.btnQuizAnswer2, R.id.btnQuizAnswer3, R.id.btnQuizAnswer4};
		return (Button) quiz.findViewById(ids[n - 1]);
	}

	private static int mark(Button b) {
		// Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom),
		// where the null, check or cross mark is drawn.
		return shadowOf(b.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	private SharedPreferences badges() {
		return app.getSharedPreferences("com.nornetor.iss.badges", Context.MODE_PRIVATE);
	}

	@Test
	public void quizIntroShowsTheBestScoreOnceThereIsOneAndStartsTheQuiz() {
		Bundle extras = lesson(2);
		extras.putString("titleEnglish", "Introductions");
		// The controller is kept so the same intro instance can be cycled through a restart later.
		ActivityController<QuizViewActivity> intro = Robolectric.buildActivity(QuizViewActivity.class,
				new Intent(app, QuizViewActivity.class).putExtras(extras)).setup();
		assertEquals("Introductions", text(intro.get(), R.id.quizLessonTitle));
		// A fresh install has no best score yet, so that line is hidden.
		assertEquals(android.view.View.INVISIBLE, intro.get().findViewById(R.id.quizBestScore).getVisibility());

		click(intro.get(), R.id.btnStartQuiz);
		Intent quiz = nextStarted();
		assertEquals(QuizQuestionViewActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(2L, quiz.getLongExtra("_id", 0));

		// The result screen stores a score; "Quiz again" comes back to the intro.
		start(QuizResultViewActivity.class, resultOf(2, 3));
		// Restarting and resuming reruns the intro's lifecycle, so it reads the score of 3 the
		// result screen has just stored.
		intro.pause().stop().restart().resume();
		assertEquals(android.view.View.VISIBLE, intro.get().findViewById(R.id.quizBestScore).getVisibility());
		assertEquals("Best Score: 3/5", text(intro.get(), R.id.quizBestScore));
	}

	@Test
	public void quizAsksFiveDistinctQuestionsScoresAndOpensTheResult() throws Exception {
		QuizQuestionViewActivity quiz = start(QuizQuestionViewActivity.class, lesson(1));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Set<String> asked = new HashSet<>();
		// Questions 1 to 3 are answered right and 4 and 5 wrong, so the expected score is 3.
		for (int q = 1; q <= 5; q++) {
			assertEquals("Question " + q + " (of 5)", text(quiz, R.id.quizQuestionIndex));
			// Set.add returns false on a repeat, which enforces that all five questions differ.
			assertTrue(asked.add(text(quiz, R.id.quizQuestionText)));
			assertTrue(option(quiz, 1).getText().toString().startsWith("A. "));
			assertTrue(option(quiz, 4).getText().toString().startsWith("D. "));
			assertEquals(R.drawable.quiz_option_null, mark(option(quiz, 1)));
			int right = correctAnswer(quiz, 1);
			if (q <= 3) {
				option(quiz, right).performClick();
				assertEquals("CORRECT!", text(quiz, R.id.quizQuestionResult));
				assertEquals(R.drawable.quiz_option_check, mark(option(quiz, right)));
				assertEquals(clip("audio/correct.m4a"), playing());
				assertFalse(shadowOf(vibrator).isVibrating());
			} else {
				// right % 4 + 1 picks the next option and wraps 4 round to 1. For example, right 2
				// gives 3 and right 4 gives 1, so it is never the right one.
				int wrong = right % 4 + 1;
				option(quiz, wrong).performClick();
				assertEquals("INCORRECT!", text(quiz, R.id.quizQuestionResult));
				assertEquals(R.drawable.quiz_option_cross, mark(option(quiz, wrong)));
				assertEquals(R.drawable.quiz_option_check, mark(option(quiz, right)));
				assertEquals(clip("audio/incorrect.m4a"), playing());
				// A wrong answer vibrates for 500 ms, while a right answer leaves the vibrator
				// idle.
				assertEquals(500L, shadowOf(vibrator).getMilliseconds());
			}
			// After any answer all four options stay locked until Continue is pressed.
			for (int n = 1; n <= 4; n++) {
				assertFalse(option(quiz, n).isClickable());
			}
			assertEquals(android.view.View.VISIBLE, quiz.findViewById(R.id.quizContinueFrame).getVisibility());
			click(quiz, R.id.btnContinueQuizQuestion);
		}
		// After the fifth Continue, the quiz opens the result screen with the score and finishes
		// itself.
		Intent result = nextStarted();
		assertEquals(QuizResultViewActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1L, result.getLongExtra("_id", 0));
		assertEquals(3, result.getIntExtra("lastQuizScore", -1));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void quizRepeatsQuestionsOfALessonWithFewerThanFiveAndClosesWithNone() {
		// database() is called only so the helper copies the file in. It is then closed before the
		// file is edited directly.
		database().close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READWRITE);
		// Lesson 2 keeps only its questions with _id up to 7, and lesson 3 loses all of its
		// questions.
		db.delete("QuizQuestion", "lessonID=? AND _id>?", new String[] {"2", "7"});
		db.delete("QuizQuestion", "lessonID=?", new String[] {"3"});
		db.close();

		QuizQuestionViewActivity quiz = start(QuizQuestionViewActivity.class, lesson(2));
		Set<String> asked = new HashSet<>();
		for (int q = 1; q <= 5; q++) {
			assertEquals("Question " + q + " (of 5)", text(quiz, R.id.quizQuestionIndex));
			asked.add(text(quiz, R.id.quizQuestionText));
			// Option 1 is picked each time, since being right or wrong does not matter here.
			option(quiz, 1).performClick();
			click(quiz, R.id.btnContinueQuizQuestion);
		}
		// All five questions come from just the two left: the quiz repeats questions and still
		// counts to five.
		assertEquals(2, asked.size());
		assertEquals(QuizResultViewActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A lesson with no questions makes the quiz finish itself straight away.
		assertTrue(start(QuizQuestionViewActivity.class, lesson(3)).isFinishing());
	}

	@Test
	public void quizFeedbackFollowsTheSettingsAndQuitAsksFirst() {
		// Sound and vibration feedback are both switched off before the quiz starts.
		app.getSharedPreferences("com.nornetor.iss.preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("com.nornetor.iss.preferences.sound", false)
				.putBoolean("com.nornetor.iss.preferences.vibration", false).commit();
		QuizQuestionViewActivity quiz = start(QuizQuestionViewActivity.class, lesson(3));
		// Picks a wrong option with the same wrap as above.
		option(quiz, correctAnswer(quiz, 3) % 4 + 1).performClick();
		assertEquals("INCORRECT!", text(quiz, R.id.quizQuestionResult));
		// With sound off no clip is ever set, so the player holds no source.
		assertNull(playing());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		click(quiz, R.id.btnQuit);
		// Quit asks for confirmation first: No keeps the quiz open and Yes finishes it.
		assertEquals("Are you sure?", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quiz.isFinishing());
		click(quiz, R.id.btnQuit);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());
		// Quitting stores no score; the column still holds the string NULL.
		assertEquals("NULL", quizInfo(3)[0]);
	}

	/**
	 * Extras for the result screen: the lesson id plus the score just earned.
	 */
	private static Bundle resultOf(long lessonId, int score) {
		Bundle b = lesson(lessonId);
		b.putInt("lastQuizScore", score);
		return b;
	}

	@Test
	public void quizResultKeepsTheBestScoreAndLeads() {
		QuizResultViewActivity result = start(QuizResultViewActivity.class, resultOf(1, 4));
		assertEquals("Your Score: 4/5", text(result, R.id.quizResultView));
		assertEquals("Good effort!\nJust missed one!", text(result, R.id.quizResultCommentView));
		assertEquals("Best Score: 4/5", text(result, R.id.quizBestScoreView));
		// A score of 4 out of 5 is stored along with today's short-format date.
		assertEquals("4", quizInfo(1)[0]);
		assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()), quizInfo(1)[1]);

		// The lower score of 0 gets its own comment but leaves the stored best at 4.
		QuizResultViewActivity lower = start(QuizResultViewActivity.class, resultOf(1, 0));
		assertEquals("Shocking!\nDid you even\ndo the lesson?", text(lower, R.id.quizResultCommentView));
		assertEquals("Best Score: 4/5", text(lower, R.id.quizBestScoreView));
		assertEquals("4", quizInfo(1)[0]);

		// Quiz again only finishes the screen. Back opens the lesson list and finishes as well.
		click(lower, R.id.btnQuizAgain);
		assertTrue(lower.isFinishing());
		click(result, R.id.btnLessonBack);
		Intent lessons = nextStarted();
		assertEquals(LessonsRootActivity.class.getName(), lessons.getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void lessonListCountsProgressAndUnlocksOneBadgePerStartInOrder() {
		// A fresh install copies the database; six lessons then hold full quiz scores.
		database().close();
		// Each lesson row is replaced whole, so lessons 1 to 6 keep only _id and a score of 5
		// while their other columns go back to defaults.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READWRITE);
		for (int id = 1; id <= 6; id++) {
			ContentValues lesson = new ContentValues();
			lesson.put("_id", id);
			lesson.put("lastQuizScore", "5");
			db.insertWithOnConflict("Lesson", null, lesson, SQLiteDatabase.CONFLICT_REPLACE);
		}
		db.close();

		LessonsRootActivity root = start(LessonsRootActivity.class, null);
		// Six scored lessons out of the 50 in the course give 6 × 100 / 50 = 12 percent, shown
		// both as text and as the bar's progress.
		assertEquals("6", text(root, R.id.lessons_completed));
		assertEquals("12%", text(root, R.id.progressBarLessonText));
		assertEquals(12, ((android.widget.ProgressBar) root.findViewById(R.id.progressBarLesson)).getProgress());
		// Six scores of 5 total 30 points, which is enough for badges 1 and 2, but each start
		// unlocks just one badge, in order.
		assertEquals("1", text(root, R.id.badges_completed));
		assertTrue(badges().getBoolean("com.nornetor.iss.badges.badge1", false));
		assertFalse(badges().getBoolean("com.nornetor.iss.badges.badge2", false));
		// The alert names the badge, and its positive button opens that badge's screen with
		// badgeNumber 1.
		assertEquals("You have unlocked Badge 1", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent badge = nextStarted();
		assertEquals(BadgeViewActivity.class.getName(), badge.getComponent().getClassName());
		assertEquals(1, badge.getIntExtra("badgeNumber", 0));

		// The next start unlocks badge 2.
		root = start(LessonsRootActivity.class, null);
		assertEquals("You have unlocked Badge 2", message(dialog()));
		assertEquals("2", text(root, R.id.badges_completed));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		// 30 points are short of badge 3's 50: no alert.
		root = start(LessonsRootActivity.class, null);
		// dialog() still returns the badge 2 alert, which is already dismissed, so no new alert
		// was shown.
		assertFalse(dialog().isShowing());
		assertFalse(badges().getBoolean("com.nornetor.iss.badges.badge3", false));
		assertEquals("2", text(root, R.id.badges_completed));

		// The profile receives the totals as doubles: 6 lessons cleared and 30 points.
		click(root, R.id.profile_view);
		Intent profile = nextStarted();
		assertEquals(ProfileViewActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(6.0, profile.getDoubleExtra("lessonsCleared", 0), 0);
		assertEquals(30.0, profile.getDoubleExtra("quizTotalScore", 0), 0);
	}

	@Test
	public void badgeViewShowsTheBadge() {
		Bundle extras = new Bundle();
		extras.putInt("badgeNumber", 3);
		BadgeViewActivity badge = start(BadgeViewActivity.class, extras);
		// Badge 3 shows its own image, name and description.
		assertEquals(R.drawable.badge03_220x220,
				shadowOf(((ImageView) badge.findViewById(R.id.imageBadge)).getDrawable()).getCreatedFromResId());
		assertEquals("frijoles negros", text(badge, R.id.textBadgeName));
		assertEquals("You won this badge by obtaining a total of at least 50 points on quizzes.",
				text(badge, R.id.textBadgeDescription));
		click(badge, R.id.btnBack);
		assertTrue(badge.isFinishing());
	}

	/**
	 * Both stats travel as doubles, the way the lesson list sends them to the profile.
	 */
	private static Bundle stats(double lessons, double score) {
		Bundle b = new Bundle();
		b.putDouble("lessonsCleared", lessons);
		b.putDouble("quizTotalScore", score);
		return b;
	}

	@Test
	public void profileShowsTheStatsAndTheBadgesPage() {
		// Unlocks badge 1 in the preferences before the profile opens.
		badges().edit().putBoolean("com.nornetor.iss.badges.badge1", true).commit();
		ProfileViewActivity profile = start(ProfileViewActivity.class, stats(2, 9));
		// 2 of 50 lessons gives 4 percent. 9 points over 2 lessons averages 4.5, and the total is
		// out of 250, which is 5 points for each of the 50 lessons.
		assertEquals("2 of 50", text(profile, R.id.lessons_completed));
		assertEquals("4%", text(profile, R.id.course_completion));
		assertEquals("9 of 250", text(profile, R.id.total_quiz_score));
		assertEquals("4.5 of 5", text(profile, R.id.avg_quiz_score));
		// One of 9 badges counts as unlocked, taken from the preference set above.
		assertEquals("1 of 9", text(profile, R.id.badges_unlocked));
		assertEquals("1", text(profile, R.id.textBadgesUnlocked2));
		assertEquals("iStart Spanish!", text(profile, R.id.profile_name));

		ViewFlipper flipper = (ViewFlipper) profile.findViewById(R.id.viewFlipper);
		// Sliding in the badge page shows flipper child 1.
		click(profile, R.id.btnSlideInBadgeView);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("jalapeño", text(profile, R.id.textBadge01));
		assertEquals(R.drawable.badge01_220x220,
				shadowOf(profile.findViewById(R.id.btnBadge01).getBackground()).getCreatedFromResId());
		// A locked badge opens a challenge dialog with its requirement, while an unlocked badge
		// opens its badge screen.
		click(profile, R.id.btnBadge02);
		assertEquals("Challenge!", shadowOf(dialog()).getTitle().toString());
		assertEquals("Obtain a total of at least 25 points on quizzes to unlock this badge.", message(dialog()));
		click(profile, R.id.btnBadge01);
		Intent badge = nextStarted();
		assertEquals(BadgeViewActivity.class.getName(), badge.getComponent().getClassName());
		assertEquals(1, badge.getIntExtra("badgeNumber", 0));
		// Sliding back returns the flipper to the profile page, child 0.
		click(profile, R.id.btnSlideInProfileView);
		assertEquals(0, flipper.getDisplayedChild());

		// Zero lessons must show an average of 0, because 0 / 0 in doubles would be NaN.
		assertEquals("0 of 5", text(start(ProfileViewActivity.class, stats(0, 0)), R.id.avg_quiz_score));
	}
}
