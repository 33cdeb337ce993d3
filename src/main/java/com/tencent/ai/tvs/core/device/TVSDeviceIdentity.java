/*
 * Value object identifying a device by product ID and DSN, with null-safe equals and hashCode so
 * it can serve as a map key or set element.
 */
package com.tencent.ai.tvs.core.device;

import java.io.Serializable;

/**
 * Device identity.
 */
public class TVSDeviceIdentity implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = 9142721117926932450L;

    public String productID;

    public String dsn;


    /**
     * Default constructor.
     */
    public TVSDeviceIdentity() {
        this(null, null);
    }

    public TVSDeviceIdentity(String productID, String dsn) {
        this.productID = productID;
        this.dsn = dsn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // instance.
        if (o == null || getClass() != o.getClass()) return false;

        TVSDeviceIdentity that = (TVSDeviceIdentity) o;

        if (productID != null ? !productID.equals(that.productID) : that.productID != null)
            return false;
        return dsn != null ? dsn.equals(that.dsn) : that.dsn == null;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so two nulls hash to 0, and a product ID with hash h plus a null
        // DSN hashes to 31 * h.
        int result = productID != null ? productID.hashCode() : 0;
        result = 31 * result + (dsn != null ? dsn.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the DSN appears in the text form.
        return "TVSDeviceIdentity{" +
                "dsn='" + dsn + '\'' +
                '}';
    }
}
