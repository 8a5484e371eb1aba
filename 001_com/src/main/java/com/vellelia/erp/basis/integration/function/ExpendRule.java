/*
 * Stores influencing-factor dictionary values on a ValueData and turns a transaction key's
 * extension rows into extension rules on a TransactionKeyRule. The first setExpendRule overload
 * picks a bill entity and passes its document to the document-based overload. The factor overloads
 * find the value-string setup for the form key, read each configured influencing field from a
 * document or a table entity row, and store the value under the factor's dictionary form key. The
 * ValueData overload of setTransactionKeyRule reads those stored values back through getBeanDict,
 * so they must already be set before it runs. The EntityContextAction overload instead takes the
 * definition IDs from a semicolon-separated string.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_BillValueString;
import com.vellelia.erp.billentity.EGS_IGBillValueString_Factor;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyEx;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 扩展规则
 * 
 */
public class ExpendRule implements IBeanConst {

	// 设置影响因素值
	public static void setExpendRule(ValueData vd) throws Throwable {
		String igKey = vd.getValueBeans().getIGKey();
		String entityClassName = EntityClassNameMap.instance.getEntityClassName(igKey);
		AbstractBillEntity bill;
		String key2 = ERPMetaFormUtil.getSourceKey(vd.getDocument().getMetaForm()); // 源单
		// When the form's source key equals the IG key, the current document is the source bill
		// and is parsed in place. Otherwise the bill is loaded by the bill ID held in the value
		// beans. Both are reflective static calls on the entity class mapped from the IG key.
		if (key2.equalsIgnoreCase(igKey)) { // 源单
			bill = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "parseDocument", new Class[] { RichDocument.class }, new Object[] { vd.getDocument() });
		} else { // 分解单
			bill = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "load", new Class[] { RichDocumentContext.class, Long.class }, new Object[] { vd.getMidContext(), vd.getValueBeans().getBillID() });
		}
		// The bill's own document is passed on, and it can differ from vd.getDocument() when the
		// bill was loaded by ID.
		ExpendRule.setExpendRule(vd,bill.document);
	}

	// 设置影响因素值
	public static void setExpendRule(ValueData vd,RichDocument doc) throws Throwable {
		String billKey = vd.getValueBeans().getFormKey();
		EGS_BillValueString egs_billValueString = EGS_BillValueString.loader(vd.getMidContext()).BillKey(billKey).load();
		// A form with no value-string setup has no factors, so the method returns without storing
		// anything.
		if (null == egs_billValueString) {
			return;
		}

		Long SOID = egs_billValueString.getSOID();// 头ID
		// Factor rows belong to the value-string header through its SOID.
		List<EGS_IGBillValueString_Factor> egs_igBillValueString_Factors = EGS_IGBillValueString_Factor.loader(vd.getMidContext()).SOID(SOID).loadList();// 影响因素
		if (null == egs_igBillValueString_Factors) {
			return;
		}

		// 单据定义
		MetaForm mf = vd.getMidContext().getMetaFactory().getMetaForm(billKey);
		IDLookup l = IDLookup.getIDLookup(mf);
		for (EGS_IGBillValueString_Factor egs_igBillValueString_Factor : egs_igBillValueString_Factors) {
			String influencingField = egs_igBillValueString_Factor.getInfluencingField();

			// 检查配置
			boolean b = l.containFieldKey(influencingField);
			// A configured field that the form does not define aborts the whole call, even after
			// earlier factors in the loop were already stored.
			if (!b) {
				throw new Exception("配置错误。价值串决定因素定义中：单据：" + billKey + " 不存在字段: " + influencingField);
			}

			Long igInfluencingFactorID = egs_igBillValueString_Factor.getIGInfluencingFactorID();
			EGS_IGInfluencingFactor egs_igInfluencingFactor = EGS_IGInfluencingFactor.load(vd.getMidContext(), igInfluencingFactorID);
			AbstractMetaObject metaObject = l.getMetaObjectColumnByKey(influencingField);

			// 设置值
			Long influencingValue;
			Long oid = vd.getBillDtlID();
			// Header fields (MetaComponent) are read with the document's own OID, and all other
			// fields with the current detail row ID from vd.getBillDtlID().
			if (metaObject instanceof MetaComponent) { // 单头字段
				oid = doc.getOID();
			}
			influencingValue = TypeConvertor.toLong(doc.getValue(influencingField, oid));
			// When two factors share a dictionary form key, the later one in the list overwrites
			// the earlier value.
			vd.setBeanDict(egs_igInfluencingFactor.getDictFormKey(), influencingValue);
		}
	}

	// 设置影响因素值
	public static void setExpendRule(ValueData vd, AbstractTableEntity entity, boolean isValueBeans) throws Throwable {
		String billKey = vd.getValueBeans().getFormKey();
		EGS_BillValueString egs_billValueString = EGS_BillValueString.loader(vd.getMidContext()).BillKey(billKey).load();
		if (null == egs_billValueString) {
			return;
		}

		Long SOID = egs_billValueString.getSOID();// 头ID
		List<EGS_IGBillValueString_Factor> egs_igBillValueString_Factors = EGS_IGBillValueString_Factor.loader(vd.getMidContext()).SOID(SOID).loadList();// 影响因素
		if (null == egs_igBillValueString_Factors) {
			return;
		}

		
		MetaForm mf = vd.getMidContext().getMetaFactory().getMetaForm(billKey);
		IDLookup idl = IDLookup.getIDLookup(mf);
		// The meta table for the entity's table key decides which factors this row can supply.
		MetaTable mt = mf.getDataSource().getDataObject().getMetaTable(entity.tableKey);
		for (EGS_IGBillValueString_Factor egs_igBillValueString_Factor : egs_igBillValueString_Factors) {
			String influencingField = egs_igBillValueString_Factor.getInfluencingField();

			boolean b = idl.containFieldKey(influencingField);
			if (!b) {
				throw new Exception("配置错误。价值串决定因素定义中：单据：" + billKey + " 不存在字段: " + influencingField);
			}
			String columnKey = idl.getColumnKeyByFieldKey(influencingField);

			// Factors whose column is not in this entity's table are skipped quietly, unlike
			// fields missing from the form, which throw.
			if (!mt.containsKey(columnKey)) {
				continue;
			}

			Long igInfluencingFactorID = egs_igBillValueString_Factor.getIGInfluencingFactorID();
			EGS_IGInfluencingFactor influencingFactor = EGS_IGInfluencingFactor.load(vd.getMidContext(), igInfluencingFactorID);
			Long value = TypeConvertor.toLong(entity.valueByColumnName(columnKey));

			// 设置值
			if (isValueBeans) {
				vd.getValueBeans().setBeanDict(influencingFactor.getDictFormKey(), value);
			} else {
				vd.setBeanDict(influencingFactor.getDictFormKey(), value);
			}
		}
	}

	/**
	 * Writes one dictionary value either to the value beans or to vd, chosen by isValueBeans.
	 */
	private static void setDictValue(ValueData vd, String beanKey, Long dictOID, boolean isValueBeans) throws Throwable {
		if(isValueBeans){
			vd.getValueBeans().setBeanDict(beanKey, dictOID);
		}else{
			vd.setBeanDict(beanKey, dictOID);
		}
	}

	/** 扩展规则编号对应的记账规则名称 **/
	static volatile HashMap<Integer, String> recordingRuleNames = null;

	// 设置事务关键字规则
	public static void setTransactionKeyRule(ValueData vd, TransactionKeyRule rule) throws Throwable {
		// The map is filled completely before being assigned to the volatile field, so no thread
		// sees a partly built map. Concurrent first calls may each build an identical map.
		if (null == recordingRuleNames) {
			HashMap<Integer, String> names = new HashMap<Integer, String>();
			names.put(1, "RecordingRules1");
			names.put(2, "RecordingRules2");
			names.put(3, "RecordingRules3");
			recordingRuleNames = names;
		}

		Long transKeyID = rule.getTransKeyID();
		// A non-positive transaction key ID means there is no key, so no extension rules are
		// applied.
		if (transKeyID <= 0) {
			return;
		}

		// 扩展规则
		List<EGS_IGTransactionKeyEx> exes = rule.getTransKey().egs_iGTransactionKeyExs();
		if (null == exes) {
			return;
		}
		for (Iterator<EGS_IGTransactionKeyEx> iterator = exes.iterator(); iterator.hasNext();) {
			EGS_IGTransactionKeyEx ex = iterator.next();
			int exNum = ex.getExNum();
			// An extension number outside 1 to 3 gives a null rule name, which is passed on
			// unchanged.
			String ruleName = recordingRuleNames.get(exNum);
			applyTransactionKeyEx(vd, ex, rule, ruleName);
		}
	}

	private static void applyTransactionKeyEx(ValueData vd, EGS_IGTransactionKeyEx ex, TransactionKeyRule rule, String ruleName) throws Throwable {
		Long influencingFactorID = ex.getIGInfluencingFactorID();
		// Extension rows without an influencing factor are skipped.
		if (influencingFactorID <= 0) {
			return;
		}
		EGS_IGInfluencingFactor factor = EGS_IGInfluencingFactor.load(vd.getMidContext(), influencingFactorID);
		String dictFormKey = factor.getDictFormKey();
		// Reads the ID a factor overload stored under this dictionary key. For example, if 42 was
		// stored there, setExRule receives the factor code, 42 and the rule name.
		Long defID = vd.getBeanDict(dictFormKey);
		rule.setExRule(factor.getCode(), defID, ruleName);
	}

	// 设置事务关键字规则
	public static void setTransactionKeyRule(EntityContextAction context, TransactionKeyRule rule, String defIDs) throws Throwable {
		if (null == rule) {
			return;
		}

		Long transKeyID = rule.getTransKeyID();
		if (transKeyID <= 0) {
			return;
		}
		// 扩展规则
		EGS_IGTransactionKeyEx egs_iGTransactionKeyEx;

		String value = "";
		// Index n of the split string holds the definition ID for extension rule n, and index 0 is
		// never read. For example, "a;101;202" gives rule 1 the ID 101, rule 2 the ID 202, and
		// rule 3 the ID 0, because the array has only three parts.
		String[] defIDArray = defIDs.split(";");

		/**************** 扩展规则1 ****************/
		Long defID;// 定义id
		// Each extension number is loaded separately by transaction key SOID and ExNum.
		egs_iGTransactionKeyEx = EGS_IGTransactionKeyEx.loader(context.getMidContext()).SOID(transKeyID).ExNum(1).load();
		if (egs_iGTransactionKeyEx != null) {
			Long influencingFactorID = egs_iGTransactionKeyEx.getIGInfluencingFactorID();
			if (influencingFactorID > 0) {
				EGS_IGInfluencingFactor factor = EGS_IGInfluencingFactor.load(context.getMidContext(), influencingFactorID);
				String dictFormKey = factor.getDictFormKey();
				value = dictFormKey;
				// A blank dictionary form key skips this rule.
				if (!StringUtil.isBlankOrNull(value)) {
					defID = defIDArray.length > 1 ? TypeConvertor.toLong(defIDArray[1]) : 0;
					// This overload passes the dictionary form key as the first argument, where
					// the ValueData overload passes the factor code.
					rule.setExRule(value, defID, "RecordingRules1");
				}
			}
		}

		/**************** 扩展规则2 ****************/
		egs_iGTransactionKeyEx = EGS_IGTransactionKeyEx.loader(context.getMidContext()).SOID(transKeyID).ExNum(2).load();
		if (egs_iGTransactionKeyEx != null) {
			Long influencingFactorID = egs_iGTransactionKeyEx.getIGInfluencingFactorID();
			if (influencingFactorID > 0) {
				EGS_IGInfluencingFactor factor = EGS_IGInfluencingFactor.load(context.getMidContext(), influencingFactorID);
				String dictFormKey = factor.getDictFormKey();
				value = dictFormKey;
				if (!StringUtil.isBlankOrNull(value)) {
					defID = defIDArray.length > 2 ? TypeConvertor.toLong(defIDArray[2]) : 0;
					rule.setExRule(value, defID, "RecordingRules2");
				}
			}

		}

		/**************** 扩展规则3 ****************/
		egs_iGTransactionKeyEx = EGS_IGTransactionKeyEx.loader(context.getMidContext()).SOID(transKeyID).ExNum(3).load();
		if (egs_iGTransactionKeyEx != null) {
			Long influencingFactorID = egs_iGTransactionKeyEx.getIGInfluencingFactorID();
			if (influencingFactorID > 0) {
				EGS_IGInfluencingFactor factor = EGS_IGInfluencingFactor.load(context.getMidContext(), influencingFactorID);
				String dictFormKey = factor.getDictFormKey();
				value = dictFormKey;
				if (!StringUtil.isBlankOrNull(value)) {
					defID = defIDArray.length > 3 ? TypeConvertor.toLong(defIDArray[3]) : 0;
					rule.setExRule(value, defID, "RecordingRules3");
				}
			}
		}
	}
}
