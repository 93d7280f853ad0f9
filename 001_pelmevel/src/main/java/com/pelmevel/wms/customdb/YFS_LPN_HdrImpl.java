/*
 * Adds warehouse rules to the LPN header record. readXML fills in flag defaults and any blank unit
 * codes from the ship node's locale, and getXML adds computed Volume and unit attributes before
 * the type helper reshapes the output. Capacity methods convert stored measures into the node
 * locale and fall back to the location's capacity when the LPN has no volume. They then subtract a
 * content dimension built recursively from child LPNs and inventory package breakups, kept per
 * locale code in an instance map. updateRecursive checks zone enterprise and segment consistency
 * and pushes the outer-most LPN number to children and pending moves before delegating to the base
 * class, and delete removes pending moves before the header.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.wms.WMSConstants;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Custom implementation of YFS_LPN_Hdr with WMS specific business logic.
 */
public class YFS_LPN_HdrImpl extends YFS_LPN_Hdr implements WMSConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_LPN_Hdr.class);
    public YFS_LPN_Hdr readXML(YFCElement element) {
        cat.debug("<<<<<-----In YFS_LPNHdrImpl.readXML----->>>>>");
        // Defaults are written into the element before the type helper and base parser see it, so
        // both read "N" for a missing IsAllocated or IsShipmentAssigned.
        setDefaultsForAttributes(element);
        WMSLPNTypeHelper.getInstance().massageInputElement(this.getDBContext(), element, true);
        YFS_LPN_Hdr oldLPN=super.readXML(element);
        // Runs after the base parse so a unit code from the input wins, and only a blank one takes
        // the node locale's unit. This needs the LPN location, its location and its ship node to
        // be reachable.
        if (YFSObject.isVoid(getDimension_Uom())){
        	setDimension_Uom(getNodeLocale().getDimensionUOM());
        }
        if (YFSObject.isVoid(getWeight_Uom())){
        	setWeight_Uom(getNodeLocale().getWeightUOM());
        }
        return oldLPN;
    }

    /**
     * Resolved lazily by getNodeLocale and then reused for the life of this instance, so a later
     * change of location does not refresh it.
     */
    private YFCLocale nodeLocale = null;

    private YFCLocale getNodeLocale(){
        if (nodeLocale == null){
        	nodeLocale = YFCLocale.getYFCLocale(
        			this.getLPN_Location().getLocation().getShip_Node().getLocalecode());
        }
        return nodeLocale;
    }
    
	protected String getChildLPNListWhereClause() {
    	YFSContext ctx = (YFSContext) getDBContext(); 
    	// Context database type 3 gets its own parent-number clause with a row-count hint. Every
    	// other type uses the inherited clause.
    	if ( ctx.getDBType() == 3){
    		StringBuffer sbuf = new StringBuffer();
        	sbuf.append(" WHERE ");
        	sbuf.append("YFS_LPN_HDR.PARENT_LPN_NO=  ? OPTIMIZE FOR 10 ROWS ");
            return sbuf.toString();
    	}
        return super.getChildLPNListWhereClause();
    }
    /**
     * Sets default values for the attributes missing from the element.
     * @param element
     */
    private void setDefaultsForAttributes(YFCElement element)
    {
        // An element that lacks either flag gets "N" added. A flag that is present is left in the
        // element as it was.
        if (element.hasAttribute("IsAllocated")) {
            String Is_AllocatedValue =
                    element.getAttribute("IsAllocated");
            Is_AllocatedValue =
                    (Is_AllocatedValue == null) ? "N" : Is_AllocatedValue;
        } else {
            element.setAttribute("IsAllocated", "N");
        }
        if (element.hasAttribute("IsShipmentAssigned")) {
            String Is_Shipment_AssignedValue =
                    element.getAttribute("IsShipmentAssigned");
            Is_Shipment_AssignedValue =
                    (Is_Shipment_AssignedValue == null) ? "N" : Is_Shipment_AssignedValue;
        } else {
            element.setAttribute("IsShipmentAssigned", "N");
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see com.pelmevel.shared.dbi.YFS_LPN_Hdr#getVolume()
     */
    public double getVolume() {
        // Multiplies the raw stored sides in the record's own dimension unit with no conversion,
        // so any zero side gives zero volume.
        return (this.getLength() * this.getWidth() * this.getHeight());
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName) {
        // A template asking for case or pallet ids is given the matching LPN number attributes, so
        // the base serializer emits them. The caller's template is changed in place.
        if (template != null) {
            if (template.hasAttribute("CaseId")
                    || template.hasAttribute("PalletId")) {
                template.setAttribute("LPNNo", "");
            }
            if (template.hasAttribute("ParentCaseId")
                    || template.hasAttribute("ParentPalletId")) {
                template.setAttribute("ParentLPNNo", "");
            }
            if (template.hasAttribute("OuterMostCaseId")
                    || template.hasAttribute("OuterMostPalletId")) {
                template.setAttribute("OuterMostLPNNo", "");
            }
        }
        YFCElement outElem = super.getXML(doc , template, nodeName);

        // A null template means every attribute is wanted, so Volume and both unit codes are
        // added. Otherwise each one is added only when the template names it.
        if (template == null || template.hasAttribute("Volume")) {
            outElem.setAttribute("Volume", this.getVolume());
        }
        if (template == null || template.hasAttribute("WeightUom")) {
            outElem.setAttribute("WeightUom", this.getWeight_Uom());
        }
        if (template == null || template.hasAttribute("DimensionUom")) {
            outElem.setAttribute("DimensionUom", this.getDimension_Uom());
        }
        return WMSLPNTypeHelper.getInstance().massageOutputElement(this.getDBContext(), outElem);
    }
    private static YFCUOMUtils uomutil = new YFCUOMUtils();

    // return capacity of the LPN in the node's locale
    public YCPCapacity getTotalCapacity()
    {
       // Each side and the weight are converted from the record's units into the node locale, and
       // non-positive values come back as 0.
       double length = getLength(getNodeLocale());
       double width = getWidth(getNodeLocale());
       double height = getHeight(getNodeLocale());
       double volume = length*width*height;
       double weight = getWeight(getNodeLocale());

       YFS_Location oLpnLocation = getLPN_Location().getLocation();
       YCPCapacity locCapacity = oLpnLocation.getTotalCapacity();
       // An LPN with no volume (for example, height 0) takes the location's volume and sides
       // instead, but keeps its own weight. The max weight always comes from the location.
       if (YFCDoubleUtils.equals(volume,0.0)) {
    	   volume = locCapacity.getVolume();
           length = locCapacity.getLength();
           width = locCapacity.getWidth();
           height = locCapacity.getHeight();
       }
       return WMSCapacityUtil.getInstance().getCapacityImpl(
               getNodeLocale(), length,width,height,volume,weight, locCapacity.getMax_Weight());
    }

    /**
     * (non-Javadoc)
     *
     * @see com.pelmevel.shared.dbi.YFS_LPN_Hdr#getAvailableCapacity()
     */
    public YCPCapacity getAvailableCapacity() {
        YCPCapacity totalCapacity = getTotalCapacity();
        // Exact equality against the infinite sentinel. When both volume and max weight are
        // unbounded, the total is returned as is and the content is never computed.
        if (totalCapacity.getVolume()
            == WMSCapacityUtil.INFINITE_CAPACITY.getVolume()
            && totalCapacity.getMax_Weight()
               == WMSCapacityUtil.INFINITE_CAPACITY.getMax_Weight()) {
            return totalCapacity;
        }
        YCPDimension contentDimension = this.getContentDimension();
        // Sides and weight pass through unchanged, and only volume and max weight are reduced by
        // the content. For example, total volume 100 with content 30 leaves 70, and max weight 50
        // with content weight 12 leaves 38.
        YCPCapacity availCapacity =
            WMSCapacityUtil.getInstance().getCapacityImpl(
                    this.getNodeLocale(),
            		totalCapacity.getLength(),
            		totalCapacity.getWidth(),
            		totalCapacity.getHeight(),
                totalCapacity.getVolume() - contentDimension.getVolume(),
                totalCapacity.getWeight(),
                totalCapacity.getMax_Weight() - contentDimension.getWeight());
        return availCapacity;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.pelmevel.shared.dbi.YFS_LPN_Hdr#getContentDimension()
     */
    public YCPDimension getContentDimension() {
        return this.getContentDimension(this.getNodeLocale());
    }

    /**
     * Maps a locale code to the content dimension computed for it, so repeated capacity checks
     * skip the recursion.
     */
    private HashMap localizedContentDimension = new HashMap();

    public YCPDimension getContentDimension(YFCLocale oLocale) {
        double contentWeight = 0.00;
        double contentVolume = 0.00;
        // A cached entry is returned even if children or inventory have changed since it was
        // computed on this instance.
        if (this.localizedContentDimension.containsKey(oLocale.getLocaleCode())) {
            return (YCPDimension)(YCPDimension)this.localizedContentDimension.get(oLocale.getLocaleCode());
        }
        List children = this.getChildLPNList();
        Iterator i = children.iterator();
        while (i.hasNext()) {
            YFS_LPN_Hdr oChildLPN = (YFS_LPN_Hdr) i.next();
            double childWt = oChildLPN.getWeight(oLocale);
            double childVolume = oChildLPN.getVolume(oLocale);
            // A child's own recorded weight is used when positive; otherwise its contents are
            // summed recursively. So a child with weight 0 holding 5 units' worth of items still
            // adds 5. Volume follows the same rule.
            if (YFCDoubleUtils.greaterThan(childWt,0.0)) {
            	contentWeight = contentWeight + childWt;
            } else {
            	contentWeight = contentWeight +
                    oChildLPN.getContentDimension(oLocale).getWeight();
            }
            if (YFCDoubleUtils.greaterThan(childVolume,0.0)) {
            	contentVolume =contentVolume + childVolume;
            } else {
            	contentVolume = contentVolume +
                    oChildLPN.getContentDimension(oLocale).getVolume();
            }
        }
        List skuList = this.getInventoryList();
        if(cat.isDebugEnabled()){
        	cat.debug("skuList.size():"+ skuList.size());
        }
        i = skuList.iterator();
        while (i.hasNext()) {
            YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl) i.next();
            YFS_Inventory_Item oInvItem = oDtl.getInventory_Item();
            // Splits the detail quantity into item packages. Each key is a package unit record and
            // its value is the Integer count of that package.
            Map map = YCMFactory.getInstance().getUomFactory().getPackageBreakUp((YFSContext)this.getDBContext(),
                    oInvItem.getItem_Id(),
                    oInvItem.getUom(),
                    oInvItem.getProduct_Class(),
                    oInvItem.getOrganization_Code(),
                    this.getLPN_Location().getNode_Key(),
                    oDtl.getQuantity());
            Iterator k = map.keySet().iterator();
            while (k.hasNext()) {
                YFS_Item_UOM oPackage = (YFS_Item_UOM)k.next();
                double pkgWt = oPackage.getWeight();
                double pkgLength = oPackage.getLength();
                double pkgWidth = oPackage.getWidth();
                double pkgHeight = oPackage.getHeight();

                // Only positive package measures are converted from the package's own unit to the
                // locale unit. Zero or negative values stay as read.
                if (YFCDoubleUtils.greaterThan(pkgWt,0.0)) {
                  pkgWt = uomutil.convertUOM((YFSContext) this.getDBContext(),
                        oPackage.getWeight_Uom(),
                        oLocale.getWeightUOM(), pkgWt, "DEFAULT");
                }
                if (YFCDoubleUtils.greaterThan(pkgLength,0.0)) {
                  pkgLength =
                       uomutil.convertUOM((YFSContext) this.getDBContext(),
                        oPackage.getLength_Uom(),
                        oLocale.getDimensionUOM(), pkgLength, "DEFAULT");
                }
                if (YFCDoubleUtils.greaterThan(pkgWidth,0.0)) {
                  pkgWidth =
                      uomutil.convertUOM((YFSContext) this.getDBContext(),
                        oPackage.getWidth_Uom(),
                        oLocale.getDimensionUOM(), pkgWidth, "DEFAULT");
                  }
                if (YFCDoubleUtils.greaterThan(pkgHeight,0.0)) {
                    pkgHeight =
                        uomutil.convertUOM((YFSContext) this.getDBContext(),
                          oPackage.getHeight_Uom(),
                          oLocale.getDimensionUOM(), pkgHeight, "DEFAULT");
                    }
                // Per-package figures are scaled by the package count. For example, a 2×3×4
                // package weighing 1.5 with count 5 adds volume 24×5=120 and weight 7.5.
                double pkgVolume = pkgLength * pkgWidth * pkgHeight;
                contentWeight = contentWeight + pkgWt * ((Integer)map.get(oPackage)).intValue();
                contentVolume = contentVolume + pkgVolume * ((Integer)map.get(oPackage)).intValue();

            }
        }
        YCPDimension mContentDimension = WMSCapacityUtil.getInstance().getDimensionImpl(
                oLocale, contentVolume, contentWeight);
        // Stored under the locale code, so other locales each get their own computation.
        this.localizedContentDimension.put(oLocale.getLocaleCode(), mContentDimension);
        return mContentDimension;
    }

    /**
     * Converts from the record's dimension unit to the locale's unit, and returns 0 for a
     * non-positive input instead of converting it.
     */
    public double getDimension(double aDimension, YFCLocale oLocale) {
	if (YFCDoubleUtils.greaterThan(aDimension,0.0)) {
    	return uomutil.convertUOM((YFSContext) this.getDBContext(), this.getDimension_Uom(),
        		oLocale.getDimensionUOM(), aDimension, "DEFAULT");
        }
	return 0.0;
    }

    public double getLength(YFCLocale oLocale) {
        return getDimension(this.getLength(), oLocale);
    }

    public double getWidth(YFCLocale oLocale) {
        return getDimension(this.getWidth(), oLocale);
    }

    public double getHeight(YFCLocale oLocale) {
        return getDimension(this.getHeight(), oLocale);
    }

    public double getVolume(YFCLocale oLocale) {
        // Built from the three converted sides, so the result is in the cube of the locale's
        // dimension unit.
        double volume = this.getLength(oLocale) * this.getWidth(oLocale) * this.getHeight(oLocale);
        return volume;
    }


    public double getWeight(YFCLocale oLocale) {
	// Same rule as getDimension, using the record's weight unit and the locale's weight unit.
	if (YFCDoubleUtils.greaterThan(this.getWeight(),0.0)) {
    	return uomutil.convertUOM((YFSContext) this.getDBContext(), this.getWeight_Uom(),
            oLocale.getWeightUOM(), this.getWeight(), "DEFAULT");
        }
	return 0.0;
    }

    public void insert() {
        super.insert();
        // The base insert runs first, then the new LPN is registered in the transaction cache with
        // the locked flag set.
        this.addToCache(true);
    }

    private void addToCache(boolean bIsLocked) {
        WMSTransactionCache oTranCache =
            WMSFactory.getInstance().getCache((YFSContext) this.getDBContext());
        oTranCache.addLPNToCache(this, bIsLocked);
    }

    public void updateRecursive() {
        // The zone and receipt checks run only for new records, and only when the location link,
        // its location and its zone are all present.
        if (isNewRecord()){
            YFS_LPN_Location oLPNLocation = this.getLPN_Location();
            if (oLPNLocation != null){
                YFS_Location oLocation = oLPNLocation.getLocation();
                if (oLocation != null){
                    YFS_Zone oZone = oLocation.getZone();
                    if (oZone != null){
                        List aList = oZone.getZoneEnterpriseList();
                        YFS_LPN_Hdr parentlpnHdr = this.getParentLPN();
                            boolean bCheck = false;
                            // A zone with no enterprise rows accepts any organization. Otherwise
                            // the LPN's organization must equal one row's enterprise code, or
                            // WMS00091 is thrown with the zone id and organization.
                            if (aList.size() == 0) {
                                bCheck = true;
                            } else if (aList.size() != 0) {
                                Iterator i = aList.iterator();
                                while (i.hasNext()) {
                                    YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) i.next();
                                    if (YFCObject.equals(oZoneEnter.getEnterprise_Code(),
                                            this.getOrganization_Code())) {
                                        bCheck = true;
                                    }
                                }
                            }
                            if (!bCheck) {
                                YFCException e = new YFCException("WMS00091");
                                e.setAttribute("ZoneId", oZone.getZone_Id());
                                e.setAttribute("InventoryOrganizationCode", this.getOrganization_Code());
                                throw e;
                            }

                            // Walks up the ancestors while each has a receipt header key, and
                            // blanks the key on any ancestor whose key differs from this one. The
                            // walk stops at the root or at the first ancestor whose key is blank.
                            if (!YFCObject.isVoid(getReceipt_Header_Key()) ){
                                while(parentlpnHdr != null && ! YFCObject.isVoid(parentlpnHdr.getReceipt_Header_Key())  ){
                                    if (!YFCObject.equals(getReceipt_Header_Key(), parentlpnHdr.getReceipt_Header_Key())  ){
                                        parentlpnHdr.setReceipt_Header_Key("");
                                    }
                                    parentlpnHdr = parentlpnHdr.getParentLPN();
                                }
                            }
                    }
                }
            }
        } else if (!YFCObject.isVoid(getSegment()) || !YFCObject.isVoid(getSegment_Type())){
            // For existing records with a segment or segment type, each inventory detail is
            // compared with the LPN. The check fails only when both values are non-blank and
            // differ, giving WMS00096 for segment or WMS00097 for segment type.
            List oInvList = this.getInventoryList();

                if (oInvList.size() != 0) {
                    Iterator i = oInvList.iterator();
                    while (i.hasNext()) {
                        YFS_LPN_Dtl oLPNInventory =
                            (YFS_LPN_Dtl) i.next();
                        if (!YFSObject.isVoid(oLPNInventory.getSegment())
                                && !YFSObject.isVoid(this.getSegment())
                                && !YFCObject.equals(oLPNInventory.getSegment(), this.getSegment())) {
                           YFCException e = new YFCException("WMS00096");
                           e.setAttribute("Segment", this.getSegment());
                           e.setAttribute("InventorySegment", oLPNInventory.getSegment());
                           throw e;
                        }
                        if (!YFSObject.isVoid(oLPNInventory.getSegment_Type())
                                && !YFSObject.isVoid(this.getSegment_Type())
                                && !YFCObject.equals(oLPNInventory.getSegment_Type(),
                                        this.getSegment_Type())) {
                           YFCException e = new YFCException(
                                    "WMS00097");
                           e.setAttribute("SegmentType", this.getSegment_Type());
                           e.setAttribute("InventorySegmentType", oLPNInventory.getSegment_Type());
                           throw e;
                        }
                    }
                }
            }

        YFS_LPN_Hdr parentLPN = this.getParentLPN();
        cat.debug("############Is parentLPN Null ???: "+ (parentLPN==null));

        // Applies to new and existing records alike. A non-blank segment or segment type that
        // differs from the parent's non-blank value throws without attributes.
        if (!YFCObject.isVoid(getSegment()) && parentLPN != null && !YFCObject.isVoid(parentLPN.getSegment()) && !YFCObject.equals(getSegment(), parentLPN.getSegment())) {
           YFCException e = new YFCException("WMS00096");
           throw e;
        }
        if (!YFCObject.isVoid(getSegment_Type()) && parentLPN != null && !YFCObject.isVoid(parentLPN.getSegment_Type()) && !YFCObject.equals(getSegment_Type(), parentLPN.getSegment_Type())) {
            YFCException e = new YFCException("WMS00097");
            throw e;
        }


        // Set Child LPN's Outer most LPN no to this LPN's Outermost LPN No.
        List children = this.getChildLPNList();
        Iterator i = children.iterator();
        while (i.hasNext()) {
            YFS_LPN_Hdr oLPNHdr = (YFS_LPN_Hdr) i.next();
            oLPNHdr.setOuter_Most_LPN_No(this.getOuter_Most_LPN_No());
        }
        // Only stored LPNs can have pending moves. Each move is re-read by primary key for update
        // before it is changed, because the list comes from an uncommitted read.
        if (!this.isNewRecord()) {
            List lpnPendMoveList = this.getLPNPendMoves();
            i = lpnPendMoveList.iterator();
            while (i.hasNext()) {
                YFS_LPN_Pend_Move oTmp = (YFS_LPN_Pend_Move) i.next();
                YFS_LPN_Pend_Move oLPNPendMove = YFS_LPN_Pend_MoveDBHome.getInstance()
                    .selectWithPKForUpd(this.getDBContext(),oTmp.getLPN_Pend_Move_Key());
                oLPNPendMove.setOuter_Most_LPN_No(this.getOuter_Most_LPN_No());
                oLPNPendMove.update();
            }
        }
        // The base update runs last, after all validation and propagation have finished.
        super.updateRecursive();
    }

    /**
     * Collects every pending move whose LPN number equals this LPN's, with no row limit, using an
     * uncommitted read.
     */
    private List getLPNPendMoves() {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        this.getWhereForLpnHdr(builder, this.getLPN_No());
        List oList = YFS_LPN_Pend_MoveDBHome.getInstance()
                .listWithWhereUnCommited(this.getDBContext(), builder, Integer.MAX_VALUE);
        return oList;
    }

    PLTQueryBuilder getWhereForLpnHdr(PLTQueryBuilder builder, String sLPNNo) {
        builder.appendString("YFS_LPN_PEND_MOVE.LPN_NO", "=", sLPNNo);
        return builder;
    }

    protected String getContainedLPNListWhereClause() {
        // Narrows the inherited clause to contained LPNs that are not themselves outer-most.
        StringBuffer sbuf = new StringBuffer(" AND ");

        sbuf.append("YFS_LPN_HDR.LPN_NO <> YFS_LPN_HDR.OUTER_MOST_LPN_NO ");

        return super.getContainedLPNListWhereClause() + sbuf.toString();
    }


    public YFS_LPN_Hdr getParentLPN() {
        // Returns null without a base lookup when no parent is loaded and no parent number is set.
        if (!this.isParentLPNLoaded() && (YFCObject.isVoid(this.getParent_LPN_No()))) {
            return null;
        }
        return super.getParentLPN();
    }


    public List getInventoryList(String sInventoryItemKey){
        // Keeps, in their original order, only the details whose inventory item key equals the
        // argument. Returns an empty list when nothing matches or the inventory list is void.
        List oNewInventoryList = new ArrayList();
        List oOriginalInventoryList = this.getInventoryList();
        if (!YFCObject.isVoid(oOriginalInventoryList)){
            if (oOriginalInventoryList.size() > 0){
                Iterator i = oOriginalInventoryList.iterator();
                while (i.hasNext()){
                    YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) i.next();
                    String sOriginalInventoryKey = oLPNDtl.getInventory_Item_Key();
                    if (YFCObject.equals(sInventoryItemKey, sOriginalInventoryKey)){
                        oNewInventoryList.add(oLPNDtl);
                    }
                }
            }
        }
        return oNewInventoryList;
    }

    public void delete() {
        // Pending moves for this LPN number are each locked by primary key and deleted before the
        // header itself is deleted.
        List pendMoveList = this.getLPNPendMoves();
        Iterator iter = pendMoveList.iterator();
        while(iter.hasNext()) {
            YFS_LPN_Pend_Move oTmp = (YFS_LPN_Pend_Move) iter.next();
            YFS_LPN_Pend_Move pendMove = YFS_LPN_Pend_MoveDBHome.getInstance().selectWithPKForUpd(getDBContext(), oTmp.getLPN_Pend_Move_Key());
            pendMove.delete();
        }
        super.delete();
    }
}
