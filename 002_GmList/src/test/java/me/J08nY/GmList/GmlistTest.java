/*
 * Starts a Server in a JUnit temporary directory with captured output and checks the plugin
 * through console lines. It covers the startup log and config, the creative list command, the
 * fallback to op when permissions are off, logging and blocking of game mode changes, command
 * logging and saving on stop. Each test calls start first, seeding config.yml when lines are
 * given, because building the Server enables the plugins; run returns all output so far.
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
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private File config() {
		return new File(dir, "plugins/Gmlist/config.yml");
	}

	/**
	 * Starts the server, with these lines in config.yml if any are given.
	 */
	private void start(String... config) throws Exception {
		if (config.length > 0) {
			config().getParentFile().mkdirs();
			Files.write(config().toPath(), List.of(config));
		}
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

	@Test
	void enableHooksPermissionsExAndWritesConfig() throws Exception {
		start();
		// Equality here, unlike the other checks: with no config file, these four lines must be
		// the entire startup output, in this order.
		assertEquals("[Gmlist 1.0] Plugin by ExampleDev.\n[Gmlist 1.0] DEBUG : Config OK!\n[Gmlist 1.0] DEBUG : Found PermissionsEx!\n"
				+ "[Gmlist 1.0] DEBUG : Succesfully hooked them!\n", run());
		assertEquals("# Gmlist v1.0 Trololo!\nLogGMChanges: true\nDebug: true\nLogGMCommands: true\nOpsCanHaveCreative: true\n"
				+ "usePermissions: true\nBlockCreativeWithoutPermOrOp: false\n", Files.readString(config().toPath()));
	}

	@Test
	void gmlistListsCreativePlayers() throws Exception {
		start();
		// Steve reaches creative through the server's gamemode command, which his canHave node
		// allows; /gml and the console's gmlist both list him, and Alex, lacking Gmlist.list, must
		// get the last output.
		String log = run("join Steve Gmlist.list Gmlist.canHave.creative", "join Alex", "gamemode creative Steve", "as Steve /gml", "gmlist", "as Alex /gmlist");
		assertTrue(log.contains("[Steve] \u00a7eCreative: Steve"));
		assertTrue(log.contains("[Gmlist 1.0] Creative: Steve"));
		assertTrue(log.endsWith("[Alex] /gmlist\n"));
	}

	@Test
	void withoutPermissionsOnlyOpsPass() throws Exception {
		start("usePermissions: false");
		String log = run("join Op op", "join Bob Gmlist.list", "as Op /gml", "as Bob /gml");
		assertTrue(log.contains("[Gmlist 1.0] DEBUG : Defaulting to OP."));
		assertFalse(log.contains("Succesfully hooked"));
		// Op sees an empty list because nobody is in creative; Bob's node does not count with
		// permissions off, so all he gets is the /gml line that ends the output.
		assertTrue(log.endsWith("[Op] \u00a7eNo players with creative online.\n[Bob] /gml\n"));
	}

	@Test
	void gameModeChangesAreLogged() throws Exception {
		start();
		String log = run("join Steve Gmlist.canHave.creative", "gamemode creative Steve", "gamemode survival Steve");
		assertTrue(log.contains("[Gmlist 1.0] Player Steve is now in GameMode Creative.\n[Gmlist 1.0] Player Steve is now in GameMode Survival.\n"));
	}

	@Test
	void blockedCreativeIsCancelled() throws Exception {
		start("BlockCreativeWithoutPermOrOp: true");
		// Alex has neither op nor the node, so the change event is cancelled and logged, and his
		// mode stays survival.
		String log = run("join Alex", "gamemode creative Alex");
		assertTrue(log.contains("[Gmlist 1.0] Someone tried to change Alex's gamemode to Creative."));
		assertEquals(GameMode.SURVIVAL, server.getOnlinePlayers()[0].getGameMode());
	}

	@Test
	void gameModeCommandsAreLogged() throws Exception {
		start();
		// The preprocess event fires before dispatch, so /gm creative is logged even though the
		// server has no gm command; /gmlist must not be logged.
		String log = run("join Steve", "as Steve /gm creative", "as Steve /gamemode survival", "as Steve /gmlist");
		assertTrue(log.contains("[Gmlist 1.0] Player Steve sent a command : /gm creative"));
		assertTrue(log.contains("[Gmlist 1.0] Player Steve sent a command : /gamemode survival"));
		assertFalse(log.contains("sent a command : /gmlist"));
	}

	@Test
	void disableKeepsEditsAndWritesDefaults() throws Exception {
		start();
		Files.writeString(config().toPath(), "Debug: false\n");
		assertFalse(server.handle("stop"));
		String file = Files.readString(config().toPath());
		assertTrue(file.contains("Debug: false") && file.contains("usePermissions: true"));
		assertTrue(run().endsWith("[Gmlist 1.0] Plugin by ExampleDev.\n"));
	}
}
