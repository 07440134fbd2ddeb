// Stand-in for ProtocolLib: the server-list ping, with the players shown on hover.
package com.comphenix.protocol.wrappers;

import java.util.ArrayList;
import java.util.List;

public class WrappedServerPing {
	private List<WrappedGameProfile> players;

	public WrappedServerPing(List<WrappedGameProfile> players) {
		this.players = players;
	}

	public List<WrappedGameProfile> getPlayers() {
		return players;
	}

	public void setPlayers(Iterable<? extends WrappedGameProfile> profiles) {
		players = new ArrayList<>();
		profiles.forEach(players::add);
	}
}
