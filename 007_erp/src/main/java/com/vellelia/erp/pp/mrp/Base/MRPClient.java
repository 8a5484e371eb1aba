/*
 * Caches one client's MRP master data in memory and hands it out through getters. setClient reads
 * the client ID from the context, then loads each master-data entity and indexes it into a map
 * keyed by OID or code. Most loads are filtered by that client ID, but the item categories of the
 * EPP type, batch types, dependencies, category types and plan-order parameter sets are loaded
 * without that filter. Requirement classes are loaded before requirement types because the
 * per-type class map is built from the class map. Every field stays null until setClient or its
 * setter runs.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EPP_BatchType;
import com.vellelia.erp.billentity.EPP_Dependency;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategory;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each cache field is independent and can also be replaced through its setter, so a caller can
 * fill the caches without touching the database.
 */
public class MRPClient {
	// 客户级
	private final RichDocumentContext _context;

	public MRPClient(RichDocumentContext _context) {
		this._context = _context;
	}

	/**
	 * setClient overwrites this with the context's client ID, so a value set here beforehand does
	 * not affect the loads done there.
	 */
	private Long clientID;

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public Long getClientID() {
		return clientID;
	}

	/**
	 * Keyed by MRP type OID; built only by setClient or setMrpTypes.
	 */
	private Map<Long, EPP_MRPType> mrpTypes = null;

	public void setMrpTypes(Map<Long, EPP_MRPType> mrpTypes) {
		this.mrpTypes = mrpTypes;
	}

	public Map<Long, EPP_MRPType> getMrpTypes() {
		return mrpTypes;
	}

	/**
	 * Joins every cached MRP type as "OID-Code", separated by commas, in HashMap iteration order
	 * rather than load order. For example, types 10/A and 11/B build ",10-A,11-B", and the leading
	 * comma is then cut off to give "10-A,11-B". An empty map returns "". mrpTypes must have been
	 * set first, because a null map throws NullPointerException in the loop.
	 */
	public String getAllMrpTypes() throws Throwable {
		String reqtypes = "";
		for (Map.Entry<Long, EPP_MRPType> entry : mrpTypes.entrySet()) {
			EPP_MRPType mrpType = entry.getValue();
			reqtypes = reqtypes + "," + mrpType.getOID() + "-" + mrpType.getCode();
		}
		// The guard skips the substring call when nothing was appended, which is the empty-map
		// case.
		if (reqtypes.length() > 0) {
			reqtypes = reqtypes.substring(1);
		}
		return reqtypes;
	}

	/**
	 * Maps a requirement type OID to its requirement class. Only types whose class ID is found in
	 * requirementClassMap get an entry, so a lookup can return null even for a known type.
	 */
	private Map<Long, EPP_RequirementClass> requirementClassMapByReqTypeID = null;

	public Map<Long, EPP_RequirementClass> getRequriementClassMapbyReqTypeID() {
		return requirementClassMapByReqTypeID;
	}

	public void setRequriementClassMapbyReqTypeId(
			Map<Long, EPP_RequirementClass> requirementClassMapByReqTypeID) {
		this.requirementClassMapByReqTypeID = requirementClassMapByReqTypeID;
	}

	private Map<Long, EPP_RequirementType> requirementTypeMap = null;

	public Map<Long, EPP_RequirementType> getRequirementTypeMap() {
		return this.requirementTypeMap;
	}

	public void setRequirementTypeMap(
			Map<Long, EPP_RequirementType> requirementType) {
		this.requirementTypeMap = requirementType;
	}

	private Map<Long, EPP_RequirementClass> requirementClassMap = null;

	public Map<Long, EPP_RequirementClass> getRequirementClassMap() {
		return requirementClassMap;
	}

	public void setRequirementClassMap(
			Map<Long, EPP_RequirementClass> requirementClass) {
		this.requirementClassMap = requirementClass;
	}

	private Map<Long, ESD_ScheduleLineCategory> scheduleLineCategories = null;

	public Map<Long, ESD_ScheduleLineCategory> getScheduleLineCategories() {
		return scheduleLineCategories;
	}

	public void setScheduleLineCategories(
			Map<Long, ESD_ScheduleLineCategory> scheduleLineCategories) {
		this.scheduleLineCategories = scheduleLineCategories;
	}

	private Map<Long, EPP_BatchType> batchTypeMap = null;

	public Map<Long, EPP_BatchType> getBatchTypeMap() {
		return batchTypeMap;
	}

	public void setBatchTypeMap(Map<Long, EPP_BatchType> batchTypeMap) {
		this.batchTypeMap = batchTypeMap;
	}

	private Map<Long, EGS_AccountAssignCategory> accountAssignmentCategoryMap = null;

	public Map<Long, EGS_AccountAssignCategory> getAccountAssignmentCategoryMap() {
		return accountAssignmentCategoryMap;
	}

	public void setAccountAssignmentCategoryMap(
			Map<Long, EGS_AccountAssignCategory> accountAssignmentCategoryMap) {
		this.accountAssignmentCategoryMap = accountAssignmentCategoryMap;
	}

	/**
	 * Values are the sale document type's document category string, not the whole entity.
	 */
	private Map<Long, String> salesDocTypeMap = null;

	public void setSalesDocTypeMap(Map<Long, String> salesDocTypeMap) {
		this.salesDocTypeMap = salesDocTypeMap;
	}

	public Map<Long, String> getSalesDocTypeMap() {
		return salesDocTypeMap;
	}

	/**
	 * Maps an MRP element code to its OID; mrpElementIDMap is built in the same loop for the
	 * reverse lookup. If two entries share a code, the one loaded last wins.
	 */
	private Map<String, Long> mrpElementCodeMap = null;

	public void setMRPElementCodeMap(Map<String, Long> mrpElementCodeMap) {
		this.mrpElementCodeMap = mrpElementCodeMap;
	}

	public Map<String, Long> getMRPElementCodeMap() {
		return this.mrpElementCodeMap;
	}

	private Map<Long, EPP_MRPElementText> mrpElementIDMap = null;

	public void setMRPElementIDMap(Map<Long, EPP_MRPElementText> mrpElementIDMap) {
		this.mrpElementIDMap = mrpElementIDMap;
	}

	public Map<Long, EPP_MRPElementText> getMRPElementIDMap() {
		return this.mrpElementIDMap;
	}

	/**
	 * Ordered so that types whose use code matches "NB" come first; the other types keep their
	 * load order.
	 */
	private List<EMM_DocumentType> mmDocumentTypes = null;

	public void setMMDocmentTypes(List<EMM_DocumentType> mmDocumentTypes) {
		this.mmDocumentTypes = mmDocumentTypes;
	}

	public List<EMM_DocumentType> getMMDocmentTypes() {
		return mmDocumentTypes;
	}

	/**
	 * Keyed by code, not OID; a duplicate code keeps the last entry loaded.
	 */
	private Map<String, EMM_ItemCategory> itemCategoriesMap = null;

	public void setItemCategoriesMap(
			Map<String, EMM_ItemCategory> itemCategoriesMap) {
		this.itemCategoriesMap = itemCategoriesMap;
	}

	public Map<String, EMM_ItemCategory> getItemCategoriesMap() {
		return this.itemCategoriesMap;
	}

	/**
	 * Stays null, rather than becoming an empty map, when the load returns an empty list.
	 */
	private Map<Long, EPP_ItemCategory> assemblyTypeMap = null;

	public Map<Long, EPP_ItemCategory> getMapAssetmblyTypes() {
		return assemblyTypeMap;
	}

	public void setMapAssetmblyTypes(Map<Long, EPP_ItemCategory> map) {
		assemblyTypeMap = map;
	}

	/**
	 * Stays 0 until setClient reads the maximum low-level code over all rows of BK_Material.
	 */
	private int maxLowLevelCode = 0;

	public int getMaxLowLevelCode() {
		return maxLowLevelCode;
	}

	public void setMaxLowLevelCode(int maxLowLevelCode) {
		this.maxLowLevelCode = maxLowLevelCode;
	}

	private Map<Long, EPP_Dependency> dependencyMap = null;

	public Map<Long, EPP_Dependency> getMapDependencys() {
		return dependencyMap;
	}

	public void setMapDependencys(Map<Long, EPP_Dependency> map) {
		dependencyMap = map;
	}

	private Map<String, EMM_CategoryType> categoryTypeMap = null;

	public Map<String, EMM_CategoryType> getMapCategoryType() {
		return categoryTypeMap;
	}

	public void setMapCategoryType(Map<String, EMM_CategoryType> map) {
		categoryTypeMap = map;
	}

	private Map<String, EPP_PlanOrderParameterSet> planOrderParameterSetMap = null;

	public Map<String, EPP_PlanOrderParameterSet> getMapPlanOrderParameterSet() {
		return planOrderParameterSetMap;
	}

	public void setMapPlanOrderParameterSet(
			Map<String, EPP_PlanOrderParameterSet> map) {
		planOrderParameterSetMap = map;
	}

	// 拿公司内所有的需求类型,里面虽然有条件，但是也是作为属性类型
	public void setClient() throws Throwable {
		// Each block below replaces its field only when the loader returns a list. For a null
		// result, the previous value (usually null) is kept. The last four blocks also treat an
		// empty list that way.
		clientID = _context.getClientID();

		List<EPP_MRPType> epp_mrpTypeList = EPP_MRPType.loader(_context)
				.ClientID(clientID).loadList();

		if (epp_mrpTypeList != null) {
			mrpTypes = new HashMap<Long, EPP_MRPType>(epp_mrpTypeList.size());
			for (int i = 0; i < epp_mrpTypeList.size(); i++) {
				EPP_MRPType mrpType = epp_mrpTypeList.get(i);
				mrpTypes.put(mrpType.getOID(), mrpType);
			}
		}

		List<EPP_RequirementClass> requirementClassList = EPP_RequirementClass
				.loader(_context).ClientID(clientID).loadList();

		if (requirementClassList != null) {
			requirementClassMap = new HashMap<Long, EPP_RequirementClass>(
					requirementClassList.size());
			for (EPP_RequirementClass epprc : requirementClassList) {
				requirementClassMap.put(epprc.getOID(), epprc);
			}
		}

		// Must run after the requirement-class block, because requirementClassMapByReqTypeID is
		// looked up in requirementClassMap.
		List<EPP_RequirementType> requirementTypeList = EPP_RequirementType
				.loader(_context).ClientID(clientID).loadList();

		if (requirementTypeList != null) {
			requirementTypeMap = new HashMap<Long, EPP_RequirementType>(
					requirementTypeList.size());
			// Rebuilt from scratch on every call, and only inside this null check. If the type
			// list is null, the old per-type map is kept.
			requirementClassMapByReqTypeID = new HashMap<Long, EPP_RequirementClass>();
			for (EPP_RequirementType requirementType : requirementTypeList) {
				Long requirementClassID = requirementType
						.getRequirementClassID();
				requirementTypeMap.put(requirementType.getOID(),
						requirementType);
				// A type whose class ID is absent, or whose class list did not load, is stored in
				// requirementTypeMap but gets no class entry.
				if (requirementClassMap != null
						&& requirementClassMap.containsKey(requirementClassID)) {
					EPP_RequirementClass rc = requirementClassMap
							.get(requirementClassID);
					requirementClassMapByReqTypeID.put(
							requirementType.getOID(), rc);
				}
			}
		}

		List<EGS_AccountAssignCategory> accountAssignmentCategoryList = EGS_AccountAssignCategory
				.loader(_context).ClientID(clientID).loadList();

		if (accountAssignmentCategoryList != null) {
			accountAssignmentCategoryMap = new HashMap<Long, EGS_AccountAssignCategory>(
					accountAssignmentCategoryList.size());
			for (EGS_AccountAssignCategory accountAssignmentCategory : accountAssignmentCategoryList) {
				accountAssignmentCategoryMap.put(
						accountAssignmentCategory.getOID(),
						accountAssignmentCategory);
			}
		}

		List<ESD_SaleDocumentType> saleDocumentTypeList = ESD_SaleDocumentType
				.loader(_context).ClientID(clientID).loadList();

		if (saleDocumentTypeList != null) {
			salesDocTypeMap = new HashMap<Long, String>(
					saleDocumentTypeList.size());
			for (int i = 0; i < saleDocumentTypeList.size(); i++) {
				ESD_SaleDocumentType documentType = saleDocumentTypeList.get(i);
				salesDocTypeMap.put(documentType.getOID(),
						documentType.getDocumentCategory());
			}
		}

		List<EPP_MRPElementText> mrpElementTextList = EPP_MRPElementText
				.loader(_context).ClientID(clientID).loadList();

		if (mrpElementTextList != null) {
			mrpElementCodeMap = new HashMap<String, Long>(
					mrpElementTextList.size());
			mrpElementIDMap = new HashMap<Long, EPP_MRPElementText>(
					mrpElementTextList.size());
			for (EPP_MRPElementText mrpEleText : mrpElementTextList) {
				mrpElementCodeMap.put(mrpEleText.getCode(), mrpEleText.getOID());
				mrpElementIDMap.put(mrpEleText.getOID(), mrpEleText);
			}
		}

		// Only document types whose bill type is "B" are loaded.
		List<EMM_DocumentType> documentTypeList = EMM_DocumentType.loader(
				_context).ClientID(clientID).BillType("B").loadList();
		if (documentTypeList != null) {
			mmDocumentTypes = new ArrayList<EMM_DocumentType>(
					documentTypeList.size());
			for (EMM_DocumentType emm_documentType : documentTypeList) {
				// add(0, …) puts each matching type in front of the ones before it, so matches end
				// up in reverse load order. For example, loading X(NB), Y, Z(NB) gives [X], then
				// [X,Y], then [Z,X,Y].
				if (emm_documentType.getUseCode().matches("NB")) {
					mmDocumentTypes.add(0, emm_documentType);
				} else {
					mmDocumentTypes.add(emm_documentType);
				}
			}
		}

		List<EMM_ItemCategory> itemCategoryList = EMM_ItemCategory
				.loader(_context).ClientID(clientID).loadList();
		if (itemCategoryList != null) {
			itemCategoriesMap = new HashMap<String, EMM_ItemCategory>(
					itemCategoryList.size());
			for (EMM_ItemCategory emm_itemCategory : itemCategoryList) {
				itemCategoriesMap.put(emm_itemCategory.getCode(),
						emm_itemCategory);
			}
		}

		// Not filtered by client ID, unlike the loads above.
		List<EPP_ItemCategory> assemblyTypeList = EPP_ItemCategory.loader(
				this._context).loadList();

		if ((assemblyTypeList != null) && (assemblyTypeList.size() > 0)) {
			assemblyTypeMap = new HashMap<Long, EPP_ItemCategory>();
			for (EPP_ItemCategory assembly : assemblyTypeList) {
				assemblyTypeMap.put(assembly.getOID(), assembly);
			}
		}

		List<ESD_ScheduleLineCategory> scheduleLineCategoryList = ESD_ScheduleLineCategory
				.loader(_context).ClientID(clientID).loadList();

		if (scheduleLineCategoryList != null) {
			scheduleLineCategories = new HashMap<Long, ESD_ScheduleLineCategory>(
					scheduleLineCategoryList.size());
			for (ESD_ScheduleLineCategory scheduleLineCategory : scheduleLineCategoryList) {
				scheduleLineCategories.put(scheduleLineCategory.getOID(),
						scheduleLineCategory);
			}
		}

		// The query has no client filter and no GROUP BY, so the aggregate returns a single row
		// over the whole table.
		SqlString selectsql = new SqlString();
		selectsql
				.append("select max(LowLevelCode) as maxLowLevelCode from BK_Material");
		DataTable mastersqlTable = _context.getResultSet(selectsql);
		// Only row 0 is read, which is the single aggregate row.
		if (mastersqlTable != null) {
			maxLowLevelCode = mastersqlTable.getInt(0, "maxLowLevelCode");
		}

		// Loaded without a client filter. An empty list still produces an empty map here, unlike
		// the next three blocks.
		List<EPP_BatchType> batchTypeList = EPP_BatchType.loader(this._context)
				.loadList();

		if (batchTypeList != null) {
			batchTypeMap = new HashMap<Long, EPP_BatchType>(
					batchTypeList.size());
			for (EPP_BatchType batchType : batchTypeList) {
				batchTypeMap.put(batchType.getOID(), batchType);
			}
		}

		List<EPP_Dependency> dependencyList = EPP_Dependency.loader(_context)
				.loadList();

		if ((dependencyList != null) && (dependencyList.size() > 0)) {
			dependencyMap = new HashMap<Long, EPP_Dependency>(
					dependencyList.size());
			for (EPP_Dependency d : dependencyList) {
				dependencyMap.put(d.getOID(), d);
			}
		}

		List<EMM_CategoryType> categoryTypeList = EMM_CategoryType.loader(
				this._context).loadList();

		if ((categoryTypeList != null) && (categoryTypeList.size() > 0)) {
			categoryTypeMap = new HashMap<String, EMM_CategoryType>(
					categoryTypeList.size());
			for (EMM_CategoryType t : categoryTypeList) {
				categoryTypeMap.put(t.getCode(), t);
			}
		}

		List<EPP_PlanOrderParameterSet> parameterSetList = EPP_PlanOrderParameterSet
				.loader(_context).loadList();

		if ((parameterSetList != null) && (parameterSetList.size() > 0)) {
			planOrderParameterSetMap = new HashMap<String, EPP_PlanOrderParameterSet>(
					parameterSetList.size());
			for (EPP_PlanOrderParameterSet p : parameterSetList) {
				planOrderParameterSetMap.put(p.getCode(), p);
			}
		}
	}
}
