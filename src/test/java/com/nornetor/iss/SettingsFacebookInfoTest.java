/*
 * Drives the settings, info, about, help and join-us screens and the Facebook sign-in, sign-out
 * and sharing paths under Robolectric, asserting on preferences, view state, started intents,
 * dialogs and log output. Facebook sign-in completes at once through the client's authorize. Each
 * dialog post is written to the log under the tag "Facebook", so lastPost reads what would have
 * been published. The no-network helper and FBSession.fb_username are shared state that later
 * steps of a test depend on, so the order of steps inside each test matters.
 */
package com.nornetor.iss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.android.FacebookError;
import com.nornetor.facebook.FBSession;
import com.nornetor.facebook.LoginDialogListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class SettingsFacebookInfoTest extends IssTestBase {

	/**
	 * Opens the app's main preference file, where the settings screen writes the font size and the
	 * three effect switches.
	 */
	private SharedPreferences settings() {
		return app.getSharedPreferences("com.nornetor.iss.preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Reads the saved Facebook token from its own preference file; null means no session is
	 * stored, which the logout and no-network steps check for.
	 */
	private String storedToken() {
		return app.getSharedPreferences("com.nornetor.iss.facebook", Context.MODE_PRIVATE)
				.getString("com.nornetor.iss.preferences.fb_access_token", null);
	}

	/**
	 * Returns the drawable resource a view's background was created from, so tests can tell the
	 * login art from the logout art without comparing images.
	 */
	private static int art(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Clearing the active network makes the app's connectivity check fail for the rest of the
	 * test, which is why it comes after the steps that need a connection.
	 */
	private void noNetwork() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Facebook.dialog logs each post as the action followed by key=value pairs; this returns the
	 * newest such line, or null when nothing has been logged since the log was last cleared.
	 */
	private static String lastPost() {
		List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("Facebook");
		return posts.isEmpty() ? null : posts.get(posts.size() - 1).msg;
	}

	@Test
	public void settingsShowAndStoreTheValuesTheTutorAndQuizRead() {
		SettingsViewActivity view = start(SettingsViewActivity.class, null);
		Spinner fontSize = (Spinner) view.findViewById(R.id.spinnerFontSize);
		assertEquals(3, fontSize.getCount());
		assertEquals(0, fontSize.getSelectedItemPosition());
		int[] toggles = {R.id.settingsIntroMusic, R.id.settingsSoundEffects, R.id.settingsVibrationEffects};
		// Each switch starts on, and one click turns it off, which the false reads below check.
		for (int id : toggles) {
			assertTrue(((ToggleButton) view.findViewById(id)).isChecked());
			view.findViewById(id).performClick();
		}
		fontSize.setSelection(2);
		// Spinner selection is reported through the main looper, so it must idle before the chosen
		// font size reaches the preferences.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, settings().getInt("com.nornetor.iss.preferences.fontsize", 0));
		// These reads default to true, so they pass only if the screen actually wrote false, not
		// if the key is missing.
		assertFalse(settings().getBoolean("com.nornetor.iss.preferences.intro", true));
		assertFalse(settings().getBoolean("com.nornetor.iss.preferences.sound", true));
		assertFalse(settings().getBoolean("com.nornetor.iss.preferences.vibration", true));

		// A new screen must read the stored values back rather than show its defaults.
		SettingsViewActivity again = start(SettingsViewActivity.class, null);
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerFontSize)).getSelectedItemPosition());
		assertFalse(((ToggleButton) again.findViewById(R.id.settingsSoundEffects)).isChecked());

		TutorViewActivity tutor = start(TutorViewActivity.class, lesson(1));
		TextView line = (TextView) tutor.getListAdapter().getView(0, null, tutor.getListView()).findViewById(R.id.txtDialogLine);
		// Font size choice 2 shows tutor lines at a text size of 18; the tolerance only absorbs
		// float rounding.
		assertEquals(18f, line.getTextSize(), 0.01f);
	}

	@Test
	public void settingsLogInAndOutOfFacebook() {
		SettingsViewActivity view = start(SettingsViewActivity.class, null);
		assertEquals(R.drawable.login_button, art(view, R.id.settingsFacebookConnect));

		// With no session, a click signs in: authorize sets a token and completes at once, so the
		// art swaps and the token is saved before click returns.
		click(view, R.id.settingsFacebookConnect);
		assertEquals(R.drawable.logout_button, art(view, R.id.settingsFacebookConnect));
		assertTrue(storedToken() != null);

		// Dropping the in-memory token proves that the restarted screen restores the session from
		// the saved token, not from the live client.
		app.getFacebookClient().setAccessToken(null);
		SettingsViewActivity restarted = start(SettingsViewActivity.class, null);
		assertEquals(R.drawable.logout_button, art(restarted, R.id.settingsFacebookConnect));
		// A cached name is planted so that the logout can be seen clearing it.
		FBSession.fb_username = "Someone";

		// With a session, the same button signs out, which must clear the client, the saved token
		// and the cached name together.
		click(restarted, R.id.settingsFacebookConnect);
		assertEquals(R.drawable.login_button, art(restarted, R.id.settingsFacebookConnect));
		assertNull(storedToken());
		assertNull(FBSession.fb_username);
		assertFalse(app.getFacebookClient().isSessionValid());
	}

	@Test
	public void facebookNeedsANetworkAndShowsLoginErrors() {
		// Without a network neither screen starts a sign-in: each shows the network dialog and
		// leaves the art and the saved token unchanged.
		noNetwork();
		SettingsViewActivity view = start(SettingsViewActivity.class, null);
		click(view, R.id.settingsFacebookConnect);
		assertEquals("Network Not Available", shadowOf(dialog()).getTitle().toString());
		assertEquals(R.drawable.login_button, art(view, R.id.settingsFacebookConnect));
		assertNull(storedToken());

		ProfileViewActivity profile = start(ProfileViewActivity.class, new Bundle());
		click(profile, R.id.btnProfileFacebook);
		assertEquals("Network Not Available", shadowOf(dialog()).getTitle().toString());

		// The listener is driven directly with an error because authorize here always completes;
		// the error's message becomes the dialog body.
		new LoginDialogListener(app.getFacebookClient(), view).onFacebookError(new FacebookError("Login refused"));
		assertEquals("Facebook Connect Error", shadowOf(dialog()).getTitle().toString());
		assertEquals("Login refused", message(dialog()));
	}

	@Test
	public void profileLogsInAndTheLessonListShowsTheNameWhileSignedIn() {
		ProfileViewActivity profile = start(ProfileViewActivity.class, new Bundle());
		// Before sign-in the profile falls back to the app's title.
		assertEquals("iStart Spanish!", text(profile, R.id.profile_name));
		click(profile, R.id.btnProfileFacebook);
		// After sign-in the name comes from the "me" request, which answers with the local
		// account's name, and the login button is hidden.
		assertEquals("Local User", text(profile, R.id.profile_name));
		assertEquals(android.view.View.INVISIBLE, profile.findViewById(R.id.btnProfileFacebook).getVisibility());

		LessonsRootActivity root = start(LessonsRootActivity.class, null);
		assertEquals("Local User", text(root, R.id.profile_name));

		// Clicking connect while signed in logs out, after which the lesson list and the profile
		// return to the default name and picture.
		click(start(SettingsViewActivity.class, null), R.id.settingsFacebookConnect);
		root = start(LessonsRootActivity.class, null);
		assertEquals("iStart Spanish!", text(root, R.id.profile_name));
		assertEquals(R.drawable.penguin_profile_pic,
				shadowOf(((ImageView) root.findViewById(R.id.profile_pic)).getDrawable()).getCreatedFromResId());
		assertEquals("iStart Spanish!", text(start(ProfileViewActivity.class, new Bundle()), R.id.profile_name));
	}

	@Test
	public void sharingAQuizScoreLogsInFirstThenPosts() {
		// Lesson 1 and a score of 4 out of 5 feed the post, which includes the lesson title and
		// the message for that score.
		Bundle result = lesson(1);
		result.putInt("lastQuizScore", 4);
		QuizResultViewActivity quiz = start(QuizResultViewActivity.class, result);
		// With no session, sharing signs in, fetches the profile name and then posts, all before
		// click returns.
		click(quiz, R.id.btnShare);
		String post = lastPost();
		assertTrue(post.startsWith("stream.publish attachment="));
		assertTrue(post.contains("Local User scored 4/5 in Quiz 1 (Greetings)"));
		assertTrue(post.contains("Good effort! Just missed one!"));
		assertTrue(storedToken() != null);

		// With a stored session the post opens at once.
		ShadowLog.clear();
		// The planted name appears in the post, so a cached name is used as is; a profile request
		// would have given the local account's name.
		FBSession.fb_username = "Cached Name";
		click(quiz, R.id.btnShare);
		assertTrue(lastPost().contains("Cached Name scored 4/5"));
		// After a restart nothing is cached: the profile is fetched before the post.
		FBSession.fb_username = null;
		click(quiz, R.id.btnShare);
		assertTrue(lastPost().contains("Local User scored 4/5"));

		// Clearing the log first means a null lastPost shows that this click posted nothing.
		ShadowLog.clear();
		noNetwork();
		click(quiz, R.id.btnShare);
		assertNull(lastPost());
		assertEquals("Network Not Available", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void sharingABadgePostsItsNameAndPoints() {
		Bundle extras = new Bundle();
		// Badge 4's post names the badge and its points threshold; badge 9 below checks a second
		// badge's text.
		extras.putInt("badgeNumber", 4);
		BadgeViewActivity badge = start(BadgeViewActivity.class, extras);
		click(badge, R.id.btnShare);
		String post = lastPost();
		assertTrue(post.contains("I've won the jamón badge!"));
		assertTrue(post.contains("Local User obtained a total of 100 points or more"));
		// After a restart the stored session is restored with no cached profile: it is fetched first.
		FBSession.fb_username = null;
		ShadowLog.clear();
		click(badge, R.id.btnShare);
		assertTrue(lastPost().contains("Local User obtained a total of 100 points or more"));

		// A fresh screen is started for badge 9, while the first screen stays open for the
		// no-network step below.
		extras.putInt("badgeNumber", 9);
		ShadowLog.clear();
		click(start(BadgeViewActivity.class, extras), R.id.btnShare);
		assertTrue(lastPost().contains("Local User obtained Full Points on all 50 quizzes"));

		// The first screen shares again without a network, so nothing is logged and the network
		// dialog appears.
		noNetwork();
		ShadowLog.clear();
		click(badge, R.id.btnShare);
		assertNull(lastPost());
		assertEquals("Network Not Available", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void infoMenuOpensAboutHelpAndJoinUs() {
		InfoViewActivity info = start(InfoViewActivity.class, null);
		click(info, R.id.btnInfoAboutISS);
		// Each menu button starts its screen through an explicit intent, checked by class name,
		// and Back finishes the menu.
		assertEquals(AboutViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(info, R.id.btnInfoHelp);
		assertEquals(HelpViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(info, R.id.btnInfoJoinUs);
		assertEquals(JoinUsViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(info, R.id.btnBack);
		assertTrue(info.isFinishing());
	}

	/**
	 * The app wraps its email in a chooser; this unwraps it, checks that it is a send of type
	 * message/rfc822, and returns the inner intent for the caller's checks.
	 */
	private Intent chosenEmail() {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		return email;
	}

	@Test
	public void aboutShowsItsTextAndWritesEmails() {
		AboutViewActivity about = start(AboutViewActivity.class, null);
		assertEquals(app.getString(R.string.about_text), text(about, R.id.aboutText));

		click(about, R.id.btnEmailUs);
		Intent us = chosenEmail();
		// The team mail goes to one fixed address with the app's name in the subject.
		assertArrayEquals(new String[] {"team@langapp.example"}, us.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("iStart Spanish! (1/5) for Android", us.getStringExtra(Intent.EXTRA_SUBJECT));

		click(about, R.id.btnEmailFriend);
		Intent friend = chosenEmail();
		// The mail to a friend carries one blank recipient plus its own subject and opening text.
		assertArrayEquals(new String[] {""}, friend.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("The Great \"iStart Spanish!\" Android App Series!", friend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(friend.getStringExtra(Intent.EXTRA_TEXT).startsWith("I've downloaded a great language learning app"));
	}

	@Test
	public void helpStepsThroughItsNinePagesWithinBounds() {
		HelpViewActivity help = start(HelpViewActivity.class, null);
		ImageView image = (ImageView) help.findViewById(R.id.imageHelp);
		assertEquals("Lessons", text(help, R.id.titleHelp));
		assertEquals(R.drawable.help1, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Prev on the first page stays on page 1 instead of stepping below it.
		click(help, R.id.btnPrevHelp);
		assertEquals("Lessons", text(help, R.id.titleHelp));
		String[] titles = {"Profile", "Badges", "Tutor", "Summary", "Vocab", "Vocab Details", "Quiz", "Quiz Result"};
		// Pages 2 to 9 map to titles[page - 2], so page 2 reads titles[0], "Profile", and page 9
		// reads titles[7], "Quiz Result".
		for (int page = 2; page <= 9; page++) {
			click(help, R.id.btnNextHelp);
			assertEquals(titles[page - 2], text(help, R.id.titleHelp));
		}
		assertEquals(R.drawable.help9, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Next on page 9 stays there; Prev then steps back to page 8 and swaps the image too.
		click(help, R.id.btnNextHelp);
		assertEquals("Quiz Result", text(help, R.id.titleHelp));
		click(help, R.id.btnPrevHelp);
		assertEquals("Quiz", text(help, R.id.titleHelp));
		assertEquals(R.drawable.help8, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void joinUsOpensTheFacebookAndTwitterPages() {
		JoinUsViewActivity join = start(JoinUsViewActivity.class, null);
		// Each join button opens its page through an ACTION_VIEW intent whose data is the page
		// address, and Back finishes the screen.
		click(join, R.id.btnJoinFacebook);
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/pages/QuizAppPage/100000000000000", page.getDataString());
		click(join, R.id.btnJoinTwitter);
		assertEquals("http://twitter.com/QuizAppPage", nextStarted().getDataString());
		click(join, R.id.btnBack);
		assertTrue(join.isFinishing());
	}
}
