package com.motorola.android.omadm.common.internalshare.util;

/**
 * Static precondition checks that throw instead of returning a flag. Not instantiable.
 */
public final class ArgumentUtils
{

    /**
     * Make sure object is not null.
     *
     * @param object
     */
    public static void checkForNull(final Object object)
    {
        if (object == null)
        {
            throw new NullPointerException("object is null");
        }
    }

    /**
     * Make sure string is not null and not empty.
     *
     * @param string
     */
    public static void checkForContent(final String string)
    {
        if (string == null)
        {
            throw new NullPointerException("string is null");
        }

        // Whitespace-only input such as "  " counts as empty.
        if (string.trim().length() == 0)
        {
            throw new IllegalArgumentException("string is empty");
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private ArgumentUtils()
    {
        ;
    }

}
