/*
 * Screen where the user enters a vehicle's plate (a province prefix plus the number), VIN and
 * engine number. onCreate takes a licence from the "licence" intent extra, or else from the cached
 * OrderEditInfoCache, and either fills the inputs or hides them until a scan returns. Scanning
 * runs CarLicenceRecognizeActivity with request code 1; an OK result fills the fields and shows
 * the photo, and result code 100 only reveals the inputs for manual entry. The province grid and
 * the guide popup are shown over the form, and the back key closes them first. Every pause writes
 * the current inputs to the cache, and subclasses decide what submitting means.
 */
package com.evnonix.magic.page.create_order.licence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnonix.magic.R;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.common.activity.BaseActivity;
import com.evnonix.magic.common.activity.ToolbarStyle;
import com.evnonix.magic.common.cache.ConfigCache;
import com.evnonix.magic.log.Analytics;
import com.evnonix.magic.log.Event;
import com.evnonix.magic.model.DrivingLicence;
import com.evnonix.magic.page.create_order.cache.OrderEditInfoCache;
import com.evnonix.magic.page.create_order.licence.recognize.CarLicenceRecognizeActivity;
import com.evnonix.magic.utils.ToastUtils;
import com.evnonix.magic.view.widget.IcsLinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Fields are package-visible so the view binder and the helper listener classes in this package
 * can read and assign them.
 */
public abstract class CarLicenceEditBaseActivity extends BaseActivity {
	@Bind(R.id.gv_driving_licence_province)
	GridView mGridViewProvince;
	@Bind(R.id.fl_driving_licence_image_container)
	FrameLayout mLayoutImageContainer;
	@Bind(R.id.iv_driving_licence_image)
	ImageView mImageViewDrivingLicence;
	@Bind(R.id.ll_driving_licence_camera_container)
	LinearLayout mLayoutCameraContainer;
	@Bind(R.id.iv_driving_licence_re_pick)
	ImageView mImageViewRePick;
	@Bind(R.id.tv_driving_licence_province)
	public TextView mTextViewProvince;
	@Bind(R.id.et_driving_licence_car_number)
	EditText mEditTextCarNumber;
	@Bind(R.id.et_driving_licence_vin_code)
	EditText mEditTextVinCode;
	@Bind(R.id.et_driving_licence_engine_number)
	EditText mEditTextEngineNumber;
	@Bind(R.id.ll_driving_licence_input_container)
	IcsLinearLayout mLayoutInputContainer;
	@Bind(R.id.tv_driving_licence_top_question)
	TextView mTextViewTopQuestion;
	@Bind(R.id.btn_next)
	public Button mButtonNextStep;
	/**
	 * Its visibility is the state both the back key and hideProvinceGrid act on.
	 */
	@Bind(R.id.rl_driving_province_container)
	RelativeLayout mLayoutProvinceContainer;


	/**
	 * Latest successful scan result, null until one arrives; onNextClick compares the submitted
	 * values against it.
	 */
	private DrivingLicence recognizedLicence;
	/**
	 * Non-null while a guide popup opened by showGuideWindow is tracked; the back key and
	 * DismissPopupClickListener dismiss it and reset this to null.
	 */
	PopupWindow popupWindow;
	/**
	 * Set from the scan result; once non-empty, taps on the camera area are ignored.
	 */
	private String licenceImageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarStyle(ToolbarStyle.RETURN_TITLE);
		setContentView(R.layout.activity_car_licence_edit);
		// Binding must follow setContentView because the views are looked up in the layout just
		// set; any field used before this line is null.
		ButterKnife.bind(this);
		// 设置图片容器大小
		LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) mLayoutImageContainer
				.getLayoutParams();
		// Height is (screen width − 2 × margin) × 0.6285; with a screen width of 1080 px and a
		// margin of 30 px this is (1080 − 60) × 0.6285 = 641.07, truncated to 641 px.
		imageContainerParams.height = (int) ((AppInfo.screenWidth - getResources().getDimension(
				R.dimen.margin) * 2.0F) * 0.6285F);
		mLayoutImageContainer.setLayoutParams(imageContainerParams);
		mLayoutImageContainer.requestLayout();

		
		mTextViewTopQuestion.setText(getTopQuestionText());
		// The intent extra takes precedence; the cached licence is used only when no extra was
		// passed.
		DrivingLicence licence = (DrivingLicence) getIntent().getSerializableExtra("licence");
		if (licence == null) {
			OrderEditInfoCache cache = ConfigCache.defaultConfig(OrderEditInfoCache.class);
			// If the cache is null, this throws AssertionError when assertions are enabled, and
			// otherwise the next line throws NullPointerException.
			assert cache != null;
			licence = cache.licence;
		}
		Log.d("Logger", "licence=" + licence);
		// With no usable licence, the default province is shown and the inputs and next button
		// stay hidden until a scan result (OK or code 100) calls showInputs.
		if (licence == null || licence.isEmpty()) {
			mTextViewProvince.setText(getDefaultProvince());
			mLayoutInputContainer.setVisibility(View.GONE);
			mButtonNextStep.setVisibility(View.GONE);
		} else {
			fillLicence(licence);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in a fixed order: an open province grid closes first, then a tracked
		// guide popup; only when neither is open does the default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLayoutProvinceContainer.getVisibility() == View.VISIBLE) {
				hideProvinceGrid();
				return true;
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Saves the fields as read at this moment, even when they are empty or invalid, into the
		// cached OrderEditInfoCache that onCreate falls back to; this runs before super.onPause
		// while the views are still bound.
		ConfigCache.config(OrderEditInfoCache.class, LicenceCacheWriter.create(readLicence()));
		super.onPause();
	}



	/**
	 * Called only after checkValid returned without throwing.
	 */
	protected abstract void submitLicence(DrivingLicence licence);

	protected String getTopQuestionText() {
		return "请提供行驶证信息";
	}

	protected String getDefaultProvince() {
		return "京";
	}

	/**
	 * Any exception from checkValid or submitLicence is shown as a toast carrying its message, so
	 * nothing is submitted after a failed check.
	 */
	@OnClick(R.id.btn_next)
	void onNextClick() {
		try {
			DrivingLicence licence = readLicence();
			licence.checkValid();
			submitLicence(licence);

			// Reported only after a successful submit, when there was a scan and the submitted
			// values differ from its result.
			if (recognizedLicence != null && !licence.equals(recognizedLicence)) {
				Analytics.report(new Event("driving_licenceedit_scan_error"));


			}
		} catch (Exception e) {
			ToastUtils.showToast(this, e.getMessage());
		}
	}

	/**
	 * Builds a new licence from the current inputs; for example, province "京" and number " A12345
	 * " give carNO "京A12345". Empty inputs give empty strings, and checking them is left to the
	 * caller.
	 */
	private DrivingLicence readLicence() {
		String carNumber = mEditTextCarNumber.getText().toString().trim();
		String engineNumber = mEditTextEngineNumber.getText().toString().trim();
		String vinCode = mEditTextVinCode.getText().toString().trim();
		DrivingLicence licence = new DrivingLicence();
		licence.carNO = mTextViewProvince.getText().toString() + carNumber;
		licence.vin = vinCode;
		licence.engineNO = engineNumber;
		return licence;
	}

	@OnClick(R.id.ll_driving_licence_camera_container)
	void onLicenceImageContainerClick() {
		if (!TextUtils.isEmpty(licenceImageUrl)) {
			return;
		}
		Intent intent = new Intent(this, CarLicenceRecognizeActivity.class);
		// Request code 1 is what onActivityResult matches on.
		startActivityForResult(intent, 1);

	}

	@OnClick(R.id.iv_driving_licence_re_pick)
	void onRePickClick() {
		// Unlike the camera area, this starts a scan whether or not an image is already shown.
		Intent intent = new Intent(this, CarLicenceRecognizeActivity.class);
		startActivityForResult(intent, 1);

	}

	@OnClick(R.id.tv_driving_licence_top_question)
	void onTopQuestionClick() {
		showGuideWindow(R.drawable.driving_licence_guide_1, "信息仅用于当前服务，我们将会严格保密,\n请放心使用");
	}

	@OnClick(R.id.tv_driving_licence_top_question_helper)
	void onTopQuestionHelperClick() {
		showGuideWindow(R.drawable.driving_licence_guide_1, "信息仅用于当前服务，我们将会严格保密,\n请放心使用");
	}

	@OnClick(R.id.iv_driving_licence_vin_question)
	void onVinCodeQuestionClick() {
		// 显示引导图片
		showGuideWindow(R.drawable.driving_licence_guide_3, "信息仅用于当前服务，我们将会严格保密,\n请放心使用");
	}

	@OnClick(R.id.iv_driving_licence_engine_question)
	void onEngineNumberQuestionClick() {
		// 显示引导图片
		showGuideWindow(R.drawable.driving_licence_guide_2, "信息仅用于当前服务，我们将会严格保密,\n请放心使用");
	}

	/**
	 * Each call inflates a new full-screen popup and replaces the popupWindow field. The guide
	 * image gets the same height formula as the licence image container, and a tap on the popup's
	 * content dismisses it through DismissPopupClickListener.
	 */
	private void showGuideWindow(int drawableId, String tip) {
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_licence_question_window, null);
		TextView tipView = (TextView) contentView.findViewById(R.id.tv_driving_licence_guide_tip);
		tipView.setText(tip);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_driving_licence_guide_image);
		imageView.setImageResource(drawableId);
		LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		imageContainerParams.height = (int) ((AppInfo.screenWidth - getResources().getDimension(
				R.dimen.margin) * 2.0F) * 0.6285F);
		imageView.setLayoutParams(imageContainerParams);
		imageView.requestLayout();
		
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		contentView.setOnClickListener(DismissPopupClickListener.create(this, popupWindow));
		popupWindow.showAtLocation(getContentView(), Gravity.TOP, 0, 0);
	}

	/**
	 * Created on the first call to onChooseProvince and reused after that;
	 * ProvinceItemClickListener reads items from it.
	 */
	BaseListAdapter<String> provinceAdapter;

	@OnClick(R.id.tv_driving_licence_province)
	void onChooseProvince() {
		if (provinceAdapter == null) {
			// Entries are padded with spaces, so ProvinceItemBinder trims them before comparing
			// and ProvinceItemClickListener trims them before storing.
			List<String> provinceList = Arrays.asList(
					" 京 ", " 冀 ", " 津 ", " 沪 ", " 粤 ",
					" 浙 ", " 川 ", " 渝 ", " 苏 ", " 鄂 ",
					" 陕 ", " 黑 ", " 吉 ", " 辽 ", " 蒙 ",
					" 鲁 ", " 晋 ", " 甘 ", " 豫 ", " 皖 ",
					" 贵 ", " 湘 ", " 赣 ", " 闽 ", " 桂 ",
					" 云 ", " 琼 ", " 宁 ", " 青 ", " 藏 ", " 新 ");
			provinceAdapter = new BaseListAdapter<>(
					this, R.layout.adapter_car_province, provinceList, ProvinceItemBinder.create(this));
			mGridViewProvince.setAdapter(provinceAdapter);
			mGridViewProvince.setOnItemClickListener(ProvinceItemClickListener.create(this));
		}
		mLayoutProvinceContainer.setVisibility(View.VISIBLE);
		// The next button is hidden while the grid is open. hideProvinceGrid shows it again.
		mButtonNextStep.setVisibility(View.GONE);
		hideKeyboard();
	}

	@OnClick(R.id.rl_driving_province_container)
	void onHideProvinceContainer() {
		hideProvinceGrid();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the scanned values fill the fields, the photo loads into the image view,
		// the camera area hides and the re-pick icon appears.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			recognizedLicence = (DrivingLicence) data.getSerializableExtra("licence");
			licenceImageUrl = data.getStringExtra("licence_image_url");
			fillLicence(recognizedLicence);

			ImageLoader.getInstance().displayImage(licenceImageUrl, mImageViewDrivingLicence);
			mLayoutCameraContainer.setVisibility(View.GONE);
			mImageViewRePick.setVisibility(View.VISIBLE);
		} else if (requestCode == 1 && resultCode == 100) {
			showInputs();
		}
	}

	/**
	 * Splits carNO into the province text and the number field through the licence's own helpers,
	 * then reveals the inputs.
	 */
	private void fillLicence(DrivingLicence licence) {
		mEditTextVinCode.setText(licence.vin);
		mEditTextEngineNumber.setText(licence.engineNO);
		mTextViewProvince.setText(licence.getCarNOPrefix());
		mEditTextCarNumber.setText(licence.getCarNumber());
		showInputs();
	}

	private void showInputs() {
		mLayoutInputContainer.setVisibility(View.VISIBLE);
		mButtonNextStep.setVisibility(View.VISIBLE);
	}

	/**
	 * Package-visible so ProvinceItemClickListener can call it; it makes the next button visible
	 * whatever its state was before the grid opened.
	 */
	final void hideProvinceGrid() {
		mLayoutProvinceContainer.setVisibility(View.GONE);
		mButtonNextStep.setVisibility(View.VISIBLE);
	}
}
