/*
 * Binds CommentStarView's title text and five star images by id, casting each to its field type
 * and failing on a missing or mismatched view; unbind clears them again.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.magic.R;

public class CommentStarView$$ViewBinder<T extends CommentStarView> implements ButterKnife.ViewBinder<T> {
  /**
   * Stars are bound in order 1 to 5, and CommentStarView builds its starViews array from these
   * fields right after binding.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.iv_star1, "field 'mImageViewStar1'");
    target.mImageViewStar1 = finder.castView(view, R.id.iv_star1, "field 'mImageViewStar1'");
    view = finder.findRequiredView(source, R.id.iv_star2, "field 'mImageViewStar2'");
    target.mImageViewStar2 = finder.castView(view, R.id.iv_star2, "field 'mImageViewStar2'");
    view = finder.findRequiredView(source, R.id.iv_star3, "field 'mImageViewStar3'");
    target.mImageViewStar3 = finder.castView(view, R.id.iv_star3, "field 'mImageViewStar3'");
    view = finder.findRequiredView(source, R.id.iv_star4, "field 'mImageViewStar4'");
    target.mImageViewStar4 = finder.castView(view, R.id.iv_star4, "field 'mImageViewStar4'");
    view = finder.findRequiredView(source, R.id.iv_star5, "field 'mImageViewStar5'");
    target.mImageViewStar5 = finder.castView(view, R.id.iv_star5, "field 'mImageViewStar5'");
  }

  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mImageViewStar1 = null;
    target.mImageViewStar2 = null;
    target.mImageViewStar3 = null;
    target.mImageViewStar4 = null;
    target.mImageViewStar5 = null;
  }
}
