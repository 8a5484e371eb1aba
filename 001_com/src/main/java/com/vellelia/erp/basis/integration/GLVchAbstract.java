/*
 * Turns a business document into financial vouchers. genVoucher builds a ValueBeans for the
 * subclass's business key and the given interface key, and lets the subclass fill it through
 * initValueBeans. It then either reverses existing vouchers or walks each ValueData's value
 * string. Each value string detail line, in Sequence order, maps to a transaction key class that
 * writes lines into an FIVoucher; vouchers are shared per voucher key in the ValueBeans voucher
 * map. saveVoucher persists every collected voucher and returns their IDs joined by commas, and
 * material locks recorded in the ValueBeans are released in genVoucher's finally block.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.transactionKey.AKO;
import com.vellelia.erp.basis.integration.transactionKey.ANL;
import com.vellelia.erp.basis.integration.transactionKey.AUM;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transactionKey.BNK;
import com.vellelia.erp.basis.integration.transactionKey.BSV;
import com.vellelia.erp.basis.integration.transactionKey.BSX;
import com.vellelia.erp.basis.integration.transactionKey.CMS;
import com.vellelia.erp.basis.integration.transactionKey.CSH;
import com.vellelia.erp.basis.integration.transactionKey.DIF;
import com.vellelia.erp.basis.integration.transactionKey.FRL;
import com.vellelia.erp.basis.integration.transactionKey.FRX;
import com.vellelia.erp.basis.integration.transactionKey.GBB;
import com.vellelia.erp.basis.integration.transactionKey.KDM;
import com.vellelia.erp.basis.integration.transactionKey.KON;
import com.vellelia.erp.basis.integration.transactionKey.PRD;
import com.vellelia.erp.basis.integration.transactionKey.PRY;
import com.vellelia.erp.basis.integration.transactionKey.TAX;
import com.vellelia.erp.basis.integration.transactionKey.TransactionKeyNotImpl;
import com.vellelia.erp.basis.integration.transactionKey.UMB;
import com.vellelia.erp.basis.integration.transactionKey.UPF;
import com.vellelia.erp.basis.integration.transactionKey.VEN;
import com.vellelia.erp.basis.integration.transactionKey.VSPT;
import com.vellelia.erp.basis.integration.transactionKey.WRX;
import com.vellelia.erp.basis.integration.transactionKey.YFPG;
import com.vellelia.erp.basis.integration.transactionKey.YSPG;
import com.vellelia.erp.basis.integration.transactionKey.ZFL;
import com.vellelia.erp.basis.integration.transactionKey.ZSX;
import com.vellelia.erp.basis.integration.transactionKey.ZZZ;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_T169W;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.billentity.ValueString;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.List;

public abstract class GLVchAbstract extends EntityContextAction implements IIntegrationConst, IBeanConst {

	public GLVchAbstract(RichDocumentContext _context) {
		super(_context);

	}

	// 获取业务类型
	public abstract String getKey();

	/**
	 * When set, genVoucher throws after the vouchers have already been built and saved by
	 * addValueStringVouchers, so the exception reaches the caller in place of the ID string.
	 */
	protected boolean isDebug = false;

	protected StringBuilder error = new StringBuilder(65536);

	/**
	 * Returns the comma-joined voucher IDs from either the reversal path or the value string path.
	 * The finally block releases every material lock recorded in valueBeans, whether generation
	 * succeeds or throws.
	 */
	public String genVoucher(String IGKey, Long lid) throws Throwable {
		LogSvr.getInstance().debug("生成凭证");

		// The ValueBeans carries the business key from the subclass's getKey and the interface
		// key. It is the shared state for the whole run: value data, voucher map and lock list.
		ValueBeans valueBeans = new ValueBeans(this.getMidContext(), this.getKey(), IGKey);

		try {
			// 1、构造数据源，需要重写
			this.initValueBeans(valueBeans, lid);

			LogSvr.getInstance().debug("开始生成凭证");
			String vouchers = "";
			// A reversal document never touches value strings; FIVoucher reverses from the data
			// initValueBeans placed in valueBeans.
			if (valueBeans.isReversal()) {
				vouchers = new FIVoucher(this.getMidContext()).reverseVoucher(valueBeans);
			} else {
				// 凭证切换
				vouchers = addValueStringVouchers(valueBeans);
			}

			if (isDebug) {
				if (true) {
					throw new Exception("调试");
				}
			}

			return vouchers;
		} finally {
			unLockOrgDic(valueBeans);
		}
	}

	/**
	 * Only ValueData with a positive value string ID produce voucher lines. A 0 or negative ID,
	 * such as the 0 written by initValueStringID_T169W when no mapping exists, is skipped
	 * silently, yet saveVoucher still runs over whatever vouchers the map holds.
	 */
	private String addValueStringVouchers(ValueBeans valueBeans) throws Throwable {
		for (ValueData valueData : valueBeans.getValueDatas()) {
			Long valueStringID = -1L;
			if (valueData.getValueStringID() > 0) {
				valueStringID = valueData.getValueStringID();
			}

			// 单独增加预定义价值串。
			if (valueStringID > 0) {
				AddVchByValueString(valueData, valueData.getValueStringID());
			}
		}

		return saveVoucher(valueBeans);
	}

	// 增加缺省的凭证头
	protected final FIVoucher genVoucherHead(ValueData valueData) throws Throwable {
		// An empty geKey selects the default voucher, stored under the key "<voucherKey>_".
		return getOrCreateVoucher(valueData, "");
	}

	/**
	 * Vouchers are reused per voucherKey plus geKey, so every ValueData with the same key adds
	 * lines to one voucher. With no explicit voucher key, the company code ID is used. Company
	 * code 1001 and geKey "" give "1001_", so two items in company 1001 land on the same voucher.
	 */
	private final FIVoucher getOrCreateVoucher(ValueData valueData, String geKey) throws Throwable {
		String voucherKey = "";
		if (StringUtil.isBlankOrNull(valueData.getVoucherKey())) {
			voucherKey = valueData.getCompanyCodeID() + "";
		} else {
			voucherKey = valueData.getVoucherKey();
		}

		FIVoucher voucher = null;
		if (valueData.getValueBeans().getVoucherMap().containsKey(voucherKey + "_" + geKey)) {
			voucher = valueData.getValueBeans().getVoucherMap().get(voucherKey + "_" + geKey);
		} else {
			voucher = new FIVoucher(valueData, geKey);
			// The merge value is applied only once, when the voucher is first created; later
			// ValueData that reuse the voucher do not change it.
			if (!StringUtil.isBlankOrNull(valueData.tmpData.getMergeValue())) {
				voucher.mulVoucherDtl_Open(valueData.tmpData.getMergeValue());
			}
			valueData.getValueBeans().getVoucherMap().put(voucherKey + "_" + geKey, voucher);
		}
		return voucher;
	}

	// 保存凭证
	protected String saveVoucher(ValueBeans valueBeans) throws Throwable {
		String voucherIDs = "";

		// Vouchers are saved in the voucher map's iteration order. Each one first gets the
		// pro_Save hook, then its own save; any cross company document number follows its ID in
		// the list.
		for (String key : valueBeans.getVoucherMap().keySet()) {
			FIVoucher v = valueBeans.getVoucherMap().get(key);

			{
				pro_Save(v, valueBeans);

				Long VOID = v.saveVoucher(valueBeans);
				voucherIDs = voucherIDs + "," + VOID;

				String voucherDoc = v.setcrossCpyCodeDocumentNumberIR(valueBeans);
				if (!voucherDoc.equalsIgnoreCase("")) {
					voucherIDs = voucherIDs + "," + voucherDoc;
				}
			}

		}
		if (voucherIDs.length() > 0) {
			// Drops the leading comma added before the first ID. Vouchers 5 and 7 with no cross
			// company documents give ",5,7" and then "5,7"; an empty map returns "".
			voucherIDs = voucherIDs.substring(1);
		}
		return voucherIDs;
	}

	// 保存凭证前业务处理
	protected void pro_Save(FIVoucher v, ValueBeans valueBeans) throws Throwable {

	}

	// 业务冲销
	protected String reverseVoucher(ValueBeans valueBeans) throws Throwable {
		// Uses a fresh FIVoucher bound to this action's context and returns what its
		// reverseVoucher produces.
		return new FIVoucher(this.getMidContext()).reverseVoucher(valueBeans);
	}

	// 1、构造数据源，需要重写
	protected void initValueBeans(ValueBeans valueBeans, Long lid) throws Throwable {
	}

	/**
	 * Created lazily on the first lookup and kept for the life of this action, so repeated value
	 * string IDs within one run load the entity only once.
	 */
	private HashMap<Long, ValueString> valueStringCache = null;

	private ValueString loadValueString(RichDocumentContext context, Long valueStringID) throws Throwable {
		ValueString valueString = null;
		if (valueStringCache != null) {
			valueString = valueStringCache.get(valueStringID);
			if (valueString == null) {
				valueString = ValueString.load(context, valueStringID);
				valueStringCache.put(valueStringID, valueString);
			}
		} else {
			valueStringCache = new HashMap<Long, ValueString>();
			valueString = ValueString.load(context, valueStringID);
			valueStringCache.put(valueStringID, valueString);
		}
		return valueString;
	}

	/**
	 * Goes through the per-action cache, unlike the code-based overload, which loads by code on
	 * every call.
	 */
	protected void AddVchByValueString(ValueData valueData, Long valueStringID) throws Throwable {
		RichDocumentContext context = valueData.getMidContext();
		ValueString valueString = this.loadValueString(context, valueStringID);
		processValueStringDtls(valueData, valueString);
	}

	protected void AddVchByValueString(ValueData valueData, String valueStringCode) throws Throwable {
		// A blank code adds nothing and raises no error.
		if (StringUtil.isBlankOrNull(valueStringCode)) {
			return;
		}

		ValueString valueString = ValueString.loader(this.getMidContext()).Code(valueStringCode).load();
		// The ML01 value string's OID is stored in the value data's bean dictionary before the
		// detail lines are processed, so lines in this run can read it.
		if (valueStringCode.equalsIgnoreCase("ML01") && valueString != null) {
			valueData.setBeanDict("ML01", valueString.getOID());
		}

		if (valueString == null) {
			// A non-blank code that matches no value string stops generation with an error that
			// names the code.
			throw new Exception("预定义数据有问题,找不到价值串:" + valueStringCode);
		}

		processValueStringDtls(valueData, valueString);
	}

	/**
	 * 1张单据的一个业务点，有多条凭证时，使用不同的交易码
	 * 1条交易码，这里是价值串的一个分录行
	 * 一个交易码，记录在凭证中的一行、凭证的多行、或者凭证的一行的一个Account的行
	 *
	 * @param valueData
	 * @param valueString
	 * @throws Throwable
	 */
	private void processValueStringDtls(ValueData valueData, ValueString valueString) throws Throwable {
		List<EGS_ValueStringDtl> egs_valueStringDtls = valueString.egs_valueStringDtls();
		// Detail lines are processed in ascending Sequence, which fixes the order in which voucher
		// lines are written.
		EntityUtil.sort(egs_valueStringDtls, "Sequence");

		for (int i = 0; i < egs_valueStringDtls.size(); i++) {
			oneTransactionKey(valueData, egs_valueStringDtls.get(i));
		}
	}

	protected void initValueStringID_T169W(ValueBeans valueBeans) throws Throwable {

		for (ValueData valueData : valueBeans.getValueDatas()) {
			// The mapping is looked up by the upper-cased interface key and each ValueData's LID.
			// No match sets the ID to 0, which addValueStringVouchers then skips.
			EGS_T169W egs_t169w = EGS_T169W.loader(valueData.getMidContext()).TransType(valueBeans.getIGKey().toUpperCase())
					.LID(valueData.getLID()).load();

			if (egs_t169w != null) {
				valueData.setValueStringID(egs_t169w.getValueStringID());// 价值串的确认
			} else {
				valueData.setValueStringID(0L);
			}
		}
	}

	private TransactionKeyRule buildTransactionKeyRule(ValueData valueData, EGS_ValueStringDtl egs_valueStringDtl)
			throws Throwable {
		Long transactionKeyID = egs_valueStringDtl.getTransactionKeyID();
		// The TransactionKey entity comes from the ValueBeans by the detail line's key ID. The
		// rule also carries the line's consecutive counter, so two lines that share a key stay
		// apart.
		TransactionKey bk_transactionKey = valueData.getValueBeans().getTransactionKey(transactionKeyID);

		TransactionKeyRule transactionKeyRule = new TransactionKeyRule(valueData, bk_transactionKey,
				egs_valueStringDtl.getConsecutiveCounter());
		return transactionKeyRule;
	}

	/**
	 * Picks the handler for one value string detail line by its transaction key code, compared
	 * ignoring case, and has it write the voucher lines. FRN, EIN, EKG and FRE map to
	 * TransactionKeyNotImpl.
	 */
	protected void oneTransactionKey(ValueData valueData, EGS_ValueStringDtl egs_valueStringDtl) throws Throwable {
		AbstractTransactionKey transactionKey = null;
		TransactionKeyRule transactionKeyRule = this.buildTransactionKeyRule(valueData, egs_valueStringDtl);

		// The rule must be on valueData before dispatch, because the fallback branch below reads
		// the post method back through valueData.getTransactionKeyRule().
		valueData.setTransactionKeyRule(transactionKeyRule);

		String transactionKeyCode = transactionKeyRule.getTransKeyCode();

		if (transactionKeyCode.equalsIgnoreCase("BSX")) {
			transactionKey = new BSX(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("WRX")) {
			transactionKey = new WRX(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("PRD")) {
			transactionKey = new PRD(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("GBB")) {
			transactionKey = new GBB(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("BSV")) {
			transactionKey = new BSV(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("FRL")) {
			transactionKey = new FRL(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("KON")) {
			transactionKey = new KON(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("AKO")) {
			transactionKey = new AKO(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("FRN")) {
			transactionKey = new TransactionKeyNotImpl(valueData, "FRN");
		} else if (transactionKeyCode.equalsIgnoreCase("UMB")) {
			transactionKey = new UMB(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("AUM")) {
			transactionKey = new AUM(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("KDM")) {
			transactionKey = new KDM(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("EIN")) {
			transactionKey = new TransactionKeyNotImpl(valueData, "EIN");// 已收货采购库存价值
		} else if (transactionKeyCode.equalsIgnoreCase("EKG")) {
			transactionKey = new TransactionKeyNotImpl(valueData, "EKG");// 采购订单价值
		} else if (transactionKeyCode.equalsIgnoreCase("FRE")) {
			transactionKey = new TransactionKeyNotImpl(valueData, "FRE");// 费用分摊
		} else if (transactionKeyCode.equalsIgnoreCase("ANL")) {
			transactionKey = new ANL(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("PRY")) {
			transactionKey = new PRY(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("FRX")) {
			transactionKey = new FRX(valueData);
		}

		else if (transactionKeyCode.equalsIgnoreCase("CSH")) {// 现金
			transactionKey = new CSH(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("VEN")) {// 应付账款/供应商
			transactionKey = new VEN(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("BNK")) {// 银行存款
			transactionKey = new BNK(valueData);
		} 

		else if (transactionKeyCode.equalsIgnoreCase("ZFL")) {
			transactionKey = new ZFL(valueData);
		} else if (transactionKeyCode.equalsIgnoreCase("YFPG")) {
			transactionKey = new YFPG(valueData);
		}
		
		else if(transactionKeyCode.equalsIgnoreCase("CMS")) {
			transactionKey = new CMS(valueData);
		}
		else if(transactionKeyCode.equalsIgnoreCase("ZSX")) {
			transactionKey = new ZSX(valueData);
		}
		else if(transactionKeyCode.equalsIgnoreCase("YSPG")) {
			transactionKey = new YSPG(valueData);
		}
		else if(transactionKeyCode.equalsIgnoreCase("TAX")) {
			transactionKey = new TAX(valueData);
		}
		else if(transactionKeyCode.equalsIgnoreCase("UPF")) {
			transactionKey = new UPF(valueData);
		}
		else if(transactionKeyCode.equalsIgnoreCase("DIF")) {
			transactionKey = new DIF(valueData);
		}
		else if(transactionKeyCode.equalsIgnoreCase("VSPT")) {
			transactionKey = new VSPT(valueData);
		}

		else {
			// 未内置的交易码按过账方法类名反射创建
			if (!StringUtil.isBlankOrNull(valueData.getTransactionKeyRule().getPostMethod())) {
				transactionKey = createPostMethodKey(valueData.getTransactionKeyRule().getPostMethod(), valueData);
			} else {
				transactionKey = new ZZZ(valueData);
			}
		}

		// Only a reflective creation that failed or returned a non-key object leaves this null,
		// and that stops generation with the code in the message.
		if (transactionKey == null) {
			throw new Exception("未实现的事务码," + transactionKeyCode);
		}

		transactionKey.makeVoucherDtl(valueData, egs_valueStringDtl);
		
	
	}

	/**
	 * Builds the handler reflectively through a public constructor that takes a ValueData, using
	 * this class's class loader. Creation errors are only logged, and an object that is not an
	 * AbstractTransactionKey is dropped, so both cases return null for the caller to report.
	 */
	private AbstractTransactionKey createPostMethodKey(String className, ValueData valueData) {
		if (StringUtil.isBlankOrNull(className)) {
			return null;
		}
		String clzName = className.trim();
		AbstractTransactionKey tranKey = null;
		Object tranKeyObj = null;
		try {
			tranKeyObj = RttiUtil.instance(clzName, //
					new Class<?>[] { ValueData.class }, //
					new Object[] { valueData }, //
					this.getClass().getClassLoader()//
			);
		} catch (Throwable e) {
			DebugUtil.debug(e);
		}
		if (tranKeyObj != null && tranKeyObj instanceof AbstractTransactionKey) {
			tranKey = (AbstractTransactionKey) tranKeyObj;
		}
		return tranKey;
	}

	/**
	 * Fills partner profit center and business area only where they are negative, so a 0 counts as
	 * already set. With a positive order bill ID and order category "10", they come from the
	 * production order; otherwise, with a positive cost center, from the cost center; with
	 * neither, nothing changes.
	 */
	protected void initProfitCenter_U(ValueData valueData) throws Throwable {
		// IF 流程单据
		if (valueData.getOrderBillID() > 0 && valueData.getOrderCategory().equalsIgnoreCase("10")) {
			if (valueData.getPartnerProfitCenterID() < 0) {
				valueData.setPartnerProfitCenterID(EPP_ProductionOrder.load(valueData.getMidContext(), valueData.getOrderBillID())
						.getProfitCenterID());
			}

			if (valueData.getPartnerBusinessAreaID() < 0) {
				valueData.setPartnerBusinessAreaID(EPP_ProductionOrder.load(valueData.getMidContext(), valueData.getOrderBillID())
						.getBusinessAreaID());
			}
		}
		// 非流程单据
		else if (valueData.getCostCenterID() > 0) {
			if (valueData.getPartnerProfitCenterID() < 0) {
				valueData.setPartnerProfitCenterID(BK_CostCenter.load(this.getMidContext(), valueData.getCostCenterID())
						.getProfitCenterID());
			}

			if (valueData.getPartnerBusinessAreaID() < 0) {
				valueData.setPartnerBusinessAreaID(BK_CostCenter.load(this.getMidContext(), valueData.getCostCenterID())
						.getBusinessAreaID());
			}
		}
	}

	/**
	 * A material ID of 0 or less takes no lock. The material is loaded outside the try, so a
	 * failed load releases nothing already held.
	 */
	protected void addLockOrgDic(ValueBeans valueBeans, Long materialID, Long plantID, Long batchID) throws Throwable {
		if (materialID <= 0) {
			return;
		}

		String formKey = "V_Material";

		BusinessLockManagement lock = new BusinessLockManagement(this.getMidContext());
		// 1、冻结主数据。
		BK_Material material = BK_Material.load(this.getMidContext(), materialID);
		// Code and name joined by a space form the text recorded with the lock.
		String value = material.getCode() + " " + material.getName();
		// 输入：Code;path;pathKeyValues;value;MODE
		try {
			// The lock path is client, plant, batch, material. Each lock taken is added to the
			// ValueBeans so unLockOrgDic can release it later.
			Long[] pathKeyValues = new Long[4];
			pathKeyValues[0] = getClientID();
			pathKeyValues[1] = plantID;
			pathKeyValues[2] = batchID;
			pathKeyValues[3] = materialID;
			lock.addLock(formKey, "MATERIAL_FI", pathKeyValues, value, "W");
			valueBeans.getLockMateril().add(pathKeyValues);

			// A batch-specific lock also takes the batch-0 entry for the same plant and material.
			// Material 42, plant 3, batch 9 locks both [client, 3, 9, 42] and [client, 3, 0, 42].
			if (batchID > 0) {
				// 无批次的
				Long[] pathKeyValues2 = new Long[4];
				pathKeyValues2[0] = getClientID();
				pathKeyValues2[1] = plantID;
				pathKeyValues2[2] = 0L;
				pathKeyValues2[3] = materialID;
				lock.addLock(formKey, "MATERIAL_FI", pathKeyValues2, value, "W");
				valueBeans.getLockMateril().add(pathKeyValues2);
			}
		} catch (Exception E) {
			// Any lock failure releases every lock recorded in this ValueBeans so far, including
			// those from earlier calls, then rethrows.
			unLockOrgDic(valueBeans);

			throw E;
		}
	}

	protected void unLockOrgDic(ValueBeans valueBeans) throws Throwable {
		// A null ValueBeans, a null lock list or an empty lock list needs no work.
		if (valueBeans == null || valueBeans.getLockMateril() == null || valueBeans.getLockMateril().size() == 0) {
			return;
		}
		// Each recorded path is released under the same MATERIAL_FI key and W mode that
		// addLockOrgDic used.
		for (Long[] PKVs : valueBeans.getLockMateril()) {
			BusinessLockManagement lock = new BusinessLockManagement(this.getMidContext());
			lock.unLock("MATERIAL_FI", PKVs, "W");
		}
	}

	/**
	 * Copies profit center and business area from the material info only where the current value
	 * is 0 or negative. Missing material info leaves both unchanged.
	 */
	protected void initProfitCenter(ValueData valueData) throws Throwable {
		if (valueData.getMaterialInfo() == null) {
			return;
		}

		if (valueData.getProfitCenterID() <= 0) {
			valueData.setProfitCenterID(valueData.getMaterialInfo().getProfitCenterID());
		}

		if (valueData.getBusinessAreaID() <= 0) {
			valueData.setBusinessAreaID(valueData.getMaterialInfo().getBusinessAreaID());
		}
	}

}
