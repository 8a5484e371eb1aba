/*
 * Builds vendor voucher details for K lines, optionally split into groups defined by post-payable
 * rules. genVoucherDtl determines the GL account and loads the business document into the document
 * field. loadPostPayables then reads that document to tag each item line with the rule field
 * values, and allocateTaxMoney uses those tags to total item money plus a proportional tax share
 * per group. When group totals exist, the K line's bill amount is split across the groups in
 * proportion, and one detail is made per group with that group's field values copied onto it;
 * otherwise a single detail takes the whole amount.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.basis.integration.function.FunctionArea;
import com.vellelia.erp.basis.integration.function.ResumeControl;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataGeneral;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_PostPayable;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class VSPT extends AbstractTransactionKey {
	public static final String Code = "VSPT";
	/**
	 * Set by loadDocument and read by loadPostPayables, which must run after it.
	 */
	private RichDocument document;
	private List<EMM_PostPayable> postPayables = null;

	public VSPT(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
		// 条件过滤
		if (!this.getFilter(valueData, egs_ValueStringDtl)) {
			return;
		}
		// 只处理K行
		if (!valueData.getLID().equalsIgnoreCase("K")) {
			return;
		}
		valueData.reset();
		BigDecimal vchMoney2 = valueData.getBillMoney();
		BigDecimal vchMoney_L2 = valueData.getBillMoney_L();
		// direction is set before determineGLAccount because that method passes it to the
		// transaction key rule.
		direction = valueData.getLineDirection();

		//确定科目
		valueData.setAccountID(this.determineGLAccount(valueData));

		//加载业务单据
		this.loadDocument(valueData);
		//加载后付业务凭证生成规则
		this.loadPostPayables(valueData);
		//分摊税行
		this.allocateTaxMoney(valueData);

		// Present only when allocateTaxMoney found post-payable rules; it maps each group key to
		// that group's item money plus tax.
		if (valueData.existIGData("TigPostPayable_Value")) {
			HashMap<String, BigDecimal> igdata = (HashMap<String, BigDecimal>) valueData.getIGData("TigPostPayable_Value");
			HashMap<String, BigDecimal> igdataL = (HashMap<String, BigDecimal>) valueData.getIGData("TigPostPayable_Value_L");
			BigDecimal sumMoney = BigDecimal.ZERO, sumMoney_L = BigDecimal.ZERO;
			for (String key : igdata.keySet()) {
				sumMoney = sumMoney.add(igdata.get(key));
				sumMoney_L = sumMoney_L.add(igdataL.get(key));
			}
			int count = 0;
			for (String key : igdata.keySet()) {
				BigDecimal value = igdata.get(key);
				BigDecimal valueL = igdataL.get(key);
				BigDecimal _vchMoney = BigDecimal.ZERO, _vchMoneyL = BigDecimal.ZERO;
				// Every group but the last takes a rounded proportional share, and the last gets
				// what remains, so the parts add up to the bill amount exactly. Example: a bill of
				// 100.00 with group totals 30 and 60 gives 100×30/90 = 33.33, and the last group
				// gets 100.00 − 33.33 = 66.67. Which group is last depends on the map's iteration
				// order.
				if (count < igdata.size() - 1) {
					_vchMoney = valueData.getBillMoney().multiply(value).divide(sumMoney, 2, RoundingMode);
					_vchMoneyL = valueData.getBillMoney_L().multiply(valueL).divide(sumMoney_L, 2, RoundingMode);
					vchMoney2 = vchMoney2.subtract(_vchMoney);
					vchMoney_L2 = vchMoney_L2.subtract(_vchMoneyL);
				} else {
					_vchMoney = vchMoney2;
					_vchMoneyL = vchMoney_L2;
				}
				this.genVoucherDtl_K(fiVoucher, valueData, _vchMoney, _vchMoneyL, egs_ValueStringDtl);
				// These steps run right after each group's detail is created, so they act on
				// whatever getFIVoucherDtl returns for that group.
				copyPostPayableFields(fiVoucher, valueData, key);
				FunctionArea.getFunctionAreaID(valueData, fiVoucher);
				FunctionArea.transFunRep(valueData, fiVoucher);
				ResumeControl.copyValue(fiVoucher.getFIVoucherDtl(), valueData, egs_ValueStringDtl);
				CopyControl.copyValue(fiVoucher.getFIVoucherDtl(), valueData);
				count++;
			}
		} else {
			this.genVoucherDtl_K(fiVoucher, valueData, vchMoney2, vchMoney_L2, egs_ValueStringDtl);
		}

	}

	/**
	 * Sets the inherited amount fields to the given share and posts one detail; direction stays as
	 * set by genVoucherDtl.
	 */
	public void genVoucherDtl_K(FIVoucher fiVoucher, ValueData valueData, BigDecimal _vchMoney, BigDecimal _vchMoneyL, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
		vchMoney = _vchMoney;
		vchMoney_L = _vchMoneyL;
		newVoucherDtlMul(fiVoucher, valueData, egs_ValueStringDtl);
	}

	private Long determineGLAccount(ValueData valueData) throws Throwable {
		// This local direction holds the IsDeternimationAccount flag and shadows the field;
		// this.direction below is the line direction.
		int direction = getTransactionKey().getIsDeternimationAccount();
		Long accountID = 0L;
		// Flag 1 determines the account from the vendor and company code; any other value uses the
		// value data's GL account.
		if (direction == 1) {
			valueData.getTransactionKeyRule().setDirection(this.direction);
			accountID = AccountDeterminateProcess.getAccountID_vendorID(this, valueData.getVendorID(), valueData.getCompanyCodeID());
		} else {
			accountID = valueData.getGLAccountID();
		}
		return accountID;
	}

	private RichDocument loadDocument(ValueData valueData) throws Throwable {
		/** 加载业务单据实体 **/
		String entityKey = EntityClassNameMap.instance.getEntityClassName(valueData.getValueBeans().getIGKey());
		AbstractBillEntity billEntity;
		// When the current form's source key matches the bean's IG key, the entity is parsed from
		// the document already in memory; otherwise it is loaded by bill ID. Both calls go through
		// reflection on the mapped entity class name.
		if(ERPMetaFormUtil.getSourceKey(valueData.getDocument().getMetaForm()).equalsIgnoreCase(valueData.getValueBeans().getIGKey())){
			billEntity = (AbstractBillEntity)RttiUtil.invoke(entityKey, "parseDocument", new Class[] { RichDocument.class }, new Object[] { valueData.getDocument() });
		}else{
			billEntity = (AbstractBillEntity)RttiUtil.invoke(entityKey, "load", new Class[] { RichDocumentContext.class, Long.class }, new Object[] { valueData.getMidContext(), valueData.getValueBeans().getBillID()});
		}
		this.document = billEntity.document;
		return billEntity.document;
	}

	private void loadPostPayables(ValueData valueData) throws Throwable {
		//获取单据定义
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		//加载后付业务凭证生成规则
		postPayables = EMM_PostPayable.loader(valueData.getMidContext()).CompanyCodeID(valueData.getFiscalCompanyCodeID()).loadList();
		// With no rules, no PostPayable data is stored, so allocateTaxMoney returns at once and
		// genVoucherDtl posts a single detail.
		if (postPayables == null || postPayables.size() == 0) {
			return;
		}
		//给每个行项目赋值
		for (ValueData _valueData : valueData.getValueBeans().getValueDatas()) {
			for(EMM_PostPayable postPayable : postPayables) {
				String fieldKey = postPayable.getFilterField();
				// Rules whose filter field is not on this form are ignored.
				if(!idLookup.containFieldKey(fieldKey)) {
					continue;
				}
				//判断valueData和_valueData是同一个对象
				if(_valueData.equals(valueData)){
					// Only the K line being processed records the filter-field-to-voucher-field
					// mapping; the LID check below then skips it.
					valueData.setIGData("PostPayable", postPayable.getFilterField(), postPayable.getVCHPostField());
				}
				//T行和K行跳过
				if (_valueData.getLID().equalsIgnoreCase("T") || _valueData.getLID().equalsIgnoreCase("K")) {
					continue;
				}
				// The field is read at the detail ID, or at the bill ID when the detail ID is 0.
				Object value = document.getValue(fieldKey, _valueData.getBillDtlID() == 0L ? _valueData.getBillID() : _valueData.getBillDtlID());
				//盛装数据
				String postField = TypeConvertor.toString(value);
				_valueData.setIGData("PostPayable", postPayable.getFilterField(), postField);
			}
		}
	}

	/**
	 * Works in two passes over all lines of the bean. The first totals item money and tax per tax
	 * code. The second assigns each item its tax share and adds money plus tax to its group total.
	 */
	private void allocateTaxMoney(ValueData valueData) throws Throwable {
		if (valueData.existIGData("PostPayable") == false) {
			return;
		}
		//每个类型的总额
		HashMap<Long, BigDecimal> sumDtlMoneys = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumDtlMoneys_L = new HashMap<Long, BigDecimal>();
		//每个类型的总税
		HashMap<Long, BigDecimal> sumTaxMoneys = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumTaxMoneys_L = new HashMap<Long, BigDecimal>();
		//已经处理过的行项目总额
		HashMap<Long, BigDecimal> sumDtlDealyMoneys = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumDtlDealyMoneys_L = new HashMap<Long, BigDecimal>();
		//已经处理过的税总额
		HashMap<Long, BigDecimal> sumTaxDealedMoneys = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> sumTaxDealedMoneys_L = new HashMap<Long, BigDecimal>();
		for (ValueData _valueData : valueData.getValueBeans().getValueDatas()) {
			ValueDataGeneral vd = (ValueDataGeneral)_valueData;
			Long taxCode;
			if(!vd.getLID().equalsIgnoreCase("K") && !vd.getLID().equalsIgnoreCase("T")) {
				BigDecimal sumDtlMoney = vd.getBillMoney();
				BigDecimal sumDtlMoney_L = vd.getBillMoney_L();
				taxCode = vd.getTaxCodeID();
				//如果包含该值，则取其作为缓存值，并将其添加到总金额的计算中
				if (sumDtlMoneys.containsKey(taxCode)) {
					sumDtlMoney = sumDtlMoney.add(sumDtlMoneys.get(taxCode));
					sumDtlMoney_L = sumDtlMoney_L.add(sumDtlMoneys_L.get(taxCode));
				}
				sumDtlMoneys.put(taxCode, sumDtlMoney);
				sumDtlMoneys_L.put(taxCode, sumDtlMoney_L);
				//获取不为0的税缓存
				if (vd.getTaxMoney().compareTo(BigDecimal.ZERO) > 0) {
					// Only positive item tax is summed.
					BigDecimal sumTaxMoney = vd.getTaxMoney();
					BigDecimal sumTaxMoney_L = vd.getTaxMoney_L();
					if (sumTaxMoneys.containsKey(taxCode)) {
						sumTaxMoney = sumTaxMoney.add(sumTaxMoneys.get(taxCode));
						sumTaxMoney_L = sumTaxMoney_L.add(sumTaxMoneys_L.get(taxCode));
					}
					sumTaxMoneys.put(taxCode, sumTaxMoney);
					sumTaxMoneys_L.put(taxCode, sumTaxMoney_L);
				}
			}
			//包含T行，直接取值不用计算
			if(vd.getLID().equalsIgnoreCase("T")) {
				// put replaces whatever total was stored for this tax code at that point.
				taxCode = vd.getTaxCodeID();
				BigDecimal sumTaxMoney = vd.getTaxMoney();
				BigDecimal sumTaxMoney_L = vd.getTaxMoney_L();
				sumTaxMoneys.put(taxCode, sumTaxMoney);
				sumTaxMoneys_L.put(taxCode, sumTaxMoney_L);
			}
		}
		for (ValueData _valueData : valueData.getValueBeans().getValueDatas()) {
			ValueDataGeneral vd = (ValueDataGeneral)_valueData;
			if(vd.getLID().equalsIgnoreCase("K") || vd.getLID().equalsIgnoreCase("T")) {
				continue;
			}
			//过滤字段
			HashMap<String, String> filterAndPost = valueData.getIGData("PostPayable");
			// The group key joins each filter value with a leading underscore in the map's
			// iteration order, e.g. values A and B give _A_B.
			String type = "";
			for (java.util.Map.Entry<String, String> entry : filterAndPost.entrySet()) {
				String filteValue = TypeConvertor.toString(vd.getIGData("PostPayable").get(entry.getKey().toString()));
				type = type + "_" + filteValue;
			}
			//如果不包含该过滤类型，则添加一个新的类型组，并计算包含的值
			if (valueData.existIGData(type) == false) {
				// The first line of each group stores its field values under the group key;
				// copyPostPayableFields reads them back.
				for (java.util.Map.Entry<String, String> entry : filterAndPost.entrySet()) {
					String filteValue = TypeConvertor.toString(vd.getIGData("PostPayable").get(entry.getKey().toString()));
					valueData.setIGData(type, entry.getKey().toString(), filteValue);
				}
			}

			BigDecimal dtlMoney = vd.getBillMoney();
			BigDecimal dtlMoneyL = vd.getBillMoney_L();
			Long taxCodeID = vd.getTaxCodeID();
			//本次处理中行项目算出的税额
			BigDecimal calDtlTaxMoney = BigDecimal.ZERO;
			BigDecimal calDtlTaxMoney_L = BigDecimal.ZERO;

			//如果包含该税码，则计算税（每个值的税=税总额*行项目/总行项目）
			if (sumTaxMoneys.containsKey(taxCodeID)) {
				//获取已经处理过的行项目金额和税收
				BigDecimal dealyMoneys = BigDecimal.ZERO;
				// dealyMoneys is the item money of this tax code already handled in this pass.
				BigDecimal dealyMoneys_L = BigDecimal.ZERO;
				if (sumDtlDealyMoneys.containsKey(taxCodeID)) {
					dealyMoneys = sumDtlDealyMoneys.get(taxCodeID);
					dealyMoneys_L = sumDtlDealyMoneys_L.get(taxCodeID);
				}
				//本行行项目是否是最后一行（即总额减去已做前的值）
				if(sumDtlMoneys.get(taxCodeID).compareTo(dtlMoney.add(dealyMoneys)) == 0) {
					// The line that brings the handled money up to the tax code's total takes the
					// remaining tax, so rounding leaves no gap. Example: items 100 and 200 with
					// tax 39: the first gets 39×100/300 = 13.00, the second reaches 300 and gets
					// 39 − 13.00 = 26.00.
					calDtlTaxMoney = sumTaxMoneys.get(taxCodeID);
					calDtlTaxMoney_L = sumTaxMoneys_L.get(taxCodeID);
					//减去已处理过的税额
					if(sumTaxDealedMoneys.containsKey(taxCodeID)) {
						calDtlTaxMoney = calDtlTaxMoney.subtract(sumTaxDealedMoneys.get(taxCodeID));
						calDtlTaxMoney_L = calDtlTaxMoney_L.subtract(sumTaxDealedMoneys_L.get(taxCodeID));
					}
				}else {
					//本行行项目不为最后一行
					calDtlTaxMoney = sumTaxMoneys.get(taxCodeID).multiply(dtlMoney).divide(sumDtlMoneys.get(taxCodeID), 2, RoundingMode);
					// The share is rounded to 2 decimals, and the local amount uses the local
					// totals.
					calDtlTaxMoney_L = sumTaxMoneys_L.get(taxCodeID).multiply(dtlMoneyL).divide(sumDtlMoneys_L.get(taxCodeID), 2, RoundingMode);
					//维护总已计算过的税额
					if(sumTaxDealedMoneys.containsKey(taxCodeID)) {
						sumTaxDealedMoneys.put(taxCodeID, calDtlTaxMoney.add(sumTaxDealedMoneys.get(taxCodeID)));
						sumTaxDealedMoneys_L.put(taxCodeID, calDtlTaxMoney_L.add(sumTaxDealedMoneys_L.get(taxCodeID)));
					}else {
						sumTaxDealedMoneys.put(taxCodeID, calDtlTaxMoney);
						sumTaxDealedMoneys_L.put(taxCodeID, calDtlTaxMoney_L);
					}
				}
				sumDtlDealyMoneys.put(taxCodeID, dealyMoneys.add(dtlMoney));
				sumDtlDealyMoneys_L.put(taxCodeID, dealyMoneys_L.add(dtlMoneyL));
			} 
			// Items whose tax code has no tax total add only their own money.
			BigDecimal sumVchMoney = dtlMoney.add(calDtlTaxMoney);
			BigDecimal sumVchMoney_L = dtlMoneyL.add(calDtlTaxMoney_L);
			// genVoucherDtl later reads this map as one amount per group key.
			valueData.igAddData("TigPostPayable_Value", type, sumVchMoney);
			valueData.igAddData("TigPostPayable_Value_L", type, sumVchMoney_L);
		}
	}

	/**
	 * The third parameter is a group key, not a value line; it indexes the field values stored by
	 * allocateTaxMoney.
	 */
	protected void copyPostPayableFields(FIVoucher fiVoucher, ValueData valueData, String _valueData) throws Throwable {
		if (fiVoucher.getFIVoucherDtl() == null) {
			return;
		}
		if (valueData.existIGData("PostPayable") == false) {
			return;
		}
		HashMap<String, String> filterAndPost = (HashMap<String, String>) valueData.getIGData("PostPayable");
		for (java.util.Map.Entry<String, String> entry : filterAndPost.entrySet()) {
			Object filteValue =  valueData.getIGData(_valueData).get(entry.getKey().toString());
			// Each mapping value names a voucher column, which receives the group's value for that
			// filter field.
			fiVoucher.getFIVoucherDtl().valueByColumnName(TypeConvertor.toString(entry.getValue()), filteValue);
		}
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}
}
