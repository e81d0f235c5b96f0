/*
 * Events the function bar can report to its host listener.
 */
package app.calculator;

public enum FuncKeyEvent {
	  VoiceOn,VoiceOff,ShakeOn, ShakeOff, OrientationLock, OrientationUnlock, Undo,Redo,OpenHistory,OpenSetting
}
