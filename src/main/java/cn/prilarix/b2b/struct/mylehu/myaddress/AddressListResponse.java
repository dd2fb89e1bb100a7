/*
 * Reply of the address list: status plus one AddressItem per saved address. AddressItem is
 * Parcelable, so an item can travel in an Intent or Bundle; CREATOR lets Android rebuild it
 * through the Parcel constructor, which reads the fields back in exactly the order writeToParcel
 * writes them.
 */
package cn.prilarix.b2b.struct.mylehu.myaddress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 收货地址列表的 Response。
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
        public long provinceId;
        public String city;
        public long cityId;
        public String area;
        public long areaId;
        public String town;
        public long townId;
        public String address;
        /**
         * 1 为默认地址
         */
        public int enable;

        public AddressItem() {
        }

        /**
         * Reads fields in the same order and types as writeToParcel writes them; strings and longs
         * interleave, so adding, removing or reordering a field on one side without the other
         * shifts every later read and yields wrong values.
         */
        protected AddressItem(Parcel in) {
            addressId = in.readString();
            name = in.readString();
            phone = in.readString();
            province = in.readString();
            provinceId = in.readLong();
            city = in.readString();
            cityId = in.readLong();
            area = in.readString();
            areaId = in.readLong();
            town = in.readString();
            townId = in.readLong();
            address = in.readString();
            enable = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addressId);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeLong(provinceId);
            dest.writeString(city);
            dest.writeLong(cityId);
            dest.writeString(area);
            dest.writeLong(areaId);
            dest.writeString(town);
            dest.writeLong(townId);
            dest.writeString(address);
            dest.writeInt(enable);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor, so no special contents are flagged.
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
