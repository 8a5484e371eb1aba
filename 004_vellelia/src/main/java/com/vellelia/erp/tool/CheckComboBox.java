/*
 * Scans every form of the loaded solution for combo boxes and appends one report line per control
 * whose items look suspect; it checks both standalone combo-box controls and grid cells of type
 * 204. checkComboBox flags items captioned "无", and checkComboxItemCaption flags items whose value
 * is "_". Each of them checks the formula items, resolved through the form's macros by content,
 * and the fixed item list. Findings accumulate in the static errors buffer, while the static macro
 * field carries the macro name found by content into the formula check that follows it. Each entry
 * point ends by writing the whole buffer to the same report file under the solution path and
 * returning that path.
 */
package com.vellelia.erp.tool;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class CheckComboBox {

	/**
	 * Both entry points append here and nothing in this class resets it, so a report holds every
	 * line appended since the class was loaded.
	 */
	public static StringBuilder errors = new StringBuilder();
	/**
	 * Set by content and read by checkContent and getItemContent to name the macro in a report
	 * line. It is empty when the formula was not a known macro call, so content must run right
	 * before each formula check.
	 */
	public static String macro = "";

	/**
	 * Each form is walked twice, first its components and then its grid cells. For each combo box
	 * the formula check runs before the fixed-item check, so one control can get up to two report
	 * lines.
	 */
	public static String checkComboBox(RichDocumentContext rdc) throws Throwable {

		errors.append("以下是检查下拉框中内容中是否含有'无'的检查结果").append(System.lineSeparator());

		IMetaFactory metaFactory = rdc.getMetaFactory();

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {

			String filePath = String.valueOf(metaFormProfile.getProject().getKey()) + File.separator
					+ metaFormProfile.getResource();
			// Forward slashes become backslashes on any platform: resource a/b/F.xml in project P
			// is reported as P\a\b\F.xml.
			filePath = filePath.replace("/", "\\");
			// 获取表单对象
			MetaForm form = metaFormProfile.getForm();
			// 获取宏对象
			MetaMacroCollection macroCollection = form.getMacroCollection();
			// 获取表单的组件集合
			List<MetaComponent> allComponents = form.getAllComponents();
			// 获取表单的单元格集合
			List<MetaGridCell> allGridCells = form.getAllGridCells();

			for (MetaComponent component : allComponents) {

				if (component instanceof MetaComboBox) {
					MetaComboBox metaComboBox = (MetaComboBox) component;
					MetaBaseScript formulaItems = metaComboBox.getFormulaItems();
					List<MetaDefaultItem> items = metaComboBox.getItems().getList();
					if (formulaItems != null) {
						String macroOrString = formulaItems.getContent();
						String content = content(macroOrString, macroCollection);
						checkContent(content, form, metaComboBox, filePath);
					}
					checkItemsList(items, form, metaComboBox, filePath);
				}
			}
			for (MetaGridCell cell : allGridCells) {
				// Only cells of type 204 are checked, and their properties are cast to
				// MetaComboBoxProperties, so any other properties class on such a cell throws
				// ClassCastException.
				if (cell.getCellType() == 204) {
					AbstractMetaObject properties = cell.getProperties();
					MetaComboBoxProperties metaComboBoxProperties = (MetaComboBoxProperties) properties;
					MetaBaseScript formulaItems = metaComboBoxProperties.getFormulaItems();
					List<MetaDefaultItem> items = metaComboBoxProperties.getItems().getList();
					if (formulaItems != null) {
						String macroOrString = formulaItems.getContent();
						String content = content(macroOrString, macroCollection);
						checkContent(content, form, cell, filePath);
					}
					checkItemsList(items, form, cell, filePath);
				}
			}

		}
		// Both entry points use this same file name, so a later run replaces the file written by
		// an earlier one.
		String filePath = String.valueOf(metaFactory.getSolutionPath()) + File.separator + "下拉框内容检查.txt";
		write(filePath);

		return filePath;
	}

	/**
	 * Treats the text before the first "(" as a possible macro name. For "GetOptions(1)" it looks
	 * up "GetOptions", and if the form's macros hold that key it stores the name in macro and
	 * returns that macro's body. Text without "(", an unknown name or a null collection gives back
	 * the input unchanged, with macro left empty.
	 */
	public static String content(String macroOrString, MetaMacroCollection macroCollection) {
		macro = "";
		if (macroOrString.contains("(")) {
			String substring = macroOrString.substring(0, macroOrString.indexOf("("));
			if (macroCollection != null && macroCollection.containsKey(substring)) {
				macro = substring;
				return macroCollection.get(substring).getContent();
			}
		}

		return macroOrString;
	}

	/**
	 * Flags the control when any fixed item's caption equals "无" exactly, with no trimming. A null
	 * or empty list adds nothing, and the loop stops at the first match, so a control gets at most
	 * one line from here.
	 */
	public static void checkItemsList(List<MetaDefaultItem> itemsList, MetaForm form,
			KeyPairMetaObject metaComboBoxOrCell, String filePath) {

		boolean flag = true;
		if (itemsList != null && !itemsList.isEmpty()) {
			for (MetaDefaultItem defaultItem : itemsList) {
				String caption = defaultItem.getCaption();
				if (Objects.equals(caption, "无")) {
					flag = false;
					break;
				}
			}
		}
		if (!flag) {
			errors.append("存在\"无\"选项，可能问题的表单Key:").append(filePath).append("---");
			if (metaComboBoxOrCell instanceof MetaComponent) {
				errors.append("有问题的控件字段Key:");
			} else {
				errors.append("有问题的单元格字段Key:");
			}
			errors.append(metaComboBoxOrCell.getKey()).append("---固定值中有问题").append(System.lineSeparator());
		}

	}

	public static void checkContent(String content, MetaForm form, KeyPairMetaObject metaComboBoxOrCell,
			String filePath) {
		// Items are separated by ";" and each item is split on ",", with its second field trimmed
		// and compared. "1,A;0,无" gives the pieces "1,A" and "0,无", and the second piece flags the
		// control. A piece with no comma is skipped.
		String[] split = content.split(";");
		boolean flag = true;
		for (int j = 0; j < split.length; j++) {
			String item = split[j];
			String[] split1 = item.split(",");
			if (split1.length >= 2) {
				if (Objects.equals(split1[1].trim(), "无")) {
					flag = false;
					break;
				}
			}
		}
		if (!flag) {
			errors.append("存在\"无\"选项，可能问题的表单Key:").append(filePath).append("---");
			if (metaComboBoxOrCell instanceof MetaComponent) {
				errors.append("有问题的控件字段Key:");
			} else {
				errors.append("有问题的单元格字段Key:");
			}
			// The macro name shows which macro body held the match; it is empty when the formula
			// was written inline.
			errors.append(metaComboBoxOrCell.getKey()).append("---").append(macro).append("表达式中有问题").append(System.lineSeparator());
		}
	}

	/**
	 * Creates or truncates the file and writes the buffer as UTF-8. The finally block closes the
	 * writer even when writing fails, and any IOException reaches the caller.
	 */
	public static void write(String fileName) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(fileName);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(errors.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}

	}
	/**
	 * Follows the same walk as checkComboBox, but looks for "_" as an item value. Formula items go
	 * to getItemContent, and fixed items go to the three-argument checkItemsList overload.
	 */
	public static String checkComboxItemCaption(RichDocumentContext rdc) throws Throwable {

		errors.append("以下是检查下拉框中内容中含有'_'的检查结果").append(System.lineSeparator());

		IMetaFactory metaFactory = rdc.getMetaFactory();

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {

			String filePath = String.valueOf(metaFormProfile.getProject().getKey()) + File.separator
					+ metaFormProfile.getResource();
			filePath = filePath.replace("/", "\\");
			// 获取表单对象
			MetaForm form = metaFormProfile.getForm();
			// 获取宏对象
			MetaMacroCollection macroCollection = form.getMacroCollection();
			// 获取表单的组件集合
			List<MetaComponent> allComponents = form.getAllComponents();
			// 获取表单的单元格集合
			List<MetaGridCell> allGridCells = form.getAllGridCells();

			for (MetaComponent component : allComponents) {

				if (component instanceof MetaComboBox) {
					MetaComboBox metaComboBox = (MetaComboBox) component;
					MetaBaseScript formulaItems = metaComboBox.getFormulaItems();
					List<MetaDefaultItem> items = metaComboBox.getItems().getList();
					// Without a macro collection the formula is not checked, but the fixed items
					// still are.
					if (formulaItems != null && macroCollection != null) {
						String macroOrString = formulaItems.getContent();
						String content = content(macroOrString, macroCollection);
						getItemContent(content, metaComboBox, filePath);
					}
					checkItemsList(items, metaComboBox, filePath);
				}
			}
			for (MetaGridCell cell : allGridCells) {
				if (cell.getCellType() == 204) {
					AbstractMetaObject properties = cell.getProperties();
					MetaComboBoxProperties metaComboBoxProperties = (MetaComboBoxProperties) properties;
					MetaBaseScript formulaItems = metaComboBoxProperties.getFormulaItems();
					List<MetaDefaultItem> items = metaComboBoxProperties.getItems().getList();
					if (formulaItems != null && macroCollection != null) {
						String macroOrString = formulaItems.getContent();
						String content = content(macroOrString, macroCollection);
						getItemContent(content, cell, filePath);
					}
					checkItemsList(items, cell, filePath);
				}
			}

		}
		String filePath = String.valueOf(metaFactory.getSolutionPath()) + File.separator + "下拉框内容检查.txt";
		write(filePath);

		return filePath;
	}

	/**
	 * Mirrors checkContent but tests each item's first field, trimmed. "_,None;1,A" is flagged by
	 * its first piece, while a piece with no comma is ignored even if it is "_".
	 */
	public static void getItemContent(String content, KeyPairMetaObject metaComboBoxOrCell, String filePath) {
		String[] split = content.split(";");
		boolean flag = true;
		for (int j = 0; j < split.length; j++) {
			String item = split[j];
			String[] split1 = item.split(",");
			if (split1.length >= 2) {
				if (Objects.equals(split1[0].trim(), "_")) {
					flag = false;
					break;
				}
			}
		}
		if (!flag) {
			errors.append("存在\"_\"选项，可能问题的表单Key:").append(filePath).append("---");
			if (metaComboBoxOrCell instanceof MetaComponent) {
				errors.append("可能需要修改的控件字段Key:");
			} else {
				errors.append("可能需要修改的单元格字段Key:");
			}
			errors.append(metaComboBoxOrCell.getKey()).append("---").append(macro).append("表达式中有问题").append(System.lineSeparator());
		}
	}
	/**
	 * This overload is chosen by the three-argument calls. It compares each fixed item's value,
	 * not its caption, to "_" exactly.
	 */
	public static void checkItemsList(List<MetaDefaultItem> itemsList,
			KeyPairMetaObject metaComboBoxOrCell, String filePath) {

		boolean flag = true;
		if (itemsList != null && !itemsList.isEmpty()) {
			for (MetaDefaultItem defaultItem : itemsList) {
				String value = defaultItem.getValue();
				if (Objects.equals(value, "_")) {
					flag = false;
					break;
				}
			}
		}
		if (!flag) {
			errors.append("存在\"_\"选项，可能问题的表单Key:").append(filePath).append("---");
			if (metaComboBoxOrCell instanceof MetaComponent) {
				errors.append("可能需要修改的控件字段Key:");
			} else {
				errors.append("可能需要修改的单元格字段Key:");
			}
			errors.append(metaComboBoxOrCell.getKey()).append("---固定值中有问题").append(System.lineSeparator());
		}

	}
}
