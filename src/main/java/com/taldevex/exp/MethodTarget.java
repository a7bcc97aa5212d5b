package com.taldevex.exp;

import java.lang.reflect.Method;

//
// This class will contain references to the method
// and the object
//
class MethodTarget {
    /**
     * Fields are package-visible and not final, so callers may reassign them.
     */
    Object target;
    Method method;

    public MethodTarget(Object target, Method method) {
        this.target = target;
        this.method = method;
    }
} // MethodTarget
