/*
 * Full-screen armament menu where the player spends a fixed capacity on three weapon types, plus
 * the ammunition state the game reads during play. It is a lazily created singleton reached
 * through getArsenal(). keyPressed moves the highlight with up and down and buys or refunds the
 * highlighted weapon with right and left. paint draws each row, one dot per unit, and the
 * remaining space as digits cut from one sprite image. During play, currentWeapon selects the
 * weapon whose count getAmmo, getCurrentWeaponName and shoot use.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arsenal extends Canvas{
    private static Arsenal instance;

    /**
     * Each weapon constant equals its capacity cost in keyPressed: the bomb costs 3, the Maverick
     * 5 and the Sidewinder 4.
     */
    public static final int MK82_LDGP = 3;
    public static final int AGM65E_MAVERIC = 5;
    public static final int AIM9X_SIDEWINDER = 4;

    /**
     * Total space to spend. For example, 84 buys 28 bombs, 21 Sidewinders, or 16 Mavericks with 4
     * left over.
     */
    public static final int ARMAMENT_CAPACITY = 84;
    public static final int LDGP_FOCUS = 0x000000;
    public static final int UNFOCUS = 0x000000;
    public static final int FOCUS = 0xFF0000;
    public static final int MAVERIC_FOCUS = 0x009900;
    public static final int SIDEWINDER_FOCUS = 0x000099;

    public static final String GREETING = "Armament";
    public static final String SPACE = "Space left:";

    /**
     * selected is the row highlighted in the menu. currentWeapon is the weapon used in play. The
     * two change independently.
     */
    private int selected;
    private int ldgpCount;
    private int mavericCount;
    private int sidewinderCount;
    private int free;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int currentWeapon;

    /**
     * Both selections start on the bomb and all capacity is free. If the sprite fails to load, the
     * IOException is ignored.
     */
    private Arsenal(){
        selected = MK82_LDGP;
        currentWeapon = MK82_LDGP;
        free = ARMAMENT_CAPACITY;
        try {
            menuImg = Image.createImage("/ammoMenu.png");
        } catch (IOException ex) {
        }
    }

    public static Arsenal getArsenal() {
        if(instance == null){
            instance = new Arsenal();
        }
        return instance;
    }

    /**
     * Static, but only assigned by the private constructor, so it is loaded when the singleton is
     * first created.
     */
    private static Image menuImg;


    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0 , getWidth(),  11);
        g.fillRect(0,  getHeight() - 11, getWidth(),  11);
        g.drawLine(0,0,0, getHeight());
        g.drawLine(getWidth() - 1,0,getWidth() - 1, getHeight());
        g.setClip(getWidth()/2 - 26, 1, 52, 9);
        g.drawImage(menuImg, getWidth()/2 - 26, 1, Graphics.TOP | Graphics.LEFT);

        // The selected row takes the sprite region 10 pixels lower than the unselected one (y -8
        // instead of 2) and sets the dot colour to FOCUS.
        if(selected == MK82_LDGP){
            g.setColor(FOCUS);
            g.setClip(3, 12, 28, 8);
            g.drawImage(menuImg, 3, -8, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(UNFOCUS);
            g.setClip(3, 12, 28, 8);
            g.drawImage(menuImg, 3, 2, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, getWidth(), getHeight());
        // One 2x2 dot per unit, 3 pixels apart. The clip is reset first so the dots are not cut by
        // the label clip.
        for (int i = 0; i < ldgpCount; i++) {
            g.fillRect(35 + 3 * i, 15, 2, 2);
        }
        // MAVERIC
        if(selected == AGM65E_MAVERIC){
            g.setColor(FOCUS);
            g.setClip(3, 23, 41, 8);
            g.drawImage(menuImg, -43, 3 , Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(UNFOCUS);
            g.setClip(3, 23, 41, 8);
            g.drawImage(menuImg, -43, 13, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, getWidth(), getHeight());
        for (int i = 0; i < mavericCount; i++) {
            g.fillRect(47 + 3 * i, 26, 2, 2);
        }

        if(selected == AIM9X_SIDEWINDER){
            g.setColor(FOCUS);
            g.setClip(3, 34, 31, 8);
            g.drawImage(menuImg,  -94, 14, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(UNFOCUS);
            g.setClip(3, 34, 31, 8);
            g.drawImage(menuImg,  -94, 24, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, getWidth(), getHeight());
        for (int i = 0; i< sidewinderCount; i++) {
            g.fillRect(37 + 3 * i, 37, 2, 2);
        }

        // free space: label, then units and tens digits cut from the menu image
        g.setClip(getWidth()/2 - 35, getHeight() - 10, 72, 9);
        g.drawImage(menuImg, getWidth()/2 - 35 - 77, getHeight() - 10, Graphics.TOP | Graphics.LEFT);
        g.setClip(getWidth()/2 - 35 + 62, getHeight() - 10, 6, 8);
        // The units digit is chosen by shifting the sprite left by 10 pixels per digit value under
        // a 6-pixel clip. For free = 84, digit 4 shifts it by 40, and for the tens digit 8 shifts
        // it by 80.
        g.drawImage(menuImg, getWidth()/2 - 35+ 62 - ((free%10))*10, getHeight() - 10 - 30, Graphics.TOP | Graphics.LEFT);
        // The tens digit is drawn only for two-digit values. free never exceeds 84, so it never
        // needs a third digit.
        if (free > 9) {
            g.setClip(getWidth()/2 - 35 + 55, getHeight() - 10, 6, 8);
            g.drawImage(menuImg, getWidth()/2 - 35 + 55 - (free/10)*10, getHeight() - 10 - 30, Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(0, 0, getWidth(), getHeight());
    }

   protected void keyPressed(int keyCode) {
        // Runs a garbage collection before handling the key when free memory is below
        // Engine.MIN_MEMORY.
        if(Runtime.getRuntime().freeMemory() < Engine.MIN_MEMORY){
            System.gc();
        }
        int action = getGameAction(keyCode);
        switch (action){
          case Canvas.UP: {
            // Up cycles bomb to Sidewinder to Maverick. Down goes the other way, matching the
            // top-to-bottom row order of bomb, Maverick, Sidewinder.
            switch (selected){
                case MK82_LDGP: {selected = AIM9X_SIDEWINDER; break;}
                case AIM9X_SIDEWINDER: {selected = AGM65E_MAVERIC; break;}
                case AGM65E_MAVERIC: {selected = MK82_LDGP; break;}
            }
            break;
          }
          case Canvas.RIGHT: {
            switch(selected){
                case MK82_LDGP: {
                    // A unit is bought only when its full cost fits. With free = 2 nothing
                    // changes, so free never goes below zero.
                    if(free >= 3) {ldgpCount ++; free-= 3;}
                    break;
                }
                case AIM9X_SIDEWINDER:  {
                    if (free >= 4) {sidewinderCount ++; free -= 4;}
                    break;
                }
                case AGM65E_MAVERIC: {
                    if (free >= 5) {mavericCount ++; free -= 5;}
                    break;
                }
            }
            break;
          }
          case Canvas.LEFT: {
              switch(selected){
                case MK82_LDGP: {
                    // Refunds give back exactly the purchase cost, so counts and free always add
                    // up to ARMAMENT_CAPACITY.
                    if(ldgpCount > 0) { ldgpCount --; free += 3; }
                    break;
                }
                case AIM9X_SIDEWINDER:  {
                    if (sidewinderCount > 0) { sidewinderCount --; free +=4;}
                    break;
                }
                case AGM65E_MAVERIC: {
                    if (mavericCount > 0) { mavericCount --; free +=5;}
                    break;
                }
              }
              break;
          }
          case Canvas.DOWN: {
              switch(selected){
                case MK82_LDGP: {selected = AGM65E_MAVERIC; break;}
                case AGM65E_MAVERIC: {selected = AIM9X_SIDEWINDER; break;}
                case AIM9X_SIDEWINDER: {selected = MK82_LDGP; break;}
              }
              break;
          }
        }
        repaint();
        serviceRepaints();
    }

    public int getCurrentWeapon() {
        return currentWeapon;
    }

    public void setCurrentWeapon(int currentWeapon) {
        this.currentWeapon = currentWeapon;
    }

    /**
     * Picks a default weapon from the loaded counts. It starts with the bomb, switches to the
     * Maverick if there are fewer bombs than Mavericks, and then to the Sidewinder if there are
     * fewer Mavericks than Sidewinders. For example, 2/5/3 gives the Maverick, and 5/1/3 gives the
     * Sidewinder.
     */
    public void setCurrentWeapon() {
        currentWeapon = MK82_LDGP;
        if(ldgpCount < mavericCount){
            currentWeapon = AGM65E_MAVERIC;
        }
        if(mavericCount < sidewinderCount){
            currentWeapon = AIM9X_SIDEWINDER;
        }
    }

    /**
     * Returns 0 if currentWeapon matches none of the three constants.
     */
    public int getAmmo() {
        int ammo = 0;
        switch(currentWeapon) {
            case MK82_LDGP : {
                ammo = ldgpCount; break;
            }
            case AIM9X_SIDEWINDER : {
                ammo = sidewinderCount; break;
            }
            case AGM65E_MAVERIC : {
                ammo = mavericCount; break;
            }
        }
        return ammo;
    }

    public String getCurrentWeaponName() {
        String name = null;
        switch(currentWeapon) {
            case MK82_LDGP : {
                name = "BM95"; break;
            }
            case AIM9X_SIDEWINDER : {
                name = "AIM9X"; break;
            }
            case AGM65E_MAVERIC : {
                name = "AGM65E"; break;
            }
        }
        return name;
    }

    /**
     * The count is decremented only while above zero, but the sound plays on every call, even with
     * no ammunition left.
     */
    public void shoot() {
        switch(currentWeapon) {
            case MK82_LDGP : {if(ldgpCount >0) ldgpCount--;
                Media.playBoom(1); break;
            }
            case AIM9X_SIDEWINDER : {if(sidewinderCount >0) sidewinderCount--;
                Media.playBoom(3); break;
            }
            case AGM65E_MAVERIC : {if(mavericCount >0) mavericCount--;
                Media.playBoom(2); break;
            }
        }
    }

    /**
     * Clears the loadout only. selected and currentWeapon keep their values.
     */
    public void reset() {
        free = ARMAMENT_CAPACITY;
        ldgpCount = 0;
        mavericCount = 0;
        sidewinderCount = 0;
    }

    public int getLdgpCount() {
        return ldgpCount;
    }

    public int getMavericCount() {
        return mavericCount;
    }

    public int getSidewinderCount() {
        return sidewinderCount;
    }

}
