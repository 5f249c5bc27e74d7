/*
 * Manages the ground objects that scroll past below the plane: tanks and trucks in timed columns,
 * and guns and scenery at random, all spawned just past the right edge. tick() advances animation
 * frames, a shared ticker and the column schedule. move() shifts objects and drops those past
 * their death point, and shoot() lets firing objects release bombs into the engine's bombs fleet.
 * init must run first, since it fetches the media, the background and the bombs fleet from the
 * engine.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public class LandFleet extends Fleet {

    private BombsFleet bombsFleet;
    private Background land;
    private int y;
    private Media media;
    /**
     * Counts ticks; random spawning and shooting act only when it is a multiple of ten.
     */
    private int ticker;
    /**
     * True while a column runs, which holds back air-defense guns.
     */
    private boolean columnTime;
    /**
     * Ticks since the current column began; outside 17 to 88 no column spawns.
     */
    private int columnCounter;

    public static final int TANK       = 0;
    public static final int GUN        = 1;
    public static final int TRUCK      = 2;
    public static final int TALL       = 3;
    public static final int ROUND      = 4;
    public static final int BUSH       = 5;

    public void init(int y) {
        // Starting past 88 keeps tick() from spawning a column until addTanksColumn resets it.
        columnCounter = 100;
        bombsFleet = Engine.getEngine().getBombsFleet();
        land = Engine.getEngine().getLand();
        this.y = y;
        try {
            media = Media.getMedia();
        } catch (IOException e) {
        }
    }

    public void addTanksColumn() {
        columnTime = true;
        columnCounter = 0;
    }

    public void addTank() {
        // Starting x is the screen width plus half the sprite width, so the centred image begins
        // fully off the right edge; a step of -3 moves it left.
        addElement(new LandObject(media.getOks()[TANK], media.getFire(), 0,
                BattleField.getBattleField().getWidth() + media.getOks()[TANK].getWidth() / 2, y + 1, -3, false, TANK, false));
    }

    public void addTuck() {
        addElement(new LandObject(media.getOks()[TRUCK], media.getFire(), 0,
                BattleField.getBattleField().getWidth() + media.getOks()[TRUCK].getWidth() / 2, y + 1, -3, false, GUN, false));
    }

    public void addRandomTree() {
        // Caps the fleet at five objects of any kind.
        if (size() >= 5)
            return;
        if (ticker % 10 == 0 && Engine.throwDice(0, 2) == 0) {
            int t = Engine.throwDice(3, 6);
            boolean right = true;
            if (Engine.throwDice(0, 2) == 0)
                right = false;
            LandObject las = null;
            // trees are scenery: sprite type 2
            switch (t) {
                case TALL:
                    las = new LandObject(media.getOks()[TALL], media.getFire(), 0,
                              BattleField.getBattleField().getWidth() +
				      media.getOks()[TALL].getWidth() / 2, y + 1, -2, false, 2, right);
                    break;
                case ROUND:
                    las = new LandObject(media.getOks()[ROUND], media.getFire(), 0,
                              BattleField.getBattleField().getWidth() +
				      media.getOks()[ROUND].getWidth() / 2, y + 1, -2, false, 2, right);
                    break;
                case BUSH:
                    las = new LandObject(media.getOks()[BUSH], media.getFire(), 0,
                              BattleField.getBattleField().getWidth() +
				      media.getOks()[BUSH].getWidth() / 2, y + 1, -2, false, 2, right);
                    break;
            }
            // A tree that would overlap an existing object is dropped.
            if (intersect(las) != null)
                return;
            addElement(las);
        }
    }

    public void addAirDefense() {
        // No guns are added while a column is rolling.
        if (columnTime)
            return;
        if (ticker % 10 == 0 && Engine.throwDice(0, 3) == 0) {
            boolean right = true;

            if (Engine.throwDice(0, 2) == 0)
                right = false;

            addElement(new LandObject(media.getOks()[GUN], media.getFire(), 0,
                    BattleField.getBattleField().getWidth() + media.getOks()[GUN].getWidth() / 2, y + 1, -2, true, TANK, right));
        }
    }

    public void move() {
        LandObject las = null;
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            las = (LandObject) e.nextElement();
            las.move();
            // With death point 0 and width 20, an object is removed once x is at most -10, when
            // its centred image has left the left edge; a positive death point instead removes it
            // once x reaches that point less half the width.
            if ((las.getDeathPoint() - las.getWidth() / 2 < 0 && las.getX() <= las.getDeathPoint() - las.getWidth() / 2) ||
                    (las.getDeathPoint() > 0 && las.getX() >= las.getDeathPoint() - las.getWidth() / 2)) {
                removeElement(las);
            }
        }
    }

    public void shoot() {
        LandObject las = null;
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            las = (LandObject) e.nextElement();
            // Only unhit shooters fire, at most once per ten ticks and then only on a dice roll.
            if (las.isShooting() && ! las.isHit() && ticker % 10 == 0) {
                if (Engine.throwDice(0, 3) == 0) {
                    int bombsX = las.getX();
                    // The bomb starts at one side edge of the sprite, chosen by which way it
                    // faces, and two pixels below its top.
                    if (! las.isRight())
                        bombsX += las.getWidth() / 2;
                    else
                        bombsX -= las.getWidth() / 2;

                    bombsFleet.addElement(new Bomb(land, bombsX, las.getY() + 2 - las.getHeight() / 2, las.isRight()));
                }
            }
        }
    }

    public void paint(Graphics g) {
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            ((LandObject) e.nextElement()).paint(g);
        }
    }

    public void tick() {
        for (Enumeration e = this.elements(); e.hasMoreElements(); ) {
            ((LandObject) e.nextElement()).tick();
        }
        ticker++;
        columnCounter++;

        // Column schedule from 17 to 88: multiples of 32 (32, 64) add a truck, and other multiples
        // of 8 (24, 40, 48, 56, 72, 80, 88) add a tank, giving seven tanks and two trucks; at 88
        // the column ends.
        if (columnCounter > 16 && columnCounter <= 88) {
            if (columnCounter % 32 == 0)
                addTuck();
            else if (columnCounter % 8 == 0)
                addTank();
        }
        if (columnCounter == 88)
            columnTime = false;
    }

    public void stop() {
        // Halts every object by zeroing its step.
        for (Enumeration e = this.elements(); e.hasMoreElements(); )
            ((LandObject) e.nextElement()).setStep(0);
    }
}
