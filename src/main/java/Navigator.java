import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

/**
 * What the game engine asks of the MIDlet: alerts and the end of a game.
 */
public interface Navigator {

    Alert proccessAlerts(String title, String message, Displayable displayable, boolean isAlarm);

    void proccessScore();
}
