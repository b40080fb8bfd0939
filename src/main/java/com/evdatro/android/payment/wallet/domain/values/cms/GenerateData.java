/*
 * Turns an account and a list of CMS sections into a flat, ordered list of GridItem rows, each
 * tagged with a show type and a span size. generateGpWalletData always puts a balance row (type
 * 4099) first. It then walks the sections in order and expands each one by its showType into
 * header rows, per-item rows or one banner row. It ends with a closing row of type 8192 when the
 * list is long enough. showTypePassToSpanSize sets every row's width, and a local flag makes sure
 * only the first title row gets a shadow.
 */
package com.evdatro.android.payment.wallet.domain.values.cms;

import android.text.TextUtils;

import com.evdatro.android.hundun.dto.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateData {

    /**
     * sectionInfo is dereferenced without a check, so callers must pass one; accountInfo and
     * transfer may be null. Rows keep section order, and within a section the header row always
     * comes before its item rows.
     */
    public static List<GridItem> generateGpWalletData(AccountInfo accountInfo, SectionInfo sectionInfo, String transfer) {
        List<GridItem> gridItems = new ArrayList<>();
        // With no account the balance row is still emitted, showing "0" and an empty message, so
        // index 0 is always the balance row.
        if (accountInfo == null) {
            GridItem gridItem = new GridItem();
            gridItem.setBalance("0");
            gridItem.setValueMsg("");
            gridItem.setShowType(4099);
            // 4099 is not mapped in showTypePassToSpanSize, so the balance row gets the default
            // span of 12.
            gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(4099));
            gridItems.add(gridItem);
        } else {
            GridItem gridItem = new GridItem();
            gridItem.setBalance(accountInfo.availableBalance.toString());
            gridItem.setValueMsg(accountInfo.valueMsg);
            gridItem.setShowType(4099);
            gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(4099));
            gridItems.add(gridItem);
        }
        // Shared by type 3 and type 7 sections: whichever title row comes first across both types
        // gets the shadow, and every later one keeps the GridItem default of false.
        boolean showShadow = true;
        if (sectionInfo.getSections() != null) {
            for (int i = 0; i < sectionInfo.getSections().size(); i++) {
                // Sections with a show type other than 1, 2, 3, 4 or 7 produce no rows at all.
                int showType = sectionInfo.getSections().get(i).getShowType();
                // Each menu item becomes its own row of span 3 and carries the item's own
                // targetUrl, not the section's.
                if (showType == 1) {//Menu
                    if (sectionInfo.getSections().get(i).getItems() != null) {
                        for (int j = 0; j < sectionInfo.getSections().get(i).getItems().size(); j++) {
                            GridItem gridItem = new GridItem();
                            gridItem.setItemsBean(sectionInfo.getSections().get(i).getItems().get(j));
                            gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(showType));
                            gridItem.setShowType(showType);
                            gridItem.setTargetUrl(sectionInfo.getSections().get(i).getItems().get(j).getTargetUrl());
                            gridItems.add(gridItem);
                        }
                    }
                } else if (showType == 2) {//	Banner
                    GridItem gridItem = new GridItem();
                    // A freshly built GridItem has no banner list, so this branch always creates
                    // the empty list.
                    if (gridItem.getBannerItems() == null) {
                        gridItem.setBannerItems(new ArrayList<>());
                    }
                    gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(showType));
                    gridItem.setShowType(showType);
                    // All of the section's items go into this single row; a section with null
                    // items still yields an empty banner row of span 12.
                    for (int j = 0; sectionInfo.getSections().get(i).getItems() != null && j < sectionInfo.getSections().get(i).getItems().size(); j++) {
                        gridItem.getBannerItems().add(sectionInfo.getSections().get(i).getItems().get(j));
                    }
                    gridItems.add(gridItem);

                } else if (showType == 3) {//Title + Menu
                    GridItem gridItem = new GridItem();
                    // The header row is tagged 4097 and spans 12, while the item rows below keep
                    // type 3 and span 4. For example, a section with two items adds three rows.
                    gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(4097));
                    gridItem.setShowType(4097);
                    gridItem.setTitleLangText(sectionInfo.getSections().get(i).getTitleLangText());
                    gridItem.setTargetUrl(sectionInfo.getSections().get(i).getTargetUrl());
                    //Only the first title gets the shadow
                    if (showShadow) {
                        gridItem.setShowShadow(true);
                        showShadow = false;
                    }
                    gridItems.add(gridItem);
                    for (int j = 0; sectionInfo.getSections().get(i).getItems() != null && j < sectionInfo.getSections().get(i).getItems().size(); j++) {
                        GridItem itemBean = new GridItem();
                        itemBean.setItemsBean(sectionInfo.getSections().get(i).getItems().get(j));
                        itemBean.setSpanSize(GenerateData.showTypePassToSpanSize(showType));
                        itemBean.setShowType(showType);
                        itemBean.setTargetUrl(sectionInfo.getSections().get(i).getItems().get(j).getTargetUrl());
                        gridItems.add(itemBean);
                    }
                } else if (showType == 4) { // Header, name bar
                    GridItem gridItem = new GridItem();
                    gridItem.setTargetUrl("");
                    gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(sectionInfo.getSections().get(i).getShowType()));
                    gridItem.setIcon(sectionInfo.getSections().get(i).getIcon());
                    gridItem.setShowType(sectionInfo.getSections().get(i).getShowType());
                    // The title of this row comes from the transfer argument rather than from the
                    // section, and null becomes "". The icon comes from the section, and the span
                    // falls to the default of 12.
                    gridItem.setTitleLangText(transfer != null ? transfer : "");
                    gridItems.add(gridItem);
                    //Aggregation type 7
                } else if (showType == 7) {
                    GridItem gridItem = new GridItem();
                    // The header is tagged 4098, but its span is taken from 4097 and so is 12. The
                    // item rows keep type 7 and span 6.
                    gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(4097));
                    gridItem.setShowType(4098);
                    gridItem.setTitleLangText(sectionInfo.getSections().get(i).getTitleLangText());
                    gridItem.setTitleLangKey(sectionInfo.getSections().get(i).getTitleLangKey());
                    gridItem.setTargetUrl(sectionInfo.getSections().get(i).getTargetUrl());
                    //Subtitle is read from the configParam JSON
                    if (!TextUtils.isEmpty(sectionInfo.getSections().get(i).getConfigParam())) {
                        // If configParam is not valid JSON, the exception is only printed, and the
                        // subtitle keeps the GridItem default of null rather than "".
                        try {
                            JSONObject jsonObject = new JSONObject(sectionInfo.getSections().get(i).getConfigParam());
                            // optString gives "" when the key is absent, so {"subtitle":"x"}
                            // yields "x" and {} yields "".
                            String configParam = jsonObject.optString("subtitle");
                            configParam = TextUtils.isEmpty(configParam) ? "" : configParam;
                            gridItem.setSubtitle(configParam);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        gridItem.setSubtitle("");
                    }
                    //Only the first title gets the shadow
                    if (showShadow) {
                        gridItem.setShowShadow(true);
                        showShadow = false;
                    }
                    gridItems.add(gridItem);
                    for (int j = 0; sectionInfo.getSections().get(i).getItems() != null && j < sectionInfo.getSections().get(i).getItems().size(); j++) {
                        GridItem itemBean = new GridItem();
                        itemBean.setItemsBean(sectionInfo.getSections().get(i).getItems().get(j));
                        itemBean.setSpanSize(GenerateData.showTypePassToSpanSize(showType));
                        itemBean.setShowType(showType);
                        itemBean.setTargetUrl(sectionInfo.getSections().get(i).getItems().get(j).getTargetUrl());
                        gridItems.add(itemBean);
                    }
                }
            }
            // The count includes the balance row. The balance row plus a title section with two
            // items makes 4 rows, so the closing row is added; the balance row plus one banner
            // makes 2, so none is added. The closing row is never added when getSections() is
            // null.
            if (gridItems.size() > 3) {
                GridItem gridItem = new GridItem();
                gridItem.setSpanSize(GenerateData.showTypePassToSpanSize(8192));
                gridItem.setShowType(8192);
                gridItems.add(gridItem);
            }
        }
        return gridItems;
    }

    /**
     * Maps 1 to 3, 3 to 4, and both 7 and 4096 to 6. Every other value, including the 4097, 4098,
     * 4099 and 8192 rows built above, gets 12.
     */
    private static int showTypePassToSpanSize(int showType) {
        if (showType == 1) {
            return 3;
        } else if (showType == 3) {
            return 4;
        } else if (showType == 7 || showType == 4096) {
            return 6;
        }
        return 12;
    }
}
