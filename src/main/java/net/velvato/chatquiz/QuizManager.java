/*
 * Runs one quiz at a time on a repeating scheduler task. On each run the task scores the answers
 * collected for the previous question, clears them and broadcasts the next question with clickable
 * answers. Answers arrive through addPlayerEntry and are kept by player name for the current
 * question only, and getWinners compares them with that question's correct answer. Points build up
 * across questions and are paid through the economy after the last question is scored. isRunning
 * blocks a second start until end or forceEnd clears it.
 */
package net.velvato.chatquiz;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.velvato.api.util.UtilPlayer;
import net.velvato.chatquiz.data.QuestionData;
import net.velvato.chatquiz.data.QuizData;
import net.velvato.chatquiz.language.Language;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class QuizManager {

	/**
	 * Question whose answers are being collected; getWinners compares stored answers against its
	 * correct answer.
	 */
	private QuestionData current;
	/**
	 * Correct-answer count per player over the whole quiz; a player with no correct answer never
	 * gets an entry.
	 */
	private HashMap<Player, Integer> points = new HashMap<>();
	private boolean isRunning = false;

	private BukkitTask task;

	/**
	 * Answer per player name for the current question; emptied each time a new question is
	 * broadcast.
	 */
	private HashMap<String, String> players = new HashMap<>();

	public boolean start(QuizData data, int questions, int seconds, int money) {

		if (isRunning) {
			return false;
		}

		// getQuestions returns null when the quiz holds fewer questions than asked for.
		List<QuestionData> q = data.getQuestions(questions);
		if (q == null) {
			return false;
		}
		isRunning = true;

		// The task first runs after one tick and then every 20 ticks per second of answer time; id
		// is the index of the next question and so also counts questions already shown.
		this.task = new BukkitRunnable() {

			int id = 0;

			@Override
			public void run() {

				// With 3 questions and period T, the run at tick 1 shows question 0, at 1+T scores
				// 0 and shows 1, at 1+2T scores 1 and shows 2, and at 1+3T scores 2 and ends.
				if (id == questions) {
					announceWinners();
					end(questions, money);
					cancel();
					return;
				}

				if (id > 0) {
					announceWinners();
				}

				// Clearing must come after announceWinners, which reads these answers; clearing
				// first would score every question as unanswered.
				players.clear();
				current = q.get(id);
				broadcastQuestion(current);
				id++;
			}

		}.runTaskTimer(ChatQuiz.getInstance(), 1L, 20 * seconds);
		return true;
	}

	public void broadcastQuestion(QuestionData data) {
		this.broadcastEmptyLines(2);
		Bukkit.broadcastMessage(Language.TITLE.toString() + "\u00a7f" + data.getQuestion());
		Bukkit.broadcastMessage(Language.ANSWER_TIP.toString());
		data.getAnswers().forEach(answer -> {
			TextComponent message = new TextComponent("- \u00a7e" + answer);
			// The click runs /quiz answer with the exact answer text, which QuizCommand rejoins
			// and passes to addPlayerEntry.
			message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/quiz answer " + answer));
			message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Language.ANSWER_HOVER.toString()).create()));
			Bukkit.spigot().broadcast(message);
		});
	}

	/**
	 * Stops the task and discards points without paying rewards; stored answers and the current
	 * question are left as they are.
	 */
	public void forceEnd() {
		if (this.isRunning) {
			this.task.cancel();
			this.isRunning = false;
			this.points.clear();
		}
	}

	/**
	 * Each scored player receives reward times their correct count, e.g. reward 50 with 3 correct
	 * deposits 150; players with no correct answer get neither a message nor a deposit.
	 */
	public void end(int totalQuestions, int reward) {
		this.isRunning = false;
		this.broadcastEmptyLines(20);
		Bukkit.broadcastMessage(Language.QUIZ_END.toChatString());

		for (Player cur : this.points.keySet()) {
			cur.sendMessage(Language.QUIZ_ENDMESSAGE.toString().replaceAll("%correct%", String.valueOf(points.get(cur))).replaceAll("%total%", String.valueOf(totalQuestions)));

			int money = (reward * this.points.get(cur));
			ChatQuiz.getInstance().getEconomy().depositPlayer(cur, money);
			cur.sendMessage(Language.QUIZ_REWARDMESSAGE.toString().replaceAll("%money%", String.valueOf(money)));
		}
		this.points.clear();
	}

	public void announceWinners() {
		this.broadcastEmptyLines(13);
		// Both counts include only online players, so an answer from someone who has left counts
		// neither as correct nor as a participant.
		String msg = Language.QUESTION_TIME.toString().replaceAll("%correct%", String.valueOf(this.getWinners().size())).replaceAll("%total%", String.valueOf(this.getParticipants().size()));
		Bukkit.broadcastMessage(msg);

		HashSet<Player> winners = this.getWinners();

		for (Player player : this.getParticipants()) {
			if (winners.contains(player)) {
				player.sendMessage(Language.QUESTION_CORRECT.toString());
				UtilPlayer.playSound(player, Sound.ENTITY_PLAYER_LEVELUP);
				if (this.points.containsKey(player)) {
					int score = this.points.get(player) + 1;
					this.points.put(player, score);
				} else {
					this.points.put(player, 1);
				}
			} else {
				player.sendMessage(Language.QUESTION_WRONG.toString());
				UtilPlayer.playSound(player, Sound.BLOCK_ANVIL_BREAK);
			}
		}
	}

	public boolean isRunning() {
		return this.isRunning;
	}

	public QuestionData getCurrent() {
		return this.current;
	}

	private void broadcastEmptyLines(int amount) {
		for (int i = 0; i < amount; i++) {
			Bukkit.broadcastMessage("");
		}
	}

	public void addPlayerEntry(Player player, String answer) {

		// Only the first answer per question counts; later clicks by the same player are ignored
		// until the next question clears the map.
		if (this.hasAnswered(player)) {
			return;
		}

		this.players.put(player.getName(), answer);
		UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK);
		player.sendMessage(Language.ANSWER_SAVED.toChatString());
	}

	/**
	 * Counts stored answers by name, including players now offline, unlike getParticipants.
	 */
	public int getParticipant() {
		return this.players.size();
	}

	public HashSet<Player> getParticipants() {
		HashSet<Player> participants = new HashSet<>();

		for (String player : this.players.keySet()) {
			Player p = Bukkit.getPlayer(player);
			if (p != null) {
				participants.add(p);
			}
		}

		return participants;
	}

	public boolean hasAnswered(Player player) {
		return this.players.containsKey(player.getName());
	}

	public HashSet<Player> getWinners() {

		HashSet<Player> winner = new HashSet<>();

		for (String player : this.players.keySet()) {
			// The match is exact and case-sensitive, so the configured correct text must equal one
			// listed answer character for character before any click can win.
			if (this.players.get(player).equals(this.current.getCorrect())) {

				Player p = Bukkit.getPlayer(player);

				if (p != null) {
					winner.add(p);
				}
			}
		}
		return winner;
	}
}
