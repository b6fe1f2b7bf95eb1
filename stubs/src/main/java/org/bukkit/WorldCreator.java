// Stand-in for the Bukkit API.
package org.bukkit;

public class WorldCreator {
	final String name;
	Long seed;

	public WorldCreator(String name){
		this.name = name;
	}
	/**
	 * Ignores the environment, which Bukkit applies to the created world.
	 */
	public WorldCreator environment(World.Environment environment){
		return this;
	}
	public WorldCreator seed(long seed){
		this.seed = seed;
		return this;
	}
}
