/*
 * Picks one strategy for making reflective members accessible, once, when the class initializes.
 * Below major version 9 it uses the legacy helper, otherwise the modern one.
 */
package reflect;

import platform.VersionInfo;

import java.lang.reflect.AccessibleObject;

/**
 * Makes fields and methods accessible for reflection.
 */
public abstract class AccessibleHelper {

    public abstract void makeAccessible(AccessibleObject accessible);

    public static final AccessibleHelper instance;

    static {
        if (VersionInfo.majorVersion < 9) {
            instance = new LegacyAccessibleHelper();
        } else {
            instance = new ModernAccessibleHelper();
        }
    }
}
