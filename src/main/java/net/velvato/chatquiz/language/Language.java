/*
 * Lists each configurable message as a config path plus a default text and resolves it against one
 * shared language YamlConfiguration. A lookup falls back to the default when the path is absent
 * and then turns & color codes into chat colors. setFile must run before any message is read,
 * because toString dereferences the static config.
 */
package net.velvato.chatquiz.language;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Language {

	/**
	 * This default already uses section-sign codes, which the & translation leaves unchanged.
	 */
	TITLE("title-name", "§a§lQuiz>§r"),
	
	ANSWER_SAVED("general.answer-saved", "&6Your answer has been saved."),
	ANSWER_TIP("general.answer-tip", "&7(Click on the correct answer)"),
	ANSWER_HOVER("general.answer-hover", "&bClick to answer"),
	QUIZ_END("general.quiz-end", "&7The quiz event has ended."),
	/**
	 * Callers replace %total% and %money% before broadcasting; a configured text without them
	 * simply shows no numbers.
	 */
	QUIZ_START("general.quiz-start", "&7A new quiz event has been initiated with a total number of %total%. For each correctly answered question you'll receive %money%. Click on the correct answer in the chat to participate"),
	QUIZ_ENDMESSAGE("general.quiz-endmessage", "&7You have answered &a%correct%&7/&a%total% &7questions"),
	QUIZ_REWARDMESSAGE("general.quiz-rewardmessage", "&7You have been rewarded &6%money% Dollar&7 for your correctly answered questions."),
	QUESTION_TIME("general.question-time", "&7Time is over! &a%correct%&7/&a%total% have answered the question correctly!"),
	QUESTION_CORRECT("general.question-correct", "&aConguratulations! Your answer was correct!"),
	QUESTION_WRONG("general.question-wrong", "&cSorry, but that answer was not correct :("),
	ERROR_NO_QUIZ("general.noQuizError", "&cSorry, but there is no quiz with the given name!"),	
	ERROR_PERMISSION("general.permission", "&cSorry, only admins can start a quiz!");

	private String path;
	private String def;
	/**
	 * Shared by all constants and null until setFile runs.
	 */
	private static YamlConfiguration LANG;

	Language(String path, String def) {
		this.path = path;
		this.def = def;
	}

	public static void setFile(YamlConfiguration config) {
		LANG = config;
	}

	public static YamlConfiguration getFile() {
		return LANG;
	}

	@Override
	public String toString() {
		// TITLE gets a trailing space so the text appended after it stays separated from the
		// prefix.
		if (this == TITLE) {
			return ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def)) + " ";
		}
		return ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def));
	}
	
	/**
	 * Gives the title with its trailing space followed by this message, for lines sent on their
	 * own rather than inside another message.
	 */
	public String toChatString() {
		return TITLE.toString() + ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def));
	}

	public String getDefault() {
		return this.def;
	}

	public String getPath() {
		return this.path;
	}
}
