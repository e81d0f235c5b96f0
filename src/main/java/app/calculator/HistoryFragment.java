/*
 * Displays the saved equations in a skin-specific list, switching to an empty placeholder when the
 * list is null or empty. onCreate loads the config, and onCreateView builds the layout, adapter
 * and menu buttons; setEquations later swaps the list in both the fragment and the adapter. Row
 * and menu actions reach the host activity through notifyHistoryEvent and notifyMenuAction, using
 * listeners captured in onAttach and dropped in onDetach.
 */
package app.calculator;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import xwj.entity.Config;
import xwj.entity.MyEquation;
import xwj.entity.MySkin;

/**
 * Shows the equation history, or an empty view when there is none. The host activity must
 * implement both HistoryItemCallback and MenuActionCallback.
 */
public class HistoryFragment extends Fragment {
    ImageView skinButton;
    ImageView payButton;
    ImageView aboutButton;
    ImageView backTopButton;
    ImageView clearButton;
    /**
     * Set in onAttach and nulled in onDetach; while it is null, notify calls are silently dropped.
     */
    private HistoryItemCallback historyListener;
    private MenuActionCallback menuListener;
    private String firstArg;
    private String secondArg;
    /**
     * May stay null; the same list object is handed to the adapter, so both see one history.
     */
    private ArrayList<MyEquation> equations = null;
    private RelativeLayout emptyView;
    private HistoryAdapter historyAdapter;
    private ListView historyList;
    /**
     * HistoryAdapter reads this for the row layout's skin, so it must be loaded in onCreate before
     * any rows are bound.
     */
    Config config = null;

    void notifyHistoryEvent(HistoryItemEvent historyItemEvent) {
        if (this.historyListener != null) {
            this.historyListener.onResult(historyItemEvent);
        }
    }

    void notifyMenuAction(MenuAction menuAction) {
        if (this.menuListener != null) {
            this.menuListener.onResult(menuAction);
        }
    }

    /**
     * Needs onCreateView to have run, since historyList is created there.
     */
    public void scrollToTop() {
        this.historyList.smoothScrollToPosition(0);
    }

    /**
     * Must follow onCreateView, which creates the adapter and views used here. A null or empty
     * list shows the placeholder and hides the list.
     */
    public void setEquations(ArrayList<MyEquation> equations) {
        this.equations = equations;
        this.historyAdapter.equations = equations;
        this.historyAdapter.notifyDataSetChanged();
        if (this.equations == null || this.equations.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.historyList.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.historyList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts must succeed; a host missing either interface fails at attach time with a
        // ClassCastException naming the activity.
        try {
            this.historyListener = (HistoryItemCallback) activity;
            this.menuListener = (MenuActionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.firstArg = getArguments().getString("param1");
            this.secondArg = getArguments().getString("param2");
        }
        // The config is reread from MyGlobal each time the fragment is created, so skin and pay
        // settings apply on the next creation.
        this.config = MyGlobal.getInstance().loadConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource depends on the skin, so the view ids looked up below must exist in
        // every skin's history layout.
        View rootView = inflater.inflate(MySkin.getSkin(this.config.getSkinId()).getHistoryResId(), container, false);
        this.emptyView = (RelativeLayout) rootView.findViewById(R.id.layout_none);
        this.historyList = (ListView) rootView.findViewById(R.id.LV_HistoryList);
        this.historyAdapter = new HistoryAdapter(this, getActivity(), this.equations);
        this.historyList.setAdapter(this.historyAdapter);
        if (this.equations == null || this.equations.size() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.historyList.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.historyList.setVisibility(View.VISIBLE);
        }
        this.clearButton = (ImageView) rootView.findViewById(R.id.menu_clear);
        this.clearButton.setOnClickListener(new MenuClickListener(this));
        this.skinButton = (ImageView) rootView.findViewById(R.id.menu_skin);
        this.skinButton.setOnClickListener(new MenuClickListener(this));
        this.payButton = (ImageView) rootView.findViewById(R.id.menu_pay);
        this.payButton.setOnClickListener(new MenuClickListener(this));
        this.aboutButton = (ImageView) rootView.findViewById(R.id.menu_about);
        this.aboutButton.setOnClickListener(new MenuClickListener(this));
        this.backTopButton = (ImageView) rootView.findViewById(R.id.menu_backTop);
        this.backTopButton.setOnClickListener(new MenuClickListener(this));
        // In the pay version the pay button's parent is hidden, which removes its whole container
        // rather than just the icon.
        if (this.config.isPayVersion()) {
            ((View) this.payButton.getParent()).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.historyListener = null;
        this.menuListener = null;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor. A list given
     * to the other constructor is therefore not kept across recreation, and setEquations must
     * supply it again.
     */
    public HistoryFragment() {
    }

    public HistoryFragment(ArrayList<MyEquation> equations) {
        this.equations = equations;
    }

}
