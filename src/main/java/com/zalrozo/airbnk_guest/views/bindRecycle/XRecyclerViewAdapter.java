package com.zalrozo.airbnk_guest.views.bindRecycle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lists given to bindHolder one after another, each with its own holder type, in the
 * order first bound. The lists are kept by reference: after changing one, call
 * notifyDataSetChanged. Binding a holder of a class already bound replaces that section's holder
 * and list in place.
 */
public class XRecyclerViewAdapter extends RecyclerView.Adapter<XViewHolder> {
    private final List<IViewHolder> holders = new ArrayList<>();
    private final List<List> sections = new ArrayList<>();

    public void bindHolder(IViewHolder holder, List data) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).getClass() == holder.getClass()) {
                holders.set(i, holder);
                sections.set(i, data);
                return;
            }
        }
        holders.add(holder);
        sections.add(data);
    }

    private static int sizeOf(List list) {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List list : sections) {
            count += sizeOf(list);
        }
        return count;
    }

    /**
     * The view type is the index of the section the position falls in.
     */
    @Override
    public int getItemViewType(int position) {
        int section = 0;
        while (position >= sizeOf(sections.get(section))) {
            position -= sizeOf(sections.get(section));
            section++;
        }
        return section;
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder = holders.get(viewType);
        return holder.create(LayoutInflater.from(parent.getContext()).inflate(holder.getLayout(), parent, false), this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(XViewHolder holder, int position) {
        int section = getItemViewType(position);
        for (int i = 0; i < section; i++) {
            position -= sizeOf(sections.get(i));
        }
        holder.bindData(sections.get(section).get(position));
    }
}
