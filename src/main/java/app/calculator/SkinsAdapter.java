/*
 * Feeds the skins grid. Each position maps to a MySkin in the given list, and the item id is the
 * position. getView fills a card with the skin's name, icon, memo, flag and a price label. Each
 * card is inflated from that skin's own card layout and keeps its views in a SkinViewHolder tagged
 * under R.id.gridview. A view that already has this tag is reused without inflating. The price
 * label is computed from the activity's config when getView runs.
 */
package app.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.util.text.StringHelper;

import java.util.Arrays;
import java.util.List;

import xwj.entity.MySkin;

public class SkinsAdapter extends BaseAdapter
  {
    final SkinsActivity activity;
    List<MySkin> skins;
    private Context context;
    private LayoutInflater inflater;

    /**
     * skinList is a raw List. Elements that are not MySkin fail with ClassCastException once getView
     * reads them.
     */
    public SkinsAdapter(final SkinsActivity _activity, Context c,
                        List skinList)
    {
      super();
      activity=_activity;
      skins = skinList;
      context = c;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
      return skins.size();
    }

    @Override
    public Object getItem(int position)
    {
      return  skins.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      SkinViewHolder holder = null;
      // A recycled view is inflated again when it has no holder under R.id.gridview.
      if (convertView == null || convertView.getTag(R.id.gridview) == null) {
        holder = new SkinViewHolder(this);
        // The card layout is read only when inflating, so a reused view keeps the layout of the
        // skin it was first inflated for.
        convertView = inflater.inflate(skins.get(position).getSkinCardResId(), null);
        holder.nameText = (TextView) convertView.findViewById(R.id.TV_SkinName);
        holder.memoText = (TextView) convertView.findViewById(R.id.TV_SkinMemo);
        holder.flagText = (TextView) convertView.findViewById(R.id.TV_SkinFlag);
        holder.skinImage = (ImageView) convertView.findViewById(R.id.IV_SkinImage);
        holder.usingText = (TextView) convertView.findViewById(R.id.TV_Using);
        holder.pointsText = (TextView) convertView.findViewById(R.id.TV_Points);
        convertView.setTag(R.id.gridview, holder);
      } else {
        holder = (SkinViewHolder) convertView.getTag(R.id.gridview);
      }

      holder.nameText.setText(skins.get(position).getSkinName());
      holder.skinImage.setImageResource(skins.get(position).getSkinIconResId());
      holder.memoText.setText(skins.get(position).getMemo());
      // Flags are checked in the order "new", "hot", then empty. getFlag must not be null, since
      // equals is called on it first.
      if (skins.get(position).getFlag().equals("new")) {
        holder.flagText.setBackgroundResource(R.drawable.skin_list_item_new_bg);
        holder.flagText.setTextColor(activity.getResources().getColor(R.color.skin_list_item_new_border));
      } else if (skins.get(position).getFlag().equals("hot")) {
        holder.flagText.setBackgroundResource(R.drawable.skin_list_item_hot_bg);
        holder.flagText.setTextColor(activity.getResources().getColor(R.color.skin_list_item_hot_border));
      } else if (StringHelper.isEmpty(skins.get(position).getFlag())) {
        holder.flagText.setVisibility(View.GONE);
      }
      // The order of these checks decides the label. For example, when the config's skin is
      // "light_blue", that card shows "已使用" rather than "默认", because the current-skin check comes
      // first.
      if (skins.get(position).getSkinCode().equals(activity.config.getSkinId())) {  //当前皮肤
        holder.pointsText.setText("已使用");
      } else if (skins.get(position).getSkinCode().equals("light_blue")) { //缺省皮肤
        holder.pointsText.setText("默认");
      }else if (Arrays.asList(MySkin.freeSkinIds).contains(skins.get(position).getSkinCode())) { // 免费皮肤
        holder.pointsText.setText("免费!");
      } else if (MySkin.isActivedSkin(skins.get(position).getSkinCode())) {    // 已激活皮肤
        holder.pointsText.setVisibility(View.GONE);
      }else if (skins.get(position).getSkinCode().equals("more")) {
        holder.pointsText.setVisibility(View.GONE);
      }else{  //其他皮肤显示虾币价格
        int points = skins.get(position).getPoints();
        holder.pointsText.setText(points + "虾币");
      }
      return convertView;
    }

  }
