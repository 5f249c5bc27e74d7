/*
 * A ground sprite that moves sideways by a fixed step, draws itself facing either way and overlays
 * a looping fire animation once hit. The fleet calls tick() to advance the fire frame and move()
 * to shift the sprite. It reads the sprite's size, position and death point to decide where bombs
 * start and when to remove it.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LandObject extends Sprite {

    private Image okImage;
    private Image[] hitImage;
    private DirectGraphics directGraphics;
    /**
     * Current fire frame, cycled by tick().
     */
    private int index;
    private int x;
    private int y;
    private boolean hit;
    private boolean shooting;
    private int step;
    private boolean right;
    /**
     * The x at which the fleet removes this object.
     */
    private int deathPoint;

    public LandObject(Image okImage, Image[] hitImage, int deathPoint, int startX,
                      int startY, int step, boolean shooting, int type, boolean right) {
        this.okImage = okImage;
        this.hitImage = hitImage;
        this.shooting = shooting;
        setType(type);
        x = startX;
        y = startY;
        this.step = step;
        this.right = right;
        this.deathPoint = deathPoint;
    }

    public void tick() {
        index++;
        // Wraps to 0 so the frames loop: with three fire frames, index runs 0, 1, 2, 0.
        if (index == hitImage.length)
            index = 0;
    }

    public void move() {
        // Once hit, or when blocked by another land object that is not a truck, its own step is
        // replaced by the negated background step; an intersect result that is this object itself
        // is not counted.
        if (hit)
            step = Engine.getEngine().getLand().getStep() * -1;
        Sprite s = Engine.getEngine().getLandFleet().intersect(this);
        if (s != null && s != this && s.getType() != LandFleet.TRUCK)
            step = Engine.getEngine().getLand().getStep() * -1;
        x += step;
    }

    public void paint(Graphics g) {
        if (right)
            g.drawImage(okImage,
                    x, y, Graphics.VCENTER | Graphics.HCENTER);
        else {
            // Facing left is drawn flipped through DirectGraphics, which is fetched on first use
            // and kept.
            if (directGraphics == null)
                directGraphics = DirectUtils.getDirectGraphics(g);

            directGraphics.drawImage(okImage,
                    x, y, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
        }

        if (hit) {
            // Fire shorter than the sprite hangs from its top edge; otherwise it stands on its
            // bottom edge.
            if (hitImage[0].getHeight() < okImage.getHeight())
                g.drawImage(hitImage[index], x, y - getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            else
                g.drawImage(hitImage[index], x, y + getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public boolean isHit() {
        return hit;
    }

    public void setHit(boolean h) {
        hit = h;
    }

    public boolean isShooting() {
        return shooting;
    }

    public boolean isRight() {
        return right;
    }

    public int getStep() {
        return step;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Size comes from the intact image and is what the fleet uses for spawning and removal.
     */
    public int getWidth() {
        return okImage.getWidth();
    }

    public int getHeight() {
        return okImage.getHeight();
    }

    public void setStep(int s) {
        step = s;
    }

    public int getDeathPoint() {
        return deathPoint;
    }

    public void setDeathPoint(int dp) {
        deathPoint = dp;
    }
}
