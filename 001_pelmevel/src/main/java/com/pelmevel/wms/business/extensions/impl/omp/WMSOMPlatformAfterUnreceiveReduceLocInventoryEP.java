/*
 * Runs after an unreceive and hands the reduction of location inventory to the WMS receiving
 * manager. contribute casts the context to the unreceive struct. afterUnreceiveReduceLocInventory
 * unpacks the container, input element, inventory status map, receipt, unreceiving location and
 * destroy-LPN flag. reduceLocationInventory passes these on, with the input's Audit element, to
 * the receiving manager, which does the work.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPUnreceiveOrderLocInvReductionStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;

public class WMSOMPlatformAfterUnreceiveReduceLocInventoryEP implements YCPExtension {

	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSOMPlatformAfterUnreceiveReduceLocInventoryEP.class);

	@Override
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		// The context must be an OMPUnreceiveOrderLocInvReductionStruct; any other type fails the
		// cast.
		afterUnreceiveReduceLocInventory(oCtx, (OMPUnreceiveOrderLocInvReductionStruct) context);
	}

	private void afterUnreceiveReduceLocInventory(YFSContext oEnv, OMPUnreceiveOrderLocInvReductionStruct oStruct) {

		YFS_Shipment_Container oContainer = oStruct.getContainer();
		YFCElement inDocElem = oStruct.getInDocElem();
		Map _oInventoryStatusMap = oStruct.getInventoryStatusMap();
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();
		String sUnreceivingLocation = oStruct.getUnreceivingLocation();
		boolean bCallDestroyLPN = oStruct.isCallDestroyLPN();

		reduceLocationInventory(oEnv, inDocElem, oReceipt, _oInventoryStatusMap, oContainer, bCallDestroyLPN,
				sUnreceivingLocation);

	}

	private void reduceLocationInventory(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt,
			Map oInventoryMap, YFS_Shipment_Container _oContainer, boolean _bCallDestroyLPN,
			String _sUnreceivingLocation) {

		_cat.debug("<<<<<<------ In reduceLocationInventory ----->>>>>");

		// Audit is looked for only as a direct child of the input element and is passed on as
		// found.
		YFCElement auditElem = inDocElem.getChildElement("Audit");
		// The manager takes the arguments in a different order from this method's parameters:
		// receipt, inventory map, container, destroy-LPN flag, location, then audit.
		WMSFactory.getInstance().getWMSReceivingManager().reduceLocationInventory(oCtx, oReceipt,
				oInventoryMap, _oContainer, _bCallDestroyLPN, _sUnreceivingLocation, auditElem);
	}

}
