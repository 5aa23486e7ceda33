/*
 * Checks the MassiveFireworks plug-in by scripting server sessions and reading the transcript,
 * where each launched firework prints one line with its position, effect and power. run returns
 * the UTF-8 output of one script in the per-test temporary root, and count tallies literal
 * occurrences. CONFIGURED is the fixed effect from the generated config when random is off, so
 * counting it counts launches at 0 64 0.
 */
package de.sydaria.Lionhard98.MassiveFireworks;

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
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, as its README says, and reads what the server printed. */
public class MassiveFireworksTest {
	/**
	 * Ends at "power " so any power value matches.
	 */
	private static final String CONFIGURED = "firework at 0.0 64.0 0.0: [STAR [RED] fades [BLUE, WHITE, YELLOW] flicker trail] power ";
	/**
	 * Refusal text sent to players who lack a command's permission, checked after the "[Bob] "
	 * prefix.
	 */
	private static final String NO_PERMISSION = "[MassiveFireworks]: You do not have the required permissions to perform this command!";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"), folder.getRoot(), "target/classes");
		return out.toString("UTF-8");
	}

	/**
	 * Non-overlapping literal count: Pattern.quote escapes the brackets, and limit -1 keeps a
	 * final match.
	 */
	private static int count(String out, String text) {
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void enablingWritesTheConfigAndStopDisables() throws IOException {
		String out = run("stop");
		assertTrue(out.contains("[console] [MassiveFireworks]: MassiveFireworks v1.0 has been successfully enabled!"));
		assertTrue(out.contains("[console] [MassiveFireworks]: MassiveFireworks v1.0 has been successfully disabled!"));
		assertTrue(new File(folder.getRoot(), "plugins/MassiveFireworks/config.yml").isFile());
	}

	@Test
	public void fwLaunchesOneFireworkWhereThePlayerStands() throws IOException {
		// Ann fires once at 0 64 0 and once, through the /firework alias, after moving to 1 70 2.
		// So CONFIGURED appears exactly once, while Bob without permission is refused.
		String out = run("join Ann", "perm Ann MassiveFireworks.fw", "join Bob", "Ann /fw", "Ann move 1 70 2", "Ann /firework", "Bob /fw");
		assertEquals(1, count(out, CONFIGURED));
		assertTrue(out.contains("firework at 1.0 70.0 2.0: [STAR [RED] fades [BLUE, WHITE, YELLOW] flicker trail] power "));
		assertTrue(out.contains("[Bob] " + NO_PERMISSION));
	}

	@Test
	public void theConsoleIsToldThatOnlyPlayersShoot() throws IOException {
		// Lines without a player name run as the console. Both commands refuse it before any
		// launch, and neither fails.
		String out = run("/fw", "/massfw 3");
		assertEquals(2, count(out, "[console] [MassiveFireworks]: Only players can perform this command!"));
		assertFalse(out.contains("internal error") || out.contains("firework at"));
	}

	@Test
	public void massfwLaunchesTheDefaultOrTheGivenAmount() throws IOException {
		// /massfw with no argument fires 5. In the second run "3" fires 3, while "abc" fires none
		// and warns.
		String out = run("join Ann", "perm Ann MassiveFireworks.massfw", "join Bob", "Ann /massfw");
		assertEquals(5, count(out, CONFIGURED));
		out = run("join Ann", "perm Ann MassiveFireworks.massfw", "join Bob", "Ann /massfirework 3", "Ann /massfw abc", "Bob /massfw");
		assertEquals(3, count(out, CONFIGURED));
		assertTrue(out.contains("[Ann] [MassiveFireworks]: You must enter a valid number!"));
		assertTrue(out.contains("[Bob] " + NO_PERMISSION));
	}

	/**
	 * random: false is flipped in the generated config between the two runs. The regex accepts a
	 * line only if its shape, main colour, three fade colours, optional flicker and trail, and
	 * power 1 to 5 fit. 30 matches against 30 "firework at" lines means none fell outside those
	 * values, and more than one distinct line shows that the effects vary.
	 */
	@Test
	public void randomFireworksDrawFromTheSameColoursAndShapes() throws IOException {
		run("stop");
		File config = new File(folder.getRoot(), "plugins/MassiveFireworks/config.yml");
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("random: false", "random: true").getBytes("UTF-8"));
		String out = run("join Ann op", "Ann /massfw 30");
		String colour = "(AQUA|BLACK|BLUE|FUCHSIA|GRAY|GREEN|LIME|MAROON|NAVY|OLIVE|ORANGE|PURPLE|RED|SILVER|TEAL|WHITE|YELLOW)";
		Matcher firework = Pattern.compile("firework at 0.0 64.0 0.0: \\[(BALL|BALL_LARGE|BURST|CREEPER|STAR) \\[" + colour + "\\] fades \\[" + colour + ", " + colour + ", " + colour
				+ "\\]( flicker)?( trail)?\\] power [1-5]\n").matcher(out);
		Set<String> effects = new HashSet<String>();
		int matching = 0;
		for (; firework.find(); matching++) {
			effects.add(firework.group());
		}
		assertEquals(30, matching);
		assertEquals(30, count(out, "firework at"));
		assertTrue(effects.size() > 1);
	}
}
