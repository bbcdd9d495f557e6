/*
 * Drives the plugin end to end through the console server and checks only the printed text. Before
 * each test, a fresh temporary plugins folder gets one two-question quiz, colours, and a language
 * file that sets only the answer-saved message. Then the plugin is enabled with output captured.
 * The run helper clears the capture, feeds console lines, then advances the scheduler; tests wait
 * 20 ticks after answering a quiz started with 1 second before reading the tally. The expected
 * answer is read from the running quiz, so the tests hold whichever question comes up.
 */
package net.velvato.chatquiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import net.velvato.chatquiz.language.Language;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables ChatQuiz as the stand-in server does, in a temporary plugins folder, and reads what the
 * server prints while console lines run and the scheduler ticks.
 */
class ChatQuizTest {

	@TempDir
	File plugins;

	/**
	 * Kept so System.out can be put back after each test, since the capture replaces it for the
	 * whole JVM.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void enable() throws Exception {
		final File quiz = new File(this.plugins, "ChatQuiz/quiz/colours.yml");
		quiz.getParentFile().mkdirs();
		Files.writeString(quiz.toPath(), "quiz:\n  1:\n    question: Sky?\n    answers: [Light Blue, Red Stone]\n    correct: Light Blue\n"
				+ "  2:\n    question: Power?\n    answers: [Dirt, Red Stone]\n    correct: Red Stone\n");
		Files.writeString(new File(this.plugins, "ChatQuiz/language.yml").toPath(), "general:\n  answer-saved: Noted!\n");
		// Autoflush sends each println to the buffer at once, and it is set before load so the
		// enable log lines are captured too.
		System.setOut(new PrintStream(this.out, true));
		Console.load(this.plugins);
		// Admin becomes op and may start quizzes; every other name joins as a plain player the
		// first time it is used.
		Console.run("op Admin");
	}

	@AfterEach
	void restore() {
		System.setOut(this.stdout);
	}

	// Runs the lines, then the ticks, and returns what the server printed meanwhile.
	private String run(int ticks, String... lines) {
		// Clearing first makes the returned text hold only what this call caused.
		this.out.reset();
		for (String line : lines) {
			Console.run(line);
		}
		for (int i = 0; i < ticks; i++) {
			Console.tick();
		}
		return this.out.toString();
	}

	/**
	 * Valid only while a quiz has a current question, so tests call it after the tick that follows
	 * a start.
	 */
	private String correct() {
		return ChatQuiz.getInstance().getQuizManager().getCurrent().getCorrect();
	}

	@Test
	void enableWritesLanguageAndLoadsQuizzes() {
		assertTrue(this.out.toString().contains("Loaded Quiz 'colours' with 2 questions."));
		final YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(this.plugins, "ChatQuiz/language.yml"));
		for (Language lang : Language.values()) {
			assertTrue(language.isSet(lang.getPath()), lang.getPath());
		}
		// The edited message survives the save, which shows loadLanguage fills only missing paths.
		assertEquals("Noted!", language.getString("general.answer-saved"));
		// An unknown quiz name is refused even for an op.
		assertTrue(this.run(0, "Admin /quiz start sky 2 1 10").contains("[Admin] Quiz> Sorry, but there is no quiz with the given name!"));
	}

	@Test
	void quizWithoutArgumentsGivesUsage() {
		final String usage = this.run(0, "Admin /quiz");
		// Five usage lines come back whether a player or the console sends the bare command.
		assertEquals(5, usage.lines().filter(line -> line.startsWith("[Admin] Quiz>")).count());
		assertTrue(usage.contains("/quiz start <quiz> <questions> <seconds> <money>"));
		assertEquals(5, this.run(0, "console /quiz").lines().filter(line -> line.startsWith("[console] Quiz>")).count());
	}

	@Test
	void quizTalliesAndPaysEachCorrectAnswer() {
		// The announcement is expected within one tick of the start command.
		assertTrue(this.run(1, "Admin /quiz start colours 2 1 10").contains("A new quiz event has been initiated with a total number of 2."));
		assertTrue(this.run(20, "Alice /quiz answer " + this.correct(), "Bob /quiz answer " + this.correct()).contains("2/2 have answered the question correctly"));
		// Alice answers both questions right and Bob only the first, so at 10 money per correct
		// answer Alice ends with 20.0 and Bob with 10.0.
		final String end = this.run(20, "Alice /quiz answer " + this.correct(), "Bob /quiz answer Dirt");
		assertTrue(end.contains("1/2 have answered the question correctly"));
		assertTrue(end.contains("[Bob] Sorry, but that answer was not correct"));
		assertTrue(end.contains("The quiz event has ended."));
		assertTrue(end.contains("[Alice] You have answered 2/2 questions"));
		assertTrue(end.contains("[Bob] You have answered 1/2 questions"));
		assertTrue(end.contains("[economy] Alice +20.0, balance 20.0"));
		assertTrue(end.contains("[economy] Bob +10.0, balance 10.0"));
	}

	@Test
	void onlyTheFirstAnswerCountsAndWordsAreRejoined() {
		this.run(1, "Admin /quiz start colours 1 1 10");
		// Four answers but only two Noted! lines: each second answer is ignored, so Bob's late
		// correct answer does not count and the tally is 1/2.
		final String saved = this.run(0, "Alice /quiz answer " + this.correct(), "Alice /quiz answer Dirt", "Bob /quiz answer Dirt", "Bob /quiz answer " + this.correct());
		assertEquals(2, saved.lines().filter(line -> line.endsWith("] Quiz> Noted!")).count());
		assertTrue(saved.contains("[Alice] sound UI_BUTTON_CLICK"));
		final String tally = this.run(20);
		assertTrue(tally.contains("1/2 have answered the question correctly"));
		assertTrue(tally.contains("[Alice] Conguratulations!"));
	}

	@Test
	void disableEndsARunningQuiz() {
		this.run(1, "Admin /quiz start colours 2 1 10");
		this.run(20, "Alice /quiz answer " + this.correct());
		Console.disable();
		// Nothing printed over three seconds after disabling shows no quiz task kept running.
		assertEquals("", this.run(60));
		// The ended quiz leaves no running flag and no points behind.
		assertTrue(this.run(1, "console /quiz start colours 1 1 10").contains("A new quiz event"));
		assertFalse(this.run(20, "Alice /quiz answer Dirt").contains("[economy]"));
	}

	@Test
	void startIsRefused() {
		assertTrue(this.run(0, "Bob /quiz start colours 2 1 10").contains("[Bob] Quiz> Sorry, only admins can start a quiz!"));
		// A non-numeric question count is rejected with a message to the sender.
		assertTrue(this.run(0, "Admin /quiz start colours x 1 10").contains("[Admin] x is not a number!"));
		// Asking for more questions than the quiz holds prints nothing, even after a tick.
		assertEquals("", this.run(1, "Admin /quiz start colours 3 1 10"));
		this.run(0, "Admin /quiz start colours 2 1 10");
		assertEquals("", this.run(0, "Admin /quiz start colours 2 1 10"));
	}
}
