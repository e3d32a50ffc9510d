/*
 * Immutable pair of a node uri and its value, built by callers for DataProviderAdapter.replace and
 * returned by its get; neither field is checked, so either may be null.
 */
package com.motorola.android.omadm.common.externalinterface.data;

/**
 * One DM-tree node: its uri, such as "./Customization/LaunchID", and its value.
 */
public class Data
{
    private final String mUri;
    private final String mValue;

    public Data(final String uri, final String value)
    {
        mUri = uri;
        mValue = value;
    }

    public String getUri()
    {
        return mUri;
    }

    public String getValue()
    {
        return mValue;
    }
}
