package com.yx.gather;

/**
 * Common contract of the channel plugins.
 */
public interface Plugin {
    /**
     * Lets a caller ask by name whether the channel implements a method before calling it.
     */
    boolean isSupportMethod(String methodName);
}
