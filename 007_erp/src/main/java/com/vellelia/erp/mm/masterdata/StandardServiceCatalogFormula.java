/*
 * Validates a standard service catalog and turns its items into service codes and names. The
 * catalog is a tree of detail rows linked by ParentItemID, where 0 marks the top. Each row has a
 * level, and structure row level-1 gives that level's separator, segment length and format.
 * selectSSCItem4Service walks up from one selected item and writes the joined code and name onto
 * the parent service form. resetServiceName builds the same code-to-name pairs top-down for every
 * leaf and looks up the service's stored code. The check methods enforce the level count, the
 * total code length, per-item rules and sibling order.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.EMM_SelectSSCItem_Rpt;
import com.vellelia.erp.billentity.EMM_ServiceCatalogDtl;
import com.vellelia.erp.billentity.EMM_ServiceTypeStructure;
import com.vellelia.erp.billentity.MM_SelectSSCItem_Rpt;
import com.vellelia.erp.billentity.MM_Service;
import com.vellelia.erp.billentity.MM_StandardServiceCatalog;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unused", "unchecked" })
public class StandardServiceCatalogFormula extends EntityContextAction {

	// Highest number of structure rows that checkLevel accepts; a seventh row raises an error.
	public static int MaxLevel = 6;
	// Upper bound on the full item code length. checkServiceTypeStructure compares it with the sum
	// of every level's segment length plus the separator lengths of all levels but the last.
	public static int MaxSSCLen = 18;
	
	public StandardServiceCatalogFormula(RichDocumentContext _context) {
		super(_context);
		
	}
	
	// Builds the code from the selected item up to the root, inserting each part at the front.
	// Example: root "01" at level 1 with separator "-" and child "05" give "-05" on the first
	// pass, then "01-05".
	public void selectSSCItem4Service(Long SSCItem) throws Throwable{
		MM_SelectSSCItem_Rpt SSCItemSlt = MM_SelectSSCItem_Rpt.parseEntity(_context);
		MM_Service service = MM_Service.parseEntity((RichDocumentContext)_context.getParentContext());
		Long selectedSSCItem = SSCItem;
		
		// Only a leaf can be chosen: any row whose parent is the selected item is rejected.
		if (SSCItemSlt.emm_selectSSCItem_Rpts("ParentItemID", selectedSSCItem).size() > 0){
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA001");
		}
		
		Long standardServiceCatalogID = SSCItemSlt.getStandardServiceCatalogID();
		MM_StandardServiceCatalog standardServiceCatalog = MM_StandardServiceCatalog.load(_context,standardServiceCatalogID);
		List<EMM_ServiceTypeStructure> serviceTypeStructures = standardServiceCatalog.emm_serviceTypeStructures();
		
		StringBuilder SSCItemNumStr = new StringBuilder();
		StringBuilder serviceNameStr = new StringBuilder();
		
		// Stops at a null or 0 parent id, the top-level marker.
		while(selectedSSCItem != null && !selectedSSCItem.equals(0L)){
			EMM_SelectSSCItem_Rpt itemData = SSCItemSlt.emm_selectSSCItem_Rpt(selectedSSCItem);
			EMM_SelectSSCItem_Rpt parentItemData = SSCItemSlt.emm_selectSSCItem_Rpt(itemData.getParentItemID());
			
			String prefix = "";
			String serviceNameFillChar = "";
			
			if (parentItemData != null){
				int parentLevel = parentItemData.getLevel();
				// The separator between parent and child comes from the parent's level; level-1
				// indexes the zero-based structure list.
				EMM_ServiceTypeStructure parentServiceTypeStructure = serviceTypeStructures.get(parentLevel - 1);
				prefix = parentServiceTypeStructure.getTextNumSeparator();
				// Items with a parent get a space before their text, so the root's text has none.
				serviceNameFillChar = " ";
			}
			
			SSCItemNumStr.insert(0, prefix + itemData.getTextNum());
			// Skipped items still add to the code but add no text to the name.
			if (itemData.getIsSkip() == 0){
				serviceNameStr.insert(0,serviceNameFillChar + itemData.getShortText());				
			}
			
			selectedSSCItem = itemData.getParentItemID();
		}
		
		service.setName(serviceNameStr.toString());
		
		service.setNotRunValueChanged();
		service.setSSCItem(SSCItemNumStr.toString());
		
	}
	
	// Rejects catalogs with more structure rows than MaxLevel.
	public void checkLevel() throws Throwable{
		MM_StandardServiceCatalog standardServiceCatalog = MM_StandardServiceCatalog.parseEntity(_context);
		
		if (standardServiceCatalog.emm_serviceTypeStructures().size() > MaxLevel){
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA002");
		}
		
	}
	
	public void checkServiceTypeStructure() throws Throwable{
		MM_StandardServiceCatalog standardServiceCatalog = MM_StandardServiceCatalog.parseEntity(_context);
		List<EMM_ServiceTypeStructure> serviceTypeStructures = standardServiceCatalog.emm_serviceTypeStructures();
		
		int SSCLen = 0;
		for (EMM_ServiceTypeStructure serviceTypeStructure : serviceTypeStructures){
			// The last level's separator is taken off after the loop, as codes never end with it.
			// Three levels of length 2 with "." give 3*(1+2)-1=8.
			SSCLen = SSCLen + serviceTypeStructure.getTextNumSeparator().length() + serviceTypeStructure.getLength();
		}
		// The guard avoids get(-1); an empty structure list leaves the length at 0.
		if (!serviceTypeStructures.isEmpty()){
			SSCLen = SSCLen - serviceTypeStructures.get(serviceTypeStructures.size() - 1).getTextNumSeparator().length();
		}
		
		if (SSCLen > MaxSSCLen){
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA003");
		}
		
	}
	
	// Checks every detail row, then the sibling order, and pushes the success message only when no
	// check has thrown.
	public void checkCatalogData() throws Throwable{
		MM_StandardServiceCatalog standardServiceCatalogObject = MM_StandardServiceCatalog.parseEntity(_context);
		List<EMM_ServiceCatalogDtl> serviceCatalogDtls = standardServiceCatalogObject.emm_serviceCatalogDtls();
		List<EMM_ServiceTypeStructure> serviceTypeStructures = standardServiceCatalogObject.emm_serviceTypeStructures();
		
		int maxLevel = serviceTypeStructures.size();
		
		for (EMM_ServiceCatalogDtl detail : serviceCatalogDtls){
			int detailLevel = detail.getLevel();
			// A row's level may not exceed the number of structure rows, so the level-1 index
			// below stays in range for levels of at least 1.
			if (detailLevel > maxLevel){
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA004");
			}
			
			EMM_ServiceTypeStructure serviceTypeStructure = serviceTypeStructures.get(detailLevel - 1);
			String numCharType = serviceTypeStructure.getFormat();
			int textNumLength = serviceTypeStructure.getLength();
			String textNum = detail.getTextNum();
			
			// Codes must match the level's length exactly, not just fit within it.
			if (textNum.length() != textNumLength){
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA005");
			}
			
			// The pattern also matches an empty string, but the length check above has already
			// run; the digit rule applies only to format "N".
			boolean textNumFormatValid = textNum.matches("^[0-9]*$");
			if (numCharType.equals("N") && !textNumFormatValid){
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA006");
			}
			

			List<EMM_ServiceCatalogDtl>	childDtls = standardServiceCatalogObject.emm_serviceCatalogDtls("ParentItemID", detail.getOID());
			// A row with children may not carry a unit, while a leaf must have one, with UnitID
			// above 0.
			if (childDtls.size() > 0 && detail.getUnitID() > 0){
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA007");
			}
			
			if (childDtls.size() == 0 && detail.getUnitID() == 0){
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA008");
			}
		}		
		
		checkCatalogOrder(0L,standardServiceCatalogObject);
		
		MessageFacade.push("STANDARDSERVICECATALOGFORMULA013");
	}
	
	// Depth-first from parentItem: siblings, in list order, must have strictly increasing codes by
	// String.compareTo. Equal codes fail, "02" then "10" passes, and "10" then "02" fails.
	private void checkCatalogOrder(Long parentItem,MM_StandardServiceCatalog standardServiceCatalogObject) throws Throwable{
		 List<EMM_ServiceCatalogDtl> serviceCatalogDtls = standardServiceCatalogObject.emm_serviceCatalogDtls("ParentItemID", parentItem);
		 
		 // The size()-1 bound skips lists with zero or one row.
		 for (int i = 0; i < serviceCatalogDtls.size() - 1; i++){
			 String beforeTextNum = serviceCatalogDtls.get(i).getTextNum();
			 String afterTextNum = serviceCatalogDtls.get(i+1).getTextNum();
			 
			 if (beforeTextNum.compareTo(afterTextNum) >= 0){
				 MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA009");
			 }
		 }
		 
		 for (EMM_ServiceCatalogDtl serviceCatalogDtl : serviceCatalogDtls){
			 checkCatalogOrder(serviceCatalogDtl.getOID(),standardServiceCatalogObject);
		 }
	}
	
	// Sets the level of a newly added row from its parent, or 1 for a row added at the top.
	public void dealAddServiceCatalog(Long newOID,Long parentOID) throws Throwable{
		MM_StandardServiceCatalog standardServiceCatalogObject = MM_StandardServiceCatalog.parseEntity(this.getMidContext());
		EMM_ServiceCatalogDtl serviceCatalogDtl = standardServiceCatalogObject.emm_serviceCatalogDtl(newOID);
		
		int maxLevel = standardServiceCatalogObject.emm_serviceTypeStructures().size();
		
		// Nothing is done if the new row is not found.
		if (serviceCatalogDtl == null){
			return;
		}
		
		if (parentOID.compareTo(0L) == 0){
			//表明对头增加，而不是对行中增加行
			serviceCatalogDtl.setLevel(1);
		}else{
			EMM_ServiceCatalogDtl parentDtl = standardServiceCatalogObject.emm_serviceCatalogDtl(parentOID);
			int level = parentDtl.getLevel() + 1;
			if (level > maxLevel){
				// The row is removed before throwing, so a row deeper than the structure allows is
				// not kept.
				standardServiceCatalogObject.deleteEMM_ServiceCatalogDtl(serviceCatalogDtl);
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA004");
				
			}else{				
				serviceCatalogDtl.setLevel(level);				
			}
		}
		
	}
	
	// Recomputes the service name from its stored catalog code.
	public void resetServiceName() throws Throwable{
		MM_Service serviceObject = MM_Service.parseEntity(_context);
		Long standardServiceCatalogID = serviceObject.getStandardServiceCatalogID();
		String SSCItem = serviceObject.getSSCItem();
		
		// A blank code also clears the catalog id, so the two stay consistent.
		if (StringUtil.isBlankOrNull(SSCItem)){
			//标准服务目录项编码为空，则没有选择标准服务目录
			serviceObject.setStandardServiceCatalogID(0L);
			return;
		}
		
		if (standardServiceCatalogID <= 0L){
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA010");
		}
		
		MM_StandardServiceCatalog standardServiceCatalogObject = MM_StandardServiceCatalog.load(_context,standardServiceCatalogID);
		Map<String,String> SSCItemServiceNameMap = new HashMap<String,String>();
		// Starts from the top-level rows with empty code and name builders.
		buildSscItemServiceNameMap(standardServiceCatalogObject,
				standardServiceCatalogObject.emm_serviceTypeStructures(), 
				SSCItemServiceNameMap, 
				standardServiceCatalogObject.emm_serviceCatalogDtls("ParentItemID", 0L), 
				new StringBuilder(), 
				new StringBuilder());
		
		// Only leaf codes are keys, so a code that stops at an inner item is reported as not
		// found.
		if (SSCItemServiceNameMap.containsKey(SSCItem)){
			serviceObject.setName(SSCItemServiceNameMap.get(SSCItem));
		}else{
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA011");
		}
		
	}
	
	// Fills the map top-down with code-to-name pairs for every leaf. Example: "01" with text "A"
	// and separator "-", whose child "05" has text "B", gives "01-05" mapped to "A B".
	public void buildSscItemServiceNameMap(MM_StandardServiceCatalog standardServiceCatalogObject,
			List<EMM_ServiceTypeStructure> serviceTypeStructures, 
			Map<String,String> SSCItemServiceNameMap, 
			List<EMM_ServiceCatalogDtl> serviceCatalogDtls, 
			StringBuilder SSCItem, 
			StringBuilder ServiceName) throws Throwable{
		
		for (EMM_ServiceCatalogDtl serviceCatalogDtl : serviceCatalogDtls){
			// Each row copies the builders, so sibling branches do not see each other's parts.
			StringBuilder nextSSCItem = new StringBuilder(SSCItem);			
			StringBuilder nextServiceName = new StringBuilder(ServiceName);
			
			String separator = serviceTypeStructures.get(serviceCatalogDtl.getLevel() - 1).getTextNumSeparator();
			nextSSCItem.append(serviceCatalogDtl.getTextNum());
			// Skipped rows add no text; rows below level 1 get a space before their text.
			nextServiceName.append(serviceCatalogDtl.getIsSkip() == 0 ? ((serviceCatalogDtl.getLevel() > 1) ? " " : "") + serviceCatalogDtl.getShortText() : "");
			
			List<EMM_ServiceCatalogDtl> nextCatalogDtls = standardServiceCatalogObject.emm_serviceCatalogDtls("ParentItemID", serviceCatalogDtl.getOID());
			
			if (nextCatalogDtls.size() == 0){
				SSCItemServiceNameMap.put(nextSSCItem.toString(), nextServiceName.toString());
			}else{
				// A separator is added only before descending, matching selectSSCItem4Service,
				// which uses the parent level's separator.
				nextSSCItem.append(separator);
				buildSscItemServiceNameMap(standardServiceCatalogObject,serviceTypeStructures,SSCItemServiceNameMap, nextCatalogDtls, nextSSCItem,nextServiceName);
			}
		}
		
	}

}
