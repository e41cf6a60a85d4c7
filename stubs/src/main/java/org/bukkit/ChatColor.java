// Stand-in for the Bukkit API: colours print as on a server.
package org.bukkit;

public enum ChatColor{
	GOLD('6'), RED('c'), YELLOW('e'), GREEN('a'), LIGHT_PURPLE('d'), RESET('r');
	private final char code;

	ChatColor(char code){
		this.code = code;
	}
	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
