/*
 * Runs the game's application lifecycle and its menu screens. On first start it shows a loading
 * gauge and hands setup to a background Init thread. That thread loads media, scores, the
 * battlefield, the engine and the arsenal, builds the help, about and name-entry forms and the
 * main menu, and then shows a splash screen; later starts just return to the menu. One shared Act
 * listener handles every command, choosing by command identity and menu label. Pausing inserts a
 * Continue entry at the top of the menu, and the menu's listener is removed while play runs and
 * put back on pause or game over.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class Harrier extends MIDlet implements Navigator {
    /**
     * Single listener shared by the menu, the arsenal and the forms; start() clears it from the
     * menu during play so menu selections are ignored then.
     */
    private CommandListener act;
    private Arsenal arsenal;
    /**
     * Static so isSound() can report it without an instance; it starts on and is flipped by the
     * menu toggle.
     */
    private static boolean sound = true;
	private Media media;
    public static final boolean DEBUG = false;
    //menu labels
    private Command back, help, clear, store;
    private List mainMenu;
    /**
     * Entries are matched by text, not position, because a Continue entry can be inserted at index
     * 0 and shift every index by one; the entry at index 2 is relabelled by the sound toggle.
     */
    private String[] mainMenuItems = {"New game", "High scores", "Turn sounds off", "Exit", "Help", "About"};
    //screens
    private Form helpForm, aboutForm, highScoresForm, loadingForm, enterNameForm;
    //screen items
    private StringItem congratsItem;
    private TextField nameField;
    private Gauge loadingGauge;
    private Scores scores;
    private Display display;
    private Engine engine;
    private BattleField screen;
    /**
     * Screen that the Back command returns to; set just before help, about or scores is shown.
     */
    private Displayable previous;
    //strings
    private final String
	    version = getAppProperty("MIDlet-Version"),

            ABOUT_TEXT = getAppProperty("MIDlet-Name") +
            ", version " + version +
            "\nCopyright 2003 Sample Works, Ltd. All rights reserved. " +
            "Developed by Demo Studio www.demostudio.example" +
            "\nSoftware is provided \"AS IS\" without warranty of any kind. " +
            "In no event, shall we be liable for any claim, damages or other liability.",

            HELP_TEXT =
            "When the game starts, use the up/down navigation keys to choose the ammo you want to take " +
            "and use the right/left navigation keys to choose its quantity. Please note your weight limitation." +
            " Your ammo options include the following weapons: MK9B (Bombs), AGM65E (Air-Ground Missiles) " +
            "and AIM9X (Air-Air Missiles). " +
            "Press '#' to fire an AIM9X missile. " +
            "Press '0' to fire an AGM65E missile. " +
            "Press '*' to throw a bomb. " +
            "Press the right soft key to see your ammunition. " +
            "Beware of bombing civilian targets. Beware of the hostile fire. " +
            "Use the navigation keys to control the plane." +
            " For hitting a military target you receive 1 point." +
            " For hitting enemy aircraft you receive 5 points." +
            " For hitting a \"red cross\" truck you lose 5 points." +
            " For completing the mission you get 50 points! " +
            "Press left soft button to pause the game. " +
            "For further assistance, please email us at StrikeFighter@demostudio.example.",

            AMMO_TEXT =
            "BM95 is a LDGP dumb domb, AGM65E is a MAVERIC air2surface missle, AIM9X is a SIDEWIDNER air2air missle.",

            CONGRATS_PREFIX = "You got ",

            CONGRATS_SUFIX = " points and entered the TOP FIVE!";
    
    public static final int MAX_COUNT = 27;

    /**
     * Last value read from the loading gauge.
     */
    private int counter;

    public Harrier() {}

    public void startApp() {
        // A null display marks the first start; on later starts, such as after a pause, setup is
        // skipped and the menu is shown again.
        if (display == null) {
            loadingForm = new Form("Loading");
            loadingGauge = new Gauge("Please wait:", false, MAX_COUNT, counter);
            loadingForm.append(loadingGauge);

            display = Display.getDisplay(this);
            display.setCurrent(loadingForm);

            // Setup runs on its own thread so the loading form can paint and its gauge can advance
            // while resources load.
            new Init(this).start();
        } else {
            display.setCurrent(mainMenu);
        }
    }

    public void start() throws IOException {
        // Keeps a second game from starting while the engine is running.
        if (!engine.isStopped())
            return;
        // Removing the listener stops menu selections from acting while the battlefield is in
        // play; pauseApp and proccessScore put it back.
        mainMenu.setCommandListener(null);
        engine.start();
        display.setCurrent(screen);
    }

    public void pauseApp() {
        // A pause can arrive before Init has built the menu, and then there is nothing to show.
        if (mainMenu == null)
            return;
        mainMenu.setCommandListener(act);
        // Checking the first entry keeps repeated pauses from inserting Continue twice.
        if (!mainMenu.getString(0).equals("Continue")) {
            mainMenu.insert(0, "Continue", null);
            mainMenu.setSelectedIndex(0, true);
        }

        display.setCurrent(mainMenu);
    }

    public void exit() {
        notifyDestroyed();
        destroyApp(true);
    }

    public void destroyApp(boolean unconditional) {
        if (engine != null)
            engine.stop();
    }

    /**
     * Reads the gauge's current value rather than relying on counter, adds one and writes it back,
     * so the bar advances from whatever it already shows; garbage is collected between loading
     * steps.
     */
    public void incrementGauge() {
        System.gc();
        counter = loadingGauge.getValue();
        counter++;
        loadingGauge.setValue(counter);
    }

    private void showScores() {
        // A fresh form is built on each call, so the list always reflects the current scores.
        highScoresForm = new Form("High scores");
        highScoresForm.addCommand(back);
        highScoresForm.addCommand(clear);
        highScoresForm.setCommandListener(act);

        if (!scores.isEmpty()) {
            // Walks names and scores by the same index, so both arrays are expected to be the same
            // length.
            for (int i = 0; i < scores.getNames().length; i++) {
                int highScore = scores.getHighScores()[i];
                String text = String.valueOf(highScore) + " - ";
                // Zero-pads to four digits: 7 becomes "0007 - ", 42 becomes "0042 - " and 350
                // becomes "0350 - "; values of 1000 and above are left as they are.
                if (highScore >= 100 && highScore < 1000)
                    text = "0" + text;
                if (highScore >= 10 && highScore < 100)
                    text = "00" + text;
                if (highScore < 10)
                    text = "000" + text;
                highScoresForm.append(new StringItem(null, text + scores.getNames()[i] + "\n"));
            }
        } else {
            highScoresForm.append("No scores yet.");
        }

        // Back from the scores returns to the main menu, including after a name has been stored.
        previous = mainMenu;
        display.setCurrent(highScoresForm);
    }

    public Alert proccessAlerts(String title, String message, Displayable displayable, boolean isAlarm) {
        Alert alert = null;

        // Alarms are errors with a default title, and other messages are confirmations; both stay
        // up until dismissed, after which the given displayable is shown.
        if (isAlarm) {
            if (title == null)
                title = "ERROR";
            alert = new Alert(title, message, null, AlertType.ERROR);
        } else {
            alert = new Alert(title, message, null, AlertType.CONFIRMATION);
        }

        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, displayable);

        return alert;
    }

    public void proccessScore() {
        // Plural suffix: a score of 1 reads "1 point", and any other score reads "N points".
        String suffix = "s";
        if (scores.getScore() == 1) {
            suffix = "";
        }

        // Reattaches the listener that start() removed, since the game is over.
        mainMenu.setCommandListener(act);
        Displayable toDisplay = mainMenu;

        // The score enters the top five when it is positive and either fewer than five are stored
        // or it strictly beats the fifth at index 4. With a fifth of 20, a score of 21 qualifies
        // and 20 does not.
        if (scores.getScore() > 0 &&
		(scores.getHighScores().length < 5 ||
		scores.getScore() > scores.getHighScores()[4])) {

            congratsItem.setText(CONGRATS_PREFIX + scores.getScore() + CONGRATS_SUFIX);
            toDisplay = enterNameForm;
        }

        // The alert is shown first; once dismissed, either the menu or the name form follows.
        proccessAlerts("Game over!", new StringBuffer("Your score is ").
					append(scores.getScore()).
					append(" point").
					append(suffix).
					append("!").toString(), toDisplay, false);
    }

    /**
     * Background loader that writes its results straight into the fields of the Harrier it was
     * given.
     */
    static class Init extends Thread {
        final Harrier harrier;

        private Init(Harrier harrier) {
            this.harrier = harrier;
        }

        public void run() {
            try {
                harrier.media = Media.getMedia(harrier.loadingGauge);

                initMIDlet();

                // The splash screen gets the display, the menu to go to afterwards and the first
                // misc image.
                new SplashCanvas(harrier.display, harrier.mainMenu, harrier.media.getMisc()[0]);
            } catch (Exception e) {
                // On any failure the stored scores are cleared, and an error alert is shown over a
                // form whose Exit command ends the application.
                Scores.clear();

                Form emergencyForm = new Form("ERROR");
                emergencyForm.append("Unrecoverable error during initialization. Please try to run the game again. If the error persists, please contact us at FlyingFortress@demostudio.example");
                emergencyForm.addCommand(new Command("Exit", Command.STOP, 5));
                emergencyForm.setCommandListener(new CommandListener() {
                    public void commandAction(Command c, Displayable d) {
                        harrier.exit();
                    }
                });
                harrier.proccessAlerts(null, e.getMessage(), emergencyForm, true);
            }
        }

        /**
         * Order matters here: the battlefield is built before the engine, which takes it, and the
         * gauge is bumped between stages.
         */
        public void initMIDlet() throws IOException, RecordStoreException {
            //load scores
            harrier.scores = Scores.getScores();
            harrier.incrementGauge();

	    harrier.screen = BattleField.getBattleField(harrier);
            harrier.engine = Engine.getEngine(harrier.screen);

            //labels
            harrier.act = harrier.new Act();
            harrier.back = new Command("Back", Command.BACK, 1);
            harrier.clear = new Command("Clear", Command.OK, 1);
            harrier.store = new Command("Store", Command.OK, 1);
            harrier.help = new Command("Help", Command.HELP, 1);

            harrier.incrementGauge();
            harrier.arsenal = Arsenal.getArsenal();
            // The Store command is shared by the arsenal and the name form, and Act tells them
            // apart by the displayable.
            harrier.arsenal.addCommand(harrier.store);
            harrier.arsenal.addCommand(harrier.help);
            harrier.arsenal.setCommandListener(harrier.act);

            //enter scenario
            harrier.congratsItem = new StringItem(null, null);
            harrier.nameField = new TextField("Enter your name", null, 20, TextField.ANY);
            // An IMPLICIT list, so choosing an entry fires List.SELECT_COMMAND.
            harrier.mainMenu = new List("Strike-Fighter", List.IMPLICIT, harrier.mainMenuItems, null);
            harrier.mainMenu.setCommandListener(harrier.act);

            //help screen
            harrier.helpForm = new Form("Help");
            harrier.helpForm.addCommand(harrier.back);
            harrier.helpForm.setCommandListener(harrier.act);

            //"About" screen
            harrier.aboutForm = new Form("About");
            harrier.aboutForm.append(harrier.ABOUT_TEXT);
            harrier.aboutForm.addCommand(harrier.back);
            harrier.aboutForm.setCommandListener(harrier.act);

            harrier.enterNameForm = new Form("Well done!");
            harrier.enterNameForm.addCommand(harrier.store);
            harrier.enterNameForm.setCommandListener(harrier.act);

            harrier.enterNameForm.append(harrier.congratsItem);
            harrier.enterNameForm.append(harrier.nameField);
        }
    }

    private class Act implements CommandListener {
        public void commandAction(Command command, Displayable displayable) {
            System.gc();

            // Menu selection; entries are compared by text because Continue may shift their
            // positions.
            if (command == List.SELECT_COMMAND) {
                int i = mainMenu.getSelectedIndex();
                if (mainMenu.getString(i).equals("Continue")) {
                    // Continue is only ever inserted at index 0, so it is removed there before the
                    // paused engine resumes.
                    mainMenu.delete(0);
                    mainMenu.setCommandListener(null);
                    engine.setPausedByPlayer(false);
                    display.setCurrent(screen);
                } else {
                    if (mainMenu.getString(i).equals(mainMenuItems[0])) {
                        // A new game drops any Continue entry so the old game can no longer be
                        // resumed.
                        if (mainMenu.getString(0).equals("Continue"))
                            mainMenu.delete(0);

                        arsenal.reset();
                        display.setCurrent(arsenal);
                    } else if (mainMenu.getString(i).equals(mainMenuItems[1])) {
                        showScores();
                    } else if (mainMenu.getString(i).equals(mainMenuItems[3])) {
                        exit();
                    } else if (mainMenu.getString(i).equals(mainMenuItems[4])) {
                        // The help form is reused for both the help text and the ammo text, so the
                        // old item is removed first and only one shows.
                        if (helpForm.size() > 0)
                            helpForm.delete(0);
                        helpForm.append(HELP_TEXT);
                        previous = mainMenu;
                        display.setCurrent(helpForm);
                    } else if (mainMenu.getString(i).equals(mainMenuItems[5])) {
                        display.setCurrent(aboutForm);
                        previous = mainMenu;
                    } else if (mainMenu.getString(i).equals(mainMenuItems[2]) ||
                            mainMenu.getString(i).equals("Turn sounds on")) {

                        // The label names the next action: with sound on, it becomes "Turn sounds
                        // on" and sound is switched off.
                        String label = "Turn sounds ";

                        if (sound) {
                            label = label + "on";
                        } else {
                            label = label + "off";
                        }

                        mainMenu.set(i, label, null);
                        sound = !sound;
                    }
                }
            } else if (command == back) {
                display.setCurrent(previous);
            } else if (command == clear) {
                Scores.clear();
                proccessAlerts(null, "High scores have been cleared.", mainMenu, false);
            } else if (command == store) {
                // Store on the name form saves the entered name; otherwise it came from the
                // arsenal and starts a game.
                if (displayable == enterNameForm) {
                    try {
                        scores.insertScore(nameField.getString());
                    } catch (RecordStoreException e) {
                        proccessAlerts(null, e.getMessage(), mainMenu, true);
                    } catch (IOException e) {
                        proccessAlerts(null, e.getMessage(), mainMenu, true);
                    }

                    showScores();
                } else {
                    // The ammo choice is fixed, any existing engine is stopped and reinitialised,
                    // and then play begins.
                    arsenal.setCurrentWeapon();
                    try {
                        if (engine != null) {
                            engine.stop();
                        }
                        engine.init();
                        start();
                    } catch (IOException e) {
                        proccessAlerts(null, e.getMessage(), mainMenu, true);
                    }
                }
            }

            // Help is attached only to the arsenal, so Back from the ammo text returns there.
            if (command == help) {
                if (helpForm.size() > 0)
                    helpForm.delete(0);
                helpForm.append(AMMO_TEXT);
                previous = arsenal;
                display.setCurrent(helpForm);
            }
        }
    }

    public static boolean isSound() {
        return sound;
    }

    public Display getDisplay() {
        return display;
    }

    public Arsenal getArsenal() {
        return arsenal;
    }

    public List getMainMenu() {
      	return mainMenu;
    }
}
