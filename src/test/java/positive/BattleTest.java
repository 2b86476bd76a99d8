package positive;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The two battles of the README, run headless in Debian's robocode with a fixed seed and 3 rounds.
 */
class BattleTest {
    /**
     * Runs the battle file with 3 rounds and returns the engine's output; results[0] gets Portia's
     * row of the results table, split at its tabs.
     */
    static String battle(final String file, final String[][] results) throws Exception {
        final Path target = Paths.get("target").toAbsolutePath();
        final Path robots = target.resolve("test-robots");
        final Path work = Files.createDirectories(target.resolve("test-robocode"));
        Files.createDirectories(robots.resolve("positive"));
        // Needs target/classes/positive to exist, so the classes must be compiled first. listFiles
        // returns null for a missing directory and the loop would throw.
        for (final File f : target.resolve("classes/positive").toFile().listFiles()) {
            Files.copy(f.toPath(), robots.resolve("positive").resolve(f.getName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // The engine finds robots only under ROBOTPATH, so the installed sample robots are copied
        // next to ours. The exit status of cp is not checked.
        new ProcessBuilder("cp", "-r", "/usr/share/games/robocode/robots/sample", robots.toString()).start().waitFor();
        final Path battle = work.resolve(file);
        // Only a literal "numRounds=10" is rewritten. A battle file written any other way runs its
        // own round count.
        Files.writeString(battle, Files.readString(Paths.get("battles", file)).replace("numRounds=10", "numRounds=3"));
        final Path result = work.resolve(file + ".results");
        final Path log = work.resolve(file + ".log");
        // The fixed RANDOMSEED keeps the three rounds repeatable. The working directory and robot
        // path keep the engine's files under target.
        final Process process = new ProcessBuilder("java", "--add-opens", "java.base/sun.net.www.protocol.jar=ALL-UNNAMED", "-DRANDOMSEED=7",
                "-DWORKINGDIRECTORY=" + work, "-DROBOTPATH=" + robots, "-cp", "/usr/share/java/robocode.jar", "robocode.Robocode",
                "-battle", battle.toString(), "-nodisplay", "-nosound", "-results", result.toString())
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        assertTrue(process.waitFor(5, TimeUnit.MINUTES));
        for (final String line : Files.readAllLines(result)) {
            // If no row names Portia, results[0] stays null and the callers' indexing throws.
            if (line.contains("positive.Portia*")) {
                results[0] = line.split("\t");
            }
        }
        return Files.readString(log);
    }

    @Test
    void meleeRunsWithoutExceptionAndDealsBulletDamage() throws Exception {
        final String[][] row = new String[1][];
        final String output = battle("melee.battle", row);
        // the engine names us only to report a fault: an exception of ours, or a stop after skipped turns
        assertFalse(output.contains("positive.Portia*"), output);
        // Column 4 of Portia's row is the one this test reads as bullet damage.
        assertTrue(Double.parseDouble(row[0][4]) > 0.0);
    }

    @Test
    void duelAgainstCrazyDealsDamageAndWinsARound() throws Exception {
        final String[][] row = new String[1][];
        final String output = battle("duel.battle", row);
        assertFalse(output.contains("positive.Portia*"), output);
        assertTrue(Double.parseDouble(row[0][4]) > 0.0);
        // Column 8 is read as rounds won. trim() drops the whitespace around the last cell before
        // parsing.
        assertTrue(Integer.parseInt(row[0][8].trim()) >= 1);
    }
}
