/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * Region checks.
 */
public class YCPRegionManager {
    /**
     * Whether the zip code lies between the start and end zip codes (both included). With a
     * positive length only that many leading characters of each are compared. Codes made of digits
     * only compare as numbers, others as text; a missing start or end leaves that side open.
     */
    public boolean doesZipCodeFallWithinRange(YFSContext ctx, String zipCode, String startZip, String endZip,
            long length) {
        if (zipCode == null || zipCode.trim().length() == 0)
            return false;
        String zip = cut(zipCode, length);
        String from = cut(startZip, length);
        String to = cut(endZip, length);
        if (from != null && compare(zip, from) < 0)
            return false;
        if (to != null && compare(zip, to) > 0)
            return false;
        return true;
    }

    private static String cut(String s, long length) {
        if (s == null || s.trim().length() == 0)
            return null;
        String t = s.trim();
        return length > 0 && t.length() > length ? t.substring(0, (int) length) : t;
    }

    private static int compare(String a, String b) {
        if (a.matches("\\d+") && b.matches("\\d+"))
            return new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
        return a.compareTo(b);
    }
}
