/*
 * Works out packing rules for one shipment or load: which attributes must not be mixed in a pallet
 * or case, and whether SCM labels and container contents are required. The constructor copies
 * buyer organization, ship node, enterprise and carrier type from the entity, and every later
 * lookup uses those copies. The node and enterprise pack strategy and the carrier-type ship-mode
 * strategy are loaded lazily and cached on the instance. Each requirement check passes if either
 * the buyer compliance record from WMSComplianceUtil or the ship-mode strategy asks for it.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbclasses.YFS_Pack_StrategyDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;
import com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSPackUtil
{
  /**
   * Context used by every database and compliance lookup this instance makes.
   */
  YFSContext oCtx = null;
  YFCEntity entity;
  /**
   * These four fields are set only by discernEntity; for an entity that is neither a shipment nor
   * a load they stay null.
   */
  String buyerOrgCode;
  String shipNodeKey;
  String enterpriseCode;
  String carrierType;
  
  public WMSPackUtil(YFSContext oEnv, YFCEntity object)
  {
    oCtx = oEnv;
    entity = object;
    discernEntity();
  }
  
  public String[] getDonotMixAttributesForPallet()
  {
    return getDonotMixAttributes("Pallet");
  }
  
  public String[] getDonotMixAttributesForCase()
  {
    return getDonotMixAttributes("Case");
  }
  
  /**
   * Merges three sources into a HashSet so duplicate attribute names collapse, which also leaves
   * the order of the returned array unspecified. A void container type returns an empty array
   * without any lookup.
   */
  public String[] getDonotMixAttributes(String containerType)
  {
    if (YFCObject.isVoid(containerType))
    {
      return new String[0];
    }
    // Buyer constraints are fetched by purpose, and any type other than "Pallet" maps to "Case".
    // So for "Tote" the buyer's case constraints apply, while node rows below are filtered on
    // "Tote" itself.
    List colBuyerConstraints = YDMFactory.getInstance().getInboundComplianceImpl().getDoNotMixConstraints(oCtx, buyerOrgCode, getMixConstraintPurposeCode(containerType));
    List colNodeConstraints = new ArrayList();
    YFS_Pack_Strategy oStrategy = getPackConstraints();
    HashSet attrs = new HashSet();
    if (oStrategy != null)
    {
      colNodeConstraints = oStrategy.getPackStrategyDoNotMixList();
      // A pack strategy limited to exactly one SKU per container adds ItemID, UnitOfMeasure and
      // ProductClass for cases, so case contents must agree on all three.
      if ((oStrategy.getMax_Sku_Qty_In_Cntr() == 1.0D) && (YFCObject.equals("Case", containerType)))
      {
        attrs.add("ItemID");
        attrs.add("UnitOfMeasure");
        attrs.add("ProductClass");
      }
    }
    attrs.addAll(colBuyerConstraints);
    for (Iterator i = colNodeConstraints.iterator(); i.hasNext();)
    {
      YFS_Pack_Do_Not_Mix oDonotMix = (YFS_Pack_Do_Not_Mix)i.next();
      // Node do-not-mix rows count only when their container type equals the requested type
      // exactly.
      if (YFCObject.equals(oDonotMix.getContainer_Type(), containerType))
      {
        attrs.add(oDonotMix.getAttr_Name());
      }
    }
    return (String[])(String[])attrs.toArray(new String[0]);
  }
  
  private YFS_Pack_Strategy _packStrategy = null;
  
  /**
   * Queries only while the cache is null, so a node with no strategy is queried again on every
   * call. Once loaded, the cached record's Read_Uom_From_Buyer is overwritten in memory from buyer
   * compliance.
   */
  public YFS_Pack_Strategy getPackConstraints()
  {
    if (_packStrategy == null)
    {
      PLTQueryBuilder builder = getPackConstraints(
        new PLTQueryBuilder(), shipNodeKey, enterpriseCode);
      

      _packStrategy = YFS_Pack_StrategyDBHome.getInstance().selectWithWhere(oCtx, builder);
      

      if (_packStrategy != null)
      {
        YFS_Inbound_Compliance oBuyerCompliance = WMSComplianceUtil.getBuyerCompliance(
          oCtx, buyerOrgCode);
        if (oBuyerCompliance != null)
        {
          _packStrategy.setRead_Uom_From_Buyer(
            oBuyerCompliance.getRead_Uom_From_Buyer());
        }
        else
        {
          // A buyer without a compliance record defaults the flag to "N".
          _packStrategy.setRead_Uom_From_Buyer("N");
        }
      }
    }
    return _packStrategy;
  }
  
  /**
   * Adds conditions on NODE_KEY and ENTERPRISE_CODE to the given builder and returns that same
   * builder.
   */
  static PLTQueryBuilder getPackConstraints(PLTQueryBuilder builder, String shipNodeKey, String enterpriseCode)
  {
    builder.appendString("NODE_KEY", "=", shipNodeKey);
    builder.appendAND().appendString("ENTERPRISE_CODE", "=", enterpriseCode);
    return builder;
  }
  
  /**
   * Keyed by carrierType, so it holds at most one entry, the strategy for this instance's carrier
   * type.
   */
  private Map _shipModeStrategy = null;
  
  /**
   * Builds the map once; afterwards a null result is returned from the empty map without another
   * search. If there is no pack strategy, the result is null.
   */
  public YFS_Pack_Stgy_Ship_Mode getShipModePackStrategy()
  {
    if (_shipModeStrategy == null)
    {
      _shipModeStrategy = new HashMap();
      YFS_Pack_Strategy oStrategy = getPackConstraints();
      if (oStrategy != null)
      {
        List colStrategyByShipMode = oStrategy.getPackStgyShipModeList();
        for (Iterator i = colStrategyByShipMode.iterator(); i.hasNext();)
        {
          YFS_Pack_Stgy_Ship_Mode oShipModeLevelStrategy = 
            (YFS_Pack_Stgy_Ship_Mode)i.next();
          if (YFCObject.equals(oShipModeLevelStrategy.getCarrier_Type(), carrierType))
          {
            // An exact carrier-type match always overwrites, so among several exact matches the
            // last one wins.
            _shipModeStrategy.put(carrierType, oShipModeLevelStrategy);
          }
          else if ((YFCObject.isVoid(oShipModeLevelStrategy.getCarrier_Type())) && (!YFCObject.equals(carrierType, "PARCEL")) && (!_shipModeStrategy.containsKey(carrierType)))
          {

            // A row with a void carrier type is a fallback for carrier types other than "PARCEL",
            // used only while no entry exists. Rows [void, "LTL"] with carrier "LTL" store void,
            // then LTL replaces it; with carrier "PARCEL" and rows [void], the result is null.
            _shipModeStrategy.put(carrierType, oShipModeLevelStrategy);
          }
        }
      }
    }
    return (YFS_Pack_Stgy_Ship_Mode)(YFS_Pack_Stgy_Ship_Mode)_shipModeStrategy.get(carrierType);
  }
  
  private String getMixConstraintPurposeCode(String containerType)
  {
    String purpose = null;
    if (YFCObject.equals(containerType, "Pallet")) {
      purpose = "Pallet";
    } else {
      purpose = "Case";
    }
    return purpose;
  }
  
  /**
   * A load takes its origin node as the ship node key.
   */
  private void discernEntity()
  {
    if ((entity instanceof YFS_Shipment))
    {
      buyerOrgCode = ((YFS_Shipment)entity).getBuyer_Organization_Code();
      shipNodeKey = ((YFS_Shipment)entity).getShipnode_Key();
      enterpriseCode = ((YFS_Shipment)entity).getEnterprise_Code();
      carrierType = ((YFS_Shipment)entity).getCarrier_Type();
    }
    else if ((entity instanceof YFS_Load))
    {
      buyerOrgCode = ((YFS_Load)entity).getBuyer_Organization_Code();
      shipNodeKey = ((YFS_Load)entity).getOrigin_Node();
      enterpriseCode = ((YFS_Load)entity).getEnterprise_Code();
      carrierType = ((YFS_Load)entity).getCarrier_Type();
    }
  }
  
  /**
   * Each public requirement check ORs a buyer-side test with a ship-mode-side test.
   */
  public boolean isContainerContentsRequired()
  {
    return (buyerRequiresContainerContents()) || (shipModeRequiresContainerContents());
  }
  
  public boolean isSCMRequired()
  {
    return (buyerRequiresSCM()) || (shipModeRequiresSCM());
  }
  
  public boolean isCartonSCMRequired()
  {
    return (buyerRequiresCartonSCM()) || (shipModeRequiresCartonSCM());
  }
  
  public boolean isPalletSCMRequired()
  {
    return (buyerRequiresPalletSCM()) || (shipModeRequiresPalletSCM());
  }
  
  private boolean buyerRequiresContainerContents()
  {
    YFS_Inbound_Compliance oCompliance = WMSComplianceUtil.getBuyerCompliance(
      oCtx, buyerOrgCode);
    if (oCompliance != null) {
      // Only REQUIRED_WITH_CONTENTS requires contents, while buyerRequiresSCM also accepts
      // REQUIRED_WITHOUT_CONTENTS.
      return isValueInList(oCompliance.getSCM_Label_Reqd(), new String[] { "REQUIRED_WITH_CONTENTS" });
    }
    return false;
  }
  
  /**
   * Linear scan using YFCObject.equals; a null list gives false.
   */
  private boolean isValueInList(String value, String[] huntList)
  {
    if (huntList == null) {
      return false;
    }
    for (int i = 0; i < huntList.length; i++) {
      if (YFCObject.equals(huntList[i], value)) {
        return true;
      }
    }
    return false;
  }
  
  private boolean shipModeRequiresContainerContents()
  {
    YFS_Pack_Stgy_Ship_Mode oShipModeStrategy = getShipModePackStrategy();
    if (oShipModeStrategy != null) {
      return isValueInList(oShipModeStrategy.getSCM_Label_Reqd(), new String[] { "REQUIRED_WITH_CONTENTS" });
    }
    return false;
  }
  
  private boolean buyerRequiresSCM()
  {
    YFS_Inbound_Compliance oCompliance = WMSComplianceUtil.getBuyerCompliance(
      oCtx, buyerOrgCode);
    if (oCompliance != null) {
      return isValueInList(oCompliance.getSCM_Label_Reqd(), new String[] {
        "REQUIRED_WITH_CONTENTS", 
        "REQUIRED_WITHOUT_CONTENTS" });
    }
    return false;
  }
  
  private boolean shipModeRequiresSCM()
  {
    YFS_Pack_Stgy_Ship_Mode oShipModeStrategy = getShipModePackStrategy();
    if (oShipModeStrategy != null) {
      return isValueInList(oShipModeStrategy.getSCM_Label_Reqd(), new String[] {
        "REQUIRED_WITH_CONTENTS", 
        "REQUIRED_WITHOUT_CONTENTS" });
    }
    return false;
  }
  
  /**
   * The buyer must first require SCM at all; then a label level of Case or Case_Or_Pallet gives
   * true.
   */
  private boolean buyerRequiresCartonSCM()
  {
    if (buyerRequiresSCM())
    {
      YFS_Inbound_Compliance oCompliance = WMSComplianceUtil.getBuyerCompliance(
        oCtx, buyerOrgCode);
      if (oCompliance != null) {
        return isValueInList(oCompliance.getSCM_Label_Level(), new String[] {
          "Case", 
          "Case_Or_Pallet" });
      }
    }
    return false;
  }
  
  /**
   * Reads only the ship-mode label level: Case or Case_Or_Pallet gives true.
   */
  private boolean shipModeRequiresCartonSCM()
  {
    YFS_Pack_Stgy_Ship_Mode oShipModeStrategy = getShipModePackStrategy();
    if (oShipModeStrategy != null) {
      return isValueInList(oShipModeStrategy.getSCM_Label_Level(), new String[] {
        "Case", 
        "Case_Or_Pallet" });
    }
    return false;
  }
  
  /**
   * Only Case_Or_Pallet qualifies, so a buyer level of "Case" requires carton labels but not
   * pallet labels.
   */
  private boolean buyerRequiresPalletSCM()
  {
    if (buyerRequiresSCM())
    {
      YFS_Inbound_Compliance oCompliance = WMSComplianceUtil.getBuyerCompliance(
        oCtx, buyerOrgCode);
      if (oCompliance != null) {
        return isValueInList(oCompliance.getSCM_Label_Level(), new String[] { "Case_Or_Pallet" });
      }
    }
    return false;
  }
  
  private boolean shipModeRequiresPalletSCM()
  {
    YFS_Pack_Stgy_Ship_Mode oShipModeStrategy = getShipModePackStrategy();
    if (oShipModeStrategy != null) {
      return isValueInList(oShipModeStrategy.getSCM_Label_Level(), new String[] { "Case_Or_Pallet" });
    }
    return false;
  }
  
  /**
   * Gives the shipment for a shipment container, the load for a load container, and null
   * otherwise, in the form the constructor accepts.
   */
  public static YFCEntity getEntity(YFS_Shipment_Container container)
  {
    Object o = null;
    if (container.isShipmentContainer()) {
      o = container.getShipment();
    } else if (container.isLoadContainer()) {
      o = container.getLoad();
    }
    return (YFCEntity)o;
  }
  
  /**
   * Casts the entity to YFS_Shipment, so this works only on instances built from a shipment. An
   * empty line list, or one with only parent lines, returns "".
   */
  public String getDisplayWaveNo()
  {
    String sWaveNo = "";
    List shipmentLineList = ((YFS_Shipment)entity).getShipmentLineList();
    boolean bFirstPass = true;
    for (Iterator i = shipmentLineList.iterator(); i.hasNext();)
    {
      YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)i.next();
      if (!oShipmentLine.isParentLine())
      {
        if (bFirstPass)
        {
          sWaveNo = oShipmentLine.getWave_No();
          bFirstPass = false;
        }
        // The first non-parent line sets the reference wave, and any later non-parent line with
        // another wave returns "MULTIPLE". For example, waves W1, W1, W2 give MULTIPLE.
        if (!YFCObject.equals(sWaveNo, oShipmentLine.getWave_No())) {
          return "MULTIPLE";
        }
      }
    }
    return sWaveNo;
  }
}
