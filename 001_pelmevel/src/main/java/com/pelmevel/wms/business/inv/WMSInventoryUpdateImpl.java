package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryUpdateImpl.class);
	
	private static boolean bIsDebugEnabled = false;
	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;
	
	private YFCElement _srcElement = null;
	private YFCElement _targetElement = null;
	private YFCElement _lpnElement = null;
	private YFCElement _auditElement = null;
	
	private WMSInventoryTarget _oSource = null;
	private WMSInventoryTarget _oTarget = null;
	
	private YFS_Ship_Node _oNode = null;
	
	private long _lNextSeq;
	private boolean _reasonCodeMandatory = true;
	private boolean _changeAttrsNotAllowedWithOpenTasks = true;
	private boolean _checkForConstraints = true;
	private boolean _performCapacityChecks = true;
	private boolean bWeightUpdateRequired = true;
	private boolean _honorDoNotMixConstraintsForZone = false;
	private boolean _allowInvOpsWhilePhysicalCount = false;
	
	private boolean _breakPalletForcefully = false;
	
	private boolean bFollowAdjustmentSequence = false;

	private boolean _bAutoCompleteTasks = true;
	
	private boolean _bCompleteInprogressTasks = true;
	
	private boolean _bMassageSerialDetails = true;

	private boolean bConsiderConsumableInventory = false;
	
	private Map tagInvMap = new HashMap();
	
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
	
	private void setChangeAttrsAllowedWithOpenTasks(YFCElement inElem){
		// A missing ChangeAttrsAllowedWithOpenTasks counts as allowed, which sets the not-allowed
		// flag to false.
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
	 * Creates the Audit child on first use. Each call rewrites SequenceNo and EnterpriseCode, and
	 * defaults AdjustmentType to ADJUSTMENT only when it is empty.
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
	

	private String getInventoryOrganizationCode(){
		return _inpElement.getAttribute("InventoryOrganizationCode");
	}
	/**
	 * The child is cached on first success. It throws WMS00024 if there is no input or the child
	 * is missing.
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
	 * Same caching and WMS00024 rule as the Source element, for Destination.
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
	 * Same caching and WMS00024 rule as the Source element, for LPN.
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
	
	public WMSInventoryUpdateImpl () {
		// bIsDebugEnabled is static, so every new instance overwrites the value that all instances
		// read.
		bIsDebugEnabled = cat.isDebugEnabled();
		init(null, null);
	}
	
	private void init(YFSContext oEnv, YFCDocument oDoc) {
		_oEnv = oEnv;
		if (oEnv != null) {
			// One audit sequence number is reserved per init and reused for every call to
			// getAuditElement. Without an environment it stays 0.
			_lNextSeq = oEnv.getNextDBSeqNo("SEQ_YFS_LOCN_INVENTORY_AUDIT",10);
		}
		if (oDoc == null) {	
			_inpElement = null;
		}else{
			_inpElement = oDoc.getDocumentElement();
		}
	
		// With no document, the node, organization and audit setup are all skipped.
		if (_inpElement == null) {
			return;
		}
		
		if ( _inpElement.getChildElement("Source") != null ) {
			_srcElement = _inpElement.getChildElement("Source");	
		}
		
		
		// Node is checked before EnterpriseCode, so a request missing both reports only the node
		// error.
		if ( YFCObject.isVoid(_inpElement.getAttribute("Node")) ) {
			throw new YFCException("WMS00054");
		}
		
		if ( YFCObject.isVoid(_inpElement.getAttribute("EnterpriseCode")) ) {
			YFCException e = new YFCException("WMS00030");
			e.setAttribute("EnterpriseCode", "");
			throw e;
		}
		
		// Validation order is node, then enterprise organization, then the node-enterprise link.
		// The first missing row throws.
		PLTQueryBuilder builder = getPLTQBForShipNode();
		_oNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(_oEnv, builder);
		if (_oNode == null) {
			YFCException e = new YFCException("WMS00002");
			e.setAttribute("Table", YFS_Ship_Node.getTableCode());
			e.setAttribute("ShipNode",_inpElement.getAttribute("Node"));
			throw e;
		}
		
		PLTQueryBuilder orgBuilder = getPLTQBForOrganization();
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(_oEnv,orgBuilder);
		if(oOrg==null){
			YFCException e = new YFCException("WMS00002");
			e.setAttribute("Table", YFS_Organization.getTableCode());
			e.setAttribute("OrganizationCode",_inpElement.getAttribute("EnterpriseCode"));
			throw e;
		}else{
			// The inventory organization must be on the root before postKeys and getAuditElement
			// run, because both copy it into child elements.
			_inpElement.setAttribute("InventoryOrganizationCode", oOrg.getInventory_Organization_Code());
		}
		PLTQueryBuilder orgEntBuilder = getPLTQBForOrgEnterprise();
		YFS_Org_Enterprise oOrgEnterprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(_oEnv, orgEntBuilder);
		if (oOrgEnterprise == null) {
			YFCException e = new YFCException("WMS00040");
			e.setAttribute("EnterpriseOrganizationKey", getEnterprise());
			e.setAttribute("OrganizationKey", getNode());
			throw e;
		}
		
		if(_inpElement.getTagName().equals("TransferOwnership")){
			
			postKeysForTransferInvOwnership(_inpElement);
			
			cat.debug("Root Element in TransferOwnership after post keys"+_inpElement);
			
		}else{
			postKeys(_inpElement);
		}
		
		YFCElement auditElement = getAuditElement();

		// Auto-completion stays on only if the audit names no CurrentTaskId and ProcessAllTasks is
		// not false. With CurrentTaskId="T1" it turns off whatever ProcessAllTasks says. These
		// checks can only switch the flags off, never back on.
		if(getAutoCompleteTasks() && !YFCObject.isVoid(auditElement)){
			setAutoCompleteTasks( YFCObject.isVoid (auditElement.getAttribute("CurrentTaskId")));
		}

		if(getAutoCompleteTasks() && !YFCObject.isVoid(auditElement)){
			setAutoCompleteTasks(auditElement.getBooleanAttribute("ProcessAllTasks", true));
		}

		if(getCompleteInprogressTasks() && !YFCObject.isVoid(auditElement)){
			setCompleteInprogressTasks(auditElement.getBooleanAttribute("CompleteInprogressTasks", true));
		}
		
	}
	
		
		/**
		 * Matches the org-enterprise row that ties the input node to the input enterprise.
		 */
		PLTQueryBuilder getPLTQBForOrgEnterprise(){
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_KEY", "=", getNode());
		builder.appendAND();
		builder.appendString("ENTERPRISE_ORGANIZATION_KEY", "=", getEnterprise());
		return builder;
	}
	
	PLTQueryBuilder getPLTQBForOrganization(){
		PLTQueryBuilder sWhere = new PLTQueryBuilder();

		sWhere.appendString("ORGANIZATION_CODE", "=", _inpElement.getAttribute("EnterpriseCode"));

		return sWhere;
		
	}
	
	PLTQueryBuilder getPLTQBForShipNode(){
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIP_NODE", "=", _inpElement.getAttribute("Node"));
		return builder;
	}
		
	
	
	/**
	 * Walks the tree depth first, copying the root Node into the elements listed in
	 * requiresNodeKey.
	 */
	private void postKeys(YFCElement elem) {
		
		if (elem == null)
			return;
		
		if (requiresNodeKey(elem)) {
			elem.setAttribute("Node",getNode());
		}
		
		if (requiresEnterpriseCode(elem)) {
			// EnterpriseCode is replaced with the inventory organization code, not the input
			// EnterpriseCode.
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
	 * Same walk as postKeys, but an InventoryItem's organization depends on whether it sits under
	 * ToInventory.
	 */
	private void postKeysForTransferInvOwnership(YFCElement elem) {
		
		if (elem == null)
			return;
		
		if (requiresNodeKey(elem)) {
			elem.setAttribute("Node",getNode());
		}
		
		if (requiresEnterpriseCode(elem)) {
			// For ownership transfer, an InventoryItem under ToInventory must name its own
			// InventoryOrganizationCode. That code is resolved through the organization table and
			// written as the inventory, enterprise and organization code.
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
				// Other InventoryItems keep their own OrganizationCode when given and fall back to
				// the root's inventory organization.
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
	
	

	PLTQueryBuilder getPLTQBForOrganization(String invOrgCode){
		PLTQueryBuilder sWhere = new PLTQueryBuilder();

		sWhere.appendString("ORGANIZATION_CODE", "=", invOrgCode);

		return sWhere;
		
	}
	
	
	
	
	/**
	 * These are the elements that receive the root Node during key posting.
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
			boolean bFromOrToInventory = false;
			if(YFCObject.equals(sNodeName,"FromInventory") ||
					YFCObject.equals(sNodeName,"ToInventory"))
			{
				bFromOrToInventory = true;
			}
			String sInvItemKey = elem.removeAttribute("InventoryItemKey");
			String sInvTagKey = elem.removeAttribute("InventoryTagKey");
			YFCElement itemInvElement = elem.getChildElement("InventoryItem");
			YFCElement tagElement  = elem.getChildElement("TagDetail");

			// ToInventory is the only inventory element allowed to have neither an InventoryItem
			// child nor an InventoryItemKey.
			if ( itemInvElement == null && YFCObject.isVoid(sInvItemKey) && !YFCObject.equals(sNodeName,"ToInventory") ) {
				throw new YFCException("WMS00020");
			}
			if ( !YFCObject.isVoid(sInvItemKey) ) {
				itemInvElement = elem.getChildElement("InventoryItem",true);

				// The item is looked up under the input EnterpriseCode. The tag below is looked up
				// under the InventoryOrganizationCode already on the InventoryItem child.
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
				// FromInventory and ToInventory may carry a partly filled InventoryItem. Otherwise
				// the first missing value is reported, checked in the order ItemID, ProductClass,
				// UnitOfMeasure.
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
			// Key attributes are stripped from the tag and item children, so only the resolved
			// identifiers stay in the document.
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
			return true;
		}
		
		return false;
		
	}
}
