/*
 * Caches one client's MRP master data so planning code can look records up in memory. setClient
 * reads the client ID from the context and runs one loader per entity type. It indexes each result
 * in a HashMap keyed by OID or by code, except purchasing document types, which go into an ordered
 * list, and the highest low-level code, which is a single int. Every field stays null (or 0) until
 * setClient or its setter fills it, and the getters hand back the stored instances themselves.
 * Inside setClient the requirement classes must be loaded before the requirement types, because
 * the type-to-class map is built from requirementClassMap.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_BatchType;
import com.vellelia.erp.billentity.EPP_Dependency;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategories;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPClient {
	/**
	 * Stores the context only; nothing is loaded until setClient runs, so before that every map
	 * getter returns null and getMaxLowLevelCode returns 0.
	 */
	public MRPClient(RichDocumentContext _context) {
		this.richDocumentContext = _context;
	}

	/**
	 * Supplies the client ID, the entity loaders and the raw result-set query that setClient uses.
	 */
	private RichDocumentContext richDocumentContext = null;

	private Long clientID;

	/**
	 * A value set here is replaced when setClient runs, since setClient overwrites clientID from
	 * the context before any loader uses it.
	 */
	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public Long getClientID() {
		return clientID;
	}

	private Map<Long, EPP_MRPType> mrpTypes = null;

	public void setMrpTypes(Map<Long, EPP_MRPType> mrpTypes) {
		this.mrpTypes = mrpTypes;
	}

	public Map<Long, EPP_MRPType> getMrpTypes() {
		return mrpTypes;
	}

	/**
	 * Joins each MRP type as "OID-code" with commas: OID 10 with code "X1" and OID 11 with code
	 * "X2" give "10-X1,11-X2", in HashMap iteration order, which is not sorted. mrpTypes must be
	 * set first; an empty map gives "".
	 */
	public String getAllMrpTypes() throws Throwable {
		String allMrpTypes = "";
		for (Map.Entry<Long, EPP_MRPType> entry : mrpTypes.entrySet()) {
			EPP_MRPType mrpType = entry.getValue();
			// Each entry is prefixed with a comma, so the loop leaves one leading comma that the
			// substring below strips.
			allMrpTypes += "," + mrpType.getOID() + "-" + mrpType.getCode();
		}
		if (allMrpTypes.length() > 0) {
			allMrpTypes = allMrpTypes.substring(1);
		}
		return allMrpTypes;
	}

	/**
	 * Keyed by requirement type OID, valued by the class that type refers to; setClient only adds
	 * types whose class is present in requirementClassMap.
	 */
	private Map<Long, EPP_RequirementClass> requirementClassMapByReqTypeId = null;// 需求类型查需求类

	public Map<Long, EPP_RequirementClass> getRequriementClassMapbyReqTypeID() {
		return requirementClassMapByReqTypeId;
	}

	public void setRequriementClassMapbyReqTypeId(Map<Long, EPP_RequirementClass> map) {
		requirementClassMapByReqTypeId = map;
	}

	private Map<Long, EPP_RequirementType> requirementTypeMap = null;

	public Map<Long, EPP_RequirementType> getRequirementTypeMap() {
		return requirementTypeMap;
	}

	public void setRequirementTypeMap(Map<Long, EPP_RequirementType> requirementTypeMap) {
		this.requirementTypeMap = requirementTypeMap;
	}

	private Map<Long, EPP_RequirementClass> requirementClassMap = null;

	public Map<Long, EPP_RequirementClass> getRequirementClassMap() {
		return requirementClassMap;
	}

	public void setRequirementClassMap(Map<Long, EPP_RequirementClass> requirementClassMap) {
		this.requirementClassMap = requirementClassMap;
	}

	private Map<Long, ESD_ScheduleLineCategories> scheduleLineCategories = null;

	public Map<Long, ESD_ScheduleLineCategories> getScheduleLineCategories() {
		return scheduleLineCategories;
	}

	public void setScheduleLineCategories(Map<Long, ESD_ScheduleLineCategories> scheduleLineCategories) {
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
		return this.accountAssignmentCategoryMap;
	}

	public void setAccountAssignmentCategoryMap(Map<Long, EGS_AccountAssignCategory> accountAssignmentCategoryMap) {
		this.accountAssignmentCategoryMap = accountAssignmentCategoryMap;
	}

	/**
	 * Maps a sales document type OID to its SD document category string rather than to the entity.
	 */
	private Map<Long, String> salesDocTypeMap = null;

	public void setSalesDocTypeMap(Map<Long, String> salesDocTypeMap) {
		this.salesDocTypeMap = salesDocTypeMap;
	}

	public Map<Long, String> getSalesDocTypeMap() {
		return this.salesDocTypeMap;
	}

	/**
	 * Built from the same MRP element text list as mrpElementIdMap: this one maps code to OID and
	 * the other maps OID to the entity, so a code lookup followed by an ID lookup yields the
	 * entity.
	 */
	private Map<String, Long> mrpElementCodeMap = null;

	public void setMRPElementCodeMap(Map<String, Long> mrpElementCodeMap) {
		this.mrpElementCodeMap = mrpElementCodeMap;
	}

	public Map<String, Long> getMRPElementCodeMap() {
		return this.mrpElementCodeMap;
	}

	private Map<Long, EPP_MRPElementText> mrpElementIdMap = null;

	public void setMRPElementIDMap(Map<Long, EPP_MRPElementText> mrpElementIdMap) {
		this.mrpElementIdMap = mrpElementIdMap;
	}

	public Map<Long, EPP_MRPElementText> getMRPElementIDMap() {
		return this.mrpElementIdMap;
	}

	/**
	 * Ordered list rather than a map, so callers can rely on setClient's placement of "NB" entries
	 * at the front.
	 */
	private List<EMM_DocumentTypes> mmDocumentTypes = null;

	public void setMMDocmentTypes(List<EMM_DocumentTypes> mmDocumentTypes) {
		this.mmDocumentTypes = mmDocumentTypes;
	}

	public List<EMM_DocumentTypes> getMMDocmentTypes() {
		return this.mmDocumentTypes;
	}

	/**
	 * Keyed by item category code; if two rows share a code, the one loaded last wins.
	 */
	private Map<String, EMM_ItemCategories> itemCategoriesMap = null;

	public void setItemCategoriesMap(Map<String, EMM_ItemCategories> itemCategoriesMap) {
		this.itemCategoriesMap = itemCategoriesMap;
	}

	public Map<String, EMM_ItemCategories> getItemCategoriesMap() {
		return this.itemCategoriesMap;
	}

	private Map<Long, EPP_AssemblyType> assemblyTypeMap = null;

	public Map<Long, EPP_AssemblyType> getMapAssetmblyTypes() {
		return assemblyTypeMap;
	}

	public void setMapAssetmblyTypes(Map<Long, EPP_AssemblyType> map) {
		assemblyTypeMap = map;
	}

	/**
	 * Highest LowLevelCode over all BK_Material rows; stays 0 until setClient reads it.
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

	public void setMapPlanOrderParameterSet(Map<String, EPP_PlanOrderParameterSet> map) {
		planOrderParameterSetMap = map;
	}

	/**
	 * Loads and indexes every cache in one pass. When a loader returns null its field is left
	 * unchanged, so a repeated call keeps the previous map for that entity instead of clearing it.
	 * An exception partway through leaves the earlier maps rebuilt and the later ones as they
	 * were.
	 */
	public void setClient() throws Throwable {
		// Read from the context, not from setClientID, so the client-restricted loaders below
		// always use the context's client.
		this.clientID = richDocumentContext.getClientID();

		List<EPP_MRPType> epp_mrptypes = EPP_MRPType.loader(richDocumentContext).ClientID(clientID).loadList();
		if (epp_mrptypes != null) {
			mrpTypes = new HashMap<Long, EPP_MRPType>(epp_mrptypes.size());
			for (EPP_MRPType mrpTypeItem : epp_mrptypes) {
				mrpTypes.put(mrpTypeItem.getOID(), mrpTypeItem);
			}
		}

		List<EPP_RequirementClass> requirementClasss = EPP_RequirementClass.loader(richDocumentContext)
				.ClientID(clientID).loadList();
		if (requirementClasss != null) {
			requirementClassMap = new HashMap<Long, EPP_RequirementClass>(requirementClasss.size());
			for (EPP_RequirementClass requirementClass : requirementClasss) {
				requirementClassMap.put(requirementClass.getOID(), requirementClass);
			}
		}

		List<EPP_RequirementType> requirementTypes = EPP_RequirementType.loader(richDocumentContext).ClientID(clientID)
				.loadList();
		if (requirementTypes != null) {
			requirementTypeMap = new HashMap<Long, EPP_RequirementType>(requirementTypes.size());
			// Created without a size hint because it can end up with fewer entries than
			// requirementTypes when a type's class was not loaded.
			requirementClassMapByReqTypeId = new HashMap<Long, EPP_RequirementClass>();

			for (EPP_RequirementType requirementType : requirementTypes) {
				Long reqClassID = requirementType.getPPRequirementClassID();
				requirementTypeMap.put(requirementType.getOID(), requirementType);
				// Relies on requirementClassMap being built first. A requirement type whose class is
				// not loaded gets no entry, so lookups for it return null.
				if (requirementClassMap != null && requirementClassMap.containsKey(reqClassID)) {
					requirementClassMapByReqTypeId.put(requirementType.getOID(), requirementClassMap.get(reqClassID));
				}
			}
		}

		List<EGS_AccountAssignCategory> acctAssignCategorys = EGS_AccountAssignCategory.loader(richDocumentContext)
				.ClientID(clientID).loadList();
		if (acctAssignCategorys != null) {
			accountAssignmentCategoryMap = new HashMap<Long, EGS_AccountAssignCategory>(acctAssignCategorys.size());
			for (EGS_AccountAssignCategory acctAssignCategory : acctAssignCategorys) {
				accountAssignmentCategoryMap.put(acctAssignCategory.getOID(), acctAssignCategory);
			}
		}

		List<ESD_SalesDocumentTypes> s = ESD_SalesDocumentTypes.loader(richDocumentContext).ClientID(clientID)
				.loadList();
		if (s != null) {
			salesDocTypeMap = new HashMap<Long, String>(s.size());
			for (ESD_SalesDocumentTypes item : s) {
				salesDocTypeMap.put(item.getOID(), item.getSDDocumentCategory());
			}
		}

		List<EPP_MRPElementText> e = EPP_MRPElementText.loader(richDocumentContext).ClientID(clientID).loadList();
		if (e != null) {
			mrpElementCodeMap = new HashMap<String, Long>(e.size());
			mrpElementIdMap = new HashMap<Long, EPP_MRPElementText>(e.size());
			for (EPP_MRPElementText item : e) {
				// Both maps are filled in the same iteration, so every OID in mrpElementIdMap also
				// had its code put into mrpElementCodeMap. A duplicate code keeps only the OID
				// loaded last.
				mrpElementCodeMap.put(item.getCode(), item.getOID());
				mrpElementIdMap.put(item.getOID(), item);
			}
		}
		// 获取单据类型，使用代码为 NB 的排在最前。
		List<EMM_DocumentTypes> emm_documentTypes = EMM_DocumentTypes.loader(richDocumentContext).ClientID(clientID)
				.MM_BillType("B").loadList();
		if (emm_documentTypes != null) {
			mmDocumentTypes = new ArrayList<EMM_DocumentTypes>(emm_documentTypes.size());
			for (EMM_DocumentTypes item : emm_documentTypes) {
				// String.matches tests the whole string as a regex, so only a use code of exactly
				// "NB" qualifies, not one that merely contains it.
				if (item.getUseCode().matches("NB")) {
					// Inserting at index 0 reverses the order among several NB entries: a load
					// order of A, NB1, C, NB2 ends up as NB2, NB1, A, C.
					mmDocumentTypes.add(0, item);
					continue;
				}
				mmDocumentTypes.add(item);
			}
		}

		List<EMM_ItemCategories> emm_itemCategories = EMM_ItemCategories.loader(richDocumentContext).ClientID(clientID)
				.loadList();
		if (emm_itemCategories != null) {
			itemCategoriesMap = new HashMap<String, EMM_ItemCategories>(emm_itemCategories.size());
			for (EMM_ItemCategories item : emm_itemCategories) {
				itemCategoriesMap.put(item.getCode(), item);
			}
		}

		// 获取装配类型
		List<EPP_AssemblyType> epp_assemblyTypes = EPP_AssemblyType.loader(richDocumentContext).loadList();
		// This loader has no ClientID restriction, unlike those above. An empty result, not just
		// null, leaves assemblyTypeMap as it was, which is null on a first call.
		if (epp_assemblyTypes != null && epp_assemblyTypes.size() > 0) {
			assemblyTypeMap = new HashMap<Long, EPP_AssemblyType>();
			for (EPP_AssemblyType item : epp_assemblyTypes) {
				assemblyTypeMap.put(item.getOID(), item);
			}
		}

		// 获取计划行类别
		List<ESD_ScheduleLineCategories> eds = ESD_ScheduleLineCategories.loader(richDocumentContext)
				.ClientID(clientID).loadList();
		if (eds != null) {
			scheduleLineCategories = new HashMap<Long, ESD_ScheduleLineCategories>(eds.size());
			for (ESD_ScheduleLineCategories item : eds) {
				scheduleLineCategories.put(item.getOID(), item);
			}
		}

		// 获取最大的物料低等级码
		DataTable dt = richDocumentContext
				.getResultSet((new SqlString().append("select max(LowLevelCode) as maxLowLevelCode from BK_Material")));
		if (dt != null) {
			// Reads row 0 of the single-row aggregate. This query has no client restriction
			// either, and when dt is null the previous value, initially 0, stays.
			maxLowLevelCode = dt.getInt(0, "maxLowLevelCode");
		}

		// 获取批次类型。
		List<EPP_BatchType> epp_BatchTypes = EPP_BatchType.loader(richDocumentContext).loadList();
		if (epp_BatchTypes != null) {
			batchTypeMap = new HashMap<Long, EPP_BatchType>(epp_BatchTypes.size());
			for (EPP_BatchType item : epp_BatchTypes) {
				batchTypeMap.put(item.getOID(), item);
			}
		}

		// 加载相依性。
		List<EPP_Dependency> epp_Dependencys = EPP_Dependency.loader(richDocumentContext).loadList();
		// As with assembly types, an empty list leaves dependencyMap untouched.
		if (epp_Dependencys != null && epp_Dependencys.size() > 0) {
			dependencyMap = new HashMap<Long, EPP_Dependency>(epp_Dependencys.size());
			for (EPP_Dependency item : epp_Dependencys) {
				dependencyMap.put(item.getOID(), item);
			}
		}

		// 加载物料类别。
		List<EMM_CategoryType> emm_CategoryTypes = EMM_CategoryType.loader(richDocumentContext).loadList();
		if (emm_CategoryTypes != null && emm_CategoryTypes.size() > 0) {
			categoryTypeMap = new HashMap<String, EMM_CategoryType>(emm_CategoryTypes.size());
			for (EMM_CategoryType item : emm_CategoryTypes) {
				categoryTypeMap.put(item.getCode(), item);
			}
		}

		// 加载计划订单参数集。
		List<EPP_PlanOrderParameterSet> ls = EPP_PlanOrderParameterSet.loader(richDocumentContext).loadList();
		// Keyed by parameter set code, with no ClientID restriction; an empty list leaves the
		// previous map in place.
		if (ls != null && ls.size() > 0) {
			planOrderParameterSetMap = new HashMap<String, EPP_PlanOrderParameterSet>(ls.size());
			for (EPP_PlanOrderParameterSet item : ls) {
				planOrderParameterSetMap.put(item.getCode(), item);
			}
		}
	}
}
