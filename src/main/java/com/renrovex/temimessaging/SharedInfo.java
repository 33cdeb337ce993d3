/*
 * Gson-mapped sharing record with a name, an email, a picture URL and a list of robot IDs. Its
 * JSON keys pic_url and robots differ from the field names.
 */
package com.renrovex.temimessaging;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SharedInfo {

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("pic_url")
    private String picUrl;

    @SerializedName("robots")
    private List<String> robotsIdsList;

    public SharedInfo(String name, String picUrl, List<String> robotsIdsList, String email) {
        this.name = name;
        this.picUrl = picUrl;
        this.email = email;
        this.robotsIdsList = robotsIdsList;
    }

    public List<String> getRobotsIdsList() {
        // Never returns null: a missing robots list, as when the JSON omits it, becomes an
        // immutable empty list. Adding to the result therefore fails in that case, but not when a
        // stored list is returned.
        return robotsIdsList != null ? robotsIdsList : Collections.emptyList();
    }

    //Getters

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    //Setters

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRobotsIdsList(List<String> robotsIdsList) {
        this.robotsIdsList = robotsIdsList;
    }
}
