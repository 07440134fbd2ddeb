// Stand-in for ProtocolLib: listener priorities.
package com.comphenix.protocol.events;

public enum ListenerPriority {
	NORMAL
}
