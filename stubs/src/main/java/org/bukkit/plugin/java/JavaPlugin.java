// Stand-in for the Bukkit API: a plug-in reads its plugin.yml and config.yml from its own jar.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
	FileConfiguration config;

	public FileConfiguration getConfig(){
		if(config == null){
			File f = new File(getDataFolder(), "config.yml");
			// Uses the disk file or else the jar's copy; Bukkit loads the disk file with the jar's
			// values as defaults for missing keys.
			config = f.exists() ? YamlConfiguration.loadConfiguration(f) : YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml")));
		}
		return config;
	}
	public void saveDefaultConfig(){
		File f = new File(getDataFolder(), "config.yml");
		if(!f.exists()){
			try(InputStream in = getClass().getResourceAsStream("/config.yml")){
				getDataFolder().mkdirs();
				Files.copy(in, f.toPath());
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	public File getDataFolder(){
		return new File("plugins", description.getName());
	}
	public Server getServer(){
		return Bukkit.getServer();
	}
	public PluginDescriptionFile getDescription(){
		return description;
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
