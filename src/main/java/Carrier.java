/*
 * The aircraft carrier sprite, whose movement follows the engine's static stage. init parks it
 * just past the right edge, resting on the sea, and sets it drifting left. move then either stops
 * it at the takeoff point, sends it off screen at speed during the sea stage, or stops it
 * mid-screen for landing. After a hit it sinks one pixel per move, and once it reaches the bottom
 * of the battle field the field is flagged to die.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Carrier entity.
 */
public class Carrier extends Sprite {
    private Image image; //carrier image
    private boolean right; //carrier orientation (Right constant = true)
    private int stepX, stepY; //movement step
    private int x, y; //current position
    private DirectGraphics directGraphics;
    private BoomsFleet boomsFleet;
    private int status; //0 - ok, 4 - DIE

    public void init(Image image, boolean right) {
        this.status = 0;
        this.right = right;
        this.image = image;
        boomsFleet = Engine.getEngine().getBoomsFleet();
        //calculate x and y
        this.y = BattleField.getBattleField().getHeight()
            - Engine.getEngine().getSea().getHeight() - (getHeight() / 2) + 4;
        this.x = BattleField.getBattleField().getWidth()
        + (getWidth() / 2);
        this.stepX = -1;
    }
    public void tick() {
    }

    public void move() {
        // The exact equality works because stepX stays -1 until this point, so x passes through
        // every value. Reaching it switches the game to takeoff and halts both the carrier and the
        // plane.
        if (Engine.getStage() == Engine.INIT_STAGE && x == (BattleField
                .getBattleField().getWidth() / 2) - 15) {
            Engine.setStage(Engine.TAKEOFF_STAGE);
            this.stepX = 0;
            Engine.getEngine().getPlane().setStepX(0);
        }
        if (Engine.getStage() == Engine.SEA_STAGE && right) {
            setStepX(-6);
        }
        // The left-facing carrier stops once it is within 15 pixels right of the screen centre.
        if (Engine.getStage() == Engine.LANDING_STAGE && !right
                && x <= (BattleField.getBattleField().getWidth() / 2) + 15) {
            this.stepX = 0;
        }
        x += stepX;
        y += stepY;
        if (y >= BattleField.getBattleField().getHeight()){
            BattleField.getBattleField().setGoingToDie(true);
        }
    }

    public void paint(Graphics g) {
        if (right) {
            g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // DirectGraphics is fetched from the first Graphics passed in and then reused;
            // mirrored drawing is used only for a carrier built with right set to false.
            if (directGraphics == null) {
                directGraphics = DirectUtils.getDirectGraphics(g);
            }
            directGraphics.drawImage(image, x, y, Graphics.HCENTER
                    | Graphics.VCENTER, DirectGraphics.FLIP_HORIZONTAL);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getStepY() {
        return stepY;
    }

    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    public int getStepX() {
        return stepX;
    }

    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    /**
     * Apply effect of bullet hit.
     */
    public void hit(int posX, int posY, int step) {
        try {
            boomsFleet.addElement(new Boom(Media.getMedia().getBooms(), posX,
                    posY, step, boomsFleet));
            // Sinking: horizontal motion stops and y grows by one on each move until move flags
            // the field.
            setStepY(1);
            setStepX(0);
            status = 4;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }
}
