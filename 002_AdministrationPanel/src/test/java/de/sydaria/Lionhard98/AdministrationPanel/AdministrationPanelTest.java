/*
 * Runs the AdministrationPanel plug-in through scripted server sessions and checks the transcript
 * it prints. run joins the script lines with newlines, hands Server.run the per-test temporary
 * root and target/classes, and returns the UTF-8 output. Every test asserts on exact fragments, so
 * the order, spacing and wording of the printed messages matter.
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
	 * Each test method gets its own folder, and both runs of the lore test share it, so the second
	 * run reads the edited config.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"), folder.getRoot(), "target/classes");
		return out.toString("UTF-8");
	}

	@Test
	public void enablingWritesTheConfigAndStopDisables() throws IOException {
		String out = run("stop");
		assertTrue(out.contains("[console] [AdministrationPanel]: AdministrationPanel v1.0 (by Lionhard98) has been successfully enabled!"));
		assertTrue(out.contains("[console] [AdministrationPanel]: AdministrationPanel v1.0 (by Lionhard98) has been disabled!"));
		assertTrue(new File(folder.getRoot(), "plugins/AdministrationPanel/config.yml").isFile());
	}

	@Test
	public void everyLabelOpensThePanelOnlyWithThePermission() throws IOException {
		String out = run("join Admin", "perm Admin AdministrationPanel.use", "join Bob", "Admin /ap", "Admin /adminpanel", "Admin /admin", "Admin /administrationpanel", "Bob /ap");
		// Counts whole panel headers, each with both items, by splitting on a regex whose brackets
		// are escaped by hand. Limit -1 keeps a trailing empty piece, so a match at the end still
		// counts. Four labels give 4.
		assertEquals(4, out.split("\\[Admin\\] opened Administration Panel\n\\[Admin\\] 0=Kick a player \\[Kicks a player from the server\\]\n\\[Admin\\] 1=Ban a player \\[Bans a player from the server\\]\n", -1).length - 1);
		assertTrue(out.contains("[Bob] [AdministrationPanel]: You are not allowed to use the panel!"));
		assertFalse(out.contains("[Bob] opened"));
	}

	@Test
	public void kickThroughTheHeadAndReasonMenus() throws IOException {
		String out = run("join Admin op", "join Bob", "Admin /ap", "Admin click 0", "Admin click 1", "Admin click 0");
		assertTrue(out.contains("[Admin] opened Choose a player\n[Admin] 0=Admin\n[Admin] 1=Bob\n[Admin] opened Choose a reason\n[Admin] 0=Hacking [Kick for Hacking]"));
		assertTrue(out.contains("[Bob] kicked: You have been kicked: Hacking"));
		assertFalse(out.contains("[Admin] kicked"));
	}

	/**
	 * Reason slot 1 is Spamming. The ban's kick message, the ban line and the refused rejoin must
	 * appear back to back.
	 */
	@Test
	public void banKicksAndKeepsThePlayerOut() throws IOException {
		String out = run("join Admin op", "join Bob", "Admin /ap", "Admin click 1", "Admin click 1", "Admin click 1", "join Bob");
		assertTrue(out.contains("[Admin] 1=Spamming [Ban for Spamming]"));
		assertTrue(out.contains("[Bob] kicked: You have been banned: Spamming\n[Bob] banned\n[Bob] cannot join: banned"));
	}

	/**
	 * Admin takes Kick, slot 2 (Carl) and Hacking, while Mod takes Ban, slot 3 (Dave) and
	 * Spamming. The interleaved clicks must keep each operator's own choices.
	 */
	@Test
	public void twoAdminsAtOnceKeepTheirOwnChoices() throws IOException {
		String out = run("join Admin op", "join Mod op", "join Carl", "join Dave", "Admin /ap", "Admin click 0", "Mod /ap", "Mod click 1",
				"Admin click 2", "Admin click 0", "Mod click 3", "Mod click 1");
		assertTrue(out.contains("[Carl] kicked: You have been kicked: Hacking\n"));
		assertTrue(out.contains("[Dave] kicked: You have been banned: Spamming\n[Dave] banned\n"));
		assertFalse(out.contains("[Carl] banned"));
	}

	/**
	 * Click 30 hits an empty slot of the reason menu. It must not fail inside the event handler,
	 * which the server reports as "Could not pass event", and it must not use up the selection, so
	 * the following click 0 still kicks Bob for Hacking.
	 */
	@Test
	public void anEmptySlotOfTheReasonPanelIsNoReason() throws IOException {
		String out = run("join Admin op", "join Bob", "Admin /ap", "Admin click 0", "Admin click 1", "Admin click 30", "Admin click 0");
		assertFalse(out.contains("Could not pass event"));
		assertTrue(out.contains("[Admin] 2=Insulting [Kick for Insulting]\n[Bob] kicked: You have been kicked: Hacking\n"));
	}

	/**
	 * Bob's head is picked and then he quits, so the reason click warns that he is offline. The
	 * next player menu lists only Admin, and endsWith checks that only the disable line follows.
	 */
	@Test
	public void theHeadOfAPlayerWhoLeftIsReportedAndThenGone() throws IOException {
		String out = run("join Admin op", "join Bob", "Admin /ap", "Admin click 0", "quit Bob", "Admin click 1", "Admin click 0", "Admin /ap", "Admin click 0");
		assertTrue(out.contains("[Admin] [AdministrationPanel]: Player Bob isn't online!"));
		assertTrue(out.endsWith("[Admin] opened Choose a player\n[Admin] 0=Admin\n"
				+ "[console] [AdministrationPanel]: AdministrationPanel v1.0 (by Lionhard98) has been disabled!\n"));
	}

	/**
	 * Click 0 chooses Kick and the next click 0 picks Admin, so the reason menu shows Hacking with
	 * the warning while Spamming keeps its normal lore.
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
