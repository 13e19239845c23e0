/*
 * Binds CommentView's widgets from an inflated view tree and wires its submit button; unbind
 * clears those fields again. bind looks up each id with findRequiredView, casts the view to the
 * field's declared type with castView, and stores it straight on the target, so these fields
 * cannot be private. The quoted strings only name the field or method in the error ButterKnife
 * raises when an id is missing or its view has the wrong type.
 */
package com.evnonix.magic.page.order.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.magic.R;

public class CommentView$$ViewBinder<T extends CommentView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_punctuality, "field 'mStarViewPunctuality'");
    target.mStarViewPunctuality = finder.castView(view, R.id.cv_punctuality, "field 'mStarViewPunctuality'");
    view = finder.findRequiredView(source, R.id.cv_attitude, "field 'mStarViewAttitude'");
    target.mStarViewAttitude = finder.castView(view, R.id.cv_attitude, "field 'mStarViewAttitude'");
    view = finder.findRequiredView(source, R.id.cv_professional, "field 'mStarViewProfessional'");
    target.mStarViewProfessional = finder.castView(view, R.id.cv_professional, "field 'mStarViewProfessional'");
    view = finder.findRequiredView(source, R.id.et_comment_content, "field 'mEditTextCommentContent'");
    target.mEditTextCommentContent = finder.castView(view, R.id.et_comment_content, "field 'mEditTextCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'mTextViewCommentContent'");
    target.mTextViewCommentContent = finder.castView(view, R.id.tv_comment_content, "field 'mTextViewCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'mTextViewCommentTime'");
    target.mTextViewCommentTime = finder.castView(view, R.id.tv_comment_time, "field 'mTextViewCommentTime'");
    view = finder.findRequiredView(source, R.id.ll_commenting, "field 'mLayoutCommenting'");
    target.mLayoutCommenting = finder.castView(view, R.id.ll_commenting, "field 'mLayoutCommenting'");
    view = finder.findRequiredView(source, R.id.ll_commented, "field 'mLayoutCommented'");
    target.mLayoutCommented = finder.castView(view, R.id.ll_commented, "field 'mLayoutCommented'");
    // The submit button is not kept in a field. Only its click listener is attached, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submitComment'");
    // DebouncingOnClickListener ignores further clicks until a task it posts to the main thread
    // re-enables it, so a fast double tap calls submitComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.submitComment();
      }
    });
  }

  /**
   * Nulls only the eight bound fields and leaves the views and the button listener as they are.
   */
  @Override public void unbind(T target) {
    target.mStarViewPunctuality = null;
    target.mStarViewAttitude = null;
    target.mStarViewProfessional = null;
    target.mEditTextCommentContent = null;
    target.mTextViewCommentContent = null;
    target.mTextViewCommentTime = null;
    target.mLayoutCommenting = null;
    target.mLayoutCommented = null;
  }
}
