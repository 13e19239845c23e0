/*
 * Connects CarLicenceEditBaseActivity to its inflated layout. ButterKnife.bind(activity) reaches
 * this class by its name and calls bind, which looks up each view by id in source, stores it in
 * the matching field of target and attaches click listeners that call the activity's handler
 * methods. unbind later sets the same fields back to null. The activity calls ButterKnife.bind
 * right after setContentView, so every id below must exist in that layout.
 */
package com.evnonix.magic.page.create_order.licence;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

/**
 * The type parameter lets any subclass of the activity be bound; because fields are assigned
 * directly, each bound field and handler must stay non-private and this class must stay in the
 * activity's package.
 */
public class CarLicenceEditBaseActivity$$ViewBinder<T extends CarLicenceEditBaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, so each cast and listener applies to the view
        // found just before it.
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted description
        // names the field and method in that error; binding then stops, leaving fields assigned
        // earlier set and later ones null.
        view = finder.findRequiredView(source, R.id.rl_driving_province_container, "field 'mLayoutProvinceContainer' and method 'onHideProvinceContainer'");
        // castView casts to the field's declared type, so a layout view of another class fails
        // here with the same description.
        target.mLayoutProvinceContainer = finder.castView(view, R.id.rl_driving_province_container, "field 'mLayoutProvinceContainer'");
        // ButterKnife's debouncing listener drops a further click that arrives before the first
        // click's re-enable post runs on the main thread; that flag is shared by all such
        // listeners, so two handlers below cannot both fire in that window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                // The clicked view is ignored; every handler here takes no arguments.
                target.onHideProvinceContainer();
            }
        });
        // Views with no click handler, like this grid and the image, input and edit views below,
        // are only looked up and assigned.
        view = finder.findRequiredView(source, R.id.gv_driving_licence_province, "field 'mGridViewProvince'");
        target.mGridViewProvince = finder.castView(view, R.id.gv_driving_licence_province, "field 'mGridViewProvince'");
        view = finder.findRequiredView(source, R.id.fl_driving_licence_image_container, "field 'mLayoutImageContainer'");
        target.mLayoutImageContainer = finder.castView(view, R.id.fl_driving_licence_image_container, "field 'mLayoutImageContainer'");
        view = finder.findRequiredView(source, R.id.iv_driving_licence_image, "field 'mImageViewDrivingLicence'");
        target.mImageViewDrivingLicence = finder.castView(view, R.id.iv_driving_licence_image, "field 'mImageViewDrivingLicence'");
        // The activity's handler ignores this tap once a scanned image URL is held, so a new scan
        // then starts only from the re-pick icon.
        view = finder.findRequiredView(source, R.id.ll_driving_licence_camera_container, "field 'mLayoutCameraContainer' and method 'onLicenceImageContainerClick'");
        target.mLayoutCameraContainer = finder.castView(view, R.id.ll_driving_licence_camera_container, "field 'mLayoutCameraContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onLicenceImageContainerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_driving_licence_re_pick, "field 'mImageViewRePick' and method 'onRePickClick'");
        target.mImageViewRePick = finder.castView(view, R.id.iv_driving_licence_re_pick, "field 'mImageViewRePick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onRePickClick();
            }
        });
        // Tapping the province text opens the province grid.
        view = finder.findRequiredView(source, R.id.tv_driving_licence_province, "field 'mTextViewProvince' and method 'onChooseProvince'");
        target.mTextViewProvince = finder.castView(view, R.id.tv_driving_licence_province, "field 'mTextViewProvince'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onChooseProvince();
            }
        });
        view = finder.findRequiredView(source, R.id.et_driving_licence_car_number, "field 'mEditTextCarNumber'");
        target.mEditTextCarNumber = finder.castView(view, R.id.et_driving_licence_car_number, "field 'mEditTextCarNumber'");
        view = finder.findRequiredView(source, R.id.et_driving_licence_vin_code, "field 'mEditTextVinCode'");
        target.mEditTextVinCode = finder.castView(view, R.id.et_driving_licence_vin_code, "field 'mEditTextVinCode'");
        view = finder.findRequiredView(source, R.id.et_driving_licence_engine_number, "field 'mEditTextEngineNumber'");
        target.mEditTextEngineNumber = finder.castView(view, R.id.et_driving_licence_engine_number, "field 'mEditTextEngineNumber'");
        view = finder.findRequiredView(source, R.id.ll_driving_licence_input_container, "field 'mLayoutInputContainer'");
        target.mLayoutInputContainer = finder.castView(view, R.id.ll_driving_licence_input_container, "field 'mLayoutInputContainer'");
        view = finder.findRequiredView(source, R.id.tv_driving_licence_top_question, "field 'mTextViewTopQuestion' and method 'onTopQuestionClick'");
        target.mTextViewTopQuestion = finder.castView(view, R.id.tv_driving_licence_top_question, "field 'mTextViewTopQuestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTopQuestionClick();
            }
        });
        // The next button reads, validates and submits the entered licence.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'mButtonNextStep' and method 'onNextClick'");
        target.mButtonNextStep = finder.castView(view, R.id.btn_next, "field 'mButtonNextStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onNextClick();
            }
        });
        // This and the next two views are bound only for their click handler, so no field is set
        // and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_driving_licence_top_question_helper, "method 'onTopQuestionHelperClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTopQuestionHelperClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_driving_licence_vin_question, "method 'onVinCodeQuestionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onVinCodeQuestionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_driving_licence_engine_question, "method 'onEngineNumberQuestionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onEngineNumberQuestionClick();
            }
        });
    }

    /**
     * Only the 13 fields are set to null; the click listeners stay on their views and still
     * reference target.
     */
    @Override
    public void unbind(T target) {
        target.mLayoutProvinceContainer = null;
        target.mGridViewProvince = null;
        target.mLayoutImageContainer = null;
        target.mImageViewDrivingLicence = null;
        target.mLayoutCameraContainer = null;
        target.mImageViewRePick = null;
        target.mTextViewProvince = null;
        target.mEditTextCarNumber = null;
        target.mEditTextVinCode = null;
        target.mEditTextEngineNumber = null;
        target.mLayoutInputContainer = null;
        target.mTextViewTopQuestion = null;
        target.mButtonNextStep = null;
    }
}
