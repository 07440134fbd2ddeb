// Stand-in for ProtocolLib: the registered packet listeners, handed each packet of their types that the server sends.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProtocolManager {
	private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
	}

	public void sending(PacketType type, PacketEvent event) {
		for (PacketAdapter listener : listeners) {
			if (listener.types.contains(type)) {
				listener.onPacketSending(event);
			}
		}
	}
}
