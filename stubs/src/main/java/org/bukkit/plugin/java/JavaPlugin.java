// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin{
	private Server server;
	private Map<String, Object> description;
	private File configFile;
	private final FileConfiguration config = new FileConfiguration();

	public void init(Server server, Map<String, Object> description, File dataFolder) throws IOException{
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		config.load(configFile);
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}
	public Server getServer(){
		return server;
	}
	public Description getDescription(){
		return new Description();
	}
	public FileConfiguration getConfig(){
		return config;
	}
	/**
	 * Throws UncheckedIOException when saving fails, where Bukkit logs the error and carries on.
	 */
	public void saveConfig(){
		try{
			config.save(configFile);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public class Description{
		public String getVersion(){
			return String.valueOf(description.get("version"));
		}
	}
}
