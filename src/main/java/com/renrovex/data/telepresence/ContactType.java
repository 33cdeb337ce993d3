/*
 * Declares an annotation with no elements, so it marks code without carrying any data.
 */
package com.renrovex.data.telepresence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps it out of class files, so runtime reflection never sees it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContactType {}
