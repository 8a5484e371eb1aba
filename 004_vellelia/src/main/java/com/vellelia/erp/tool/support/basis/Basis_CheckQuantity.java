/*
 * Scans every form in the global meta factory for quantity fields whose decimal scale is not 3 and
 * lists them in a result table. A field counts as a quantity when its key contains "Quantity" or
 * "Qty" somewhere after its first character. Forms whose key ends in "DictEdit" and forms with a
 * non-blank extend are skipped. check() must run first, because it builds the table that AddLine
 * writes into. It then calls checkQty, which runs genEntity on each form: plain components first,
 * then grid cells. A cell on a table that belongs to an embedded form is reported only once across
 * all forms.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Iterator;
import java.util.List;

/**
 * Registered in the "BASIS" group with cNote as its note; hasCheck returns true.
 */
public class Basis_CheckQuantity extends AbstractCheck {
	static final String cNote = "数量字段小数位数";
	static final String cDescription = "检查出所有数量字段小数不为3的字段信息";
	
	public Basis_CheckQuantity(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}
	
	@Override
	public boolean hasCheck() {
		return true;
	}
	
	/**
	 * Gets the same text appended once per form that threw, so the final exception message repeats
	 * it once for each failing form.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Keys are "TABLE.FIELD" in upper case, and the value is the key of the first form that saw
	 * the pair. It is filled during the whole scan and never cleared inside this class.
	 */
	HashMapIgnoreCase<String> embedMap = new HashMapIgnoreCase<String>();
	/**
	 * Set only in check(), so AddLine needs check() to have run first.
	 */
	DataTable tableGrid = null; 
	static final int checkScale = 3; 
	
	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		// Maps each result column key to its caption; pGenResultRst builds the table with columns
		// in the order given by columnKey.
		columns = new HashMapIgnoreCase<String>();
		columns.put("FromCaption", "表单");
		columns.put("TableKey", "数据表");
		columns.put("FieldKey", "字段");
		columns.put("Scale", "小数位数");
		columns.put("Message", "信息");
		String[] columnKey = {"FromCaption", "TableKey", "FieldKey", "Scale", "Message" };
		tableGrid = pGenResultRst(columnKey);

		// The finally block hands the table over even when checkQty throws, so rows found before
		// the failure are still shown.
		try {
			checkQty();
		} finally {
			new To_TableResult(_context).setData(this, tableGrid);
		}
	}
	
	public void checkQty() throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for(int index = 0; index < metaFormList.size(); index++) {
			String formKey = metaFormList.get(index).getKey();
			if(formKey.endsWith("DictEdit")) {
				continue;
			}
			try {
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				if(StringUtil.isBlankOrNull(metaForm.getExtend())) {
					genEntity(metaForm);								
				}
			} catch (Throwable e) {
				e.printStackTrace();
				sb.append("检查出错");
			}
		}
		if(sb.length() > 0) {
			throw new Exception(sb.toString());
		}		
	}
	
	private void genEntity(MetaForm metaForm) throws Throwable {		
		String name = metaForm.getKey();
		Iterator<MetaComponent> it = metaForm.getAllComponents().iterator();
		StringBuilder errorMessage = new StringBuilder(); 
		while(it.hasNext()) {
			MetaComponent component = it.next();
			// Containers, grids, blocks, dict views and toolbars are skipped here; grid columns
			// are checked through the grid-cell loop below.
			if (component instanceof MetaGridLayoutPanel
					|| component instanceof MetaFlexFlowLayoutPanel			
					|| component instanceof MetaSplitPanel
					|| component instanceof MetaTabPanel
					|| component instanceof MetaSubDetail
					|| component instanceof MetaGrid
					|| component instanceof MetaBlock
					|| component instanceof MetaDictView
					|| component instanceof MetaToolBar) {
				continue;
			}
			String fieldKey = component.getKey();
			if (fieldKey == null || fieldKey.length() == 0) continue;
			// Unbound components have no stored field, so they are ignored.
			if(component.getDataBinding() == null) {
				continue;
			}
			if(isQty(fieldKey, component.getCaption()) == false) {
				continue;
			}

			// getDataType returns 1005 only for control type 210 with a non-zero scale, and that
			// is why the cast to MetaNumberEditor below holds.
			int dataType = getDataType(component);
			if(dataType != 1005) {
				continue;
			}
			MetaNumberEditor numberEditor = (MetaNumberEditor)component;
			if(numberEditor.getScale() == checkScale) {
				continue;				
			}
			// Only positive scales are reported. For example, scale 2 adds a row with "2", while
			// scale 3 was already skipped above.
			int scale = Integer.valueOf(numberEditor.getScale());
			if(scale > 0) {
				AddLine(name, numberEditor.getTableKey(), fieldKey, String.valueOf(numberEditor.getScale()));
			}
		}
		// Unlike components, grid cells need no data binding, and any scale other than 3 is
		// reported, including 0.
		for(MetaGridCell gridCell : metaForm.getAllGridCells()) {
			String fieldKey = gridCell.getKey();			
			if(isQty(fieldKey, gridCell.getCaption()) == false) {
				continue;
			}
			// A table key is needed both for the embed lookup and for the report row.
			if(StringUtil.isBlankOrNull(gridCell.getTableKey())) {
				continue;
			}
			// If a cell "Qty" on embedded table "T" appears in forms A and B, the key "T.QTY" is
			// stored for A and B's cell is skipped. The key is stored before the cell-type test,
			// so it is taken even when no row is added.
			if(isEmbedTable(metaForm, gridCell.getTableKey())) {				
				String embedKey = new StringBuilder(gridCell.getTableKey().toUpperCase()).append(".").append(gridCell.getKey().toUpperCase()).toString();
				if(embedMap.containsKey(embedKey)) {
					continue;
				}
				embedMap.put(embedKey, name);
			}
			// Only cells of type 210 are read; their properties are cast to
			// MetaNumberEditorProperties.
			if(gridCell.getCellType() == 210) {
				MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties) gridCell.getProperties();
				numberEditorProperties.getScale();
				if(numberEditorProperties.getScale() != checkScale) {
					AddLine(name, gridCell.getTableKey(), fieldKey, String.valueOf(numberEditorProperties.getScale()));
				}
			}
		}
	}
	
	/**
	 * Loads each embedded form through the mid context's meta factory. It skips embeds with no
	 * data source, no data object, primary type 1 or no table collection, and returns true on the
	 * first table key that matches ignoring case.
	 */
	private boolean isEmbedTable(MetaForm metaForm, String TableKey) throws Throwable {
		List<MetaEmbed> embeds = metaForm.getEmbeds();
		Iterator<MetaEmbed> embedIt = embeds.iterator();
		while(embedIt.hasNext()) {
			MetaEmbed metaEmbed = embedIt.next();
			
			MetaForm embedFrom = getMidContext().getMetaFactory().getMetaForm(metaEmbed.getFormKey());
			MetaDataSource dataSource = embedFrom.getDataSource();
			if (dataSource == null) continue;
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject == null || dataObject.getPrimaryType() == 1) continue;
			MetaTableCollection tableColl = dataObject.getTableCollection();
			if(tableColl == null) {
				continue;
			}
			Iterator it = tableColl.iterator();
			while(it.hasNext()) {
				MetaTable table = (MetaTable)it.next();
				if(TableKey.equalsIgnoreCase(table.getKey())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The match is case-sensitive and needs index > 0: "OrderQty" matches, but "Qty" and
	 * "QuantityA" do not. Only fieldKey is tested.
	 */
	private boolean isQty(String fieldKey, String caption) {
		if(fieldKey.indexOf("Quantity") > 0 || fieldKey.indexOf("Qty") > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Maps a component's control type to a data-type code and falls back to 1002 for any control
	 * type not listed.
	 */
	private int getDataType(MetaComponent component) {
		int dataType = 1002;
		if (component.getControlType() == 210) {
			MetaNumberEditor numberEditor = (MetaNumberEditor) component;
			if (numberEditor.getScale() == 0) {
				dataType = 1001;				
			} else {
				dataType = 1005;
			} 
		} else if (component.getControlType() == 201) { 			
			dataType = 1001;
		} else if (component.getControlType() == 206 || component.getControlType() == 241) { // 字典框
			MetaDict dict = (MetaDict) component;
			if (dict.isAllowMultiSelection()) {
				dataType = 1002;
			} else {
				dataType = 1010;
			}
		} else if (component.getControlType() == 254) {
			dataType = 1010;
		} else if (component.getControlType() == 205) { 
			dataType = 1004;
		} else if (component.getControlType() == 215) {
			dataType = 1002;			
		} else if (component.getControlType() == 204) {
			MetaComboBoxProperties properties = (MetaComboBoxProperties) component.getProperties();
			if (properties.isIntegerValue()) {
				dataType = 1001;
			} else {
				dataType = 1002;
			}			
		}
		return dataType;
	}
	
	/**
	 * genEntity passes the form key as fromCaption; the Message column always states the required
	 * scale, checkScale.
	 */
	private void AddLine(String fromCaption, String tableKey, String fieldKey, String scale) throws Throwable {
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, "FromCaption", fromCaption);
		tableGrid.setString(rowindex, "TableKey", tableKey);
		tableGrid.setString(rowindex, "FieldKey", fieldKey);
		tableGrid.setString(rowindex, "Scale", scale);
		tableGrid.setString(rowindex, "Message", "小数位数不为" + checkScale);
	}
	
}
