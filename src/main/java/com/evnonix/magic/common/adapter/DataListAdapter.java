/*
 * List adapter whose rows come from a PagedDataSource; setDataSource makes the list returned by
 * getItems the backing list, or an empty list when the source is null, then refreshes.
 */
package com.evnonix.magic.common.adapter;

import android.content.Context;

import com.evnonix.magic.common.data.PagedDataSource;

import java.util.ArrayList;

public class DataListAdapter<T> extends BaseListAdapter<T> {
    private PagedDataSource dataSource;

    public DataListAdapter(Context context) {
        super(context);
    }

    public DataListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public final void setDataSource(PagedDataSource source) {
        dataSource = source;
        if (dataSource != null) {
            setData(dataSource.getItems());
        } else {
            setData(new ArrayList<T>());
        }
        notifyDataSetChanged();
    }
}
