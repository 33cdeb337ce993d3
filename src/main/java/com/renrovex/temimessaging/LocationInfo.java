/*
 * Gson-mapped point on a map, holding coordinates, an azimuth, a name, a creation time and a use
 * count. Two static helpers search a list by name, ignoring case. The helpers are exact negations
 * of each other: both scan in order and stop at the first case-insensitive match.
 */
package com.renrovex.temimessaging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationInfo {

    /**
     * The JSON keys are the same as the Java field names.
     */
    @SerializedName("azimuth")
    private float azimuth;

    @SerializedName("created")
    private long created;

    @SerializedName("name")
    private String name;

    @SerializedName("useNumber")
    private int useNumber;

    @SerializedName("x")
    private float x;

    @SerializedName("y")
    private float y;

    /**
     * Location info which holds information of a location(Points)
     *
     * @param x         X coordinate in map
     * @param y         Y coordinate in map
     * @param azimuth   Azimuth angle
     * @param name      Name to be given to the location
     * @param created   Created timestamp
     * @param useNumber Usage number
     */
    public LocationInfo(float x, float y, float azimuth, String name, long created, int useNumber) {
        this.x = x;
        this.y = y;
        this.azimuth = azimuth;
        this.name = name;
        this.created = created;
        this.useNumber = useNumber;
    }

    /**
     * Returns true at the first element whose name matches ignoring case, so "Kitchen" matches
     * "kitchen", and returns false for an empty list. The name argument must not be null, because
     * equalsIgnoreCase is called on it. An element whose name is null simply does not match.
     */
    public static Boolean isLocationInList(List<LocationInfo> locations, String name) {
        for (LocationInfo loc : locations) {
            if (name.equalsIgnoreCase(loc.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of isLocationInList: returns false on the first case-insensitive match and true
     * otherwise, so an empty list gives true. locationName must not be null.
     */
    public static Boolean isLocationNotInList(List<LocationInfo> locationInfoList, String locationName) {
        for (LocationInfo loc : locationInfoList) {
            if (locationName.equalsIgnoreCase(loc.getName())) {
                return false;
            }
        }
        return true;
    }

    //Getters

    public float getAzimuth() {
        return azimuth;
    }

    public long getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    //Setters

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }


    @Override
    public String toString() {
        return "LocationInfo{" +
                "x=" + x +
                ", y=" + y +
                ", azimuth=" + azimuth +
                ", name='" + name + '\'' +
                ", created=" + created +
                ", useNumber=" + useNumber +
                '}';
    }
}
