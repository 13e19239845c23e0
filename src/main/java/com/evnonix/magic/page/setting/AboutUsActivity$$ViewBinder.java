/*
 * Connects an AboutUsActivity's three text fields and its logo tap to the inflated layout. bind
 * looks up each id in source through the finder, casts the view and stores it in the target's
 * package-private field, then gives the logo a debounced click listener that calls onLogoClick.
 * unbind nulls the three fields but leaves the logo listener attached.
 */
package com.evnonix.magic.page.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what the finder reports when the id is missing from source or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_about_us_hotline, "field 'mTextViewHotline'");
    target.mTextViewHotline = finder.castView(view, R.id.tv_about_us_hotline, "field 'mTextViewHotline'");
    view = finder.findRequiredView(source, R.id.tv_about_us_version, "field 'mTextViewVersion'");
    target.mTextViewVersion = finder.castView(view, R.id.tv_about_us_version, "field 'mTextViewVersion'");
    view = finder.findRequiredView(source, R.id.tv_about_us_intro_top, "field 'mTextViewIntro'");
    target.mTextViewIntro = finder.castView(view, R.id.tv_about_us_intro_top, "field 'mTextViewIntro'");
    view = finder.findRequiredView(source, R.id.iv_about_us_logo, "method 'onLogoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTextViewHotline = null;
    target.mTextViewVersion = null;
    target.mTextViewIntro = null;
  }
}
