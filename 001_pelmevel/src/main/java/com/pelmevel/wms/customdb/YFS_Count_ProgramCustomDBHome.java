/*
 * Looks up a count program record either by its primary key or by a logical key made of the
 * program name plus at least one of owner, node or enterprise, and hands the actual select to the
 * shared YFS_Count_Program DB home. getCountProgram reads the attributes of an element and picks
 * the path: a non-void CountProgramKey always wins, otherwise the logical-key attributes are
 * passed on. On the logical path the enterprise is first resolved to its inventory organization
 * code before the where clause is built. Callers obtain the object through getInstance, which
 * creates it on the first call.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Count_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Db Home class for YFS_Count_Program
 */
public class YFS_Count_ProgramCustomDBHome extends YFCObject
{
  /**
   * Instance returned by getInstance; stays null until the first call creates it.
   */
  private static YFS_Count_ProgramCustomDBHome _instance = null;

  public static YFS_Count_ProgramCustomDBHome getInstance()
  {
    if (_instance == null)
    {
      _instance = new YFS_Count_ProgramCustomDBHome();
    }
    return _instance;
  }

  private YFS_Count_ProgramCustomDBHome()
  {
  }

  /**
   * A non-void CountProgramKey makes every other attribute irrelevant, so an element with
   * CountProgramKey "K1" and CountProgramName "P" is looked up by "K1" only.
   */
  public YFS_Count_Program getCountProgram(YFSContext ctx,YFCElement element)
  {
    String sCountProgramKey = element.getAttribute("CountProgramKey");
    if (!isVoid(sCountProgramKey))
    {
      return getCountProgramForPrimaryKey(ctx, sCountProgramKey);
    }

    String sCountProgramName = element.getAttribute("CountProgramName");
    String sOwnerKey = element.getAttribute("OwnerKey");
    String sNode = element.getAttribute("Node");
    String sEnterprise = element.getAttribute("EnterpriseCode");

    return getCountProgramForLogicalKey(ctx, sCountProgramName,sOwnerKey,sNode,sEnterprise);
  }

  public YFS_Count_Program getCountProgramForLogicalKey(YFSContext ctx, String sProgramName,
      String sOwnerKey, String sNode, String sEnterprise)
  {
    // Program name is mandatory and at least one of owner, node or enterprise must be given,
    // otherwise assertThat fails with the listed code.
    assertThat(!isVoid(sProgramName),"WMS00249");
    assertThat(!isVoid(sOwnerKey) || !isVoid(sNode)|| !isVoid(sEnterprise),"WMS00063");

    YFCElement element = YFCDocument.
      createDocument("Query").getDocumentElement();
    element.setAttribute("CountProgramName", sProgramName);
    element.setAttribute("OwnerKey", sOwnerKey);
    element.setAttribute("Node", sNode);

    // The enterprise is not matched as given: it must exist as an organization (else YCP0011) and
    // its inventory organization code is what goes into the query; a void enterprise leaves
    // EnterpriseCode unset.
    if(!isVoid(sEnterprise))
    {
      YFS_Organization oOrg =
        YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, sEnterprise);

      assertThat(oOrg != null,"YCP0011");
      element.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());

    }

    // The where clause is derived from the attributes of the Query element, then completed with
    // appendWhereByDefault before the select runs.
    PLTQueryBuilder sWhereBuilder =
      YFS_Count_ProgramDBHome.getInstance().getWhereClausePS(element);

    sWhereBuilder.appendWhereByDefault();
    return YFS_Count_ProgramDBHome.getInstance().selectWithWhere(ctx, sWhereBuilder);
  }
  
  /**
   * Fails with WMS00063, the same code the logical-key path uses when no owner, node or enterprise
   * is given.
   */
  public YFS_Count_Program getCountProgramForPrimaryKey(YFSContext ctx, String sCountProgramKey)
  {
    assertThat(!isVoid(sCountProgramKey),"WMS00063");

    return YFS_Count_ProgramDBHome.getInstance().selectWithPK(ctx, sCountProgramKey);
  }
}
