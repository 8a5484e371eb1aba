/*
 * Compares a form's controls with the physical columns of its main data-source table and lists the
 * mismatches in a result grid. check builds the grid and calls checkResultTableByFrom for one form
 * by key or, when no key is given, for every form in the global metadata. For each form, a one-row
 * query supplies the physical column keys and dellMetaBodyInfo walks the control tree. Each bound
 * control or grid cell records its column and is reported when that column is missing from the
 * query columns. checkColumnKeyByDataSource then reports physical columns that no control binds.
 * Current row values sit in shared fields, which appendTableGrid copies into a new row.
 */
package com.vellelia.erp.tool.support.copa;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.apache.commons.collections.CollectionUtils;

public class COPA_CheckDiffKeyForBillAndTable extends AbstractCheck {
	private final static String cNote = "表单和数据源字段一致性检查";

	private final static String cDescription = "检查表单字段和数据源字段是否一致。例如：获利分析凭证单据（COPA_ProfitSegmentVoucher）存在字段 VV01，" + " 而凭证数据源（ECOPA_ProfitSegmentVoucher）中不存在该字段";
	
	/**
	 * Form being checked; the per-control checks read it to look up its main table.
	 */
	private MetaForm metaForm;
	
	/**
	 * Result grid built in check; every mismatch becomes one appended row.
	 */
	DataTable tableGrid = null;
	
	/**
	 * These fields start as the result-grid column names, used once in check to build the grid,
	 * and are then overwritten with the values of the row being reported.
	 */
	protected String billKey = "BillKey";
	protected String billCaption = "BillCaption";
	protected String billFieldKey = "BillFieldKey";
	protected String billFieldCaption = "BillFieldCaption";
	
	protected String srcTableKey = "SrcTableKey";
	protected String srcTableCaption = "SrcTableCaption";
	protected String srcTableColumnKey = "SrcTableColumnKey";
	
	protected String srcTableColumnCaption = "SrcTableColumnCaption";
	
	
	/**
	 * Primary type of data objects that checkResultTableByFrom skips.
	 */
	private static final int ENTITY_1 = 1;
	
	/**
	 * Key suffixes passed over when dellMetaTableInfo scans table columns.
	 */
	private final static String NODB = "NODB";
	private final static String _NODB4OTHERITEMKEY = "_NODB4OtherItemKey";
	private final static String _NODBITEMKEY = "_NODBItemKey";
	
	/**
	 * Column keys bound by the controls and grid cells visited so far.
	 */
	private List<String> srcTableColumnKeyList = new ArrayList<String>();
	
	/**
	 * Physical column keys read from the one-row query result.
	 */
	private List<String> columnList = new ArrayList<String>();
	
	/**
	 * Code columns paired with bound columns; these count as covered and are not reported as
	 * unbound.
	 */
	private List<String> codeColumnKeyList = new ArrayList<String>();
	/**
	 * Columns left out of the unbound-column report.
	 */
	private static final ArrayList<String> systemFields = new ArrayList<>(
			Arrays.asList("OID", "SOID", "POID", "VERID", "DVERID", "Status", "InstanceID", "ClusterID", "BillDate",
					"CreateTime", "ModifyTime", "TransactTime", "Creator", "Modifier", "Checker", "CheckerTime", "NO",

					"MapKey", "SrcOID", "SrcSOID", "MapCount", "Layer", "Hidden", "Slock",

					"Sequence", "Code", "Name", "ParentID", "TLeft", "TRight", "Enable", "NodeType", "HVER", "HVERM", "SVERID",

					"Submitter", "Name", "UploadOperator", "Path", "UploadTime", "Notes"));

	public COPA_CheckDiffKeyForBillAndTable(RichDocumentContext _context) {
		super(_context, "COPA", cNote);
	}

	@Override
	public boolean hasCheck() throws Throwable {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription, paraFormat = "FormKey:表单Key", isRequired = true)
	public void check() throws Throwable {
		// Maps each result column key to its display caption for the grid header.
		columns = new HashMapIgnoreCase();
		columns.put("BillKey", "表单");
		columns.put("BillCaption", "表单名称");
		columns.put("BillFieldKey", "表单字段");
		columns.put("BillFieldCaption", "表单字段名称");
		columns.put("SrcTableKey", "数据源");
		columns.put("SrcTableCaption", "数据源名称");
		columns.put("SrcTableColumnKey", "数据源字段");
		columns.put("SrcTableColumnCaption", "数据源字段名称");

		// Built from the fields while they still hold the column names, before
		// checkResultTableByFrom overwrites them with row values.
		String[] columnKey = new String[] { billKey, billCaption, billFieldKey, billFieldCaption, srcTableKey,
				srcTableCaption, srcTableColumnKey, srcTableColumnCaption };
		tableGrid = pGenResultRst(columnKey);

		// 从页面获取到的表单
		String fromKey = this.getPara();
		// A blank parameter means every form in the global metadata is checked; otherwise only the
		// named form is checked.
		if (!ERPStringUtil.isNotBlankOrNull(fromKey)) {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			MetaFormList metaFormList = metaFactory.getMetaFormList();
			for (MetaFormProfile metaFormProfile : metaFormList) {
				// metaForm is set before each call because checkResultTableByFrom and its helpers
				// read it rather than taking it as an argument.
				metaForm = metaFormProfile.getForm();
				IDLookup idLookup = IDLookup.getIDLookup(metaForm);
				this.checkResultTableByFrom(idLookup);
			}			
		} else {
			this.metaForm = getMidContext().getMetaFactory().getMetaForm(fromKey);
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			this.checkResultTableByFrom(idLookup);
		}
		
		// Hands the collected rows to the result view.
		To_TableResult tableResult = new To_TableResult(_context);
		tableResult.setData(this, tableGrid);

	}
	
	/**
	 * Runs the checks for the form in metaForm. Each guard returns with no rows when the form
	 * lacks a data source, data object, body, main table key or main table, when the data object's
	 * primary type is 1, or when the main table is not persistent or has source type 1, 2 or 3.
	 */
	private void checkResultTableByFrom(IDLookup idLookup) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(metaForm)) {
			return;
		}

		MetaDataSource dataSource = metaForm.getDataSource();
		if (ERPStringUtil.isBlankOrNull(dataSource)) {
			return;
		}

		MetaDataObject dataObject = dataSource.getDataObject();
		if (ERPStringUtil.isBlankOrNull(dataObject)) {
			return;
		}

		// 过滤Entity类型为 1(一般Item)
		int primaryType = dataObject.getPrimaryType();
		if (primaryType == ENTITY_1) {
			return;
		}

		MetaBody metaBody = metaForm.getMetaBody();
		if (ERPStringUtil.isBlankOrNull(metaBody)) {
			return;
		}

		// 数据源
		String mainTableKey = dataObject.getMainTableKey();
		if (ERPStringUtil.isBlankOrNull(mainTableKey)) {
			return;
		}

		MetaTable metaTable = metaForm.getMetaTable(mainTableKey);
		if (ERPStringUtil.isBlankOrNull(metaTable)) {
			return;
		}
		
		this.dellMetaTableInfo(metaTable);
		if (!metaTable.isPersist() || metaTable.getSourceType().intValue() == 1
				|| metaTable.getSourceType().intValue() == 2 || metaTable.getSourceType().intValue() == 3) {
			return;
		}
		
	
		// 表单
		billKey = metaForm.getKey();
		billCaption = metaForm.getCaption();
		srcTableKey = mainTableKey;

		if (ERPStringUtil.isBlankOrNull(mainTableKey)) {
			return;
		}
		int columnCount = 0;
		SqlString srcTableSql = new SqlString();
		// Only the column metadata of the result is used, so one row is enough; the table name is
		// the main table key.
		srcTableSql.append("select * from " + srcTableKey + " limit " ).appendPara(1); // 只取第一行做判断
		DataTable resultSet = getResultSet(srcTableSql);
		if (resultSet == null || resultSet.size() <= 0) {
			resultSet.insert(0);
		}
		// Collects each physical column key of the main table into columnList.
		columnCount = resultSet.getMetaData().getColumnCount();
		if(columnCount > 0) {
			for(int i = 0; i < columnCount ; i ++) {
				ColumnInfo columnInfo = resultSet.getMetaData().getColumnInfo(i);
				columnList.add(columnInfo.getColumnKey());
			}
		}
		// 数据源名称
		srcTableCaption = metaForm.getMetaTable(srcTableKey).getCaption();
		// 表单元数据解析
		dellMetaBodyInfo(metaBody, idLookup);
		// 检查是否在数据源字段存在
		checkColumnKeyByDataSource();
	}
	
	/**
	 * Returns early for non-persistent tables and for source types 1, 2 and 3, then iterates the
	 * persistent columns, passing over keys that end in one of the NODB suffixes.
	 */
	private void dellMetaTableInfo(MetaTable metaTable) {
		//过滤非物理表
		if(ERPStringUtil.isNotBlankOrNull(metaTable)) {
			boolean persist = metaTable.isPersist();
			if(!persist) {
				return;
			}
		}	
		// 排除来源类型为 1、2、3 的表
		if (metaTable.getSourceType().intValue() == 2 
				|| metaTable.getSourceType().intValue() == 1
				|| metaTable.getSourceType().intValue() == 3
					) {
			return;
		}
		
		String columnKey = null;
		for(MetaColumn tmpColumn : metaTable) {
			if(!tmpColumn.isPersist()) {
				continue;
			}
			columnKey = tmpColumn.getKey();
			if (columnKey.endsWith(NODB) || columnKey.endsWith(_NODB4OTHERITEMKEY) || columnKey.endsWith(_NODBITEMKEY) || columnKey.endsWith(NODB)) {
				continue;
			}
		}
		
		
		
	}
	
	/**
	 * Walks the control tree depth first with an explicit stack. Top-level components are pushed,
	 * then each popped component is checked and its children are pushed, so later siblings are
	 * visited first. Grids (control type 217) also have the cells of their rows of type 0, 1 and 2
	 * checked; other row types are skipped.
	 */
	private void dellMetaBodyInfo(MetaBody metaBody, IDLookup idLookup) throws Throwable {
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}
		MetaComponent component;
		while (!stack.isEmpty()) {
			component = stack.pop();
			int controlType = component.getControlType();
			switch (controlType) {
			case 217: {
				// 表格：逐行检查单元格
				MetaGrid metaGrid = (MetaGrid) component;
				for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
					int rowType = metaGridRow.getRowType();
					if (rowType == 2) {
						for (int i = 0; i < metaGridRow.size(); i++) {
							MetaGridCell metaGridCell = metaGridRow.get(i);
							if (metaGridCell == null) {
								continue;
							}else {
								this.checkGridCell(metaGridCell, idLookup);
							}
							
						}
					} else if (rowType == 0
							|| rowType == 1) {
						for (int i = 0; i < metaGridRow.size(); i++) {
							MetaGridCell metaGridCell = metaGridRow.get(i);
							if (metaGridCell == null) {
								continue;
							}else {
								this.checkGridCell(metaGridCell, idLookup);
							}
						}
					}
				}
			}
			}
			// For a grid this returns at once, because 217 is in checkComponent's skip list, so
			// only its cells are checked.
			this.checkComponent(component, idLookup);
			int size1 = component.getComponentCount();
			for (int i = 0; i < size1; i++) {
				MetaComponent child = component.getComponent(i);
				stack.add(child);
			}
		}
	}
	
	/**
	 * Reports physical columns that nothing in the form binds. A column is reported unless it is a
	 * system field, the code column of a bound column, or itself bound, and its row has no form
	 * field. Nothing is reported when either list is empty. Example: query columns OID, VV01 and
	 * VV02 with only VV01 bound yield one row with SrcTableColumnKey VV02.
	 */
	private void checkColumnKeyByDataSource() throws Throwable {

		if(CollectionUtils.isNotEmpty(columnList) && CollectionUtils.isNotEmpty(srcTableColumnKeyList)) {
			for(String columnKeys : columnList) {
				if(!systemFields.contains(columnKeys) && !codeColumnKeyList.contains(columnKeys) && !srcTableColumnKeyList.contains(columnKeys)) {
					billFieldKey = null;
					billFieldCaption = null;
					srcTableColumnKey = columnKeys;
					srcTableColumnCaption= null;
					appendTableGrid();
				}
			}
		}
	}
	
	/**
	 * Records a grid cell's bound column the same way checkComponent does; cells without a binding
	 * or key are ignored.
	 */
	private void checkGridCell(MetaGridCell metaGridCell, IDLookup idLookup) throws Throwable {
		MetaDataBinding metaDataBinding = metaGridCell.getDataBinding(); 

		if(ERPStringUtil.isBlankOrNull(metaDataBinding)) {
			return;
		}
		
		// Fields set here are the ones appendTableGrid copies into the row.
		billFieldKey = metaGridCell.getKey();
		if (ERPStringUtil.isBlankOrNull(billFieldKey)) {
			return;
		}
		billFieldCaption = metaGridCell.getCaption();				
		
		srcTableColumnKey = metaDataBinding.getColumnKey();
		if(ERPStringUtil.isNotBlankOrNull(srcTableColumnKey)) {
			srcTableColumnCaption = idLookup.getFieldCaption(srcTableColumnKey);
			// Added before the check so checkColumnKeyByDataSource later treats this column as
			// bound.
			srcTableColumnKeyList.add(srcTableColumnKey);
			MetaColumn metaColumn = metaForm.getMetaTable(srcTableKey).get(srcTableColumnKey);
			if(ERPStringUtil.isNotBlankOrNull(metaColumn)) {
				String codeColumnKey = metaColumn.getCodeColumnKey();
				if(ERPStringUtil.isNotBlankOrNull(codeColumnKey)){
					codeColumnKeyList.add(codeColumnKey);
				}
			}
		}
		
		this.checkColumnKeyBysrcTable();
	}
	
	/**
	 * Skips the listed control types. For any other control with a key, records its bound column
	 * in srcTableColumnKeyList and that column's code column in codeColumnKeyList, then reports
	 * the control if its column is missing from the physical table.
	 */
	private void checkComponent(MetaComponent component, IDLookup idLookup) throws Throwable {
		int controlType = component.getControlType();
		switch (controlType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 9:
		case 10:
		case 200:
		case 209:
		case 217:
		case 223:
		case 228:
		case 247:
		case 253:
			// 跳过此控件，不判断此控件的表单字段和数据源字段
			return;
		}
		
		billFieldKey = component.getKey();
		if (ERPStringUtil.isBlankOrNull(billFieldKey)) {
			return;
		}
		billFieldCaption = component.getCaption();
		MetaDataBinding dataBinding = component.getDataBinding();

		if (ERPStringUtil.isNotBlankOrNull(dataBinding)) {
			srcTableColumnKey = dataBinding.getColumnKey();
		} else {
			// Cleared so that a column left over from the previous control is not reported for
			// this one.
			srcTableColumnKey = null;
		}
		

		
		if(ERPStringUtil.isNotBlankOrNull(srcTableColumnKey)) {
			srcTableColumnCaption = idLookup.getFieldCaption(srcTableColumnKey);
			srcTableColumnKeyList.add(srcTableColumnKey);
			MetaColumn metaColumn = metaForm.getMetaTable(srcTableKey).get(srcTableColumnKey);
			if(ERPStringUtil.isNotBlankOrNull(metaColumn)) {
				String codeColumnKey = metaColumn.getCodeColumnKey();
				if(ERPStringUtil.isNotBlankOrNull(codeColumnKey)){
					codeColumnKeyList.add(codeColumnKey);
				}
			}
		}
		
		this.checkColumnKeyBysrcTable();		
	}

	/**
	 * Reports the current control when its bound column is defined in the data object's main table
	 * metadata but is absent from the queried physical columns. Example: a field VV01 bound to
	 * VV01, defined in the metadata, with no VV01 column in the query result, gives one row with
	 * BillFieldKey VV01 and SrcTableColumnKey VV01.
	 */
	private void checkColumnKeyBysrcTable() throws Throwable {
		
		if(ERPStringUtil.isNotBlankOrNull(billFieldKey) && ERPStringUtil.isNotBlankOrNull(srcTableColumnKey)) {
			// 根据表单字段，获取数据源字段
			Object metaColumn = metaForm.getDataSource().getDataObject().getMainTable().get(srcTableColumnKey);
			if(metaColumn != null) {
				if(!columnList.contains(srcTableColumnKey)) {
					this.appendTableGrid();
				}
			}
		}
	}
	
	private void appendTableGrid() throws Throwable {
		// Locals carry the column names because the same-named fields now hold row values.
		String newBillKey = "BillKey";
		String newBillCaption = "BillCaption";
		String newBillFieldKey = "BillFieldKey";
		String newBillFieldCaption = "BillFieldCaption";
		String newSrcTableKey = "SrcTableKey";
		String newSrcTableCaption = "SrcTableCaption";
		String newSrcTableColumnKey = "SrcTableColumnKey";
		String newSrcTableColumnCaption = "SrcTableColumnCaption";
		
		// Appends one row and fills it from the current field values; append returns the new row
		// index.
		int rowIndex = tableGrid.append();
		tableGrid.setString(rowIndex, newBillKey, billKey);
		tableGrid.setString(rowIndex, newBillCaption, billCaption);
		tableGrid.setString(rowIndex, newBillFieldKey, billFieldKey);
		tableGrid.setString(rowIndex, newBillFieldCaption, billFieldCaption);
		tableGrid.setString(rowIndex, newSrcTableKey, srcTableKey);
		tableGrid.setString(rowIndex, newSrcTableCaption, srcTableCaption);
		tableGrid.setString(rowIndex, newSrcTableColumnKey, srcTableColumnKey);
		tableGrid.setString(rowIndex, newSrcTableColumnCaption, srcTableColumnCaption);
	}
}
