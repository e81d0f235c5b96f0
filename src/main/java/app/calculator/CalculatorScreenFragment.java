/*
 * Shows the calculator's answer display, using the layout of the skin chosen in the loaded config.
 * newInstance puts the starting text in a static field, and onCreateView later copies it into the
 * answer view. onCreate must load the config before onCreateView reads the skin, angle mode and
 * pay flag from it. getAnswer and setAnswer read and write the answer view, so they work only
 * after onCreateView has run.
 */
package app.calculator;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import xwj.entity.Config;
import xwj.entity.MySkin;

public class CalculatorScreenFragment extends Fragment {
  private static String initialValue;

  private TextView answerText;
  private TextView degText;
  private ScreenCallback listener;
  private Config config=null;

  public static CalculatorScreenFragment newInstance(String value) {
    Log.d("tt","newInstance");
    // initialValue is static, so all instances share it. A later newInstance call replaces it for
    // every fragment that inflates after that call.
    initialValue=value;
    CalculatorScreenFragment fragment = new CalculatorScreenFragment();
    Bundle args = new Bundle();
    // The bundle stays empty, so the starting value reaches the view only through the static
    // field.
    fragment.setArguments(args);
    return fragment;
  }

  public CalculatorScreenFragment() {
    // Required empty public constructor
    Log.d("tt","ScreenFragment");
  }

  public String getAnswer() {
    return answerText.getText().toString();
  }

  public void setAnswer(String result) {
    Log.d("tt","result="+result);
    // setText is skipped when the text already matches. result must not be null, since equals is
    // called on it.
    if(!result.equals(answerText.getText().toString()))
      answerText.setText(result);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("tt","onCreate");
    config= MyGlobal.getInstance().loadConfig();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d("tt","onCreateView");
    // Inflate the layout for this fragment
    MySkin skin= MySkin.getSkin(config.getSkinId());
    View root=inflater.inflate(skin.getScreenResId(), container, false);
    answerText = (TextView) root.findViewById(R.id.answer);
    answerText.setInputType(InputType.TYPE_NULL);
    // Long-pressing the answer opens a context menu for it.
    registerForContextMenu(answerText);
    answerText.setText(initialValue);
    degText=(TextView) root.findViewById(R.id.TV_DEG);
    // getValueMode is used as an index into CalculatorModel.angleModes, so it must stay within
    // that array's bounds.
    degText.setText(CalculatorModel.angleModes[config.getValueMode()]);
    ImageView iv=(ImageView) root.findViewById(R.id.IV_Ad);
    // In the pay version the ad image is hidden and takes no space.
    if(config.isPayVersion())
      iv.setVisibility(View.GONE);
    return root;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The listener reference is dropped when the fragment detaches.
    listener = null;
  }
}
