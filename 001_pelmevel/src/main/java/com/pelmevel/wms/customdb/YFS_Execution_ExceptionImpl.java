package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * YCPBO Extended class implementation. 
 */
public class YFS_Execution_ExceptionImpl extends YFS_Execution_Exception {

	/**
	 * constructor
	 */
	public YFS_Execution_ExceptionImpl() {
		super();
	}

	/**
	 * Read XML. We override this method to validate the check digit first.
	 */
	@Override
	public YFS_Execution_Exception readXML(YFCElement oElement) {
		// If the check digit set internally, validate it
		YCPUtils.validateCheckDigit(oElement.getAttribute("CheckDigit"));
		// The check digit is validated before super.readXML, so the element is checked before any
		// of its attributes are applied to this entity.
		return super.readXML(oElement);
	}
	
	/**
	 * Returns true if the exception is marked to be deposited to any zone for alternate deposit, false otherwise.
	 * @return boolean
	 */
	@Override
	public boolean isAnyZoneForAlternateDeposit() {
		// Only a value equal to "Y" counts as true. Any other value gives false.
		return YFCObject.equals(getAny_Zone_For_Alternate_Deposit(), "Y");
	}

	/**
	 * Returns true if the exception type is 'SKIP', false otherwise.
	 * @return boolean
	 */
	public boolean isSkipException() {
		// The comparison ignores case, and a null exception type returns false. The same holds for
		// the DEPOSIT and PICK checks below.
		return "SKIP".equalsIgnoreCase(getException_Type());
	}

	/**
	 * Returns true if the exception type is 'DEPOSIT', false otherwise.
	 * @return boolean
	 */
	public boolean isDepositException() {
		return "DEPOSIT".equalsIgnoreCase(getException_Type());
	}

	/**
	 * Returns true if the exception type is 'PICK', false otherwise.
	 * @return boolean
	 */
	public boolean isPickException() {
		return "PICK".equalsIgnoreCase(getException_Type());
	}
}
