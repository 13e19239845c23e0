/*
 * Shows the order's rating step in one of two modes: an editable form with three star ratings and
 * a text box, or a read-only record of the saved comment. initView inflates the layout and hides
 * both sections. bindData then picks the mode from the step status and the order's cancel and
 * refund flags. In editable mode the text section appears only after onScoreChanged sees all three
 * ratings set. submitComment sends the text and scores and keeps a loading state on the hosting
 * activity until the request ends. Each visibility change is followed by adjustBottomMargin, so
 * the spacing follows what is shown.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.magic.R;
import com.evnonix.magic.api.OrderApi;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.common.activity.BaseModelActivity;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderStep;
import com.evnonix.magic.utils.StorageUtils;

import rx.android.schedulers.AndroidSchedulers;

public class CommentView extends BaseStatusView implements CommentStarView.ScoreChangedListener {

    @Bind(R.id.cv_punctuality)
    CommentStarView mStarViewPunctuality;
    @Bind(R.id.cv_attitude)
    CommentStarView mStarViewAttitude;
    @Bind(R.id.cv_professional)
    CommentStarView mStarViewProfessional;
    @Bind(R.id.et_comment_content)
    EditText mEditTextCommentContent;
    @Bind(R.id.tv_comment_content)
    TextView mTextViewCommentContent;
    @Bind(R.id.tv_comment_time)
    TextView mTextViewCommentTime;
    @Bind(R.id.ll_commenting)
    LinearLayout mLayoutCommenting;
    @Bind(R.id.ll_commented)
    LinearLayout mLayoutCommented;

    public CommentView(Context context, Order order, OrderStep orderStep) {
        super(context, order, orderStep);
    }

    @Override
    protected final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_comment, this);
        ButterKnife.bind(this);
        // Both sections start hidden. In editable mode mLayoutCommenting stays hidden until all
        // three ratings are non-zero.
        mLayoutCommenting.setVisibility(View.GONE);
        mLayoutCommented.setVisibility(View.GONE);
    }

    @Override
    protected final void bindData(OrderStep orderStep, Order order) {
        // The form is editable only while the step is in progress and the order was neither
        // canceled nor refunded. Every other case takes the read-only branch, which reads
        // order.comment, so that object must be present there.
        if (orderStep.status == OrderStep.STATUS_DOING && !order.isOrderCanceled() && !order.isOrderRefund()) {
            mEditTextCommentContent.requestFocus();
            mLayoutCommented.setVisibility(View.GONE);

            mStarViewPunctuality.setScoreChangedListener(this);
            mStarViewAttitude.setScoreChangedListener(this);
            mStarViewProfessional.setScoreChangedListener(this);
            mStarViewPunctuality.setEnabled(true);
            mStarViewAttitude.setEnabled(true);
            mStarViewProfessional.setEnabled(true);
        } else {
            mLayoutCommented.setVisibility(View.VISIBLE);
            mLayoutCommenting.setVisibility(View.GONE);

            // The listeners are cleared before the saved scores are applied, so no notification
            // from setScore can reach onScoreChanged and open the input section.
            mStarViewPunctuality.setScoreChangedListener(null);
            mStarViewAttitude.setScoreChangedListener(null);
            mStarViewProfessional.setScoreChangedListener(null);
            mStarViewPunctuality.setEnabled(false);
            mStarViewAttitude.setEnabled(false);
            mStarViewProfessional.setEnabled(false);

            mStarViewPunctuality.setScore(order.comment.punctuality);
            mStarViewAttitude.setScore(order.comment.attitude);
            mStarViewProfessional.setScore(order.comment.professional);

            mTextViewCommentContent.setText(order.comment.content);
            mTextViewCommentContent.setVisibility(
                    TextUtils.isEmpty(order.comment.content) ? View.GONE : View.VISIBLE);
            mTextViewCommentTime.setText(formatTime(orderStep.time));
        }
        adjustBottomMargin();
    }

    /**
     * Needs MarginLayoutParams from the parent, already set before this runs. Example: in editable
     * mode before any rating, both sections are gone and the margin is 144dp. Once the third star
     * is set, the input section shows and the margin drops to 20dp.
     */
    private void adjustBottomMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (mLayoutCommenting.getVisibility() == View.VISIBLE
                || mLayoutCommented.getVisibility() == View.VISIBLE) {
            layoutParams.bottomMargin = StorageUtils.dpToPx(getContext(), 20.0F);
        } else {
            layoutParams.bottomMargin = StorageUtils.dpToPx(getContext(), 144.0F);
        }
        setLayoutParams(layoutParams);
    }

    @OnClick(R.id.btn_submit)
    public void submitComment() {
        // The view's context must be a BaseModelActivity, or this cast fails.
        BaseModelActivity baseModelActivity = (BaseModelActivity) getContext();
        baseModelActivity.showLoading("", false);
        // Posts the current text and the three scores for order.id. Results are delivered on the
        // main thread, where the success and error actions receive the activity directly.
        AppContainer.getInstance().getRestAdapter().create(OrderApi.class).addComment(order.id, mEditTextCommentContent.getText().toString(),
                mStarViewPunctuality.getScore(), mStarViewAttitude.getScore(), mStarViewProfessional.getScore())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(CommentViewRefreshAction.create(baseModelActivity),
                CommentViewErrorAction.create(baseModelActivity));
    }

    /**
     * Static and handed the activity explicitly, so it needs no CommentView instance. It hides the
     * loading state first, then asks the activity to reload.
     */
    static void refresh(BaseModelActivity baseModelActivity) {
            baseModelActivity.dismissLoading();
            baseModelActivity.refresh();
    }

    static void onError(BaseModelActivity baseModelActivity, Throwable e) {
            baseModelActivity.dismissLoading();
            baseModelActivity.handleError(e);
    }

    @Override
    public final void onScoreChanged() {
        // All three scores must be above zero. For example, scores 4, 5 and 0 keep the section
        // hidden. Once shown, the section is never hidden here again, even if a score later drops.
        if (mStarViewProfessional.getScore() > 0 && mStarViewPunctuality.getScore() > 0
                && mStarViewAttitude.getScore() > 0) {
            mLayoutCommenting.setVisibility(View.VISIBLE);
            adjustBottomMargin();
        }
    }
}
