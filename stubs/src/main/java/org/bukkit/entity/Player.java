// Stand-in for the Bukkit API: an online player of the console server, which prints their messages.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {
	final String name;
	final Collection<String> permissions;
	Location location;

	public Player(String name, Location location, Collection<String> permissions){
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}
	public String getName(){
		return name;
	}
	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}
	/**
	 * Only names given at join count; Bukkit also applies ops and declared defaults.
	 */
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}
	public Location getLocation(){
		return location;
	}
	public World getWorld(){
		return location.getWorld();
	}
	public boolean teleport(Location to){
		if(to.getWorld() == null) throw new IllegalArgumentException("No world to teleport to");
		// No cancelling; Bukkit keeps the player put and returns false on a cancelled event.
		PlayerTeleportEvent e = new PlayerTeleportEvent(this, location, to);
		Bukkit.getServer().getPluginManager().callEvent(e);
		location = e.getTo();
		return true;
	}
	public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause){
		return teleport(to);
	}
	public void playEffect(EntityEffect effect){
	}
	public void kickPlayer(String message){
		sendMessage(message);
		Bukkit.getServer().quit(this);
	}
}
