/*
 * Holds a request to send a split bill (a send type, a bill number and its sub-bill elements) and
 * carries it across Android Parcels. The writer and both readers use the same field order, so a
 * new field must sit at the same position in all three.
 */
package com.evdatro.android.splitbill.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.splitbill.domain.value.SubBillElement;

import java.util.List;

public class SendSplitBillReq implements Parcelable {
    
    public String sendType;
    public String billNo;
    public List<SubBillElement> elements;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sendType);
        dest.writeString(this.billNo);
        // writeTypedList writes a -1 count for a null list, and createTypedArrayList reads that
        // back as null, so a null element list survives the round trip.
        dest.writeTypedList(this.elements);
    }
    
    /**
     * Makes the same reads as the Parcel constructor, but on an existing instance, so the two must
     * change together.
     */
    public void readFromParcel(Parcel source) {
        this.sendType = source.readString();
        this.billNo = source.readString();
        this.elements = source.createTypedArrayList(SubBillElement.CREATOR);
    }
    
    public SendSplitBillReq() {
    }
    
    protected SendSplitBillReq(Parcel in) {
        this.sendType = in.readString();
        this.billNo = in.readString();
        this.elements = in.createTypedArrayList(SubBillElement.CREATOR);
    }
    
    public static final Parcelable.Creator<SendSplitBillReq> CREATOR = new Parcelable.Creator<SendSplitBillReq>() {
        @Override
        public SendSplitBillReq createFromParcel(Parcel source) {
            return new SendSplitBillReq(source);
        }
        
        @Override
        public SendSplitBillReq[] newArray(int size) {
            return new SendSplitBillReq[size];
        }
    };
}
