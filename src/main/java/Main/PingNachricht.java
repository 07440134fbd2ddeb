/*
 * Runs a server plugin that replaces the hover player list of the server-list ping with configured
 * lines. It also offers a /PingNachricht command for help, language switching and version checks.
 * onEnable writes default settings once, guarded by a marker file, then builds the shared message
 * list from the config, and only after that registers an asynchronous packet listener that reads
 * the list for each outgoing status response. The command handler and the startup log pick their
 * text by comparing the stored PingNachricht.Language value against de, en and pt-br. The language
 * subcommand rewrites that same key, so later replies switch language at once. Version information
 * comes from the UpdateChecker created in onEnable, which Bukkit runs before any command arrives.
 */
package Main;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerOptions;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class: Bukkit calls onEnable at startup and onCommand for each command sent to this
 * plugin.
 */
public class PingNachricht extends JavaPlugin {
/**
 * Holds the plugin itself so the nested Runnable bodies can pass it to the scheduler, since inside
 * an anonymous class this refers to that class.
 */
public Plugin plugin = this;
/**
 * Assigned from getLogger() in onEnable and stays null until then.
 */
protected Logger log;
/**
 * Created in onEnable and read in two places: the update block at the end of onEnable and the
 * check subcommand.
 */
protected UpdateChecker updateChecker;
/**
 * Lines shown as the hover player list. They are added only in onEnable, before the packet
 * listener exists, and afterwards only read from that listener's async thread.
 */
private List<WrappedGameProfile> message = new ArrayList<WrappedGameProfile>();

/**
 * Dispatches on the first argument: none shows help, language lists or sets the language, and
 * check reports the version. Any other first argument sends nothing. Every path returns true, so
 * the server never prints the command's usage text.
 */
public boolean onCommand(CommandSender sender, Command cmd, String label,
		String[] args) {
	// Console and other non-player senders give null, which routes them to the log message at the
	// end instead of chat.
	Player p = sender instanceof Player ? (Player) sender : null;
	// The comparison ignores case, so /pingnachricht also matches. Other command names fall
	// straight to the final return.
	if (cmd.getName().equalsIgnoreCase("PingNachricht")) {
		if (p != null) {
			// Every subcommand, help included, needs this permission. Without it the sender only
			// gets the localized refusal below.
			if (p.hasPermission("pingnachricht.main")) {
				if (args.length == 0) {
					// Each block re-reads the config key. A stored code other than en, de or pt-br
					// matches none of them, so the player receives nothing.
					if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
						p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht");
						p.sendMessage("§7Main Command!");
						p.sendMessage("§7Alias: §b/pn");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht language [shortcut]");
						p.sendMessage("§7Change the language!");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht check");
						p.sendMessage("§7Checks the version!");
						p.sendMessage("");
						return true;
					}
					else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
						p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht");
						p.sendMessage("§7Haupt-Befehl!");
						p.sendMessage("§7Alias: §b/pn");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht language [Abkürzung]");
						p.sendMessage("§7Ändert die Sprache!");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht check");
						p.sendMessage("§7Überprüft die Version!");
						p.sendMessage("");
						return true;
					}
					else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
						p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht");
						p.sendMessage("§7Comandos: §b/pn");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht language [abreviatura]");
						p.sendMessage("§7Alterar o idioma!");
						p.sendMessage("");
						p.sendMessage("§b/PingNachricht check");
						p.sendMessage("§7Verifica a versão!");
						p.sendMessage("");
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("language")) {
					// With no code given, lists the three languages and marks the current one.
					// There is no return here, so control reaches the final return true.
					if (args.length == 1) {
						if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
								p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
								p.sendMessage("");
							p.sendMessage("§7Verfügbare Sprachen:");
							p.sendMessage("");
							p.sendMessage("§a» Deutsch: de [Ausgewählt]");
							p.sendMessage("§7Englisch: en");
							p.sendMessage("§7Portugiesisch: pt-br");
							p.sendMessage("");
							p.sendMessage("§b/pn Language [Abkürzung]");
							p.sendMessage("");
						}
						else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
								p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
								p.sendMessage("");
							p.sendMessage("§7Aviable Languages:");
							p.sendMessage("");
							p.sendMessage("§7German: de");
							p.sendMessage("§a» English: en [Selected]");
							p.sendMessage("§7Portuguese: pt-br");
							p.sendMessage("");
							p.sendMessage("§b/pn Language [Shortcut]");
							p.sendMessage("");
						}
						else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
							p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
							p.sendMessage("");
							p.sendMessage("§7idiomas disponíveis:");
							p.sendMessage("");
							p.sendMessage("§7alemão: de");
							p.sendMessage("§7Inglês: en");
							p.sendMessage("§a» português: pt-br [selecionado]");
							p.sendMessage("");
							p.sendMessage("§b/pn Language [abreviatura]");
							p.sendMessage("");
						}
					}
					else if (args.length >= 2) {
						if (args[1].equalsIgnoreCase("de")) {
							// Stores the lowercase code however it was typed, so /pn language DE
							// saves de, which the equalsIgnoreCase checks elsewhere then match.
							getConfig().set("PingNachricht.Language", "de");
							// Writes the change to disk right away so it survives a restart. The
							// confirmation that follows is already in the newly chosen language.
							saveConfig();
							p.sendMessage("§b§lPingNachricht §7» Sprache geändert zu: §aDeutsch");
							return true;
						}
						else 
						if (args[1].equalsIgnoreCase("en")) {
							getConfig().set("PingNachricht.Language", "en");
							saveConfig();
							p.sendMessage("§b§lPingNachricht §7» Language changed to: §aEnglish");
							return true;
						}
						else 
						if (args[1].equalsIgnoreCase("pt-br")) {
							getConfig().set("PingNachricht.Language", "pt-br");
							saveConfig();
							p.sendMessage("§b§lPingNachricht §7» Idioma alterado para: §aPortuguês");
							return true;
						}
						else {
							
							// An unknown code such as fr leaves the setting unchanged and repeats
							// the language list in the current language.
							if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
								p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
								p.sendMessage("");
								p.sendMessage("§7Verfügbare Sprachen:");
								p.sendMessage("");
								p.sendMessage("§a» Deutsch: de [Ausgewählt]");
								p.sendMessage("§7Englisch: en");
								p.sendMessage("§7Portugiesisch: pt-br");
								p.sendMessage("");
								p.sendMessage("§b/pn Language [Abkürzung]");
								p.sendMessage("");
							}
							else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
								p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
								p.sendMessage("");
								p.sendMessage("§7Aviable Languages:");
								p.sendMessage("");
								p.sendMessage("§7German: de");
								p.sendMessage("§a» English: en [Selected]");
								p.sendMessage("§7Portuguese: pt-br");
								p.sendMessage("");
								p.sendMessage("§b/pn Language [Shortcut]");
								p.sendMessage("");
							}
							else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
								p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
								p.sendMessage("");
								p.sendMessage("§7idiomas disponíveis:");
								p.sendMessage("");
								p.sendMessage("§7alemão: de");
								p.sendMessage("§7Inglês: en");
								p.sendMessage("§a» português: pt-br [selecionado]");
								p.sendMessage("");
								p.sendMessage("§b/pn Language [abreviatura]");
								p.sendMessage("");
							}
						}
					}
				}
				else if (args[0].equalsIgnoreCase("check")) {
					// Both outcomes play the same staged sequence of messages. Only the final
					// block differs: it either shows the versions and link or says no update
					// exists.
					if (updateChecker.updateNeedet()) {
						if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
							p.sendMessage("§b§lPingNachricht §7» Starte die Matrix...");
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		
								public void run() {
									p.sendMessage("§b§lPingNachricht §7» Fluxkompensator fluktuiert...");
									// Passes the plugin field because this here would be the
									// enclosing Runnable, not the plugin.
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		
										public void run() {
											p.sendMessage("");
											p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
											p.sendMessage("");
											p.sendMessage("§7Eine neue Vesrion ist verfügbar!");
											p.sendMessage("");
											// The own version comes from the plugin description.
											// The new version and the link come from updateChecker
											// when this task runs, not when the command was typed.
											p.sendMessage("§7Eigene Version: §6" + plugin.getDescription().getVersion());
											p.sendMessage("§7Neue Version: §6" + updateChecker.getVersion());
											p.sendMessage("");
											p.sendMessage("§7Link:");
											p.sendMessage("§3" + updateChecker.getlink());
											p.sendMessage("");
										}
		
									}, 40L);
								}
		
							}, 40L);
							// Returns as soon as the first task is scheduled; the delayed messages
							// follow on their own.
							return true;
						}
						else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
							p.sendMessage("§b§lPingNachricht §7» Starting the matrix...");
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		
								public void run() {
									p.sendMessage("§b§lPingNachricht §7» Fluxkompensator fluctuates...");
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		
										public void run() {
											p.sendMessage("");
											p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
											p.sendMessage("");
											p.sendMessage("§7A new version is aviable!");
											p.sendMessage("");
											p.sendMessage("§7Own Version: §6" + plugin.getDescription().getVersion());
											p.sendMessage("§7New Version: §6" + updateChecker.getVersion());
											p.sendMessage("");
											p.sendMessage("§7Link:");
											p.sendMessage("§3" + updateChecker.getlink());
											p.sendMessage("");
										}
		
									}, 40L);
								}
		
							}, 40L);
							return true;
						}
						else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
						p.sendMessage("§b§lPingNachricht §7» Comece a matrix...");
						Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		
							public void run() {
								p.sendMessage("§b§lPingNachricht §7» Fluxkompensator flutua...");
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		
									public void run() {
										p.sendMessage("");
										p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
										p.sendMessage("");
										p.sendMessage("§7Uma nova versão está disponível!");
										p.sendMessage("");
										p.sendMessage("§7Versão antiga: §6" + plugin.getDescription().getVersion());
										p.sendMessage("§7Nova versão: §6" + updateChecker.getVersion());
										p.sendMessage("");
										p.sendMessage("§7Detalhes da nova versão:");
										p.sendMessage("§3" + updateChecker.getlink());
										p.sendMessage("");
									}
		
								}, 40L);
							}
		
						}, 40L);
						return true;
						}
					}
					else {
						if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
							p.sendMessage("§b§lPingNachricht §7» Starte die Matrix...");
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		
								public void run() {
									p.sendMessage("§b§lPingNachricht §7» Fluxkompensator fluktuiert...");
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		
										public void run() {
											p.sendMessage("");
											p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
											p.sendMessage("");
											p.sendMessage("§7Es ist keine neue Version verfügbar...");
											p.sendMessage("");
										}
		
									}, 40L);
								}
		
							}, 40L);
							return true;
						}
						else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
							p.sendMessage("§b§lPingNachricht §7» Starting the matrix...");
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		
								public void run() {
									p.sendMessage("§b§lPingNachricht §7» Fluxkompensator fluctuates...");
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		
										public void run() {
											p.sendMessage("");
											p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
											p.sendMessage("");
											p.sendMessage("§7There is no new Version aviable...");
											p.sendMessage("");
										}
		
									}, 40L);
								}
		
							}, 40L);
							return true;
						}
						else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
						p.sendMessage("§b§lPingNachricht §7» Comece a matrix...");
						Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		
							public void run() {
								p.sendMessage("§b§lPingNachricht §7» Fluxkompensator flutua...");
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		
									public void run() {
										p.sendMessage("");
										p.sendMessage("§7§m----------{§r §b§lPingNachricht §7§m}----------");
										p.sendMessage("");
										p.sendMessage("§7Não nenhuma nova versão disponível...");
										p.sendMessage("");
									}
		
								}, 40L);
							}
		
						}, 40L);
						return true;
						}
					}
				}
			}
			else {
				// The refusal text follows the configured language, like every other reply.
				if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
					p.sendMessage("§b§lPingNachricht §7» §4No Permissions!");
					p.sendMessage("");
					return true;
				}
				else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
					p.sendMessage("§b§lPingNachricht §7» §4Keine Permissions!");
					p.sendMessage("");
					return true;
				}
				else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
					p.sendMessage("§b§lPingNachricht §7» §4nenhuma permissão!");
					p.sendMessage("");
					return true;
				}
			}
		}
		else 
		if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
			log.info("» Der Befehl '/PingNachricht' ist nur für Spieler!");
		}
		else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
			log.info("» The command '/PingNachricht' is only for players!");
		}
		else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
			log.info("» Este comando '/PingNachricht' é apenas para jogadores!");
		}
	}
	// Shared exit for console senders, language listings, unmatched arguments, unknown stored
	// languages and other command names.
	return true;
}

/**
 * Order matters here. log and updateChecker must exist before commands can use them, and message
 * must be filled before the packet listener is added.
 */
public void onEnable() {
	this.log = getLogger();
	// Built before the config is touched. Its results are read only in the update block at the end
	// of this method and in the check subcommand.
	this.updateChecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/pingnachricht/files.rss");
			// RESET.FILE marks that the default config has already been written once
			File f = new File(getDataFolder() + File.separator + "RESET.FILE");
			// Defaults are applied only when the marker is absent, so on later starts the values
			// an admin has edited in config.yml are kept.
			if (!f.exists()) {
				try {
					// These set calls overwrite whatever is already in memory. The marker file
					// stops that from happening again on each start.
					getConfig().set("PingNachricht.Auto-Updater", true);
					getConfig().set("PingNachricht.Language", "en");
					// The default hover lines use section-sign colour codes directly. Lines an
					// admin adds may use & instead, which is translated below.
					getConfig().set("PingNachricht.PlayerCountMessage", Arrays.asList("§3§m------------------------", "§7§lWillkommen!", "§3§m------------------------"));
					// The data folder may not exist on first run, and createNewFile throws
					// IOException when the parent directory is missing.
					getDataFolder().mkdirs();
					f.createNewFile();
				} catch (IOException e) {
					// A failed marker write is only printed. Startup continues, and because the
					// marker is still absent, the defaults are applied again on the next start.
					e.printStackTrace();
				}
			}
			// Runs on every start and writes the in-memory config, including the defaults on first
			// run, back to disk.
			saveConfig();
			// getStringList yields an empty list when the key is missing, which leaves message
			// empty.
			for (String str : getConfig().getStringList("PingNachricht.PlayerCountMessage")) {
				// Each line becomes a profile whose name is the coloured text, so &7Hi turns into
				// §7Hi. The same id string is used for every entry.
				this.message.add(new WrappedGameProfile("1", ChatColor.translateAlternateColorCodes('&', str)));
			}
			// Replace the player list shown on hover in the server list with the configured lines
			ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this, 
					ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO), 
					ListenerOptions.ASYNC) {
				// Runs off the main thread because of ListenerOptions.ASYNC. It only reads
				// message, which nothing changes after onEnable.
				public void onPacketSending(PacketEvent event) {
					// Reads the first ServerPing of the outgoing packet and changes only its
					// player sample.
					event.getPacket().getServerPings().read(0).setPlayers(PingNachricht.this.message);
				}
			});
	// Nothing is logged when no update is reported. Otherwise the Auto-Updater setting decides
	// between printing the new version and a notice that checking is off.
	if (updateChecker.updateNeedet()) {
		if (getConfig().getBoolean("PingNachricht.Auto-Updater")) {
			// The console banner uses the same language selection as the chat replies. An unknown
			// stored code logs nothing.
			if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
				log.info("");
				log.info("==============================================");
				log.info("");
				log.info("A new version is aviable!");
				log.info("");
				log.info("Own Version: " + getDescription().getVersion());
				log.info("New Version: " + updateChecker.getVersion());
				log.info("");
				log.info("Link:");
				log.info(updateChecker.getlink());
				log.info("==============================================");
				log.info("");
			}
			else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
				log.info("");
				log.info("==============================================");
				log.info("");
				log.info("Eine neue Version ist verfuegbar!");
				log.info("");
				log.info("Eigene Version: " + getDescription().getVersion());
				log.info("Neue Version: " + updateChecker.getVersion());
				log.info("");
				log.info("Link:");
				log.info(updateChecker.getlink());
				log.info("==============================================");
				log.info("");
			}
			else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
				log.info("");
				log.info("==============================================");
				log.info("");
				log.info("Uma nova versão está disponível!");
				log.info("");
				log.info("Versão antiga: " + getDescription().getVersion());
				log.info("Nova versão: " + updateChecker.getVersion());
				log.info("");
				log.info("Detalhes da nova versão:");
				log.info(updateChecker.getlink());
				log.info("==============================================");
				log.info("");
			}
		}
		else {
			// With Auto-Updater false and an update available, logs that the version check was
			// cancelled, in the configured language.
			if (getConfig().getBoolean("PingNachricht.Auto-Updater") == false) {
				if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("en")) {
					log.info("");
					log.info("==============================================");
					log.info("");
					log.info("Auto-Updater set to 'false'.");
					log.info("Checking of the version canceled!");
					log.info("");
					log.info("==============================================");
					log.info("");
				}
				else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("de")) {
					log.info("");
					log.info("==============================================");
					log.info("");
					log.info("Auto-Updater ist auf 'false'.");
					log.info("Ueberpruefen der Version abgebrochen!");
					log.info("");
					log.info("==============================================");
					log.info("");
				}
				else if (getConfig().getString("PingNachricht.Language").equalsIgnoreCase("pt-br")) {
					log.info("");
					log.info("==============================================");
					log.info("");
					log.info("Auto-Updater mudado para 'false'.");
					log.info("Verificação de versão desabilitado!");
					log.info("");
					log.info("==============================================");
					log.info("");
				}
			}
		}
	}
}
}
