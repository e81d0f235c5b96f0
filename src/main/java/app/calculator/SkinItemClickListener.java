/*
 * Handles a tap in the skins grid. It records the tapped skin's code on the activity, then starts
 * SkinApplyActivity with that code so the result comes back under the activity's REQUEST_CODE.
 */
package app.calculator;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import xwj.entity.MySkin;

class SkinItemClickListener implements AdapterView.OnItemClickListener
  {
    final SkinsActivity activity;

    SkinItemClickListener(final SkinsActivity _activity)
    {
      activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Adapter adapter = parent.getAdapter();
      // The adapter's item must be a MySkin. Its code is stored even for "more", when no screen
      // opens.
      activity.currentSkinId = ((MySkin) adapter.getItem(position)).getSkinCode();
      // "more" opens nothing. Other skins open SkinApplyActivity with REQUEST_CODE.
      if(!activity.currentSkinId.equals("more")) {
        Intent intent = new Intent();
        intent.setClass(activity, SkinApplyActivity.class);
        intent.putExtra("skinId", activity.currentSkinId);
        activity.startActivityForResult(intent, activity.REQUEST_CODE);
      }
      
    }
  }
