package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.japi.ue.WMSBeforeAdjustInventoryUE;
import com.pelmevel.wms.japi.ue.WMSBeforeChangeAttributesUE;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateLPNUE;
import com.pelmevel.wms.japi.ue.WMSBeforeDeleteLPNUE;
import com.pelmevel.wms.japi.ue.WMSBeforeMoveLocationInventoryUE;
import com.pelmevel.wms.japi.ue.WMSCanChangeInventoryAttrsWithOpenTasksUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.w3c.dom.Document;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations {
	
	/**
	 * This field is static, so each constructor call refreshes it for every instance from the
	 * logger's debug setting. It guards debug strings that are costly to build.
	 */
	private static boolean bIsDebugEnabled = false;
	/**
	 * Root element of the current input document, set by init. It is null after the no-argument
	 * constructor. The getters for Node, EnterpriseCode and InventoryOrganizationCode read
	 * straight from it, so they need init to have run with a document.
	 */
	YFCElement _inpElement = null;
	
	/**
	 * The Source, Destination and LPN children of the input are fetched lazily by their getters
	 * and then reused. init refreshes only the source one, and only when the new input has a
	 * Source child.
	 */
	private YFCElement _srcElement = null;
	private YFCElement _targetElement = null;
	private YFCElement _lpnElement = null;
	/**
	 * The Audit child is created on first use by getAuditElement and restamped with the sequence
	 * number and inventory organization on every call.
	 */
	private YFCElement _auditElement = null;
	/**
	 * Destination wrapper rebuilt on each pass of moveLocationInventory.
	 * adjustWithSequenceWithoutInvStatus reads it when it is called for a move.
	 */
	private WMSInventoryTarget _oTarget = null;
	
	/**
	 * Ship node row for the Node attribute, loaded by init. The tag and serial capture checks pass
	 * it to the item methods.
	 */
	private YFS_Ship_Node _oNode = null;
	
	/**
	 * Audit sequence number drawn in init from SEQ_YFS_LOCN_INVENTORY_AUDIT. getAuditElement
	 * writes it to the Audit element as SequenceNo.
	 */
	private long _lNextSeq;
	/**
	 * When true, the adjust and attribute-change paths call throwIfReasonCodeNotPassed before
	 * touching inventory. createLPN and deleteLPN make that call only when inventory lines are
	 * involved.
	 */
	private boolean _reasonCodeMandatory = true;
	/**
	 * Inverse of the input's ChangeAttrsAllowedWithOpenTasks attribute.
	 * changeLocationInventoryAttributes resets it from the input on each call, and while it is
	 * true checkIfOpenTasksExist may block the change.
	 */
	private boolean _changeAttrsNotAllowedWithOpenTasks = true;
	/**
	 * Handed to the source and target wrappers so they check location constraints, including in
	 * the cascading sequence mode of adjustments.
	 */
	private boolean _checkForConstraints = true;
	/**
	 * Read only by moveLocationInventory, which passes it to both wrappers as their capacity check
	 * setting.
	 */
	private boolean _performCapacityChecks = true;
	/**
	 * Read only by adjustLocationInventory, which passes it to the source wrapper.
	 */
	private boolean bWeightUpdateRequired = true;
	/**
	 * Off by default. createLPN and adjustLocationInventory pass it to their wrappers, and
	 * getSourceObject forces it off for transfers.
	 */
	private boolean _honorDoNotMixConstraintsForZone = false;
	/**
	 * When true, validateWhilePhyCount skips every physical count check, so the operation runs
	 * even while a count is active.
	 */
	private boolean _allowInvOpsWhilePhysicalCount = false;
	
	/**
	 * Read only by moveLocationInventory, which passes it to both wrappers.
	 */
	private boolean _breakPalletForcefully = false;
	
	/**
	 * adjustLocationInventory and moveLocationInventory set this to true when the Source has
	 * neither a location nor an LPN and no serials are passed. It keeps that value for later calls
	 * until the setter changes it. While it is true, a WMS00227 error at one location is
	 * suppressed so the next location in the sequence can be tried.
	 */
	private boolean bFollowAdjustmentSequence = false;

	/**
	 * Gate for autoCompleteOrCancelLPNTasks. init can only switch it off, because its audit checks
	 * run only while the flag is still true.
	 */
	private boolean _bAutoCompleteTasks = true;
	
	/**
	 * When false, autoCompleteOrCancelLPNTasks leaves in-progress LPN tasks untouched instead of
	 * registering their completion.
	 */
	private boolean _bCompleteInprogressTasks = true;

	/**
	 * When true, moveLocationInventory walks the item variants of the consuming and consumable
	 * organizations in turn. getInventoryDetailsForConsumableInventory turns it off when the
	 * relationship lookup does not name the request's organization as the consuming one.
	 */
	private boolean bConsiderConsumableInventory = false;
	
	public boolean shouldDoNotMixPreferenceForZoneBeHonored( ) {
		return _honorDoNotMixConstraintsForZone;
	}
	
	
	public void setHonorDoNotMixPreferenceForZone(boolean b) {
		_honorDoNotMixConstraintsForZone = b;
	}
	
	public boolean isWeightUpdateRequired() {
		return bWeightUpdateRequired;
	}
	
	public void setWeightUpdateRequired(boolean b) {
		bWeightUpdateRequired = b;
	}
	
	public boolean isReasonCodeMandatory() {
		return _reasonCodeMandatory;
	}

	@Override
	public void setReasonCodeMandatory(boolean isMandatory) {
		this._reasonCodeMandatory = isMandatory;
	}

	public boolean isChangeAttrsNotAllowedWithOpenTasks() {
		return _changeAttrsNotAllowedWithOpenTasks;
	}

	public void setChangeAttrsNotAllowedWithOpenTasks(
			boolean changeAttrsNotAllowedWithOpenTasks) {
		this._changeAttrsNotAllowedWithOpenTasks = changeAttrsNotAllowedWithOpenTasks;
	}

	public void setCheckForConstraints(boolean b) {
		_checkForConstraints = b;
	}

	public boolean getCheckForConstraints() {
		return _checkForConstraints;
	}

	public void setPerformCapacityChecks(boolean b) {
		_performCapacityChecks = b;
	}

	public boolean getPerformCapacityChecks() {
		return _performCapacityChecks;
	}

	
	public void setBreakPalletForcefully(boolean b) {
		_breakPalletForcefully = b;
	}

	public boolean breakPalletForcefully() {
		return _breakPalletForcefully;
	}

	
	/**
	 * Gives a flag whether to allow inv ops while physical count is in progress at a location.
	 *
	 */
    public boolean	getAllowInvOpsWhilePhysicalCount ( ) {
    	// Read by isProgramCallingViaCount, which is the first test in validateWhilePhyCount.
    	return _allowInvOpsWhilePhysicalCount;
    }


    /**
     * Sets on whether to execute inv ops for a Location while physical count is in progress at that Location.
     * Input arguments
     *  @param  b   If this is true, executes the inv operation if there's physical inventory count in progress,
     *				otherwise, ignores this inventory operation.
     */
    public void	setAllowInvOpsWhilePhysicalCount ( boolean	b ) {
    	_allowInvOpsWhilePhysicalCount = b;
    }

    
	public void setFollowAdjustmentSequence(boolean b){
		bFollowAdjustmentSequence = b;
	}

	public boolean shouldFollowAdjustmentSequence(){
		return bFollowAdjustmentSequence;
	}

	public void setAutoCompleteTasks(boolean b){
		_bAutoCompleteTasks = b;
	}
	
	public boolean getAutoCompleteTasks(){
		return _bAutoCompleteTasks;
	}
	
	
	public void setCompleteInprogressTasks(boolean b){
		_bCompleteInprogressTasks = b;
	}
	
	public boolean getCompleteInprogressTasks(){
		return _bCompleteInprogressTasks;
	}
	
	/**
	 * Maps the input attribute, which defaults to true, onto the inverted flag.
	 * ChangeAttrsAllowedWithOpenTasks=N turns the open task check on. A missing attribute turns it
	 * off, which overrides the field's default of true.
	 */
	private void setChangeAttrsAllowedWithOpenTasks(YFCElement inElem){
		boolean bChangeAttrsAllowedWithOpenTasks = inElem.getBooleanAttribute("ChangeAttrsAllowedWithOpenTasks", true);
		setChangeAttrsNotAllowedWithOpenTasks(!bChangeAttrsAllowedWithOpenTasks);
	}
	
	public boolean shouldConsiderConsumableInventory() {
		return bConsiderConsumableInventory;
	}

	public void setConsiderConsumableInventory(boolean considerConsumableInventory) {
		this.bConsiderConsumableInventory = considerConsumableInventory;
	}
	
	/**
	 * Returns null when no input has been set. Otherwise it creates the Audit child on first use.
	 * On every call it restamps SequenceNo, sets EnterpriseCode to the inventory organization, and
	 * fills AdjustmentType with ADJUSTMENT only when it is blank.
	 */
	private YFCElement getAuditElement() {
		
		if (_inpElement != null) {
			if (_auditElement == null) {
				_auditElement = _inpElement.getChildElement("Audit" , true);
			}
			_auditElement.setAttribute("SequenceNo",_lNextSeq);
			_auditElement.setAttribute("EnterpriseCode", getInventoryOrganizationCode());
			if(YFCObject.isVoid(_auditElement.getAttribute("AdjustmentType")))
			{
				_auditElement.setAttribute("AdjustmentType","ADJUSTMENT");
			}
		}
		
		return _auditElement;
	
		}
		
	private String getNode(){
		return _inpElement.getAttribute("Node");
	}
	
	private String getEnterprise(){
		return _inpElement.getAttribute("EnterpriseCode");
	}
	

	/**
	 * This is the code init copied from the enterprise's organization record, not the
	 * EnterpriseCode that was passed in.
	 */
	private String getInventoryOrganizationCode(){
		return _inpElement.getAttribute("InventoryOrganizationCode");
	}
	/**
	 * Returns the cached Source child and looks it up only on first use. It throws WMS00024 when
	 * the input has none, so callers get either an element or an exception.
	 */
	private YFCElement getSourceElement() {
		
		if (_srcElement != null)
			return _srcElement;
		
		if ( _inpElement != null ) {
			_srcElement = _inpElement.getChildElement("Source");
		}

		if (_srcElement == null) {
			throw new YFCException("WMS00024");
		}
		
		return _srcElement;
	}
	
	/**
	 * Same lazy lookup for the Destination child, with the same WMS00024 failure when it is
	 * absent.
	 */
	private YFCElement getTargetElement() {
		
		if (_targetElement != null)
			return _targetElement;
		
		if ( _inpElement != null ) {
			_targetElement = _inpElement.getChildElement("Destination");
		}

		if (_targetElement == null) {
			throw new YFCException("WMS00024");
		}

		
		return _targetElement;
	}

	/**
	 * Same lazy lookup for the LPN child, used by the LPN create, modify and delete paths.
	 */
	private YFCElement getLPNElement() {
		
		if (_lpnElement != null)
			return _lpnElement;
		
		if ( _inpElement != null ) {
			_lpnElement = _inpElement.getChildElement("LPN");
		}

		if (_lpnElement == null) {
			throw new YFCException("WMS00024");
		}
		
		return _lpnElement;
	}
	
	/**
	 * Caches the debug flag and runs init with neither context nor document. This leaves every
	 * input field null and performs no database work; each operation supplies the real context and
	 * document through init later.
	 */
	public WMSInventoryUpdateImpl () {
		bIsDebugEnabled = cat.isDebugEnabled();
		init(null, null);
	}
	
	/**
	 * Binds the context and document and validates the request, and the order of steps matters.
	 * The node and enterprise must be checked before the lookups that use them, and
	 * InventoryOrganizationCode must be written to the root before key posting and getAuditElement
	 * read it. The task flags are derived last from the posted Audit element.
	 */
	private void init(YFSContext oEnv, YFCDocument oDoc) {
		_oEnv = oEnv;
		if (oEnv != null) {
			// Drawn even when no document is passed, so every init with a context consumes a
			// sequence value.
			_lNextSeq = oEnv.getNextDBSeqNo("SEQ_YFS_LOCN_INVENTORY_AUDIT",10);
		}
		if (oDoc == null) {	
			_inpElement = null;
		}else{
			_inpElement = oDoc.getDocumentElement();
		}
	
		// With no document, as in the constructor's call, there is nothing left to validate.
		if (_inpElement == null) {
			return;
		}
		
		// A cached source element is replaced only when the new input has a Source child.
		if ( _inpElement.getChildElement("Source") != null ) {
			_srcElement = _inpElement.getChildElement("Source");	
		}
		
		
		// Node and EnterpriseCode are both required. The enterprise error carries an empty
		// EnterpriseCode attribute.
		if ( YFCObject.isVoid(_inpElement.getAttribute("Node")) ) {
			throw new YFCException("WMS00054");
		}
		
		if ( YFCObject.isVoid(_inpElement.getAttribute("EnterpriseCode")) ) {
			YFCException e = new YFCException("WMS00030");
			e.setAttribute("EnterpriseCode", "");
			throw e;
		}
		
		// The node must exist as a ship node row, and the error names the table and the node code.
		PLTQueryBuilder builder = getPLTQBForShipNode();
		_oNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(_oEnv, builder);
		if (_oNode == null) {
			YFCException e = new YFCException("WMS00002");
			e.setAttribute("Table", YFS_Ship_Node.getTableCode());
			e.setAttribute("ShipNode",_inpElement.getAttribute("Node"));
			throw e;
		}
		
		// The enterprise's organization row supplies the inventory organization code. It is stored
		// on the root so that getInventoryOrganizationCode and key posting can read it.
		PLTQueryBuilder orgBuilder = getPLTQBForOrganization();
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(_oEnv,orgBuilder);
		if(oOrg==null){
			YFCException e = new YFCException("WMS00002");
			e.setAttribute("Table", YFS_Organization.getTableCode());
			e.setAttribute("OrganizationCode",_inpElement.getAttribute("EnterpriseCode"));
			throw e;
		}else{
			_inpElement.setAttribute("InventoryOrganizationCode", oOrg.getInventory_Organization_Code());
		}
		// Requires an organization-enterprise row that links the node, as ORGANIZATION_KEY, to the
		// enterprise code. Without such a row WMS00040 is thrown with both codes.
		PLTQueryBuilder orgEntBuilder = getPLTQBForOrgEnterprise();
		YFS_Org_Enterprise oOrgEnterprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(_oEnv, orgEntBuilder);
		if (oOrgEnterprise == null) {
			YFCException e = new YFCException("WMS00040");
			e.setAttribute("EnterpriseOrganizationKey", getEnterprise());
			e.setAttribute("OrganizationKey", getNode());
			throw e;
		}
		
		// TransferOwnership input needs the target organization handling in
		// postKeysForTransferInvOwnership. Every other root tag uses postKeys.
		if(_inpElement.getTagName().equals("TransferOwnership")){
			
			postKeysForTransferInvOwnership(_inpElement);
			
			cat.debug("Root Element in TransferOwnership after post keys"+_inpElement);
			
		}else{
			postKeys(_inpElement);
		}
		
		// Fetching the audit element here also creates it, so the flag checks below always have an
		// element to read whenever a document was given.
		YFCElement auditElement = getAuditElement();

		// Example: an Audit with CurrentTaskId="T1" turns auto completion off. With no
		// CurrentTaskId, ProcessAllTasks="N" turns it off. Once it is off, neither check changes
		// it again.
		if(getAutoCompleteTasks() && !YFCObject.isVoid(auditElement)){
			setAutoCompleteTasks( YFCObject.isVoid (auditElement.getAttribute("CurrentTaskId")));
		}

		if(getAutoCompleteTasks() && !YFCObject.isVoid(auditElement)){
			setAutoCompleteTasks(auditElement.getBooleanAttribute("ProcessAllTasks", true));
		}

		// CompleteInprogressTasks defaults to true, so only an explicit false value turns off
		// in-progress completion.
		if(getCompleteInprogressTasks() && !YFCObject.isVoid(auditElement)){
			setCompleteInprogressTasks(auditElement.getBooleanAttribute("CompleteInprogressTasks", true));
		}
		
	}
	
		
		/**
		 * Matches the node code against ORGANIZATION_KEY and the passed enterprise code against
		 * ENTERPRISE_ORGANIZATION_KEY, both read from the root.
		 */
		PLTQueryBuilder getPLTQBForOrgEnterprise(){
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_KEY", "=", getNode());
		builder.appendAND();
		builder.appendString("ENTERPRISE_ORGANIZATION_KEY", "=", getEnterprise());
		return builder;
	}
	
	/**
	 * Finds the organization row whose ORGANIZATION_CODE is the EnterpriseCode on the root.
	 */
	PLTQueryBuilder getPLTQBForOrganization(){
		PLTQueryBuilder sWhere = new PLTQueryBuilder();

		sWhere.appendString("ORGANIZATION_CODE", "=", _inpElement.getAttribute("EnterpriseCode"));

		return sWhere;
		
	}
	
	/**
	 * Finds the ship node whose SHIP_NODE is the Node attribute on the root.
	 */
	PLTQueryBuilder getPLTQBForShipNode(){
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIP_NODE", "=", _inpElement.getAttribute("Node"));
		return builder;
	}
		
	
	
	/**
	 * Walks the element tree depth first. Each element's own attributes are handled before its
	 * children are listed. requiresEnterpriseCode may create an InventoryItem or TagDetail child
	 * for an inventory element before that happens, so a child created that way is still visited
	 * and receives the codes.
	 */
	private void postKeys(YFCElement elem) {
		
		if (elem == null)
			return;
		
		if (requiresNodeKey(elem)) {
			elem.setAttribute("Node",getNode());
		}
		
		// InventoryItem elements get the inventory organization as both EnterpriseCode and
		// InventoryOrganizationCode, replacing whatever the caller passed.
		if (requiresEnterpriseCode(elem)) {
			elem.setAttribute("EnterpriseCode", getInventoryOrganizationCode());
			elem.setAttribute("InventoryOrganizationCode", getInventoryOrganizationCode());
		}
		
		// Process all children recursively
		Iterator i = elem.getChildren();
		while ( i.hasNext() ) {
			postKeys((YFCElement)i.next());
		}
		
	}
	
	/**
	 * Variant of postKeys for TransferOwnership input. An InventoryItem under ToInventory names
	 * the receiving inventory organization. Every other InventoryItem keeps its own
	 * OrganizationCode or falls back to the request's inventory organization.
	 */
	private void postKeysForTransferInvOwnership(YFCElement elem) {
		
		if (elem == null)
			return;
		
		if (requiresNodeKey(elem)) {
			elem.setAttribute("Node",getNode());
		}
		
		if (requiresEnterpriseCode(elem)) {
			// The target item must carry InventoryOrganizationCode. That code is looked up as an
			// organization, and InventoryOrganizationCode, EnterpriseCode and OrganizationCode are
			// then set to that organization's own inventory organization code. Example: code B,
			// where organization B's inventory organization is C, leaves all three attributes as
			// C.
			if(YFCObject.equals(elem.getParentElement().getTagName(), "ToInventory")){
				
				if(YFCObject.isVoid(elem.getAttribute("InventoryOrganizationCode"))){
					
					YFCException e = new YFCException("WMS00063");
					e.setAttribute("Table", YFS_Organization.getTableCode());
					e.setAttribute("Attribute", "InventoryOrganizationCode");
					e.setAttribute("OrganizationCode",elem.getAttribute("InventoryOrganizationCode"));
					throw e;
				}
				
					PLTQueryBuilder builder = getPLTQBForOrganization(elem.getAttribute("InventoryOrganizationCode"));
					YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(_oEnv,builder);
					if(oOrg==null){

					YFCException e = new YFCException("WMS00002");
					e.setAttribute("Table", YFS_Organization.getTableCode());
					e.setAttribute("Attribute", "InventoryOrganizationCode");
					e.setAttribute("OrganizationCode",elem.getAttribute("InventoryOrganizationCode"));
					throw e;
					}else{
						elem.setAttribute("InventoryOrganizationCode", oOrg.getInventory_Organization_Code());
						elem.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
						elem.setAttribute("OrganizationCode", oOrg.getInventory_Organization_Code());
					}
				
			}
			else{
				String sInvOrg = "";
				// Only an InventoryItem with a non-blank OrganizationCode keeps that code. Other
				// elements that reach this branch get the request's inventory organization.
				if(YFCObject.equals(elem.getTagName(),"InventoryItem") && !YFCObject.isVoid(elem.getAttribute("OrganizationCode")))
				{
					sInvOrg = elem.getAttribute("OrganizationCode");
				}else{
					sInvOrg = getInventoryOrganizationCode();
				}
				elem.setAttribute("EnterpriseCode", sInvOrg);
				elem.setAttribute("InventoryOrganizationCode", sInvOrg);
			}
		}
		
		// Process all children recursively
		Iterator i = elem.getChildren();
		while ( i.hasNext() ) {
			postKeysForTransferInvOwnership((YFCElement)i.next());
		}
		
	}
	
	

	/**
	 * Same organization lookup as the no-argument form, but for an explicitly given code.
	 */
	PLTQueryBuilder getPLTQBForOrganization(String invOrgCode){
		PLTQueryBuilder sWhere = new PLTQueryBuilder();

		sWhere.appendString("ORGANIZATION_CODE", "=", invOrgCode);

		return sWhere;
		
	}
	
	
	
	
	/**
	 * Names of the elements that receive the request's Node attribute during key posting. Elements
	 * outside this list keep whatever Node they had.
	 */
	private boolean requiresNodeKey(YFCElement elem) {
		String sNodeName = elem.getNodeName();
		if ( YFCObject.equals(sNodeName,"Source") ||
				YFCObject.equals(sNodeName,"Destination") ||
				YFCObject.equals(sNodeName, "Audit") ||
				YFCObject.equals(sNodeName, "Receipt") ||
				YFCObject.equals(sNodeName, "LPNLocation") || 
				YFCObject.equals(sNodeName,"Inventory") ||
				YFCObject.equals(sNodeName,"FromInventory") ||
				YFCObject.equals(sNodeName,"ToInventory") ) {
			return true;
		}

		return false;
	}

	// Only InventoryItem elements get the enterprise code posted; inventory elements are
	// validated and have their item and tag keys resolved into child attributes.
	private boolean requiresEnterpriseCode(YFCElement elem) {
		String sNodeName = elem.getNodeName();
		if( YFCObject.equals(sNodeName,"Inventory") ||
				YFCObject.equals(sNodeName,"FromInventory") ||
				YFCObject.equals(sNodeName,"ToInventory") ) {
			// FromInventory and ToInventory, unlike Inventory, may leave ItemID, ProductClass or
			// UnitOfMeasure blank without failing below.
			boolean bFromOrToInventory = false;
			if(YFCObject.equals(sNodeName,"FromInventory") ||
					YFCObject.equals(sNodeName,"ToInventory"))
			{
				bFromOrToInventory = true;
			}
			// Both keys are removed from the inventory element itself and are resolved into child
			// attributes below.
			String sInvItemKey = elem.removeAttribute("InventoryItemKey");
			String sInvTagKey = elem.removeAttribute("InventoryTagKey");
			YFCElement itemInvElement = elem.getChildElement("InventoryItem");
			YFCElement tagElement  = elem.getChildElement("TagDetail");

			// An inventory element needs either an InventoryItem child or an InventoryItemKey.
			// ToInventory is the exception and may have neither.
			if ( itemInvElement == null && YFCObject.isVoid(sInvItemKey) && !YFCObject.equals(sNodeName,"ToInventory") ) {
				throw new YFCException("WMS00020");
			}
			// A passed item key takes precedence. The InventoryItem child is created if missing,
			// and its ItemID, ProductClass and UnitOfMeasure are overwritten from the inventory
			// item record found for the key under the request's enterprise. An unknown key fails
			// with WMS00017.
			if ( !YFCObject.isVoid(sInvItemKey) ) {
				itemInvElement = elem.getChildElement("InventoryItem",true);

				YFS_Inventory_Item oItem = INVFactory.getInstance().getAvailabilityManager(_oEnv, getEnterprise()).getInventoryItem(_oEnv, sInvItemKey);

				if ( oItem == null ) {
					YFCException e = new YFCException("WMS00017");
					e.setAttribute("Table",YFS_Inventory_Item.getTableCode());
					e.setAttribute("InventoryItemKey", sInvItemKey);
					throw e;
				}
				itemInvElement.setAttribute("ItemID",oItem.getItem_Id());
				itemInvElement.setAttribute("ProductClass",oItem.getProduct_Class());
				itemInvElement.setAttribute("UnitOfMeasure",oItem.getUom());
			}
			else if ( itemInvElement != null ) {
				// Without a key, a plain Inventory element must carry all three item attributes.
				// They are checked in order, so when ItemID and UnitOfMeasure are both blank, the
				// ItemID error WMS00031 is the one thrown.
				if ( (YFCUtils.isVoid(itemInvElement.getAttribute("ItemID")) ||
						YFCUtils.isVoid(itemInvElement.getAttribute("ProductClass")) ||
						YFCUtils.isVoid(itemInvElement.getAttribute("UnitOfMeasure"))
				) && !bFromOrToInventory) {
					if (YFCUtils.isVoid(itemInvElement.getAttribute("ItemID"))) {
						throw new YFCException("WMS00031");
					}
					if (YFCUtils.isVoid(itemInvElement.getAttribute("ProductClass"))) {
						throw new YFCException("WMS00033");
					}
					if (YFCUtils.isVoid(itemInvElement.getAttribute("UnitOfMeasure"))) {
						throw new YFCException("WMS00032");
					}
				}
			}
			
			// A tag key is resolved to its TagNumber on a TagDetail child, and an unknown key
			// fails with WMS00070. The organization is read from the InventoryItem child's
			// InventoryOrganizationCode as it stands at this moment, because postKeys reaches that
			// child only after this element.
			if ( !YFCObject.isVoid(sInvTagKey) ) {
				tagElement = elem.getChildElement("TagDetail",true);

				YFS_Inventory_Tag oTag = INVFactory.getInstance().getAvailabilityManager(_oEnv, itemInvElement.getAttribute("InventoryOrganizationCode")).getInventoryTag(_oEnv, sInvTagKey);

				if ( oTag == null ) {
					YFCException e = new YFCException("WMS00070");
					e.setAttribute("Table",YFS_Inventory_Item.getTableCode());
					e.setAttribute("InventoryTagKey", sInvTagKey);
					throw e;
				}
				tagElement.setAttribute("TagNumber",oTag.getTag_Number());
			}
			// Key attributes are stripped from the TagDetail and InventoryItem children, so only
			// the resolved identifiers remain.
			if (tagElement != null) {
			
				if (tagElement.hasAttribute("InventoryTagKey")) {
					tagElement.removeAttribute("InventoryTagKey");
				}
				if (tagElement.hasAttribute("InventoryItemKey")) {
					tagElement.removeAttribute("InventoryItemKey");
				}
			}
			if ( itemInvElement != null && itemInvElement.hasAttribute("InventoryItemKey") ) {
				itemInvElement.removeAttribute("InventoryItemKey");
			}

		}
		else if (YFCObject.equals(sNodeName, "InventoryItem")) {
			// InventoryItem is the only element type for which this returns true, so it alone
			// receives the organization codes.
			return true;
		}
		
		return false;
		
	}

	@Override
	public void createLPN(YFSContext oEnv,YFCDocument inXMLDoc) {
		// The before-create user exit runs first and may replace the whole input. init and every
		// later step therefore see the exit's output rather than the caller's document.
		try{
			//Call Before Create LPN UE
			inXMLDoc = callBeforeCreateLPNUE(oEnv,inXMLDoc);

			init(oEnv, inXMLDoc);
			YFCElement inElem = inXMLDoc.getDocumentElement();
			// Throws when a physical count blocks inventory operations at the node, unless this
			// instance was told to allow them.
			validateWhilePhyCount(oEnv, inElem.getAttribute("EnterpriseCode"));
			// Passing true makes validateLPN fail if the LPN already exists. It also resolves the
			// parent and location, stamps ParentLPNNo and OuterMostLPNNo, and builds _oSource on
			// the resolved location.
			validateLPN(true);
			YFCElement lpnElement = getLPNElement();

//			if there are serial ranges in the inventory list, generate the serial numbers and add them to the inventory list document
			YFCElement eInvList = lpnElement.getChildElement("InventoryList");
			// Expands each SerialRange that has both FromSerialNo and ToSerialNo into SerialDetail
			// elements with Quantity 1 and Action CREATE. They go under the same Inventory
			// element's SerialList, which is created if it is missing.
			if(!YFCObject.isVoid(eInvList) && eInvList.hasChildNodes()){
				Iterator inventoryIter = eInvList.getChildren();
				while (inventoryIter.hasNext()) {
					YFCElement inventoryElem = (YFCElement)inventoryIter.next();
					if(!YFCObject.isVoid(inventoryElem.getChildElement("SerialRangeList"))){
						YFCElement serialRangeList = inventoryElem.getChildElement("SerialRangeList");
						if(serialRangeList.hasChildNodes()){
							Iterator serialRangeIter = serialRangeList.getChildren();
							while(serialRangeIter.hasNext()){
								YFCElement serialRange = (YFCElement)serialRangeIter.next();
								// A range is expanded here only when both ends are given. A range
								// with just one end is left alone.
								if(!YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) && !YFCObject.isVoid(serialRange.getAttribute("ToSerialNo"))){
									YFCElement eSerialList = inventoryElem.getChildElement("SerialList",true);							
									YFCElement eInventoryItem = inventoryElem.getChildElement("InventoryItem");
									YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv,inXMLDoc.getDocumentElement(), serialRange,inXMLDoc.getDocumentElement().getAttribute(
											"EnterpriseCode"), eInventoryItem.getAttribute("ItemID"),
											eInventoryItem.getAttribute("UnitOfMeasure"));

									Set SerialList = new HashSet();
									if(eSerialElem.hasChildNodes()){
										Iterator i = eSerialElem.getChildren();
										while(i.hasNext()){
											YFCElement eSerial = (YFCElement)i.next();
											SerialList.add(eSerial.getAttribute("SerialNo"));
											YFCElement eSerialDetail = YFCDocument.createDocument("SerialDetail").
															    getDocumentElement();
											eSerialDetail.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
											eSerialDetail.setAttribute("Quantity", "1");
											eSerialDetail.setAttribute("Action", "CREATE");
											eSerialList.importNode(eSerialDetail);
										}
									}
								}
							}	
							// After expansion, SerialDetail entries with a blank SerialNo are
							// dropped and the Inventory Quantity is set to the number of details
							// left. For example, a range producing five serials sets Quantity to
							// 5. When none remain, the passed Quantity stays.
							YFCElement eSerialList = inventoryElem.getChildElement("SerialList");
							if(!YFCObject.isVoid(eSerialList)){
								YFCNodeList serialDetailList =  eSerialList.getElementsByTagName("SerialDetail");
								if(!YFCObject.isVoid(serialDetailList)){									
									for(int i=0;i<serialDetailList.getLength();i++){
										YFCElement elemSerialDtl = (YFCElement)serialDetailList.item(i);
										if(YFCObject.isVoid(elemSerialDtl.getAttribute("SerialNo")))
											eSerialList.removeChild(elemSerialDtl);
									}	
								}
								if(!YFCObject.isVoid(eSerialList.getElementsByTagName("SerialDetail"))) {
									int iQuantity = eSerialList.getElementsByTagName("SerialDetail").getLength();
									if(iQuantity != 0) {
										inventoryElem.setAttribute("Quantity", String.valueOf(iQuantity));			
									}	
								}
							}	
						}
					}
				}
			}
			// The inventory list is detached before the header reads the LPN element, so readXML
			// sees only header data. The list is still held in eInvList and is added to the new
			// LPN afterwards.
			if (eInvList != null)
				lpnElement.removeChild(eInvList);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);

			YFS_LPN_Hdr oLPN = YFS_LPN_Hdr.newInstance(_oEnv);
			oLPN.readXML(lpnElement);
			_oSource.setLpnHdr(oLPN);
			_oSource.setAuditRefs(getAuditElement().getAttributes());
			_oSource.setCheckForConstraints(getCheckForConstraints());
			_oSource.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
			_oSource.setMassageSerialDetails(massageSerialDetails());
			// In a zone that does not track inventory, only an audit entry with quantity 0 is
			// written, and no parent or location target is adjusted.
			if (YFCUtils.equals(_oSource.getZone().getTrack_Inventory(), "N")) {
				WMSInventoryAuditMgr.getInstance().audit((short) 0, oLPN, _oSource, 0.0, _oSource.getAuditRefs());
			} else
			{
				// Otherwise the zone must track this LPN type, or WMS00184 is thrown. The LPN is
				// then added (operation 1) to a target built on the parent LPN read from the cache
				// for its ParentLPNNo, at the source node and location.
				if (!_oSource.getZone().tracksLPN(lpnElement.getAttribute("LPNType")))
				{
					throw new YFCException("WMS00184");
				}
				YFS_LPN_Hdr oParentLPN = cache.getLPN(_oEnv,_oSource.getLpnHdr().getParent_LPN_No(), false);
				_oSource.getLpnHdr().setParentLPN(oParentLPN);
				WMSInventoryTarget target = new WMSInventoryTarget(_oEnv, oParentLPN,getLocation(_oEnv,_oSource.getNodeKey(),_oSource.getLocationId()));
				target.setAuditRefs(getAuditElement().getAttributes());
				target.setCheckForConstraints(getCheckForConstraints());
				target.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
				target.adjust((short) 1, _oSource.getLpnHdr());
			}			

			// Inventory lines are added only after the LPN itself exists. A positive Weight on the
			// new LPN turns off the source's capacity update as well, and turns on location
			// capacity constraints unless the zone tracks no inventory.
			if (eInvList != null) {
				if (oLPN != null) {
					if(oLPN.getWeight()>0){
						// if weight is passed, do not check for max weight capacity of the parent LPN
						_oSource.setCapacityCheckRequired(false);
						_oSource.setCapacityUpdateRequired(false);
						if(!YFCObject.equals("N", _oSource.getZone().getTrack_Inventory())){
							_oSource.setCheckLocationCapacityConstraints(true);
						}
					}
				}
				
				YFCNodeList eInvDetail = eInvList.getElementsByTagName("Inventory");
	        	// A reason code is demanded only when the list holds at least one Inventory
	        	// element. It is checked once, before any line is adjusted, so a missing code
	        	// fails before any inventory is added.
	        	if (eInvDetail.getLength() > 0 && isReasonCodeMandatory()) {
	        		_oSource.throwIfReasonCodeNotPassed(_inpElement);
	        	}
				for (int i = 0; i < eInvDetail.getLength(); i++) {
					YFCElement eItemInv = (YFCElement) eInvDetail.item(i);
					_oSource.adjust(eItemInv);
				}
			}

			// The CREATE_LPN success event is raised only after the LPN and all its lines went
			// through without an exception.
			WMSEventBridge.raiseEntityEvent(oEnv, _oSource.getLpnHdr(), "CREATE_LPN", "ON_SUCCESS", getNode());
		} finally {
			// Runs on success and on failure alike, flushing whatever updates the transaction
			// cache holds at that point.
			cat.debug("Finally : Clearing cache by invoking db updates");
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		}
	}

    /**
    * <pre>
    * This is a method for invoking the beforeCreateLPN UE.
    * </pre>
    *
    * @param oEnv the env
    * @param inXMLDoc the in XML doc
    * @return inXMLDoc output from UE
    */
   private YFCDocument callBeforeCreateLPNUE(YFSContext oEnv, YFCDocument inXMLDoc){
   	// The user exit is found by the inventory organization of the passed EnterpriseCode. When the
   	// code is blank or has no organization row, the lookup uses an empty organization code.
   	WMSBeforeCreateLPNUE ue = null;
   	String eCode="";
   	String rInvOrg ="";
   	YFCElement inputElem = inXMLDoc.getDocumentElement();
   	cat.debug("WMSBeforeCreateLPNUE : Document Element->"+inputElem);
	if(inputElem.hasAttribute("EnterpriseCode"))
	{
		eCode = inputElem.getAttribute("EnterpriseCode");
		if(!YFSObject.isVoid(eCode))
		{
        	final YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,eCode);
	        if(!YFSObject.isVoid(iOrg))
	        {
	        	rInvOrg = iOrg.getInventory_Organization_Code();
	        }
		}
		
	}
	cat.debug("WMSBeforeCreateLPNUE : Enterprise Code->"+eCode);
	cat.debug("WMSBeforeCreateLPNUE : Inventory Organization Code->"+rInvOrg);
   	
       try {
     	   // When a user exit is configured, WMS00069 becomes its default error code and its
     	   // returned document replaces the input. A user exit exception is rethrown as a
     	   // YFCException with the user exit key attached.
     	   ue = (WMSBeforeCreateLPNUE)YFSUserExitHelper.getUserExit(oEnv, rInvOrg, "wms.ue.beforeCreateLPN.class");
     	   //Check if the UE is localized and call it
     	   if (ue != null) {
     		   WMSUserExitProxy proxy = (WMSUserExitProxy)ue;
     		   proxy.setDefaultErrorCode("WMS00069"); //Default error code
     		   Document ueout =ue.beforeCreateLPN(oEnv, inXMLDoc.getDocument());
     		   inXMLDoc = YFCDocument.getDocumentFor(ueout);
     	   }
        }
        catch (YFSUserExitException e) {
     	   YFCException ex = new YFCException(e, e.getMessage());
     	   ex.setAttribute("UserExit: ", "wms.ue.beforeCreateLPN.class");
     	   throw ex;
        }
       if(bIsDebugEnabled){
    	   cat.debug("CreateLPN input after UE: "+inXMLDoc.getDocumentElement());
       }
       return inXMLDoc;
   }
	
   @Override
   public void deleteLPN(YFSContext oEnv,YFCDocument inXMLDoc) {
	   // The before-delete user exit runs before init, so its output is what gets validated.
	   try{
		   //Call Before Delete LPN UE	
		   inXMLDoc = callBeforeDeleteLPN(oEnv,inXMLDoc);
		   
		   init(oEnv, inXMLDoc);
			validateWhilePhyCount(oEnv, inXMLDoc.getDocumentElement().getAttribute("EnterpriseCode"));
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
			YFCElement lpnElement = getLPNElement();
			// The LPN element passes through the LPN type helper before its LPNNo and LPNType are
			// read.
			WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, lpnElement, true);
			
			YFS_LPN_Hdr oLPN =null;
			String sLPNNo = lpnElement.getAttribute("LPNNo");
			// Without an LPNNo, the header is found by the element's key attributes and added to
			// the cache. The cached instance is then fetched again by its number, so the rest of
			// the method works on the cached header.
			if(YFCObject.isVoid(sLPNNo)){
				oLPN = YFS_LPN_HdrDBHome.getInstance().selectWithKey(_oEnv, lpnElement);
				if(oLPN != null){
					cache.addLPNToCache(oLPN, false);
				}
			} else{
				oLPN=cache.getLPN(_oEnv, sLPNNo, false);
			} 
			if (oLPN == null) {
				YFCException e = new YFCException("WMS00004");
				e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
				e.setAttribute("LPNNo", lpnElement.getAttribute("LPNNo"));
				throw e;
			}
			if(YFCObject.isVoid(sLPNNo)){
				oLPN = cache.getLPN(_oEnv, oLPN.getLPN_No(), false);
			}
			
			//If a location id is passed in the input, the LPN must be in that location
			if (!YFCObject.isNull(lpnElement.getChildElement("LPNLocation"))){
				// When LPNLocation carries a LocationId, the LPN must be at that location, or
				// WMS00014 is thrown with both identifiers.
				YFCElement lpnLocElement = lpnElement.getChildElement("LPNLocation");
				String oLocationId = lpnLocElement.getAttribute("LocationId");
				if (!YFCObject.isVoid(oLocationId)){
					YFS_Location oLocation = cache.getLocation(oEnv, "" , oLocationId, getNode(), true);
					if(!WMSInventoryTarget.isLPNInLocation(oLPN,oLocation))
					{
						YFCException e = new YFCException("WMS00014");
						e.setAttribute("LocationId", oLocationId);
						e.setAttribute("LPNNo", oLPN.getLPN_No());
						throw e;
					}
				}
			}			
			if (bIsDebugEnabled) {
				cat.debug("The Passed LPN Type is :" + lpnElement.getAttribute("LPNType"));
				cat.debug("The Actual LPN Type is :" + oLPN.getLPN_Type());
			}
			// The passed LPNType must equal the stored type. For example, a case number passed
			// with LPNType Pallet fails with WMS00004.
			if (!YFCUtils.equals(oLPN.getLPN_Type(), lpnElement.getAttribute("LPNType"))) {
				throw new YFCException("WMS00004");
			}
			// The source wrapper is built on the LPN's parent and the LPN's own location, so the
			// removal below subtracts the LPN from that parent and location.
			YFS_Location oLoc=cache.getLocation(oEnv, null, oLPN.getLPN_Location().getLocation_Id(), oLPN.getLPN_Location().getNode_Key(),false);
			_oSource = new WMSInventoryTarget(oEnv, oLPN.getParentLPN(),oLoc);
			// Capacity is not checked on removal. When the reason code is not tied to a bin, the
			// record is hard deleted.
			_oSource.setCapacityCheckRequired(false);
			_oSource.setAuditRefs(getAuditElement().getAttributes());
			_oSource.setCheckForConstraints(getCheckForConstraints());
			if(!_oSource.isReasonCodeAssociatedWithBin()){
				cat.debug("Reason Code is not associated with bin");
				_oSource.setHardDeleteRequired(true);
			}
			// A reason code is needed only when the LPN still holds inventory lines.
			if (oLPN.getInventoryList().size() > 0 && isReasonCodeMandatory()) {
				_oSource.throwIfReasonCodeNotPassed(_inpElement);
			}
			YFS_LPN_Hdr sourceLPN = oLPN.getParentLPN();
			// Open tasks on the LPN are completed or cancelled before the LPN is removed.
			autoCompleteOrCancelLPNTasks(oEnv, oLPN, getNode());
			
			_oSource.adjust((short) -1, oLPN);
			
			// If removing the LPN empties its parent, the parent is removed from the grandparent,
			// and the walk continues upward while each ancestor is deletable. Example: case C sits
			// in pallet P, which sits in pallet Q. Deleting C empties P, so P is removed from Q.
			// If Q is now empty, Q is removed at the location; its parent is null, which
			// shouldLPNBeDeleted rejects, and the loop ends.
			if(sourceLPN != null && shouldLPNBeDeleted(oEnv, sourceLPN))
			{
				// consume parent lpns to 0 quantity
				YFS_LPN_Hdr oParentLPN= sourceLPN.getParentLPN();
				do{
					oParentLPN= sourceLPN.getParentLPN();   //Getting the grand parent lpn
					// Each removal uses a fresh wrapper on the grandparent at the source's
					// location. It shares the source's audit references and the bin-based hard
					// delete rule.
					WMSInventoryTarget temp  = new WMSInventoryTarget(oEnv, oParentLPN,getLocation(oEnv,_oSource.getNodeKey(),_oSource.getLocationId()));
					temp.setAuditRefs(_oSource.getAuditRefs());
					temp.setCapacityCheckRequired(false);
					if(!_oSource.isReasonCodeAssociatedWithBin()){
						cat.debug("Reason Code is not associated with bin");
						temp.setHardDeleteRequired(true);
					}
					temp.adjust((short) -1, sourceLPN);
					// Raises DELETE_LPN for the removed ancestor, clears it from the cache and
					// handles its tasks.
					raiseDeleteLPNOnSuccessEvent(oEnv, sourceLPN, getNode());
					//Continue with the grand parent if it should be deleted as well
					if(shouldLPNBeDeleted(oEnv,oParentLPN)){
						sourceLPN=oParentLPN;
					}else{
						break;
					}
				}while(oParentLPN!=null );	
			}
			// The deleted LPN's own event comes last, after every ancestor removed along the way.
			raiseDeleteLPNOnSuccessEvent(oEnv, oLPN, getNode());
		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		}
	}

	//Input xml doc and environment
	private YFSContext _oEnv = null;
	
	// Source and Target wrappers
	private WMSInventoryTarget _oSource = null;
	
    
	/**
	 * All operations on location inventory should happen through this API
	 */
    @Override
    public void adjustLocationInventory(YFSContext oEnv,
            YFCDocument inXMLDoc) {

        // Adjusts inventory at a passed location or LPN. When neither is passed, the adjustment
        // runs across locations chosen by the reason code's sequence or by where the passed
        // serials are. The before-adjust user exit runs first and may replace the input that init
        // then validates. A loop visits one location per pass and builds a new source wrapper each
        // time.
        try {
        	// Call before adjust inventory UE, before calling the API
        	inXMLDoc = callBeforeAdjustLocationInventoryUE(oEnv, inXMLDoc);
        	
            // Set once a pass in sequence mode finds nothing left to reduce, which stops the
            // location loop.
            boolean bQuantityReduced = false; // Signifies if the required quantity has been adjusted for all the locations
        	// Keyed by a Long running number from 1, so the TreeMap hands out locations in
        	// sequence order. Each value carries the attributes applied to the Source element for
        	// that pass.
        	TreeMap oAdjLocSeqMap = null;
        	/** Key is the Location Sequence number, which starts from 1. The location with sequence 1, becomes the first choice for adjustment
        	 * for others the stuct is created with the required attributes. Later when iterated, the source map is initialized with this values.
        	 */
        	String sItemKey = null;
        	// Set when the input carries a SerialList. Positive and negative serials are then
        	// split between two inventory elements.
        	boolean serialAdjustment = false; // If the adjustment falls in here, then possiblility of split record.
        	// Set when any serial carries a negative quantity or the Inventory quantity is
        	// negative. For serial-tracked items, it decides whether attributes are derived from
        	// the removal side or the addition side.
        	boolean bRemovingSerials = false;
        	// False when the caller gave neither a location nor an LPN on the Source element.
        	boolean bLocationAvailable = true; // Signifies that the caller has passed location explicitly
        	
        	// Groups the inventory elements to adjust. Serial-tracked items are keyed by their
        	// serial attribute key; otherwise the map holds the single DummyKey entry for the
        	// plain element.
        	Map invattrMap = new HashMap();
        	
        	init(oEnv,inXMLDoc);

            validateWhilePhyCount(oEnv,inXMLDoc.getDocumentElement().getAttribute(
					"EnterpriseCode"));
            
            // The Source must carry an Inventory child, or WMS00018 is thrown.
            YFCElement eItemInv = getSourceElement().getChildElement("Inventory");
            if (eItemInv == null) {
				throw new YFCException(
						"WMS00018");
            }
            // Generate serial number on the basis of Resquest message if the range is supplied.   
            YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            YFCElement eSerialRange = null;
            YFCNodeList serialRangeNodeList = eItemInv.getElementsByTagName("SerialRange");
            // Ranges with either end given are expanded through the serial sequence manager, using
            // the request's InventoryOrganizationCode. A leading SerialDetail with a blank
            // SerialNo is removed before the generated details (Quantity 1, Action CREATE) are
            // added.
            if(!YFCObject.isVoid(serialRangeNodeList) && serialRangeNodeList.getLength() > 0){
            	for(int k = 0; k < serialRangeNodeList.getLength(); k++){
            		eSerialRange = (YFCElement) serialRangeNodeList.item(k);
            	if(!YFCObject.isVoid(eSerialRange) && 
            			(!YFCObject.isVoid(eSerialRange.getAttribute("FromSerialNo")) || !YFCObject.isVoid(eSerialRange.getAttribute("ToSerialNo")))){
            		YFCElement eInventoryItem = eItemInv.getChildElement("InventoryItem");
                    if (!YFCObject.isVoid(eSerialList)) {
                        if((eSerialList.hasChildNodes()) && (!YFCObject.isVoid(eSerialList.getChildElement("SerialDetail"))) && (YFCObject.isVoid(eSerialList.getChildElement("SerialDetail").getAttribute("SerialNo")))){
                        	eSerialList.removeChild(eSerialList.getChildElement("SerialDetail"));
                        }
                    }else{
                       eSerialList = eItemInv.createChild("SerialList");
                    }
                    YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().
                    generateSerialNumbers(oEnv,inXMLDoc.getDocumentElement(),
                            eSerialRange,inXMLDoc.getDocumentElement().getAttribute("InventoryOrganizationCode"),eInventoryItem.getAttribute("ItemID"),eInventoryItem.getAttribute("UnitOfMeasure"));
                    Set SerialList = new HashSet();
                    if(eSerialElem.hasChildNodes()){
                    	for(Iterator i =  eSerialElem.getChildren(); i.hasNext();){
                            YFCElement eSerial =(YFCElement) i.next();
                            SerialList.add(eSerial.getAttribute("SerialNo"));
                            YFCElement eSerialDetail = YFCDocument.createDocument("SerialDetail").getDocumentElement();
                            eSerialDetail.setAttribute("SerialNo",eSerial.getAttribute("SerialNo"));
                            eSerialDetail.setAttribute("Quantity","1");
                            eSerialDetail.setAttribute("Action","CREATE");
                            eSerialList.importNode(eSerialDetail);

                        }
                    }
               }
            }
            // Runs only when the input had SerialRange elements. Details with no attributes at all
            // are removed, and a non-zero count of the rest becomes the Inventory Quantity. For
            // example, four details of which one is empty leave Quantity 3.
            if((!YFCObject.isVoid(eSerialList)) && (!YFCObject.isVoid(eSerialList.getElementsByTagName("SerialDetail")))){
            	         int iQuantity = 0;
                         YFCNodeList serialDetailList = eSerialList.getElementsByTagName("SerialDetail");
                         for(int i = 0; i < serialDetailList.getLength(); i++){
                           YFCNode elemSerialDtl =  serialDetailList.item(i);
             	           Map attrOfOneSeialMap = elemSerialDtl.getAttributes(true);
             	           if(!attrOfOneSeialMap.isEmpty()){
             	                iQuantity++;
             	           }else{
             	             eSerialList.removeChild(elemSerialDtl);
             	             i--;
             	           }
                         }   
                         if(iQuantity != 0){
                        	 eItemInv.setAttribute("Quantity",String.valueOf(iQuantity));
                         }
            }
            }
            // Second inventory element that receives the positively signed serials. It stays null
            // when no SerialList was passed.
            YFCElement eNewItemInv = null;
            // dAddCount counts serials moved to the additions element. dTotSerials counts every
            // serial that has a SerialNo. Together they drive the quantity split below.
            double dAddCount = 0.0;
            double dTotSerials = 0.0;
        	// With serials, the SerialList is detached and the Inventory element is copied,
        	// without Quantity, into a new document. Each serial is then sorted: positive ones
        	// move into the copy's list, and negative ones mark a removal. Afterwards the list is
        	// reattached to the original element.
        	if (eSerialList != null) {
                // Extract the serial nos with qty +1 into the second inventory element
                eItemInv.removeChild(eSerialList);
                YFCDocument docNewItemInv = YFCDocument.createDocument();
                eNewItemInv = docNewItemInv.importNode(eItemInv, true);
                eNewItemInv.removeAttribute("Quantity");
                YFCElement eNewSerialList = eNewItemInv.createChild("SerialList");
                for (Iterator i = (eSerialList.getChildren());i.hasNext();) {
                    YFCElement eSerialNo = (YFCElement)i.next();
                    // Serials without a SerialNo are neither counted nor moved.
                    if(YFCObject.isVoid(eSerialNo.getAttribute("SerialNo"))) {
                    	continue;
                    }
                    boolean bQuantityAtSerialDetailPresent = true;
                    // When serial details are massaged, a serial with no quantity takes the sign
                    // of the Inventory quantity. Mismatched signs, or a magnitude other than 1,
                    // fail inside massageSerials.
                    if (massageSerialDetails())
                    	bQuantityAtSerialDetailPresent = massageSerials(eSerialNo, eItemInv);
                    // Only sort the serial by its sign if it carries a quantity or the Inventory element has none
                    if (bQuantityAtSerialDetailPresent || eItemInv.getDoubleAttribute("Quantity", 0.0) == 0.0) {
	                    // Example: Inventory Quantity 0 with serials A(+1), B(+1) and C(-1). A and
	                    // B move to the copy (dAddCount 2), C marks a removal, and dTotSerials
	                    // ends at 3.
	                    if (sign(eSerialNo.getDoubleAttribute("Quantity")) == 1) {
	                        //We remove it out of one record and append it to another
	                        eSerialList.removeChild(eSerialNo);
	                        YFCElement newSerialElement = (YFCElement)eNewSerialList.importNode((eSerialNo));
	                        dAddCount ++;
	                    } else if (sign(eSerialNo.getDoubleAttribute("Quantity")) == -1) {
	                    	bRemovingSerials = true;
	                    }
                    }
                    dTotSerials ++;
                }
                // A negative Inventory quantity alone also marks a removal, even if no serial
                // carried a negative sign.
                if (!bRemovingSerials && eItemInv.getDoubleAttribute("Quantity", 0.0) < 0.0)
                	bRemovingSerials = true;

                // The list is reattached holding only the serials that were not moved to the copy.
                // When the Inventory quantity is 0 and serials exist,
                // updateQuantityOnInventoryElement then splits the quantities between the two
                // elements.
                eItemInv.appendChild(eSerialList);
                serialAdjustment = true;
                
                // Update quantity on Inventory elements appropriately
                if(eItemInv.getDoubleAttribute("Quantity", 0.0) == 0.0 && dTotSerials > 0.0)
                	updateQuantityOnInventoryElement(eItemInv, eNewItemInv, dTotSerials, dAddCount);
                
			}
            // If input xml does not contain the Quantity attributes on Inventory element, then throw exception
			// OR if quantity is 0
            if (eItemInv != null) {
				// A zero quantity on the original Inventory is an error unless serials produced a
				// second element. With serials, the error is both elements at zero.
				if (eNewItemInv == null && eItemInv.getDoubleAttribute("Quantity")==0.0) {
					throw new YFCException ("WMS00021");
				}
				if(eNewItemInv != null && eItemInv.getDoubleAttribute("Quantity") == 0.0 && eNewItemInv.getDoubleAttribute("Quantity") == 0.0 ){
					    throw new YFCException("WMS00021");
				}
			}
			
			// Clean tag element, since Inventory attributes are interpreted using tag
			cleanTagElement(eItemInv);
			
			// derive Inventory Item from ItemID and UOM and tag information
			WMSInventoryBridge.setInventoryItemAndTagInformation(oEnv, eItemInv, getNode());
			if ( bIsDebugEnabled ) cat.debug("After setInventoryItemAndTagInformation eItemInv :" + eItemInv); 
			
			// Item and tag keys have just been derived from ItemID, UOM and tag data, so the item
			// key is read only after that step.
			sItemKey = eItemInv.getAttribute("InventoryItemKey");
			// Without a location or LPN, only removals are allowed, and a positive quantity fails
			// with WMS00012. Non-serial input then follows the reason code's location sequence.
			// Serial input is grouped by the locations where the serials are.
			if (!isLocationPassed(_srcElement)  && !isLPNPassed(_srcElement)) {
				// Location or LPN is not passed, so need to refer to adjustment sequence, or serial numbers
				bLocationAvailable=false; 
				if ( bIsDebugEnabled ) cat.debug("eSerialList :" + eSerialList);  
				if (eItemInv.getDoubleAttribute("Quantity") > 0.0) {
					throw new YFCException("WMS00012");
				}
				// Non Serial Adjustment
				if (!serialAdjustment) {
					cat.debug("Adjust not for serial");	
					setFollowAdjustmentSequence(true); 
					oAdjLocSeqMap = getLocationSequenceForAdjustment(oEnv, eItemInv, sItemKey);
				} else {
					cat.debug("Adjust for serial");		
					oAdjLocSeqMap = getLocationFromSerials(oEnv, eSerialList, sItemKey, eItemInv);
				}
				if ( bIsDebugEnabled ) cat.debug("Location not passed Map :" + oAdjLocSeqMap);
			} else {
				// Calling Program has passed location
				bLocationAvailable=true; 
				// With a location or LPN, a single empty struct drives exactly one pass, and the
				// Source element is used as passed.
				oAdjLocSeqMap = new TreeMap();
				WMSInventoryStruct oStruct = new WMSInventoryStruct();
				oAdjLocSeqMap.put(new Long(1L), oStruct);
				if ( bIsDebugEnabled ) cat.debug("Location passed Map :" + oAdjLocSeqMap);
			}

			/* This is the main loop. The loop always starts with the element local source structure,
			 * with attributes, which are currently worked on. In case of following sequence adjustment,
			 * the entries are added to a sequence map, which will accessed through the interation.
			 */
			WMSInventoryStruct tempStruct = null;
        	// Stops at the end of the map, or once sequence mode has nothing left to reduce.
        	Iterator oSeqItr = oAdjLocSeqMap.keySet().iterator(); 		
        	while (oSeqItr.hasNext() && !bQuantityReduced) {
        		// Location passed or Location Sequence has to be adhered
        		// When following the adjustment sequence, a shortage at one location is suppressed
        		// so that the next location can be tried.
        		try {
	        		Long oSeq = (Long)oSeqItr.next();
					// Without a passed location, each pass first copies its location onto the
					// Source and Inventory elements; in serial mode it also copies the group's
					// quantity, status and serial list. Serial mode starts a fresh attribute map
					// so groups from an earlier location are not adjusted again.
					if (!bLocationAvailable)  {  
	        			
						// Location is not passed
						tempStruct = (WMSInventoryStruct)oAdjLocSeqMap.get(oSeq);
						// Set these values to the local structure
						setAttributesIfLocationNotPassed(tempStruct, serialAdjustment, false);
						if (serialAdjustment) {
							invattrMap = new HashMap();
						}
					}
					
					
					// A Source LPN that is missing, or stored with a different LPNType, triggers a
					// nested createLPN before the wrapper is built from the Source element.
					createIfLPNNotInNode(getSourceElement());
				
					// A new wrapper is built for every pass, so each location starts with its own
					// remaining quantity and state.
					_oSource = new WMSInventoryTarget(_oEnv, getSourceElement());
					
					// If location is not passed, set the follow sequnce to the source
					if (!bLocationAvailable) {
						// In sequence mode, a VIRTUAL location does not keep sign change
						// permission, and the wrapper is told to follow the adjustment sequence.
						if (!serialAdjustment) { // This is because if this was serial adjustment, then location is available and does not matter
							if (YFCObject.equals(_oSource.getLocationType(),"VIRTUAL")) {
								_oSource.setRetainSignChangePermission(false);	// Do not change sign in case of positive example
							}
							_oSource.setFollowAdjustmentSequence(shouldFollowAdjustmentSequence());
						}
					}
					
					// The source side of an adjustment does not check capacity. Audit references
					// come from the freshly stamped Audit element.
					YFS_LPN_Hdr sourceLPN = _oSource.getLpnHdr();
					_oSource.setCapacityCheckRequired(false);
					_oSource.setAuditRefs(getAuditElement().getAttributes());
					//Sets whether constraints must be checked for locations in the cascading (follows adjustment sequence) mode
					_oSource.setCheckForConstraints(getCheckForConstraints());
					_oSource.setWeightUpdateRequired(isWeightUpdateRequired());
					_oSource.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
					
					_oSource.setMassageSerialDetails(massageSerialDetails());

					// Derive Inventory related attributes
					if(isItemSerialTrackedOrSerialized(oEnv, eItemInv)) {
						// Serial-tracked items derive per-serial inventory attributes into
						// invattrMap: from the original element when removing, and from the
						// additions copy otherwise. Other items only have a tag derived.
						if (bRemovingSerials) {
							deriveInventoryAttributesForSerialTrackedItems(oEnv, eItemInv, false, invattrMap);
						} else {
							if (eNewItemInv != null) {
								deriveTagInformation(eNewItemInv,sourceLPN!=null);
								deriveInventoryAttributesForSerialTrackedItems(oEnv, eNewItemInv, true, invattrMap);
							}
						}
					} else {
						deriveTagInformation(eItemInv,sourceLPN!=null);
					}
					
					// When no serial groups were made, the plain Inventory element is adjusted
					// once under a placeholder key.
					if ( invattrMap.isEmpty() ) {
						cat.debug("Not Removing Serials"); 
						invattrMap.put("DummyKey", eItemInv);
					}
					
					if ( !invattrMap.isEmpty() ) {
						Iterator itr  = invattrMap.keySet().iterator();
						while ( itr.hasNext() ) {
							String sMapKey = (String) itr.next();
							YFCElement inventoryElem = (YFCElement) invattrMap.get(sMapKey);
							cat.debug("Inventory Element in Map:" + inventoryElem);
							// The first branch needs a non-zero quantity and either no serials or
							// not all of them positive. Example: with three serials all positive,
							// dTotSerials and dAddCount are both 3, so the element goes to the
							// second branch instead.
							if ((eItemInv != null && inventoryElem.getDoubleAttribute("Quantity") != 0.0) && ((dTotSerials == 0.0) || (dTotSerials != dAddCount))) {
								cat.debug("Adjusting 1 :" + inventoryElem);
								if (isReasonCodeMandatory()) {
				                    _oSource.throwIfReasonCodeNotPassed(_inpElement);
				                }
								// In sequence mode with no inventory status, each status at the
								// node is tried in turn. Otherwise the wrapper adjusts the element
								// directly.
								if (shouldFollowAdjustmentSequence() && YFCObject.isVoid(inventoryElem.getAttribute("InventoryStatus"))) {
									cat.debug("Adjusting shouldFollowAdjustmentSequence ");
									adjustWithSequenceWithoutInvStatus(oEnv, inventoryElem, false);
								} else {
									cat.debug("Adjusting in else ");
									// Adjust now
									_oSource.adjust(inventoryElem);
								}
				
								// In sequence mode, the remaining quantity becomes the new
								// negative Quantity for the next location. For example, if
								// getQuantityToReduce returns 4, Quantity becomes -4. Nothing left
								// ends the loop.
								if (shouldFollowAdjustmentSequence()) {
									if (_oSource.getQuantityToReduce() > 0.0) {
										eItemInv.setAttribute("Quantity", -1.0 * _oSource.getQuantityToReduce());
										cat.debug("Reducing Qty");
									} else {
										bQuantityReduced = true;
										break;
									}
								}
									
				
							} else {
								cat.debug("Adjusting 2 :" + inventoryElem);
								if (inventoryElem != null && inventoryElem.getDoubleAttribute("Quantity") != 0.0) {
									if (isReasonCodeMandatory()) {
					                    _oSource.throwIfReasonCodeNotPassed(_inpElement);
					                }
									cat.debug("Adjusting 2 :" + inventoryElem);
									_oSource.adjust(inventoryElem);
								}
							}
						}
					}
					// An emptied source LPN is then hard deleted from its parent, together with
					// any emptied ancestors, in the same upward walk as deleteLPN. Here the
					// location is looked up by the request node, and every level is hard deleted.
					if (sourceLPN != null) {
						if (shouldLPNBeDeleted(oEnv, sourceLPN)) {
							YFS_LPN_Hdr oParentLPN = sourceLPN.getParentLPN();
							// Delete LPN and it's child LPNs
							do {
								// delete recursively - consider parent, grandparent LPNs as well
								oParentLPN = sourceLPN.getParentLPN();
								WMSInventoryTarget temp = new WMSInventoryTarget(oEnv, oParentLPN, getLocation(oEnv, getNode(), _oSource.getLocationId()));
								temp.setAuditRefs(_oSource.getAuditRefs());
								temp.setCapacityCheckRequired(false);
								temp.setHardDeleteRequired(true);
								temp.adjust((short) -1, sourceLPN, null);
								raiseDeleteLPNOnSuccessEvent(oEnv, sourceLPN, getNode());
								if (!shouldLPNBeDeleted(oEnv, oParentLPN))
									break;
								else
									sourceLPN = oParentLPN;
							} while(oParentLPN != null);
						}
					}
        		} catch (YFCException e) {
        			// Outside of the adjustment sequence every error is propagated; within it,
        			// only a shortage at the current location is suppressed.
        			if (!shouldFollowAdjustmentSequence()) {
        				throw e;
        			} else {
        				if (shouldFollowAdjustmentSequence() && !YFCObject.equals(e.getLastErrorCode(), "WMS00227")) {
        					throw e;
        				}
        			}
        		}
        	}
        	// After all locations, any quantity still to reduce in sequence mode fails with
        	// WMS00227 and carries the inventory attributes, even though the per-location WMS00227
        	// errors were suppressed.
        	if (shouldFollowAdjustmentSequence() && _oSource.getQuantityToReduce() > 0.0) {
				YFCException e = new YFCException("WMS00227");
				e.setAttribute("Table",YFS_Location_Inventory.getTableCode());
				e.setAttributes(eItemInv.getAttributes());
				throw e;
			}
        } finally {
        	// Persists pending updates even when the adjustment failed part way through.
        	cat.debug("Finally : Clearing cache by invoking db updates");
        	WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
        } 
    }
 	
	/**
	 * Used in sequence mode when no InventoryStatus is given. It tries each inventory status at
	 * the node in INVENTORY_STATUS order and moves to the next while quantity remains. A WMS00227
	 * shortage for one status is swallowed, and any other error propagates. Example: if
	 * getQuantityToReduce returns 2 after the first status, Quantity becomes -2 with a blank
	 * status, and the next status is set and tried.
	 */
	private void adjustWithSequenceWithoutInvStatus(YFSContext oEnv, YFCElement eItemInv, boolean isMove) {
        // Location Element is not passed in the inventory element. So we will use the location sequence to take from
        // the first available location.
        // The Inventory Status is also not passed. So we will take from the first inventory status.
        if (YFCObject.isVoid(getNode())) {
            throw new YFCException ("WMS00054");
        }

        // Get all possible status for that node and adjust each of them.
        PLTQueryBuilder builder = getPLTQBForInvStatusList();
        List oInvStatusList = (YFS_Inventory_StatusDBHome.getInstance()).listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        Iterator oIter = oInvStatusList.iterator();

        while (oIter.hasNext()) {
            YFS_Inventory_Status oInvStatus = (YFS_Inventory_Status)oIter.next();
            eItemInv.setAttribute("InventoryStatus",oInvStatus.getInventory_Status());
			if ( bIsDebugEnabled ) {
            	cat.debug("Inventory Status Not Passed. Adjusting Inventory For Location :" + eItemInv.getAttribute("LocationId"));
        		cat.debug("Quantity to Reduce :" + _oSource.getQuantityToReduce());
            	cat.debug("Inventory Status Determined :" + oInvStatus.getInventory_Status());			
			}
            try {
	            if (isMove)
                    _oSource.adjust(eItemInv, _oTarget);
	            else 
	            	_oSource.adjust(eItemInv);
            } catch (YFCException ex) {
            	if (!YFCObject.equals(ex.getLastErrorCode(), "WMS00227"))
            		throw ex;
            }

            if (_oSource.getQuantityToReduce() > 0.0) {
            	eItemInv.setAttribute("InventoryStatus", "");
            	eItemInv.setAttribute("Quantity", -1.0 * _oSource.getQuantityToReduce());
            } else
                break;
         }
    }	
	
	/**
	 * Statuses are read for the node key and ordered by INVENTORY_STATUS, which fixes the order in
	 * which they are consumed.
	 */
	PLTQueryBuilder getPLTQBForInvStatusList() {
		PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY","=",getNode());
        // Sort the result set by inventory status
        builder.appendOrderBy ("INVENTORY_STATUS");
        return builder;
	}
	
	/*
	 * Sets the quantity to the appropriate Inventory element
	 */
	private void updateQuantityOnInventoryElement(YFCElement eItemInv, YFCElement eNewItemInv, double dTotalSerials, double dAddedSerials) {
		
		// Splits quantities after the serials are sorted. Example: with 3 serials all positive,
		// both elements get 3. With 3 serials and none positive, the copy gets 0 and the original
		// gets -3. With a mix, such as 2 of 3 positive, the copy gets 2 and the original loses its
		// Quantity.
		eNewItemInv.setAttribute("Quantity", dAddedSerials);
    	if (dTotalSerials == dAddedSerials) {
    		eItemInv.setAttribute("Quantity", dTotalSerials);
    	} else if (dTotalSerials > 0.0 && dAddedSerials == 0.0) {
    		eItemInv.setAttribute("Quantity", -dTotalSerials);
    	} else {
    		eItemInv.removeAttribute("Quantity");
    	}
	}
	
	/*
	 * Invokes Before Adjust Inventory User Exit and modifies the input inventory document on output.
	 */
	private YFCDocument callBeforeAdjustLocationInventoryUE(YFSContext oEnv, YFCDocument inXMLDoc) {
		// Same pattern as the create user exit. The exit is found by the inventory organization of
		// the passed EnterpriseCode, and a null return keeps the current document.
		WMSBeforeAdjustInventoryUE ue = null;
		String eCode = "";
		String rInvOrg = "";
		YFCElement inputElem = inXMLDoc.getDocumentElement();
		cat.debug("WMSBeforeAdjustInventoryUE : Document Element->" + inputElem);
		if (inputElem.hasAttribute("EnterpriseCode")) {
			eCode = inputElem.getAttribute("EnterpriseCode");
			if (!YFSObject.isVoid(eCode)) {
				YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, eCode);
				if (!YFSObject.isVoid(iOrg))
					rInvOrg = iOrg.getInventory_Organization_Code();
			}
		}
		cat.debug("WMSBeforeAdjustInventoryUE : Enterprise Code->" + eCode);
		cat.debug("WMSBeforeAdjustInventoryUE : Inventory Organization Code->" + rInvOrg);
		try {
			ue = (WMSBeforeAdjustInventoryUE) YFSUserExitHelper.getUserExit(
					oEnv, rInvOrg, "wms.ue.beforeAdjustInventory.class");
			if (ue != null) {
				if ( bIsDebugEnabled ) cat.debug("Calling Before Adjust Inventory UE " + inXMLDoc.getDocumentElement());		
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				
				Document ueout = ue.beforeAdjustInventory(oEnv,inXMLDoc.getDocument());
				if (ueout != null)
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
			}

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit: ","wms.ue.beforeAdjustInventory.class");
			throw ex;

		}
		if ( bIsDebugEnabled ) cat.debug("Adjust Location Inventory input after UE: " + inXMLDoc.getDocumentElement());		
		return inXMLDoc;
	}

	/**
	 * Groups the posted serials by the location they are at and returns the
	 * groups keyed by a running number.
	 * 
	 * @param serialList
	 *            : list of the posted serial details
	 * @param sItemKey
	 *            : inventory item key of the serials
	 * @throws YFCException
	 */
	private TreeMap getLocationFromSerials(YFSContext oEnv, YFCElement serialList, String sItemKey, YFCElement itemInv) {
		// Have to validate each each serial no, node and its location
		// identified

		WMSInventoryStruct oStruct = null;
		// Groups serials by their location id. The TreeMap orders the groups by location id, and
		// that order becomes the running number of the returned map.
		TreeMap oLocMap = new TreeMap(); // Serials keys are Locations
		TreeMap oSerialMap = new TreeMap(); // Keyed by running number
		YFCElement eSerialList = null;
		if (serialList != null) {
			cat.debug("Serial List " + serialList);
			YFCNodeList detailList = serialList.getElementsByTagName("SerialDetail");

			for (int i = 0; i < detailList.getLength(); i++) {
				/* Validate each of the serial detail */
				YFCElement serialDet = (YFCElement) detailList.item(i);
				// Each serial is looked up with the item key. A serial that is unknown, or
				// recorded with At_Node N, fails with WMS00085. One without a location fails with
				// WMS00271.
				serialDet.setAttribute("InventoryItemKey", sItemKey);
				cat.debug("Serial Detail " + serialDet);
				YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager()
						.getSerialNum(oEnv, serialDet, false);
				cat.debug("oSerial :" + oSerial);
				if (oSerial == null || YFCObject.equals(oSerial.getAt_Node(), "N")) {
					throw new YFCException("WMS00085");
				}

				if (YFCObject.isVoid(oSerial.getLocation_Id())) {
					throw new YFCException("WMS00271");
				}

				// A second serial at an already seen location joins that group's SerialList and
				// raises its quantity by 1, and the group keeps the status of its first serial.
				// Example: serials A and B at L2 and C at L1 give {1: L1 quantity 1, 2: L2
				// quantity 2}.
				if (oLocMap.containsKey(oSerial.getLocation_Id())) {
					oStruct = (WMSInventoryStruct) oLocMap.get(oSerial.getLocation_Id());
					eSerialList = oStruct.oSerialElement;
					eSerialList.importNode(serialDet);
					oStruct.dQuantity = oStruct.dQuantity + 1;
					if (YFCObject.equals(oStruct.sInventoryStatus, oSerial.getInventory_Status())) {
						cat.debug("Multiple Inv status :" + oStruct.sInventoryStatus + " : "
								+ oSerial.getInventory_Status());
					}
					cat.debug("Element containsKey :" + eSerialList + " qty :" + oStruct.dQuantity);

				} else {
					oStruct = new WMSInventoryStruct();
					eSerialList = YFCDocument.createDocument("SerialList").getDocumentElement();
					eSerialList.importNode(serialDet);
					oStruct.sLocationId = oSerial.getLocation_Id();// The
																	// location
																	// ID
																	// retrieved
																	// from
																	// serial
																	// No. table
					oStruct.oSerialElement = eSerialList;
					oStruct.sInventoryItemKey = sItemKey;
					oStruct.dQuantity = 1;
					oStruct.sInventoryStatus = oSerial.getInventory_Status();
					oLocMap.put(oSerial.getLocation_Id(), oStruct);
					cat.debug("Element !containsKey :" + eSerialList + " qty :" + oStruct.dQuantity);

				}
			}
		} else {
			cat.debug("SerialList is null");
		}
		cat.debug("Serial oLocationsMap " + oLocMap);
		String oLoc = null;
		/**
		 * Serial Map is keyed by a running number, taken in the order of the
		 * location ids.
		 */
		long count = 1;
		Iterator oSeqItr = oLocMap.keySet().iterator();
		while (oSeqItr.hasNext()) {

			oLoc = (String) oSeqItr.next();
			WMSInventoryStruct oTempStruct = (WMSInventoryStruct) oLocMap.get(oLoc);
			oSerialMap.put(new Long(count), oTempStruct);
			count++;
		}
		return oSerialMap;
	}

	/**
	 * This function returns the Consumable or the Regular Inventory details,
	 * keyed by a running number.
	 */
	private TreeMap getInventoryDetailsForConsumableInventory(YFSContext oEnv, YFCElement eItemInv, String sItemKey) {

		// Get the org code
		String enterpriseCode = getInventoryOrganizationCode();
		// Builds the item variants to consume from, keyed 1, 2, 3 and so on. Entry 1 is the
		// request's own organization and item. Further entries are the same item as defined for
		// each consumable organization, in the order of the map the item factory returns.
		List orgList = new ArrayList();
		orgList.add(enterpriseCode);
		TreeMap oInvMap = new TreeMap();
		YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance()
				.getDirectInventoryOrganizationRelationShips(oEnv, enterpriseCode);

		if (eItemInv != null) {

			// When no relationship names this organization as the consuming one, consumable mode
			// is switched off and only the organization's own item is returned. With no
			// InventoryItem child, the map comes back empty.
			if (oStruct == null || !YFCObject.equals(oStruct.sConsumingInventoryOrg, enterpriseCode)) {
				YFCElement itemElem = eItemInv.getChildElement("InventoryItem");
				if (itemElem != null) {
					setConsiderConsumableInventory(false);
					WMSInventoryStruct o = new WMSInventoryStruct();
					o.sInventoryOrgCode = enterpriseCode;
					o.sItemId = itemElem.getAttribute("ItemID");
					o.sUOM = itemElem.getAttribute("UnitOfMeasure");
					o.sProductClass = itemElem.getAttribute("ProductClass");
					o.sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
					oInvMap.put(new Long(1), o);

				}
				return oInvMap;
			} else {
				List consList = oStruct.consumableOrgList;
				// With consumable organizations, the own item is entry 1, and each consumable
				// organization's item follows. Each carries its inventory item key, or an empty
				// key when no inventory item row exists. An empty consumable list returns an empty
				// map.
				if (consList != null && consList.size() > 0) {

					orgList.addAll(consList);
					YFCElement itemElem = eItemInv.getChildElement("InventoryItem");
					String itemId = itemElem.getAttribute("ItemID");
					String uom = itemElem.getAttribute("UnitOfMeasure");
					long l = 1; // Key for Treemap

					WMSInventoryStruct o = new WMSInventoryStruct();
					o.sInventoryOrgCode = enterpriseCode;
					o.sItemId = itemId;
					o.sUOM = uom;
					o.sProductClass = itemElem.getAttribute("ProductClass");
					o.sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
					oInvMap.put(new Long(l), o);

					Map oItemsMap = YCMFactory.getInstance().getItemFactory()
							.getItemsForInventoryOrganizations(oEnv, enterpriseCode, consList, itemId, uom);

					l++;

					Iterator mapItr = oItemsMap.keySet().iterator();
					while (mapItr.hasNext()) {
						String orgCode = (String) mapItr.next();
						YFS_Item tempItem = (YFS_Item) oItemsMap.get(orgCode);
						WMSInventoryStruct tempStruct = new WMSInventoryStruct();
						tempStruct.sInventoryOrgCode = orgCode;
						tempStruct.sItemId = tempItem.getItem_Id();
						tempStruct.sUOM = tempItem.getUom();
						tempStruct.sProductClass = itemElem.getAttribute("ProductClass");
						YFS_Inventory_Item invItem = WMSInventoryBridge.getInventoryItem(oEnv, tempStruct);
						if (invItem != null) {
							String tempInvItemKey = invItem.getInventory_Item_Key();
							tempStruct.sInventoryItemKey = tempInvItemKey;
						} else {
							tempStruct.sInventoryItemKey = "";
						}

						oInvMap.put(new Long(l), tempStruct);
						l++;
					}

				}
			}
		} else {

			// Without an Inventory element, a single empty struct drives one pass.
			WMSInventoryStruct o = new WMSInventoryStruct();
			oInvMap.put(new Long(1), o);
		}
		return oInvMap;
	}

	/***************************************************************************
	 * This function returns the map of all the locations based on Sequence
	 * For Adjustment Object
	 * 
	 **************************************************************************/
	private TreeMap getLocationSequenceForAdjustment(YFSContext oEnv, YFCElement eItemInv, String sItemKey) {
		// Requires a ReasonCode on the Audit element, and the locations come back in the sequence
		// configured for that reason code at the node. A missing reason code fails with WMS00063
		// and an empty ReasonCode attribute.
		YFCElement auditElem = getAuditElement();
		TreeMap oLocationsMap = new TreeMap();
		TreeMap oLocIdMap = new TreeMap();

		if (!YFCObject.isVoid(auditElem.getAttribute("ReasonCode"))) {
			// Gets locations in Sequence for Given Reason Code configured
			oLocationsMap = WMSLocationUtils.getLocationsInSequenceForAdjustment(oEnv,
					auditElem.getAttribute("ReasonCode"), getNode(), oLocIdMap);
			cat.debug("eItemInv :" + eItemInv);
			return oLocationsMap;
		}
		// Throw exception if Reason Code is Null
		YFCException yex = new YFCException("WMS00063");
		yex.setAttribute("ReasonCode", "");
		throw yex;
	}

	/**
	 * A location counts as passed only when LocationId is non-blank.
	 */
	private boolean isLocationPassed(YFCElement element) {
		return !YFCObject.isVoid(element.getAttribute("LocationId"));
	}

	/**
	 * An LPN counts as passed when either CaseId or PalletId is non-blank.
	 */
	private boolean isLPNPassed(YFCElement element) {
		return !YFCObject.isVoid(element.getAttribute("CaseId"))
				|| !YFCObject.isVoid(element.getAttribute("PalletId"));
	}

	@Override
	public void modifyLPN(YFSContext oEnv, YFCDocument inXMLDoc) {
		// Modifies an existing LPN header. validateLPN(false) requires the LPN to exist and builds
		// _oSource. Every child except Extn is then removed before the header reads the element,
		// so no other child elements are applied.
		try {
			init(oEnv, inXMLDoc);
			validateWhilePhyCount(oEnv, inXMLDoc.getDocumentElement().getAttribute("EnterpriseCode"));
			validateLPN(false);
			YFCElement lpnElement = getLPNElement();
			deleteUnWantedNodes(lpnElement);
			cat.debug("Modified Input :" + lpnElement);

			// Repeats the existence check on the header held by the source wrapper.
			if (_oSource.getLpnHdr() == null) {
				YFCException e = new YFCException("WMS00004");
				e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
				e.setAttributes(lpnElement.getAttributes());
				throw e;
			}

			cat.debug(lpnElement.getString());
			_oSource.getLpnHdr().readXML(lpnElement);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
			YFS_LPN_Hdr modifyLPN = _oSource.getLpnHdr();
			YFS_LPN_Hdr parentLPN = null;
			if(modifyLPN != null)
			{
				// The parent is read through the cache using the ParentLPNNo now set on the
				// header. The LPN is then re-posted (operation 0) under that parent at the source
				// location, after a reason code tied to a bin is rejected.
				parentLPN = cache.getLPN(_oEnv, modifyLPN.getParent_LPN_No(), false);
			}
			cat.debug("Parent LPN is null?"+(parentLPN == null));
			modifyLPN.setParentLPN(parentLPN);
			WMSInventoryTarget target = new WMSInventoryTarget(_oEnv, modifyLPN.getParentLPN(),
					getLocation(oEnv, getNode(), _oSource.getLocationId()));
			target.setAuditRefs(getAuditElement().getAttributes());
			target.setCheckForConstraints(getCheckForConstraints());
			target.throwIfReasonCodeIsAssociatedWithBin();
			target.adjust((short) 0, modifyLPN);

			// Now, raise an OnSuccess event for YFS_LPN_HDR Modify_LPN
			// transaction

			WMSEventBridge.raiseEntityEvent(oEnv, modifyLPN, "MODIFY_LPN", "ON_SUCCESS", getNode());
		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		}
	}

	/**
	 * Keeps only Extn children of the element.
	 */
	private void deleteUnWantedNodes(YFCElement element) {
		Iterator i = element.getChildren();
		while (i.hasNext()) {
			YFCElement child = (YFCElement) i.next();
			if (!YFCObject.equals(child.getNodeName(), "Extn")) {
				cat.debug("Removing :" + child);
				element.removeChild(child);
			}
		}
	}

	@Override
	public void changeLocationInventoryAttributes(YFSContext oEnv, YFCDocument inXMLDoc) {
		// Fails when no matching inventory is found. When a quantity is passed, it also fails if
		// more than one record matches at a location.
		changeLocationInventoryAttributes(oEnv, inXMLDoc, true);
	}

	public void changeLocationInventoryAttributes(YFSContext oEnv, YFCDocument inXMLDoc, boolean bThrowException)
	{
		// Keeps single-record mode. bThrowException decides whether finding no inventory fails or
		// returns quietly.
		changeLocationInventoryAttributes(oEnv, inXMLDoc, bThrowException, false);
	}

	/**
	 * Static logger shared by all instances; its debug setting also feeds bIsDebugEnabled.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInventoryUpdateImpl.class);

	/**
	 * Change Location Inventory Attributes
	 *
	 * @param oEnv
	 * @param inXMLDoc
	 * @param bThrowException
	 *            : set to true to throw an exception when no inventory is
	 *            found at the location
	 * @param isMultipleRecordChangeNeeded
	 *            : set to true to allow changing more than one inventory
	 *            record when a quantity is passed
	 *
	 */
	public void changeLocationInventoryAttributes(YFSContext oEnv,
			YFCDocument inXMLDoc, boolean bThrowException,
			boolean isMultipleRecordChangeNeeded) {
		try {

			// The steps run in order: user exit, init, open-task flag from the input, physical
			// count check. FromInventory is then turned into a getNodeInventory query. Each
			// matching record with a positive quantity is changed from its FromInventory values to
			// the ToInventory values through its own source wrapper.
			inXMLDoc = callBeforeChangeLocationInventoryUE(oEnv, inXMLDoc);

			// Initialize various parameter
			init(oEnv, inXMLDoc);

			// Reads ChangeAttrsAllowedWithOpenTasks from the root on every call, replacing any
			// value set through the setter.
			setChangeAttrsAllowedWithOpenTasks(_inpElement);

			validateWhilePhyCount(oEnv,
					inXMLDoc.getDocumentElement().getAttribute(
							"EnterpriseCode"));

			YFCDocument oDoc = null;
			YFCElement element = null;
			YFCElement locInvList = null;
			YFCElement itemList = null;
			YFCDocument tempDocument = null;

			YFCElement srcElement = getSourceElement();
			String sLPNNoQryType = null;
			// A CaseIdQryType, or failing that a PalletIdQryType, on FromInventory is kept aside
			// as the LPN query type for the search and removed from FromInventory.
			if (!YFCObject.isVoid(srcElement) && !YFCObject.isVoid(srcElement.getChildElement("FromInventory"))) {
				YFCElement fromInventoryElem = srcElement.getChildElement("FromInventory");
				sLPNNoQryType = !YFCCommon.isVoid(fromInventoryElem
						.getAttribute("CaseIdQryType")) ? srcElement
						.getChildElement("FromInventory").getAttribute(
								"CaseIdQryType") : srcElement.getChildElement(
						"FromInventory").getAttribute("PalletIdQryType");
				if (!YFCCommon.isVoid(fromInventoryElem
						.getAttribute("CaseIdQryType")))
					fromInventoryElem.removeAttribute("CaseIdQryType");
				if (!YFCCommon.isVoid(fromInventoryElem
						.getAttribute("PalletIdQryType")))
					fromInventoryElem.removeAttribute("PalletIdQryType");
			}

			WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, srcElement, false);

			YFCElement eItemInv = srcElement.getChildElement("FromInventory");
			YFCElement eNewItemInv = srcElement.getChildElement("ToInventory");

			// Both FromInventory and ToInventory are required, and the error names the missing
			// one.
			if (eItemInv == null) {
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "FromInventory");
				throw e;
			}

			if (eNewItemInv == null) {
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "ToInventory");
				throw e;
			}

			// Capture original qty
			boolean bQtyPassed = true;
			if (eItemInv.getDoubleAttribute("Quantity") == 0.0) {
				// 0 quantity passed means we need to change attributes for
				// whole LPN
				cat.debug("Quantity Not passed in input");
				bQtyPassed = false;
			}
			// Capture the quantity passed at the top level; a passed serial
			// list overrides it with the number of serials.
			double dItemQty = eItemInv.getDoubleAttribute("Quantity", 0.0);

			boolean bSerialPassed = false;
			if (!YFCObject.isNull(eItemInv.getChildElement("SerialList"))) {
				YFCElement fromSerialList = eItemInv
						.getChildElement("SerialList");
				if (fromSerialList != null) {
					YFCNodeList detailList = fromSerialList
							.getElementsByTagName("SerialDetail");
					if (detailList != null) {
						dItemQty = detailList.getLength();
						// bSerialPassed later removes FIFO, origin and receipt criteria from the
						// search.
						bSerialPassed = true;
					}
				}

			}

			// Quantity is removed so it does not become a search criterion. It is set back on
			// FromInventory for each record below.
			eItemInv.removeAttribute("Quantity");

			// The NodeInventory query carries the node, the enterprise and the Source location.
			// Its Inventory child is copied from FromInventory and then given every Source
			// attribute.
			oDoc = YFCDocument.createDocument("NodeInventory");
			YFCElement root = oDoc.getDocumentElement();
			root.setAttribute("Node", getNode());
			root.setAttribute("EnterpriseCode", getEnterprise());
			root.setAttribute("LocationId",
					srcElement.getAttribute("LocationId"));
			element = root.createChild("Inventory");

			// Copy over source data
			makeCopy(eItemInv, element);
			// A Segment or SegmentType that is present but blank becomes a VOID query type, but
			// only when a quantity was passed.
			setSegmentAndSegmentType(eItemInv, element, bQtyPassed);

			element.setAttributes(srcElement.getAttributes());

			// With a quantity and no LPNNo, LPNNo is queried as VOID. Otherwise a captured case or
			// pallet query type is passed along.
			if (bQtyPassed && YFCObject.isVoid(element.getAttribute("LPNNo"))) {
				element.setAttribute("LPNNoQryType", "VOID");
			} else if (!YFCObject.isVoid(sLPNNoQryType)) {
				element.setAttribute("LPNNoQryType", sLPNNoQryType);
			}
			// With serials, FifoNo, CountryOfOrigin and ReceiptHeaderKey are not used as criteria.
			// The SerialList is dropped from the query when the item does not require serial
			// capture for INVENTORY at the node.
			if (bSerialPassed) {
				element.removeAttribute("FifoNo");
				element.removeAttribute("CountryOfOrigin");
				element.removeAttribute("ReceiptHeaderKey");
				YFCElement eSerialList = element.getChildElement("SerialList");
				// Remove serial list if serial capture not required.
				YFCElement eInvItemElem = element
						.getChildElement("InventoryItem");
				if (eInvItemElem != null && eSerialList != null) {
					YFS_Item oItem = WMSFactory.getInstance()
							.getNodeItemDetails(
									oEnv,
									this.getNode(),
									this.getEnterprise(),
									eInvItemElem.getAttribute("ItemID"),
									eInvItemElem
											.getAttribute("UnitOfMeasure"), "",
									"");
					if (!oItem.isSerialCaptureRequired(
							"INVENTORY",
							this.getNode(), ""))
						element.removeChild(eSerialList);
				}
			}

			// Get the inventory for this location
			if (bIsDebugEnabled)
				cat.debug("Input To getNodeInventory:" + root);

			WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(oEnv, oDoc);
			YFCDocument outDoc = oGetInv.getXML();
			locInvList = outDoc.getDocumentElement().getChildElement(
					"LocationInventoryList");
			cat.debug("Output from getNodeInventory:" + locInvList);
			YFCNodeList inventory = locInvList
					.getElementsByTagName("LocationInventory");
			// When nothing matches, the method either fails with WMS00002 carrying the criteria
			// or, when bThrowException is false, returns without changes.
			if (inventory.getLength() == 0) {
				if (bThrowException) {
					YFCException e = new YFCException("WMS00002");
					e.setAttributes(element.getAttributes());
					throw e;
				} else {
					return;
				}
			}

			for (int j = 0; j < inventory.getLength(); j++) {
				YFCElement invElem = (YFCElement) inventory.item(j);
				itemList = invElem.getChildElement("ItemInventoryDetailList");

				// Get Children
				YFCNodeList items = itemList
						.getElementsByTagName("ItemInventoryDetail");

				YFCElement invItemElem = invElem.getChildElement("InventoryItem");

				// In single-record mode, a passed quantity cannot be spread over several records
				// at one location, and WMS00003 is thrown.
				if (!isMultipleRecordChangeNeeded) {
					if (dItemQty != 0 && items.getLength() > 1)
						throw new YFCException("WMS00003");
				}

				// Item details are fetched once per location record, using the organization on the
				// returned InventoryItem.
				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(
						oEnv, this.getNode(),
						invItemElem.getAttribute("OrganizationCode"),
						invItemElem.getAttribute("ItemID"),
						invItemElem.getAttribute("UnitOfMeasure"), "", "");

				// Iterate through all attributes
				for (int i = 0; i < items.getLength(); i++) {
					YFCElement eInvItem = (YFCElement) items.item(i);
					double dQty = eInvItem.getDoubleAttribute("Quantity");
					// Records without a positive quantity are skipped.
					if (dQty <= 0)
						continue;

					// A record of a time-sensitive item that has no ShipByDate gets
					// YFCDate.HIGH_DATE.
					if (YFCUtils.equals(oItem.getTime_Sensitive(), "Y")
							&& YFCObject.isVoid(eInvItem.getAttribute("ShipByDate"))) {
						eInvItem.setAttribute("ShipByDate", YFCDate.HIGH_DATE);
					}

					// Call change Inventory Attributes for each of the records
					cat.debug("##################eInvItem :" + eInvItem);
					cat.debug("##################The Location is:"
							+ invElem.getAttribute("LocationId"));

					// Populate the Source Element First
					srcElement.setAttribute("LocationId",
							invElem.getAttribute("LocationId"));
					// The Source element is overwritten with this record's location and
					// attributes. When both LPN type id attributes are set, only the first is
					// kept. A new wrapper is then built from it.
					srcElement.setAttributes(eInvItem.getAttributes());
					massageInventoryElement(_oEnv, srcElement);

					// This local wrapper shadows the _oSource field, which this method leaves
					// unchanged.
					WMSInventoryTarget _oSource = new WMSInventoryTarget(_oEnv, srcElement);

					if (isReasonCodeMandatory()) {
						_oSource.throwIfReasonCodeNotPassed(_inpElement);
					}

					_oSource.setAuditRefs(getAuditElement().getAttributes());
					// Reason codes tied to a bin are rejected, and serial change mode is set
					// before the change.
					_oSource.throwIfReasonCodeIsAssociatedWithBin();
					_oSource.setSerialChange(true);

					// Open tasks on the item at this location block the change unless changes are
					// allowed with open tasks.
					checkIfOpenTasksExist(oEnv, invItemElem, getNode(),
							invElem.getAttribute("LocationId"));

					// FromInventory takes this record's attributes, so the change targets exactly
					// that record.
					eItemInv.setAttributes(eInvItem.getAttributes());
					cat.debug("##################eInvItem :" + eItemInv);
					YFCElement tagElem = eInvItem.getChildElement("TagDetail");
					YFCElement tempTagElem = eItemInv
							.getChildElement("TagDetail");

					// A TagDetail on FromInventory with no attributes is removed. When the record
					// has a tag and FromInventory then has none, the record's tag attributes are
					// copied in.
					if (tempTagElem != null) {
						cat.debug("######Inside if 1 eItemInv :" + eItemInv);
						HashMap tagAttrMap = new HashMap();
						tagAttrMap.putAll(tempTagElem.getAttributes(true));
						if (tagAttrMap.size() <= 0) {
							eItemInv.removeChild(tempTagElem);
							tempTagElem = null;
							cat.debug("######Inside if eItemInv :" + eItemInv);
						}

					}
					if (tagElem != null && tempTagElem == null) {
						tempTagElem = eItemInv.createChild("TagDetail");
						tempTagElem.setAttributes(tagElem.getAttributes());
						cat.debug("######Inside setting tag :" + tempTagElem);
					}

					cat.debug("######Outside if eItemInv :" + eItemInv);

					// When no quantity was passed, and FromInventory has no serials but the record
					// does, the record's serials are copied in and their count becomes Quantity.
					if (!bQtyPassed
							&& YFCObject.isNull(eItemInv.getChildElement("SerialList"))
							&& !YFCObject.isNull(eInvItem.getChildElement("SerialList"))) {
						cat
								.debug("SerialList Not passed in input");
						eItemInv.importNode(eInvItem
								.getChildElement("SerialList"));
						eItemInv
								.setAttribute(
										"Quantity",
										getQuantityFromSerialList(eInvItem
												.getChildElement("SerialList")));
					}
					cat.debug("ItemInventory Element :" + eItemInv);

					// The InventoryItem child takes the record's item attributes. Each serial
					// detail is then filled with its secondary serials from the global serial
					// record.
					YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem",
							true);
					inventoryItem.setAttributes(invItemElem.getAttributes());
					YFCElement serListElem = eItemInv
							.getChildElement("SerialList");
					if (!YFCObject.isNull(serListElem)) {

						YFCNodeList oDetList = serListElem
								.getElementsByTagName("SerialDetail");
						if (oDetList.getLength() > 0) {
							for (int k = 0; k < oDetList.getLength(); k++) {
								YFCElement oSerDet = (YFCElement) oDetList
										.item(k);
								fillSerialDetails(oSerDet, inventoryItem);
							}
						}
					}

					// Keep a copy of the first input and start every later
					// record from a fresh copy of it
					if (tempDocument == null)
						tempDocument = getCopy(inXMLDoc);
					else {
						// Only srcElement and eNewItemInv are re-pointed into the copy. eItemInv
						// keeps the FromInventory element filled above.
						inXMLDoc = getCopy(tempDocument);
						srcElement = inXMLDoc.getDocumentElement()
								.getChildElement("Source");
						eNewItemInv = srcElement.getChildElement("ToInventory");
					}

					// A passed or serial-derived quantity is moved from each record; otherwise the
					// whole record quantity is moved. Example: a record of 8 with no quantity
					// passed sets ToInventory to 8 and FromInventory to -8, while a passed 3 sets
					// 3 and -3 on every record.
					if (dItemQty != 0) {
						eNewItemInv.setAttribute("Quantity", dItemQty);
						eItemInv.setAttribute("Quantity", -1.0 * dItemQty);
					} else {
						eNewItemInv
								.setAttribute("Quantity", eInvItem
										.getDoubleAttribute("Quantity"));
						eItemInv.setAttribute("Quantity",
								(-1.0 * eInvItem.getDoubleAttribute("Quantity")));
					}

					// The change is applied with supply update on, and with the capacity check and
					// the arrived-or-left node event off.
					if (eItemInv.getDoubleAttribute("Quantity") != 0) {
						_oSource.setSupplyUpdateRequired(true);
						_oSource.setCapacityCheckRequired(false);
						_oSource.setArrivedOrLeftNodeEventRequired(false);
						_oSource.changeInventoryAttributes(eItemInv,
								eNewItemInv);
						// Drop the tag detail before the next record
						if (tempTagElem != null) {
							cat.debug("Removing Tag :" + eItemInv);
							eItemInv.removeChild(tempTagElem);
						}

					}
				}
			}

		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(
					oEnv);

		}
	}

	/**
	 * @param oEnv
	 * @param inXMLDoc
	 * @return inXMLDoc
	 */
	private YFCDocument callBeforeChangeLocationInventoryUE(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		// Same lookup by inventory organization as the adjust user exit, and a null result keeps
		// the input.
		WMSBeforeChangeAttributesUE ue = null;
		try {
			String eCode = "";
			String eInvOrg = "";
			YFCElement inputElem = inXMLDoc.getDocumentElement();
			cat
					.debug("WMSBeforeChangeAttributesUE : Document Element->"
							+ inputElem);
			if (inputElem.hasAttribute("EnterpriseCode")) {
				eCode = inputElem.getAttribute("EnterpriseCode");

				// fetching Inventory Org Code based on Enterprise code
				if (!YFSObject.isVoid(eCode)) {
					YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance()
							.selectWithPK(oEnv, eCode);
					if (!YFSObject.isVoid(iOrg)) {
						eInvOrg = iOrg.getInventory_Organization_Code();
					}
				}

			}
			cat.debug("WMSBeforeChangeAttributesUE : Enterprise Code->"
					+ eCode);
			cat.debug("WMSBeforeChangeAttributesUE : Inventry Organization Code->"
					+ eInvOrg);

			// the user exit is looked up for the Inventory Organization Code
			ue = (WMSBeforeChangeAttributesUE) YFSUserExitHelper.getUserExit(
					oEnv, eInvOrg, "wms.ue.beforeChangeAttributes.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				cat.debug("Calling Before Change Location Inventory UE "
						+ inXMLDoc.getDocumentElement());
				Document ueout = ue.beforeChangeAttributes(oEnv, inXMLDoc
						.getDocument());
				if (ueout != null) {
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
				}
			}
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ",
					"wms.ue.beforeChangeAttributes.class");
			throw ex;
		}
		cat.debug("Change Location Inventory input after UE: "
				+ inXMLDoc.getDocumentElement());
		return inXMLDoc;
	}

	private void checkIfOpenTasksExist(YFSContext oEnv,
			YFCElement eInvItem, String sNodeKey, String sLocationId) {

		// This check is skipped entirely unless the not-allowed flag is set. A configured user
		// exit decides through its CanChangeInventoryAttributesWithOpenTasks attribute, which
		// defaults to true. Without an exit, the task tables decide. A false answer throws
		// WMS00196 naming the node, enterprise, location and item.
		boolean canChangeAttrs = true;
		if (isChangeAttrsNotAllowedWithOpenTasks()) {
			String sItemId = eInvItem.getAttribute("ItemID");
			String sUOM = eInvItem.getAttribute("UnitOfMeasure");
			String sProductClass = eInvItem.getAttribute("ProductClass");

			YFCDocument inDoc = YFCDocument
					.createDocument("CanChangeInventoryAttributesWithOpenTasks");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("Node", sNodeKey);
			inElem.setAttribute("EnterpriseCode", getEnterprise());
			inElem.setAttribute("LocationId", sLocationId);
			inElem.setAttribute("ItemID", sItemId);
			inElem.setAttribute("ProductClass", sProductClass);
			inElem.setAttribute("UnitOfMeasure", sUOM);

			YFCDocument outDoc = callCanChangeAttributesWithOpenTasksUE(oEnv,
					inDoc);

			if (outDoc == null) {
				// Determine whether tasks exist. If tasks exist, attributes
				// cannot be changed.
				canChangeAttrs = checkIfCanChangeAttributesWhenOpenTasksExist(
						oEnv, this.getEnterprise(), sNodeKey, sLocationId,
						sItemId, sUOM, sProductClass);
			} else {
				YFCElement outElem = outDoc.getDocumentElement();
				cat.debug("Output from UE: " + outElem);
				canChangeAttrs = outElem.getBooleanAttribute(
						"CanChangeInventoryAttributesWithOpenTasks", true);
			}

			if (!canChangeAttrs) {
				YFCException e = new YFCException("WMS00196");
				e.setAttribute("Node", sNodeKey);
				e.setAttribute("EnterpriseCode", this.getEnterprise());
				e.setAttribute("LocationId", sLocationId);
				e.setAttribute("ItemId", sItemId);
				e.setAttribute("ProductClass", sProductClass);
				e.setAttribute("UnitOfMeasure", sUOM);
				throw e;
			}
		}
	}

	/**
	 * @param oEnv
	 * @param inXMLDoc
	 * @return the user exit output, or null when no user exit is configured
	 */
	private YFCDocument callCanChangeAttributesWithOpenTasksUE(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		WMSCanChangeInventoryAttrsWithOpenTasksUE ue = null;
		try {
			// Found through the context by its key alone, not by organization as the before user
			// exits are.
			ue = (WMSCanChangeInventoryAttrsWithOpenTasksUE) oEnv
					.getUserExit("wms.ue.canChangeInventoryAttributesWithOpenTasks.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				Document ueout = ue.canChangeInventoryAttributesWithOpenTasks(
						oEnv, inXMLDoc.getDocument());
				inXMLDoc = YFCDocument.getDocumentFor(ueout);
			} else {
				inXMLDoc = null;
			}

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ",
					"wms.ue.canChangeInventoryAttributesWithOpenTasks.class");
			throw ex;
		}
		return inXMLDoc;
	}

	/**
	 * Checks whether open tasks at the location block a change of inventory
	 * attributes.
	 *
	 * @param oEnv
	 * @param sEnterpriseCode
	 * @param sNodeKey
	 * @param sLocationId
	 * @param sItemId
	 * @param sUOM
	 * @param sProductClass
	 * @return false when open tasks exist, true otherwise
	 */
	boolean checkIfCanChangeAttributesWhenOpenTasksExist(YFSContext oEnv,
			String sEnterpriseCode, String sNodeKey, String sLocationId,
			String sItemId, String sUOM, String sProductClass) {

		// Collects up to 1000 organizations sharing the inventory organization and restricts tasks
		// to their keys as ENTERPRISE_KEY. When there are none, the change is allowed.
		PLTQueryBuilder orgQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		orgQryBuilder.appendString("INVENTORY_ORGANIZATION_CODE", "=",
				sEnterpriseCode);
		List<YFS_Organization> orgs = YFS_OrganizationDBHome.getInstance()
				.listWithWhere(oEnv, orgQryBuilder, 1000);

		PLTQueryBuilder taskQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		// Restrict tasks to the enterprises of the inventory organization
		if (orgs.size() > 0) {
			List<String> orgCodes = new ArrayList<String>();
			Iterator<YFS_Organization> iter = orgs.iterator();
			while (iter.hasNext()) {
				YFS_Organization oOrganization = iter.next();
				orgCodes.add(oOrganization.getOrganization_Key());
			}
			taskQryBuilder.appendStringForIN("ENTERPRISE_KEY", (String[]) orgCodes
					.toArray(new String[orgs.size()]));
			Set colSet = new HashSet();
			colSet.add("TaskType");
			colSet.add("ExecutionDevice");

			// Task types of the node with execution device Ticket or Mobile are split by device.
			// Ticket tasks count in statuses 1100 and 1400, and mobile tasks in 1300, 1200 and
			// 1100. With no such task types, the change is allowed.
			PLTQueryBuilder taskTypeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			taskTypeQryBuilder.appendString("ORGANIZATION_CODE", "=", sNodeKey);
			// Consider Task Types with ticket and mobile device types
			taskTypeQryBuilder.appendAND().appendStringForIN("EXECUTION_DEVICE",
					new String[] { "Ticket", "Mobile" });
			List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance()
					.listWithWhere(oEnv, taskTypeQryBuilder, 1000, colSet);
			List<String> ticketTaskTypes = null;
			List<String> mobileTaskTypes = null;
			if (oTaskTypes.size() > 0) {
				ticketTaskTypes = new ArrayList<String>();
				mobileTaskTypes = new ArrayList<String>();
				Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();
				while (itr.hasNext()) {
					YFS_Task_Type oTaskType = itr.next();
					if (YFCObject.equals(oTaskType.getExecution_Device(),
							"Ticket"))
						ticketTaskTypes.add(oTaskType.getTask_Type());
					else
						mobileTaskTypes.add(oTaskType.getTask_Type());
				}

				// Builds the ticket clause OR the mobile clause inside parentheses, adding OR only
				// when both sides exist, and then restricts the result to the node's
				// ORGANIZATION_CODE.
				taskQryBuilder.appendAND().appendOpenParenthesis();
				if (ticketTaskTypes.size() > 0) {
					taskQryBuilder.appendOpenParenthesis()
							.appendStringForIN("TASK_STATUS", new String[] {
									"1100",
									"1400" })
							.appendAND().appendStringForIN(
									"TASK_TYPE",
									(String[]) ticketTaskTypes
											.toArray(new String[ticketTaskTypes
													.size()]))
							.appendCloseParenthesis();
					if (mobileTaskTypes.size() > 0)
						taskQryBuilder.appendOR();
				}
				if (mobileTaskTypes.size() > 0)
					taskQryBuilder.appendOpenParenthesis().appendStringForIN(
							"TASK_STATUS", new String[] {
									"1300",
									"1200",
									"1100" }).appendAND()
							.appendStringForIN("TASK_TYPE",
									(String[]) mobileTaskTypes
											.toArray(new String[mobileTaskTypes
													.size()]))
							.appendCloseParenthesis();

				taskQryBuilder.appendCloseParenthesis();

				taskQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
						"=", sNodeKey);

				// One matching task at the location for the item blocks the change. So does a task
				// whose source LPN holds the item.
				List taskList = getTasksForLocationInventory(oEnv, sLocationId,
						sItemId, sUOM, sProductClass, taskQryBuilder);

				if (taskList.size() > 0)
					return false;

				// No tasks exist directly against the location, check the
				// tasks for LPNs
				if (tasksForLPNExists(oEnv, sLocationId, sItemId, sUOM,
						sProductClass, taskQryBuilder))
					return false;
			} else
				return true;
		} else
			return true;

		return true;
	}

	
	 private List getTasksForLocationInventory(YFSContext oEnv, String sLocationId, String sItemId, String sUOM, 
			 									String sProductClass, PLTQueryBuilder taskQryBuilder)
	  {
     	  // Adds location and item filters to the shared task clause and reads at most one task,
     	  // which is enough to decide whether any exists.
     	  PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
          builder.appendQueryBuilder(taskQryBuilder);
     	  builder.appendAND().appendString( "SOURCE_LOCATION_ID", "=", sLocationId) ;
    	  builder.appendAND().appendString( "ITEM_ID", "=", sItemId) ;
    	  builder.appendAND().appendString( "UNIT_OF_MEASURE", "=", sUOM) ;
    	  builder.appendAND().appendString( "PRODUCT_CLASS", "=", sProductClass) ;
	      List tasks = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, 1);
	      return tasks;

     }
	
	 private boolean tasksForLPNExists(YFSContext oEnv, String sLocationId, String sItemId, String sUOM, 
				String sProductClass, PLTQueryBuilder taskQryBuilder)
    {
		// Adds a condition that the source location equals the location, or that a source LPN is
		// set and the source location is a single space or the location. It also requires ITEM_ID
		// equal to a single space. Each task's source LPN lines are then compared by item, product
		// class and UOM, and the first match returns true.
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();	
		builder.appendQueryBuilder(taskQryBuilder);
    	builder.appendAND().appendOpenParenthesis().appendOpenParenthesis().appendString( "SOURCE_LOCATION_ID", "=", sLocationId).appendCloseParenthesis().
    	appendOR().appendOpenParenthesis().appendString("SOURCE_LPN_NO","<>"," ").appendAND().appendStringForIN("SOURCE_LOCATION_ID",new String[]{" ",sLocationId}).appendCloseParenthesis().appendCloseParenthesis();
        builder.appendAND().appendString( "ITEM_ID", "=", " ") ;	
    	java.util.List tasks = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    	for(int i =0 ;i < tasks.size();i++)
    	{
    		YFS_Task oTask = (YFS_Task) tasks.get(i);
    		String sLPN = oTask.getSource_LPN_No();
    		if(YFCObject.isVoid(sLPN))
    			continue;
    		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
			// LPNs are read through the transaction cache. Tasks whose LPN is not found are
			// skipped.
			YFS_LPN_Hdr oLPN = cache.getLPN(oEnv,sLPN,false);
			if(YFCObject.isNull(oLPN))
				continue;
			List lpnDtlList = oLPN.getInventoryList();
			for(int j =0 ;j < lpnDtlList.size();j++)
			{
				YFS_LPN_Dtl dtl = (YFS_LPN_Dtl) lpnDtlList.get(j);
				String sInvItemKey = dtl.getInventory_Item_Key();
				YFS_Inventory_Item oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, sInvItemKey);
				String item 		= oInvItem.getItem_Id();
				String pc 			= oInvItem.getProduct_Class();
				String uom  		= oInvItem.getUom(); 
				if(YFCObject.equals(item,sItemId) && YFCObject.equals(pc,sProductClass) && YFCObject.equals(uom,sUOM))
					return true;
			}
			
    		
    	}    	
    	return false;	
    }
    
	 private void createIfLPNNotInNode(YFCElement element)
	 {
		 // Creates the named LPN through a nested createLPN when it is missing or stored with
		 // another LPNType. The nested request copies the root attributes, the element's
		 // attributes minus LocationId, and the Audit attributes. It places the LPN at the
		 // element's location, else at the current source wrapper's location, and otherwise fails
		 // with WMS80_007.
		 YFS_LPN_Hdr oLPN = null;
		
		// The element passes through the LPN type helper first, so LPNNo and LPNType are read
		// after that step.
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, element, false);
     	cat.debug("The LPN passed is :"+element.getAttribute("LPNNo"));
		String sLpn = element.getAttribute("LPNNo");
     	String sLocId = element.getAttribute("LocationId");
     	if(!YFCUtils.isVoid(sLpn))
     	{
     		WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
       		oLPN = (YFS_LPN_Hdr) cache.getLPN(_oEnv,sLpn,false);
       		if(YFCObject.isVoid(oLPN) || !YFCUtils.equals(oLPN.getLPN_Type(), element.getAttribute("LPNType")))
       		{
         		cat.debug("The Passed LPN Type is :"+element.getAttribute("LPNType"));
         		YFCDocument createLPNDoc = YFCDocument.createDocument("CreateLPN");
         		YFCElement createLPNDocElem = createLPNDoc.getDocumentElement();
	     		createLPNDocElem.setAttributes(_inpElement.getAttributes());
	        	YFCElement lpnElem = createLPNDocElem.createChild("LPN");
	     		lpnElem.setAttributes(element.getAttributes());
	     		lpnElem.removeAttribute("LocationId");	     		
	     		YFCElement lpnLocationElem = lpnElem.createChild("LPNLocation");
           		if(!YFCObject.isVoid(sLocId)){
           			lpnLocationElem.setAttribute("LocationId",sLocId);
         		}
           		else
           			if( !YFCObject.isVoid(_oSource) )
           				lpnLocationElem.setAttribute("LocationId",_oSource.getLocationId());
           			else if ((YFCObject.isVoid(sLocId)))
           			      {
                          cat.debug("location id passed blank");
                          YFCException e = new YFCException("WMS80_007");
                          e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
                          e.setAttributes(lpnLocationElem.getAttributes());
                          throw (e);   
                       
                       }
	     		YFCElement inputAuditElem = _inpElement.getChildElement("Audit");
	     		if(!YFCObject.isVoid(inputAuditElem))
	     		{
	     			YFCElement auditElem = createLPNDocElem.createChild("Audit");
	     			auditElem.setAttributes(inputAuditElem.getAttributes());
	     		}
	     		// A new instance runs the nested call with default flags and its own init, leaving
	     		// this instance's input fields untouched. It persists the transaction cache at its
	     		// end.
	     		new WMSInventoryUpdateImpl().createLPN(_oEnv, createLPNDoc);
          	}
     		
     	}
     	
	 }
    /** This API moves Inventory from one Location/LPN to another.
     *
     * @param oEnv YFSContext object
     * @param inXMLDoc input document describing the source, target and inventory to move
     */

    @Override
    public void moveLocationInventory(YFSContext oEnv, YFCDocument inXMLDoc){
    	
    	// Moves inventory from the Source to the Destination. Without a location or LPN on the
    	// Source, passes follow the reason code sequence or the serials' locations. In consumable
    	// mode, passes walk the item variants of the consuming and consumable organizations.
    	// Otherwise a single pass is made, and each pass builds new source and target wrappers.
    	try{
    		
    		inXMLDoc = callBeforeMoveLocationInventoryUE(oEnv, inXMLDoc); 
    		// An untouched copy of the input is kept for complete pallet moves, which build one
    		// request per child from it.
    		YFCDocument inDoc = getCopy(inXMLDoc);
    		boolean bLocationAvailable = true;
    		boolean serialAdjustment = false; 
    		boolean bLastEnterpriseInListToAdjust = true;
    		TreeMap oAdjLocSeqMap = null;
    		String sItemKey = "";
    		init(oEnv,inXMLDoc);
			
    		String encode = inXMLDoc.getDocumentElement().getAttribute("EnterpriseCode");
			validateWhilePhyCount(oEnv,encode);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
    		
			YFCElement eItemInv = this.getSourceElement().getChildElement("Inventory");
			YFCElement eSerialList = null;
			
			if(eItemInv!=null)
			{
				//Handle cases of SerialNo passed on the XML

				 eSerialList = eItemInv.getChildElement("SerialList");

				// A SerialList on the Inventory switches the pass map to serial grouping.
				if(eSerialList!=null)
				{
					serialAdjustment = true;
				}
				
    		//Set the ItemKey once for EnterpriseCode/Node combination

    		WMSInventoryBridge.setInventoryItemAndTagInformation(oEnv,eItemInv,this.getNode());
			
				// TimeSensitive is consumed from the Inventory element. A value of Y makes
				// setShipByDate copy the ShipByDate of the single matching inventory record at the
				// source.
				String isTimeSensitive = eItemInv.removeAttribute("TimeSensitive");
				if( YFCObject.equals(isTimeSensitive,"Y") )
					setShipByDate(oEnv, eItemInv);
				
    		cat.debug("After setting Item and Tag Keys "+eItemInv);
			sItemKey = eItemInv.getAttribute("InventoryItemKey");
			}
		
			//Neither location nor LPN passed: build the adjustment sequence from the inventory
			if(!isLocationPassed(_srcElement) && !isLPNPassed(_srcElement))
			
			{
				bLocationAvailable = false;
			
				
			// In sequence mode the Quantity is negated before the sequence is read. For example, 5
			// becomes -5.
			if (!serialAdjustment ){				 
				setFollowAdjustmentSequence(true);
				eItemInv.setAttribute("Quantity",-1*(eItemInv.getDoubleAttribute("Quantity")));
		     	cat.debug("Adjust not for serial");
				oAdjLocSeqMap = getLocationSequenceForAdjustment(oEnv,eItemInv,sItemKey);
			}
			else {
				cat.debug("Adjust for serial");
				oAdjLocSeqMap = getLocationFromSerials(oEnv,eSerialList,sItemKey,eItemInv);
			}

		   } else if (shouldConsiderConsumableInventory())
				oAdjLocSeqMap = getInventoryDetailsForConsumableInventory(oEnv,eItemInv,sItemKey);
			else {
				// With a location or LPN passed and consumable mode off, one empty struct drives a
				// single pass.
				bLocationAvailable = true;
				oAdjLocSeqMap = new TreeMap();
				WMSInventoryStruct oStruct = new WMSInventoryStruct();
				oAdjLocSeqMap.put(new Long(1), oStruct);
				cat.debug("Location passed Map :"+oAdjLocSeqMap);
			}

   		WMSInventoryStruct tempStruct = null; 
   		
//		Variable related to consumable Inventory
   		boolean bQuantityReduced = false;
   		// mapSize and counter tell each pass whether it is the last entry. Only on that pass may a
   		// WMS00227 shortage propagate out of the catch below.
   		int mapSize              = oAdjLocSeqMap.size();
   		int counter              = 0;
      // Carries the remaining quantity from one consumable organization to the next. It is zero
      // for the first pass.
      double dQuantityToReduceFromPreviousRun = 0; //for first time 
        
		
   		for( Iterator oSeqItr = oAdjLocSeqMap.keySet().iterator();oSeqItr.hasNext();)
   		{
   		  try {	
      			Long oSeq = (Long) oSeqItr.next();
      			// Passes without a location apply the next location's data. Consumable passes swap
      			// in the next organization's item key and item attributes and drop location and
      			// zone from the Inventory element.
      			if (!bLocationAvailable )
      			{
      	     		tempStruct = (WMSInventoryStruct) oAdjLocSeqMap.get(oSeq);
      	     		setAttributesIfLocationNotPassed(tempStruct,serialAdjustment, true);
      			}
      			else if (shouldConsiderConsumableInventory())
         				{
   						    tempStruct = (WMSInventoryStruct) oAdjLocSeqMap.get(oSeq);
         					setAttributesFromConsumableInventory(tempStruct); 
         				}

   		         // bLastEnterpriseInListToAdjust is true only on the final map entry, and both
   		         // wrappers receive it.
   		         if( ++counter >= mapSize )
         		   	bLastEnterpriseInListToAdjust = true;
   		     	else
   			        bLastEnterpriseInListToAdjust = false;

	         	 _oSource = new WMSInventoryTarget( _oEnv, getSourceElement() );
	         	 cat.debug("Inside iteration Adjusting For :"+getSourceElement());
          		 // The target LPN is created first if it does not exist, then the target wrapper
          		 // is built from the Destination.
          		 createIfLPNNotInNode(getTargetElement());
	         	 _oTarget = new WMSInventoryTarget( _oEnv, getTargetElement() );	

         		// Both wrappers share the audit references, serial move mode, and the constraint,
         		// capacity, pallet-break and consumable settings. Only the target raises change
         		// events, and the source raises no arrived-or-left node event.
         		_oSource.setAuditRefs(getAuditElement().getAttributes());
         		_oTarget.setAuditRefs(getAuditElement().getAttributes());
				_oSource.throwIfReasonCodeIsAssociatedWithBin();
         		_oSource.setSerialMove(true);
         		_oTarget.setSerialMove(true);
         		_oTarget.setOnChangeEventRequired(true);
         		_oSource.setArrivedOrLeftNodeEventRequired(false);	   			 
         		_oSource.setCheckForConstraints(getCheckForConstraints());
         		_oSource.setConsiderConsumableInventory(shouldConsiderConsumableInventory());
         		_oSource.setLastEnterpriseInListToAdjust(bLastEnterpriseInListToAdjust);
         		_oTarget.setCheckForConstraints(getCheckForConstraints());

         		_oSource.setCapacityCheckRequired(getPerformCapacityChecks());
         		_oTarget.setCapacityCheckRequired(getPerformCapacityChecks());


         		_oSource.setBreakPalletForcefully(breakPalletForcefully());
         		_oTarget.setBreakPalletForcefully(breakPalletForcefully());

         		_oSource.setFollowAdjustmentSequence(shouldFollowAdjustmentSequence());

         		_oTarget.setConsiderConsumableInventory(shouldConsiderConsumableInventory());
         		_oTarget.setLastEnterpriseInListToAdjust(bLastEnterpriseInListToAdjust);

         		// Moving onto itself, meaning the same LPN, or no LPNs and the same location,
         		// fails with WMS00236.
         		checkForSameSourceAndTarget(_oSource,_oTarget);

         		// When the source and target LPNs differ but the location is the same, the target
         		// skips its capacity check.
         		if(checkForMoveFromLocToLPNSameLoc(_oSource,_oTarget))
         		    _oTarget.setCapacityCheckRequired(false);
         		
         		// The source LPN's parent and grandparent are loaded through the cache and linked
         		// to it, so the whole-LPN branch below can reach them.
         		YFS_LPN_Hdr sourceLPN = _oSource.getLpnHdr();
         		//first set the parent lpn
         		YFS_LPN_Hdr orignalParentLPN = null;
         		YFS_LPN_Hdr orignalGrandParentLPN = null;
         		if(sourceLPN!=null){
         			orignalParentLPN = cache.getLPN(_oEnv,sourceLPN.getParent_LPN_No(),false);
         			sourceLPN.setParentLPN(orignalParentLPN);
         		}		
         		if(orignalParentLPN != null){
         			orignalGrandParentLPN = cache.getLPN(_oEnv,orignalParentLPN.getParent_LPN_No(),false);
         			orignalParentLPN.setParentLPN(orignalGrandParentLPN);
         		}
         		if (eItemInv != null)

         		{


         			// For items that need both tag capture and serial capture and pass serials
         			// without any tag, the inventory is split by the tag on each serial, and each
         			// part is moved separately.
         			boolean bRequired = this.checkIfTagToBeDerivedFromSerials(eItemInv);
         			cat.debug("IsTagToBeDerivedFromSerials"+bRequired);
         		    cat.debug("is move from LPN "+isLPNPassed(_srcElement));
         			deriveTagInformation(eItemInv,isLPNPassed(_srcElement));

         			if (bRequired ) { 


         				//warm up the map for tagInvMap
         				setTagInformationFromSerial(oEnv,eItemInv);

         				//Now adjust
         				Iterator itr = tagInvMap.keySet().iterator();
         				while (itr.hasNext())
         				{
         					String sMapKey  = (String) itr.next();
         					YFCElement inventoryElem  = (YFCElement)tagInvMap.get(sMapKey);
         					cat.debug("Inventory Element in Map:"+inventoryElem);
         					_oTarget.adjust(inventoryElem,_oSource);
         				}
         			}

//      		    Otherwise adjust in sequence, by consumable inventory or directly

         			else {
         				// In sequence mode, once a pass has reduced everything, later passes break
         				// out. Otherwise the status walk or a direct adjust runs, and a zero
         				// remaining quantity marks the move done.
         				if(shouldFollowAdjustmentSequence())
         				{
         					if(bQuantityReduced)
         						break;				

         				  if(YFCObject.isVoid(eItemInv.getAttribute("InventoryStatus"))){
         					adjustWithSequenceWithoutInvStatus(oEnv,eItemInv,true);
         				  }else{
         					_oSource.adjust(eItemInv,_oTarget);
         				  }
         					if(_oSource.getQuantityToReduce()==0) 
         						 bQuantityReduced = true;
         					
         				}
         				else if(shouldConsiderConsumableInventory())	
         				{
         					// In consumable mode, the target receives the quantity left over from
         					// the previous organization before it adjusts. The leftover after this
         					// pass is carried forward.
         					if( bQuantityReduced )
         						break;				
         					cat.debug("Inventory Element adjusted:"+eItemInv);
         					_oTarget.setQuantityToReduce(dQuantityToReduceFromPreviousRun );
         					_oTarget.adjust(eItemInv,_oSource);
         					dQuantityToReduceFromPreviousRun = _oSource.getQuantityToReduce() ;
         					if(dQuantityToReduceFromPreviousRun == 0 )
         					  bQuantityReduced = true;

         				}			
         				else
         					_oTarget.adjust(eItemInv,_oSource);

         			}
         			// An emptied source LPN is hard deleted from its parent at the node's source
         			// location, without the arrived-or-left event. Only one level is deleted here.
         			if(sourceLPN!=null){
         				if(shouldLPNBeDeleted(oEnv,sourceLPN)){
         					WMSInventoryTarget temp = new WMSInventoryTarget(oEnv,sourceLPN.getParentLPN(),getLocation(oEnv, getNode(), _oSource.getLocationId()));
         					temp.setAuditRefs(_oTarget.getAuditRefs());
         					temp.setCapacityCheckRequired(false);
         					temp.setHardDeleteRequired(true);
         					temp.setArrivedOrLeftNodeEventRequired(false);
         					temp.adjust((short)-1,sourceLPN);
         					raiseDeleteLPNOnSuccessEvent(oEnv, sourceLPN,getNode());
         				}
         			}
         		}
         		else if(sourceLPN != null){
         			
         			// Without an Inventory element, the whole source LPN moves. A pallet moving
         			// onto an LPN is taken apart: each child LPN and each inventory line is moved
         			// by its own nested moveLocationInventory call, and this pass ends.
         			if (this.isCompleteInventoryMoveFromPalletToLPN(oEnv, sourceLPN, _oTarget, eItemInv)){
         				moveCompleteInventoryFromPalletToLPN(oEnv,sourceLPN,_oTarget,inDoc);
         				continue;
         				
         			}
         			//this is the case of CaseId and PalletId Both passed. so deduct from palet
         			WMSInventoryTarget realSrc = new WMSInventoryTarget(_oEnv,orignalParentLPN,
         					getLocation(oEnv, getNode(), _oSource.getLocationId()));
         			// Otherwise the source LPN itself is added to the target (operation 1), taken
         			// from a wrapper on its original parent. If that empties the original parent,
         			// the parent is hard deleted from the grandparent, and the moved LPN's cache
         			// and lock entries are cleared.
         			realSrc.setAuditRefs(_oSource.getAuditRefs());
         			_oTarget.adjust((short)1,sourceLPN,realSrc);
         			//case pallet coming to case 
         			if(orignalParentLPN != null ){
         				if(shouldLPNBeDeleted(oEnv,orignalParentLPN)){
         					WMSInventoryTarget temp = new WMSInventoryTarget(oEnv,orignalGrandParentLPN,
         	         					getLocation(oEnv, getNode(), _oSource.getLocationId()));
         					temp.setAuditRefs(_oTarget.getAuditRefs());
         					temp.setCapacityCheckRequired(false);
         					temp.setHardDeleteRequired(true);
         					autoCompleteOrCancelLPNTasks(oEnv,sourceLPN,getNode());
         					temp.adjust((short)-1,orignalParentLPN);
         					raiseDeleteLPNOnSuccessEvent(oEnv, orignalParentLPN,getNode());
         					cache.clear(YFS_LPN_Hdr.getTableCode(),sourceLPN.getLPN_No());
         			         cache.clear(YFS_LPN_Hdr.getTableCode()+"LOCK",sourceLPN.getLPN_No());
         				}
         			}        			
         		} 
   		  }
   		  catch (YFCException e)
   		  {
   		      // In sequence or consumable mode, a WMS00227 shortage is ignored except on the last
   		      // map entry, so the next location or organization can make up the quantity.
   		      if (canConsumeInventoryException(e,bLastEnterpriseInListToAdjust ))
   		      {
   		      	  cat.debug("Ignoring exception " + e.getLastErrorCode()+ " till inventory is completely comsumed" );
   		      	  continue;
   		      }
   		      else
   		  		throw e;
   		  }

   		}

         	
      // Any shortage left after all passes fails with WMS00227, carrying the inventory attributes.
      if((shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory()) && (_oSource.getQuantityToReduce()> 0)){
			YFCException e =new YFCException("WMS00227");
			e.setAttribute("Table",YFS_Location_Inventory.getTableCode());
			e.setAttributes(eItemInv.getAttributes());
			throw(e);   			
   		
      }
      
    }
   	finally
   	{
   		cat.debug("Finally : Clearing cache by invoking db updates");
   		WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
   	}
   }
   
   private boolean canConsumeInventoryException(YFCException e, boolean bLastEnterpriseInListToAdjust )
   {
   	  // All three conditions must hold: sequence or consumable mode, error code WMS00227, and a
   	  // pass that is not the last entry.
   	  boolean bConsumeException = shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory();
   	  bConsumeException        = bConsumeException && YFCObject.equals(e.getLastErrorCode(),"WMS00227");
   	  bConsumeException        = bConsumeException && !bLastEnterpriseInListToAdjust;
   	  cat.debug("bConsumeException :"+ bConsumeException);
   	  return bConsumeException;
   	
   }      
 	/**
 	 * Queries the LPN detail rows of the source case, or of the pallet when no case is given, or
 	 * otherwise the location inventory rows at the source location. Rows must match the Inventory
 	 * attributes and have a quantity greater than zero. More than one match fails with WMS00003,
 	 * and no match leaves ShipByDate unset.
 	 */
 	private void setShipByDate(YFSContext oEnv, YFCElement eItemInv)
    {
//       Set the ship by date to either case or inventory
		String sLpnNo = (YFCObject.isVoid(_srcElement.getAttribute("CaseId")))?_srcElement.getAttribute("PalletId"):_srcElement.getAttribute("CaseId");
		// A clone without children serves as the query template, so the attributes set for the
		// query stay off the Inventory element itself.
		YFCElement queryElem =  (YFCElement)eItemInv.cloneNode(false);
		YFCEntityDBHome instance = null;
		PLTQueryBuilder sbQueryBuilder = new PLTQueryBuilder();
		queryElem.setAttribute("Quantity",0L);
		queryElem.setAttribute("QuantityQryType","GT");
		
		if (!YFCObject.isVoid(sLpnNo)){
			queryElem.setAttribute("LPNNo", sLpnNo);
			instance = YFS_LPN_DtlDBHome.getInstance();
		}
		else {
			String sLocation = _srcElement.getAttribute("LocationId");  
			queryElem.setAttribute("LocationId", sLocation);
			instance = YFS_Location_InventoryDBHome.getInstance();
		}
	
		sbQueryBuilder.appendQueryBuilder(instance.getWhereClausePS(queryElem));

		cat.debug("Where clause to get ship by date :"+sbQueryBuilder.getReadableWhereClause());
		List invList = instance.listWithWhere(oEnv, sbQueryBuilder, Integer.MAX_VALUE);
       if(!YFCCommon.isVoid(invList) && invList.size() > 0)
       { 
			
    	  if ( invList.size() != 1)
          {
        	   YFCException e =new YFCException("WMS00003");
               throw (e);   			
          	
          	
          }
    	  YDate shipByDate = null;
    	  Object obj = invList.get(0);

    	  if (obj instanceof YFS_LPN_Dtl)
    	  {
    		YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl) invList.get(0);
    		shipByDate       = oDtl.getShip_By_Date();
    	  }
    	  else
    	  {
    		YFS_Location_Inventory  oLocInvRec = (YFS_Location_Inventory) invList.get(0);
    		 shipByDate			              = oLocInvRec.getShip_By_Date();
    	  }
    	  eItemInv.setAttribute("ShipByDate", shipByDate);
       }
    	
    }

	/**
	 * True only for a Pallet source moving onto a target LPN with no Inventory element given. A
	 * pallet with another pallet nested anywhere below it is rejected with WMS00058.
	 */
	private boolean isCompleteInventoryMoveFromPalletToLPN(YFSContext env,
	    YFS_LPN_Hdr sourceLPNHdr,
	    WMSInventoryTarget target, YFCElement itemInv) {
	  if (!(YFCObject.equals(sourceLPNHdr.getLPN_Type(), "Pallet")))
	    return false;
		if (target.getLpnHdr() != null) {
		  if (itemInv != null)
		    return false;
	    cat.debug("Full inventory being moved from source pallet :"
	        + sourceLPNHdr.getLPN_No() + " to pallet :"
	        + target.getLpnHdr().getLPN_No());
	    PLTQueryBuilder builder = this.getPLTQBForLPNHdr(sourceLPNHdr);
	    int count = YFS_LPN_HdrDBHome.getInstance().countWithWhere(env, builder);
	    if (count > 0) {
	      cat.debug("One of the child LPNs is a Pallet. Move Not Allowed.");
		    YFCException ex = new YFCException("WMS00058");
		    ex.setErrorDescription("Source LPN has Pallets as child LPNs.");
		    throw ex;
	    }
	    return true;
	  }
	  return false;
	}

	/**
	 * Counts LPNs whose outermost LPN is the source, other than the source itself, that have
	 * LPN_TYPE Pallet.
	 */
	PLTQueryBuilder getPLTQBForLPNHdr(YFS_LPN_Hdr sourceLPNHdr) {
	  PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
    sWhereClause.appendString("OUTER_MOST_LPN_NO", "=", sourceLPNHdr.getLPN_No());
    sWhereClause.appendAND();
    sWhereClause.appendString("LPN_NO", "<>", sourceLPNHdr.getLPN_No());
    sWhereClause.appendAND();
    sWhereClause.appendString("LPN_TYPE", "=", "Pallet");
	  return sWhereClause;
	}

	private void moveCompleteInventoryFromPalletToLPN(
	    YFSContext oEnv,
			YFS_LPN_Hdr sourceLPNHdr, WMSInventoryTarget target,
			YFCDocument originalInputXMLDoc) {
	  // Child LPNs are moved before loose inventory lines. Each move is a separate recursive
	  // moveLocationInventory built from the original input.
	  this.moveChildLPNsToTarget( oEnv,sourceLPNHdr,target,originalInputXMLDoc );
	  this.moveInventoryOnLPNToTarget(oEnv,sourceLPNHdr,target,originalInputXMLDoc );
	}

	private void moveChildLPNsToTarget(
	    YFSContext oEnv, 
			YFS_LPN_Hdr sourceLPNHdr, 
			WMSInventoryTarget target,
			YFCDocument originalInputXMLDoc){
	  cat.debug("Moving child cases of " + sourceLPNHdr.getLPN_No());
	  List childLPNHdrList = sourceLPNHdr.getChildLPNList();
	  Iterator  iter = childLPNHdrList.iterator();
	  while (iter.hasNext()) {
	  	YFS_LPN_Hdr oLPNHdr = (YFS_LPN_Hdr) iter.next();
	  	// Each child case gets a copy of the original input whose Source is replaced by a
	  	// CaseId-only element, so the Destination and Audit are reused.
	  	YFCDocument inDoc = this.getCopy(originalInputXMLDoc);
	    YFCElement inDocElem = inDoc.getDocumentElement();
	    if (inDocElem.getChildElement("Source") != null)
			  inDocElem.removeChild(inDocElem.getChildElement("Source"));
			YFCElement sourceElem = inDocElem.createChild("Source");
		  sourceElem.setAttribute("CaseId", oLPNHdr.getLPN_No());
			cat.debug("Moving " + oLPNHdr.getLPN_No() + " on " + target.getLpnHdr().getLPN_No());
			this.moveLocationInventory(oEnv, inDoc);
	  }
	}

	private void moveInventoryOnLPNToTarget(YFSContext oEnv, YFS_LPN_Hdr sourceLPNHdr,
			WMSInventoryTarget target, YFCDocument originalInputXMLDoc) {
	  cat.debug("Moving child inventory of " + sourceLPNHdr.getLPN_No());
  	
  	List SKUList  = sourceLPNHdr.getInventoryList();
  	Iterator skuIter = SKUList.iterator();
  	while (skuIter.hasNext()) {
    	// Each inventory line gets a copy of the original input with a PalletId-only Source.
    	// Serialized lines list every serial and count them into Quantity; for example, three
    	// serials give Quantity 3. Other lines pass the item key, tag key, ShipByDate and
    	// quantity.
    	YFCDocument inDoc = this.getCopy(originalInputXMLDoc);
    	YFCElement inDocElem = inDoc.getDocumentElement();
      if (inDocElem.getChildElement("Source") != null)
  		  inDocElem.removeChild(inDocElem.getChildElement("Source"));
  		YFCElement sourceElem = inDocElem.createChild("Source");
  	  sourceElem.setAttribute("PalletId", sourceLPNHdr.getLPN_No());
	  	YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) skuIter.next();
	  	List serialList = WMSInventoryBridge.getSerialListForLPNDtl(oEnv, oLPNDtl);
	  	if (serialList != null && serialList.size()  > 0) {
	  		YFCElement inventoryElem = sourceElem.createChild("Inventory");		  	
	  		inventoryElem.setAttribute("InventoryItemKey", oLPNDtl.getInventory_Item_Key());
	  		inventoryElem.setAttribute("ShipByDate", oLPNDtl.getShip_By_Date());
	  		YFCElement serialListElem = inventoryElem.createChild("SerialList");
		  	Iterator iter = serialList.iterator();
		  	while (iter.hasNext()) {
		  		YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) iter.next();
		  		inventoryElem.setAttribute("Quantity", inventoryElem.getDoubleAttribute("Quantity") + 1);
		  		YFCElement serialDetailElem = serialListElem.createChild("SerialDetail");
		  		serialDetailElem.setAttribute("SerialNo", oSerial.getSerial_No());
		  	}
	  	}
	  	else { 
	    	YFCElement inventoryElem = sourceElem.createChild("Inventory");
	    	inventoryElem.setAttribute("InventoryItemKey", oLPNDtl.getInventory_Item_Key());
	    	inventoryElem.setAttribute("InventoryTagKey", oLPNDtl.getInventory_Tag_Key());
	    	inventoryElem.setAttribute("ShipByDate", oLPNDtl.getShip_By_Date());
	    	inventoryElem.setAttribute("Quantity", oLPNDtl.getQuantity());
	  	}
	  	this.moveLocationInventory(oEnv, inDoc);
  	}
	}

	/**
	 * Copies the item attributes of the given inventory struct onto the source
	 * Inventory element and removes its location and zone.
	 * @param oTempStruct
	 */
	private void setAttributesFromConsumableInventory(WMSInventoryStruct oTempStruct) {    
    // Used on each consumable pass. The item key and item attributes come from the struct for that
    // organization's variant.
    YFCElement eItemInv = this.getSourceElement().getChildElement("Inventory");
    if (eItemInv != null) {
      eItemInv.setAttribute("InventoryItemKey", oTempStruct.sInventoryItemKey);
      YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
      invItemElem.setAttribute("ItemID", oTempStruct.sItemId);
      invItemElem.setAttribute("UnitOfMeasure", oTempStruct.sUOM);
      invItemElem.setAttribute("ProductClass", oTempStruct.sProductClass);
      invItemElem.setAttribute("InventoryOrganizationCode", oTempStruct.sInventoryOrgCode);
      invItemElem.setAttribute("EnterpriseCode", oTempStruct.sInventoryOrgCode);
      eItemInv.removeAttribute("LocationId");
      eItemInv.removeAttribute("ZoneId");
    }
	}	
	
	private void setAttributesIfLocationNotPassed(WMSInventoryStruct oTempStruct, boolean serialAdjustment, boolean move) {
		// In sequence mode, only LocationId is set on the Source and the Inventory, and quantity
		// and status are left to the caller. In serial mode, the group's quantity (negated for
		// adjustments, kept positive for moves), status and SerialList replace the Inventory's,
		// and location and zone are removed from the Inventory. Example: a group of 2 serials
		// gives -2 for an adjustment and 2 for a move.
		YFCElement eItemInv = this.getSourceElement().getChildElement("Inventory");
		cat.debug("Element before setting:" + eItemInv);		
		this.getSourceElement().setAttribute("LocationId", oTempStruct.sLocationId);
    if (shouldFollowAdjustmentSequence()) {
  		eItemInv.setAttribute("LocationId",oTempStruct.sLocationId);
    }
    else {
      double dQty = oTempStruct.dQuantity;
      if (!move) 
        dQty *= -1;
        eItemInv.setAttribute("Quantity",dQty);
        eItemInv.setAttribute("InventoryStatus",oTempStruct.sInventoryStatus);
        eItemInv.removeAttribute("LocationId");
        eItemInv.removeAttribute("ZoneId");
    }
    if (serialAdjustment) {
      YFCElement oSerList = eItemInv.getChildElement("SerialList");
      if (oSerList != null) eItemInv.removeChild(oSerList);
      eItemInv.importNode(oTempStruct.oSerialElement);
      if (bIsDebugEnabled)
        cat.debug("Element after import :" + eItemInv);
    }
    cat.debug("Element :" + eItemInv);
	}
	
	private void checkForSameSourceAndTarget(WMSInventoryTarget oSource, WMSInventoryTarget oTarget) {
	  // Two LPN sides with the same number, or two LPN-less sides at the same location, fail with
	  // WMS00236. One LPN side and one location side never count as the same.
	  boolean isSame = false;
		if ( !YFCObject.isVoid( oSource.getLpnHdr() ) &&
				 !YFCObject.isVoid( oTarget.getLpnHdr() ) ) {
			if ( YFCObject.equals( oSource.getLpnHdr().getLPN_No(), oTarget.getLpnHdr().getLPN_No() ) ) {
			  isSame = true;
			}
		}
		else if ( !isSame ) { 
			if ( YFCObject.isVoid( oSource.getLpnHdr() ) &&
					 YFCObject.isVoid( oTarget.getLpnHdr() ) ) {  // Both are null.
        if ( YFCObject.equals( oSource.getLocationId(), oTarget.getLocationId()) )
          isSame = true;
			}
		}
    if (isSame) {
      YFCException ex = new YFCException("WMS00236");
      throw ex;
    }
	}
	
	private boolean checkForMoveFromLocToLPNSameLoc(WMSInventoryTarget oSource, WMSInventoryTarget oTarget) {
	  // Compares the header objects, then the location ids. The result only switches off the
	  // target's capacity check.
	  boolean withinSameLocation = false;
		// If the target LPN and source LPN are the same then we can ignore this check
		if ( !YFCObject.equals( oSource.getLpnHdr(), oTarget.getLpnHdr() ) ) {
			// if the locations are the same.
			if ( YFCObject.equals( oSource.getLocationId(), oTarget.getLocationId() ) ) {
			  withinSameLocation = true;
			}
		}
		cat.debug("Inside checkForMoveFromLocToLPNSameLoc :" + withinSameLocation);
		return withinSameLocation;
	}	
	
	/**
	 * This method validates the existence of the LPN. If bCreate is passed in as true then 
	 * it implies that the operation following this will be one of creating new LPN. Hence
	 * in this case if the LPN already exists then an error is thrown. Whereas if the flag is 
	 * passed in as false then the operation following this will be one of updating an existing
	 * LPN. Hence if the LPN does not already exist, then an error is thrown.
	 **/	
	private void validateLPN(boolean bCreate) {
		if (_inpElement == null) {
			throw new YFCException ("WMS00024");
		}
		YFCElement lpnElement = getLPNElement();
		// The LPN is stamped with the inventory organization, which both the new header and the
		// organization check below rely on.
		lpnElement.setAttribute("OrganizationCode", getInventoryOrganizationCode());
		YFCElement eParentLpn = lpnElement.getChildElement("ParentLPN");
		YFCElement eLpnLocation = lpnElement.getChildElement("LPNLocation");
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv,lpnElement,true);
		// The LPN is looked up by key and then through the cache by number, so the cached header
		// is the one validated and used.
		YFS_LPN_Hdr oLPN = YFS_LPN_HdrDBHome.getInstance().selectWithKey(_oEnv, lpnElement);
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv); 
		if (oLPN != null) {
		  oLPN = cache.getLPN(_oEnv,oLPN.getLPN_No(),false);
		}
		if ( oLPN == null && !bCreate) {
			YFCException e = new YFCException("WMS00004");
			e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
			e.setAttributes(lpnElement.getAttributes());
			throw e;
		}
		else if (oLPN != null && bCreate) {
			YFCException e = new YFCException("WMS00087");
			e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
			e.setAttributes(lpnElement.getAttributes());
			throw e;
		}
		// A new LPN starts with no parent and as its own outermost LPN. The parent handling below
		// may change both.
		if (oLPN == null) {
			lpnElement.setAttribute("ParentLPNNo","");
			lpnElement.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo"));
		}
		// Look for the parent LPN and the LPN location. If both are present,
		// they must agree on the location; if only the parent is present,
		// the location is taken from the parent.
		YFS_LPN_Hdr oParentLPN = null;
		YFS_Location oLoc = null;
		String sLPNType = lpnElement.getAttribute("LPNType");
		if (!YFCObject.isVoid(sLPNType))
		  lpnElement.removeAttribute(sLPNType + "Quantity");
    // The LPNLocation gets the request node and must name an existing location, or WMS00005 is
    // thrown.
    if ( eLpnLocation != null ) {
			eLpnLocation.setAttribute("Node",getNode());
			oLoc = cache.getLocation(_oEnv,null,eLpnLocation.getAttribute("LocationId"),eLpnLocation.getAttribute("Node"),false);
      if ( oLoc == null ) {
        YFCException e = new YFCException("WMS00005");
        e.setAttribute("Table", YFS_Location.getTableCode());
        e.setAttributes(eLpnLocation.getAttributes());
        throw e;
      }
		}
		// A ParentLPN element that resolves to an LPN number must exist, or WMS00004 is thrown.
		// One that resolves to nothing is removed, and the LPN becomes its own outermost LPN,
		// which is also recorded on the location.
		if ( eParentLpn != null ) {
			String sParentLpn = WMSLPNTypeHelper.getInstance().getLPN(_oEnv,eParentLpn);
			if (!YFCObject.isVoid(sParentLpn)) {
				oParentLPN = YFS_LPN_HdrDBHome.getInstance().selectWithKey(_oEnv,eParentLpn);
				// Parent LPN does not exist so throw an error
	      if ( oParentLPN == null ) {
	        YFCException e = new YFCException("WMS00004");
	        e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
	        e.setAttributes(eParentLpn.getAttributes());
	        throw e;
	      }
	      oParentLPN = cache.getLPN(_oEnv,oParentLPN.getLPN_No(), false);
			}
			else {
				if (eLpnLocation != null)
			    eLpnLocation.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo"));
        lpnElement.removeChild(eParentLpn);
				lpnElement.setAttribute("ParentLPNNo","");
				lpnElement.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo"));
			}	
		}
		else if (eLpnLocation != null) // We don't have a parent lpn element and we have an LPN Loc element. So outermost lpn == loc lpn
		  eLpnLocation.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo")); 
		// An existing LPN cannot be its own parent (WMS00212). With a parent, ParentLPNNo and
		// OuterMostLPNNo come from it. For example, case C under pallet P, whose outermost LPN is
		// Q, gets ParentLPNNo P and OuterMostLPNNo Q.
		if (oParentLPN != null) {
			if (!bCreate && YFCObject.equals(oParentLPN.getLPN_No(),oLPN.getLPN_No())) 
			  throw new YFCException("WMS00212");
			lpnElement.setAttribute("ParentLPNNo",oParentLPN.getLPN_No());
			lpnElement.setAttribute("OuterMostLPNNo",oParentLPN.getOuter_Most_LPN_No());
		}
		// If both LPN Hdr Element and Location Element are present then ensure that they have
		// Same location
		if (oParentLPN != null && oLoc != null) {
      // When both a parent and a location were given, they must agree (WMS00014). With only a
      // parent, the location is taken from the parent.
      if (!WMSInventoryTarget.isLPNInLocation(oParentLPN, oLoc)) {
			  YFCException e = new YFCException("WMS00014");
			  e.setAttribute("LPNNo", oParentLPN.getLPN_No());
			  e.setAttribute("LocationId", oLoc.getLocation_Id());
			  e.setAttribute("Node", oLoc.getNode_Key());
			  throw e;
			}
		}
		else if (oParentLPN != null) {
			oLoc = cache.getLocation(_oEnv,null,oParentLPN.getLPN_Location().getLocation_Id(),oParentLPN.getLPN_Location().getNode_Key(),false);
		}
		// The source wrapper is built on the LPN itself, which is null for a new LPN, and on the
		// resolved location.
		_oSource = new WMSInventoryTarget(_oEnv, oLPN, oLoc); 
    // If the LPN Type is not the expected LPN Type then throw an error
		if (oLPN != null) {
			cat.debug("The Passed LPN Type is :" + sLPNType);
			cat.debug("The Actual LPN Type is :" + oLPN.getLPN_Type());
      // An existing LPN must match the passed LPNType (WMS00004) and belong to the request's
      // inventory organization (WMS00083).
      if (!YFCUtils.equals(oLPN.getLPN_Type(), sLPNType)) {
        YFCException e = new YFCException("WMS00004");
        e.setAttribute("LPNNo", oLPN.getLPN_No());
        e.setAttribute("LPNType" ,sLPNType);
        throw e;
      }
      if (!YFCUtils.equals(oLPN.getOrganization_Code(),
                          getInventoryOrganizationCode())) {
        YFCException e = new YFCException("WMS00083");
        e.setAttribute("OrganizationCode", oLPN.getOrganization_Code());
        e.setAttribute("InventoryOrganizationCode", getInventoryOrganizationCode()  );
        throw e;
      }
		}
		// The location records the zone of the wrapper's location.
		if (eLpnLocation != null)
		  eLpnLocation.setAttribute("ZoneId",_oSource.getZone().getZone_Id());
		// A ReceiptNo on a Receipt child is resolved to a ReceiptHeaderKey at this node, and a
		// Receipt child without a number is removed. A passed ReceiptHeaderKey must exist. A
		// receipt that is not found fails with WMS00002.
		String sRcptHdrKey = lpnElement.getAttribute("ReceiptHeaderKey");
		if(YFCUtils.isVoid(sRcptHdrKey)){
			YFCElement receiptElement = lpnElement.getChildElement("Receipt");
		  if (receiptElement != null) {
			  String sReceiptNo= receiptElement.getAttribute("ReceiptNo");
			  String sNode = getNode();
			  if(!YFCObject.isVoid(sReceiptNo)){
		      YFS_Receipt_Header _oReceipt = 
		        OMPFactory.getInstance().getReceiptHeader(
	              _oEnv,
	              null,
	              sReceiptNo,
	              sNode,                   
	              null,
	              false);
		      if(_oReceipt==null){
		    	  YFCException e = new YFCException("WMS00002");
		    	  e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
		    	  e.setAttribute("ReceiptNo", sReceiptNo);
		    	  e.setAttribute("ReceivingNode", sNode);
		    	  throw e;
		      }
		      lpnElement.setAttribute("ReceiptHeaderKey",_oReceipt.getReceipt_Header_Key());
			  }
			  else {
			    lpnElement.removeChild(receiptElement);
			  }
		  }
		}else if(!YFCUtils.isVoid(sRcptHdrKey)){
			YFS_Receipt_Header _oReceipt = 
	        OMPFactory.getInstance().getReceiptHeader(
	              _oEnv,
	              sRcptHdrKey,
	              null,
	              null,                   
	              null,
	              false);
		      if(_oReceipt==null){
		    	  YFCException e = new YFCException("WMS00002");
		    	  e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
		    	  e.setAttribute("ReceiptHeaderKey", sRcptHdrKey);
		    	  throw e;
		      }
		      lpnElement.setAttribute("ReceiptHeaderKey",_oReceipt.getReceipt_Header_Key());	      
		}
	}
	
	/**
	 * Set the quantity conditionally for the serial number only if the quanity is not set.
	 * We should check for whether the serial quantity has the same sign as the item level
	 * quantity
	 * @param eSerialNo
	 * @param eItemInv
	 */
	private boolean massageSerials(YFCElement eSerialNo, YFCElement eItemInv) {
	  // Example: item quantity -3 with serial quantity 0 sets the serial to -1. Item 0 with serial
	  // 0 fails with WMS00021. Item 2 with serial -1 fails with WMS00089 because the signs differ,
	  // and a serial of 2 fails with WMS00089 for its magnitude. Every path that returns, returns
	  // true.
	  double dSerialQty = eSerialNo.getDoubleAttribute("Quantity", 0);
	  double dItemQty = eItemInv.getDoubleAttribute("Quantity",0);
	  if ((dItemQty == 0) && (dSerialQty == 0))
	    throw new YFCException("WMS00021");
	  if ((dItemQty != 0) && (dSerialQty != 0) && (sign(dSerialQty) != sign(dItemQty)))
      throw new YFCException("WMS00089");
	  if (dSerialQty != 0) {
	    if (Math.abs(dSerialQty) != 1) {
	      YFCException e = new YFCException("WMS00089");
	      e.setAttributes(eSerialNo.getAttributes());
	      throw e;
	    }
	  }
	  else {
	    // pick up the quantity from the parent inventory
	    if (dItemQty > 0)
	      eSerialNo.setAttribute("Quantity", 1L);
	    else
	      eSerialNo.setAttribute("Quantity", -1L);
	  }
	  return true;
	}
	
  /**
   * Three-way sign (-1, 0 or 1) used to sort serials and compare signs.
   */
  private int sign(double value) {
    if ( value < 0 )
      return -1;
    else if ( value > 0 )
      return 1;
    else
      return 0;
	}

	/**
	 * Copies attributes and then, recursively, each child element by name into the new element.
	 */
	private void makeCopy(YFCElement oldElement, YFCElement newElement) {
	  newElement.setAttributes(oldElement.getAttributes());
	  Iterator itr = oldElement.getChildren();
	  while (itr.hasNext()) {
	  	YFCElement oldChilds = (YFCElement) itr.next();
	  	YFCElement newChilds = newElement.createChild(oldChilds.getNodeName());
	  	this.makeCopy(oldChilds, newChilds);
	  }
	}
	
	/**
	 * Builds a new document with the same root tag and copies the tree into it, so later changes
	 * to the copy leave the original document as it was.
	 */
	private YFCDocument getCopy(YFCDocument inDoc) {
	  YFCElement inElem = inDoc.getDocumentElement();
	  YFCDocument outDoc = YFCDocument.createDocument(inElem.getTagName());
	  YFCElement outElem = outDoc.getDocumentElement();
	  this.makeCopy(inElem, outElem);
	  return outDoc;
	}
	
  /**
   * When both id attributes of the first two LPN types are set, the second one is dropped so that
   * only the first identifies the LPN.
   */
  private void massageInventoryElement(YFSContext oEnv,YFCElement element) {
    String [] oLPNTypes = WMSLPNTypeHelper.getInstance().getLPNTypes(oEnv);
    if (!YFCUtils.isVoid(element.getAttribute(oLPNTypes[0] + "Id"))
        && !YFCUtils.isVoid(element.getAttribute(oLPNTypes[1] + "Id"))) {
      element.removeAttribute(oLPNTypes[1] + "Id");
    }
  }
  
  private boolean shouldLPNBeDeleted(YFSContext oEnv, YFS_LPN_Hdr oLpnRec) {
  	cat.debug("Inside shouldLPNBeDeleted :" + oLpnRec);
  	// A null LPN, or one with Is_Outbound_Container Y, is kept. The inventory and child lists are
  	// marked as not loaded before their sizes are read. Example: an LPN with no child LPNs and no
  	// inventory lines is deletable.
  	if ( oLpnRec == null ) {
  		return false;
  	}
  	if(bIsDebugEnabled){
      cat.debug("IsOutboundContainer :" + oLpnRec.getIs_Outbound_Container() + "Child LPN List Size:" + oLpnRec.getChildLPNList().size() + "Inventory List Size:" +oLpnRec.getInventoryList().size());
  	}
    //If the is_outbound_container is Y then it should not be deleted 
    if ( YFCObject.equals(oLpnRec.getIs_Outbound_Container(),"Y" ) ) {
      return false;
    }
  	// An LPN that is also an equipment is not deleted; otherwise only
  	// an empty LPN is deleted.
  	String oNode = _inpElement.getAttribute("Node");
  	YFCElement oWhereClauseElem = YFCDocument.createDocument("Equipment").getDocumentElement()  ;
  	oWhereClauseElem.setAttribute("EquipmentId", oLpnRec.getLPN_No() );
  	oWhereClauseElem.setAttribute("Node", oNode );
  	PLTQueryBuilder builder = this.getPLTQBForEquipment(oWhereClauseElem);
  	YFS_Equipment sEquipment = 
  		YFS_EquipmentDBHome.getInstance().selectWithWhere(
  				   oEnv, builder );
  	if (sEquipment != null) {
  		return false;
  	}
  	oLpnRec.setInventoryListLoaded(false);
  	oLpnRec.setChildLPNListLoaded(false);
  	if (oLpnRec.getChildLPNList().size() == 0
  			&& oLpnRec.getInventoryList().size() == 0) {
  		return true;
  	}
  	else {
  		return false;
  	}
  }
	/**
	 * Shared by the tag methods below and rebuilt on each setTagInformationFromSerial call. Keys are inventory tag keys, except
	 * the single ItemID entry that setTagInformationFromSerial adds when no tag entry was made.
	 */
	private Map tagInvMap = new HashMap();

	PLTQueryBuilder getPLTQBForEquipment(YFCElement oWhereClauseElem)
    {
        // Where clause built from the element's EquipmentId and Node, followed by
        // appendWhereByDefault.
        PLTQueryBuilder builder = YFS_EquipmentDBHome.getInstance().getWhereClausePS(oWhereClauseElem);
        builder.appendWhereByDefault();
        return builder;
    }
	
	private void setSegmentAndSegmentType(YFCElement eItemInv, YFCElement element, boolean bQtyPassed)
    {
        // The query type becomes VOID only when a quantity was passed and the attribute is present
        // but blank. An absent attribute adds nothing.
        if(YFCObject.isVoid(eItemInv.getAttribute("Segment")) && eItemInv.hasAttribute("Segment") && bQtyPassed)
            element.setAttribute("SegmentQryType", "VOID");
        if(YFCObject.isVoid(eItemInv.getAttribute("SegmentType")) && eItemInv.hasAttribute("SegmentType") && bQtyPassed)
            element.setAttribute("SegmentTypeQryType", "VOID");
    }
	private int getQuantityFromSerialList(YFCElement oSerListElem)
    {
        // Counts SerialDetail elements; a null list gives 0.
        int numSerialElements = 0;
        if(!YFCObject.isNull(oSerListElem))
        {
            YFCNodeList oDetList = oSerListElem.getElementsByTagName("SerialDetail");
            numSerialElements = oDetList.getLength();
        }
        return numSerialElements;
    }
	
	private void fillSerialDetails(YFCElement oSerDet, YFCElement oInventoryItem){
    	
        // For a detail with a SerialNo, the serial is looked up with the item attributes. When the
        // first returned serial has the same number, SecondarySerial1 through SecondarySerial9 are
        // copied onto the detail. AtNode is removed whether or not a match was found.
        if(!YFCObject.isNull(oSerDet))
        	
            if(!YFCObject.isVoid(oSerDet.getAttribute("SerialNo")))
            {
                YFCDocument oSerDoc = YFCDocument.createDocument("Serial");
                YFCElement oInpElem = oSerDoc.getDocumentElement();
                oInpElem.setAttributes(oSerDet.getAttributes(true));
                oInpElem.createChild("InventoryItem").setAttributes(oInventoryItem.getAttributes());
                YFCDocument outDoc = INVFactory.getInstance().getGlobalSerialManager().getSerialList(_oEnv, oSerDoc);
                YFCElement outElem = outDoc.getDocumentElement();
                YFCElement outSerElem = outElem.getChildElement("Serial");
                if(!YFCObject.isNull(outSerElem) && YFCObject.equals(outSerElem.getAttribute("SerialNo"), oSerDet.getAttribute("SerialNo")))
                {
                    for(long k = 1L; k <= 9L; k++)
                    {
                        String attr = "SecondarySerial" + k;
                        oSerDet.setAttribute(attr, outSerElem.getAttribute(attr));
                    }

                }
                oSerDet.removeAttribute("AtNode");
            }
            cat.debug("fillSerialDetails :" + oSerDet);
        }
        private boolean checkIfTagToBeDerivedFromSerials(YFCElement eItemInv)
        {
            // True only when the item requires tag capture and serial capture for INVENTORY at the
            // node, the Inventory carries a SerialList, and no tag key, tag number or TagDetail
            // remains after empty tag details are cleaned.
            boolean bRequired = false;
            boolean bSerialTrackingMandatory = false;
            YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
            YFS_Item oItem = getItem(getNode(), inventoryItem.getAttribute("EnterpriseCode"), inventoryItem.getAttribute("ItemID"), inventoryItem.getAttribute("UnitOfMeasure"));
            if(!oItem.isTagCaptureRequired(7, _oNode, null))
                return bRequired;
            if(oItem.isSerialCaptureRequired("INVENTORY", _oNode, null))
                bSerialTrackingMandatory = true;
            if(!bSerialTrackingMandatory)
                return bRequired;
            cleanTagElement(eItemInv);
            YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            String sInventoryTagKey = eItemInv.getAttribute("InventoryTagKey");
            String sTagNumber = eItemInv.getAttribute("TagNumber");
            YFCElement tagDtlElem = eItemInv.getChildElement("TagDetail");
            if(oItem.isTagCaptureRequired(7, _oNode, null) && bSerialTrackingMandatory && !YFCObject.isVoid(eSerialList) && YFCObject.isVoid(sInventoryTagKey) && YFCObject.isVoid(sTagNumber) && YFCObject.isNull(tagDtlElem))
                bRequired = true;
            return bRequired;
        }
        private void cleanTagElement(YFCElement eItemInv){
        	
        	if(eItemInv == null){
        		return;
        	}
        	YFCElement tagElement = eItemInv.getChildElement("TagDetail");
        	if(tagElement == null){
        		return;
        	}
        	YFCElement ExtnTagElement = tagElement.getChildElement("Extn");
        	
        	// Drop a TagDetail element that carries no attributes, neither itself nor in its Extn child
        	if(tagElement.getAttributes(true).size() == 0 &&
        			(ExtnTagElement == null || (ExtnTagElement != null && ExtnTagElement.getAttributes(true).size() == 0))){
        		eItemInv.removeChild(tagElement);
        	}
        
        }
      
        private void setTagInformationFromSerial(YFSContext oEnv, YFCElement eItemInv){
        	
        	// Rebuilds tagInvMap for a move. Each serial gets the item attributes, organization
        	// and item key, and is then grouped by its tag; the sign of the Inventory quantity
        	// sets each group's sign. Example: Quantity 4 with serials A and B on tag T1 and C on
        	// T2 gives T1 with Quantity 2 and T2 with 1. With no serials, the whole Inventory is
        	// one entry keyed by ItemID.
        	tagInvMap.clear();
        	short operation = eItemInv.getDoubleAttribute("Quantity") > 0.0D ? (short)1 : (short)-1;
        	YFCDocument copyDoc = YFCDocument.createDocument("InventoryList");
        	YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
            if(eSerialList != null){
            	
            	YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
            	for(int i =0; i< eItemSerial.getLength(); i++){
            		
            		YFCElement eSerItem = (YFCElement)eItemSerial.item(i);
            		eSerItem.setAttributes(invItemElem.getAttributes());
	                eSerItem.setAttribute("OrganizationCode", getInventoryOrganizationCode());
	                eSerItem.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
	                setInventoryMapForSerial(oEnv, operation, eSerItem, eItemInv, copyDoc);
            	}
            }
            if(tagInvMap.isEmpty()){
            	tagInvMap.put(invItemElem.getAttribute("ItemID"), eItemInv);
            }
        }
        // Groups the serial into an Inventory element per inventory tag, keyed in tagInvMap by the tag key
        private void setInventoryMapForSerial(YFSContext oEnv, short operation, YFCElement eSerialElem, YFCElement eItemInv, YFCDocument copyDoc){
            
            // A serial without a tag number or without an item key fails with WMS00059, and an
            // unknown tag fails with WMS00070. The first serial of a tag creates a copy of the
            // Inventory with its tag detail, a one-serial list and Quantity equal to the sign.
            // Later serials are appended and grow the quantity by one in magnitude.
            YFCElement copyElem = copyDoc.getDocumentElement();
            YFCElement tagTempElem = YFCDocument.createDocument("TagDetail").getDocumentElement();
            tagTempElem.createChild("Extn");
            YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, eSerialElem);
            YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
            if(YFCObject.isVoid(oSerial.getTag_Number()) || YFCObject.isVoid(eSerialElem.getAttribute("InventoryItemKey"))) 
            	throw new YFCException("WMS00059");
            YFS_Inventory_Tag oTag = INVFactory.getInstance().getInventoryUpdate(oEnv, eSerialElem.getAttribute("OrganizationCode", getInventoryOrganizationCode())).getTagRecordFromTagNo(_oEnv, oSerial.getTag_Number(), eSerialElem.getAttribute("InventoryItemKey"));
            YFCElement copyInvElem = copyElem.createChild("Inventory");
            if(!YFCObject.isVoid(oTag))
                if(!tagInvMap.containsKey(oTag.getInventory_Tag_Key()))
                {
                    copyInvElem.setAttributes(eItemInv.getAttributes());
                    YFCElement copyItemElem = copyInvElem.createChild("InventoryItem");
                    copyItemElem.setAttributes(invItemElem.getAttributes());
                    YFCElement tagDetailElem = oTag.getXML(copyDoc, tagTempElem, "TagDetail");
                    YFCElement copyTagElem = copyInvElem.createChild("TagDetail");
                    copyTagElem.setAttributes(tagDetailElem.getAttributes());
                    WMSItemUtils.setExtnTagAttributes(tagDetailElem, copyTagElem);
                    WMSHouseKeepingUtils.removeUnwantedAttributes(copyTagElem);
                    YFCElement copySerialListElem = copyInvElem.createChild("SerialList");
                    YFCElement copySerialElem = copySerialListElem.createChild("SerialDetail");
                    copySerialElem.setAttributes(eSerialElem.getAttributes());
                    copyInvElem.setAttribute("Quantity", operation * 1);
                    copyInvElem.setAttribute("TagNumber", oTag.getTag_Number());
                    copyInvElem.setAttribute("InventoryTagKey", oTag.getInventory_Tag_Key());
                    tagInvMap.put(oTag.getInventory_Tag_Key(), copyInvElem);
                } 
                else
                {
                    YFCElement oldCopyInvElem = (YFCElement)tagInvMap.get(oTag.getInventory_Tag_Key());
                    double dQty = Math.abs(oldCopyInvElem.getDoubleAttribute("Quantity"));
                    YFCElement copySerialListElem = oldCopyInvElem.getChildElement("SerialList");
                    YFCElement copySerialElem = copySerialListElem.createChild("SerialDetail");
                    copySerialElem.setAttributes(eSerialElem.getAttributes());
                    oldCopyInvElem.setAttribute("Quantity", operation * (dQty + 1.0D));
                }
            else{
            	
                YFCException e = new YFCException("WMS00070");
                e.setAttribute("TagNumber", oSerial.getTag_Number());
                e.setAttribute("InventoryTagKey", copyInvElem.getAttribute("InventoryItemKey"));
                throw e;
            }
        }
        private Map deriveInventoryAttributesForSerialTrackedItems(YFSContext oEnv, YFCElement eItemInv, boolean bCreate, Map oSerialInvMap){
        	
            // Each serial detail with a SerialNo becomes an inventory element, which is merged
            // into oSerialInvMap by its attribute key with +1 when bCreate is true and -1
            // otherwise. Serial attributes are first stripped from the InventoryItem so they are
            // not copied onto every serial.
            cat.debug("Item is serial tracked..derive required.." + eItemInv);
            YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
            removeSerialAttributesIfAny(invItemElem);
            cat.debug("invItemElem.." + invItemElem);
            if(eSerialList != null){
                YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
                for(int i = 0; i < eItemSerial.getLength(); i++)
                {
                    YFCElement eSerItem = (YFCElement)eItemSerial.item(i);
                    eSerItem.setAttributes(invItemElem.getAttributes());
                    eSerItem.setAttribute("OrganizationCode", getInventoryOrganizationCode());
                    eSerItem.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
                    cat.debug("Setting attributes for.." + eSerItem);
                    if(!YFCObject.isVoid(eSerItem.getAttribute("SerialNo")))
                        setInventoryAttrsForSerial(oEnv, eSerItem, eItemInv, oSerialInvMap, bCreate);
                }

            }
            cat.debug("Item is serial tracked..derive required.." + eItemInv);
            return oSerialInvMap;
        }
        private void removeSerialAttributesIfAny(YFCElement invItemElem)
        {
            // Removes SerialNo and SecondarySerial0 through SecondarySerial9.
            invItemElem.removeAttribute("SerialNo");
            for(int i = 0; i <= 9; i++)
                invItemElem.removeAttribute("SecondarySerial" + i);

        }
        private boolean isPhysicalCountPlanInProgress(YFSContext oEnv, String sEnterpriseCode)
        {
            // True when at least one physical count plan is In Progress for the organization or
            // has no enterprise code.
            PLTQueryBuilder builder = getPLTQBForPhysicalCountPlanInProgress(sEnterpriseCode);
            int numberOfPlansInProgress = YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, builder);
            if(numberOfPlansInProgress > 0)
                return true;
            else
                return false;
        }
        PLTQueryBuilder getPLTQBForPhysicalCountPlanInProgress(String sEnterpriseCode) {
        	
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("STATUS", "=", "In Progress");
            builder.appendAND();
            builder.appendOpenParenthesis();
            builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
            builder.appendOR();
            builder.append("ENTERPRISE_CODE IS NULL");
            builder.appendCloseParenthesis();
            return builder;
        }
        
        private boolean isPhysicalCountOn(YFSContext oEnv, String sNodeKey)
        {
            // Reads the node's IsPhysicalCountOn attribute uncommitted, taking at most one row.
            // Only the value Y counts as on.
            PLTQueryBuilder builder = getPLTQBForPhysicalCountBeingOn(sNodeKey);
            List colNodeTranAttr = YFS_Node_Tran_AttrDBHome.getInstance().listWithWhereUnCommited(oEnv, builder,1);
            if(colNodeTranAttr == null || colNodeTranAttr.size() == 0)
            {
                return false;
            } else
            {
                YFS_Node_Tran_Attr oNodeTranAttr = (YFS_Node_Tran_Attr)colNodeTranAttr.get(0);
                String sAttrFlag = oNodeTranAttr.getAttribute_Value();
                if(YFCObject.equals(sAttrFlag, "Y"))
                    return true;
                else
                    return false;
            }
        }
        PLTQueryBuilder getPLTQBForPhysicalCountBeingOn(String sNodeKey)
        {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("NODE_KEY", "=", sNodeKey);
            builder.appendAND();
            builder.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");
            return builder;
        }
        private boolean isInvOpsAllowedWhilePhysicalCount(YFSContext oEnv)
        {
            // Reads the ship node by the Node code as its primary key. Only an
            // Allow_Inv_Ops_While_Phy_Cnt of Y allows operations.
            String sNodeKey = getNode();
            YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNodeKey);
            if(!YFCObject.isVoid(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt()) && oShipNode.getAllow_Inv_Ops_While_Phy_Cnt().equals("Y"))
            {
                cat.debug("Rturning true");
                return true;
            } else
            {
                cat.debug("Returning false");
                return false;
            }
        }
        private boolean isProgramCallingViaCount()
        {
            return getAllowInvOpsWhilePhysicalCount();
        }
        private void validateWhilePhyCount(YFSContext oEnv, String sEnterpriseCode)
        {
            // Skipped when this instance allows operations during counts or the ship node does.
            // Otherwise the enterprise code is mapped to its inventory organization, which stays
            // blank when not found. An active node count, or an in-progress plan for that
            // organization, then fails with WMS77_0001.
            String sInvOrgCode = "";
            if(!isProgramCallingViaCount())
            {
                cat.debug("Going inside not via count");
                if(!isInvOpsAllowedWhilePhysicalCount(oEnv))
                {
                    YFCException ex;
                    cat.debug("Inventory operrations not allowed.");
                    if(!YFCObject.isVoid(sEnterpriseCode))
                    {
                        PLTQueryBuilder builder = getPLTQBForOrgOfPhyCOunt(sEnterpriseCode);
                        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
                        if(oOrg != null)
                            sInvOrgCode = oOrg.getInventory_Organization_Code();
                    }
                    if(isPhysicalCountOn(oEnv, getNode()) || isPhysicalCountPlanInProgress(oEnv, sInvOrgCode))
                    {
                        cat.debug("Checking if Phy Cnt is on, throwing error");
                        ex = new YFCException("WMS77_0001");
                        ex.setAttribute("Node", getNode());
                        ex.setAttribute("EnterpriseCode", sInvOrgCode);
                        throw ex;
                    }
                }
            }
        }
        PLTQueryBuilder getPLTQBForOrgOfPhyCOunt(String sEnterpriseCode) {
        	
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
            return builder;
        }
        private boolean isItemSerialTrackedOrSerialized(YFSContext oEnv, YFCElement eItemInv)
        {
            // True when the item requires serial capture for INVENTORY at the node or has
            // Serialized_Flag Y.
            YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
            String itemid = inventoryItem.getAttribute("ItemID");
            String uom = inventoryItem.getAttribute("UnitOfMeasure");
            String org = inventoryItem.getAttribute("EnterpriseCode");
            YFS_Item item = getItem(getNode(), org, itemid, uom);
            if(item.isSerialCaptureRequired("INVENTORY", getNode(), ""))
                return true;
            if(YFCObject.equals("Y", item.getSerialized_Flag()))
                return true;
            else
                cat.debug("ItemSerialTrackedOrSerialized : Returning false");
            return false;
        }

		private YFS_Item getItem(String node, String enterprise,
				String itemid, String uom) {
			// Node item details for the given node, enterprise, item and UOM, fetched through
			// WMSFactory.
			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, node, enterprise, itemid, uom, "", "");
	        return oItem;
		}
	/**
	 * On by default. When off, adjustLocationInventory skips massageSerials, and
	 * setInventoryAttrsForSerial neither derives a tag from the serial record nor copies status,
	 * segment and other values from it.
	 */
	private boolean _bMassageSerialDetails = true;
	private void setInventoryAttrsForSerial(YFSContext oEnv, YFCElement eSerialElem, YFCElement eItemInv,
			Map oSerialInvMap, boolean bCreate) {
		// Serials not found in the global serial table are skipped. The copy takes the Inventory
		// attributes, the item, and a Receipt that has a number. Its tag comes from the
		// Inventory's non-empty TagDetail when the serial has none, or else from the serial record
		// when tag tracking is not N.
		YFCDocument invListDoc = YFCDocument.createDocument("InventoryList");
		YFCElement invListElem = invListDoc.getDocumentElement();
		YFS_Global_Serial_Num serial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv,eSerialElem);
		if (serial != null) {
			cat.debug("Serial Operation: " + bCreate);
			cat.debug("Serial Record Found. Is Serial At Node: " + serial.getAt_Node());
			YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
			YFCElement copyInvElem = invListElem.createChild("Inventory");
			copyInvElem.setAttributes(eItemInv.getAttributes());
			YFCElement copyItemElem = copyInvElem.createChild("InventoryItem");
			copyItemElem.setAttributes(invItemElem.getAttributes());
			YFCElement rcptElem = eItemInv.getChildElement("Receipt");
			if (rcptElem != null) {
				String rcptNo = rcptElem.getAttribute("ReceiptNo");
				if (!YFCObject.isVoid(rcptNo)) {
					YFCElement copyRcptElem = copyInvElem.createChild("Receipt");
					copyRcptElem.setAttributes(rcptElem.getAttributes());
				}
			}
			YFCElement copySerialListElem = copyInvElem.createChild("SerialList");
			YFCElement copySerialElem = (YFCElement) copySerialListElem.importNode(eSerialElem);
			copySerialListElem.appendChild(copySerialElem);
			if (bCreate) {
				copyInvElem.setAttribute("Quantity", 1L);
			} else {
				copyInvElem.setAttribute("Quantity",-1L);
			}
			YFCElement invTagDetail = eItemInv.getChildElement("TagDetail");

			if(invTagDetail!=null && invTagDetail.getAttributes(true) !=null && invTagDetail.getAttributes(true).size()!=0 &&
				YFCObject.isVoid(eSerialElem.getChildElement("TagDetail"))){
				copyInvElem.importNode(invTagDetail);
			}
			else if (!YFCObject.isVoid(serial.getTag_Number())
					&& !YFCObject.equals(eItemInv.getAttribute("TagTrackedInInventory"), "N")
					&& massageSerialDetails()) {
				YFS_Inventory_Tag oTag = INVFactory.getInstance().
					getInventoryUpdate(oEnv,eSerialElem.getAttribute("OrganizationCode",getInventoryOrganizationCode())).
					getTagRecordFromTagNo(_oEnv, serial.getTag_Number(),serial.getInventory_Item_Key());
				if (YFCObject.isVoid(oTag)) {
					YFCException e = new YFCException("WMS00070");
					e.setAttribute("TagNumber",serial.getTag_Number());
					e.setAttribute("InventoryTagKey",copyInvElem.getAttribute("InventoryItemKey"));
					throw e;
				}
				YFCElement tagTempElem = YFCDocument.createDocument(
						"TagDetail").getDocumentElement();
				YFCElement tagDetailElem = oTag.getXML(invListDoc,
						tagTempElem, "TagDetail");
				YFCElement copyTagElem = copyInvElem .createChild("TagDetail");
				copyTagElem.setAttributes(tagDetailElem.getAttributes());
				WMSItemUtils.setExtnTagAttributes(tagDetailElem, copyTagElem);
				WMSHouseKeepingUtils.removeUnwantedAttributes(copyTagElem);
				copyInvElem.setAttribute("TagNumber", oTag.getTag_Number());
				copyInvElem.setAttribute("InventoryTagKey", oTag.getInventory_Tag_Key());
			}

			cat.debug("adjustLocationInventory is being called from receiving --- "+!massageSerialDetails());
			// Blank values are filled from the serial record. Origin, FIFO number and receipt are
			// filled only on removal, and FifoNo only when it is positive. Copies with the same
			// attribute key are then merged by adding the serial and growing the quantity by one
			// in magnitude.
			if (massageSerialDetails()) {
				// Only removals take the origin, FIFO and receipt from the serial record
				if (!bCreate) {
					if(YFCObject.isVoid(copyInvElem.getAttribute("CountryOfOrigin")))
					copyInvElem.setAttribute("CountryOfOrigin", serial
							.getCountry_Of_Origin());
					if (YFCObject.isVoid(copyInvElem.getAttribute("FifoNo"))
							&& serial.getFifo_No() > 0L)
						copyInvElem.setAttribute("FifoNo", serial.getFifo_No());
					if (YFCObject.isVoid(copyInvElem.getAttribute("ReceiptHeaderKey")))
						copyInvElem.setAttribute("ReceiptHeaderKey", serial.getReceipt_Header_Key());
				}
				if(YFCObject.isVoid(copyInvElem.getAttribute("InventoryStatus")))
					copyInvElem.setAttribute("InventoryStatus", serial.getInventory_Status());
				if (YFCObject.isVoid(copyInvElem.getAttribute("Segment")))
					copyInvElem.setAttribute("Segment", serial.getSegment());
				if (YFCObject.isVoid(copyInvElem.getAttribute("SegmentType")))
					copyInvElem.setAttribute("SegmentType", serial.getSegment_Type());
				if (!YFCObject.isVoid(serial.getShip_By_Date()))
					copyInvElem.setDateAttribute("ShipByDate", serial.getShip_By_Date());
			}

			String sKey = makeInvAtrrsKey(copyInvElem);
			if (!oSerialInvMap.containsKey(sKey)) {
				oSerialInvMap.put(sKey, copyInvElem);
				cat.debug("Not in map...Adding..." + copyInvElem);
			} else {
				YFCElement invElem = (YFCElement) oSerialInvMap.get(sKey);
				double dQty = Math.abs(invElem.getDoubleAttribute("Quantity"));
				YFCElement serialListElem = invElem.getChildElement("SerialList");
				YFCElement serialDtlElem = serialListElem.createChild("SerialDetail");
				serialDtlElem.setAttributes(eSerialElem.getAttributes());
				if( bCreate )
					invElem.setAttribute("Quantity",1 * (dQty + 1));
				else 
					invElem.setAttribute("Quantity",-1 * (dQty + 1));
				cat.debug("Already in map...Adding. qty.." + invElem);
			}
		} else {
			cat.debug("Serial Record Not Found.");
		}
	}

	private String makeInvAtrrsKey(YFCElement e) {
		// The key joins item, tag, origin, FIFO, status, receipt, segment type, segment and
		// ship-by date, and ends in Create or Delete by the quantity's sign. Two serials that
		// differ only in SerialNo share a key and merge into one element.
		StringBuffer s = new StringBuffer();
		s.append(e.getAttribute("InventoryItemKey")).append("|");
		s.append(e.getAttribute("TagNumber")).append("|");
		s.append(e.getAttribute("CountryOfOrigin")).append("|");
		s.append(e.getAttribute("FifoNo")).append("|");
		s.append(e.getAttribute("InventoryStatus")).append("|");
		s.append(e.getAttribute("ReceiptHeaderKey")).append("|");
		s.append(e.getAttribute("SegmentType")).append("|");
		s.append(e.getAttribute("Segment")).append("|");
		s.append(e.getAttribute("ShipByDate")).append("|");
		if( e.getDoubleAttribute("Quantity") > 0 )
			s.append("Create").append("|");
		else 
			s.append("Delete").append("|");
		cat.debug("Key.." + s.toString());
		return s.toString();
	}

	private boolean shouldTagBeDerived(YFCElement eItemInv)
	{
		// True only for items that require tag capture and are always tag controlled, when the
		// Inventory carries no tag key, tag number or TagDetail and its first serial detail has no
		// TagDetail either.
		YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
		String itemid = inventoryItem.getAttribute("ItemID");
		String uom = inventoryItem.getAttribute("UnitOfMeasure");
		String org = inventoryItem.getAttribute("EnterpriseCode");

		YFS_Item oItem = getItem(getNode(),org,itemid,uom);
		boolean isTagCaptureRequired = oItem.isTagCaptureRequired(7, _oNode,null);
		if(isTagCaptureRequired && oItem.isItemAlwaysTagControlled())
		{
			cleanTagElement(eItemInv);
			String sInventoryTagKey = eItemInv.getAttribute("InventoryTagKey");
			String sTagNumber = eItemInv.getAttribute("TagNumber");
			YFCElement tagDtlElem = eItemInv.getChildElement("TagDetail");

			if(isTagCaptureRequired && YFCObject.isVoid(sInventoryTagKey) && YFCObject.isVoid(sTagNumber) && YFCObject.isNull(tagDtlElem))
			{
				if(!YFCObject.isVoid(eItemInv.getChildElement("SerialList")))
				{
					YFCElement serialDetailElement = eItemInv.getChildElement("SerialList").getChildElement("SerialDetail");
					if(!YFCObject.isVoid(serialDetailElement))
					{
						tagDtlElem = serialDetailElement.getChildElement("TagDetail");
					}
				}
				if (YFCObject.isNull(tagDtlElem)) {
					cat.debug("TagBeDerived : true");
					return true;
				}
			}
			cat.debug("TagBeDerived : false");
			return false;			
		}
		cat.debug("TagBeDerived : false");
		return false;
	}

	/*
	 *  Copies the tag of the source LPN or location onto the inventory element
	 *  when all of its matching inventory carries the same tag.
	 */
	private void deriveTagInformation(YFCElement eItemInv,boolean lpn) 
	{
		// With no matching rows, nothing is set. For an LPN, only the lines for the Inventory's
		// item key are compared. For a location, all of its inventory rows are compared, whatever
		// the item. The tag becomes a TagDetail child plus TagNumber and InventoryTagKey.
		if ( !shouldTagBeDerived(eItemInv)) 
		{
			return;
		}
		YFS_Inventory_Tag oTag = null;
		if(lpn)
		{
			YFS_LPN_Hdr sourceLPN = _oSource.getLpnHdr();
			String sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
			List dtlList = sourceLPN.getInventoryList(sInventoryItemKey);
			cat.debug("LPN dtlList : "+dtlList.size());
			if(dtlList.size() >0 && (dtlList.size() == 1 || areDetailsHavingSameTag(dtlList)))
			{
				cat.debug("getting LPN tag : ");
				YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl)dtlList.get(0);
				oTag = oDtl.getInventory_Tag();
			}
		}
		else
		{
			YFS_Location oLoc = getLocation(_oEnv,getNode(),_oSource.getLocationId());
			List invList = oLoc.getLocation_InventoryList();
			cat.debug("INV dtlList : "+invList.size());
			if(invList.size() >0 && (invList.size() == 1 || isInvHavingSameTag(invList)))
			{
				cat.debug("getting INv tag : ");
				YFS_Location_Inventory oDtl = (YFS_Location_Inventory)invList.get(0);
				oTag = oDtl.getInventory_Tag();
			}			
		}
		if(oTag != null)
		{
			cat.debug("Tag found : "+oTag.getInventory_Tag_Key());
			YFCDocument tagTempDoc = YFCDocument.createDocument("TagDetail");
			YFCElement tempTagElem = tagTempDoc.getDocumentElement();
			YFCElement tagDetailElem = oTag.getXML(tagTempDoc,tempTagElem, "TagDetail");
			YFCElement copyTagElem = eItemInv.createChild("TagDetail");
			copyTagElem.setAttributes(tagDetailElem.getAttributes());
			WMSItemUtils.setExtnTagAttributes(tagDetailElem, copyTagElem);
			WMSHouseKeepingUtils.removeUnwantedAttributes(copyTagElem);
			eItemInv.setAttribute("TagNumber", oTag.getTag_Number());
			eItemInv.setAttribute("InventoryTagKey", oTag.getInventory_Tag_Key());
			cat.debug("Tag found : "+eItemInv);
		}
	}

	private boolean areDetailsHavingSameTag(List oList)
	{
		// A list of zero or one entry counts as sharing a tag. Otherwise every key must equal the
		// first, compared through YFCObject.equals.
		if(oList.size() > 1)
		{
			YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl)oList.get(0);
			String tagKey = oDtl.getInventory_Tag_Key();
			for(int i=1;i<oList.size();i++)
			{
				YFS_LPN_Dtl oOtherDtl = (YFS_LPN_Dtl)oList.get(i);
				if(!YFCObject.equals(oOtherDtl.getInventory_Tag_Key(),tagKey))
				{
					return false;
				}
			}
		}
		return true;
	}

	private boolean isInvHavingSameTag(List oList)
	{
		// Same rule as areDetailsHavingSameTag, applied to location inventory rows.
		if(oList.size() > 1)
		{
			YFS_Location_Inventory oDtl = (YFS_Location_Inventory)oList.get(0);
			String tagKey = oDtl.getInventory_Tag_Key();
			for(int i=1;i<oList.size();i++)
			{
				YFS_Location_Inventory oOtherDtl = (YFS_Location_Inventory)oList.get(i);
				if(!YFCObject.equals(oOtherDtl.getInventory_Tag_Key(),tagKey))
				{
					return false;
				}
			}
		}
		return true;
	}

	private void raiseDeleteLPNOnSuccessEvent(YFSContext oEnv, YFS_LPN_Hdr oLPN,String sNode) {
		// Besides raising the DELETE_LPN event, this clears the LPN and its lock entry from the
		// transaction cache and handles its open tasks. The event uses the request node, and sNode
		// is used only for the task lookup.
		WMSEventBridge.raiseEntityEvent(oEnv, oLPN, "DELETE_LPN", "ON_SUCCESS",
				getNode());
		WMSTransactionCache cache=WMSFactory.getInstance().getCache(oEnv);
		cache.clear(YFS_LPN_Hdr.getTableCode(), oLPN.getLPN_No());
		cache.clear(YFS_LPN_Hdr.getTableCode()+"LOCK", oLPN.getLPN_No());
		autoCompleteOrCancelLPNTasks(oEnv,oLPN,sNode);
	}

	private void autoCompleteOrCancelLPNTasks(YFSContext oEnv, YFS_LPN_Hdr oLPN, String sNode) {
		// Each uncompleted task of the LPN is handled once, together with its dependent tasks,
		// which are skipped when met later. In-progress tasks are completed when allowed, and
		// other tasks are cancelled with ValidateSourceLPN set to N.
		if (!getAutoCompleteTasks()) {
			cat.debug("Auto complete tasks is turned off...returning....");
			return;
		}
		List lpnTaskList = YFS_TaskCustomDBHome.getInstance().
			getUncompletedTasksForLPN(oEnv, oLPN.getLPN_No(),sNode);
		Set processedTaskIdSet = new HashSet();
		if (cat.isDebugEnabled()){
			cat.debug("uncompleted task list size:" + lpnTaskList.size());
		}

		Iterator i = lpnTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
		
			if (processedTaskIdSet.contains(oTask.getTask_Id())){
				cat.debug("Ignoring dependent task :"+oTask.getTask_Id());
				continue;
			}
			if (cat.isDebugEnabled()){
				cat.debug("Task Id: " + oTask.getTask_Id() + " Task Status: " + oTask.getTask_Status());
			}
			populateProcessedTaskSet(oTask,processedTaskIdSet);
			
			if (oTask.isTaskInInProgressStatus()) {
				if(getCompleteInprogressTasks()){
					oTask.registerTaskCompletion();
				} else{
					cat.debug("Complete inprogress tasks is turned off...do nothing....");
					continue;
				}
			} else {
				oTask.setAttribute("ValidateSourceLPN", "N");
				oTask.cancelTask();
			}

		}
	}

	private void populateProcessedTaskSet(YFS_Task oTask, Set processedTaskIdSet) {
		// Marks the task and its direct dependent tasks as processed.
		processedTaskIdSet.add(oTask.getTask_Id());
		List dependentTaskList = oTask.getDependendentTaskList();
		Iterator iter = dependentTaskList.iterator();
		while (iter.hasNext()){
			YFS_Task depTask = (YFS_Task)iter.next();
			processedTaskIdSet.add(depTask.getTask_Id());
		}
	}

	public boolean massageSerialDetails() {
		return _bMassageSerialDetails;
	}
	public void setMassageSerialDetails(boolean massageSerialDetails) {
		_bMassageSerialDetails = massageSerialDetails;
	}

	private void validateTransferInputDocument(YFCDocument inDoc) {
		// Transfer requests must have a TransferOwnership root, and WMS00024 reports the expected
		// and actual tags.
		YFCElement inElem = inDoc.getDocumentElement();
		if (!YFCObject.equals(inElem.getTagName(),"TransferOwnership")) {
			YFCException ex = new YFCException("WMS00024");
			ex.setAttribute("Expected", "TransferOwnership");
			ex.setAttribute("Actual", inElem.getTagName());
			throw ex;
		}
	}
	private void setAuditAttributes(YFCElement srcElem){
		// AdjustmentType becomes TRNSFROWNERSHIP only when the Audit element still has none after
		// getAuditElement's own defaulting.
		YFCElement auditElem = getAuditElement();
		String adjustType = auditElem.getAttribute("AdjustmentType");
		if (YFCObject.isVoid(adjustType)){
			auditElem.setAttribute("AdjustmentType", "TRNSFROWNERSHIP");
		}
	}

	@Override
	public void transferLocationInventoryOwnership(YFSContext oEnv, YFCDocument inXMLDoc) {
		// Transfers inventory to another inventory organization. Either a whole outermost LPN,
		// given by CaseId or PalletId, has its lines re-owned record by record and then its header
		// tree re-owned, or loose inventory described by FromInventory and ToInventory is
		// transferred.
		cat.beginTimer("transferInvOwnership");
		if (YFCLogManager.verboseEnabled){
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		}
		try {
			validateTransferInputDocument(inXMLDoc);
			init(oEnv,inXMLDoc);
			YFCElement srcElement = getSourceElement();
			WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, srcElement, false);
			YFCElement eFromInv = srcElement.getChildElement("FromInventory");
			YFCElement eToInv = srcElement.getChildElement("ToInventory");
			// FromInventory may be omitted only when an LPN is given. ToInventory is always
			// needed.
			if (eFromInv == null && YFCObject.isVoid(srcElement.getAttribute("CaseId")) && 
					YFCObject.isVoid(srcElement.getAttribute("PalletId"))){
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "FromInventory");
				throw e;
			}
			if (eToInv == null){
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "ToInventory");
				throw e;
			}
			setAuditAttributes(srcElement);
			// Source wrapper with supply, capacity and constraint checks off. The reason code is
			// validated against the audit enterprise before any change.
			WMSInventoryTarget _oSource = getSourceObject(_oEnv,srcElement);
			cat.debug("Input Element After setting audit :" + _inpElement);
			_oSource.getAdjustmentReason((String)_oSource.getAuditRefs().get("ReasonCode"), 
					(String)_oSource.getAuditRefs().get("EnterpriseCode"));
			YFS_LPN_Hdr oLPN;
			boolean bProcessLPN=false;
			if (!YFCObject.isVoid(srcElement.getAttribute("CaseId")) || !YFCObject.isVoid(
					srcElement.getAttribute("PalletId"))){
				bProcessLPN=true;
				oLPN = _oSource.getLpnHdr();
				// Only an outermost LPN can be transferred. For a nested one, WMS83_003 names the
				// outermost LPN.
				if (!YFCObject.equals(oLPN.getLPN_No(), oLPN.getOuter_Most_LPN_No())){
					YFCException ex = new YFCException("WMS83_003");
					ex.setAttribute("Eligible LPN", oLPN.getOuter_Most_LPN_No());
					ex.setAttribute("Input LPN",oLPN.getLPN_No());
					throw ex;
				}
				boolean bTransferFullLPN = false;
				double dQuantityPassedInInput = 0.0;
				// No quantity or serials on FromInventory means the whole LPN. Otherwise that
				// quantity is checked against the LPN contents in handleLPNs. For example, passing
				// 5 for an LPN holding 8 fails with WMS83_002 once the running total passes 5, and
				// passing 10 fails with WMS83_001.
				Double quantityPassedInInput = getQuantityPassedInInput(eFromInv);
				if (quantityPassedInInput == null){
					bTransferFullLPN = true;
				}
				else {
					dQuantityPassedInInput = quantityPassedInInput.doubleValue();
				}
				double dTotalQuantityInLPN=0.0;
				eFromInv = null;
				List dtlList = oLPN.getInventoryList();
				List oChildLPNList = oLPN.getChildLPNList();
				// An empty LPN only has its organization changed recursively and an audit written
				// with quantity 0.
				if (dtlList.size() <= 0 && oChildLPNList.size() <= 0){
					oLPN.setOrganization_Code(getToOrganizationCode(eToInv));
					oLPN.updateRecursive();
					WMSInventoryAuditMgr.getInstance().audit((short) 0,
							oLPN,_oSource,_oSource.getAuditRefs());
				}
				else {
					handleLPNs(oEnv, _oSource, getSourceElement(), eFromInv, eToInv,
							oLPN, dQuantityPassedInInput, dTotalQuantityInLPN, bTransferFullLPN);
				}
			}
			// Without an LPN, the FromInventory element is transferred directly.
			if (!bProcessLPN){
				callChangeInventoryForTransferOwnership(oEnv,eFromInv,eToInv,_oSource);
			}
		}
		finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
			cat.endTimer("transferInvOwnership");
		}
	}
	private Double getQuantityPassedInInput(YFCElement eFromInv) {
		// A serial count takes precedence over Quantity, and a null result means neither was
		// given. Example: Quantity 4 with three SerialDetail elements gives 3.
		Double dPassedQuantityInInput = null;
		if (eFromInv != null){
			YFCElement passedSerialListElem = eFromInv.getChildElement("SerialList");
			if (passedSerialListElem != null){
				YFCNodeList passedSerialDtlList = passedSerialListElem.getElementsByTagName("SerialDetail");
				dPassedQuantityInInput = new Double(passedSerialDtlList.getLength());
			}
			else if (!YFCObject.isVoid(eFromInv.getAttribute("Quantity"))){
				dPassedQuantityInInput = new Double (eFromInv.getDoubleAttribute("Quantity"));
			}
		}
		return dPassedQuantityInInput;
	}

	private WMSInventoryTarget getSourceObject(YFSContext oEnv,
			YFCElement srcElement) {
		// Builds a transfer source wrapper with audit references, and with supply update, capacity
		// check and update, do-not-mix and constraint checks switched off.
		WMSInventoryTarget _oSource = new WMSInventoryTarget(_oEnv, srcElement);
		_oSource.setAuditRefs(getAuditElement().getAttributes());
		cat.debug("Input Element After setting audit :" + srcElement);
		_oSource.setSupplyUpdateRequired(false);
		_oSource.setCapacityCheckRequired(false);
		_oSource.setCapacityUpdateRequired(false);
		_oSource.setHonorDoNotMixPreferenceForZone(false);
		_oSource.setCheckForConstraints(false);
		return _oSource;
	}

	private YFCElement getLPNDetails(YFSContext oEnv, YFS_LPN_Hdr hdr) {
		// Calls getLPNDetails for one LPN with a trimmed copy of the configured template.
		// Allocations, child LPNs, dimensions, weight and pending quantities are removed, so the
		// output lists the LPN's own inventory details. The template is set on the context only
		// for this call and cleared afterwards.
		YFCDocument inDoc = YFCDocument.createDocument("GetLPNDetails");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("Node", getNode());
		YFCElement lpnElement = root.createChild("LPN");
		lpnElement.setAttribute("LPNNo", hdr.getLPN_No());
		lpnElement.setAttribute("LPNType", hdr.getLPN_Type());
		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElement);
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(_oEnv,
				inDoc, "getLPNDetails");
		if (!YFCObject.isNull(templateDoc)) {
			YFCElement templateElem = templateDoc.getDocumentElement();

			// RemoveAllocations
			YFCElement lpnElem = templateElem.getChildElement("LPN");
			lpnElem.removeChild(lpnElem.getChildElement("Allocations"));
			lpnElem.removeAttribute("Height");
			lpnElem.removeAttribute("Length");
			lpnElem.removeAttribute("Width");
			lpnElem.removeAttribute("Weight");
			lpnElem.removeAttribute("DimensionUOM");
			lpnElem.removeAttribute("WeightUOM");
			YFCElement itemInvDtl = lpnElem.getChildElement(
					"ItemInventoryDetailList").getChildElement(
					"ItemInventoryDetail");
			itemInvDtl.removeAttribute("PendInQty");
			itemInvDtl.removeAttribute("PendOutQty");

			// RemoveChildLPNs
			lpnElem.removeChild(lpnElem.getChildElement("ChildLPNs"));
			_oEnv.setApiTemplate("getLPNDetails", templateDoc.getDocument());
		}

		WMSGetLPNDetails oGetLPNDtl = new WMSGetLPNDetails(_oEnv, inDoc);
		YFCDocument getLPNOutDoc = oGetLPNDtl.getLPNDetailsXML(_oEnv);
		_oEnv.clearApiTemplate("getLPNDetails");
		YFCElement getLPNRootElem = getLPNOutDoc.getDocumentElement();
		cat.debug("Output of getLPNDetails:" + getLPNRootElem.toString());
		return getLPNRootElem;
	}

	private void callChangeInventoryForTransferOwnership(YFSContext oEnv,
			YFCElement eFromInv, YFCElement eToInv, WMSInventoryTarget oSource) {

		// Resolves the target item and keys first. A non-zero quantity is then set positive on
		// ToInventory and negative on FromInventory; for example, 6 becomes 6 and -6.
		setAttributesForTransferToInventory(oEnv, eFromInv, eToInv);
		double dItemQty = eFromInv.getDoubleAttribute("Quantity", 0);
		if (dItemQty != 0) {
			eToInv.setAttribute("Quantity", dItemQty);
			eFromInv.setAttribute("Quantity", -1 * dItemQty);
		}
		cat.debug("FROM :" + eFromInv);
		cat.debug("TO :" + eToInv);
		oSource.changeInventoryAttributesForTransferOwnership(oEnv, eFromInv,
				eToInv);
	}

	private void handleLPNs(YFSContext oEnv, WMSInventoryTarget oSource,
			YFCElement sourceElement, YFCElement eFromInv, YFCElement eToInv,
			YFS_LPN_Hdr outermostLPN, double dQuantityPassedInInput,
			double dTotalQuantityInLPN, boolean bTransferFullLPN) {
		// Processes the wrapper's LPN: its lines first, then its child LPNs recursively, replacing
		// the wrapper's LPN as each child is visited. Totals from child levels are not returned,
		// so each level compares the passed quantity with the quantity counted in its own call.
		// The outermost header tree is re-owned unless it already belongs to the target
		// organization.
		cat.debug("handleMultiSKUOrMultiLevelLPNs :" + sourceElement);
		String toOrg = getToOrganizationCode(eToInv);
		YFS_LPN_Hdr tempLPN = oSource.getLpnHdr();
		List dtlList = tempLPN.getInventoryList();
		List oChildLPNList = tempLPN.getChildLPNList();
		if (dtlList.size() > 0) {
			cat.debug("handleMultiSKUOrMultiLevelLPNs dtlList.size():"
					+ dtlList.size());
			dTotalQuantityInLPN = processLPNDtls(oEnv, eFromInv, sourceElement,
					eToInv, oSource, tempLPN, dQuantityPassedInInput,
					dTotalQuantityInLPN, bTransferFullLPN);
		}
		if (oChildLPNList.size() > 0) {
			cat.debug("handleMultiSKUOrMultiLevelLPNs oChildLPNList.size():"
					+ oChildLPNList.size());
			for (Iterator i = oChildLPNList.iterator(); i.hasNext();) {
				YFS_LPN_Hdr o = (YFS_LPN_Hdr) i.next();
				oSource.setLpnHdr(o);
				cat.debug("handleMultiSKUOrMultiLevelLPNs oChildLPNList :"
						+ o.getLPN_No());
				handleLPNs(oEnv, oSource, sourceElement, eFromInv, eToInv,
						outermostLPN, dQuantityPassedInInput,
						dTotalQuantityInLPN, bTransferFullLPN);
			}
		}
		// No more child handle this LPN
		if (YFCDoubleUtils.greaterThan(dQuantityPassedInInput,
				dTotalQuantityInLPN)) {
			YFCException ex = new YFCException("WMS83_001");
			ex.setAttribute("Quantity to Transfer", String
					.valueOf(dQuantityPassedInInput));
			ex.setAttribute("Quantity in the LPN Available", String
					.valueOf(dTotalQuantityInLPN));
			throw ex;
		}
		// Once the outermost LPN carries the target organization, later levels return here, so the
		// recursive header update and its audit run only at the first level that reaches this
		// point.
		if (YFCObject.equals(outermostLPN.getOrganization_Code(), toOrg)) {
			return;
		}
		cat.debug("handling outermost :" + outermostLPN.getLPN_No());
		// Update the outermost LPN recursively
		oSource.setLpnHdr(outermostLPN);
		outermostLPN.setOrganization_Code(toOrg);
		outermostLPN.updateRecursive();
		WMSInventoryAuditMgr.getInstance().audit((short) 0, outermostLPN, oSource,
				oSource.getAuditRefs());
	}

	private double processLPNDtls(YFSContext oEnv, YFCElement eFromInv,
			YFCElement sourceElement, YFCElement eToInv,
			WMSInventoryTarget oSource, YFS_LPN_Hdr tempLPN,
			double dQuantityPassedInInput, double dTotalQuantityInLPN,
			boolean bTransferFullLPN) {
		// Reads each inventory detail of the LPN and adds its quantity, or its serial count when
		// it has serials, to the running total. For a partial transfer, it fails with WMS83_002
		// once the total exceeds the passed quantity. Each detail becomes a new FromInventory
		// under the Source, with its item, serials and tag copied and its keys posted, and is
		// transferred on its own.
		YFCElement outElem = getLPNDetails(oEnv, tempLPN);
		YFCElement eLPNElem = outElem.getChildElement("LPN");
		YFCElement itemInvDetailListElem = eLPNElem
				.getChildElement("ItemInventoryDetailList");
		YFCNodeList itemInvDetailList = itemInvDetailListElem
				.getElementsByTagName("ItemInventoryDetail");
		for (int j = 0; j < itemInvDetailList.getLength(); j++) {
			YFCElement itemInvDetailElem = (YFCElement) itemInvDetailList
					.item(j);
			YFCElement invItemElem = itemInvDetailElem
					.getChildElement("InventoryItem");
			YFCElement serialListElem = itemInvDetailElem
					.getChildElement("SerialList");
			if (serialListElem != null) {
				YFCNodeList serialDetailList = serialListElem
						.getElementsByTagName("SerialDetail");
				if (YFCObject.isVoid(serialDetailList)
						|| serialDetailList.getLength() <= 0) {
					dTotalQuantityInLPN += itemInvDetailElem
							.getDoubleAttribute("Quantity");
				} else {
					dTotalQuantityInLPN += serialDetailList.getLength();
				}
			} else {
				dTotalQuantityInLPN += itemInvDetailElem
						.getDoubleAttribute("Quantity");
			}
			if (!bTransferFullLPN
					&& dQuantityPassedInInput < dTotalQuantityInLPN) {
				YFCException ex = new YFCException("WMS83_002");
				throw ex;
			}
			eFromInv = sourceElement.createChild("FromInventory");
			eFromInv.setAttributes(itemInvDetailElem.getAttributes());
			if (invItemElem != null) {
				invItemElem = (YFCElement) eFromInv
						.importNode(itemInvDetailElem
								.getChildElement("InventoryItem"));
			}

			if (serialListElem != null) {
				YFCNodeList serialDetailList = serialListElem
						.getElementsByTagName("SerialDetail");
				if (serialDetailList.getLength() > 0) {
					serialListElem = (YFCElement) eFromInv
							.importNode(itemInvDetailElem
									.getChildElement("SerialList"));
				}
			}
			YFCElement tagDetailElem = itemInvDetailElem
					.getChildElement("TagDetail");
			if (tagDetailElem != null) {
				tagDetailElem = (YFCElement) eFromInv
						.importNode(itemInvDetailElem
								.getChildElement("TagDetail"));
			}
			cat.debug("After setAttributesFromLPNDtl :" + eFromInv);
			postKeysForTransferInvOwnership(eFromInv);
			callChangeInventoryForTransferOwnership(oEnv, eFromInv, eToInv,
					oSource);
		}
		return dTotalQuantityInLPN;
	}

	private void setAttributesForTransferToInventory(YFSContext _oEnv,
			YFCElement fromInv, YFCElement toInv) {
		// Finds the item that the target organization uses for the source item and sets it on the
		// ToInventory item, then looks up its inventory item through the bridge. Every
		// FromInventory attribute is then copied onto ToInventory, along with the new item key,
		// the receipt number, a matching tag and the serials.
		YFCElement toInvItemElem = toInv.getChildElement("InventoryItem");
		String consInvOrg = toInvItemElem
				.getAttribute("InventoryOrganizationCode");
		YFCElement fromInvItemElem = fromInv.getChildElement("InventoryItem");
		String itemId = fromInvItemElem.getAttribute("ItemID");
		String productClass = fromInvItemElem.getAttribute("ProductClass");
		String uom = fromInvItemElem.getAttribute("UnitOfMeasure");
		cat.debug("org:item:pc:uom:org2 " + getEnterprise() + ":" + itemId
				+ ":" + productClass + ":" + uom + ":" + consInvOrg);
		YFS_Item oItem = getItemForConsumableInventoryOrganization(_oEnv,
				consInvOrg, getEnterprise(), itemId, productClass, uom);
		toInvItemElem.setAttribute("ItemID", oItem.getItem_Id());
		toInvItemElem.setAttribute("ProductClass", productClass);
		toInvItemElem.setAttribute("UnitOfMeasure", oItem.getUom());
		toInvItemElem.setAttribute("OrganizationCode", consInvOrg);
		cat.debug("After setting To Item :" + toInvItemElem);
		YFS_Inventory_Item oToInvItem = WMSInventoryBridge.getInventoryItem(
				_oEnv, toInvItemElem, true);
		// Now transfer From the From Inventory attributes to ToInventory
		// attributes
		toInv.setAttributes(fromInv.getAttributes());
		toInv.setAttribute("InventoryItemKey", oToInvItem
				.getInventory_Item_Key());
		if (fromInv.getChildElement("Receipt") != null) {
			YFCElement rcptElem = fromInv.getChildElement("Receipt");
			String rcptNo = rcptElem.getAttribute("ReceiptNo");
			if (!YFCObject.isVoid(rcptNo))
				toInv.setAttribute("ReceiptNo", rcptNo);
		}

		if (fromInv.getChildElement("TagDetail") != null) {
			YFCElement tagDtlElem = fromInv.getChildElement("TagDetail");
			Map tagAttrs = tagDtlElem.getAttributes(true);
			if (tagAttrs != null && tagAttrs.size() > 0) {
				YFCElement toTagElem = toInv.createChild("TagDetail");
				toTagElem.setAttributes(tagAttrs);
				toTagElem.setAttribute("InventoryItemKey", oToInvItem
						.getInventory_Item_Key());
				YFS_Inventory_Tag oInvTag = WMSInventoryBridge
						.getInventoryTagDetails(_oEnv, toTagElem, oToInvItem,
								getNode(), consInvOrg);
				if (oInvTag != null) {
					toInv.setAttribute("InventoryTagKey", oInvTag
							.getInventory_Tag_Key());
					toTagElem.setAttribute("InventoryTagKey", oInvTag
							.getInventory_Tag_Key());
					toTagElem.setAttribute("TagNumber", oInvTag.getTag_Number());
				}
			}
		}
		// Expand serial ranges into serial details, then copy the serials
		// to the to inventory
		YFCNodeList serialRangeNodeList = fromInv
				.getElementsByTagName("SerialRange");
		if (!YFCObject.isVoid(serialRangeNodeList)
				&& serialRangeNodeList.getLength() > 0) {
			generatedSerialRange(_oEnv, fromInv);
		}
		// Serials with a SerialNo are copied to ToInventory, and their count becomes the
		// FromInventory quantity. Example: four details of which one has no number give 3.
		if (fromInv.getChildElement("SerialList") != null) {
			YFCElement eSerialList = fromInv.getChildElement("SerialList");
			if (eSerialList != null) {
				YFCNodeList eItemSerial = eSerialList
						.getElementsByTagName("SerialDetail");
				int iTotSerial = eItemSerial.getLength();
				if (iTotSerial > 0) {
					double qty = 0;
					YFCElement eToSerialList = toInv
							.createChild("SerialList");
					for (int i = 0; i < iTotSerial; i++) {
						YFCElement eSerItem = (YFCElement) eItemSerial.item(i);
						if (!YFCObject.isVoid(eSerItem
								.getAttribute("SerialNo"))) {
							eToSerialList.createChild("SerialDetail")
									.setAttributes(
											eSerItem.getAttributes(true));
							qty++;
						}
					}
					fromInv.setDoubleAttribute("Quantity", qty);
				}
			}
		}
		cat.debug("After import " + fromInv);
		cat.debug("After import " + toInv);
	}

	private YFS_Item getItemForConsumableInventoryOrganization(YFSContext oEnv,
			String consumableInvOrg, String inventoryOrg, String itemId,
			String productClass, String UOM) {
		return YCMFactory.getInstance().getItemFactory()
				.getItemForConsumableInventoryOrganization(oEnv, consumableInvOrg, inventoryOrg,
						itemId, productClass, UOM);
	}

	private String getToOrganizationCode(YFCElement eToInv) {
		// Prefers the InventoryOrganizationCode of the ToInventory item and falls back to its
		// EnterpriseCode. The result is empty when there is no item child.
		YFCElement eToInvItemElem = eToInv.getChildElement("InventoryItem");
		String toOrg = "";
		if (eToInvItemElem != null) {
			toOrg = eToInvItemElem.getAttribute("InventoryOrganizationCode");
			if (YFCObject.isVoid(toOrg)) {
				toOrg = eToInvItemElem.getAttribute("InventoryOrganizationCode");
			}
			if (YFCObject.isVoid(toOrg)) {
				toOrg = eToInvItemElem.getAttribute("EnterpriseCode");
			}
		}
		return toOrg;
	}

	private void generatedSerialRange(YFSContext oEnv, YFCElement eItemInv) {
		// Expands ranges with either end given into SerialDetail elements with Quantity 1 under
		// the SerialList, using the request's inventory organization. A leading detail without a
		// SerialNo is removed first.
		YFCElement eSerialList = eItemInv.getChildElement("SerialList");
		YFCNodeList serialRangeNodeList = eItemInv
				.getElementsByTagName("SerialRange");
		YFCElement eSerialRange = null;
		if (!YFCObject.isVoid(serialRangeNodeList)
				&& serialRangeNodeList.getLength() > 0) {
			for (int k = 0; k < serialRangeNodeList.getLength(); k++) {
				eSerialRange = (YFCElement) serialRangeNodeList.item(k);
				if (!YFCObject.isVoid(eSerialRange)
						&& ((!YFCObject.isVoid(eSerialRange
								.getAttribute("FromSerialNo")) || !YFCObject
								.isVoid(eSerialRange.getAttribute("ToSerialNo"))))) {
					YFCElement eInventoryItem = eItemInv
							.getChildElement("InventoryItem");

					if (!YFCObject.isVoid(eSerialList)) {
						if (eSerialList.hasChildNodes()
								&& !YFCObject.isVoid(eSerialList
										.getChildElement("SerialDetail"))) {
							if (YFCObject
									.isVoid(eSerialList.getChildElement(
											"SerialDetail")
											.getAttribute("SerialNo")))
								eSerialList
										.removeChild(eSerialList
												.getChildElement("SerialDetail"));

						}
					}
					// And finally after generating serial numbers we need to
					// insert them into SerialList Element
					else {
						eSerialList = eItemInv.createChild("SerialList");
					}
					YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv,
							eInventoryItem, eSerialRange,getInventoryOrganizationCode(),
							eInventoryItem.getAttribute("ItemID"),
							eInventoryItem.getAttribute("UnitOfMeasure"));
					Set SerialList = new HashSet();
					if (eSerialElem.hasChildNodes()) {
						for (Iterator i = eSerialElem.getChildren(); i.hasNext();) {
							YFCElement eSerial = (YFCElement) i.next();
							SerialList.add(eSerial.getAttribute("SerialNo"));
							YFCElement eSerialDetail = YFCDocument.createDocument("SerialDetail").getDocumentElement();
							eSerialDetail.setAttribute("SerialNo", eSerial
									.getAttribute("SerialNo"));
							eSerialDetail.setAttribute("Quantity", "1");

							eSerialList.importNode(eSerialDetail);
						}
					}
				}
			}
		}
	}

	private YFCDocument callBeforeMoveLocationInventoryUE(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		// Unlike the adjust and change user exits, this one and the delete one are looked up by
		// the passed EnterpriseCode itself, not by its inventory organization.
		WMSBeforeMoveLocationInventoryUE ue = null;
		String eCode = "";
		YFCElement inputElem = inXMLDoc.getDocumentElement();
		cat.debug("WMSBeforeMoveLocationInventoryUE : Document Element->"
				+ inputElem);
		if (inputElem.hasAttribute("EnterpriseCode")) {
			eCode = inputElem.getAttribute("EnterpriseCode");
		}
		cat.debug("WMSBeforeMoveLocationInventoryUE : Enterprise Code->"
				+ eCode);

		try {
			ue = (WMSBeforeMoveLocationInventoryUE) YFSUserExitHelper
					.getUserExit(oEnv, eCode,
							"wms.ue.beforeMoveLocationInventory.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				if (bIsDebugEnabled)
					cat.debug("Calling Before Adjust Inventory UE "
							+ inXMLDoc.getDocumentElement());

				Document ueout = ue.beforeMoveLocationInventory(oEnv, inXMLDoc
						.getDocument());

				if (ueout != null) {
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
				}

			}
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ",
					"wms.ue.beforeMoveLocationInventory.class");
			throw ex;
		}

		if (bIsDebugEnabled)
			cat.debug("Adjust Location Inventory input after UE: "
					+ inXMLDoc.getDocumentElement());

		return inXMLDoc;
	}

	private YFCDocument callBeforeDeleteLPN(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		// The delete user exit is looked up by EnterpriseCode, and a null return keeps the input.
		WMSBeforeDeleteLPNUE ue = null;
		String eCode = "";
		YFCElement inputElem = inXMLDoc.getDocumentElement();
		cat.debug("WMSBeforeDeleteLPNUE : Document Element->" + inputElem);
		if (inputElem.hasAttribute("EnterpriseCode")) {
			eCode = inputElem.getAttribute("EnterpriseCode");
		}
		cat.debug("WMSBeforeDeleteLPNUE : Enterprise Code->" + eCode);

		try {
			ue = (WMSBeforeDeleteLPNUE) YFSUserExitHelper.getUserExit(oEnv,
					eCode, "wms.ue.beforeDeleteLPN.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				if (bIsDebugEnabled)
					cat.debug("Calling Before DELETE LPN UE "
							+ inXMLDoc.getDocumentElement());

				Document ueout = ue.beforeDeleteLPN(oEnv, inXMLDoc
						.getDocument());

				if (ueout != null) {
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
				}

			}
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ", "wms.ue.beforeDeleteLPN.class");
			throw ex;
		}

		if (bIsDebugEnabled)
			cat.debug("delete LPN input after UE: "
					+ inXMLDoc.getDocumentElement());

		return inXMLDoc;
	}

	
	private YFS_Location getLocation(YFSContext env,String node,String locationId){
			// Reads the location from the transaction cache by node and location id.
			return WMSFactory.getInstance().getCache(env).getLocation(env, "", locationId, node, true, false, false);
	}
}
