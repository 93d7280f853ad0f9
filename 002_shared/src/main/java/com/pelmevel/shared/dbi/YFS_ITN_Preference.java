package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentITNStruct;

/**
 * ITN preference rules. YFS_ITN_PreferenceImpl (package com.pelmevel.wms.customdb) implements
 * them; the columns come from YFS_ITN_PreferenceBase.
 */
public abstract class YFS_ITN_Preference extends YFS_ITN_PreferenceBase
{
	public abstract boolean isITNCaptureRequired(YFSContext ctx, YDMShipmentITNStruct shipmentITNStruct);
}
