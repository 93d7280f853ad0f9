/*
 * Supplies the do-not-mix attributes for a container. A pack utility is built on the container's
 * shipment, or on its load when it is a load container. That utility returns the attributes for
 * the container's type, and they replace the struct's array.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerDoNotMixAttributesStruct;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class WMSDeliveryBeforeAddContainersGetDontMixAttributesEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

		YDMContainerDoNotMixAttributesStruct oStruct = (YDMContainerDoNotMixAttributesStruct) context;

		YFS_Shipment_Container container = oStruct.getContainer();
		String[] doNotMixAttrs = oStruct.getDoNotMixAttrs();
		WMSPackUtil packUtil;
		Object o = null;
		if (container.isShipmentContainer())
		o = container.getShipment();
		else
		if (container.isLoadContainer())
		o = container.getLoad();
		// When the container is neither a shipment nor a load container, o stays null and the
		// utility is built with a null entity.
		packUtil = new WMSPackUtil(oEnv, (YFCEntity) o);
		doNotMixAttrs = packUtil.getDonotMixAttributes(container.getContainer_Type());


		// destructively update the input
		oStruct.setDoNotMixAttrs(doNotMixAttrs);
	}
}
