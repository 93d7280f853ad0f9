/*
 * Assigns a FIFO number to an inventory record and writes it back in place. The struct overload
 * builds an Inventory XML element from the struct, passes it to the element overload, then copies
 * the resulting FifoNo back into the struct. The element overload keeps any positive FifoNo as it
 * is. Otherwise it looks up the node's item: items that are not FIFO tracked get 0. Tracked items
 * take their number from a configured getFifoNumber user exit, or else from the database date as
 * yyyyMM. A user exit failure surfaces as a YFCException with code WMS00069.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.japi.ue.WMSGetFifoNumberUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public class WMSFifoUtil {

    private static YFCLogCategory cat   = YFCLogCategory.instance(WMSFifoUtil.class);

    public static void setFifoNumber(YFSContext oEnv, WMSInventoryStruct oInvStruct)
    {

        YFCDocument oDoc = YFCDocument.createDocument("Inventory");
        YFCElement  element = oDoc.getDocumentElement();
        element.setAttribute("Node", oInvStruct.sShipNode);
        element.setAttribute("FifoNo", oInvStruct.lFifoNo);

        YFCElement  elemInvItem = oDoc.getDocumentElement().getChildElement("InventoryItem", true);

        // The enterprise code wins when present; if it is void, the inventory organization code is
        // used so the item lookup still has an organization to search.
        if (!YFCObject.isVoid(oInvStruct.sEnterpriseCode)) {
            elemInvItem.setAttribute("EnterpriseCode", oInvStruct.sEnterpriseCode);
        }
        else {
            elemInvItem.setAttribute("EnterpriseCode", oInvStruct.sInventoryOrgCode);
        }

        elemInvItem.setAttribute("ItemID", oInvStruct.sItemId);
        elemInvItem.setAttribute("UnitOfMeasure", oInvStruct.sUOM);
        // The element overload mutates the element in place, which is why FifoNo is read back from
        // the same element afterwards.
        WMSFifoUtil.setFifoNumber(oEnv, element);

        oInvStruct.lFifoNo = element.getAttribute("FifoNo");
    }
    
   


    public static void setFifoNumber(YFSContext oEnv, YFCElement element) {

         if ( cat.isDebugEnabled() ) {
             cat.debug("######### ELEMENT IS :" + element);
         }

        // The user exit is resolved by the child's InventoryOrganizationCode. When the
        // InventoryItem child is absent, eCode stays the empty string.
        YFCElement  inventoryItem = element.getChildElement("InventoryItem");
        String eCode = "";
        cat.debug("WMSGetFifoNumberUE: Inventory Item:"+ inventoryItem);
        if (!YFSObject.isNull(inventoryItem)){
        			eCode = inventoryItem.getAttribute("InventoryOrganizationCode");
        }

        cat.debug("WMSGetFifoNumberUE: Enterprise Code:"+ eCode);
        
        
        // A positive FifoNo counts as already assigned and is kept, so a record arriving with
        // FifoNo 5 returns here unchanged. Zero or negative values fall through and get a new
        // number.
        if ( element.getLongAttribute("FifoNo") > 0L) {
            return;
        }
        
        cat.debug("#########Is The Item Element null:" + (inventoryItem==null));
		YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails( oEnv,
				element.getAttribute("Node"),
				inventoryItem.getAttribute("EnterpriseCode"),
				inventoryItem.getAttribute("ItemID"),
				inventoryItem.getAttribute("UnitOfMeasure"),
				"",
				"");


        //Items that are not fifo tracked get a Fifo Number of 0
        if (oItem == null || !YFCUtils.equals(oItem.getIs_Fifo_Tracked(), "Y")) {
            element.setAttribute("FifoNo", 0L);

        } else {

            // Use the user exit if configured, otherwise the DB date (yyyyMM)
            WMSGetFifoNumberUE ue = null;
            try {

            		ue = ( WMSGetFifoNumberUE )  YFSUserExitHelper.getUserExit(oEnv, eCode, 
            				"wms.ue.getFifoNumber.class");

            		cat.debug("################## User Exit invoked??? :" + ( ue != null ) );
                    if (ue != null) {

                            // The user exit receives a copy of the element imported into a new
                            // standalone document. Its answer is read from the returned document,
                            // not from the caller's element.
                            YFCDocument uedoc = YFCDocument.createDocument();

                            YFCElement elem = uedoc.importNode(element, true);

                            uedoc.appendChild(elem);
                             if ( cat.isDebugEnabled() ) {
                                  cat.debug("uedoc Element: " + uedoc.getDocumentElement() ) ;
                             }
                            // The cast means any configured implementation must also be a
                            // WMSUserExitProxy, or a ClassCastException is thrown here.
                            WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
                            proxy.setDefaultErrorCode("WMS00069");

	                		Document ueout = ue.getFifoNumber(oEnv, uedoc.getDocument());
	                		
	                		YFCDocument docUE = YFCDocument.getDocumentFor(ueout);
	                		String s = docUE.getDocumentElement().getAttribute("FifoNo");
	                		
	                		element.setAttribute("FifoNo", s);
                    }
                    else {
                        YFCDate oDate = oEnv.getDBDate();
                        // Without a user exit, every tracked item numbered in the same database
                        // month gets the same six-digit year-month value.
                        element.setAttribute("FifoNo", oDate.getString("yyyyMM"));
                    }

             } catch (YFSUserExitException e) {
                   // The user exit exception is wrapped as the cause under the same WMS00069 code
                   // that was set as the proxy's default.
                   throw new YFCException(e,"WMS00069");
            }
        }

        cat.debug("Fifo Number Generated:" + element.getString());

    }

 
}
