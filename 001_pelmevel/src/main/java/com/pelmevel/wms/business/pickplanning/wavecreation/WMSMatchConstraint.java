/*
 * Decides whether a shipment, or one of its lines, qualifies under a wave size constraint or a
 * shipment selector. It compares header, line and item classification attributes, special
 * processing flags, ship, delivery and pick dates, shipment value, attribute lists, a custom
 * condition and a zip code range. All members are static predicates, and the only shared state is
 * the log category. Most checks return true when the selector or constraint leaves their field
 * empty, so callers can combine the results with AND. doesHeaderConstraintApply runs the header
 * attribute check before its line and case counts. doDateAttributesMatch combines the delinquent,
 * regular-window and pick-date helpers in a fixed order.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Select_Attr;
import com.pelmevel.shared.dbi.YFS_Shipment_Selector;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyConversionFactors;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods, so no instance is created and calls share nothing except the logger.
 */
public class WMSMatchConstraint {
    
    /**
     * Shared category for debug output and for the begin and end timers. The try/finally blocks
     * pair these so a timer is closed even on an early return.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMatchConstraint.class);


    /**
     * Checks whether the header level conditions of the wave size constraint
     * (header attributes, multi line and multi case) apply to the shipment.
     *
     * @param oEnv
     * @param oShipment
     * @param constraint
     * @return true if the constraint applies
     */
    public static boolean doesHeaderConstraintApply(YFSContext oEnv, YFS_Shipment oShipment,
            YFS_Wave_Size_Constraint constraint) {
        
        // The timer starts before the try, so the finally block always ends a timer that was
        // actually begun.
        cat.beginTimer("doesHeaderConstraintApply");
        // Checks run in order and the first failure returns false. The case count is therefore
        // computed only for shipments whose header attributes, and line count when required,
        // already pass.
        try {            
                        
            //If any of the header attributes don't match return false
            if (!doHeaderAttributesMatch(oEnv, constraint, oShipment,
                    YFS_Wave_Size_Constraint
                            .getXMLAttributeNames("HeaderAttributes"))) {
                return false;
            }
            // With Multi_Line_Shipment set to Y, the shipment needs at least two wave-creation
            // lines. A shipment with zero or one line is rejected.
            if (YFCCommon.equals(constraint.getMulti_Line_Shipment(), "Y")) {
                List sShipmentLineList = oShipment.getShipmentLineListForCreateWave();
                if (sShipmentLineList.size() <= 1) {
                    return false;
                }
            }
            
            // With Multi_Case_Shipment set to Y, WMSWaveUtils counts cases over the same
            // wave-creation line list. A count of one or less rejects the shipment.
            if (YFCCommon.equals(constraint.getMulti_Case_Shipment(), "Y")) {
                if(WMSWaveUtils.getNumberOfCases(oEnv, oShipment, oShipment.getShipmentLineListForCreateWave())<=1) {
                    return false;
                }
            }
            
        // Reached only when every configured header condition passed. Multi line or multi case
        // flags other than Y impose nothing.
        return true;
        }finally {
            cat.endTimer("doesHeaderConstraintApply");
        }

    }
    
	/*
	 * This method checks whether atleast one line matching the conditions of YFS_Wave_Size_Constraint
	 * will return true
	 * If there is no line conditions specified then it will return true
	 */
    public static boolean doesItemConstraintApply(YFSContext oEnv, YFS_Shipment oShipment,
            YFS_Wave_Size_Constraint constraint) {

              
        // A shipment with no wave-creation lines leaves the flag false. It then returns false even
        // when the constraint sets no line attributes.
        List lines = oShipment.getShipmentLineListForCreateWave();
    	boolean bAtleastOneLine = false;
    	
        Iterator itr = lines.iterator();
        while (itr.hasNext()) {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            // One line matching every configured line attribute by itself is enough. Conditions
            // are not spread across lines, so two lines that each match only part of the
            // attributes do not qualify.
            if (doLineAttributesMatch(oEnv, constraint, oLine, 
                    YFS_Wave_Size_Constraint.getXMLAttributeNames("LineAttributes"))) {
                bAtleastOneLine = true;
                break;
            }            
        }
        
        return bAtleastOneLine;                
    }


    /*
     * Compares the given header attributes of the entity with the shipment.
     * SCAC, CarrierServiceCode and ShipMode are taken from the pick up load when there is one.
     */
    public static boolean doHeaderAttributesMatch(YFSContext oEnv,
            YFCEntity oEntity, YFS_Shipment oShipment, Set XMLAttributes) {
        
        cat.beginTimer("doHeaderAttributesMatch");
        
        try {

            // A null attribute set means there are no header conditions to test.
            if (XMLAttributes == null) {
                return true;   
            }
            
            // The pick-up load is looked up once, and only when a load-sourced attribute is in the
            // set, because the lookup walks every stop of every load on the shipment.
            YFS_Load oPickUpLoad = null;
            if (XMLAttributes.contains("SCAC")
                    || XMLAttributes.contains("CarrierServiceCode")
                    || XMLAttributes.contains("ShipMode")) {
                oPickUpLoad = getPickUpLoadForShipment(oShipment);
            }

            Iterator i = XMLAttributes.iterator();
            while(i.hasNext()) {
                
                String sXMLAttribute = (String) i.next();
                // A selector without a value for an attribute places no restriction on it. For
                // example, an empty SCAC skips the SCAC comparison entirely.
                if(YFCCommon.isVoid(oEntity.getValue(sXMLAttribute))) {
                    continue;
                }
                
                // Ship-to country is read from the shipment's to-address. Without an address, a
                // required country can never match, so the shipment fails.
                if(YFCCommon.equals(sXMLAttribute, "ShipToCountry")) {
                    YFS_Person_Info oPersonInfo =  oShipment.getToAddress();
                    if(oPersonInfo == null) {
                        if(cat.isDebugEnabled())
                            cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sXMLAttribute + ":Selector Value:" + oEntity.getValue(sXMLAttribute) + ":Value:");
                        return false;
                    }
                    if(cat.isDebugEnabled())
                        cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sXMLAttribute + ":Selector Value:" + oEntity.getValue(sXMLAttribute) + ":Value:" + oPersonInfo.getCountry());
                    if (!YFCCommon.equals(oEntity.getValue(sXMLAttribute), oPersonInfo.getCountry())) {
                        return false;
                    }
                }
                else if(YFCCommon.equals(sXMLAttribute, "SCAC") && !YFCObject.isVoid(oPickUpLoad)) {
                    if(cat.isDebugEnabled())
                        cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sXMLAttribute + ":Selector Value:" + oEntity.getValue(sXMLAttribute) + ":Value:" + oPickUpLoad.getScac());
                   
                    // The selector SCAC is compared with the pick-up load's SCAC, not with the
                    // shipment's own field.
                    if (!YFCCommon.equals(oEntity.getValue(sXMLAttribute), oPickUpLoad.getScac())) {
                        return false;
                    }                    
                }
                 else if(YFCCommon.equals(sXMLAttribute, "CarrierServiceCode") && !YFCObject.isVoid(oPickUpLoad)) {
                    if(cat.isDebugEnabled())
                        cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sXMLAttribute + ":Selector Value:" + oEntity.getValue(sXMLAttribute) + ":Value:" + oPickUpLoad.getCarrier_Service_Code());
                    // This branch is taken only when a pick-up load exists, so the load's carrier
                    // service code wins over the shipment's.
                    if (!YFCCommon.equals(oEntity.getValue(sXMLAttribute), oPickUpLoad.getCarrier_Service_Code())) {
                        return false;
                    }                    
                }
                else if(YFCCommon.equals(sXMLAttribute, "ShipMode") && !YFCObject.isVoid(oPickUpLoad)) {
                    if(cat.isDebugEnabled())
                        cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sXMLAttribute + ":Selector Value:" + oEntity.getValue(sXMLAttribute) + ":Value:" + oPickUpLoad.getShip_Mode());
                    // The ship mode is likewise taken from the pick-up load whenever one was
                    // found.
                    if (!YFCCommon.equals(oEntity.getValue(sXMLAttribute), oPickUpLoad.getShip_Mode())) {
                        return false;
                    }                    
                }
                else {
                    // This also catches SCAC, CarrierServiceCode and ShipMode when no pick-up load
                    // exists. Those are then compared with the shipment's own value under the same
                    // attribute name.
                    if(cat.isDebugEnabled())
                        cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sXMLAttribute + ":Selector Value:" + oEntity.getValue(sXMLAttribute) + ":Value:" + oShipment.getValue(sXMLAttribute));
                    if (!YFCCommon.equals(oEntity.getValue(sXMLAttribute), oShipment.getValue(sXMLAttribute))) {
                        return false;
                    }
                }
            }
            // Every attribute with a selector value matched its shipment or load counterpart.
            return true;
        }
        finally
        {
            cat.endTimer("doHeaderAttributesMatch");
        }

    }
    
    /**
     * Return the Pick Up Load of a Shipment
     */
    private static YFS_Load getPickUpLoadForShipment(YFS_Shipment oShipment)    {

        // This timer is closed in the finally block, including on the null return.
        cat.beginTimer("getPickUpLoadForShipment");
        try {
            
            //Find a load stop at the shipment's ship node
            YFS_Load_Stop oOutLoadStop = null;        
            // Scans every load the shipment belongs to, and every stop on each load, for a stop
            // whose node equals the shipment's ship node.
            Iterator i = oShipment.getLoadShipmentList().iterator();

            while(i.hasNext()) {
                YFS_Load_Shipment oLoadShip = (YFS_Load_Shipment) i.next();
                List oLoadStopList = oLoadShip.getLoad().getLoad_StopList();            
                Iterator oIter = oLoadStopList.iterator();

                while(oIter.hasNext()) {
                    YFS_Load_Stop oLoadStop = (YFS_Load_Stop) oIter.next();
                    // The break leaves only the inner loop, so scanning continues through later
                    // loads. When several loads have such a stop, the stop from the last of them
                    // is kept.
                    if(YFCObject.equals(oShipment.getShipnode_Key(), oLoadStop.getStop_Node())) {
                        oOutLoadStop = oLoadStop;
                        break;
                    }
                }
            }
            // No stop at the ship node means no pick-up load. doHeaderAttributesMatch then falls
            // back to the shipment's own carrier fields.
            if(YFCObject.isVoid(oOutLoadStop)) {
                return null;
            }
            else {
                // The pick-up load is the load that owns the matching stop.
                return oOutLoadStop.getLoad();
            }
            
        }finally {
            cat.endTimer("getPickUpLoadForShipment");
        }
        
    }


    /*
     * Compares simple level attributes of the entity with the shipment line.
     * Item classification attributes are compared separately.
     */
    public static boolean doLineAttributesMatch(YFSContext oEnv, YFCEntity oEntity,
            YFS_Shipment_Line oShipmentLine,Set XMLAttributes) {

        cat.debug("Matching shipment line condition");

        // XMLAttributes must not be null here, because its iterator is taken directly.
        Iterator i = XMLAttributes.iterator();
        while(i.hasNext()) {
            String sXMLAttribute = (String) i.next();
            // Null attribute names and attributes with an empty selector value impose no condition
            // on the line.
            if (sXMLAttribute == null || YFCCommon.isVoid(oEntity.getValue(sXMLAttribute))) {
                continue;
            }
            
            cat.debug("Shipment Linekey:" + oShipmentLine.getShipment_Line_Key() + ":Attr:" + sXMLAttribute + ":Value:" + oShipmentLine.getValue(sXMLAttribute));

            // Names beginning with ItemClassification go to the classification comparison, which
            // takes the code number from the last character of the name. All other attributes need
            // plain equality of selector and line values.
            if (sXMLAttribute.startsWith("ItemClassification")) {
                
                if (!compareItemClassification(oEnv, oEntity, oShipmentLine, sXMLAttribute)) {
                    return false;
                }
                
            }
            else if (!YFCCommon.equals(oEntity.getValue(sXMLAttribute), oShipmentLine.getValue(sXMLAttribute))) {
                return false;
            }
        }

        return true;
    }
    
    /*
     * Compare the special processing attributes
     * @param  YFSContext             oEnv
     * @param  YFS_Shipment_Selector  oShipmentSelector
     * @param  YFS_Shipment           oShipment
     */
    public static boolean doSpecialProcessingAttributesMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment,
            Set XMLAttributes) {

        cat.debug("doSpecialProcessingAttributesMatch");
        // A null set means no special processing conditions apply.
        if(XMLAttributes == null)
            return true;

        // SingleLineShipment Y requires exactly one wave-creation line. Both zero lines and two
        // lines fail.
        if(YFCCommon.equals(oShipmentSelector.getValue("SingleLineShipment"), "Y")) {
            if(oShipment.getShipmentLineListForCreateWave().size() != 1)
                return false;
        }
        // ShipmentWithVAS Y alone decides the result. This return skips the SingleItemShipment
        // check below.
        if(YFCCommon.equals(oShipmentSelector.getValue("ShipmentWithVAS"), "Y")) {
            return isVASRequired(oEnv, oShipment);            
        }
        // A single line passes at once. Otherwise each line is reduced to item id, product class
        // and unit of measure joined into one string, and all lines must give the same key.
        if(YFCCommon.equals(oShipmentSelector.getValue("SingleItemShipment"), "Y")) {
            List sShipmentLineList = oShipment.getShipmentLineListForCreateWave();
            Set ItemSet = new HashSet();
            if(sShipmentLineList.size() != 1)
            {
                Iterator i = sShipmentLineList.iterator();
                while(i.hasNext()) {
                    YFS_Shipment_Line oShipLine = (YFS_Shipment_Line) i.next();
                    ItemSet.add(oShipLine.getItem_Id() + oShipLine.getProduct_Class() + oShipLine.getUom());
                }
                // For example, three lines of the same item, class and UOM give a set of size one
                // and pass. An empty line list gives size zero and fails.
                if(ItemSet.size() != 1)
                    return false;
            }
        }

        //The following attributes are implemented:
        //ShipmentWithVAS
        //SingleLineShipment
        //SingleItemShipment
        return true;
    }
    /**
     * Returns whether the shipment is a VAS shipment, i.e. whether it has work orders.
     * @param oEnv
     * @param oShipment
     * @return
     */
    public static boolean isVASRequired(YFSContext oEnv, YFS_Shipment oShipment) {
    	// Any work order on the shipment makes it a VAS shipment.
    	if(oShipment.hasWorkOrders()){
    		return true;
    	}
    	return false;
    }

    /**
     * Checks the past due, at risk and pick date conditions of the selector against the shipment.
     * @return true if the date conditions match
     */
    public static boolean doDateAttributesMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment,
            Set XMLAttributes) {

        cat.debug("doDateAttributesMatch");

        // The past-due result is kept so that it can satisfy the date check even when no regular
        // window matches.
        boolean bPastDueShipment = false;
        boolean bRegularShipment = false;

        // The window hours are read here only to decide whether a non-delinquent shipment may
        // still qualify through a window.
        long shipDateHrs = oShipmentSelector.getShip_Date_Within();
        long delDateHrs = oShipmentSelector.getDel_Cancel_Date_Risk_Shipment();
        // When past-due shipping is requested but the shipment is not past due, it can still
        // qualify through a ship or delivery window. With neither window positive, it is rejected
        // here.
        if(YFCCommon.equals(oShipmentSelector.getShip_Date_Past_Due(),"Y") ) {
            bPastDueShipment = doesDelinquentAttrMatch( oEnv, oShipmentSelector, oShipment);
            if (!bPastDueShipment) {
                if ((shipDateHrs>0) || (delDateHrs>0) ) {
                    //do nothing
                } else {
                    return false;
                }
                
            }
        } 
        
        // A past-due match is enough on its own. Otherwise, when a ship or delivery window
        // is configured, the shipment must fall inside that window.
        bRegularShipment = doesRegularDateAttrMatch( oEnv,oShipmentSelector, oShipment);
        // For example, Ship_Date_Past_Due not Y and both windows zero make
        // doesRegularDateAttrMatch return true, so only the pick date check decides.
        if (!bPastDueShipment && !bRegularShipment) {
            return false;
        }
        
        // The pick date is checked in every path. A shipment that passes the ship and delivery
        // conditions still fails when its planned pick time misses the pick conditions.
        boolean bPickDateMatch = doesPickDateAttrMatch(oEnv, oShipmentSelector, oShipment);
        if (!bPickDateMatch) {
            return false;
        }

        return true;

    }

    /**
     * This method converts process date and pick date within to actual time on timeline
     * and compares the actual time with the expected pick time of shipment.
     * 
     * @param oEnv
     * @param oShipmentSelector
     * @param oShipment
     * @return match status
     */
    private static boolean doesPickDateAttrMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment) {
        
        // The current time comes from the context's database date, the same clock the other date
        // checks use.
        YTimestamp currentTime = YTimestamp.newTimestamp(oEnv.getDBDate());
        YTimestamp expectedPickTime = YTimestamp.newTimestamp((oShipment.getExpected_Pick_Date()));
        
        cat.debug("currentTime : " + currentTime);
        cat.debug("expectedPickTime : " + expectedPickTime);
        // A missing or HIGH_DATE expected pick time passes whatever pick conditions the selector
        // sets.
        if (YFCCommon.isVoid(expectedPickTime)
                || YDate.HIGH_DATE.equals(expectedPickTime)) {
            //when pick time is not planned, assuming best case scenario
            cat.debug("picking time not planned");
            return true;
        }
        
        boolean conditionDefined = false;
        
        //check if past due
        if(YFCCommon.equals(oShipmentSelector.getPick_Date_Past_Due(), "Y")){
            conditionDefined = true;
            if(expectedPickTime.lte(currentTime)){
                cat.debug("pick time is past due.");
                return true;
            }
            
        }
        
        //check within
        if(oShipmentSelector.getPick_Date_Within() != null && oShipmentSelector.getPick_Date_Within() > 0){
            conditionDefined = true;
            long pickDateWithinHrs = oShipmentSelector.getPick_Date_Within();
            // The hours are turned into seconds before being added, so 4 hours becomes 14400.
            YTimestamp pickEndTime = YTimestamp.newTimestamp(currentTime, pickDateWithinHrs * 60 * 60);
            cat.debug("pickEndTime : " + pickEndTime);
            if(expectedPickTime.lte(pickEndTime) && expectedPickTime.gte(currentTime)){
                cat.debug("pick time is within tolerance range");
                return true;
            }            
        }
        
        // With no pick condition set the shipment passes. When at least one condition is set and
        // none matched, it fails.
        return !conditionDefined;
    }

    /*
     * Delinquent means that the ship date is before today's date (system date)
     *
     */
    private static boolean doesDelinquentAttrMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment) {
        
        boolean bPastDueShipment = false;

        // Without Ship_Date_Past_Due set to Y the method returns true. doDateAttributesMatch calls
        // it only when that flag is Y.
        if (YFCCommon.equals(oShipmentSelector.getShip_Date_Past_Due(),"Y")) {
            cat.debug("Delinquent is Y");
            
            // The requested ship date must be strictly before the database date. A date equal to
            // it is not past due and returns false at once.
            if (oShipment.getRequested_Shipment_Date().before(oEnv.getDBDate())) {
                cat.debug("Ship date is past due");
                //Shipment Date is past due
                bPastDueShipment = true;
            } else {
                cat.debug("Ship date is not past due");
                return bPastDueShipment;
            }

            // With Del_Cancel_Date_Past_Due set to Y, a late ship date is no longer enough on its
            // own. The shipment counts only if its expected delivery or must-ship-before date is
            // also past. If neither is past, control moves on to the delinquency window instead of
            // returning.
            if (YFCCommon.equals(oShipmentSelector.getDel_Cancel_Date_Past_Due(),"Y")) {

                cat.debug("Del_Cancel_Date_should be Past_Due");
                //Make a check for Delivery date, Must_Ship_Before date as well
                bPastDueShipment = false;
                if (oShipment.getExpected_Delivery_Date().before(oEnv.getDBDate())) {
                    cat.debug("Del_Date:" + oShipment.getExpected_Delivery_Date());
                    bPastDueShipment = true;
                }
                
                if (oShipment.getMust_Ship_Before_Date().before(oEnv.getDBDate())) {
                    bPastDueShipment = true;
                }
                
                if (bPastDueShipment) {
                    return bPastDueShipment;
                }
            }
            
            // A positive Del_Cancel_Date_Delq_Shipment replaces any earlier outcome with a window
            // test. The delivery or must-ship-before date must fall between now and the end of the
            // window, with the delivery date tried first.
            if (oShipmentSelector.getDel_Cancel_Date_Delq_Shipment()>0) {

                // Check whether the Delivery date or Must_Ship_Before date
                // falls between the system date and the given hours from it
                bPastDueShipment = false;
                long hours = oShipmentSelector.getDel_Cancel_Date_Delq_Shipment();
                
                cat.debug("Del/Cancel should be within:"+hours+"Del Date:" +oShipment.getExpected_Delivery_Date());
                
                YTimestamp newDate = null;
                
                //ShippingCalendar taken from shipnode by default.
                if (oShipment.getShipNode().getShippingCalendar()!=null) {
                        newDate = oShipment.getShipNode().getShippingCalendar()
                                .getTSAddingBusinessHours(oEnv.getDBDate().getYTimestamp(), hours, false);
                
                } else {
                    //Use plain hours
                    newDate = YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp(),hours*60*60);                    
                }
                
                if (oShipment.getExpected_Delivery_Date().gte(oEnv.getDBDate().getYTimestamp(), false)
                        && oShipment.getExpected_Delivery_Date().lte(newDate, false)) {

                    bPastDueShipment = true;
                } else if (oShipment.getMust_Ship_Before_Date().gte(oEnv.getDBDate().getYTimestamp(), false)
                        && oShipment.getMust_Ship_Before_Date().lte(newDate, false)) {

                    bPastDueShipment = true;
                }
            }
            // For example, a past ship date with Del_Cancel_Date_Past_Due not Y and no delinquency
            // window returns true from the ship date alone.
            return bPastDueShipment;
        }

        return true;
    }

    /*
     * Expected_Shipment_Date - (Ship_Date_Within) -> Adjacent calendar
     * Expected_Delivery_Date, Must_Ship_Before_Date - (Del_Cancel_Date_Risk_Shipment) -> Adjacent calendar
     * 
     * @param oEnv
     * @param oShipmentSelector
     * @param oShipment
     * @return
     */
    private static boolean doesRegularDateAttrMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment) {

        long shipDateHrs = oShipmentSelector.getShip_Date_Within();

        // The ship window applies only for positive Ship_Date_Within. It runs from the current
        // database time to that time plus the hours.
        if (shipDateHrs>0) {
            cat.debug("Inside doesRegularDateAttrMatch| ShipDateWithin:"+shipDateHrs+":ShipDate:" +oShipment.getExpected_Shipment_Date());
            YTimestamp shipDateAllowed = null;
            // This uses the same calendar rule as the delinquency window: business hours when the
            // ship node has a shipping calendar, plain hours otherwise.
            if (oShipment.getShipNode().getShippingCalendar()!=null) {
                    shipDateAllowed = oShipment.getShipNode().getShippingCalendar()
                            .getTSAddingBusinessHours(oEnv.getDBDate().getYTimestamp(), shipDateHrs, false);
            } else {
                //Shipping calendar not there, just look ahead the given hours
                shipDateAllowed = YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp(),shipDateHrs*60*60);                                 
                
            }
                        
            // An expected ship date before now lies outside this window. Such shipments can
            // qualify only through the past-due path in doDateAttributesMatch.
            if (oShipment.getExpected_Shipment_Date().gte(oEnv.getDBDate().getYTimestamp(), false)
                    && oShipment.getExpected_Shipment_Date().lte(shipDateAllowed, false)) {

                return true;
            }
        }
        
        long delDateHrs = oShipmentSelector.getDel_Cancel_Date_Risk_Shipment();
        // The at-risk window is tried after the ship window fails. Either the expected delivery
        // date or the must-ship-before date falling inside it is enough.
        if (delDateHrs>0) {
            cat.debug("Inside doesRegularDateAttrMatch| DeliveryDateWithin:" + delDateHrs + ":DeliveryDate:"
                        + oShipment.getExpected_Delivery_Date());
            YTimestamp delDateAllowed = null; 
            if (oShipment.getShipNode().getShippingCalendar()!=null) {
                delDateAllowed = oShipment.getShipNode().getShippingCalendar()
                        .getTSAddingBusinessHours(oEnv.getDBDate().getYTimestamp(), delDateHrs, false);
            } else {
                delDateAllowed = YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp(),delDateHrs*60*60);             
            }
            
            
            if (oShipment.getExpected_Delivery_Date().gte(oEnv.getDBDate().getYTimestamp(), false)
                    && oShipment.getExpected_Delivery_Date().lte(delDateAllowed, false)) {
               
                return true;
            } else if (oShipment.getMust_Ship_Before_Date().gte(oEnv.getDBDate().getYTimestamp(), false)
                    && oShipment.getMust_Ship_Before_Date().lte(delDateAllowed, false)) {
                return true;
            }
            
        }
        
        // Both windows unset means there is nothing to fail. When at least one window was set and
        // none matched, the result is false.
        if ((shipDateHrs <= 0) && (delDateHrs <= 0)) {
            //Configuration is such that returns from this part of code should always return true.
            return true;
        }

        cat.debug("At risk constraint did not match");
        
        return false;

    }


    /**
     * Checks the planned shipment filter and whether the shipment value,
     * converted to the selector currency, exceeds the selector's shipment value.
     */
    public static boolean doShipmentValueAttributesMatch(
            YFSContext oEnv, YFS_Shipment_Selector oShipmentSelector,
            YFS_Shipment oShipment, Set XMLAttributes) {

        cat.debug("doShipmentValueAttributesMatch");
        // When the selector includes only planned shipments, an unplanned shipment fails before
        // any value check.
        if (YFCObject.equals(oShipmentSelector.getInclude_Only_Planned_Shipments(), "Y")) {
            if (!oShipment.isPlanned()) {
                cat.debug("Shipment is not yet planned: " + oShipment.getShipment_No());
                return false;
            }
        }

        // A selector without a currency skips the value comparison.
        if(YFCCommon.isVoid(oShipmentSelector.getCurrency()))
            return true;

        double dShipmentValueInSelectorCurrency = oShipment.getEstimated_Price();

        //Need to convert to respective currency
        if(!YFCCommon.equals(oShipmentSelector.getCurrency(),oShipment.getCurrency())) {
            dShipmentValueInSelectorCurrency = convertCurrency(oEnv, oShipment, oShipmentSelector);
        }

        // The comparison is strict. For example, a selector value of 1000 rejects a shipment worth
        // exactly 1000 and accepts one worth 1000.01.
        if(dShipmentValueInSelectorCurrency > oShipmentSelector.getShipment_Value())
            return true;

        cat.debug("doShipmentValueAttributesMatch - Returning false");
        return false;

    }

    /**
     * Checks the selector's attribute list against the shipment.
     * Every attribute name needs at least one matching value.
     */
    public static boolean doesAttrListMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment) {

        cat.debug("doesAttrListMatch");

        // An empty attribute list places no condition on the shipment.
        List attrList = oShipmentSelector.getShipmentSelectAttrList();
        if(attrList.size()<= 0)
            return true;

        String sCurrentAttribute = null;
        boolean bMatchFound = false;

        Iterator i = attrList.iterator();


        while(i.hasNext())
        {
            YFS_Shipment_Select_Attr oAttr = (YFS_Shipment_Select_Attr) i.next();

            String sAttrName = oAttr.getAttr_Name();

            // Entries sharing a name are handled as one group and must sit next to each other in
            // the list. A name that reappears later starts a new group, and the first entry starts
            // the first group.
            if (sCurrentAttribute == null) {
                sCurrentAttribute = sAttrName;
            }
            // Within a group, any one matching value is enough, and once one matches the rest of
            // the group is skipped.
            if (YFCCommon.equals(sCurrentAttribute, sAttrName)) {
                /**
                 * Technique: If there is a match with the Attr Name, that is enough.
                 * Ignore further checks. Move on to the next Attr
                 */
                if (bMatchFound) {
                    continue;
                }
            } else {
                // Reaching a new name while the previous group has no match fails at once. For
                // example, with [Color=Red, Color=Blue, Size=L], a Blue shipment passes Color and
                // then needs Size to equal L.
                if (!bMatchFound) {
                    return false;
                } else {
                    bMatchFound = false;
                    //Set the new Attr Name
                    sCurrentAttribute = sAttrName;
                }
            }


            String selectorValue = oAttr.getValue();
            // The shipment value for the attribute name is read as a String and compared with the
            // selector value for equality.
            String sShipmentValue = (String) oShipment.getValue(sAttrName);
            
            cat.debug("Shipment key:" + oShipment.getShipment_Key() + ":Attr:" + sAttrName + ":SelectorValue:" + selectorValue + ":ShipmentValue:" + sShipmentValue);

            if (YFCCommon.equals(sShipmentValue, selectorValue))
            {
                bMatchFound = true;
            }
        }
        // This returns the outcome of the last group, since every earlier group had to match to
        // get here.
        return bMatchFound;

    }
    

    /*
     * Builds the XML of the shipment and evaluates the selector's custom condition on it
     * @param  YFSContext             oEnv
     * @param  YFS_Shipment_Selector  oShipmentSelector
     * @param  YFS_Shipment           oShipment
     * 
     */
    public static boolean doesCustomConditionsMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment oShipment) {

            cat.debug("doesCustomConditionsMatch");
            
            // A selector without a custom condition passes every shipment.
            String conditionKey = oShipmentSelector.getCustom_Condition();
            cat.debug("conditionKey :" + conditionKey);
            
            if(YFCObject.isVoid(conditionKey))
                return true;
            
            YFSCondition oCondition = new YFSCondition();

            // The shipment's key data map is wrapped as a YFCDataBuf and passed to the condition
            // together with the XML document.
            Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();

            YFCDocument oShipmentDoc = YFCDocument.createDocument();
            
            // The ShipmentSelectorCondition template determines which shipment fields appear in
            // the XML the condition sees.
            YFCElement eTemplate =YCPTemplateManager.getInstance().getConditionTemplate(
                    oEnv, "ShipmentSelectorCondition", null).getDocumentElement();
            
            YFCElement eShipmentElem = oShipment.getXML(oShipmentDoc, eTemplate);       
            
            // The shipment element becomes the document root, and this document is what the
            // condition is evaluated against.
            oShipmentDoc.appendChild(eShipmentElem);
            
            
            //Execute the condition and return
            if(oCondition.checkMatch(oEnv, new YFCDataBuf(sShipmentKeyDataBuf),1,oShipmentDoc,conditionKey)) {
                cat.debug("Matched..return true");
                return true;
            }    
            
            cat.debug("No Match..return false");
            return false;            
    }
    
    public static boolean doesZipCodeMatch(YFSContext oEnv,
            YFS_Shipment_Selector oShipmentSelector, YFS_Shipment_Line oShipmentLine, Set XMLAttributes) {
        
        cat.debug("Comparing zip code");
        YCPRegionManager oRegionManager = new YCPRegionManager();
        
        //Get the shipment
        YFS_Shipment oShipment=oShipmentLine.getShipment();
        
        //If there is no shipment, its okay to return true
        if(oShipment==null)
            return true;
        
        //if the selector doesn't have any zip code conditions, return true
        String sStartZip = oShipmentSelector.getFrom_Zip();
        String sEndZip = oShipmentSelector.getTo_Zip();

        // Only when both bounds are empty is the range check skipped. A single bound still goes to
        // the region manager.
        if((YFCCommon.isVoid(sStartZip)) && (YFCCommon.isVoid(sEndZip)))
            return true;
        

        //Get the zip code from shipment; without a to address, return true
        YFS_Person_Info oPersonInfo = oShipment.getToAddress();
        // Unlike the ship-to country check in doHeaderAttributesMatch, a shipment without a
        // to-address passes the zip code condition.
        if(oPersonInfo==null)
        {
            return true;
        }
        String sZipCode = oPersonInfo.getZip_Code();

        // The selector's zip code length is passed to the region manager together with the zip
        // code and both bounds.
        long lZipLength = oShipmentSelector.getZip_Code_Length();
        
        cat.debug("Calling zip code comparator ZipCode:"+sZipCode+":Start:"+sStartZip+":End:"+sEndZip);

        return oRegionManager.doesZipCodeFallWithinRange(oEnv,
                                                           sZipCode,
                                                           sStartZip,
                                                           sEndZip,
                                                           lZipLength);

    }


    /**
     * The XMLAttribute has the Code Number of the Classification.
     * 
     * 
     * @param oEnv
     * @param oEntity
     * @param oShipmentLine
     * @param sXMLAttribute
     * @return true or false
     */
    private static boolean compareItemClassification(YFSContext oEnv,
            YFCEntity oEntity, YFS_Shipment_Line oShipmentLine, String sXMLAttribute) {
    
        // An empty attribute name places no classification condition on the line.
        if(YFCCommon.isVoid(sXMLAttribute))
            return true;
        
        int iCodeNumber =0; 
        
        // The code number comes from the name's last character. For example, ItemClassification2
        // gives 2, and a name ending in neither 1, 2 nor 3 gives 0.
        if (sXMLAttribute.endsWith("1")) {
            iCodeNumber=1;
        }
        if (sXMLAttribute.endsWith("2")) {
            iCodeNumber=2;
        }
        if (sXMLAttribute.endsWith("3")) {
            iCodeNumber=3;
        }
       
        String valueRequired = (String) oEntity.getValue(sXMLAttribute);
        // The line's own classification code for that number is what gets compared with the
        // required value.
        String sShipmentLineValue = oShipmentLine.getRetrievalItemClassificationCode(iCodeNumber);

        // The shipment's enterprise code is passed along with the required value, the line's code
        // and the code number.
        return WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(oEnv, 
                valueRequired, sShipmentLineValue, iCodeNumber, oShipmentLine.getShipment().getEnterprise_Code());
    }
    
    /*
     * Converts the shipment's estimated price to the selector currency
     * using the conversion factors.
     */
    private static double convertCurrency(YFSContext oEnv,
            YFS_Shipment oShipment,
            YFS_Shipment_Selector oShipmentSelector) {

        
        YFCCurrencyUtils oUtils = new YFCCurrencyUtils();
        
        YFCCurrencyConversionFactors oConvFactors = 
                            oUtils.getConversionFactors(oEnv, 
                                                        oShipment.getCurrency(),
                                                        oShipmentSelector.getCurrency(),
                                                        oShipment.getEstimated_Price(),
                                                        oEnv.getDBDate(),
                                                        oShipment.getEnterprise_Code());
        
        // For example, a price of 100 with factors 2 and 1 and a division factor of 4 gives 100 ×
        // 2 × 1 / 4 = 50 in the selector currency.
        double dConvertedAmount = (oShipment.getEstimated_Price()*oConvFactors.getMultiplicationFactor1()*
                                  oConvFactors.getMultiplicationFactor2())/oConvFactors.getDivisionFactor();
            
        return dConvertedAmount;
    }

}
