import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list maintaining all active game objects.
 */
public abstract class Fleet extends Vector {

    /**
     * Elements must be Sprites, since intersect casts them.
     */
    public abstract void move();

    public abstract void tick();

    public abstract void paint(Graphics g);

    /**
     * Returns the first sprite that the given sprite intersects, or null.
     */
    public Sprite intersect(Sprite sprite) {
        Sprite result = null;
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            Sprite current = (Sprite) e.nextElement();
            if (sprite.intersects(current)) {
                result = current;
                break;
            }
        }
        return result;
    }
}
