package com.zalrozo.airbnk_guest.baseUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.ZContactAdapter;
import com.zalrozo.airbnk_guest.models.NationListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The country picker in Chinese: countries sorted by pinyin (Cn2Spell, ContactComparator) under
 * letter headers.
 */
@RunWith(RobolectricTestRunner.class)
public class NationPickerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chineseNamesSortByPinyinUnderLetters() {
        PrefUtils.setLanguage(context, "zh");
        ZContactAdapter adapter = new ZContactAdapter(context, NationListEntity.getEntityFromNet(
                "[{\"nameCn\":\"中国\",\"nameEn\":\"China\",\"nationCode\":\"86\"},"
                        + "{\"nameCn\":\"德国\",\"nameEn\":\"Germany\",\"nationCode\":\"49\"},"
                        + "{\"nameCn\":\"澳大利亚\",\"nameEn\":\"Australia\",\"nationCode\":\"61\"},"
                        + "{\"nameCn\":\"丹麦\",\"nameEn\":\"Denmark\",\"nationCode\":\"45\"}]"));
        String[] rows = {"A", "澳大利亚", "D", "丹麦", "德国", "Z", "中国"};
        assertEquals(rows.length, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            int id = rows[i].length() == 1 ? R.id.character : R.id.contact_name;
            assertEquals(rows[i], ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        assertEquals(5, adapter.getScrollPosition("Z"));
    }
}
