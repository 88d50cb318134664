/*
 * Shows a startup ad described by the MarketItemInfo in the "itemInfo" extra, with the first
 * element of its getMarketTooInfos list supplying the content. The content type chooses between an
 * image, HTML text, or opening a web page and closing at once. Tapping the image can open the ad's
 * link. Both the image and the close button start auto-login through UserManager and then finish
 * the screen.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.MarketItemInfo;
import com.torvira.api.bean.MarketItemTooInfo;
import com.torvira.control.RemoteImageView;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.UserManager;

public class StartUpActivity extends BaseActivity implements View.OnClickListener{
	
	
	private ContralEvent event;
	
	/**
	 * Holder for the views found in initEvent, so the show methods can switch their visibility.
	 */
	private static class ContralEvent {
		
		ImageView start_close;
		EditText start_txt;
		RemoteImageView start_pic;
		WebView start_webview;
		
		RelativeLayout picLay; 
	}
	
	
	private MarketItemInfo mItemInfo;
	private MarketItemTooInfo itemTooInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_up_act);
		mItemInfo = (MarketItemInfo)this.getIntent().getSerializableExtra("itemInfo");
		// Needs a non-empty getMarketTooInfos list; only its first element is used.
		itemTooInfo = mItemInfo.getMarketTooInfos().get(0);
		initEvent();
	}
	
	private void initEvent() {
		
		event = new ContralEvent();
		event.picLay = (RelativeLayout) findViewById(R.id.picLay);
		event.start_pic = (RemoteImageView) findViewById(R.id.start_pic);
		event.start_pic.setOnClickListener(this);
		
		event.start_txt = (EditText) findViewById(R.id.start_txt);
		 
		event.start_close = (ImageView) findViewById(R.id.start_close);
		event.start_close.setOnClickListener(this);
		
		event.start_webview = (WebView) findViewById(R.id.start_webview);
		
		showAdContent();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start_pic:
			// Only link type 1 opens a page: urlType 1 uses startWeb, and any other value uses
			// startInternalWeb.
			switch (mItemInfo.getAdlinktype()) {
            case 1:  //call H5 Page

                String strCon = mItemInfo.getAdlink().toString();
                int type = mItemInfo.getUrlType();
                if (1 == type) {
                    IntentManager.startWeb(mContext, strCon);
                } else {
                    IntentManager.startInternalWeb(mContext, strCon);
                }

                break;

        }
			// The screen closes after any tap on the image, whether or not a link was opened.
			finishActi();
			break;
		case R.id.start_close:
			finishActi();
			break;
		}
	}
	
	
	/**
	 * Starts auto-login with an empty listener, then closes without waiting for a result.
	 */
	private void finishActi() {
		UserManager.userAutoLogin(mContext, false,new UserManager.ActivityListener() {
		});
		finish();
	}
	
	private void showAdContent() {
		
		// Empty content leaves every view as the layout declares it.
		if (TextUtils.isEmpty(itemTooInfo.getAdcontent())) {
			return;
		}
		String strCon = itemTooInfo.getAdcontent().toString();
		switch (itemTooInfo.getAdcontype()) {
		case 1:
			startPic(strCon);
			break;
		case 2:
			startTxt(strCon);
			break;
		// Type 3 shows nothing here. It opens the page, where an AdBType of "1" uses startWeb, and
		// it finishes directly without the auto-login that finishActi performs.
		case 3:
			if ("1".equals(itemTooInfo.getAdBType())) {
				IntentManager.startWeb(mContext, strCon);
			} else {
				IntentManager.startInternalWeb(mContext, strCon);
			}
			this.finish();
			break;
		}
	}
	
	private void startPic(String strCon) {
		event.picLay.setVisibility(View.VISIBLE);
		event.start_txt.setVisibility(View.GONE);
		event.start_webview.setVisibility(View.GONE);
		event.start_pic.setImageUrl(strCon, R.drawable.bg, 300, ApplicationContext.getInstance().getCacheManager());
	}

	private void startTxt(String strCon) {
		event.picLay.setVisibility(View.GONE);
		event.start_txt.setVisibility(View.VISIBLE);
		event.start_webview.setVisibility(View.GONE);
		// Html.fromHtml turns the HTML markup in the content into styled text.
		event.start_txt.setText(Html.fromHtml(strCon));
	}

}
