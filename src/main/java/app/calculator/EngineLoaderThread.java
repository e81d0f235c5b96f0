/*
 * Loads every voice clip for VoiceEngine away from the caller's thread: it builds the shared
 * SoundPool, makes one load call per raw resource and stores each returned id in the engine's
 * static fields that playNext switches on. When the last load call returns, it sends an empty
 * message to the engine's LoadedHandler, which sets loaded on the handler's own thread.
 * VoiceEngine starts this thread only while the static pool is still null, so the clips are loaded
 * once per process.
 */
package app.calculator;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.util.Log;

class EngineLoaderThread extends Thread {
	final VoiceEngine engine;

	EngineLoaderThread(VoiceEngine e) {
		engine = e;
	}

	public void run() {
		Log.d("tt", "voice engine is loading");
		// Thread.run() only runs a Runnable passed to the constructor; none is given here, so this
		// call does nothing.
		super.run();
		// At most two clips can sound at once, on the music stream; the last argument is the
		// sample-rate quality, 0 here.
		engine.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// Each load uses priority 1; the returned id is what playNext later passes to
		// soundPool.play.
		engine.soundDigit1 = engine.soundPool.load(engine.application,
				R.raw.num1, 1);
		engine.soundDigit2 = engine.soundPool.load(engine.application,
				R.raw.num2, 1);
		engine.soundDigit3 = engine.soundPool.load(engine.application,
				R.raw.num3, 1);
		engine.soundDigit4 = engine.soundPool.load(engine.application,
				R.raw.num4, 1);
		engine.soundDigit5 = engine.soundPool.load(engine.application,
				R.raw.num5, 1);
		engine.soundDigit6 = engine.soundPool.load(engine.application,
				R.raw.num6, 1);
		engine.soundDigit7 = engine.soundPool.load(engine.application,
				R.raw.num7, 1);
		engine.soundDigit8 = engine.soundPool.load(engine.application,
				R.raw.num8, 1);
		engine.soundDigit9 = engine.soundPool.load(engine.application,
				R.raw.num9, 1);
		engine.soundDigit0 = engine.soundPool.load(engine.application,
				R.raw.num0, 1);
		engine.soundPlus = engine.soundPool.load(engine.application,
				R.raw.plus, 1);
		engine.soundMinus = engine.soundPool.load(engine.application,
				R.raw.minus, 1);
		engine.soundMultiply = engine.soundPool.load(engine.application,
				R.raw.multiply, 1);
		engine.soundDivide = engine.soundPool.load(engine.application,
				R.raw.divide, 1);
		engine.soundPoint = engine.soundPool.load(engine.application,
				R.raw.point, 1);
		engine.soundEqual = engine.soundPool.load(engine.application,
				R.raw.equal, 1);
		engine.soundClear = engine.soundPool.load(engine.application,
				R.raw.clear, 1);
		engine.soundDelete = engine.soundPool.load(engine.application,
				R.raw.delete, 1);
		// playNext picks these two clips for the codes 'F' and 'Z'; speak() turns the "−" of a
		// result into 'F'.
		engine.soundNegative = engine.soundPool.load(engine.application,
				R.raw.fu, 1);
		engine.soundPositive = engine.soundPool.load(engine.application,
				R.raw.zheng, 1);
		engine.soundSin = engine.soundPool.load(engine.application,
				R.raw.sin, 1);
		engine.soundCos = engine.soundPool.load(engine.application,
				R.raw.cos, 1);
		engine.soundTan = engine.soundPool.load(engine.application,
				R.raw.tan, 1);
		engine.soundLog = engine.soundPool.load(engine.application,
				R.raw.log, 1);
		engine.soundAsin = engine.soundPool.load(engine.application,
				R.raw.asin, 1);
		engine.soundAcos = engine.soundPool.load(engine.application,
				R.raw.acos, 1);
		engine.soundAtan = engine.soundPool.load(engine.application,
				R.raw.atan, 1);
		engine.soundE = engine.soundPool.load(engine.application, R.raw.e, 1);
		engine.soundPi = engine.soundPool.load(engine.application, R.raw.pi, 1);
		engine.soundPercent = engine.soundPool.load(engine.application,
				R.raw.baifenhao, 1);
		engine.soundMultiplyPower = engine.soundPool.load(engine.application,
				R.raw.leicheng, 1);
		engine.soundPower = engine.soundPool.load(engine.application,
				R.raw.chengfang, 1);
		engine.soundRoot = engine.soundPool.load(engine.application,
				R.raw.kaifang, 1);
		// Unit clips for the markers 'z', 'y', 'w', 'q', 'b' and 'h' that encodeInteger and
		// encodeGroup insert between digits.
		engine.soundZhao = engine.soundPool.load(engine.application,
				R.raw.zhao, 1);
		engine.soundYi = engine.soundPool.load(engine.application, R.raw.yi, 1);
		engine.soundWan = engine.soundPool.load(engine.application, R.raw.wan,
				1);
		engine.soundQian = engine.soundPool.load(engine.application,
				R.raw.qian, 1);
		engine.soundBai = engine.soundPool.load(engine.application, R.raw.bai,
				1);
		engine.soundShi = engine.soundPool.load(engine.application, R.raw.shi,
				1);
		// Single tones that replace the whole utterance when the voice_pkg preference is "1" or
		// "2".
		engine.soundTock = engine.soundPool.load(engine.application,
				R.raw.tock, 1);
		engine.soundDada = engine.soundPool.load(engine.application,
				R.raw.dada, 1);
		// Sent only after every load call above; until LoadedHandler handles it,
		// VoiceEngine.speak() shows its warning and plays nothing.
		Message msg = engine.loadedHandler.obtainMessage();
		engine.loadedHandler.sendMessage(msg);
	}

}
