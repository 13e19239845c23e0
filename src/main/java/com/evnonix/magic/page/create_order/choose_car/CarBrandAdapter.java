/*
 * Feeds CarApi.CarBrand records to a sticky-header list: each row shows the brand name, and rows
 * are grouped under a one-letter header. The letter is the upper-cased first character of
 * PinyinConverter.toPinyin of the brand's initial, or '#' when StringUtils.matchesPattern rejects
 * that character. As a SectionIndexer it offers the 27 labels '#' and A to Z. It maps each label
 * to the first brand whose letter matches, for fast-scroll jumps.
 */
package com.evnonix.magic.page.create_order.choose_car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evnonix.magic.R;
import com.evnonix.magic.api.CarApi;
import com.evnonix.magic.utils.PinyinConverter;
import com.evnonix.magic.utils.StringUtils;

import java.util.List;

public final class CarBrandAdapter extends BaseAdapter
        implements SectionIndexer, se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    private Context context;
    private List<CarApi.CarBrand> brands;
    private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Result of the last successful section lookup, returned when a later label has no matching
     * brand; it starts at 0.
     */
    private int lastPosition;

    public CarBrandAdapter(Context context, List<CarApi.CarBrand> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public final int getCount() {
        return brands.size();
    }

    @Override
    public final Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CarBrandItemHolder holder;
        // The layout is inflated and the label looked up only for a new view; a recycled view
        // brings its holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.adapter_car_list_item, null);
            holder = new CarBrandItemHolder();
            holder.label = ((TextView) convertView.findViewById(R.id.tv_car_list_item));
            convertView.setTag(holder);
        } else {
            holder = ((CarBrandItemHolder) convertView.getTag());
        }
        holder.label.setText(brands.get(position).brand);
        return convertView;
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        CarBrandHeaderHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.adapter_list_item_header, null);
            holder = new CarBrandHeaderHolder();
            holder.label = ((TextView) convertView.findViewById(R.id.tv_adapter_list_header));
            convertView.setTag(holder);
        } else {
            holder = ((CarBrandHeaderHolder) convertView.getTag());
        }

        // Every brand needs a non-empty converted initial, or substring(0, 1) throws. This test
        // must stay the same as the one in getHeaderId, so that each label agrees with its group.
        if (!StringUtils.matchesPattern(
                PinyinConverter.toPinyin(brands.get(position).initial).toUpperCase().substring(0, 1))) {
            holder.label.setText("#");
        } else {
            holder.label.setText(
                    PinyinConverter.toPinyin(brands.get(position).initial).toUpperCase()
                            .substring(0, 1));
        }
        return convertView;
    }

    @Override
    public final long getHeaderId(int position) {
        // The id is the letter widened to long: 'B' gives 66, and any rejected character gives
        // '#', 35, so all such brands share one header. Only adjacent rows with equal ids share a
        // header, so brands should arrive ordered by this letter.
        if (!StringUtils.matchesPattern(
                PinyinConverter.toPinyin(brands.get(position).initial).toUpperCase()
                        .substring(0, 1))) {
            return '#';
        }
        return PinyinConverter.toPinyin(brands.get(position).initial).toUpperCase().charAt(0);
    }

    @Override
    public final Object[] getSections() {
        String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); ++i) {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }
        return sections;
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        // Linear scan: index 2 is "B" and yields the first brand whose letter is B. There is no
        // matchesPattern fallback here, so "#" only matches a converted initial that itself starts
        // with '#'.
        for (int i = 0; i < getCount(); ++i) {
            if (PinyinConverter.toPinyin(((CarApi.CarBrand) getItem(i)).initial)
                    .toUpperCase().substring(0, 1).equals(
                            String.valueOf(sectionLetters.charAt(sectionIndex)))) {
                lastPosition = i;
                return i;
            }
        }
        return lastPosition;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    final class CarBrandItemHolder {
        TextView label;
    }

    final class CarBrandHeaderHolder {
        TextView label;
    }
}
