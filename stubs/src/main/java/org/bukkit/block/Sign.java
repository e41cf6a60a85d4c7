// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Server;

public class Sign extends Block{
	private final String name;
	private final String[] lines;
	private final Server server;

	public Sign(String name, String[] lines, Server server){
		this.name = name;
		this.lines = lines;
		this.server = server;
	}
	public String[] getLines(){
		return lines;
	}
	public String getLine(int index){
		return lines[index];
	}
	public void setLine(int index, String line){
		lines[index] = line;
	}
	/**
	 * Prints the lines to the server output, where Bukkit writes the state back to the block in
	 * the world.
	 */
	public void update(){
		server.out.println("[sign " + name + "] " + String.join("|", lines));
	}
}
