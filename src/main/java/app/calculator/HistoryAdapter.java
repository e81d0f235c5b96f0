/*
 * Binds each history equation to a skin-specific row showing the equation, equal sign, result and
 * time. HistoryFragment creates the adapter with the list it holds, and later assigns new lists
 * directly to the equations field before calling notifyDataSetChanged. Each row's two repeat
 * buttons get a RepeatClickListener for that position, and the rows themselves are disabled, so
 * only those buttons respond.
 */
package app.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import xwj.entity.MyEquation;
import xwj.entity.MySkin;

public class HistoryAdapter extends BaseAdapter {
    final HistoryFragment fragment;
    private LayoutInflater inflater;
    ArrayList<MyEquation> equations;
    private Context context;

    public HistoryAdapter(HistoryFragment historyFragment, Context context, ArrayList equations) {
        this.fragment = historyFragment;
        this.equations = equations;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, since the fragment may pass null.
        return this.equations == null ? 0 : this.equations.size();
    }

    @Override
    public Object getItem(int i) {
        return this.equations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder;
        // The holder is stored under the key R.id.LV_HistoryList; a recycled view without that tag
        // is inflated anew.
        if (convertView == null || convertView.getTag(R.id.LV_HistoryList) == null) {
            viewHolder = new HistoryViewHolder(this);
            convertView = this.inflater.inflate(MySkin.getSkin(this.fragment.config.getSkinId()).getHistoryItemResId(), null);
            viewHolder.equationView = (TextView) convertView.findViewById(R.id.TV_Equation);
            viewHolder.equalView = (TextView) convertView.findViewById(R.id.TV_Equal);
            viewHolder.resultView = (TextView) convertView.findViewById(R.id.TV_Result);
            viewHolder.repeatButton = (FrameLayout) convertView.findViewById(R.id.key_repeat);
            viewHolder.answerRepeatButton = (FrameLayout) convertView.findViewById(R.id.key_answer_repeat);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.TV_Time);
            convertView.setTag(R.id.LV_HistoryList, viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag(R.id.LV_HistoryList);
        }
        viewHolder.equationView.setText(this.equations.get(position).getEquation());
        viewHolder.equalView.setText(this.equations.get(position).getEqualSign());
        viewHolder.resultView.setText(this.equations.get(position).getResult());
        // A formatter is built for each row; any failure while formatting, such as a null time, is
        // swallowed and leaves timeView's text unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        try {
            viewHolder.timeView.setText(simpleDateFormat.format(this.equations.get(position).getTime()));
        } catch (Exception e) {
        }
        // Listeners are replaced on every bind, so a recycled row's buttons act on the position it
        // now shows; both buttons get the same listener type and position.
        viewHolder.repeatButton.setOnClickListener(new RepeatClickListener(this, position));
        viewHolder.answerRepeatButton.setOnClickListener(new RepeatClickListener(this, position));
        return convertView;
    }

    @Override
    public boolean isEnabled(int i) {
        // Rows cannot be selected or clicked as list items; only their buttons take input.
        return false;
    }
}
