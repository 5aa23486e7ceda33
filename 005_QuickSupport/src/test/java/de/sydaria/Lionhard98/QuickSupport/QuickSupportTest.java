/*
 * Tests the QuickSupport plug-in's /qs command, alias /quicksupport, with its help, request,
 * support and list subcommands. Each test runs a scripted server session and reads what every
 * player and the console were sent. A request reaches operators and holders of
 * quicksupport.support, both in chat and as a boss bar. An answer goes to the requester and
 * removes the answering supporter's bar. list shows who still waits. run returns the UTF-8 output
 * from the per-test temporary root.
 */
package de.sydaria.Lionhard98.QuickSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, as its README says, and reads what the server printed. */
public class QuickSupportTest {
	/**
	 * Refusal sent to players who lack the permission that a subcommand needs; the same text
	 * serves help, request, support and list.
	 */
	private static final String NO_PERMISSION = "You don't have the right permissions!";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"), folder.getRoot(), "target/classes");
		return out.toString("UTF-8");
	}

	/**
	 * The expected lines keep the plug-in's exact wording, spelling included, since contains
	 * compares character by character.
	 */
	@Test
	public void enablingAndDisablingAreLogged() throws IOException {
		String out = run("stop");
		assertTrue(out.contains("[console] QuickSupport v1.0 has been sucessfuly enabled!"));
		assertTrue(out.contains("[console] QuickSupport v1.0 has been sucessfuly disabled!"));
	}

	/**
	 * Admin holds the admin help permission and sees plug-in details and the list command. Bob's
	 * plain help omits both, and Carl, with neither permission, is refused.
	 */
	@Test
	public void theHelpPageDependsOnThePermission() throws IOException {
		String out = run("join Admin", "perm Admin quicksupport.help.admin", "join Bob", "perm Bob quicksupport.help", "join Carl", "Admin /qs", "Bob /quicksupport", "Carl /qs");
		assertTrue(out.contains("[Admin] ---------- Help (Admin) ----------\n[Admin] Name: QuickSupport\n[Admin] Version: 1.0\n[Admin] Author: [Lionhard98]\n[Admin] Website: https://example.com"));
		assertTrue(out.contains("[Admin] /quicksupport list - Shows a list with players who need support."));
		assertTrue(out.contains("[Bob] ---------- Help ----------\n[Bob] Commands: \n[Bob] /quicksupport - Shows this help page."));
		assertFalse(out.contains("[Bob] Name:") || out.contains("[Bob] /quicksupport list"));
		assertTrue(out.contains("[Carl] " + NO_PERMISSION));
	}

	/**
	 * Admin (op) and Helper (support permission) each get the chat lines and a bar at 0.0%. The
	 * two spaces after "Full message:" are part of the expected text. Carl lacks
	 * quicksupport.request, so his request reaches nobody.
	 */
	@Test
	public void aRequestReachesEverySupporterInChatAndOnTheBar() throws IOException {
		String out = run("join Admin op", "join Helper", "perm Helper quicksupport.support", "join Bob", "perm Bob quicksupport.request", "join Carl",
				"Bob /qs request How do I build", "Carl /qs request Hello there");
		assertTrue(out.contains("[Admin] Player Bob has requested support.\n[Admin] Full message:  How do I build"));
		assertTrue(out.contains("[Admin] boss bar: Support Request by Bob: How do I build (0.0%)"));
		assertTrue(out.contains("[Helper] Player Bob has requested support.\n[Helper] Full message:  How do I build"));
		assertTrue(out.contains("[Helper] boss bar: Support Request by Bob: How do I build (0.0%)"));
		assertFalse(out.contains("[Bob] Player Bob") || out.contains("[Carl] Player Bob"));
		assertTrue(out.contains("[Carl] " + NO_PERMISSION));
	}

	/**
	 * Admin's answer reaches Bob prefixed with Admin's name. Admin then gets the confirmation
	 * line, the echoed text, and the removal of his bar. Bob, without the support permission,
	 * cannot answer back.
	 */
	@Test
	public void aSupporterAnswersAndLosesTheBar() throws IOException {
		String out = run("join Admin op", "join Bob", "perm Bob quicksupport.request", "Bob /qs request My requests never arrive", "Admin /qs support Bob Bob, see the support page", "Bob /qs support Admin hi");
		assertTrue(out.contains("[Admin] Full message:  My requests never arrive"));
		assertTrue(out.contains("[Admin] boss bar: Support Request by Bob: My requests never arrive (0.0%)"));
		assertTrue(out.contains("[Bob] Admin: Bob, see the support page\n[Admin] Nachricht wurde erfolgreich gesendet.\n[Admin] Nachricht:  Bob, see the support page\n[Admin] boss bar removed"));
		assertTrue(out.contains("[Bob] " + NO_PERMISSION));
		assertFalse(out.contains("[Admin] Bob: hi"));
	}

	/**
	 * list is empty before any request. Bob requesting twice still lists him once, answering Bob
	 * leaves Carl, and answering Carl empties it again. Bob may not use list.
	 */
	@Test
	public void theListShowsWhoStillWaits() throws IOException {
		String out = run("join Admin op", "join Bob", "perm Bob quicksupport.request", "join Carl", "perm Carl quicksupport.request",
				"Admin /qs list", "Bob /qs request Help me", "Carl /qs request Me too", "Bob /qs request Still here", "Admin /qs list",
				"Admin /qs support Bob Done", "Admin /qs list", "Admin /qs support Carl Done", "Admin /qs list", "Bob /qs list");
		assertTrue(out.contains("[Admin] No player is waiting for support.\n[Admin] Player Bob"));
		assertTrue(out.contains("[Admin] Players waiting for support: Bob, Carl\n"));
		assertTrue(out.contains("[Admin] Players waiting for support: Carl\n"));
		assertTrue(out.endsWith("[Admin] No player is waiting for support.\n[Bob] " + NO_PERMISSION + "\n[console] QuickSupport v1.0 has been sucessfuly disabled!\n"));
	}

	/**
	 * Bob's second request removes Admin's old bar before the new one appears. An answer to an
	 * offline name is refused, and "Hello" is never sent. The console running list is told that
	 * only players may use the command.
	 */
	@Test
	public void aNewRequestReplacesTheBarAndAnAnswerToNoOneIsRefused() throws IOException {
		String out = run("join Admin op", "join Bob", "perm Bob quicksupport.request", "Bob /qs request First", "Bob /qs request Second", "Admin /qs support Nobody Hello",
				"Admin /qs support Bob Welcome", "/qs list");
		assertTrue(out.contains("[Admin] boss bar removed\n[Admin] Player Bob has requested support.\n[Admin] Full message:  Second"));
		assertTrue(out.contains("[Admin] Player Nobody is not online!\n[Bob] Admin: Welcome\n"));
		assertTrue(out.contains("[console] Only players can use this command!\n"));
		assertFalse(out.contains("internal error") || out.contains("Hello"));
	}
}
