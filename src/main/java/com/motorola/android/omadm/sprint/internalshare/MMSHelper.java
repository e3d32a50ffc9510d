/*
 * Writes MMS settings into the carrier table rows whose numeric column matches the current
 * operator code.
 */
package com.motorola.android.omadm.sprint.internalshare;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.SystemProperties;
import android.provider.Telephony;

import com.motorola.android.omadm.common.internalshare.log.LogExt;

public class MMSHelper {
    /**
     * @return true if the value is set successfully
     */
    public static boolean setMMSC(ContentResolver cr, String MMSC)
    {
        return setMMSValue(cr, MMSC, "mmsc");
    }
    /**
     * @param value value should follow the pattern of "host:port"
     * @return true if the value is set successfully
     */
    public static boolean setMMSProxy(ContentResolver cr, String value)
    {
        boolean bHasSucceed = false;
        if (value != null)
        {
            int position = value.lastIndexOf(':');
            if (position >= 0)
            {
                String host = value.substring(0, position);
                String port = value.substring(position + 1);
                if (setMMSValue(cr, host, "mmsproxy")
                        && setMMSValue(cr, port, "mmsport")
                )
                {
                    bHasSucceed = true;
                }
            }
        }
        return bHasSucceed;
    }

    private static boolean setMMSValue(ContentResolver cr, String value, String key)
    {
        ContentValues values = new ContentValues(1);
        String where = "numeric = ?";
        boolean ret = true;

        try
        {
            values.put(key, value);
            // The number of updated rows is not checked, so true only means no exception was
            // thrown, even when no row matched.
            cr.update(Telephony.Carriers.CONTENT_URI, values, where, new String[] { getSIMNumeric() });
        } catch (Exception e)
        {
            LogExt.e("MMSHelper", e.getMessage());
            ret = false;
        }
        return ret;
    }

    public static String getSIMNumeric()
    {
        // The CDMA home operator code takes priority and the GSM SIM code is the fallback; an
        // empty string comes back when neither is set.
        String s = SystemProperties.get("ro.cdma.home.operator.numeric", "");

        if (s.length() == 0)
        {
            s = SystemProperties.get("gsm.sim.operator.numeric", "");
        }

        return s;
    }

}
