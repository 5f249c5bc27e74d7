import javax.microedition.lcdui.Graphics;

/**
 * A game object on the battle field. Most sprites stand centred on (x, y).
 */
public abstract class Sprite {
    private int type; //Bomb: 0 - hostile, 1 - player's; LandObject: LandFleet constants

    public abstract int getX();

    public abstract int getY();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void move();

    public abstract void tick();

    public abstract void paint(Graphics g);

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Whether the boxes of the two sprites, centred on their positions, overlap.
     */
    public boolean intersects(Sprite sprite) {
        return Math.abs(getX() - sprite.getX()) * 2 < getWidth() + sprite.getWidth()
                && Math.abs(getY() - sprite.getY()) * 2 < getHeight() + sprite.getHeight();
    }
}
