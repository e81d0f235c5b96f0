/*
 * Turns a click on any keyboard key into a KeyboardAction for the fragment's listener by comparing
 * the clicked view's id with each key field of KeyboardFragment. Keys common to both orientations
 * are checked first. Portrait adds the 00 key, while landscape adds scientific keys whose action
 * depends on the fragment's shiftOn flag. The shift key itself flips that flag, relabels eight
 * keys to show their current function and reports ShiftClick.
 */
package app.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class KeyboardClickListener implements View.OnClickListener {
    KeyboardClickListener(KeyboardFragment fragment) {
        this.fragment = fragment;
    }

    final KeyboardFragment fragment;

    public void onClick(View view) {

        // These are separate if statements rather than an else-if chain, so every comparison runs
        // on each click and any key whose id matches produces its action.
        if (view.getId() == this.fragment.num1Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num1Click);

        if (view.getId() == this.fragment.num2Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num2Click);
        if (view.getId() == this.fragment.num3Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num3Click);
        if (view.getId() == this.fragment.num4Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num4Click);

        if (view.getId() == this.fragment.num5Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num5Click);

        if (view.getId() == this.fragment.num6Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num6Click);

        if (view.getId() == this.fragment.num7Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num7Click);

        if (view.getId() == this.fragment.num8Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num8Click);

        if (view.getId() == this.fragment.num9Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num9Click);


        if (view.getId() == this.fragment.num0Key.getId())
            fragment.notifyKeyAction(KeyboardAction.Num0Click);


        if (view.getId() == this.fragment.plusKey.getId())
            fragment.notifyKeyAction(KeyboardAction.PlusClick);

        if (view.getId() == this.fragment.minusKey.getId())
            fragment.notifyKeyAction(KeyboardAction.MinusClick);

        if (view.getId() == this.fragment.multiplyKey.getId())
            fragment.notifyKeyAction(KeyboardAction.MutiplyClick);

        if (view.getId() == this.fragment.divideKey.getId())
            fragment.notifyKeyAction(KeyboardAction.DiviveClicke);

        if (view.getId() == this.fragment.pointKey.getId())
            fragment.notifyKeyAction(KeyboardAction.PointClick);

        if (view.getId() == this.fragment.equalKey.getId())
            fragment.notifyKeyAction(KeyboardAction.EqualClick);

        if (view.getId() == this.fragment.clearKey.getId())
            fragment.notifyKeyAction(KeyboardAction.ClearClick);
        // A long press on this key is handled by BackLongClickListener instead; that listener
        // consumes it, so no click arrives afterwards.
        if (view.getId() == this.fragment.backKey.getId())
            fragment.notifyKeyAction(KeyboardAction.BackClick);


        // The orientation branch is required because KeyboardFragment assigns num00Key only in
        // portrait and the scientific keys only in landscape, so reading the other set's fields
        // would dereference null.
        if (!this.fragment.isLandscape()) {
            if (view.getId() == this.fragment.num00Key.getId())
                fragment.notifyKeyAction(KeyboardAction.Num00Click);
        }
        else {

            // With shift on, sin sends AsinClick instead of SinClick; the label set in the shift
            // handler below shows asin at the same time.
            if (view.getId() == this.fragment.sinKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.SinClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.AsinClick);

            if (view.getId() == this.fragment.cosKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.CosClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.AcosClick);

            // The tan and log keys follow the same rule: shifted tan sends AtanClick and shifted
            // log sends LnClick.
            if (view.getId() == this.fragment.tanKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.TanClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.AtanClick);


            if (view.getId() == this.fragment.logKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.LogClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.LnClick);


            // Shifted, the power key sends EClick rather than PowerClick, matching its e label.
            if (view.getId() == this.fragment.powerKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.PowerClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.EClick);


            // Shifted, the square root key sends PIClick, matching its π label.
            if (view.getId() == this.fragment.squareRootKey.getId())
                if (!this.fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.SquareRootClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.PIClick);


            // The negative key has no second function and ignores shiftOn.
            if (view.getId() == this.fragment.negativeKey.getId())
                fragment.notifyKeyAction(KeyboardAction.NegativeClick);
            // Shifted, the open brace sends PercentClick and the close brace below sends
            // FactorialClick.
            if (view.getId() == this.fragment.braceOpenKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.BraceOpenClick);
                else
                    fragment.notifyKeyAction(KeyboardAction.PercentClick);


            if (view.getId() == this.fragment.braceCloseKey.getId())
                if (!fragment.shiftOn)
                    fragment.notifyKeyAction(KeyboardAction.BraceCloseClick);
                else

                    fragment.notifyKeyAction(KeyboardAction.FactorialClick);

            // Shift toggles the labels (last child of each key's parent) between primary and secondary functions
            if (view.getId() == this.fragment.shiftKey.getId()) {
                // The flag is flipped before relabeling, so the branch below shows the new state;
                // for example, from false one tap sets true and the keys read asin, acos and so
                // on.
                fragment.shiftOn = !fragment.shiftOn;
                if (fragment.shiftOn) {
                    // Each label is taken as the last child of the key's parent, so every
                    // scientific key's layout must end with a TextView or the cast fails.
                    final TextView sinText = (TextView) ((ViewGroup) fragment.sinKey.getParent()).getChildAt(((ViewGroup) fragment.sinKey.getParent()).getChildCount() - 1);
                    final TextView cosText = (TextView) ((ViewGroup) fragment.cosKey.getParent()).getChildAt(((ViewGroup) fragment.cosKey.getParent()).getChildCount() - 1);
                    final TextView tanText = (TextView) ((ViewGroup) fragment.tanKey.getParent()).getChildAt(((ViewGroup) fragment.tanKey.getParent()).getChildCount() - 1);
                    final TextView logText = (TextView) ((ViewGroup) fragment.logKey.getParent()).getChildAt(((ViewGroup) fragment.logKey.getParent()).getChildCount() - 1);
                    final TextView squareRootText = (TextView) ((ViewGroup) fragment.squareRootKey.getParent()).getChildAt(((ViewGroup) fragment.squareRootKey.getParent()).getChildCount() - 1);
                    final TextView powerText = (TextView) ((ViewGroup) fragment.powerKey.getParent()).getChildAt(((ViewGroup) fragment.powerKey.getParent()).getChildCount() - 1);
                    final TextView braceOpenText = (TextView) ((ViewGroup) fragment.braceOpenKey.getParent()).getChildAt(((ViewGroup) fragment.braceOpenKey.getParent()).getChildCount() - 1);
                    final TextView braceCloseText = (TextView) ((ViewGroup) fragment.braceCloseKey.getParent()).getChildAt(((ViewGroup) fragment.braceCloseKey.getParent()).getChildCount() - 1);

                    // These labels mirror the shifted actions chosen above, key by key.
                    sinText.setText("asin");
                    cosText.setText("acos");
                    tanText.setText("atan");
                    logText.setText("ln");
                    powerText.setText("e");
                    squareRootText.setText("\u03c0");
                    braceOpenText.setText("%");
                    braceCloseText.setText("!");


                } else {
                    final TextView sinText = (TextView) ((ViewGroup) fragment.sinKey.getParent()).getChildAt(((ViewGroup) fragment.sinKey.getParent()).getChildCount() - 1);
                    final TextView cosText = (TextView) ((ViewGroup) fragment.cosKey.getParent()).getChildAt(((ViewGroup) fragment.cosKey.getParent()).getChildCount() - 1);
                    final TextView tanText = (TextView) ((ViewGroup) fragment.tanKey.getParent()).getChildAt(((ViewGroup) fragment.tanKey.getParent()).getChildCount() - 1);
                    final TextView logText = (TextView) ((ViewGroup) fragment.logKey.getParent()).getChildAt(((ViewGroup) fragment.logKey.getParent()).getChildCount() - 1);
                    final TextView squareRootText = (TextView) ((ViewGroup) fragment.squareRootKey.getParent()).getChildAt(((ViewGroup) fragment.squareRootKey.getParent()).getChildCount() - 1);
                    final TextView powerText = (TextView) ((ViewGroup) fragment.powerKey.getParent()).getChildAt(((ViewGroup) fragment.powerKey.getParent()).getChildCount() - 1);
                    final TextView braceOpenText = (TextView) ((ViewGroup) fragment.braceOpenKey.getParent()).getChildAt(((ViewGroup) fragment.braceOpenKey.getParent()).getChildCount() - 1);
                    final TextView braceCloseText = (TextView) ((ViewGroup) fragment.braceCloseKey.getParent()).getChildAt(((ViewGroup) fragment.braceCloseKey.getParent()).getChildCount() - 1);
                    // Turning shift off restores the primary labels that match the unshifted
                    // actions.
                    sinText.setText("sin");
                    cosText.setText("cos");
                    tanText.setText("tan");
                    logText.setText("log");
                    powerText.setText("^");
                    squareRootText.setText("\u221a");
                    braceOpenText.setText("(");
                    braceCloseText.setText(")");


                }
                // ShiftClick is sent after the labels change, whichever way the flag moved.
                fragment.notifyKeyAction(KeyboardAction.ShiftClick);
            }
        }

    }
}
