/*
 * Gathers the field values that a condition calculation needs for the business detail rows of a
 * rich document and builds a cached calculation structure per detail OID from the document's
 * condition record table. It then writes the results back into the document and rolls the detail
 * records up into the head condition table. Callers first run one init method, or initMultiDtl
 * followed by initMultiDtl_Data; these resolve field-relation maps from form metadata and locate
 * the condition tables. Next, getConditionTechnologyCalStructure builds and caches a structure per
 * OID, afterCalOneBusinessDtl writes it back, and afterCalConditionRecord rebuilds the head
 * records and totals. The currentOid field is shared state, and several loops move it across rows.
 * Group conditions entered by hand on the head are split over the detail rows in proportion to
 * each row's base value.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.EGS_ConExGroup4Procedure;
import com.vellelia.erp.billentity.EGS_ConExcluGroup4ConType;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.SD_RebateSettlement;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConditionTechnologyData {

	/**
	 * Form metadata of the context's rich document, set in initBaseInfo; it resolves the business
	 * detail table and the variant columns.
	 */
	private MetaForm metaForm;

	/**
	 * Key of that form; it prefixes the variant relation map key and is published as the
	 * Condition_BusinessTableKey context parameter.
	 */
	protected String formKey;

	/**
	 * Relation key passed by the caller; it names the source-field maps read for the calculation
	 * structure and for the customer hierarchy.
	 */
	String relationKey;

	/**
	 * Chosen by resolveConditionFieldsKey from usage and application, unless overwritten through
	 * setConditionFieldFormKey; it forms the middle of the map key loaded in loadFieldKeyRelation.
	 */
	String conditionFieldsKey;

	/**
	 * Attribute key to source field; collectFieldValues walks it to fill fieldValues, which are
	 * keyed by the attribute key.
	 */
	HashMap<String, MetaSourceField> fieldKeyRelation;

	/**
	 * Field values of the current single row, filled by collectFieldValues; lookups ignore key
	 * case.
	 */
	HashMapKeyIgnoreCase<Object> fieldValues;

	/**
	 * Per-OID field values, filled by initMultiDtl_Data and lazily by getRowValues.
	 */
	HashMap<Long, HashMapKeyIgnoreCase<Object>> fieldValuesByOid;

	/**
	 * Main form key; it prefixes the field-key map name and is the fallback for businessFormKey.
	 */
	String mainFormKey;

	// <OriginFieldKey, DestFiledkey>
	HashMap<String, MetaSourceField> sourceFieldRelation;

	/**
	 * Source values of the current single row, keyed by the business field definition rather than
	 * the attribute key; updateConditionTechnologyData writes results into maps of this shape.
	 */
	HashMapKeyIgnoreCase<Object> rowValues;

	/**
	 * Per-OID source values; updateAfterCalc reads and mutates these through getRowValues.
	 */
	HashMap<Long, HashMapKeyIgnoreCase<Object>> rowValuesByOid;

	/**
	 * OID to bookmark in the business detail table, found by findBookmarkByOid.
	 */
	HashMap<Long, Integer> bookmarkByOid;

	/**
	 * Detail condition record table, located through the form field ConditionTypeID; while it is
	 * null, calculation structures carry only the collected source values and defaults.
	 */
	public DataTable _conditionRecordRst;

	public int[] _conidtionRecordRst_POID_RowIndexes;

	/**
	 * Head condition record table, located through ConditionTypeID_Head; while it is null, group
	 * condition data and head synchronisation are skipped.
	 */
	public DataTable _headConditionRecordRst;

	/**
	 * This table and the next two are located together, and only when the form declares
	 * CndTchAny_Cty_ConditionTypeID.
	 */
	public DataTable _cndProcessConditionDtlRst;

	public DataTable _cndProcessAccessSqnDtlRst;

	public DataTable _cndProcessFieldDtlRst;

	/**
	 * ID of the rich document, set in initBaseInfo.
	 */
	Long documentId;

	/**
	 * OID of the business detail row being processed. Several methods read it implicitly, and the
	 * group loops move it across rows.
	 */
	Long currentOid;

	/**
	 * Table that holds the field mapped from the BusinessBillDtlID attribute; its OIDs drive the
	 * group condition loops.
	 */
	String businessDtlTableKey;

	int currentBookmark;

	Long procedureId;

	String conditionUsage;

	String application;

	public DataTable _conditionTableData;

	String keyPlaceholder;

	Long spareId;

	/**
	 * Created lazily by genSD_rebatAgreementRowSet and filled only when the parent document is an
	 * SD_RebateSettlement form.
	 */
	DataTable rebateAgreementTable;

	/**
	 * Rows with POID, lower-cased VariantCode and Factor for processed detail OIDs; rows
	 * accumulate across buildVariantTable calls.
	 */
	DataTable variantTable;

	/**
	 * Variant attribute to field map; it stays null when the form has no such relation, and
	 * buildVariantTable then does nothing.
	 */
	HashMap<String, MetaSourceField> variantFieldRelation;

	/**
	 * The outer key is the group condition type ID and the inner key is the business detail OID;
	 * each entry holds that row's base amount and, after distribution, its share.
	 */
	HashMap<Long, HashMap<Long, GroupDtlConditionData>> groupDtlDataByOid;

	/**
	 * Group condition type OID to the amount entered on a manual head row; dealGroupCondiitonValue
	 * adds the group subtotal.
	 */
	HashMap<Long, GroupConditionData> groupConditionData;

	Boolean pendingFlag = false;

	/**
	 * Cache of calculation structures per detail OID. It is not reset by initBaseInfo, so a second
	 * init on the same instance keeps earlier entries.
	 */
	HashMap<Long, EGS_ConditionTechCalStructure> calStructureByOid;

	/**
	 * Form whose metadata resolves fieldKeyRelation. When it is empty at load time it is set to
	 * mainFormKey, so setBusinessMetaFormKey only matters before an init call.
	 */
	String businessFormKey = null;

	HashMap<Long, Integer> rowIndexByOid;

	private RichDocumentContext richContext;

	/**
	 * Condition type of the first exclusion group mapped to the condition type of the second, for
	 * exclusion group key "D".
	 */
	HashMap<Long, Long> conditionTypePairs;

	/**
	 * Value field map for the business condition type form; it is null unless the application is M
	 * or V.
	 */
	HashMap<String, MetaSourceField> conditionValueFieldRelation;

	/**
	 * Customers from hierarchy rows flagged for pricing; it stays null when no hierarchy mapping
	 * exists.
	 */
	ArrayList<Long> hierarchyCustomerIds;

	/**
	 * Cached lookup for the form of the context's document, built on first use by getIdLookup.
	 */
	private IDLookup idLookup;

	/**
	 * Leaves richContext null; each init method that takes a context assigns it.
	 */
	public ConditionTechnologyData() {
		super();
	}

	/**
	 * Sets up state for one business detail row. initCommon must run first, because the collectors
	 * iterate sourceFieldRelation and initGroupConditionData reads the head table it locates. When
	 * isLoadFieldValues is false, rowValues and fieldValues stay the empty maps created in
	 * initCommon.
	 */
	public void initOneDtl(RichDocumentContext richDocumentContext, Long oid, Long procedureId, String conditionUsage, String application, String formRelationKey,
			String mainFormKey, boolean isLoadFieldValues) throws Throwable {
		this.richContext = richDocumentContext;
		this.initCommon(richDocumentContext, procedureId, conditionUsage, application, formRelationKey, mainFormKey);
		// Assigned before buildVariantTable, which keeps only variant rows whose POID equals this
		// OID.
		this.currentOid = oid;

		if (isLoadFieldValues) {
			this.rowValues = this.collectSourceValues(richDocumentContext, oid);
			this.fieldValues = this.collectFieldValues(oid);
		}

		this.buildRebateAgreementRows(richDocumentContext);
		this.buildVariantTable(richDocumentContext);

		this.loadCustomerHierarchy(richDocumentContext);

		this.initGroupConditionData();
	}

	/**
	 * Reads the EGS_CondTechCustomerHy mapping under relationKey. If any mapping exists, it must
	 * contain CustomerID, IsHierarchyType and IsRelevant4Pricing. The whole table is scanned and
	 * not filtered by OID, and the list is recreated on every call.
	 */
	private void loadCustomerHierarchy(RichDocumentContext richDocumentContext) throws Throwable {
		HashMap<String, MetaSourceField> mapFieldSourceRelation = this.getIdLookup().getMapFieldSourceRelation(this.relationKey, richDocumentContext.getMetaFactory(),
				"EGS_CondTechCustomerHy");
		if (mapFieldSourceRelation.size() > 0) {
			this.hierarchyCustomerIds = new ArrayList<Long>();
			MetaSourceField field1 = mapFieldSourceRelation.get("CustomerID");
			String currentTableKey = this.idLookup.getTableKeyByFieldKey(field1.getDefinition());
			String customerFieldKey = this.idLookup.getColumnKeyByFieldKey(field1.getDefinition());
			MetaSourceField field2 = mapFieldSourceRelation.get("IsHierarchyType");
			String hierarchyTypeFieldKey = this.idLookup.getColumnKeyByFieldKey(field2.getDefinition());
			MetaSourceField field3 = mapFieldSourceRelation.get("IsRelevant4Pricing");
			String isForPricingFieldKey = this.idLookup.getColumnKeyByFieldKey(field3.getDefinition());

			DataTable dataTable = richDocumentContext.getDocument().get(currentTableKey);
			for (int i = 0; i < dataTable.size(); i++) {
				// Both flags must equal 1; a row that is hierarchy type 1 but pricing flag 0 is
				// left out.
				if (dataTable.getInt(i, hierarchyTypeFieldKey) == 1 && dataTable.getInt(i, isForPricingFieldKey) == 1) {
					this.hierarchyCustomerIds.add(dataTable.getLong(i, customerFieldKey));
				}
			}
		}
	}

	/**
	 * Rebuilds the pair map on every call from the exclusion-group rows of procedureId. When the
	 * loader returns null the map stays empty. A later row with the same first condition type
	 * overwrites the earlier pair.
	 */
	private void loadExcluGroupPairs() throws Throwable {
		this.conditionTypePairs = new HashMap<Long, Long>();

		List<EGS_ConExGroup4Procedure> conExGroup4ProcedureList = EGS_ConExGroup4Procedure.loader(this.richContext).ProcedureID(this.procedureId).loadList();
		if (conExGroup4ProcedureList == null) {
			return;
		}

		String conditionUsage = this.conditionUsage;
		String application = this.application;

		for (EGS_ConExGroup4Procedure conExGroup4Procedure : conExGroup4ProcedureList) {
			// Only key "D" is used, compared ignoring case; each such row yields exactly one pair.
			if (conExGroup4Procedure.getExGroupKey().equalsIgnoreCase("D")) {
				Long oneConExGroupID = conExGroup4Procedure.getOneConExGroupID();
				Long twoConExGroupID = conExGroup4Procedure.getTwoConExGroupID();

				EGS_ConExcluGroup4ConType conExcluGroup4ConType_one = EGS_ConExcluGroup4ConType.loader(this.richContext).ConditionUsage(conditionUsage)
						.Application(application).ConExGroupID(oneConExGroupID).load();
				EGS_ConExcluGroup4ConType conExcluGroup4ConType_two = EGS_ConExcluGroup4ConType.loader(this.richContext).ConditionUsage(conditionUsage)
						.Application(application).ConExGroupID(twoConExGroupID).load();
				Long oneConditionTypeID = conExcluGroup4ConType_one.getConditionTypeID();
				Long twoConditionTypeID = conExcluGroup4ConType_two.getConditionTypeID();
				this.conditionTypePairs.put(oneConditionTypeID, twoConditionTypeID);
			}
		}
	}

	/**
	 * Creates the rebate row set once and afterwards returns the same instance, so rows appended
	 * by buildRebateAgreementRows accumulate there.
	 */
	public DataTable genSD_rebatAgreementRowSet() throws Throwable {
		if (this.rebateAgreementTable == null) {
			this.rebateAgreementTable = new DataTable();
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionTypeID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValue", 1005));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionBsnCryRedValue", 1005));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValueCurrencyID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValueCurrencyID4Show", 1001));
			this.rebateAgreementTable.addColumn(new ColumnInfo("DefineConditionTableOID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionFormKey", 1002));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValueTableName", 1002));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValueRecordOID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValueScaleTableName", 1002));
			this.rebateAgreementTable.addColumn(new ColumnInfo("ConditionValueScaleOID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("RebateAgreementBillID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("RebateAgreementDtlOID", 1010));
			this.rebateAgreementTable.addColumn(new ColumnInfo("Statistical", 1001));
			this.rebateAgreementTable.addColumn(new ColumnInfo("Accruals", 1001));
			this.rebateAgreementTable.addColumn(new ColumnInfo("IsChangedBsnCryRedValue", 1001));
		}
		return this.rebateAgreementTable;
	}

	/**
	 * Turns each rebate line of the parent settlement into negated condition rows. With accrual 0,
	 * amount to pay 150 and reversal 20, it adds -150 with Statistical and Accruals 0, plus -20
	 * with both flags 1. With accrual 80, it adds only -80 with flags 1, and the amount to pay is
	 * ignored.
	 */
	private void buildRebateAgreementRows(RichDocumentContext richContext1) throws Throwable {
		RichDocument parentDocument = richContext1.getParentDocument();
		if (parentDocument == null || !parentDocument.getMetaForm().getKey().equals("SD_RebateSettlement")) {
			return;
		}
		SD_RebateSettlement headerRebateSettlement = SD_RebateSettlement.parseDocument(parentDocument);
		IDLookup idLookup = IDLookup.getIDLookup(richContext1.getMetaFactory().getMetaForm("SD_RebateSettlement"));
		// The table is found through the ConditionTypeID4SalesInvoice field; the other values are
		// read from the same table by column name.
		String tableKey = idLookup.getTableKeyByFieldKey("ConditionTypeID4SalesInvoice");

		// Ensures rebateAgreementTable exists before rows are appended.
		genSD_rebatAgreementRowSet();
		DataTable rebatAgreementTableData = parentDocument.getDataTable(tableKey);
		int size = rebatAgreementTableData.size();
		for (int i = 0; i < size; i++) {
			BigDecimal accrualToPost = rebatAgreementTableData.getNumeric(i, "AccrualToPost4SalesInvoice");
			BigDecimal amtToPay = rebatAgreementTableData.getNumeric(i, "AmtToPay4SalesInvoice");
			Long billDtlID = rebatAgreementTableData.getLong(i, "BillDtlID4SalesInvoice");
			BigDecimal reversalAmount = rebatAgreementTableData.getNumeric(i, "ReversalAmount4SalesInvoice");
			if (accrualToPost.compareTo(BigDecimal.ZERO) == 0) {
				// 无计提时按应付金额生成一行
				int newRow = this.rebateAgreementTable.append();
				this.rebateAgreementTable.setObject(newRow, "ConditionTypeID",
						rebatAgreementTableData.getObject(i, "ConditionTypeID4SalesInvoice"));
				this.rebateAgreementTable.setObject(newRow, "ConditionBsnCryRedValue", BigDecimal.ZERO.subtract(amtToPay));
				this.rebateAgreementTable.setObject(newRow, "IsChangedBsnCryRedValue", 1);
				this.rebateAgreementTable.setObject(newRow, "ConditionValueCurrencyID",
						rebatAgreementTableData.getObject(i, "CurrencyID4SalesInvoice"));
				this.rebateAgreementTable.setObject(newRow, "RebateAgreementBillID", headerRebateSettlement.getRebateAgreementID());
				this.rebateAgreementTable.setObject(newRow, "RebateAgreementDtlOID", billDtlID);
				this.rebateAgreementTable.setObject(newRow, "Statistical", 0);
				this.rebateAgreementTable.setObject(newRow, "Accruals", 0);
				// The reversal row is added only alongside the zero-accrual row; a non-zero
				// reversal on an accruing line produces no row.
				if (reversalAmount.compareTo(BigDecimal.ZERO) != 0) {
					int reversalRow = this.rebateAgreementTable.append();
					this.rebateAgreementTable.setObject(reversalRow, "ConditionTypeID",
							rebatAgreementTableData.getObject(i, "ConditionTypeID4SalesInvoice"));
					this.rebateAgreementTable.setObject(reversalRow, "ConditionBsnCryRedValue", BigDecimal.ZERO.subtract(reversalAmount));
					this.rebateAgreementTable.setObject(reversalRow, "IsChangedBsnCryRedValue", 1);
					this.rebateAgreementTable.setObject(reversalRow, "ConditionValueCurrencyID",
							rebatAgreementTableData.getObject(i, "CurrencyID4SalesInvoice"));
					this.rebateAgreementTable.setObject(reversalRow, "RebateAgreementBillID", headerRebateSettlement.getRebateAgreementID());
					this.rebateAgreementTable.setObject(reversalRow, "RebateAgreementDtlOID", billDtlID);
					this.rebateAgreementTable.setObject(reversalRow, "Statistical", 1);
					this.rebateAgreementTable.setObject(reversalRow, "Accruals", 1);
				}
			} else {
				int newRow = this.rebateAgreementTable.append();
				this.rebateAgreementTable.setObject(newRow, "ConditionValue", BigDecimal.ZERO);
				this.rebateAgreementTable.setObject(newRow, "ConditionBsnCryRedValue", BigDecimal.ZERO);
				this.rebateAgreementTable.setObject(newRow, "ConditionTypeID",
						rebatAgreementTableData.getObject(i, "ConditionTypeID4SalesInvoice"));
				// This negated accrual is the final business value of the row.
				this.rebateAgreementTable.setObject(newRow, "ConditionBsnCryRedValue", BigDecimal.ZERO.subtract(accrualToPost));
				this.rebateAgreementTable.setObject(newRow, "IsChangedBsnCryRedValue", 1);
				this.rebateAgreementTable.setObject(newRow, "ConditionValueCurrencyID",
						rebatAgreementTableData.getObject(i, "CurrencyID4SalesInvoice"));
				this.rebateAgreementTable.setObject(newRow, "RebateAgreementBillID", headerRebateSettlement.getRebateAgreementID());
				this.rebateAgreementTable.setObject(newRow, "RebateAgreementDtlOID", billDtlID);
				this.rebateAgreementTable.setObject(newRow, "Statistical", 1);
				this.rebateAgreementTable.setObject(newRow, "Accruals", 1);
			}
		}
	}

	/**
	 * Resolves the business detail table from the BusinessBillDtlID mapping, which must exist, and
	 * stores the document's current bookmark in that table.
	 */
	private void loadCurrentBookmark(RichDocumentContext richDocumentContext) throws Throwable {
		String businessTableKey = this.sourceFieldRelation.get("BusinessBillDtlID").getDefinition();
		this.businessDtlTableKey = IDLookup.getIDLookup(this.metaForm).getTableKeyByFieldKey(businessTableKey);

		this.currentBookmark = richDocumentContext.getRichDocument().getCurrentBookMark(this.businessDtlTableKey);
	}

	/**
	 * Like initOneDtl with field values always loaded, but it does not build rebate rows, variant
	 * rows, the customer hierarchy or group condition data.
	 */
	public void initOneDtlAndSetActiveRow(RichDocumentContext richDocumentContext, Long oid, Long procedureId, String conditionUsage, String application,
			String formRelationKey, String mainFormKey) throws Throwable {
		this.richContext = richDocumentContext;
		this.metaForm = richDocumentContext.getRichDocument().getMetaForm();
		this.initCommon(richDocumentContext, procedureId, conditionUsage, application, formRelationKey, mainFormKey);
		this.currentOid = oid;
		this.rowValues = this.collectSourceValues(richDocumentContext, oid);
		this.fieldValues = this.collectFieldValues(oid);
	}

	/**
	 * Adds the variant rows of currentOid to variantTable, creating the table with POID,
	 * VariantCode and Factor columns on first use. The VariantCode and Factor mappings must both
	 * be present once a row matches.
	 */
	private void buildVariantTable(RichDocumentContext richDocumentContext) throws Throwable {
		if (this.variantFieldRelation == null) {
			return;
		}

		// HashMap order is unspecified, so any mapped field may supply the table key; all variant
		// mappings are expected to live in one table.
		String firstKey = this.variantFieldRelation.keySet().iterator().next();
		String definition = this.variantFieldRelation.get(firstKey).getDefinition();
		String tableKey = this.getIdLookup().getTableKeyByFieldKey(definition);
		if (this.variantTable == null) {
			ColumnInfo oidColumn = new ColumnInfo("OID", 1010);
			this.variantTable = new DataTable();

			// 保留OID
			this.variantTable = new DataTable();
			ColumnInfo poidColumn = new ColumnInfo("POID", 1010);
			this.variantTable.addColumn(poidColumn);

			ColumnInfo variantCodeColumn = new ColumnInfo("VariantCode", 1002);
			this.variantTable.addColumn(variantCodeColumn);

			ColumnInfo factorColumn = new ColumnInfo("Factor", 1005);
			this.variantTable.addColumn(factorColumn);
		}

		DataTable variantTableData = richDocumentContext.getRichDocument().getDataTable(tableKey);
		IDLookup idLookup = IDLookup.getIDLookup(this.metaForm);

		int size = variantTableData.size();
		for (int i = 0; i < size; i++) {
			if (variantTableData.getLong(i, "POID").equals(this.currentOid)) {
				int newRow = this.variantTable.append();
				this.variantTable.setObject(newRow, "POID", this.currentOid);
				String definition1 = this.variantFieldRelation.get("VariantCode").getDefinition();
				// Codes are stored lower-cased, so "AbC" becomes "abc".
				this.variantTable.setObject(newRow, "VariantCode", variantTableData.getString(i, idLookup.getColumnKeyByFieldKey(definition1))
						.toLowerCase());

				String definition2 = this.variantFieldRelation.get("Factor").getDefinition();
				this.variantTable.setObject(newRow, "Factor", variantTableData.getObject(i, idLookup.getColumnKeyByFieldKey(definition2)));
			}
		}
	}

	/**
	 * Prepares the per-OID maps and the shared setup only; rows are loaded by a later
	 * initMultiDtl_Data call.
	 */
	public void initMultiDtl(RichDocumentContext richDocumentContext, Long procedureId, String conditionUsage, String application, String formRelationKey,
			String mainFormKey) throws Throwable {

		this.richContext = richDocumentContext;
		this.bookmarkByOid = new HashMap<Long, Integer>();
		this.rowValuesByOid = new HashMap<Long, HashMapKeyIgnoreCase<Object>>();
		this.fieldValuesByOid = new HashMap<Long, HashMapKeyIgnoreCase<Object>>();
		this.initCommon(richDocumentContext, procedureId, conditionUsage, application, formRelationKey, mainFormKey);
	}

	/**
	 * Shared setup, where order matters. initBaseInfo provides metaForm, formKey and application
	 * to the later steps. resolveConditionFieldsKey must precede loadFieldKeyRelation, which
	 * embeds its result. sourceFieldRelation must be loaded before the BusinessBillDtlID lookup
	 * and loadCurrentBookmark.
	 */
	private void initCommon(RichDocumentContext richDocumentContext, Long procedureId, String conditionUsage, String application, String formRelationKey,
			String mainFormKey) throws Throwable {
		RichDocument richDocument = richDocumentContext.getRichDocument();
		// Runs before any field value is collected in this setup.
		richDocument.calcDelayFormula(richDocumentContext);

		// Starts from empty maps, so values of a previous row do not carry over.
		this.rowValues = new HashMapKeyIgnoreCase<Object>();
		this.fieldValues = new HashMapKeyIgnoreCase<Object>();

		this.relationKey = formRelationKey;

		this.mainFormKey = mainFormKey;

		this.initBaseInfo(richDocumentContext, procedureId, conditionUsage, application);

		this.loadConditionRecordTables(richDocumentContext.getRichDocument());

		this.sourceFieldRelation = this.loadSourceFieldRelation(richDocumentContext);

		this.conditionValueFieldRelation = this.loadConditionValueFieldRelation(richDocumentContext);

		this.conditionFieldsKey = this.resolveConditionFieldsKey();// ConditionFields

		this.fieldKeyRelation = this.loadFieldKeyRelation();

		// For a form key F the map key is "F_ConditionVariantRelation_Map".
		String relationKey = this.formKey + "_ConditionVariantRelation_Map";
		this.variantFieldRelation = this.getIdLookup().getMapFieldKeyRelation(relationKey, this.richContext.getMetaFactory());

		String businessTableKey = this.sourceFieldRelation.get("BusinessBillDtlID").getDefinition();
		this.businessDtlTableKey = IDLookup.getIDLookup(richDocument.getMetaForm()).getTableKeyByFieldKey(businessTableKey);

		this.loadCurrentBookmark(richDocumentContext);

		// Publishes the form key for other code that shares this context.
		richDocumentContext.setParas("Condition_BusinessTableKey", this.formKey);

		// Runs last, because it needs procedureId, conditionUsage and application from
		// initBaseInfo.
		this.loadExcluGroupPairs();
	}

	/**
	 * Loads bookmark, source values, field values and variant rows for each positive OID; the
	 * array must not contain null. An empty array returns before group condition data is built.
	 */
	public void initMultiDtl_Data(RichDocumentContext richDocumentContext, DataTable dataTable, Long[] oids) throws Throwable {

		if (oids.length == 0) {
			return;
		}

		for (Long oid : oids) {
			if (oid > 0) {
				int rowIndex = this.findBookmarkByOid(dataTable, oid);
				this.bookmarkByOid.put(oid, rowIndex);

				HashMapKeyIgnoreCase<Object> rowValues = this.collectSourceValues(richDocumentContext, oid);
				HashMapKeyIgnoreCase<Object> fieldValues = this.collectFieldValues(oid);

				this.rowValuesByOid.put(oid, rowValues);
				this.fieldValuesByOid.put(oid, fieldValues);

				// buildVariantTable filters by currentOid, so the field is pointed at this OID and
				// restored afterwards.
				Long saveOid = this.currentOid;
				this.currentOid = oid;
				this.buildVariantTable(richDocumentContext);
				this.currentOid = saveOid;
				this.loadCustomerHierarchy(richDocumentContext);
			}
		}

		// Runs once after all rows are loaded, because it loops over every OID of the detail table
		// itself.
		this.initGroupConditionData();
	}

	/**
	 * Finds the first row whose OID column equals oid and returns that row's bookmark.
	 */
	private int findBookmarkByOid(DataTable dataTable, Long oid) throws Throwable {
		int rowIndex;

		String fieldName = "OID";
		rowIndex = dataTable.fastFindFirst(new String[] { fieldName }, new Object[] { oid });

		return dataTable.getBookmark(rowIndex);
	}

	/**
	 * Variant of initOneDtl where the condition tables come from parentDocument while field
	 * metadata comes from the context's own form. No delayed formulas, variant, hierarchy, rebate
	 * or group data are handled. When sourceFieldRelation is null, rowValues stays empty and no
	 * field values or bookmark are loaded.
	 */
	public void initOneDtlMid(RichDocumentContext richDocumentContext, RichDocument parentDocument, Long oid, Long procedureId, String conditionUsage,
			String application, String formRelationKey, String mainFormKey) throws Throwable {

		this.richContext = richDocumentContext;
		this.rowValues = new HashMapKeyIgnoreCase<Object>();

		this.currentOid = oid;
		this.relationKey = formRelationKey;
		this.initBaseInfo(richDocumentContext, procedureId, conditionUsage, application);

		// Condition tables are located with this context's form metadata but read from the parent
		// document.
		this.loadConditionRecordTables(parentDocument);

		this.mainFormKey = mainFormKey;

		this.conditionFieldsKey = this.resolveConditionFieldsKey();// ConditionFields

		this.sourceFieldRelation = this.loadSourceFieldRelation(richDocumentContext);

		this.conditionValueFieldRelation = this.loadConditionValueFieldRelation(richDocumentContext);

		if (this.sourceFieldRelation != null) {

			this.rowValues = this.collectSourceValues(richDocumentContext, this.currentOid);

			this.conditionFieldsKey = this.resolveConditionFieldsKey();// ConditionFields

			this.fieldKeyRelation = this.loadFieldKeyRelation();

			this.fieldValues = this.collectFieldValues(this.currentOid);

			this.loadCurrentBookmark(richDocumentContext);
		}

		this.loadExcluGroupPairs();
	}

	/**
	 * Stores the calculation parameters and form metadata, and resets the group maps and
	 * rowIndexByOid, so a re-init drops earlier group data.
	 */
	private void initBaseInfo(RichDocumentContext richDocumentContext, Long procedureId, String conditionUsage, String application) throws Throwable {
		RichDocument richDocument = richDocumentContext.getRichDocument();
		this.documentId = richDocument.getID();

		this.procedureId = procedureId;
		this.conditionUsage = conditionUsage;
		this.application = application;
		this.metaForm = richDocument.getMetaForm();
		this.formKey = this.metaForm.getKey();

		this.groupDtlDataByOid = new HashMap<Long, HashMap<Long, GroupDtlConditionData>>();
		this.groupConditionData = new HashMap<Long, GroupConditionData>();
		this.rowIndexByOid = new HashMap<Long, Integer>();
	}

	/**
	 * Maps EGS_ConditionTechCalStructure attribute names, such as Price or BusinessBillDtlID, to
	 * business field definitions under relationKey.
	 */
	private HashMap<String, MetaSourceField> loadSourceFieldRelation(RichDocumentContext richDocumentContext) throws Throwable {
		return this.getIdLookup().getMapFieldSourceRelation(this.relationKey, richDocumentContext.getMetaFactory(), "EGS_ConditionTechCalStructure");
	}

	/**
	 * Application M selects MM_BusinessConditionTypeValue and V selects
	 * SD_BusinessConditionTypeValue, ignoring case; any other application yields null. With
	 * context form key F and application "v", the key is "F_SD_BusinessConditionTypeValue".
	 */
	private HashMap<String, MetaSourceField> loadConditionValueFieldRelation(RichDocumentContext richDocumentContext) throws Throwable {
		String bindingFormKey = "";
		if (this.application.equalsIgnoreCase("M")) {
			bindingFormKey = "MM_BusinessConditionTypeValue";
		} else if (this.application.equalsIgnoreCase("V")) {
			bindingFormKey = "SD_BusinessConditionTypeValue";
		} else {
			return null;
		}
		bindingFormKey = richDocumentContext.getFormKey() + "_" + bindingFormKey;
		return this.getIdLookup().getMapFieldSourceRelation(bindingFormKey, richDocumentContext.getMetaFactory(), "");
	}

	/**
	 * Loads the map named mainFormKey + "_" + conditionFieldsKey + "_Map" from the business form's
	 * metadata. With main form K, usage A and application M, that is
	 * "K_Purchase_ConditionFields_Map".
	 */
	private HashMap<String, MetaSourceField> loadFieldKeyRelation() throws Throwable {
		if (StringUtil.isEmptyStr(this.businessFormKey)) {
			this.businessFormKey = this.mainFormKey;
		}
		MetaForm mainForm = this.richContext.getMetaFactory().getMetaForm(this.businessFormKey);
		IDLookup idLookup = IDLookup.getIDLookup(mainForm);

		String fieldKeyRelationKey = this.mainFormKey + "_" + this.conditionFieldsKey + "_Map";
		return idLookup.getMapFieldKeyRelation(fieldKeyRelationKey, this.richContext.getMetaFactory());
	}

	/**
	 * Builds attribute-keyed values for one row. Formula entries keep their definition string,
	 * text entries keep their text, and field entries are read from the document.
	 */
	private HashMapKeyIgnoreCase<Object> collectFieldValues(Long oid) throws Throwable {
		RichDocument richDocument = this.richContext.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		Iterator<String> keys = this.fieldKeyRelation.keySet().iterator();

		HashMapKeyIgnoreCase<Object> map = new HashMapKeyIgnoreCase<Object>();
		while (keys.hasNext()) {
			String attrkey = keys.next();
			MetaSourceField attrField = this.fieldKeyRelation.get(attrkey);
			String fieldKey = attrField.getDefinition();
			Object value;
			// 1: 公式, 2: 文本
			if (attrField.getType() == 1) {
				// Only definitions that start with this formula class prefix are accepted; any
				// other formula aborts the whole collection with an exception.
				if (fieldKey.startsWith("com.vellelia.erp.basis.condition.ConditionTechnogyFormula")) {
					value = fieldKey;
				} else {
					throw new Exception("不能使用一般的表达式");
				}
			} else if (attrField.getType() == 2) {
				value = fieldKey;
			} else if (idLookup.getColumnKeyByFieldKey(fieldKey) == null) {
				value = richDocument.getHeadFieldValue(fieldKey);
			} else {
				value = richDocument.getValue(fieldKey, oid);
			}
			map.put(attrkey, value);
		}
		return map;
	}

	/**
	 * Maps usage and application, both compared ignoring case, to a condition fields key; usage D
	 * and P ignore the application. For example, usage H with application CO gives
	 * PP_Batch_ConditionFields. Unmatched pairs give an empty string.
	 */
	private String resolveConditionFieldsKey() throws Throwable {
		String conditionFieldsKey = "";

		if (this.conditionUsage.equalsIgnoreCase("A")) {
			if (this.application.equalsIgnoreCase("M")) {
				conditionFieldsKey = "Purchase_ConditionFields";
			} else if (this.application.equalsIgnoreCase("V")) {
				conditionFieldsKey = "SD_ConditionFields";
			} else if (this.application.equalsIgnoreCase("TX")) {
				conditionFieldsKey = "Tax_ConditionFields";
			}
		} else if (this.conditionUsage.equalsIgnoreCase("H")) {
			if (this.application.equalsIgnoreCase("ME")) {
				conditionFieldsKey = "IM_Batch_ConditionFields";
			} else if (this.application.equalsIgnoreCase("V")) {
				conditionFieldsKey = "SD_Batch_ConditionFields";
			} else if (this.application.equalsIgnoreCase("CO")) {
				conditionFieldsKey = "PP_Batch_ConditionFields";
			}
		} else if (this.conditionUsage.equalsIgnoreCase("D")) {
			conditionFieldsKey = "SD_MaterialDetermination_ConditionFields";
		} else if (this.conditionUsage.equalsIgnoreCase("P")) {
			conditionFieldsKey = "LG_PO_ConditionFields";
		}

		return conditionFieldsKey;
	}

	/**
	 * Each table is assigned only when the form declares its marker field; otherwise the field
	 * keeps its prior value. The three process tables hinge on the first marker, so the form is
	 * expected to declare all three of their fields.
	 */
	private void loadConditionRecordTables(RichDocument richDocument) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(this.metaForm);
		if (idLookup.containFieldKey("ConditionTypeID")) {
			this._conditionRecordRst = richDocument.getDataTable(idLookup.getTableKeyByFieldKey("ConditionTypeID"));
		}
		if (idLookup.containFieldKey("ConditionTypeID_Head")) {
			this._headConditionRecordRst = richDocument.getDataTable(idLookup.getTableKeyByFieldKey("ConditionTypeID_Head"));
		}
		if (idLookup.containFieldKey("CndTchAny_Cty_ConditionTypeID")) {
			this._cndProcessConditionDtlRst = richDocument.getDataTable(idLookup.getTableKeyByFieldKey("CndTchAny_Cty_ConditionTypeID"));
			this._cndProcessAccessSqnDtlRst = richDocument.getDataTable(idLookup.getTableKeyByFieldKey("CndTchAny_Asqn_AccessSqID"));
			this._cndProcessFieldDtlRst = richDocument.getDataTable(idLookup.getTableKeyByFieldKey("CndTchAny_Fld_BillFldKey"));
		}
	}

	/**
	 * Writes each result attribute that the source relation maps into both rowValues, keyed by the
	 * business field, and the document row of oid. BusinessCryNetMoney uses setValue rather than
	 * setValueNoChanged. PurchaseInfoRecordID goes through the bookmark overload and is written
	 * only when its value changes.
	 */
	public void updateConditionTechnologyData(Long oid, EGS_ConditionTechCalStructure curCalStructure, HashMapKeyIgnoreCase<Object> rowValues) throws Throwable {
		RichDocument richDocument = this.richContext.getRichDocument();

		if (this.sourceFieldRelation.containsKey("ConditionTypeValue")) {
			String field1 = this.sourceFieldRelation.get("ConditionTypeValue").getDefinition();
			BigDecimal value = curCalStructure.getConditionTypeValue();
			BigDecimal businessCryNetMoney = curCalStructure.getBusinessCryNetMoney();
			// For rebate rows a zero condition type value is replaced by the net money; with
			// rebate ID 7, value 0 and net 45.5, the written value is 45.5.
			if (curCalStructure.getSD_RebateAgreementID() > 0 && value.compareTo(BigDecimal.ZERO) == 0 && businessCryNetMoney.compareTo(BigDecimal.ZERO) != 0) {
				value = businessCryNetMoney;
			}
			rowValues.put(field1, value);
			richDocument.setValueNoChanged(field1, oid, value);
		}
		if (this.sourceFieldRelation.containsKey("Price")) {
			String fieldKey = this.sourceFieldRelation.get("Price").getDefinition();
			BigDecimal value = curCalStructure.getPrice();
			rowValues.put(fieldKey, value);
			richDocument.setValueNoChanged(fieldKey, oid, value);
		}
		if (this.sourceFieldRelation.containsKey("BusinessCryPrUnitNetPrice")) {
			String fieldKey = this.sourceFieldRelation.get("BusinessCryPrUnitNetPrice").getDefinition();
			BigDecimal value = curCalStructure.getBusinessCryPrUnitNetPrice();
			rowValues.put(fieldKey, value);
			richDocument.setValueNoChanged(fieldKey, oid, value);
		}
		if (this.sourceFieldRelation.containsKey("PriceCurrencyID")) {
			String fieldKey = this.sourceFieldRelation.get("PriceCurrencyID").getDefinition();
			Long value = curCalStructure.getPriceCurrencyID();
			rowValues.put(fieldKey, curCalStructure.getPriceCurrencyID());
			richDocument.setValueNoChanged(fieldKey, oid, value);
		}
		if (this.sourceFieldRelation.containsKey("PriceUnitQuantity")) {
			String fieldKey = this.sourceFieldRelation.get("PriceUnitQuantity").getDefinition();
			BigDecimal value = curCalStructure.getPriceUnitQuantity();
			rowValues.put(fieldKey, curCalStructure.getPriceUnitQuantity());
			richDocument.setValueNoChanged(fieldKey, oid, value);
		}
		if (this.sourceFieldRelation.containsKey("PriceUnitID")) {
			String fieldKey = this.sourceFieldRelation.get("PriceUnitID").getDefinition();
			Long value = curCalStructure.getPriceUnitID();
			rowValues.put(fieldKey, curCalStructure.getPriceUnitID());
			richDocument.setValueNoChanged(fieldKey, oid, value);
		}

		if (this.sourceFieldRelation.containsKey("PurchaseInfoRecordID")) {
			String fieldKey = this.sourceFieldRelation.get("PurchaseInfoRecordID").getDefinition();
			Long value = curCalStructure.getPurchaseInfoRecordID();
			rowValues.put(fieldKey, value);
			int rowIndex = richDocument.getBookMarkByOID(fieldKey, oid);
			// Both sides are converted with TypeConvertor.toLong before the equality test.
			if (!TypeConvertor.toLong(richDocument.getValue(fieldKey, oid)).equals(TypeConvertor.toLong(value))) {
				richDocument.setValueNoChanged(this.richContext, fieldKey, rowIndex, value, true);
			}

		}
		if (this.sourceFieldRelation.containsKey("BusinessCryNetMoney")) {
			String fieldKey = this.sourceFieldRelation.get("BusinessCryNetMoney").getDefinition();
			BigDecimal value = curCalStructure.getBusinessCryNetMoney();
			rowValues.put(fieldKey, value);
			richDocument.setValue(fieldKey, oid, value);
		}
		if (this.sourceFieldRelation.containsKey("BusinessCryTaxMoney")) {
			String fieldKey = this.sourceFieldRelation.get("BusinessCryTaxMoney").getDefinition();
			BigDecimal value = curCalStructure.getBusinessCryTaxMoney();
			rowValues.put(fieldKey, value);
			richDocument.setValueNoChanged(fieldKey, oid, value);
		}
	}

	/**
	 * Records every manual head row whose condition type is a group condition, together with its
	 * entered amount. It then asks ConditionRecordMid for each detail OID's base value per group
	 * type. currentOid is restored after the loop.
	 */
	public void initGroupConditionData() throws Throwable {
		DataTable headRst = this._headConditionRecordRst;
		if (headRst == null) {
			return;
		}

		for (int i = 0; i < headRst.size(); i++) {
			Long conditionTypeID = headRst.getLong(i, "ConditionTypeID_Head");
			if (conditionTypeID == 0) {
				continue;
			}

			int manually = headRst.getInt(i, "Manually_Head");
			EGS_ConditionType conditionType = EGS_ConditionType.load(this.richContext, conditionTypeID);
			int isGroupCondition = conditionType.getIsGroupCondition();
			// Both the type's group flag and the head row's Manually_Head flag must be 1; a later
			// head row of the same type overwrites the amount.
			if (isGroupCondition == 1 && manually == 1) {
				GroupConditionData data = new GroupConditionData();
				BigDecimal amount = headRst.getNumeric(i, "ConditionValue_Head");
				data.amount = amount;

				groupConditionData.put(conditionType.getOID(), data);
			}
		}

		// 没有就返回了
		if (groupConditionData.size() == 0) {
			return;
		}

		Long saveOid = this.currentOid;
		Long[] oids = this.richContext.getRichDocument().getOIDs(this.businessDtlTableKey);
		for (int i = 0; i < oids.length; i++) {
			this.currentOid = oids[i];
			// A new ConditionRecordMid is created for each detail row, after currentOid has been
			// switched to that row.
			ConditionRecordMid syncConditionRecordMid = new ConditionRecordMid(this.richContext, this);
			Iterator<Long> groupConditionTypeIDs = groupConditionData.keySet().iterator();
			while (groupConditionTypeIDs.hasNext()) {
				Long groupConditionTypeID = groupConditionTypeIDs.next();

				BigDecimal dealValue = syncConditionRecordMid.dealGroupConditionBaseValue_oneBusinessDtl(groupConditionTypeID);

				HashMap<Long, GroupDtlConditionData> groupDtlData = this.groupDtlDataByOid.get(groupConditionTypeID);
				if (groupDtlData == null) {
					groupDtlData = new HashMap<Long, GroupDtlConditionData>();
					this.groupDtlDataByOid.put(groupConditionTypeID, groupDtlData);
				}

				GroupDtlConditionData data = new GroupDtlConditionData();
				data.amount = dealValue;
				groupDtlData.put(this.currentOid, data);

				this.groupDtlDataByOid.put(groupConditionTypeID, groupDtlData);
			}
		}

		this.currentOid = saveOid;
	}

	/**
	 * Throws unless a structure was cached for currentOid by getConditionTechnologyCalStructure or
	 * genConditionTechnologyCalStructure_noData.
	 */
	public EGS_ConditionTechCalStructure getCurConditionTechnologyCalStructure() throws Throwable {
		if (this.calStructureByOid == null || !this.calStructureByOid.containsKey(this.currentOid)) {
			throw new Exception("不应该出现这样的错误");
		} else {
			return this.calStructureByOid.get(this.currentOid);
		}
	}

	public void setConditionRecord(DataTable dataTable) {
		this._conditionRecordRst = dataTable;
	}

	public DataTable getConditionRecord() {
		return this._conditionRecordRst;
	}

	/**
	 * Only richContext is set; an init method still has to run before the relation maps and tables
	 * exist.
	 */
	public ConditionTechnologyData(RichDocumentContext richDocumentContext) {
		this.richContext = richDocumentContext;
	}

	/**
	 * initOneDtl on the context given to the constructor; the main form key is the source key of
	 * that context's form.
	 */
	public void initOneDtl(Long oid, Long procedureId, String conditionUsage, String application, String formRelationKey,
			boolean isLoadFieldValues) throws Throwable {
		String mainFormKey = IDLookup.getSourceKey(this.richContext.getRichDocument().getMetaForm());
		this.initOneDtl(this.richContext, oid, procedureId, conditionUsage, application, formRelationKey, mainFormKey, isLoadFieldValues);
	}

	public Long getBusinessOID() {
		return this.currentOid;
	}

	public void setBusinessOID(Long oid) {
		this.currentOid = oid;
	}

	public HashMap<String, MetaSourceField> getBusinessAndTechnologyStruRelation() {
		return this.sourceFieldRelation;
	}

	public HashMapKeyIgnoreCase<Object> getBusinessAndTechnologyStruValue() {
		return this.rowValues;
	}

	public void setBusinessAndTechnologyStruValue(HashMapKeyIgnoreCase<Object> rowValues) {
		this.rowValues = rowValues;
	}

	/**
	 * Keys in rowValues are business field definitions, so fieldKey should use that form for
	 * updateConditionTechnologyData and resetHeadConditionFieldValue to see it.
	 */
	public void setBusinessAndTechnologyStruValue(String fieldKey, Object value) {
		this.rowValues.put(fieldKey, value);
	}

	/**
	 * Returns the per-OID map, which stays null until initMultiDtl or getRowValues creates it.
	 */
	@SuppressWarnings("rawtypes")
	public HashMap getBusinessAndTechnologyStruMultiRowValue() {
		return this.rowValuesByOid;
	}

	/**
	 * Takes effect only if set before loadFieldKeyRelation runs during initCommon or
	 * initOneDtlMid.
	 */
	public void setBusinessMetaFormKey(String businessFormKey) {
		this.businessFormKey = businessFormKey;
	}

	public void afterCalConditionRecord() throws Throwable {
		this.afterCal_GenHeadCondition();
	}

	/**
	 * getConditionTechnologyCalStructure over every row of rowIndexTable, in table order.
	 */
	public EGS_ConditionTechCalStructure getConditionTechnologyCalStructure(Long oid, DataTable rowIndexTable) throws Throwable {
		// Only the row count of rowIndexTable is used; the indexes 0..n-1 address
		// _conditionRecordRst, so 3 rows give {0, 1, 2}.
		int[] rowIndexes = new int[rowIndexTable.size()];
		for (int i = 0; i < rowIndexes.length; i++) {
			rowIndexes[i] = i;
		}
		return this.getConditionTechnologyCalStructure(oid, rowIndexTable, rowIndexes);
	}

	/**
	 * The first call for an OID collects fresh source values and applies the condition records at
	 * rowIndexes. Later calls return the cached structure and ignore the table and indexes. Each
	 * call publishes the structure as the Condition_EGS_ConditionTechnologyCalStructure context
	 * parameter.
	 */
	public EGS_ConditionTechCalStructure getConditionTechnologyCalStructure(Long oid, DataTable rowIndexTable,
			int[] rowIndexes) throws Throwable {
		if (this.calStructureByOid == null) {
			this.calStructureByOid = new HashMap<Long, EGS_ConditionTechCalStructure>();
		}
		if (!this.calStructureByOid.containsKey(oid)) {
			HashMapKeyIgnoreCase<Object> rowValues = this.collectSourceValues(this.richContext, oid);

			EGS_ConditionTechCalStructure calStructure = this.getConditionTechnologyCalStructrueInclue(rowValues, rowIndexTable, rowIndexes);
			this.calStructureByOid.put(oid, calStructure);
		}

		EGS_ConditionTechCalStructure cond = this.calStructureByOid.get(oid);

		this.richContext.setParas("Condition_EGS_ConditionTechnologyCalStructure", cond);
		return this.calStructureByOid.get(oid);
	}

	/**
	 * Builds a structure from current source values without applying any condition record,
	 * replaces any cached one for the OID, and publishes it like the cached variant.
	 */
	public EGS_ConditionTechCalStructure genConditionTechnologyCalStructure_noData(Long oid) throws Throwable {
		if (this.calStructureByOid == null) {
			this.calStructureByOid = new HashMap<Long, EGS_ConditionTechCalStructure>();
		}

		EGS_ConditionTechCalStructure calStructure = this.createCalStructure(this.collectSourceValues(this.richContext, oid));
		this.calStructureByOid.put(oid, calStructure);

		this.richContext.setParas("Condition_EGS_ConditionTechnologyCalStructure", calStructure);
		return this.calStructureByOid.get(oid);
	}

	/**
	 * Zeroes the money fields only; price, units and quantities are kept.
	 */
	public void reSetConditionTechnologyStructrueValue(EGS_ConditionTechCalStructure curCSTStructrue) throws Throwable {
		curCSTStructrue.setBusinessCryDiscountOrSubcharge(BigDecimal.ZERO);
		curCSTStructrue.setBusinessCryNetMoney(BigDecimal.ZERO);
		curCSTStructrue.setBusinessCryPrUnitNetPrice(BigDecimal.ZERO);
		curCSTStructrue.setBusinessCryDiscountOrSubcharge(BigDecimal.ZERO);
		curCSTStructrue.setBusinessCryTaxMoney(BigDecimal.ZERO);
	}

	/**
	 * Reads each type-0 source mapping for one row. SOID yields the document ID, OID yields the
	 * given oid, and other definitions are read at that oid. Keys are definitions, so two
	 * attributes mapped to one field share one entry.
	 */
	private HashMapKeyIgnoreCase<Object> collectSourceValues(RichDocumentContext richDocumentContext, Long oid) throws Throwable {
		RichDocument richDocument = richDocumentContext.getRichDocument();
		Iterator<String> keys = this.sourceFieldRelation.keySet().iterator();

		HashMapKeyIgnoreCase<Object> map = new HashMapKeyIgnoreCase<Object>();
		while (keys.hasNext()) {
			String attrkey = keys.next();
			MetaSourceField attrField = this.sourceFieldRelation.get(attrkey);

			// 只收集原值
			Object value = null;
			if (attrField.getType() != 0) {
				continue;
			}

			if (attrField.getDefinition().equalsIgnoreCase("SOID")) {
				value = richDocument.getID();
			} else if (attrField.getDefinition().equalsIgnoreCase("OID")) {
				value = oid;
			} else {
				value = richDocument.getValue(attrField.getDefinition(), oid);
			}
			map.put(attrField.getDefinition(), value);
		}
		return map;
	}

	/**
	 * Applies the condition records at rowIndexes in order. It stops at the first record whose
	 * type is a manual group condition with GenHeadConditionRecord 1, and skips that record and
	 * all later ones. For indexes {0, 1, 2} with row 1 such a record, only row 0 is applied.
	 * Without a record table, the defaults are returned.
	 */
	public EGS_ConditionTechCalStructure getConditionTechnologyCalStructrueInclue(HashMapKeyIgnoreCase<Object> rowValue, DataTable rowIndexTable, int[] rowIndexes)
			throws Throwable {
		EGS_ConditionTechCalStructure calStructure = this.createCalStructure(rowValue);

		if (this._conditionRecordRst == null) {
			return calStructure;
		}

		boolean calculatedHeadConditions = false;
		for (int i : rowIndexes) {
			// The flag is tested at the top, so the loop breaks on the iteration after the group
			// record is seen.
			if (calculatedHeadConditions) {
				break;
			}

			Long conditionTypeID = this._conditionRecordRst.getLong(i, "ConditionTypeID");
			int genHeadConditionRecord = this._conditionRecordRst.getInt(i, "GenHeadConditionRecord");
			if (this.groupConditionData.containsKey(conditionTypeID) && genHeadConditionRecord == 1) {
				calculatedHeadConditions = true;
			} else {
				this.applyConditionRecord(conditionTypeID, i, calStructure);
			}

		}

		return calStructure;
	}

	private EGS_ConditionTechCalStructure createCalStructure(HashMapKeyIgnoreCase<Object> rowValue) throws Throwable {
		EGS_ConditionTechCalStructure calStructure = this.createEmptyCalStructure(rowValue);

		return calStructure;
	}

	/**
	 * Takes the record's condition value and its business-currency value from row no and passes
	 * them on.
	 */
	private void applyConditionRecord(Long conditionTypeID, int no, EGS_ConditionTechCalStructure calStructure) throws Throwable {
		BigDecimal value = this._conditionRecordRst.getNumeric(no, "ConditionValue");
		BigDecimal businessValue = this._conditionRecordRst.getNumeric(no, "ConditionBsnCryRedValue");

		this.calOneConditionRecord_dealConditionStructure(conditionTypeID, no, calStructure, value, businessValue);
	}

	/**
	 * Folds one condition record into the structure. Price conditions set the price fields,
	 * including on invalid or statistical records. Then, for valid non-statistical records, money,
	 * tax and discount/surcharge are updated, and net money and net price are recomputed.
	 */
	public void calOneConditionRecord_dealConditionStructure(Long conditionTypeID, int no, EGS_ConditionTechCalStructure calStructure, BigDecimal value,
			BigDecimal businessValue) throws Throwable {
		// A zero condition type leaves the structure untouched.
		if (conditionTypeID == 0) {
			return;
		}
		DataTable conditionRecordRst = this._conditionRecordRst;
		EGS_ConditionType conditionType = EGS_ConditionType.loader(this.richContext).OID(conditionTypeID).loadNotNull();
		String conditionClass = conditionType.getConditionClass();
		int isAccruals = conditionType.getIsAccruals();

		BigDecimal businessQuantity = calStructure.getBusinessQuantity();
		BigDecimal businessQuantity4PriceUnitID = calStructure.getBusinessQuantity4PriceUnitID();
		// With zero business quantity the divisor for the net price falls back to denominator /
		// numerator, at scale 6 with half-up rounding (BigDecimal mode 4); denominator 1 over
		// numerator 4 gives 0.25. The numerator must be non-zero.
		if (businessQuantity.compareTo(BigDecimal.ZERO) == 0) {
			businessQuantity4PriceUnitID = BigDecimal.ONE.multiply(calStructure.getDenominator()).divide(calStructure.getNumerator(), 6, 4);
		}

		int conditionValid = this._conditionRecordRst.getInt(no, "ConditionValid");
		int isCompuStatistical = this._conditionRecordRst.getInt(no, "Statistical");
		// For price conditions, a zero currency falls back to the business currency and a zero
		// unit quantity becomes 1. A zero unit becomes the business unit with a 1/1 conversion,
		// which is also written back into the record row.
		if (this.CheckConditionTypeIsPriceCondition(conditionTypeID)) {
			Long currencyID = conditionRecordRst.getLong(no, "ConditionValueCurrencyID");
			if (currencyID == 0) {
				currencyID = calStructure.getBusinessCurrencyID();
			}

			BigDecimal quantity = conditionRecordRst.getNumeric(no, "ConditionUnitQuantity");
			if (quantity.compareTo(BigDecimal.ZERO) == 0) {
				quantity = BigDecimal.ONE;
			}

			Long unitID = conditionRecordRst.getLong(no, "ConditionUnitID");
			BigDecimal denominator = conditionRecordRst.getNumeric(no, "ConditionDenominator");
			BigDecimal numerator = conditionRecordRst.getNumeric(no, "ConditionNumerator");
			if (unitID == 0) {
				unitID = calStructure.getBusinessUnitID();
				denominator = BigDecimal.ONE;
				numerator = BigDecimal.ONE;
				conditionRecordRst.setLong(no, "ConditionUnitID", unitID);
				conditionRecordRst.setNumeric(no, "ConditionDenominator", denominator);
				conditionRecordRst.setNumeric(no, "ConditionNumerator", numerator);
			}

			Long baseConditionTypeID = conditionTypeID;
			if (conditionType.getBaseConditionTypeID() > 0) {
				baseConditionTypeID = conditionType.getBaseConditionTypeID();
			}
			// ConditionTypeValue is set only when the record's base type, or the type itself if no
			// base type exists, matches the structure's ConditionTypeID.
			if (baseConditionTypeID.equals(calStructure.getConditionTypeID())) {
				calStructure.setConditionTypeValue(value);
			}
			calStructure.setPrice(value);
			calStructure.setPriceCurrencyID(currencyID);
			calStructure.setPriceUnitQuantity(quantity);
			calStructure.setPriceUnitID(unitID);
			calStructure.setNumerator(numerator);
			calStructure.setDenominator(denominator);
			// Quantity in price unit = business quantity × denominator / numerator at scale 6; 10
			// × 12 / 1 gives 120.000000. The divisor used at the end of this method is the local
			// value read before this branch.
			calStructure.setBusinessQuantity4PriceUnitID(calStructure.getBusinessQuantity().multiply(denominator).divide(numerator, 6, 4));
		}

		// 无效或统计性的条件不参与金额计算
		if (conditionValid == 0 || isCompuStatistical == 1) {
			return;
		}

		if (this.CheckConditionTypeIsPriceCondition(conditionTypeID)) {
			if (conditionType.getConditionCategory().equalsIgnoreCase("K")) {
				calStructure.setBusinessCryNetMoney(calStructure.getCalTaxBaseMoney());
			}

			// Business unit and currency are filled from the record only while the structure still
			// has none.
			if (calStructure.getBusinessUnitID() == 0) {
				calStructure.setBusinessUnitID(conditionRecordRst.getLong(no, "ConditionUnitID"));
			}
			if (calStructure.getBusinessCurrencyID() == 0) {
				calStructure.setBusinessCurrencyID(conditionRecordRst.getLong(no, "ConditionBusinessCryID"));
			}

			calStructure.setBusinessCryMoney(businessValue);
		}
		// Class D sets the tax rate and adds to tax money. Class A adds to the discount/surcharge
		// unless the type is an accrual. Class C replaces the business money.
		if (conditionClass.equalsIgnoreCase("D")) {
			calStructure.setTaxRate(value);
			calStructure.setBusinessCryTaxMoney(calStructure.getBusinessCryTaxMoney().add(businessValue));
		} else if (conditionClass.equalsIgnoreCase("A")) {
			if (isAccruals == 0) {
				calStructure.setBusinessCryDiscountOrSubcharge(calStructure.getBusinessCryDiscountOrSubcharge().add(businessValue));
			}
		} else if (conditionClass.equalsIgnoreCase("C")) {
			calStructure.setBusinessCryMoney(businessValue);
		}

		// Net = money + discount/surcharge, with tax excluded; money 100 and discounts -10 give
		// 90.
		calStructure.setBusinessCryNetMoney(calStructure.getBusinessCryMoney().add(calStructure.getBusinessCryDiscountOrSubcharge()));

		// Net / quantity in price unit (scale 6) × price unit quantity, rounded to 2 places
		// half-up; net 90, quantity 30 and price unit 10 give 30.00.
		calStructure.setBusinessCryPrUnitNetPrice(calStructure.getBusinessCryNetMoney().divide(businessQuantity4PriceUnitID, 6, 4)
				.multiply(calStructure.getPriceUnitQuantity()).setScale(2, 4));// 业务货币净价
	}

	/**
	 * Resolves the type's base condition type, or the type itself. The result is true when the
	 * base class is B and its category is blank, "_", H, I, or G under application M. A category G
	 * type under application V gives false, and IDs of zero or below give false.
	 */
	public boolean CheckConditionTypeIsPriceCondition(Long conditionTypeID) throws Throwable {
		if (conditionTypeID <= 0) {
			return false;
		}
		EGS_ConditionType conditionType = EGS_ConditionType.loader(this.richContext).OID(conditionTypeID).loadNotNull();

		Long baseConditionTypeID = conditionTypeID;
		if (conditionType.getBaseConditionTypeID() > 0) {
			baseConditionTypeID = conditionType.getBaseConditionTypeID();
		}
		EGS_ConditionType baseConditionType = EGS_ConditionType.loader(this.richContext).OID(baseConditionTypeID).loadNotNull();
		String conditionClass = baseConditionType.getConditionClass();
		String conditionCategory = baseConditionType.getConditionCategory();
		if (conditionClass.equalsIgnoreCase("B")
				&& (StringUtil.isBlankOrNull(conditionCategory) || conditionCategory.equalsIgnoreCase("_") || conditionCategory.equalsIgnoreCase("H")
						|| conditionCategory.equalsIgnoreCase("I") || (this.application.equalsIgnoreCase("M") && conditionCategory.equalsIgnoreCase("G")))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a one-row structure table from the ConditionTechnologyCalStructure form with a fresh
	 * auto ID and copies each source value into the column named by its attribute key. It then
	 * fills defaults: percentage 100, unit quantity 1, 1/1 conversion, zero money fields, exchange
	 * rate 1, and price currency and unit taken from the business values.
	 */
	private EGS_ConditionTechCalStructure createEmptyCalStructure(HashMapKeyIgnoreCase<Object> rowValueMap) throws Throwable {
		MetaForm structureMetaForm = this.richContext.getMetaFactory().getMetaForm("ConditionTechnologyCalStructure");
		DataTable structureTable = ERPDataTableUtil.generateDataTable(structureMetaForm, "EGS_ConditionTechCalStructure");
		int emptyRow = structureTable.append();
		Long oid = this.richContext.getAutoID();
		structureTable.setObject(emptyRow, "OID", oid);

		EGS_ConditionTechCalStructure calStructure = EGS_ConditionTechCalStructure.parseRowset(structureTable, oid, emptyRow);

		calStructure.setIsTaxBaseMoneyUnIncludeTax(1);

		Iterator<String> keys = this.sourceFieldRelation.keySet().iterator();
		while (keys.hasNext()) {
			String attrKey = keys.next();
			Object value = rowValueMap.get(this.sourceFieldRelation.get(attrKey).getDefinition());
			structureTable.setObject(attrKey, value);
		}

		// A zero percentage counts as unset and becomes 100.
		if (calStructure.getConditionPercentage().compareTo(BigDecimal.ZERO) == 0) {
			calStructure.setConditionPercentage(new BigDecimal(100));
		}

		calStructure.setConditionTypeValue(BigDecimal.ZERO);

		calStructure.setPrice(BigDecimal.ZERO);
		if (calStructure.getPriceCurrencyID() <= 0) {
			calStructure.setPriceCurrencyID(calStructure.getBusinessCurrencyID());
		}

		if (calStructure.getPriceUnitQuantity().compareTo(BigDecimal.ZERO) == 0) {
			calStructure.setPriceUnitQuantity(new BigDecimal(1));
		}
		if (calStructure.getPriceUnitID() <= 0) {
			calStructure.setPriceUnitID(calStructure.getBusinessUnitID());
		}
		calStructure.setDenominator(new BigDecimal(1));
		calStructure.setNumerator(new BigDecimal(1));

		calStructure.setBusinessQuantity4PriceUnitID(calStructure.getBusinessQuantity());

		calStructure.setBusinessCryCashDiscount(BigDecimal.ZERO);
		calStructure.setBusinessCryDiscountOrSubcharge(BigDecimal.ZERO);
		calStructure.setBusinessCryNetMoney(BigDecimal.ZERO);
		calStructure.setBusinessCryPrUnitNetPrice(BigDecimal.ZERO);
		calStructure.setBusinessCryTaxMoney(BigDecimal.ZERO);

		calStructure.setBusinessCryMoney(BigDecimal.ZERO);

		if (calStructure.getExchangeRate().compareTo(BigDecimal.ZERO) == 0) {
			calStructure.setExchangeRate(BigDecimal.ONE);
		}
		if (calStructure.getPriceUnitID() == 0) {
			calStructure.setPriceUnitID(calStructure.getBusinessUnitID());
		}

		// Company code currency, item category pricing flags and special identity are resolved
		// only when the referenced ID is positive.
		Long companyCodeID = calStructure.getCompanyCodeID();
		if (companyCodeID > 0) {
			BK_CompanyCode companyCode = BK_CompanyCode.loader(this.richContext).OID(companyCodeID).loadNotNull();
			calStructure.setCompanyCodeCurrencyID(companyCode.getCurrencyID());
		}

		Long itemCategoryID = calStructure.getSD_ItemCategoriesID();
		if (itemCategoryID > 0) {
			ESD_ItemCategories itemCategory = ESD_ItemCategories.loader(this.richContext).OID(itemCategoryID).loadNotNull();
			calStructure.setPricingMark(itemCategory.getPricing());
			calStructure.setIsDetermineCost(itemCategory.getDetermineCost());
		}

		// With no exchange rate type, the one coded "M" is loaded; loadNotNull requires it to
		// exist.
		if (calStructure.getExchangeRateTypeID() <= 0) {
			BK_ExchangeRateType exchangeRateType = BK_ExchangeRateType.loader(this.richContext).Code("M").loadNotNull();
			calStructure.setExchangeRateTypeID(exchangeRateType.getOID());
		}

		Long symidOID = calStructure.getSD_SrcOutboundDryBillDtlID();
		if (symidOID > 0) {
			ESD_OutboundDeliveryDtl outboundDeliveryDtl = ESD_OutboundDeliveryDtl.loader(this.richContext).OID(symidOID).load();
			calStructure.setSD_SpecialIdentity(outboundDeliveryDtl.getSpecialIdentity());
		} else {
			// Without a source outbound delivery detail, the special identity is "_".
			calStructure.setSD_SpecialIdentity("_");
		}

		return calStructure;
	}

	/**
	 * Sums net money and tax money over all rows of the table that holds the MaterialID field and
	 * writes the totals to the head fields the form declares. The BusinessQuantity and
	 * BusinessCurrencyID mappings must exist. When BusinessQuantity has no column, zero totals are
	 * written.
	 */
	public void resetHeadConditionFieldValue() throws Throwable {
		String fieldKey = this.sourceFieldRelation.get("BusinessQuantity").getDefinition();
		String detailTableBQColumnKey = null;
		String detailTableBCNNMColumnKey = null;
		if (!StringUtil.isBlankOrNull(fieldKey)) {
			detailTableBQColumnKey = this.getIdLookup().getColumnKeyByFieldKey(fieldKey);
		}
		String detailTableCNTMfieldKey = "";
		MetaSourceField sourceField = this.sourceFieldRelation.get("BusinessCryTaxMoney");
		if (sourceField != null) {
			detailTableCNTMfieldKey = sourceField.getDefinition();
		}

		String detailTableCNTMColumnKey = null;

		if (!StringUtil.isBlankOrNull(detailTableCNTMfieldKey)) {
			detailTableCNTMColumnKey = this.getIdLookup().getColumnKeyByFieldKey(detailTableCNTMfieldKey);
		}

		BigDecimal headBusinessCryNetMoney = new BigDecimal(0);
		BigDecimal headTaxAmountTotal = new BigDecimal(0);
		RichDocument billDocument = this.richContext.getRichDocument();
		if (detailTableBQColumnKey != null) {
			String fieldKey1 = this.sourceFieldRelation.get("BusinessCryNetMoney").getDefinition();
			detailTableBCNNMColumnKey = this.getIdLookup().getColumnKeyByFieldKey(fieldKey1);

			String businessIdentFieldKey = this.sourceFieldRelation.get("MaterialID").getDefinition();
			String businessIdentFieldTableKey = this.getIdLookup().getTableKeyByFieldKey(businessIdentFieldKey);

			DataTable detailTable = billDocument.getDataTable(businessIdentFieldTableKey);
			BigDecimal headBusinessQuantity = new BigDecimal(0);
			int size = detailTable.size();
			for (int i = 0; i < size; i++) {
				headBusinessQuantity = headBusinessQuantity.add(detailTable.getNumeric(i, detailTableBQColumnKey));
				if (detailTableBCNNMColumnKey != null) {
					headBusinessCryNetMoney = headBusinessCryNetMoney.add(detailTable.getNumeric(i, detailTableBCNNMColumnKey));
				}
				if (detailTableCNTMColumnKey != null) {
					headTaxAmountTotal = headTaxAmountTotal.add(detailTable.getNumeric(i, detailTableCNTMColumnKey));
				}
			}
		}

		// 生成的最后写到表头上去
		if (this.getIdLookup().getFieldKeys().contains("ConditionBsnCryNetMoney_Head")) {
			billDocument.setHeadFieldValue("ConditionBsnCryNetMoney_Head", headBusinessCryNetMoney);
		}
		fieldKey = this.sourceFieldRelation.get("BusinessCurrencyID").getDefinition();

		if (!StringUtil.isBlankOrNull(fieldKey)) {
			// The currency is taken from rowValues, the map of the current single row, not from
			// the detail table.
			Object headCurrencyID = this.rowValues.get(fieldKey);
			if (this.getIdLookup().getFieldKeys().contains("ConditionBsnCurrencyID_Head")) {
				billDocument.setHeadFieldValue("ConditionBsnCurrencyID_Head", headCurrencyID);
			}
			if (this.getIdLookup().getFieldKeys().contains("ConditionBsnCryTaxMoney_Head")) {
				billDocument.setHeadFieldValue("ConditionBsnCryTaxMoney_Head", headTaxAmountTotal);
				billDocument.setHeadFieldValue("ConditionBsnCurrencyID2_Head", headCurrencyID);
			}
		}
	}

	/**
	 * Builds the lookup once from the form of the context's document and reuses it afterwards.
	 */
	private IDLookup getIdLookup() throws Throwable {
		if (this.idLookup == null) {
			this.idLookup = IDLookup.getIDLookup(this.richContext.getRichDocument().getMetaForm());
		}

		return this.idLookup;
	}

	/**
	 * In multi-line input mode this runs only when the MultiProcessIsLastRow parameter is true.
	 * Head records are synchronised before the head totals are recomputed, and the tables are then
	 * marked dirty.
	 */
	public void afterCal_GenHeadCondition() throws Throwable {
		boolean isMultiLineInput = ConditionFormulaUtil.isMultiLineInput(this.richContext);
		if (isMultiLineInput) {
			boolean lastBusinessDetail = TypeConvertor.toBoolean(this.richContext.getParas("MultiProcessIsLastRow"));
			if (!lastBusinessDetail) {
				return;
			}
		}
		syncHeadConditionRecords();
		resetHeadConditionFieldValue();
		markDirtyTables();
	}

	/**
	 * With group conditions present, the group totals are distributed first and then every detail
	 * OID is written back, so each OID needs a cached structure. currentOid is left at the last
	 * OID. Otherwise only currentOid is written.
	 */
	public void afterCalOneBusinessDtl() throws Throwable {
		if (this.groupConditionData.size() > 0) {
			this.dealGroupCondiitonValue();

			Long[] oids = this.richContext.getRichDocument().getOIDs(this.businessDtlTableKey);
			for (int i = 0; i < oids.length; i++) {
				this.currentOid = oids[i];
				this.updateAfterCalc();
			}

		} else {
			this.updateAfterCalc();
		}
	}

	/**
	 * Writes the main result fields and then the subtotal fields for currentOid; both need its
	 * cached structure.
	 */
	private void updateAfterCalc() throws Throwable {
		this.updateConditionTechnologyData(this.currentOid, this.getCurConditionTechnologyCalStructure(), this.getCurrentRowValues());
		this.applySubTotalValues(this.currentOid);
	}

	/**
	 * For each subtotal key in IConditionConst.subTotalFldKeys that the source relation maps,
	 * copies the structure column of the same name into the business field.
	 */
	private void applySubTotalValues(Long businessOid) throws Throwable {
		ArrayList<String> fieldKeys = IConditionConst.subTotalFldKeys;
		for (int i = 0; i < fieldKeys.size(); i++) {
			String curKey = fieldKeys.get(i);
			if (this.sourceFieldRelation.containsKey(curKey)) {
				String businessFieldKey = this.sourceFieldRelation.get(curKey).getDefinition();
				Object value = this.calStructureByOid.get(businessOid).valueByColumnName(curKey);
				this.richContext.getRichDocument().setValueNoChanged(businessFieldKey, businessOid, value);
			}
		}
	}

	private HashMapKeyIgnoreCase<Object> getCurrentRowValues() throws Throwable {
		return this.getRowValues(this.currentOid);
	}

	/**
	 * Lazily creates the per-OID maps for single-row setups. The first call for an OID caches its
	 * bookmark, source values and field values. Later calls return the cached map, which
	 * updateConditionTechnologyData mutates.
	 */
	private HashMapKeyIgnoreCase<Object> getRowValues(Long oid) throws Throwable {
		if (this.rowValuesByOid == null) {
			this.rowValuesByOid = new HashMap<Long, HashMapKeyIgnoreCase<Object>>();
			this.fieldValuesByOid = new HashMap<Long, HashMapKeyIgnoreCase<Object>>();
			this.bookmarkByOid = new HashMap<Long, Integer>();
		}
		DataTable dataTable = this.richContext.getRichDocument().getDataTable(this.businessDtlTableKey);
		if (!this.rowValuesByOid.containsKey(oid)) {
			int rowIndex = this.findBookmarkByOid(dataTable, oid);
			this.bookmarkByOid.put(oid, rowIndex);

			HashMapKeyIgnoreCase<Object> rowValues = this.collectSourceValues(this.richContext, oid);

			HashMapKeyIgnoreCase<Object> fieldValues = this.collectFieldValues(oid);

			this.rowValuesByOid.put(oid, rowValues);
			this.fieldValuesByOid.put(oid, fieldValues);
		}

		return this.rowValuesByOid.get(oid);
	}

	/**
	 * The first three tables are flagged only when the document has them; the process detail
	 * tables are flagged unconditionally.
	 */
	private void markDirtyTables() throws Throwable {
		RichDocument richDocument = this.richContext.getRichDocument();
		if (richDocument.getDataTable("EGS_ConditionRecord") != null) {
			richDocument.addDirtyTableFlag("EGS_ConditionRecord");
		}
		if (richDocument.getDataTable("EGS_HeadConditionRecord") != null) {
			richDocument.addDirtyTableFlag("EGS_HeadConditionRecord");
		}
		if (richDocument.getDataTable("ESD_SaleConditionTypeValue") != null) {
			richDocument.addDirtyTableFlag("ESD_SaleConditionTypeValue");
		}
		richDocument.addDirtyTableFlag("EGS_CndProcessFieldDtl");
		richDocument.addDirtyTableFlag("EGS_CndProcessAccessSqnDtl");
		richDocument.addDirtyTableFlag("EGS_CndProcessConditionDtl");
	}

	/**
	 * For each group type, sums the detail base amounts and skips the type when there are no
	 * details or the sum is zero. It computes the group subtotal from the head amount according to
	 * the calculation type, splits it over the details, then has ConditionRecordMid apply the
	 * shares to every detail OID. currentOid ends at the last OID.
	 */
	public void dealGroupCondiitonValue() throws Throwable {
		if (this.groupConditionData.size() == 0) {
			return;
		}
		for (Long groupTypeID : this.groupConditionData.keySet()) {
			GroupConditionData groupData = this.groupConditionData.get(groupTypeID);

			HashMap<Long, GroupDtlConditionData> groupDtlData = this.groupDtlDataByOid.get(groupTypeID);
			if (groupDtlData == null || groupDtlData.size() == 0) {
				continue;
			}

			Iterator<Long> dtlKeys = groupDtlData.keySet().iterator();
			BigDecimal dtlDealAmount = BigDecimal.ZERO;
			BigDecimal total = BigDecimal.ZERO;
			while (dtlKeys.hasNext()) {
				Long key = dtlKeys.next();

				GroupDtlConditionData groupDtlConditionData = groupDtlData.get(key);
				dtlDealAmount = dtlDealAmount.add(groupDtlConditionData.amount);
			}
			if (dtlDealAmount.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			BigDecimal subtotal_group = BigDecimal.ZERO;
			EGS_ConditionType groupConditionType = EGS_ConditionType.loader(this.richContext).OID(groupTypeID).loadNotNull();
			String calAmountType = groupConditionType.getCalculationType();
			// Type B uses the head amount as the subtotal; A and H compute sum × amount / 100 at
			// scale 10; C computes sum × amount; any other type throws. Sum 400 with amount 5
			// gives 20 under A.
			if (calAmountType.equalsIgnoreCase("B")) {
				subtotal_group = groupData.amount;
				groupData.subtotal = subtotal_group;
			} else if (calAmountType.equalsIgnoreCase("A") || calAmountType.equalsIgnoreCase("H")) {
				subtotal_group = dtlDealAmount.multiply(groupData.amount).divide(new BigDecimal(100), 10, 4);
				groupData.subtotal = subtotal_group;
			} else if (calAmountType.equalsIgnoreCase("C")) {
				subtotal_group = dtlDealAmount.multiply(groupData.amount);
				groupData.subtotal = subtotal_group;
			} else {
				throw new Exception("暂时还不 需要支持" + calAmountType + "方式");
			}

			// 计算各个对应条件行项目应分摊的金额
			dtlKeys = groupDtlData.keySet().iterator();
			while (dtlKeys.hasNext()) {
				Long key = dtlKeys.next();
				GroupDtlConditionData groupDtlConditionData = groupDtlData.get(key);
				// 最后一个减去精度调整的时候的差额
				if (Boolean.valueOf(!dtlKeys.hasNext())) {
					groupDtlConditionData.subtotal = subtotal_group.subtract(total);
				} else if (subtotal_group.compareTo(BigDecimal.ZERO) == 0) {
					groupDtlConditionData.subtotal = BigDecimal.ZERO;
				} else {
					// Share = subtotal / sum × row base; with subtotal 20, sum 400 and bases 100
					// and 300, the first row gets 5 and the last gets 20 - 5 = 15. HashMap order
					// decides which row is last.
					groupDtlConditionData.subtotal = subtotal_group.divide(dtlDealAmount, 10, 4).multiply(groupDtlConditionData.amount);
				}
				total = total.add(groupDtlConditionData.subtotal);
			}
		}

		// 写到不同的行项目上去
		Long[] oids = this.richContext.getRichDocument().getOIDs(this.businessDtlTableKey);
		for (int i = 0; i < oids.length; i++) {
			this.currentOid = oids[i];

			// A fresh ConditionRecordMid is created after currentOid is switched to each row.
			ConditionRecordMid syncConditionRecordMid = new ConditionRecordMid(this.richContext, this);
			syncConditionRecordMid.calConditionRecord_groupConditionRecord(this.groupConditionData, this.groupDtlDataByOid);
		}
	}

	// ***************************************条件记录表****************************//
	private void syncHeadConditionRecords() throws Throwable {
		DataTable headConditionTable = this._headConditionRecordRst;
		DataTable conditionRecordRst = this._conditionRecordRst;
		if (headConditionTable == null) {
			return;
		}

		// The filter is cleared so every head row is reset, not only the visible ones.
		headConditionTable.clearFilter();
		// Deleting from the end keeps the indexes of rows not yet visited unchanged.
		for (int i = headConditionTable.size() - 1; i >= 0; i--) {
			int isAutomatically = headConditionTable.getInt(i, "Automatically_Head");
			if (isAutomatically == 1) {
				headConditionTable.delete(i);
			} else {
				headConditionTable.setObject(i, "ConditionBsnCryRedValue_Head", BigDecimal.ZERO);
			}
		}

		int size = conditionRecordRst.size();
		for (int i = 0; i < size; i++) {
			int conditionValid = conditionRecordRst.getInt(i, "ConditionValid");
			if (conditionValid == 0) {
				continue;
			}

			Long conditionTypeID = conditionRecordRst.getLong(i, "ConditionTypeID");
			String conditionTypeName = conditionRecordRst.getString(i, "ConditionTypeName");
			BigDecimal amount = conditionRecordRst.getNumeric(i, "ConditionValue");
			// A null condition value counts as zero when matching.
			if (StringUtil.isBlankOrNull(amount)) {
				amount = BigDecimal.ZERO;
			}

			// 合计条件类型行项
			int dtlNo = -1;
			int headConditionSize = headConditionTable.size();
			for (int j = 0; j < headConditionSize; j++) {
				Long headConditionTypeID = headConditionTable.getLong(j, "ConditionTypeID_Head");
				BigDecimal headAmount = headConditionTable.getNumeric(j, "ConditionValue_Head");
				String headConditionTypeName = headConditionTable.getString(j, "ConditionTypeName_Head");

				if (conditionTypeID > 0) {// 有条件类型
					// Typed records match on the same type and an equal condition value, so the
					// same type with values 10 and 12 forms two head rows; untyped records match
					// on the name, ignoring case.
					if (conditionTypeID.equals(headConditionTypeID) && amount.compareTo(headAmount) == 0) {
						dtlNo = j;
						break;
					}
				} else {// 无条件类型
					if (conditionTypeName.equalsIgnoreCase(headConditionTypeName)) {
						dtlNo = j;
						break;
					}
				}
			}

			if (dtlNo == -1) {
				// The row is appended through the document's EGS_HeadConditionRecord table and
				// then addressed in headConditionTable, so both must be the same table.
				int newLineNo = this.richContext.getRichDocument().appendDetail("EGS_HeadConditionRecord");
				headConditionTable.setObject(newLineNo, "ConditionProcedureID_Head", conditionRecordRst.getObject(i,
						"ConditionProcedureID"));
				headConditionTable.setObject(newLineNo, "Automatically_Head", 1);
				headConditionTable.setObject(newLineNo, "Step_Head", conditionRecordRst.getObject(i, "Step"));
				headConditionTable.setObject(newLineNo, "Counter_Head", conditionRecordRst.getObject(i, "Counter"));

				headConditionTable.setObject(newLineNo, "ConditionTypeID_Head", conditionRecordRst.getObject(i, "ConditionTypeID"));
				headConditionTable.setObject(newLineNo, "ConditionTypeName_Head", conditionRecordRst.getObject(i, "ConditionTypeName"));

				headConditionTable.setObject(newLineNo, "StepFrom_Head", conditionRecordRst.getObject(i, "StepFrom"));
				headConditionTable.setObject(newLineNo, "StepEnd_Head", conditionRecordRst.getObject(i, "StepEnd"));

				headConditionTable.setObject(newLineNo, "Manually_Head", conditionRecordRst.getObject(i, "Manually"));

				headConditionTable.setObject(newLineNo, "Required_Head", conditionRecordRst.getObject(i, "Required"));

				headConditionTable.setObject(newLineNo, "Statistical_Head", conditionRecordRst.getObject(i, "Statistical"));
				headConditionTable.setObject(newLineNo, "Requirement_Head", conditionRecordRst.getObject(i, "Requirement"));
				headConditionTable.setObject(newLineNo, "AltercalculationFormula_Head", conditionRecordRst.getObject(i,
						"AlternativeCalculationFormula"));
				headConditionTable.setObject(newLineNo, "ConditionbaseValueFormula_Head", conditionRecordRst.getObject(i,
						"ConditionbaseValueFormula"));

				headConditionTable.setObject(newLineNo, "AccountKeyID_Head", conditionRecordRst.getObject(i, "AccountKeyID"));
				headConditionTable.setObject(newLineNo, "AccrualsAccountKeyID_Head", conditionRecordRst
						.getObject(i, "AccrualsAccountKeyID"));

				headConditionTable.setObject(newLineNo, "SubtotalValueFields_Head", conditionRecordRst
						.getObject(i, "SubtotalValueFields"));
				headConditionTable.setObject(newLineNo, "Accruals_Head", conditionRecordRst.getObject(i, "Accruals"));

				// The condition value and tax code are copied only for typed records.
				if (conditionTypeID > 0) {
					headConditionTable.setObject(newLineNo, "ConditionValue_Head", amount);
					headConditionTable.setObject(newLineNo, "ConditionTaxCodeID_Head", conditionRecordRst.getObject(i,
							"ConditionTaxCodeID"));
				}
				headConditionTable.setObject(newLineNo, "ConditionValueCurrencyID_Head", conditionRecordRst.getObject(i,
						"ConditionValueCurrencyID"));

				headConditionTable.setObject(newLineNo, "ConditionUnitQuantity_Head", conditionRecordRst.getObject(i,
						"ConditionUnitQuantity"));
				headConditionTable.setObject(newLineNo, "ConditionUnitID_Head", conditionRecordRst.getObject(i, "ConditionUnitID"));

				headConditionTable.setObject(newLineNo, "ConditionBusinessCryID_Head", conditionRecordRst.getObject(i,
						"ConditionBusinessCryID"));
				headConditionTable.setObject(newLineNo, "ConditionExchangeRate_Head", conditionRecordRst.getObject(i,
						"ConditionExchangeRate"));

				dtlNo = newLineNo;
			} else {
				String calculationType = "";
				if (conditionTypeID > 0) {
					EGS_ConditionType condType = EGS_ConditionType.loader(this.richContext).OID(conditionTypeID).loadNotNull();
					calculationType = condType.getCalculationType();
				}
				// Untyped records have an empty calculation type and are always updated; typed
				// records of type A keep their head unit quantity and currency.
				if (!calculationType.equalsIgnoreCase("A")) {
					headConditionTable.setObject(dtlNo, "ConditionUnitQuantity_Head", conditionRecordRst.getObject(i,
							"ConditionUnitQuantity"));
					headConditionTable.setObject(dtlNo, "ConditionValueCurrencyID_Head", conditionRecordRst.getObject(i,
							"ConditionValueCurrencyID"));
				}

			}

			BigDecimal totalBusinessCryRedValue;
			// A freshly appended row may have no value yet, so the detail value is taken as it is.
			BigDecimal headBusinessCryRedValue = headConditionTable.getNumeric(dtlNo, "ConditionBsnCryRedValue_Head");
			if (StringUtil.isBlankOrNull(headBusinessCryRedValue)) {
				totalBusinessCryRedValue = conditionRecordRst.getNumeric(i, "ConditionBsnCryRedValue");
			} else {
				totalBusinessCryRedValue = headBusinessCryRedValue.add(conditionRecordRst.getNumeric(i, "ConditionBsnCryRedValue"));
			}
			headConditionTable.setObject(dtlNo, "ConditionBsnCryRedValue_Head", totalBusinessCryRedValue);
		}

		SortCriteria[] sortCriteriaArray = new SortCriteria[] { new SortCriteria("Step_Head", true),
				new SortCriteria("Counter_Head", true) };
		headConditionTable.setSort(sortCriteriaArray);
		headConditionTable.sort();
	}

	/**
	 * Writes into the current single-row field values, which exist only after an init method has
	 * set them.
	 */
	public void putBussinessAndConditionStruFieldsValue(String fieldKey, Object value) throws Throwable {
		this.fieldValues.put(fieldKey, value);
	}

	/**
	 * The init methods overwrite this field through resolveConditionFieldsKey, so a value set
	 * before init is replaced.
	 */
	public void setConditionFieldFormKey(String conditionFieldsKey) {
		this.conditionFieldsKey = conditionFieldsKey;
	}
}
