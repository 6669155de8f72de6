/*
 * Drives the plug-in's Main class through the stub server and checks what it cancels, records and
 * prints. Each test first calls enable, which writes config.yml into a temporary plugins folder
 * and builds the server that cancelled later uses, so enable must come first. Players and the
 * console print to System.out, which is swapped for a buffer before each test and restored after
 * it.
 */
package pl.lordatec.antiredstonecrash;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** What the plug-in sends to players and the console lands in out. */
class MainTest {
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    private final Player steve = new Player("steve");
    private Server server;

    @BeforeEach
    void captureOutput() {
        // Autoflush puts each println into out at once, and UTF-8 keeps the § colour codes intact
        // when output() decodes them.
        System.setOut(new PrintStream(out, true, UTF_8));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(systemOut);
    }

    /** Writes config.yml, then loads and enables the plug-in from the project's plugin.yml. */
    private Main enable(String... configLines) throws Exception {
        File config = new File(plugins, "AntiRedstoneCrash/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), List.of(configLines));
        server = new Server(plugins);
        // plugin.yml must be on the test class path; Server.load enables the plug-in and prints an
        // enabled line, which the reset below drops.
        Main plugin = (Main) server.load(getClass().getClassLoader());
        out.reset();
        return plugin;
    }

    private boolean cancelled(Player player, Material type, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, new Block(type));
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private String output() {
        return out.toString(UTF_8).trim();
    }

    @Test
    void enablingWritesDefaultsAndKeepsValuesInTheFile() throws Exception {
        // Only door's interval is set, so the map below expects defaults of 3, 3, 1 and 1, while
        // door keeps the 5 from the file.
        enable("checks:", "  door:", "    interval: 5");
        FileConfiguration written = new FileConfiguration(new File(plugins, "AntiRedstoneCrash/config.yml"));
        Map.of("lever", 3, "comparator", 3, "fence", 1, "trapdoor", 1, "door", 5).forEach((group, interval) -> {
            assertTrue(written.getBoolean("checks." + group + ".enabled"));
            assertEquals(interval, written.getInt("checks." + group + ".interval"));
            assertTrue(written.getBoolean("checks." + group + ".message.enabled"));
            assertEquals("&cPlease slow down using &a" + group + "&c!", written.getString("checks." + group + ".message.message"));
        });
    }

    @ParameterizedTest
    @CsvSource({"LEVER, lever", "COMPARATOR, comparator", "OAK_FENCE, fence", "SPRUCE_TRAPDOOR, trapdoor", "BIRCH_DOOR, door"})
    void secondQuickClickIsCancelledWithTheGroupsMessageUntilThePlayerQuits(Material type, String group) throws Exception {
        enable("checks:", "  " + group + ":", "    interval: 100");
        assertFalse(cancelled(steve, type, RIGHT_CLICK_BLOCK));
        // The test relies on both clicks landing within an interval of 100; only the second is
        // cancelled, so exactly one message is printed.
        assertTrue(cancelled(steve, type, RIGHT_CLICK_BLOCK));
        // The & codes of the default message come out as §, and the stub Player prefixes its name.
        assertEquals("steve: §cPlease slow down using §a" + group + "§c!", output());
        // Quitting forgets the player's time, so the next click counts as a first one again.
        server.getPluginManager().callEvent(new PlayerQuitEvent(steve));
        assertFalse(cancelled(steve, type, RIGHT_CLICK_BLOCK));
    }

    @ParameterizedTest
    @ValueSource(strings = {"arc", "antiredstonecrash"})
    void commandsAnswerWithTheInfoLines(String command) throws Exception {
        enable();
        // The stub server passes println as the sender to onCommand, so the lines print without a
        // name prefix.
        server.console(command);
        assertEquals("§9This server is using §aAntiRedstoneCrash 1.0\n§9Created by§a Alex Example (alexexample#0001)", output());
    }

    @Test
    void clickAfterTheIntervalGoesThroughAndBecomesTheReference() throws Exception {
        Main plugin = enable("checks:", "  lever:", "    interval: 100");
        cancelled(steve, LEVER, RIGHT_CLICK_BLOCK);
        // Moves the stored time back by 100, so the next click behaves as if the interval had
        // passed, without waiting.
        plugin.lever_clicks.put(steve, plugin.lever_clicks.get(steve) - 100);
        assertFalse(cancelled(steve, LEVER, RIGHT_CLICK_BLOCK));
        // The accepted click replaced the stored time, so a click right after it is cancelled.
        assertTrue(cancelled(steve, LEVER, RIGHT_CLICK_BLOCK));
    }

    @Test
    void disabledCheckNeitherCancelsNorRecords() throws Exception {
        Main plugin = enable("checks:", "  lever:", "    enabled: false");
        assertFalse(cancelled(steve, LEVER, RIGHT_CLICK_BLOCK));
        assertFalse(cancelled(steve, LEVER, RIGHT_CLICK_BLOCK));
        assertTrue(plugin.lever_clicks.isEmpty());
    }

    @Test
    void messageIsSentAsSetInConfig() throws Exception {
        enable("checks:", "  lever:", "    interval: 100", "    message:", "      enabled: false",
                "  door:", "    interval: 100", "    message:", "      message: '&eWait'");
        // Both second clicks are cancelled, but lever's message is off and door's text is
        // replaced, so one line prints.
        for (Material type : List.of(LEVER, LEVER, OAK_DOOR, OAK_DOOR)) cancelled(steve, type, RIGHT_CLICK_BLOCK);
        assertEquals("steve: §eWait", output());
    }

    @Test
    void groupsAndPlayersKeepTheirOwnTimesWhileFencesShareOne() throws Exception {
        enable("checks:", "  lever:", "    interval: 100", "  door:", "    interval: 100", "  fence:", "    interval: 100");
        cancelled(steve, LEVER, RIGHT_CLICK_BLOCK);
        // A door right after a lever is not cancelled, because each group keeps its own time.
        assertFalse(cancelled(steve, OAK_DOOR, RIGHT_CLICK_BLOCK));
        assertFalse(cancelled(new Player("alex"), LEVER, RIGHT_CLICK_BLOCK));
        cancelled(steve, OAK_FENCE, RIGHT_CLICK_BLOCK);
        // Two different fence types share the fence group's time, so the warped fence counts as a
        // second click.
        assertTrue(cancelled(steve, WARPED_FENCE, RIGHT_CLICK_BLOCK));
    }

    @Test
    void leftClicksAndOtherBlocksAreNeverCancelled() throws Exception {
        enable("checks:", "  lever:", "    interval: 100");
        // Two passes show that neither kind of click is recorded; otherwise the second pass would
        // be cancelled.
        for (int i = 0; i < 2; i++) {
            assertFalse(cancelled(steve, LEVER, LEFT_CLICK_BLOCK));
            assertFalse(cancelled(steve, STONE, RIGHT_CLICK_BLOCK));
        }
    }
}
