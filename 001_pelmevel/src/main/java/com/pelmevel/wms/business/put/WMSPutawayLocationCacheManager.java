package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCLocale;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

/**
 * This is class mainly used for transaction level caching
 * related to putaway.
 * @pattern Singleton   
 */
public class WMSPutawayLocationCacheManager
{
	//Logger for this class
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayLocationCacheManager.class);
	
	/**
	 * Constructs the private class.
	 * @param ctx			The YFSContext object.
	 */
	private WMSPutawayLocationCacheManager(YFSContext ctx)
	{
		//Constructor is private so that instances of this class
		//cannot be created using 'new'.
	}
	
	/**
	 * Method to retrieve instance
	 * @param ctx
	 * @param sNode
	 * @param initialise
	 * @return
	 */
	public static WMSPutawayLocationCacheManager getInstance (YFSContext ctx, String sNode, boolean initialise)
	{
		// There is at most one instance per transaction cache, whatever the node, so a later call
		// with another node gets the instance bound to the first node.
		WMSTransactionCache oCache = WMSFactory.getInstance().getCache(ctx);
		WMSPutawayLocationCacheManager oCacheMgr = (WMSPutawayLocationCacheManager)oCache.getTransactionSingleton(WMSPutawayLocationCacheManager.class);
		
		// With initialise false and nothing registered yet, null is returned, so callers must
		// check for it.
		if (oCacheMgr == null)
		{
			if (initialise == true)
			{
				oCacheMgr = new WMSPutawayLocationCacheManager(ctx);
				// The instance is registered before initialise runs, so if initialise throws, an
				// instance without histogram or locale stays registered for the rest of the
				// transaction.
				oCache.registerTransactionSingleton(WMSPutawayLocationCacheManager.class, oCacheMgr);
				oCacheMgr.initialise(ctx, sNode);
				cat.debug("Putaway Location Manager cache instantiated for node: " + sNode);
			}
		}
		else
		{
			cat.debug("Putaway Location Manager was already intantiated for node: " + sNode);
		}
		return oCacheMgr;
	}

	private void initialise(YFSContext ctx, String sNode)
	{
		cat.debug("Initialising transaction level histogram for Node: " + sNode);
		
		// Only the query cache of this histogram is used by this class.
		oHistogram = new WMSPutawayHistogram();
		oHistogram.setHistogramDataUseable(false);
		oHistogram.setTemporaryObject(true);
		sShipNode = sNode;
		
		//Calculate Node Locale
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, sNode);
		// The node locale is used to convert each UOM's dimensions before volume and weight are
		// tracked.
		oNodeLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
	}
	
	/**
	 * Method to Access locally stored histogram defined at
	 * transaction level.
	 * @return
	 */
	private WMSPutawayHistogram getHistogram()
	{
		return oHistogram;
	}
	
	/**
	 * Getter Method for Ship Node.
	 * @return
	 */
	private String getShipNode()
	{
		return sShipNode;
	}
	
	/**
	 * Getter Method for Ship Node Locale object
	 * @return
	 */
	private YFCLocale getNodeLocale()
	{
		return oNodeLocale;
	}
	
	/**
	 * To be called by processors that require capacity based search in their implementations.
	 * This method will find the structure that is required to fit the inventory that
	 * is available and store capacity requirements across all enterprises into the 
	 * cache manager.
	 * @param ctx
	 * @param oInvItem
	 * @param putawayQty
	 */
	public void registerCapacityRequiredInformation(YFSContext ctx, YFS_Inventory_Item oInvItem, double putawayQty)
	{
    	// Keys are YFS_Item_UOM entries and values are package counts. The maximum below depends
    	// on the map's sorted order, because each entry is combined with the one before it.
    	SortedMap packageBreakUpMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(
    				               ctx, 
    				               oInvItem.getItem_Id(), 
    					           oInvItem.getUom(), 
    					           oInvItem.getProduct_Class(), 
    					           oInvItem.getOrganization_Code(), 
    					           getShipNode(), 
    					           putawayQty);
		
		YFS_Item_UOM oItemUOM = null;
		YFS_Item_UOM oPrevItemUOM = null;
		Number numPackages = null;
		YCPDimension oUnitDim = null;
		EnterpriseUOMCapacityTracker uomCapTracker = null;
		
		// For the first entry no conversion happens, so its maximum is just its own package count.
		double maxNumUnits = 0;
		String key = "";
		
		//Assumes that units break evenly into smaller units.
		Iterator iter = packageBreakUpMap.keySet().iterator();
		while (iter.hasNext())
		{
			oItemUOM = (YFS_Item_UOM)iter.next();
			numPackages = (Number)packageBreakUpMap.get(oItemUOM);
			
			//We are interested with largest package as well as smallest package at this time.
			oUnitDim = WMSCapacityUtil.getInstance().convertDimensionToLocale(ctx, getNodeLocale(), oItemUOM);
			// Trackers are keyed by organization and UOM only, so different items with the same
			// UOM in one enterprise share a tracker, and values accumulate across calls in the
			// transaction.
			key = getKey(oInvItem.getOrganization_Code(), oItemUOM.getUom());
			uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(key);
			if (uomCapTracker == null)
			{
				uomCapTracker = new EnterpriseUOMCapacityTracker(oInvItem.getOrganization_Code(), oItemUOM.getUom());
				UOMCapacityMap.put(key, uomCapTracker);
			}

			//Calculate maximum units
			if (oPrevItemUOM != null)
			{
				// Converts the running total, counted in the previous UOM, into the current UOM,
				// rounding up, then adds the current count. Example: previous quantity 12 with a
				// running total of 2 and current quantity 6 with 3 packages gives
				// ceil(24 / 6) + 3 = 7. The total carries every earlier entry. The division is in
				// double, so a zero current quantity gives infinity or NaN rather than an exception.
				maxNumUnits = Math.ceil(((oPrevItemUOM.getQuantity()*maxNumUnits)/oItemUOM.getQuantity()));
			}
			maxNumUnits += numPackages.doubleValue();
			// The setters keep the running maximum or minimum rather than overwrite, so a tracker
			// holds the extremes over every registration.
			uomCapTracker.setMaxUnits(maxNumUnits);
			uomCapTracker.setMaxUnitVolume(oUnitDim.getVolume());
			uomCapTracker.setMaxUnitWeight(oUnitDim.getWeight());
			
			//Calculate Minimum used for normal items
			uomCapTracker.setMinUnits(numPackages.doubleValue());
			uomCapTracker.setMinUnitVolume(oUnitDim.getVolume());
			uomCapTracker.setMinUnitWeight(oUnitDim.getWeight());
			
			oPrevItemUOM = oItemUOM;
		} 	
	}
	
	//Runs the query through the query cache of the transaction level histogram.
	public ResultSet getResultSetFromQueryCache(YFSContext ctx, String sQuery, Connection con)
	{
		// The raw SQL is wrapped in a builder because the histogram's query cache takes a builder,
		// not a string.
		PLTQueryBuilder sQueryBuilder = new PLTQueryBuilder(false);
		sQueryBuilder.append(sQuery);
		return getHistogram().getResultSetFromQueryCache(ctx, sQueryBuilder, con);
	}
	
	/**
	 * This method will be used to construct key from organization code
	 * and UOM.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	private String getKey(String sInvOrgCode, String sUOM)
	{
		// The separator keeps organization and UOM apart in one map key.
		return sInvOrgCode + "|" + sUOM;
	}
	
	/**
	 * Print output of UOM Capacities during debugging
	 */
	public void printUOMTracker()
	{
		// Returns at once unless debug logging is on, to skip the map walk.
		if (cat.isDebugEnabled() == false)
			return;
		
		EnterpriseUOMCapacityTracker uomCapTracker = null;

		Iterator iter = UOMCapacityMap.keySet().iterator();
		while (iter.hasNext())
		{
			uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(iter.next());
			uomCapTracker.print();
		}
	}
	
	/**
	 * Provides the minimum unit volume required for any given item by enterprise.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	public double getMinimumUnitVolumeRequired(String sInvOrgCode, String sUOM)
	{
		// Returns 0.0 when nothing was registered for this organization and UOM; the getters below
		// behave the same way.
		EnterpriseUOMCapacityTracker uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(getKey(sInvOrgCode, sUOM));
		if (uomCapTracker == null)
			return 0.0;
		
		return uomCapTracker.getMinUnitVolume();
	}
	
	/**
	 * Provides the minimum unit weight required for any given item by enterprise.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	public double getMinimumUnitWeightRequired(String sInvOrgCode, String sUOM)
	{
		EnterpriseUOMCapacityTracker uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(getKey(sInvOrgCode, sUOM));
		if (uomCapTracker == null)
			return 0.0;
		
		return uomCapTracker.getMinUnitWeight();		
	}

	/**
	 * Provides the maximum unit volume required for any given item by enterprise.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	public double getMaximumUnitVolumeRequired(String sInvOrgCode, String sUOM)
	{
		EnterpriseUOMCapacityTracker uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(getKey(sInvOrgCode, sUOM));
		if (uomCapTracker == null)
			return 0.0;
		
		return uomCapTracker.getMaxUnitVolume();
	}
	
	/**
	 * Provides the maximum unit weight required for any given item by enterprise.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	public double getMaximumUnitWeightRequired(String sInvOrgCode, String sUOM)
	{
		EnterpriseUOMCapacityTracker uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(getKey(sInvOrgCode, sUOM));
		if (uomCapTracker == null)
			return 0.0;
		
		return uomCapTracker.getMaxUnitWeight();		
	}
	
	/**
	 * Provides the maximum units required for any given item by enterprise.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	public double getMaximumUnits(String sInvOrgCode, String sUOM)
	{
		EnterpriseUOMCapacityTracker uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(getKey(sInvOrgCode, sUOM));
		if (uomCapTracker == null)
			return 0.0;
		
		return uomCapTracker.getMaxUnits();		
	}
	
	/**
	 * Provides the minimum units required for any given item by enterprise.
	 * @param sInvOrgCode
	 * @param sUOM
	 * @return
	 */
	public double getMinimumUnits(String sInvOrgCode, String sUOM)
	{
		EnterpriseUOMCapacityTracker uomCapTracker = (EnterpriseUOMCapacityTracker)UOMCapacityMap.get(getKey(sInvOrgCode, sUOM));
		if (uomCapTracker == null)
			return 0.0;
		
		return uomCapTracker.getMinUnits();		
	}
	
	/**
	 * Local class for getting minimum unit requirement by UOM
	 */
	private class EnterpriseUOMCapacityTracker
	{
		/**
		 * Constructs the private class.
		 * @param sInvOrgCode	The inventory organization code.
		 * @param sUOM			The unit of measure.
		 */
		private EnterpriseUOMCapacityTracker(String sInvOrgCode, String sUOM)
		{
			this.sInvOrgCode = sInvOrgCode;
			this.sUOM = sUOM;
		}
		
		private double getMaxUnits()
		{
			return maxUnits;
		}
		
		private double getMaxUnitVolume()
		{
			return maxUnitVolume;
		}
		
		private double getMaxUnitWeight()
		{
			return maxUnitWeight;
		}

		private double getMinUnits()
		{
			return minUnits;
		}
		
		private double getMinUnitVolume()
		{
			return minUnitVolume;
		}
		
		private double getMinUnitWeight()
		{
			return minUnitWeight;
		}
		
		private void setMaxUnits(double units)
		{
			maxUnits = Math.max(maxUnits, units);
		}
		
		private void setMaxUnitVolume(double unitVol)
		{
			maxUnitVolume = Math.max(maxUnitVolume, unitVol);
		}

		private void setMaxUnitWeight(double unitWt)
		{
			maxUnitWeight = Math.max(maxUnitWeight, unitWt);
		}
		
		private void setMinUnits(double units)
		{
			minUnits = Math.min(minUnits, units);
		}
		
		private void setMinUnitVolume(double unitVol)
		{
			minUnitVolume = Math.min(minUnitVolume, unitVol);
		}

		private void setMinUnitWeight(double unitWt)
		{
			minUnitWeight = Math.min(minUnitWeight, unitWt);
		}
		
		private void print()
		{
			if (cat.isDebugEnabled() == false)
				return;
			
			cat.debug("Enterprise: " + sInvOrgCode + " For UOM: " + sUOM);
			cat.debug("\t maxUnits: " + maxUnits);
			cat.debug("\t maxUnitVolume: " + maxUnitVolume);
			cat.debug("\t maxUnitWeight: " + maxUnitWeight);
			cat.debug("\t minUnits: " + minUnits);
			cat.debug("\t minUnitVolume: " + minUnitVolume);
			cat.debug("\t minUnitWeight: " + minUnitWeight);
		}
		
		/**
		 * Maximums start at 0.0 and minimums at Double.MAX_VALUE, so the first value set replaces
		 * them. Registration sets both in the same pass that creates a tracker, so the getters
		 * never return these starting values.
		 */
		private double maxUnits = 0.0;
		private double maxUnitVolume = 0.0;
		private double maxUnitWeight = 0.0;
		
		private double minUnits = Double.MAX_VALUE;
		private double minUnitVolume = Double.MAX_VALUE;
		private double minUnitWeight = Double.MAX_VALUE;
		
		private String sInvOrgCode = "";
		private String sUOM = "";
	}
	
	//Map to store UOM Capacity Requirements
	private Map UOMCapacityMap = new HashMap();
	private String sShipNode = "";
	private YFCLocale oNodeLocale = null;
	private WMSPutawayHistogram oHistogram = null;
}
