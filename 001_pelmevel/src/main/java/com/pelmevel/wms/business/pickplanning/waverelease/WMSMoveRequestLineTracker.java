/*
 * Holds per-transaction replenishment planning state, stored as one instance per context in the
 * transaction cache. Move request lines are registered under an internal sequence number that is
 * written back onto their element, and later calls look them up by that number to read or change
 * the quantity, the slotting flags and the set of candidate shipment line keys. Separately, demand
 * from pick tasks and available quantity are tallied under a key built from location, item,
 * inventory organization, product class and unit of measure, so callers can ask how much demand a
 * line's target location still has. Upgrade units of measure are kept per item key, sorted by UOM
 * quantity.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class WMSMoveRequestLineTracker 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveRequestLineTracker.class);
	
	/**
	 * Maps each internal sequence string to its MoveRequestLineHolder. Only this map is
	 * synchronized; the other two are plain HashMaps.
	 */
	private Map trackerMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Outer key is the inventory key; each inner map holds one or more InventoryQuantitySummary
	 * objects. registerAvailableInventory keys the inner entries by an Integer id, while
	 * registerPickTaskInformation keys its first entry by the inventory key string.
	 */
	private Map inventoryQuantitySummaryMap = new HashMap();
	/**
	 * Maps an item, inventory organization, product class and UOM key to a TreeSet of upgrade UOM
	 * records ordered by UOM quantity.
	 */
	private Map upgradeUomListMap = new HashMap();
	private YFSContext env = null;
	private static final String INTERNAL_SEQUENCE = "InternalSequence";
	
	/**
	 * Returns the tracker already cached for this transaction, or builds one and sets its context
	 * on first use. The constructor is private, so this is the only way to obtain a tracker, and
	 * its context is set before any key is built.
	 */
	public static WMSMoveRequestLineTracker getInstance(YFSContext oEnv)
	{		
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		WMSMoveRequestLineTracker oTracker = (WMSMoveRequestLineTracker)cache.getTransactionSingleton(WMSMoveRequestLineTracker.class);
		if (oTracker == null)
		{
			oTracker = new WMSMoveRequestLineTracker();
			oTracker.init(oEnv);
		}
		cache.registerTransactionSingleton(oTracker.getClass(), oTracker);
		return oTracker;
	}
	
	private void init(YFSContext ctx)
	{
		env = ctx;
	}
	
	
	private WMSMoveRequestLineTracker()
	{
		
	}
	
    public void registerMoveRequestLine(boolean isDynamicSlotting, boolean isDedicatedSlotting, boolean isReplenishedToMax, YFCElement moveRequestLineElement) 
	{
		// Only elements without an InternalSequence are registered, so passing the same element
		// again creates no second holder and leaves its flags unchanged.
		String moveRequestLineNo = moveRequestLineElement.getAttribute(INTERNAL_SEQUENCE);
		if (YFCObject.isVoid(moveRequestLineNo) ==  true) {
			// The number is "1" followed by the current map size. For example, with 3 lines
			// already tracked the new line gets "13". The number is written back to the element so
			// that getMoveRequestLineNo can recover it.
			moveRequestLineNo = "1" + trackerMap.size();
			MoveRequestLineHolder holder = new MoveRequestLineHolder(moveRequestLineNo, isDynamicSlotting, isDedicatedSlotting, isReplenishedToMax, moveRequestLineElement);
			trackerMap.put(moveRequestLineNo, holder);
			moveRequestLineElement.setAttribute(INTERNAL_SEQUENCE, moveRequestLineNo);
		}
	}
	
	/**
	 * Available quantity is recorded once per id and key. The first call creates the summary and
	 * adds availQty; any later call with the same id and key adds nothing.
	 */
	public void registerAvailableInventory(int id, String locationId, String itemId, String entrpriseCode, String productClass, String uom, double availQty) 
	{
		String key = getInventoryKey(locationId, itemId, entrpriseCode, productClass, uom);
		Map innerMap = (Map) inventoryQuantitySummaryMap.get(key);
		if (innerMap == null) {
			innerMap = new HashMap();
			inventoryQuantitySummaryMap.put(key, innerMap);
		}		
		InventoryQuantitySummary qtySummary = (InventoryQuantitySummary)innerMap.get(Integer.valueOf(id));
		if (qtySummary == null) {
			qtySummary = new InventoryQuantitySummary();
			innerMap.put(Integer.valueOf(id), qtySummary);
			qtySummary.incrementAvailable(availQty);				
		}
	}
	
	
	/**
	 * Sums demand minus available over every summary under the target location's key. For example,
	 * demand 12 and available 5 give 7. Returns 0.0 when the line or the key is unknown.
	 */
	public double getDemandQtyFromForwardPickLocation(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder == null) 
			return 0.0;
		String key = getInventoryKey(holder.getTargetLocationId(), holder.getItemId(), holder.getEnterpriseCode(), holder.getProductClass(), holder.getUOM());
		Map innerMap = (Map) inventoryQuantitySummaryMap.get(key);
		if (innerMap == null) {
			return 0.0;
		}
		Collection<InventoryQuantitySummary> col = innerMap.values();
		double totalRemQty = 0.0;
		for ( InventoryQuantitySummary qtySummary : col ) {
			totalRemQty += qtySummary.getRemainingDemand();
		}
		return totalRemQty;
	}
	
	/**
	 * Lowers demand only on the first summary the inner map's iterator returns. When several
	 * summaries exist, HashMap order decides which one that is.
	 */
	public void consumeDemandFromForwardPickLocation(String moveRequestLineNo, double byQty)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder == null) 
			return;
		String key = getInventoryKey(holder.getTargetLocationId(), holder.getItemId(), holder.getEnterpriseCode(), holder.getProductClass(), holder.getUOM());
		Map innerMap = (Map) inventoryQuantitySummaryMap.get(key);
		if (innerMap == null) {
			return;
		}
		Collection col = innerMap.values();
		
		Iterator iterator = col.iterator();
		
		if (iterator.hasNext())
		{
			InventoryQuantitySummary qtySummary = (InventoryQuantitySummary) iterator.next();
			qtySummary.consumeDemand(byQty);
		}
	}
	
	
	public void registerPickTasks(List pickTaskList)
	{
		Iterator iter = pickTaskList.iterator();
		while (iter.hasNext()) {
			registerPickTaskInformation((YFS_Task)iter.next());
		}
	}
	
	public void registerPickTaskInformation(YFS_Task pickTask)
	{
		// Tasks without a source location add nothing to any tally.
		if(YFCObject.isVoid(pickTask.getSource_Location_Id()) == true) 
			return;
		
		String key = getInventoryKey(pickTask.getSource_Location_Id(), pickTask.getItem_Id(), pickTask.getEnterprise_Key(), pickTask.getProduct_Class(), pickTask.getUnit_Of_Measure());

		Map innerMap = (Map) inventoryQuantitySummaryMap.get(key);

		// The first task for a key creates the inner map with one summary, keyed by the inventory
		// key and holding the task quantity. Each later task adds its quantity to the first
		// summary the iterator yields.
		if (innerMap == null) {
			innerMap = new HashMap();
			InventoryQuantitySummary qtySummary = new InventoryQuantitySummary();
			innerMap.put(key, qtySummary);
			inventoryQuantitySummaryMap.put(key, innerMap);
			qtySummary.incrementDemand(pickTask.getQuantity());
			return;
		}

		Collection col = innerMap.values();
		
		Iterator iterator = col.iterator();
		
		double totalRemQty = 0.0;
		
		if (iterator.hasNext())
		{
			InventoryQuantitySummary qtySummary = (InventoryQuantitySummary) iterator.next();
			qtySummary.incrementDemand(pickTask.getQuantity());
		}
	}
	

	/**
	 * Parts are concatenated with no separator. The enterprise is replaced by its inventory
	 * organization code, so enterprises that share an inventory organization share the same
	 * tallies.
	 */
	private String getInventoryKey(String pickLocationId, String itemId, String epCode, String pc, String uom)
	{
		epCode = getInventoryOrgCode(epCode);
		StringBuffer key = new StringBuffer(pickLocationId).append(itemId).append(epCode).append(pc).append(uom);
		return key.toString();
	}
	
	/**
	 * Resolves the organization through the organization cache, using the context stored by init.
	 */
	private String getInventoryOrgCode(String enterpriseCode)
	{
		YFS_Organization org = YCPFactory.getCache(env).getOrganization(env, enterpriseCode);
		return org.getInventory_Organization_Code();
	}
	
	public YFCElement getMoveRequestLineElement(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			return holder.getMoveRequestLineElement();
		return null;
	}

	public double getMoveRequestLineQty(String moveRequestLineNo) 
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			return holder.getMoveRequestLineQty();
		return 0.0;
	}	
	
	public void incrementMoveRequestLineQty(String moveRequestLineNo, double byQty) 
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			holder.incrementMoveRequestLineQty(byQty);
	}

	
	public String getMoveRequestLineNo(YFCElement moveRequestLineElement) {
		 return moveRequestLineElement.getAttribute(INTERNAL_SEQUENCE);
	}
	
	
	/**
	 * Implemented as an increment by the negated amount, so a decrement larger than the current
	 * quantity leaves the quantity negative.
	 */
	public void decrementMoveRequestLineQty(String moveRequestLineNo, double byQty) 
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			holder.incrementMoveRequestLineQty(-byQty);
	}
	
	/**
	 * Stores only each line's shipment line key; because the holder keeps a set, adding the same
	 * line again changes nothing. Unknown numbers are ignored.
	 */
	public void addCandidateShipmentLines(String moveRequestLineNo, List shipmentLines) 
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null) {
            Iterator iter = shipmentLines.iterator();
            while (iter.hasNext()) 
			{
                YFS_Shipment_Line line = (YFS_Shipment_Line) iter.next();
                holder.addShipmentLine(line.getShipment_Line_Key());
            }
		}
	}
	
	public boolean isDynamicSlottingRequest(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			return holder.isDynamicSlotting();
		return false;
	}
	
	public boolean isDedicatedSlottingRequest(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			return holder.isDedicatedSlotting();
		return false;	
	}
	
	public boolean isSuggestedLPNRequest(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			return holder.isSuggestedLPNRequest();
		return false;
	}
	
	
	public void addCandidateShipmentLine(String moveRequestLineNo, YFS_Shipment_Line line)
	{
		List shipmentLines = new ArrayList();
		shipmentLines.add(line);
		addCandidateShipmentLines(moveRequestLineNo, shipmentLines);
	}
	
	
	/**
	 * Remove this ShipmentLine Key from all the possible move request Lines
	 * 
	 * @param shipmentLineKey	- Shipment Line Key
	 */
	public void removeShipmentLineFromAllMoveRequestLines(String shipmentLineKey) 
	{
		// Walks every tracked number; holders that do not contain the key are left as they are.
		Iterator iter = trackerMap.keySet().iterator();
		while (iter.hasNext()) 
		{
			String reqLineNo = (String) iter.next();
			removeShipmentLineFromMoveRequestLine(reqLineNo, shipmentLineKey);
		}
	}
	
	
	public void removeShipmentLineFromMoveRequestLine(String moveRequestLineNo, String shipmentLineKey)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder != null)
			holder.removeShipmentLine(shipmentLineKey);
	}
	
	
	/**
	 * Collects the numbers of all tracked lines whose candidate set holds this line's shipment
	 * line key, and returns an empty set when none match.
	 */
	public Set getAllPossibleMoveRequestLines(YFS_Shipment_Line line) 
	{
		Set requestLines = new HashSet();
		Iterator iter = trackerMap.keySet().iterator();
		while (iter.hasNext()) 
		{
			String reqLineNo = (String) iter.next();
			if (isShipmentLinePossibleCandidate(reqLineNo, line))
				requestLines.add(reqLineNo);
		}
		return requestLines;
	}
	
	public Set getAllMoveRequestLines()
	{
		// Orders numbers by holder quantity, largest first. Equal quantities return -1, never 0,
		// so lines with the same quantity are all kept. For example, quantities 5, 8 and 5 yield
		// the 8 line first. The order is fixed when each number is added, so later quantity
		// changes do not reorder the returned set.
		SortedSet requestLines = new TreeSet(new Comparator() {
            public int compare(Object o1, Object o2) 
            {
                String mrl1 = (String) o1;
                String mrl2 = (String) o2;
                MoveRequestLineHolder mrl1Holder = (MoveRequestLineHolder)trackerMap.get(mrl1);
                MoveRequestLineHolder mrl2Holder = (MoveRequestLineHolder)trackerMap.get(mrl2);
                if (mrl1Holder.getMoveRequestLineQty() >= mrl2Holder.getMoveRequestLineQty())
                    return -1;
                else if (mrl1Holder.getMoveRequestLineQty() < mrl2Holder.getMoveRequestLineQty())
                    return 1;
                return 0;
            }
        });
        Iterator iter = trackerMap.keySet().iterator();
		while (iter.hasNext()) 
		{
			String reqLineNo = (String) iter.next();
			requestLines.add(reqLineNo);
		}
		return requestLines;
	}
	
	/**
	 * Returns the holder's own set rather than a copy, so changes the caller makes alter the
	 * tracked candidates; an unknown number gives a new empty set.
	 */
	public Set getAllPossibleShipmentLines(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		Set shipmentLines  = new HashSet();
		if (holder != null)
			shipmentLines = holder.getShipmentLines();
		return shipmentLines;
	}
	
	public boolean isShipmentLinePossibleCandidate(String moveRequestLineNo, YFS_Shipment_Line line)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		if (holder == null)
		{
			return false;
		}
		return holder.containsShipmentLine(line);
	}
	
	public boolean isAdditionInventoryAttributeRequested(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		// An unknown number reports that extra attributes are requested.
		if (holder == null)
		{
			return true;
		}
		return holder.isAdditionInventoryAttrbuteRequested();
	}
	
	public boolean isReplenishedToMaxQuantity(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		// An unknown number reports replenish-to-max as true.
		if (holder == null)
		{
			return true;
		}
		return holder.isReplenishedToMaxQuantity();		
	}
	
	public void registerUpgradeUomInfo(String itemId, String epCode, String pc, String uom, YFS_Pla_Upgrade_Uom upgradeUom)
	{
		String key = getUpgradeUomKey(itemId, epCode, pc, uom);
		SortedSet s = (SortedSet)upgradeUomListMap.get(key);
		if(s == null)
		{
			// Ascending by UOM quantity. Because equal quantities compare as 0, a second record
			// with a quantity already present is not added. For example, adding quantities 12, 6,
			// 12 and 24 leaves 6, 12, 24.
			s = new TreeSet(new Comparator() {
			 	public int compare(Object o1, Object o2) 
           		{
			 		YFS_Pla_Upgrade_Uom i1 = (YFS_Pla_Upgrade_Uom) o1;
			 		YFS_Pla_Upgrade_Uom i2 = (YFS_Pla_Upgrade_Uom) o2;
			 		
			 		if(i1.getUomQuantity() == i2.getUomQuantity())
			 		{
			 			return 0;
			 		}
			 		else
			 		{
			 			if(i1.getUomQuantity() > i2.getUomQuantity())
			 			{
			 				return 1;
			 			}
			 			else
			 			{
			 				return -1;
			 			}
			 		}
           		}
        	});
		}
		s.add(upgradeUom);
		upgradeUomListMap.put(key, s);
	}
	
	/**
	 * When the key is present, returns the stored sorted set itself; otherwise it returns an empty
	 * HashSet, as it also does for an unknown number.
	 */
	public Set getUpgradeUomSet(String moveRequestLineNo)
	{
		MoveRequestLineHolder holder = (MoveRequestLineHolder)trackerMap.get(moveRequestLineNo);
		Set retVal = new HashSet();
		if(holder != null)
		{
			String key = getUpgradeUomKey(holder.getItemId(), holder.getEnterpriseCode(), holder.getProductClass(), holder.getUOM());
			if(upgradeUomListMap.containsKey(key))
			{
				retVal = (SortedSet)upgradeUomListMap.get(key);
			}
		}
		return retVal;
	}
	
	private String getUpgradeUomKey(String itemId, String epCode, String pc, String uom)
	{
		epCode = getInventoryOrgCode(epCode);
		StringBuffer key = new StringBuffer(itemId).append(epCode).append(pc).append(uom);
		return key.toString();
	}
	
	
	
	/**
	 * Demand grows with pick task quantities and shrinks through consumeDemand, while available
	 * grows only through registerAvailableInventory. The remaining demand goes negative when
	 * available exceeds demand.
	 */
	private class InventoryQuantitySummary
	{
		double demandQty = 0.0;
		double availableQty = 0.0;
		
		private double getRemainingDemand()
		{
			return demandQty - availableQty;
		}
		
		private void incrementDemand(double byQty)
		{
			demandQty += byQty;
		}
		
		private void incrementAvailable(double byQty)
		{
			availableQty += byQty;
		}
		
		private void consumeDemand(double byQty)
		{
			demandQty -= byQty;
		}
	}
	
	/**
	 * Per-line state. qtyToReplenish starts from the element's RequestQuantity and then changes
	 * only through incrementMoveRequestLineQty. Location, item, enterprise, UOM and product class
	 * are read from the element on every call, so later edits to those attributes change the keys
	 * used for lookups.
	 */
	private class MoveRequestLineHolder
	{
		Set shipmentLines = new HashSet();
		String moveRequestLine = "";
		double qtyToReplenish = 0.0;
		boolean isDynamicSlotting = false;
		boolean isDedicatedSlotting = false;
		boolean isReplenishedToMax = false;
		YFCElement moveRequestLineElement = null;

		private MoveRequestLineHolder(String moveRequestLine, boolean isDynamicSlotting, boolean isDedicatedSlotting, boolean isReplenishedToMax, YFCElement moveRequestLineElement)
		{
			this.moveRequestLine = moveRequestLine;
			// A missing RequestQuantity attribute sets the starting quantity to whatever
			// getDoubleAttribute returns for it.
			qtyToReplenish = moveRequestLineElement.getDoubleAttribute("RequestQuantity"); 
			this.isDynamicSlotting = isDynamicSlotting;
			this.isDedicatedSlotting = isDedicatedSlotting;
			this.isReplenishedToMax = isReplenishedToMax;
			this.moveRequestLineElement = moveRequestLineElement;
		}

		private YFCElement getMoveRequestLineElement()
		{
			return moveRequestLineElement;
		}
		
		private boolean isDynamicSlotting()
		{
			return isDynamicSlotting;
		}
		
		private boolean isDedicatedSlotting()
		{
			return isDedicatedSlotting;
		}

		private boolean isReplenishedToMaxQuantity()
		{
			return isReplenishedToMax;
		}
		
		private boolean isSuggestedLPNRequest()
		{
			// A request counts as suggested-LPN whenever the SuggestedLPNNo attribute is non-void.
			return !YFCObject.isVoid(moveRequestLineElement.getAttribute("SuggestedLPNNo"));
		}
		
		private void incrementMoveRequestLineQty(double byQty)
		{
			qtyToReplenish += byQty;
		}
		
		private double getMoveRequestLineQty()
		{
			return qtyToReplenish;
		}
		
		private void addShipmentLine(String shipmentLineKey)
		{
			shipmentLines.add(shipmentLineKey);
		}
		
		private void removeShipmentLine(String shipmentLineKey)
		{
			shipmentLines.remove(shipmentLineKey);
		}
		
		private boolean containsShipmentLine(YFS_Shipment_Line line)
		{
			return shipmentLines.contains(line.getShipment_Line_Key());
		}
		
		private Set getShipmentLines()
		{
			return shipmentLines;
		}

		private String getTargetLocationId()
		{
			return moveRequestLineElement.getAttribute("TargetLocationId");		
		}
		private String getItemId()
		{
			return moveRequestLineElement.getAttribute("ItemId");
		}
		
		private String getEnterpriseCode()
		{
			return moveRequestLineElement.getAttribute("EnterpriseCode");
		}
			
		private String getUOM()
		{
			return moveRequestLineElement.getAttribute("UnitOfMeasure");
		}
		
		private String getProductClass()
		{
			return moveRequestLineElement.getAttribute("ProductClass"); 
		}

		// True when the line asks for serial, tag, segment, tag detail or a different owner enterprise
		private boolean isAdditionInventoryAttrbuteRequested()
		{
			String serialNum = moveRequestLineElement.getAttribute("SerialNo");
			String tagNum = moveRequestLineElement.getAttribute("TagNumber");
			String segmentNum = moveRequestLineElement.getAttribute("Segment"); 
			// The MoveRequestLineTag child counts whenever it is present, even if it has no
			// attributes.
			boolean hasTagChild = moveRequestLineElement.getChildElement("MoveRequestLineTag")!=null;
																							
			boolean hasRequestingEnterprise = !YFCCommon.isVoid( moveRequestLineElement.getAttribute("OwnerEnterpriseCode") ) && !YFCCommon.equals(moveRequestLineElement.getAttribute("OwnerEnterpriseCode"),moveRequestLineElement.getAttribute("EnterpriseCode"));
			
			return !YFCObject.isVoid(serialNum) || !YFCObject.isVoid(tagNum) || !YFCObject.isVoid(segmentNum) || hasTagChild || hasRequestingEnterprise;
		}
		
	
		
	}
}
