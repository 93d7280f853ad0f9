package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_User_Task_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPDataSecurityGrpBeforeGetUserConstraintStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extension that builds the user lists for getUserConstraints. Once a
 * constraint tag is passed but no child entries with attributes are passed,
 * that particular constraint does not kick in. For e.g. if EligibleTaskTypes
 * tag is passed empty, then that particular constraint does not kick in, but
 * still all the other constraints are evaluated.
 */
public class WMSSCPlatformBeforeGetUserConstraintsGetDataSecGrpEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeGetUserConstraintsGetDataSecGrpEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object dataSecurityGrpBeforeGetUserConstraintStruct) {
		beforeGetUserConstraintsGetDataSecurityGroup(oEnv, dataSecurityGrpBeforeGetUserConstraintStruct);
	}

	/*
	 * Reads the input element and the user where clause from the struct and
	 * fills the struct with the resulting user lists.
	 */
	private void beforeGetUserConstraintsGetDataSecurityGroup(YFSContext oEnv, Object dataSecurityGrpBeforeGetUserConstraintStruct) {
		YCPDataSecurityGrpBeforeGetUserConstraintStruct oStruct = (YCPDataSecurityGrpBeforeGetUserConstraintStruct) dataSecurityGrpBeforeGetUserConstraintStruct;
		YFCElement eRoot = oStruct.getRoot();
		PLTQueryBuilder sWhere = oStruct.getWhere();
		cat.debug("%%%%%%%%%%%%%User Query:" + sWhere);
		getDataSecurityGrpAndUserList(oEnv, eRoot, sWhere, oStruct);

	}

	/*
	 * the function gets the constrained and unconstrained list based by adding
	 * the dataSecurityGroup where clause to the passed user where clause.
	 */
	private void getDataSecurityGrpAndUserList(YFSContext oEnv, YFCElement eRoot, PLTQueryBuilder sWhere,
			YCPDataSecurityGrpBeforeGetUserConstraintStruct oStruct) {
		PLTQueryBuilder sDataSecurityGroupClause = getDataSecurityGroupWhereClause(oEnv, eRoot);
		// When no task type or user zone constraint applies, the clause is left out and the user
		// query runs exactly as passed in.
		if (!YFCObject.isVoid(sDataSecurityGroupClause))
			sWhere.appendQueryBuilder(sDataSecurityGroupClause);
		cat.debug("Final:" + sWhere.getReadableWhereClause());
		// Integer.MAX_VALUE stands for no limit. It is used when MaximumRecords is missing or
		// blank, so both the constrained and unconstrained lookups run unbounded.
		int nCount = Integer.MAX_VALUE;
		if (eRoot.hasAttribute("MaximumRecords") && !"".equals(eRoot.getAttribute("MaximumRecords").trim()))
			nCount = eRoot.getIntAttribute("MaximumRecords");
		List userList = YFS_UserDBHome.getInstance().listWithWhere(oEnv, sWhere, nCount);
		List userNoConstrainsts = new ArrayList();
		cat.debug("Records found before:" + userList.size());
		// This is what remains of the record budget for the unconstrained lookup. For example,
		// MaximumRecords=50 with 30 users found leaves 20. The unlimited value is never reduced.
		if (nCount != Integer.MAX_VALUE)
			nCount -= userList.size();
		// Unconstrained users are looked up only if records remain and no user transaction
		// constraint was passed.
		if (nCount > 0 && !isUserTranPassed(eRoot))
			getUserListForNoConstraints(oEnv, eRoot, userNoConstrainsts, nCount);
		cat.debug("Records found after:" + userList.size());
		oStruct.setUserList(userList);
		oStruct.setUserNoConstrainsts(userNoConstrainsts);
	}

	private List<YFS_Data_Security_Group> getTeamsForAnOrgCode(YFSContext oEnv, String sOrgCode) {
		PLTQueryBuilder dsgBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		dsgBuilder.appendString("YFS_DATA_SECURITY_GROUP.ORGANIZATION_CODE", "=", sOrgCode);
		// At most 1000 teams are read, so teams beyond that never appear in the built clauses.
		List<YFS_Data_Security_Group> oTeamList = YFS_Data_Security_GroupDBHome.getInstance().listWithWhere(oEnv, dsgBuilder, 1000);
		return oTeamList;
	}

	/*
	 * Function to check if user transaction tag is passed or not. If passed but
	 * no entry in the list also it is considered as not passed.
	 */
	private boolean isUserTranPassed(YFCElement eRoot) {
		YFCElement eUserTranConstraints = eRoot.getChildElement("UserTranConstraintList");
		if (eUserTranConstraints == null)
			return false;
		YFCElement eUserTranConstraint = eUserTranConstraints.getChildElement("UserTranConstraint");
		if (eUserTranConstraint == null)
			return false;
		// Only the first UserTranConstraint is checked. An entry without attributes counts as not
		// passed.
		if (eUserTranConstraint.getAttributes(true).size() > 0)
			return true;
		return false;
	}

	/*
	 * The function returns PLTQueryBuilder which contains the data security
	 * group where clause: the eligible task type clause if task types are
	 * passed, and an EXISTS sub query on YFS_USER_ZONE restricted to the teams
	 * of the organization if a user zone is passed.
	 */
	PLTQueryBuilder getDataSecurityGroupWhereClause(YFSContext oEnv, YFCElement eRoot) {
		YFCElement eUserZoneList = eRoot.getChildElement("UserZoneList");
		boolean bTaskTypePassed = isEligibleTaskTypePassed(eRoot);
		boolean bUserZonePassed = isUserZonePassed(eRoot);
		PLTQueryBuilder sZoneWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sFinalWhere = new PLTQueryBuilder(false);
		if (bTaskTypePassed)
			sFinalWhere.appendQueryBuilder(getEligibleTaskTypesWhereClause(oEnv, eRoot));
		if (bUserZonePassed) {
			// bUserZonePassed guarantees that UserZoneList and its first UserZone exist, so no
			// null check is needed here.
			YFCElement eUserZone = eUserZoneList.getChildElement("UserZone");
			boolean bAisleFound = false;
			String sAisle = eUserZone.getAttribute("Aisle");
			PLTQueryBuilder sAisleWhere = new PLTQueryBuilder(false);
			if (!YFCCommon.isVoid(sAisle)) {
				bAisleFound = true;
				// Aisle is removed before the zone clause is built from the remaining attributes,
				// so the aisle is matched only through the aisle clause. The attribute is put back
				// on the input element once the zone clause is built.
				eUserZone.removeAttribute("Aisle");
				getAisleWhereClause(sAisle, sAisleWhere);
			}
			sZoneWhere = getWhereClauseForUserZone(eUserZone);
			if (bAisleFound)
				eUserZone.setAttribute("Aisle", sAisle);
			if (sAisleWhere.hasQueryAdded())
				sZoneWhere = appendAisleWhereClause(sZoneWhere, sAisleWhere);
			cat.debug("%%%%%%%%%%%%%User Zone Query:" + sZoneWhere.getReadableWhereClause());
			// The EXISTS sub query is added only when the zone attributes produced a condition.
			if (sZoneWhere.hasQueryAdded()) {
				sFinalWhere.appendAND();
				sFinalWhere.append(" EXISTS ");
				sFinalWhere
						.append(" ( SELECT 'CONST' FROM YFS_USER_ZONE YFS_USER_ZONE WHERE ");

				sFinalWhere.appendQueryBuilder(sZoneWhere);
				sFinalWhere.appendAND();
				// The OrganizationKey attribute is used as the organization code of the teams.
				List<YFS_Data_Security_Group> oTeams = getTeamsForAnOrgCode(oEnv, eRoot.getAttribute("OrganizationKey"));
				if (oTeams.size() > 0) {
					sFinalWhere.appendOpenParenthesis();
					Iterator<YFS_Data_Security_Group> itr = oTeams.iterator();
					while (itr.hasNext()) {
						YFS_Data_Security_Group oTeam = itr.next();
						// The blank id is included so users with no data security group also match
						// each team. An example pair is {"T1", " "}.
						String[] teamsIds = { oTeam.getData_Security_Group_Id(), " " };
						sFinalWhere.appendOpenParenthesis();
						sFinalWhere.appendStringForIN("YFS_USER.DATA_SECURITY_GROUP_ID", teamsIds);
						sFinalWhere.appendAND();
						sFinalWhere.appendString("YFS_USER_ZONE.DATA_SECURITY_GROUP_KEY", "=", oTeam.getData_Security_Group_Key());
						sFinalWhere.appendCloseParenthesis();
						if (itr.hasNext())
							sFinalWhere.appendOR();
					}
					sFinalWhere.appendCloseParenthesis();
				} else
					sFinalWhere.append(" (1=2 ) ");
				sFinalWhere.appendCloseParenthesis();
			}
		}
		cat.debug("%%%%%%%%%% DATA SECURITY GROUP:" + sFinalWhere.getReadableWhereClause());
		return sFinalWhere;
	}

	private void getAisleWhereClause(String sAisle, PLTQueryBuilder sAisleWhere) {
		// Zone rows with aisle 0 match as well as rows with the passed aisle.
		sAisleWhere.appendInteger("YFS_USER_ZONE.AISLE", "=", 0);
		sAisleWhere.appendOR();
		sAisleWhere.appendString("YFS_USER_ZONE.AISLE", "=", sAisle);
	}

	/*
	 * The function returns the PLTQueryBuilder combining the passed zone where
	 * clause and the aisle where clause with AND.
	 */
	PLTQueryBuilder appendAisleWhereClause(PLTQueryBuilder sZoneWhere, PLTQueryBuilder sAisleWhere) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder.appendOpenParenthesis();
		builder.appendQueryBuilder(sZoneWhere);
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendQueryBuilder(sAisleWhere);
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();
		return builder;
	}

	PLTQueryBuilder getWhereClauseForUserZone(YFCElement eUserZone) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder = YFS_User_ZoneDBHome.getInstance().getWhereClausePS(eUserZone);
		return builder;
	}

	/*
	 * The following function returns the user list for the un-constrained users
	 * for the input user criteria.
	 */
	private void getUserListForNoConstraints(YFSContext oEnv, YFCElement eRoot, List userList, int nCount) {
		// The unconstrained list is built only for searches that name neither UserId nor UserKey.
		if (YFCCommon.isVoid(eRoot.getAttribute("UserId")) && YFCCommon.isVoid(eRoot.getAttribute("UserKey"))) {
			PLTQueryBuilder sWhere = getDefaultUserClause(eRoot);
			// An empty default clause gets WHERE (1=1), so the AND-prefixed fragments appended
			// below always join an existing WHERE.
			if (sWhere.hasQueryAdded())
				sWhere.appendWhereByDefault();
			else {
				PLTQueryBuilder bldr = new PLTQueryBuilder(false);
				bldr.append(" WHERE (1=1) ");
				bldr.appendQueryBuilder(sWhere);
				sWhere = bldr;
			}
			cat.debug("Where 1:" + sWhere.getReadableWhereClause());
			cat.debug("OnlyLoggedInUsers:" + eRoot.getAttribute("OnlyLoggedInUsers") + ":Bool:"
					+ eRoot.getBooleanAttribute("OnlyLoggedInUsers"));
			if (eRoot.getBooleanAttribute("OnlyLoggedInUsers")) {
				sWhere.appendQueryBuilder(getUserActivityWhereClause());
				cat.debug("Where 2:" + sWhere.getReadableWhereClause());
			}
			boolean bTaskTypePassed = isEligibleTaskTypePassed(eRoot);
			boolean bUserZonePassed = isUserZonePassed(eRoot);
			boolean bUserTranPassed = isUserTranPassed(eRoot);
			if (bUserTranPassed)
				cat.debug("Where 3:" + sWhere.getReadableWhereClause());
			if (bTaskTypePassed || bUserZonePassed) {
				PLTQueryBuilder sDataSecurityGroupWhere = getWhereClauseForDataSecurity(oEnv,
						eRoot.getAttribute("OrganizationKey"), bTaskTypePassed, bUserZonePassed);
				cat.debug("Where 4:" + sDataSecurityGroupWhere.getReadableWhereClause());
				sWhere.appendQueryBuilder(sDataSecurityGroupWhere);
				cat.debug("Where 5:" + sWhere.getReadableWhereClause());
			}
			cat.debug("%%%%%%%%%% USER GROUP:" + sWhere.getReadableWhereClause());
			// The query runs only when some constraint was passed, and it returns at most the
			// remaining record budget.
			if (bUserTranPassed || bTaskTypePassed || bUserZonePassed) {
				List aList = YFS_UserDBHome.getInstance().listWithWhere(oEnv, sWhere, nCount);
				userList.addAll(aList);
			}
		}
	}

	/*
	 * The function returns PLTQueryBuilder which contains the where clause for
	 * the un-constrained users: the user's data security group id must be one
	 * of the organization's teams or blank, followed by the task type and zone
	 * clauses when those constraints are passed.
	 */
	PLTQueryBuilder getWhereClauseForDataSecurity(YFSContext oEnv, String sOrgCode, boolean bTaskTypePassed, boolean bUserZonePassed) {
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		// The leading AND joins this clause onto the default user clause built by the caller.
		bldr.appendAND();
		List<YFS_Data_Security_Group> oTeams = getTeamsForAnOrgCode(oEnv, sOrgCode);
		if (oTeams.size() > 0) {
			bldr.appendOpenParenthesis();
			Iterator<YFS_Data_Security_Group> itr = oTeams.iterator();
			while (itr.hasNext()) {
				YFS_Data_Security_Group oTeam = itr.next();
				// Each team id is paired with the blank id, as in the constrained clause.
				String[] teamsIds = { oTeam.getData_Security_Group_Id(), " " };
				bldr.appendOpenParenthesis();
				bldr.appendStringForIN("YFS_USER.DATA_SECURITY_GROUP_ID", teamsIds);
				bldr.appendCloseParenthesis();
				if (itr.hasNext())
					bldr.appendOR();
			}

			bldr.appendCloseParenthesis();
		} else
			bldr.append(" (1=2 ) ");
		if (bTaskTypePassed)
			bldr.appendQueryBuilder(getTaskTypeNotExistWhereClause(oEnv));
		// The NOT EXISTS zone clause is skipped when no teams exist at all, so zones then add no
		// restriction.
		if (bUserZonePassed)
			bldr.appendQueryBuilder(getZoneNotExistWhereClause(oEnv));
		return bldr;
	}

	/*
	 * Below function checks whether the task type tag has passed with some
	 * valid data or the user has not passed the tag at all.
	 */
	private boolean isEligibleTaskTypePassed(YFCElement eRoot) {
		YFCElement eTaskTypes = eRoot.getChildElement("EligibleTaskTypeList");
		if (eTaskTypes == null)
			return false;
		YFCElement eTaskType = eTaskTypes.getChildElement("EligibleTaskType");
		if (eTaskType == null)
			return false;
		if (eTaskType.getAttributes(true).size() > 0)
			return true;
		return false;
	}

	/*
	 * Below function checks whether the user zone tag has passed with some
	 * valid data or the user has not passed the tag at all.
	 */
	private boolean isUserZonePassed(YFCElement eRoot) {
		YFCElement eUserZones = eRoot.getChildElement("UserZoneList");
		if (eUserZones == null)
			return false;
		YFCElement eUserZone = eUserZones.getChildElement("UserZone");
		if (eUserZone == null)
			return false;
		if (eUserZone.getAttributes(true).size() > 0)
			return true;
		return false;
	}

	/*
	 * To get the Where clause for the list of task types passed
	 */
	PLTQueryBuilder getEligibleTaskTypesWhereClause(YFSContext oEnv, YFCElement inElem) {
		String organizationCode = null;
		String sNode = inElem.getAttribute("Node");
		PLTQueryBuilder sRetVal = new PLTQueryBuilder(false);
		YFCElement oTaskType = null;
		int oTaskTypeList_size = 0;
		YFCElement oTaskTypeList = inElem.getChildElement("EligibleTaskTypeList");
		oTaskTypeList.getElementsByTagName("EligibleTaskType");
		if (!YFCCommon.isVoid(sNode))
			organizationCode = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(oEnv, sNode);
		List<String> taskTypeList = new ArrayList<String>();
		// Entries with no TaskType are counted but not added to the IN list.
		for (Iterator i = oTaskTypeList.getChildren(); i.hasNext();) {
			oTaskTypeList_size++;
			oTaskType = (YFCElement) i.next();
			if(!YFCObject.isVoid(oTaskType)){
				String sTaskType = oTaskType.getAttribute("TaskType");
				if(!YFCObject.isVoid(sTaskType)){
					taskTypeList.add(sTaskType.trim());
				}
			}
		}
		if (oTaskTypeList_size > 0)
			getWhereClauseForEligibleTaskTypes(oEnv, organizationCode, sRetVal, taskTypeList);
			
		cat.debug("getEligibleTaskTypesWhereClause : " + sRetVal.getReadableWhereClause());
		return sRetVal;
	}

	void getWhereClauseForEligibleTaskTypes(YFSContext oEnv, String organizationCode, PLTQueryBuilder sRetVal, List<String> taskTypes) {
		PLTQueryBuilder userTaskTypeWhere = PLTQueryBuilderHelper.createPLTQueryBuilder();
		// At most 1000 matching task type rows are read.
		userTaskTypeWhere.appendStringForIN("YFS_USER_TASK_TYPE.TASK_TYPE", taskTypes.toArray(new    String[taskTypes.size()]));
		if (!YFCUtils.isVoid(organizationCode))
			userTaskTypeWhere.appendAND().appendString("YFS_USER_TASK_TYPE.ORGANIZATION_CODE", "=", organizationCode.trim());
		List<YFS_User_Task_Type> oUserTaskTypes = YFS_User_Task_TypeDBHome.getInstance().listWithWhere(oEnv, userTaskTypeWhere, 1000);
		sRetVal.appendAND();
		// The leading AND assumes sRetVal is appended after an existing condition.
		if (oUserTaskTypes.size() > 0) {
			Iterator<YFS_User_Task_Type> itr = oUserTaskTypes.iterator();
			sRetVal.appendOpenParenthesis();
			while (itr.hasNext()) {
				sRetVal.appendOpenParenthesis();
				YFS_User_Task_Type oUserTaskType = itr.next();
				sRetVal.appendOpenParenthesis();
				// A blank data security group id is accepted alongside the task type's group.
				sRetVal.appendString("YFS_USER.DATA_SECURITY_GROUP_ID", "=", " ");
				sRetVal.appendOR();
				sRetVal.appendString("YFS_USER.DATA_SECURITY_GROUP_ID", "=", oUserTaskType.getData_Security_Group_Id());
				sRetVal.appendCloseParenthesis();
				sRetVal.appendAND().appendString("YFS_USER.ORGANIZATION_KEY", "=", oUserTaskType.getOrganization_Code());
				sRetVal.appendCloseParenthesis();
				if (itr.hasNext())
					sRetVal.appendOR();
			}
			sRetVal.appendCloseParenthesis();
		} else
			sRetVal.append(" (1=2) ");
	}

	PLTQueryBuilder getDefaultUserClause(YFCElement eRoot) {
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		bldr = YFS_UserDBHome.getInstance().getWhereClausePS(eRoot);
		return bldr;
	}

	PLTQueryBuilder getTaskTypeNotExistWhereClause(YFSContext oEnv) {
		// All task type rows are read without a filter, up to 1000.
		List<YFS_User_Task_Type> oUserTaskTypes = YFS_User_Task_TypeDBHome.getInstance().listWithWhere(oEnv,
				PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), 1000);
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		if (oUserTaskTypes.size() > 0) {
			bldr.appendAND().append(" NOT ").appendOpenParenthesis();
			Iterator<YFS_User_Task_Type> itr = oUserTaskTypes.iterator();
			while (itr.hasNext()) {
				YFS_User_Task_Type oTaskType = itr.next();
				bldr.appendString("YFS_USER.DATA_SECURITY_GROUP_ID", "=",oTaskType.getData_Security_Group_Id());
				bldr.appendOR().appendString("YFS_USER.ORGANIZATION_KEY", "=", oTaskType.getOrganization_Code());
				if (itr.hasNext())
					bldr.appendOR();
			}

			bldr.appendCloseParenthesis();
		}
		return bldr;
	}

	PLTQueryBuilder getZoneNotExistWhereClause(YFSContext oEnv) {
		List<YFS_Data_Security_Group> oDataSecurityTeams = YFS_Data_Security_GroupDBHome.getInstance().listWithWhere(
				oEnv, PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), 1000);
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		if (oDataSecurityTeams.size() > 0) {
			bldr.appendAND().append(
					"NOT EXISTS (SELECT 'CONST' FROM YFS_USER_ZONE YFS_USER_ZONE where ");
			Iterator<YFS_Data_Security_Group> itr = oDataSecurityTeams.iterator();
			while (itr.hasNext()) {
				YFS_Data_Security_Group oTeam = itr.next();
				bldr.appendOpenParenthesis().appendString("YFS_USER_ZONE.DATA_SECURITY_GROUP_KEY","=",oTeam.getData_Security_Group_Key());
				bldr.appendAND().appendString("YFS_USER.DATA_SECURITY_GROUP_ID","=",oTeam.getData_Security_Group_Id()).appendCloseParenthesis();
				if (itr.hasNext())
					bldr.appendOR();
			}

			bldr.appendCloseParenthesis();
		}
		return bldr;
	}

	/*
	 * Returns an AND clause restricting the users to those having an entry in
	 * YFS_USER_ACTIVITY.
	 */
	PLTQueryBuilder getUserActivityWhereClause() {
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		bldr.appendAND();
		// This is correlated on LOGINID, so only users with a YFS_USER_ACTIVITY row remain.
		bldr.append("EXISTS (SELECT 'CONST' FROM YFS_USER_ACTIVITY YFS_USER_ACTIVITY WHERE YFS_USER_ACTIVITY.USER_ID=YFS_USER.LOGINID)");
		return bldr;
	}

}
