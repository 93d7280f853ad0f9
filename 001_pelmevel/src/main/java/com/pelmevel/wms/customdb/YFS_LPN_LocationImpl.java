/*
 * Resolves an LPN placement's location through the warehouse transaction cache, looked up by
 * location id and node key, and clears the location when neither is set.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_LPN_LocationImpl extends YFS_LPN_Location {
    protected void loadlocation(){
        // The location is set to null only when both values are blank. One non-blank value still
        // triggers a cache lookup.
        if (YFCCommon.isVoid(this.getLocation_Id())
            && YFCCommon.isVoid(this.getNode_Key())){
            this.setLocation(null);
        } else	{
        	this.setLocation(WMSFactory.getInstance().getCache(
                    (YFSContext)this.getDBContext()).getLocation(
                    (YFSContext)this.getDBContext(), "", this.getLocation_Id(),
                    this.getNode_Key(), true, false, false));
        }
    }

}
