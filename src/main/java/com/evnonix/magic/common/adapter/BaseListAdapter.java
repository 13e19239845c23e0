/*
 * Generic ListView adapter over a List that either inflates a fixed layout per row or lets
 * subclasses build the row view. Binding goes to an ItemBinder or an overridden bindItem. getView
 * creates a view only when none is recycled but rebinds every time, so binding must set every
 * field. The mutators change the backing list and notify the list view. Static helpers find child
 * views through a per-row cache kept in the row's tag, so row views must not use their tag for
 * anything else.
 */
package com.evnonix.magic.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.magic.R;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data = new ArrayList<>();
    private int layoutResId;
    protected LayoutInflater inflater;
    protected ItemBinder itemBinder;

    public BaseListAdapter(Context context) {
        this(context, 0);
    }

    public BaseListAdapter(Context context, int layoutResId) {
        this(context, layoutResId, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, int layoutResId, List<T> list) {
        this(context, layoutResId, list, null);
    }

    public BaseListAdapter(Context context, int layoutResId, List<T> list, ItemBinder itemBinder) {
        this.context = context;
        // The given list is kept by reference, so add, clear and addAll also change the caller's
        // list.
        this.data = list;
        this.layoutResId = layoutResId;
        this.itemBinder = itemBinder;
        inflater = LayoutInflater.from(this.context);
    }

    public final void add(T itemData) {
        data.add(itemData);
        notifyDataSetChanged();
    }

    public final void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public final void addAll(List<T> dataList) {
        if (dataList != null) {
            data.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears, then appends, so a null list leaves the adapter empty; listeners are notified once
     * by clear and again by addAll.
     */
    public final void replaceAll(List<T> dataList) {
        clear();
        addAll(dataList);
    }

    /**
     * Swaps the list without notifying; callers must call notifyDataSetChanged themselves.
     */
    final void setData(List<T> dataList) {
        data = dataList;
    }

    public static <V extends View> V findView(View container, int childViewId) {
        // The tag holds a SparseArray from child id to view; a tag of any other type makes this
        // cast fail.
        SparseArray<View> childViews = (SparseArray<View>) container.getTag();
        if (childViews == null) {
            childViews = new SparseArray<>();
            container.setTag(childViews);
        }
        View targetView = childViews.get(childViewId);
        // The first lookup of an id walks the view tree; later calls on the same row reuse the
        // cached view.
        if (targetView == null) {
            targetView = container.findViewById(childViewId);
            childViews.put(childViewId, targetView);
        }
        return (V) targetView;
    }

    public static void setText(View container, int textViewId, CharSequence text) {
        TextView textView = findView(container, textViewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setImageResource(View container, int imageViewId, int resId) {
        // Non-static unlike the other helpers, because it resolves the drawable through the
        // adapter's context.
        setImageDrawable(container, imageViewId, context.getResources().getDrawable(resId));
    }

    public static void setImageDrawable(View container, int imageViewId, Drawable drawable) {
        ImageView imageView = findView(container, imageViewId);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setItemBackground(View container, int itemBackgroundResId) {
        // Expects the row layout to contain R.id.rl_item_container; rows without it are left
        // unchanged.
        View itemView = findView(container, R.id.rl_item_container);
        if (itemView != null) {
            itemView.setBackgroundResource(itemBackgroundResId);
        }
    }

    public final void setItemBinder(ItemBinder itemBinder) {
        this.itemBinder = itemBinder;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list yields null; positions outside the list throw from List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = (T) getItem(position);
        if (convertView == null) {
            convertView = createView(item);
        }
        bindItem(position, convertView, item);
        return convertView;
    }

    /**
     * 创建item的view，默认通过布局资源id加载，调用时需要确定布局资源id
     *
     * @param item data的实例，用于子类复写此方法
     */
    protected View createView(T item) {
        // With a layout id of 0 nothing is inflated and null is returned, so either a layout id
        // must be given or this method overridden.
        return layoutResId > 0 ? inflater.inflate(layoutResId, null) : null;
    }

    /**
     * 绑定item数据和事件
     */
    protected void bindItem(int position, View itemView, T itemData) {
        if (itemBinder != null) {
            itemBinder.bind(position, itemView, itemData);
        }
    }

    public interface ItemBinder<T> {
        void bind(int position, View convertView, T item);
    }
}
