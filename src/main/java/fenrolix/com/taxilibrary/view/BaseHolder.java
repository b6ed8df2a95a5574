/*
 * ViewHolder base that can inflate its own row, with attach false so that RecyclerView, not the
 * inflater, adds the row to the parent.
 */
package fenrolix.com.taxilibrary.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 ViewHolder 基类；用布局 id 构造时在构造方法里加载布局，子类字段可直接 getView
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The unchecked cast means a wrong V fails with ClassCastException at the caller's
        // assignment.
        return (V) itemView.findViewById(id);
    }
}
