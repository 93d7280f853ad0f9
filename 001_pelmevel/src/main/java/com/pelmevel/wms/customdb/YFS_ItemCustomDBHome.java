package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * This class maintains all the Database methods pertaining Item Table.
 * 
 */
public class YFS_ItemCustomDBHome extends YFCObject {

	// singleton instance
	private static YFS_ItemCustomDBHome _instance = null;
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_ItemCustomDBHome.class);

	/**
	 * get singleton instance
	 */
	public static YFS_ItemCustomDBHome getInstance() {
		if (_instance == null) {
			_instance = new YFS_ItemCustomDBHome();
		}

		return _instance;
	}

	// default constructor
	private YFS_ItemCustomDBHome() {
	}

	/**
	 * Gets YFS_Item Object with given ITEM ID.
	 * 
	 * @param oEnv
	 * @param sItemId
	 * @param sOrgCode
	 * @return YFS_Item
	 */
	public YFS_Item getItemForItemId(YFSContext oEnv, String sItemId,
			String sOrgCode) {
		// The given organization is first mapped to its catalog organization, and items are
		// queried under that code. An unknown organization raises YCP0040.
		sOrgCode = getOrgCodeForEnterpriseCode(oEnv, sOrgCode);
		// The Query element only carries criteria. Its attribute names are what the item DBHome
		// turns into the where clause.
		YFCElement oItemElem = YFCDocument.createDocument("Query")
				.getDocumentElement();
		oItemElem.setAttribute("ItemID", sItemId);
		oItemElem.setAttribute("OrganizationCode", sOrgCode);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereForItem(builder, oItemElem);
		// Without UnitOfMeasure, this query does not filter on unit of measure.
		YFS_Item returnVar = YFS_ItemDBHome.getInstance().selectWithWhere(
				oEnv, builder);
		return returnVar;
	}

	/**
	 * Gets YFS_Item Object with given ITEM ID and UOM.
	 * 
	 * @param oEnv
	 * @param sItemId
	 * @param UOM
	 * @param sOrgCode
	 * @return YFS_Item
	 */
	public YFS_Item getItemForItemIdAndUOM(YFSContext oEnv, String sItemId,
			String UOM, String sOrgCode) {
		sOrgCode = getOrgCodeForEnterpriseCode(oEnv, sOrgCode);
		YFCElement oItemElem = YFCDocument.createDocument("Query")
				.getDocumentElement();
		oItemElem.setAttribute("ItemID", sItemId);
		oItemElem.setAttribute("UnitOfMeasure", UOM);
		oItemElem.setAttribute("OrganizationCode", sOrgCode);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereForItem(builder, oItemElem);
		YFS_Item returnVar = YFS_ItemDBHome.getInstance().selectWithWhere(
				oEnv, builder);
		return returnVar;
	}

	PLTQueryBuilder getWhereForItem(PLTQueryBuilder builder, YFCElement oQuery) {
		// YFS_ItemDBHome builds the where clause from the element's attributes. It is appended to
		// the given builder, which is returned for chaining.
		builder.appendQueryBuilder(YFS_ItemDBHome.getInstance()
				.getWhereClausePS(oQuery));
		return builder;
	}

	/**
	 * Returns the catalog organization code of the given organization.
	 */
	private String getOrgCodeForEnterpriseCode(YFSContext oEnv,
			String sOrgCode) {
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oEnv, sOrgCode);
		if (oOrg == null) {
			YFCException oExcep = new YFCException("YCP0040");
			oExcep.setAttribute("OrganizationCode", sOrgCode);
			throw oExcep;
		}
		// Returns the catalog organization code, not the code passed in. Callers get the catalog
		// organization even when they pass an enterprise.
		return oOrg.getCatalog_Organization_Code();
	}

}
