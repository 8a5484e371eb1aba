/*
 * Builds the purchase-order-history value for one incoming invoice line. The constructor hands the
 * line to POHValueData, which loads the PO line and head and registers the bean with POHBeans,
 * then copies flags, the bill exchange rate, the PO quantity, item category, condition data and
 * invoice type from the invoice and PO lines. init must be called next: it sets company, posting
 * date and currency, resolves a missing source material document, picks the GR/IR make type and
 * computes the document and local amounts, carrying a rounding remainder from one line to the
 * next. The invoice type (transaction handle) then drives the direction, bill type and short text
 * that setBaseInfo writes.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class POHValueBeanStockInvoice extends POHValueData implements IIntegrationConst,IBeanConst{
	
	public EMM_IncomingInvoiceDtl IncomingInvoiceDtl = null;
	
	POH_POHistory poHistory = null;

	public boolean GRIR_B_Excess = false;

	final MM_IncomingInvoice incomingInvoice;
	final EMM_IncomingInvoiceDtl incomingInvoiceDtl;

	public POHValueBeanStockInvoice(POHBeans beans,MM_IncomingInvoice incomingInvoice,
			EMM_IncomingInvoiceDtl incomingInvoiceDtl)throws Throwable {
		// The source PO line ID is passed up, so poDtl and purchaseOrderHead are loaded before any
		// of the setters below read them.
		super(beans,"MM_IncomingInvoice",incomingInvoiceDtl.getSOID(),incomingInvoiceDtl.getOID(),incomingInvoiceDtl.getSrcPOBillDtlID());
		
		this.incomingInvoice = incomingInvoice;
		this.incomingInvoiceDtl = incomingInvoiceDtl;
		
		setServiceInvoiceVerification(incomingInvoiceDtl.getIsServiceInvoiceVerification()==1);

		setIsReturnsItem(incomingInvoiceDtl.getIsReturnItem()==1);
		
		setBillExchangeRate(incomingInvoice.getExchangeRate());
		
		// A PO line with no goods receipt always counts as estimated price; otherwise
		// IsEstimatedPrice 0 or 1 decides, and any other value throws.
		setPOEstimatedPrice(poDtl.getIsGoodsReceipt(), poDtl.getIsEstimatedPrice());
		
		setPOQuantity(poDtl.getBaseUnitID(),poDtl.getBaseQuantity() 
				   	  , poDtl.getOrder2BaseNumerator(),poDtl.getOrder2BaseDenominator()
				   	  ,poDtl.getUnitID(),poDtl.getQuantity());
		
		// The code comes from the per-bean cache; an item category ID of zero or less gives "_".
		setBSItemCategoryID(poDtl.getItemCategoryID(),loadItemCategoryCode(poDtl.getItemCategoryID()));

		// Read by getBillMoney_PO and getPOCurrencyExchangeRate to decide whether a conversion to
		// PO currency is needed.
		currencyID_PO = purchaseOrderHead.getCurrencyID();

		setCTConditionTypeID(incomingInvoiceDtl.getInvoiceConditionTypeID());
		setCTConditionBillDtlID(incomingInvoiceDtl.getSrcConditionBillDtlID());
		
		//发票类型
		setInvoiceType(incomingInvoiceDtl.getTransactionHandle());
		
		//查询收货单或返回单
		srcMSEGBillDtlID = incomingInvoiceDtl.getSrcMSEGBillDtlID();

		// The invoice quantity reuses the PO line's order-to-base numerator and denominator; only
		// the base unit differs.
		Long unitID = incomingInvoiceDtl.getUnitID();
		Long materialID = incomingInvoiceDtl.getMaterialID();
		POHBeanQuanty quanty;
		// With no material (ID of zero or less), base unit 0 is used instead of the material
		// master's base unit.
		if(materialID > 0){
			quanty = new POHBeanQuanty(getBaseUnitID(materialID)
				   	  , getPOQuantity().numerator
				   	  , getPOQuantity().denominator
				   	  ,unitID,incomingInvoiceDtl.getQuantity());
		}else{
			quanty = new POHBeanQuanty( (long)0,getPOQuantity().numerator
				   	  , getPOQuantity().denominator,unitID,incomingInvoiceDtl.getQuantity());
		}
		
		setMtlQuantity(quanty);
		
	}
	
	/**
	 * Must run after the constructor. _lastBillMoney_L is the sub-cent remainder returned by the
	 * previous line's init (zero for the first line), and the returned value is this line's
	 * remainder, to be passed to the next.
	 */
	public BigDecimal init(BigDecimal _lastBillMoney_L) throws Throwable {
		
		BigDecimal lastBillMoney_L = _lastBillMoney_L;
		
		// The reversal flag is set to 1 on every call, and the source invoice bill ID becomes the
		// reverse bill ID.
		this.setReversal(true, "MM_IncomingInvoice", incomingInvoice.getSrcInvoiceBillID());

		setBillCompanyCodeID(incomingInvoice.getCompanyCodeID());
		
		setPostingDate(incomingInvoice.getPostingDate());
		
		setBillCurrencyID(incomingInvoice.getCurrencyID());
		
		//先按 InvoiceAccountAssignDtl srcServiceBillDtlID 找到 服务确认行,然后 服务确认行找物料凭证
		if(!getPOEstimatedPrice() && srcMSEGBillDtlID <= 0){
			EMM_InvoiceAccountAssignDtl invoiceAccountAssignDtl = 
					EMM_InvoiceAccountAssignDtl.loader(getMidContext()).POID(billDtlID).load();
			if(invoiceAccountAssignDtl != null ){
				Long srcServiceBillDtlID = invoiceAccountAssignDtl.getSrcServiceBillDtlID();
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.loader(getMidContext())
					.SrcServiceAssignDtlID(srcServiceBillDtlID).IsReversed(0)
					.SrcMSEGBillDtlID("<=", 0L).load();
				if(materialDocument != null){
					srcMSEGBillDtlID = materialDocument.getOID();
				}
			}
		}
		
		// Must follow the lookup above, because make type B requires srcMSEGBillDtlID > 0.
		initInvoiceDtlMakeType();	
		
		//BillMoney存的是原币金额,本币按汇率算出
		setBillMoney(incomingInvoiceDtl.getNetAmount());
		// Local amount = net amount × rate at scale 10, plus the carried remainder. Example: 10.00
		// × 0.3333333 = 3.333333, plus 0.004 = 3.337333. If RoundingMode rounds this to 3.34, the
		// stored local amount is 3.34 and the returned remainder is -0.002667.
		BigDecimal billMoney_L = incomingInvoiceDtl.getNetAmount().multiply(getBillExchangeRate())
				.setScale(10, RoundingMode).add( lastBillMoney_L );
		
		lastBillMoney_L = billMoney_L.setScale(2, RoundingMode);
		lastBillMoney_L = billMoney_L.subtract(lastBillMoney_L);
		
		setBillMoney_L(billMoney_L.setScale(2, RoundingMode));
		
		return lastBillMoney_L;
	}
	
	private HashMap<Long,String> itemCategoryCodeCache = null;
	/**
	 * The cache is created on the first positive ID, so each category is loaded from the master at
	 * most once per bean.
	 */
	private String loadItemCategoryCode(Long ItemCategoryID)throws Throwable {
		String itemCategoryCode = null;
		if(ItemCategoryID >0){
			if(itemCategoryCodeCache != null){
				itemCategoryCode = (String)itemCategoryCodeCache.get(ItemCategoryID);
				if(itemCategoryCode == null){
					itemCategoryCode = MM_ItemCategories.load(this.getMidContext(),ItemCategoryID).getCode();
					itemCategoryCodeCache.put(ItemCategoryID, itemCategoryCode);		
				}
			} else{
				itemCategoryCodeCache = new HashMap<Long, String>();
				itemCategoryCode = MM_ItemCategories.load(this.getMidContext(),ItemCategoryID).getCode();
				itemCategoryCodeCache.put(ItemCategoryID, itemCategoryCode);
			}
		} else {
			itemCategoryCode = "_";
		}
		return itemCategoryCode;
	}
	
	/***********************************************************************/
	public BigDecimal getBillMoney_PO() throws Throwable {
		// Returns the amount in PO currency. It is the document amount when the PO and invoice
		// currencies match, and the local amount when the PO currency is the company currency.
		// Otherwise it is the local amount divided by the PO-to-ledger rate at scale 2. Example:
		// local 700.00 at rate 7 gives 100.00.
		if(currencyID_PO.equals(getBillCurrencyID())){
			return getBillMoney();
		}else if(currencyID_PO.equals(getCorpCurrencyID())){
			return getBillMoney_L();
		}else{
			BigDecimal tBillMoney_PO = getBillMoney_L().divide(getPOCurrencyExchangeRate()
					,2, RoundingMode);
			return tBillMoney_PO;
		}
	} 
	
	BigDecimal billMoney = BigDecimal.ZERO;
	BigDecimal billMoneyLocal = BigDecimal.ZERO;
	static final String TigIIBillMoney_L = "IIBillMoney_L";

	public BigDecimal getBillMoney()throws Throwable {
		return billMoney;
	}
	public void setBillMoney(BigDecimal billMoney)throws Throwable {
		this.billMoney = billMoney;
	}
	public BigDecimal getBillMoney_L()throws Throwable {
		return billMoneyLocal;
	}
	public void setBillMoney_L(BigDecimal billMoneyLocal)throws Throwable {
		this.billMoneyLocal = billMoneyLocal;
	}
	/***********************************************************************/
	
	private int invoiceType;
	
	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}
	public int getInvoiceType() {
		return invoiceType;
	}
	/**
	 * 是否为折让类发票;
	 * @return true:折让类发票;false:=非折让类发票;
	 * @throws Exception
	 */
	boolean isReturnsItemInvoice()throws Exception {
		// Types 1 and 3 return the returns flag as set, types 2 and 4 return its opposite, and any
		// other type throws.
		if(getInvoiceType() == 1 )//普通行项
			return getIsReturnsItem();
		else if(getInvoiceType() == 3)//After_Receipt-Out
			return getIsReturnsItem();
		else if(getInvoiceType() == 2 )//扣款行项
			return !getIsReturnsItem();
		else if(getInvoiceType() == 4)//After_Receipt-In
			return !getIsReturnsItem();
		else 
			throw new Exception("没处理");
	}
	boolean isReturnInvoiceType()throws Exception {
		// True only for the after-receipt types 3 and 4.
		if(getInvoiceType() == 3 )//After_Receipt-Out
			return true;
		else if(getInvoiceType() == 4)//After_Receipt-In
			return true;
		else 
			return false;
	}
	
	/**************************************************************/
	/**
	 * 是否为退货发票;
	 */
	private boolean returnsItem = false;

	public boolean getIsReturnsItem() {
		return returnsItem;
	}

	public void setIsReturnsItem(boolean returnsItem) {
		this.returnsItem = returnsItem;
	}
	/***********************************************************************/
	
	private BigDecimal poCurrencyExchangeRate = BigDecimal.ZERO;
	/**
	 * Cached once non-zero. The rate is 1 when the PO currency is the first currency of the
	 * leading ledger's detail for the company. Otherwise ExchangeRateFormula supplies it at the
	 * posting date. A looked-up rate of zero is fetched again on every call.
	 */
	private BigDecimal getPOCurrencyExchangeRate()throws Throwable{

		if(poCurrencyExchangeRate.compareTo(BigDecimal.ZERO) == 0){
			
			Long syLedgerID = getSYLedgerID();
			// 汇率表体
			EFI_LedgerDtl poLedgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(syLedgerID).CompanyCodeID(getBillCompanyCodeID()).loadNotNull();
			if(currencyID_PO.equals(poLedgerDtl.getFirstCurrencyID())){
				poCurrencyExchangeRate = BigDecimal.ONE;
			}else{
				ExchangeRateFormula erf = new ExchangeRateFormula(this);
			
				poCurrencyExchangeRate = erf.getExchangeRate(poLedgerDtl.getFirstExchangeRateTypeID(),
						currencyID_PO, poLedgerDtl.getFirstCurrencyID(), getPostingDate());
			}

		}
		return poCurrencyExchangeRate;
		
	}

	/***********************************************************************/

	public void setPostingDateByPeriod(int period) throws Throwable {
		setPostingDate(getPostingDateByPeriod(period));
	}

	//期间为0时取当前日期,否则为0
	private Long getPostingDateByPeriod(int period) throws Throwable {
		// Period 0 gives today's date. Any other period gives 0, which makes getPostingDate fall
		// back to the document date.
		Long postingDate = 0L;
		if(period == 0)
			postingDate = ERPDateUtil.getNowDateLong();
		return postingDate;
	}

	/***********************************************************************/
	
	boolean serviceInvoiceVerification = false;
	public void setServiceInvoiceVerification(boolean serviceInvoiceVerification) {
		this.serviceInvoiceVerification = serviceInvoiceVerification;
	}
	public boolean getIsServiceInvoiceVerification() {
		return serviceInvoiceVerification;
	}

	/***********************************************************************/
	private Long ctConditionTypeID = (long)0;
	public int CT_Statistical = -1; //收货单，发票 IsStatistical
	public int _CT_Accruals = -1;//收货单，发票 IsAccruals
	public String CT_ConditionCategory = "_";

	public void setCTConditionTypeID(Long ctConditionTypeID) throws Throwable{
		this.ctConditionTypeID = ctConditionTypeID;
		
	}
	public Long getCTConditionTypeID() throws Throwable{
		return this.ctConditionTypeID;
	}
	
	public Long getBaseUnitID(Long MaterialID) throws Throwable {
		// Loads the material master on each call, with no caching.
		return BK_Material.load(_context, MaterialID).getBaseUnitID();
	}
	
	public void initInvoiceDtlMakeType()throws Throwable {
		// Type B needs all three: no condition type, no estimated price, and a source material
		// document. Every other line gets type A.
		if(getCTConditionTypeID() <= 0 
		&& !getPOEstimatedPrice()
		&& srcMSEGBillDtlID > 0)
			poh_GRIRMakeType = POH_POHistory.POH_eGRIRMakeType.B;
		else
			poh_GRIRMakeType = POH_POHistory.POH_eGRIRMakeType.A;
	}
		
	@Override
	public Long getReferenceID(Long CT_ConditionRecordID) throws Throwable{

		// Condition records and type-A lines reference the PO line itself. Type B takes the
		// reference ID from the source material document, which must exist because loadNotNull is
		// used.
		if(CT_ConditionRecordID > 0
		|| (poh_GRIRMakeType == POH_POHistory.POH_eGRIRMakeType.A)
		)
			return getPOBillDtlID();
		else
			return EMM_MaterialDocument.loader(getMidContext()).OID(srcMSEGBillDtlID).loadNotNull().getReferenceID();
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		// Quantity from the POHBeanQuanty built in the constructor, or zero if none was set.
		return this.getBillQuantity();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		return this.getBaseQuantity();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return incomingInvoice.getDocumentNumber();
	}

	@Override
	public int getSequence() throws Throwable {
		return incomingInvoiceDtl.getSequence();
	}

	@Override
	public void genPOHistory() throws Throwable {
		// Passes this bean, so it should be fully initialised (init already run) before this is
		// called.
		poHistory = new POH_POHistory(this);
	}
	
	@Override
	public String getPOHShortText(Long CT_ConditionRecordID) throws Throwable {
		
		// A parked invoice always gives "T". Otherwise, types 3 and 4 give "N" without a condition
		// record and "P" with one. All other types give "Q" and "M" in the same way.
		if(incomingInvoice.getIsParkInvoice() == 1)
			return "T";
		
		boolean bar = isReturnInvoiceType();
		if(bar && CT_ConditionRecordID <= 0)
			return "N";
		else if(bar && CT_ConditionRecordID > 0)
			return "P";
		else if(CT_ConditionRecordID <= 0)
			return "Q";
		else
			return "M";
		
	}

	@Override
	public int getDirection() throws Throwable {
		// +1 for types 1 and 3, -1 for types 2 and 4. Any other type throws, so a history row
		// cannot be built for it.
		if(invoiceType == 1 ||  invoiceType == 3 )//普通行项
			return 1;
		else if(invoiceType == 2 || invoiceType == 4)
			return -1;
		else
			throw new Exception("暂不支持,发票类型 :" + invoiceType);
	}

	@Override
	public String getPOHBillType() throws Throwable {
		// A parked invoice gives "P", types 1 and 2 give "2", and every other type, including 3
		// and 4, gives "3".
		if(incomingInvoice.getIsParkInvoice() == 1)
			return "P";
		else if(invoiceType == 1 || invoiceType == 2)//普通行项
			return "2";//发票
		else
			return "3";//收货
	}
}
