/*
 * Five-star rating widget with a title. Constructors create a click listener, inflate and bind the
 * layout and attach the listener to every star; the XML constructors then read title, minimum and
 * initial score. updateScore is the only path that changes score: it rejects values equal to the
 * current one or below minScore, repaints the stars, and notifies the listener only for setScore
 * calls. The score survives state saving through SavedState and is restored without firing the
 * listener.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.magic.R;

/**
 * 对一个订单的满意度展示自定义View
 */
public class CommentStarView extends LinearLayout {
    @Bind(R.id.tv_title)
    TextView mTextViewTitle;
    @Bind(R.id.iv_star1)
    ImageView mImageViewStar1;
    @Bind(R.id.iv_star2)
    ImageView mImageViewStar2;
    @Bind(R.id.iv_star3)
    ImageView mImageViewStar3;
    @Bind(R.id.iv_star4)
    ImageView mImageViewStar4;
    @Bind(R.id.iv_star5)
    ImageView mImageViewStar5;

    /**
     * Index i holds star i+1, so a score of n paints indices 0 to n-1.
     */
    private ImageView[] starViews;
    /**
     * -1 marks no score yet; until an update is accepted the star images are those from the
     * layout.
     */
    private int score = -1;
    private int minScore = 0;
    private View.OnClickListener clickListener;
    private ScoreChangedListener scoreChangedListener;

    public CommentStarView(Context context) {
        super(context);
        // The listener must exist before initViews, which attaches it to each star.
        clickListener = CommentStarClickListener.create(this);
        initViews();
    }

    public CommentStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = CommentStarAttrsClickListener.create(this);
        initViews();
        readAttributes(context, attrs);
    }

    public CommentStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clickListener = CommentStarStyleClickListener.create(this);
        initViews();
        readAttributes(context, attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_comment_star, this);
        ButterKnife.bind(this);
        starViews = new ImageView[]{mImageViewStar1, mImageViewStar2, mImageViewStar3,
                mImageViewStar4, mImageViewStar5};
        for (int i = 0; i < starViews.length; i++) {
            starViews[i].setOnClickListener(clickListener);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The minimum is set first so the initial score is checked against it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommentStarView);
        setTitle(array.getString(R.styleable.CommentStarView_starTitle));
        setMinScore(array.getInt(R.styleable.CommentStarView_minScore, 0));
        updateScore(array.getInt(R.styleable.CommentStarView_score, 0), false);
        array.recycle();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only score is saved; title and minScore are not part of the saved state.
        ss.score = this.score;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Passes false so restoring does not call the listener; with the default minScore of 0 a
        // saved -1 is rejected and nothing changes.
        updateScore(ss.score, false);
    }

    public void setScoreChangedListener(ScoreChangedListener l) {
        this.scoreChangedListener = l;
    }

    public void setTitle(CharSequence title) {
        mTextViewTitle.setText(title);
    }

    public final int getScore() {
        return score;
    }

    public void setScore(int score) {
        updateScore(score, true);
    }

    private void updateScore(int score, boolean trigger) {
        // Example: with minScore 1, setScore(0) is ignored; setScore(3) after 5 stores 3, paints
        // stars 1 to 3 red and 4 to 5 gray, then notifies the listener.
        if (this.score == score || score < minScore) {
            return;
        } else {
            this.score = score;
        }

        for (int i = 0; i < this.score; i++) {
            starViews[i].setImageResource(R.drawable.icon_star_red);
        }

        for (int i = this.score; i < starViews.length; i++) {
            starViews[i].setImageResource(R.drawable.icon_star_gray);
        }

        if (trigger && scoreChangedListener != null) {
            scoreChangedListener.onScoreChanged();
        }
    }

    public void setMinScore(int minScore) {
        // Only later updates are checked; a score already below the new minimum is kept.
        this.minScore = minScore;
    }

    final void onStarClick(View view) {
        // A disabled view ignores star taps, though setScore still works from code.
        if (isEnabled()) {
            switch (view.getId()) {
                case R.id.iv_star1:
                    setScore(1);
                    break;
                case R.id.iv_star2:
                    setScore(2);
                    break;
                case R.id.iv_star3:
                    setScore(3);
                    break;
                case R.id.iv_star4:
                    setScore(4);
                    break;
                case R.id.iv_star5:
                    setScore(5);
                    break;
            }
        }
    }

    public interface ScoreChangedListener {
        void onScoreChanged();
    }

    private static class SavedState extends BaseSavedState {
        public int score;

        /**
         * Reads score after the superclass state, matching the order in which writeToParcel writes
         * it.
         */
        public SavedState(Parcel source) {
            super(source);
            score = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(score);
        }

        /**
         * Parcelable needs this static CREATOR; createFromParcel goes through the Parcel
         * constructor above.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
