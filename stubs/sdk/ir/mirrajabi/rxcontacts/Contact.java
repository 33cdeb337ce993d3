// Stand-in for rx-contacts (ir.mirrajabi.rxcontacts): one address-book contact as RxContacts reads it.
package ir.mirrajabi.rxcontacts;

import java.util.LinkedHashSet;
import java.util.Set;

public class Contact implements Comparable<Contact> {
    private final long id;
    private String displayName = "";
    private final Set<String> phoneNumbers = new LinkedHashSet<>();
    private final Set<String> emails = new LinkedHashSet<>();

    public Contact(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    public Set<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public Set<String> getEmails() {
        return emails;
    }

    /** Orders contacts by display name, then by id. */
    @Override
    public int compareTo(Contact other) {
        int byName = displayName.compareTo(other.displayName);
        return byName != 0 ? byName : Long.compare(id, other.id);
    }

    @Override
    public String toString() {
        return "Contact{" + id + ", " + displayName + ", " + phoneNumbers + ", " + emails + "}";
    }
}
