/*
 * Turns a barcode scanned at a location or on a container (LPN) into one barcode Translation per
 * inventory record held there. getDataOutput runs a fixed sequence. It caches the input's
 * container, item and location context and fixes the location id and LPN, taking the location from
 * the outermost-LPN record when only an LPN is known. It then finds the owning enterprises with a
 * raw SQL query, runs the platform item barcode translation once per enterprise, and queries node
 * inventory for each translated item. The steps pass their results through instance fields, so
 * they must run in that order.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * getDataOutput never resets the translation counter or the per-enterprise item map, so a second
 * call on the same instance would add to the earlier counts and keep the earlier item results.
 */
public class WMSLocationInventoryTranslator extends YCPBarcodeTranslatorImpl {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSLocationInventoryTranslator.class);
	/**
	 * Running count of Translation elements written across all enterprises and items;
	 * fillItemsInfo publishes it as TotalNumberOfRecords.
	 */
	private int iNoOfTranslation = 0;
	/**
	 * The three context elements are children of the input root, cached by
	 * setItemLPNLocationContextInfo; each is null when the input lacks that child.
	 */
	private YFCElement elemItemContextInfo = null;
	private YFCElement elemContainerContextInfo = null;
	private YFCElement elemLocationContextInfo = null;
	/**
	 * Empty until it is read from LocationContextualInfo or derived from the LPN's outermost-LPN
	 * location row.
	 */
	private String sLocationId = "";
	/**
	 * Case and pallet ids, from which getLPNNo derives the LPN; setAddAttrsFormSerialOutput also
	 * loads and blanks them briefly.
	 */
	private String sCaseId = "";
	private String sPalletId = "";
	/**
	 * "Y" means the input container only narrows the inventory lookup: it is not echoed as
	 * ContainerContextualInfo and does not supply the output quantity.
	 */
	private String sContainerForDerivation = "N";

	/**
	 * Owning enterprise codes, each stored as both key and value; replaced wholesale by
	 * setEnterprises and null when neither location nor LPN is known.
	 */
	private Map oEnterpriseMap = new HashMap();
	/**
	 * Maps an enterprise code to the root element of the item translator's output for that
	 * enterprise.
	 */
	private Map oItemTranslatedMap = new HashMap();
	private Map oConsolidatedInventoryMap = new HashMap();

	/**
	 * Both base hooks return null; all output is built in getDataOutput.
	 */
	public List getDataList() {
		return null;
	}

	public YFCElement translateOneObject(YFCElement translationElement,
			Object dataObject) {
		return null;
	}

	/**
	 * The dataList argument is not read. The method returns null rather than an empty document
	 * when no Translation was written, for example when no owner was found, no item matched, or
	 * every inventory record had zero quantity.
	 */
	public YFCDocument getDataOutput(List dataList) {
		YFCDocument outDoc = YFCDocument.createDocument("BarCode");
		YFCElement outElem = outDoc.getDocumentElement();
		YFCElement oTranslations = outElem.createChild("Translations");
		// Must come first, because every later step reads the cached context elements.
		setItemLPNLocationContextInfo(getInputDoc().getDocumentElement());
		// Location and LPN must be settled before the owner query, since the query's shape depends
		// on which of them is present.
		doCheckAndSetLocationLPN();
		setEnterprises(getLocationInventoryOwners());
		translateItems();
		fillItemsInfo(oTranslations);
		return !YFCObject.isVoid(oTranslations.getChildElement("Translation")) ? outDoc
				: null;
	}

	/**
	 * Copies LocationId, CaseId, PalletId and ContainerForDerivation from the input, defaulting
	 * the last to "N". When no location came in, it falls back to the location of the LPN's
	 * outermost container.
	 */
	private void doCheckAndSetLocationLPN() {
		if (!YFCObject.isVoid(getLocationContextInfo())) {
			setLocationId(getLocationContextInfo()
					.getAttribute(
							"LocationId"));
			if (cat.isDebugEnabled())
				cat.debug("LocationId :"
						+ getLocationId());
		}
		if (!YFCObject.isVoid(getContainerContextInfo())) {
			setCaseId(getContainerContextInfo().getAttribute(
					"CaseId"));
			setPalletId(getContainerContextInfo().getAttribute(
					"PalletId"));
			setContainerForDerivation(getContainerContextInfo()
					.getAttribute("ContainerForDerivation",
							"N"));
			if (cat.isDebugEnabled()) {
				cat.debug("CaseId :" + getCaseId());
				cat.debug("PalletId :" + getPalletId());
				cat.debug("ContainerForDerivation :"
						+ getContainerForDerivation());
			}
		}
		if (YFCObject.isVoid(getLocationId())) {
			setLocationForOuterMostLPN(getLPNNo());
		}
	}

	/**
	 * Reads the LPN location row keyed by outermost LPN number; when no row exists, the location
	 * stays empty.
	 */
	private void setLocationForOuterMostLPN(String sLPN) {
		YFCElement elemLPNLocation = YFCDocument
				.createDocument("OuterMostLPN")
				.getDocumentElement();
		elemLPNLocation.setAttribute("OuterMostLPNNo", sLPN);
		YFS_LPN_Location oLPNLoc = YFS_LPN_LocationDBHome.getInstance()
				.selectWithKey(getContext(), elemLPNLocation);
		if (!YFCObject.isVoid(oLPNLoc)) {
			setLocationId(oLPNLoc.getLocation_Id());
		}
	}

	/**
	 * Returns null when neither a location nor an LPN is known, which leaves translateItems with
	 * nothing to do. An EnterpriseCode already in the input's contextual info skips the query and
	 * yields a one-entry map.
	 */
	private Map getLocationInventoryOwners() {
		PLTQueryBuilder builder = null;
		if (YFCObject.isVoid(getLocationId())
				&& YFCObject.isVoid(getLPNNo()))
			return null;
		if (!YFCObject.isVoid(getContextualInfo().getAttribute(
				"EnterpriseCode"))) {
			Map oInvMap = new HashMap();
			oInvMap
					.put(
							getContextualInfo()
									.getAttribute(
											"EnterpriseCode"),
							getContextualInfo()
									.getAttribute(
											"EnterpriseCode"));
			return oInvMap;
		}
		// Location without LPN: the owners of items stored loose at the location plus those in any
		// LPN whose outermost LPN sits there. With an LPN: only the owners of that LPN's detail
		// lines, and the location is not used in that subquery.
		if (!YFCObject.isVoid(getLocationId())
				&& YFCObject.isVoid(getLPNNo())) {
			builder = getWhereClauseForLocationAndLPN(
					new PLTQueryBuilder(false), true,
					true, getOrganizationCode(), getLocationId(),
					getLPNNo());
		} else if (!YFCObject.isVoid(getLPNNo())) {
			builder = getWhereClauseForLocationAndLPN(
					new PLTQueryBuilder(false), false,
					true, getOrganizationCode(), getLocationId(),
					getLPNNo());
		}
		// executeSQL runs the finished clause text through a plain Statement with no parameter
		// binding, so the builder must not emit prepared-statement placeholders.
		builder.disablePreparedStatement();
		return executeSQL(builder.getWhereClause(),
				YFS_Inventory_ItemDBHome.getInstance());
	}

	/**
	 * Builds SELECT DISTINCT ORGANIZATION_CODE FROM YFS_INVENTORY_ITEM WHERE INVENTORY_ITEM_KEY IN
	 * ((sub) [UNION (sub)]). Parentheses balance across the helpers: with both flags set, "IN ( (
	 * " opens 2, " UNION ( " opens 1 and the nested IN opens 1, while the location part closes 1,
	 * the LPN part closes 2 and the final call closes 1, so 4 open and 4 close.
	 */
	PLTQueryBuilder getWhereClauseForLocationAndLPN(
			PLTQueryBuilder builder, boolean bFindLocationInvOwner,
			boolean bFindLPNInvOwner, String orgcode, String locnid,
			String lpn) {
		builder.append(" SELECT ");
		builder
				.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
		builder
				.appendSpace()
				.append(
						"DISTINCT ORGANIZATION_CODE FROM YFS_INVENTORY_ITEM WHERE INVENTORY_ITEM_KEY IN ( ( ");
		if (bFindLocationInvOwner)
			builder = getWhereClauseForLocation(builder,
					orgcode, locnid);
		if (bFindLocationInvOwner && bFindLPNInvOwner)
			builder.append(" UNION ( ");
		if (bFindLPNInvOwner) {
			builder = getWhereClauseForLPN(builder, orgcode,
					locnid, lpn);
		}
		builder.appendCloseParenthesis();
		if (cat.isDebugEnabled())
			cat.debug("Where Clause:"
					+ builder.getReadableWhereClause());
		return builder;
	}

	/**
	 * NODE_KEY is matched against the organization code. The trailing close ends the first group
	 * opened by the caller.
	 */
	PLTQueryBuilder getWhereClauseForLocation(
			PLTQueryBuilder builder, String orgcode, String locnid) {
		builder
				.append(" SELECT INVENTORY_ITEM_KEY FROM YFS_LOCATION_INVENTORY WHERE ");
		builder.appendString("NODE_KEY", "=", orgcode);
		builder.appendAND().appendString("LOCATION_ID", "=",
				locnid).appendCloseParenthesis();
		return builder;
	}

	/**
	 * With an LPN, selects that LPN's detail lines and closes one group. Without one, selects the
	 * detail lines of every LPN whose outermost LPN is located at this node and location, closing
	 * both its own nested IN and the caller's group.
	 */
	PLTQueryBuilder getWhereClauseForLPN(
			PLTQueryBuilder builder, String orgcode, String locnid,
			String lpn) {
		if (!YFCObject.isVoid(lpn)) {
			builder
					.append(" SELECT INVENTORY_ITEM_KEY FROM YFS_LPN_DTL WHERE ");
			builder.appendString("LPN_NO", "=", lpn)
					.appendCloseParenthesis();
		} else {
			builder
					.append(" SELECT INVENTORY_ITEM_KEY FROM YFS_LPN_DTL WHERE OUTER_MOST_LPN_NO IN ( SELECT OUTER_MOST_LPN_NO FROM YFS_LPN_LOCATION  WHERE");
			builder.appendString("NODE_KEY", "=", orgcode);
			builder.appendAND().appendString(
					"LOCATION_ID", "=", locnid)
					.appendCloseParenthesis()
					.appendCloseParenthesis();
		}
		return builder;
	}

	/**
	 * Collects each distinct ORGANIZATION_CODE as both key and value, so duplicate rows collapse
	 * into one entry; entityDBHome only selects the connection. The query runs under
	 * uncommitted-read isolation. In finally, the statement is closed and the saved level is
	 * restored whether the query succeeded or not. When reading the level itself failed, level
	 * stays -1 and no restore is attempted. A SQLException surfaces wrapped as YFCException.
	 */
	private Map executeSQL(String sSQL, YFCEntityDBHome entityDBHome) {
		int level = -1;
		Statement stmt = null;
		ResultSet oRs = null;
		Map oInvOwnersMap = new HashMap();
		try {
			try {
				level = YFCEntityDBHome
						.getTransactionIsolationLevel(getContext());
				YFCEntityDBHome.setIsolationLevelUncommited(getContext());
				stmt = YSCExecuteSqlUtil.getConnectionForEntity(
						getContext(), entityDBHome).createStatement();
				cat.sqldebug("Executing sql [" + sSQL + "]");
				cat.beginTimer("executeSQL()");
				oRs = stmt.executeQuery(sSQL);
				while (oRs.next()) {
					oInvOwnersMap.put(oRs
							.getString("ORGANIZATION_CODE"), oRs
							.getString("ORGANIZATION_CODE"));
					if (cat.isDebugEnabled())
						cat.debug("Enterprise :"
								+ oRs.getString("ORGANIZATION_CODE")
								+ "|" + oRs.getString(1));
				}
				if (oRs != null)
					oRs.close();
			} catch (SQLException ex) {
				YFCException e = new YFCException(ex);
				throw e;
			} finally {
				cat.endTimer("executeSQL()");
				YFCEntityDBHome.closeStatement(stmt);
				// restore the isolation level changed above
				try {
					if (level != -1)
						YFCEntityDBHome.resetIsolationLevel(getContext(), level);
				} catch (YFCException ex) {
					throw new YFCException(ex);
				}
			}
		} catch (YFCException ex) {
			throw new YFCException(ex);
		}
		return oInvOwnersMap;
	}

	/**
	 * For each owning enterprise, tries the configured barcode sources in order and stops at the
	 * first that reports a nonzero TotalNumberOfRecords. If none does, docItem holds whatever the
	 * last source tried returned, possibly an empty result or null. Nothing is stored for an
	 * enterprise when docItem is void.
	 */
	private void translateItems() {
		if (!YFCObject.isVoid(getEnterprises())) {
			cat.beginTimer("translateItems");
			YFCDocument inpDoc = getInputDoc();
			Iterator itrFst = getEnterprises().entrySet()
					.iterator();
			do {
				if (!itrFst.hasNext())
					break;
				java.util.Map.Entry oEntry = (java.util.Map.Entry) itrFst
						.next();
				YCPTranslateBarCode oTB = new YCPTranslateBarCode();
				YFCDocument docItem = null;
				// getDeReferencedInput rewrites the shared input document in place, so inpDoc
				// passed to translateBarcode below already carries this enterprise's code.
				List oBarcodeSourceList = oTB.getBarcodeSourceList(
						getContext(), getDeReferencedInput(((String) oEntry
								.getValue()).trim()));
				for (int i = 0; i < oBarcodeSourceList.size(); i++) {
					YFS_BarCode_Translation source = (YFS_BarCode_Translation) oBarcodeSourceList
							.get(i);
					if (!YFCObject
							.equals("LocationInventory", source
									.getBarCode_Translation_Source())) {
						docItem = oTB.translateBarcode(
								getContext(), inpDoc, source);
						if (docItem != null) {
							String numRecords = docItem
									.getDocumentElement()
									.getChildElement("Translations")
									.getAttribute(
											"TotalNumberOfRecords");
							// A missing count or "0" means this source found nothing, so the next
							// source is tried.
							if (!YFCObject.isVoid(numRecords)
									&& !YFCObject.equals(
											numRecords, "0"))
								break;
						}
					} else {
						cat
								.debug("Ignoring LocationInventory to avoid infinite loop");
					}
				}

				// The first stored result for an enterprise is kept.
				if (!YFCObject.isVoid(docItem)
						&& !getItemTranslatedMap().containsKey(
								oEntry.getValue())) {
					getItemTranslatedMap().put(
							oEntry.getValue(),
							docItem.getDocumentElement());
					if (cat.isDebugEnabled())
						cat
								.debug("Item translator output for enterprise("
										+ ((String) oEntry
												.getValue())
										+ "):"
										+ docItem
												.getDocumentElement());
				}
			} while (true);
			cat.endTimer("translateItems");
		}
	}

	/**
	 * Sets BarCodeType=Item on the root and EnterpriseCode plus ValidateEnterprise=Y on
	 * ContextualInfo of the original input document. The edits persist: each enterprise overwrites
	 * the last one's code, and later steps read the altered document. The input must have a
	 * ContextualInfo child.
	 */
	private YFCDocument getDeReferencedInput(
			String sEnterpriseCode) {
		YFCDocument docBarCode = getInputDoc();
		docBarCode.getDocumentElement()
				.setAttribute("BarCodeType", "Item");
		docBarCode.getDocumentElement().getChildElement("ContextualInfo")
				.setAttribute("EnterpriseCode",
						sEnterpriseCode);
		docBarCode.getDocumentElement().getChildElement("ContextualInfo")
				.setAttribute("ValidateEnterprise", "Y");
		if (cat.isDebugEnabled())
			cat.debug("Item Translator Input :"
					+ docBarCode.getDocumentElement());
		return docBarCode;
	}

	/**
	 * TotalNumberOfRecords is the running count over every item, not the count for one item, and
	 * it is written only when at least one item result was stored.
	 */
	private void fillItemsInfo(YFCElement oTranslations) {
		if (!YFCObject.isVoid(getItemTranslatedMap())) {
			Iterator itrFst = getItemTranslatedMap().entrySet()
					.iterator();
			while (itrFst.hasNext()) {
				java.util.Map.Entry oEntry = (java.util.Map.Entry) itrFst
						.next();
				fillItemInfo(oTranslations, (YFCElement) oEntry
						.getValue());
			}
			oTranslations.setIntAttribute("TotalNumberOfRecords",
					getNoOfTranslation());
		}
	}

	/**
	 * Translation entries missing either ContextualInfo or ItemContextualInfo are skipped.
	 */
	private void fillItemInfo(YFCElement oTranslations,
			YFCElement elemItemBarCode) {
		YFCElement translations = elemItemBarCode
				.getChildElement("Translations");
		YFCNodeList translationList = translations
				.getElementsByTagName("Translation");
		if (translationList != null)
			for (int i = 0; i < translationList.getLength(); i++) {
				YFCElement translation = (YFCElement) translationList
						.item(i);
				if (cat.isDebugEnabled())
					cat.debug("filling item info for elem:"
							+ translation);
				YFCElement elemContextualInfo = translation
						.getChildElement("ContextualInfo");
				YFCElement elemItemInfo = translation
						.getChildElement("ItemContextualInfo");
				if (!YFCObject.isVoid(elemItemInfo)
						&& !YFCObject
								.isVoid(elemContextualInfo))
					fillItemInfo(oTranslations,
							elemContextualInfo, elemItemInfo);
			}
	}

	/**
	 * Queries node inventory for one translated item, consolidates the records, and writes a
	 * Translation for each one with positive quantity. Example: if consolidation leaves two
	 * records with quantities 4 and 0, only one Translation is added and the counter rises by 1.
	 */
	private void fillItemInfo(YFCElement oTranslations,
			YFCElement elemContextualInfo,
			YFCElement elemItemInfo) {
		// Clears any getNodeInventory template held on the context before this query.
		clearApiTemplate();
		WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(
				getContext(), getNodeInventoryInput(
						elemContextualInfo, elemItemInfo));
		List oInventoryList = getConsolidatedInventoryList(oGetNodeInv
				.getInventory());
		if (!YFCObject.isVoid(oInventoryList)) {
			Iterator itrFst = oInventoryList.iterator();
			while (itrFst.hasNext()) {
				WMSInventoryStruct temp = (WMSInventoryStruct) itrFst
						.next();
				if (cat.isDebugEnabled())
					cat.debug("Qty of the inv:"
							+ temp.dQuantity);
				if (temp.dQuantity > 0.0D) {
					// An empty enterprise code falls back to the translation's OrganizationCode.
					if (YFCObject.isVoid(temp.sEnterpriseCode))
						temp.sEnterpriseCode = elemContextualInfo
								.getAttribute("OrganizationCode");
					doTranslation(oTranslations, temp, elemItemInfo);
					setNoOfTranslation(getNoOfTranslation() + 1);
				}
			}
		}
	}

	private void clearApiTemplate() {
		getContext().clearApiTemplate(
				"getNodeInventory");
	}

	/**
	 * An LPN takes precedence: when one is known the struct gets sLPN and no location, otherwise
	 * the location. The ship node is the organization code.
	 */
	private WMSInventoryStruct getNodeInventoryInput(
			YFCElement elemContextualInfo, YFCElement elemItemInfo) {
		WMSInventoryStruct oInvStr = new WMSInventoryStruct();
		oInvStr.sShipNode = getOrganizationCode();
		if (!YFCObject.isVoid(getLPNNo()))
			oInvStr.sLPN = getLPNNo();
		else
			oInvStr.sLocationId = getLocationId();
		oInvStr.sEnterpriseCode = elemContextualInfo
				.getAttribute("EnterpriseCode");
		oInvStr.sItemId = elemItemInfo.getAttribute("ItemID");
		setInventoryInfo(oInvStr, elemItemInfo);
		return oInvStr;
	}

	/**
	 * The input's ItemContextualInfo is preferred over the translated one. Only InventoryUOM falls
	 * back, attribute by attribute, to the translated element; every other value comes from the
	 * chosen element alone.
	 */
	private void setInventoryInfo(WMSInventoryStruct oInvStr,
			YFCElement elemItemInfo) {
		if (cat.isDebugEnabled()) {
			cat.debug("Item elem from Input:"
					+ getItemContextInfo());
			cat.debug("Item elem from Internal  translation:"
					+ elemItemInfo);
		}
		YFCElement itemCtxtInfo = getItemContextInfo();
		if (YFCObject.isVoid(itemCtxtInfo))
			itemCtxtInfo = elemItemInfo;
		if (!YFCObject.isVoid(itemCtxtInfo)) {
			String sUOM = itemCtxtInfo.getAttribute("InventoryUOM");
			if (YFCObject.isVoid(sUOM))
				sUOM = elemItemInfo.getAttribute("InventoryUOM");
			if (cat.isDebugEnabled())
				cat.debug("Setting  UOM to :" + sUOM);
			oInvStr.sUOM = sUOM;
			oInvStr.sProductClass = itemCtxtInfo
					.getAttribute("ProductClass");
			if (cat.isDebugEnabled())
				cat.debug("Setting  product class to :"
						+ oInvStr.sProductClass);
			YFCElement elemInventory = itemCtxtInfo
					.getChildElement("Inventory");
			if (!YFCObject.isVoid(elemInventory)) {
				String sFifoNo = elemInventory
						.getAttribute("FifoNo");
				// FifoNo is kept only when it parses as a positive long, and parseLong throws
				// NumberFormatException on non-numeric text. A ShipByDate equal to YDate.HIGH_DATE
				// is treated as no date.
				if (!YFCObject.isVoid(sFifoNo)
						&& Long.parseLong(sFifoNo) > 0L)
					oInvStr.lFifoNo = sFifoNo;
				String sCOO = elemInventory
						.getAttribute("CountryOfOrigin");
				if (!YFCObject.isVoid(sCOO))
					oInvStr.sCountryOfOrigin = sCOO;
				oInvStr.sInventoryStatus = elemInventory
						.getAttribute("InventoryStatus");
				oInvStr.sSegmentType = elemInventory
						.getAttribute("SegmentType");
				oInvStr.sSegment = elemInventory
						.getAttribute("Segment");
				YDate dShipDate = elemInventory
						.getYDateAttribute("ShipByDate");
				if (!YFCObject.isVoid(dShipDate)
						&& !dShipDate
								.equals(YDate.HIGH_DATE))
					oInvStr.oShipByDate = dShipDate;
				YFCElement elemReceipt = elemInventory
						.getChildElement("Receipt");
				if (!YFCObject.isVoid(elemReceipt))
					oInvStr.sReceiptNo = elemReceipt
							.getAttribute("ReceiptNo");
				YFCElement elemTagDetail = elemInventory
						.getChildElement("TagDetail");
				if (!YFCObject.isVoid(elemTagDetail))
					oInvStr.oTagNode = elemTagDetail;
			}
			// Runs even when there is no Inventory child; setSerialElem then looks in the
			// translated item.
			setSerialElem(oInvStr, elemItemInfo, elemInventory);
		}
	}

	/**
	 * The input's SerialDetail wins. Otherwise the translated item's SerialDetail is used, and
	 * that path may also set the LPN to query by.
	 */
	private void setSerialElem(WMSInventoryStruct oInvStr,
			YFCElement elemItemInfo,
			YFCElement elemInventory) {
		if (!YFCObject.isVoid(elemInventory)
				&& !YFCObject.isVoid(elemInventory
						.getChildElement("SerialDetail"))) {
			YFCElement elemSerialDetail = elemInventory
					.getChildElement("SerialDetail");
			oInvStr.oSerialElement = elemSerialDetail;
			if (cat.isDebugEnabled())
				cat.debug("Serial elem from input:"
						+ elemSerialDetail);
		} else {
			YFCElement elemSerial = YCPDomUtils
					.getElementForPath(
							"xml:/ItemContextualInfo/Inventory/SerialDetail",
							elemItemInfo);
			if (!YFCObject.isVoid(elemSerial)) {
				setAddAttrsFormSerialOutput(oInvStr,
						elemSerial);
				oInvStr.oSerialElement = elemSerial;
				if (cat.isDebugEnabled())
					cat.debug("Serial elem from translation:"
							+ elemSerial);
			}
		}
	}

	/**
	 * Acts only when no LPN is known. It briefly loads the serial's CaseId and PalletId to reuse
	 * getLPNNo's case-over-pallet choice, copies the result into sLPN, then blanks both so later
	 * steps still see no LPN. Example: CaseId "" and PalletId "P7" give sLPN "P7", and getLPNNo
	 * returns empty again. The location set earlier in the struct stays.
	 */
	private void setAddAttrsFormSerialOutput(
			WMSInventoryStruct oInvStr, YFCElement elemSerial) {
		if (YFCObject.isVoid(getLPNNo())) {
			setCaseId(elemSerial.getAttribute("CaseId"));
			setPalletId(elemSerial
					.getAttribute("PalletId"));
			if (!YFCObject.isVoid(getLPNNo()))
				oInvStr.sLPN = getLPNNo();
			setCaseId("");
			setPalletId("");
		}
	}

	/**
	 * A null or empty list is returned unchanged. Records are grouped by equality on twelve
	 * fields. LPN and quantity are not among them, so records in different LPNs at one location
	 * that agree on every field count as equal.
	 */
	private List getConsolidatedInventoryList(List oAllInventoryList) {
		WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
		if (!YFCObject.isVoid(oAllInventoryList)
				&& oAllInventoryList.size() > 0)
			return oInvUtil.consolidate(oAllInventoryList,
					new WMSConsolidator() {

						public boolean equalsKey(
								WMSInventoryStruct oInv1,
								WMSInventoryStruct oInv2) {
							printInvStrValues(oInv1, oInv2);
							return oInv1.sLocationId
									.equals(oInv2.sLocationId)
									&& oInv1.sInventoryOrgCode
											.equals(oInv2.sInventoryOrgCode)
									&& oInv1.sItemId
											.equals(oInv2.sItemId)
									&& oInv1.sUOM
											.equals(oInv2.sUOM)
									&& oInv1.sProductClass
											.equals(oInv2.sProductClass)
									&& oInv1.sInventoryStatus
											.equals(oInv2.sInventoryStatus)
									&& oInv1.sInventoryTagKey
											.equals(oInv2.sInventoryTagKey)
									&& oInv1.oShipByDate
											.equals(oInv2.oShipByDate)
									&& oInv1.lFifoNo
											.equals(oInv2.lFifoNo)
									&& oInv1.sCountryOfOrigin
											.equals(oInv2.sCountryOfOrigin)
									&& oInv1.sSegment
											.equals(oInv2.sSegment)
									&& oInv1.sSegmentType
											.equals(oInv2.sSegmentType);
						}

					});
		else
			return oAllInventoryList;
	}

	/**
	 * Debug logging only; the field comparisons in the message run only when debug is enabled.
	 */
	private void printInvStrValues(
			WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
		if (cat.isDebugEnabled())
			cat.debug(" In Equals Key "
					+ oInv1.sLocationId
					+ "|"
					+ oInv2.sLocationId
					+ " InvOrg "
					+ oInv1.sInventoryOrgCode
					+ "|"
					+ oInv2.sInventoryOrgCode
					+ " Item "
					+ oInv1.sItemId
					+ "|"
					+ oInv2.sItemId
					+ " UOM "
					+ oInv1.sUOM
					+ "|"
					+ oInv2.sUOM
					+ " PC "
					+ oInv1.sProductClass
					+ "|"
					+ oInv2.sProductClass
					+ " Invsts "
					+ oInv1.sInventoryStatus
					+ "|"
					+ oInv2.sInventoryStatus
					+ " InvTagKey "
					+ oInv1.sInventoryTagKey
					+ "|"
					+ oInv2.sInventoryTagKey
					+ " ShipbyDate  "
					+ oInv1.oShipByDate
							.equals(oInv2.oShipByDate)
					+ " FifoNo  "
					+ oInv1.lFifoNo.equals(oInv2.lFifoNo)
					+ " CountryOfOrigin  "
					+ oInv1.sCountryOfOrigin
							.equals(oInv2.sCountryOfOrigin)
					+ " Segment  "
					+ oInv1.sSegment.equals(oInv2.sSegment)
					+ " SegmentType  "
					+ oInv1.sSegmentType
							.equals(oInv2.sSegmentType));
	}

	/**
	 * Appends one Translation under the output Translations, filling its sections in a fixed
	 * order.
	 */
	private void doTranslation(YFCElement oTranslations,
			WMSInventoryStruct oInvStr, YFCElement itemContextualInfo) {
		YFCElement elemTranslation = oTranslations
				.createChild("Translation");
		fillContextualInfo(elemTranslation, oInvStr);
		fillContainerAndLocationContextualInfo(
				elemTranslation, oInvStr);
		fillItemContextualInfo(elemTranslation, oInvStr,
				itemContextualInfo);
	}

	/**
	 * The output EnterpriseCode is the record's inventory organization code.
	 */
	private void fillContextualInfo(YFCElement elemTranslation,
			WMSInventoryStruct oInvStr) {
		elemTranslation.createChild("ContextualInfo")
				.setAttribute("EnterpriseCode",
						oInvStr.sInventoryOrgCode);
	}

	/**
	 * LocationContextualInfo is written whenever a location is known. The container section is
	 * chosen in order: none when ContainerForDerivation is "Y"; the input container copied
	 * verbatim; an element built from the case and pallet ids; or else the record's LPN type map.
	 * In the map case the case wins and only one id is written: Case "C9" with Pallet "P2" yields
	 * CaseId="C9" alone.
	 */
	private void fillContainerAndLocationContextualInfo(YFCElement elemTranslation,
			WMSInventoryStruct oInvStr) {
		if (!YFCObject.isVoid(getLocationId()))
			elemTranslation.createChild("LocationContextualInfo")
					.setAttribute("LocationId", getLocationId());
		if (YFCObject.equals(getContainerForDerivation(), "Y"))
			cat
					.debug("Container info is provided only for getting correct inventory picture :");
		else if (!YFCObject.isVoid(getLPNNo())
				&& !YFCObject.isVoid(getContainerContextInfo())) {
			if (cat.isDebugEnabled())
				cat.debug("ContainerContextInfo 1 :"
						+ getContainerContextInfo());
			elemTranslation.createChild("ContainerContextualInfo")
					.setAttributes(
							getContainerContextInfo()
									.getAttributes());
		} else if (!YFCObject.isVoid(getLPNNo())) {
			if (!YFCElement.isVoid(getPalletId())
					|| !YFCElement.isVoid(getCaseId())) {
				YFCElement elemContainerInfo = elemTranslation
						.createChild("ContainerContextualInfo");
				elemContainerInfo.setAttribute(
						"PalletId", getPalletId());
				elemContainerInfo.setAttribute(
						"CaseId", getCaseId());
			}
		} else if (!YFCObject.isVoid(oInvStr.oLpnTypeMap)) {
			Map lpnTypeMap = oInvStr.oLpnTypeMap;
			if (!YFCObject.isVoid(lpnTypeMap
					.get("Case"))
					|| !YFCObject.isVoid(lpnTypeMap
							.get("Pallet"))) {
				YFCElement elemContainerInfo = elemTranslation
						.createChild("ContainerContextualInfo");
				if (!YFCObject.isVoid(lpnTypeMap
						.get("Case")))
					elemContainerInfo.setAttribute(
							"CaseId", (String) lpnTypeMap
									.get("Case"));
				else if (!YFCObject.isVoid(lpnTypeMap
						.get("Pallet")))
					elemContainerInfo
							.setAttribute(
									"PalletId",
									(String) lpnTypeMap
											.get("Pallet"));
				if (cat.isDebugEnabled())
					cat.debug("ContainerContextInfo 2 :"
							+ elemContainerInfo);
			}
		}
	}

	/**
	 * Quantity comes from the item translation when positive. Otherwise, when an LPN is known and
	 * the container is not derivation-only, it is the record's quantity; in any other case it is
	 * omitted. Example: translation Quantity absent, LPN "C1", record quantity 5, giving
	 * Quantity=5. At a bare location the same record gets no Quantity.
	 */
	private void fillItemContextualInfo(YFCElement elemTranslation,
			WMSInventoryStruct oInvStr, YFCElement itemContextualInfo) {
		YFCElement elemItemContextualInfo = elemTranslation
				.createChild("ItemContextualInfo");
		elemItemContextualInfo.setAttribute("ItemID",
				oInvStr.sItemId);
		elemItemContextualInfo.setAttribute("InventoryUOM",
				oInvStr.sUOM);
		elemItemContextualInfo.setAttribute("ProductClass",
				oInvStr.sProductClass);
		cat.debug("inside fillItemContextualInfo input itemContextualInfo: " + itemContextualInfo);
		double dQtyFromItemTran = itemContextualInfo.getDoubleAttribute("Quantity", 0.0D);
		if (dQtyFromItemTran > 0.0 )// quantity from the item translation, 0 when absent
			elemItemContextualInfo.setDoubleAttribute("Quantity", dQtyFromItemTran);
		else if (!YFCObject.isVoid(getLPNNo())
				&& !YFCObject.equals(getContainerForDerivation(), "Y"))
			elemItemContextualInfo.setDoubleAttribute("Quantity",
					oInvStr.dQuantity);
		fillItemInventoryInfo(elemItemContextualInfo,
				oInvStr);
	}

	/**
	 * Receipt, tag and serial details are appended under Inventory after its scalar attributes.
	 */
	private void fillItemInventoryInfo(YFCElement elemItemContextualInfo,
			WMSInventoryStruct oInvStr) {
		YFCElement elemInventory = elemItemContextualInfo
				.createChild("Inventory");
		elemInventory.setAttribute("CountryOfOrigin",
				oInvStr.sCountryOfOrigin);
		elemInventory.setAttribute("FifoNo", oInvStr.lFifoNo);
		elemInventory.setAttribute("InventoryStatus",
				oInvStr.sInventoryStatus);
		elemInventory.setAttribute("Segment", oInvStr.sSegment);
		elemInventory.setAttribute("SegmentType",
				oInvStr.sSegmentType);
		elemInventory.setAttribute("ShipByDate",
				oInvStr.oShipByDate);
		fillReceiptInfo(elemInventory, oInvStr);
		fillTagDetails(elemInventory, oInvStr);
		fillSerialDetails(elemInventory, oInvStr);
	}

	/**
	 * Receives the Inventory element, so Receipt is nested under it. The receipt number is fetched
	 * through the cached header for sReceiptHeaderKey, not taken from the input's ReceiptNo.
	 * Nothing is written when the key is empty or no header is found.
	 */
	private void fillReceiptInfo(YFCElement elemItemContextualInfo,
			WMSInventoryStruct oInvStr) {
		if (!YFCObject.isVoid(oInvStr.sReceiptHeaderKey)) {
			YFS_Receipt_Header oRecpt = OMPFactory.getInstance()
					.getCache(getContext()).getReceiptHeader(getContext(),
							oInvStr.sReceiptHeaderKey, null, null, null, false);
			if (oRecpt != null) {
				YFCElement elemReceipt = elemItemContextualInfo
						.createChild("Receipt");
				elemReceipt.setAttribute("ReceiptNo", oRecpt
						.getReceipt_No());
			}
		}
	}

	/**
	 * The tag row is rendered through a fixed template listing the attributes to include.
	 * WMSHouseKeepingUtils then strips unwanted attributes before they are copied. An Extn child
	 * is added only when getAttributes(true) reports at least one attribute on the rendered Extn.
	 */
	private void fillTagDetails(YFCElement elemInventory,
			WMSInventoryStruct oInvStr) {
		if (!YFCObject
				.isVoid(oInvStr.sInventoryTagKey)) {
			YFS_Inventory_Tag oIT = YFS_Inventory_TagDBHome
					.getInstance().selectWithPK(getContext(),
							oInvStr.sInventoryTagKey);
			if (!YFCObject.isVoid(oIT)) {
				YFCDocument docTag = YFCDocument
						.createDocument("TagDetail");
				YFCElement tagDetailsElem = docTag
						.getDocumentElement();
				tagDetailsElem.createChild("Extn");
				YFCElement tempElem = getTemplateForTag();
				YFCElement elemInventoryTag = oIT.getXML(
						docTag, tempElem);
				if (!YFCObject.isVoid(elemInventoryTag)) {
					YFCElement elemTag = elemInventory
							.createChild("TagDetail");
					WMSHouseKeepingUtils
							.removeUnwantedAttributes(elemInventoryTag);
					elemTag.setAttributes(elemInventoryTag
							.getAttributes());
					if (elemInventoryTag
							.getChildElement("Extn") != null
							&& elemInventoryTag
									.getChildElement(
											"Extn")
									.getAttributes(true)
									.size() > 0) {
						YFCElement elemExtnTag = elemTag
								.createChild("Extn");
						elemExtnTag
								.setAttributes(elemInventoryTag
										.getChildElement(
												"Extn")
										.getAttributes());
					}
					if (cat.isDebugEnabled())
						cat.debug((new StringBuilder())
								.append("elemTag :")
								.append(elemTag).toString());
				}
			}
		}
	}

	/**
	 * A serial element is imported only when the record carries exactly one; with zero or several,
	 * no serial detail is written.
	 */
	private void fillSerialDetails(YFCElement elemInventory,
			WMSInventoryStruct oInvStr) {
		if (!YFCObject.isVoid(oInvStr.oSerialList)
				&& oInvStr.oSerialList.size() == 1) {
			Iterator itrFst = oInvStr.oSerialList.iterator();
			while (itrFst.hasNext()) {
				YFCElement elemSerial = (YFCElement) itrFst
						.next();
				elemInventory.importNode(elemSerial);
				if (cat.isDebugEnabled())
					cat.debug("elemSerial :"
							+ elemSerial);
			}
		}
	}

	/**
	 * Must run before anything reads the context fields; a missing child leaves its field null.
	 */
	private void setItemLPNLocationContextInfo(YFCElement elemInput) {
		elemContainerContextInfo = elemInput
				.getChildElement("ContainerContextualInfo");
		if (cat.isDebugEnabled())
			cat
					.debug("ContainerContextInfo :"
							+ getContainerContextInfo());
		elemItemContextInfo = elemInput
				.getChildElement("ItemContextualInfo");
		if (cat.isDebugEnabled())
			cat.debug("ItemContextInfo :" + getItemContextInfo());
		elemLocationContextInfo = elemInput
				.getChildElement("LocationContextualInfo");
		if (cat.isDebugEnabled())
			cat
					.debug("LocationContextInfo :"
							+ getLocationContextInfo());
	}

	private void setNoOfTranslation(int iNoOfTranslation) {
		this.iNoOfTranslation = iNoOfTranslation;
	}

	private void setLocationId(String sLocationId) {
		this.sLocationId = sLocationId;
	}

	private void setCaseId(String sCaseId) {
		this.sCaseId = sCaseId;
	}

	private void setPalletId(String sPalletId) {
		this.sPalletId = sPalletId;
	}

	private void setContainerForDerivation(String sContainerForDerivation) {
		this.sContainerForDerivation = sContainerForDerivation;
	}

	private void setEnterprises(Map oEnterpriseMap) {
		this.oEnterpriseMap = oEnterpriseMap;
	}

	private YFCElement getContainerContextInfo() {
		return elemContainerContextInfo;
	}

	private YFCElement getItemContextInfo() {
		return elemItemContextInfo;
	}

	private YFCElement getLocationContextInfo() {
		return elemLocationContextInfo;
	}

	private int getNoOfTranslation() {
		return iNoOfTranslation;
	}

	private String getLocationId() {
		return sLocationId;
	}

	private String getCaseId() {
		return sCaseId;
	}

	private String getPalletId() {
		return sPalletId;
	}

	private String getContainerForDerivation() {
		return sContainerForDerivation;
	}

	/**
	 * The case id wins over the pallet id: CaseId "C1" with PalletId "P1" gives "C1", and CaseId
	 * "" with PalletId "P1" gives "P1".
	 */
	private String getLPNNo() {
		return !YFCObject.isVoid(getCaseId()) ? getCaseId()
				: getPalletId();
	}

	private Map getEnterprises() {
		return oEnterpriseMap;
	}

	private Map getItemTranslatedMap() {
		return oItemTranslatedMap;
	}

	private Map getConsolidatedInventoryMap() {
		return oConsolidatedInventoryMap;
	}

	/**
	 * A parse failure is swallowed and null is returned, which fillTagDetails then passes on to
	 * getXML as the template.
	 */
	private YFCElement getTemplateForTag() {
		YFCElement elemTemp = null;
		try {
			elemTemp = YFCDocument
					.parse(
							"<TagDetail InventoryTagKey=\"\" BatchNo=\"\" LotAttribute1=\"\" LotAttribute2=\"\" LotAttribute3=\"\" LotKeyReference=\"\" LotNumber=\"\" ManufacturingDate=\"\" RevisionNo=\"\" TagNumber=\"\" ><Extn /></TagDetail>")
					.getDocumentElement();
		} catch (Exception exception) {
		}
		return elemTemp;
	}
}
