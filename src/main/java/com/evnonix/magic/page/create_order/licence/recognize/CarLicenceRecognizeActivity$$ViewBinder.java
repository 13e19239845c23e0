/*
 * Binds the recognize activity's view fields to views looked up by resource ID, and attaches click
 * listeners to the back, flash and shutter buttons. unbind clears the same ten fields, so the
 * activity drops its view references. Each lookup is required, so a layout missing any of these
 * IDs fails during bind rather than later with a null field. The listeners pass clicks to the
 * activity's handler methods.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class CarLicenceRecognizeActivity$$ViewBinder<T extends CarLicenceRecognizeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the required view to the field's declared type. The string names the field,
    // so a failed lookup or cast can report which binding broke.
    target.surfaceView = finder.castView(finder.findRequiredView(source, R.id.camera_surfaceview, "field 'surfaceView'"), R.id.camera_surfaceview, "field 'surfaceView'");
    target.mShadowTop = finder.findRequiredView(source, R.id.v_camera_shadow_top, "field 'mShadowTop'");
    target.mShadowLeft = finder.findRequiredView(source, R.id.v_camera_shadow_left, "field 'mShadowLeft'");
    target.mImageViewPreview = finder.castView(finder.findRequiredView(source, R.id.iv_preview, "field 'mImageViewPreview'"), R.id.iv_preview, "field 'mImageViewPreview'");
    target.mLayoutPreviewContainer = finder.castView(finder.findRequiredView(source, R.id.fl_camera_preview_container, "field 'mLayoutPreviewContainer'"), R.id.fl_camera_preview_container, "field 'mLayoutPreviewContainer'");
    target.mImageViewScanLine = finder.castView(finder.findRequiredView(source, R.id.iv_camera_scan_line, "field 'mImageViewScanLine'"), R.id.iv_camera_scan_line, "field 'mImageViewScanLine'");
    // One local holds each clickable view, so the same instance is assigned to the field and given
    // the listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mImageViewBack' and method 'onBackClick'");
    target.mImageViewBack = finder.castView(view, R.id.btn_back, "field 'mImageViewBack'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so one fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_camera_lighting, "field 'mImageViewCameraLighting' and method 'onCameraLightingClick'");
    target.mImageViewCameraLighting = finder.castView(view, R.id.btn_camera_lighting, "field 'mImageViewCameraLighting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCameraLightingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shutter, "field 'mImageViewShutter' and method 'onShutterClick'");
    target.mImageViewShutter = finder.castView(view, R.id.btn_shutter, "field 'mImageViewShutter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onShutterClick();
      }
    });
    target.mTextViewScanHint = finder.castView(finder.findRequiredView(source, R.id.tv_scan_hint, "field 'mTextViewScanHint'"), R.id.tv_scan_hint, "field 'mTextViewScanHint'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, including the three clickable ones. Their click listeners are
    // not removed here and stay on the views themselves.
    target.surfaceView = null;
    target.mShadowTop = null;
    target.mShadowLeft = null;
    target.mImageViewPreview = null;
    target.mLayoutPreviewContainer = null;
    target.mImageViewScanLine = null;
    target.mImageViewBack = null;
    target.mImageViewCameraLighting = null;
    target.mImageViewShutter = null;
    target.mTextViewScanHint = null;
  }
}
