/*
 * A single-choice list of ten fixed language names, where selected holds the index of the ticked
 * row. The constructor's i sets the starting index, and each bind ticks only the row at that
 * index. A tap first unticks every other bound holder through clearHolder. It then either ticks
 * the tapped row and stores its position, or, if that row was already selected, unticks it and
 * resets selected to 0. The host reads the result through getSelected.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private List<String> list = new ArrayList<>();
    private Context context;
    /**
     * Each holder passed to onBindViewHolder is appended here so clearHolder can reach rows on
     * screen. After recycling, the same holder can appear more than once.
     */
    private List<ViewHolder> listHolder = new ArrayList<>();
    private int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public LanguageAdapter(Context context, int i) {
        this.context = context;
        this.selected = i;
        // The position in this list is the index kept in selected, so reordering these entries
        // changes which language an index stands for.
        list.add("简体中文");
        list.add("English");
        list.add("Bokmål");
        list.add("Español");
        list.add("Français");
        list.add("P\u0443\u0441\u0441\u043a\u0438\u0439");
        list.add("Deutsch");
        list.add("Português");
        list.add("Polski");
        list.add("Italiano");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView language;
        ImageView selected;
        View clickArea;

        public ViewHolder(View view) {
            super(view);
            language = view.findViewById(R.id.language);
            selected = view.findViewById(R.id.selected);
            clickArea = view.findViewById(R.id.set_language_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_set_language_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        listHolder.add(holder);
        holder.language.setText(list.get(position));
        if (position == selected){
            holder.selected.setImageDrawable(context.getDrawable(R.drawable.choose_on));
        }else{
            holder.selected.setImageDrawable(context.getDrawable(R.drawable.choose));
        }
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHolder(position);
                // With selected at 3, tapping row 3 shows the unticked icon and sets selected to
                // 0. Tapping row 5 instead has clearHolder(5) untick row 3, then ticks row 5 and
                // sets selected to 5.
                if (position==selected){
                    holder.selected.setImageDrawable(context.getDrawable(R.drawable.choose));
                    selected = 0;
                }else{
                    holder.selected.setImageDrawable(context.getDrawable(R.drawable.choose_on));
                    selected = position;
                }
            }
        });
    }

    // Resets the check mark on every bound holder except the given position
    private void clearHolder(int position){
        for (int i=0;i<listHolder.size();i++){
            // Uses getAdapterPosition at call time, so a recycled holder is judged by the row it
            // now shows. A holder reporting NO_POSITION (-1) never equals a tapped position and is
            // also cleared.
            if (position!=listHolder.get(i).getAdapterPosition()){
                listHolder.get(i).selected.setImageDrawable(context.getDrawable(R.drawable.choose));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
