// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{
	private Map<String, Object> root = new LinkedHashMap<>();

	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i=0 ; i<keys.length-1 ; i++){
			section = (Map<String, Object>)section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length-1], value);
	}
	private Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>)value).get(key) : null;
		}
		return value;
	}
	/**
	 * A missing file leaves the config unchanged, where Bukkit throws FileNotFoundException.
	 */
	public void load(File file) throws IOException{
		if(file.exists()){
			Map<String, Object> loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			root = loaded == null ? root : loaded;
		}
	}
	public void save(File file) throws IOException{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml().dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
