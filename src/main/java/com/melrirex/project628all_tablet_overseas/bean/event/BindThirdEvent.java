/*
 * Holds the fields for linking a third-party login and moves them between components as a Parcel.
 * writeToParcel writes thirdId, email, mobile and code in that order, and the Parcel constructor
 * reads them back in the same order. CREATOR is the hook Android calls to rebuild the object.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of binding a third-party login to an account. Parcelable, so it can travel in an Intent
 * under "bindThirdEvent".
 */
public class BindThirdEvent implements Parcelable {

    private String thirdId;
    private String email;
    private String mobile;
    private String code;

    public BindThirdEvent() {
    }

    /**
     * Reads must match writeToParcel field for field. A new field has to go at the same position
     * in both methods, or every later string lands in the wrong field.
     */
    protected BindThirdEvent(Parcel in) {
        thirdId = in.readString();
        email = in.readString();
        mobile = in.readString();
        code = in.readString();
    }

    public static final Creator<BindThirdEvent> CREATOR = new Creator<BindThirdEvent>() {
        @Override
        public BindThirdEvent createFromParcel(Parcel in) {
            return new BindThirdEvent(in);
        }

        @Override
        public BindThirdEvent[] newArray(int size) {
            return new BindThirdEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thirdId);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
