package cn.prilarix.b2b.struct.mylehu.myaddress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 收货地址列表返回结构体
 */
public class AddressListResponse {
    public int code;
    public String msg;
    public ArrayList<AddressItem> response;

    public static class AddressItem implements Parcelable {
        public String addressId;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String town;
        public String address;
        public long provinceId;
        public long cityId;
        public long areaId;
        public long townId;
        // 1 = 默认地址
        public int enable;

        public AddressItem() {
        }

        protected AddressItem(Parcel in) {
            addressId = in.readString();
            name = in.readString();
            phone = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            town = in.readString();
            address = in.readString();
            provinceId = in.readLong();
            cityId = in.readLong();
            areaId = in.readLong();
            townId = in.readLong();
            enable = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addressId);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(town);
            dest.writeString(address);
            dest.writeLong(provinceId);
            dest.writeLong(cityId);
            dest.writeLong(areaId);
            dest.writeLong(townId);
            dest.writeInt(enable);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
            @Override
            public AddressItem createFromParcel(Parcel in) {
                return new AddressItem(in);
            }

            @Override
            public AddressItem[] newArray(int size) {
                return new AddressItem[size];
            }
        };
    }
}
