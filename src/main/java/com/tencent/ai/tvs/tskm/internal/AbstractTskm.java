/*
 * Empty abstract base class that gives CpAuthRegistry and its subclass a common supertype.
 */
package com.tencent.ai.tvs.tskm.internal;

abstract public class AbstractTskm {

    public AbstractTskm() {
    }

}
