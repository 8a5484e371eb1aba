/*
 * Maintains customer credit master data per credit control area, computes credit exposure figures
 * for forms and reports, and pushes credit account changes onto open sale orders and outbound
 * deliveries. Most public methods read the bill entity currently held by the shared `_context`,
 * fill calculated fields on it, or load and save related rows through the entity loaders. Saving a
 * customer credit area first syncs the customer header, then inserts or updates the area row, then
 * either rebinds open documents to a new credit account or assigns the area to documents with no
 * account yet. Exposure figures combine balances from `CreditControlAreaFormula` with summed open
 * values from `ESD_SaleOpenValue`. Every document edited here is write-locked before it is loaded
 * and unlocked in a `finally` block.
 */
package com.vellelia.erp.sd.masterdata;

import com.vellelia.erp.billentity.BK_CreditControlArea;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_AutomaticCreditControl;
import com.vellelia.erp.billentity.ESD_CreditAccountCustomer;
import com.vellelia.erp.billentity.ESD_CustomerCreditInfoQuery_Rpt;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_TemporaryCreditApply;
import com.vellelia.erp.billentity.SD_CustomerCreditInfoQuery_Rpt;
import com.vellelia.erp.billentity.SD_CustomerOfCreditAccount;
import com.vellelia.erp.billentity.SD_Customer_CreditArea;
import com.vellelia.erp.billentity.SD_LongestItem;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_TemporaryCreditApply;
import com.vellelia.erp.billentity.V_CreditControlArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works against the `_context` passed to the constructor. The `parseEntity(_context)`
 * calls therefore read and write the form open in that context, and the `load` calls see data
 * through it.
 */
public class CreditMasterDataFormula extends EntityContextAction {

	public CreditMasterDataFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Entry point for the customer credit area form: parses the open form, saves it through the
	 * overload below, and then releases the business locks held by the context.
	 */
	public void saveCustomerCreditArea() throws Throwable {
		SD_Customer_CreditArea creditArea = SD_Customer_CreditArea.parseEntity(_context);
		saveCustomerCreditArea(creditArea);
		BusinessLockManagement lmgt = new BusinessLockManagement(_context);
		lmgt.unLock();
	}

	/**
	 * Does nothing unless the customer ID is positive. The customer header is still updated when
	 * the credit control area ID is 0, but no area row or document is touched in that case.
	 */
	public void saveCustomerCreditArea(SD_Customer_CreditArea creditArea)
			throws Throwable {

		Long customerID = creditArea.getCustomerID();
		if (customerID <= 0L) {
			return;
		}
		ESD_Customer_CreditArea creditAreaDtl = creditArea.esd_customer_CreditArea();
		BK_Customer customer = BK_Customer.load(_context, customerID);
		// Saves the customer only when the currency, total limit or individual-area limit actually
		// differs. For example, a form total limit of 5000 against a stored 5000 with the same
		// currency and individual limit skips the save entirely.
		if (!customer.getCreditAreaCurrencyID().equals(
				creditArea.getCurrencyID())
				|| customer.getTotalLimitAmount().compareTo(
						creditArea.getMaxTotalLimitAmount()) != 0
				|| customer.getLimit4IndividualControlArea().compareTo(
						creditArea.getLimit4IndividualControlArea()) != 0) {
			customer.setCreditAreaCurrencyID(creditArea.getCurrencyID());
			customer.setTotalLimitAmount(creditArea.getMaxTotalLimitAmount());
			customer.setLimit4IndividualControlArea(creditArea
					.getLimit4IndividualControlArea());
			this.save(customer, "V_Customer");
		}

		Long creditControlAreaID = creditArea.getCreditControlAreaID();
		if (creditControlAreaID <= 0L) {
			return;
		}

		// Looks up the one detail row for this customer and credit control area. A null result
		// means the pair has no row yet and is inserted below.
		ESD_Customer_CreditArea c = ESD_Customer_CreditArea.loader(_context)
				.CreditControlAreaID(creditControlAreaID).CustomerID(customerID)
				.load();

		boolean isCreditAccountChanged = false;
		if (c == null) {
			// Builds a fresh bill through `newBillEntity` and copies every detail field from the
			// form. The credit account comes from the form header.
			SD_Customer_CreditArea newCreditArea = (SD_Customer_CreditArea) this.newBillEntity(SD_Customer_CreditArea.class);
			ESD_Customer_CreditArea newCreditAreaDtl = newCreditArea.esd_customer_CreditArea();
			newCreditAreaDtl.setCreditControlAreaID(creditControlAreaID);
			newCreditAreaDtl.setCustomerID(customerID);
			newCreditAreaDtl.setCreditAccountID(creditArea.getCreditAccountID());
			newCreditAreaDtl.setCreditLimitMoney(creditAreaDtl.getCreditLimitMoney());
			newCreditAreaDtl.setRiskCategoryID(creditAreaDtl.getRiskCategoryID());
			newCreditAreaDtl.setCreditGroupID(creditAreaDtl.getCreditGroupID());
			newCreditAreaDtl.setCreditManagementGroupID(creditAreaDtl.getCreditManagementGroupID());
			newCreditAreaDtl.setCustomerGroup(creditAreaDtl.getCustomerGroup());
			newCreditAreaDtl.setReferenceDate(creditAreaDtl.getReferenceDate());
			newCreditAreaDtl.setIsBlocked(creditAreaDtl.getIsBlocked());
			newCreditAreaDtl.setLastInternalReviewDate(creditAreaDtl.getLastInternalReviewDate());
			newCreditAreaDtl.setNextInternalReviewDate(creditAreaDtl.getNextInternalReviewDate());
			this.directSave(newCreditArea);
		} else {
			// Only this update branch can flag a credit account change, so a newly inserted area
			// always goes through `assignCreditAreaToDocuments`.
			if (c.getCreditAccountID().longValue() != creditAreaDtl.getCreditAccountID().longValue()) {
				isCreditAccountChanged = true;
			}
			c.setCreditAccountID(creditArea.getCreditAccountID());
			c.setCreditLimitMoney(creditAreaDtl.getCreditLimitMoney());
			c.setRiskCategoryID(creditAreaDtl.getRiskCategoryID());
			c.setCreditGroupID(creditAreaDtl.getCreditGroupID());
			c.setCreditManagementGroupID(creditAreaDtl.getCreditManagementGroupID());
			c.setCustomerGroup(creditAreaDtl.getCustomerGroup());
			c.setReferenceDate(creditAreaDtl.getReferenceDate());
			c.setIsBlocked(creditAreaDtl.getIsBlocked());
			c.setLastInternalReviewDate(creditAreaDtl.getLastInternalReviewDate());
			c.setNextInternalReviewDate(creditAreaDtl.getNextInternalReviewDate());
			this.save(c, "SD_Customer_CreditArea");
		}
		// A changed credit account rebinds the payer's existing orders and deliveries in this
		// area. Otherwise only documents still lacking a credit account (ID 0) are bound to this
		// area.
		if (isCreditAccountChanged) {
			this.reassignCreditAccountOfOpenDocuments(customerID, creditControlAreaID, creditArea.getCreditAccountID());
		} else {
			this.assignCreditAreaToDocuments(creditArea);
		}
	}

	/**
	 * Returns true only when at least one other customer uses this ID as its credit account. The
	 * `CustomerID <> creditAccountID` filter drops the account holder's own row, so an account
	 * used only by its own customer yields false.
	 */
	public boolean isCreditAccountCustomer(Long creditAccountID) throws Throwable {
		if (creditAccountID <= 0L)
			return false;

		List<ESD_Customer_CreditArea> creditAreaDtl = ESD_Customer_CreditArea
				.loader(_context).CreditAccountID(creditAccountID)
				.CustomerID("<>", creditAccountID).loadList();
		if (creditAreaDtl != null && creditAreaDtl.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Fills the credit account customer form with one row per other customer sharing this credit
	 * account in the given area, ordered by customer code. It returns early when the account ID is
	 * not positive or no such customer exists.
	 */
	public void showCreditAccountCustomerData(Long creditAccountID,
			Long creditControlAreaID) throws Throwable {
		if (creditAccountID <= 0L)
			return;

		List<ESD_Customer_CreditArea> customerDtl = ESD_Customer_CreditArea
				.loader(_context).CreditAccountID(creditAccountID).CreditControlAreaID(creditControlAreaID)
				.CustomerID("<>", creditAccountID).orderBy("CustomerCode")
				.asc().loadList();
		if (customerDtl == null || customerDtl.size() == 0)
			return;

		// Every row gets the credit control area's currency, so each balance below is requested in
		// that one currency.
		Long currencyID = BK_CreditControlArea.load(_context, creditControlAreaID).getCurrencyID();
		SD_CustomerOfCreditAccount customerOfCreditAccount = SD_CustomerOfCreditAccount.parseEntity(_context);
		CreditControlAreaFormula creditControlAreaFormula = new CreditControlAreaFormula(_context);
		for (ESD_Customer_CreditArea dtl : customerDtl) {
			ESD_CreditAccountCustomer creditAccountCustomer = customerOfCreditAccount.newESD_CreditAccountCustomer();
			creditAccountCustomer.setCustomerID(dtl.getCustomerID());
			creditAccountCustomer.setCreditControlAreaID(dtl.getCreditControlAreaID());
			creditAccountCustomer.setCurrencyID(currencyID);
			Long[] customerIDs = new Long[1];
			customerIDs[0] = dtl.getCustomerID();
			// Each row's balance is queried for that single customer in mode 0. The result is
			// stored in the row's `CreditLimitMoney` field.
			BigDecimal balance = creditControlAreaFormula.getCredtiAreaBalanceMoney(dtl.getCreditControlAreaID(), customerIDs,currencyID, 0);
			creditAccountCustomer.setCreditLimitMoney(balance);
		}
	}

	/**
	 * Rebinds all of the payer's sale orders in this credit control area to the new credit
	 * account. Processing follows creation-time order and makes two passes over the orders, then a
	 * third pass over outbound deliveries.
	 */
	private void reassignCreditAccountOfOpenDocuments(Long customerID, Long creditControlAreaID, Long creditAccountID) throws Throwable {
		if (customerID <= 0L || creditControlAreaID <= 0L) {
			return;
		}

		List<ESD_SaleOrderHead> headDtl = ESD_SaleOrderHead.
				loader(_context).PayerID(customerID).CreditControlAreaID(creditControlAreaID).
				orderBy("CreateTime").loadList();
		if (headDtl != null && headDtl.size() > 0) {
			BusinessLockFormula lockFormula = new BusinessLockFormula(_context);
			CreditControlAreaFormula creditControlAreaFormula = new CreditControlAreaFormula(_context);
			// The first pass sets the new account on every order and zeroes the three open amounts
			// on each detail line of orders whose overall status is not "C". Each order is saved
			// before the next one is loaded.
			for (ESD_SaleOrderHead head : headDtl) {
				try {
					lockFormula.addLock("SD_SaleOrder", head.getSOID(), "W");
					SD_SaleOrder order = SD_SaleOrder.load(_context, head.getSOID());
					order.setCreditAccountID(creditAccountID);
					if (!head.getOverAllStatus().equalsIgnoreCase("C")) {
						for (ESD_SaleOrderDtl dtl : order.esd_saleOrderDtls()) {
							dtl.setOpenOrderMoney(BigDecimal.ZERO);
							dtl.setOpenDeliveryMoney(BigDecimal.ZERO);
							dtl.setOpenBillingMoney(BigDecimal.ZERO);
						}
					}
					this.directSave(order);
				} finally {
					// Unlocking in `finally` releases the write lock even when loading or saving
					// the order throws.
					lockFormula.unLockByLockBillID("SD_SaleOrder", head.getSOID(), "W");
				}
			}
			
			// Reads the default formulas of the three open-amount fields from the sale order form
			// metadata once. They are then evaluated per detail line in the second pass.
			IDLookup idLookup = IDLookup.getIDLookup(SD_SaleOrder.metaForm(_context));
			String orderMoneyFormula = idLookup.getDefaultFormulaValueByFieldKey("OpenOrderMoney");
			String deliveryMoneyFromula = idLookup.getDefaultFormulaValueByFieldKey("OpenDeliveryMoney");
			String billingMoneyFormula = idLookup.getDefaultFormulaValueByFieldKey("OpenBillingMoney");
			// The second pass skips orders with overall status "C". Because the first pass has
			// already stored zero open amounts on every other order, orders later in the list
			// still hold zeros in the stored data while an earlier one is being rechecked.
			for (ESD_SaleOrderHead head : headDtl) {
				if (head.getOverAllStatus().equalsIgnoreCase("C")) {
					continue;
				}
				try {
					lockFormula.addLock("SD_SaleOrder", head.getSOID(), "W");
					SD_SaleOrder order = SD_SaleOrder.load(_context, head.getSOID());
					order.setCreditAccountID(creditAccountID);
					// A credit status of "D" is reset to "_" before the automatic credit control
					// check runs again on the recomputed amounts.
					if (order.getCreditStatus().equalsIgnoreCase("D")) {
						order.setCreditStatus("_");
					}
					for (ESD_SaleOrderDtl dtl : order.esd_saleOrderDtls()) {
						// The bookmark must point at the current detail line so that the field
						// formulas evaluate against that line rather than whichever line was
						// current before.
						order.document.setCurrentBookMark("ESD_SaleOrderDtl",dtl.getBookMark());
						dtl.setOpenOrderMoney(TypeConvertor.toBigDecimal(order.document.evaluate(orderMoneyFormula,"")));
						dtl.setOpenDeliveryMoney(TypeConvertor.toBigDecimal(order.document.evaluate(deliveryMoneyFromula,"")));
						dtl.setOpenBillingMoney(TypeConvertor.toBigDecimal(order.document.evaluate(billingMoneyFormula,"")));
					}
					// The automatic credit control check runs after all lines of the order carry
					// recomputed open amounts and before the order is saved.
					creditControlAreaFormula.checkAutomaticCreditControl4SaleDoucument(order, true);
					this.directSave(order);
				} finally {
					lockFormula.unLockByLockBillID("SD_SaleOrder", head.getSOID(), "W");
				}
			}

			// Deliveries are loaded only when at least one sale order matched, because this block
			// sits inside the sale order branch. Deliveries with overall status "C" are excluded
			// by the query.
			List<ESD_OutboundDeliveryHead> deliveryHeadDtl = ESD_OutboundDeliveryHead
					.loader(_context).PayerID(customerID).CreditControlAreaID(creditControlAreaID)
					.OverAllStatus("<>", "C").orderBy("CreateTime").loadList();
			if (deliveryHeadDtl == null || deliveryHeadDtl.size() == 0) {
				return;
			}
			for (ESD_OutboundDeliveryHead head : deliveryHeadDtl) {
				try {
					lockFormula.addLock("SD_OutboundDelivery", head.getSOID(),"W");
					SD_OutboundDelivery order = SD_OutboundDelivery.load(_context, head.getSOID());
					order.setCreditAccountID(creditAccountID);
					// Every loaded delivery gets the new account. The status reset and credit
					// check apply only when its delivery status is not "C".
					if (!order.getDeliveryStatus().equalsIgnoreCase("C")) {
						if (order.getCreditStatus().equalsIgnoreCase("D")) {
							order.setCreditStatus("_");
						}
						creditControlAreaFormula.checkAutomaticCreditControl4OutboundDelivery(order, true);
					}
					this.directSave(order);
				} finally {
					lockFormula.unLockByLockBillID("SD_OutboundDelivery", head.getSOID(), "W");
				}
			}
		}
	}

	/**
	 * Fills the customer credit area form's summary fields and returns the customer's stored total
	 * limit. When the form's credit-account-changed flag is nonzero, the total and largest
	 * individual amounts stay 0.
	 */
	public BigDecimal setCentralData(Long customerID) throws Throwable {
		if (customerID <= 0L)
			return BigDecimal.ZERO;
		SD_Customer_CreditArea creditArea = SD_Customer_CreditArea.parseEntity(_context);
		BigDecimal totalAmount = BigDecimal.ZERO;
		BigDecimal largestMoney = BigDecimal.ZERO;
		if (creditArea.getIsCreditAccountChanged() == 0) {
			List<ESD_Customer_CreditArea> creditDtl = ESD_Customer_CreditArea
					.loader(_context).CustomerID(customerID).loadList();
			if (creditDtl != null) {
				// Sums the credit limits of all the customer's area rows and keeps the largest.
				// For example, limits 300, 800 and 200 give a total of 1300 and a largest value of
				// 800.
				for (ESD_Customer_CreditArea dtl : creditDtl) {
					totalAmount = totalAmount.add(dtl.getCreditLimitMoney());
					if (dtl.getCreditLimitMoney().compareTo(largestMoney) > 0) {
						largestMoney = dtl.getCreditLimitMoney();
					}
				}
			}
		}
		creditArea.setTotalAmount(totalAmount);
		creditArea
				.setLargestIndividualLimitOfCreditControlArea(largestMoney);

		BK_Customer customer = BK_Customer.load(_context, customerID);
		creditArea.setLimit4IndividualControlArea(customer
				.getLimit4IndividualControlArea());
		creditArea.setCurrencyID(customer.getCreditAreaCurrencyID());

		return customer.getTotalLimitAmount();
	}

	/**
	 * Validates credit limits and returns a message text for the first rule broken, or an empty
	 * string when all pass. `limit` is the individual area limit, `amount` the new area's limit,
	 * and `totalLimit` the overall limit. A 0 limit disables its checks.
	 */
	public String checkCredit(Long customerID, BigDecimal totalLimit, BigDecimal limit, BigDecimal amount) throws Throwable {
		if (customerID <= 0L)
			return "";

		// With `limit` 100 and `amount` 120, this returns message 001 at once.
		if (limit.compareTo(BigDecimal.ZERO) > 0 && amount.compareTo(limit) > 0) {
			return MessageFacade.getMsgContent("CREDITMASTERDATAFORMULA001", new Object[] { amount, limit });
		}

		// A total limit of 0 means no total limit, so this check is skipped in that case.
		if (totalLimit.compareTo(BigDecimal.ZERO) > 0 && limit.compareTo(totalLimit) > 0) {
			return MessageFacade.getMsgContent("CREDITMASTERDATAFORMULA002", new Object[] { limit, totalLimit });
		}

		// Returns an empty string when the customer has no stored area rows, so the per-area and
		// total checks below only run against existing rows.
		List<ESD_Customer_CreditArea> creditDtl = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID).loadList();
		if (creditDtl == null || creditDtl.size() == 0) {
			return "";
		}

		// `allAmount` starts from the new amount and adds every stored area limit. Any stored
		// limit above a positive individual limit returns message 003 naming that area, and no
		// further rows are checked.
		BigDecimal allAmount = amount;
		for (ESD_Customer_CreditArea dtl : creditDtl) {
			BigDecimal limitMoney = dtl.getCreditLimitMoney();
			allAmount = allAmount.add(limitMoney);

			if (limitMoney.compareTo(limit) > 0 && limit.compareTo(BigDecimal.ZERO) > 0L) {
				V_CreditControlArea creditControlArea = V_CreditControlArea.load(_context, dtl.getCreditControlAreaID());
				return MessageFacade.getMsgContent("CREDITMASTERDATAFORMULA003", new Object[] { creditControlArea.getCodeName(), limitMoney, limit });
			}
		}

		// For example, with `amount` 100, stored limits 200 and 150, and `totalLimit` 400,
		// `allAmount` is 450, so message 004 is returned.
		if (allAmount.compareTo(totalLimit) > 0 && totalLimit.compareTo(BigDecimal.ZERO) > 0L) {
			return MessageFacade.getMsgContent("CREDITMASTERDATAFORMULA004", new Object[] { allAmount, totalLimit });
		}

		return "";
	}

	/**
	 * Returns the mode 1 balance across all customers of the credit account in this area, or 0
	 * when either ID is not positive.
	 */
	public BigDecimal getTotalReceivables(Long creditControlAreaID, Long creditAccountID) throws Throwable {
		if (creditControlAreaID <= 0L || creditAccountID <= 0L) {
			return BigDecimal.ZERO;
		}

		CreditControlAreaFormula creditControlFormula = new CreditControlAreaFormula(_context);
		Long[] customerIDs = this.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
		// When no customer rows are found, the credit account ID itself is queried as the only
		// customer, so the balance query always receives at least one ID.
		if (customerIDs == null || customerIDs.length == 0L) {
			customerIDs = new Long[1];
			customerIDs[0] = creditAccountID;
		}

		return creditControlFormula.getCredtiAreaBalanceMoney(creditControlAreaID, customerIDs, 1);
	}

	/**
	 * Same as `getTotalReceivables`, including the fallback to the account alone, but queries the
	 * balance in mode 2.
	 */
	public BigDecimal getSpecialLiabilities(Long creditControlAreaID,Long creditAccountID) throws Throwable {
		if (creditControlAreaID <= 0L || creditAccountID <= 0L) {
			return BigDecimal.ZERO;
		}

		CreditControlAreaFormula creditControlFormula = new CreditControlAreaFormula(_context);
		Long[] customerIDs = this.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
		if (customerIDs == null || customerIDs.length == 0L) {
			customerIDs = new Long[1];
			customerIDs[0] = creditAccountID;
		}

		return creditControlFormula.getCredtiAreaBalanceMoney(creditControlAreaID, customerIDs, 2);
	}

	/**
	 * Resolves the customer's credit account, then adds the mode 0 balance of all customers on
	 * that account to the summed open order, delivery and billing values. For example, a balance
	 * of 1000 and open values of 200, 50 and 25 give 1275.
	 */
	public BigDecimal getCreditExposure(Long creditControlAreaID, Long customerID) throws Throwable {
		if (creditControlAreaID <= 0L || customerID <= 0L) {
			return BigDecimal.ZERO;
		}
		Long creditAccountID = getCreditAccountID(customerID, creditControlAreaID);

		CreditControlAreaFormula creditControlFormula = new CreditControlAreaFormula(_context);
		DataTable creditDt = this.getCreditOpenDataTable(creditControlAreaID, creditAccountID);

		// Reads the sums from row 0, since the aggregate query in `getCreditOpenDataTable` has no
		// grouping and yields a single row.
		BigDecimal openValueAmount = creditDt.getNumeric(0, "OpenOrderMoney").add(creditDt.getNumeric(0, "OpenDeliveryMoney")).add(creditDt.getNumeric(0, "OpenBillingMoney"));
		Long[] customerIDs = this.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
		BigDecimal balance = creditControlFormula.getCredtiAreaBalanceMoney(creditControlAreaID, customerIDs,0);
		return balance.add(openValueAmount);
	}
	
	/**
	 * Same as `getCreditExposure`, except the open order value is left out and only open delivery
	 * and billing values are added to the balance.
	 */
	public BigDecimal getCreditExposureOutOpenOrderValue(Long creditControlAreaID, Long customerID) throws Throwable {
		if (creditControlAreaID <= 0L || customerID <= 0L) {
			return BigDecimal.ZERO;
		}
		
		Long creditAccountID = getCreditAccountID(customerID, creditControlAreaID);
		CreditControlAreaFormula creditControlFormula = new CreditControlAreaFormula(_context);
		DataTable creditDt = this.getCreditOpenDataTable(creditControlAreaID, creditAccountID);
		BigDecimal openValueAmount = creditDt.getNumeric(0, "OpenDeliveryMoney").add(creditDt.getNumeric(0, "OpenBillingMoney"));
		Long[] customerIDs = this.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
		BigDecimal balance = creditControlFormula.getCredtiAreaBalanceMoney(creditControlAreaID, customerIDs, 0);
		
		return balance.add(openValueAmount);
	}
	
	/**
	 * Returns the credit account recorded for this customer and area. It returns 0 when either ID
	 * is not positive or no area row exists.
	 */
	public Long getCreditAccountID(Long customerID, Long creditControlAreaID) throws Throwable {
		if (customerID <= 0L || creditControlAreaID <= 0L) {
			return 0L;
		}

		Long creditAccountID;
		ESD_Customer_CreditArea creditAreaDtl = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID)
				.CreditControlAreaID(creditControlAreaID).load();
		if (creditAreaDtl == null) {
			creditAccountID = 0L;
		} else {
			creditAccountID = creditAreaDtl.getCreditAccountID();
		}

		return creditAccountID;
	}
	
	/**
	 * Like `getCreditAccountID`, but also copies the risk category, credit management group and
	 * next review date onto the sale order open in the context.
	 */
	public Long getCreditAccountIDAndSetCreditInfo(Long customerID, Long creditControlAreaID) throws Throwable {
		if (customerID <= 0L || creditControlAreaID <= 0L) {
			return 0L;
		}

		Long creditAccountID;
		ESD_Customer_CreditArea creditAreaDtl = ESD_Customer_CreditArea.loader(_context).CustomerID(customerID)
				.CreditControlAreaID(creditControlAreaID).load();
		if (creditAreaDtl == null) {
			creditAccountID = 0L;
		} else {
			creditAccountID = creditAreaDtl.getCreditAccountID();
			// When another customer holds the credit account, the credit data is read from the
			// account holder's area row rather than from this customer's row.
			if (!creditAccountID.equals(customerID)) {
				creditAreaDtl = ESD_Customer_CreditArea.loader(_context).CustomerID(creditAccountID).CreditControlAreaID(creditControlAreaID).load();
			}
			
			SD_SaleOrder order = SD_SaleOrder.parseEntity(_context);
			order.setRiskCategoryID(creditAreaDtl.getRiskCategoryID());
			order.setCreditManagementGroupID(creditAreaDtl.getCreditManagementGroupID());
			order.setNextCheckDate(creditAreaDtl.getNextInternalReviewDate());
		}

		return creditAccountID;
	}

	/**
	 * Lists the customer IDs of every area row that uses this credit account in the area,
	 * including the account holder's own row if one exists. It returns null when either ID is not
	 * positive.
	 */
	public Long[] getCustomerIDsByCreditAccount(Long creditAccountID,Long creditControlAreaID) throws Throwable {
		if (creditAccountID <= 0L || creditControlAreaID <= 0L) {
			return null;
		}

		List<ESD_Customer_CreditArea> customerDtl = ESD_Customer_CreditArea.loader(_context)
				.CreditAccountID(creditAccountID).CreditControlAreaID(creditControlAreaID).loadList();
		if (customerDtl == null) {
			return null;
		}

		Long[] customerIDs = new Long[customerDtl.size()];
		for (int i = 0; i < customerDtl.size(); i++) {
			customerIDs[i] = customerDtl.get(i).getCustomerID();
		}

		return customerIDs;
	}

	/**
	 * Fills the exposure fields of the customer credit area form and returns receivables plus
	 * special liabilities plus sale money. For example, 1000 + 200 + (300 + 50 + 25) = 1575.
	 */
	public BigDecimal setCreditExposure(Long creditControlAreaID,Long customerID, Long creditAccountID, int creditYearMonth) throws Throwable {
		if (creditControlAreaID.equals(0L) || creditAccountID.equals(0L)) {
			return BigDecimal.ZERO;
		}

		SD_Customer_CreditArea creditArea = SD_Customer_CreditArea.parseEntity(_context);
		BigDecimal openOrderMoney = BigDecimal.ZERO;
		BigDecimal openDeliveryMoney = BigDecimal.ZERO;
		BigDecimal openBillingMoney = BigDecimal.ZERO;
		// Open amounts are read only when the credit account has not been changed on the form.
		// Receivables and special liabilities are still computed either way.
		if (creditArea.getIsCreditAccountChanged() == 0) {
			DataTable dataTable = this.getCreditOpenDataTable(creditControlAreaID, creditAccountID);

			// A positive `creditYearMonth` replaces the open order sum with the schedule-line sum
			// up to that horizon. Delivery and billing sums always come from the unrestricted
			// open-value query.
			if (creditYearMonth > 0) {
				openOrderMoney = this.getOpenOrders4HorizonDate(creditControlAreaID,creditAccountID, creditYearMonth);
			} else {
				openOrderMoney = dataTable.getNumeric(0, "OpenOrderMoney");
			}
			openDeliveryMoney = dataTable.getNumeric(0, "OpenDeliveryMoney");
			openBillingMoney = dataTable.getNumeric(0, "OpenBillingMoney");
		}
		creditArea.setOpenOrderMoney(openOrderMoney);
		creditArea.setOpenDeliveryMoney(openDeliveryMoney);
		creditArea.setOpenBillingMoney(openBillingMoney);
		creditArea.setSaleMoney(openOrderMoney.add(openDeliveryMoney).add(openBillingMoney));

		creditArea.setTotalReceivables(this.getTotalReceivables(creditControlAreaID, creditAccountID));
		creditArea.setSpecialLiabilities(this.getSpecialLiabilities(creditControlAreaID, creditAccountID));

		// The temporary credit is looked up for today's date. The form's temporary limit is left
		// untouched when no application covers today.
		ESD_TemporaryCreditApply docu = this.getTemporaryCredit(ERPDateUtil.getNowDateLong(), customerID, creditControlAreaID);
		if (docu != null) {
			creditArea.setTempCreditLimitMoney(docu.getTemporaryIncreaseQuota());
		}

		return creditArea.getTotalReceivables().add(creditArea.getSpecialLiabilities()).add(creditArea.getSaleMoney());
	}

	/**
	 * Sums schedule-line open order money for orders in this area and credit account whose credit
	 * year-month is at or before the horizon. It returns 0 when the result set is empty.
	 */
	public BigDecimal getOpenOrders4HorizonDate(Long creditControlAreaID, Long creditAccountID, int horizonYearMonth) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString.append("Select Sum(s.", "OpenOrderMoney", ") OpenOrderValue");
		sqlString.append(" From ", "ESD_SaleOrderHead", " h LEFT JOIN ",
				"ESD_SaleOrder_ScheduleLineDtl", " s ON h.OID=s.soid ");
		sqlString.append(" WHERE h.", "CreditControlAreaID", "=").appendPara(
				creditControlAreaID);
		sqlString.append(" AND h.", "CreditAccountID", " = ").appendPara(
				creditAccountID);
		sqlString.append(" AND s.", "CreditYearMonth", " <= ").appendPara(
				horizonYearMonth);

		DataTable dataTable = this.getResultSet(sqlString);
		if (dataTable == null || dataTable.size() <= 0) {
			return BigDecimal.ZERO;
		}

		BigDecimal openOrderMoney = dataTable.getNumeric(0, "OpenOrderValue");
		return openOrderMoney;
	}

	/**
	 * Binds this customer's sale orders and deliveries that have credit account 0 to the credit
	 * data on the form. Documents whose resolved credit control area is a different area are
	 * skipped.
	 */
	private void assignCreditAreaToDocuments(SD_Customer_CreditArea creditArea) throws Throwable {
		BusinessLockFormula lockFormula = new BusinessLockFormula(_context);

		List<ESD_SaleOrderHead> orderDtl = ESD_SaleOrderHead.loader(_context)
				.PayerID(creditArea.getCustomerID()).CreditAccountID(0L)
				.orderBy("CreateTime").loadList();
		if (orderDtl != null && orderDtl.size() > 0) {
			Long creditControlAreaID;
			CreditControlAreaFormula creditControlAreaFormula = new CreditControlAreaFormula(_context);

			for (ESD_SaleOrderHead head : orderDtl) {
				creditControlAreaID = 0L;
				// An order without a credit control area gets one derived from its payer, sales
				// organization, distribution channel and division. That derived ID is also written
				// back to the order below.
				if (head.getCreditControlAreaID().equals(0L)) {
					creditControlAreaID = creditControlAreaFormula.getCreditControlAreaID(head.getPayerID(),
							head.getSaleOrganizationID(), head.getDistributionChannelID(), head.getDivisionID());
				} else {
					creditControlAreaID = head.getCreditControlAreaID();
				}
				if (!creditControlAreaID.equals(creditArea.getCreditControlAreaID())) {
					continue;
				}
				try {
					lockFormula.addLock("SD_SaleOrder", head.getSOID(), "W");
					SD_SaleOrder order = SD_SaleOrder.load(_context, head.getSOID());
					order.setCreditControlAreaID(creditControlAreaID);
					order.setCreditAccountID(creditArea.getCreditAccountID());
					order.setRiskCategoryID(creditArea.getRiskCategoryID());
					order.setCreditManagementGroupID(creditArea.getCreditManagementGroupID());
					order.setCreditGroupID(creditArea.getCreditGroupID());
					order.setNextCheckDate(creditArea.getNextInternalReviewDate());
					this.directSave(order);
				} finally {
					lockFormula.unLockByLockBillID("SD_SaleOrder", head.getSOID(), "W");
				}
			}
		}

		// Deliveries are processed whether or not any sale order was found, and receive the area,
		// account, risk category and credit management group. A delivery has no next check date.
		List<ESD_OutboundDeliveryHead> deliveryHeadDtl = ESD_OutboundDeliveryHead.loader(_context)
				.PayerID(creditArea.getCustomerID()).CreditAccountID(0L)
				.orderBy("CreateTime").loadList();
		if (deliveryHeadDtl == null || deliveryHeadDtl.size() == 0) {
			return;
		}
		Long creditControlAreaID;
		CreditControlAreaFormula creditControlAreaFormula = new CreditControlAreaFormula(_context);
		for (ESD_OutboundDeliveryHead head : deliveryHeadDtl) {
			creditControlAreaID = 0L;
			if (head.getCreditControlAreaID().equals(0L)) {
				creditControlAreaID = creditControlAreaFormula.getCreditControlAreaID(head.getPayerID(),
						head.getSaleOrganizationID(), head.getDistributionChannelID(), head.getDivisionID());
			} else {
				creditControlAreaID = head.getCreditControlAreaID();
			}
			if (!creditControlAreaID.equals(creditArea.getCreditControlAreaID())) {
				continue;
			}
			try {
				lockFormula.addLock("SD_OutboundDelivery", head.getSOID(), "W");
				SD_OutboundDelivery delivery = SD_OutboundDelivery.load(_context, head.getSOID());
				delivery.setCreditControlAreaID(creditControlAreaID);
				delivery.setCreditAccountID(creditArea.getCreditAccountID());
				delivery.setRiskCategoryID(creditArea.getRiskCategoryID());
				// The form's credit management group is stored in the delivery's customer credit
				// group field.
				delivery.setCustomerCreditGroupID(creditArea.getCreditManagementGroupID());
				this.directSave(delivery);
			} finally {
				lockFormula.unLockByLockBillID("SD_OutboundDelivery", head.getSOID(), "W");
			}
		}

	}

	/**
	 * Fills the temporary credit application form with the customer's current credit situation and
	 * returns the credit account ID. Every shown figure is set to 0 when the customer has no row
	 * in the area.
	 */
	public Long getCreditData(Long creditControlAreaID, Long customerID) throws Throwable {
		if (creditControlAreaID.equals(0L) || customerID.equals(0L)) {
			return 0L;
		}

		SD_TemporaryCreditApply creditApply = SD_TemporaryCreditApply.parseEntity(_context);
		ESD_Customer_CreditArea docu = ESD_Customer_CreditArea.loader(_context).CreditControlAreaID(creditControlAreaID)
				.CustomerID(customerID).load();
		Long creditAccountID = 0L;
		if (docu != null) {
			creditAccountID = docu.getCreditAccountID();
			// When another customer holds the credit account, the limit, risk category, block flag
			// and open values are taken from the holder's row.
			if (!creditAccountID.equals(customerID)) {
				docu = ESD_Customer_CreditArea.loader(_context).CreditControlAreaID(creditControlAreaID)
						.CustomerID(creditAccountID).load();
			}
			creditApply.setCreditLimit(docu.getCreditLimitMoney());
			creditApply.setRiskCategoryID(docu.getRiskCategoryID());
			creditApply.setIsBlocked(docu.getIsBlocked());

			DataTable dataTable = this.getCreditOpenDataTable(creditControlAreaID, docu.getCreditAccountID());
			creditApply.setOpenOrders(dataTable.getNumeric(0, "OpenOrderMoney"));
			creditApply.setOpenDelivery(dataTable.getNumeric(0, "OpenDeliveryMoney"));
			creditApply.setOpenBillingDocument(dataTable.getNumeric(0, "OpenBillingMoney"));

			CreditMasterDataFormula formula = new CreditMasterDataFormula(_context);
			// Receivables and liabilities are computed for the credit account, so all customers
			// sharing the account are included.
			creditApply.setTotalReceivables(formula.getTotalReceivables(creditControlAreaID, creditAccountID));
			creditApply.setSpecialLiabilities(formula.getSpecialLiabilities(creditControlAreaID, creditAccountID));
		} else {
			creditApply.setCreditLimit(BigDecimal.ZERO);
			creditApply.setRiskCategoryID(0L);
			creditApply.setIsBlocked(0);
			creditApply.setOpenOrders(BigDecimal.ZERO);
			creditApply.setOpenDelivery(BigDecimal.ZERO);
			creditApply.setOpenBillingDocument(BigDecimal.ZERO);
			creditApply.setTotalReceivables(BigDecimal.ZERO);
			creditApply.setSpecialLiabilities(BigDecimal.ZERO);
		}

		return creditAccountID;
	}

	/**
	 * Counts the temporary credit applications already stored for the form's customer, area and
	 * year-month. It returns 0 when the apply date, area or customer is not positive.
	 */
	public int getMonthAppliedNumber() throws Throwable {
		int number = 0;
		SD_TemporaryCreditApply creditApply = SD_TemporaryCreditApply.parseEntity(_context);
		Long applyDate = creditApply.getApplyDate();
		Long creditControlAreaID = creditApply.getCreditControlAreaID();
		Long customerID = creditApply.getCustomerID();

		if (applyDate <= 0L || creditControlAreaID <= 0L || customerID <= 0L) {
			return number;
		}

		List<ESD_TemporaryCreditApply> docu = ESD_TemporaryCreditApply.loader(getMidContext())
				.CreditControlAreaID(creditControlAreaID).CustomerID(customerID).YearMonth(creditApply.getYearMonth()).loadList();
		if (docu != null) {
			number = docu.size();
		}

		return number;
	}

	/**
	 * Returns the temporary increase quota of the application valid on `applyDate`, or 0 when no
	 * application covers that date.
	 */
	public BigDecimal getTemporaryIncreaseQuota(Long creditControlAreaID, Long customerID, Long applyDate) throws Throwable {
		BigDecimal max = BigDecimal.ZERO;
		ESD_TemporaryCreditApply creditData = this.getTemporaryCredit(applyDate, customerID, creditControlAreaID);
		if (creditData != null) {
			max = creditData.getTemporaryIncreaseQuota();
		}
		return max;
	}

	/**
	 * Returns null when any ID or the date is 0. Otherwise, among applications whose validity
	 * range includes the date, it takes the latest by apply date, then by valid start date, then
	 * by creation time.
	 */
	public ESD_TemporaryCreditApply getTemporaryCredit(Long applyDate, Long customerID, Long creditControlAreaID) throws Throwable {
		if (applyDate.equals(0L) || customerID.equals(0L) || creditControlAreaID.equals(0L)) {
			return null;
		}

		return ESD_TemporaryCreditApply.loader(getMidContext()).CustomerID(customerID).CreditControlAreaID(creditControlAreaID).
				ValidStartDate("<=", applyDate).ValidEndDate(">=", applyDate).orderBy("ApplyDate").desc().
				orderBy("ValidStartDate").desc().orderBy("CreateTime").desc().loadFirst();
	}

	/**
	 * Fills the temporary credit limit on each line of the customer credit info report from
	 * applications valid on the report's temporary credit date. The query is narrowed by any areas
	 * and customers selected in the report header.
	 */
	public void setReportTempCreditData() throws Throwable {
		SD_CustomerCreditInfoQuery_Rpt queryRpt = SD_CustomerCreditInfoQuery_Rpt.parseEntity(_context);
		List<ESD_CustomerCreditInfoQuery_Rpt> queryRptDtlList = queryRpt.esd_customerCreditInfoQuery_Rpts();
		if (queryRptDtlList.size() == 0) {
			return;
		}
		Long docDate = queryRpt.getHead_TempCreditDate();
		SqlString sqlString = new SqlString();
		sqlString.append("select * from ESD_TemporaryCreditApply");
		sqlString.append(" where ValidStartDate").append("<=");
		sqlString.appendPara(docDate);
		sqlString.append(" And ValidEndDate").append(">=");
		sqlString.appendPara(docDate);
		String creditControlAreaID = queryRpt.getHead_CreditControlAreaID();
		if (!ERPStringUtil.isBlankOrStrNull(creditControlAreaID)) {
			SDCommonFormula.setLongArrayWhereIn(sqlString,
					" And CreditControlAreaID In ", creditControlAreaID);
		}
		String customerID = queryRpt.getHead_CustomerID();
		if (!ERPStringUtil.isBlankOrStrNull(customerID)) {
			SDCommonFormula.setLongArrayWhereIn(sqlString,
					" And CustomerID In ", customerID);
		}
		sqlString.append(" Order By ApplyDate desc, ");
		sqlString.append("ValidStartDate desc, ");
		sqlString.append("CreateTime desc ");
		DataTable dataTable = this.getResultSet(sqlString);
		if (dataTable == null || dataTable.size() == 0) {
			return;
		}

		// Rows arrive newest first, and only the first row per customer and area key is kept. So
		// each report line gets the quota of the latest valid application, with keys such as
		// "customer-area".
		Hashtable<String, BigDecimal> hashtable = new Hashtable<String, BigDecimal>();
		String keyValue = "%s-%s";
		for (int i = 0; i < dataTable.size(); i++) {
			String key = String.format(keyValue, dataTable.getLong(i, "CustomerID"), dataTable.getLong(i, "CreditControlAreaID"));
			if (!hashtable.containsKey(key)) {
				hashtable.put(key, dataTable.getNumeric(i, "TemporaryIncreaseQuota"));
			}
		}

		for (ESD_CustomerCreditInfoQuery_Rpt dtl : queryRptDtlList) {
			String key = String.format(keyValue, dtl.getCustomerID(), dtl.getCreditControlAreaID());
			if (hashtable.containsKey(key)) {
				dtl.setTempCreditLimitMoney(hashtable.get(key));
			}
		}
		// Marks the report detail table dirty so that the changed temporary limits are picked up
		// from the document.
		this.getDocument().addDirtyTableFlag("ESD_CustomerCreditInfoQuery_Rpt");
	}

	/**
	 * Sums the open order, delivery and billing values from `ESD_SaleOpenValue` for one credit
	 * control area and credit account. The query returns a single aggregate row.
	 */
	public DataTable getCreditOpenDataTable(Long creditControlAreaID, Long creditAccountID) throws Throwable {
		SqlString sqlString = new SqlString();
		sqlString.append("Select Sum(", "OpenOrderMoney", ") ", "OpenOrderMoney");
		sqlString.append(",Sum(", "OpenDeliveryMoney", ") ", "OpenDeliveryMoney");
		sqlString.append(",Sum(", "OpenBillingMoney", ") ", "OpenBillingMoney");
		sqlString.append(" From  ESD_SaleOpenValue");
		sqlString.append(" Where CreditControlAreaID=").appendPara(creditControlAreaID);
		sqlString.append(" And CreditAccountID=").appendPara(creditAccountID);

		return this.getResultSet(sqlString);
	}

	/**
	 * Finds the customer's open item with the earliest due date in the leading ledger for this
	 * area, excluding lines referenced by payment advice lines, and shows it in a modal
	 * `SD_LongestItem` form. A message is pushed when no item matches.
	 */
	public void getLongestItemData(Long customerID, Long creditControlAreaID)
			throws Throwable {
		LedgerFormula ledgerFormula = new LedgerFormula(_context);
		Long ledgerID = ledgerFormula.getLeadingLedger();
		SqlString sqlString = new SqlString();
		sqlString.append("Select ", "DocumentNumber", ",", "CompanyCodeID",
				",", "FiscalYear", ",", "Money", ",", "CurrencyID", ",",
				"DueDate");
		sqlString.append(" From ", "EFI_VoucherDtl", " d Left Join ",
				"EFI_VoucherHead", " h On d.SOID=H.SOID ");
		sqlString.append(" Where ", "CustomerID", " = ").appendPara(customerID);
		sqlString.append(" And ", "CreditControlAreaID", " = ").appendPara(
				creditControlAreaID);
		sqlString.append(" And ", "Status", " = ").appendPara(3);
		sqlString.append(" And ", "IsReversed", " = ").appendPara(0);
		sqlString.append(" And ", "IsReversalDocument", " = ").appendPara(0);
		sqlString.append(" And ", "IsOpenItemManagement", " <> ").appendPara(0);
		sqlString.append(" And ", "ClearingStatus", " < ").appendPara(3);
		sqlString.append(" And ", "LedgerID", " = ").appendPara(ledgerID);
		sqlString.append(" And d.OID Not In (").append(" select ")
				.append("PaymentVoucherDtlOID", " From ",
						"EFI_PaymentAdviceDtl", " )");
		// Ordering by due date ascending makes row 0 the item that has been due longest.
		sqlString.append(" Order By ").append("DueDate");

		DataTable dataTable = this.getResultSet(sqlString);
		if (dataTable == null || dataTable.size() <= 0) {
			MessageFacade.push("CREDITMASTERDATAFORMULA000");
		} else {
			SD_LongestItem entity = (SD_LongestItem) this.newBillEntity(SD_LongestItem.class);
			entity.setCustomerID(customerID);
			entity.setCompanyCodeID(dataTable.getLong(0, "CompanyCodeID"));
			entity.setFIDocumentNum(dataTable.getString(0, "DocumentNumber"));
			entity.setFiscalYear(dataTable.getLong(0, "FiscalYear"));
			entity.setMoney(dataTable.getNumeric(0, "Money"));
			entity.setCurrencyID(dataTable.getLong(0, "CurrencyID"));
			entity.setNetDueDate(dataTable.getLong(0, "DueDate"));
			// Net arrears is the day count from the item's due date to today.
			entity.setNetArrears(TypeConvertor.toLong(	ERPDateUtil.betweenDays(dataTable.getLong(0, "DueDate"), ERPDateUtil.getNowDate())));

			JSONObject topic = new JSONObject();
			topic.put("formKey", "SD_LongestItem");
			topic.put("doc", entity.document.toJSON());
			topic.put("target", "modal");
			// Sends the built document to the client as JSON through a `NewFormShow` command, so
			// the entity is displayed but not saved here.
			getMidContext().getRichDocument().appendUICommand(new UICommand("NewFormShow", topic, new Object[0]));
		}
	}
	/**
	 * Adds the smallest `DistanceToCreditHorizon` among dynamic automatic credit control rules for
	 * this area and risk category, in months, to today's date. For example, a smallest distance of
	 * 3 gives today plus three months. It returns 0 when no dynamic rule exists.
	 */
	public Long getEarliestHorizonDate(Long creditControlAreaID,Long riskCategoryID)  throws Throwable {
		
		List<ESD_AutomaticCreditControl> dtls = ESD_AutomaticCreditControl
				.loader(_context).CreditControlAreaID(creditControlAreaID).RiskCategoryID(riskCategoryID)
				.IsDynamic(1)
				.orderBy("DistanceToCreditHorizon").loadList();
		if(dtls == null || dtls.size() == 0)
			return 0L;
		
		return ERPDateUtil
			 .toDateLong(ERPDateUtil.dateAdd(
			  "m", dtls.get(0).getDistanceToCreditHorizon(),
			  ERPDateUtil.getNowDate()));
	    
	}
}
