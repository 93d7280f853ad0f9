/*
 * Renders a location-inventory audit record as XML. It adjusts the template through the LPN type
 * helper, blanks a ShipByDate equal to the high date, and, when the template asks for
 * InventoryItem/Item, appends node-level item details. Finally it adjusts the output element.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_Location_Inventory_AuditImpl extends YFS_Location_Inventory_Audit {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Location_Inventory_AuditImpl.class);

	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String nodeName) {
		// The template is changed before super.getXML so the changes shape the generated output.
		WMSLPNTypeHelper.getInstance().massageTemplateElement(getDBContext(),
				template);
		if (template != null)
			cat.debug(template.getString());
		else
			cat.debug("Template is null!!");
		YFCElement retval = super.getXML(doc, template, nodeName);
		if (retval.hasAttribute("ShipByDate")) {
			YDate dShipByDate = retval.getYDateAttribute("ShipByDate");
			// A ShipByDate at the high date is written as an empty attribute.
			if (dShipByDate.equals(YDate.getHighDate())) {
				retval.setAttribute("ShipByDate", "");
			}
		}
		YFCElement tplInventoryItem = null;
		if (template != null)
			tplInventoryItem = template.getChildElement("InventoryItem");
		YFCElement outInventoryItem = retval.getChildElement("InventoryItem");
		if (null != tplInventoryItem && outInventoryItem != null) {
			YFCElement tplItem = tplInventoryItem.getChildElement("Item");
			YFS_Inventory_Item oInvItem = getInventory_Item();
			if (tplItem != null && oInvItem != null) {
				// Item details are looked up by node, organization, item id and unit of measure,
				// with two empty trailing arguments.
				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(
						(YFSContext) getDBContext(), getNode_Key(),
						oInvItem.getOrganization_Code(), oInvItem.getItem_Id(),
						oInvItem.getUom(), "", "");
				YFCElement item = oItem.getXML(doc, tplItem, tplItem
						.getNodeName());
				outInventoryItem.appendChild(item);
			}

		}
		WMSLPNTypeHelper.getInstance()
				.massageOutputElement(getDBContext(), retval);
		return retval;
	}
}
