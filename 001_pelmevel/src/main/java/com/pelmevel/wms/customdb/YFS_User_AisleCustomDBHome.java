/*
 * Records where each warehouse user is working (aisle, aisle suffix, zone and location) in
 * YFS_User_Aisle rows and checks those rows against per-aisle user limits and per-zone multi-user
 * flags. markUserPresence writes a user's position from a task, and clearUserPresence or clearAll
 * deletes it. canTaskBeAccepted compares the user's recorded position with a task's source aisle
 * and location and counts other users only when the user would move. mitigateCongestion works on
 * target aisles and locations instead; it caches counts in two static maps that the two
 * comparators read while sorting, which is why that method locks on the class. The package-private
 * helpers each append a WHERE clause to the builder they are given and return the same builder.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Aisle_User_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_AisleDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User_Activity;
import com.pelmevel.shared.dbi.YFS_User_Aisle;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_User_AisleCustomDBHome {

	/**
	 * Debug and verbose output is built only after an isDebugEnabled check in most methods,
	 * because several messages concatenate aisle labels.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_User_AisleCustomDBHome.class);
	/**
	 * Created lazily by getInstance; every instance field is a constant, so the instance itself
	 * carries no per-call state.
	 */
	private static YFS_User_AisleCustomDBHome _instance = null;
	private static Map aisleConstraintMap = new HashMap();

	public static YFS_User_AisleCustomDBHome getInstance() {
		if(_instance == null) _instance = new YFS_User_AisleCustomDBHome();
		return _instance;
	}
	
	/**
	 * Only these two work types change the aisle fields in populateTransactionalAttributes;
	 * markUserPresence tests for the literal "DEPOSIT" separately.
	 */
	private final String PICK_WORK_TYPE = "PICK";
	private final String DEPOSIT_WORK_TYPE = "DEPOSIT";
	
	private YFS_User_AisleCustomDBHome() { }
	
	/**
	 * Method to count the number of users working in an Aisle.
	 * 
	 * @param ctx
	 * @param node
	 * @param aisleNumber
	 * @return
	 */
	public int getUsersInAisle(final YFSContext ctx, final String node, final long aisleNumber) {
		// An empty section leaves out the suffix filter, so the count covers every row of the
		// aisle whatever its suffix.
		return getUsersInAisle(ctx, node, aisleNumber, "");
	}

	/**
	 * Method to count the number of users working in an Aisle suffix.
	 * 
	 * @param ctx
	 * @param node
	 * @param aisleNumber
	 * @param aisleSection
	 * @return
	 */
	public int getUsersInAisle(final YFSContext ctx, final String node, final long aisleNumber, final String aisleSection) {
		int numOfUsers = 0;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserAisle(builder, node, aisleNumber, aisleSection);
		numOfUsers = YFS_User_AisleDBHome.getInstance().countWithWhere(ctx, builder);
		if(cat.isDebugEnabled()) {
			// Label for the log only, for example aisle 12 with section "B" prints as "12-B", and
			// aisle 12 with no section prints as "12".
			String sAisle = aisleNumber + "";
			if(!YFCObject.isVoid(aisleSection)) {
				sAisle +="-";
				sAisle +=aisleSection;
			}
			cat.debug("Number of Users working in Aisle "+sAisle+" : "+numOfUsers);
		}
		return numOfUsers;
	}
	
	/**
	 * Produces Node = ? AND AisleNumber = ? and adds AND AisleSuffix = ? only for a non-void
	 * section; column names come from the DB home so attribute names map to table columns.
	 */
	PLTQueryBuilder getWhereClauseForUserAisle(PLTQueryBuilder builder, final String node, final long aisleNumber, final String aisleSection) {
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=",node);
		builder.appendAND();
		builder.appendLong(YFS_User_AisleDBHome.getInstance().getColumnName("AisleNumber"),"=",aisleNumber);
		if(!YFCObject.isVoid(aisleSection)) {
			builder.appendAND();
			builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("AisleSuffix"), "=", aisleSection);
		}
		return builder;
	}

	/**
	 * Method to count the number of users working in a Zone.
	 * 
	 * @param ctx
	 * @param node
	 * @param zoneId
	 * @return
	 */
	public int getUsersInZone(final YFSContext ctx, final String node, final String zoneId) {
		int numOfUsers = 0;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserAisleZone(builder, node, zoneId);
		numOfUsers = YFS_User_AisleDBHome.getInstance().countWithWhere(ctx, builder);
		if(cat.isDebugEnabled()) {
			cat.debug("Number of Users working in Zone "+zoneId+" : "+numOfUsers);
		}
		return numOfUsers;
	}
	
	/**
	 * Both conditions are always appended, so a void zone id is compared as a value rather than
	 * dropped.
	 */
	PLTQueryBuilder getWhereClauseForUserAisleZone(PLTQueryBuilder builder, final String node, final String zoneId) {
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=",node);
		builder.appendAND();
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("ZoneId"), "=",zoneId);
		return builder;
	}

	/**
	 * Method to count the number of users working in a Location.
	 * 
	 * @param ctx
	 * @param node
	 * @param locationId
	 * @return
	 */
	public int getUsersInLocation(final YFSContext ctx, final String node, final String locationId) {
		int numOfUsers = 0;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserAisleLocation(builder, node, locationId);
		numOfUsers = YFS_User_AisleDBHome.getInstance().countWithWhere(ctx, builder);
		if(cat.isDebugEnabled()) {
			cat.debug("Number of Users working in Location "+locationId+" : "+numOfUsers);
		}
		return numOfUsers;
	}
	
	/**
	 * A void locationId leaves only the node filter, so the count then covers every user row at
	 * the node.
	 */
	PLTQueryBuilder getWhereClauseForUserAisleLocation(PLTQueryBuilder builder, final String node, final String locationId) {
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=",node);
		if(!YFCObject.isVoid(locationId)) {
			builder.appendAND();
			builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("LocationId"),"=",locationId);
		}
		return builder;
	}
	
	/**
	 * Method to get the last Aisle/Location Information of a user.
	 * 
	 * @param ctx
	 * @param node
	 * @param userId
	 * @return
	 */
	public YFS_User_Aisle getUserInfo(final YFSContext ctx, final String node, final String userId) {
		// selectWithWhere returns a single YFS_User_Aisle for the node and user, or void when none
		// matches; callers treat void as "no recorded position".
		YFS_User_Aisle oUserAisle = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserAisleUser(builder, node, userId);
		oUserAisle = YFS_User_AisleDBHome.getInstance().selectWithWhere(ctx, builder);
		return oUserAisle;
	}
	
	/**
	 * A void userId drops the user condition, so the query then matches on node alone.
	 */
	PLTQueryBuilder getWhereClauseForUserAisleUser(PLTQueryBuilder builder, final String node, final String userId) {
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=",node);
		if(!YFCObject.isVoid(userId)) {
			builder.appendAND();
			builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("UserId"), "=", userId);
		}
		return builder;
	}
	
	/**
	 * Method to get the last Aisle/Location Information of a user session.
	 * 
	 * @param ctx
	 * @param node
	 * @param sessionId
	 * @return
	 */
	public YFS_User_Aisle getUserSessionInfo(final YFSContext ctx, final String node, final String sessionId) {
		YFS_User_Aisle oUserAisle = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserAisleSession(builder, node, sessionId);
		oUserAisle = YFS_User_AisleDBHome.getInstance().selectWithWhere(ctx, builder);
		return oUserAisle;
	}
	
	/**
	 * Same shape as the user clause, but keyed on SessionId; a void session id leaves only the
	 * node filter.
	 */
	PLTQueryBuilder getWhereClauseForUserAisleSession(PLTQueryBuilder builder, final String node, final String sessionId) {
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=",node);
		if(!YFCObject.isVoid(sessionId)) {
			builder.appendAND();
			builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("SessionId"), "=", sessionId);
		}
		return builder;
	}

	/**
	 * Method to check if the Aisle has constraint defined for number of
	 * users who can work simultaneously.
	 *
	 * @param ctx
	 * @param node
	 * @param aisleNumber
	 * @param aisleSection
	 * @return
	 */
	public boolean doesAisleHasUserConstraint(final YFSContext ctx, final String node, final long aisleNumber, final String aisleSection) {
		// Aisle numbers of zero or below mean the task has no aisle, so no constraint lookup is
		// made and the answer is false.
		if(aisleNumber > 0) {
			long maxUsers = getMaxUsersForAisle(ctx, node, aisleNumber, aisleSection);
			if(maxUsers > 0) return true;
		}
		return false;
	}
	
	/**
	 * Method to get the maximum number of users allowed in an Aisle.
	 * 
	 * @param ctx
	 * @param node
	 * @param aisleNumber
	 * @param aisleSection
	 * @return
	 */
	public long getMaxUsersForAisle(final YFSContext ctx, final String node, final long aisleNumber, final String aisleSection) {
		// Zero stands for both "no constraint row" and "configured limit of zero"; every caller
		// reads it as no restriction.
		long maxUsers = 0;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserConstraint(builder, node, aisleNumber, aisleSection);
		YFS_Aisle_User_Constraint oAisleUserConstraint = YFS_Aisle_User_ConstraintDBHome.getInstance().selectWithWhere(ctx, builder);
		if(!YFCObject.isVoid(oAisleUserConstraint)) {
			maxUsers = oAisleUserConstraint.getMaximum_Users_Allowed();
		}
		if(cat.isDebugEnabled()) {
			String sAisle = aisleNumber + "";
			if(!YFCObject.isVoid(aisleSection)) {
				sAisle +="-";
				sAisle +=aisleSection;
			}

			if(maxUsers == 0)
				cat.debug("No restriction on the number of users for Aisle "+sAisle);
			else
				cat.debug("Maximum users allowed in Aisle "+sAisle+" : "+maxUsers);
		}
		return maxUsers;
	}

	/**
	 * Unlike the user-aisle clause, the suffix condition is always present: a void section is
	 * matched against a single space. For example aisle 12 with no section becomes Node = N AND
	 * AisleNumber = 12 AND AisleSuffix = ' ', so aisle-wide limits are the rows with a blank
	 * suffix.
	 */
	PLTQueryBuilder getWhereClauseForUserConstraint(PLTQueryBuilder builder, final String node, final long aisleNumber,final String aisleSection) {
		builder.appendString(YFS_Aisle_User_ConstraintDBHome.getInstance().getColumnName("Node"), "=",node);
		builder.appendAND();
		builder.appendLong(YFS_Aisle_User_ConstraintDBHome.getInstance().getColumnName("AisleNumber"),"=",aisleNumber);
		builder.appendAND();
		if(!YFCObject.isVoid(aisleSection)) {
			builder.appendString(YFS_Aisle_User_ConstraintDBHome.getInstance().getColumnName("AisleSuffix"), "=", aisleSection);
		}
		else {
			builder.appendString(YFS_Aisle_User_ConstraintDBHome.getInstance().getColumnName("AisleSuffix"), "=", " ");
			
		}
		return builder;
	}
	
	/**
	 * Method to check if multiple users can work simultaneously in the locations of a zone.
	 * 
	 * @param ctx
	 * @param node
	 * @param zoneId
	 * @return
	 */
	public boolean canMultipleUsersWorkSimultaneouslyInLocation(final YFSContext ctx, final String node, final String zoneId) {
		// Defaults to true when the zone row is not found; once a row exists only a stored "Y"
		// keeps it true, and any other value, void included, gives false.
		boolean canMUWSiL = true;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForZone(builder, node, zoneId);
		YFS_Zone oZone = (YFS_Zone) YFS_ZoneDBHome.getInstance().selectWithWhere(ctx, builder);
		if(!YFCObject.isVoid(oZone)) {
			canMUWSiL = YFCObject.equals("Y", oZone.getAllow_Multiple_Users_In_Locn());
		}
		cat.debug("can multiple users work in locations of zone "+zoneId+" : "+canMUWSiL);
		return canMUWSiL;
	}

	PLTQueryBuilder getWhereClauseForZone(PLTQueryBuilder builder, String sNode, String sZoneId) {
		builder.appendString(YFS_ZoneDBHome.getInstance().getColumnName("Node"), "=", sNode);
		builder.appendAND();
		builder.appendString(YFS_ZoneDBHome.getInstance().getColumnName("ZoneId"), "=", sZoneId);
		return builder;
	}

	/**
	 * Method to check if the location type (REGULAR or STAGING) is subject to congestion handling.
	 * 
	 * @param ctx
	 * @param node
	 * @param locationId
	 * @return
	 */
	private boolean canLocationBeCongested(YFSContext ctx, String node, String locationId) {
		// Only REGULAR and STAGING locations take part in congestion checks; every other location
		// type is always treated as free.
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
		YFS_Location oLoc = cache.getLocation(ctx, null, locationId, node, true, false, false);
		if(!YFCObject.equals(oLoc.getLocation_Type(), "REGULAR")
				&& !YFCObject.equals(oLoc.getLocation_Type(), "STAGING")) return false;
		return true;
	}

	/**
	 * Method to check if the location is available in accordance with the congestion policies.
	 * 
	 * @param ctx
	 * @param node
	 * @param zoneId
	 * @param locationId
	 * @return
	 */
	private boolean isLocationAvailable(final YFSContext ctx, final String node, final String zoneId, final String locationId) {
		// Availability is decided in order: void location, then a location type outside the
		// congestion rules, then a zone that allows many users; each of these returns true. Only a
		// single-user zone with at least one recorded user at the location gives false.
		boolean bAvailable = true;
		if(!YFCObject.isVoid(locationId)) {
			if(!canLocationBeCongested(ctx, node, locationId)) return bAvailable;
			boolean canMultipleUsers = canMultipleUsersWorkSimultaneouslyInLocation(ctx, node, zoneId);
			if(!canMultipleUsers) {
				int numOfUsers = getUsersInLocation(ctx, node, locationId);
				if(numOfUsers > 0) bAvailable = false;
			}
		}
		return bAvailable;
	}
	
	/**
	 * Method to check if the location specified in the task is available
	 * 
	 * @param ctx
	 * @param task
	 * @return
	 */
	public boolean isLocationAvailable(final YFSContext ctx, final YFS_Task task) {
		// The location is taken from the task's source location id; when that is void it falls
		// back to the current location of the source LPN. If both are void the location stays void
		// and the private check reports it as available.
		String node = task.getOrganization_Code();
		String taskLocationId = task.getSource_Location_Id();
		cat.verbose("Task Location : "+taskLocationId);
		String sLPN = "";
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
		if(YFCObject.isVoid(taskLocationId)) {
			sLPN = task.getSource_LPN_No();
			if(!YFCObject.isVoid(sLPN)) {
				YFS_LPN_Hdr oLPN = cache.getLPN(ctx, sLPN, false, false, true);
				taskLocationId = oLPN.getLPN_Location().getLocation_Id();
				cat.verbose("Task LPN Location : "+taskLocationId);
			}
		}
		boolean bAvailable = isLocationAvailable(ctx, node, task.getSource_Zone_Id(), taskLocationId);
		if(cat.isDebugEnabled()) cat.debug("isLocationAvailable : "+bAvailable);
		return bAvailable;
	}

	/**
	 * Method to check if the Aisle is available in accordance with the congestion policies.
	 * 
	 * @param ctx
	 * @param node
	 * @param aisleNumber
	 * @param aisleSection
	 * @return
	 */
	private boolean IsAisleAvailable(final YFSContext ctx, final String node, final long aisleNumber, final String aisleSection) {
		// The section-specific limit is tried first. If none exists and a section was given, the
		// whole-aisle limit (blank suffix row) is used together with a count over every suffix of
		// the aisle. Example: aisle 7 section "A" has no row, aisle 7 allows 3 and 3 users are
		// recorded anywhere in aisle 7, so 3 < 3 is false.
		boolean bAvailable = true;
		if(aisleNumber > 0) {
			int usersInAisle = 0;
			long maxUsers = getMaxUsersForAisle(ctx, node, aisleNumber, aisleSection);
			if(maxUsers > 0) {
				usersInAisle = getUsersInAisle(ctx, node, aisleNumber, aisleSection);
				bAvailable = usersInAisle < maxUsers;
			}
			else if(!YFCObject.isVoid(aisleSection)) {
				maxUsers = getMaxUsersForAisle(ctx, node, aisleNumber, "");
				if(maxUsers > 0) {
					usersInAisle = getUsersInAisle(ctx, node, aisleNumber, "");
					bAvailable = usersInAisle < maxUsers;
				}
			}
			if(cat.isDebugEnabled()) cat.debug("IsAisleAvailable : "+bAvailable);
		}
		return bAvailable;
	}
	
	/**
	 * Method to check if the Aisle specified in the task is available
	 * 
	 * @param ctx
	 * @param task
	 * @return
	 */
	public boolean IsAisleAvailable(final YFSContext ctx, final YFS_Task task) {
		// The suffix comes from the source location record, not from the task, so it matches what
		// markUserPresence stores for PICK work.
		long aisleNumber = task.getSource_Aisle();
		String aisleSuffix = getAisleSuffix(ctx, task.getOrganization_Code(), task.getSource_Location_Id(), task.getSource_Aisle());
		if(aisleNumber > 0) {
			return IsAisleAvailable(ctx, task.getOrganization_Code(), task.getSource_Aisle(), aisleSuffix);
		}
		return true;
	}

	/**
	 * Method to mark the users movement near the following areas:
	 *  1. Entering a new aisle.
	 *  2. Entering a new location.
	 *  
	 * @param ctx
	 * @param task
	 * @param userId
	 * @param workType
	 */
	public void markUserPresence(final YFSContext ctx, final YFS_Task task, final String userId, final String workType) {
		// The task status value "2000" is compared as it stands; tasks with that status never take
		// the drop-off path even for DEPOSIT work.
		boolean bExecuteThroughDropOff = false;

		// execute through drop off only when the task type explicitly says "Y"
		if(YFCObject.equals(workType, "DEPOSIT") && !YFCObject.equals(task.getTask_Status(), "2000")
				&& task.getTaskType() !=null 
				&& YFCObject.equals("Y",task.getTaskType().getExec_Tasks_Thru_Dropoff()))
		{			
			bExecuteThroughDropOff = true;	
		}
		
		markUserPresence(ctx, task, userId, workType, bExecuteThroughDropOff);
	}
	/**
	 * The flag decides whether the recorded position comes from staging or target locations (true)
	 * or straight from the task's source or target fields depending on workType (false). Tasks
	 * whose type is void, or whose execution device is neither "Mobile" (exact case) nor "Voice"
	 * (any case), record nothing.
	 */
	public void markUserPresence(final YFSContext ctx, final YFS_Task task, final String userId, final String workType, boolean bExecuteThroughDropOff) {
		if((!YFCObject.isVoid(task)) && !YFCObject.isVoid(task.getTaskType()) && // for any insert/update, task should not be void or null
				
				(YFCObject.equals("Mobile", task.getTaskType().getExecution_Device()) ||   
						"Voice".equalsIgnoreCase(task.getTaskType().getExecution_Device())))  // Exec. Device = Mobile OR Voice for the task type 
		
		{
			String node = task.getOrganization_Code();
			YFS_User_Aisle oUserAisle = getUserInfo(ctx, node, userId);
			YFS_Location oSrcLoc = null,  oTarLoc = null;
			
			// When the task has no source location id, the source is resolved from its LPN first;
			// that non-null source then makes the query below fetch only the target.
			if(bExecuteThroughDropOff) {
				String sSrcLocId = task.getSource_Location_Id();	
				if (YFCCommon.isVoid(sSrcLocId))
			      {
			        oSrcLoc = getSourceLocation(ctx, task);
			      }
			
				String sTarLocId = task.getTarget_Location_Id();								
				PLTQueryBuilder builder = new PLTQueryBuilder();
				builder = getWhereClauseForLocation(builder, node, oSrcLoc, sSrcLocId, sTarLocId);
				// At most two rows are read, because the IN list holds only the source and target
				// ids; each row is matched back by id, and an id that finds no row leaves its
				// variable null.
				List<YFS_Location> lLocnList = YFS_LocationDBHome.getInstance().listWithWhere(ctx, builder, 2);				
			
				// compare and set the locations
				Iterator<YFS_Location> locationIterator = lLocnList.iterator();
				while(locationIterator.hasNext()) {
					YFS_Location oLoc = locationIterator.next();				
					if (!YFCCommon.isVoid(sSrcLocId) && YFCObject.equals(sSrcLocId,oLoc.getLocation_Id())) {						
						oSrcLoc = oLoc;	
					}
					if(!YFCCommon.isVoid(sTarLocId) && YFCObject.equals(sTarLocId,oLoc.getLocation_Id())) {
						oTarLoc = oLoc;					
					}
				}		
			}
			
			if(!YFCObject.isVoid(oUserAisle)) {
				cat.debug("markUserPresence : Updating aisle/location for user "+userId+" for task "+task.getTask_Id());
				// The row is re-read by primary key through the for-update select before fields
				// change; session id and user id are left as stored and are set only when a row is
				// inserted.
				YFS_User_Aisle currUserAisle =  YFS_User_AisleDBHome.getInstance().selectWithPKForUpd(ctx, oUserAisle.getUser_Aisle_Key());
				currUserAisle.setNode_Key(node);
				if(bExecuteThroughDropOff) {
					populateTransactionalAttributes(ctx, currUserAisle, oSrcLoc, oTarLoc);
				}
				else	populateTransactionalAttributes(ctx, currUserAisle, task, workType);
				currUserAisle.update();
			}
			else {
				cat.debug("markUserPresence : Inserting aisle/location for user "+userId+" for task "+task.getTask_Id());
				oUserAisle = YFS_User_Aisle.newInstance(ctx);
				oUserAisle.setNode_Key(node);
				if(bExecuteThroughDropOff){
					populateTransactionalAttributes(ctx, oUserAisle, oSrcLoc, oTarLoc);
				}
				else populateTransactionalAttributes(ctx, oUserAisle, task, workType);
				// The session id is looked up only for new rows, from the user's most recent
				// activity record.
				oUserAisle.setSession_Id(getSessionId(ctx, node, userId));
				oUserAisle.setUser_Id(userId);
				oUserAisle.insert();
			}
		}
	}
	/**
	 * NODE_KEY and LOCATION_ID are written as raw column names. With no resolved source location
	 * both ids go into an IN list; otherwise only the target id is queried, since the source
	 * record is already in hand.
	 */
	PLTQueryBuilder getWhereClauseForLocation(PLTQueryBuilder builder,final String node,YFS_Location oSrcLoc,  String srcLocId,  String tarLocId )
	{
		String[] locs  = new String[] {srcLocId,tarLocId};

		builder.appendString("NODE_KEY", "=",node);
		builder.appendAND();
		if(oSrcLoc==null) 
			builder.appendStringForIN("LOCATION_ID", locs);
		else
			builder.appendString("LOCATION_ID", "=",tarLocId);
				
		return builder;
	}

	/**
	 * PICK records the task's source aisle, zone and location, and DEPOSIT records the target
	 * ones. Any other work type leaves these fields unchanged, so an inserted row would lack them.
	 */
	private void populateTransactionalAttributes(final YFSContext ctx, YFS_User_Aisle userAisle, final YFS_Task task, final String workType) {
		if(PICK_WORK_TYPE.equals(workType)) {
			userAisle.setAisle_Number(task.getSource_Aisle());
			userAisle.setZone_Id(task.getSource_Zone_Id());
			userAisle.setLocation_Id(task.getSource_Location_Id());
			userAisle.setAisle_Suffix(getAisleSuffix(ctx, task.getOrganization_Code(), task.getSource_Location_Id(), task.getSource_Aisle()));
		}
		else if(DEPOSIT_WORK_TYPE.equals(workType)) {
			userAisle.setAisle_Number(task.getTarget_Aisle());
			userAisle.setZone_Id(task.getTarget_Zone_Id());
			userAisle.setLocation_Id(task.getTarget_Location_Id());
			userAisle.setAisle_Suffix(getAisleSuffix(ctx, task.getOrganization_Code(), task.getTarget_Location_Id(), task.getTarget_Aisle()));
		}
	}
	
	
	/**
	 * Chooses the position in priority order: the source's outbound staging location, then the
	 * target's inbound staging location, then the target location itself. If all three are null
	 * the row's position fields are not touched. Example: a source with out-staging S1 records S1
	 * even when the target has an in-staging location.
	 */
	private void populateTransactionalAttributes(final YFSContext ctx, YFS_User_Aisle userAisle, YFS_Location oSrcLocn, YFS_Location oTarLocn ) {
		
		YFS_Location	oSrcOutStgLocn	=	null,	oTarInStgLocn	=	null;
		
		if(oSrcLocn !=null)
		 oSrcOutStgLocn = oSrcLocn.getOutStagingLocation();
		
		if(oTarLocn !=null)
		 oTarInStgLocn = oTarLocn.getInStagingLocation();
		
		if(oSrcOutStgLocn !=null) {
			userAisle.setAisle_Number(oSrcOutStgLocn.getAisle_Number());
			userAisle.setZone_Id(oSrcOutStgLocn.getZone_Id());
			userAisle.setLocation_Id(oSrcOutStgLocn.getLocation_Id());
			userAisle.setAisle_Suffix(getAisleSuffix(ctx, oSrcOutStgLocn.getNode_Key(), oSrcOutStgLocn.getLocation_Id(), oSrcOutStgLocn.getAisle_Number()));
		} else if(oTarInStgLocn !=null) {
			userAisle.setAisle_Number(oTarInStgLocn.getAisle_Number());
			userAisle.setZone_Id(oTarInStgLocn.getZone_Id());
			userAisle.setLocation_Id(oTarInStgLocn.getLocation_Id());
			userAisle.setAisle_Suffix(getAisleSuffix(ctx, oTarInStgLocn.getNode_Key(), oTarInStgLocn.getLocation_Id(), oTarInStgLocn.getAisle_Number()));
		}else if(oTarLocn !=null) {
			userAisle.setAisle_Number(oTarLocn.getAisle_Number());
			userAisle.setZone_Id(oTarLocn.getZone_Id());
			userAisle.setLocation_Id(oTarLocn.getLocation_Id());
			userAisle.setAisle_Suffix(getAisleSuffix(ctx, oTarLocn.getNode_Key(), oTarLocn.getLocation_Id(), oTarLocn.getAisle_Number()));
		}
		
	}
 /**
  * Returns null when the task has no source LPN; otherwise it reads the location object of the
  * LPN's current location from the transaction cache.
  */
 private YFS_Location getSourceLocation(final YFSContext ctx, final YFS_Task task)
  {
    WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);

    String sLPN = task.getSource_LPN_No();
    YFS_Location oLoc = null;
    if (!YFCObject.isVoid(sLPN))
    {
      YFS_LPN_Hdr oLPN = cache.getLPN(ctx, sLPN, false, false, true);
      oLoc = oLPN.getLPN_Location().getLocation();
    }
    
    return oLoc;
  }
	/**
	 * Returns "" when the location id is void or the cached lookup finds no location. The stored
	 * suffix is returned as it is, so it may itself be blank.
	 */
	private String getAisleSuffix(final YFSContext ctx, final String node, final String locationId, final long aisleNumber) {
		String aisleSuffix = "";
		if(!YFCObject.isVoid(locationId)) {
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
			YFS_Location oLoc = cache.getLocation(ctx, null, locationId, node, true, false, false);
			if(!YFCObject.isVoid(oLoc)) aisleSuffix = oLoc.getAisle_Suffix();
		}
		return aisleSuffix;
	}

	/**
	 * Reads at most one uncommitted activity row for the user, newest first by CREATETS, and
	 * returns its key. The query filters on user id only, not node. Without a row the fallback is
	 * node and user joined by "|", for example "WH1|u100".
	 */
	private String getSessionId(final YFSContext ctx, final String node, final String userId) {
		YFS_User_Activity oUserActivity = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForUserActivity(builder, userId);
		List colUserActivities = YFS_User_ActivityDBHome.getInstance().listWithWhereUnCommited(ctx, builder, 1) ;
		if((!YFCObject.isVoid(colUserActivities)) && colUserActivities.size() > 0) {
			oUserActivity = (YFS_User_Activity) colUserActivities.get(0);
		}
		if(!YFCObject.isVoid(oUserActivity)) return oUserActivity.getUser_Activity_Key();
		return node+"|"+userId; // Handle defaults
	}

	PLTQueryBuilder getWhereClauseForUserActivity(PLTQueryBuilder builder, String sUserId) {
		builder.appendString("USER_ID", "=", sUserId);
		builder.appendOrderBy("CREATETS DESC");
		return builder;
	}

	/**
	 * Method to clear the user presence in the particular Aisle/Location.
	 * 
	 * @param ctx
	 * @param task
	 * @param userId
	 */
	public void clearUserPresence(final YFSContext ctx, final YFS_Task task, final String userId) {
		// The task's source aisle is the only aisle looked at, so other tasks of the user in
		// different aisles do not keep the presence row alive.
		long taskAisleNo = task.getSource_Aisle();
		String node = task.getOrganization_Code();
		cat.verbose("Task AisleNo : "+taskAisleNo);
		String sEnterpriseCode = task.getEnterprise_Key();
		String sTask = task.getTask_Id();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForTask(builder, sTask, userId, taskAisleNo, node, sEnterpriseCode);
		int numOfSuggOrInprogessTasks = YFS_TaskDBHome.getInstance().countWithWhere(ctx, builder);
		// If no more suggested/inprocess tasks for the user and organization
		// then throw out the presence from the DB.
		if(numOfSuggOrInprogessTasks <= 0)
			clearUserPresence(ctx, node, userId);
	}
	
	/**
	 * Builds (TASK_STATUS = 1200 OR 1300) AND ORGANIZATION_CODE AND ENTERPRISE_KEY (a single space
	 * when void) AND SOURCE_AISLE AND TASK_ID <> current task, then a group that needs a non-blank
	 * assignee.
	 */
	PLTQueryBuilder getWhereClauseForTask(PLTQueryBuilder builder, final String task, final String userId, final long taskAisleNo, final String node, final String sEnterpriseCode) {
		builder.appendOpenParenthesis();
		builder.appendString("YFS_TASK.TASK_STATUS","=", "1200");
		builder.appendOR();
		builder.appendString("YFS_TASK.TASK_STATUS","=", "1300");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendString("YFS_TASK.ORGANIZATION_CODE", "=", node);
		builder.appendAND();
		if(!YFCObject.isVoid(sEnterpriseCode)) builder.appendString("YFS_TASK.ENTERPRISE_KEY", "=", sEnterpriseCode);
		else builder.appendString("YFS_TASK.ENTERPRISE_KEY", "=", " ");
		builder.appendAND();
		builder.appendLong("YFS_TASK.SOURCE_AISLE", "=", taskAisleNo);
		builder.appendAND();
		builder.appendString("YFS_TASK.TASK_ID", "<>", task);
		builder.appendAND();
		builder.appendOpenParenthesis();
		// LTRIM( is appended raw and its closing parenthesis is part of the column string passed
		// next, yielding LTRIM(YFS_TASK.ASSIGNED_TO_USER_ID) > ' ', which excludes unassigned
		// tasks.
		builder.append("LTRIM(");
		builder.appendString("YFS_TASK.ASSIGNED_TO_USER_ID)", ">", " ");
		// With a void userId the count covers tasks assigned to anyone in the aisle, not only this
		// user's.
		if(!YFCObject.isVoid(userId)) {
			builder.appendAND();
			builder.appendString("YFS_TASK.ASSIGNED_TO_USER_ID","=", userId);
		}
		builder.appendCloseParenthesis();
		return builder;
	}
	
	/**
	 * Method to clear the user presence in a distinct call.
	 * 
	 * @param ctx
	 * @param node
	 * @param userId
	 */
	public void clearUserPresence(final YFSContext ctx, final String node, final String userId) {
		// Deletes only the one row getUserInfo returns; clearAll is the variant that removes every
		// matching row.
		YFS_User_Aisle oUserAisle = getUserInfo(ctx, node, userId);
		if(!YFCObject.isVoid(oUserAisle)) oUserAisle.delete();
	}
	
	/**
	 * Method to clear all the user presence information for a user.
	 * 
	 * @param ctx
	 * @param node
	 * @param userId
	 */
	public void clearAll(final YFSContext ctx, final String node, final String userId) {
		// A void user returns at once without deleting anything; the clause used below always
		// filters on UserId.
		if(YFCObject.isVoid(userId)) return;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForUserAisle(builder, node, userId);
		// Uses an uncommitted read with no practical row limit, so rows written earlier in the
		// same transaction are also found and deleted.
		List colUserInfo = YFS_User_AisleDBHome.getInstance().listWithWhereUnCommited(ctx, builder, Integer.MAX_VALUE);
		Iterator<YFS_User_Aisle> userAisleIterator = colUserInfo.iterator();
		while(userAisleIterator.hasNext()) {
			YFS_User_Aisle oUserAisle = userAisleIterator.next();
			if(!YFCObject.isVoid(oUserAisle))
				oUserAisle.delete();
		}
	}
	
	/**
	 * Overload selected by its String third argument; unlike the aisle overload it always appends
	 * the user condition.
	 */
	PLTQueryBuilder getWhereClauseForUserAisle(PLTQueryBuilder builder, final String sNode, final String sUserId) {
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=", sNode);
		builder.appendAND();
		builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("UserId"), "=", sUserId);
		return builder;
	}
	
	// Congestion Logic
	
	/**
	 * User working in the same aisle/location is fine, if he has to work on the same aisle/location for any
	 * other task. If he has to move on to a new aisle then we should ensure the max_user_allowed.
	 * If the new aisle is not allowed for this user then we should get the platform to move onto the next task.
	 * 
	 * If I am in Aisle/Location 1001 and there are already 5 users who are in the aisle/location then I can work
	 * at 1001 till we have reached max_users_allowed in that aisle/location. If max_users_allowed in this aisle
	 * is only 3 then I am not allowed to go to this aisle but if there are other tasks in other aisles pending then
	 * I can work on those tasks until I am able to get in a new aisle.
	 *  
	 * @param ctx
	 * @return
	 */
	public boolean canTaskBeAccepted(final YFSContext ctx, final YFS_Task task, final String userId) {
		// With no recorded position, current aisle is 0 and location is "", so the aisle check
		// always runs. The aisle limit is checked only when the user would change aisle or suffix,
		// and the location check runs only if the aisle passed and the user would change location.
		// Example: recorded 12-A with task at 12-A skips the count, while a task at 12-B calls
		// IsAisleAvailable(12, "B").
		boolean bAisleAvailable = true;
		boolean bLocationAvailable = true;
		YFS_User_Aisle oUserAisle = getUserInfo(ctx, task.getOrganization_Code(), userId);
		long currAisle = 0;
		String currAisleSuffix = "";
		String currLocation = "";
		if(!YFCObject.isVoid(oUserAisle)) {
			currAisle = oUserAisle.getAisle_Number();
			currAisleSuffix = oUserAisle.getAisle_Suffix();
			currLocation = oUserAisle.getLocation_Id();
		}
		long aisleNumber = task.getSource_Aisle();
		String aisleSuffix = getAisleSuffix(ctx, task.getOrganization_Code(), task.getSource_Location_Id(), task.getSource_Aisle());
		// An aisle number of zero on either side never counts as the same aisle; the private
		// IsAisleAvailable then returns true for a task without an aisle.
		boolean bUserAlreadyInAisle = (currAisle > 0 && aisleNumber > 0 && currAisle == aisleNumber && currAisleSuffix.equals(aisleSuffix));
		if(!bUserAlreadyInAisle) {
			bAisleAvailable = IsAisleAvailable(ctx, task.getOrganization_Code(), aisleNumber, aisleSuffix);
		}
		else {
			cat.debug("User "+userId+" already in aisle "+aisleNumber+"-"+aisleSuffix);
		}
		if(bAisleAvailable) {
			String location = task.getSource_Location_Id();
			boolean bUserAlreadyInLocation = (currLocation.equals(location));
			if(!bUserAlreadyInLocation) {
				bLocationAvailable = isLocationAvailable(ctx, task);
			}
			else {
				cat.debug("User "+userId+" already in location "+location);
			}
		}
		cat.debug("RESOURCE CONSTRAINTS : Task "+task.getTask_Id()+" can be accepted : "+(bAisleAvailable && bLocationAvailable));
		return (bAisleAvailable && bLocationAvailable);
	}
	
	// Utility variable used for Congestion mitigation
	private static Map userAisleMap = new HashMap();
	private static Map userLocationMap = new HashMap();
	
	/**
	 * Method to move all the tasks which are in the particular aisles above the max limits of the aisle
	 * for the duration of time when there are already too many users working in the aisle at the same time.
	 * 
	 * @param ctx
	 * @param node
	 * @param taskList
	 * @return
	 */
	public List mitigateCongestion(final YFSContext ctx, final String node, final List taskList) {
		// The lock covers the clearing, filling and sorting of the shared static maps, so two runs
		// cannot mix their counts. A void task list returns null, not the list.
		synchronized (YFS_User_AisleCustomDBHome.class) {
		if(YFCObject.isVoid(taskList)) return null;

		if(cat.isDebugEnabled()) {
			cat.debug("\n-------- Order of tasks before mitigating Congestion --------");
			Iterator beforeIterator = taskList.iterator();
			while(beforeIterator.hasNext()) {
				YFS_Task oTask = (YFS_Task) beforeIterator.next();
				cat.debug("TaskId : "+oTask.getTask_Id()+" DepositAisle : "+oTask.getTarget_Aisle()+" DepositLocation : "+oTask.getTarget_Location_Id());
			}
		}
		
		List congestedAisleTasksList = new ArrayList();
		List congestedLocationTasksList = new ArrayList();
		userAisleMap.clear();	// Clear any stuff from the previous run.
		userLocationMap.clear();

		// Tasks are checked against their target aisle and location. Congested ones are taken out
		// through the iterator, which avoids a ConcurrentModificationException, and are appended
		// after the loop.
		Iterator processIterator = taskList.iterator();
		while(processIterator.hasNext()) {
			YFS_Task oTask = (YFS_Task) processIterator.next();

			cat.debug("Processing TaskId : "+oTask.getTask_Id());

			String locationId = oTask.getTarget_Location_Id();
			// Tasks with no target location or a location type outside REGULAR and STAGING stay
			// where they are.
			if(YFCObject.isVoid(locationId) || !canLocationBeCongested(ctx, node, locationId)) {
				// nothing to check for this task
			}
			else {
				long aisleNumber = oTask.getTarget_Aisle();
				String aisleSuffix = getAisleSuffix(ctx, oTask.getOrganization_Code(), locationId, aisleNumber);
				String zoneId = oTask.getTarget_Zone_Id();
				boolean addToAisle = false;
				boolean addToLocation = false;
				int usersInLocation = 0;
				boolean canMultiplePeople = canMultipleUsersWorkSimultaneouslyInLocation(ctx, node, zoneId);
				if(!canMultiplePeople) {
					// Counts are read from the database once per location or aisle per run and
					// never incremented here, so every task bound for an already full aisle is
					// moved, not just the extra ones.
					usersInLocation = getNumOfUserFromUserLocationMap(ctx, node, locationId);
				}
				int usersInAisle = 0;
				// Same fallback as IsAisleAvailable, but here the suffix is cleared when the
				// whole-aisle limit applies, so the stored attribute and map key refer to the
				// aisle as a whole.
				long maxUsersInAisle = getMaxUsersForAisle(ctx, node, aisleNumber, aisleSuffix);
				if(maxUsersInAisle > 0) 
					usersInAisle = getNumOfUsersFromUserAisleMap(ctx, node, aisleNumber, aisleSuffix);
				else if(!YFCObject.isVoid(aisleSuffix)) {
					aisleSuffix = "";
					maxUsersInAisle  = getMaxUsersForAisle(ctx, node, aisleNumber, aisleSuffix);
					if(maxUsersInAisle > 0) {
						usersInAisle = getNumOfUsersFromUserAisleMap(ctx, node, aisleNumber, aisleSuffix);
					}
				}
				
				// With a limit above one, a blocked location wins; otherwise the aisle is full
				// when users reach the limit, for example 3 users against a limit of 3 gives 0 and
				// the task moves. With a limit of exactly one the aisle test comes first, and with
				// no limit only the location rule applies.
				if(maxUsersInAisle > 1) {
					if(!canMultiplePeople && usersInLocation > 0) {
						addToLocation = true;
					}
					else if(usersInAisle - maxUsersInAisle >= 0){
						addToAisle = true;
					}
				}
				else if(maxUsersInAisle == 1) {
					if(usersInAisle >= 1) {
						addToAisle = true;
					}
					else if(!canMultiplePeople && usersInLocation > 0) {
						addToLocation = true;
					}
				}
				else {
					// no aisle limit applies; only the location rule is checked
					if(!canMultiplePeople && usersInLocation > 0) {
						addToLocation = true;
					}
				}
				
				if(addToAisle) {
					cat.debug("Adding TaskId "+oTask.getTask_Id()+" to congested Aisles List");
					// Saved on the task so aisleComparator can rebuild the same map key, including
					// an emptied suffix.
					oTask.setAttribute("AisleSuffix", aisleSuffix);
					congestedAisleTasksList.add(oTask);
					processIterator.remove();
				}
				else if(addToLocation) {
					cat.debug("Adding TaskId "+oTask.getTask_Id()+" to congested Locations List");
					congestedLocationTasksList.add(oTask);
					processIterator.remove();
				}
			}
		}
		// Moved tasks go to the end: aisle-congested ones first, then location-congested ones,
		// each group sorted by cached user count with fewer users first. The list passed in is
		// changed in place and also returned.
		if(congestedAisleTasksList.size() > 0) {
			if(congestedAisleTasksList.size() > 1)
				Collections.sort(congestedAisleTasksList, aisleComparator);
			taskList.addAll(congestedAisleTasksList);
		}
		if(congestedLocationTasksList.size() > 0) {
			if(congestedLocationTasksList.size() > 1)
				Collections.sort(congestedLocationTasksList, locationComparator);
			taskList.addAll(congestedLocationTasksList);
		}
		if(cat.isDebugEnabled()) {
			cat.debug("\n-------- Order of tasks after mitigating Congestion --------");
			Iterator afterIterator = taskList.iterator();
			while(afterIterator.hasNext()) {
				YFS_Task oTask = (YFS_Task) afterIterator.next();
				cat.debug("TaskId : "+oTask.getTask_Id()+" DepositAisle : "+oTask.getTarget_Aisle()+" DepositLocation : "+oTask.getTarget_Location_Id());
			}
		}
		return taskList;
		}
	}

	/**
	 * Key example: aisle 12 with suffix "B" gives "12-B", and a blank suffix gives "12-"; the
	 * database count is made once per key per run.
	 */
	private int getNumOfUsersFromUserAisleMap(final YFSContext ctx, final String node, final long aisleNumber, final String aisleSuffix) {
		String sAisle = aisleNumber+"-";
		if(!YFCObject.isVoid(aisleSuffix)) {
			sAisle += aisleSuffix;
		}
		if(userAisleMap.containsKey(sAisle)) return ((Integer) userAisleMap.get(sAisle)).intValue();
		int numOfUsers = getUsersInAisle(ctx, node, aisleNumber, aisleSuffix);
		userAisleMap.put(sAisle, new Integer(numOfUsers));
		return numOfUsers;
	}

	/**
	 * Memoises per location id for the current run, in the same way as the aisle map.
	 */
	private int getNumOfUserFromUserLocationMap(final YFSContext ctx, final String node, final String locationId) {
		if(userLocationMap.containsKey(locationId)) return ((Integer) userLocationMap.get(locationId)).intValue();
		int numOfUsers = getUsersInLocation(ctx, node, locationId);
		userLocationMap.put(locationId, new Integer(numOfUsers));
		return numOfUsers;
	}
		
	/**
	 * Returns the static map itself, so callers share and can change it.
	 */
	public static Map getAisleConstraintMap() {
		return aisleConstraintMap;
	}
	
	public static void setAisleConstraintMap(Map aisleConstraintMap) {
		YFS_User_AisleCustomDBHome.aisleConstraintMap = aisleConstraintMap;
	}
	
	public static Map getUserAisleMap() {
		return userAisleMap;
	}
	
	public static Map getUserLocationMap() {
		return userLocationMap;
	}
	
	/**
	 * Orders by cached user count, fewer users first; a task whose key is missing counts as zero,
	 * and two missing keys compare equal. Example: counts 2 and 5 give -3, so the first task sorts
	 * ahead. Collections.sort is stable, so equal counts keep their original order.
	 */
	private static Comparator<YFS_Task> aisleComparator = new Comparator<YFS_Task>() {
		public int compare(YFS_Task o1, YFS_Task o2) {
			int value = 0;
			if(value==0) {
				String sAisle1 = o1.getTarget_Aisle()+"-";
				String aisleSuffix = (String)o1.getAttribute("AisleSuffix");
				if(!YFCObject.isVoid(aisleSuffix)) sAisle1 += aisleSuffix;
				String sAisle2 = o2.getTarget_Aisle()+"-";
				aisleSuffix = (String)o2.getAttribute("AisleSuffix");
				if(!YFCObject.isVoid(aisleSuffix)) sAisle2 += aisleSuffix;
				Integer oNumUser1 = (Integer) getUserAisleMap().get(sAisle1);
				Integer oNumUser2 = (Integer) getUserAisleMap().get(sAisle2);
				int numUser1 = 0;
				int numUser2 = 0;
				if(YFCObject.isVoid(oNumUser1) && YFCObject.isVoid(oNumUser2)) {
					return 0;
				}
				if(!YFCObject.isVoid(oNumUser1)) numUser1 = oNumUser1.intValue();
				if(!YFCObject.isVoid(oNumUser2)) numUser2 = oNumUser2.intValue();
				value = numUser1 - numUser2;
			}
			return value;
		}
	};

	/**
	 * Same ordering by cached user count per target location; if either task has a void location
	 * the pair compares equal.
	 */
	private static Comparator<YFS_Task> locationComparator = new Comparator<YFS_Task>() {
		public int compare(YFS_Task o1, YFS_Task o2) {
			int value = 0;
			if(value==0) {
				String location1 = o1.getTarget_Location_Id();
				String location2 = o2.getTarget_Location_Id();
				if(YFCObject.isVoid(location1) || YFCObject.isVoid(location2))
					return 0;
				Integer oNumUser1 = (Integer) getUserLocationMap().get(location1);
				Integer oNumUser2 = (Integer) getUserLocationMap().get(location2);
				int numUser1 = 0;
				int numUser2 = 0;
				if(YFCObject.isVoid(oNumUser1) && YFCObject.isVoid(oNumUser2)) {
					return 0;
				}
				if(!YFCObject.isVoid(oNumUser1)) numUser1 = oNumUser1.intValue();
				if(!YFCObject.isVoid(oNumUser2)) numUser2 = oNumUser2.intValue();
				value = numUser1 - numUser2;
			}
			return value;
		}
	};
}
