/*
 * Receives the loader thread's empty message on this handler's thread and marks the engine loaded.
 */
package app.calculator;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LoadedHandler extends Handler {
	final VoiceEngine engine;

	LoadedHandler(VoiceEngine e) {
		engine = e;
	}

	@Override
	public void handleMessage(Message msg) {
		engine.loaded = true;
		Log.d("tt", "voice engine loaded");
	}

}
