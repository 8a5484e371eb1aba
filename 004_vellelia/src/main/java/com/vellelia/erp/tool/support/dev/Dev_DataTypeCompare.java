/*
 * Reports each form control whose type or number precision does not fit the data-source column it
 * is bound to, and collects the findings in a result table. `check` runs either one form named by
 * the parameter or every form in the global metadata factory. For each form, `genTableInfo` first
 * fills two maps keyed "TableKey.ColumnKey" with each persisted column's data type and precision.
 * Tables owned by embedded forms are left out of these maps. A depth-first walk then compares
 * every bound component, and every bound grid cell, against those maps through `compareColumn`,
 * and `AddLine` appends a row for each mismatch.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * `hasCheck` always returns true, and `check` holds the whole run.
 */
public class Dev_DataTypeCompare extends AbstractCheck {
	
	/**
	 * Column-key suffix that marks a column to be left out of the maps; three longer suffixes
	 * beginning with it are listed beside it in `genTableInfo`.
	 */
	protected final static String NODB = "_NODB";

	/**
	 * Column keys of the result table; `check` maps each one to its display caption, and `AddLine`
	 * writes one value under each.
	 */
	protected String cFromCaption = "FromCaption";
	protected String cTableCaption = "TableCaption";
	protected String cColumnKey = "ColumnKey";
	protected String cColumnCaption = "ColumnCaption";
	protected String cSourceKey = "SourceKey";
	protected String cColumnType = "ColumnType";
	protected String cSourceType = "SourceType";
	protected String cCompareResult = "CompareResult";
	
	/**
	 * Data type per "TableKey.ColumnKey" for the current form only; it is cleared at the start of
	 * every `compareMetaForm`, and lookups are case-sensitive.
	 */
	HashMap<String,Integer> tableInfoMap = new HashMap<String,Integer>();
	/**
	 * Column precision under the same keys as `tableInfoMap`, so a key is present in both maps or
	 * in neither.
	 */
	HashMap<String,Integer> precisionMap = new HashMap<String,Integer>();
	
	/**
	 * Result rows; created in `check` before any comparison, because `AddLine` appends to it.
	 */
	DataTable tableGrid = null;
	
	/**
	 * Shared state read by `AddLine`: set per form and per binding just before a row may be
	 * written.
	 */
	String fromCaption, tableCaption;

	public Dev_DataTypeCompare(RichDocumentContext _context) {
		super(_context, "Dev", "表单控件类型与数据类型比较");
	}

	@Override
	public boolean hasCheck() {
		return true;
	}
	
	final static String cDescription = "检查表单界面控件类型对应绑定的数据源字段的数据类型是否符合规范<br>" +
			"错误示例：非多选字典控件绑定字段为字符串字段";
	@Override
	@ToolDescription(description = cDescription, paraFormat = "FormKey 表单Key<br>参数未填写时,默认检查所有单据" )
	public void check() throws Throwable {
		this.columns = new HashMapIgnoreCase();
		this.columns.put(cFromCaption, "单据名称");
		this.columns.put(cTableCaption, "表名");
		this.columns.put(cColumnKey, "控件Key");
		this.columns.put(cColumnCaption, "控件描述");
		this.columns.put(cSourceKey, "数据源字段");
		this.columns.put(cColumnType, "控件字段类型");
		this.columns.put(cSourceType, "数据源字段类型");
		this.columns.put(cCompareResult, "比较结果");

		String columnKey[] = {cFromCaption,cTableCaption,cColumnKey,cColumnCaption,cSourceKey,cColumnType,cSourceType,cCompareResult};
		tableGrid = this.pGenResultRst(columnKey );
		
		// An empty parameter checks every form in the global factory; otherwise only the named
		// form from the context's factory is checked.
		String fromKey = this.getPara();
		if (fromKey.length() > 0) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(fromKey);
			compareMetaForm(metaForm);
		}else {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			compareFactory(metaFactory);
		}
			
		new To_TableResult(_context).setData(this, tableGrid);
	}
	/**
	 * Each profile is checked in turn with the same per-form steps; null forms are skipped inside
	 * `compareMetaForm`.
	 */
	private void compareFactory(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			compareMetaForm(metaFormProfile.getForm());
		}
	}
	private void compareMetaForm(MetaForm metaForm) throws Throwable {
		if (metaForm == null) {
			return;
		}
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		// Forms without a data object, or whose primary type is 1, yield no rows.
		if (dataObject == null || dataObject.getPrimaryType().intValue() == 1) {
			return;
		}
		MetaTableCollection tableColl = dataObject.getTableCollection();
		// The maps are cleared here so that columns from a previous form can't match this form's
		// bindings.
		tableInfoMap.clear();
		precisionMap.clear();
		if (tableColl != null) {
			for (MetaTable table : tableColl) {
				// A table also found in an embedded form gets no map entries, so bindings to it
				// look up null and `compareColumn` passes them.
				if(isEmbedTable(metaForm,table.getKey()))continue ;
				genTableInfo(table);
			}
		}
		
		MetaBody metaBody = metaForm.getMetaBody();
    	if (metaBody == null) {
    		return ;
    	}
    	
        // Set once per form and reused for every row that this form produces.
        this.fromCaption = metaForm.getKey() + "(" + metaForm.getCaption() + ")";
        
    	// Explicit stack walk: all body roots are pushed, then each popped component pushes its
    	// children, so the whole tree is visited with the last pushed child handled first.
    	Stack<MetaComponent> stack = new Stack<MetaComponent>();
    	int size = metaBody.size();
    	for (int i = 0; i < size; i++) {
    		stack.push(metaBody.get(i));
    	}
    	while (!stack.isEmpty()) {
    		MetaComponent component = stack.pop();
			int controlType = component.getControlType();
			switch (controlType) {
			// Control type 217 is cast to `MetaGrid`; its cells are checked here against their
			// row's table key, in addition to the grid's own binding below.
			case 217:{
				MetaGrid metaGrid = (MetaGrid)component;
				String gridKey = metaGrid.getKey();
				for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
					int rowType = metaGridRow.getRowType();
					switch (rowType) {
					// Row types 2, 0 and 1 are checked the same way; rows of any other type are
					// skipped.
					case 2:{
						for (int i = 0; i < metaGridRow.size(); i++) {
							MetaGridCell metaGridCell = metaGridRow.get(i);
							if(metaGridCell == null)continue;
							String key = metaGridRow.getTableKey();
							compareGridCellDataType(metaGridCell,key);
						}
						break;
					}
					case 0:
					case 1:{
						for (int i = 0; i < metaGridRow.size(); i++) {
							MetaGridCell metaGridCell = metaGridRow.get(i);
							if(metaGridCell == null)continue;
							String key = metaGridRow.getTableKey();
							compareGridCellDataType(metaGridCell,key);
						}
						break;
					}
					default:
						break;
					}
				}
				break;
			}
			default:
				break;
			}
			// Every component, grids included, is checked on its own data binding before its
			// children are queued.
			compareComponentDataType(component);
			int size1 = component.getComponentCount();
    		for (int i = 0; i < size1; i++) {
    			// 循环放入一级组件
    			MetaComponent child = component.getComponent(i);

    			stack.add(child);
			}
    	}
	}
    
	/**
	 * Scans each embedded form's data object for a table with the given key, compared without
	 * regard to case. It returns on the first hit, and embedded forms with no data source or a
	 * skipped primary type are ignored.
	 */
	private boolean isEmbedTable(MetaForm metaForm, String tableKey) throws Throwable {
		List<MetaEmbed> embeds = metaForm.getEmbeds();
		Iterator<MetaEmbed> iterator = embeds.iterator();
		while (iterator.hasNext()) {
			MetaEmbed metaEmbed = iterator.next();
			// The embedded form is looked up by key in the context's factory.
			MetaForm embedFrom = getMidContext().getMetaFactory().getMetaForm(metaEmbed.getFormKey());
			MetaDataSource dataSource = embedFrom.getDataSource();
			if (dataSource == null) {
				continue;
			}
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject == null || dataObject.getPrimaryType().intValue() == 1) {
				continue;
			}
			MetaTableCollection tableColl = dataObject.getTableCollection();
			if (tableColl != null) {
				for (MetaTable table : tableColl) {
					if (tableKey.equalsIgnoreCase(table.getKey())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Adds one map entry per qualifying column of a table, keyed by table key and column key
	 * joined with a dot.
	 */
	private void genTableInfo(MetaTable metaTable) throws Throwable{
		if(!metaTable.isPersist())
			return ;
		// Tables that are not persisted, or whose source type is 1, 2 or 3, add nothing, so
		// bindings to them are never reported.
		if(metaTable.getSourceType().intValue() == 2 || 
				metaTable.getSourceType().intValue() == 1||
				metaTable.getSourceType().intValue() == 3)
			// 这几类来源的表不参与比较
			return ;
		// A column is skipped when its key ends with one of the NODB suffixes or when it is not
		// persisted.
		for (MetaColumn tmpColumn: metaTable) {
			String columnkey = tmpColumn.getKey();
			// 需要忽略的字段
			if(!( columnkey.endsWith(NODB) ||
					columnkey.endsWith("_NODB4Other") ||
					columnkey.endsWith("_NODB4OtherItemKey") ||
					columnkey.endsWith("_NODBItemKey")||
					!tmpColumn.isPersist()))
			{
			String key = metaTable.getKey()+"."+columnkey;
			tableInfoMap.put(
					key,
					tmpColumn.getDataType());
			precisionMap.put(key, tmpColumn.getPrecision());
			}
		}
	}
	//明细表
	private void compareGridCellDataType(MetaGridCell metaGridCell,String key) throws Throwable {
		// Cells without a data binding are skipped; the binding supplies only the column, and the
		// table comes from the grid row's key.
		MetaDataBinding metaDataBinding = metaGridCell.getDataBinding();
		if (metaDataBinding == null) {
			return;
		}
		
		// The row's table key is kept as the caption before the column key is appended to build
		// the map key.
		this.tableCaption = key;
		key += "."+metaDataBinding.getColumnKey();
		
		Integer controlType = metaGridCell.getCellType(); //控件类型
		Integer sourceType = tableInfoMap.get(key); //数据表字段类型
		boolean typeFit;
		boolean isAllowString = false;

		// Only a dictionary cell (type 206, cast to `MetaDictProperties`) may accept a string or
		// text column, and only when multi-selection or editable value is set.
		if (controlType.equals(206)) {
			MetaDictProperties dictProperties = (MetaDictProperties) metaGridCell
					.getProperties();
			isAllowString = dictProperties.isAllowMultiSelection() || dictProperties.isEditValue();
		}

		typeFit = compareColumn(sourceType, controlType, isAllowString);
		if (!typeFit) {
			AddLine(fromCaption, tableCaption, metaGridCell.getKey(),metaGridCell.getCaption(),
					metaDataBinding.getColumnKey(),
					ControlType.toString(controlType),
					DataType.toString(sourceType));
		}
		// Number editor cells (210) also get a precision check. This can add a second row after a
		// type mismatch.
		if(controlType.equals(210)){
			//控件检查精度，若控件精度>列精度则提示出错
			MetaNumberEditorProperties numberEditor = (MetaNumberEditorProperties) metaGridCell
					.getProperties();
			int precision = numberEditor.getPrecision();
			Integer sourcePrecision = precisionMap.get(key);
			// A stored precision of 0 is replaced by a default for INT (9), LONG (19) and STRING
			// (255), and left at 0 for other types. For example, an INT column with precision 0
			// and an editor precision of 12 gives 12 > 9, so a row is added.
			if(sourceType != null && sourcePrecision.intValue() == 0){
				if(sourceType.equals(DataType.INT)){//INT数据库自动设置精度为9位
					sourcePrecision = 9;
				}else if(sourceType.equals(DataType.LONG)){//LONG数据库自动设置精度为19位
					sourcePrecision = 19;
				}else if(sourceType.equals(DataType.STRING)){//STRING数据库自动设置精度为255位
					sourcePrecision = 255;
				}
			}
			// `sourcePrecision` is null only when the column is missing from the maps, so no
			// precision row is written then.
			if(sourcePrecision != null && precision > sourcePrecision){
				AddLine(fromCaption, tableCaption, metaGridCell.getKey(),metaGridCell.getCaption(),
						metaDataBinding.getColumnKey(),
						ControlType.toString(controlType),
						DataType.toString(sourceType),
						"控件数值长度："+precision+">数据源数值长度："+sourcePrecision);
			}
		}
	}
	//表单界面
	private void compareComponentDataType(MetaComponent component) throws Throwable {
		// Same comparison as for grid cells, but here both the table and the column come from the
		// component's own binding.
		MetaDataBinding metaDataBinding = component.getDataBinding();
		if (metaDataBinding == null) {
			return;
		}
		
		// The table key read from the binding is used both as the row caption and as the first
		// half of the map key.
		this.tableCaption = metaDataBinding.getTableKey();
		String key = tableCaption+"."+metaDataBinding.getColumnKey();
		
		Integer controlType = component.getControlType();
		Integer sourceType = tableInfoMap.get(key); 

		boolean typeFit;

		boolean isAllowString = false;

		// Control type 206 is cast to `MetaDict`; its multi-selection or editable-value flag
		// allows string and text columns.
		if (controlType.equals(206)) {
			MetaDict dict = (MetaDict) component;
			isAllowString = dict.isAllowMultiSelection() || dict.isEditValue();
		}

		typeFit = compareColumn(sourceType, controlType, isAllowString);
		if (!typeFit) {
			AddLine(fromCaption, tableCaption, component.getKey(),component.getCaption(),
					metaDataBinding.getColumnKey(),
					ControlType.toString(controlType),
					DataType.toString(sourceType));
		}
		// Control type 210 is cast to `MetaNumberEditor` for its precision; the defaults that
		// replace a zero precision match those of the grid-cell path.
		if(controlType.equals(210)){
			//控件检查精度，若控件精度>列精度则提示出错
			MetaNumberEditor numberEditor = (MetaNumberEditor) component;
			int precision = numberEditor.getPrecision();
			Integer sourcePrecision = precisionMap.get(key);
			if(sourceType != null && sourcePrecision.intValue() == 0){
				if(sourceType.equals(DataType.INT)){//INT数据库自动设置精度为9位
					sourcePrecision = 9;
				}else if(sourceType.equals(DataType.LONG)){//LONG数据库自动设置精度为19位
					sourcePrecision = 19;
				}else if(sourceType.equals(DataType.STRING)){//STRING数据库自动设置精度为255位
					sourcePrecision = 255;
				}
			}
			if(sourcePrecision != null && precision > sourcePrecision){
				// Bindings to the DS_DataSync table (any case) get no precision row; the type
				// check above has already run.
				if(tableCaption.equalsIgnoreCase("DS_DataSync"))//该表不提示精度问题
					return;
				AddLine(fromCaption, tableCaption, component.getKey(),component.getCaption(),
						metaDataBinding.getColumnKey(),
						ControlType.toString(controlType),
						DataType.toString(sourceType),
						"控件数值长度："+precision+">数据源数值长度："+sourcePrecision);
			}
		}
	}
	
	/**
	 * Shorthand for a type mismatch: it passes the fixed mismatch message as the result text.
	 */
	private void AddLine(String fromCaption, String tableCaption, String columnKey, String columnCaption, String sourceKey, String columnType, String sourceType) throws Throwable{
		AddLine(fromCaption, tableCaption, columnKey, columnCaption,sourceKey,columnType,sourceType,"控件类型与数据源类型不匹配！");
	}
	/**
	 * Appends one result row and fills all eight columns. Callers reach it only when the source
	 * type is not null, so `DataType.toString` always receives a real type here.
	 */
	private void AddLine(String fromCaption, String tableCaption, String columnKey, String columnCaption, String sourceKey, String columnType, String sourceType, String compareResult) throws Throwable{
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, cFromCaption, fromCaption);
		tableGrid.setString(rowindex, cTableCaption, tableCaption);
		tableGrid.setString(rowindex, cColumnKey, columnKey);
		tableGrid.setString(rowindex, cColumnCaption, columnCaption);
		tableGrid.setString(rowindex, cSourceKey, sourceKey);
		tableGrid.setString(rowindex, cColumnType, columnType);
		tableGrid.setString(rowindex, cSourceType, sourceType);
		tableGrid.setString(rowindex, cCompareResult, compareResult);
	}

	/**
	 * 
	 * @param sourceType ：table数据表字段类型
	 * @param controlType ：控件类型
	 * @param isAllowString 字典允许多选或可编辑
	 * @return ：控件类型和字段类型是否匹配
	 */
	private boolean compareColumn(Integer sourceType, Integer controlType,
			boolean isAllowString) throws Throwable  {
		// A binding whose key is missing from the maps always passes; this covers unknown columns,
		// skipped tables and embedded tables.
		if (sourceType == null) {
			// 数据源中无对应字段时不比较
			return true;
		}
		
		// Each known data type lists the control types it accepts and returns true on a match. A
		// data type not listed here always passes.
		switch (sourceType) {
		case DataType.INT: {
			if (controlType.equals(201)
					|| controlType.equals(204)
					|| controlType.equals(213)
					|| controlType.equals(285)
					|| controlType.equals(284)
					|| controlType.equals(210)
					|| controlType.equals(215)
					|| controlType.equals(202))
				return true;
			break;
		}

		case DataType.STRING: {
			if (controlType.equals(202)
					|| controlType.equals(204)
					|| controlType.equals(211)
					|| controlType.equals(213)
					|| controlType.equals(214)
					|| controlType.equals(215)
					|| controlType.equals(246)
					|| controlType.equals(270)
					|| controlType.equals(271)
					|| controlType.equals(233)
					|| controlType.equals(285)
					|| controlType.equals(208)
					|| controlType.equals(241)
					|| controlType.equals(20001)
					|| (controlType.equals(206) && isAllowString)
					|| controlType.equals(201)
					|| controlType.equals(225)
					)
				return true;
			break;
		}

		case DataType.DATE: {
			if (controlType.equals(205)) {
				return true;
			}
			break;
		}

		case DataType.DATETIME: {
			if (controlType.equals(205)
					|| controlType.equals(285))
				return true;
			break;
		}

		case DataType.NUMERIC:{
			if (controlType.equals(210)
					|| controlType.equals(204))  
				return true;
			break;
		}

		case DataType.LONG: {
			if (controlType.equals(206)
					|| controlType.equals(241) 
					|| controlType.equals(254)
					|| controlType.equals(210)   
					|| controlType.equals(215)
					|| controlType.equals(285)
					|| controlType.equals(284)
					|| controlType.equals(204) 
					) 
				return true;
			break;
		}

		case DataType.TEXT: {
			if (controlType.equals(225)
					|| controlType.equals(246)
					|| controlType.equals(215) 
					|| (controlType.equals(206) && isAllowString)
					|| controlType.equals(10000)
					) 
				return true;
			break;
		}
		// A failed match breaks out of the switch and falls through to the control types exempt
		// from checking.
		default:
			return true;
		}

		// 以下控件类型不做数据类型校验
		
		if (controlType.equals(209)
				|| controlType.equals(234)
				|| controlType.equals(265)
				|| controlType.equals(272)
				|| controlType.equals(275)
				|| controlType.equals(218)
				|| controlType.equals(276)
				|| controlType.equals(278)
				|| controlType.equals(212)
				|| controlType.equals(277)
				|| controlType.equals(281)
				|| controlType.equals(282)
				|| controlType.equals(283)
				|| controlType.equals(286)
				)  
			return true;
		
		// Reached only for a listed data type with a control type that is neither accepted nor
		// exempt. For example, a STRING column bound to a 206 dictionary without multi-selection
		// or editable value ends here.
		return false;
	}

}
