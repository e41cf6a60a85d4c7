// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender{
	private final ItemStack[] slots = new ItemStack[9];
	public int held;

	public Player(String name, Server server){
		super(name, false, server);
	}
	public Inventory getInventory(){
		return new Inventory();
	}
	public ItemStack getItemInHand(){
		return slots[held] == null ? new ItemStack(Material.AIR) : slots[held];
	}
	public boolean performCommand(String command){
		return server.dispatchCommand(this, command);
	}

	public class Inventory{
		/**
		 * Puts the item in the first empty of nine slots and returns nothing; Bukkit returns the
		 * items that did not fit.
		 */
		public void addItem(ItemStack item){
			for(int i=0 ; i<slots.length ; i++){
				if(slots[i] == null){
					slots[i] = item;
					return;
				}
			}
		}
	}
}
