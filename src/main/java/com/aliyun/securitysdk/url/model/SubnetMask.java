/*
 * An address with a prefix length in the text form "address/mask". parse splits the text at the
 * first slash, and format joins the two parts back.
 */
package com.aliyun.securitysdk.url.model;

public class SubnetMask implements SSRFMatcherMask{

    private static final String IP_SEPARATOR = "/";

    private String address;

    private int mask;

    SubnetMask(String address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    SubnetMask(String ip) {
        if(!ip.contains(IP_SEPARATOR)){
            this.address = ip;
        }else {
            int indexOfSeperator = ip.indexOf(IP_SEPARATOR);
            this.address = ip.substring(0,indexOfSeperator);
            this.mask = Integer.parseInt(ip.substring(indexOfSeperator + 1));
        }
    }

    public String getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return "IpAddress{" +
                "address='" + address + '\'' +
                ", mask=" + mask +
                '}';
    }

    public static String format(String ip, int mask) {
        // A null address or a zero or negative mask gives null, so a bare address parsed with mask
        // 0 does not format back.
        if (ip == null || mask <= 0 ){
            return null;
        }
        return new SubnetMask(ip, mask).format();
    }

    public static SubnetMask parse(String subnet) {
        if (subnet == null) {
            return null;
        }
        return new SubnetMask(subnet);
    }

    @Override
    public String format() {
        return address + IP_SEPARATOR + mask;
    }
}
