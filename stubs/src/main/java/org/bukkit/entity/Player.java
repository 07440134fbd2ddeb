// Stand-in for the Bukkit API: a player; a permission that no plugin declares is granted to operators.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public boolean op;

	public Player(String name) {
		super(name);
	}

	public boolean hasPermission(String name) {
		return op;
	}
}
