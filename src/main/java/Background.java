/*
 * Draws a horizontally scrolling strip at a fixed y, painting it twice: normally at x1 and
 * mirrored at x2. The strip comes from one image, or from an array of frames that are cycled as
 * animation. Each move shifts both copies left by step and then advances the animation, so an init
 * method must run before move or paint.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background extends Sprite {
	private Image background;
	private Image [] backgrounds;
	private boolean toTick;
	private int x1;
	private int x2;
	private int step;
	private int y;
	private int index;
	private DirectGraphics  directGraphics;
	
	public Background(){
		
	}
	
	public void init(Image background, int step, int y){
		this.y = y;
		this.background = background;
		this.step = step;
		this.x1 = 0;
		this.x2 = background.getWidth();
	}
	
	public void init(Image[] backgrounds, int step, int y){
		this.y = y;
		this.background = backgrounds[0];
		this.backgrounds = backgrounds;
		this.step = step;
		this.x1 = 0;
		this.x2 = background.getWidth();
	}	

	public void tick(){
		// toTick flips on every call, so frames advance only on every second tick.
		toTick = !toTick;
		if(backgrounds!= null && toTick){
			background = backgrounds[index];
			index ++;
			if(index == backgrounds.length){
				index = 0;
			}
		}
	}
	
	public void move(){
		// A copy that has fully left the screen is placed right after the other. For example, with
		// width 100 and x2 at 40, x1 becomes 138, overlapping by two pixels. x2 then wraps using
		// the already updated x1.
		if(x1 <  -1 * background.getWidth()){
			x1 = x2 + background.getWidth() -2;
		} else{
			x1 -= step;			
		}
		if(x2 <  -1 * background.getWidth()){
			x2 = x1 + background.getWidth();
		} else{
			x2 -= step;			
		}
		tick();
	}
	
	public void paint(Graphics g) {
		// The wrapper is taken once from the first Graphics passed in and reused afterwards.
		if(directGraphics == null){
			directGraphics = DirectUtils.getDirectGraphics(g);
		}
        g.drawImage(background, x1, y, Graphics.LEFT | Graphics.TOP);
        directGraphics.drawImage(background, x2, y, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
    }

	public int getHeight(){
		return background.getHeight();
	}
	public int getWidth(){
		return background.getWidth();
	}
	
    public int getX() {
        return this.x1;
    }
    
    public int getY() {
        return y;
    }
    
    public void stop(){
    	step = 0;
    }
    
	public boolean intersects(Sprite sprite) {
        // True when the sprite's vertical middle is at or below this strip's y.
        return sprite.getY() + sprite.getHeight()/2 >= this.getY();
    }

	public int getStep() {
		return step;
	}

	public boolean isHostile() {
		return false;
	}

	public void setStep(int step) {
		this.step = step;
	}

}
