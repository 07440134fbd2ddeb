// Stand-in for ProtocolLib: listener options.
package com.comphenix.protocol.events;

public enum ListenerOptions {
	ASYNC
}
