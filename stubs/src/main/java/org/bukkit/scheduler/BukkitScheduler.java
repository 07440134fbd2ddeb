// Stand-in for the Bukkit API: the server's main thread, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Server thread");
		thread.setDaemon(true);
		return thread;
	});
	private int tasks;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
		return ++tasks;
	}

	// Runs the task on the main thread and waits for it
	public void run(Runnable task) throws Exception {
		main.submit(task).get();
	}

	public void stop() {
		main.shutdownNow();
	}
}
