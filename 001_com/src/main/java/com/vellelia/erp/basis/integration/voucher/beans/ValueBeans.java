/*
 * Collects the working state for turning bill lines into voucher data: a list of ValueData entries
 * that callers add and then look up by bill line or reversal line ID, plus running totals and
 * per-business account assignments built up across calls. Reference data loaded through the
 * RichDocumentContext is cached here, so repeated lookups for the same key reuse the first load.
 * This covers transaction keys by code and by OID, and each company code's
 * exchange-rate-difference record with the flag and setting derived from it. calMoney asks every
 * collected entry to compute its amounts.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ValueBeans implements IBeanConst, IIntegrationConst {

    // 参数
    private MoneyDIF moneyDIF = new MoneyDIF();
    /**
     * The getters return these same instances, so every caller accumulates into one shared debit
     * and one shared credit difference object.
     */
    private MoneyDIF debitMoneyDIF = new MoneyDIF();
    private MoneyDIF creditMoneyDIF = new MoneyDIF();

    /**
     * Running voucher totals in document and local currency, both starting at zero and changed
     * only through addVCHMakeMoney.
     */
    private BigDecimal vchMoney = BigDecimal.ZERO;
    private BigDecimal vchMoneyL = BigDecimal.ZERO;
    BigDecimal iiDifMoney = BigDecimal.ZERO;

    // 数据
    private List<ValueData> valueDatas;
    /**
     * Created empty in the constructor; getLockMateril returns this live list, so callers add to
     * it directly.
     */
    private List<Long[]> lockMaterials;

    // 常用数据
    private MoneyValue totalBillMoney;

    public MoneyDIF getMoneyDIF() {
	return moneyDIF;
    }

    public MoneyDIF getDebitMoneyDIF() {
	return debitMoneyDIF;
    }

    public MoneyDIF getCreditMoneyDIF() {
	return creditMoneyDIF;
    }

    public List<Long[]> getLockMateril() {
	return lockMaterials;
    }

    public List<ValueData> getValueDatas() {
	return this.valueDatas;
    }

    /**
     * Entries are kept in call order, and each lookup below returns the first match, so an earlier
     * entry wins when IDs repeat.
     */
    public void addValueData(Long billDtlID, ValueData valueData) {
	this.valueDatas.add(valueData);
    }

    // 获取第一个valueData
    public ValueData getFirstValueData() {
	// Returns null instead of throwing when no entry has been added yet.
	if (this.valueDatas == null || this.valueDatas.size() == 0)
	    return null;
	return this.valueDatas.get(0);
    }

    public ValueData getValueDataByBillDtlID(Long billDtlID) throws Throwable {
	// An ID of 0 returns null at once without scanning; otherwise this is a linear scan that
	// returns the first entry whose bill line ID equals the argument.
	if (billDtlID == 0)
	    return null;

	for (ValueData valueData : this.valueDatas) {
	    if (valueData.getBillDtlID().equals(billDtlID)) {
		return valueData;
	    }
	}
	return null;
    }

    public ValueData getValueDataByReversalBillDtlID(Long reBillDtlID) {
	// A linear scan by reversal line ID that returns the first match, or null when none matches.
	for (ValueData valueData : this.getValueDatas()) {
	    if (valueData.getReversalBillDtlID().equals(reBillDtlID)) {
		return valueData;
	    }
	}
	return null;
    }

    private Materialinfos materialInfos = null;// 用于收集物料信息

    // 用于收集物料信息工具类
    public Materialinfos getMaterialInfos() {
	// Created on first use and reused after that, so all callers share one collector.
	if (materialInfos == null) {
	    materialInfos = new Materialinfos();
	}
	return materialInfos;
    }

    /**
     * A LinkedHashMap keeps generators in insertion order even though the getter exposes it as a
     * HashMap.
     */
    private LinkedHashMap<String, FIVoucherGenerator> voucherGeneratorMap = new LinkedHashMap<String, FIVoucherGenerator>();

    public HashMap<String, FIVoucherGenerator> getVoucherGeneratorMap() {
	return voucherGeneratorMap;
    }

    /**
     * 小数处理工具类
     */
    public BigDecimal getScaleMoney(BigDecimal money) {
	// Rounds to two decimals with the shared rounding mode, for example 12.3 becomes 12.30.
	return money.setScale(2, IIntegrationConst.RoundingMode);
    }

    private HashMap<String, HashMap<String, Object>> copyControlMap = new HashMap<String, HashMap<String, Object>>();

    public HashMap<String, HashMap<String, Object>> getCopyControlMap() {
	return copyControlMap;
    }

    private HashMap<String, ValueData> markedValueDatas = new HashMap<String, ValueData>();

    public void markSet(String key, ValueData valueData) {
	markedValueDatas.put(key, valueData);
    }

    public ValueData markGet(String key) {
	// A missing key and a key stored with a null value both give null.
	if (markedValueDatas.containsKey(key))
	    return markedValueDatas.get(key);
	return null;
    }

    // 业务交易
    private HashMap<String, Long> transactionKeyIDs = new HashMap<String, Long>();
    private HashMap<Long, TransactionKey> transactionKeyMap = new HashMap<Long, TransactionKey>();

    public TransactionKey getTransactionKey(RichDocumentContext midContext, String transactionKeyID) throws Throwable {
	// A cache miss by code loads the key with loadNotNull and fills both maps, so the delegated
	// OID lookup below is then served from the cache.
	Long transactionKeyOID = transactionKeyIDs.get(transactionKeyID);
	if (transactionKeyOID == null) {
	    TransactionKey tk = TransactionKey.loader(midContext).Code(transactionKeyID).loadNotNull();
	    transactionKeyOID = tk.getOID();
	    transactionKeyMap.put(transactionKeyOID, tk);// 放入OID
	    transactionKeyIDs.put(transactionKeyID, transactionKeyOID);// 放入ID
	}
	return getTransactionKey(midContext, transactionKeyOID);
    }

    public TransactionKey getTransactionKey(RichDocumentContext midContext, Long transactionKeyOID)
	    throws Throwable {
	TransactionKey transactionKey = transactionKeyMap.get(transactionKeyOID);
	// A cache miss by OID loads the record and also records its code, so a later lookup by code
	// reuses this load.
	if (transactionKey == null) {
	    transactionKey = TransactionKey.load(midContext, transactionKeyOID);
	    transactionKeyMap.put(transactionKeyOID, transactionKey);// 放入OID
	    transactionKeyIDs.put(transactionKey.getCode(), transactionKeyOID);// 放入ID
	}
	return transactionKey;
    }

    // 缓存各公司代码是否启用公司代码汇率差异
    private Map<Long, Boolean> companyCodeExchangeRateFlags = null;

    public boolean isUseCompanyCodeExchangeRate(RichDocumentContext midContext, Long companyCodeID) throws Throwable {
	// Created lazily; a false result is cached as well, so a company code without a record is only
	// looked up once.
	if (companyCodeExchangeRateFlags == null) {
	    companyCodeExchangeRateFlags = new HashMap<Long, Boolean>();
	}

	Boolean flag = companyCodeExchangeRateFlags.get(companyCodeID);
	if (flag == null) {
	    EGS_TreatExchangRateDiff treatExchangRateDiff = loadExchangeRateDiff(midContext, companyCodeID);
	    // True only when a record exists and its company-code flag is non-zero; for example, a
	    // missing record or a flag of 0 gives false.
	    flag = treatExchangRateDiff != null
		    && treatExchangRateDiff.getIsCompanyCodeCryExchRateDiff() != 0;
	    companyCodeExchangeRateFlags.put(companyCodeID, flag);
	}
	return flag;
    }

    private Map<Long, String> exchangeRateDiffSettings = null;

    public boolean isEmptyTreatERDSetting(RichDocumentContext midContext, Long companyCodeID) throws Throwable {
	// "_" is the marker that getExchangeRateDiffSetting stores when there is no record or the
	// setting is blank.
	return "_".equals(getExchangeRateDiffSetting(midContext, companyCodeID));
    }

    public String getExchangeRateDiffSetting(RichDocumentContext midContext, Long companyCodeID) throws Throwable {
	if (exchangeRateDiffSettings == null) {
	    exchangeRateDiffSettings = new HashMap<Long, String>();
	}

	String treatERDSetting = exchangeRateDiffSettings.get(companyCodeID);
	if (treatERDSetting == null) {
	    EGS_TreatExchangRateDiff treatExchangRateDiff = loadExchangeRateDiff(midContext, companyCodeID);
	    // Defaults to "_" so the cache never holds null, which would make the null check above
	    // reload every time.
	    treatERDSetting = "_";
	    if (treatExchangRateDiff != null) {
		treatERDSetting = treatExchangRateDiff.getExchRateDiffSetting();
	    }
	    if (StringUtils.isBlank(treatERDSetting))
		treatERDSetting = "_";
	    exchangeRateDiffSettings.put(companyCodeID, treatERDSetting);
	}
	return treatERDSetting;
    }

    private EGS_TreatExchangRateDiff loadExchangeRateDiff(RichDocumentContext midContext, Long companyCodeID)
	    throws Throwable {
	// The cache is checked with containsKey rather than a null test, so a company code whose load
	// returned null is still served from the cache.
	if (exchangeRateDiffs == null) {
	    exchangeRateDiffs = new HashMap<Long, EGS_TreatExchangRateDiff>();
	}
	if (!exchangeRateDiffs.containsKey(companyCodeID)) {
	    EGS_TreatExchangRateDiff treatExchangRateDiff = EGS_TreatExchangRateDiff.loader(midContext)
		    .CompanyCodeID(companyCodeID).load();
	    if (treatExchangRateDiff != null) {
		// 公司间维度汇率差异管理模式，不允许配置后续的处理方式
		int flag = treatExchangRateDiff.getIsCompanyCodeCryExchRateDiff();
		String setting = treatExchangRateDiff.getExchRateDiffSetting();
		// A record that has the company-code exchange-rate flag set and also a real setting (not
		// blank, not "_") is reported through VALUEBEANS000; this check runs when the record is
		// first loaded.
		if (flag != 0 && !StringUtils.isBlank(setting) && !"_".equals(setting)) {
		    MessageFacade.throwException("VALUEBEANS000");
		}
	    }
	    // Stored only after validation passes, so a record that triggers the exception is not
	    // cached.
	    exchangeRateDiffs.put(companyCodeID, treatExchangRateDiff);// 不管是否为null都设置进去
	}
	return exchangeRateDiffs.get(companyCodeID);
    }

    private Map<Long, EGS_TreatExchangRateDiff> exchangeRateDiffs = null;

    public void calMoney() throws Throwable {
	// 每个ValueData计算金额
	for (ValueData valueData : this.valueDatas) {
	    valueData.calMoney();
	}
    }

    // 构造器
    public ValueBeans() {
	// The lists are created here, so the add and lookup methods can use them without null checks.
	totalBillMoney = new MoneyValue();
	valueDatas = new ArrayList<ValueData>();
	lockMaterials = new ArrayList<Long[]>();
    }

    // newBean
    public ValueData newValueData(RichDocumentContext mContext, String LID, Long oid, Long valueDataKey)
	    throws Throwable {
	return new ValueData(mContext, this, LID, oid, valueDataKey);
    }
    
    public ValueData newValueData(RichDocumentContext mContext, String LID, Long oid, Long valueDataKey, String formKey)
   	    throws Throwable {
   	return new ValueData(mContext, this, LID, oid, valueDataKey, formKey);
       }
    
    public void addTotalBillMoney(BigDecimal money) {
	// Accumulates into a MoneyValue that keeps both the document and local amounts, read back by
	// the two getters below.
	this.totalBillMoney.addMoney(money);
    }

    public BigDecimal getTotalBillMoney() {
	return this.totalBillMoney.getMoney();
    }

    public BigDecimal getTotalBillMoney_L() {
	return this.totalBillMoney.getMoneyL();
    }

    HashMapKeyIgnoreCase<BigDecimal> beansMoneyMap = new HashMapKeyIgnoreCase<BigDecimal>();

    public void setBeansMoney(String key, BigDecimal money) {
	beansMoneyMap.put(key, money);
    }

    public BigDecimal getBeansMoney(String key) {
	// Returns a two-decimal copy and leaves the stored value at full precision; a missing key
	// gives zero.
	if (beansMoneyMap.containsKey(key)) {
	    BigDecimal ret = (BigDecimal) beansMoneyMap.get(key);
	    return ret.setScale(2, IIntegrationConst.RoundingMode);
	}
	return BigDecimal.ZERO;
    }

    public void addBeansDecimal(String key, BigDecimal money) {
	// Adds to the stored value, or to zero for a new key, without rounding; for example, adding
	// 0.004 twice stores 0.008, which getBeansMoney then returns at two decimals.
	BigDecimal oldMoney = getBeansDecimal(key);
	BigDecimal newMoney = oldMoney.add(money);
	beansMoneyMap.put(key, newMoney);
    }

    public BigDecimal getBeansDecimal(String key) {
	if (beansMoneyMap.containsKey(key)) {
	    BigDecimal ret = (BigDecimal) beansMoneyMap.get(key);
	    return ret;
	}
	return BigDecimal.ZERO;
    }

    // 根据reversalBillDtlID获取valueData
    public ValueData getBeanByReverse(Long reversalBillDtlID) {

	for (ValueData valueData : this.getValueDatas()) {
	    // compareTo == 0 compares the numeric values of the two IDs; the first matching entry is
	    // returned, or null.
	    if (valueData.getReversalBillDtlID().compareTo(reversalBillDtlID) == 0) {
		return valueData;
	    }
	}
	return null;
    }

    public void addVCHMakeMoney(BigDecimal calMoney, BigDecimal calMoneyL, int flag) {
	// A flag of 1 adds and any other value subtracts; for example, adding 100 with flag 1 and then
	// 30 with flag -1 leaves 70.
	if (flag == 1) {
	    vchMoney = vchMoney.add(calMoney);
	    vchMoneyL = vchMoneyL.add(calMoneyL);
	} else {
	    vchMoney = vchMoney.subtract(calMoney);
	    vchMoneyL = vchMoneyL.subtract(calMoneyL);
	}
    }

    public void setIIDifMoney(BigDecimal iiDifMoney) {
	this.iiDifMoney = iiDifMoney;
    }

    public BigDecimal getIIDifMoney() {
	return this.iiDifMoney;
    }

    /**
     * Groups assignments per business ID in insertion order; getIncomingAccountAssigns returns
     * null for a business ID that was never added.
     */
    private Map<Long, List<AccountAssign>> incomingAccountAssigns = new LinkedHashMap<Long, List<AccountAssign>>();

    public void addIncomingAccountAssigns(Long businessID, AccountAssign accountAssign) {
	List<AccountAssign> accountAssignList = incomingAccountAssigns.get(businessID);
	if (accountAssignList == null) {
	    accountAssignList = new ArrayList<AccountAssign>();
	    incomingAccountAssigns.put(businessID, accountAssignList);
	}
	accountAssignList.add(accountAssign);
    }

    public List<AccountAssign> getIncomingAccountAssigns(Long businessID) {
	return this.incomingAccountAssigns.get(businessID);
    }

    @Override
    public String toString() {
	return toString(true);
    }

    /**
     * 输出所有ValueData信息
     * 
     * @param debug
     */
    public String toString(boolean debug) {
	// Joins each entry's text with " ;\n"; with no entries the result is an empty string.
	StringBuilder sb = new StringBuilder(4096);
	for (ValueData valueData : getValueDatas()) {
	    sb.append(valueData.toString(debug)).append(" ;\n");
	}
	return sb.toString();
    }
}
