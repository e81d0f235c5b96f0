/*
 * Runs the calculator's About screen. onCreate loads the global Config and applies AdManager
 * overrides for the download URL, version, share URL, contact and notice. It then binds each
 * option row to its own click listener and calls initViews, which fills the labels and hides
 * purchase rows when the config reports a paid version. As a StringCallback, the activity receives
 * points results and turns them into Messages for an AboutHandler. The Message code depends on
 * pendingAction. Pressing Back returns RESULT_OK and finishes.
 */
package app.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import calculator.ads.AdManager;
import calculator.ads.StringCallback;
import com.base.common.util.text.StringHelper;
import xwj.entity.Config;

public class AboutActivity extends Activity implements StringCallback{

	
	/**
	 * The option rows are assigned in onCreate before initViews runs, because initViews hides some
	 * of them.
	 */
	private RelativeLayout updateOption;
	private RelativeLayout removeAdOption;
	private RelativeLayout feedbackOption;
	private RelativeLayout mailtoOption;
	private RelativeLayout shareOption;
	private RelativeLayout payOption;
	private RelativeLayout moreOption;
	private RelativeLayout restorePayOption;

    Config config=null;
    int pendingAction=0;//selects which message the points callbacks send
    /**
     * Holds the amount from the last successful points callback; it is stored before the Message
     * is sent, so it is already set when the handler runs.
     */
    int points=0;

    ProgressDialog progressDialog =null;

    private LicenseChecker licenseChecker=null;

    String downloadUrl="http://www.download.example/XMCalc/xmCalc_v3.5.apk";
    String version="";
    String wxShareUrl = "http://www.download.example/XMCalc/index.html";
    private String contact="QQ群:000000000(新)";
    final private int requiredPoints=100;
    private String notice="";
    /**
     * The points callbacks report results only by sending Messages here; they never touch views
     * directly.
     */
    private Handler handler=new AboutHandler(this);

	    
	 /**
	  * Must run after config is loaded and the option rows are found, otherwise the config and
	  * visibility calls below would dereference null fields.
	  */
	 final void initViews(){

    	 TextView tv= (TextView)findViewById(R.id.TV_Version);
    	 TextView tv_adRemove=(TextView)findViewById(R.id.TV_AdRemove);
    	 TextView tv_pay=(TextView)findViewById(R.id.TV_Pay);
         TextView tv_contact=(TextView)findViewById(R.id.TV_Contact);
         TextView tv_notice=(TextView)findViewById(R.id.TV_Notice);

         LinearLayout payLine = (LinearLayout)findViewById(R.id.option_pay_line);
         LinearLayout removeAdLine = (LinearLayout)findViewById(R.id.option_removead_line);
         LinearLayout restorePayLine = (LinearLayout)findViewById(R.id.option_restorepay_line);

    	PackageManager pm=getPackageManager();
    	PackageInfo info=null;
		try {
			info = pm.getPackageInfo(
					this.getPackageName(), 0);
			// The version label is only set when the package lookup succeeds; on
			// NameNotFoundException the label keeps its layout text.
			if(config.isPayVersion())
				tv.setText("v"+ info.versionName+" (付费版)");
			else
				tv.setText("v"+ info.versionName+"(免费版)");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(config.isPayVersion())
			tv_adRemove.setText("无广告");
		else{
			// In the free version this label reflects whether ad hiding has already been switched
			// on.
			if(config.enableHideAD())
				tv_adRemove.setText("已启用");
			else
				tv_adRemove.setText("未启用");
		}

		if(config.isPayVersion())
			tv_pay.setText("已购买");
		else{
			tv_pay.setText(new PaymentManager(this).getPriceText());
		}

        // Contact is never cleared, because onCreate only replaces it with a non-empty config
        // value, so the layout text is overwritten in practice.
        if(!StringHelper.isEmpty(contact)){
            tv_contact.setText(contact);
        }

        // A paid build hides the remove-ad, pay and restore rows together with their divider
        // lines.
        if(config.isPayVersion()){
            removeAdOption.setVisibility(View.GONE);
            payOption.setVisibility(View.GONE);
            restorePayOption.setVisibility(View.GONE);

            payLine.setVisibility(View.GONE);
            removeAdLine.setVisibility(View.GONE);
            restorePayLine.setVisibility(View.GONE);
        }

        // A config value spelled "null" counts as no notice, so the notice block stays hidden.
        if(!StringHelper.isEmpty(notice) && !notice.equals("null")){
            tv_notice.setText(notice);
            this.findViewById(R.id.LL_Notice).setVisibility(View.VISIBLE);
        }

		

		
	}

	
	
	void showInsufficientPointsDialog(int points){
        AlertDialog dlg=new AlertDialog.Builder(this).setTitle("虾币不足").setMessage("启用移除广告功能需要100虾币，您目前虾币为"+points+"。立刻免费安装软件赚取虾币？").setNegativeButton("取消", new InsufficientPointsCancelListener(this)).setPositiveButton("确定", new InsufficientPointsListener(this)).show();
    }


	
	

	

	/**
	 * For example, prefix "tx" with a clock reading of 1234 ms gives "tx1234"; a null prefix gives
	 * just "1234".
	 */
	final String appendTimestamp(String prefix){
		if(prefix==null)
			return String.valueOf(System.currentTimeMillis());		
		else
			return prefix+System.currentTimeMillis();
	}
	
	
	IWXAPI wxApi;
	/**
	 * The API is registered with the same id it was created with; this runs first in onCreate.
	 */
	private void initWxApi(){
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	@Override
	public void onString(String error) {
		Log.d("tt", "getUpdatePointsFailed="+error);
        Message msg=new Message();
        // The failure path maps pendingAction 0 to what=2 and 1 to what=3, mirroring the success
        // codes 0 and 1.
        if(pendingAction==0)
        msg.what=2;
        else if(pendingAction==1)
            msg.what=3;
        handler.sendMessage(msg);

	}
	
	@Override
	public void onStringIndexed(String name, int amount) {
		Log.d("tt", "arg0="+name);
		Log.d("tt", "arg1="+amount);
		// points is stored before the Message is built.
		points=amount;

        Message msg=new Message();
        if(pendingAction==0)
        msg.what=0;
        else if(pendingAction==1)
            msg.what=1;
        handler.sendMessage(msg);

	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Log.d("tt", "onCreate");

		initWxApi();
		config=MyGlobal.getInstance().loadConfig();

        licenseChecker=new LicenseChecker(this);

        // The current field value is passed as the fallback, and an empty result keeps that
        // default.
        String downloadUrlData = AdManager.getInstance(this).getConfig("DownloadUrl", downloadUrl);
        if(!StringHelper.isEmpty(downloadUrlData))
        downloadUrl=downloadUrlData;
		// Unlike the other values, version takes the raw config value with no fallback.
		version=AdManager.getInstance(this).getConfigValue("Version");

        String shareUrlData = AdManager.getInstance(this).getConfig("WXShareUrl", wxShareUrl);
        if(!StringHelper.isEmpty(shareUrlData))
        wxShareUrl=shareUrlData;

        String contactData = AdManager.getInstance(this).getConfig("Contact", contact);
        if(!StringHelper.isEmpty(contactData))
        contact = contactData;

        // Notice is assigned without an empty check because its default is already empty.
        notice = AdManager.getInstance(this).getConfig("Notice", notice);

		updateOption=(RelativeLayout)findViewById(R.id.option_update);
		updateOption.setOnClickListener(new AboutUpdateClickListener(this));
		removeAdOption=(RelativeLayout)findViewById(R.id.option_removead);
		removeAdOption.setOnClickListener(new AdClickListener(this));
		feedbackOption=(RelativeLayout)findViewById(R.id.option_feedback);
        feedbackOption.setOnClickListener(new FeedbackClickListener(this));
        mailtoOption=(RelativeLayout)findViewById(R.id.option_mailto);
        mailtoOption.setOnClickListener(new MailtoClickListener(this));
		shareOption=(RelativeLayout)findViewById(R.id.option_share);
		shareOption.setOnClickListener(new ShareClickListener(this));
		payOption=(RelativeLayout)findViewById(R.id.option_pay);
		payOption.setOnClickListener(new PurchaseClickListener(this));
		restorePayOption=(RelativeLayout)findViewById(R.id.option_resstorepay);
		restorePayOption.setOnClickListener(new RestoreClickListener(this));
		moreOption=(RelativeLayout)findViewById(R.id.option_more);
		moreOption.setOnClickListener(new MoreClickListener(this));
		// Called last so that both the config and the option row fields are populated.
		initViews();

	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 //events called whenever back button pressed	
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			// The result Intent names MainActivityFree.
			intent.setClass(this, MainActivityFree.class);
        	setResult(RESULT_OK,intent);
        	finish();
        }
		 
		 // Back is consumed here; other keys get their default handling.
		 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	 } 
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("tt", "onResume");
	}
	
	
	

	

}
