// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent{
	private String message;

	public PlayerCommandPreprocessEvent(Player player, String message){
		super(player);
		this.message = message;
	}
	public String getMessage(){
		return message;
	}
	/**
	 * Accepts any message, null or empty included, where Bukkit rejects those with
	 * IllegalArgumentException.
	 */
	public void setMessage(String message){
		this.message = message;
	}
}
