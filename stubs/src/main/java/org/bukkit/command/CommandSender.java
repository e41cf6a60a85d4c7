// Stand-in for the Bukkit API: ops have every permission, as the console does.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender{
	private final String name;
	protected final Server server;
	public boolean op;

	public CommandSender(String name, boolean op, Server server){
		this.name = name;
		this.op = op;
		this.server = server;
	}
	public String getName(){
		return name;
	}
	public void sendMessage(String message){
		server.out.println("[" + name + "] " + message);
	}
	public boolean hasPermission(String node){
		return op;
	}
}
