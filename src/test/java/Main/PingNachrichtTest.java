/*
 * Runs the plugin end to end. Each test lets the plugin write config.yml in a temporary folder, or
 * writes it itself, then loads target/classes into a new Server, types console lines and checks
 * the printed text. feed() sets the newest version the update check finds. start and run clear the
 * shared output buffer first, so assertions see only what followed, and await waits for replies
 * that arrive later.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import devbukkit.FeedServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test runs the plugin as the stand-in server loads it, with the feed served on 127.0.0.1 through the JVM's HTTP proxy
class PingNachrichtTest {
/**
 * Shared by all tests: one feed server for the class, whose file each test rewrites.
 */
static Path feedFile;
static HttpServer feed;
@TempDir
Path dir;
ByteArrayOutputStream output = new ByteArrayOutputStream();
Server server;

@BeforeAll
static void startFeed() throws Exception {
	feedFile = Files.createTempFile("feed", ".xml");
	feed = FeedServer.start(feedFile, 0);
}

@BeforeEach
void proxy() throws Exception {
	// Every plain-http request the plugin makes goes through this proxy, and the feed server
	// answers any path with feedFile, so the host in the URL does not matter.
	System.setProperty("http.proxyHost", "127.0.0.1");
	System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
	// Sets the newest version to 1.0, which the check test shows is the plugin's own version, so
	// no update is found unless a test changes it.
	feed("1.0");
}

/**
 * UpdateChecker reads only the first item, so the 0.9 item must be ignored.
 */
static void feed(String newest) throws Exception {
	Files.writeString(feedFile, "<rss><channel><title>Files</title><item><title>PingNachricht v" + newest
			+ "</title><link>http://dev.bukkit.org/files/" + newest + "</link></item>"
			+ "<item><title>PingNachricht v0.9</title><link>http://dev.bukkit.org/files/0.9</link></item></channel></rss>");
}

// A config.yml that a user edited, kept since RESET.FILE is there
void config(String language, String autoUpdater, String lines) throws Exception {
	Path folder = Files.createDirectories(dir.resolve("plugins/PingNachricht"));
	// Files.createFile fails if the marker already exists, so call this at most once per test and
	// before start().
	Files.createFile(folder.resolve("RESET.FILE"));
	Files.writeString(folder.resolve("config.yml"), "PingNachricht:\n  Auto-Updater: " + autoUpdater
			+ "\n  Language: " + language + "\n  PlayerCountMessage: " + lines + "\n");
}

void start() throws Exception {
	// Clearing first leaves only what loading printed, and the feed tests count those lines.
	output.reset();
	server = new Server(dir.toFile(), new PrintStream(output, true, "UTF-8"));
	// Loads the compiled classes folder, so the plugin and its plugin.yml must be built before the
	// tests run.
	server.load(Path.of("target/classes").toUri().toURL());
}

String run(String line) throws Exception {
	output.reset();
	// console waits on the scheduler for the command, so its direct replies are already printed
	// when it returns.
	server.console(line);
	return output();
}

String output() {
	return output.toString(StandardCharsets.UTF_8);
}

String await(String text) throws Exception {
	// Tries up to 100 times at 100 ms, about ten seconds in all.
	for (int i = 0; i < 100 && !output().contains(text); i++) {
		Thread.sleep(100);
	}
	assertTrue(output().contains(text), output());
	return output();
}

@Test
void firstStartWritesDefaultsAndALaterStartKeepsTheEditedConfig() throws Exception {
	start();
	Path folder = dir.resolve("plugins/PingNachricht");
	assertTrue(Files.exists(folder.resolve("RESET.FILE")));
	String config = Files.readString(folder.resolve("config.yml"));
	assertTrue(config.contains("Auto-Updater: true") && config.contains("Language: en")
			&& config.contains("- §3§m------------------------\n  - §7§lWillkommen!\n  - §3§m------------------------"), config);
	// On the second start RESET.FILE is present, so this edit must be kept and not replaced by
	// defaults.
	Files.writeString(folder.resolve("config.yml"), config.replace("Willkommen!", "Hallo!"));
	start();
	assertTrue(run("ping").contains("§7§lHallo!"), output());
}

@Test
void pingShowsTheConfiguredLinesWithColourCodes() throws Exception {
	config("en", "true", "['&3Erste', '&l&7Zweite', 'x&zy']");
	start();
	server.console("op alex");
	// '&l&7Zweite' becomes '§l§7Zweite', while 'z' is no colour code, so 'x&zy' stays as it is.
	assertTrue(run("ping").equals("§3Erste\n§l§7Zweite\nx&zy\n"), output());
}

@Test
void helpByCommandAndAlias() throws Exception {
	start();
	server.console("op alex");
	// The slash is dropped and names match in any case, so /PingNachricht and its alias pn reach
	// the same command.
	assertTrue(run("alex: /PingNachricht").contains("[alex] §7Change the language!"), output());
	assertTrue(run("alex: pn").contains("[alex] §7Change the language!"), output());
}

@Test
void languageIsListedSwitchedAndSaved() throws Exception {
	start();
	server.console("op alex");
	assertTrue(run("alex: pn language").contains("[alex] §a» English: en [Selected]"), output());
	assertTrue(run("alex: pn language pt-br").contains("Idioma alterado para: §aPortuguês"), output());
	assertTrue(Files.readString(dir.resolve("plugins/PingNachricht/config.yml")).contains("Language: pt-br"));
	// An unknown code changes nothing: pt-br stays selected and the list is shown in Portuguese.
	assertTrue(run("alex: pn language xx").contains("[alex] §a» português: pt-br [selecionado]"), output());
	assertTrue(run("alex: pn").contains("[alex] §7Alterar o idioma!"), output());
}

@Test
void checkTellsTheNewVersionOrThatThereIsNone() throws Exception {
	start();
	server.console("op alex");
	feed("1.1");
	// The result must not appear while the command runs; it comes later.
	assertFalse(run("alex: pn check").contains("fluctuates"), output());
	assertTrue(output().contains("[alex] §b§lPingNachricht §7» Starting the matrix..."), output());
	// When "fluctuates" appears, the version lines must not have been printed yet.
	assertFalse(await("fluctuates").contains("New Version"), output());
	String check = await("§3http://dev.bukkit.org/files/1.1");
	assertTrue(check.contains("[alex] §7Own Version: §61.0\n[alex] §7New Version: §61.1"), check);
	feed("1.0");
	run("alex: pn check");
	await("[alex] §7There is no new Version aviable...");
}

@Test
void aPlayerWhoIsNotAnOperatorHasNoPermission() throws Exception {
	config("de", "true", "[]");
	start();
	assertTrue(run("bob: pn").equals("[bob] §b§lPingNachricht §7» §4Keine Permissions!\n[bob] \n"), output());
}

@Test
void theConsoleIsToldTheCommandIsForPlayers() throws Exception {
	start();
	assertTrue(run("pn").contains("INFO: [PingNachricht] » The command '/PingNachricht' is only for players!"), output());
}

@Test
void checkAtStartFollowsAutoUpdater() throws Exception {
	feed("1.1");
	start();
	assertTrue(output().contains("A new version is aviable!\n") && output().contains("New Version: 1.1\n"), output());
	Files.writeString(dir.resolve("plugins/PingNachricht/config.yml"), "PingNachricht:\n  Auto-Updater: false\n  Language: en\n");
	start();
	assertTrue(output().contains("Auto-Updater set to 'false'.") && !output().contains("aviable"), output());
	feed("1.0");
	start();
	assertFalse(output().contains("Auto-Updater") || output().contains("aviable"), output());
}

@Test
void aFeedThatCannotBeReadOrReachedGivesOneWarningAndThePluginStillStarts() throws Exception {
	Files.writeString(feedFile, "<rss><channel>");
	start();
	assertTrue(output().startsWith("WARNING: [PingNachricht] The update feed could not be read") && output().split("\n").length == 1, output());
	Files.writeString(feedFile, "<rss><channel></channel></rss>");
	start();
	assertTrue(output().startsWith("WARNING: [PingNachricht] The update feed could not be read"), output());
	// Nothing is expected to listen on port 1, so the connection itself fails.
	System.setProperty("http.proxyPort", "1");
	start();
	assertTrue(output().startsWith("WARNING: [PingNachricht] The update feed could not be read"), output());
	server.console("op alex");
	assertTrue(run("alex: pn check").contains("Starting the matrix"), output());
	assertTrue(run("ping").contains("Willkommen!"), output());
}
}
