import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the splash image on the whole screen, then hands the display on:
 * after a short while, or at once when a key is pressed.
 */
public class SplashCanvas extends FullCanvas {
    public static final long DELAY = 3000;
    private Display display;
    private Displayable next;
    private Image splash;
    private Timer timer = new Timer();

    public SplashCanvas(Display display, Displayable next, Image splash) {
        this.display = display;
        this.next = next;
        this.splash = splash;
        display.setCurrent(this);
        timer.schedule(new TimerTask() {
            public void run() {
                dismiss();
            }
        }, DELAY);
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(splash, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected void keyPressed(int keyCode) {
        dismiss();
    }

    private void dismiss() {
        timer.cancel();
        display.setCurrent(next);
    }
}
