/*
 * Gathers influencing-factor values from a source bill and passes them to transaction key rules as
 * extension rules. setExpendRule reads the fields configured in the value-string determination for
 * the source form. It stores each value in the ValueData bean dictionary under the factor's
 * dictionary form key. setTransactionKeyRule(ValueData, ...) reads those dictionary entries back
 * for each extension of the rule's transaction key, so setExpendRule has to run first. The
 * EntityContextAction overload takes its values from a semicolon-separated string instead.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyExt;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminate;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminate_Factor;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminate_Loader;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 该类提供了扩展规则设置方法
 * 
 */
public class ExpendRule implements IBeanConst {

	/**
	 * 设置扩展规则的数据到beanDict中
	 */
	public static void setExpendRule(ValueData data) throws Throwable {

		RichDocument rd;
		String entityClassName = EntityClassNameMap.instance.getEntityClassName(data.getIGKey());
		AbstractBillEntity entity = null;
		// The current document is parsed when it is this bill under the integration key; otherwise
		// the bill is loaded by ID through the entity class's static load method via reflection.
		if (IDLookup.getSourceKey(data.getMidContext().getRichDocument().getMetaForm()).equalsIgnoreCase(data.getIGKey())
				&& data.getMidContext().getRichDocument().getOID() == data.getBillID()) {
			entity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "parseDocument", new Class[] { RichDocument.class },
					new Object[] { data.getMidContext().getRichDocument() });
		} else {
			entity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "load", new Class[] { RichDocumentContext.class, Long.class },
					new Object[] { data.getMidContext(), data.getBillID() });
		}
		rd = entity.document;

		setExpendRule(data, rd);
	}

	/**
	 * 设置扩展规则的数据到beanDict中
	 */
	public static void setExpendRule(ValueData data, RichDocument rd) throws Throwable {

		String fk = data.getSourceFormKey();

		EGS_ValueStringDeterminate_Loader loader = EGS_ValueStringDeterminate.loader(data.getMidContext()).FormKey(fk);
		// Only one determination record per source form is used; without one, or without factor
		// rows, no dictionary entries are set.
		EGS_ValueStringDeterminate csd = loader.load();

		if (csd == null) {
			return;
		}

		Long soid = csd.getSOID();
		List<EGS_ValueStringDeterminate_Factor> factor = EGS_ValueStringDeterminate_Factor.loader(data.getMidContext()).SOID(soid).loadList();
		if (factor == null) {
			return;
		}
		IDLookup idl = IDLookup.getIDLookup(data.getMidContext().getMetaFactory().getMetaForm(fk));
		for (EGS_ValueStringDeterminate_Factor fa : factor) {
			String ff = fa.getInfluencingField();
			// Every configured influencing field must exist on the source form, or EXPENDRULE000
			// is raised naming the form and field.
			if (!idl.containFieldKey(ff)) {
				MessageFacade.throwException("EXPENDRULE000", new Object[] { fk, ff });
			}

			Long attr = fa.getIntegrationInfluenceFactorID();
			EGS_IGInfluencingFactor attrObj = EGS_IGInfluencingFactor.load(data.getMidContext(), attr);

			// Fields bound to a form component are read at the document OID, while other fields
			// are read at the posting detail row ID.
			AbstractMetaObject obj = idl.getMetaObjectColumnByKey(ff);
			Long h = data.getBillDtlID();
			if (obj instanceof MetaComponent) {
				h = rd.getOID();
			}
			Long value = TypeConvertor.toLong(rd.getValue(ff, h));
			// A later factor with the same dictionary form key overwrites the earlier value.
			data.setBeanDict(attrObj.getDictFormKey(), value);
		}
	}

	/**
	 * Maps extension numbers 1 to 3 to the DynRecordingRules field names; any other number yields
	 * null.
	 */
	static final HashMap<Integer, String> exRuleFlied = new HashMap<Integer, String>();

	/**
	 * 初始化向量字段
	 */
	static {
		exRuleFlied.put(1, "DynRecordingRules1ID");
		exRuleFlied.put(2, "DynRecordingRules2ID");
		exRuleFlied.put(3, "DynRecordingRules3ID");
	}

	/**
	 * 会计视图的扩展规则传递到事务规则bean中
	 * 
	 * @param data
	 * @param tkRule
	 * @throws Throwable
	 */
	public static void setTransactionKeyRule(ValueData data, TransactionKeyRule tkRule) throws Throwable {

		// A rule without a transaction key ID above zero has no extensions to apply.
		if (tkRule.getTransKeyID() <= 0) {
			return;
		}

		List<EGS_IGTransactionKeyExt> exList = tkRule.getTransKey().egs_iGTransactionKeyExts();
		if (exList == null) {
			return;
		}
		for (EGS_IGTransactionKeyExt ex : exList) {
			int number = ex.getExtNumber();
			// Each extension row of the transaction key is applied with the field name for its
			// extension number.
			setExRuleFromExt(data, ex, tkRule, exRuleFlied.get(number));
		}

	}

	private static void setExRuleFromExt(ValueData data, EGS_IGTransactionKeyExt ex, TransactionKeyRule tkRule, String exField) throws Throwable {
		/**
		 * 得到影响因素对象的值
		 */
		Long factorID = ex.getIntegrationInfluenceFactorID();
		// Extensions with a factor ID of zero or less are skipped; otherwise the rule gets the
		// factor's code and the value that setExpendRule stored under the factor's dictionary form
		// key.
		if (factorID > 0) {
			/**
			 * 从业务集成影响因素主表获取影响因素对象字段
			 */
			EGS_IGInfluencingFactor caFactor = EGS_IGInfluencingFactor.load(data.getMidContext(), factorID);
			String dictKey = caFactor.getDictFormKey();
			tkRule.setExRule(caFactor.getCode(), data.getBeanDict(dictKey), exField);
		}
	}

	public static void setTransactionKeyRule(EntityContextAction action, TransactionKeyRule tkRule, String extendsValue) throws Throwable {
		if (tkRule == null) {
			return;
		}
		Long transKeyID = tkRule.getTransKeyID();

		if (transKeyID <= 0) {
			return;
		}

		// Segment n of extendsValue feeds extension n, and segment 0 is not read; e.g. "A;11;22"
		// gives extension 1 the value 11, extension 2 the value 22 and extension 3 the value 0,
		// since no fourth segment exists.
		String[] vecStr = extendsValue.split(";");

		// Each extension number is loaded separately; a missing extension, a factor ID of zero or
		// less, or a blank dictionary form key leaves that slot unset. Unlike the ValueData
		// overload, the rule is keyed by the dictionary form key rather than the factor code.
		EGS_IGTransactionKeyExt ext1 = EGS_IGTransactionKeyExt.loader(action.getMidContext()).SOID(transKeyID).ExtNumber(1).load();
		if (ext1 != null) {
			Long t1 = ext1.getIntegrationInfluenceFactorID();
			if (t1 > 0) {
				EGS_IGInfluencingFactor caFactor = EGS_IGInfluencingFactor.load(action.getMidContext(), t1);
				String dictKey = caFactor.getDictFormKey();
				if (!StringUtil.isBlankOrNull(dictKey)) {
					tkRule.setExRule(dictKey, vecStr.length > 1 ? TypeConvertor.toLong(vecStr[1]).longValue() : 0, "DynRecordingRules1ID");
				}
			}
		}
		EGS_IGTransactionKeyExt ext2 = EGS_IGTransactionKeyExt.loader(action.getMidContext()).SOID(transKeyID).ExtNumber(2).load();
		if (ext2 != null) {
			Long t2 = ext2.getIntegrationInfluenceFactorID();
			if (t2 > 0) {
				EGS_IGInfluencingFactor caFactor = EGS_IGInfluencingFactor.load(action.getMidContext(), t2);
				String dictKey = caFactor.getDictFormKey();
				if (!StringUtil.isBlankOrNull(dictKey)) {
					tkRule.setExRule(dictKey, vecStr.length > 2 ? TypeConvertor.toLong(vecStr[2]).longValue() : 0, "DynRecordingRules2ID");
				}
			}
		}
		EGS_IGTransactionKeyExt ext3 = EGS_IGTransactionKeyExt.loader(action.getMidContext()).SOID(transKeyID).ExtNumber(3).load();
		if (ext3 != null) {
			Long t3 = ext3.getIntegrationInfluenceFactorID();
			if (t3 > 0) {
				EGS_IGInfluencingFactor caFactor = EGS_IGInfluencingFactor.load(action.getMidContext(), t3);
				String dictKey = caFactor.getDictFormKey();
				if (!StringUtil.isBlankOrNull(dictKey)) {
					tkRule.setExRule(dictKey, vecStr.length > 3 ? TypeConvertor.toLong(vecStr[3]).longValue() : 0, "DynRecordingRules3ID");
				}
			}
		}
	}
}
