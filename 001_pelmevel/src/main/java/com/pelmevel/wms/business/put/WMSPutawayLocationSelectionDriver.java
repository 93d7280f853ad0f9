/*
 * Picks the order in which putaway location rules (empty location, same SKU, dedicated location,
 * same receipt) are applied, one shared instance per transaction. loadLocationPriorityScheme
 * starts from four default ranks, lets an enterprise user exit override them, then turns each rank
 * into a power of two and sorts a list from highest to lowest. The query methods
 * (considerEmptyFirst, considerDedicatedBeforeSameSkuSameReceipt, getPriority) read that map and
 * list, calling init first so the defaults are used if nothing was loaded. clear drops the
 * instance, so the next getInstance starts with an empty scheme.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.japi.ue.WMSGetLocationPrioritySchemeUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class WMSPutawayLocationSelectionDriver
{
	//Logger for this class
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayLocationSelectionDriver.class);

	/**
	 * Looks up the instance stored in the transaction cache and creates and registers one only
	 * when none exists. Every caller in the same transaction therefore shares one priority map and
	 * one driver list.
	 */
	public static WMSPutawayLocationSelectionDriver getInstance(YFSContext ctx)
	{
		WMSTransactionCache oCache = WMSFactory.getInstance().getCache(ctx);
		WMSPutawayLocationSelectionDriver oInstance = (WMSPutawayLocationSelectionDriver)oCache.getTransactionSingleton(WMSPutawayLocationSelectionDriver.class);
		if (oInstance == null)
		{
			oInstance = new WMSPutawayLocationSelectionDriver();
			oCache.registerTransactionSingleton(WMSPutawayLocationSelectionDriver.class, oInstance);
		}
		return oInstance;
	}

	/**
	 * After this, getInstance builds a fresh instance whose scheme is empty until it is loaded
	 * again or init applies the defaults.
	 */
	public static void clear(YFSContext ctx)
	{
		WMSTransactionCache oCache = WMSFactory.getInstance().getCache(ctx);
		oCache.removeTransactionSingleton(WMSPutawayLocationSelectionDriver.class);
	}
	
	/**
	 * Constructs the private class. This is private so that another instance of this
	 * class wouldn't be created.
	 */
	private WMSPutawayLocationSelectionDriver()
	{
	}
	
	/**
	 * Allows initialization of Location priority scheme for this instance to 
	 * be initialized.
	 * @param ctx			The YFSContext object.
	 * @param sNode
	 * @param sSrcLocationId
	 * @param sActivityGroup
	 * @param sEnterpriseCode
	 * @param oInventoryStruct
	 */
	public void loadLocationPriorityScheme(				YFSContext ctx, 
									String sNode, 
									String sSrcLocationId, 
									String sActivityGroup, 
									String sEnterpriseCode, 
									WMSInventoryStruct oInventoryStruct)
	{
		cat.beginTimer("<<<---loadLocationPriorityScheme--->>>");
		
		try
		{
			cat.debug("WMSGetLocationPrioritySchemeUE : Enterprise Code- Passed in the Method Input" + sEnterpriseCode);
			// A null result means no user exit is configured for this enterprise. In that case
			// ueOutDoc stays null and only the defaults are applied.
			WMSGetLocationPrioritySchemeUE ue = (WMSGetLocationPrioritySchemeUE)YFSUserExitHelper.getUserExit(ctx, sEnterpriseCode, "wms.ue.getLocationPriorityScheme.class");

			cat.debug("Is User Exit For getting Location Priority Defined: " + (ue != null));
			
			Document ueOutDoc = null;
			if (ue != null)
			{
				
				cat.debug("WMSGetLocationPrioritySchemeUE");
			     YFCDocument ueInDoc = getLocationPriorityXML(ctx, sNode, sSrcLocationId, sActivityGroup, sEnterpriseCode, oInventoryStruct);
				ueOutDoc = ue.getLocationPriorityScheme(ctx, ueInDoc.getDocument());
			}
			setLocationPriorityScheme(ueOutDoc);
		}
		catch(YFSUserExitException e)
		{
			// A failure inside the user exit is wrapped in a YFCException with code WMS00069, so
			// loading stops and the scheme is not changed.
			throw new YFCException(e, "WMS00069");
		}
		
		cat.endTimer("<<<---loadLocationPriorityScheme--->>>");
	}
	
	private void init()
	{
		// The defaults are loaded lazily only while the map or the list is still empty. Once a
		// scheme is loaded, this call changes nothing.
		if ((locationPrioritySchemeMap.size() == 0) || (locationSelectionDriverList.size() == 0))
			setLocationPriorityScheme(null);
	}
	
	/**
	 * Method called by processors to check if empty locations should be considered first.
	 * @return
	 */
	public boolean considerEmptyFirst()
	{
		init();
		// Index 0 holds the largest transformed value. With the defaults that is
		// PrioritySameReceipt (rank 1, value 8), so this returns false unless the user exit ranks
		// the empty location highest.
		String driverAttribute = ((DriverAttributePriority)(locationSelectionDriverList.get(0))).getDriverAttribute();
		return ("PriorityEmptyLocation".equals(driverAttribute));
	}
	
	/**
	 * Method called by processors to check if Dedicated Locations should be considered before
	 * same SKU and Same Reciept.
	 * @return
	 */
	public boolean considerDedicatedBeforeSameSkuSameReceipt()
	{
		init();
		
		// Transformed priorities are powers of two, so OR-ing the same-SKU and same-receipt values
		// builds a bit set. The dedicated value beats it only when its bit is higher than both.
		// With the defaults, dedicated is 4 and 8|2 gives 10, so the result is false.
		int dedicationPriority = 0;
		int sameSkuReceipt = 0;
		
		DriverAttributePriority ob = null;
		Iterator iter = locationSelectionDriverList.iterator();
		while (iter.hasNext())
		{
			ob = (DriverAttributePriority)iter.next();
			if ("PriorityDedicatedLocation".equals(ob.getDriverAttribute()))
				dedicationPriority |= ob.getPriority();
			else if ("PrioritySameReceipt".equals(ob.getDriverAttribute()))
				sameSkuReceipt |= ob.getPriority();
			else if ("PrioritySameSKU".equals(ob.getDriverAttribute()))
				sameSkuReceipt |= ob.getPriority();
		}
		
		//If Dedicated Location is Higher
		return (dedicationPriority > sameSkuReceipt);
	}
	
	/**
	 * Gets the Priority for the scheme.
	 * The following keys can be used:
	 * 	1. PriorityEmptyLocation
	 * 	2. PrioritySameSKU
	 * 	3. PriorityDedicatedLocation
	 * 	4. PrioritySameReceipt
	 *
	 * @param key
	 * @return
	 */
	public int getPriority(String key)
	{
		init();
		
		// Unknown keys give 0. Known keys give the transformed value, not the raw rank, so the
		// default PrioritySameSKU returns 2, not 3.
		int iPriority = 0;//none
		if (locationPrioritySchemeMap.containsKey(key) == true)
			iPriority = ((Integer)locationPrioritySchemeMap.get(key)).intValue();
		return iPriority;
	}
	
	private YFCDocument getLocationPriorityXML(	   YFSContext ctx,
											String sNode, 
                                             String sSrcLocationId, 
                                             String sActivityGroup, 
                                             String sEnterpriseCode, 
                                             WMSInventoryStruct oInventoryStruct)
    {
		// The user exit receives the putaway context from WMSPutawayUtil plus a LocationPriority
		// child that carries the default ranks, so it can see what it is overriding.
		YFCDocument oDoc = YFCDocument.createDocument("LocationPriorityScheme");
		YFCElement rootElem = oDoc.getDocumentElement();
		WMSPutawayUtil.populatePutawayXML(rootElem, sNode, sSrcLocationId, sActivityGroup, sEnterpriseCode, oInventoryStruct);
		
		//Populate the LocationPriority Element
		YFCElement locnPriorityElem = rootElem.createChild("LocationPriority");
		processLocPriorityElement(locnPriorityElem);
		WMSLPNTypeHelper.getInstance().massageOutputElement(ctx, oDoc.getDocumentElement());

		return oDoc;
	}
	
    /**
     * Sets the default priorities on the LocationPriority element passed to the user exit.
     * @param locnPriorityElem
     */
    private void processLocPriorityElement(YFCElement locnPriorityElem)
    {
    	// These are the raw ranks 4, 3, 2 and 1. The power-of-two values are computed later in
    	// transformPriorityValues.
    	locnPriorityElem.setAttribute("PriorityEmptyLocation", (long) PRIORITY_EMPTY_LOCATION);
    	locnPriorityElem.setAttribute("PrioritySameSKU", (long) PRIORITY_SAME_SKU);
    	locnPriorityElem.setAttribute("PriorityDedicatedLocation", (long) PRIORITY_DEDICATED_LOCATION);
    	locnPriorityElem.setAttribute("PrioritySameReceipt", (long) PRIORITY_SAME_RECEIPT);
    }

	private void setLocationPriorityScheme(Document oDoc)
	{
		// The defaults are reset first, so an attribute the exit leaves out, or sets to zero or
		// less, keeps its default rank instead of the value from an earlier load.
		loadDefaultPriorities();
		
		if (oDoc != null)
		{
			YFCElement element = YFCDocument.getDocumentFor(oDoc).getDocumentElement();			
            String identifier = "";
			int customPriority = 0;
			// Only the four keys already in the map are read from the exit output. Any other
			// attributes it returns are ignored.
			Iterator i = locationPrioritySchemeMap.keySet().iterator();
			while (i.hasNext())
			{
				identifier = (String)i.next();
				customPriority = element.getIntAttribute(identifier);
				if (customPriority > 0)
					locationPrioritySchemeMap.put(identifier, new Integer(customPriority));
			}
		}
		// This runs with or without a user exit, so after this call the map holds power-of-two
		// values, not ranks.
		transformPriorityValues();
		cat.debug("LocationPriority Scheme Map Size: " + locationPrioritySchemeMap.size());
	}

    /**
     * Transforms Values to appropriate internal power values
     */
	private void transformPriorityValues()
	{
		// The list is emptied so that reloading the scheme does not leave duplicate entries for an
		// attribute.
		locationSelectionDriverList.clear();
		String identifier = "";
		int priority = 0;
		Iterator i = locationPrioritySchemeMap.keySet().iterator();
		while (i.hasNext())
		{
			identifier = (String)i.next();
			priority = ((Integer)locationPrioritySchemeMap.get(identifier)).intValue();
			// The conversion is 2^(4 - rank): rank 4 gives 1 and rank 1 gives 8. A rank of 5 gives
			// (int)0.5 = 0.
			priority = (int)Math.pow(2, PRIORITY_EMPTY_LOCATION-priority); //This is assuming 4 as upper
			
			locationSelectionDriverList.add(new DriverAttributePriority(identifier, priority));
			// Replacing the value of a key that already exists is not a structural change, so the
			// keySet iterator stays valid.
			locationPrioritySchemeMap.put(identifier, new Integer(priority));
		}
		// The comparator puts the highest value first. Attributes with equal values keep the
		// list's insertion order, which follows the HashMap's iteration order.
		Collections.sort(locationSelectionDriverList);
	}
	
	private void loadDefaultPriorities()
	{
        locationPrioritySchemeMap.put("PriorityEmptyLocation", new Integer(PRIORITY_EMPTY_LOCATION));
        locationPrioritySchemeMap.put("PrioritySameSKU", new Integer(PRIORITY_SAME_SKU));
        locationPrioritySchemeMap.put("PriorityDedicatedLocation", new Integer(PRIORITY_DEDICATED_LOCATION));
        locationPrioritySchemeMap.put("PrioritySameReceipt", new Integer(PRIORITY_SAME_RECEIPT));
	}

	/**
	 * Class used for holding attributes and it's priority for sorting
	 */
	private class DriverAttributePriority implements Comparable
	{
		public DriverAttributePriority(String driverAttribute, int priority)
		{
			this.driverAttribute = driverAttribute;
			this.priority = priority;
		}
		
		public String getDriverAttribute()
		{
			return driverAttribute;
		}

		public int getPriority()
		{
			return priority;
		}

		/**
		 * Bridges the raw Comparable interface to the typed comparison. Any argument that is not a
		 * DriverAttributePriority throws ClassCastException.
		 */
		@Override
		public int compareTo(Object o)
		{
			return compareTo((DriverAttributePriority)o);
		}
		
		/**
		 * Subtracting the values gives a descending order. The values are at most 8, because ranks
		 * from the exit are at least 1, so the subtraction cannot overflow.
		 */
		private int compareTo(DriverAttributePriority o)
		{
			//No stable state. Higher the priority, higher is sorting.
			return o.getPriority() - this.getPriority();
		}
		
		String driverAttribute = "";
		int priority = 0;
	}
	
	/**
	 * Keyed by attribute name. It holds raw ranks only between loadDefaultPriorities and
	 * transformPriorityValues, and power-of-two values at all other times.
	 */
	private Map locationPrioritySchemeMap = new HashMap();
	private List locationSelectionDriverList = new ArrayList();
    /**
     * A larger rank number means a lower final priority. The value 4 is also the base of the
     * exponent in transformPriorityValues.
     */
    private static final int PRIORITY_EMPTY_LOCATION = 4;
    private static final int PRIORITY_SAME_SKU = 3;
    private static final int PRIORITY_DEDICATED_LOCATION = 2; 
    private static final int PRIORITY_SAME_RECEIPT = 1;
}
