/*
 * Storage code record that can be deleted only when no location uses it. If any location still
 * refers to the storage code, deletion raises WMS00224 before the base delete runs.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Location_Storage_Code;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Location_Storage_CodeImpl extends
		YFS_Location_Storage_Code {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Location_Storage_Code.class);

	public YFS_Location_Storage_CodeImpl() {
		super();
	}

	@Override
	public void deleteRecursive() {
        cat.beginTimer("deleteRecursive:" + getClass().getName());
        if(getSameStorageLocationList().size()>0){
            YFCException e = new YFCException("WMS00224");
            throw e;
        }
        super.deleteRecursive();
        cat.endTimer("deleteRecursive:" + getClass().getName());
    }
	

}
