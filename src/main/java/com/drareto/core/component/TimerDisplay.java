/*
 * Timer task that, on its one run, closes a field's multi-tap window, cancels its timer and, for
 * PASSWORD fields, calls CoreMidlet.midlet.sem.up().
 */
package com.drareto.core.component;

import com.drareto.core.CoreMidlet;

import java.util.Timer;
import java.util.TimerTask;

class TimerDisplay extends TimerTask {
	Timer cTimer;
	CTextField ds;
	public TimerDisplay(Timer tTimer,CTextField tDS) {
		cTimer = tTimer;
		ds=tDS;
	}

	public void run() {
		ds.prevKey = -1;
		ds.keyTapOn =  false;
		cTimer.cancel();
		if(ds.tType==CTextField.PASSWORD)
			CoreMidlet.midlet.sem.up();
	}
   
}
