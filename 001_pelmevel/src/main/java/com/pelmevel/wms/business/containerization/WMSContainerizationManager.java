/*
 * Builds the packing constraints for a node, enterprise, buyer and container type, and keeps each
 * result in a per-instance sorted cache. On a cache miss, getPackConstraints loads the
 * node/enterprise strategy through the utils helper. If there is none, it creates a blank strategy
 * with two default ship modes. It then keeps only the strategy's do-not-mix entries for "Case" and
 * appends the buyer's inbound-compliance do-not-mix attributes that are not yet covered. Last, it
 * applies the buyer's UOM flag and SCM label settings before caching the strategy. Cache hits
 * return the same object, so changes a caller makes to it show in later calls with that key, while
 * getPackStrategyForNodeEnterprise queries the database directly and skips the cache.
 */
package com.pelmevel.wms.business.containerization;

import com.pelmevel.shared.dbclasses.YFS_Pack_StrategyDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;
import com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.wms.WMSContainerizationManagerInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMInboundCompliance;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WMSContainerizationManager
  implements WMSContainerizationManagerInterface
{
  /**
   * Maps "node|enterprise|buyer|containerType" keys to built strategies for the life of this
   * manager instance; entries are never removed.
   */
  private SortedMap oPackStrategyMap;
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerizationManager.class);

  public WMSContainerizationManager() {
    this.oPackStrategyMap = new TreeMap();
  }

  public YFS_Pack_Strategy getPackConstraints(YFSContext oEnv, String sEnterpriseCode, String sNode, String sBuyerOrgCode, String sContainerType)
  {
    // Null codes become empty strings, so node "N1", enterprise "E1", a null buyer and "Case" give
    // the key "N1|E1||Case", the same key as a blank buyer code.
    String sPackStrategyMapKey = getPackStrategyMapKey(sEnterpriseCode, sNode, sBuyerOrgCode, sContainerType);

    if (this.oPackStrategyMap.containsKey(sPackStrategyMapKey))
    {
      if (cat.isDebugEnabled())
      {
        cat.debug("getting from oPackStrategyMap using key : " + sPackStrategyMapKey);
      }

      return ((YFS_Pack_Strategy)this.oPackStrategyMap.get(sPackStrategyMapKey));

    }

    List oPackDoNotMixList = null;
    YFS_Pack_Strategy oPackStrategy = null;
    YFS_Pack_Do_Not_Mix oPackDoNotMix = null;
    String sWhereClause = "";
    String sAttrName = "";
    String sCntrType = "";

    oPackStrategy = WMSContainerizationUtils.getPackStrategy(oEnv, sEnterpriseCode, sNode);

    if (oPackStrategy != null)
    {
      // Only a configured strategy supplies its own do-not-mix list; for a newly created one the
      // list stays null and the filtering loop below is skipped.
      oPackDoNotMixList = oPackStrategy.getPackStrategyDoNotMixListWithReturnShippingLabelLevel();
    }
    else
    {
      // Without a configured strategy, a fresh instance gets default ship modes so that
      // fillBuyerScmRequirements has rows to update.
      oPackStrategy = YFS_Pack_Strategy.newInstance(oEnv);
      
      List lPckStgyShpMode = createShipStgyShpModeList(oEnv, oPackStrategy);
      oPackStrategy.setPackStgyShipModeList(lPckStgyShpMode);
    }

    YDMInboundCompliance YDMInbCompliance = YDMFactory.getInstance().getInboundComplianceImpl();
    YFS_Inbound_Compliance oInbCompliance = YDMInbCompliance.getPackConstraintsForBuyerOrg(oEnv, sBuyerOrgCode);

    // The buyer's do-not-mix attribute names for "Case" containers; the loop below removes names
    // the strategy already has, so only new names are appended later.
    List oDoNotMixConstrs = YDMInbCompliance.getDoNotMixConstraints(oEnv, sBuyerOrgCode, "Case");

    if (oPackDoNotMixList != null)
    {
      int i = 0;

      for (i = 0; i < oPackDoNotMixList.size(); i++)
      {
        oPackDoNotMix = (YFS_Pack_Do_Not_Mix)oPackDoNotMixList.get(i);
        sAttrName = oPackDoNotMix.getAttr_Name();
        sCntrType = oPackDoNotMix.getContainer_Type();

        // Entries for any other container type are removed from the strategy's own list, so the
        // loaded strategy object itself is changed.
        if (!(YFCUtils.equals(sCntrType, "Case")))
        {
          oPackDoNotMixList.remove(oPackDoNotMix);
          // the next element has shifted into this index
          i--;
        }
        else if (oDoNotMixConstrs.contains(sAttrName))
        {
          oDoNotMixConstrs.remove(sAttrName);
        }
      }
    }

    // Each remaining name becomes a new do-not-mix entry with only its attribute name set; e.g.
    // the strategy has a Case entry "ITEM_ID" and the buyer lists "ITEM_ID" and "LOT", so only
    // "LOT" is added.
    Iterator j = oDoNotMixConstrs.iterator();
    while (j.hasNext())
    {
      sAttrName = (String)j.next();

      oPackDoNotMix = YFS_Pack_Do_Not_Mix.newInstance(oEnv);
      oPackDoNotMix.setAttr_Name(sAttrName);

      oPackStrategy.addPackStrategyDoNotMix(oPackDoNotMix);
    }

    // With no compliance record for the buyer, the UOM is not read from the buyer ("N") and the
    // ship-mode labels stay unchanged.
    if (oInbCompliance != null)
    {
      oPackStrategy.setRead_Uom_From_Buyer(oInbCompliance.getRead_Uom_From_Buyer());
      fillBuyerScmRequirements(oEnv, oPackStrategy, oInbCompliance);
    }
    else {
      oPackStrategy.setRead_Uom_From_Buyer("N");
    }
    // Defaults-built strategies are cached too, so repeat calls skip both the strategy and
    // compliance lookups.
    this.oPackStrategyMap.put(sPackStrategyMapKey, oPackStrategy);
    return oPackStrategy;
  }
 
  /**
   * Creates two rows sharing the strategy's key: one for carrier type "PARCEL" and one whose
   * carrier type is a single space; both have container info generation set to "Y".
   */
  private List createShipStgyShpModeList(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy)
  {
    List lShipModeList = new ArrayList();
    
    YFS_Pack_Stgy_Ship_Mode oPackStgryShpModeParcel =  YFS_Pack_Stgy_Ship_Mode.newInstance(oEnv);
    oPackStgryShpModeParcel.setPack_Strategy_Key(oPackStrategy.getPack_Strategy_Key());
    oPackStgryShpModeParcel.setCarrier_Type("PARCEL");
    oPackStgryShpModeParcel.setGen_Cntr_Info("Y");
    
    lShipModeList.add(oPackStgryShpModeParcel);
    
    YFS_Pack_Stgy_Ship_Mode oPackStgryShpModeOthers =  YFS_Pack_Stgy_Ship_Mode.newInstance(oEnv);
    oPackStgryShpModeOthers.setPack_Strategy_Key(oPackStrategy.getPack_Strategy_Key());
    oPackStgryShpModeOthers.setCarrier_Type(" ");
    oPackStgryShpModeOthers.setGen_Cntr_Info("Y");
    lShipModeList.add(oPackStgryShpModeOthers);
    
    return lShipModeList;
    
    
  }
  
  /**
   * Raises label requirements on the ship-mode rows and never lowers them.
   * "REQUIRED_WITH_CONTENTS" overwrites every row, while "REQUIRED_WITHOUT_CONTENTS" skips rows
   * already set with contents. A level of "Case_Or_Pallet" is always copied, and "Case" is copied
   * only where the row is not already "Case_Or_Pallet". Any other requirement or level value, or a
   * null row list, leaves the rows unchanged.
   */
  private void fillBuyerScmRequirements(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy, YFS_Inbound_Compliance oInbCompliance)
  {
	  	int i=0;
    YFS_Pack_Stgy_Ship_Mode oPackStrategyShipMode = null;
    List oPackStrategyShipModeList = oPackStrategy.getPackStgyShipModeList();
    if(oPackStrategyShipModeList!=null) {
	    if (YFCCommon.equals(oInbCompliance.getSCM_Label_Reqd(), "REQUIRED_WITH_CONTENTS"))
	    {
	        for (i=0;i<oPackStrategyShipModeList.size();i++)
	        {
	        	oPackStrategyShipMode = (YFS_Pack_Stgy_Ship_Mode)oPackStrategyShipModeList.get(i);
	        	oPackStrategyShipMode.setSCM_Label_Reqd("REQUIRED_WITH_CONTENTS");
		        if (YFCCommon.equals(oInbCompliance.getSCM_Label_Level(), "Case_Or_Pallet"))
		        {
		        	oPackStrategyShipMode.setSCM_Label_Level(oInbCompliance.getSCM_Label_Level());
		        }
		        else if (YFCCommon.equals(oInbCompliance.getSCM_Label_Level(), "Case"))
		        {
		          if (!(YFCCommon.equals(oPackStrategyShipMode.getSCM_Label_Level(), "Case_Or_Pallet")))
		          {
		        	  oPackStrategyShipMode.setSCM_Label_Level(oInbCompliance.getSCM_Label_Level());
		          }
		        }
	        }
	    }
	    else if (YFCCommon.equals(oInbCompliance.getSCM_Label_Reqd(), "REQUIRED_WITHOUT_CONTENTS"))
	    {
	    	for (i=0;i<oPackStrategyShipModeList.size();i++)
	        {
	    		oPackStrategyShipMode = (YFS_Pack_Stgy_Ship_Mode)oPackStrategyShipModeList.get(i);
	    		// A row already marked with contents keeps both its requirement and its level,
	    		// since the level update is inside this check.
	    		if (!(YFCCommon.equals(oPackStrategyShipMode.getSCM_Label_Reqd(), "REQUIRED_WITH_CONTENTS")))
	            {
	    			oPackStrategyShipMode.setSCM_Label_Reqd("REQUIRED_WITHOUT_CONTENTS");
	    			
	    			if (YFCCommon.equals(oInbCompliance.getSCM_Label_Level(), "Case_Or_Pallet"))
	                {
	                  oPackStrategyShipMode.setSCM_Label_Level(oInbCompliance.getSCM_Label_Level());
	                }
	                else if (YFCCommon.equals(oInbCompliance.getSCM_Label_Level(), "Case"))
	                {
	                  if (!(YFCCommon.equals(oPackStrategyShipMode.getSCM_Label_Level(), "Case_Or_Pallet")))
	                  {
	                	  oPackStrategyShipMode.setSCM_Label_Level(oInbCompliance.getSCM_Label_Level());
	                  }
	                }
	            }
	        }
	    }
    }
  }

  /**
   * Each call is a new database selection matched on node and enterprise; nothing is read from or
   * put in the cache.
   */
  public YFS_Pack_Strategy getPackStrategyForNodeEnterprise(YFSContext oEnv, String sEnterpriseCode, String sNode)
  {
    YFS_Pack_Strategy oPackStrategy = null;
    PLTQueryBuilder sWhereClause = getQueryBuilderForPackStrategy(sEnterpriseCode, sNode);
    oPackStrategy = YFS_Pack_StrategyDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
    return oPackStrategy;
  }

  /**
   * Combines NODE_KEY equal to the node and ENTERPRISE_CODE equal to the enterprise with AND.
   */
  PLTQueryBuilder getQueryBuilderForPackStrategy(String sEnterpriseCode, String sNode)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();

    builder.appendString("NODE_KEY", "=", sNode);
    builder.appendAND();
    builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
    return builder;
  }

  public String getServiceItemIdForItem(YFSContext oEnv, String sBuyerOrgCode, String sEnterpriseCode, String sItemClassification)
  {
    return WMSContainerizationUtils.getServiceItemIdForItem(oEnv, sBuyerOrgCode, sEnterpriseCode, sItemClassification);
  }

  /**
   * Turns null into "" and trims whitespace otherwise, so " E1 " and "E1" map to the same cache
   * entry.
   */
  public static String getTrimmedString(String sStr)
  {
    if (sStr == null)
      return "";

    return sStr.trim();
  }

  private String getPackStrategyMapKey(String sEnterpriseCode, String sNode, String sBuyerOrgCode, String sContainerType)
  {
    StringBuffer sKey = new StringBuffer();
    sKey.append(getTrimmedString(sNode));
    sKey.append("|").append(getTrimmedString(sEnterpriseCode));
    sKey.append("|").append(getTrimmedString(sBuyerOrgCode));
    sKey.append("|").append(getTrimmedString(sContainerType));

    if (cat.isDebugEnabled())
    {
      cat.debug("Formed PackStrategyMapKey is : " + sKey);
    }

    return sKey.toString();
  }
}
