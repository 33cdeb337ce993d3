/*
 * Holds the two contact type strings, contactPerson and contactRobot, as compile-time constants.
 */
package com.renrovex.data.telepresence;

public final class ContactTypes {
    private ContactTypes() {}
    public static final String CONTACT_PERSON = "contactPerson";
    public static final String CONTACT_ROBOT = "contactRobot";
    /**
     * Singleton made through the private constructor; the constants themselves need no instance.
     */
    public static final ContactTypes INSTANCE = new ContactTypes();
}
