/*
 * Splits a material's cost estimate into per-component amounts and share rates for a cost
 * component structure, so callers can spread a value across its components. Construction loads the
 * estimate detail rows, or makes two blank ones, and finds the material's default component
 * through the GBB/VBR account rule. buildStructrueLists then turns each row into an
 * ExecuteCostStructrueList keyed by genDtlKey, or by genPreEstimateDtlKey for the preceding
 * estimate. Callers build a key with genCOKey or genPreEstimateCOKey and read lists through
 * getCostStructrues, which appends the split type and can derive the difference of the total and
 * sub-cost lists.
 */
package com.vellelia.erp.co.ml.coststruct;

import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_AssignSourceGroup;
import com.vellelia.erp.billentity.ECO_CostCompCostElement;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MatEstimateCCSDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves one plant, material, valuation type, sales order item and WBS element
 * combination. Every lookup reads from costStructrueLists, which is filled during construction.
 */
public class ExecuteCostStructrueUtil extends EntityContextAction {
	/**
	 * Query values of this instance; newEstimateDtl copies them into blank detail rows, and every
	 * list built here keeps a reference to this object.
	 */
	ExecuteCostStructrueUtil.MatEstimateCostCompStruct costCompStruct;
	/**
	 * Resolves component IDs and location numbers for the structure; it is created before
	 * getmaterialCostCompByGbbVbr runs, which needs it.
	 */
	CostComponentStructureFormula costCompStruFormula;
	/**
	 * A value of zero or less marks no active structure: getIsActiveCostStru returns false and
	 * both component lookups return -1.
	 */
	Long costCompStructrueId = -1L;

	Long controllingAreaId = -1L;

	Long valuationVariantId = -1L;

	/**
	 * Voucher of the newest estimate row used; stays 0 when no row was found.
	 */
	Long estimateVoucherId = 0L;

	/**
	 * Preceding estimate voucher read from the voucher header; its rows are loaded only when this
	 * is greater than 0.
	 */
	Long preEstimateVoucherOid = 0L;

	/**
	 * Component rows in LocationNo order, as passed to buildStructrueLists; null when none were
	 * loaded.
	 */
	List<ECO_CostComponent> components = null;

	/**
	 * Lists keyed by genDtlKey or genPreEstimateDtlKey; the first row seen for a key is the one
	 * kept.
	 */
	private HashMap<String, ExecuteCostStructrueUtil.ExecuteCostStructrueList> costStructrueLists;
	/**
	 * Condition type ID to origin group ID, filled from the source-group assignments for the
	 * valuation variant, company code and controlling area; the private constructor leaves it
	 * empty.
	 */
	private HashMap<Long, Long> conditionOriginGroups;
	/**
	 * True only when real estimate detail rows were found, rather than the blank rows built in
	 * their place.
	 */
	private boolean genKeph = false;
	/**
	 * Column names and 1-based position of the material's default component, set only when
	 * getmaterialCostCompByGbbVbr returns a position above 0; otherwise the names stay null and
	 * the index stays 0.
	 */
	private String materialTotalColumn;
	private String materialFixColumn;
	private int materialColumnIndex;
	/**
	 * Number of components, set by buildStructrueLists and returned by count().
	 */
	int componentCount = 0;
	public static final String JOIN = "_";
	public static final String PRE = "PRE";

	/**
	 * Loads the valid estimate detail rows at or before the given period for this exact material
	 * key, then reads the voucher header for the valuation variant and the preceding voucher, and
	 * fills conditionOriginGroups. The period filter compares year*1000+period, so year 1 period
	 * 12 (1012) sorts before year 2 period 1 (2001), and the descending order puts the latest
	 * period first. formatCO turns a sales order ID of 0 or less into 0 before it is used as a
	 * filter.
	 */
	public ExecuteCostStructrueUtil(RichDocumentContext _context, Long controllingAreaId, Long costCompStructrueId,
			int fiscalYear, int fiscalPeriod, Long plantId, Long materialId, Long saleOrderSoid, Long saleOrderDtlOid,
			Long globalValuationTypeId, Long wbsElementId) throws Throwable {
		super(_context);
		this.controllingAreaId = controllingAreaId;
		this.costCompStructrueId = costCompStructrueId;
		conditionOriginGroups = new HashMap<Long, Long>();
		costCompStruFormula = new CostComponentStructureFormula(_context, costCompStructrueId, controllingAreaId);
		List<ECO_MatEstimateCCSDtl> estimateDtlList = ECO_MatEstimateCCSDtl.loader(getMidContext()).
				FiscalYearPeriod("<=", (fiscalYear * 1000 + fiscalPeriod)).PlantID(plantId).MaterialID(materialId).SaleOrderSOID(formatCO(saleOrderSoid))
				.SaleOrderDtlOID(saleOrderDtlOid).IsValid(1).WBSElementID(wbsElementId)
				.GlobalValuationTypeID(globalValuationTypeId).orderBy("FiscalYearPeriod").desc().loadList();
		// Must be built before the fallback rows below, since newEstimateDtl reads its fields.
		this.costCompStruct = new ExecuteCostStructrueUtil.MatEstimateCostCompStruct(controllingAreaId,
				costCompStructrueId, fiscalYear, fiscalPeriod, plantId, materialId, saleOrderSoid, saleOrderDtlOid,
				globalValuationTypeId, wbsElementId);
		if (estimateDtlList != null) {
			estimateVoucherId = estimateDtlList.get(0).getEstimateVoucherID();
			ECO_MatEstimateVoucherH estimateVoucherH = ECO_MatEstimateVoucherH.loader(_context)
					.OID(estimateVoucherId).load();
			if (estimateVoucherH != null) {
				valuationVariantId = estimateVoucherH.getCostingVariant().getValuationVariantID();
				preEstimateVoucherOid = estimateVoucherH.getPreEstimateVoucherOID();
			}
			BK_Plant plant = BK_Plant.load(_context, plantId);
			// Source-group assignments are looked up by the plant's company code together with the
			// valuation variant from the voucher; valuationVariantId stays -1 when no header was
			// found.
			List<ECO_AssignSourceGroup> groups = ECO_AssignSourceGroup.loader(_context)
					.ValuationVariantID(this.valuationVariantId).CompanyCodeID(plant.getCompanyCodeID())
					.ControllingAreaID(this.controllingAreaId).loadList();

			if (groups != null)
				for (ECO_AssignSourceGroup groupTmp : groups) {
					this.conditionOriginGroups.put(groupTmp.getConditionTypeID(), groupTmp.getOriginGroupID());
				}

		}

		// Finds the position of the material's default component; for example, position 3 gives
		// the columns CompFixedCostMoney3 and CompTotalCostMoney3.
		int materialCostCompIndex = getmaterialCostCompByGbbVbr(plantId, materialId);
		if (materialCostCompIndex > 0) {
			this.materialFixColumn = new StringBuilder().append("CompFixedCostMoney").append(materialCostCompIndex).toString();
			this.materialTotalColumn = new StringBuilder().append("CompTotalCostMoney").append(materialCostCompIndex).toString();
			this.materialColumnIndex = materialCostCompIndex;
		}

		// When there are no estimate rows, genKeph is false and two zero-valued rows with lot size
		// 1 and IsSubCost 0 and 1 are built. This way keys ending in _0 and _1 still exist.
		if ((estimateDtlList == null) || (estimateDtlList.size() == 0)) {
			genKeph = false;
			// no estimate found: use empty detail rows for the total (0) and sub cost (1) splits
			estimateDtlList = new ArrayList<ECO_MatEstimateCCSDtl>();
			CO_MatEstimateCostCompStruct head = newBillEntity(
					CO_MatEstimateCostCompStruct.class);
			estimateDtlList.add(newEstimateDtl(head, 0));
			estimateDtlList.add(newEstimateDtl(head, 1));
		} else {
			estimateVoucherId = estimateDtlList.get(0).getEstimateVoucherID();
			genKeph = true;
		}

		// The preceding estimate's rows are loaded by voucher alone, with no material or period
		// filter.
		List<ECO_MatEstimateCCSDtl> preEstimateDtlList = null;
		if (preEstimateVoucherOid > 0L) {
			preEstimateDtlList = ECO_MatEstimateCCSDtl.loader(getMidContext()).
					EstimateVoucherID(preEstimateVoucherOid).loadList();
		}

		// Components are ordered by LocationNo so that the k-th component lines up with the detail
		// columns suffixed k.
		List<ECO_CostComponent> costComponents = ECO_CostComponent.loader(_context)
				.CostCompStructureID(costCompStructrueId).orderBy("LocationNo").loadList();

		buildStructrueLists(estimateDtlList, costComponents, preEstimateDtlList);
	
	}
	
	/**
	 * Picks the component position for a condition type. When the type has an origin group, that
	 * group's component is used; otherwise it is the default position from the GBB/VBR lookup,
	 * which is 0 if that lookup gave nothing above 0.
	 */
	public int getmaterialColumnIndexByConditionType(Long plantId, Long meterId, Long conditionTypeId) throws Throwable {
		if (this.conditionOriginGroups.containsKey(conditionTypeId)) {
			return getmaterialCostCompByOriginGroup(plantId, meterId, this.conditionOriginGroups.get(conditionTypeId));
		}

		return this.materialColumnIndex;
	}

	/**
	 * Builds an instance from already loaded detail rows and components, as used by
	 * ExecuteCostStructrueUtils. Unlike the public constructor it loads no voucher header, no
	 * source-group assignments and no preceding-estimate rows, so conditionOriginGroups stays
	 * empty and valuationVariantId stays -1.
	 */
	private ExecuteCostStructrueUtil(RichDocumentContext _context, Long controllingAreaId, Long costCompStructrueId,
			int fiscalYear, int fiscalPeriod, Long plantId, Long materialId, Long saleOrderSoid, Long saleOrderDtlOid,
			Long globalValuationTypeId, Long wbsElementId, List<ECO_MatEstimateCCSDtl> kephList,
			List<ECO_CostComponent> costComponentList) throws Throwable {
		super(_context);
		this.controllingAreaId = controllingAreaId;
		this.costCompStructrueId = costCompStructrueId;
		conditionOriginGroups = new HashMap<Long, Long>();
		costCompStruFormula = new CostComponentStructureFormula(_context, costCompStructrueId, controllingAreaId);
		this.costCompStruct = new ExecuteCostStructrueUtil.MatEstimateCostCompStruct(controllingAreaId,
				costCompStructrueId, fiscalYear, fiscalPeriod, plantId, materialId, saleOrderSoid, saleOrderDtlOid,
				globalValuationTypeId, wbsElementId);

		int materialCostCompIndex = getmaterialCostCompByGbbVbr(plantId, materialId);
		if (materialCostCompIndex > 0) {
			this.materialFixColumn = new StringBuilder().append("CompFixedCostMoney").append(materialCostCompIndex).toString();
			this.materialTotalColumn = new StringBuilder().append("CompTotalCostMoney").append(materialCostCompIndex).toString();
			this.materialColumnIndex = materialCostCompIndex;
		}

		// With no matching rows, genKeph is false and zero-valued rows for both IsSubCost flags
		// are built as in the public constructor.
		if ((kephList == null) || (kephList.size() == 0)) {
			genKeph = false;
			kephList = new ArrayList<ECO_MatEstimateCCSDtl>();
			CO_MatEstimateCostCompStruct head = newBillEntity(
					CO_MatEstimateCostCompStruct.class);
			kephList.add(newEstimateDtl(head, 0));
			kephList.add(newEstimateDtl(head, 1));
		} else {
			estimateVoucherId = kephList.get(0).getEstimateVoucherID();
			genKeph = true;
		}
		buildStructrueLists(kephList, costComponentList, null);
	}

	/**
	 * Groups the heads by genCOKey, where a later head replaces an earlier one with the same key.
	 * It loads, in one pass, the valid estimate rows for the last head's plant at or before the
	 * last head's period, newest first. For each key it picks the rows whose genCOKey matches and
	 * builds an instance from that key's head, sharing one component list across all instances. A
	 * key with no matching row gets an empty list, so the constructor builds blank rows for it.
	 */
	public static Map<String, ExecuteCostStructrueUtil> ExecuteCostStructrueUtils(RichDocumentContext _context, Long controllingAreaId,
			Long costCompStructrueId, List<ECO_MLPriceAnalyseHead> costHeads) throws Throwable {
		Map<String, ExecuteCostStructrueUtil> map = new HashMap<String, ExecuteCostStructrueUtil>();
		Map<String, ECO_MLPriceAnalyseHead> mlHeads = new HashMap<String, ECO_MLPriceAnalyseHead>();
		List<ECO_CostComponent> costComponents = ECO_CostComponent.loader(_context)
				.CostCompStructureID(costCompStructrueId).orderBy("LocationNo").loadList();
		ECO_MLPriceAnalyseHead lastHead = null;
		// lastHead ends as the final element, and its plant and period bound the single load
		// below.
		for (int i = 0; i < costHeads.size(); i++) {
			lastHead = costHeads.get(i);
			mlHeads.put(genCOKey(lastHead.getPlantID(), lastHead.getMaterialID(), lastHead.getGlobalValuationTypeID(),
					lastHead.getSaleOrderSOID(), lastHead.getSaleOrderDtlOID(), lastHead.getWBSElementID()),
					costHeads.get(i));
		}
		List<ECO_MatEstimateCCSDtl> kephs = ECO_MatEstimateCCSDtl.loader(_context)
				.FiscalYearPeriod("<=", lastHead.getFiscalYear() * 1000 + lastHead.getFiscalPeriod())
				.PlantID(lastHead.getPlantID()).IsValid(1).orderBy("FiscalYear").desc().orderBy("FiscalPeriod").desc()
				.loadList();
		for (String keyStr : mlHeads.keySet()) {
			List<ECO_MatEstimateCCSDtl> kephList = new ArrayList<ECO_MatEstimateCCSDtl>();
			for (ECO_MatEstimateCCSDtl keph : kephs) {
				Long plantID = keph.getPlantID();
				Long materialID = keph.getMaterialID();
				Long saleOrderSOID = keph.getSaleOrderSOID();
				Long saleOrderDtlOID = keph.getSaleOrderDtlOID();
				Long wbsElementID = keph.getWBSElementID();
				// Both sides pass through genCOKey, so a sales order ID of 0 or less compares as 0
				// on either side.
				if (keyStr.equalsIgnoreCase(genCOKey(plantID, materialID, keph.getGlobalValuationTypeID(),
						saleOrderSOID, saleOrderDtlOID, wbsElementID))) {
					kephList.add(keph);
				}
			}

			ECO_MLPriceAnalyseHead costHead = mlHeads.get(keyStr);
			int fiscalYear = costHead.getFiscalYear();
			int fiscalPeriod = costHead.getFiscalPeriod();
			Long plantID = costHead.getPlantID();
			Long materialID = costHead.getMaterialID();
			Long saleOrderSOID = costHead.getSaleOrderSOID();
			Long saleOrderDtlOID = costHead.getSaleOrderDtlOID();
			Long wbsElementID = costHead.getWBSElementID();
			Long globalValuationTypeID = costHead.getGlobalValuationTypeID();
			map.put(keyStr, new ExecuteCostStructrueUtil(_context, controllingAreaId, costCompStructrueId, fiscalYear,
					fiscalPeriod, plantID, materialID, saleOrderSOID, saleOrderDtlOID, globalValuationTypeID,
					wbsElementID, kephList, costComponents));
		}

		return map;
	}

	/**
	 * Maps 0 and negative IDs to 0 and returns others unchanged: -1 becomes 0 and 42 stays 42. A
	 * missing sales order therefore compares equal in keys and filters.
	 */
	public static Long formatCO(Long obj) {
		Long result = obj;
		if (obj <= 0L) {
			result = 0L;
		}
		return result;
	}

	public CostComponentStructureFormula getCostCompStruFormula() {
		return this.costCompStruFormula;
	}

	public int getMaterialColumnIndex() {
		return this.materialColumnIndex;
	}

	public String getMaterialFixColumn() {
		return this.materialFixColumn;
	}

	public String getMaterialTotalColumn() {
		return this.materialTotalColumn;
	}

	public Long getCostCompStructrueId() {
		return this.costCompStructrueId;
	}

	/**
	 * True when a structure ID above 0 was given.
	 */
	public boolean getIsActiveCostStru() {
		if (costCompStructrueId > 0L) {
			return true;
		}
		return false;
	}

	public boolean getIsGenKeph() {
		return this.genKeph;
	}

	public Long getEstimateVoucherID() {
		return this.estimateVoucherId;
	}

	/**
	 * Resolves the material's account through the transaction key rule with key GBB and modifier
	 * VBR, finds the component that account maps to for this material and plant, and returns that
	 * component's location number from the formula. A found account with no component raises the
	 * EXECUTECOSTSTRUCTRUEUTIL000 message with the account's use code and name. When no account is
	 * found, compId stays 0 and the location lookup is made with 0.
	 */
	public int getmaterialCostCompByGbbVbr(Long plantId, Long materialId) throws Throwable {
		int materialCostCompIndex = -1;
		if (costCompStructrueId <= 0L) {
			return -1;
		}
		Long accountID = new TransactionKeyRule(getMidContext(), "GBB", Long.valueOf(0L), 
				materialId, plantId, Long.valueOf(0L), "", "VBR", 1).getAccountIDNotNull("");
		Long compId = Long.valueOf(0L);
		if (accountID.longValue() > 0L) {
			BK_Account account = BK_Account.load(getMidContext(), accountID);
			String useCode = account.getUseCode();
			String name = account.getName();
			compId = this.costCompStruFormula.GetComponentIDByMaterial(materialId, plantId, accountID, false);
			if (compId.longValue() <= 0L) {
				MessageFacade.throwException("EXECUTECOSTSTRUCTRUEUTIL000",
						new Object[] { useCode, name });
			}
		}

		materialCostCompIndex = this.costCompStruFormula.GetLocationNoByComponentID(compId);
		return materialCostCompIndex;
	}

	/**
	 * Uses the component tied to the origin group when the group ID is above 0, and otherwise
	 * falls back to the GBB/VBR lookup.
	 */
	public int getmaterialCostCompByOriginGroup(Long plantId, Long materialId, Long originGroupID) throws Throwable {
		int materialCostCompIndex = -1;
		if (costCompStructrueId <= 0L) {
			return -1;
		}
		if (originGroupID.longValue() > 0L) {
			// Loads the cost-element assignment row for the origin group and takes its SOID. It
			// then loads the cost component whose OID equals that value and maps the component to
			// its location number.
			Long costCompCostElementID = ECO_CostCompCostElement.loader(_context).OriginalGroupID(originGroupID).load().getSOID();
			Long compId = ECO_CostComponent.loader(_context).OID(costCompCostElementID).load().getOID();
			materialCostCompIndex = this.costCompStruFormula.GetLocationNoByComponentID(compId);
			return materialCostCompIndex;
		}
		return getmaterialCostCompByGbbVbr(plantId, materialId);
	}

	/**
	 * Creates a detail row under the given head carrying this instance's key values, lot size 1,
	 * IsValid 1 and the period encoded as year*1000+period. isSubCost becomes the last part of the
	 * row's genDtlKey.
	 */
	private ECO_MatEstimateCCSDtl newEstimateDtl(CO_MatEstimateCostCompStruct head, int isSubCost) throws Throwable {
		ECO_MatEstimateCCSDtl dtl = head.newECO_MatEstimateCCSDtl();
		dtl.setLotSize(BigDecimal.ONE);
		dtl.setSaleOrderSOID(costCompStruct.saleOrderSoid);
		dtl.setGlobalValuationTypeID(costCompStruct.globalValuationTypeId);
		dtl.setSaleOrderDtlOID(costCompStruct.saleOrderDtlOid);
		dtl.setPlantID(costCompStruct.plantId);
		dtl.setMaterialID(costCompStruct.materialId);
		dtl.setWBSElementID(costCompStruct.wbsElementId);
		dtl.setIsValid(1);
		dtl.setIsSubCost(isSubCost);
		dtl.setFiscalYear(costCompStruct.fiscalYear);
		dtl.setFiscalPeriod(costCompStruct.fiscalPeriod);
		dtl.setFiscalYearPeriod(costCompStruct.fiscalYear * 1000 + costCompStruct.fiscalPeriod);
		return dtl;
	}

	/**
	 * Turns each detail row into a list with one entry per component. For each row it first sums
	 * the total and fixed columns 1..count, then builds each component's entry with shares that
	 * add up to 1. Only the first row per key is kept; since the rows arrive newest first, that is
	 * the latest estimate. Rows of the preceding estimate go through the same steps under
	 * PRE-prefixed keys, so they never overwrite the current ones.
	 */
	private void buildStructrueLists(List<ECO_MatEstimateCCSDtl> kephList, List<ECO_CostComponent> costComponents,
			List<ECO_MatEstimateCCSDtl> preEstimateDtlList) throws Throwable {
		if (StringUtil.isBlankOrNull(this.costStructrueLists)) {
			this.costStructrueLists = new HashMap<String, ExecuteCostStructrueUtil.ExecuteCostStructrueList>();
		}

		this.components = costComponents;
		// With no components, no list is stored and componentCount keeps its previous value.
		if (costComponents == null) {
			return;
		}
		int index = 1;
		int count = costComponents.size();

		componentCount = count;
		for (ECO_MatEstimateCCSDtl dtl : kephList) {
			String key = genDtlKey(dtl);
			BigDecimal astotal = new BigDecimal("0");
			BigDecimal asFixTotal = new BigDecimal("0");

			// Example: with three components whose total columns hold 30, 30 and 40, astotal is
			// 100.
			for (int k = 1; k <= count; ++k) {
				String totalColumn = new StringBuilder().append("CompTotalCostMoney").append(k).toString();
				String fixColumn = new StringBuilder().append("CompFixedCostMoney").append(k).toString();
				BigDecimal total = TypeConvertor.toBigDecimal(dtl.valueByColumnName(totalColumn));
				BigDecimal fixTotal = TypeConvertor.toBigDecimal(dtl.valueByColumnName(fixColumn));
				astotal = astotal.add(total);
				asFixTotal = asFixTotal.add(fixTotal);
			}

			// The sums are computed for every row, but entries are made only for the first row
			// with this key.
			if (!this.costStructrueLists.containsKey(key)) {
				ArrayList structrues = new ArrayList();

				index = 1;
				BigDecimal unitQty = dtl.getLotSize();
				// Fresh accumulators per row let the last component take 1 minus the shares given
				// to the others in that row.
				RefParameter shares = new RefParameter(new BigDecimal("0"));
				RefParameter fixShares = new RefParameter(new BigDecimal("0"));
				// index follows the component order, so the k-th component reads the columns with
				// suffix k and the last component gets an index equal to count.
				for (ECO_CostComponent cc : costComponents) {
					String totalColumn = new StringBuilder().append("CompTotalCostMoney").append(index).toString();
					String fixColumn = new StringBuilder().append("CompFixedCostMoney").append(index).toString();
					ExecuteCostStructrueUtil.ExecuteCostStructrue structrue = createStructrue(cc, astotal, asFixTotal,
							index, TypeConvertor.toBigDecimal(dtl.valueByColumnName(totalColumn)),
							TypeConvertor.toBigDecimal(dtl.valueByColumnName(fixColumn)), count, unitQty, shares,
							fixShares);
					structrues.add(structrue);
					index++;
				}

				ExecuteCostStructrueList keph = new ExecuteCostStructrueList(key, astotal, asFixTotal, structrues,
						this.costCompStruct, dtl);
				this.costStructrueLists.put(key, keph);
			}
		}

		if (preEstimateDtlList != null) {
			for (ECO_MatEstimateCCSDtl dtl : preEstimateDtlList) {
				// The PRE_ prefix keeps these keys apart from the current estimate's keys; callers
				// reach them through genPreEstimateCOKey.
				String key = genPreEstimateDtlKey(dtl);
				BigDecimal astotal = new BigDecimal("0");
				BigDecimal asFixTotal = new BigDecimal("0");

				for (int k = 1; k <= count; ++k) {
					String totalColumn = new StringBuilder().append("CompTotalCostMoney").append(k).toString();
					String fixColumn = new StringBuilder().append("CompFixedCostMoney").append(k).toString();
					BigDecimal total = TypeConvertor.toBigDecimal(dtl.valueByColumnName(totalColumn));
					BigDecimal fixTotal = TypeConvertor.toBigDecimal(dtl.valueByColumnName(fixColumn));
					astotal = astotal.add(total);
					asFixTotal = asFixTotal.add(fixTotal);
				}

				if (!this.costStructrueLists.containsKey(key)) {
					ArrayList structrues = new ArrayList();

					index = 1;
					BigDecimal unitQty = dtl.getLotSize();
					RefParameter shares = new RefParameter(new BigDecimal("0"));
					RefParameter fixShares = new RefParameter(new BigDecimal("0"));

					for (ECO_CostComponent cc : costComponents) {
						String totalColumn = new StringBuilder().append("CompTotalCostMoney").append(index).toString();
						String fixColumn = new StringBuilder().append("CompFixedCostMoney").append(index).toString();
						ExecuteCostStructrueUtil.ExecuteCostStructrue structrue = createStructrue(cc, astotal,
								asFixTotal, index, TypeConvertor.toBigDecimal(dtl.valueByColumnName(totalColumn)),
								TypeConvertor.toBigDecimal(dtl.valueByColumnName(fixColumn)), count, unitQty, shares,
								fixShares);
						structrues.add(structrue);
						index++;
					}

					ExecuteCostStructrueList keph = new ExecuteCostStructrueList(key, astotal, asFixTotal, structrues,
							this.costCompStruct, dtl);
					this.costStructrueLists.put(key, keph);
				}
			}
		}
	}

	/**
	 * Stores the component's own amounts and the row totals, and computes share rates only when
	 * the matching row total is above 0; otherwise the rates stay 0. The entry is last when index
	 * equals count, and that entry is where calcShareRate puts the rounding remainder.
	 */
	private ExecuteCostStructrueUtil.ExecuteCostStructrue createStructrue(ECO_CostComponent component, BigDecimal astotal,
			BigDecimal asFixTotal, int index, BigDecimal total, BigDecimal fixTotal, int count, BigDecimal unitQty,
			RefParameter<BigDecimal> shares, RefParameter<BigDecimal> fixShares) throws Throwable {
		ExecuteCostStructrueUtil.ExecuteCostStructrue structrue = new ExecuteCostStructrue(component);
		structrue.setAllTotalMoney(astotal);
		structrue.setAllFixMoney(asFixTotal);
		structrue.setTotalMoney(total);
		structrue.setFixMoney(fixTotal);
		boolean islast = count == index;
		// A zero or negative row total skips the rate, so there is no division by zero and the
		// running share is not advanced.
		if (astotal.compareTo(BigDecimal.ZERO) > 0) {
			structrue.setTotalShareRate(calcShareRate(shares, astotal, total, islast));
		}
		if (asFixTotal.compareTo(BigDecimal.ZERO) > 0) {
			structrue.setFixShareRate(calcShareRate(fixShares, asFixTotal, fixTotal, islast));
		}
		structrue.setIndex(index);
		structrue.setLast(islast);
		structrue.setUnitQuantity(unitQty);
		return structrue;
	}

	/**
	 * Number of components from the latest buildStructrueLists call.
	 */
	public int count() {
		return this.componentCount;
	}

	// the last component takes the remainder so that all rates add up to 1
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private BigDecimal calcShareRate(RefParameter<BigDecimal> shares, BigDecimal percent, BigDecimal value,
			boolean isLast) {
		// shares holds the accumulated rates of the earlier components. For example, three
		// components of 1, 1 and 1 over a total of 3 give 0.33, 0.33 and then 1 - 0.66 = 0.34.
		if (isLast) {
			return new BigDecimal("1").subtract(shares.getValue());
		}
		// Divides to 2 decimal places with rounding mode 4 (half up) and adds the result to the
		// running share.
		BigDecimal result = value.divide(percent, 2, 4);
		shares.setValue(shares.getValue().add(result));
		return result;
	}

	/**
	 * Key layout is plant_material_valuationType_wbs_salesOrder_salesOrderItem_isSubCost. For
	 * example, plant 10, material 20, valuation type 0, WBS 0, sales order 0, item 0 and IsSubCost
	 * 1 give 10_20_0_0_0_0_1.
	 */
	private static String genDtlKey(ECO_MatEstimateCCSDtl dtl) throws Throwable {
		String key = "";
		return dtl.getPlantID() + "_" + dtl.getMaterialID() + "_" + dtl.getGlobalValuationTypeID() + "_"
				+ dtl.getWBSElementID() + "_" + dtl.getSaleOrderSOID() + "_" + dtl.getSaleOrderDtlOID() + "_"
				+ dtl.getIsSubCost();
	}

	/**
	 * Same order as genDtlKey but without the sub-cost flag, which getCostStructrues appends as
	 * the split type; the sales order ID goes through formatCO.
	 */
	public static String genCOKey(Long plantId, Long materiaId, Long valuationId, Long SaleOrderSoid,
			Long SaleOrderDtlOid, Long WBSElementOid) throws Throwable {
		String key = "";
		return plantId + "_" + materiaId + "_" + valuationId + "_" + WBSElementOid + "_" + formatCO(SaleOrderSoid)
				+ "_" + SaleOrderDtlOid;
	}

	/**
	 * Same layout as genDtlKey with PRE_ in front.
	 */
	private static String genPreEstimateDtlKey(ECO_MatEstimateCCSDtl dtl) throws Throwable {
		String key = "";
		key = new StringBuilder().append(key)
				.append("PRE")
				.append("_")
				.append(dtl.getPlantID())
				.append("_").append(dtl.getMaterialID()).append("_").append(dtl.getGlobalValuationTypeID()).append("_")
				.append(dtl.getWBSElementID()).append("_").append(dtl.getSaleOrderSOID()).append("_")
				.append(dtl.getSaleOrderDtlOID()).append("_").append(dtl.getIsSubCost()).toString();
		return key;
	}

	/**
	 * Counterpart of genCOKey for the preceding estimate's lists.
	 */
	public static String genPreEstimateCOKey(Long plantId, Long materiaId, Long valuationId, Long SaleOrderSoid,
			Long SaleOrderDtlOid, Long WBSElementOid) throws Throwable {
		String key = "";
		return new StringBuilder().append(key).append("PRE").append("_").append(plantId).append("_")
				.append(materiaId).append("_").append(valuationId).append("_").append(WBSElementOid).append("_")
				.append(formatCO(SaleOrderSoid)).append("_").append(SaleOrderDtlOid).toString();
	}

	/**
	 * Maps the split type: "_" gives 0 (IsSubCost 0), "X" gives 1 (IsSubCost 1), and any other
	 * value gives 2. It then looks up key_splitType and returns null when that key is absent.
	 */
	public ExecuteCostStructrueUtil.ExecuteCostStructrueList getCostStructrues(String key, String spType)
			throws Throwable {
		if (this.costStructrueLists == null) {
			this.costStructrueLists = new HashMap<String, ExecuteCostStructrueUtil.ExecuteCostStructrueList>();
		}
		int splitType;
		if (spType.equalsIgnoreCase("_")) {
			splitType = 0;
		} else if (spType.equalsIgnoreCase("X")) {
			splitType = 1;
		} else
			splitType = 2;
		String genkey = new StringBuilder().append(key).append("_").append(splitType).toString();
		// split type 2 is the difference between the lists stored under "_0" and "_1"
		if (splitType == 2) {
			// Type 2 is built fresh on each call and never stored; it needs both lists and returns
			// null if either is missing.
			String key0 = new StringBuilder().append(key).append("_").append(0).toString();
			String key1 = new StringBuilder().append(key).append("_").append(1).toString();
			if ((this.costStructrueLists.containsKey(key0)) && (this.costStructrueLists.containsKey(key1))) {
				ExecuteCostStructrueUtil.ExecuteCostStructrueList result = null;
				ExecuteCostStructrueUtil.ExecuteCostStructrueList c0 = this.costStructrueLists.get(key0);
				ExecuteCostStructrueUtil.ExecuteCostStructrueList c1 = this.costStructrueLists.get(key1);
				ArrayList list0 = c0._list;
				ArrayList list1 = c1._list;
				ArrayList results = new ArrayList();
				int count = list0.size();
				RefParameter shares = new RefParameter(new BigDecimal("0"));
				RefParameter fixShares = new RefParameter(new BigDecimal("0"));
				// Entries are paired by position, and share rates are recomputed on the
				// differences with new accumulators. For example, for a non-last entry, component
				// totals 100 and 60 give 40 and row totals 200 and 150 give 50, so its rate is
				// 0.80.
				for (int i = 0; i < count; ++i) {
					ExecuteCostStructrueUtil.ExecuteCostStructrue _c0 = (ExecuteCostStructrueUtil.ExecuteCostStructrue) list0.get(i);
					ExecuteCostStructrueUtil.ExecuteCostStructrue _c1 = (ExecuteCostStructrueUtil.ExecuteCostStructrue) list1.get(i);
					BigDecimal astotal = _c0.getAllTotalMoney().subtract(_c1.getAllTotalMoney());
					BigDecimal asFixTotal = _c0.getAllFixMoney().subtract(_c1.getAllFixMoney());
					int index = _c1.getIndex();
					BigDecimal total = _c0.getTotalMoney().subtract(_c1.getTotalMoney());
					BigDecimal fixTotal = _c0.getFixMoney().subtract(_c1.getFixMoney());
					BigDecimal unitQty = _c0.getUnitQuantity();
					ExecuteCostStructrue cs = createStructrue(_c0.costComponent, astotal, asFixTotal, index, total,
							fixTotal, count, unitQty, shares, fixShares);
					results.add(cs);
				}
				// The list totals are the differences of the two lists' totals, while the row and
				// query reference come from the total list.
				result = new ExecuteCostStructrueList(genkey, c0._totalMoney.subtract(c1._totalMoney),
						c0._fixMoney.subtract(c1._fixMoney), results, c0.struct, c0._keph);
				return result;
			}
			return null;
		}

		if (!this.costStructrueLists.containsKey(genkey))
			return null;
		return this.costStructrueLists.get(genkey);
	}

	/**
	 * Scans the list stored under the full key, including the split suffix, and returns the last
	 * entry with this component ID, or null if none matches.
	 */
	public ExecuteCostStructrueUtil.ExecuteCostStructrue getCostStructrueByComId(String key, Long compId) {
		ExecuteCostStructrueUtil.ExecuteCostStructrue result = null;
		if (this.costStructrueLists == null) {
			this.costStructrueLists = new HashMap<String, ExecuteCostStructrueUtil.ExecuteCostStructrueList>();
		}

		for (ExecuteCostStructrueUtil.ExecuteCostStructrue cs : this.costStructrueLists
				.get(key)._list)
			if (cs.getCostCompId().equals(compId)) {
				result = cs;
			}

		return result;
	}

	/**
	 * Same scan, matching on the 1-based position instead of the component ID.
	 */
	public ExecuteCostStructrueUtil.ExecuteCostStructrue getCostStructrueByindex(String key, int index) {
		ExecuteCostStructrueUtil.ExecuteCostStructrue result = null;
		if (this.costStructrueLists == null) {
			this.costStructrueLists = new HashMap<String, ExecuteCostStructrueUtil.ExecuteCostStructrueList>();
		}

		for (ExecuteCostStructrueUtil.ExecuteCostStructrue cs : this.costStructrueLists
				.get(key)._list)
			if (cs.getIndex() == index) {
				result = cs;
			}

		return result;
	}

	/**
	 * One component's amounts within one detail row: its own total and fixed money, the row
	 * totals, its share rates and the row's lot size.
	 */
	public class ExecuteCostStructrue {
		public static final String TOTAL = "CompTotalCostMoney";
		public static final String FIXED = "CompFixedCostMoney";
		ECO_CostComponent costComponent;
		/**
		 * 1-based position matching the column suffix; 0 means it was never set, and getColumnName
		 * then returns an empty string.
		 */
		int _index = 0;
		int _locationNo = -1;
		Long _costCompId = Long.valueOf(-1L);
		boolean _isLast = false;
		BigDecimal _totalMoney = new BigDecimal("0");
		BigDecimal _fixMoney = new BigDecimal("0");
		BigDecimal _totalShareRate = new BigDecimal("0");
		BigDecimal _fixShareRate = new BigDecimal("0");
		BigDecimal _unitQuantity = new BigDecimal("1");
		BigDecimal _allTotalMoney = new BigDecimal("0");
		BigDecimal _allFixMoney = new BigDecimal("0");
		String _costCompName = "";

		@Override
		public String toString() {
			return new StringBuilder().append(this._costCompName).append(",_index=").append(this._index)
					.append(",_locationNo=").append(this._locationNo).append(",_isLast=").append(this._isLast)
					.append(",_totalMoney=").append(this._totalMoney).append(",_totalShareRate=")
					.append(this._totalShareRate).append(",_fixMoney=").append(this._fixMoney)
					.append(",_fixShareRate=").append(this._fixShareRate).append("\r\n").toString();
		}

		/**
		 * Takes the component's OID, location number and name; createStructrue sets everything
		 * else.
		 */
		public ExecuteCostStructrue(ECO_CostComponent costComponent) throws Throwable {
			this.costComponent = costComponent;
			Long _costCompId = costComponent.getOID();
			int _locationNo = costComponent.getLocationNo();
			setCostCompId(_costCompId);
			setLocationNo(_locationNo);
			this._costCompName = costComponent.getName();
		}

		public void setAllTotalMoney(BigDecimal total) {
			this._allTotalMoney = total;
		}

		public void setAllFixMoney(BigDecimal fixTotal) {
			this._allFixMoney = fixTotal;
		}

		public void setIndex(int index) {
			this._index = index;
		}

		public void setLast(boolean isLast) {
			this._isLast = isLast;
		}

		public void setLocationNo(int locationNo) {
			this._locationNo = locationNo;
		}

		public void setCostCompId(Long costCompId) {
			this._costCompId = costCompId;
		}

		public void setTotalMoney(BigDecimal totalMoney) {
			this._totalMoney = totalMoney;
		}

		public void setFixMoney(BigDecimal fixMoney) {
			this._fixMoney = fixMoney;
		}

		public void setTotalShareRate(BigDecimal totalShareRate) {
			this._totalShareRate = totalShareRate;
		}

		public void setFixShareRate(BigDecimal fixShareRate) {
			this._fixShareRate = fixShareRate;
		}

		public void setUnitQuantity(BigDecimal unitQuantity) {
			this._unitQuantity = unitQuantity;
		}

		/**
		 * Fixed part of this component's total to 2 places; 25 fixed out of 100 gives 0.25, and a
		 * total of 0 gives 0.
		 */
		public BigDecimal getAllFixRate() {
			BigDecimal rate = BigDecimal.ZERO;
			if (this._totalMoney.compareTo(BigDecimal.ZERO) != 0) {
				rate = this._fixMoney.divide(this._totalMoney, 2, 4);
			}

			return rate;
		}

		public Long getCostCompId() {
			return this._costCompId;
		}

		public int getIndex() {
			return this._index;
		}

		public boolean getIsLast() {
			return this._isLast;
		}

		public String getColumnName(boolean isTotal) {
			String result = "";
			if (this._index > 0) {
				if (isTotal)
					result = new StringBuilder().append("CompTotalCostMoney").append(this._index).toString();
				else {
					result = new StringBuilder().append("CompFixedCostMoney").append(this._index).toString();
				}
			}
			return result;
		}

		/**
		 * Money per unit of lot size to 2 places; 100 over a lot size of 3 gives 33.33. With lot
		 * size 0 the whole amount is returned.
		 */
		public BigDecimal getUnitTotalMoney() {
			BigDecimal _total = this._totalMoney;
			if (this._unitQuantity.compareTo(BigDecimal.ZERO) != 0) {
				_total = this._totalMoney.divide(this._unitQuantity, 2, 4);
			}
			return _total;
		}

		public BigDecimal getUnitFixMoney() {
			BigDecimal _fix = this._fixMoney;
			if (this._unitQuantity.compareTo(BigDecimal.ZERO) != 0) {
				_fix = this._fixMoney.divide(this._unitQuantity, 2, 4);
			}
			return _fix;
		}

		public BigDecimal getTotalMoney() {
			return this._totalMoney;
		}

		public BigDecimal getFixMoney() {
			return this._fixMoney;
		}

		public BigDecimal getAllTotalMoney() {
			return this._allTotalMoney;
		}

		public BigDecimal getAllFixMoney() {
			return this._allFixMoney;
		}

		public BigDecimal getUnitQuantity() {
			return this._unitQuantity;
		}

		/**
		 * Returns the given amount times this component's total over the row total, to 2 places;
		 * 500 with 30 of 100 gives 150.00.
		 */
		public BigDecimal getTotalShareRate(BigDecimal totalMoney) {
			return totalMoney.multiply(this._totalMoney).divide(this._allTotalMoney, 2, 4);
		}

		/**
		 * Fixed-money version of the same calculation; returns 0 when the row's fixed total is 0.
		 */
		public BigDecimal getFixShareRate(BigDecimal fixMoney) {
			if (this._allFixMoney.compareTo(BigDecimal.ZERO) == 0) {
				return BigDecimal.ZERO;
			}
			return fixMoney.multiply(this._fixMoney).divide(this._allFixMoney, 2, 4);
		}
	}

	/**
	 * All component entries of one detail row, in component order, together with the row totals.
	 */
	public class ExecuteCostStructrueList {
		String _key = "";
		public BigDecimal _totalMoney = new BigDecimal("0");
		public BigDecimal _fixMoney = new BigDecimal("0");
		public ArrayList<ExecuteCostStructrueUtil.ExecuteCostStructrue> _list = null;
		public ArrayList<ExecuteCostStructrueUtil.ExecuteCostStructrue> _preList = null;
		ExecuteCostStructrueUtil.MatEstimateCostCompStruct struct;
		public ECO_MatEstimateCCSDtl _keph;

		public ExecuteCostStructrueList(String key, BigDecimal total, BigDecimal fixTotal, ArrayList<ExecuteCostStructrueUtil.ExecuteCostStructrue> list,
				ExecuteCostStructrueUtil.MatEstimateCostCompStruct struct, ECO_MatEstimateCCSDtl keph) {
			this._key = key;
			this._totalMoney = total;
			this._fixMoney = fixTotal;
			this._list = list;
			this.struct = struct;
			this._keph = keph;
		}

		/**
		 * Fixed share of the row total to 2 places, or 0 when the total is 0.
		 */
		public BigDecimal getfixRate() {
			BigDecimal rate = BigDecimal.ZERO;
			if (_totalMoney.compareTo(BigDecimal.ZERO) != 0) {
				rate = _fixMoney.divide(_totalMoney, 2, 4);
			}
			return rate;
		}
	}

	/**
	 * Query values for one instance; newEstimateDtl reads its fields directly.
	 */
	public class MatEstimateCostCompStruct {

		Long controllingAreaId;
		Long costCompStructrueId;
		int fiscalYear;
		int fiscalPeriod;
		Long plantId;
		Long materialId;
		Long saleOrderSoid;
		Long saleOrderDtlOid;
		Long globalValuationTypeId;
		Long wbsElementId;

		@Override
		public String toString() {
			return new StringBuilder()
					.append("costCompStructrueId=")
					.append(this.costCompStructrueId)
					.append(",")
					.append("costCompStructrueId=")
					.append(this.costCompStructrueId)
					.append(",")
					.append("year=")
					.append(this.fiscalYear)
					.append(",")
					.append("period=")
					.append(this.fiscalPeriod)
					.append(",")
					.append("plantID=")
					.append(this.plantId)
					.append(",")
					.append("materialID=")
					.append(this.materialId)
					.append(",")
					.append("salesOrderId=")
					.append(this.saleOrderSoid)
					.append(",")
					.append("salesOrderDtlId=")
					.append(this.saleOrderDtlOid)
					.append(",")
					.append("valuationTypeID=")
					.append(this.globalValuationTypeId)
					.append(",")
					.append("wbsId=")
					.append(this.wbsElementId)
					.append("\r\n")
					.toString();
		}

		public MatEstimateCostCompStruct(Long controllingAreaId, Long costCompStructrueId, int fiscalYear,
				int fiscalPeriod, Long plantId, Long materialId, Long saleOrderSoid, Long saleOrderDtlOid,
				Long globalValuationTypeId, Long wbsElementId) {
			this.controllingAreaId = controllingAreaId;
			this.costCompStructrueId = costCompStructrueId;
			this.fiscalYear = fiscalYear;
			this.fiscalPeriod = fiscalPeriod;
			this.materialId = materialId;
			this.saleOrderSoid = saleOrderSoid;
			this.saleOrderDtlOid = saleOrderDtlOid;
			this.globalValuationTypeId = globalValuationTypeId;
			this.wbsElementId = wbsElementId;
			this.plantId = plantId;
		}
	}
}
