package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Money value made of a BigDecimal amount and a currency code, transportable as Parcelable or
 * Serializable and formattable to two decimals. Both format methods share one NumberFormat setup:
 * English locale, HALF_UP rounding and exactly two fraction digits. formatToGroup gives a display
 * string with thousands separators, and format gives a BigDecimal with scale 2.
 */
public class HundunAmount implements Parcelable, Serializable {
    public final BigDecimal amount;
    public final String currency;

    public HundunAmount(BigDecimal amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public static HundunAmount with(final BigDecimal amount, final String currencyCode) {
        return new HundunAmount(amount, currencyCode);
    }

    /**
     * Example: 1234567.005 gives 1,234,567.01 through HALF_UP rounding on the exact BigDecimal
     * value.
     */
    public String formatToGroup() {
        NumberFormat nf = getNumberFormat(true);
        return nf.format(amount);
    }

    /**
     * Grouping is off here because the BigDecimal string constructor rejects commas; for example,
     * 1234.5 becomes 1234.50 with scale 2.
     */
    public BigDecimal format() {
        NumberFormat nf = getNumberFormat(false);
        return new BigDecimal(nf.format(amount));
    }

    private NumberFormat getNumberFormat(boolean groupingUsed) {
        // The fixed English locale keeps the decimal point a dot on every device, which format
        // relies on when it parses the result back into a BigDecimal.
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setGroupingUsed(groupingUsed);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        /**
         * 设置格式中整数的最小位数。
         * 如果小于这个位数，会以“0”补位。
         */
        nf.setMinimumIntegerDigits(1);
        /**
         * 设置格式中小数的最小位数。
         * 如果小于这个位数,会以“0”补位。
         */
        nf.setMinimumFractionDigits(2);
        /**
         *最多保留2位小数
         */
        nf.setMaximumFractionDigits(2);
        return nf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amount goes in as a Serializable and the currency as a String; the Parcel
        // constructor reads them back in this exact order.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
    }

    protected HundunAmount(Parcel in) {
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
    }

    public static final Parcelable.Creator<HundunAmount> CREATOR = new Parcelable.Creator<HundunAmount>() {
        @Override
        public HundunAmount createFromParcel(Parcel source) {
            return new HundunAmount(source);
        }

        @Override
        public HundunAmount[] newArray(int size) {
            return new HundunAmount[size];
        }
    };

    /**
     * Renders a JSON-like block, for example {"amount": 10.50, "currency": "USD"} spread over
     * lines; the amount appears as BigDecimal.toString, without formatting.
     */
    @Override
    public String toString() {
        return "{\n" +
                "  \"amount\": " + amount +
                ",\n" + "  \"currency\": \"" + currency + "\"\n" +
                '}';
    }
}
