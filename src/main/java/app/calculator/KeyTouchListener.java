/*
 * Shows a fading border highlight under a keyboard key while it is pressed, by locating a separate
 * border view and animating its alpha on press and release.
 */
package app.calculator;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class KeyTouchListener implements View.OnTouchListener {
    final KeyboardFragment fragment;

    KeyTouchListener(final KeyboardFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {


        Log.i("drawer", "onTouched");
        // While the fragment has touch locked, no highlight is shown, but the event still reaches
        // the key.
        if (!this.fragment.touchLocked) {

            // Each key has a border view whose id is the key's id name plus "_border"
            String key_border = fragment.getResources().getResourceEntryName(v.getId()) + "_border";
            int newId = fragment.getResources().getIdentifier(key_border, "id", fragment.getActivity().getPackageName());
            View keyBorderView = fragment.getActivity().findViewById(newId);
            // Keys whose layout lacks a matching border view get no highlight.
            if (keyBorderView != null) {
                keyBorderView.setVisibility(View.VISIBLE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("dd", "ACTION_DOWN");
                    // Remembered so KeyboardFragment.fadeOutPressed can fade it from outside this
                    // listener.
                    fragment.pressedView = keyBorderView;

                    Animation loadAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.enteralpha);
                    loadAnimation.setFillAfter(true);
                    keyBorderView.startAnimation(loadAnimation);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    Log.d("dd", "ACTION_UP");
                    Log.d("dd", "shiftPressed=" + fragment.shiftOn);
                    fragment.pressedView = null;
                    // In landscape the shift border stays lit on release when shiftOn is false;
                    // this listener runs before the click toggles shift, so switching shift on
                    // keeps its highlight while switching it off fades it.
                    if (!fragment.isLandscape() || v.getId() != fragment.shiftKey.getId() || fragment.shiftOn) {
                        Animation loadAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.exitalpha);
                        loadAnimation.setFillAfter(true);
                        keyBorderView.startAnimation(loadAnimation);
                    }
                }
            }
        }
        // Returning false lets the key handle the touch normally, so its click listener still
        // fires.
        return false;
    }
}
