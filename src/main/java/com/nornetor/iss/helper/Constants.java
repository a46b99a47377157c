/*
 * Holds the fixed values the app shares: SQLite table and column names, storage keys and defaults
 * for settings, badges and FB_ data, badge thresholds, names, texts and image addresses, font-size
 * codes and two state enums. Every field is static final, so callers only read these values and
 * nothing here holds changing state. The static lookup methods use a switch to map a badge number
 * from 1 to 9, or a font-size code from 0 to 2, to the matching value. A number outside those
 * ranges matches no case, and the method returns its starting default (null, an empty string, 0 or
 * 1) rather than throwing.
 */
package com.nornetor.iss.helper;

import com.nornetor.iss.R;

/**
 * Members are reached through the class name, as in Constants.BADGE1_POINTS, and none of them
 * depends on an instance.
 */
public class Constants {

    // SQLite constants
    public static final String TABLE_KEY_LESSON = "Lesson";
    /**
     * Table names for the groups of DATA_KEY_ column keys further down; each group is labelled
     * with its table, so use a column key together with the table its group names.
     */
    public static final String TABLE_KEY_LESSON_VOCAB_WORD = "VocabWord";
    public static final String TABLE_KEY_LIST_WORD = "ListWord";
    public static final String TABLE_KEY_DIALOG_LINE = "DialogLine";
    public static final String TABLE_KEY_GRAMMAR_LINE = "GrammarLine";
    public static final String TABLE_KEY_QUIZ_QUESTION = "QuizQuestion";

    // Settings-related keys & constants
    public static final String SETTINGS_FILENAME = "com.nornetor.iss.preferences";
    /**
     * Each SETTINGS_KEY_ string names one stored setting, and its default is among the
     * DEFAULT_SETTINGS_ constants further down. Changing a key string leaves any value saved under
     * the old string unread.
     */
    public static final String SETTINGS_KEY_FONT_SIZE = "com.nornetor.iss.preferences.fontsize";
    public static final String SETTINGS_KEY_SOUND_EFFECTS = "com.nornetor.iss.preferences.sound";
    public static final String SETTINGS_KEY_VIBRATION_EFFECTS = "com.nornetor.iss.preferences.vibration";
    public static final String SETTINGS_KEY_INTRO_MUSIC = "com.nornetor.iss.preferences.intro";

    // Badge-related keys & constants
    public static final String BADGE_SETTINGS = "com.nornetor.iss.badges";
    /**
     * These counts and maxima are doubles so that an int divided by them keeps its fraction: 3
     * badges over 9.0 gives about 0.333, whereas 3 / 9 in int arithmetic gives 0.
     */
    public static final double TOTAL_NO_OF_BADGES = 9.0;
    public static final double NO_OF_LESSONS = 50.0;
    public static final double MAX_QUIZ_SCORE = 250.0;
    /**
     * MAX_QUIZ_SCORE equals NO_OF_LESSONS times AVG_MAX_SCORE: 50.0 × 5.0 = 250.0, which is also
     * BADGE9_POINTS, the top badge threshold. Changing one of these without the others breaks that
     * match.
     */
    public static final double AVG_MAX_SCORE = 5.0;

    /**
     * One key per badge, numbered 1 to 9 to match the switch cases in the lookup methods below;
     * each pairs with the DEFAULT_KEY_BADGEn_UNLOCKED value of the same number.
     */
    public static final String BADGE_KEY_BADGE1_UNLOCKED = "com.nornetor.iss.badges.badge1";
    public static final String BADGE_KEY_BADGE2_UNLOCKED = "com.nornetor.iss.badges.badge2";
    public static final String BADGE_KEY_BADGE3_UNLOCKED = "com.nornetor.iss.badges.badge3";
    public static final String BADGE_KEY_BADGE4_UNLOCKED = "com.nornetor.iss.badges.badge4";
    public static final String BADGE_KEY_BADGE5_UNLOCKED = "com.nornetor.iss.badges.badge5";
    public static final String BADGE_KEY_BADGE6_UNLOCKED = "com.nornetor.iss.badges.badge6";
    public static final String BADGE_KEY_BADGE7_UNLOCKED = "com.nornetor.iss.badges.badge7";
    public static final String BADGE_KEY_BADGE8_UNLOCKED = "com.nornetor.iss.badges.badge8";
    public static final String BADGE_KEY_BADGE9_UNLOCKED = "com.nornetor.iss.badges.badge9";

    /**
     * getBadgeName picks these display names by badge number. Some contain non-ASCII letters, so
     * the source must be compiled with the encoding the file is saved in.
     */
    public static final String BadgeName1 = "jalapeño";
    public static final String BadgeName2 = "chorizo";
    public static final String BadgeName3 = "frijoles negros";
    public static final String BadgeName4 = "jamón";
    public static final String BadgeName5 = "tortillas";
    public static final String BadgeName6 = "gazpacho";
    public static final String BadgeName7 = "tortilla de patatas";
    public static final String BadgeName8 = "tacos";
    public static final String BadgeName9 = "paella";

    /**
     * Thresholds rise strictly from badge 1 to badge 9, so any total that meets one threshold also
     * meets every lower one. A total of 120 meets badges 1 to 4 (10, 25, 50, 100) but not badge 5
     * (150).
     */
    public static final int BADGE1_POINTS = 10;
    public static final int BADGE2_POINTS = 25;
    public static final int BADGE3_POINTS = 50;
    public static final int BADGE4_POINTS = 100;
    public static final int BADGE5_POINTS = 150;
    public static final int BADGE6_POINTS = 175;
    public static final int BADGE7_POINTS = 200;
    public static final int BADGE8_POINTS = 225;
    public static final int BADGE9_POINTS = 250;

    /**
     * The numbers written into these texts repeat the BADGEn_POINTS values above. If a threshold
     * changes, its locked and unlocked texts must be edited by hand to match.
     */
    public static final String Badge_LockedText1 = "Obtain a total of at least 10 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText2 = "Obtain a total of at least 25 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText3 = "Obtain a total of at least 50 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText4 = "Obtain a total of at least 100 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText5 = "Obtain a total of at least 150 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText6 = "Obtain a total of at least 175 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText7 = "Obtain a total of at least 200 points on quizzes to unlock this badge.";
    public static final String Badge_LockedText8 = "Obtain a total of at least 225 points on quizzes to unlock this badge.";
    /**
     * Unlike texts 1 to 8, this one states the goal as full points on all 50 quizzes, which is the
     * same 250 as BADGE9_POINTS and MAX_QUIZ_SCORE.
     */
    public static final String Badge_LockedText9 = "Obtain full points on all 50 quizzes to unlock the ultimate badge!";

    /**
     * getBadgeUnlockedText returns these for the same badge numbers for which getBadgeLockedText
     * returns the locked texts.
     */
    public static final String Badge_UnlockedText1 = "You won this badge by obtaining a total of at least 10 points on quizzes.";
    public static final String Badge_UnlockedText2 = "You won this badge by obtaining a total of at least 25 points on quizzes.";
    public static final String Badge_UnlockedText3 = "You won this badge by obtaining a total of at least 50 points on quizzes.";
    public static final String Badge_UnlockedText4 = "You won this badge by obtaining a total of at least 100 points on quizzes.";
    public static final String Badge_UnlockedText5 = "You won this badge by obtaining a total of at least 150 points on quizzes.";
    public static final String Badge_UnlockedText6 = "You won this badge by obtaining a total of at least 175 points on quizzes.";
    public static final String Badge_UnlockedText7 = "You won this badge by obtaining a total of at least 200 points on quizzes.";
    public static final String Badge_UnlockedText8 = "You won this badge by obtaining a total of at least 225 points on quizzes.";
    public static final String Badge_UnlockedText9 = "You won this badge by obtaining full points on all 50 quizzes! Congratulations for mastering this course!";

    /**
     * All nine are false, and each pairs by number with the BADGE_KEY_BADGEn_UNLOCKED key above.
     */
    public static final boolean DEFAULT_KEY_BADGE1_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE2_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE3_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE4_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE5_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE6_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE7_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE8_UNLOCKED = false;
    public static final boolean DEFAULT_KEY_BADGE9_UNLOCKED = false;

    // Facebook-related keys and constants
    public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * FB_SETTINGS names a store separate from SETTINGS_FILENAME and BADGE_SETTINGS, yet FB_TOKEN
     * and FB_EXPIRES share the prefix of the SETTINGS_KEY_ strings. The prefix does not decide
     * which store a key lives in, so the same store name must be used when writing and reading.
     */
    public static final String FB_SETTINGS = "com.nornetor.iss.facebook";
    public static final String FB_TOKEN = "com.nornetor.iss.preferences.fb_access_token";
    public static final String FB_EXPIRES = "com.nornetor.iss.preferences.fb_expires_in";

    /**
     * getFBBadgeURL picks these addresses by badge number. FB_Penguin_URL has no badge number, and
     * that method never returns it.
     */
    public static final String FB_Penguin_URL = "http://www.images.example/fb-images/penguin.png";
    public static final String FB_Badge1_URL = "http://www.images.example/fb-images/jalapenyo.png";
    public static final String FB_Badge2_URL = "http://www.images.example/fb-images/chorizo.png";
    public static final String FB_Badge3_URL = "http://www.images.example/fb-images/frijoles.png";
    public static final String FB_Badge4_URL = "http://www.images.example/fb-images/jamon.png";
    public static final String FB_Badge5_URL = "http://www.images.example/fb-images/tortillas.png";
    public static final String FB_Badge6_URL = "http://www.images.example/fb-images/gazpacho.png";
    public static final String FB_Badge7_URL = "http://www.images.example/fb-images/tortillapatata.png";
    public static final String FB_Badge8_URL = "http://www.images.example/fb-images/tacos.png";
    public static final String FB_Badge9_URL = "http://www.images.example/fb-images/paella.png";

    // Miscellaneous Settings-related constants
    public static final boolean DEFAULT_SETTINGS_SOUND_EFFECTS = true;
    /**
     * Sound, vibration and intro music all default to on.
     */
    public static final boolean DEFAULT_SETTINGS_VIBRATION_EFFECTS = true;
    public static final boolean DEFAULT_SETTINGS_INTRO_MUSIC = true;
    /**
     * The default is a size code, not a point size: 0 equals SETTINGS_FONT_SIZE_14, which
     * getFontSizeForSetting turns into 14.
     */
    public static final int DEFAULT_SETTINGS_FONT_SIZE = 0;
    /**
     * getFontSizeForSetting uses these codes as case labels, so they must stay distinct
     * compile-time int constants. A duplicate value or a non-constant initializer stops that
     * switch from compiling.
     */
    public static final int SETTINGS_FONT_SIZE_14 = 0;
    public static final int SETTINGS_FONT_SIZE_16 = 1;
    public static final int SETTINGS_FONT_SIZE_18 = 2;

    // Table 'Lesson' related constants
    public static final String DATA_KEY_LESSON_ID = "_id"; // this comes from SQLiteDatabase library
    /**
     * Several tables below reuse the same column strings, such as _id and textEnglish, so the
     * table name, not the column key, tells which table a query reads.
     */
    public static final String DATA_KEY_LESSON_DATE_LAST_OPENED = "lastOpenedDate";
    public static final String DATA_KEY_LESSON_TITLE = "titleEnglish";
    public static final String DATA_KEY_LESSON_DESCRIPTION = "descEnglish";

    // Table 'VocabWord' related constants
    public static final String DATA_KEY_LESSON_VOCAB_ID = "_id"; // this comes from SQLiteDatabase library
    public static final String DATA_KEY_LESSON_VOCAB_LESSON_ID = "lessonID"; // references 'Lesson' table
    /**
     * The database sees only these column strings, never the constant names. Renaming a constant
     * changes nothing stored, but changing a string must match the table's schema.
     */
    public static final String DATA_KEY_LESSON_VOCAB_CURSOR_POSITION = "listPosition";
    public static final String DATA_KEY_LESSON_VOCAB_ENG = "textEnglish";
    public static final String DATA_KEY_LESSON_VOCAB_SPN = "textJapanese";
    public static final String DATA_KEY_LESSON_VOCAB_DESCRIPTION = "exampleEnglish";
    public static final String DATA_KEY_LESSON_VOCAB_NOTES = "exampleJapanese";
    public static final String DATA_KEY_LESSON_VOCAB_AUDIO_SPN1 = "textAudioEnglish";
    public static final String DATA_KEY_LESSON_VOCAB_AUDIO_SPN2 = "textAudioJapanese";

    // Table 'ListWord' related constants
    public static final String DATA_KEY_LISTWORD_LIST_ID = "vocabListID";
    /**
     * ListWord has no _id key here; each row is a pair made of a list id and a word id.
     */
    public static final String DATA_KEY_LISTWORD_VOCAB_ID = "vocabWordID"; // references 'VocabWord'

    // Table 'DialogLine' related constants
    public static final String DATA_KEY_DIALOG_LINE_ID = "_id"; // this comes from SQLiteDatabase library
    /**
     * Besides its two texts and an audio column, a DialogLine row carries narratorPosition and
     * narratorIcon.
     */
    public static final String DATA_KEY_DIALOG_LINE_ENG = "textEnglish"; // the English text
    public static final String DATA_KEY_DIALOG_LINE_SPN = "textJapanese"; // the Spanish text
    public static final String DATA_KEY_DIALOG_LINE_NARRATOR_POS = "narratorPosition";
    public static final String DATA_KEY_DIALOG_LINE_AUDIO = "audioEnglish";
    public static final String DATA_KEY_DIALOG_LINE_ICON = "narratorIcon";

    // Table 'GrammarLine' related constants
    public static final String DATA_KEY_GRAMMAR_LINE_ID = "_id"; // this comes from SQLiteDatabase library
    /**
     * GrammarLine has only an id, a text column and an audio column.
     */
    public static final String DATA_KEY_GRAMMAR_LINE_TEXT = "text";
    public static final String DATA_KEY_GRAMMAR_LINE_AUDIO = "audio";

    // Table 'QuizQuestion' related constants
    public static final String DATA_KEY_QUIZ_QUESTION_ID = "_id"; // this comes from SQLiteDatabase library
    /**
     * A QuizQuestion row holds the question text, four option columns and correctAnswer.
     * lastQuizDate and lastQuizScore belong to the same column group.
     */
    public static final String DATA_KEY_QUIZ_QUESTION_TEXT = "textEnglish";
    public static final String DATA_KEY_QUIZ_QUESTION_OPTION_1 = "option1English";
    public static final String DATA_KEY_QUIZ_QUESTION_OPTION_2 = "option2English";
    public static final String DATA_KEY_QUIZ_QUESTION_OPTION_3 = "option3English";
    public static final String DATA_KEY_QUIZ_QUESTION_OPTION_4 = "option4English";
    public static final String DATA_KEY_QUIZ_QUESTION_ANSWER = "correctAnswer";
    public static final String DATA_KEY_QUIZ_DATE_LAST_TAKEN = "lastQuizDate";
    public static final String DATA_KEY_QUIZ_BEST_SCORE = "lastQuizScore"; // best score achieved to date

    // User profile related constants
    public static final String DATA_KEY_PROFILE_LESSONS_CLEARED = "lessonsCleared";
    /**
     * These profile keys are not grouped under any of the table names above.
     */
    public static final String DATA_KEY_PROFILE_TOTAL_QUIZ_SCORE = "quizTotalScore";
    public static final String DATA_KEY_BADGEIMAGE_ID = "badgeResID";
    public static final String DATA_KEY_BADGENUMBER = "badgeNumber";

    /**
     * Enums
     */
    public enum TutorDialogState {
        /**
         * ordinal() and values() follow this declaration order, so reordering the states changes
         * the number ordinal() returns for each.
         */
        INTRO_STATE,
        LESSON_STATE,
        OUTRO_STATE,
        LESSON_END
    }

    /**
     * Three playback states with no fields; compare them with == or a switch.
     */
    public enum MediaState {
        STOPPED,
        PAUSED,
        PLAYING
    }

    /**
     * Turns a stored size code into a point size: 0 gives 14, 1 gives 16 and 2 gives 18.
     */
    public static int getFontSizeForSetting(int sizeSetting) {
        // Any other code, such as 3 or -1, matches no case and returns this starting value of 1,
        // not one of the three sizes.
        int fontSize = 1;
        switch (sizeSetting) {
            case SETTINGS_FONT_SIZE_14:
                fontSize = 14;
                break;
            case SETTINGS_FONT_SIZE_16:
                fontSize = 16;
                break;
            case SETTINGS_FONT_SIZE_18:
                fontSize = 18;
                break;
            default:
                break;
        }
        return fontSize;
    }

    /**
     * Returns the FB_BadgeN_URL for badge numbers 1 to 9; badge 4, for example, gives
     * FB_Badge4_URL.
     */
    public static String getFBBadgeURL(int badgeNum) {
        // Numbers outside 1 to 9, including 0, match no case, so the method returns this null.
        String badgeURL = null;
        switch (badgeNum) {
            case 1:
                badgeURL = FB_Badge1_URL;
                break;
            case 2:
                badgeURL = FB_Badge2_URL;
                break;
            case 3:
                badgeURL = FB_Badge3_URL;
                break;
            case 4:
                badgeURL = FB_Badge4_URL;
                break;
            case 5:
                badgeURL = FB_Badge5_URL;
                break;
            case 6:
                badgeURL = FB_Badge6_URL;
                break;
            case 7:
                badgeURL = FB_Badge7_URL;
                break;
            case 8:
                badgeURL = FB_Badge8_URL;
                break;
            // A new badge needs a case in each of the six badge lookup methods, its own constants,
            // and a larger TOTAL_NO_OF_BADGES.
            case 9:
                badgeURL = FB_Badge9_URL;
                break;
        }
        return badgeURL;
    }

    /**
     * Returns the BADGEn_POINTS threshold for the badge number; 5, for example, gives 150.
     */
    public static int getBadgeGoalPoints(int badgeNum) {
        // Outside 1 to 9 the result stays 0, a goal that any total of zero or more already meets.
        int points = 0;
        switch (badgeNum) {
            case 1:
                points = Constants.BADGE1_POINTS;
                break;
            case 2:
                points = Constants.BADGE2_POINTS;
                break;
            case 3:
                points = Constants.BADGE3_POINTS;
                break;
            case 4:
                points = Constants.BADGE4_POINTS;
                break;
            case 5:
                points = Constants.BADGE5_POINTS;
                break;
            case 6:
                points = Constants.BADGE6_POINTS;
                break;
            case 7:
                points = Constants.BADGE7_POINTS;
                break;
            case 8:
                points = Constants.BADGE8_POINTS;
                break;
            case 9:
                points = Constants.BADGE9_POINTS;
                break;
        }
        return points;
    }

    /**
     * Returns the display name for badges 1 to 9; 9, for example, gives the BadgeName9 string.
     */
    public static String getBadgeName(int badgeNum) {
        // Unlike the two text lookups below, an unknown number leaves this null, so string calls
        // on the result need a null check first.
        String value = null;
        switch (badgeNum) {
            case 1:
                value = Constants.BadgeName1;
                break;
            case 2:
                value = Constants.BadgeName2;
                break;
            case 3:
                value = Constants.BadgeName3;
                break;
            case 4:
                value = Constants.BadgeName4;
                break;
            case 5:
                value = Constants.BadgeName5;
                break;
            case 6:
                value = Constants.BadgeName6;
                break;
            case 7:
                value = Constants.BadgeName7;
                break;
            case 8:
                value = Constants.BadgeName8;
                break;
            case 9:
                value = Constants.BadgeName9;
                break;
        }
        return value;
    }

    /**
     * Returns the Badge_LockedTextN string for badges 1 to 9.
     */
    public static String getBadgeLockedText(int badgeNum) {
        // An unknown badge number returns this empty string, not the null that getBadgeName
        // returns.
        String value = "";
        switch (badgeNum) {
            case 1:
                value = Constants.Badge_LockedText1;
                break;
            case 2:
                value = Constants.Badge_LockedText2;
                break;
            case 3:
                value = Constants.Badge_LockedText3;
                break;
            case 4:
                value = Constants.Badge_LockedText4;
                break;
            case 5:
                value = Constants.Badge_LockedText5;
                break;
            case 6:
                value = Constants.Badge_LockedText6;
                break;
            case 7:
                value = Constants.Badge_LockedText7;
                break;
            case 8:
                value = Constants.Badge_LockedText8;
                break;
            case 9:
                value = Constants.Badge_LockedText9;
                break;
        }
        return value;
    }

    /**
     * Follows getBadgeLockedText with the Badge_UnlockedTextN strings, using the same numbering
     * and the same empty-string result for unknown numbers.
     */
    public static String getBadgeUnlockedText(int badgeNum) {

        String text = "";
        switch (badgeNum) {
            case 1:
                text = Constants.Badge_UnlockedText1;
                break;

            case 2:
                text = Constants.Badge_UnlockedText2;
                break;
            case 3:
                text = Constants.Badge_UnlockedText3;
                break;
            case 4:
                text = Constants.Badge_UnlockedText4;
                break;
            case 5:
                text = Constants.Badge_UnlockedText5;
                break;
            case 6:
                text = Constants.Badge_UnlockedText6;
                break;
            case 7:
                text = Constants.Badge_UnlockedText7;
                break;
            case 8:
                text = Constants.Badge_UnlockedText8;
                break;
            case 9:
                text = Constants.Badge_UnlockedText9;
                break;
        }
        return text;
    }

    /**
     * Maps badge numbers 1 to 9 to the generated R.drawable ids of the badge images. Those
     * drawables must exist in the app's resources, or this file does not compile.
     */
    public static int getBadgeResourceImage(int badgeNum) {

        // Numbers outside 1 to 9 return 0, which is never a valid Android resource id.
        int resourceImg = 0;
        switch (badgeNum) {
            case 1:
                resourceImg = R.drawable.badge01_220x220;
                break;

            case 2:
                resourceImg = R.drawable.badge02_220x220;
                break;
            case 3:
                resourceImg = R.drawable.badge03_220x220;
                break;
            case 4:
                resourceImg = R.drawable.badge04_220x220;
                break;
            case 5:
                resourceImg = R.drawable.badge05_220x220;
                break;
            case 6:
                resourceImg = R.drawable.badge06_220x220;
                break;
            case 7:
                resourceImg = R.drawable.badge07_220x220;
                break;
            case 8:
                resourceImg = R.drawable.badge08_220x220;
                break;
            case 9:
                resourceImg = R.drawable.badge09_220x220;
                break;
        }
        return resourceImg;
    }
}
