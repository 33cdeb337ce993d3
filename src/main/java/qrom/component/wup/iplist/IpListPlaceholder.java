/*
 * Declares an empty class with no fields or methods.
 */
package qrom.component.wup.iplist;

public class IpListPlaceholder {
}
