/*
 * Keeps the MRP planning profile for each plant and material in step with the documents that
 * affect planning. A material master document creates, refreshes or deletes profiles, and a BOM or
 * planned-independent-requirement document flags them for recalculation. Material, reservation,
 * purchasing, sales, planned-order and production-order documents mark them through a shared path.
 * That path groups rows into a plant-to-material-set map with addMaterialToPlantMap, loads the
 * material-plant rows per plant in processPlantMaterials, compares a document date with the
 * plant's planning horizon, and calls markPlanChange. The recalculation and reset flags are only
 * ever raised from 0 to 1, and the mark helpers save a profile only when a flag actually changed.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPPlanProfile;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.PP_MRPPlanProfileView;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PlannedIndependentRequirement;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MRPPlanFormula extends EntityContextAction {

	public MRPPlanFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Loops over the plant rows of the material document. Rows with MRP status 0 are skipped
	 * before their MRP type is loaded, so their profile is left as it is. For the other rows, the
	 * MRP type's form decides: a form other than N creates or refreshes the profile through
	 * setMRPPlanProfile, and form N deletes any existing profile. The "_results" parameter is
	 * passed through as the comma-separated string that setMRPPlanProfile compares with the
	 * current head values.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void materialMRPPlan() throws Throwable {

		// 拿到主数据的ID
		Long materialID = this.getDocument().getID();
		V_Material material = V_Material.parseEntity(this._context);		
		List<EGS_Material_Plant> egs_Material_Plants = material.egs_material_Plants();

		if (egs_Material_Plants == null || egs_Material_Plants.size() == 0) {
			return;
		}
		for (EGS_Material_Plant egs_Material_Plant : material.egs_material_Plants()) {
			// 如果勾选了MRP为不需要MRP，则执行更新MRP计划概要，否则不更新MRP计划概要
			if (egs_Material_Plant.getStatus_MRP() == 0) {
				continue;
			}
			// 工厂
			Long plantID = egs_Material_Plant.getPlantID();

			// MRPForm (N,不需要MRP;M,MPS),MRPPlan计划类型
			int statusMRP = egs_Material_Plant.getStatus_MRP();
			Long ppmrpTypeID = egs_Material_Plant.getPPMRPTypeID();
			EPP_MRPType eppMRPType = EPP_MRPType.load(_context, ppmrpTypeID);
			String mrpForm = eppMRPType.getMRPForm();

			// MRPPlan不为N且勾选了状态MRP需要做MRP计划或注销处理MRP计划
			if (!mrpForm.equalsIgnoreCase("N") && statusMRP == 1) {

				// Only status 1 reaches this branch. Any other non-zero status with a non-N form
				// falls through both branches and changes nothing.
				Object paras = this._context.getParas("_results");
				// 处理主数据中的MRP参数
				String paraTable = TypeConvertor.toString(paras);
				setMRPPlanProfile(plantID, materialID, mrpForm, paraTable);

			} else if (mrpForm.equalsIgnoreCase("N")) {
				// MRPPlan为N时，删除MRP计划概要
				EPP_MRPPlanProfile eppMRPPlanProfile = EPP_MRPPlanProfile.loader(_context).PlantID(plantID)
						.MaterialID(materialID).load();

				// A plant without a profile is not an error for form N; there is simply nothing to
				// remove.
				if (eppMRPPlanProfile != null) {
					this.delete(eppMRPPlanProfile);
				}
			}
		}
	}

	/**
	 * The plant comes from the first allocation row and is read before the BOM type check, so at
	 * least one allocation row must exist even for types T and E, which then return without
	 * marking. A missing material-plant row or an MRP type ID of 0 also ends the call. Otherwise
	 * the header material's profile gets the net-change flag and its current low-level code, and
	 * planPhantomBOM carries the mark to parent assemblies.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void BOMMRPPlan() throws Throwable {
		PP_MaterialBOM pp_MaterialBOM = PP_MaterialBOM.parseEntity(this._context);
		List<EPP_MaterialBOMPlantAllocate> epp_materialBOMPlantAllocates = pp_MaterialBOM.epp_materialBOMPlantAllocates();
		Long plantID = epp_materialBOMPlantAllocates.get(0).getPlantID();//BOM表没有工厂字段，通过分配表中获取工厂字段
		Long materialID = pp_MaterialBOM.getMaterialID();
		if (pp_MaterialBOM.getBOMType().equalsIgnoreCase("T") || pp_MaterialBOM.getBOMType().equalsIgnoreCase("E"))
		{
			return;
		}

		EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).PlantID(plantID)
				.SOID(materialID).load();
		Long ppmrpTypeID = Long.valueOf(0);
		if (egs_Material_Plant != null) {
			ppmrpTypeID = egs_Material_Plant.getPPMRPTypeID();
		}
		// The 0 covers both a missing material-plant row and a row without an MRP type. The Long
		// is unboxed for the comparison.
		if (ppmrpTypeID == 0) {// 0不需要做MRP运算
			return;
		}

		// 标识MRP计划概要需要重算
		markProfileChange(egs_Material_Plant, 1,
				BK_Material.load(this._context, materialID).getLowLevelCode());

		planPhantomBOM(materialID, plantID);
	}

	/**
	 * Runs only when the material's special procurement type in this plant has the phantom flag
	 * set to 1. A missing type or any other flag value ends the walk. For every BOM that lists the
	 * material as a component, the BOM header material is flagged in the same plant, and the walk
	 * recurses from that header. Marks therefore climb through chains of phantom assemblies.
	 * Example: phantom P is used in assembly A, which is not phantom; A is marked, and the
	 * recursive call for A returns at the phantom check.
	 */
	private void planPhantomBOM(Long materialID, Long plantID) throws Throwable {
		Long ppSpecialPurTypeID = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialID).load().getPPSpecialPurTypeID();// 特殊采购类型
		EPP_SpecialPurType specialPurType = EPP_SpecialPurType.loader(_context).OID(ppSpecialPurTypeID).load();
		if (specialPurType == null) {
			return;
		}
		int isPhantom = specialPurType.getPhantomItem(); // 是否是虚拟件
		if (isPhantom != 1) {
			return;
		}
		// BOM lines are matched by component material alone. The plant filter comes later, from
		// the header material's material-plant row, and headers without a row in this plant are
		// skipped.
		List<EPP_MaterialBOMDtl> materialBOMDtls = EPP_MaterialBOMDtl.loader(_context).SubMaterialID(materialID).loadList();
		if (materialBOMDtls == null) {
			return;
		} else {
			for (EPP_MaterialBOMDtl materialBOMDtl : materialBOMDtls) {
				EPP_MaterialBOMHead materialBOMHead = EPP_MaterialBOMHead.load(_context, materialBOMDtl.getSOID());
				if (materialBOMHead == null) {
					continue;
				} else {
					Long headMaterialID = materialBOMHead.getMaterialID();
					EGS_Material_Plant plants = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(headMaterialID).load();
					if (plants == null) {
						continue;
					} else {
						markProfileChange(plants, 1,
								BK_Material.load(this._context, headMaterialID).getLowLevelCode());
						planPhantomBOM(headMaterialID, plantID);
					}
				}
			}
		}
	}

	/**
	 * 标记MRP计划概要的低层码及重算标识，全重算标识为N时改为Y并保存.
	 * 
	 * @throws Throwable
	 */
	private void markProfileChange(EGS_Material_Plant egs_Material_Plant, int netChange, int lowLevelCode) throws Throwable {
		// Status 0 or MRP form N means the material is not planned, so its profile is left alone.
		if (egs_Material_Plant.getStatus_MRP() == 0 || isNoMRPPlan(egs_Material_Plant)) {
			return;
		}
		EPP_MRPPlanProfile mrpPlanProfile = EPP_MRPPlanProfile.loader(this.getMidContext())
				.PlantID(egs_Material_Plant.getPlantID()).MaterialID(egs_Material_Plant.getSOID())
				.load();
		int changeFlag = 0;
		if (mrpPlanProfile != null) {
			// The low-level code is set on the loaded entity but only reaches storage through the
			// save below. If both flags are already 1, this call writes nothing.
			mrpPlanProfile.setLowLevelCode(lowLevelCode);
		}
		if (mrpPlanProfile != null && mrpPlanProfile.getFullChangePlan() == 0) {
			// 将MRP计划中对应的全需要重算标识改成Y
			mrpPlanProfile.setFullChangePlan(1);
			changeFlag = 1;
		}

		// The net-change flag depends on the caller. BOMMRPPlan and planPhantomBOM always pass 1.
		if (mrpPlanProfile != null && mrpPlanProfile.getNetChangePlan() == 0 && netChange == 1) {
			// 将MRP计划中对应的净变化重算标识改成Y
			mrpPlanProfile.setNetChangePlan(1);
			changeFlag = 1;
		}
		if (changeFlag != 0) {
			save(mrpPlanProfile, "PP_MRPPlanProfileView");
		}

		return;
	}

	/**
	 * Groups the requirement rows by plant and removes duplicate materials. The head field
	 * Head_ToRequirementDate then serves as the reference date. Materials whose plant horizon lies
	 * after that date also get the net-change flag.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void requirementMRPPlan() throws Throwable {
		PP_PlannedIndependentRequirement pias = PP_PlannedIndependentRequirement.parseEntity(this._context);		
		
		List<EPP_PlanIndependentRequire> eppPIRequires = pias.epp_planIndependentRequires();
		
		if (eppPIRequires == null || eppPIRequires.size() == 0) {
			return;
		}
		Long requirementDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("Head_ToRequirementDate"));
		//按工厂分组的物料清单
		HashMap<Long, Set<Long>> hashMap = new HashMap<Long, Set<Long>> ();
		Set<Long> hsMaterials = null;		
		for (EPP_PlanIndependentRequire eppPIRequire : eppPIRequires) {
			hsMaterials = addMaterialToPlantMap(hashMap, hsMaterials, eppPIRequire.getPlantID(), eppPIRequire.getMaterialID());
		}
		processPlantMaterials(hashMap, requirementDate);		
	}

	/**
	 * Returns the material set for the plant, creating it on the plant's first appearance. The
	 * incoming hsMaterials value is never read, only overwritten, so callers use it just to hold
	 * the result. Example: rows (P1,M1), (P1,M1) and (P2,M1) give {P1:{M1}, P2:{M1}}.
	 */
	private Set<Long> addMaterialToPlantMap(HashMap<Long, Set<Long>> hashMap, Set<Long> hsMaterials, Long plantID, Long materialID) {
		if (hashMap.containsKey(plantID)) {	
			hsMaterials = hashMap.get(plantID);
			hsMaterials.add(materialID);
		} else {
			hsMaterials = new HashSet<Long>();
			hsMaterials.add(materialID);
			hashMap.put(plantID, hsMaterials);
		}	
		return hsMaterials;
	}	
	
	/**
	 * Raises each profile flag whose argument is greater than 0. Nothing happens when the plant
	 * has no material-plant row or its MRP form is N. Unlike markPlanChange, this path does not
	 * check the MRP status.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void MRPPlanCreate(Long plantID, Long materialID, int fullChangePlan, int netChangePlan,
			int resetSuggestion) throws Throwable {
		EGS_Material_Plant plant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID).load();
		if (plant == null || isNoMRPPlan(plant)) {
			return;
		}

		markPlanChanges(plantID, materialID, fullChangePlan, netChangePlan, resetSuggestion);
	}

	/**
	 * Returns true only for MRP form N, compared case-insensitively. The MRP type is loaded again
	 * on every call.
	 */
	private boolean isNoMRPPlan(EGS_Material_Plant egs_Material_Plant) throws Throwable, Exception {
		Long ppmrpTypeID = egs_Material_Plant.getPPMRPTypeID();
		EPP_MRPType eppMRPType = EPP_MRPType.load(_context, ppmrpTypeID);
		String mrpForm = eppMRPType.getMRPForm();
		if (mrpForm.equalsIgnoreCase("N")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The profile must already exist, since it is used without a null check. A requested flag is
	 * raised only if it is currently 0, and no flag is ever cleared. Example: with arguments
	 * full=1 and net=1 against a profile holding full=1 and net=0, only the net flag changes, and
	 * the profile is saved once.
	 */
	private void markPlanChanges(Long plantID, Long materialID, int fullChangePlan, int netChangePlan,
			int resetSuggestion) throws Throwable {
		EPP_MRPPlanProfile ppMRPPlanProfile = EPP_MRPPlanProfile.loader(this._context).PlantID(plantID)
				.MaterialID(materialID).load();
		int changeFlag = 0;
		if (fullChangePlan > 0 && ppMRPPlanProfile.getFullChangePlan() == 0) {
			ppMRPPlanProfile.setFullChangePlan(1); // 全重算改Y
			changeFlag = 1;
		}
		if (netChangePlan > 0 && ppMRPPlanProfile.getNetChangePlan() == 0) {
			ppMRPPlanProfile.setNetChangePlan(1); // 净变化改Y
			changeFlag = 1;
		}
		if (resetSuggestion > 0 && ppMRPPlanProfile.getResetSuggestion() == 0) {
			ppMRPPlanProfile.setResetSuggestion(1);
			changeFlag = 1;
		}
		if (changeFlag != 0) {
			save(ppMRPPlanProfile, "PP_MRPPlanProfileView");
		}
	}

	/**
	 * Checks only the plant chosen in the document head, and profiles of other plants are
	 * untouched. A profile is deleted when its material has no material-plant row in that plant or
	 * its MRP form is N. MRP status 0 alone does not delete a profile here.
	 */
	public void consistencyCheck() throws Throwable {

		Long plantID = TypeConvertor.toLong(getDocument().getHeadFieldValue("PlantID")); // 从单据的表头字段获的当前用户选择的工厂

		List<EPP_MRPPlanProfile> mrpPlanProfiles = EPP_MRPPlanProfile.loader(this._context).PlantID(plantID)
				.loadList();// 查询数据库中的所有的工厂ID上的物料数据

		if (mrpPlanProfiles == null) {
			return;
		}
		for (EPP_MRPPlanProfile mrpPlanProfile : mrpPlanProfiles) {
			Long materialID = mrpPlanProfile.getMaterialID();
			// 去设计时数据表中查询对应的主数据
			EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).PlantID(plantID)
					.SOID(materialID).load();

			if (egs_Material_Plant == null) {
				this.delete(mrpPlanProfile);
			} else {
				// 1.如果数据库中手动维护的MRP计划概要所对应的物料MRP视图不勾选MRP视图1的某个工厂下
				// 2.主数据中不勾选MRP视图1视图不需要MRP的物料
				// 则此手动维护的物料的MRP计划概要所在的行需要删掉
				if (isNoMRPPlan(egs_Material_Plant)) {
					this.delete(mrpPlanProfile);
				}
			}
		}
	}

	/**
	 * Reads the plant's calendar. A day row of type 0 on the requested date rejects the input with
	 * an exception that shows the date, and no matching row lets it pass. The plant must exist,
	 * because its calendar ID is read without a null check.
	 */
	protected void checkNonWorkingDay(Long plantID, Long reqestDate) throws Throwable {
		BK_Plant plant = BK_Plant.loader(_context).OID(plantID).load();
		BK_CalendarDay day = BK_CalendarDay.loader(_context).SOID(plant.getPlantCalendarID()).DayType(0).DBDate(reqestDate).load(); // 判断这天是否是非工作日
		if (day != null) {
			throw new Exception(String.format("工厂日历休息日 (%s)下禁止输入计划独立需求数据", reqestDate));
		}
	}

	/**
	 * The same marks for a planned order entity.
	 */
	public void setMRPPlanProfile_PlanOrder(PP_PlanOrder planOrder) throws Throwable {
		// The MRP date is compared with each plant's own horizon. The production plant is marked
		// separately only when it differs from the planning plant, so the same profile is not
		// processed twice.
		markByPlanningDate(planOrder.getPlanPlantID(), planOrder.getMaterialID(), planOrder.getMRPDate());
		if (!planOrder.getPlanPlantID().equals(planOrder.getProductPlantID())) {
			markByPlanningDate(planOrder.getProductPlantID(), planOrder.getMaterialID(), planOrder.getMRPDate());
		}
	}

	/**
	 * Does the same as the entity overload, but reads the plan and production plants, the material
	 * and the MRP date from the head fields of the current document.
	 */
	public void setMRPPlanProfile_PlanOrder() throws Throwable {

		Long planPlantID = TypeConvertor.toLong(getDocument().getHeadFieldValue("PlanPlantID")); // 规划工厂
		Long produceFactorID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ProductPlantID")); // 从计划订单找到生产工厂
		Long materialID = TypeConvertor.toLong(getDocument().getHeadFieldValue("MaterialID"));
		Long basicStartDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("MRPDate"));
		markByPlanningDate(planPlantID, materialID, basicStartDate);
		if (!planPlantID.equals(produceFactorID)) {
			markByPlanningDate(produceFactorID, materialID, basicStartDate);
		}

	}

	public void setMRPPlanProfile_ProductOrder() throws Throwable {

		this.applyProductOrderPlan(this.getDocument());

	}

	/**
	 * Works like the planned-order path but uses the head field BasicEndDate as the reference
	 * date, held in basicStartDate. It takes the document as a parameter, so it is not tied to the
	 * current one.
	 */
	protected void applyProductOrderPlan(RichDocument productOrderDoc) throws Throwable {
		Long planPlantID = TypeConvertor.toLong(productOrderDoc.getHeadFieldValue("PlanPlantID")); // 规划工厂
		Long produceFactorID = TypeConvertor.toLong(productOrderDoc.getHeadFieldValue("ProductPlantID")); // 从计划订单找到生产工厂
		Long materialID = TypeConvertor.toLong(productOrderDoc.getHeadFieldValue("MaterialID"));
		Long basicStartDate = TypeConvertor.toLong(productOrderDoc.getHeadFieldValue("BasicEndDate"));
		markByPlanningDate(planPlantID, materialID, basicStartDate);
		if (!planPlantID.equals(produceFactorID)) {
			markByPlanningDate(produceFactorID, materialID, basicStartDate);
		}

	}

	/**
	 * A date strictly before the horizon sets the net-change flag. A horizon of 0 (plant missing
	 * or no planning period) never sets it. Despite its name, fullChangePlan decides only the
	 * net-change flag, because markPlanChange raises the full-recalculation flag whenever a
	 * profile exists.
	 */
	private void markByPlanningDate(Long planPlantID, Long materialID, Long startDate) throws Throwable {

		EGS_Material_Plant plant = EGS_Material_Plant.loader(this._context).PlantID(planPlantID).SOID(materialID)
				.load();

		Long planHorizonDate = getPlanHorizonDate(plant);
		boolean fullChangePlan = planHorizonDate > 0L && startDate < planHorizonDate;
		markPlanChange(plant, fullChangePlan ? 1 : 0);
	}

	/**
	 * Material document lines are grouped by plant, and the head field HeadDocumentDate_MSEG is
	 * the reference date.
	 */
	public void setMRPPlanProfile_MSEG() throws Throwable {
		DataTable dt = getDocument().getDataTable("EMM_MaterialDocument");
		if (dt == null || dt.size() == 0) {
			return;
		}
		Long documentDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("HeadDocumentDate_MSEG"));
		//按工厂分组的物料清单
		HashMap<Long, Set<Long>> hashMap = new HashMap<Long, Set<Long>> ();
		Set<Long> hsMaterials = null;			
		for (int i = 0; i < dt.size(); i++) {
			Long plantID = dt.getLong(i, "PlantID");
			Long materialID = dt.getLong(i, "MaterialID");
			hsMaterials = addMaterialToPlantMap(hashMap, hsMaterials, plantID, materialID);
		}
		processPlantMaterials(hashMap, documentDate);
	}

	/**
	 * Runs one loader query per plant with all of that plant's material IDs. Materials without a
	 * material-plant row are simply absent from the result.
	 */
	private void processPlantMaterials(HashMap<Long, Set<Long>> hashMap, Long documentDate) throws Exception,
			Throwable {
		for (Long plantID : hashMap.keySet()) {
			Set<Long> hsMaterial = hashMap.get(plantID);
			List<EGS_Material_Plant> listMaterialPlants = EGS_Material_Plant.loader(getMidContext())
					.PlantID(plantID)
					.SOID(hsMaterial.toArray(new Long[hsMaterial.size()])).loadList();
			updateMRPStatusByDate(listMaterialPlants, documentDate);
		}
	}

	/**
	 * Status 0 rows are skipped here, and markPlanChange checks status again. Example: with
	 * horizon H, a document date before H passes 1 (net change), and a date on or after H passes
	 * 0.
	 */
	private void updateMRPStatusByDate(List<EGS_Material_Plant> listMaterialPlants, Long documentDate) throws Throwable {
		if (listMaterialPlants == null || listMaterialPlants.size() <= 0) {
			return;
		}
		for (EGS_Material_Plant egs_Material_Plant : listMaterialPlants) {
			if (egs_Material_Plant.getStatus_MRP() == 0) {
				continue;
			}
			Long planHorizonDate = getPlanHorizonDate(egs_Material_Plant);
			if (planHorizonDate > 0L && documentDate < planHorizonDate) {
				markPlanChange(egs_Material_Plant, 1);
			} else {
				markPlanChange(egs_Material_Plant, 0);
			}
		}
	}

	/**
	 * Moves today forward by the plant's planning period through getDateByPlantCalendar for that
	 * plant. The result is 0 when the plant is missing or the period is not positive, and that 0
	 * makes every "planHorizonDate > 0L" test false.
	 */
	private Long getPlanHorizonDate(EGS_Material_Plant mate_plant) throws Throwable {
		CommonFormulaUtils util = new CommonFormulaUtils(getMidContext());
		BK_Plant plant = BK_Plant.load(_context, mate_plant.getPlantID());
		if (plant == null) {
			return 0L;
		}
		int planPeriod = plant.getPlanPeriod(); // 计划期间
		Long planHorizonDate = 0L;

		if (planPeriod > 0) {
			planHorizonDate = util.getDateByPlantCalendar(ERPDateUtil.getNowDateLong(), planPeriod,
					mate_plant.getPlantID());
		}

		return planHorizonDate;
	}

	public void setMRPPlanProfile_Reservation() throws Throwable {

		this.applyReservationPlan(this.getDocument());

	}

	/**
	 * Works on the reservation lines, with the head field HeadDocumentDate as the reference date.
	 */
	protected void applyReservationPlan(RichDocument resDoc) throws Throwable {
		DataTable dt = resDoc.getDataTable("EMM_ReservationDtl");
		if (dt == null || dt.size() == 0) {
			return;
		}
		Long documentDate = TypeConvertor.toLong(resDoc.getHeadFieldValue("HeadDocumentDate"));
		//按工厂分组的物料清单
		HashMap<Long, Set<Long>> hashMap = new HashMap<Long, Set<Long>> ();
		Set<Long> hsMaterials = null;			
		for (int i = 0; i < dt.size(); i++) {
			Long plantID = dt.getLong(i, "PlantID");
			Long materialID = dt.getLong(i, "MaterialID");
			hsMaterials = addMaterialToPlantMap(hashMap, hsMaterials, plantID, materialID);
		}
		processPlantMaterials(hashMap, documentDate);
	}

	/**
	 * The form key MM_PurchaseRequisition selects requisition lines, and any other form uses
	 * purchase order lines; both read DocumentDate. Lines with material ID 0 are ignored. When a
	 * line names a supplying plant that is non-zero and different from its own plant, the material
	 * is marked in that plant too. Example: plant P1, supplying plant P2, material M gives P1:{M}
	 * in hashMap and P2:{M} in hashMapEx.
	 */
	public void setMRPPlanProfile_MM() throws Throwable {

		DataTable dt = null;
		Long documentDate = null;
		if (getRichDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
			dt = getDocument().getDataTable("EMM_PurchaseRequisitionDtl");
			documentDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("DocumentDate"));
		} else {
			dt = getDocument().getDataTable("EMM_PurchaseOrderDtl");
			documentDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("DocumentDate"));
		}

		if (dt == null || dt.size() == 0) {
			return;
		}
		//按工厂分组的物料清单
		HashMap<Long, Set<Long>> hashMap = new HashMap<Long, Set<Long>> ();
		// Keeps the supplying plants in their own map, so they go through processPlantMaterials as
		// a second, separate pass.
		HashMap<Long, Set<Long>> hashMapEx = new HashMap<Long, Set<Long>> ();
		
		Set<Long> hsMaterials = null;			
		for (int i = 0; i < dt.size(); i++) {
			Long plantID = dt.getLong(i, "PlantID");
			Long supplyingPlantID = dt.getLong(i, "SupplyingPlantID");
			Long materialID = dt.getLong(i, "MaterialID");
			if (materialID > 0L) {
				hsMaterials = addMaterialToPlantMap(hashMap, hsMaterials, plantID, materialID);
				
				if (supplyingPlantID > 0L && !plantID.equals(supplyingPlantID)) {
					hsMaterials = addMaterialToPlantMap(hashMapEx, hsMaterials, supplyingPlantID, materialID);
				}
			}
		}
		processPlantMaterials(hashMap, documentDate);
		if (!hashMapEx.isEmpty()) {
			processPlantMaterials(hashMapEx, documentDate);
		}


	}

	/**
	 * The form key SD_SaleOrder selects sales order lines, and any other form uses outbound
	 * delivery lines. Unlike the purchasing path, lines are not filtered on material ID.
	 */
	public void setMRPPlanProfile_SD() throws Throwable {

		DataTable dt = null;
		Long documentDate = null;
		if (getRichDocument().getMetaForm().getKey().equalsIgnoreCase("SD_SaleOrder")) {
			dt = getDocument().getDataTable("ESD_SaleOrderDtl");
			documentDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("DocumentDate"));
		} else {
			dt = getDocument().getDataTable("ESD_OutboundDeliveryDtl");
			documentDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("DocumentDate"));
		}

		if (dt == null || dt.size() == 0) {
			return;
		}
		//按工厂分组的物料清单
		HashMap<Long, Set<Long>> hashMap = new HashMap<Long, Set<Long>> ();
		Set<Long> hsMaterials = null;			
		for (int i = 0; i < dt.size(); i++) {
			Long plantID = dt.getLong(i, "PlantID");
			Long materialID = dt.getLong(i, "MaterialID");
			hsMaterials = addMaterialToPlantMap(hashMap, hsMaterials, plantID, materialID);
		}
		processPlantMaterials(hashMap, documentDate);

	}

	/**
	 * Does nothing for a null row, MRP status 0 or MRP form N. A missing profile is not created
	 * here. If a profile exists, its full-recalculation flag is raised when it is 0, and its
	 * net-change flag only when netChange is 1.
	 */
	private void markPlanChange(EGS_Material_Plant egs_Material_Plant, int netChange) throws Throwable {
		if (egs_Material_Plant == null || egs_Material_Plant.getStatus_MRP() == 0
				|| isNoMRPPlan(egs_Material_Plant)) {
			return;
		}
		EPP_MRPPlanProfile mrpPlanProfile = EPP_MRPPlanProfile.loader(this.getMidContext())
				.PlantID(egs_Material_Plant.getPlantID())
				.MaterialID(egs_Material_Plant.getSOID()).load();
		int changeFlag = 0;

		if (mrpPlanProfile != null && mrpPlanProfile.getFullChangePlan() == 0) {
			// 将MRP计划中对应的全需要重算标识改成Y
			mrpPlanProfile.setFullChangePlan(1);
			changeFlag = 1;
		}

		if (mrpPlanProfile != null && mrpPlanProfile.getNetChangePlan() == 0 && netChange == 1) {
			// 将MRP计划中对应的净变化重算标识改成Y
			mrpPlanProfile.setNetChangePlan(1);
			changeFlag = 1;
		}
		if (changeFlag != 0) {
			save(mrpPlanProfile, "PP_MRPPlanProfileView");
		}

		return;
	}

	/**
	 * Joins five values from the first material-plant row with commas. The values are read through
	 * getOriginalObject, in the order MRP controller, scheduling margin key, in-house production
	 * time, lead time and purchasing group. setMRPPlanProfile compares positions 0 to 4 in that
	 * same order. An empty or missing table gives "".
	 */
	public String setParaTable() throws Throwable {
		String paraTable = "";
		DataTable dt = getDocument().getDataTable("EGS_Material_Plant");

		if (null != dt && dt.size() > 0) {
			String mrpControllerID = TypeConvertor.toString(dt.getOriginalObject(0, "MRPControllerID"));
			String schedulingMarginKeyID = TypeConvertor
					.toString(dt.getOriginalObject(0, "SchedulingMarginKeyID"));
			String inHouseProduction = TypeConvertor
					.toString(dt.getOriginalObject(0, "PPIn_HouseProductionTime"));
			String leadTime = TypeConvertor.toString(dt.getOriginalObject(0, "PPLeadTime"));
			String purchasinggGroupID = TypeConvertor
					.toString(dt.getOriginalObject(0, "PurchasingGroupID"));

			paraTable = mrpControllerID + "," + 
					schedulingMarginKeyID + "," +
					inHouseProduction + "," +
					leadTime + "," +
					purchasinggGroupID;
		}
		return paraTable;
	}

	/**
	 * 创建或修改“MRP计划概要”单据
	 * 
	 * @param plantID
	 * @param materialID
	 * @throws Throwable
	 */
	public void setMRPPlanProfile(Long plantID, Long materialID, String mrpForm, String para) throws Throwable {
		PP_MRPPlanProfileView mrpPlanProfileView = PP_MRPPlanProfileView.loader(this.getMidContext()).PlantID(plantID)
				.MaterialID(materialID).load();
		// A new profile starts with all three flags at 1 and an MPS mark of 1 only for form M. It
		// is built on a fresh view entity and stored with directSave.
		if (mrpPlanProfileView == null) {
			// 如果不存在，创建这张单据, 并手动插入一条记录
			PP_MRPPlanProfileView planPorfileView = this
					.newBillEntity(PP_MRPPlanProfileView.class, false);
			EPP_MRPPlanProfile planPorfile = planPorfileView.newEPP_MRPPlanProfile();
			planPorfile.setClientID(this.getClientID());
			planPorfile.setPlantID(plantID);
			planPorfile.setMaterialID(materialID);
			planPorfile.setFullChangePlan(1); // 设置全重算
			planPorfile.setNetChangePlan(1); // 设置净变化重算
			planPorfile.setResetSuggestion(1);
			planPorfile.setMPSIdentification(mrpForm.equalsIgnoreCase("M") ? 1 : 0);
			this.directSave(planPorfileView);
		} else {
			// For an existing profile, the MPS mark is derived again and both recalculation flags
			// are forced to 1. The reset-suggestion flag is raised when any of the five head
			// values differs case-insensitively from para at the same position. Example: para
			// "C1,K1,5,3,G1" against a head controller of C2 raises it.
			String origPara = para;
			String[] paras = origPara.split(",");

			RichDocument doc = this.getDocument();
			String controlID = TypeConvertor.toString(doc.getHeadFieldValue("MRPControllerID"));
			String schedulingMarginKeyID = TypeConvertor.toString(doc.getHeadFieldValue("SchedulingMarginKeyID"));
			String inHouseProductionTime = TypeConvertor
					.toString(doc.getHeadFieldValue("PPIn_HouseProductionTime"));
			String leadTime = TypeConvertor.toString(doc.getHeadFieldValue("PPLeadTime"));
			String pageGroupID = TypeConvertor.toString(doc.getHeadFieldValue("PurchasingGroupID"));

			// Only the first profile row of the loaded view is edited and saved.
			EPP_MRPPlanProfile planPorfile = mrpPlanProfileView.epp_mRPPlanProfiles().get(0);

			planPorfile.setMPSIdentification(mrpForm.equalsIgnoreCase("M") ? 1 : 0);
			if (planPorfile.getFullChangePlan() == 0) {
				planPorfile.setFullChangePlan(1);
			}
			if (planPorfile.getNetChangePlan() == 0) {
				planPorfile.setNetChangePlan(1);
			}
			// MRP参数与原值不同时，标记重置建议
			if (!(controlID.equalsIgnoreCase(paras[0]) && schedulingMarginKeyID.equalsIgnoreCase(paras[1])
					&& inHouseProductionTime.equalsIgnoreCase(paras[2]) && leadTime.equalsIgnoreCase(paras[3])
					&& pageGroupID.equalsIgnoreCase(paras[4]))) {
				if (planPorfile.getResetSuggestion() == 0) {
					planPorfile.setResetSuggestion(1);
				}
			}
			this.directSave(mrpPlanProfileView);
		}
	}

	/**
	 * 删除当前物料的所有MRP计划概要
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteMRPPlan() throws Throwable {
		// The document ID serves as the material ID. The loader filters by material only, so every
		// plant's profile for it is removed.
		Long materialID = this.getDocument().getID();
		List<EPP_MRPPlanProfile> planProfiles = EPP_MRPPlanProfile.loader(getMidContext()).MaterialID(materialID)
				.loadList();
		if (planProfiles != null) {
			for (EPP_MRPPlanProfile pProfile : planProfiles) {
				this.delete(pProfile);
			}
		}
	}

}
