/*
 * Shows the home screen's advisors as swipeable cards. setAdvisors copies the list and notifies
 * the adapter. The adapter inflates one card per advisor on demand, fills in the name, photo and
 * order type, and attaches a click that reports the position and the advisor to the listener.
 * Touches on the surrounding container are replayed into the pager through onPageContainerTouch.
 * Because getItemPosition always answers POSITION_NONE, each data change discards and rebuilds
 * every shown card.
 */
package com.evnonix.magic.page.home.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.magic.R;
import com.evnonix.magic.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The butler panel of the home screen: one card per serviced advisor in a pager. A tap on a card
 * hands its index and advisor to the {@link ServiceSelectListener}.
 */
public class ButlerView extends FrameLayout {

    public interface ServiceSelectListener {
        void onServiceSelected(int index, OrderApi.ServiceAdvisorInfo info);
    }

    ViewGroup mLayoutPageContainer;
    ViewPager mViewPager;

    /**
     * The view's own copy, so later changes to the caller's list reach the pager only through
     * another setAdvisors call.
     */
    private final List<OrderApi.ServiceAdvisorInfo> advisors = new ArrayList<>();
    private final AdvisorPagerAdapter pagerAdapter = new AdvisorPagerAdapter();
    /**
     * Read at click time, so a listener set after the cards exist still takes effect.
     */
    private ServiceSelectListener itemClickListener;

    public ButlerView(Context context) {
        super(context);
        initView();
    }

    public ButlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ButlerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with this view as parent, so the pager and its container exist before the pager
        // is given its adapter.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_butler, this);
        ButterKnife.bind(this);
        mViewPager.setAdapter(pagerAdapter);
        // Touches on the container around the pager still swipe the cards.
        mLayoutPageContainer.setOnTouchListener(ButlerViewTouchListener.create(this));
    }

    public void setItemClickListener(ServiceSelectListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdvisors(List<OrderApi.ServiceAdvisorInfo> advisors) {
        // A null list clears every card. Any list is copied rather than kept.
        this.advisors.clear();
        if (advisors != null) {
            this.advisors.addAll(advisors);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Replays a container touch into the pager, and the pager's answer becomes the container's
     * answer, so the container keeps getting the gesture while the pager uses it.
     */
    boolean onPageContainerTouch(MotionEvent event) {
        return mViewPager.dispatchTouchEvent(event);
    }

    private View createCard(ViewGroup container, int position) {
        // The position must lie within advisors; the adapter asks only for 0 to getCount() - 1.
        OrderApi.ServiceAdvisorInfo info = advisors.get(position);
        View card = LayoutInflater.from(getContext()).inflate(R.layout.item_home_butler_card, container, false);
        ImageView headimg = (ImageView) card.findViewById(R.id.iv_butler_headimg);
        TextView name = (TextView) card.findViewById(R.id.tv_butler_name);
        TextView order = (TextView) card.findViewById(R.id.tv_butler_order);
        // Without an advisor, the name and photo stay as inflated, but the order type is still
        // set.
        if (info.advisor != null) {
            name.setText(info.advisor.name);
            // An empty photo address loads the bundled default. Otherwise the default shows until
            // the photo arrives.
            if (TextUtils.isEmpty(info.advisor.headimg)) {
                Picasso.with(getContext()).load(R.drawable.icon_home_butler_default).into(headimg);
            } else {
                Picasso.with(getContext()).load(info.advisor.headimg).placeholder(R.drawable.icon_home_butler_default).into(headimg);
            }
        }
        order.setText(info.order != null ? info.order.type_name : null);
        // The lambda captures this card's position and advisor, which stay correct because every
        // data change rebuilds the cards.
        card.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onServiceSelected(position, info);
            }
        });
        return card;
    }

    private final class AdvisorPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return advisors.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The card view itself is the page key, matching what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View card = createCard(container, position);
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Cards are rebuilt whenever the advisors change.
            return POSITION_NONE;
        }
    }
}
