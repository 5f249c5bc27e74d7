/*
 * Loads every game image once into a shared instance and plays short tones for explosions. The
 * constructor loads each group in a fixed order into its own array, and advances the optional
 * gauge by one step per image: 25 steps in all (6+3+2+2+6+3+3). The getters hand out those arrays,
 * and playBoom works without an instance.
 */
import java.io.IOException;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The game's images, loaded once, and its sounds.
 */
public class Media {
    private static Media instance;
    private static final int[] NOTES = {40, 60, 72, 84}; //a hit, BM95, AGM65E, AIM9X
    private Gauge gauge; //moves as the images load
    private Image[] misc; //splash, sky, land, plane, enemy plane, carrier
    private Image[] sea;
    private Image[] light;
    private Image[] heavy;
    private Image[] oks; //land objects by LandFleet constants
    private Image[] fire;
    private Image[] booms;

    private Media(Gauge gauge) throws IOException {
        this.gauge = gauge;
        misc = load(new String[] {"splash", "sky", "land", "plane", "enemy", "carrier"});
        sea = load("sea", 3);
        light = load("light", 2);
        heavy = load("heavy", 2);
        oks = load(new String[] {"tank", "gun", "truck", "tall", "round", "bush"});
        fire = load("fire", 3);
        booms = load("boom", 3);
    }

    /**
     * Only the first call loads anything and uses its gauge. Later calls ignore the argument and
     * return the same instance.
     */
    public static Media getMedia(Gauge gauge) throws IOException {
        if (instance == null) {
            instance = new Media(gauge);
        }
        return instance;
    }

    public static Media getMedia() throws IOException {
        // If this is the first call, the images load without any progress shown.
        return getMedia(null);
    }

    private Image[] load(String name, int frames) throws IOException {
        String[] names = new String[frames];
        for (int i = 0; i < frames; i++) {
            // Frames are numbered from zero, so "sea" with 3 frames gives sea0, sea1 and sea2.
            names[i] = name + i;
        }
        return load(names);
    }

    private Image[] load(String[] names) throws IOException {
        Image[] images = new Image[names.length];
        for (int i = 0; i < names.length; i++) {
            // A missing image throws IOException out of the constructor, so instance stays null
            // and the next getMedia call tries again.
            images[i] = Image.createImage("/" + names[i] + ".png");
            if (gauge != null) {
                gauge.setValue(gauge.getValue() + 1);
            }
        }
        return images;
    }

    /**
     * Plays a short sound while sounds are on: 0 a hit, 1 a BM95, 2 an AGM65E, 3 an AIM9X.
     */
    public static void playBoom(int sort) {
        if (!Harrier.isSound()) {
            return;
        }
        try {
            // The tone is the MIDI note for the sort, for 50 ms at volume 80; a sort outside 0 to
            // 3 throws ArrayIndexOutOfBoundsException.
            Manager.playTone(NOTES[sort], 50, 80);
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public Image[] getMisc() {
        return misc;
    }

    public Image[] getSea() {
        return sea;
    }

    public Image[] getLight() {
        return light;
    }

    public Image[] getHeavy() {
        return heavy;
    }

    public Image[] getOks() {
        return oks;
    }

    public Image[] getFire() {
        return fire;
    }

    public Image[] getBooms() {
        return booms;
    }
}
