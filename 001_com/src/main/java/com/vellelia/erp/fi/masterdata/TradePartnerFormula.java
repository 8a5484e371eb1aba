/*
 * Derives a trade partner for each voucher line and checks that a voucher type without
 * inter-company posting carries at most one trade partner. processTradePartnerID fills empty line
 * partners from getDefaultTradePartner and groups the lines by partner in first-seen order. It
 * then picks one representative line per distinct party and either raises an error naming the
 * first two or copies a single partner onto plain account lines. describeTradePartner only formats
 * that error text.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class TradePartnerFormula extends EntityContextAction {

	public TradePartnerFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Each later source overwrites the earlier one when its ID is positive, so customer beats
	 * vendor beats account, even if the winning record has no partner set. Example: an account
	 * with partner 10 and a vendor with partner 20 give 20; adding a customer whose partner is 0
	 * gives 0. Returns 0 when all three IDs are zero or negative.
	 */
	public Long getDefaultTradePartner(Long customerID,Long vendorID,Long accountID)throws Throwable{
		
		Long defualtTradePartnerID = 0L;
		//获取科目上的贸易伙伴
		if(accountID>0){
			BK_Account account = BK_Account.load(getMidContext(), accountID);
			defualtTradePartnerID = account.getTradePartnerID();
		}
		//获取供应商上的贸易伙伴
		if(vendorID>0){
			BK_Vendor vendor = BK_Vendor.load(getMidContext(), vendorID);
			defualtTradePartnerID = vendor.getTradePartnerID();
		}
		//获取客户上的贸易伙伴
		if(customerID>0){
			BK_Customer customer = BK_Customer.load(getMidContext(), customerID);
			defualtTradePartnerID = customer.getTradePartnerID();
		}
		
		return defualtTradePartnerID;
	}
	
	public void processTradePartnerID(FI_Voucher fi_voucher)throws Throwable{
		
		//判断凭证的贸易伙伴是否一致，如果不一致且凭证类型不允许公司间过账，则不允许进行过账
		Long voucherTypeID = fi_voucher.getVoucherTypeID();
		BK_VoucherType bk_voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);
		int isInterCompanyPost = bk_voucherType.getIsInterCompanyPost();
		
		List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys = fi_voucher.efi_voucherDtl_Entrys();
		//通过贸易伙伴分类
		Map<Long,List<EFI_VoucherDtl_Entry>> groups = new LinkedHashMap<Long, List<EFI_VoucherDtl_Entry>>();
		for(EFI_VoucherDtl_Entry efi_voucherDtl_Entry : efi_voucherDtl_Entrys){
			Long tradePartnerID = efi_voucherDtl_Entry.getTradePartnerID();
			// The derived default is written back onto the line, so the voucher is changed even if
			// a later check throws.
			if(tradePartnerID<=0){
				//尝试获取默认贸易伙伴
				tradePartnerID = this.getDefaultTradePartner(
						efi_voucherDtl_Entry.getCustomerID(), efi_voucherDtl_Entry.getVendorID(), efi_voucherDtl_Entry.getAccountID());
				
				//更新默认的贸易伙伴
				efi_voucherDtl_Entry.setTradePartnerID(tradePartnerID);
			}
			
			if(groups.containsKey(tradePartnerID)){
				groups.get(tradePartnerID).add(efi_voucherDtl_Entry);
			}
			else{
				List<EFI_VoucherDtl_Entry> groupByTradePartnerID = new ArrayList<EFI_VoucherDtl_Entry>();
				groupByTradePartnerID.add(efi_voucherDtl_Entry);
				groups.put(tradePartnerID, groupByTradePartnerID);
			}
		}
		// Ends up holding the key of the last positive group visited; it is only read when exactly
		// one representative line exists.
		Long oldTradePartnerID = 0L;
		//检查贸易伙伴是否一致。
		List<EFI_VoucherDtl_Entry> resultLines = new LinkedList<EFI_VoucherDtl_Entry>();
		Set<Map.Entry<Long,List<EFI_VoucherDtl_Entry>>> entries = groups.entrySet();
		for(Map.Entry<Long,List<EFI_VoucherDtl_Entry>> entry:entries){
			// Each positive partner contributes its first line. A non-positive group contributes a
			// line only if it has a customer or vendor line, so a business party without a partner
			// counts as a conflict while a plain account line does not.
			if(entry.getKey()>0){
				resultLines.add(entry.getValue().get(0));
				oldTradePartnerID = entry.getKey();
			}
			else{
				//获取客户或供应商分录行
				for(EFI_VoucherDtl_Entry efi_voucherDtl_Entry : entry.getValue()){
					if(efi_voucherDtl_Entry.getCustomerID()>0||efi_voucherDtl_Entry.getVendorID()>0){
						resultLines.add(efi_voucherDtl_Entry);
						break;
					}
				}
			}
		}
		
		// Example: partners 10 and 20, or partner 10 plus a customer line with no partner, give
		// two representatives and raise FIBASIS000 when the type forbids inter-company posting;
		// when it is allowed nothing is raised.
		if(isInterCompanyPost==0&&resultLines.size()>=2){
			EFI_VoucherDtl_Entry efi_voucherDtl_Entry1 = resultLines.get(0);
			EFI_VoucherDtl_Entry efi_voucherDtl_Entry2 = resultLines.get(1);
			
			String voucherTypeMsg = "凭证类型"+bk_voucherType.getCode()+"不允许公司间过账";
			voucherTypeMsg+=" 第"+efi_voucherDtl_Entry1.getSequence()+"行"+this.describeTradePartner(
					efi_voucherDtl_Entry1.getCustomerID(), efi_voucherDtl_Entry1.getVendorID(), efi_voucherDtl_Entry1.getAccountID(),efi_voucherDtl_Entry1.getTradePartnerID());
			voucherTypeMsg+=" 与 第"+efi_voucherDtl_Entry2.getSequence()+"行"+this.describeTradePartner(
					efi_voucherDtl_Entry2.getCustomerID(), efi_voucherDtl_Entry2.getVendorID(), efi_voucherDtl_Entry2.getAccountID(),efi_voucherDtl_Entry2.getTradePartnerID())+"不一致";
			MessageFacade.throwException("FIBASIS000", new Object[]{voucherTypeMsg});
		}
		
		// With one positive representative, the 0 group can only hold lines without customer or
		// vendor, so each of them receives that partner; negative keys are left alone.
		if(resultLines.size()==1&&oldTradePartnerID>0){
			//更新没有维护贸易伙伴的信息
			List<EFI_VoucherDtl_Entry> groupByTradePartnerID0 = groups.get(0L);
			if(!CollectionUtils.isEmpty(groupByTradePartnerID0)){
				for(EFI_VoucherDtl_Entry efi_voucherDtl_Entry : groupByTradePartnerID0){
					if(efi_voucherDtl_Entry.getCustomerID()<=0&&efi_voucherDtl_Entry.getVendorID()<=0){
						efi_voucherDtl_Entry.setTradePartnerID(oldTradePartnerID);
					}
				}
			}
		}
	}

	/**
	 * Uses the partner's Company code plus the customer code, else the vendor code, else the
	 * account UseCode, tested in that order.
	 */
	private String describeTradePartner(Long customerID,Long vendorID,Long accountID,Long tradePartnerID)throws Throwable{
		
		String tradePartnerCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "Company", tradePartnerID, "Code"));
		
		String message = "";
		if(customerID>0){
			String customerCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "Customer", customerID, "Code"));
			message = "客户"+customerCode+" 的贸易伙伴'"+tradePartnerCode+"'";
		}
		else if(vendorID>0){
			String vendorCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "Vendor", vendorID, "Code"));
			message = "供应商"+vendorCode+" 的贸易伙伴'"+tradePartnerCode+"'";
		}
		else{
			String accountCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "Account", accountID, "UseCode"));
			message = "科目"+accountCode+" 的贸易伙伴'"+tradePartnerCode+"'";
		}
		
		return message;
	}
}
