/*
 * Shows CarApi.CarSeries records as rows labelled by serie, grouped under sticky headers labelled
 * by each record's title. Header identity comes from the title's hashCode, so consecutive records
 * with equal titles fall under one header.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.api.CarApi;

import java.util.List;

public final class CarSeriesAdapter extends BaseAdapter
        implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    private Context context;
    private List<CarApi.CarSeries> series;

    public CarSeriesAdapter(Context context, List<CarApi.CarSeries> series) {
        this.context = context;
        this.series = series;
    }

    @Override
    public final int getCount() {
        return series.size();
    }

    @Override
    public final Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CarSeriesItemHolder holder;
        // Same holder reuse as for header views: the tag set on a new view is read back when the
        // list recycles it.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.adapter_car_list_item, null);
            holder = new CarSeriesItemHolder();
            holder.label = ((TextView) convertView.findViewById(R.id.tv_car_list_item));
            convertView.setTag(holder);
        } else {
            holder = ((CarSeriesItemHolder) convertView.getTag());
        }
        holder.label.setText(series.get(position).serie);
        return convertView;
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        CarSeriesHeaderHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.adapter_list_item_header, null);
            holder = new CarSeriesHeaderHolder();
            holder.label = ((TextView) convertView.findViewById(R.id.tv_adapter_list_header));
            convertView.setTag(holder);
        } else {
            holder = ((CarSeriesHeaderHolder) convertView.getTag());
        }
        // A header shows the title of whichever row it is requested for; all rows in one group
        // share that title, so any of them serves.
        holder.label.setText(series.get(position).title);
        return convertView;
    }

    @Override
    public final long getHeaderId(int position) {
        // title must be non-null, or hashCode throws. Two adjacent rows titled "A" get equal ids
        // and share one header, so grouping relies on the input being ordered by title.
        return series.get(position).title.hashCode();
    }

    final class CarSeriesItemHolder {
        TextView label;
    }

    final class CarSeriesHeaderHolder {
        TextView label;
    }
}
