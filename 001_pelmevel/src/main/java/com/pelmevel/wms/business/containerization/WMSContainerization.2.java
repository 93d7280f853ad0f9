package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizeShipmentStruct;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCLocale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSContainerization {

  private static YFCLogCategory cat=YFCLogCategory.instance(WMSContainerization.class.getName());
  WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();

  /**
   * Only read in this class. A missing entry for a task type turns the equipment dimension check
   * off.
   */
  Map taskTypeMap = new HashMap();
  /**
   * Filled for each SKU group's suggested containers and passed to the circumvent user exit. It
   * persists across groups for the life of this instance.
   */
  Map cntrSKUUnitSizeCodeMap = new HashMap();

  public void formSKUGroupsForShipment( YFSContext oEnv,
                                        Map shipmentLineMap,
                                        WMSContainerizeShipmentStruct oWMSShipmentStruct,
                                        YFS_Wave oWave) {


    final java.lang.String TIMER_NAME = "formSKUGroupsForShipment";
    cat.beginTimer( TIMER_NAME);

    /**
     * Invokes the override container category user exit for the shipment
     */
    WMSContainerizationUtils.invokeOverrideContainerCategoryUE( oEnv, oWMSShipmentStruct);

    // Starts at 0.0 and changes only when a pack strategy is found for a task.
    double dMaxSkuQtyInCntr= 0.0;

    Map WMSShipmentSKUGroupMap = null;

    Map taskStructs = null;

    // One list is shared by all tasks of the shipment and filled again for each task not placed
    // into a single container.
    List oOptionalDoNotMixConstraints = new ArrayList();

    String sSKUGrpMapKey="";
    String sTaskKey="";
    String sWaveKey="";

    String sBuyerOrgCode = oWMSShipmentStruct.getBuyerOrganizationCode();
    String sEnterpriseCode = oWMSShipmentStruct.getEnterpriseCode();
    oWMSShipmentStruct.getWaveNo();
    String sNode = oWMSShipmentStruct.getNode();
    // The wave key stays empty when no wave is given.
    if (!YFCObject.isVoid( oWave)) {
      sWaveKey=oWave.getWave_Key();
    }
    if (oWMSShipmentStruct != null) {
      taskStructs = oWMSShipmentStruct.getTaskStructMap();
      WMSShipmentSKUGroupMap = oWMSShipmentStruct.getShipmentSKUGroupMap();

      if(cat.isDebugEnabled()) {
         cat.debug("Inside formSKUGroupsForShipment:"+ "taskStructs.size()" +  taskStructs.size() );
      }

      if ( !taskStructs.isEmpty()) {
        Set taskStructEntrySet = taskStructs.entrySet();
        Iterator i = taskStructEntrySet.iterator();
        while(i.hasNext()) {
          Map.Entry e = (Map.Entry)i.next();
          sTaskKey = (String)e.getKey();
          if(cat.isDebugEnabled()) {
            cat.debug("Inside formSKUGroupsForShipment:"+ "Tsk key is " +sTaskKey);
          }
          WMSTaskSKUStruct oWMSTaskStruct = (WMSTaskSKUStruct)e.getValue();
          /**
           * A task flagged to be placed into a single container gets a SKU group of its own,
           * keyed by the task map key and the identifier key of the task.
           */
          if (oWMSTaskStruct.getPlaceIntoSingleContainer()) {
            /**
             * Create New SKU Group Struct and mark it to be placed directly into a single container.
             */
            WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct( oEnv,  oWMSTaskStruct.getIdentifierKey(), sBuyerOrgCode, sEnterpriseCode, sWaveKey);

            oSKUGrpStruct.addTaskStruct( oEnv, oWMSTaskStruct,true);
            oSKUGrpStruct.setPlaceIntoSingleContainer( true);
            // Null parts count as empty, so task key "T1" with identifier "ID9" gives "T1ID9". The
            // task gets a group of its own and is never merged with other tasks here.
            sSKUGrpMapKey = (sTaskKey == null ? "" : sTaskKey) + (oWMSTaskStruct.getIdentifierKey() == null ? "" : oWMSTaskStruct.getIdentifierKey() );
            WMSShipmentSKUGroupMap.put( sSKUGrpMapKey, oSKUGrpStruct);
          }
          else {
            // Pack constraints are always looked up for container type "Case".
            YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, sEnterpriseCode, sNode, sBuyerOrgCode, "Case");

            WMSContainerizationUtils.populateDoNotMixConstraintsFromPackConstraints( oPackStrategy, oOptionalDoNotMixConstraints);

            /**
             * Overriding Do Not Mix Constraints from Shipping Constraints
             */
            WMSContainerizationUtils.populateDoNotMixConstraintsFromShipConstraints( oEnv, "Case", sBuyerOrgCode, oOptionalDoNotMixConstraints);

            // Without a pack strategy the limit keeps its previous value.
            if (oPackStrategy != null) {
                dMaxSkuQtyInCntr = oPackStrategy.getMax_Sku_Qty_In_Cntr();
            }

            if (cat.isDebugEnabled()) {
              cat.debug("Inside formSKUGroupsForShipment:"+ "dMaxSkuQtyInCntr is " + dMaxSkuQtyInCntr );
            }

            // Two tasks land in the same group only when every part of this key matches.
            sSKUGrpMapKey = this.formSKUGroupMapKey( oEnv, oWMSShipmentStruct, oWMSTaskStruct, oOptionalDoNotMixConstraints, shipmentLineMap);

            if(cat.isDebugEnabled()) {
                cat.debug("Inside formSKUGroupsForShipment:"+ "sSKUGrpMapKey is " + sSKUGrpMapKey);
            }
            // Task structure that needs to be added to the SKU group
            if ( WMSShipmentSKUGroupMap.containsKey( sSKUGrpMapKey)) {
              // An existing group takes the task only while the SKU quantity limit holds.
              // Otherwise createNewOrAddToExistingSKUGroup decides where the task goes.
              if (withinMaxSkuQtyLimits( sSKUGrpMapKey, dMaxSkuQtyInCntr, WMSShipmentSKUGroupMap, oWMSTaskStruct)) {
                  if(cat.isDebugEnabled()) {
                    cat.debug("Found SKUGroupStruct with key " + sSKUGrpMapKey + " and a Shipment Line to the WMSGroupStruct" );
                  }
                  WMSSKUGroupStruct oSKUGrpStruct = (WMSSKUGroupStruct)WMSShipmentSKUGroupMap.get( sSKUGrpMapKey);
                  oSKUGrpStruct.addTaskStruct( oEnv, oWMSTaskStruct, true);
              }
              else {
                if(cat.isDebugEnabled()) {
                  cat.debug("Inside formSKUGroupsForShipment:"+ "Not wihtin SKU Limit .Creating new SKU group");
                }
                this.createNewOrAddToExistingSKUGroup( oEnv, sSKUGrpMapKey, sBuyerOrgCode, sEnterpriseCode, dMaxSkuQtyInCntr, oWMSTaskStruct, WMSShipmentSKUGroupMap, sWaveKey);
              }
            }
            else {
              if(cat.isDebugEnabled()) {
                  cat.debug("Creating new SKUGroupStruct with key " + sSKUGrpMapKey + " and adding it to Shipment Struct");
              }
              WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct( oEnv,  sSKUGrpMapKey, sBuyerOrgCode, sEnterpriseCode, sWaveKey);
              oSKUGrpStruct.addTaskStruct( oEnv, oWMSTaskStruct, true);
              WMSShipmentSKUGroupMap.put( sSKUGrpMapKey, oSKUGrpStruct);
            }
          }
        }
      }
    }
    cat.endTimer( TIMER_NAME);
  }


  /**
   * Builds the grouping key for a task. Tasks with equal keys can share a SKU group. The key is
   * the shipment key, task type, the five container categories and the service item id, followed
   * by every non-void do-not-mix attribute value in constraint order. It is the empty string when
   * the shipment struct has no shipment. A null part is appended as the text "null".
   */
  public String formSKUGroupMapKey( YFSContext oEnv,
                                    WMSContainerizeShipmentStruct oWMSShipmentStruct,
                                    WMSTaskSKUStruct oWMSTaskStruct,
                                    List oOptionalDoNotMixConstraints,
                                    Map shipmentLineMap ) {

    final java.lang.String TIMER_NAME = "formSKUGroupMapKey";
    cat.beginTimer( TIMER_NAME);

    YFCEntityDBHome.Attribute oAttr = null;
    String sRetVal = "";
    String sAttrName = "";
    String sAttrValue = "";

    String sServiceItemId="";
    sServiceItemId = WMSContainerizationUtils.getServiceItemIdForItem(oEnv,
        oWMSShipmentStruct.getBuyerOrganizationCode(), oWMSShipmentStruct
            .getEnterpriseCode(), oWMSTaskStruct
            .getVasComplianceClassificationValue());

    YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)shipmentLineMap.get(oWMSTaskStruct.getShipmentLineKey());

    YFS_Shipment oShipment = oWMSShipmentStruct.getShipment();
    if (oShipment != null) {
      sRetVal += oShipment.getShipment_Key();
      sRetVal += oWMSTaskStruct.getTaskType();
      sRetVal += oWMSTaskStruct.getContainerCategory();
      sRetVal += oWMSTaskStruct.getContainerCategoryOne();
      sRetVal += oWMSTaskStruct.getContainerCategoryTwo();
      sRetVal += oWMSTaskStruct.getContainerCategoryThree();
      sRetVal += oWMSTaskStruct.getContainerCategoryFour();
      sRetVal += sServiceItemId;

      if (cat.isDebugEnabled()) {
        cat.debug("Inside formSKUGroupMapKey : Processing Shipment " + oShipment.getShipment_Key());
      }
      for (int i = 0; i<oOptionalDoNotMixConstraints.size(); i++) {

        sAttrName = (String)oOptionalDoNotMixConstraints.get(i);
        // Each constraint name is resolved first as a shipment line attribute, then as a shipment
        // attribute, then as an item classification. A name that exists on both line and shipment
        // takes the line value.
        oAttr = YFS_Shipment_LineDBHome.getInstance().getAttribute( sAttrName);
        if (oAttr != null) {
          sAttrValue = (String)oShipmentLine.getValue( sAttrName);
        }
        else {
          oAttr = YFS_ShipmentDBHome.getInstance().getAttribute( sAttrName);
          if ( oAttr != null) {
            sAttrValue = (String)oShipment.getValue( sAttrName);
          }
          else {
            /**
             * Not a shipment line or shipment attribute: look it up as an item classification
             */
            WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);
            sAttrValue = oItemClassBridge.getItemClassificationCode( oWMSTaskStruct.getInventoryStruct(),
                                                                                  sAttrName);
          }
        }
        // Void values add nothing to the key.
        if (!YFCUtils.isVoid( sAttrValue)) {
          sRetVal += sAttrValue;
        }
      }
    }
    if (cat.isDebugEnabled()) {
        cat.debug("Return Value from formSKUGruopMapKey is " + sRetVal);
    }
    cat.endTimer( TIMER_NAME);
    return sRetVal;
  }


  /**
   * This method is called to Loose Containerize all SKUs specified in the input Map.
   */
  public void performLooseContainerization( YFSContext oEnv,
                                            Map SKUGrpMap,
                                            String sNode,
                                            boolean bTaskBased) {

    final java.lang.String TIMER_NAME = "performLooseContainerization";
    cat.beginTimer( TIMER_NAME);

    boolean bUseExternalContainerizationLogic = false;
    String sCntrCategory = "";

    WMSSKUGroupStruct oSKUGrpStruct = null;

    if (cat.isDebugEnabled()) {
      cat.debug("############# Inside performLooseContainerization SKU Grp size -" + SKUGrpMap.size());
    }
    if ( !SKUGrpMap.isEmpty()) {

      Set shipmentSKUGrpEntrySet = SKUGrpMap.entrySet();
      Iterator i = shipmentSKUGrpEntrySet.iterator();
      while(i.hasNext()) {

        Map.Entry e = (Map.Entry)i.next();
        oSKUGrpStruct = (WMSSKUGroupStruct)e.getValue();
        /**
         * Sort the SKU Grp Struct based on the Source caterogy sort order
         */
        sortSKUGropuStructBasedOnSourceSortSequence( oSKUGrpStruct);

        sCntrCategory = oSKUGrpStruct.getContainerCategory();

        List oContCatList = oSKUGrpStruct.getContainerCategoryList();

        /**
         * This method will return a list of suggested containers
         */
        List oSuggestedCntrList = WMSContainerizationUtils.getSuggestedContainers(oEnv, oContCatList, oSKUGrpStruct.getBuyerOrganizationCode(), oSKUGrpStruct.getCatalogOrganizationCode(), oSKUGrpStruct.getEnterpriseCode(), sNode);

        processSuggestedCntrListBasedOnTaskType( oSKUGrpStruct, oSuggestedCntrList);

        // populate SKU Unit Size Code Map cache
        WMSContainerizationUtils.populateSKUUnitSizeCodeMap(oEnv, oSuggestedCntrList, cntrSKUUnitSizeCodeMap);

        if ( cat.isDebugEnabled()) {
          cat.debug("******Before redimention check: " + oSuggestedCntrList.size());
        }
        if(isEquipmentDimensionCheckRequired( oSKUGrpStruct)) {
            removeContainersThatCannotFitInTheEquipment(oEnv, oSKUGrpStruct, oSuggestedCntrList);
        }
        performCriticalDimensionCheck( oEnv, oSKUGrpStruct, oSuggestedCntrList);

        if ( cat.isDebugEnabled()) {
          cat.debug("******Afte redimention check: " + oSuggestedCntrList.size());
        }
        // Starting out a new SKU Grp structure, hence initializing the seed input to be passed to UE
        List SKUPlacementList = new ArrayList();

        // If this user exit returns true, volume cartonization and dummy-container placement are
        // skipped, and SKUPlacementList holds only what the exit placed. The container list size
        // is checked after the call, so any containers the exit removes count toward the
        // empty-list branch below.
        bUseExternalContainerizationLogic = WMSContainerizationUtils.invokeCircumventLooseContainerization(oEnv, oSuggestedCntrList, oSKUGrpStruct, SKUPlacementList, cntrSKUUnitSizeCodeMap);

        if ( cat.isDebugEnabled()) {
          cat.debug("******After invoking CircumventLooseContainerizationUE: " + " " + oSuggestedCntrList.size());
        }

        // When no container remains, the placement list is built straight from the group. The
        // empty container list is still passed on so results are recorded for every group.
        if ( oSuggestedCntrList.size() > 0) {

          if ( !bUseExternalContainerizationLogic) {
            /**
             * this will check if there are any SKUs in this group which could not find container and will go into dummy container. If so, then redcue
             * the total SKU group demension
             */
            this.updateSKUGroupBasedOnItemDimensionCheck(oEnv, oSKUGrpStruct);

            /**
             *  -- Volume Cartonization
             */
            performVolumeCartonization(oEnv, oSuggestedCntrList , oSKUGrpStruct, SKUPlacementList);

            /**
             *  -- Placing Remaining Quantity into the dummy containers
             */
            placeRemainingQuantityIntoDummyContainer(oEnv, oSKUGrpStruct, SKUPlacementList);

          }
          if ( cat.isDebugEnabled()) {
            cat.debug("****** Number of Containers after Loose Containerization - " + SKUPlacementList.size());
          }
          // Tasks are split to match placements only for task-based containerization.
          if (bTaskBased) {
            this.splitTasks( oEnv, oSKUGrpStruct, SKUPlacementList);
          }

          this.populateShipmentContainerMapBasedOnContainerizationResults( oEnv, oSuggestedCntrList, SKUPlacementList, oSKUGrpStruct);
        }
        else {
          if ( cat.isDebugEnabled()) {
            cat.debug("No container were found which can fit the SKU's belonging to this Group.Continue to containerize the rest of the shipments or tasks.");
          }
          /**
           * No container can hold the SKU group, so the SKU Placement List is prepared directly from the group.
           */
          this.prepareSKUPlacementList( oEnv, SKUPlacementList, oSKUGrpStruct);
          this.populateShipmentContainerMapBasedOnContainerizationResults( oEnv, oSuggestedCntrList, SKUPlacementList, oSKUGrpStruct);
        }
      }
    }
    cat.endTimer( TIMER_NAME);
  }

  /**
   * Tasks that found no container will end in dummy containers. Their loose quantity is subtracted
   * from the group total, and dimensions are recomputed once after the loop. This must run before
   * volume cartonization so it sizes only the quantity that can fit.
   */
  private void updateSKUGroupBasedOnItemDimensionCheck(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct) {
    WMSTaskSKUStruct oTaskStruct;
    boolean bRecompute = false;
    for(Iterator ite = oSKUGrpStruct.getTaskStructList().iterator(); ite.hasNext();) {
      oTaskStruct = (WMSTaskSKUStruct) ite.next();
      if(oTaskStruct.getFoundAtleastOneContainer()) {
        continue;
      }
      cat.debug("ItemId :" + oTaskStruct.getItemId());
      cat.debug("This Item could not find any container and will go into Dummy Containers. So update SKu Group dimensions accordingly");
      bRecompute = true;
      oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - oTaskStruct.getLooseQty());
    }
    if(bRecompute) {
      /**
       * recompute the SKU Group Dimensions
       */
      this.recomputeSKUGroupDimensions(oEnv, oSKUGrpStruct);
    }
  }

   /**
   * Suggested Container List will have the list of containers that fit the SkuGroup category. But depending on the task type,
   * some of these might need to be filtered
   *
   */
  private void processSuggestedCntrListBasedOnTaskType( WMSSKUGroupStruct oSKUGrpStruct,
                                                        List oSuggestedCntrList) {

    if(!YFCObject.isVoid( oSKUGrpStruct) && oSuggestedCntrList != null && oSuggestedCntrList.size() >0) {
        List oList = oSKUGrpStruct.getTaskStructList();
        if(oList != null && oList.size()> 0) {
          // The first task's task type stands for the whole group.
          WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct)oList.get(0);
          YFS_Task oTask = oTaskSKUStruct.getTask();
          if(!YFCObject.isVoid( oTask)) {

            YFS_Task_Type oTaskType = oTask.getTaskType();

            String sPickIntoOutboundCntr = oTaskType.getPick_Into_Outbound_Container();
            YFS_Item oCntr;
            String sCntrType;
            Iterator iter = oSuggestedCntrList.iterator();
            while(iter.hasNext()) {
              oCntr= (YFS_Item)iter.next();
              sCntrType = oCntr.getContainer_Type();
              // A container with no type is treated as a "Case".
              if(YFCObject.isVoid(sCntrType)) {
                sCntrType = "Case";
              }
              // With a blank pick-into-outbound container type nothing is removed. Otherwise only
              // containers whose type equals it are kept. For example, with "Pallet" a container
              // of blank type counts as "Case" and is removed.
              if(!YFCObject.isVoid( oCntr) && !YFCObject.isVoid(sPickIntoOutboundCntr) && !YFCObject.equals( sCntrType, sPickIntoOutboundCntr)) {
                //remove the container from the list
                iter.remove();
              }
            }
          }
        }
      }
  }

  /**
   * Called only after isEquipmentDimensionCheckRequired returned true, which guarantees a
   * non-empty task list and a taskTypeMap entry for the first task's type. The list is left
   * unchanged when there is no primary equipment type, no matching equipment type, or an undefined
   * or infinite largest location capacity.
   */
  private void removeContainersThatCannotFitInTheEquipment(final YFSContext oEnv, final WMSSKUGroupStruct oSkuGrpStruct, final List suggestedCntrList){

    final WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct)oSkuGrpStruct.getTaskStructList().get(0);
    final String sTaskType = oTaskSKUStruct.getTaskType();
    final YFS_Task_Type oTaskType = (YFS_Task_Type)taskTypeMap.get( sTaskType);

    final String sEquipType = oTaskType.getPrimary_Equipment_Type();
    YFS_Equipment_Type oEquipType = null;
    if(!YFCObject.isVoid( sEquipType)) {
      final PLTQueryBuilder sWhere = this.getQueryBuilderForEquipType(oTaskType, sEquipType);
      oEquipType = YFS_Equipment_TypeDBHome.getInstance().selectWithWhere(oEnv, sWhere);
    }
    if( oEquipType == null){
      return; //no primary equipment type or no equipment type found
    }
    final YCPCapacity oCapacity = oEquipType.getLargestLocationCapacity();
    // Compared by reference with the shared infinite capacity constant.
    if(oCapacity == null || oCapacity == WMSCapacityUtil.INFINITE_CAPACITY){
      return;  //Infinite Capacity or capacity has not been defined.
    }
    if(cat.isDebugEnabled()){
      cat.debug("Length :" + oCapacity.getLength());
      cat.debug("Width :" + oCapacity.getWidth());
      cat.debug("Height :"+ oCapacity.getHeight());
    }

    // Container dimensions are converted into the dimension UOM of the locale of the equipment's
    // node organization, so they can be compared with the capacity values.
    final String localeCode = oEquipType.getShip_Node().getOrganization().getLocale_Code();
    final YFCLocale oLocale = YFCLocale.getYFCLocale( localeCode);

    final double dEquipLengthInLocaleUnit = oCapacity.getLength();
    final double dEquipWidthInLocaleUnit = oCapacity.getWidth();
    final double dEquipHeightInLocaleUnit = oCapacity.getHeight();

    // Order is length, width, height, matching contDim below.
    final double[] equipDim = new double[] {dEquipLengthInLocaleUnit, dEquipWidthInLocaleUnit, dEquipHeightInLocaleUnit};

    double dCntrLengthInLocaleUnit = 0;
    double dCntrWidthInLocaleUnit = 0;
    double dCntrHeightInLocaleUnit = 0;

    YFS_Item oCntrItem = null;
    Iterator i = suggestedCntrList.iterator();
    while(i.hasNext()){
      oCntrItem = (YFS_Item)i.next();
      dCntrLengthInLocaleUnit = WMSContainerizationUtils.convertToTargetUOM( oEnv, oLocale.getDimensionUOM(), oCntrItem.getUnit_Length_Uom(), oCntrItem.getUnit_Length());
      dCntrWidthInLocaleUnit = WMSContainerizationUtils.convertToTargetUOM( oEnv, oLocale.getDimensionUOM(), oCntrItem.getUnit_Width_Uom(), oCntrItem.getUnit_Width());
      dCntrHeightInLocaleUnit = WMSContainerizationUtils.convertToTargetUOM( oEnv, oLocale.getDimensionUOM(), oCntrItem.getUnit_Height_Uom(), oCntrItem.getUnit_Height());


      final double[] contDim = new double[] {dCntrLengthInLocaleUnit, dCntrWidthInLocaleUnit, dCntrHeightInLocaleUnit};
      if(!canFit( equipDim, contDim)){
        cat.debug(  "Container cannot fit in the Equipment:" + oCntrItem.getItem_Key());
        i.remove();   //remove the container from the list
      }
    }
  }

  /**
   * Selects the equipment type whose node key equals the task type's organization code.
   */
  PLTQueryBuilder getQueryBuilderForEquipType(YFS_Task_Type oTaskType, String sEquipType) {
    final PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("NODE_KEY", "=", oTaskType.getOrganization_Code());
    bldr.appendAND();
    bldr.appendString("EQUIPMENT_TYPE", "=", sEquipType);
    return bldr;
  }

  /**
   * The check is needed only when the group has tasks and a known task type. That type must pick
   * into an outbound container, use the SYSTEM containerization scheme and require equipment
   * ("Y").
   */
  private boolean isEquipmentDimensionCheckRequired(final WMSSKUGroupStruct oSKUGrpStruct) {
    if(oSKUGrpStruct.getTaskStructList().size() == 0){
      return false;
    }
    final WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct)oSKUGrpStruct.getTaskStructList().get(0);
    final String sTaskType = oTaskSKUStruct.getTaskType();
    final YFS_Task_Type oTaskType = (YFS_Task_Type)taskTypeMap.get( sTaskType);
    if(oTaskType == null){
      return false;
    }
    cat.debug("TaskType Obtained : " + oTaskType.getTask_Type());
    if ( YFCObject.isVoid(oTaskType.getPick_Into_Outbound_Container())) {
      cat.debug("TaskType is not PackWhilePick. Equipment Dimension check is not required.");
      return false;
    }
    if ( !YFCObject.equals(oTaskType.getContainerization_Scheme(), "SYSTEM")) {
      cat.debug("TaskType is not System Defined Containerization. Equipment Dimension check is not required.");
      return false;
    }
    if ( !YFCObject.equals(oTaskType.getPerf_Task_Using_Equip_Type(), "Y")){
       cat.debug("Equipment is not mandatory. Equipment Dimension check is not required.");
      return false;
    }
    cat.debug("Equipment Dimension Check is required.");
    return true;
  }
}
