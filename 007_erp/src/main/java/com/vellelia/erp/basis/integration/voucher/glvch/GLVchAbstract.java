/*
 * Base class that turns one business document into GL vouchers. genVoucher runs a fixed sequence:
 * preCheck, then initValueBeans (a subclass fills a ValueBeans with ValueData rows), then
 * initValueStringID to find a value string for each row, then either a direct reversal or line
 * building per value string followed by saveVoucher, and last postSaveVoucher. A ValueBeans is
 * shared through every step; it carries the rows, the generator map keyed per voucher, and the
 * material lock keys that are released in the finally block. Value strings loaded by ID are cached
 * on the instance.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.TransactionKeyFactory;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.ProfitCenterAndBusinessArea;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminateDtl;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.billentity.ValueString;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * GL凭证集成类的基类
 * 
 */
public abstract class GLVchAbstract implements IBeanConst,IIntegrationConst {
	// 上下文环境
	protected RichDocumentContext context;

	// 是否开启调试模式，开启时生成凭证后抛出异常（正式产品请处于关闭状态）
	protected boolean isDebug = false;

	public GLVchAbstract(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * 取交易项代码,表示此集成对应的单据
	 * 
	 * @return
	 */
	public abstract String getKey();

	public RichDocumentContext getMidContext() {
		return this.context;
	}

	/**
	 * 生成凭证
	 * 
	 * @param IGKey
	 *            交易项代码
	 * @param id
	 *            单据ID
	 * @return 生成的凭证号码
	 */
	public String genVoucher(String IGKey, Long id) throws Throwable {
		// The beans are created before the try so that the finally block can release any material
		// locks that initValueBeans recorded through addLockOrgDic, even when a later step throws.
		ValueBeans beans = new ValueBeans();
		try {
			// 预处理
			if (!this.preCheck(IGKey, id)) {
				// An empty string means no voucher was made; it is also returned when
				// initValueBeans produced no rows.
				return "";
			}

			// 初始化
			LogSvr.getInstance().debug("集成初始化数据");
			initValueBeans(beans, IGKey, id);
			if (CollectionUtils.isEmpty(beans.getValueDatas())) {
				return "";
			}

			// 确定价值串ID
			LogSvr.getInstance().debug("确定价值串");
			// This step must run before genVoucherByBeans, which only builds lines for rows whose
			// value string ID is above zero.
			initValueStringID(beans);

			// 生成凭证
			LogSvr.getInstance().debug("开始生成凭证");
			String vchStr = "";
			// The reversal path is chosen from the first row only. isDirectReversalVoucher returns
			// false by default, so a subclass must override it to use this path.
			if (beans.getFirstValueData().isReversal() && isDirectReversalVoucher(beans)) {
				FIVoucherGenerator fig = new FIVoucherGenerator(this.getMidContext());
				vchStr = fig.reverseVoucher(beans);
			} else {
				this.genVoucherByBeans(beans);
				vchStr = this.saveVoucher(beans);
			}

			// voucherNo is the comma-joined string of saved voucher IDs and counterpart numbers
			// from saveVoucher, or the reversal result.
			postSaveVoucher(beans, vchStr);
			
			if(isDebug)
				MessageFacade.throwException("GLVCHABSTRACT000");

			return vchStr;
		} finally {
			// Runs on both normal return and exception, so locks taken during initialisation are
			// always handed back.
			unLockOrgDic(beans);
		}
	}

	/**
	 * 来凭证前的预处理， 可分析IGKey和Id，来判定是否工作中的数据，偏向于保证数据准确性/符合相关业务
	 * 
	 * @param IGKey
	 * @param id
	 * @return 处理结果，true为正常，无错误或警告；false为有需要终止的警告
	 * @throws Throwable
	 */
	protected boolean preCheck(String IGKey, Long id) throws Throwable {
		return true;
	}

	/**
	 * 初始化valuebeans，即收集每笔交易项的数据
	 * 需选用的交易项、权责方、凭证类别、财务主数据，以及分析维 此处应完成每笔交易项所需要的数据收集，包括：数量、过账日期、凭证抬头文本、项目文本
	 * 
	 * @param beans
	 * @param IGKey
	 * @param id
	 * @throws Throwable
	 */
	protected abstract void initValueBeans(ValueBeans beans, String IGKey, Long id) throws Throwable;

	/**
	 * 是否需要直接通过直接通过原始凭证直接反过帐
	 * 
	 * @bollean @true 直接反过帐
	 */
	protected boolean isDirectReversalVoucher(ValueBeans beans) {
		return false;
	}

	/**
	 * 根据初始化的ValueData数组，生成凭证
	 * 
	 * @param beans
	 * @throws Throwable
	 */
	protected void genVoucherByBeans(ValueBeans beans) throws Throwable {
		for (ValueData tmp : beans.getValueDatas()) {
			// A value string ID of 0 means no determination row was found, so this row gets no
			// lines here.
			if (tmp.getValueStringID() > 0) {
				this.AddVchByValueString(tmp, tmp.getValueStringID());
			}
		}
	}

	/**
	 * 凭证保存后需要完成的事情， 如金流库、自动过帐到管理会计等
	 * 
	 * @param ValueBeans
	 * @param VoucherNo
	 */
	protected void postSaveVoucher(ValueBeans beans, String voucherNo) throws Throwable {
	}

	/**
	 * 生成凭证头，与抬头写入相关
	 * 
	 * @param data
	 * @return
	 */
	protected final FIVoucherGenerator genVoucherHead(ValueData data) throws Throwable {
		// The voucher key falls back to the company code ID. For example, company code 1001 with
		// no voucher key gives "1001_". Every row sharing that key appends to the same generator,
		// so one voucher is built per key.
		String _vchKey = StringUtil.isBlankOrNull(data.getVoucherKey()) ? String.valueOf(data.getCompanyCodeID()) : data.getVoucherKey();
		String vchKey = _vchKey + "_";
		FIVoucherGenerator fig = null;

		if (data.getValueBeans().getVoucherGeneratorMap().containsKey(vchKey)) {
			fig = data.getValueBeans().getVoucherGeneratorMap().get(vchKey);
		} else {
			fig = new FIVoucherGenerator(data);
			// Merge mode is decided only by the row that creates the generator; later rows with
			// the same key do not change it.
			if (!StringUtil.isBlankOrNull(data.tmpData.getMergeValue())) {
				// 如果存在合并字段，则设置为归集模式
				fig.mulVoucherDtl_Open();
			}
			data.getValueBeans().getVoucherGeneratorMap().put(vchKey, fig);
		}
		return fig;
	}

	/**
	 * 保存凭证
	 * 会根据上文所拆分得的公司代码来拆分凭证保存
	 * @param beans
	 * @return
	 * @throws Throwable
	 */
	protected String saveVoucher(ValueBeans beans) throws Throwable {
		// Each generator adds ",<voucherID>" and possibly ",<counterpart number>". The leading
		// comma is stripped at the end, so IDs 11 and 12 give "11,12".
		String result = "";
		for (Map.Entry<String, FIVoucherGenerator> tmp : beans.getVoucherGeneratorMap().entrySet()) {
			FIVoucherGenerator fig = tmp.getValue();
			// 处理利润中心和业务范围
			ProfitCenterAndBusinessArea.processByVoucher(this.getMidContext(), beans, fig);

			// 允许子类重写此方法，完成该步骤可能需要处理的事情，如一次性完成valueDatas中相同凭证号的所有凭证
			pro_Save(fig, beans);

			Long voucherID = fig.saveVoucher(fig.getVoucherValueData());

			result += "," + voucherID;

			// 对跨公司凭证的凭证号进行记录
			String countSideVoucherNumber = fig.setcrossCpyCodeDocumentNumberIR(fig.getVoucherValueData());
			// An empty return means no cross-company counterpart number was recorded, so nothing
			// extra is appended.
			if (!"".equalsIgnoreCase(countSideVoucherNumber)) {
				result += "," + countSideVoucherNumber;
			}
		}
		if (result.length() > 0) {
			result = result.substring(1);
		}

		return result;
	}

	/**
	 * Lazily created cache keyed by value string ID. It lives as long as this instance, so rows
	 * and later calls that share an ID reuse one loaded object.
	 */
	private HashMap<Long,ValueString> valueStringCache = null;
	private ValueString loadValueString(RichDocumentContext _midContext,Long valueStringID) throws Throwable {
		ValueString result = null;
		if(valueStringCache != null) {
			result = valueStringCache.get(valueStringID);
			if(result == null) {
				result = ValueString.load(_midContext, valueStringID);
				valueStringCache.put(valueStringID, result);
			}
		}else {
			valueStringCache = new HashMap<Long,ValueString>();
			result = ValueString.load(_midContext, valueStringID);
			valueStringCache.put(valueStringID, result);
		}
		return result;
	}
	
	/**
	 * 根据价值串ID生成ST
	 * 
	 * @param data
	 * @param valueStringID
	 */
	protected void AddVchByValueString(ValueData data, Long valueStringID) throws Throwable {
		// Loads the value string through the per-instance cache.
		ValueString vs = loadValueString(data.getMidContext(),valueStringID);
		
		this.addVchByValueStringDtls(data, vs);
	}

	/**
	 * 根据价值串编号生成ST
	 * 
	 * @param data
	 * @param valueStringCode
	 */
	protected void AddVchByValueString(ValueData data, String valueStringCode) throws Throwable {
		// A blank code is skipped silently and adds no lines.
		if (StringUtil.isBlankOrNull(valueStringCode))
			return;
		
		ValueString vs = ValueString.loader(this.getMidContext())
								  .Code(valueStringCode)
								  .load();
		
		if (vs == null)
			MessageFacade.throwException("GLVCHABSTRACT001", new Object[] { valueStringCode });

		// Only the codes ML01 and BNKR store the value string OID in the row's bean dictionary,
		// under the code as key.
		if(valueStringCode.equalsIgnoreCase("ML01"))
		{
			data.setBeanDict("ML01", vs.getOID());
		}
		
		if("BNKR".equalsIgnoreCase(valueStringCode)) 
		{
			data.setBeanDict("BNKR", vs.getOID());
		}

		this.addVchByValueStringDtls(data, vs);
	}

	/**
	 * 处理明细列表
	 * 
	 * @param data
	 * @param vs
	 */
	private void addVchByValueStringDtls(ValueData data, ValueString vs) throws Throwable {
		List<EGS_ValueStringDtl> vsdt = vs.egs_valueStringDtls();

		// Details are sorted by Sequence so voucher lines are added in the configured order.
		EntityUtil.sort(vsdt, "Sequence");

		for (EGS_ValueStringDtl tmpDtl : vsdt) {
			this.addVoucherDtl(data, tmpDtl);
		}
	}

	/**
	 * 初始化确定需要使用的价值串ID,使用事务的代码字段
	 * 
	 * @return
	 */
	protected void initValueStringID(ValueBeans beans) throws Throwable {
		for (ValueData tmp : beans.getValueDatas()) {

			// The determination is matched on the upper-cased IGKey as transaction type and on the
			// ID found for the row's LID code in the dictionary cache.
			EGS_ValueStringDeterminateDtl determinationDtl = EGS_ValueStringDeterminateDtl.loader(tmp.getMidContext())
					.TransType(tmp.getIGKey().toUpperCase()).IntegrationValueStrLIDID(this.getIntegrationValueStrLID(tmp.getLID())).load();

			if (determinationDtl != null) {
				tmp.setValueStringID(determinationDtl.getValueStringID());
			} else {
				// 未拿到价值串，走非价值串流程
				tmp.setValueStringID(0L);
			}

		}
	}

	/**
	 * 根据物料（如存在），初始化利润中心和业务范围
	 * 
	 * @param data
	 * @return
	 * @throws Throwable
	 */
	protected void initProfitCenter(ValueData data) throws Throwable {
		// With no material info, the profit center and business area keep their current values.
		if (data.getMaterialInfo() != null) {
			data.setProfitCenterID(data.getMaterialInfo().getProfitCenterID());
			data.setBusinessAreaID(data.getMaterialInfo().getBusinessAreaID());
		}
	}

	/**
	 * 给物料主数据加锁 lock中记录加锁的Key
	 * 
	 * @param beans
	 * @param MaterialID
	 */
	protected void addLockOrgDic(ValueBeans beans, Long materialID, Long plantID, Long stockID) throws Throwable {
		// A material ID of zero or below takes no lock.
		if (materialID <= 0)
			return;

		String entity = "V_Material";
		String operation = "MATERIAL_FI";

		BusinessLockManagement bm = new BusinessLockManagement(this.getMidContext());
		BK_Material material = BK_Material.load(this.getMidContext(), materialID);
		String displayText = material.getCode() + " " + material.getName();

		try {
			// Key layout is client, plant, stock, material. Each key is added to the beans so that
			// unLockOrgDic can release it later.
			Long[] key = new Long[] { this.getMidContext().getClientID(), plantID, stockID, materialID };
			bm.addLock(entity, operation, key, displayText, "W");
			beans.getLockMateril().add(key);

			// When a stock ID is given, a second plant-level key with stock 0 is also locked.
			if (stockID > 0) {
				key = new Long[] { this.getMidContext().getClientID(), plantID, 0l, materialID };
				bm.addLock(entity, operation, key, displayText, "W");
				beans.getLockMateril().add(key);
			}
		} catch (Exception ex) {
			// On failure every key already recorded in the beans is released, including keys from
			// earlier calls, and then the exception is rethrown.
			this.unLockOrgDic(beans);
			throw ex;
		}
	}

	/**
	 * 当凭证需要执行保存时调用的方法，默认什么也没处理
	 * 
	 * @param data
	 * @return
	 * @throws Throwable
	 */
	protected void pro_Save(FIVoucherGenerator fig, ValueBeans beans) throws Throwable {

	}

	/**
	 * 解锁
	 * 
	 * @param beans
	 * @throws Throwable
	 */
	public void unLockOrgDic(ValueBeans beans) throws Throwable {
		if (beans == null || beans.getLockMateril() == null || beans.getLockMateril()
				.size() == 0)
			return;

		String operation = "MATERIAL_FI";

		BusinessLockManagement bm = new BusinessLockManagement(this.getMidContext());
		// All recorded keys are released under the same operation and mode "W" used by
		// addLockOrgDic.
		bm.unLock(operation, beans.getLockMateril(), "W");
	}

	/**
	 * 根据code取交易项ID
	 * 
	 * @param code
	 * @return 交易项ID
	 * @return
	 */
	private Long getIntegrationValueStrLID(String code) throws Throwable {
		// 直接查字典缓存取ID
		Item item = this.getMidContext().getDictCache().locate("IntegrationValueStrLID", "Code", code, null, null,
				7, null, null, 0);
		// GLVCHABSTRACT002 is reported with the code when the dictionary has no matching item.
		if (item == null)
			MessageFacade.throwException("GLVCHABSTRACT002", new Object[] { code });
		return item.getID();
	}

	/**
	 * 根据EGS_ValueStringDtl创建TransactionKeyRule
	 * 
	 * @param tmp
	 * @param dtl
	 * @return
	 */
	private TransactionKeyRule createTransactionKeyRule(ValueData tmp, EGS_ValueStringDtl dtl) throws Throwable {
		Long transKeyID = dtl.getTransactionKeyID();

		TransactionKey transKey = tmp.getValueBeans().getTransactionKey(this.getMidContext(), transKeyID);
		// The detail's consecutive counter is passed into the rule together with the resolved
		// transaction key.
		return new TransactionKeyRule(tmp, transKey, dtl.getConsecutiveCounter());
	}

	/**
	 * 根据价值串追加行
	 * 
	 * @param tmp
	 * @param dtl
	 */
	private void addVoucherDtl(ValueData tmp, EGS_ValueStringDtl dtl) throws Throwable {
		TransactionKeyRule rule = this.createTransactionKeyRule(tmp, dtl);
		// The row holds the rule of the detail being processed; each detail replaces it before its
		// line is built.
		tmp.setTransactionKeyRule(rule);

		// The handler is chosen by the rule's transaction key code, and it builds the voucher line
		// from the row and the detail.
		TransactionKeyFactory.getTransactionKey(tmp, rule.getTransKeyCode()).makeVoucherDtl(tmp, dtl);
	}
}
