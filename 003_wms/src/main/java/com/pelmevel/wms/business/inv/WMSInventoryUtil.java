/*
 * Turns inventory query XML into WMSInventoryStruct criteria, rolls lists of those structs up into
 * summaries, builds SQL where clauses for serial-number rows, and writes receipt, item, tag and
 * serial elements into output XML as the template asks. fillStructFromXML reads attributes and
 * child elements and rewrites inventory age into receipt-date conditions. It then collects every
 * QryType operator, which setInventoryQueried reads. consolidate and getSummary merge matching
 * structs, blanking or narrowing fields that differ and summing quantities. executeSerialQueryList
 * fetches serials for many lines in batches and groups them under prepSerialKey strings, which
 * appendSerialElement rebuilds to find each line's serials.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSConstants;
import com.pelmevel.shared.wms.WMSErrorCodes;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSLiterals;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSInventoryUtil 
	implements WMSConstants,WMSErrorCodes,
		WMSLiterals,YFSDatabaseTypes
{
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSInventoryUtil.class);
    
    String _sLpnSql;
    String _sLocnSql;
    
    HashMap _olpnCacheMap = new HashMap();
    List _olocnList = new ArrayList();
    List _olpnList = new ArrayList();
    Comparator _oInvComp = new WMSInvComparator();
    Comparator _oLPNComp = new WMSLPNComparator();
    HashMap _oLPNHdrMap = new HashMap();
    StringBuffer swhereClauseLocn = new StringBuffer();
    StringBuffer swhereClauseLPN = new StringBuffer();
    
    Map _unknownSKUMap = new HashMap();
    /**
     * Renders one field condition from a field name, a qualified column, a data type, a value and
     * a struct whose oQryTypeMap supplies the operator. Both serial where-clause builders go
     * through it, so putting a VOID operator into that map changes the condition produced for that
     * field.
     */
    WMSQueryTypeHandler oQueryHandle = new WMSQueryTypeHandler();
    WMSInvMaxValuesTracker wmsInvMaxTracker = new WMSInvMaxValuesTracker();
    YFCCounter oGlobalGrpCounter = new YFCCounter();
    /**
     * Data-security state for executeSerialQuery. The organization IN condition is added only when
     * this flag is true and sDSGroupOrgs is non-empty. sDSGroupOrgs stays null until
     * initializeDataSecurityEnterprises runs, and getDataSecurityGroups can also leave it null to
     * mean no restriction.
     */
    boolean bApplyDataSecurity = false;
    String[] sDSGroupOrgs = null;
    
    public WMSInventoryUtil()
    {
    
    }
    
    
    /**
     * Fills a brand-new struct, so the location and receipt values come only from the header and
     * its receipt.
     */
    public WMSInventoryStruct fillObjectFromLPNHdr(YFSContext oEnv, YFS_LPN_Hdr oLNHdr)
    {
    	WMSInventoryStruct retVal =  new WMSInventoryStruct();
    	fillObjectFromLPNHdr(oEnv,oLNHdr,retVal);
    	return retVal;
    }
    
    /**
     * Copies an LPN header into the struct and links the two. Values already on the struct win:
     * location data and the receipt header key are taken from the header only when the struct
     * lacks them. The header is then flagged as not new and loaded, and is stored on the struct.
     */
    public void fillObjectFromLPNHdr(YFSContext oEnv,
    	YFS_LPN_Hdr oLPNHdr,WMSInventoryStruct retVal)
    {
    	retVal.sLPN = oLPNHdr.getLPN_No();
        retVal.sLPNType = oLPNHdr.getLPN_Type();
        retVal.sParentLPN = oLPNHdr.getParent_LPN_No();
        // The header's location is read only when the caller has not set one. A header without a
        // location then stops the fill with YFS10048.
        if(YFCObject.isVoid(retVal.sLocationId)) {
	        YFS_LPN_Location oLoc = oLPNHdr.getLPN_Location();
	        if(oLoc == null){
	        	throw new YFCException("YFS10048");        	
	        }
	        retVal.sShipNode = oLoc.getNode_Key();        
	        retVal.sZoneId = oLoc.getZone_Id();        
	        retVal.sLocationId = oLoc.getLocation_Id();
	        retVal.sLPNLocationKey = oLoc.getLPN_Location_Key();
        }
        
        // The struct's receipt key takes precedence; the header's key is only a fallback.
        if(!YFCObject.isVoid(oLPNHdr.getReceipt_Header_Key()) && YFCObject.isVoid(retVal.sReceiptHeaderKey)){
        	retVal.sReceiptHeaderKey = oLPNHdr.getReceipt_Header_Key();
        }
        if(!YFCObject.isVoid(retVal.sReceiptHeaderKey)) {
        	// The lookup goes through the OMP cache by key alone. When it finds nothing, the
        	// receipt number and date stay unset and no error is raised.
        	YFS_Receipt_Header oRecpt = OMPFactory.getCache(oEnv).getReceiptHeader(oEnv,retVal.sReceiptHeaderKey,null,null,null,false);
        	if(oRecpt != null){
        		retVal.sReceiptNo = oRecpt.getReceipt_No();
        		retVal.oReceiptDate = oRecpt.getReceipt_Date().getYDate();
        		// The receipt object is attached to the header only when the header carries its
        		// own receipt key, so a key supplied only on the struct is not pushed onto the
        		// header.
        		if(!YFCObject.isVoid(oLPNHdr.getReceipt_Header_Key())){
        			oLPNHdr.setReceipt(oRecpt);
        		}
        	}
        }
        
        retVal.sOuterMostLPN = oLPNHdr.getOuter_Most_LPN_No();
        retVal.sInventoryOrgCode = oLPNHdr.getOrganization_Code();
        retVal.sIsOutboundContainer = oLPNHdr.getIs_Outbound_Container();
        
        // When the header has not loaded its location but the struct has one, a location object is
        // built from the struct's values and flagged as an existing, loaded record. The header
        // then exposes a location that matches the struct.
        if(!oLPNHdr.isLPN_LocationLoaded() && !YFCObject.isVoid(retVal.sLocationId)) {
        	YFS_LPN_Location oLPNLoc = YFS_LPN_Location.newInstance(oEnv);
        	oLPNLoc.setLPN_Location_Key(retVal.sLPNLocationKey);
        	oLPNLoc.setLocation_Id(retVal.sLocationId);
        	oLPNLoc.setNode_Key(retVal.sShipNode);
        	oLPNLoc.setZone_Id(retVal.sZoneId);
        	oLPNLoc.setOuter_Most_LPN_No(retVal.sOuterMostLPN);
        	
        	if (YFCLogUtil.isVerboseEnabled()) {
    			_cat.verbose("fillObjectFromLPNHdr : Not Void LocationId "+
    					oLPNLoc);
        	}
        	oLPNLoc.setNewRecord(false);
        	oLPNLoc.setLoadedFlags(true);
        	oLPNHdr.setLPN_Location(oLPNLoc);
        	if (YFCLogUtil.isVerboseEnabled()) {
    			_cat.verbose("fillObjectFromLPNHdr : Not Void LocationId "+
    					oLPNHdr.isLPN_LocationLoaded());
        	}
        }
        oLPNHdr.setNewRecord(false);
        oLPNHdr.setLoadedFlags(true);
        retVal.setLPN_Hdr(oLPNHdr);
        
    }
  
    /**
     * Resolves the inventory organization of one organization code with a single-row select. When
     * no organization row matches, the input code itself is returned, so an unknown code maps to
     * itself.
     */
    private static String getInventoryOrganizationCode(YFSContext ctx, String sEntCode)
    {
       String sInvOrgCode = sEntCode;
       PLTQueryBuilder builder = getInvOrgWhereClause(sEntCode);
       YFS_Organization oOrg =
        YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx,builder);  
       if(oOrg != null)
       {
        sInvOrgCode = oOrg.getInventory_Organization_Code();
       }
       return sInvOrgCode;
    }
    
    /**
     * Batch form of the lookup above: one IN query over all codes. Results are collected in a set,
     * so organizations sharing an inventory organization add it once. Unlike the single-code form,
     * codes with no organization row contribute nothing, and the returned order is not tied to the
     * input order.
     */
    private static List getInventoryOrganizationCodes(YFSContext ctx, List entCodes)
    {
     PLTQueryBuilder builder = getInvOrgCodesWhereClause(entCodes);
     Set invOrgs = new HashSet();
     List orgList = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx,builder,Integer.MAX_VALUE);
     Iterator iter = orgList.iterator();
        while(iter.hasNext())
        {
          YFS_Organization oOrg = (YFS_Organization)iter.next();
          invOrgs.add(oOrg.getInventory_Organization_Code());
        }         
     return new ArrayList(invOrgs);
    }
    
    /**
     * The list is copied into a String array, so it must hold only strings.
     */
    static PLTQueryBuilder getInvOrgCodesWhereClause(List entCodes)
    {
       PLTQueryBuilder builder = new PLTQueryBuilder();
       builder.appendStringForIN("ORGANIZATION_CODE",(String [])entCodes.toArray(new String[0]));
       return builder;
    }
	
    static PLTQueryBuilder getInvOrgWhereClause(String sEntCode)
    {
       PLTQueryBuilder builder = new PLTQueryBuilder();
       builder.appendString("ORGANIZATION_CODE","=",sEntCode);
       return builder;
    }
    
    /**
     * Stores the current user's data-security organizations on this instance for later serial
     * queries. A null result leaves no organization list to restrict by.
     */
    public void initializeDataSecurityEnterprises(YFSContext ctx)
    {
    
    	sDSGroupOrgs = getDataSecurityGroups(ctx);
    }
    
	/**
	 * Returns the organization codes a user may see, or null when no restriction applies: when the
	 * context needs no organization filter, when no user is found, and for hub users. Enterprise
	 * users get their organization key plus its inventory organization. Node users get their
	 * data-security enterprises plus those enterprises' inventory organizations. Any other kind of
	 * user, or a node user whose enterprise list is null, also yields null.
	 */
	public static String[] getDataSecurityGroups(YFSContext ctx)
	{
	  if(!YCPDataFilter.requiresOrganizationFilter(ctx))
          return null;
	  YCPDataFilter.getFilterOrganizationCode(ctx);
       YFS_User oUser = YCPDataFilter.getUser(ctx);
       if(oUser == null)
         return null;
       if(oUser.isHubUser())
         return null;
       if(oUser.isEnterpriseUser())
       {
        String sEnterpriseKey = oUser.getOrganization_Key();
        // An enterprise that is its own inventory organization yields the same code twice, which
        // does not change an IN condition built from this array.
        return new String[] { sEnterpriseKey, getInventoryOrganizationCode(ctx, sEnterpriseKey) };
       } 
       else
       if(oUser.isNodeUser())
       {
	       List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
           if(oList != null)
           {
               // An empty enterprise list skips the inventory lookup and returns an empty array
               // rather than null. The list returned by the security manager is extended in place
               // with the inventory organizations, which are de-duplicated among themselves but
               // not against the enterprises.
               if(oList.size() > 0){
                List invOrgs = getInventoryOrganizationCodes(ctx,oList);
                oList.addAll(invOrgs);
               }
               return (String[])oList.toArray(new String[0]);
           }
       }    
       return null;
	}
	

	/**
	 * Rolls inventory lines up per location, inventory organization, item, UOM and product class,
	 * ignoring the LPN. consolidate compares each line only with the summary it is currently
	 * building, so lines must arrive sorted by these keys: inputs ordered A, B, A give three
	 * summaries, not two. Null or empty input is returned unchanged.
	 */
	public List getSummaryList(final YFSContext oEnv, final List oAllInventory) {
		if (YFCObject.isNull(oAllInventory) || oAllInventory.size() <= 0) {
			return oAllInventory;
 
		}
		return this.consolidate(oAllInventory,
				new WMSConsolidator() {

					public boolean equalsKey(WMSInventoryStruct oInv1,WMSInventoryStruct oInv2) {
						/*
						 * The LPN is not part of the key, so lines that differ only
						 * by LPN are summarized into a single line.
						 */
						if (YFCLogUtil.isVerboseEnabled()) {
							_cat.verbose(" In Equals Key " +
                            oInv1.sLocationId +"|" +
								oInv2.sLocationId + "InvOrg "+oInv1.sInventoryOrgCode+"|" +
								oInv2.sInventoryOrgCode + " Item " +
								oInv1.sItemId + "|"+oInv2.sItemId +" UOM "+oInv1.sUOM+"|"+
								oInv2.sUOM +" PC " +oInv1.sProductClass + "|" +
							oInv2.sProductClass
							);
 
						}
						// All five keys are compared with equals called on the first struct's
						// values, so that struct's key fields must be non-null.
						return (oInv1.sLocationId.equals(oInv2.sLocationId)
                        && oInv1.sInventoryOrgCode.equals(oInv2.sInventoryOrgCode)
								&& oInv1.sItemId.equals(oInv2.sItemId)
								&& oInv1.sUOM.equals(oInv2.sUOM) && oInv1.sProductClass
								.equals(oInv2.sProductClass));
					}
				});
	}

	/**
	 * Shorthand for equality conditions on a string column.
	 */
	private PLTQueryBuilder getOrClause(String colName, Set hashSet) {

		return getOrClause(colName, hashSet, "EQ");

	}
    
    private PLTQueryBuilder getOrClause(String colName, Set hashSet,String op) {

		return getOrClause(colName, hashSet,op,"String" );

	}

	/**
	 * Joins one condition per non-void value with OR, and the first condition gets no connector.
	 * For a set {A, B} on LPN_NO the result reads LPN_NO = A OR LPN_NO = B. An empty or all-void
	 * set yields an empty builder. Set iteration order decides the order of the terms.
	 */
	private PLTQueryBuilder getOrClause(String colName, Set hashSet,String op,String sDataType) {

		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		boolean appendOr = false;
		for (Iterator oSetItr = hashSet.iterator(); oSetItr.hasNext();) {
			Object colValue = oSetItr.next();
			if (YFCObject.isVoid(colValue))
				continue;
			if (appendOr) {
				YFCEntityDBHome.addCondition(builder, colValue, null,
						op , colName, sDataType,
						false, false, true, "OR");
			} else {
				YFCEntityDBHome.addCondition(builder, colValue, null,
						op, colName, sDataType,
						false, false, false, null);
				appendOr = true;
			}
		}
		return builder;

	}

	/**
	 * Returns OR-ed conditions on a column for the values of the list between
	 * startIndex and endIndex, or for the whole set when it is smaller than
	 * splitLimit.
	 * 
	 * @param colName
	 * @param hashSet
	 * @param list
	 * @param op
	 * @param sDataType
	 * @param startIndex
	 * @param endIndex
	 * @param splitLimit
	 * @param loops
	 * @return
	 */
	private PLTQueryBuilder getOrClause(String colName, Set hashSet, List list,
			String op, String sDataType, int startIndex, int endIndex,
			int splitLimit, int loops) {
		// A set smaller than splitLimit is sent whole on every call, and the indices are ignored.
		// executeSerialQueryList stops sending such a set after the first batch, because its
		// startIndex then passes the set size.
		if(hashSet.size()< splitLimit)
		{
			return getOrClause(colName, hashSet,op,sDataType );
		}
		//Get from start to end and place them in an OR clause
		_cat.debug("Start :"+startIndex);
		_cat.debug("End1 :"+endIndex);
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		
		_cat.debug("list :"+list.size());
		// Clamping keeps the last batch inside the list. With 250 values and a limit of 100, the
		// third call asks for 200 to 300 and is cut to 200 to 250.
		if (endIndex > list.size()){
			endIndex = list.size();
		}
		_cat.debug("End2 :"+endIndex);
		List subList = null; 
		// Equal indices would give an empty subList, so the single element at startIndex is taken
		// instead.
		if(startIndex == endIndex){
			subList = new ArrayList();
			subList.add(list.get(startIndex));
			_cat.debug("subList :"+subList);
		}else{
			subList = list.subList(startIndex,endIndex);
		}
		
		boolean appendOr = false;
		for (int i = 0 ; i < subList.size() ; i++) {
			String colValue = (String) subList.get(i);
			if (YFCObject.isVoid(colValue))
				continue;
			if (appendOr) {
				YFCEntityDBHome.addCondition(builder, colValue, null,
						op, colName, sDataType,
						false, false, true, "OR");
			} else {
				YFCEntityDBHome.addCondition(builder, colValue, null,
						op, colName, sDataType,
						false, false, false, null);
				appendOr = true;
			}
		}
		return builder;

	}
	
    
    /**
     * Folds a whole list into one struct. The first line is cloned as the summary and kept in its
     * details. Each later line is merged with equalsObjects, whose return value is ignored because
     * only its effect on the summary matters. Its quantity, pending-in and pending-out are added;
     * for example, quantities 5, 3 and 2 give 10. Later lines are not added to the details list,
     * and null or empty input returns a fresh struct.
     */
    public WMSInventoryStruct getSummary(List oInList) {

		_cat.beginTimer("getSummary");
		try {

			int iInIndex = 0;
			WMSInventoryStruct oRetStruct = null;
			WMSInventoryStruct oInv;
			if (oInList == null || oInList.size() == 0) {
				return new WMSInventoryStruct();
			}

			oInv = (WMSInventoryStruct) oInList.get(iInIndex);
			oRetStruct = (WMSInventoryStruct) oInv.clone();
			oRetStruct.oDetailsList.add(oInv);
			iInIndex++;

			for (int i = iInIndex; i < oInList.size(); i++) {
				oInv = (WMSInventoryStruct) oInList.get(i);
				equalsObjects(oInv, oRetStruct);
				oRetStruct.dQuantity += oInv.dQuantity;
                oRetStruct.dPendInQty += oInv.dPendInQty;
                oRetStruct.dPendOutQty += oInv.dPendOutQty;
			}
			return oRetStruct;
		} finally {
			_cat.endTimer("getSummary");
		}
	}
    
	/**
	 * Consolidates with the multiple-values flag on, so differing fields are merged and sMultiple
	 * is set.
	 */
	public List consolidate(List oInList, WMSConsolidator oCons) {
		return consolidate(oInList, oCons, true);
	}
    
    /**
	 * @param oInList List
	 * @param oCons WMSConsolidator
	 * @param setMultipleSummaryAttributeFlag If setMultipleSummaryAttributeFlag flag is true the sMultiple
	 * summary attribute will be set accordingly.
	 * @return List
	 */
	public List consolidate(List oInList, WMSConsolidator oCons,
			boolean setMultipleSummaryAttributeFlag) {

		_cat.beginTimer("consolidate");
		try {

			// Single pass that compares each input line only with the last summary in oOutList
			// (iOutIndex). A matching line joins that summary; any other line starts a new one.
			// Each summary is a clone of its first line, and its details list collects the
			// original input objects. Example: keys K1, K1, K2 with quantities 4, 6, 1 give two
			// summaries of 10 and 1, holding two details and one detail.
			List oOutList = new ArrayList();
			int iOutIndex = 0;
			int iInIndex = 0;
			WMSInventoryStruct oInv;
			if (oInList == null || oInList.size() == 0) {
				return oOutList;
			}
			oInv = (WMSInventoryStruct) oInList.get(iInIndex);
			WMSInventoryStruct oInvSummary = (WMSInventoryStruct) oInv.clone();
			// Every summary starts with sMultiple N. Only a later differing line in the same run
			// sets it to Y.
			oInvSummary.sMultiple = "N";
			if (oInvSummary.oDetailsList == null) {
				oInvSummary.oDetailsList = new ArrayList();
			}
			oInvSummary.oDetailsList.add(oInv);
			oOutList.add(oInvSummary);
			iInIndex++;

			for (int i = iInIndex; i < oInList.size(); i++) {
				oInv = (WMSInventoryStruct) oInList.get(i);
				oInvSummary = (WMSInventoryStruct) oOutList.get(iOutIndex);
				// When the flag is off, equalsObjects is not called. The summary then keeps its
				// first line's non-key values, and sMultiple stays N even if later lines differ.
				if (oCons.equalsKey(oInv, oInvSummary)) {  
					if (setMultipleSummaryAttributeFlag && !equalsObjects(oInv,
							oInvSummary)) {
						_cat.debug("In Consolidate Not Equal LPN is '" + oInvSummary.sLPN + "' BLANK");
						oInvSummary.sMultiple = "Y";
					}
					if (oInvSummary.oDetailsList == null) {
						oInvSummary.oDetailsList = new ArrayList();
					}
					oInvSummary.oDetailsList.add(oInv);
					oInvSummary.dQuantity += oInv.dQuantity;
                    oInvSummary.dPendInQty += oInv.dPendInQty;
                    oInvSummary.dPendOutQty += oInv.dPendOutQty;
				} else {
					// A new summary is a clone, so later blanking and summing act on the copy
					// rather than on the input line stored in its details list.
					WMSInventoryStruct otempInv = (WMSInventoryStruct)oInv.clone();
					
					otempInv.sMultiple = "N";
					if (otempInv.oDetailsList == null) {
						otempInv.oDetailsList = new ArrayList();
					}

					otempInv.oDetailsList.add(oInv);
					oOutList.add(otempInv);
					iOutIndex++;
				}
			}
			return oOutList;
		} finally {
			_cat.endTimer("consolidate");
		}
	}
	    
    /**
	 * @param oInv
	 * @param oInvSummary
	 */
	private boolean equalsObjects(WMSInventoryStruct oInv,
			WMSInventoryStruct oInvSummary) {

		// Merges oInv into oInvSummary field by field through reflection and returns false when
		// anything differed. Public fields are paired by position in getFields(), so both objects
		// must be of the same class. Differing strings become empty, YDate fields take the earlier
		// date, element fields with differing attributes become null, maps shrink to the entries
		// equal in both, and same-named lists are combined. Other field types, such as the
		// quantities, are left alone; the callers sum them.
		Field[] oInvFields = oInv.getClass().getFields();
		Field[] oInvSummaryFields = oInvSummary.getClass().getFields();
		boolean retVal = true;
		String className = "java.lang.String";
		try {

			for (int i = 0; i < oInvSummaryFields.length; i++) {

				Field oInvField = oInvFields[i];
				Field oInvSummaryField = oInvSummaryFields[i];
				Class oInvClass = oInvField.getType();
				Class oInvSummaryClass = oInvSummaryField.getType();
				if (YFCLogUtil.isVerboseEnabled()) {
					_cat.verbose("equalsObjects()::Field Name "
                            + oInvField.getName() + " Value "
                            + oInvField.get(oInv));
					_cat.verbose("equalsObjects()::Field Name "
                            + oInvSummaryField.getName() + " Value "
                            + oInvSummaryField.get(oInvSummary));
				}

				// If any of the field is of type Map we need to take care of
				// the same
				if (oInvClass == java.util.Map.class
						&& oInvSummaryClass == java.util.Map.class) {                    
					Map mInv = (Map)oInvField.get(oInv);
					Map mInvSummary = (Map)oInvSummaryField.get(oInvSummary);
					if(mInv != null && mInvSummary != null){
						if (!mInv.equals(mInvSummary)) {
							HashMap oNewMap = new HashMap();
							for (Iterator mItr = mInv.entrySet().iterator(); mItr
									.hasNext();) {
								Map.Entry entry = (Map.Entry) mItr.next();
								Object value = entry.getValue();
								if (mInvSummary.containsKey(entry
										.getKey())
										&& YFCObject
												.equals(mInvSummary
														.get(entry
																.getKey()),
														value)) {
									oNewMap.put(entry.getKey(), entry
											.getValue());
								}
							}
							oInvSummaryField.set(oInvSummary, oNewMap);
							retVal = false;
						}
					} else {
						oInvSummaryField.set(oInvSummary,new HashMap());
                        retVal = false;
					}
				}

                // List rule: a differing list is appended to the summary's list, and the result is
                // stored as a new ArrayList. If only the summary's list is null, it takes oInv's
                // list object itself. A null on either side, including both, counts as a
                // difference.
                if (oInvClass == java.util.List.class
                        && oInvSummaryClass == java.util.List.class
                        && YFCObject.equals(oInvField.getName(), oInvSummaryField
                                .getName())) {
                    List lInv = (List)oInvField.get(oInv);
                    List lInvSummary = (List)oInvSummaryField.get(oInvSummary);
                    if(lInv != null && lInvSummary != null){
                        if (!lInv.equals(lInvSummary)) {
                            lInvSummary.addAll(lInv);
                            oInvSummaryField.set(oInvSummary, new ArrayList(lInvSummary));
                            retVal = false;
                        }
                    } else {
                    	if(lInv != null)
                    		oInvSummaryField.set(oInvSummary,lInv);
                    	retVal = false;
                    }

                }
				// Date rule: when both dates are present and unequal, the earlier one is kept in
				// the summary. When either date is null, nothing changes and the pair is not
				// counted as different.
				if (oInvClass == YDate.class
						&& oInvSummaryClass == YDate.class) {
					YFCDate dateInv = (YFCDate)oInvField.get(oInv);
                    YFCDate dateInvSummary = (YFCDate)oInvSummaryField.get(
                            oInvSummary);
					if(dateInv != null && dateInvSummary != null){
						if (YFCLogUtil.isVerboseEnabled()) {
							_cat.verbose("equalsObjects()::YFCDate InvField "
                                    + oInvField.getName() + " Value "
                                    + dateInv.toString());
							_cat
                                    .verbose("equalsObjects()::YFCDate InvSummaryField "
                                            + oInvSummaryField.getName()
											+ " Value "
                                            + dateInvSummary.toString());
						}
						if (!dateInv.equals(dateInvSummary)) {
							// If the Dates are not equal get the smallest Date
							YFCDate d = dateInv
									.lt(dateInvSummary, false) ? dateInv
									: dateInvSummary;
							// Setting the Summary field
							if (YFCLogUtil.isVerboseEnabled()) {
								_cat.verbose("Value being Set is  "
										+ d.toString());
							}
							oInvSummaryField.set(oInvSummary, d);
							retVal = false;
						}
					}

				}
                // Element rule: when both elements are present and their attribute maps differ,
                // the summary element becomes null. A null on either side leaves it unchanged.
                if (oInvClass == YFCElement.class
                        && oInvSummaryClass == YFCElement.class) {
                    YFCElement eInvElem = (YFCElement)oInvField.get(oInv);
                    YFCElement eInvSummaryElem = (YFCElement)oInvSummaryField
                            .get(oInvSummary);
					if(eInvElem != null && eInvSummaryElem != null){
						Map mInv = eInvElem.getAttributes();
						Map mInvSummary = eInvSummaryElem.getAttributes();
						if (!mInv.equals(mInvSummary)) {
							// Set the value as null
							oInvSummaryField.set(oInvSummary, null);
							retVal = false;
						}
					}
				}

				// String rule: any difference, including null against a value, blanks the summary
				// field to an empty string. Once blank, the field differs from every later
				// non-empty value, so a run with LPNs A, B, A ends with an empty LPN and sMultiple
				// Y.
				if (oInvField.getType().getName().equals(className)
						&& oInvSummaryField.getType().getName().equals(
                        className)
						&& !YFCObject.equals(
                                oInvField.get(oInv),oInvSummaryField
										.get(oInvSummary))) {
					if (YFCLogUtil.isVerboseEnabled()) {
						_cat.verbose("equalsObjects()::Not Equal Field Name "
								+ oInvField.getName() + " Value "
								+ oInvField.get(oInv));
						_cat.verbose("equalsObjects()::Not Equal Field Name "
								+ oInvSummaryField.getName() + " Value "
								+ oInvSummaryField.get(oInvSummary));
					}
					oInvSummaryField.set(oInvSummary, "");
					retVal = false;
				}
			}

		} catch (Exception e) {
			// Reflection failures are rethrown unchecked as YFCException.
			throw new YFCException(e);
		}

		return retVal;
	}  
    
    
    /**	
	 * This method fills the WMSInventoryStruct object from the input XML 
	 * 
	 * @param root
	 * @param oInvStruct
	 * 
	 */
	public void fillStructFromXML(YFSContext oEnv,YFCElement root, WMSInventoryStruct oInvStruct)
	{
		// Fills search criteria from an input element and also rewrites that element: NodeQryType
		// is removed, MaximumRecords is defaulted, and inventory age becomes receipt-date
		// attributes. The final fillQryTypeFromXML pass reads the rewritten tree, so these
		// rewrites must come first. The root goes through WMSLPNTypeHelper.massageInputElement
		// before anything is read, and the reads below see its result.
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv,root, false);
		
		oInvStruct.sShipNode = root.getAttribute("Node");
		// Removing NodeQryType before the QryType scan keeps a node operator out of oQryTypeMap.
		if (root.hasAttribute("NodeQryType")) {
			root.removeAttribute("NodeQryType");
		}
		_cat.debug("Inside fillStructFromXML: RootNode "+root.getString());
		
		oInvStruct.sLocationId = root.getAttribute("LocationId");
		oInvStruct.sEnterpriseCode = root.getAttribute("EnterpriseCode");
		// A missing limit is written back into the element as Integer.MAX_VALUE, so both the
		// struct and later readers of the element see an unlimited record count.
		if (YFCObject.isVoid(root.getAttribute("MaximumRecords"))){
			root.setAttribute("MaximumRecords",(long) Integer.MAX_VALUE);
		}
		oInvStruct.iMaxRecords = root.getIntAttribute("MaximumRecords",Integer.MAX_VALUE);
		
		oInvStruct.sFreezeLocationForPick = root.getAttribute("FreezeMoveOut");
		oInvStruct.sFreezeLocationForPutaway = root.getAttribute("FreezeMoveIn");
		oInvStruct.sFreezeLocationOnVariance = root.getAttribute("FreezeOnVariance");
		oInvStruct.sZoneId = root.getAttribute("ZoneId");

		/*
		 * The following section of code will fill the Inventory related Fields
		 * That is ItemID,ProductClass... etc
		 */

		YFCElement invElement = root.getChildElement("Inventory");
		if(invElement != null)
		{

			oInvStruct.sLPN = invElement.getAttribute("LPNNo");
			oInvStruct.sLPNType = invElement.getAttribute("LPNType");
			oInvStruct.sInventoryStatus = invElement.getAttribute("InventoryStatus");
			oInvStruct.sSegmentType = invElement.getAttribute("SegmentType");
			oInvStruct.sSegment = invElement.getAttribute("Segment");
			oInvStruct.oShipByDate = invElement.getYDateAttribute("ShipByDate");
			oInvStruct.oMinShipByDate = invElement.getYDateAttribute("MinShipByDate");
			oInvStruct.lFifoNo = invElement.getAttribute("FifoNo");
			oInvStruct.sCountryOfOrigin = invElement.getAttribute("CountryOfOrigin");
			oInvStruct.sReceiptHeaderKey = invElement.getAttribute("ReceiptHeaderKey");
			oInvStruct.sInventoryItemKey = invElement.getAttribute("InventoryItemKey");
			oInvStruct.sInventoryTagKey= invElement.getAttribute("InventoryTagKey");

		//The following section of code will set the Item Details
			YFCElement invItemElement = invElement.getChildElement("InventoryItem");
			if(invItemElement != null){
				oInvStruct.sItemId = invItemElement.getAttribute("ItemID");
				oInvStruct.sProductClass = invItemElement.getAttribute("ProductClass");
				oInvStruct.sUOM = invItemElement.getAttribute("UnitOfMeasure");

			}

		//	The following section of code will set the Item ID's Based on the Classifications.
			YFCElement itemClassElement = invElement.getChildElement("ItemClassification");
			if(itemClassElement != null)
			{
				String itemClass1 = itemClassElement.getAttribute("ItemClassification1");
				String itemClass2 = itemClassElement.getAttribute("ItemClassification2");
				String itemClass3 = itemClassElement.getAttribute("ItemClassification3");

				// Item ids are resolved from classifications only when at least one classification
				// value is given. Purposes alone do nothing.
				if(!YFCObject.isVoid(itemClass1) || !YFCObject.isVoid(itemClass2) || !YFCObject.isVoid(itemClass3)){
					populateItemsFromClassification(oEnv, oInvStruct,
							itemClassElement);
				}  
			}
			 
			YFCElement invRecptElement = invElement.getChildElement("Receipt");
			if(invRecptElement != null){
				oInvStruct.sReceiptNo = invRecptElement.getAttribute("ReceiptNo");
				
				// InventoryAge is rewritten into ReceiptDate attributes before ReceiptDate is
				// read, and ReceiptDate reaches the struct only within this branch. A negative age
				// skips the rewrite, so the element's own ReceiptDate is used.
				if(!YFCObject.isVoid(invRecptElement.getAttribute("InventoryAge"))) {
				
					int iInvAge = invRecptElement.getIntAttribute("InventoryAge",-1);
					if(iInvAge >= 0)
					{	
						processInventoryAgeAttribute(oEnv,iInvAge,invRecptElement);
					}
					
					oInvStruct.oReceiptDate = invRecptElement.getYDateAttribute("ReceiptDate");
				}


				// Any receipt criterion also restricts the receiving node to the queried node.
				if(!YFCObject.isVoid(oInvStruct.sReceiptNo)
						|| !YFCObject.isVoid(oInvStruct.sReceiptHeaderKey)
						|| oInvStruct.oReceiptDate != null)
				{
					oInvStruct.sReceivingNode = oInvStruct.sShipNode;
				}
			}
		//The following section of code will set the Tag Details 

			if(invElement.getChildElement("TagDetail") != null){
				oInvStruct.oTagNode = invElement.getChildElement("TagDetail");
			}

		// The following section of code will set the Serial Details
			if(invElement.getChildElement("SerialList") != null) {
				oInvStruct.oSerialElement = invElement.getChildElement("SerialList").getChildElement("SerialDetail");
				if(oInvStruct.oSerialElement == null){
					throw new YFCException("WMS00007");	
				}
			}
		}
	
		boolean includeConsumableInvOrgs = root.getBooleanAttribute("IncludeInventoryFromConsumableInvOrgs",false);
		_cat.debug("includeConsumableInvOrgs :"+includeConsumableInvOrgs);
		if(includeConsumableInvOrgs){
			oInvStruct.bConsiderConsumableInventory = true;
		}
		/*
		 * Zone Handling
		 */
		
		YFCElement zonesElem = root.getChildElement(YFS_ZoneDBHome.getInstance().getListXMLName());
		if(zonesElem!= null){
			YFCNodeList zoneList = zonesElem.getElementsByTagName("Zone");
			if(zoneList != null && zoneList.getLength()>0){
				fillZoneList(oInvStruct,zoneList);
			}
		}	
		
		// Order matters. The QryType scan runs after all the rewrites above and after the
		// classification lookup, and setInventoryQueried reads oQryTypeMap, so it must come last.
		// Example: classifications that match no items put ItemIDQryType VOID in the map, which
		// makes setInventoryQueried mark the struct as queried.
		fillQryTypeFromXML(root, oInvStruct);
		setInventoryQueried(oInvStruct);

		
	}
	/**
	 * Empty zone ids are skipped, and sZones is left as it was when none remain.
	 */
	private void fillZoneList(WMSInventoryStruct oInvStruct, YFCNodeList zoneList) {
		List zones = new ArrayList();
		for(int i=0;i<zoneList.getLength();i++){
			YFCElement eZone = (YFCElement)zoneList.item(i);
			String zoneId = eZone.getAttribute("ZoneId");
			if(!YFCObject.isVoid(zoneId)){
				zones.add(zoneId);
			}
		}
		if(zones.size()>0){
			oInvStruct.sZones = (String[])zones.toArray(new String[0]);
		}
	}
	
	/**
	 * Collects the inventory organizations to query when consumable inventory is requested, and
	 * does nothing otherwise. With an enterprise code, it takes that enterprise's inventory
	 * organization and its direct consumable organizations. Without one, it gathers them for every
	 * organization that is its own inventory organization.
	 */
	public void fillConsumableInventoryOrgs(YFSContext oEnv,WMSInventoryStruct oInvStruct){
		_cat.debug("oInvStruct.bConsiderConsumableInventory :"+oInvStruct.bConsiderConsumableInventory);
		if(oInvStruct.bConsiderConsumableInventory){
			YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
			if(!YFCObject.isVoid(oInvStruct.sEnterpriseCode)){
				YFS_Organization org = orgUtils.getInventoryOrganization(oEnv,oInvStruct.sEnterpriseCode);
				YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance().getDirectInventoryOrganizationRelationShips(oEnv,org.getOrganization_Code());		
				if(oStruct != null){
					List orgList = oStruct.consumableOrgList;
					// The organization itself is appended to the relationship struct's consumable
					// list, and that same list object becomes the struct's list.
					orgList.add(org.getOrganization_Code());
					oInvStruct.oConsumableInvOrgList = orgList;
				}
			}else {
				/*
				 * 1. Get orgList
				 * 2. Loop thru org list and for each invorgcode
				 * 3. Get all consOrg list
				 * 4. ADD to Set
				 */
				PLTQueryBuilder builder = getInvOrgJoinClause();
				List invOrgList = YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
				_cat.debug("Enterprise Code not passed ");
				// A set removes organizations reached from several inventory organizations. An
				// organization whose consumable list is null is left out entirely, itself
				// included.
				Set consInvOrgList = new HashSet();
				for(int i=0;i<invOrgList.size();i++){
					YFS_Organization org = (YFS_Organization)invOrgList.get(i);
					_cat.debug("Enterprise Code not passed :"+org.getOrganization_Code());
					YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance().getDirectInventoryOrganizationRelationShips(oEnv,org.getOrganization_Code());		
					if(oStruct != null){
						List orgList = oStruct.consumableOrgList;
						if(orgList != null){
							orgList.add(org.getOrganization_Code());
							consInvOrgList.addAll(orgList);
						}
					}
				}		
				oInvStruct.oConsumableInvOrgList = new ArrayList(consInvOrgList);
				_cat.debug("Enterprise Code not passed :"+oInvStruct.oConsumableInvOrgList);
			}
		}
	}
	
	/**
	 * Selects organizations whose ORGANIZATION_CODE equals their own INVENTORY_ORGANIZATION_CODE,
	 * that is, organizations that are their own inventory organization.
	 */
	PLTQueryBuilder getInvOrgJoinClause()
	{
	   String sOrgTableCode = YFS_Organization.getTableCode();
		PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.append(sOrgTableCode + ".ORGANIZATION_CODE = "+
             sOrgTableCode + ".INVENTORY_ORGANIZATION_CODE");
        return builder;          
	}
	
	 /**
     * This method will populate the ItemID from the classification passed.
     * @param oInvStruct
     * @param itemClassElement
     */
    private void populateItemsFromClassification(YFSContext oEnv,WMSInventoryStruct oInvStruct,
            YFCElement itemClassElement) {
        // Sets sItems to the ids of inventory items in the enterprise's organization that match
        // the classifications. When a node is given, the items must also have a supply row at that
        // node. When nothing matches, sItems is left unchanged and ItemIDQryType VOID is stored in
        // oQryTypeMap instead.
        PLTQueryBuilder builder = null;
        
        /*
         * 1. Form Inventory_Item WhereClause
         * 2. Add InventorySupply Clause
         * 3. Add The Classification Check
         */
        if(!YFCObject.isVoid(oInvStruct.sShipNode)){
        	builder = formWhereClauseForInventoryItemsInSuppy(oEnv,oInvStruct,itemClassElement);
        }else{
        	builder = new PLTQueryBuilder();
        	builder.appendString("ORGANIZATION_CODE","=",oInvStruct.sEnterpriseCode);
        	builder.appendQueryBuilder(getWhereClauseForClassifications(oEnv,oInvStruct, itemClassElement));
        }
        
        _cat.debug("The WhereClause formed for inventory items in supply is:"+builder.getReadableWhereClause());
        List invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		_cat.debug("Total No Inventory Items in supply for specified classification obtained: " + invItemList.size());
        
		if(invItemList.size()>0)
		{
			
			oInvStruct.sItems = new String[invItemList.size()];
		
			for(int i=0;i<invItemList.size();i++)
			{
				YFS_Inventory_Item oInvItem = (YFS_Inventory_Item)invItemList.get(i);
				oInvStruct.sItems[i] = oInvItem.getItem_Id();
			}
		}
		else
		{
			if(oInvStruct.oQryTypeMap == null)
			{
				oInvStruct.oQryTypeMap = new HashMap();
			}
			oInvStruct.oQryTypeMap.put("ItemIDQryType","VOID");
			
		}
       
    }
    /**
     * Combines three parts, appended in this order: the enterprise organization, the
     * classification EXISTS subquery and the supply EXISTS subquery.
     */
    PLTQueryBuilder formWhereClauseForInventoryItemsInSuppy( YFSContext oEnv,WMSInventoryStruct oInvStruct,	YFCElement itemClassElement){
    	PLTQueryBuilder builder = new PLTQueryBuilder();
    	/*
    	 * Append OrganizationCode = as enterprise 
    	 * 
    	 * Append Classifications
    	 * 
    	 * Append InventorySupplyWhereClause
    	 * 
    	 */
    	builder.appendString("ORGANIZATION_CODE","=",oInvStruct.sEnterpriseCode);
    	builder.appendQueryBuilder(getWhereClauseForClassifications(oEnv,oInvStruct, itemClassElement));
    	builder.appendQueryBuilder(getWhereClauseForInventorySupply(oInvStruct.sShipNode));
    	return builder;
    	
    }

    /**
     * Builds an AND EXISTS subquery against the item table of the enterprise's catalog
     * organization, tied to the outer inventory item row on ITEM_ID and UOM. Each purpose and
     * value pair that resolves adds one AND-ed IN condition. The closing parenthesis ends the
     * subquery opened here, so the builder must be appended as a whole.
     */
    PLTQueryBuilder getWhereClauseForClassifications(YFSContext oEnv,WMSInventoryStruct oInvStruct, YFCElement itemClassElement){
    	String sCatalogOrg="";
    	// An enterprise with no organization row leaves the catalog organization void, and then
    	// none of the classification conditions resolve.
    	YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,oInvStruct.sEnterpriseCode);  
    	if(oOrg != null){
    		sCatalogOrg = oOrg.getCatalog_Organization_Code();
    	}
    	PLTQueryBuilder builder = new PLTQueryBuilder(false);
    	/*
    	 * 1. Pass the item table name
    	 * 2. Pass the item Where clause
    	 * 3. Append Classification Purposes
    	 */
    	
    	builder.appendAND().append("EXISTS ( SELECT '1' FROM "). append(YFS_ItemDBHome.getInstance().getTableCode());
    	builder.appendWHERE().appendString("ORGANIZATION_CODE","=",sCatalogOrg);
    	builder.append(" AND ITEM_ID = ").append(YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".ITEM_ID ");
		builder.append(" AND UOM = ").append(YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".UOM ");
   	 	    	
    	String sPurpose1 = itemClassElement.getAttribute("ClassificationPurpose1");
    	String sPurposeValue1 = itemClassElement.getAttribute("ItemClassification1");
    	PLTQueryBuilder s1 = getWhereClauseForClassification(oEnv,sCatalogOrg,sPurpose1,sPurposeValue1);
    	if (!YFCObject.isVoid(s1)){
    		builder.appendAND().appendQueryBuilder(s1);
    	}
    	String sPurpose2 = itemClassElement.getAttribute("ClassificationPurpose2");
    	String sPurposeValue2 = itemClassElement.getAttribute("ItemClassification2");
    	PLTQueryBuilder s2 = getWhereClauseForClassification(oEnv,sCatalogOrg,sPurpose2,sPurposeValue2);
    	if (!YFCObject.isVoid(s2)) {
    		builder.appendAND().appendQueryBuilder(s2);
    	}
    	String sPurpose3 = itemClassElement.getAttribute("ClassificationPurpose3");
    	String sPurposeValue3 = itemClassElement.getAttribute("ItemClassification3");
    	PLTQueryBuilder s3 = getWhereClauseForClassification(oEnv,sCatalogOrg,sPurpose3,sPurposeValue3);
    	if (!YFCObject.isVoid(s3)) {
    		builder.appendAND().appendQueryBuilder(s3);
    	}
    	builder.appendCloseParenthesis();
    	return builder;
    }

	/**
	 * Returns null, which the caller skips, when the catalog organization, purpose or value is
	 * missing, or when the purpose maps to no item column. Otherwise the column must be IN the
	 * value plus all its sub-classifications; for example, value V with sub-classifications V1 and
	 * V2 gives an IN over V, V1 and V2.
	 */
	private PLTQueryBuilder getWhereClauseForClassification(YFSContext oEnv,String sCatalogOrg,String sPurpose,String sValue)
	{
		if (YFCObject.isVoid(sCatalogOrg) || YFCObject.isVoid(sPurpose) || YFCObject.isVoid(sValue)) {
			return null;
		}
    	WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(oEnv);
		/*
		 * 1. Find ColumnName
		 * 2. Find Category Set for purpose , value
		 * 3. Append Where Clause
		 */
		String itemAttributeCol = getItemAttributeForClassification(oEnv,sCatalogOrg,sPurpose);
		if(YFCObject.isVoid(itemAttributeCol)){
			return null;
		}
		Set oAllSubCategories = oBridge.getAllSubClassifications(sValue,sPurpose,sCatalogOrg); 
    	oAllSubCategories.add(sValue);
    	
    	/*
		 * In clause covering the value and all of its sub classifications
		 */
		PLTQueryBuilder builder = getInClauseForItemAttribute(itemAttributeCol,oAllSubCategories);
		return builder;
	}
    
	/**
	 * Any splitting of a long value list is left to
	 * QueryBuilderUtil.getInClauseConsideringSizeLimit.
	 */
	PLTQueryBuilder getInClauseForItemAttribute(String itemAttributeCol, Set oAllSubCategories)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
    	QueryBuilderUtil.getInClauseConsideringSizeLimit(itemAttributeCol , builder, (String[])oAllSubCategories.toArray(new String[0]));
    	return builder;
	}
	
	/**
	 * Maps a classification purpose to an item table column through the purpose's attribute name.
	 * A purpose with no row yields a single space, not null.
	 */
	private String getItemAttributeForClassification(YFSContext oEnv,String sCatalogOrg, String sClassificationCode){
		 /*
         * Find Related Attribute Name from Purpose table
         */
        PLTQueryBuilder builder = getItemAttributeWhereClause(sCatalogOrg,sClassificationCode);
        _cat.debug("Classification Where Clause:"+builder.getReadableWhereClause());
        YFS_Classification_Purpose oClassPrps = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(oEnv,builder);
        if(oClassPrps == null) {
        	return " ";
        }
        return YFS_ItemDBHome.getInstance().getColumnName(oClassPrps.getAttribute_Name());
	}
	
	PLTQueryBuilder getItemAttributeWhereClause(String sCatalogOrg, String sClassificationCode){
		PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("CLASSIFICATION_PURPOSE_CODE","=",sClassificationCode);
        builder.appendAND().appendString("ORGANIZATION_CODE","=",sCatalogOrg);
        return builder;
	}
	
	/**
	 * Starts with AND, so it can only follow an existing condition. It requires a supply row at
	 * the node for the outer inventory item key.
	 */
	PLTQueryBuilder getWhereClauseForInventorySupply(String sShipNode)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder.append(" AND EXISTS ( SELECT '1' FROM ").append(YFS_Inventory_SupplyDBHome.getInstance().getTableCode());
		builder.appendWHERE().appendString("SHIPNODE_KEY","=",sShipNode);
  	 	builder.append(" AND INVENTORY_ITEM_KEY = ").append(YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".INVENTORY_ITEM_KEY");
  	 	builder.appendCloseParenthesis();
		return builder;
	}
	
    
    
    /**
	 * @param oInvStruct
	 */
	public void setInventoryQueried(WMSInventoryStruct oInvStruct) {
		// Decides whether inventory-level criteria are present. Each XML name is mapped to a
		// struct field name through oInvStruct.names and read by reflection. A non-void value, or
		// a non-void operator stored under the name plus QryType, marks the struct as queried; for
		// example, ShipByDateQryType VOID with no ShipByDate still counts. A serial element or a
		// tag element also counts on its own, and names with no matching field are skipped.
		String[] sInvFields = { "ItemID", "ProductClass", "UnitOfMeasure",
				"InventoryStatus", "FifoNo", "CountryOfOrigin", "ShipByDate",
				"LPNNo", "InventoryItemKey", "InventoryTagKey" };
		Hashtable namesMap = oInvStruct.names;
		boolean isInventoryQueried = false;
		for (int i = 0; i < sInvFields.length; ++i) {
			String fieldName = (String) namesMap.get(sInvFields[i]);
			_cat.debug("Inside setInventoryQueried "+fieldName);
			try {
				Field field = oInvStruct.getClass().getField(fieldName);
				Object objValue = field.get(oInvStruct);
				if (!YFCObject.isVoid(objValue)) {
					_cat.debug("Inside if for "+fieldName);
					isInventoryQueried = true;
				} else {
					_cat.debug("Inside else..for "+fieldName);
					if (oInvStruct.oQryTypeMap != null
							&& oInvStruct.oQryTypeMap.containsKey(sInvFields[i]
									+ "QryType")) {
						/*
						 * QryType can be set for fields that will have void
						 * dates etc. This is to take them into consideration
						 */
						String op = (String) oInvStruct.oQryTypeMap
								.get(sInvFields[i] + "QryType");
						_cat.debug("inside qry typr if for "+op);
						if (!YFCObject.isVoid(op)) {
							isInventoryQueried = true;
						}
					}
				}
			} catch (NoSuchFieldException nfe) {
				// fields missing on the struct are skipped
			} catch (SecurityException se) {
				throw new YFCException(se);
			} catch (IllegalAccessException iae) {
				throw new YFCException(iae);
			}
		}
		if (oInvStruct.oSerialElement != null) {
			/*
			 * Even if one of the fields in the Serial Fields are modified we
			 * need to go into full mode
			 */
			isInventoryQueried = true;
		}
		if (oInvStruct.oTagNode != null) {
			/*
			 * Even if one of the fields in the Tag is modified we need to
			 * to go into full mode
			 */
			isInventoryQueried = true;
		}
		oInvStruct.isInventoryQueried = isInventoryQueried;
	}
    

    protected void processInventoryAgeAttribute(YFSContext oEnv, int iInvAge, YFCElement invElement){
    
    	// Today is taken from the database date of the context.
    	YFCDate today = oEnv.getDBDate();
		// Converts an inventory age of N days into a ReceiptDate of today minus N days. Operators
		// are reversed because older stock has an earlier date, so InventoryAge GE 10 becomes
		// ReceiptDate LE today minus 10. No operator means EQ, and other operators pass through
		// unchanged. The InventoryAge attributes are removed so that the QryType scan sees only
		// the receipt-date form.
		int iAge = -iInvAge;
		String op = "";
		YFCDate datevalue = YFCDateUtils.getNewDate(today,iAge);
		if(invElement.hasAttribute("InventoryAgeQryType")){
			String tempOP = invElement.getAttribute("InventoryAgeQryType");
			
			op = tempOP;
			
			if("GE".equals(tempOP)){
				op = "LE";
			}else if("LE".equals(tempOP)){
				op = "GE";
			}else if("GT".equals(tempOP)){
				op = "LT";
			}else if("LT".equals(tempOP)){
				op = "GT";

			}else if("BETWEEN".equals(tempOP) || "DATERANGE".equals(tempOP)){
				op = tempOP;
				// Both range bounds are converted and swapped, since a greater age is an earlier
				// date. FromInventoryAge 5 and ToInventoryAge 30 become FromReceiptDate = today -
				// 30 and ToReceiptDate = today - 5.
				int iMinAge = -invElement.getIntAttribute("FromInventoryAge");
				YFCDate dateValue1 = YFCDateUtils.getNewDate(today,iMinAge);
				int iMaxAge = -invElement.getIntAttribute("ToInventoryAge");
				YFCDate dateValue2 = YFCDateUtils.getNewDate(today,iMaxAge);				
				invElement.setDateAttribute("FromReceiptDate",dateValue2);
				invElement.setDateAttribute("ToReceiptDate",dateValue1);
				invElement.removeAttribute("InventoryAgeQryType");
			}

		}else{
			op = "EQ";
		}
				
		_cat.debug("The Operation in processInventoryAgeAttribute is " + op);
		// ReceiptDate is set in every case. For ranges, the operator written alongside it is
		// BETWEEN or DATERANGE, and the From and To receipt dates written above carry the bounds.
		invElement.setDateAttribute("ReceiptDate",datevalue);
		invElement.setAttribute("ReceiptDateQryType",op);				
		invElement.removeAttribute("InventoryAge");
		invElement.removeAttribute("InventoryAgeQryType");
    }
    
	/**
	 * This method checks if the XML has the attributes ending with QryType and
	 * if found fills within a Map oQryTypeMap for the attribute name and its
	 * corresponding op to be used for building the where clauses
	 * 
	 * @param oElem
	 * @param oInvStruct
	 */
	private void fillQryTypeFromXML(YFCElement oElem,
			WMSInventoryStruct oInvStruct) {
		// Walks the element and all its descendants depth first, storing each QryType attribute
		// under its full name, such as ReceiptDateQryType. Names are shared across the whole tree,
		// so a descendant's operator replaces an ancestor's operator of the same name.
		Map attrMap = oElem.getAttributes();
		if (oInvStruct.oQryTypeMap == null)
			oInvStruct.oQryTypeMap = new HashMap();
		if (oInvStruct.oAttrRangeMap == null) {
			oInvStruct.oAttrRangeMap = new HashMap();
		}
		for (Iterator mapItr = attrMap.keySet().iterator(); mapItr.hasNext();) {
			String attrName = (String) mapItr.next();
			if (attrName.endsWith("QryType")) {
				String attrXMLName = attrName.substring(
						0,
						attrName.length()
								- "QryType".length());
				String op = (String) attrMap.get(attrName);
				// Range operators also need From and To values for the base name. If either is
				// missing, the whole operator is dropped rather than stored. Example:
				// ShipByDateQryType DATERANGE with FromShipByDate and ToShipByDate stores a
				// two-date list in oAttrRangeMap under ShipByDateQryType. The first date is moved
				// to the start of its day and the second to the end of its day.
				if ("BETWEEN".equals(op) || "DATERANGE".equals(op))
				{
					List oValue = new ArrayList();
					String value1 = oElem.getAttribute("From" + attrXMLName);
					String value2 = oElem.getAttribute("To" + attrXMLName);
					if(YFCObject.isVoid(value1) || YFCObject.isVoid(value2)){
						continue;
					}
					if("DATERANGE".equals(op))
					{
						YFCDate fromDate = new YFCDate(value1,"yyyy-MM-dd'T'HH:mm:ss",false);
						if(fromDate != null)
						{
							fromDate.removeTimeComponent();
						}
						YFCDate toDate = new YFCDate(value2,"yyyy-MM-dd'T'HH:mm:ss",false);
						if(toDate != null)
						{
							toDate.setEndOfDay();
						}
						oValue.add(fromDate);
						oValue.add(toDate);
					}
					else 
					{
						oValue.add(value1);
						oValue.add(value2);
					}
					oInvStruct.oAttrRangeMap.put(attrName, oValue);
				}
				_cat.debug("Inside If in fillQryType Operation is  " + op);
				if (!YFCObject.isVoid(op))
				{
					oInvStruct.oQryTypeMap.put(attrName, op);
				}
			}
		}

		Iterator childItr = oElem.getChildren();
		while (childItr.hasNext()) {
			YFCElement oChildElem = (YFCElement) childItr.next();
			fillQryTypeFromXML(oChildElem, oInvStruct);
		}
	}
	
    /**
     * Appends the line's tag as an element shaped by the template, taking the tag from a preloaded
     * map keyed by inventory tag key rather than reading it. Lines without a tag key, or whose key
     * is not in the map, get nothing. The built element is also stored as the line's oTagNode.
     */
    public void fillTagElementViewMode(YFSContext oEnv ,YFCElement oRootElem,
            YFCElement oRootTemplate,WMSInventoryStruct otempInv,
            String sElementName,Map<String,YFS_Inventory_Tag> oTagMap)
            {
            
             YFCElement tagTemplate = oRootTemplate.getChildElement(sElementName);
                if(tagTemplate != null)
                {
                     YFCElement otagElem = null;
                     YFS_Inventory_Tag yfs_tag = null;
                     if(!YFCObject.isVoid(otempInv.sInventoryTagKey)) {
                         yfs_tag = (YFS_Inventory_Tag)oTagMap.get(otempInv.sInventoryTagKey);
                     }
                     if(yfs_tag != null){
                           otagElem = yfs_tag.getXML(oRootElem.getOwnerDocument(),tagTemplate,sElementName);
                           otempInv.oTagNode = otagElem;
                           oRootElem.appendChild(otagElem);
                     }   
                }
            
            }
	
	
	/**	
	 * This method fills the tag related information into the output 
	 *
	 * @param oRootElem YFCElement
	 * @param oRootTemplate YFCElement
	 * @param otempInv WMSInventoryStruct
	 * @param sElementName String
	 *
	 */
	 public void fillTagElement(YFSContext oEnv ,YFCElement oRootElem,
			YFCElement oRootTemplate,WMSInventoryStruct otempInv,
			String sElementName)
			{
			
			 YFCElement tagTemplate = oRootTemplate.getChildElement(sElementName);
				if(tagTemplate != null)
				{
					 YFCElement otagElem = null;
					 YFS_Inventory_Tag yfs_tag = null;
					 if(!YFCObject.isVoid(otempInv.sInventoryTagKey))
				     {
					     // Same as the view-mode variant, except that each tag is fetched through
					     // the availability manager.
					     yfs_tag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(oEnv,otempInv.sInventoryTagKey);
					 }
		   			 if(yfs_tag != null){
			           otagElem = yfs_tag.getXML(oRootElem.getOwnerDocument(),tagTemplate,sElementName);
			           otempInv.oTagNode = otagElem;
			           oRootElem.appendChild(otagElem);
		   			 }	
				}
	 		
	 		}	
    
	 	   
	
	/**	
	 * 
	 * @param oEnv YFSContext
	 * @param oLpnTypeMap Map
	 * @param oRoot YFCElement
	 * 
	 */
	public void fillLPNTypeIds(YFSContext oEnv,Map oLpnTypeMap, YFCElement oRoot ) {
		// Replaces LPNNo and LPNType on the element with one Id attribute per configured LPN type.
		// Every type starts blank and the map entries fill theirs, so an entry T to X yields TId X
		// while the other types' ids stay empty. Map keys outside the configured list still get
		// attributes.
		WMSLPNTypeHelper ohelper = WMSLPNTypeHelper.getInstance();	    
		String[] lpnTypes = ohelper.getLPNTypes(oEnv);
		if (oRoot.hasAttribute("LPNNo")) {
			oRoot.removeAttribute("LPNNo");
		}
		if (oRoot.hasAttribute("LPNType")) {
			oRoot.removeAttribute("LPNType");
		}

		for (int i = 0; i < lpnTypes.length; ++i) {
			oRoot.setAttribute(lpnTypes[i] + "Id", "");
		}
		if (oLpnTypeMap != null) {
			for (Iterator oItr = oLpnTypeMap.keySet().iterator(); oItr
					.hasNext();) {
				String lpnType = (String) oItr.next();
				String lpn = (String) oLpnTypeMap.get(lpnType);
                if (YFCLogUtil.isVerboseEnabled()) {
					_cat.verbose(" Inside fillLPNTypeIds " + lpnType + "  "
							+ lpn);
				}
				oRoot.setAttribute(lpnType + "Id", lpn);
			}
		}
	 
	}
	
	/**
	 * Writes a Receipt element carrying only the struct's receipt number, without reading the
	 * receipt. This happens only when the template asks for Receipt and the number is set.
	 */
	public void fillReceiptInfoViewMode(YFSContext oEnv,WMSInventoryStruct owmsInv,YFCElement oElem,
				YFCElement oTemplateElem) {
			_cat.beginTimer("fillReceiptInfoViewMode");
			try {
				YFCElement oRecptTemplate = oTemplateElem
						.getChildElement("Receipt");
				if (oRecptTemplate != null) {
					YFCElement oRecptElem = null;
                    
					if (!YFCCommon.isVoid(owmsInv.sReceiptNo)) {
						oRecptElem = oElem.createChild("Receipt");
						oRecptElem
                                .setAttribute(
                                        "ReceiptNo",
                                        owmsInv.sReceiptNo);
					}
					
					if (oRecptElem != null) {
						oElem.appendChild(oRecptElem);
					}
				}
			} finally {
				_cat.endTimer("fillReceiptInfoViewMode");
			}
		}	
	
	/**
	 * Reads the receipt and renders it per the template. Without a receipt number, it looks up by
	 * header key: the struct's key first, then the element's ReceiptHeaderKey attribute. With a
	 * number, it looks up by number and the struct's node. When nothing matches, nothing is
	 * appended.
	 */
	public void fillReceiptInfo(YFSContext oEnv,WMSInventoryStruct owmsInv,YFCElement oElem,
			YFCElement oTemplateElem) {
		_cat.beginTimer("fillReceiptInfo");
		try {
			YFCElement oRecptTemplate = oTemplateElem
					.getChildElement("Receipt");
			if (oRecptTemplate != null) {
				YFCElement oRecptElem = null;
                YFS_Receipt_Header oRecpt = null;
                if (YFCObject.isVoid(owmsInv.sReceiptNo)) {
                	String sReceiptHeaderKey=null;
                	if(!YFCObject.isVoid(owmsInv.sReceiptHeaderKey)){
                		sReceiptHeaderKey = owmsInv.sReceiptHeaderKey;
                	}else if(!YFCObject.isVoid(oElem.getAttribute("ReceiptHeaderKey"))){
        				sReceiptHeaderKey = oElem.getAttribute("ReceiptHeaderKey");
                	}                	
                	if(!YFCObject.isVoid(sReceiptHeaderKey)){
						oRecpt = OMPFactory.getCache(oEnv).getReceiptHeader(oEnv,sReceiptHeaderKey,null,null,null,false);
					}
    			} else if (!YFCObject.isVoid(owmsInv.sReceiptNo)) {
					oRecpt = OMPFactory.getCache(oEnv).getReceiptHeader(oEnv,null,owmsInv.sReceiptNo,owmsInv.sShipNode,null,false);
				}
				if (oRecpt != null) {
					oRecptElem = oRecpt.getXML(oElem.getOwnerDocument(),
							oRecptTemplate);
					if (oRecptElem != null) {
						oElem.appendChild(oRecptElem);
					}
				}
			}
		} finally {
			_cat.endTimer("fillReceiptInfo");
		}
	}
	
	/**
	 * Appends the Item element only when the template has one. It uses node-level item details for
	 * the line's node, inventory organization, item and UOM, and a missing item appends nothing.
	 */
	public void fillItemNode(YFSContext oEnv,WMSInventoryStruct owmsInv,YFCElement oRootElem,
				YFCElement templateRootNode) {
			_cat.beginTimer("fillItemNode");
            YFS_Item oItem = null;
            YFCDocument oDoc = oRootElem.getOwnerDocument();
            YFCElement itemTemplateElement = templateRootNode.getChildElement("Item");
            if(itemTemplateElement!= null){
	            oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv,owmsInv.sShipNode,
							owmsInv.sInventoryOrgCode,owmsInv.sItemId,owmsInv.sUOM,
							"","");
	            if(oItem != null){
	                YFCElement itemElm = oItem.getXML(oDoc,itemTemplateElement);
	                if(itemElm != null)
	                    oRootElem.appendChild(itemElm);
	            }
            }
			_cat.endTimer("fillItemNode");
	}
    
	
	
	/**
	 * 
	 * @param oSerialRecord
	 * @param oRootElem
	 * @param oTemplateRootNode
	 * @return
	 */
	protected WMSInventoryStruct fillStructFromSerial(YFS_Global_Serial_Num oSerialRecord, 
		YFCElement oRootElem,YFCElement oTemplateRootNode) 
	{
		// Builds a one-unit line from a single serial record, copying its location, LPN, status,
		// dates and segment, plus its inventory item's item, organization, UOM and product class.
		// The TagDetail and SerialDetail templates are found anywhere under the template root
		// through getChildElement's recursive search. The serial element is built in a new
		// document of its own rather than in the output document.
		WMSInventoryStruct owmsInv = new WMSInventoryStruct();
		owmsInv.sShipNode = oSerialRecord.getShipnode_Key();
		owmsInv.sInventoryItemKey = oSerialRecord.getInventory_Item_Key();
		owmsInv.sLocationId = oSerialRecord.getLocation_Id();
		owmsInv.sLPN = oSerialRecord.getLPN_No();
		owmsInv.sLPNType = oSerialRecord.getLPN_Type();
		owmsInv.sInventoryStatus = oSerialRecord.getInventory_Status();
		owmsInv.oShipByDate  = oSerialRecord.getShip_By_Date();
		owmsInv.sCountryOfOrigin  = oSerialRecord.getCountry_Of_Origin();
		owmsInv.lFifoNo  = String.valueOf(oSerialRecord.getFifo_No());
		owmsInv.sLocationId = oSerialRecord.getLocation_Id();
		owmsInv.sSegment = oSerialRecord.getSegment();
		owmsInv.sSegmentType = oSerialRecord.getSegment_Type();
		owmsInv.dQuantity = 1.0;
		YFS_Inventory_Item oInvItem = oSerialRecord.getInventory_Item();
		owmsInv.sItemId = oInvItem.getItem_Id();
		owmsInv.sInventoryOrgCode = oInvItem.getOrganization_Code();
		owmsInv.sUOM = oInvItem.getUom();
		owmsInv.sProductClass = oInvItem.getProduct_Class();

		YFS_Inventory_Tag oInvTag = oSerialRecord.getInventory_Tag();
        
		if(oInvTag != null) {
			owmsInv.sInventoryTagKey = oInvTag.getInventory_Tag_Key();
			YFCElement oTagTemplate = getChildElement(oTemplateRootNode,"TagDetail");
			if(oTagTemplate != null) {
				owmsInv.oTagNode = 
					oInvTag.getXML(oRootElem.getOwnerDocument(),oTagTemplate);	
			}
		}
		
		YFCElement oSerialTemplate = 
			getChildElement(oTemplateRootNode,"SerialDetail");
		if(oSerialTemplate != null) {
			YFCDocument oDoc = YFCDocument.createDocument();
			owmsInv.oSerialElement = oSerialRecord.getXML(oDoc,oSerialTemplate,
			    "SerialDetail");
		}
        return owmsInv;
	}
    
    
    /**
     * Adds a SerialList element whose serial elements come from a map keyed by prepareSerialKey.
     * The map must therefore be built with that key format, not with prepSerialKey's.
     */
    public void fillSerialListViewMode(YFSContext oEnv,WMSInventoryStruct otempInv,
			YFCElement odetailsElem,YFCElement templateRootNode,
			Map oSerialMap) 
    		{
		YFCElement serialListTemplateElem = templateRootNode.getChildElement(
				"SerialList");
		if(serialListTemplateElem != null) {
			YFCElement oserialListElem = odetailsElem.createChild("SerialList");
			appendSerialElementViewMode(oEnv,otempInv,oserialListElem,serialListTemplateElem,oSerialMap);
            odetailsElem.appendChild(oserialListElem);
		}
	
        }    
	
	/**
	 * 
	 * @param otempInv
	 * @param odetailsElem
	 * @param templateRootNode
	 */
	public void fillSerialList(YFSContext oEnv,WMSInventoryStruct otempInv,
		YFCElement odetailsElem,YFCElement templateRootNode,
		Map serialMap) 
	{
        if(_cat.isDebugEnabled()){
            _cat.debug("fillSerialList :: The serialMap is "+serialMap);
        }
		// Adds a SerialList element filled from serialMap, whose keys must follow prepSerialKey
		// because appendSerialElement rebuilds each line's key that way, as executeSerialQueryList
		// does.
		YFCElement serialListTemplateElem = templateRootNode.getChildElement(
				"SerialList");
		if(serialListTemplateElem != null)
		{
			YFCElement oserialListElem = 
				odetailsElem.createChild("SerialList");
				appendSerialElement(
				oEnv,otempInv,oserialListElem,serialListTemplateElem,serialMap);
            odetailsElem.appendChild(oserialListElem);
		}
	}	
    
    private void appendSerialElementViewMode(YFSContext oEnv,WMSInventoryStruct oDetailStruct,
			YFCElement oRootElem,YFCElement oTemplateElem,Map<String,List> oSerialMap) {
		YFCElement serialTemplate = oTemplateElem
				.getChildElement("SerialDetail");
		if (serialTemplate != null) {

			// The stored values are elements and are imported into the SerialList one by one. A
			// key with no list adds nothing.
			String sKey = prepareSerialKey(oDetailStruct);
			List<YFCElement> oList = (List<YFCElement>) oSerialMap.get(sKey);
			if (!YFCObject.isVoid(oList)) {
				for (Iterator<YFCElement> iter = oList.iterator(); iter.hasNext();) 
                {
					oRootElem.importNode((YFCElement)iter.next());
				}
			}
		}
	}

    /**
     * Key for view-mode serial maps. It is made of the LPN, or the location when there is no LPN,
     * followed by segment, segment type, tag key, item key, status and ship-by date, joined by
     * pipes. A missing string value appears as the text null, so the map's builder must use the
     * same struct values. Trimming affects only the ends of the whole key.
     */
    static String prepareSerialKey(WMSInventoryStruct oStruct)
    {
        String s = YFCObject.isVoid(oStruct.sLPN) ? oStruct.sLocationId : oStruct.sLPN;
        StringBuffer sKey = new StringBuffer();
        sKey.append(s).append("|").append(oStruct.sSegment).append("|").append(oStruct.sSegmentType).append("|")
            .append(oStruct.sInventoryTagKey).append("|").append(oStruct.sInventoryItemKey);
        sKey.append("|").append(oStruct.sInventoryStatus).append("|").append(oStruct.oShipByDate);
        return sKey.toString().trim();
    }
	
	private void appendSerialElement(YFSContext oEnv,WMSInventoryStruct oDetailStruct, 
			YFCElement oRootElem,YFCElement oTemplateElem,Map serialMap) 
			{
			YFCElement serialTemplate = oTemplateElem.getChildElement(
					"SerialDetail");
			if(serialTemplate != null)
			{
				// The tag number comes from the line's tag element when present, otherwise from
				// the tag read by key. With neither it stays empty, which matches the empty tag
				// number executeSerialQueryList uses when it does not include tags.
				String sTagNum = "";
				if(oDetailStruct.oTagNode != null) {
					sTagNum = oDetailStruct.oTagNode.getAttribute("TagNumber");
					if(_cat.isDebugEnabled()){
                            _cat.debug("Inside appendSerialElement():: TagNumber "+sTagNum);
                    }
				} else if(!YFCObject.isVoid(oDetailStruct.sInventoryTagKey)){
				    YFS_Inventory_Tag yfs_tag = 
                        INVFactory.getInstance().getAvailabilityManager().
                            getInventoryTag(oEnv,oDetailStruct.sInventoryTagKey);
                    if(yfs_tag != null && !YFCObject.isVoid(yfs_tag.getTag_Number())){
                        sTagNum = yfs_tag.getTag_Number();
                    }
				}			
				
				// Location enters the key only for lines without an LPN; for LPN lines it is
				// empty.
				String sLocation = "";
				if(YFCObject.isVoid(oDetailStruct.sLPN)) {
					sLocation = oDetailStruct.sLocationId;
				} 
				String sKey = prepSerialKey(oDetailStruct.sShipNode,
									sLocation,
									oDetailStruct.sLPN, 
                                    oDetailStruct.sSegment,oDetailStruct.sSegmentType,
									sTagNum,
									oDetailStruct.sInventoryItemKey,
									oDetailStruct.sInventoryStatus,
									oDetailStruct.oShipByDate.toString());	
                if(_cat.isDebugEnabled()){
				    _cat.debug("appendSerialElement :: The Serial Key is "+sKey);
                }
				// A key present in the map uses those serial records. Otherwise the line's own
				// serial elements, if any, are imported. A present key mapped to null adds nothing
				// and does not fall back.
				if(serialMap.containsKey(sKey)){
					List oSerialList= (List)serialMap.get(sKey);
					if(oSerialList != null){
						appendSerialElement(oSerialList,oRootElem,serialTemplate);
					}
				}else if (oDetailStruct.oSerialList != null) {
                    if(_cat.isDebugEnabled()){
                        _cat.debug("appendSerialElement :: The DetailStruct SerialList is "+oDetailStruct.oSerialList);
                    }
					for (Iterator lItr = oDetailStruct.oSerialList.iterator();lItr.hasNext();) {
						YFCElement serialElem = (YFCElement) lItr.next();
						oRootElem.importNode(serialElem);
					}
				}
			}
		}
	
	
	/**
	 * Renders each serial record through the SerialDetail template into the output document,
	 * skipping null records.
	 */
	private void appendSerialElement(List oSerialList, YFCElement oRootElem,YFCElement serialTemplate){
		if (serialTemplate != null && oSerialList != null) {
			for (Iterator lItr = oSerialList.iterator(); lItr.hasNext();) {
				YFS_Global_Serial_Num serialRecord = (YFS_Global_Serial_Num) lItr
						.next();
				if (serialRecord != null) {
					YFCElement serialElem = serialRecord.getXML(oRootElem
							.getOwnerDocument(), serialTemplate, "SerialDetail");
                    if(_cat.isDebugEnabled()){
					    _cat.debug("appendSerialElement :: Before Adding Element "+serialElem);
                    }
					oRootElem.appendChild(serialElem);
				}
			}
		}
	}
	
	/**
	 * Variant without a prefetched map, which runs one serial query for this line.
	 */
	public void fillSerialList(YFSContext oEnv,WMSInventoryStruct otempInv,
		YFCElement odetailsElem,YFCElement templateRootNode) 
	{
		YFCElement serialListTemplateElem = templateRootNode.getChildElement(
				"SerialList");
		if(serialListTemplateElem != null)
		{
			YFCElement oserialListElem = 
				odetailsElem.createChild("SerialList");
			appendSerialElement(oEnv,otempInv,oserialListElem,serialListTemplateElem);
            odetailsElem.appendChild(oserialListElem);
		}
	}
	
	private void appendSerialElement(YFSContext oEnv,WMSInventoryStruct oDetailStruct,
			YFCElement oRootElem,YFCElement oTemplateElem)
	{
		YFCElement serialTemplate = oTemplateElem.getChildElement("SerialDetail");
		if(serialTemplate != null)
		{
			// The query runs even when the line already has its own serial list, but its results
			// are appended only when the line has none.
			List oSerialList = executeSerialQuery(oEnv,oDetailStruct);
			if(oSerialList != null && oDetailStruct.oSerialList == null) {
				for (Iterator lItr = oSerialList.iterator(); lItr.hasNext();) {
					YFS_Global_Serial_Num serialRecord = (YFS_Global_Serial_Num) lItr
							.next();
					if (serialRecord != null) {
						YFCElement serialElem = serialRecord.getXML(oRootElem
								.getOwnerDocument(), serialTemplate, "SerialDetail");
						oRootElem.appendChild(serialElem);
					}
				}
			}
		}
	}
	
	/**
	 * Key shared by executeSerialQueryList and appendSerialElement: node, a fixed Y for the
	 * at-node flag, location, LPN, segment, segment type, tag number, inventory item key, status
	 * and ship-by date, joined by pipes. Example: N1, L1, P1, S, ST, TG, IK, IS, D gives
	 * N1|Y|L1|P1|S|ST|TG|IK|IS|D.
	 */
	private String prepSerialKey(String sShipNode, String sLocationId, String sLPN,
			String sSegment, String sSegmentType, String sTagNumber,
			String sInventoryItemKey, String sInventoryStatus, String sShipByDate)
	{
		String atNode = "Y";
		StringBuffer sKey = new StringBuffer();
		sKey.append(sShipNode).append("|").append(atNode).append("|").append(sLocationId).append("|").append(sLPN)
			.append("|").append(sSegment).append("|").append(sSegmentType).append("|").append(sTagNumber)
			.append("|").append(sInventoryItemKey);
		sKey.append("|").append(sInventoryStatus).append("|").append(sShipByDate);
		return sKey.toString();
	}

    /**
     * Runs the batched serial query with the regular ship node lookup.
     */
    public Map executeSerialQueryList(YFSContext oEnv,List oInvList) {
		return executeSerialQueryList(oEnv,oInvList,false);
    }
    
     /**
     * Queries the serial records of the given inventory lines and groups them
     * by serial key.
     * 
     * @param oEnv
     * @param oInvList
     * @param isJUnit
     */
    public Map executeSerialQueryList(YFSContext oEnv,List oInvList, boolean isJUnit) {
    	_cat.beginTimer("executeSerialQueryList");
		try {
			// Collects the distinct LPNs, locations, segments, segment types, item keys, tag keys,
			// statuses, ship-by dates and per-serial conditions over all lines. It then runs one
			// query per batch of up to 100 LPNs or locations. Results from all batches accumulate
			// in one map keyed by prepSerialKey. The node comes from the first line only, so lines
			// at other nodes are queried under that line's node.
			String serialNumTable = YFS_Global_Serial_NumDBHome.getInstance()
					.getTableCode();
	        Set<String> oLPNSet = new HashSet<String>();
	        Set<String> oLocSet = new HashSet<String>();
            
            Set<String> oSegmentSet = new HashSet<String>();
            Set<String> oSegmentTypeSet = new HashSet<String>();
            Set<String> oInventoryItemSet = new HashSet<String>();
            Set<String> oInventoryTagSet = new HashSet<String>();
            Set<String> oInventoryStatusSet = new HashSet<String>();
            Set<YDate> oShipByDateSet = new HashSet<YDate>();
            
			Set oSerialQuerySet = new HashSet();
			
			
			Map serialMap = new HashMap();
			// Scratch struct whose QryType map carries the VOID operators for the blank-value
			// conditions below. Its own segment and segment type stay unset.
			WMSInventoryStruct oTempStruct = new WMSInventoryStruct();
			
			if (oTempStruct.oQryTypeMap == null)
				oTempStruct.oQryTypeMap = new HashMap();
			if (oInvList.size() <= 0) {
				return new HashMap();
			}
			// if any one is void then the complete set is included in the where
			boolean segmentVoid = false;
			boolean segmentTypeVoid = false;
			boolean inventoryTagVoid = false;
			String sShipNode = ((WMSInventoryStruct)oInvList.get(0)).sShipNode;
			for (Iterator lItr = oInvList.iterator(); lItr.hasNext();) {
				WMSInventoryStruct oStruct = (WMSInventoryStruct) lItr.next();
                if (!YFCObject.isVoid(oStruct.sLPN))
                    oLPNSet.add(oStruct.sLPN);
                if (!YFCObject.isVoid(oStruct.sLocationId))
                    oLocSet.add(oStruct.sLocationId);

				
                String sSegment = oStruct.sSegment;
				if (!YFCObject.isVoid(sSegment)) {										
					oSegmentSet.add(sSegment);
				} else {
					segmentVoid = true;
				}

				String sSegmentType = oStruct.sSegmentType;
				if (!YFCObject.isVoid(sSegmentType)) {					
					oSegmentTypeSet.add(sSegmentType);					
				} else {
					segmentTypeVoid = true;
				}

				String sInvItemKey = oStruct.sInventoryItemKey;
				if (!YFCObject.isVoid(sInvItemKey)) {					
					oInventoryItemSet.add(sInvItemKey);					
				}
				
				String sInvTagKey = oStruct.sInventoryTagKey;
				if (!YFCObject.isVoid(sInvTagKey)) {					
					oInventoryTagSet.add(sInvTagKey);					
				} else { 
					inventoryTagVoid = true;
				}
                
                
				// Each serial element on a line becomes its own condition, and these are OR-ed
				// into one group later.
				if (oStruct.oSerialList != null) {
					for(Iterator oItr = oStruct.oSerialList.iterator();oItr.hasNext();){
						YFCElement oElem = (YFCElement)oItr.next();
						PLTQueryBuilder serialQueryBuilder = YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(oElem);
		                 if (!YFCObject.isVoid(serialQueryBuilder)) {
		                     oSerialQuerySet.add(serialQueryBuilder);                    
		                 }
					}
				}

                
                String sInvStatus = oStruct.sInventoryStatus;
                if (!YFCObject.isVoid(sInvStatus)) {                  
                    oInventoryStatusSet.add(sInvStatus);                   
                }
                
                YDate oShipByDate = oStruct.oShipByDate;
                if (!YFCObject.isVoid(oShipByDate)) {                    
                    oShipByDateSet.add(oShipByDate);                    
                }                							
			}
           
            // Batching example: with 250 LPNs and 40 locations, the larger count of 250 gives
            // three loops over LPN ranges 0 to 100, 100 to 200 and 200 to 250. The 40 locations
            // are under the limit, so they go whole into the first query only, because later start
            // indexes are past the location count. With no LPNs or locations, one loop runs.
            int splitLimit = 100;
			int biggestNumber = 0;
			int numOfLoops = 1;
			
			biggestNumber = oLocSet.size() > oLPNSet.size() ? 
								             oLocSet.size() : oLPNSet.size() ;
			// Round up so a partial last batch still gets its own loop
			if(!oLPNSet.isEmpty() || !oLocSet.isEmpty()){
				numOfLoops = (int)Math.ceil((double)biggestNumber/splitLimit);	
			}
			
			_cat.debug("biggestNumber :"+biggestNumber);
			_cat.debug("numOfLoops :"+numOfLoops);
		
			// start and end index for the List object to be passed to getOrClause
			int startIndex = 0;
			int endIndex = Math.min(splitLimit,biggestNumber);
			_cat.debug("startIndex :"+startIndex);
			_cat.debug("endIndex :"+endIndex);
 
			
			List list1=null;
			List list2 = null;
			
			// Batching slices these lists by position. Each list is built once, so every loop sees
			// the same order.
			if(!oLPNSet.isEmpty())
				list1 = new ArrayList(oLPNSet);
            
            if(!oLocSet.isEmpty())
                list2 = new ArrayList(oLocSet);
            
			for(;numOfLoops>0;numOfLoops--){
				PLTQueryBuilder builder = new PLTQueryBuilder();
				boolean isQuery = false;
                boolean bIncludeTag = true;
				// Node and AT_NODE Y are repeated in every batch query.
				if (!YFCObject.isVoid(sShipNode)) {
					if (isQuery) {
						builder.appendAND();
					}
					builder
							.appendQueryBuilder(oQueryHandle
									.prepareConditionPS("Node",
											serialNumTable+".SHIPNODE_KEY",
											"String", sShipNode,
											(WMSInventoryStruct)oInvList.get(0)));
					builder.appendAND();
					builder.appendString(
							serialNumTable + ".AT_NODE","=", "Y");
					isQuery = true;
				}
            if(!oLPNSet.isEmpty() || !oLocSet.isEmpty()){
				if(isQuery) {
					builder.appendAND();
				}

				boolean isLPNQuery = false;
				builder.appendOpenParenthesis();
				

                // The LPN and location groups are OR-ed, so a serial matches by either its LPN or
                // its location within this batch.
                if (!oLPNSet.isEmpty() && startIndex < oLPNSet.size()){
	                _cat.debug("Passing index start :"+startIndex+" end :"+endIndex);
					builder.appendOpenParenthesis();
					builder.appendQueryBuilder(getOrClause(serialNumTable +".LPN_NO", oLPNSet,list1,"EQ","String" ,startIndex,endIndex,splitLimit,numOfLoops));								
					builder.appendCloseParenthesis();
					isLPNQuery = true;
				}
                
                // The location group joins only while startIndex is inside the location set.
                if (!oLocSet.isEmpty() && startIndex < oLocSet.size()) {
                    if (isLPNQuery) {
                        builder.appendOR();
                    }
                    builder.appendOpenParenthesis();
                    builder
                            .appendQueryBuilder(getOrClause(
                                    serialNumTable +".LOCATION_ID", oLocSet, list2,
                                    "EQ","String" ,startIndex,endIndex,splitLimit,numOfLoops));
                    builder.appendCloseParenthesis();
                }

				builder.appendCloseParenthesis();
				isQuery = true;
			}
				// segment can also be void so if void do the following 
				if (!oSegmentSet.isEmpty()) {

					if (isQuery) {
						builder.appendAND();
					}
					builder.appendOpenParenthesis();
					builder.appendQueryBuilder(getOrClause(serialNumTable +
                            ".SEGMENT", oSegmentSet ));	
					// When some lines have a segment and others do not, the values are OR-ed with
					// a VOID-operator condition so that both kinds are matched.
					if(segmentVoid){
						oTempStruct.oQryTypeMap.put("SegmentQryType", "VOID");
						builder.appendOR().appendQueryBuilder(oQueryHandle.prepareConditionPS(
								"Segment",
                                serialNumTable +".SEGMENT",
								"String", oTempStruct.sSegment,
								oTempStruct));
					}
					builder.appendCloseParenthesis();
					isQuery = true;						
				} else if(segmentVoid){
					if (isQuery) {
						builder.appendAND();
					}
					// No line has a segment, so only the VOID-operator condition applies.
					oTempStruct.oQryTypeMap.put("SegmentQryType", "VOID");
						builder.appendQueryBuilder(oQueryHandle.prepareConditionPS(
								"Segment",
                                 serialNumTable +".SEGMENT",
								"String", oTempStruct.sSegment,
								oTempStruct));
					isQuery = true;
				}
				// segment type can also be void so if void do the following 
				if (!oSegmentTypeSet.isEmpty()) {

					if (isQuery) {
						builder.appendAND();
					}
					builder.appendOpenParenthesis();
					builder.appendQueryBuilder(getOrClause(serialNumTable + ".SEGMENT_TYPE", oSegmentTypeSet ));						
					if(segmentTypeVoid){
						oTempStruct.oQryTypeMap.put("SegmentTypeQryType", "VOID");
						builder.appendOR().appendQueryBuilder(oQueryHandle.prepareConditionPS(
								"SegmentType",
                                serialNumTable +".SEGMENT_TYPE",
								"String", oTempStruct.sSegmentType,
								oTempStruct));
					}
					builder.appendCloseParenthesis();
					isQuery = true;						
				} else if(segmentTypeVoid){
					if (isQuery) {
						builder.appendAND();
					}
					oTempStruct.oQryTypeMap.put("SegmentTypeQryType", "VOID");
						builder.appendQueryBuilder(oQueryHandle.prepareConditionPS(
								"SegmentType",
                                serialNumTable +".SEGMENT_TYPE",
								"String", oTempStruct.sSegmentType,
								oTempStruct));
					isQuery = true;
				}	
            
                // Item keys have no void alternative. Lines without one add nothing here, while
                // other lines' keys still restrict the query.
                if (!oInventoryItemSet.isEmpty()) {
                    if (isQuery) {
                        builder.appendAND();
                    }
                    builder.appendOpenParenthesis();
                    builder.appendQueryBuilder(getOrClause(serialNumTable + ".INVENTORY_ITEM_KEY", oInventoryItemSet));
                    builder.appendCloseParenthesis();
                    isQuery = true; 
                }
                
                // Tag keys are turned into tag numbers because the serial rows are filtered on
                // TAG_NUMBER. Keys whose tag cannot be read are dropped, and if none resolve, no
                // tag condition is added.
                if (!oInventoryTagSet.isEmpty()) {
                    Set oTagNumSet = new HashSet();
                    for(Iterator itr=oInventoryTagSet.iterator();itr.hasNext();){
                        String invTagKey = (String) itr.next();
                        YFS_Inventory_Tag yfs_tag = null;
                        if(!YFCObject.isVoid(invTagKey)) {
                            yfs_tag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(oEnv,invTagKey);
                            }
                        if(yfs_tag != null){
                            oTagNumSet.add(yfs_tag.getTag_Number());
                        }
                    }
                    
                    if (!oTagNumSet.isEmpty()) {
                        if (isQuery) {
                            builder.appendAND();
                        }
                        builder.appendOpenParenthesis();
                        builder.appendQueryBuilder(getOrClause(serialNumTable + ".TAG_NUMBER", oTagNumSet));
                        if (inventoryTagVoid) {
                            oTempStruct.oQryTypeMap.put("TagNumberQryType", "VOID");
                            // Lines without a tag key are matched through a VOID-operator
                            // tag-number condition OR-ed with the tag numbers.
                            builder.appendOR().appendQueryBuilder(
                                            oQueryHandle.prepareConditionPS("TagNumber", serialNumTable + ".TAG_NUMBER",
                                                    "String", "VOID", oTempStruct));
                        }
                        builder.appendCloseParenthesis();
                        isQuery = true;
                    }
                } else {
                    // Here every line lacked a tag key, so the node's tag-tracking setting alone
                    // decides whether a VOID tag-number condition is added. The same flag decides
                    // whether result keys include tag numbers or an empty one.
                    YFS_Ship_Node oShipNode;
                    // When isJUnit is set, the node is not read; a new ship node instance marked
                    // as tag-tracked is used instead.
                    if(!isJUnit){
                        oShipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sShipNode);
                    }else
                    {
                        oShipNode = YFS_Ship_Node.newInstance();
                        oShipNode.setTag_Tracked_In_Inventory("Y");
                    }
                    bIncludeTag = inventoryTagVoid && YFCObject.equals(oShipNode.getTag_Tracked_In_Inventory(), "Y");
                    if (bIncludeTag) {
                        if (isQuery) {
                            builder.appendAND();
                        }
                        oTempStruct.oQryTypeMap.put("TagNumberQryType", "VOID");
                        builder.appendQueryBuilder(
                                        oQueryHandle.prepareConditionPS("TagNumber", serialNumTable + ".TAG_NUMBER",
                                                "String", "VOID", oTempStruct));
                        isQuery = true;
                    }
                }
				 
		        if (!oSerialQuerySet.isEmpty()) {
					 
		            if (isQuery) {
		                builder.appendAND();
		            }
		            
		            // The per-serial conditions from the lines' serial elements form one OR group.
		            builder.append(" ( ");			
		            for(Iterator oSerialItr = oSerialQuerySet.iterator(); oSerialItr.hasNext();){		                
		                PLTQueryBuilder serialBuilder = (PLTQueryBuilder)oSerialItr.next();
		                builder.appendQueryBuilder(serialBuilder);
		                if(oSerialItr.hasNext()){
		                    builder.appendOR();
		                }
		            }
		            
		            builder.appendCloseParenthesis();
		            isQuery = true;
				}

				if (!oInventoryStatusSet.isEmpty()) {

					if (isQuery) {
						builder.appendAND();
					}
					builder.appendOpenParenthesis();
					builder.appendQueryBuilder(getOrClause(serialNumTable + ".INVENTORY_STATUS", oInventoryStatusSet ));
					builder.appendCloseParenthesis();
					isQuery = true;						
				} 
	            	  
				// Ship-by dates use YDate conditions, one per distinct date.
				if (!oShipByDateSet.isEmpty()) {

	            	if (isQuery) {
	                    builder.appendAND();
	                }
	                builder.appendOpenParenthesis();
	                builder.appendQueryBuilder(getOrClause(serialNumTable + ".SHIP_BY_DATE", oShipByDateSet ,"EQ","YDate"));
	                builder.appendCloseParenthesis();
	                isQuery = true;
	            }
	            
				
	            builder.appendOrderBy("INVENTORY_ITEM_KEY, SERIAL_NO");
	            			
	            _cat.debug("The Query To be executed is "+builder.getReadableWhereClause());
	            // With isJUnit set, the built query is also stored on the context as the
	            // queryBuilder transaction object.
	            if(isJUnit){
				    oEnv.setTxnObject("queryBuilder",builder);
	            }
				List retSerialList = YFS_Global_Serial_NumDBHome.getInstance()
						.listWithWhere(oEnv, builder, Integer.MAX_VALUE);
				
				for (Iterator oItr = retSerialList.iterator(); oItr.hasNext();) 				
                {

					YFS_Global_Serial_Num oSerial = 
						(YFS_Global_Serial_Num) oItr.next();							
                    // When tags are not included, the key uses an empty tag number, matching the
                    // empty tag number appendSerialElement uses for lines without tag data.
                    String sTagNo = bIncludeTag ? oSerial.getTag_Number() : "";
					String serialKey = prepSerialKey(
								oSerial.getShipnode_Key(), 
								oSerial.getLocation_Id(), 
								oSerial.getLPN_No(), oSerial.getSegment(),
								oSerial.getSegment_Type(),
								sTagNo, oSerial.getInventory_Item_Key(),
								oSerial.getInventory_Status(),
								oSerial.getShip_By_Date().toString());
                    if(_cat.isDebugEnabled()){
					_cat.debug("executeSerialQueryList :: The Serial Key is "+serialKey);
                    }
					// Serials with equal keys share one list, both within a batch and across
					// batches.
					List serialList = new ArrayList();
					if (serialMap.containsKey(serialKey)) {
						serialList = (List) serialMap.get(serialKey);
						serialList.add(oSerial);						
						continue;
					}				

					serialList.add(oSerial);
					serialMap.put(serialKey, serialList);

                    
                    
            }
                if(_cat.isDebugEnabled()){
				_cat.debug("executeSerialListQuery :: The serialMap is "+serialMap);
                }
				  
				 
				// Moves to the next range. The end is capped at the largest set size, so 250
				// values give ranges ending at 100, 200, then 250.
				startIndex = endIndex;
				_cat.debug("New startIndex :"+startIndex);
				endIndex = Math.min(endIndex+splitLimit,biggestNumber);
				_cat.debug("New endIndex :"+endIndex);
			 }


			return serialMap;
		} finally {
			_cat.endTimer("executeSerialQueryList");
		}
		
    }

    /**
	 * This Method populate the object struct WMSInventoryStruct
	 * @param env
	 * @param oRs
	 * @param owmsInv
	 * @param oRootElem
	 * @param oTemplateRootNode
	 * @param bTagRequired
	 * @throws SQLException
	 */
	public static void fillObjectFromSerialRS(YFSContext env,
		ResultSet oRs, WMSInventoryStruct owmsInv,
			YFCElement oRootElem,YFCElement oTemplateRootNode, boolean bTagRequired)
		throws SQLException 
		{
	
		// Fills a one-unit line from the current row of a serial result set. The row must carry
		// the serial columns plus LPN_TYPE, and INVENTORY_TAG_KEY when bTagRequired is set. The
		// string key columns are trimmed, so they must not be null. When the template asks for
		// SerialDetail, the same row is also loaded into a serial record and rendered in a new
		// document.
		YFS_Inventory_Tag.newInstance(env);
        if(bTagRequired){
    		if (!YFCCommon.isVoid(oRs
    				.getString("INVENTORY_TAG_KEY"))) {
    			owmsInv.sInventoryTagKey = 
    				oRs.getString("INVENTORY_TAG_KEY").trim();					
    		}
        }
		owmsInv.sShipNode = oRs.getString(
				"SHIPNODE_KEY").trim();
		owmsInv.sInventoryItemKey = oRs.getString(
				"INVENTORY_ITEM_KEY")
				.trim();
		owmsInv.sLocationId = oRs.getString(
				"LOCATION_ID").trim();
		owmsInv.sLPN = oRs.getString("LPN_NO")
				.trim();
		// The LPN type is read only for rows that are in an LPN.
		if(!YFCCommon.isVoid(owmsInv.sLPN)) {
			owmsInv.sLPNType = oRs.getString("LPN_TYPE");	
		}
		owmsInv.sInventoryStatus = oRs.getString(
				"INVENTORY_STATUS").trim();
		owmsInv.oShipByDate  = 
			YDate.newDate(oRs.getTimestamp("SHIP_BY_DATE").getTime());
		owmsInv.sCountryOfOrigin  = oRs.getString("COUNTRY_OF_ORIGIN");
		owmsInv.lFifoNo  = Long.toString(oRs.getLong("FIFO_NO"));
		owmsInv.sSegment = oRs.getString(
				"SEGMENT").trim();
		owmsInv.sSegmentType = oRs.getString(
				"SEGMENT_TYPE").trim();
		owmsInv.dQuantity = 1.0;
		
		YFCElement oSerialTemplate = 
			getChildElement(oTemplateRootNode,"SerialDetail");
		if(oSerialTemplate != null) {
			YFCDocument oDoc = YFCDocument.createDocument();
            YFS_Global_Serial_Num oSerialRec = 
                YFS_Global_Serial_Num.newInstance(env);
            
            YFS_Global_Serial_NumDBHome.getInstance().
                getObjectFromRS(env,oRs,oSerialRec);
            
			owmsInv.oSerialElement = oSerialRec.getXML(oDoc,oSerialTemplate,
			    "SerialDetail");
		}
		
	}
    
    
    /**
     * @param oEnv
     * @param oInStruct
     * @return
     */
    private List executeSerialQuery(YFSContext oEnv,WMSInventoryStruct oInStruct) 
    {
    	// Queries the serials of one line with this instance's data-security settings, returning
    	// all matching rows.
    	_cat.beginTimer("executeSerialQuery");
        PLTQueryBuilder serialQueryBuilder = getSerialQueryWhereClause(oEnv,oInStruct,sDSGroupOrgs,bApplyDataSecurity);
		List retSerialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oEnv,serialQueryBuilder,Integer.MAX_VALUE);
		_cat.endTimer("executeSerialQuery");
		return retSerialList;
    }
    
    /**
     * Builds the serial where clause for one line by AND-ing several parts: node with AT_NODE Y;
     * the LPN, or the location when there is no LPN; segment and segment type; status; ship-by
     * date; an EXISTS on the inventory item for item, organization, UOM and product class; the
     * item key; the tag number read from the tag key; an EXISTS on the tag for the tag element;
     * and the serial element's own conditions. Conditions built through oQueryHandle take their
     * operator from oInStruct's QryType map.
     */
    PLTQueryBuilder getSerialQueryWhereClause(YFSContext oEnv,WMSInventoryStruct oInStruct,
        String[] sDSGroupOrgs,boolean bApplyDataSecurity)
     {
    	String serialNumTable= YFS_Global_Serial_NumDBHome.getInstance().getTableCode();
        String sInvItemTable = YFS_Inventory_ItemDBHome.getInstance().getTableCode();
        String sInvTagTable = YFS_Inventory_TagDBHome.getInstance().getTableCode();
        PLTQueryBuilder serialQueryBuilder = new PLTQueryBuilder();
        boolean isQuery = false;
        
        // The map is created on the struct itself because VOID operators are written into it
        // below.
        if(oInStruct.oQryTypeMap == null)
            oInStruct.oQryTypeMap = new HashMap();
        
		if(!YFCObject.isVoid(oInStruct.sShipNode)){
            if(isQuery){
				serialQueryBuilder.appendAND();
            }
            serialQueryBuilder.appendQueryBuilder(oQueryHandle.prepareConditionPS("Node",
            		serialNumTable + ".SHIPNODE_KEY", "String", oInStruct.sShipNode, oInStruct));
            serialQueryBuilder.appendAND();
            serialQueryBuilder.appendString(serialNumTable + ".AT_NODE","=", "Y");
            isQuery = true;
         }
        
        // LPN and location are alternatives, so a line in an LPN is matched by its LPN only.
        if (!YFCObject.isVoid(oInStruct.sLPN)){
        		if(isQuery){
                    serialQueryBuilder.appendAND();
                }
		        serialQueryBuilder.appendQueryBuilder(oQueryHandle.prepareConditionPS("LPNNo", 
		        		serialNumTable + ".LPN_NO","String",oInStruct.sLPN,oInStruct));
		        isQuery = true;
        	
        } else if (!YFCObject.isVoid(oInStruct.sLocationId)) {
                if (isQuery) {
                    serialQueryBuilder.appendAND();
                }
               serialQueryBuilder
                        .appendQueryBuilder(oQueryHandle.prepareConditionPS(
                        "LocationId", serialNumTable + ".LOCATION_ID",
                                "String", oInStruct.sLocationId,
                                oInStruct));
                isQuery = true; 
			}
            
        if (!YFCObject.isVoid(oInStruct.sSegment)) {				       
          if(isQuery){
              serialQueryBuilder.appendAND();
          }
          serialQueryBuilder
                  .appendQueryBuilder(oQueryHandle.prepareConditionPS(
                		  "Segment", serialNumTable + ".SEGMENT",
                                  "String", oInStruct.sSegment,
                                  oInStruct));
          isQuery = true;
            
        } else if(oInStruct.oSerialElement == null){
            oInStruct.oQryTypeMap.put("SegmentQryType", "VOID");
            
            if (isQuery) {
                serialQueryBuilder.appendAND();
                }
                serialQueryBuilder
                        .appendQueryBuilder(oQueryHandle.prepareConditionPS(
                        "Segment",serialNumTable + ".SEGMENT",
                        "String",oInStruct.sSegment,oInStruct));
                isQuery = true;
		}
			
			if (!YFCObject.isVoid(oInStruct.sSegmentType)) {
                if (isQuery) {
                    serialQueryBuilder.appendAND();
                }
                serialQueryBuilder
                        .appendQueryBuilder(oQueryHandle.prepareConditionPS(
                        "SegmentType",serialNumTable + ".SEGMENT_TYPE",
                        "String",oInStruct.sSegmentType,oInStruct));
                isQuery = true;
            } else if(oInStruct.oSerialElement == null){
                oInStruct.oQryTypeMap.put("SegmentTypeQryType", "VOID");
                
                if (isQuery) {
                    serialQueryBuilder.appendAND();
                }
                serialQueryBuilder
                        .appendQueryBuilder(oQueryHandle.prepareConditionPS(
                        "SegmentType",serialNumTable + ".SEGMENT_TYPE",
                        "String",oInStruct.sSegmentType,oInStruct));
                isQuery = true;
            }  
            
			// A list of statuses takes priority as an IN condition. Otherwise a single status, or
			// an INVENTORY_STATUSQryType entry without a status, builds one condition.
			if (!YFCObject.isVoid(oInStruct.oQryTypeMap)&&oInStruct.oQryTypeMap.containsKey("INVENTORY_STATUSQryType") 
					|| !YFCObject.isVoid(oInStruct.sInventoryStatus)||
					!YFCObject.isVoid(oInStruct.sInventoryStatuses)&&oInStruct.sInventoryStatuses.length>0) {
				if (isQuery) {
					serialQueryBuilder.appendAND();
				}
               if(!YFCObject.isVoid(oInStruct.sInventoryStatuses)&&oInStruct.sInventoryStatuses.length>0){
            	   serialQueryBuilder.appendStringForIN(serialNumTable + ".INVENTORY_STATUS",oInStruct.sInventoryStatuses);
               }else{
					serialQueryBuilder
                            .appendQueryBuilder(oQueryHandle
                                    .prepareConditionPS("InventoryStatus",
                                            serialNumTable + ".INVENTORY_STATUS",
                                                    "String",
                                                    oInStruct.sInventoryStatus,
                                                    oInStruct));
                }
                isQuery = true;
			}
			
			// A ship-by date, or a SHIP_BY_DATEQryType entry without one, adds a YDate condition.
			if ((!YFCObject.isVoid(oInStruct.oQryTypeMap)&&oInStruct.oQryTypeMap.containsKey("SHIP_BY_DATEQryType") || !YFCObject.isVoid(oInStruct.oShipByDate))) 
			{
				if (isQuery) {
					serialQueryBuilder.appendAND();
				}
				serialQueryBuilder
						.appendQueryBuilder(oQueryHandle.prepareConditionPS(
								"ShipByDate", serialNumTable +".SHIP_BY_DATE",
								"YDate", oInStruct.oShipByDate,
								oInStruct));
				isQuery = true;
			} 
        
			// Item-level criteria go into one EXISTS subquery on the inventory item table, joined
			// on INVENTORY_ITEM_KEY. The data-security organization IN list is added only inside
			// it, so it restricts serials only when item criteria are present.
			if (!YFCObject.isVoid(oInStruct.sItemId)
                    || !YFCObject.isVoid(oInStruct.sInventoryOrgCode)
                    || !YFCObject.isVoid(oInStruct.sProductClass)
					|| !YFCObject.isVoid(oInStruct.sUOM)){                 
			    if(isQuery){
                    serialQueryBuilder.appendAND();
                }
			    
                serialQueryBuilder.append(" EXISTS ( ");
                serialQueryBuilder.append(" SELECT '1' FROM  "). append(sInvItemTable);
                serialQueryBuilder.append(" WHERE ");
						
						boolean isWhere = false;
                    if(!YFCObject.isVoid(oInStruct.sItemId))
                    {
                        if(isWhere){
                            serialQueryBuilder.appendAND();
                        }
                        serialQueryBuilder.appendQueryBuilder(oQueryHandle.prepareConditionPS("ItemID",
                		sInvItemTable  + ".ITEM_ID",
                		"String",oInStruct.sItemId,oInStruct));						
                        isWhere = true;
						}
                        
                        if(!YFCObject.isVoid(oInStruct.sInventoryOrgCode))
                        {
                            if(isWhere){
                                serialQueryBuilder.appendAND();
                            }
                            serialQueryBuilder.appendQueryBuilder(oQueryHandle.prepareConditionPS("InventoryOrganizationCode",
                                            sInvItemTable  + ".ORGANIZATION_CODE",
                                            "String",oInStruct.sInventoryOrgCode,oInStruct));						
                            isWhere = true;
                            }
                        
                        if(!YFCObject.isVoid(oInStruct.sUOM))
                        {
                            if(isWhere){
                                serialQueryBuilder.appendAND();
                            }
                            serialQueryBuilder.appendQueryBuilder(oQueryHandle.prepareConditionPS("UnitOfMeasure",
                		sInvItemTable  + ".UOM",
                		"String",oInStruct.sUOM,oInStruct));						
                		isWhere = true;
						}  
						
						
                        if(!YFCObject.isVoid(oInStruct.sProductClass))
                        {
                            if(isWhere){
                                serialQueryBuilder.appendAND();
                            }
                            serialQueryBuilder.appendQueryBuilder(
                                    oQueryHandle.prepareConditionPS("ProductClass",
                                            sInvItemTable +
                                            ".PRODUCT_CLASS",
                		"String",oInStruct.sProductClass,oInStruct));						
                		isWhere = true;
						}                        
						
		    		   if(bApplyDataSecurity &&
		                    !YFCObject.isVoid(sDSGroupOrgs)){
		                    if(isWhere){
		                            serialQueryBuilder.appendAND();
		                    }
		                    serialQueryBuilder.appendStringForIN(
		                            sInvItemTable+".ORGANIZATION_CODE",
		                                            sDSGroupOrgs);
		                }
		   				
                        if(isWhere){
                            serialQueryBuilder.appendAND();
                        }
                        
                        serialQueryBuilder.append(" ").append(sInvItemTable).
                        append(".INVENTORY_ITEM_KEY  = ").append(serialNumTable).
                        append(".INVENTORY_ITEM_KEY");
                        serialQueryBuilder.appendCloseParenthesis();
                        isQuery = true;
			}
		
			
			// The item key condition is AND-ed on top of any item-level EXISTS.
			if(!YFCObject.isVoid(oInStruct.sInventoryItemKey)){
                if(isQuery){
					serialQueryBuilder.appendAND();
                }
                serialQueryBuilder.appendString(serialNumTable + ".INVENTORY_ITEM_KEY",
						"=" , oInStruct.sInventoryItemKey);
				isQuery = true;
			}
            
            // Serial rows hold tag numbers, so the tag key is resolved first. A key whose tag
            // cannot be read adds no condition.
            if (!YFCObject.isVoid(oInStruct.sInventoryTagKey)) {
                YFS_Inventory_Tag yfs_tag = INVFactory.getInstance()
                        .getAvailabilityManager()
                        .getInventoryTag(oEnv,oInStruct.sInventoryTagKey);
                if(yfs_tag != null){
                    String sTagNo = yfs_tag.getTag_Number();
                
                   if(isQuery){
                        serialQueryBuilder.appendAND();
                   }
                   serialQueryBuilder.appendString(serialNumTable + ".TAG_NUMBER",
                                                    "=" , sTagNo);
                   isQuery = true;
                }
            }
        
        // The tag element's conditions apply to a tag row matched on tag number and item key.
        if(oInStruct.oTagNode != null){
        	PLTQueryBuilder tagQueryBuilder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(oInStruct.oTagNode);
        	if(!YFCObject.isVoid(tagQueryBuilder.hasQueryAdded())){
        		if(isQuery){
                    serialQueryBuilder.appendAND();
                }
				serialQueryBuilder.append(" EXISTS ( ");
				serialQueryBuilder.append(" SELECT '1' FROM ").append(sInvTagTable);
				serialQueryBuilder.append(" WHERE ");
				serialQueryBuilder.appendQueryBuilder(tagQueryBuilder);
				serialQueryBuilder.append(" AND ").append(sInvTagTable)
				.append(".TAG_NUMBER =").
				append(serialNumTable).
				append(".TAG_NUMBER");
				serialQueryBuilder.append(" AND ").append(sInvTagTable)
				.append(".INVENTORY_ITEM_KEY =").
				append(serialNumTable).
				append(".INVENTORY_ITEM_KEY");
				serialQueryBuilder.appendCloseParenthesis();
				isQuery = true;
			}
		}
        
        
        // Conditions from the serial element are grouped in parentheses. An element that yields
        // none adds nothing.
        if (oInStruct.oSerialElement != null) {
            PLTQueryBuilder queryBuilder = YFS_Global_Serial_NumDBHome
                    .getInstance().getWhereClausePS(
                            oInStruct.oSerialElement);
			_cat.debug("partial serial query : '" + queryBuilder.getReadableWhereClause() + "'");
            if (!YFCObject.isVoid(queryBuilder.hasQueryAdded())) {
            if(isQuery){
                serialQueryBuilder.appendAND();
            }
            serialQueryBuilder.appendOpenParenthesis();
                serialQueryBuilder.appendQueryBuilder(queryBuilder);
                serialQueryBuilder.appendCloseParenthesis();
            }
			_cat.debug("serialQuery :" + serialQueryBuilder.getReadableWhereClause());
        }
        
	// Ordering by item key and serial number keeps a line's serials together and sorted.
	serialQueryBuilder.appendOrderBy("INVENTORY_ITEM_KEY, SERIAL_NO");	            			
        _cat.debug("The Query To be executed is "+serialQueryBuilder.getReadableWhereClause());
        
        return serialQueryBuilder;  
    }
    		
    /**
     * Fetches the output template for an API. A missing template fails with WMS00026 instead of
     * returning null.
     */
    public static YFCDocument getTemplateDocument(YFSContext oEnv,YFCDocument inputDoc,
    			String sApiName)
    {
    		YFCDocument tplDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv,sApiName,inputDoc);
    		if(tplDoc == null){
    			throw new YFCException("WMS00026",sApiName);
    		}
    		return tplDoc;
    }
    
    /**
     * Appends the API's template to the input document, then returns the first element under its
     * Template child. No Template child returns null, while an empty Template fails with WMS00026.
     */
    public static YFCElement getTemplateElement(YFSContext oEnv,YFCDocument inputDoc,
			String sApiName) 
	{
	
	YCPTemplateManager.getInstance().appendTemplate( 
		                                oEnv, sApiName, inputDoc);
	
	YFCElement templateElem = inputDoc.getDocumentElement().getChildElement("Template");
	YFCElement templateRootElem = null;
	if(templateElem != null) {
		templateRootElem = templateElem.getFirstChildElement();
		if(templateRootElem==null){
			throw new YFCException("WMS00026",sApiName);
		}
		_cat.debug("The GetLPNDetails Template in Util is "+templateRootElem.getString());
	}
	
	return templateRootElem;
    }
	
     /**
      * Null-safe single-level lookup: a null parent or a missing child gives null.
      */
     public static YFCElement getChildTemplate(YFCElement parent, String templateName) {
        YFCElement templateNode = 
            parent == null ? null :
                parent.getChildElement(templateName) == null ? null : 
                    parent.getChildElement(templateName);
        return templateNode;
    }
    
    /**
     * True only for a non-null template that has the attribute.
     */
    public static boolean isInTemplate(String attrName, YFCElement template) {
        if(template == null) return false;
        if(!template.hasAttribute(attrName)) return false;
        return true;
    }
    /**
     * Depth-first search. A direct child wins; otherwise the first match in child order is
     * returned, searching each child's subtree fully before the next. The parent must not be null.
     */
    public static YFCElement getChildElement(YFCElement parent, String elementName) {
		
		YFCElement templateNode = 
			parent.getChildElement(elementName) == null ? null : 
				parent.getChildElement(elementName);
		if (templateNode == null)
		   {
	    	   	Iterator itr = parent.getChildren();
	    	   	while (itr.hasNext())
	    	   	  {
	    	   		YFCElement child = (YFCElement) itr.next();
	    	   		templateNode = getChildElement(child, elementName);
	    	   		if(templateNode != null) return templateNode;
	    	   		}
		   }
		return templateNode;
	}
	
	
    /**
	 * Looks up the LPN through the transaction cache.
	 * 
	 * @param oEnv
	 * @param oLPN
	 * @return YFS_LPN_Hdr
	 */
	public com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPNFromCache(
		com.pelmevel.shared.ycp.YFSContext oEnv, String oLPN) {
		// Reads the LPN through the per-transaction WMS cache.
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);    	  
    	return cache.getLPN(oEnv,oLPN,false,false,false);  	
  	  
	}

	
}
