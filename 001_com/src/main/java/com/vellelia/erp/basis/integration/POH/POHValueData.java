/*
 * Abstract base for a purchase-order-history value bean. The constructor loads the PO line (by the
 * given source ID) and its head, then registers the bean with the owning POHBeans. Subclasses fill
 * in company, currency, dates, rates and quantities through setters, and supply the document
 * number, sequence, direction, bill type, short text and reference ID. setBaseInfo,
 * setUnitQuantity and setDelivery copy these into an EMM_POHistory row. Company currency, leading
 * ledger and exchange rates are resolved lazily and cached, and dates fall back from translation
 * date to posting date to document date.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.entity.util.EntityContextAction;

import java.math.BigDecimal;

public abstract class POHValueData extends EntityContextAction implements IIntegrationConst,IBeanConst{

	final POHBeans beans;
	
	public Long srcMSEGBillDtlID = (long)0;
	
	private final String billKey;
	private final Long billID;
	
	public final Long billDtlID;
	
	/**
	 * bK, bID and bDID identify the source bill key, header and line, which are stored as given;
	 * iid is the PO line ID that is loaded.
	 */
	public POHValueData(POHBeans _beans,String bK,Long bID,Long bDID,Long iid)throws Throwable{
		super(_beans.getMidContext());
		beans = _beans;
		
		billKey = bK;
		billID = bID;
		billDtlID = bDID;
		
		poDtl = EMM_PurchaseOrderDtl.load(_context, iid);
		purchaseOrderHead = EMM_PurchaseOrderHead.load(_context, poDtl.getSOID());
		
		// The bean is registered while still inside this constructor, so the subclass's fields and
		// settings are not yet set when POHBeans receives it.
		beans.addValueBean(this);
	}
	

	
	/*****************采购订单信息****************************************/
	private String poPurchaseOrderNo = "";
	public void setPO_PurchaseOrderNo(String _pono){
		poPurchaseOrderNo = _pono;
	}
	public String getPO_PurchaseOrderNo(){
		return poPurchaseOrderNo;
	}
	private int poItemRow = -1;
	public void setPO_ItemRow(int _itemrow){
		poItemRow = _itemrow;
	}
	public int getPO_ItemRow(){
		return poItemRow;
	}

	private Long poSubBillDtlID = (long)0;
	public void setPO_SubBillDtlID(Long _subBillDtlID){
		poSubBillDtlID = _subBillDtlID;
	}
	public Long getPO_SubBillDtlID(){
		return poSubBillDtlID;
	}
	/*****************采购订单信息****************************************/

	public boolean isFixedRate = false;
	public Long currencyID_PO = 0L;

	private boolean poEstimatedPrice = false;
	/**
	 * Example: IsGoodsReceipt 0 gives true whatever IsEstimatedPrice is; IsGoodsReceipt 1 with
	 * IsEstimatedPrice 2 throws.
	 */
	public void setPOEstimatedPrice(int IsGoodsReceipt,int IsEstimatedPrice)throws Throwable {
		//IsGoodsReceipt： 非收货单是估价
		if(IsGoodsReceipt == 0)
			poEstimatedPrice = true;
		else if(IsEstimatedPrice == 0)
			poEstimatedPrice = false;
		else if(IsEstimatedPrice == 1)
			poEstimatedPrice = true;
		else
			throw new Exception("不允许估价类型");
	}
	public boolean getPOEstimatedPrice()throws Throwable {
		return poEstimatedPrice;
	}

	private Long billCurrencyID = (long)0;
	public void setBillCurrencyID(Long _billCurrencyID){
		billCurrencyID = _billCurrencyID;
	}
	public Long getBillCurrencyID() throws Throwable{
		// Negative IDs are normalised to 0, so callers never see a negative currency.
		if(billCurrencyID <= 0)
			billCurrencyID = (long)0;
		return billCurrencyID;
	}

	private Long corpCurrencyID = (long)0;
	public POH_POHistory.POH_eGRIRMakeType poh_GRIRMakeType;

	public void setCorpCurrencyID(Long corpCurrencyID) {
		this.corpCurrencyID = corpCurrencyID;
	}
	public Long getCorpCurrencyID() throws Throwable{
		// Loaded lazily from the bill company code, so that must be set before the first call;
		// otherwise the lookup uses ID 0.
		if(corpCurrencyID <= 0)
			loadCorpCurrencyID();
		
		return corpCurrencyID;
	}

	private void loadCorpCurrencyID()throws Throwable {
		corpCurrencyID = BK_CompanyCode.load(getMidContext(), getBillCompanyCodeID()).getCurrencyID();
	}
	
	private POHBeanQuanty mtlQuantity = null;
	protected void setMtlQuantity(POHBeanQuanty mq)  {
		mtlQuantity = mq;
	}
	/**
	 * Zero until a subclass calls setMtlQuantity.
	 */
	public BigDecimal getBillQuantity() {
		if(mtlQuantity != null)
			return mtlQuantity.getBillQuanty();
		else
			return BigDecimal.ZERO;
	}
	public BigDecimal getBaseQuantity() {
		if(mtlQuantity != null)
			return mtlQuantity.getBaseQuanty();
		else
			return BigDecimal.ZERO;
	}
	
	EMM_PurchaseOrderHead purchaseOrderHead;
	public Long getPOBillID() throws Throwable {
		return purchaseOrderHead.getOID();
	}
	
	final EMM_PurchaseOrderDtl poDtl;
	public Long getPOBillDtlID() throws Throwable {
		return poDtl.getOID();
	}
	
	
	private Long bsItemCategoryID = (long)0;
	private String bsItemCategoryCode = "_";
	public void setBSItemCategoryID(Long bsItemCategoryID) throws Throwable {
		this.bsItemCategoryID = bsItemCategoryID;
		// Loads the code from the item category master for a positive ID; otherwise the code
		// becomes "_".
		if(this.bsItemCategoryID > 0)
			bsItemCategoryCode = MM_ItemCategories.load(getMidContext(),this.bsItemCategoryID).getCode();
		else
			bsItemCategoryCode = "_";
	}
	public void setBSItemCategoryID(Long bsItemCategoryID,String bsItemCategoryCode) throws Throwable {
		this.bsItemCategoryID = bsItemCategoryID;
		this.bsItemCategoryCode = bsItemCategoryCode;
	}
	public String getBSItemCategoryCode() throws Throwable {
		return bsItemCategoryCode;
	}
	
	private Long reverseBillID = (long)0;
	private Long reverseBillDtlID = (long)0;
	private int reversal = 0;
	public int getIsReversal(){
		return reversal;
	}
	public void setReversal(boolean isReversal,String srcBillKey,Long reverseBillID) {
		// Stored as 1 or 0 for getIsReversal; the bill key argument is not kept.
		if(isReversal)
			reversal = 1;
		else
			reversal = 0;
		this.reverseBillID = reverseBillID;
	}
	public void setReverseBillDtlID(Long reverseBillDtlID){
		this.reverseBillDtlID = reverseBillDtlID;
	}
	public Long getReverseBillDtlID(){
		return this.reverseBillDtlID;
	}
	public Long getReverseBillID(){
		return this.reverseBillID;
	}
	
	public String getBillKey() throws Throwable {
		return billKey;
	}
	public Long getBillID() throws Throwable {
		return billID;
	}
	
	
	
	private Long billCompanyCodeID = (long)0;
	public void setBillCompanyCodeID(Long _billCompanyCodeID) {
		billCompanyCodeID = _billCompanyCodeID;
	}
	public Long getBillCompanyCodeID()throws Throwable {
		// Non-positive or unset IDs come back as 0.
		if(billCompanyCodeID > 0)
			return billCompanyCodeID;
		return 0L;
	}
	
	
	private Long ctConditionBillDtlID = (long)0;
	public void setCTConditionBillDtlID(Long ctConditionBillDtlID) throws Throwable{
		this.ctConditionBillDtlID = ctConditionBillDtlID;
		
	}
	public Long getCTConditionBillDtlID() throws Throwable{
		return this.ctConditionBillDtlID;
	}

	private Long documentDate = (long)0;
	private Long postingDate = (long)0;

	public abstract String getDocumentNumber() throws Throwable;

	public abstract int getSequence() throws Throwable;

	public void setPostingDate(Long postingDate) {
		this.postingDate = postingDate;
	}
	/**
	 * 月结无抬头过账日期
	 * @throws Exception 
	 */
	public Long getPostingDate() throws Exception{
		// Falls back to the document date, which throws if that is unset too.
		if(postingDate.equals(0L))//未设置过账日期时使用单据日期
			return getDocumentDate();
		else return postingDate;
	}
	public void setDocumentDate(Long documentDate) {
		this.documentDate = documentDate;
	}
	public Long getDocumentDate() throws Exception{
		// A document date of 0 counts as missing and throws.
		if(documentDate.equals(0L) == false)
			return documentDate;
		else
			throw new Exception("单据日期不能为空");
	}
	
	private BigDecimal billExchangeRate = BigDecimal.ZERO;
	public void setBillExchangeRate(BigDecimal billCurrencyExchangeRate){
		this.billExchangeRate = billCurrencyExchangeRate;
	}
	public BigDecimal getBillExchangeRate()throws Throwable {
		// A rate of zero means unset: it is replaced by the company rate at the translation date
		// and kept.
		if(billExchangeRate.compareTo(BigDecimal.ZERO) == 0){
			billExchangeRate = getCorpExchangeRate();
		}
		return billExchangeRate;
	}
	
	public BigDecimal getCorpExchangeRate() throws Throwable {
		return getCorpExchangeRate(getTranslationDate());
	}
	private BigDecimal corpExchangeRate = BigDecimal.ZERO;
	/**
	 * Cached after the first non-zero result, so later calls return that rate whatever date they
	 * pass. The rate is 1 when the bill currency is the leading ledger's first currency for the
	 * bill company; otherwise it comes from ExchangeRateFormula using the ledger's first rate
	 * type.
	 */
	public BigDecimal getCorpExchangeRate(Long exchangeRateDate) throws Throwable {
		if(corpExchangeRate.compareTo(BigDecimal.ZERO) == 0){
			Long syLedgerID = getSYLedgerID();
			// 汇率表体
			EFI_LedgerDtl syLedgerDtlst = EFI_LedgerDtl.loader(getMidContext()).SOID(syLedgerID).CompanyCodeID(getBillCompanyCodeID()).loadNotNull();
			if(getBillCurrencyID().equals(syLedgerDtlst.getFirstCurrencyID())){
				corpExchangeRate = BigDecimal.ONE;
			}else{
				ExchangeRateFormula erf = new ExchangeRateFormula(this);
				corpExchangeRate = erf.getExchangeRate(syLedgerDtlst.getFirstExchangeRateTypeID(), getBillCurrencyID(), syLedgerDtlst.getFirstCurrencyID(), exchangeRateDate);
			}
		}
		return corpExchangeRate;
	}
	
	private Long syLedgerID = (long)0;

	public Long getSYLedgerID() throws Throwable {
		// The leading ledger (IsLeadingLedger = 1) is looked up once and must exist.
		if(syLedgerID <= 0)
			syLedgerID = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull().getOID();

		return syLedgerID;
	}
	
	private Long translationDate = (long)0;

	public void setTranslationDate(Long translationDate) {
		this.translationDate = translationDate;
	}
	public Long getTranslationDate() throws Exception {
		// Falls back to the posting date, and through it to the document date.
		if(translationDate.equals(0L))//未设置换算日期时使用过账日期
			return getPostingDate();
		else
			return translationDate;
	}

	POHBeanQuanty poQuantity = null;
	protected BigDecimal getPOBaseQuantity() throws Throwable {
		if(poQuantity != null)
			return poQuantity.baseQuanty;
		else
			return BigDecimal.ZERO;
	}
	public void setPOQuantity(Long baseUnitID,BigDecimal baseQuanty
			,int n_po , int m_po 
			,Long unitID,BigDecimal quanty) throws Throwable{
		// n_po and m_po are the order-to-base numerator and denominator; subclasses reuse them for
		// their own quantities.
		poQuantity = new POHBeanQuanty(baseUnitID,baseQuanty,n_po,m_po,unitID,quanty);
	}
	public POHBeanQuanty getPOQuantity(){
		return poQuantity;
	}

	
	public abstract Long getReferenceID(Long conditionRecordID) throws Throwable; 
	public abstract int getDirection() throws Throwable;
	public abstract BigDecimal getOrderUnitQuantity() throws Throwable;
	public abstract BigDecimal getBaseUnitQuantity() throws Throwable;
	public abstract void genPOHistory() throws Throwable;
	public abstract String getPOHBillType() throws Throwable;
	public abstract String getPOHShortText(Long conditionRecordID) throws Throwable;
	
	/**
	 * The abstract hooks are called here, so subclass state must be complete first. CurrencyID
	 * gets the company currency, while CurrencyCodeID gets the bill currency passed in. Short text
	 * and reference ID both depend on conditionRecordID.
	 */
	public void setBaseInfo(EMM_POHistory poHistory ,Long _billCurrencyID,Long conditionRecordID) throws Throwable {
		poHistory.setSrcBillKey(billKey);
		poHistory.setSrcSOID(getBillID());
		poHistory.setSrcOID(billDtlID);
		
		poHistory.setCompanyCodeID(getBillCompanyCodeID());
		poHistory.setCurrencyID(getCorpCurrencyID());
		poHistory.setCurrencyCodeID(_billCurrencyID);
		
		poHistory.setPostingDate(getPostingDate());
		poHistory.setMaterialDocument(getDocumentNumber());
		poHistory.setItemRow(getSequence());
		
		poHistory.setBillType(getPOHBillType());
		poHistory.setDirection(getDirection());
		poHistory.setShortText(getPOHShortText(conditionRecordID));
		poHistory.setReferenceID(getReferenceID(conditionRecordID));
		
		poHistory.setConditionRecordID(conditionRecordID);
	}
	
	private void setOrderPriceQuantity(EMM_POHistory poHistory,boolean IsDeliveryCostsQuantity) throws Throwable {
		
		//发票时会有 原单据 行项单位，与价格单位不统一情况
		//收货时单据单位就为价格单位，没有此转换情况
		poHistory.setOrderPriceUnit(poDtl.getPriceUnitID());
		
		BigDecimal quantity_Request = getOrderUnitQuantity();//发票行项时的发票数量 或 收货行项的数量
		// Converts only when the history unit differs from the PO price unit and the PO line has a
		// material. Example: 2 boxes against a price unit of pieces becomes the material's piece
		// equivalent. Without a material the quantity is kept unconverted.
		if(poHistory.getUnitID().compareTo(poHistory.getOrderPriceUnit()) != 0 && poDtl.getMaterialID() > 0)
			quantity_Request = (new UnitFormula(getMidContext())).getMaterialExValue(poDtl.getMaterialID(), poHistory.getUnitID(), poHistory.getOrderPriceUnit(), getOrderUnitQuantity());
		
		if(IsDeliveryCostsQuantity)
			poHistory.setCostsQuantity4OrderUnit(quantity_Request);
		else
			poHistory.setOrderUnitQuantity(quantity_Request);
	}
	
	
	public void setUnitQuantity(EMM_POHistory poHistory) throws Throwable {
		// UnitID must be set before setOrderPriceQuantity, which compares it with the price unit.
		poHistory.setUnitID(poDtl.getUnitID());
		poHistory.setQuantity(getOrderUnitQuantity());
		
		poHistory.setBaseQuantity(getBaseUnitQuantity());

		setOrderPriceQuantity(poHistory,false);
	}
	
	
	public void setDelivery(EMM_POHistory poHistory) throws Throwable {
		
		poHistory.setUnitID(poDtl.getUnitID());
		// Same as setUnitQuantity, but the quantities go to the delivery-cost fields instead of
		// Quantity and OrderUnitQuantity.
		poHistory.setDeliveryCostsQuantity(getOrderUnitQuantity());
		
		poHistory.setBaseQuantity(getBaseUnitQuantity());
		
		setOrderPriceQuantity(poHistory,true);
	}
}
