// Stand-in for the Baidu location SDK's BDLocation: one location result (coordinates, result type, address).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeOffLineLocation = 66, TypeNetWorkLocation = 161, TypeServerError = 167;
    private double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    private int locType;
    private String addrStr, city;

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public int getLocType() { return locType; }

    public void setLocType(int locType) { this.locType = locType; }

    public String getAddrStr() { return addrStr; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The city is not parcelled, so a copy read back has none, unlike Baidu's class.
        p.writeDouble(latitude);
        p.writeDouble(longitude);
        p.writeInt(locType);
        p.writeString(addrStr);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel p) {
            BDLocation l = new BDLocation();
            l.latitude = p.readDouble();
            l.longitude = p.readDouble();
            l.locType = p.readInt();
            l.addrStr = p.readString();
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) { return new BDLocation[size]; }
    };
}
