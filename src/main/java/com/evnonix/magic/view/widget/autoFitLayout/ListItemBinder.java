/*
 * Attaches listeners to the child views a CustomListView holds when bindItems runs. Each child
 * gets a click listener that logs its own index under logTag, and a long-click listener that
 * consumes the press. Children added later are not bound.
 */
package com.evnonix.magic.view.widget.autoFitLayout;

import android.util.Log;
import android.view.View;

/**
 * 绑定ListView的Item的实现类
 * */

public final class ListItemBinder {
	String logTag;
	private ItemLongClickCallback longClickCallback;
	private ItemClickCallback clickCallback;
	@SuppressWarnings("unused")
	private CustomListView listView;

	public final void bindItems(CustomListView customListView) {
		this.listView = customListView;
		for (int i = 0; i < customListView.getChildCount(); i++) {
			// An effectively final copy of i, so each listener logs its own index and not the
			// loop's final value.
			final int finalI = i;
			customListView.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						public final void onClick(View v) {
							Log.i(logTag, "当前Item的值 : " + finalI);
						}
					});
		}

		int len = customListView.getChildCount();
		for (int i = 0; i < len; i++) {
			customListView.getChildAt(i).setOnLongClickListener(
					new View.OnLongClickListener() {
						public final boolean onLongClick(View v) {
							return true;
						}
					});
		}
	}

	public interface ItemClickCallback {
	}

	public interface ItemLongClickCallback {
	}
}
