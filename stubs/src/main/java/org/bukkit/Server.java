// Stand-in for a Minecraft server: a console server that loads the plug-in named by plugin.yml
// and reads lines from standard input: join NAME [PERMISSION...] | quit NAME | NAME /LABEL ARG...
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	final PluginManager pluginManager = new PluginManager();
	final Map<String, Location> lastLocations = new HashMap<>();

	public PluginManager getPluginManager(){
		return pluginManager;
	}
	public void quit(Player p){
		pluginManager.callEvent(new PlayerQuitEvent(p));
		lastLocations.put(p.getName(), p.getLocation());
		Bukkit.players.remove(p.getName().toLowerCase());
	}
	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		Bukkit.worlds.clear();
		Bukkit.players.clear();
		Bukkit.createWorld(new WorldCreator("world"));
		PluginDescriptionFile pdf = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(pdf.getMain()).getConstructor().newInstance();
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			String[] w = line.trim().split("\\s+");
			Player p = Bukkit.getPlayer(w.length > 1 && w[1].startsWith("/") ? w[0] : w[w.length - 1]);
			// Joining under a name already online replaces that player with no quit event; a real
			// server disconnects the earlier session first.
			if(w[0].equals("join") && w.length > 1){
				Location l = server.lastLocations.get(w[1]);
				if(l == null || !Bukkit.worlds.contains(l.getWorld())) l = Bukkit.worlds.get(0).getSpawnLocation();
				p = new Player(w[1], l, Arrays.asList(w).subList(2, w.length));
				Bukkit.players.put(w[1].toLowerCase(), p);
				server.pluginManager.callEvent(new PlayerJoinEvent(p));
			} else if(w[0].equals("quit") && w.length == 2 && p != null){
				server.quit(p);
			} else if(w.length > 1 && w[1].startsWith("/") && p != null){
				String label = w[1].substring(1);
				if(pdf.getCommands().containsKey(label)){
					// The return value is ignored; Bukkit shows the plugin.yml usage when
					// onCommand returns false.
					plugin.onCommand(p, new Command(), label, Arrays.copyOfRange(w, 2, w.length));
				} else {
					p.sendMessage("Unknown command");
				}
			} else if(!line.isBlank()){
				System.out.println("Lines: join NAME [PERMISSION...] | quit NAME | NAME /LABEL ARG... (NAME online)");
			}
		}
		plugin.onDisable();
	}
}
