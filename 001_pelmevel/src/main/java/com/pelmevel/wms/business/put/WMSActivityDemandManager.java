/*
 * Manages warehouse activity demand records: listing them, creating, modifying and deleting them,
 * and registering completed quantities against them. Each entry point takes the root element of
 * the input document and, except for listing and reference-based deletion, passes it to
 * getActivityDemandRecord. That method normalizes LPN input, runs validateAndDefaultInput, finds
 * the existing record by key or builds a new one, and can re-read it under a database lock.
 * Validation writes resolved values back into the same element, such as ShipmentKey, WorkOrderKey,
 * OrderHeaderKey, DocumentType, OrganizationCode and IsInfiniteDemand. The key lookup and the
 * later record update therefore both see those added attributes. The only field is the static
 * logger, so all per-call state lives in the element and the record objects.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_HeaderCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.customdb.YFS_Activity_DemandCustomDBHome;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSActivityDemandManager
{

  /**
   * Shared by every instance; each debug message that builds strings is wrapped in an
   * isDebugEnabled check, except the extra ones inside isFiniteItemDemand.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(
      WMSActivityDemandManager.class);

  /**
   * Returns an empty list when the document or its root is null. Otherwise it normalizes LPN input
   * and maps EnterpriseCode to that organization's inventory organization code, stored as
   * OrganizationCode. It then hands the whole element to listWithWhere to build the query.
   */
  public List getActivityDemands(YFSContext oEnv, YFCDocument inDoc)
  {
    List retVal = new ArrayList();
    YFCElement inElem = inDoc != null ? inDoc.getDocumentElement() : null;

    if (inElem != null)
    {
      WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inElem, false);
      if (!YFCObject.isVoid(inElem.getAttribute("EnterpriseCode")))
      {
        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
            inElem.getAttribute("EnterpriseCode"));
        if (oOrg != null)
        {
          // When the enterprise is not found, OrganizationCode keeps whatever value the caller
          // supplied.
          inElem.setAttribute("OrganizationCode",
              oOrg.getInventory_Organization_Code());
        }
      }

      retVal = YFS_Activity_DemandCustomDBHome.getInstance().listWithWhere(
          oEnv, inElem);
    }

    return retVal;
  }

  /**
   * The document must have a root element, because inElem is dereferenced after the record lookup
   * without a null check.
   */
  public YFCDocument modifyActivityDemand(YFSContext oEnv, YFCDocument inDoc)
  {
    YFCElement inElem = null;
    if (inDoc != null)
    {
      inElem = inDoc.getDocumentElement();
    }

    // get appropriate demand record to be modified
    YFS_Activity_Demand oActivityDemand = getActivityDemandRecord(oEnv, inElem,
        false, true);

    // An infinite demand cannot be given a finite quantity. For example, an infinite record with
    // DemandQty 5 is rejected with WMS00170, while DemandQty 0 or an absent DemandQty passes.
    double dDemandQty = inElem.getDoubleAttribute("DemandQty", 0.0);
    if (YFCObject.equals(oActivityDemand.getIs_Infinite_Demand(), "Y")
        && (dDemandQty > 0.0))
    {
      YFCException ex = new YFCException("WMS00170");
      ex.setAttribute("ActivityDemandKey", oActivityDemand
          .getActivity_Demand_Key());
      ex.setAttribute("IsInfiniteDemand", oActivityDemand
          .getIs_Infinite_Demand());
      ex.setAttribute("DemandQty", inElem.getAttribute("DemandQty"));
      throw ex;
    }
    // demandsatisfied and satisfiedqty is updated by Register demand
    // complete api only
    if (inElem.hasAttribute("DemandSatisfied"))
    {
      inElem.removeAttribute("DemandSatisfied");
    }

    if (inElem.hasAttribute("SatisfiedQty"))
    {
      inElem.removeAttribute("SatisfiedQty");
    }

    // The lookup may have set IsInfiniteDemand through validateAndDefaultItemLpnInfo when no
    // ActivityDemandKey was given. Removing it here keeps the stored flag unchanged on a modify.
    if (inElem.hasAttribute("IsInfiniteDemand"))
    {
      inElem.removeAttribute("IsInfiniteDemand");
    }

    // validation for priority
    if (!YFCObject.isVoid(inElem.getAttribute("Priority")))
    {
      validateCommonCode(oEnv, "PRIORITY", inElem.getAttribute("Priority"));
    }

    oActivityDemand.modifyDemandAndRaiseEvent(inElem);

    // The modified record is not returned; callers always get null.
    return null;

  }

  /**
   * Full validation always runs, because bCreate forces it. An existing unsatisfied demand with
   * the same key blocks creation, while a satisfied one is superseded by a fresh instance. The
   * record is filled from the element and a CREATE_ACTIVITY_DEMAND event is raised with the node
   * key. The output is built from the element and its optional Template child.
   */
  public YFCDocument createActivityDemand(YFSContext oEnv, YFCDocument inDoc)
  {
    YFCElement inElem = null;
    if (inDoc != null)
    {
      inElem = inDoc.getDocumentElement();
    }

    YFS_Activity_Demand oActivityDemand = getActivityDemandRecord(oEnv, inElem,
        true, false);

    // demandsatisfied and satisfiedqty is updated by Register
    // completion demand api only
    if (inElem.hasAttribute("DemandSatisfied"))
    {
      inElem.removeAttribute("DemandSatisfied");
    }

    if (inElem.hasAttribute("SatisfiedQty"))
    {
      inElem.removeAttribute("SatisfiedQty");
    }
    if (YFCObject.isVoid(inElem.getAttribute("Priority")))
    {
      // Priority defaults to 3 when absent. A supplied value is checked against the PRIORITY
      // common codes instead.
      inElem.setAttribute("Priority", 3L);
    } else
    {
      validateCommonCode(oEnv, "PRIORITY", inElem.getAttribute("Priority"));
    }

    oActivityDemand.updateActivityDemandRecord(inElem);
    WMSEventBridge.raiseEntityEvent(oEnv, oActivityDemand,
        "CREATE_ACTIVITY_DEMAND", "ON_SUCCESS", oActivityDemand.getNode_Key());
    // The template is appended under the createActivityDemand name on the input document before
    // the output document is built.
    YCPTemplateManager.getInstance().appendTemplate(oEnv,
        "createActivityDemand", inDoc);
    return getOutputDocument(oActivityDemand, inElem);

  }

  /**
   * Deletes all activity demands matching the given reference.
   * 
   * @param oEnv
   *          the environment
   * @param refValue
   *          the reference value
   * @param refIdentifier
   *          the reference identifier, mapped to a column name
   */
  public void deleteActivityDemandForReferences(YFSContext oEnv,
      String refValue, String refIdentifier)
  {
    String columnName = YFS_Activity_DemandDBHome.getInstance().getColumnName(
        refIdentifier);
    if (cat.isDebugEnabled())
    {
      cat.debug("refIdentifier: " + refIdentifier + "| columnName: "
          + columnName);
    }

    // When the identifier gives no column name or the value is void, nothing is queried and
    // nothing is deleted.
    if (YFCObject.isVoid(columnName) || YFCObject.isVoid(refValue))
    {
      return;
    }
    // for look up yfs_activity_demand using the column name
    List oActivityDemands = YFS_Activity_DemandCustomDBHome.getInstance()
        .listWithWhere(oEnv, columnName, refValue, Integer.MAX_VALUE);
    Iterator oIter = oActivityDemands.iterator();

    while (oIter.hasNext())
    {
      YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand) oIter.next();
      oActivityDemand.deleteActivityDemand();
    }
  }

  /**
   * The record must exist, or WMS00047 is raised, and it is locked by its primary key before the
   * delete.
   */
  public void deleteActivityDemand(YFSContext oEnv, YFCDocument inDoc)
  {
    YFCElement inElem = null;
    if (inDoc != null)
    {
      inElem = inDoc.getDocumentElement();
    }
    // get appropriate demand record to be deleted
    YFS_Activity_Demand oActivityDemand = getActivityDemandRecord(oEnv, inElem,
        false, true);
    oActivityDemand.deleteActivityDemand();
    return;
  }

  /**
   * An already satisfied demand raises WMS00052. An infinite demand returns null without any
   * update. Otherwise the reported quantity is added to the stored SatisfiedQty, and
   * DemandSatisfied is set to Y once the total reaches DemandQty.
   */
  public YFCDocument registerActivityDemandCompletion(YFSContext oEnv,
      YFCDocument inDoc)
  {
    YFCElement inElem = null;
    if (inDoc != null)
    {
      inElem = inDoc.getDocumentElement();
    }
    YFS_Activity_Demand oActivityDemand = getActivityDemandRecord(oEnv, inElem,
        false, true);
    if (oActivityDemand.getDemand_Satisfied().equals("Y"))
    {
      throw new YFCException("WMS00052");
    }

    if (oActivityDemand.getIs_Infinite_Demand().equals("Y"))
    {
      return null;
    }

    // The zero and missing checks apply only when ItemId is given. Negative SatisfiedQty has
    // already been rejected for every input by validateAndDefaultInput.
    if (inElem.hasAttribute("ItemId"))
    {
      if (!inElem.hasAttribute("SatisfiedQty")
          || inElem.getDoubleAttribute("SatisfiedQty") == 0.0)
      {
        YFCException ex = new YFCException("WMS00021");
        ex.setAttribute("ItemId", inElem.getAttribute("ItemId"));
        ex.setAttribute("SatisfiedQty", Double.toString(inElem
            .getDoubleAttribute("SatisfiedQty")));
        throw ex;
      }

      if (inElem.getDoubleAttribute("SatisfiedQty") < 0)
      {
        YFCException ex = new YFCException("WMS00057");
        ex.setAttribute("SatisfiedQty", inElem.getAttribute("SatisfiedQty"));
        throw ex;
      }
    }
    // Now register demand completion and add it to already stored
    // satisfiedqty
    double dQtySatisfiedNow = inElem.getDoubleAttribute("SatisfiedQty");
    inElem.setAttribute("SatisfiedQty", oActivityDemand.getSatisfied_Qty()
        + dQtySatisfiedNow);
    // now see if the absolute demand is satisfied
    if (oActivityDemand.getDemand_Qty() <= (dQtySatisfiedNow + oActivityDemand
        .getSatisfied_Qty()))
    {
      inElem.setAttribute("DemandSatisfied", "Y");
    }
    oActivityDemand.updateActivityDemandRecord(inElem);
    WMSEventBridge.raiseEntityEvent(oEnv, oActivityDemand,
        "REGISTER_DEMAND_COMPLETE", "ON_SUCCESS", oActivityDemand
            .getNode_Key());
    return null;
  }

  /**
   * Uses the first child of the input's Template element as the output template. When there is no
   * Template element, getXML receives a null template.
   */
  private YFCDocument getOutputDocument(YFS_Activity_Demand oActivityDemand,
      YFCElement element)
  {
    YFCDocument outDoc = YFCDocument.createDocument();
    YFCElement elemTemplate = element.getChildElement("Template");
    if (elemTemplate != null)
    {
      elemTemplate = elemTemplate.getFirstChildElement();
    }
    YFCElement outElem = oActivityDemand.getXML(outDoc, elemTemplate);
    outDoc.appendChild(outElem);
    return outDoc;
  }

  // for fetching a appropriate yfs_activity_demand based on input
  private YFS_Activity_Demand getActivityDemandRecord(YFSContext oEnv,
      YFCElement element, boolean bCreate, boolean bLock)
  {
    // Normalization runs before validation and before the key lookup, so both work on the adjusted
    // LPN attributes.
    WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, element, false);
    YFS_Activity_Demand oActivityDemand = null;
    validateAndDefaultInput(oEnv, element, bCreate);

    // The key lookup sees the element after validation has added any resolved keys and
    // OrganizationCode.
    oActivityDemand = YFS_Activity_DemandCustomDBHome.getInstance()
        .selectWithKey(oEnv, element);
    if (oActivityDemand == null)
    {
      if (!bCreate)
      {
        YFCException ex = new YFCException("WMS00047");
        ex.setAttribute("TableName", YFS_Activity_Demand.getTableCode());
        ex.setAttributes(element.getAttributes());
        throw ex;
      } else
        oActivityDemand = YFS_Activity_Demand.newInstance(oEnv);
    } else
    {
      if (bCreate)
      {
        // Only a satisfied demand may be superseded on create. An unsatisfied match raises
        // WMS00078 when an LPN is given and YCP0051 otherwise.
        if (!YFCObject.equals("Y", oActivityDemand.getDemand_Satisfied()))
        {
          if (!YFCObject.isVoid(element.getAttribute("LPNNo")))
          {
            throw new YFCException("WMS00078");
          } else
          {
            throw new YFCException("YCP0051");
          }
        } else
        {
          oActivityDemand = YFS_Activity_Demand.newInstance(oEnv);
        }

      }
    }
    if (cat.isDebugEnabled())
    {
      printActivityDemand(oActivityDemand);

    }
    if (bLock && !bCreate)
    {
      // Re-reading with selectWithPKForUpdWait waits for the row lock, so the caller updates or
      // deletes the row as it stands under that lock.
      YFS_Activity_Demand oActDemand = YFS_Activity_DemandDBHome.getInstance()
          .selectWithPKForUpdWait(oEnv,
              oActivityDemand.getActivity_Demand_Key());

      return oActDemand;
    } else
    {
      return oActivityDemand;
    }
  }

  /**
   * Negative SatisfiedQty or DemandQty raises WMS00057, and an absent DemandQty counts as 0. Full
   * validation of node, activity group, activity code, references, target and item/LPN runs on
   * create, or whenever no ActivityDemandKey is given. When a key is given on modify, delete or
   * completion, only the quantity checks and the organization mapping run.
   */
  private void validateAndDefaultInput(YFSContext oEnv, YFCElement element,
      boolean bCreate)
  {
    if (element.getDoubleAttribute("SatisfiedQty") < 0)
    {
      YFCException ex = new YFCException("WMS00057");
      ex.setAttribute("SatisfiedQty", element.getAttribute("SatisfiedQty"));
      throw ex;
    }
    double dDemandQty = element.getDoubleAttribute("DemandQty", 0.0);

    if (dDemandQty < 0)
    {
      YFCException ex = new YFCException("WMS00057");
      ex.setAttribute("DemandQty", element.getAttribute("DemandQty"));
      throw ex;
    }

    // validate ship node info
    if ((bCreate)
        || (YFCObject.isVoid(element.getAttribute("ActivityDemandKey"))))
    {

      // Node is checked first because isShipmentDemand and isWorkOrderDemand copy it into their
      // child lookup elements.
      if (YFCObject.isVoid(element.getAttribute("Node")))
      {
        throw new YFCException("WMS00054");

      }
      validateShipNode(oEnv, element);

      // if from activity group is empty ,then raise an exception.

      if (YFCObject.isVoid(element.getAttribute("FromActivityGroup")))
      {
        YFCException ex = new YFCException("WMS00053");
        throw ex;
      }
      validateActivityGroup(oEnv, element);

      if (YFCObject.isVoid(element.getAttribute("ForActivityCode")))
      {
        YFCException ex = new YFCException("WMS00049");
        ex.setAttribute("ActivityDemandKey", element
            .getAttribute("ActivityDemandKey"));
        ex.setAttribute("ForActivityCode", element.getAttribute("ForActivityCode"));
        throw ex;
      }
      validateActivityCode(oEnv, element);
      // Reference keys are checked before target resolution, and target resolution runs before the
      // item/LPN check. The item/LPN check reads EnterpriseCode, which isOrderDemand has already
      // copied into any Order child.
      validateForReferenceKeys(oEnv, element);

      validateAndDefaultTargetInfo(oEnv, element);

      validateAndDefaultItemLpnInfo(element, bCreate, dDemandQty);

    }

    // On every path, a supplied EnterpriseCode is replaced in OrganizationCode by its inventory
    // organization code, which the key lookup and the stored record then use.
    String sInvOrg = element.getAttribute("EnterpriseCode");
    if (!YFCObject.isVoid(sInvOrg))
    {
      YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
      sInvOrg = orgUtils.getInventoryOrganizationCode(oEnv, sInvOrg);
      element.setAttribute("OrganizationCode", sInvOrg);

    }
  }

  // now either of for shipment demand, for work order demand or for
  // order demand should be supplied or item demand should be
  // supplied
  private void validateAndDefaultTargetInfo(YFSContext oEnv, YFCElement element)
  {
    if (YFCLogUtil.isTimerEnabled())
    {
      cat.beginTimer("validateAndDefaultTargetInfo");
    }

    // determine if the input demand is for shipment or workorder or
    // order

    boolean bOrderDemand = isOrderDemand(oEnv, element);
    boolean bShipmentDemand = isShipmentDemand(oEnv, element);
    boolean bWorkOrderDemand = isWorkOrderDemand(oEnv, element,
        bShipmentDemand);

    if (cat.isDebugEnabled())
    {
      cat
          .debug("inside validateAndDefaultTargetInfo - bShipmentDemand|bWorkOrderDemand|bOrderDemand :"
              + bShipmentDemand + "|" + bWorkOrderDemand + "|" + bOrderDemand);
    }

    // if demand is for more than one then raise exception
    if ((bShipmentDemand && bWorkOrderDemand) || (bShipmentDemand && bOrderDemand)
        || (bOrderDemand && bWorkOrderDemand))
    {
      YFCException ex = new YFCException("WMS00171");
      throw ex;
    }
    // neither of shipment/order/manufacturing demand and not an
    // item/lpn demand then raise exception

    if ((!bShipmentDemand) && (!bWorkOrderDemand) && (!bOrderDemand)
        && !isFiniteItemDemand(element))
    {
      YFCException ex = new YFCException("WMS00275");
      throw ex;
    }

    if (YFCLogUtil.isTimerEnabled())
    {
      cat.endTimer("validateAndDefaultTargetInfo");
    }
  }

  /**
   * Requires EnterpriseCode. An item demand needs both ItemId and UnitOfMeasure, and an LPN demand
   * needs LPNNo; if LPNNo comes with either ItemId or UnitOfMeasure, WMS00051 is raised. The
   * demand is marked infinite on an item create with DemandQty 0, or when neither an item nor an
   * LPN is given.
   */
  private void validateAndDefaultItemLpnInfo(YFCElement element,
      boolean bCreate, double dDemandQty)
  {
    boolean itemDemand = false;
    boolean lpnDemand = false;
    // LPN or Item/Product-Class WMS00051

    if (YFCObject.isVoid(element.getAttribute("EnterpriseCode")))
    {
      throw new YFCException("WMS00030");
    }

    if ((!YFCObject.isVoid(element.getAttribute("ItemId"))
        && !YFCObject.isVoid(element.getAttribute("UnitOfMeasure"))))
    {
      itemDemand = true;
    }
    if (!YFCObject.isVoid(element.getAttribute("LPNNo")))
    {
      if (isItemDemand(element))
        itemDemand = true;
      lpnDemand = true;
    }
    if ((itemDemand) && (lpnDemand))
    {
      YFCException ex = new YFCException("WMS00051");
      ex.setAttribute("ItemId", element.getAttribute("ItemId"));
      ex.setAttribute("UnitOfMeasure", element.getAttribute("UnitOfMeasure"));
      ex.setAttribute("ProductClass", element.getAttribute("ProductClass"));
      ex.setAttribute("LPNNo", element.getAttribute("LPNNo"));
      throw ex;
    }

    element.setAttribute("IsInfiniteDemand", "N");
    // For example, a create with ItemId and UnitOfMeasure and DemandQty 0 becomes infinite, while
    // DemandQty 5 stays N. A pure order demand with no item or LPN is always infinite.
    if (((bCreate) && (itemDemand) && (dDemandQty == 0.0))
        || ((!itemDemand) && (!lpnDemand)))
    {
      element.setAttribute("IsInfiniteDemand", "Y");
    }
    // An LPN demand carries no InventoryStatus, so any supplied status is dropped before the
    // record is written.
    if (lpnDemand)
      element.removeAttribute("InventoryStatus");
  }

  /**
   * Returns true when either ItemId or UnitOfMeasure is present. Its only caller uses it alongside
   * LPNNo, where the result counts as an item demand and conflicts with the LPN.
   */
  private boolean isItemDemand(YFCElement element)
  {
    boolean bThrowError = false;
    if (!YFCObject.isVoid(element.getAttribute("ItemId"))
        || (!YFCObject.isVoid(element.getAttribute("UnitOfMeasure"))))
    {
      bThrowError = true;
    }
    return bThrowError;
  }

  // validate the ship node and raise exception accordingly

  private void validateShipNode(YFSContext oEnv, YFCElement element)
  {
    YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv,
        element.getAttribute("Node"));
    if (oNode == null)
    {
      YFCException e = new YFCException("WMS00002");
      e.setAttribute("ShipnodeKey", element.getAttribute("Node"));
      e.setAttribute("TableName", YFS_Ship_Node.getTableCode());
      throw e;
    }
  }

  /**
   * Matches the group on ACTIVITY_GROUP_ID equality and raises YCP0045 when no row is found.
   */
  private void validateActivityGroup(YFSContext oEnv, YFCElement element)
  {
    String sFromActivityGroup = element.getAttribute("FromActivityGroup");
    PLTQueryBuilder sWhereClauseBuilder = getBaseActivityGroupQuery(sFromActivityGroup);
    YFS_Base_Activity_Group oActivityGroup = YFS_Base_Activity_GroupDBHome
        .getInstance().selectWithWhere(oEnv, sWhereClauseBuilder);
    if (oActivityGroup == null)
    {
      YFCException e = new YFCException("YCP0045");
      e.setAttribute("TableName", YFS_Base_Activity_Group.getTableCode());
      e.setAttribute("ActivityGroupId", sFromActivityGroup);
      throw e;
    }

  }

  /**
   * @param sFromActivityGroup
   *          the activity group id to match
   * @return a query matching the activity group id
   */
  PLTQueryBuilder getBaseActivityGroupQuery(String sFromActivityGroup)
  {
    PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
    sWhereClauseBuilder.appendString("ACTIVITY_GROUP_ID", "=",
        sFromActivityGroup);
    return sWhereClauseBuilder;
  }

  /**
   * Matches on ACTIVITY_CODE equality and raises YCP0045 when no activity is found.
   */
  private void validateActivityCode(YFSContext oEnv, YFCElement element)
  {
    String sActivityCode = element.getAttribute("ForActivityCode");
    PLTQueryBuilder sWhereClauseBuilder = getActivityCodeQuery(sActivityCode);
    YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(
        oEnv, sWhereClauseBuilder);
    if (oActivity == null)
    {
      YFCException e = new YFCException("YCP0045");
      e.setAttribute("TableName", YFS_Activity.getTableCode());
      e.setAttribute("ActivityCode", sActivityCode);
      throw e;
    }
  }

  /**
   * @param sActivityCode
   *          the activity code to match
   * @return a query matching the activity code
   */
  PLTQueryBuilder getActivityCodeQuery(String sActivityCode)
  {
    PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
    sWhereClause.appendString("ACTIVITY_CODE", "=", sActivityCode);

    return sWhereClause;
  }

  /**
   * Void keys are skipped. A shipment line key with no matching row raises WMS00002. The move
   * request line and work order keys go through the factory caches with a true argument, and this
   * method does not look at what those calls return.
   */
  private void validateForReferenceKeys(YFSContext oEnv, YFCElement element)
  {
    String sForMoveRequestLineKey = element
        .getAttribute("ForMoveRequestLineKey");
    String sForWorkOrderKey = element.getAttribute("ForWorkOrderKey");
    String sForShipmentLineKey = element.getAttribute("ForShipmentLineKey");

    if (!YFCObject.isVoid(sForMoveRequestLineKey))
    {
      WMSFactory.getInstance().getCache(oEnv).getMoveRequestLine(oEnv,
          sForMoveRequestLineKey, true);
    }

    if (!YFCObject.isVoid(sForWorkOrderKey))
    {
      VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv,
          sForWorkOrderKey, true);
    }

    if (!YFCObject.isVoid(sForShipmentLineKey))
    {
      YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance()
          .selectWithPK(oEnv, sForShipmentLineKey);
      if (oShipmentLine == null)
      {
        YFCException e = new YFCException("WMS00002");
        e.setAttribute("TableName", YFS_Shipment_Line.getTableCode());
        e.setAttribute("ShipmentLineKey", sForShipmentLineKey);
        throw e;
      }
    }
  }

  /**
   * Returns true if demand is for shipment. Attribute ShipmentKey or an
   * element <Shipment> is present, if yes, then it is a shipment demand.
   * If neither <Shipment> nor ShipmentKey is present, then it is not a shipment
   * demand. Shipment element should uniquely idenfies the shipment with respect
   * to ship node.
   * 
   * @param oEnv
   * @param element
   */
  private boolean isShipmentDemand(YFSContext oEnv, YFCElement element)
  {
    YFS_Shipment oShipment = null;

    if (YFCObject.isVoid(element.getAttribute("ShipmentKey"))) // no
                                                               // shipment
                                                               // key
                                                               // provided
    {
      YFCElement elemShipment = element.getChildElement("Shipment");
      if (elemShipment != null) // match with key from elemShipment
      {
        elemShipment.setAttribute("ReceivingNode", element
            .getAttribute("Node"));
        PLTQueryBuilder sWhereClauseBuilder = YFS_ShipmentDBHome.getInstance()
            .getWhereClausePS(elemShipment);
        sWhereClauseBuilder.appendWhereByDefault();
        // A limit of 2 is enough to tell zero, one or many rows apart. For example, three matching
        // shipments return two rows and raise WMS00074.
        List l = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv,
            sWhereClauseBuilder, 2);
        if (l.size() > 1)
        {
          YFCException e = new YFCException("WMS00074");
          e.setAttribute("TableName", YFS_Shipment.getTableCode());
          e.setAttributes(elemShipment.getAttributes());
          throw e;
        } else if (l.size() == 0)
        {
          YFCException e = new YFCException("WMS00002");
          e.setAttribute("TableName", YFS_Shipment.getTableCode());
          e.setAttributes(elemShipment.getAttributes());
          throw e;
        } else
        {
          oShipment = (YFS_Shipment) l.get(0);
          element.setAttribute("ShipmentKey", oShipment.getShipment_Key());
          element.setAttribute("DocumentType", oShipment.getDocument_Type());
        }

      }
    } else
    // shipment key supplied . match with shipment key
    {
      oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv,
          element.getAttribute("ShipmentKey"));
      if (oShipment == null)
      {
        YFCException e = new YFCException("WMS00002");
        e.setAttribute("TableName", YFS_Shipment.getTableCode());
        e.setAttribute("ShipmentKey", element.getAttribute("ShipmentKey"));
        throw e;
      }
      element.setAttribute("DocumentType", oShipment.getDocument_Type());

    }

    return (oShipment != null);

  }

  /**
   * True when ItemId, UnitOfMeasure and ProductClass are all present and DemandQty is above 0, or
   * when any LPNNo is given. For example, ItemId and UOM without ProductClass and without an LPN
   * gives false, which leads to WMS00275 when there is no order, shipment or work order target.
   */
  private boolean isFiniteItemDemand(YFCElement rootElem)
  {
    boolean bIsFiniteItemDemand = false;
    if ((!YFCObject.isVoid(rootElem.getAttribute("ItemId")))
        && (!YFCObject.isVoid(rootElem.getAttribute("UnitOfMeasure")))
        && (!YFCObject.isVoid(rootElem.getAttribute("ProductClass")))
        && (rootElem.getDoubleAttribute("DemandQty", 0.0) > 0.0))
    {
      bIsFiniteItemDemand = true;
      cat
          .debug("inside isFiniteItemDemand returning:"
              + bIsFiniteItemDemand);
    } else if (!YFCObject.isVoid(rootElem.getAttribute("LPNNo")))
    {
      bIsFiniteItemDemand = true;
      cat
          .debug("inside isFiniteItemDemand returning:"
              + bIsFiniteItemDemand);
    }

    if (cat.isDebugEnabled())
    {
      cat
          .debug("inside isFiniteItemDemand returning:"
              + bIsFiniteItemDemand);
    }

    return bIsFiniteItemDemand;
  }

  /**
   * Returns true if demand is for Work order. Attribute WorkOrderKey or an
   * element <WorkOrder> is present, if yes, then it is a workorder demand. If
   * neither <WorkOrder> nor WorkOrderKey is present, then it is not a workorder
   * demand. WorkOrder element should uniquely idenfies the workorder.
   * 
   * @param oEnv
   * @param element
   */
  private boolean isWorkOrderDemand(YFSContext oEnv, YFCElement element,
      boolean bShipmentDemand)
  {
    boolean bIsWorkOrderDemand;
    YFS_Work_Order oWorkOrder = null;
    if (YFCObject.isVoid(element.getAttribute("WorkOrderKey")))
    // no work order key
    // provided
    {
      YFCElement elemWorkOrder = element.getChildElement("WorkOrder");
      if (elemWorkOrder != null) // match with key from
      // elemWorkOrder
      {
        if (bShipmentDemand)
        {
          return true;
        }

        elemWorkOrder.setAttribute("NodeKey", element.getAttribute("Node"));
        PLTQueryBuilder sWhereClauseBuilder = YFS_Work_OrderDBHome
            .getInstance().getWhereClausePS(elemWorkOrder);
        sWhereClauseBuilder.appendWhereByDefault();
        // The same limit of 2 separates a unique work order from ambiguous matches (WMS00074) and
        // from no match (WMS00002).
        List l = YFS_Work_OrderDBHome.getInstance().listWithWhere(oEnv,
            sWhereClauseBuilder, 2);
        if (l.size() > 1)
        {
          YFCException e = new YFCException("WMS00074");
          e.setAttribute("TableName", YFS_Work_Order.getTableCode());
          e.setAttributes(elemWorkOrder.getAttributes());
          throw e;
        } else if (l.size() == 0)
        {
          YFCException e = new YFCException("WMS00002");
          e.setAttribute("TableName", YFS_Work_Order.getTableCode());
          e.setAttributes(elemWorkOrder.getAttributes());
          throw e;
        } else
        {
          oWorkOrder = (YFS_Work_Order) l.get(0);
          element.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
          element.setAttribute("DocumentType", oWorkOrder.getDocument_Type());
        }

      }
    } else
    // workorder key supplied . match with work order key
    {
      if (bShipmentDemand)
      {
        return true;
      }

      oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithPK(oEnv,
          element.getAttribute("WorkOrderKey"));
      if (oWorkOrder == null)
      {
        YFCException e = new YFCException("WMS00002");
        e.setAttribute("TableName", YFS_Work_Order.getTableCode());
        e.setAttribute("WorkOrderKey", element.getAttribute("WorkOrderKey"));
        throw e;
      }
      element.setAttribute("DocumentType", oWorkOrder.getDocument_Type());

    }
    bIsWorkOrderDemand = (oWorkOrder != null);
    return bIsWorkOrderDemand;
  }

  /**
   * check if OrderHeaderKey or an element <Order> is present, if yes, then it
   * is an order demand. If neither <Order> nor OrderHeaderKey is present, then
   * it is not an order demand.
   * 
   * @param oEnv
   * @param element
   */
  private boolean isOrderDemand(YFSContext oEnv, YFCElement element)
  {

    boolean bIsOrderDemand = false;

    String sOrderHeaderKey = element.getAttribute("OrderHeaderKey");
    if (YFCObject.isVoid(sOrderHeaderKey))
    // no OrderHeaderKey
    // provided
    {
      YFCElement elemOrder = element.getChildElement("Order");
      if (!YFCObject.isVoid(elemOrder)) // match with key from elemOrder
      {

        elemOrder.setAttribute("EnterpriseCode", element
            .getAttribute("EnterpriseCode"));
        PLTQueryBuilder sWhereClauseBuilder = YFS_Order_HeaderDBHome
            .getInstance().getWhereClausePS(elemOrder);
        sWhereClauseBuilder.appendWhereByDefault();
        List l = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv,
            sWhereClauseBuilder, 2);
        if (l.size() > 1)
        {
          YFCException e = new YFCException("WMS00074");
          e.setAttribute("TableName", YFS_Order_Header.getTableCode());
          e.setAttributes(elemOrder.getAttributes());
          throw e;
        } else if ((l.size() == 0) && isOrderAvailableOnSystem(oEnv, elemOrder))
        {
          YFCException e = new YFCException("WMS00002");
          e.setAttribute("TableName", YFS_Order_Header.getTableCode());
          e.setAttributes(elemOrder.getAttributes());
          throw e;
        } else
        {
          // When the child matches no row and the order is not available on the system, it still
          // counts as an order demand, but no OrderHeaderKey or DocumentType is written.
          if (l.size() == 1)
          {
            YFS_Order_Header order = (YFS_Order_Header) l.get(0);
            element.setAttribute("OrderHeaderKey", order.getOrder_Header_Key());
            element.setAttribute("DocumentType", order.getDocument_Type());
          }
          bIsOrderDemand = true;
        }

      }
    } else
    {
      YFS_Order_Header order = YFS_Order_HeaderDBHome.getInstance()
          .selectWithPK(oEnv, sOrderHeaderKey);
      if (YFCObject.isVoid(order))
      {
        YFCException e = new YFCException("WMS00002");
        e.setAttribute("TableName", YFS_Order_Header.getTableCode());
        e.setAttribute("OrderHeaderKey", sOrderHeaderKey);
        throw e;
      } else
      {
        bIsOrderDemand = true;
        element.setAttribute("OrderNo", order.getOrder_No());
        element.setAttribute("DocumentType", order.getDocument_Type());
      }
    }

    return bIsOrderDemand;
  }

  /**
   * Returns true if the order is available on system.
   * 
   * @param oEnv
   * @param orderElem
   * @return
   */
  private boolean isOrderAvailableOnSystem(YFSContext oEnv,
      YFCElement orderElem)
  {
    return YFS_Order_HeaderCustomDBHome.instance.isOrderAvailableOnSystem(oEnv,
        orderElem);
  }

  // throws an exception if the code value is not valid for the code type
  private void validateCommonCode(YFSContext oEnv, String sCodeType,
      String sCodeValue)
  {
    boolean notFound = true;
    YFS_Common_Code oCommonCode = null;
    List colCommonCodes = YFSRuleManager.getCommonCodeList(oEnv, sCodeType,
        "DEFAULT");
    Iterator oIter = colCommonCodes.iterator();

    while (oIter.hasNext())
    {
      oCommonCode = (YFS_Common_Code) oIter.next();

      if (YFCObject.equals(oCommonCode.getCode_Value(), sCodeValue))
      {
        notFound = false;
        break;
      }
    }

    if (notFound)
    {
      YFCException ex = new YFCException("WMS00002");
      ex.setAttribute("Tables", YFS_Common_CodeDBHome.getInstance()
          .getTableCode());

      ex.setAttribute("CodeType", sCodeType);
      ex.setAttribute("CodeValue", sCodeValue);
      throw ex;
    }
  }

  /**
   * Logs the fields of the demand at debug level. Its only caller runs it after an isDebugEnabled
   * check, once the record has been found or created.
   */
  private void printActivityDemand(YFS_Activity_Demand oActDemand)
  {
    cat.debug("Activity demand " + oActDemand.getActivity_Demand_Key() + "\n");
    cat
        .debug("LPN No:" + oActDemand.getLPN_No() + "LPN TYpe:"
            + oActDemand.getLPN_Type() + "\n");
    cat.debug("item:" + oActDemand.getItem_Id() + "\n");
    cat.debug("product class:" + oActDemand.getProduct_Class() + "\n");
    cat.debug("UOM:" + oActDemand.getUom() + "\n");
    cat.debug("demand qty:" + oActDemand.getDemand_Qty() + "\n");
    cat.debug("Satisfied  qty:" + oActDemand.getSatisfied_Qty() + "\n");
    cat.debug("Satisfied  flag:" + oActDemand.getDemand_Satisfied() + "\n");
  }
}
