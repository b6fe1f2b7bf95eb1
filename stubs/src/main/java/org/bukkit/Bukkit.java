// Stand-in for the Bukkit API: the console server's worlds and online players.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;
	static final List<World> worlds = new ArrayList<>();
	static final Map<String, Player> players = new LinkedHashMap<>();

	public static Server getServer(){
		return server;
	}
	public static Collection<Player> getOnlinePlayers(){
		return new ArrayList<>(players.values());
	}
	public static World getWorld(String name){
		for(World w : worlds){
			if(w.getName().equals(name)) return w;
		}
		return null;
	}
	public static List<World> getWorlds(){
		return new ArrayList<>(worlds);
	}
	public static World createWorld(WorldCreator creator){
		World w = getWorld(creator.name);
		if(w == null){
			w = new World(creator.name, creator.seed != null ? creator.seed : new Random().nextLong());
			worlds.add(w);
		}
		return w;
	}
	/**
	 * Ignores save and unloads even a world with players in it; Bukkit returns false while players
	 * remain.
	 */
	public static boolean unloadWorld(String name, boolean save){
		World w = getWorld(name);
		return w != null && w != worlds.get(0) && worlds.remove(w);
	}
	public static Player getPlayer(String name){
		return players.get(name.toLowerCase());
	}
}
