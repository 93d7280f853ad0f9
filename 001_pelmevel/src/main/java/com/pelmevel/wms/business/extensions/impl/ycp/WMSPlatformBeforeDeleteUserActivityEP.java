/*
 * Cleans up records tied to a user activity just before that activity is deleted: the aisle row
 * keyed by the activity, the user's open pack tasks, and the user's shipment pack locks.
 * contribute casts the supplied object to YFS_User_ActivityBase and runs the three cleanups one
 * after another on the same context. Each cleanup builds its own query, loads the matching rows
 * and deletes each one it gets back.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_ActivityBase;
import com.pelmevel.shared.dbclasses.YFS_User_AisleDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_User_Aisle;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.Iterator;
import java.util.List;

public class WMSPlatformBeforeDeleteUserActivityEP implements YCPExtension {
	public WMSPlatformBeforeDeleteUserActivityEP(){}
	public void contribute(YFSContext ctx, String extensionPoint, Object userActivityBase) {
		YFS_User_ActivityBase oUserActivityBase = ((YFS_User_ActivityBase) userActivityBase);	
		// Handling User log out proper.
		clearUserAisle(ctx, oUserActivityBase);
		clearPackTasks(ctx, oUserActivityBase);
		
		clearTransactionLock(ctx, oUserActivityBase);
		
	}
	/**
	 * Deletes tasks that meet all four ANDed conditions: assigned to the activity's user,
	 * organization code equal to the user's organization key, productivity key equal to the
	 * literal DUMMY_KEY, and status 1400 or 9000. A task that fails any one of these is left
	 * alone.
	 */
	private void clearPackTasks(YFSContext ctx,
			YFS_User_ActivityBase userActivityBase) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ASSIGNED_TO_USER_ID", "=",  userActivityBase.getUser_Id());
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=",  userActivityBase.getUser().getOrganization_Key());
		builder.appendAND();
		builder.appendString("PRODUCTIVITY_KEY", "=",  "DUMMY_KEY");
		builder.appendAND();
		builder.appendStringForIN("TASK_STATUS", new String[] {"1400", "9000"});
		// Allow all records to be fetched.
		List openTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx, builder, Integer.MAX_VALUE);
		YFS_Task oTask = null;
		for (Iterator i = openTaskList.iterator(); i.hasNext();) {
			oTask = (YFS_Task) i.next();
			oTask.delete();
		}
	}
	/**
	 * Does nothing when the activity key is void. Otherwise it looks up the one aisle row whose
	 * session id column holds that activity key and deletes the row if one is found.
	 */
	private void clearUserAisle(YFSContext ctx, YFS_User_ActivityBase oUserActivityBase) {
		String userActivityKey = oUserActivityBase.getUser_Activity_Key();
		if(!YFCObject.isVoid(userActivityKey)){
			YFS_User_Aisle userAisle = getUserAisleInfo(ctx,userActivityKey);
			if(!YFCObject.isVoid(userAisle)){
				userAisle.delete();
			}
		}
	}
	/**
	 * Returns the result of a single-row select on the session id filter; clearUserAisle treats a
	 * void result as no matching row.
	 */
	private YFS_User_Aisle getUserAisleInfo(YFSContext ctx, String sessionId) {
		YFS_User_Aisle userAisle;
		PLTQueryBuilder sWhere = getQueryBuilderForUserAisle(sessionId);
		userAisle = YFS_User_AisleDBHome.getInstance().selectWithWhere(ctx, sWhere);
		return userAisle;
	}
/**
 * This method creates the PLTQueryBuilder object for forming the query which is used to retrieve the UserAisle from the database
 * @return PLTQueryBuilder
 */
	PLTQueryBuilder getQueryBuilderForUserAisle(String sessionId){
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("SessionId"), "=", sessionId);
		return bldr;
	}
	/**
	 * Deletes transaction locks created by the activity's user, at a node equal to the user's
	 * organization key, with purpose LOCK_SHIPMENT_FOR_PACK. Column names come from the lock DB
	 * home's logical names.
	 */
	private void clearTransactionLock(YFSContext ctx, YFS_User_ActivityBase userActivityBase) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString(YFS_Transaction_LockDBHome.getInstance().getColumnName("Createuserid"), "=",  userActivityBase.getUser_Id());
			builder.appendAND();
			builder.appendString(YFS_Transaction_LockDBHome.getInstance().getColumnName("Node"), "=",  userActivityBase.getUser().getOrganization_Key());
			builder.appendAND();
			builder.appendString(YFS_Transaction_LockDBHome.getInstance().getColumnName("Purpose"), "=",  "LOCK_SHIPMENT_FOR_PACK");
			List transactionLockList = YFS_Transaction_LockDBHome.getInstance().listWithWhereUnCommited(ctx, builder, Integer.MAX_VALUE);
			YFS_Transaction_Lock oTranLock = null;
			for (Iterator i = transactionLockList.iterator(); i.hasNext();) {
				oTranLock = (YFS_Transaction_Lock) i.next();
				oTranLock.delete();
			}
		
	}
}
