/*
 * Contract that builds a move request document from an input document, with overloads adding two
 * boolean flags, and exposes an event list.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;

public interface WMSMoveRequestCreator {
	public YFCDocument createMoveRequest(YFCDocument inModDoc) ;
	public YFCDocument createMoveRequest(YFCDocument inModDoc,boolean raiseNoLPNException);
	public YFCDocument createMoveRequest(YFCDocument inModDoc,boolean raiseNoLPNException, boolean isGenerateAdvice);
	public List getEventList();
		
}
