/*
 * An enemy plane sprite that enters from one side of the battle field and can leave the same way.
 * rear picks the left edge, otherwise the right; adjustX, the step setters and the min and max
 * point tests all read it. The stage value and the shot and stand counters are only stored and
 * counted here. Apart from the constructor setting APPEARING, nothing in this class changes them
 * on its own.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemyPlane extends Sprite {
    private Image image;
    private int x, y;
    private int stepX;
    private int stepY;
    private int stage; //current stage of behaviour
    private boolean rear;
    private int shotsCount;
    private int standCount;
    public static final int APPEARING = 0;
    public static final int SHOOTING = 1;
    public static final int STANDING = 2;
    public static final int DISAPPEARING = 3;

    public EnemyPlane(Image image, int y, boolean rear) {
        super();
        this.image = image;
        this.y = y;
        this.rear = rear;
        stage = APPEARING;
        // stepX stays 0 after construction, so the plane does not move until setAppearingStep or
        // setStepX is called.
        adjustX();

    }

    public void tick() {

    }

    public void move() {
        x += stepX;
        y += stepY;
    }

    public void paint(Graphics g) {
        g.drawImage(this.image, x, y, Graphics.HCENTER | Graphics.VCENTER);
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

    public boolean isRear() {
        return rear;
    }

    public void setRear(boolean rear) {
        this.rear = rear;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    /**
     * Places the plane fully off screen on its entry side, half its width beyond the edge.
     */
    public void adjustX() {
        if (rear) {
            x = 0 - (getWidth() / 2);
        } else {
            x = BattleField.getBattleField().getWidth() + (getWidth() / 2);
        }
    }

    /**
     * The appearing step moves the plane inward one pixel per move, and the disappearing step
     * moves it back outward.
     */
    public void setAppearingStep() {
        if (rear) {
            stepX = 1;
        } else {
            stepX = -1;
        }
    }

    public void setDisappearingStep() {
        if (rear) {
            stepX = -1;
        } else {
            stepX = 1;
        }
    }

    /**
     * True when the plane sits exactly at its off-screen starting x. The equality tests rely on x
     * changing by one pixel per move, as the appearing and disappearing steps do.
     */
    public boolean isMinPoint() {
        return (rear && x == 0 - (getWidth() / 2))
                || (!rear && x == BattleField.getBattleField()
                        .getWidth() + (getWidth() / 2));
    }

    /**
     * The turning point is 10 pixels inside the entry edge; for example, a rear plane reaches it
     * at x == 10.
     */
    public boolean isMaxPoint() {
        return (rear && x == 10)
                || (!rear && x == BattleField.getBattleField()
                        .getWidth() - 10);
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getShotsCount() {
        return shotsCount;
    }

    public void shoot() {
        shotsCount++;
    }

    public void resetShotsCount() {
        shotsCount = 0;
    }

    public int getStandCount() {
        return standCount;
    }

    public void stand() {
        standCount++;
    }

    public void resetStandCount() {
        standCount = 0;
    }
}
