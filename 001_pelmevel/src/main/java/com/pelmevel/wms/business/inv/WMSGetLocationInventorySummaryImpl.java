/*
 * Builds a LocationInventorySummary document for one node and location. It reports distinct
 * inventory-item counts held loose and inside license plates, their total value, the currency, and
 * a pending-in/pending-out flag. The flow runs as follows: init validates the input, an
 * access-policy check can return an empty document early, and the enterprise code is replaced by
 * its inventory organization. Four SQL strings are then built with PLTQueryBuilder, with prepared
 * statements disabled. Each is run on a plain JDBC Statement that reads one scalar value. The two
 * counts and the two costs are added together into the output attributes.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.customdb.YFS_LocationImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

public class WMSGetLocationInventorySummaryImpl {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSGetLocationInventorySummaryImpl.class);

    // Input Element Member Variables
    private YFCElement _inpElement = null;

    /**
     * Captures the input root element and validates it. A null document or null root skips
     * validation entirely. A void Node throws WMS00054, and a void LocationId throws WMS00034 with
     * an empty LocationId attribute on the exception.
     */
    private void init( YFSContext oEnv, YFCDocument oDoc ) {
        

        if (oDoc == null)
            _inpElement = null;
        else
            _inpElement = oDoc.getDocumentElement();

        if (_inpElement == null)
            return;

        if (YFCObject.isVoid(_inpElement.getAttribute("Node")))
            throw new YFCException("WMS00054");
        if (YFCObject.isVoid(_inpElement.getAttribute("LocationId"))) {
            YFCException e = new YFCException("WMS00034");
            e.setAttribute( "LocationId", "");
            throw e;
        }
        


    }


 public YFCDocument getLocationInventorySummary( YFSContext oEnv,YFCDocument inXMLDoc )
 {
	 
	 
	 // These totals are filled only by the queries below; none of them is read before it is
	 // assigned.
	 int countOfLooseInv =0;
     int countOfLpns =0;
     int totalNoOfInventoryItems =0;
     double totalCost =0.0;
     double costOfInventory =0;
     double costOfLpns =0;
	
	init(oEnv, inXMLDoc);
	
	YFCElement eElem = inXMLDoc.getDocumentElement();
	cat.debug("eElem is " + eElem);
	String sNode = eElem.getAttribute("Node");
	String sLocId = eElem.getAttribute("LocationId");
	String sEnterpriseCode = eElem.getAttribute("EnterpriseCode");
	
	YFCDocument outDoc = YFCDocument.createDocument("LocationInventorySummary");
	outDoc.setLocale(oEnv.getYFCLocale());
	
	//BELOW CHECK ENSURES THAT IF THE USER HAS ACCESS TO VIEW ANY ENTERPRISE AND NODE AND HAS PASSED
	//THEM HERE, THEY GET A VALUE POSITIVE RESULT
	boolean bValidNodeEnterpriseAccess = YSCDataAccessPolicyUtil.getInstance(oEnv).validateNodeAndEnterpriseAccess(oEnv, sEnterpriseCode, sNode);
	// A caller without access to the node and enterprise gets a root element with only its locale
	// set: no counts, costs or flag.
	if ( !bValidNodeEnterpriseAccess ){
		return outDoc;
	}
	
	boolean bDoesLocHavePendInPendOut = false;
	// The pending check runs with the enterprise code as passed. The replacement by the inventory
	// organization below affects only the queries, the currency and the output.
	bDoesLocHavePendInPendOut = new YFS_LocationImpl().doesLocationHavePendOutorPendIn(oEnv, sEnterpriseCode, sLocId, sNode);
	// Replace the enterprise by its inventory organization
	if ( !YFCObject.isVoid(sEnterpriseCode) ){
		// For example, an enterprise E1 whose inventory organization is INV1 has every query
		// filtered on INV1, and the output EnterpriseCode attribute reports INV1 rather than E1.
		PLTQueryBuilder builder = getPLTQBForOrganization(sEnterpriseCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
		sEnterpriseCode = oOrg.getInventory_Organization_Code();
	}
	
	//Get the number of loose inventory items
	StringBuffer sQuery = getQueryForCountOfLooseInventoryUsingPLTQB(sNode, sLocId, sEnterpriseCode );
	cat.debug("Query is..." + sQuery);
	 countOfLooseInv = getNumberOfInventoryItems(oEnv,
	            sQuery.toString(),YFS_Location_InventoryDBHome.getInstance());
	 cat.debug("printing values for LOCATION INVENTORY....");
	 cat.debug("countOfLooseInv is " + countOfLooseInv);
	
	//To get the number of LPN items 
       StringBuffer sQuery1 = getQueryForCountOfLPNsUsingPLTQB(sNode, sLocId, sEnterpriseCode);
       cat.debug("Query 1 is..." + sQuery1);     
       
   	 	countOfLpns = getNumberOfInventoryItems(oEnv,
   	 			sQuery1.toString(),YFS_Inventory_ItemDBHome.getInstance());
       
       cat.debug("printing values for LPN....");
       cat.debug("countOfLpns " + countOfLpns);
       // The two counts come from separate COUNT(DISTINCT) queries, so an inventory item present
       // both loose and inside an LPN is counted once in each. With 3 loose and 2 LPN items, the
       // total is 5.
       totalNoOfInventoryItems = countOfLooseInv + countOfLpns;
     
       
		/*
		 * For the total value of the inventory of the loose items
		 */
       
       StringBuffer sQuery2 = getQueryForCostOfInventoryUsingPLTQB(oEnv, sNode, sLocId, sEnterpriseCode);
       cat.debug("Query  2  for loc inv is..." + sQuery2);
	   costOfInventory = getTotalValueofInventory(oEnv,
            sQuery2.toString(),YFS_Location_InventoryDBHome.getInstance());
	   
	   cat.debug("printing dollar value for LOC Inventory....");
	   cat.debug("costOfInventory is " + costOfInventory);
	   
	   
	   StringBuffer sQuery3 = getQueryForCostOfLPNsUsingPLTQB(oEnv, sNode, sLocId, sEnterpriseCode);
       cat.debug("Query 3 for LPNS is..." + sQuery3);
       
       costOfLpns = getTotalValueofInventory(oEnv,
            sQuery3.toString(),YFS_Inventory_ItemDBHome.getInstance());
	   
       cat.debug("printing dollar value for LPN Inventory....");
       cat.debug("costOfLpns is " + costOfLpns);
       
	   totalCost = costOfInventory+costOfLpns;	 
	   
	   
	   
	   
	   YFCElement oRoot = outDoc.getDocumentElement();
	   // The currency comes from the locale of the replaced inventory organization. If that has no
	   // locale, or no enterprise code was given, the hub organization's locale is used.
	   String currency = getEnterpriseCurrency(oEnv, sEnterpriseCode);
	   oRoot.setAttribute("Node", sNode);

        
	   oRoot.setAttribute("LocationId", sLocId);
	   
	   oRoot.setAttribute("TotalNoOfItems", totalNoOfInventoryItems);
	   oRoot.setAttribute("TotalNoOfLooseItems", countOfLooseInv);
	   oRoot.setAttribute("TotalNoOfItemsLyingInsideLicensePlates", countOfLpns);
	   oRoot.setAttribute("TotalValueofInventory", totalCost);
	   oRoot.setAttribute("Currency", currency);
	   oRoot.setAttribute("EnterpriseCode", sEnterpriseCode);
	   
	   if ( bDoesLocHavePendInPendOut ){
		   oRoot.setAttribute("PendInPendOut", "Y");
	   }
	   else{
		   oRoot.setAttribute("PendInPendOut", "N");
	   }
       
	 
      return outDoc;


  }

	/**
	 * Values LPN contents at the location. Detail rows are tied to the location through the
	 * outermost LPN number, so contents of nested LPNs count wherever their outermost LPN sits.
	 * Each row adds UNIT_COST × QUANTITY, with the item matched on both ITEM_ID and UOM.
	 */
	StringBuffer getQueryForCostOfLPNsUsingPLTQB(YFSContext oEnv, String sNode,
			String sLocId, String sEnterpriseCode) {
		// -- getting the cost of the lpn's for inventory
		StringBuffer sQuery3 = new StringBuffer("SELECT ");

		sQuery3.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
		sQuery3  .append("SUM(YFS_ITEM.UNIT_COST*YFS_LPN_DTL.QUANTITY) FROM  ")
				.append("YFS_INVENTORY_ITEM , YFS_LPN_DTL ,  YFS_LPN_LOCATION , YFS_LPN_HDR LPN_HDR , YFS_LPN_HDR OUTER_LPN_HDR,YFS_ITEM   ");
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// With prepared statements disabled, the node and location values are written as literals
		// into the WHERE clause. This is required because the string is later run on a plain
		// Statement that has no bind parameters.
		builder.disablePreparedStatement();
		
		
		builder.appendString(
				"YFS_LPN_LOCATION.LOCATION_ID", "=", sLocId);
		
		builder.appendAND();
		builder.appendString(
				"YFS_LPN_LOCATION.NODE_KEY", "=", sNode);
		
		
		builder.appendAND();
		builder.append("YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = YFS_LPN_DTL.INVENTORY_ITEM_KEY ");
		
		builder.appendAND();
		builder.append("YFS_INVENTORY_ITEM.ITEM_ID=YFS_ITEM.ITEM_ID ");
		
		builder.appendAND();
		builder.append("YFS_INVENTORY_ITEM.UOM=YFS_ITEM.UOM ");
		
		builder.appendAND();
		builder
		.append(" YFS_LPN_DTL.OUTER_MOST_LPN_NO  = YFS_LPN_LOCATION.OUTER_MOST_LPN_NO ");
		
		builder.appendAND();
		builder.append(" LPN_HDR.LPN_NO = YFS_LPN_DTL.LPN_NO ");
		
		builder.appendAND();
		builder.append(" OUTER_LPN_HDR.LPN_NO = YFS_LPN_DTL.OUTER_MOST_LPN_NO");
		
		// This must come last, because the helper starts with appendAND and expects a preceding
		// condition.
		getOrganizationsForInvItem(oEnv, sEnterpriseCode, builder);

		sQuery3.append(builder.getWhereClause());
		return sQuery3;
	}

	/** Restricts the query to matching item and inventory item organizations */
	private void getOrganizationsForInvItem(YFSContext oEnv,
			String sEnterpriseCode, PLTQueryBuilder builder) {

		// This organization query has no WHERE unless an enterprise code is given. In that case
		// both it and the main query are narrowed to that organization; otherwise every
		// organization, up to the row limit, is used.
		PLTQueryBuilder oOrgQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilderWithoutWhere();

		if (!YFCObject.isVoid(sEnterpriseCode)) {
			// restrict to the given inventory organization
			builder.appendAND();
			builder.appendString(
					"YFS_INVENTORY_ITEM.ORGANIZATION_CODE",
					"=", sEnterpriseCode);
			
			
			oOrgQryBuilder.appendWhereByDefault();
			oOrgQryBuilder.appendString(
					"ORGANIZATION_CODE", "=",
					sEnterpriseCode);
		}
		List<YFS_Organization> orgList = YFS_OrganizationDBHome.getInstance()
				.listWithWhere(oEnv, oOrgQryBuilder, 1000);

		builder.appendAND();

		// Builds an OR of (catalog org, inventory org) pairs so each inventory item is priced
		// against the item row from its own organization's catalog. Organizations A (catalog C1)
		// and B (catalog C2) give ((YFS_ITEM.ORGANIZATION_CODE=C1 AND
		// YFS_INVENTORY_ITEM.ORGANIZATION_CODE=A) OR (…C2…B)).
		if (orgList.size() > 0) {

			boolean isQuery = false;
			builder.appendOpenParenthesis();
			for (Iterator<YFS_Organization> iter = orgList.iterator(); iter.hasNext(); ) {
				YFS_Organization oOrg = iter.next();
				if (isQuery)
					builder.appendOR();

				builder.appendOpenParenthesis().appendString(
						"YFS_ITEM.ORGANIZATION_CODE",
						"=",
						oOrg.getCatalog_Organization_Code());

				builder.appendAND().appendString(
						"YFS_INVENTORY_ITEM.ORGANIZATION_CODE",
						"=",
						oOrg.getOrganization_Code())
						.appendCloseParenthesis();

				isQuery = true;

			}
			builder.appendCloseParenthesis();
		} else {
			// With no organizations, the always-false condition makes the query match no rows. SUM
			// then yields SQL NULL, which getDouble reads as 0.0.
			builder.append(" (1=2) ");
		}
	}

	/**
	 * Values loose inventory at the location as SUM(UNIT_COST × QUANTITY). It joins location
	 * inventory to inventory item by key and to the item by ITEM_ID and UOM, then applies the same
	 * organization pairing as the LPN cost query.
	 */
	StringBuffer getQueryForCostOfInventoryUsingPLTQB(YFSContext oEnv, String sNode,
			String sLocId, String sEnterpriseCode) {
		// -- getting the cost of the inventory for LOC INV
		StringBuffer sQuery2 = new StringBuffer("SELECT ");
		sQuery2.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");

		sQuery2 .append("SUM(YFS_ITEM.UNIT_COST*YFS_LOCATION_INVENTORY.QUANTITY) FROM YFS_LOCATION_INVENTORY ,YFS_ITEM,YFS_INVENTORY_ITEM  ");

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.disablePreparedStatement();
		
		builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY",
				"=", sNode);
		builder.appendAND();
		
		builder.appendString("YFS_LOCATION_INVENTORY.LOCATION_ID",
				"=", sLocId);
		
		builder.appendAND();
		builder.append(" YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY=YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY ");
		builder.appendAND();
		builder.append(" YFS_INVENTORY_ITEM.ITEM_ID=YFS_ITEM.ITEM_ID ");
		
		builder.appendAND();
		builder.append(" YFS_INVENTORY_ITEM.UOM=YFS_ITEM.UOM");

		getOrganizationsForInvItem(oEnv, sEnterpriseCode, builder);

		sQuery2.append(builder.getWhereClause());
		return sQuery2;
		
	}

	/** Prepared statement values not being used */
	StringBuffer getQueryForCountOfLPNsUsingPLTQB(String sNode, String sLocId,
			String sEnterpriseCode) {
		
		// Counts distinct inventory items inside LPNs located here. It joins through the outermost
		// LPN number like the cost query but never touches YFS_ITEM, so no catalog pairing
		// applies. The organization filter is added only when an enterprise code is present.
		StringBuffer sQuery1 = new StringBuffer("SELECT ");
		
		sQuery1.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
		sQuery1 .append("COUNT(DISTINCT YFS_LPN_DTL.INVENTORY_ITEM_KEY) FROM  ")
				.append("YFS_INVENTORY_ITEM , YFS_LPN_DTL ,  YFS_LPN_LOCATION , YFS_LPN_HDR LPN_HDR , YFS_LPN_HDR OUTER_LPN_HDR ");
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.disablePreparedStatement();
		
		builder.appendString(
				"YFS_LPN_LOCATION.LOCATION_ID", "=", sLocId);
		
		builder.appendAND();
		builder.appendString(
				"YFS_LPN_LOCATION.NODE_KEY", "=", sNode);
		
		builder.appendAND();
		builder.append(" YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = YFS_LPN_DTL.INVENTORY_ITEM_KEY ");
		
		builder.appendAND();
		builder.append(" YFS_LPN_DTL.OUTER_MOST_LPN_NO  = YFS_LPN_LOCATION.OUTER_MOST_LPN_NO ");
		
		builder.appendAND();
		builder.append(" LPN_HDR.LPN_NO = YFS_LPN_DTL.LPN_NO ");
		
		builder.appendAND();
		builder.append(" OUTER_LPN_HDR.LPN_NO = YFS_LPN_DTL.OUTER_MOST_LPN_NO ");
		
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			builder.appendAND();
			builder.appendString(
					"YFS_INVENTORY_ITEM.ORGANIZATION_CODE",
					"=", sEnterpriseCode);
		}
		
		sQuery1.append(builder.getWhereClause());
		return sQuery1;
		
		
	}
	
	/** Prepared statement values not being used */
	StringBuffer getQueryForCountOfLooseInventoryUsingPLTQB(String sNode, String sLocId,
			String sEnterpriseCode) {
		
		// Counts distinct inventory items held loose at the location. With a void enterprise code,
		// items of every organization are counted.
		StringBuffer sQuery = new StringBuffer("SELECT ");
		sQuery.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
		sQuery .append(" COUNT(DISTINCT YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY) FROM YFS_LOCATION_INVENTORY,YFS_INVENTORY_ITEM ");
		
		PLTQueryBuilder builder = new PLTQueryBuilder(true);
		builder.disablePreparedStatement();
		
			
		builder.appendString(
				"YFS_LOCATION_INVENTORY.NODE_KEY", "=", sNode);
		
		builder.appendAND();
		builder.appendString(
				"YFS_LOCATION_INVENTORY.LOCATION_ID", "=", sLocId);
						
		builder.appendAND();
		builder.append(" YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");
		
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			builder.appendAND();
			builder.appendString(
					"YFS_INVENTORY_ITEM.ORGANIZATION_CODE",
					"=", sEnterpriseCode);
		}
		
		sQuery.append(builder.getWhereClause());
		return sQuery;
		
	}
	
	/**
	 * Filter used to fetch the enterprise's organization record so its inventory organization code
	 * can replace the enterprise code.
	 */
	PLTQueryBuilder getPLTQBForOrganization(String sEnterpriseCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(
				"ORGANIZATION_CODE", "=", sEnterpriseCode);
		return builder;
	}
 
 /**
  * Runs a single aggregate query and returns its first column. An aggregate without GROUP BY
  * always yields one row, so the result of next() is not checked. COUNT gives 0 when nothing
  * matches. A SQLException becomes a YFCDBException that carries the SQL text, and the statement
  * is closed either way.
  */
 private int getNumberOfInventoryItems(YFSContext oEnv,String sQuery,YFCEntityDBHome entityDBHome) 
 {
	 
	 ResultSet oRs = null;
     Statement stmt = null;
     int countofitems =0;
     try {
    	cat.debug("Inside try");
        
         stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, entityDBHome).createStatement(); 
         cat.debug("Executing the sql " + sQuery); 
         oRs = stmt.executeQuery(sQuery);
         oRs.next();
        
         countofitems = oRs.getInt(1);
        
         cat.debug("countofitems is " + countofitems);
         
         
     }
     catch (SQLException ex) 
     {
    	 
    	 YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, ex, 
    	            oEnv.getDBType(),null); 
    	 dbex.setSqlStatement(sQuery);    
    	 throw dbex; 
     }
     finally 
     {
         YFSEntityDBHome.closeStatement(stmt);
     }
     
    return countofitems;
 }
 
 /**
  * Same pattern as the count helper but reads a double. A SUM over no rows is SQL NULL, which
  * getDouble returns as 0.0.
  */
 private double getTotalValueofInventory(YFSContext oEnv,String sQuery,YFCEntityDBHome entityDBHome) 
 {
	     
		 ResultSet oRs = null;
	     Statement stmt = null;
	     
	      
	        double costOfInventory =0.0;
	     try 
	     {
	      stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, entityDBHome).createStatement();
	      
	      cat.sqldebug("Executing sql [" + sQuery + "]");

	      oRs = stmt.executeQuery(sQuery);
	      oRs.next();
	      costOfInventory = oRs.getDouble(1);   
	         
	      
	         
	     }
	     catch (SQLException ex) 
	     {
	    	 YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(), null);
	    	 dbex.setSqlStatement(sQuery);
		     throw dbex;
	     }
	     finally 
	     {
	         YFSEntityDBHome.closeStatement(stmt);
	     }
	     
	     return costOfInventory;
	 }
 

	/**
	 * 
	 * @param oEnv
	 * @param sEnterpriseCode
	 * @return the currency of the enterprise locale
	 */

	private String getEnterpriseCurrency(YFSContext oEnv, String sEnterpriseCode) {
		YFCLocale oOrgLocale = getEnterpriseLocale(oEnv, sEnterpriseCode);
		return oOrgLocale.getCurrency();
	}

	/**
	 * 
	 * @param oEnv
	 * @param sEnterpriseCode
	 * @return the enterprise locale, or the hub locale if the enterprise has none
	 */
	private YFCLocale getEnterpriseLocale(YFSContext oEnv, String sEnterpriseCode) {

		// A void code skips straight to the hub locale. Otherwise the enterprise is selected by
		// primary key, and only a non-void locale code on it is used.
		String sLocale = "";
		YFCLocale oOrgLocale = null;
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
			sLocale = oEnterprise.getLocalecode();
			if (!YFCObject.isVoid(sLocale)) {
				oOrgLocale = YFCLocale.getYFCLocale(sLocale);
				return oOrgLocale;
			}
		}
		YFS_Organization hub = YFS_OrganizationCustomDBHome.instance.getHubOrg(oEnv);

		sLocale = hub.getLocale_Code();
		oOrgLocale = YFCLocale.getYFCLocale(sLocale);

		return oOrgLocale;

	}
	
}
