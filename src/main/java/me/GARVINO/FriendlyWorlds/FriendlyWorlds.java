/*
 * Implements a Bukkit plugin that gives players private worlds named after them, driven by the /fw
 * subcommands create, home, back, invite, ban, info and delete. State lives in YAML files: a
 * private world's folder holds PrivateWorldData.yml with Owner, a Trusted section of invited names
 * and a banned string. PlayerData/<name>.yml in the plugin folder holds the position saved by /fw
 * home, which /fw back reads. onEnable points the shared fwListener at this plugin before
 * registering it. resetmap and the recursive delete helper remove a world from disk.
 */
package me.GARVINO.FriendlyWorlds;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class FriendlyWorlds extends JavaPlugin {
	
	public final Logger logger = Logger.getLogger("Minecraft");
	public final fwListener fwl = new fwListener();

	@Override
	public void onEnable(){
		// The listener uses this reference for getDataFolder() and error(), so it is set before
		// registerEvents makes any handler reachable.
		fwl.fw = this;
		// A missing MainWorld key yields null, which the cast passes through unchanged.
		fwl.mainWorld = (String)getConfig().get("MainWorld");
		
		saveDefaultConfig();
		
		// Covers players already online when the plugin is enabled: setting LastLoc to the string
		// "*" replaces any saved X/Y/Z/World section.
		for(Player p : Bukkit.getOnlinePlayers()){
			try{
				File f = new File(getDataFolder() + File.separator + "PlayerData" + File.separator + p.getName() + ".yml");
				FileConfiguration con = YamlConfiguration.loadConfiguration(f);
				con.set("LastLoc", "*");
				con.save(f);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(fwl, this);
		PluginDescriptionFile pdf = this.getDescription();
		logger.info(pdf.getName() + " v" + pdf.getVersion() + " has been enabled!");
	}
	@Override
	public void onDisable(){
		PluginDescriptionFile pdf = this.getDescription();
		logger.info(pdf.getName() + " has been disabled!");
		logger.info(pdf.getName() + " made by " + pdf.getAuthors());
	}
	@Override
	//Commands
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only the literal label fw is handled; every path, including non-player senders, ends in
		// return true, so Bukkit never prints the usage text.
		if(label.equalsIgnoreCase("fw")){
			if(sender instanceof Player){
				Player p = (Player) sender;
				// A bare /fw prints the help list; any first argument is matched
				// case-insensitively below.
				if(args.length == 0) {
					if(hasPermission(p, "help")){
						p.sendMessage(ChatColor.DARK_AQUA + "----" + ChatColor.DARK_GREEN + " Friendly Worlds Help " + ChatColor.DARK_AQUA + "----");
						p.sendMessage(ChatColor.BLUE + "Join your friends in private worlds!");
						p.sendMessage(ChatColor.AQUA + "/fw create" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Create your own private world!");
						p.sendMessage(ChatColor.AQUA + "/fw invite" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Invite a player to join your private world");
						p.sendMessage(ChatColor.AQUA + "/fw home" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Teleport to your world!");
						p.sendMessage(ChatColor.AQUA + "/fw home <PlayerName>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Go to your friend's world!");
						p.sendMessage(ChatColor.AQUA + "/fw ban <PlayerName>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Ban a player from joining your world!");
						p.sendMessage(ChatColor.AQUA + "/fw back" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Return to your last position!");
						p.sendMessage(ChatColor.AQUA + "/fw info" + ChatColor.GRAY + " | " + ChatColor.GREEN + "View information about your world");
					} else {
						p.sendMessage(ChatColor.DARK_RED + "Error! Incorrect Permissions!");
					}
				} else {
					if(args[0].equalsIgnoreCase("create")){
						try{
							// Without create permission nothing happens and no message is sent.
							if(hasPermission(p, "create")){
								// Throws when the player has no loaded world, which leads to creation (or reloading) below
								World w = Bukkit.getWorld(p.getName());
								// When the player's world is loaded, these calls normally succeed
								// and they are told they already own one; any exception, including
								// the one from a null w, moves control to the catch block that
								// creates the world.
								File f = new File(w.getWorldFolder() + File.separator + w.getName() + ".yml");
								f.createNewFile();
								f.delete();
								error(p, "You already own a world!");
							}
						} catch (Exception e) {
							try{
							// Plain /fw create uses a random seed; any further argument is taken
							// as a seed.
							if (args.length == 1){
								if(hasPermission(p, "create")){
									p.sendMessage(ChatColor.GREEN + "Creating your private world...");
									p.sendMessage(ChatColor.GREEN + "This may take some time...");
									// createWorld loads an existing folder with the player's name
									// or generates a new world, so both cases reach the data-file
									// step.
									WorldCreator pworld = new WorldCreator(p.getName()).environment(World.Environment.NORMAL);
									Bukkit.createWorld(pworld);
									// The return value of createWorld is not used; the world is
									// found again by name among loaded worlds to reach its folder.
									for(World w : Bukkit.getWorlds()){
										if(w.getName().equals(p.getName())){
											try{
												File f = new File(w.getWorldFolder() + File.separator + "PrivateWorldData.yml");
												f.createNewFile();
												FileConfiguration con = YamlConfiguration.loadConfiguration(f);
												con.set("Owner", p.getName());
												// Trusted is set only when absent, so running create
												// again over an existing world folder keeps earlier
												// invites.
												if(con.get("Trusted") == null) con.set("Trusted", "");
												con.save(f);
												p.sendMessage(ChatColor.GREEN + "Successfully created your new private world!");
												p.sendMessage(ChatColor.GREEN + "Type /fw home to go to your new world!");
												p.sendMessage(ChatColor.GREEN + "Type /fw invite <PlayerName> to invite your friends!");
											}catch(Exception ex){
												ex.printStackTrace();
											}
										}
									}
									return true;
								}
							} else if (args.length != 1){
								// FriendlyWorlds.create.* is checked directly; FriendlyWorlds.* is
								// covered through hasPermission.
								if(hasPermission(p, "create.seed") || p.hasPermission("FriendlyWorlds.create.*")){
									// isNumber admits only digits, so "-42" is refused here. A
									// digit string beyond the long range, such as twenty nines,
									// passes this check but makes parseLong throw, and the outer
									// catch reports it as an owned world.
									if(isNumber(args[1])){
										p.sendMessage(ChatColor.GREEN + "Creating your private world...");
										p.sendMessage(ChatColor.GREEN + "This may take some time...");
										WorldCreator pworld = new WorldCreator(p.getName()).environment(World.Environment.NORMAL).seed(Long.parseLong(args[1]));
										Bukkit.createWorld(pworld);
										for(World w : Bukkit.getWorlds()){
											if(w.getName().equals(p.getName())){
												try{
													File f = new File(w.getWorldFolder() + File.separator + "PrivateWorldData.yml");
													f.createNewFile();
													FileConfiguration con = YamlConfiguration.loadConfiguration(f);
													con.set("Owner", p.getName());
													if(con.get("Trusted") == null) con.set("Trusted", "");
													con.save(f);
													p.sendMessage(ChatColor.GREEN + "Successfully created your new private world!");
													p.sendMessage(ChatColor.GREEN + "Type /fw home to go to your new world!");
													p.sendMessage(ChatColor.GREEN + "Type /fw invite <PlayerName> to invite your friends!");
												}catch(Exception ex){
													ex.printStackTrace();
												}
											}
										}
										return true;
									} else {
										p.sendMessage(ChatColor.DARK_RED + "Error: Seed must be a number!");
									}
								} else {
									p.sendMessage(ChatColor.DARK_RED + "Error! Incorrect Permissions!");
								}
							} else {
								error(p, "Too many argumants! Type /fw for help!");
							}
							}catch(Exception ex){
								error(p, "You already own a world!");
							}
							
						}
					} else if (args[0].equalsIgnoreCase("home")){
						// Three or more arguments, or a lack of permission, end the command
						// silently.
						if(args.length <= 2){
							if(hasPermission(p, "home")){
								try{
									// /fw home targets the sender's own world and /fw home <name>
									// targets the world named after that player; an unloaded world
									// gives null, and the NullPointerException below lands in the
									// catch.
									World hw = Bukkit.getWorld(args.length == 1 ? p.getName() : args[1]);
									// A visit to another world needs Trusted.<sender> to be
									// exactly the string "true", as /fw invite writes it.
									if(args.length == 2 && !"true".equals(YamlConfiguration.loadConfiguration(new File(hw.getWorldFolder() + File.separator + "PrivateWorldData.yml")).getString("Trusted." + p.getName()))){
										error(p, "You have not been invited to " + args[1] + "'s world!");
										return true;
									}
									Location pl = p.getLocation();
									File f = new File(this.getDataFolder() + File.separator + "PlayerData" + File.separator + p.getName() + ".yml");
				    				FileConfiguration con = YamlConfiguration.loadConfiguration(f);
				    				// The departure point is saved before the teleport so /fw back
				    				// can return to it; X is kept as a double, while Y and Z are
				    				// block coordinates.
				    				con.set("LastLoc.X", pl.getX());
				    				con.set("LastLoc.Y", pl.getBlockY());
				    				con.set("LastLoc.Z", pl.getBlockZ());
				    				con.set("LastLoc.World", pl.getWorld().getName());
				    				con.save(f);
									Location l = hw.getSpawnLocation();
									// This teleport fires PlayerTeleportEvent, where fwListener
									// may send a banned player back to their current spot.
									p.teleport(l, PlayerTeleportEvent.TeleportCause.COMMAND);
									p.sendMessage(ChatColor.GREEN + "Welcome to your world!");
									p.sendMessage(ChatColor.GREEN + "Type /fw back to return to where you left!");
									p.playEffect(EntityEffect.WOLF_HEARTS);
								} catch (Exception e){
									// The message depends on argument count, because a null world
									// means different things for your own world and for a
									// friend's.
									error(p, args.length == 1 ? "You Don't Own A World!" : args[1] + " has no loaded world!");
									e.printStackTrace();
								}
							}
						}
					} else if (args[0].equalsIgnoreCase("delete")){
						if(this.hasPermission(p, "delete")){
							if(args.length == 1){
								// /fw delete with no second word only warns; the word confirm is
								// matched case-insensitively.
								p.sendMessage(ChatColor.RED + "Are you sure you wish to delete your world? Once it is deleted it cannot be recovered! Type /fw delete confirm to delete your world!");
							} else if(args[1].equalsIgnoreCase("Confirm")){
								p.sendMessage(ChatColor.GREEN + "Deleting world! This may take some time...");
								try{
									// getWorld returns null if the player's world is not loaded,
									// and resetmap then throws on w.getPlayers(), which leads to
									// the message below.
									resetmap(Bukkit.getWorld(p.getName()), p);
									// The folder is resolved relative to the server's working
									// directory, the same path resetmap deletes.
									if(!new File(p.getName()).exists()) p.sendMessage(ChatColor.GREEN + "Successfully deleted your world! ");
								}catch(Exception e){
									error(p, "You Don't Own A World!");
								}
							} else {
								error(p, "Too many arguments!");
							}
						}
					} else if (args[0].equalsIgnoreCase("back")){
						try{
							// /fw back works only from a world whose folder holds
							// PrivateWorldData.yml.
							if(new File(p.getWorld().getWorldFolder() + File.separator + "PrivateWorldData.yml").exists()){
								if(hasPermission(p, "back")){
    								File f = new File(this.getDataFolder() + File.separator + "PlayerData" + File.separator + p.getName() + ".yml");
    								FileConfiguration con = YamlConfiguration.loadConfiguration(f);
    								World w = Bukkit.getWorld((String)con.get("LastLoc.World"));
    								// getDouble returns 0.0 for missing coordinate keys; a missing
    								// or unknown world name makes the teleport fail into the
    								// catch.
    								Location l = new Location(w, con.getDouble("LastLoc.X"), con.getDouble("LastLoc.Y"), con.getDouble("LastLoc.Z"));
    								p.teleport(l);
        						}
							} else {
								error(p, "You are not in a private world!");
							}
						}catch(Exception e){
							error(p, "Unable to return to your last position!");
							e.printStackTrace();
						}
					} else if (args[0].equalsIgnoreCase("invite")){
						try{
							if(this.hasPermission(p, "invite")){
								// The sender's own world must be loaded; if it is not, or if no
								// name was given, the command returns silently.
								for(World w : Bukkit.getWorlds()){
									if(w.getName().equals(p.getName())){
										if(args.length != 1){
											File f = new File(w.getWorldFolder() + File.separator + "PrivateWorldData.yml");
											FileConfiguration con = YamlConfiguration.loadConfiguration(f);
											// The invited name is stored as a key under Trusted
											// and is not checked against existing players.
											con.set("Trusted." + args[1], "true");
											con.save(f);
											p.sendMessage("Trusted!");
										}
									}
								}
								return true;
							}
						}catch(Exception e){
								error(p, "Unable to invite player!");
						}
					} else if (args[0].equalsIgnoreCase("ban")){
						try{
							if(this.hasPermission(p, "ban")){
								if(args.length == 1){
									error(p, "Incorrect usage! Try /fw ban <PlayerName>!");
								} else {
									try{
										// getPlayer finds online players only, so an offline name
										// gives null, and tp.getName() throws into the catch
										// below; an unloaded sender world fails the same way.
										Player tp = Bukkit.getPlayer(args[1]);
										World w = Bukkit.getWorld(p.getName());
										File f = new File(w.getWorldFolder() + File.separator + "PrivateWorldData.yml");
										FileConfiguration con = YamlConfiguration.loadConfiguration(f);
										// Banned names accumulate in one string joined by " | ",
										// for example "A | B" after two bans; fwListener reads
										// this string when a player teleports.
										if(con.getString("banned") == null){
											con.set("banned", tp.getName());
											con.save(f);
											p.sendMessage(ChatColor.GREEN + "Successfully banned " + ChatColor.YELLOW + tp.getName() + ChatColor.GREEN + " from entering your private world!");
										} else {
											con.set("banned", con.get("banned") + " | " + tp.getName());
											con.save(f);
											p.sendMessage(ChatColor.GREEN + "Successfully banned " + ChatColor.YELLOW + tp.getName() + ChatColor.GREEN + " from entering your private world!");
										}
									}catch(Exception e){
										error(p, "The player you entered does not exist!");
										e.printStackTrace();
									}
								}
							}
						}catch(Exception e){
							error(p, "Unable to ban this player!");
							logger.info(p.getName() + "Attempted to use the '/fw ban' command but the plugin returned an error! Please send the error to the plugin maker!");
							e.printStackTrace();
						}
					} else if(args[0].equalsIgnoreCase("info")){
						try{
							
							World w = Bukkit.getWorld(p.getName());
							p.sendMessage(ChatColor.YELLOW + "}--== " + ChatColor.GOLD + w.getName() + ChatColor.YELLOW +" ==--{");
							p.sendMessage(ChatColor.GREEN + "You have a world!");
							FileConfiguration con = YamlConfiguration.loadConfiguration(new File(w.getWorldFolder() + File.separator + "PrivateWorldData.yml"));
							// Trusted is a plain string, not a section, until the first invite, so
							// this returns null and the Friends line is left blank.
							ConfigurationSection trusted = con.getConfigurationSection("Trusted");
							p.sendMessage(ChatColor.GREEN + "Friends: " + (trusted == null ? "" : String.join(", ", trusted.getKeys(false))));
							p.sendMessage(ChatColor.GREEN + "Banned: " + con.getString("banned", ""));
							
							// A null world for a player without one throws at w.getName() above,
							// so this line is reached only for a loaded world.
							p.sendMessage(ChatColor.GREEN + "Seed: " + w.getSeed());
						}catch(Exception e){
							error(p, "You Don't Own A World!");
						}
					} else {
						error(p, "Incorrect arguments! Type /fw for help");
					}
				}
			}
		}
		return true;
	}
	/**
	 * Permissions use the node FriendlyWorlds.<perm> or the wildcard FriendlyWorlds.*; for
	 * example, "home" checks FriendlyWorlds.home.
	 */
	public boolean hasPermission(Player p, String perm){
		if(p.hasPermission("FriendlyWorlds." + perm) || p.hasPermission("FriendlyWorlds.*")){
			return true;
		}
		return false;
	}
	/**
	 * Returns false on the first non-digit character, so "12a" and "1.5" fail and "305" passes.
	 */
	public static boolean isNumber(String text){
        for(char c : text.toCharArray()){
            if(!Character.isDigit(c)) return false;
        }
        return true;
	}
	public void error(Player p, String msg){
		p.sendMessage(ChatColor.DARK_RED + "Error: " + msg);
	}
	/**
	 * Players are kicked first because Bukkit will not unload a world that has players in it; the
	 * unload saves the world, and deletion is tried whether or not the unload succeeded.
	 */
	public void resetmap(World w, Player player){
	    for (Player p : w.getPlayers()) {
	        p.kickPlayer(player.getName() + " has deleted the world you are in!");
	    }
	    if (Bukkit.unloadWorld(w.getName(), true)) {
	        System.out.println("Unloaded world");
	    } else {
	        System.err.println("Couldn't unload world");
	    }

	    if (delete(new File(w.getName()))) {
	        System.out.println("Deleted world!");
	    } else {
	    	player.sendMessage(ChatColor.DARK_RED + "Unable to delete your world!");
	        System.err.println("Couldn't delete world");
	        
	    }
	}
	/**
	 * Deletes depth-first, because a directory can only be removed once it is empty, and stops at
	 * the first file that cannot be deleted, which can leave a partly deleted tree.
	 */
	private boolean delete(File file) {
	    if (file.isDirectory()) {
	        for (File subfile : file.listFiles()) {
	            if (!delete(subfile)) {
	                return false;
	            }
	        }
	    }
	    if (!file.delete()) {
	        return false;
	    }
	    return true;
	}
	
}
