/*
 * Handles player join, quit and teleport events for FriendlyWorlds, which sets fw and mainWorld
 * before registering this listener. The teleport handler checks bans: it reads the banned string
 * from PrivateWorldData.yml in the destination world's folder and sends a matching player back to
 * where they started. The quit handler unloads and saves a world when its last occupant leaves.
 * The join handler tells a player who logs in inside their own world.
 */
package me.GARVINO.FriendlyWorlds;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class fwListener implements Listener {
	
	FriendlyWorlds fw;
	String mainWorld;
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		try{
			File f = new File(fw.getDataFolder() + File.separator + "Arenas" + File.separator + p.getName() + ".yml");
			FileConfiguration con = YamlConfiguration.loadConfiguration(f);
			con.set("trusted", "*");
			con.set("banned", "*");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// A player's private world carries their name, so this detects logging in inside it.
		if(p.getWorld().getName().equals(p.getName())){
			World w = p.getWorld();
			w.loadChunk(p.getLocation().getChunk());
			p.sendMessage(ChatColor.GREEN + "You are currently in your private world!");
		}
	}
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e){
		Player p = e.getPlayer();
		// The quitting player is still counted here, so a size of 1 means no one else remains in
		// that world.
		if(p.getWorld().getPlayers().size() == 1){
			Bukkit.unloadWorld(p.getWorld().getName(), true);
			p.sendMessage(ChatColor.GREEN + "World Saved");
		}
	}
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		Location to = e.getTo();
		Location from = e.getFrom();
		Player p = e.getPlayer();
		p.sendMessage("teleported!");
		try{
			World w = to.getWorld();
			File f = new File(w.getWorldFolder() + File.separator + "PrivateWorldData.yml");
			if (f.exists()){
					FileConfiguration con = YamlConfiguration.loadConfiguration(f);
					String[] banned = con.getString("banned", "").split(" | ");
					for(String ban : banned){
						p.sendMessage(ban);
						// Names are compared case-insensitively; setTo(from) lets the event
						// proceed but sends the player back to their starting point.
						if(ban.toLowerCase().equals(p.getName().toLowerCase())){
							e.setTo(from);
							p.sendMessage(ban + " done!");
						}
					}
			} else {
				p.sendMessage("none oops");
			}
		}catch(Exception ex){
			fw.error(p, "Unable to read the PrivateWorldData.yml file!");
			ex.printStackTrace();
		}
	}
	

}
