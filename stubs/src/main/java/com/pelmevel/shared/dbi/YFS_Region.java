/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_RegionBase;

public class YFS_Region extends YFS_RegionBase {
    /**
     * True when the address lies in the region: in its COUNTRY (when set) with a zip code within
     * FROM_ZIP_CODE..TO_ZIP_CODE (each when set), or in one of its sub-regions (PARENT_REGION_KEY).
     */
    public boolean doesRegionContainAddress(com.pelmevel.shared.dbi.YFS_Person_Info address) {
        return contains(address, new java.util.HashSet<>());
    }

    private boolean contains(com.pelmevel.shared.dbi.YFS_Person_Info a, java.util.Set<String> seen) {
        if (a == null || !seen.add(String.valueOf(getPrimaryKey()))) {
            return false;
        }
        String zip = a.getZip_Code() == null ? "" : a.getZip_Code().trim();
        boolean defined = !blank(getCountry()) || !blank(getFrom_Zip_Code()) || !blank(getTo_Zip_Code());
        if (defined && (blank(getCountry()) || getCountry().trim().equalsIgnoreCase(String.valueOf(a.getCountry()).trim()))
            && (blank(getFrom_Zip_Code()) || zip.compareTo(getFrom_Zip_Code().trim()) >= 0)
            && (blank(getTo_Zip_Code()) || zip.compareTo(getTo_Zip_Code().trim()) <= 0)) {
            return true;
        }
        if (getDBContext() == null || blank(getPrimaryKey())) {
            return false;
        }
        for (Object o : com.pelmevel.shared.dbclasses.YFS_RegionDBHome.getInstance().listWithWhere(getDBContext(),
                new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("PARENT_REGION_KEY", "=", getPrimaryKey()), Integer.MAX_VALUE)) {
            if (((YFS_Region) o).contains(a, seen)) {
                return true;
            }
        }
        return false;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
