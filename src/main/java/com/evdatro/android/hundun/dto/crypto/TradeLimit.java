/*
 * Serializable bean holding the buy and sell bounds for one asset, each given in both fiat and
 * asset units, plus a precision, two status strings and the nested asset info. Every field is
 * reached only through its getter and setter, and no method checks that a minimum is below its
 * maximum. The four min/max pairs each bound one combination of side and unit. For example, a buy
 * of 0.5 units of the asset is compared with assetBuyMinimum and assetBuyMaximum, not with the
 * fiat buy pair. Compare BigDecimal values with compareTo, because equals also compares scale: 1.0
 * and 1.00 are not equal under equals.
 */
package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;
import java.math.BigDecimal;

public class TradeLimit implements Serializable {
    private BigDecimal fiatBuyMinimum;// number($double) 法币购买最小金额, 法币单位为法币的最小金额，资产单位同“assetInfo里的precision”
    private BigDecimal fiatBuyMaximum;// number($double) 法币购买最大金额, 法币单位为法币的最大金额
    private BigDecimal assetBuyMinimum;// number($double) 最小购买数量
    private BigDecimal assetBuyMaximum;// number($double) 最大购买数量
    private String assetCode;// string 基础货币代码
    private BigDecimal fiatSellMinimum;// number($double) 法币卖出最小金额, 资产单位同“assetInfo里的precision”
    private BigDecimal fiatSellMaximum;// number($double) 法币卖出最大金额
    private BigDecimal assetSellMinimum;// number($double) 最小卖出数量
    private BigDecimal assetSellMaximum;// number($double) 最大卖出数量
    /**
     * This is a primitive int, so an absent value reads as 0, which means no decimal places. With
     * 2, an amount of 10.25 fits and 10.257 has one digit too many.
     */
    private int precision;// integer($int32) 精度，法币：法币的小数点精度，digital：资产精度
    /**
     * Kept as a raw string with no enum check, so any value from the response is stored as is.
     */
    private String sellStatus;// string 出售交易限制状态
    private String buyStatus;// string 购买交易限制状态
    /**
     * A nested object that stays null until set; nothing here copies it, so changes made through
     * the getter's result show up in this object.
     */
    private AssetInfo assetInfo; // object	资产信息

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
