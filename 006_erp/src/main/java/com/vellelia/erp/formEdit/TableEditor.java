/*
 * Builds a filter for the form's table from the header fields and reloads the document with it.
 * editorCondition walks the IDLookup field keys and keeps those marked as header fields by a
 * case-insensitive "_Head" anywhere in the key or a leading "Head_". It maps each one to its
 * backing field and appends an " And column op ?" clause for each header that has a value. It then
 * adds an optional macro clause, installs the filter, loads the document and queues the
 * default-status UI command. It also records in the mid-context parameter AllCondHasValue whether
 * any optional header was left empty. isConditioHasValue only reads that parameter, so it reflects
 * the latest editorCondition run in the same context.
 */
package com.vellelia.erp.formEdit;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class TableEditor extends EntityContextAction {

	/**
	 * 字段表头后缀
	 */
	private final static String Head_Field_Postfix = "_Head";
	/**
	 * 字段表头前缀
     */
	private final static String Head_Field_Postfix_2 = "Head_";
	/**
	 * 附加条件宏
	 */
	private final static String Macro_ExtraEditorCondition = "Macro_ExtraEditorCondition";



	public TableEditor(RichDocumentContext context) {
		super(context);
	}

	public void editorCondition() throws Throwable {
		MetaForm metaForm = this.getRichDocument().getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		Collection<String> fieldKeys = idLookup.getFieldKeys();
		SqlString where = new SqlString();
		String tableKey = "";
		int index = 0;
		//表头字段名称
		String headKey = null;
		// Reset on every run so that a false from an earlier run does not carry over.
		this.getMidContext().setPara("AllCondHasValue", true);
		for (String filedKey : fieldKeys) {
			// The suffix check wins when a key matches both forms. "Amount_Head" gives index 6 and
			// headKey "Amount", and "Head_Amount" gives "Amount". Because the suffix match is
			// case-insensitive and positional, "X_headY" gives "X".
			index = StringUtils.indexOfIgnoreCase(filedKey, Head_Field_Postfix);
			boolean postfix2 = filedKey.startsWith(Head_Field_Postfix_2);
			if (index >= 0 || postfix2) {
				//取表头字段对应的字段名称,其需在IDLookup片段表结构中存在,否则不作删选条件
				if (index >= 0) {
					headKey = filedKey.substring(0, index);
				} else if (postfix2) {
					headKey = filedKey.substring(Head_Field_Postfix_2.length());
				}
				// The header needs a backing field in the lookup to supply a control type, table
				// and column.
				if (!idLookup.containFieldKey(headKey)) {
					continue;
				}
				//获取字段的控件类型
				String controlType = idLookup.getFieldControlType(headKey);
				// The component and its required flag come from the header key, not the backing
				// field.
				MetaComponent component = metaForm.componentByKey(filedKey);
				//不存在相关的组件跳过处理
				if (component == null) {
					continue;
				}
				//获取控件是否是必输的
				boolean isRequired = component.isRequired();

				//获取表头存放的各个字段的值
				Object filedValue = this.getDocument().getHeadFieldValue(filedKey);
				// An empty optional value adds no condition: 0 for Dict, NumberEditor and
				// UTCDatePicker, "" for TextEditor. Any such empty field sets AllCondHasValue to
				// false, which stays for the rest of the loop.
				if (controlType.equalsIgnoreCase("Dict") && TypeConvertor.toLong(filedValue).equals(0L)  && !isRequired) {
					this.getMidContext().setPara("AllCondHasValue", false);
					continue;
				} else if (controlType.equalsIgnoreCase("NumberEditor") && (TypeConvertor.toInteger(filedValue) == 0)  && !isRequired) {
					this.getMidContext().setPara("AllCondHasValue", false);
					continue;
				} else if (controlType.equalsIgnoreCase("TextEditor") && "".equals(TypeConvertor.toString(filedValue)) && !isRequired) {
					this.getMidContext().setPara("AllCondHasValue", false);
					continue;
				} else if (controlType.equalsIgnoreCase("UTCDatePicker") && TypeConvertor.toLong(filedValue).equals(0L)  && !isRequired) {
					this.getMidContext().setPara("AllCondHasValue", false);
					continue;
				}
				// Only the first header that passes sets the table. Every later column is filtered
				// against that same table. If no header passes, the key stays the empty string.
				if ("".equalsIgnoreCase(tableKey)) {
					tableKey = idLookup.getTableKeyByFieldKey(headKey);
				}
				String columnKey = idLookup.getColumnKeyByFieldKey(headKey);
				if (controlType.equalsIgnoreCase("UTCDatePicker")) {
					MetaUTCDatePicker utcPicker = (MetaUTCDatePicker) idLookup.getComponentByKey(filedKey);
					String con = " = ";
					if (utcPicker != null) {
						if (utcPicker.getCondition() != null) {
							MetaCondition condition = utcPicker.getCondition();
							// Sign codes not listed here keep the default " = ". The field holds one date, so
							// in and between select that date, and none adds no condition.
							if (condition.getSign() == 2) {
								con = ">=";
							} else if (condition.getSign() == 4) {
								con = "<=";
							} else if (condition.getSign() == 9) {
								con = "=";
							} else if (condition.getSign() == 6) {
								con = "=";
							} else if (condition.getSign() == 0) {
								con = "=";
							} else if (condition.getSign() == 1) {
								con = ">";
							} else if (condition.getSign() == 7) {
								con = " like ";
							} else if (condition.getSign() == 5) {
								con = "<>";
							} else if (condition.getSign() == -1) {
								continue;
							}
						}
					}
					where.append(new Object[] { " And ", columnKey, con });

				} else {
					where.append(new Object[] { " And ", columnKey, "=" });
				}

				where.appendPara(filedValue);
			}
		}
		//获取宏附加条件
		if (MacroUtils.findMacro(this.getMidContext().getMetaFactory(), metaForm, Macro_ExtraEditorCondition) != null) {
			//获取宏附加条件
			Object result = this.getDocument().evaluate(Macro_ExtraEditorCondition + "()", "获取附加条件");
			// A null macro result adds nothing. A non-SqlString or an empty SqlString raises
			// TABLEEDITOR000.
			if (result != null) {
				//附加宏结果必须是非空的SqlString,否则报错
				if (result instanceof SqlString && ((SqlString) result).length() > 0) {
					where.append(new Object[] { " And ", result });
				} else {
					MessageFacade.throwException("TABLEEDITOR000", new Object[] { Macro_ExtraEditorCondition });
				}
			}
		}
				
		// Every clause, the macro one included, starts with the five characters " And ". Deleting
		// them turns " And A=? And B=?" into "A=? And B=?".
		if (where.length() > 0) {
			where.deleteLeft(5);
		}
		FilterMap filterMap = new FilterMap();
		// The table filter is set before loadObject runs, and the filter map is attached to the
		// document after it.
		this.getDocument().setTableFilter(tableKey, where);

		MidContextTool.loadObject(this.getMidContext(), filterMap);
		RichDocument document = this.getMidContext().getRichDocument();
		
		document.setFilterMap(filterMap);
		
		document.appendUICommand(new UICommand("FormShowDefaultStatus", null, new Object[0]));

	}
	
	/**
	 * 判断所有条件是否都有值
	 */
	public boolean isConditioHasValue() {
		// 获取公式参数
		if(TypeConvertor.toBoolean(this.getMidContext().getPara("AllCondHasValue"))){
			return true;
		}
		return false;
	}
}
