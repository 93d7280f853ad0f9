/*
 * Assigns shipment groups to shipments being prepared for wave creation and sorts the shipments
 * into buckets keyed by shipment group key. Each wave-eligible line of a shipment is tested
 * against the configured groups in list order, and the first group whose selectors match is
 * recorded on the line. Of those matches, the group with the lowest sequence number wins, the
 * override user exit may replace it, and the result is written onto every line and its shipment.
 * The shipments are then collected into a map ordered by this class's compare, which looks groups
 * up through the context given to the constructor.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Selector;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWaveCatalogOperations;
import com.pelmevel.wms.japi.ue.WMSOverrideShipmentGroupUE;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Compares shipment group key strings so that the map returned by assignShipmentGroup iterates its
 * groups in priority order.
 */
public class WMSShipmentGroup implements Comparator
{

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSShipmentGroup.class);

    /**
     * Set once by the constructor and used only by compare; the context passed to
     * assignShipmentGroup is not used for the map ordering.
     */
    private YFSContext _oEnv = null;

    private YFSContext getDBContext()
    {
        return _oEnv;
    }

    public WMSShipmentGroup(YFSContext oEnv)
    {
        _oEnv = oEnv;
    }

    /**
     * Assigns a shipment group to a single shipment. If the shipment has no lines eligible for wave creation yet,
     * they are determined first.
     * 
     * @param oEnv
     * @param sNode
     * @param shipmentGroupList
     * @param oShipment
     * @return shipments keyed by shipment group key
     */
    public Map assignShipmentGroup(YFSContext oEnv, String sNode, List shipmentGroupList, YFS_Shipment oShipment)
    {
        List colEligibleShipments = new ArrayList();
        colEligibleShipments.add(oShipment);
        
        // An eligible line list that is already present is reused; a null or empty one is rebuilt
        // from all of the shipment's lines.
        List shipmentLineListForCreatWave = oShipment.getShipmentLineListForCreateWave();
        if (shipmentLineListForCreatWave == null || shipmentLineListForCreatWave.size() <=0)
        {
        	shipmentLineListForCreatWave = getEligibleShipmentLinesForCreateWave(oEnv, oShipment);
        	oShipment.setShipmentLineListForCreateWave(shipmentLineListForCreatWave);
        }
        
        // Delegates with a one-element list, so the returned map holds at most one group key.
        Map retVal = assignShipmentGroup(oEnv, sNode, shipmentGroupList, colEligibleShipments);
        return retVal;
    }

    private List getEligibleShipmentLinesForCreateWave(YFSContext oEnv, YFS_Shipment oShipment)
	{
		// A line is eligible only if its quantity is above zero and its pickable flag is exactly
		// "Y"; for example, a line with quantity 3 and flag "N", or a line with quantity 0, is
		// skipped.
		List eligibleShipmentLines = new ArrayList();
		List allShipmentLines = oShipment.getShipmentLineList();
		YFS_Shipment_Line oShipmentLine = null;
		Iterator iter = allShipmentLines.iterator();

		while (iter.hasNext())
		{
			oShipmentLine = (YFS_Shipment_Line) iter.next();

			if (oShipmentLine.getQuantity() <= 0d
					|| !YFCObject.equals(oShipmentLine.getIs_Pickable(),
							"Y"))
			{
				continue;
			}
			eligibleShipmentLines.add(oShipmentLine);
		}
		return eligibleShipmentLines;
}

	/**
     * Assigns a shipment group to each of the given shipments and sorts the shipments into their shipment groups.
     * 
     * @param oEnv
     * @param sNode
     * @param shipmentGroupList
     * @param colEligibleShipments
     * @return shipments keyed by shipment group key, ordered by shipment group priority
     */
    public Map assignShipmentGroup(YFSContext oEnv, String sNode, List shipmentGroupList, List colEligibleShipments)
    {
        cat.beginTimer("assignShipmentGroup");
        cat.debug("Shipment Group list:" + shipmentGroupList.size());

        // The map is ordered by compare, so each key inserted triggers shipment group lookups to
        // find its place.
        Map shipmentGroupBasedMap = new TreeMap(this);
        Iterator itr = colEligibleShipments.iterator();

        while (itr.hasNext())
        {
            YFS_Shipment oShipment = (YFS_Shipment) itr.next();
            List shipmentLinesForShipment = oShipment.getShipmentLineListForCreateWave();
            
            // The eligible line list must already be non-null here, because size() is called on
            // it; the single-shipment overload fills it first.
            cat.debug("No. of lines for a shipment:" + shipmentLinesForShipment.size());

            // A shipment with no eligible lines gets no group search, but it still reaches the
            // sorting step and is added only if it already carries a ShipmentGroupKey attribute.
            if(shipmentLinesForShipment.size() <= 0)
                continue;

            // canShipmentBeProcessed always returns true, so every shipment with eligible lines is
            // searched.
            if (canShipmentBeProcessed(oEnv, shipmentLinesForShipment))
            {
                findShipmentGroup(oEnv, sNode, shipmentLinesForShipment, shipmentGroupList);
            }
            cat.debug("Shipment processed:" + oShipment.getShipment_Key());
        }
        
        // Sorting runs over the whole input list, including shipments that were skipped above.
        sortShipmentsIntoShipmentGroups(colEligibleShipments, shipmentGroupBasedMap);
        
        cat.endTimer("assignShipmentGroup");
        return shipmentGroupBasedMap;
    }

    /**
     * Finds the highest priority shipment group matching the shipment lines, lets the user exit override it
     * and applies it to all lines and their shipment.
     * 
     * @param oEnv
     * @param sNode
     * @param shipmentLines
     * @param shipmentGroupList
     */
    private void findShipmentGroup(YFSContext oEnv, String sNode, List shipmentLines, List shipmentGroupList)
    {
        // The lowest Seq_No wins; starting at Integer.MAX_VALUE lets the first matching group
        // always take the lead. For example, if one line matches a group with sequence 20 and
        // another line matches a group with sequence 10, the group with sequence 10 is chosen.
        String highestPriorityShipmentGroupId = null;
        int highestPriority = Integer.MAX_VALUE;

        for (Iterator j = shipmentLines.iterator(); j.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) j.next();
            
            // Populate WMSWaveCatalogAttributes with default data
            WMSWaveCatalogOperations oWaveCatalogOperations = new WMSWaveCatalogOperations(oEnv, oShipmentLine);
            // Fills in the line's item classification attributes before any selector is tested
            // against the line.
            oWaveCatalogOperations.setItemClassificationAttributes();

        	// Groups are tried in list order and the loop stops at the first match for each line,
        	// so a later group with a lower Seq_No is never considered for that line.
        	for (Iterator i = shipmentGroupList.iterator(); i.hasNext();)
            {
                YFS_Shipment_Group oShipmentGroup = (YFS_Shipment_Group) i.next();

                cat.debug("Applying shipment group:" + oShipmentGroup.getShipment_Group_Id());
                if (doesShipmentGroupApply(oEnv, oShipmentGroup, oShipmentLine))
                {
                    // Save the highest priority
                    
                    oShipmentLine.setAttribute("ShipmentGroupId", oShipmentGroup.getShipment_Group_Id());
                    // These per-line values record the first match for the line; afterwards
                    // fixShipmentGroupInShipmentLines overwrites only the key, so the line's
                    // ShipmentGroupId can differ from the group finally chosen.
                    oShipmentLine.setAttribute("ShipmentGroupKey", oShipmentGroup.getShipment_Group_Key());
                    
                    if (oShipmentGroup.getSeq_No() < highestPriority)
                    {
                        // Seq_No is cast to int before it is stored as the current best.
                        highestPriority = (int) oShipmentGroup.getSeq_No();
                        highestPriorityShipmentGroupId = oShipmentGroup.getShipment_Group_Id();
                    }
                    break;
                }
            }
        }
        // The user exit can replace the chosen id; an empty string from it means the shipment gets
        // no group.
        highestPriorityShipmentGroupId = callUserExit(oEnv, shipmentLines, highestPriorityShipmentGroupId);
        
        // When no group was found and the exit supplied none, nothing is written, so the shipment
        // is left out of the map unless it already had a key.
        if(!YFCCommon.isVoid(highestPriorityShipmentGroupId))
        {
	        // The winning id is looked up again on this node to get the full group record.
	        YFS_Shipment_Group oHighestShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv,sNode, highestPriorityShipmentGroupId);
	        
	        // If the group id does not exist on the node, a WMS00128 warning is logged instead of
	        // thrown, and the shipment stays unassigned.
	        if(oHighestShipmentGroup == null) {
	        	YFCException ex = new YFCException("WMS00128");
	        	ex.setAttribute("ShipmentGroupId", highestPriorityShipmentGroupId);
	        	ex.setAttribute("Node", sNode);
	        	cat.warn(oEnv.getProgID(), ex);
	        	highestPriorityShipmentGroupId = null;
	        } else {
	        	// Only the group that resolved on the node is written onto the lines and their
	        	// shipment.
	        	fixShipmentGroupInShipmentLines(shipmentLines, oHighestShipmentGroup);
	        }
        }
    }

    /**
     * @param colShipment
     * @param shipmentGroupBasedMap
     */
    private void sortShipmentsIntoShipmentGroups(List colShipment, Map shipmentGroupBasedMap)
    {
        cat.beginTimer("sortShipmentsIntoShipmentGroups");

        List shipmentsForShipmentGroup = null;

        for (Iterator i = colShipment.iterator(); i.hasNext();)
        {
            YFS_Shipment oShipment = (YFS_Shipment) i.next();

            String sShipmentGroupKey = (String)oShipment.getAttribute("ShipmentGroupKey");
            cat.debug("Setting shipment group:" + sShipmentGroupKey + ":Shipment key:"+ oShipment.getShipment_Key());

            // Shipments without a key never enter the map.
            if (YFCCommon.isVoid(sShipmentGroupKey))
                continue;

            // The first shipment seen for a key creates its list; later shipments are appended, so
            // each list keeps the input order.
            if (!shipmentGroupBasedMap.containsKey(sShipmentGroupKey))
            {
                shipmentsForShipmentGroup = new ArrayList();
                shipmentsForShipmentGroup.add(oShipment);
                shipmentGroupBasedMap.put(sShipmentGroupKey, shipmentsForShipmentGroup);
            }
            else
            {
                shipmentsForShipmentGroup = (List) shipmentGroupBasedMap.get(sShipmentGroupKey);
                shipmentsForShipmentGroup.add(oShipment);
            }
        }
        cat.endTimer("sortShipmentsIntoShipmentGroups");
    }


    /**
     * @param shipmentLines
     * @param highestPriorityShipmentGroup
     */
    private void fixShipmentGroupInShipmentLines(List shipmentLines, YFS_Shipment_Group highestPriorityShipmentGroup)
    {
        for (Iterator i = shipmentLines.iterator(); i.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
            // Every line gets the chosen group's key, and the shipment reached through each line
            // gets that group's key and id, which sortShipmentsIntoShipmentGroups later reads.
            oShipmentLine.setAttribute("ShipmentGroupKey", highestPriorityShipmentGroup.getShipment_Group_Key());

            oShipmentLine.getShipment().setAttribute("ShipmentGroupKey", highestPriorityShipmentGroup.getShipment_Group_Key());
            oShipmentLine.getShipment().setAttribute("ShipmentGroupId", highestPriorityShipmentGroup.getShipment_Group_Id());
        }
    }

    /**
     * @param oEnv
     * @param oShipmentGroup
     * @param oShipmentLine
     * @return true if any shipment selector of the group matches the shipment line
     */
    private boolean doesShipmentGroupApply(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup,
            YFS_Shipment_Line oShipmentLine)
    {
        // The selectors are alternatives, so the group applies if any one selector matches fully;
        // a group with an empty selector list never applies, because the method then falls through
        // to false.
        List shipmentSelectorList = oShipmentGroup.getShipmentSelectorList();

        boolean isMatching = true;
        YFS_Shipment oShipment = oShipmentLine.getShipment();

        for (Iterator j = shipmentSelectorList.iterator(); j.hasNext();)
        {
            YFS_Shipment_Selector oShipmentSelector = (YFS_Shipment_Selector) j.next();

            // Within one selector every check must pass, tested in this fixed order; the first
            // failure moves on to the next selector.
            isMatching = WMSMatchConstraint.doHeaderAttributesMatch(oEnv, oShipmentSelector, oShipment,
                    YFS_Shipment_Selector.getXMLAttributeNames("HeaderAttributes"));

            if (!isMatching)
            {
                cat.debug("Header Attributes do not match for Shipment " + oShipment.getShipment_No());
                continue;
            }
            
            isMatching = WMSMatchConstraint.doesAttrListMatch(oEnv, oShipmentSelector, oShipment);
            
            if (!isMatching)
            {
                cat.debug("Shipment Select Attrs do not match for Shipment " + oShipment.getShipment_No());
                continue;
            }
            // The zip code and line attribute checks look at the individual shipment line, while
            // the other checks look at its shipment.
            isMatching = WMSMatchConstraint.doesZipCodeMatch(oEnv, oShipmentSelector, oShipmentLine,
                    YFS_Shipment_Selector.getXMLAttributeNames("ZipCodeAttributes"));

            if (!isMatching)
            {
                cat.debug("ZipCode does not match for Shipment " + oShipment.getShipment_No() + " : " + oShipmentLine.getShipment_Line_No());
                continue;
            }

            isMatching = WMSMatchConstraint.doDateAttributesMatch(oEnv, oShipmentSelector, oShipment,
                    YFS_Shipment_Selector.getXMLAttributeNames("DelinquentShipmentAttributes"));

            if (!isMatching)
            {
                cat.debug("Date Attributes do not match for Shipment " + oShipment.getShipment_No());
                continue;
            }

            isMatching = WMSMatchConstraint.doShipmentValueAttributesMatch(oEnv, oShipmentSelector, oShipment,
                    YFS_Shipment_Selector.getXMLAttributeNames("ShipmentValueAttributes"));

            if (!isMatching)
            {
                cat.debug("Shipment Value Attributes do not match for Shipment " + oShipment.getShipment_No());
                continue;
            }
            isMatching = WMSMatchConstraint.doLineAttributesMatch(oEnv, oShipmentSelector, oShipmentLine,
                    YFS_Shipment_Selector.getXMLAttributeNames("LineAttributes"));

            if (!isMatching)
            {
                cat.debug("Line Attributes do not match for Shipment " + oShipment.getShipment_No() + " : " + oShipmentLine.getShipment_Line_No());
                continue;
            }

            isMatching = WMSMatchConstraint.doSpecialProcessingAttributesMatch(oEnv, oShipmentSelector, oShipment,
                    YFS_Shipment_Selector.getXMLAttributeNames("SpecialProcessingAttributes"));

            if (!isMatching)
            {
                cat.debug("Special Processing Attributes do not match for Shipment " + oShipment.getShipment_No());
                continue;
            }

            // The custom conditions are the last check, so reaching true here means the whole
            // selector matched.
            isMatching = WMSMatchConstraint.doesCustomConditionsMatch(oEnv, oShipmentSelector, oShipment);
            // The group applies if all constraints of this selector are satisfied.
            if (isMatching)
            {
                return true;
            }
            cat.debug("Custom Conditions do not match for Shipment " + oShipment.getShipment_No());
        }
        return false;
    }

    private boolean canShipmentBeProcessed(YFSContext oEnv, List shipmentLines)
    {
        // Always true; the shipment lines are not inspected.
        return true;
    }

    /**
     * Lets the override shipment group user exit, if configured, replace the chosen shipment group id.
     * An empty string means no shipment group.
     */
    private String callUserExit(YFSContext oEnv, List shipmentLines, String shipmentGroupId)
    {
        try {
            // An empty error code is passed when the user exit is looked up.
            String eCode = "";

            WMSOverrideShipmentGroupUE oUe = (WMSOverrideShipmentGroupUE) YFSUserExitHelper.getUserExit(oEnv, eCode, "wms.ue.overrideShipmentGroup.class");

            // Without a configured exit, the id chosen by priority is returned unchanged.
            if (oUe == null)
                return shipmentGroupId;

            WMSUserExitProxy proxy = (WMSUserExitProxy) oUe;
            proxy.setDefaultErrorCode("wms.ue.overrideShipmentGroup.class");

            YFCDocument ueDoc = getInputDocForUE(oEnv,shipmentLines, shipmentGroupId);

            YFCDocument oExtDoc = YFCDocument.getDocumentFor(oUe.overrideShipmentGroup(oEnv.getEnvironment(), ueDoc.getDocument()));

            YFCElement root = oExtDoc.getDocumentElement();
            // If the exit returns neither an id nor a key, the empty string tells
            // findShipmentGroup to assign no group.
            if((YFCCommon.isVoid(root.getAttribute("ShipmentGroupId"))) && (YFCCommon.isVoid(root.getAttribute("ShipmentGroupKey")))) {
            	return "";
            }
            
            // An id in the output takes precedence over a key. It is looked up on the Node named
            // in the output document rather than on the caller's node, and an unknown id raises
            // WMS00128 instead of only logging it.
            if(!YFCCommon.isVoid(root.getAttribute("ShipmentGroupId"))) {
            	YFS_Shipment_Group oShipGroup = WMSWaveUtils.getShipmentGroup(oEnv,root.getAttribute("Node"),root.getAttribute("ShipmentGroupId"));
            	if(oShipGroup !=null) {
            		return root.getAttribute("ShipmentGroupId");
            	} else {
            		YFCException ex = new YFCException("WMS00128");
                	ex.setAttribute("ShipmentGroupId", root.getAttribute("ShipmentGroupId"));
                	ex.setAttribute("Node", root.getAttribute("Node"));
                	throw ex;
            	}
            }
            
            // A key in the output is turned back into its group id, because the caller works with
            // ids; an unknown key raises WMS00128.
            YFS_Shipment_Group oShipGroup = WMSWaveUtils.getShipmentGroup(oEnv,root.getAttribute("ShipmentGroupKey"));
        	if(oShipGroup !=null) {
        		return oShipGroup.getShipment_Group_Id();
        	}
            YFCException ex = new YFCException("WMS00128");
        	ex.setAttribute("ShipmentGroupKey", root.getAttribute("ShipmentGroupKey"));
        	throw ex;
        }
        catch (YFSUserExitException e)
        {
            // Failures in the user exit are rethrown as YFCException with the exit's name
            // attached.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "wms.ue.overrideShipmentGroup.class");
            throw ex;
        }

    }
    
    private YFCDocument getInputDocForUE(YFSContext oEnv, List shipmentLines, String shipmentGroupId)
    {
    	
    	// The exit's input is shaped by its configured template; a missing template raises
    	// YFS10430.
    	YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "wms.ue.overrideShipmentGroup.class");
    	
        if (sInTemplateXML == null)
        {
            YFCException ex = new YFCException("YFS10430");
            ex.setAttribute("UserExitName", "wms.ue.overrideShipmentGroup.class");
            throw ex;
        }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

        YFCDocument outDoc = YFCDocument.createDocument();
                
        // The shipment is taken from the first line, which relies on the list being non-empty;
        // assignShipmentGroup skips shipments with no lines before this point.
        YFS_Shipment oShipment = ((YFS_Shipment_Line)shipmentLines.get(0)).getShipment();
        // With no chosen id, an empty group instance is serialized, so the exit sees a root
        // element without group data.
        YFS_Shipment_Group oGroup = YFS_Shipment_Group.newInstance(oEnv);
        if(!YFCCommon.isVoid(shipmentGroupId))
        {
        	oGroup = WMSWaveUtils.getShipmentGroup(oEnv, oShipment.getShipnode_Key(), shipmentGroupId);
        }
        
        
        // The root element takes the name of the template's root node.
        YFCElement root = oGroup.getXML(outDoc, templateRootNode, templateRootNode.getNodeName());
       
        outDoc.appendChild(root);

        // Shipment data is added only if the template asks for a Shipment child, and the lines
        // only if it also has EligibleShipmentLineList/EligibleShipmentLine.
        YFCElement eTemplateShipment = templateRootNode.getChildElement("Shipment");

        if (eTemplateShipment != null)
        {
            YFCElement outEle = oShipment.getXML(outDoc, eTemplateShipment, "Shipment");

            YFCElement eTempLines = eTemplateShipment.getChildElement("EligibleShipmentLineList");


            if (eTempLines != null)
            {
                YFCElement eTempLine = eTempLines.getChildElement("EligibleShipmentLine");
                if (eTempLine != null)
                {
                    YFCElement eLines = outEle.createChild("EligibleShipmentLineList");

                    for (Iterator i = shipmentLines.iterator(); i.hasNext(); )
                    {
                        YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();
                        YFCElement eLine = oLine.getXML(outDoc, eTempLine, "EligibleShipmentLine");
                        eLines.appendChild(eLine);
                    }
                }
            }
            root.appendChild(outEle);
        }

        return outDoc;
    
    }

    /**
     * Orders shipment group keys by sequence number, then by key.
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        String sKey1 = (String) o1;
        String sKey2 = (String) o2;

        // Each comparison performs two group lookups by key through the constructor's context.
        YFS_Shipment_Group oSG1 = WMSWaveUtils.getShipmentGroup(getDBContext(), sKey1);
        YFS_Shipment_Group oSG2 = WMSWaveUtils.getShipmentGroup(getDBContext(), sKey2);

        // Groups are ordered by sequence number and then by key string; for example, 10 against 20
        // gives -1. Because equal sequence numbers fall back to the key, two distinct keys never
        // compare equal, so the map never merges separate groups.
        if (oSG1.getSeq_No() > oSG2.getSeq_No())
            return 1;
        else if (oSG1.getSeq_No() < oSG2.getSeq_No())
            return -1;
        else
            return oSG1.getShipment_Group_Key().compareTo(oSG2.getShipment_Group_Key());
    }

}
