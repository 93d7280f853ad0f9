package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes serials into an inventory target, either an LPN when lpnHdr is set or a location, and
 * marks them as at the node.
 */
public class WMSInventoryTarget implements WMSInventoryOperations{

	private YFS_LPN_Hdr lpnHdr;
	static private YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
	private YFSContext		context; 
	
    /**
     * Updates existing serial rows batch by batch and returns how many were updated. It also
     * shrinks serialMapForInsert, as described at the update step.
     */
    private double handleSerialUpdates(YFSContext env, YFCElement itemInv, YFCNodeList serialList,
			Map serialMapForInsert, YFS_Inventory_Item oInvItem, short operation) {

		int iTotalSerialsUpdated = 0;
        //List of query builders, one per batch of serials to update
        List whereInClauseList = getWhereInClauseForSerialList(env, serialList, oInvItem); 
        
        Iterator oIter = whereInClauseList.iterator();
        while(oIter.hasNext()){
        	PLTQueryBuilder builder = (PLTQueryBuilder)oIter.next();
        	List oSerialListForUpdate = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(env,builder, 1000);
        	// Swapping in the cached objects matters here. The update step applies the new values
        	// to these same instances, and the audits and events that follow read them.
        	oSerialListForUpdate = getCachedSerialList(oSerialListForUpdate);
        	if(oSerialListForUpdate.size()>0){
        		iTotalSerialsUpdated = iTotalSerialsUpdated + oSerialListForUpdate.size();
        		// This also removes the updated serials from serialMapForInsert. Entries still
        		// left afterwards were not found as off-node serials of this item.
        		executeUpdate(env, oInvItem, itemInv, oSerialListForUpdate, serialMapForInsert, builder);
        		// Runs after the update so each audit and event sees the serial with its new
        		// values.
        		writeAuditsAndRaiseEventForUpdatedSerialList(env, oSerialListForUpdate,itemInv, operation);
        		cat.debug("Serial Records Pending :" + serialMapForInsert.size());
        	}
        }
        // The count is an int, widened to the double return type.
        return iTotalSerialsUpdated;
	}

    
	/**
	 * Uses the context field rather than a passed-in context to reach the cache.
	 */
	private List getCachedSerialList(List updatedSerialList) {
		List serialList = new ArrayList();
		Iterator oIter = updatedSerialList.iterator();
		while(oIter.hasNext()){
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)oIter.next();
			//Use the serial object held in the cache
			oSerial = INVFactory.getCache(context).getGlobalSerialNum(context, oSerial.getGlobal_Serial_Key(), oSerial.getInventory_Item_Key(), oSerial.getSerial_No());
			serialList.add(oSerial);
		}
		return serialList;
	}


	private void writeAuditsAndRaiseEventForUpdatedSerialList(YFSContext env, List updatedSerialList, YFCElement itemInv, short operation) {
		Iterator oIter = updatedSerialList.iterator();
		while(oIter.hasNext()){
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)oIter.next();
			WMSInventoryAuditMgr.getInstance().audit(operation,oSerial, this, getAuditRefs(itemInv));
			raiseEventsForSerial(oSerial);
		}
	}


	private void executeUpdate(YFSContext env, 
			YFS_Inventory_Item oInvItem, YFCElement itemInv, 
			List serialListForUpdate, Map serialMapForInsert,
			PLTQueryBuilder builder) {
		StringBuffer sUpdate = getUpdateSetClause(env, oInvItem, itemInv, serialListForUpdate, serialMapForInsert);
		if(cat.isDebugEnabled()){
			cat.debug("FIRING UPDATE :" + sUpdate.toString());
		}
		YSCExecuteSqlUtil.executeUpdate(env,sUpdate.toString(), YFS_Global_Serial_NumDBHome.getInstance());
	}

	/**
	 * Builds one UPDATE for a batch of serials, assigning the same values to every row.
	 * serialDetail mirrors each assigned value in XML so the cached serial objects can be brought
	 * in line. The XML side uses "" where the SQL writes a single space.
	 */
	private StringBuffer getUpdateSetClause(YFSContext env, 
			YFS_Inventory_Item oInvItem, YFCElement itemInv, List serialListForUpdate, Map serialMapForInsert) {
		YFCDocument newSerialDoc  = YFCDocument.createDocument("SerialDetail");
		YFCElement serialDetail = newSerialDoc.getDocumentElement();
		
		StringBuffer sUpdate = new StringBuffer(" UPDATE ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode()).append(" SET ");

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
					.append(".")
					.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial1")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial2")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial3")).append(" = ").append("' ' , ");

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial4")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial5")).append(" = ").append("' ' , ");

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial6")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial7")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial8")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial9")).append(" = ").append("' ' , ");
		
		YFCElement eSerialList = itemInv.getChildElement("SerialList");
		
		// The parent serial key column is cleared only when every serial detail that carries
		// ParentSerialKey has it blank. The first non-blank one stops the scan and leaves the flag
		// false. If no detail has the attribute, the flag also stays false.
		boolean bIsParentSerialKeyBlank=false;
		Iterator serialDetailIter = eSerialList.getChildren();
		while (serialDetailIter.hasNext()) {
			YFCElement serialDet = (YFCElement)serialDetailIter.next();
			if (serialDet.getAttribute("ParentSerialKey") == null) continue;
			if (!YFCObject.equals(serialDet.getAttribute("ParentSerialKey"), " ")) {
				bIsParentSerialKeyBlank=false;
				break;
			}
			bIsParentSerialKeyBlank=true;
		}
							
		if (bIsParentSerialKeyBlank)
		{
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ParentSerialKey")).append(" = ").append("' ' , ");
		}

		serialDetail.setAttribute("SecondarySerial9", "");
		
		for (int i=1; i<10; i++)
		{
			String name = "SecondarySerial" + String.valueOf(i);
			serialDetail.setAttribute(name, "");
		}

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ShipNode")).append(" = ");
		sUpdate.append("'").append(this.getNodeKey()).append("' , ");
		serialDetail.setAttribute("ShipNode", this.getNodeKey());
		
		// A serial goes either into the LPN, with its location blanked, or to this target's
		// location, with the LPN columns blanked.
		if(lpnHdr != null){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNNo")).append(" = ");
			sUpdate.append("'").append(lpnHdr.getLPN_No()).append("' , ");
			serialDetail.setAttribute("LPNNo",lpnHdr.getLPN_No());
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNType")).append(" = ");
			sUpdate.append("'").append(lpnHdr.getLPN_Type()).append("' , ");
			serialDetail.setAttribute("LPNType",lpnHdr.getLPN_Type());
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LocationId")).append(" = ");
			sUpdate.append("' ' , ");
			serialDetail.setAttribute("LocationId","");

		} else {
			//Without an LPN the LPN columns are set to blank
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNNo")).append(" = ");
			sUpdate.append("' ' , ");
			serialDetail.setAttribute("LPNNo","");
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNType")).append(" = ");
			sUpdate.append("' ' , ");
			serialDetail.setAttribute("LPNType","");
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LocationId")).append(" = ");
			sUpdate.append("'").append(getLocationId()).append("' , ");
			serialDetail.setAttribute("LocationId",getLocationId());
		}
		
		if (!YFCObject.isVoid(itemInv.getAttribute("TagNumber"))) {
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("TagNumber")).append(" = ");
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("TagNumber"))).append("' , ");
			serialDetail.setAttribute("TagNumber", itemInv.getAttribute("TagNumber"));
		}
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("AtNode")).append(" = ");
		sUpdate.append("'").append("Y").append("' , ");
		serialDetail.setAttribute("AtNode", "Y");
		
		if(!YFCObject.isVoid(itemInv.getAttribute("InventoryStatus"))){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("InventoryStatus")).append(" = ");	       
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("InventoryStatus"))).append("' , ");
			serialDetail.setAttribute("InventoryStatus", itemInv.getAttribute("InventoryStatus"));
		}
		
		// Unlike TagNumber or InventoryStatus, a Segment or SegmentType that is present but empty
		// still overwrites the column, with a blank.
		if(itemInv.hasAttribute("SegmentType")){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SegmentType")).append(" = ");	       
			serialDetail.setAttribute("SegmentType", itemInv.getAttribute("SegmentType"));

			
			if(!YFCObject.isVoid(itemInv.getAttribute("SegmentType"))) {
				sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("SegmentType"))).append("' , ");
			} 
			else {
				sUpdate.append("' ' , ");
			}			
		}
		if(itemInv.hasAttribute("Segment")){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Segment")).append(" = ");	       
			serialDetail.setAttribute("Segment", itemInv.getAttribute("Segment"));
								
			if(!YFCObject.isVoid(itemInv.getAttribute("Segment"))) {
					sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("Segment"))).append("' , ");
			} 
			else {
					sUpdate.append("' ' , ");
			}
		}
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("FifoNo")).append(" = ");
		// Written unquoted, as the numeric value of FifoNo.
		sUpdate.append("" + itemInv.getIntAttribute("FifoNo")).append(" , ");
		serialDetail.setAttribute("FifoNo", itemInv.getAttribute("FifoNo"));
		
		if(!YFCObject.isVoid(itemInv.getAttribute("ReceiptHeaderKey"))){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ReceiptHeaderKey")).append(" = ");
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("ReceiptHeaderKey"))).append("' , ");
			serialDetail.setAttribute("ReceiptHeaderKey", itemInv.getAttribute("ReceiptHeaderKey"));
		}
		if(!YFCObject.isVoid(itemInv.getAttribute("CountryOfOrigin"))){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("CountryOfOrigin")).append(" = ");
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("CountryOfOrigin"))).append("' , ");
			serialDetail.setAttribute("CountryOfOrigin", itemInv.getAttribute("CountryOfOrigin"));
		}
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ShipByDate")).append(" = ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.formatTimestamp(itemInv.getDateAttribute("ShipByDate"))).append(" , ");
		serialDetail.setAttribute("ShipByDate", itemInv.getAttribute("ShipByDate"));

		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Modifyts")).append(" = ");
		// Modifyts is set only in SQL, from the database date, and is not mirrored into
		// serialDetail.
		sUpdate.append(YFS_Global_Serial_NumDBHome.formatTimestamp(env.getDBDate())).append(" , ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Modifyuserid")).append(" = ");
		sUpdate.append("'").append(env.getUserID()).append("' , ");
		serialDetail.setAttribute("Modifyuserid", env.getUserID());

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Modifyprogid")).append(" = ");
		// Modifyprogid must stay the last SET item, since it alone has no trailing comma and the
		// WHERE clause follows it directly.
		sUpdate.append("'").append(env.getProgID()).append("'");
		serialDetail.setAttribute("Modifyprogid", env.getProgID());
		
		sUpdate.append(getWhereClauseForUpdateQuery(env, oInvItem, serialListForUpdate, serialMapForInsert, serialDetail));
		
		return sUpdate;
	}


	/**
	 * Besides building the WHERE clause, this step changes state. Every matched serial is dropped
	 * from serialMapForInsert, gets the new values from serialDetail through readXML, has its
	 * prior state kept through putOldSerialIntoMap, and is put back into the inventory cache.
	 */
	private String getWhereClauseForUpdateQuery(YFSContext env, YFS_Inventory_Item oInvItem, List serialListForUpdate, Map serialMapForInsert, YFCElement serialDetail) {
		PLTQueryBuilder sUpdBuilder = new PLTQueryBuilder();
		sUpdBuilder.appendString(YFS_Global_Serial_NumDBHome.getInstance().getTableCode() + "." + YFS_Global_Serial_NumDBHome.getInstance().getColumnName("InventoryItemKey"), "=", oInvItem.getInventory_Item_Key());
		sUpdBuilder.appendAND();
		List<String> lSerialNo = new ArrayList<String>();
		Iterator iter = serialListForUpdate.iterator();
		while(iter.hasNext()){
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)iter.next();
			lSerialNo.add(oSerial.getSerial_No());
			serialMapForInsert.remove(oSerial.getSerial_No());
							   
	       YFS_Global_Serial_Num oldSerial = oSerial.readXML(serialDetail);
		   
		   putOldSerialIntoMap(oSerial, oldSerial);
	       
		   INVFactory.getCache(env).addGlobalSerialNumToCache(env, oSerial);
		}
		
		sUpdBuilder.appendStringForIN(YFS_Global_Serial_NumDBHome.getInstance().getTableCode() + "." + YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SerialNo"), lSerialNo.toArray(new String[lSerialNo.size()]));
		// The clause is appended to a plain SQL string that runs without bind values, so it has to
		// carry its values inline.
		sUpdBuilder.disablePreparedStatement();
		WMSInventoryTarget.cat.debug("getWhereClauseForUpdateQuery: Where Clause:" + sUpdBuilder.getWhereClause());
		return sUpdBuilder.getWhereClause();
	}

	
	private List getWhereInClauseForSerialList(YFSContext env, YFCNodeList serialList, YFS_Inventory_Item invItem) {
		List whereInClauseList = new ArrayList();
		addPLTQB_INForSerialToList(env,whereInClauseList, invItem, serialList, 0);
		return whereInClauseList; 
	}

	// Adds one query builder per batch of at most 1000 serials; the rest are handled recursively
	private void addPLTQB_INForSerialToList(YFSContext env,List whereInClauseList, YFS_Inventory_Item invItem,
			YFCNodeList serialList, int startIndex) {
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("INVENTORY_ITEM_KEY", "=", invItem.getInventory_Item_Key());
		sWhere.appendAND().appendOpenParenthesis();
		sWhere.appendString("AT_NODE","=","N");
		sWhere.appendOR();
		sWhere.appendString("AT_NODE", "=", " ").appendCloseParenthesis().appendAND().appendOpenParenthesis();
        // Oracle, among other databases, rejects an IN list of more than 1000 entries. The same
        // figure caps the rows read per batch in handleSerialUpdates.
        int inClauseLimit = 1000;
		int countThousand= inClauseLimit; 
		
		for(int index=startIndex;index<serialList.getLength();index++){
			if(countThousand == inClauseLimit){
				sWhere.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode()).append(".").append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SerialNo"));
				sWhere.append(" IN (");
			}
			YFCElement eSerialDetail = (YFCElement)serialList.item(index);
			sWhere.append(" '").append(YFCEntityDBHome.fixDBString(eSerialDetail.getAttribute("SerialNo"))).append("'");
			countThousand--;
			// A null next element marks the last serial. The IN list is then closed without a
			// trailing comma.
			YFCElement eNextSerialDetail = (YFCElement)serialList.item(index+1);
			if(countThousand > 0 && eNextSerialDetail!=null){
				sWhere.append(",");
			}else{
				sWhere.append(")");
			  if(eNextSerialDetail != null) {
				// The batch is full and more serials remain, so the rest go into new builders,
				// starting at the next index.
				if(countThousand == 0){
					addPLTQB_INForSerialToList(env,whereInClauseList, invItem, serialList, index+1);
					break;
				}
			  }
			  else {
				  break;
			  }
			}
			
		}
		sWhere.appendCloseParenthesis();
		whereInClauseList.add(sWhere);
	}
    
    /**
     * LinkedHashMap keeps the serials in input order. Every serial is put in the map, including
     * those later removed from the list, so the map and the list can differ.
     */
    private Map getSerialMapForInsert(YFSContext env, YFCElement serialList, YFCElement eItemInv) {
		Map serialMapForInsert = new LinkedHashMap();
		Iterator oIter = serialList.getChildren(); 
		while(oIter.hasNext()){
			YFCElement eSerialDetail = (YFCElement)oIter.next();
			//A serial number given twice is an error
			if(serialMapForInsert.get(eSerialDetail.getAttribute("SerialNo")) == null){
				serialMapForInsert.put(eSerialDetail.getAttribute("SerialNo"), eSerialDetail);
			}else{
				WMSGlobalSerialManager.throwErrorForSerial(env, null, eSerialDetail.getAttribute("SerialNo"), "WMS00016");
			}
			
			//Serials with a task, another segment or a parent serial are removed from the serial list
			if( ! ( YFCObject.isVoid(eSerialDetail.getAttribute("TaskId"))
					&& YFCObject.equals(eSerialDetail.getAttribute("Segment"), eItemInv.getAttribute("Segment"))
					&& YFCObject.equals(eSerialDetail.getAttribute("SegmentType"), eItemInv.getAttribute("SegmentType"))
					&& YFCObject.isVoid(eSerialDetail.getAttribute("ParentSerialKey")))
				) {
				serialList.removeChild(eSerialDetail);
			}
		}
		return serialMapForInsert;
	}
    
}
