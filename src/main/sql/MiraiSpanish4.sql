-- Course database: the build turns this file into assets/MiraiSpanish4.sqlite with sqlite3.
-- 'NULL' as text means "never" for the lesson's dates and best quiz score.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Lesson (_id INTEGER PRIMARY KEY, titleEnglish TEXT, descEnglish TEXT,
    lastQuizDate TEXT DEFAULT 'NULL', lastQuizScore TEXT DEFAULT 'NULL', lastOpenedDate TEXT DEFAULT 'NULL');
CREATE TABLE DialogLine (_id INTEGER PRIMARY KEY, lessonID INTEGER, textEnglish TEXT, textJapanese TEXT,
    narratorPosition TEXT, audioEnglish TEXT, narratorIcon TEXT);
CREATE TABLE GrammarLine (_id INTEGER PRIMARY KEY, lessonID INTEGER, text TEXT, audio TEXT);
CREATE TABLE VocabWord (_id INTEGER PRIMARY KEY, lessonID INTEGER, textEnglish TEXT, textJapanese TEXT,
    textAudioEnglish TEXT, textAudioJapanese TEXT, exampleEnglish TEXT, exampleJapanese TEXT);
CREATE TABLE QuizQuestion (_id INTEGER PRIMARY KEY, lessonID INTEGER, textEnglish TEXT, correctAnswer INTEGER,
    option1English TEXT, option2English TEXT, option3English TEXT, option4English TEXT);
CREATE TABLE ListWord (_id INTEGER PRIMARY KEY AUTOINCREMENT, vocabListID INTEGER, vocabWordID INTEGER);

INSERT INTO Lesson (_id, titleEnglish, descEnglish) VALUES
 (1, 'Greetings', 'Say hello and goodbye, and ask how someone is.'),
 (2, 'Introductions', 'Give your name and ask for the name of someone you meet.'),
 (3, 'Numbers', 'Count from one to five and say how many things you have.');

INSERT INTO DialogLine (lessonID, textEnglish, textJapanese, narratorPosition, audioEnglish, narratorIcon) VALUES
 (1, 'Let''s hear two friends greet each other.', '', 'LEFT', 'line1.m4a', 'speaker1'),
 (1, 'Hello! How are you?', '¡Hola! ¿Cómo estás?', 'RIGHT', 'line2.m4a', 'speaker2'),
 (1, 'Very well, thank you.', 'Muy bien, gracias.', 'RIGHT', 'line3.m4a', 'speaker3'),
 (2, 'Now two people meet for the first time.', '', 'LEFT', 'line1.m4a', 'speaker1'),
 (2, 'What is your name?', '¿Cómo te llamas?', 'RIGHT', 'line2.m4a', 'speaker2'),
 (2, 'My name is Ana.', 'Me llamo Ana.', 'RIGHT', 'line3.m4a', 'speaker3'),
 (3, 'Listen to someone counting apples.', '', 'LEFT', 'line1.m4a', 'speaker1'),
 (3, 'How many apples are there?', '¿Cuántas manzanas hay?', 'RIGHT', 'line2.m4a', 'speaker2'),
 (3, 'There are three apples.', 'Hay tres manzanas.', 'RIGHT', 'line3.m4a', 'speaker3');

INSERT INTO GrammarLine (lessonID, text, audio) VALUES
 (1, '<p><b>Hola</b> means <i>hello</i> at any time of day.</p>', 'grammar1.m4a'),
 (1, '<p>Questions open with <b>¿</b> and close with <b>?</b>.</p>', 'grammar2.m4a'),
 (2, '<p><b>Me llamo</b> + name: <i>my name is</i>.</p>', 'grammar1.m4a'),
 (2, '<p><b>¿Cómo te llamas?</b> asks a friend for a name.</p>', 'grammar2.m4a'),
 (3, '<p><b>Hay</b> means <i>there is</i> and <i>there are</i>.</p>', 'grammar1.m4a'),
 (3, '<p>Numbers come before the noun: <b>tres manzanas</b>.</p>', 'grammar2.m4a');

INSERT INTO VocabWord (lessonID, textEnglish, textJapanese, textAudioEnglish, textAudioJapanese, exampleEnglish, exampleJapanese) VALUES
 (1, 'hello', 'hola', 'word1_es.m4a', 'word1_cl.m4a', '¡Hola, Ana!', 'Used at any time of day.'),
 (1, 'thank you', 'gracias', 'word2_es.m4a', 'word2_cl.m4a', 'Muy bien, gracias.', 'Answer with de nada.'),
 (2, 'name', 'nombre', 'word1_es.m4a', 'word1_cl.m4a', 'Mi nombre es Ana.', 'A masculine noun.'),
 (2, 'friend', 'amigo', 'word2_es.m4a', 'word2_cl.m4a', 'Él es mi amigo.', 'Amiga for a woman.'),
 (3, 'three', 'tres', 'word1_es.m4a', 'word1_cl.m4a', 'Hay tres manzanas.', 'Uno, dos, tres.'),
 (3, 'apple', 'manzana', 'word2_es.m4a', 'word2_cl.m4a', 'Una manzana roja.', 'A feminine noun.');

INSERT INTO QuizQuestion (lessonID, textEnglish, correctAnswer, option1English, option2English, option3English, option4English) VALUES
 (1, 'How do you say "hello"?', 1, 'hola', 'adiós', 'gracias', 'bien'),
 (1, 'What does "gracias" mean?', 2, 'please', 'thank you', 'goodbye', 'good'),
 (1, 'How do you say "goodbye"?', 3, 'hola', 'bien', 'adiós', 'sí'),
 (1, 'What does "muy bien" mean?', 4, 'very bad', 'hello', 'how', 'very well'),
 (1, 'Which mark opens a question?', 1, '¿', '?', '¡', '!'),
 (2, 'How do you say "my name is"?', 2, 'me gusta', 'me llamo', 'mi casa', 'tengo'),
 (2, 'What does "nombre" mean?', 1, 'name', 'number', 'man', 'night'),
 (2, 'What is a female friend?', 3, 'amigo', 'amor', 'amiga', 'hermana'),
 (2, 'How do you ask a friend''s name?', 4, '¿Dónde estás?', '¿Qué hora es?', '¿Cuántos hay?', '¿Cómo te llamas?'),
 (2, 'What does "mi" mean?', 2, 'me', 'my', 'mine', 'I'),
 (3, 'What is "three"?', 3, 'uno', 'dos', 'tres', 'cuatro'),
 (3, 'What does "manzana" mean?', 1, 'apple', 'orange', 'bread', 'house'),
 (3, 'What does "hay" mean?', 2, 'here', 'there are', 'have', 'now'),
 (3, 'What is "five"?', 4, 'seis', 'tres', 'dos', 'cinco'),
 (3, 'What is "one"?', 1, 'uno', 'once', 'nueve', 'ocho');
