/*
 * Gson-mapped robot record holding an ID, a name, an admin ID, a serial number and a list of
 * LocationInfo points. The two argument constructors differ only in whether they set the serial
 * number. The no-argument constructor leaves every field null for Gson to fill.
 */
package com.renrovex.temimessaging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Robot {

    @SerializedName("adminId")
    private String adminId;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Unlike the other fields this one is package-private. The constructors and the setter keep
     * the list reference as given, without copying it.
     */
    @SerializedName("locationInfo")
    List<LocationInfo> locationInfo;

    @SerializedName("serialNumber")
    private String serialNumber;

    public Robot() {
    }

    /**
     * @param id           Robot unique ID
     * @param name         Name to be given to the robot
     * @param locationInfo Location info of the robot
     * @param adminId      Admin ID of the robot
     */
    public Robot(String id, String name, List<LocationInfo> locationInfo, String adminId) {
        this.id = id;
        this.name = name;
        this.adminId = adminId;
        this.locationInfo = locationInfo;
    }

    /**
     * Same as the four-argument constructor but also sets serialNumber, which otherwise stays
     * null.
     */
    public Robot(String id, String name, List<LocationInfo> locationInfo, String adminId, String serialNumber) {
        this.id = id;
        this.name = name;
        this.adminId = adminId;
        this.locationInfo = locationInfo;
        this.serialNumber = serialNumber;
    }

    //Getters

    public String getAdminId() {
        return adminId;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are visible in this Robot.
     */
    public List<LocationInfo> getLocationInfo() {
        return locationInfo;
    }

    public String getName() {
        return name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    //Setters

    public void setId(String id) {
        this.id = id;
    }

    public void setLocationInfo(List<LocationInfo> locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // adminId does not appear in this text, and a null locationInfo prints as null.
        return "Robot{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", locationInfo=" + locationInfo +
                ", serialNumber=" + serialNumber +
                '}';
    }
}
