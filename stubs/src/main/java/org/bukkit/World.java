// Stand-in for the Bukkit API: a world is a folder named after it, where the server runs.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.entity.Player;

public class World {
	public enum Environment { NORMAL }

	final String name;
	final long seed;

	World(String name, long seed){
		this.name = name;
		this.seed = seed;
		getWorldFolder().mkdirs();
	}
	public String getName(){
		return name;
	}
	public File getWorldFolder(){
		return new File(name);
	}
	public Location getSpawnLocation(){
		return new Location(this, 0.5, 64, 0.5);
	}
	public List<Player> getPlayers(){
		List<Player> list = new ArrayList<>();
		for(Player p : Bukkit.getOnlinePlayers()){
			if(p.getWorld() == this) list.add(p);
		}
		return list;
	}
	public long getSeed(){
		return seed;
	}
	/**
	 * Does nothing, unlike Bukkit, which loads the chunk.
	 */
	public void loadChunk(Chunk chunk){
	}
}
