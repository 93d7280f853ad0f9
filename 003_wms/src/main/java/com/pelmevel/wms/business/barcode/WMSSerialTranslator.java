/*
 * Translates a scanned serial number into item, inventory, tag, container and location context for
 * the current node. For pack initiation scans it also resolves the serial to its sorted shipment
 * and moves that shipment's serials from the sort location to the scanned location.
 * translateBarcode drives the whole flow: it loads the enterprise and node codes into instance
 * fields, checks whether the shipment context is inbound, fetches matching serials, filters them
 * and builds one Translation per serial through setTranslationInOutput and its fill helpers. Later
 * helpers read those instance fields, and setTranslationInOutput overwrites the enterprise code
 * with each item's inventory organization, so later move requests use that value. Platform APIs
 * are called through invokeAPI with output templates. A per-thread flag, set after the nested
 * shipment translation, makes the next translateBarcode call on that thread return null and clear
 * the flag.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Each instance keeps the enterprise and node codes of the call in progress in plain fields. A
 * value stays there until a later call or a translated item overwrites it.
 */
public class WMSSerialTranslator implements YCPBarcodeTranslator{
	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSSerialTranslator.class);
	/**
	 * Static, so one value is shared by every instance on the same thread. It holds "Y" from the
	 * moment translateBarCodeForShipmentNo returns until the next translateBarcode call on that
	 * thread removes it.
	 */
	private static final ThreadLocal<String> _isShipmentContextFound = new ThreadLocal<String>();
	/**
	 * Starts each call as the ContextualInfo EnterpriseCode, or "" when that element is absent. It
	 * is then replaced by the inventory organization of each translated item, and
	 * prepareMoveLocInv sends whatever value it holds last.
	 */
	private String _sEnterpriseCode = "";
	/**
	 * Taken from the OrganizationCode of the BarCodeTranslation child. It serves as ShipNode
	 * filter, location lookup node, pick sort node and move node throughout the class.
	 */
	private String _sNodeOrgCode = "";
	private boolean bIsSingleLineShipment=false;
	private boolean bLastIsShipment=false;
	private void setEnterpriseCode(String sEntCode) {
		_sEnterpriseCode = sEntCode;
	}

	private String getEnterpriseCode() {
		return _sEnterpriseCode;
	}

	private void setNodeOrganizationCode(String sNodeOrgCode) {
		_sNodeOrgCode = sNodeOrgCode;
	}

	private String getNodeOrganizationCode() {
		return _sNodeOrgCode;
	}
	
	/**
	 * Writes into the same field as the enterprise code. Once an item is translated, every later
	 * reader of getEnterpriseCode, including prepareMoveLocInv, sees that item's organization.
	 */
	private void setInvOrgForMovLocInv(String sInvOrg) {
		setEnterpriseCode(sInvOrg);
	}
	
	/**
	 * Returns null in three cases: BarCodeData is void, no serial matched and validation did not
	 * throw, or the per-thread flag was set. Otherwise it returns a BarCode document with a
	 * Translations element, or for PackInitiation the document returned by the nested shipment
	 * translation.
	 */
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {

		YFCDocument outDoc =  YFCDocument.createDocument("BarCode");

		YFCElement tranElem = inDoc.getDocumentElement();
		cat.debug("Translation Input:" + tranElem);

		String sBarCodeData = tranElem.getAttribute("BarCodeData");
		String sBarCodeType = tranElem.getAttribute("BarCodeType");
		// The early return happens before the codes are read, so the instance fields keep the
		// values from the previous call.
		if (YFCUtils.isVoid(sBarCodeData))
			return null;

		// Both codes must be set first, because isInboundShipment and callGetSerialListForBarCode
		// both read the node code.
		setEnterpriseCode(tranElem);
		setNodeOrganizationCode(tranElem);
		
		boolean bIsInboundShipment = isInboundShipment(oEnv, tranElem);

		// The serial list is fetched even when the per-thread flag is set. In that case the result
		// is discarded in the else branch below.
		YFCDocument serialDoc = callGetSerialListForBarCode(oEnv, tranElem,
				bIsInboundShipment);
		YFCElement serialListElem = serialDoc.getDocumentElement();
		cat.debug("The getSerialList output:" + serialListElem);
		YFCNodeList serialList = serialListElem.getElementsByTagName("Serial");

		/* When the nested shipment translation has set the "IsShipmentContextFound" flag,
		 * skip the serial translation and clear the flag.
		 */
		if(_isShipmentContextFound.get() == null){
			if ((serialList != null) && (serialList.getLength()>0)) {

				YFCElement outElem = outDoc.getDocumentElement();
				YFCElement oTranslations = outElem.createChild("Translations");
				// For inbound context, serials at another node are dropped. For any other context,
				// all fetched serials are kept.
				List newList = getUpdatedSerialList(serialList, bIsInboundShipment);
				// Counts the filtered serials, not the Translation elements.
				// setTranslationInOutput skips a serial whose inventory item is not found, so with
				// 2 serials and 1 missing item the count is 2 but only 1 Translation is written.
				oTranslations.setAttribute("TotalNumberOfRecords", newList.size());
				
				// Tag data from the shipment is added only when exactly one serial survives
				// filtering.
				if(newList.size() == 1){
					String sShipKey = "";
					YFCElement TempSerialElem = (YFCElement) newList.get(0);
					YFCElement eShipContxElem = tranElem.getChildElement("ShipmentContextualInfo");
					if(eShipContxElem != null)
						sShipKey = eShipContxElem.getAttribute("ShipmentKey");
					
					// The extra query runs only when the serial has no TagDetail and the context
					// carries a ShipmentKey. Supplying a ShipmentNumber alone does not trigger it.
					if(TempSerialElem != null && 
							TempSerialElem.getChildElement("TagDetail") == null &&
							!YFCUtils.isVoid(sShipKey))
						updateSerialListWithShipTagIfInvTagInfoIsMissing(oEnv,sShipKey,TempSerialElem);
				}
				
				// Order matters here: each call can overwrite the enterprise code field, so the
				// last serial with a non-void organization decides the value used by later moves.
				Iterator oIter = newList.iterator();
				while(oIter.hasNext()){
					YFCElement serialElem = (YFCElement)oIter.next();
					setTranslationInOutput(oEnv, oTranslations, serialElem);
				}
				// Pack initiation runs after the translations are built. Its pruning therefore
				// changes only the DOM, not the Translations already written.
				if(YFCObject.equals(sBarCodeType, "PackInitiation")){
					YFCElement serialElem = null;
					// Walks the unfiltered serialList and detaches every serial whose AtNode is
					// "N". Decrementing i keeps the index on the element that moves into position
					// i when the list shrinks after a removal.
					for(int i=0; i<serialList.getLength();i++  ){
						serialElem = (YFCElement) serialList.item(i);
						String isSerialAtNode = serialElem.getAttribute("AtNode");
						if(isSerialAtNode.equals("N")){
							serialElem.getParentNode().removeChild(serialElem);
							i--;
						}
					}
					// If every serial was not at node, nothing remains at index 0 and the scan
					// fails with WMS00085.
					serialElem = (YFCElement) serialList.item(0);
					if(serialElem == null){
						YFCException ex = new YFCException("WMS00085");
						ex.setAttribute("SerialNo", tranElem.getAttribute("BarCodeData"));
						throw ex;
					}
					String serialNo = serialElem.getAttribute("SerialNo");
					String _sortedShipmentKey;
					String _sortlocId;
					String tarLoc;
					// Looks up pick sort records by node and serial number. The pick sort lookup
					// runs before the location context is checked below.
					YFCDocument infoFromPickSortTable = getInfoFromPickSortTable(oEnv, serialNo, null);
					// Pack initiation needs a target location, read from LocationContextualInfo;
					// without it the scan fails with WMS00012.
					if(tranElem.getChildElement("LocationContextualInfo")
							== null || tranElem.getChildElement("LocationContextualInfo").getAttribute("LocationId")
							== null){
						YFCException ex = new YFCException("WMS00012");
						ex.setAttribute("SerialNo", tranElem.getAttribute("BarCodeData"));
						throw ex;
					}
					// A serial with no pick sort record also fails with WMS00085, the same code
					// used for a serial that is not at node.
					if(!infoFromPickSortTable.hasChildNodes() || infoFromPickSortTable.
								getDocumentElement().getChildElement("PickSortLocation") == null){
						YFCException ex = new YFCException("WMS00085");
						ex.setAttribute("SerialNo", tranElem.getAttribute("BarCodeData"));
						throw ex;
					}
					// When several pick sort records come back, only the first PickSortLocation
					// supplies the shipment key and the sort location.
					_sortedShipmentKey = infoFromPickSortTable.getDocumentElement().getChildElement("PickSortLocation").getAttribute("ShipmentKey");
					_sortlocId = infoFromPickSortTable.getDocumentElement().getChildElement("PickSortLocation").getAttribute("LocationId");
					
					tarLoc = tranElem.getChildElement("LocationContextualInfo").getAttribute("LocationId");
					// For a sorted shipment with two lines, combVal comes back as "SHIP1:2". It is
					// null when no sorted shipment matches the key.
					String combVal = getShipmentNoFromShipmentKey(oEnv,_sortedShipmentKey);
					getShipmentInfoFromPickSortTable(oEnv, _sortlocId);

					
					// A null result means no Shipment element with children was found for the
					// sorted key.
					if(combVal == null){
						YFCException ex = new YFCException("WMS00221");
						ex.setAttribute("SerialNo", tranElem.getAttribute("BarCodeData"));
						throw ex;
					}
					else{
						// Splitting "SHIP1:2" gives val[0] = "SHIP1", passed to the nested
						// translation, and val[1] = "2", the line count.
						String[] val = combVal.split(":");
						// The nested translation's output replaces the serial translations as the
						// return value, and the per-thread flag is set on the way back.
						outDoc = translateBarCodeForShipmentNo(oEnv,val[0],getNodeOrganizationCode());
						// Inventory moves only when the nested translation returned a document.
						// invokeAPI returns null when the API gave no output.
						if(outDoc!=null){
							if(YFCObject.equals(Integer.parseInt(val[1]),1L)){ //For Single line Shipment
							moveLocationInventoryFromSortLocation1(oEnv, _sortlocId, tarLoc, _sortedShipmentKey);
							}
							else
								moveLocationInventoryFromSortLocation1(oEnv, _sortlocId, tarLoc,_sortedShipmentKey);
						}
					}

				}
				// outDoc can be null here only on the pack initiation path.
				if(outDoc != null)
					cat.debug("Translation Output:" + outDoc.getDocumentElement());
				return outDoc;
			}
			
			// Reached only when getSerialList found no serial at all. An empty result is an error
			// only for a serial-tracked item on an outbound shipment.
			validateSerialThrowExceptionIfNecessary(oEnv,tranElem);
			return null;
		}
		else{
			// Clears the flag raised by translateBarCodeForShipmentNo. It is held per thread, so
			// the next translateBarcode call on the same thread consumes it.
			_isShipmentContextFound.remove();
			return null;
		}
	}
	
	/**
	 * Looks up the shipment's lines, then the tag serial rows for this serial number on those
	 * lines. It copies the first match into a new TagDetail element on serialElem, so
	 * fillTagDetails later picks it up as if it had come from inventory.
	 */
	private void updateSerialListWithShipTagIfInvTagInfoIsMissing(YFSContext oEnv,String sShipmentKey,YFCElement serialElem){
		
		List oShipmentLineList =  new ArrayList();
		List oShipmentTagSerialList =  new ArrayList();
		PLTQueryBuilder builder = updateSerialList1(new PLTQueryBuilder(),sShipmentKey);
		// Integer.MAX_VALUE removes any row limit, so every line of the shipment is loaded.
		YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, builder, oShipmentLineList,Integer.MAX_VALUE);
		
		// The second query is skipped when the shipment has no lines, so the IN list is never
		// built from an empty array.
		if(oShipmentLineList.size()>0){
			builder.clear();
			builder = updateSerialList2(new PLTQueryBuilder(),serialElem.getAttribute("SerialNo"),oShipmentLineList);
			YFS_Shipment_Tag_SerialDBHome.getInstance().listWithWhere(oEnv,builder,oShipmentTagSerialList,Integer.MAX_VALUE);			
			
		}

		if(oShipmentTagSerialList.size()>0){
			// If the serial appears on several lines, the first row returned wins.
			YFS_Shipment_Tag_Serial oShipTagSerial = (YFS_Shipment_Tag_Serial) oShipmentTagSerialList.get(0);
			YFCElement TagDetailElem = serialElem.createChild("TagDetail");
			TagDetailElem.setAttribute("BatchNo", oShipTagSerial.getBatch_No());
			TagDetailElem.setAttribute("LotAttribute1", oShipTagSerial.getLot_Attribute1());
			TagDetailElem.setAttribute("LotAttribute2", oShipTagSerial.getLot_Attribute2());
			TagDetailElem.setAttribute("LotAttribute3", oShipTagSerial.getLot_Attribute3());
			TagDetailElem.setAttribute("LotKeyReference", oShipTagSerial.getLot_Key_Reference());
			TagDetailElem.setAttribute("LotNumber", oShipTagSerial.getLot_Number());
			TagDetailElem.setAttribute("RevisionNo", oShipTagSerial.getRevision_No());				
			TagDetailElem.setAttribute("ManufacturingDate", oShipTagSerial.getLot_Manufacture_Date());
			TagDetailElem.setAttribute("TagNumber", oShipTagSerial.getTag_Number());

			// Each extended attribute name is read from the record under the name "Extn_" plus the
			// attribute name and written unprefixed under a TagDetail Extn child.
			Set attrNames = YFS_Shipment_Tag_Serial.getXMLExtendedAttributeNames();
			if ( attrNames != null )
			{
				YFCElement ExtnTagDetailElem = TagDetailElem.createChild("Extn");
				Iterator i = attrNames.iterator();
				while( i.hasNext())
				{
					String sName = (String) i.next();
					ExtnTagDetailElem.setAttribute(sName, (String) oShipTagSerial.getAttrForXMLName("Extn_" + sName));
				}
			}
		}
		
	}
	
	/**
	 * For serial S and lines L1 and L2, the builder reads SERIAL_NO = S AND SHIPMENT_LINE_KEY IN
	 * (L1, L2). It appends to the builder it is given and returns that builder.
	 */
	PLTQueryBuilder updateSerialList2(PLTQueryBuilder builder, String sSerialNo, List oShipmentLineList){
		builder.appendString("YFS_SHIPMENT_TAG_SERIAL.SERIAL_NO", "=", sSerialNo);
		
		ArrayList list = new ArrayList();
		for (Iterator itr = oShipmentLineList.iterator(); itr.hasNext(); ) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) itr.next();

			list.add(oShipmentLine.getShipment_Line_Key());
		}
		builder.appendAND().appendStringForIN("YFS_SHIPMENT_TAG_SERIAL.SHIPMENT_LINE_KEY", (String[]) (String[]) list.toArray(new String[list.size()]));
	
		return builder;
	}
	
	/**
	 * Adds the single condition that restricts shipment lines to one shipment key.
	 */
	PLTQueryBuilder updateSerialList1(PLTQueryBuilder builder, String sShipmentKey){
		 		
		builder.appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", "=", sShipmentKey);
		return builder;
	}
	
	/**
	 * Keeps the list order of getSerialList. Inbound context delegates each serial to
	 * isSerialRequiredForInbound, while every other context keeps all serials.
	 */
	private List getUpdatedSerialList(YFCNodeList serialList, boolean bIsInboundShipment) {
		
		List newList = new ArrayList();
		for(int i=0;i<serialList.getLength();i++){
			YFCElement serialElem = (YFCElement) serialList.item(i);
			if(bIsInboundShipment){
				if(isSerialRequiredForInbound(serialElem))
					newList.add(serialElem);
			}else
				newList.add(serialElem);
		}
		return newList;
	}

	/**
	 * With node N1, a serial at AtNode "N" is kept. A serial at AtNode "Y" with ShipNode N1 is
	 * kept. A serial at AtNode "Y" with ShipNode N2 is dropped.
	 */
	private boolean isSerialRequiredForInbound(YFCElement serialElem) {
		
		boolean bSerialRequiredForInbound = false;
		/**
		 * All the serial which are not at node should come.
		 * Serial At node and from any other node should not come
		 * Serial At node and from the current node should be returned.
		 */
		if(YFCObject.equals(serialElem.getAttribute("AtNode"), "N") ||
				(YFCObject.equals(serialElem.getAttribute("AtNode"), "Y") &&
						YFCObject.equals(serialElem.getAttribute("ShipNode"), getNodeOrganizationCode())))
			bSerialRequiredForInbound = true;
		cat.debug("bSerialRequiredForInbound :" + bSerialRequiredForInbound);
		return bSerialRequiredForInbound;
	}

	/**
	 * Builds a Serial query keyed by the scanned value and asks the global serial manager for
	 * matches.
	 */
	private YFCDocument callGetSerialListForBarCode(YFSContext oEnv,
			YFCElement tranElem, boolean bIsInboundShipment) {
		
		YFCDocument inDoc = YFCDocument.createDocument("Serial");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("SerialNo", tranElem.getAttribute("BarCodeData"));
		
		// Inbound lookups leave out ShipNode, so serials at other nodes are returned and filtered
		// afterwards by getUpdatedSerialList.
		if (!(bIsInboundShipment))
			inElem.setAttribute("ShipNode", getNodeOrganizationCode());
		
		YFCElement eItemConxElem = tranElem.getChildElement("ItemContextualInfo");
		
		// The InventoryItem child is always created, even when empty. OrganizationCode is added in
		// both branches whenever an enterprise code is known, and item fields are added only with
		// ItemContextualInfo.
		YFCElement invItemElem = inElem.createChild("InventoryItem");
		if(eItemConxElem != null){
			invItemElem.setAttribute("ItemID", eItemConxElem.getAttribute("ItemID"));
			invItemElem.setAttribute("UnitOfMeasure", eItemConxElem.getAttribute("InventoryUOM"));
			invItemElem.setAttribute("ProductClass", eItemConxElem.getAttribute("ProductClass"));

			if (!YFCObject.isVoid(getEnterpriseCode()))
				invItemElem.setAttribute("OrganizationCode", getEnterpriseCode());
		}
		else if (!YFCObject.isVoid(getEnterpriseCode()))
			invItemElem.setAttribute("OrganizationCode", getEnterpriseCode());
		
		cat.debug("Input to getSerialList:" + inElem);
		return INVFactory.getInstance().getGlobalSerialManager().getSerialList(oEnv, inDoc);
	}

	/**
	 * Throws YFS10190 only when both checks hold. In every other case the caller returns null for
	 * an unmatched serial.
	 */
	private void validateSerialThrowExceptionIfNecessary(YFSContext oEnv, YFCElement tranElem) {
		
		if(isItemSerialTracked(oEnv,tranElem) && isOutboundShipment(oEnv,tranElem)){
			YFCException ex = new YFCException("YFS10190");
			ex.setAttribute("SerialNo", tranElem.getAttribute("BarCodeData"));
			throw ex;
		}
	}

	/**
	 * Needs enterprise, item, UOM and node all non-void. If any is missing the item counts as not
	 * serial tracked and no exception can follow.
	 */
	private boolean isItemSerialTracked(YFSContext oEnv, YFCElement tranElem) {
		
		boolean bItemSerialTracked = false;
		
		YFCElement eItemConxElem = tranElem.getChildElement("ItemContextualInfo");
		if(eItemConxElem != null){
			
			String sEntCode = getEnterpriseCode();
			String sItemId = eItemConxElem.getAttribute("ItemID");
			String sUom = eItemConxElem.getAttribute("InventoryUOM");
			String sNode = getNodeOrganizationCode();
			if ((!(YFCObject.isVoid(sEntCode))) && (!(YFCObject.isVoid(sItemId)))
					&& (!(YFCObject.isVoid(sUom))) && (!(YFCObject.isVoid(sNode)))){
				
				// Reads the item as configured for the node. Item serial tracking is "Y" only when
				// the flag is exactly "Y".
				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(
						oEnv, sNode, sEntCode, sItemId, sUom, "", "");
				if (YFCObject.equals(oItem.getIs_Serial_Tracked(), "Y"))
					bItemSerialTracked = true;
			}
		}
		cat.debug("bItemSerialTracked:" + bItemSerialTracked);
		return bItemSerialTracked;
	}

	/**
	 * Mirrors isInboundShipment: the ShipmentKey is tried first; otherwise shipment number, seller
	 * and node must all be present. Transfer shipments are not counted as outbound.
	 */
	private boolean isOutboundShipment(YFSContext oEnv, YFCElement tranElem) {
		boolean bIsOutboundShipment = false;

		YFCElement eShipContxElem = tranElem.getChildElement("ShipmentContextualInfo");
		if(eShipContxElem != null){
			String sShipKey = eShipContxElem.getAttribute("ShipmentKey");
			if (!(YFCObject.isVoid(sShipKey))) {
				YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sShipKey);
				if ((oShip != null) && (oShip.isOutbound()) && (!(oShip.isTransfer())))
					bIsOutboundShipment = true;
			} else {
				String sShipNo = eShipContxElem.getAttribute("ShipmentNo");
				String sSellerOrgCode = eShipContxElem.getAttribute("SellerOrganizationCode");
				String sNode = getNodeOrganizationCode();
				
				if ((!(YFCObject.isVoid(sShipNo)))
						&& (!(YFCObject.isVoid(sSellerOrgCode)))
						&& (!(YFCObject.isVoid(sNode)))) {
					// The same where-clause builder used for inbound lookups matches on number,
					// node and seller. Without all three, the result stays false.
					PLTQueryBuilder builder = isInboundShipment(new PLTQueryBuilder(), sShipNo, sSellerOrgCode, sNode);
					YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv, builder);
					if ((oShip != null) && (oShip.isOutbound()) && (!(oShip.isTransfer())))
						bIsOutboundShipment = true;
				}
			}
		}
		cat.debug("bIsOutboundShipment:" + bIsOutboundShipment);
		return bIsOutboundShipment;
	}
	
	/**
	 * Returns false when no shipment context is present or no shipment matches. Serials are then
	 * looked up with the ShipNode filter.
	 */
	private boolean isInboundShipment(YFSContext oEnv, YFCElement tranElem) {
		
		boolean bIsInboundShipment = false;

		YFCElement eShipContxElem = tranElem.getChildElement("ShipmentContextualInfo");
		if(eShipContxElem != null){
			String sShipKey = eShipContxElem.getAttribute("ShipmentKey");
			if (!(YFCObject.isVoid(sShipKey))) {
				YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sShipKey);
				if ((oShip != null) && (oShip.isInbound()))
					bIsInboundShipment = true;
			} else {
				String sShipNo = eShipContxElem.getAttribute("ShipmentNo");
				String sSellerOrgCode = eShipContxElem.getAttribute("SellerOrganizationCode");
				String sNode = getNodeOrganizationCode();
				if ((!(YFCObject.isVoid(sShipNo)))
						&& (!(YFCObject.isVoid(sSellerOrgCode)))
						&& (!(YFCObject.isVoid(sNode)))) {
					PLTQueryBuilder builder = isInboundShipment(new PLTQueryBuilder(), sShipNo, sSellerOrgCode, sNode);
					YFS_Shipment oShip = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv, builder);
					if ((oShip != null) && (oShip.isInbound()))
						bIsInboundShipment = true;
				}
			}
		}
		cat.debug("bIsInboundShipment:" + bIsInboundShipment);
		return bIsInboundShipment;
	}
	
	/**
	 * Despite the name, this only builds the where clause on shipment number, ship node and seller
	 * organization. Both direction checks use it.
	 */
	PLTQueryBuilder isInboundShipment(PLTQueryBuilder builder, String sShipNo, String sSellerOrgCode, String sNode){
		
		builder.appendString("SHIPMENT_NO", "=", sShipNo);
		builder.appendAND().appendString("SHIPNODE_KEY", "=", sNode);
		builder.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", sSellerOrgCode);
		return builder;
	}

	/**
	 * Falls back to "" when ContextualInfo is absent, so a value left from an earlier call is
	 * cleared.
	 */
	private void setEnterpriseCode(YFCElement tranElem) {
		String sEnterpriseCode = "";
		YFCElement oContextualInfo = tranElem.getChildElement("ContextualInfo");
		if(oContextualInfo != null)
			sEnterpriseCode = oContextualInfo.getAttribute("EnterpriseCode", "");
		
		setEnterpriseCode(sEnterpriseCode);
	}

	/**
	 * Falls back to "" when BarCodeTranslation is absent. Later lookups then run with an empty
	 * node.
	 */
	private void setNodeOrganizationCode(YFCElement tranElem) {
		String sOrgCode = "";
		
		YFCElement eTranElem = tranElem.getChildElement("BarCodeTranslation");
		if(eTranElem != null)
			sOrgCode = eTranElem.getAttribute("OrganizationCode", "");
		
		setNodeOrganizationCode(sOrgCode);
	}

	/**
	 * Adds one Translation under transElem for the serial's inventory item, or nothing when the
	 * item key does not resolve.
	 */
	private void setTranslationInOutput(YFSContext oEnv, YFCElement transElem,
			YFCElement serialElem) {

		YFS_Inventory_Item oItemRecord = INVFactory.getInstance()
		.getAvailabilityManager().getInventoryItem(oEnv,
				serialElem.getAttribute("InventoryItemKey"));

		if (oItemRecord != null) {

			YFCElement oTranslation = transElem.createChild("Translation");

			YFCElement oContextualInfoElem = oTranslation.createChild("ContextualInfo");
			oContextualInfoElem.setAttribute("OrganizationCode",oItemRecord.getOrganization_Code());
			/*The inventory organization is also kept for the later location inventory move*/
			oContextualInfoElem.setAttribute("InventoryOrganizationCode",oItemRecord.getOrganization_Code());
			if(!YFCUtils.isVoid(oItemRecord.getOrganization_Code()))
				setInvOrgForMovLocInv(oItemRecord.getOrganization_Code());
			// After setInvOrgForMovLocInv ran, this is the item's organization when non-void;
			// otherwise it is the ContextualInfo enterprise code.
			if(!YFCUtils.isVoid(getEnterpriseCode()))
			oContextualInfoElem.setAttribute("EnterpriseCode", getEnterpriseCode());
			// Create Element : ItemContextualInfo
			YFCElement oItemContextualElem = oTranslation.createChild("ItemContextualInfo");
			oItemContextualElem.setAttribute("ItemID", oItemRecord.getItem_Id());
			oItemContextualElem.setAttribute("InventoryUOM", oItemRecord.getUom());
			oItemContextualElem.setAttribute("ProductClass", oItemRecord.getProduct_Class());
			// Each serial stands for exactly one unit.
			oItemContextualElem.setAttribute("Quantity","1");
			oItemContextualElem.setAttribute("InventoryItemKey",oItemRecord.getInventory_Item_Key());
			
			// Inventory, tag and serial data go under ItemContextualInfo. Container and location
			// data go directly under the Translation.
			fillInventoryInfo(oEnv,oItemRecord, serialElem,oItemContextualElem);
			
			fillLPNLocationInfo(oEnv, serialElem, oTranslation);
			if (cat.isDebugEnabled())
				cat.debug("SERIAL TRANSLATOR OUTPUT:" + transElem.toString());	
		}
	}
	/**
	 * Adds container context from the serial's case, pallet and LPN, and location context from the
	 * outermost LPN's location or the serial's own LocationId.
	 */
	private void fillLPNLocationInfo(YFSContext oEnv, YFCElement serialElem,
			YFCElement oTranslation) {
		YFCElement oContConxtInfoElem = null;
		String lpnNo = null;
		boolean bSerialAtNode = serialElem.getBooleanAttribute("AtNode");
		// When both CaseId and PalletId are set, two ContainerContextualInfo elements are created,
		// and the pallet becomes the LPN used for the location lookup.
		if(!YFCObject.isVoid(serialElem.getAttribute("CaseId"))){
			oContConxtInfoElem = oTranslation.createChild("ContainerContextualInfo");
			oContConxtInfoElem.setAttribute("CaseId", serialElem.getAttribute("CaseId"));
			lpnNo = oContConxtInfoElem.getAttribute("CaseId");
		}
		if(!YFCObject.isVoid(serialElem.getAttribute("PalletId"))){
			oContConxtInfoElem = oTranslation.createChild("ContainerContextualInfo");
			oContConxtInfoElem.setAttribute("PalletId", serialElem.getAttribute("PalletId"));
			lpnNo = oContConxtInfoElem.getAttribute("PalletId");
		}
		if(!YFCCommon.isVoid(lpnNo)){
			String sourceLoc = "";
			// The outermost LPN's location overwrites the serial's LocationId on serialElem
			// itself. The location context below therefore reflects where the outer container
			// sits.
			YFS_LPN_Hdr oLpnHdr = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, lpnNo, false, false, bSerialAtNode);
			if(!YFCObject.isVoid(oLpnHdr)){
				sourceLoc = oLpnHdr.getOuterMostLPN().getLPN_Location().getLocation_Id();
			}
			if(!YFCCommon.isVoid(sourceLoc)){
				serialElem.setAttribute("LocationId", sourceLoc);
			}
		}
		String sLocationId = serialElem.getAttribute("LocationId");
		if(!YFCObject.isVoid(sLocationId)){
			// The location is resolved at the current node, and LocationContextualInfo is written
			// only when it is found.
			YFS_Location oLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, null, sLocationId, 
					getNodeOrganizationCode(), bSerialAtNode, false, false);
			if (oLocation != null) {
				YFCElement oLocConxtInfoElem = oTranslation.createChild("LocationContextualInfo");
				oLocConxtInfoElem.setAttribute("LocationId", sLocationId);					
				oLocConxtInfoElem.setAttribute("LocationType", oLocation.getLocation_Type());
			}
		}
		// LPNNo and LPNType go onto the first existing ContainerContextualInfo, which is the case
		// element when there is one. A new element is created only if none exists.
		if(!YFCObject.isVoid(serialElem.getAttribute("LPNNo"))){
			if(!YFCCommon.isVoid(oTranslation.getChildElement("ContainerContextualInfo"))){
				oContConxtInfoElem = oTranslation.getChildElement("ContainerContextualInfo");
			}
			else{
				oContConxtInfoElem = oTranslation.createChild("ContainerContextualInfo");
			}
			oContConxtInfoElem.setAttribute("LPNNo", serialElem.getAttribute("LPNNo"));
			oContConxtInfoElem.setAttribute("LPNType", serialElem.getAttribute("LPNType"));
			WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, oContConxtInfoElem);
		}
	}

	/**
	 * Copies the serial's inventory attributes into a new Inventory element and adds the receipt
	 * number when the receipt is found. It then appends tag and serial detail.
	 */
	private void fillInventoryInfo(YFSContext oEnv,YFS_Inventory_Item oItemRecord, YFCElement serialElem,
			YFCElement oItemContextualElem) {
		
		//Create Element : Inventory
		YFCElement barInvElem = oItemContextualElem.createChild("Inventory");

		barInvElem.setAttribute("Segment", serialElem.getAttribute("Segment"));
		barInvElem.setAttribute("SegmentType", serialElem.getAttribute("SegmentType"));
		barInvElem.setAttribute("InventoryStatus", serialElem.getAttribute("InventoryStatus"));
		barInvElem.setAttribute("ShipByDate", serialElem.getAttribute("ShipByDate"));
		barInvElem.setAttribute("FifoNo", serialElem.getAttribute("FifoNo"));
		barInvElem.setAttribute("CountryOfOrigin", serialElem.getAttribute("CountryOfOrigin"));

		String sRcptHdrKey = serialElem.getAttribute("ReceiptHeaderKey");
		if (!YFCObject.isVoid(sRcptHdrKey)){
			barInvElem.setAttribute("ReceiptHeaderKey", sRcptHdrKey);
			// getChildElement with true creates the Receipt child when absent, so ReceiptNo is
			// written only once a header is found.
			YFS_Receipt_Header _oReceipt = OMPFactory.getInstance().getReceiptHeader(oEnv, sRcptHdrKey, null, null, null, false);
			if(_oReceipt != null)
				barInvElem.getChildElement("Receipt",true).setAttribute("ReceiptNo",_oReceipt.getReceipt_No());
		}
	
		fillTagDetails(oEnv, serialElem, barInvElem);

		fillSerialDetails(serialElem, barInvElem);

	}

	/**
	 * Strips audit and total attributes from the serial's own TagDetail before copying it. This
	 * changes serialElem in place.
	 */
	private void fillTagDetails(YFSContext oEnv, YFCElement serialElem, YFCElement barInvElem) {
		
		YFCElement serialTagElem = serialElem.getChildElement("TagDetail");
		if(serialTagElem != null){
			removeUnwantedAttributes(serialTagElem);
			serialTagElem.removeAttribute("TotalDemand");
			serialTagElem.removeAttribute("TotalOnhandSupply");
			serialTagElem.removeAttribute("TotalOtherSupply");
			barInvElem.importNode(serialTagElem);
		}
	}
	
	/**
	 * Copies the primary serial, nine secondary serials and AtNode flag into a SerialDetail under
	 * the Inventory element.
	 */
	private void fillSerialDetails(YFCElement serialElem,YFCElement barInvElem){
		
		YFCElement barSerialElem = barInvElem.createChild("SerialDetail");
		
		barSerialElem.setAttribute("SerialNo", serialElem.getAttribute("SerialNo"));
		barSerialElem.setAttribute("SecondarySerial1", serialElem.getAttribute("SecondarySerial1"));
		barSerialElem.setAttribute("SecondarySerial2", serialElem.getAttribute("SecondarySerial2"));
		barSerialElem.setAttribute("SecondarySerial3", serialElem.getAttribute("SecondarySerial3"));
		barSerialElem.setAttribute("SecondarySerial4", serialElem.getAttribute("SecondarySerial4"));
		barSerialElem.setAttribute("SecondarySerial5", serialElem.getAttribute("SecondarySerial5"));
		barSerialElem.setAttribute("SecondarySerial6", serialElem.getAttribute("SecondarySerial6"));
		barSerialElem.setAttribute("SecondarySerial7", serialElem.getAttribute("SecondarySerial7"));
		barSerialElem.setAttribute("SecondarySerial8", serialElem.getAttribute("SecondarySerial8"));
		barSerialElem.setAttribute("SecondarySerial9", serialElem.getAttribute("SecondarySerial9"));
		barSerialElem.setAttribute("AtNode", serialElem.getAttribute("AtNode"));
	}
	
	/**
	 * Removes the create, modify and lock audit attributes from the element in place. Attributes
	 * that are absent are left as they are.
	 */
	public static void removeUnwantedAttributes(YFCElement element) {
		element.removeAttribute("Createprogid");
		element.removeAttribute("Createts");
		element.removeAttribute("Createuserid");
		element.removeAttribute("Lockid");
		element.removeAttribute("Modifyprogid");
		element.removeAttribute("Modifyts");
		element.removeAttribute("Modifyuserid");
		element.removeAttribute(Integer.toString(-1));
	}
	
	/**
	 * Asks getShipmentList for the sorted shipment with this key. Returns its number and line
	 * count joined by ":", or null when no Shipment element with children comes back.
	 */
	public String getShipmentNoFromShipmentKey(YFSContext oEnv,String shipmentKey){
		YFCDocument inGetShipDetails = YFCDocument.createDocument("Shipment");
		inGetShipDetails.getDocumentElement().setAttribute("ShipmentKey", shipmentKey);
		inGetShipDetails.getDocumentElement().setAttribute("ShipmentSortedFlag", "Y");
		StringBuffer template = new StringBuffer();
		template.append("<Shipments>");
		template.append("<Shipment ShipmentNo=\"\" ShipmentSortedFlag=\"\">");
		template.append("<ShipmentLines>");
		template.append("<ShipmentLine ItemID=\"\" />");
		template.append("</ShipmentLines ></Shipment></Shipments>");
		YFCDocument templateDoc = YFCDocument.getDocumentFor(template.toString());
		
		// The template limits the output to shipment number, sorted flag and line item IDs.
		YFCDocument outDoc = invokeAPI( oEnv, "getShipmentList", inGetShipDetails, templateDoc);
		YFCElement shipmentEle = outDoc.getDocumentElement().getChildElement("Shipment");
		// A Shipment with no child nodes is treated like no match.
		if(shipmentEle!=null && shipmentEle.hasChildNodes()){
			int count=0;
	
			 @SuppressWarnings("unchecked")
				YFCNodeList<YFCNode> childNodes = shipmentEle.getChildElement("ShipmentLines").getChildNodes();
			   // Counts every child node under ShipmentLines. Two ShipmentLine elements give 2 and
			   // a result such as "SHIP1:2".
			   count = childNodes.getLength();
		if(count==1){
			bIsSingleLineShipment = true;
		}
			// Shipment number and line count, separated by ':'
			return shipmentEle.getAttribute("ShipmentNo")+":"+count;
		}
		return null;
		}
	
	/**
	 * Returns the getPickSortLocationList output filtered by the current node and the serial
	 * number. Only LocationId and ShipmentKey are requested for each record.
	 */
	public YFCDocument getInfoFromPickSortTable(YFSContext oEnv,String serialNo,String itemInventoryKey){
		YFCDocument getPickSortLocationOutput=null;
		YFCDocument getPickSortLocInput = YFCDocument.createDocument("PickSortLocation");
		getPickSortLocInput.getDocumentElement().setAttribute("Node", getNodeOrganizationCode());
		getPickSortLocInput.getDocumentElement().setAttribute("SerialNo", serialNo);
		StringBuffer template = new StringBuffer();
		template.append("<PickSortLocationList>");
		template.append("<PickSortLocation LocationId=\"\" ShipmentKey=\"\"/>");
		template.append("</PickSortLocationList>");
		YFCDocument templateDoc = YFCDocument.getDocumentFor(template.toString());
		getPickSortLocationOutput = invokeAPI( oEnv, "getPickSortLocationList", getPickSortLocInput, templateDoc);
		return getPickSortLocationOutput;
	}
	
	/**
	 * Runs a nested translateBarCode for the shipment number with the node as OrganizationCode.
	 * The per-thread flag is set only after that call returns, so it affects the next
	 * translateBarcode on the thread, not the nested one.
	 */
	public YFCDocument translateBarCodeForShipmentNo(YFSContext oEnv, String ShipmentNo,String node ){
		YFCDocument translateBarcodeInput = YFCDocument.createDocument("BarCode");
		YFCElement barCodeElem = translateBarcodeInput.getDocumentElement();
		barCodeElem.setAttribute("BarCodeData", ShipmentNo);
		barCodeElem.setAttribute("BarCodeType", "Shipment");
		YFCElement contextElem = barCodeElem.createChild("ContextualInfo");
		contextElem.setAttribute("OrganizationCode", node);
		YFCDocument translateBarCodeOutput = invokeAPI(oEnv, "translateBarCode", translateBarcodeInput, null);
		_isShipmentContextFound.set("Y");
		return translateBarCodeOutput;
	}
	
	/**
	 * Moves, from the sort location to the target, only those serials that the pick sort table
	 * assigns to the sorted shipment. Each pick sort record triggers its own node inventory query
	 * for that record's inventory item.
	 */
	public void moveLocationInventoryFromSortLocation1(YFSContext oEnv, String _sortlocId,String _tarLoc,String _sortedShipKey){
		YFCDocument outputGetPickSortInvList = invokApiGetPickSortInvList(oEnv,_sortedShipKey);
		if(outputGetPickSortInvList !=null){
			String totalNoRecs = outputGetPickSortInvList.getDocumentElement().getAttribute("TotalNumberOfRecords");
			// Integer.parseInt throws NumberFormatException if TotalNumberOfRecords is empty or
			// not numeric.
			if(Integer.parseInt(totalNoRecs)!= 0){
				 @SuppressWarnings("unchecked")
				YFCNodeList<YFCElement>	lPickSortList = outputGetPickSortInvList.getDocumentElement().getElementsByTagName("PickSortLocation");
				 Iterator<YFCElement> itr=	 lPickSortList.iterator();
				YFCElement picSortElem=null;
				String  itemInvKey = "";
				
				while(itr.hasNext()){
					picSortElem = (YFCElement)itr.next();
					itemInvKey = picSortElem.getAttribute("InventoryItemKey");
				// Limits the inventory query to this record's inventory item at the sort location.
				YFCDocument invokApiGetNodeInventoryOutput = invokApiGetNodeInventory(oEnv, _sortlocId, itemInvKey, true);
				if(Integer.parseInt(invokApiGetNodeInventoryOutput.getDocumentElement().getChildElement("LocationInventoryList").getAttribute("TotalNumberOfRecords"))!= 0){
					@SuppressWarnings("unchecked")
					YFCNodeList<YFCElement> serLisEle = invokApiGetNodeInventoryOutput.getDocumentElement().getElementsByTagName("SerialDetail");
					Iterator<YFCElement> serIt = serLisEle.iterator();
					// Serials at the sort location that do not belong to the sorted shipment
					ArrayList<YFCElement> _remSerlELeArray = new ArrayList<YFCElement>();
					while(serIt.hasNext()){
						YFCElement serEle = (YFCElement)serIt.next();
						@SuppressWarnings("unchecked")
						YFCNodeList<YFCElement> pickSortList = outputGetPickSortInvList.getDocumentElement().getElementsByTagName("PickSortLocation");
						Iterator<YFCElement> picIt = pickSortList.iterator();
						YFCElement picSortEle = null;
						boolean _isMatch = false;
						while(picIt.hasNext()){
							picSortEle =(YFCElement)picIt.next();
							// With shipment serials A and B and serials A and C at the location, C
							// finds no match and is pruned, leaving only A to move.
							if(picSortEle.getAttribute("SerialNo").equals(serEle.getAttribute("SerialNo"))){
								_isMatch = true;
							}
						}
						if(!_isMatch){
							_remSerlELeArray.add(serEle);
						}
					}
					// Pruning acts on every LocationInventory. The move reads the SerialDetail
					// elements that remain under each LocationInventory.
					for(int j = 0; j<_remSerlELeArray.size();j++)
					{
						YFCElement item = _remSerlELeArray.get(j);
						item.getParentNode().removeChild(item);
					}
					// The move runs only when at least one serial of the shipment is still
					// present.
					if(invokApiGetNodeInventoryOutput.getDocumentElement().getElementsByTagName("SerialDetail").getLength() > 0){
					invokApiMoveLocInventoryToPackStation(oEnv, invokApiGetNodeInventoryOutput, _tarLoc);
				}
			}
				}
			}
		}
}
		

	public YFCDocument invokApiGetItemDetails(YFSContext oEnv,String sortLoc){
		return null;
		
	}
	/**
	 * Lists every pick sort record of the shipment, returning serial number, inventory item key
	 * and the record total.
	 */
	public YFCDocument invokApiGetPickSortInvList(YFSContext oEnv,String _sortedShipKey){
		YFCDocument getPickSortLocationOutput=null;
		YFCDocument getPickSortLocInput = YFCDocument.createDocument("PickSortLocation");
		getPickSortLocInput.getDocumentElement().setAttribute("ShipmentKey", _sortedShipKey);
		cat.debug("Input being passed to getPickSortLocationList"+getPickSortLocInput.toString());
		StringBuffer template = new StringBuffer();
		template.append("<PickSortLocationList TotalNumberOfRecords=\"\">");
		template.append("<PickSortLocation SerialNo=\"\" InventoryItemKey=\"\"/>");
		template.append("</PickSortLocationList>");
		YFCDocument templateDoc = YFCDocument.getDocumentFor(template.toString());
		getPickSortLocationOutput = invokeAPI(oEnv, "getPickSortLocationList",getPickSortLocInput, templateDoc );
		return getPickSortLocationOutput;
	}
	/**
	 * Moves all inventory found at the location without any serial filtering, provided the
	 * location reports a non-zero record count.
	 */
	public void moveLocationInventoryFromSortLocation2(YFSContext oEnv, String sortLoc,String tarLoc){
		YFCDocument invokApi_getNodeInventoryOutput = invokApiGetNodeInventory(oEnv, sortLoc, null, false);
		if(invokApi_getNodeInventoryOutput!= null){
			String totalNoRecs = invokApi_getNodeInventoryOutput.getDocumentElement().getChildElement("LocationInventoryList").getAttribute("TotalNumberOfRecords");
			if(Integer.parseInt(totalNoRecs)!= 0){
				invokApiMoveLocInventoryToPackStation(oEnv, invokApi_getNodeInventoryOutput, tarLoc);
			}
		}
	}

 	/**
 	 * Queries inventory at a location on the current node, with serial details. When isSingleLine
 	 * is true, the query is narrowed to one InventoryItemKey.
 	 */
 	public YFCDocument invokApiGetNodeInventory(YFSContext oEnv,String sortLoc,String itemInvKey,boolean isSingleLine){
		YFCDocument inGetNodeInventory = YFCDocument.createDocument("NodeInventory");
		inGetNodeInventory.getDocumentElement().setAttribute("Node", getNodeOrganizationCode());
		inGetNodeInventory.getDocumentElement().setAttribute("LocationId", sortLoc);
		if(isSingleLine){
			YFCElement invEle = inGetNodeInventory.getDocumentElement().createChild("Inventory");
			inGetNodeInventory.getDocumentElement().appendChild(invEle);
			invEle.setAttribute("InventoryItemKey", itemInvKey);
		}
		StringBuffer template = new StringBuffer();
		template.append("<NodeInventory InventoryOrganizationCode=\"\">");
		template.append("<LocationInventoryList TotalNumberOfRecords=\"\">");
		template.append("<LocationInventory Quantity=\"\" ><InventoryItem UnitOfMeasure=\"\" ProductClass=\"\" ItemID=\"\"/>");
		template.append("<ItemInventoryDetailList TotalNumberOfRecords=\"\"><ItemInventoryDetail Quantity=\"\">");
		template.append("<SerialList><SerialDetail SerialNo=\"\"/></SerialList></ItemInventoryDetail></ItemInventoryDetailList></LocationInventory></LocationInventoryList></NodeInventory>");

		YFCDocument templateDoc = YFCDocument.getDocumentFor(template.toString());
		YFCDocument outGetNodeInv = invokeAPI( oEnv, "getNodeInventory", inGetNodeInventory, templateDoc);
		return outGetNodeInv;
	}
	
	/**
	 * Sets the output template on the environment for apiName, then calls the local API.
	 * Exceptions are printed and rethrown, so a failed call stops the translation.
	 */
	public YFCDocument invokeAPI(YFSContext oEnv,String apiName,YFCDocument inputXml,YFCDocument template){
		Document outDoc=null;
		try
		{
			if(template != null){
				oEnv.setApiTemplate(apiName, template.getDocument());
				cat.debug("API template to " + apiName + " " + template.toString());
				
			}

			cat.debug("API input to " + apiName + " " + inputXml.toString());
			YIFApi api =  YIFClientFactory.getInstance().getLocalApi();
			outDoc = api.invoke(oEnv,apiName,inputXml.getDocument());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new YFCException(e);
		}
		// A call that returns no document yields null rather than an empty document.
		if(outDoc != null){
			cat.debug("API output of " + apiName + " " + outDoc.toString());
			return YFCDocument.getDocumentFor(outDoc);
		}
		return null;
	}
	/**
	 * Sends one moveLocationInventory call per LocationInventory element. Each call carries the
	 * serials under that element and its item's ID, product class and UOM.
	 */
	public void invokApiMoveLocInventoryToPackStation(YFSContext oEnv,YFCDocument inXml,String _tarLoc){
		 @SuppressWarnings("unchecked")
			YFCNodeList<YFCElement> elementsByTagName = inXml.getElementsByTagName("LocationInventory");
			Iterator<YFCElement> it = elementsByTagName.iterator();
			String uom=null;
			String productClass = null;
			String itemId = null;
			while(it.hasNext()){
				YFCElement locInvElement = it.next();
				YFCElement invItemEle = locInvElement.getChildElement("InventoryItem");
				uom = invItemEle.getAttribute("UnitOfMeasure");
				productClass = invItemEle.getAttribute("ProductClass");
				itemId = invItemEle.getAttribute("ItemID");
				
				@SuppressWarnings("unchecked")
				YFCNodeList<YFCElement> serLisEle = locInvElement.getElementsByTagName("SerialDetail");
				Iterator<YFCElement> serIt = serLisEle.iterator();
				YFCDocument prepareMoveLocInvInp =prepareMoveLocInv(invItemEle,serIt,uom,productClass,itemId,_tarLoc);
				invokeAPI(oEnv, "moveLocationInventory", prepareMoveLocInvInp, null);
			}
	}
	/**
	 * Builds a MoveLocationInventory request from the Source inventory with the listed serials to
	 * the Destination location. Enterprise and node come from the instance fields.
	 */
	public YFCDocument prepareMoveLocInv(YFCElement invItemEle,Iterator<YFCElement> serIt,String uom,String productClass,String itemId,String _tarLoc){
		YFCDocument inMovLocInventory = YFCDocument.createDocument("MoveLocationInventory");
		
		YFCElement inMovLocInvELe = inMovLocInventory.getDocumentElement();
		// This field can hold the last translated item's inventory organization rather than the
		// scanned ContextualInfo enterprise.
		inMovLocInvELe.setAttribute("EnterpriseCode", getEnterpriseCode());
		inMovLocInvELe.setAttribute("Node", getNodeOrganizationCode());
		
		YFCElement sourceChild = inMovLocInvELe.createChild("Source");
		inMovLocInvELe.appendChild(sourceChild);
		
		YFCElement invChild = sourceChild.createChild("Inventory");
		sourceChild.appendChild(invChild);
		
		YFCElement invItemChild = invChild.createChild("InventoryItem");
		invChild.appendChild(invItemChild);
		
		invItemChild.setAttribute("ItemID", itemId);
		invItemChild.setAttribute("ProductClass", productClass);
		invItemChild.setAttribute("UnitOfMeasure", uom);
		YFCElement serListChild = invChild.createChild("SerialList");
		invChild.appendChild(serListChild);
			// Drains the iterator, so it cannot be reused after this call.
			while(serIt.hasNext()){
				YFCElement serDtlElement = serIt.next();
				YFCElement serDtl =serListChild.createChild("SerialDetail");
				serListChild.appendChild(serDtl);
				serDtl.setAttribute("SerialNo", serDtlElement.getAttribute("SerialNo"));
			}
		YFCElement destChild = inMovLocInvELe.createChild("Destination");
		inMovLocInvELe.appendChild(destChild);
		destChild.setAttribute("LocationId", _tarLoc);
		YFCElement auditChild = inMovLocInvELe.createChild("Audit");
		inMovLocInvELe.appendChild(auditChild);
		// Every move built here is audited with reason code OTHERS.
		auditChild.setAttribute("ReasonCode", "OTHERS");
		return inMovLocInventory;
	}
	/**
	 * Calls manageLocation to set the IsAvailableForSorting transactional attribute on a location
	 * at the current node.
	 */
	public void  updateTranLocationAttributeForSort(YFSContext oEnv,String sortLoc,String sIsAvailableForSorting){
		YFCDocument manageLocInput = YFCDocument.createDocument("Location");
		YFCElement locElem = manageLocInput.getDocumentElement();
		locElem.setAttribute("LocationId", sortLoc);
		locElem.setAttribute("Node", getNodeOrganizationCode());
		YFCElement tranLocAttrElem = locElem.createChild("TransactionalLocationAttributes");
		tranLocAttrElem.setAttribute("IsAvailableForSorting", sIsAvailableForSorting);
		invokeAPI(oEnv, "manageLocation", manageLocInput, null);
	}
	/* Returns "Y" when the sort location holds the pick sort records of a single shipment */
	    public String getShipmentInfoFromPickSortTable(YFSContext oEnv,String sLocationId){
		 
		 // For example, keys K1, K1 give one distinct key and "Y"; keys K1, K2, or no records,
		 // give "N".
		 String  isAvailableSortSorting="N";
		 Set<String> s=null;
		YFCDocument getPickSortLocationOutput=null;
		YFCDocument getPickSortLocInput = YFCDocument.createDocument("PickSortLocation");
		getPickSortLocInput.getDocumentElement().setAttribute("Node", getNodeOrganizationCode());
		getPickSortLocInput.getDocumentElement().setAttribute("LocationId", sLocationId);
		StringBuffer template = new StringBuffer();
		template.append("<PickSortLocationList>");
		template.append("<PickSortLocation LocationId=\"\" ShipmentKey=\"\"/>");
		template.append("</PickSortLocationList>");
		YFCDocument templateDoc = YFCDocument.getDocumentFor(template.toString());
		getPickSortLocationOutput = invokeAPI( oEnv, "getPickSortLocationList", getPickSortLocInput, templateDoc);
		// A void API result keeps the "N" answer.
		if(!YFCCommon.isVoid(getPickSortLocationOutput)){
			
			s = new HashSet<String>();
			 YFCNodeList<YFCElement> nodeList = getPickSortLocationOutput.getElementsByTagName("PickSortLocation");
			 // Duplicate shipment keys collapse in the set, so only the number of distinct keys
			 // decides the answer.
			 for(int i=0;i<nodeList.getLength();i++){
				 YFCElement elem= nodeList.item(i);
		    	 String sShipmentKey = elem.getAttribute("ShipmentKey");
		    	 s.add(sShipmentKey);
			 }
					 if(s.size()==1) {
						isAvailableSortSorting="Y";
						 bLastIsShipment = true;
					}
		 }
		 return isAvailableSortSorting;
		 }
}
