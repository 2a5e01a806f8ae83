/* Part of the stand-in for com.zero.magicshow.adapter: a row of text items, the selected one in the selected colour. */
package com.zero.magicshow.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class LabelAdapter<T> extends RecyclerView.Adapter<LabelAdapter.Holder> {
    private final List<T> items;
    private int selectedPosition;
    private int selectedColor = 0xFFEC9FEB;
    private int normalColor = 0xFF000000;

    LabelAdapter(List<T> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    abstract String label(T item);

    abstract void onPick(T item);

    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        notifyDataSetChanged();
    }

    /** -1 selects nothing. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(14);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        T item = items.get(position);
        view.setText(label(item));
        view.setTextColor(position == selectedPosition ? selectedColor : normalColor);
        view.setOnClickListener(v -> {
            setSelectedPosition(position);
            onPick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
