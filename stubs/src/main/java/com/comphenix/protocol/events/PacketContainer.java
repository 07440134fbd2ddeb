// Stand-in for ProtocolLib: a server-info packet and its ping.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.util.List;

public class PacketContainer {
	private final StructureModifier<WrappedServerPing> serverPings;

	/**
	 * Built from one ping, unlike ProtocolLib's packet-type constructor.
	 */
	public PacketContainer(WrappedServerPing ping) {
		serverPings = new StructureModifier<>(List.of(ping));
	}

	public StructureModifier<WrappedServerPing> getServerPings() {
		return serverPings;
	}
}
