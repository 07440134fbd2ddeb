// Stand-in for ProtocolLib: a packet listener for the given packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
	public final List<PacketType> types = new ArrayList<>();

	public PacketAdapter(Plugin plugin, ListenerPriority priority, Iterable<? extends PacketType> types, ListenerOptions... options) {
		// Priority, options ignored, unlike ProtocolLib.
		types.forEach(this.types::add);
	}

	public void onPacketSending(PacketEvent event) {
	}
}
