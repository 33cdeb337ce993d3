/*
 * Declares a final class with no members beyond Java's implicit default constructor.
 */
package app.misc;

public final class EmptyHolder {
}
