/*
 * Holds one quiz question with its answer options and correct answer, and records one chosen
 * answer per player, keyed by player name. Participants and winners are looked up as online
 * players only when asked, so players who have logged off are left out.
 */
package net.velvato.chatquiz.data;

import net.velvato.api.util.UtilPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.velvato.chatquiz.language.Language;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class QuestionData {

	private String question;
	private List<String> answers;
	private String correct;

	/**
	 * Keyed by name, so an entry stays linked to the player after they log out and back in.
	 */
	private HashMap<String, String> players = new HashMap<>();

	public QuestionData(String question, List<String> answers, String correct) {
		this.correct = correct;
		this.answers = answers;
		this.question = question;
	}

	public String getQuestion() {
		return question;
	}

	public List<String> getAnswers() {
		return answers;
	}

	public String getCorrect() {
		return correct;
	}

	/**
	 * Only the first answer counts; later calls return without a sound or a message.
	 */
	public void addPlayerEntry(Player player, String answer) {
		if (this.hasAnswered(player)) {
			return;
		}
		players.put(player.getName(), answer);
		UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK);
		player.sendMessage(Language.ANSWER_SAVED.toChatString());
	}

	/**
	 * Counts every entry, including offline players, so it can exceed getParticipants().size().
	 */
	public int getParticipant() {
		return players.size();
	}

	public HashSet<Player> getParticipants() {
		final HashSet<Player> participants = new HashSet<>();
		for (final String player : this.players.keySet()) {
			final Player p = Bukkit.getPlayer(player);
			if (p != null)
				participants.add(p);
		}
		return participants;
	}

	public boolean hasAnswered(Player player) {
		return this.players.containsKey(player.getName());
	}

	public HashSet<Player> getWinners() {
		final HashSet<Player> winner = new HashSet<>();
		for (final String player : this.players.keySet()) {
			// Exact, case-sensitive match, so "paris" does not win when correct is "Paris".
			if (this.players.get(player).equals(this.correct)) {
				final Player p = Bukkit.getPlayer(player);
				if (p != null)
					winner.add(p);
			}
		}
		return winner;
	}

}
