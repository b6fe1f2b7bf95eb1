/*
 * Runs the plug-in end to end through the console Server: each test feeds a script of join, quit
 * and command lines, then checks the captured output and the files left on disk. run clears
 * folders an earlier run left and captures standard output together with the "Minecraft" logger;
 * data reads the owner's saved world data afterwards. Tests swap the process-wide standard
 * streams, so they must run one at a time.
 */
package me.GARVINO.FriendlyWorlds;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

// Drives the console server in target/test-run: lines in, printed lines and log lines out.
class FriendlyWorldsTest {
	/**
	 * Words after the name become the player's permissions, here the one literal entry
	 * FriendlyWorlds.*.
	 */
	static final String OWNER = "join Owner FriendlyWorlds.*";

	static String run(String... lines) throws Exception {
		// Player worlds are folders named after their owner, so these go too, or earlier tests'
		// worlds would remain.
		for(String name : new String[] {"plugins", "world", "Owner", "Friend", "Foe"}) delete(new File(name));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Reprints logger records through System.out, the capture stream by then, so log and chat
		// lines keep their order.
		Logger logger = Logger.getLogger("Minecraft");
		Handler handler = new Handler(){
			public void publish(LogRecord r){
				System.out.println(r.getMessage());
			}
			public void flush(){
			}
			public void close(){
			}
		};
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(buf, true));
		logger.addHandler(handler);
		try{
			Server.main(new String[0]);
		}finally{
			// Restored even if the server throws, so later tests neither print into this buffer
			// nor gain a second handler.
			System.setOut(out);
			logger.removeHandler(handler);
		}
		return buf.toString();
	}
	/**
	 * Depth first, since File.delete fails on a non-empty folder; a missing path gives null from
	 * listFiles and is skipped.
	 */
	static void delete(File file){
		File[] files = file.listFiles();
		if(files != null) for(File f : files) delete(f);
		file.delete();
	}
	static String data(String path){
		return YamlConfiguration.loadConfiguration(new File("Owner/PrivateWorldData.yml")).getString(path);
	}
	static void has(String out, String... lines){
		// Appending a newline means a message matches only where it ends a printed line.
		for(String line : lines) assertTrue(out.contains(line + "\n"), line + " not in:\n" + out);
	}
	/**
	 * Limit -1 keeps trailing empty pieces, so "X\nY\nX\n" split on "X\n" gives three pieces, two
	 * matches.
	 */
	static int count(String out, String line){
		return out.split(java.util.regex.Pattern.quote(line + "\n"), -1).length - 1;
	}

	@Test
	void enablesAndDisables() throws Exception {
		has(run(), "FriendlyWorlds v1.0 has been enabled!", "FriendlyWorlds has been disabled!", "FriendlyWorlds made by [GARVINO]");
		assertTrue(new File("plugins/FriendlyWorlds/config.yml").exists());
	}
	@Test
	void helpNeedsPermission() throws Exception {
		has(run(OWNER, "Owner /fw", "join Foe", "Foe /fw"), "[Owner] /fw home <PlayerName> | Go to your friend's world!", "[Foe] Error! Incorrect Permissions!");
	}
	@Test
	void createsOneWorldWithSeed() throws Exception {
		// The last create, after Owner rejoins, must leave the saved owner and trusted entries as
		// they were.
		String out = run(OWNER, "Owner /fw create", "Owner /fw create", "join Friend FriendlyWorlds.*", "Friend /fw create abc", "Friend /fw create 12345", "Friend /fw info",
				"Owner /fw invite Friend", "Owner /fw home", "quit Owner", OWNER, "Owner /fw create");
		assertEquals("Owner", data("Owner"));
		assertEquals("true", data("Trusted.Friend"));
		has(out, "[Owner] Error: You already own a world!", "[Friend] Error: Seed must be a number!", "[Friend] Seed: 12345");
	}
	@Test
	void invites() throws Exception {
		has(run(OWNER, "Owner /fw create", "Owner /fw invite Friend"), "[Owner] Trusted!");
		assertEquals("true", data("Trusted.Friend"));
	}
	@Test
	void bansOnlinePlayers() throws Exception {
		String out = run(OWNER, "join Friend", "join Foe", "Owner /fw create", "Owner /fw ban Friend", "Owner /fw ban Foe", "Owner /fw ban", "Owner /fw ban Nobody");
		assertEquals("Friend | Foe", data("banned"));
		has(out, "[Owner] Error: Incorrect usage! Try /fw ban <PlayerName>!", "[Owner] Error: The player you entered does not exist!");
	}
	@Test
	void deletesWorldAndKicks() throws Exception {
		// Owner stands in his world after home, so confirm also sends him the occupant message.
		String out = run(OWNER, "join Foe FriendlyWorlds.delete", "Foe /fw delete confirm", "Owner /fw create", "Owner /fw home", "Owner /fw delete", "Owner /fw delete confirm");
		has(out, "[Foe] Error: You Don't Own A World!", "[Owner] Are you sure you wish to delete your world? Once it is deleted it cannot be recovered! Type /fw delete confirm to delete your world!", "[Owner] Owner has deleted the world you are in!");
		assertFalse(new File("Owner").exists());
	}
	@Test
	void homeAndBack() throws Exception {
		// The first back succeeds, so only the repeat may report not being in a private world.
		String out = run(OWNER, "join Foe FriendlyWorlds.home", "Foe /fw home", "Owner /fw create", "Owner /fw home", "Owner /fw back", "Owner /fw back");
		assertFalse(out.contains("Unable to read the PrivateWorldData.yml file!"), out);
		has(out, "[Foe] Error: You Don't Own A World!");
		assertEquals(1, count(out, "[Owner] Error: You are not in a private world!"), out);
	}
	@Test
	void visitsOnlyWhenInvitedAndNotBanned() throws Exception {
		// Friend's back fails once before the invite and once after visiting and returning, hence
		// two; Foe is banned after his invite, so his visit fails.
		String out = run(OWNER, "join Friend FriendlyWorlds.home FriendlyWorlds.back", "join Foe FriendlyWorlds.home FriendlyWorlds.back", "Owner /fw create",
				"Friend /fw home Owner", "Friend /fw back", "Owner /fw invite Friend", "Owner /fw invite Foe", "Owner /fw ban Foe",
				"Friend /fw home Owner", "Friend /fw back", "Friend /fw back", "Foe /fw home Owner", "Foe /fw back");
		has(out, "[Friend] Error: You have not been invited to Owner's world!", "[Foe] Error: You are not in a private world!");
		assertEquals(2, count(out, "[Friend] Error: You are not in a private world!"), out);
	}
	@Test
	void infoListsFriendsAndBans() throws Exception {
		String out = run(OWNER, "join Friend", "join Foe", "Owner /fw create", "Owner /fw info",
				"Owner /fw invite Friend", "Owner /fw invite Foe", "Owner /fw ban Friend", "Owner /fw ban Foe", "Owner /fw info");
		// The first info comes before any invite or ban, hence the empty lists matched with
		// trailing spaces.
		has(out, "[Owner] Friends: ", "[Owner] Banned: ", "[Owner] Friends: Friend, Foe", "[Owner] Banned: Friend | Foe");
	}
	@Test
	void lastPlayerOutUnloadsWorld() throws Exception {
		String out = run(OWNER, "Owner /fw create", "Owner /fw home", "quit Owner", OWNER, "Owner /fw home");
		has(out, "[Owner] World Saved", "[Owner] Error: You Don't Own A World!");
	}
	@Test
	void greetsOwnerBackInLoadedWorld() throws Exception {
		// Friend is still inside when Owner quits, so nothing is saved and the rejoining Owner is
		// greeted once.
		String out = run(OWNER, "join Friend FriendlyWorlds.home", "Owner /fw create", "Owner /fw invite Friend", "Owner /fw home", "Friend /fw home Owner", "quit Owner", OWNER);
		assertFalse(out.contains("World Saved"), out);
		assertEquals(1, count(out, "[Owner] You are currently in your private world!"), out);
	}
}
