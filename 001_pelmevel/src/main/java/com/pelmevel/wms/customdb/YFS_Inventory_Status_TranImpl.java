/*
 * Reads an inventory status transition record from XML and checks the statuses it names. readXML
 * first strips any InventoryStatus and NewInventoryStatus child elements, then lets the parent
 * read the element, then runs doCommonValidations on the result. Each failed check throws a
 * YFCException carrying a message code and the offending value.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * YCPBO Extended class implementation. 
 */
public class YFS_Inventory_Status_TranImpl extends YFS_Inventory_Status_Tran {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Inventory_Status_Tran.class);
	/**
	 * constructor
	 */
	public YFS_Inventory_Status_TranImpl() {
		super();
	}
	
	/**
	 * Read XML. We override this method to drop the status child elements and validate the entity.
	 */
	@Override
	public YFS_Inventory_Status_Tran readXML (YFCElement oElement)
	{
		cat.debug ("<<<<<-----In YFS_Inventory_Status_TranImpl.readXML----->>>>>");

		// Removing these children changes the caller's element, and it happens before
		// super.readXML so the parent read never sees them.
		YFCElement oInventoryStatusElem = oElement.getChildElement("InventoryStatus");
		if (oInventoryStatusElem != null)
		{
			oElement.removeChild(oInventoryStatusElem);
		}

		YFCElement oNewInventoryStatusElem = oElement.getChildElement("NewInventoryStatus");
		if (oNewInventoryStatusElem != null)
		{
			oElement.removeChild(oNewInventoryStatusElem);
		}

		YFS_Inventory_Status_Tran oOldEntity = super.readXML (oElement);

		doCommonValidations(oOldEntity);
		return oOldEntity;
	}
	private void doCommonValidations(YFS_Inventory_Status_Tran oOldEntity)
	{
		// An empty source status is accepted; only a non-empty one must resolve to an existing
		// inventory status.
		if (!YFCObject.isVoid(getInventory_Status()))
		{
			YFS_Inventory_Status oInvStatus = getInventoryStatus();
			if(oInvStatus == null)
			{
				YFCException ex = new YFCException("WMS00082");
				ex.setAttribute("InventoryStatus", getInventory_Status());
				throw ex;
			}
		}

		// Unlike the source status, the target status is mandatory, and when given it must also
		// resolve.
		if (YFCObject.isVoid(getNew_Inventory_Status()))
		{
			YFCException ex = new YFCException("WMS00063");
			ex.setAttribute("NewInventoryStatus", getNew_Inventory_Status());
			throw ex;
		}
		else
		{
			YFS_Inventory_Status oInvStatus = getNewInventoryStatus();
			if(oInvStatus == null) {
				YFCException ex = new YFCException("WMS00082");
				ex.setAttribute("NewInventoryStatus", getNew_Inventory_Status());
				throw ex;
			}
		}

	}
}
