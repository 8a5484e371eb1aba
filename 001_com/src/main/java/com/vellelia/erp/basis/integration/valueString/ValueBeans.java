/*
 * Holds the shared state of one integration posting run: ValueData rows made by newValueData and
 * appended by addValueData, named running totals, ID and string dictionaries, vouchers keyed by
 * string, and caches of records loaded through the mid context. Valuation level, leading ledger,
 * negative-posting and alternative-date flags start at a sentinel and are loaded on first read, so
 * a setter called before that read decides the value. Reversal key, bill and reason are stored
 * here for the rows to read. calMoney has every row compute its amounts in list order, and
 * toString joins the rows' own texts.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.material.Materialinfos;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EGS_TreatExchangRateDiff;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueBeans extends EntityContextAction implements IIntegrationConst, IBeanConst {
	public ValueBeans(RichDocumentContext _context, String _Key, String _FormKey) {
		super(_context);
		key = _Key;
		formKey = _FormKey;
	}

	public ValueBeans(RichDocumentContext _context, String _Key, String _FormKey, Long _MandateID) {
		super(_context);
		key = _Key;
		formKey = _FormKey;
	}

	private String key = "";

	private String formKey = "";

	private String srcDataBillKey = "";

	/**
	 * Field initializers run after the super constructor has stored the context, so getMidContext
	 * works here; the client ID is fixed at construction and getClientID never reloads it.
	 */
	private Long clientID = this.getMidContext().getClientID();

	/**
	 * -1 means not yet evaluated; isPlantValuationLevel then stores 1 or 0 so the formula runs
	 * once per instance.
	 */
	private int plantValuationLevel = -1;

	private Long billID;

	private String documentNumber = "";

	private int headFixDirection = 0;

	private String headerText;

	private int alternativePostingDate = -1; // -1 until loaded from the reversal reason

	BigDecimal rawAmount;

	/**
	 * 0 means not yet loaded; getLeadingLedgerID replaces it with the leading ledger's ID on first
	 * use.
	 */
	private Long leadingLedgerID = 0L;

	private boolean postingBlock = false;

	/**
	 * Accumulated by addTotalBillMoney and read back as two amounts, through getMoney and
	 * getMoneyL.
	 */
	private MoneyValue totalBillMoney = new MoneyValue();

	BigDecimal zeroAmount = BigDecimal.ZERO;

	private MoneyDIF moneyDIF = new MoneyDIF();

	/**
	 * Running debit and credit sums, changed only by addVCHMakeMoney.
	 */
	private BigDecimal sumVchDebitMoney = BigDecimal.ZERO;

	private BigDecimal sumVchCreditMoney = BigDecimal.ZERO;

	BigDecimal iIDifMoney = BigDecimal.ZERO;

	private boolean isReversal = false;

	private String reversalKey = "";

	private Long reversalBillID = 0L;

	private Long reversalReasonID = 0L;

	private boolean clearReversal = false;

	/**
	 * -1 means not yet loaded; the first read of this or alternativePostingDate loads both from
	 * the reversal reason.
	 */
	private int isNegativePosting = -1;

	private int makeIsReversal;

	public boolean onlyReversalNormal = false;

	private List<ValueData> valueDatas = new ArrayList<ValueData>();

	/**
	 * Arrays use identity equality, so two Long[] with equal contents are kept as separate entries
	 * in this set.
	 */
	private Set<Long[]> lockMateril = new HashSet<Long[]>();

	/**
	 * Stored unrounded; getBeansMoney rounds to two places on read while getBeansDecimal returns
	 * the raw sum.
	 */
	HashMapKeyIgnoreCase<BigDecimal> beansMoney = new HashMapKeyIgnoreCase<BigDecimal>();

	private Materialinfos materialInfos = null;

	/**
	 * Insertion-ordered, so iterating the returned map visits vouchers in the order they were put.
	 */
	private LinkedHashMap<String, FIVoucher> voucherMap = new LinkedHashMap<String, FIVoucher>();

	/**
	 * Document-currency values are stored under the plain name, local-currency values under the
	 * name plus "_L".
	 */
	private HashMapKeyIgnoreCase<BigDecimal> transMoneys = new HashMapKeyIgnoreCase<BigDecimal>();

	private HashMapKeyIgnoreCase<Long> beanDict = new HashMapKeyIgnoreCase<Long>();

	private HashMapKeyIgnoreCase<String> beanStrings = new HashMapKeyIgnoreCase<String>();

	private HashMap<String, HashMap<String, Object>> copyControlMap = new HashMap<String, HashMap<String, Object>>();

	/**
	 * Rows registered under a caller-chosen key by markSet and read back by markGet.
	 */
	private HashMap<String, ValueData> markedValueDatas = new HashMap<String, ValueData>();

	/**
	 * Paired caches: code to ID and ID to record; each getTransactionKey overload fills both so
	 * either lookup form avoids a second query.
	 */
	private HashMap<String, Long> transactionKeyIDByCode = new HashMap<String, Long>();

	private HashMap<Long, TransactionKey> transactionKeyByID = new HashMap<Long, TransactionKey>();

	private Map<Long, Boolean> hasKDMCache = null;

	public Long getBillID() {
		return billID;
	}

	public void setBillID(Long billID) {
		this.billID = billID;
	}

	public Long getReversalBillID() {
		return reversalBillID;
	}

	public void setReversalBillID(Long reversalBillID) {
		this.reversalBillID = reversalBillID;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public boolean isClearReversal() {
		return clearReversal;
	}

	public void setClearReversal(boolean clearReversal) {
		this.clearReversal = clearReversal;
	}

	public boolean isPostingBlock() {
		return postingBlock;
	}

	public void setPostingBlock(boolean postingBlock) {
		this.postingBlock = postingBlock;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getSrcDataBillKey() {
		return srcDataBillKey;
	}

	public void setSrcDataBillKey(String srcDataBillKey) {
		this.srcDataBillKey = srcDataBillKey;
	}

	/**
	 * The cached 1 or 0 answers later calls without calling IntegrationFormula again.
	 */
	public boolean isPlantValuationLevel() throws Throwable {
		if (plantValuationLevel < 0) {
			plantValuationLevel = IntegrationFormula.getValuationLevelIsPlant(this.getMidContext(), this.getClientID()) ? 1 : 0;
		}
		return plantValuationLevel == 1;
	}

	@Override
	public Long getClientID() throws Throwable {
		return clientID;
	}

	public Long getLeadingLedgerID() throws Throwable {
		// Any value of 0 or less triggers the query for the ledger whose IsLeadingLedger is 1;
		// after that the stored ID is returned.
		if (leadingLedgerID <= 0) {
			leadingLedgerID = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull().getOID();
		}
		return leadingLedgerID;
	}

	public MoneyDIF getMoneyDIF() {
		return moneyDIF;
	}

	public Set<Long[]> getLockMateril() {
		return lockMateril;
	}

	public List<ValueData> getValueDatas() {
		return valueDatas;
	}

	public void addValueData(Long billDtlID, ValueData data) {
		this.valueDatas.add(data);
	}

	/**
	 * Returns null for an empty list rather than throwing.
	 */
	public ValueData getFirstValueData() {
		if (null == this.valueDatas || this.valueDatas.size() == 0) {
			return null;
		}
		return this.valueDatas.get(0);
	}

	/**
	 * An ID of 0 returns null at once, so rows with bill detail ID 0 can't be found here;
	 * otherwise a linear scan returns the first row with an equal ID. A null argument throws on
	 * unboxing.
	 */
	public ValueData getValueDataByBillDtlID(Long _billDtlID) throws Throwable {
		if (_billDtlID.longValue() == 0)
			return null;
		Iterator<ValueData> it = valueDatas.iterator();
		while (it.hasNext()) {
			ValueData bean = it.next();
			if (bean.getBillDtlID().equals(_billDtlID)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Linear scan on each row's reversal detail ID; unlike the lookup above, an ID of 0 is matched
	 * like any other.
	 */
	public ValueData getValueDataByReversalBillDtlID(Long _reversalBillDtlID) {
		Iterator<ValueData> it = this.getValueDatas().iterator();
		while (it.hasNext()) {
			ValueData bean = it.next();
			if (bean.getReversalBillDtlID().equals(_reversalBillDtlID)) {
				return bean;
			}
		}
		return null;
	}

	public Materialinfos getMaterialInfos() {
		if (materialInfos == null) {
			materialInfos = new Materialinfos();
		}
		return materialInfos;
	}

	public HashMap<String, FIVoucher> getVoucherMap() {
		return voucherMap;
	}

	/**
	 * With _isLoc 1 the key gets "_L", so ("Tax", 1) reads entry "Tax_L"; a missing entry reads as
	 * zero, which lets the add methods start new totals from 0.
	 */
	public BigDecimal getTransMoney(String _money, int _isLoc) {
		if(_isLoc == 1)
			_money += "_L";

		if (transMoneys.containsKey(_money))
			return transMoneys.get(_money);

		return BigDecimal.ZERO;
	}

	public BigDecimal getTransMoney(String _money) {
		return getTransMoney(_money, 0);
	}

	public BigDecimal getTransMoney_L(String _money) {
		return getTransMoney(_money, 1);
	}

	private void putTransMoney(String _money, int _isLoc, BigDecimal _val) {
		if(_isLoc == 1)
			_money += "_L";

		transMoneys.put(_money, _val);
	}

	public void setTransMoney(String _money, BigDecimal _val) {
		putTransMoney(_money, 0, _val);
	}

	public void setTransMoney_L(String _money, BigDecimal _val) {
		putTransMoney(_money, 1, _val);
	}

	/**
	 * Read-add-write on the document-currency entry, e.g. adding 5 twice to a new name leaves 10.
	 */
	public void addTranMoney(String _money, BigDecimal _updateVal) {
		BigDecimal newVal = this.getTransMoney(_money).add(_updateVal);
		setTransMoney(_money, newVal);
	}

	public void addTranMoney_L(String _money, BigDecimal _updateVal) {
		BigDecimal newVal = this.getTransMoney_L(_money).add(_updateVal);
		setTransMoney_L(_money, newVal);
	}

	/**
	 * Two decimal places with the RoundingMode constant inherited from IIntegrationConst.
	 */
	public BigDecimal getScaleMoney(BigDecimal _money) {
		return _money.setScale(2, RoundingMode);
	}

	public void setBeanDict(String _key, Long val) {
		beanDict.put(_key, val);
	}

	/**
	 * A missing key and a stored 0 both come back as 0, so callers can't tell them apart.
	 */
	public Long getBeanDict(String _key) {
		if (beanDict.containsKey(_key))
			return beanDict.get(_key);
		else
			return 0L;
	}

	public void setBeanString(String _key, String _value) {
		beanStrings.put(_key, _value);
	}

	/**
	 * A missing key returns an empty string instead of null.
	 */
	public String getBeanString(String _key) {
		if (beanStrings.containsKey(_key))
			return beanStrings.get(_key);
		else
			return "";
	}

	public HashMap<String, HashMap<String, Object>> getCopyControlMap() {
		return copyControlMap;
	}

	public void markSet(String strKey, ValueData data) {
		markedValueDatas.put(strKey, data);
	}

	public ValueData markGet(String strKey) {
		if (markedValueDatas.containsKey(strKey)) {
			return markedValueDatas.get(strKey);
		}
		return null;
	}
	
	/**
	 * A cache miss resolves the code once and fills both maps; the call then goes through the ID
	 * overload, which finds the key cached.
	 */
	public TransactionKey getTransactionKey(String code) throws Throwable {
		Long transactionKeyID = transactionKeyIDByCode.get(code);
		if (transactionKeyID == null) {
			TransactionKey key = TransactionKey.loader(getMidContext()).Code(code).loadNotNull();
			transactionKeyID = key.getOID();
			transactionKeyByID.put(transactionKeyID, key);
			transactionKeyIDByCode.put(code, transactionKeyID);			
		}
		return getTransactionKey(transactionKeyID);
	}

	/**
	 * A miss loads by ID and also records the record's code, so a later lookup by that code skips
	 * its query.
	 */
	public TransactionKey getTransactionKey(Long transactionKeyID) throws Throwable {
		TransactionKey key = transactionKeyByID.get(transactionKeyID);
		if (key == null) {
			key = TransactionKey.load(this.getMidContext(), transactionKeyID);
			transactionKeyByID.put(transactionKeyID, key);
			transactionKeyIDByCode.put(key.getCode(), transactionKeyID);
		}
		return key;
	}

	/**
	 * Cached per company code, false results included. True when no EGS_TreatExchangRateDiff
	 * exists for the company or its IsNoDiff is 0; a row with IsNoDiff 1 gives false.
	 */
	public boolean isHasKDM(Long companyCodeID) throws Throwable {
		if (hasKDMCache == null) {
			hasKDMCache = new HashMap<Long, Boolean>();			
		}
		
		Boolean hasKDM = hasKDMCache.get(companyCodeID);
		if (hasKDM == null) {
			EGS_TreatExchangRateDiff diff = EGS_TreatExchangRateDiff.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
			hasKDM = diff == null || diff.getIsNoDiff() == 0;
			
			hasKDMCache.put(companyCodeID, hasKDM);
		}
		return hasKDM;
	}

	/**
	 * For the key "General" the form key is returned instead; any other key is returned unchanged.
	 */
	public String getIGKey() {
		if ("General".equals(key))
			return this.getFormKey();
		return this.getKey();
	}

	/**
	 * Sets flag, key and bill together; a reversal key left empty makes getReversalKey fall back
	 * to the form key.
	 */
	public void setReversal(boolean _isReversal, String _reversalKey, Long _reversalBillID) {
		this.isReversal = _isReversal;
		this.reversalKey = _reversalKey;
		this.reversalBillID = _reversalBillID;
	}

	public boolean isReversal() {
		return isReversal;
	}

	@Deprecated
	public void setResersal(boolean _isReversal) {
		this.isReversal = _isReversal;
	}

	/**
	 * The field starts empty, so until a reversal key is set this returns the form key.
	 */
	public String getReversalKey() {
		if (!reversalKey.equalsIgnoreCase(""))
			return reversalKey;
		else
			return this.getFormKey();
	}

	public void setReversalKey(String key) {
		this.reversalKey = key;
	}

	public void setReversalReasonID(Long reversalReasonID) {
		this.reversalReasonID = reversalReasonID;
	}

	public Long getReversalReasonID() {
		return reversalReasonID;
	}

	public void calMoney() throws Throwable {
		for (ValueData data : valueDatas) {
			data.calMoney();
		}
	}

	public int getHeadFixDirection() {
		return headFixDirection;
	}

	public void setHeadFixDirection(int direction) {
		this.headFixDirection = direction;
	}

	public String getHeaderText() {
		return this.headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public ValueData newValueData(Long billDtlID) {

		return new ValueData(this, billDtlID);
	}

	public void addTotalBillMoney(BigDecimal totalBillMoney) throws Throwable {
		this.totalBillMoney.addMoney(totalBillMoney);
	}

	public BigDecimal getTotalBillMoney() throws Throwable {
		return this.totalBillMoney.getMoney();
	}

	public BigDecimal getTotalBillMoney_L() throws Throwable {
		return this.totalBillMoney.getMoneyL();
	}

	public Long getCurrentDate() {
		return ERPDateUtil.getNowDateLong();
	}

	public void setMakeIsReversal(int makeIsReversal) {
		this.makeIsReversal = makeIsReversal;
	}

	public int getMakeIsReversal() {
		return makeIsReversal;
	}

	public void setAlternativePostingDate(int AlternativePostingDate) throws Throwable {

		this.alternativePostingDate = AlternativePostingDate;
	}

	/**
	 * A negative value means unloaded; the load this triggers also overwrites isNegativePosting.
	 */
	public int getAlternativePostingDate() throws Throwable {
		if (alternativePostingDate < 0) {
			loadReversalReason();
		}
		return this.alternativePostingDate;
	}

	/**
	 * With a positive reason ID both flags come from that EFI_ReversalReason; otherwise both
	 * become 1. Either getter may trigger this, so a value set through the other setter beforehand
	 * is overwritten by the load.
	 */
	private void loadReversalReason() throws Throwable {
		if (reversalReasonID > 0L) {
			EFI_ReversalReason reversalReason = EFI_ReversalReason.load(this.getMidContext(), this.reversalReasonID);
			this.isNegativePosting = reversalReason.getIsNegativePosting();
			this.alternativePostingDate = reversalReason.getIsAlternativePostingDate();
		}
		else {
			this.isNegativePosting = 1;
			this.alternativePostingDate = 1;
		}
	}

	public void setIsNegativePosting(int IsNegativePosting) throws Throwable {

		this.isNegativePosting = IsNegativePosting;
	}

	public int getIsNegativePosting() throws Throwable {
		if (isNegativePosting < 0) {
			loadReversalReason();
		}
		return this.isNegativePosting;
	}

	public void setBeansMoney(String beansKey, BigDecimal val) {
		beansMoney.put(beansKey, val);
	}

	/**
	 * Rounded on each read while the stored sum stays exact, e.g. three adds of 0.333 store 0.999
	 * and this returns it at scale 2.
	 */
	public BigDecimal getBeansMoney(String beansKey) {
		if (beansMoney.containsKey(beansKey)) {
			return beansMoney.get(beansKey).setScale(2, IIntegrationConst.RoundingMode);
		}
		return BigDecimal.ZERO;
	}

	/**
	 * A new name starts from zero via getBeansDecimal; the unrounded sum is stored back.
	 */
	public void addBeansDecimal(String bean, BigDecimal _num) {
		BigDecimal _new = getBeansDecimal(bean).add(_num);
		beansMoney.put(bean, _new);
	}

	public BigDecimal getBeansDecimal(String bean) {
		if (beansMoney.containsKey(bean)) {
			return beansMoney.get(bean);
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Same search as getValueDataByReversalBillDtlID, comparing the Long values with compareTo.
	 */
	public ValueData getBeanByReverse(Long _RefBillDtlID) {
		Iterator<ValueData> it = valueDatas.iterator();
		while (it.hasNext()) {
			ValueData bean = it.next();
			if (bean.getReversalBillDtlID().compareTo(_RefBillDtlID) == 0) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Direction 1 adds both amounts to the running sums; any other direction subtracts them, so
	 * direction -1 with debit 100 undoes an earlier add of 100.
	 */
	public void addVCHMakeMoney(BigDecimal iIVcDMoney, BigDecimal iIVcCMoney, int _VCHDirection) {
		if (_VCHDirection == 1) {
			this.sumVchDebitMoney = sumVchDebitMoney.add(iIVcDMoney);
			this.sumVchCreditMoney = sumVchCreditMoney.add(iIVcCMoney);
		}
		else {
			this.sumVchDebitMoney = sumVchDebitMoney.subtract(iIVcDMoney);
			this.sumVchCreditMoney = sumVchCreditMoney.subtract(iIVcCMoney);
		}
	}

	/**
	 * Same rule as getValueDataByBillDtlID: 0 returns null, otherwise the first row with an equal
	 * ID.
	 */
	public ValueData getBySrcBillDtlID(Long billDtlID) throws Throwable {
		if (billDtlID.longValue() == 0)
			return null;
		Iterator<ValueData> it = getValueDatas().iterator();
		while (it.hasNext()) {
			ValueData bean = it.next();
			if (bean.getBillDtlID().equals(billDtlID)) {
				return bean;
			}
		}
		return null;
	}

	public void setIIDifMoney(BigDecimal iIDifMoney) throws Throwable {
		this.iIDifMoney = iIDifMoney;
	}

	public BigDecimal getIIDifMoney() throws Throwable {
		return iIDifMoney;
	}

	@Override
	public String toString() {
		return toString(true);
	}

	/**
	 * Each row's text, built with the same flag, is followed by " ;\n"; an empty list gives an
	 * empty string.
	 */
	public String toString(boolean flag) {
		StringBuilder sb = new StringBuilder(4096);
		for (ValueData vd : getValueDatas()) {
			sb.append(vd.toString(flag)).append(" ;\n");
		}

		return sb.toString();
	}
}
