/*
 * A named timer that records its start time in milliseconds and can be passed through a Parcel.
 * Its text form reports the time since it started.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ElapsedTimer implements Parcelable {
	public static final Parcelable.Creator<ElapsedTimer> CREATOR = new Parcelable.Creator<ElapsedTimer>() {
		@Override
		public ElapsedTimer createFromParcel(Parcel parcel) {
			return new ElapsedTimer(parcel);
		}

		@Override
		public ElapsedTimer[] newArray(int size) {
			return new ElapsedTimer[size];
		}
	};
	public final String name;
	public long startTime = 0L;
	public long stopTime;

	/**
	 * Fields are read in the same order writeToParcel writes them: name, then start, then stop;
	 * any other order would swap values.
	 */
	public ElapsedTimer(Parcel parcel) {
		this.stopTime = 0L;
		this.name = parcel.readString();
		this.startTime = parcel.readLong();
		this.stopTime = parcel.readLong();
	}

	public final String describeElapsed() {
		long currentTimeMillis = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder("Timer '");
		sb.append(this.name);
		sb.append("', elapsed time: ");
		// The elapsed time is measured against the current clock, not stopTime. A timer started at
		// 1000 and described at 1250 reports "250ms".
		sb.append(currentTimeMillis - this.startTime);
		sb.append("ms");
		return sb.toString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final String toString() {
		return describeElapsed();
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.name);
		parcel.writeLong(this.startTime);
		parcel.writeLong(this.stopTime);
	}

	/**
	 * A fresh timer has an empty name and starts counting at construction.
	 */
	public ElapsedTimer() {
		this.name = "";
		this.stopTime = 0L;
		this.startTime = System.currentTimeMillis();
	}
}
