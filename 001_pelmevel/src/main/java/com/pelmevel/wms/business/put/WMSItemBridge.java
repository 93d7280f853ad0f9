/*
 * Supplies putaway logic with item data through the WMSPutawayManager it wraps, taking the context
 * and the simulation flag from that manager on every call. It reads storage and capacity
 * classification codes, fetches item details with a default velocity code and resolves an
 * enterprise's catalog organization. Its main job is getPackageBreakup, which turns one inventory
 * record into a map from item-UOM package records to package counts. The record is either a
 * single-SKU quantity or a whole LPN. The map can be copied to a caller's map and appended to a
 * caller's list sorted by package quantity.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSItemBridge
{
	private WMSItemClassificationBridge _ItemBridge;
	private WMSPutawayManager _mgr;
	/**
	 * The classification bridge is created once here with the manager's context as it is at
	 * construction time.
	 */
	public WMSItemBridge(WMSPutawayManager mgr)
	{
		_mgr = mgr;
		_ItemBridge =
			new WMSItemClassificationBridge(getContext());
	}

	public WMSItemClassificationBridge getClassificationBridge()
	{
		return _ItemBridge;
	}

	public YFSContext getContext()
	{
		return _mgr.getContext();
	}

	public boolean simulatePutaway()
	{
		return _mgr.simulatePutaway();
	}

	/**
	 * The code name is built from the number, for example 2 gives "STORAGE2".
	 */
	public String getItemClassificationCode(
		WMSInventoryStruct oInventoryStruct,
		int iCodeNumber)
	{
		return _ItemBridge.getItemClassificationCode(
			oInventoryStruct,
			"STORAGE" + iCodeNumber);
	}

	public String getCapacityClassificationCode(WMSInventoryStruct oInventoryStruct)
	{
		return _ItemBridge.getItemClassificationCode(
			oInventoryStruct,
			"CAPACITY");
	}

	/**
	 * An item with a void velocity code gets "Z" set on the returned object itself.
	 */
	public YFS_Item getItem(WMSInventoryStruct oInventoryStruct)
	{

		YFS_Item oItem =
			WMSFactory.getInstance().getNodeItemDetails(getContext(),
                oInventoryStruct.sShipNode, oInventoryStruct.sInventoryOrgCode, oInventoryStruct.sItemId,
                oInventoryStruct.sUOM, "", "", true);
		if(YFCObject.isVoid(oItem.getVelocity_Code()))
		{
			oItem.setVelocity_Code("Z");
		}
		return oItem;

	}

	// TODO: Move this to some commom place
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSItemBridge.class);


	/**
	 * An unknown enterprise raises YCM0019 instead of returning null.
	 */
	public String getCatalogOrganizationCode(String sEnterpriseCode)
	{
		YFS_Organization oOrg =
			YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sEnterpriseCode);
		if(oOrg == null)
		{
			throw new YFCException("YCM0019");
		}
		return oOrg.getCatalog_Organization_Code();
	}

	/**
	 * Works on the net quantity dQuantity minus dPendOutQty. Either sInventoryItemKey or sLPN must
	 * be set, otherwise WMS00099 is thrown. A single-SKU record is first broken into packages by
	 * the UOM factory; an LPN whose breakup gives at most one package is then described as one
	 * package built from the LPN's own dimensions.
	 */
	public void getPackageBreakup(WMSInventoryStruct oInventoryStruct,
		List oConsiderPackages, List oIgnorePackages, Map outMap, List outList, String ptwyPalletAsSKU)
	{
	       Map map = new HashMap();
	    boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
	    boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
	    boolean isCase = YFCObject.equals(oInventoryStruct.sLPNType, "Case");
	    boolean isPallet = YFCObject.equals(oInventoryStruct.sLPNType, "Pallet");
	    cat.debug("getPackageBreakUp: "+oInventoryStruct.sLPN);
	    cat.debug("getPackageBreakUp: "+oInventoryStruct.sLPNType);
	    cat.debug("getPackageBreakUp: "+isLPN);
		int nonZeroEntries = 0;

		if (!isSingleSKU && !isLPN)
		{
			YFCException ex = new YFCException("WMS00099");
			ex.setAttribute("ItemKey", oInventoryStruct.sInventoryItemKey);
			ex.setAttribute("LPNNo", oInventoryStruct.sLPN);		
			throw ex;
		}

		if (isSingleSKU)
		{
	    	cat.debug("getPackageBreakUp: "+oInventoryStruct.sItemId+
	    			oInventoryStruct.sUOM+ oInventoryStruct.sProductClass+
	    			oInventoryStruct.sInventoryOrgCode);

			map = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(
                getContext(),
				oInventoryStruct.sItemId,
				oInventoryStruct.sUOM,
				oInventoryStruct.sProductClass,
				oInventoryStruct.sInventoryOrgCode,
				oInventoryStruct.sShipNode,
				oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty,
				oIgnorePackages,
				oConsiderPackages);
	        // Two counters: nonzeroentries counts package types with a positive count, while
	        // nonZeroEntries sums those counts. For example, {CASE:2, EACH:0} gives 1 and 2, so
	        // the next check passes; {CASE:1} gives 1 and 1, so it does not.
	        int nonzeroentries = 0;
	        cat.debug("Map Size " + map.size());
	        for(Iterator i = map.entrySet().iterator(); i.hasNext();)
	        {
	          Map.Entry entry = (Map.Entry)i.next();
	          int j = ((Number)entry.getValue()).intValue();
	          if(j > 0)
	          {
	            nonzeroentries++;
	            nonZeroEntries += j;              
	          }
	        }

	        // When an LPN would break into several packages, the breakup is discarded if the LPN
	        // is a case, a pallet not put away as an SKU, or has a recorded volume. The LPN is
	        // then treated below as one package.
	        if((nonzeroentries > 1 || nonZeroEntries > 1) && isLPN)
	        {
	          YFS_LPN_Hdr oLPN = null;
	          // In simulation a blank LPN record stands in for the cached one, so its volume and
	          // dimensions hold defaults.
	          if(!simulatePutaway())
	            oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oInventoryStruct.sLPN, false, false, true);
	          else
	            oLPN = YFS_LPN_Hdr.newInstance(getContext());
	          if(isCase || (isPallet && !ptwyPalletAsSKU.equals("Y")) || oLPN.getVolume() > 0.0D)
	          {
	            cat.debug("Clearing Map");
	            map.clear();
	            nonZeroEntries = 0;
	          }
	        }		
		}

		// Reached by an LPN without an SKU (sum 0) and by an SKU in an LPN whose breakup was
		// cleared or gave at most one package; it produces a single package record for the whole
		// LPN.
		if (isLPN && nonZeroEntries <= 1)
		{
	    	cat.debug("Inventory Org: "+oInventoryStruct.sInventoryOrgCode);
	    	cat.debug("LPN Type: "+oInventoryStruct.sLPNType);
	    	cat.debug("nonZeroEntries: "+nonZeroEntries);
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(), oInventoryStruct.sShipNode);
			// The ship node's locale supplies dimension and weight UOMs when the LPN has none.
			YFCLocale oLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
			YFS_LPN_Hdr oLPN = null;
			if(!simulatePutaway())
				oLPN = WMSFactory.getInstance().getCache(_mgr.getContext()).getLPN(getContext(), oInventoryStruct.sLPN, false, false, true);
			else
				oLPN = YFS_LPN_Hdr.newInstance(getContext());

            if(oLPN.getDimension_Uom() == null)
                oLPN.setDimension_Uom(oLocale.getDimensionUOM());

            if(oLPN.getWeight_Uom() == null)
                oLPN.setWeight_Uom(oLocale.getWeightUOM());
            
            YFS_Item_UOM oDim = YFS_Item_UOM.newInstance(getContext());
	        // When one package type remains, the first entry with a nonzero count is cloned and
	        // the clone is edited, not the map key; otherwise a fresh record takes the inventory
	        // UOM and the LPN's UOMs.
	        if(nonZeroEntries != 0)
	        { 
	        	//a single non-zero entry should exist here
	            for(Iterator i = map.entrySet().iterator(); i.hasNext();)
	            {
	                Map.Entry entry = (Map.Entry)i.next();
	                if(((Number)entry.getValue()).intValue() != 0)
	                {
	                    oDim = (YFS_Item_UOM)entry.getKey();
	                    oDim = (YFS_Item_UOM)oDim.clone();
	                    cat.debug("oDim.getUOM(): " + oDim.getUom());
	                    break;
	                }
	            }
	        } else
	        {
	        	//Set UOM for case and pallet
	            oDim.setUom(oInventoryStruct.sUOM);
	            oDim.setLength_Uom(oLPN.getDimension_Uom());
	            oDim.setWidth_Uom(oLPN.getDimension_Uom());
	            oDim.setHeight_Uom(oLPN.getDimension_Uom());
	            oDim.setWeight_Uom(oLPN.getWeight_Uom());
	        }
	        
	    	cat.debug(   
	    			oDim.getLength() + "|" +
	                oDim.getWidth() + "|" +
	                oDim.getHeight() + "|" +
	                oDim.getWeight());		

	        // Dimensions come from the LPN when it has a volume. Otherwise, when the package still
	        // lacks volume and this is not a simulation, each side takes the LPN's value if
	        // nonzero, else the derived content dimension. A positive LPN weight always overrides
	        // the weight.
	        if(oLPN.getVolume() > 0.0D)
	        {
	            oDim.setLength(oLPN.getLength());
	            oDim.setLength_Uom(oLPN.getDimension_Uom());
	            oDim.setWidth(oLPN.getWidth());
	            oDim.setWidth_Uom(oLPN.getDimension_Uom());
	            oDim.setHeight(oLPN.getHeight());
	            oDim.setHeight_Uom(oLPN.getDimension_Uom());
	        } else
	        if(oDim.getVolume() <= 0.0D && !simulatePutaway())
	        {
	            YCPDimension oDerivedContentDimension = oLPN.getContentDimension();
	            if(cat.isDebugEnabled())
	                cat.debug("Derived LPN content dimension: " + oDerivedContentDimension.getLength() + "|" + oDerivedContentDimension.getWidth() + "|" + oDerivedContentDimension.getHeight() + "|" + oDerivedContentDimension.getWeight());
	            oDim.setLength(oLPN.getLength() != 0.0D ? oLPN.getLength() : oDerivedContentDimension.getLength());
	            oDim.setLength_Uom(oLPN.getDimension_Uom());
	            oDim.setWidth(oLPN.getWidth() != 0.0D ? oLPN.getWidth() : oDerivedContentDimension.getWidth());
	            oDim.setWidth_Uom(oLPN.getDimension_Uom());
	            oDim.setHeight(oLPN.getHeight() != 0.0D ? oLPN.getHeight() : oDerivedContentDimension.getHeight());
	            oDim.setHeight_Uom(oLPN.getDimension_Uom());
	        }
	        if(oLPN.getWeight() > 0.0D)
	        {
	            oDim.setWeight(oLPN.getWeight());
	            oDim.setWeight_Uom(oLPN.getWeight_Uom());
	        }

	        // For a single SKU with a new package record, the item is looked up by enterprise
	        // code, or by the inventory org when that is void, and attached.
	        if (isSingleSKU)
	        {
	            if (oDim.isNewRecord())
	            {
	                String sEnterpriseCode = !YFCObject.isVoid(oInventoryStruct.sEnterpriseCode) ? oInventoryStruct.sEnterpriseCode : oInventoryStruct.sInventoryOrgCode;
	                YFS_Item oItemRecord = WMSFactory.getInstance().getNodeItemDetails(getContext(), oInventoryStruct.sShipNode, sEnterpriseCode, oInventoryStruct.sItemId, oInventoryStruct.sUOM, "", "");
	                if (!YFCObject.isVoid(oItemRecord))
					{
	                    if(cat.isDebugEnabled())
	                        cat.debug("oItemRecord from getNodeItemDetails : getItem_Id: " + oItemRecord.getItem_Id() + " getItem_Key: " + oItemRecord.getItem_Key());
	                    oDim.setItem(oItemRecord);
	                    oDim.setItem_Key(oItemRecord.getItem_Key());
					}
	            }
	            // A pallet with a case quantity uses that as the package quantity; otherwise the
	            // whole net quantity is one package's quantity before the manager counts packages.
	            if(isPallet && oLPN.getCase_Quantity() > 0.0D)
	                oDim.setQuantity(oLPN.getCase_Quantity());
	            else
	                oDim.setQuantity(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
	            int numPacks = _mgr.getNumPackages(oDim, oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
	            map.put(oDim, new Integer(numPacks));
	        } else
	        {
	            // A mixed LPN is always exactly one package holding the net quantity.
	            oDim.setQuantity(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
		    	cat.debug(   
		    			oDim.getLength() + "|" +
		                oDim.getWidth() + "|" +
		                oDim.getHeight() + "|" +
		                oDim.getWeight());		
	            map.put(oDim, new Integer(1));
	        }
	    	cat.debug(   
	    			oDim.getLength() + "|" +
	                oDim.getWidth() + "|" +
	                oDim.getHeight() + "|" +
	                oDim.getWeight());	        
		}

		if(outMap != null)
			outMap.putAll(map);

		// Entries are appended sorted, then leading entries with a count of zero or less are
		// removed up to the first positive one. For example, [PALLET:0, CASE:3, EACH:0] keeps CASE
		// and EACH.
		if(outList != null)
		{
			sortPackages(outList, map);
			int numEntrysGTZero = 0;
			Iterator i = outList.iterator();
	        while(i.hasNext() && numEntrysGTZero == 0)
	        {
	          Map.Entry entry = (Map.Entry)i.next();
	          if(((Number)entry.getValue()).intValue() > 0) {
	              numEntrysGTZero++;
	            }
	        if (numEntrysGTZero == 0)
                i.remove();
	        }

		}
	}

	/**
	 * Appends the map's entries and sorts the whole list, so it must be empty or hold only such
	 * entries. Sorting is by the key's quantity, largest first; Collections.sort is stable, so
	 * ties keep the map's iteration order.
	 */
	private void sortPackages (List oPackageBreakUpList, Map oPackageBreakUpMap) {
		oPackageBreakUpList.addAll(oPackageBreakUpMap.entrySet());
		Collections.sort (oPackageBreakUpList,
			new Comparator()
			{
				public int compare(Object o1, Object o2) {
					return compare((Map.Entry)o1, (Map.Entry)o2);
				}
				public int compare (Map.Entry e1, Map.Entry e2) {

					YFS_Item_UOM o1 = (YFS_Item_UOM)e1.getKey();
					YFS_Item_UOM o2 = (YFS_Item_UOM)e2.getKey();
					if (o1.getQuantity() < o2.getQuantity()) return 1;
					if (o1.getQuantity() > o2.getQuantity()) return -1;
					return 0;
				}
			}
		);
	}


}
