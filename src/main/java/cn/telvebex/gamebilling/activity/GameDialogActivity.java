/*
 * Shows a full-screen white notice built entirely in code; only the network-error type passed in
 * the launching intent gets message text. onCreate scales the base spacing by
 * OpeningAnimation.sRatio, resolves the message into mContent, and then calls the portrait or the
 * landscape builder. Both builders assemble logo, message and button views from the same helper
 * methods. The OK button, the hidden Cancel button and the back key all just finish the activity,
 * and onDestroy then calls GameInterface.killApp(true).
 */
package cn.telvebex.gamebilling.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.view.Image;
import cn.telvebex.gamebilling.view.OpeningAnimation;
import cn.telvebex.sdk.util.ResourcesUtil;
import cn.telvebex.sdk.util.Util;

public class GameDialogActivity extends Activity {

	/**
	 * Value of the KEY_DIALOG_TYPE extra that selects the network-error message.
	 */
	public final static int VAL_NETWORK_ERROR = 1;

	public final static String KEY_DIALOG_TYPE = "DIALOG_TYPE";
	public final static String KEY_ADDRESS_SMS = "KEY_SMS_ADDRESS";

	/**
	 * Message text size, applied in scaled pixels (sp) by getTextView.
	 */
	private final static int TEXT_SIZE = 18;

	/**
	 * Base margin and button gap in pixels before initDimen scales them; they must be scaled once,
	 * before any view is built.
	 */
	private int mDimenMid = 5;
	private int mDimenXb = 20;

	private Button mBtnCancel;
	private Button mBtnOK;

	/**
	 * Dialog type read from the intent; 0 when the extra is absent.
	 */
	private int mVal = 0;

	/**
	 * Message body; stays null unless the type is VAL_NETWORK_ERROR.
	 */
	private String mContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(ResourcesUtil.getString("gc_billing_title"));
		// Must come before the layout builders, which read the scaled dimensions.
		initDimen();
		if (this.getIntent() != null) {
			mVal = this.getIntent().getIntExtra(KEY_DIALOG_TYPE, 0);
			if (mVal == VAL_NETWORK_ERROR) {// 网络错误，弹出提示
				// Fills the localized network-error template with the host package name via
				// Util.format.
				mContent = Util.format(ResourcesUtil.getRString("gc_billing_error_network"), GameInterface.getPackageName());
			}
		}
		// Orientation is read once here, so the layout is built for the current configuration
		// only.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			initDialogLand();
		} else {// 竖屏
			initDialog();
		}
	}

	// 初始化竖屏确认框
	private void initDialog() {
		// Portrait stacks three rows: logo, message, buttons.
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(mDimenMid, 0, mDimenMid, 0);
		layout.addView(getLogoView());// Logo区域
		LinearLayout layoutMain = new LinearLayout(this);
		LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the message row take all the height left after the logo and button rows,
		// which pushes the buttons to the bottom.
		lpMain.weight = 1;
		layoutMain.setLayoutParams(lpMain);
		layoutMain.addView(getTextView(mContent, false));// 内容区域
		layout.addView(layoutMain);
		layout.addView(getCmdView());// 按钮区域
		setContentView(layout);
	}

	// 初始化横屏确认框
	private void initDialogLand() {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(mDimenMid, 0, mDimenMid, 0);
		layout.setGravity(Gravity.CENTER);

		// Landscape puts the message on the left, weighted to take the spare width, and the logo
		// plus buttons in a wrap-content column on the right.
		LinearLayout layoutLeft = new LinearLayout(this);// 内容区域
		LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lpLeft.weight = 1;
		layoutLeft.setLayoutParams(lpLeft);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		layoutLeft.setGravity(Gravity.CENTER_VERTICAL);
		layoutLeft.addView(getTextView(mContent, false));

		LinearLayout layoutRight = new LinearLayout(this);// Logo区域+按钮区域
		LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutRight.setLayoutParams(lpRight);
		layoutRight.setOrientation(LinearLayout.VERTICAL);
		layoutRight.setGravity(Gravity.CENTER_VERTICAL);
		layoutRight.addView(getLogoViewLand());

		layout.addView(layoutLeft);
		layout.addView(layoutRight);
		setContentView(layout);
	}

	// 初始化尺寸，根据OpeningAnimation的比例
	private void initDimen() {
		// The compound *= narrows the product back to int, so with a ratio of 1.5 mDimenMid
		// becomes 7 (5 × 1.5 = 7.5, truncated); a second call would scale again.
		mDimenMid *= OpeningAnimation.sRatio;
		mDimenXb *= OpeningAnimation.sRatio;
	}

	private LinearLayout getCmdView() {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Weight 0 keeps the button row at its natural height, so the weighted message row absorbs
		// the spare space.
		params.weight = 0;
		params.setMargins(mDimenMid, mDimenMid, mDimenMid, mDimenMid);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin only separates Cancel from OK; OK gets no params of its own.
		lpButton.setMargins(mDimenXb, 0, 0, 0);
		// The button fields are reassigned on every call; each layout builder calls this once.
		mBtnOK = new Button(this);
		mBtnOK.setText(ResourcesUtil.getString("gc_billing_dialog_sure_space"));// 确定
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnCancel = new Button(this);
		mBtnCancel.setText(ResourcesUtil.getString("gc_billing_dialog_clear_space"));// 取消
		mBtnCancel.setLayoutParams(lpButton);
		// Cancel is built but hidden, so only OK shows.
		mBtnCancel.setVisibility(View.GONE);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(mBtnOK);
		layout.addView(mBtnCancel);
		return layout;
	}

	private TextView getTextView(String txt, boolean isCenter) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins go on the left and top only; isCenter adds centered gravity, though both callers
		// pass false.
		params.setMargins(mDimenMid, mDimenMid, 0, 0);
		if (isCenter) {
			params.gravity = Gravity.CENTER;
		}
		TextView tvInfo = new TextView(this);
		tvInfo.setLayoutParams(params);
		tvInfo.setText(txt);
		// Adds 10 px of extra spacing to each line, with the normal multiplier.
		tvInfo.setLineSpacing(10, 1.0f);
		tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		tvInfo.setTextColor(Color.BLACK);
		return tvInfo;
	}

	// Logo区域
	private LinearLayout getLogoView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);
		LinearLayout layoutInner = new LinearLayout(this);
		// params is the same object already given to the outer layout, so these vertical margins
		// apply to both the outer and the inner rows.
		params.setMargins(0, mDimenMid, 0, mDimenMid);
		layoutInner.setLayoutParams(params);
		layoutInner.setGravity(Gravity.CENTER);
		// All three images load before any view is added, so a failed load leaves the returned
		// layout empty rather than half-filled.
		try {
			Image logo = Image.createImage(this, "/OpeningAnimation/g_logo_cmcc.png");
			Image logoName = Image.createImage(this, "/OpeningAnimation/g_cmcc_title.png");
			Image logoDivider = Image.createImage(this, "/OpeningAnimation/g_divider.png");
			ImageView ivLogo = new ImageView(this);
			ivLogo.setImageBitmap(logo.getBitmap());
			ImageView ivLogoName = new ImageView(this);
			ivLogoName.setImageBitmap(logoName.getBitmap());
			ImageView ivLogoDivider = new ImageView(this);
			ivLogoDivider.setImageBitmap(logoDivider.getBitmap());
			layoutInner.addView(ivLogo);
			layoutInner.addView(ivLogoName);
			layout.addView(layoutInner);
			layout.addView(ivLogoDivider);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return layout;
	}

	// Logo区域+按钮区域
	private LinearLayout getLogoViewLand() {
		LinearLayout.LayoutParams lpOuter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout lnlOuter = new LinearLayout(this);
		lnlOuter.setLayoutParams(lpOuter);
		lnlOuter.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams lpInner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout lnlInner = new LinearLayout(this);
		lnlInner.setOrientation(LinearLayout.VERTICAL);
		lnlInner.setLayoutParams(lpInner);
		lnlInner.setGravity(Gravity.CENTER);

		try {
			Image logo = Image.createImage(this, "/OpeningAnimation/g_logo_cmcc.png");
			Image logoName = Image.createImage(this, "/OpeningAnimation/g_cmcc_title.png");
			Image logoDivider = Image.createImage(this, "/OpeningAnimation/g_divider_land.png");
			ImageView ivLogo = new ImageView(this);
			ivLogo.setImageBitmap(logo.getBitmap());
			ImageView ivLogoName = new ImageView(this);
			ivLogoName.setImageBitmap(logoName.getBitmap());
			ImageView ivLogoDivider = new ImageView(this);
			ivLogoDivider.setImageBitmap(logoDivider.getBitmap());

			lnlInner.addView(ivLogo);
			lnlInner.addView(ivLogoName);
			// The buttons are added inside the try, so in landscape a failed image load also
			// leaves the dialog without buttons.
			lnlInner.addView(getCmdView());

			// The divider sits to the left of the logo-and-button column in this horizontal outer
			// row.
			lnlOuter.addView(ivLogoDivider);
			lnlOuter.addView(lnlInner);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lnlOuter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after every way of finishing: OK, Cancel or back.
		GameInterface.killApp(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() is requested, and the event still reaches super for default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
