/*
 * Builds one carry-forward voucher that moves a period's profit-and-loss balances onto the
 * accounts they carry into, and maintains the detail grid that pairs accounts with those
 * transfer-in accounts. generalDocument reads run parameters into the fields, expands the grid
 * into leaf accounts, and queries the period's balances. It then aggregates the rows twice: once
 * per source account for reversing "Neg" lines, and once per transfer-in account for balancing
 * "Add" lines. Each line becomes a ValueData that is appended to a single FIVoucher, which is then
 * saved. initParameters must run first, because the header, the query and the voucher all read the
 * fields it sets. The remaining public methods rebuild, patch, prune or validate the grid, in
 * which each group of account rows ends with one row holding its transfer-in account;
 * findPLAccount decides which group an account belongs to.
 */
package com.vellelia.erp.fi.carryforward;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_PLBaCarryForwardDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.FI_PLBalanceCarryForward;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.AccountFormula;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 财务余额-损益余额结转
 * 
 */
public class PLBalanceCarryForward extends EntityContextAction {

	public PLBalanceCarryForward(RichDocumentContext context) {
		super(context);
	}

	// FI_PLBalanceCarryForward
	private Long 	ledgerID;
	/**
	 * Set by initParameters to the last date of the chosen fiscal period; postingDate and
	 * translationDate are copied from it, so all three always match.
	 */
	private Long	documentDate;
	private Long 	postingDate;
	/**
	 * Read from the context parameters and, with fiscalPeriod, combined by
	 * CommonBasis.getFIYearPeriod into the period key that the balance query and the voucher
	 * header both use.
	 */
	private int 	fiscalYear;
	private int 	fiscalPeriod;
	private Long	translationDate;
	/**
	 * When positive, overrides the document's own voucher type in fillValueDataHeader; otherwise
	 * the document value is used.
	 */
	private Long 	voucherTypeID;
	
	/**
	 * 保存凭证
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long generalDocument() throws Throwable {
		// Serves as the form key of the ValueBeans, and fillBeanHeader later copies it back as the
		// source bill key.
		String formKey = "FI_PLBalanceCarryForward";
		FI_PLBalanceCarryForward 	plboard = FI_PLBalanceCarryForward.parseEntity(this._context);
		Long						companyCodeID = plboard.getCompanyCodeID();

		// Must run before fillBeanHeader, because buildValueDatas and loadBalanceTable read the
		// ledger, period and dates it stores.
		initParameters(companyCodeID);
		
		ValueBeans	vbeans = new ValueBeans(this._context, formKey, formKey);
		
		// Besides the header fields, this also builds every voucher line through buildValueDatas,
		// so after it returns vbeans holds the complete line set.
		fillBeanHeader(plboard, vbeans);
		
		return saveCarryForwardVoucher(vbeans);
	}
	
	/**
	 * The first ValueData creates the voucher header and every ValueData, the first included,
	 * becomes a detail line. The header therefore takes its values from the first line, which is
	 * harmless because fillValueDataHeader gives every line the same company, type and dates.
	 */
	private Long saveCarryForwardVoucher(ValueBeans vbeans) throws Throwable {
		FIVoucher	fiVoucher = null;
		
		for (ValueData vdata : vbeans.getValueDatas()) {
			if (fiVoucher == null) {
				fiVoucher = createVoucher(vdata);
			}
			fillVoucherDetail(fiVoucher, vdata);
		}
		
		// Reached when buildValueDatas produced no lines, for example when either aggregation came
		// back empty or every posting key lookup was blank.
		if (fiVoucher == null) {
			throw new Exception("没有可生成凭证的结转数据！");
		}
		
		return fiVoucher.saveWithRelation(vbeans.getFormKey(), vbeans.getDocumentNumber(), 
				vbeans.getBillID(), 0);
	}
	
	/**
	 * Direction, account and the transaction and first-local amounts go through tmpData before
	 * newVoucherDtlMul creates the line. The second and third local currencies and the analysis
	 * fields are then written directly onto the entry returned by getFIVoucherDtl.
	 */
	private void fillVoucherDetail(FIVoucher fiVoucher, ValueData vdata) throws Throwable {
		vdata.reset();
		
		vdata.tmpData.setDirection(vdata.getLineDirection());
		vdata.tmpData.setAccountID(vdata.getGLAccountID());
		vdata.tmpData.setVchDtlMoney(vdata.getBillMoney(), vdata.getBillMoney_L());
		vdata.tmpData.setUseAccountPostingKey(true);
		
	    fiVoucher.newVoucherDtlMul(vdata, 0L);
	    
		EFI_VoucherDtl_Entry	vdtl = fiVoucher.getFIVoucherDtl();
		
		// With no entry returned, the extra currency and analysis values are not written for this
		// line.
		if (vdtl == null) {
			return ;
		}
		
		vdtl.setItemSecondLocalCurrencyID(vdata.getBeanDict("ItemSecondLocalCurrencyID"));
		vdtl.setSecondLocalCurrencyMoney(vdata.getBeanMoney("SecondLocalCurrencyMoney"));
		vdtl.setItemThirdLocalCurrencyID(vdata.getBeanDict("ItemThirdLocalCurrencyID"));
		vdtl.setThirdLocalCurrencyMoney(vdata.getBeanMoney("ThirdLocalCurrencyMoney"));

		// 负数项填写分析点信息
		if ("Neg".equals(vdata.getLID())) {
			for (AccountAnalysis analisys : AccountAnalysis.getAccountAnalyses(getMidContext())) {
				String fieldKeyInRepository	= analisys.fieldKeyInRepository;
				
				vdtl.valueByFieldKey(fieldKeyInRepository, vdata.getBeanData(fieldKeyInRepository));
			}
		} else {
			Long	accountID = vdtl.getAccountID();
			// Field states are looked up by account alone here, whereas aggregateCpyCodeRows also
			// filters them by company code when it collects the values.
			List<EFI_Account_CpyCode_FldState>	eaccs = 
				EFI_Account_CpyCode_FldState.loader(_context).SOID(accountID).loadList();
			
			if (eaccs != null && eaccs.size() > 0) {
				for (EFI_Account_CpyCode_FldState eacc : eaccs) {
					String fldKey = eacc.getFieldKeyInVoucher();
					
					vdtl.valueByFieldKey(fldKey, vdata.getBeanData(fldKey));
				}
			}
		}
	}
	
	/**
	 * Fills only header fields that do not come from the ValueData: the ledger and period from
	 * initParameters, status 3 and the carry-forward flag 1.
	 */
	private FIVoucher createVoucher(ValueData vdata) throws Throwable {
		FIVoucher	fiVoucher = new FIVoucher(vdata);
	    FI_Voucher	vch = fiVoucher.getFIVoucher ();
		
	    vch.setLedgerID(ledgerID);
	    vch.setStatus(3);
	    vch.setIsAccountCarryForward(1);
	    vch.setFiscalYear(fiscalYear);
	    vch.setFiscalPeriod(fiscalPeriod);
	    vch.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(fiscalYear, fiscalPeriod));
	    
	    return fiVoucher;
	}
	
	/**
	 * Takes the ledger, fiscal year, fiscal period and voucher type from the context parameters;
	 * the company code is loaded only for its period type.
	 */
	private void initParameters(Long companyCodeID) throws Throwable {
		this.ledgerID 		= TypeConvertor.toLong(this._context.getParas("LedgerID"));
		this.fiscalYear 	= TypeConvertor.toInteger(this._context.getParas("FiscalYear"));
		this.fiscalPeriod 	= TypeConvertor.toInteger(this._context.getParas("FiscalPeriod"));
		
		PeriodFormula	pFormula = new PeriodFormula(this._context);
		BK_CompanyCode	compCode = BK_CompanyCode.load(_context, companyCodeID);
		
		// Periods above 12 are dated at the end of period 12; for example, period 14 of a year
		// gets the same document date as period 12.
		if (fiscalPeriod > 12) {
			this.documentDate = pFormula.getLastDateByFiscalPeriod(compCode.getPeriodTypeID(), this.fiscalYear, 12);
		} else {
			this.documentDate = pFormula.getLastDateByFiscalPeriod(compCode.getPeriodTypeID(), this.fiscalYear, this.fiscalPeriod);
		}
		
		this.postingDate		= this.documentDate;
		this.translationDate	= this.documentDate;
		
		this.voucherTypeID		= TypeConvertor.toLong(this._context.getParas("VoucherTypeID"));
	}

	private void fillBeanHeader(FI_PLBalanceCarryForward plboard, ValueBeans vbeans) throws Throwable {
		// 设置单据编号
		vbeans.setBillID(plboard.getID());
		vbeans.setDocumentNumber(plboard.getCode());

		// 设置单据来源信息
		vbeans.setSrcDataBillKey(vbeans.getFormKey());

		// 设置凭证抬头文本
		vbeans.setHeaderText("损益科目余额结转凭证");
		
 		this.buildValueDatas(plboard, plboard.getCompanyCodeID(), vbeans);
	}
	
	/**
	 * Called once per line with identical inputs, so every line shares the same header. The
	 * currency set here is the company currency at exchange rate 1, but buildValueDatas replaces
	 * it afterwards with the balance row's own currency.
	 */
	private void fillValueDataHeader(ValueData vdata, FI_PLBalanceCarryForward plboard) throws Throwable {
		Long	companyCodeID = plboard.getCompanyCodeID();

		// 设置凭证头
	    vdata.setCompanyCodeID(companyCodeID);
	 	
	    if (voucherTypeID > 0) {
	    	vdata.setVoucherTypeID(voucherTypeID);
	    } else {
		    vdata.setVoucherTypeID(plboard.getVoucherTypeID());
	    }
	    
		BK_CompanyCode compCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);

		vdata.setCurrencyID(compCode.getCurrencyID());
		vdata.setBillExchangeRate(BigDecimal.ONE);

	    vdata.setDocumentDate(this.documentDate);
	    vdata.setPostingDate(this.postingDate);
	    vdata.setTranslationDate(this.translationDate);
	}

	// 生成ValueData
	private void buildValueDatas(FI_PLBalanceCarryForward plboard, Long companyCodeID, ValueBeans vbeans) throws Throwable {
		plboard.setNotRunValueChanged();
		
		// Rows that already hold a transfer-in account are kept as they are; account rows are
		// replaced by one row per leaf account beneath them.
		List<EFI_PLBaCarryForwardDtl> normalDtls = this.expandDetails(plboard);
		int detailCount = normalDtls.size();
		
		if (detailCount == 0) {
			// 明细表为空
			return;
		}
		
		// 获取所有损益科目的记录
		StringBuilder accountIDs = new StringBuilder();
		// Collects the IDs the balance query is restricted to: a transfer-in row contributes its
		// transfer-in account, and any other row its account. For example, leaf rows 101 and 102
		// followed by transfer-in row 900 give "101,102,900,".
		for (EFI_PLBaCarryForwardDtl dtl: normalDtls) {
			Long	accountID = dtl.getAccountID();
			Long	placcountID = dtl.getPLAccountID();
			
			if (dtl.getPLAccountID() > 0) {
				accountIDs.append(placcountID).append(",");
			} else {
				accountIDs.append(accountID).append(",");
			}
		}
		
		// The substring drops the trailing comma; it is safe because detailCount is positive, so
		// at least one ID and comma were appended.
		DataTable 	dataTable = loadBalanceTable(companyCodeID, accountIDs.substring(0, accountIDs.length() - 1));

		Map<String, String>	analysisData = new HashMap<String, String>();
		
		// Groups rows by source account, transfer-in account, the four currencies and every
		// analysis value. analysisData receives the AnalysisString for each group.
		List<Entry<String, BigDecimal[]>>	firstPeriodMoneys = 
			aggregateBalanceRows(dataTable, analysisData);
		
		Map<String, Map<String, Object>>	secondPeriodFieldValues = new HashMap<String, Map<String, Object>>();
				
		// Groups rows by transfer-in account, currencies and that account's own analysis fields.
		// secondPeriodFieldValues receives those field values for each group.
		List<Entry<String, BigDecimal[]>>	secondPeriodMoneys = 
			aggregateCpyCodeRows(companyCodeID, dataTable, secondPeriodFieldValues);
		
		// Both aggregations skip the same rows, so they are normally empty together. Returning
		// here leaves vbeans without lines, which makes saveCarryForwardVoucher throw.
		if (firstPeriodMoneys.size() <= 0 || secondPeriodMoneys.size() <= 0) {
			return;
		}
				
		// 首先根据转出科目的发生额生成负项
		for (Entry<String, BigDecimal[]> fpMoney : firstPeriodMoneys) {
			String	key = fpMoney.getKey();
			// The key continues with the analysis values after index 5; only the first six fields
			// are read here.
			String[] fields = key.split(","); // 0~5：accountID, plAccountID, currencyID, firstLocalCurrencyID, secondLocalCurrencyID, thirdLocalCurrencyID
			BigDecimal[]	values = fpMoney.getValue();
			BigDecimal		money = values[0];
			BigDecimal		money1 = values[1];
			BigDecimal		money2 = values[2];
			BigDecimal		money3 = values[3];
			
			// The direction is the opposite of the sign of the transaction amount, or of the
			// first-local amount when the transaction amount is zero. For example, Money -500
			// gives a sign of -1, so the direction is 1. If both amounts are zero, the direction
			// is 0.
			int	direction = -1 * firstNonZeroSign(money, money1, BigDecimal.ZERO, BigDecimal.ZERO);
			
			VoucherFormula vFormula = new VoucherFormula(_context);
			// If no posting key exists for this direction, the group produces no line at all.
			String postingCode = vFormula.getPostingKeyCode("", false, false, direction);
			
			if (ERPStringUtil.isBlankOrNull(postingCode)) {
				continue;
			}

			ValueData 	vdata = vbeans.newValueData(0L);
			
			this.fillValueDataHeader(vdata, plboard);
			
			// 科目前缀为空的过账
			vdata.setTransactionKeyCode("", 2);
			vdata.setLineDirection(direction);
			
			// The amounts are stored unsigned; the sign is carried only by the line direction.
			vdata.setBillMoney(money.abs());
			vdata.setBillMoney_L(money1.abs());
			
			vdata.setGLAccountID(TypeConvertor.toLong(fields[0]));
			// The "Neg" tag makes fillVoucherDetail take its analysis-point branch.
			vdata.setLID("Neg");
			
			// Replaces the company currency set by fillValueDataHeader with the group's
			// transaction currency.
			vdata.setCurrencyID(TypeConvertor.toLong(fields[2]));
			
			// 设置多币种
			int 	direction2 = -1 * firstNonZeroSign(BigDecimal.ZERO, BigDecimal.ZERO, money2, BigDecimal.ZERO);
			int 	direction3 = -1 * firstNonZeroSign(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, money3);
			
			vdata.setBeanMoney("SecondLocalCurrencyMoney", (new BigDecimal(direction * direction2)).multiply(money2.abs()));
			vdata.setBeanMoney("ThirdLocalCurrencyMoney", (new BigDecimal(direction * direction3)).multiply(money3.abs()));
			
			vdata.setBeanDict("ItemSecondLocalCurrencyID", TypeConvertor.toLong(fields[4]));
			vdata.setBeanDict("ItemThirdLocalCurrencyID", TypeConvertor.toLong(fields[5]));
								
			// 设置分析点
			List<AccountAnalysis> 		analyses = AccountAnalysis.getAccountAnalyses(_context);
			String 							analysisString = analysisData.get(key);
			EFI_AnalysisRepository	repository = 
				EFI_AnalysisRepository.loader(_context).AnalysisString(analysisString).load();
			
			for (AccountAnalysis analysis : analyses) {
				String	itemKey = analysis.fieldKeyInRepository;
				
				vdata.setBeanData(itemKey, repository.valueByFieldKey(itemKey));
			}
		}
		
		// 然后根据转入科目生成正(平)项
		for (Entry<String, BigDecimal[]> spMoney : secondPeriodMoneys) {
			String	key = spMoney.getKey();
			// The key also continues with the transfer-in account's analysis values after index 4.
			String[] fields = key.split(","); // 0~4：plAccountID, currencyID, firstLocalCurrencyID, secondLocalCurrencyID, thirdLocalCurrencyID
			BigDecimal[]	values = spMoney.getValue();
			BigDecimal		money = values[0];
			BigDecimal		money1 = values[1];
			BigDecimal		money2 = values[2];
			BigDecimal		money3 = values[3];
			Long				accountID = TypeConvertor.toLong(fields[0]);
			
			// The transfer-in account needs an active company view (Status 1) for this company
			// code, otherwise the whole run fails.
			EFI_Account_CpyCodeDtl	aDtl = EFI_Account_CpyCodeDtl.loader(getMidContext())
				.SOID(accountID).CompanyCodeID(companyCodeID).Status(1)
				.load();
			
			if (aDtl == null) {
				BK_Account account = BK_Account.load(this._context, accountID);
				throw new Exception("转入科目" + account.getUseCode() + "未维护公司视图");
			}
			
			// 根据科目余额方向生成正平项
			
			if (aDtl.getBalanceDirection() == 0) {
				BK_Account account = BK_Account.load(this._context, accountID);
				throw new Exception("转入科目" + account.getUseCode() + "未设置科目方向！");
			}
			
			// Unlike the Neg lines, the direction comes from the account's configured balance
			// direction, and the amounts keep their sign after being multiplied by it. For
			// example, a summed Money of -500 with direction -1 gives a line amount of 500.
			int	direction = aDtl.getBalanceDirection();
			
			VoucherFormula vFormula = new VoucherFormula(_context);
			String postingCode = vFormula.getPostingKeyCode("", false, false, direction);
						
			if (ERPStringUtil.isBlankOrNull(postingCode)) {
				// A group without a posting key for its direction is skipped.
				continue;
			}
			
			ValueData 	vdata = vbeans.newValueData(0L);
			
			this.fillValueDataHeader(vdata, plboard);
			
			vdata.setTransactionKeyCode("", 2);
			
			vdata.setCurrencyID(TypeConvertor.toLong(fields[1]));
			vdata.setLineDirection(direction);
			
			vdata.setBillMoney(new BigDecimal(direction).multiply(money));
			vdata.setBillMoney_L(new BigDecimal(direction).multiply(money1));
			
			vdata.setGLAccountID(accountID);
			vdata.setLID("Add");
			
			vdata.setBeanMoney("SecondLocalCurrencyMoney", (new BigDecimal(direction)).multiply(money2));
			vdata.setBeanMoney("ThirdLocalCurrencyMoney", (new BigDecimal(direction)).multiply(money3));
			
			vdata.setBeanDict("ItemSecondLocalCurrencyID", TypeConvertor.toLong(fields[3]));
			vdata.setBeanDict("ItemThirdLocalCurrencyID", TypeConvertor.toLong(fields[4]));
			
			// Copies each configured analysis field from the values that aggregateCpyCodeRows
			// recorded under the same key.
			List<EFI_Account_CpyCode_FldState>	fields_old = 
				EFI_Account_CpyCode_FldState.loader(_context).SOID(accountID).loadList();
			
			if (fields_old != null && fields_old.size() > 0) {
				Map<String, Object>	fvalues = secondPeriodFieldValues.get(key);
				
				for (EFI_Account_CpyCode_FldState fold : fields_old) {
					String	fkey = fold.getFieldKeyInVoucher();
					
					vdata.setBeanData(fkey, TypeConvertor.toLong(fvalues.get(fkey)));
				}
			}
		}
	}

	// 累积转出科目的发生额以及分析数据
	private List<Entry<String, BigDecimal[]>> aggregateBalanceRows(DataTable dataTable, Map<String, String> analysisData) throws Throwable {
		// Balance-sheet accounts and non-P&L accounts are skipped. Every remaining row must have a
		// transfer-in account and a non-blank value for every analysis point, otherwise the run
		// fails.
		Map<String, BigDecimal[]> 	showMoney = new HashMap<String, BigDecimal[]>();

		int recordCount = dataTable.size();		
		for (int i = 0; i < recordCount; i++) {
			int isBalanceSheetAccount = dataTable.getInt(i, "IsBalanceSheetAccount");
			int isPLStatementAccount = dataTable.getInt(i, "IsPLStatementAccount");
			
			if (isBalanceSheetAccount == 1
					|| isPLStatementAccount == 0) {
				continue;
			}
			
			List<Object>	keyItems = new ArrayList<Object>();
			
			Long accountID = dataTable.getLong(i, "AccountID");
			keyItems.add(accountID);
			
			Long plAccountID = dataTable.getLong(i, "PLAccountID");
			
			keyItems.add(plAccountID);
			
			// A zero PLAccountID means the account's P&L statement type matched no BIL
			// transaction-key row in the query join.
			if (plAccountID <= 0) {
				BK_Account account = BK_Account.load(this._context, accountID);
				throw new Exception("请设置" + account.getUseCode() + "的转入科目！");
			}
			
			keyItems.add(dataTable.getLong(i, "CurrencyID"));
			
			keyItems.add(dataTable.getLong(i, "FirstLocalCurrencyID"));
			keyItems.add(dataTable.getLong(i, "SecondLocalCurrencyID"));
			keyItems.add(dataTable.getLong(i, "ThirdLocalCurrencyID"));
			
			List<AccountAnalysis> analyses = AccountAnalysis.getAccountAnalyses(this._context);
			
			for (AccountAnalysis analysis : analyses) {
				Object value = dataTable.getObject(i, analysis.fieldKeyInVoucher);
				
				if (ERPStringUtil.isBlankOrNull(value)) {
					throw new Exception("结转错误！");
				}
				
				keyItems.add(value);
			}
			
			// For example, account 101, transfer-in account 900, currencies 1, 1, 2, 3 and
			// analysis values 7 and 8 give the key "101,900,1,1,2,3,7,8".
			String keyItem = ERPStringUtil.join(keyItems, ",");
			
			BigDecimal money = dataTable.getNumeric(i, "Money");
			BigDecimal money1 = dataTable.getNumeric(i, "FirstLocalCurrencyMoney");
			BigDecimal money2 = dataTable.getNumeric(i, "SecondLocalCurrencyMoney");
			BigDecimal money3 = dataTable.getNumeric(i, "ThirdLocalCurrencyMoney");
			
			// Rows with equal keys are summed element-wise in the order transaction, first-local,
			// second-local and third-local money.
			if (showMoney.containsKey(keyItem)) {
				BigDecimal[] values = showMoney.get(keyItem);
				values[0] = values[0].add(money);
				values[1] = values[1].add(money1);
				values[2] = values[2].add(money2);
				values[3] = values[3].add(money3);
				showMoney.put(keyItem, values);
			} else {
				BigDecimal[] values = new BigDecimal[4];
				values[0] = money;
				values[1] = money1;
				values[2] = money2;
				values[3] = money3;
				
				showMoney.put(keyItem, values);
			}
			
			// Rows sharing a key share their analysis values, so overwriting this entry for each
			// row keeps the same AnalysisString.
			analysisData.put(keyItem, dataTable.getString(i, "AnalysisString"));
		}
	
		return sortEntries(showMoney);
	}
	
	// 按转入科目累积发生额以及分析点数据
	private List<Entry<String, BigDecimal[]>> aggregateCpyCodeRows(Long companyCodeID, DataTable dataTable, 
			Map<String, Map<String, Object>> fieldValues) throws Throwable {
		// Because the source account is left out of the key, several source accounts that carry
		// into the same account with the same currencies and fields merge into one balancing line.
		Map<String, BigDecimal[]> 	showMoney = new HashMap<String, BigDecimal[]>();

		int recordCount = dataTable.size();		
		for (int i = 0; i < recordCount; i++) {
			int isBalanceSheetAccount = dataTable.getInt(i, "IsBalanceSheetAccount");
			int isPLStatementAccount = dataTable.getInt(i, "IsPLStatementAccount");
			
			if (isBalanceSheetAccount == 1
					|| isPLStatementAccount == 0) {
				continue;
			}
			
			List<Object>	keyItems = new ArrayList<Object>();
			
			Long accountID = dataTable.getLong(i, "AccountID");
			Long plAccountID = dataTable.getLong(i, "PLAccountID");
			
			keyItems.add(plAccountID);
						
			Long 	currencyID = dataTable.getLong(i, "CurrencyID");
			Long	fcurrencyID = dataTable.getLong(i, "FirstLocalCurrencyID");
			
			EFI_Account_CpyCodeDtl	aDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(plAccountID).
				CompanyCodeID(companyCodeID).Status(1).load();
			
			// If the transfer-in account posts only in company currency, both the key currency and
			// the transaction amount switch to first-local values. For example, a row of 100 in a
			// foreign currency worth 700 locally is keyed in local currency with Money 700.
			if (aDtl != null) {
				// 科目设置了本位币过账
				if (aDtl.getIsOnlyCpyCodeCurrencyPosting() == 1) {
					currencyID = fcurrencyID;
				}
			}
						
			keyItems.add(currencyID);
			
			keyItems.add(fcurrencyID);
			keyItems.add(dataTable.getLong(i, "SecondLocalCurrencyID"));
			keyItems.add(dataTable.getLong(i, "ThirdLocalCurrencyID"));

			if (plAccountID <= 0) {
				BK_Account account = BK_Account.load(this._context, accountID);
				throw new Exception("请设置" + account.getUseCode() + "的转入科目！");
			}
		
			// Only the analysis fields configured for the transfer-in account under this company
			// code join the key, and each must be non-zero and non-blank in the row.
			List<EFI_Account_CpyCode_FldState> 	ifields = 
				EFI_Account_CpyCode_FldState.loader(_context).CompanyCodeID(companyCodeID).SOID(plAccountID).loadList();
			
			Map<String, Object> rfields = new HashMap<String, Object>();
			
			// 累加分析点
			if (ifields != null && ifields.size() > 0) {
				for (EFI_Account_CpyCode_FldState ifield : ifields) {
					String fieldKey = ifield.getFieldKeyInVoucher();
					Object	value = dataTable.getObject(i, fieldKey);
	
					if (value.equals(0L) || ERPStringUtil.isBlankOrNull(value)) {
						throw new Exception("结转错误，转出科目的分析点" + fieldKey + "未分配！");
					}
	
					keyItems.add(value);
					
					// 记录分析点的值
					rfields.put(fieldKey, value);
				}
			}
			
			String keyItem = ERPStringUtil.join(keyItems, ",");

			BigDecimal money = dataTable.getNumeric(i, "Money");
			BigDecimal money1 = dataTable.getNumeric(i, "FirstLocalCurrencyMoney");
			
			if (aDtl != null) {
				// 科目设置了本位币过账
				if (aDtl.getIsOnlyCpyCodeCurrencyPosting() == 1) {
					money = money1;
				}
			}
			
			BigDecimal money2 = dataTable.getNumeric(i, "SecondLocalCurrencyMoney");
			BigDecimal money3 = dataTable.getNumeric(i, "ThirdLocalCurrencyMoney");
			
			if (showMoney.containsKey(keyItem)) {
				BigDecimal[] values = showMoney.get(keyItem);
				values[0] = values[0].add(money);
				values[1] = values[1].add(money1);
				values[2] = values[2].add(money2);
				values[3] = values[3].add(money3);
				showMoney.put(keyItem, values);
			} else {
				BigDecimal[] values = new BigDecimal[4];
				values[0] = money;
				values[1] = money1;
				values[2] = money2;
				values[3] = money3;
				
				showMoney.put(keyItem, values);
			}
			
			// The recorded field values are also part of the key, so every row of a key writes the
			// same map.
			fieldValues.put(keyItem, rfields);
		}
	
		return sortEntries(showMoney);
	}

	/**
	 * Sorts by the first key field using the accounts' UseCode when both IDs are positive, then by
	 * the remaining fields compared numerically. A failed account load is logged and leaves the
	 * result at 0, so the comparison moves on to the next field.
	 */
	private List<Entry<String, BigDecimal[]>>  sortEntries(final Map<String, BigDecimal[]> showMoney) {
		List<Entry<String, BigDecimal[]>> fpEntries = new ArrayList<Entry<String, BigDecimal[]>>(showMoney.entrySet());
		Collections.sort(fpEntries, new Comparator<Map.Entry<String, BigDecimal[]>>() {
			@Override
			public int compare(Entry<String, BigDecimal[]> e1, Entry<String, BigDecimal[]> e2) {
				String[] fields1 = e1.getKey().split(","); 
				String[] fields2 = e2.getKey().split(",");

				int result = 0;
				
				for (int i=0; i<fields1.length; i++) {
					if (i == 0) {
						Long accountID1 = TypeConvertor.toLong(fields1[i]);
						Long accountID2 = TypeConvertor.toLong(fields2[i]);
						
						if (accountID1 > 0 && accountID2 > 0) {
							try {
								BK_Account account1 = BK_Account.load(_context, accountID1);
								BK_Account account2 = BK_Account.load(_context, accountID2);
								
								result = account1.getUseCode().compareTo(account2.getUseCode());
							} catch (Throwable e) {
								LogSvr.getInstance().info("排序出错！");
							}
						}
					} else {
						result = TypeConvertor.toLong(fields1[i]).compareTo(TypeConvertor.toLong(fields2[i]));
					}
					
					if (result != 0) {
						break;
					}
				}
				
				return result;
			}
		});
		
		return fpEntries;
	}
	
	/**
	 * Returns the sign of the first non-zero argument, or 0 when all are zero, and reads exactly
	 * indices 0 to 3. For example, (0, -3, 5, 0) returns -1.
	 */
	private int firstNonZeroSign(BigDecimal... moneys) {
		BigDecimal zeroMoney = BigDecimal.ZERO;
		
		if (moneys[0].signum() != zeroMoney.signum()) {
			return (moneys[0].signum() > zeroMoney.signum()) ? 1 : -1;
		} else if (moneys[1].signum() != zeroMoney.signum()) {
			return (moneys[1].signum() > zeroMoney.signum()) ? 1 : -1;
		} else if (moneys[2].signum() != zeroMoney.signum()) {
			return (moneys[2].signum() > zeroMoney.signum()) ? 1 : -1;
		} else if (moneys[3].signum() != zeroMoney.signum()) {
			return (moneys[3].signum() > zeroMoney.signum()) ? 1 : -1;
		}
		
		return 0;
	}
	
	// 查询待结转的余额数据
	private DataTable loadBalanceTable(Long companyCodeID, String accountIDs) throws Throwable {
		// The chart of accounts is needed for the BIL transaction-key subquery.
		Long					accountChartID = 
			BK_CompanyCode.load(getMidContext(), companyCodeID).getAccountChartID();
		
		// The query selects the period balances with non-zero first-local money, together with
		// their analysis columns (an.*), the account flags, and the transfer-in account. That
		// account is the DebitAccountID of the BIL row whose GeneralModifyCode equals the
		// account's PL statement type.
		SqlString sql = new SqlString()
			.append(
				"SELECT ",
					"b.CurrencyID,b.FirstLocalCurrencyID,b.SecondLocalCurrencyID,b.ThirdLocalCurrencyID,",
					"b.Money,b.FirstLocalCryMoney FirstLocalCurrencyMoney,b.SecondLocalCryMoney SecondLocalCurrencyMoney,b.ThirdLocalCryMoney ThirdLocalCurrencyMoney, ",
					"an.*, a.IsBalanceSheetAccount,a.IsPLStatementAccount,a.PLStatementAccountType,",
					"t.DebitAccountID as PLAccountID ",
				"FROM %s b ",
					"LEFT JOIN EFI_AnalysisRepository an ON b.AnalysisString = an.AnalysisString ",
					"LEFT JOIN EFI_Account_CpyCodeDtl c ON b.AccountID=c.SOID AND c.CompanyCodeID=b.CompanyCodeID ",
					"LEFT JOIN BK_Account a ON b.AccountID=a.OID AND b.AccountChartID=a.AccountChartID ",
					"LEFT JOIN ",  
						"(SELECT tkh.AccountChartID,tkd.GeneralModifyCode,tkd.DebitAccountID ",
						"FROM EGS_TransactionKeyAccountDtl tkd ",
							"LEFT JOIN EGS_TransactionKeyAccountHead tkh ON tkd.SOID=tkh.SOID ",
							"LEFT JOIN EGS_TransactionKey tk ON tk.OID=tkh.TransactionKeyID ",
						"WHERE tk.Code='BIL' AND tkh.AccountChartID=%?) t ON t.AccountChartID=a.AccountChartID ", 
						"AND t.GeneralModifyCode=a.PLStatementAccountType ",
				"WHERE b.ClientID=%? AND b.CompanyCodeID=%? AND b.LedgerID=%? AND b.FiscalYearPeriod = %? ", 
					"AND a.IsPLStatementAccount = %? AND b.AccountID IN (%s) ",
					"AND b.FirstLocalCryMoney<>0 ",
				"ORDER BY b.AccountID") ;
		
		int fiscalYearPeriod = CommonBasis.getFIYearPeriod(fiscalYear, fiscalPeriod);
		
		// The arguments follow the placeholders in order: the table name, the chart for the
		// subquery, then client, company, ledger, period, the P&L flag 1, and finally the IN list.
		SqlString	fsql = SqlString.format(sql, "EFI_VoucherBalance", accountChartID, 
				this.getClientID(), companyCodeID, this.ledgerID, fiscalYearPeriod,
				1, 
				SqlStringUtil.genMultiParameters(accountIDs));
						
		DataTable resultTable = getMidContext().getResultSet(fsql);
		
		// An empty result is an error, so callers never receive an empty table.
		if (resultTable == null || resultTable.size() == 0) {
			throw new Exception("未找到结转数据！" + fiscalYearPeriod + "会计期间或已经结转过了");
		}
		
		return resultTable;
	}
	
	/**
	 * New leaf rows are created on the document itself and take the sequence of the row they
	 * replace. A non-leaf account with no leaf beneath it contributes no rows.
	 */
	private List<EFI_PLBaCarryForwardDtl> expandDetails(FI_PLBalanceCarryForward plboard) throws Throwable {
		List<EFI_PLBaCarryForwardDtl>	detailsBeforExpand = plboard.efi_pLBaCarryForwardDtls();
		List<EFI_PLBaCarryForwardDtl>	detailsAfterExpand = new ArrayList<EFI_PLBaCarryForwardDtl>();
		
		for (EFI_PLBaCarryForwardDtl dtl : detailsBeforExpand) {
			if (dtl.getPLAccountID() > 0) {
				detailsAfterExpand.add(dtl);
			} else {
				Long 	topAccountID = dtl.getAccountID();
				List<BK_Account> lastLeaves = leafAccounts(topAccountID);
				
				if (lastLeaves.size() > 0) {
					for (BK_Account lleave : lastLeaves) {
						EFI_PLBaCarryForwardDtl	dtl1 = plboard.newEFI_PLBaCarryForwardDtl();
						
						dtl1.setAccountID(lleave.getOID());
						dtl1.setSequence(dtl.getSequence());
						
						detailsAfterExpand.add(dtl1);
					}
				}
			}
		}
		
		return detailsAfterExpand;
	}
	
	/**
	 * Accounts form a nested-set tree, so an account whose TRight - TLeft is 1 has no children and
	 * is its own leaf. Otherwise every account strictly inside its interval is loaded and the
	 * leaves among them are returned.
	 */
	private List<BK_Account> leafAccounts(Long accountID) throws Throwable {
		List<BK_Account>		leaves = new ArrayList<BK_Account>();
		BK_Account			toplv = BK_Account.load(_context, accountID);
		
		if (toplv.getTRight() - toplv.getTLeft() == 1) {
			leaves.add(toplv);
		} else {
			List<BK_Account>		lvs = BK_Account.loader(_context).TLeft(">", toplv.getTLeft()).TRight("<", toplv.getTRight()).loadList();
			
			for (BK_Account lv : lvs) {
				if (lv.getTRight() - lv.getTLeft() == 1) {
					leaves.add(lv);
				}
			}
		}
		
		return leaves;
	}

	/**
	 * 批量生成损益科目
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void insertPLAccountData() throws Throwable {
		// Rebuilds the grid from scratch using the top-level, enabled P&L accounts (ParentID 0).
		FI_PLBalanceCarryForward 	plboard = FI_PLBalanceCarryForward.parseDocument(this.getDocument());
		
		plboard.setNotRunValueChanged();
		
		// 先删除原表数据
		for (EFI_PLBaCarryForwardDtl dtl : plboard.efi_pLBaCarryForwardDtls()) {
			plboard.deleteEFI_PLBaCarryForwardDtl(dtl);
		}
		
		Map<Long, List<Long>> plAccountMap = new LinkedHashMap<Long, List<Long>>();

		List<BK_Account> paccounts = 
			BK_Account.loader(_context).ParentID(0L).
			IsPLStatementAccount(1).Enable(1).loadList();

		// A UseCode that cannot be read compares as equal, so such accounts keep their relative
		// order.
		Collections.sort(paccounts, new Comparator<BK_Account>(){
			@Override
			public int compare(BK_Account o1, BK_Account o2) {
				try {
					return o1.getUseCode().compareTo(o2.getUseCode());
				} catch (Throwable e) {
				}

				return 0;
			}
		});
		
		for (BK_Account account : paccounts) {
			Long	accountID = account.getOID();
			
			EFI_Account_CpyCodeDtl	aDtl = 
				EFI_Account_CpyCodeDtl.loader(_context).SOID(accountID).CompanyCodeID(plboard.getCompanyCodeID()).
					Status(1).load();
			
			// Accounts without an active company view for the document's company code are left out
			// of the grid.
			if (aDtl == null) {
				continue;
			}
			
			// Groups accounts by transfer-in account. The LinkedHashMap keeps groups in the order
			// their first account appears, and accounts that match no type fall into a group keyed
			// 0.
			Long paccountID = findPLAccount(accountID);
			
			List<Long> accountIDs = null;
			
			if (!plAccountMap.containsKey(paccountID)) {
				accountIDs = new ArrayList<Long>();
				
				plAccountMap.put(paccountID, accountIDs);
			} else {
				accountIDs = plAccountMap.get(paccountID);
			}
			
			accountIDs.add(accountID);
		}
		
		// Writes each group's account rows followed by one transfer-in row. For example, accounts
		// 11 and 12 carrying into 900 and account 13 carrying into 901 produce the rows 11, 12,
		// [900], 13, [901].
		for (Map.Entry<Long, List<Long>>  entry : plAccountMap.entrySet()) {
			for (Long accountID : entry.getValue()) {
				plboard.newEFI_PLBaCarryForwardDtl().setAccountID(accountID);
			}
			
			Long paccountID = entry.getKey();
			plboard.newEFI_PLBaCarryForwardDtl().setPLAccountID(paccountID);
		}		
	}
	
	/**
	 * 修复损益科目
	 * 
	 * @param accountID
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void fixPLAccountData(Long accountID) throws Throwable {
		// Adds a transfer-in row for the given account's transfer-in account only if no such row
		// exists yet; the account row itself is not added.
		FI_PLBalanceCarryForward 	plboard = FI_PLBalanceCarryForward.parseDocument(this.getDocument());
		
		plboard.setNotRunValueChanged();
		
		Long plAccountID = findPLAccount(accountID);
		
		if (plAccountID <= 0) {
			throw new Exception("请选择已设置损益表类型的科目！");
		}

		List<EFI_PLBaCarryForwardDtl>	dtls = plboard.efi_pLBaCarryForwardDtls();
		int 							i = 0;
		int 							index = -1;
		
		// 先在表中搜索一遍，看该损益科目是否已存在
		for (EFI_PLBaCarryForwardDtl dtl : dtls) {
			Long plAccountID1 = dtl.getPLAccountID();
			
			if (plAccountID1 > 0 && plAccountID.equals(plAccountID1)) {
				index = i;
				break;
			}
			
			i++;
		}
		
		if (index == -1) {
			EFI_PLBaCarryForwardDtl dtl = plboard.newEFI_PLBaCarryForwardDtl();
			
			// The sequence is one more than the row count read before the new row was created.
			dtl.setSequence(dtls.size() + 1);
			dtl.setPLAccountID(plAccountID);
		}
	}
	
	/**
	 * 整理损益科目
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deletePLAccountData() throws Throwable {
		// Removes the transfer-in rows that no account row in the grid maps to.
		FI_PLBalanceCarryForward 	plboard = FI_PLBalanceCarryForward.parseDocument(this.getDocument());
		
		plboard.setNotRunValueChanged();
		
		List<EFI_PLBaCarryForwardDtl> dtls = plboard.efi_pLBaCarryForwardDtls();
		Map<Long, List<Long>> plAccountMap = new HashMap<Long, List<Long>>();
		
		// 检查各损益科目是否已全部被分配
		for (EFI_PLBaCarryForwardDtl dtl : dtls) {
			Long	accountID = dtl.getAccountID();
			
			// Rows without an account are transfer-in rows; each one registers its group with an
			// empty list so that it can be detected as unused later.
			if (accountID.longValue() == 0L) {
				Long paccountID = dtl.getPLAccountID();
				
				if (!plAccountMap.containsKey(paccountID)) {
					plAccountMap.put(paccountID, new ArrayList<Long>());
				}
				
				continue;
			}
			
			Long paccountID = findPLAccount(accountID);
			List<Long> accountIDs = null;
			
			if (!plAccountMap.containsKey(paccountID)) {
				accountIDs = new ArrayList<Long>();
				
				plAccountMap.put(paccountID, accountIDs);
			} else {
				accountIDs = plAccountMap.get(paccountID);
			}
			
			accountIDs.add(accountID);
		}
		
		// For example, rows 11, [900], [901] with account 11 carrying into 900 leave 901's list
		// empty, so only row [901] is deleted.
		for (EFI_PLBaCarryForwardDtl dtl : dtls) {
			Long plAccountID = dtl.getPLAccountID();
			
			if (plAccountID > 0 && plAccountMap.containsKey(plAccountID) && 
					plAccountMap.get(plAccountID).size() == 0) {
				plboard.deleteEFI_PLBaCarryForwardDtl(dtl);
			}
		}
	}
	
	// 查找损益表科目，注：属于损益科目，否则返回0
	private Long findPLAccount(Long accountID) throws Throwable {
		// Matches the account's PL statement type against the GeneralModifyCode of each row
		// returned for its chart and returns the first match's DebitAccountID. It returns 0 when
		// there are no rows or no match, and throws on a row with a blank code.
		BK_Account 	baccount = BK_Account.load(_context, accountID);
		String		gmodifyCode = baccount.getPLStatementAccountType();
		
		// 获取各损益科目类型
		AccountFormula 	accountFormula = new AccountFormula(_context);
		List<EGS_TransactionKeyAccountDtl> 	dtls = 
			accountFormula.getPLAccountTypes(baccount.getAccountChartID());
		
		if (dtls == null || dtls.size() <= 0) {
			return 0L;
		}
			
		for (EGS_TransactionKeyAccountDtl dtl : dtls) {
			String modifyCode = dtl.getGeneralModifyCode();
			
			if (ERPStringUtil.isBlankOrNull(modifyCode)) {
				throw new Exception("财务余额结转BIL事务，一般修改不能为空");
			}
			
			if (gmodifyCode.contentEquals(modifyCode)) {
				return dtl.getDebitAccountID();
			}
		}

		return 0L;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkPLAccountData() throws Throwable {
		// Checks the layout that insertPLAccountData produces. The last row must be a transfer-in
		// row, and each account row is compared only with the row after it. If that row is a
		// transfer-in row, it must be this account's transfer-in account; if it is another account
		// row, both accounts must share a transfer-in account.
		FI_PLBalanceCarryForward 	plboard = FI_PLBalanceCarryForward.parseDocument(this.getDocument());
		List<EFI_PLBaCarryForwardDtl> 	dtls = plboard.efi_pLBaCarryForwardDtls();
		int 							i = 0;
				
		// 检查各损益科目是否已全部被分配
		for (EFI_PLBaCarryForwardDtl dtl : dtls) {
			Long	accountID = dtl.getAccountID();
			
			// This error message names the transfer-in account the last row should have held.
			if (i == dtls.size() - 1 && dtl.getPLAccountID() <= 0) {
				Long paccountID = findPLAccount(accountID);
				BK_Account paccount = BK_Account.load(_context, paccountID);
				
				throw new Exception("最后一行未分配对应结转科目，应为" + paccount.getUseCode() + "科目");
			}
			
			// Transfer-in rows, and the last row once it passes the check above, have no following
			// row to compare, so they are skipped.
			if (i == dtls.size() -1 || dtl.getPLAccountID() > 0) {
				i++;
				continue;
			}
			
			EFI_PLBaCarryForwardDtl dtl1 = dtls.get(i + 1);
			Long plAccountID = dtl1.getPLAccountID();
			
			if (plAccountID > 0) {
				Long paccountID = findPLAccount(accountID);
				
				if (!paccountID.equals(plAccountID)) {
					BK_Account	account1 = BK_Account.load(_context, plAccountID);
					BK_Account	paccount = BK_Account.load(_context, paccountID);
					BK_Account	account = BK_Account.load(_context, accountID);
					
					throw new Exception(account.getUseCode() + "科目的结转科目与" + account1.getUseCode() + 
							"科目不匹配，应为" + paccount.getUseCode() + "科目");
				}
			} else {
				// For example, accounts 11 and 12 in consecutive rows, carrying into 900 and 901
				// respectively, fail here because their transfer-in accounts differ.
				Long paccountID = findPLAccount(accountID);
				Long accountID1 = dtl1.getAccountID();
				Long paccountID1 = findPLAccount(accountID1);
				
				if (!paccountID.equals(paccountID1)) {
					BK_Account	paccount1 = BK_Account.load(_context, paccountID1);
					BK_Account	account1 = BK_Account.load(_context, accountID1);
					BK_Account	paccount = BK_Account.load(_context, paccountID);
					BK_Account	account = BK_Account.load(_context, accountID);
					
					throw new Exception(account.getUseCode() + "科目的结转科目：" + paccount.getUseCode() + 
							"科目 与" + account1.getUseCode() + "科目的结转科目：" + paccount1.getUseCode() + "科目 不一致");
				}
			}
			
			i++;
		}
	}
}
