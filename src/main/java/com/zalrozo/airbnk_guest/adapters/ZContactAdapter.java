/*
 * Builds an alphabetically indexed nation picker. handleContact flattens the nation list into one
 * row list in which a letter header row comes before each group of nations. The RecyclerView shows
 * header rows with CharacterHolder and nation rows with ContactHolder, chosen by each row's stored
 * type. Sort keys are the pinyin of the Chinese name when the app language code is 1, and the
 * uppercased English name otherwise. Tapping a nation posts its dialling code as "+code" on
 * EventBus, and getScrollPosition maps an index letter to its header row.
 */
package com.zalrozo.airbnk_guest.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.Cn2Spell;
import com.zalrozo.airbnk_guest.baseUtils.ContactComparator;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.NationListEntity;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<String> mNationNameList;
    private List<NationListEntity> resultList;
    private List<String> characterList;
    private List<NationListEntity> nationList;


    public ZContactAdapter(Context context, List<NationListEntity> nationList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The initial list is copied, so later changes to the caller's list don't affect the rows;
        // setNationList keeps the given list itself instead.
        this.nationList = new ArrayList<>(nationList);
        handleContact();
    }

    private void handleContact() {
        mNationNameList = new ArrayList<>();
        // Keyed by sort name: two nations with the same key each add a row, but both rows show the
        // nation that was put last.
        Map<String, NationListEntity> nationListEntityMap = new HashMap<>();
        for (int i = 0; i < nationList.size(); i++) {
            if (Utils.getCurrentLanguage(mContext) == 1) {
                String cn = Cn2Spell.getPinYin(nationList.get(i).getNameCn());
                nationListEntityMap.put(cn, nationList.get(i));
                mNationNameList.add(cn);
            } else {
                String cn = nationList.get(i).getNameEn().toUpperCase();
                nationListEntityMap.put(cn, nationList.get(i));
                mNationNameList.add(cn);
            }
        }
        // Rows follow whatever order ContactComparator gives the key strings.
        Collections.sort(mNationNameList, new ContactComparator());
        resultList = new ArrayList<>();
        characterList = new ArrayList<>();
        for (int i = 0; i < mNationNameList.size(); i++) {
            String name = mNationNameList.get(i);
            // The header letter is the key's first character in upper case, e.g. "ALBANIA" gives
            // "A".
            String character = (name.charAt(0) + "").toUpperCase(Locale.ENGLISH);
            if (!characterList.contains(character)) {
                // A one-character string's hashCode equals its char code, so this is a range check
                // for A to Z. Digits and other characters all go under one shared "#" header,
                // added at their first occurrence.
                if (character.hashCode() >= "A".hashCode() && character.hashCode() <= "Z".hashCode()) {
                    characterList.add(character);
                    // Example: keys ALBANIA, ALGERIA and BELGIUM produce the rows A, ALBANIA,
                    // ALGERIA, B, BELGIUM.
                    resultList.add(new NationListEntity(character, ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()));
                } else {
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        resultList.add(new NationListEntity("#", ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()));
                    }
                }
            }
            resultList.add(new NationListEntity(nationListEntityMap.get(name), ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal()));
        }
    }

    /**
     * Rebuilds the rows from the new list without copying it, and no notify call is made here.
     */
    public void setNationList(List<NationListEntity> nationList) {
        this.nationList = nationList;
        handleContact();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.l_item_character, parent, false));
        } else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.l_item_contact, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CharacterHolder) {
            CharacterHolder characterHolder = (CharacterHolder) holder;
            // Header rows carry their letter in the nameCn field, which getScrollPosition also
            // relies on.
            characterHolder.mTextView.setText(resultList.get(position).getNameCn());
        } else if (holder instanceof ContactHolder) {
            ContactHolder contactHolder = (ContactHolder) holder;
            contactHolder.bindData(resultList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is an ITEM_TYPE ordinal, which onCreateViewHolder matches to pick the
        // holder.
        return resultList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        TextView mTextView;


        CharacterHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.character);
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextView, tvNumber;
        NationListEntity itemData;

        ContactHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.contact_name);
            tvNumber = itemView.findViewById(R.id.tv_nation_code);
            itemView.setOnClickListener(this);
        }

        public void bindData(NationListEntity itemData) {
            if (itemData != null) {
                this.itemData = itemData;
                if (Utils.getCurrentLanguage(mContext) == 1) {
                    mTextView.setText(BaseApiEntity.getNetParaString(this.itemData.getNameCn()));
                } else {
                    mTextView.setText(BaseApiEntity.getNetParaString(this.itemData.getNameEn()));
                }

                // This displayed text is what onClick posts, so the event carries the leading "+".
                tvNumber.setText("+" + this.itemData.getNationCode());
            }
        }

        @Override
        public void onClick(View view) {
            // Nations with an empty English name post nothing; 10013 identifies this event to its
            // EventBus subscribers.
            if (view.equals(itemView) && !TextUtils.isEmpty(itemData.getNameEn())) {
                ZEventEntity zEventEntity = new ZEventEntity(10013);
                zEventEntity.setData(tvNumber.getText().toString());
                EventBus.getDefault().post(zEventEntity);
            }
        }
    }

    /**
     * 获取指定字符的位置
     */
    public int getScrollPosition(String s) {
        // Checking characterList first skips the scan for letters that have no header. Otherwise
        // the first row whose nameCn equals s is returned, which is the header because it comes
        // before its group.
        if (characterList.contains(s)) {
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getNameCn().equals(s)) {
                    return i;
                }
            }
        }
        // -1 means the letter has no header row.
        return -1;
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT
    }
}
