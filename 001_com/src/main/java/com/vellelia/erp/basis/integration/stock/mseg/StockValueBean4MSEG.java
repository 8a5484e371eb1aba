/*
 * Holds the valuation state of one material document line during stock posting: lazily loaded
 * lookups (purchase order detail, item category, move type, current period, exchange rates, value
 * string) and the amounts that callers set. The constructor resolves the reversal origin and the
 * currency, then registers the line's material in the StockMaterialInfoStore and records the stock
 * before posting on the document. Lines are linked through StockValueBeans4MSEG: sub-lines are
 * found by this line's OID and the main line by the superior line OID. Once amounts are set,
 * update() writes them back to the document and addStockValueAndQuantity() pushes quantity and
 * value into the material info.
 */
package com.vellelia.erp.basis.integration.stock.mseg;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.stock.IStockMaterialInfo;
import com.vellelia.erp.basis.integration.stock.StockMaterialInfoStore;
import com.vellelia.erp.basis.integration.stock.StockSettingValue;
import com.vellelia.erp.basis.integration.valueString.CommonMM;
import com.vellelia.erp.basis.integration.valueString.ValueMoveType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class StockValueBean4MSEG implements IIntegrationConst {

	private RichDocumentContext context;

	private StockValueBeans4MSEG valueBeans;

	private Long oid;

	private BigDecimal systemExchangeRate;

	private BigDecimal exchangeRate;

	private StockValueBean4MSEG mainStockValueBean;

	private EMM_MaterialDocument document;

	private EMM_MaterialDocument reverseDocument;

	private IStockMaterialInfo materialInfo;

	private StockMoveTypeInfo moveTypeInfo;

	private Integer currentYearPeriod;

	private Long identityID;

	private Long plantID;

	private final Long currencyID;

	private Long baseUnitID;

	private Long postingDate;

	private String itemCategoryCode;

	/**
	 * 0 means not yet computed; getStockDirection fills it with 1 or -1, or with the document's
	 * direction.
	 */
	private int stockDirection;

	/**
	 * Stays null until getValueStringID resolves it, then is kept.
	 */
	private Long valueStringID;
	
	/**
	 * Document-currency and local amounts for the current period, with the previous-period pair
	 * next to them; callers set both pairs and update() chooses which pair to write.
	 */
	private BigDecimal money;
	
	private BigDecimal previousMoney;

	private BigDecimal localMoney;
	
	private BigDecimal previousLocalMoney;
	
	/**
	 * Signed sums over the sub-lines, cached after the first computation.
	 */
	private BigDecimal subDetailSumLocalMoney;
	
	private BigDecimal subDetailSumMoney;

	/**
	 * null means not yet computed; initAccountAsignMoney sets both this and
	 * accountAssignLocalMoney, at least to zero.
	 */
	private BigDecimal accountAssignMoney = null;

	private BigDecimal accountAssignLocalMoney = null;

	private EMM_PurchaseOrderDtl purchaseOrderDtl = null;
	
	

	public StockValueBean4MSEG(RichDocumentContext _context, StockMaterialInfoStore materialInfoStore,
			StockValueBeans4MSEG _valueBeans, EMM_MaterialDocument _document) throws Throwable {
		this.context = _context;
		this.valueBeans = _valueBeans;
		this.document = _document;
		this.reverseDocument = loadReverseDocument();
		this.oid = _document.getOID();
		// Currency comes from the purchase order head (loaded by the detail's SOID) when a PO
		// detail is found, otherwise from the document itself; getSystemExchangeRate later uses
		// this value.
		EMM_PurchaseOrderDtl poDtl =getPurchaseOrderDtl();
		Long purcharseBillDtlID = poDtl == null ? 0L : poDtl.getSOID();
		if (purcharseBillDtlID > 0L) {
			EMM_PurchaseOrderHead ph = EMM_PurchaseOrderHead.load(_context, purcharseBillDtlID);
			this.currencyID = ph.getCurrencyID();
		} else
			this.currencyID = document.getCurrencyID();

		// Runs last because it reads plant, identity and the current period, and writes the
		// pre-posting stock onto the document.
		initStockMaterialInfo(materialInfoStore);

	}

	public Long getOID() {
		return this.oid;
	}

	private EMM_MaterialDocument loadReverseDocument() throws Throwable {
		if (!isReverse()) {
			return null;
		}
		// follow the reversal chain back to the original material document
		Long sreMESGBillDtlID = document.getSrcMSEGBillDtlID();
		// Each pass loads the document the current one came from, stopping at one with no positive
		// source ID; e.g. C from B, B from A, A with 0 gives A.
		while (sreMESGBillDtlID > 0L) {
			reverseDocument = EMM_MaterialDocument.loader(this.context).OID(sreMESGBillDtlID).loadNotNull();
			sreMESGBillDtlID = reverseDocument.getSrcMSEGBillDtlID();
		}
		return this.reverseDocument;
	}

	private void createMoveTypeInfo() throws Throwable {
		this.moveTypeInfo = new StockMoveTypeInfo(this.context, this.document);
	}

	/**
	 * Built on first use, so the move type validation exceptions surface from whichever call first
	 * needs them.
	 */
	public StockMoveTypeInfo getStockMoveTypeInfo() throws Throwable {
		if (this.moveTypeInfo == null) {
			createMoveTypeInfo();
		}
		return this.moveTypeInfo;
	}

	private void initStockMaterialInfo(StockMaterialInfoStore materialInfoStore) throws Throwable {
		Long materialID = document.getMaterialID();
		String specialIdentity = document.getSpecialIdentity();
		Long valuationTypeID = document.getValuationTypeID();
		Long saleOrderBillDtlID = document.getSrcSaleOrderBillDtlID();
		Long deliveryBillDtlID = document.getSrcOutboundDeliveryBillDtlID();
		EMM_PurchaseOrderDtl poDtl = getPurchaseOrderDtl();
		Long matGroupID = poDtl == null ? 0L : poDtl.getMaterialGroupID();
		// materialInfo is whatever the store returns for these keys; the material group is 0 when
		// there is no PO detail.
		this.materialInfo = materialInfoStore.addMaterialInfo(getPlantID(), materialID, matGroupID.longValue(),
				specialIdentity, valuationTypeID, getIdentityID(), saleOrderBillDtlID, deliveryBillDtlID);
		//在这里记下过账前库存
		if(this.isCurrentPeriodPost())
		{
			// A posting in the current period records current stock; a posting in any other period
			// records the info's previous-period stock instead.
			document.setPreviousStockQuantity(this.materialInfo.getStockQuantity());
			document.setPreviousStockValue(this.materialInfo.getStockValue());
		}
		else
		{
			document.setPreviousStockQuantity(this.materialInfo.getPreviousStockQuantity());
			document.setPreviousStockValue(this.materialInfo.getPreviousStockValue());
		}
	}

	public IStockMaterialInfo getStockMaterialInfo() throws Throwable {
		return this.materialInfo;
	}

	public Long getMaterialID() throws Throwable {
		return getStockMaterialInfo().getMaterialID();
	}

	public Long getIdentityID() throws Throwable {
		if (this.identityID == null) {
			this.identityID = document.getIdentityID();
		}
		return this.identityID;
	}

	public Long getPostingDate() throws Throwable {
		if (this.postingDate == null) {
			this.postingDate = document.getPostingDate();
		}
		return this.postingDate;
	}

	/**
	 * Falls back to the material master's base unit when the document has none (<= 0) and a
	 * material is set; the fallback repeats on each call while the result stays <= 0.
	 */
	public Long getBaseUnitID() throws Throwable {
		if (this.baseUnitID == null) {
			this.baseUnitID = document.getBaseUnitID();
		}
		if ((this.baseUnitID.longValue() <= 0L) && (getMaterialID().longValue() > 0L)) {
			BK_Material material = BK_Material.load(this.context, getMaterialID());
			this.baseUnitID = material.getBaseUnitID();
		}
		return this.baseUnitID;
	}

	public Long getPlantID() throws Throwable {
		if (this.plantID == null) {
			this.plantID = document.getPlantID();
		}
		return this.plantID;
	}

	public void addStockValueAndQuantity() throws Throwable {
		// Revaluation money is stored unsigned with a separate direction, so direction -1 turns it
		// negative before passing it on; e.g. 20 with -1 becomes -20. The amounts are read from
		// the document, where update() writes them.
		int stockDirection = getStockDirection();
		BigDecimal quantity = getStockBaseQuantity();
		BigDecimal localAmount = document.getLocalMoney();
		int revaluationDirection = document.getRevaluationDirection();
		BigDecimal revaluationAmount = document.getRevaluationMoney();
		if (revaluationDirection == -1) {
			revaluationAmount = revaluationAmount.negate();
		}
		getStockMaterialInfo().addStockValueAndQuantity(stockDirection, quantity, localAmount, revaluationAmount);
	}

	public boolean isCurrentPeriodPost() throws Throwable {
		// Encodes year and period as one integer, year*1000+period: year 10, period 3 gives 10003,
		// which is compared with the company's current material period.
		int postingYearPeriod = document.getFiscalYear() * 1000 + document.getFiscalPeriod();
		int currentYearPeriod = getCurrentYearPeriod2().intValue();
		return postingYearPeriod == currentYearPeriod;
	}
	
	/**
	 * The current period is loaded once per bean; a value <= 0 throws on every call, so no period
	 * check can proceed without a current period.
	 */
	private Integer getCurrentYearPeriod2()throws Throwable
	{
		if (this.currentYearPeriod == null) {
			Long companyCodeID = document.getCompanyCodeID();
			MaterialPeriod materialPeriod = new MaterialPeriod(this.context);
			this.currentYearPeriod = materialPeriod.getCurrentYearPeriod(companyCodeID);
		}

		if (this.currentYearPeriod.intValue() <= 0) {
			throw new Exception("公司物料账没有当前会计期");
		}
		return this.currentYearPeriod;
	}

	public boolean isMaterial() throws Throwable {
		return getMaterialID().longValue() > 0L;
	}

	/**
	 * A service line has no material and item category code "D".
	 */
	public boolean isService() throws Throwable {
		return (getMaterialID().longValue() <= 0L) && ("D".equals(getItemCategoryCode()));
	}

	/**
	 * Computed once: a zero-quantity line with category "L" and no superior line takes its sign
	 * from the sub-lines' summed local money (positive gives 1, zero or negative gives -1); any
	 * other line takes the document's direction. A document direction of 0 leaves the field at 0,
	 * so it is recomputed on the next call.
	 */
	public int getStockDirection() throws Throwable {
		if (this.stockDirection == 0) {
			if ((getStockBaseQuantity().compareTo(BigDecimal.ZERO) == 0) && ("L".equals(getItemCategoryCode()))
					&& (getSuperiorLineOID() <= 0L)) {
				this.stockDirection = getSubDetailSumLocalMoney().signum() > 0 ? 1 : -1;
			} else {
				this.stockDirection = document.getDirection();
			}
		}
		return this.stockDirection;
	}

	public BigDecimal getStockBaseQuantity() throws Throwable {
		return document.getBaseQuantity();
	}

	public boolean isSpecialIdentityK() throws Throwable {
		String specialIdentity = document.getSpecialIdentity();
		return "K".equals(specialIdentity);
	}

	public boolean isPurcharseSubcontactingMainDtl() throws Throwable {
		EMM_PurchaseOrderDtl poDtl = getPurchaseOrderDtl();
		Long poid = poDtl == null ? 0L : poDtl.getOID();
		Long ccID = document.getSrcPOSubBillDtlID();
		String movementIndicator = getMovementIndicator();
		// True for a top-level line with movement indicator "B" or "O", a subcontracting component
		// or PO detail source, and category "L".
		return (getSuperiorLineOID().longValue() <= 0L) && (("B".equals(movementIndicator))||("O".equals(movementIndicator))) && (ccID > 0L || poid > 0L)
				&& ("L".equals(getItemCategoryCode()));
	}

	public BigDecimal getMoney() throws Throwable {
		return this.money;
	}

	public BigDecimal getPreviousMoney() throws Throwable {
		return this.previousMoney;
	}

	public BigDecimal getLocalMoney() throws Throwable {
		return this.localMoney;
	}
	
	public BigDecimal getPreviousLocalMoney() throws Throwable {
		return this.previousLocalMoney;
	}

	
	public BigDecimal getDeliveryCost() throws Throwable {
		return document.getDeliveryCost();
	}
	
	public BigDecimal getLocalDeliveryCost() throws Throwable {
		return document.getLocalDeliveryCost();
	}

	public void setMoney(BigDecimal _money)
	{
		this.money = _money;
	}
	
	public void setPreviousMoney(BigDecimal _money)
	{
		this.previousMoney = _money;
	}	
	
	public void setLocalMoney(BigDecimal _localMoney)
	{
		this.localMoney = _localMoney;
	}
	
	public void setPreviousLocalMoney(BigDecimal _localMoney)
	{
		this.previousLocalMoney = _localMoney;
	}	
	
	/**
	 * Not cached: each call goes to CommonMM again with this line's identity, material, plant,
	 * posting date and OID.
	 */
	public BigDecimal getConsignmentMoney() throws Throwable {
		BigDecimal consignmentMoney = CommonMM.getConsignmentMoney(new EntityContextAction(this.context), getIdentityID(), getMaterialID(), getPlantID(),
				 getPostingDate(), getOID());
		return consignmentMoney;
	}

	public String getMoveTypeReferCode() throws Throwable {
		return getStockMoveTypeInfo().getMoveTypeRefer();
	}

	public String getMovementIndicator() throws Throwable {
		return document.getMovementIndicator();
	}

	/**
	 * Needs a PO detail, which is dereferenced. A non-positive condition record ID becomes 0, and
	 * the history is matched by PO head, detail, condition record, source key "MM_MSEG" and this
	 * line's OID.
	 */
	public EMM_POHistory getPOHistory(Long conditionRecordID) throws Throwable {
		EMM_PurchaseOrderDtl dtl = getPurchaseOrderDtl();
		Long soid = dtl.getSOID();
		Long poid = dtl.getOID();
		Long msegoid = document.getOID();
		Long v_conditionRecordID = conditionRecordID.longValue() > 0L ? conditionRecordID.longValue() : 0L;
		EMM_POHistory poHis = EMM_POHistory.loader(this.context).SOID(soid).POID(poid)
				.ConditionRecordID(v_conditionRecordID).SrcBillKey("MM_MSEG").SrcOID(msegoid)
				.loadNotNull();
		return poHis;
	}

	public Long getReferenceID() throws Throwable {
		return document.getReferenceID();
	}

	/**
	 * Cached after the first call; "_" marks a line with no PO detail or no positive item category
	 * ID. The PO detail is reloaded by its OID before its category is read.
	 */
	public String getItemCategoryCode() throws Throwable {
		if (this.itemCategoryCode == null) {
			EMM_PurchaseOrderDtl dtl = getPurchaseOrderDtl();
			Long pOID = dtl == null ? 0L : dtl.getOID().longValue();
			Long itemCategoryID = 0L;
			if (pOID > 0L) {
				EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.context, pOID);
				itemCategoryID = purchaseOrderDtl.getItemCategoryID();
			}
			if (itemCategoryID > 0L) {
				MM_ItemCategories itemCategorie = MM_ItemCategories.load(this.context, itemCategoryID);
				this.itemCategoryCode = itemCategorie.getCode();
			} else {
				this.itemCategoryCode = "_";
			}
		}
		return this.itemCategoryCode;
	}

	public Long getSuperiorLineOID() throws Throwable {
		return document.getSuperiorLineOID();
	}

	public boolean isXAuto() throws Throwable {
		return document.getXAuto() == 1;
	}

	/**
	 * Looked up once, by superior line OID, in the bean collection.
	 */
	public StockValueBean4MSEG getMainStockValueBean() throws Throwable {
		if (this.mainStockValueBean == null) {
			Long soid = getSuperiorLineOID();
			this.mainStockValueBean = this.valueBeans.getStockValueBean(soid);
		}
		return this.mainStockValueBean;
	}

	public boolean isZeroMoney561() throws Throwable {
		BigDecimal money561 = getMoney561();
		return (BigDecimal.ZERO.compareTo(money561) == 0);
	}

	public BigDecimal getMoney561() throws Throwable {
		BigDecimal money561 = document.getMoney561();
		return money561;
	}

	public String getOrderCategory() throws Throwable {
		String orderCategory = document.getOrderCategory();
		return orderCategory;
	}

	/**
	 * Uses the production order's quantity only when the document has a source production order
	 * and its own quantity is zero.
	 */
	public BigDecimal getPPOrderQuantity() throws Throwable {
		BigDecimal ppOrderQuantity = document.getPPOrderQuantity();
		Long ppOID = document.getSrcPPOrderBillID();
		if (ppOID > 0L && BigDecimal.ZERO.compareTo(ppOrderQuantity) == 0) {
			EPP_ProductionOrder ppOrder = EPP_ProductionOrder.load(this.context, ppOID);
			ppOrderQuantity = ppOrder.getQuantity();
		}
		return ppOrderQuantity;
	}

	/**
	 * Writes results back to the document, so call it after the money fields are set.
	 */
	public void update() throws Throwable {
		document.setDirection(getStockDirection());
		Long valueStringID = getValueStringID();
		// With no value string, or with no local amount in either period, the line carries no
		// value: all amounts are zero and the revaluation direction is 1.
		if ((valueStringID <= 0L) || ((localMoney == null && previousLocalMoney == null))) {
			document.setMoney(BigDecimal.ZERO);
			document.setLocalMoney(BigDecimal.ZERO);
			document.setRevaluationDirection(1);
			document.setRevaluationMoney(BigDecimal.ZERO);
		} 
		else 
		{
			// A current-period posting writes the current pair and leaves the revaluation fields
			// untouched.
			if (this.isCurrentPeriodPost()) {
				document.setMoney(money);
				document.setLocalMoney(localMoney);
			} else {
				// Posting into an earlier period writes the previous-period amounts and the gap to
				// current local money as revaluation, so both local amounts must be set here. E.g.
				// local 120 and previous 100 give revaluation 20, direction 1; 80 against 100
				// gives 20, direction -1.
				BigDecimal revaluationAmountDif = localMoney.subtract(previousLocalMoney);
				document.setMoney(previousMoney);
				document.setLocalMoney(previousLocalMoney);
				document.setRevaluationDirection(revaluationAmountDif.signum() >= 0 ? 1 : -1);
				document.setRevaluationMoney(revaluationAmountDif.abs());
			}
		}
	}

	/**
	 * Outgoing sub-lines (direction -1) add and all others subtract; e.g. outgoing 100 and
	 * incoming 30 give 70. The result is cached, so sub-lines must have their money set before the
	 * first call, and a null amount would make add throw.
	 */
	public BigDecimal getSubDetailSumMoney() throws Throwable {
		if (subDetailSumMoney != null) {
			return subDetailSumMoney;
		}
		List<StockValueBean4MSEG> subStockValueBeans = this.valueBeans.getSubStockValueBeans(this.oid);
		BigDecimal amount = BigDecimal.ZERO;
		for (StockValueBean4MSEG valueBean : subStockValueBeans) {
			BigDecimal subMoney = valueBean.getMoney();
			if (valueBean.getStockDirection() == -1)
			{
				amount = amount.add(subMoney);
			}
			else
			{
				amount = amount.subtract(subMoney);
			}
			
		}
		subDetailSumMoney = amount;
		return subDetailSumMoney;
	}
	
	/**
	 * Same signed sum over local money, picking each sub-line's current or previous amount
	 * according to this line's posting period.
	 */
	public BigDecimal getSubDetailSumLocalMoney() throws Throwable {
		if (subDetailSumLocalMoney != null) {
			return subDetailSumLocalMoney;
		}
		List<StockValueBean4MSEG> subStockValueBeans = this.valueBeans.getSubStockValueBeans(this.oid);
		BigDecimal amount = BigDecimal.ZERO;
		for (StockValueBean4MSEG valueBean : subStockValueBeans) {
			BigDecimal subLocalMoney;
			if(this.isCurrentPeriodPost())
			{
				subLocalMoney = valueBean.getLocalMoney();
			}
			else
			{
				subLocalMoney = valueBean.getPreviousLocalMoney();
			}
				
				
			if (valueBean.getStockDirection() == -1)
			{
				amount = amount.add(subLocalMoney);
			}
			else
			{
				amount = amount.subtract(subLocalMoney);
			}
			
		}
		subDetailSumLocalMoney = amount;
		return subDetailSumLocalMoney;
	}


	/**
	 * Both amounts start at zero, so the lazy getters do not rerun this after an early return.
	 */
	public void initAccountAsignMoney() throws Throwable {

		this.accountAssignLocalMoney = BigDecimal.ZERO;
		this.accountAssignMoney = BigDecimal.ZERO;
		EMM_PurchaseOrderDtl poDtl = getPurchaseOrderDtl();
		Long poDtlOID = (poDtl == null ? 0L : poDtl.getOID());
		if ((poDtlOID == null) || (poDtlOID.longValue() <= 0L)) {
			return;
		}

		// Service lines take the service assignment's net value. Local money uses the PO's fixed
		// exchange rate, or the system rate when the PO has none, rounded to 2 places with the
		// inherited RoundingMode constant; e.g. net 150 at rate 7.1 gives 1065.00.
		if (isService()) {
			Long pOAccountAssignDtlID = document.getSrcServiceAssignDtlID();
			if (pOAccountAssignDtlID <= 0L) {
				return;
			}

			EMM_ServiceAssignDtl poAccountAssign = EMM_ServiceAssignDtl.loader(this.context).OID(pOAccountAssignDtlID).load();
			if (poAccountAssign == null) {
				throw new Exception("来源数据不正常:服务确认科目分配为空");
			}
			BigDecimal srcExchangeRate = getSrcPOExchangeRate();
			if (BigDecimal.ZERO.compareTo(srcExchangeRate) == 0) {
				srcExchangeRate = getSystemExchangeRate();
			}
			BigDecimal money = poAccountAssign.getNetValue();
			this.accountAssignLocalMoney = money.multiply(srcExchangeRate).setScale(2, RoundingMode);
			this.accountAssignMoney = money;
		} else {
			// For a PO detail with an estimated price or no goods receipt, both amounts stay at
			// zero.
			boolean isEstimatedOrNotReceived = isEstimatedOrNotReceived();
			if (isEstimatedOrNotReceived) {
				return;
			}
			
			List<EMM_PO_AccountAssignDtl> poAccountAssignList = EMM_PO_AccountAssignDtl.loader(this.context).POID(poDtlOID.longValue())
					.loadList();
			if(poAccountAssignList == null)
			{
				return;
			}
			EMM_PurchaseOrderDtl dtl = getPurchaseOrderDtl();
			int recordCount = poAccountAssignList.size();
			int accountAssignmentMeans = dtl.getAccountAssignmentMeans();
			// A single assignment row is allowed only with accountAssignmentMeans 0, and several
			// rows only with a non-zero setting; an empty list passes these checks.
			if ((recordCount == 1) && (accountAssignmentMeans != 0)) {
				throw new Exception("由于多科目设置不应该只有一条分配数据");
			}
			if ((recordCount > 1) && (!isEstimatedOrNotReceived)) {
				throw new Exception("由于多科目设置收货过帐没有估价");
			}
			if ((recordCount > 1) && (accountAssignmentMeans == 0)) {
				throw new Exception("由于单科目设置不应该有多条");
			}
			
			// The account-assigned amounts are the GR/IR amounts from this line's PO history plus
			// the delivery costs.
			EMM_POHistory poHis = getPOHistory(0L);
			this.accountAssignLocalMoney = BigDecimal.ZERO;
			this.accountAssignMoney = BigDecimal.ZERO;
			
			if (poHis != null) {
				BigDecimal amount = poHis.getGRIRLocalMoney();
				this.accountAssignLocalMoney = amount;
				this.accountAssignMoney = poHis.getGRIRMoney();					
			}
			this.accountAssignMoney = this.accountAssignMoney.add(getDeliveryCost());
			this.accountAssignLocalMoney = this.accountAssignLocalMoney.add(getLocalDeliveryCost());
		}
	}

	/**
	 * Cached; 0 when there is no source PO or its exchange rate is not fixed, and in that case
	 * initAccountAsignMoney uses the system rate instead.
	 */
	private BigDecimal getSrcPOExchangeRate() throws Throwable {
		if (exchangeRate == null) {
			Long srcPurchaseOrderBillID = this.document.getSrcPOBillID();
			if (srcPurchaseOrderBillID <= 0L) {
				this.exchangeRate = BigDecimal.ZERO;
			} else {
				EMM_PurchaseOrderHead srcpo = EMM_PurchaseOrderHead.load(this.context, srcPurchaseOrderBillID);
				this.exchangeRate = srcpo.getIsExchangeRateFixed() == 1 ? srcpo.getExchangeRate()
						: BigDecimal.ZERO;
			}
		}
		return this.exchangeRate;
	}

	/**
	 * Rate for the company code, the currency chosen in the constructor and the posting date,
	 * loaded once.
	 */
	public BigDecimal getSystemExchangeRate() throws Throwable {
		if (this.systemExchangeRate == null) {
			Long companyCodeID = document.getCompanyCodeID();
			Long currencyID = this.currencyID;
			Long postingDate = document.getPostingDate();
			systemExchangeRate = StockSettingValue.getExchangeRate(context, companyCodeID, currencyID, postingDate);
		}
		return systemExchangeRate;
	}

	/**
	 * Uses the PO detail ID from the document, or the component bill's POID when only a
	 * subcontracting component ID is set. The first loaded detail is kept and returned on later
	 * calls, and with no positive ID the method returns null.
	 */
	private EMM_PurchaseOrderDtl getPurchaseOrderDtl() throws Throwable {
		
		Long poOID = document.getSrcPOBillDtlID();
		Long ccOID = document.getSrcPOSubBillDtlID();
		if(ccOID.longValue() > 0L && poOID.longValue() <= 0L)
		{
			EMM_ComponentBill cc = EMM_ComponentBill.load(this.context, ccOID);
			poOID = cc.getPOID();
		}
		if(poOID == null || poOID.longValue() <= 0L)
		{
			return null;
		}
		else
		{
			if (purchaseOrderDtl == null) {
				purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.context, poOID);
			}
			return purchaseOrderDtl;
		}			
		
	}

	/**
	 * True when the PO detail, reloaded by OID, has goods receipt flag 0 or estimated price flag
	 * 1; false when there is no PO detail.
	 */
	private boolean isEstimatedOrNotReceived() throws Throwable {
		EMM_PurchaseOrderDtl dtl = getPurchaseOrderDtl();
		Long oid = dtl == null ? 0L : dtl.getOID();
		if ((oid != null) && (oid.longValue() > 0L)) {
			EMM_PurchaseOrderDtl p = EMM_PurchaseOrderDtl.load(this.context, oid);
			int isGoodsReceipt = p.getIsGoodsReceipt();
			int isEstimatedPrice = p.getIsEstimatedPrice();
			return (isGoodsReceipt == 0) || (isEstimatedPrice == 1);
		}
		return false;
	}

	public BigDecimal getAccountAsignMoney() throws Throwable {
		if (this.accountAssignMoney == null) {
			initAccountAsignMoney();
		}
		return this.accountAssignMoney;
	}

	public BigDecimal getAccountAsignLocalMoney() throws Throwable {
		if (this.accountAssignLocalMoney == null) {
			initAccountAsignMoney();
		}
		return this.accountAssignLocalMoney;
	}

	public boolean isReverse() throws Throwable {
		return document.getIsFromReverse() == 1;
	}

	/**
	 * 0 for a line that is not a reversal; otherwise the amount of the origin document found in
	 * the constructor.
	 */
	public BigDecimal getReverseMoney() throws Throwable {
		if (this.reverseDocument == null) {
			return BigDecimal.ZERO;
		}
		return this.reverseDocument.getMoney();
	}

	public BigDecimal getReverseLocalMoney() throws Throwable {
		if (this.reverseDocument == null) {
			return BigDecimal.ZERO;
		}
		return this.reverseDocument.getLocalMoney();
	}

	public List<StockValueBean4MSEG> getSubStockValueBeans() {
		return this.valueBeans.getSubStockValueBeans(this.oid);
	}

	public Long getValueStringID() throws Throwable {
		if (valueStringID == null) {
			valueStringID = resolveValueStringID();
		}
		return this.valueStringID;
	}

	/**
	 * X-auto lines inherit the main line's value string, and other lines resolve it from move
	 * type, update flags and indicators. Either way the result is stored on the document.
	 */
	private Long resolveValueStringID() throws Throwable {
		Long valueStringID;
		if (this.isXAuto()) {
			valueStringID = getMainStockValueBean().getValueStringID();
		} else {
			Long moveTypeID = document.getMoveTypeID();
			int isValueUpdate = document.getIsValueUpdate();
			int isQuantityUpdate = document.getIsQuantityUpdate();
			String specialIdentity = document.getSpecialIdentity();
			String movementIndicator = document.getMovementIndicator();
			String receiptIndicator = document.getReceiptIndicator();
			String consumptionIndicator = document.getConsumptionIndicator();
			valueStringID = ValueMoveType.getValueStringID(context, moveTypeID, isValueUpdate, isQuantityUpdate,
					specialIdentity, movementIndicator, receiptIndicator, consumptionIndicator);
		}
		document.setValueStringID(valueStringID);
		return valueStringID;
	}

}
