// Stand-in for ProtocolLib: a player's profile, as the server list shows it.
package com.comphenix.protocol.wrappers;

public class WrappedGameProfile {
	private final String name;

	public WrappedGameProfile(String id, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
