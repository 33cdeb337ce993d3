/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.renrovex.data.manager;

public final class EmptyPlaceholder { }
