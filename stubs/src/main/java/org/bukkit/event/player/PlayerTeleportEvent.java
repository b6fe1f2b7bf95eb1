// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
	public enum TeleportCause { COMMAND }

	final Location from;
	Location to;

	public PlayerTeleportEvent(Player player, Location from, Location to){
		super(player);
		this.from = from;
		this.to = to;
	}
	public Location getFrom(){
		return from;
	}
	public Location getTo(){
		return to;
	}
	public void setTo(Location to){
		this.to = to;
	}
}
