/*
 * Implements the server-side actions behind material BOM forms. On save it rejects BOMs whose
 * components loop back to the header material or share its BOM group, and it pushes each
 * material's low-level code down the component tree so deeper components carry larger codes. It
 * also rewrites the BOMs of a group from the group-change grid, keeps sale-order develop results
 * in step with order BOMs, rebuilds routing assembly attributions, prepares single and batch
 * plant-allocation forms, and wraps report and lookup queries. The propagation helpers read the
 * plantID field, so each entry point sets it first. The recursion checks need materialGraph to
 * hold a map, which checkMaterialBOMSaveandCalculatorLowLevelCode creates.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_BOMDefaultValueSet;
import com.vellelia.erp.billentity.EPP_BOMDtlAllocate;
import com.vellelia.erp.billentity.EPP_BOMDtlAllowType;
import com.vellelia.erp.billentity.EPP_BOMHeadAllowType;
import com.vellelia.erp.billentity.EPP_BOMMaterialAttribution;
import com.vellelia.erp.billentity.EPP_BOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_BOMPlantBatAllocate;
import com.vellelia.erp.billentity.EPP_BOMPlantBatAllocateDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.PP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_BOMMaterialAttribution;
import com.vellelia.erp.billentity.PP_BOMPlantAllocate;
import com.vellelia.erp.billentity.PP_BOMPlantBatchAllocate;
import com.vellelia.erp.billentity.PP_BOMUsage;
import com.vellelia.erp.billentity.PP_ChangeBOMGroup;
import com.vellelia.erp.billentity.PP_EngineeringChange;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MaterialBOMCompare;
import com.vellelia.erp.billentity.PP_MaterialBOMDefaultValueSet;
import com.vellelia.erp.billentity.PP_MaterialBOMQuery;
import com.vellelia.erp.billentity.PP_MaterialConfigProfile;
import com.vellelia.erp.billentity.PP_MaterialItemBOMQuery;
import com.vellelia.erp.billentity.PP_MtlBOMCreate;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.Table0_PP_ChangeBOMGroup;
import com.vellelia.erp.billentity.Table0_PP_MaterialBOMQuery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.report.MaterialBOMReport;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Inherits _context, getMidContext, getResultSet, save, directSave and newBillEntity from
 * EntityContextAction. An instance keeps call state in materialGraph, plantID and the two detail
 * caches, so an instance reused across calls carries whatever those fields still hold.
 */
public class MaterialBOMFormula extends EntityContextAction {
	/**
	 * Maps a component material ID to the IDs of materials found above it during the current save
	 * check, and is filled by linkMaterialRecursion. It stays null until
	 * checkMaterialBOMSaveandCalculatorLowLevelCode assigns a new HashMap, so the recursion
	 * helpers can only run after that assignment.
	 */
	Map<Long, List<Long>> materialGraph;

	/**
	 * Every load, query and save below goes through the context passed here. SaveMultiBOMModify
	 * creates a second instance on the same context just to call getBomHeaderMaxValidToDate.
	 */
	public MaterialBOMFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Plant of the BOM being processed, copied from its first plant-allocation row by
	 * materialLowLevelCode and checkMaterialBOMSaveandCalculatorLowLevelCode.
	 * updateFollowupLowLevelCode and propagateLowLevelCodeToChildren read it instead of taking a
	 * parameter, so it must be set before any propagation starts; its initial value is 0.
	 */
	Long plantID = 0L;

	/**
	 * Lists the non-K BOMs of one material in one plant, together with their usage. The join with
	 * the plant allocation means a BOM only counts for plants it is allocated to. The two %?
	 * markers take SqlString.format's plant and material arguments in that order.
	 */
	public static final String GenMaterialBOMByPlantIDMaterialID_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,BOMUsageID")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("MaterialID=%?").toString();
	/**
	 * Returns one row per component line of every non-K BOM whose header material is in a
	 * caller-built ID list. The join to the component's material master supplies IsHasAssembly,
	 * which tells whether that component has its own BOM. The %? takes the plant, and %s takes a
	 * parenthesised list such as (11,12) built in propagateBOMGroupLowLevelCode.
	 */
	private static final String GenMaterialBOMDetailByPlantIDMaterialID_SQL = new StringBuilder(300)
			.append("select h.SOID ,h.BOMUsageID,h.BOMGroup,h.SelectBOM,h.MaterialID,d.SubMaterialID,d.IsRecursionAllow,d.AssemblyTypeID,d.ClassificationID,d.CategoryTypeID,m.IsHasAssembly")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" inner join EPP_MaterialBOMDtl d on h.SOID=d.SOID")
			.append(" inner join BK_Material m on d.SubMaterialID=m.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("h.MaterialID in %s").toString();

	/**
	 * Walks depth first down every BOM of materialID in the plant. It rejects three cases: a BOM
	 * that shares the caller's non-empty BOMGroup, a line that lists its own header material
	 * without the recursion flag, and a line that closes a loop in materialGraph. Each component
	 * that differs from materialID is walked in turn, so the whole subtree is reached;
	 * materialGraph must already be initialised.
	 */
	private void checkSubMaterialRecursion(String BOMGroup, Long plantID, Long materialID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialID_SQL_1, plantID, materialID);
		DataTable dataTable_BOMHead = this.getMidContext().getResultSet(sqlString);
		// A material without any BOM in this plant is a leaf and ends this branch of the walk.
		if (dataTable_BOMHead.size() <= 0)
			return;
		for (int m = 0; m < dataTable_BOMHead.size(); m++) {
			Long SOID = dataTable_BOMHead.getLong(m, "SOID");
			EPP_MaterialBOMHead header = EPP_MaterialBOMHead.load(this._context, SOID);
			// Group names are compared case-insensitively and only when both are non-empty, so
			// BOMs without a group never clash with each other.
			if (header.getBOMGroup() != null && !header.getBOMGroup().equalsIgnoreCase("") && BOMGroup != null
					&& !BOMGroup.equalsIgnoreCase("") && header.getBOMGroup().equalsIgnoreCase(BOMGroup)) {
				BK_Material material = BK_Material.load(this._context, materialID);
				throw new Exception(
						"物料" + material.getCode() + "_" + material.getName() + "和BOM物料使用同一组,不可以保存");
			}
			Long headOID = header.getOID();
			List<EPP_MaterialBOMDtl> dtlList = EPP_MaterialBOMDtl.loader(this._context).SOID(headOID).loadList();
			for (EPP_MaterialBOMDtl dtl : dtlList) {
				// A self-referencing line is rejected when IsRecursionAllow is 0. With the flag at
				// 1 it passes here, and the recursive call below is skipped for it.
				if (dtl.getSubMaterialID().equals(materialID) && dtl.getIsRecursionAllow() == 0) {
					BK_Material material = BK_Material.load(this._context, dtl.getSubMaterialID());
					throw new Exception(
							"物料" + material.getCode() + "_" + material.getName() + "和BOM物料递归重复,不可以保存");
				}
				// Records the component under materialID in materialGraph. A false result means
				// the component already sits above materialID, which is a loop, while the
				// recursion flag is off.
				if (linkMaterialRecursion(dtl.getSubMaterialID(), materialID,
						(dtl.getIsRecursionAllow() == 1) ? true : false) == false) {
					BK_Material material = BK_Material.load(this._context, dtl.getSubMaterialID());
					throw new Exception(
							"物料" + material.getCode() + "_" + material.getName() + "和BOM物料递归重复,不可以保存");
				}
				// Skipping the self-referencing line keeps an allowed recursive component from
				// sending this walk back into the same material endlessly.
				if (!dtl.getSubMaterialID().equals(materialID)) {
					checkSubMaterialRecursion(BOMGroup, plantID, dtl.getSubMaterialID());
				}
				// The component's entry is dropped once its subtree has been checked, so a later
				// line of another BOM can list the same component without it being found as an
				// ancestor.
				materialGraph.remove(dtl.getSubMaterialID());
			}
		}
	}

	/**
	 * Adds the edge MaterialID -> SubMaterialID to materialGraph and reports whether it closes a
	 * loop. Example: checking A containing B stores B:[A]. Checking B containing A later finds no
	 * entry for A and stores A:[B]. It then sees that B's list [A] contains A and returns false
	 * unless IsRecursionAllow is true.
	 */
	private boolean linkMaterialRecursion(Long SubMaterialID, Long MaterialID, boolean IsRecursionAllow)
			throws Throwable {
		List<Long> sublst = null;
		// When SubMaterialID already has an entry, that list is reused as it is and MaterialID is
		// not appended to it; only a newly created entry starts with MaterialID.
		if (materialGraph.containsKey(SubMaterialID)) {
			sublst = materialGraph.get(SubMaterialID);
		} else {
			sublst = new ArrayList();
			sublst.add(MaterialID);
			materialGraph.put(SubMaterialID, sublst);
		}
		if (materialGraph.containsKey(MaterialID)) {
			List<Long> mlst = materialGraph.get(MaterialID);
			// The sub material is already recorded above MaterialID, so this edge would form a
			// cycle. The recursion flag alone decides the result, and either way the method
			// returns before any merge.
			if (mlst.contains(SubMaterialID)) {
				if (IsRecursionAllow == false) {
					return false;
				} else {
					return true;
				}
			}
			// Copies MaterialID's ancestors into the sub material's list without duplicates, so
			// the lists grow transitively. Example: with B:[A], adding C below B gives C the list
			// [B, A].
			for (int i = 0; i < mlst.size(); i++) {
				if (!sublst.contains(mlst.get(i))) {
					sublst.add(mlst.get(i));
				}
			}
		}
		return true;
	}

	/**
	 * Same filter as GenMaterialBOMByPlantIDMaterialID_SQL_1, narrowed to one BOM usage. The join
	 * to the header table returns validity dates, base quantity, base unit and document number. A
	 * BOM with several header rows yields one result row per header row.
	 */
	public static final String GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM,head.ValidFromDate,head.BaseQuantity,head.ValidToDate,DocumentNumber,BOMGroup , BaseUnitID, BOMUsageID")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" inner join ").append("EPP_MaterialBOMHeader head ")
			.append(" on ").append("h.SOID=head.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%?").toString();
	/**
	 * Usage-filtered lookup without header columns, giving one row per matching BOM.
	 * SaveMultiBOMModify uses it when no BOM group is given.
	 */
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_2 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%?").toString();
	/**
	 * Every non-K BOM in a plant that carries the given BOM group; SaveMultiBOMModify rewrites
	 * this row set when a group is given.
	 */
	private static final String GenMaterialBOMByPlantIDBOMGroup_SQL_2 = new StringBuilder(300)
			.append("select h.SOID ,BOMUsageID")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("BOMGroup=%?").toString();

	/**
	 * Form entry point. It parses the BOM being saved from the context and hands every BOM other
	 * than E or T to the overload below.
	 */
	@FunctionSetValue
	public void materialLowLevelCode() throws Throwable {
		PP_MaterialBOM doc = PP_MaterialBOM.parseEntity(this._context);
		if (doc.getBOMType().equalsIgnoreCase("E") || doc.getBOMType().equalsIgnoreCase("T")) {//设备或功能位置不用检验
			return;
		}
		this.materialLowLevelCode(doc);
	}
	
	// 保存BOM后计算并保存物料的低级码: 上层物料低级码较小,每往下一层组件物料低级码加1
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialLowLevelCode(PP_MaterialBOM doc) throws Throwable {
		// The header material keeps its stored code as the base, and each lower level is only ever
		// raised. Every material whose code changes collects in materialLst and is saved in one
		// call at the end. BOM lookups below the direct lines use only the plant of the first
		// plant-allocation row.
		this.plantID = doc.epp_materialBOMPlantAllocates().get(0).getPlantID();
		List<BK_Material> materialLst = new ArrayList();
		Long MaterialID = doc.getMaterialID();

		BK_Material material = BK_Material.load(this._context, MaterialID);
		// The header now has a BOM, so it is flagged as having an assembly. The change reaches the
		// database through the final save of materialLst.
		if (material.getIsHasAssembly() == 0) {
			material.setIsHasAssembly(1);
		}
		materialLst.add(material);
		int lowLevelCode = material.getLowLevelCode();
		
		propagateLowLevelCode(materialLst, lowLevelCode, MaterialID);
		// Direct components rank one below the header. A header with code 2 pushes its components
		// to at least 3, and the recursive helper pushes their own components to at least 4.
		lowLevelCode++;
		Map<Long, EPP_AssemblyType> assemblyTypeMap = loadAssemblyTypeMap();
		List<EPP_MaterialBOMDtl> headLst = doc.epp_materialBOMDtls();
		for (EPP_MaterialBOMDtl hd : headLst) {
			Long SubMaterialID = hd.getSubMaterialID();
			Long assemblyTypeID = hd.getAssemblyTypeID();
			// The assembly type comes from the preloaded map. A line qualifies when it names a
			// component material, or when its type is a class item whose members are resolved
			// below.
			EPP_AssemblyType assemblyType = assemblyTypeMap.get(assemblyTypeID);
			if (SubMaterialID > 0 || assemblyType.getClassProject() != 0) {
				Long OID = hd.getSubMaterialID();
				// A line naming the header material itself is skipped, so the header is never
				// pushed below itself.
				if (OID.equals(MaterialID)) {
					continue;
				}

				// For a class item the components come from the classification. Every material
				// assigned to the line's category type and classification is ranked, except the
				// header material.
				if (assemblyType.getClassProject() == 1) {// 类层次项目
					Long categoryTypeID = hd.getCategoryTypeID();
					Long classificationID = hd.getClassificationID();
					List<EMM_Mtl_ClassificationIn> mcLst = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
							.CategoryTypeID(categoryTypeID).MM_ClassificationID(classificationID).loadList();

					if (mcLst == null || mcLst.size() == 0)
						continue;

					for (EMM_Mtl_ClassificationIn mc : mcLst) {
						Long tmpOID = mc.getSOID();

						if (tmpOID.equals(MaterialID))
							continue;

						propagateLowLevelCode(materialLst, lowLevelCode, tmpOID);
						// Each ranked component also pushes the components of its own BOMs one
						// level further down, recursively through the plant's BOMs.
						propagateLowLevelCodeToChildren(tmpOID, materialLst, lowLevelCode + 1, assemblyTypeMap);
					}
				} else {
					propagateLowLevelCode(materialLst, lowLevelCode, OID);
					propagateLowLevelCodeToChildren(OID, materialLst, lowLevelCode + 1, assemblyTypeMap);
				}
			}
		}
		// One save writes the header and all ranked components. Follow-up items raised in
		// updateFollowupLowLevelCode are saved separately, at the moment they change.
		this.save(materialLst);
		// A fresh RichDocumentContext over the default context gives access to the dictionary
		// cache, so the header's cached Material entry is updated after the save.
		RichDocumentContext richDocumentContext = new RichDocumentContext(_context.getDefaultContext());
		richDocumentContext.getVE().getDictCache().updateCache("Material", MaterialID);
	}

	/**
	 * Raises one material's low-level code to at least lowLevelCode and never lowers it. The
	 * material is taken from materialLst when it is already there, otherwise it is loaded and
	 * appended, so each material appears once and is saved once. Example: a material at 5 offered
	 * 3 stays at 5. Offered 7 it becomes 7, and its follow-up item is raised as well.
	 */
	private void propagateLowLevelCode(List<BK_Material> materialLst, int lowLevelCode, Long MaterialID)
			throws Throwable {
		BK_Material mtmp;
		Boolean IsHas = false;
		for (BK_Material m : materialLst) {
			if (!MaterialID.equals(m.getOID())) {
				continue;
			}
			IsHas = true;
			if (m.getLowLevelCode() < lowLevelCode) {
				m.setLowLevelCode(lowLevelCode);
				updateFollowupLowLevelCode(m, lowLevelCode);
				break;
			}
		}
		// A material not yet in the list is loaded, raised if needed and appended even when
		// unchanged. Later calls for the same ID then work on this one object.
		if (!IsHas) {// 不重复
			mtmp = BK_Material.load(this._context, MaterialID);
			if (mtmp.getLowLevelCode() < lowLevelCode) {
				mtmp.setLowLevelCode(lowLevelCode);
				updateFollowupLowLevelCode(mtmp, lowLevelCode);
			}
			materialLst.add(mtmp);
		}
	}
    
	/**
	 * Gives the material's follow-up item, taken from the material's view for this.plantID, at
	 * least the same low-level code. The item is saved at once under the V_Material form, apart
	 * from materialLst. The follow-up item is not added to materialLst, and its own follow-up item
	 * is not visited.
	 */
	private void updateFollowupLowLevelCode(BK_Material m, int lowLevelCode) throws Throwable{
		EGS_Material_Plant emp = EGS_Material_Plant.loader(this._context).SOID(m.getOID()).PlantID(this.plantID).load();
		if(emp.getFollowupItem() > 0L) {
			BK_Material mPost = BK_Material.loader(this._context).SOID(emp.getFollowupItem()).load();
			if (mPost.getLowLevelCode() < lowLevelCode) {
				mPost.setLowLevelCode(lowLevelCode);
				this.save(mPost, "V_Material");
			}
		}
	}
	/**
	 * 递归向子级组件物料传递低级码
	 * */
	private void propagateLowLevelCodeToChildren(Long MaterialID, List<BK_Material> materiallst, int lowLevelCode,
			Map<Long, EPP_AssemblyType> assemblyTypeMap) throws Throwable {
		// Finds every non-K BOM of MaterialID in this.plantID and ranks all its components at
		// lowLevelCode. It then recurses into each component at lowLevelCode + 1, so a component
		// reached through several paths ends with the largest depth found.
		SqlString sqlString = new SqlString();
		sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialID_SQL_1, this.plantID, MaterialID);
		DataTable dataTable = this.getMidContext().getResultSet(sqlString);
		// A material with no BOM in the plant is a leaf and ends its branch before the depth limit
		// is tested.
		if (dataTable.size() <= 0)
			return;
		// A level number above 999 aborts the whole operation with an exception. This also stops a
		// recursion that keeps descending.
		if (lowLevelCode > 999) {
			// 不允许超过最大级次999
			throw new Exception("物料BOM级次已经超过最大级次999，不可以在新增下级BOM");
		}
		for (int m = 0; m < dataTable.size(); m++) {
			// 查找子级物料,按照此BOM下的所有BOM组件物料
			Long SOID = dataTable.getLong(m, "SOID");
			List<EPP_MaterialBOMDtl> headLst = EPP_MaterialBOMDtl.loader(this._context).SOID(SOID).loadList();
			if (headLst == null || headLst.size() == 0) {
				continue;
			}
			for (EPP_MaterialBOMDtl hd : headLst) {
				Long SubMaterialID = hd.getSubMaterialID();
				EPP_AssemblyType assemblyType = assemblyTypeMap.get(hd.getAssemblyTypeID());
				// Lines with neither a component material nor a class-item type have nothing to
				// rank.
				if (SubMaterialID <= 0 && assemblyType.getClassProject() == 0) {
					continue;
				}
				// A component equal to its own header is skipped, which keeps the recursion from
				// entering the same material again.
				if (SubMaterialID > 0 && SubMaterialID.equals(MaterialID)) {
					continue;
				}

				// Here the type's ChangeProject flag chooses the expansion through the
				// classification, whereas materialLowLevelCode uses ClassProject at the top level.
				// For such lines every classified material except MaterialID is ranked and
				// descended into.
				if (assemblyType.getChangeProject() == 1) {// 变式项目--查找变式物料，进行递归添加
					Long categoryTypeID = hd.getCategoryTypeID();
					Long classificationID = hd.getClassificationID();
					List<EMM_Mtl_ClassificationIn> classMaterialLst = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
																				.CategoryTypeID(categoryTypeID)
																				.MM_ClassificationID(classificationID)
																				.loadList();
					if (classMaterialLst == null || classMaterialLst.size() == 0) {
						continue;
					}
					for (EMM_Mtl_ClassificationIn mc : classMaterialLst) {
						SubMaterialID = mc.getSOID();
						if (SubMaterialID.equals(MaterialID)) {
							continue;
						}
						propagateLowLevelCode(materiallst, lowLevelCode, SubMaterialID);
						propagateLowLevelCodeToChildren(SubMaterialID, materiallst, lowLevelCode + 1, assemblyTypeMap);
					}
				} else {// 非变式项目
					propagateLowLevelCode(materiallst, lowLevelCode, SubMaterialID);
					propagateLowLevelCodeToChildren(SubMaterialID, materiallst, lowLevelCode + 1, assemblyTypeMap);
				}
			}
		}
	}
	
	/**
	 * Save-time check and ranking. It rejects self-reference and loops among the direct lines and
	 * ranks the direct components one level below the header. Components that have their own BOM
	 * go to propagateBOMGroupLowLevelCode, which handles the deeper levels and the group check.
	 * Only T BOMs are skipped here, so E BOMs go through the checks too.
	 */
	@FunctionSetValue
	public void checkMaterialBOMSaveandCalculatorLowLevelCode() throws Throwable {
		PP_MaterialBOM doc = PP_MaterialBOM.parseEntity(this._context);
		if (doc.getBOMType().equalsIgnoreCase("T")) {
			return;
		}
		Map<Long,EPP_AssemblyType> assemblyTypeMap = loadAssemblyTypeMap();
		this.plantID = doc.epp_materialBOMPlantAllocates().get(0).getPlantID();
		Long MaterialID = doc.getMaterialID();
		String BOMGroup = doc.getBOMGroup();
		List<BK_Material> materialLst = new ArrayList();
		BK_Material material = BK_Material.load(this._context, MaterialID);
		if (material.getIsHasAssembly() == 0) {
			material.setIsHasAssembly(1);
		}
		int lowLevelCode = material.getLowLevelCode();
		materialLst.add(material);
		propagateLowLevelCode(materialLst, lowLevelCode, MaterialID);
		lowLevelCode++;
		List<EPP_MaterialBOMDtl> headLst = doc.epp_materialBOMDtls();
		Boolean IsExistSubAseembly = false;
        // A new graph for each save keeps edges recorded for an earlier BOM out of this check.
        materialGraph = new HashMap();
		StringBuilder sbOIDs = new StringBuilder();
		for (EPP_MaterialBOMDtl hd : headLst) {
			// 递归判断保存bom底层递归问题
			
			if (hd.getIsRecursionAllow() == 0 && hd.getSubMaterialID().equals(MaterialID)) {
				throw new Exception("物料BOM中物料" + material.getCode() + "_" + material.getName() + "本身不可以作为组件物料");
			}
			// A false result means the component was already recorded above the header, which is a
			// loop when the recursion flag is off.
			if (linkMaterialRecursion(hd.getSubMaterialID(), MaterialID,
					(hd.getIsRecursionAllow() == 1) ? true : false) == false) {
				BK_Material mtmp = BK_Material.load(this._context, hd.getSubMaterialID());
				throw new Exception(
						"物料" + mtmp.getCode() + "_" + mtmp.getName() + "和BOM物料递归重复,不可以保存");
			}
			Long OID = hd.getSubMaterialID();
			EPP_AssemblyType assemblyType = assemblyTypeMap.get(hd.getAssemblyTypeID());
			// This skip comes after the loop checks, so every line has already been entered into
			// materialGraph even when it has nothing to rank.
			if (OID <= 0L && assemblyType.getClassProject() == 0) {
				continue;
			}
			if (OID.equals(MaterialID)) {
				continue;
			}
			// Assembly_NODB marks a component that has its own BOM. Their IDs are gathered with a
			// leading comma, e.g. ",11,12", which propagateBOMGroupLowLevelCode strips when it
			// builds its IN list.
			if (hd.getAssembly_NODB() == 1) {
				sbOIDs.append("," + OID);
				IsExistSubAseembly = true;
			}
			// Class items expand through the classification as in materialLowLevelCode. Only this
			// direct level is ranked here, without descending.
			if (assemblyType.getClassProject() == 1) {// 类层次项目
				Long categoryTypeID = hd.getCategoryTypeID();
				Long classificationID = hd.getClassificationID();
				List<EMM_Mtl_ClassificationIn> classMaterialLst = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
						.CategoryTypeID(categoryTypeID).MM_ClassificationID(classificationID).loadList();

				if (classMaterialLst != null && classMaterialLst.size() != 0) {
					for (EMM_Mtl_ClassificationIn mc : classMaterialLst) {
						OID = mc.getSOID();

						if (OID.equals(MaterialID))
							continue;

						propagateLowLevelCode(materialLst, lowLevelCode, OID);

					}
				}
			} else {
				propagateLowLevelCode(materialLst, lowLevelCode, OID);
			}
		}
		// Deeper levels are visited only when at least one component has its own BOM. They start
		// two below the header because lowLevelCode was already increased once: header 2, direct
		// components 3, the next level 4.
		if (IsExistSubAseembly == true) {
			propagateBOMGroupLowLevelCode(BOMGroup, this.plantID, sbOIDs, MaterialID, materialLst, lowLevelCode + 1,assemblyTypeMap);
		}
		this.save(materialLst);
	}
	/**
	 * Builds an OID-to-assembly-type map from all assembly type records, so the line loops avoid
	 * one load per line. Any failure while loading is printed and yields an empty map, in which
	 * every lookup returns null.
	 */
	private Map<Long, EPP_AssemblyType> loadAssemblyTypeMap() {
		try {
			Map<Long, EPP_AssemblyType> assemblyTypeMap = new HashMap();
			List<EPP_AssemblyType> assemblyTypeLst = EPP_AssemblyType.loader(_context).loadList();
			for (EPP_AssemblyType eassemblyType : assemblyTypeLst) {
				assemblyTypeMap.put(eassemblyType.getOID(), eassemblyType);
			}
			return assemblyTypeMap;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new HashMap();

	}
    /**
     * Caches keyed by the parent material ID passed to propagateBOMGroupLowLevelCode. One holds
     * the detail rows found for that call, the other the distinct header material IDs among them.
     * They are created on first use and never cleared, so a later call on the same instance reuses
     * earlier rows.
     */
    private Map<Long, DataTable> detailTableCache = null;
    private Map<Long, List<Long>> materialIDCache = null;
	private void propagateBOMGroupLowLevelCode(String BOMGroup, Long plantID, StringBuilder sbOIDs,
			Long MaterialID, List<BK_Material> materialLst, int lowLevelCode, Map<Long, EPP_AssemblyType> assemblyTypeMap)
			throws Throwable {
		// Checks and ranks the level below the materials listed in sbOIDs. For each of their BOMs
		// it applies the same group, self-reference and loop checks as the save entry, ranks every
		// component at lowLevelCode, and recurses one level deeper for components that have their
		// own BOM. MaterialID names the material whose components are in sbOIDs and serves as the
		// cache key.
		SqlString sqlString = new SqlString();
		DataTable dataTableDetail = null;
		List<Long> materialIDLst = null;
		// On a cache hit the stored table and ID list are reused and sbOIDs is not read.
		if (detailTableCache != null && detailTableCache.containsKey(MaterialID)) {
			dataTableDetail = detailTableCache.get(MaterialID);
			materialIDLst = materialIDCache.get(MaterialID);
		} else {
			// substring(1) drops the leading comma, so ",11,12" becomes "(11,12)" and fills the %s
			// of the detail query. sbOIDs therefore needs at least one ID here.
			String SOIDs = "(" + sbOIDs.toString().substring(1) + ")";
			sqlString = SqlString.format(GenMaterialBOMDetailByPlantIDMaterialID_SQL, plantID, SOIDs);
			if (detailTableCache == null) {
				detailTableCache = new HashMap();
				materialIDCache = new HashMap();
			}
			dataTableDetail = this.getMidContext().getResultSet(sqlString);
			materialIDLst = new ArrayList<Long>();
			// Collects each header material once, in row order, so the loop below can handle the
			// rows of one header material at a time.
			for (int n = 0; n < dataTableDetail.size(); n++) {
				Long MID = dataTableDetail.getLong(n, "MaterialID");
				if (materialIDLst.contains(MID) == false) {
					materialIDLst.add(MID);
				}
			}
			materialIDCache.put(MaterialID, materialIDLst);
			detailTableCache.put(MaterialID, dataTableDetail);
		}

		if (dataTableDetail.size() <= 0)
			return;
		for (int n = 0; n < materialIDLst.size(); n++) {
			Long MID = materialIDLst.get(n);
			// Restricts the shared table to the rows of one header material; size and the row
			// getters below then see only those rows.
			dataTableDetail.setFilter("MaterialID=="+MID);
			dataTableDetail.filter();

			Long curMID = null;
			String CurrentBOMGroup = null;
			StringBuilder sbsubOIDs = new StringBuilder();
			Boolean IsExistSubAseembly = false;
			for (int m = 0; m < dataTableDetail.size(); m++) {
				curMID = dataTableDetail.getLong(m, "MaterialID");
				CurrentBOMGroup = dataTableDetail.getString(m, "BOMGroup");
				Long SubMaterialID = dataTableDetail.getLong(m, "SubMaterialID");
				Long IsRecursionAllow = dataTableDetail.getLong(m, "IsRecursionAllow");
				int IsHasAssembly = dataTableDetail.getInt(m, "IsHasAssembly");
				// Components flagged as having their own assembly are gathered for the next
				// recursion level under this header material.
				if (IsHasAssembly == 1) {
					sbsubOIDs.append("," + SubMaterialID);
					IsExistSubAseembly = true;
				}

				// A BOM in this subtree that carries the caller's non-empty group is rejected; the
				// comparison ignores case.
				if (CurrentBOMGroup != null && !CurrentBOMGroup.equalsIgnoreCase("") && BOMGroup != null
						&& !BOMGroup.equalsIgnoreCase("") && CurrentBOMGroup.equalsIgnoreCase(BOMGroup)) {
					BK_Material material = BK_Material.load(this._context, curMID);
					throw new Exception(
							"物料" + material.getCode() + "_" + material.getName() + "和BOM物料使用同一组,不可以保存");
				}

				if (SubMaterialID.equals(curMID) && IsRecursionAllow == 0) {
					BK_Material material = BK_Material.load(this._context, SubMaterialID);
					throw new Exception(
							"物料" + material.getCode() + "_" + material.getName() + "和BOM物料递归重复,不可以保存");
				}

				// Records the edge in materialGraph; a false result is a loop while recursion is
				// not allowed.
				if (linkMaterialRecursion(SubMaterialID, curMID, (IsRecursionAllow == 1) ? true : false) == false) {
					BK_Material mtmp = BK_Material.load(this._context, SubMaterialID);
					throw new Exception(
							"物料" + mtmp.getCode() + "_" + mtmp.getName() + "和BOM物料递归重复,不可以保存");
				}
				// A component without its own BOM leads nowhere deeper, so its graph entry is
				// dropped again after the check.
				if (IsHasAssembly == 0) {
					materialGraph.remove(SubMaterialID);
				}
				EPP_AssemblyType assemblyType = assemblyTypeMap.get(dataTableDetail.getLong(m, "AssemblyTypeID"));
				// The row is ranked unless its header material equals MaterialID. Class-change
				// types expand to every classified material except MaterialID.
				if (curMID > 0L || assemblyType.getClassProject() != 0) {

					if (curMID > 0L && curMID.equals(MaterialID)) {
						continue;
					}
					if (assemblyType.getChangeProject() == 1) {
						Long categoryTypeID = dataTableDetail.getLong(m, "CategoryTypeID");
						Long classificationID = dataTableDetail.getLong(m, "ClassificationID");
						List<EMM_Mtl_ClassificationIn> classMaterialLst = EMM_Mtl_ClassificationIn.loader(this.getMidContext())
																					.CategoryTypeID(categoryTypeID)
																					.MM_ClassificationID(classificationID)
																					.loadList();
						if (classMaterialLst == null || classMaterialLst.size() == 0) {
							continue;
						}
						for (EMM_Mtl_ClassificationIn mc : classMaterialLst) {
							SubMaterialID = mc.getSOID();

							if (SubMaterialID.equals(MaterialID)) {
								continue;
							}
							propagateLowLevelCode(materialLst, lowLevelCode, SubMaterialID);
						}
					} else {
						propagateLowLevelCode(materialLst, lowLevelCode, SubMaterialID);
					}
				}
			}
			// Recurses for the components that have their own BOM, passing this header material's
			// ID and group. CurrentBOMGroup holds the value from the last filtered row.
			if (IsExistSubAseembly == true) {
				propagateBOMGroupLowLevelCode(CurrentBOMGroup, plantID, sbsubOIDs, curMID, materialLst, lowLevelCode + 1,assemblyTypeMap);
			}
			// Clearing the filter restores the full table before the next header material is
			// filtered, and leaves the cached table unfiltered for a later cache hit.
			dataTableDetail.setFilter("");
            dataTableDetail.filter();
		}

	}
	/**
	 * Applies the group-change grid to every BOM of a group in a plant, or, with an empty group,
	 * to the BOMs of one material and usage. Checked non-standby rows become new component lines,
	 * standby rows overwrite the line they reference, and lines that no row references are
	 * deleted. Each BOM is then saved directly and its low-level codes are recomputed.
	 */
	@FunctionSetValue
	public void SaveMultiBOMModify(String BOMGroup,Long plantID,Long MaterialID,Long BOMUsageID) throws Throwable {
		PP_ChangeBOMGroup doc = PP_ChangeBOMGroup.parseEntity(this._context);
		List<Table0_PP_ChangeBOMGroup> changeGroups = doc.table0_pP_ChangeBOMGroups();
		SqlString sqlString = null;
		DataTable dataTable_BOMHead = null;
		if (BOMGroup.length() > 0) {
			sqlString = new SqlString();
			sqlString = SqlString.format(GenMaterialBOMByPlantIDBOMGroup_SQL_2, plantID, BOMGroup);
			dataTable_BOMHead = this.getMidContext().getResultSet(sqlString);
		} else {
			sqlString = new SqlString();
			sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_2, plantID, MaterialID, BOMUsageID);
			dataTable_BOMHead = this.getMidContext().getResultSet(sqlString);
		}
		if (dataTable_BOMHead.size() <= 0)
			return;
		// A second instance is used only to compute the latest ValidToDate among each BOM's header
		// rows.
		MaterialBOMFormula materialBOMFormula = new MaterialBOMFormula(this._context);

		Long ValidBeginDate = doc.getValidFromDate();
		// Tracks the position of the current grid row, so the entity loop can write dates into the
		// same row of the Table0_PP_ChangeBOMGroup data table. This relies on both listing the
		// rows in the same order.
		int BooleanIndex = -1;
		Map<Long,Long> dtlIDMap = new HashMap();

		for (int m = 0; m < dataTable_BOMHead.size(); m++) {
			Long SOID = dataTable_BOMHead.getLong(m, "SOID");
			EPP_MaterialBOMHead header = EPP_MaterialBOMHead.load(this._context, SOID);
			Long ValidEndDateMAX = materialBOMFormula.getBomHeaderMaxValidToDate(EPP_MaterialBOMHeader.loader(this._context).SOID(SOID).loadList());
			Long headOID = header.getSOID();
			Long curMaterialID = header.getMaterialID();
			PP_MaterialBOM billBOM = PP_MaterialBOM.loader(this._context).load(headOID);
			BooleanIndex = -1;
			for (Table0_PP_ChangeBOMGroup changeGroup : changeGroups) {
				BooleanIndex++;
				// A row is added to this BOM only when its SelectBOM equals the BOM's SOID, it is
				// not marked standby, and it is checked.
				if (headOID.longValue() == changeGroup.getSelectBOM() // 选择BOM相同
						&& changeGroup.getStandby() == 0 // 是否为已备未装,未备为0
						&& changeGroup.getIsCheck() == 1 // 是否选中,是1,否为0
				)
				{
					EPP_MaterialBOMDtl mDtl = billBOM.newEPP_MaterialBOMDtl();
					// Remembers the OIDs of new lines so the deletion pass below keeps them. The
					// map is not reset for each BOM, so it grows over the whole call.
					dtlIDMap.put(mDtl.getOID(), mDtl.getOID());
					DataTable dataTable = this.getDocument().getDataTable("Table0_PP_ChangeBOMGroup");
					
					// The grid row receives the dialog's valid-from date and the BOM's maximum
					// valid-to date; copyChangeGroupToDtl then copies the row's dates into the new
					// line.
					dataTable.setLong(BooleanIndex, "ValidBeginDate", ValidBeginDate);
					dataTable.setLong(BooleanIndex, "ValidEndDate", ValidEndDateMAX);
					copyChangeGroupToDtl(mDtl, changeGroup, BOMUsageID, curMaterialID);
				}
			}
			// Standby rows update the existing line whose OID equals their BOMBillDtlID; this loop
			// ignores non-standby rows.
			for (Table0_PP_ChangeBOMGroup changeGroup : changeGroups) {
				if (changeGroup.getStandby() == 0) {
					continue;
				}
				Long bomBillDtlID = changeGroup.getBOMBillDtlID();
				List<EPP_MaterialBOMDtl> mDtls = billBOM.epp_materialBOMDtls();
				for (EPP_MaterialBOMDtl mbomDtl : mDtls) {
					if (mbomDtl.getOID().equals(bomBillDtlID)) {
						copyChangeGroupToDtl(mbomDtl,changeGroup, BOMUsageID, curMaterialID);
					}
				}
			}
			// Deletion candidates are collected first and removed in a second loop, so the detail
			// list is not modified while it is being iterated.
			ArrayList<EPP_MaterialBOMDtl> rlst = new ArrayList();
			for (EPP_MaterialBOMDtl mbomDtl : billBOM.epp_materialBOMDtls()) {
				Long OID = mbomDtl.getOID();
				Boolean isDel = true;
				// A line survives when it was added above or when some grid row references it
				// through BOMBillDtlID.
				if (dtlIDMap.containsKey(OID)) {
					continue;
				}
				for (Table0_PP_ChangeBOMGroup changeGroup : changeGroups) {
					if (changeGroup.getBOMBillDtlID().equals(OID)) {
						isDel = false;
						break;
					}
				}
				if (isDel == false) {
					continue;
				}
				rlst.add(mbomDtl);
			}
			for (EPP_MaterialBOMDtl mbomDtl : rlst) {
				billBOM.deleteEPP_MaterialBOMDtl(mbomDtl);
			}
			// The EPP_MaterialBOMHead_NODB table is replaced with the one of a newly created
			// PP_MaterialBOM, and then the plant and group come from the dialog head.
			DataTable newHeadTable = ( (PP_MaterialBOM)newBillEntity(PP_MaterialBOM.class)).document.getDataTable("EPP_MaterialBOMHead_NODB");
			billBOM.document.setDataTable("EPP_MaterialBOMHead_NODB", newHeadTable);
			billBOM.setPlantID(doc.getPlantID_Head());
			billBOM.setBOMGroup(doc.getBOMGroup_Head());
			// Saving first means that the database queries materialLowLevelCode runs for lower
			// levels already see this BOM's new lines.
			this.directSave(billBOM);
			this.materialLowLevelCode(billBOM);
		}
	}

	/**
	 * Decides whether a component's material type may appear under the header's material type for
	 * a BOM usage. An exact rule wins; otherwise the rule with detail type 0 for that header type
	 * applies; without any rule the answer is true. Example: with no exact rule, a type-0 rule
	 * with IsAllow 0 returns false.
	 */
	private boolean isBOMDtlAllowed(Long BOMUsageID, Long headMaterialID, Long dtlMaterialID) throws Throwable {
		Long headMaterialType = BK_Material.load(this._context, headMaterialID).getMaterialTypeID();
		Long dtlMaterialType = BK_Material.load(this._context, dtlMaterialID).getMaterialTypeID();
		EPP_BOMDtlAllowType type = EPP_BOMDtlAllowType.loader(this._context).BOMUsageID(BOMUsageID).MaterialTypeHeadID(headMaterialType).MaterialTypeDtlID(dtlMaterialType).load();
		if(type == null) {
			type = EPP_BOMDtlAllowType.loader(this._context).BOMUsageID(BOMUsageID).MaterialTypeHeadID(headMaterialType).MaterialTypeDtlID(0L).load();
			if(type == null)
				return true;
			if(type.getIsAllow()==1) 
				return true;
			else
    			return false;
		}
		else {
			if(type.getIsAllow()==1) 
				return true;
			else
				return false;
		}
	}

	/**
	 * Checks the component type against the BOM usage and throws on a refused type. It then copies
	 * every field from the grid row onto the BOM line, overwriting any existing values.
	 */
	private void copyChangeGroupToDtl(EPP_MaterialBOMDtl mDtl, Table0_PP_ChangeBOMGroup changeGroup, Long BOMUsageID, Long curMaterialID)
			throws Throwable {
		if (!isBOMDtlAllowed(BOMUsageID,curMaterialID,changeGroup.getSubMaterialID())) {
			BK_Material material = BK_Material.loader(this._context).load(changeGroup.getSubMaterialID());
			throw new Exception(material.getName()+"的物料类型不支持BOM用途,请修正！");
		}
		
		mDtl.setAssemblyTypeID(changeGroup.getAssemblyTypeID());
		mDtl.setSubMaterialID(changeGroup.getSubMaterialID());
		mDtl.setQuantity(changeGroup.getQuantity());
		mDtl.setBusinessQuantity(changeGroup.getBusinessQuantity());
		mDtl.setUnitID(changeGroup.getUnitID());
		mDtl.setBusinessUnitID(changeGroup.getBusinessUnitID());
		mDtl.setOrder2BaseDenominator(changeGroup.getOrder2BaseDenominator());
		mDtl.setOrder2BaseNumerator(changeGroup.getOrder2BaseNumerator());
		mDtl.setIsFixQuantity(changeGroup.getIsFixQuantity());
		mDtl.setValidBeginDate(changeGroup.getValidBeginDate());
		mDtl.setValidEndDate(changeGroup.getValidEndDate());
		mDtl.setProcessLossRate(changeGroup.getProcessLossRate());
		mDtl.setIsNetID(changeGroup.getIsNetID());
		mDtl.setAssemblyLossRate(changeGroup.getAssemblyLossRate());
		mDtl.setIsVirtualAssembly(changeGroup.getIsVirtualAssembly());
		mDtl.setIsProductionRelevnc(changeGroup.getIsProductionRelevnc());
		mDtl.setIsEngineeringdesignRelevnc(changeGroup.getIsEngineeringdesignRelevnc());
		mDtl.setSparepartsRelevncyID(changeGroup.getSparepartsRelevncyID());
		mDtl.setIsPlantMaintenanceRelevnc(changeGroup.getIsPlantMaintenanceRelevnc());
		mDtl.setRelevancyToSalesID(changeGroup.getRelevancyToSalesID());
		mDtl.setRelevancyToCostingID(changeGroup.getRelevancyToCostingID());
		mDtl.setStorageLocationID(changeGroup.getStorageLocationID());
		mDtl.setMaterialSupplyLogo(changeGroup.getMaterialSupplyLogo());
		mDtl.setPurchasingGroupID(changeGroup.getPurchasingGroupID());
		mDtl.setPrice(changeGroup.getPrice());
		mDtl.setPriceUnitID(changeGroup.getPriceUnitID());
		mDtl.setMaterialGroupID(changeGroup.getMaterialGroupID());
		mDtl.setCostElementID(changeGroup.getCostElementID());
		mDtl.setSize1(changeGroup.getSize1());
		mDtl.setSize2(changeGroup.getSize2());
		mDtl.setSize3(changeGroup.getSize3());
		mDtl.setSizeUnitID(changeGroup.getSizeUnitID());
		mDtl.setSizeCount(changeGroup.getSizeCount());
		mDtl.setSizeCount1(changeGroup.getSizeCount1());
		mDtl.setFormulaID(changeGroup.getFormulaID());
		// The grid's item number becomes both the numeric line sequence, converted by
		// TypeConvertor, and the text item number.
		mDtl.setSequence(TypeConvertor.toInteger(changeGroup.getItemNo()));// 对应明细行的行号

		mDtl.setBomItemNo(String.valueOf(changeGroup.getItemNo()));

	}


	// 使用BOM物料回填组件物料的维护BOM物料界面
	@FunctionSetValue
	public void insertBOMMaterialDataToBOMAttributionByAddNewBOM() throws Throwable {
		// Creates a BOM material attribution record for the header material and the first plant of
		// a newly saved BOM, copying the BOM's group, SelectBOM and lot sizes.
		PP_MaterialBOM doc = PP_MaterialBOM.parseDocument(this.getDocument());
		if (doc.getBOMType().equalsIgnoreCase("T") || doc.getBOMType().equalsIgnoreCase("E")) {//设备或功能位置不用检验
			return;
		}
		DataTable dataTable = doc.document.getDataTable("EPP_MaterialBOMHead");
		// The attribution is written only when the head table's state equals 1; in any other state
		// the method returns without writing anything.
		int status = dataTable.getState();
		if (status != 1) {
			return;
		}
		
		PP_BOMMaterialAttribution attribution = newBillEntity(PP_BOMMaterialAttribution.class);
		EPP_BOMMaterialAttribution header = attribution.newEPP_BOMMaterialAttribution();
		EPP_MaterialBOMHead mbHead = doc.epp_materialBOMHead();
		EPP_MaterialBOMPlantAllocate materialBOMPlantAllocate = doc.epp_materialBOMPlantAllocates().get(0);
		header.setAttributionPlantID(materialBOMPlantAllocate.getPlantID());
		header.setAttributionMaterialID(mbHead.getMaterialID());

		header.setMaterialBOMID(mbHead.getOID());
		header.setBOMGroup(mbHead.getBOMGroup());
		header.setSelectBOM(mbHead.getSelectBOM());
		header.setLotSizeFrom(materialBOMPlantAllocate.getLotSizeFrom());
		header.setLotSizeTo(materialBOMPlantAllocate.getLotSizeTo());
		this.directSave(attribution);

	}
    
	/**
	 * Keeps a sale order's develop results in step with an edited order BOM of type K. It runs
	 * only when the order item has a material config profile with OrderBOM set and already has
	 * develop results. Each BOM line then updates, creates or deletes the develop result whose
	 * OrderBOMBillDtlID matches the line's OID, and the sale order is saved once.
	 */
	@FunctionSetValue
	public void modifySaleOrder_DevelopResult_ByModifyOrderBOM(String formKey) throws Throwable {
		if(!formKey.equalsIgnoreCase("PP_MaterialBOM")) {
			return;
		}
		PP_MaterialBOM prodBill = PP_MaterialBOM.parseEntity(this._context);
		if(!prodBill.getBOMType().equalsIgnoreCase("K")) {
			return;
		}
		
		Long saleOrderID = prodBill.getSaleOrderBillID();
		Long saleOrderItemID = prodBill.getSaleOrderItemID();
		SD_SaleOrder saleOrderBill = SD_SaleOrder.load(this._context, saleOrderID);
		ESD_SaleOrderDtl saleOrderDtl = saleOrderBill.esd_saleOrderDtl(saleOrderItemID);
		if(saleOrderDtl == null) {
			return;
		}
		 Long materialConfigProfileID = saleOrderDtl.getMaterialConfigProfileID();
		if(materialConfigProfileID<=0) {
			return;
		}
		PP_MaterialConfigProfile materialConfigProfile = PP_MaterialConfigProfile.load(this._context, materialConfigProfileID);
		if(materialConfigProfile.getOrderBOM() == 0) {
			return;
		}
		
		Long POID = saleOrderDtl.getOID();
		List<ESD_DevelopResult> developResultLst = saleOrderBill.esd_developResults("POID", POID);
		if(developResultLst == null || developResultLst.size() == 0) {
			return;
		}
		List<EPP_MaterialBOMDtl> orderBOMDtlLst = prodBill.epp_materialBOMDtls();
		if(orderBOMDtlLst == null || orderBOMDtlLst.size() == 0) {
			return;
		}
		// Quantities are based on the header row that is valid on the item's schedule-line date;
		// when no row covers that date, the first header row is used.
		EPP_MaterialBOMHeader materialBOMHeader = this.getBOMHeaderByDate(prodBill.epp_materialBOMHeaders(),saleOrderDtl.getSchedulelineDate());
		if(materialBOMHeader == null) {
			materialBOMHeader = prodBill.epp_materialBOMHeaders().get(0);
		}
		int developResultSize = developResultLst.size();
		UnitFormula unitFormula = new UnitFormula(this._context);
		for(EPP_MaterialBOMDtl orderBOMDtl : orderBOMDtlLst) {
			Long orderBOMBillDtlID = orderBOMDtl.getOID();
			ESD_DevelopResult developResult = this.findResultByOrderBOMDtl(developResultLst,orderBOMBillDtlID);
			// Lines flagged as deleted remove their matching develop result and are not processed
			// further.
			if(orderBOMDtl.getIsDeleteBOMDtl() == 1) {
				saleOrderBill.deleteESD_DevelopResult(developResult);
				continue;
			}
			BigDecimal developResultHighQuality = BigDecimal.ZERO;
			if(developResult == null) {
				// A new result is numbered after the existing ones, counting up for each new line,
				// and is linked to this BOM and line as a top-level, real develop result.
				developResult = saleOrderBill.newESD_DevelopResult();
				developResult.setItemNo(developResultSize);
				developResultSize++;
				developResult.setPOID(POID);
				developResult.setDevelopResultBOMBillID(prodBill.getOID());
				developResult.setDevelopResultBOMBillDtlID(orderBOMBillDtlID);
				developResult.setHighBOMBillDtlID(0L);//上级ID
				developResult.setIsDevelopResult(1);//是否开发结果:是真实开发结果
				developResult.setOrderBOMBillDtlID(orderBOMBillDtlID);//配置BOM行ID
				developResult.setClassificationMaterialIndex(1);//1.分类物料,(变式物料,可配物料)
				developResult.setInfo("SD_SaleOrder");
			}
			// A top-level result takes the order item's business quantity as its parent quantity.
			// A nested result takes the quantity of the result whose DevelopResultBOMBillDtlID
			// equals its HighBOMBillDtlID, and throws an exception naming the material when that
			// parent is missing.
			if(developResult.getHighBOMBillDtlID()<=0) {
				developResultHighQuality = saleOrderDtl.getBusinessQuantity();
			}else {
				ESD_DevelopResult highDevelopResult = this.findResultByHighBOMDtl(developResultLst,developResult.getHighBOMBillDtlID());
				if(highDevelopResult == null) {
					BK_Material highMaterial = BK_Material.load(this._context, developResult.getMaterialID());
					throw new Exception("销售订单展开结果中物料"+highMaterial.getCode()+" "+highMaterial.getName()+"未找到上级物料");
				}
				developResultHighQuality = highDevelopResult.getQuantity();
			}
			developResult.setMaterialID(orderBOMDtl.getSubMaterialID());
			developResult.setUnitID(orderBOMDtl.getUnitID());
			developResult.setAssemblyTypeID(orderBOMDtl.getAssemblyTypeID());
			// The per-unit requirement is the line quantity divided by the header base quantity,
			// kept to 3 decimals with rounding mode 2 (ROUND_CEILING), then multiplied by the
			// parent quantity. Example: quantity 5, base 2 and parent 4 give 2.500 and then 10
			// before unit scaling. Quantity 1 with base 3 gives 0.334. A base of 0 throws
			// ArithmeticException.
			BigDecimal bomBaseQuantity = orderBOMDtl.getQuantity().divide(materialBOMHeader.getBaseQuantity(),3,2);
			developResult.setBOMBaseQuantity(bomBaseQuantity);
			developResult.setQuantity(unitFormula.setScaleByUnit(bomBaseQuantity.multiply(developResultHighQuality), orderBOMDtl.getUnitID(), 0));//取值并转换为对应单位
		}
		// All created, changed and deleted develop results are written with one save of the sale
		// order.
		this.save(saleOrderBill,"Macro_MidSave()");
	}
	
	/**
	 * Returns the first develop result whose own BOM line ID equals the given parent line ID, or
	 * null; it locates a result's parent.
	 */
	private ESD_DevelopResult findResultByHighBOMDtl(List<ESD_DevelopResult> developResultLst, Long highBOMID) throws Throwable{
		
		for(ESD_DevelopResult developResult : developResultLst) {
			if(developResult.getDevelopResultBOMBillDtlID().equals(highBOMID)) {
				return developResult;
			}
		}
		return null;
	}
    
	/**
	 * Returns the first develop result created for the given order-BOM line, or null when that
	 * line has none yet.
	 */
	private ESD_DevelopResult findResultByOrderBOMDtl(List<ESD_DevelopResult> developResultLst, Long orderBOMBillDtlID) throws Throwable{
		for(ESD_DevelopResult developResult : developResultLst) {
			if(developResult.getOrderBOMBillDtlID().equals(orderBOMBillDtlID)) {
				return developResult;
			}
		}
		return null;
	}

	/**修改物料BOM后，保存工艺配件属性
	 * 
	 * */
	@FunctionSetValue
	public void updateRoutingAssemblyAttributionByMaterialBOM() throws Throwable {
		// Refreshes routing assembly attributions after a BOM save. When the header material is a
		// phantom in its plant, the BOMs refreshed are those whose attributions list this BOM as
		// VirtualBOMBillID; otherwise only this BOM is refreshed.
		PP_MaterialBOM prodDoc = PP_MaterialBOM.parseEntity(this._context);
		if (prodDoc.getBOMType().equalsIgnoreCase("E") || prodDoc.getBOMType().equalsIgnoreCase("T")) {//设备或功能位置不用检验
			return;
		}
		
		Long plantId = prodDoc.epp_materialBOMPlantAllocates().get(0).getPlantID();
		if (this.isSpecialPurPhantom(plantId, prodDoc.getMaterialID())) {
			List<EPP_AssemblyAttribution> assemblyAttributionLst = EPP_AssemblyAttribution.loader(this._context)
					.VirtualBOMBillID(prodDoc.getOID()).loadList();
			if (assemblyAttributionLst == null || assemblyAttributionLst.size() == 0) {
				return;
			}
            Long curMateratlBOMID = 0L;
			// An ID is skipped only when it repeats the one just handled.
			for (EPP_AssemblyAttribution assemblyAttribution : assemblyAttributionLst) {
				if (!curMateratlBOMID.equals(assemblyAttribution.getMaterialBOMBillID())) {
					curMateratlBOMID = assemblyAttribution.getMaterialBOMBillID();
					this.updateAssemblyAttribution(curMateratlBOMID);
				}

			}
		} else {
			this.updateAssemblyAttribution(prodDoc.getOID());
		}
	}
    
	/**
	 * Rebuilds one BOM's attribution rows, routing by routing. The existing rows tell, for each
	 * routing and BOM line, which operation the component was assigned to. The BOM is exploded
	 * afresh, and each exploded line still found under the same routing and line ID gets a new row
	 * with that operation and the current explosion data. Lines no longer present lose their rows.
	 */
	@FunctionSetValue
	private void updateAssemblyAttribution(Long curMateratlBOMID) throws Throwable {
		PP_MaterialBOM prodDoc = PP_MaterialBOM.load(_context, curMateratlBOMID);
		EPP_MaterialBOMHeader materialBOMHeader = prodDoc.epp_materialBOMHeaders().get(0);
		List<Long> routingIDLst = new ArrayList();
		Map<String, String[]> routingAssemblyMap = new HashMap();
		List<EPP_AssemblyAttribution> assemblyAttributionLst = EPP_AssemblyAttribution.loader(this._context)
				.MaterialBOMBillID(curMateratlBOMID).orderBy("RoutingID").loadList();

		if (assemblyAttributionLst == null || assemblyAttributionLst.size() == 0) {
			return;
		}
		// The key joins routing ID and line ID with a space, e.g. "7 42". When several rows share
		// a key, the first row's operation ID and number are kept.
		for (EPP_AssemblyAttribution assemblyAttribution : assemblyAttributionLst) {
			Long routingID = assemblyAttribution.getRoutingID();
			Long bomBillDtlID = assemblyAttribution.getBOMBillDtlID();
			String[] routingProcessNos = new String[]{TypeConvertor.toString(assemblyAttribution.getRoutingProcessID()),assemblyAttribution.getRoutingProcessNo()} ;
			if (!routingIDLst.contains(routingID)) {
				routingIDLst.add(routingID);
			}
			String mapKey = routingID+" "+bomBillDtlID;
			if(!routingAssemblyMap.containsKey(mapKey)) {
				routingAssemblyMap.put(mapKey, routingProcessNos);
			}
		}
		// The explosion uses the first plant allocation, the first header row's base quantity and
		// valid-from date, and the BOM's own usage.
		MaterialAssemblyDevelopment assemblyDevelopment = new MaterialAssemblyDevelopment(this.getMidContext());
		DataTable resultTable = assemblyDevelopment.materialAssemblyData(
				prodDoc.epp_materialBOMPlantAllocates().get(0).getPlantID(), prodDoc.getMaterialID(),
				materialBOMHeader.getBaseQuantity(), materialBOMHeader.getValidFromDate(), prodDoc.getOID(),
				prodDoc.getBOMUsageID(), null);

		Long curRoutingID = 0L;
		for(int n=0;n< routingIDLst.size();n++) {
			 Long routingTmp = routingIDLst.get(n);
			// routingIDLst already holds each routing once, so this check only skips an ID equal
			// to the previous one.
			if(curRoutingID.equals(routingTmp)) {
				continue;
			}
			curRoutingID = routingTmp;
			RichDocument assemblyDoc = MidContextTool.newDocument(this.getMidContext(),
					"PP_AssemblyAttribution");
			SqlString sqlString = new SqlString();
			sqlString = SqlString.format(GenAssemblyAttribution_SQL_1, routingTmp, curMateratlBOMID);
			// The existing rows for this routing and BOM are loaded into a new
			// PP_AssemblyAttribution document and all marked for deletion, so the save replaces
			// them with the rebuilt set.
			DataTable dataTable = this.getMidContext().getResultSet("EPP_AssemblyAttribution", sqlString);
			assemblyDoc.setDataTable("EPP_AssemblyAttribution", dataTable);
			PP_AssemblyAttribution curAssemblyAttribution = PP_AssemblyAttribution.parseDocument(assemblyDoc);
			List<EPP_AssemblyAttribution> targetAssemblyAttributionLst = curAssemblyAttribution.epp_assemblyAttributions();
            for(EPP_AssemblyAttribution delAssemblyAttribution:targetAssemblyAttributionLst) {
            	curAssemblyAttribution.deleteEPP_AssemblyAttribution(delAssemblyAttribution);
            }
			
			// The result table is sorted and rewound for every routing because the while loop
			// leaves its cursor at the end.
			resultTable.sort();
			resultTable.beforeFirst();
			while (resultTable.next()) {
				Long bomBillDtlID = resultTable.getLong("OID");
				String mapKey =  routingTmp+" "+  bomBillDtlID;
				// Only lines that already had an assignment under this routing get a new row;
				// components new to the BOM stay unassigned.
				if(!routingAssemblyMap.containsKey(mapKey)) {
					continue;
				}
				String[] routingProcessNos = routingAssemblyMap.get(mapKey);
				EPP_AssemblyAttribution targetAssemblyAttribution = curAssemblyAttribution.newEPP_AssemblyAttribution();
				
				targetAssemblyAttribution.setRoutingID(routingTmp);
				targetAssemblyAttribution.setRoutingProcessID(TypeConvertor.toLong(routingProcessNos[0]));
				targetAssemblyAttribution.setRoutingProcessNo(routingProcessNos[1]);
				targetAssemblyAttribution.setMaterialBOMBillID(curMateratlBOMID);
				targetAssemblyAttribution.setBOMBillDtlID(bomBillDtlID);
				targetAssemblyAttribution.setAssemblyMaterialID(resultTable.getLong("SubMaterialID"));
				targetAssemblyAttribution.setBOMGroup(prodDoc.getBOMGroup());
				targetAssemblyAttribution.setSelectBOM(prodDoc.getSelectBOM());
				targetAssemblyAttribution.setBOMUsageID(prodDoc.getBOMUsageID());
				targetAssemblyAttribution.setVirtualAssembly(resultTable.getInt("IsVirtualAssembly"));
				// VirtualBOMBillID records the SOID of the BOM that owns the exploded line.
				targetAssemblyAttribution.setVirtualBOMBillID(resultTable.getLong("SOID"));
				targetAssemblyAttribution.setCurrentItemLevel(resultTable.getInt("currentItemLevel"));
				targetAssemblyAttribution.setCurrentItemRoute(resultTable.getInt("currentItemRoute"));
				targetAssemblyAttribution.setParentItemLevel(resultTable.getInt("parentItemLevel"));
				targetAssemblyAttribution.setParentItemRoute(resultTable.getInt("parentItemRoute"));
				targetAssemblyAttribution.setBOMQuantity(resultTable.getNumeric("RequirementQuantity"));
				targetAssemblyAttribution.setBOMUnitID(resultTable.getLong("UnitID"));

			}
			this.directSave(curAssemblyAttribution);
		}
	}

	/**
	 * Reads every attribution column plus constant display columns for the grid, filtered by
	 * routing and BOM through the two %? markers.
	 */
	private static final String GenAssemblyAttribution_SQL_1 = new StringBuilder(300).append("select ")
			.append("AssemblyAttribution.*,").append("0 Select_NODB,0 SelectField,'工序分配' as Btnchange_NODB")
			.append(" from ")
			.append("EPP_AssemblyAttribution").append(" AssemblyAttribution where ")
			.append("RoutingID=%? and ").append("MaterialBOMBillID=%?")
			.toString();

	/**
	 * Tells whether the material's special procurement type in the plant is a phantom item, and
	 * returns false when no type is set. A missing plant view is reported through ErrorInfo with
	 * the material and plant.
	 */
	private boolean isSpecialPurPhantom(Long plantID, Long materialID) throws Throwable {
		EGS_Material_Plant mtPlant = EGS_Material_Plant.loader(this._context).SOID(materialID)
				.PlantID(plantID).load();
		if (mtPlant == null) {
			new ErrorInfo(this._context).AddMaterial(materialID).AddPlant(plantID).AddMaterial(materialID).AddText(":未维护MRP视图").Error();
		}
		Long specialPurTypeID = mtPlant.getPPSpecialPurTypeID();
		if (specialPurTypeID.longValue() == 0)
			return false;
		EPP_SpecialPurType specialPurType = EPP_SpecialPurType.load(this._context, specialPurTypeID);
		if (specialPurType.getPhantomItem() == 1)
			return true;
		return false;
	}
	/**
	* 将勾选的工厂分配行追加到对应物料BOM的工厂分配中并保存
	* @throws Throwable
	 */
	@FunctionSetValue
	public void insertDataToEPP_MaterialBOMPlantAllocate() throws Throwable {
		// Appends each checked row of the allocation dialog as a new plant-allocation line on its
		// BOM, with the row's plant and lot sizes, and saves that BOM directly. A BOM that appears
		// in several checked rows is loaded and saved once per row.
		PP_BOMPlantAllocate entity_PlantAllocate = PP_BOMPlantAllocate.parseEntity(this._context);
		List<EPP_BOMPlantAllocate> dataLst = entity_PlantAllocate.epp_bOMPlantAllocates();
		if(null == dataLst || dataLst.size() <= 0){
			return;
		}
		
		for(EPP_BOMPlantAllocate epp_BOMPlantAllocate : dataLst){
			int hasSelect = epp_BOMPlantAllocate.getHasSelect();
			if(hasSelect == 1){
				Long bomBillID = epp_BOMPlantAllocate.getBOMBillID();
				Long plantID = epp_BOMPlantAllocate.getPlantID();
				BigDecimal lotSizeFrom_PlantAllocate = epp_BOMPlantAllocate.getLotSizeFrom();
				BigDecimal lotSizeTo_PlantAllocate = epp_BOMPlantAllocate.getLotSizeTo();
				
				PP_MaterialBOM materialBom = PP_MaterialBOM.load(this._context, bomBillID);
				RichDocument doc = materialBom.document;
				int appendAllocateRow = doc.appendDetail("EPP_MaterialBOMPlantAllocate");
				doc.setValue("BillID_2", appendAllocateRow, bomBillID);
				doc.setValue("PlantID_PlantAllocate", appendAllocateRow, plantID);
				doc.setValue("LotSizeFrom_PlantAllocate", appendAllocateRow, lotSizeFrom_PlantAllocate);
				doc.setValue("LotSizeTo_PlantAllocate", appendAllocateRow, lotSizeTo_PlantAllocate);
				this.directSave(materialBom);
			}
		}
	}
	
	// 销售订单物料bom从bom中取消后修改销售订单信息
	@FunctionSetValue
	public void modifySaleOrderbyDeleteMaterialBOM() throws Throwable {
		// For an order BOM of type K whose material matches its sale order item, the item's order
		// BOM link is reset to 0 and the sale order is saved. Nothing happens when the item is
		// missing, has a different material, or has no link.
		PP_MaterialBOM prodDoc = PP_MaterialBOM.parseEntity(this._context);
		if (!prodDoc.getBOMType().equalsIgnoreCase("K")) {
			return;
		}
		
		Long saleOrderID = prodDoc.getSaleOrderBillID();
		Long saleOrderItemID = prodDoc.getSaleOrderItemID();
		SD_SaleOrder saleOrder = SD_SaleOrder.load(this._context, saleOrderID);
		ESD_SaleOrderDtl orderDtl= saleOrder.esd_saleOrderDtl(saleOrderItemID);
		if(orderDtl == null) {
			return;
		}
		if(orderDtl.getMaterialID().equals(prodDoc.getMaterialID())==false) {
			return;
		}
		if(orderDtl.getOrderBOMBillID()>0) {
			orderDtl.setOrderBOMBillID(0L);
			
			List<ESD_DevelopResult> developResultLst = saleOrder.esd_developResults("POID", orderDtl.getOID());
			if (developResultLst!=null && developResultLst.size() > 0) {
				for(ESD_DevelopResult developResult :developResultLst) {
				}
			}
			this.save(saleOrder,"Macro_MidSave()");
		}
	}

	/**
	 * Runs the single-level BOM report for the view's header fields and puts its rows in the grid.
	 * The object ID comes from the material for M and K, the functional location for T and the
	 * equipment for E; any other type queries with 0. Without a plant, no query runs.
	 */
	@FunctionSetValue
	public void executeMaterialBOM() throws Throwable {
		PP_MaterialItemBOMQuery doc = PP_MaterialItemBOMQuery.parseEntity(this._context);
		RichDocument rich = this.getDocument();
		Long plantID = doc.getPlantID_View();
		if (plantID <= 0) {
			return;
		}
		String bomType = doc.getBOMType();
		Long OID = 0L;
		if (bomType.equalsIgnoreCase("M") || bomType.equalsIgnoreCase("K")) {
			OID = doc.getMaterialID_View();
		} else if (bomType.equalsIgnoreCase("T")) {
			OID = doc.getFunctionalLocationID_View();
		} else if (bomType.equalsIgnoreCase("E")) {
			OID = doc.getEquipmentID_View();
		}
		int selectBOMNo = doc.getSelectBOM_View();
		Long applicationID = doc.getApplicationID_View();
		Long bomDate = doc.getValidDateBegin_View();
		BigDecimal amount = doc.getRequireAmount_View();

		MaterialBOMReport materialBomReport = new MaterialBOMReport(getMidContext());
		DataTable resultsTable = materialBomReport.executeReport_MaterialBOMDtls_New(plantID, OID, selectBOMNo, applicationID, bomDate, amount);
		rich.setDataTable("PP_MaterialItemBOMQuerygrid0_NODB", resultsTable);
	}

	
	/**
	* 展开物料BOM
	* @throws Throwable
	 */
	public void executeMaterialBOMDetail() throws Throwable{
		// Multi-level explosion report. Every filter is read from the head fields and converted
		// with TypeConvertor, and the result goes into whichever table holds the
		// ParentMaterialText field, found through the form's IDLookup.
		RichDocument rich = this.getDocument();
		IDLookup lookUp = IDLookup.getIDLookup(rich.getMetaForm());
		String tableKey = lookUp.getTableKeyByFieldKey("ParentMaterialText");
		Long plantID = TypeConvertor.toLong(rich.getHeadFieldValue("PlantID_View"));
		Long parentID = TypeConvertor.toLong(rich.getHeadFieldValue("MaterialID_View"));
		int selectBOMNo = TypeConvertor.toInteger(rich.getHeadFieldValue("SelectBOM_View"));
		BigDecimal requireAmount = TypeConvertor.toBigDecimal(rich.getHeadFieldValue("DemandQuantity_View"));
		Long applicationID = TypeConvertor.toLong(rich.getHeadFieldValue("ApplicationID_View"));
		Long bomDate = TypeConvertor.toLong(rich.getHeadFieldValue("ValidDateBegin_View"));
		Long assemblyTypeID = TypeConvertor.toLong(rich.getHeadFieldValue("AssemblyTypeID_View"));
		String materialSupplyLogo = TypeConvertor.toString(rich.getHeadFieldValue("MaterialSupplyLogo_View"));
		Long showLevels = TypeConvertor.toLong(rich.getHeadFieldValue("ShowLevel_View"));
		int engineeringRelevnc = TypeConvertor.toInteger(rich.getHeadFieldValue("EngineeringdesignRelevnc_View"));
		int productionRelevnc = TypeConvertor.toInteger(rich.getHeadFieldValue("ProductionRelevnc_View"));
		int plantMaintenanceRelevnc = TypeConvertor.toInteger(rich.getHeadFieldValue("PlantMaintenanceRelevnc_View"));
		MaterialBOMReport materialBomReport = new MaterialBOMReport(getMidContext());
		DataTable resultsTable = materialBomReport.executeReport_MaterialBOMTotal(plantID, parentID, selectBOMNo, requireAmount,
				applicationID, bomDate,
				assemblyTypeID, materialSupplyLogo, showLevels,
				engineeringRelevnc,productionRelevnc,
				plantMaintenanceRelevnc);
		rich.setDataTable(tableKey, resultsTable);
	}

	/**
	 * Where-used report for a material. The usage is read from the field key BOMUsageID_VIew, and
	 * the result table is the one holding MaterialText.
	 */
	public void executeMaterialBOMUsageDetail() throws Throwable{
		RichDocument rich = this.getDocument();
		IDLookup lookUp = IDLookup.getIDLookup(rich.getMetaForm());
		String tableKey = lookUp.getTableKeyByFieldKey("MaterialText");
		Long plantID = TypeConvertor.toLong(rich.getHeadFieldValue("PlantID_View"));
		Long materialID = TypeConvertor.toLong(rich.getHeadFieldValue("MaterialID_View"));
		Long BOMUsageID = TypeConvertor.toLong(rich.getHeadFieldValue("BOMUsageID_VIew"));
		
		Long assemblyTypeID = TypeConvertor.toLong(rich.getHeadFieldValue("AssemblyTypeID_View"));
		BigDecimal requireAmount = TypeConvertor.toBigDecimal(rich.getHeadFieldValue("DemandQuantity_View"));
		BigDecimal providingAmount = TypeConvertor.toBigDecimal(rich.getHeadFieldValue("FinishQuantity_View"));
		
		
		int showLevels = TypeConvertor.toInteger(rich.getHeadFieldValue("Levels_View"));
		Long bomDateFrom = TypeConvertor.toLong(rich.getHeadFieldValue("ValidDateBegin_View"));
		Long bomDateTo = TypeConvertor.toLong(rich.getHeadFieldValue("ValidDateEnd_View"));
		// A positive required quantity switches the report into demand mode; zero or a negative
		// value leaves it off.
		boolean bDemand = false;
		if (requireAmount.compareTo(BigDecimal.ZERO) > 0) {
			bDemand = true;
		}

		MaterialBOMReport materialBomReport = new MaterialBOMReport(getMidContext());
		DataTable resultsTable = materialBomReport.executeReport_MaterialBOMUsedList(plantID, materialID, 
				BOMUsageID,assemblyTypeID,requireAmount,
				providingAmount, showLevels,
				bomDateFrom,bomDateTo,
				bDemand);
		rich.setDataTable(tableKey, resultsTable);
	}
	
	/**
	 * Compares two BOM explosions, the main one and the extra one, each given by plant, material,
	 * SelectBOM, date and quantity. The remaining filters go into a six-slot array in this order:
	 * extra usage, multiple-compare flag, supply indicator, show level, main application, extra
	 * application.
	 */
	public void materialBOMCollectDetail4Compare() throws Throwable{
		RichDocument rich = this.getDocument();
		IDLookup lookUp = IDLookup.getIDLookup(rich.getMetaForm());
		String tableKey = lookUp.getTableKeyByFieldKey("MaterialID");
		
		Long mainPlantID = TypeConvertor.toLong(rich.getHeadFieldValue("MainPlantID_View"));
		Long mainMaterialID = TypeConvertor.toLong(rich.getHeadFieldValue("MainMaterialID_View"));
		int mainSelectBOM = TypeConvertor.toInteger(rich.getHeadFieldValue("MainSelectBOM_View"));
		Long mainBOMUsageID = TypeConvertor.toLong(rich.getHeadFieldValue("MainBOMUsageID_View"));
		Long mainDateFrom = TypeConvertor.toLong(rich.getHeadFieldValue("MainValidDateBegin_View"));
		BigDecimal mainQuantity = TypeConvertor.toBigDecimal(rich.getHeadFieldValue("MainDemandQuantity_View"));
		
		Long secondPlantID = TypeConvertor.toLong(rich.getHeadFieldValue("ExtraPlantID_View"));
		Long secondMaterialID = TypeConvertor.toLong(rich.getHeadFieldValue("ExtraMaterialID_View"));
		int secondSelectBOM = TypeConvertor.toInteger(rich.getHeadFieldValue("ExtraSelectBOM_View"));
		BigDecimal secondQuantity = TypeConvertor.toBigDecimal(rich.getHeadFieldValue("ExtraDemandQuantity_View"));
		Long secondDateFrom = TypeConvertor.toLong(rich.getHeadFieldValue("ExtraValidDateBegin_View"));
		
		Object[] curConditions = new Object[6];
		
		curConditions[0] = rich.getHeadFieldValue("ExtraBOMUsageID_View");
		curConditions[1] = rich.getHeadFieldValue("MultipleCompare_View");
		curConditions[2] = rich.getHeadFieldValue("MaterialSupplyLogo_View");
		curConditions[3] = rich.getHeadFieldValue("ShowLevel_View");
		curConditions[4] = rich.getHeadFieldValue("MainApplicationID_View");
		curConditions[5] = rich.getHeadFieldValue("ExtraApplicationID_View");
		
		MaterialBOMReport materialBomReport = new MaterialBOMReport(getMidContext());
		DataTable resultsTable = materialBomReport.executeReport_CompareMaterialBOMTotalDatas(mainPlantID, mainMaterialID, mainSelectBOM, mainBOMUsageID, mainDateFrom,mainQuantity, 
				secondPlantID, secondMaterialID, secondSelectBOM, secondQuantity, secondDateFrom, curConditions);
		rich.setDataTable(tableKey, resultsTable);
	}
	
	/**
	 * Same comparison at detail level. Here the filters come from the parsed PP_MaterialBOMCompare
	 * entity instead of raw head values, and the result goes to the fixed grid table
	 * PP_MaterialBOMComparegrid0_NODB.
	 */
	@FunctionSetValue
	public void materialBOMDistinct4Compare() throws Throwable{
		RichDocument rich = this.getDocument();
		PP_MaterialBOMCompare doc = PP_MaterialBOMCompare.parseEntity(this._context);
		
		Long mainPlantID = doc.getMainPlantID_View();
		Long mainMaterialID = doc.getMainMaterialID_View();
		int mainSelectBOM = TypeConvertor.toInteger(doc.getMainSelectBOM_View());
		Long mainBOMUsageID = doc.getMainBOMUsageID_View();
		Long mainDateFrom = doc.getMainValidDateBegin_View();
		BigDecimal mainQuantity = doc.getMainDemandQuantity_View();
		
		Long secondPlantID = doc.getExtraPlantID_View();
		Long secondMaterialID = doc.getExtraMaterialID_View();
		int secondSelectBOM = TypeConvertor.toInteger(doc.getExtraSelectBOM_View());
		BigDecimal secondQuantity = doc.getExtraDemandQuantity_View();
		Long secondDateFrom = doc.getExtraValidDateBegin_View();
		
		Object[] curConditions = new Object[6];
		curConditions[0] = doc.getExtraBOMUsageID_View();
		curConditions[1] = doc.getMultipleCompare_View();
		curConditions[2] = doc.getMaterialSupplyLogo_View();
		curConditions[3] = doc.getShowLevel_View();
		curConditions[4] = doc.getMainApplicationID_View();
		curConditions[5] = doc.getExtraApplicationID_View();
		
		MaterialBOMReport materialBomReport = new MaterialBOMReport(getMidContext());
		DataTable resultsTable = materialBomReport.executeReport_CompareMaterialBOMDetailDatas(mainPlantID, mainMaterialID, mainSelectBOM, mainBOMUsageID, mainDateFrom,mainQuantity, 
				secondPlantID, secondMaterialID, secondSelectBOM, secondQuantity, secondDateFrom, curConditions);
		rich.setDataTable("PP_MaterialBOMComparegrid0_NODB", resultsTable);
	}
	
	
	/**
	 * Returns only the SOIDs of non-K BOMs in a plant that carry a given group; it is used to
	 * confirm that the group exists.
	 */
	private static final String GenMaterialBOMByPlantIDBOMGroupSQL_1 = new StringBuilder(300)
			.append("select h.SOID ")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("BOMGroup=%?")
			.toString();

	public void IdentifyExistBOMGroup(Long plantID, Long MaterialID, Long BOMUsageID, String BOMGroup)
			throws Throwable {
		// Validates the group-change selection. It needs either a group or a material with a
		// usage. A given group must have a BOM in the plant, and a given material and usage must
		// have one too; both checks can apply in the same call.
		if (BOMGroup.length() == 0 && MaterialID.longValue() == 0 && BOMUsageID.longValue() == 0) {
			throw new Exception("BOM分组未设置分组号或未选择物料和BOM用途。");
		}

		if (BOMGroup.length() > 0) {
			SqlString sqlString = new SqlString();
			sqlString = SqlString.format(GenMaterialBOMByPlantIDBOMGroupSQL_1, plantID, BOMGroup);
			DataTable dataTable_BOMHead = this.getResultSet(sqlString);
			if (dataTable_BOMHead.size() <= 0) {
				throw new Exception("BOM分组号为" + BOMGroup + "未找到BOM");
			}
		}

		if (MaterialID > 0 && BOMUsageID > 0) {
			SqlString sqlString = new SqlString();
			sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, plantID, MaterialID,
					BOMUsageID);
			DataTable dataTable_BOMHead = this.getResultSet(sqlString);
			if (dataTable_BOMHead.size() <= 0) {
				throw new Exception("BOM分组号为" + BOMGroup + "未找到BOM");
			}
		}
	}

	// 判断直接输入/选择BOM分组时,其他工厂下是否已经存在同一单据号的BOM
	private static final String GenMaterialBOMByPlantIDBOMGroupDocumentNumberSQL_1 = new StringBuilder(300)
			.append("select h.SOID ")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID<>%? and ").append("BOMGroup=%? and ").append("DocumentNumber=%?")
			.toString();
	
	/**
	 * Returns true when the group is empty, or when no other plant has a non-K BOM with this group
	 * and the current BOM's document number. False means that group and document number are
	 * already paired in another plant.
	 */
	@FunctionSetValue
	public boolean checkExistBOMGroup(Long plantID, String BOMGroup)
			throws Throwable {
		if (BOMGroup.length() <= 0) {
			return true;
		}
		PP_MaterialBOM materialBOM = PP_MaterialBOM.parseEntity(this._context);
		SqlString sqlString = new SqlString();
		sqlString = SqlString.format(GenMaterialBOMByPlantIDBOMGroupDocumentNumberSQL_1, plantID, BOMGroup, materialBOM.getDocumentNumber());
		DataTable dataTable_BOMHead = this.getResultSet(sqlString);
		if (dataTable_BOMHead.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A given group is returned unchanged. Otherwise the group of the material's BOM for this
	 * plant and usage is read from the query result, or "" is returned when there is none.
	 */
	public String getBOMGroupDefaultValue(Long plantID, Long MaterialID, Long BOMUsageID, String BOMGroup)
			throws Throwable {
		if (BOMGroup.length() > 0) {
			return BOMGroup;
		}
		SqlString sqlString = new SqlString();
		sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, plantID, MaterialID, BOMUsageID);
		DataTable dataTable_BOMHead = this.getResultSet(sqlString);
		if (dataTable_BOMHead.size() <= 0) {
			return "";
		}
		return dataTable_BOMHead.getString("BOMGroup");
	}

	/**
	 * A usage passed without a group is returned as it is. Otherwise the usage of a BOM in the
	 * group is looked up, with 0 when none matches. With an empty group and no usage, the query
	 * runs with an empty group value.
	 */
	public Long getBOMUsageIDDefaultValue(Long plantID, Long MaterialID, Long BOMUsageID, String BOMGroup)
			throws Throwable {
		if (BOMGroup.length() <= 0) {
			if (BOMUsageID > 0) {
				return BOMUsageID;
			}
		}
		SqlString sqlString = new SqlString();
		sqlString = SqlString.format(GenMaterialBOMByPlantIDBOMGroup_SQL_1, plantID, BOMGroup);
		DataTable dataTable_BOMHead = this.getResultSet(sqlString);
		if (dataTable_BOMHead.size() <= 0) {
			return 0L;
		}
		return dataTable_BOMHead.getLong("BOMUsageID");
	}

	/**
	 * Group lookup that returns SelectBOM and usage; getBOMUsageIDDefaultValue reads the usage
	 * from it.
	 */
	private static final String GenMaterialBOMByPlantIDBOMGroup_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM,BOMUsageID")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("BOMGroup=%?")
			.toString();

	// 按物料工厂视图的特殊采购类型判断是否虚拟件
	public int getVirtualAssemblyByMaterial(Long plantID, Long MaterialID) throws Throwable {
		// Returns the PhantomItem value of the material's special procurement type. It returns 0
		// when either ID is not positive, the plant view is missing, the view's MRP status is not
		// 1, or no type is set.
		if (plantID <= 0 || MaterialID <= 0) {
			return 0;
		}

		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).SOID(MaterialID).PlantID(plantID)
				.load();
		if (materialPlant == null || materialPlant.getStatus_MRP() != 1) {
			return 0;
		}
		Long specialPurTypeID = materialPlant.getPPSpecialPurTypeID();
		if (specialPurTypeID <= 0) {
			return 0;
		}
		EPP_SpecialPurType specialPurType = EPP_SpecialPurType.load(this._context, specialPurTypeID);
		if (specialPurType == null) {
			return 0;
		}
		return specialPurType.getPhantomItem();
	}
    
	/**
	 * Decides whether a component material type may be used under a header type for a usage, using
	 * a rule table in which 0 acts as a wildcard. It tries usage 0 then the real usage, head type
	 * 0 then the real one, and detail type 0 then the real one; the first combination that has a
	 * rule decides. Example: with rules for (0,0,0) and for the exact triple, the (0,0,0) rule is
	 * reached first. No rules, no component, or no match returns true.
	 */
	@FunctionSetValue
	public boolean BOMDtlIsAllowType_2(Long BOMUsageID, Long headMaterialID, Long dtlMaterialID) throws Throwable {
		List<EPP_BOMDtlAllowType> BOMDtlAllowTypeLst = EPP_BOMDtlAllowType.loader(this._context).loadList();
		if (null == BOMDtlAllowTypeLst || BOMDtlAllowTypeLst.size() == 0) {
			return true;
		}
		PP_MaterialBOM doc = PP_MaterialBOM.parseEntity(this._context);
		String bomType = doc.getBOMType();
		if(dtlMaterialID<=0) {
			return true;
		}
		Long headMaterialType =0l;
		// Only material and order BOMs have a header material. For other types the head type stays
		// 0, so only head-wildcard rules can match.
		if (bomType.equalsIgnoreCase("K") || bomType.equalsIgnoreCase("M")) {
			headMaterialType = BK_Material.load(this._context, headMaterialID).getMaterialTypeID();
		}
		Long dtlMaterialType = BK_Material.load(this._context, dtlMaterialID).getMaterialTypeID();
		
		Long[] curBOMUsageIDs = new Long[]{0L,BOMUsageID};
		Long[] headMaterialTypes = new Long[]{0L,headMaterialType};
		Long[] dtlMaterialTypes = new Long[]{0L,dtlMaterialType};
		
		for(Long bomUsageID : curBOMUsageIDs) {
			for(Long headType : headMaterialTypes) {
				for(Long dtlType : dtlMaterialTypes) {
					List<EPP_BOMDtlAllowType> curBOMDtlAllowTypeLst = EntityUtil.filter(BOMDtlAllowTypeLst, EntityUtil.toMap(new Object[]{"BOMUsageID",bomUsageID,"MaterialTypeHeadID",headType,"MaterialTypeDtlID",dtlType}));
					if(curBOMDtlAllowTypeLst.size() == 0) {
						continue;
					}
					EPP_BOMDtlAllowType type = curBOMDtlAllowTypeLst.get(0);
					if (type != null) {
						if(type.getIsAllow() == 1) {
							return true;
						}else {
							return false;
						}
					}
				}
			}
		}
		return true;
	}
    
	// 校验当前的物料BOM 是否可以维护
	// 可配物料不能分配物料BOM
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkConfigurationMaterialAttribution() throws Throwable {
		// Checks the attribution's material before a BOM is assigned to it. The material needs an
		// active MRP view in the plant, must not be configurable itself, and must name a
		// configurable material in that view through MRP3_ConfigurableMaterialID.
		RichDocument doc = this.getDocument();
		
		Long plantID = TypeConvertor.toLong(doc.getHeadFieldValue("AttributionPlantID"));
		Long materialID = TypeConvertor.toLong(doc.getHeadFieldValue("AttributionMaterialID"));
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID)
				.load();
		BK_Material material =  BK_Material.load(this._context, materialID);
		if(materialPlant == null || materialPlant.getStatus_MRP()!=1) {
			BK_Plant bkPlant = BK_Plant.load(this._context, plantID);
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "在工厂"+bkPlant.getCode()+" "+bkPlant.getName()+"下未设置");
		}
		if(material.getIsConfigurableMaterial()==1) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "是可配置物料不可以分配物料BOM");
		}
		Long MRP3_ConfigurableMaterialID = materialPlant.getMRP3_ConfigurableMaterialID();//可配置物料对应的标准物料
		if(material.getIsConfigurableMaterial()==0 && MRP3_ConfigurableMaterialID <= 0) {
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "不是标准的变式物料不可以分配物料BOM");
		}
		
	}
	
    
	//查询变式BOM 的属性,如果不是物料，则不能设置
	public boolean checkConfigurationMaterialBOM() throws Throwable {
		// For the current attribution row, the chosen BOM is accepted only when its header
		// material equals the configurable material set in the plant view of the row's material.
		// In that case the BOM's group, SelectBOM and lot sizes are copied into the row and true
		// is returned; otherwise false is returned without changes.
		RichDocument doc = this.getDocument();
		int BookMark = this.getMidContext().getRichDocument().getCurrentBookMark("EPP_BOMMaterialAttribution");
		Long plantID = TypeConvertor.toLong(doc.getValue("AttributionPlantID",BookMark));
		Long materialID = TypeConvertor.toLong(doc.getValue("AttributionMaterialID",BookMark));
		Long materialBOMID = TypeConvertor.toLong(doc.getValue("MaterialBOMID",BookMark));
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).POID(materialID).load();
		if(materialPlant == null || materialPlant.getStatus_MRP()!=1) {
			throw new Exception("没有维护MRP视图");
		}
		Long MRP3_ConfigurableMaterialID = materialPlant.getMRP3_ConfigurableMaterialID();//可配置物料对应的标准物料
		EPP_MaterialBOMHead materialBOMHead = EPP_MaterialBOMHead.load(this._context, materialBOMID);
		EPP_MaterialBOMPlantAllocate materialBOMPlantAllocate = EPP_MaterialBOMPlantAllocate.loader(this._context).SOID(materialBOMID).PlantID(plantID).load();
		if(MRP3_ConfigurableMaterialID.equals(materialBOMHead.getMaterialID()) == false) {
			return false;
		}
		doc.setValue("BOMGroup",BookMark, materialBOMHead.getBOMGroup());
		doc.setValue("SelectBOM",BookMark, materialBOMHead.getSelectBOM());
		doc.setValue("LotSizeFrom",BookMark, materialBOMPlantAllocate.getLotSizeFrom());
		doc.setValue("LotSizeTo",BookMark, materialBOMPlantAllocate.getLotSizeTo());
		return true;
	}
	// 判断物料是否维护对应的MRP工厂视图
	// 对应的物料是可变式物料，变式物料不可以做BOM
	public void checkMaterialToBOM(Long plantID, Long materialID,String bomType) throws Throwable {
		// Only material and order BOMs are checked. The material needs a plant view, and a
		// non-configurable material that is a variant, by its own flag or by the view's
		// MRP3_Variant, is refused.
		if (!bomType.equalsIgnoreCase("M") && !bomType.equalsIgnoreCase("K")) {
			return;
		}
		
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID).load();
		BK_Material material =  BK_Material.load(this._context, materialID);
		
		if(materialPlant == null) {
			BK_Plant bkplant = BK_Plant.load(this._context, plantID);
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "在工厂"+bkplant.getCode()+" "+bkplant.getName() + "下未维护MRP视图!");
		}
		int MRP3_Variant = materialPlant.getMRP3_Variant();//标准物料对应的变式物料
		if(material.getIsConfigurableMaterial()==0 && (material.getIsVariant()>0 || MRP3_Variant > 0)) {//不是可配置物料但是是变式物料
			throw new Exception("物料" + material.getCode() + " " + material.getName() + "是变式物料不可以处理BOM!");
		}
		
	}
	// 校验在同一个工厂，对于同一物料 ，新增一个BOM用途下，是否只存在唯一一个BOM
	@FunctionSetValue
	public void checkMaterialBOMByAddNewBOM() throws Throwable {
		// Pre-check of the create dialog when copying from another material. A copy material is
		// required, the target material must not have a BOM yet for this plant and usage, and the
		// copy material must not have one with TechnicalType 2.
		PP_MtlBOMCreate dialog = PP_MtlBOMCreate.parseEntity(this._context);
		Long plantID = dialog.getPlantID();
		Long materialID = dialog.getMaterialID();
		Long BOMUsageID = dialog.getBOMUsageID();
		Long copyMaterialID = dialog.getCopyMaterialID();
		if(copyMaterialID<=0) {
			throw new Exception("请输入要复制的物料");
		}
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,plantID,materialID,BOMUsageID);
		DataTable table = this.getResultSet(sqlString);
		if(table.size()>=1) {
			throw new Exception("对该物料/工厂/使用的BOM已经存在");	
		}
		SqlString sqlString2 = new SqlString();
		sqlString2 =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDTechnicalType_SQL_1,plantID,copyMaterialID,BOMUsageID,2);
		DataTable table2 = this.getResultSet(sqlString2);
		if(table2.size()>=1) {
			throw new Exception("多重BOM对复制物料/工厂/使用已经存在");	
		}
	}
	/**
	 * Returns the SOID of the copy material's BOM for the dialog's plant and usage, read from the
	 * result without a row index; when there is no BOM it throws an exception.
	 */
	@FunctionSetValue
	public Long getBOMIDByCopyMaterial() throws Throwable {
		PP_MtlBOMCreate dialog = PP_MtlBOMCreate.parseEntity(this._context);
		Long plantID = dialog.getPlantID();
		Long BOMUsageID = dialog.getBOMUsageID();
		Long copyMaterialID = dialog.getCopyMaterialID();
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,plantID,copyMaterialID,BOMUsageID);
		DataTable table = this.getResultSet(sqlString);
		if(table.size()<=0) {
			throw new Exception("复制物料未设置BOM");
		}
		return table.getLong("SOID");
	}
	
	public String getDomcumentNoByCopyMaterial(Long materialBomID) throws Throwable {
		return EPP_MaterialBOMHead.load(this.getMidContext(), materialBomID).getDocumentNumber();
	}
	
	//根据销售订单取得对应的工厂ID
	public Long getPlantIDBySaleOrder(Long saleOrderItemID) throws Throwable {
		// Returns 0 for a missing or non-positive order item, otherwise the plant of the sale
		// order line.
		if(saleOrderItemID <= 0) {
			return 0L;
		}
		ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this._context, saleOrderItemID);
		if(saleOrderDtl == null) {
			return 0L;
		}
		return saleOrderDtl.getPlantID();
	}
	
	/**
	 * Prevents duplicates for each BOM type in the create dialog. Material BOMs may not already
	 * have a TechnicalType 1 BOM, an order item may not already have an order BOM, and a
	 * functional location or equipment may have only one BOM per usage. Other types pass
	 * unchecked.
	 */
	@FunctionSetValue
	public void checkBOMIsExist() throws Throwable {
		PP_MtlBOMCreate dialog = PP_MtlBOMCreate.parseEntity(this._context);
		String bomType = dialog.getBOMType();
		Long plantID = dialog.getPlantID();
		Long bomUsageID = dialog.getBOMUsageID();
		SqlString sqlString;
		DataTable table;
		if(bomType.equalsIgnoreCase("M")) {
			Long materialID = dialog.getMaterialID();
			sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDTechnicalType_SQL_1, plantID,materialID,bomUsageID,1);
			table = this.getResultSet(sqlString);
			if(table.size()>=1) {
				throw new Exception("派生 BOM 已经对该物料/工厂/使用存在");	
			}else {
			    return;	
			}
		}else if(bomType.equalsIgnoreCase("K")){//判断销售订单明细行在BOM用途下是否已有订单BOM
			Long materialID = dialog.getMaterialID();
			Long saleOrderItemID = dialog.getSaleOrderItemID();
			sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDBOMTypeSaleOrderIDSaleOrderRowItem_SQL_1, plantID,materialID,bomUsageID,bomType,saleOrderItemID);
			table = this.getResultSet(sqlString);
			if(table.size()>=1) {
				throw new Exception("选择销售订单明细行在BOM用途下订单BOM已经存在，不可以为销售订单明细行创建多个订单BOM");	
			}else {
			    return;	
			}
		}else if(bomType.equalsIgnoreCase("T")){//判断功能位置在BOM用途的情况
			Long functionalLocationID = dialog.getFunctionalLocationID();
			sqlString =SqlString.format(GenMaterialBOMByPlantIDFunctionalLocationIDUsageIDBOMType_SQL_1, plantID,functionalLocationID,bomUsageID,bomType);
			table = this.getResultSet(sqlString);
			if(table.size()>=1) {
				throw new Exception("该BOM用途下功能位置BOM已经存在，不可以为功能位置创建多个BOM");	
			}else {
			    return;	
			}
		}else if(bomType.equalsIgnoreCase("E")){//判断设备用途的情况
			Long equipmentID = dialog.getEquipmentID();
			sqlString =SqlString.format(GenMaterialBOMByPlantIDEquipmentIDUsageIDBOMType_SQL_1, plantID,equipmentID,bomUsageID,bomType);
			table = this.getResultSet(sqlString);
			if(table.size()>=1) {
				throw new Exception("该BOM用途下设备BOM已经存在，不可以为设备创建多个BOM");	
			}else {
			    return;	
			}
		}
	}
	
	/**
	 * The functional location and equipment lookups bind the object ID to the head's MaterialID
	 * column and filter on BOMType directly, so unlike most other queries here they do not exclude
	 * K.
	 */
	private static final String GenMaterialBOMByPlantIDFunctionalLocationIDUsageIDBOMType_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,BOMGroup")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where P.")
			.append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%? and ").append("BOMType=%?")
			.toString();

	private static final String GenMaterialBOMByPlantIDEquipmentIDUsageIDBOMType_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,BOMGroup")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where P.")
			.append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%? and ").append("BOMType=%?")
			.toString();

	/**
	 * Order-BOM lookup that also matches the sale order item.
	 */
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageIDBOMTypeSaleOrderIDSaleOrderRowItem_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" where P.")
			.append("PlantID=%? and ").append("MaterialID=%? and ").append("BOMUsageID=%? and ")
			.append("BOMType= %? and ").append("SaleOrderItemID=%?")
			.toString();

	
	/**
	 * Returns the document number of the copy material's BOM, or "" when it has none.
	 */
	public String getDocumentNoByNewBOMMaterial(Long plantID,Long copyMaterialID,Long BOMUsageID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,plantID,copyMaterialID,BOMUsageID);
		DataTable table = this.getResultSet(sqlString);
		if(table.size()<=0) {
			return "";
		}
		return table.getString("DocumentNumber");
	}
	
	/**
	 * Scans all rows and returns the largest SelectBOM, or 0 when the material has no BOM for the
	 * plant and usage.
	 */
	public int getMaxSelectBOM(Long plantID,Long copyMaterialID,Long BOMUsageID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,plantID,copyMaterialID,BOMUsageID);
		DataTable table = this.getResultSet(sqlString);
		if(table.size()<=0) {
			return 0;
		}
		int maxSelectBOM = 0;
		for (int n = 0; n < table.size(); n++) {
			maxSelectBOM = Math.max(maxSelectBOM, table.getInt(n, "SelectBOM"));
		}
		return maxSelectBOM;
	}
	
	/**
	 * Returns 2 when any BOM exists for the material, plant and usage, and 0 otherwise; no other
	 * value is produced.
	 */
	public int getTechnicalType(Long plantID,Long copyMaterialID,Long BOMUsageID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,plantID,copyMaterialID,BOMUsageID);
		DataTable table = this.getResultSet(sqlString);
		int TechnicalType = 0;
		if(table.size()>0) {
			TechnicalType = 2;
		}
		return TechnicalType;
	}
	
	/**
	 * Heads are ordered by SelectBOM, so the last one holds the largest number, and the next
	 * number is that plus one. Example: 1, 2 and 3 give 4, and no head at all gives 1.
	 */
	public int getMaxSelectBOMByDocumentNumber(String DocumentNumber) throws Throwable {
		int SelectBOMNo = 1;
		List<EPP_MaterialBOMHead> materialBOMHeadLst = EPP_MaterialBOMHead.loader(this._context).DocumentNumber(DocumentNumber).orderBy("SelectBOM").loadList();
		if(materialBOMHeadLst == null || materialBOMHeadLst.size() == 0) {
			return SelectBOMNo;
		}
		EPP_MaterialBOMHead head = materialBOMHeadLst.get(materialBOMHeadLst.size()-1);
		return head.getSelectBOM()+1;
	}
	
	/**
	 * Returns the group of the copy material's BOM, or "" when it has none.
	 */
	public String getDefaultBOMGroup(Long plantID,Long copyMaterialID,Long BOMUsageID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,plantID,copyMaterialID,BOMUsageID);
		DataTable table = this.getResultSet(sqlString);
		if(table.size()<=0) {
			return "";
		}
		return table.getString("BOMGroup");
	}
	
	/**
	 * Takes the largest BomItemNo over all component lines of all BOMs in the group and plant. The
	 * query returns the raw item numbers and the maximum is computed here; with no lines the
	 * result is 0.
	 */
	public int getMaxMtlDtlNum(Long plantID,String BOMGroup) throws Throwable {
		int maxItemNo = 0;
		SqlString sqlString = new SqlString();
		sqlString =SqlString.format(GenMaterialDtlMaxNumByBOMGroupPlantID_SQL_1,plantID,BOMGroup);
		DataTable table = this.getResultSet(sqlString);
		while(table.next()) {
			int itemNo = table.getInt("MaxBomItemNo");
			if(itemNo > maxItemNo) {
				maxItemNo = itemNo;
			}
		}
		return maxItemNo;
	}
	/**
	 * Lists the BomItemNo of every line whose BOM belongs to the plant and group, through a
	 * subquery of matching head SOIDs; it does not filter on BOMType.
	 */
	private static final String GenMaterialDtlMaxNumByBOMGroupPlantID_SQL_1 = new StringBuilder(300)
			.append("select "+"(BomItemNo) as MaxBomItemNo")
			.append(" from EPP_MaterialBOMDtl c ")
			.append(" inner join ("+"select h.SOID ")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P on ")
			.append("h.SOID=P.SOID where ")
			.append("PlantID=%? and ").append("BOMGroup=%?")
			.append(") d on ").append("c.SOID=d.SOID")
			.toString();
	
	/**
	 * Builds an SQL fragment that limits header material types for a usage from its allow rules.
	 * Example: allowed types 3 and 5 and refused type 7 give " And BK_Material.MaterialTypeID In
	 * (3,5) And BK_Material.MaterialTypeID Not In (7)". With no rules the result is "".
	 */
	public String BOMHeadAllowType(Long BOMUsageID) throws Throwable {
		String materialTypeidsAllowed = "";
		String materialTypeidsDisabled = "";
		List<EPP_BOMHeadAllowType> BOMHeadAllowTypeLst = EPP_BOMHeadAllowType.loader(this._context).BOMUsageID(BOMUsageID).loadList();
		if(BOMHeadAllowTypeLst != null ) {
			for(EPP_BOMHeadAllowType bomHeadAllowType : BOMHeadAllowTypeLst) {
				if(bomHeadAllowType.getIsAllow() == 1) {
					materialTypeidsAllowed += ","+TypeConvertor.toString(bomHeadAllowType.getMaterialTypeID());
				}else {
					materialTypeidsDisabled += ","+TypeConvertor.toString(bomHeadAllowType.getMaterialTypeID());
				}
			}
			StringBuilder sqlClause = new StringBuilder(100);
			if(materialTypeidsAllowed.length() > 0) {
				sqlClause.append(" And ").append("BK_Material").append(".").append("MaterialTypeID")
						.append(" In (").append(materialTypeidsAllowed.substring(1)).append(")");
			}
			if(materialTypeidsDisabled.length()>0 ) {
				sqlClause.append(" And ").append("BK_Material").append(".").append("MaterialTypeID")
						.append(" Not In (").append(materialTypeidsDisabled.substring(1)).append(")");
			}
			if(sqlClause.length()>0) {
				return sqlClause.toString();
			}
		}
		return "";
	}

	/**
	 * Same for component types under the header material's type, against EGS_Material. Rules with
	 * detail type 0 are left out of both lists. Example: allowed 4 and refused 9 give " and
	 * EGS_Material.MaterialTypeID in(4) and EGS_Material.MaterialTypeID  not in(9)".
	 */
	public String bomDtlAllowType(Long BOMUsageID,Long headMaterialID) throws Throwable {
		String materialTypeidsAllowed = "";
		String materialTypeidsDisabled = "";
		Long materialTypeID = BK_Material.load(this._context, headMaterialID).getMaterialTypeID();
		List<EPP_BOMDtlAllowType> BOMDtlAllowTypeLst = EPP_BOMDtlAllowType.loader(this._context).BOMUsageID(BOMUsageID).MaterialTypeHeadID(materialTypeID).loadList();
		if(BOMDtlAllowTypeLst != null ) {
			for(EPP_BOMDtlAllowType bomHeadAllowType : BOMDtlAllowTypeLst) {
				Long MaterialTypeDtlID = bomHeadAllowType.getMaterialTypeDtlID();
				if(bomHeadAllowType.getIsAllow() == 1) {
					if(MaterialTypeDtlID > 0) {
					    materialTypeidsAllowed += ","+TypeConvertor.toString(bomHeadAllowType.getMaterialTypeDtlID());
					}
				}else {
					if(MaterialTypeDtlID > 0) {
					   materialTypeidsDisabled += ","+TypeConvertor.toString(bomHeadAllowType.getMaterialTypeDtlID());
					}
				}
			}
			String sqlClause =  "";
			if(materialTypeidsAllowed.length() > 0) {
				sqlClause = " and EGS_Material.MaterialTypeID in("+ materialTypeidsAllowed.substring(1)+")";
			}
			if(materialTypeidsDisabled.length()>0 ) {
				sqlClause = sqlClause + " and EGS_Material.MaterialTypeID  not in("+ materialTypeidsDisabled.substring(1)+")";
			}
			if(sqlClause.length()>0) {
				return sqlClause.toString();
			}
		}
		return "";
	}
	
	
	/**
	 * Returns true when any assembly attribution references the BOM line.
	 */
	public boolean checkSubMaterialIsAssemblyAttributionRouting(Long bomBillDtlID) throws Throwable {
		List<EPP_AssemblyAttribution> assemblyAttributionLst = EPP_AssemblyAttribution.loader(this._context).BOMBillDtlID(bomBillDtlID).loadList();
		if(assemblyAttributionLst == null || assemblyAttributionLst.size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Equipment and functional-location BOMs need a usage with the plant maintenance flag set;
	 * other types pass.
	 */
	@FunctionSetValue
	public void checkCreatePMBOM() throws Throwable {
		PP_MtlBOMCreate dialog = PP_MtlBOMCreate.parseEntity(this._context);
		String bomType = dialog.getBOMType();
		if(!bomType.equalsIgnoreCase("E") && !bomType.equalsIgnoreCase("T")) {
			return;
		}
		Long bomUsageID = dialog.getBOMUsageID();
		PP_BOMUsage bomUsage = PP_BOMUsage.load(this._context, bomUsageID);
		if(bomUsage.getPlantMaintenance() == 0) {
			throw new Exception("创建设备 BOM 或功能位置 BOM 之前，请选择有关工厂维护的用途。");
		}
	}
	
	/**
	 * Rejects the dialog when a TechnicalType 1 BOM already exists for the material, plant and
	 * usage.
	 */
	@FunctionSetValue
	public void checkDerivedBOMExist() throws Throwable {
		PP_MtlBOMCreate dialog = PP_MtlBOMCreate.parseEntity(this._context);
		Long plantID = dialog.getPlantID();
		Long materialID = dialog.getMaterialID();
		Long bomUsageID = dialog.getBOMUsageID();
		SqlString sqlString;
		DataTable table;
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDTechnicalType_SQL_1, plantID,materialID,bomUsageID,1);
		table = this.getResultSet(sqlString);
		if(table.size()>=1) {
			throw new Exception("对该物料/工厂/使用的派生BOM已经存在");	
		}
	}

	/**
	 * Returns true when any non-K BOM exists for the material, plant and usage.
	 */
	@FunctionSetValue
	public boolean checkBOMExist() throws Throwable {
		PP_MtlBOMCreate dialog = PP_MtlBOMCreate.parseEntity(this._context);
		Long plantID = dialog.getPlantID();
		Long materialID = dialog.getMaterialID();
		Long bomUsageID = dialog.getBOMUsageID();
		SqlString sqlString;
		DataTable table;
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, plantID,materialID,bomUsageID);
		table = this.getResultSet(sqlString);
		if(table.size()>=1) {
			return true;	
		}
		return false;
	}
	/**
	 * The IDs are concatenated into the SQL text. Results come sorted by SelectBOM descending, so
	 * the first row holds the maximum and the next number is that plus one; without any BOM the
	 * result is 1. This query does not exclude K.
	 */
	public int getMaxSelectBOMByMaterialID(Long materialID, Long plantID) throws Throwable {
		int selectBOMNo = 1;
		String sql = "select h.soid,SelectBOM from epp_materialbomhead h INNER JOIN epp_materialbomplantallocate p on h.soid = p.soid where h.MaterialID ="
				+ materialID + " and p.PlantID = " + plantID + " order by SelectBOM desc";
		DataTable dataTable = this.getMidContext().getResultSet(new SqlString().append(sql));
		if (dataTable == null || dataTable.size() == 0) {
			return selectBOMNo;
		}
		selectBOMNo = dataTable.getInt(0, "SelectBOM") + 1;
		return selectBOMNo;
	}
	/**
	 * A business unit is valid only when it equals the material's base unit or the issue unit of
	 * its plant view.
	 */
	public boolean businessUnitIDIsValid4Material(Long MaterialID, Long plantID, Long BusinessUnitID) throws Throwable {
		Long baseUnitID = (BK_Material.loader(this._context).OID(MaterialID).load()).getBaseUnitID();
		Long issueUnitID  = (EGS_Material_Plant.loader(this._context).POID(MaterialID).PlantID(plantID).load()).getIssueUnitID();
		
		if(!BusinessUnitID.equals(baseUnitID) && BusinessUnitID.equals(issueUnitID) == false) {
			return false;
		}
		return true;
	}
    
	/**
	 * Returns the base unit and, when a plant view exists, its issue unit as a comma list, e.g.
	 * "12,15", or just "12" without a view.
	 */
	public String getUnitID4Material(Long MaterialID,Long plantID) throws Throwable{
		StringBuffer sb = new StringBuffer();
		Long baseUnitID = (BK_Material.loader(this._context).OID(MaterialID).load()).getBaseUnitID();
		sb.append(baseUnitID);
		EGS_Material_Plant mtPlant = EGS_Material_Plant.loader(this._context).SOID(MaterialID).PlantID(plantID).load();
		if(null != mtPlant){
			Long issueUnitID  = mtPlant.getIssueUnitID();
			sb.append(","+issueUnitID);
		}
		
		return sb.toString();
	}
	/**
	 * Like the usage query, but limited to one SelectBOM and sorted by it; the header join still
	 * gives one row per header row.
	 */
	public static final String GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1 = 
			new StringBuilder(300)
			.append("select h.SOID ")
			.append(",BOMGroup")
			.append(",BaseQuantity")
			.append(",DocumentNumber,BaseUnitID")
			.append(",BOMUsageID")
			.append(",ValidFromDate,ValidToDate")
			.append(",SelectBOM")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ").append("h.SOID=P.SOID")
			.append(" inner join ").append("EPP_MaterialBOMHeader head ")
			.append(" on ").append("h.SOID=head.SOID")
			.append(" where ").append("BOMType<>'K' and P.")
			.append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%? and ").append("SelectBOM=%?")
			.append(" order By SelectBOM").toString();

	
	
	
	/**
	 * Prepares copying a BOM's plant allocation to another plant. The target plant needs a view of
	 * the material, and the source BOMs are taken for one SelectBOM, or all of them when SelectBOM
	 * is 0 or less. If the target has no BOM, or one with the same document number, the allocation
	 * form is opened; a different document number is reported as an existing BOM.
	 */
	public void checkBOMPlantAllocateValid(Long materialID,Long fromPlantID,Long BOMUsageID,int SelectBOM, Long toPlantID) throws Throwable{
		if(null == EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(toPlantID).load()
				&& toPlantID>0){
			BK_Plant plant = BK_Plant.load(this._context, toPlantID);
			throw new Exception("物料在工厂" + plant.getName() + "下未维护，不允许分配");
		}
		
		SqlString sqlString;
		if(SelectBOM>0) {
			sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1, fromPlantID,materialID,BOMUsageID,SelectBOM);
		}else {
			sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, fromPlantID,materialID,BOMUsageID);
		}
		DataTable fromTable = this.getResultSet(sqlString);
		if(fromTable.size()<=0){
			new ErrorInfo(this._context).AddMaterial(materialID).AddPlant(toPlantID).AddBOMUsage(BOMUsageID).AddText(" 的BOM不存在").Error();
		}
		String DocumentNumber = fromTable.getString("DocumentNumber");
		sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1,toPlantID,materialID,BOMUsageID);
		DataTable toTable = this.getResultSet(sqlString);
		if(toTable.size()<=0){
			fillBOMPlantAllocateDocument(fromTable, materialID, fromPlantID, BOMUsageID, SelectBOM, toPlantID, DocumentNumber);
		}else if(DocumentNumber.equalsIgnoreCase(toTable.getString("DocumentNumber")) == false) {
			new ErrorInfo(this._context).AddMaterial(materialID).AddPlant(toPlantID).AddBOMUsage(BOMUsageID).AddText(" 的BOM已经存在").Error();
		}else {
			fillBOMPlantAllocateDocument(fromTable, materialID, fromPlantID, BOMUsageID, SelectBOM, toPlantID, DocumentNumber);
		}
	}
    /**
     * Builds an unsaved PP_BOMPlantAllocate document in memory and asks the client to open it.
     * Each source row becomes one allocation row with the target plant and the source plant's lot
     * sizes, with one row per component line under it. The document travels as JSON in a
     * NewFormShow UI command.
     */
    private void fillBOMPlantAllocateDocument(DataTable fromTable,Long materialID,Long fromPlantID, Long BOMUsageID ,int SelectBOM, Long toPlantID,String DocumentNumber) throws Throwable {
		RichDocument bomPlantAllocate = MidContextTool.newDocument(this.getMidContext(), "PP_BOMPlantAllocate");
		bomPlantAllocate.setHeadFieldValue("MaterialID_Head", materialID);
		bomPlantAllocate.setHeadFieldValue("PlantID_Head", fromPlantID);
		bomPlantAllocate.setHeadFieldValue("BOMUsageID_Head", BOMUsageID);
		bomPlantAllocate.setHeadFieldValue("DocumentNumber_Head", DocumentNumber);
		
		for(int n=0;n < fromTable.size();n++){
			int tmp = bomPlantAllocate.appendDetail("EPP_BOMPlantAllocate");
			int curBook = bomPlantAllocate.getDataTable("EPP_BOMPlantAllocate").getBookmark(tmp);
			bomPlantAllocate.setValueNoChanged("SelectBOM", curBook, fromTable.getInt(n, "SelectBOM"));
			bomPlantAllocate.setValueNoChanged("PlantID", curBook, toPlantID);
			bomPlantAllocate.setValueNoChanged("BOMBillID", curBook, fromTable.getLong(n, "SOID"));
			EPP_MaterialBOMPlantAllocate plantAllocate = EPP_MaterialBOMPlantAllocate.loader(this.getMidContext()).SOID(fromTable.getLong(n, "SOID")).PlantID(fromPlantID).load();
			bomPlantAllocate.setValueNoChanged("LotSizeFrom", curBook, plantAllocate.getLotSizeFrom());
			bomPlantAllocate.setValueNoChanged("LotSizeTo", curBook, plantAllocate.getLotSizeTo());
            // The OID of the allocation row just appended links its component rows through
            // ParentBillDtlID.
            Long billDtlID = bomPlantAllocate.getCurrentOID("EPP_BOMPlantAllocate");
            List<EPP_MaterialBOMDtl> mDtls = EPP_MaterialBOMDtl.loader(this.getMidContext()).SOID(fromTable.getLong(n, "SOID")).loadList();
            for(EPP_MaterialBOMDtl mDtl : mDtls) {
            	int head = bomPlantAllocate.appendDetail("EPP_BOMDtlAllocate");
            	int dtlBook = bomPlantAllocate.getDataTable("EPP_BOMDtlAllocate").getBookmark(head);
            	bomPlantAllocate.setValueNoChanged("ParentBillDtlID", dtlBook, billDtlID);
            	bomPlantAllocate.setValueNoChanged("PlantID2", dtlBook, toPlantID);
            	bomPlantAllocate.setValueNoChanged("SubMaterialID", dtlBook, mDtl.getSubMaterialID());
            	bomPlantAllocate.setValueNoChanged("BusinessUnitID", dtlBook, mDtl.getBusinessUnitID());
            }
		}
		JSONObject object = new JSONObject();
		object.put("formKey", "PP_BOMPlantAllocate");
		object.put("doc", bomPlantAllocate.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", object));
	}
    
	/**
	 * Prepares a new BOM. When there is no header row it adds one, taking the engineering change
	 * number and that change's bill date as valid-from when a positive change ID is given. It then
	 * adds one plant allocation from the head's plant and lot sizes, unless one already exists.
	 */
	@FunctionSetValue
	public void materialBOMPlantAllocateAddNewRow(Long engineerChangeID) throws Throwable {
		PP_MaterialBOM doc = PP_MaterialBOM.parseEntity(_context);
		if(doc.epp_materialBOMHeaders() == null || doc.epp_materialBOMHeaders().size() == 0) {
			EPP_MaterialBOMHeader materialBOMHeader = doc.newEPP_MaterialBOMHeader();
			if(engineerChangeID.compareTo(0L)>0){
				materialBOMHeader.setModifyNumberID(engineerChangeID);
				PP_EngineeringChange doc_ec = PP_EngineeringChange.load(_context, engineerChangeID);
				materialBOMHeader.setValidFromDate(doc_ec.getBillDate());
			}
		}

		// The header row is added before this return, so a BOM that has allocations but no header
		// still gets one.
		if(doc.epp_materialBOMPlantAllocates().size()>0){
			return;
		}
		
		Long plantID = doc.getPlantID();
		BigDecimal lotSizeFrom = doc.getLotSizeFrom();
		BigDecimal lotSizeTo = doc.getLotSizeTo();
		
		EPP_MaterialBOMPlantAllocate head = doc.newEPP_MaterialBOMPlantAllocate();
		head.setPlantID(plantID);
		head.setLotSizeFrom(lotSizeFrom);
		head.setLotSizeTo(lotSizeTo);
	}
	
	/**
	 * Checks every component of the current allocation row against the target plant. Each
	 * component needs a plant view there, and its business unit must be the view's basic unit or
	 * its issue unit. A missing view also clears the row's IsSelect before the exception is
	 * thrown.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkBOMComponentMaintainInTargetPlant() throws Throwable{
		RichDocument doc = this.getDocument();
		PP_BOMPlantAllocate plantAllocate = PP_BOMPlantAllocate.parseDocument(doc);
		
		int currentBookMark = doc.getCurrentBookMark("EPP_BOMPlantAllocate");
		Long BillDtlID = TypeConvertor.toLong(doc.getValue("BillDtlID", currentBookMark));
		Long PlantID = TypeConvertor.toLong(doc.getValue("PlantID", currentBookMark));
		if(PlantID.longValue() == 0){
			return;
		}
		List<EPP_BOMDtlAllocate> dtlAllocateLst = plantAllocate.epp_bOMDtlAllocates("POID", BillDtlID);
		for(EPP_BOMDtlAllocate dtlAllocate : dtlAllocateLst){
			Long subMaterialID = dtlAllocate.getSubMaterialID();
			EGS_Material_Plant mPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(subMaterialID).PlantID(PlantID).load();
			BK_Material material = BK_Material.load(this.getMidContext(), subMaterialID);
			BK_Plant plant = BK_Plant.load(this.getMidContext(), PlantID);
			if(null == mPlant){
				doc.setValue("IsSelect", currentBookMark, 0);
				throw new Exception("组件"+material.getName()+"在"+plant.getName()+"下未维护，不允许分配");
			}
			
			Long basicUnitID = dtlAllocate.getBusinessUnitID();
			
			if(basicUnitID.equals(mPlant.getBasicUnitID())){
				continue;
			}
			
			if(!basicUnitID.equals(mPlant.getIssueUnitID())){
				throw new Exception("目标工厂:"+plant.getName()+"组件物料:"+material.getCode()+"库存管理视图没有维护发货单位:"+BK_Unit.load(this.getMidContext(), basicUnitID).getCode());
			}
			
		}
	}

	public boolean checkBOMHasExistInTargerPlant(Long BOMBillID,Long targerPlantID) throws Throwable{
		EPP_MaterialBOMPlantAllocate mbp_Alloc = EPP_MaterialBOMPlantAllocate.loader(this.getMidContext()).SOID(BOMBillID).PlantID(targerPlantID).load();
		if(null != mbp_Alloc){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Throws unless at least one allocation row has IsSelect set; TypeConvertor.toBoolean reads
	 * the flag.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void hasSelectOneRowInPP_BOMPlantAllocate() throws Throwable{
		RichDocument doc = this.getDocument();
		DataTable bomPlantDataTable = doc.getDataTable("EPP_BOMPlantAllocate");
		
		for(int i = 0; i< bomPlantDataTable.size(); i++){
			int hasSelect = TypeConvertor.toBoolean(doc.getValue("IsSelect", bomPlantDataTable.getBookmark(i)))? 1:0;
			if(hasSelect == 1){
				return;
			}
		}
		
		throw new Exception("勾选待分配的BOM才能使用此功能");
	}
	/**
	 * Like the usage query with an added TechnicalType filter as the fourth argument; the callers
	 * pass 1 or 2.
	 */
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageIDTechnicalType_SQL_1 = 
		new StringBuilder(300)
		.append("select h.SOID ,BOMGroup")
		.append(",MaterialID")
		.append(",BOMUsageID")
		.append(",TechnicalType")
		.append(" from EPP_MaterialBOMHead h ")
		.append(" inner join ").append("EPP_MaterialBOMPlantAllocate P ")
		.append(" on ").append("h.SOID=P.SOID")
		.append(" where ").append("BOMType<>'K' and P.")
		.append("PlantID=%? and ").append("MaterialID=%? and ")
		.append("BOMUsageID=%? and ").append("TechnicalType=%?")
		.toString();
	
	/**
	 * Blocks manual editing of an order BOM whose sale order item uses a config profile with both
	 * OrderBOM and BasedKnowledge set, and requires the item to have a profile at all. BOMs for a
	 * material other than the order item's are not checked.
	 */
	@FunctionSetValue
	public void checkConfigurationMaterialBOMisEdit() throws Throwable{
		PP_MaterialBOM doc = PP_MaterialBOM.parseEntity(this._context);
		if(!doc.getBOMType().equalsIgnoreCase("K")){
			return;
		}
		
		Long saleOrderItemID = doc.getSaleOrderItemID();
		ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this._context, saleOrderItemID);
		if(!doc.getMaterialID().equals(saleOrderDtl.getMaterialID())){
			return;
		}
 		Long materialConfigProfileID = saleOrderDtl.getMaterialConfigProfileID();
		if(materialConfigProfileID <= 0){
			throw new Exception("订单BOM对应的销售订单明细没有设置配置参数明细,请检查!");
		}
		EPP_MaterialConfigProfile materialConfigProfile = EPP_MaterialConfigProfile.load(this._context, materialConfigProfileID);
		if(materialConfigProfile.getOrderBOM() == 1 && materialConfigProfile.getBasedKnowledge()==1){
			throw new Exception("订单BOM只能通过销售订单的变式配置维护销售订单BOM");
		}
	}
	
	/**
	* 校验组件物料在目标工厂下是否已维护,以及业务单位是否为基本单位或发货单位
	* @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void checkBatchAllocateComponents(Long plantID,List<EPP_BOMPlantBatAllocate> dataLst,Long pOID) throws Throwable{
		// Checks each component row under pOID in the batch allocation form against one target
		// plant. A plant view is required, and the business unit must match the view's basic unit
		// or its issue unit.
		PP_BOMPlantBatchAllocate bomPlant = PP_BOMPlantBatchAllocate.parseDocument(this.getDocument());
		List<EPP_BOMPlantBatAllocateDtl> dtlLst = bomPlant.epp_bOMPlantBatAllocateDtls("POID",pOID);
		
		for(EPP_BOMPlantBatAllocateDtl dtl : dtlLst){
			Long subMaterialID = dtl.getSubMaterialID();
			EGS_Material_Plant mPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(subMaterialID).PlantID(plantID).load();
			BK_Material material = BK_Material.load(this.getMidContext(), subMaterialID);
			BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
			if(null == mPlant){
				throw new Exception("组件物料 "+material.getCode() + material.getName()+" 在 "+plant.getCode() + plant.getName()+" 下未维护");
			}
			
			Long dtlBusinessUnitID = dtl.getBusinessUnitID();
			
			if(dtlBusinessUnitID.equals(mPlant.getBasicUnitID())){
				continue;
			}
			if(dtlBusinessUnitID.equals(mPlant.getIssueUnitID())){
				continue;
			}
			
			throw new Exception("目标工厂:"+plant.getName()+"组件物料:"+material.getCode()+"库存管理视图没有维护发货单位:"+BK_Unit.load(this.getMidContext(), dtlBusinessUnitID).getCode());
		}
	}
	
	/**
	 * Synchronises each listed BOM's plant allocations with the batch form. Plants in the form but
	 * not on the BOM are appended after their components pass checkBatchAllocateComponents. Plants
	 * on the BOM but not in the form are removed after production and plan orders are checked.
	 * Only the allocation entities are saved, one BOM at a time.
	 */
	@FunctionSetValue
	public void insertDataToEPP_MaterialBOMBatchPlantAllocate() throws Throwable{
		RichDocument rich = this.getDocument();
		PP_BOMPlantBatchAllocate batPlant = PP_BOMPlantBatchAllocate.parseDocument(rich);
		
		Long[] dtlOrder = rich.getOIDs("EPP_BOMPlantBatchHead");
		int dtlCount = dtlOrder.length;
		for(int n=0;n<dtlCount;n++){
			Long orderID = TypeConvertor.toLong(rich.getValue("BOMBillID", dtlOrder[n]));
			PP_MaterialBOM materialBom = PP_MaterialBOM.load(this.getMidContext(), orderID);
			RichDocument materialDoc = materialBom.document;
			List<EPP_MaterialBOMPlantAllocate> alloclst = materialBom.epp_materialBOMPlantAllocates();
			
			List<EPP_BOMPlantBatAllocate> allBatLst = batPlant.epp_bOMPlantBatAllocates("POID", dtlOrder[n]);
			for(EPP_BOMPlantBatAllocate batAlloc : allBatLst){
				boolean isExist = false;
				for(EPP_MaterialBOMPlantAllocate alloc : alloclst){
					if(batAlloc.getPlantID().equals(alloc.getPlantID())){
						isExist = true;
						break;
					}
				}
				if(!isExist){
					materialDoc.appendDetail("EPP_MaterialBOMPlantAllocate");
					Long curBillDtl = materialDoc.getCurrentOID("EPP_MaterialBOMPlantAllocate");
					materialDoc.setValue("BillID_2", curBillDtl, orderID);
					materialDoc.setValue("PlantID_PlantAllocate", curBillDtl, batAlloc.getPlantID());
					materialDoc.setValue("LotSizeFrom_PlantAllocate", curBillDtl, batAlloc.getLotSizeFrom());
					this.checkBatchAllocateComponents(batAlloc.getPlantID(),allBatLst, batAlloc.getPOID());
					
					materialDoc.setValue("LotSizeTo_PlantAllocate", curBillDtl, batAlloc.getLotSizeTo());
				}
			}
			for(EPP_MaterialBOMPlantAllocate alloc : alloclst){
				boolean isExist = false;
				for(EPP_BOMPlantBatAllocate batAlloc : allBatLst){
					if(alloc.getPlantID().equals(batAlloc.getPlantID())){
						isExist = true;
						break;
					}
				}
				// Before a removal, the production orders of this BOM and plant and the plan
				// orders of this BOM are loaded; the removal throws when either loader returns a
				// list.
				if(!isExist){
					List<EPP_ProductionOrder> prodLst = EPP_ProductionOrder.loader(this._context).MaterialBOMID(alloc.getSOID()).PlantID(alloc.getPlantID()).loadList();
					if(prodLst != null ){
						throw new Exception("BOM已经在生产订单中使用");
					}
					
					List<EPP_PlanOrder> planLst = EPP_PlanOrder.loader(this._context).MaterialBOMID(alloc.getSOID()).loadList();
					if(planLst != null){
						throw new Exception("BOM已经在计划订单中使用");
					}
					materialBom.deleteEPP_MaterialBOMPlantAllocate(alloc);
				}
			}
			
			List<EPP_MaterialBOMPlantAllocate> list = materialBom.epp_materialBOMPlantAllocates();
			save(list);
		}
	}
	
	
	/**
	 * Builds the batch allocation form in memory for the source BOMs and opens it through
	 * NewFormShow. Each source row gets a head row with group, validity, usage and base data.
	 * Under it go one row per existing plant allocation, with BOMALLOID holding the BOM SOID, and
	 * one row per component line.
	 */
	private void fillBOMPlantBatchAllocateDocument(DataTable fromTable,Long materialID,Long fromPlantID, Long BOMUsageID ,int SelectBOM,String DocumentNumber) throws Throwable {
		RichDocument bomPlantAllocate = MidContextTool.newDocument(this.getMidContext(), "PP_BOMPlantBatchAllocate");
		bomPlantAllocate.setHeadFieldValue("MaterialID_Head", materialID);
		bomPlantAllocate.setHeadFieldValue("PlantID_Head", fromPlantID);
		bomPlantAllocate.setHeadFieldValue("BOMUsageID_Head", BOMUsageID);
		bomPlantAllocate.setHeadFieldValue("DocumentNumber_Head", DocumentNumber);
		int size = fromTable.size();
		for(int n=0;n < size;n++){
			int tmp = bomPlantAllocate.appendDetail("EPP_BOMPlantBatchHead");
			int curBook = bomPlantAllocate.getDataTable("EPP_BOMPlantBatchHead").getBookmark(tmp);
			Long oid = fromTable.getLong(n, "SOID");
			bomPlantAllocate.setValueNoChanged("SelectBOM", curBook, fromTable.getInt(n, "SelectBOM"));
			bomPlantAllocate.setValueNoChanged("BOMBillID", curBook, oid);
			bomPlantAllocate.setValueNoChanged("BOMGroup", curBook, fromTable.getString(n, "BOMGroup"));
			bomPlantAllocate.setValueNoChanged("ValidDateFrom", curBook, fromTable.getLong(n, "ValidFromDate"));
			bomPlantAllocate.setValueNoChanged("ValidDateTo", curBook, fromTable.getLong(n, "ValidToDate"));
			bomPlantAllocate.setValueNoChanged("BOMUsageID", curBook, fromTable.getLong(n, "BOMUsageID"));
			
			bomPlantAllocate.setValueNoChanged("BaseQuantity", curBook, fromTable.getNumeric(n, "BaseQuantity"));
			bomPlantAllocate.setValueNoChanged("BaseUnitID", curBook, fromTable.getLong(n, "BaseUnitID"));
			// The BillDtlID of the new head row links both child tables, through PBatchBillDtlID
			// and ParentBillDtlID.
			Long headOID = TypeConvertor.toLong(bomPlantAllocate.getValue("BillDtlID", curBook));
            List<EPP_MaterialBOMPlantAllocate> mDtls= EPP_MaterialBOMPlantAllocate.loader(this.getMidContext()).SOID(oid).loadList();
            int mSize = mDtls.size();
            for(int m=0;m < mSize;m++) {
            	int head = bomPlantAllocate.appendDetail("EPP_BOMPlantBatAllocate");
            	int dtlBook = bomPlantAllocate.getDataTable("EPP_BOMPlantBatAllocate").getBookmark(head);
            	bomPlantAllocate.setValueNoChanged("LotSizeFrom", dtlBook, mDtls.get(m).getLotSizeFrom());
            	bomPlantAllocate.setValueNoChanged("LotSizeTo", dtlBook, mDtls.get(m).getLotSizeTo());
            	bomPlantAllocate.setValueNoChanged("PlantID", dtlBook, mDtls.get(m).getPlantID());
            	bomPlantAllocate.setValueNoChanged("PBatchBillDtlID", dtlBook, headOID);
            	bomPlantAllocate.setValueNoChanged("BOMALLOID", dtlBook, mDtls.get(m).getSOID());
            }

            List<EPP_MaterialBOMDtl> juniorDtls= EPP_MaterialBOMDtl.loader(this.getMidContext()).SOID(oid).loadList();
            for(EPP_MaterialBOMDtl mDtl : juniorDtls) {
            	int head = bomPlantAllocate.appendDetail("EPP_BOMPlantBatAllocateDtl");
            	int dtlBook = bomPlantAllocate.getDataTable("EPP_BOMPlantBatAllocateDtl").getBookmark(head);
                bomPlantAllocate.setValueNoChanged("ParentBillDtlID", dtlBook, headOID);
            	bomPlantAllocate.setValueNoChanged("SubMaterialID", dtlBook, mDtl.getSubMaterialID());
            	bomPlantAllocate.setValueNoChanged("BusinessUnitID", dtlBook, mDtl.getBusinessUnitID());
            	bomPlantAllocate.setValueNoChanged("AssemblyTypeID", dtlBook, mDtl.getAssemblyTypeID());
            	bomPlantAllocate.setValueNoChanged("BusinessQuantity", dtlBook, mDtl.getBusinessQuantity());
            	bomPlantAllocate.setValueNoChanged("IsCore", dtlBook, mDtl.getIsCore());
            	bomPlantAllocate.setValueNoChanged("ValidDateBegin", dtlBook, mDtl.getValidBeginDate());
            	bomPlantAllocate.setValueNoChanged("ValidDateEnd", dtlBook, mDtl.getValidEndDate());
            	bomPlantAllocate.setValueNoChanged("VirtualAssembly", dtlBook, mDtl.getIsVirtualAssembly());
            	bomPlantAllocate.setValueNoChanged("PurchasingOrganizationID", dtlBook, mDtl.getPurchasingOrganizationID());
            	bomPlantAllocate.setValueNoChanged("PurchasingGroupID", dtlBook, mDtl.getPurchasingGroupID());
            	bomPlantAllocate.setValueNoChanged("Price", dtlBook, mDtl.getPrice());
            	bomPlantAllocate.setValueNoChanged("NetPriceCurrencyID", dtlBook, mDtl.getNetPriceCurrencyID());
            	bomPlantAllocate.setValueNoChanged("ProcessLossRate", dtlBook, mDtl.getProcessLossRate());
            	bomPlantAllocate.setValueNoChanged("AssemblyLossRate", dtlBook, mDtl.getAssemblyLossRate());
            }
		}
		JSONObject object = new JSONObject();
		object.put("formKey", "PP_BOMPlantBatchAllocate");
		object.put("doc", bomPlantAllocate.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", object));
	}
	
	/**
	 * Loads the source BOMs for one SelectBOM, or all of them when SelectBOM is 0 or less, and
	 * reports through ErrorInfo when none exist. It then opens the batch form with the document
	 * number read from the result.
	 */
	public void checkBOMPlantBatchAllocate(Long materialID,Long fromPlantID, Long BOMUsageID ,int SelectBOM) throws Throwable{
		SqlString sqlString;
		if(SelectBOM>0) {
			sqlString =SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1, fromPlantID,materialID,BOMUsageID,SelectBOM);
		}else {
			sqlString = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, fromPlantID,materialID,BOMUsageID);
		}
		DataTable fromTable = this.getResultSet(sqlString);
		if(fromTable.size()<=0){
			new ErrorInfo(this._context).AddMaterial(materialID).AddPlant(fromPlantID).AddBOMUsage(BOMUsageID).AddText(" 的BOM不存在").Error();
		}
		String documentNo = fromTable.getString("DocumentNumber");
		this.fillBOMPlantBatchAllocateDocument(fromTable, materialID, fromPlantID, BOMUsageID, SelectBOM, documentNo);
	}
	
	
	/**
	 * Returns a message naming the plant when that plant already appears in a row under POID that
	 * came from an existing allocation, i.e. one with a non-zero BOMALLOID. Rows added in the form
	 * are ignored, and "" means there is no clash.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkPlantIsRepeat(Long plantID,Long POID) throws Throwable{
		PP_BOMPlantBatchAllocate bomPlantBat = PP_BOMPlantBatchAllocate.parseDocument(this.getDocument());
		List<EPP_BOMPlantBatAllocate> batLst = bomPlantBat.epp_bOMPlantBatAllocates("POID", POID);
		for(EPP_BOMPlantBatAllocate batAlloc : batLst){
			Long olIDs = batAlloc.getBOMALLOID();
			if(olIDs.longValue() == 0){
				continue;
			}
			if(plantID.equals(batAlloc.getPlantID())){
				BK_Plant plant = BK_Plant.load(this.getMidContext(), batAlloc.getPlantID());
				return "工厂"+plant.getCode()+plant.getName()+"已存在";
			}
		}
		return "";
	}

	/*
	 * 物料工厂视图的停用标识
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getDiscontinuationindicator(Long materialID,Long plantID) throws Throwable{
		// Returns the discontinuation indicator of the first matching plant view when it is
		// positive, else 0.
		EGS_Material_Plant mtPlant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).loadFirst();
		if(mtPlant != null && mtPlant.getDiscontinuationIndicator() > 0){
			return mtPlant.getDiscontinuationIndicator();
		}
		return 0;
	}

	// 保存设置并修改
	// 设置BOM头默认值
	public void saveAndModify(BigDecimal baseQuantity, long bOMStatusID, long unitOfSizeID,
			long variableUnitOfSizeID) throws Throwable {
		// Stores the BOM header defaults in a single record. When none exists it creates one
		// through a new PP_MaterialBOMDefaultValueSet; otherwise it overwrites the first record
		// found and saves it under that form key.
		PP_MaterialBOMDefaultValueSet doc = null;
		
		EPP_BOMDefaultValueSet headentity = EPP_BOMDefaultValueSet.loader(_context).loadFirst();
		if (headentity == null) {
			doc = newBillEntity(PP_MaterialBOMDefaultValueSet.class);
			doc.setBaseQuantity(baseQuantity); 
			doc.setBOMStatusID(bOMStatusID);
			doc.setUnitOfSizeID(unitOfSizeID);
			doc.setVariableUnitOfSizeID(variableUnitOfSizeID);
			directSave(doc);
		} else {// edit
			headentity.setBaseQuantity(baseQuantity);
			headentity.setBOMStatusID(bOMStatusID);
			headentity.setUnitOfSizeID(unitOfSizeID);
			headentity.setVariableUnitOfSizeID(variableUnitOfSizeID);
			this.save(headentity, "PP_MaterialBOMDefaultValueSet");
		}
	}
	// 获取默认值,基本数量
	// fieldName: 字段名, BaseQuantity,BOMStatusID,UnitOfSizeID,VariableUnitOfSizeID
	public BigDecimal getDefaultValue(String fieldName) throws Throwable {
		// Returns one default as a BigDecimal, converting the ID fields with a default of 0. It
		// returns null when no record exists or the field name is not one of the four, which are
		// matched case-insensitively.
		EPP_BOMDefaultValueSet headentity = EPP_BOMDefaultValueSet.loader(_context).loadFirst();
		if (headentity == null) {
			return null;
		} else {
			if (fieldName.equalsIgnoreCase("BaseQuantity")) {
				return headentity.getBaseQuantity();
			} else if (fieldName.equalsIgnoreCase("BOMStatusID")) {
				return TypeConvertor.toBigDecimal(headentity.getBOMStatusID(),0);
			} else if (fieldName.equalsIgnoreCase("UnitOfSizeID")) {
				return TypeConvertor.toBigDecimal(headentity.getUnitOfSizeID(),0);
			} else if (fieldName.equalsIgnoreCase("VariableUnitOfSizeID")) {
				return TypeConvertor.toBigDecimal(headentity.getVariableUnitOfSizeID(),0);
			}
		}
		return null;
	}

	// 物料BOM查询去重日期处理
	// 附注:同一BOM的多行合并生效日期后删除重复行
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialBomQueryDeal() throws Throwable {
		// The first row seen for each SOID is kept and widened to the earliest ValidFromDate and
		// the latest ValidToDate among its duplicates. Example: ranges 5 to 9 and 3 to 7 leave one
		// row from 3 to 9.
		PP_MaterialBOMQuery materialBOMQuery = PP_MaterialBOMQuery.parseDocument(getDocument());
		List<Table0_PP_MaterialBOMQuery> queryLst = materialBOMQuery.table0_pP_MaterialBOMQuerys();
		if (queryLst == null || queryLst.size() == 0) {
			return;
		}
		Map<Long, Table0_PP_MaterialBOMQuery> queryMap = new HashMap<Long, Table0_PP_MaterialBOMQuery>();
		for (int n = 0; n < queryLst.size(); n++) {
			Table0_PP_MaterialBOMQuery query = queryLst.get(n);
			Long OID = query.getSOID();
			if (!queryMap.containsKey(OID)) {
				queryMap.put(OID, query);
			} else {
				Table0_PP_MaterialBOMQuery compareQuery = queryMap.get(OID);
				if (query.getValidFromDate().compareTo(compareQuery.getValidFromDate()) < 0) {
					compareQuery.setValidFromDate(query.getValidFromDate());
				}
				if (query.getValidToDate().compareTo(compareQuery.getValidToDate()) > 0) {
					compareQuery.setValidToDate(query.getValidToDate());
				}
				queryMap.put(OID, compareQuery);
				materialBOMQuery.deleteTable0_PP_MaterialBOMQuery(query);
			}
		}
	}

	// 从二维表获知展开时候的BOM头数据
	// 根据随机日期获知对应的日期有效的BOM头
	public EPP_MaterialBOMHeader getBOMHeaderByDate(List<EPP_MaterialBOMHeader> headerLst, Long date)
			throws Throwable {
		// Returns the first header row whose range contains the date, start inclusive and end
		// exclusive, or null when none does; an empty list throws. Example: a range from 10 to 20
		// matches 10 and 19 but not 20.
		if (headerLst.size() == 0) {
			throw new Exception("物料BOM数据错误，请检查");
		}
		EPP_MaterialBOMHeader tmpHeader = null;

		for (EPP_MaterialBOMHeader header : headerLst) {
			if (header.getValidFromDate().compareTo(date) <= 0 && header.getValidToDate().compareTo(date) > 0) {
				tmpHeader = header;
				break;
			}
		}
		return tmpHeader;
	}
    
	//从二维表知道BOM表的最大生效到日期
	public Long getBomHeaderMaxValidToDate(List<EPP_MaterialBOMHeader> headerLst) throws Throwable{
		// Returns the largest ValidToDate over the header rows, starting from 0; an empty list
		// throws.
		if (headerLst.size() == 0) {
			throw new Exception("物料BOM数据错误，请检查");
		}
		Long maxDate = 0L;
		for (EPP_MaterialBOMHeader header : headerLst) {
			if (header.getValidToDate().compareTo(maxDate) > 0) {
				maxDate = header.getValidToDate();
			}
		}
		return maxDate;
	}
	
	//从二维表获知BOM表最小的生效日期
	public Long getBomHeaderMinValidFromDate(List<EPP_MaterialBOMHeader> headerLst) throws Throwable{
		if (headerLst.size() == 0) {
			throw new Exception("物料BOM数据错误，请检查");
		}
		// Starts from the fixed value 99991231, so any smaller ValidFromDate replaces it; if every
		// row is later, that value itself is returned.
		Long minDate = 99991231L;
		for (EPP_MaterialBOMHeader header : headerLst) {
			if (header.getValidFromDate().compareTo(minDate) < 0) {
				minDate = header.getValidFromDate();
			}
		}
		return minDate;
	}
	
	
	//BOM查询逻辑：某个用途下的某个物料只有一个BOM，检查是否多个相同用途的BOM满足条件，否则提示处理
	//查询条件：工厂、物料、BOM用途、有效期
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public Boolean BOMQuery_DisplayAssembly(Long plantID, Long materialID, Long BOMUsageID, Long validDateBegin, Long validDateEnd)
			throws Throwable{
		// Finds the BOMs of a material, plant and usage whose header validity overlaps the
		// requested window. With only a start it keeps rows ending after it, with only an end it
		// keeps rows starting on or before it, with both it keeps overlapping rows, and with
		// neither it applies no date filter. The IDs are concatenated into the SQL and results are
		// grouped by head OID.
		String sql = "select h.oid from epp_MaterialBOMHead h LEFT JOIN epp_MaterialBOMHeader head  ON h.soid = head.soid LEFT JOIN EPP_MaterialBOMPlantAllocate BOMPlant  ON h.soid = BOMPlant.soid ";
		
		String where = "where BOMPlant.plantID= " + plantID + " and h.MaterialID = " + materialID+" and h.BOMUsageID = " + BOMUsageID;	
		if(validDateBegin.compareTo(0L) > 0 && validDateEnd.compareTo(0L) == 0) {
			where += " and head.ValidToDate > "+validDateBegin;
		}
		if(validDateBegin.compareTo(0L) == 0 && validDateEnd.compareTo(0L) > 0) {
			where += " and head.ValidFromDate <= "+validDateEnd;
		}
		if(validDateBegin.compareTo(0L) > 0 && validDateEnd.compareTo(0L) > 0) {
			where += " and head.ValidFromDate <="+validDateEnd+" and head.ValidToDate >"+validDateBegin;
		}
		
		
		SqlString sqlString = new SqlString().append(sql).append(where).append(" group by h.oid");
		DataTable dataTable = this.getMidContext().getResultSet(sqlString);
		if (dataTable.size() > 0) {
			// Exactly one BOM: its OID, the plant and the lot sizes of its first plant allocation
			// are set as parameters of the current context, and false is returned.
			if (dataTable.size() == 1) {// 一个BOM
				Long OID = dataTable.getLong(0, "OID");
				EPP_MaterialBOMPlantAllocate alloc = EPP_MaterialBOMPlantAllocate.loader(this._context).SOID(OID).loadFirstNotNull();
				this.getMidContext().setPara("OID", OID);
				this.getMidContext().setPara("PlantID", plantID);
				this.getMidContext().setPara("LotSizeFrom", alloc.getLotSizeFrom());
				this.getMidContext().setPara("LotSizeTo", alloc.getLotSizeTo());
				
				return false;
			} else {// 多个BOM
				// Several BOMs: their OIDs go into the parent context as a comma list, e.g.
				// "11,12", together with both window dates, and true is returned.
				String OIDs = "";
				dataTable.beforeFirst();
				while (dataTable.next()) {
					OIDs += ","+dataTable.getLong("OID");
				}
				OIDs = OIDs.substring(1);
				this._context.getParentContext().setPara("OIDs", OIDs);
				this._context.getParentContext().setPara("Date",validDateBegin);
				this._context.getParentContext().setPara("ValidToDate", validDateEnd);
				return true;
			}
		} else {// 没有BOM
			// No BOM valid in the window is an error naming the material, the plant and the start
			// date.
			BK_Material material = BK_Material.load(this._context, materialID);
			BK_Plant plant = BK_Plant.load(this._context, plantID);
			throw new Exception("物料 " + material.getCode() + "  "+"工厂 "+plant.getCode() + "的BOM无效于 " + validDateBegin);
		}
	}
}
