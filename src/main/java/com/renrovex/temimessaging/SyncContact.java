package com.renrovex.temimessaging;

public class SyncContact {

    private String id, name, clientId;

    /**
     * Class that has only necessary Sync Contact information
     *
     * @param id       contact id
     * @param name     contact name
     * @param clientId contact clientId
     */
    public SyncContact(String id, String name, String clientId) {
        this.id = id;
        // Stored lowercased, with null turned into an empty string, so "Front Desk" becomes "front
        // desk". setName skips both steps, so a name set later keeps its case and may be null.
        this.name = name != null ? name.toLowerCase() : "";
        this.clientId = clientId;
    }

    //Getters

    public String getClientId() {
        return clientId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    //Setters

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SyncContact{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
