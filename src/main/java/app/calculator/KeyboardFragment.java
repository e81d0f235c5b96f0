/*
 * Hosts the calculator keypad: onCreateView inflates a skin layout for the current orientation,
 * stores each key view in a field and attaches a KeyboardClickListener and a KeyTouchListener to
 * it, plus a long-click listener on the back key. Those listeners read the fragment's fields and
 * call notifyKeyAction or notifyKeyLongPress, which forward to the activity captured in onAttach.
 * Shift state, the highlighted border view and a touch lock are kept here and shared by the
 * listeners. The calls run in the order onAttach, then onCreate to load Config, then onCreateView,
 * which needs that Config.
 */
package app.calculator;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import xwj.entity.Config;
import xwj.entity.MySkin;

public class KeyboardFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    /**
     * Loaded in onCreate; onCreateView reads its skin id, so it must be set before inflation.
     */
    private Config config = null;
    /**
     * Border view of the key currently held down, set on ACTION_DOWN and cleared on ACTION_UP by
     * KeyTouchListener; null when no key is held.
     */
    View pressedView = null;
    /**
     * When true, KeyTouchListener skips the border highlight; key clicks are still delivered.
     */
    boolean touchLocked = false;

    /**
     * Both listeners are the host activity, cast in onAttach.
     */
    private KeyboardActionListener actionListener;
    
    private KeyboardLongPressListener longPressListener;

    /**
     * Does nothing when no action listener is attached, for example after onDetach.
     */
    final void notifyKeyAction(KeyboardAction action) {
        if (actionListener != null) {
            actionListener.onKeyboardAction(action);
        }
    }

    /**
     * Null-checked like notifyKeyAction; only the back key raises long presses.
     */
    final void notifyKeyLongPress(KeyboardAction action) {
        if (longPressListener != null)
            longPressListener.onKeyboardLongPress(action);

    }

    /**
     * Uses the current resource configuration, so it agrees with the layout onCreateView inflated
     * for this orientation.
     */
    final boolean isLandscape()
    {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Lets code outside the touch listener fade the held key's border, using the same landscape
     * shift condition KeyTouchListener applies on release; nothing happens when no key is held.
     */
    public void fadeOutPressed() {
        if (this.pressedView != null) {
            if (!this.isLandscape() || this.pressedView.getId() != this.shiftKey.getId() || this.shiftOn) {
                Animation loadAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.exitalpha);
                loadAnimation.setFillAfter(true);
                this.pressedView.startAnimation(loadAnimation);
            }
        }
    }

    public void setTouchLocked(final boolean b) {
        this.touchLocked = b;
    }
    /**
     * Key views assigned in onCreateView; num00Key is set only in portrait, and shiftKey,
     * negativeKey and the scientific keys only in landscape, staying null otherwise.
     */
    View backKey;
    View num0Key;
    View num00Key;
    View num1Key;
    View num2Key;
    View num3Key;
    View num4Key;
    View num5Key;
    View num6Key;
    View num7Key;
    View num8Key;
    View num9Key;
    View pointKey;
    View plusKey;
    View minusKey;
    View multiplyKey;
    View divideKey;
    View equalKey;
    View clearKey;
    View shiftKey;
    View negativeKey;
    View squareRootKey;
    View powerKey;
    View braceOpenKey;
    View braceCloseKey ;
    View sinKey ;
    View cosKey;
    View tanKey;
    View logKey;

    /**
     * Toggled by KeyboardClickListener on each shift click; decides whether scientific keys send
     * their primary or secondary action and whether the shift border fades.
     */
    boolean shiftOn = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts must succeed; a failure is rethrown as a ClassCastException with the
        // activity's text in the message.
        try {
            actionListener = (KeyboardActionListener) activity;
            longPressListener=(KeyboardLongPressListener)activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                + " must implement OnKeyboardClickListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        config = MyGlobal.getInstance().loadConfig();
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup parent,
                             Bundle state) {
        View rootView=null;
        // Each skin provides a portrait and a landscape keyboard layout, and the chosen one must
        // contain every bt_ id looked up below, since each result is used at once.
        if (isLandscape()) {
        	 rootView= lf.inflate(
                    MySkin.getSkin(config.getSkinId()).getKeyboardResLandId(), parent, false);

        } else {
         rootView = lf.inflate(MySkin.getSkin(config.getSkinId()).getKeyboardResId(), parent, false);
        }

        // Every key gets fresh listener instances; they hold only this fragment, so all share its
        // shiftOn, pressedView and touchLocked state.
        this.num1Key = rootView.findViewById(R.id.bt_num1);
        this.num1Key.setOnClickListener(new KeyboardClickListener(this));
        this.num1Key.setOnTouchListener(new KeyTouchListener(this));


        this.num2Key = rootView.findViewById(R.id.bt_num2);
        this.num2Key.setOnClickListener(new KeyboardClickListener(this));
        this.num2Key.setOnTouchListener(new KeyTouchListener(this));


        this.num3Key = rootView.findViewById(R.id.bt_num3);
        this.num3Key.setOnClickListener(new KeyboardClickListener(this));
        this.num3Key.setOnTouchListener(new KeyTouchListener(this));


        this.num4Key = rootView.findViewById(R.id.bt_num4);
        this.num4Key.setOnClickListener(new KeyboardClickListener(this));
        this.num4Key.setOnTouchListener(new KeyTouchListener(this));


        this.num5Key = rootView.findViewById(R.id.bt_num5);
        this.num5Key.setOnClickListener(new KeyboardClickListener(this));
        this.num5Key.setOnTouchListener(new KeyTouchListener(this));


        this.num6Key = rootView.findViewById(R.id.bt_num6);
        this.num6Key.setOnClickListener(new KeyboardClickListener(this));
        this.num6Key.setOnTouchListener(new KeyTouchListener(this));


        this.num7Key = rootView.findViewById(R.id.bt_num7);
        this.num7Key.setOnClickListener(new KeyboardClickListener(this));
        this.num7Key.setOnTouchListener(new KeyTouchListener(this));


        this.num8Key = rootView.findViewById(R.id.bt_num8);
        this.num8Key.setOnClickListener(new KeyboardClickListener(this));
        this.num8Key.setOnTouchListener(new KeyTouchListener(this));


        this.num9Key = rootView.findViewById(R.id.bt_num9);
        this.num9Key.setOnClickListener(new KeyboardClickListener(this));
        this.num9Key.setOnTouchListener(new KeyTouchListener(this));


        this.num0Key = rootView.findViewById(R.id.bt_num0);
        this.num0Key.setOnClickListener(new KeyboardClickListener(this));
        this.num0Key.setOnTouchListener(new KeyTouchListener(this));


        this.plusKey = rootView.findViewById(R.id.bt_plus);
        this.plusKey.setOnClickListener(new KeyboardClickListener(this));
        this.plusKey.setOnTouchListener(new KeyTouchListener(this));


        this.minusKey = rootView.findViewById(R.id.bt_minus);
        this.minusKey.setOnClickListener(new KeyboardClickListener(this));
        this.minusKey.setOnTouchListener(new KeyTouchListener(this));


        this.multiplyKey = rootView.findViewById(R.id.bt_multiply);
        this.multiplyKey.setOnClickListener(new KeyboardClickListener(this));
        this.multiplyKey.setOnTouchListener(new KeyTouchListener(this));


        this.divideKey = rootView.findViewById(R.id.bt_divide);
        this.divideKey.setOnClickListener(new KeyboardClickListener(this));
        this.divideKey.setOnTouchListener(new KeyTouchListener(this));


        this.pointKey = rootView.findViewById(R.id.bt_point);
        this.pointKey.setOnClickListener(new KeyboardClickListener(this));
        this.pointKey.setOnTouchListener(new KeyTouchListener(this));


        this.equalKey = rootView.findViewById(R.id.bt_equal);
        this.equalKey.setOnClickListener(new KeyboardClickListener(this));
        this.equalKey.setOnTouchListener(new KeyTouchListener(this));


        this.clearKey = rootView.findViewById(R.id.bt_clear);
        this.clearKey.setOnClickListener(new KeyboardClickListener(this));
        this.clearKey.setOnTouchListener(new KeyTouchListener(this));


        this.backKey = rootView.findViewById(R.id.bt_back);
        this.backKey.setOnClickListener(new KeyboardClickListener(this));
        this.backKey.setOnTouchListener(new KeyTouchListener(this));
        
        // Only the back key has a long-click listener, which sends BackClick through
        // notifyKeyLongPress.
        this.backKey.setOnLongClickListener(new BackLongClickListener(this));

        // Landscape layouts carry the scientific and shift keys; KeyboardClickListener reads these
        // fields only in landscape.
        if (isLandscape()) {
            this.squareRootKey = rootView.findViewById(R.id.bt_genhao);
            this.squareRootKey.setOnClickListener(new KeyboardClickListener(this));
            this.squareRootKey.setOnTouchListener(new KeyTouchListener(this));

            this.powerKey = rootView.findViewById(R.id.bt_chengfang);
            this.powerKey.setOnClickListener(new KeyboardClickListener(this));
            this.powerKey.setOnTouchListener(new KeyTouchListener(this));



            this.sinKey = rootView.findViewById(R.id.bt_sin);
            this.sinKey.setOnClickListener(new KeyboardClickListener(this));
            this.sinKey.setOnTouchListener(new KeyTouchListener(this));

            this.cosKey = rootView.findViewById(R.id.bt_cos);
            this.cosKey.setOnClickListener(new KeyboardClickListener(this));
            this.cosKey.setOnTouchListener(new KeyTouchListener(this));

            this.tanKey = rootView.findViewById(R.id.bt_tan);
            this.tanKey.setOnClickListener(new KeyboardClickListener(this));
            this.tanKey.setOnTouchListener(new KeyTouchListener(this));

            this.logKey = rootView.findViewById(R.id.bt_log);
            this.logKey.setOnClickListener(new KeyboardClickListener(this));
            this.logKey.setOnTouchListener(new KeyTouchListener(this));

            this.braceOpenKey = rootView.findViewById(R.id.bt_kuohu_l);
            this.braceOpenKey.setOnClickListener(new KeyboardClickListener(this));
            this.braceOpenKey.setOnTouchListener(new KeyTouchListener(this));


            this.braceCloseKey = rootView.findViewById(R.id.bt_kuohu_r);
            this.braceCloseKey.setOnClickListener(new KeyboardClickListener(this));
            this.braceCloseKey.setOnTouchListener(new KeyTouchListener(this));


            this.shiftKey = rootView.findViewById(R.id.bt_shift);
            this.shiftKey.setOnClickListener(new KeyboardClickListener(this));
            this.shiftKey.setOnTouchListener(new KeyTouchListener(this));


            this.negativeKey = rootView.findViewById(R.id.bt_negative);
            this.negativeKey.setOnClickListener(new KeyboardClickListener(this));
            this.negativeKey.setOnTouchListener(new KeyTouchListener(this));


        } else {
            // The 00 key exists only in the portrait layout.
            this.num00Key= rootView.findViewById(R.id.bt_num00);
            this.num00Key.setOnClickListener(new KeyboardClickListener(this));
            this.num00Key.setOnTouchListener(new KeyTouchListener(this));

        }
        
        return rootView;
    }

   
    @Override
    public void onDetach() {
        super.onDetach();
        // Only actionListener is cleared; longPressListener keeps its reference to the detached
        // activity.
        actionListener = null;
    }

}
