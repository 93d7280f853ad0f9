/*
 * Exposes warehouse entity operations as methods that take and return W3C DOM documents. Most
 * public methods follow one path: narrow the environment to a YFSContext, wrap the DOM input in a
 * YFCDocument, register an output template through YCPTemplateManager under the public API name,
 * call YCPEntityApi.invoke with the internal entity API name, and unwrap the resulting
 * YFCDocument. Some list methods first reshape the input: they rewrite LPN search fields,
 * translate an EnterpriseCode into its inventory organization code, or add a data-access filter.
 * Some details methods validate keys or throw WMS00002 when nothing is found. A few operations go
 * to WMSCountsManager or the custom count DB home instead of the entity API.
 */
package com.pelmevel.wms.api;

import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSDataFilter;
import com.pelmevel.wms.business.count.WMSCountUtil;
import com.pelmevel.wms.business.count.WMSCountsManager;
import com.pelmevel.wms.business.move.WMSMoveRequestManager;
import com.pelmevel.wms.customdb.YFS_CustomCountDBHome;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Declares no fields, so nothing carries over between calls; each method builds its context,
 * documents and helper objects from its own arguments.
 */
public class WMSEntityApiImpl {

	/**--------------------------
	 *  Private methods
	 */

	private YFSContext getContext(YFSEnvironment env) {
		// An environment that is not a YFSContext yields null here, and that null is what the
		// calling method then hands to the template manager and the entity API.
		if (env instanceof YFSContext)
			return (YFSContext) env;
		return null;
	}

	/**--------------------------------------
	 *  WMS Entity Methods
	 */

	public Document getPickSortLocationList(YFSEnvironment env, Document inDoc) {
		// Pick sort location list: the public name getPickSortLocationList is paired with the
		// entity API listPickSortLocation, and the same entity name must appear in both the
		// template call and the invoke call.
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// The template is registered before invoke so it is in place, under the entity name
		// listPickSortLocation, when the entity call with that same name runs.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPickSortLocationList", inpDoc, "listPickSortLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPickSortLocation", inpDoc);

		// List results are unwrapped without a null check, so a null from invoke would surface
		// here as a NullPointerException rather than as a null return.
		return outDoc.getDocument();
	}


	/**
	 * Pick sort location details map to getPickSortLocation; this is one of the details methods
	 * that turn a missing record into a null return instead of an exception.
	 */
	public Document getPickSortLocationDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPickSortLocationDetails", inpDoc, "getPickSortLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPickSortLocation", inpDoc);

		// A null document from invoke is passed back to the caller as null, so callers must handle
		// a missing record themselves.
		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modify passes the caller's document through unchanged to the modifyPickSortLocation entity
	 * API and returns whatever document it produces.
	 */
	public Document modifyPickSortLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyPickSortLocation", inpDoc, "modifyPickSortLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPickSortLocation", inpDoc);

		// As with the list methods, the result is unwrapped directly, so this relies on invoke
		// returning a document for a modify.
		return outDoc.getDocument();
	}


	/**
	 * Create uses the same name for the public API and the entity API, createPickSortLocation, for
	 * both template lookup and invocation.
	 */
	public Document createPickSortLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPickSortLocation", inpDoc, "createPickSortLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPickSortLocation", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Delete registers a template like the other operations, although the entity API's output is
	 * never read.
	 */
	public Document deletePickSortLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePickSortLocation", inpDoc, "deletePickSortLocation");

		// The document returned by invoke is discarded; failures reach the caller only as
		// exceptions thrown from invoke.
		YCPEntityApi.getInstance().invoke(ctx, "deletePickSortLocation", inpDoc);

		// A delete that returns normally always gives null, whether or not a matching row existed.
		return null;
	}


	/**
	 * Sort shipment operations repeat the pick sort location pattern; this list pairs
	 * getSortShipmentList with the entity API listSortShipment.
	 */
	public Document getSortShipmentList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSortShipmentList", inpDoc, "listSortShipment");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listSortShipment", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Sort shipment details map to getSortShipment and return null when invoke finds no record.
	 */
	public Document getSortShipmentDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSortShipmentDetails", inpDoc, "getSortShipment");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getSortShipment", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a sort shipment through the entity API of the same name and returns its output
	 * without a null check.
	 */
	public Document modifySortShipment(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifySortShipment", inpDoc, "modifySortShipment");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifySortShipment", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a sort shipment; the result document comes straight from the createSortShipment
	 * entity call.
	 */
	public Document createSortShipment(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createSortShipment", inpDoc, "createSortShipment");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createSortShipment", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a sort shipment and returns null once the entity call completes without an
	 * exception.
	 */
	public Document deleteSortShipment(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteSortShipment", inpDoc, "deleteSortShipment");

		YCPEntityApi.getInstance().invoke(ctx, "deleteSortShipment", inpDoc);

		return null;
	}


	/**
	 * Zone operations follow the same wrapper pattern; the list pairs getZoneList with listZone.
	 */
	public Document getZoneList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getZoneList", inpDoc, "listZone");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listZone", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Zone details come from getZone; a null result is returned as null rather than raised as an
	 * error.
	 */
	public Document getZoneDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getZoneDetails", inpDoc, "getZone");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getZone", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a zone via modifyZone, returning the entity API output unchanged.
	 */
	public Document modifyZone(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyZone", inpDoc, "modifyZone");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyZone", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a zone via createZone; the input document is passed through without any reshaping.
	 */
	public Document createZone(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createZone", inpDoc, "createZone");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createZone", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a zone via deleteZone; the entity output is dropped and null is returned.
	 */
	public Document deleteZone(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteZone", inpDoc, "deleteZone");

		YCPEntityApi.getInstance().invoke(ctx, "deleteZone", inpDoc);

		return null;
	}


	/**
	 * Zone enterprise list: the public name getZoneEnterpriseList is paired with the entity API
	 * listZoneEnterprise.
	 */
	public Document getZoneEnterpriseList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getZoneEnterpriseList", inpDoc, "listZoneEnterprise");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listZoneEnterprise", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Zone enterprise details map to getZoneEnterprise and return null when nothing is found.
	 */
	public Document getZoneEnterpriseDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getZoneEnterpriseDetails", inpDoc, "getZoneEnterprise");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getZoneEnterprise", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a zone enterprise record through modifyZoneEnterprise and returns its document.
	 */
	public Document modifyZoneEnterprise(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyZoneEnterprise", inpDoc, "modifyZoneEnterprise");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyZoneEnterprise", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a zone enterprise record through createZoneEnterprise.
	 */
	public Document createZoneEnterprise(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createZoneEnterprise", inpDoc, "createZoneEnterprise");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createZoneEnterprise", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a zone enterprise record; the method returns null after invoke succeeds.
	 */
	public Document deleteZoneEnterprise(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteZoneEnterprise", inpDoc, "deleteZoneEnterprise");

		YCPEntityApi.getInstance().invoke(ctx, "deleteZoneEnterprise", inpDoc);

		return null;
	}


	/**
	 * Location list pairs getLocationList with listLocation; no input massaging is done, so the
	 * caller's criteria reach the entity API as sent.
	 */
	public Document getLocationList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationList", inpDoc, "listLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLocation", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Location details map to getLocation, with null passed back for a missing location.
	 */
	public Document getLocationDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationDetails", inpDoc, "getLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getLocation", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a location through modifyLocation, returning the entity API output without a null
	 * check.
	 */
	public Document modifyLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyLocation", inpDoc, "modifyLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyLocation", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Differs from the other wrappers: the template element returned by setEntityTemplate is kept
	 * and handed to invoke as a fourth argument, so the manageLocation call receives the template
	 * directly.
	 */
	public Document manageLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement templateElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageLocation", inpDoc, "manageLocation");

		// Passing templateElem explicitly ties the output shape to the template resolved just
		// above; if setEntityTemplate returned null, null is what invoke receives.
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageLocation", inpDoc, templateElem);

		// Unlike create and modify, a null result from manageLocation is tolerated and returned as
		// null.
		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Creates a location through createLocation; the output document is unwrapped directly.
	 */
	public Document createLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createLocation", inpDoc, "createLocation");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createLocation", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a location through deleteLocation and returns null.
	 */
	public Document deleteLocation(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteLocation", inpDoc, "deleteLocation");

		YCPEntityApi.getInstance().invoke(ctx, "deleteLocation", inpDoc);

		return null;
	}


	/**
	 * Location size list pairs getLocationSizeList with listLocationSize.
	 */
	public Document getLocationSizeList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationSizeList", inpDoc, "listLocationSize");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLocationSize", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Location size details map to getLocationSize; a missing record yields null.
	 */
	public Document getLocationSizeDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationSizeDetails", inpDoc, "getLocationSize");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getLocationSize", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a location size via modifyLocationSize and returns the entity output.
	 */
	public Document modifyLocationSize(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyLocationSize", inpDoc, "modifyLocationSize");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyLocationSize", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a location size via createLocationSize.
	 */
	public Document createLocationSize(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createLocationSize", inpDoc, "createLocationSize");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createLocationSize", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a location size; the entity result is discarded and null returned.
	 */
	public Document deleteLocationSize(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteLocationSize", inpDoc, "deleteLocationSize");

		YCPEntityApi.getInstance().invoke(ctx, "deleteLocationSize", inpDoc);

		return null;
	}


	/**
	 * Location storage code list pairs getLocationStorageCodeList with listLocationStorageCode.
	 */
	public Document getLocationStorageCodeList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationStorageCodeList", inpDoc, "listLocationStorageCode");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLocationStorageCode", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Storage code details map to getLocationStorageCode and return null when none is found.
	 */
	public Document getLocationStorageCodeDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationStorageCodeDetails", inpDoc, "getLocationStorageCode");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getLocationStorageCode", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a location storage code via modifyLocationStorageCode.
	 */
	public Document modifyLocationStorageCode(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyLocationStorageCode", inpDoc, "modifyLocationStorageCode");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyLocationStorageCode", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a location storage code via createLocationStorageCode.
	 */
	public Document createLocationStorageCode(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createLocationStorageCode", inpDoc, "createLocationStorageCode");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createLocationStorageCode", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a location storage code and returns null once invoke completes.
	 */
	public Document deleteLocationStorageCode(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteLocationStorageCode", inpDoc, "deleteLocationStorageCode");

		YCPEntityApi.getInstance().invoke(ctx, "deleteLocationStorageCode", inpDoc);

		return null;
	}


	/**
	 * Location capacity list pairs getLocationCapacityList with listLocationCapacity.
	 */
	public Document getLocationCapacityList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationCapacityList", inpDoc, "listLocationCapacity");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLocationCapacity", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Location capacity details map to getLocationCapacity; null from invoke becomes a null
	 * return.
	 */
	public Document getLocationCapacityDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationCapacityDetails", inpDoc, "getLocationCapacity");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getLocationCapacity", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a location capacity via modifyLocationCapacity and returns its document.
	 */
	public Document modifyLocationCapacity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyLocationCapacity", inpDoc, "modifyLocationCapacity");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyLocationCapacity", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a location capacity via createLocationCapacity.
	 */
	public Document createLocationCapacity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createLocationCapacity", inpDoc, "createLocationCapacity");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createLocationCapacity", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a location capacity via deleteLocationCapacity, returning null.
	 */
	public Document deleteLocationCapacity(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteLocationCapacity", inpDoc, "deleteLocationCapacity");

		YCPEntityApi.getInstance().invoke(ctx, "deleteLocationCapacity", inpDoc);

		return null;
	}


	/**
	 * SKU dedication list pairs getSKUDedicationList with listSKUDedication.
	 */
	public Document getSKUDedicationList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSKUDedicationList", inpDoc, "listSKUDedication");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listSKUDedication", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * SKU dedication details map to getSKUDedication and return null for a missing record.
	 */
	public Document getSKUDedicationDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSKUDedicationDetails", inpDoc, "getSKUDedication");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getSKUDedication", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a SKU dedication via modifySKUDedication.
	 */
	public Document modifySKUDedication(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifySKUDedication", inpDoc, "modifySKUDedication");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifySKUDedication", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a SKU dedication via createSKUDedication.
	 */
	public Document createSKUDedication(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createSKUDedication", inpDoc, "createSKUDedication");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createSKUDedication", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a SKU dedication and returns null.
	 */
	public Document deleteSKUDedication(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteSKUDedication", inpDoc, "deleteSKUDedication");

		YCPEntityApi.getInstance().invoke(ctx, "deleteSKUDedication", inpDoc);

		return null;
	}


	/**
	 * Reshapes the input before listing activity demand: LPN search fields are rewritten, then the
	 * enterprise is translated into its inventory organization, and only after that is the
	 * template registered and listActivityDemand invoked.
	 */
	public Document getActivityDemandList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

        // The root element is taken once and mutated in place, so every change made below is seen
        // by the template call and by invoke, which both receive inpDoc.
        YFCElement inpElement = inpDoc.getDocumentElement();

        //If LPNNo is wildcarded, then search should be perfomed without any filter 
        //on LPNKey
        WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inpElement, false);

        //XML has EnterpriseCode, however, we need to pass OrganizationCode, which
        //is the Inventory Organization Code.        
        if(!YFCObject.isVoid(inpElement.getAttribute("EnterpriseCode")))
        {			
			// Uses the cached organization home and looks the enterprise up by primary key, so the
			// EnterpriseCode value must be an organization code.
			YFS_Organization oOrg = YFS_OrganizationDBCacheHome.getInstance().selectWithPK(ctx, inpElement.getAttribute("EnterpriseCode"));
			// An unknown enterprise leaves the input as it was, so the query then runs with
			// whatever OrganizationCode the caller supplied, or none.
			if(oOrg != null) {
				// Example: EnterpriseCode E1 whose inventory organization is INV1 gives
				// OrganizationCode INV1, while EnterpriseCode E1 stays on the element; a
				// caller-supplied OrganizationCode is overwritten.
				inpElement.setAttribute("OrganizationCode", oOrg.getInventory_Organization_Code());
			}
        }
        
		// The template is registered only after the input has been rewritten, which keeps the
		// template call and invoke working on the same modified document.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getActivityDemandList", inpDoc, "listActivityDemand");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listActivityDemand", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Activity demand details map to getActivityDemand with no input reshaping, unlike the list
	 * method above; a missing record gives null.
	 */
	public Document getActivityDemandDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getActivityDemandDetails", inpDoc, "getActivityDemand");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getActivityDemand", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Inventory status list pairs getInventoryStatusList with listInventoryStatus.
	 */
	public Document getInventoryStatusList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getInventoryStatusList", inpDoc, "listInventoryStatus");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listInventoryStatus", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Inventory status details map to getInventoryStatus and return null when not found.
	 */
	public Document getInventoryStatusDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getInventoryStatusDetails", inpDoc, "getInventoryStatus");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getInventoryStatus", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies an inventory status via modifyInventoryStatus.
	 */
	public Document modifyInventoryStatus(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyInventoryStatus", inpDoc, "modifyInventoryStatus");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyInventoryStatus", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates an inventory status via createInventoryStatus.
	 */
	public Document createInventoryStatus(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createInventoryStatus", inpDoc, "createInventoryStatus");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createInventoryStatus", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes an inventory status and returns null.
	 */
	public Document deleteInventoryStatus(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteInventoryStatus", inpDoc, "deleteInventoryStatus");

		YCPEntityApi.getInstance().invoke(ctx, "deleteInventoryStatus", inpDoc);

		return null;
	}


	/**
	 * Storage constraint list pairs getStorageConstraintList with listStorageConstraint.
	 */
	public Document getStorageConstraintList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getStorageConstraintList", inpDoc, "listStorageConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listStorageConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Storage constraint details map to getStorageConstraint, with null returned for a missing
	 * record.
	 */
	public Document getStorageConstraintDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getStorageConstraintDetails", inpDoc, "getStorageConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getStorageConstraint", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a storage constraint via modifyStorageConstraint.
	 */
	public Document modifyStorageConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyStorageConstraint", inpDoc, "modifyStorageConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyStorageConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a storage constraint via createStorageConstraint.
	 */
	public Document createStorageConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createStorageConstraint", inpDoc, "createStorageConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createStorageConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a storage constraint and returns null.
	 */
	public Document deleteStorageConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteStorageConstraint", inpDoc, "deleteStorageConstraint");

		YCPEntityApi.getInstance().invoke(ctx, "deleteStorageConstraint", inpDoc);

		return null;
	}


	/**
	 * Location inventory audit details treat a missing record as an error rather than returning
	 * null.
	 */
	public Document getLocationInventoryAuditDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// The root element is captured up front so its LocnInventoryAuditKey can be copied into
		// the error raised when nothing is found.
		YFCElement inpElement = inpDoc.getDocumentElement();
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationInventoryAuditDetails", inpDoc, "getLocationInventoryAudit");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getLocationInventoryAudit", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		// No record raises WMS00002 carrying the key that was searched for; for an input with
		// LocnInventoryAuditKey K1, the exception carries LocnInventoryAuditKey K1, and if the key
		// was absent the attribute carries whatever getAttribute returns for it.
		YFCException e = new YFCException("WMS00002");
		e.setAttribute("LocnInventoryAuditKey", inpElement.getAttribute("LocnInventoryAuditKey"));
		throw e;
	}


	/**
	 * Creates a location inventory audit record; this entity offers only create and details here.
	 */
	public Document createLocationInventoryAudit(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createLocationInventoryAudit", inpDoc, "createLocationInventoryAudit");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createLocationInventoryAudit", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Node receiving preference list pairs getNodeReceivingPreferenceList with
	 * listNodeReceivingPreference.
	 */
	public Document getNodeReceivingPreferenceList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getNodeReceivingPreferenceList", inpDoc, "listNodeReceivingPreference");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listNodeReceivingPreference", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Node receiving preference details map to getNodeReceivingPreference and return null when not
	 * found.
	 */
	public Document getNodeReceivingPreferenceDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getNodeReceivingPreferenceDetails", inpDoc, "getNodeReceivingPreference");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getNodeReceivingPreference", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a node receiving preference via modifyNodeReceivingPreference.
	 */
	public Document modifyNodeReceivingPreference(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyNodeReceivingPreference", inpDoc, "modifyNodeReceivingPreference");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyNodeReceivingPreference", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a node receiving preference via createNodeReceivingPreference.
	 */
	public Document createNodeReceivingPreference(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createNodeReceivingPreference", inpDoc, "createNodeReceivingPreference");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createNodeReceivingPreference", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a node receiving preference and returns null.
	 */
	public Document deleteNodeReceivingPreference(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteNodeReceivingPreference", inpDoc, "deleteNodeReceivingPreference");

		YCPEntityApi.getInstance().invoke(ctx, "deleteNodeReceivingPreference", inpDoc);

		return null;
	}


	/**
	 * Lists location list records; the public name getLocationListList pairs with the entity API
	 * listLocationList.
	 */
	public Document getLocationListList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationListList", inpDoc, "listLocationList");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLocationList", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Location list details map to getLocationList, not to be confused with getLocationList
	 * further up, which maps to listLocation.
	 */
	public Document getLocationListDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getLocationListDetails", inpDoc, "getLocationList");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getLocationList", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a location list record via modifyLocationList.
	 */
	public Document modifyLocationList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyLocationList", inpDoc, "modifyLocationList");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyLocationList", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a location list record via createLocationList.
	 */
	public Document createLocationList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createLocationList", inpDoc, "createLocationList");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createLocationList", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a location list record and returns null.
	 */
	public Document deleteLocationList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteLocationList", inpDoc, "deleteLocationList");

		YCPEntityApi.getInstance().invoke(ctx, "deleteLocationList", inpDoc);

		return null;
	}


	/**
	 * Activity constraint list pairs getActivityConstraintList with listActivityConstraint.
	 */
	public Document getActivityConstraintList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getActivityConstraintList", inpDoc, "listActivityConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listActivityConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Activity constraint details map to getActivityConstraint, returning null for a missing
	 * record.
	 */
	public Document getActivityConstraintDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getActivityConstraintDetails", inpDoc, "getActivityConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getActivityConstraint", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies an activity constraint via modifyActivityConstraint.
	 */
	public Document modifyActivityConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyActivityConstraint", inpDoc, "modifyActivityConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyActivityConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates an activity constraint via createActivityConstraint.
	 */
	public Document createActivityConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createActivityConstraint", inpDoc, "createActivityConstraint");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createActivityConstraint", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes an activity constraint and returns null.
	 */
	public Document deleteActivityConstraint(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteActivityConstraint", inpDoc, "deleteActivityConstraint");

		YCPEntityApi.getInstance().invoke(ctx, "deleteActivityConstraint", inpDoc);

		return null;
	}


	/**
	 * Adjustment reason list pairs getAdjustmentReasonList with listAdjustmentReason.
	 */
	public Document getAdjustmentReasonList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getAdjustmentReasonList", inpDoc, "listAdjustmentReason");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listAdjustmentReason", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Adjustment reason details map to getAdjustmentReason and return null when not found.
	 */
	public Document getAdjustmentReasonDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getAdjustmentReasonDetails", inpDoc, "getAdjustmentReason");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getAdjustmentReason", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies an adjustment reason via modifyAdjustmentReason.
	 */
	public Document modifyAdjustmentReason(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyAdjustmentReason", inpDoc, "modifyAdjustmentReason");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyAdjustmentReason", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates an adjustment reason via createAdjustmentReason.
	 */
	public Document createAdjustmentReason(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createAdjustmentReason", inpDoc, "createAdjustmentReason");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createAdjustmentReason", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes an adjustment reason and returns null.
	 */
	public Document deleteAdjustmentReason(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteAdjustmentReason", inpDoc, "deleteAdjustmentReason");

		YCPEntityApi.getInstance().invoke(ctx, "deleteAdjustmentReason", inpDoc);

		return null;
	}


	/**
	 * Count request list reshapes the input in three steps before the entity call: LPN field
	 * massaging, inventory organization resolution through WMSCountUtil, then an optional
	 * data-access filter.
	 */
	public Document getCountRequestList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// Rewrites LPN-related search attributes on the root element in place, with false as the
		// third argument, as in the other list methods here.
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inpDoc.getDocumentElement(), false);
		WMSCountUtil oCountUtil = new WMSCountUtil(ctx);
		YFCElement inElem = inpDoc.getDocumentElement();
		// setInventoryOrganizationCode works on the same root element, so whatever organization it
		// sets is part of the query that invoke receives.
		oCountUtil.setInventoryOrganizationCode(inElem);
		// The filter is added only when the data-access policy reports the old behaviour; env is
		// cast straight to YFSContext here rather than going through getContext.
		if (YSCDataAccessPolicyUtil.getInstance
						((YFSContext) env).useOldDataAccessFunctionality((YFSContext) env)) {
			// The filter is keyed by the public API name getCountRequestList and is applied to the
			// element before the template is registered.
			WMSDataFilter.addFilter(ctx, inElem, "getCountRequestList");
		}
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getCountRequestList", inpDoc, "listCountRequest");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCountRequest", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Count request details raise WMS00002 rather than returning null when the request is not
	 * found.
	 */
	public Document getCountRequestDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// The root element is kept so the identifying attributes can be copied into the error
		// below.
		YFCElement inpEle = inpDoc.getDocumentElement();
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getCountRequestDetails", inpDoc, "getCountRequest");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getCountRequest", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		// The error carries all four lookup attributes the caller might have used,
		// CountRequestKey, CountRequestNo, DocumentType and Node, so it reports the criteria
		// whichever combination was sent.
		YFCException e = new YFCException("WMS00002");
		e.setAttribute("CountRequestKey", inpEle.getAttribute("CountRequestKey"));
		e.setAttribute("CountRequestNo", inpEle.getAttribute("CountRequestNo"));
		e.setAttribute("DocumentType", inpEle.getAttribute("DocumentType"));
		e.setAttribute("Node",inpEle.getAttribute("Node"));
		throw e;
	}


	/**
	 * Creates a count request via createCountRequest; the output is unwrapped without a null
	 * check.
	 */
	public Document createCountRequest(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createCountRequest", inpDoc, "createCountRequest");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createCountRequest", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Count result details first massage LPN fields, then look up getCountResult, and on a miss
	 * raise WMS00002 listing every search attribute.
	 */
	public Document getCountResultDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Kept for the error path, which copies sixteen search attributes from this element into
		// the exception.
		YFCElement inpEle = inpDoc.getDocumentElement();

		// LPN fields are massaged before the template is set and before invoke, so the lookup uses
		// the rewritten LPN criteria.
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inpDoc.getDocumentElement(), false);

		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getCountResultDetails", inpDoc, "getCountResult");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getCountResult", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}

		// Each attribute is copied whether or not the caller sent it, so the exception has the
		// same attribute set on every miss.
		YFCException e = new YFCException("WMS00002");
		e.setAttribute("CountRequestKey", inpEle.getAttribute("CountRequestKey"));
		e.setAttribute("InventoryTagKey", inpEle.getAttribute("InventoryTagKey"));
		e.setAttribute("InventoryStatus", inpEle.getAttribute("InventoryStatus"));
		e.setAttribute("ItemID", inpEle.getAttribute("ItemID"));
		e.setAttribute("LocationId", inpEle.getAttribute("LocationId"));
		e.setAttribute("LPNType", inpEle.getAttribute("LPNType"));
		e.setAttribute("LPNNo", inpEle.getAttribute("LPNNo"));
		e.setAttribute("Node", inpEle.getAttribute("Node"));
		e.setAttribute("OrganizationCode", inpEle.getAttribute("OrganizationCode"));
		e.setAttribute("ProductClass", inpEle.getAttribute("ProductClass"));
		e.setAttribute("SerialNo", inpEle.getAttribute("SerialNo"));
		e.setAttribute("SegmentType", inpEle.getAttribute("SegmentType"));
		e.setAttribute("Segment", inpEle.getAttribute("Segment"));
		e.setAttribute("TaskId", inpEle.getAttribute("TaskId"));
		e.setAttribute("TagNumber", inpEle.getAttribute("TagNumber"));
		e.setAttribute("UnitOfMeasure", inpEle.getAttribute("UnitOfMeasure"));

		throw e;
	}


	/**
	 * Count record summary does not use the entity API; it resolves a template itself and passes
	 * the input element and that template to the custom count DB home.
	 */
	public Document getCountRecordSummary(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Both assertions raise YCP0073 when they fail: the first when the wrapped document is
		// null, the second when it has no root element.
		YFCObject.assertThat(inpDoc != null, "YCP0073");

		YFCElement inElem = inpDoc.getDocumentElement();
		YFCObject.assertThat(inElem != null, "YCP0073");

		// A Template child element inside the input takes precedence over any configured API
		// template.
		YFCElement oTemplate = inElem.getChildElement("Template");
		if (YFCObject.isNull(oTemplate)) {

			// Only when no inline Template exists is the configured API template for
			// getCountRecordSummary fetched; if that is also absent, oTemplate stays null and null
			// is what the DB home receives.
			YFCDocument oTempDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx,"getCountRecordSummary", inpDoc, null);
			if (!YFCObject.isNull(oTempDoc)) {
				oTemplate = oTempDoc.getDocumentElement();
			}
		}

		// The summary query runs against the input element as given; no LPN or organization
		// massaging is applied for this API.
		YFCDocument outDoc =YFS_CustomCountDBHome.getInstance().getCountRecordSummary(ctx, inElem, oTemplate);

		// A null summary document is returned as null rather than treated as an error.
		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Deletes count records for a task directly through the custom count DB home, with no template
	 * registration and no entity API call.
	 */
	public Document deleteCountRecordsForTask(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// The whole input document is passed on, so the DB home alone decides which fields
		// identify the task.
		YFS_CustomCountDBHome.getInstance().deleteCountRecordsForTask(ctx, inpDoc);

		// Returns null after the DB call completes without an exception.
		return null;
	}


	/**
	 * Move request list is the most heavily reshaped list: LPN fields are massaged, Node is
	 * required, the first line's EnterpriseCode may be replaced by its inventory organization, and
	 * a data-access filter may be added.
	 */
	public Document getMoveRequestList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// All checks and rewrites below mutate this root element, which is part of the inpDoc
		// later passed to invoke.
		YFCElement inpElement = inpDoc.getDocumentElement();

        //If LPNNo is wildcarded, then search should be perfomed without any filter 
        //on LPNKey
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inpElement, false);

		//Node is mandatory.
		if(YFCObject.isVoid(inpElement.getAttribute("Node")))
			throw new YFCException("WMS00054");

        //If Lines are provided in input, just check the first line and if the first 
        //line's EnterpriseCode is void, then EnterpriseCode of all Lines are void
        YFCElement linesElem = inpElement.getChildElement("MoveRequestLines");
        // Only the first MoveRequestLine is inspected; lines after it are never read or changed.
        YFCElement lineElem =null;
        if(linesElem != null){
        	lineElem = linesElem.getChildElement("MoveRequestLine");
        }
        // The lookup runs only when a first line exists and carries a non-void EnterpriseCode.
        if(lineElem != null && !YFCObject.isVoid(lineElem.getAttribute("EnterpriseCode"))){
			// Looks the enterprise up by primary key in the cached organization home.
			YFS_Organization oOrg = YFS_OrganizationDBCacheHome.getInstance().selectWithPK(ctx, lineElem.getAttribute("EnterpriseCode"));
			// An unknown enterprise leaves the line's EnterpriseCode untouched.
			if (oOrg != null) {
				// Unlike the activity demand and LPN lists, the EnterpriseCode attribute itself is
				// overwritten; example: a first line with EnterpriseCode E1 whose inventory
				// organization is INV1 ends up with EnterpriseCode INV1, and a second line with E1
				// keeps E1.
				lineElem.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
			}
        }
        
		// The filter is applied only under the old data-access behaviour, after the enterprise
		// translation, so it works on the already rewritten element.
		if (YSCDataAccessPolicyUtil.getInstance(((YFSContext) env)).useOldDataAccessFunctionality((YFSContext) env)) {
			WMSDataFilter.addFilter(ctx, inpElement, "getMoveRequestList");
		}
		// The template is registered last, against the fully reshaped input.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getMoveRequestList", inpDoc, "listMoveRequest");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listMoveRequest", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Move request details validate the input keys against the move request table, adjust the
	 * template for the ListLinesWithException flag, and raise WMS00002 with table-specific
	 * information when nothing is found.
	 */
	public Document getMoveRequestDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement element = inpDoc.getDocumentElement();

		// The manager is created once and used both for key validation up front and for filling in
		// error details on a miss.
		WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
		// The same table code is used for validation and for error loading, so both refer to the
		// move request table.
		String tableCode = YFS_Move_RequestDBHome.getInstance().getTableCode();
		// Key validation runs before any template or lookup work, so invalid keys fail without an
		// entity call being made.
		oMgr.validateEntityKeys(element, tableCode);

		//SETTING TEMPLATE
		YFCElement tplElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getMoveRequestDetails", inpDoc, "getMoveRequest");

		// The flag is read from the original DOM inDoc rather than the wrapper, and only the exact
		// value Y has any effect.
		if ((inpDoc == null) || (tplElem == null)) {
			// With no template resolved and the flag set to Y, a minimal template is built so the
			// flag still reaches getMoveRequest.
			if ((inpDoc != null) && (YFCObject.equals(inDoc.getDocumentElement().getAttribute("ListLinesWithException"), "Y"))) {
				YFCDocument tplDoc = YFCDocument.createDocument("MoveRequest");
				YFCElement oMoveRequest = tplDoc.getDocumentElement();
				// The built MoveRequest template carries NoTemplate=Y and ListLinesWithException=Y
				// and is registered on the context as the API template for getMoveRequest.
				oMoveRequest.setAttribute("NoTemplate", "Y");
				oMoveRequest.setAttribute("ListLinesWithException", "Y");
				ctx.setApiTemplate("getMoveRequest", tplDoc.getDocument());
			}
		} else if ((inpDoc != null)
				&& (YFCObject.equals(inDoc.getDocumentElement().getAttribute("ListLinesWithException"), "Y"))) {
			// When a template was resolved, the flag is stamped directly on that template element
			// instead of replacing it.
			tplElem.setAttribute("ListLinesWithException", "Y");
		}

		// invoke is called without an explicit template, so it works from whatever template was
		// registered above.
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getMoveRequest", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		//ERROR HANDLING
		YFCException ex = new YFCException("WMS00002");
		// loadErrorInformation fills the exception from the input element for the move request
		// table before it is thrown.
		oMgr.loadErrorInformation(element, tableCode, ex);
		throw ex;
	}


	/**
	 * Move request line details follow the same validate, lookup and error sequence as move
	 * request details, but against the move request line table and without the
	 * ListLinesWithException handling.
	 */
	public Document getMoveRequestLineDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement element = inpDoc.getDocumentElement();
		
		WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
		// The table code comes from the line home so validation and error details describe move
		// request lines.
		String tableCode = YFS_Move_Request_LineDBHome.getInstance().getTableCode();
		// Keys are validated before the template is set and before getMoveRequestLine is invoked.
		oMgr.validateEntityKeys(element, tableCode);
		
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getMoveRequestLineDetails", inpDoc, "getMoveRequestLine");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getMoveRequestLine", inpDoc);
		
		if (outDoc != null) {
			return outDoc.getDocument();
		}
		//ERROR HANDLING
		YFCException ex = new YFCException("WMS00002");
		// A miss raises WMS00002 filled with line-table information from the input element.
		oMgr.loadErrorInformation(element, tableCode, ex);
		throw ex;
	}


	/**
	 * Status audit list only massages LPN fields; no organization translation, Node check or
	 * data-access filter is applied.
	 */
	public Document getMoveRequestStatusAuditList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// The LPN rewrite happens on the root element before the template is registered for
		// listMoveRequestStatusAudit.
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inpDoc.getDocumentElement(), false);

		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getMoveRequestStatusAuditList", inpDoc, "listMoveRequestStatusAudit");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listMoveRequestStatusAudit", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Status audit details repeat the validate, lookup and error pattern using the move request
	 * status audit table.
	 */
	public Document getMoveRequestStatusAuditDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement element = inpDoc.getDocumentElement();
		
		WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
		// The table code from the status audit home drives both key validation and error loading.
		String tableCode = YFS_Move_Request_Status_AuditDBHome.getInstance().getTableCode();
		oMgr.validateEntityKeys(element, tableCode);
		
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getMoveRequestStatusAuditDetails", inpDoc, "getMoveRequestStatusAudit");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getMoveRequestStatusAudit", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		//ERROR HANDLING
		YFCException ex = new YFCException("WMS00002");
		// A miss throws WMS00002 with the audit table details gathered from the input element.
		oMgr.loadErrorInformation(element, tableCode, ex);
		throw ex;
	}


	/**
	 * Putaway strategy list pairs getPutawayStrategyList with listPutawayStrategy.
	 */
	public Document getPutawayStrategyList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPutawayStrategyList", inpDoc, "listPutawayStrategy");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPutawayStrategy", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Putaway strategy details map to getPutawayStrategy and return null for a missing record.
	 */
	public Document getPutawayStrategyDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPutawayStrategyDetails", inpDoc, "getPutawayStrategy");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPutawayStrategy", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a putaway strategy via modifyPutawayStrategy.
	 */
	public Document modifyPutawayStrategy(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyPutawayStrategy", inpDoc, "modifyPutawayStrategy");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPutawayStrategy", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a putaway strategy via createPutawayStrategy.
	 */
	public Document createPutawayStrategy(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPutawayStrategy", inpDoc, "createPutawayStrategy");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPutawayStrategy", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a putaway strategy and returns null.
	 */
	public Document deletePutawayStrategy(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePutawayStrategy", inpDoc, "deletePutawayStrategy");

		YCPEntityApi.getInstance().invoke(ctx, "deletePutawayStrategy", inpDoc);

		return null;
	}


	/**
	 * Putaway strategy detail list pairs getPutawayStrategyDetailList with
	 * listPutawayStrategyDetail.
	 */
	public Document getPutawayStrategyDetailList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPutawayStrategyDetailList", inpDoc, "listPutawayStrategyDetail");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPutawayStrategyDetail", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Putaway strategy detail details map to getPutawayStrategyDetail; null from invoke is
	 * returned as null.
	 */
	public Document getPutawayStrategyDetailDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPutawayStrategyDetailDetails", inpDoc, "getPutawayStrategyDetail");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPutawayStrategyDetail", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Modifies a putaway strategy detail via modifyPutawayStrategyDetail.
	 */
	public Document modifyPutawayStrategyDetail(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyPutawayStrategyDetail", inpDoc, "modifyPutawayStrategyDetail");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPutawayStrategyDetail", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Creates a putaway strategy detail via createPutawayStrategyDetail.
	 */
	public Document createPutawayStrategyDetail(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPutawayStrategyDetail", inpDoc, "createPutawayStrategyDetail");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPutawayStrategyDetail", inpDoc);

		return outDoc.getDocument();
	}


	/**
	 * Deletes a putaway strategy detail and returns null.
	 */
	public Document deletePutawayStrategyDetail(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePutawayStrategyDetail", inpDoc, "deletePutawayStrategyDetail");

		YCPEntityApi.getInstance().invoke(ctx, "deletePutawayStrategyDetail", inpDoc);

		return null;
	}


	/**
	 * Shipment group list pairs getShipmentGroupList with listShipmentGroup and, unlike most list
	 * methods, tolerates a null result.
	 */
	public Document getShipmentGroupList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getShipmentGroupList", inpDoc, "listShipmentGroup");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listShipmentGroup", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Execution exception list maps to listExecutionException and returns null if invoke produces
	 * no document.
	 */
	public Document getExecutionExceptionList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getExecutionExceptionList", inpDoc, "listExecutionException");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listExecutionException", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Execution exception audit list, like manageLocation, passes the resolved template element to
	 * invoke explicitly.
	 */
	public Document getExecutionExceptionAuditList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// The returned template element is kept so the listExecutionExceptionAudit call receives
		// exactly the template resolved for getExecutionExceptionAuditList.
		YFCElement template = YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getExecutionExceptionAuditList", inpDoc, "listExecutionExceptionAudit");

		YFCDocument outDoc =YCPEntityApi.getInstance().invoke(ctx, "listExecutionExceptionAudit", inpDoc, template);
		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}
	
	/**
	 * Count program maintenance goes through the manageCountProgram entity API, with a null result
	 * returned as null.
	 */
	public Document manageCountProgram(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageCountProgram", inpDoc, "manageCountProgram");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageCountProgram", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}
	
	/**
	 * Cancellation is delegated to WMSCountsManager with the wrapped input; no template is
	 * registered and no entity API is invoked.
	 */
	public Document cancelCorporateCountRequest(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		
		// Any failure surfaces as an exception from the manager call; a normal return leads to a
		// null result for the caller.
		WMSCountsManager.cancelCorporateCountRequest(ctx, inpDoc);

		YFCDocument outDoc = null;

		if (outDoc != null) {
			return outDoc.getDocument();
		}

		return null;
	}

	/**
	 * Count program list resolves the inventory organization and applies the optional data-access
	 * filter, but, unlike getCountList, does not massage LPN fields.
	 */
	public Document getCountProgramList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		
		WMSCountUtil oCountUtil = new WMSCountUtil(ctx);
		YFCElement inElem = inpDoc.getDocumentElement();
		// The inventory organization is set on the root element before filtering and template
		// registration, so both later steps see it.
		oCountUtil.setInventoryOrganizationCode(inElem);  		
		// As in the count request list, the filter depends on the old data-access behaviour and
		// uses a direct cast of env.
		if (YSCDataAccessPolicyUtil.getInstance
			((YFSContext) env).useOldDataAccessFunctionality((YFSContext) env)) {
			WMSDataFilter.addFilter(ctx, inElem, "getCountProgramList");
		}

		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getCountProgramList", inpDoc, "listCountProgram");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCountProgram", inpDoc);

		// A null list result is returned as null here rather than being dereferenced.
		if (outDoc != null) {
			return outDoc.getDocument();
		}

		return null;
	}
	
	/**
	 * Count list combines all three input steps used for count requests: LPN massaging, inventory
	 * organization resolution and the optional data-access filter, in that order.
	 */
	public Document getCountList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

		// LPN fields are rewritten before WMSCountUtil sets the organization, so the organization
		// step sees the massaged element.
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inpDoc.getDocumentElement(), false);

		WMSCountUtil oCountUtil = new WMSCountUtil(ctx);
		YFCElement inElem = inpDoc.getDocumentElement();
		oCountUtil.setInventoryOrganizationCode(inElem);  		
		if (YSCDataAccessPolicyUtil.getInstance
			((YFSContext) env).useOldDataAccessFunctionality((YFSContext) env)) {
			// The filter is keyed by getCountList and added before the listCount template is
			// registered.
			WMSDataFilter.addFilter(ctx, inElem, "getCountList");
		}

		YCPTemplateManager.getInstance().setEntityTemplate(ctx,"getCountList",inpDoc,"listCount");
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listCount", inpDoc);
		return outDoc.getDocument();
	}

	/**
	 * LPN list validates the root tag, resolves the enterprise to its inventory organization,
	 * prunes empty Receipt and Inventory criteria, runs two LPN massaging passes, and then calls
	 * listLPN.
	 */
	public Document getLPNList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // Every later check and rewrite works on this root element in place.
        YFCElement inElem = inpDoc.getDocumentElement();

        //Throw exception if the input document has wrong information.
        if(inElem != null && !YFCUtils.equals(inElem.getNodeName(), "LPN"))
        {
            // A root other than LPN raises WMS00024, whose attribute names are themselves
            // localized strings looked up under Expected_Node and Found_Node.
            YFCException yex = new YFCException("WMS00024");
            yex.setAttribute(YFSSystem.getString((YFSContext)env, "Expected_Node"), "LPN");
            yex.setAttribute(YFSSystem.getString((YFSContext)env, "Found_Node"), inElem.getNodeName());
            throw yex;
        }

        //If at the header level, we are passing the EnterpriseCode, the corresponding organization code based on the 
        //ownership would be fetched and set at the header.
        String sEnterpriseCode = inElem.getAttribute("EnterpriseCode");
        // The organization is resolved only when the header carries a non-void EnterpriseCode.
        if(!YFCUtils.isVoid(sEnterpriseCode))
        {
		    // The where clause comes from the package-level getLPNList helper below, and the
		    // uncached organization home is queried with it rather than by primary key.
		    PLTQueryBuilder builder = getLPNList(new PLTQueryBuilder(), sEnterpriseCode);
            YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere((YFSContext) env, builder);
		    // An enterprise with no organization row stops the request with WMS00002 naming the
		    // organization table and the code that was searched.
		    if(oOrg == null) {
                YFCException yex = new YFCException("WMS00002");
                yex.setAttribute("Table", YFS_OrganizationDBHome.getInstance().getTableCode());
			    yex.setAttribute("OrganizationCode", sEnterpriseCode);
			    throw yex;
		    }
            // Example: EnterpriseCode E1 with inventory organization INV1 sets OrganizationCode
            // INV1 on the header, replacing any OrganizationCode the caller sent.
            inElem.setAttribute("OrganizationCode", oOrg.getInventory_Organization_Code());
        }

        //Remove Receipt in input if ReceiptNo is not set
        YFCElement receiptElem = inElem.getChildElement("Receipt");
        // A Receipt element is dropped when its ReceiptNo is void, so the entity API never
        // receives a Receipt criterion without a number.
        if(receiptElem != null &&
           YFCUtils.isVoid(receiptElem.getAttribute("ReceiptNo"))) {
            inElem.removeChild(receiptElem);
        }
        
        //Remove Inventory in input if it has no attributes
        YFCElement invListElem = inElem.getChildElement("InventoryList");
        // Only the first Inventory child of InventoryList is examined; it is removed when
        // getAttributes(true) returns null or an empty map, and later Inventory children are left
        // as sent.
        if(invListElem != null){
        	YFCElement invElem = invListElem.getChildElement("Inventory");
        	if(invElem!=null){
        		Map invAttrMap = invElem.getAttributes(true);
	            if(invAttrMap == null || invAttrMap.size()<=0)
	            	invListElem.removeChild(invElem);
        	}
        }
		
        // The general LPN massaging runs first, with env cast directly to YFCDBContext, and the
        // getLPNList-specific pass runs after it on the same element.
        WMSLPNTypeHelper.getInstance().massageInputElement((YFCDBContext) env, inElem, false);
        WMSLPNTypeHelper.getInstance().massageInputElementForGetLPNList(inElem);
        // The template is registered only after all pruning and massaging, against the final form
        // of the input.
        YCPTemplateManager.getInstance().setEntityTemplate(ctx,"getLPNList",inpDoc,"listLPN");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLPN", inpDoc);
        return outDoc.getDocument();
	}
	
	/**
	 * Appends one equality condition on ORGANIZATION_CODE for the given code to the builder passed
	 * in and returns that same builder, so a caller can keep adding conditions to it.
	 */
	PLTQueryBuilder getLPNList(PLTQueryBuilder builder, String sEnterpriseCode)
	{
		builder.appendString("ORGANIZATION_CODE","=",sEnterpriseCode);
		return builder;
	}	
	
	/**
	 * Wave audit list accepts only a non-null document whose root tag is WaveAudit; both kinds of
	 * bad input raise WMS00029.
	 */
	public Document getWaveAuditList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
	
		// A null document or a missing root element skips straight to the bare WMS00029 in the
		// else branch, which carries no attributes.
		if (inDoc != null && inDoc.getDocumentElement() != null){
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			// A root tag other than WaveAudit raises WMS00029 with localized Expected_Node and
			// Found_Node attributes; example: a root named Wave reports WaveAudit as expected and
			// Wave as found.
			if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), "WaveAudit")){
				YFCException ex = new YFCException("WMS00029");
				ex.setAttribute(YFSSystem.getString(getContext(env), "Expected_Node"), "WaveAudit");
				ex.setAttribute(YFSSystem.getString(getContext(env), "Found_Node"), inDoc.getDocumentElement().getTagName());
				throw ex;
			}
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getWaveAuditList", inpDoc, "listWaveAudit");

			// Only inputs that passed both checks reach the listWaveAudit entity call; a null
			// result is returned as null.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listWaveAudit", inpDoc);

			if (outDoc != null) {
				return outDoc.getDocument();
			}
			return null;
		}
		else{
			throw new YFCException("WMS00029");
		}
	}


	/**
	 * Physical count plan details map to getPhysicalCountPlan and return null when no plan is
	 * found.
	 */
	public Document getPhysicalCountPlanDetails(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPhysicalCountPlanDetails", inpDoc, "getPhysicalCountPlan");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPhysicalCountPlan", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}


	/**
	 * Physical count category list maps to listPhysicalCountCategory and, like the other
	 * null-checked lists, returns null instead of failing on a missing result.
	 */
	public Document getPhysicalCountCategoryList(YFSEnvironment env, Document inDoc) {
		YFSContext ctx = getContext(env);
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPhysicalCountCategoryList", inpDoc, "listPhysicalCountCategory");

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPhysicalCountCategory", inpDoc);

		if (outDoc != null) {
			return outDoc.getDocument();
		}
		return null;
	}

}
