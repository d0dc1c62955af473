/*
 * Shows the account page: the user's avatar and name, plus rows that open the settings, profile,
 * about, utilities and Amazon SKU screens. The guide and share rows are hidden here. Profile data
 * comes from the local cache when present, and otherwise from a request tagged "124". A request
 * tagged "130" is sent on every load to decide whether the Amazon SKU row is shown and whether
 * isfprice is set. Both replies come back through the base fragment's network callbacks and are
 * told apart by tag. An EventBus event with code 10001 reruns loadData.
 */
package com.zalrozo.airbnk_guest.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_About;
import com.zalrozo.airbnk_guest.activities.Activity_Amazonsku;
import com.zalrozo.airbnk_guest.activities.Activity_Profile;
import com.zalrozo.airbnk_guest.activities.Activity_Settings;
import com.zalrozo.airbnk_guest.activities.Activity_Utilities;
import com.zalrozo.airbnk_guest.activities.WebActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AmazonSKUApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Me extends ZBaseFragment {
	@BindView(R.id.drawer_menu_header_img)
	SimpleDraweeView headPic;
	@BindView(R.id.drawer_menu_name)
	TextView textView;
	@BindView(R.id.drawer_menu_overdue_amazonsku)
	LinearLayout lamazonsku;
	private UserProfileApi.UserProfileEntity userProfileEntity;
	private AmazonSKUApi amazonSKUApi;
	/**
	 * Either 0 or 1. It is reset to 0 each time the view is created and raised to 1 only by a
	 * "130" reply whose fprice is 1. It is then passed to the Amazon SKU screen as the "isfprice"
	 * extra.
	 */
	private int isfprice;

	/**
	 * Created on the first share and reused after that.
	 */
	private IWXAPI api;
	private Tencent mTencent;
	/**
	 * Kept in a field so the Runnable posted by qqShareScene can read it.
	 */
	private Bundle params;
	public Fragment_Me() {

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Fresco.initialize(getActivity());
		rootView = inflater.inflate(R.layout.fragment_me, container, false);
		View item1=rootView.findViewById(R.id.drawer_menu_overdue_record);
		isfprice=0;
		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),Activity_Settings.class));
			}
		});

		SimpleDraweeView draweeView= (SimpleDraweeView)rootView.findViewById(R.id.drawer_menu_header_img);
		draweeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),Activity_Profile.class));
			}
		});


		View item3 = rootView.findViewById(R.id.drawer_menu_guide);
		// Hidden rows keep their listeners, so making a row visible is enough to turn its action
		// back on.
		item3.setVisibility(View.GONE);
		item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userGuideAct();
			}
		});
		View item4 =rootView.findViewById(R.id.drawer_menu_my_about);
		item4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),Activity_About.class));
			}
		});
		View item5 = rootView.findViewById(R.id.drawer_menu_share);
		item5.setVisibility(View.GONE);
		item5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareAction();
			}
		});

		View item6 = rootView.findViewById(R.id.tools);

		item6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),Activity_Utilities.class));
			}
		});

		// Assigned here, before initView, because loadData writes to headPic and textView right
		// away.
		headPic = (SimpleDraweeView) rootView.findViewById(R.id.drawer_menu_header_img);
		textView =(TextView) rootView.findViewById(R.id.drawer_menu_name);

		lamazonsku=(LinearLayout)rootView.findViewById(R.id.drawer_menu_overdue_amazonsku);
		lamazonsku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Activity_Amazonsku.class);
				intent.putExtra("isfprice",isfprice);
				startActivity(intent);

			}
		});

		initView();
		return rootView;
	}
	private void initView() {
		Log.i("airbnk","初始化");
		Fresco.initialize(getContext());
		loadData();
	}
	@Override
	protected void loadData() {
		super.loadData();
		// A cached profile is shown at once and no request is sent. Only a null cache sends the
		// "124" request, whose result is shown in networkCodeSuccessDealWithModel.
		userProfileEntity = UserProfileApi.read(getContext());
		if (userProfileEntity != null){
			Log.i(TAG,"userProfileEntity != null");
			headPic.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(userProfileEntity.getHeadPic())));
			textView.setText(userProfileEntity.getName()); //头像下面的名字
		}else {
			Log.i(TAG,"userProfileEntity == null");
			UserProfileApi userProfileApi = UserProfileApi.getUserInfo(getContext());
			userProfileApi.setTag("124");
			ApiClient.getRequest(Fragment_Me.this,userProfileApi);
		}

		// Runs on every loadData, including reloads from onEvent, so the Amazon row is rechecked
		// each time.
		checktoolpagePermission();

	}

	private void checktoolpagePermission() {
		//判斷是否可以購買亞馬遜的sku
		AmazonSKUApi amazonSKUApi=null;
		amazonSKUApi= AmazonSKUApi.checktoolpagePermission(getContext(),1001);
		// The "130" tag routes this reply to the "130" branches of both network callbacks.
		amazonSKUApi.setTag("130");
		ApiClient.getRequest(this,amazonSKUApi);
	}

    @Override
    public void onResume() {
        Log.i("Fragment_Me","----Fragment_Me-onResume------");
        super.onResume();
        if(sensorManager != null){

        }
    }
    @Override
	public void networkCodeSuccessDealWithModel(Object obj, String originalUrl, int requestCode) {
		super.networkCodeSuccessDealWithModel(obj, originalUrl, requestCode);
		// originalUrl carries the tag set on the request: "124" is the profile reply and "130" the
		// Amazon permission reply.
		if (originalUrl != null && originalUrl.equals("124")) {
			userProfileEntity = UserProfileApi.getEntitySuccessFromNet(getActivity(), obj);
			if (userProfileEntity != null){
				headPic.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(userProfileEntity.getHeadPic())));
				textView.setText(userProfileEntity.getName());
			}
		} else if (originalUrl != null && originalUrl.equals("130")) //判斷是否可以購買亞馬遜的sku
		{
			// The "130" payload is a JSON string. A null or empty payload skips parsing, and a
			// reply whose fprice is 0 leaves isfprice unchanged.
			String amazoninfo = (String)obj;
			if (amazoninfo != null && !"".equals(amazoninfo))
			{
				Gson gson = new Gson();
				AmazonSKUApi.AmazonUser amazonUser = gson.fromJson(amazoninfo,new TypeToken<AmazonSKUApi.AmazonUser>(){}.getType());
				if(amazonUser!=null && amazonUser.getFprice()==1)
				{
					isfprice=1;
				}
			}
			// Any successful "130" reply makes the row visible, whatever its fprice.
			if(lamazonsku!=null)
				lamazonsku.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void networkCodeFailureDealWithMsg(int code, String message, String url) {
		// Only failures of the "130" request are handled, and the row is hidden only when code is
		// not 200. A failed "124" request leaves the avatar and name as they were.
		if (url != null && url.equals("130"))
		{
			if(code!=200 && lamazonsku!=null)
			{
				lamazonsku.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ZEventEntity eventEntity) {
		// Runs on the main thread because of the subscription's thread mode, so loadData can
		// update views directly. All other request codes are ignored.
		if (eventEntity.requestCode == 10001)
			loadData();
	}


	/**
	 * 使用帮助页面
	 */
	private void userGuideAct() {
		String webUrl = "";
		int currentlanguage = Utils.getCurrentLanguage(getContext());
		// Language code 1 selects the first guide page, and any other value selects the second.
		if (currentlanguage==1) {
			webUrl = "https://guide.vendor.example/app/ch/index.html";
		} else {
			webUrl = "https://guide.vendor.example/app/en/index.html";
		}
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("url", webUrl);
		intent.putExtra("title", getResources().getString(R.string.frag_user_guide_title));
		startActivity(intent);
	}

	/**
	 * 分享app
	 */
	private void shareAction() {
		if (api == null) {
			// Registration happens only once, alongside creation, because api stays non-null after
			// that.
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		DialogUtils.showShare(getActivity(), new DialogUtils.OnResult() {
			@Override
			public void onResult(String obj) {
				// Dialog results: "111" shares to a WeChat chat, "112" to the WeChat timeline and
				// "113" to QQ. Null or any other value does nothing.
				if (obj != null) {
					if (obj.equals("111")) {
						wechatScene(false);
					} else if (obj.equals("112")) {
						wechatScene(true);
					} else if (obj.equals("113")) {
						qqShareScene();
					}
				}
			}
		});
	}

	/**
	 * 微信场景
	 *
	 * @param b
	 */
	private void wechatScene(boolean b) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		// Language code 1 selects the first share page and any other value the second, the same
		// choice qqShareScene makes.
		if (Utils.getCurrentLanguage(getContext()) == 1) {
			webpageObject.webpageUrl = "https://share.vendor.example/m/app.html";
		} else {
			webpageObject.webpageUrl = "https://share.vendor.example/m/en/app.html";
		}
		WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
		mediaMessage.title = getResources().getString(R.string.share_title);
		mediaMessage.description = getResources().getString(R.string.share_content);
		try {
			// The logo is scaled into a 150 by 150 thumbnail. If decoding or scaling throws, the
			// stack trace is printed and the message is sent without a thumbnail.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_aa);
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			bitmap.recycle();
			mediaMessage.setThumbImage(thumb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMessage;
		if (b) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		// The current time in milliseconds serves as this request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		api.sendReq(req);
	}

	/**
	 * qq分享
	 */
	private void qqShareScene() {
		params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getResources().getString(R.string.share_title));
		params.putString("summary", getResources().getString(R.string.share_content));
		if (Utils.getCurrentLanguage(getContext()) == 1) {
			params.putString("targetUrl", "https://share.vendor.example/m/app.html");
		} else {
			params.putString("targetUrl", "https://share.vendor.example/m/en/app.html");
		}
		params.putString("imageUrl", "https://share.vendor.example/img/logo1.jpg");
		params.putString("cflag", "");
		// shareToQQ runs on the activity's UI thread and reads the share parameters from the
		// params field set above.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(getActivity(), params, new IUiListener() {
					@Override
					public void onComplete(Object o) {

					}

					@Override
					public void onError(UiError uiError) {

					}

					@Override
					public void onCancel() {

					}
				});

			}
		});
	}
}
