/*
 * Flattens a SectionInfo's sections into the ordered list of GridItem rows a grid shows, choosing
 * for each section a row pattern by its showType and a column span through showTypePassToSpanSize.
 * Types 1, 3 and 7 give one row per item, type 2 packs all items into one banner row, type 4 gives
 * one icon-and-title row, and types 3 and 7 first add a header row with the types 4097 and 4098.
 * Other types add nothing. The isFirstAds flag is shared across the whole loop, and an 8192-type
 * row is appended once the list passes three rows.
 */
package com.evdatro.android.cms.domain.utils;

import com.evdatro.android.cms.domain.value.home.GridItem;
import com.evdatro.android.cms.domain.value.home.SectionInfo;

import java.util.ArrayList;
import java.util.List;

public class GenerateData {

    /**
     * A null section list returns an empty list with no trailing row; title is read only by type 4
     * sections, where null becomes an empty string.
     */
    public static List<GridItem> generateData(SectionInfo sectionInfo, String title) {
        List<GridItem> gridItemList = new ArrayList<>();
        boolean isFirstAds = true;
        if (sectionInfo.getSections() != null) {
            for (int i = 0; i < sectionInfo.getSections().size(); i++) {
                int spanSize;
                // Each branch below tests this showType; a type matching none of them is skipped.
                int sectionsType = sectionInfo.getSections().get(i).getShowType();
                if(sectionsType == 1){
                    // A null item list makes a type 1 section add no rows.
                    if(sectionInfo.getSections().get(i).getItems() != null){
                        for (int i1 = 0; i1 < sectionInfo.getSections().get(i).getItems().size(); i1++) {
                            GridItem gridItem = new GridItem();
                            // Type 1 maps to span 3, a quarter of the default 12.
                            spanSize =
                                    showTypePassToSpanSize(sectionsType);
                            gridItem.setItemsBean( sectionInfo.getSections().get(i).getItems().get(i1));
                            gridItem.setSpanSize(spanSize);
                            gridItem.setShowType(sectionsType);
                            gridItem.setTargetUrl(sectionInfo.getSections().get(i).getItems().get(i1).getTargetUrl());
                            gridItem.setNewIcon(sectionInfo.getSections().get(i).getItems().get(i1).getNewIcon());
                            gridItemList.add(gridItem);
                        }
                    }
                } else
                if (sectionsType
                        == 2) {
                    // The whole section becomes one row whose banner list holds every item, with
                    // the default span 12 since type 2 has no mapping.
                    GridItem gridItem = new GridItem();
                    if (gridItem.getBannerItems() == null) {
                        gridItem.setBannerItems(
                                new ArrayList<SectionInfo.SectionsBean.ItemsBean>());
                    }

                    gridItem.setSpanSize(
                            showTypePassToSpanSize(sectionsType));
                    gridItem.setShowType(sectionsType);

                    for (int i1 = 0; i1 < sectionInfo.getSections().get(i).getItems().size(); i1++) {
                        gridItem.getBannerItems()
                                .add(sectionInfo.getSections().get(i).getItems().get(i1));
                    }
                    gridItemList.add(gridItem);
                } else if (sectionsType == 3) {
                    // header row of this section
                    GridItem gridItem = new GridItem();
                    // 4097 has no mapping (only 4096 does), so the header gets the default full
                    // span of 12.
                    gridItem.setSpanSize(showTypePassToSpanSize(4097));
                    gridItem.setShowType(4097);
                    gridItem.setTitleLangText(sectionInfo.getSections().get(i).getTitleLangText());
                    gridItem.setTargetUrl(sectionInfo.getSections().get(i).getTargetUrl());
                    // isFirstAds is shared with the type 7 branch, so only the first header of
                    // either kind gets the shadow; for sections ordered 7 then 3, only the 4098
                    // header has it.
                    if (isFirstAds){
                        isFirstAds = false;
                        gridItem.setShowShadow(true);
                    }
                    gridItemList.add(gridItem);
                    for (int i1 = 0; i1 < sectionInfo.getSections().get(i).getItems().size(); i1++) {
                        GridItem grid1 = new GridItem();
                        grid1.setItemsBean(sectionInfo.getSections().get(i).getItems().get(i1));
                        grid1.setSpanSize(showTypePassToSpanSize(sectionsType));
                        grid1.setShowType(sectionsType);
                        grid1.setTargetUrl(sectionInfo.getSections().get(i).getItems().get(i1).getTargetUrl());
                        gridItemList.add(grid1);
                    }
                } else if (sectionsType == 4) {
                    GridItem gridItem = new GridItem();
                    // This row has no link of its own; its span comes from the section's showType,
                    // which is 4 here and so resolves to 12.
                    gridItem.setTargetUrl("");
                    gridItem.setSpanSize(
                            showTypePassToSpanSize(
                                    sectionInfo.getSections().get(i).getShowType()));
                    gridItem.setIcon(sectionInfo.getSections().get(i).getIcon());
                    gridItem.setShowType(sectionInfo.getSections().get(i).getShowType());
                    gridItem.setTitleLangText(title != null ? title : "");
                    gridItemList.add(gridItem);

                }  else if (sectionsType == 7) {
                    // header row of this section
                    GridItem gridItem = new GridItem();
                    gridItem.setSpanSize(showTypePassToSpanSize(4098));
                    gridItem.setShowType(4098);
                    gridItem.setTitleLangText(sectionInfo.getSections().get(i).getTitleLangText());
                    gridItem.setTargetUrl(sectionInfo.getSections().get(i).getTargetUrl());
                    if (isFirstAds){
                        isFirstAds = false;
                        gridItem.setShowShadow(true);
                    }
                    gridItemList.add(gridItem);
                    for (int i1 = 0; i1 < sectionInfo.getSections().get(i).getItems().size(); i1++) {
                        GridItem grid1 = new GridItem();
                        grid1.setItemsBean(sectionInfo.getSections().get(i).getItems().get(i1));
                        // Type 7 item rows take span 6, half of the default 12.
                        grid1.setSpanSize(showTypePassToSpanSize(sectionsType));
                        grid1.setShowType(sectionsType);
                        grid1.setTargetUrl(sectionInfo.getSections().get(i).getItems().get(i1).getTargetUrl());
                        gridItemList.add(grid1);
                    }
                }

            }

            // trailing item appended after more than three entries
            if (gridItemList.size() > 3) {
                // Example: a type 1 section with two items plus a type 2 section gives three rows,
                // so nothing is added; one more type 4 section makes four and this row is
                // appended.
                GridItem gridItem = new GridItem();
                gridItem.setSpanSize(showTypePassToSpanSize(8192));
                gridItem.setShowType(8192);
                gridItemList.add(gridItem);
            }

        }
        return gridItemList;
    }

    /**
     * Maps a showType to a column span: 1 gives 3, 3 gives 4, 7 and 4096 give 6, and every other
     * value, including 2, 4, 4097, 4098 and 8192, falls to 12.
     */
    private static int showTypePassToSpanSize(int showType) {
        int spanSize = 12;
        if (showType == 1){
            spanSize = 3;
        } else if (showType == 3){
            spanSize = 4;
        } else if (showType == 4096 || showType == 7){
            spanSize = 6;
        }


        return spanSize;
    }

}
