/* Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a list-backed adapter that inflates one
   layout per item, binds it through convert() and reports item and child clicks. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    private List<T> data;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH holder, T item);

    /**
     * Stays null here until the first holder is created, while the library reads the context from
     * the attached RecyclerView.
     */
    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemPosition(T item) {
        return item == null || data.isEmpty() ? -1 : data.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Keeps the caller's list, so later changes to it show after the next notify. */
    public void setNewInstance(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> list) {
        setNewInstance(list);
    }

    /** Copies the items into the adapter's own list; null clears it. */
    public void setList(Collection<? extends T> list) {
        List<T> copy = new ArrayList<>();
        if (list != null) {
            copy.addAll(list);
        }
        data = copy;
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void setData(int index, T item) {
        data.set(index, item);
        notifyItemChanged(index);
    }

    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        VH holder = (VH) new BaseViewHolder(view);
        // The position is passed on even when it is RecyclerView.NO_POSITION (-1), as while an
        // item is being removed; the library's adapter ignores such clicks, and it also subtracts
        // any header count, which this stub does not have.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        for (int id : childClickViewIds) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setOnClickListener(v -> {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener.onItemChildClick(this, v, holder.getAdapterPosition());
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position));
    }
}
