/*
 * Builds and saves a financial voucher from a template document whose lines carry amounts that are
 * plain numbers or formulas. generalDocument first reads the override parameters through
 * loadParas. initValueBeans then turns each template line into a value entry: evalFormula computes
 * the amount, a parent-account line can be spread over its child accounts, and an optional
 * balancing line evens debit and credit. Each entry then becomes a voucher detail row that
 * fillEntry completes, and the voucher is saved. The override fields, constants and per-line
 * analysis map are shared state set before they are read, so loadParas must run before
 * initValueBeans. checkAccountDistinct and getAnalysises4GeneralDocument serve the template form
 * itself.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_DefineConsts;
import com.vellelia.erp.billentity.EFI_GeneralDocumentAnalysis;
import com.vellelia.erp.billentity.EFI_GeneralDocumentDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_GeneralDocument;
import com.vellelia.erp.fi.customreport.calculate.FinanceLedgerFormulaParas;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralDocumentFormula extends GLVchAbstract{//常用凭证

	//凭证头字段
	private Long leadingLedgerID;//参考分类帐
	/**
	 * When false, the built voucher gets status 0 instead of being posted.
	 */
	private boolean postingEnabled;//是否记账
	/**
	 * Each *Enabled flag pairs with the value after it; the value is used only when the flag is
	 * set and the value is greater than zero, otherwise a default applies.
	 */
	private boolean documentDateEnabled;//覆盖、凭证日期
	private Long documentDate;
	private boolean postingDateEnabled;//覆盖过账日期
	private Long postingDate;
	private boolean translationDateEnabled;//覆盖换算日期
	private Long translationDate;
	private boolean voucherTypeEnabled;//覆盖凭证类型
	private Long voucherTypeID;
	private boolean currencyEnabled;//覆盖凭证货币
	private Long currencyID;//凭证货币
	/**
	 * Applied only when the currency override takes effect, that is when a foreign currency is
	 * chosen.
	 */
	private BigDecimal exchangeRate;//汇率	
	/**
	 * Passed to the formula parameters as "Y" or "N".
	 */
	private boolean includeUnPosting;
	private int displayStyle;

	/**
	 * Rebuilt on each initValueBeans call; when two template lines share a sequence, the first
	 * one's values are kept.
	 */
	private Map<Integer, Map<String, Long>> analysisValuesBySequence;//根据行加载对应的分析值，Integer-行号，Map<String，Long>-分析维度标识和值ID
	/**
	 * Filled by loadParas; each name becomes a formula variable in evalFormula.
	 */
	private Map<String, BigDecimal> defineConstValues;//自定义常量值

	public GeneralDocumentFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Formula entry point: the caller receives the result of saveWithRelation for the new voucher.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long generalDocument() throws Throwable {
		// Must come first, because fillDataHeader, fillEntry and evalFormula read the fields it
		// sets.
		this.loadParas();

		final String formKey = "FI_GeneralDocument";

		//新增凭证
		ValueBeans vBeans = new ValueBeans(this.getMidContext(), formKey, formKey);
		// Returns without adding entries when the template has no lines, which leaves fiVoucher
		// null and leads to the exception below.
		this.initValueBeans(vBeans, 0L);
		FIVoucher fiVoucher = null;
		ValueData data = null;
		for(Iterator<ValueData> iter = vBeans.getValueDatas().iterator(); iter.hasNext();){
			data = iter.next();
			// The first value entry creates the voucher header; every later entry only adds a
			// detail row to it.
			if(fiVoucher == null){
				fiVoucher = new  FIVoucher(data);
				if(!this.postingEnabled){
					//用户选择生成凭证时不过账
					fiVoucher.getFIVoucher().setStatus(0);
				}
			}
			fiVoucher.newVoucherDtlMul(data, 0L);
			// fillEntry is given what getFIVoucherDtl returns right after the row for this entry
			// is added.
			fillEntry(data, fiVoucher.getFIVoucherDtl());
		}

		if(fiVoucher==null) throw new Exception("凭证未生成,请联系开发人员！");

		// Links the saved voucher to the template through the code and ID stored in vBeans by
		// initValueBeans.
		return fiVoucher.saveWithRelation(formKey, vBeans.getDocumentNumber(), vBeans.getBillID(), 0);
	}

	/**
	 * fillEntry:分录表赋值
	 * @param data
	 * @param entry
	 * @throws Throwable 
	 */
	private void fillEntry(ValueData data,EFI_VoucherDtl_Entry entry) throws Throwable {
		//公共字段
		entry.setSequence(data.getFieldKeyInt("Sequence"));
		// Sequence must be set first, because the analysis lookup below is keyed by it.
		entry.setSpecialGLID(data.getFieldKeyLong("SpecialGLID"));//特殊总账标识
		Long baseLineDate = data.getFieldKeyLong("BaseLineDate");//基准日期
		entry.setBaseLineDate(baseLineDate);
		Long termOfPaymentID = data.getFieldKeyLong("TermOfPaymentID");//付款条件
		entry.setTermOfPaymentID(termOfPaymentID);
        //付款字典
        PaymentDictionaryFormula paymentDictionaryFormula=new PaymentDictionaryFormula(getMidContext());
        Long date=ERPDateUtil.getNowDateLong();
	    // Document and posting dates follow the same rule as fillDataHeader: the override value
	    // when its flag is set and it is above zero, otherwise today.
	    Long paymentDictionaryID=paymentDictionaryFormula.getPaymentDictionary(baseLineDate, termOfPaymentID,
	    		documentDateEnabled && documentDate > 0 ? documentDate : date,
	    		postingDateEnabled && postingDate > 0 ? postingDate : date, date);
		entry.setPaymentDictionaryID(paymentDictionaryID);
		entry.setItemText(data.getBeanString("ItemText"));
		entry.setCostElementID(data.getFieldKeyLong("CostElementID"));
		entry.setCashFlowItemID(data.getFieldKeyLong("CashFlowItemID"));
		entry.setAssignmentNumber(data.getBeanString("AssignmentNumber"));//分派号码
		//补充分析值
		if(analysisValuesBySequence.containsKey(entry.getSequence())){
			Map<String,Long> analysisValues = analysisValuesBySequence.get(entry.getSequence());
			for(Iterator<Entry<String, Long>> ite = analysisValues.entrySet().iterator(); ite.hasNext();){
				Entry<String, Long> entryItem = ite.next();
				String key = entryItem.getKey();
				// These keys are skipped here; customer and vendor are set by addValueData through
				// resolveCustomerID and resolveVendorID, and only for matching account types.
				if("CustomerID".equalsIgnoreCase(key) || "VendorID".equalsIgnoreCase(key)
						|| "AssetID".equalsIgnoreCase(key)){
					continue;
				}
				Long value = entryItem.getValue();
				// Each remaining key must match a setter "set"+key that takes a Long, so
				// CostCenterID calls setCostCenterID; a key with no such setter throws
				// NoSuchMethodException and stops generation.
				Method method = entry.getClass().getMethod("set"+key, Long.class);
				method.invoke(entry, value);
			}
		}
	}

	/**
	 * Runs once for every value entry, so every entry gets the same header values.
	 */
	private void fillDataHeader(ValueData data, FI_GeneralDocument generalDocument) throws Throwable {
		//凭证头公共字段	
		Long companyCodeID = generalDocument.getCompanyCodeID();
		data.setCompanyCodeID(companyCodeID);
		// A voucher type override of zero or less falls back to the template's type.
		if(voucherTypeEnabled && voucherTypeID > 0) data.setVoucherTypeID(voucherTypeID);//凭证类型
		else data.setVoucherTypeID(generalDocument.getVoucherTypeID());
		//凭证货币
		Long localCurrencyID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID();
		// The override counts only if it names a currency other than the company's own. Choosing
		// the local currency gives local currency with a rate of one, and the ExchangeRate
		// parameter is ignored.
		if(currencyEnabled && currencyID > 0 && !currencyID.equals(localCurrencyID)){
			data.setCurrencyID(currencyID);//凭证货币
			data.setBillExchangeRate(exchangeRate);//凭证汇率
		}
		else{
			data.setCurrencyID(localCurrencyID);//本位币
			data.setBillExchangeRate(BigDecimal.ONE);
		}
		//凭证日期
		Long nowDate = ERPDateUtil.getNowDateLong();
		// Document date and posting date default to the current date, not to any template date.
		if(documentDateEnabled && documentDate > 0) data.setDocumentDate(documentDate);//凭证日期
		else data.setDocumentDate(nowDate);
		//过账日期
		if(postingDateEnabled && postingDate > 0) data.setPostingDate(postingDate);//过账日期
		else data.setPostingDate(nowDate);
		//汇率日期
		if(translationDateEnabled && translationDate > 0) data.setTranslationDate(translationDate);//换算日期
		else data.setTranslationDate(data.getPostingDate());
		//迁移的一般文档展示方式
		data.setBeanString("DisplayStyle", TypeConvertor.toString(this.displayStyle));
	}

	/* 
	 * 根据一般常用凭证行生成分录值，存在补差行时补足借贷差额
	 * @param vBeans
	 * @param voucherSeq
	 * @throws Throwable 
	 */
	@Override
	protected void initValueBeans(ValueBeans vBeans, Long voucherSeq) throws Throwable {
		//凭证数据
		FI_GeneralDocument generalDocument = FI_GeneralDocument.parseEntity(this.getMidContext());
		List<EFI_GeneralDocumentDtl> generalDocumentDtls = generalDocument.efi_generalDocumentDtls();
		// An empty template adds no entries and leaves vBeans without bill ID or number.
		if(generalDocumentDtls.size() == 0){
			return;
		}

		//凭证数据
		Long companyCodeID = generalDocument.getCompanyCodeID();
		vBeans.setBillID(generalDocument.getID());
		vBeans.setDocumentNumber(generalDocument.getCode());
		vBeans.setSrcDataBillKey(vBeans.getFormKey());//设置源单据标识

		//凭证行数据详细
		int compensitionNo = 0;
		EFI_GeneralDocumentDtl generalDocumentDtl_compensition = null;
		BigDecimal debitTotal = BigDecimal.ZERO, creditTotal = BigDecimal.ZERO;
		// Reset here so that values from an earlier run do not carry over.
		analysisValuesBySequence = new HashMap<>();
		VoucherFormula vFml = new VoucherFormula(this.getMidContext());
		String postingKeyCode;
		BigDecimal amount;
		for(Iterator<EFI_GeneralDocumentDtl> iter = generalDocumentDtls.iterator(); iter.hasNext();){
			EFI_GeneralDocumentDtl dtl = iter.next();
			// Runs for every line, including balancing and skipped lines, and before calcAmount,
			// because evalFormula filters balances by this line's analysis values.
			this.loadAnalysisValues(dtl);
			if(dtl.getIsCompensation() != 0){
				//补差行
				compensitionNo++;
				if(compensitionNo > 1){
					throw new Exception("允许补差行必须唯一");
				}
				generalDocumentDtl_compensition = dtl;
			}else{
				String accountType = dtl.getAccountType();
				Long specialGLID = dtl.getSpecialGLID();
				int direction = dtl.getDirection();
				// The posting key comes from account type, special-GL presence and direction; a
				// line with no key is dropped and does not count toward the totals.
				postingKeyCode = vFml.getPostingKeyCode(accountType, false, specialGLID > 0, direction);
				if(ERPStringUtil.isBlankOrNull(postingKeyCode)){
					continue;
				}
				BK_Account account=BK_Account.load(this.getMidContext(), dtl.getAccountID());
				String money = dtl.getMoney();
				amount = this.calcAmount(generalDocument,companyCodeID,dtl.getSequence(), money, account);
				// Amounts that round to zero add no entry.
				if(BigDecimal.ZERO.compareTo(amount) == 0){
					continue;
				}else {
					// 取金额表达式中引号内的首个科目代码
					String regex = "((?<=[\"]|['])\\d*?(?=[\"]|[;]|[']))";
					// 创建 Pattern 对象
					Pattern r = Pattern.compile(regex);
					// 现在创建 matcher 对象
					Matcher m = r.matcher(money);
					String firstAccountCode="";
					if (m.find()) {
						firstAccountCode=m.group().trim();
					}
					
					// The line is spread over child accounts only when its own account code is the
					// first quoted code in its formula; otherwise it is added as one entry.
					if (account.getUseCode().contentEquals(firstAccountCode)) {
						// Reruns the hierarchy query for each line that matches.
						Map<Long, List<String>> parentAccountfmlMap = this.loadAccountHierarchy();
					if (parentAccountfmlMap.containsKey(dtl.getAccountID())) {
						List<String> accounts = parentAccountfmlMap.get(dtl.getAccountID());
						for(String sonAccount:accounts) {
							
							// Each item is "OID,NodeType". Items with node type 1 are skipped. The
							// hierarchy self-join also lists the account itself, so it gets its
							// own entry when its type is not 1.
							String[] split = sonAccount.split(",");
							
							if (TypeConvertor.toInteger(split[1]) == 1) {
								continue;
							}
							
							
							Long sonAccountOID = TypeConvertor.toLong(split[0]);
							BK_Account sonAccountCode = BK_Account.load(this.getMidContext(),sonAccountOID);
							
							// Puts the child code in place of the first quoted code while the
							// quotes stay, for example F("1122";1) with child 112201 becomes
							// F("112201";1).
							String moneyFormula = money.replaceFirst(regex, sonAccountCode.getUseCode());
							
							BigDecimal amountSon = this.calcAmount(generalDocument,companyCodeID,dtl.getSequence(), moneyFormula, sonAccountCode);
							if(BigDecimal.ZERO.compareTo(amountSon) == 0){
								continue;
							}else {
								this.addValueData(vBeans, generalDocument, dtl, direction, postingKeyCode, amountSon, sonAccountOID);
								//合计金额
								debitTotal = debitTotal.add(direction == 1?amountSon:BigDecimal.ZERO);
								creditTotal = creditTotal.add(direction == -1?amountSon:BigDecimal.ZERO);
							}
						}
						}
					}else {
						this.addValueData(vBeans, generalDocument, dtl, direction, postingKeyCode, amount, dtl.getAccountID());
						//合计金额
						debitTotal = debitTotal.add(direction == 1?amount:BigDecimal.ZERO);
						creditTotal = creditTotal.add(direction == -1?amount:BigDecimal.ZERO);
					}
				}
			
			}
		}

		//补差行
		if(generalDocumentDtl_compensition != null && debitTotal.compareTo(creditTotal) != 0){
			//存在补差行且需平衡才进入
			//补差行分方向和金额
			int compensitionDc = 1;
			BigDecimal compensitionAmount = BigDecimal.ZERO;

			//分录行仅一行，补差行和分录行分方向
			int dataC = vBeans.getValueDatas().size();
			// With one entry, the balancing line takes the opposite side. A single debit of 100
			// gives a credit line of 100; a single credit of 100 gives a debit line of 100.
			if(dataC == 1){
				if(BigDecimal.ZERO.compareTo(debitTotal) != 0){
					//已经存在借方分录行，补差行贷方
					compensitionAmount = debitTotal.subtract(creditTotal);//金额转正数
					compensitionDc = -1;
				}else{
					//已经存在贷方分录行，补差行借方，默认即借方
					compensitionAmount = creditTotal.subtract(debitTotal);//金额转正数
					compensitionDc = 1;
				}
			}else{
				//差额 = 借方合计 - 贷方合计 < 0 ? 贷方 : 借方
				BigDecimal diffTotal = debitTotal.subtract(creditTotal);
				// A positive difference gives a credit line. Debit 500 and credit 300 give a
				// credit line of 200; debit 300 and credit 500 give -200, which gives a debit line
				// of 200.
				compensitionDc = BigDecimal.ZERO.compareTo(diffTotal) < 0 ? -1 : 1;
				compensitionAmount = diffTotal.abs();
			}

			//补差行过账项代码
			postingKeyCode = vFml.getPostingKeyCode(generalDocumentDtl_compensition.getAccountType(), false,
					generalDocumentDtl_compensition.getSpecialGLID() > 0, compensitionDc);

			// When no posting key is found for the balancing side, no balancing line is added and
			// the entries are not re-sorted.
			if(!ERPStringUtil.isBlankOrNull(postingKeyCode)){
				this.addValueData(vBeans, generalDocument, generalDocumentDtl_compensition, compensitionDc, postingKeyCode, compensitionAmount, generalDocumentDtl_compensition.getAccountID());

				//按行顺序重新排序
				this.addValueStringVouchers(vBeans);
			}
		}
	}

	/**
	 * Only nonzero customer, vendor, asset and cost-center IDs are stored.
	 */
	private void loadAnalysisValues(EFI_GeneralDocumentDtl dtl) throws Throwable {
		Map<String,Long> analysisValue = new HashMap<>();
		if(!dtl.getCustomerID().equals(0L)){
			analysisValue.put("CustomerID", dtl.getCustomerID());
		}
		if(!dtl.getVendorID().equals(0L)){
			analysisValue.put("VendorID", dtl.getVendorID());
		}
		if(!dtl.getAssetID().equals(0L)){
			analysisValue.put("AssetID", dtl.getAssetID());
		}
		if(!dtl.getCostCenterID().equals(0L)){
			analysisValue.put("CostCenterID", dtl.getCostCenterID());
		}
		//自定义分析
		List<EFI_GeneralDocumentAnalysis> analysisValueDtls = EFI_GeneralDocumentAnalysis.loader(this.getMidContext()).POID(dtl.getOID()).loadList();
		if(analysisValueDtls != null && analysisValueDtls.size() > 0){
			for(Iterator<EFI_GeneralDocumentAnalysis> iter = analysisValueDtls.iterator(); iter.hasNext();){
				EFI_GeneralDocumentAnalysis item = iter.next();
				analysisValue.put(item.getAnalysisFieldKey(), item.getAnalysisKeyValue());
			}
		}
		// Keeps the first line's map for a sequence that repeats.
		if(!analysisValuesBySequence.containsKey(dtl.getSequence())){
			analysisValuesBySequence.put(dtl.getSequence(), analysisValue);
		}
	}

	/**
	 * 新增分录行值
	 * @param vBeans
	 * @param generalDocument
	 * @param dtl
	 * @param dc
	 * @param postingKeyCode
	 * @param amount
	 * @param accountID
	 * @throws Throwable 
	 */
	private void addValueData(ValueBeans vBeans,FI_GeneralDocument generalDocument,EFI_GeneralDocumentDtl dtl,
			int dc,String postingKeyCode,BigDecimal amount,Long accountID) throws Throwable {
		// Each call creates a separate value entry with its own copy of the header fields.
		ValueData data = vBeans.newValueData(0L);
		//凭证头公共字段
		this.fillDataHeader(data, generalDocument);

		//分录行公共字段
		data.setVchDtlMoney(dc, amount, BigDecimal.ZERO);//金额和本位币金额
		data.setTransactionKeyCode("", 2);
		// Ties the entry to its template line.
		data.setTableEntity(dtl);//【单据】
		data.setPostingKeyCode(postingKeyCode);//记账码
		data.setAccountID(accountID);//【科目ID】
		// Customer is set only for account type D and vendor only for type K; any other type gets
		// 0.
		data.setCustomerID(this.resolveCustomerID(dtl));//【客户ID】
		data.setVendorID(this.resolveVendorID(dtl));//【供应商ID】
		data.setLineDirection(dc);//【方向】
		data.setBeanString("ItemText", dtl.getItemText());//【项目】
		data.setBeanString("AssignmentNumber", dtl.getAssignmentNumber());//【分派号】
		data.setBeanDict("CashFlowItemID", dtl.getCashFlowItemID());//【现金流量项】
	}

	/**
	 * 计算行金额
	 * @param generalDocument 一般常用凭证头
	 * @param companyCodeID 公司代码
	 * @param sequence 行号
	 * @param moneyFormula 设置的金额表达式
	 * @param account 行科目
	 * @return 金额
	 * @throws Throwable
	 */
	private BigDecimal calcAmount(FI_GeneralDocument generalDocument, Long companyCodeID, int sequence,String moneyFormula,
			BK_Account account) throws Throwable {
		//根据表达式计算凭证行金额
		BigDecimal result;
		// A purely numeric text is parsed directly; anything else goes through formula evaluation
		// with the constants and balance parameters.
		if(VarUtil.isNumeric(moneyFormula)){
			result = new BigDecimal(moneyFormula);
		}else{
			Object value = this.evalFormula(companyCodeID, moneyFormula, "计算金额表达式",sequence);
			LogSvr.getInstance().info("result[ " + moneyFormula + " ]="+TypeConvertor.toString(value));
			result = TypeConvertor.toBigDecimal(value);
		}

		// Rounds half-up to two places, so 10.005 becomes 10.01 and 0.004 becomes 0.00, which
		// callers treat as zero and skip.
		BigDecimal amount = result.setScale(2, BigDecimal.ROUND_HALF_UP);
		if (BigDecimal.ZERO.compareTo(amount) == 0) {
			LogSvr.getInstance().info("一般常用凭证 "+generalDocument.getUseCode()+" "+generalDocument.getName()
			+ " 第" + sequence
			+ "行 "+account.getUseCode()+" "+account.getName()+"科目 " + "金额计算结果为0，将忽略！");
		} else {
			LogSvr.getInstance().info("一般常用凭证 "+generalDocument.getUseCode()+" "+generalDocument.getName()
			+ " 第" + sequence
			+ "行 "+account.getUseCode()+" "+account.getName()+"科目 " + "金额计算结果为" + amount.toPlainString());
		}

		return amount;
	}

	private void addValueStringVouchers(ValueBeans vBeans){
		// Orders entries by their Sequence field, with null entries first; if a sequence cannot be
		// read, the error is logged and the pair counts as equal.
		vBeans.getValueDatas().sort((data1, data2) -> {
			if (data1 == null && data2 == null)
				return 0;
			if (data1 == null)
				return -1;
			if (data2 == null)
				return 1;
			try {
				int sequence1 = data1.getFieldKeyInt("Sequence");
				int sequence2 = data2.getFieldKeyInt("Sequence");
				return Integer.compare(sequence1, sequence2);
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				return 0;
			}
		});
	}

	/**
	 * 获得公式计算的结果
	 * @param companyCodeID 公司代码
	 * @param expression 公式
	 * @param description 公式描述
	 * @param sequence 行号
	 * @return 
	 * @throws Throwable 
	 */
	private Object evalFormula(Long companyCodeID, String expression, String description,int sequence)
			throws Throwable {
		//参数及变量赋值
		Long date;
		// The fiscal period for balance formulas comes from the posting-date override or from
		// today.
		if(this.postingDateEnabled && this.postingDate > 0) date = this.postingDate;//覆盖且存在时采用覆盖值
		else date = ERPDateUtil.getNowDateLong();//凭证无数据默认当前日期
		PeriodFormula periodFml = new PeriodFormula(this.getMidContext());
		int year = periodFml.getYearByCompanyCodeDate(companyCodeID, date);
		int period = periodFml.getPeriodByCompanyCodeDate(companyCodeID, date);
		// Packs year and period into one number, year*1000+period, so period 3 becomes
		// year*1000+3.
		int periodID = year * 1000 + period;
		FinanceLedgerFormulaParas paras = new FinanceLedgerFormulaParas();
		paras.setPeriodID(periodID);
		paras.setCompanyCodeID(companyCodeID);
		paras.setLedgerID(this.leadingLedgerID);
		// Currency 0 is passed when the currency override flag is off, even if a currency ID was
		// given.
		paras.setCurrencyID(this.currencyEnabled ? this.currencyID : 0L);
		paras.setIsUseNBalance(this.includeUnPosting?"Y":"N");
		Map<String,Long> analysisValues=this.analysisValuesBySequence.get(sequence);
		StringBuilder balanceOtherFilter =new StringBuilder();
		// Each analysis value becomes one condition; CostCenterID 55 adds " AND
		// EFI_AnalysisRepository.CostCenterID=55". An empty map gives an empty filter.
		if(analysisValues!=null&&analysisValues.size()>0) {
			for(Entry<String, Long> entry:analysisValues.entrySet()) {
				balanceOtherFilter.append(" AND ").append("EFI_AnalysisRepository").append(".").append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		paras.setBalanceOtherFilter(TypeConvertor.toString(balanceOtherFilter));
		// Hands the parameters to the formula functions through a thread-local keyed by the class
		// name, so this must run before evaluation on the same thread.
		RichDocumentDefaultCmd.setThreadLocalData(FinanceLedgerFormulaParas.class.getName(), paras);

		//计算金额
		RichDocumentContext destMidContext = null;
		try{
			// Evaluates in a new child context that is committed on success and always closed in
			// finally.
			destMidContext = this.getMidContext().newMidContext();
			EvalScope scope = new EvalScope(null);
			//自定义常量值填充
			if(defineConstValues != null && defineConstValues.size() > 0){
				for(Iterator<Entry<String,BigDecimal>> items = defineConstValues.entrySet().iterator(); items.hasNext(); ){
					Entry<String,BigDecimal> iten = items.next();
					String varName = iten.getKey();
					BigDecimal value = iten.getValue();
					scope.getHeap().addVariable(varName, value);
				}
			}
			Object v = destMidContext.evalFormula(expression, description, scope);	
			destMidContext.commit();
			return v;
		}catch(Exception e){
			// Every Exception is rethrown as a new Exception carrying only the message, without
			// the original cause.
			throw new Exception("生成财务凭证公式计算错误'"+ e.getMessage());
		}finally{
			if(destMidContext != null){
				destMidContext.close();
			}
		}
	}

	private Long resolveVendorID(EFI_GeneralDocumentDtl gDtl) throws Throwable {
		if("K".equalsIgnoreCase(gDtl.getAccountType())){
			//科目类型 K：供应商
			return gDtl.getVendorID();
		}
		return 0L;
	}

	private Long resolveCustomerID(EFI_GeneralDocumentDtl gDtl) throws Throwable {
		if("D".equalsIgnoreCase(gDtl.getAccountType())){
			//科目类型 D：客户
			return gDtl.getCustomerID();
		}
		return 0L;
	}

	/**
	 * 加载参数
	 * @throws Throwable
	 */
	private void loadParas() throws Throwable {
		// Balance formulas use the leading ledger.
		LedgerFormula ledger = new LedgerFormula(this.getMidContext());
		this.leadingLedgerID = ledger.getLeadingLedger();

		// Each flag parameter counts as enabled when it converts to a nonzero integer.
		this.postingEnabled = TypeConvertor.toInteger(this.getMidContext().getParas("IsPosting")) != 0;

		this.documentDateEnabled = TypeConvertor.toInteger(this.getMidContext().getParas("IsDocumentDate")) != 0;
		this.documentDate = TypeConvertor.toLong(this.getMidContext().getParas("DocumentDate"));

		this.postingDateEnabled = TypeConvertor.toInteger(this.getMidContext().getParas("IsPostingDate")) != 0;
		this.postingDate = TypeConvertor.toLong(this.getMidContext().getParas("PostingDate"));

		this.translationDateEnabled = TypeConvertor.toInteger(this.getMidContext().getParas("IsTranslationDate")) != 0;
		this.translationDate = TypeConvertor.toLong(this.getMidContext().getParas("TranslationDate"));

		this.voucherTypeEnabled = TypeConvertor.toInteger(this.getMidContext().getParas("IsVoucherTypeID")) != 0;
		this.voucherTypeID = TypeConvertor.toLong(this.getMidContext().getParas("VoucherTypeID"));

		this.currencyEnabled = TypeConvertor.toInteger(this.getMidContext().getParas("IsCurrencyID")) != 0;
		this.currencyID = TypeConvertor.toLong(this.getMidContext().getParas("CurrencyID"));

		this.exchangeRate = TypeConvertor.toBigDecimal(this.getMidContext().getParas("ExchangeRate"));         
		
		this.includeUnPosting = TypeConvertor.toInteger(this.getMidContext().getParas("IsIncludeUnPosting")) != 0;
		this.displayStyle = TypeConvertor.toInteger(this.getMidContext().getParas("DisplayStyle"));
		//加载自定义常量值
		List<EFI_DefineConsts> drDefineConstList = EFI_DefineConsts.loader(this.getMidContext()).OID(">",0L).loadList();
		this.defineConstValues = new HashMap<String,BigDecimal>();
		if(drDefineConstList != null && drDefineConstList.size()>0){
			for(Iterator<EFI_DefineConsts> items = drDefineConstList.iterator(); items.hasNext();){
				EFI_DefineConsts item = items.next();
				if(!this.defineConstValues.containsKey(item.getConstName())){//默认按照先创建的有效
					this.defineConstValues.put(item.getConstName(), item.getConstValue()); 
				}
			}
		}
	}

	@Override
	public String genVoucher(String fm, Long pk) throws Throwable {
		// Not supported for this template form; only generalDocument builds vouchers.
		throw new UnsupportedOperationException("该方法未实现");
	}

	@Override
	public String getKey() {
		// Same form key that generalDocument uses for its value entries and for saving.
		return "FI_GeneralDocument";
	}
	
	/**
	 * Nested-set self-join: each row pairs account a with every account b whose TLeft/TRight range
	 * lies inside a's, a itself included.
	 */
	SqlString accountHierarchySql = new SqlString()
			.append("SELECT a.OID AS ParentID,a.Code AS PCode,b.OID ,b.Code ,b.NodeType FROM BK_Account a LEFT JOIN BK_Account b ON a.TLeft <=b.TLeft AND a.TRight>=b.TRight ORDER BY a.Code,b.Code");
	
	/**
	 * Rejects a template in which two lines' accounts share any account in their subtrees. Parent
	 * 1122 and child 112201 share the child's entry and fail, and so does the same account used
	 * twice.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkAccountDistinct() throws Throwable {
		FI_GeneralDocument doc =FI_GeneralDocument.parseDocument(this.getDocument());
		Map<Long, List<String>> parentAccountfmlMap = this.loadAccountHierarchy();
		List<EFI_GeneralDocumentDtl> accountCodes = doc.efi_generalDocumentDtls();
		if (accountCodes == null || accountCodes.size() == 0) {
			return;
		}
		for (int i = 0; i < accountCodes.size(); i++) {
			Long accountID1 = accountCodes.get(i).getAccountID();
			List<String> codeList1 = parentAccountfmlMap.get(accountID1);
			for (int j = i + 1; j < accountCodes.size(); j++) {
				Long accountID2 = accountCodes.get(j).getAccountID();
				List<String> codeList2 = parentAccountfmlMap.get(accountID2);
				for (String codeItem : codeList1) {
					if (!codeList2.contains(codeItem)) {
						continue;
					} else {
						// Loads both accounts only to build the error message; a repeated OID
						// loads just one record.
						List<BK_Account> accounts = BK_Account.loader(this.getMidContext()).OID(accountID1, accountID2).loadList();
						BK_Account account1 = accounts.get(0);
						//同一科目重复出现时只加载到一条
						BK_Account account2 = accounts.size() > 1 ? accounts.get(1) : account1;
						throw new Exception("科目"+account1.getCode()+" "+account1.getName() + "和科目" + account2.getCode() +" "+account2.getName() + "设置重复");
					}
				}
			}

		}
	}
	
	/**
	 * Maps each account OID to its subtree entries, itself included, as "OID,NodeType" strings
	 * with duplicates dropped.
	 */
	private Map<Long, List<String>> loadAccountHierarchy()throws Throwable{
		Map<Long, List<String>> parentAccountfmlMap = new HashMap<>();
		DataTable resultSet = this.getResultSet(this.accountHierarchySql);
		for (int i = 0; i < resultSet.size(); i++) {
			Long parentID = resultSet.getLong(i, "ParentID");
			Long oid = resultSet.getLong(i, "OID");
			int nodeType = resultSet.getInt(i, "NodeType");
			String value  = oid +","+nodeType;
			List<String> currentAccounts = null;
			if (parentAccountfmlMap.containsKey(parentID)) {
				currentAccounts  = parentAccountfmlMap.get(parentID);
			} else {
				currentAccounts = new ArrayList<>();
				parentAccountfmlMap.put(parentID, currentAccounts);
			}
			if (currentAccounts.contains(value)) {
				continue;
			}
			currentAccounts.add(value);
		}
		return parentAccountfmlMap;
	}
	/**加载代表科目可选的分析值**/
	public String getAnalysises4GeneralDocument(Long companyCodeID,Long templateID)throws Throwable {
		StringBuilder analyValues=new StringBuilder(100);
		List<EFI_Account_CpyCode_FldState> collection = EFI_Account_CpyCode_FldState.loader(this.getMidContext()).SOID(templateID).CompanyCodeID(companyCodeID).loadList();
		for(AccountAnalysis analysis:AccountAnalysis.getAccountAnalyses(this.getMidContext())) {
			if(!analysis.fieldKeyInVoucher.equalsIgnoreCase("AccountID")
					&&!analysis.fieldKeyInVoucher.equalsIgnoreCase("CustomerID")
					&&!analysis.fieldKeyInVoucher.equalsIgnoreCase("VendorID")
					&&!analysis.fieldKeyInVoucher.equalsIgnoreCase("AssetID")
					&&!analysis.fieldKeyInVoucher.equalsIgnoreCase("CostCenterID")
					) {
				if (AccountAnalysis.isUserDefined(analysis.fieldKeyInVoucher)) {
					if(collection==null||collection.size()==0) {
						continue;
					}
					for (EFI_Account_CpyCode_FldState item : collection) {
						if (item.getFieldKeyInVoucher().equalsIgnoreCase(analysis.fieldKeyInVoucher)) {
							analyValues.append(";");
							analyValues.append(analysis.fieldKeyInVoucher).append(",").append(analysis.fieldKeyInVoucher).append(" ").append(analysis.getCatpion());
							break;
						}
					}
				} else {
					analyValues.append(";");
					analyValues.append(analysis.fieldKeyInVoucher).append(",").append(analysis.fieldKeyInVoucher).append(" ").append(analysis.getCatpion());
				}
			}
		}
		return analyValues.substring(1);
	}

}
