/*
 * Decides which shipment of a manifest, if any, is passed back through the struct before the
 * manifest closes. For a node integrated with DCM, it first queries for a manifest shipment that
 * is not pack complete and is on no load. If none is found, it lists the not-pack-complete
 * shipments that are on a load and takes the first one whose pack utility reports that container
 * contents are required. For a node that is not integrated, the struct's shipment is set to null.
 * The two query builders differ only in NOT EXISTS versus EXISTS on the load-shipment table.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMManifestShipmentStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * <br>
 * This extension point class is a custom implementation of ManifestBeforeCloseManifestEP. Capacity is not deleted if node is WMS
 * integrated until all cartons belonging to the shipment is removed from the container.
 */
public class WMSDeliveryValidateManifestStatusBeforeCloseManifestEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateManifestBeforeCloseManifest(oEnv, (YDMManifestShipmentStruct) context);
	}

	private void validateManifestBeforeCloseManifest(YFSContext oEnv, YDMManifestShipmentStruct struct) {

		YFS_Ship_Node oNode = struct.getShipNode();
		String sManifestKey = struct.getManifestKey(); 
		

		// The integration check chooses the whole path, and the database queries below run only
		// for integrated nodes.
		boolean isNodeIntegrated = WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oEnv, oNode);
		
		if (isNodeIntegrated) {
			PLTQueryBuilder sWhere = getQueryBuilderForShipment(sManifestKey);
			YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv, sWhere);
			
			// A non-void result ends the method here with that shipment, so the load-based search
			// runs only when no unloaded, unpacked shipment exists.
			if(!YFCObject.isVoid(oShipment)){
				struct.setShipment(oShipment);
				return;
			} else {
				// Look among the shipments on a load for one that still needs container contents
				PLTQueryBuilder pltQryBuilder = getQueryBuilderForShipmentList(sManifestKey); 
				// Integer.MAX_VALUE is passed as the row limit so that no matching shipment is cut
				// off before the loop inspects it.
				List oShipmentList = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
				
				Iterator iter = oShipmentList.iterator();
				// The loop stops at the first match, so list order decides which shipment is
				// picked. If none needs container contents, oShipment keeps the void value from
				// the earlier select, and that value is what gets stored.
				while(iter.hasNext()){
					YFS_Shipment	oTempShipment = (YFS_Shipment) iter.next();
					WMSPackUtil packUtil = new WMSPackUtil(oEnv, oTempShipment);
					if(packUtil.isContainerContentsRequired()){
						oShipment = oTempShipment;
						break;
					}
				}
			}
			struct.setShipment(oShipment);			
		} else {
			// If the WMS is not enabled for the node simple delete the
			// capacity despite any change in the container amount.
			struct.setShipment(null);
		}
	}
	
	/**
	 * Builds the where clause with three conditions: ManifestKey equals the given key,
	 * IsPackProcessComplete is a blank or 'N', and no load-shipment row has the same ShipmentKey.
	 * The subquery is correlated by comparing the load-shipment table's ShipmentKey with the outer
	 * shipment table's ShipmentKey, each qualified by its table code.
	 */
	PLTQueryBuilder getQueryBuilderForShipment(String sManifestKey){
		PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString(
					YFS_ShipmentDBHome.getInstance().getTableCode() + "."
					+ YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=", sManifestKey);
			builder.appendAND();
		// A single blank and 'N' both count as not pack complete, so an unset flag is treated the
		// same as an explicit no.
		String []	sIsPackProcessComplete = {" ","N"};
			builder.appendStringForIN(YFS_ShipmentDBHome.getInstance().getTableCode() + "."+ YFS_ShipmentDBHome.getInstance()
				.getColumnName("IsPackProcessComplete"), sIsPackProcessComplete);
			builder.appendAND();
			builder.append("NOT EXISTS").appendSpace().appendOpenParenthesis().appendSpace();
			builder.append("SELECT '1' FROM ");
			builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode());
			// The correlation condition is built in its own builder and appended inside the
			// parenthesis opened after NOT EXISTS, which is closed right after.
			PLTQueryBuilder bldr = new PLTQueryBuilder();
			bldr.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +"."+ YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
			bldr.append("=" + YFS_ShipmentDBHome.getInstance().getTableCode() +"."+ YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
			builder.appendQueryBuilder(bldr);
			builder.appendCloseParenthesis();		
		
		return builder;
	}
	/**
	 * Builds the query for the manifest's shipments that are not pack complete and belong to a load.
	 * @param sManifestKey
	 * @return
	 */
	PLTQueryBuilder getQueryBuilderForShipmentList(String sManifestKey){
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString(
					YFS_ShipmentDBHome.getInstance().getTableCode() + "."
					+ YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=", sManifestKey);
			builder.appendAND();
		// Uses the same filters as getQueryBuilderForShipment but with EXISTS, so together the two
		// queries split a manifest's not-pack-complete shipments into those on a load and those
		// off one.
		String []	sIsPackProcessComplete = {" ","N"};
			builder.appendStringForIN(YFS_ShipmentDBHome.getInstance().getTableCode() + "."+ YFS_ShipmentDBHome.getInstance()
				.getColumnName("IsPackProcessComplete"), sIsPackProcessComplete);
			builder.appendAND();
			builder.append("EXISTS").appendSpace().appendOpenParenthesis().appendSpace();
			builder.append("SELECT '1' FROM ");
			builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode());
			PLTQueryBuilder bldr = new PLTQueryBuilder();
			bldr.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +"."+ YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey")
					+ "="
					+ YFS_ShipmentDBHome.getInstance().getTableCode() +"."+ YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
			
			builder.appendQueryBuilder(bldr);
			builder.appendCloseParenthesis();		
		
		return builder;
	}
}
