/*
 * Holds four string values, each stored and returned unchanged through a plain getter and setter
 * with no checks, so any field reads as null until it is set.
 */
package giv.kr.jerusalemradio.vo.Tos_Address;

public class ResAddress {
    private String High_Quality;
    private String Low_Quality;
    private String Live_info;
    private String Listings;

    public String getHigh_Quality() {
        return High_Quality;
    }

    /**
     * Assigns without a this prefix, which works because the parameter name differs from the field
     * only in letter case.
     */
    public void setHigh_Quality(String high_Quality) {
        High_Quality = high_Quality;
    }

    public String getLow_Quality() {
        return Low_Quality;
    }

    public void setLow_Quality(String low_Quality) {
        Low_Quality = low_Quality;
    }

    public String getLive_info() {
        return Live_info;
    }

    public void setLive_info(String live_info) {
        Live_info = live_info;
    }

    public String getListings() {
        return Listings;
    }

    public void setListings(String listings) {
        Listings = listings;
    }
}
