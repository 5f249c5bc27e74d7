/*
 * Models projectiles drawn as filled rectangles that move by a per-call step. The constructor
 * chosen sets type, size, colour and speed. The two-int one reads the current Arsenal weapon. The
 * land one rises one pixel per move, with horizontal speed tied to the background scroll. The
 * three-argument one flies straight at three pixels per move.
 */
import javax.microedition.lcdui.Graphics;

public class Bomb extends Sprite{
    private int x;
    private int y;
    private int width;
    private int height;
    private int stepX;
    private int stepY;
    private boolean right;
    private int color;
    private Background land;
    private int sort;

	public Bomb(int x, int y){
		this.x = x;
        this.y = y;
        this.setType(1);
        this.right = true;
		sort = Arsenal.getArsenal().getCurrentWeapon();
		// A weapon matching none of these cases leaves size and steps at zero, so the bomb neither
		// moves nor shows.
		switch(sort){
			case Arsenal.MK82_LDGP:{
						height = 2;
						width = 4;
						stepY = 2;
						stepX = -1;
						color = Arsenal.LDGP_FOCUS;
						break;
					}
			case Arsenal.AIM9X_SIDEWINDER:{
						height = 1;
						width = 4;
						stepY = 0; 	
						stepX = 4;
						color = Arsenal.SIDEWINDER_FOCUS;
						break;
					}
			case Arsenal.AGM65E_MAVERIC:{
						height = 1;
						width = 2;
						stepY = 2;
						stepX = 2;
						color = Arsenal.MAVERIC_FOCUS;
						break;
					}
		}
	}
	
    public Bomb(Background land, int x, int y, boolean right){
        this.land = land;
        this.x = x;
        this.y = y;
        this.setType(0);
        this.right = right;
        height = 1;
        width = 1;
        stepY = -1;
    }
    public Bomb(int x, int y, boolean rear){
        this.x = x;
        this.y = y;
        this.setType(0);
        right = true;
        height = 1;
        width = 4;
        color = Arsenal.SIDEWINDER_FOCUS; 
        stepY = 0;
        stepX = 3;
    }
    

    public void tick() {
    }

    
    
    public void move() {
        if(land != null){
            if(right){
                // This is recomputed on every move so that speed follows the background scroll.
                // For example, a land step of 2 gives stepX -3 when right and -1 otherwise.
                stepX = (land.getStep() * -1) - 1;
            } else {
                stepX = (land.getStep() * -1) + 1;
            }
        }
        x += stepX;
        y += stepY;
    }

    
    
    public void paint(Graphics g) {
    	g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    
    
    public int getHeight() {
        return height;
    }
    
    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
