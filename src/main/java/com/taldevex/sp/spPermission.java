package com.taldevex.sp;

import java.security.BasicPermission;

/**
 * The permission to store a routine on a Java class, named by the class.
 */
public class spPermission extends BasicPermission {
    public spPermission(String className) {
        super(className);
    }
}
