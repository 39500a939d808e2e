/*
 * Grants reflective access by calling setAccessible(true) directly on the given field or method.
 */
package reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Used when VersionInfo.majorVersion is below 9.
 */
public final class LegacyAccessibleHelper extends AccessibleHelper {

    @Override
    public void makeAccessible(AccessibleObject accessible) {
        accessible.setAccessible(true);
    }
}
