/*
 * Binds one promotion row of MessageListActivity's list: the adapter calls bind with each item,
 * which sets the title, sizes the image slot from the screen width and then loads the image into
 * that slot. The layout change comes before the load, so the requested bitmap size and the slot
 * match.
 */
package com.evnonix.magic.page.message_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.evnonix.magic.R;
import com.evnonix.magic.api.MiscApi;
import com.evnonix.magic.app.AppInfo;
import com.evnonix.magic.common.adapter.BaseListAdapter.ItemBinder;
import com.evnonix.magic.common.adapter.DataListAdapter;
import com.evnonix.magic.utils.StorageUtils;

/**
 * Fills each row's title and image and resizes the image; no click handling is set here.
 */
final class MessageItemBinder implements ItemBinder {
    private final MessageListActivity activity;
    private final DataListAdapter adapter;

    private MessageItemBinder(MessageListActivity activity, DataListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public static ItemBinder create(MessageListActivity activity, DataListAdapter adapter) {
        return new MessageItemBinder(activity, adapter);
    }

    @Override
    public final void bind(int position, View view, Object item) {
        // Every item the adapter holds must be a MiscApi.PromoteItem, or this cast throws.
        MiscApi.PromoteItem promoteItem = (MiscApi.PromoteItem) item;
        DataListAdapter.setText(view, R.id.tv_message_list_item_title, promoteItem.title);
        ImageView imageView = DataListAdapter.findView(view, R.id.iv_message_list_item_image);

        // The cast requires the image's parent in the row layout to be a LinearLayout.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // the image keeps a 534:214 aspect ratio across the available width
        int width = AppInfo.screenWidth - StorageUtils.dpToPx(activity, 54.0F);
        // For example, a 1080 px screen at 3x density loses 162 px, leaving 918 px wide and 367 px
        // high.
        layoutParams.height = (int) (width * 214f / 534f);

        // The height is reassigned on every bind, so a reused row view never keeps a stale size.
        imageView.setLayoutParams(layoutParams);
        imageView.requestLayout();
        // Picasso decodes to fit a box of width by height pixels, and centerInside scales the
        // image to fit that box without cropping or distorting it.
        Picasso.with(activity).load(promoteItem.imageUrl).resize(width, layoutParams.height).centerInside().into(imageView);
    }


}
