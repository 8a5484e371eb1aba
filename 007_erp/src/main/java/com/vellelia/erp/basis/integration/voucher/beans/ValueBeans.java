/*
 * Gathers the per-bill state that all ValueData lines of one bill share: the list of lines, money
 * totals and differences, named decimal accumulators, marked lines, copy-control and
 * voucher-generator maps, and incoming-invoice account assignments. It also caches transaction
 * keys by code and by ID, and the exchange-rate-difference treatment of each company code, so
 * repeated lookups reuse earlier loads. New lines are made through newValueData, which passes this
 * object to the ValueData constructor. calMoney then runs the calculation of each line in the
 * order the lines were added.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.material.Materialinfos;
import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.pojo.MoneyDIF;
import com.vellelia.erp.basis.integration.pojo.MoneyValue;
import com.vellelia.erp.billentity.EGS_TreatExchangRateDiff;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ValueBeans implements IBeanConst, IIntegrationConst {

	private MoneyValue totalBillMoney = new MoneyValue();
	private MoneyDIF moneyDIF = new MoneyDIF();
	private MoneyDIF debitMoneyDIF = new MoneyDIF();
	private MoneyDIF creditMoneyDIF = new MoneyDIF();
	private BigDecimal vchMakeMoney = BigDecimal.ZERO;
	private BigDecimal vchMakeLocalMoney = BigDecimal.ZERO;
	
	BigDecimal iiDifMoney = BigDecimal.ZERO;
	
	private List<ValueData> valueDatas = new ArrayList<ValueData>();
	/**
	 * Returned by reference from getLockMateril, so callers fill the list directly; nothing in
	 * this class adds to it.
	 */
	private List<Long[]> lockMaterials = new ArrayList<Long[]>();

	/**
	 * Named decimal accumulators with case-insensitive keys; getBeansMoney reads them rounded to
	 * two decimals, and getBeansDecimal reads them unrounded.
	 */
	HashMapKeyIgnoreCase<BigDecimal> beansMoneys = new HashMapKeyIgnoreCase<BigDecimal>();

	private Materialinfos materialInfos = null;

	// Bean的生成器
	private LinkedHashMap<String, FIVoucherGenerator> voucherGeneratorMap = new LinkedHashMap<String, FIVoucherGenerator>();
	// 拷贝控制
	private HashMap<String, HashMap<String, Object>> copyControlMap = new HashMap<String, HashMap<String, Object>>();

	/**
	 * Lines stored by markSet under keys the caller chooses; a later markSet with the same key
	 * replaces the earlier line.
	 */
	private HashMap<String, ValueData> markedValueDatas = new HashMap<String, ValueData>();
	
	/**
	 * Together with the next map, forms a two-way cache from code to ID and from ID to the loaded
	 * record, which both getTransactionKey overloads fill.
	 */
	private HashMap<String, Long> transactionKeyIDs = new HashMap<String, Long>();
	private HashMap<Long, TransactionKey> transactionKeys = new HashMap<Long, TransactionKey>();
	
	/**
	 * The three per-company caches are created on first use and stay null until then.
	 */
	private Map<Long, Boolean> companyCodeExchangeRateFlags = null;
	private Map<Long, String> exchangeRateDiffSettings = null;
	private Map<Long, EGS_TreatExchangRateDiff> exchangeRateDiffs = null;
	
	/**
	 * The LinkedHashMap keeps incoming invoice details in the order in which each received its
	 * first assignment.
	 */
	private Map<Long, List<AccountAssign>> incomingAccountAssigns = new LinkedHashMap<>();
	
	public ValueBeans() {
	}

	public MoneyDIF getMoneyDIF() {
		return moneyDIF;
	}

	public MoneyDIF getDebitMoneyDIF() {
		return this.debitMoneyDIF;
	}

	public MoneyDIF getCreditMoneyDIF() {
		return this.creditMoneyDIF;
	}

	/**
	 * getLockMateril 获取锁物料信息
	 */
	public List<Long[]> getLockMateril() {
		return this.lockMaterials;
	}

	public List<ValueData> getValueDatas() {
		return this.valueDatas;
	}

	public void addValueData(Long billDtlID, ValueData valueData) {
		this.valueDatas.add(valueData);
	}
	
	public ValueData getFirstValueData() {
		// Returns null when no line has been added.
		if (this.valueDatas == null || this.valueDatas.size() == 0) {
			return null;
		} else {
			return this.valueDatas.get(0);
		}
	}

	public ValueData getValueDataByBillDtlID(Long billDtlID) throws Throwable {
		// An ID of 0 returns null without searching; otherwise the first line with an equal bill
		// detail ID is returned, or null if none matches.
		if (billDtlID == 0L) {
			return null;
		}

		ValueData valueData;
		for(Iterator<ValueData> iter = this.valueDatas.iterator(); iter.hasNext();) {
			valueData = iter.next();
			if (valueData.getBillDtlID().equals(billDtlID)) {
				return valueData;
			}
		}
		return null;
	}

	public ValueData getValueDataByReversalBillDtlID(Long reversalBillDtlID) {
		ValueData valueData;
		for(Iterator<ValueData> iter = this.getValueDatas().iterator(); iter.hasNext();) {
			valueData = iter.next();
			if (valueData.getReversalBillDtlID().equals(reversalBillDtlID)) {
				return valueData;
			}
		}
		return null;
	}

	// materialinfo单据级别
	public Materialinfos getMaterialInfos() {
		// Created on the first request, so every caller of this bill shares one instance.
		if (this.materialInfos == null) {
			this.materialInfos = new Materialinfos();
		}
		return materialInfos;
	}

	// getVoucherGenerators 共享的
	public HashMap<String, FIVoucherGenerator> getVoucherGeneratorMap() {
		// The map is a LinkedHashMap returned under the HashMap type, so iteration follows the
		// order in which generators were inserted.
		return this.voucherGeneratorMap;
	}

	public BigDecimal getScaleMoney(BigDecimal amount) {
		// 这里制定 货币精度
		return amount.setScale(2, IIntegrationConst.RoundingMode);
	}

	// 拷贝控制，全局单据级别
	public HashMap<String, HashMap<String, Object>> getCopyControlMap() {
		return this.copyControlMap;
	}

	public void markSet(String markKey, ValueData valueData) {
		markedValueDatas.put(markKey, valueData);
	}
	
	public ValueData markGet(String markKey) {
		if (markedValueDatas.containsKey(markKey)) {
			return markedValueDatas.get(markKey);
		} else {
			return null;
		}
	}

	public TransactionKey getTransactionKey(RichDocumentContext context, String transactionKeyCode) throws Throwable {
		Long transactionKeyID = this.transactionKeyIDs.get(transactionKeyCode);
		if (transactionKeyID == null) {
			// For an unknown code, the record is loaded by code and cached under its ID and code,
			// so the call to the ID overload below finds it in the cache.
			TransactionKey transactionKey = TransactionKey.loader(context).Code(transactionKeyCode).loadNotNull();
			
			transactionKeyID = transactionKey.getOID();
			this.transactionKeys.put(transactionKeyID, transactionKey);
			this.transactionKeyIDs.put(transactionKeyCode, transactionKeyID);
		}
		return getTransactionKey(context, transactionKeyID);
	}
	
	public TransactionKey getTransactionKey(RichDocumentContext context, Long transactionKeyOID) throws Throwable {
		TransactionKey transactionKey = this.transactionKeys.get(transactionKeyOID);
		if (transactionKey == null) {
			// On a cache miss by ID, the record is loaded and its own code is recorded as well, so
			// a later lookup by that code skips the database.
			transactionKey = TransactionKey.load(context, transactionKeyOID);
			this.transactionKeys.put(transactionKeyOID, transactionKey);
			this.transactionKeyIDs.put(transactionKey.getCode(), transactionKeyOID);
		}
		return transactionKey;
	}
	
	public boolean isUseCompanyCodeExchangeRate(RichDocumentContext context, Long companyCodeID) throws Throwable {
		if (this.companyCodeExchangeRateFlags == null) {
			this.companyCodeExchangeRateFlags = new HashMap<Long, Boolean>();
		}
		Boolean flag = this.companyCodeExchangeRateFlags.get(companyCodeID);
		if (flag == null) {
			EGS_TreatExchangRateDiff exchangeRateDiff = this.loadExchangeRateDiff(context, companyCodeID);
			// A company with no treatment record counts as not using company-code currency.
			flag = exchangeRateDiff != null && exchangeRateDiff.getIsCompanyCodeCryExchRateDiff() != 0; // 使用公司代码货币，进行兑换差异处理
			this.companyCodeExchangeRateFlags.put(companyCodeID, flag);
		}
		return flag;
	}
	
	public boolean isEmptyTreatERDSetting(RichDocumentContext context, Long companyCodeID) throws Throwable {
		// '_' is the value getExchangeRateDiffSetting stores for a missing record or a blank
		// setting, so both cases return true.
		return "_".equals(this.getExchangeRateDiffSetting(context, companyCodeID));
	}
	
	public String getExchangeRateDiffSetting(RichDocumentContext context, Long companyCodeID) throws Throwable {
		if (this.exchangeRateDiffSettings == null) {
			this.exchangeRateDiffSettings = new HashMap<Long, String>();
		}
		String setting = this.exchangeRateDiffSettings.get(companyCodeID);
		if (setting == null) {
			EGS_TreatExchangRateDiff exchangeRateDiff = this.loadExchangeRateDiff(context, companyCodeID);
			String s = "_";
			if (exchangeRateDiff != null) {
				s = exchangeRateDiff.getExchRateDiffSetting();
			}
			// A record with a blank setting is also turned into '_', so callers see a single empty
			// marker.
			if(StringUtils.isBlank(s)) {
				s = "_";
			}
			setting = s;
			this.exchangeRateDiffSettings.put(companyCodeID, setting);
		}
		return setting;
	}
	
	private EGS_TreatExchangRateDiff loadExchangeRateDiff(RichDocumentContext context, Long companyCodeID) throws Throwable {
		if (this.exchangeRateDiffs == null) {
			this.exchangeRateDiffs = new HashMap<Long, EGS_TreatExchangRateDiff>();
		}
		// The check uses containsKey rather than get, so a company with no record caches null and
		// is not queried again.
		if (!this.exchangeRateDiffs.containsKey(companyCodeID)) {
			EGS_TreatExchangRateDiff exchangeRateDiff = EGS_TreatExchangRateDiff.loader(context).CompanyCodeID(companyCodeID).load();
			if (exchangeRateDiff != null) {
				int isCompanyCodeCryExchRateDiff = exchangeRateDiff.getIsCompanyCodeCryExchRateDiff();
				String exchRateDiffSetting = exchangeRateDiff.getExchRateDiffSetting();
				// 启用公司代码货币兑换差异处理时，不能同时维护兑换差异设置
				if (isCompanyCodeCryExchRateDiff != 0 && !StringUtils.isBlank(exchRateDiffSetting) && !"_".equals(exchRateDiffSetting)) {
					MessageFacade.throwException("VALUEBEANS000");
				}
			}
			this.exchangeRateDiffs.put(companyCodeID, exchangeRateDiff);
		}
		return this.exchangeRateDiffs.get(companyCodeID);
	}
	
	public void calMoney() throws Throwable {
		for (ValueData valueData : this.valueDatas) {
			valueData.calMoney();
		}
	}
	
	public ValueData newValueData(RichDocumentContext _context, String materialVoucherType, Long voucherSourceKey, Long voucherSourceSubKey) throws Throwable {
		return new ValueData(_context, this, materialVoucherType, voucherSourceKey,
				voucherSourceSubKey);
	}
	
	public ValueData newValueData(RichDocumentContext _context, String materialVoucherType, Long voucherSourceKey, Long voucherSourceSubKey, String assignNum) throws Throwable {
		return new ValueData(_context, this, materialVoucherType, voucherSourceKey,
				voucherSourceSubKey, assignNum);
	}
	
	public void addTotalBillMoney(BigDecimal _money) {
		this.totalBillMoney.addMoney(_money);
	}

	public BigDecimal getTotalBillMoney() {
		return this.totalBillMoney.getMoney();
	}
	
	public BigDecimal getTotalBillMoney_L() {
		return this.totalBillMoney.getMoneyL();
	}

	public void setBeansMoney(String moneyKey, BigDecimal money) {
		this.beansMoneys.put(moneyKey, money);
	}

	public BigDecimal getBeansMoney(String moneyKey) {
		if (beansMoneys.containsKey(moneyKey)) {
			// Stored values keep full precision; only this read rounds to two decimals with the
			// shared rounding mode.
			return this.beansMoneys.get(moneyKey).setScale(2, IIntegrationConst.RoundingMode);
		} else {
			return BigDecimal.ZERO;
		}
	}

	public void addBeansDecimal(String key, BigDecimal value) {
		// A missing key starts from zero, so adding 3.5 and then 1.25 stores 4.75, unrounded.
		BigDecimal originalValue = this.getBeansDecimal(key);
		BigDecimal newvalue = originalValue.add(value);
		this.beansMoneys.put(key, newvalue);
	}

	public BigDecimal getBeansDecimal(String key) {
		if (beansMoneys.containsKey(key)) {
			return this.beansMoneys.get(key);
		} else {
			return BigDecimal.ZERO;
		}
	}

	public ValueData getBeanByReverse(Long billDtlID) {
		ValueData valueData;
		for(Iterator<ValueData> iter = this.valueDatas.iterator(); iter.hasNext();) {
			valueData = iter.next();
			// Matches on the reversal bill detail ID with compareTo and returns the first match,
			// or null if there is none.
			if (valueData.getReversalBillDtlID().compareTo(billDtlID) == 0) {
				return valueData;
			}
		}
		return null;
	}

	public void addVCHMakeMoney(BigDecimal money, BigDecimal localMny, int direction) {
		// Direction 1 adds both amounts and any other value subtracts them; adding 100 with 1 and
		// then 30 with -1 leaves 70.
		if (direction == 1) {
			this.vchMakeMoney = this.vchMakeMoney.add(money);
			this.vchMakeLocalMoney = this.vchMakeLocalMoney.add(localMny);
		} else {
			this.vchMakeMoney = this.vchMakeMoney.subtract(money);
			this.vchMakeLocalMoney = this.vchMakeLocalMoney.subtract(localMny);
		}
	}
	
	public void setIIDifMoney(BigDecimal iiDifMoney) {
		this.iiDifMoney = iiDifMoney;
	}
	
	public BigDecimal getIIDifMoney() {
		return this.iiDifMoney;
	}
	
	public void addIncomingAccountAssigns(Long incomingInvoiceDetailOID, AccountAssign accountAssign) {
		// The list for a detail is created with its first assignment; getIncomingAccountAssigns
		// returns null for a detail that never received one.
		List<AccountAssign> accountAssigns = this.incomingAccountAssigns.get(incomingInvoiceDetailOID);
		if (accountAssigns == null) {
			accountAssigns = new ArrayList<AccountAssign>();
			this.incomingAccountAssigns.put(incomingInvoiceDetailOID, accountAssigns);
		}
		accountAssigns.add(accountAssign);
	}
	
	public List<AccountAssign> getIncomingAccountAssigns(Long incomingInvoiceDetailOID) {
		return this.incomingAccountAssigns.get(incomingInvoiceDetailOID);
	}
	
	@Override
	public String toString() {
		return this.toString(true);
	} 
	
	public String toString(boolean showBaseInfo) {
		// Writes one entry per line, in list order, each followed by " ;" and a newline.
		StringBuilder result = new StringBuilder(4096);
		for(ValueData valueData : this.getValueDatas()) {
			result.append(valueData.toString(showBaseInfo)).append(" ;\n");
		}
		return result.toString();
	}
}
