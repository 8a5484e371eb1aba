/*
 * Turns a material-ledger settlement voucher into general-ledger value lines and, after the
 * voucher is saved, writes the resulting FI voucher IDs and document numbers back onto the
 * settlement. initValueBeans takes the settlement either from the open form or by loading it by
 * id, then buildSettleValues walks its detail rows and creates one ValueDataMLSettle per row
 * marked for posting, plus an extra upper-level line for MO rows and for W2 rows with a source.
 * setCommonFields and setPostingInfo fill the fields shared by every line. The voucher field is
 * shared state: initValueBeans sets it, and setCommonFields and postSaveVoucher read it, so
 * initValueBeans must run first.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.V_VoucherType;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class GLVchFmMLSettleNew extends GLVchAbstract{
	public static final String Key = "CO_MLSettleVoucher";
	/**
	 * Settlement being posted; set in initValueBeans and saved again in postSaveVoucher.
	 */
	private CO_MLSettleVoucher voucher = null;
	
	public GLVchFmMLSettleNew(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}
	
	public void setIsSettle(boolean isSettle){
		
	}
	
	@Override
	protected void postSaveVoucher(ValueBeans voucherBeans, String key) throws Throwable {
		// The key lists the saved FI voucher IDs separated by commas: first the period-end
		// voucher, then, optionally, the next-period-start voucher. For example, "101,202" gives
		// current 101 and next 202, while "101" leaves next at 0.
		String[] vchIDs = key.split(",");
		if(StringUtil.isBlankOrNull(vchIDs)){
			return;
		}
		
		Long curVoucherID = TypeConvertor.toLong(vchIDs[0]);
		Long nextPeriodVoucherID =  0L;
		if(vchIDs.length >= 2){
			nextPeriodVoucherID = TypeConvertor.toLong(vchIDs[1]);
		}
		voucher.setPeriodEndVoucherID(curVoucherID);
		voucher.setNextPeriodStartVoucherID(nextPeriodVoucherID);
		
		// If the voucher head cannot be found, the stored ID is reset to 0 so the settlement does
		// not point at a missing voucher.
		EFI_VoucherHead curVoucherHead = EFI_VoucherHead.loader(this.getMidContext()).OID(curVoucherID).load();
		if(curVoucherHead!=null){
			voucher.setCurFIVoucherDocNo(curVoucherHead.getDocumentNumber());
		}else{
			voucher.setPeriodEndVoucherID(0L);
		}
		// The next-period voucher is looked up only when the key carried a second ID.
		if(nextPeriodVoucherID>0){
			EFI_VoucherHead nextVoucherHead = EFI_VoucherHead.loader(this.getMidContext()).OID(nextPeriodVoucherID).load();
			if(nextVoucherHead!=null){
				voucher.setNextFIVoucherDocNo(nextVoucherHead.getDocumentNumber());
			}else{
				voucher.setNextPeriodStartVoucherID(0L);
			}
		}
		EntityContext.save(this.context, voucher,"com.vellelia.erp.function.DocumentFunction.saveObject()");
	}

	@Override
	protected void initValueBeans(ValueBeans beans, String key, Long id) throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		String formKey = IDLookup.getSourceKey(document.getMetaForm());
		// When the current form is the settlement itself, its unsaved state is parsed from the
		// document; otherwise the settlement is loaded from the database by id.
		if(formKey.equalsIgnoreCase(Key)){
			voucher = CO_MLSettleVoucher.parseDocument(document);  
		}else{
			voucher = CO_MLSettleVoucher.load(this.getMidContext(), id);
		}
		buildSettleValues(beans,key,voucher);
	}
	 
	private void buildSettleValues(ValueBeans beans, String key, CO_MLSettleVoucher settleVoucher) throws Throwable{
		// First pass: index level-1 detail rows by OID so MO and W2 rows can find their source row
		// through SrcMSOID. This pass must finish before the second loop.
		HashMap<Long, ECO_MLSettleVoucherDtl> level1DtlMap = new HashMap<Long, ECO_MLSettleVoucherDtl>(); 
		for(ECO_MLSettleVoucherDtl settleVoucherDtl : settleVoucher.eco_mLSettleVoucherDtls()){
			if(settleVoucherDtl.getMLLevel() == 1){
				level1DtlMap.put(settleVoucherDtl.getOID(), settleVoucherDtl);
			}
		}
		
		for(ECO_MLSettleVoucherDtl settleVoucherDtl : settleVoucher.eco_mLSettleVoucherDtls()){
			// Rows not flagged for voucher creation produce no line at all.
			if(settleVoucherDtl.getIsMakeVoucher() == 0){
				continue;
			}
			ValueDataMLSettle settleValue = new ValueDataMLSettle(this.getMidContext(),beans, key,settleVoucher, settleVoucherDtl);
			this.setCommonFields(settleValue, settleVoucherDtl);
			
			// Default direction is 1; the CZ, NS and ND branches below flip it to -1.
			settleValue.setLineDirection(1);
			if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("MO") ||
					(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("W2") && settleVoucherDtl.getSrcMSOID()>0)){
				// 类型MO或有来源的W2：同时为来源的一级明细生成对应的凭证行
				Long srcMSID = settleVoucherDtl.getSrcMSOID();
				// A source ID that does not match a level-1 row aborts posting with message
				// GLVCHFMMLSETTLENEW000.
				if(!level1DtlMap.containsKey(srcMSID)){
					MessageFacade.throwException("GLVCHFMMLSETTLENEW000");
				}
				ECO_MLSettleVoucherDtl srcSettleVoucherDtl = level1DtlMap.get(srcMSID);
				
				Long materialID = srcSettleVoucherDtl.getMaterialID();
				Long plantID = srcSettleVoucherDtl.getPlantID();

				EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(
						this.getMidContext()).SOID(materialID).PlantID(
								plantID).load();
				// The profit center comes from the source row's material/plant record and is set
				// as the partner profit center on the child line.
				Long profitCenterID = materialPlant	.getProfitCenterID();
				settleValue.setPartnerProfitCenterID(profitCenterID);
				
				ValueDataMLSettle preEccValueData = new ValueDataMLSettle(this.getMidContext(),beans, key,settleVoucher, srcSettleVoucherDtl);
				this.setCommonFields(preEccValueData, srcSettleVoucherDtl);
			
				// The SL and MS price differences move from the child line to the source line. The
				// child's differences are zeroed, and the source line, whose values
				// setCommonFields took from the source row, is overwritten with the child's
				// values.
				settleValue.setSLPriceDifference(BigDecimal.ZERO);
				settleValue.setMSPriceDifference(BigDecimal.ZERO);
				
				preEccValueData.setSLPriceDifference(settleVoucherDtl.getSLPriceDifference());
				preEccValueData.setMSPriceDifference(settleVoucherDtl.getMSPriceDifference());
				preEccValueData.setLineDirection(1);
				
				if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("W2")){
					settleValue.setLID("W2");
				
					preEccValueData.setLID("W2");
					settleValue.setOrderBillID(settleVoucherDtl.getProductID(), settleVoucherDtl.getOrderCategory());
					preEccValueData.setOrderBillID(settleVoucherDtl.getProductID(), settleVoucherDtl.getOrderCategory());					
				}else{
					settleValue.setLID("MO");
					preEccValueData.setLID("MO");
				}
				// Marked as the upper-level line and priced right away, because it is not reached
				// by the calMoney call at the end of the loop.
				preEccValueData.setUpperLever(true);
				preEccValueData.calMoney();
				
			}else if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("W1")){
				
				settleValue.setLID("W1");
				settleValue.setOrderBillID(settleVoucherDtl.getProductID(), settleVoucherDtl.getOrderCategory());
			
			}else if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("W2")){
				settleValue.setLID("W2");
			}else if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("RO") || settleVoucherDtl.getSettleItemType().equalsIgnoreCase("RS") || settleVoucherDtl.getSettleItemType().equalsIgnoreCase("VN") ){
				settleValue.setLID("RO");
				
				// Account-assignment fields are copied only when the row carries a G/L account.
				if(settleVoucherDtl.getAccountID() >0 ){
					settleValue.setCostCenterID(settleVoucherDtl.getCostCenterID());
					settleValue.setWBSElementID(settleVoucherDtl.getWBSElementID());			
					settleValue.setNetworkID(settleVoucherDtl.getNetworkID());
					settleValue.setActivityID(settleVoucherDtl.getActivityID());
					settleValue.setOrderBillID(settleVoucherDtl.getProductID(), settleVoucherDtl.getOrderCategory());
					settleValue.setProfitSegmentSOID(settleVoucherDtl.getProfitSegmentSOID());
					settleValue.setGLAccountID(settleVoucherDtl.getAccountID());
					if (settleVoucherDtl.getSaleOrderItemID() > 0) {
						Long saleOrderItemID = settleVoucherDtl.getSaleOrderItemID();
						// The sales order item is loaded only to get its header SOID for the SD
						// bill ID.
						ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(getMidContext(),saleOrderItemID);
						settleValue.setSDBillDtlID(saleOrderItemID);
						settleValue.setSDBillID(saleOrderDtl.getSOID());
					}
				}
				
			}else if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("CL") || settleVoucherDtl.getSettleItemType().equalsIgnoreCase("CZ")){
				settleValue.setLID("CLZ");
				if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("CZ"))
				{
					settleValue.setLineDirection(-1);
				}
			}
			else if (settleVoucherDtl.getSettleItemType().equalsIgnoreCase(
					"NS")) {
				settleValue.setLID("NS");
				settleValue.setLineDirection(-1);
			}
			else if (settleVoucherDtl.getSettleItemType().equalsIgnoreCase(
					"ND")) {
				settleValue.setLID("ND");
				settleValue.setLineDirection(-1);
			}
			else{
				// Any settlement item type not matched above is posted as RO without the
				// account-assignment copy.
				settleValue.setLID("RO");
			}
			
			settleValue.calMoney();
				
		}
		
	}
	
	
	/**
	 * Fills the fields shared by every line from one detail row, including posting data from the
	 * shared voucher field.
	 */
	private void setCommonFields(ValueDataMLSettle valueBeansML, ECO_MLSettleVoucherDtl settleVoucherDtl) throws Throwable{
		
		this.setPostingInfo(valueBeansML,voucher);
	
		valueBeansML.setCurrencyID(settleVoucherDtl.getCurrencyID());
		
		valueBeansML.setPriceDifference(settleVoucherDtl.getPriceDifference());
		valueBeansML.setSLPriceDifference(settleVoucherDtl.getSLPriceDifference());
		valueBeansML.setMSPriceDifference(settleVoucherDtl.getMSPriceDifference());
		valueBeansML.setUmbPriceDifference(settleVoucherDtl.getUMBPriceDifference());
		valueBeansML.setPlantID(settleVoucherDtl.getPlantID());
		valueBeansML.setMaterial(settleVoucherDtl.getMaterialID(), settleVoucherDtl.getUnitID());
		
		valueBeansML.setTCode("CKMLCP");
		valueBeansML.setBusinessTransactionCode("RMM1");
		
		// CL and CZ keep the change quantity's sign, and all other types negate it. For example, a
		// change quantity of 5 gives 5 on a CL line and -5 on an MO line.
		BigDecimal quantity;
		if(settleVoucherDtl.getSettleItemType().equalsIgnoreCase("CL") || settleVoucherDtl.getSettleItemType().equalsIgnoreCase("CZ")){
			quantity =  settleVoucherDtl.getChangeQuantity() ;
		}else{
			quantity = settleVoucherDtl.getChangeQuantity().negate();
		}
		
		// Entry and base unit are the same, so the conversion factors are 1/1.
		valueBeansML.setMaterialBeanQuanity(settleVoucherDtl.getUnitID(), quantity , 1, 1, settleVoucherDtl.getUnitID(),quantity );
		
		valueBeansML.setValuationTypeID(settleVoucherDtl.getGlobalValuationTypeID());

		valueBeansML.setMaterialInfo(settleVoucherDtl.getGlobalValuationTypeID(),
						settleVoucherDtl.getMaterialID(), 0L, "_",
						settleVoucherDtl.getSaleOrderItemID(),
						settleVoucherDtl.getWBSElementID(),
						settleVoucherDtl.getUnitID(), 0L);

		this.initProfitCenter(valueBeansML);

	}

	
	/**
	 * Derives the company code from the costing run and the period type from that company code;
	 * loadNotNull fails when the company code is missing.
	 */
	private void setPostingInfo(ValueDataMLSettle settleValue, CO_MLSettleVoucher settleVoucher) throws Throwable {

		Long costRunID = settleVoucher.getCostingRunID();
		
		//从成本运行中取得公司代码
		Long companyCodeID = ECO_CostingRun.load(getMidContext(),
				costRunID).getCompanyCodeID();
		Long periodTypeID = BK_CompanyCode.loader(getMidContext())
				.OID(companyCodeID).loadNotNull().getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		Long postingDate;
		//类型CZ，把差异过账到下期初。其他差异放在当期末
		if (settleValue.getSettleVoucherDtl().getSettleItemType().equals("CZ")) {
			postingDate = periodFormula.getNextPeriodFirstDate(periodTypeID,
					settleVoucher.getFiscalYear(), settleVoucher
							.getFiscalPeriod());
			settleValue.setIsCurPeriodPost(false);
		} else {
			postingDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID,
					settleVoucher.getFiscalYear(), settleVoucher
							.getFiscalPeriod());
			settleValue.setIsCurPeriodPost(true);
		}

		settleValue.setPostingDate(postingDate);

		// The ML voucher type is looked up again for every line.
		V_VoucherType voucherTransactionType = V_VoucherType.loader(
				this.getMidContext()).Code("ML").load();
		settleValue.setCompanyCodeID(companyCodeID);
		settleValue.setDocumentNumber(settleVoucher.getDocumentNumber());
		// The document date is the settlement's creation date, not its posting date.
		settleValue.setDocumentDate(settleVoucher.getCreateDate());

		settleValue.setVoucherTypeID(voucherTransactionType.getOID());
	}

	
}
