/*
 * Hosts the calculator's function bar: it inflates a skin- and orientation-specific layout, finds
 * six keys and gives each a FuncBarClickListener. That listener changes the Config and calls back
 * into updateFuncKeyIcons and dispatchFuncEvent, which forwards events to the activity captured in
 * onAttach. Config must be loaded in onCreate before onCreateView runs, because both the layout
 * choice and the icon refresh read it.
 */
package app.calculator;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import xwj.entity.Config;
import xwj.entity.MySkin;

public class FuncBarFragment extends Fragment
{

    /**
     * The host activity, set in onAttach and cleared in onDetach; events raised while it is null
     * are dropped.
     */
    private FuncBarMenuListener listener;

    private String mParam1;
    private String mParam2;
    /**
     * Key views are assigned in onCreateView and read by FuncBarClickListener to tell which key
     * was tapped.
     */
    ImageView voiceKey;
    ImageView orientationKey;
    ImageView undoKey;
    ImageView redoKey;
    ImageView historyKey;
    ImageView settingKey;

    /**
     * Settings object returned by MyGlobal in onCreate; FuncBarClickListener writes voice and
     * orientation changes straight into it.
     */
    Config config = null;

    // The icon of each key is the last child of the key's parent layout
    final void updateFuncKeyIcons()
    {

        // A skin icon id above zero wins; zero or below falls back to the built-in drawable, and
        // the same rule applies to all four icons.
        if (config.getVoice()) {
            final ImageView imageView=(ImageView)((ViewGroup)voiceKey.getParent()).getChildAt(((ViewGroup)voiceKey.getParent()).getChildCount()-1);
            if(MySkin.getSkin(config.getSkinId()).getFuncKeyVoiceResId()>0)
            {
                imageView.setImageResource(MySkin.getSkin(config.getSkinId()).getFuncKeyVoiceResId());
            }else {
                imageView.setImageResource(R.drawable.func_key_voice);
            }

        } else {
            final ImageView imageView=(ImageView)((ViewGroup)voiceKey.getParent()).getChildAt(((ViewGroup)voiceKey.getParent()).getChildCount()-1);
            if(MySkin.getSkin(config.getSkinId()).getFuncKeyNoVoiceResId()>0)
            {
                imageView.setImageResource(MySkin.getSkin(config.getSkinId()).getFuncKeyNoVoiceResId());
            }else {
                imageView.setImageResource(R.drawable.func_key_novoice);
            }
        }

        // AUTO shows the unlock icon; any locked orientation shows the lock icon.
        if (config.getOrientation().equals(Config.Orientation.AUTO)) {
            final ImageView imageView=(ImageView)((ViewGroup)orientationKey.getParent()).getChildAt(((ViewGroup)orientationKey.getParent()).getChildCount()-1);
            if(MySkin.getSkin(config.getSkinId()).getFuncKeyUnlockResId()>0)
            {
                imageView.setImageResource(MySkin.getSkin(config.getSkinId()).getFuncKeyUnlockResId());
            }else {
                imageView.setImageResource(R.drawable.func_key_unlock);
            }
        } else {
            final ImageView imageView=(ImageView)((ViewGroup)orientationKey.getParent()).getChildAt(((ViewGroup)orientationKey.getParent()).getChildCount()-1);
            if(MySkin.getSkin(config.getSkinId()).getFuncKeylockResId()>0)
            {
                imageView.setImageResource(MySkin.getSkin(config.getSkinId()).getFuncKeylockResId());
            }else {
                imageView.setImageResource(R.drawable.func_key_lock);
            }

        }
    }

    final void dispatchFuncEvent(FuncKeyEvent e) {
        if (listener != null) {
            listener.onFuncEvent(e);
        }
    }

    /**
     * Reads the current resource configuration, so it reports the screen's actual orientation, not
     * the Config setting, which may be AUTO.
     */
    final boolean isLandscape()
    {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public FuncBarFragment()
    {
    }

   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Log.d("tt","fragment onAttach");
        // The host must implement FuncBarMenuListener; otherwise attaching fails with a
        // ClassCastException carrying the activity's toString text.
        try {
            listener = (FuncBarMenuListener) activity;
        } catch (ClassCastException cce) {

            throw new ClassCastException(activity.toString() + " must implement OnFunctionBarMenuClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("tt","fragment onCreate");
        if (getArguments() != null)
        {
            this.mParam1 = getArguments().getString("param1");
            this.mParam2 = getArguments().getString("param2");
        }
        
        // Loaded here because onCreateView needs the skin id before inflating.
        config = MyGlobal.getInstance().loadConfig();
    
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        Log.d("tt","fragment onCreateView");
        View rootView=null;
        // Each skin supplies separate portrait and landscape layouts, and each must contain all
        // six func_key ids, since every lookup below is dereferenced at once.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	rootView =inflater.inflate(MySkin.getSkin(config.getSkinId()).getFuncbarResLandId(), container, false);
            Log.d("tt","fragment_func_bar_land");
        }
        else
        {
        	rootView =inflater.inflate(MySkin.getSkin(config.getSkinId()).getFuncbarResId(), container, false);
        	 Log.d("tt","getSkinId="+MySkin.getSkin(config.getSkinId()) );
        }


        
        this.voiceKey = (ImageView) rootView.findViewById(R.id.func_key_voice);
        // Each key gets its own listener instance, but all of them act on this one fragment's
        // state.
        this.voiceKey.setOnClickListener(new FuncBarClickListener(this));
        
        
        
        this.orientationKey = (ImageView) rootView.findViewById(R.id.func_key_orientation);
        this.orientationKey.setOnClickListener(new FuncBarClickListener(this));

       
        this.undoKey = (ImageView) rootView.findViewById(R.id.func_key_undo);
        this.undoKey.setOnClickListener(new FuncBarClickListener(this));

       
        this.redoKey = (ImageView) rootView.findViewById(R.id.func_key_redo);
        this.redoKey.setOnClickListener(new FuncBarClickListener(this));

       
        this.historyKey = (ImageView) rootView.findViewById(R.id.func_key_history);
        this.historyKey.setOnClickListener(new FuncBarClickListener(this));

        
        this.settingKey = (ImageView) rootView.findViewById(R.id.func_key_setting);
        this.settingKey.setOnClickListener(new FuncBarClickListener(this));



        // Called after all keys are found because it reads the parents of voiceKey and
        // orientationKey.
        updateFuncKeyIcons();
        return rootView;
    }

    public void onDetach()
    {
        super.onDetach();
        Log.d("tt","fragment onDetach");
        // Clearing the listener makes dispatchFuncEvent ignore clicks that arrive after detach.
        this.listener = null;
    }
}
