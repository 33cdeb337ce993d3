package com.renrovex.feature.linkbase;

/**
 * Empty marker class.
 */
public final class LinkBaseMarkerA {

}
