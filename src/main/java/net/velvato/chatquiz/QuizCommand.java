/*
 * Handles the quiz command in two forms. The start form checks permission and the numeric
 * arguments, looks up the named quiz and hands it to the quiz manager. The answer form is what a
 * click on a broadcast answer runs, and it passes the rejoined answer text to the manager. Every
 * other argument pattern except the empty one returns true with no message.
 */
package net.velvato.chatquiz;

import net.velvato.api.util.UtilMath;
import net.velvato.chatquiz.data.QuizData;
import net.velvato.chatquiz.language.Language;
import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QuizCommand implements CommandExecutor {

	private ChatQuiz plugin;

	public QuizCommand(ChatQuiz instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// With no arguments the usage lines go to any sender, including the console.
		if (args.length == 0) {
			sender.sendMessage(Language.TITLE.toChatString() + ChatColor.GRAY + "To start a Quiz please use /quiz start <quiz> <questions> <seconds> <money>");
			sender.sendMessage(Language.TITLE.toChatString() + ChatColor.GRAY + "<quiz> = The name of the quiz.");
			sender.sendMessage(Language.TITLE.toChatString() + ChatColor.GRAY + "<questions> = Total number of questions.");
			sender.sendMessage(Language.TITLE.toChatString() + ChatColor.GRAY + "<seconds> = Time in seconds to answer (10-20 is a good value).");
			sender.sendMessage(Language.TITLE.toChatString() + ChatColor.GRAY + "<money> = Money for each correct answered question.");
			return true;
		}

		// start <quiz> <questions> <seconds> <money>
		if (args.length == 5 && args[0].equalsIgnoreCase("start")) {

			if (!sender.hasPermission("quiz.start")) {
				sender.sendMessage(Language.ERROR_PERMISSION.toChatString());
				return true;
			}

			// Each numeric argument is checked in turn and the first failing one is named in the
			// error; parsing waits until all three pass.
			if (!UtilMath.isInt(args[2])) {
				sender.sendMessage(ChatColor.RED + args[2] + " is not a number!");
				return true;
			}

			if (!UtilMath.isInt(args[3])) {
				sender.sendMessage(ChatColor.RED + args[3] + " is not a number!");
				return true;
			}

			if (!UtilMath.isInt(args[4])) {
				sender.sendMessage(ChatColor.RED + args[4] + " is not a number!");
				return true;
			}

			final int questions = Integer.parseInt(args[2]);
			final int seconds = Integer.parseInt(args[3]);
			final int money = Integer.parseInt(args[4]);
			
			
			QuizData data = plugin.getQuiz(args[1]);
			if (data == null) {
				sender.sendMessage(Language.ERROR_NO_QUIZ.toChatString());
				return true;
			}
			// start refuses and returns false while another quiz is running or the quiz holds fewer
			// questions than asked for, and then nothing is broadcast.
			if (this.plugin.getQuizManager().start(data, questions, seconds, money)) {
				// The start message is broadcast without the title prefix, with the question count
				// and per-question money filled in.
				Bukkit.broadcastMessage(Language.QUIZ_START.toString().replaceAll("%total%", String.valueOf(questions)).replaceAll("%money%", String.valueOf(money)));
			}
			
		}
		
		// Only players can answer, because answers are stored per player; the server splits the
		// clicked command's answer text on spaces into args.
		if (args.length >= 2 && args[0].equalsIgnoreCase("answer") && sender instanceof Player) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < args.length; i++) {
				sb.append(args[i]).append(" ");
			}
			// chop drops the trailing space left by the loop, so args New, York become "New York "
			// and then "New York", which matches the broadcast answer text.
			String s = StringUtils.chop(sb.toString());
			plugin.getQuizManager().addPlayerEntry((Player) sender, s);
			return true;
		}
		
		
		
		return true;
	}

}
