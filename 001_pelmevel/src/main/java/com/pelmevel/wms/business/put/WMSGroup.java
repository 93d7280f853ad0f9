/*
 * Pairs one priority value with a growing list of objects: the constructor seeds the list with its
 * first object, addInList appends more, and getList returns the list itself.
 */
package com.pelmevel.wms.business.put;

import java.util.ArrayList;
import java.util.List;

class WMSGroup
{
	public WMSGroup(Object priority, Object oObject)
	{
		oPriority = priority;
		oList.add(oObject);
	}

    public Object getPriority() {
        return oPriority;
    }

    public List getList() {
    	return oList;
    }

    public void addInList(Object oObject) {
    	oList.add(oObject);
    }

    private Object oPriority;
    private List oList = new ArrayList();
}
