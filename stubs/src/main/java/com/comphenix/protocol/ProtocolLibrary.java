// Stand-in for ProtocolLib: its packet layer lives in the stand-in server.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {
	public static ProtocolManager getProtocolManager() {
		return Bukkit.getServer().protocol;
	}
}
