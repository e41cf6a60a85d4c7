/*
 * Maps shortcut words to commands stored in the plugin config as an "amount" count plus numbered
 * entries "shortcuts.<n>.shortcut" and "shortcuts.<n>.command", numbered from 1 to amount. The
 * /ishortcuts command adds entries through addShortcut and setShortcut. onPlayerCommand reads the
 * same entries to rewrite a typed command whose first word is a shortcut. Signs whose first line
 * equals the gold prefix run their remaining lines through performShortcutCommand. The wand's
 * display name, compared with the held item's, decides whether a sign click registers, unregisters
 * or runs the sign.
 */
package main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	/**
	 * The wand item. Its display name is set in onEnable, and the click handlers identify the wand
	 * by comparing only that display name.
	 */
	ItemStack regShortcuts = new ItemStack(Material.GOLD_AXE);
	public static String prefix = ChatColor.GOLD+"[iShortcuts]"+ChatColor.RESET;
	/**
	 * Unlike prefix, this has no trailing reset code, so a registered sign's first line equals it
	 * exactly; onPlayerInteract compares against this value.
	 */
	public static String signPrefix = ChatColor.GOLD+"[iShortcuts]";
	public static String permFail = ChatColor.GOLD+"[iShortcuts]" + ChatColor.RED + " You don't have access to this action/command";
	/**
	 * Static and assigned only in onEnable, so every reader depends on the plugin having been
	 * enabled first.
	 */
	public static FileConfiguration cfg;
	
	@Override
	public void onEnable(){
		System.out.println("Enabling iShortcuts...");
		ItemMeta tempMeta = regShortcuts.getItemMeta();
		tempMeta.setDisplayName(ChatColor.GOLD+"iShortcut Wand");
		List<String> tempList = new ArrayList<String>();
		tempList.add(ChatColor.LIGHT_PURPLE + "Left click to register sign.");
		tempList.add(ChatColor.LIGHT_PURPLE + "Right click to unregister sign.");
		tempMeta.setLore(tempList);
		regShortcuts.setItemMeta(tempMeta);
		cfg = this.getConfig();
		saveConfig();
		// Without this registration neither onPlayerInteract nor onPlayerCommand would receive
		// events.
		this.getServer().getPluginManager().registerEvents(this, this);
		System.out.println("iShortcuts v" + this.getDescription().getVersion() + " made by PluginAuthor");
		System.out.println("iShortcuts enabled.");
	}
	@Override
	public void onDisable(){
		System.out.println("iShortcuts disabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("iShortcuts")){
			if(args.length <= 0){
				sender.sendMessage(prefix + " Help:");
				sender.sendMessage("/ishortcuts help signs - Help for the creation of signs");
				sender.sendMessage("/ishortcuts set [shortcut] [command] - Creates a shortcut");
				sender.sendMessage("/ishortcuts list - Lists all shortcuts");
				sender.sendMessage("/ishortcuts wand - Gives you the wand to register signs");
				return true;
			}
			// The subcommand checks are separate ifs rather than else-ifs, so each one tests
			// args[0] independently and all of them end at the final return true.
			if(args[0].equalsIgnoreCase("list")){
				sender.sendMessage(prefix + " List of all Shortcuts:");
				int cuts = cfg.getInt("amount");
				// A missing "amount" reads as 0, so the loop prints only the header.
				for(int i=1 ; i<=cuts ; i++){
					String shortcut = cfg.getString("shortcuts." + i + ".shortcut");
					String command = cfg.getString("shortcuts." + i + ".command");
					sender.sendMessage(ChatColor.YELLOW + shortcut + ChatColor.RESET + " - " + command);
				}
			}
			if(args[0].equalsIgnoreCase("set")){
				if(sender.hasPermission("ishortcuts.create")){
					if(args.length >= 3){
						String shortcut = "";
						// Joins every word after the shortcut with single spaces, so "set h home
						// set 1" stores shortcut "h" with command "home set 1". The local named
						// shortcut actually holds the command text.
						for(int i=2 ; i<args.length ; i++){
							if(i==args.length-1){
								shortcut += args[i];
							}else{
								shortcut += (args[i] + " ");
							}
						}
						addShortcut(args[1], shortcut);
						sender.sendMessage(prefix + " " + args[1] + " will now redirect to " + shortcut);
					}else{
						sender.sendMessage("Usage:");
						sender.sendMessage("/ishortcuts set [Shortcut] [Command]");
					}
				}else{
					sender.sendMessage(permFail);
				}
			}
			if(args[0].equalsIgnoreCase("help")){
				if(args.length >= 2 && args[1].equalsIgnoreCase("signs")){
					sender.sendMessage(prefix + " Sign Help:");
					sender.sendMessage("First Line must be [iShortcuts]");
					sender.sendMessage("The player who left/right clicks the sign will perform the command in Line 2, 3 and 4");
					sender.sendMessage("To make a sign work you have to type /ishortcut wand and left click the sign");
					sender.sendMessage("To unregister a sign simple right click with the wand");
					return true;
				}
				sender.sendMessage(prefix + " Help:");
				sender.sendMessage("/ishortcuts help signs - Help for the creation of signs");
				sender.sendMessage("/ishortcuts set [shortcut] [command] - Creates a shortcut");
				sender.sendMessage("/ishortcuts wand - Gives you the wand to register signs");
			}
			if(args[0].equalsIgnoreCase("wand")){
				if(sender instanceof Player){
					// A player without this permission gets no message at all.
					if(sender.hasPermission("ishortcuts.create.sign")){
						Player p = (Player)sender;
						p.getInventory().addItem(regShortcuts);
						p.sendMessage(ChatColor.GREEN + "You received the wand!");
					}
				}else{
					sender.sendMessage(ChatColor.RED + "You must be a player in order to perform this command");
				}
			}
		}
		return true;
	}
	
	/**
	 * Compares against every stored entry ignoring case. A match is overwritten in place and
	 * amount stays the same; otherwise the entry is appended. For example, with amount 2 a new
	 * "tp" is stored as entry 3 and amount becomes 3. The loop does not stop at the first match,
	 * so every matching entry is overwritten.
	 */
	private void addShortcut(String shortcut, String command) {
		int cuts = cfg.getInt("amount");
		int number = cuts+1;
		boolean overwrite = false;
		for(int i = 1 ; i<=cuts ; i++){
			String cut = cfg.getString("shortcuts." + i + ".shortcut");
			if(shortcut.equalsIgnoreCase(cut)){
				setShortcut(i, shortcut, command);
				overwrite = true;
			}
		}
		if(!overwrite){
			cfg.set("amount", number);
			setShortcut(number, shortcut, command);
		}
		System.out.println("New Shortcut: " + shortcut + " now redirects to " + command);
		saveConfig();
		return;
	}
	private void setShortcut(int id, String shortcut, String command) {
		cfg.set("shortcuts." + id + ".shortcut", shortcut);
		cfg.set("shortcuts." + id + ".command", command);
		saveConfig();
	}
	/**
	 * Takes one sign line, for example "h 2". If its first word matches the shortcut "h" mapped to
	 * "home", it runs "home 2". A line with no match runs unchanged. Lines are used as they are,
	 * with no leading slash.
	 */
	private void performShortcutCommand(Player p, String msg) {
		boolean console = false;
		// a leading '#' makes the console run the command
		if(msg.startsWith("#")){
			msg = msg.substring(1);
			console = true;
		}
		// An empty line, or a line that is only "#", runs nothing.
		if(msg != null && !msg.isEmpty()){
			String newCommand = "";
			String[] args = msg.split(" ");
			int cuts = cfg.getInt("amount");
			boolean worked = false;
			for(int i=1 ; i<=cuts ; i++){
				String shortcut = cfg.getString("shortcuts." + i + ".shortcut");
				String command = cfg.getString("shortcuts." + i + ".command");
				// args[0] is replaced on a match, so later entries are compared with the
				// replacement. If entry 1 maps a to b and entry 2 maps b to c, a line starting "a"
				// ends up as "c".
				if(args[0].equalsIgnoreCase(shortcut)){
					// Without the use permission, the whole line is abandoned after one message.
					if(p.hasPermission("ishortcuts.use")){
						args[0] = command;
						newCommand = "";
						for(int l=0 ; l<args.length ; l++){
							if(l==args.length-1){
								newCommand += args[l];
							}else{
								newCommand += (args[l] + " ");
							}
						}
						worked = true;
					}else{
						p.sendMessage(permFail);
						return;
					}
				}
			}
			// replaceAll treats "@p" as a regular expression, which matches it literally. Both
			// strings are substituted because either one may be run.
			newCommand = newCommand.replaceAll("@p", p.getName());
			msg = msg.replaceAll("@p", p.getName());
			if(worked){
				if(console){
					// Dispatching through the console sender runs the command with the console's
					// rights, not the player's.
					this.getServer().dispatchCommand(this.getServer().getConsoleSender(), newCommand);
				}else{
					p.performCommand(newCommand);
				}
			}else{
				if(console){
					this.getServer().dispatchCommand(this.getServer().getConsoleSender(), msg);
				}else{
					p.performCommand(msg);
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		//-----------------------//
		// register shortcut sign//
		//-----------------------//
		if(e.getAction()==Action.LEFT_CLICK_BLOCK){
			if(e.getClickedBlock().getState() instanceof Sign){
				Sign s = (Sign)e.getClickedBlock().getState();
				// Exceptions from the display-name comparison are swallowed here, for example when
				// the held item has no meta, and handling continues with the later checks.
				try {
					if(regShortcuts.getItemMeta().getDisplayName().equals(p.getItemInHand().getItemMeta().getDisplayName())){
						if(p.hasPermission("ishortcuts.create.sign")){
							if(s.getLines().length >= 1){
								s.setLine(0, signPrefix);
								s.update();
							}
						}else{
							p.sendMessage(permFail);
						}
						e.setCancelled(true);
						return;
					}
				} catch (Exception e2) {
				}
			}
		}
		//-------------------------//
		// unregister shortcut sign//
		//-------------------------//
		if(e.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(e.getClickedBlock().getState() instanceof Sign){
				Sign s = (Sign)e.getClickedBlock().getState();
				try {
					if(regShortcuts.getItemMeta().getDisplayName().equals(p.getItemInHand().getItemMeta().getDisplayName())){
						if(p.hasPermission("ishortcuts.create.sign")){
							if(s.getLines().length >= 1){
								// Unlike registration, the event is cancelled only when the player
								// has permission. Otherwise handling continues into the use check.
								s.setLine(0, ChatColor.RED + "[iShortcuts]");
								s.update();
							}
							e.setCancelled(true);
							return;
						}else{
							p.sendMessage(permFail);
						}
					}
				} catch (Exception e2) {
				}
			}
		}
		
		// Runs a registered sign for any click without the wand.
		if(e.getAction()==Action.LEFT_CLICK_BLOCK || e.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(e.getClickedBlock().getState() instanceof Sign){
				Sign s = (Sign)e.getClickedBlock().getState();
				if(s.getLines().length >= 1){
					if(s.getLine(0).equalsIgnoreCase(signPrefix)){
						try {
							// Holding the wand does nothing here, because registering and
							// unregistering were handled above.
							if(regShortcuts.getItemMeta().getDisplayName().equals(p.getItemInHand().getItemMeta().getDisplayName())){
								
							}else{
								if(p.hasPermission("ishortcuts.use.sign")){
									if(s.getLines().length >= 1){
										for(int i=1 ; i<s.getLines().length ; i++){		
											performShortcutCommand(p, s.getLine(i));
										}
									}
								}else{
									p.sendMessage(permFail);
									return;
								}
								e.setCancelled(true);
							}
						} catch (Exception ex) {
							// Reached when the held-item comparison throws, for example with an
							// empty hand. The sign's lines still run, but the event is not
							// cancelled.
							if(p.hasPermission("ishortcuts.use.sign")){
								if(s.getLines().length >= 1){
									for(int i=1 ; i<s.getLines().length ; i++){		
										performShortcutCommand(p, s.getLine(i));
									}
								}
							}else{
								p.sendMessage(permFail);
								return;
							}
						}
					}else if(s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[iShortcuts]") || s.getLine(0).equalsIgnoreCase("[iShortcuts]")){
						p.sendMessage(prefix + " Sign not registered");
						e.setCancelled(true);
						return;
					}
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCommand(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		String cmd = e.getMessage();
		String[] args = cmd.split(" ");
		int cuts = cfg.getInt("amount");
		for(int i=1 ; i<=cuts ; i++){
			String shortcut = cfg.getString("shortcuts." + i + ".shortcut");
			String command = cfg.getString("shortcuts." + i + ".command");
			if(args[0].equalsIgnoreCase("/" + shortcut)){
				if(p.hasPermission("ishortcuts.use")){
					String newCommand = "";
					args[0] = command;
					for(int l=0 ; l<args.length ; l++){
						if(l==args.length-1){
							newCommand += args[l];
						}else{
							newCommand += (args[l] + " ");
						}
					}
					newCommand = newCommand.replaceAll("@p", p.getName());
					e.setMessage("/" + newCommand);
				}else{
					p.sendMessage(permFail);
					// Cancelling blocks the original command entirely when the player lacks the
					// use permission.
					e.setCancelled(true);
				}
			}
		}
	}
}
