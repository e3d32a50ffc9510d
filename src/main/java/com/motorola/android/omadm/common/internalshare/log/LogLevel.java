/*
 * AbstractLog's filter relies on this declaration order, so reordering changes what is logged.
 */
package com.motorola.android.omadm.common.internalshare.log;

/**
 * Log levels, lowest first. A plugin writes a message whose level is at or above its configured
 * one.
 */
public enum LogLevel
{
    DEBUG,
    INFO,
    WARN,
    ERROR
}
