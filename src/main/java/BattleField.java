/*
 * Game screen, a Nokia FullCanvas singleton that draws every frame from the Engine's objects and
 * turns key presses and releases into Engine actions. setEngine must be called before painting,
 * because paint uses the engine without a null check. The board height is stored in a static field
 * at construction so other classes can read it without the instance. A going-to-die flag drives a
 * red wipe down the screen that ends in gameOver and blocks steering input.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

public class BattleField extends FullCanvas{
    
    private Engine engine;
    private Harrier parent;
    /**
     * getBattleField(parent) creates this on first call; later calls ignore their argument.
     */
    private static BattleField instance;
    private boolean goingToDie;
    private int red;
    private DirectGraphics  directGraphics;
	private boolean showAmmo;
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Direction codes for the diagonal keys. They are sent to processAction in the same int as
     * Canvas game actions and FIRE.
     */
    public static final int NW = 777;
    public static final int NE = 999;
    public static final int SW = 111;
    public static final int SE = 333;
    public static final int EGG = 555;
    /**
     * Set once, from the canvas height at construction.
     */
    public static int height;

    private BattleField(Harrier parent){
        this.parent = parent;
        height = getHeight();
    }

    public static BattleField getBattleField(Harrier parent){
        if(instance == null){
            instance = new BattleField(parent);
        }
        return instance;
    }
    
    /**
     * Unlike getInstance, this throws instead of returning null before the instance exists.
     */
    public static BattleField getBattleField(){
        if(instance != null){
            return instance;
        }
        throw new IllegalStateException("Can't return instance, not created yet.");
    }


    /**
     * Drawing order sets layering: sky, player plane, carrier, then sea or land depending on the
     * engine stage, then the fleets and the HUD on top.
     */
    protected void paint(Graphics g) {
        engine.getSky().paint(g);
        engine.getPlane().paint(g);
        if(engine.getCarrier() != null) {
            engine.getCarrier().paint(g);
        }
        if(Engine.getStage() == Engine.SEA_STAGE || Engine.getStage() == Engine.INIT_STAGE
                || Engine.getStage() == Engine.TAKEOFF_STAGE || Engine.getStage() == Engine.LANDING_STAGE){
            engine.getSea().paint(g);
        }
       
        if(Engine.getStage() == Engine.LAND_STAGE){
            engine.getLand().paint(g);
        }
        
        engine.getLandFleet().paint(g);
        
        engine.getBombsFleet().paint(g);
        engine.getBoomsFleet().paint(g);
        engine.getAirFleet().paint(g);
        drawData(g);
        
        // The red band grows by a twentieth of the height on each paint. With height 208 it grows
        // by 10, passes 213 on the 22nd paint, and then gameOver is called; it is called again on
        // any later paint.
        if(goingToDie){
            red+=getHeight()/20;
            g.setColor(255,0,0);
            g.fillRect(0, 0, getWidth(), red);
            if(red>getHeight()+5){
                engine.gameOver();
            }
        }        
    }
    
    /**
     * Score at bottom left, current weapon and ammunition at bottom right, and, when toggled on,
     * all three counts along the top in black.
     */
    public void drawData(Graphics g){
        try {
            g.setColor(255,255,255);
            g.setFont(font);
            g.drawString("" + Scores.getScores().getScore() , 2, getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);

            g.setColor(255,255,255);
            g.drawString("" + Arsenal.getArsenal().getCurrentWeaponName() + ": " + Arsenal.getArsenal().getAmmo() , getWidth() -2, getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
            if (showAmmo) {
				g.setColor(0,0,0);
				g.drawString("BM: " + Arsenal.getArsenal().getLdgpCount(), 2, 3, Graphics.TOP | Graphics.LEFT);
				g.drawString("AG: " + Arsenal.getArsenal().getMavericCount(), getWidth()/2, 3, Graphics.TOP | Graphics.HCENTER);
				g.drawString("AI: " + Arsenal.getArsenal().getSidewinderCount(), getWidth() -2, 3, Graphics.TOP | Graphics.RIGHT);
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Outside the try, so the out-of-fuel warning is still drawn when the score lookup throws.
		if(engine.getPlane().isOutOfFuel()){
			g.setColor(255,0,0);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
	        g.drawString("OUT OF FUEL" , getWidth()/2, getHeight()/2 , Graphics.BASELINE | Graphics.HCENTER);
		}
	}
    
    /**
     * Packs four 0 to 255 channels into one ARGB int and returns -1 if any channel is out of
     * range. For example, 0x80, 0x12, 0x34, 0x56 gives 0x80123456.
     */
    public int composeColor(int a,int r, int g, int b){
        if(a>255 || a<0)
            return -1;
        if(r>255 || r<0)
            return -1;
        if(g>255 || g<0)
            return -1;
        if(b>255 || b<0)
            return -1;
        
        int result = a;
        result = result<<8 | r;
        result = result<<8 | g;
        result = result<<8 | b;
        return result;
    }

    /**
     * Returns null before the singleton is created.
     */
    public static BattleField getInstance() {
        return instance;
    }
    public Harrier getParent() {
        return parent;
    }
        
    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

	protected void keyPressed(int keyCode) {
        int action = 0;
		// Raw code -7 toggles the ammunition row. Later in the chain it is also sent as the EGG
		// action, unless the player is dying.
		if(keyCode == -7){
			showAmmo = !showAmmo;
		}
        // While dying, raw code -6 ends the game at once; otherwise it pauses both the engine and
        // the application.
        if(keyCode ==  -6) {
            if(goingToDie){
                engine.gameOver();
            } else {
                engine.setPausedByPlayer(true);
                parent.pauseApp();
            }
        } else {
            if(engine != null && !goingToDie){
                if(keyCode == KEY_NUM1){
                    action = NW;
                }else if(keyCode == KEY_NUM3){
                    action = NE;
                }else if(keyCode == KEY_NUM7){
                    action = SW;
                }else if(keyCode == KEY_NUM9){
                    action = SE;
                }else if(keyCode == KEY_POUND){
                    // pressing the key of the already selected weapon fires it
                    if (Arsenal.getArsenal().getCurrentWeapon() == Arsenal.AIM9X_SIDEWINDER) {
						action = Canvas.FIRE;
                    }
                    Arsenal.getArsenal().setCurrentWeapon(Arsenal.AIM9X_SIDEWINDER);
                }else if(keyCode == KEY_NUM0){
                    if (Arsenal.getArsenal().getCurrentWeapon() == Arsenal.AGM65E_MAVERIC) {
                        action = Canvas.FIRE;
                    }
                    Arsenal.getArsenal().setCurrentWeapon(Arsenal.AGM65E_MAVERIC);
                }else if(keyCode == KEY_STAR){
                    if (Arsenal.getArsenal().getCurrentWeapon() == Arsenal.MK82_LDGP) {
                        action = Canvas.FIRE;
                    }
                    Arsenal.getArsenal().setCurrentWeapon(Arsenal.MK82_LDGP);
				}else if(keyCode == -7){
					action = EGG;
                } else {
                    action = getGameAction(keyCode);
                }
                engine.processAction(action, true);
            }
        }
    }

    /**
     * Releases map the diagonals the same way so the engine can stop the matching movement. Unlike
     * presses, they are sent even while dying.
     */
    protected void keyReleased(int keyCode) {
        int action = 0;

        if(engine != null){
            if(keyCode == KEY_NUM1){
                action = NW;
            }else if(keyCode == KEY_NUM3){
                action = NE;
            }else if(keyCode == KEY_NUM7){
                action = SW;
            }else if(keyCode == KEY_NUM9){
                action = SE;
            }else{
                action = getGameAction(keyCode);
            }
            engine.processAction(action, false);
        }
    }

    public boolean isGoingToDie() {
        return goingToDie;
    }

    public void setGoingToDie(boolean goingToDie) {
        // Clearing the flag resets the red band, so the next death wipe starts from the top.
        if (!goingToDie) {
            red = 0;
        }
        this.goingToDie = goingToDie;
    }

	public static int getBoardHeight() {
		return height;
	}
}
