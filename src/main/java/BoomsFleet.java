/*
 * Forwards move, tick and paint calls to each Boom held in this fleet, walking the elements in
 * enumeration order every time.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/**
 * Fleet class container for Boom sprites.
 * @see Boom
 */
public class BoomsFleet extends Fleet {

    public void move() {
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            // Every element must be a Boom; anything else makes this cast throw
            // ClassCastException.
            Boom boom = (Boom) e.nextElement();
            boom.move();
        }
    }

    public void tick() {
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            Boom boom = (Boom) e.nextElement();
            boom.tick();
        }
    }

    public void paint(Graphics g) {
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            // Booms are painted in enumeration order, so later ones draw over earlier ones.
            Boom boom = (Boom) e.nextElement();
            boom.paint(g);
        }
    }
}
