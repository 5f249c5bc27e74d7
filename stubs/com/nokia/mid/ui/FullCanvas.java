/*
 * Stand-in for the Nokia UI API's FullCanvas (com.nokia.mid.ui is served by no
 * registry here): a Canvas that takes the whole screen, through MIDP 2.0's
 * full-screen mode. The soft keys reach keyPressed as -6 (left) and -7 (right).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * Nokia's rejects commands; this one accepts them.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
