/*
 * Validates a data-clearing setup listed in EGS_ClearDataDtl before tables are cleared. Both
 * methods read each listed form, skip those that ConstData.isNotCheck_Dic excludes or whose key
 * contains ConditionalTableCorrelation, and sort the rest into spro, master-data and business
 * lists by the IsSpro and IsMasterData flags. checkTable compares the tables used by these groups,
 * while checkDicIfUsed looks for dictionary controls and grid cells in one group whose keys name
 * forms in another. Findings are collected into one message shown through a single Alert UI
 * command, and the clear type read from the ClearData entity decides which group pairs are
 * checked.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.erp.billentity.ClearData;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Check extends EntityContextAction {
	public Check(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 检查需要清楚表的单据，如果存在主数据/业务数据共用一个数据库表则报错，
	 */
	public String checkTable() throws Throwable {
		// Returns each shared table key followed by a semicolon, once per conflicting form pair,
		// so the same key can repeat; empty means no conflict was found.
		String result = "";
		ClearData clearDataEntiy = ClearData.parseEntity(this.getMidContext());
		String clearType_NODB4Other = clearDataEntiy.getClearType_NODB4Other();

		List<String> sproForms = new ArrayList<String>();
		List<String> masterForms = new ArrayList<String>();
		List<String> businessForms = new ArrayList<String>();
		HashMap<String, List<String>> formTables_map = new HashMap<String, List<String>>();

		String message = "";

		SqlString sql = new SqlString();
		sql.append("select ", "BillKey", ",", "IsSpro", ",", "IsMasterData",
				" from ", "EGS_ClearDataDtl");
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		dataTable.beforeFirst();
		while (dataTable.next()) {
			List<String> tables = new ArrayList<String>();
			String formKey = dataTable.getString("BillKey");
			if (ConstData.isNotCheck_Dic(formKey) || formKey.contains("ConditionalTableCorrelation")) {
				continue;
			}
			// IsSpro takes precedence: a form flagged both ways goes only into the spro list.
			if (dataTable.getInt("IsSpro") == 1) {// 传输前后台数据
				sproForms.add(formKey);
			} else if (dataTable.getInt("IsMasterData") == 1) {// 传输主数据
				masterForms.add(formKey);
			} else {// 传输业务数据
				businessForms.add(formKey);
			}

			MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formKey);

			MetaDataObject dataObject = form.getDataSource().getDataObject();
			MetaTableCollection metaTableCol = dataObject.getTableCollection();

			@SuppressWarnings("cast")
			Iterator<MetaTable> iterator = metaTableCol.iterator();
			while (iterator.hasNext()) {
				MetaTable mTable = iterator.next();
				String tKey = mTable.getKey();
				// Table keys that are empty, contain select or extravalue in any case, or equal
				// _getSQL() are left out of the comparison.
				if ("".equals(tKey) || tKey.toLowerCase().contains("select") || tKey.toLowerCase().contains("extravalue")
						|| "_getSQL()".equals(tKey)) {
					continue;
				}
				tables.add(tKey);
			}
			// Keyed by form key, so a form listed twice keeps only the table list from its last
			// row but appears twice in its group list.
			formTables_map.put(formKey, tables);
		}

		// Spro forms are compared with master forms unless the clear type is SproAndMaterData, and
		// always with business forms. Example: spro form A and business form B that both hold
		// table T add T; to the result and one line to the message.
		boolean IsNotOnlySpro = !clearType_NODB4Other.equalsIgnoreCase("SproAndMaterData");
		for (String fKey : sproForms) {
			List<String> fKey_tables = formTables_map.get(fKey);
			if (IsNotOnlySpro) {
				for (String fKey_other : masterForms) {
					List<String> other_tables = formTables_map.get(fKey_other);
					for (String tKey : other_tables) {
						if (fKey_tables.contains(tKey)) {
							result += (tKey + ";");
							message += ("后台数据 " + fKey + " 与主数据 " + fKey_other + " 共用一个数据库表 " + tKey + "\n");
						}
					}
				}
			}

			for (String fKey_other : businessForms) {
				List<String> other_tables = formTables_map.get(fKey_other);
				for (String tKey : other_tables) {
					if (fKey_tables.contains(tKey)) {
						result += (tKey + ";");
						message += ("后台数据 " + fKey + " 与业务数据 " + fKey_other + " 共用一个数据库表 " + tKey + "\n");
					}
				}
			}
		}

		// Master forms are compared with business forms unless the clear type is OnlySpro.
		if (!clearType_NODB4Other.equalsIgnoreCase("OnlySpro")) {
			for (String fKey : masterForms) {
				List<String> fKey_tables = formTables_map.get(fKey);
				for (String fKey_other : businessForms) {
					List<String> other_tables = formTables_map.get(fKey_other);
					for (String tKey : other_tables) {
						if (fKey_tables.contains(tKey)) {
							result += (tKey + ";");
							message += (" 主数据 " + fKey + " 与业务数据 " + fKey_other + " 共用一个数据库表 " + tKey + "\n");
						}
					}
				}
			}
		}
		if (!message.equalsIgnoreCase("")) {
			this.getDocument().appendUICommand(new UICommand("Alert", message));
		}
		return result;

	}

	/**
	 * 检查主数据，业务数据清理弹框中收起“主数据”“业务数据”“后台单据”，检查单据和字段是否被后台配置引用，若被引用将字段反馈至提示框中，由人工处理。
	 */
	public void checkDicIfUsed() throws Throwable {
		ClearData clearDataEntiy = ClearData.parseEntity(this.getMidContext());
		String clearType_NODB4Other = clearDataEntiy.getClearType_NODB4Other();

		List<String> sproForms = new ArrayList<String>();
		List<String> masterForms = new ArrayList<String>();
		List<String> businessForms = new ArrayList<String>();

		String message = "";

		SqlString sql = new SqlString();
		sql.append("select ", "BillKey", ",", "IsSpro", ",", "IsMasterData",
				" from ", "EGS_ClearDataDtl");
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		dataTable.beforeFirst();
		while (dataTable.next()) {
			String formKey = dataTable.getString("BillKey");
			if (ConstData.isNotCheck_Dic(formKey) || formKey.contains("ConditionalTableCorrelation")) {
				continue;
			}
			if (dataTable.getInt("IsSpro") == 1) {// 传输前后台数据
				sproForms.add(formKey);
			} else if (dataTable.getInt("IsMasterData") == 1) {// 传输主数据
				masterForms.add(formKey);
			} else {// 传输业务数据
				businessForms.add(formKey);
			}
		}

		for (String fKey : sproForms) {
			MetaForm form_spro = this.getMidContext().getMetaFactory().getMetaForm(fKey);
			// A component counts as a reference when its key equals a listed form key and its
			// control type is one of the three codes below.
			List<MetaComponent> components = form_spro.getAllComponents();
			for (MetaComponent component : components) {
				String componentKey = component.getKey();
				// dictionary-type controls
				if (component.getControlType() == 206
						|| component.getControlType() == 241
						|| component.getControlType() == 242) {
					// In OnlySpro mode, a component named after a master form is reported and the
					// business check for it is skipped. In every mode, a component named after a
					// business form is reported.
					if ("OnlySpro".equalsIgnoreCase(clearType_NODB4Other)) {
						if (masterForms.contains(componentKey)) {
							message += ("主数据" + componentKey + "在后台配置" + fKey + "中被引用\n");
							continue;
						}
					}
					if (businessForms.contains(componentKey)) {
						message += ("业务表单" + componentKey + "在后台配置" + fKey + "中被引用\n");
					}
				}
			}

			List<MetaGridCell> cells = form_spro.getAllGridCells();
			for (MetaGridCell cell : cells) {
				String cellKey = cell.getKey();
				// Grid cells of type Dict or DynamicDict follow the same rules as the components
				// above.
				if (cell.getCellType() == CellType.parse("Dict") || cell.getCellType() == CellType.parse("DynamicDict")
						|| cell.getCellType() == CellType.parse("DynamicDict")) {
					if ("OnlySpro".equalsIgnoreCase(clearType_NODB4Other)) {
						if (masterForms.contains(cellKey)) {
							message += ("主数据" + cellKey + "在后台配置" + fKey + "中被引用\n");
							continue;
						}
					}
					if (businessForms.contains(cellKey)) {
						message += ("业务表单" + cellKey + "在后台配置" + fKey + "中被引用\n");
					}
				}
			}
		}

		// Only in OnlySpro mode are master forms also scanned for controls and cells that name
		// business forms.
		if ("OnlySpro".equalsIgnoreCase(clearType_NODB4Other)) {
			for (String fKey : masterForms) {
				MetaForm form_master = this.getMidContext().getMetaFactory().getMetaForm(fKey);
				List<MetaComponent> components = form_master.getAllComponents();
				for (MetaComponent component : components) {
					String componentKey = component.getKey();
					// dictionary-type controls
					if (component.getControlType() == 206
							|| component.getControlType() == 241
							|| component.getControlType() == 242) {
						if (businessForms.contains(componentKey)) {
							message += ("业务表单" + componentKey + "在主数据" + fKey + "中被引用\n");
						}
					}
				}
				List<MetaGridCell> cells = form_master.getAllGridCells();
				for (MetaGridCell cell : cells) {
					String cellKey = cell.getKey();
					if (cell.getCellType() == CellType.parse("Dict") || cell.getCellType() == CellType.parse("DynamicDict")
							|| cell.getCellType() == CellType.parse("DynamicDict")) {
						if (businessForms.contains(cellKey)) {
							message += ("业务表单" + cellKey + "在主数据" + fKey + "中被引用\n");
						}
					}
				}
			}
		}
		// Nothing is returned; findings reach the user only through this alert, and no alert is
		// shown when nothing was found.
		if (!message.equalsIgnoreCase("")) {
			this.getDocument().appendUICommand(new UICommand("Alert", message));
		}
	}

}
