/*
 * Holds trading limits for one asset: minimum and maximum amounts for buying and for selling, each
 * given in fiat and in the asset itself, plus a precision, buy and sell status strings and the
 * asset's details. Values are stored exactly as set, so any relation between a minimum and its
 * maximum, or between assetCode and assetInfo, rests with the code that fills them. Being
 * Serializable, an instance can be serialized only if its AssetInfo is serializable too, when one
 * is set.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import com.evdatro.android.hundun.dto.crypto.AssetInfo;
import java.io.Serializable;
import java.math.BigDecimal;

public class TradeLimit implements Serializable {
    private String assetCode;
    /**
     * The eight bounds are BigDecimal and stay null until set, so a compareTo against an unset
     * bound throws NullPointerException. For example, an amount of 50 lies within bounds of 10 and
     * 1000 when 50.compareTo(10) >= 0 and 50.compareTo(1000) <= 0.
     */
    private BigDecimal fiatBuyMinimum;
    private BigDecimal fiatBuyMaximum;
    private BigDecimal assetBuyMinimum;
    private BigDecimal assetBuyMaximum;
    private BigDecimal fiatSellMinimum;
    private BigDecimal fiatSellMaximum;
    private BigDecimal assetSellMinimum;
    private BigDecimal assetSellMaximum;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int precision;
    /**
     * Free-form strings; this class defines no allowed values for them.
     */
    private String sellStatus;
    private String buyStatus;

    /**
     * Kept alongside assetCode, with nothing here tying the two together.
     */
    private AssetInfo assetInfo;

    public BigDecimal getFiatBuyMinimum() {
        return fiatBuyMinimum;
    }

    public void setFiatBuyMinimum(BigDecimal fiatBuyMinimum) {
        this.fiatBuyMinimum = fiatBuyMinimum;
    }

    public BigDecimal getFiatBuyMaximum() {
        return fiatBuyMaximum;
    }

    public void setFiatBuyMaximum(BigDecimal fiatBuyMaximum) {
        this.fiatBuyMaximum = fiatBuyMaximum;
    }

    public BigDecimal getAssetBuyMinimum() {
        return assetBuyMinimum;
    }

    public void setAssetBuyMinimum(BigDecimal assetBuyMinimum) {
        this.assetBuyMinimum = assetBuyMinimum;
    }

    public BigDecimal getAssetBuyMaximum() {
        return assetBuyMaximum;
    }

    public void setAssetBuyMaximum(BigDecimal assetBuyMaximum) {
        this.assetBuyMaximum = assetBuyMaximum;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public BigDecimal getFiatSellMinimum() {
        return fiatSellMinimum;
    }

    public void setFiatSellMinimum(BigDecimal fiatSellMinimum) {
        this.fiatSellMinimum = fiatSellMinimum;
    }

    public BigDecimal getFiatSellMaximum() {
        return fiatSellMaximum;
    }

    public void setFiatSellMaximum(BigDecimal fiatSellMaximum) {
        this.fiatSellMaximum = fiatSellMaximum;
    }

    public BigDecimal getAssetSellMinimum() {
        return assetSellMinimum;
    }

    public void setAssetSellMinimum(BigDecimal assetSellMinimum) {
        this.assetSellMinimum = assetSellMinimum;
    }

    public BigDecimal getAssetSellMaximum() {
        return assetSellMaximum;
    }

    public void setAssetSellMaximum(BigDecimal assetSellMaximum) {
        this.assetSellMaximum = assetSellMaximum;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public void setSellStatus(String sellStatus) {
        this.sellStatus = sellStatus;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public AssetInfo getAssetInfo() {
        return assetInfo;
    }

    public void setAssetInfo(AssetInfo assetInfo) {
        this.assetInfo = assetInfo;
    }
}
