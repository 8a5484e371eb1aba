/*
 * Splits the amount of a K line over groups of the other lines, and makes one voucher detail for
 * each group. A group is the set of lines that share the values of the configured post-payable
 * fields. genVoucherDtl runs these steps in order: it resolves the account; adjustFixDirection
 * loads the source document into richDocument; fillPostPayableData stores each line's field values
 * as "PostPayable" IG data; distributeTaxMoney totals each non-K/T line's amount plus its tax
 * share into "TigPostPayable_Value" per group key; finally the K amount is split in proportion to
 * these totals. After each group's detail is made, the group's field values are copied onto
 * voucher detail columns. richDocument and postPayables are instance state written by earlier
 * steps and read by later ones, so the steps cannot be reordered.
 */
package com.vellelia.erp.basis.integration.transactionkey.fi;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CopyControl;
import com.vellelia.erp.basis.integration.util.FunctionArea;
import com.vellelia.erp.basis.integration.util.ResumeControl;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGeneral;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_PostPayable;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YVSPT extends AbstractTransactionKey {

	public static final String Code = "YVSPT";

	/**
	 * Set by adjustFixDirection. fillPostPayableData reads field values from it, so it must be set
	 * first.
	 */
	private RichDocument richDocument;
	/**
	 * Post-payable settings for the line's company code. They are reloaded on every
	 * fillPostPayableData call.
	 */
	private List<EMM_PostPayable> postPayables = null;
	public YVSPT(ValueData valueData) {
		super(valueData.getMidContext());
	}

	public String getCode() {
		return Code;
	}

	public void genVoucherDtl(FIVoucherGenerator paramVoucherBean, ValueData paramValueData,
			EGS_ValueStringDtl paramValueStringDtl) throws Throwable {
		// 过滤
		if (!this.getFilter(paramValueData, paramValueStringDtl)) {
			return;
		}
		// 如果字片不是K本身行，跳出
		if(!paramValueData.getLID().equalsIgnoreCase("K")){
			return;
		}
		paramValueData.reset(getID());
		// 金额
		BigDecimal vchMoney = paramValueData.getBillMoney();
		BigDecimal vchMoney_L = paramValueData.getBillMoney_L();
		// 科目的借贷方向
		direction = paramValueData.getLineDirection();
		// 科目
		paramValueData.setAccountID(adjustMsegDirection(paramValueData));
		// 加载源单据
		adjustFixDirection(paramValueData);
		fillPostPayableData(paramValueData);
		// 分摊过税金
		distributeTaxMoney(paramValueData);
		
		// Group totals exist only when distributeTaxMoney ran. Otherwise the whole K amount goes
		// into one detail.
		if (paramValueData.existIGData("TigPostPayable_Value")) {
			HashMap<String, BigDecimal> igData = (HashMap)paramValueData.getIGData("TigPostPayable_Value");
			HashMap<String, BigDecimal> igData_L =  (HashMap)paramValueData.getIGData("TigPostPayable_Value_L");
			BigDecimal vchMoneySum = BigDecimal.ZERO;
			BigDecimal vchMoneySum_L = BigDecimal.ZERO;
			// The first pass sums the group totals in both currencies; these sums are the divisors
			// below. For example, groups of 300 and 700 give a sum of 1000. If the totals sum to
			// zero, the divide below throws ArithmeticException.
			for (String key : igData.keySet()) {
				/**
				 * 合计数
				 */
				BigDecimal postPayable_value = igData.get(key);
				BigDecimal postPayable_value_L = igData_L.get(key);
				vchMoneySum = vchMoneySum.add(postPayable_value);
				vchMoneySum_L = vchMoneySum_L.add(postPayable_value_L);
			}
			int i = 0;

			for (String key : igData.keySet()) {
				/**
				 * 前面的行项目按比例分摊，最后一个行项目取剩余金额
				 */
				BigDecimal postPayable_value = igData.get(key);
				BigDecimal postPayable_value_L = igData_L.get(key);
				BigDecimal lineMoney;
				BigDecimal lineMoney_L;
				// Every group but the last gets billMoney × groupTotal ÷ sum, rounded to 2
				// decimals with the inherited RoundingMode, and that share is taken off the
				// remainder. The last key gets the remainder, so the shares add up exactly. For
				// example, a bill of 100.00 over three equal groups gives 33.33, 33.33 and 33.34.
				// Both loops walk the same unchanged keySet, so the order matches.
				if (i < igData.size() - 1) {
					lineMoney = paramValueData.getBillMoney().multiply(postPayable_value).divide(vchMoneySum, 2, RoundingMode);
					lineMoney_L = paramValueData.getBillMoney_L().multiply(postPayable_value_L).divide(vchMoneySum_L, 2,
							RoundingMode);

					vchMoney = vchMoney.subtract(lineMoney);
					vchMoney_L = vchMoney_L.subtract(lineMoney_L);
				} else {
					lineMoney = vchMoney;
					lineMoney_L = vchMoney_L;
				}
				// The calls that follow work on paramVoucherBean.getFIVoucherDtl() right after
				// this group's detail is generated. They copy group values, the function area,
				// restored amounts and user fields onto it.
				genVoucherDtl_K(paramVoucherBean, paramValueData, lineMoney, lineMoney_L, paramValueStringDtl);

				// 拷贝ID明细值
				this.copyPostPayableValues(paramVoucherBean, paramValueData, key);

				// 功能范围 对KOFUL、KOFUR赋值
				FunctionArea.getFunctionAreaID(paramValueData, paramVoucherBean);
				// 根据功能范围表取数
				FunctionArea.transFunRep(paramValueData.getMidContext(), paramVoucherBean);

				// 金额恢复 增值税取整
				ResumeControl.copyValue(paramVoucherBean.getFIVoucherDtl(), paramValueData, paramValueStringDtl);

				// 用户关注取值
				CopyControl.copyValue(paramVoucherBean.getFIVoucherDtl(), paramValueData);
				// Counts the groups already processed, so the branch above can tell when it
				// reaches the last key.
				i = i + 1;
			}
		} else {
			this.genVoucherDtl_K(paramVoucherBean, paramValueData, vchMoney, vchMoney_L, paramValueStringDtl);
		}

	}

	/**
	 * Puts the given amounts into the inherited fields, because newVoucherDtlMul is called here
	 * with no amount arguments.
	 */
	public void genVoucherDtl_K(FIVoucherGenerator paramVoucherBean, ValueData paramValueData, BigDecimal vchMoney,
			BigDecimal vchMoney_L, EGS_ValueStringDtl paramValueStringDtl) throws Throwable {
		// 金额
		this.vchMoney = vchMoney;
		this.vchMoney_L = vchMoney_L;
		newVoucherDtlMul(paramVoucherBean, paramValueData, paramValueStringDtl);
	}

	/**
	 * 取科目：需确定科目时按供应商执行科目确定，返回总账科目
	 */
	private Long adjustMsegDirection(ValueData paramValueData) throws Throwable {
		// A flag of 1 determines the account from the vendor and the company code, and only this
		// path pushes direction into the rule. Otherwise the line's G/L account is returned.
		if (getTransactionKey().getIsDeternimationAccount() == 1) {
			paramValueData.getTransactionKeyRule().setDirection(direction);
			return AccountDeterminateProcess.getAccountID_vendorID(this.getMidContext(),
					paramValueData.getVendorID(), paramValueData.getCompanyCodeID());
		} else {
			paramValueData.getGLAccountID();
		}
		return paramValueData.getGLAccountID();
	}

	/**
	 * 加载源单据并取其文档
	 */
	private void adjustFixDirection(ValueData paramValueData) throws Throwable {
		// 加载源单据
		String billKey = paramValueData.getSourceFormKey();
		// The entity class is looked up by the source form key and called by reflection.
		String className = EntityClassNameMap.instance.getEntityClassName(billKey);
		AbstractBillEntity billEntity = null;
		String key = IDLookup
				.getSourceKey(paramValueData.getMidContext().getRichDocument().getMetaForm());
		// If the current document's source key equals the line's IG key, the entity is parsed from
		// the document already in the context. Otherwise it is loaded by the line's bill ID.
		if (key.equalsIgnoreCase(paramValueData.getIGKey())) {
			 billEntity = (AbstractBillEntity) RttiUtil.invoke(className, "parseDocument",
					new Class<?>[] { RichDocument.class }, new Object[] { paramValueData.getMidContext().getRichDocument() });

		} else {
			 billEntity = (AbstractBillEntity) RttiUtil.invoke(className, "load",
						new Class<?>[] { RichDocumentContext.class, Long.class },
						new Object[] { paramValueData.getMidContext(), paramValueData.getBillID() });
		}
		richDocument = billEntity.document;
	}

	/**
	 * 填写附加凭证字段对应的字段值
	 */
	private void fillPostPayableData(ValueData paramValueData) throws Throwable {
		// Settings whose invoice class field is not on the source form are skipped.
		IDLookup lookupG = IDLookup.getIDLookup(richDocument.getMetaForm());
		
		// 过滤掉invoiceClassField != EMM_PostPayable.getInvoiceClassField().，否则id可能为空
		postPayables = EMM_PostPayable.loader(paramValueData.getMidContext()).CompanyCodeID(paramValueData.getCompanyCodeID())
				.loadList();
		// Without settings, no "PostPayable" data is written. distributeTaxMoney then returns
		// early and a single detail is posted.
		if (postPayables == null || postPayables.size() == 0) {
			return;
		}
		for (ValueData valueData : paramValueData.getValueBeans().getValueDatas()) {

			for (final EMM_PostPayable postPayable : postPayables) {
				String FieldKey = postPayable.getInvoiceClassField();
				if(!lookupG.containFieldKey(FieldKey)){
					continue;
				}
				
				// On the K line itself, each setting maps invoice class field to VCH post field.
				// Its keys later fix the grouping order. Its values are the column names that
				// copyPostPayableValues writes to.
				if (valueData.equals(paramValueData)) {
					paramValueData.setIGData("PostPayable", postPayable.getInvoiceClassField(),
							postPayable.getVCHPostField());
				}
				String idKey;
				// 相应的发票信息理应暂估或发票凭证字段的字段值
				if (valueData.getLID().equalsIgnoreCase("T") || valueData.getLID().equalsIgnoreCase("K")) {
					continue;
				} else {
					if (valueData.getBillDtlID() == 0) {
						idKey = TypeConvertor.toString(richDocument.getValue(FieldKey, valueData.getBillID()));
					} else {
						idKey = TypeConvertor.toString(richDocument.getValue(FieldKey, valueData.getBillDtlID()));
					}
					valueData.setIGData("PostPayable", postPayable.getInvoiceClassField(), idKey);
				}
			}
		}
	}

	/** 税码=累计该税码的淨额（分配基础的行项目的合计）+其凭证的行项目的金额（postPayable_value）合计
	 * 前面的行项目记录该行项目金额占总金额的比例 最后一个分配行项目取剩余的税金合计
	 */
	private void distributeTaxMoney(ValueData paramValueData) throws Throwable {
		// Runs only when fillPostPayableData recorded at least one field on this line.
		if (!paramValueData.existIGData("PostPayable")) {
			return;
		}
		/**
		 * 累计的行项目金额
		 */
		HashMap<Long, BigDecimal> accumulationMoney = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> accumulationMoney_L = new HashMap<Long, BigDecimal>();
		/**
		 * 累计的税金额
		 */
		HashMap<Long, BigDecimal> accumulationTaxMoney = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> accumulationTaxMoney_L = new HashMap<Long, BigDecimal>();

		/**
		 * 发票已分摊的行项目金额（含税）的合计
		 */
		HashMap<Long, BigDecimal> hasApportionedRowMoney = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> hasApportionedRowMoney_L = new HashMap<Long, BigDecimal>();
		/**
		 * 发票已分摊的行项目税金额的合计
		 */
		HashMap<Long, BigDecimal> hasApportionedRowTaxMoney = new HashMap<Long, BigDecimal>();
		HashMap<Long, BigDecimal> hasApportionedRowTaxMoney_L = new HashMap<Long, BigDecimal>();

		/**
		 * 累计行项目的金额
		 */
		for (ValueData valueData : paramValueData.getValueBeans().getValueDatas()) {
			ValueDataGeneral valueDataGeneral = (ValueDataGeneral) valueData;
			if (!valueDataGeneral.getLID().equalsIgnoreCase("K") && !valueDataGeneral.getLID().equalsIgnoreCase("T")) {
				// 行项目的金额和行项目的金额（本位币）
				BigDecimal rowMoney = valueDataGeneral.getBillMoney();
				BigDecimal rowMoney_L = valueDataGeneral.getBillMoney_L();
				if (accumulationMoney.containsKey(valueDataGeneral.getTaxCodeID())) {
					rowMoney = rowMoney.add(accumulationMoney.get(valueDataGeneral.getTaxCodeID()));
					rowMoney_L = rowMoney_L.add(accumulationMoney_L.get(valueDataGeneral.getTaxCodeID()));
				}
				accumulationMoney.put(valueDataGeneral.getTaxCodeID(), rowMoney);
				accumulationMoney_L.put(valueDataGeneral.getTaxCodeID(), rowMoney_L);
				// 累计的税金额 前面的行项目进行累积处理
				if (valueDataGeneral.getTaxMoney().compareTo(BigDecimal.ZERO) > 0) {
					BigDecimal rowTaxMoney = valueDataGeneral.getTaxMoney();
					BigDecimal rowTaxMoney_L = valueDataGeneral.getTaxMoney_L();
					if (accumulationTaxMoney.containsKey(valueDataGeneral.getTaxCodeID())) {
						rowTaxMoney = rowTaxMoney.add(accumulationTaxMoney.get(valueDataGeneral.getTaxCodeID()));
						rowTaxMoney_L = rowTaxMoney_L.add(accumulationTaxMoney_L.get(valueDataGeneral.getTaxCodeID()));
					}
					accumulationTaxMoney.put(valueDataGeneral.getTaxCodeID(), rowTaxMoney);
					accumulationTaxMoney_L.put(valueDataGeneral.getTaxCodeID(), rowTaxMoney_L);
				}

			}
			// 累计的税金额 T行直接取其税金额
			if (valueDataGeneral.getLID().equalsIgnoreCase("T")) {
				accumulationTaxMoney.put(valueDataGeneral.getTaxCodeID(), valueDataGeneral.getTaxMoney());
				accumulationTaxMoney_L.put(valueDataGeneral.getTaxCodeID(), valueDataGeneral.getTaxMoney_L());
			}
		}

		// The second pass gives each non-K/T line a group key and a tax share.
		for (ValueData valueData : paramValueData.getValueBeans().getValueDatas()) {
			// 排除本身K字片以及T行
			ValueDataGeneral valueDataGeneral = (ValueDataGeneral) valueData;
			if (valueDataGeneral.getLID().equalsIgnoreCase("K") || valueDataGeneral.getLID().equalsIgnoreCase("T")) {
				continue;
			}
			HashMap<String, Object> postPayableMap = paramValueData.getIGData("PostPayable");
			// The group key is "_" plus each field's value, taken in the order of the K line's
			// map. For example, values 10 and 20 give "_10_20". The key also names IG data on the
			// K line that holds field → value, which copyPostPayableValues reads back.
			String postPayableKeys = "";
			for (Map.Entry<String, Object> postPayable_DBkey : postPayableMap.entrySet()) {
				String postPayable_value = TypeConvertor
						.toString(valueDataGeneral.getIGData("PostPayable").get(postPayable_DBkey.getKey()));
				postPayableKeys += "_" + postPayable_value;
			}
			// 根据标识金额汇总
			if (!paramValueData.existIGData(postPayableKeys)) {
				for (Map.Entry<String, Object> postPayable_DBkey : postPayableMap.entrySet()) {
					String postPayable_value = TypeConvertor
							.toString(valueDataGeneral.getIGData("PostPayable").get(postPayable_DBkey.getKey()));
					paramValueData.setIGData(postPayableKeys, postPayable_DBkey.getKey(), postPayable_value);
				}
			}
			// 当前行项目的金额
			BigDecimal rowMoney = valueDataGeneral.getBillMoney();
			BigDecimal rowMoney_L = valueDataGeneral.getBillMoney_L();
			// 分摊到每个行项目中的
			BigDecimal RowAllocationMoney;
			BigDecimal RowAllocationMoney_L;
			// 当前行项目的税码
			Long taxCodeID = valueDataGeneral.getTaxCodeID();
			// 如果当前行项目无匹配税金额则直接按实际金额过帐
			BigDecimal vchMoney = BigDecimal.ZERO;
			BigDecimal vchMoney_L = BigDecimal.ZERO;
			// 如果当前行项目没有对应的税金，则分摊行项目的合计金额都加上对应税码额为0
			if (accumulationTaxMoney.containsKey(valueDataGeneral.getTaxCodeID())) {
				BigDecimal currentHasApportionedRowMoney = BigDecimal.ZERO;
				BigDecimal currentHasApportionedRowMoney_L = BigDecimal.ZERO;
				if (hasApportionedRowMoney.containsKey(taxCodeID)) {
					currentHasApportionedRowMoney = hasApportionedRowMoney.get(taxCodeID);
					currentHasApportionedRowMoney_L = hasApportionedRowMoney_L.get(taxCodeID);
				}

				BigDecimal accumMoney = accumulationMoney.get(taxCodeID);
				// 行项目的金额与累计的行项目的金额合计一致
				if (accumMoney.compareTo(currentHasApportionedRowMoney.add(rowMoney)) == 0) {
					vchMoney = accumulationTaxMoney.get(taxCodeID);
					vchMoney_L = accumulationTaxMoney_L.get(taxCodeID);

					if (hasApportionedRowTaxMoney.containsKey(taxCodeID)) {
						vchMoney = vchMoney.subtract(hasApportionedRowTaxMoney.get(taxCodeID));
						vchMoney_L = vchMoney_L.subtract(hasApportionedRowTaxMoney_L.get(taxCodeID));
					}

				}
				// 前面行项目还未分摊完毕
				else {
					RowAllocationMoney = accumulationTaxMoney.get(taxCodeID);
					RowAllocationMoney_L = accumulationTaxMoney_L.get(taxCodeID);
					// 分摊的行项目的金额的税额
					vchMoney = RowAllocationMoney.multiply(rowMoney).divide(accumulationMoney.get(taxCodeID), 2,
							RoundingMode);
					vchMoney_L = RowAllocationMoney_L.multiply(rowMoney_L).divide(accumulationMoney_L.get(taxCodeID), 2,
							RoundingMode);
					// 已经分摊到每个行项目中的发票已分摊的行项目税金额的合计
					if (hasApportionedRowTaxMoney.containsKey(taxCodeID)) {
						hasApportionedRowTaxMoney.put(taxCodeID,
								vchMoney.add(hasApportionedRowTaxMoney.get(taxCodeID)));
						hasApportionedRowTaxMoney_L.put(taxCodeID,
								vchMoney_L.add(hasApportionedRowTaxMoney_L.get(taxCodeID)));
					} else {
						hasApportionedRowTaxMoney.put(taxCodeID, vchMoney);
						hasApportionedRowTaxMoney_L.put(taxCodeID, vchMoney_L);
					}
				}
				// 处理完后，添加前一个行项目的金额至发票已分摊的行项目的金额中的数额
				hasApportionedRowMoney.put(taxCodeID, currentHasApportionedRowMoney.add(rowMoney));
				hasApportionedRowMoney_L.put(taxCodeID, currentHasApportionedRowMoney_L.add(rowMoney_L));
			}

			// 分摊的金额
			BigDecimal AllocationMoney = vchMoney.add(rowMoney);
			BigDecimal AllocationMoney_L = vchMoney_L.add(rowMoney_L);
			paramValueData.igAddData("TigPostPayable_Value", postPayableKeys, AllocationMoney);
			paramValueData.igAddData("TigPostPayable_Value_L", postPayableKeys, AllocationMoney_L);
		}
	}

	@SuppressWarnings("unchecked")
	protected void copyPostPayableValues(FIVoucherGenerator paramVoucherBean, ValueData valueData, String key)
			throws Throwable {

		// For each configured field, the value stored for the group is written to the voucher
		// detail column named by the VCH post field. It returns when there is no detail or no
		// setting.
		if (paramVoucherBean.getFIVoucherDtl() == null) {
			return;
		}
		if (!valueData.existIGData("PostPayable")) {
			return;
		}
		for (Map.Entry<String, Object> postPayable_DBkey : valueData.getIGData("PostPayable").entrySet()) {
			Object postPayableValue = valueData.getIGData(key).get(postPayable_DBkey.getKey());
			paramVoucherBean.getFIVoucherDtl().valueByColumnName(
					TypeConvertor.toString(postPayable_DBkey.getValue()), postPayableValue);
		}
	}

	/**
	 * These overrides copy nothing and answer false to the money-abs check.
	 */
	@Override
	protected void setCopyValue(ValueData paramValueData) {

	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData paramValueData) throws Throwable {
		return false;
	}

}
