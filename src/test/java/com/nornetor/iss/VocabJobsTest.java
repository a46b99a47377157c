/*
 * Exercises the vocabulary screens under Robolectric: a lesson's word list, the word details with
 * their pronunciation clips, and the saved-words list and details backed by DatabaseHelper. Words
 * are addressed by a lesson id and a list position, which word() packs into the extras, and saved
 * words are counted straight from the database. Across these tests, lesson 1 holds hello and thank
 * you, lesson 2 holds name and friend, and lesson 3 holds three and apple.
 */
package com.nornetor.iss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.nornetor.iss.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class VocabJobsTest extends IssTestBase {

	/**
	 * Builds extras for one word: the lesson's extras plus the word's position in that lesson,
	 * counted from 0.
	 */
	private static Bundle word(long lessonId, int position) {
		Bundle b = lesson(lessonId);
		b.putInt("listPosition", position);
		return b;
	}

	/**
	 * Counts the saved words and closes the cursor, so no query is left open between checks.
	 */
	private int savedWords() {
		Cursor words = database().getMyVocabWordsBrief(1, 10);
		int count = words.getCount();
		words.close();
		return count;
	}

	@Test
	public void lessonVocabListsTheLessonsWordsAndOpensOne() {
		ActivityController<VocabViewActivity> screen = launch(VocabViewActivity.class, lesson(2));
		VocabViewActivity vocab = screen.get();
		ListView list = vocab.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("name", text(list.getAdapter().getView(0, null, list), R.id.vocab_item_title));
		assertEquals("friend", text(list.getAdapter().getView(1, null, list), R.id.vocab_item_title));

		// Clicking position 1, friend, opens details with the lesson id, 2, and the position,
		// which is how details find the word.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent details = nextStarted();
		assertEquals(VocabDetailsViewActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2L, details.getLongExtra("_id", 0));
		assertEquals(1, details.getIntExtra("listPosition", -1));

		click(vocab, R.id.btnMyVocab);
		assertEquals(MyVocabViewActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Leaving the screen closes its word list.
		screen.pause().stop().destroy();
		assertTrue(((CursorAdapter) list.getAdapter()).getCursor().isClosed());
	}

	@Test
	public void vocabDetailsShowsStepsAndPronouncesTheWord() throws Exception {
		VocabDetailsViewActivity details = start(VocabDetailsViewActivity.class, word(1, 1));
		assertEquals("thank you", text(details, R.id.vocabENG));
		assertEquals("gracias", text(details, R.id.vocabSPN));
		assertEquals("Muy bien, gracias.", text(details, R.id.vocabDesc));
		assertEquals("Answer with de nada.", text(details, R.id.vocabNotes));

		// Clips are picked by the word's lesson and position: lesson 1, position 1 plays the word2
		// clips in folder 01, one clip per pronunciation button.
		click(details, R.id.btnPronES);
		assertEquals(clip("audio/01/word2_es.m4a"), playing());
		click(details, R.id.btnPronCL);
		assertEquals(clip("audio/01/word2_cl.m4a"), playing());

		// Next on the lesson's last word stays put, Prev steps to the first word, and Prev there
		// stays put too; the clip follows the word shown.
		click(details, R.id.btnVocabNext);
		assertEquals("thank you", text(details, R.id.vocabENG));
		click(details, R.id.btnVocabPrev);
		assertEquals("hello", text(details, R.id.vocabENG));
		click(details, R.id.btnVocabPrev);
		assertEquals("hola", text(details, R.id.vocabSPN));
		click(details, R.id.btnPronES);
		assertEquals(clip("audio/01/word1_es.m4a"), playing());
	}

	@Test
	public void addingAWordAsksFirstAndKeepsOneRow() {
		VocabDetailsViewActivity details = start(VocabDetailsViewActivity.class, word(3, 0));
		// Adding asks first, and declining writes nothing.
		click(details, R.id.btnAddVocab);
		assertEquals("Add \"three\" to My Vocab?", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, savedWords());

		click(details, R.id.btnAddVocab);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Added Successfully", shadowOf(dialog()).getTitle().toString());
		assertEquals(1, savedWords());

		// Confirming a word that is already saved still leaves one row, so no duplicate is stored.
		click(details, R.id.btnAddVocab);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, savedWords());
	}

	@Test
	public void myVocabListsSavedWordsOfAllLessonsAndRemovesOnLongPress() {
		DatabaseHelper db = database();
		// Saved ids 2 and 5 come from lessons 1 and 3; the list shows them in that order, and its
		// My Vocab button is hidden.
		db.addMyVocabWord("2");
		db.addMyVocabWord("5");
		MyVocabViewActivity myVocab = start(MyVocabViewActivity.class, null);
		assertEquals(View.INVISIBLE, myVocab.findViewById(R.id.btnMyVocab).getVisibility());
		ListView list = myVocab.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("thank you", text(list.getAdapter().getView(0, null, list), R.id.vocab_item_title));
		assertEquals("three", text(list.getAdapter().getView(1, null, list), R.id.vocab_item_title));

		// A click opens the saved word's details with its position in the saved list.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent details = nextStarted();
		assertEquals(MyVocabDetailsViewActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getIntExtra("listPosition", -1));

		View row = list.getAdapter().getView(0, null, list);
		// The long-click listener is called directly with the first row: declining keeps both
		// words, and confirming removes the word and refreshes the list to the one that remains.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, list.getAdapter().getItemId(0));
		assertEquals("Remove \"thank you\" from My Vocab?", message(dialog()));
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, savedWords());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, list.getAdapter().getItemId(0));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("three", text(list.getAdapter().getView(0, null, list), R.id.vocab_item_title));
	}

	@Test
	public void myVocabDetailsStepsThroughSavedWordsWithTheirOwnLessonsAudio() throws Exception {
		DatabaseHelper db = database();
		// Saved ids 1 and 6 are hello from lesson 1 and apple from lesson 3, so stepping between
		// them switches the audio folder to each word's own lesson; Next on the last saved word
		// stays put.
		db.addMyVocabWord("1");
		db.addMyVocabWord("6");
		Bundle extras = new Bundle();
		extras.putInt("listPosition", 0);
		MyVocabDetailsViewActivity details = start(MyVocabDetailsViewActivity.class, extras);
		assertEquals(View.INVISIBLE, details.findViewById(R.id.btnAddVocab).getVisibility());
		assertEquals("hello", text(details, R.id.vocabENG));
		click(details, R.id.btnPronCL);
		assertEquals(clip("audio/01/word1_cl.m4a"), playing());

		click(details, R.id.btnVocabNext);
		assertEquals("apple", text(details, R.id.vocabENG));
		click(details, R.id.btnPronES);
		assertEquals(clip("audio/03/word2_es.m4a"), playing());
		click(details, R.id.btnVocabNext);
		assertEquals("apple", text(details, R.id.vocabENG));
	}
}
