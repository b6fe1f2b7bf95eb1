// Stand-in for the Bukkit API: YAML through SnakeYAML, a dotted path being a nested section.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map){
		this.map = map;
	}
	public Object get(String path){
		Object o = map;
		for(String key : path.split("\\.")){
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}
		return o;
	}
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		Map<String, Object> m = map;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			if(!(m.get(keys[i]) instanceof Map)) m.put(keys[i], new LinkedHashMap<String, Object>());
			m = (Map<String, Object>) m.get(keys[i]);
		}
		// A null value stays as an entry; Bukkit removes the key.
		m.put(keys[keys.length - 1], value);
	}
	public String getString(String path){
		return getString(path, null);
	}
	public String getString(String path, String def){
		Object o = get(path);
		return o == null ? def : o.toString();
	}
	public double getDouble(String path){
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path){
		Object o = get(path);
		return o instanceof Map ? new ConfigurationSection((Map<String, Object>) o) : null;
	}
	/**
	 * Ignores deep, giving live top-level keys; Bukkit gives a copy, nested paths included when
	 * deep.
	 */
	public Set<String> getKeys(boolean deep){
		return map.keySet();
	}
}
