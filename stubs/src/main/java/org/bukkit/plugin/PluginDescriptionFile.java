// Stand-in for the Bukkit API: plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	final Map<String, Object> map;

	public PluginDescriptionFile(InputStream in){
		map = new Yaml().load(in);
	}
	public String getName(){
		return (String) map.get("name");
	}
	public String getVersion(){
		return String.valueOf(map.get("version"));
	}
	public String getMain(){
		return (String) map.get("main");
	}
	public List<String> getAuthors(){
		// Reads only author, giving a "null" entry when absent; Bukkit also merges authors.
		return List.of(String.valueOf(map.get("author")));
	}
	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands(){
		return (Map<String, Object>) map.get("commands");
	}
}
