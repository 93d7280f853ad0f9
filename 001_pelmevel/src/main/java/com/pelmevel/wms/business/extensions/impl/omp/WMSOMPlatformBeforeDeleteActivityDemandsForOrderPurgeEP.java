package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.struct.OMPOrderActivityDemandStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.List;

/**
 * Sample EP implementation using {@link WMSOMPlatformBeforeDeleteActivityDemandsForOrderPurgeEP#contribute(YFSContext, String, Object)}
 */
public class WMSOMPlatformBeforeDeleteActivityDemandsForOrderPurgeEP implements YCPExtension {	
	
	/**
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(YFSContext, String, Object)
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

		purgeActivityDemands(oEnv, (OMPOrderActivityDemandStruct) context);
	}

	/**
	 * Method to aid in purging activity demands for orders.
	 * 
	 * @param oEnv - The context object.
	 * @param struct - The struct holding the YFS_Order_Header object, populated with the activity demands found.
	 */
	private void purgeActivityDemands(YFSContext oEnv, OMPOrderActivityDemandStruct struct) {

		YFS_Order_Header oOrder = struct.getOrderHeader();
		String sColumnName = YFS_Activity_DemandDBHome.getInstance().getColumnName("OrderHeaderKey");		
				
		PLTQueryBuilder sWhere = getWhereClause(oEnv, oOrder, sColumnName);		
		// Integer.MAX_VALUE is the row limit so that every matching activity demand is returned
		// rather than a capped subset.
		List activityDemandList = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);				
		// Nothing is deleted here; the list is handed back in the struct for the caller to purge.
		struct.setActivityDemandList(activityDemandList);		
	}

	/**
	 * Function to generate the sWhere Clause so that all Activity Demands having OrderHeaderKey, or the order's
	 * OrderNo and DocumentType in its Inventory Organization, are fetched.
	 * 
	 * @param oEnv - Context Variable
	 * @param oOrder - YFS_Order_Header
	 * @param sColumnName - Column Name of OrderHeaderKey field in YFS_Activity_Demand Table
	 * @return Where Condition String
	 */
	PLTQueryBuilder getWhereClause(YFSContext oEnv, YFS_Order_Header oOrder, String sColumnName) {
		
		// The condition reads "key = K OR (OrderNo = N AND DocumentType = T AND OrganizationCode =
		// O)". The parentheses keep the three ANDed terms together as the single alternative to
		// the key match.
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		bldr.appendQueryBuilder(getMasterClause(sColumnName, oOrder.getOrder_Header_Key()));
		bldr.appendOR();
		bldr.appendOpenParenthesis();
		bldr.appendString(YFS_Activity_DemandDBHome.getInstance().getColumnName("OrderNo"), "=", oOrder.getOrder_No());
		bldr.appendAND();
		bldr.appendString(YFS_Activity_DemandDBHome.getInstance().getColumnName("DocumentType"), "=", oOrder.getDocument_Type());
		bldr.appendAND();		
		YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();		
		// The organization compared is the inventory organization resolved from the order's
		// enterprise, not the enterprise itself.
		String sInvOrgCode = orgUtils.getInventoryOrganizationCode(oEnv, oOrder.getEnterprise_Key());		
		bldr.appendString(YFS_Activity_DemandDBHome.getInstance().getColumnName("OrganizationCode"), "=", sInvOrgCode);
		bldr.appendCloseParenthesis();
		
		return bldr;
	}

	PLTQueryBuilder getMasterClause(String sColName, String sMasterKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The key is trimmed before comparison, and a null key throws a NullPointerException here.
		builder.appendString(sColName, "=", sMasterKey.trim());
		return builder;
	}
}
