/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.dom.YFCElement;

/** What the before/after readXML extension points get: the input element, the entity and its state before. */
public class YFCEPReadXMLContent {
    public YFCEntity oldEntity;
    public YFCElement element;
    public YFCEntity entity;
}
