/*
 * Binds one bound-card item to a card-style row showing a fixed remote background image, the
 * card's icon, a title and a campus line with localized fallbacks, and a masked student ID.
 * initView caches the row's child views once. onBindViewHolder fills them on each bind and sends
 * taps, with the card's cardId, to the shared click listener.
 */
package com.evdatro.android.payment.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdatro.android.hundun.dto.bindcard.BindCardManager;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class NyuCardHolder extends PaybyRecyclerViewHolder<BindCardManager.CardItem> {

    private ConstraintLayout mNyuCardRoot;
    private ImageView mNyuCardBgLeisi;
    private TextView mNyuCardName;
    private TextView mNyuCardName2;
    private TextView mNyuStudentIdTitle;
    private TextView mNyuStudentId;

    private ImageView mLogo;

    public NyuCardHolder(ViewGroup parentView, View targetView) {
        super(parentView, targetView);
    }

    /**
     * Background image URL loaded into mNyuCardBgLeisi on every bind; it is the same for all
     * cards.
     */
    String img_bg="https://cdn.example/cms/118b5acd_nyu_card_bg_leisi.png";

    @Override
    protected int getItemLayoutId() {
        return R.layout.wallet_item_nyu_card;
    }

    @Override
    protected View getItemView(ViewGroup parentView) {
        return null;
    }

    @Override
    protected void initView() {
        mNyuCardRoot = itemView.findViewById(R.id.nyu_card_root);
        mNyuCardBgLeisi = itemView.findViewById(R.id.nyu_card_bg_leisi);
        mNyuCardName = itemView.findViewById(R.id.nyu_card_name);
        mNyuCardName2 = itemView.findViewById(R.id.nyu_card_name2);
        mNyuStudentIdTitle = itemView.findViewById(R.id.nyu_student_id_title);
        mNyuStudentId = itemView.findViewById(R.id.nyu_student_id);
        mLogo = itemView.findViewById(R.id.logo);
    }

    @Override
    public void onBindViewHolder(BindCardManager.CardItem bankCard, int position) {

        // The ID is masked to its last four characters, so "N12345678" becomes "***** 5678", and
        // an ID of four or fewer characters is shown whole. An empty or null ID leaves the text as
        // it was.
        if(!TextUtils.isEmpty(bankCard.identity)){
            mNyuStudentId.setText("***** " + (bankCard.identity.length() <= 4 ? bankCard.identity: bankCard.identity.substring(bankCard.identity.length() - 4)));
        }

        GlideUtils.display(itemView.getContext(),img_bg,0,mNyuCardBgLeisi);

        GlideUtils.display(itemView.getContext(), bankCard.iconUrl, 0,mLogo);

        // Title and campus each fall back to a StringResource key with a default text when the
        // card field is empty. A non-empty city is shown after a fixed prefix.
        if(TextUtils.isEmpty(bankCard.alias)){
            mNyuCardName.setText(StringResource.getStringByKey("NYU_card_info_title", "Student Taxi Card"));
        }else{
            mNyuCardName.setText(bankCard.alias);
        }

        if(TextUtils.isEmpty(bankCard.city)){
            mNyuCardName2.setText(StringResource.getStringByKey("NYU_card_info_campus_default","NYU ABU DHABI"));
        }else{
            mNyuCardName2.setText("NYU " + bankCard.city);
        }
        mNyuStudentIdTitle.setText(StringResource.getStringByKey("NYU_card_info_student_id","N-number"));

        // position is captured at bind time, so the listener reports the index from the last bind.
        // The listener itself is looked up on each tap, so one set after binding still receives
        // it.
        itemView.setOnClickListener(v -> {
            if (getClickListener() != null) {
                getClickListener().OnItemClick(0, position, bankCard.cardId);
            }
        });
    }
}
