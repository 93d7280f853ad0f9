package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

/**
 * This class converts the old LPN types into new ones (Pallet and Case) and vice-versa
 * 
 */
public class WMSLPNTypeHelper
{
	/**
	 * This class declares a private construction. This is a singleton class 
	 */
	private WMSLPNTypeHelper()
	{
	}
	
	/**
	 * Created lazily by getInstance. Because getInstance is synchronized, concurrent first calls
	 * still create only one instance.
	 */
	private static WMSLPNTypeHelper _oLpnTypeHelper = null;
	private static YFCLogCategory cat =
        YFCLogCategory.instance(WMSLPNTypeHelper.class);
	
	
	/**
	 * Order matters. Case is examined before Pallet, and each name plus ID forms the input
	 * attribute name, for example "CaseId" and "PalletId".
	 */
	private String [] oLPNTypes = {
								"Case","Pallet"
								};
	/**
	 * Parallel by index to oLPNTypes. Both getters return the arrays themselves, so any write into
	 * them is seen by every user of the singleton.
	 */
	private String [] oPluralLPNTypes = {
								"Cases","Pallets"
								};
	public static final String ID = "Id";
	/**
	 * From and To feed the plain LPNType, while Source and Target feed their own prefixed LPNType.
	 */
	private String[] sPrefixes={"From", "To", "Source", "Target"};
	private String[] sSuffixes={"QryType"};
	public static synchronized WMSLPNTypeHelper getInstance()
	{
		if (_oLpnTypeHelper == null)
			_oLpnTypeHelper = new WMSLPNTypeHelper();
		return _oLpnTypeHelper;
	}
	
	/**
	 * <LPNType1, LPNType2>
	 */
	public String[] getLPNTypes(YFCDBContext oEnv)
	{
		// The context is not used here. Every caller gets the same array.
		return oLPNTypes;
	}	
	
	/**
	 * <LPN1s, LPN2s>
	 */
	public String[] getPluralLPNTypes(YFCDBContext oEnv)
	{
		return oPluralLPNTypes;
	}
	
	/**
	 * Returns the corresponding LPN No for this LPN Type by massaging the input 
	 * @param oEnv
	 * @param inpElem
	 */
	public String getLPN(YFCDBContext oEnv, YFCElement inpElem) { 
		return getLPN(oEnv, inpElem, false); 
	}
	
	/**
	 * Returns the corresponding LPN No for this LPN Type by massaging the input 
	 * @param oEnv
	 * @param inpElem
	 * @param errorIfNoLPN This should be set to true if the caller wishes for an exception to be thrown 
	 */
	public String getLPN(YFCDBContext oEnv, YFCElement inpElem, boolean errorIfNoLPN)
	{
		if (inpElem == null) { 
			YFCException e = new YFCException("WMS00029"); 
			throw e; 
		}
		String sLPN = inpElem.getAttribute("LPNNo");
		// An explicit LPNNo wins, and in that case the element and its children are left
		// unmassaged.
		if (! YFCObject.isVoid(sLPN)) return sLPN; 
				
		// This call rewrites inpElem and all of its descendants in place.
		massageInputElement(oEnv, inpElem, errorIfNoLPN); 
 		
		// When no LPN is found and errorIfNoLPN is false, this returns an empty string rather than
		// null.
		return inpElem.getAttribute("LPNNo", ""); 
	}
	
	/**
	 * Returns the corresponding LPN Type for this LPN Type by massaging the input 
	 * @param oEnv
	 * @param inpElem
	 */
	public String getLPNType(YFCDBContext oEnv, YFCElement inpElem) { 
		return getLPNType(oEnv, inpElem, false); 
	}
	
	/**
	 * Returns the corresponding LPN Type for this LPN Type by massaging the input 
	 * @param oEnv
	 * @param inpElem
	 * @param errorIfNoLPN This should be set to true if the caller wishes for an exception to be thrown 
	 */
	public String getLPNType(YFCDBContext oEnv, YFCElement inpElem, boolean errorIfNoLPN)
	{
		if (inpElem == null) { 
			YFCException e = new YFCException("WMS00029"); 
			throw e; 
		}
		// An explicit LPNType wins without massaging, the same as LPNNo does in getLPN.
		String sLPNType = inpElem.getAttribute("LPNType");
		if (! YFCObject.isVoid(sLPNType)) return sLPNType; 
				
		massageInputElement(oEnv, inpElem, errorIfNoLPN); 
		
		return inpElem.getAttribute("LPNType", ""); 
	}
	
	/**
	 * Converts the input to handle all the LPNType combinations.
	 * @param inpElem
	 * @param errorIfNoLPN
	 */
	public void massageInputElement(YFCDBContext oEnv, YFCElement inpElem, boolean errorIfNoLPN) {
		boolean found = false;
		String inAttr;
		String inValue;
		String outAttr1, outAttr2;
		
		if(inpElem == null) {
			YFCException e = new YFCException("WMS00029"); 
			throw e; 
		}
		
		for(int i =0;i<oLPNTypes.length;i++){
			inAttr=oLPNTypes[i]+ID;
			inValue = inpElem.getAttribute(inAttr);

			// Rule: CaseId and PalletId must not both carry values. When the second one is seen
			// with a value, WMS00028 is thrown.
			if(found && !YFCObject.isVoid(inValue))
				throw new YFCException("WMS00028");

			if(!YFCObject.isVoid(inValue)){
				inpElem.setAttribute("LPNType", oLPNTypes[i]);
				inpElem.setAttribute("LPNNo", inValue);			
				found = true;
			}else if (!found && inpElem.hasAttribute(inAttr)) {
				inpElem.setAttribute("LPNNo", ""); 
			}
		}

		if(errorIfNoLPN && !found) {
			YFCException e = new YFCException("WMS00011"); 
			for(int i=0;i<oLPNTypes.length;i++){
				e.setAttribute(getPath(inpElem) + "@" + oLPNTypes[i] + ID, ""); 
			}
			throw e; 
		}
		
		//Try Resolving LPN for all the prefixes suffixes
		for (int i = 0; i < oLPNTypes.length; i++) {
			for(int j =0;j<sPrefixes.length;j++){
				inAttr=sPrefixes[j]+oLPNTypes[i]+ID;
				outAttr1=sPrefixes[j]+"LPNNo";
				// Example: FromCaseId="C1" gives FromLPNNo="C1" and LPNType="Case".
				// SourcePalletId="P1" gives SourceLPNNo="P1" and SourceLPNType="Pallet". If a From
				// input and a To input name different types, WMS00106 is thrown on the shared
				// LPNType.
				if((YFCObject.equals("From", sPrefixes[j]))||(YFCObject.equals("To", sPrefixes[j]))){
					outAttr2="LPNType";
				}
				else{
					outAttr2=sPrefixes[j]+"LPNType";
				}
				inValue = inpElem.getAttribute(inAttr);
				if(!YFCObject.isVoid(inValue)){
					setAttributeOnElement(inpElem,outAttr1,inValue);
					setAttributeOnElement(inpElem,outAttr2,oLPNTypes[i]);
				}
			}
			for(int k =0;k<sSuffixes.length;k++){
				// Example: CaseIdQryType="LIKE" gives LPNNoQryType="LIKE" and LPNType="Case". Only
				// LPNType is set here; LPNNo is not.
				inAttr=oLPNTypes[i]+ID+sSuffixes[k];
				inValue=inpElem.getAttribute(inAttr);
				outAttr1="LPNNo"+sSuffixes[k];
				outAttr2="LPNType"+sSuffixes[k];
				if(!YFCObject.isVoid(inValue)){
					setAttributeOnElement(inpElem,"LPNType",oLPNTypes[i]);
					setAttributeOnElement(inpElem,outAttr1,inValue);
					
					//Supporting special attributes like QryType=VOID, which essentially 
					//has to result in  "is null" SQL statement without any value, but
					//automatically having normal attribute before has resulted in inconsistency
					//when attribute=NULL of =VOID is passed separately
					if(YFCObject.equals(sSuffixes[k], "QryType") && YFCObject.equals(inValue, "VOID"))
					{
						// For VOID, the LPNNoQryType that was just written is dropped again,
						// LPNTypeQryType becomes NE, and LPNType keeps this type.
						inpElem.removeAttribute(outAttr1);
						setAttributeOnElement(inpElem,outAttr2,"NE");
					}
				}
			}
		}	
		//loop on child elements
		
		
		YFCIterable children = inpElem.getChildren();
		for (Iterator it = (Iterator) children; it.hasNext(); ) {
			YFCElement child = (YFCElement) it.next();
			// Children always get errorIfNoLPN false, so only the top element can be required to
			// name an LPN.
			massageInputElement(oEnv, child, false); 
		}
	}
	
	/**
	 * sets the specified attribute on the element.
	 * @param element
	 * @param attr
	 * @param value
	 */
	private void setAttributeOnElement(YFCElement element, String attr, String value) {
		// Rule: an existing non-empty value that differs from the new one throws WMS00106. Empty
		// values and equal values are simply overwritten, so repeating the same input is harmless.
		if((!YFCObject.isVoid(element.getAttribute(attr)))
				&& (!YFCObject.equals(element.getAttribute(attr),value)) ){
			throw new YFCException("WMS00106");
		}
		
		element.setAttribute(attr,value);
	}

	
	/**
	 * Returns the path
	 * @param inpElem
	 */
	private String getPath(YFCElement inpElem) {
		// An element with no parent element yields "xml:/" followed by its node name. Each level
		// below it appends "/" and its node name.
		if(inpElem.getParentElement() == null)
			return "xml:/" + inpElem.getNodeName(); 
		return getPath(inpElem.getParentElement()) + "/" + inpElem.getNodeName(); 
	}
	
	/**
	 * The "" entry covers the plain LPNNo and LPNType. This list includes OuterMost and Parent but
	 * not From or To, unlike sPrefixes.
	 */
	private String[] lpnAttrPrefix = { "OuterMost", "Parent", "", "Source", "Target" }; 
		//By default there is no prification to LPNType and LPNNo 
	/**
	 * Returns a template element where the corresponding LPNType and LPNNo are blanked out. This is 
	 * crucial for any elements that are used for input. There could be situations where
	 * Transfer Inventory has references to palletid, and that is set as the LPNNo and LPNType. 
	 * In some other cases there could be a receipt, with Case Id's and other related
	 * information. 
	 * 
	 * This method **need not be called for template elements that are used for documentation purposes**, 
	 * because if require both palletid and caseid, if one of them is specified then the other is not needed 
	 * @param template
	 */
	public YFCElement massageTemplateElement(YFCDBContext oEnv, YFCElement template) {
		if (template == null) return null; 
		
		for (int i = 0; i < lpnAttrPrefix.length; i++) {
			String prefix = lpnAttrPrefix[i]; 
			String lpnNoAttr = prefix + "LPNNo"; 
			String lpnTypeAttr = prefix + "LPNType"; 
			
			for (int j = 0; j < oLPNTypes.length; j++) {
				String idAttr = prefix + oLPNTypes[j] + "Id"; 
				// Finding one matching type is enough. Both attributes are set to empty rather
				// than removed, so they remain present in the template.
				if (template.hasAttribute(idAttr)) {
					template.setAttribute(lpnNoAttr, ""); 
					template.setAttribute(lpnTypeAttr, ""); 
					break; 
				}
			}
		}
		
		YFCIterable children = template.getChildren();
		for (Iterator it = (Iterator) children; it.hasNext(); ){
			YFCElement child = (YFCElement) it.next();
			massageTemplateElement(oEnv, child); 
		}
		
		return template; 
	}
	
	/**
	 * For every output, you have to call this method, and it should take care of adding Caseid and palletid. Note that
	 * sometimes in these cases the needed value would be derived through the lpn table. 
	 * When the outElem is created, it has to have an attirbute LPNNo and optionally LPNType as well
	 * @param oEnv
	 * @param outElem
	 */
	public YFCElement massageElementAddCaseIdPalletId(YFCDBContext oEnv, YFCElement outElem) {
		if (outElem == null) return null; 
		
		cat.debug(outElem.getString());
		
		for (int i = 0; i < lpnAttrPrefix.length; i++) {
			String prefix = lpnAttrPrefix[i]; 
			String lpnNoAttr = prefix + "LPNNo"; 
			String lpnTypeAttr = prefix + "LPNType"; 
			
			// Runs whenever the LPNNo attribute exists, even if it is empty. Both CaseId and
			// PalletId are first reset to "", so the output always carries both, with at most one
			// of them filled.
			if (outElem.hasAttribute(lpnNoAttr)) {
				for (int j = 0; j < oLPNTypes.length; j++) {
					String outAttr = prefix + oLPNTypes[j] + "Id"; 
					String outValue = ""; 
					outElem.setAttribute(outAttr, outValue); 
				}
				String sLPNType = outElem.getAttribute(lpnTypeAttr, ""); 
				String sLPNNo = outElem.getAttribute(lpnNoAttr, ""); 
				
				if (YFCObject.isVoid(sLPNType) && (! YFCObject.isVoid(sLPNNo))) {
					WMSTransactionCache cache = WMSFactory.getInstance().getCache((YFSContext)oEnv);
					YFS_LPN_Hdr oLPNHdr = cache.getLPN((YFSContext)oEnv, sLPNNo, false, false,false);
					// The header's type becomes part of the attribute name as it is. If the LPN is
					// not found, both Id attributes stay empty.
					if (oLPNHdr != null) outElem.setAttribute(prefix + oLPNHdr.getLPN_Type() + "Id", sLPNNo);
				} else if (! YFCObject.isVoid(sLPNType)) {
					// Example: LPNType="Pallet" with LPNNo="P1" gives PalletId="P1". A type
					// outside oLPNTypes produces an attribute name built from that type.
					outElem.setAttribute(prefix + sLPNType + "Id", sLPNNo); 
				}
			}
		}

		YFCIterable children = outElem.getChildren();
		for (Iterator it = (Iterator) children; it.hasNext(); ){
			YFCElement child = (YFCElement) it.next();
			// Unlike this element, the children go through massageOutputElement with
			// validateNewLPN true, which strips their LPNNo and LPNType.
			massageOutputElement(oEnv, child); 
		}
		
		return outElem; 
	}
	
	/**
	 * This method  removes LPNNo and LPNType attributes
	 * @param outElem
	 */
	public void removeLPNNoLPNType(YFCElement outElem) {
		for (int i = 0; i < lpnAttrPrefix.length; i++) {
			String prefix = lpnAttrPrefix[i]; 
			String lpnNoAttr = prefix + "LPNNo"; 
			String lpnTypeAttr = prefix + "LPNType"; 
			outElem.removeAttribute(lpnTypeAttr); 
			outElem.removeAttribute(lpnNoAttr); 
		}
	}
	/**
	 * LPNElem must not be null. Supplying both the Case and the Pallet form of Parent, or of
	 * OuterMost, throws WMS00028 carrying both values. Otherwise the one that is set overwrites
	 * ParentLPNNo or OuterMostLPNNo.
	 */
	public void massageInputElementForGetLPNList(YFCElement LPNElem) {
		YFCException yex =null;
		
		if(!YFCObject.isVoid(LPNElem.getAttribute("ParentCaseId"))
				&& !YFCObject.isVoid(LPNElem.getAttribute("ParentPalletId"))){
			
					yex = new YFCException("WMS00028");
					yex.setAttribute("ParentCaseId",LPNElem.getAttribute("ParentCaseId"));
					yex.setAttribute("ParentPalletId",LPNElem.getAttribute("ParentPalletId"));
					throw yex;
		}
		if(!YFCObject.isVoid(LPNElem.getAttribute("ParentCaseId")))
			LPNElem.setAttribute("ParentLPNNo",LPNElem.getAttribute("ParentCaseId"));
		else if(!YFCObject.isVoid(LPNElem.getAttribute("ParentPalletId")))
			LPNElem.setAttribute("ParentLPNNo",LPNElem.getAttribute("ParentPalletId"));	
		
		if(!YFCObject.isVoid(LPNElem.getAttribute("OuterMostCaseId"))
				&& !YFCObject.isVoid(LPNElem.getAttribute("OuterMostPalletId"))){
				yex = new YFCException("WMS00028");
				yex.setAttribute("OuterMostCaseId",LPNElem.getAttribute("OuterMostCaseId"));
				yex.setAttribute("OuterMostPalletId",LPNElem.getAttribute("OuterMostPalletId"));
				throw yex;
		}
		if(!YFCObject.isVoid(LPNElem.getAttribute("OuterMostCaseId")))
			LPNElem.setAttribute("OuterMostLPNNo",LPNElem.getAttribute("OuterMostCaseId"));
		else if(!YFCObject.isVoid(LPNElem.getAttribute("OuterMostPalletId")))
			LPNElem.setAttribute("OuterMostLPNNo",LPNElem.getAttribute("OuterMostPalletId"));

	}
	
	/**
	 * Returns the corresponding LPN Type for this LPN by massaging the input 
	 * @param oEnv
	 * @param outElem
	 */
	public YFCElement massageOutputElement(YFCDBContext oEnv, YFCElement outElem) {
		// Defaults validateNewLPN to true, so an LPN missing from the LPN table gets no Id
		// attribute.
		return massageOutputElement(oEnv, outElem, true); 
	}
	
	/**
	 * @param oEnv
	 * @param outElem, LPN should be specified by <LPNType, LPNNo> 
	 * @param validateNewLPN  LPNType is derived from the LPN_Hdr table. If set to false and the LPN is not found there,
	 * the WMSLPNTypeHelper's getLPNTypeForNewLPN() method is called
	 */
	public YFCElement massageOutputElement(YFCDBContext oEnv, YFCElement outElem, boolean validateNewLPN) {
		if (outElem == null) return null; 
		
		if (cat.isDebugEnabled()) cat.debug("The outElem is " + outElem); 
		
		for (int i = 0; i < lpnAttrPrefix.length; i++) {
			String prefix = lpnAttrPrefix[i]; 
			String lpnNoAttr = prefix + "LPNNo"; 
			String lpnTypeAttr = prefix + "LPNType"; 
			
			if (outElem.hasAttribute(lpnNoAttr)) {
				for (int j = 0; j < oLPNTypes.length; j++) {
					String outAttr = prefix + oLPNTypes[j] + "Id"; 
					String outValue = ""; 
					outElem.setAttribute(outAttr, outValue); 
				}
				String sLPNType = outElem.getAttribute(lpnTypeAttr, ""); 
				String sLPNNo = outElem.getAttribute(lpnNoAttr, ""); 
				
				if (YFCObject.isVoid(sLPNType) && (! YFCObject.isVoid(sLPNNo))) {
					WMSTransactionCache cache = WMSFactory.getInstance().getCache((YFSContext)oEnv);
					YFS_LPN_Hdr oLPNHdr = cache.getLPN((YFSContext)oEnv, sLPNNo, false, false,false);
					if (oLPNHdr != null) outElem.setAttribute(prefix + oLPNHdr.getLPN_Type() + "Id", sLPNNo);
					else if  (!validateNewLPN)
					{
						// Reached only for an unknown LPN when validateNewLPN is false. The
						// element's Node attribute is passed as the enterprise code for barcode
						// translation.
						String sLPNTypeForNewLPN = getLPNTypeForNewLPN(oEnv, sLPNNo, outElem.getAttribute("Node"));
						if (sLPNTypeForNewLPN != null) outElem.setAttribute(prefix + sLPNTypeForNewLPN + "Id", sLPNNo); 
					}
				} else if (! YFCObject.isVoid(sLPNType)) {
					outElem.setAttribute(prefix + sLPNType + "Id", sLPNNo); 
				}
				
				// Removed only after the type and number have been read and the Id attributes
				// written. The output keeps only the CaseId and PalletId forms.
				outElem.removeAttribute(lpnTypeAttr); 
				outElem.removeAttribute(lpnNoAttr); 
			}
		}
		
		YFCIterable children = outElem.getChildren();
		for (Iterator it = (Iterator) children; it.hasNext(); ){
			YFCElement child = (YFCElement) it.next();
			// validateNewLPN is passed down so every level applies the same lookup rule.
			massageOutputElement(oEnv, child, validateNewLPN); 
		}
		
		return outElem; 
	}
	private YFCDocument makeDocumentForTranslate ( String sLPNNo,String sEnterprise)
	{
		YFCDocument inDoc = YFCDocument.createDocument("BarCode");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("BarCodeData", sLPNNo);
		inElem.setAttribute("BarCodeType", "CaseOrPallet");		
		YFCElement contextualElem = inElem.createChild("ContextualInfo");
		contextualElem.setAttribute("OrganizationCode", sEnterprise);			
		return inDoc;		
	}
	
	
	/**
	 * To get LPNType for a new LPN, if its not existing already in the LPN table
	 * @param oEnv
	 * @param sLPNNo
	 * @param sEnterpriseCode
	 */
	public String getLPNTypeForNewLPN(YFCDBContext oEnv, String sLPNNo, String sEnterpriseCode)
	{	
		YFCDocument inDoc = makeDocumentForTranslate(sLPNNo,sEnterpriseCode);
		YFCDocument outDoc = YSCFactory.getInstance().getTranslateBarCode().translateBarcode((YFSContext)oEnv,inDoc);		
		YFCElement outElem = outDoc.getDocumentElement();		
		YFCElement transList = outElem.getChildElement("Translations");
		YFCNodeList transElem = transList.getElementsByTagName("Translation");
		// Only the first Translation is used, and PalletId takes precedence over CaseId. The
		// result is null when there is no translation or neither attribute is set.
		if(transElem.getLength()>0)
		{
			YFCElement transFirstElem = (YFCElement)transElem.item(0);
			YFCElement containerElem = transFirstElem.getChildElement("ContainerContextualInfo");
			String sPalletIdFromContElem = containerElem.getAttribute("PalletId");
			String sCaseIdFromContElem = containerElem.getAttribute("CaseId");		
			if ( !YFCObject.isVoid(sPalletIdFromContElem) )
				return "Pallet";
			else if(!YFCObject.isVoid(sCaseIdFromContElem))
				return "Case";
		}		
		return null;		
	}
}
