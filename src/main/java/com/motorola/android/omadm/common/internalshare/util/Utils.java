/*
 * Holds one static helper, getShortClassName, that strips the package from a class name.
 */
package com.motorola.android.omadm.common.internalshare.util;

/**
 * Static helpers shared by the client's components. Not instantiable.
 */
public final class Utils
{

    /**
     * Example: com.example.Foo gives "Foo".
     *
     * @param clazz
     * @return the class name without its package
     */
    public static String getShortClassName(final Class<?> clazz)
    {
        final String name = clazz.getName();
        // Without a dot lastIndexOf gives -1, so the whole name is kept; a nested class keeps its
        // $ part, as in Outer$Inner.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private Utils()
    {
        ;
    }

}
