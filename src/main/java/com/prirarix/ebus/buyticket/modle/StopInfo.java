/*
 * Holds a stop's id and name and makes them Parcelable; the two strings are written and read in
 * the same order, id then name, so both sides must change together.
 */
package com.prirarix.ebus.buyticket.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class StopInfo implements Parcelable {
	public String id;
	public String name;
	
	
	public StopInfo() {
        super();
    }

	protected StopInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<StopInfo> CREATOR = new Creator<StopInfo>() {
		@Override
		public StopInfo createFromParcel(Parcel in) {
			return new StopInfo(in);
		}

		@Override
		public StopInfo[] newArray(int size) {
			return new StopInfo[size];
		}
	};
}
