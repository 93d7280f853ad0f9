/*
 * Builds a per-profile summary of shipment counts for one ship node: total shipments, shipments
 * with a waved line, and shipments with none. getShipmentProfileSummary checks the input, then
 * readShipmentProfileSummaryFromDB runs a grouped count query from prepareQueryString for the
 * requested slice (all, waved or not waved). On that first call it runs a second query for the
 * other slice over the same profile ids. summariseShipmentProfileForAllShipments fills the
 * remaining count by subtraction, and the profiles are sorted by total before generateOutputXML
 * writes one Profile element each.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Holds no instance state besides the static logger; every call works only on its own local maps
 * and structs.
 */
public class WMSShipmentProfileManager {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSShipmentProfileManager.class);

	/**
	 * Entry point: asserts the input is present, requires Node, computes the sorted summaries and
	 * wraps them in a ShipmentProfileSummary document.
	 */
	public YFCDocument getShipmentProfileSummary(YFSContext env,
			Document inXML) {
		YFCObject.assertThat(inXML != null, "WMS00029");
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		validateInput(env, inDoc);
		List shipmentProfileSummaries = getShipmentProfileSummaries(env, inDoc
				.getDocumentElement());
		return generateOutputXML(env, shipmentProfileSummaries);
	}

	private void validateInput(YFSContext env, YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		if (cat.isDebugEnabled())
			cat.debug("WMSShipmentProfileManager->Input doc:" + inElem);

		String sNode = inElem.getAttribute("Node");

		// Node is mandatory because prepareQueryString always filters on SHIPNODE_KEY equal to it.
		if(YFCObject.isVoid(sNode))
		{
		throw new YFCException("WMS00054");
		}
	}

private List getShipmentProfileSummaries(YFSContext env,
			YFCElement inElem) {
		String sNode = inElem.getAttribute("Node");
		String sProfileId = inElem.getAttribute("ProfileId");
		String sEnterpriseCode = inElem.getAttribute("EnterpriseCode");
		
		String sConsiderShipmentsIncludedInwave = inElem.getAttribute("ConsiderShipmentsIncludedInwave");
		// Void or "A" means all shipments; otherwise the flag selects shipments
		// included in a wave (Y) or not included in a wave (N).
		boolean bConsiderAllProfiles = (YFCObject.isVoid(sConsiderShipmentsIncludedInwave)) || 
										("A".equalsIgnoreCase(sConsiderShipmentsIncludedInwave));
		
		// Only read when the flag is neither void nor "A"; a true value selects shipments with a
		// waved line, false selects shipments with no waved line.
		boolean bConsiderProfilesIncludedInWave = bConsiderAllProfiles ? false :
													inElem.getBooleanAttribute("ConsiderShipmentsIncludedInwave");
													
	cat.debug(" " + bConsiderAllProfiles);												
      cat.debug("intial2"+bConsiderProfilesIncludedInWave);													
		int iMaxRecords = inElem
				.getIntAttribute("MaximumRecords");
		// Zero or negative MaximumRecords falls back to a cap of 200 rows per query.
		if (iMaxRecords <= 0)
			iMaxRecords = Integer.parseInt("200");
		String sOrderBy = inElem
				.getAttribute("OrderBy");
		// Void or "H" means DESC (largest counts first); any other value means ASC.
		if (!YFCObject.isVoid(sOrderBy)
				&& !("H".equalsIgnoreCase(sOrderBy))) {
			sOrderBy = " ASC ";
		} else {
			sOrderBy = " DESC ";
		}

		Set profileIdSet = new HashSet();
		String sProfileIdQryType = inElem.getAttribute(
				"ProfileIdQryType");
cat.debug("Qrytype"+ sProfileIdQryType);
		// A single ProfileId defaults to an exact match; without one the query type is cleared and
		// no profile filter is added.
		if (!YFCObject.isVoid(sProfileId)) {
			profileIdSet.add(sProfileId);
			if (YFCObject.isVoid(sProfileIdQryType)) {
				sProfileIdQryType = "EQ";
			}
		} else {
			sProfileIdQryType = "";
		}

		// isFirstTime is true here, so the complementary query runs for the profiles found.
		Map retVal = readShipmentProfileSummaryFromDB(env, sNode, sEnterpriseCode,
				profileIdSet, bConsiderAllProfiles, bConsiderProfilesIncludedInWave,
				sOrderBy, iMaxRecords, sProfileIdQryType, true);
		List shipmentProfileSummaries = new ArrayList(retVal.values());
		// compareTo orders by total descending, and ASC reverses that, e.g. totals 5, 9, 2 sort to
		// 9, 5, 2, and ASC gives 2, 5, 9.
		Collections.sort(shipmentProfileSummaries);
		if (sOrderBy.equals(" ASC ")) {
			Collections.reverse(shipmentProfileSummaries);
		}
		return shipmentProfileSummaries;
	}

	private Map readShipmentProfileSummaryFromDB(YFSContext env, String sNode, String sEnterpriseCode,
			Set profileIdSet, boolean bConsiderAllProfiles,
			boolean bConsiderProfilesIncludedInWave, 
			String sOrderBy, int iMaxRecords,
			String sProfileIdQryType, boolean isFirstTime) {
		cat.debug("entered once");
		cat.debug("eeer"+bConsiderAllProfiles);
		PLTQueryBuilder sQueryBuilder = prepareQueryString(sNode, sEnterpriseCode, profileIdSet,
				bConsiderAllProfiles, bConsiderProfilesIncludedInWave, sOrderBy,
				sProfileIdQryType);

		cat.debug(sQueryBuilder.getReadableWhereClause());
		Connection conn = null;
		Statement stmt = null;
		ResultSet oRs = null;
	Map shipmentProfileSummaryMap = new HashMap();
		ShipmentProfileStruct spStruct = null;
		int numShipments = 0;
		int level  = -1;
    	try 
		{
        	// The current level is saved so the finally block can restore it; -1 means it was
        	// never read, so no reset happens.
        	level = YFCEntityDBHome.getTransactionIsolationLevel(env);
        	YFCEntityDBHome.setIsolationLevelUncommited(env);
        	
        	conn = YSCExecuteSqlUtil.getConnectionForEntity(env,YFS_ShipmentDBHome.getInstance());
		stmt = conn.createStatement();
			// The driver returns at most iMaxRecords grouped rows, i.e. at most that many
			// profiles.
			stmt.setMaxRows(iMaxRecords);
			
		// The builder's text is run through a plain Statement with no bound parameters.
		sQueryBuilder.disablePreparedStatement();
	oRs = stmt.executeQuery(sQueryBuilder.getWhereClause());
			while (oRs.next()&& shipmentProfileSummaryMap.size()<=iMaxRecords) {
				spStruct = new ShipmentProfileStruct(oRs.getString("PROFILE_ID"));
			numShipments = oRs.getInt("NUM_SHIPMENTS");
				// The query's count is stored in the field for the slice that was queried; the
				// other two fields stay 0 until summariseShipmentProfileForAllShipments fills
				// them.
				if(bConsiderAllProfiles)
				{
				spStruct.setNumShipments(numShipments);
				}
				else if (bConsiderProfilesIncludedInWave)
				{
				cat.debug("i am calledonce");
				spStruct.setNumShipmentsInWave(numShipments);
				
				}
				else
				{
				spStruct.setNumShipmentsNotInWave(numShipments);
			}
				cat.debug("shipmentProfilesummary"+spStruct.getProfileId() +spStruct);
				shipmentProfileSummaryMap.put(spStruct.getProfileId(), spStruct);
			}
			if (oRs != null) {
				oRs.close();
			}
		} catch (SQLException sqe) {
			cat.error(sqe);
			throw new YFCException(sqe);
		} finally {
			YFCEntityDBHome.closeStatement(stmt);
			if(level != -1)
			{				   
				YFCEntityDBHome.resetIsolationLevel(env, level);
			}
		}
		// Only the first call runs the complementary query, limited to the profile ids just read;
		// the nested calls pass isFirstTime false, so nesting stops at one level. An empty result
		// skips it.
		if (isFirstTime && shipmentProfileSummaryMap.size() > 0) { // If not
																	// first
																	// time then
																	// additional
																	// querying
																	// to find
																	// shipments
																	// in all or
																	// specifed
																	// profiles
																	// not
																	// required
			Map shipmentsIncludedInProfilesSummaryMap = new HashMap();
			// After an all-shipments query, the second query reads waved counts; after a waved or
			// unwaved query, it reads totals over all shipments.
			if (bConsiderAllProfiles) {
				shipmentsIncludedInProfilesSummaryMap = readShipmentProfilesIncludedInWave(env,
						sNode, sEnterpriseCode,	shipmentProfileSummaryMap.keySet(), iMaxRecords);
			} else {
				shipmentsIncludedInProfilesSummaryMap = readAllShipmentProfiles(env,
				sNode, sEnterpriseCode,shipmentProfileSummaryMap.keySet(), iMaxRecords);
			}

			summariseShipmentProfileForAllShipments(shipmentProfileSummaryMap,
					shipmentsIncludedInProfilesSummaryMap, bConsiderAllProfiles,
					bConsiderProfilesIncludedInWave);
		}
		return shipmentProfileSummaryMap;
	}

	/**
	 * Nested query for waved counts: empty order and query type mean no ORDER BY, and a single id
	 * is matched with "=".
	 */
	private Map readShipmentProfilesIncludedInWave(YFSContext env, String sNode, String sEnterpriseCode,
			Set profileIdSet, int iMaxRecords) {
		return this.readShipmentProfileSummaryFromDB(env, sNode,sEnterpriseCode, profileIdSet, false,
				true, "", iMaxRecords, "", false);
	}

	/**
	 * Nested query for totals over all shipments of the given profiles, with no ORDER BY and no
	 * further nesting.
	 */
	private Map readAllShipmentProfiles(YFSContext env, String sNode, String sEnterpriseCode, Set profileIdSet,
			int iMaxRecords) {
		return this.readShipmentProfileSummaryFromDB(env, sNode,sEnterpriseCode, profileIdSet, true,
				false, "", iMaxRecords, "", false);
	}

	// Fills the counts not read by the first query from the second query's results.
	private void summariseShipmentProfileForAllShipments(
			Map shipmentProfileSummaryMap,
			Map shipmentsIncludedInProfilesSummaryMap,
			boolean bConsiderAllProfiles,
			boolean bConsiderProfilesIncludedInWave) {
		Collection shipmentProfiles = shipmentProfileSummaryMap.values();
		ShipmentProfileStruct spStructInProfile = null;
		ShipmentProfileStruct allSpStruct = null;
		for (Iterator iter = shipmentProfiles.iterator(); iter.hasNext();) {
			allSpStruct = (ShipmentProfileStruct) iter.next();
			spStructInProfile = (ShipmentProfileStruct) shipmentsIncludedInProfilesSummaryMap.get(allSpStruct.getProfileId());

			// All mode: the waved count comes from the second map (0 if the profile is absent),
			// and not-waved is total minus waved, e.g. 10 total and 4 waved gives 6.
			if (bConsiderAllProfiles) {
				if (spStructInProfile != null) {
					allSpStruct.setNumShipmentsInWave(spStructInProfile
								.getNumShipmentsInWave());
				}
				allSpStruct.setNumShipmentsNotInWave(allSpStruct.getNumShipments() - allSpStruct.getNumShipmentsInWave());
			} else if (bConsiderProfilesIncludedInWave) {
				allSpStruct.setNumShipments(spStructInProfile.getNumShipments());
				allSpStruct.setNumShipmentsNotInWave(allSpStruct.getNumShipments() - allSpStruct.getNumShipmentsInWave());
			} else {
				allSpStruct.setNumShipments(spStructInProfile.getNumShipments());
				allSpStruct.setNumShipmentsInWave(allSpStruct.getNumShipments() - allSpStruct.getNumShipmentsNotInWave());
			}
		}
	}
	/**
	 * Builds "SELECT profile, count of distinct shipments ... GROUP BY profile" for one node,
	 * optionally narrowed by enterprise, profile ids and wave status.
	 */
	PLTQueryBuilder prepareQueryString(String sNode, String sEnterpriseCode, Set profileIdSet,
			boolean bConsiderAllProfiles, boolean bConsiderProfilesIncludedInWave,
			String sOrderBy, 
			String sProfileIdQryType) {
		PLTQueryBuilder sQueryBuilder = new PLTQueryBuilder(false);
	sQueryBuilder.append(" SELECT ");
		sQueryBuilder.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
		sQueryBuilder.append(" YFS_SHIPMENT.PROFILE_ID");
// DISTINCT is needed because the waved join yields one row per shipment line; a shipment with
// three waved lines still counts once.
sQueryBuilder.append(" ,COUNT(DISTINCT(YFS_SHIPMENT.SHIPMENT_KEY)) AS NUM_SHIPMENTS ");
		sQueryBuilder.append(" FROM YFS_SHIPMENT YFS_SHIPMENT");
		if (bConsiderProfilesIncludedInWave) {
			sQueryBuilder.append(" ,YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");
		}
		PLTQueryBuilder whereClauseBuilder = new PLTQueryBuilder();
		
		whereClauseBuilder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=",
		sNode);
		if(!YFCObject.isVoid(sEnterpriseCode)){
			whereClauseBuilder.appendAND().appendString("YFS_SHIPMENT.ENTERPRISE_CODE", "=", sEnterpriseCode);
		}
		// Excludes shipments whose profile is blank, so only real profiles appear in the summary.
		whereClauseBuilder.appendAND().append(
				"YFS_SHIPMENT.PROFILE_ID > ' '");
		String sProfileId = "";
cat.debug("profileidsetsize" + profileIdSet.size());
		if (profileIdSet.size() == 1) {
			for (Iterator iter = profileIdSet.iterator(); iter.hasNext()
					;) {
				sProfileId = ((String) iter.next()).trim();
cat.debug("profileid" + sProfileId);
cat.debug("LIKEFLIKEdsdsf");
				// LIKE puts % on both sides and FLIKE only after, e.g. "AB" becomes "%AB%" or
				// "AB%"; any other type uses "=".
				boolean useLike = YFCObject.equals("LIKE",
						sProfileIdQryType)
						|| YFCObject.equals("FLIKE",
								sProfileIdQryType);
				if (YFCObject.equals("LIKE",
						sProfileIdQryType)) {
					sProfileId = "%" + sProfileId;
				}
				if (useLike) {
					sProfileId += "%";
				}
				whereClauseBuilder
						.appendAND()
						.appendString(
								"YFS_SHIPMENT.PROFILE_ID",
								(useLike ? "LIKE"
										: "="), sProfileId);
			}
		} else if (profileIdSet.size() > 0) {
			// Several ids only arrive from the nested calls, which pass the key set of the first
			// query's map; they become an IN list.
			String[] profileIdArray = (String[]) profileIdSet
					.toArray(new String[profileIdSet.size()]);

			if (cat.isDebugEnabled()) {
				cat.debug("profileid set: "
								+ Arrays.toString(profileIdArray));
			}
			whereClauseBuilder.appendAND();
			whereClauseBuilder.appendStringForIN(
					"YFS_SHIPMENT.PROFILE_ID",
					profileIdArray);

		}

		// Waved: the shipment joins to its lines and counts if any line has a non-blank WAVE_NO.
		if (bConsiderProfilesIncludedInWave) {
			whereClauseBuilder
					.append(" AND YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY");

			whereClauseBuilder
					.append(" AND YFS_SHIPMENT_LINE.WAVE_NO > ' '");
		} else if (bConsiderAllProfiles == false) {

			// Shipments with at least one unwaved line and no waved line
			whereClauseBuilder
					.append(" AND EXISTS (SELECT '1' FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE WHERE YFS_SHIPMENT_LINE.WAVE_NO = ' ' AND YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY)");

			whereClauseBuilder
					.append(" AND NOT EXISTS (SELECT '1' FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE WHERE YFS_SHIPMENT_LINE.WAVE_NO > ' ' AND YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY)");
		}
	whereClauseBuilder.appendGroupBy(" YFS_SHIPMENT.PROFILE_ID");
		
		
		// Nested calls pass an empty order, so their queries have no ORDER BY.
		if (!YFCObject.isVoid(sOrderBy)) {
			whereClauseBuilder.appendOrderBy(" NUM_SHIPMENTS " + sOrderBy);
		}
		sQueryBuilder.appendQueryBuilder(whereClauseBuilder);
		cat.debug("allimpstring" + sQueryBuilder.getReadableWhereClause());
		return sQueryBuilder;
	}

	private YFCDocument generateOutputXML(YFSContext env,
			List shipmentProfileSummaries) {
		YFCDocument oDoc = YFCDocument.createDocument("ShipmentProfileSummary" );
		YFCElement oDocElem = oDoc.getDocumentElement();
		// TotalNumberOfRecords is the number of profiles returned, not the number of shipments.
		oDocElem.setAttribute("TotalNumberOfRecords", shipmentProfileSummaries
				.size());
		ShipmentProfileStruct spStruct = null;
		YFCElement profileElem = null;
		 for (Iterator iter = shipmentProfileSummaries.iterator();
		 iter.hasNext();)
		{
		spStruct = (ShipmentProfileStruct) iter.next();
		profileElem = oDocElem.createChild("Profile");
		profileElem.setAttribute("ProfileId", spStruct.getProfileId());
		profileElem.setAttribute("NumberOfShipments", spStruct.getNumShipments());
		profileElem.setAttribute("NumberOfShipmentsWaved", spStruct.getNumShipmentsInWave());
		profileElem.setAttribute("NumberOfShipmentsNotWaved", spStruct.getNumShipmentsNotInWave());
		}
		cat.debug(oDoc.toString()); 
		return oDoc;
	}

	/**
	 * Holds one profile's three counts; the map key is profileId, and compareTo uses only the
	 * total.
	 */
	private class ShipmentProfileStruct implements Comparable {

		private String profileId;
		private int numShipments;
		private int numShipmentsInWave;
		private int numShipmentsNotInWave;

		private ShipmentProfileStruct(String profileId) {
			this.profileId = profileId;
		}

		private String getProfileId() {
			return profileId;
		}

		private int getNumShipments() {
			return numShipments;
		}

		private void setNumShipments(int numShipments) {
			this.numShipments = numShipments;
		}

		private int getNumShipmentsInWave() {
			return numShipmentsInWave;
		}

		private void setNumShipmentsInWave(int numShipmentsInWave) {
			this.numShipmentsInWave = numShipmentsInWave;
		}

		private int getNumShipmentsNotInWave() {
			return numShipmentsNotInWave;
		}

		private void setNumShipmentsNotInWave(int numShipmentsNotInWave) {
			this.numShipmentsNotInWave = numShipmentsNotInWave;
		}

		public int compareTo(Object o) {
			ShipmentProfileStruct other = (ShipmentProfileStruct) o;
			// Subtracting this from other gives descending order by total; equal totals compare as
			// 0 and keep no defined order.
			return (other.getNumShipments() - this.getNumShipments());
		}
    }

      /**
       * Standalone run: parses an input document from a file, calls getShipmentProfileSummary,
       * commits the context, and prints errors instead of rethrowing them.
       */
      public static void main(String args[]) {
          FileInputStream fis = null;
          try
          {
              YCPContext env = new YCPContext("devuser","devuser");
              fis = new FileInputStream("location of ur input xml");
              YFCDocument doc = YFCDocument.parse(fis);
              org.w3c.dom.Document inXML = doc.getDocument();
               WMSShipmentProfileManager oMgr = new WMSShipmentProfileManager();
               oMgr.getShipmentProfileSummary(env,inXML);
               env.commit();
          }
          catch(Exception e)
          {
          System.out.println(e);
          }
          finally
          {
              if (fis != null) {
                  try { fis.close(); } catch (IOException ioe) { System.out.println(ioe); }
              }
          }
         }
  }
