// Stand-in for the Bukkit API: the console server has no terrain.
package org.bukkit;

public class Chunk {
}
