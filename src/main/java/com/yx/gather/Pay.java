package com.yx.gather;

/**
 * Pay-side plugin contract.
 */
public interface Pay extends Plugin {
    /**
     * Returns nothing, so the order's outcome has to arrive later as a result code.
     */
    void pay(PayParams data);
}
