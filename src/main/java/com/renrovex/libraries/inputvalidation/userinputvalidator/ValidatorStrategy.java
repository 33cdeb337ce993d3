/*
 * Interface with no methods, giving validators a common type.
 */
package com.renrovex.libraries.inputvalidation.userinputvalidator;

public interface ValidatorStrategy {
}
