/*
 * Shows the servicing step of an order: start and end times and a grid of service images. initView
 * inflates view_order_servicing, binds the fields, gives the grid an OrderImageAdapter that starts
 * empty, and opens ServiceProcessActivity at the tapped position with the current image list.
 * bindData keeps only the images that have a url and stores them in mImages, which the click
 * handler reads. The adapter gets the same list when the grid is shown. The end-time row and the
 * grid appear only when the step is not the order's current step.
 */
package com.evnonix.magic.page.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.magic.R;
import com.evnonix.magic.common.adapter.BaseListAdapter;
import com.evnonix.magic.model.order.Order;
import com.evnonix.magic.model.order.OrderImage;
import com.evnonix.magic.model.order.OrderStep;
import com.evnonix.magic.page.order.activity.ServiceProcessActivity;
import com.evnonix.magic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ServicingView extends BaseStatusView {

	@Bind(R.id.tv_start_time) TextView mTextViewStartTime;
	@Bind(R.id.tv_end_time) TextView mTextViewEndTime;
	@Bind(R.id.ll_end_time) LinearLayout mLayoutEndTime;
	@Bind(R.id.gv_carimgs) GridView mGridViewImages;
	/**
	 * Created once in initView and reused; each bindData replaces its contents instead of making a
	 * new adapter.
	 */
	private OrderImageAdapter mImageAdapter;
	/**
	 * The filtered list from the latest bindData. It is reassigned, not changed in place, so the
	 * click handler always sees the newest list.
	 */
	private ArrayList<OrderImage> mImages;

	public ServicingView(Context context, Order order, OrderStep step) {
		super(context, order, step);
	}

	@Override
	protected final void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_servicing, this);
		ButterKnife.bind(view);

		mImageAdapter = new OrderImageAdapter(getContext(), new ArrayList<OrderImage>());
		mGridViewImages.setAdapter(mImageAdapter);
		mGridViewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter's rows, which come from mImages whenever the grid
				// is visible, so the same index picks the tapped image.
				ServiceProcessActivity.start(getContext(), position, mImages);
			}
		});
	}

	@Override
	protected final void bindData(OrderStep step, Order order) {
		// keep only images that have a url
		List<OrderImage> images = order.service.images;
		ArrayList<OrderImage> filter = new ArrayList<OrderImage>();
		// Example: [a with url, null, b with empty url] gives filter [a]. A null or empty list
		// gives an empty filter.
		if (images != null && images.size() != 0) {
			for (OrderImage image : images) {
				if (image != null && !TextUtils.isEmpty(image.url)) {
					filter.add(image);
				}
			}
		}
		mImages = filter;

		mTextViewStartTime.setText(formatTime(order.service.startTime));
		mTextViewEndTime.setText(formatTime(order.service.endTime));
		// The end time is shown only for a step that is not the current one.
		mLayoutEndTime.setVisibility(order.isCurrentStep(step) ? View.GONE : View.VISIBLE);

		// The test uses the unfiltered list. If every image lacks a url, the grid is still shown,
		// and the adapter gets an empty list.
		if (order != null && order.service != null && CollectionUtils.isNotEmpty(order.service.images)
			&& !order.isCurrentStep(step)) {
			mGridViewImages.setVisibility(View.VISIBLE);
			mImageAdapter.replaceAll(mImages);
		} else {
			mGridViewImages.setVisibility(View.GONE);
		}
	}

	@Override
	public void setViewGrayStyle() {
		setChildViewGray(this);
	}

	/**
	 * Inner, not static, so bindItem can reach ServicingView's resources and context for loading
	 * images.
	 */
	final class OrderImageAdapter extends BaseListAdapter {
		public OrderImageAdapter(Context context, List<OrderImage> list) {
			// Each row uses listitem_order_image; the rows are filled in the bindItem override
			// below.
			super(context, R.layout.listitem_order_image, list, null);
		}

		@Override
		protected final void bindItem(int position, View view, Object item) {
			OrderImage image = (OrderImage) item;
			// A row whose url is empty gets no load call, so its image view is left as it was.
			if (!TextUtils.isEmpty(image.url)) {
				ImageView imageView = (ImageView) findView(view, R.id.iv_image);
				// size is the order_image_width dimension in pixels. It is used for both width and
				// height, so centerCrop gives a square thumbnail. The placeholder shows until
				// loading ends, and noFade skips Picasso's fade-in.
				int size = ServicingView.this.getResources().getDimensionPixelSize(R.dimen.order_image_width);
				Picasso.with(ServicingView.this.getContext()).load(image.url).resize(size, size).centerCrop().placeholder(R.drawable.icon_default_image).noFade().into(imageView);
			}
		}
	}

}
