/*
 * Starts a Server in a JUnit temporary directory with its output captured. It then drives the
 * plugin with console lines and checks the log, config.yml and the players' game modes. start must
 * run first: it seeds config.yml before the Server is built, because the constructor already
 * enables the plugins. run feeds lines such as "join NAME [op] NODES...", "as NAME /command" or a
 * bare console command, and returns all output so far.
 */
package me.J08nY.GmList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin on the stand-in server, which loads it and the PermissionsEx stand-in from their
 * plugin.yml, and feeds it console lines as the console loop does.
 */
class GmlistTest {
	@TempDir
	File dir;
	/**
	 * Collects everything printed during the whole test, so later checks mostly use contains or
	 * endsWith rather than equality.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private File config() {
		return new File(dir, "plugins/Gmlist/config.yml");
	}

	/**
	 * Starts the server, with these lines in config.yml if any are given.
	 */
	private void start(String... config) throws Exception {
		// With no lines no file is written, so only the plugin's defaults apply; a seeded file
		// holds just one key, to check that the file's value wins.
		if (config.length > 0) {
			config().getParentFile().mkdirs();
			Files.write(config().toPath(), List.of(config));
		}
		// Autoflush puts each println in the buffer at once, and the constructor routes the root
		// logger to this stream, which is how the plugin's log lines get here.
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	/**
	 * Handles the lines and returns all that the server printed since it started.
	 */
	private String run(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private GameMode mode(int player) {
		// The index is join order, since the server keeps players in insertion order; in
		// configValueWinsAndBlocksCreative, 0 is Alex and 1 is Steve.
		return server.getOnlinePlayers()[player].getGameMode();
	}

	@Test
	void enableLogsAndWritesConfig() throws Exception {
		start();
		String log = run();
		assertTrue(log.contains("[Gmlist 1.0] Plugin by ExampleDev."));
		assertTrue(log.contains("[Gmlist 1.0] DEBUG : Config OK!"));
		assertTrue(log.contains("[Gmlist 1.0] DEBUG : Found PermissionsEx!"));
		assertEquals("# Gmlist v1.0 Trololo!\nLogGMChanges: true\nDebug: true\nLogGMCommands: true\nOpsCanHaveCreative: true\n"
				+ "usePermissions: true\nBlockCreativeWithoutPermOrOp: false\n", Files.readString(config().toPath()));
	}

	@Test
	void creativeListToPlayerAndConsole() throws Exception {
		start();
		// The bare "crlist" runs as the console; Alex holds no nodes and is not op, so his /crl
		// must be refused.
		String log = run("join Steve op Gmlist.list Gmlist.canSet.creative", "join Alex", "as Steve /gmc", "as Steve /crl", "crlist", "as Alex /crl");
		assertTrue(log.contains("[Steve] \u00a7eCreative[1 players]: Steve"));
		assertTrue(log.contains("[Gmlist 1.0] Creative[1 players]: Steve"));
		assertTrue(log.contains("[Alex] \u00a7cYou don't have permission for that command!\n[Alex] /crl\n"));
	}

	@Test
	void survivalListLeavesOutOtherModes() throws Exception {
		start();
		// Bob is moved to adventure by the server's own gamemode command, so he appears in neither
		// list; "sul" and "crl" run as the console.
		String log = run("join Steve Gmlist.list", "join Alex", "join Bob", "gamemode adventure Bob", "as Steve /sulist", "sul", "as Steve /crlist", "crl");
		assertTrue(log.contains("[Steve] \u00a7aSurvival[2 players]: Steve, Alex"));
		assertTrue(log.contains("[Gmlist 1.0] Survival[2 players]: Steve, Alex"));
		assertTrue(log.contains("[Steve] \u00a7eNo players with creative online."));
		assertTrue(log.contains("[Gmlist 1.0] No players with creative online."));
	}

	@Test
	void gmcSwitchesToCreativeAndRefusesConsole() throws Exception {
		start();
		// The second /gmc must get the already-in-creative reply, and the bare "gmc" comes from
		// the console, which the plugin turns away.
		String log = run("join Steve Gmlist.canSet.creative", "as Steve /gmc", "as Steve /gmc", "gmc");
		assertEquals(GameMode.CREATIVE, mode(0));
		assertTrue(log.contains("[Steve] \u00a7aSuccesfully changed your gamemode to Creative."));
		assertTrue(log.contains("[Steve] \u00a7cYou are already in creative mode"));
		assertTrue(log.contains("[Gmlist 1.0] This is not a console command!\n/gmc\n"));
	}

	@Test
	void gmsSwitchesBackToSurvival() throws Exception {
		start();
		String log = run("join Steve Gmlist.canSet.creative Gmlist.canSet.survival", "join Alex", "as Steve /gmc", "as Steve /gms", "as Alex /gms");
		assertEquals(GameMode.SURVIVAL, mode(0));
		assertTrue(log.contains("[Steve] \u00a7aSuccesfully changed your gamemode to Survival."));
		assertTrue(log.contains("[Alex] \u00a7cYou don't have permission for that command!\n[Alex] /gms\n"));
	}

	@Test
	void gameModeChangesAreLogged() throws Exception {
		start();
		String log = run("join Steve Gmlist.canHave.creative", "gamemode creative Steve", "gamemode survival Steve");
		assertTrue(log.contains("[Gmlist 1.0] Player Steve is now in GameMode Creative.\n[Gmlist 1.0] Player Steve is now in GameMode Survival.\n"));
	}

	@Test
	void configValueWinsAndBlocksCreative() throws Exception {
		start("BlockCreativeWithoutPermOrOp: true");
		run("join Alex", "join Steve Gmlist.canHave.creative", "gamemode creative Alex", "gamemode creative Steve");
		// Alex, with neither op nor the canHave node, stays in survival because his change is
		// cancelled; Steve holds the node and gets creative.
		assertEquals(GameMode.SURVIVAL, mode(0));
		assertEquals(GameMode.CREATIVE, mode(1));
		String file = Files.readString(config().toPath());
		assertTrue(file.contains("BlockCreativeWithoutPermOrOp: true") && file.contains("usePermissions: true"));
	}

	@Test
	void gameModeCommandsAreLogged() throws Exception {
		start();
		// These reach the plugin through PlayerCommandPreprocessEvent, which fires before the
		// server looks up the command, so /gamemode and /creative are logged while /list must not
		// be.
		String log = run("join Steve", "as Steve /gamemode creative", "as Steve /creative", "as Steve /list");
		assertTrue(log.contains("[Gmlist 1.0] Player Steve sent a command : /gamemode creative"));
		assertTrue(log.contains("[Gmlist 1.0] Player Steve sent a command : /creative"));
		assertFalse(log.contains("sent a command : /list"));
	}

	@Test
	void withoutPermissionsOnlyOpsPass() throws Exception {
		start("usePermissions: false");
		// With permissions off only op counts, so Bob's nodes give him nothing: both of his
		// commands are refused, and mode(1), which is Bob, stays survival.
		String log = run("join Op op", "join Bob Gmlist.list Gmlist.canSet.creative", "as Op /gmc", "as Bob /gmc", "as Bob /crl", "as Op /crl");
		assertTrue(log.contains("[Gmlist 1.0] Player Op is now in GameMode Creative."));
		assertTrue(log.contains("[Bob] \u00a7cYou don't have permission for that command!\n[Bob] /gmc\n"));
		assertTrue(log.contains("[Bob] \u00a7cYou don't have permission for that command!\n[Bob] /crl\n"));
		assertTrue(log.contains("[Op] \u00a7eCreative[1 players]: Op"));
		assertEquals(GameMode.SURVIVAL, mode(1));
	}

	@Test
	void disableKeepsEditsAndWritesDefaults() throws Exception {
		start();
		// The edit is written after enable; the asserts then require stop to keep it and add the
		// missing defaults, and handle to return false.
		Files.writeString(config().toPath(), "Debug: false\n");
		assertFalse(server.handle("stop"));
		String file = Files.readString(config().toPath());
		assertTrue(file.contains("Debug: false") && file.contains("usePermissions: true"));
		assertTrue(run().endsWith("[Gmlist 1.0] Plugin by ExampleDev.\n"));
	}
}
