/*
 * Maintains financial report templates and produces the runtime forms built from them. One group
 * of methods enables, disables, deletes and copies a template bill. Saving takes a JSON grid
 * payload through applyLayout (cell dimension and style rows, column and row sizes), then
 * fillCellValues (cell texts written back into the payload), then buildReportContent (form XML
 * from GridSaver), and stores that content with its MD5 before persisting the bill. Loading
 * compares the stored MD5 with the MD5 of the form XML file and regenerates the form through
 * loadFIReport when they differ. loadReportData then sums index values per cell, using dimension
 * filters taken from the parent context's parameters. getRptPeriod and getRptCorpName build header
 * texts.
 */
package com.vellelia.erp.fi.customreport.reportmodel;

import com.vellelia.erp.billentity.EFI_ReportModel;
import com.vellelia.erp.billentity.EFI_ReportModelContent;
import com.vellelia.erp.billentity.EFI_ReportUseDimension;
import com.vellelia.erp.billentity.FI_ReportModel;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.IEntityCallback;
import com.vellelia.erp.fi.customreport.util.ConvertUtil;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.GetDictMultiFilter;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.mid.form.AddMetaForm;
import com.vellelia.yigo.mid.util.MD5Util;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;
import org.json.JSONObject;

/**
 * Action bound to one RichDocumentContext; every method works through the inherited
 * getMidContext(), getDocument() and save helpers.
 */
public class ReportModelFormula extends EntityContextAction {

	/**
	 * cCellValues is the payload key that fillCellValues fills and GridSaver receives inside
	 * contentObj.
	 */
	static final String cEFI_ReportModel_Detail = "EFI_ReportModel_Detail";
	static final String cEFI_ReportModelContent = "EFI_ReportModelContent";
	static final String cReportContent = "ReportContent";
	static final String cCellValues = "cellValues";
	public ReportModelFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Status 0 marks a template as in use, and delete refuses templates in that state; an id of
	 * zero or less fails before anything is loaded.
	 */
	public void startUse(Long para) throws Throwable {
		if(para <= 0){
			throw new Exception("请选择模板");
		}
		updateStatus(para,0);
	}
	/**
	 * Loads the header by SOID, writes the status and saves it under the FI_ReportModel key, then
	 * refreshes that one item in the FI_ReportModel__Dic dictionary cache so lookups show the new
	 * status.
	 */
	private void updateStatus(Long para,int uStatus) throws Throwable{
		EFI_ReportModel model=EFI_ReportModel.loader(getMidContext())
				.SOID(para).load();
		model.setStatus(uStatus);
		save(model, "FI_ReportModel");
		_context.getDefaultContext().getVE().getDictCache().refreshItem("FI_ReportModel__Dic", para);
	}
	/**
	 * Status 1 is the only state set here that delete accepts.
	 */
	public void stopUse(Long para) throws Throwable {
		if(para <= 0){
			throw new Exception("请选择模板");
		}
		updateStatus(para,1);
	}
	/**
	 * An in-use template (status 0) raises an error that names its code and name instead of being
	 * deleted.
	 */
	public void delete(Long id) throws Throwable{
		if(id <= 0){
			throw new Exception("请选择模板");
		}
		final FI_ReportModel model = FI_ReportModel.loader(this.getMidContext()).ID(id).load();
		if(model.getStatus() == 0){
			throw new Exception("模板 "+model.getReportCode()+" "+model.getReportName()+" 已启用,不能删除");
		}
		this.delete(model);
	}
	
	/**
	 * The new code is rejected when any template already has it. The clone callback gives the copy
	 * the new code and name and status 0, so a copy starts in use. Example: copying A01 to B02
	 * rewrites Key="Report_A01" to Key="Report_B02" and loadReportData('A01') to
	 * loadReportData('B02'), so the copied content points to its own generated form.
	 */
	public void copy(Long id,final String newCode,final String newName) throws Throwable
	{
		if(id <= 0){
			throw new Exception("请选择模板");
		}
		List<EFI_ReportModel> modelList = EFI_ReportModel.loader(getMidContext()).ReportCode(newCode).loadList();
		if(modelList != null && modelList.size()>0){
			throw new Exception("模板 "+newCode+" 已存在，请重新输入代码");
		}
		FI_ReportModel oldModel = FI_ReportModel.loader(getMidContext()).ID(id).load();
		final FI_ReportModel model = cloneBill(oldModel, new IEntityCallback() {
			
			@Override
			public void process(AbstractBillEntity entity) throws Throwable {
				FI_ReportModel newModel = (FI_ReportModel)entity;
				newModel.setReportCode(newCode);
				newModel.setReportName(newName);
				newModel.setStatus(0);
			}
		});
		// Only the first content row is rewritten; a clone with no content rows is saved
		// unchanged.
		if(model.efi_reportModelContents()!=null&&model.efi_reportModelContents().size()>0){
			EFI_ReportModelContent content = model.efi_reportModelContents().get(0);
			content.setReportContent(content.getReportContent().replace("Key=\"Report_"+oldModel.getReportCode()+"\"", "Key=\"Report_"+model.getReportCode()+"\"")
					.replace("loadReportData('"+oldModel.getReportCode()+"')", "loadReportData('"+model.getReportCode()+"')"));
		}
		save(model);
		
	}
	
	/**
	 * Builds a drop-down source of "family,family" pairs separated by ";". Font families come from
	 * JavaFX through reflection; if the class or call fails, six fixed families are used. Example:
	 * Arial and Serif give "Arial,Arial;Serif,Serif".
	 */
	public String getSystemFontFamilies() {
        StringBuffer sb = new StringBuffer();
        List<String> families;
        try {
            Class<?> clz = ClassUtils.getClass("javafx.scene.text.Font");
            families = (List<String>) MethodUtils.invokeStaticMethod(clz, "getFamilies", new Object[0]);
        } catch (Exception e) {
            families = Arrays.asList(
                    "Arial",
                    "Arial Black",
                    "Courier",
                    "Courier New",
                    "Sans Serif",
                    "Serif"
            );
        }

        if (families == null || families.size() == 0) {
            return "";
        }
        String name = null;
        for (String family : families) {
            sb.append(";").append(family).append(",").append(family);
        }

        // Each entry begins with ";", so substring(1) drops the leading separator.
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    /**
     * With blank content, only the bill as it stands is saved. Otherwise the order matters:
     * fillCellValues must add the cell texts to contentObj before buildReportContent hands the
     * payload to GridSaver.
     */
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void save(String content) throws Throwable {
        RichDocument document = this.getDocument();
        if (StringUtils.isBlank(content) == false) {
            JSONObject contentObj = new JSONObject(content);
            applyLayout(this.getDocument(), contentObj);
            DataTable contentTable = document.getDataTable(cEFI_ReportModelContent);
	        // Ensures a content row exists so the writes to row 0 below have a target.
	        if (contentTable.size() == 0) {
	            document.appendDetail(cEFI_ReportModelContent);
	        }
	
	        //填充单元格值、最大行数、最大列数
	        DataTable detailTable = document.getDataTable(cEFI_ReportModel_Detail);
	        // maxCol is the zero-based index of the rightmost non-blank column, while the row
	        // count passed on is the full detail size, blank rows included.
	        int maxCol = fillCellValues(detailTable, contentObj);
	
	        String reportContent = buildReportContent(document, contentObj, detailTable.size(), maxCol);
	        // After a save, the stored hash is the hash of the new content. loadFIReport compares
	        // it with the form file's hash, regenerates on a mismatch and then stores the file's
	        // own hash.
	        String md5 = DigestUtils.md5Hex(reportContent.getBytes(StandardCharsets.UTF_8));
	
	        contentTable.setObject(0, cReportContent, reportContent);
	        contentTable.setObject(0, "MD5", md5);
        }

        FI_ReportModel model = FI_ReportModel.parseDocument(document);
        save(model);
    }

    /**
     * Reads columns D1 to D20 of every detail row and stores each text, blank ones too, under
     * ConvertUtil.GetKey(row + 1, column + 1) in a fresh object. Returns the largest zero-based
     * column that holds text, or 0 when none does. Example: the only text is in D5 of any row, so
     * the result is 4.
     */
    private int fillCellValues(DataTable detailTable, JSONObject contentObj) {
        int maxCol = 0;

        JSONObject values = new JSONObject();
        int rows = detailTable.size();
        for (int row = 0; row < rows; row++) {
            for (int c = 0; c < 20; c++) {
                String digits = TypeConvertor.toString(detailTable.getObject(row, "D" + (c + 1)));
                if (StringUtil.isBlankOrNull(digits) == false) {
                    maxCol = Math.max(maxCol, c);
                }

                String key = ConvertUtil.GetKey(row + 1, c + 1);
                values.put(key, digits);
            }
        }

        // Replaces any cellValues the client sent with the values read from the detail table.
        contentObj.put(cCellValues, values);
        return maxCol;
    }

    /**
     * Rebuilds the cell dimension and style detail rows from the payload, so rows left out of the
     * payload disappear. columnWidths and rowHeights are joined with ";" into the header's
     * TableWidth and TableHeight. Each position key is split into row and column, a detail row is
     * appended, and every property is copied into the column of the same name.
     */
    private void applyLayout(RichDocument document, JSONObject contentObj) throws Throwable {

        DataTable dimensionTable = document.getDataTable("EFI_RptCellDimensionInfo");
        DataTable styleTable = document.getDataTable("EFI_RptCellStyleInfo");
        // Deleting from the last row backwards keeps the indexes of the rows still to delete valid
        // while their bookmarks are read.
        for (int i = dimensionTable.size() - 1; i >= 0; i--) {
            document.deleteDetail("EFI_RptCellDimensionInfo", dimensionTable.getBookmark(i));
        }
        for (int i = styleTable.size() - 1; i >= 0; i--) {
            document.deleteDetail("EFI_RptCellStyleInfo", styleTable.getBookmark(i));
        }

        if (contentObj.has("columnWidths")) {
            document.getDataTable("EFI_ReportModel").setString(0, "TableWidth", contentObj.getJSONArray("columnWidths").join(";"));
        }
        if (contentObj.has("rowHeights")) {
            document.getDataTable("EFI_ReportModel").setString(0, "TableHeight", contentObj.getJSONArray("rowHeights").join(";"));
        }
        if (contentObj.has("dimensions")) {
            JSONObject dimensions = contentObj.getJSONObject("dimensions");
            Iterator<String> positions = dimensions.keys();
            while (positions.hasNext()) {
                String position = positions.next();
                int column = ConvertUtil.GetCol(position);
                int row = ConvertUtil.GetRow(position);
                int rowIndex = document.appendDetail("EFI_RptCellDimensionInfo", false);
                dimensionTable.setInt(rowIndex, "RowIndex", row);
                dimensionTable.setInt(rowIndex, "ColumnIndex", column);

                JSONObject dimension = dimensions.getJSONObject(position);
                Iterator<String> keys = dimension.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = dimension.get(key);
                    // Each property name must be a column of the detail table; the value is
                    // converted to that column's data type before it is stored.
                    dimensionTable.setObject(rowIndex, key, TypeConvertor.toDataType(dimensionTable.getMetaData().getColumnInfo(key).getDataType(), value));
                }
            }
        }
        if (contentObj.has("styles")) {
            JSONObject styles = contentObj.getJSONObject("styles");

            Iterator<String> positions = styles.keys();
            while (positions.hasNext()) {
                String position = positions.next();
                int column = ConvertUtil.GetCol(position);
                int row = ConvertUtil.GetRow(position);
                int rowIndex = document.appendDetail("EFI_RptCellStyleInfo");
                styleTable.setInt(rowIndex, "RowIndex", row);
                styleTable.setInt(rowIndex, "ColumnIndex", column);

                JSONObject style = styles.getJSONObject(position);
                Iterator<String> keys = style.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = style.get(key);
                    styleTable.setObject(rowIndex, key, TypeConvertor.toDataType(styleTable.getMetaData().getColumnInfo(key).getDataType(), value));
                }
            }
        }
    }

    /**
     * The form key is "Report_" plus the code. The version is the registered form's version plus
     * one, or 0 when no form is registered. Example: a registered version 3 yields 4.
     */
    private String buildReportContent(RichDocument document, JSONObject contentObj, int maxRow, int maxCol) throws Throwable {
        String reportCode = TypeConvertor.toString(document.getHeadFieldValue("ReportCode"));
        String reportName = TypeConvertor.toString(document.getHeadFieldValue("ReportName"));
        String reportFormKey = "Report_" + reportCode;

        IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
        MetaForm reportForm = metaFactory.hasMetaForm(reportFormKey) ? metaFactory.getMetaForm(reportFormKey) : null;
        int formVersion = reportForm == null ? 0 : reportForm.getVersion() + 1;

        return new GridSaver(contentObj).save(reportCode, reportName, maxRow, maxCol, formVersion);
    }
    

    /**
     * Reads the content and stored MD5 for a template SOID and fails when no content row joins to
     * it. It regenerates the form without taking the row lock (skipLock true), then publishes the
     * form key and the changed flag as context parameters.
     */
    public void loadReport(Long para) throws Throwable
    {
    	String sql = "select h.ReportCode,c.ReportContent,MD5 from EFI_ReportModelContent c left join EFI_ReportModel h on c.SOID=h.SOID where h.SOID=?";
        DataTable reportTable = getMidContext().getPrepareResultSet(sql,para );

        if (reportTable == null || reportTable.size() == 0) {
            throw new Exception("报表未找到");
        }

        String reportCode = reportTable.getString(0, "ReportCode");
        String reportContent = reportTable.getString(0, "ReportContent");
        String storeMD5 = reportTable.getString(0, "MD5");

        String reportFormKey = "Report_" + reportCode;
        boolean isFormChanged = loadFIReport(getMidContext(), reportFormKey, storeMD5, reportContent, para, true);

        getMidContext().setParas("ReportFormKey", reportFormKey);
        getMidContext().setParas("IsFormChanged", isFormChanged);
    }

    /**
     * 报表表单文件与库中MD5不同(或不存在)时按报表内容重新生成表单，返回是否重新生成；skipLock为false时先按表单加锁
     */
    public boolean loadFIReport(RichDocumentContext context, String reportFormKey, String storeMD5, String reportContent, Long para, boolean skipLock) throws Throwable
    {
        // The form file lives at Form/FIReport/<key>.xml within the ficonfig project; a missing
        // file counts as changed.
        String projectKey = "ficonfig";
        IMetaResolver resolver = context.getMetaFactory().getProjectResolver(projectKey);
        String name = "Form" + File.separator + "FIReport" + File.separator + reportFormKey + ".xml";
        File base = new File(resolver.getPath(name));
        boolean isFormChanged = true;
        if (base.exists()) {
            isFormChanged = !MD5Util.getMD5(base).equals(storeMD5);
        }
        if (isFormChanged) {
            if (!skipLock) {
                // The lock name is per form key, so only callers regenerating the same form wait
                // on each other.
                context.getDBManager().setRowLockEnsureInSYSLock("FIReportModel_" + reportFormKey);
            }
            // mkdir creates only the last directory level, so the project's Form directory must
            // already exist.
            if (base.getParentFile().exists() == false) {
                base.getParentFile().mkdir();
            }
            IMetaFactory metaFactory = context.getMetaFactory();
            MetaForm report = metaFactory.hasMetaForm(reportFormKey) ? metaFactory.getMetaForm(reportFormKey) : null;
            // An already registered form fires its change notification, and its data object and
            // form entries are removed from the factory's lists before the new content is added.
            if (report != null) {
                String dataObjectKey = report.getDataSource().getDataObject().getKey();
                MetaObjectChange.fireChangeMetaForm(report);
                metaFactory.getDataObjectList().remove(dataObjectKey);
                metaFactory.getMetaFormList().remove(reportFormKey);
            }

            new AddMetaForm(projectKey, reportFormKey, 1, reportContent, name).add(context.getDefaultContext());

            // The stored hash is recomputed from the written file, so the next load with an
            // unchanged file finds equal hashes and skips regeneration.
            String md5 = MD5Util.getMD5(base);
            context.executePrepareUpdate("update EFI_ReportModelContent set MD5=? where SOID=?", md5, para);
        }
        return isFormChanged;
    }
    
    /**
     * Finds the template by code, failing when there is none, and copies PeriodID and
     * IsUseNBalance from the parent context into the head. The query keeps only nonzero index
     * values for that template, period and flag, and joins each one to its cell through the
     * dimension rows on index ID and value type. The template's dimension fields are added to the
     * select and group-by lists.
     */
    @FunctionGetValueScope(value = {FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument})
    public void loadReportData(String reportCode) throws Throwable {

        //read report template to get dimensions
        Long templateSOID = EFI_ReportModel.loader(getMidContext()).ReportCode(reportCode).loadNotNull().getOID();

        RichDocumentContext parentContext = getMidContext().getParentContextEnsure();
        int isFilterByIndexZero = TypeConvertor.toInteger(parentContext.getParas("IsUseNBalance"));
        int periodID = TypeConvertor.toInteger(parentContext.getParas("PeriodID"));

        //setDocument parameter mapping
        getDocument().setHeadFieldValue("PeriodID", periodID);
        getDocument().setHeadFieldValue("IsUseNBalance", isFilterByIndexZero);

        Map<String, EFI_ReportUseDimension> useDimension = loadUseDimensions(templateSOID);
        String whereSQL = buildDimensionFilter(useDimension);

        // Example: dimension keys Dept and Proj give ",a.Dept,a.Proj"; their order follows the
        // HashMap, and no keys give an empty suffix.
        String primaryKeys = StringUtil.join(useDimension.keySet().toArray(), ",a.");
        if (primaryKeys.length() > 0) {
            primaryKeys = ",a." + primaryKeys;
        }
        String sql = "select b.RowIndex,b.ColumnIndex,a.IndexID,a.IndexTypeID,a.IndexValue " + primaryKeys
                + " from EFI_IndexFormulaValue a"
                + " left join EFI_RptCellDimensionInfo b "
                + " on a.ReportTemplateID=b.SOID and a.IndexID=b.IndexID and a.IndexTypeID=b.IndexValueType"
                + " where (a.IndexValue>0 or a.IndexValue<0) and a.ReportTemplateID=? and a.PeriodID=? and a.IsUseNBalance=? "
                + whereSQL
                + " group by b.RowIndex,b.ColumnIndex,a.IndexID,a.IndexTypeID,a.IndexValue " + primaryKeys;
        DataTable data = getMidContext().getPrepareResultSet(sql, templateSOID, periodID, isFilterByIndexZero);

        // The form's main table is replaced with a freshly generated one, so values from an
        // earlier load do not carry over.
        MetaForm reportForm = this.getDocument().getMetaForm();
        String tableKey = reportForm.getDataSource().getDataObject().getMainTableKey();
        DataTable table = ERPDataTableUtil.generateDataTable(reportForm, tableKey);
        this.getDocument().setDataTable(tableKey, table);
        this.getDocument().setFullData();

        // Even with no data, the table gets one empty row so the form has a row to show.
        if (data == null || data.size() == 0) {
            table.append();
            table.batchUpdate();
            return;
        }
        int row = table.append();
        int count = data.size();
        // Several result rows can map to the same cell, for example when they differ in a
        // dimension column, so they are added together. Example: 100 and -30 for cell key K give
        // 70 in K.
        for (int i = 0; i < count; i++) {
            String columnKey = ConvertUtil.GetKey(data.getInt(i, "RowIndex"), data.getInt(i, "ColumnIndex"));
            BigDecimal newValue = data.getNumeric(i, "IndexValue");
            if (table.getNumeric(row, columnKey) != null) {
                newValue = newValue.add(table.getNumeric(row, columnKey));
            }
            table.setNumeric(row, columnKey, newValue);
        }
        table.batchUpdate();
        return;
    }

    /**
     * Maps each field key to its use-dimension row; an empty map means no dimension filtering or
     * grouping. A repeated field key keeps the row loaded last.
     */
    private Map<String, EFI_ReportUseDimension> loadUseDimensions(Long templateSOID) throws Throwable {
        List<EFI_ReportUseDimension> dimensionList = EFI_ReportUseDimension.loader(getMidContext()).SOID(templateSOID).loadList();
        Map<String, EFI_ReportUseDimension> dimensions = new HashMap<String, EFI_ReportUseDimension>();
        if (dimensionList == null || dimensionList.size() == 0) {
            return dimensions;
        }
        for (EFI_ReportUseDimension dimension : dimensionList) {
            dimensions.put(dimension.getFieldKey(), dimension);
        }
        return dimensions;
    }

    /**
     * Builds one " and a.<field> in (...)" clause for each dimension. It skips dimensions that are
     * not required but are summed (the wildcard case) and dimensions whose parent-context
     * parameter is blank. The parameter text goes inside the parentheses unchanged, so it must be
     * a value list or a subquery. Example: Dept set to "1,2" gives " and a.Dept in (1,2)".
     */
    private String buildDimensionFilter(Map<String, EFI_ReportUseDimension> useDimension) throws Throwable {
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, EFI_ReportUseDimension> entry : useDimension.entrySet()) {
            String fieldKey = entry.getKey();
            EFI_ReportUseDimension dimension = entry.getValue();

            if (dimension.getIsRequired() == 0 && dimension.getIsSumValue() != 0) {
                //wildcard
                continue;
            }

            String sql = TypeConvertor.toString(getMidContext().getParentContextEnsure().getParas(fieldKey));
            if (StringUtil.isBlankOrNull(sql)) {
                continue;
            }

            builder.append(" and a.").append(fieldKey).append(" in (").append(sql).append(")");
        }

        return builder.toString();
    }
    
    //处理主窗体多选框数据
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setParaValues() throws Throwable
	{
		// Copies each head field whose key contains "_One" into a context parameter named by the
		// part before "_One"; for example, Dept_One sets Dept. A field with control type 206 that
		// allows multiple selection has its non-empty value passed through GetDictMultiFilter with
		// the dictionary's item key, and an empty value stays "".
		RichDocument rd = this.getDocument();
		IDLookup idLu = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		Collection<String> fieldKeys = (Collection<String>) (Collection) idLu.getFieldKeys();
		for (String s : fieldKeys)
		{
			//s为字段主键
			if (s == null)
			{
				continue;
			}
			if (s.contains("_One"))
			{
				MetaComponent mCom = idLu.getComponentByKey(s);

				// 当前控件的值
				Object value = rd.getHeadFieldValue(s);
				if (206 == mCom.getControlType() && ((MetaDict) mCom).isAllowMultiSelection())
				{
					if (TypeConvertor.toString(value).isEmpty())
					{
						value = "";
					}
					else
					{
						GetDictMultiFilter filter = new GetDictMultiFilter();
						filter.setItemKey(((MetaDict) mCom).getItemKey());
						filter.setSOIDs(TypeConvertor.toString(value));
						value = filter.doCmd(this.getMidContext().getDefaultContext());
					}
				}
				String pk = s.substring(0, s.indexOf("_One"));
				getMidContext().setParas(pk, value);
			}
		}
	}
	/**
	 * 返回期间名称
	 */
	public String getRptPeriod(int periodID) throws Throwable
	{
		// The period ID carries the year in the thousands and the month in the last three digits.
		// Example: 12007 gives year 12 and month 7.
		int year = periodID/1000;
		int month = periodID % 1000;
		return year + "年"+month+"月";
	}
	
	/**
	 *  返回公司名称
	 */
	public String getRptCorpName(SqlString para) throws Throwable
	{
		// Accepts either a select statement or a comma-separated ID list and returns the
		// CompanyCode dictionary name of the first company, or "" for blank input, an ID of zero
		// or less, or an unknown item.
		if(StringUtil.isBlankOrNull(para))
		{
			return "";
		}
		
		Long sOID = Long.valueOf("0");
		
		boolean more = false;
		// For a query, the company ID is the first column of the first row, and a result of more
		// than one row adds " 等" to the name.
		if(para.contains("select "))
		{
			//处理select查询
			DataTable	table = this.getMidContext().getResultSet(para);
			if(table != null && table.size() > 0)
			{
				more = table.size() > 1;
				sOID = table.getLong(0, 0);
			}
		}
		else
		{
			// For a list, only the text before the first comma is used, so "5,8" yields company 5
			// without the suffix; a comma at index 0 keeps the whole text.
			int p = para.indexOf(",");
			if(p > 0)
			{
				para = para.subString(0, p);
			}
			else
			{
				para = para.subString(0);
			}
			sOID = TypeConvertor.toLong(para);
		}
		
		if(sOID <= 0)
			return "";

		Item item = this.getMidContext().getDicItem("CompanyCode", sOID);
		if(item == null)
			return "";
		String str = TypeConvertor.toString(item.getValue("Name"));
		if(more)
			return str+" 等";
		else
			return str;
	}
}
