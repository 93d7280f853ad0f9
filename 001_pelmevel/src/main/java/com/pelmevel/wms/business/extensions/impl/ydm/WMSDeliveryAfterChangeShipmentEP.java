/*
 * Deletes every open container record of a shipment after the shipment has been changed.
 * contribute casts the context to YDMShipmentStruct. afterChangeShipment then queries
 * YFS_Open_Container by SHIPMENT_KEY with no row limit and deletes each returned record one at a
 * time.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Open_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Open_Container;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * Deletes the existing open containers of a shipment after the shipment is changed
 *
 */
public class WMSDeliveryAfterChangeShipmentEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		afterChangeShipment(oEnv, (YDMShipmentStruct)context);
	}
	
	private void afterChangeShipment(YFSContext oEnv, YDMShipmentStruct struct){
		YFS_Shipment oShipment = struct.getShipment();
		PLTQueryBuilder sWhereClause = getQueryBuilderForOpenContainer(oShipment);
		List openContainerList = YFS_Open_ContainerDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
		// A null or empty result leaves nothing to delete.
		if(openContainerList != null && openContainerList.size() > 0 )
		{
			for(Iterator i = openContainerList.iterator();i.hasNext();)
			{
				YFS_Open_Container oOpenContainer = (YFS_Open_Container)i.next();
				oOpenContainer.delete();
			}
		}
	}

	/**
	 * The only condition is the shipment key, so every open container of the shipment matches
	 * regardless of its state.
	 */
	PLTQueryBuilder getQueryBuilderForOpenContainer(YFS_Shipment oShipment)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("SHIPMENT_KEY","=",oShipment.getShipment_Key());
		return bldr;

	}

}
