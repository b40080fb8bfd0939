/*
 * Carries the text fields of a cash-gift cover (id, subject, bubble, icon and receive-screen
 * values) and makes them Parcelable. CREATOR rebuilds an instance from a parcel through the
 * protected constructor, which reads values back in the order writeToParcel wrote them.
 */
package com.evdatro.android.cashgift.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverInfoBean implements Parcelable {

	public String coverId;

	public String subject;

	public String transferBubbleActive;
	public String transferBubbleInactive;
	public String transferBubbleRejected;

	public String cashGiftBubbleActive;

	public String cashGiftBubbleInactive;

	public String currencyIcon;

	public String receiveCashGiftActive;

	public String receiveCashGiftInactive;

	public String receiveCashGiftDetail;

	/**
	 * Reads the eleven strings in exactly the order writeToParcel writes them, which is not the
	 * declaration order. A new field must go at the same position in both methods, or later values
	 * land in the wrong fields.
	 */
	protected CoverInfoBean(Parcel in) {
		subject = in.readString();
		coverId = in.readString();
		transferBubbleActive = in.readString();
		transferBubbleInactive = in.readString();
		cashGiftBubbleActive = in.readString();
		cashGiftBubbleInactive = in.readString();
		receiveCashGiftActive = in.readString();
		receiveCashGiftInactive = in.readString();
		receiveCashGiftDetail = in.readString();
		transferBubbleRejected = in.readString();
		currencyIcon = in.readString();
	}

	public static final Creator<CoverInfoBean> CREATOR = new Creator<CoverInfoBean>() {
		@Override
		public CoverInfoBean createFromParcel(Parcel in) {
			return new CoverInfoBean(in);
		}

		@Override
		public CoverInfoBean[] newArray(int size) {
			return new CoverInfoBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags are ignored. Every field is written as a plain string, so null values come back as
	 * null after reading.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subject);
		dest.writeString(coverId);
		dest.writeString(transferBubbleActive);
		dest.writeString(transferBubbleInactive);
		dest.writeString(cashGiftBubbleActive);
		dest.writeString(cashGiftBubbleInactive);
		dest.writeString(receiveCashGiftActive);
		dest.writeString(receiveCashGiftInactive);
		dest.writeString(receiveCashGiftDetail);
		dest.writeString(transferBubbleRejected);
		dest.writeString(currencyIcon);
	}
}
