// Stand-in for the Minecraft server: loads the plugin jars in plugins/, routes their commands and server-list pings, reads console lines.
package org.bukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Unlike Bukkit, where Server is an interface, this is a class, and its constructor makes it the
 * server that Bukkit.getServer returns.
 */
public class Server {
	public final PrintStream out;
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final ProtocolManager protocol = new ProtocolManager();
	private final File root;
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Map.Entry<JavaPlugin, Command>> commands = new HashMap<>();

	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar.toURI().toURL());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.console(line.trim())) {
		}
		server.scheduler.stop();
	}

	// Reads plugin.yml at url, creates and enables the main class, registers its commands with their aliases
	public void load(URL url) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { url }, Server.class.getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(root, "plugins" + File.separator + description.getName()), out);
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			Map.Entry<JavaPlugin, Command> handler = Map.entry(plugin, new Command(command.getKey()));
			commands.put(command.getKey().toLowerCase(), handler);
			for (Object alias : (List<?>) command.getValue().getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), handler);
			}
		}
		scheduler.run(plugin::onEnable);
	}

	// One console line: ping, op NAME, NAME: command, command (by the console), stop; false once the server stops
	public boolean console(String line) throws Exception {
		// Stop only ends the read loop in main; unlike Bukkit, no plugin is disabled.
		if (line.equals("stop")) {
			return false;
		}
		// ping is a command of this stub only; it acts out a client's server-list request.
		if (line.equals("ping")) {
			ping();
		}
		else if (line.startsWith("op ")) {
			player(line.substring(3).trim()).op = true;
		}
		else {
			int colon = line.indexOf(':');
			CommandSender sender = colon < 0 ? console : player(line.substring(0, colon).trim());
			String[] words = line.substring(colon + 1).trim().replaceFirst("^/", "").split(" +");
			Map.Entry<JavaPlugin, Command> handler = commands.get(words[0].toLowerCase());
			if (handler == null) {
				out.println("Unknown command: " + words[0]);
			}
			else {
				// The onCommand result is ignored, whereas Bukkit sends the command's usage text
				// from plugin.yml when it is false.
				scheduler.run(() -> handler.getKey().onCommand(sender, handler.getValue(), words[0], Arrays.copyOfRange(words, 1, words.length)));
			}
		}
		return true;
	}

	// A server-list ping: the online players are the sample, the listeners may replace it, the client shows what is left
	private void ping() {
		List<WrappedGameProfile> sample = new ArrayList<>();
		for (String name : players.keySet()) {
			sample.add(new WrappedGameProfile(name, name));
		}
		WrappedServerPing ping = new WrappedServerPing(sample);
		protocol.sending(PacketType.Status.Server.OUT_SERVER_INFO, new PacketEvent(new PacketContainer(ping)));
		for (WrappedGameProfile profile : ping.getPlayers()) {
			out.println(profile.getName());
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}
}
