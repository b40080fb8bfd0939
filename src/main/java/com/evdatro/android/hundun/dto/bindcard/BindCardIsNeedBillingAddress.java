/*
 * Answers whether card binding needs a billing address, as a Y/N string, together with optional
 * limit tips. The flag travels as a Parcel string, while the tips object goes through Java
 * serialization rather than as a Parcelable. TipsInfo must therefore stay Serializable with
 * compatible fields for parcels to decode. The constructor and readFromParcel read the two values
 * in the order writeToParcel writes them.
 */
package com.evdatro.android.hundun.dto.bindcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.tips.TipsInfo;

/**
 * 绑卡是否需要填写账单地址
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardIsNeedBillingAddress implements Parcelable {

    public BindCardIsNeedBillingAddress() {
    }
    /**
     * 是否需要填写账单地址，Y/ N
     */
    public String requireBillingAddress;

    /**
     * May be null: writeSerializable and readSerializable carry a null reference through as null.
     */
    public TipsInfo addCardLimitTips;

    protected BindCardIsNeedBillingAddress(Parcel in) {
        this.requireBillingAddress = in.readString();
        // The cast assumes this slot holds a TipsInfo; a parcel holding another serialized type
        // fails here with a ClassCastException.
        this.addCardLimitTips = (TipsInfo) in.readSerializable();
    }

    /**
     * 将值写入
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requireBillingAddress);
        dest.writeSerializable(this.addCardLimitTips);
    }

    /**
     * describeContents是在Parcelable接口中规定的，它返回的是值为0，或者1的整型数据。
     * 该使用这个方法来表明当前容器对象内包含的Parcelable对象的类型。 该方法在现在的API中，返回值不是1就是0, 所以在使用的时候，不要纠结为什么，没有意义，直接返回0即可。
     * @return
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 读值
     * @param source
     */
    public void readFromParcel(Parcel source) {
        this.requireBillingAddress = source.readString();
        this.addCardLimitTips = (TipsInfo) source.readSerializable();
    }

    public static final Creator<BindCardIsNeedBillingAddress> CREATOR = new Creator<BindCardIsNeedBillingAddress>() {
        @Override
        public BindCardIsNeedBillingAddress createFromParcel(Parcel source) {
            return new BindCardIsNeedBillingAddress(source);
        }

        @Override
        public BindCardIsNeedBillingAddress[] newArray(int size) {
            return new BindCardIsNeedBillingAddress[size];
        }
    };
}
