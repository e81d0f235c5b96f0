/*
 * VoiceEngine posts this Runnable; each run handles one character through playNext, which posts
 * this same task again.
 */
package app.calculator;

import android.util.Log;

class SpeakTask implements Runnable {
	final VoiceEngine engine;

	SpeakTask(VoiceEngine e) {
		engine = e;
	}

	public void run() {
		Log.d("tt","------------");
		engine.playNext();
	}
}
