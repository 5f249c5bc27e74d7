import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's Harrier: rides in on the carrier, takes off, flies within the
 * sky, smokes when hit and lands on the returning carrier.
 */
public class Plane extends Sprite {
    private Image image; //plane image
    private Image[] light, heavy; //smoke of light and heavy damage
    private int index; //current smoke frame
    private int x, y; //current position
    private int stepX, stepY; //movement step
    private int width; //screen width
    private int seaLevel; //where the sea begins
    private int status; //0 - ok, 1 - light damage, 2 - heavy damage, 3 - out of fuel, 4 - down
    private boolean outOfFuel;
    private boolean landed;
    private Carrier carrier; //the carrier to take off from, then the one to land on

    public void init(Image plane, Image[] light, Image[] heavy, int width, int skyHeight) {
        this.image = plane;
        this.light = light;
        this.heavy = heavy;
        this.width = width;
        this.seaLevel = skyHeight - 8;
        carrier = Engine.getEngine().getCarrier();
        x = carrier.getX();
        y = getDeck();
        stepX = carrier.getStepX();
    }

    private int getDeck() {
        return carrier.getY() - carrier.getHeight() / 2 - getHeight() / 2;
    }

    public void tick() {
        index++;
    }

    public void move() {
        if (landed) {
            x += carrier.getStepX();
            return;
        }
        if (status >= 3) { //out of fuel or down: sinks
            stepX = 0;
            stepY = 1;
        }
        x += stepX;
        y += stepY;
        if (Engine.getStage() == Engine.INIT_STAGE) { //rides in on the carrier
            return;
        }
        x = Math.max(getWidth() / 2, Math.min(x, width - getWidth() / 2));
        y = Math.max(getHeight() / 2, Math.min(y, seaLevel - getHeight() / 2));
        if (Engine.getStage() == Engine.TAKEOFF_STAGE
                && x - getWidth() / 2 > carrier.getX() + carrier.getWidth() / 2) {
            Engine.setStage(Engine.SEA_STAGE);
        }
        if (Engine.getStage() == Engine.LANDING_STAGE && intersects(carrier)) {
            landed = true;
            y = getDeck();
        }
        if (status >= 3 && y == seaLevel - getHeight() / 2) {
            status = 4;
        }
    }

    public void paint(Graphics g) {
        g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        Image[] smoke = status == 1 ? light : status == 2 || status == 4 ? heavy : null;
        if (smoke != null) {
            g.drawImage(smoke[index % smoke.length], x - getWidth() / 2, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * An enemy shot struck the plane: an explosion and one step more damage.
     */
    public void hit(Bomb bomb, int x, int y, int step) {
        try {
            BoomsFleet boomsFleet = Engine.getEngine().getBoomsFleet();
            boomsFleet.addElement(new Boom(Media.getMedia().getBooms(), x, y, step, boomsFleet));
        } catch (IOException e) {
            e.printStackTrace();
        }
        status = status == 0 ? 1 : status == 1 ? 2 : 4;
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

    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOutOfFuel() {
        return outOfFuel;
    }

    public void setOutOfFuel(boolean outOfFuel) {
        this.outOfFuel = outOfFuel;
    }

    public boolean isLanded() {
        return landed;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }
}
