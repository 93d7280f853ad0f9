/*
 * Copies the task type's extended attribute names into the request document as a list under
 * MasterData.
 */
package com.pelmevel.wms.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeBase;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.Set;

/**
 * Adds the extended attribute names of the task type to the MasterData element
 * as an XAttributes list.
 */
public class TaskReferenceServlet extends YFSServlet
{

    /**
     * Returns the same document it was given, changed in place; if the name set is null, nothing
     * is added.
     */
    public YFCDocument getXAttributes(YFCDocument inDoc)
    {
        YFCElement masterDataElem = inDoc.getDocumentElement().getChildElement("MasterData");
        Set s = YFS_Task_TypeBase.getXMLExtendedAttributeNames();
        if(s != null)
            setXAttributes(masterDataElem, s);
        return inDoc;
    }

    private void setXAttributes(YFCElement parentElement, Set xAttributes)
    {
        // Creates one XAttributes element, then one XAttribute child for each name, in the set's
        // iteration order.
        YFCElement xAttributeList = parentElement.createChild("XAttributes");
        for(Iterator setIterator = xAttributes.iterator(); setIterator.hasNext();)
        {
            YFCElement xAttributeElem = xAttributeList.createChild("XAttribute");
            xAttributeElem.setAttribute("Name", (String)setIterator.next());
        }

    }
}
