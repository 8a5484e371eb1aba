/*
 * Computes the posting amounts of one material document line for value-string integration and
 * stores them by key ("Material", "BSX", "PRD", "BSX_R", "DC_GRIR", "GBB", "WRX") in both
 * transaction and local currency. calMoney fixes the order: the base "Material" amount comes first
 * because later steps subtract from it or copy it. Amounts are read from the line itself, from
 * purchase order history records matched by PO line and source line, and from sibling value data
 * items in the same ValueBeans that point to this line through the parent id. The reversal line,
 * the first line of a reversal chain, the material-ledger decision and the parent value data are
 * looked up lazily and cached in fields.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.para.SysPara;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EGS_GRSubcontractPriceDiff;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;

import java.math.BigDecimal;
import java.util.List;

public class ValueDataMSEG extends ValueData {

	/**
	 * Built once from the line in the constructor; supplies the move type refer code and the
	 * reversal-move flag used below.
	 */
	private final MSEGMoveInfo moveInfo;
	
	private EMM_MaterialDocument mseg = null;

	private EMM_MaterialDocument msegReversal = null;

	private EMM_MaterialDocument msegFirst = null;

	/**
	 * Zero means a top-level line; a positive value is the OID of the parent line, which makes
	 * this a child line for getPOHistory, loadReversalReason, sumSubMSEGLocalMoney and
	 * getMainValueData.
	 */
	private Long msegPID = 0L;

	/**
	 * Null means not yet decided; isMaterialLedgerRequired fills it on first use, except when the
	 * material id is not positive.
	 */
	private Boolean materialLedgerActive = null;

	private MSEGUInfo msegUInfo;

	private ValueDataMSEG mainValueData;

	private boolean isSettleCallBack = false;

	public ValueDataMSEG(ValueBeans valueBean, EMM_MaterialDocument mseg) throws Throwable {
		super(valueBean, mseg.getOID());
		this.mseg = mseg;
		this.moveInfo = new MSEGMoveInfo(valueBean.getMidContext(), mseg);
	}

	public boolean getIsSettleCallBack() {
		return this.isSettleCallBack;
	}

	public void setIsSettleCallBack(boolean val) {
		this.isSettleCallBack = val;
	}

	@Override
	public void calMoney() throws Throwable {
		// Only lines with a material get the material steps; calWRXMoney runs for every line.
		// loadReversalReason must run before calPRDMoney and the GBB copy, since both read the
		// "Material" amount it sets.
		if (getMaterialID() > 0) {
			loadReversalReason();
			calBSXMoney();
			calPRDMoney();
			calRevaluationMoney();
			calGRIRDCMoney();
			calTaxMoney();
			// Without value update the BSX, PRD and BSX_R steps return early, so the whole
			// Material amount is moved to GBB.
			if (getValueUpdate() == 0) {
				setTransMoney("GBB", getTransMoney("Material"));
				setTransMoney_L("GBB", getTransMoney_L("Material"));
			}
		}
		calWRXMoney();
	}

	/**
	 * Picks the base "Material" and bill amounts by the first matching case: top-level line with
	 * item category "L", movement indicator "B", move type refer code "511", automatic child line,
	 * then the default. Local amounts are converted by dividing by the company code rate to 2
	 * decimals, e.g. 1000.00 at rate 8 gives 125.00.
	 */
	private void loadReversalReason() throws Throwable {
		BigDecimal transMoney = BigDecimal.ZERO;
		BigDecimal transMoney_L = BigDecimal.ZERO;
		// A child line with category "L" fails this test and falls through to the later cases.
		if (getMSEG_PID() <= 0 && "L".equals(getItemCategoryCode())) {
			transMoney_L = getMSEG().getLocalMoney();
			transMoney = transMoney_L.divide(getCompanyCodeExchangeRate(), 2, RoundingMode);
			if (isMaterialLedgerRequired()) {
				// 以采购历史中的GR/IR金额为基础，加减子行的本币金额
				BigDecimal grirMoney = getPOHistory(0L).getGRIRMoney();
				// The local GR/IR here is derived by multiplying by the company code rate, not
				// read from the history's local field.
				BigDecimal grirLocalMoney = grirMoney.multiply(getCompanyCodeExchangeRate());
				BigDecimal monSourceCurrency = sumSubMSEGLocalMoney();
				BigDecimal monDestCurrency = monSourceCurrency.divide(getCompanyCodeExchangeRate(), 2, RoundingMode);
				// Example: GR/IR 100 at rate 2 gives local 200; if the children sum to -30 local
				// (-15 transaction), direction 1 yields 85 and 170, any other direction yields 115
				// and 230.
				if (getMSEGDirection() == 1) {
					transMoney = grirMoney.add(monDestCurrency);
					transMoney_L = grirLocalMoney.add(monSourceCurrency);
				} else {
					transMoney = grirMoney.subtract(monDestCurrency);
					transMoney_L = grirLocalMoney.subtract(monSourceCurrency);
				}
			}
		} else if (getMovementIndicator().equals("B")) {	// 加上Delivery cost的影响金额
			// Uses the main history record (condition record 0) and adds the line's delivery cost
			// in each currency.
			EMM_POHistory poHistory = getPOHistory(0L);
			transMoney = poHistory.getGRIRMoney().add(getMSEG().getDeliveryCost());
			transMoney_L = poHistory.getGRIRLocalMoney().add(getMSEG().getLocalDeliveryCost());
		} else if (moveInfo.getMoveTypeReferCode().equalsIgnoreCase("511")) {
			transMoney = BigDecimal.ZERO;
			transMoney_L = BigDecimal.ZERO;
		} else if (getMSEG_PID() > 0 && getXAuto()) {
			ValueDataMSEG mainVData = getMainValueData();
			// The child takes the parent line's local money plus its local delivery cost, then
			// converts that to transaction currency.
			transMoney_L = mainVData.getLocalMoney().add(mainVData.getMSEG().getLocalDeliveryCost());
			transMoney = transMoney_L.divide(getCompanyCodeExchangeRate(), 2, RoundingMode);
		} else {
			BigDecimal oldMoney = getMSEG().getMoney561();
			// compareTo treats 0.00 as zero, so a zero Money561 of any scale falls back to the
			// line's local money.
			if (BigDecimal.ZERO.compareTo(oldMoney) == 0) {
				transMoney_L = getMSEG().getLocalMoney();
			} else {
				transMoney_L = oldMoney;
			}
			transMoney = transMoney_L.divide(getCompanyCodeExchangeRate(), 2, RoundingMode);
		}
		setTransMoney("Material", transMoney);
		setTransMoney_L("Material", transMoney_L);
		setBillMoney(transMoney);
		setBillMoney_L(transMoney_L);
	}

	private void calBSXMoney() throws Throwable {
		if (getValueUpdate() == 0) {
			return;
		}
		// BSX takes the line's own money and local money unchanged.
		BigDecimal transMoney = getMSEG().getMoney();
		BigDecimal transMoney_L = getMSEG().getLocalMoney();
		setTransMoney("BSX", transMoney);
		setTransMoney_L("BSX", transMoney_L);
	}
	
	private void calPRDMoney() throws Throwable {
		if (getValueUpdate() == 0) {
			return;
		}
		// PRD is Material minus the BSX amounts. For movement "B" when ValueBeans reports KDM for
		// the fiscal company code, the local PRD also drops the gap between the history's local
		// GR/IR and GR/IR re-converted at the company rate: GR/IR 100 at rate 7 gives 700.00;
		// history local 705 gives a gap of 5.
		BigDecimal trans_Diff = BigDecimal.ZERO;
		if (getMSEG().getMovementIndicator().equals("B") && getValueBeans().isHasKDM(getFiscalCompanyCodeID())) {
			BigDecimal grirLocalMoney = getGRIRMoney().multiply(getCompanyCodeExchangeRate()).setScale(2,
					RoundingMode);
			trans_Diff = getGRIRLocalMoney().subtract(grirLocalMoney);
		}
		BigDecimal transMoney = getTransMoney("Material")
				.subtract(getTransMoneyBSX());
		BigDecimal transMoney_L = getTransMoney_L("Material")
				.subtract(getTransMoneyBSX_L()).subtract(trans_Diff);
		setTransMoney("PRD", transMoney);
		setTransMoney_L("PRD", transMoney_L);
	}

	private void calRevaluationMoney() throws Throwable {
		if (getValueUpdate() == 0) {
			return;
		}
		// Revaluation money is taken as local currency; the transaction amount is that divided by
		// the company code rate.
		BigDecimal revaluationMoney = getMSEG().getRevaluationMoney();
		setTransMoney("BSX_R", revaluationMoney.divide(getCompanyCodeExchangeRate(), 2, RoundingMode));
		setTransMoney_L("BSX_R", revaluationMoney);
	}

	private void calGRIRDCMoney() throws Throwable {
		BigDecimal drirMoney = BigDecimal.ZERO;
		BigDecimal drirLocalMoney = BigDecimal.ZERO;
		// 采购凭证
		Long poBillID = getPOBillID();
		// 采购凭证行
		Long poBillDtlID = getPOBillDtlID();
		// mm_mseg OID
		Long oid = getBillDtlID();

		// Sums GR/IR over every history record of this line with a non-zero condition record. An
		// empty list sets DC_GRIR to zero; a null result leaves it unset.
		List<EMM_POHistory> poHistories = EMM_POHistory.loader(_context).SOID(poBillID).POID(poBillDtlID)
				.ConditionRecordID("!=", 0L).SrcBillKey("MM_MSEG").SrcOID(oid).loadList();

		// SrcBillKey=MM_MSEG,SrcOID=oid以及conditionRecordID!=0来查询获取数据
		if (poHistories != null) {
			for (int i = 0; i < poHistories.size(); i++) {
				drirMoney = drirMoney.add(poHistories.get(i).getGRIRMoney());
				drirLocalMoney = drirLocalMoney.add(poHistories.get(i).getGRIRLocalMoney());
			}
			setTransMoney("DC_GRIR", drirMoney);
			setTransMoney_L("DC_GRIR", drirLocalMoney);
		}

	}

	private void calTaxMoney() throws Throwable {
		// All four tax values are reset first, so they stay zero unless the value string is "WA01"
		// and a tax code is set.
		setBeanDecimal("TaxMoney", BigDecimal.ZERO);
		setBeanDecimal("TaxMoney_L", BigDecimal.ZERO);
		setBeanDecimal("TaxBaseMoney", BigDecimal.ZERO);
		setBeanDecimal("TaxBaseMoney_L", BigDecimal.ZERO);
		if (!"WA01".equals(getValueStringCode())) {
			return;
		}
		if (getTaxCodeID() <= 0) {
			return;
		}
		// 读取税率
		BigDecimal taxRate = getTaxEx();
		BigDecimal money = getMoney_BSX_A();
		BigDecimal money_L = getMoneyL_BSX_A();
		BigDecimal taxBaseMoney = money;
		BigDecimal taxBaseMoney_L = money_L;
		// The rate is a percentage: 200 at rate 13 gives 200 × 13 / 100 = 26.00.
		BigDecimal taxMoney = money.multiply(taxRate);
		BigDecimal taxMoney_L = money_L.multiply(taxRate);
		taxMoney = taxMoney.divide(new BigDecimal("100"), 2, RoundingMode);
		taxMoney_L = taxMoney_L.divide(new BigDecimal("100"), 2, RoundingMode);
		setBeanDecimal("TaxMoney", taxMoney);
		setBeanDecimal("TaxMoney_L", taxMoney_L);
		setBeanDecimal("TaxBaseMoney", taxBaseMoney);
		setBeanDecimal("TaxBaseMoney_L", taxBaseMoney_L);
	}
	
	private void calWRXMoney() throws Throwable {
		// WRX applies only to movement "B": the main history's GR/IR, or zero when the PO has an
		// estimated price.
		if (getMSEG().getMovementIndicator().equals("B")) {
			if (!getPOEstimatedPrice()) {
				setTransMoney("WRX", getGRIRMoney());
				setTransMoney_L("WRX", getGRIRLocalMoney());
			} else {
				setTransMoney("WRX", BigDecimal.ZERO);
				setTransMoney_L("WRX", BigDecimal.ZERO);
			}
		}
	}

	public EMM_MaterialDocument getMSEG() throws Throwable {
		return mseg;
	}

	public EMM_MaterialDocument getMSEG_Reversal() throws Throwable {
		// Loaded only for reversal lines, by the reversal line id; stays null otherwise.
		if (msegReversal == null && isReversal()) {
			msegReversal = EMM_MaterialDocument.loader(getMidContext()).OID(getReversalBillDtlID()).loadNotNull();
		}
		return msegReversal;
	}

	public int getMSEGDirection() throws Throwable {
		int direction = mseg.getDirection();
		BigDecimal quantity = mseg.getBaseQuantity();
		// The stored direction is kept unless it is 0 with zero base quantity; then reversal gives
		// -1, else 1. Direction 0 with quantity 5 stays 0.
		if (direction == 0 && BigDecimal.ZERO.compareTo(quantity) == 0) {
			// 根据冲销字段取值判断方向
			if (isReversal()) {
				direction = -1;
			} else {
				direction = 1;
			}
		}
		return direction;
	}

	@Override
	public int getRevaluationDirection() throws Throwable {
		// The line's revaluation direction is flipped when the line direction is -1.
		return this.getMSEG().getRevaluationDirection() * getMSEGDirection();
	}

	/**
	 * 根据采购订单行以及条件记录获取采购历史
	 */
	public EMM_POHistory getPOHistory(Long strategy) throws Throwable {
		Long oid = getBillDtlID();
		// A child line reads the history of its parent line. The strategy is the condition record
		// id, 0 for the main record; no match throws.
		if (getMSEG_PID() > 0) {
			oid = getMSEG_PID();
		}

		EMM_POHistory poHistory = EMM_POHistory.loader(_context).SOID(getPOBillID()).POID(getPOBillDtlID())
				.SrcBillKey("MM_MSEG").SrcOID(oid).ConditionRecordID(strategy).load();
		if (poHistory == null) {
			throw new Exception("采购订单历史找不到！");
		}
		return poHistory;
	}

	@Override
	public BigDecimal getGRIRMoney() throws Throwable {
		return getPOHistory(0L).getGRIRMoney();
	}

	@Override
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		return getPOHistory(0L).getGRIRLocalMoney();
	}

	private boolean isMaterialLedgerRequired() throws Throwable {
		Long materialID = getMaterialID();
		// Decision order: no material, cached value, price type V, ledger active on the valuation
		// area, client actual moving price, then the subcontract price-difference setting. Each
		// later branch caches its result.
		if (materialID.compareTo(0L) <= 0) {
			return false;
		} else if (materialLedgerActive != null) {
			return materialLedgerActive;
		} else if (getMaterialInfo().isPriceType_V()) {
			materialLedgerActive = false;
			return materialLedgerActive;
		}
		Long valuationAreaID = getValuationAreaID();
		Long valuationTypeID = getValuationTypeID();
		// A non-positive valuation type is normalized to 0 for the valuation area lookup.
		if (valuationTypeID.compareTo(0L) <= 0) {
			valuationTypeID = 0L;
		}
		EGS_MaterialValuationArea mva = EGS_MaterialValuationArea.loader(getMidContext()).SOID(materialID)
				.ValuationAreaID(valuationAreaID).ValuationTypeID(valuationTypeID).loadNotNull();
		boolean isActiveMaterialLedger = mva.getIsActiveMaterialLedger() == 1;
		if (isActiveMaterialLedger) {
			materialLedgerActive = true;
			return materialLedgerActive;
		}
		BK_Client fscClient = BK_Client.load(getMidContext(), getClientID());
		boolean flag = fscClient.getIsActualMovingPrice() == 1;
		int priceDetermination = 0;
		// Price determination comes from the current period when posting in it, else from the
		// previous-period field.
		if (isCurPeriodPost()) {
			priceDetermination = mva.getPriceDetermination();
		} else {
			priceDetermination = mva.getPre_PriceDetermination();
		}
		// With actual moving price on the client, any price determination other than 2 counts as
		// ledger required.
		if (flag && priceDetermination != 2) {
			materialLedgerActive = true;
			return materialLedgerActive;
		}
		// The subcontract setting is keyed at plant or company code level per client; when no
		// setting exists the result is false.
		String itemKey = IntegrationFormula.getValuationLevelIsPlant(getMidContext(), getClientID()) ? "Plant"
				: "CompanyCode";
		EGS_GRSubcontractPriceDiff subcProce = EGS_GRSubcontractPriceDiff.loader(_context)
				.ValuationAreaIDItemKey(itemKey).ValuationAreaID(valuationAreaID).load();
		if (subcProce == null) {
			materialLedgerActive = false;
		} else {
			materialLedgerActive = (subcProce.getIsGRPRD() == 1);
		}
		return materialLedgerActive;
	}

	private BigDecimal sumSubMSEGLocalMoney() throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		Long oid = getBillDtlID();
		// Every ValueData in the bean set is cast to this type, so the set must hold only these.
		// Children with direction -1 add their local money; all others subtract it.
		for (ValueData vd : getValueBeans().getValueDatas()) {
			ValueDataMSEG vdMSEG = (ValueDataMSEG) vd;
			if (vdMSEG.getMSEG_PID().equals(oid)) {
				if (vdMSEG.getMSEGDirection() == -1) {
					result = result.add(vdMSEG.getMSEG().getLocalMoney());
				} else {
					result = result.subtract(vdMSEG.getMSEG().getLocalMoney());
				}
			}
		}
		return result;
	}

	// MSEG_U相关信息接口
	public void setMSEGUInfo(ValueDataMSEG valueDataMSEG) throws Throwable {
		msegUInfo = new MSEGUInfo(valueDataMSEG);
	}

	public MSEGUInfo getMSEGUInfo() throws Throwable {
		return msegUInfo;
	}
	
	public Long getMSEG_PID() { return msegPID; }

	public void setMSEG_PID(Long msegPID) { this.msegPID = msegPID; }

	public String getSpecialStockType() throws Throwable {
		return getMSEG().getSpecialIdentity();
	}

	/**
	 * 获取移动类型信息
	 */
	public MSEGMoveInfo getMoveInfo() {
		return moveInfo;
	}

	public String getConsumeIndicator() throws Throwable {
		return getMSEG().getConsumptionIndicator();
	}

	public String getMovementIndicator() throws Throwable {
		return getMSEG().getMovementIndicator();
	}

	public String getReceiptIndicator() throws Throwable {
		return getMSEG().getReceiptIndicator();
	}

	public int getValueUpdate() throws Throwable {
		return getMSEG().getIsValueUpdate();
	}

	public int getQuantityUpdate() throws Throwable {
		return getMSEG().getIsQuantityUpdate();
	}

	public Long getMoveTypeID() throws Throwable {
		return getMSEG().getMoveTypeID();
	}

	public BigDecimal getRevaluationMoney() throws Throwable {
		return getMSEG().getRevaluationMoney();
	}

	public int isMoney561() throws Throwable {
		// Without a move type the flag is 0; otherwise the first field selection row of the move
		// type whose special identity matches the line's, ignoring case, gives it, else 0.
		if (this.moveInfo.getMoveType() == null) {
			return 0;
		}
		List<EMM_FieldSelection> fieldSelectionList = EMM_FieldSelection.loader(getMidContext())
				.SOID(this.getMSEG().getMoveTypeID()).loadList();
		if (fieldSelectionList != null && fieldSelectionList.size() > 0) {
			for (EMM_FieldSelection fieldSelection : fieldSelectionList) {
				if (fieldSelection.getSpecialIdentity().equalsIgnoreCase(this.getMSEG().getSpecialIdentity())) {
					return fieldSelection.getMoney561();
				}
			}
		}
		return 0;
	}

	public BigDecimal getLocalMoney() throws Throwable {
		return getMSEG().getLocalMoney();
	}
	
	public BigDecimal getDeliveryCost() throws Throwable {
		return getMSEG().getDeliveryCost();
	}

	@Override
	public boolean getXAuto() throws Throwable {
		return getMSEG().getXAuto() != 0;
	}

	/**
	 * 校验工厂所属公司代码是否一致，一致时获取移动类型的仅直接库存标识
	 */
	public int isOnlyDirect() throws Throwable {
		// When MSEG_U info is set and its plant belongs to another company code than this line's
		// plant, the flag is 0; otherwise it comes from the system parameter for the move type
		// refer code.
		if (getMSEGUInfo() != null) {
		    Long fscBillCompanyCodeID = CommonBasis.getCompanyCodeIDByPlantID(this, getPlantID());
			Long msegCompanyCodeID = CommonBasis.getCompanyCodeIDByPlantID(this, getMSEGUInfo().getPlantID());
			if (fscBillCompanyCodeID.compareTo(msegCompanyCodeID) != 0) {
				return 0;
			}
		}

		return SysPara.getIsOnlyDirect(this.moveInfo.getMoveTypeReferCode());
	}

	public EMM_MaterialDocument getMSEG_First() throws Throwable {
		if (this.msegFirst == null) {
			// A non-reversal line is its own first line. For a reversal, the source id chain
			// starting at the reversal line is followed until it reaches 0, keeping the last line
			// loaded; without a source the reversal line itself is used.
			if (!isReversal()) {
				this.msegFirst = getMSEG();
			} else {
				if (getMSEG_Reversal().getSrcMSEGBillDtlID() > 0) {
					Long oid = getMSEG_Reversal().getSrcMSEGBillDtlID();
					while (oid > 0) {
						this.msegFirst = EMM_MaterialDocument.loader(getMidContext()).OID(oid).loadNotNull();
						oid = this.msegFirst.getSrcMSEGBillDtlID();
					}
				} else {
					this.msegFirst = getMSEG_Reversal();
				}
			}
		}
		return this.msegFirst;
	}

	// 获取采购历史中的GR/IR金额
	public BigDecimal getMSEG_PONetMoney() throws Throwable {
		return getPOHistory(0L).getGRIRMoney();
	}

	// 获取原移动类型BEAN
	public ValueDataMSEG getMainValueData() throws Throwable {
		// Found by the parent id among the same ValueBeans and cached; a null result is looked up
		// again on the next call.
		if (this.mainValueData == null) {
			this.mainValueData = (ValueDataMSEG)getValueBeans().getBySrcBillDtlID(this.getMSEG_PID());
		}
		return this.mainValueData;
	}
	
	@Override
	public BigDecimal getBSXQuantity() throws Throwable{
		// Base quantity signed by the line direction, so direction -1 turns 5 into -5.
		return getMaterialBaseQuanity().multiply(new BigDecimal(getMSEGDirection()));
	}

	public int getMoveDirection() throws Throwable {
		// Reversal move types flip the line direction again, so direction 1 gives -1.
		if (this.moveInfo.getIsReversalMove()) {
			return getMSEGDirection() * -1;
		} else {
			return getMSEGDirection();
		}
	}

	@Override
	public Long getPlantID() throws Throwable {
		return getMSEG().getPlantID();
	}

	@Override
	public Long getCompanyCodeID() throws Throwable {
		return getMSEG().getCompanyCodeID();
	}

	@Override
	public Long getValuationTypeID() throws Throwable {
		return getMSEG().getValuationTypeID();
	}
	
}
