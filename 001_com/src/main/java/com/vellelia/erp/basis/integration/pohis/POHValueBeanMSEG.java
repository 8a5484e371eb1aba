/*
 * Turns one material document line (a goods movement) into purchase order history records. The
 * constructor copies the line's quantities, posting date, company code and reversal link into the
 * base data, takes currency and PO quantity from the purchase order, and picks GR/IR make type B
 * or A from the PO line's GR-based invoice verification flag. It then resolves the reference
 * document number and writes it back onto the material document. genPOHistory first values the
 * GR/IR amount and then the accrued condition amounts, routing each through saveMoneyHistory,
 * which creates a record only when none exists for the same keys. The reversed document and the
 * transaction code are loaded lazily and cached in fields.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.BeanQuanty;
import com.vellelia.erp.basis.integration.pojo.MSEGMoveInfo;
import com.vellelia.erp.basis.integration.pojo.MoneyDIF;
import com.vellelia.erp.basis.integration.pojo.MoneyValue;
import com.vellelia.erp.basis.integration.util.ValueMoveType;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Purchase order history
 */
public class POHValueBeanMSEG extends POHValueData {

	/**
	 * The wrapped material document line, which most getters read from. getReferenceID,
	 * getValueStringID and applyConditionMoney also write values back to it (reference document
	 * number, value string ID, delivery costs).
	 */
	protected final EMM_MaterialDocument materialDocument;

	/**
	 * Movement type data for this line; it decides the bill type, the short text, and whether
	 * history records get quantity and value.
	 */
	public final MSEGMoveInfo moveInfo;
	/**
	 * Cache for the reversed material document; it stays null for non-reversal lines.
	 */
	private EMM_MaterialDocument reversalMaterialDocument = null;
	/**
	 * Cache for the transaction code; null means it has not been loaded yet.
	 */
	private String transactionCode = null;

	/**
	 * @return Whether the material document was created automatically
	 */
	public boolean getXAuto() throws Throwable {
		// Only an auto-create flag of exactly 1 counts; a null document gives false.
		EMM_MaterialDocument materialDoc = getMSEG();
		if (materialDoc != null) {
			return materialDoc.getAutoCreate() == 1 ? true : false;
		} else {
			return false;
		}
	}

	public POHValueBeanMSEG(POHBeans bean, EMM_MaterialDocument obj, Long ConditionBillDtlID) throws Throwable {
		// Uses the bill key "MM_MSEG", with the document header SOID and line OID as the source
		// bill and line IDs.
		super(bean, "MM_MSEG",
				obj.getSOID(),
				obj.getOID(),
				ConditionBillDtlID);

		this.materialDocument = obj;

		this.moveInfo = new MSEGMoveInfo(this.getMidContext(), obj);

		// The reversal flag comes from IsFromReverse, and the reversed header comes from
		// SrcMSEGSOID.
		this.setReversal(obj.getIsFromReverse() == 1,
				"MM_MSEG", obj.getSrcMSEGSOID());
		this.setBillCompanyCodeID(obj.getCompanyCodeID());
		// getMSEG_Reversal loads the reversed line through this ID.
		this.setReverseBillDtlID(obj.getSrcMaterialDocumentOID());
		this.setPO_SubBillDtlID(obj.getSrcPOSubDtlOID());

		this.setPostingDate(obj.getPostingDate());
		this.setMtlQuantity(new BeanQuanty(
				obj.getBaseUnitID(), obj.getBaseQuantity(), obj.getBaseUnitNumerator(), obj.getBaseUnitDenominator(),
				obj.getUnitID(), obj.getQuantity()));
		// Currency follows the purchase order head, not the material document; the PO exchange
		// rate is copied only when the PO fixes it.
		this.setBillCurrencyID(this.purchaseOrderHead.getCurrencyID());
		if (this.purchaseOrderHead.getIsExchangeRateFixed() == 1) {
			this.setBillExchangeRate(this.purchaseOrderHead.getExchangeRate());
		}

		this.setPOQuantity(
				this.purchaseOrderDtl.getBaseUnitID(),
				this.purchaseOrderDtl.getBaseQuantity(),
				this.purchaseOrderDtl.getBaseUnitNumerator(),
				this.purchaseOrderDtl.getBaseUnitDenominator(),
				this.purchaseOrderDtl.getUnitID(),
				this.purchaseOrderDtl.getQuantity());
		// This choice steers the branches in resolveReferenceDocNo.
		if (this.purchaseOrderDtl.getIsGRInvoiceVerification() == 1) {
			this.poh_GRIRMakeType = IIntegrationConst.POH_eGRIRMakeType.B;
		} else {
			this.poh_GRIRMakeType = IIntegrationConst.POH_eGRIRMakeType.A;
		}
		this.setBSItemCategoryID(purchaseOrderDtl.getItemCategoryID());

		// This must run after poh_GRIRMakeType and the item category are set, because it branches
		// on both.
		resolveReferenceDocNo(this);

		// PO sub-lines and auto-created documents skip price quantity setup; genPOHistory returns
		// early for them as well.
		if (this.getPO_SubBillDtlID() <= 0L && !this.getXAuto()) {
			initPriceQuanty();
		}
	}

	public EMM_MaterialDocument getMSEG_Reversal() throws Throwable {
		// The document is loaded at most once, and only for reversal lines.
		if (this.reversalMaterialDocument == null && this.getIsReversal() == 1) {
			this.reversalMaterialDocument = EMM_MaterialDocument.loader(this.getMidContext()).OID(this.getReverseBillDtlID()).loadNotNull();
		}
		return this.reversalMaterialDocument;
	}

	public EMM_MaterialDocument getMSEG() {
		return this.materialDocument;
	}

	private void resolveReferenceDocNo(POHValueBeanMSEG poh_MSEG) throws Throwable {
		Long refDocNo = 0L;
		// Lines without a purchase order keep their existing reference number.
		if (poh_MSEG.getPOBillDtlID() <= 0L) {// no purchase order
			return;
		}
		EMM_MaterialDocument mseg = poh_MSEG.getMSEG();
		String bsItemCategoryCode = this.getBSItemCategoryCode();
		if (poh_MSEG.getIsReversal() == 1) {
			refDocNo = poh_MSEG.getMSEG_Reversal().getReferenceDocNo();
		} else if ("D".equals(bsItemCategoryCode)
				&& mseg.getSrcServiceConfirmSOID() > 0) {
			Long ServiceAssignOID = mseg.getSrcServiceAssignOID();
			Long POServiceDtlID = mseg.getSrcPOServiceDtlID();
			Long ServiceConfirmSOID = mseg.getSrcServiceConfirmSOID();
			if (poh_MSEG.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.A) {
				refDocNo = isServiceInvoiceVerification() ? POServiceDtlID : getPOBillDtlID();
			} else {
				refDocNo = isServiceInvoiceVerification() ? ServiceAssignOID : ServiceConfirmSOID;
			}
		} else if (poh_MSEG.poh_GRIRMakeType == IIntegrationConst.POH_eGRIRMakeType.A) {
			refDocNo = getPOBillDtlID();
		} else { // B
			if (mseg.getIsFromMSEG() == 1
					|| poh_MSEG.moveInfo.GRSrcMESG()) {
				refDocNo = mseg.getSourceMaterialDocumentOID();
			} else {
				refDocNo = poh_MSEG.billDtlID;
			}
		}
		// A non-positive result raises an error instead of storing an empty reference.
		if (refDocNo <= 0L) {
			MessageFacade.throwException("POHVALUEBEANMSEG000");
		}
		poh_MSEG.getMSEG().setReferenceDocNo(refDocNo);
	}

	@Override
	public Long getReferenceID(Long Id) throws Throwable {
		// A positive ID marks a condition record entry, which refers to the PO line; other entries
		// need the stored reference number and raise an error when it is 0.
		if (Id > 0) {
			return this.getPOBillDtlID();
		} else if (this.getMSEG().getReferenceDocNo() != 0L) {
			return this.getMSEG().getReferenceDocNo(); // 文档参考号
		} else {
			MessageFacade.throwException("POHVALUEBEANMSEG000");
			return 0L;
		}
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		return this.getMSEG().getQuantity();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		return this.getMSEG().getBaseQuantity();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return this.getMSEG().getDocumentNumber();
	}

	@Override
	public int getDirection(Long Id) throws Throwable {
		// The sign is flipped only for condition record entries (Id > 0) that are return items or
		// have a source plant. Example: direction 1 on a return item gives -1.
		int direction = this.getMSEG().getDirection();
		if (Id <= 0L) {
			return direction;
		} else if (this.getMSEG().getIsReturnItem() == 1) {
			return -1 * direction;
		} else if (this.getMSEG().getFromPlantID() > 0L) {
			return -1 * direction;
		}
		return direction;
	}

	public BigDecimal getQuantity_PO() throws Throwable {
		// Lines with a material use the changed quantity; lines without one use the bill quantity.
		if (this.getMSEG().getMaterialID() > 0L) {
			return getChangedQuantity();
		} else {
			return this.getBillQuantity();
		}
	}

	@Override
	public void genPOHistory() throws Throwable {
		// No history for PO sub-lines, auto-created documents or hidden (MBSHideShow) documents.
		if (this.getPO_SubBillDtlID() > 0L) {
			return;
		}
		if (getXAuto()) {
			return;
		}
		if (this.getMSEG().getIsMBSHideShow() == 1
				|| this.getMSEG().getAutoCreate() == 1) {
			return;
		}
		// The quantity is taken before the PO check, so it reflects the document even if history
		// is skipped.
		BigDecimal changedQuantity = getQuantity_PO();
		Long purchaseOrderID = this.getPOBillID();
		Long purchaseOrderDtlID = this.getPOBillDtlID();
		if (purchaseOrderID <= 0L || purchaseOrderDtlID <= 0L) {
			// A missing PO is an error only for movement indicator B; other movements end quietly
			// with no history.
			if (this.getMSEG().getMovementIndicator().equalsIgnoreCase("B")) {// purchase order category
				// Unknown purchase order and purchase order lineno
				MessageFacade.throwException("POHVALUEBEANMSEG001", this.getMSEG().getDocumentNumber());
			} else {
				return;
			}
		}

		// One MoneyDIF carries values through both steps; the GR/IR value is saved before any
		// condition value.
		MoneyDIF moneyValue = new MoneyDIF();
		applyGRIRMoney(moneyValue);
		applyConditionMoney(moneyValue, changedQuantity);
	}

	/**
	 * Returns "F" for condition records, "U" for stock transport transfers, otherwise "E".
	 */
	@Override
	public String getPOHShortText(Long DtlID) throws Throwable {
		// For STO type 3, only transaction code MB1B gives "U". For STO types above 3, a movement
		// type code starting with 6 gives "U". Example: STO type 4 with 641 gives "U".
		if (DtlID > 0L) {
			return "F";
		}
		int stoType = this.purchaseOrderHead.getSTOType();
		boolean type3sto = stoType == 3;
		boolean sto = stoType > 3;
		String transCode = getTransactionCode(this.getMSEG());
		String moveTypeReferCode = this.moveInfo.getMoveTypeReferCode();
		if (type3sto && "MB1B".equals(transCode)){
			return "U";
		}else if (sto && moveTypeReferCode.startsWith("6")) {
			return "U";
		} else {
			return "E";
		}
	}

	/**
	 * Returns "6" for movement types 643, 645, 673 and 675, otherwise "1".
	 */
	@Override
	public String getPOHBillType() throws Throwable {
		String moveTypeReferCode = this.moveInfo.getMoveTypeReferCode();
		if (moveTypeReferCode.equalsIgnoreCase("643")
				|| moveTypeReferCode.equalsIgnoreCase("645")
				|| moveTypeReferCode.equalsIgnoreCase("673")
				|| moveTypeReferCode.equalsIgnoreCase("675")) {
			return "6";
		} else {
			return "1";
		}
	}

	private String getTransactionCode(EMM_MaterialDocument mseg) throws Throwable {
		// Loaded on first use; later calls return the cached code even if a different document is
		// passed.
		if (this.transactionCode == null) {
			this.transactionCode = loadTransactionCode(mseg);
		}
		return this.transactionCode;
	}

	private String loadTransactionCode(EMM_MaterialDocument mseg) throws Throwable {
		Long srcMSEGOID = mseg.getSrcMaterialDocumentOID();
		// A reversal follows its source document recursively, so it reports the code of the first
		// non-reversal document in the chain.
		if (srcMSEGOID > 0 && mseg.getIsFromReverse() == 1) {
			return loadTransactionCode(EMM_MaterialDocument.load(getMidContext(), srcMSEGOID));
		} else {
			Long tcodeID = mseg.getTCodeID();
			return EGS_TCode.load(getMidContext(), tcodeID).getCode();
		}
	}

	@Override
	public Long getOrderUnitID() throws Throwable {
		return this.getMSEG().getUnitID();
	}

	@Override
	protected void setReferenceInfo(EMM_POHistory poHistory) throws Throwable {
		// Only the first matching source is recorded. The order is: delivery note number (type 3),
		// bill of lading (condition entries only), inbound delivery (type 2), outbound delivery
		// (type 1), then service account assignment, which sets no reference type.
		EMM_MaterialDocument mseg = getMSEG();
		String deliveryNo = mseg.getDeliveryNo();
		String billofLadingNo = mseg.getBillofLadingNo();
		Long outbDeliveryDtlOID = mseg.getSrcOutboundDeliveryDtlOID();
		Long outbDeliverySOID = mseg.getSrcOutboundDeliverySOID();
		Long inbDeliveryDtlOID = mseg.getSrcInboundDeliveryDtlOID();
		Long inbDeliverySOID = mseg.getSrcInboundDeliverySOID();
		Long srcServiceAccountAssignOID = mseg.getSrcServiceAccountAssignOID();
		if (!StringUtils.isBlank(deliveryNo)) {// Lieferscheinnummer
			poHistory.setReferenceType(3);
			poHistory.setReferenceDocument(deliveryNo);
		} else if (poHistory.getConditionRecordID() > 0L && !StringUtils.isBlank(billofLadingNo)) {// Frachtdokument-Nr.
			poHistory.setBillofLadingNo(billofLadingNo);
		} else if (inbDeliverySOID > 0L) {
			EMM_InboundDeliveryHead inbDelivery = EMM_InboundDeliveryHead.load(getMidContext(), inbDeliverySOID);
			poHistory.setReferenceType(2);
			poHistory.setReferenceDocumentSOID(inbDeliverySOID);
			poHistory.setReferenceDocumentOID(inbDeliveryDtlOID);
			poHistory.setReferenceDocument(inbDelivery.getDocumentNumber());
		} else if (outbDeliverySOID > 0L) {
			ESD_OutboundDeliveryHead outbDelivery = ESD_OutboundDeliveryHead.load(getMidContext(), outbDeliverySOID);
			poHistory.setReferenceType(1);
			poHistory.setReferenceDocumentSOID(outbDeliverySOID);
			poHistory.setReferenceDocumentOID(outbDeliveryDtlOID);
			poHistory.setReferenceDocument(outbDelivery.getDocumentNumber());
		} else if (srcServiceAccountAssignOID > 0L) {
			poHistory.setReferenceDocumentSOID(mseg.getSrcServiceConfirmSOID());
			poHistory.setReferenceDocumentOID(srcServiceAccountAssignOID);
		}

	}

	public Long getValueStringID() throws Throwable {
		// For non-auto documents without a value string, one is derived from the movement
		// attributes and stored on the document, so later calls reuse it.
		if (this.getMSEG().getAutoCreate() == 0 && this.getMSEG().getValueStringID() <= 0L) {
			Long valuestringID = ValueMoveType.getValueStringID(
					getMidContext(),
					this.getMSEG().getMoveTypeID(),
					this.getMSEG().getIsValueUpdate(),
					this.getMSEG().getIsUpdateQuantity(),
					this.getMSEG().getSpecialIdentity(),
					this.getMSEG().getMovementIndicator(),
					this.getMSEG().getReceiptIndicator(),
					this.getMSEG().getConsumptionIndicator());
			this.getMSEG().setValueStringID(valuestringID);
		}
		return this.getMSEG().getValueStringID();
	}

	/**
	 * Service lines (category D) take net money from the service assignment line when service
	 * invoice verification applies, otherwise from the service account assignment line. Other
	 * lines let BeanPOHistory value the base quantity against the PO net money and price quantity.
	 * Reversals use calGRMoney_R.
	 */
	private void applyGRIRMoney(MoneyDIF mv) throws Throwable {
		//货币汇率
		BigDecimal billExchangeRate = this.getBillExchangeRate();

		if (this.getBSItemCategoryCode().equalsIgnoreCase("D")) {//D
			if (this.isServiceInvoiceVerification()) {
				Long srcServiceAssignOID = this.getMSEG().getSrcServiceAssignOID();
				EMM_ServiceAssignDtl serviceAssignDtl = EMM_ServiceAssignDtl.loader(this.getMidContext()).OID(srcServiceAssignOID).loadNotNull();
				mv.setMoney(this.getMSEG().getDirection(), serviceAssignDtl.getNetMoney());
				// The local amount is net money × bill exchange rate at scale 10; for example, 200
				// × 7.1 gives 1420.0000000000.
				mv.setMoney_L(serviceAssignDtl.getNetMoney().multiply(billExchangeRate).setScale(10, RoundingMode));
			} else {
				Long srcServiceAccountAssignOID = this.getMSEG().getSrcServiceAccountAssignOID();
				EMM_ServiceAccountAssignDtl serviceAccountAssignDtl = EMM_ServiceAccountAssignDtl.loader(this.getMidContext()).OID(srcServiceAccountAssignOID).loadNotNull();
				mv.setMoney(this.getMSEG().getDirection(), serviceAccountAssignDtl.getNetMoney());
				mv.setMoney_L(serviceAccountAssignDtl.getNetMoney().multiply(billExchangeRate).setScale(10, RoundingMode));
			}
		} else {
			BeanPOHistory poHis = new BeanPOHistory(this, 0L);
			//基本单位采购数量
			BigDecimal basePurQuanty = this.getBaseQuantity();
			BigDecimal purQuanty = this.getPriceQuanty_PO();
			if (this.getIsReversal() != 1) {
				poHis.calGRMoney(basePurQuanty, this.purchaseOrderDtl.getNetMoney(), purQuanty, billExchangeRate);
			} else {
				poHis.calGRMoney_R(basePurQuanty, this.purchaseOrderDtl.getNetMoney(), purQuanty, billExchangeRate);
			}
			mv.setMoney(this.getMSEG().getDirection(), poHis.getGRIRMoney());
			mv.setMoney_L(poHis.getGRIRMoney_L());
		}
		MoneyValue _mv = mv.moveBillMoney();
		// Condition ID 0 and vendor 0 make saveMoneyHistory store the movement type and fall back
		// to the PO vendor.
		this.saveMoneyHistory(this.getBillCurrencyID(), 0L, 0L, _mv.getMoney(), _mv.getMoneyL());
	}

	/**
	 * Only the PO line's condition records with non-zero accruals and condition category B are
	 * valued. Each uses the changed quantity against the PO bill quantity, is saved under its own
	 * currency, OID and vendor, and is added to the document's delivery costs.
	 */
	private void applyConditionMoney(MoneyDIF mv, BigDecimal changeQuantity) throws Throwable {
		//货币汇率
		BigDecimal billExchangeRate = getBillExchangeRate();

		Long purchaseOrderDtlID = this.getPOBillDtlID();
		Long purchaseOrderID = this.getPOBillID();
		List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(this.getMidContext())
				.SOID(purchaseOrderID)
				.POID(purchaseOrderDtlID)
				.loadList();

		// A null list leaves the delivery costs untouched.
		if (conditionRecords == null) {
			return;
		}
		BigDecimal deliveryCost = this.getMSEG().getDeliveryCost();
		BigDecimal localDeliveryCost = this.getMSEG().getLocalDeliveryCost();
		for (EGS_ConditionRecord conditionRecord : conditionRecords) {
			Long conditionTypeID = conditionRecord.getConditionTypeID();
			if (conditionTypeID > 0L) {
				if (conditionRecord.getAccruals() != 0
						&& "B".equalsIgnoreCase(ConditionType.load(this.getMidContext(), conditionTypeID).getConditionCategory())) {
					Long SupplierID = conditionRecord.getConditionVendorID();
					//条件价格
					BigDecimal conditionPrice = conditionRecord.getConditionBusinessCryRedValue();
					BeanPOHistory poHis = new BeanPOHistory(this, conditionRecord.getOID());
					if (this.getIsReversal() != 1) {
						poHis.calGRMoney(changeQuantity, conditionPrice, getPOQuantity().getBillQuanty(), billExchangeRate);
					} else {
						poHis.calGRMoney_R(changeQuantity, conditionPrice, getPOQuantity().getBillQuanty(), billExchangeRate);
					}
					mv.setMoney(this.getMSEG().getDirection(), poHis.getGRIRMoney());
					mv.setMoney_L(poHis.getGRIRMoney_L());
					MoneyValue _mv = mv.moveBillMoney();
					this.saveMoneyHistory(conditionRecord.getConditionBusinessCryID(), conditionRecord.getOID(), SupplierID, _mv.getMoney(), _mv.getMoneyL());
					// Running totals start from the document's current delivery costs, so the
					// amounts accumulate on top of them.
					deliveryCost = deliveryCost.add(_mv.getMoney());
					localDeliveryCost = localDeliveryCost.add(_mv.getMoneyL());
				}
			}
		}
		// The totals are written back even when no record qualified, leaving the costs unchanged
		// in that case.
		this.getMSEG().setDeliveryCost(deliveryCost);
		this.getMSEG().setLocalDeliveryCost(localDeliveryCost);
	}

	/**
	 * Writes at most one history record per PO line, bill type, condition record and source line;
	 * an existing match ends the call without changes.
	 */
	private void saveMoneyHistory(Long bill_CurrencyID, Long POConditionDtlID, Long BillPayableThirdID, BigDecimal Money_B, BigDecimal Money_L) throws Throwable {
		if (this.getMSEG().getIsMBSHideShow() == 1) {
			return;
		}
		if (this.getMSEG().getAutoCreate() == 1) {
			return;
		}
		// Condition entries need a value string, which getValueStringID may derive and store here.
		if (POConditionDtlID > 0L && this.getValueStringID() <= 0L) {
			return;
		}
		EMM_POHistory pohis = EMM_POHistory.loader(this.getMidContext())
				.SOID(this.getPOBillID())
				.POID(this.getPOBillDtlID()).BillType(this.getPOHBillType())
				.ConditionRecordID(POConditionDtlID)
				.SourceFormKey(this.getBillKey())
				.SourceOID(this.billDtlID)
				.load();

		// Purchase order history record already exists
		if (pohis != null) {
			return;
		}
		// A non-positive currency ID falls back to the bill currency.
		if (bill_CurrencyID <= 0L) {
			bill_CurrencyID = this.getBillCurrencyID();
		}

		pohis = this.newPOHistory();
		this.setBaseInfo(pohis, bill_CurrencyID, POConditionDtlID);
		Long vendorID = BillPayableThirdID;
		// A non-positive vendor ID falls back to the PO vendor.
		if (vendorID <= 0L) {
			vendorID = this.purchaseOrderHead.getVendorID();
		}
		pohis.setVendorID(vendorID);
		if (POConditionDtlID <= 0L) {
			pohis.setMoveTypeID(this.moveInfo.getMoveType().getOID());
		}

		// Condition entries get delivery data. Other entries get quantities only when the movement
		// updates PO history quantity.
		if (POConditionDtlID > 0L) {
			this.setDelivery(pohis);
		} else if(this.moveInfo.EKBEupdateQuanty()){
			this.setUnitQuantity(pohis);
		}
		// Money_B fills both the first and second amounts of the bill money and of the GR/IR
		// money.
		if (this.moveInfo.EKBEupdateValue()) {
			this.setBillMoney(pohis, Money_B, Money_B, Money_L);
			this.setGRIRMoney(pohis, Money_B, Money_B, Money_L);
		}
		this.save(pohis);
	}
}
