/*
 * Keeps one EGS_ClearData bill whose EGS_ClearDataDtl rows list clearable forms with a Config
 * module and optional IsSpro and IsMasterData flags, and runs a clearing pass that either executes
 * truncate, delete or drop statements or appends them to a script file. initData builds or extends
 * the row list from form metadata through isFormClearable, which reads the embedKeys and
 * initEntity state that initEmbedKeys sets first. startCleardata stores the mode fields on the
 * instance and then runClear walks the rows through clearTable, excute and getSQL before handling
 * material data and secondary-type-6 data objects. The two searchFilter methods set a filter on
 * the detail table and reload the document.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.erp.billentity.ClearData;
import com.vellelia.erp.billentity.EGS_ClearData;
import com.vellelia.erp.billentity.EGS_ClearDataDtl;
import com.vellelia.erp.billentity.OperationLog;
import com.vellelia.erp.config.BillMetaDataFormula;
import com.vellelia.erp.entity.genentity.InitEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearDataFunction extends EntityContextAction {

	/**
	 * Script location under the solution path; only excuteStartCleardata reads it, through
	 * getClearDataPath, and only when operate is createSQL.
	 */
	public final String ClearDataPath = getMidContext().getMetaFactory().getSolutionPath() + File.separator + "Data"
			+ File.separator + "Cleardata" + File.separator + "cleardata.sql";

	/**
	 * path, operate, sqlType and clearType are set only by startCleardata; excute, clearTable,
	 * getSQL and writeSqlForTable read them, so calling those public methods before startCleardata
	 * fails on a null field.
	 */
	public String path;
	public String operate;
	public String sqlType;
	public String clearType;
	/**
	 * Lowercased table names that excute skips; entries accumulate for the life of this instance.
	 */
	public List<String> staredTableList = new ArrayList<String>();
	BillMetaDataFormula metaDataFormula = new BillMetaDataFormula(getMidContext());

	public ClearDataFunction(RichDocumentContext context) {
		super(context);
	}

	// matches any CJK unified ideograph
	static String chineseRegex = "[\\u4E00-\\u9FA5]";
	static Pattern chinesePattern = Pattern.compile(chineseRegex);

	/**
	 * initEmbedKeys must run first because isFormClearable reads embedKeys and initEntity.
	 */
	@FunctionSetValue
	public void initData() throws Throwable {
		initEmbedKeys();
		List<EGS_ClearData> clearDataList = EGS_ClearData.loader(getMidContext()).loadList();
		ERPMetaFactory factory = new ERPMetaFactory(getMidContext().getMetaFactory());
		MetaFormList formList = factory.getMetaFormList();
		// More than one header row throws. With none, a new bill gets every clearable form plus
		// the default rows. With exactly one, only forms whose key is not yet listed are appended,
		// so existing rows and their flags stay untouched and default rows are not added again.
		if (clearDataList != null && clearDataList.size() > 1) {
			throw new Exception("\u8868\u5355ClearData\u5b58\u5728\u591a\u4e2a\u4e3b\u8868");
		} else if (clearDataList == null || clearDataList.size() == 0) {
			ClearData clearData = newBillEntity(ClearData.class);
			DataTable dtlTable = clearData.document.getDataTable("EGS_ClearDataDtl");
			for (int i = 0; i < formList.size(); i++) {
				MetaForm form = MidContextTool.getMetaForm(getMidContext().getMetaFactory(), formList.get(i).getKey());
				String projectKey = form.getProject().getKey();
				// Every lowercase "config" in the project key is removed, so "basisconfig" gives
				// "basis"; the removal is case-sensitive, while the "Common" check is not.
				String config = projectKey.replace("config", "");
				if (projectKey.equalsIgnoreCase("Common") || ConstData.isIgnoreConfig(config)
						|| !isFormClearable(form))
					continue;
				addFormRow(dtlTable, form, config);
			}
			addDefaultRows(dtlTable);
			save(clearData);
		} else {
			Long clearDataSOID = clearDataList.get(0).getOID();
			ClearData clearData = ClearData.load(getMidContext(), clearDataSOID);
			DataTable dtlTable = clearData.document.getDataTable("EGS_ClearDataDtl");
			// Existing BillKeys, used by the exact, case-sensitive contains check that prevents
			// duplicate rows.
			List<String> dtlList = new ArrayList<String>(dtlTable.size());
			dtlTable.beforeFirst();
			while (dtlTable.next()) {
				dtlList.add(dtlTable.getString("BillKey"));
			}
			for (int i = 0; i < formList.size(); i++) {
				MetaForm form = MidContextTool.getMetaForm(getMidContext().getMetaFactory(), formList.get(i).getKey());
				String projectKey = form.getProject().getKey();
				String config = projectKey.replace("config", "");
				if (projectKey.equalsIgnoreCase("Common") || ConstData.isIgnoreConfig(config)
						|| !isFormClearable(form)
						|| dtlList.contains(form.getKey()))
					continue;
				addFormRow(dtlTable, form, config);
			}
			save(clearData);
		}
	}

	/**
	 * Both tables are emptied before initData, so initData takes its no-header branch and rebuilds
	 * every row; flags edited by users are lost.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reset() throws Throwable {

		SqlString sql = new SqlString();
		sql.append("TRUNCATE TABLE ", "EGS_ClearData");
		getMidContext().executeUpdate(sql);
		sql = new SqlString();
		sql.append("TRUNCATE TABLE ", "EGS_ClearDataDtl");
		getMidContext().executeUpdate(sql);
		initData();
		logOperation("\u6062\u590d\u4ea7\u54c1\u9ed8\u8ba4\u8bbe\u7f6e");
	}

	/**
	 * The entity is created through a separate EntityContextAction on the same mid context, but it
	 * is saved through this instance.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void logOperation(String Operation) throws Throwable {
		EntityContextAction A = new EntityContextAction(getMidContext());
		OperationLog operationLog = A.newBillEntity(OperationLog.class);
		operationLog.setNotRunValueChanged();
		Timestamp now = ERPDateUtil.getNowTime();
		operationLog.egs_operationLog().setOperateTime(now);
		Long userid = getUserID();
		operationLog.egs_operationLog().setOperatorID(userid);
		operationLog.egs_operationLog().setOperation(Operation);
		save(operationLog);

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public void startCleardata(String Check, String clearType, String operate, String sqlType, String path)
			throws Throwable {
		this.clearType = clearType;
		this.operate = operate;
		this.sqlType = sqlType;
		this.path = path;

		// The Check text is a semicolon-separated list, lowercased to match the lookup in excute;
		// for example "T_A;t_b" gives "t_a" and "t_b", and an empty Check adds one empty entry.
		String[] Tables = Check.toLowerCase().split(";");

		for (String str : Tables) {
			staredTableList.add(str);
		}

		runClear();
	}

	/**
	 * Order matters: in createSQL mode on DB type 2, the header written here declares the variable
	 * num that every snippet from writeSqlForTable uses, and the footer near the end closes the
	 * block, so all script writes must happen between them.
	 */
	private void runClear() throws Throwable {
		if (getMidContext().getDBType() == 2 && "createSQL".equalsIgnoreCase(operate)) {
			FileUtil.String2File("declare      num   number;\n" + "begin\n", path, "UTF-8", true);
		}
		SqlString sql = new SqlString();
		sql.append("select ", "BillKey", ",", "IsSpro", ",", "IsMasterData", ",", "Config", " from ",
				"EGS_ClearDataDtl", " order by ", "Config", ",", "BillKey");
		DataTable table = getMidContext().getResultSet(sql);
		table.beforeFirst();
		// Starting from an empty string makes the first clearable row emit a module marker; the
		// query orders rows by Config, so each module's rows arrive together.
		String oldConfig = "";

		ClearSpecialBill cleanSpecial = new ClearSpecialBill(getMidContext());

		while (table.next()) {
			if (isClearableRow(table.getInt("IsSpro"), table.getInt("IsMasterData"))) {
				String config = table.getString("Config");
				if (!config.equalsIgnoreCase(oldConfig)) {
					oldConfig = config;
					if (operate.equalsIgnoreCase("createSQL"))
						FileUtil.String2File("-- \u5904\u7406\u6a21\u5757 " + oldConfig + "\n", path, "UTF-8", true);
					else {
						DebugUtil.info("\u5904\u7406\u6a21\u5757 " + oldConfig + "\n");
					}

				}
				String key = table.getString("BillKey");
				// Special keys are handled entirely by ClearSpecialBill, which receives this
				// instance, and skip the generic clearTable.
				if (ConstSpecial.isSpecial(key)) {
					cleanSpecial.clearSpecialBill(this, key);
					continue;
				}
				clearTable(key);
			}
		}

		// clearMaterial receives false only when the mode is SproAndMaterData and the V_Material
		// row is flagged as master data; every other combination passes true.
		EGS_ClearDataDtl formClearData = EGS_ClearDataDtl.loader(getMidContext()).BillKey("V_Material").load();

		if ("SproAndMaterData".equalsIgnoreCase(clearType) && formClearData.getIsMasterData() == 1) {
			ClearMaterial.clearMaterial(this, false);
		} else {
			ClearMaterial.clearMaterial(this, true);
		}

		emptyStep();

		clearForms();

		if (getMidContext().getDBType() == 2 && "createSQL".equalsIgnoreCase(operate)) {
			FileUtil.String2File("end;\n", path, "UTF-8", true);
		}

		// Any clearType other than OnlySpro, including unknown values, logs the second message.
		if (clearType.equalsIgnoreCase("OnlySpro")) {
			logOperation("\u53ea\u4fdd\u7559\u540e\u53f0\u6570\u636e\uff0c\u6e05\u9664\u4e3b\u6570\u636e\u4e0e\u4e1a\u52a1\u6570\u636e");
		} else {
			logOperation("\u4fdd\u7559\u540e\u53f0\u6570\u636e\u4e0e\u4e3b\u6570\u636e\uff0c\u6e05\u9664\u4e1a\u52a1\u6570\u636e");
		}
	}

	/**
	 * OnlySpro clears every non-Spro row, master data included; SproAndMaterData clears only rows
	 * with both flags 0; any other clearType clears nothing. For example, IsSpro 0 and
	 * IsMasterData 1 returns true under OnlySpro and false under SproAndMaterData.
	 */
	private boolean isClearableRow(int isSpro, int isMasterData) {

		if ("OnlySpro".equalsIgnoreCase(clearType) && isSpro == 0) {
			return true;
		}

		if ("SproAndMaterData".equalsIgnoreCase(clearType) && isSpro == 0 && isMasterData == 0) {
			return true;
		}
		return false;
	}

	/**
	 * A form counts as having a table if it has a BillID component and a real main table key, or
	 * if any table in its collection has a real key; a null data source or null collection gives
	 * false.
	 */
	private boolean hasRealTable(MetaForm form) {
		if (form.getDataSource() == null) {
			return false;
		}
		if (form.componentByKey("BillID") != null
				&& isRealTable(form.getDataSource().getDataObject().getMainTableKey())) {
			return true;
		}
		if (form.getDataSource().getDataObject().getTableCollection() == null) {
			return false;
		}
		Iterator<?> iterator = form.getDataSource().getDataObject().getTableCollection().iterator();

		while (iterator.hasNext()) {
			MetaTable subTable = (MetaTable) iterator.next();
			if (isRealTable(subTable.getKey()))
				return true;
		}
		return false;
	}

	/**
	 * Any failed test excludes the form. Key tests: "cond_" prefix in any case, "A_" prefix
	 * case-sensitive, "Brower" suffix, and "query" anywhere in any case; for example
	 * "SalesQueryList" is excluded.
	 */
	private boolean isFormClearable(MetaForm form) throws Throwable {
		if (form.getFormType() == 4) {
			return false;
		}

		if (form.getFormType() == 5) {
			return false;
		}

		if (form.getFormType() == 3) {
			return false;
		}

		if (!hasRealTable(form)) {
			return false;
		}

		// forms embedded in other forms
		if (embedKeys.contains(form.getKey())) {
			return false;
		}

		if (ConstData.isNotShow(form.getKey())) {
			return false;
		}

		// The map value is unboxed, so a present key must map to a non-null Boolean.
		if (initEntity.getEntityNeedGenMap().containsKey(form.getKey())
				&& initEntity.getEntityNeedGenMap().get(form.getKey())) {
			return false;
		}

		// extended forms
		if (!StringUtil.isBlankOrNull(form.getExtend())) {
			return false;
		}

		if (form.getKey().toLowerCase().startsWith("cond_")) {
			return false;
		}

		if (form.getKey().startsWith("A_")) {
			return false;
		}

		if (form.getKey().endsWith("Brower")) {
			return false;
		}

		if (form.getKey().toLowerCase().contains("query")) {
			return false;
		}
		return true;
	}

	/**
	 * Both stay null until initEmbedKeys runs; isFormClearable dereferences them.
	 */
	private HashSet<String> embedKeys;
	private InitEntity initEntity;

	/**
	 * For each project key except DesignConfig, the whole form list is rescanned and filtered to
	 * that project, so forms are loaded once per project key; the keys of all embeds found are
	 * collected.
	 */
	private void initEmbedKeys() throws Throwable {
		initEntity = new InitEntity();
		embedKeys = new HashSet<String>();
		ERPMetaFactory erpMetaFactory = new ERPMetaFactory(getMidContext().getMetaFactory());
		MetaFormList formList = erpMetaFactory.getMetaFormList();
		for (String projectKey : MetaFactory.getGlobalInstance().getProjectKeys()) {
			if (projectKey.equalsIgnoreCase("DesignConfig"))
				continue;

			for (int i = 0; i < formList.size(); i++) {
				MetaForm form = MidContextTool.getMetaForm(getMidContext().getMetaFactory(), formList.get(i).getKey());
				if (!form.getProject().getKey().equalsIgnoreCase(projectKey))
					continue;

				List<?> forms = form.getEmbeds();
				if (form.getEmbeds() == null || form.getEmbeds().size() == 0)
					continue;
				String n = null;
				Iterator<?> iterator = forms.iterator();
				while (iterator.hasNext()) {
					MetaEmbed embed = (MetaEmbed) iterator.next();
					n = embed.getKey();
					embedKeys.add(n);
				}
			}
		}
	}

	/**
	 * The flags are written only when true; otherwise they stay unset, which is what the "None"
	 * filter in searchFilter_Property matches with "is null".
	 */
	private void addFormRow(DataTable table, MetaForm form, String config) throws Throwable {
		int pos = table.insert();
		String billkey = form.getKey();
		table.setObject(pos, "BillKey", billkey);
		table.setObject(pos, "Text", form.getCaption());
		if (ConstSpro.isSpro(billkey)) {
			table.setObject(pos, "IsSpro", 1);
		}
		if (ConstMasterData.isMasterData(billkey)) {
			table.setObject(pos, "IsMasterData", 1);
		}
		table.setObject(pos, "Config", config);

	}

	/**
	 * Adds eleven fixed rows, keys Z_ConditionalTableCorrelation01 to 11, all in Config basis with
	 * IsMasterData 1, so SproAndMaterData keeps them and OnlySpro clears them. Only a newly
	 * created bill gets them.
	 */
	private void addDefaultRows(DataTable table) throws Throwable {
		int pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation01");
		table.setObject(pos, "Text", "\u670d\u52a1\u6761\u4ef6\u8868\u6a21\u677f\u6761\u4ef6\u6a21\u677f");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "A");
		table.setObject(pos, "BasisApplication", "MS");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation02");
		table.setObject(pos, "Text", "\u9500\u552e\u5b9a\u4ef7");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "A");
		table.setObject(pos, "BasisApplication", "V");
		table.setObject(pos, "BasisCategoryType", "0");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation03");
		table.setObject(pos, "Text", "\u9500\u552e\u8fd4\u5229\u6761\u4ef6\u8868\u6a21\u677f");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "A");
		table.setObject(pos, "BasisApplication", "V");
		table.setObject(pos, "BasisCategoryType", "1");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation04");
		table.setObject(pos, "Text", "\u9500\u552e\u548c\u5206\u9500 \u6279\u6b21\u786e\u5b9a\u4fe1\u606f");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "H");
		table.setObject(pos, "BasisApplication", "V");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation05");
		table.setObject(pos, "Text", "\u5e93\u5b58\u7ba1\u7406 \u6279\u6b21\u786e\u5b9a\u4fe1\u606f");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "H");
		table.setObject(pos, "BasisApplication", "ME");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation06");
		table.setObject(pos, "Text", "\u751f\u4ea7\u8ba2\u5355 \u6279\u6b21\u786e\u5b9a\u4fe1\u606f");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "H");
		table.setObject(pos, "BasisApplication", "CO");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation07");
		table.setObject(pos, "Text", "\u7a0e\u989d\u5904\u7406");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "A");
		table.setObject(pos, "BasisApplication", "TX");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation08");
		table.setObject(pos, "Text", "\u9500\u552e\u79d1\u76ee\u786e\u5b9a");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "C");
		table.setObject(pos, "BasisApplication", "V");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation09");
		table.setObject(pos, "Text", "\u73b0\u91d1\u7ed3\u7b97\u79d1\u76ee\u786e\u5b9a");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "C");
		table.setObject(pos, "BasisApplication", "VC");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation10");
		table.setObject(pos, "Text", "\u7269\u6599\u786e\u5b9a");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "D");
		table.setObject(pos, "BasisApplication", "V");
		table.setObject(pos, "IsMasterData", 1);
		pos = table.insert();
		table.setObject(pos, "BillKey", "Z_ConditionalTableCorrelation11");
		table.setObject(pos, "Text", "\u5305\u88c5\u7269\u786e\u5b9a");
		table.setObject(pos, "Config", "basis");
		table.setObject(pos, "BasisASU", "P");
		table.setObject(pos, "BasisApplication", "PO");
		table.setObject(pos, "IsMasterData", 1);

	}

	private void emptyStep() throws Throwable {
	}

	/**
	 * Data objects of secondary type 6 are acted on only in createSQL mode, where the object key
	 * is used as the table name for the statement; in other modes the loop does nothing.
	 */
	private void clearForms() throws Throwable {
		MetaDataObjectList metaDataObjectList = getMidContext().getMetaFactory().getDataObjectList();
		for (int i = 0; i < metaDataObjectList.size(); i++) {
			if (metaDataObjectList.get(i).getSecondaryType() == 6) {
				String BillKey = metaDataObjectList.get(i).getKey();
				String Caption = metaDataObjectList.get(i).getCaption();
				if (operate.equalsIgnoreCase("createSQL")) {
					if (operate.equalsIgnoreCase("createSQL"))
						FileUtil.String2File("-- \u5904\u7406\u8868\u5355 " + BillKey + " " + Caption + "\n", path, "UTF-8", true);
					else {
						DebugUtil.info("\u5904\u7406\u8868\u5355 " + BillKey + " " + Caption + "\n");
					}
					excute(getSQL(BillKey), BillKey);
				}
			}
		}
	}

	/**
	 * Disabled for Spro keys and must-delete keys; every other key is enabled.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getEnabledWhen(String BillKey) throws Throwable {
		if (ConstSpro.isSpro(BillKey)) {
			return false;
		}

		if (ConstMustDelete.isMustDelete(BillKey)) {
			return false;
		}
		return true;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void searchFilter_Bill(String Search) throws Throwable {
		DocumentFunction docu = new DocumentFunction(getMidContext());
		if (Search != null && Search.length() > 0) {
			if (containsChinese(Search)) {// Chinese text searches the caption, otherwise the bill key
				this.getDocument().setTableFilter("EGS_ClearDataDtl",
						new SqlString().append("Text Like ", SqlString.sqlPara("%" + Search + "%")));
				docu.loadObjectBySOID(this.getDocument().getID());
			} else {
				this.getDocument().setTableFilter("EGS_ClearDataDtl",
						new SqlString().append("BillKey Like ", SqlString.sqlPara("%" + Search + "%")));
				docu.loadObjectBySOID(this.getDocument().getID());
			}
		} else {
			this.getDocument().setTableFilter("EGS_ClearDataDtl", null);
			docu.loadObjectBySOID(this.getDocument().getID());
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public void searchFilter_Property(String Search) throws Throwable {
		DocumentFunction docu = new DocumentFunction(getMidContext());
		if (Search.equalsIgnoreCase("_")) {
			this.getDocument().setTableFilter("EGS_ClearDataDtl", null);
			docu.loadObjectBySOID(this.getDocument().getID());
		}
		if (Search.equalsIgnoreCase("Master")) {
			this.getDocument().setTableFilter("EGS_ClearDataDtl",
					new SqlString().append("IsMasterData=", SqlString.sqlPara(1)));
			docu.loadObjectBySOID(this.getDocument().getID());
		}
		if (Search.equalsIgnoreCase("Spro")) {
			this.getDocument().setTableFilter("EGS_ClearDataDtl",
					new SqlString().append("IsSpro=", SqlString.sqlPara(1)));
			docu.loadObjectBySOID(this.getDocument().getID());
		}
		if (Search.equalsIgnoreCase("None")) {
			this.getDocument().setTableFilter("EGS_ClearDataDtl",
					new SqlString().append("IsSpro is null and IsMasterData is null"));
			docu.loadObjectBySOID(this.getDocument().getID());
		}
		if (Search.equalsIgnoreCase("MAndS")) {
			this.getDocument().setTableFilter("EGS_ClearDataDtl",
					new SqlString().append("IsSpro=", SqlString.sqlPara(1), " or IsMasterData=",
							SqlString.sqlPara(1)));
			docu.loadObjectBySOID(this.getDocument().getID());
		}
	}

	/**
	 * true as soon as find locates one character in the pattern's range.
	 */
	private static boolean containsChinese(String String) {
		Matcher matcher = chinesePattern.matcher(String);
		boolean flag = false;
		if (matcher.find())
			flag = true;
		return flag;
	}

	private String getClearDataPath() throws Throwable {
		return ClearDataPath;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkForExcute() throws Throwable {
		Check check = new Check(_context);
		check.checkDicIfUsed();
	}

	/**
	 * The script file is appended to, so any earlier file is deleted first; outside createSQL mode
	 * PATH stays empty.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void excuteStartCleardata(String clearType, String operate, String sqlType) throws Throwable {
		Check check = new Check(_context);
		String Check = check.checkTable();
		String PATH = "";
		if (operate.equalsIgnoreCase("createSQL"))
			PATH = getClearDataPath().replace("\\", "/");

		File File = new File(PATH);
		if (File.exists()) {
			File.delete();
		}

		startCleardata(Check, clearType, operate, sqlType, PATH);
	}

	/**
	 * Tables in staredTableList, compared in lowercase, are skipped. In execute mode a missing
	 * table is skipped and a failing statement is only logged at debug level, so clearing
	 * continues with the next table.
	 */
	public void excute(SqlString sql, String table) throws Throwable {

		if (staredTableList.contains(table.toLowerCase())) {
			return;
		}

		if ("createSQL".equalsIgnoreCase(operate)) {
			writeSqlForTable(sql, table);
		} else {
			if (existTable(table)) {
				try {
					getMidContext().executeUpdate(sql);
				} catch (Throwable e) {
					DebugUtil.debug(e.getMessage());
				}
			}
		}

	}

	/**
	 * Each persisted table of the form is cleared by its database binding name. For form types 2
	 * and 6, the companion tables are cleared too: "EGS_X" also yields "EGS_X_rr" and "EGS_X_or".
	 * Missing companions are skipped by existTable in execute mode and by the existence checks in
	 * scripts on DB types 1 and 2.
	 */
	public void clearTable(String BillKey) throws Throwable {
		MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(BillKey);
		if (operate.equalsIgnoreCase("createSQL"))
			FileUtil.String2File("-- \u5904\u7406\u8868\u5355 " + BillKey + " " + metaForm.getCaption() + "\n", path, "UTF-8", true);
		else
			DebugUtil.info("\u5904\u7406\u8868\u5355 " + BillKey + " " + metaForm.getCaption() + "\n");

		for (int i = 0; i < metaForm.getDataSource().getDataObject().getTableCollection().size(); i++) {
			MetaTable Table = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
			String tableKey = Table.getBindingDBTableName();

			if (!Table.isPersist()) {
				continue;
			}

			excute(getSQL(tableKey), tableKey);

			// bills also have relation tables with _rr and _or suffixes
			if (metaForm.getFormType() == 2 || metaForm.getFormType() == 6) {
				String relations = tableKey + "_rr";
				excute(getSQL(relations), relations);
				String originRelations = tableKey + "_or";
				excute(getSQL(originRelations), originRelations);
			}
		}
	}

	/**
	 * Type 2 wraps the statement in an existence check on user_tables that counts into num, which
	 * runClear declares, and runs it with execute immediate; type 1 prefixes an existence check on
	 * sysobjects; type 4 writes the bare statement with a semicolon; any other type appends an
	 * empty string.
	 */
	private void writeSqlForTable(SqlString sql, String table) throws Throwable {
		String sqlString = "";
		if (getMidContext().getDBType() == 2) {

			sqlString = "    " + "select count(1) into num from user_tables where table_name = upper('" + table + "') ;"
					+ "    " + "if num > 0 then" + "    " + "    execute immediate '" + sql + "' ;" + "   "
					+ "end if;\n";
		}

		if (getMidContext().getDBType() == 1) {
			sqlString = " if exists (select * from sysobjects where name = '" + table + "' and type = 'U') " + sql
					+ "\n";
		}

		if (getMidContext().getDBType() == 4) {
			sqlString = sql + ";\n";
		}
		FileUtil.String2File(sqlString, path, "UTF-8", true);
	}

	/**
	 * Null, empty, or containing "nodb" in any case gives false; for example "EGS_NoDB_Temp" gives
	 * false.
	 */
	public boolean isRealTable(String key) {
		if (key == null || key.isEmpty() || key.toLowerCase().contains("nodb")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Type 1 matches the exact name among user tables in sysobjects, type 2 matches the uppercased
	 * name in user_tables, and any other type is assumed to have the table.
	 */
	public boolean existTable(String table) throws Throwable {
		int dbType = getMidContext().getDBType();
		if (dbType == 1) {
			SqlString sql = new SqlString();
			sql.append("select count(*) num  from  sysobjects where name = ").appendPara(table)
					.append(" and type = 'U'");
			DataTable dt = getMidContext().getResultSet(sql);
			dt.first();
			if (dt.getInt("num") > 0) {
				return true;
			} else {
				return false;
			}
		} else if (dbType == 2) {
			SqlString sql = new SqlString();
			sql.append("select count(*) num from user_tables where TABLE_NAME = ").appendPara(table.toUpperCase());
			DataTable dt = getMidContext().getResultSet(sql);
			dt.first();
			if (dt.getInt("num") > 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;

	}

	/**
	 * "drop" gives a type-specific drop (IF EXISTS on types 1 and 4), "delete" gives DELETE FROM,
	 * and any other sqlType gives TRUNCATE; a null sqlType throws.
	 */
	public SqlString getSQL(String TABLE) throws Throwable {
		SqlString sql = new SqlString();
		if (sqlType.equalsIgnoreCase("drop")) {
			if (getMidContext().getDBType() == 4) {
				sql.append("DROP TABLE IF EXISTS ", TABLE);
			} else if (getMidContext().getDBType() == 1) {
				sql.append("IF EXISTS (SELECT TABLE_NAME  FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ")
						.appendPara(TABLE).append(") DROP TABLE ", TABLE);
			} else {
				sql.append("DROP TABLE ", TABLE);
			}
		} else if (sqlType.equalsIgnoreCase("delete")) {
			sql.append("DELETE FROM ", TABLE);
		} else {
			sql.append("TRUNCATE TABLE ", TABLE);
		}

		return sql;
	}

	/**
	 * Returns the SOID of the first header row and throws when the header table is empty.
	 */
	public Long getClearDataBillID() throws Throwable {
		SqlString sqlString = new SqlString();
		DataTable idData = getResultSet(sqlString.append("SELECT ", "SOID", " FROM ", "EGS_ClearData"));
		if (idData == null || idData.size() == 0)
			throw new Exception("\u8868\u5355ClearData\u5f53\u524d\u4e0d\u5b58\u5728\u53ef\u7528\u6570\u636e");
		idData.first();
		return idData.getLong("SOID");
	}
}
