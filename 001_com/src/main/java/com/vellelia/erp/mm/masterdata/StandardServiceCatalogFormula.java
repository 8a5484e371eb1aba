/*
 * Validates a standard service catalog and derives service codes and names from it. A catalog has
 * type-structure rows, one per level, giving each level's text-number length, format and
 * separator. It also has a tree of detail items linked by ParentItemID, where 0 marks a root. The
 * check methods test the structure and each detail, and checkDtlOrder then walks the tree
 * recursively. A service code joins the text numbers from root to leaf using each parent level's
 * separator, and its name joins non-skipped short texts with spaces; selectSSCItem4Service builds
 * both by walking up from a chosen leaf, while resetServiceName rebuilds every leaf's code
 * downward and looks up the one typed in.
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

public class StandardServiceCatalogFormula extends EntityContextAction {

	/**
	 * At most this many type-structure rows, so levels 1 to 6, are allowed; checkLevel enforces
	 * it.
	 */
	public static int MaxLevel = 6;
	/**
	 * Upper limit on the summed length of all levels' text numbers plus the separators between
	 * them; checked in checkServiceTypeStructure.
	 */
	public static int MaxSSCLen = 18;
	
	public StandardServiceCatalogFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Fills the service form from the report row soid, which must be a leaf; it walks ParentItemID
	 * links up to the root and prepends each text number and short text, so the result reads root
	 * first.
	 */
	public void selectSSCItem4Service(Long soid) throws Throwable {
		// 选择标准服务目录 -> 标准服务信息
		// 标准服务名称=标准服务目录明细的短文本之和，但不带IS_SKIP=X的短文本
		// 标准服务代码=标准服务目录明细的文本编号拼接，层级之间加入分隔符
		MM_SelectSSCItem_Rpt selectSSCItem_Rpt = MM_SelectSSCItem_Rpt.parseEntity(_context);
		// The service being edited is read from the parent context, so the results land on the
		// form that opened the selection.
		MM_Service mm_service = MM_Service.parseEntity((RichDocumentContext)_context.getParentContext());
		
		// 只能选择叶子节点
		if (selectSSCItem_Rpt.emm_selectSSCItem_Rpts("ParentItemID", soid).size() > 0) {
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA001");
		}
		
		Long itemID = soid;
		Long stdSvcCatalogID = selectSSCItem_Rpt.getStandardServiceCatalogID();
		List<EMM_ServiceTypeStructure> serviceTypeStructures = MM_StandardServiceCatalog.load(_context, stdSvcCatalogID).emm_serviceTypeStructures();
		StringBuilder sscName = new StringBuilder();
		StringBuilder sscItem = new StringBuilder();
		String sscItemSeperator = "";
		String sscNameSeperator = "";
		// Stops when ParentItemID is null or 0, the root marker. Example with level separators '-'
		// and '.': leaf 003 under A2 under 01 gives '.003', then '-A2.003', then '01-A2.003'.
		while (itemID != null && itemID.equals(Long.valueOf(0L)) == false) {
			EMM_SelectSSCItem_Rpt stdSvcCatalogDtl = selectSSCItem_Rpt.emm_selectSSCItem_Rpt(itemID);
			EMM_SelectSSCItem_Rpt sscItem_Rpt = selectSSCItem_Rpt.emm_selectSSCItem_Rpt(stdSvcCatalogDtl.getParentItemID());
			if (sscItem_Rpt != null) {
				// The separator comes from the parent's level, not the item's own, because it sits
				// between the parent's number and this one; Level is 1-based, hence the minus one.
				sscItemSeperator = serviceTypeStructures.get(sscItem_Rpt.getLevel() - 1).getTextNumSeparator();// 当前层级对应的分隔符
				sscNameSeperator = " ";
			} else {
				// A root item gets no leading separator or space, so the code never starts with
				// one.
				sscItemSeperator = "";
				sscNameSeperator = "";
			}
			sscItem.insert(0, sscItemSeperator + stdSvcCatalogDtl.getTextNum());
			// Skipped items still add their number to the code; only the name leaves them out.
			if (stdSvcCatalogDtl.getIsSkip() == 0) {
				sscName.insert(0, sscNameSeperator + stdSvcCatalogDtl.getShortText());	
			}
			itemID = stdSvcCatalogDtl.getParentItemID();
		}
		mm_service.setName(sscName.toString());
		mm_service.setNotRunValueChanged();
		mm_service.setSSCItem(sscItem.toString());
	}

    public void checkLevel() throws Throwable {
		// 服务类型结构表,行数最多6行
		MM_StandardServiceCatalog stdSvcCatalog = MM_StandardServiceCatalog.parseEntity(_context);
		List<EMM_ServiceTypeStructure> structures = stdSvcCatalog.emm_serviceTypeStructures();
		int len = structures.size();
		if (len > MaxLevel) {
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA002");
		}
	}
	
    public void checkServiceTypeStructure() throws Throwable {
		//所有层级（文本编号+分隔符）的长度之和不能超过18
		MM_StandardServiceCatalog stdSvcCatalog = MM_StandardServiceCatalog.parseEntity(_context);
		List<EMM_ServiceTypeStructure> structures = stdSvcCatalog.emm_serviceTypeStructures();
		int len = 0;
		for (EMM_ServiceTypeStructure structure : structures) {
			// The last level's separator is taken off after the loop, as codes never end with it.
			// Example: 6 levels of length 2 with one-character separators give 6*3-1=17.
			len = len + structure.getTextNumSeparator().length() + structure.getLength();
		}
		if (!structures.isEmpty()) {
			// Guarded so that an empty structure gives 0 instead of indexing row -1.
			len = len - structures.get(structures.size() - 1).getTextNumSeparator().length();
		}
		if (len > MaxSSCLen) {
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA003");
		}
	}
	
    /**
     * Checks each detail against its level's structure row, then whether it carries a unit, then
     * sibling order across the whole tree, and finally pushes a completion message.
     */
    public void checkCatalogData() throws Throwable {
		MM_StandardServiceCatalog stdSvcCatalog = MM_StandardServiceCatalog.parseEntity(_context);
		List<EMM_ServiceCatalogDtl> catalogDtls = stdSvcCatalog.emm_serviceCatalogDtls();
		List<EMM_ServiceTypeStructure> structures = stdSvcCatalog.emm_serviceTypeStructures();
		int len = structures.size();
		for (EMM_ServiceCatalogDtl catalogDtl : catalogDtls) {
			int level = catalogDtl.getLevel(); // 层级，从1开始
			// Level is 1-based; a level beyond the structure rows has no format or length to check
			// against.
			if (level > len) {
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA004");
			}
			EMM_ServiceTypeStructure serviceTypeStructure = structures.get(level-1);
			String format = serviceTypeStructure.getFormat();
			int length = serviceTypeStructure.getLength();
			String textNum = catalogDtl.getTextNum();
			// Text numbers must have exactly the level's length; for example, length 3 accepts 007
			// but not 7. This fixed width also makes the later string comparison in checkDtlOrder
			// order digit codes numerically.
			if (textNum.length() != length) {
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA005");
			}
			boolean ismuernum = textNum.matches("^[0-9]*$");
			// Only format N limits characters to digits; any other format accepts any characters
			// of the right length.
			if (format.equals("N") && ismuernum == false) {
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA006");
			}
			// A detail with children is a group and must not carry a unit; a leaf must carry one,
			// since services are chosen from leaves.
			List<EMM_ServiceCatalogDtl> subCatalogDtls = stdSvcCatalog.emm_serviceCatalogDtls("ParentItemID", catalogDtl.getOID());
			if (subCatalogDtls.size() > 0 && catalogDtl.getUnitID() > 0) {
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA007");
			}
			if (subCatalogDtls.size() == 0 && catalogDtl.getUnitID().longValue() == 0) {
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA008");
			}
		}
		// Starts at the roots, whose ParentItemID is 0.
		Long parentItemID = Long.valueOf(0L);
		checkDtlOrder(parentItemID,stdSvcCatalog);
		MessageFacade.push("STANDARDSERVICECATALOGFORMULA013");
	}
	
	// 同一父级下的明细，文本编号必须严格递增
	private void checkDtlOrder(Long parentItemID, MM_StandardServiceCatalog stdSvcCatalog) throws Throwable {
		List<EMM_ServiceCatalogDtl> catalogDtls = stdSvcCatalog.emm_serviceCatalogDtls("ParentItemID", parentItemID);
	    // Compares each adjacent pair in list order, so equal or descending neighbours fail; for
	    // example, 01, 03, 02 fails at 03 and 02. Lists of 0 or 1 items skip the loop.
	    for ( int i = 0; i < catalogDtls.size()-1; i++) {
	    	EMM_ServiceCatalogDtl catalogDtl = catalogDtls.get(i);
	    	EMM_ServiceCatalogDtl catalogDtlTmp = catalogDtls.get(i+1);
	    	String textNum = catalogDtl.getTextNum();
	    	String textNumTmp = catalogDtlTmp.getTextNum();
	    	if (textNum.compareTo(textNumTmp) >= 0) {
	    		MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA009");
	    	}
	    }
	    // Recurses into every child list, so the whole tree is checked depth first, with each
	    // item's OID used as the next parent key.
	    for (EMM_ServiceCatalogDtl catalogDtl : catalogDtls) {
	    	checkDtlOrder(catalogDtl.getOID(), stdSvcCatalog);
	    }
	}
	
    /**
     * Sets the level of the newly added detail newitemid from its parent olditemid, and returns
     * quietly if the new row is not found in the form.
     */
    public void dealAddServiceCatalog(Long newitemid,Long olditemid)  throws Throwable{
		/*
		 * 标准服务目录.标准服务目录明细的层级：和父级层级相关联，父级层级+1；
		 * 1、在内存中新增后，取父级的记录值加1，作为子级新增的缺省值；
		 * 2、如果新增的层级超过标准服务类别结构的中最大层级，则不允许新增；
		 */
		MM_StandardServiceCatalog formEntity = MM_StandardServiceCatalog.parseEntity(this.getMidContext());
		EMM_ServiceCatalogDtl serviceCatalogDtl = formEntity.emm_serviceCatalogDtl(newitemid);
		List<EMM_ServiceTypeStructure> serviceTypeStructures = formEntity.emm_serviceTypeStructures();
		// The structure row count is the deepest allowed level; with 3 rows, adding a child under
		// a level-3 item would give 4 and is refused.
		int maxLevel = serviceTypeStructures.size();
		if(serviceCatalogDtl == null){
			return;
		}
		if (olditemid.compareTo(Long.valueOf(0)) == 0) {// 无父级时为第1级
			serviceCatalogDtl.setLevel(1);
		}else {
			EMM_ServiceCatalogDtl oldServiceCatalogDtl = formEntity.emm_serviceCatalogDtl(olditemid);
			int level = oldServiceCatalogDtl.getLevel() + 1;
			if (level > maxLevel) {
				// The row is removed before the message is raised, so the rejected child does not
				// remain in the form.
				formEntity.deleteEMM_ServiceCatalogDtl(serviceCatalogDtl);
				MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA004");
			} else {
				serviceCatalogDtl.setLevel(level);
			}
		}
    }
    
    public void resetServiceName() throws Throwable {
    	/*
		 * 1、文本编号拼接后的标准服务代码为关键值；
		 * 2、根据标准服务代码，在目录明细形成的节点中查找其对应的短文本，形成服务名称；
		 */
    	MM_Service service = MM_Service.parseEntity(_context);// 获取当前服务
    	Long stdSvcCatalogID = service.getStandardServiceCatalogID();
    	String sscItem = service.getSSCItem();
    	if(StringUtil.isBlankOrNull(sscItem)){// 当服务目录代码为空时，清空标准服务目录
    		service.setStandardServiceCatalogID(0L);
			return;
    	}
    	// A code with no catalog to look it up in is rejected.
    	if (stdSvcCatalogID <= 0L) {
    		MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA010");
    	}
		MM_StandardServiceCatalog stdSvcCatalog = MM_StandardServiceCatalog.load(_context, stdSvcCatalogID);
		Map<String,String> sscItemServiceNameMap = new HashMap<String,String>();		
		List<EMM_ServiceTypeStructure> serviceTypeStructures = stdSvcCatalog.emm_serviceTypeStructures();
		List<EMM_ServiceCatalogDtl> subCatalogDtls = stdSvcCatalog.emm_serviceCatalogDtls("ParentItemID", Long.valueOf(0L));
		StringBuilder codeBuilder = new StringBuilder();
		StringBuilder nameBuilder = new StringBuilder();
		// The map is rebuilt from the roots on every call and holds one entry per leaf, keyed by
		// its full code.
		this.buildSscItemServiceNameMap(stdSvcCatalog,serviceTypeStructures,sscItemServiceNameMap,subCatalogDtls,codeBuilder,nameBuilder);

		// Only complete leaf codes match; a group code such as '01-A2' has no entry and is
		// rejected.
		if (sscItemServiceNameMap.containsKey(sscItem)) {
			service.setName(sscItemServiceNameMap.get(sscItem));
		} else {
			MessageFacade.throwException("STANDARDSERVICECATALOGFORMULA011");
		}
    }
    
    /**
     * Depth-first over one sibling list: each child gets its own copies of the code and name
     * prefixes, so siblings don't see each other's text.
     */
    public void buildSscItemServiceNameMap(MM_StandardServiceCatalog stdSvcCatalog, List<EMM_ServiceTypeStructure> serviceTypeStructures, Map<String,String> sscItemServiceNameMap, List<EMM_ServiceCatalogDtl> subCatalogDtls, StringBuilder codeBuilder, StringBuilder nameBuilder)  throws Throwable {
    	for (EMM_ServiceCatalogDtl subCatalogDtl: subCatalogDtls) {
    		StringBuilder codeBuilder2 = new StringBuilder(codeBuilder);
    		StringBuilder nameBuilder2 = new StringBuilder(nameBuilder);
    		EMM_ServiceTypeStructure serviceTypeStructure = serviceTypeStructures.get(subCatalogDtl.getLevel()-1);
    		String sscItemSeperator = serviceTypeStructure.getTextNumSeparator();// 当前层级对应的分隔符
    		codeBuilder2.append(subCatalogDtl.getTextNum());
    		// Same rule as selectSSCItem4Service: a space goes before every non-skipped name below
    		// level 1, and skipped items add nothing.
    		nameBuilder2.append((subCatalogDtl.getIsSkip() == 0)? ((subCatalogDtl.getLevel() > 1)? " ": "") + subCatalogDtl.getShortText(): "");
    		List<EMM_ServiceCatalogDtl> _subCatalogDtls = stdSvcCatalog.emm_serviceCatalogDtls("ParentItemID", subCatalogDtl.getOID());
    		if (_subCatalogDtls.size() == 0) {
    			sscItemServiceNameMap.put(codeBuilder2.toString(), nameBuilder2.toString());
    		} else {
    			// The separator is appended only before descending, which keeps it between this
    			// level's number and the child's and never at the end of a leaf code.
    			codeBuilder2.append(sscItemSeperator);
    			buildSscItemServiceNameMap(stdSvcCatalog,serviceTypeStructures,sscItemServiceNameMap,_subCatalogDtls,codeBuilder2,nameBuilder2);
    		}
    	}
    	
    }
}
