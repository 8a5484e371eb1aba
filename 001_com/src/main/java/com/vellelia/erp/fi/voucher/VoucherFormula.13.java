package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_AutoPayParameterHead;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherDisplayStyle;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public class VoucherFormula extends EntityContextAction {
	
	private static final String CACHE_NAME = VoucherFormula.class.getSimpleName();
	
	private Map<String, String> keyValueMap;
	
	/**
	 * 判断是否可以被冲销
	 * @param fi_vourcher
	 * @param isThrow
	 * @return
	 * @throws Throwable
	 */
	public boolean checkIsInClearing(FI_Voucher fi_vourcher, boolean isThrow) throws Throwable {
		// A return of true means the voucher is blocked from reversal. With isThrow set, the
		// reason is thrown instead of returned.
		EFI_VoucherHead head = fi_vourcher.efi_voucherHead();
		// A voucher that has not been saved yet is never reported as blocked.
		if(head.isAddnew()) {
			return false;
		}
		
		String sdocno = fi_vourcher.getDocumentNumber();
		Long oid = head.getOID();
		
		if(hasClearedDtl(oid)) {
			if(isThrow) {
				throw new Exception("财务凭证 " + sdocno + " 含有已结算项目，无法冲销,请用重置已结清项目先清账");
			}
			return true;
		}
		
		if (hasBankContraDtl(oid)) {
			if(isThrow) {
				throw new Exception("财务凭证 " + sdocno + " 含有银行对账项目，无法冲销");
			}
			return true;
		}
		
		// 检查是否出现在自动付款对账中，如果已结算则不能冲销
		List<EFI_PaymentAdviceDtl> listPaymentAdviceDtl = EFI_PaymentAdviceDtl.loader(getMidContext()).PayingVoucherID(oid).loadList();
		if (listPaymentAdviceDtl != null && listPaymentAdviceDtl.size() > 0) {
			for(EFI_PaymentAdviceDtl dtl : listPaymentAdviceDtl) {
				EFI_PaymentAdviceHead paymentAdviceHead = EFI_PaymentAdviceHead.load(getMidContext(), dtl.getSOID());
				// Only advices with status 2 can lock the voucher. They lock it while the proposal
				// run is done but voucher creation has not started.
				if(paymentAdviceHead.getPaymentAdviceStatus() == 2) {
					Long runDate = paymentAdviceHead.getRunDate();
					String runId = paymentAdviceHead.getRunID();
					EFI_AutoPayParameterHead autoPayParaHead = EFI_AutoPayParameterHead.loader(getMidContext()).RunDate(runDate).RunID(runId).loadNotNull();
					// 如果建议创建已完成但凭证未开始创建则不能更改
					int isCarryOut = autoPayParaHead.getIsProposalRunCarriedOut();
					int isCreate = autoPayParaHead.getIsVoucherCreationStarted();
					if(isCarryOut != 0 && isCreate == 0) {
						if(isThrow) {
							throw new Exception("财务凭证 " + sdocno + " 被自动付款 " + runDate + "/" + runId + " 锁定，无法冲销");
						}
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 检查过账日期范围
	 * @param vourcher
	 * @param reversalreflexid
	 * @param newpostdate
	 * @throws Throwable
	 */
	private void checkReversalPostingDate(FI_Voucher vourcher, Long reversalreflexid, Long newpostdate) throws Throwable {
		// A non-positive reversal reason skips both date checks.
		if(reversalreflexid <= 0) {
			return;
		}
		
		EFI_ReversalReason reversalreflex = EFI_ReversalReason.load(getMidContext(), reversalreflexid);
		boolean canChange = reversalreflex.getIsAlternativePostingDate() != 0 ? true: false;
		Long oldpostdate = vourcher.getPostingDate();
		
		// Unless the reason allows another posting date, the reversal must post on the original
		// date. In every case it cannot post earlier.
		if(!canChange && !newpostdate.equals(oldpostdate)) {
			throw new FIVoucherErrorInfo("冲销原因 " + reversalreflex.getCode() +" 仅允许过账日期 " + oldpostdate);
		}
		 
		if(newpostdate < oldpostdate) {
			throw new FIVoucherErrorInfo("过账日期 不能小于 " + oldpostdate);
		}
	}
	
	/**
	 * Same as the full overload, with no fixed target rate, so the target rate is looked up.
	 */
	public BigDecimal getUnclearingMoney(Long exchangeRateTypeID, Long exchangeTgtCurrencyID, Long exchangeDate, 
			EFI_VoucherDtl dtl) throws Throwable {		
		return getUnclearingMoney(exchangeRateTypeID, exchangeTgtCurrencyID, exchangeDate, BigDecimal.ZERO, dtl);
	}
	
	/**
	 * 根据传入的兑换日期，汇率类型，币别    获取未清金额
	 * @param exchangeRateTypeID
	 * @param exchangeTgtCurrencyID
	 * @param exchangeDate
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getUnclearingMoney(Long exchangeRateTypeID, Long exchangeTgtCurrencyID, Long exchangeDate, BigDecimal targetFixExchangeRate,
			EFI_VoucherDtl dtl) throws Throwable {		
		// Zero for items that are not open-item managed, or whose clearing status is 3.
		if(dtl.getIsOpenItemManagement() == 0 || dtl.getClearingStatus() == 3) { 
			return BigDecimal.ZERO;
		}
		
		Long voucherHeadID = dtl.getSOID();
		EFI_VoucherHead voucherHeadInfo =  EFI_VoucherHead.load(getMidContext(), voucherHeadID);
		if(voucherHeadInfo.getIsReversed() != 0 || voucherHeadInfo.getIsReversalDocument() != 0) { // 已冲销或者冲销凭证
			return BigDecimal.ZERO;
		}
		
		// 凭证付款 是否是主账簿下的
		if(!voucherHeadInfo.getLedgerID().equals(new LedgerFormula(getMidContext()).getLeadingLedger())) {
			return BigDecimal.ZERO;
		}
		
		// A non-positive target currency means the item currency, which makes the early return
		// below apply.
		if(exchangeTgtCurrencyID <= 0) {
			exchangeTgtCurrencyID = dtl.getItemCurrencyID();
		}
		
		// With no rate type given, the type with code "M" is used; loadNotNull fails if it does
		// not exist.
		if(exchangeRateTypeID == null || exchangeRateTypeID <= 0) { // 未传取默认
			exchangeRateTypeID = BK_ExchangeRateType.loader(getMidContext()).Code("M").loadNotNull().getOID();
		}
		
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this);
		
		BigDecimal disclearingMoney = BigDecimal.ZERO;
		// 凭证行清账的是本位币, 取清账项目下所有清账行
		if(dtl.getReferenceBillDtlID() <= 0) {
			Long voucherHeadOID = voucherHeadID;
			Long voucherDtlOID = dtl.getOID();
			List<EFI_VoucherDtl> listDtls = EFI_VoucherDtl.loader(getMidContext()).
					ReferenceBillID(voucherHeadOID).
					ReferenceBillDtlID(voucherDtlOID).
					ReferenceType("Z").
					ClearingStatus(1).loadList();
			if(listDtls != null && listDtls.size() > 0) {
				for(EFI_VoucherDtl clearDtl : listDtls) {
					Long clearVoucherHeadID = clearDtl.getSOID();
					EFI_VoucherHead clearVoucherHeadInfo =  EFI_VoucherHead.load(getMidContext(), clearVoucherHeadID);
					if(clearVoucherHeadInfo.getIsReversed() != 0 || clearVoucherHeadInfo.getIsReversalDocument() != 0) { // 已冲销或者冲销凭证
						continue;
					}
					// targetFixExchangeRate is passed down unchanged, so the item and its clearing
					// lines convert at the same target rate.
					disclearingMoney = disclearingMoney.add(getUnclearingMoney(exchangeRateTypeID, exchangeTgtCurrencyID, exchangeDate, targetFixExchangeRate, clearDtl));
				}
			}
		}	
		
		Long fromCurrencyID = dtl.getItemFirstLocalCurrencyID(); // 原币 （取单据币种 或者取其本位币）
		Long keyCurrencyID = dtl.getItemCurrencyID();
		// A fully cleared item (status 1) starts from its whole Money; any other status starts
		// from LeftMoney.
		BigDecimal keyMoney = dtl.getClearingStatus() == 1 ? dtl.getMoney() : dtl.getLeftMoney();
		if(exchangeTgtCurrencyID.equals(keyCurrencyID)) {
			return keyMoney.subtract(disclearingMoney);
		}else {
			// The conversion goes through the first local currency. With 100.00 in item currency,
			// an item rate of 7.0 and a target rate of 1.0, the result is 700.00 before clearing
			// lines are subtracted. Each step rounds half-up to 2 decimals.
			BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, keyCurrencyID, fromCurrencyID, exchangeDate);
			// A zero fixed rate means "not given", so the target rate is looked up for
			// exchangeDate instead.
			if(BigDecimal.ZERO.compareTo(targetFixExchangeRate) == 0) {
				targetFixExchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, exchangeTgtCurrencyID, fromCurrencyID, exchangeDate);
			}
			keyMoney = keyMoney.multiply(exchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP);
			keyMoney = (keyMoney.divide(targetFixExchangeRate,2, BigDecimal.ROUND_HALF_UP)).subtract(disclearingMoney);
		}
		
		return keyMoney;
	}
	public String getVoucherKeyByDocumentNumber(String documentNumber, Long LedgerID) throws Throwable {
		
		EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(getMidContext()).DocumentNumber(documentNumber).LedgerID(LedgerID).loadNotNull();
		// A blank bill key falls back to the FI_Voucher form.
		if(voucherHead.getBillVestKey()==null||"".equalsIgnoreCase(voucherHead.getBillVestKey())) 
		{
			return "FI_Voucher";
		}
		else
		{
			return voucherHead.getBillVestKey();	
		}
	}
	public String getvoucherKeyByBillID(Long billID) throws Throwable {
		
		EFI_VoucherHead voucherHead = EFI_VoucherHead.load(getMidContext(),billID);
		if(voucherHead.getBillVestKey()==null || "".equalsIgnoreCase(voucherHead.getBillVestKey())) 
		{
			return "FI_Voucher";
		}
		else
		{
			return voucherHead.getBillVestKey();	
		}
	}
	//检查凭证编号连续性，如果不连续，会返回缺失的编号
	public String CheckNumber(Long CompanyCodeID,int FiscalYear,int FiscalPeriod)throws Throwable
	{
		List<EFI_VoucherHead> headList;
		String stypenum = "";
		String stotalnum = "";
		int inot1typenum=0,inot1totalnum=0;
		Long CurrentTypeID=0L;
		int CurrentTypeNumber,CurrentTotalNumber;
		
		BK_CompanyCode companyCode = BK_CompanyCode.loader(getMidContext()).SOID(CompanyCodeID).load();
		List<EFI_LedgerDtl> ledgerList = EFI_LedgerDtl.loader(getMidContext()).CompanyCodeID(CompanyCodeID).loadList();
		if(ledgerList== null)
		{
			return "";
		}
		for (EFI_LedgerDtl ledgerDtl : ledgerList){
			EFI_Ledger ledger = EFI_Ledger.loader(getMidContext()).SOID(ledgerDtl.getSOID()).load();
			List<BK_VoucherType> typeList = BK_VoucherType.loader(getMidContext()).loadList();
			
			// Every ledger adds a header to both result strings, even with no gaps. The text is
			// returned only if at least one gap was found across all ledgers.
			stypenum=stypenum+"}&char(10)&{"+ companyCode.getCode()+" "+companyCode.getName()+" "+ledger.getCode()+" "+ledger.getName()+"中缺失编号:";
			stotalnum=stotalnum+"}&char(10)&{"+ companyCode.getCode()+" "+companyCode.getName()+" "+ledger.getCode()+" "+ledger.getName()+"中缺失总号:";

			if(typeList== null)
			{
				// With no voucher types the whole check returns an empty string, including text
				// already built for earlier ledgers.
				return "";
			}
			CurrentTypeID=0L;
			for (BK_VoucherType type : typeList)
			{
				CurrentTypeNumber=0;
				
				headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).VoucherTypeID(type.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("TypeNumber").loadList();
				if(headList!= null)
				{
					for (EFI_VoucherHead head : headList)
					{
						//先统计typenumber
						if (head.getTypeNumber()-CurrentTypeNumber>1)
						{
							for(int i=CurrentTypeNumber+1;i<head.getTypeNumber();i++)
							{	
								//如果之前之前不是这个类型
								if(!CurrentTypeID.equals(head.getVoucherTypeID()))
								{
									//当前是新的类型了，才显示出类型和名字
									stypenum=stypenum+type.getCode()+type.getName()+":";
								}
									
								stypenum=stypenum +i+",";
								inot1typenum++;
								CurrentTypeID=type.getSOID();
							}
						}
						CurrentTypeNumber=head.getTypeNumber();
					}
				}
			}		
			headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("TotalNumber").loadList();
			if(headList!= null)
			{	
				CurrentTotalNumber=0;
				for (EFI_VoucherHead head : headList)
				{
					//再统计totalnumber
					if (head.getTotalNumber()-CurrentTotalNumber>1)
					{
						for(int i=CurrentTotalNumber+1;i<head.getTotalNumber();i++)
						{
							
							stotalnum=stotalnum +i+",";
							inot1totalnum++;
						}
					}
					CurrentTotalNumber=head.getTotalNumber();
				}
			}
			//endof ledger
		}		
		if(inot1typenum>0||inot1totalnum>0)
		{		
			return stypenum+stotalnum;
		}
		else
		{
			return "无缺失";
		}

	}
	//凭证编号连续性，重排编号
		public void ChangeNumber(Long CompanyCodeID,int FiscalYear,int FiscalPeriod)throws Throwable
		{
			List<EFI_VoucherHead> headList;
			int CurrentTypeNumber;
			
			List<EFI_LedgerDtl> ledgerList = EFI_LedgerDtl.loader(getMidContext()).CompanyCodeID(CompanyCodeID).loadList();
			if(ledgerList== null)
			{
				return;
			}
			for (EFI_LedgerDtl ledgerDtl : ledgerList){
				List<BK_VoucherType> typeList = BK_VoucherType.loader(getMidContext()).loadList();
				if(typeList== null)
				{
					return;
				}
				boolean neednewtotalnum=false;
				for (BK_VoucherType type : typeList)
				{
					CurrentTypeNumber=0;
					boolean neednewtypenum=false;
					headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).VoucherTypeID(type.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("TypeNumber").loadList();
					if(headList!= null)
					{
						for (EFI_VoucherHead head : headList)
						{
							//先统计typenumber是否连续
							if (head.getTypeNumber()-CurrentTypeNumber!=1)
							{
								neednewtypenum=true;
								// Total numbers are renumbered only if some voucher type in this
								// ledger was renumbered.
								neednewtotalnum=true;//总号要连续的话，编号肯定也要连续
								break;
							}
							CurrentTypeNumber++;
						}
					}
					
					if(neednewtypenum)//如果类型号需要重新编制
					{
						int newTypenumber = 1;
						//按照凭证编号重新排好序
						headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).VoucherTypeID(type.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("DocumentNumber").loadList();
						for (EFI_VoucherHead head : headList)
						{
							head.setTypeNumber(newTypenumber);
							newTypenumber++;
						}
						//保存list
						if(headList!= null)
						{
							// The vouchers are saved before the cache is updated.
							save(headList);
						}
						if (RedisUtils.isUseRedis()) {
							// The key joins FiscalYear*1000 and FiscalPeriod as text: year 2024,
							// period 3 gives "20240003". The cached value is the next free number:
							// three vouchers renumbered 1..3 store 4.
							String key = CompanyCodeID + ":" + ledgerDtl.getSOID() + ":" + FiscalYear*1000 + FiscalPeriod + ":" + type.getSOID();
							CacheFactory.getInstance().createCache(CACHE_NAME).put(key, newTypenumber);
						}
					}
					
				}		
				if(neednewtotalnum)
				{
					// Total numbers are reassigned across all voucher types of the ledger in
					// DocumentNumber order.
					headList=EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).LedgerID(ledgerDtl.getSOID()).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod).orderBy("DocumentNumber").loadList();
					
					int newTotalnumber=1;
					for (EFI_VoucherHead head : headList)
					{
						head.setTotalNumber(newTotalnumber);
						newTotalnumber++;
					}
					if(headList!= null)
					{	
						save(headList);	
					}
					if (RedisUtils.isUseRedis()) {
						String key = CompanyCodeID + ":" + ledgerDtl.getSOID() + ":" + FiscalYear*1000 + FiscalPeriod;
						CacheFactory.getInstance().createCache(CACHE_NAME).put(key, newTotalnumber);
					}
				}
			}		
		}
		
	

	public void openSrcBillByVoucherID(Long billID) throws Throwable{
		if (billID <= 0) {
			return;
		}
		DataTable srcInfoDt = getMidContext().getPrepareResultSet("Table0_FI_VoucherSrcBills", "select distinct TgtBillID,SrcBillKey,SrcSOID,SrcBillNo from EFI_IntegrationRelation where (SrcBillKey<>'' or SrcBillKey is not null) and SrcSOID>0 and TgtBillKey='FI_Voucher' and TgtBillID= ?", billID);
		if (srcInfoDt == null || srcInfoDt.size() == 0) {
			return;
		}		
		Set<Integer> existedRowSet = new HashSet<Integer>();
		int rowCount  = srcInfoDt.size();
		// Only rows with a non-blank bill key, a positive id and a main form are counted as
		// openable.
		for (int row = 0; row < rowCount; row++) {
			String srcBillKey = srcInfoDt.getString(row, "SrcBillKey");
			Long srcBillID = srcInfoDt.getLong(row, "SrcSOID");
			if(canOpenSrcBill(srcBillKey, srcBillID)){
				existedRowSet.add(row);
			}
		}
		int existedRows = existedRowSet.size();
		if (existedRows == 0) {
			return;
		}
		else if (existedRows == 1) {// 存在且唯一的处理
			int row = existedRowSet.iterator().next();
			openSrcBill(srcInfoDt.getString(row, "SrcBillKey"), srcInfoDt.getLong(row, "SrcSOID"));
		}else {
			String rowKeyStr = "FI_VoucherSrcBills";
			JSONObject jsonObj = new JSONObject();		
			RichDocument sourcedoc = MidContextTool.newDocument(getMidContext(), rowKeyStr);			
			sourcedoc.setDataTable("Table0_FI_VoucherSrcBills", srcInfoDt);		
			jsonObj.put("formKey", rowKeyStr);
			jsonObj.put("doc", sourcedoc.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
		}		
	}
	
	private boolean canOpenSrcBill(String billKey, Long billID) throws Throwable {
		if(ERPStringUtil.isBlankOrNull(billKey)|| billID<=0){
			return false;
		}		
		// A bill key whose form metadata has no main form key cannot be opened.
		String mainForm = getMidContext().getMetaFactory().getMetaForm(billKey).getMainFormKey();
		if (ERPStringUtil.isBlankOrNull(mainForm))
			return false;
		return true;		
	}

	public void openSrcBill(String billKey, Long billID) throws Throwable {
		if( !canOpenSrcBill(billKey, billID)) {
			return;
		}

		String rowKeyStr = billKey;
		Long rowID = billID;

		RichDocument doc = MidContextTool.loadObjectByID(getMidContext(), rowKeyStr, rowID);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", rowKeyStr);
		jsonObj.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
	}

	/*
	 * 凭证显示状态 
	 */
	public int getVoucherDisplayStyle() throws Throwable
	{	// 2, 模拟(未保存）
		Object paraObject = getMidContext().getParas("Style");
		// An explicit Style parameter wins. Otherwise IsCommon 0 in the settings gives 2, and
		// anything else, or no settings row, gives 0.
		if(StringUtil.isBlankOrNull(paraObject)) {
			// 来源2, 缺省
			EFI_VoucherDisplayStyle voucherStyle = EFI_VoucherDisplayStyle.loader(getMidContext()).load();
			if(voucherStyle!= null)
			{
				if(voucherStyle.getIsCommon() == 0) {
					return 2;
				}else {
					return 0;
				}
			}
			return 0;
		}else {
			// 来源1获取已设定的凭证模式
			return TypeConvertor.toInteger(paraObject);
		}
	}
	
	public boolean isContinueNew() throws Throwable
	{	
		Object paraObject = getMidContext().getParas("Model");
		// An explicit Model parameter means continue only when it is "NewBill". Without it, the
		// default is true unless the settings turn it off.
		if(StringUtil.isBlankOrNull(paraObject)) { // 来源2,默认
			EFI_VoucherDisplayStyle voucherStyle = EFI_VoucherDisplayStyle.loader(getMidContext()).load();
			if(voucherStyle != null)
			{
				if(voucherStyle.getIsContinueNew() == 0) {
					return false;
				}
			}
			return true;
		}else // 来源1, 设定模式
		{
			return "NewBill".equals(paraObject);
		}
	}
	/*
	 * 获取单个项目的某种字段的数值, 无法获取时返回负数标记
	 */
	public Object getOneDtlField(String oids, String fieldKey) throws Throwable
	{
		// Negative markers: -1 for no ids, -2 for anything but exactly one id, -3 for no voucher,
		// a blank field key or a null value.
		if(ERPStringUtil.isBlankOrNull(oids)) {
			return -1L;
		}
		Long oneDtlOID = 0L;
		String[] oidsArray = ERPStringUtil.split(oids, ",");
		if(oidsArray.length != 1) {
			return -2L;
		}else {
			oneDtlOID = TypeConvertor.toLong(oidsArray[0]);
			FI_ActualVoucher voucher = FI_ActualVoucher.loader(_context).ID(oneDtlOID).load();
			if(voucher == null || ERPStringUtil.isBlankOrNull(fieldKey)) {
				return -3L;
			}else {
				Object value = voucher.getValue(fieldKey);
				if(value == null) {
					return -3L;
				}else {
					return value;
				}
			}
		}
	}
	/**
	 * 财务凭证冲销，获取凭证的公司代码和会计年度
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
 	public void getVoucherArgs() throws Throwable
	{
		//FI_IndividualReverseDocument
		RichDocument richDocument = getDocument();
		//拿到原始单据KEY
		String billKey = ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm());
		//如果是FI_IndividualReverseDocument后续是取单据上凭证的公司代码和年度，如果不是这里无需加载
		if(!"FI_IndividualReverseDocument".equals(billKey)){
			return;
		}		
		//取出单据表头 凭证编号
		String documentnumber = (String) richDocument.getHeadFieldValue("DocumentNumber");
		List<EFI_VoucherHead> head = EFI_VoucherHead.loader(getMidContext()).DocumentNumber(documentnumber).loadList();
		Long companycodeid = 0L;
		int fiscalyear = 0;
		if(head != null && head.size() > 0) {
			// When several vouchers share the document number, the first one loaded supplies the
			// company code and year.
			companycodeid = head.get(0).getCompanyCodeID();
			fiscalyear = head.get(0).getFiscalYear();
		}
		//校验凭证编号对应值是否存在，不存在抛出异常
		if(companycodeid <= 0 || fiscalyear <= 0){
			throw new FIVoucherErrorInfo("凭证编号不存在，请重新输入！");
		}else{
			richDocument.setHeadFieldValue("CompanyCodeID",companycodeid);
			richDocument.setHeadFieldValue("FiscalYear",fiscalyear);
		}
	}
	/*
	 * 获取凭证结算 状态
	 */
	
	public int getVoucherClearStatus(Long dtlOID) throws Throwable
	{
		int overKey;
		
		// 仿真处理
		if(dtlOID <= 0) {
			return 1;
		}
		
		if(RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap")!=null) {
			return 1;
		}
		
		EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), dtlOID);
		
		overKey = voucherDtl.getClearingStatus();
		
		return overKey;
	}
	
	/**
	 *  返回某个 公司代码下账薄下的某年下的某个财务凭证 的总号
	 * @param companycodeid
	 * @param ledgerid
	 * @param fiscalyear
	 * @param documentnumber
	 * @return
	 * @throws Throwable
	 */
	public int getVoucherTotalNumberbyDocumentNumber(Long companycodeid,Long ledgerid,int fiscalyear,String documentnumber) throws Throwable
	{
		
		int maxnum = 0;
		// Any non-positive key, an empty document number or no matching voucher yields 0.
		if(companycodeid > 0 && ledgerid > 0 && fiscalyear > 0 && documentnumber.length() != 0) {
			EFI_VoucherHead voucherhead = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(companycodeid).LedgerID(ledgerid).FiscalYear(fiscalyear).DocumentNumber(documentnumber).load();
			if(voucherhead == null) {
				return 0;
			}
			maxnum = voucherhead.getTotalNumber();
		}
		
		
		return maxnum;
	}

}
