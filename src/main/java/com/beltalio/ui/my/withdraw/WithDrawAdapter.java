/*
 * Shows a list of withdrawal amount strings in a RecyclerView and tracks which one is selected.
 * setDatas replaces the list, onCreateViewHolder inflates a TextView item, and bind styles each
 * item as chosen or not by comparing its position with currPos. A click on an unselected item
 * moves currPos, restyles the old and new items in place, and getSelectPos reports the current
 * choice.
 */
package com.beltalio.ui.my.withdraw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltalio.R;

import java.util.ArrayList;
import java.util.List;

public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds a copy of the strings passed to setDatas, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<String> datas = new ArrayList<>(4);
    /**
     * prevPos and currPos both start at 0, so the first item is shown as selected until another
     * one is tapped.
     */
    private int prevPos = 0;
    private int currPos = 0;

    public void setDatas(List<String> strings) {
        // A null or empty list is ignored and the previous amounts stay on screen.
        if (strings == null || strings.isEmpty()) {
            return;
        }
        datas.clear();
        datas.addAll(strings);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is taken from the first parent seen and reused by bind to resolve colors.
        if (context == null) {
            context = viewGroup.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_withdraw_amount, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the adapter position of the highlighted item, which is 0 if the user has not tapped
     * anything yet.
     */
    public int getSelectPos() {
        return currPos;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated item's root view is cast directly, so the item layout must have a
            // TextView at its root.
            textView = (TextView) itemView;
        }

        public void bind() {
            textView.setText(datas.get(getAdapterPosition()));
            // Styling follows currPos on every bind, so a recycled view always shows the current
            // selection state.
            if (getAdapterPosition() == currPos) {
                textView.setBackgroundResource(R.drawable.item_with_draw_amount_chose);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.item_with_draw_amount_chose_nor);
                textView.setTextColor(ContextCompat.getColor(context, R.color.withdraw_not_choose_item_color));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected item does nothing. For example, with item 0
                    // selected, tapping item 2 sets prevPos to 0 and currPos to 2, then unstyles
                    // item 0 and highlights item 2.
                    if (getAdapterPosition() != currPos) {
                        // restyle the previously selected item and highlight this one
                        prevPos = currPos;
                        currPos = getAdapterPosition();
                        // A previous item that is not on screen is styled when it is bound again.
                        ViewHolder prev = (ViewHolder) ((RecyclerView) itemView.getParent()).findViewHolderForAdapterPosition(prevPos);
                        if (prev != null) {
                            prev.textView.setTextColor(ContextCompat.getColor(context, R.color.withdraw_not_choose_item_color));
                            prev.textView.setBackgroundResource(R.drawable.item_with_draw_amount_chose_nor);
                        }
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        textView.setBackgroundResource(R.drawable.item_with_draw_amount_chose);
                    }
                }
            });
        }
    }
}
