package de.sydaria.Lionhard98.uReview;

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
import java.nio.file.Path;
import java.nio.file.Paths;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, as its README says, and reads what the server printed. */
public class uReviewTest {
	/**
	 * Start of each line the plug-in sends Bob, as the server prints it with colour codes
	 * stripped.
	 */
	private static final String BOB = "[Bob] [uReview]: ";
	private static final String CARL = "[Carl] [uReview]: ";

	/**
	 * A fresh folder for each test; the run calls within one test share it, so later runs see the
	 * files of earlier ones.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Loads the compiled plug-in from target/classes, so the main classes must be built first.
	 */
	private String run(String... lines) throws IOException {
		return runPlugin("target/classes", lines);
	}

	private String runPlugin(String plugin, String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"), folder.getRoot(), plugin);
		return out.toString("UTF-8");
	}

	/** What an owner changes in the files while the server runs. */
	private interface Edit {
		void run() throws IOException;
	}

	/** Runs the lines; the console line "edit" stands for the owner making the edit while the server runs. */
	private String runEditing(Edit edit, String... lines) throws IOException {
		// The edit runs when the server asks for the line after "edit", so every earlier line has
		// been handled; "edit" itself never reaches the server, but a second one right after it
		// would, as an ordinary line.
		BufferedReader in = new BufferedReader(new StringReader(String.join("\n", lines))) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if ("edit".equals(line)) {
					edit.run();
					// After a final "edit" this gives null, which ends the run just as "stop"
					// does.
					line = super.readLine();
				}
				return line;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(in, new PrintStream(out, true, "UTF-8"), folder.getRoot(), "target/classes");
		return out.toString("UTF-8");
	}

	private Path dataFile(String name) {
		return new File(folder.getRoot(), "plugins/uReview/" + name).toPath();
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(dataFile(name)), "UTF-8");
	}

	@Test
	public void enablingWritesTheFilesAndStopDisables() throws IOException {
		String out = run("stop");
		assertTrue(out.startsWith("[console] [uReview]: uReview v1.0 has been enabled!\n[console] [uReview]: For more plugins by ExampleDev please visit https://example.com. Thank you!\n"
				+ "[console] [uReview]: Vault has been detected!\n[console] [uReview]: uReview v1.0 has been disabled!\n[console] [uReview]: See you next time!\n"));
		assertTrue(read("config.yml").contains("chat-prefix"));
		assertEquals("reviews: {}\n", read("reviews.yml"));
		assertEquals("{}\n", read("errors.yml"));
	}

	@Test
	public void withoutAnEconomyServiceThePluginDisablesItself() throws IOException {
		// A plug-in that brings its own copy of Vault's Economy type finds no economy service for it.
		Path plugin = folder.newFolder("plugin").toPath();
		for (String name : new String[] {"plugin.yml", "config.yml", "reviews.yml", "errors.yml", "de/sydaria/Lionhard98/uReview/uReview.class", "de/sydaria/Lionhard98/uReview/Permissions.class"}) {
			Files.createDirectories(plugin.resolve(name).getParent());
			Files.copy(Paths.get("target/classes", name), plugin.resolve(name));
		}
		Files.createDirectories(plugin.resolve("net/milkbowl/vault/economy"));
		// The plug-in's loader finds this copy before the server's, so the Economy class it asks
		// for is not the one the server registered.
		Files.copy(Economy.class.getResourceAsStream("Economy.class"), plugin.resolve("net/milkbowl/vault/economy/Economy.class"));
		String out = runPlugin(plugin.toString(), "join Bob op", "Bob /ur");
		assertTrue(out.contains("[console] [uReview]: Disabling! No supported economy plugin found!\n[console] [uReview]: uReview v1.0 has been disabled!\n[console] [uReview]: See you next time!\n[Bob] Unknown command.\n"));
		assertFalse(out.contains("Vault has been detected!"));
	}

	@Test
	public void aReviewsFileThatCannotBeReadDisablesThePluginAndIsKept() throws IOException {
		run("join Bob op", "Bob /ur create Good");
		// The unclosed flow sequence makes the YAML unreadable; the plug-in must disable itself
		// and leave these exact bytes in place.
		String broken = read("reviews.yml") + "  Carl: [unclosed\n";
		Files.write(dataFile("reviews.yml"), broken.getBytes("UTF-8"));
		String out = run("join Carl op", "Carl /ur create Fine");
		assertTrue(out.startsWith("[console] [uReview]: Disabling! reviews.yml or errors.yml cannot be read!\n[console] [uReview]: uReview v1.0 has been disabled!\n"));
		assertTrue(out.contains("[Carl] Unknown command.\n"));
		assertEquals(broken, read("reviews.yml"));
		// The same file broken while the server runs: the reload stops the plug-in before any save.
		Files.delete(dataFile("reviews.yml"));
		// Deleting the file first lets enabling write a readable one; Bob's create is saved, the
		// edit then breaks the file, and the reload must disable the plug-in before anything is
		// saved over it.
		out = runEditing(() -> Files.write(dataFile("reviews.yml"), broken.getBytes("UTF-8")), "join Bob op", "Bob /ur create Good", "edit", "Bob /ur reload", "Bob /ur edit Better");
		assertTrue(out.contains("[console] [uReview]: Disabling! reviews.yml or errors.yml cannot be read!\n[console] [uReview]: uReview v1.0 has been disabled!\n"
				+ "[console] [uReview]: See you next time!\n[Bob] Unknown command.\n"));
		assertEquals(broken, read("reviews.yml"));
	}

	@Test
	public void everyLabelShowsThePluginInformation() throws IOException {
		// Carl has neither op nor ureview.ureview and must get no line at all.
		String out = run("join Bob", "perm Bob ureview.ureview", "join Carl", "Bob /ur", "Bob /ureview", "Bob /urev", "Carl /ur");
		// With limit -1, split keeps a trailing empty piece, so the piece count minus one counts
		// every match: three labels give 3.
		assertEquals(3, out.split("\\[Bob\\] \\[uReview\\]: Name: uReview\n\\[Bob\\] \\[uReview\\]: Version: 1.0\n\\[Bob\\] \\[uReview\\]: Author: \\[Lionhard98\\]\n"
				+ "\\[Bob\\] \\[uReview\\]: Website: https://example.com\n", -1).length - 1);
		assertFalse(out.contains("[Carl]"));
	}

	@Test
	public void aReviewIsSavedAnnouncedAndRewardedOnce() throws IOException {
		String out = run("join Bob op", "join Carl", "Bob /ur create Great server here", "Bob /ur create Another one");
		assertTrue(out.contains(BOB + "Thank you for reviewing Example Server!\n" + BOB + "Your review: Great server here\n" + CARL + "Bob has reviewed the server.\n"
				+ "[Bob] hears LEVEL_UP\n[Carl] hears LEVEL_UP\nfirework at 0.0 64.0 0.0: [STAR [RED] fades [WHITE, BLUE]"));
		// 100.00 is the configured amount 100 with two decimals; Bob started at 0, so his balance
		// equals it.
		assertTrue(out.contains(BOB + "You got 100.00 and now have 100.00.\n" + BOB + "You got 1 x Review Diamond.\n[Bob] received 1 x Review Diamond\n" + BOB + "Bob: Great server here\n"));
		assertTrue(out.contains(BOB + "You have already reviewed the server: Great server here"));
		assertTrue(read("reviews.yml").contains("  Bob:\n    review: Great server here\n"));
		assertFalse(out.contains("Another one"));
		// replace does nothing when the text is missing, so a changed default in config.yml would
		// show only as the failed assertions below.
		Files.write(dataFile("config.yml"), read("config.yml").replace("amount: 100", "amount: -5").getBytes("UTF-8"));
		out = run("join Erin op", "Erin /ur create Okay", "stop");
		assertTrue(out.contains("[Erin] [uReview]: No money reward: Cannot deposit negative funds\n"));
		assertTrue(read("errors.yml").contains("Erin:\n  MoneyRewardOnReviewCreationError: Cannot deposit negative funds\n"));
	}

	@Test
	public void editReplacesTheReviewOnlyWhenThereIsOne() throws IOException {
		String out = run("join Bob op", "join Carl op", "Bob /ur create Good", "Bob /ur edit Even better now", "Carl /ur edit Nothing");
		assertTrue(out.contains(BOB + "Your review was changed from \"Good\" to \"Even better now\"."));
		assertTrue(out.contains(CARL + "You have no review to edit."));
		assertTrue(read("reviews.yml").contains("review: Even better now\n"));
	}

	@Test
	public void theListShowsEveryReviewWithItsRating() throws IOException {
		String out = run("join Bob op", "join Carl op", "Bob /ur list", "Bob /ur create Good", "Bob /ur rate 4", "Carl /ur create Fine", "Carl /ur list");
		assertTrue(out.contains(BOB + "No one has reviewed the server yet."));
		assertTrue(out.contains(CARL + "All reviews:\n" + CARL + "Bob: Good (4/5)\n" + CARL + "Carl: Fine\n"));
	}

	@Test
	public void showFindsAReviewerOnlineOrNot() throws IOException {
		// Bob quits before the second show, so finding his review must not depend on his being
		// online.
		String out = run("join Bob op", "join Carl op", "Bob /ur create Good", "Carl /ur show Bob", "Bob /ur rate 5", "quit Bob", "Carl /ur show Bob", "Carl /ur show Dave");
		assertTrue(out.contains(CARL + "Bob: Good\n"));
		assertTrue(out.contains(CARL + "Bob: Good (5/5)\n"));
		assertTrue(out.contains(CARL + "Dave has not reviewed the server."));
	}

	@Test
	public void aRatingIsCheckedForItsRangeItsNumberAReviewAndAnEarlierRating() throws IOException {
		// Out of range (6, 0), not whole numbers (abc, 3.5), no argument, two arguments; the final
		// rate 2 comes after a 5, is refused, and the file keeps 5.
		String out = run("join Bob op", "join Carl op", "Bob /ur rate 3", "Bob /ur create Good", "Bob /ur rate 6", "Bob /ur rate 0", "Bob /ur rate abc", "Bob /ur rate 3.5",
				"Bob /ur rate", "Bob /ur rate 1 2", "Bob /ur rate 5", "Bob /ur rate 2");
		assertTrue(out.contains(BOB + "Please review Example Server before you rate it."));
		assertEquals(2, out.split("\\[Bob\\] \\[uReview\\]: The rating must be from 1 to 5.", -1).length - 1);
		assertEquals(2, out.split("\\[Bob\\] \\[uReview\\]: The rating must be a number.", -1).length - 1);
		assertTrue(out.contains(BOB + "Usage: /ur rate <number>\n" + BOB + "The number goes from 1 to 5.\n" + BOB + "Too many arguments.\n"));
		assertTrue(out.contains(BOB + "You rated Example Server 5/5.\n" + CARL + "Bob rated the server 5/5.\n[Bob] hears LEVEL_UP\n[Carl] hears LEVEL_UP\nfirework at"));
		assertTrue(out.contains(BOB + "You have already rated the server 5."));
		assertTrue(read("reviews.yml").contains("rating: 5\n"));
	}

	@Test
	public void unknownSubcommandsAndMissingPermissionsAreAnswered() throws IOException {
		// Bob is neither op nor granted any node; delete makes the sixth permission refusal.
		String out = run("join Bob", "Bob /ur dance", "Bob /ur dance now", "Bob /ur list", "Bob /ur create Good", "Bob /ur edit Good", "Bob /ur show Bob", "Bob /ur rate 3", "Bob /ur delete Carl");
		assertEquals(2, out.split("\\[Bob\\] \\[uReview\\]: Unknown command. Type /ur for help.", -1).length - 1);
		assertEquals(6, out.split("\\[Bob\\] \\[uReview\\]: You do not have the required permissions!", -1).length - 1);

		// A line starting with a slash runs as the console, which gets the players-only answer.
		out = run("/ur reload");
		assertTrue(out.contains("[console] [uReview]: Only players can use this command!\n"));
	}

	@Test
	public void reloadReadsTheFilesAgainForAnOpAndBothNodes() throws IOException {
		// The edit swaps Bob's review for Zed's and renames the server; Dave's first list still
		// shows Bob, so the plug-in reads the files only on enabling and on reload.
		String out = runEditing(() -> {
			Files.write(dataFile("reviews.yml"), "reviews:\n  Zed:\n    review: Edited\n".getBytes("UTF-8"));
			Files.write(dataFile("config.yml"), read("config.yml").replace("Example Server", "Other Server").getBytes("UTF-8"));
		}, "join Bob op", "join Carl", "join Dave", "perm Carl ureview.reload", "perm Dave ureview.admin", "perm Dave ureview.list", "Bob /ur create Good", "edit",
				"Dave /ur list", "Bob /ur reload", "Dave /ur list", "Carl /ur reload", "Dave /ur reload", "Bob /ur create Again");
		assertTrue(out.contains("[Dave] [uReview]: Bob: Good\n" + BOB + "uReview v1.0 has been reloaded.\n[Dave] [uReview]: All reviews:\n[Dave] [uReview]: Zed: Edited\n"
				+ CARL + "uReview v1.0 has been reloaded.\n[Dave] [uReview]: uReview v1.0 has been reloaded.\n"));
		// Bob may create again because the reloaded file no longer holds his review, and the
		// thanks then name the renamed server.
		assertTrue(out.contains(BOB + "Thank you for reviewing Example Server!\n"));
		assertTrue(out.contains(BOB + "Thank you for reviewing Other Server!\n"));
	}

	@Test
	public void deleteRemovesAReviewUnlessItIsSwitchedOff() throws IOException {
		// del is taken as delete; the second delete finds nothing left to remove.
		String out = run("join Bob op", "join Carl", "perm Carl ureview.delete", "Bob /ur create Good", "Carl /ur delete Bob", "Carl /ur del Bob", "Bob /ur list");
		assertTrue(out.contains(CARL + "The review of Bob has been deleted.\n" + CARL + "Bob has no review to delete.\n" + BOB + "No one has reviewed the server yet.\n"));
		assertFalse(read("reviews.yml").contains("Bob"));
		// With delete switched off in config.yml, even an op is refused and the review stays.
		Files.write(dataFile("config.yml"), read("config.yml").replace("delete: true", "delete: false").getBytes("UTF-8"));
		out = run("join Bob op", "Bob /ur create Good", "Bob /ur del Bob");
		assertTrue(out.contains(BOB + "This command is disabled."));
		assertTrue(read("reviews.yml").contains("Bob"));
	}

	@Test
	public void aSubcommandAlonePrintsItsInformation() throws IOException {
		// With no argument, each subcommand prints its usage line without the uReview prefix.
		String out = run("join Bob op", "Bob /ur create", "Bob /ur edit", "Bob /ur show", "Bob /ur delete");
		assertTrue(out.contains("[Bob] Use /ur create <review> to review the server.\n[Bob] Use /ur edit <review> to change your review.\n"
				+ "[Bob] Use /ur show <player> to read the review of a player.\n[Bob] Use /ur delete <player> to delete the review of a player.\n"));
	}
}
