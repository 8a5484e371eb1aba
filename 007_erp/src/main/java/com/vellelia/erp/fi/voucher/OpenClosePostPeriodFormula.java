/*
 * When an account-type "+" row of the open/close posting-period document moves its regular or
 * special start later than the stored row, this code runs checks on the vouchers of every company
 * code that uses that posting period type, then migrates their balances. It first checks voucher
 * numbering gaps in the skipped range, then looks for unposted vouchers, then moves balances to
 * the new start. The public updateVoucherBalance() drives this, and each helper reloads the
 * company codes by posting period type. FI_Voucher write locks on those company codes are held
 * across the whole sequence and released in a finally block.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_OpenClosePostPeriod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.Objects;

/**
 * 开启关闭过账期间公式校验和更新
 *
 */
public class OpenClosePostPeriodFormula extends EntityContextAction{
	public OpenClosePostPeriodFormula(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * 校验凭证号和未记账凭证，并更新余额
	 * @throws Throwable
	 */
	public void updateVoucherBalance() throws Throwable{
		FI_OpenClosePostPeriod source = FI_OpenClosePostPeriod.parseEntity(this._context);
		List<EFI_OpenClosePostPeriod> periodList = source.efi_openClosePostPeriods();
		for (EFI_OpenClosePostPeriod dest : periodList) {
			 // Rows with any account type other than "+" are skipped with no checks, locks or
			 // balance updates.
			 if(!"+".equals(dest.getAccountType())){
					  continue;
			 }
			 Long postPeriodTypeID = dest.getPostPeriodTypeID();
			 //根据账户类型 起止科目 找到原来配置起始期间 若没有则设置为最大值9999和最大期间类型99 
			EFI_OpenClosePostPeriod oldDest = EFI_OpenClosePostPeriod.loader(this._context).PostPeriodTypeID(postPeriodTypeID).
					 AccountType(dest.getAccountType()).StartAccountCode(dest.getStartAccountCode()).EndAccountCode(dest.getEndAccountCode()).load();
			// Each year and period pair is turned into one comparable integer by PeriodDateUtil.
			// The old values come from the stored row, or from the 9999/99 fallback when none is
			// found.
			int oldStartFiscalYearPeriod=PeriodDateUtil.getFIYearPeriod(oldDest == null ? 9999:oldDest.getStartFiscalYear(), oldDest == null ? 99:oldDest.getStartFiscalPeriod());
			int startFiscalYearPeriod=PeriodDateUtil.getFIYearPeriod(dest.getStartFiscalYear(), dest.getStartFiscalPeriod());
			int oldStartSpecialFiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(oldDest == null ? 9999:oldDest.getStartSpecialFiscalYear(), oldDest == null ? 99:oldDest.getStartSpecialFiscalPeriod());
			int startSpecialFiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(dest.getStartSpecialFiscalYear(), dest.getStartSpecialFiscalPeriod());
			// Work is done only when at least one start moved later. A start that moved earlier or
			// stayed the same passes with no validation.
			if(startFiscalYearPeriod>oldStartFiscalYearPeriod || startSpecialFiscalYearPeriod>oldStartSpecialFiscalYearPeriod){
				List<BK_CompanyCode> companycodes = BK_CompanyCode.loader(this._context).PostPeriodTypeID(postPeriodTypeID).loadList();
				// If no company code uses this posting period type, the row is skipped before any
				// lock is taken.
				if(companycodes == null || companycodes.size()==0) continue;
				BusinessLockManagement lockManagement = new BusinessLockManagement(this._context);
				Long mandant = this.getClientID();
				try
				{
					for (BK_CompanyCode companyCode : companycodes)
					{
						Long companyCodeID = companyCode.getOID();
						// A write ("W") lock is taken on FI_Voucher keyed by client, company code
						// and 0 for each company code. All keys are held before any check runs, so
						// the checks and migrations run while they are locked.
						lockManagement.addLock("FI_Voucher"
							, "FI_Voucher", new Long[]
							{ mandant, companyCodeID, 0L }, "月结", "W");
					}
					// The "> 0" guard skips an unset regular start. This branch checks and
					// migrates from the old regular start up to the new one.
					if(startFiscalYearPeriod > 0 && startFiscalYearPeriod > oldStartFiscalYearPeriod){
						verifyVoucherNumbering(postPeriodTypeID, oldStartFiscalYearPeriod, startFiscalYearPeriod);//校验凭证号
						checkUnpostedVouchers(postPeriodTypeID,startFiscalYearPeriod,false); // 校验未记账凭证 	
						updateVoucherBalance(postPeriodTypeID, startFiscalYearPeriod);//更新余额表
					}
					
					// The special range ends at the earlier of the two new starts. For example, a
					// regular start value of 5 and a special start value of 8 give min 5, so
					// special periods are checked and migrated only up to 5. It is compared
					// against the old special start, not the old regular one.
					int min =  Math.min(startSpecialFiscalYearPeriod, startFiscalYearPeriod);
					if(min>0 && min > oldStartSpecialFiscalYearPeriod){
						verifyVoucherNumbering(postPeriodTypeID, oldStartSpecialFiscalYearPeriod, min);
						checkUnpostedVouchers(postPeriodTypeID,min,true);
						updateVoucherBalance(postPeriodTypeID, min);//更新余额表
					}
					
				}
				finally
				{
					// The same keys are unlocked even when a check throws, so a failed validation
					// does not leave the vouchers locked.
					for (BK_CompanyCode companyCode : companycodes)
					{
						Long companyCodeID = companyCode.getOID();
						lockManagement.unLock("FI_Voucher", new Long[]
							{ mandant, companyCodeID, 0L }, "W");
					}
				}
				
			}
		}
		
	}
	/**
	 * 检查开始期间之前是否存在未记账凭证
	 * @param postPeriodTypeID
	 * @param startFiscalYearPeriod
	 * @param isSpecial
	 * @throws Throwable 
	 */
	private void checkUnpostedVouchers(Long postPeriodTypeID,int startFiscalYearPeriod,boolean isSpecial) throws Throwable {
		// Every offending voucher adds one line to the message. Only one exception is raised,
		// after all company codes have been scanned.
		String s = System.getProperty("line.separator", "\n");//换行
		StringBuilder message = new StringBuilder();
		List<BK_CompanyCode> companycodes = BK_CompanyCode.loader(this._context).PostPeriodTypeID(postPeriodTypeID).loadList();
		if(companycodes==null)
			return;
		for (BK_CompanyCode companyCode : companycodes) {
			Long companyCodeID = companyCode.getOID();
			int lastPeriod = getLastPeriod(companyCode.getPeriodTypeID(),isSpecial);
			// A return of 0 means special periods are not allowed for this period type, so that
			// company code is not checked.
			if(lastPeriod==0){
				continue;//不允许特殊期间
			}
			BK_PeriodType periodType = BK_PeriodType.load(_context, companyCode.getPeriodTypeID());
			// Regular periods are 1 to PeriodCount. Special periods start right after them. For
			// example, 12 periods plus 4 special periods give a special range of 13 to 16, as the
			// upper bound comes from getLastPeriod.
			int start=1;
			if(isSpecial)
				start=periodType.getPeriodCount()+1;
			//校验凭证有没有记账
			List<EFI_VoucherHead> voucherList = EFI_VoucherHead.loader(this._context).CompanyCodeID(companyCodeID).
					Status(">",0).Status("<",3).FiscalPeriod(">=",start).FiscalPeriod("<=", lastPeriod).FiscalYearPeriod("<", startFiscalYearPeriod).loadList();
			if(voucherList==null){continue; }
			for (EFI_VoucherHead voucher : voucherList) {
				Long ledgerID = voucher.getLedgerID();
				EFI_Ledger efi_ledger = EFI_Ledger.load(_context, ledgerID);
				int fiscalYear = voucher.getFiscalYear();
				int fiscalPeriod = voucher.getFiscalPeriod();
				Long voucherTypeID = voucher.getVoucherTypeID();
				BK_VoucherType bk_voucherType = BK_VoucherType.load(_context, voucherTypeID);
				int typeNumber = voucher.getTypeNumber();
				int totalNumber = voucher.getTotalNumber();
				message.append(ERPStringUtil.formatMessage(getEnv(), "公司代码为{1} {2}",new Object[]{ companyCode.getCode(),companyCode.getName() }));
				message.append(ERPStringUtil.formatMessage(getEnv(), ",分类账为{1} {2}",new Object[]{ efi_ledger.getCode(),efi_ledger.getName() }));
				message.append(ERPStringUtil.formatMessage(getEnv(), ",会计期为{1} {2}",new Object[]{ fiscalYear,fiscalPeriod }));
				message.append(ERPStringUtil.formatMessage(getEnv(), ",凭证类型为{1} {2}",new Object[]{ bk_voucherType.getCode(),bk_voucherType.getName() }));
				message.append(ERPStringUtil.formatMessage(getEnv(), ",凭证编号为{1} 凭证总号为{2}",new Object[]{ typeNumber,totalNumber }));
				message.append(ERPStringUtil.formatMessage(getEnv(), "的凭证未记账，不能进行开启关闭过账期间操作！"));
				message.append(s);
			}
		}
		// Nothing is thrown when no unposted voucher was found.
		if(message.length()>0){
			MessageFacade.throwException("FIBASIS000", new Object[]{ message.toString() });
		}
	}
	/**
	 * 获取最大期间或最大特殊期间
	 * @param periodTypeID
	 * @param isSpecid
	 * @return
	 * @throws Throwable 
	 */
	private int getLastPeriod(Long periodTypeID,boolean isSpecid) throws Throwable {
		// Returns PeriodCount for regular periods. For special periods it returns PeriodCount plus
		// SpecialPeriodCount, but only when the period type is calendar dependent, and 0
		// otherwise.
		BK_PeriodType periodType = BK_PeriodType.load(_context, periodTypeID);
		if(isSpecid){
			if(periodType.getIsCalendarDependent()==1){
				return periodType.getPeriodCount()+periodType.getSpecialPeriodCount();
			}
			return 0;
		}
		return periodType.getPeriodCount();
	}
	/**
	 * 更新余额表
	 * @param postPeriodTypeID
	 * @param startFiscalYearPeriod
	 */
	public void updateVoucherBalance(Long postPeriodTypeID,int startFiscalYearPeriod) throws Throwable{
		// For each company code of the posting period type, three balance sources are migrated to
		// the given start: VoucherNBalance, VoucherBalance and FI_BankStatementBalance. It is
		// public and is called twice by the driver when both starts moved.
		List<BK_CompanyCode> companycodes = BK_CompanyCode.loader(this._context).PostPeriodTypeID(postPeriodTypeID).loadList();
		if(companycodes==null)
			return;
		for (BK_CompanyCode companyCode : companycodes) {
			Long companyCodeID = companyCode.getOID();
			UpdateBalance.migrateBalance(this._context, "VoucherNBalance",companyCodeID, startFiscalYearPeriod);
			UpdateBalance.migrateBalance(this._context, "VoucherBalance",companyCodeID, startFiscalYearPeriod);
			UpdateBalance.migrateBalance(this._context, "FI_BankStatementBalance",companyCodeID, startFiscalYearPeriod);
		}
	}
	/**
	 * 校验开始期间号码是不是有误
	 * @param postPeriodTypeID
	 * @param oldStartFiscalYearPeriod
	 * @param startFiscalYearPeriod
	 */
	private void verifyVoucherNumbering(Long postPeriodTypeID,int oldStartFiscalYearPeriod,int startFiscalYearPeriod) throws Throwable{
		List<BK_CompanyCode> companycodes = BK_CompanyCode.loader(this._context).PostPeriodTypeID(postPeriodTypeID).loadList();
		if(companycodes==null)
			return;
		for (BK_CompanyCode companyCode : companycodes) {
			// Company codes that allow discrete document numbers are not checked at all.
			if(companyCode.getIsAllowDiscreteDocumentNumber()==1)//允许凭证号离散 不做校验
				continue;
			Long companyCodeID = companyCode.getOID();
			
			// The leading ledger is looked up inside the loop and takes no company code, so both
			// queries below count only that ledger's vouchers.
			Long leadingLedgerID = new LedgerFormula(this._context).getLeadingLedger();
			
			SqlString sql = new SqlString();
			// BETWEEN includes both ends, so vouchers in the old start period and in the new start
			// period are counted too. Vouchers are grouped per fiscal year period.
			sql.append( 
					"SELECT ","FiscalYearPeriod",",COUNT(","FiscalYearPeriod"
					).append(") AS ","PeriodTotalNumber",", MAX(","TotalNumber",") AS ","MaxTotalNumber"," FROM ","EFI_VoucherHead"," WHERE ","FiscalYearPeriod"," BETWEEN ").appendPara(oldStartFiscalYearPeriod)
					.append(" AND ").appendPara(startFiscalYearPeriod).append(" AND ","CompanyCodeID").append(" = ").appendPara(companyCodeID)
					.append(" AND ","LedgerID").append(" = ").appendPara(leadingLedgerID).append(" GROUP BY ","FiscalYearPeriod");
			DataTable dataTable = this._context.getResultSet(sql);
			for (int i = 0; i < dataTable.size(); i++) {
				Long periodTotalNumber = dataTable.getLong(i, "PeriodTotalNumber");
				Long maxTotalNumber = dataTable.getLong(i, "MaxTotalNumber");
				// Numbers are taken as gap-free when the count equals the largest TotalNumber. For
				// example, 10 vouchers with a maximum of 12 raise OPENCLOSEPOSTPERIODFORMULA001
				// with a gap of 2, which is computed as max minus count.
				if(!Objects.equals(periodTotalNumber, maxTotalNumber)){
					//有空缺 
					MessageFacade.throwException("OPENCLOSEPOSTPERIODFORMULA001", new Object[]{companyCode.getCode(),companyCode.getName(),dataTable.getLong(i, "FiscalYearPeriod"),maxTotalNumber-periodTotalNumber });
				}
			}
			SqlString sql2 = new SqlString();
			// This repeats the gap check per period and per voucher type code, comparing the count
			// with the largest TypeNumber.
			sql2.append( 
					"SELECT ","FiscalYearPeriod"," , ","VoucherTypeCode",
					",COUNT(","FiscalYearPeriod"
					).append(") AS ","PeriodTypeNumber",
					", MAX(","TypeNumber",") AS ","MaxTypeNumber"," FROM ",
					"EFI_VoucherHead"," WHERE ","FiscalYearPeriod"," BETWEEN ").appendPara(oldStartFiscalYearPeriod)
					.append(" AND ").appendPara(startFiscalYearPeriod)
					.append(" AND ","CompanyCodeID").append(" = ").appendPara(companyCodeID)
					.append(" AND ","LedgerID").append(" = ").appendPara(leadingLedgerID)
					.append(" GROUP BY ","FiscalYearPeriod"," , ","VoucherTypeCode");
			DataTable dataTable2 = this._context.getResultSet(sql2);
			for (int j = 0; j < dataTable2.size(); j++) {
				Long periodTypeNumber = dataTable2.getLong(j, "PeriodTypeNumber");
				Long maxTypeNumber = dataTable2.getLong(j, "MaxTypeNumber");
				if(!Objects.equals(periodTypeNumber, maxTypeNumber)){
					//有空缺 
					MessageFacade.throwException("OPENCLOSEPOSTPERIODFORMULA002", new Object[]{companyCode.getCode(),companyCode.getName(),dataTable2.getLong(j,"FiscalYearPeriod").toString(),dataTable2.getString(j,"VoucherTypeCode"),maxTypeNumber-periodTypeNumber });
				}
			}
		}
	}
}
