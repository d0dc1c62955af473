package com.zalrozo.airbnk_guest.views.bindRecycle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.GuestListHolder;
import com.zalrozo.airbnk_guest.holder.GuestOutDateHolder;
import com.zalrozo.airbnk_guest.holder.GuestSectionHolder;
import com.zalrozo.airbnk_guest.models.GuestListApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The guest list as Activity_GuestList builds it: current guests, an "out of date" header, then
 * the out-of-date guests, each section with its own holder.
 */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final XRecyclerView list = new XRecyclerView(context, null);
    private final XRecyclerViewAdapter adapter = list.getAdapter();

    private static List<GuestListApi.GuestListEntity> guests(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            json.append(json.length() > 1 ? "," : "").append("{\"userName\":\"").append(name).append("\"}");
        }
        return GuestListApi.getEntityFromNet(json.append("]").toString());
    }

    /** The text the row at position shows in its view id, as the list would bind it. */
    private String row(int position, int id) {
        XViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsShowInBindingOrderAndFollowTheirLists() {
        List<GuestListApi.GuestListEntity> onDate = new ArrayList<>();
        List<GuestListApi.GuestListEntity> outDate = new ArrayList<>();
        adapter.bindHolder(new GuestListHolder(), onDate);
        adapter.bindHolder(new GuestSectionHolder(), Collections.singletonList("Out of date"));
        adapter.bindHolder(new GuestOutDateHolder(), outDate);
        assertEquals(1, adapter.getItemCount());
        // the reply fills the bound lists
        onDate.addAll(guests("Ann", "Bob"));
        outDate.addAll(guests("Cid"));
        assertEquals(4, adapter.getItemCount());
        assertEquals("Ann", row(0, R.id.tv_user_name));
        assertEquals("Bob", row(1, R.id.tv_user_name));
        assertEquals("Out of date", row(2, R.id.tv_name));
        assertEquals("Cid", row(3, R.id.tv_guest_name));
    }

    @Test
    public void boundAgainAHolderReplacesItsSectionInPlace() {
        adapter.bindHolder(new GuestListHolder(), guests("Ann", "Bob"));
        adapter.bindHolder(new GuestOutDateHolder(), guests("Cid"));
        adapter.bindHolder(new GuestListHolder(), guests("Dan"));
        assertEquals(2, adapter.getItemCount());
        assertEquals("Dan", row(0, R.id.tv_user_name));
        assertEquals("Cid", row(1, R.id.tv_guest_name));
    }
}
