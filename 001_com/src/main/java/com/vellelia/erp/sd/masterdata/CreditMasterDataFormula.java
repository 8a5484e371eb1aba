/*
 * Keeps customer credit master data for sales credit checks and computes the figures that make up
 * a credit account's exposure. Saving a customer's credit-area form writes the credit header onto
 * the customer master and then creates or updates that customer's row for one credit control area.
 * The limit getters and checkCredit read those rows back to validate new limits. Exposure is the
 * sum of three parts: open order, delivery and billing values stored per credit account; open
 * receivables; and special-ledger items, read from voucher lines of every customer that shares the
 * credit account in the area.
 */
package com.vellelia.erp.sd.masterdata;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.ESD_AcctsWithoutCreditUpdate;
import com.vellelia.erp.billentity.ESD_CreditAccountCustomer;
import com.vellelia.erp.billentity.ESD_CreditOpenValue;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.erp.billentity.SD_CustomerOfCreditAccount;
import com.vellelia.erp.billentity.SD_Customer_CreditArea;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_CreditControlArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class CreditMasterDataFormula extends EntityContextAction{
	/**
	 * All lookups and saves go through the rich-document context handed in here, so each instance
	 * works inside that caller's document and transaction.
	 */
	public CreditMasterDataFormula(RichDocumentContext context) {
		super(context);
		
	}

	/**
	 * Form entry point: parses the credit-area form from the context, saves it, then releases the
	 * business lock. If the save throws, the unlock line is not reached.
	 */
	@FunctionSetValue
	public void saveCustomerCreditArea() throws Throwable{
		SD_Customer_CreditArea doc = SD_Customer_CreditArea.parseEntity(this._context);
		this.saveCustomerCreditArea(doc);
		new BusinessLockManagement(_context).unLock();
	}

	/**
	 * Customer-level fields go to the customer master first and are saved even when no credit
	 * control area is chosen. Area-level fields are only written once an area ID is present.
	 */
	public void saveCustomerCreditArea(SD_Customer_CreditArea doc) throws Throwable{
		Long customerID = doc.getCustomerID();
		// A non-positive customer ID means nothing has been selected, so nothing is saved.
		if(customerID <= 0){
			return ;
		}
		// The header entity `doc` holds the customer, area, currency and credit account. The
		// detail row `docContext` holds the per-area values that are copied below.
		ESD_Customer_CreditArea docContext = doc.esd_customer_CreditArea();
		BK_Customer customer = BK_Customer.load(_context, customerID);
		customer.setCreditAreaCurrencyID(doc.getCurrencyID());
		customer.setMaxTotalLimitAmount(doc.getMaxTotalLimitAmount());
		customer.setLimit4IndividualControlArea(doc.getLimit4IndividualControlArea());
		save(customer,"V_Customer");
		
		// Stops here when no area is selected, which leaves only the customer master updated.
		Long creditControlAreaID = doc.getCreditControlAreaID();
		if(creditControlAreaID <= 0){
			return ;
		}
		// There is at most one credit row per customer and area, found by the pair of IDs. A miss
		// means this customer has no row yet for this area.
		ESD_Customer_CreditArea tempESD_Customer_CreditArea = ESD_Customer_CreditArea.loader(_context).CreditControlAreaID(creditControlAreaID).CustomerID(customerID).load();
		if(tempESD_Customer_CreditArea == null){
			// A new credit row is built as a fresh bill entity and saved through the generic
			// document save. The credit account ID comes from the header, the rest from the detail
			// row.
			SD_Customer_CreditArea tempSD_Customer_CreditArea = newBillEntity(SD_Customer_CreditArea.class);
			tempSD_Customer_CreditArea.setCreditControlAreaID(creditControlAreaID);
			tempSD_Customer_CreditArea.setCustomerID(customerID);
			tempSD_Customer_CreditArea.setCreditAccountID(doc.getCreditAccountID());

			tempSD_Customer_CreditArea.setCreditLimit(docContext.getCreditLimit());
			tempSD_Customer_CreditArea.setRiskCategoryID(docContext.getRiskCategoryID());
			tempSD_Customer_CreditArea.setCreditRepresentativeGroupID(docContext.getCreditRepresentativeGroupID());
			tempSD_Customer_CreditArea.setCustomerCreditGroupID(docContext.getCustomerCreditGroupID());
			tempSD_Customer_CreditArea.setCustomerGroup(docContext.getCustomerGroup());
			tempSD_Customer_CreditArea.setReferenceDate(docContext.getReferenceDate());
			tempSD_Customer_CreditArea.setBlocked(docContext.getBlocked());
			tempSD_Customer_CreditArea.setLastInternalReview(docContext.getLastInternalReview());
			tempSD_Customer_CreditArea.setNextInternalReview(docContext.getNextInternalReview());
			
			save(tempSD_Customer_CreditArea,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
		}else{
			// The stored credit account is compared with the one on the edited detail row before
			// the row is overwritten. The flag therefore records whether this save moves the
			// customer to a different credit account.
			boolean creditAccountChanged = tempESD_Customer_CreditArea.getCreditAccountID().longValue() != docContext.getCreditAccountID().longValue();
			
			// The existing row is overwritten field by field, so every field not listed keeps its
			// stored value.
			tempESD_Customer_CreditArea.setCreditAccountID(doc.getCreditAccountID());
			tempESD_Customer_CreditArea.setCreditLimit(docContext.getCreditLimit());
			tempESD_Customer_CreditArea.setRiskCategoryID(docContext.getRiskCategoryID());
			tempESD_Customer_CreditArea.setCreditRepresentativeGroupID(docContext.getCreditRepresentativeGroupID());
			tempESD_Customer_CreditArea.setCustomerCreditGroupID(docContext.getCustomerCreditGroupID());
			tempESD_Customer_CreditArea.setCustomerGroup(docContext.getCustomerGroup());
			tempESD_Customer_CreditArea.setReferenceDate(docContext.getReferenceDate());
			tempESD_Customer_CreditArea.setBlocked(docContext.getBlocked());
			tempESD_Customer_CreditArea.setLastInternalReview(docContext.getLastInternalReview());
			tempESD_Customer_CreditArea.setNextInternalReview(docContext.getNextInternalReview());
			save(tempESD_Customer_CreditArea,"SD_Customer_CreditArea");
			
			// Only a change of credit account leads into the payer-document pass.
			if(creditAccountChanged){
				this.checkPayerDocumentsCreditArea(customerID, creditControlAreaID, doc.getCreditAccountID());
			}
		}
	}

	/**
	 * True when at least one other customer names this ID as its credit account in any control
	 * area. The customer's own row is excluded by the `<>` filter, so a credit account used only
	 * by itself returns false.
	 */
	public boolean isCreditAccountCustomer(Long creditAccountID) throws Throwable{
		if (creditAccountID <= 0) {
			return false;
		}
		List<ESD_Customer_CreditArea> docList = ESD_Customer_CreditArea.loader(_context).CreditAccountID(creditAccountID).CustomerID("<>", creditAccountID).loadList();
		if(docList != null && docList.size() > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Fills the credit-account form's customer grid with every other customer assigned to this
	 * credit account in the given area. It adds nothing when the account ID is not positive or no
	 * such customers exist.
	 */
	@FunctionSetValue
	public void showCreditAccountCustomerData(Long creditAccountID, Long creditControlAreaID) throws Throwable{
		if (creditAccountID <= 0) {
			return ;
		}
		List<ESD_Customer_CreditArea> docList = ESD_Customer_CreditArea.loader(_context).CreditAccountID(creditAccountID).CreditControlAreaID(creditControlAreaID).CustomerID("<>", creditAccountID).loadList();
		if(docList == null || docList.size() == 0){
			return ;
		}
		// The credit account's own customer master supplies the currency, so every grid line gets
		// the credit account's currency rather than the member customer's.
		BK_Customer customer = BK_Customer.load(_context, creditAccountID);
		SD_CustomerOfCreditAccount sd_CustomerOfCreditAccount = SD_CustomerOfCreditAccount.parseEntity(_context);
		for(ESD_Customer_CreditArea tempESD_Customer_CreditArea : docList){
			// Each line is appended to the parsed form entity, so repeated calls add lines again
			// rather than replacing them.
			ESD_CreditAccountCustomer tempESD_CreditAccountCustomer = sd_CustomerOfCreditAccount.newESD_CreditAccountCustomer();
			tempESD_CreditAccountCustomer.setCustomerID(tempESD_Customer_CreditArea.getCustomerID());
			tempESD_CreditAccountCustomer.setCreditControlAreaID(tempESD_Customer_CreditArea.getCreditControlAreaID());
			tempESD_CreditAccountCustomer.setCreditLimit(tempESD_Customer_CreditArea.getCreditLimit());
			tempESD_CreditAccountCustomer.setCurrencyID(customer.getCreditAreaCurrencyID());
		}
	}
	
	/**
	 * Walks the payer's open sales documents in creation order and resolves each one's credit
	 * control area from its sales organization, distribution channel and division. Returns at once
	 * when the payer or area ID is not positive.
	 */
	private void checkPayerDocumentsCreditArea(Long payerID, Long creditControlAreaID, Long creditAccountID) throws Throwable{
		if(payerID <= 0 || creditControlAreaID <= 0){
			return ;
		}
		CreditControlAreaFormula tempFormula = new CreditControlAreaFormula(_context);
		// Open sales orders are those whose overall status is not "C".
		List<ESD_SaleOrderHead> esd_saleOrderHeadList = ESD_SaleOrderHead.loader(_context).PayerID(payerID).OverAllStatus("<>", "C").orderBy("CreateTime").loadList();
		if(esd_saleOrderHeadList != null && esd_saleOrderHeadList.size() > 0){
			for(ESD_SaleOrderHead tempESD_SaleOrderHead : esd_saleOrderHeadList){
				Long tempCreditControlAreaID = tempFormula.getCreditControlAreaID(tempESD_SaleOrderHead.getSaleOrganizationID(), tempESD_SaleOrderHead.getDistributionChannelID(), tempESD_SaleOrderHead.getDivisionID());
				if(tempCreditControlAreaID.longValue() != creditControlAreaID.longValue()){
				}
			}
		}
		// Deliveries are included while either billing status is not "C".
		List<ESD_OutboundDeliveryHead> esd_outboundDeliveryHeadList = ESD_OutboundDeliveryHead.loader(_context).PayerID(payerID).BillingStatus("<>", "C").IVBillingStatus("<>", "C").orderBy("CreateTime").loadList();
		if(esd_outboundDeliveryHeadList != null && esd_outboundDeliveryHeadList.size() > 0){
			for(ESD_OutboundDeliveryHead tempESD_OutboundDeliveryHead : esd_outboundDeliveryHeadList){
				Long tempCreditControlAreaID = tempFormula.getCreditControlAreaID(tempESD_OutboundDeliveryHead.getSaleOrganizationID(), tempESD_OutboundDeliveryHead.getDistributionChannelID(), tempESD_OutboundDeliveryHead.getDivisionID());
				if(tempCreditControlAreaID.longValue() != creditControlAreaID.longValue()
						|| !tempESD_OutboundDeliveryHead.getDeliveryStatus().equalsIgnoreCase("C")){
				}
			}
		}
		
		// Invoices are included while not yet posted, and only when neither cancelled nor
		// reversed.
		List<ESD_SalesInvoiceHead> esd_salesInvoiceHeadList = ESD_SalesInvoiceHead.loader(_context).PayerID(payerID).PostingStatus("<>", "C").IsCancelled(0).IsReversed(0).orderBy("CreateTime").loadList();
		if(esd_salesInvoiceHeadList != null && esd_salesInvoiceHeadList.size() > 0){
			for(ESD_SalesInvoiceHead tempESD_SalesInvoiceHead : esd_salesInvoiceHeadList){
				Long tempCreditControlAreaID = tempFormula.getCreditControlAreaID(tempESD_SalesInvoiceHead.getSaleOrganizationID(), tempESD_SalesInvoiceHead.getDistributionChannelID(), tempESD_SalesInvoiceHead.getDivisionID());
				if(tempCreditControlAreaID.longValue() != creditControlAreaID.longValue()){
				}
			}
		}
		
	}
	
	// 查询总信贷额度
	public BigDecimal getTotalAmount(Long customerID) throws Throwable{
		// Sums the credit limits of all of the customer's area rows. Zero when the ID is not
		// positive or no rows exist. Example: limits of 300 and 500 give 800.
		BigDecimal totalAmount = BigDecimal.ZERO;
		if(customerID <= 0){
			return totalAmount;
		}
		List<ESD_Customer_CreditArea> docList = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID).loadList();
		if(docList == null || docList.size() == 0){
			return BigDecimal.ZERO;
		}
		
		for(ESD_Customer_CreditArea tempESD_Customer_CreditArea : docList){
			totalAmount = totalAmount.add(tempESD_Customer_CreditArea.getCreditLimit());
		}
		
		return totalAmount;
	}
	
	public BigDecimal getMaxLimit4IndividualControlArea(Long customerID) throws Throwable{
		// Returns the largest single-area credit limit. Because the scan starts from zero, the
		// result is never negative. Example: limits 200, 700 and 500 give 700.
		BigDecimal maxLimit = BigDecimal.ZERO;
		if(customerID <= 0){
			return maxLimit;
		}
		List<ESD_Customer_CreditArea> docList = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID).loadList();
		if(docList == null || docList.size() == 0){
			return BigDecimal.ZERO;
		}
		
		for(ESD_Customer_CreditArea tempESD_Customer_CreditArea : docList){
			maxLimit = maxLimit.compareTo(tempESD_Customer_CreditArea.getCreditLimit()) >= 0 ? maxLimit : tempESD_Customer_CreditArea.getCreditLimit();
		}
		
		return maxLimit;
	}
	
	public Long getMaxLimit4IndividualControlAreaOfControlAreaID(Long customerID) throws Throwable{
		// Finds the area holding the largest credit limit, counting only limits greater than one.
		// With `>=`, ties go to the later row. Example: rows (A, 0.5), (B, 100), (C, 100) return
		// C. Returns 0 when no limit exceeds one.
		Long oid = 0L;
		if(customerID <= 0){
			return oid;
		}
		BigDecimal maxLimit = BigDecimal.ZERO;
		List<ESD_Customer_CreditArea> docList = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID).loadList();
		if(docList == null || docList.size() == 0){
			return oid;
		}
		
		for(ESD_Customer_CreditArea tempESD_Customer_CreditArea : docList){
			if(tempESD_Customer_CreditArea.getCreditLimit().compareTo(BigDecimal.ONE) > 0 && tempESD_Customer_CreditArea.getCreditLimit().compareTo(maxLimit) >= 0){
				maxLimit = tempESD_Customer_CreditArea.getCreditLimit();
				oid = tempESD_Customer_CreditArea.getCreditControlAreaID();
			}
		}
		
		return oid;
	}
	
	public BigDecimal getCustomerMaxTotalLimitAmount(Long customerID) throws Throwable{
		BigDecimal maxLimit = BigDecimal.ZERO;
		if(customerID <= 0){
			return maxLimit;
		}
		// Reads the total limit that saveCustomerCreditArea copies from the form header onto the
		// customer master.
		BK_Customer customer = BK_Customer.load(this._context, customerID);
		
		maxLimit = customer.getMaxTotalLimitAmount();
		
		return maxLimit;
	}
	
	public BigDecimal getCustomerLimit4IndividualControlArea(Long customerID) throws Throwable{
		BigDecimal maxLimit = BigDecimal.ZERO;
		if(customerID <= 0){
			return maxLimit;
		}
		// Reads the per-area cap that saveCustomerCreditArea stores on the customer master.
		BK_Customer customer = BK_Customer.load(this._context, customerID);
		
		maxLimit = customer.getLimit4IndividualControlArea();
		
		return maxLimit;
	}
	
	public Long getCustomerCurrencyID(Long customerID) throws Throwable{
		Long currencyID = 0L;
		if(customerID <= 0){
			return currencyID;
		}
		// The credit currency is kept on the customer master, not on the area rows.
		BK_Customer customer = BK_Customer.load(this._context, customerID);
		
		currencyID = customer.getCreditAreaCurrencyID();
		
		return currencyID;
	}
	
	// 检查信贷额度
	public String checkCredit(Long customer,BigDecimal totalAmount, BigDecimal limit4IndividualControlArea, BigDecimal targetLimitAmount) throws Throwable{
		// An empty string means the limits pass. Otherwise the first violated rule is returned as
		// a message. A zero value for either cap turns that cap's checks off.
		String checkResult = "";

		if(customer <= 0){
			return checkResult;
		}
		
		// 检查目标限额是否超出 单个控制范围限额限制
		if(limit4IndividualControlArea.compareTo(BigDecimal.ZERO) > 0 && targetLimitAmount.compareTo(limit4IndividualControlArea) > 0){
			checkResult = "信贷限额 " + targetLimitAmount + " 不能大于 单个控制范围限额 " + limit4IndividualControlArea;
			return checkResult;
		}
		
		// 检查总信贷额度：总信贷限额为0表示不限制
		if(totalAmount.compareTo(BigDecimal.ZERO) > 0 && limit4IndividualControlArea.compareTo(totalAmount) > 0){
			checkResult = "单个控制范围限额 " + limit4IndividualControlArea + " 不能大于 总信贷限额 " + totalAmount;
			return checkResult;
		}
		
		// With no stored area rows, only the two header checks above apply.
		List<ESD_Customer_CreditArea> docList = ESD_Customer_CreditArea.loader(_context).CustomerID(customer).loadList();
		if(docList == null || docList.size() == 0){
			return checkResult;
		}
		
		// The running sum starts at the target amount, and every stored area limit for the
		// customer is added to it. Example: target 300 with stored limits 200 and 300 makes 800;
		// against a total of 1000 the check passes, against 700 it fails.
		BigDecimal total4IndividualControlArea = targetLimitAmount;
		for(ESD_Customer_CreditArea tempESD_Customer_CreditArea : docList){
			BigDecimal tempLimit = tempESD_Customer_CreditArea.getCreditLimit();
			total4IndividualControlArea = total4IndividualControlArea.add(tempLimit);
			if(tempLimit.compareTo(limit4IndividualControlArea) > 0 && limit4IndividualControlArea.compareTo(BigDecimal.ZERO) > 0){// 检查单个控制范围限额
				// The area's code and name are loaded only to put them in the message.
				V_CreditControlArea tempCreditControlArea = V_CreditControlArea.load(_context, tempESD_Customer_CreditArea.getCreditControlAreaID());
				checkResult = "信贷范围" + tempCreditControlArea.getCodeName() + "中定义的信贷限额 " + tempLimit + " 不能大于 单个控制范围限额 " + limit4IndividualControlArea;
				return checkResult;
			}
		}
		// This comparison runs only after every stored row has passed the per-area cap.
		if(total4IndividualControlArea.compareTo(totalAmount) > 0 && totalAmount.compareTo(BigDecimal.ZERO) > 0){
			checkResult = "所有信贷控制范围下的信贷限额总和 " + total4IndividualControlArea + " 不能大于 总信贷限额 " + totalAmount;
			return checkResult;
		}	
		return checkResult;
	}

	
	// 开放订单金额
	public BigDecimal getOpenOrders(Long controlAreaID, Long customerID) throws Throwable{
		// Sums open order values for one credit account in one area. The second argument is
		// matched against the credit account column, so callers pass the credit account, as
		// getCreditExposure does after mapping the customer.
		BigDecimal openOrders = BigDecimal.ZERO;
		if(controlAreaID <= 0 || customerID <= 0){
			return openOrders;
		}
		
		List<ESD_CreditOpenValue> esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).CreditAccountID(customerID).loadList();
		if(esd_CreditOpenValueList == null || esd_CreditOpenValueList.size() == 0){
			return openOrders;
		}
		
		for(ESD_CreditOpenValue tempESD_CreditOpenValue : esd_CreditOpenValueList){
			openOrders = openOrders.add(tempESD_CreditOpenValue.getOpenOrders());
		}
		
		return openOrders;
	}

	/**
	 * Report variant. When an account is given, it must be its own credit account in the area; for
	 * a dependent customer it returns zero. Example: A and B both use credit account A in area X,
	 * so A's row gets the area's open orders and B's row gets 0.
	 */
	public BigDecimal getOpenOrders_Rpt(Long controlAreaID, Long accountID) throws Throwable{
		BigDecimal openOrders = BigDecimal.ZERO;
		
		Long creditAccountID = 0L;
		if(accountID > 0){
			ESD_Customer_CreditArea tempESD_Customer_CreditArea = ESD_Customer_CreditArea.loader(_context).CreditControlAreaID(controlAreaID).CustomerID(accountID).load();
			if(tempESD_Customer_CreditArea == null){
				return openOrders;
			}
			
			creditAccountID = tempESD_Customer_CreditArea.getCreditAccountID();
			
			//  只报表统计信贷账户上各信贷范围的数据
			if(creditAccountID.longValue() != accountID.longValue()){
				return openOrders;
			}
		}
		
		// Filters narrow with what was supplied: area plus account, area alone, account alone, or
		// no filter, which sums every stored open value.
		List<ESD_CreditOpenValue> esd_CreditOpenValueList = null;
		if(controlAreaID > 0 && creditAccountID > 0){
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).CreditAccountID(creditAccountID).loadList();
		}else if(controlAreaID > 0){
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).loadList();
		}else if(accountID > 0){
			// This branch runs only when the area is not positive. Because of the check above,
			// creditAccountID here equals accountID.
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditAccountID(creditAccountID).loadList();
		}else{
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).loadList();
		}
		
		if(esd_CreditOpenValueList == null || esd_CreditOpenValueList.size() == 0){
			return openOrders;
		}
		
		for(ESD_CreditOpenValue tempESD_CreditOpenValue : esd_CreditOpenValueList){
			openOrders = openOrders.add(tempESD_CreditOpenValue.getOpenOrders());
		}
		
		return openOrders;
	}

	// 开放交货金额
	public BigDecimal getOpenDelivery(Long controlAreaID, Long customerID) throws Throwable{
		// Same lookup as getOpenOrders, but sums the open delivery column.
		BigDecimal openDelivery = BigDecimal.ZERO;
		if(controlAreaID <= 0 || customerID <= 0){
			return openDelivery;
		}
		
		List<ESD_CreditOpenValue> esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).CreditAccountID(customerID).loadList();
		if(esd_CreditOpenValueList == null || esd_CreditOpenValueList.size() == 0){
			return openDelivery;
		}
		
		for(ESD_CreditOpenValue tempESD_CreditOpenValue : esd_CreditOpenValueList){
			openDelivery = openDelivery.add(tempESD_CreditOpenValue.getOpenDelivery());
		}
		
		return openDelivery;
	}

	/**
	 * Report variant of the open delivery sum. It follows the same credit-account-row rule and the
	 * same filter ladder as getOpenOrders_Rpt.
	 */
	public BigDecimal getOpenDelivery_Rpt(Long controlAreaID, Long accountID) throws Throwable{
		BigDecimal openDelivery = BigDecimal.ZERO;
		
		Long creditAccountID = 0L;
		if(accountID > 0){
			ESD_Customer_CreditArea tempESD_Customer_CreditArea = ESD_Customer_CreditArea.loader(_context).CreditControlAreaID(controlAreaID).CustomerID(accountID).load();
			if(tempESD_Customer_CreditArea == null){
				return openDelivery;
			}
			
			creditAccountID = tempESD_Customer_CreditArea.getCreditAccountID();
			
			//  只报表统计信贷账户上各信贷范围的数据
			if(creditAccountID.longValue() != accountID.longValue()){
				return openDelivery;
			}
		}
		
		List<ESD_CreditOpenValue> esd_CreditOpenValueList = null;
		if(controlAreaID > 0 && creditAccountID > 0){
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).CreditAccountID(creditAccountID).loadList();
		}else if(controlAreaID > 0){
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).loadList();
		}else if(accountID > 0){
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditAccountID(creditAccountID).loadList();
		}else{
			esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).loadList();
		}
		
		if(esd_CreditOpenValueList == null || esd_CreditOpenValueList.size() == 0){
			return openDelivery;
		}
		
		for(ESD_CreditOpenValue tempESD_CreditOpenValue : esd_CreditOpenValueList){
			openDelivery = openDelivery.add(tempESD_CreditOpenValue.getOpenDelivery());
		}
		
		return openDelivery;
	}
	
	// 开放开票金额
	public BigDecimal getOpenBillingDocument(Long controlAreaID, Long customerID) throws Throwable{
		// Same lookup as getOpenOrders, summing the open billing column from the stored open
		// values.
		BigDecimal openBillingDocument = BigDecimal.ZERO;
		if(controlAreaID <= 0 || customerID <= 0){
			return openBillingDocument;
		}
		
		List<ESD_CreditOpenValue> esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(controlAreaID).CreditAccountID(customerID).loadList();
		if(esd_CreditOpenValueList == null || esd_CreditOpenValueList.size() == 0){
			return openBillingDocument;
		}
		
		for(ESD_CreditOpenValue tempESD_CreditOpenValue : esd_CreditOpenValueList){
			openBillingDocument = openBillingDocument.add(tempESD_CreditOpenValue.getOpenBillingDocument());
		}
		
		return openBillingDocument;
	}

	/**
	 * Unlike the non-report variant, this report value is computed live from invoice lines instead
	 * of from stored open values. It follows the same credit-account-row rule.
	 */
	public BigDecimal getOpenBillingDocument_Rpt(Long controlAreaID, Long accountID) throws Throwable{
		BigDecimal openBillingDocument = BigDecimal.ZERO;
		
		Long creditAccountID = 0L;
		if(accountID > 0){
			ESD_Customer_CreditArea tempESD_Customer_CreditArea = ESD_Customer_CreditArea.loader(_context).CreditControlAreaID(controlAreaID).CustomerID(accountID).load();
			if(tempESD_Customer_CreditArea == null){
				return openBillingDocument;
			}
			
			creditAccountID = tempESD_Customer_CreditArea.getCreditAccountID();
			
			//  只报表统计信贷账户上各信贷范围的数据
			if(creditAccountID.longValue() != accountID.longValue()){
				return openBillingDocument;
			}
		}
		
		SqlString sql = new SqlString();
		// Each invoice line counts as NetAmount times Direction, so lines with the opposite
		// direction subtract. A line is left out once a voucher line names it as its source for
		// the SD_SalesInvoice bill key.
		sql.append("select sum(dtl.NetAmount*dtl.Direction) NetAmount from ESD_SalesInvoiceDtl dtl left join ESD_SalesInvoiceHead head on dtl.SOID=head.SOID where  (IsCancelled=0 and IsReversed=0) and dtl.OID not in (select SrcOID from EFI_VoucherDtl where SrcBillKey='SD_SalesInvoice')");
		// The filters match the invoice head's credit account and area. With neither supplied,
		// every such invoice line is summed.
		if(controlAreaID > 0 && creditAccountID > 0){
			sql.append("and head.CreditAccountID = ").appendPara(creditAccountID);
			sql.append(" and head.CreditControlAreaID = ").appendPara(controlAreaID);
		}else if(controlAreaID > 0){
			sql.append(" and head.CreditControlAreaID = ").appendPara(controlAreaID);
		}else if(creditAccountID > 0){
			sql.append(" and  head.CreditAccountID = ").appendPara(creditAccountID);
		}

		DataTable dtTemp = this.getMidContext().getResultSet(sql);
		// An aggregate query returns one row. The sum is null when no line matches, and that case
		// is turned into zero below.
		dtTemp.first();
		
		BigDecimal totalRevenue = dtTemp.getNumeric("NetAmount");
		if(totalRevenue == null){
			return BigDecimal.ZERO;
		}
		
		return totalRevenue;
	}
	
	// 各应收金额
	public BigDecimal getTotalReceivables(Long controlAreaID, Long customerID) throws Throwable {
		// Single-customer form, with company code 0. In loadOpenVoucherDtls that means account
		// exclusions are looked up per voucher line's own company code.
		return getTotalReceivables(0L, controlAreaID, new Long[] {customerID});
	}
	/**
	 * Receivables are open voucher lines with clearing status 1 or 2 and special G/L ID 0, meaning
	 * ordinary non-special items. Each line adds its uncleared amount as of today, signed by its
	 * direction.
	 */
	public BigDecimal getTotalReceivables(Long companyCodeID, Long controlAreaID, Long[] customerIDArray) throws Throwable {
		BigDecimal totalReceivables = BigDecimal.ZERO;
		
		if (controlAreaID <= 0 || StringUtil.isBlankOrNull(customerIDArray)) {
			return totalReceivables;
		}

		String strClearingStatus = "1, 2";
		// The special G/L list {0} limits this to lines without a special G/L indicator, which
		// keeps receivables apart from getSpecialLiabilities.
		List<EFI_VoucherDtl> openVoucherDtlList = this.loadOpenVoucherDtls(companyCodeID, controlAreaID, customerIDArray, new Long[] { 0L }, strClearingStatus);
		if (openVoucherDtlList == null) {
			return totalReceivables;
		}

		for (EFI_VoucherDtl voucherDtl : openVoucherDtlList) {
			// VoucherFormula works out the remaining uncleared money as of today's date. Direction
			// flips the sign, so credit-side lines reduce the total.
			BigDecimal residual = new VoucherFormula(this.getMidContext()).getUnclearingMoney(0L, 0L, ERPDateUtil.getNowDateLong(), voucherDtl);
			totalReceivables = totalReceivables.add(residual.multiply(new BigDecimal(voucherDtl.getDirection())));
		}

		return totalReceivables;
	}

	// 各应收金额(报表专用)
	public BigDecimal getTotalReceivables_Rpt(Long controlAreaID, Long accountID) throws Throwable {
		// Report variant that loads voucher lines directly. When the account is its own credit
		// account in the area, lines of all customers under it are included; otherwise only the
		// account itself counts.
		BigDecimal totalReceivables = BigDecimal.ZERO;

		// 只报表统计信贷账户上各信贷范围的数据
		Long creditAccountID = this.getCreditAccountID(accountID, controlAreaID);
		Long[] customerIDArray = {accountID};
		if (accountID.longValue() == creditAccountID.longValue()) {
			customerIDArray = this.getCustomerIDsByCreditAccount(creditAccountID, controlAreaID);
		}
				
		List<EFI_VoucherDtl> openVoucherDtlList = null;
		if (controlAreaID > 0 && accountID > 0) {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).CreditControlAreaID(controlAreaID).CustomerID(customerIDArray).SpecialGLID(0L).ClearingStatus(new int[] {1, 2}).loadList();
		} 
		else if (controlAreaID > 0) {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).CreditControlAreaID(controlAreaID).SpecialGLID(0L).ClearingStatus(new int[] {1, 2}).loadList();
		} 
		else if (accountID > 0) {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).CustomerID(customerIDArray).SpecialGLID(0L).ClearingStatus(new int[] {1, 2}).loadList();
		} 
		else {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).SpecialGLID(0L).ClearingStatus(new int[] {1, 2}).loadList();
		}
		if (openVoucherDtlList == null) {
			return totalReceivables;
		}
		
		for (EFI_VoucherDtl voucherDtl : openVoucherDtlList) {
			BigDecimal remainLocalCurMoney = new VoucherFormula(_context).getUnclearingMoney(0L, 0L, ERPDateUtil.getNowDateLong(), voucherDtl);
			totalReceivables = totalReceivables.add(remainLocalCurMoney.multiply(new BigDecimal(voucherDtl.getDirection())));
		}
		return totalReceivables;
	}
	
	// 信贷账户下各客户在某信贷范围的 特殊头寸
	public BigDecimal getSpecialLiabilities(Long controlAreaID, Long customerID) throws Throwable {
		// Treats the given customer as a credit account and gathers every customer assigned to it
		// in the area. If none are found, the null array leads to zero.
		Long[] customerIDArray = this.getCustomerIDsByCreditAccount(customerID, controlAreaID);
		return getSpecialLiabilities(0L, controlAreaID, customerIDArray);
	}
	
	// 多客户下某信贷范围的 特殊头寸 
	public BigDecimal getSpecialLiabilities(Long companyCodeID, Long controlAreaID, Long[] customerIDArray)
			throws Throwable {
		// Special liabilities are open lines posted to special G/L indicators for debtor
		// reconciliation (type "D") that are flagged as relevant to the credit limit.
		BigDecimal specialLiabilities = BigDecimal.ZERO;

		if (controlAreaID <= 0 || StringUtil.isBlankOrNull(customerIDArray)) {
			return specialLiabilities;
		}

		List<EFI_SpecialGL> specialGLList = EFI_SpecialGL.loader(_context).ReconAccountType("D").IsRelatedToCreditLimit(1).loadList();
		if (specialGLList == null) {
			return specialLiabilities;
		}

		String strClearingStatus = "1, 2";
		int size = specialGLList.size();
		Long[] specialGLIDArray = new Long[size];
		for (int i = 0; i < size; i++) {
			// getOID is passed through TypeConvertor.toLong to build the ID list for the IN
			// filter.
			specialGLIDArray[i] = TypeConvertor.toLong(specialGLList.get(i).getOID());
		}
	
		// The query is the same as for receivables; only the special G/L filter changes from {0}
		// to the flagged indicators.
		List<EFI_VoucherDtl> openVoucherDtlList = this.loadOpenVoucherDtls(companyCodeID, controlAreaID, customerIDArray, specialGLIDArray, strClearingStatus);
		if (openVoucherDtlList == null) {
			return specialLiabilities;
		}
	
		for (EFI_VoucherDtl voucherDtl : openVoucherDtlList) {
			BigDecimal residual = new VoucherFormula(_context).getUnclearingMoney(0L, 0L, ERPDateUtil.getNowDateLong(), voucherDtl);
			specialLiabilities = specialLiabilities.add(residual.multiply(new BigDecimal(voucherDtl.getDirection())));
		}
	
		return specialLiabilities;
	}

	// 特殊头寸(报表专用)
	public BigDecimal getSpecialLiabilities_Rpt(Long controlAreaID, Long accountID) throws Throwable {
		// Report variant of special liabilities. It combines the credit-account expansion of
		// getTotalReceivables_Rpt with the flagged special G/L indicators.
		BigDecimal specialLiabilities = BigDecimal.ZERO;
		
		List<EFI_SpecialGL> esd_SpecialGLList = EFI_SpecialGL.loader(_context).ReconAccountType("D").IsRelatedToCreditLimit(1).loadList();
		if (esd_SpecialGLList == null) {
			return specialLiabilities;
		}
		
		// 只报表统计信贷账户上各信贷范围的数据
		Long creditAccountID = this.getCreditAccountID(accountID, controlAreaID);
		Long[] customerIDArray = {accountID};
		if (accountID.longValue() == creditAccountID.longValue()) {
			customerIDArray = this.getCustomerIDsByCreditAccount(creditAccountID, controlAreaID);
		}
		
		int size = esd_SpecialGLList.size();
		Long[] specialGLIDArray = new Long[size];
		for (int i = 0; i < size; i++) {
			specialGLIDArray[i] = esd_SpecialGLList.get(i).getOID();
		}
		// The area and account filters follow the same four-way ladder as the receivables report.
		List<EFI_VoucherDtl> openVoucherDtlList = null;
		if (controlAreaID > 0 && accountID > 0) {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).CreditControlAreaID(controlAreaID).CustomerID(customerIDArray).SpecialGLID(specialGLIDArray).ClearingStatus(new int[] { 1, 2 }).loadList();
		} 
		else if (controlAreaID > 0) {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).CreditControlAreaID(controlAreaID).SpecialGLID(specialGLIDArray).ClearingStatus(new int[] { 1, 2 }).loadList();
		} 
		else if (accountID > 0) {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).CustomerID(customerIDArray).SpecialGLID(specialGLIDArray).ClearingStatus(new int[] { 1, 2 }).loadList();
		} 
		else {
			openVoucherDtlList = EFI_VoucherDtl.loader(_context).SpecialGLID(specialGLIDArray).ClearingStatus(new int[] { 1, 2 }).loadList();
		}
		if (openVoucherDtlList == null) {
			return specialLiabilities;
		}
		for (EFI_VoucherDtl dtl : openVoucherDtlList) {
			BigDecimal remainLocalCurMoney = new VoucherFormula(_context).getUnclearingMoney(0L, 0L, ERPDateUtil.getNowDateLong(), dtl);
			specialLiabilities = specialLiabilities.add(remainLocalCurMoney.multiply(new BigDecimal(dtl.getDirection())));
		}
		return specialLiabilities;
	}	

	// 信贷敞口
	public BigDecimal getCreditExposure(Long companyCodeID, Long controlAreaID, Long customerID) throws Throwable {
		// Example: open orders 100, open delivery 50, open billing 30, receivables 200 and special
		// liabilities 20 give an exposure of 400. Returns zero when either ID is not positive.
		if (controlAreaID <= 0 || customerID <= 0) {
			return BigDecimal.ZERO;
		}

		// Open values are stored per credit account, so the customer is first mapped to its credit
		// account for the area. Without a row the account is 0 and all three open-value getters
		// return zero.
		Long accountID = this.getCreditAccountID(customerID, controlAreaID);

		// 各种开放金额 -- SD
		BigDecimal openValues = this.getOpenOrders(controlAreaID, accountID).add(this.getOpenDelivery(controlAreaID, accountID)).add(this.getOpenBillingDocument(controlAreaID, accountID));

		// 各客户特项
		Long[] customerIDArray = this.getCustomerIDsByCreditAccount(accountID, controlAreaID);
		BigDecimal receivables = this.getTotalReceivables(companyCodeID, controlAreaID, customerIDArray);
		BigDecimal specialLiabilities = this.getSpecialLiabilities(companyCodeID, controlAreaID, customerIDArray);
		
		return receivables.add(specialLiabilities).add(openValues);
	}
	
	/**
	 * Builds the open-item SQL by hand so that area, clearing status, customer set and special G/L
	 * set can all be combined. Returns null for an empty customer set, and callers treat null as
	 * zero.
	 */
	private List<EFI_VoucherDtl> loadOpenVoucherDtls(Long companyCodeID, Long controlAreaID, Long[] customerIDArray,
			Long[] specialGLIDArray, String strClearingStatus) throws Throwable {
		if (customerIDArray == null || customerIDArray.length == 0) {
			return null;
		}

		// %? binds the area as a parameter, while %s places the clearing-status text into the SQL
		// as written.
		SqlString sql = SqlString.format("Select D.* from EFI_VoucherDtl D Where creditControlAreaID= %? And ClearingStatus In ( %s ) ", controlAreaID, strClearingStatus);
		CreditControlAreaFormula.setLongArrayWhereIn(sql, " And customerID In ", customerIDArray);
		CreditControlAreaFormula.setLongArrayWhereIn(sql, " And specialGLID In ", specialGLIDArray);
		// With a positive company code, the excluded G/L accounts are loaded up front for that
		// company. Otherwise a correlated subquery excludes accounts flagged for each line's own
		// NewCompanyCodeID.
		if (companyCodeID > 0) {
			CreditControlAreaFormula.setLongArrayWhereIn(sql, " And D.AccountID not In ", getAccountIDsWithoutCreditUpdate(companyCodeID, controlAreaID));
		} 
		else { // 根据公司代码的配置来确定
			sql = sql.append(" And D.AccountID NOT IN ( SELECT W.GLAccountID FROM ESD_AcctsWithoutCreditUpdate W ", " WHERE D.NewCompanyCodeID=W.CompanyCodeID And WithoutCreditManagement=1)");
		}
		
		return EFI_VoucherDtl.parseRowset(this.getResultSet(sql));
	}
	
	//根据公司代码获取无需信贷管理的科目
	private Long[] getAccountIDsWithoutCreditUpdate(Long companyCodeID, Long reserved) throws Throwable {
		// The result is sized to all configured rows for the company, but slots are filled only
		// for rows flagged WithoutCreditManagement = 1, so the other slots stay null. Returns null
		// when the company code is not positive or has no rows.
		Long[] retArray = null;

		if (companyCodeID <= 0) {
			return retArray;
		}

		List<ESD_AcctsWithoutCreditUpdate> acctsWithoutList = ESD_AcctsWithoutCreditUpdate.loader(this._context).CompanyCodeID(companyCodeID).loadList();
		if (acctsWithoutList != null && acctsWithoutList.size() > 0) {
			retArray = new Long[acctsWithoutList.size()];
			for (int i = 0; i < acctsWithoutList.size(); i++) {
				ESD_AcctsWithoutCreditUpdate acctsWithout = acctsWithoutList.get(i);
				int withoutCreditManagement = acctsWithout.getWithoutCreditManagement();
				if (withoutCreditManagement == 1) {
					retArray[i] = acctsWithout.getGLAccountID();
				}
			}
		}

		return retArray;
	}
	
	/**
	 * Looks up the customer's row for the area and returns its credit account. Returns 0 for
	 * non-positive inputs or when no row exists.
	 */
	public Long getCreditAccountID(Long customerID, Long controlAreaID) throws Throwable {
		if (customerID <= 0 || controlAreaID <= 0) {
			return 0L;
		}
		
		ESD_Customer_CreditArea doc = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID).CreditControlAreaID(controlAreaID).load();
		if (doc == null) {
			return 0L;
		}
		
		return doc.getCreditAccountID();
	}
	

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getCreditAccountIDAndSetCreditInfo(Long customerID, Long controlAreaID) throws Throwable {
		if (customerID <= 0 || controlAreaID <= 0) {
			return 0L;
		}
		
		ESD_Customer_CreditArea doc = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID).CreditControlAreaID(controlAreaID).load();
		if (doc == null) {
			return 0L;
		}
		
		BK_Customer customer = BK_Customer.load(_context, customerID);
		
		// The order being edited is taken from the current context, so this only makes sense while
		// a sales order document is open.
		SD_SaleOrder docSaleOrder = SD_SaleOrder.parseEntity(this._context);
		docSaleOrder.setRiskCategoryID(doc.getRiskCategoryID());
		docSaleOrder.setCustomerCreditGroupID(doc.getCustomerCreditGroupID());
		docSaleOrder.setCreditCurrencyID(customer.getCreditAreaCurrencyID());
		// 下次检查日期
		docSaleOrder.setNextCheckDate(doc.getNextInternalReview());
		
		return doc.getCreditAccountID();
	}
	
	
	/**
	 * The second parameter filters by credit control area. Returns null when either ID is not
	 * positive or the loader returns null. The credit account itself is included if it has its own
	 * row.
	 */
	public Long[] getCustomerIDsByCreditAccount(Long creditAccountID, Long reserved) throws Throwable {
		if (creditAccountID <= 0 || reserved <= 0) {
			return null;
		}
		
		List<ESD_Customer_CreditArea> docs = ESD_Customer_CreditArea.loader(_context).CreditAccountID(creditAccountID).CreditControlAreaID(reserved).loadList();
		if (docs == null) {
			return null;
		}
		
		Long[] ret = new Long[docs.size()];
		for (int i = 0; i < docs.size(); i++) {
			ESD_Customer_CreditArea doc = docs.get(i);
			ret[i] = doc.getCustomerID();
		}
		
		return ret;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal setOpenSaleValue(Long companyCodeID, Long creditAccountID) throws Throwable {
		// Writes open order, delivery and billing totals onto the credit-area form and returns
		// their sum. When either ID is not positive, it returns the form's stored sales value
		// unchanged.
		SD_Customer_CreditArea densHead = SD_Customer_CreditArea.parseEntity(this._context);
		if(creditAccountID <= 0  || companyCodeID <= 0){
			return densHead.getSalesValue();
		}
		BigDecimal openOrders = BigDecimal.ZERO;
		BigDecimal openDelivery = BigDecimal.ZERO;
		BigDecimal openBillingDocument = BigDecimal.ZERO;
		
		// The first argument is applied as the credit control area filter on the stored open
		// values.
		List<ESD_CreditOpenValue> esd_CreditOpenValueList = ESD_CreditOpenValue.loader(_context).CreditControlAreaID(companyCodeID).CreditAccountID(creditAccountID).loadList();
		// 只赋值给信贷账户行
		if(densHead.getCustomerID().longValue() == densHead.getCreditAccountID().longValue()){
			if(esd_CreditOpenValueList != null){
				for (ESD_CreditOpenValue tempESD_CreditOpenValue : esd_CreditOpenValueList) {
					openOrders = openOrders.add(tempESD_CreditOpenValue.getOpenOrders());
					openDelivery = openDelivery.add(tempESD_CreditOpenValue.getOpenDelivery());
					openBillingDocument = openBillingDocument.add(tempESD_CreditOpenValue.getOpenBillingDocument());
				}
			}
		}
		densHead.setOpenOrders(openOrders);
		densHead.setOpenDelivery(openDelivery);
		densHead.setOpenBillingDocument(openBillingDocument);

		return openOrders.add(openDelivery).add(openBillingDocument);		
	}
}
