/*
 * Plugin entry point whose onEnable builds shared state in a fixed order: messages, then quizzes,
 * then the QuizManager, the /quiz executor and the economy. The static instance is set before any
 * of that, and the economy is null when no Economy provider is registered.
 */
package net.velvato.chatquiz;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;
import net.velvato.chatquiz.data.QuizData;
import net.velvato.chatquiz.language.Language;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the language file and every quiz/<name>.yml, binds /quiz and takes the economy from the
 * server. A server stop ends a running quiz.
 */
public class ChatQuiz extends JavaPlugin {

	private static ChatQuiz instance;

	/**
	 * Keyed by file name minus .yml and filled only by loadQuizzes; an unknown name gives null
	 * from getQuiz.
	 */
	private HashMap<String, QuizData> quizzes = new HashMap<>();
	private QuizManager quizManager;
	private Economy economy;

	@Override
	public void onEnable() {
		instance = this;
		this.loadLanguage();
		this.loadQuizzes();
		this.quizManager = new QuizManager();
		this.getCommand("quiz").setExecutor(new QuizCommand(this));
		this.economy = Bukkit.getServicesManager().load(Economy.class);
	}

	@Override
	public void onDisable() {
		// quizManager is set only in onEnable, so this needs onEnable to have got that far.
		this.getQuizManager().forceEnd();
	}

	// Adds each absent message with its default; a value edited in the file stays.
	private void loadLanguage() {
		final File file = new File(this.getDataFolder(), "language.yml");
		final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		for (Language lang : Language.values()) {
			if (!config.isSet(lang.getPath())) {
				config.set(lang.getPath(), lang.getDefault());
			}
		}
		try {
			config.save(file);
		} catch (IOException e) {
			Bukkit.getLogger().severe("Could not save " + file + ": " + e.getMessage());
		}
		// Handed over even if saving failed, so the defaults still apply for this run.
		Language.setFile(config);
	}

	private void loadQuizzes() {
		final File folder = new File(this.getDataFolder(), "quiz");
		// Creating the folder first keeps listFiles from returning null because the folder is
		// missing on a first start.
		folder.mkdirs();
		for (File file : folder.listFiles()) {
			String name = file.getName();
			if (name.endsWith(".yml")) {
				// Strips the four characters of .yml, so colours.yml becomes the quiz name
				// colours.
				name = name.substring(0, name.length() - 4);
				this.quizzes.put(name, new QuizData(name));
			}
		}
	}

	public static ChatQuiz getInstance() {
		return instance;
	}

	public QuizManager getQuizManager() {
		return this.quizManager;
	}

	public QuizData getQuiz(String name) {
		return this.quizzes.get(name);
	}

	public Economy getEconomy() {
		return this.economy;
	}
}
