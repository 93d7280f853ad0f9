package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WMSLocationInventoryTree {
	// The idea behind this tree was to have the ability to traverse around inventory
	// vertically/horizontally/diagonally.
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocationInventoryTree.class);

	// The ordering of EnterpriseKey => TagNo is very important for the
	// reservation trees, and printing out TreeElements
	private static Map inventoryKeysMap = new HashMap();
	static {
		// A node at depth n is keyed by the task's value for entry n: depth 1 by the enterprise's
		// inventory organization, depth 2 by item, and so on to depth 9 by tag number. Depth 0 is
		// keyed by location id or LPN number, and the root sits at -1.
		inventoryKeysMap.put(new Integer(1), "EnterpriseKey");
		inventoryKeysMap.put(new Integer(2), "ItemId");
		inventoryKeysMap.put(new Integer(3), "UnitOfMeasure");
		inventoryKeysMap.put(new Integer(4), "ProductClass");
		inventoryKeysMap.put(new Integer(5), "InventoryStatus");
		inventoryKeysMap.put(new Integer(6), "ShipByDate");
		inventoryKeysMap.put(new Integer(7), "Segment");
		inventoryKeysMap.put(new Integer(8), "SegmentType");
		inventoryKeysMap.put(new Integer(9), "TagNumber");

	}

	/**
	 * 
	 * @param attrNum
	 * @return String
	 */
	private String getXMLAttribute(int attrNum) {
		// Returns null for any number outside 1 to 9.
		return (String) inventoryKeysMap.get(new Integer(attrNum));
	}

	/**
	 * The root has attribute number -1; only the private constructor gives deeper levels their
	 * number.
	 */
	public WMSLocationInventoryTree(Object key) {
		this(key, -1);
		if (cat.isDebugEnabled())
			cat.debug("Creating Location Inventory Tree for key: " + key);
	}

	private WMSLocationInventoryTree(Object key, int taskAttrNum) {
		if (cat.isDebugEnabled())
			cat.debug("Creating Location Inventory Tree for key: " + key);
		// Every node starts with all four quantities at zero.
		node = new WMSInventoryNodeObject(key, 0, 0, 0, 0);
		children = new HashMap();
		parentTree = null;

		taskAttributeNum = taskAttrNum;
	}

	private YFSContext _oEnv;

	/**
	 * Must set as soon as creating the tree object
	 * 
	 * @param ctx
	 */
	public void setContext(YFSContext ctx) {
		_oEnv = ctx;
	}

	private String _sNode;

	/**
	 * Must set as soon as creating the tree object
	 * 
	 * @param node
	 */
	public void setShipNode(String node) {
		_sNode = node;
	}

	/**
	 * Returns the shipnode
	 * @return
	 */
	private String getShipNode() {
		return _sNode;
	}

	/**
	 * Returns the context
	 * @return
	 */
	private YFSContext getContext() {
		return _oEnv;
	}

	/**
	 * Returns the wms transaction cache
	 * @return
	 */
	private WMSTransactionCache getCache() {
		return WMSFactory.getInstance().getCache(getContext());
	}

	// Map of LocationInventoryTree Objects
	private Map children;

	/**
	 * Returns the children list
	 * @return
	 */
	public Map getChildren() {
		return children;
	}

	/**
	 * Main function which updates the source and target inventory of the task
	 * 
	 * @param oTask
	 */
	public void updateInventory(YFS_Task oTask) {
		// Source runs first, then target. A task with both adds pend-out at one location and
		// pend-in at the other.
		updateSourceInventory(oTask);
		updateTargetInventory(oTask);
	}

	/**
	 * This function needs to be kept in line with the inventory attributes map oTask is passed
	 * in, so we have the ability to set node_key etc. 
	 * 
	 */
	public void propagateQuantityUpdates(YFS_Task oTask, String sLocationId, double pendInQty, double pendOutQty,
			double softAlloc, double availableQty) {
		// Upwards adds only to the ancestors. Downwards adds to this node and the path below it,
		// so every node on the path gets each amount exactly once.
		propagateUpwards(pendInQty, pendOutQty, softAlloc, availableQty);
		propagateDownwards(oTask, sLocationId, pendInQty, pendOutQty, softAlloc, availableQty);
	}
	
	/**
	 * 
	 * @param pendInQty
	 * @param pendOutQty
	 * @param softAlloc
	 * @param availableQty
	 */
	private void propagateUpwards(double pendInQty, double pendOutQty, double softAlloc, double availableQty) {
		WMSLocationInventoryTree parent = getParent();
		WMSInventoryNodeObject ob = null;
		while (parent != null) {
			ob = parent.getNode();
			ob.addPendIn(pendInQty);
			ob.addPendOut(pendOutQty);
			ob.addAvailable(availableQty);
			ob.addSoftAlloc(softAlloc);
			parent = parent.getParent();
		}
	}

	/**
	 * 
	 * @param oTask
	 * @param sLocationId
	 * @param pendInQty
	 * @param pendOutQty
	 * @param softAlloc
	 * @param availableQty
	 */
	private void propagateDownwards(YFS_Task oTask, String sLocationId, double pendInQty, double pendOutQty,
			double softAlloc, double availableQty) {
		int taskAttrNum = getTaskAttributeNum();
		String key = "";
		// A negative number means this is the root, whose children are keyed by location. Any
		// other node looks up the task's value for the next level.
		if (taskAttrNum < 0)
			key = sLocationId;
		else
			// Move into the tree structure to the next node
			key = (String)oTask.getAttrForXMLName(getXMLAttribute(taskAttrNum + 1));
		updateInventory(this, oTask, key, pendInQty, pendOutQty, softAlloc, availableQty);
	}

	/**
	 * 
	 * @param oTask
	 * @param sLocationId
	 * @return
	 */
	public WMSLocationInventoryTree getLastVisitedBranch(YFS_Task oTask, String sLocationId) {
		// The zero-quantity walk is not read-only. It creates any missing nodes on the path and
		// brings wildcard children up to their parent's totals.
		resetLastVisitedBranch();

		int taskAttrNum = getTaskAttributeNum();
		String key = "";
		if (taskAttrNum < 0)
			key = sLocationId;
		else
			key = (String)oTask.getAttrForXMLName(getXMLAttribute(taskAttrNum + 1));
		updateInventory(this, oTask, key, 0, 0, 0, 0);
		return getLastVisitedBranch();
	}
	
	/**
	 * 
	 * @param oTask
	 * @param sLocationId
	 * @return
	 */
	public double getAvailabeQty(YFS_Task oTask, String sLocationId) {
		resetLastVisitedBranch();

		// Get the lowest leaf available
		WMSLocationInventoryTree lvb = getLastVisitedBranch(oTask, sLocationId);
		double availableQty = lvb.getNode().getAvailable();
		cat.debug("Available quantity from tree leaf for taskId|ItemId "+oTask.getTask_Id()+"|" + oTask.getItem_Id() + " is "+availableQty);
			// Upwards only the available quantity is checked, to get the
			// genuine limit of all available
			WMSLocationInventoryTree parent = lvb.getParent();
			// The check starts at the leaf's parent. It stops at the first ancestor holding less
			// than the leaf.
			while (parent != null) {
				if (parent.getNode().getAvailable() < availableQty) {
					availableQty = parent.getNode().getAvailable();
					break;
				}
				parent = parent.getParent();
			}

		cat.debug("Available quantity after upward propagation for taskId|ItemId "+oTask.getTask_Id()+"|" + oTask.getItem_Id() + " is "+availableQty);
		
		return availableQty;
	}

	public double getSoftAlloc(YFS_Task oTask, String sLocationId) {
		double retVal = 0.0;

		resetLastVisitedBranch();
		// This is the same zero-quantity walk plus a zero add to every ancestor, and it serves
		// only to locate the leaf.
		propagateQuantityUpdates(oTask, sLocationId, 0, 0, 0, 0);
		WMSLocationInventoryTree lvb = getLastVisitedBranch();
		retVal = lvb.getNode().getSoftAlloc();
		return retVal;
	}

	/**
	 * 
	 * @param oTask
	 * @param sLocationId
	 * @param pendIn
	 * @return
	 */
	public double getPendQty(YFS_Task oTask, String sLocationId, boolean pendIn) {
		resetLastVisitedBranch();
		propagateQuantityUpdates(oTask, sLocationId, 0, 0, 0, 0);
		WMSLocationInventoryTree lvb = getLastVisitedBranch();
		double retVal = 0.0;
		if (lvb != null) {
			if (pendIn) {
				retVal = lvb.getNode().getPendIn();
			} else {
				retVal = lvb.getNode().getPendOut();
			}
		}
		cat.debug("Pend quantity from tree leaf for taskId|ItemId "+oTask.getTask_Id()+"|" + oTask.getItem_Id() + " is "+retVal);		
		return retVal;
	}
	
	/**
	 * Gets the total pending in volume for a target location Id. (only for case pick)
	 * 
	 * @param oLocation
	 * @return
	 */
	public double getPendInVolume(YFS_Location oLocation) {
		double volume = 0.0;
		Map map = getTranLocCapMap();
		// A location with no drops recorded yet reports 0.
		if (map.containsKey(oLocation.getLocation_Id())) {
			WMSInventoryNodeObject ob = (WMSInventoryNodeObject)map.get(oLocation.getLocation_Id());
			// The stored node keeps volume in its pend-in slot.
			volume = ob.getPendIn();
		}
		if (cat.isDebugEnabled())
			cat.debug("Memory PendInVol for location: "+oLocation.getLocation_Id()+" is: "+volume);
		return volume;
	}
	
	/**
	 * Gets the total pending in weight for a target location Id. (only for case pick)
	 * 
	 * @param oLocation
	 * @return
	 */	
	public double getPendInWeight(YFS_Location oLocation) {
		double weight = 0.0;
		Map map = getTranLocCapMap();
		if (map.containsKey(oLocation.getLocation_Id())) {
			WMSInventoryNodeObject ob = (WMSInventoryNodeObject)map.get(oLocation.getLocation_Id());
			// The stored node keeps weight in its pend-out slot; this is not a pend-out quantity.
			weight = ob.getPendOut();
		}
		if (cat.isDebugEnabled())
			cat.debug("Memory PendInWt for location: "+oLocation.getLocation_Id()+" is: "+weight);		
		return weight;
	}

	private void resetLastVisitedBranch() {
		setLastVisitedBranch(null);
	}

	/**
	 * 
	 * @param oTask
	 */
	private void updateSourceInventory(YFS_Task oTask) {
		// An LPN number takes priority as the key; the source location is used only when no LPN is
		// given.
		boolean isLPN = !YFCObject.isVoid(oTask.getSource_LPN_No()); 
		String key = isLPN ? oTask.getSource_LPN_No() : oTask.getSource_Location_Id();
		boolean isSKU = !YFCObject.isVoid(oTask.getItem_Id());
		
    // The pend quantity out of an LPN cannot be handled if item is empty
    // So this processing is deferred; this Set holds the LPNs which need to be handled
    if (isLPN && !isSKU) {
			// These tasks add nothing to the tree. Their LPN numbers collect in the set, with
			// duplicates collapsing, to be handled later.
			getLPNPendSet().add(oTask.getSource_LPN_No());
			return ;
    }
    
		if (YFCObject.isVoid(key))
			return;
		
		if (cat.isDebugEnabled())
			cat.debug("Updating Source Inventory for key: "+key);
		// The source side books the task quantity as pend-out; the target side books it as
		// pend-in.
		updateInventory(oTask, key, 0, oTask.getQuantity(), 0, 0);
		
	}
	
	/**
	 * 
	 * @param oTask
	 */
	private void updateTargetInventory(YFS_Task oTask) {
		if (YFCObject.isVoid(oTask.getTarget_Location_Id()))
			return;
		updateInventory(oTask, oTask.getTarget_Location_Id(), oTask.getQuantity(), 0, 0, 0);
		// This runs only for tasks with a target location, after their pend-in quantity is booked.
		updateTargetLocationCap(oTask);
	}
	
	/**
	 * To be used for case pick wherein a target location gets a number
	 *  of cases dropped thru'. to avoid over capacity using over-pick
	 *  we need to check against what is on-hand and in pend-in. so we
	 *  build this here.
	 *  
	 * @param oTask
	 */
	private void updateTargetLocationCap (YFS_Task oTask) {
		YFS_Location oLocation = getCache().getLocation(getContext(), "", oTask.getTarget_Location_Id(), getShipNode(), true, false, false);
		double volume = 0.0;
		double weight = 0.0;
		
		YCPDimension oDim = null;
		
		boolean isSKU = !YFCObject.isVoid(oTask.getItem_Id());
		if (isSKU) {
			// This is a transient record holding the task quantity, built only so the package
			// dimension for that quantity can be computed. It is not saved here.
			YFS_Location_Inventory oInventory = YFS_Location_Inventory.newInstance(getContext());
			oInventory.setNode_Key(oTask.getNode_Key());
			oInventory.setLocation_Id(oTask.getTarget_Location_Id());
			oInventory.setQuantity(oTask.getQuantity());
			YFS_Inventory_Item oInvItem = getInventoryItem(oTask);
			oInventory.setInventory_Item_Key(oInvItem.getInventory_Item_Key());
			oInventory.setInventory_Item(oInvItem);
			WMSInventoryTarget oInvTarget = new WMSInventoryTarget(getContext(), null, oLocation);
			oDim = (YCPDimension)oInvTarget.getPackageDimension(oInventory);
		} else {
			// A task with no item is handled as moving a whole LPN, looked up by its source LPN
			// number.
			YFS_LPN_Hdr oLPN = getCache().getLPN(getContext(), oTask.getSource_LPN_No(), true);
			// Use the LPN's own dimension if it has both volume and weight
			if (!(oLPN.getVolume() <= 0) && !(oLPN.getWeight() <= 0)) {
				oDim = oLPN;
			} else {
				// Otherwise use the dimension of its contents
				oDim = oLPN.getContentDimension();
			}
		}
		
		volume = oDim.getVolume();
		weight = oDim.getWeight();
		
		if (cat.isDebugEnabled())
			cat.debug("Updating target location: "+oLocation.getLocation_Id()+" with vol|wt:"+volume+"|"+weight);
			
		Map map = getTranLocCapMap();
		// The first drop into a location seeds its entry; later drops add their volume and weight.
		if (!map.containsKey(oLocation.getLocation_Id())) {
			map.put(oLocation.getLocation_Id(), new WMSInventoryNodeObject(oLocation.getLocation_Id(), volume, weight, 0, 0));
		} else {
			WMSInventoryNodeObject nb = (WMSInventoryNodeObject)map.get(oLocation.getLocation_Id());
			nb.addPendIn(volume);
			nb.addPendOut(weight);
		}
		return;
	}

	/**
	 * 	
	 * @param oTask
	 * @param key
	 * @param pendInQty
	 * @param pendOutQty
	 * @param softAlloc
	 * @param availableQty
	 */
	private void updateInventory(YFS_Task oTask, String key, double pendInQty, double pendOutQty, double softAlloc,
			double availableQty) {
		// If void, then basically this is the highest level and the task shud have updated its own
		// values to this tree
		if (YFCObject.isVoid(key))
			return;

		updateInventory(this, oTask, key, pendInQty, pendOutQty, softAlloc, availableQty);

	}

	private void updateInventory(WMSLocationInventoryTree oTree, YFS_Task oTask, Object key, double pendInQty,
			double pendOutQty, double softAlloc, double availableQty) {
		
		// At depth 0 the incoming key is the task's enterprise key. It is swapped for that
		// enterprise's inventory organization code, so enterprises sharing one inventory
		// organization share a branch.
		if (oTree.getTaskAttributeNum() == 0 && !YFCObject.isVoid(key)) {
			YFS_Organization org = YCPFactory.getCache(getContext()).getOrganization(getContext(), (String)key);
			key = org.getInventory_Organization_Code();
		}
		
		WMSInventoryNodeObject ob = oTree.getNode();
		Map childs = oTree.getChildren();

		// add the quantities to the current node
		ob.addPendIn(pendInQty);
		ob.addPendOut(pendOutQty);
		ob.addSoftAlloc(softAlloc);
		ob.addAvailable(availableQty);
		if (cat.isDebugEnabled())
			cat.debug("Identifier~AvailableQty~PendOutQty~PendInQty~SoftAlloc: " + ob.getKey() + "~" + ob.getAvailable() + "~"
					+ ob.getPendOut() + "~" + ob.getPendIn() + "~" + ob.getSoftAlloc());
		// This is set on the tree whose method started the walk, not on oTree, so after the
		// descent that tree's lastVisitedBranch is the deepest node reached.
		setLastVisitedBranch(oTree);
		// There is no attribute past depth 9 (TagNumber), so the walk ends at the tag node.
		int taskAttrNum = oTree.getTaskAttributeNum() + 1;
		if (taskAttrNum > inventoryKeysMap.size())
			return;

		boolean wildCardQty = false;
		// if this is a null key, we need to pick the total on hand at this level
		if (YFCObject.isVoid(key)) {
			// The wildcard key names the level. For example, a missing ProductClass gives
			// "4|ProductClass|4", so all tasks missing that value share one child.
			StringBuffer s = new StringBuffer();
			s.append(taskAttrNum).append("|").append(getXMLAttribute(taskAttrNum)).append("|").append(taskAttrNum);
			key = s.toString();
			wildCardQty = true;
		} else if (key instanceof YDate && (YDate.getNullDate().equals(key) || YDate.getHighDate().equals(key))) {
			wildCardQty = true;
		}

		WMSLocationInventoryTree oChildTree = (WMSLocationInventoryTree) childs.get(key);

		if (oChildTree == null) {
			if (cat.isDebugEnabled())
				cat.debug("Creating child for key:" + key);

			oChildTree = new WMSLocationInventoryTree(key, taskAttrNum);
			childs.put(key, oChildTree);
			oChildTree.parentTree = oTree;
			// Change the quantities if this is a wildcard qty
			if (wildCardQty) {
				// A new wildcard child starts at zero and takes the parent's full totals, which
				// already include this call's amounts. From here down, these replace the task's
				// own amounts.
				availableQty = ob.getAvailable();
				pendOutQty = ob.getPendOut();
				pendInQty = ob.getPendIn();
				softAlloc = ob.getSoftAlloc();
			}
		} else {
			// If child is in tree and this is wildcard, update
			if (wildCardQty) {
				// An existing wildcard child receives only the difference, so it ends up equal to
				// its parent's totals. Example: parent available is 10 after the add above and the
				// child holds 7, so 3 is passed down and the child reaches 10.
				availableQty = ob.getAvailable() - oChildTree.getNode().getAvailable();
				pendOutQty = ob.getPendOut() - oChildTree.getNode().getPendOut();
				pendInQty = ob.getPendIn() - oChildTree.getNode().getPendIn();
				softAlloc = ob.getSoftAlloc() - oChildTree.getNode().getSoftAlloc();
			}
		}
		
		// This fetches the key for the child's own children. At the tag level it is never read,
		// because the size check returns first.
		String xmlAttr = getXMLAttribute(taskAttrNum + 1);
		updateInventory(oChildTree, oTask, oTask.getAttrForXMLName(xmlAttr), pendInQty, pendOutQty, softAlloc,
				availableQty);

	}

	private WMSInventoryNodeObject node;
	private WMSLocationInventoryTree lastVisitedBranch;
	private WMSLocationInventoryTree parentTree;

	/**
	 * @param ob
	 */
	private void setLastVisitedBranch(WMSLocationInventoryTree ob) {
		lastVisitedBranch = ob;
	}

	/**
	 * @return WMSLocationInventoryTree
	 */
	private WMSLocationInventoryTree getLastVisitedBranch() {
		return lastVisitedBranch;
	}

	/**
	 * @return WMSLocationInventoryTree
	 */
	private WMSLocationInventoryTree getParent() {
		return parentTree;
	}

	/**
	 * Gets the node.
	 * 
	 * @return Returns a WMSInventoryNodeObject
	 */
	public WMSInventoryNodeObject getNode() {
		return node;
	}

	/**
	 * These methods overload rather than override Object.equals, so maps and sets still compare
	 * trees by identity. The second one compares the node to a String.
	 */
	public boolean equals(WMSLocationInventoryTree ob) {
		WMSInventoryNodeObject node = ob.getNode();
		return node.equals(getNode());
	}

	public boolean equals(String key1) {
		return getNode().equals(key1);
	}

	/**
	 * To get the inventory item object based on the wms transaction
	 * 
	 * @param oTask
	 * @return
	 */
	private YFS_Inventory_Item getInventoryItem(YFS_Task oTask) {
		YFCDocument inDoc = YFCDocument.createDocument("InventoryItem");
		YFCElement elem = inDoc.getDocumentElement();
		elem.setAttribute("ItemID", oTask.getItem_Id());
		elem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
		elem.setAttribute("ProductClass", oTask.getProduct_Class());
		elem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		return WMSInventoryBridge.getInventoryItem(getContext(), elem, true);
	}
  
  private Set oLPNPendSet;
  /**
   * The set is created on first use and kept for the tree's lifetime.
   */
  public Set getLPNPendSet() {
    if (oLPNPendSet == null) {
      oLPNPendSet = new HashSet();
    }
    return oLPNPendSet;
  }

  private Map oLocTranCapMap;
  private Map getTranLocCapMap() {
    if (oLocTranCapMap == null) {
      oLocTranCapMap = new HashMap();
    }
    return oLocTranCapMap;
  }
  
  /**
   * used to get the task attribute num value
   * @return
   */
  private int getTaskAttributeNum() {
  	return taskAttributeNum;
  }
  
  private int taskAttributeNum = -1;

	/**
	 * routine to hang of object onto the tree ...
	 * @param ob
	 */
	public void setHangOffObject(Object ob) {
		hangOffObject = ob;
	}
	
	/**
	 * RTN to get the hang of object for the tree ...
	 * @return
	 */
	public Object getHangOffObject() {
		return hangOffObject;
	}
	
	/**
	 * The tree never reads this object; it only holds it for callers.
	 */
	private Object hangOffObject = null;
	
	/**
	 * RTN to update the available volume and available weight of the given location
	 * 
	 * @param sLocationId
	 * @param volume
	 * @param weight
	 */
	public void updateCapacity(String sLocationId, double volume, double weight) {
		getLocationCapacity(sLocationId).updateCapacity(volume, weight);
	}
	
	/**
	 * RTN to get total volume capacity of the given location
	 * 
	 * @param sLocationId
	 * @return
	 */
	public double getTotalVolume(String sLocationId) {
		return getLocationCapacity(sLocationId).getTotalVolume();
	}
	
	public double getTotalWeight(String sLocationId) {
		return getLocationCapacity(sLocationId).getTotalWeight();
	}

	/**
	 * RTN to get the available volume of the given location
	 * NOTE: The available volume returned by this method can be either with or
	 * without effect of other units in the location after a move.this can be decided by the parameter
	 * considerPendIn
	 * 
	 * @param sLocationId
	 * @param considerPendIn
	 * @return
	 */
	public double getAvailableVolume(String sLocationId, boolean considerPendIn) {
		return getLocationCapacity(sLocationId).getAvailableVolume(considerPendIn);
	}
	
	/**
	 * RTN to get the available weight of the given location
	 * NOTE: The available weight returned by this method can be either with or
	 * without effect of other units in the location after a move.this can be decided by the parameter
	 * considerPendIn
	 * 
	 * @param sLocationId
	 * @param considerPendIn
	 * @return
	 */	
	public double getAvailableWeight(String sLocationId, boolean considerPendIn) {
		return getLocationCapacity(sLocationId).getAvailableWeight(considerPendIn);
	}

	/**
	 * Each location's capacity is loaded once, on first request. Later updates change that cached
	 * copy for the tree's lifetime.
	 */
	private LocationCapacity getLocationCapacity(String sLocationId) {
		if (locationCapacityMap == null) {
			locationCapacityMap = new HashMap();
		}
		LocationCapacity locnCap = (LocationCapacity)locationCapacityMap.get(sLocationId);
		if (locnCap == null) {
			locnCap = new LocationCapacity(sLocationId);
			locationCapacityMap.put(sLocationId, locnCap);
		}
		return locnCap;
	}

	private Map locationCapacityMap;
	
	private class LocationCapacity {
		private double totalVolume;
		private double totalWeight;
		private double availableVolume;
		private double availableWeight;
		private double availableVolumeIgnorePendIn;
		private double availableWeightIgnorePendIn;
		
		private LocationCapacity(String sLocationId) {
			// This uses the outer tree's context and ship node, so both must be set before the
			// first capacity call.
			YFS_Location location = WMSFactory.getInstance().getCache(getContext()).getLocation(getContext(), "", sLocationId, getShipNode(), true, false, false);
			YCPCapacity totalCapacity = location.getTotalCapacity();
			totalVolume = totalCapacity.getVolume();
			totalWeight = totalCapacity.getMax_Weight();
			YCPCapacity availableCapacity = location.getAvailableCapacity();
			availableVolume = availableCapacity.getVolume();
			availableWeight = availableCapacity.getMax_Weight();
			YCPCapacity currentCapacity = location.getCurrentCapacity();
			availableVolumeIgnorePendIn = currentCapacity.getVolume();
			availableWeightIgnorePendIn = currentCapacity.getMax_Weight();
		}

		/**
		 * RTN to update the available volume and available weight of the location
		 * 
		 * @param vol
		 * @param wt
		 */
		public void updateCapacity(double vol, double wt) {
			// The same amounts are added to both available figures and the totals are left
			// unchanged. A negative amount uses up space.
			availableVolume += vol;
			availableWeight += wt;
			availableVolumeIgnorePendIn += vol;
			availableWeightIgnorePendIn += wt;
		}		
		
		public double getTotalVolume() {
			return totalVolume;
		}

		public double getTotalWeight() {
			return totalWeight;
		}
		
		public double getAvailableVolume(boolean considerPendIn) {
			// Passing false returns the figure seeded from the location's current capacity rather
			// than its available capacity.
			return considerPendIn ? availableVolume : availableVolumeIgnorePendIn;
		}
		
		public double getAvailableWeight(boolean considerPendIn) {
			return considerPendIn ? availableWeight : availableWeightIgnorePendIn;
		}
	}	
	
	/**
	 * To print a message and the entire tree
	 * @param message
	 */ 
	public void print(String message) {
		if (!cat.isDebugEnabled())
			return ;
		
		StringBuffer printBuffer = new StringBuffer();
		print(this, printBuffer);
		cat.debug("\n"+message+"\n");
		cat.debug(printBuffer.toString());		
	}
	
	/**
	 * 
	 * @param tree
	 * @param printBuffer
	 */
	private void print(WMSLocationInventoryTree tree, StringBuffer printBuffer) {
    // Print out to the string buffer for each level by using string appenders
    // |--{<identifier_at_this_level>, <AvailableQty>,<PendOutQty>,<PendInQty>,<SoftAlloc>}
		WMSInventoryNodeObject node = tree.getNode();
		
		// Indentation equals depth: the root (-1) and location nodes (0) get no tabs, and a tag
		// node gets 9.
		int depth = tree.getTaskAttributeNum(); 
		for (int i = 0; i < depth; i++) {
			printBuffer.append("\t");
		}
		printBuffer.append("|-- {").append(node.getKey()).append(", ").append(node.getAvailable());
		printBuffer.append(", ").append(node.getPendOut()).append(", ").append(node.getPendIn());
		printBuffer.append(", ").append(node.getSoftAlloc()).append("}");
		
		Map children = tree.getChildren();
		if (children != null) {
			// Children are held in a HashMap, so siblings print in no fixed order.
			Iterator iter = children.keySet().iterator();
			while (iter.hasNext()) {
				printBuffer.append("\n");
				WMSLocationInventoryTree child = (WMSLocationInventoryTree)children.get(iter.next());
				print(child, printBuffer);
			}
		}
		
	}	
}
