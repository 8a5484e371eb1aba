/*
 * Turns a material document detail into purchase-order history data. The constructor copies the
 * reversal flag, company code, posting date, quantities, PO currency and PO quantity. It chooses
 * the GRIR make type from the PO detail, then calls linkReferenceID, which writes a reference ID
 * onto the material document; getReferenceID reads it back later. genPOHistory creates a
 * POH_POHistory record unless the document is for a PO sub-line or has XAuto set. Transaction
 * codes are resolved through any chain of reversed documents and cached per bean.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.integration.valueString.MSEGMoveInfo;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;

import java.math.BigDecimal;

/**
 * 物料凭证POHValue对象
 *
 */
public class POHValueBeanMSEG extends POHValueData {
	protected final EMM_MaterialDocument materialDocument;// 物料凭证明细对象
	public final MSEGMoveInfo moveInfo;
	/**
	 * Null until getMSEG_Reversal first loads it for a reversal document; after that the loaded
	 * entity is reused.
	 */
	private EMM_MaterialDocument reversalMaterialDocument = null;// 当前物料凭证明细对应的撤销凭证
	/**
	 * Filled on the first getTransactionCode call and reused afterwards.
	 */
	private String transactionCode = null;
	POH_POHistory history = null;

	public POHValueBeanMSEG(POHBeans pPH, EMM_MaterialDocument mseg, Long materialDocumentBillDtlID) throws Throwable {
		super(pPH, "MM_MSEG", mseg.getSOID(), mseg.getOID(), materialDocumentBillDtlID);
		this.materialDocument = mseg;
		moveInfo = new MSEGMoveInfo(getMidContext(), mseg);
		this.setReversal(mseg.getIsFromReverse() == 1, "MM_MSEG", mseg.getSrcMSEGBillID());
		this.setBillCompanyCodeID(mseg.getCompanyCodeID());
		// The source detail ID that getMSEG_Reversal loads when this document is a reversal.
		this.setReverseBillDtlID(mseg.getSrcMSEGBillDtlID());
		this.setPO_SubBillDtlID(mseg.getSrcPOSubBillDtlID());
		this.setPostingDate(mseg.getPostingDate());
	
		this.setMtlQuantity(new POHBeanQuanty(mseg.getBaseUnitID(), mseg.getBaseQuantity(),
				mseg.getOrder2BaseNumerator(), mseg.getOrder2BaseDenominator(),mseg.getBusinessUnitID(),mseg.getBusinessQuantity()));
		// 货币系统
		this.setBillCurrencyID(poHead.getCurrencyID());
		if (poHead.getIsExchangeRateFixed() == 1) {
			this.setBillExchangeRate(poHead.getExchangeRate());
		}
		// 设置POQuantity
		setPOQuantity(poDtl.getBaseUnitID(), poDtl.getBaseQuantity(), poDtl.getOrder2BaseNumerator(), poDtl.getOrder2BaseDenominator(),
				poDtl.getUnitID(), poDtl.getQuantity());
		// 设置类型为发票收货 还是 收货
		if (poDtl.getIsGRInvoiceVerification() == 1) {
			// A PO detail flag of 1 means invoice receipt. Any other value gives GoodsReceipt,
			// which makes linkReferenceID return early and getReferenceID fall back to the PO bill
			// detail ID.
			poh_GRIRMakeType = POH_POHistory.POH_eGRIRMakeType.InvoiceReceipt;
		} else {
			poh_GRIRMakeType = POH_POHistory.POH_eGRIRMakeType.GoodsReceipt;
		}
		this.setBSItemCategoryID(poDtl.getItemCategoryID());
		// Must come last, since it reads the make type, the reversal settings and the PO bill
		// detail ID set above. A missing reference here throws and aborts construction.
		this.linkReferenceID(this);
		return;
	}

	public EMM_MaterialDocument getMSEG_Reversal() throws Throwable {
		// Returns null for non-reversal documents; for reversals it loads once and then caches.
		if (reversalMaterialDocument == null && this.getIsReversal() == 1) {
			reversalMaterialDocument = EMM_MaterialDocument.loader(getMidContext()).OID(this.getReverseBillDtlID())
					.loadNotNull();
		}
		return reversalMaterialDocument;
	}

	public boolean getXAuto() throws Throwable {
		EMM_MaterialDocument mseg = getMSEG();
		if(mseg != null) {
			return getMSEG().getXAuto() == 1;
		} else {
			return false;
		}
	}

	public EMM_MaterialDocument getMSEG() throws Throwable {
		return this.materialDocument;
	}

	private void linkReferenceID(POHValueBeanMSEG pohValueBeanMSEG) throws Throwable {
		// Only lines with a positive PO bill detail ID get a reference written.
		if (pohValueBeanMSEG.getPOBillDtlID() > 0) {// 采购订单
			Long referenceID = 0L;
			if (pohValueBeanMSEG.poh_GRIRMakeType == POH_POHistory.POH_eGRIRMakeType.GoodsReceipt) {
				return;
			} else if (pohValueBeanMSEG.getIsReversal() == 1) {// 撤销
				referenceID = pohValueBeanMSEG.getMSEG_Reversal().getReferenceID();
			} else if (pohValueBeanMSEG.moveInfo.GRSrcMESG()) {// 参考其他采购凭证单据号
				referenceID = pohValueBeanMSEG.getMSEG().getPreMSEGBillDtlID();
			} else {// 当前采购订单
				referenceID = pohValueBeanMSEG.billDtlID;
			}
			// A result of zero or less throws, so every non-GoodsReceipt PO line leaves
			// construction with a positive reference on its material document.
			if (referenceID > 0) {
				pohValueBeanMSEG.getMSEG().setReferenceID(referenceID);
			} else {
				throw new Exception("参考凭证为空");
			}
		}
	}
	
	@Override
	public Long getReferenceID(Long dtlID) throws Throwable{
		if (!(dtlID > 0) && poh_GRIRMakeType!= POH_POHistory.POH_eGRIRMakeType.GoodsReceipt){
			// A reference still 0 throws instead of returning an empty reference.
			if (getMSEG().getReferenceID() != 0L) {
				return getMSEG().getReferenceID() ;
			} else {
				throw new Exception("参考凭证为空");				
			}
		} else {
			return  getPOBillDtlID();
		}
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		return this.getMSEG().getBusinessQuantity();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		return this.getMSEG().getBaseQuantity();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return getMSEG().getDocumentNumber();
	}

	@Override
	public int getSequence() throws Throwable {
		return getMSEG().getSequence();
	}

	@Override
	public int getDirection() throws Throwable {
		return getMSEG().getDirection();
	}

	@Override
	public void genPOHistory() throws Throwable {

		// A positive PO sub-line detail ID means the document is skipped, and no history is
		// produced.
		if (this.getPO_SubBillDtlID() > 0) //委外的物料凭证不产生采购历史
			return;

		// Documents with XAuto set produce no history record.
		if (!getXAuto()) {
			new POH_POHistory(this);
		}
	}

	@Override
	public String getPOHShortText(Long dtlID) throws Throwable {
		if (dtlID > 0) {// 委外物料写入历史
			return "F";
		} else {
			// STO type 3 with transaction code MB1B gives "U". An STO type above 3 with a
			// move-type refer code starting with "6" (for example type 4 and "641") also gives
			// "U". Anything else gives "E".
			boolean isStoType3 = poHead.getSTOType() == 3;
			boolean isStoTypeAbove3 = poHead.getSTOType() > 3;
			String tcode = getTransactionCode(getMSEG());
			String referCode = this.moveInfo.getMoveTypeReferCode();
			// STO三步走，事务代码=MB1B时
			if (isStoType3 && "MB1B".equals(tcode)) {
				return "U";
			} else if (isStoTypeAbove3 && referCode.startsWith("6")) {
				return "U";
			} else {
				return "E";
			}
		}
	}

	@Override
	public String getPOHBillType() throws Throwable {
		String code = this.moveInfo.getMoveTypeReferCode();
		// The comparison ignores case; 643 and 645 give "6", and every other code gives "1".
		if (code.equalsIgnoreCase("643") || code.equalsIgnoreCase("645")) {
			// 委外订单发货移动类型处理
			return "6";
		} else {
			// 采购订单处理
			return "1";
		}
	}

	private String getTransactionCode(EMM_MaterialDocument materialDocument2) throws Throwable {
		// The first result is kept no matter which document later calls pass in.
		if (transactionCode == null) {
			transactionCode = __getTransactionCode_mode(materialDocument2);
		}
		return transactionCode;
	}

	private String __getTransactionCode_mode(EMM_MaterialDocument materialDocument2) throws Throwable {
		Long reversebillDtlID = materialDocument2.getSrcMSEGBillDtlID();
		// A reversal document defers to the document it reversed, recursively. Example: reversal A
		// points to B, which is not a reversal, so B's transaction code is returned.
		if (reversebillDtlID > 0L && materialDocument2.getIsFromReverse() == 1) {
			EMM_MaterialDocument docb = EMM_MaterialDocument.load(getMidContext(), reversebillDtlID);
			return __getTransactionCode_mode(docb);
		} else {
			Long tCodeID = materialDocument2.getTCodeID();
			return EGS_TCode.load(getMidContext(), tCodeID).getCode();
		}

	}


}
