/*
 * Routes taps on the function bar's six keys by comparing the tapped view's id with each key's id.
 * For the voice and orientation keys it updates the fragment's Config and refreshes their icons,
 * and for every key it forwards a FuncKeyEvent to the fragment's host.
 */
package app.calculator;

import android.view.View;

import xwj.entity.Config;

class FuncBarClickListener implements View.OnClickListener
{
    FuncBarClickListener(FuncBarFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        if (view.getId() == this.fragment.voiceKey.getId())
        {
        	
        	// The voice flag is flipped first so both the icon refresh and the event choice read
        	// the new value; for example, voice on becomes off and VoiceOff is sent.
        	fragment.config.setVoice( !fragment.config.getVoice());       	
            fragment.updateFuncKeyIcons();
            if (fragment.config.getVoice())
            	fragment.dispatchFuncEvent(FuncKeyEvent.VoiceOn);
            else
            	fragment.dispatchFuncEvent(FuncKeyEvent.VoiceOff);

        }
        else if (view.getId() == this.fragment.orientationKey.getId()) {
        	
        	// From AUTO the setting locks to whichever orientation the screen shows now; from
        	// LANDSCAPE or PORTRAIT it returns to AUTO.
        	if (this.fragment.config.getOrientation().equals(Config.Orientation.AUTO))
        	{
        		if (this.fragment.isLandscape())
        			this.fragment.config.setOrientation(Config.Orientation.LANDSCAPE);
        		else
        			this.fragment.config.setOrientation(Config.Orientation.PORTRAIT);
        		
                this.fragment.dispatchFuncEvent(FuncKeyEvent.OrientationLock);
        	}
        	else
        	{
           	 this.fragment.config.setOrientation(Config.Orientation.AUTO);
           	this.fragment.dispatchFuncEvent(FuncKeyEvent.OrientationUnlock);
        } 

        // Runs after either branch so the lock icon matches the new orientation setting.
        this.fragment.updateFuncKeyIcons();
            
        }
        else if (view.getId() == this.fragment.undoKey.getId()) {
            this.fragment.dispatchFuncEvent(FuncKeyEvent.Undo);
            
        }
        else if (view.getId() == this.fragment.redoKey.getId()) {
            this.fragment.dispatchFuncEvent(FuncKeyEvent.Redo);
            
        }
        else if (view.getId() == this.fragment.historyKey.getId()) {
            this.fragment.dispatchFuncEvent(FuncKeyEvent.OpenHistory);
            
        }
        else if (view.getId() == this.fragment.settingKey.getId()) {
            this.fragment.dispatchFuncEvent(FuncKeyEvent.OpenSetting);
            
        }
    }
    
    final FuncBarFragment fragment;
}
