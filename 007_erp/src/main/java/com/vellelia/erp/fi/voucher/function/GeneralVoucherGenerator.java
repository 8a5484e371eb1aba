/*
 * Adds line items to the voucher held by AbstractFIVoucherGenerator: by posting key with a cost
 * center, by account type with a party type, and as foreign-currency valuation entries.
 * setVchMoney fills an entry's amounts and exchange rates from a clearing result. The valuation
 * method builds its entry field by field on the inherited voucher, voucherDtl and midContext.
 */
package com.vellelia.erp.fi.voucher.function;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.fi.openitem.pojo.ClearingMoneyValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class GeneralVoucherGenerator extends AbstractFIVoucherGenerator {

	public GeneralVoucherGenerator(RichDocumentContext _context) {
		super(_context);
	}
	
	/*
	 * 生成凭证行项目（Posting方式），除非isNeedZero，金额为0时不生成行项目
	 */
	public void newVoucherDtlAll_Posting(Long accountID, int accountType, Long postingKeyID, BigDecimal money, boolean isNeedZero) throws Throwable {		
		// This path always passes a special G/L account type ID of 0.
		Long specialGLAccountTypeID = 0L;
		
		// A zero amount is skipped unless isNeedZero is set; compareTo is used, so 0.00 also
		// counts as zero.
		if(isNeedZero || money.compareTo(BigDecimal.ZERO) != 0)
			addEntryWithCostCenter(accountID, accountType, postingKeyID, money, specialGLAccountTypeID);
		
	}
	
	/*
	 * 生成凭证行项目(AccountType方式）
	 */
	public void newVoucherDtlAll_AccountType(String billCode,  Long accountKey, Long postingKeyID, int accountType, BigDecimal money, Long objectID) throws Throwable {
		// Delegates with a special G/L account type ID of 0.
		newVoucherDtlAll_AccountType(billCode, accountKey, postingKeyID, 0L, accountType, money, objectID);
	}

	/*
	 * 生成凭证行项目(AccountType方式）
	 */
	public void newVoucherDtlAll_AccountType(String billCode,  Long accountKey, Long postingKeyID, Long specialGLAccountTypeID, int accountType, BigDecimal money, Long objectID) throws Throwable {
		addEntryByPartyType(billCode, accountKey, postingKeyID, specialGLAccountTypeID, accountType, money);
		
		setVoucherDtlPostingKey(objectID);		
		setVoucherDtlprocess();
	}
	
	
	/*
	 * 外币估价：生成行项目，原币金额为0
	 */
	public void newVoucherDtlAll_ForeignCurrencyValuation(Long accountID,Long postingKeyID,BigDecimal firstLocalCryMoney, BigDecimal secondLocalCryMoney,BigDecimal thirdLocalCryMoney) throws Throwable {
		// Only the posting key's direction is used here; the transaction amount stays zero and
		// only the local-currency amounts carry the valuation.
		EFI_PostingKey tmpPK = EFI_PostingKey.load(midContext, postingKeyID);
		int direction = tmpPK.getDirection();
		voucherDtl = voucher.newEFI_VoucherDtl_Entry();
		
		Long accountKey = accountID;

		voucherDtl.setItemType("EGL");
		voucherDtl.setIsAuto(1);  //系统自动生成
		
		voucherDtl.setGLAccountID(accountKey);
		voucherDtl.setAccountID(accountKey);
		voucherDtl.setDirection(direction);
		voucherDtl.setMoney(BigDecimal.ZERO);
		
		setVoucherDtlPostingKey( postingKeyID);
		
		// An entry without an OID gets one from midContext.getAutoID, so the row has an identity.
		if(voucherDtl.getOID() <= 0){ // 未生成OID，需要生成OID
			Long oid = midContext.getAutoID();
			voucherDtl.setOID(oid);
		}
		
		voucherDtl.setSOID(voucher.getSOID());
		// 凭证的公司代码及币种
		voucherDtl.setCompanyCodeID(voucher.getCompanyCodeID());
		voucherDtl.setItemCurrencyID(voucher.getCurrencyID());
		voucherDtl.setItemFirstLocalCurrencyID(voucher.getFirstLocalCurrencyID());
		voucherDtl.setItemSecondLocalCurrencyID(voucher.getSecondLocalCurrencyID());
		voucherDtl.setItemThirdLocalCurrencyID(voucher.getThirdLocalCurrencyID());
		
		// Sequence is the voucher's entry count, taken after the new entry was created.
		voucherDtl.setSequence(voucher.efi_voucherDtl_Entrys().size());
		
		voucherDtl.setCurrencyID(voucher.getCurrencyID());
		
		voucherDtl.setFirstLocalCurrencyID(voucher.getFirstLocalCurrencyID());
		voucherDtl.setFirstLocalCurrencyMoney(firstLocalCryMoney);
		
		// The second and third local currencies are filled only when the voucher header defines
		// them (ID above 0); otherwise their amount arguments are ignored.
		if(voucher.getSecondLocalCurrencyID() > 0l ){
			voucherDtl.setSecondLocalCurrencyID(voucher.getSecondLocalCurrencyID());
			voucherDtl.setSecondLocalCurrencyMoney(secondLocalCryMoney);
		}

		if(voucher.getThirdLocalCurrencyID() > 0l){
			voucherDtl.setThirdLocalCurrencyID(voucher.getThirdLocalCurrencyID());
			voucherDtl.setThirdLocalCurrencyMoney(thirdLocalCryMoney);
		}

		// The country account comes from the account's company-code detail for the voucher's
		// company code.
		EFI_Account_CpyCodeDtl tmpCpyCodeDtl = EFI_Account_CpyCodeDtl
				.loader(midContext).SOID(accountKey)
				.CompanyCodeID(voucher.getCompanyCodeID()).loadNotNull();
		
		voucherDtl.setCountryAccountID(tmpCpyCodeDtl.getCountryAccountID());
		voucherDtl.setAssignmentNumber("");
		
		Long costElementID = CommonIntegration.getCostElmentID(midContext, accountID, voucher.getCompanyCodeID());
		voucherDtl.setCostElementID(costElementID);

		
		if(voucherDtl.getValueDate() == 0L){
			voucherDtl.setValueDate(voucher.getPostingDate());//未设置时取过账日期
		}
	}
	
	/*
	 * 按清账金额设置行项目各币种金额及汇率
	 */
	public void setVchMoney(EFI_VoucherDtl_Entry voucherDtl,ClearingMoneyValue clmVal) throws Throwable{
		// The voucherDtl parameter shadows the inherited field, so the entry passed in is updated
		// while the currency checks read the inherited voucher header.
		if(voucherDtl == null) return;
		
		voucherDtl.setMoney(clmVal.getMoney());
		voucherDtl.setFirstLocalCurrencyMoney(clmVal.getFirstLocalCurrencyMoney());
		// Each rate is the local amount divided by the transaction amount, rounded half-up to 6
		// decimals, and is skipped when the amount is zero to avoid division by zero; for example,
		// money 200 and first local 1367 give 6.835000.
		if(voucherDtl.getMoney().compareTo(BigDecimal.ZERO)!=0){
			voucherDtl.setFirstExchangeRate(clmVal.getFirstLocalCurrencyMoney().divide(voucherDtl.getMoney(),6,BigDecimal.ROUND_HALF_UP));
		}
		
		if(voucher.getSecondLocalCurrencyID() > 0){
			voucherDtl.setSecondLocalCurrencyMoney(clmVal.getSecondLocalCurrencyMoney());
			if(voucherDtl.getMoney().compareTo(BigDecimal.ZERO)!=0){
				voucherDtl.setSecondExchangeRate(clmVal.getSecondLocalCurrencyMoney().divide(voucherDtl.getMoney(),6,BigDecimal.ROUND_HALF_UP));
			}
		}
		
		if(voucher.getThirdLocalCurrencyID() > 0){
			voucherDtl.setThirdLocalCurrencyMoney(clmVal.getThirdLocalCurrencyMoney());
			if(voucherDtl.getMoney().compareTo(BigDecimal.ZERO)!=0){
				voucherDtl.setThirdExchangeRate(clmVal.getThirdLocalCurrencyMoney().divide(voucherDtl.getMoney(),6,BigDecimal.ROUND_HALF_UP));
			}
		}
	}

}
