package com.evnonix.magic.common.adapter;

import android.content.Context;

import com.evnonix.magic.common.data.DataSource2;

import java.util.ArrayList;

public class DataListAdapter<T> extends BaseListAdapter<T> {
    private DataSource2 dataSource;

    public DataListAdapter(Context context) {
        super(context);
    }

    public DataListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public final void setDataSource(DataSource2 source) {
        dataSource = source;
        if (dataSource != null) {
            setData(dataSource.getItems());
        } else {
            setData(new ArrayList<T>());
        }
        notifyDataSetChanged();
    }
}
