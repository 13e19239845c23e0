package com.evnonix.magic.page.create_order.weizhang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 省份列表适配器
 */
public final class ProvinceListAdapter extends BaseAdapter implements
		SectionIndexer, StickyListHeadersAdapter {

	private List<SupportApi.WeiZhangProvince> provinces;
	private Context context;
	private SupportApi.WeiZhangCityInfo currentCity;
	private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public ProvinceListAdapter(Context context, List<SupportApi.WeiZhangProvince> provinces, SupportApi.WeiZhangCityInfo currentCity) {
		this.context = context;
		// Sorts the caller's list in place. The section string below relies on this order, so each
		// letter is added only once.
		Collections.sort(provinces, ProvinceComparator.getInstance());
		this.provinces = provinces;
		this.currentCity = currentCity;
		
		// Rebuild sections from the data instead of using the full A–Z default. Index 0 is always
		// "#" for the current city. For example, letters B, B, G give "#BG".
		sectionLetters = "#";
		String lastLetter = "#";
		for (SupportApi.WeiZhangProvince province : provinces) {
			if (!province.letter.equalsIgnoreCase(lastLetter)) {
				sectionLetters += province.letter;
				lastLetter = province.letter;
			}
		}
	}

	// 第0项为当前城市，其后为省份
	@Override
	public int getCount() {
		return provinces.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the current city, so province rows map to index position - 1.
		return position == 0 ? currentCity : provinces.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder;
        if (convertView == null) {
    		convertView = View.inflate(context, R.layout.adapter_car_list_item, null);
        	itemHolder = new ItemHolder();
        	itemHolder.textView = (TextView) convertView.findViewById(R.id.tv_car_list_item);
        	convertView.setTag(itemHolder);
        } else {
        	itemHolder = (ItemHolder) convertView.getTag();
        }
        // currentCity must not be null, because row 0 always reads its name.
        itemHolder.textView.setText(position == 0 ? currentCity.name : provinces.get(position - 1).name);

        return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder headerHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_list_item_header, null);
            headerHolder = new HeaderHolder();
            headerHolder.textView = (TextView) convertView.findViewById(R.id.tv_adapter_list_header);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }

        if (position == 0) {
        	headerHolder.textView.setText("当前城市");
        } else {
	        String letter = provinces.get(position - 1).letter;
	        // The header shows only the first character of the letter field.
	        headerHolder.textView.setText(letter.substring(0, 1));
        }

        return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with the same id share one sticky header. The current city and letters that fail
		// matchesPattern all use '#'. For example, "g" gives 'G', which is 71.
		if (position == 0){
			return ((int) "#".charAt(0));
		} else {
			String letter = provinces.get(position - 1).letter.substring(0, 1);
			if (!StringUtils.matchesPattern(letter)) {
				return ((int) "#".charAt(0));
			}
			return ((int) letter.toUpperCase().charAt(0));
		}
	}

	@Override
	public Object[] getSections() {
	    String[] sections = new String[sectionLetters.length()];
	    for (int i = 0; i < sectionLetters.length(); i++) {
	        sections[i] = String.valueOf(sectionLetters.charAt(i));
	    }
	    return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 0 is "#", which jumps to the current-city row.
		if (section == 0) {
			return 0;
		}
		for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).letter.toUpperCase().substring(0, 1)
					.equals(String.valueOf(sectionLetters.charAt(section)))) {
				// Add 1 to skip the current-city row. If no province matches, fall through to 0.
				return i + 1;
			}
		}
		return 0;
	}

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports the "#" section.
        return 0;
    }
    
    final class HeaderHolder {
        TextView textView;
    }
    
    final class ItemHolder {
	    TextView textView;
    }

}
