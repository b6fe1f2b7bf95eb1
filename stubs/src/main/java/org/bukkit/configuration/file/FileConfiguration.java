// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

import org.yaml.snakeyaml.*;

public class FileConfiguration extends ConfigurationSection {
	public FileConfiguration(){
		super(new LinkedHashMap<>());
	}
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer w = new FileWriter(file)){
			new Yaml(options).dump(map, w);
		}
	}
}
