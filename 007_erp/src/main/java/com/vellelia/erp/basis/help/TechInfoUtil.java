/*
 * Builds, caches and renders the technical details of a form field. getTechInfo is the entry
 * point: it returns a cached TechInfo for a TechInfoIndex or builds one from the form metadata
 * through buildTechInfo. getTechInfoDocument then turns a TechInfo into HTML paragraphs, one
 * localized label and value per filled field, using formatTechInfoRow.
 */
package com.vellelia.erp.basis.help;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.env.Env;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class TechInfoUtil {

	/**
	 * Cache of built results; nothing here removes entries, and because ConcurrentHashMap rejects
	 * a null key, getTechInfo throws on a null index.
	 */
	private static final Map<TechInfoIndex, TechInfo> techInfoMap = new ConcurrentHashMap<TechInfoIndex, TechInfo>();

	public static TechInfo getTechInfo(DefaultContext context, TechInfoIndex techInfoIndex) throws Throwable {
		TechInfo result = techInfoMap.get(techInfoIndex);
		if (result == null) {
			// The lock with the second get makes a miss get built by one thread at a time; a
			// thread that waited finds the stored result and reuses it.
			synchronized (techInfoMap) {
				result = techInfoMap.get(techInfoIndex);
				if (result == null) {
					result = buildTechInfo(context, techInfoIndex);
					techInfoMap.put(techInfoIndex, result);
				}
			}
		}
		return result;
	}

	private static TechInfo buildTechInfo(DefaultContext context, TechInfoIndex techInfoIndex) throws Throwable {
		TechInfo result = new TechInfo();
		String formKey = techInfoIndex.getFormKey();
		String entryPath = techInfoIndex.getEntryPath();
		String fieldKey = techInfoIndex.getFieldKey();
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);

		result.setFormKey(formKey);
		result.setEntryPath(entryPath);
		// With a blank field key the result carries only the form key and entry path.
		if (!ERPStringUtil.isBlankOrNull(fieldKey)) {
			result.setFiledKey(fieldKey);
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			MetaColumn metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);
			if (metaColumn != null) {
				// Table and column details are filled only for persisted columns; a column that is
				// not persisted or not found leaves them null and the numbers at 0.
				if (metaColumn.isPersist()) {
					MetaTable metaTable = idLookup.getTableByFieldKey(fieldKey);
					result.setTableKey(metaTable.getKey());
					result.setTableCaption(metaTable.getCaption());
					result.setColumnKey(metaColumn.getKey());
					result.setColumnCaption(metaColumn.getCaption());
					result.setDataType(DataType.toString(metaColumn.getDataType()));
					// 1002/1011: text types, 1005: numeric type
					if (metaColumn.getDataType().intValue() == 1002 || metaColumn.getDataType().intValue() == 1011) {
						result.setTextLength(metaColumn.getLength());
					} else if (metaColumn.getDataType().intValue() == 1005) {
						result.setNumberScale(metaColumn.getScale());
						result.setNumberPrecision(metaColumn.getPrecision());
					}
				}
			}

			// Set whenever a field key is given, whether or not a column was found.
			result.setItemKey(idLookup.getItemKeyByFieldKey(fieldKey));

			// 215: text editor, 246: text area
			MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
			// The casts rely on the codes: 215 is read as a text editor and 246 as a text area.
			// When the component is missing or of another type, the grid cell with the field key
			// is checked with the same codes on its cell type; otherwise maxLength stays 0.
			if (metaComponent != null && metaComponent.getControlType() == 215) {
				result.setMaxLength(((MetaTextEditor) metaComponent).getMaxLength());
			} else if (metaComponent != null && metaComponent.getControlType() == 246) {
				result.setMaxLength(((MetaTextArea) metaComponent).getMaxLength());
			} else {
				MetaGridCell metaGridCell = metaForm.metaGridCellByKey(fieldKey);
				if (metaGridCell != null && metaGridCell.getCellType().intValue() == 215) {
					result.setMaxLength(((MetaTextEditorProperties) metaGridCell.getProperties()).getMaxLength());
				} else if (metaGridCell != null && metaGridCell.getCellType().intValue() == 246) {
					result.setMaxLength(((MetaTextAreaProperties) metaGridCell.getProperties()).getMaxLength());
				}
			}
		}

		return result;
	}
	

	/**
	 * Wraps one label and value in a paragraph and puts the label in a colored span, padded on the
	 * right to 10 characters with full-width spaces, so a three-character label gets seven of
	 * them.
	 */
	private static String formatTechInfoRow(String name, String value) {
		StringBuilder sb = new StringBuilder();
		sb.append("<p>");
		sb.append("<span style=\"color: rgb(0, 102, 204);\">");
		sb.append(StringUtils.rightPad(name, 10, "　"));
		sb.append("</span>");
		sb.append(value);
		sb.append("</p>");
		return sb.toString();
	}
	
	/**
	 * Rows come in a fixed order: the form key row always, string fields only when not blank, and
	 * numeric fields only when above 0. Each label goes through ERPStringUtil.formatMessage with
	 * env before it is formatted.
	 */
	public static String getTechInfoDocument(Env env, TechInfo techInfo) throws Throwable {
		StringBuilder result = new StringBuilder();
		
		result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"表单标识"), techInfo.getFormKey()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getEntryPath()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"表单的菜单入口"), techInfo.getEntryPath()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getFiledKey()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"字段标识"), techInfo.getFiledKey()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getTableKey()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"表标识"), techInfo.getTableKey()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getTableCaption()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"表名称"), techInfo.getTableCaption()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getColumnKey()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"数据列标识"), techInfo.getColumnKey()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getColumnCaption()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"数据列名称"), techInfo.getColumnCaption()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getDataType()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"数据列类型"), techInfo.getDataType()));
		if (!ERPStringUtil.isBlankOrNull(techInfo.getID()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"参数ID"), techInfo.getID()));

		if (techInfo.getTextLength() > 0)
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"数据文本字符长度"), String.valueOf(techInfo.getTextLength())));
		if (techInfo.getNumberScale() > 0)
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"小数位数"), String.valueOf(techInfo.getNumberScale())));
		if (techInfo.getNumberPrecision() > 0)
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"数值精度"), String.valueOf(techInfo.getNumberPrecision())));
		
		
		if (!ERPStringUtil.isBlankOrNull(techInfo.getItemKey()))
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"字典标识"), techInfo.getItemKey()));
		if (techInfo.getMaxLength() > 0)
			result.append(formatTechInfoRow(ERPStringUtil.formatMessage(env,"组件文本最大长度"), String.valueOf(techInfo.getMaxLength())));

		return result.toString();
	}

}
