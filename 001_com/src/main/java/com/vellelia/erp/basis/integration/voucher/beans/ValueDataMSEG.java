/*
 * Builds the valuation figures for one material document line so that voucher generation can read
 * amounts per transaction key such as Material, BSX, PRD, BSX_R, DC_GRIR, WRX and GBB. The
 * constructor wraps the document and derives its move info, and calMoney then fills the amounts in
 * a fixed order, because later steps read what earlier ones stored. Several values are loaded
 * lazily and cached in fields: the reversed document, the first document of a reversal chain and
 * the main value data. Lines with a positive parent ID are sub-documents, and they read the
 * parent's PO history and amounts through the shared ValueBeans.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.pojo.MSEGMoveInfo;
import com.vellelia.erp.basis.integration.pojo.MSEGUInfo;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.co.ml.voucher.OrgProcessCategoryUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueDataMSEG extends ValueData {
	private final MSEGMoveInfo moveInfo;

	// 凭证本身
	private EMM_MaterialDocument msegDocument;
	// 冲销凭证
	private EMM_MaterialDocument reversalMSEG = null;
	// 第一张物料的凭证
	private EMM_MaterialDocument firstMSEG = null;
	// 主凭证行ID，大于0时表示子凭证
	private Long msegPID = 0L;
	private MSEGUInfo msegUInfo;
	private ValueDataMSEG mainValueData;

	// 物料移动，是否转储
	private boolean transfer = false;
	// 清账分录是否进行回调
	private boolean settleCallBack = false;
	// 冲销清账
	private boolean reversalSettle = false;
	// 采购订单是否有交货历史
	private boolean purchaseOrderHasDeliveryHistory = false;
	private Boolean cachedFlag = null;
	//GBB生成凭证行是否需要赋默认值
	private boolean gbbNeedDefaultCOAssignment = true;
	// 是否固定汇率
	private boolean fixedRate = false;
	
	private boolean serviceInvoiceVerification = false;
	//本次复杂物料评估所属的FormKey
	private String mlFullPriceFormKey;
	
	//本次复杂物料评估所属的单据ID
	private Long mlFullPriceBillID;
	
	//条件类型对应的汇率
	private Map<Long,BigDecimal[]> conditionTypeIDToFRX = new HashMap<Long,BigDecimal[]>();
	
	/**
	 * Calls super with the document's SOID and OID before building the move info, so getMidContext
	 * is already set when MSEGMoveInfo reads the document.
	 */
	public ValueDataMSEG(RichDocumentContext midContext, ValueBeans valueBeans, String formKey,
			EMM_MaterialDocument msegDocument) throws Throwable {
		super(midContext, valueBeans, formKey, msegDocument.getSOID(), msegDocument.getOID());
		this.msegDocument = msegDocument;
		this.moveInfo = new MSEGMoveInfo(getMidContext(), msegDocument);
	}

	public boolean getIsSettleCallBack() {
		return this.settleCallBack;
	}

	public boolean getIsReversalSettle() {
		return this.reversalSettle;
	}

	public void setIsReversalSettle(boolean reversalSettle) {
		this.reversalSettle = reversalSettle;
	}

	public void setIsSettleCallBack(boolean settleCallBack) {
		this.settleCallBack = settleCallBack;
	}

	public boolean getIsTransfer() {
		return this.transfer;
	}

	@Override
	public void setBeanMoney(String valueType, BigDecimal money) {
		super.setBeanMoney(valueType, money);
	}

	@Override
	public void setLID(String value) {
		super.setLID(value);
	}

	public void setIsTransfer(boolean transfer) {
		this.transfer = transfer;
	}

	/**
	 * Order matters: loadReversalReason stores Material first, and calcPRDMoney subtracts from it.
	 * When value update is 0, GBB takes a copy of Material. calcWRXMoney runs even when the
	 * material ID is not positive.
	 */
	@Override
	public void calMoney() throws Throwable {
		if (getMaterialID() > 0) {
			loadReversalReason();
			calcBSXMoney();
			calcPRDMoney();
			calcBSXRMoney();
			calcDCGRIRMoney();
			calcTaxMoney();
			if (getValueUpdate() == 0) {
				this.setTransMoney("GBB", getTransMoney("Material"));
				this.setTransMoney_L("GBB", getTransMoney_L("Material"));
			}
		}
		calcWRXMoney();
	}

	/**
	 * Despite its name, this decides the Material and bill amounts. Local money is chosen case by
	 * case and usually converted by dividing by the company code rate to two places, e.g. 700.00 /
	 * 7 = 100.00.
	 */
	private void loadReversalReason() throws Throwable {
		BigDecimal localMoney_mseg = BigDecimal.ZERO;
		BigDecimal money_mseg = BigDecimal.ZERO;
		// A main line (parent ID not positive) with item category L starts from the first
		// document's local money. With a material ledger, it uses the PO history GR/IR plus
		// delivery cost instead, adjusted by the children's sum.
		if ((this.getMSEG_PID() <= 0) && "L".equals(this.getItemCategoryCode())) {
			localMoney_mseg = this.getMsegFirst_LocalMoney();
			money_mseg = localMoney_mseg.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode);
			if (needsMaterialLedger()) {
				EMM_POHistory poHistory = this.getPOHistory(0L);
				BigDecimal grirMoney = poHistory.getGRIRMoney().add(this.getMSEG().getDeliveryCost());
				BigDecimal grirLocalMoney = poHistory.getGRIRLocalMoney().add(this.getMSEG().getLocalDeliveryCost());
				BigDecimal childLocalMoney = this.sumChildLocalMoney();
				BigDecimal childMoney = childLocalMoney.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode);
				// For direction 1 the child sum is added and for any other direction it is
				// subtracted, e.g. GR/IR local 1000 and child sum 50 give 1050 or 950.
				if (this.getMSEGDirection() == 1) {
					money_mseg = grirMoney.add(childMoney);
					localMoney_mseg = grirLocalMoney.add(childLocalMoney);
				} else {
					money_mseg = grirMoney.subtract(childMoney);
					localMoney_mseg = grirLocalMoney.subtract(childLocalMoney);
				}
			}
		} else {
			// Receipts (B) take GR/IR money plus delivery cost from the PO history row with
			// condition record 0.
			if (this.getMovementIndicator().equals("B")) {
				EMM_POHistory poHistory = this.getPOHistory(0L);
				money_mseg = poHistory.getGRIRMoney().add(this.getMSEG().getDeliveryCost());
				localMoney_mseg = poHistory.getGRIRLocalMoney().add(this.getMSEG().getLocalDeliveryCost());
			} else {
				// A move type referring to 511 books a zero material amount.
				if (this.moveInfo.getMoveTypeReferCode().equalsIgnoreCase("511")) {
					localMoney_mseg=BigDecimal.ZERO;
					money_mseg=BigDecimal.ZERO;
				}
				else if ((this.getMSEG_PID() > 0) && this.getXAuto()
						&& (!getMainValueData().isSpecialIdentityQ()||getMainValueData().isValueStockProject())) {
					ValueDataMSEG valueMSEGData = getMainValueData();
					localMoney_mseg = valueMSEGData.getMsegFirst_LocalMoney().add(valueMSEGData.getLocalDeliveryCost());
					money_mseg = localMoney_mseg.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode);
				}
				else {
					// The 561 money wins when it is non-zero. In that case, price type O zeroes it
					// when getIsDorC is false for this movement indicator, move type and
					// direction.
					BigDecimal localMoney_561 = this.getMSEG_FirstMoney561();
					if (BigDecimal.ZERO.compareTo(localMoney_561) == 0){
						localMoney_mseg = getMsegFirst_LocalMoney();
					}
					else {
						localMoney_mseg = this.getMSEG_FirstMoney561();
						if(this.getMaterialInfo().getPriceType().equals("O")&&!OrgProcessCategoryUtil.getIsDorC(getMidContext(),this.getMovementIndicator(),this.getMoveTypeID(),this.getMSEGDirection())){
							localMoney_mseg=BigDecimal.ZERO;
						}
					}
					money_mseg = localMoney_mseg.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode);
				}
			}
		}

		// 物料账金额 = 本币金额 /本位币公司间汇率
		this.setTransMoney("Material", money_mseg);
		this.setTransMoney_L("Material", localMoney_mseg);
		this.setBillMoney(money_mseg);
		this.setBillMoney_L(localMoney_mseg);
	}

	/**
	 * Skipped when value update is 0. Otherwise BSX takes the document's own money and local
	 * money.
	 */
	private void calcBSXMoney() throws Throwable {
		if (getValueUpdate() == 0) {
			return;
		}
		BigDecimal money = this.getMSEG().getMoney();
		BigDecimal localMoney = this.getMSEG().getLocalMoney();
		this.setTransMoney("BSX", money);
		this.setTransMoney_L("BSX", localMoney);
	}

	/**
	 * PRD is the remainder of Material after the BSX amount. Only a fixed-rate receipt also
	 * removes the rounding difference from the local side.
	 */
	private void calcPRDMoney() throws Throwable {
		if (getValueUpdate() == 0) {
			return;
		}
		boolean isreceiptWithFixedRate = false;
		// The fixed-rate correction needs all of these: a receipt, a fixed rate, a value string
		// code other than WE06, no company code exchange rate and the empty-treat-ERD setting on.
		if (this.getMSEG().getMovementIndicator().equals("B")) {
			//固定汇率的时候才会计算
			if (this.isFixedRate() && !this.getValueStringCode().equals("WE06")) {
				Long companyCodeID = this.getCompanyCodeID();
				//公司代码的基本配置里面是否使用公司代码汇率
				boolean isUseCompanyCodeExchangeRate = this.getValueBeans().isUseCompanyCodeExchangeRate(this.midContext,
						companyCodeID);
				
				//公司代码的基本配置里面是否使用空值处理ERD
				boolean isEmptyTreatERDSetting = this.getValueBeans().isEmptyTreatERDSetting(this.midContext, companyCodeID);
				isreceiptWithFixedRate = ((!isUseCompanyCodeExchangeRate) && (isEmptyTreatERDSetting));
			}
		}
		//计算换算差异
		BigDecimal differenceValue = BigDecimal.ZERO;
		
		if(isreceiptWithFixedRate){
			//按公司代码汇率换算GR/IR金额，与GR/IR本币金额求差
			BigDecimal localMoney = getGRIRMoney().multiply(this.getCompanyCodeExchangeRate()).setScale(2,RoundingMode);
			differenceValue =this.getGRIRLocalMoney().subtract(localMoney);
		}
		BigDecimal prdMoney = this.getTransMoney("Material").subtract(this.getBsxTransMoney());

		BigDecimal prdLocalMoney = this.getTransMoney_L("Material").subtract(this.getBsxTransMoneyL())
				.subtract(differenceValue);

		this.setTransMoney("PRD", prdMoney);
		this.setTransMoney_L("PRD", prdLocalMoney);
	}

	/**
	 * The revaluation money is taken as local, and the document currency amount is derived by
	 * dividing by the company code rate to two places.
	 */
	private void calcBSXRMoney() throws Throwable {
		if (getValueUpdate() == 0) {
			return;
		}
		BigDecimal localMoney = this.getMSEG().getRevaluationMoney();
		this.setTransMoney("BSX_R", localMoney.divide(this.getCompanyCodeExchangeRate(), 2, RoundingMode));
		this.setTransMoney_L("BSX_R", localMoney);
	}

	//汇总条件记录对应的GR/IR金额(DC_GRIR)
	private void calcDCGRIRMoney() throws Throwable {
		BigDecimal money = BigDecimal.ZERO;
		BigDecimal localMoney = BigDecimal.ZERO;
		Long poBillID = this.getPOBillID();
		Long poBillDtlID = this.getPOBillDtlID();
		Long MSEGId = this.getBillDtlID();
		// Only PO history rows with a non-zero condition record are summed here; the row with
		// condition record 0 is the one read by getPOHistory(0L). The rows are matched on this
		// line's own ID, not the parent ID.
		List<EMM_POHistory> poHistoryList =EMM_POHistory.loader(this.getMidContext()).SOID(poBillID).POID(poBillDtlID).ConditionRecordID("!=", 0L).SourceFormKey("MM_MSEG").SourceOID(MSEGId).loadList();
		
		// A non-null empty list still sets DC_GRIR to zero.
		if(poHistoryList!=null){
			for(EMM_POHistory po : poHistoryList){
				money=money.add(po.getGRIRMoney());
				localMoney=localMoney.add(po.getGRIRLocalMoney());
			}
			this.setTransMoney("DC_GRIR", money);
			this.setTransMoney_L("DC_GRIR", localMoney);
				
		}
	}
	//计算WA01凭证上的税额
	private void calcTaxMoney() throws Throwable {
		//默认为0
		setBeanDecimal("TaxMoney", BigDecimal.ZERO);
		// The four tax fields are reset first, so a code other than WA01 or an empty tax code
		// leaves them at zero instead of keeping old values.
		setBeanDecimal("TaxMoney_L", BigDecimal.ZERO);
		setBeanDecimal("TaxBaseMoney", BigDecimal.ZERO);
		setBeanDecimal("TaxBaseMoney_L", BigDecimal.ZERO);
		if(!"WA01".equals(getValueStringCode())){
			return;
		}
		//税码是空直接返回
		if(getTaxCodeID()<=0){
			return;
		}
		//获取税率
		BigDecimal tax = getTaxEx();
		BigDecimal moneyBSX_A = this.getMoney_BSX_A();
		BigDecimal localMoneyBSX_A = this.getMoneyL_BSX_A();
		//税基使用BSX_A
		BigDecimal taxBaseMoney = moneyBSX_A;
		BigDecimal taxBaseMoneyL = localMoneyBSX_A;
		//计算凭证的货币的税额
		BigDecimal multiply = taxBaseMoney.multiply(tax);
		BigDecimal multiplyL = taxBaseMoneyL.multiply(tax);
		// The tax rate is a percentage on the BSX_A base, e.g. 200.00 × 13 / 100 = 26.00.
		BigDecimal taxMoney = multiply.divide(new BigDecimal("100"),2,RoundingMode);
		BigDecimal taxMoneyL = multiplyL.divide(new BigDecimal("100"),2,RoundingMode);
		setBeanDecimal("TaxMoney", taxMoney);
		setBeanDecimal("TaxMoney_L", taxMoneyL);
		setBeanDecimal("TaxBaseMoney", taxBaseMoney);
		setBeanDecimal("TaxBaseMoney_L", taxBaseMoneyL);
	}
	/**
	 * WRX is set only for receipts. For other movements it is never set here.
	 */
	private void calcWRXMoney() throws Throwable {
		// 只有收货(B)时计算WRX，采购订单为估价时为0
		if (this.getMSEG().getMovementIndicator().equals("B")) {
			if (!this.getPOEstimatedPrice()) {
				this.setTransMoney("WRX", this.getGRIRMoney());
				this.setTransMoney_L("WRX", this.getGRIRLocalMoney());
			} else {
				this.setTransMoney("WRX", BigDecimal.ZERO);
				this.setTransMoney_L("WRX", BigDecimal.ZERO);
			}
		}

	}

	/**
	 * 获取MSEG
	 */
	public EMM_MaterialDocument getMSEG() {
		return this.msegDocument;
	}

	/**
	 * Loaded once, and only for reversals. It stays null for non-reversal lines.
	 */
	public EMM_MaterialDocument getMSEG_Reversal() throws Throwable {
		if (this.reversalMSEG == null && this.isReversal()) {
			this.reversalMSEG = EMM_MaterialDocument.loader(this.getMidContext()).OID(this.getReversalBillDtlID()).loadNotNull();
		}
		return this.reversalMSEG;
	}

	/**
	 * A line with direction 0 and zero base quantity is treated as 1, or as -1 when it is a
	 * reversal. Otherwise the stored direction is returned.
	 */
	public int getMSEGDirection() throws Throwable {
		int direction = msegDocument.getDirection();

		BigDecimal baseQuantity = msegDocument.getBaseQuantity();
		if (direction == 0 && BigDecimal.ZERO.compareTo(baseQuantity) == 0) {
			if (this.isReversal())
				return -1;
			return 1;
		} else {
			return direction;
		}
	}

	@Override
	public int getRevaluationDirection() throws Throwable {
		// Multiplies the document's revaluation direction by the line direction, e.g. -1 × -1 = 1.
		return this.getMSEG().getRevaluationDirection() * getMSEGDirection();
	}

	/**
	 * 获取对应的POHistory
	 */
	public EMM_POHistory getPOHistory(Long conditionRecordID) throws Throwable {
		// Sub-documents read the parent line's history, so parent and children share one GR/IR
		// row.
		Long curBillDtlID = this.getBillDtlID();
		if (getMSEG_PID() > 0) {
			curBillDtlID = getMSEG_PID();
		}
		EMM_POHistory poHistory = EMM_POHistory.loader(this.getMidContext()).SOID(this.getPOBillID())
				.POID(this.getPOBillDtlID()).SourceFormKey("MM_MSEG").SourceOID(curBillDtlID)
				.ConditionRecordID(conditionRecordID).load();
		// When no row matches, this is reported through MessageFacade.throwException with code
		// VALUEDATAMSEG000.
		if (poHistory == null) {

			MessageFacade.throwException("VALUEDATAMSEG000", new Object[] { });
		}
		return poHistory;
	}

	/**
	 * Reads the condition-record-0 history row on every call, so each call loads again.
	 */
	@Override
	public BigDecimal getGRIRMoney() throws Throwable {
		EMM_POHistory poHistory = getPOHistory(0L);
		return poHistory.getGRIRMoney();
	}

	@Override
	public BigDecimal getGRIRLocalMoney() throws Throwable {
		EMM_POHistory poHistory = getPOHistory(0L);
		return poHistory.getGRIRLocalMoney();
	}

	// 汇总以本行为主凭证的子凭证首张本币金额：贷方加，借方减
	private BigDecimal sumChildLocalMoney() throws Throwable {
		// Every entry in the shared ValueBeans must be a ValueDataMSEG, since each is cast.
		// Children with direction -1 add their first local money and all others subtract it, e.g.
		// +30 and -10 give 20.
		BigDecimal val = BigDecimal.ZERO;
		Long billDtlId = this.getBillDtlID();
		for (ValueData valueData : this.getValueBeans().getValueDatas()) {
			ValueDataMSEG msegData = (ValueDataMSEG) valueData;
			if (msegData.getMSEG_PID().equals(billDtlId)) {
				if (msegData.getMSEGDirection() == -1){
					val = val.add(msegData.getMsegFirst_LocalMoney());
				} else{
					val = val.subtract(msegData.getMsegFirst_LocalMoney());
				}
			}
		}
		return val;
	}

	public void setMSEGUInfo(ValueDataMSEG valueData) throws Throwable {
		this.msegUInfo = new MSEGUInfo(valueData);
	}

	public MSEGUInfo getMSEGUInfo() {
		return this.msegUInfo;
	}

	public Long getMSEG_PID() {
		return this.msegPID;
	}

	public void setMSEG_PID(Long pid) {
		this.msegPID = pid;
	}

	public String getSpecialStockType() throws Throwable {
		return this.getMSEG().getSpecialIdentity();
	}

	public MSEGMoveInfo getMoveInfo() {
		return this.moveInfo;
	}

	public String getConsumeIndicator() throws Throwable {
		return this.getMSEG().getConsumptionIndicator();
	}

	public String getMovementIndicator() throws Throwable {
		return this.getMSEG().getMovementIndicator();
	}

	public String getReceiptIndicator() throws Throwable {
		return this.getMSEG().getReceiptIndicator();
	}

	public int getValueUpdate() throws Throwable {
		return this.getMSEG().getIsValueUpdate();
	}

	public int getQuantityUpdate() throws Throwable {
		return this.getMSEG().getIsUpdateQuantity();
	}

	public Long getMoveTypeID() throws Throwable {
		return this.getMSEG().getMoveTypeID();
	}

	public BigDecimal getRevaluationMoney() throws Throwable {
		return this.getMSEG().getRevaluationMoney();
	}

	/**
	 * Returns the IsInitMoneyDisplay flag of the first field selection of this move type whose
	 * special identity matches, ignoring case. Returns 0 when there is no move type, no selection
	 * or no match.
	 */
	public int isMoney561() throws Throwable {
		int isMoney561 = 0;

		if (this.moveInfo.getMoveType() == null) {
			return isMoney561;
		}

		List<EMM_FieldSelection> fieldSelectionList = EMM_FieldSelection.loader(getMidContext())
				.SOID(this.getMSEG().getMoveTypeID()).loadList();

		if (fieldSelectionList == null || fieldSelectionList.size() <= 0) {
			return isMoney561;
		}

		for (EMM_FieldSelection fieldSelection : fieldSelectionList) {
			if (fieldSelection.getSpecialIdentity().equalsIgnoreCase(this.getMSEG().getSpecialIdentity())) {
				return fieldSelection.getIsInitMoneyDisplay();
			}
		}

		return isMoney561;
	}

	public BigDecimal getMoney() throws Throwable {
		return this.getMSEG().getMoney();
	}

	public BigDecimal getLocalMoney() throws Throwable {
		return this.getMSEG().getLocalMoney();
	}

	/**
	 * Price type O uses the current document. Other price types use the first document of the
	 * reversal chain, so a reversal books the original value.
	 */
	public BigDecimal getMsegFirst_LocalMoney() throws Throwable {
		if(this.getMaterialInfo().getPriceType().equals("O")){
			return this.getMSEG().getLocalMoney();
		}
		return this.getMSEG_First().getLocalMoney();
	}

	public BigDecimal getDeliveryCost() throws Throwable {
		return this.getMSEG().getDeliveryCost();
	}

	public BigDecimal getLocalDeliveryCost() throws Throwable {
		return this.getMSEG().getLocalDeliveryCost();
	}

	@Override
	public boolean getXAuto() throws Throwable {
		if (this.getMSEG().getAutoCreate() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 1 only when the move type refers to 301, 303 or 309 and the source and target plants
	 * map to the same company code. Without MSEGUInfo the company codes count as the same.
	 */
	public int isOnlyDirect() throws Throwable {
		boolean isSameComapany = true;
		if (getMSEGUInfo() != null) {
			Long sourceCompanyID = CommonIntegration.getCompanyCodeIDByPlantID(getMidContext(), this.getPlantID());
			Long targetCompanyID = CommonIntegration.getCompanyCodeIDByPlantID(getMidContext(),
					this.getMSEGUInfo().getPlantID());
			isSameComapany = (sourceCompanyID.compareTo(targetCompanyID) == 0);
		}
		if (!isSameComapany)
			return 0;
		boolean move = moveInfo.getMoveTypeReferCode().equalsIgnoreCase("301")
				|| moveInfo.getMoveTypeReferCode().equalsIgnoreCase("303")
				|| moveInfo.getMoveTypeReferCode().equalsIgnoreCase("309");

		return move ? 1 : 0;
	}

	/**
	 * For a reversal, follows SrcMaterialDocumentOID back until it reaches 0, so the last loaded
	 * document is the chain's start. The result is cached for later calls.
	 */
	public EMM_MaterialDocument getMSEG_First() throws Throwable {
		// 若不是冲销，则当前凭证就是第一张凭证
		if (this.firstMSEG == null) {
			if (!this.isReversal()) {
				this.firstMSEG = this.getMSEG();
			} else {
				// 如果有源凭证，则先加载源凭证
				if (this.getMSEG_Reversal().getSrcMaterialDocumentOID()>0) {
					Long nextOID = this.getMSEG_Reversal().getSrcMaterialDocumentOID();
					// 循环往前加载源凭证，直到找到第一张凭证
					while (nextOID > 0) {
						this.firstMSEG = EMM_MaterialDocument.loader(this.getMidContext()).OID(nextOID).loadNotNull();
						nextOID = this.firstMSEG.getSrcMaterialDocumentOID();
					}
				}
				else{
					this.firstMSEG=this.getMSEG_Reversal();
				}
			}

		}
		return this.firstMSEG;
	}

	/**
	 * Same rule as getMsegFirst_LocalMoney: price type O reads the current document's 561 money,
	 * and other price types read the first document's.
	 */
	public BigDecimal getMSEG_FirstMoney561() throws Throwable {
		if(this.getMaterialInfo().getPriceType().equals("O")){
			return getMSEG().getMoney561();
		}
		EMM_MaterialDocument firstMSEG = this.getMSEG_First();
		return firstMSEG.getMoney561();
	}

	public BigDecimal getMSEG_PONetMoney() throws Throwable {
		EMM_POHistory poHistory = this.getPOHistory(0L);
		return poHistory.getGRIRMoney();
	}

	/**
	 * Looked up once by the parent line ID through ValueBeans, then cached.
	 */
	public ValueDataMSEG getMainValueData() throws Throwable {
		if (mainValueData == null) {
			this.mainValueData = (ValueDataMSEG) this.getValueBeans().getValueDataByBillDtlID(this.getMSEG_PID());
		}
		return mainValueData;
	}
	
	/**
	 * Returns base quantity times the line direction, e.g. 5 × -1 = -5.
	 */
	@Override
	public BigDecimal getBSXQuantity() throws Throwable {
		//特殊库存Q且非项目评估时数量为0
		if(isSpecialIdentityQ()&&!isValueStockProject()){
			return BigDecimal.ZERO;
		}
		return this.getMaterialBaseQuanity().multiply(new BigDecimal(getMSEGDirection()));
	}

	/**
	 * A reversal move flips the line direction, so a -1 line reports 1.
	 */
	public int getMoveDirection() throws Throwable {
		int dir = this.getMSEGDirection();
		if (this.moveInfo.getIsReversalMove()) {
			dir = dir * -1;
		}
		return dir;
	}

	@Override
	public Long getPlantID() throws Throwable {
		return this.getMSEG().getPlantID();
	}

	@Override
	public Long getCompanyCodeID() throws Throwable {
		return this.getMSEG().getCompanyCodeID();
	}

	@Override
	public Long getValuationTypeID() throws Throwable {
		return this.getMSEG().getGlobalValuationTypeID();
	}

	public boolean isPurcharseOrderHasDeliveryHistory() {
		return purchaseOrderHasDeliveryHistory;
	}

	public void setPurcharseOrderHasDeliveryHistory(boolean purcharseOrderHasDeliveryHistory) {
		this.purchaseOrderHasDeliveryHistory = purcharseOrderHasDeliveryHistory;
	}

	public boolean isSpecialIdentityQ() throws Throwable {
		return "Q".equals(msegDocument.getSpecialIdentity());

	}

	/**
	 * Project valuation means an assessment value of M.
	 */
	public boolean isValueStockProject()throws Throwable {
		return getAssessment().equals("M");
	}

	public boolean isGBBNeedDefaultCOAssignment() {
		return gbbNeedDefaultCOAssignment;
	}

	public void setGBBNeedDefaultCOAssignment(boolean gbbNeedDefaultCOAssignment) {
		this.gbbNeedDefaultCOAssignment = gbbNeedDefaultCOAssignment;
	}

	public void setFixedRate(boolean isFixedRate) {
		this.fixedRate = isFixedRate;
	}

	public boolean isFixedRate() {
		return this.fixedRate;
	}

	public boolean isServiceInvoiceVerificatio() {
		return serviceInvoiceVerification;
	}

	public void setServiceInvoiceVerificatio(boolean serviceInvoiceVerification) {
		this.serviceInvoiceVerification = serviceInvoiceVerification;
	}
	public String getMLFullPriceFormKey() {
		return mlFullPriceFormKey;
	}
	public void setMLFullPriceFormKey(String mlFullPriceFormKey) {
		this.mlFullPriceFormKey = mlFullPriceFormKey;
	}
	public Long getMLFullPriceBillID() {
		return mlFullPriceBillID;
	}
	public void settMLFullPriceBillID(Long mlFullPriceBillID) {
		this.mlFullPriceBillID = mlFullPriceBillID;
	}

	/**
	 * 获取条件类型对应的汇率
	 */
	public Map<Long, BigDecimal[]> getConditonTypeIDToFRX() {
		return conditionTypeIDToFRX;
	}
}
