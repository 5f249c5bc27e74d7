/*
 * Plays the game on the emulator in the order of the test names, a1 through z, and each test picks
 * up the screen and game state that the previous one leaves behind: b2 starts on the Arsenal that
 * b1 leaves open, and c2 pauses the game that c1 started. Besides pressing keys, the tests reach
 * into the game's singletons (Engine, Arsenal, Scores, Media) to place bombs and sprites, to force
 * the plane's status and to read scores. Colour checks compare screen pixels with the palette
 * constants.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The game, played on the phone in the order a player meets it: each
 * test starts and ends at the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StrikeFighterTest {
    private static final int SKY = 0x87CEEB;
    /**
     * Each colour array must be sorted ascending, because shows looks colours up with
     * Arrays.binarySearch.
     */
    private static final int[] SEA = {0x1E50A0, 0x1E5AAA, 0x1E64B4};
    private static final int[] BLACK = {0x000000};
    private static final int[] RED = {0xFF0000};
    private static final int[] HEAVY_SMOKE = {0x333333, 0x555555};

    @Test
    public void a1_launchShowsTheSplashThenTheMainMenu() throws Exception {
        Phone.start();
        MIDletBridge.getMIDletAccess().pauseApp(); // as a call does while it loads
        // The splash must still come up after the pause and then give way to the menu.
        Phone.waitFor("the splash", 10, () -> Phone.current() instanceof SplashCanvas);
        Phone.waitFor("the main menu", 10, () -> Phone.current() instanceof List);
        List menu = (List) Phone.current();
        assertEquals("Strike-Fighter", menu.getTitle());
        String[] items = {"New game", "High scores", "Turn sounds off", "Exit", "Help", "About"};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getString(i));
        }
    }

    @Test
    public void a2_helpAndAboutReturnToTheMenu() throws Exception {
        choose("Help");
        assertTrue(text((Form) Phone.current()).startsWith("When the game starts"));
        Phone.press("SOFT1");
        assertTrue(Phone.current() instanceof List);
        choose("About");
        assertTrue(text((Form) Phone.current()).startsWith("Strike-Fighter, version 1.0.0"));
        Phone.press("SOFT1");
        assertTrue(Phone.current() instanceof List);
    }

    @Test
    public void b1_armamentFitsWhatTheCapacityHolds() throws Exception {
        choose("New game");
        Arsenal arsenal = (Arsenal) Phone.current();
        Phone.press("DOWN");
        Phone.press("RIGHT");
        Phone.press("RIGHT");
        Phone.press("DOWN");
        Phone.press("RIGHT");
        Phone.press("LEFT");
        Phone.press("LEFT");
        assertEquals(2, arsenal.getMavericCount());
        assertEquals(0, arsenal.getSidewinderCount());
        Phone.press("DOWN");
        for (int i = 0; i < 30; i++) {
            Phone.press("RIGHT");
        }
        // 84 less two Mavericks at 5 each leaves 74, and 74 / 3 = 24 by integer division, so the
        // count must stop at 24 even though RIGHT was pressed 30 times.
        assertEquals((84 - 2 * 5) / 3, arsenal.getLdgpCount());

        Phone.press("SOFT1");
        // SOFT1 opens the selected weapon's description, and SOFT1 again must return to this same
        // Arsenal instance.
        assertTrue(text((Form) Phone.current()).startsWith("BM95 is a LDGP"));
        Phone.press("SOFT1");
        assertSame(arsenal, Phone.current());
    }

    @Test
    public void b2_thePlaneTakesOffFromTheCarrierAndSteers() throws Exception {
        Phone.press("SOFT2");
        assertTrue(Phone.current() instanceof BattleField);
        Phone.waitFor("the carrier", 10, () -> Engine.getStage() == Engine.TAKEOFF_STAGE);
        Plane plane = Engine.getEngine().getPlane();
        Carrier carrier = Engine.getEngine().getCarrier();
        // The plane's bottom edge must sit on the top of the carrier's deck, the position that
        // Plane.getDeck computes.
        assertEquals(carrier.getY() - carrier.getHeight() / 2, plane.getY() + plane.getHeight() / 2);
        assertEquals(SKY, Phone.pixel(5, 5));
        // A 1 by 1 area makes this check a single pixel, (5, 200), which may be any of the three
        // sea shades.
        assertTrue(shows(5, 200, 1, 1, SEA));

        // 1.2 s of RIGHT must carry the plane's left edge past the carrier's right edge, which is
        // where Plane.move switches to SEA_STAGE.
        Phone.hold("RIGHT", 1200);
        assertEquals(Engine.SEA_STAGE, Engine.getStage());
        int x = plane.getX();
        Phone.hold("LEFT", 300);
        assertTrue(plane.getX() < x);
        int y = plane.getY();
        // The key 7 moves the plane down, so y grows.
        Phone.hold("7", 300);
        assertTrue(plane.getY() > y);
        Phone.hold("LEFT", 3000);
        // Three seconds of LEFT pins the plane at Plane.move's left clamp, x = width / 2.
        assertEquals(plane.getWidth() / 2, plane.getX());
    }

    @Test
    public void b3_pauseAndContinueTheSameGame() throws Exception {
        Plane plane = Engine.getEngine().getPlane();
        Phone.press("SOFT1");
        List menu = (List) Phone.current();
        assertEquals("Continue", menu.getString(0));
        int x = plane.getX();
        Thread.sleep(300);
        // The position does not change for 300 ms, which shows that the game is frozen while its
        // menu is up.
        assertEquals(x, plane.getX());
        Phone.press("SELECT");
        assertTrue(Phone.current() instanceof BattleField);
        assertSame(plane, Engine.getEngine().getPlane());
        assertFalse(menu.getString(0).equals("Continue"));

        Engine engine = Engine.getEngine();
        synchronized (engine) { // a resume that comes as the game's loop finds the pause
            engine.setPausedByPlayer(true);
            Thread.sleep(200);
            engine.setPausedByPlayer(false);
        }
        x = plane.getX();
        Phone.hold("RIGHT", 300);
        assertTrue("the game goes on after a quick resume", plane.getX() > x);
        // Leaves the game paused at the menu, where c1 picks New game.
        Phone.press("SOFT1");
    }

    @Test
    public void c1_weaponsAreSelectedThenFired() throws Exception {
        choose("New game");
        Arsenal arsenal = (Arsenal) Phone.current();
        Phone.press("RIGHT");
        Phone.press("RIGHT");
        takeOff();
        assertEquals("BM95", arsenal.getCurrentWeaponName());
        Phone.press("POUND");
        assertEquals("AIM9X", arsenal.getCurrentWeaponName());
        Phone.press("ASTERISK");
        // Each ASTERISK fires one of the current weapon and lowers its ammo by one.
        assertEquals(2, arsenal.getAmmo());
        Phone.press("ASTERISK");
        assertEquals(1, arsenal.getAmmo());
        // Type 1 marks a player's bomb, as Sprite's type field records.
        assertEquals(1, ((Bomb) Engine.getEngine().getBombsFleet().firstElement()).getType());

        assertFalse(shows(2, 3, 30, 10, BLACK));
        Phone.press("SOFT2");
        // Before SOFT2 the area from (2, 3) to (31, 12) holds no black pixel; after it, black must
        // appear there within 2 s.
        Phone.waitFor("every weapon's count", 2, () -> shows(2, 3, 30, 10, BLACK));
    }

    @Test
    public void c2_bombsScoreByTargetAndEnemyShotsHitThePlane() throws Exception {
        Phone.press("SOFT1");
        // The game is paused, so the test's own bombs.move calls are what advance the bombs here.
        Thread.sleep(200);
        Engine engine = Engine.getEngine();
        Media media = Media.getMedia();
        Scores scores = Scores.getScores();
        BombsFleet bombs = engine.getBombsFleet();
        bombs.removeAllElements();
        Arsenal.getArsenal().setCurrentWeapon(Arsenal.AIM9X_SIDEWINDER);
        int score = scores.getScore();

        LandObject tank = new LandObject(media.getOks()[LandFleet.TANK], media.getFire(), 0,
                40, 40, 0, false, LandFleet.TANK, true);
        engine.getLandFleet().addElement(tank);
        // The bomb sits 4 px left of the tank's centre, so one move makes it strike.
        bombs.addElement(new Bomb(36, 40));
        bombs.move();
        assertTrue(tank.isHit());
        assertEquals(score + 1, scores.getScore());
        bombs.addElement(new Bomb(36, 40));
        bombs.move();
        // A second bomb on the already hit tank must leave the score unchanged.
        assertEquals("a burning tank scores once", score + 1, scores.getScore());

        // The sprite carries the truck image but the GUN type; the expected score goes from score
        // + 1 to score - 4, a change of -5.
        engine.getLandFleet().addElement(new LandObject(media.getOks()[LandFleet.TRUCK], media.getFire(), 0,
                100, 80, 0, false, LandFleet.GUN, true));
        bombs.addElement(new Bomb(96, 80));
        bombs.move();
        assertEquals(score - 4, scores.getScore());
        // Clears the ground targets so that the later bombs can only meet the enemy plane or the
        // player's plane.
        engine.getLandFleet().removeAllElements();

        EnemyPlane enemy = new EnemyPlane(media.getMisc()[4], 120, true);
        enemy.setStepX(100);
        // A single move with a step of 100 places the enemy, and the bomb then goes 4 px behind
        // its x.
        enemy.move();
        engine.getAirFleet().addElement(enemy);
        bombs.addElement(new Bomb(enemy.getX() - 4, 120));
        bombs.move();
        // The score climbs from score - 4 back to score + 1, a change of +5, and the downed enemy
        // leaves the air fleet.
        assertEquals(score + 1, scores.getScore());
        assertFalse(engine.getAirFleet().contains(enemy));

        Plane plane = engine.getPlane();
        // The third argument marks a hostile shot; placed one plane height below the plane's
        // centre, it must miss.
        bombs.addElement(new Bomb(plane.getX() - 3, plane.getY() + plane.getHeight(), true));
        bombs.move();
        assertEquals("a shot that passes clear", 0, plane.getStatus());
        bombs.removeAllElements();
        bombs.addElement(new Bomb(plane.getX() - 3, plane.getY(), true));
        bombs.move();
        // A hit at the centre raises the damage from 0 to 1 through Plane.hit and uses up the
        // bomb.
        assertEquals(1, plane.getStatus());
        assertTrue(bombs.isEmpty());
        Phone.press("SELECT");
    }

    @Test
    public void c3_enemyFireDownsThePlaneAndATopScoreAsksForAName() throws Exception {
        Plane plane = Engine.getEngine().getPlane();
        Phone.press("UP");
        Phone.press("LEFT");
        Engine.getEngine().getBombsFleet().addElement(new Bomb(plane.getX() - 3, plane.getY(), true));
        // Plane.hit raises status 1 to 2, which is heavy damage.
        Phone.waitFor("heavy damage", 2, () -> plane.getStatus() == 2);
        // Plane.paint centres the smoke at x - width / 2, so the scanned box from x - 20 to x - 11
        // is expected to cover it.
        Phone.waitFor("smoke", 2, () -> shows(plane.getX() - 20, plane.getY() - 5, 10, 10, HEAVY_SMOKE));
        Engine.getEngine().getBombsFleet().addElement(new Bomb(plane.getX() - 3, plane.getY(), true));
        // A hit at status 2 sets status 4, down.
        Phone.waitFor("the plane to go down", 2, () -> plane.getStatus() == 4);
        Phone.waitFor("the screen to fill red", 10, () -> Phone.pixel(88, 5) == 0xFF0000);
        Alert alert = gameOver();
        // The single point is the net result of c2's scoring.
        assertEquals("Your score is 1 point!", alert.getString());
        Phone.waitFor("the name form", 10, () -> Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        assertEquals("Well done!", form.getTitle());
        ((TextField) form.get(1)).setString("PILOT");
        Phone.press("SOFT2");
        // The saved entry shows the score padded to four digits, followed by the name.
        assertEquals("0001 - PILOT\n", text((Form) Phone.current()));
        Phone.press("SOFT1");
    }

    @Test
    public void d1_landingOnTheCarrierCompletesTheMission() throws Exception {
        Carrier carrier = carrierBack();
        Plane plane = Engine.getEngine().getPlane();
        // 176 / 2 + 15 = 103, which is 15 px right of the centre of a 176 px wide screen.
        assertEquals(176 / 2 + 15, carrier.getX());
        flyTo(plane, carrier.getX(), plane.getY());
        while (!plane.isLanded()) {
            // Descends in 60 ms steps until Plane.move finds the plane over the carrier in
            // LANDING_STAGE and sets it on the deck.
            Phone.hold("DOWN", 60);
        }
        assertEquals(carrier.getY() - carrier.getHeight() / 2, plane.getY() + plane.getHeight() / 2);
        Phone.waitFor("Mission complete!", 10, () -> Phone.current() instanceof Alert);
        assertEquals("Mission complete!", ((Alert) Phone.current()).getString());
        // This game hit nothing, so all 50 points come from the landing.
        assertEquals(50, Scores.getScores().getScore());
        assertEquals("Your score is 50 points!", gameOver().getString());
        Phone.waitFor("the name form", 10, () -> Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        ((TextField) form.get(1)).setString("ACE");
        Phone.press("SOFT2");
        form = (Form) Phone.current();
        assertEquals("0050 - ACE\n", text(form));
        // Item 1 of the form holds the entries below the top one: PILOT's score from c3.
        assertEquals("0001 - PILOT\n", ((StringItem) form.get(1)).getText());
    }

    @Test
    public void d2_highScoresSurviveARestartUntilCleared() throws Exception {
        Field instance = Scores.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object running = instance.get(null);
        // With the instance cleared, getScores builds a new Scores that must find ACE and PILOT in
        // stored data.
        instance.set(null, null);
        assertEquals("ACE", Scores.getScores().getNames()[0]);
        assertEquals(1, Scores.getScores().getHighScores()[1]);
        // Puts back the running instance so that the game goes on with its own object.
        instance.set(null, running);

        // SOFT2 on the high-score form that d1 left open clears the scores.
        Phone.press("SOFT2");
        assertEquals("High scores have been cleared.", ((Alert) Phone.current()).getString());
        Phone.press("SOFT2");
        choose("High scores");
        assertEquals("No scores yet.", text((Form) Phone.current()));
        instance.set(null, null);
        // A fresh instance must also see empty storage after the clear.
        assertTrue(Scores.getScores().isEmpty());
        instance.set(null, running);
        Phone.press("SOFT1");
    }

    @Test
    public void d3_aBombOnTheOwnCarrierSinksIt() throws Exception {
        Carrier carrier = carrierBack();
        Phone.press("SOFT1");
        Thread.sleep(200);
        BombsFleet bombs = Engine.getEngine().getBombsFleet();
        // A player's bomb, since there is no third argument, placed on the top of the carrier's
        // deck.
        bombs.addElement(new Bomb(carrier.getX(), carrier.getY() - carrier.getHeight() / 2));
        bombs.move();
        assertEquals(4, carrier.getStatus());
        Phone.press("SELECT");
        // The carrier must sink below y = 160 once play resumes.
        Phone.waitFor("the carrier to sink", 10, () -> carrier.getY() > 160);
        assertEquals("Your score is 0 points!", gameOver().getString());
        Phone.waitFor("the main menu", 10, () -> Phone.current() instanceof List);
    }

    @Test
    public void d4_outOfFuelThePlaneSinks() throws Exception {
        choose("New game");
        takeOff();
        Plane plane = Engine.getEngine().getPlane();
        plane.setOutOfFuel(true);
        // Status 3 makes Plane.move set stepX to 0 and stepY to 1, so the plane keeps sinking even
        // while UP is held.
        plane.setStatus(3);
        int y = plane.getY();
        Phone.hold("UP", 300);
        assertTrue(plane.getY() > y);
        // The message must show red pixels somewhere in the 96 by 20 box at (40, 90).
        Phone.waitFor("OUT OF FUEL", 2, () -> shows(40, 90, 96, 20, RED));
        // Status becomes 4 once the plane reaches seaLevel - height / 2.
        Phone.waitFor("the sea", 10, () -> plane.getStatus() == 4);
        gameOver();
        Phone.waitFor("the main menu", 10, () -> Phone.current() instanceof List);
    }

    @Test
    public void e1_soundsTurnOffAndOn() throws Exception {
        choose("Turn sounds off");
        assertEquals("Turn sounds on", ((List) Phone.current()).getString(2));
        // Menu item 2 flips its label and the sound flag together.
        assertFalse(Harrier.isSound());
        PrintStream err = System.err;
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // With sound off, playBoom must write nothing to the captured error stream.
        System.setErr(new PrintStream(played));
        try {
            Media.playBoom(1);
        } finally {
            // The real stream comes back even if playBoom throws.
            System.setErr(err);
        }
        assertEquals("", played.toString());
        // The selection still rests on item 2, so SELECT turns sound back on.
        Phone.press("SELECT");
        assertEquals("Turn sounds off", ((List) Phone.current()).getString(2));
        assertTrue(Harrier.isSound());
    }

    @Test
    public void z_exitEndsTheGame() throws Exception {
        Displayable menu = Phone.current();
        choose("Exit");
        // Waits until any other displayable replaces the menu.
        Phone.waitFor("the game to end", 10, () -> Phone.current() != menu);
        assertNotSame(menu, Phone.current());
        assertTrue(Engine.getEngine().isStopped());
    }

    private static void takeOff() throws Exception {
        Phone.press("SOFT2");
        Phone.waitFor("the carrier", 10, () -> Engine.getStage() == Engine.TAKEOFF_STAGE);
        // The same 1.2 s hold as in b2, so the plane is past the carrier and in SEA_STAGE.
        Phone.hold("RIGHT", 1200);
    }

    /** A new game that skips the battle: the engine's landing stage once the plane is up. */
    private static Carrier carrierBack() throws Exception {
        choose("New game");
        takeOff();
        Phone.press("SOFT1");
        // The landing stage starts while the game is paused, and the game then resumes.
        Engine.getEngine().startLandingStage();
        Phone.press("SELECT");
        Carrier carrier = Engine.getEngine().getCarrier();
        // A step of 0 shows that the carrier has come to a stop.
        Phone.waitFor("the carrier to come back", 10, () -> carrier.getStepX() == 0);
        return carrier;
    }

    private static void flyTo(Plane plane, int x, int y) throws Exception {
        Phone.press("UP");
        // The Y axis is matched first, then X; stopping within 6 px allows for a hold overshooting
        // an exact target.
        while (Math.abs(plane.getY() - y) > 6) {
            Phone.hold(plane.getY() > y ? "UP" : "DOWN", 60);
        }
        while (Math.abs(plane.getX() - x) > 6) {
            Phone.hold(plane.getX() > x ? "LEFT" : "RIGHT", 60);
        }
    }

    private static Alert gameOver() throws Exception {
        // Waits up to 15 s for the alert titled Game over!, then SOFT2 dismisses it; the alert is
        // returned so its text can still be checked.
        Phone.waitFor("game over", 15, () -> Phone.current() instanceof Alert
                && "Game over!".equals(((Alert) Phone.current()).getTitle()));
        Alert alert = (Alert) Phone.current();
        Phone.press("SOFT2");
        return alert;
    }

    private static boolean shows(int x, int y, int width, int height, int[] colours) {
        // Scans the box column by column and returns at the first pixel found in colours; an empty
        // box returns false.
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                if (java.util.Arrays.binarySearch(colours, Phone.pixel(i, j)) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void choose(String item) throws Exception {
        Phone.waitFor("the main menu", 10, () -> Phone.current() instanceof List);
        List menu = (List) Phone.current();
        int target = 0;
        // An item text that is not in the list runs target past the end, and List.getString then
        // throws.
        while (!menu.getString(target).equals(item)) {
            target++;
        }
        while (menu.getSelectedIndex() != target) {
            // Moves the selection one step at a time toward the target, since only key presses
            // change it.
            Phone.press(menu.getSelectedIndex() < target ? "DOWN" : "UP");
        }
        Phone.press("SELECT");
    }

    private static String text(Form form) {
        // Expects item 0 of the form to be a StringItem; any other item type fails the cast.
        return ((StringItem) form.get(0)).getText();
    }
}
