/*
 * Holds the rows itself and routes RecyclerView's create, type and bind calls to three abstract
 * hooks, so subclasses read rows through getItem; fillList and the two removeItem methods change
 * the data and refresh the whole list.
 */
package fenrolix.com.taxilibrary.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类，持有数据列表，子类只负责创建和绑定 ViewHolder
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    protected Context context;
    /**
     * Final and owned here; fillList copies into it rather than keeping the caller's list, so
     * later changes to that list do not reach the adapter.
     */
    private final List<T> dataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract H createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract int getCustomViewType(int position);

    public abstract void bindCustomViewHolder(H holder, int position);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindCustomViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        // The live list is returned, so edits made through it show only after a notify call.
        return dataList;
    }

    /**
     * 替换全部数据并刷新
     */
    public void fillList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 整表刷新，行内保存的 position 随之更新
     */
    public void removeItem(int position) {
        // Later rows shift down by one; an out-of-range position throws IndexOutOfBoundsException.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first equal element; an absent item changes nothing but still triggers
        // a refresh.
        dataList.remove(item);
        notifyDataSetChanged();
    }
}
