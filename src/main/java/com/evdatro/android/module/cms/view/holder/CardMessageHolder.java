/*
 * Binds a CardMessage to a card layout in a recycler list: a title, a content line that switches
 * to a combined name-and-value text for money content, a set of name/value rows, an optional
 * footer and a list of action rows or buttons. initView finds the views once and records their
 * layout colors and top margins. onBindViewHolder then sets each part on every bind and falls back
 * to those recorded values where an item gives none, because a recycled holder keeps whatever the
 * previous item set. Show-field rows are reused when their count matches and rebuilt otherwise,
 * action views are rebuilt on every bind, and taps are reported to the item click listener with
 * the bind position, a code and the field's value.
 */
package com.evdatro.android.module.cms.view.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.dto.message.CardMessage;
import com.evdatro.android.hundun.dto.message.MessageField;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardMessageHolder extends PaybyRecyclerViewHolder<CardMessage> {
    private TextView tvMsgTitle;
    private TextView tvMsgContent;
    private TextView tvMoneyContent;
    private LinearLayout llShowField;
    private TextView tvFooter;
    private LinearLayout llActionField;
    /**
     * Text colors and top margins as defined in the layout, captured in initView so later binds
     * can put them back after an item has overridden them.
     */
    private ColorStateList contentDefaultColors;
    private ColorStateList footerDefaultColors;
    private int footerTopMargin;
    private int actionFieldTopMargin;


    public CardMessageHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.card_message_item;
    }

    @Override
    protected View getItemView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void initView() {
        tvMsgTitle = itemView.findViewById(R.id.tv_msg_title);
        tvMsgContent = itemView.findViewById(R.id.tv_msg_content);
        tvMoneyContent = itemView.findViewById(R.id.tv_money_content);
        llShowField = itemView.findViewById(R.id.ll_show_field);
        tvFooter = itemView.findViewById(R.id.tv_footer);
        llActionField = itemView.findViewById(R.id.ll_action_field);
        // Recorded here, before any bind has changed them, so they are the layout's own values.
        contentDefaultColors = tvMsgContent.getTextColors();
        footerDefaultColors = tvFooter.getTextColors();
        // The layout params object is the one the view keeps, and later binds change its topMargin
        // in place, so the original value has to be copied out now.
        footerTopMargin = ((LinearLayout.LayoutParams) tvFooter.getLayoutParams()).topMargin;
        actionFieldTopMargin = ((LinearLayout.LayoutParams) llActionField.getLayoutParams()).topMargin;
    }

    @Override
    public void onBindViewHolder(CardMessage item, int position) {
        tvMsgTitle.setText(item.title);

        // Color strings must be in a form Color.parseColor accepts, or binding throws
        // IllegalArgumentException. An empty color restores the layout's text color.
        if (item.content != null && !TextUtils.isEmpty(item.content.color)) {
            tvMsgContent.setTextColor(Color.parseColor(item.content.color));
        } else {
            tvMsgContent.setTextColor(contentDefaultColors);
        }

        // The type check ignores case. For money content the value and name go together into
        // tvMoneyContent and the plain content line is hidden.
        if (item.content != null && "money".equalsIgnoreCase(item.content.type)) {
            // Both visibility changes happen inside this callback, so if the language lookup gives
            // nothing, the two text views keep the visibility left by the previous bind.
            Env.findCurrentLang().rightValue().foreach(lan -> {
                tvMoneyContent.setVisibility(View.VISIBLE);
                tvMsgContent.setVisibility(View.GONE);
                // The order depends on layout direction. With name "X" and value "5" this gives "5
                // X" in RTL and "X 5" in LTR.
                if (ViewUtils.isLayoutRtl()) {
                    tvMoneyContent.setText(item.content.value + " " + item.content.name);
                } else {
                    tvMoneyContent.setText(item.content.name + " " + item.content.value);
                }
            });
        } else {
            tvMoneyContent.setVisibility(View.GONE);
            tvMsgContent.setVisibility(View.VISIBLE);
            if (item.content != null && item.content.value != null) {
                // The value must be a String here, otherwise the cast throws ClassCastException.
                tvMsgContent.setText((String) item.content.value);
            } else {
                tvMsgContent.setText("");
            }
        }


        if (item.showFields != null) {
            // Reuse the existing rows when their count matches, otherwise rebuild them
            if (llShowField.getChildCount() > 0 && llShowField.getChildCount() == item.showFields.size()) {
                for (int i = 0; i < item.showFields.size(); i++) {
                    RelativeLayout relativeLayout = (RelativeLayout) llShowField.getChildAt(i);
                    TextView tvFieldName = (TextView) relativeLayout.getChildAt(0);
                    TextView tvFiledValue = (TextView) relativeLayout.getChildAt(1);
                    tvFieldName.setText(item.showFields.get(i).name);
                    // Each field's type must be non-null. For "date", the value must be a Double
                    // holding epoch milliseconds; it is shown as day-month year hours:minutes in
                    // the device's default time zone.
                    if (item.showFields.get(i).type.equalsIgnoreCase("date")) {
                        Date date = new Date(((Double) item.showFields.get(i).value).longValue());
                        SimpleDateFormat startSDF = new SimpleDateFormat("dd-MM yyyy HH:mm", Locale.ENGLISH);
                        tvFiledValue.setText(startSDF.format(date));
                    } else {
                        tvFiledValue.setText((String) item.showFields.get(i).value);
                    }
                    // The color is reset before the optional override, so a recycled row does not
                    // keep the color from a previous item.
                    tvFiledValue.setTextColor(itemView.getContext().getResources().getColor(R.color.payby_text_d9000000));
                    if (!TextUtils.isEmpty(item.showFields.get(i).color)) {
                        tvFiledValue.setTextColor(Color.parseColor(item.showFields.get(i).color));
                    }
                }
            } else {
                llShowField.removeAllViews();
                for (int i = 0; i < item.showFields.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(itemView.getContext());
                    LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the first row sits flush at the top; each later row is 8dp below the
                    // one before it.
                    if (i == 0) {
                        relativeLayoutParams.topMargin = 0;
                    } else {
                        relativeLayoutParams.topMargin = MeasureUtil.dip2px(8);
                    }
                    relativeLayout.setLayoutParams(relativeLayoutParams);
                    RelativeLayout.LayoutParams tvNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    TextView tvFieldName = new TextView(itemView.getContext());
                    tvFieldName.setLayoutParams(tvNameParams);
                    tvFieldName.setText(item.showFields.get(i).name);
                    tvFieldName.setTextColor(itemView.getContext().getResources().getColor(R.color.payby_bg_000000));
                    tvFieldName.setTypeface(Typeface.DEFAULT_BOLD);
                    tvFieldName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    relativeLayout.addView(tvFieldName);

                    RelativeLayout.LayoutParams tvValueParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The value is pinned to the end edge and the name to the start, both centered
                    // vertically in the row.
                    tvValueParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    tvValueParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    TextView tvFiledValue = new TextView(itemView.getContext());
                    // Capping the value at 180dp makes long values wrap, and END gravity keeps the
                    // wrapped lines aligned to the end edge.
                    tvFiledValue.setMaxWidth(itemView.getResources().getDimensionPixelSize(R.dimen.dimens_180dp));
                    tvFiledValue.setLayoutParams(tvValueParams);
                    if (ViewUtils.isLayoutRtl()) {
                        tvFiledValue.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    tvFiledValue.setGravity(Gravity.END);

                    // Same conversion and color rules as the reuse branch above, so a rebuilt row
                    // and a reused row show the same text.
                    if (item.showFields.get(i).type.equalsIgnoreCase("date")) {
                        Date date = new Date(((Double) item.showFields.get(i).value).longValue());
                        SimpleDateFormat startSDF = new SimpleDateFormat("dd-MM yyyy HH:mm", Locale.ENGLISH);
                        tvFiledValue.setText(startSDF.format(date));
                    } else {
                        tvFiledValue.setText((String) item.showFields.get(i).value);
                    }
                    tvFiledValue.setTextColor(itemView.getContext().getResources().getColor(R.color.payby_text_d9000000));
                    if (!TextUtils.isEmpty(item.showFields.get(i).color)) {
                        tvFiledValue.setTextColor(Color.parseColor(item.showFields.get(i).color));
                    }
                    tvFiledValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    relativeLayout.addView(tvFiledValue);
                    llShowField.addView(relativeLayout);
                }
            }
        } else {
            llShowField.removeAllViews();
        }

        if (item.footer != null) {
            // The footer gets a 16dp gap only when show fields exist and there is at least one
            // action field. Otherwise the layout's margin is put back, because an earlier bind may
            // have changed the shared params.
            if (item.showFields != null && item.actionFields != null && item.actionFields.size() > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvFooter.getLayoutParams();
                layoutParams.topMargin = MeasureUtil.dip2px(16);
            } else {
                ((LinearLayout.LayoutParams) tvFooter.getLayoutParams()).topMargin = footerTopMargin;
            }
            tvFooter.setVisibility(View.VISIBLE);
            // The footer value must be a String; an empty footer color falls back to the layout's
            // color list.
            tvFooter.setText((String) item.footer.value);
            if (!TextUtils.isEmpty(item.footer.color)) {
                tvFooter.setTextColor(Color.parseColor(item.footer.color));
            } else {
                tvFooter.setTextColor(footerDefaultColors);
            }
        } else {
            tvFooter.setVisibility(View.GONE);
        }

        if (item.actionFields != null) {
            // Action views are always cleared and rebuilt, and the layout's top margin is put
            // back. This undoes the 20dp margin that the null branch below sets with setMargins.
            llActionField.removeAllViews();
            ((LinearLayout.LayoutParams) llActionField.getLayoutParams()).topMargin = actionFieldTopMargin;
            for (int i = 0; i < item.actionFields.size(); i++) {
                MessageField filed = item.actionFields.get(i);

                // Divider: 1dp high, inset 16dp on both sides. Only the first divider gets a 20dp
                // top margin, which separates the actions from the content above.
                View line = new View(itemView.getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtil.dip2px(1));
                lineParams.setMarginStart(MeasureUtil.dip2px(16));
                lineParams.setMarginEnd(MeasureUtil.dip2px(16));
                if (i == 0) {
                    lineParams.topMargin = MeasureUtil.dip2px(20);
                }
                line.setLayoutParams(lineParams);
                line.setBackgroundResource(R.color.payby_divider_ececec);

                // A button gets a divider above it only when it is the only action. Every other
                // action type gets a divider before its row.
                if (filed.type.equalsIgnoreCase("button")) {
                    if (item.actionFields.size() == 1) {
                        llActionField.addView(line);
                    }
                    TextView btnView = new TextView(itemView.getContext());
                    btnView.setGravity(Gravity.CENTER);
                    btnView.setText(filed.name);
                    btnView.setTextColor(itemView.getContext().getResources().getColor(R.color.payby_bg_ffffff));
                    btnView.setTypeface(Typeface.DEFAULT_BOLD);
                    btnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    btnView.setBackgroundResource(R.drawable.btn_confirm_bg);
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtil.dip2px(46));
                    btnParams.setMargins(MeasureUtil.dip2px(16), MeasureUtil.dip2px(16), MeasureUtil.dip2px(16), MeasureUtil.dip2px(16));
                    btnView.setLayoutParams(btnParams);
                    // The listener is looked up when the tap happens, not at bind time. The button
                    // reports code 10, the bind position and the field's value.
                    btnView.setOnClickListener(view -> {
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().OnItemClick(position, 10, filed.value);
                        }
                    });
                    llActionField.addView(btnView);
                } else {
                    llActionField.addView(line);
                    RelativeLayout actionsLayout = new RelativeLayout(itemView.getContext());
                    LinearLayout.LayoutParams acLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    actionsLayout.setLayoutParams(acLayoutParams);
                    actionsLayout.setPadding(MeasureUtil.dip2px(16), MeasureUtil.dip2px(16), MeasureUtil.dip2px(16), MeasureUtil.dip2px(16));

                    TextView tvName = new TextView(itemView.getContext());
                    RelativeLayout.LayoutParams tvNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    tvName.setLayoutParams(tvNameParams);
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvName.setTextColor(itemView.getContext().getResources().getColor(R.color.payby_text_d9000000));
                    tvName.setText(filed.name);
                    actionsLayout.addView(tvName);

                    // The ContextThemeWrapper applies the iconfont style, so the string resource
                    // set below draws as an arrow glyph rather than as plain text.
                    PaybyIconfontTextView tvArrow = new PaybyIconfontTextView(new ContextThemeWrapper(itemView.getContext(), R.style.iconfont_i18n), null, 0);
                    RelativeLayout.LayoutParams tvArrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvArrowParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    tvArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    tvArrow.setLayoutParams(tvArrowParams);
                    tvArrow.setGravity(Gravity.CENTER);
                    tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tvArrow.setTextColor(itemView.getContext().getResources().getColor(R.color.payby_text_40000000));
                    tvArrow.setText(R.string.payby_iconf_right_arrow);
                    actionsLayout.addView(tvArrow);

                    TypedValue outValue = new TypedValue();
                    // Resolves the theme's selectableItemBackground to a drawable resource id.
                    // Passing true follows references, so resourceId is filled in and the row gets
                    // the theme's touch feedback.
                    itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    actionsLayout.setBackgroundResource(outValue.resourceId);

                    // Non-button rows report code 100 with the bind position and the field's
                    // value, so a listener can tell them apart from buttons (code 10).
                    actionsLayout.setOnClickListener(view -> {
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().OnItemClick(position, 100, filed.value);
                        }
                    });

                    llActionField.addView(actionsLayout);
                }
            }
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llActionField.getLayoutParams();
            // setMargins also sets the start, end and bottom margins to zero, not just the top
            // margin to 20dp.
            layoutParams.setMargins(0, MeasureUtil.dip2px(20), 0, 0);
            llActionField.removeAllViews();
        }
    }
}
