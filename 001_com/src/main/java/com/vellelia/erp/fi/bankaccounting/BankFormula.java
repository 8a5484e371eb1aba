/*
 * Formula helpers for bank selection in payments. They look up house banks, house bank accounts,
 * the GL account behind an account, and the available outgoing money, all through the entity
 * loaders of the current context. Several lookups try a currency-specific record first and repeat
 * the query without the currency when nothing is found. getBankAccount combines these lookups to
 * pick an account by ranking order and available money.
 */
package com.vellelia.erp.fi.bankaccounting;

import com.vellelia.erp.billentity.EFI_BankSelectAvailableMoney;
import com.vellelia.erp.billentity.EFI_BankSelectBankAccount;
import com.vellelia.erp.billentity.EFI_BankSelectRankingOrder;
import com.vellelia.erp.billentity.EFI_HouseBank;
import com.vellelia.erp.billentity.EFI_HouseBankAccount;
import com.vellelia.erp.billentity.EFI_HouseBankAccount_Loader;
import com.vellelia.erp.billentity.EGS_VendorBankInfo;
import com.vellelia.erp.billentity.FI_HouseBank;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

public class BankFormula extends EntityContextAction {

	public BankFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns one of two different kinds of ID. With a house bank account, it is the bank code ID
	 * of the house bank that owns the account (the account's SOID). Otherwise it is the OID of the
	 * company's first house bank whose bank code matches the vendor's default bank info. It
	 * returns 0 when neither ID is positive or nothing matches.
	 */
	public Long getBankCodeIDOrHouseBankID(Long companyCodeID, Long houseBankAccountID, Long vendorID) throws Throwable {
		
		if (houseBankAccountID <= 0 && vendorID <= 0) {
			return 0L;
		}
		if (houseBankAccountID > 0) {
			EFI_HouseBankAccount hbAccount = EFI_HouseBankAccount.load(_context, houseBankAccountID);
			EFI_HouseBank houseBank = EFI_HouseBank.load(_context, hbAccount.getSOID());
			return houseBank.getBankCodeID();
		} else {
			EGS_VendorBankInfo vbInfo = EGS_VendorBankInfo.loader(_context).SOID(vendorID).IsDefaultAccount(1).load();
			if (vbInfo != null) {
				EFI_HouseBank houseBank = EFI_HouseBank.loader(_context).BankCodeID(vbInfo.getBankCodeID())
						.CompanyCodeID(companyCodeID).loadFirst();
				return (houseBank != null ? houseBank.getOID() : 0L);
			} else {
				return 0L;
			}
		}
	}
	
	/**
	 * Takes the bank code from the vendor's default bank info (IsDefaultAccount 1); the result is
	 * empty when vendorID is not positive or there is no such record.
	 */
	public String getBankCode(Long vendorID) throws Throwable {
	
		if (vendorID <= 0) {
			return "";
		}
		EGS_VendorBankInfo vbInfo =EGS_VendorBankInfo.loader(_context).SOID(vendorID).IsDefaultAccount(1).load();
		return (vbInfo != null ? vbInfo.getBankCode() : "");
	}
	
	/**
	 * Joins the house account IDs of the matching bank selection rows with semicolons, and
	 * substring(1) drops the leading separator. For example, accounts A1 and B2 build ";A1;B2",
	 * which becomes "A1;B2". No rows give an empty string.
	 */
	public String getHouseAccountIDs(Long SOID, Long houseBankID, Long paymentMethodsID, Long currencyID)
			throws Throwable {
		
		List<EFI_BankSelectBankAccount> list = EFI_BankSelectBankAccount.loader(this.getMidContext()).SOID(SOID).HouseBankID(houseBankID).PaymentMethodsID(paymentMethodsID).CurrencyID(currencyID).loadList();
		if (list == null || list.size() <= 0) {
			return "";
		}
		StringBuilder strB = new StringBuilder(64);
		for (EFI_BankSelectBankAccount bank : list) {
			strB.append(";").append(bank.getHouseAccountID());
		}
		return TypeConvertor.toString(strB.substring(1));
	}
	
	
	public String getHouseAccountIDs(Long SOID, Long currencyID)
			throws Throwable {
		
		EFI_HouseBankAccount_Loader loader=EFI_HouseBankAccount.loader(this.getMidContext()).SOID(SOID);
		// A currency ID of 0 means no currency filter, so all house bank accounts of the company
		// are listed.
		if (!currencyID.equals(0L)){
			loader.CurrencyID(currencyID);
		}
		List<EFI_HouseBankAccount> list= loader.loadList();
		
		if (list == null || list.size() <= 0) {
			return "";
		}
		StringBuilder strB = new StringBuilder(64);
		for (EFI_HouseBankAccount bank : list) {
			strB.append(";").append(bank.getHouseAccountID());
		}
		return TypeConvertor.toString(strB.substring(1));
	}
	
	/**
	 * Resolves the GL account in two steps. First it takes the bank sub-account of the bank
	 * selection row, matched with the currency and then without it. If that sub-account is not
	 * positive, it uses the GL account of the house bank account itself.
	 */
	public Long getGLAccountID(Long SOID, Long paymentMethodsID,
			Long currencyID, Long houseBankID, String houseAccountID)
			throws Throwable {
		
		EFI_BankSelectBankAccount bacc = EFI_BankSelectBankAccount.loader(
				this.getMidContext()).SOID(SOID)
				.PaymentMethodsID(paymentMethodsID).CurrencyID(currencyID)
				.HouseBankID(houseBankID).HouseAccountID(houseAccountID).load();
		if (bacc == null) {
			
			bacc =EFI_BankSelectBankAccount.loader(this.getMidContext()).SOID(SOID).PaymentMethodsID(paymentMethodsID).HouseBankID(houseBankID).HouseAccountID(houseAccountID).load();
		}
		// When neither query finds a selection row, the result is 0.
		if (bacc == null) {
			return 0L;
		}
		Long bankSubAccountID=bacc.getBankSubAccountID();
		if (bankSubAccountID<=0){
			// House bank accounts have the house bank as their SOID, so the account is looked up
			// by house bank and account ID.
			EFI_HouseBankAccount houseBankAccount = EFI_HouseBankAccount.loader(this.getMidContext())
			.SOID(houseBankID).HouseAccountID(houseAccountID).loadNotNull();
			bankSubAccountID=houseBankAccount.getGLAccountID();
		}
		return bankSubAccountID;
	}
	


	


	
	/**
	 * Picks a bank account for an outgoing payment. When both a house bank and an account ID are
	 * given there is nothing to choose, so null is returned. With only a house bank, it returns
	 * the first selection row for that bank, payment method and currency.
	 */
	public EFI_BankSelectBankAccount getBankAccount(Long SOID, Long paymentMethodsID, Long currencyID,
			Long houseBankID, String houseAccountID, BigDecimal outgoingAmount) throws Throwable{
	
	List<EFI_BankSelectBankAccount> banklist = null;
		
		if(houseBankID > 0 && !ERPStringUtil.isBlankOrNull(houseAccountID)){
			return null;
		}else if(houseBankID > 0){//指定House Bank银行，但没有输入账户号
			return EFI_BankSelectBankAccount.loader(this.getMidContext()).SOID(SOID).PaymentMethodsID(paymentMethodsID).CurrencyID(currencyID).HouseBankID(houseBankID).loadFirst();
		}else{
			// Otherwise it walks the ranking order by ascending RankOrder, and falls back to rows
			// for any currency when none exist for this one.
			List<EFI_BankSelectRankingOrder> openitemlist = null;
			openitemlist=EFI_BankSelectRankingOrder.loader(this.getMidContext()).SOID(SOID).PaymentMethodsID(paymentMethodsID).CurrencyID(currencyID).orderBy("RankOrder").loadList();
			if(openitemlist == null || openitemlist.size()==0){
				openitemlist=EFI_BankSelectRankingOrder.loader(this.getMidContext()).SOID(SOID).PaymentMethodsID(paymentMethodsID).orderBy("RankOrder").loadList();
			}
			if(openitemlist == null || openitemlist.size()==0){
				return null;
			}
			
			List<EFI_BankSelectAvailableMoney> availablemoneylist = null;
			for(EFI_BankSelectRankingOrder openitem : openitemlist){
				houseBankID = openitem.getHouseBankID();
				// Ranked house banks whose company code differs from SOID are skipped; houseBankID
				// is reused as the loop variable.
				if(!FI_HouseBank.load(this.getMidContext(), houseBankID).getCompanyCodeID().equals(SOID)){
					continue;
				}
			banklist=EFI_BankSelectBankAccount.loader(this.getMidContext()).SOID(SOID).PaymentMethodsID(paymentMethodsID).CurrencyID(currencyID).HouseBankID(houseBankID).loadList();
				if(banklist == null || banklist.size()==0){
				banklist=EFI_BankSelectBankAccount.loader
				(this.getMidContext())
				.SOID(SOID)
				.PaymentMethodsID(paymentMethodsID)
				.HouseBankID(houseBankID)
				.loadList();
			}
				if(banklist == null || banklist.size()==0){
					continue;
				}
				// The first account in ranking order whose available outgoing money is at least
				// outgoingAmount wins, checked with the currency first and then without it. If
				// none qualifies, null is returned. For example, with 500 requested, an account
				// showing 300 is passed over and one showing 800 is returned.
				for(EFI_BankSelectBankAccount bankaccount : banklist ){
					houseAccountID = bankaccount.getHouseAccountID();
					availablemoneylist=EFI_BankSelectAvailableMoney.loader(this.getMidContext()).SOID(SOID).CurrencyID(currencyID).HouseBankID(houseBankID).HouseAccountID(houseAccountID).OutgoingAvailableMoney(">=",outgoingAmount).loadList();
					if(availablemoneylist == null || availablemoneylist.size()==0){
						availablemoneylist=EFI_BankSelectAvailableMoney.loader(this.getMidContext()).SOID(SOID).HouseBankID(houseBankID).HouseAccountID(houseAccountID).OutgoingAvailableMoney(">=",outgoingAmount).loadList();
				}
					if(availablemoneylist == null || availablemoneylist.size()==0){
						continue;
					}
					return bankaccount;
				}
			}
			return null;
		}
	}

	/**
	 * 公司代码、开户行、货币和银行账户的可用付款金额，按该货币找不到时不按货币再找一次；都没有时为0
	 */
	public BigDecimal getAvailableMoney(Long SOID, Long houseBankID, Long currencyID, String houseAccountID) throws Throwable {
		EFI_BankSelectAvailableMoney availableMoney = EFI_BankSelectAvailableMoney.loader(this.getMidContext()).SOID(SOID).CurrencyID(currencyID).HouseBankID(houseBankID).HouseAccountID(houseAccountID).load();
		if (availableMoney == null) {
			availableMoney = EFI_BankSelectAvailableMoney.loader(this.getMidContext()).SOID(SOID).HouseBankID(houseBankID).HouseAccountID(houseAccountID).load();
		}
		if (availableMoney == null) {
			return BigDecimal.ZERO;
		}
		return TypeConvertor.toBigDecimal(availableMoney.valueByColumnName("OutgoingAvailableMoney"));
	}

}
