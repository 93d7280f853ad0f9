package com.pelmevel.wms.business.inv;

/**
 * Interface to define the various Inventory Operations
 * 
 */
public interface WMSInventoryOperations {
	
	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants.
	 */
	final short OPERATION_CREATE = 1;
	final short OPERATION_DELETE = -1;
	final short OPERATION_CHANGE = 0;
}
