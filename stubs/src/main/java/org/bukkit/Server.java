// Stand-in for a Minecraft server: loads the plug-in of plugin.yml and takes console lines (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server{
	private final File folder;
	public PrintStream out;
	private final CommandSender console = new CommandSender("CONSOLE", true, this);
	private final Map<String, String> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Block> blocks = new HashMap<>();
	private JavaPlugin plugin;

	public Server(File folder){
		this.folder = folder;
	}
	public static void main(String[] args) throws Exception{
		new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)), System.out);
	}
	public void run(BufferedReader in, PrintStream out) throws Exception{
		this.out = out;
		System.setOut(out);
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>)description.get("commands");
		for(Map.Entry<String, Map<String, Object>> command : declared.entrySet()){
			commands.put(command.getKey().toLowerCase(), command.getKey());
			for(String alias : (List<String>)command.getValue().get("aliases")){
				commands.put(alias.toLowerCase(), command.getKey());
			}
		}
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		for(String line; (line = in.readLine()) != null;){
			console(line.trim());
		}
		plugin.onDisable();
	}
	private void console(String line) throws Exception{
		String[] words = line.split(" ", 4);
		if(words[0].equals("op") && words.length == 2){
			player(words[1]).op = true;
		}else if(words[0].startsWith("@") && words.length > 1){
			Player p = player(words[0].substring(1));
			if(words[1].startsWith("/")){
				PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, line.substring(words[0].length() + 1));
				fire(e);
				if(!e.isCancelled()){
					dispatchCommand(p, e.getMessage().substring(1));
				}
			}else if(words[1].equals("sign")){
				blocks.put(words[2], new Sign(words[2], Arrays.copyOf(((words.length > 3 ? words[3] : "") + "|||").split("\\|", -1), 4), this));
			}else if(words[1].equals("hold")){
				p.held = Integer.parseInt(words[2]);
			}else{
				Action action = Action.valueOf(words[1].toUpperCase() + "_CLICK_BLOCK");
				fire(new PlayerInteractEvent(p, action, blocks.getOrDefault(words[2], new Block())));
			}
		}else if(!line.isEmpty()){
			dispatchCommand(console, line);
		}
	}
	private Player player(String name){
		return players.computeIfAbsent(name, n -> new Player(n, this));
	}
	private void fire(Object event) throws Exception{
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					method.invoke(listener, event);
				}
			}
		}
	}
	/**
	 * Returns the server itself, where Bukkit hands out a separate PluginManager.
	 */
	public Server getPluginManager(){
		return this;
	}
	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	public CommandSender getConsoleSender(){
		return console;
	}
	/**
	 * A false result from onCommand is only returned; Bukkit also sends the command's plugin.yml
	 * usage text when one is set.
	 */
	public boolean dispatchCommand(CommandSender sender, String line){
		String[] words = line.split(" ");
		String name = commands.get(words[0].toLowerCase());
		if(name == null){
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
