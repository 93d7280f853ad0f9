/*
 * Hook contract: overridePickLocationAssignment takes the environment and an input document, and
 * returns a document or throws YFSUserExitException.
 */
package com.pelmevel.wms.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface WMSOverridePickLocationAssignmentUE {
	Document overridePickLocationAssignment(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
