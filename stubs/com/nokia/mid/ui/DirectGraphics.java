/*
 * Stand-in for the Nokia UI API's DirectGraphics (com.nokia.mid.ui is served by
 * no registry here): only the image drawing that the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /** Manipulation: draw the image mirrored left to right. */
    int FLIP_HORIZONTAL = 1;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
