/*
 * An explosion sprite that steps through its frames on each tick and can scroll left with the
 * scenery. When built with a container, it removes itself from that fleet after its last frame.
 * Built without one, it loops forever and, with step left at 0, stays in place.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boom sprite - animated.
 */
public class Boom extends Sprite {
    private int step; //movement step 
    private Image[] booms; //boom images to animate
    private Image current; //current image
    private int index; //current animation frame
    private int x, y; //current position
    private BoomsFleet container;

    public Boom(Image[] booms, int x, int y, int step, BoomsFleet container) {
        this.booms = booms;
        this.x = x;
        this.y = y;
        this.step = step;
        this.container = container;
        this.current = booms[0];
    }

    public Boom(Image[] booms, int x, int y) {
        this.booms = booms;
        this.x = x;
        this.y = y;
        this.current = booms[0];
    }

    public int getHeight() {
        return current.getHeight();
    }

    public int getWidth() {
        return current.getWidth();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void move() {
        x = x - step;
    }

    public void paint(Graphics g) {
        g.drawImage(current, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void tick() {
        // The frame is picked before index advances. With 3 images the ticks show frames 0, 1 and
        // 2, and the third tick brings index to 3, which ends the animation.
        current = booms[index];
        index++;
        if (index == booms.length) {
            if (container != null) {
                container.removeElement(this);
            } else {
                index = 0;
            }
        }
    }

    public int getStep() {
        return step;
    }
}
