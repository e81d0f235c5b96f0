package app.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One instance per key. The key is identified by comparing view ids with the fragment's key
 * fields. The checks are separate ifs rather than else-if, so each id must match only one key.
 */
class KeyboardClickListener implements View.OnClickListener {
    KeyboardClickListener(KeyboardFragment fragment) {
        this.fragment = fragment;
    }

    final KeyboardFragment fragment;

    /**
     * These keys exist in both layouts, so they are compared whatever the orientation.
     */
    public void onClick(View localView) {

        if (localView.getId() == this.fragment.num1Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num1Click);

        if (localView.getId() == this.fragment.num2Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num2Click);
        if (localView.getId() == this.fragment.num3Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num3Click);
        if (localView.getId() == this.fragment.num4Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num4Click);

        if (localView.getId() == this.fragment.num5Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num5Click);

        if (localView.getId() == this.fragment.num6Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num6Click);

        if (localView.getId() == this.fragment.num7Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num7Click);

        if (localView.getId() == this.fragment.num8Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num8Click);

        if (localView.getId() == this.fragment.num9Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num9Click);


        if (localView.getId() == this.fragment.num0Key.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num0Click);


        if (localView.getId() == this.fragment.plusKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.PlusClick);

        if (localView.getId() == this.fragment.minusKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.MinusClick);

        if (localView.getId() == this.fragment.multiplyKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.MutiplyClick);

        if (localView.getId() == this.fragment.divideKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.DiviveClicke);

        if (localView.getId() == this.fragment.pointKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.PointClick);

        if (localView.getId() == this.fragment.equalKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.EqualClick);

        if (localView.getId() == this.fragment.clearKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.ClearClick);
        if (localView.getId() == this.fragment.backKey.getId())
            KeyboardFragment.sendKeyAction(fragment, KeyboardAction.BackClick);


        // Orientation decides which keys are compared. The other layout's key fields are null, and
        // calling getId on them would throw.
        if (!this.fragment.isLandscape()) {
            if (localView.getId() == this.fragment.num00Key.getId())
                KeyboardFragment.sendKeyAction(fragment, KeyboardAction.Num00Click);
        }
        else {

            // With shift on, each scientific key sends its secondary action: sin to asin, cos to
            // acos, tan to atan, log to ln, power to e, square root to pi, open brace to percent,
            // close brace to factorial.
            if (localView.getId() == this.fragment.sinKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.SinClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.AsinClick);

            if (localView.getId() == this.fragment.cosKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.CosClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.AcosClick);

            if (localView.getId() == this.fragment.tanKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.TanClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.AtanClick);


            if (localView.getId() == this.fragment.logKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.LogClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.LnClick);


            if (localView.getId() == this.fragment.powerKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.PowerClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.EClick);


            if (localView.getId() == this.fragment.squareRootKey.getId())
                if (!this.fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.SquareRootClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.PIClick);


            // Negative has no shifted action, so it sends the same action either way.
            if (localView.getId() == this.fragment.negativeKey.getId())
                KeyboardFragment.sendKeyAction(fragment, KeyboardAction.NegativeClick);
            if (localView.getId() == this.fragment.braceOpenKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.BraceOpenClick);
                else
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.PercentClick);


            if (localView.getId() == this.fragment.braceCloseKey.getId())
                if (!fragment.shiftOn)
                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.BraceCloseClick);
                else

                    KeyboardFragment.sendKeyAction(fragment, KeyboardAction.FactorialClick);

            // Shift toggles the labels (last child of each key's parent) between primary and secondary functions
            if (localView.getId() == this.fragment.shiftKey.getId()) {
                // Flipped before the labels change, so the labels show the state that follows this
                // click.
                fragment.shiftOn = !fragment.shiftOn;
                if (fragment.shiftOn) {
                    // The last child of each key's parent must be a TextView, otherwise the cast
                    // throws.
                    final TextView sinText = (TextView) ((ViewGroup) fragment.sinKey.getParent()).getChildAt(((ViewGroup) fragment.sinKey.getParent()).getChildCount() - 1);
                    final TextView cosText = (TextView) ((ViewGroup) fragment.cosKey.getParent()).getChildAt(((ViewGroup) fragment.cosKey.getParent()).getChildCount() - 1);
                    final TextView tanText = (TextView) ((ViewGroup) fragment.tanKey.getParent()).getChildAt(((ViewGroup) fragment.tanKey.getParent()).getChildCount() - 1);
                    final TextView logText = (TextView) ((ViewGroup) fragment.logKey.getParent()).getChildAt(((ViewGroup) fragment.logKey.getParent()).getChildCount() - 1);
                    final TextView squareRootText = (TextView) ((ViewGroup) fragment.squareRootKey.getParent()).getChildAt(((ViewGroup) fragment.squareRootKey.getParent()).getChildCount() - 1);
                    final TextView powerText = (TextView) ((ViewGroup) fragment.powerKey.getParent()).getChildAt(((ViewGroup) fragment.powerKey.getParent()).getChildCount() - 1);
                    final TextView braceOpenText = (TextView) ((ViewGroup) fragment.braceOpenKey.getParent()).getChildAt(((ViewGroup) fragment.braceOpenKey.getParent()).getChildCount() - 1);
                    final TextView braceCloseText = (TextView) ((ViewGroup) fragment.braceCloseKey.getParent()).getChildAt(((ViewGroup) fragment.braceCloseKey.getParent()).getChildCount() - 1);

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
                    sinText.setText("sin");
                    cosText.setText("cos");
                    tanText.setText("tan");
                    logText.setText("log");
                    powerText.setText("^");
                    squareRootText.setText("\u221a");
                    braceOpenText.setText("(");
                    braceCloseText.setText(")");


                }
                // Sent only after shiftOn and the labels have been updated.
                KeyboardFragment.sendKeyAction(fragment, KeyboardAction.ShiftClick);
            }
        }

    }
}
