/*
 * Shows CarApi.CarModel records as plain rows, each labelled with the record's model field; item
 * ids are simply the positions.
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

public final class CarModelAdapter extends BaseAdapter {
    private Context context;
    private List<CarApi.CarModel> models;

    public CarModelAdapter(Context context, List<CarApi.CarModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public final int getCount() {
        return models.size();
    }

    @Override
    public final Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CarModelItemHolder holder;
        // Only a fresh inflate looks up the TextView; a recycled row reuses the holder stored in
        // its tag, so every row built here must carry one.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.adapter_car_list_item, null);
            holder = new CarModelItemHolder();
            holder.label = ((TextView) convertView.findViewById(R.id.tv_car_list_item));
            convertView.setTag(holder);
        } else {
            holder = ((CarModelItemHolder) convertView.getTag());
        }
        holder.label.setText(models.get(position).model);
        return convertView;
    }

    /**
     * Per-row cache of the label view, so findViewById runs once per inflated row.
     */
    final class CarModelItemHolder {
        TextView label;
    }
}
