/*
 * Loads one named quiz from quiz/<name>.yml in the plugin's data folder and hands out random
 * selections of its questions in which no question repeats.
 */
package net.velvato.chatquiz.data;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.velvato.chatquiz.ChatQuiz;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class QuizData {

	private final String name;

	private List<QuestionData> questions = Lists.newArrayList();

	public QuizData(String name) {
		this.name = name;

		final File quizconfig = new File(ChatQuiz.getInstance().getDataFolder() + File.separator + "quiz", name + ".yml");

		// A missing file leaves the question list empty, so a later request for one or more
		// questions returns null and the start is refused.
		if (!quizconfig.exists()) {
			Bukkit.getLogger().severe("There is no quiz configuration for quiz: " + name);
			return;
		}

		final YamlConfiguration config = YamlConfiguration.loadConfiguration(quizconfig);

		final ConfigurationSection section = config.getConfigurationSection("quiz");
		// Each direct child of the quiz section is one question read from its question, answers
		// and correct keys; the child key names themselves are not stored.
		for (String key : section.getKeys(false)) {
			ConfigurationSection entry = section.getConfigurationSection(key);

			questions.add(new QuestionData(entry.getString("question"), entry.getStringList("answers"), entry.getString("correct")));
		}
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Loaded Quiz '" + name + "' with " + questions.size() + " questions.");
	}

	public int getTotalQuestions() {
		return this.questions.size();
	}

	// Picks the given amount of questions in random order
	public List<QuestionData> getQuestions(int amount) {
		if (amount > this.getTotalQuestions()) {
			return null;
		}

		// Shuffling the index list means no question repeats: with 5 questions and amount 3,
		// indices shuffled to 3,0,4,1,2 give questions 3, 0 and 4.
		final List<Integer> numbers = IntStream.range(0, this.getTotalQuestions()).boxed().collect(Collectors.toList());
		Collections.shuffle(numbers);

		final List<QuestionData> toReturn = Lists.newArrayList();
		// Negative amounts are clamped to 0 because Stream.limit throws on a negative size, so
		// they yield an empty list.
		numbers.stream().limit(Math.max(amount, 0)).forEach(id -> toReturn.add(this.questions.get(id)));

		return toReturn;
	}

	public String getName() {
		return name;
	}

}
