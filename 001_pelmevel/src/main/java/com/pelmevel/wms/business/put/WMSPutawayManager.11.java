package com.pelmevel.wms.business.put;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_Storage_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Preference;
import com.pelmevel.shared.dbi.YFS_Location_Storage_Code;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.japi.ue.WMSGetPreferenceZoneListUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class WMSPutawayManager {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
    
  /**
   * One putaway target inside a priority group. The key is a location key when isLocn is set,
   * otherwise a zone key.
   */
  public static class LocationGroup {
    String sKey;
    String storageCode;
    boolean isLocn = false;

    public LocationGroup (String sKey, String storageCode){
      this.sKey = sKey;
      this.storageCode = storageCode;
    }
    public String getStorageCode() {
      return storageCode;
    }
    public String getKey() {
      return sKey;
    }
    public void setIsLocation(boolean isLocn) {
      this.isLocn = isLocn;
    }
    public boolean getIsLocation() {
      return isLocn;
    }
  }

	/**
	 * Builds an activity constraint element whose empty attributes name the fields to return,
	 * including the nested location preference list.
	 */
	private YFCElement getTemplateForActivityConstraint(){
		YFCDocument tempDoc = YFCDocument.createDocument(YFS_Activity_Constraint.getTableCode());
        YFCElement tempElem = tempDoc.getDocumentElement();
        tempElem.setAttribute("ActivityConstraintKey","");
        tempElem.setAttribute("EnterpriseCode","");
        tempElem.setAttribute("ForActivityCode","");
        tempElem.setAttribute("FromActivityGroup","");
        tempElem.setAttribute("InventoryStatus","");
        tempElem.setAttribute("InventoryType","");
        tempElem.setAttribute("ItemClassification1","");
        tempElem.setAttribute("ItemClassification2","");
        tempElem.setAttribute("ItemClassification3","");
        tempElem.setAttribute("LPNType","");
        tempElem.setAttribute("Node","");
        tempElem.setAttribute("ProductClass","");
        tempElem.setAttribute("Segment","");
        tempElem.setAttribute("SegmentType","");
        tempElem.setAttribute("SplitPallet","");
        tempElem.setAttribute("UOM","");
        YFCElement locationPreferencesElem =  tempElem.createChild(
        		YFS_Location_PreferenceDBHome.getInstance().getListXMLName());
        YFCElement locationPreferenceElem = locationPreferencesElem.createChild(YFS_Location_Preference.getTableCode());
        locationPreferenceElem.setAttribute("ActivityConstraintKey", "");
        locationPreferenceElem.setAttribute("LocationKey","");
        locationPreferenceElem.setAttribute("LocationPreferenceKey","");
        locationPreferenceElem.setAttribute("LocationStorageCode","");
        locationPreferenceElem.setAttribute("Priority","");
        locationPreferenceElem.setAttribute("ZoneKey","");
		return tempElem;
	}

    /**
     * Map to store the storage code for this node
     */
    Map locationStorageMap = new HashMap();

    private WMSPutawayInventoryManager oPutInvMgr;
    private WMSPutawayWareHouseManager oPutWHMgr;

    private WMSTaskCreationHelper oTaskCreationHelper;



    private String getStorageCode(String storageCode) {
       // The node's storage codes are loaded once, on the first lookup. If the node has none the
       // map stays empty and every call queries again. The map holds each code as both key and
       // value, so an unknown code gives null.
       if(locationStorageMap.size() == 0) {
        PLTQueryBuilder builder = getNodeKeyQuery(getNodeKey());
        List storageCodeList =
        YFS_Location_Storage_CodeDBHome.getInstance().listWithWhere(getContext(),
        builder,Integer.MAX_VALUE);
          for(Iterator i = storageCodeList.iterator();i.hasNext(); ) {
            YFS_Location_Storage_Code code = (YFS_Location_Storage_Code)i.next();
            locationStorageMap.put(code.getLocation_Storage_Code(),code.getLocation_Storage_Code());
          }
       }
       return (String)locationStorageMap.get(storageCode);
      }



    /**
     * Restricts a query to rows of the given node.
     */
    PLTQueryBuilder getNodeKeyQuery(String sNodeKey) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", sNodeKey);
        return builder;    
    }
        
    
    
    /**
     * Checks one preference element from the user exit. It returns false when the zone or location
     * is not usable from this building, so the entry is skipped. It throws when the entry is
     * malformed: a zone and location that disagree, neither one given, or an unknown storage code.
     */
    private boolean validatePutPrefElem(YFCElement element) {
      YFCException ex = null;
       boolean isLocnPassed = false;
       boolean isZonePassed = false;
       boolean invalidLocnPassed = false;
       boolean invalidZonePassed = false;
       YFS_Zone oZone = null;
       YFS_Location oLocn = null;
       if(YFCObject.isVoid(element.getAttribute("ZoneKey"))) {
        YFCElement zoneElem =
            element.getChildElement(YFS_ZoneDBHome.getInstance().getXMLName());
        if(zoneElem != null) {
          oZone = oPutWHMgr.getZone(zoneElem.getAttribute("ZoneId"));
          if(oZone == null) {
          cat.xmltrace("Message_Rejected_Zone_Building#_Diff");
          cat.xmlTraceDetail("Zone_Id", zoneElem.getAttribute("ZoneId"));
          cat.warn(
                        "Rejecting zone: " + zoneElem.getAttribute("ZoneId") + " as it does not belong to the same building number as source location.");
            return false;
          }
            isZonePassed = true;
          // The resolved key is written back onto the element so that readXML later fills the
          // preference's zone key from the zone id.
          element.setAttribute("ZoneKey",oZone.getZone_Key());
        }
       }else {
        oZone = oPutWHMgr.getZone(element.getAttribute("ZoneKey"));
        if(oZone == null) {
          // The zone is looked up again by primary key only to choose the trace message: a zone
          // that exists was dropped for its building number, while one that does not exist is an
          // invalid key.
          YFS_Zone oTempZone =
              YFS_ZoneDBHome.getInstance().selectWithPK(getContext(),element.getAttribute("ZoneKey"));
          if(oTempZone != null){
            cat.xmltrace("Message_Rejected_Zone_Building#_Diff");
            cat.xmlTraceDetail("Zone_Id", oTempZone.getZone_Id());
            cat.warn(
                          "Rejecting zone: " + oTempZone.getZone_Id() + " as it does not belong to the same building number as source location.");
          }else {
            cat.xmltrace("Message_Rejected_Zone_Not_Valid");
            cat.xmlTraceDetail("Zone_Id", element.getAttribute("ZoneKey"));
            cat.warn("Rejected zone: " + element.getAttribute("ZoneKey") + " as it is not a valid zone.");
          }
             return false;
        }
        isZonePassed = true;
       }

         if(YFCObject.isVoid(element.getAttribute("LocationKey"))) {
          YFCElement locnElem =
              element.getChildElement(YFS_LocationDBHome.getInstance().getXMLName());
          if(locnElem != null) {
            oLocn = oPutWHMgr.getLocation(locnElem.getAttribute("LocationId"));
            // A location whose zone is not in the warehouse manager's zones is rejected, and its
            // capacity is still refreshed from memory before the rejection is traced.
            YFS_Zone oLocnZone = oLocn != null ? oPutWHMgr.getZone(oLocn.getZone_Id()) : null;
            if(oLocnZone == null) {
              if(oLocn != null) {
            	oPutWHMgr.updateLocationCapacityFromMemory(oLocn,null);
            	 cat.xmltrace("Message_Rejected_Location_Building#_Diff");
            	    cat.xmlTraceDetail("Location_Id", locnElem.getAttribute("LocationId"));
            	    cat.warn(
                                  "Rejecting location: " + locnElem.getAttribute("LocationId") + " as it does not belong to the same building number as source location.");
              }else {
            	  cat.xmltrace("Message_Rejected_Location_Not_Valid");
            	  cat.xmlTraceDetail("Location_Id", locnElem.getAttribute("LocationId"));
            	  cat.warn(
                              "Rejecting location: " + locnElem.getAttribute("LocationId") + " as it is not a valid location in the node.");
            }
                return false;
            }
            isLocnPassed = true;
          }
         }else {
            oLocn = oPutWHMgr.getLocation(element.getAttribute("LocationKey"));
          YFS_Zone oLocnZone = oLocn != null ? oPutWHMgr.getZone(oLocn.getZone_Id()) : null;
          if(oLocnZone == null) {
        	  if(oLocn != null) {
         	oPutWHMgr.updateLocationCapacityFromMemory(oLocn,null);
         	 cat.xmltrace("Message_Rejected_Location_Building#_Diff");
         	    cat.xmlTraceDetail("Location_Id", oLocn.getLocation_Id());
            cat.warn(
                          "Rejecting location: " + oLocn.getLocation_Id() + " as it does not belong to the same building number as source location.");
           }else {
         	  cat.xmltrace("Message_Rejected_Location_Not_Valid");
         	  cat.xmlTraceDetail("Location_Id", element.getAttribute("LocationKey"));
         	  cat.warn(
                           "Rejecting location: " + element.getAttribute("LocationKey") + " as it is not a valid location in the node.");
         }
         return false;
        }
         isLocnPassed = true;
        }
        if(isLocnPassed && isZonePassed) {
       // zone and location both passed: the location must lie in that zone
       if(!YFCObject.equals(oZone.getZone_Id(),oLocn.getZone_Id())) {
        ex = new YFCException("WMS00198");
        ex.setAttribute("ZoneId",oZone.getZone_Id());
        ex.setAttribute("LocationId",oLocn.getLocation_Id());
        ex.setAttribute("Node",getNodeKey());
        throw ex;
       }
        } else if((invalidLocnPassed && !isZonePassed) || (invalidZonePassed &&
        !isLocnPassed)) {
        // ignore this preference
          return false;
        }else {
        // when neither the zone nor location is passed, something is terribly wrong
        if(!isLocnPassed && !isZonePassed) {
          // A preference with neither a zone nor a location cannot be placed anywhere, so it is an
          // error rather than a skipped entry.
          ex = new YFCException("WMS00104");
          throw ex;
        }
        }
        String storageCode = element.getAttribute("LocationStorageCode");
        // A storage code is checked only when one is given, and it must be one of this node's
        // codes.
        if(!YFCObject.isVoid(storageCode) && getStorageCode(storageCode) == null) {
          ex = new YFCException("WMS00100");
          ex.setAttribute("Node",getNodeKey());
          ex.setAttribute("LocationStorageCode",storageCode);
          throw ex;
        }
    return true;
  }


    
    /**
     * Turns the user exit's output into location preferences, keeping only the entries that pass
     * validation.
     */
    private List getPreferenceZoneList(YFCDocument oDoc) {
        YFCElement element = oDoc.getDocumentElement();
        
        List prefs = new ArrayList();
        
        if (cat.isDebugEnabled()) {
            cat.debug("Preference Element: " + element);
            cat.debug("Preferences: " + (element == null));
        }
    
        // A document with no root element yields an empty list.
        if (element != null)
        {
          // The exit's answer must be for this node; a document for any other node is refused.
          if (!YFCObject.equals(getNodeKey(), element.getAttribute("Node")))
          {
            YFCException ex = new YFCException("WMS00103");
            ex.setAttribute("Node", getNodeKey());
            ex.setAttribute("Node", element.getAttribute("Node"));
            throw ex;
          }
        
          for (Iterator i = element.getChildren(); i.hasNext(); ) {
            YFS_Location_Preference oPref = YFS_Location_Preference.newInstance(getContext());
        
            YFCElement child = (YFCElement)i.next();
            // Children that fail validation are left out quietly; only those that pass are read
            // into preferences.
            if(validatePutPrefElem(child)) {
            	oPref.readXML(child);
                cat.debug("Child Element " + child.getString());
                prefs.add(oPref);
            }
          }
        
          cat.debug("prefs.size(): " + prefs.size());
        }
    
        return prefs;
    }

  
    /**
     * Returns the constraint's putaway preferences as WMSGroups sorted by priority. A configured
     * user exit may supply the preferences instead.
     */
    public List getPutawayPreferences(YFS_Activity_Constraint oBestMatch) {
        cat.beginTimer("<<<---1. getPutawayPreferences--->>>");
        try {
        // No matching constraint means no preferences, not an error.
        if(oBestMatch == null) {
            return new ArrayList();
        }
    
        List prefs = oBestMatch.getLocation_PreferenceList();
        
        try
        {
          String eCode = null;
    
          if (!YFCObject.isNull(oBestMatch)) {
            eCode = oBestMatch.getEnterprise_Code();
          }
          cat.debug("WMSGetPreferenceZoneListUE : Enterprise Code-> " + eCode);
    
          WMSGetPreferenceZoneListUE ue = (WMSGetPreferenceZoneListUE)YFSUserExitHelper.getUserExit(getContext(), eCode, "wms.ue.getPreferenceZoneList.class");
    
          if (ue != null)
          {
            cat.debug("WMSGetPreferenceZoneListUE");
        
            YFCDocument ueInDoc = getZoneListXML(oBestMatch);
            Document ueOutDoc = ue.getPreferenceZoneList(getContext(), ueInDoc.getDocument());
            // A user exit replaces the constraint's own preferences entirely. If it returns no
            // document, the list stays empty and no preference groups come out.
            prefs.clear();
        
            if (ueOutDoc != null) {
              prefs.addAll(getPreferenceZoneList(YFCDocument.getDocumentFor(ueOutDoc)));
            }
          }
        
        }
        catch (YFSUserExitException e)
        {
          // Exit failures are rethrown as WMS00069 with the original as cause.
          throw new YFCException(e, "WMS00069");
        }
        
        List out = getPutawayPreferences(oBestMatch, prefs);
    
        return out;
       }finally {
            cat.endTimer("<<<---1. getPutawayPreferences--->>>");
        }
       
    }

    
    
    private List getPutawayPreferences(YFS_Activity_Constraint oBestMatch, List prefs) {

    	// This timer is ended in the finally block, so it closes even when grouping throws.
    	cat.beginTimer("<<<---2. getPutawayPreferences--->>>");
    	String zonesConsidered = "";
    	String locationsConsidered = "";
        try{

        HashMap groups = new HashMap();
    
        if (cat.isDebugEnabled()) {
            cat.debug("PrefListSize: " + prefs.size());
        }
    
      for (Iterator i = prefs.iterator(); i.hasNext();) {
      
        YFS_Location_Preference oPref = (YFS_Location_Preference) i.next();
      cat.debug("oPref: ZoneKey " + oPref.getZone_Key() + " | LocationKey " + oPref.getLocation_Key() + 
      	" | Priority " + oPref.getPriority());
        YFS_Zone oZone = null;
  		if(!YFCObject.isVoid(oPref.getZone_Key())) {
  			  oZone = oPutWHMgr.getZone(oPref.getZone_Key());
  			
  		  if(oZone != null) {
  			  zonesConsidered+=oZone.getZone_Id();
				if(i.hasNext()) {
					zonesConsidered+=", ";
				}
  		  }
	  	} 

        YFS_Location oLocation = null;
  		if(!YFCObject.isVoid(oPref.getLocation_Key())) {
  			oLocation = oPutWHMgr.getLocation(oPref.getLocation_Key());
  			if(oLocation != null) {
  				// Preferred locations get their capacity refreshed from memory before grouping.
  				oPutWHMgr.updateLocationCapacityFromMemory(oLocation,null);
  			}
  	    }
        
        // Preferences with the same priority share one WMSGroup. For example, priorities 2, 1, 2
        // give two groups, [1] with one entry and [2] with two.
        Long priority = new Long(oPref.getPriority());
    
        WMSGroup oGroup = (WMSGroup) groups.get(priority);

        // The group key is the location key when the preference's location resolves, otherwise the
        // zone key. The storage code follows the same choice: the location's own code wins over
        // the preference's code.
        String key = (oLocation != null) ?
                     oPref.getLocation_Key() :
                     oPref.getZone_Key();
          String sStorageCode=
          (oLocation != null) ?
          oLocation.getStorage_Code() :
          oPref.getLocation_Storage_Code();
          LocationGroup locationGroup = new LocationGroup(key,sStorageCode);
    
        if (oLocation != null) {
        	cat.debug("Got Location from putaway preference");
        	locationsConsidered += oLocation.getLocation_Id();
			if(i.hasNext()) {
				locationsConsidered+=", ";
			}
        	locationGroup.setIsLocation(true);
        } 
        
        if (oGroup == null) {
          oGroup = new WMSGroup(priority, locationGroup);
          groups.put(priority, oGroup);
        } else {
          oGroup.addInList(locationGroup);
        }
      }
      
      // Which trace message is used depends only on whether any zone or location was resolved.
      // Preferences whose keys do not resolve add nothing to either string.
      if(YFCObject.isVoid(zonesConsidered) && YFCObject.isVoid(locationsConsidered)) {
    	  cat.xmltrace("Message_Zones_Missing_In_Putaway_Storage_Pref");
      }else{
    	  cat.xmltrace("Message_Zones/Locations_Considered_For_Putaway_Using_Storage_Pref");
      }
      cat.xmlTraceDetail("Constraint_Description", oBestMatch.getConstraint_Description());
      if(!YFCObject.isVoid(zonesConsidered)) {
    	  cat.xmlTraceDetail("Zones_Considered", zonesConsidered);
      }
      if(!YFCObject.isVoid(locationsConsidered)) {
    	  cat.xmlTraceDetail("Locations_Considered", locationsConsidered);
      }
    
      List out = new ArrayList(groups.values());
      // Groups are sorted by ascending priority, so the lowest priority number is tried first.
      Collections.sort(out, new Comparator()
      {
        public int compare(Object o1, Object o2)
        {
          WMSGroup g1 = (WMSGroup)o1;
          WMSGroup g2 = (WMSGroup)o2;
    
          return ((Long)g1.getPriority()).compareTo((Long)g2.getPriority());
        }
      });
      
      cat.debug("outSize: " + out.size());
      
      return out;
     }finally {
         cat.endTimer("<<<---2. getPutawayPreferences--->>>");
     }
    }
    
    
    /**
     * Quotes each value and joins them for an IN list. For example, [A, B] gives ('A','B'), and an
     * empty list gives ().
     */
    private String getWhereClause(List set) {
        StringBuffer buff = new StringBuffer();
        buff.append("(");
        for(Iterator i = set.iterator();i.hasNext();) {
            buff.append("'").append(i.next()).append("'");
            if(i.hasNext()) {
                buff.append(",");
            }
        }
        buff.append(")");
        return buff.toString();
    }    

}
