package com.welmevex.ReinforceMasterTC_free;

/**
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.welmevex.ReinforceMasterTC_free.permission.C2D_MESSAGE";
    } 
}
