/*
 * Turns a source bill into general-ledger vouchers through a fixed sequence in genVoucher. A
 * subclass first passes preCheck, then fills a ValueBeans with ValueData rows, and each row gets a
 * value string ID. The beans are then either reversed directly or expanded into voucher details
 * and saved. Generators are kept in the beans' map, one per voucher key or company code, so rows
 * sharing that key land in one voucher. Material locks taken by addLockOrgDic are recorded on the
 * same ValueBeans and released in genVoucher's finally block whatever the outcome. Value strings
 * loaded by ID are cached for the life of this instance.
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

public abstract class GLVchAbstract implements IBeanConst, IIntegrationConst{
	protected RichDocumentContext context = null;
	/**
	 * When true, genVoucher raises message GLVCHABSTRACT000 after saving and postSaveVoucher have
	 * run, so the caller gets an exception instead of the voucher number.
	 */
	protected boolean isDebug = false;	
	
	public abstract String getKey();
	
	
	public RichDocumentContext getMidContext() {
		return context;
	}
	
	/**
	 * @param context
	 */
	public GLVchAbstract(RichDocumentContext context) {
		super();
		this.context = context;
	}
	/**
	 * Returns "" when preCheck fails or no rows were produced, otherwise the comma-separated
	 * numbers from the reversal or saveVoucher path; the finally block releases recorded locks
	 * even on those early returns and on exceptions.
	 */
	public String genVoucher(String billFormKey,Long billID)  throws Throwable {
		ValueBeans vb = new ValueBeans();

		try{
			if(!preCheck(billFormKey, billID)) {
				return "";
			}
			LogSvr.getInstance().debug("集成初始化数据");
			initValueBeans(vb,billFormKey,billID);
			if(CollectionUtils.isEmpty(vb.getValueDatas())) {
				return "";
			}
			
			LogSvr.getInstance().debug("确定价值串");
			initValueStringID(vb);
			LogSvr.getInstance().debug("开始生成凭证");
			String vchNumber ="";
			ValueData fst = vb.getFirstValueData();
			// Direct reversal needs both the first row to be a reversal and a subclass to return
			// true; the base isDirectReversalVoucher returns false, so by default details are
			// always built and saved.
			if(fst.isReversal() && isDirectReversalVoucher(vb)) {  // 直接冲销凭证
				vchNumber = new FIVoucherGenerator(getMidContext()).reverseVoucher(vb);
			} else {
				genVoucherByBeans(vb);
				vchNumber = saveVoucher(vb);
			}
			postSaveVoucher(vb,vchNumber);
			if(isDebug) {
				MessageFacade.throwException("GLVCHABSTRACT000");
			}
			return vchNumber;
		}finally {
			unLockOrgDic(vb);
		}

	}
	
	/**
	 * 判断是否能够生成对应的凭证
	 * @param billFormKey
	 * @param billID
	 * @return
	 * @throws Throwable
	 */
	protected boolean preCheck(String billFormKey,Long billID)  throws Throwable {
		return true;
	}
	
	/**
	 * 从单据转储ValueDatas(value data beans)
	 * @param vb
	 * @param billFormKey
	 * @param billID
	 * @throws Throwable 
	 */
	abstract protected void initValueBeans(ValueBeans vb, String billFormKey,Long billID) throws Throwable ;
	
	/**
	 * @return true: 直接冲销生成凭证
	 */
	protected boolean isDirectReversalVoucher(ValueBeans vb) {
		return false;
	}
	
	/**
	 *  依据后台转储的Beans生成凭证
	 * @param beans
	 * @throws Throwable 
	 */
	protected void genVoucherByBeans(ValueBeans beans)  throws Throwable  {
		// Rows whose value string ID is 0 (no determination found in initValueStringID) add no
		// voucher details.
		for(ValueData vd : beans.getValueDatas()) {
			if(vd.getValueStringID() >0) {
				AddVchByValueString(vd, vd.getValueStringID());
			} 
		}
	}
	
	/**
	 * 保存凭证后的处理
	 * @param vb
	 * @param vchNumber
	 * @throws Throwable 
	 */
	protected void postSaveVoucher(ValueBeans vb,String vchNumber) throws Throwable {
		
	}
	
	/**
	 * 取得或创建凭证生成器
	 * @param vd
	 * @return FIVoucherGenerator
	 * @throws Throwable 
	 */
	protected final FIVoucherGenerator genVoucherHead(ValueData vd) throws Throwable {
		FIVoucherGenerator ret = null;

		// Uses the voucher key when set, else the company code, plus "_"; e.g. blank key with
		// company code 1001 gives "1001_", key "A" gives "A_", and rows with equal keys reuse one
		// generator.
		String hkey = (StringUtil.isBlankOrNull(vd.getVoucherKey())?String.valueOf(vd.getCompanyCodeID()):vd.getVoucherKey()) + "_";
		
		//公司代码+KEY对应一张凭证
		if(vd.getValueBeans().getVoucherGeneratorMap().containsKey(hkey)) {
			ret = vd.getValueBeans().getVoucherGeneratorMap().get(hkey);
		} else {
			ret = new FIVoucherGenerator(vd);
			// Multi-detail mode is switched on only from the row that first creates the generator;
			// later rows sharing the key do not change it.
			if(!StringUtil.isBlankOrNull(vd.tmpData.getMergeValue())) {
				ret.mulVoucherDtl_Open();
			}
			vd.getValueBeans().getVoucherGeneratorMap().put(hkey, ret);
		}

		return ret;

	}
	
	/**
	 *  保存凭证
	 * @param vb
	 * @return 以逗号分隔的凭证号
	 * @throws Throwable
	 */
	protected String saveVoucher(ValueBeans vb)  throws Throwable {
		String vchNumber = "";
		// Each generator is saved on its own: profit center and business area are processed, then
		// the pro_Save hook runs, then the voucher is saved.
		for(Map.Entry<String,FIVoucherGenerator> entry : vb.getVoucherGeneratorMap().entrySet()) {
	    	FIVoucherGenerator vg = entry.getValue();
			ProfitCenterAndBusinessArea.processByVoucher(getMidContext(
			), vb, vg);

			pro_Save(vg, vb);
			// 保存过账凭证
			Long documentNumber = vg.saveVoucher(vg.getVoucherValueData());
			// Numbers are appended with a leading comma that is stripped at the end, e.g. vouchers
			// 10 and 11 with cross-company "12" on the first give ",10,12,11" and then "10,12,11".
			vchNumber = vchNumber+ "," + documentNumber;
			// 保存交叉公司代码凭证
			String vchCrossNumber = vg.setcrossCpyCodeDocumentNumberIR(vg.getVoucherValueData());
			if(!"".equalsIgnoreCase(vchCrossNumber)){
			  vchNumber = vchNumber+","+vchCrossNumber;
			}
		    
		}
		if(vchNumber.length()> 0) {
			vchNumber = vchNumber.substring(1);
		}
		return vchNumber;
	}
    /**
     * Created lazily on the first load and kept for this instance, keyed by value string ID.
     */
    private HashMap<Long,ValueString>valueStringCache = null;
    private ValueString loadValueString(RichDocumentContext midContext,
    	    Long valueStringID) throws Throwable{
        if(valueStringCache != null) {
        	ValueString ret =  valueStringCache.get(valueStringID);
        	if(ret == null) {
          	  ret =  ValueString.load(midContext, valueStringID);
          	  valueStringCache.put(valueStringID, ret);
        	}
        	return ret;
        }
        // First call only: the cache is created, then filled the same way as the branch above.
        valueStringCache = new HashMap<Long,ValueString>();
  	  ValueString ret =  ValueString.load(midContext, valueStringID);
  	  valueStringCache.put(valueStringID, ret);
  	  return ret;
    }

	/**
	 * 
	 * @param vd
	 * @param valueStringID
	 * @throws Throwable 
	 */
	protected void AddVchByValueString(ValueData vd,Long valueStringID) throws Throwable {
		ValueString vs = loadValueString(vd.getMidContext(), valueStringID);
		addVoucherDtls(vd, vs);
	}
	

	/**
	 * A blank code does nothing; an unknown code raises GLVCHABSTRACT001. For ML01 and BNKR the
	 * value string's OID is stored on the row under that code before the details are added.
	 */
	protected void AddVchByValueString(ValueData vd,String code) throws Throwable {
		if(!StringUtil.isBlankOrNull(code)) {
			ValueString vs = ValueString.loader(getMidContext()).Code(code).load();
			if(vs == null) {
				MessageFacade.throwException("GLVCHABSTRACT001", code);
			}
			if(code.equalsIgnoreCase("ML01")){
				vd.setBeanDict("ML01",vs.getOID());
			}
			if("BNKR".equalsIgnoreCase(code)){
				vd.setBeanDict("BNKR",vs.getOID());				
			}
			addVoucherDtls(vd, vs);
		}
	}

	private void addVoucherDtls(ValueData vd, ValueString vs)
			throws Throwable {
		List<EGS_ValueStringDtl> vsDtls = vs.egs_valueStringDtls();
		// Details are applied in Sequence order, so detail lines are generated in the order the
		// value string defines.
		EntityUtil.sort(vsDtls, "Sequence");
		for(EGS_ValueStringDtl vsDtl : vsDtls) {
			applyValueStringDtl(vd,vsDtl);
		}
	}
	
	/**
	 * 按事务类型和价值串标识确定每条ValueData的价值串，未找到时置为0
	 */
	protected void initValueStringID(ValueBeans vb) throws Throwable {
		// The determination is looked up by the row's IG key upper-cased and by the ID of its LID
		// code; findValueStrLIDID raises an error if that code is unknown, while a missing
		// determination yields 0.
		for(ValueData vd : vb.getValueDatas()) {
			EGS_ValueStringDeterminateDtl evsd =EGS_ValueStringDeterminateDtl
					.loader(vd.getMidContext())
					.TransType(vd.getIGKey().toUpperCase())
					.IntegrationValueStrLIDID(findValueStrLIDID(vd.getLID())).load();
			if(evsd != null) {
				vd.setValueStringID(evsd.getValueStringID());
			} else {
				vd.setValueStringID(0L);
			}
		}
	}

	/**
	 * Leaves profit center and business area unchanged when the row has no material info.
	 */
	protected void initProfitCenter(ValueData vd)  throws Throwable {
	    if(vd.getMaterialInfo() != null){
	    	vd.setProfitCenterID(vd.getMaterialInfo().getProfitCenterID());
	    	vd.setBusinessAreaID(vd.getMaterialInfo().getBusinessAreaID());
	    }
	}
	
	/**
	 * Non-positive material OIDs lock nothing. The lock key is {client, plant, bwkeyID, material};
	 * when bwkeyID is positive a second key with 0 in its place locks the plant level too. Every
	 * lock taken is recorded on vb so unLockOrgDic can release it.
	 */
	protected void addLockOrgDic(ValueBeans  vb,Long materialOID,Long  plantID,Long bwkeyID) throws Throwable {
		if(materialOID <=0) return;
		Long[] localOrgDic;
		String vTbName = "V_Material";
		String lockType = "W";
		
		String formKey = "MATERIAL_FI";
		BusinessLockManagement businessLockManagement = new BusinessLockManagement(getMidContext());
		BK_Material material = BK_Material.load(getMidContext(), materialOID);
		// Code and name form the lock description handed to the lock manager.
		String description = material.getCode() + " " + material.getName();
		try
		{
			localOrgDic = new Long[] {getMidContext().getClientID(), plantID, bwkeyID, materialOID };
			businessLockManagement.addLock(vTbName, formKey, localOrgDic, description, lockType);
			vb.getLockMateril().add(localOrgDic);
			
			if(bwkeyID>0){
				// 同时对工厂级加锁
				localOrgDic = new Long[] {getMidContext().getClientID(), plantID, 0L, materialOID };
				businessLockManagement.addLock(vTbName, formKey, localOrgDic, description, lockType);
				vb.getLockMateril().add(localOrgDic);				
			}
			
		} catch(Exception e) {
			// On failure every lock recorded on vb so far, including ones from earlier calls, is
			// released before the exception is rethrown.
			unLockOrgDic(vb);
			throw e;
		}
	}

	protected void pro_Save(FIVoucherGenerator vg, ValueBeans vb)
			throws Throwable {

	}
	
	/**
	 * 对锁定过的组织/物料解锁
	 * 
	 * @throws Throwable
	 */
	public void unLockOrgDic(ValueBeans vb) throws Throwable {
		String lockType = "W";
		BusinessLockManagement businessLockManagement;
		String formKey1 = "MATERIAL_FI";
		
		// A null ValueBeans or an empty lock list skips creating the lock manager.
		if(vb != null && vb.getLockMateril() != null && vb.getLockMateril().size() != 0){
			businessLockManagement = new BusinessLockManagement(getMidContext());
			businessLockManagement.unLock(formKey1, vb.getLockMateril(), lockType);
		}
	}		
	
	/**
	 * 转换code->id
	 * @param valueStrLIDID
	 * @return
	 * @throws Throwable
	 */
	private Long findValueStrLIDID(String valueStrLIDID) throws Throwable {
		// Resolves the code in the IntegrationValueStrLID dictionary; when no item matches,
		// GLVCHABSTRACT002 is raised.
		Item item = getMidContext().getDictCache().locate("IntegrationValueStrLID", 
				  "Code", valueStrLIDID, null, null, 7, null,
				  null, 0);
		if(item == null) {
			MessageFacade.throwException("GLVCHABSTRACT002", valueStrLIDID);
		}
		return item.getID();
	}

	// 根据价值串明细的事务键创建规则
	private TransactionKeyRule createTransactionKeyRule(ValueData vd, EGS_ValueStringDtl vsDtl) throws Throwable {
		Long transactionKeyID = vsDtl.getTransactionKeyID();
		// The transaction key is obtained through the ValueBeans using the detail's key ID; the
		// rule also carries the detail's consecutive counter.
		TransactionKey transactionKey = vd.getValueBeans().getTransactionKey(getMidContext(), transactionKeyID);
		return new TransactionKeyRule(vd, transactionKey, vsDtl.getConsecutiveCounter());
	}

	// 按事务键规则生成凭证明细
	private void applyValueStringDtl(ValueData vd, EGS_ValueStringDtl vsDtl) throws Throwable {
		TransactionKeyRule tkr = createTransactionKeyRule(vd, vsDtl);
		// The rule is set on the row before the detail is made, replacing the rule of the previous
		// detail line of the same value string.
		vd.setTransactionKeyRule(tkr);
		TransactionKeyFactory.getTransactionKey(vd, tkr.getTransKeyCode()).makeVoucherDtl(vd, vsDtl);
	}
}
