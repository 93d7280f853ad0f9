/*
 * Mutable holder for one inventory record that may raise an alert: where it sits (node, location,
 * pallet or case), what it is (item, unit, product class, status, segment) and how much there is.
 * The expired-inventory alert fills one object per qualifying record through the setters and
 * returns them as an array, then compares their ship-by dates. Nothing is validated or defaulted:
 * strings stay null and quantities stay 0.0 until a setter runs.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.yfc.date.YDate;

public class WMSAlertableObject {
    private String  nodeKey;
    private String  enterpriseCode;
    private String  locationId;
    private String  itemId;
    private String  unitOfMeasure;
    private String  productClass;
    private String  inventoryStatus;
    private String  segment;
    private String  segmentType;
    /**
     * The expired-inventory alert fills only one of palletId and caseId, chosen by LPN type, and
     * the other stays null. Both stay null for records with no LPN type.
     */
    private String  palletId;
    private String  caseId;
    /**
     * isShipByDatesDifferent compares this across objects and casts it to YFCDate.
     */
    private YDate shipByDate;
    
    /**
     * Set from the record's on-hand quantity; pending in and pending out are kept separately and
     * not netted in.
     */
    private double  currentQuantity;
    /**
     * The expired-inventory alert never sets minimum, maximum or the two future quantities, so the
     * objects it builds report 0.0 for them.
     */
    private double  minQuantity;
    private double  maxQuantity;
    private double  pendInQuantity;
    private double  pendOutQuantity;
    private double  futurePendInQuantity;
    private double  futurePendOutQuantity;
    
    public double getCurrentQuantity() {
        return currentQuantity;
    }    
    
    public double getFuturePendInQuantity() {
        return futurePendInQuantity;
    }
    
    public double getFuturePendOutQuantity() {
        return futurePendOutQuantity;
    }

    public String getInventoryStatus() {
        return inventoryStatus;
    }

    public String getItemId() {
        return itemId;
    }
    public String getCaseId() {
        return caseId;
    }
    public String getPalletId() {
        return palletId;
    }

    public String getLocationId() {
        return locationId;
    }

    public double getMaxQuantity() {
        return maxQuantity;
    }

    public double getMinQuantity() {
        return minQuantity;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public double getPendInQuantity() {
        return pendInQuantity;
    }    

    public double getPendOutQuantity() {
        return pendOutQuantity;
    }
    
    public String getProductClass() {
        return productClass;
    }
    
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public String getSegment() {
        return segment;
    }

    public String getSegmentType() {
        return segmentType;
    }   
    

    public void setCurrentQuantity(double quantity) {
        currentQuantity = quantity;
    }

    public void setFuturePendInQuantity(double quantity) {
        futurePendInQuantity = quantity;
    }    
    

    public void setFuturePendOutQuantity(double quantity) {
        futurePendOutQuantity = quantity;
    }    
    

    public void setInventoryStatus(String status) {
        inventoryStatus = status;
    }


    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }
    
    public void setPalletId(String palletId) {
        this.palletId = palletId;
    }



    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }


    public void setMaxQuantity(double quantity) {
        maxQuantity = quantity;
    }


    public void setMinQuantity(double quantity) {
        minQuantity = quantity;
    } 
    

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }


    /**
     * The expired-inventory alert calls this twice per object, first with the enterprise code and
     * then with the inventory organization code, so the second value is the one that remains.
     */
    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setPendInQuantity(double quantity) {
        pendInQuantity = quantity;
    } 

    public void setPendOutQuantity(double quantity) {
        pendOutQuantity = quantity;
    }       

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }    
    
    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    
    
    public void setSegment(String segment) {
        this.segment = segment;
    }
    
    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }  
    
    public YDate getShipByDate() {
        return shipByDate;
    }
    
    /**
     * Stores the given reference, so later changes to that date object show through here.
     */
    public void setShipByDate(YDate shipDate) {
        this.shipByDate = shipDate ; 
    }        

}
