// Stand-in for Bukkit's BukkitRunnable: a repeating task on the console server's tick.
package org.bukkit.scheduler;

import host.Console;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long wait;
	private long period;
	private boolean cancelled;

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		this.wait = delay;
		this.period = period;
		Console.TASKS.add(this);
		return this::cancel;
	}

	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * One server tick: runs the task when its ticks have passed. False once it is cancelled.
	 */
	public boolean tick() {
		if (!this.cancelled && --this.wait <= 0) {
			this.wait = this.period;
			this.run();
		}
		return !this.cancelled;
	}
}
