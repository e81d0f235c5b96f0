/*
 * Holds the views of one skin card, so SkinsAdapter.getView can refill a recycled card without
 * looking its views up again.
 */
package app.calculator;

import android.widget.ImageView;
import android.widget.TextView;

class SkinViewHolder {
    final SkinsAdapter adapter;
    TextView nameText, memoText, usingText, pointsText, flagText;
    ImageView skinImage;

    SkinViewHolder(final SkinsAdapter _adapter) {
        adapter = _adapter;
    }
}
