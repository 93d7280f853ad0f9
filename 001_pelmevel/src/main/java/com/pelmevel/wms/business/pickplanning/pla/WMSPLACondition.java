/*
 * Finds the PLA condition that applies to an item within a pick or retrieval strategy, and the UOM
 * condition that applies to a unit of measure. Both lookups sort the candidate list they are given
 * in place, then return the first entry that matches. When none matches they write a trace and a
 * debug entry and return null instead of throwing. The item overloads narrow down to one method
 * that takes the strategy's item conditions, which getMatchedPlaItemCondition filters by the
 * item's three retrieval classifications.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class WMSPLACondition{
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSPLACondition.class);
    /**
     * Returns the PLA item condition of the given pick or retrieval strategy that matches the item, or null if none matches
     */
    public static YFS_Pla_Item_Condition getCondition(YFSContext oEnv, WMSPLAInputStruct oPLAStruct,YFS_Item_UOM oUom, YFCEntity oStrategy,String sActivityGroup,String sNode,String sActivity) {
        // Only the UOM code of the given item UOM is used for the lookup.
        return getCondition(oEnv, oPLAStruct,oUom.getUom(),oStrategy,sActivityGroup,sNode,sActivity);
    }

    public static YFS_Pla_Item_Condition getCondition(YFSContext oEnv, WMSPLAInputStruct oPLAStruct,String sUom, YFCEntity oStrategy,String sActivityGroup,String sNode, String sActivity) {
        // The item comes from the PLA input struct; sUom is used only in the not-found trace and
        // exception attributes.
        return getCondition(oEnv,oPLAStruct.getItem(),sUom,oStrategy,sActivityGroup,sNode,sActivity);

    }

    public static YFS_Pla_Item_Condition getCondition(YFSContext oEnv, YFS_Item oItem, String sUom,
            YFCEntity oStrategy,
            String sActivityGroup,
            String sNode, String sActivity)
    {
        // Any strategy other than a pick or retrieval strategy fails this assertion before any
        // lookup.
        YFCObject.assertThat(oStrategy instanceof YFS_Pick_Strategy  || oStrategy instanceof YFS_Retrieval_Strategy, "Expecting instance of retrieval or pick strategy");

        YFS_Pla_Item_Condition plaItemCondition = null;
        List plaItemConditions = new ArrayList();
        // Pick strategies filter their item conditions by activity; retrieval strategies take no
        // activity.
        if(oStrategy instanceof YFS_Pick_Strategy)
           plaItemConditions = ((YFS_Pick_Strategy)oStrategy).getPlaItemConditionList(sActivity);
        else if( oStrategy instanceof YFS_Retrieval_Strategy)
            plaItemConditions = ((YFS_Retrieval_Strategy)oStrategy).getPlaItemConditionList();

        plaItemCondition = getMatchedPlaItemCondition(oEnv,plaItemConditions,oItem);


        // A missing condition is not an error here: the trace records the search criteria and the
        // caller receives null.
        if (plaItemCondition  == null) {
            cat.xmltrace("PLA_Item_condition_not_found_for_the_criteria");
            cat.xmlTraceDetail("ActivityGroupId", sActivityGroup);
            cat.xmlTraceDetail("Activity", sActivity);
            cat.xmlTraceDetail("Node", sNode);
            cat.xmlTraceDetail("ITEM_ID", oItem.getItem_Id());
            cat.xmlTraceDetail("UOM",oItem.getUom());
            cat.xmlTraceDetail("Alternate_UOM", sUom);
            cat.xmlTraceDetail("OrganizationCode", oItem.getOrganization_Code());


            // The exception carries the lookup details but is only logged, at debug level; it is
            // not thrown.
            YFCException ex = new YFCException("WMS00190");
            ex.setAttribute("Node", sNode);
            ex.setAttribute("ActivityGroupId", sActivityGroup);
            ex.setAttribute("ItemID",oItem.getItem_Id());
            ex.setAttribute("OrganizationCode",oItem.getOrganization_Code());
            ex.setAttribute("UnitOfMeasure",oItem.getUom());
            ex.setAttribute("Alternate UOM",sUom);

            if (cat.isDebugEnabled())
            cat.debug(oEnv.getProgId(),ex);
        }


        return plaItemCondition;

    }

    /**
     * Returns the first condition, in enterprise and sequence order, whose
     * item classifications match those of the item
     * @param oEnv
     * @param plaItemConditions
     * @param oItem
     * @return
     */
    private static YFS_Pla_Item_Condition getMatchedPlaItemCondition(YFSContext oEnv, List plaItemConditions, YFS_Item oItem)
    {
        YFS_Pla_Item_Condition oItemCondition = null;
        if(plaItemConditions.size()> 0)
        {
            // Sorts the list passed in, in place, so the caller's list order changes too.
            Collections.sort(plaItemConditions,new Comparator() {
                @Override
                public int compare(Object ob1, Object ob2) {
                    return compare((YFS_Pla_Item_Condition)ob1, (YFS_Pla_Item_Condition)ob2);
                }

                private int compare(YFS_Pla_Item_Condition ob1, YFS_Pla_Item_Condition ob2) {
                    // Enterprise codes sort in descending order, because ob2 is compared with ob1;
                    // for example a condition under enterprise "B" is tried before one under "A".
                    long i = ob2.getEnterprise_Code().compareTo(ob1.getEnterprise_Code());
                    if (i!=0) return (int)i;

                    // Within an enterprise, a lower Seq_No comes first, and equal sequence numbers
                    // fall back to ascending description.
                    i=(ob1.getSeq_No()) - ob2.getSeq_No();
                    if(i==0)
                        i=(ob1.getDescription()).compareTo(ob2.getDescription());
                    return (int)i;
                }});


            // The item's three retrieval classification codes are looked up once, before the loop,
            // and reused for every condition.
            WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);
            String class1 = oItemClassBridge.getItemClassificationCode(oItem, "RETRIEVAL1");
            String class2 = oItemClassBridge.getItemClassificationCode(oItem, "RETRIEVAL2");
            String class3 = oItemClassBridge.getItemClassificationCode(oItem, "RETRIEVAL3");

            // The item's organisation code is passed to each classification match.
            String sEnterpriseCode = oItem.getOrganization_Code();

            Iterator itr = plaItemConditions.iterator();
            while(itr.hasNext())
            {
                oItemCondition = (YFS_Pla_Item_Condition)itr.next();
                cat.debug("Item Condition: condition Class1:"+oItemCondition.getItem_Classification_1() +":Item Clas1:"+class1);
                cat.debug("Item Condition: condition Class2:"+oItemCondition.getItem_Classification_2() +":Item Clas1:"+class2);
                cat.debug("Item Condition: condition Class3:"+oItemCondition.getItem_Classification_3() +":Item Clas1:"+class3);
                // All three configured classifications must match the item's codes at positions 1,
                // 2 and 3; the first condition in sorted order that passes is returned.
                if (
                        WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(
                                oEnv,
                                oItemCondition.getItem_Classification_1(),
                                class1,
                                1,
                                sEnterpriseCode) &&

                                WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(
                                        oEnv,
                                        oItemCondition.getItem_Classification_2(),
                                        class2,
                                        2,
                                        sEnterpriseCode) &&

                                        WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(
                                                oEnv,
                                                oItemCondition.getItem_Classification_3(),
                                                class3,
                                                3,
                                                sEnterpriseCode)
                )
                {
                    return oItemCondition;
                }
            }
        }
        // Also reached for an empty condition list, where no sorting or classification lookup
        // happens.
        return null;
    }


    /**
     * Returns the first UOM condition, by ascending Seq_No then description, that either has no
     * condition attributes or has a UnitOfMeasure attribute equal to sUOM. Otherwise it traces the
     * criteria and returns null.
     */
    public static YFS_Pla_Uom_Condition getMatchedPlaUomCondition(YFSContext oEnv, List plaUomConditions, String sUOM,YFS_Item oItem,String sNode ,String sActivityGroup)
    {
        YFS_Pla_Uom_Condition plaUomCondition = null;
        if(plaUomConditions.size()> 0){
            // The caller's list is reordered in place by this sort.
            Collections.sort(plaUomConditions,new Comparator() {
                @Override
                public int compare(Object ob1, Object ob2) {
                    return compare((YFS_Pla_Uom_Condition)ob1, (YFS_Pla_Uom_Condition)ob2);
                }

                private int compare(YFS_Pla_Uom_Condition ob1, YFS_Pla_Uom_Condition ob2) {
                    long i = (ob1.getSeq_No()) - ob2.getSeq_No();
                    if(i==0)
                        i=(ob1.getDescription()).compareTo(ob2.getDescription());
                    return (int)i;
                }});

            Iterator itr = plaUomConditions.iterator();
            while(itr.hasNext()){
                plaUomCondition = (YFS_Pla_Uom_Condition)itr.next();

                List colPlaConditionAttr = plaUomCondition.getPlaConditionAttrList();
                // A condition with no attributes matches any UOM, so it wins if it sorts ahead of
                // a condition that names the UOM exactly.
                if ( colPlaConditionAttr.size() <= 0 ){

                    cat.debug("Uom not specified uom matches");
                    return plaUomCondition;
                }
                else {
                    Iterator uomIterator = colPlaConditionAttr.iterator();
                    while (uomIterator.hasNext()){
                        YFS_Pla_Condition_Attr oPlaAttr = (YFS_Pla_Condition_Attr)uomIterator.next();
                        // Attributes with any other name are ignored, so a condition whose only
                        // attributes are not UnitOfMeasure never matches.
                        if(YFCCommon.equals(oPlaAttr.getAttr_Name(), "UnitOfMeasure")){
                            cat.debug(
                                    "Database name:"+oPlaAttr.getAttr_Name()+":Name looking:"
                                    + "UnitOfMeasure"+":Uom value:"
                                    +sUOM+":Condition uom:"+oPlaAttr.getValue());
                            // One matching UnitOfMeasure attribute is enough; a condition listing
                            // several UOMs matches any of them.
                            if(YFCCommon.equals(sUOM, oPlaAttr.getValue()) ){
                                return plaUomCondition;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the list is empty or no condition matched. oItem must be non-null, since
        // its id and organisation are read here.
        cat.xmltrace("PLA_UOM_condition_not_found_for_the_criteria");
        cat.xmlTraceDetail("Node", sNode);
        cat.xmlTraceDetail("ActivityGroupId", sActivityGroup);
        cat.xmlTraceDetail("ITEM_ID", oItem.getItem_Id());
        cat.xmlTraceDetail("UOM",sUOM);
        cat.xmlTraceDetail("OrganizationCode",oItem.getOrganization_Code());
        // As in getCondition, the exception is built for the debug log only and null is returned.
        YFCException ex = new YFCException("WMS00190");
        ex.setAttribute("Node", sNode);
        ex.setAttribute("ActivityGroupId", sActivityGroup);
        ex.setAttribute("ItemID",oItem.getItem_Id());
        ex.setAttribute("OrganizationCode",oItem.getOrganization_Code());
        ex.setAttribute("UnitOfMeasure",oItem.getUom());
        ex.setAttribute("AlternateUom",sUOM);
        if(cat.isDebugEnabled())
            cat.debug(oEnv.getProgId(),ex);
        return null;
    }

}
