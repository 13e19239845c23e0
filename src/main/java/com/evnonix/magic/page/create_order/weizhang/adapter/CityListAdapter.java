package com.evnonix.magic.page.create_order.weizhang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.api.SupportApi;

import java.util.List;

/**
 * 城市列表适配器
 */
public final class CityListAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, not copied, so later changes to it show up on the next
	 * redraw.
	 */
	private List<SupportApi.WeiZhangCityInfo> cities;
	private Context context;

	public CityListAdapter(Context context, List<SupportApi.WeiZhangCityInfo> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the TextView only for new rows, then reuse the holder stored in the
        // tag.
        if (convertView == null) {
        	convertView = View.inflate(context, R.layout.adapter_car_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_car_list_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set the text on every bind, because a recycled row still shows its previous city.
        viewHolder.textView.setText(cities.get(position).name);

        return convertView;
	}

    final class ViewHolder {
        TextView textView;
    }

}
