/*
 * Keeps the bombs in flight and, on each move, advances every bomb and resolves what it hits. The
 * collaborators are fetched once from the Engine singleton in init, so init must run after the
 * engine has constructed them. The carrier must be replaced through setCarrier whenever the engine
 * swaps carriers. Hits add Boom explosions to the shared booms fleet and change Scores. addElement
 * and removeElement keep planeBobmsCount, which the engine reads to cap how many bombs the player
 * may have out.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

/**
 * A list of all bombs.
 */
public class BombsFleet extends Fleet {
    /**
     * Only the left, right and top edges are checked in move; init fixes leftBorder and topBorder
     * at 0.
     */
    private int topBorder, leftBorder, rightBorder; //points of borders to remove out of scene sprites
    private LandFleet landFleet;
    private Plane plane;
    private Carrier carrier;
    private Background land;
    private BoomsFleet boomsFleet;
    /**
     * Incremented on every add and decremented only when a remove succeeds, so it tracks the fleet
     * size as long as every change goes through these overrides.
     */
    private int planeBobmsCount;
    private AirFleet airFleet;

    public void init(int rightBorder) {
        boomsFleet = Engine.getEngine().getBoomsFleet();
        landFleet = Engine.getEngine().getLandFleet();
        topBorder = leftBorder = 0;
        this.rightBorder = rightBorder;
        plane = Engine.getEngine().getPlane();
        land = Engine.getEngine().getLand();
        carrier = Engine.getEngine().getCarrier();
        airFleet = Engine.getEngine().getAirFleet();
    }

    public void tick() {
    }

    public void move() {
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            Bomb bomb = (Bomb) e.nextElement();
            bomb.move();
            if (bomb.getX() > rightBorder || bomb.getX() < leftBorder
                    || bomb.getY() < topBorder) {
                removeElement(bomb);
            }
            // Type 0 bombs are tested against the player's plane, and the explosion is placed at
            // the bomb's x but the plane's y.
            if (bomb.getType() == 0 && plane.intersects(bomb)) {
                removeElement(bomb);
                plane.hit(bomb, bomb.getX(), plane.getY(), 0);
                Media.playBoom(0);
            }
            // A bomb of any type can hit the carrier; the carrier's own stepX is passed on so the
            // explosion drifts with it.
            if (bomb.intersects(carrier)) {
                removeElement(bomb);
                Media.playBoom(0);
                carrier.hit(bomb.getX(), bomb.getY(),  carrier.getStepX());
            }
            if (bomb.getType() == 1) {
                try {
                    // Type 1 bombs are tested in turn against land objects, the ground and enemy
                    // planes. One bomb may match several and each match is handled; later
                    // removeElement calls on the same bomb just return false.
                    LandObject tree = (LandObject) landFleet.intersect(bomb);
                    if (tree != null) {
                        Media.playBoom(0);
                        // Points are given only on the first hit of a land object, because the hit
                        // flag is read before it is set; type 0 objects add the default amount and
                        // type 1 objects cost 5 points.
                        if (!tree.isHit()) {
                            if (tree.getType() == 0) {
                                Scores.getScores().add();
                            }
                            if (tree.getType() == 1) {
                                Scores.getScores().add(-5);
                            }
                        }
                        tree.setHit(true);
                        removeElement(bomb);
                        boomsFleet.addElement(new Boom(Media.getMedia()
                                .getBooms(), bomb.getX(), tree.getY(), land
                                .getStep(), boomsFleet));
                    }
                    if (land.intersects(bomb)) {
                        Media.playBoom(0);
                        removeElement(bomb);
                        // A ground impact always plays the sound but leaves an explosion sprite
                        // only during the land stage.
                        if (Engine.getStage() == Engine.LAND_STAGE) {
                            boomsFleet.addElement(new Boom(Media.getMedia()
                                    .getBooms(), bomb.getX(), bomb.getY(), land
                                    .getStep(), boomsFleet));
                        }
                    }
                    EnemyPlane enemy = (EnemyPlane) airFleet.intersect(bomb);
                    if (enemy != null) {
                        removeElement(bomb);
                        Media.playBoom(0);
                        airFleet.removeElement(enemy);
                        boomsFleet.addElement(new Boom(Media.getMedia()
                                .getBooms(), bomb.getX(), enemy.getY(), land
                                .getStep(), boomsFleet));
                        // Each downed enemy plane is worth 5 points and is taken out of the air
                        // fleet.
                        Scores.getScores().add(5);
                    }
                } catch (RecordStoreException ex1) {
                    ex1.printStackTrace();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    public void paint(Graphics g) {
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            Bomb bomb = (Bomb) e.nextElement();
            bomb.paint(g);
        }
    }

    public LandFleet getLandFleet() {
        return landFleet;
    }

    public void setLandFleet(LandFleet landFleet) {
        this.landFleet = landFleet;
    }

    public synchronized void addElement(Object obj) {
        this.planeBobmsCount++;
        super.addElement(obj);
    }

    /**
     * Returning the superclass result tells callers whether the bomb was still present.
     */
    public synchronized boolean removeElement(Object obj) {
        boolean removed = super.removeElement(obj);
        if (removed) {
            this.planeBobmsCount--;
        }
        return removed;
    }

    public int getPlaneBobmsCount() {
        return planeBobmsCount;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }
}
