/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

public class YCMTransactionCache {
    public void addItemToMaps(com.pelmevel.shared.dbi.YFS_Item p0) { } //gen?
}
