// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file){
		try(Reader reader = new FileReader(file)){
			return loadConfiguration(reader);
		}catch(IOException e){
			return new YamlConfiguration();
		}
	}
	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws here; Bukkit's loadConfiguration logs it and returns an empty
		// configuration.
		Map<String, Object> loaded = new Yaml().load(reader);
		if(loaded != null) config.map.putAll(loaded);
		return config;
	}
}
