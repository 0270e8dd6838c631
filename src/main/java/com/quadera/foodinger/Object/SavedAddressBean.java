package com.quadera.foodinger.Object;

/**
 * A saved delivery address, filled by Gson from the keys addressId, name, phone, address, landmark
 * and area.
 */
public class SavedAddressBean {

    String addressId;
    String name;
    String phone;
    String address;
    String landmark;
    String area;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getArea() {
        return area;
    }
}
