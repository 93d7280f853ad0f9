package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares counted inventory against system inventory, finds missing inventory and LPN-level gaps,
 * and derives inventory for newly recorded LPNs.
 */
public class WMSCountManager
{

  private static YFCLogCategory cat = YFCLogCategory.instance (WMSCountManager.class);

  
  private YFSContext _oEnv = null;
  private Map<Map<String,String>,YFS_Count_Result> countResultMap = new HashMap<>();
  private Set<Map<String,String>> missingInventorySet = new HashSet<>();
  private Map<Map<String,String>,YFS_Count_Result> systemInventoryMap = new HashMap<>();
  WMSCountUtil _oCountUtil = null;
  
  
  
  /**
   * System inventory is loaded for the LPN or for the location before the missing set is worked
   * out. The returned flag is the one used for loading.
   */
  private boolean getMissingInventoryForTask(YFS_Task oTask,YFCElement rootElement,String sGranularity,boolean bLPNsCounted) {
   
    boolean bDistinguishLooseAndLPN = disinguishLooseAndLpn( oTask, sGranularity, bLPNsCounted);
     
    if (ifTaskForLPNWithoutContents(oTask)){
    	cat.debug("rootElemtnt" + rootElement);
	   getSystemInventoryForLPN(oTask, rootElement);    	
    }
    else
    	getSystemInventoryForLocation(oTask, rootElement, bDistinguishLooseAndLPN);
    cat.debug("bDistinguishLooseAndLPN :"+bDistinguishLooseAndLPN);
    setMissingInventoryForTask(bDistinguishLooseAndLPN);
    return bDistinguishLooseAndLPN;
    
  }

  /**
   * Any granularity other than REQUEST or VARIANCE keeps the default of true. A task for an LPN
   * without contents always yields true.
   */
  private boolean disinguishLooseAndLpn( YFS_Task oTask, String sGranularity, boolean bLPNsCounted) {
  
    boolean bDistinguishLooseAndLPN = true;
    if(bLPNsCounted )
          bDistinguishLooseAndLPN = true;
    else if( YFCObject.equals(sGranularity,"REQUEST"))
    {
      // When granularity is REQUEST, _oCountUtil must be set before this call.
      if (_oCountUtil.bEmptyLocation)
        bDistinguishLooseAndLPN = true;
      else
        bDistinguishLooseAndLPN = false;
      
    }
    else if (YFCObject.equals(sGranularity,"VARIANCE") )
    {
      bDistinguishLooseAndLPN = false;
      boolean bvarianceExists = determineIfVarianceExist(bDistinguishLooseAndLPN);
      if (bvarianceExists)
        bDistinguishLooseAndLPN = true;
      else
        bDistinguishLooseAndLPN = false;
    }
    
    if (ifTaskForLPNWithoutContents(oTask))
      bDistinguishLooseAndLPN = true;
      
    cat.debug("bDistinguishLooseAndLPN == " + bDistinguishLooseAndLPN);
      
      return bDistinguishLooseAndLPN;
  }

  
  /**
   * Returns true when countResultMap is empty. Returns false only if every counted key is in
   * systemInventoryMap with an equal count quantity. System keys that were not counted do not
   * create a variance: counted {A:5} against system {A:5, B:3} gives false. The parameter is not
   * read.
   */
  private boolean determineIfVarianceExist(boolean bDistinguishLooseAndLPN) {
    
    boolean bVarianceExists = true;
    for (Iterator i = countResultMap.keySet().iterator(); i.hasNext();)
    {
      Map keyOfCountResultMap = (Map) i.next();
      
     
      YFS_Count_Result oCountRes = countResultMap.get(keyOfCountResultMap);
      
      if (!systemInventoryMap.containsKey(keyOfCountResultMap))
      {
        bVarianceExists = true;
        break;
      }
      
      YFS_Count_Result oSystemInvCountResult = systemInventoryMap.get(keyOfCountResultMap);
      
      if (!YFCObject.equals(oCountRes.getCount_Quantity(),oSystemInvCountResult.getCount_Quantity()) )
      {
        bVarianceExists = true;
        break;
      }
      
      bVarianceExists = false;
    }
    
    return bVarianceExists;
  }
  
  /**
   * Matches on LPNNo alone, so a lone LPN record counts as well as item records in the LPN.
   */
  private boolean isLPNCounted(String sLPNNo)
  {
    Iterator oIter = countResultMap.keySet().iterator();
    
    while (oIter.hasNext())
    {
      Map sCountedKey = (Map)oIter.next();
      
      String sLPNFromCountResultMap = (String)sCountedKey.get("LPNNo");
      
      if (YFCObject.equals(sLPNNo,sLPNFromCountResultMap))
      {
        cat.debug("isLPNCounted:: Returning true..");
        return true;
      }
    }
    
    return false;
  }
  
  
  /**
   * True when some counted key with an ItemID is in this LPN, or its count result's parent LPN is
   * this LPN. A lone LPN record alone does not count.
   */
  private boolean isLPNInvCounted(YFS_Count_Result oCountResultOfLPN)
  {
    boolean counted = false;
   
    Iterator oIter = countResultMap.keySet().iterator();
    
    while (oIter.hasNext())
    {
      Map sCountedKey = (Map)oIter.next();
      
      String sLPNFromCountResultMap = (String)sCountedKey.get("LPNNo");
      YFS_Count_Result oCountResultObject = countResultMap.get(sCountedKey);
      String sItemFromCountResultMap = (String)sCountedKey.get("ItemID");
    
      if ((YFCObject.equals(oCountResultOfLPN.getLPN_No(),sLPNFromCountResultMap)) && (!YFCObject.isVoid(sItemFromCountResultMap)))
      {
        cat.debug("isLPNInvCounted:: Returning true..");
        return true;
      }
      
      if ((YFCObject.equals(oCountResultOfLPN.getLPN_No(),oCountResultObject.getParent_LPN_No())) && (!YFCObject.isVoid(sItemFromCountResultMap))) {
        cat.debug("isLPNInvCounted:: Returning true..");
        return true;
      }
    }
    cat.debug("isLPNInvCounted:: Returning false...");
    return counted;
  }
  
  
  /**
   * System lone-LPN records whose parent is this LPN are collected first. The result is true if a
   * counted record with an LPNNo names this LPN as its parent, or if a counted key carries one of
   * those child LPN numbers.
   */
  private boolean isLPNChildLPNsCounted(YFS_Count_Result oCountResultOfLPN)
  {
   
    boolean counted = false;
    Set childLPNFromSystem = new HashSet();
    for (Iterator i = systemInventoryMap.values().iterator(); i.hasNext();) {
      cat.debug("Inside looking for child LPNs......");
      
      YFS_Count_Result systemLPNCount = (YFS_Count_Result)i.next();
      String sParentLPNOfAboveLPN = systemLPNCount.getParent_LPN_No();
      if ((YFCObject.equals(sParentLPNOfAboveLPN,oCountResultOfLPN.getLPN_No())) && (isLoneLPNRecord(systemLPNCount.getKeyValue(false, true)))) {
        childLPNFromSystem.add(systemLPNCount.getKeyValue(false, true));
      }
    }
    
    Iterator oIter = countResultMap.keySet().iterator();
    while (oIter.hasNext())
    {
      Map sCountedKey = (Map)oIter.next();
      
      YFS_Count_Result oCountRsultFromMap = countResultMap.get(sCountedKey);
      
      String sParentLPNFromCountResultMap = oCountRsultFromMap.getParent_LPN_No();
      
      String sLPNFromCountResultMap = (String)sCountedKey.get("LPNNo");
      
      if ((YFCObject.equals(oCountResultOfLPN.getLPN_No(),sParentLPNFromCountResultMap)) && (!YFCObject.isVoid(sLPNFromCountResultMap)))
      {
        cat.debug("isLPNChildLPNsCounted:: Rturning true..");
        
        counted = true;
        return counted;
      }
      
      for (Iterator childIter = childLPNFromSystem.iterator(); childIter.hasNext();)
      {
        Map childLPNFromSystemMap = (Map)childIter.next();
        String sLPNNoOfChildLPN = (String)childLPNFromSystemMap.get("LPNNo");
        
        
        if (YFCObject.equals(sLPNNoOfChildLPN,sLPNFromCountResultMap)) {
          cat.debug("isLPNChildLPNsCounted:: Rturning true.. as child counted elsewhere");
          counted = true;
          return true;
        }
      }
    }
    cat.debug("isLPNChildLPNsCounted:: Returning false...");
    return counted;
  }
  
  
  
  private void setMissingInventoryForTask(boolean bDistinguishLooseAndLPN) {
    
    if (YFCLogUtil.isDebugEnabled())
      cat.debug("Size of missing inventory set in setMissingInventoryForTask = " + missingInventorySet.size());
    
    Set cntKeyValueSet = countResultMap.keySet();
    Iterator cntKeyValueIter = cntKeyValueSet.iterator();
    
    while (cntKeyValueIter.hasNext())
    {
      Map countKeyVal = (Map)cntKeyValueIter.next();
      cat.debug("Looking to match counted item == " + countKeyVal);
      
      Set<Map<String,String>> sysKeyValSet = systemInventoryMap.keySet();
      Iterator<Map<String,String>> sysKeyValIter = sysKeyValSet.iterator();
      boolean bAdToSystemInventoryMap = false;
      Map<Map<String,String>,YFS_Count_Result> mapForMissingInventory = new HashMap<Map<String,String>,YFS_Count_Result>();
      while (sysKeyValIter.hasNext())
      {
        Map<String,String> sysKeyVal = sysKeyValIter.next();
        cat.debug("Trying to match above to " + sysKeyVal);
        
        YFS_Count_Result oCountResult = systemInventoryMap.get(sysKeyVal);
        
        if ((!YFCObject.isVoid(oCountResult.getItem_Id())) && (!YFCObject.isVoid(oCountResult.getUom()))) {
          YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, oCountResult.getNode_Key(), 
                                                               oCountResult.getOrganization_Code(), 
                                                               oCountResult.getItem_Id(),
    
                                                               oCountResult.getUom(), "", "");
    
          // For a system entry whose item has tag control flag "S" and no TagNumber in its key,
          // the key's TagNumber becomes a single space. This step is repeated for every counted
          // key, but once the tag is set the key no longer has a void TagNumber.
          if ((YFCObject.equals(oItem.getTag_Control_Flag(),"S")) && (YFCObject.isVoid(sysKeyVal.get("TagNumber"))))
          {
            boolean bNeedToUpdateMissingInventorySet = false;
            if (missingInventorySet.contains(sysKeyVal))
            {
              missingInventorySet.remove(sysKeyVal);
              bNeedToUpdateMissingInventorySet = true;
            }
            
            // The key is changed below, so it is taken out of the map and put back afterwards
            sysKeyValIter.remove();
            bAdToSystemInventoryMap = true;
            sysKeyVal.put("TagNumber"," ");
            mapForMissingInventory.put(sysKeyVal, oCountResult);
            
            
            if (bNeedToUpdateMissingInventorySet) {
              missingInventorySet.add(sysKeyVal);
            }
          }
        }
        // Entries are only ever removed from missingInventorySet here, never added. After this
        // loop the set keeps the system keys that no counted key matches by the comparator.
        WMSCountResultComparator cntResultComparator = new WMSCountResultComparator();
        
          if (cntResultComparator.compareKeys(sysKeyVal,countKeyVal))
          {
            cat.debug("Removing from missing inevntory set == " + sysKeyVal);
            missingInventorySet.remove(sysKeyVal);
           
          }
        
      }
      
      cat.debug("bAdToSystemInventoryMap::" + bAdToSystemInventoryMap);
      // Adjusted entries go back into systemInventoryMap only after its key iterator is finished,
      // because putting into the map during that loop would throw ConcurrentModificationException.
      if (bAdToSystemInventoryMap) {
        for	( Iterator<Map.Entry<Map<String,String>,YFS_Count_Result>> it = mapForMissingInventory.entrySet().iterator(); it.hasNext();){
        	Map.Entry<Map<String,String>,YFS_Count_Result> entry = it.next();
        	systemInventoryMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
    
 
    
    // This second pass runs after the tag adjustments, so the system keys it removes are the same
    // key objects held in missingInventorySet.
    Iterator cntKeyValIter = cntKeyValueSet.iterator();
    while (cntKeyValIter.hasNext()) {
      cat.debug("Going inside this.........");
      
      Map keyValueCounted = (Map)cntKeyValIter.next();
      if (isLoneLPNRecord(keyValueCounted)) {
        cat.debug("is lone lpn record == " + keyValueCounted);
        YFS_Count_Result oLoneLPNRecordCounted = countResultMap.get(keyValueCounted);
        
        boolean bInvCountedForAboveLPN = isLPNInvCounted(oLoneLPNRecordCounted);
        boolean bChildLPNCountedForAboveLPN = isLPNChildLPNsCounted(oLoneLPNRecordCounted);
        
        cat.debug("bInvCountedForAboveLPN == " + bInvCountedForAboveLPN);
        cat.debug("bChildLPNCountedForAboveLPN == " + bChildLPNCountedForAboveLPN);
        
        // The LPN was counted as a whole with no item counted inside it, so its direct system
        // contents are not reported as missing.
        if (!bInvCountedForAboveLPN) {
          cat.debug("All inventory belonging to above lpn should be removed..");
          
          String sLPNNo = (String)keyValueCounted.get("LPNNo");
          Set invContainedInsideAboveLPN = getInventoryInsideLPNFromSystemInventory(sLPNNo);
          
          
          Iterator i = invContainedInsideAboveLPN.iterator(); for (;;) { if (!i.hasNext()) break;
            Map keyValueOfInventoryInLPN = (Map)i.next();
            cat.debug("Removing from missing inv set as inventory wasnt countd == " + keyValueOfInventoryInLPN);
            
            missingInventorySet.remove(keyValueOfInventoryInLPN); }
        }
        // The child LPNs and their contents are also kept out of the missing set, but only when
        // neither contents nor child LPNs were counted for this LPN.
        if ((!bInvCountedForAboveLPN) && (!bChildLPNCountedForAboveLPN))
        {
          cat.debug("All child LPN belonging to above lpn should be removed..");
          
          String sLPNNo = (String)keyValueCounted.get("LPNNo");
          
          Set childLPNAndTheirInvBelongingToAboveLPN = getChildLPNAndInventoryInsideLPNFromSystemInventory(sLPNNo);
          
          Iterator i = childLPNAndTheirInvBelongingToAboveLPN.iterator(); for (;;) { if (!i.hasNext()) break;
            Map keyValueOfChildLPNAndTheirInvInLPN = (Map)i.next();
            cat.debug("Removing from missing inv set as child LPNs wasnt countd == " + keyValueOfChildLPNAndTheirInvInLPN);
            
            missingInventorySet.remove(keyValueOfChildLPNAndTheirInvInLPN); }
        }
      }
    }
  }
  
  
  /**
   * Only entries with an ItemID directly in this LPN are returned, which leaves out lone LPN
   * records and contents of child LPNs.
   */
  private Set getInventoryInsideLPNFromSystemInventory(String sLPNNo)
  {
    
  
    Set lpnInventorySet = new HashSet();
    
    Set systemInventoryKeyValueSet = systemInventoryMap.keySet();
    
    Iterator systemInvIter = systemInventoryKeyValueSet.iterator();
    
    while (systemInvIter.hasNext())
    {
      Map systemInvKeyValue = (Map)systemInvIter.next();
      
      String sLPNNoOfSystemKey = (String)systemInvKeyValue.get("LPNNo");
      
      if (YFCObject.equals(sLPNNo,sLPNNoOfSystemKey))
      {
        if (!YFCObject.isVoid(systemInvKeyValue.get("ItemID")))
          lpnInventorySet.add(systemInvKeyValue);
      }
    }
    return lpnInventorySet;
  }
  
  
  /**
   * Matching uses the parent LPN of the system count result, not the key. Only entries whose key
   * has an LPNNo are returned.
   */
  private Set getChildLPNAndInventoryInsideLPNFromSystemInventory(String sLPNNo)
  {
   
    cat.debug(" Inside getChildLPNAndInventoryInsideLPNFromSystemInventory");
    
    Set lpnsChildLPNSet = new HashSet();
    
    Set systemInventoryKeyValueSet = systemInventoryMap.keySet();
    
    Iterator systemInvIter = systemInventoryKeyValueSet.iterator();
    
    while (systemInvIter.hasNext())
    {
      Map systemInvKeyValue = (Map)systemInvIter.next();
      cat.debug("systemInvKeyValue == " + systemInvKeyValue);
      YFS_Count_Result systemObject = systemInventoryMap.get(systemInvKeyValue);
      String sParentLPNNoOfSystemKey = systemObject.getParent_LPN_No();
      cat.debug("sParentLPNNoOfSystemKey == " + sParentLPNNoOfSystemKey);
      String sLPNNoOfSystemKey = (String)systemInvKeyValue.get("LPNNo");
      cat.debug("sLPNNoOfSystemKey == " + sLPNNoOfSystemKey);
      
      if (YFCObject.equals(sLPNNo,sParentLPNNoOfSystemKey))
      {
        if (!YFCObject.isVoid(sLPNNoOfSystemKey)) {
          cat.debug("systemInvKeyValue adding to set to remove..  " + systemInvKeyValue);
          lpnsChildLPNSet.add(systemInvKeyValue);
        }
      }
    }
    return lpnsChildLPNSet;
  }
  
  
 
  /**
   * A lone LPN record has an LPNNo and no ItemID, meaning the LPN itself was recorded without its
   * contents.
   */
  private boolean isLoneLPNRecord(Map keyValueOfCountResult)
  {
    if ((!YFCObject.isVoid(keyValueOfCountResult.get("LPNNo"))) && (YFCObject.isVoid(keyValueOfCountResult.get("ItemID"))))
    {
      cat.debug("Returning true for isLoneLPNRecord........" + keyValueOfCountResult);
      return true;
    }
    cat.debug("Is not lone lpn record" + keyValueOfCountResult);
    return false;
  }
  
  
  
  private void getInventoryForNewLPNsRecorded(YFS_Task oTask) {
    
    WMSCountResultComparator oComp = new WMSCountResultComparator();
    Set countedInventoryKeySet = countResultMap.keySet();
    
    Iterator countedInvIter = countedInventoryKeySet.iterator();
    
    Set newLPNInventory = new HashSet();
    while (countedInvIter.hasNext()) {
      Map countedInvMap = (Map)countedInvIter.next();
      // This returns from the whole method at the first counted key without an LPNNo. Nothing
      // collected in newLPNInventory so far is added, and HashMap iteration order decides how far
      // the loop got.
      if (YFCObject.isVoid(countedInvMap.get("LPNNo")))
        return;
      YFS_Count_Result oCountResult = countResultMap.get(countedInvMap);
      
      boolean newInSystem = checkIfLPNIsNewInSystem(oCountResult);
      // This applies only to records with variance "New" whose LPN already has an LPN header row.
      // An LPN with no header row gets no contents derived.
      if ((YFCObject.equals(oCountResult.getVariance_Type(),"New")) && (!newInSystem)) {
        YFCElement resultElement = oCountResult.getXML(YFCDocument.createDocument(), null);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        List lpnContentList = getSystemInventoryForNewLPN(resultElement, oTask);
        
        Iterator lpnInvItr = lpnContentList.iterator(); for (;;) { if (!lpnInvItr.hasNext()) break;
          YFCElement lpnItemElement = (YFCElement)lpnInvItr.next();
          // The derived content record carries the OriginalLocation of the counted LPN record.
          lpnItemElement.setAttribute("OriginalLocation", resultElement.getAttribute("OriginalLocation"));
          YFS_Count_Result lpnInvCountResult = YFS_Count_Result.newInstance(_oEnv);
          lpnInvCountResult.readXML(lpnItemElement);
          Map keyValueOfNewLPNInventory = lpnInvCountResult.getKeyValue(true, true);
          // The same key was already counted, so only its system quantity is filled in from the
          // LPN contents.
          if (countResultMap.containsKey(keyValueOfNewLPNInventory)) {
            cat.debug("LPN details counted with same values...");
            YFS_Count_Result oCountResultMatching = countResultMap.get(keyValueOfNewLPNInventory);
           
            double iSystemQuantity = lpnInvCountResult.getSystem_Quantity();
            oCountResultMatching.setSystem_Quantity(iSystemQuantity); } else {
            // Nothing was counted inside the new LPN, so the system contents are taken as counted.
            // For example, a system quantity of 12 gives a count quantity of 12.
            if (!isLPNInvCounted(oCountResult)) {
              cat.debug("LPN details not counted for the new LPN");
           
              double iSystemQuantity = lpnInvCountResult.getSystem_Quantity();
              lpnInvCountResult.setCount_Quantity(iSystemQuantity);
              newLPNInventory.add(lpnInvCountResult);
            }
            else
            {
              // Contents were counted for this LPN but this item was not counted with matching
              // values. It is added with count quantity 0 so it shows as missing.
              if (!isLPNInvCountedWithSameValues(oComp, keyValueOfNewLPNInventory)) {
                cat.debug("LPN details counted..but with different values...need to add it as Missing");
                
                lpnInvCountResult.setCount_Quantity(0.0);
                newLPNInventory.add(lpnInvCountResult);
              }
            }
          }
        }
      }
    }
    
    // Derived records are added after the loop over countResultMap's key set ends, because putting
    // into the map during that loop would throw ConcurrentModificationException.
    Iterator oIter = newLPNInventory.iterator();
    while (oIter.hasNext())
    {
      YFS_Count_Result oCountRsultToAdd = (YFS_Count_Result)oIter.next();
      // Marks these quantities as derived from the system, not counted.
      oCountRsultToAdd.setAttribute("QuantityDerived","Y");
      countResultMap.put(oCountRsultToAdd.getKeyValue(true, true), oCountRsultToAdd);
    }
  }
  
  /**
   * Both branches also require the comparator to match the keys, so a counted item in the LPN with
   * different values does not count.
   */
  private boolean isLPNInvCountedWithSameValues(WMSCountResultComparator oComp, Map systemLPNInvMap)
    {
    
      boolean counted = false;
      
      Iterator oIter = countResultMap.keySet().iterator();
      
      while (oIter.hasNext())
      {
        Map countedMap = (Map)oIter.next();
        
        
        String sLPNFromCountedMap = (String)countedMap.get("LPNNo");
        String sLPNFromSystemMap = (String)systemLPNInvMap.get("LPNNo");
        
        YFS_Count_Result oCountResultObject = countResultMap.get(countedMap);
        String sItemFromCountedMap = (String)countedMap.get("ItemID");
        if ((YFCObject.equals(sLPNFromSystemMap,sLPNFromCountedMap)) && (!YFCObject.isVoid(sItemFromCountedMap)) && (oComp.compareKeys(systemLPNInvMap,countedMap)))
        {
          cat.debug("1. isLPNInvCountedWithSameValues: Setting true..");
          counted = true;
          break;
        }
        if ((YFCObject.equals(sLPNFromCountedMap,oCountResultObject.getParent_LPN_No())) && (!YFCObject.isVoid(sItemFromCountedMap)) && (oComp.compareKeys(systemLPNInvMap,countedMap)))
        {
          cat.debug("2. isLPNInvCountedWithSameValues: Setting true..");
          
          counted = true;
          break;
        }
      }
      return counted;
    }
  
  
  /**
   * An LPN is new in the system when the LPN header query finds no row for its number.
   */
  private boolean checkIfLPNIsNewInSystem(YFS_Count_Result oCountResult)
  {
    String sLPNNo = oCountResult.getLPN_No();
    
   
    PLTQueryBuilder sWhere = getWhereClauseForLPNHdr(sLPNNo);
    
    YFS_LPN_Hdr oLPNHdr = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(_oEnv, sWhere);
    
    if (YFCObject.isVoid(oLPNHdr)) {
      cat.debug("returning true.. ie new in system..");
      return true;
    }
    cat.debug("returning false.. ie not new in system..");
    
    return false;
  }
}
