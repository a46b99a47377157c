package com.nornetor.iss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Handles setup of database and contains 
 * methods to interact with the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase issDatabase;
	private final Context activityContext;
	
	/**
	 * The path is fixed to this package's data directory, so it must match the package name
	 * com.nornetor.iss or the check and copy look in the wrong place.
	 */
	private static String DB_PATH = "/data/data/com.nornetor.iss/databases/"; //path where database created in android
	/**
	 * One name serves both the bundled asset and the file on the device; copyDatabase opens the
	 * asset under this name.
	 */
	private static String DB_NAME = "MiraiSpanish4.sqlite";
	/**
	 * onCreate and onUpgrade are empty, so the schema and data come only from the copied asset.
	 */
	private static int DB_VERSION = 1;
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.activityContext = context;
	}
	
	/**
	 * Creates database (copies database from assets folder
	 * into app). If exception, throws error.
	 * 
	 * @throws IOException
	 */
	public void createDatabase() throws IOException {
		
		//check if database exists
		boolean dbExist = checkDatabase();
		
		// The asset is copied only when the file cannot be opened; an existing file is never
		// overwritten.
		if(!dbExist) {
			//create empty database in default db location
			this.getReadableDatabase();
			
			try {
				copyDatabase();
			}
			catch(IOException e) {
				// Copy failures surface as Error rather than IOException, so the IOException catch
				// in openDatabase never sees them.
				throw new Error("Error copying database");
			}
		}
	}
	
	/**
	 * Checks if database already exists.
	 * 
	 * @return True if exists, false otherwise.
	 */
	private boolean checkDatabase() {
		
		//check if database already exists to avoid re-copying the database
		SQLiteDatabase checkDB = null;
		
		try {
			String myPath = DB_PATH + DB_NAME;
			// The read-write open doubles as an existence test: any SQLiteException, whether the
			// file is missing or unreadable, counts as absent and leads to a copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch(SQLiteException e) {
			//database doesnt exist
		}
		
		if(checkDB != null) {
			// This handle is only a probe; openDatabase opens its own.
			checkDB.close();
		}
		
		return checkDB != null;
	}
	
	/**
	 * Copies database.
	 * 
	 * @throws IOException on error reading file.
	 */
	private void copyDatabase() throws IOException {
		//open local db as input stream
		InputStream myInput = activityContext.getAssets().open(DB_NAME);
		
		//path to created empty db
		String outFileName = DB_PATH + DB_NAME;
		
		//open empty db as output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		
		//transfer bytes from input to output stream
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream. Copying 1024 bytes per pass keeps memory use flat
		// whatever the database size.
		while((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		
		//close streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	/**
	 * Creates database (or opens existing), and
	 * allows database to be written to.
	 */
	public void openDatabase() throws SQLException {
		
		//create database if one doesn't exist
		try {
			this.createDatabase();
		}
		catch (IOException e) {
			throw new Error("Unable to create database");
		}
		
		//open database
		String myPath = DB_PATH + DB_NAME;
		// The handle is opened by path, not through the helper. Every query method below uses
		// issDatabase, so openDatabase must run first.
		issDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public synchronized void close() {
		// The null check lets close run even when openDatabase was never called.
		if(issDatabase != null) {
			issDatabase.close();
		}
		
		super.close();
	}
	
	/**
	 * Called when database is created for first time.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * Called when database needs to be upgraded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Loads all lessons from database.
	 * 
	 * @return Cursor to lesson data.
	 */
	public Cursor getLessons() {
		return issDatabase.query("Lesson", new String[] {"_id", "titleEnglish", "descEnglish", 
				"lastQuizDate", "lastQuizScore", "lastOpenedDate"},
				null, null, null, null, null);
	}
	
	/**
	 * Loads lessons within range.
	 * 
	 * @return cursor to lesson data.
	 */
	public Cursor getLessonRange(int startrange, int endrange) {
		// Both ends are inclusive: 1 and 5 return lessons with _id 1 through 5.
		return issDatabase.query("Lesson", new String[] {"_id", "titleEnglish", "descEnglish", 
				"lastQuizDate", "lastQuizScore", "lastOpenedDate"},
				"_id>=? AND _id<=?",
				new String[]{String.valueOf(startrange), String.valueOf(endrange)},
				null, null, null);
	}
	
	/**
	 * Get lesson quiz info for passed in lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @return Cursor to lesson quiz info.
	 */
	public Cursor getLessonQuizInfo(long lessonID) {
		return issDatabase.query("Lesson", 
				new String[] {"_id", "titleEnglish", "lastQuizScore"},
				"_id=?", new String[] {String.valueOf(lessonID)},
				null, null, null);
	}
	
	/**
	 * Updates quiz info for lesson (date and score).
	 * 
	 * @param lessonID ID of lesson to update.
	 * @param date Lesson quiz date.
	 * @param score Lesson quiz score.
	 */
	public int updateQuizInfo(long lessonID, String date, String score) {
		ContentValues cv = new ContentValues();
		cv.put("lastQuizDate", date);
		cv.put("lastQuizScore", score);
		
		return issDatabase.update("Lesson", cv, "_id=?", new String[] {String.valueOf(lessonID)});
	}
	
	/**
	 * Updates last opened date for lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @param date The last opened date of the lesson.
	 */
	public int updateLastOpenedDate(long lessonID, String date) {
		ContentValues cv = new ContentValues();
		cv.put("lastOpenedDate", date);
		
		return issDatabase.update("Lesson", cv, "_id=?", new String[] {String.valueOf(lessonID)});
	}
	
	/**
	 * Loads all dialog lines for a specific lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @return Cursor to dialog data.
	 */
	public Cursor getDialogLines(long lessonID) {
		return issDatabase.query("DialogLine", new String[] {"_id", "textEnglish", "textJapanese", "narratorPosition", "audioEnglish", "narratorIcon"},
				"lessonID=?", new String[] {String.valueOf(lessonID)},
				null, null, null);
	}
	
	/**
	 * Loads all grammar lines for specific lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @return Cursor to grammar data.
	 */
	public Cursor getGrammarLines(long lessonID) {
		return issDatabase.query("GrammarLine", new String[] {"_id", "text", "audio"},
				"lessonID=?", new String[] {String.valueOf(lessonID)},
				null, null, null);
	}
	
	/**
	 * Loads vocabulary words (title only) for a lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @return Cursor to vocabulary word data.
	 */
	public Cursor getLessonVocabWordsBrief(long lessonID) {
		// _id is selected because CursorAdapter needs a column with that exact name.
		return issDatabase.query("VocabWord", new String[] {"_id", "textEnglish"},
				"lessonID=?", new String[] {String.valueOf(lessonID)},
				null, null, null);
	}
	
	/**
	 * Loads full vocabulary words for a lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @return Cursor to full vocabulary word data.
	 */
	public Cursor getLessonVocabWordsFull(long lessonID) {
		return issDatabase.query("VocabWord",
				new String[] {"_id", "textEnglish", "textJapanese", 
				"textAudioEnglish", "textAudioJapanese", 
				"exampleEnglish", "exampleJapanese"},
				"lessonID=?", 
				new String[] {String.valueOf(lessonID)},
				null, null, null);
	}
	
	/**
	 * Loads all quiz questions for a lesson.
	 * 
	 * @param lessonID The ID of the lesson.
	 * @return Cursor to lesson quiz data.
	 */
	public Cursor getLessonQuizQuestions(long lessonID) {
		return issDatabase.query("QuizQuestion",
				new String[] {"_id", "textEnglish", "correctAnswer", 
						"option1English", "option2English",
						"option3English", "option4English"},
				"lessonID=?", new String[] {String.valueOf(lessonID)},
				null, null, null);
	}
	
	/**
	 * Adds vocabulary word to "My Vocab" list.
	 * 
	 * @param vocabWordID The ID of the vocabulary word.
	 * @return ID of list word, or -1 on insert error.
	 */
	public long addMyVocabWord(String vocabWordID) {
		ContentValues cv = new ContentValues();
		// Every word goes into list 1.
		cv.put("vocabListID", "1");
		cv.put("vocabWordID", vocabWordID);
		
		return issDatabase.insert("ListWord", null, cv);
	}
	
	/**
	 * Deletes vocab word from "My Vocab" list.
	 * 
	 * @param vocabWordID The ID of the vocabulary word.
	 * @return True if delete successful, false otherwise.
	 */
	public boolean deleteMyVocabWord(long vocabWordID) {
		// Every ListWord row with this word ID is removed. The result is true if at least one row
		// went.
		return issDatabase.delete("ListWord", "vocabWordID=" + vocabWordID, null) > 0;
	}
	
	/**
	 * Checks whether vocab word exists in "My Vocab" list.
	 * 
	 * @param vocabWordID The ID of the vocabulary word.
	 * @return True if exists, false otherwise.
	 */
	public boolean existsMyVocabWord(String vocabWordID) {
		Cursor c = issDatabase.query("ListWord", 
				new String[] {"vocabWordID"},
				"vocabWordID=?", 
				new String[] {String.valueOf(vocabWordID)},
				null, null, null);
		// Only the row count is used; no column is read.
		boolean exists = c.getCount() != 0;
		c.close();
		return exists;
	}
	
	/**
	 * Loads "My Vocab" words within range (title only).
	 * 
	 * @param startrange Starting lesson range.
	 * @param endrange Ending lesson range.
	 * @return Cursor to My Vocab data.
	 */
	public Cursor getMyVocabWordsBrief(int startrange, int endrange) {
		// The range filters on the word's lessonID, inclusive at both ends. vocabListID is not
		// filtered, so rows from every list match.
		return issDatabase.rawQuery("SELECT VocabWord._id, VocabWord.textEnglish FROM ListWord JOIN VocabWord ON ListWord.vocabWordID=VocabWord._id" +
				" WHERE VocabWord.lessonID>=? AND VocabWord.lessonID<=?",
				new String[] {String.valueOf(startrange), String.valueOf(endrange)});
	}
	
	/**
	 * Loads "My Vocab" words within range (full data).
	 * 
	 * @param startrange Starting lesson range.
	 * @param endrange Ending lesson range.
	 * @return Cursor to My Vocab data.
	 */
	public Cursor getMyVocabWordsFull(int startrange, int endrange) {
		return issDatabase.rawQuery("SELECT VocabWord._id, VocabWord.lessonID, VocabWord.textEnglish, VocabWord.textJapanese, "
				+ " VocabWord.exampleEnglish, VocabWord.exampleJapanese, VocabWord.textAudioEnglish, VocabWord.textAudioJapanese"
				+ " FROM ListWord JOIN VocabWord ON ListWord.vocabWordID=VocabWord._id" +
				" WHERE VocabWord.lessonID>=? AND VocabWord.lessonID<=?",
				new String[] {String.valueOf(startrange), String.valueOf(endrange)});
	}
}
