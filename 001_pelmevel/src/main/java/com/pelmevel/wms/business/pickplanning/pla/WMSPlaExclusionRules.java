/*
 * Plain holder of a location id and four boolean flags, all false by default, set directly through
 * public fields.
 */
package com.pelmevel.wms.business.pickplanning.pla;

public class WMSPlaExclusionRules
{
		public WMSPlaExclusionRules()
		{
		}
		
		public String sLocationId = null;
		
		public boolean bOverallocateDedicatedLocation = false;
		
		public boolean bPickfence = false;
		
		public boolean bDynamicSlot = false;
		
		public boolean bCrossDock = false;
}
