/*
 * Turns stored condition table definitions into runtime form metadata. For each definition it
 * clones a template table form and a template query form, and renames their tables and bindings to
 * keys derived from the definition code. It then lays out head and detail field controls,
 * registers two field maps and rebuilds the table form's schema. buildConditionTable chooses a gen
 * method by usage and application, and each gen method builds the condition-field lookup, then
 * calls createConditionTableForm, createConditionQueryForm and createConditionFieldMap in that
 * order. The table form step adds "_Dtl" entries to detailFieldKeyMap that the map step reads, so
 * an instance builds one definition at a time.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.DefineConditionTable;
import com.vellelia.erp.billentity.EGS_ConditionFldVisibleDtl;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.EGS_DefineConditionTableDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Action bound to the rich document context passed in. All metadata goes through that context's
 * meta factory, and the fields below hold per-definition state that each buildConditionTable call
 * overwrites.
 */
public class ConditionTableManager extends EntityContextAction {

	/**
	 * Usage code of the definition being built ("A", "H", "C", "D" and "P" are the codes handled).
	 * createConditionTableForm reads it to decide whether the extra price tables get keys.
	 */
	private String tableUsage;
	/**
	 * Application code of the current definition. It picks the condition-field form within a usage
	 * and decides whether sales filters are applied ("V").
	 */
	private String application;
	/**
	 * Key of the form that lists the selectable condition fields. Each gen method sets it, and it
	 * is used to build idLookup and to name the relation map.
	 */
	private String conditionFieldsFormKey;
	/**
	 * Data object key for the same fields; in the gen methods it equals the form key. The first
	 * table of that data object supplies the column definitions added to the new detail table.
	 */
	private String conditionFieldsDataObjectKey;
	// 条件字段数据对象
	private IDLookup idLookup;
	/**
	 * Keys flagged as condition fields, each mapped to itself; rebuilt by collectFieldKeys.
	 */
	private HashMap<String, String> conditionFieldKeyMap;
	/**
	 * Head field keys in definition order. Because this is a list, a key listed twice in the
	 * definition is laid out twice.
	 */
	private List<String> headFieldKeys;
	/**
	 * Keys whose components are set invisible on the generated table form.
	 */
	private HashMap<String, String> hiddenFieldKeyMap;
	/**
	 * Non-head field keys mapped to themselves, in definition order. createConditionTableForm
	 * later adds "<key>_Dtl" -> key for each head field, and createConditionFieldMap relies on
	 * those extra entries.
	 */
	private LinkedHashMap<String, String> detailFieldKeyMap;
	// 条件格式补丁版本
	private int version;
	/**
	 * Created on the first schema rebuild and reused for later definitions processed by the same
	 * instance.
	 */
	private ERPSchemaProcess schemaProcess;

	public ConditionTableManager(RichDocumentContext _context) {
		super(_context);
	}

	/** 返回条件字段表的字段Key及标题，过滤掉OID、SOID、POID、VERID、DVERID */
	public String getConditionFieldKeys(String tableUsage,
			String application) throws Throwable {

		// Maps usage and application to the condition-field form key and to the "EGS_" table key
		// inside its data object; an unmatched pair leaves both empty. The data object is looked
		// up by the form key.
		String conditionFieldsFormKey = "";
		String conditionFieldsDataObjectKey = "";
		if (tableUsage.equalsIgnoreCase("A")) {
			if (application.equalsIgnoreCase("M")) {
				// 采购价格条件表
				conditionFieldsFormKey = "Purchase_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_Purchase_ConditionFields";
			} else if (application.equalsIgnoreCase("V")) {
				// 销售价格条件表
				conditionFieldsFormKey = "SD_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_SD_ConditionFields";
			} else if (application.equalsIgnoreCase("TX")) {
				// 税收条件表
				conditionFieldsFormKey = "Tax_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_Tax_ConditionFields";
			} else if (application.equalsIgnoreCase("MS")) {
				// 服务价格条件表
				conditionFieldsFormKey = "MM_Service_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_MM_Service_ConditionFields";
			}
		} else if (tableUsage.equalsIgnoreCase("H")) {
			// 批次后续管理条件表
			if (application.equalsIgnoreCase("V")) {
				conditionFieldsFormKey = "SD_Batch_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_SD_Batch_ConditionFields";
			} else if (application.equalsIgnoreCase("CO")) {
				conditionFieldsFormKey = "PP_Batch_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_PP_Batch_ConditionFields";
			} else if (application.equalsIgnoreCase("ME")) {
				conditionFieldsFormKey = "IM_Batch_ConditionFields";
				conditionFieldsDataObjectKey = "EGS_IM_Batch_ConditionFields";
			}

		} else if (tableUsage.equalsIgnoreCase("C")) {// 客户分配条件表
			conditionFieldsFormKey = "SD_Account_ConditionFields";
			conditionFieldsDataObjectKey = "EGS_SD_Account_ConditionFields";
		} else if (tableUsage.equalsIgnoreCase("D")) {// 物料确定条件表
			conditionFieldsFormKey = "SD_MaterialDetermination_ConditionFields";
			conditionFieldsDataObjectKey = "EGS_SD_MaterialDetermination_C";
		} else if (tableUsage.equalsIgnoreCase("P")) {// 采购订单拆分条件表
			conditionFieldsFormKey = "LG_PO_ConditionFields";
			conditionFieldsDataObjectKey = "EGS_LG_PO_ConditionFields";
		}

		String conditionFields = "";
		MetaDataObject metaObj = getMidContext().getMetaFactory()
				.getDataObject(conditionFieldsFormKey);

		MetaTable mt = metaObj.getMetaTable(conditionFieldsDataObjectKey);
		Iterator<?> itr = mt.iterator();

		// Columns come in the table's own order, and the five system keys are skipped
		// case-insensitively.
		for (; itr.hasNext();) {
			MetaColumn metaColumn = (MetaColumn) itr.next();

			String fieldKey = metaColumn.getKey();
			if (fieldKey.equalsIgnoreCase("OID")
					|| fieldKey.equalsIgnoreCase("SOID")
					|| fieldKey.equalsIgnoreCase("POID")
					|| fieldKey.equalsIgnoreCase("VERID")
					|| fieldKey.equalsIgnoreCase("DVERID")) {
				continue;
			}
			String conditionFieldName = metaColumn.getCaption();
			// Each column adds "key,key caption;". For example, a column "MaterialID" with caption
			// "Material" gives "MaterialID,MaterialID Material;".
			conditionFields += fieldKey + "," + fieldKey + " "
					+ conditionFieldName + ";";
		}
		// Drops the trailing ";"; with no usable columns the result is "".
		if (conditionFields.length() > 0) {
			conditionFields = conditionFields.substring(0,
					conditionFields.length() - 1);
		}
		return conditionFields;
	}

	/**
	 * Builds the same "key,key caption" list as getConditionFieldKeys, but from the detail grid
	 * table of the template table form, so it lists the fields a generated table holds by default.
	 * Usage "A" with "M", "V" or "TX" shares the price template, while "MS" sets no keys.
	 */
	public String getConditionValueFieldKeys(String tableUsage,
			String application) throws Throwable {

		String conditionTableFormKey = "";
		String grid0TableKey = "";
		if (tableUsage.equalsIgnoreCase("A")) {
			if (application.equalsIgnoreCase("M")) {
				conditionTableFormKey = "PriceConditionTableModule";
				grid0TableKey = "EGS_PriceCondModule_Dtl";
			} else if (application.equalsIgnoreCase("V")) {
				conditionTableFormKey = "PriceConditionTableModule";
				grid0TableKey = "EGS_PriceCondModule_Dtl";
			} else if (application.equalsIgnoreCase("TX")) {
				conditionTableFormKey = "PriceConditionTableModule";
				grid0TableKey = "EGS_PriceCondModule_Dtl";
			} else if (application.equalsIgnoreCase("MS")) {

			}
		} else if (tableUsage.equalsIgnoreCase("H")) {// 批次后续管理条件表
			conditionTableFormKey = "BatchConditionTableModule";
			grid0TableKey = "EGS_BatchCondModule_Dtl";
		} else if (tableUsage.equalsIgnoreCase("C")) {// 客户分配条件表
			conditionTableFormKey = "SD_Account_ConditionTableModule";
			grid0TableKey = "EGS_SD_Account_CondTblM_Dtl";
		} else if (tableUsage.equalsIgnoreCase("D")) {// 物料确定条件表
			conditionTableFormKey = "MaterialDerConditionTableModule";
			grid0TableKey = "EGS_MatDerCondModule_Dtl";
		} else if (tableUsage.equalsIgnoreCase("P")) {// 采购订单拆分条件表
			conditionTableFormKey = "LPPOConditionTableModule";
			grid0TableKey = "EGS_LPPOCondModule_Dtl";
		}
		MetaForm form = this.getMidContext().getMetaFactory()
				.getMetaFormList().get(conditionTableFormKey).getForm();
		IDLookup idLookUp = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(form);
		// Column-to-field map of the grid's table. Only its values are used, in the map's
		// iteration order, and captions come from the same lookup.
		Map<String, String> ctKey2FdKey = idLookUp
				.getColumKeysAndFieldKeys(grid0TableKey);
		String conditionTableFieldKeys = "";
		for (String fdKey : ctKey2FdKey.values()) {
			if (fdKey.equalsIgnoreCase("OID")
					|| fdKey.equalsIgnoreCase("SOID")
					|| fdKey.equalsIgnoreCase("POID")
					|| fdKey.equalsIgnoreCase("VERID")
					|| fdKey.equalsIgnoreCase("DVERID")) {
				continue;
			}
			String fdCaption = idLookUp.getFieldCaption(fdKey);
			conditionTableFieldKeys += fdKey + "," + fdKey + " " + fdCaption
					+ ";";
		}
		// Trailing ";" removed; the result is empty when every field is a system key.
		if (conditionTableFieldKeys.length() > 0) {
			conditionTableFieldKeys = conditionTableFieldKeys.substring(0,
					conditionTableFieldKeys.length() - 1);
		}
		return conditionTableFieldKeys;
	}

	/** 遍历自定义条件字段Table */
	public void genConditionTable() throws Throwable {
		// Rebuilds every definition whose IsHasXml flag is 0, one at a time, each through a fresh
		// load by OID. A null list ends the call without any work.
		List<EGS_DefineConditionTable> oids = EGS_DefineConditionTable
				.loader(getMidContext()).IsHasXml(0).loadList();
		if (oids == null)
			return;
		for (EGS_DefineConditionTable header : oids) {
			genConditionTable(header.getOID());
		}
	}

	/** 生成条件表 */
	public void genConditionTable(Long oid) throws Throwable {
		// Loads the full definition with its detail collections and delegates the build. The
		// fields and version of this instance are overwritten by it.
		DefineConditionTable defCT = DefineConditionTable.load(getMidContext(),
				oid);
		buildConditionTable(defCT);
	}

	/**
	 * Resets all four collections first so nothing from a previous definition carries over. The
	 * condition flag and the head flag are checked separately, so a field can be both. Every field
	 * that is not a head field lands in detailFieldKeyMap. A key repeated in the definition
	 * collapses in the maps but is added twice to headFieldKeys.
	 */
	private void collectFieldKeys(DefineConditionTable defCT) throws Throwable {
		conditionFieldKeyMap = new HashMap<String, String>();
		headFieldKeys = new ArrayList<String>();
		hiddenFieldKeyMap = new HashMap<String, String>();
		detailFieldKeyMap = new LinkedHashMap<String, String>();

		// 将字段按分组，是否表头和是否条件纳已放入各自Map和List

		List<EGS_DefineConditionTableDtl> dtls = defCT
				.egs_defineConditionTableDtls();
		for (EGS_DefineConditionTableDtl dtl : dtls) {
			String fdKey = dtl.getFieldKey();
			if (dtl.getIsCondition() == 1)
				conditionFieldKeyMap.put(fdKey, fdKey);
			if (dtl.getIsHeadField() == 1) {
				headFieldKeys.add(fdKey);
			} else {
				detailFieldKeyMap.put(fdKey, fdKey);
			}
		}

		// 不显示字段Map
		List<EGS_ConditionFldVisibleDtl> dtls1 = defCT
				.egs_conditionFldVisibleDtls();
		// Only rows with IsNotVisible equal to 1 are kept; any other value leaves the field
		// visible.
		for (EGS_ConditionFldVisibleDtl dtl1 : dtls1) {
			String fdKey = dtl1.getFieldKey();
			if (dtl1.getIsNotVisible() == 1)
				hiddenFieldKeyMap.put(fdKey, fdKey);
		}
	}

	private void buildConditionTable(DefineConditionTable defCT)
			throws Throwable {
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		tableUsage = defCT.getTableUsage();
		application = defCT.getApplication();
		// Generated keys derive from the definition code. For example, code "001" gives form
		// "A_001", detail table "EGS_A_001_Dtl" and query form "Cond_A_001".
		String formKey = "A_" + defCT.getCode();
		String caption = defCT.getName();

		// A form already registered under the key is dropped from the list, and its version plus
		// one is kept. A rebuild of code "001" whose form was at version 3 therefore stamps
		// version 4, and a first build uses 0.
		version = 0;
		if (metaFactory.getMetaFormList().containsKey(formKey)) {
			version = metaFactory.getMetaForm(formKey).getVersion() + 1;
			metaFactory.getMetaFormList().remove(formKey);
		}

		// Must run before the gen methods, which read the collections it fills.
		collectFieldKeys(defCT);

		// Usage "A" splits service prices from the other price tables. Usage "C" needs application
		// "V"/"VB" or "VC". Any other usage, or any other "C" application, builds nothing after
		// the fields are collected.
		if (tableUsage.equalsIgnoreCase("A")) {
			if (application.equalsIgnoreCase("MS")) {
				genMmServiceTable(formKey, caption);
			} else {
				genPriceConditionTable(formKey, caption);
			}
		} else if (tableUsage.equalsIgnoreCase("H")) {

			genBatchTable(formKey, caption);
		} else if (tableUsage.equalsIgnoreCase("C")
				&& (application.equalsIgnoreCase("V") || application
						.equalsIgnoreCase("VB"))) {
			genSdAccountTable(formKey, caption);
		} else if (tableUsage.equalsIgnoreCase("C")
				&& application.equalsIgnoreCase("VC")) {
			genSdCashAccountTable(formKey, caption);
		} else if (tableUsage.equalsIgnoreCase("D")) {
			genMaterialDeterminationTable(formKey, caption);
		} else if (tableUsage.equalsIgnoreCase("P")) {
			genLgPoTable(formKey, caption);
		}
	}

	/**
	 * Visitor passed to doPostProcess. Dictionary properties get their item key computed against
	 * the form's project key, tables get their i18n columns initialised with the factory, and
	 * every object returns true.
	 */
	private static Callback<AbstractMetaObject, Boolean> createMetaObjectCallback(
			final IMetaFactory factory, final IMetaProject project) {
		return new Callback<AbstractMetaObject, Boolean>() {
			@Override
			public Boolean call(AbstractMetaObject obj) throws Throwable {
				if (obj instanceof MetaDictProperties) {
					((MetaDictProperties) obj).calItemKey(project.getKey());
				} else if (obj instanceof MetaTable) {
					((MetaTable) obj).initI18nColumn(factory);
				}
				return true;
			}
		};
	}

	/**
	 * Price, sales and tax tables share the price template. The method sets the condition-field
	 * keys for the application, builds the lookup from that form, and takes the first table of its
	 * data object as the column source. The three create calls must keep this order, because the
	 * table form step extends detailFieldKeyMap with head "_Dtl" entries that the map step reads.
	 */
	private void genPriceConditionTable(String formKey, String caption)
			throws Throwable {

		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		if (application.equalsIgnoreCase("M")) {
			// 采购价格条件表
			conditionFieldsFormKey = "Purchase_ConditionFields";
			conditionFieldsDataObjectKey = "Purchase_ConditionFields";
		} else if (application.equalsIgnoreCase("V")) {
			// 销售价格条件表
			conditionFieldsFormKey = "SD_ConditionFields";
			conditionFieldsDataObjectKey = "SD_ConditionFields";
		} else if (application.equalsIgnoreCase("TX")) {
			// 税收条件表
			conditionFieldsFormKey = "Tax_ConditionFields";
			conditionFieldsDataObjectKey = "Tax_ConditionFields";
		} else if (application.equalsIgnoreCase("MS")) {
			// 服务价格条件表
			conditionFieldsFormKey = "MM_Service_ConditionFields";
			conditionFieldsDataObjectKey = "MM_Service_ConditionFields";
		}

		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());
		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"PriceConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_PriceConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/**
	 * Registers a relation map named "<formKey>_<conditionFieldsFormKey>_Map", cloned from the
	 * price template (e.g. "A_001_SD_ConditionFields_Map"). The generated form is its source and
	 * the condition-field form its target.
	 */
	private void createConditionFieldMap(IMetaFactory metaFactory,
			String formKey, String caption, MetaTable amt) throws Throwable {
		String key = formKey + "_" + conditionFieldsFormKey + "_Map";
		ERPMetaMap conditionTableMap = (ERPMetaMap) metaFactory
				.getMetaCustomObject(ERPMetaMap.class,
						"PriceConditionTableModule_ConditionFields_Map")
				.clone();

		conditionTableMap.setCaption(caption + "条件字段关系");
		conditionTableMap.setKey(key);
		conditionTableMap.setSrcDataObjectKey(formKey);
		conditionTableMap.setSrcFormKey(formKey);
		conditionTableMap.setTgtDataObjectKey(conditionFieldsFormKey);
		conditionTableMap.setTgtFormKey(conditionFieldsFormKey);

		((ERPMetaFactory) metaFactory).addMetaCustomObject(ERPMetaMap.class,
				conditionTableMap);

		// Both source tables read from the new detail table: the first lists the head fields, the
		// second the detail fields.
		String defaultTableKey = "EGS_" + formKey + "_Dtl";
		List<String> targetFieldKeys = new ArrayList<>();
		// 处理表头字段
		if (null != headFieldKeys && headFieldKeys.size() > 0) {
			ERPMetaSourceTable st = new ERPMetaSourceTable();
			st.setKey(defaultTableKey);
			st.setTargetTableKey(amt.getKey());
			for (String fdKey : headFieldKeys) {
				MetaSourceField sf = new MetaSourceField();
				sf.setDefinition(fdKey);
				sf.setTargetFieldKey(fdKey);
				targetFieldKeys.add(fdKey);
				st.add(sf);
			}
			conditionTableMap.getSourceTableCollection().add(st);
		}
		// 处理明细字段
		if (detailFieldKeyMap.size() > 0) {
			ERPMetaSourceTable st = new ERPMetaSourceTable();
			st.setKey(defaultTableKey);
			st.setTargetTableKey(amt.getKey());
			// Entries ending "_Dtl" were added by createConditionTableForm and resolve to their
			// head key, so "PlantID_Dtl" becomes "PlantID" and each head field is mapped again
			// from the detail side. Empty keys are skipped.
			for (String fdKeyCondition : detailFieldKeyMap.keySet()) {
				if (fdKeyCondition.isEmpty()) {
					continue;
				}
				String fdKey = fdKeyCondition;
				if (fdKey.endsWith("_Dtl")) {
					fdKey = detailFieldKeyMap.get(fdKey);
				}
				MetaSourceField sf = new MetaSourceField();
				sf.setDefinition(fdKey);
				sf.setTargetFieldKey(fdKey);
				targetFieldKeys.add(fdKey);
				st.add(sf);
			}
			conditionTableMap.getSourceTableCollection().add(st);
		}
		// Target fields mirror every source field in the order collected, repeats included. No
		// target table is added when nothing was collected.
		if (targetFieldKeys.size() > 0) {
			ERPMetaTargetTable tt = new ERPMetaTargetTable();
			tt.setKey(amt.getKey());
			for (String fdKey : targetFieldKeys) {
				ERPMetaTargetField tf = new ERPMetaTargetField();
				tf.setDefinition(fdKey);
				tt.add(tf);
			}
			conditionTableMap.getTargetTableCollection().add(tt);
		}
		// A second map, cloned from the price value-record template for every usage, is pointed at
		// the new form. Its template detail source table is renamed to the new detail table.
		// getConditionResultFieldKeys reads this map back by the same key.
		key = formKey + "_" + "ConditionFieldsValueRecord" + "_Map";
		ERPMetaMap cvalueMap = (ERPMetaMap) metaFactory
				.getMetaCustomObject(ERPMetaMap.class,
						"PriceConditionTableModule_ConditionFieldsValueRecord_Map")
				.clone();
		cvalueMap.setKey(key);
		cvalueMap.setSrcDataObjectKey(formKey);
		cvalueMap.setSrcFormKey(formKey);
		((ERPMetaFactory) metaFactory).addMetaCustomObject(ERPMetaMap.class,
				cvalueMap);
		ERPMetaSourceTable svalueTalbe = cvalueMap
				.getSourceTable("EGS_PriceConditionTableModule_Dtl");
		svalueTalbe.setKey(defaultTableKey);
	}

	/**
	 * Builds the query form "Cond_<formKey>". The profile is cloned from the
	 * "Cond_PriceConditionTableModule" profile, found by a case-insensitive scan, while the form
	 * body is cloned from oldFormKey.
	 */
	private void createConditionQueryForm(IMetaFactory metaFactory,
			String formKey, String caption, String oldFormKey)
			throws Throwable {

		MetaFormProfile source = null;
		for (int i = 0; i < metaFactory.getMetaFormList().size(); i++) {
			if (metaFactory.getMetaFormList().get(i)
					.getKey().equalsIgnoreCase(
							"Cond_PriceConditionTableModule")) {
				source = metaFactory.getMetaFormList().get(i);
				break;
			}
		}
		metaFactory.reloadMetaForm("Cond_" + formKey);
		String new_condTableKey = "Cond" + "_" + formKey;
		MetaFormProfile conditionQuery = source.clone();
		conditionQuery.setKey(new_condTableKey);
		conditionQuery.setCaption(caption + "查询界面");
		conditionQuery.setResource("");
		metaFactory.getMetaFormList().add(conditionQuery);

		MetaForm conditionTableForm = metaFactory.getMetaForm(
				oldFormKey).clone();
		conditionTableForm.setKey(conditionQuery.getKey());
		conditionTableForm.setCaption(conditionQuery.getCaption());
		conditionTableForm.setResource("");
		conditionQuery.setForm(conditionTableForm);
		// The query form gets no data source of its own; its controls only carry conditions on the
		// new detail table.
		conditionTableForm.setDataSource(null);

		String defaultTableKey = "EGS_" + formKey + "_Dtl";

		MetaGridLayoutPanel p1 = (MetaGridLayoutPanel) conditionTableForm
				.getAllUIComponents().get("P1");
		MetaGridLayoutPanel p2 = null;// --查询panel
		MetaGrid grid0 = null;// --添加条件字段的MetaGird

		Map<String, ? extends AbstractMetaObject> table = conditionTableForm
				.getAllUIComponents();

		// Only direct children of panels "P1" and "P2" are collected, and any other component type
		// under those keys makes the method throw. Pop order is reversed, but each component is
		// handled on its own.
		Stack<MetaComponent> mcs = new Stack<MetaComponent>();// 放控件的栈，用来处理重复的组件代码

		Iterator<String> keyIt = table.keySet().iterator();

		String key = "";
		AbstractMetaObject fdKey2Component = null;
		while (keyIt.hasNext()) {
			key = keyIt.next();
			if (!"P1".equals(key) && !"P2".equals(key)) {
				continue;
			}
			fdKey2Component = table.get(key);
			if (null != fdKey2Component) {
				if (fdKey2Component instanceof MetaGridLayoutPanel) {
					MetaGridLayoutPanel smgp = (MetaGridLayoutPanel) fdKey2Component;
					int count = smgp.getComponentCount();
					for (int i = 0; i < count; i++) {
						mcs.add(smgp.getComponent(i));
					}
				} else {
					throw new Exception();
				}
			}
		}
		while (mcs.isEmpty() == false) {
			MetaComponent mc = mcs.pop();

			// "MaterialID_One" gives column key "MaterialID". A key that also contains "_Two" is
			// cut before "_Two" instead.
			if (mc.getControlType() == 206) {// 数值范围条件控件
				MetaCondition condition = new MetaCondition();

				String fieldKey = mc.getKey().substring(0,
						mc.getKey().indexOf("_One"));
				if (mc.getKey().indexOf("_Two") != -1) {
					fieldKey = mc.getKey().substring(0,
							mc.getKey().indexOf("_Two"));
				}
				condition.setColumnKey(fieldKey);
				condition.setTableKey(defaultTableKey);
				condition.setSign(0);

				mc.setCondition(condition);
			}

			// The "_Two" and "_Three" suffixes give the column key before the suffix, with signs 2
			// and 4. A key with neither suffix gets an empty column key.
			if (mc.getControlType() == 254) {// 下拉型多倍条件控件
				MetaCondition condition = new MetaCondition();

				String fieldKey = "";

				if (mc.getKey().indexOf("_Two") != -1) {
					fieldKey = mc.getKey().substring(0,
							mc.getKey().indexOf("_Two"));
					condition.setSign(2);
				} else if (mc.getKey().indexOf("_Three") != -1) {
					fieldKey = mc.getKey().substring(0,
							mc.getKey().indexOf("_Three"));
					condition.setSign(4);
				}

				condition.setColumnKey(fieldKey);
				condition.setTableKey(defaultTableKey);

				mc.setCondition(condition);
			}

			// Controls bound to a "_NODB" table get a fresh binding that keeps only the default
			// value, default formula and check rule, so they no longer reference that table.
			MetaDataBinding binding = mc.getDataBinding();
			if (null != binding
					&& false == StringUtil.isEmptyStr(binding.getTableKey())
					&& binding.getTableKey().endsWith("_NODB")) {
				String defaultValue = binding.getDefaultValue();
				String defaultFormulaValue = binding.getDefaultFormulaValue();
				String checkRule = binding.getCheckRule();
				binding = new MetaDataBinding();
				if (!StringUtil.isEmptyStr(defaultValue)) {
					binding.setDefaultValue(defaultValue);
				}
				if (!StringUtil.isEmptyStr(defaultFormulaValue)) {
					binding.setDefaultFormulaValue(defaultFormulaValue);
				}
				if (!StringUtil.isEmptyStr(checkRule)) {
					binding.setCheckRule(checkRule);
				}
				mc.setDataBinding(binding);
			}

			// Any condition a control carries, whether from the template or set above, ends up
			// pointing at the new detail table.
			MetaCondition condition = mc.getCondition();
			if (null != condition) {
				condition.setTableKey(defaultTableKey);
			}

		}

		/* 添加控件到屏幕空间上 */

		int componentCount = 0;

		// Head fields go into P1 below the existing rows, two fields per row on a four-cell grid
		// (label, editor, label, editor). With 3 head fields and 2 existing rows, rows 2 and 3 are
		// added. The labels land at (0,2), (2,2) and (0,3), each editor one cell to the right.
		if (null != headFieldKeys && headFieldKeys.size() > 0) {
			MetaRowDefCollection rowDefs = p1.getMetaRowDefCollection();
			int rowDefIndex = rowDefs.size();
			int rowCount = TypeConvertor
					.toInteger(Math.ceil(headFieldKeys.size() / 2.0));
			for (int i = 0; i < rowCount; i++) {
				MetaRowDef rowDef = new MetaRowDef();
				rowDef.setHeight(new DefSize(0, 30));
				rowDefs.add(rowDef);
			}
			for (String fieldKey : headFieldKeys) {
				String conditionFieldKey = fieldKey;
				String conditionField_OneKey = fieldKey;
				String component_OneBuddyKey = conditionField_OneKey + "_One";
				MetaLabel metaLabel = new MetaLabel();
				metaLabel.setKey("Inner_" + component_OneBuddyKey);
				metaLabel.setCaption(idLookup.getFieldCaption(fieldKey));
				int labelGridX = componentCount % 4;
				int labelGridY = (componentCount / 4) + rowDefIndex;
				metaLabel.setX(labelGridX);
				metaLabel.setY(labelGridY);
				p1.addComponent(metaLabel);

				componentCount++;

				MetaComponent component_OneEditor = createFieldComponent(fieldKey);
				component_OneEditor.setKey(component_OneBuddyKey);
				component_OneEditor.setBuddyKey(metaLabel.getKey());
				int cellGridX = componentCount % 4;
				int cellGridY = (componentCount / 4) + rowDefIndex;

				component_OneEditor.setX(cellGridX);
				component_OneEditor.setY(cellGridY);
				component_OneEditor.setEnable("true");

				MetaDataBinding dataBinding = new MetaDataBinding();
				// The check rule rejects values <= 0 with a prompt naming the field. On change,
				// the value is passed to the parent with SetPara under the plain field key, and
				// the table form's head editors read it back through GetPara.
				dataBinding.setCheckRule("IIF(" + component_OneBuddyKey
						+ " <= 0, '请输入" + component_OneEditor.getCaption()
						+ "' , true)");
				dataBinding.setValueChanged("parent.SetPara('"
						+ conditionField_OneKey + "', "
						+ component_OneBuddyKey + ");");
				component_OneEditor.setDataBinding(dataBinding);
				// The condition uses the plain field key as its column, on the new detail table,
				// with sign 0.
				MetaCondition metaCondition = new MetaCondition();
				metaCondition.setColumnKey(conditionField_OneKey);
				metaCondition.setTableKey(defaultTableKey);
				metaCondition.setSign(0);
				component_OneEditor.setCondition(metaCondition);

				p1.addComponent(component_OneEditor);

				componentCount++;
			}
		}

		// Sales filters are applied only for application "V". Passing true makes the filter
		// formulas call the macro through "parent.".
		if (application.equalsIgnoreCase("V"))
			applyFieldFilters(conditionTableForm, true);

		// 设置表单版本号
		conditionTableForm.setVersion(version);
		conditionTableForm.doPostProcess(0,
				createMetaObjectCallback(metaFactory,
						conditionTableForm.getProject()));
		metaFactory.replaceMetaForm(conditionTableForm.getKey(),
				conditionTableForm);
		MetaObjectChange.fireChangeMetaForm(conditionTableForm);
	}

	/**
	 * Picks the editor class from the control type the condition-field lookup reports for the
	 * field, and a dictionary editor also gets the field's item key. Any other type throws with a
	 * message. The editor caption is the field caption.
	 */
	private MetaComponent createFieldComponent(String fieldKey)
			throws Throwable {
		MetaComponent component_OneEditor = null;
		String controlType = idLookup.getFieldControlType(fieldKey);
		if (controlType == "Dict") {
			component_OneEditor = new MetaDict();
			((MetaDict) component_OneEditor).setItemKey(idLookup
					.getItemKeyByFieldKey(fieldKey));
		} else if (controlType == "TextEditor") {
			component_OneEditor = new MetaTextEditor();
		} else if (controlType == "ComboBox") {
			component_OneEditor = new MetaComboBox();
		} else if (controlType == "CheckBox") {
			component_OneEditor = new MetaCheckBox();
		} else {
			throw new Exception("不支持的控件类型，请联系开发");
		}
		component_OneEditor.setCaption(idLookup.getFieldCaption(fieldKey));
		return component_OneEditor;
	}

	/**
	 * Builds the table form under formKey from the oldFormKey template. It clones the profile and
	 * form, renames tables and bindings, adds head editors to P1 and detail columns to grid0, and
	 * rewrites formulas and macros. It then registers the form and rebuilds its schema. P1 must be
	 * a grid layout panel and grid0 a grid; otherwise a bare Exception is thrown.
	 */
	private void createConditionTableForm(IMetaFactory metaFactory,
			String formKey, String caption, MetaTable amt, String oldFormKey)
			throws Throwable, Exception, IOException {

		// Case-insensitive linear scan of the form list for the template profile.
		MetaFormProfile source = null;
		for (int i = 0; i < metaFactory.getMetaFormList().size(); i++) {
			if (metaFactory.getMetaFormList().get(i)
					.getKey().equalsIgnoreCase(oldFormKey)) {
				source = metaFactory.getMetaFormList().get(i);
				break;
			}
		}

		metaFactory.reloadMetaForm(formKey);
		// The clone takes the generated key and caption, loses its resource and is appended to the
		// form list, then gets its own clone of the template form.
		MetaFormProfile conditionTable = source.clone();
		conditionTable.setKey(formKey);
		conditionTable.setCaption(caption);
		conditionTable.setResource("");
		metaFactory.getMetaFormList().add(conditionTable);

		MetaForm conditionTableForm = metaFactory
				.getMetaForm(oldFormKey).clone();
		conditionTableForm.setKey(conditionTable.getKey());
		conditionTableForm.setCaption(conditionTable.getCaption());
		conditionTableForm.setResource("");

		conditionTable.setForm(conditionTableForm);

		// For "A_001" the detail table is "EGS_A_001_Dtl". Only usage "A" gets the scale,
		// supplementary condition and supplementary scale keys; for other usages they stay "".
		String defaultTableKey = "EGS_" + formKey + "_Dtl";
		String scalTableKey = "";
		String pacCondTableKey = "";
		String pacscalTableKey = "";

		if (tableUsage.equalsIgnoreCase("A")) {
			scalTableKey = "EGS_" + formKey + "_ScalDtl";
			pacCondTableKey = "EGS_" + formKey + "_AddCondDtl";
			pacscalTableKey = "EGS_" + formKey + "_AddScalDtl";
		}

		// The template data object is renamed in place, but its tables are regrouped into newamdo,
		// which replaces it as the form's data object once the loop ends.
		MetaDataObject amdo = conditionTableForm.getDataSource()
				.getDataObject();
		amdo.setKey(conditionTable.getKey());
		amdo.setCaption(conditionTable.getCaption());
		amdo.setMainTableKey(defaultTableKey);

		MetaDataObject newamdo = new MetaDataObject();
		newamdo.setKey(conditionTable.getKey());
		newamdo.setProject(conditionTable.getProject());
		newamdo.setCaption(conditionTable.getCaption());
		newamdo.setPrimaryType(0);
		MetaTableCollection newcol = new MetaTableCollection();
		newamdo.setTableCollection(newcol);

		MetaTableCollection amtc = amdo.getTableCollection();
		Iterator<?> italt = amtc.iterator();
		// Template tables are renamed by suffix. The head "_NODB" table is left out, and "_Dtl" or
		// "TblDtl" becomes the main detail table. "_scalDtl", "_AddCondDtl" and "_CharaDtl" become
		// children of it, and "_AddScalDtl" becomes a child of the supplementary condition table.
		// A key ending "_scalDtl" does not match "_Dtl" because the character before "Dtl"
		// differs.
		while (italt.hasNext()) {
			MetaTable amt1 = (MetaTable) italt.next();
			if (amt1.getKey().equals("EGS_PriceCondModule_Head_NODB")) {
				continue;
			} else if (amt1.getKey().endsWith("_Dtl")
					|| amt1.getKey().endsWith("TblDtl")) {
				amt1.setKey(defaultTableKey);
				amt1.setCaption(caption + "明细表");
				amt1.setIndexPrefix(defaultTableKey);

				// Columns for each head field are looked up in the condition-field table by
				// case-insensitive key, and fields with no column are skipped.
				for (String fieldKey : headFieldKeys) {

					MetaColumn amc = null;

					for (Iterator<?> amcit = amt.iterator(); amcit.hasNext();) {
						MetaColumn tempamc = (MetaColumn) amcit.next();
						if (tempamc.getKey().equalsIgnoreCase(fieldKey)) {
							amc = tempamc;
							break;
						}
					}
					if (amc != null) {
						amt1.add(amc);
					}

				}

				for (String fieldKey : detailFieldKeyMap.keySet()) {

					MetaColumn amc = null;
					for (Iterator<?> amcit = amt.iterator(); amcit.hasNext();) {
						MetaColumn tempamc = (MetaColumn) amcit.next();
						if (tempamc.getKey().equalsIgnoreCase(fieldKey)) {
							amc = tempamc;
							break;
						}
					}
					// Detail columns get sort 1; head columns are added without it.
					if (amc != null) {
						amc.setSort(1);
						amt1.add(amc);
					}
				}
			} else if (amt1.getKey().endsWith("_scalDtl")) {
				amt1.setKey(scalTableKey);
				amt1.setCaption(caption + "等级明细表");
				amt1.setIndexPrefix(scalTableKey);
				amt1.setParentKey(defaultTableKey);
			} else if (amt1.getKey().endsWith("_AddCondDtl")) {
				amt1.setKey(pacCondTableKey);
				amt1.setCaption("补充条件价格");
				amt1.setIndexPrefix(pacCondTableKey);
				amt1.setParentKey(defaultTableKey);
			} else if (amt1.getKey().endsWith("_AddScalDtl")) {
				amt1.setKey(pacscalTableKey);
				amt1.setCaption("补充条件价格等级明细");
				amt1.setIndexPrefix(pacscalTableKey);
				amt1.setParentKey(pacCondTableKey);
			} else if (amt1.getKey().endsWith("_CharaDtl")) {
				amt1.setKey("EGS_" + formKey + "_CharaDtl");
				amt1.setParentKey(defaultTableKey);
			}

			// Every table except the head "_NODB" one is carried over, including tables whose
			// suffix matched nothing, which keep their old keys.
			newcol.add(amt1);
		}
		conditionTableForm.getDataSource().setDataObject(newamdo);

		String _cond_formkey = "Cond" + "_" + formKey;

		// The ReSetCondition action names the template query form. For the price and account
		// templates, that name is replaced with "Cond_<formKey>", e.g. "Cond_A_001".
		MetaOperation operation = (MetaOperation) conditionTableForm.getOperationCollection()
				.get("ReSetCondition");
		String indexitemKey = operation.getAction().getContent();

		if (oldFormKey.equalsIgnoreCase("PriceConditionTableModule")) {
			String replaceString = new String(indexitemKey).replace(
					"Cond_PriceConditionTableModule", _cond_formkey);
			operation.getAction().setContent(replaceString);
		} else if (oldFormKey.equalsIgnoreCase("SD_Account_ConditionTableModule")) {
			String replaceString = new String(indexitemKey).replace(
					"Cond_SD_Account_ConditionTableModule", _cond_formkey);
			operation.getAction().setContent(replaceString);
		}

		AbstractMetaObject baseCom = null;
		MetaDataBinding dataBinding = null;

		Collection<? extends AbstractMetaObject> acs = conditionTableForm
				.getAllUIComponents().values();
		Iterator<?> ait = acs.iterator();
		while (ait.hasNext()) {
			baseCom = (AbstractMetaObject) ait.next();

			if (baseCom instanceof MetaComponent) {

				if (!StringUtil.isBlankOrNull(((MetaComponent) baseCom)
						.getDataBinding())) {
					dataBinding = ((MetaComponent) baseCom).getDataBinding();
					String controlKey = dataBinding.getTableKey();
					// "_NODB" bindings are replaced by a binding that keeps only the default value
					// and default formula; here the check rule is not carried over.
					if (controlKey.endsWith("_NODB")) {
						String defaultValue = dataBinding.getDefaultValue();
						String defaultFormulaValue = dataBinding
								.getDefaultFormulaValue();
						dataBinding = new MetaDataBinding();
						if (!StringUtil.isEmptyStr(defaultValue)) {
							dataBinding.setDefaultValue(defaultValue);
						}
						if (!StringUtil.isEmptyStr(defaultFormulaValue)) {
							dataBinding
									.setDefaultFormulaValue(defaultFormulaValue);
						}
						((MetaComponent) baseCom).setDataBinding(dataBinding);
					}
					// Remaps bindings from template table keys to the generated ones. controlKey
					// is the key read before any replacement.
					if (controlKey
							.equalsIgnoreCase("EGS_PriceCondModule_Dtl")
							|| controlKey
									.equalsIgnoreCase("EGS_SD_Account_CondTblM_Dtl")) {
						dataBinding.setTableKey(defaultTableKey);
					} else if (controlKey
							.equalsIgnoreCase("EGS_PriceCondModule_scalDtl")) {
						dataBinding.setTableKey(scalTableKey);
					} else if (controlKey
							.equalsIgnoreCase("EGS_PriceCondMod_AddCondDtl")) {
						dataBinding.setTableKey(pacCondTableKey);
					} else if (controlKey
							.equalsIgnoreCase("EGS_PriceCondMod_AddScalDtl")) {
						dataBinding.setTableKey(pacscalTableKey);
					}

				}

			}

			// Components that the definition marks as not visible are hidden by key.
			if (baseCom instanceof MetaComponent) {
				if (hiddenFieldKeyMap.containsKey(((MetaComponent) baseCom)
						.getKey())) {
					((MetaComponent) baseCom).setVisible("false");
				}
			}

			if (baseCom instanceof MetaGrid) {
				MetaGrid grid = (MetaGrid) baseCom;
				for (Iterator<?> rowit = grid.getRowCollection().iterator(); rowit
						.hasNext();) {
					MetaGridRow row = (MetaGridRow) rowit.next();

					for (Iterator<?> cellit = row.iterator(); cellit.hasNext();) {
						MetaGridCell mgc = (MetaGridCell) cellit.next();
						// Grid cells bound to "_NODB" columns get the same reduced binding as
						// controls.
						if (mgc.getDataBinding().getColumnKey()
								.endsWith("_NODB")) {
							String defaultValue = mgc.getDataBinding()
									.getDefaultValue();
							String defaultFormulaValue = mgc.getDataBinding()
									.getDefaultFormulaValue();
							MetaDataBinding nodbbinding = new MetaDataBinding();
							if (!StringUtil.isEmptyStr(defaultValue)) {
								nodbbinding.setDefaultValue(defaultValue);
							}
							if (!StringUtil.isEmptyStr(defaultFormulaValue)) {
								nodbbinding
										.setDefaultFormulaValue(defaultFormulaValue);
							}

							mgc.setDataBinding(nodbbinding);

						}
					}
					// Rows with a table key are remapped by the grid's table key, not the row's
					// own key. The four template detail keys all map to the new detail table.
					if (!StringUtil.isBlankOrNull(row.getTableKey())) {
						String controlKey = grid.getTableKey();
						if (controlKey
								.equalsIgnoreCase("EGS_PriceCondModule_Dtl")
								|| controlKey
										.equalsIgnoreCase("EGS_MatDerCondModule_Dtl")
								|| controlKey
										.equalsIgnoreCase("EGS_SD_Account_CondTblM_Dtl")
								|| controlKey
										.equalsIgnoreCase("EGS_BatchCondModule_Dtl")) {
							row.setTableKey(defaultTableKey);
						} else if (controlKey
								.equalsIgnoreCase("EGS_PriceCondModule_scalDtl")) {
							row.setTableKey(scalTableKey);
						} else if (controlKey
								.equalsIgnoreCase("EGS_PriceCondMod_AddCondDtl")) {
							row.setTableKey(pacCondTableKey);
						} else if (controlKey
								.equalsIgnoreCase("EGS_PriceCondMod_AddScalDtl")) {
							row.setTableKey(pacscalTableKey);
						}
					}
				}

			}

		}
		int componentCount = 0;

		String paramConditionFields = "";

		// Derives the definition code by removing the two-character prefix ("A_001" -> "001"). It
		// reloads that definition and collects its head or condition field keys comma-separated,
		// e.g. "MaterialID,PlantID".
		if (!ERPStringUtil.isBlankOrNull(formKey)) {
			// 去掉表单Key的"A_"前缀得到条件表代码
			String newKey = formKey.substring(2, formKey.length());
			EGS_DefineConditionTable definCondTbl = EGS_DefineConditionTable
					.loader(this._context).Code(newKey).load();
			List<EGS_DefineConditionTableDtl> definCondTblDl = EGS_DefineConditionTableDtl
					.loader(this._context).SOID(definCondTbl.oid).loadList();
			if (definCondTblDl != null) {
				for (EGS_DefineConditionTableDtl definCond : definCondTblDl) {
					if (definCond.getIsHeadField() == 1
							|| definCond.getIsCondition() == 1) {
						paramConditionFields += definCond.getFieldKey() + ",";
					}
				}
			}
			if (paramConditionFields.length() > 0) {
				paramConditionFields = paramConditionFields.substring(0,
						paramConditionFields.length() - 1);
			}
		}

		AbstractMetaObject p1TableFdKey2Component = null;

		p1TableFdKey2Component = conditionTableForm.getAllUIComponents().get(
				"P1");
		if (p1TableFdKey2Component instanceof MetaGridLayoutPanel) {
			MetaGridLayoutPanel p1 = (MetaGridLayoutPanel) p1TableFdKey2Component;
			// New rows go below the existing P1 rows on a six-cell grid, three head fields per
			// row. For example, 4 head fields add ceil(4/3)=2 rows: fields 0-2 sit at cells 0, 2
			// and 4 of the first new row and field 3 at cell 0 of the next, each editor one cell
			// right of its label.
			int rowDefIndex = 0;
			// 处理表头字段
			if (null != headFieldKeys && headFieldKeys.size() > 0) {
				MetaRowDefCollection rowDefs = p1.getMetaRowDefCollection();
				int rowDefIndex2 = rowDefs.size();
				int rowCount = TypeConvertor.toInteger(Math.ceil(headFieldKeys
						.size() / 3.0));
				for (int i = 0; i < rowCount; i++) {
					MetaRowDef rowDef = new MetaRowDef();
					rowDef.setHeight(new DefSize(0, 30));
					rowDefs.add(rowDef);
				}

				String component_HeadBuddyKey = "";
				String conditionField_HeadKey = "";
				for (String fieldKey : headFieldKeys) {
					// 先放表头的
					conditionField_HeadKey = fieldKey;
					component_HeadBuddyKey = conditionField_HeadKey + "_Head";
					MetaLabel metaLabel = new MetaLabel();
					metaLabel.setKey("Inner_" + component_HeadBuddyKey);
					metaLabel.setCaption(idLookup.getFieldCaption(fieldKey));
					int labelGridX = componentCount % 6;
					int labelGridY = (componentCount / 6) + rowDefIndex2;
					metaLabel.setX(labelGridX);
					metaLabel.setY(labelGridY);
					p1.addComponent(metaLabel);
					componentCount++;
					MetaComponent headEditor = createFieldComponent(fieldKey);
					headEditor.setKey(conditionField_HeadKey + "_Head");
					headEditor.setBuddyKey(metaLabel.getKey());
					int cellGridX = componentCount % 6;
					int cellGridY = (componentCount / 6) + rowDefIndex2;
					headEditor.setX(cellGridX);
					headEditor.setY(cellGridY);
					// Head editors are shown but read-only. Their value comes from GetPara with
					// the field key, which the query form sets, and it must be above 0.
					headEditor.setVisible("true");
					headEditor.setEnable("false");

					MetaDataBinding headBinding = new MetaDataBinding();
					headBinding.setDefaultFormulaValue("GetPara('"
							+ conditionField_HeadKey + "')");
					headBinding.setCheckRule("IIF(" + fieldKey + "_Head <= 0, '"
							+ "请输入" + headEditor.getCaption() + "', true)");
					headEditor.setDataBinding(headBinding);
					p1.addComponent(headEditor);
					componentCount++;

				}

			}
			// Each head field gets a "<key>_Dtl" entry after the detail entries, so its grid
			// column follows the detail columns. This change stays in the field and is read later
			// by createConditionFieldMap.
			for (String fieldKey : headFieldKeys) {
				detailFieldKeyMap.put(fieldKey + "_Dtl", fieldKey);

			}
			AbstractMetaObject grid0TableFdKey2Component = null;
			grid0TableFdKey2Component = conditionTableForm
					.getAllUIComponents().get("grid0");

			if (grid0TableFdKey2Component instanceof MetaGrid) {
				MetaGrid grid = (MetaGrid) grid0TableFdKey2Component;

				MetaGridColumnCollection columnCollection = grid
						.getColumnCollection();

				// Only the first grid row receives cells.
				MetaGridRow row = grid.getRowCollection().get(0);

				// The index starts at 3 and is pre-incremented, so the first new column and cell
				// go in at position 4, the next at 5, keeping columns and cells aligned.
				rowDefIndex = 3;
				Iterator<String> detailFieldKeys = detailFieldKeyMap.keySet()
						.iterator();

				StringBuilder FixConditions = new StringBuilder();

				while (detailFieldKeys.hasNext()) {
					String conditionFieldKeyCondition = detailFieldKeys.next();
					// Fields already present on the form get no new column, but the plain
					// (non-"_Dtl") keys among them are still added to FixConditions.
					if (conditionTableForm.getAllUIComponents().get(
							conditionFieldKeyCondition) != null) { // 表单中已存在的字段不再添加到grid0中

						if (!conditionFieldKeyCondition
								.endsWith("_Dtl")) {
							FixConditions
									.append(",")
									.append("'")
									.append(conditionFieldKeyCondition)
									.append("'");
						}
						continue;
					}
					rowDefIndex++;
					MetaGridColumn createColumn = new MetaGridColumn();
					String conditionFieldKey = conditionFieldKeyCondition;
					// A "_Dtl" entry produces a hidden column for the head field, whose cell
					// defaults to the head editor's value (e.g. "PlantID_Head"). Plain detail
					// fields give visible columns and are added to FixConditions.
					if (conditionFieldKeyCondition.endsWith("_Dtl")) {

						createColumn.setVisible("false");
						conditionFieldKey = detailFieldKeyMap
								.get(conditionFieldKeyCondition);
						createColumn.setKey(conditionFieldKey);

					} else {
						createColumn.setKey(conditionFieldKeyCondition);
						FixConditions.append(",").append("'")
								.append(conditionFieldKeyCondition).append("'");
					}
					String fieldCaption = idLookup.getFieldCaption(conditionFieldKey);
					createColumn.setCaption(fieldCaption);
					createColumn.setWidth(new DefSize(0, 80));

					columnCollection.add(rowDefIndex, createColumn);

					MetaGridCell newCell = new MetaGridCell();
					newCell.setKey(conditionFieldKey);

					newCell.setCaption(fieldCaption);

					// Dictionary fields get cell type 206 with their item key; every other field
					// gets cell type 215.
					if ("Dict".equals(idLookup.getFieldControlType(conditionFieldKey))) {
						newCell.setCellType(206);

						((MetaDictProperties) newCell.getProperties())
								.setItemKey(idLookup
										.getItemKeyByFieldKey(conditionFieldKey));
					} else {
						newCell.setCellType(215);

					}

					MetaDataBinding defaultbinding = new MetaDataBinding();
					defaultbinding.setColumnKey(conditionFieldKey);
					if (conditionFieldKeyCondition.indexOf("_Dtl") > 0) {

						defaultbinding
								.setDefaultFormulaValue(conditionFieldKey
										+ "_Head");
					}
					// Same positive-value check as the head editors.
					defaultbinding.setCheckRule("IIF(" + conditionFieldKey
							+ "<=0, '请输入" + fieldCaption + "', true)");
					newCell.setDataBinding(defaultbinding);

					row.add(rowDefIndex, newCell);

				}

				// When the form has sales organization, distribution channel, material and
				// condition unit, the unit defaults to the material's organization-specific sale
				// unit if one is set, otherwise to its base unit.
				if (conditionTableForm.getAllUIComponents().get("SaleOrganizationID") != null
						&& conditionTableForm.getAllUIComponents().get("DistributionChannelID") != null
						&& conditionTableForm.getAllUIComponents().get("MaterialID") != null
						&& conditionTableForm.getAllUIComponents().get("ConditionUnitID") != null) {
					row.findCellByKey("ConditionUnitID")
							.getDataBinding()
							.setDefaultFormulaValue(
									"IIF(GetOrgProp2('MaterialID', 'SaleUnitID', SaleOrganizationID, DistributionChannelID)>0, GetOrgProp2('MaterialID', 'SaleUnitID', SaleOrganizationID, DistributionChannelID), GetDictValue('Material', MaterialID, 'BaseUnitID'))");

				}

				// 处理onLoad
				String condiotionOnLoadContent = conditionTableForm.getOnLoad()
						.getContent();
				// Applies the same query-form key swap as ReSetCondition to the onLoad script.
				if (oldFormKey.equalsIgnoreCase("PriceConditionTableModule")) {
					String replaceString = new String(condiotionOnLoadContent)
							.replace("Cond_PriceConditionTableModule",
									_cond_formkey);
					conditionTableForm.getOnLoad().setContent(replaceString);
				} else if (oldFormKey.equalsIgnoreCase("SD_Account_ConditionTableModule")) {
					String replaceString = new String(condiotionOnLoadContent)
							.replace("Cond_SD_Account_ConditionTableModule",
									_cond_formkey);
					conditionTableForm.getOnLoad().setContent(replaceString);
				}

				// 处理宏
				MetaMacro vaf = null;
				String setFilterAndSavecontent = "";
				// The set-filter macro has every "EGS_PriceCondModule_" prefix replaced with
				// "EGS_<formKey>_". The save pre-trigger has the literal 'MaterialID' replaced by
				// FixConditions minus its leading comma, so ",'MaterialID','PlantID'" becomes
				// "'MaterialID','PlantID'". Other macros get the query key, and for the price
				// template also the detail and scale table keys, swapped.
				for (Iterator<?> vit = conditionTableForm.getMacroCollection()
						.iterator(); vit.hasNext();) {
					vaf = (MetaMacro) vit.next();
					setFilterAndSavecontent = vaf.getContent();
					if (vaf.getKey().equalsIgnoreCase("Macro_SetFilterAndLoad")) {
						String replaceString = new String(
								setFilterAndSavecontent).replace(
								"EGS_PriceCondModule_",
								"EGS_" + formKey + "_");
						vaf.setContent(replaceString);
					} else if (vaf.getKey().equalsIgnoreCase(
							"Macro_MidSave_PreTriggers")) {

						String replaceString = setFilterAndSavecontent
								.replace("'MaterialID'",
										FixConditions.substring(1));
						vaf.setContent(replaceString);
					} else if (oldFormKey
							.equalsIgnoreCase("PriceConditionTableModule")) {

						String replaceString = new String(
								setFilterAndSavecontent)
								.replace("Cond_PriceConditionTableModule",
										_cond_formkey)
								.replace("EGS_PriceCondModule_Dtl",
										defaultTableKey)
								.replace("EGS_PriceCondModule_scalDtl",
										scalTableKey);
						vaf.setContent(replaceString);
					} else if (oldFormKey
							.equalsIgnoreCase("SD_Account_ConditionTableModule")) {
						String replaceString = new String(
								setFilterAndSavecontent).replace(
								"Cond_SD_Account_ConditionTableModule",
								_cond_formkey);
						vaf.setContent(replaceString);
					}
				}

				// Passing false here makes the filter formulas call the macro directly.
				if (application.equalsIgnoreCase("V")) {
					applyFieldFilters(conditionTableForm, false);
				}

				// 设置表单版本号
				conditionTableForm.setVersion(version);
				conditionTableForm.doPostProcess(0,
						createMetaObjectCallback(metaFactory,
								conditionTableForm.getProject()));
				metaFactory.replaceMetaForm(conditionTableForm.getKey(),
						conditionTableForm);
				MetaObjectChange.fireChangeMetaForm(conditionTableForm);

				rebuildSchemaTables(conditionTableForm);
				return;
			}
			throw new Exception();
		}
		throw new Exception();
	}

	/**
	 * Lists "key,key caption" for each source field of the
	 * "<formKey>_ConditionFieldsValueRecord_Map" registered by createConditionFieldMap, with
	 * captions from the named form's lookup. Returns "" when no such map exists.
	 */
	public String getConditionResultFieldKeys(String formKey) throws Throwable {

		MetaForm form = getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLookUp = IDLookup.getIDLookup(form);

		String tableFields = "";
		String conditionKey = formKey + "_" + "ConditionFieldsValueRecord"
				+ "_Map";
		ERPMetaMap conditionRecordMap = getMidContext()
				.getMetaFactory().getMetaCustomObject(ERPMetaMap.class,
						conditionKey);
		if (conditionRecordMap != null) {
			Iterator<?> it = conditionRecordMap.getSourceTableCollection()
					.iterator();
			while (it.hasNext()) {
				ERPMetaSourceTable st = (ERPMetaSourceTable) it.next();
				Iterator<?> sfit = st.iterator();
				while (sfit.hasNext()) {
					MetaSourceField sf = (MetaSourceField) sfit.next();
					String fieldKey = sf.getDefinition();
					String caption = idLookUp.getFieldCaption(fieldKey);
					tableFields += fieldKey + "," + fieldKey + " " + caption
							+ ";";
				}
			}
			if (tableFields.length() > 0) {
				tableFields = tableFields.substring(0,
						tableFields.length() - 1);
			}
		}
		return tableFields;
	}

	/**
	 * Preprocesses and rebuilds each schema table of the form's data object with the default
	 * context's DB manager, then commits the default context once after all tables.
	 */
	private void rebuildSchemaTables(MetaForm form) throws Throwable {
		ArrayList<MetaSchemaTable> schemaTables = form.getDataSource()
				.getDataObject().getSchemeTableList();
		IDBManager manager = this.getMidContext().getDefaultContext()
				.getDBManager();
		if (schemaProcess == null) {
			schemaProcess = new ERPSchemaProcess(manager);
		}
		for (MetaSchemaTable schemaTable : schemaTables) {
			SchemaProProcess.dataObjectProProcess(manager, schemaTable);
			schemaProcess.tableRebuild(manager, schemaTable);
		}
		this.getMidContext().getDefaultContext().commit();
	}

	/**
	 * Attaches dictionary filters for sales fields on the given form. The lookup is reloaded so
	 * that components added during generation are seen. Each block builds one item filter of
	 * filter type 3 with one or two formula values, and puts it on the dictionary control if the
	 * key names one, else on the grid cell of that key.
	 */
	private void applyFieldFilters(MetaForm conditionTableForm,
			boolean isConditionQueryForm) throws Exception {

		IDLookup idLookup = IDLookup.reloadIDLookup(conditionTableForm);
		if (idLookup.containFieldKey("SaleOrganizationID")
				&& idLookup.containFieldKey("DistributionChannelID")) {
			MetaDict d = (MetaDict) idLookup.getComponentByKey("DistributionChannelID");

			MetaItemFilterCollection itemFilters = new MetaItemFilterCollection();
			MetaItemFilter mif = new MetaItemFilter();
			mif.setItemKey("DistributionChannel");

			MetaFilter filter = new MetaFilter();
			filter.setImpl("com.vellelia.yes.erp.condition.Filter");
			filter.setType(3);
			MetaFilterValue _filterValue = new MetaFilterValue();
			// With no sales organization chosen, the formula yields '1=2', which matches no row.
			// Otherwise the list is restricted to the channels the macro returns, reached through
			// "parent." on the query form.
			String paraValue = "IIF(SaleOrganizationID>0, "
					+ "'soid in ('&" + (isConditionQueryForm ? "parent." : "") + "Macro_DisChaIDBySaleOrgID(SaleOrganizationID)&')', '1=2')";
			_filterValue.setParaValue(paraValue);
			filter.add(_filterValue);
			mif.add(filter);
			itemFilters.add(mif);
			if(d != null){
				d.getProperties().setFilters(itemFilters);
			} else {
				MetaGridCell cell = idLookup.getGridCellByKey("DistributionChannelID");
				((MetaDictProperties)cell.getProperties()).setFilters(itemFilters);
			}
		}

		//条件查询界面也加个过滤
		if (idLookup.containFieldKey("SaleOrganizationID_One")
				&& idLookup.containFieldKey("DistributionChannelID_One")) {
			// The "_One" variants are the query form's controls; these blocks have no grid-cell
			// fallback.
			MetaDict d2 = (MetaDict) idLookup.getComponentByKey("DistributionChannelID_One");

			MetaItemFilterCollection itemFilters2 = new MetaItemFilterCollection();
			MetaItemFilter mif2 = new MetaItemFilter();
			mif2.setItemKey("DistributionChannel");

			MetaFilter filter2 = new MetaFilter();
			filter2.setImpl("com.vellelia.yes.erp.condition.Filter");
			filter2.setType(3);
			MetaFilterValue _filterValue2 = new MetaFilterValue();
			String paraValue2 = "IIF(SaleOrganizationID_One>0, "
					+ "'soid in ('&" + (isConditionQueryForm ? "parent." : "") + "Macro_DisChaIDBySaleOrgID(SaleOrganizationID_One)&')', '1=2')";
			_filterValue2.setParaValue(paraValue2);
			filter2.add(_filterValue2);
			mif2.add(filter2);
			itemFilters2.add(mif2);
			d2.getProperties().setFilters(itemFilters2);
		}

		// DivisionID
		if (idLookup.containFieldKey("DivisionID")) {
			// Divisions get two values, one restricted by sales organization and one by
			// distribution channel, each falling back to '1=2' when its key is not above 0.
			MetaDict d2DivisionID = (MetaDict) idLookup
					.getComponentByKey("DivisionID");

			MetaItemFilterCollection itemFiltersDivisionID = new MetaItemFilterCollection();
			MetaItemFilter mifDivisionID = new MetaItemFilter();
			mifDivisionID.setItemKey("Division");

			MetaFilter filterDivisionID = new MetaFilter();
			filterDivisionID.setImpl("com.vellelia.yes.erp.condition.Filter");
			filterDivisionID.setType(3);
			MetaFilterValue _filterValueDivisionId = new MetaFilterValue();
			_filterValueDivisionId
					.setParaValue("IIF(SaleOrganizationID>0, "
							+ "'soid in ('&com.vellelia.erp.sd.function.OrganizationFormula.getDivisionIDBySaleOrgIDFilter(SaleOrganizationID)&')', '1=2')");
			filterDivisionID.add(_filterValueDivisionId);

			MetaFilterValue _filterValueDivisionId2 = new MetaFilterValue();
			_filterValueDivisionId2
					.setParaValue("IIF(DistributionChannelID>0, "
							+ "'soid in ('&com.vellelia.erp.sd.function.OrganizationFormula.getDivisionIDByDisChaIDFilter(DistributionChannelID)&')', '1=2')");
			filterDivisionID.add(_filterValueDivisionId2);
			mifDivisionID.add(filterDivisionID);
			itemFiltersDivisionID.add(mifDivisionID);
			if(d2DivisionID != null){
				d2DivisionID.getProperties().setFilters(itemFiltersDivisionID);
			} else {
				((MetaDictProperties)idLookup.getGridCellByKey("DivisionID").getProperties()).setFilters(itemFiltersDivisionID);
			}
		}

		// DivisionID_One
		if (idLookup.containFieldKey("DivisionID_One")) {
			MetaDict d2DivisionID = (MetaDict) idLookup
					.getComponentByKey("DivisionID_One");

			MetaItemFilterCollection itemFiltersDivisionID = new MetaItemFilterCollection();
			MetaItemFilter mifDivisionID = new MetaItemFilter();
			mifDivisionID.setItemKey("Division");

			MetaFilter filterDivisionID = new MetaFilter();
			filterDivisionID.setImpl("com.vellelia.yes.erp.condition.Filter");
			filterDivisionID.setType(3);
			MetaFilterValue _filterValueDivisionId = new MetaFilterValue();
			_filterValueDivisionId
					.setParaValue("IIF(SaleOrganizationID_One>0, "
							+ "'soid in ('&com.vellelia.erp.sd.function.OrganizationFormula.getDivisionIDBySaleOrgIDFilter(SaleOrganizationID_One)&')', '1=2')");
			filterDivisionID.add(_filterValueDivisionId);

			MetaFilterValue _filterValueDivisionId2 = new MetaFilterValue();
			_filterValueDivisionId2
					.setParaValue("IIF(DistributionChannelID_One>0, "
							+ "'soid in ('&com.vellelia.erp.sd.function.OrganizationFormula.getDivisionIDByDisChaIDFilter(DistributionChannelID_One)&')', '1=2')");
			filterDivisionID.add(_filterValueDivisionId2);
			mifDivisionID.add(filterDivisionID);
			itemFiltersDivisionID.add(mifDivisionID);

			d2DivisionID.getProperties().setFilters(itemFiltersDivisionID);
		}

		// MaterialID
		if (idLookup.containFieldKey("MaterialID")) {
			// Materials are restricted by subqueries on the material sales data, one by sales
			// organization and one by distribution channel.
			MetaDict d2MaterialID = (MetaDict) idLookup
					.getComponentByKey("MaterialID");

			MetaItemFilterCollection itemFiltersMaterialID = new MetaItemFilterCollection();
			MetaItemFilter mifMaterialID = new MetaItemFilter();
			mifMaterialID.setItemKey("Material");

			MetaFilter filterMaterialId = new MetaFilter();
			filterMaterialId.setImpl("com.vellelia.yes.erp.condition.Filter");
			filterMaterialId.setType(3);
			MetaFilterValue _filterValueMaterialId = new MetaFilterValue();
			_filterValueMaterialId
					.setParaValue("IIF(SaleOrganizationID>0, "
							+ "'OID IN (Select BK_Material.OID FROM BK_Material left join EGS_Material_SD on BK_Material.SOID = EGS_Material_SD.SOID where EGS_Material_SD.saleorganizationid='&SaleOrganizationID&')', '1=2')");
			filterMaterialId.add(_filterValueMaterialId);

			MetaFilterValue _filterValueMaterialId2 = new MetaFilterValue();
			_filterValueMaterialId2
					.setParaValue("IIF(DistributionChannelID>0, "
							+ "'OID IN (Select BK_Material.OID FROM BK_Material left join EGS_Material_SD on BK_Material.SOID = EGS_Material_SD.SOID where EGS_Material_SD.distributionChannelID='&DistributionChannelID&')', '1=2')");
			filterMaterialId.add(_filterValueMaterialId2);
			mifMaterialID.add(filterMaterialId);
			itemFiltersMaterialID.add(mifMaterialID);
			if(d2MaterialID != null){
				d2MaterialID.getProperties().setFilters(itemFiltersMaterialID);
			} else {
				((MetaDictProperties)idLookup.getGridCellByKey("MaterialID").getProperties()).setFilters(itemFiltersMaterialID);
			}

		}

		//CustomerTaxclassID过滤：Type_Col='C'
		if (idLookup.containFieldKey("CustomerTaxclassID")) {
			// Tax classes get a fixed filter on Type_Col: 'C' here for customer classes, and 'M'
			// below for material classes.
			MetaDict d2CustomerTaxclassID = (MetaDict) idLookup
					.getComponentByKey("CustomerTaxclassID");

			MetaItemFilterCollection itemFiltersCustomerTaxclassID = new MetaItemFilterCollection();
			MetaItemFilter mifCustomerTaxclassID = new MetaItemFilter();
			mifCustomerTaxclassID.setItemKey("CustomerTaxclass");

			MetaFilter filterCustomerTaxclassID = new MetaFilter();
			filterCustomerTaxclassID.setImpl("com.vellelia.yes.erp.condition.Filter");
			filterCustomerTaxclassID.setType(3);
			MetaFilterValue _filterValueCustomerTaxclassID = new MetaFilterValue();
			_filterValueCustomerTaxclassID.setParaValue("Type_Col='C'");
			filterCustomerTaxclassID.add(_filterValueCustomerTaxclassID);
			mifCustomerTaxclassID.add(filterCustomerTaxclassID);
			itemFiltersCustomerTaxclassID.add(mifCustomerTaxclassID);
			if(d2CustomerTaxclassID != null)
				d2CustomerTaxclassID.getProperties().setFilters(itemFiltersCustomerTaxclassID);
			else
				((MetaDictProperties)idLookup.getGridCellByKey("CustomerTaxclassID").getProperties()).setFilters(itemFiltersCustomerTaxclassID);

		}

		//MaterialTaxclassID过滤：Type_Col='M'
		if (idLookup.containFieldKey("MaterialTaxclassID")) {
			MetaDict d2MaterialTaxclassID = (MetaDict) idLookup
					.getComponentByKey("MaterialTaxclassID");

			MetaItemFilterCollection itemFiltersMaterialTaxclassID = new MetaItemFilterCollection();
			MetaItemFilter mifMaterialTaxclassID = new MetaItemFilter();
			mifMaterialTaxclassID.setItemKey("MaterialTaxclass");

			MetaFilter filterMaterialTaxclassID = new MetaFilter();
			filterMaterialTaxclassID.setImpl("com.vellelia.yes.erp.condition.Filter");
			filterMaterialTaxclassID.setType(3);
			MetaFilterValue _filterValueMaterialTaxclassID = new MetaFilterValue();
			_filterValueMaterialTaxclassID.setParaValue("Type_Col='M'");
			filterMaterialTaxclassID.add(_filterValueMaterialTaxclassID);
			mifMaterialTaxclassID.add(filterMaterialTaxclassID);
			itemFiltersMaterialTaxclassID.add(mifMaterialTaxclassID);
			if(d2MaterialTaxclassID != null)
				d2MaterialTaxclassID.getProperties().setFilters(itemFiltersMaterialTaxclassID);
			else
				((MetaDictProperties)idLookup.getGridCellByKey("MaterialTaxclassID").getProperties()).setFilters(itemFiltersMaterialTaxclassID);

		}

	}

	/** 物料确定条件表 */
	private void genMaterialDeterminationTable(String formKey, String caption)
			throws Throwable {

		// For material determination, the condition-field form and data object share one key, and
		// the same three create steps run with the material determination templates.
		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		conditionFieldsFormKey = "SD_MaterialDetermination_ConditionFields";
		conditionFieldsDataObjectKey = "SD_MaterialDetermination_ConditionFields";
		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());

		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"MaterialDerConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_MaterialDerConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/** 采购订单拆分条件表 */
	private void genLgPoTable(String formKey, String caption) throws Throwable {

		// Purchase order split tables follow the same three steps with the PO templates.
		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		conditionFieldsFormKey = "LG_PO_ConditionFields";
		conditionFieldsDataObjectKey = "LG_PO_ConditionFields";

		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());
		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"LPPOConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_LPPOConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/** 服务价格条件表 */
	private void genMmServiceTable(String formKey, String caption)
			throws Throwable {

		// Service price tables use the service templates; buildConditionTable routes usage "A"
		// with application "MS" here.
		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		conditionFieldsFormKey = "MM_Service_ConditionFields";
		conditionFieldsDataObjectKey = "MM_Service_ConditionFields";
		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());

		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);// MM_Service_ConditionFields
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"MM_Service_ConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_MM_Service_ConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/** 批次后续管理条件表 */
	private void genBatchTable(String formKey, String caption) throws Throwable {

		// Batch tables choose the condition-field form by application ("ME", "V", "CO"), and all
		// three use the batch templates.
		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		if (application.equalsIgnoreCase("ME")) {
			conditionFieldsFormKey = "IM_Batch_ConditionFields";
			conditionFieldsDataObjectKey = "IM_Batch_ConditionFields";
		} else if (application.equalsIgnoreCase("V")) {
			conditionFieldsFormKey = "SD_Batch_ConditionFields";
			conditionFieldsDataObjectKey = "SD_Batch_ConditionFields";
		} else if (application.equalsIgnoreCase("CO")) {
			conditionFieldsFormKey = "PP_Batch_ConditionFields";
			conditionFieldsDataObjectKey = "PP_Batch_ConditionFields";
		}

		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());
		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"BatchConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_BatchConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/** 客户分配条件表 */
	private void genSdAccountTable(String formKey, String caption)
			throws Throwable {

		// Customer account tables for "V"/"VB" use the account templates.
		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		conditionFieldsFormKey = "SD_Account_ConditionFields";
		conditionFieldsDataObjectKey = "SD_Account_ConditionFields";
		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());
		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"SD_Account_ConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_SD_Account_ConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/** 客户分配条件表 */
	private void genSdCashAccountTable(String formKey, String caption)
			throws Throwable {

		// Cash account tables ("VC") take fields from their own condition-field form but reuse the
		// account templates, so the key swaps for "SD_Account_ConditionTableModule" apply here
		// too.
		IMetaFactory metaFactory = getMidContext().getMetaFactory();

		conditionFieldsFormKey = "SD_Cash_Account_ConditionFields";
		conditionFieldsDataObjectKey = "SD_Cash_Account_ConditionFields";
		idLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(metaFactory.getMetaFormList()
						.get(conditionFieldsFormKey).getForm());
		MetaDataObject amdo = metaFactory
				.getDataObject(conditionFieldsDataObjectKey);
		MetaTableCollection amtc = amdo.getTableCollection();
		MetaTable amt = amtc.get(0);

		createConditionTableForm(metaFactory, formKey, caption, amt,
				"SD_Account_ConditionTableModule");
		createConditionQueryForm(metaFactory, formKey, caption,
				"Cond_SD_Account_ConditionTableModule");
		createConditionFieldMap(metaFactory, formKey, caption, amt);
	}

	/**
	 * Returns the query form key for the open document's form, e.g. "Cond_A_001" for "A_001",
	 * matching the key createConditionQueryForm registers.
	 */
	public String getCondKey() throws Throwable {
		return "Cond_" + getDocument().getMetaForm().getKey();
	}
}
