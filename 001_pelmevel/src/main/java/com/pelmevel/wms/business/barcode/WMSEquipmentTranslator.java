/*
 * Resolves a scanned barcode to a piece of equipment at the current organization and describes it
 * in a translation element. The inherited framework calls getDataList to find the equipment and
 * translateOneObject to render it. When a cart shares the equipment's ID and node, batch details
 * and an open-task flag are added.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_CartDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_EquipmentCustomDBHome;
import com.pelmevel.wms.business.task.WMSInductCart;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

public class WMSEquipmentTranslator extends YCPBarcodeTranslatorImpl{

	/**
	 * Returns null when no equipment row has EquipmentId equal to the barcode and Node equal to
	 * the organization code; otherwise it returns a one-element list.
	 */
	public List getDataList() {
		PLTQueryBuilder builder = getDataList(new PLTQueryBuilder(),getOrganizationCode(),getBarCodeData());
		YFS_Equipment oEquipt = YFS_EquipmentDBHome.getInstance().selectWithWhere(getContext(), builder);	
		if(oEquipt==null)
			return null;
		List x = new ArrayList();
		x.add(oEquipt);
		return x;
	}	

	PLTQueryBuilder getDataList(PLTQueryBuilder builder, String orgcode, String barcode) {
		builder.appendString(YFS_EquipmentDBHome.getInstance().getColumnName("EquipmentId"), "=", barcode);
		builder.appendAND().appendString(YFS_EquipmentDBHome.getInstance().getColumnName("Node"), "=", orgcode);
		return builder;
	}

	public YFCElement translateOneObject(YFCElement translationElement, Object dataObject) {
		YFCElement eEquiptElem = null;
		YFS_Equipment oEquipment = (YFS_Equipment)dataObject;
    	eEquiptElem = translationElement.createChild("EquipmentContextualInfo");
    	eEquiptElem.setAttribute("EquipmentId", oEquipment.getEquipment_Id());
    	eEquiptElem.setAttribute("Node", oEquipment.getNode_Key());
    	eEquiptElem.setAttribute("IsMultiLocation", YFS_EquipmentCustomDBHome.instance.isMultiLocationEquipment(oEquipment));
    	
		// A cart is matched by CartId equal to the equipment ID and the same node. Equipment with
		// no matching cart gets no BatchContextualInfo and no HasOpenTasks attribute.
		PLTQueryBuilder builder = translateOneObject(new PLTQueryBuilder(),oEquipment);
		YFS_Cart oCart = YFS_CartDBHome.getInstance().selectWithWhere(getContext(), builder);
		if(!YFCObject.isNull(oCart)) {
	    	YFCElement eBatchElem = translationElement.createChild("BatchContextualInfo");
	    	eBatchElem.setAttribute("BatchNo", oCart.getBatch_No());
	    	WMSInductCart oInductCart = new WMSInductCart();
			// HasOpenTasks is the negation of canUpdateCartWithBatch: a cart that cannot be
			// updated with a batch is reported as having open tasks.
			boolean bHasOpenTasks = !oInductCart.canUpdateCartWithBatch(getContext(), oCart);
	    	eEquiptElem.setAttribute("HasOpenTasks", bHasOpenTasks);
		}
    	// The input element is returned, with the new children added to it in place.
    	return translationElement;
	}

	PLTQueryBuilder translateOneObject(PLTQueryBuilder builder, YFS_Equipment oEquipment) {
		/*
		 * select * from yfs_cart where CART_ID = <equipment id> and NODE = <equipment node>
		 */
        builder.appendString(YFS_CartDBHome.getInstance().getColumnName("CartId"), 
                "=", 
                oEquipment.getEquipment_Id());
        builder.appendAND().appendString(YFS_CartDBHome.getInstance().getColumnName("Node"), 
                "=", 
                oEquipment.getNode_Key());
		return builder;
	}
    
}
