/*
 * Deletes the open container records of a load when the in-transit updates for that load are
 * received. The load key becomes a where clause, matching rows are listed with Integer.MAX_VALUE
 * as the row limit, and each row is deleted in turn.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Open_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Open_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMLoadStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.Iterator;
import java.util.List;

public class WMSDeliveryOnReceiveInTransitUpdatesEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		onReceiveInTransitUpdates(oEnv, (YDMLoadStruct)context);
	}

	private void onReceiveInTransitUpdates(YFSContext oEnv, YDMLoadStruct struct) {
		YFS_Load oLoad = (YFS_Load)struct.getLoad();
		PLTQueryBuilder sWhereClause = getQueryBuilderForOpenContainer(oLoad);
		List openContainerList = (List)YFS_Open_ContainerDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
		// A null or empty list means the load has no open containers, so nothing is deleted.
		if (openContainerList != null && openContainerList.size() > 0)	{
			Iterator i = openContainerList.iterator();
			while (i.hasNext())	{
				YFS_Open_Container oOpenContainer = (YFS_Open_Container)i.next();
				oOpenContainer.delete();
			}
		}

	}
	
	PLTQueryBuilder getQueryBuilderForOpenContainer(YFS_Load oLoad)	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Matches on load key alone, so open containers of other loads are untouched.
		builder.appendString("LOAD_KEY", "=", oLoad.getLoad_Key());
		return builder;
	}

}
