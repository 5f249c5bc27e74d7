/*
 * Boots the game once inside headless MicroEmulator and then drives it as a player would: it
 * presses named device buttons for a set time, reads the current Displayable and single screen
 * pixels, and polls conditions against a deadline. Every method is static and works on the one
 * emulator that start boots, so start must run before any other call.
 */
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The phone for the tests: MicroEmulator with no window, running the game as a
 * player starts it, with its buttons to press and its screen to read.
 */
class Phone {
    /**
     * Read and set only inside the synchronized start, so a second test calling start does not
     * boot a second emulator.
     */
    private static boolean started;

    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            // Boots the emulator with the game's descriptor and the MIDlet class Harrier; the
            // tests then read the game's static objects, such as Engine.getEngine(), from these
            // same classes.
            Headless.main(new String[] {"--usesystemclassloader",
                    "--propertiesjad", "src/main/midlet/strike-fighter.jad", "Harrier"});
        }
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static void press(String name) throws InterruptedException {
        // A tap is a 50 ms hold, followed by the 100 ms pause that hold adds after the release.
        hold(name, 50);
    }

    static void hold(String name, long millis) throws InterruptedException {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        J2SEButton button = button(name);
        // Buttons are found by name, so no key character is passed.
        input.buttonPressed(button, '\0');
        Thread.sleep(millis);
        input.buttonReleased(button, '\0');
        // Gives the game's loop time to react to the release before the caller reads any state.
        Thread.sleep(100);
    }

    private static J2SEButton button(String name) {
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton button = (J2SEButton) e.nextElement();
            if (button.getName().equals(name)) {
                return button;
            }
        }
        // An unknown button name fails at once instead of pressing nothing.
        throw new IllegalArgumentException(name);
    }

    /** The colour of a point of the screen, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        // getRGB returns ARGB; the mask drops the alpha byte, so 0xFF87CEEB becomes 0x87CEEB and
        // compares equal to SKY.
        return ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    static void waitFor(String what, long seconds, Callable<Boolean> condition) throws Exception {
        // For example, seconds = 10 sets the deadline 10000 ms from now; the condition is polled
        // every 20 ms, and any exception it throws reaches the caller.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
