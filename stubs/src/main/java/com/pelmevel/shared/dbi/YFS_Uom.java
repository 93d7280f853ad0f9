/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

/** A unit of measure record (the UOM masters are such records). */
public interface YFS_Uom {
    /** The unit of measure code. */
    java.lang.String getUom();
}
