package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * A company's coordinates, as text; ThirdPartyMapNavigationDialog parses them with
 * Double.parseDouble.
 */
public class LocationBean implements Serializable {

    public String lon;//经度
    public String lat;//纬度

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }
}
