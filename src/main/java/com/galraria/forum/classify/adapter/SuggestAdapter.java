/*
 * Shows search suggestions in a list whose content follows a state code. State 1107 shows one row
 * per suggestion; any other state shows a single status row, with loading text for 1103 and
 * no-suggestion text otherwise. Callers set the list with showSuggestions and the state with
 * setState, and both redraw. A tap on a suggestion reports its adapter position, which the caller
 * can look up through getSuggestions.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索提示;state 1103 加载中,1105 没有提示,1107 显示提示
 */
public class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<String> suggestions = new ArrayList<>();
    /**
     * Defaults to 0, which shows one no-suggestion status row.
     */
    private int state;
    private OnSuggestClickListener listener;

    public SuggestAdapter(Context context) {
        this.context = context;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public void clear() {
        suggestions.clear();
        notifyDataSetChanged();
    }

    public void showSuggestions(List<String> list, String kw) {
        suggestions.clear();
        // Replaces the whole list without changing the state, so the rows appear only once the
        // state is 1107.
        suggestions.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getSuggestions() {
        // The adapter's own list is returned, so an index from a click maps to the same order as
        // the rows.
        return suggestions;
    }

    public void setOnSuggestClickListener(OnSuggestClickListener listener) {
        // Must be set before the state becomes 1107, since a tap on a suggestion calls it
        // directly.
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_search_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // In status mode the only row is position 0, so the suggestion list is never indexed here.
        if (state != 1107) {
            ((TextView) holder.itemView).setText(state == 1103 ? R.string.classify_suggest_loading : R.string.classify_suggest_none);
            // Clearing the listener keeps a recycled suggestion row from reporting taps while it
            // shows status text.
            holder.itemView.setOnClickListener(null);
            return;
        }
        ((TextView) holder.itemView).setText(suggestions.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, so it stays correct
                // if rows shifted after binding.
                listener.onSuggestClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, state 1107 with 4 suggestions gives 4 rows, and 1103 or 1105 gives 1 row;
        // 1107 with an empty list gives none.
        return state == 1107 ? suggestions.size() : 1;
    }

    public interface OnSuggestClickListener {
        void onSuggestClick(int position);
    }
}
