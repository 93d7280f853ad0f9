package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Chute_Dedication;

/** 
 * Yantra WMS Object represents the dedicated lanes of a start shipment 
 * chute. 
*/ 

public class YFS_Chute_DedicationImpl extends YFS_Chute_Dedication {
	/**
	 * Indicates whether Locations that are empty are to be used 
	 */
	protected String Empty_Lane = null;

	/**
	 * Yantra Getter/Accessor method for 'Empty_Lane' column.
	 * Indicates whether Locations that are empty are to be used 
	 **/
	public String getEmpty_Lane() {
		return this.Empty_Lane;
	}

	/**
	 * Yantra Setter/Mutator method for 'Empty_Lane' column.
	 * Indicates whether Locations that are empty are to be used 
	 **/
	@Override
	public void setEmpty_Lane(String aValue) {
		this.Empty_Lane = aValue;
	}


	/**
	 * Returns the value of the attribute with the given XML name.
	 * @return the value of 'Empty_Lane', or the inherited lookup for other names
	 */
	@Override
	public Object getAttrForXMLName(String attrName) {
		// Only the exact name "Empty_Lane" is answered from this class. Any other name, including
		// null, is passed to the parent lookup.
		Object theRetVal = null;
		if (true == "Empty_Lane".equals(attrName)) {
			theRetVal = getEmpty_Lane();
		}
		else {
				theRetVal = super.getAttrForXMLName(attrName);
			}
		return theRetVal;
	}

}
