/*
 * Describes one input field of a remittance form: identifiers, label, input type, current values,
 * a required flag, a maximum length, FieldInfo option lists, event data and display flags. All
 * seventeen fields go through a Parcel in one fixed order. writeToParcel, the Parcel constructor
 * and readFromParcel each spell out that order by hand, so a field added to one of them must be
 * added at the same spot in the other two.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemittanceField implements Parcelable {

    public String fieldId;
    public String fieldName;
    public String inputType;
    public String id;
    public List<FieldInfo> optionalValues;
    public String fieldKey;
    public String fieldValue;
    public String value;
    public String required;
    /**
     * maxLength is parceled as a raw int, and a field never set reads back as 0.
     */
    public int maxLength;
    public List<FieldInfo> optionals;
    public String changeEvent;
    public String eventParam;
    public String isHide;
    /**
     * countryCode and areaCode keep these defaults only in objects built with the no-arg
     * constructor. Both Parcel readers overwrite them with whatever was written, including null.
     */
    public String countryCode = "AE";
    public String areaCode = "+971";
    /**
     * showRequiredError is stored as one byte, 1 for true and 0 for false, and any nonzero byte
     * reads back as true.
     */
    public boolean showRequiredError = false;


    public RemittanceField() {
    }

    public static final Creator<RemittanceField> CREATOR = new Creator<RemittanceField>() {
        @Override
        public RemittanceField createFromParcel(Parcel source) {
            return new RemittanceField(source);
        }

        @Override
        public RemittanceField[] newArray(int size) {
            return new RemittanceField[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes. For example, maxLength must be read with
     * readInt between required and optionals, or every later value shifts by one slot.
     */
    protected RemittanceField(Parcel in) {
        this.fieldId = in.readString();
        this.fieldName = in.readString();
        this.inputType = in.readString();
        this.id = in.readString();
        this.optionalValues = in.createTypedArrayList(FieldInfo.CREATOR);
        this.fieldKey = in.readString();
        this.fieldValue = in.readString();
        this.value = in.readString();
        this.required = in.readString();
        this.maxLength = in.readInt();
        this.optionals = in.createTypedArrayList(FieldInfo.CREATOR);
        this.changeEvent = in.readString();
        this.eventParam = in.readString();
        this.isHide = in.readString();
        this.countryCode = in.readString();
        this.areaCode = in.readString();
        this.showRequiredError = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldId);
        dest.writeString(this.fieldName);
        dest.writeString(this.inputType);
        dest.writeString(this.id);
        dest.writeTypedList(this.optionalValues);
        dest.writeString(this.fieldKey);
        dest.writeString(this.fieldValue);
        dest.writeString(this.value);
        dest.writeString(this.required);
        dest.writeInt(this.maxLength);
        dest.writeTypedList(this.optionals);
        dest.writeString(this.changeEvent);
        dest.writeString(this.eventParam);
        dest.writeString(this.isHide);
        dest.writeString(this.countryCode);
        dest.writeString(this.areaCode);
        dest.writeByte(this.showRequiredError ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.fieldId = source.readString();
        this.fieldName = source.readString();
        this.inputType = source.readString();
        this.id = source.readString();
        this.optionalValues = source.createTypedArrayList(FieldInfo.CREATOR);
        this.fieldKey = source.readString();
        this.fieldValue = source.readString();
        this.value = source.readString();
        this.required = source.readString();
        this.maxLength = source.readInt();
        this.optionals = source.createTypedArrayList(FieldInfo.CREATOR);
        this.changeEvent = source.readString();
        this.eventParam = source.readString();
        this.isHide = source.readString();
        this.countryCode = source.readString();
        this.areaCode = source.readString();
        this.showRequiredError = source.readByte() != 0;
    }
}
