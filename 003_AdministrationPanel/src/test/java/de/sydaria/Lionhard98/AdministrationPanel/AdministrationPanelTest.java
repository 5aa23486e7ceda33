/*
 * Exercises the AdministrationPanel plug-in's kick, ban, teleport, freeze and mute actions. It
 * feeds console scripts to Server.run and checks the printed transcript. run captures the UTF-8
 * output of one script in the per-test temporary root. runWithThree first adds the joins in THREE,
 * so Admin, Bob and Carl sit in player-menu slots 0, 1 and 2, and slot 53 is the EVERYONE head.
 * Assertions match exact fragments, many built from TOLD, and count tallies repeated text.
 */
package de.sydaria.Lionhard98.AdministrationPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, as its README says, and reads what the server printed. */
public class AdministrationPanelTest {
	/**
	 * Prefix of each plug-in message sent to Admin; tests append the message text to it.
	 */
	private static final String TOLD = "[Admin] [AdministrationPanel]: ";
	/**
	 * The join order fixes the slots: Admin 0, Bob 1, Carl 2. Only Admin joins as an operator.
	 */
	private static final String[] THREE = {"join Admin op", "join Bob", "join Carl"};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"), folder.getRoot(), "target/classes");
		return out.toString("UTF-8");
	}

	/** Three players online, then the lines. */
	private String runWithThree(String... lines) throws IOException {
		// Copies THREE first and the caller's lines after it. For example, runWithThree("Admin
		// /ap") runs four lines: the three joins, then the command.
		String[] all = new String[THREE.length + lines.length];
		System.arraycopy(THREE, 0, all, 0, THREE.length);
		System.arraycopy(lines, 0, all, THREE.length, lines.length);
		return run(all);
	}

	/**
	 * Counts non-overlapping literal occurrences. Pattern.quote escapes the brackets, and limit -1
	 * keeps the empty piece after a final match. "aXbX" on "X" gives 3 pieces, so 2.
	 */
	private static int count(String out, String text) {
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void enablingWritesTheConfigAndStopDisables() throws IOException {
		String out = run("stop");
		assertTrue(out.contains("[console] [AdministrationPanel]: AdministrationPanel v1.0 (by Lionhard98) has been successfully enabled!"));
		assertTrue(out.contains("[console] [AdministrationPanel]: AdministrationPanel v1.0 (by Lionhard98) has been successfully disabled!"));
		assertTrue(new File(folder.getRoot(), "plugins/AdministrationPanel/config.yml").isFile());
	}

	/**
	 * The five-item header must appear exactly once for each of the four labels. Bob is refused
	 * twice, once with the everyone argument, so an argument does not get past the permission
	 * check.
	 */
	@Test
	public void everyLabelOpensThePanelOnlyWithThePermission() throws IOException {
		String out = run("join Admin", "perm Admin AdministrationPanel.use", "join Bob", "Admin /ap", "Admin /adminpanel", "Admin /admin", "Admin /administrationpanel", "Bob /ap", "Bob /ap everyone");
		assertEquals(4, count(out, "[Admin] opened Administration Panel\n[Admin] 0=Kick a player [Kicks a player from the server]\n"
				+ "[Admin] 1=Ban a player [Bans a player from the server]\n[Admin] 2=Teleport [Teleports you or a player]\n"
				+ "[Admin] 3=Freeze a player [Stops a player from moving]\n[Admin] 4=Mute a player [Stops a player from chatting]\n"));
		assertEquals(2, count(out, "[Bob] [AdministrationPanel]: You are not allowed to use the panel!"));
		assertFalse(out.contains("[Bob] opened"));
	}

	/**
	 * The first panel kicks Bob (slot 1). The second picks slot 0, Admin himself, which only
	 * brings the refusal, so neither Admin nor Carl is kicked.
	 */
	@Test
	public void kickOnePlayerButNotYourself() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 0", "Admin click 1", "Admin click 0", "Admin /ap", "Admin click 0", "Admin click 0", "Admin click 0");
		assertTrue(out.contains("[Admin] 0=Hacking [Kick for Hacking]"));
		assertTrue(out.contains("[Bob] kicked: You have been kicked: Hacking\n" + TOLD + "You kicked Bob."));
		assertTrue(out.contains(TOLD + "You cannot kick yourself!"));
		assertFalse(out.contains("[Admin] kicked") || out.contains("[Carl] kicked"));
	}

	/**
	 * Click 1 opens Ban. Click 0 (for a while) opens nothing, as the single "opened Choose a
	 * player" proves. Click 1 (for ever) opens the player menu, then 1 picks Bob and 0 picks
	 * Hacking, and his rejoin is refused.
	 */
	@Test
	public void permanentBanThroughTheBanMenuWhileTempBanDoesNothing() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 1", "Admin click 0", "Admin click 1", "Admin click 1", "Admin click 0", "join Bob");
		assertTrue(out.contains("[Admin] opened Ban\n[Admin] 0=Ban for a while [Bans a player for a while]\n[Admin] 1=Ban for ever [Bans a player for ever]\n[Admin] opened Choose a player"));
		assertEquals(1, count(out, "opened Choose a player"));
		assertTrue(out.contains("[Bob] kicked: You have been banned: Hacking\n[Bob] banned\n" + TOLD + "You banned Bob for ever.\n[Bob] cannot join: banned"));
	}

	/**
	 * Three teleports in one run. Mode 0 with slot 1 takes Admin to Bob at 5 64 7. Mode 1 with
	 * slot 2 brings Carl to Admin at 1 70 1. Mode 1 with slot 53 moves Admin, Bob and Carl in join
	 * order, Admin included.
	 */
	@Test
	public void teleportToAPlayerAndAPlayerOrEveryoneToMe() throws IOException {
		String out = runWithThree("Bob move 5 64 7", "Admin /ap", "Admin click 2", "Admin click 0", "Admin click 1",
				"Admin move 1 70 1", "Admin /ap", "Admin click 2", "Admin click 1", "Admin click 2",
				"Admin /ap", "Admin click 2", "Admin click 1", "Admin click 53");
		assertTrue(out.contains("[Admin] opened Choose a player\n[Admin] 0=Admin\n[Admin] 1=Bob\n[Admin] 2=Carl\n[Admin] teleported to 5.0 64.0 7.0\n" + TOLD + "You were teleported to Bob."));
		assertTrue(out.contains("[Carl] teleported to 1.0 70.0 1.0\n" + TOLD + "Carl was teleported to you."));
		assertTrue(out.contains("[Admin] teleported to 1.0 70.0 1.0\n[Bob] teleported to 1.0 70.0 1.0\n[Carl] teleported to 1.0 70.0 1.0\n" + TOLD + "everyone was teleported to you."));
	}

	/**
	 * Action 3 is Freeze; sub-slot 0 freezes and sub-slot 1 unfreezes. A frozen Bob stays at 0 64
	 * 0 while Carl moves, and after unfreezing the same move succeeds. Unfreezing picks Bob
	 * directly, with no reason click.
	 */
	@Test
	public void aFrozenPlayerCannotMoveUntilUnfrozen() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 3", "Admin click 0", "Admin click 1", "Admin click 0", "Bob move 1 2 3", "Carl move 1 2 3",
				"Admin /ap", "Admin click 3", "Admin click 1", "Admin click 1", "Bob move 1 2 3");
		assertTrue(out.contains("[Admin] 0=Hacking [freeze for Hacking]"));
		assertTrue(out.contains(TOLD + "You froze Bob.\n[Bob] cannot move, stays at 0.0 64.0 0.0\n[Carl] moved to 1.0 2.0 3.0"));
		assertTrue(out.contains(TOLD + "You unfroze Bob.\n[Bob] moved to 1.0 2.0 3.0"));
	}

	/**
	 * Action 4 is Mute. Bob's chat stays hidden even after he quits and rejoins, so the mute lasts
	 * across sessions. After his rejoin Bob is listed after Carl, which is why the unmute picks
	 * slot 2.
	 */
	@Test
	public void aMutedPlayerStaysMutedAcrossRejoinsUntilUnmuted() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 4", "Admin click 0", "Admin click 1", "Admin click 0", "Bob chat hello", "quit Bob", "join Bob", "Bob chat again", "Carl chat hi",
				"Admin /ap", "Admin click 4", "Admin click 1", "Admin click 2", "Bob chat back");
		assertTrue(out.contains(TOLD + "You muted Bob."));
		assertFalse(out.contains("<Bob> hello") || out.contains("<Bob> again"));
		assertTrue(out.contains("<Carl> hi"));
		assertTrue(out.contains(TOLD + "You unmuted Bob.\n<Bob> back"));
	}

	/**
	 * Freezing everyone (slot 53, reason 0) lets only Admin move. Muting everyone lets only Admin
	 * chat. Unfreezing and unmuting everyone restore Bob's move and Carl's chat. Finally "/ap
	 * everyone" with Kick and reason 2 kicks Bob and Carl in join order but not Admin.
	 */
	@Test
	public void everyoneButTheAdminIsKickedFrozenMutedUnfrozenAndUnmuted() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 3", "Admin click 0", "Admin click 53", "Admin click 0", "Admin move 2 2 2", "Bob move 2 2 2", "Carl move 2 2 2",
				"Admin /ap", "Admin click 4", "Admin click 0", "Admin click 53", "Admin click 1", "Admin chat a", "Bob chat b", "Carl chat c",
				"Admin /ap", "Admin click 3", "Admin click 1", "Admin click 53", "Admin /ap", "Admin click 4", "Admin click 1", "Admin click 53",
				"Bob move 3 3 3", "Carl chat d", "Admin /ap everyone", "Admin click 0", "Admin click 2");
		assertTrue(out.contains(TOLD + "You froze everyone.\n[Admin] moved to 2.0 2.0 2.0\n[Bob] cannot move, stays at 0.0 64.0 0.0\n[Carl] cannot move, stays at 0.0 64.0 0.0"));
		assertTrue(out.contains(TOLD + "You muted everyone.\n<Admin> a\n[Admin] opened"));
		assertTrue(out.contains(TOLD + "You unfroze everyone.\n"));
		assertTrue(out.contains(TOLD + "You unmuted everyone.\n[Bob] moved to 3.0 3.0 3.0\n<Carl> d"));
		assertTrue(out.contains("[Bob] kicked: You have been kicked: Insulting\n[Carl] kicked: You have been kicked: Insulting\n" + TOLD + "You kicked everyone."));
		assertFalse(out.contains("[Admin] kicked"));
	}

	/**
	 * "/ap bob" skips the player menu, and "/ap Dave" warns and shows the panel. With everyone
	 * preselected, two clicks ban Bob and Carl for ever for Spamming, each kicked and banned in
	 * join order, and Bob's rejoin is refused.
	 */
	@Test
	public void theCommandPreselectsAPlayerOrEveryone() throws IOException {
		String out = runWithThree("Admin /ap bob", "Admin click 0", "Admin click 0", "Admin /ap Dave");
		assertFalse(out.contains("opened Choose a player"));
		assertTrue(out.contains("[Bob] kicked: You have been kicked: Hacking"));
		assertTrue(out.contains(TOLD + "This player is not online!\n[Admin] opened Administration Panel"));

		out = runWithThree("Admin /ap everyone", "Admin click 1", "Admin click 1", "join Bob");
		assertTrue(out.contains("[Bob] kicked: You have been banned for ever: Spamming\n[Bob] banned\n[Carl] kicked: You have been banned for ever: Spamming\n[Carl] banned\n"
				+ TOLD + "You banned everyone for ever.\n[Bob] cannot join: banned"));
	}

	/**
	 * After bringing everyone and opening teleport-to-player without picking, the kick's player
	 * menu still ends with the EVERYONE head and its reasons say Kick. endsWith also requires the
	 * confirmation just before the disable line.
	 */
	@Test
	public void afterTeleportsTheKickIsForOnePlayerAndHasTheEveryoneHead() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 2", "Admin click 1", "Admin click 53", "Admin /ap", "Admin click 2", "Admin click 0",
				"Admin /ap", "Admin click 0", "Admin click 1", "Admin click 0");
		assertTrue(out.endsWith("[Admin] opened Choose a player\n[Admin] 0=Admin\n[Admin] 1=Bob\n[Admin] 2=Carl\n[Admin] 53=EVERYONE\n"
				+ "[Admin] opened Choose a reason\n[Admin] 0=Hacking [Kick for Hacking]\n[Admin] 1=Spamming [Kick for Spamming]\n[Admin] 2=Insulting [Kick for Insulting]\n"
				+ "[Bob] kicked: You have been kicked: Hacking\n" + TOLD + "You kicked Bob.\n"
				+ "[console] [AdministrationPanel]: AdministrationPanel v1.0 (by Lionhard98) has been successfully disabled!\n"));
	}

	/**
	 * Slots here are Admin 0, Mod 1, Carl 2, EVERYONE_fan 3. Mod picks Ban and for ever, Admin
	 * picks Kick, Carl and Hacking, and Mod then picks slot 3 and Spamming. Only EVERYONE_fan is
	 * banned, and each operator gets his own confirmation.
	 */
	@Test
	public void twoAdminsAtOnceKeepTheirOwnChoicesAndANameWithEveryoneIsOnePlayer() throws IOException {
		String out = run("join Admin op", "join Mod op", "join Carl", "join EVERYONE_fan", "Admin /ap", "Admin click 0", "Mod /ap", "Mod click 1", "Mod click 1",
				"Admin click 2", "Admin click 0", "Mod click 3", "Mod click 1");
		assertTrue(out.contains("[Carl] kicked: You have been kicked: Hacking\n[Admin] [AdministrationPanel]: You kicked Carl.\n"));
		assertTrue(out.contains("[EVERYONE_fan] kicked: You have been banned: Spamming\n[EVERYONE_fan] banned\n[Mod] [AdministrationPanel]: You banned EVERYONE_fan for ever.\n"));
		assertFalse(out.contains("[Carl] banned") || out.contains("[Admin] kicked"));
	}

	/**
	 * Banning for ever, freezing and muting slot 0, Admin himself, are each refused at the reason
	 * click. The last panel picks Bob for a kick, he quits, and the reason click reports him
	 * offline. So nothing is kicked or banned.
	 */
	@Test
	public void yourselfAndPlayersWhoLeftAreRefused() throws IOException {
		String out = runWithThree("Admin /ap", "Admin click 1", "Admin click 1", "Admin click 0", "Admin click 0",
				"Admin /ap", "Admin click 3", "Admin click 0", "Admin click 0", "Admin click 0",
				"Admin /ap", "Admin click 4", "Admin click 0", "Admin click 0", "Admin click 0",
				"Admin /ap", "Admin click 0", "Admin click 1", "quit Bob", "Admin click 0");
		assertTrue(out.contains(TOLD + "You cannot ban yourself!"));
		assertTrue(out.contains(TOLD + "You cannot freeze yourself!"));
		assertTrue(out.contains(TOLD + "You cannot mute yourself!"));
		assertTrue(out.contains(TOLD + "Player Bob isn't online!"));
		assertFalse(out.contains("kicked") || out.contains("banned"));
	}

	/**
	 * After the config edit, Kick followed by slot 0 shows the reasons. Hacking's lore is replaced
	 * by the warning, while Spamming keeps its normal text.
	 */
	@Test
	public void aLoreLineOverThirtyTwoCharactersIsReplacedByAWarning() throws IOException {
		run("stop");
		File config = new File(folder.getRoot(), "plugins/AdministrationPanel/config.yml");
		String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		Files.write(config.toPath(), text.replace("1: '&7%type% for %reason%'\n    spamming", "1: '&7%type% for %reason%'\n        2: '&7This line is longer than thirty-two'\n    spamming").getBytes("UTF-8"));
		String out = run("join Admin op", "Admin /ap", "Admin click 0", "Admin click 0");
		assertTrue(out.contains("[Admin] 0=Hacking [Lore can't be more than 32 chars long!]\n[Admin] 1=Spamming [Kick for Spamming]"));
	}
}
