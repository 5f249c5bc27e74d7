/*
 * Runs the game as a singleton built with the battle field screen. init creates a fresh set of
 * backgrounds, fleets, plane and carrier, and start launches a thread whose run loop moves,
 * collides and repaints everything about every 30 ms. The stage is a static field, so sprites can
 * read it through Engine.getStage. gameCounter drives the stage script: land from 600, sea again
 * from 1200, landing at 1800 and fuel running out at 2200. processAction turns key presses into
 * plane steps and bombs, and idleCounter ends the game after a death or a landing.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStoreException;

/**
 * This is the game engine class that controls main operation of the game.
 * Basically it threads over the scene and changes it.
 */
public class Engine implements Runnable {

    /**
     * Free heap, in bytes, below which a key press triggers System.gc().
     */
    public static final long MIN_MEMORY = 300000;
    private int eggCounter;
    /**
     * Counts every loop, including idle ones, and is used only to throttle work to every second or
     * third loop.
     */
    private int tickCounter;
    /**
     * Advances only in battle stages while neither the plane nor the carrier is dead and the plane
     * has not landed, so the stage script pauses with it.
     */
    private int gameCounter;
    private int idleCounter;
    /**
     * Time in milliseconds of the last fire key press, used to reject presses 50 ms or less apart.
     */
    private long last;
    public static final int SEA_STAGE = 2;
    public static final int LAND_STAGE = 3;
    public static final int INIT_STAGE = 0;
    public static final int TAKEOFF_STAGE = 1;
    public static final int LANDING_STAGE = 4;
    private boolean stopped;
    private Media media;
    private static Random rnd;
    private Scores scores;
    private BattleField screen;
    private static Engine instance;
    private Background sky;
    private Background land;
    private Background sea;
    private LandFleet landFleet;
    private BombsFleet bombsFleet;
    private Plane plane;
    private BoomsFleet boomsFleet;
    private boolean moving;
    private Thread runner;
    private boolean pausedByPlayer;
    /**
     * Static, so sprites can test it without an engine reference.
     */
    private static int stage;
    private Carrier carrier;
    private Arsenal arsenal;
    private AirFleet airFleet;

    private Engine(BattleField screen) throws RecordStoreException, IOException {
        this.screen = screen;
        screen.setEngine(this);
        scores = Scores.getScores();
        rnd = new Random();
        media = Media.getMedia();
        moving = true;
    }

    public static Engine getEngine(BattleField screen)
            throws RecordStoreException, IOException {
        // A later call with a different screen still returns the first engine.
        if (instance == null) {
            instance = new Engine(screen);
        }
        return instance;
    }

    public static Engine getEngine() throws IllegalStateException {
        if (instance == null) {
            throw new IllegalStateException("Can't return"
                    + " instance, not created yet.");
        }
        return instance;
    }

    public void init() throws IOException {
        stage = INIT_STAGE;
        scores.reset();
        screen.setGoingToDie(false);
        moving = true;
        setPausedByPlayer(false);
        idleCounter = 0;
        gameCounter = 0;
        tickCounter = 0;
        arsenal = Arsenal.getArsenal();
        sky = new Background();
        land = new Background();
        sea = new Background();
        // Every object is constructed before any init runs, because the init methods of Carrier
        // and BombsFleet fetch the booms fleet, sea, land, plane, carrier and air fleet from the
        // engine.
        boomsFleet = new BoomsFleet();
        plane = new Plane();
        bombsFleet = new BombsFleet();
        landFleet = new LandFleet();
        carrier = new Carrier();
        airFleet = new AirFleet();

        sky.init(media.getMisc()[1], 1, 0);
        land.init(media.getMisc()[2], 2, media.getMisc()[1].getHeight() - 8);
        // sea.init runs before carrier.init because the carrier's y is derived from the sea's
        // height.
        sea.init(media.getSea(), 2, media.getMisc()[1].getHeight() - 8);
        carrier.init(Media.getMedia().getMisc()[5], true);
        plane.init(media.getMisc()[3], media.getLight(), media.getHeavy(),
                screen.getWidth(), sky.getHeight());
        bombsFleet.init(screen.getWidth());
        landFleet.init(screen.getHeight()
                - media.getMisc()[2].getHeight() - 1);
        airFleet.init(media.getMisc()[4], 15);
         try {
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        runner = new Thread(this);
        runner.start();
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * The unsigned shift clears the sign bit, so the remainder is never negative and the result
     * lies in [min, max); for example, min 2 and max 5 give 2, 3 or 4. rnd is created only by the
     * constructor, so an engine must exist first.
     */
    public static int throwDice(int min, int max) {
        if (max <= min) {
            throw new IllegalArgumentException("Max not bigger than min");
        }
        return ((rnd.nextInt() >>> 1) % (max - min)) + min;
    }

    public void run() {
        stopped = false;
        while (!stopped) {
            //count some loops
            tickCounter++;
            try {
                // The pause check waits on the engine's monitor, and setPausedByPlayer(false)
                // calls notifyAll to resume it; failures in the wait or sleep are ignored.
                synchronized (this) {
                    if (isPausedByPlayer()) {
                        wait();
                    }
                }
                Thread.sleep(30);
            } catch (Exception e) {
                //ignore
            }
            //draw and move everything
            if (moving) {
                // While moving, the scrolling backgrounds get a step of 2; otherwise their steps
                // are zeroed, but sea.tick and the bomb updates below still run.
                sea.setStep(2);
                land.setStep(2);
                // The sky moves only on every second loop.
                if (tickCounter % 2 == 0) {
                    sky.move();
                }
                plane.move();
                boomsFleet.move();
                if (stage == SEA_STAGE || stage == INIT_STAGE
                        || stage == TAKEOFF_STAGE || getStage() == LANDING_STAGE) {
                    sea.move();
                    if (carrier != null) {
                        // A dead carrier moves only every third loop, so it sinks slowly.
                        if (carrier.getStatus() != 4) {
                            carrierMove();
                        } else if (tickCounter % 3 == 0) {
                            carrierMove();
                        }
                    }
                    airFleet.tick();
                    airFleet.move();
                    airFleet.shoot();
                    // During the sea stage, an enemy plane is added at each positive multiple of
                    // 100 of gameCounter, but only when none is present.
                    if (stage == SEA_STAGE
                            && (gameCounter > 0 && gameCounter % 100 == 0 ||
                                  gameCounter > 1200 && gameCounter % 100 == 0)
                            && airFleet.size() < 1) {
                        airFleet.addEmenyPlane();
                    }
                }
                if (stage == LAND_STAGE) {
                    land.move();
                    landFleet.move();
                    landFleet.tick();
                    landFleet.shoot();
                    // Air defences and trees are added only until 1150, which leaves the last 50
                    // land-stage counts free of new objects before the switch back to sea at 1200.
                    if (gameCounter < 1150) {
                        landFleet.addAirDefense();
                        landFleet.addRandomTree();
                    }
                    // A tank column is added at each multiple of 200 that gameCounter reaches
                    // during the land stage.
                    if (gameCounter % 200 == 0) {
                        landFleet.addTanksColumn();
                    }
                }
            } else {
                sea.setStep(0);
                land.setStep(0);
            }
            sea.tick();
            bombsFleet.move();
            boomsFleet.tick();
            plane.tick();

            this.screen.repaint();
            this.screen.serviceRepaints();
            
            // The air fleet is marked last at 450 and at 1650, 150 counts before each sea stretch
            // ends; the flag is cleared in every stage other than sea.
            if (gameCounter == 450 || gameCounter == 1650) {
                airFleet.setLast(true);
            }
            if (stage != SEA_STAGE) {
                airFleet.setLast(false);
            }
            // These range checks run on every loop, setting the stage again and clearing the other
            // stage's fleet each time.
            if (gameCounter >= 600 && gameCounter < 1200) {
                setStage(LAND_STAGE);
                airFleet.removeAllElements();
            }
            if (gameCounter >= 1200 && gameCounter < 1800) {
                setStage(SEA_STAGE);
                landFleet.removeAllElements();
            }
            // gameCounter is bumped here so this runs once. While the plane or carrier is dead, or
            // the plane has landed, the counter stops advancing, and a repeat would create another
            // carrier on each loop.
            if (gameCounter == 1800) {
                gameCounter++;
                startLandingStage();
            }
            // 2200 is 400 counts after landing starts; status 3 also makes processAction ignore
            // keys.
            if (gameCounter == 2200) {
                plane.setOutOfFuel(true);
                plane.setStatus(3);
            }
            // With a dead plane or carrier, the screen is flagged to die after 20 idle loops, and
            // a dead carrier sets the flag again at 40.
            if (plane.getStatus() == 4 || carrier != null
                    && carrier.getStatus() == 4) {//plane dead, idle
                idleCounter++;
                if (carrier != null && carrier.getStatus() == 4
                        && idleCounter == 40) {
                    screen.setGoingToDie(true);
                } else if (idleCounter == 20) {
                    screen.setGoingToDie(true);
                }
            } else if (plane.isLanded()) {//plane landed, idle
                idleCounter++;
                if (idleCounter == 20) {
                    scores.add(50);
                    ((Navigator) this.screen.getParent()).proccessAlerts(
                            "Well done!", "Mission complete!", screen, false);
                }
                if (idleCounter == 70) {
                    gameOver();
                }
            } else if (stage == SEA_STAGE || stage == LAND_STAGE
                    || stage == LANDING_STAGE) {//battle
                gameCounter++;
            }      
        }
    }

    /**
     * bombsFleet keeps its own carrier reference from init, so it is updated here along with the
     * plane's.
     */
    public void startLandingStage() {
        setStage(LANDING_STAGE);
        carrier = new Carrier();
        carrier.init(media.getMisc()[5], false);
        plane.setCarrier(carrier);
        bombsFleet.setCarrier(carrier);
    }

    public void carrierMove() {
        if (carrier == null) {
            return;
        }
        carrier.move();
        // The carrier is dropped once its right edge, x plus half its width, is at or past the
        // left screen edge; getCarrier then returns null.
        if (carrier.getX() + carrier.getWidth() / 2 <= 0) {
            carrier = null;
        }
    }

    public void gameOver() {
        stop();
        ((Navigator) this.screen.getParent()).proccessScore();
    }

    /**
     * Key events are ignored once the plane has status 3, the carrier is dead or the plane has
     * landed.
     */
    public void processAction(int key, boolean down) {
        if (plane.getStatus() == 3) {
            return;
        }
        if (carrier != null && carrier.getStatus() == 4) {
            return;
        }
        if (plane.isLanded()) {
            return;
        }
        // In the init stage nothing reacts to keys; in the takeoff stage only the block at the end
        // does.
        if (stage == INIT_STAGE || stage == TAKEOFF_STAGE) {
            
        } else {
            if (Runtime.getRuntime().freeMemory() < MIN_MEMORY) {
                System.gc();
            }
            stopped = false;
            if (down) {
                switch (key) {
                    case Canvas.FIRE:
						// last is updated on every fire press, even one that is refused, so a
						// string of presses each 50 ms or less apart is refused as a whole.
						long now = System.currentTimeMillis();								
                        long diff = now - last;
                        last = System.currentTimeMillis();
                        // Bombs are refused during landing, after the plane dies, when the fleet
                        // already holds more than 5 or when ammo is out; because the check is <=
                        // 5, up to 6 can be in flight.
                        if (stage != LANDING_STAGE && plane.getStatus() != 4 &&
                            bombsFleet.getPlaneBobmsCount() <= 5 && diff > 50 &&
                            arsenal.getAmmo() > 0) {
                            // A new bomb starts one pixel below the plane's position.
                            bombsFleet.addElement(new Bomb(plane.getX(), plane
                                    .getY() + 1));
                            arsenal.shoot();
                        }
						break;    
                    // Arrow keys set a 2-pixel step on one axis, and diagonal keys set 1 on both.
                    case Canvas.UP:
                        plane.setStepY(-2);
                        break;
                    case Canvas.RIGHT:
                        plane.setStepX(2);
                        break;
                    case Canvas.DOWN:
                        plane.setStepY(2);
                        break;
                    case Canvas.LEFT:
                        plane.setStepX(-2);
                        break;
                    case BattleField.SW:
                        plane.setStepY(1);
                        plane.setStepX(-1);
                        break;
                    case BattleField.SE:
                        plane.setStepY(1);
                        plane.setStepX(1);
                        break;
                    case BattleField.NW:
                        plane.setStepY(-1);
                        plane.setStepX(-1);
                        break;
                    case BattleField.NE:
                        plane.setStepY(-1);
                        plane.setStepX(1);
                        break;
                }
            } else {
                // Releasing a key zeroes only the axes that key drives, and releasing a diagonal
                // key stops both.
                switch (key) {
                    case Canvas.FIRE:
                        break;    
                    case Canvas.RIGHT:
                    case Canvas.LEFT:
                        plane.setStepX(0);
                        break;

                    case Canvas.UP:
                    case Canvas.DOWN:
                        plane.setStepY(0);
                        break;
                    case BattleField.SW:
                    case BattleField.SE:
                    case BattleField.NW:
                    case BattleField.NE:
                        plane.setStepY(0);
                        plane.setStepX(0);
                        break;
                }
            }
        }
        // Holding NE or RIGHT during takeoff lifts the plane up and to the right while the carrier
        // moves left. Releasing NE stops all three, but releasing RIGHT changes nothing, because
        // the release switch above is skipped in this stage.
        if (stage == TAKEOFF_STAGE) {
            if (down && (key == BattleField.NE || key == Canvas.RIGHT)) {
                plane.setStepY(-1);
                plane.setStepX(1);
                carrier.setStepX(-1);
            } else if (key == BattleField.NE) {
                plane.setStepY(0);
                plane.setStepX(0);
                carrier.setStepX(0);
            }

        }
    }

    public Background getSky() {
        return sky;
    }

    public Background getLand() {
        return land;
    }

    public LandFleet getLandFleet() {
        return landFleet;
    }

    public BombsFleet getBombsFleet() {
        return bombsFleet;
    }

    public Plane getPlane() {
        return plane;
    }

    public BattleField getScreen() {
        return screen;
    }

    public BoomsFleet getBoomsFleet() {
        return boomsFleet;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public boolean isPausedByPlayer() {
        return pausedByPlayer;
    }

    /**
     * Resuming notifies under the engine's monitor so that the run loop's wait returns.
     */
    public void setPausedByPlayer(boolean pausedByPlayer) {
        this.pausedByPlayer = pausedByPlayer;
        if (!pausedByPlayer) {
            synchronized (this) {
                this.notifyAll();
            }
        }
    }

    public Background getSea() {
        return sea;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public static int getStage() {
        return stage;
    }

    public static void setStage(int stage) {
        Engine.stage = stage;
    }

    public AirFleet getAirFleet() {
        return airFleet;
    }
}
