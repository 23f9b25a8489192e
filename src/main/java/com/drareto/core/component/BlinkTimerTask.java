/*
 * Periodic task that flips a text field's cursor-blink flag and calls up() on the midlet
 * semaphore; once the options menu flag is set, it cancels its timer and clears the field's task
 * reference.
 */
package com.drareto.core.component;

import com.drareto.core.CoreMidlet;

import java.util.Timer;
import java.util.TimerTask;

class BlinkTimerTask extends TimerTask {
    Timer cTimer;
    CTextField ds;

    public BlinkTimerTask(Timer tTimer, CTextField tDS) {
        cTimer = tTimer;
        ds = tDS;
    }

    public void run() {
        if (!COptions.bOption) {
            ds.isBlinkCursor = !ds.isBlinkCursor;
            CoreMidlet.midlet.sem.up();
        } else {
            cTimer.cancel();
            ds.blinkCursorTimertask = null;
        }
    }
    }
