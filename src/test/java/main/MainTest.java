/*
 * Feeds console lines to the stub Server and checks what it prints. Each test calls run, which
 * starts the plug-in, replays the lines, stops it and asserts that every expected text ends some
 * printed line. Lines starting with @name act as that player, and op gives a player every
 * permission.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest{
	/**
	 * JUnit gives each test its own folder, and two run calls in one test share it, so the second
	 * run loads the config the first one saved.
	 */
	@TempDir
	File folder;

	private String run(String lines, String... expected) throws Exception{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new Server(folder).run(new BufferedReader(new StringReader(lines)), new PrintStream(bytes, true, "UTF-8"));
		String out = bytes.toString("UTF-8");
		for(String line : expected){
			// Appending the line separator means the expected text must end a printed line, not
			// just occur somewhere in it.
			assertTrue(out.contains(line + System.lineSeparator()), "missing: " + line + "\n" + out);
		}
		return out;
	}

	@Test
	void startsAndStops() throws Exception{
		run("", "Enabling iShortcuts...", "iShortcuts v1.0 made by PluginAuthor", "iShortcuts enabled.", "iShortcuts disabled.");
		assertTrue(new File(folder, "plugins/iShortcuts/config.yml").exists());
	}
	@Test
	void help() throws Exception{
		String out = run("ishortcuts\nishortcuts help", Main.prefix + " Help:", "/ishortcuts list - Lists all shortcuts");
		assertTrue(out.split("/ishortcuts wand - Gives you the wand to register signs").length == 3);
	}
	@Test
	void signHelp() throws Exception{
		run("ISHORTCUT help signs", Main.prefix + " Sign Help:", "First Line must be [iShortcuts]");
	}
	@Test
	void setOverwritesAndKeepsShortcuts() throws Exception{
		run("ishortcuts set h ishortcuts help signs\nishortcuts set H ishortcuts list\nishortcuts set h\n@carl /ishortcuts set c x",
				"[CONSOLE] " + Main.prefix + " H will now redirect to ishortcuts list", "[CONSOLE] Usage:", "[carl] " + Main.permFail);
		String out = run("ishortcuts list", "[CONSOLE] " + Main.prefix + " List of all Shortcuts:", "[CONSOLE] \u00a7eH\u00a7r - ishortcuts list");
		// A single yellow entry shows that "H" overwrote "h", and that the bare "set h", which
		// only printed usage, removed nothing.
		assertTrue(out.indexOf("\u00a7e") == out.lastIndexOf("\u00a7e"), out);
	}
	@Test
	void list() throws Exception{
		run("ishortcuts set a ishortcuts help\nishortcuts set b say hi\nishortcuts list",
				"[CONSOLE] \u00a7ea\u00a7r - ishortcuts help", "[CONSOLE] \u00a7eb\u00a7r - say hi");
	}
	@Test
	void wand() throws Exception{
		run("op bob\n@bob /ishortcuts wand\nishortcuts wand",
				"[bob] \u00a7aYou received the wand!", "[CONSOLE] \u00a7cYou must be a player in order to perform this command");
	}
	@Test
	void typedShortcut() throws Exception{
		// The server knows no say command, so "Unknown command: say hello bob there" shows the
		// shortcut matched regardless of case, replaced @p and appended the typed words; with no
		// Unknown line for carl, his command never reached the server.
		String out = run("ishortcuts set greet say hello @p\nop bob\n@bob /GREET there\n@bob /other thing\n@carl /greet",
				"[bob] Unknown command: say hello bob there", "[bob] Unknown command: other thing", "[carl] " + Main.permFail);
		assertFalse(out.contains("[carl] Unknown"));
	}
	@Test
	void wandRegistersAndUnregistersSigns() throws Exception{
		// The wand goes into bob's first slot. A left click registers the sign (gold first line)
		// and a right click unregisters it (red); a left click holding the empty slot 1 then
		// reports it unregistered.
		run("op bob\n@bob /ishortcuts wand\n@bob sign s [iShortcuts]|x\n@bob left s\n@bob right s\n@bob hold 1\n@bob left s",
				"[sign s] \u00a76[iShortcuts]|x||", "[sign s] \u00a7c[iShortcuts]|x||", "[bob] " + Main.prefix + " Sign not registered");
	}
	@Test
	void registeredSignRunsItsLines() throws Exception{
		// With an empty slot held, bob's right click runs the lines: "l" expands to the list
		// shortcut, "say @p" runs as bob, and the #-prefixed line runs as the console.
		run("ishortcuts set l ishortcuts list\nop bob\n@bob /ishortcuts wand\n@bob sign s [iShortcuts]|l|say @p|#say hi @p\n@bob left s\n@bob hold 1\n@bob right s\n@carl left s",
				"[bob] \u00a7el\u00a7r - ishortcuts list", "[bob] Unknown command: say bob", "[CONSOLE] Unknown command: say hi bob", "[carl] " + Main.permFail);
	}
}
