/*
 * Lists the kinds of sensitive data that masking handles, each with a numeric index, a short name
 * and a description. Two static maps, filled once when the class loads, let callers find a
 * constant by its short name or by its index.
 */
package com.aliyun.securitysdk.mask;

import java.util.HashMap;
import java.util.Map;

/**
 * Data Type.
 */

public enum DataType {

    MobilePhone_Web_Cn(1, "MobilePhoneCN", "China mobile phone number"),
    MobilePhone_SMS_Cn(2, "MobilePhoneSMSCN", "China Mobile Phone number in sms"),
    MobilePhone_Web_Oversea(4, "MobilePhoneOversea", "Oversea mobile phone number"),
    MobilePhone_SMS_Oversea(5, "MobilePhoneSMSOversea", "Oversea mobile phone number in sms"),
    Phone(10, "Phone", "Phone number"),
    Email_Web(11, "EmailWeb", "Web email"),
    Email_SMS(12, "EmailSMS", "SMS email"),
    DebitCard(13, "DebitCard", "Debit card"),
    Address(14, "Address", "Address"),
    NickName(15, "NickName", "Nick name"),
    Name(16, "Name", "Name"),
    IDCardNo(17, "IDCardNo", "ID card number"),
    Postcode(18, "Postcode", "Postcode number"),
    Email(19, "Email", "Email"),
    IDCardOversea(20, "IDCardOversea", "Oversea ID card number"),
    Default(21, "Default", "default"),
    EngineNumber(22, "EngineNumber", "Engine number"),
    VIN(23, "VIN", "Vehicle Identification Number"),
    NumberPlate(24, "NumberPlate", "Number-Plate"),
    IP_MAC(25, "IP_MAC", "IP or MAC address"),
    IMEI(26, "IMEI", "IMEI number")
    ;

    private final int index;
    private final String name;
    private final String description;
    /**
     * Keyed by toString(), which returns the short name and not the constant name, so a lookup
     * uses "MobilePhoneCN", not "MobilePhone_Web_Cn".
     */
    private static final Map<String, DataType> STRING_TO_ENUM = new HashMap<>();
    private static final Map<Integer, DataType> INDEX_TO_ENUM = new HashMap<>();

    DataType(int index, String name, String description) {
        this.index = index;
        this.name = name;
        this.description = description;
    }

    static {
        // Every index and short name is distinct, so no map entry overwrites another.
        for (DataType type : values()) {
            STRING_TO_ENUM.put(type.toString(), type);
            INDEX_TO_ENUM.put(type.getIndex(), type);
        }
    }

    /**
     * Returns null for an unknown name, and matching is case-sensitive.
     */
    public static DataType getByName(String name) {
        return STRING_TO_ENUM.get(name);
    }

    /**
     * Returns null for an unused index; for example, 3 and 6 to 9 have no constant.
     */
    public static DataType getByIndex(int index) {
        return INDEX_TO_ENUM.get(index);
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The short name replaces the constant name when the value is printed or used as a map key.
     */
    @Override
    public String toString() {
        return name;
    }
}
