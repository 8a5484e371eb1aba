/*
 * Scans every form profile in the metadata factory and reports UI controls whose Enable property
 * is the word "false" while a ValueChanged formula is still set. Each profile's form is loaded and
 * its full component map is walked. Dictionary, check box, date, text, combo, number, radio and
 * grid-cell controls are tested, and a fixed table of form/field pairs is skipped. Matches become
 * formatted messages in a per-form list, which is handed to ErpToolUtils.addResult under the
 * form's project key. Profiles skipped by isI18N, by exclude, or for having an extend value
 * produce no result call.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CheckValueChangedEnable implements ICheckTool {

	@Override
	public String getCheckName() {
		// This label is passed as the check name to ErpToolUtils.addResult for every inspected
		// form, so all findings of this check are grouped under it.
		return "Enable=false,且ValueChanged不为空检查";
	}

	/**
	 * Maps a form key to the field keys this check exempts. checkExclude matches both keys exactly
	 * and case-sensitively, so an entry must spell the component key character for character. The
	 * double-brace initialization creates an anonymous HashMap subclass, and both the map and its
	 * lists stay mutable.
	 */
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			put("MM_Allocate", new ArrayList<>(Arrays.asList("BaseQuantity", "Reference2ReservationID", "Dtl_BaseQuantity")));
			put("MM_MSEG", new ArrayList<>(Arrays.asList("HeadPostingDate", "BaseQuantity")));
			put("MM_GoodsReceipt", new ArrayList<>(Arrays.asList("PlantID", "MaterialID")));
			put("PM_Notification", new ArrayList<>(Arrays.asList("MaintenanceOrderSOID")));
			put("PM_ReferenceLocation", new ArrayList<>(Arrays.asList("SupReferenceLocationSOID")));
			put("PM_MaintenanceOrder", new ArrayList<>(Arrays.asList("LastRoutingID", "RoutingID", "IsFirstComponent")));
			put("CM_PurchaseContractModify", new ArrayList<>(Arrays.asList("ItemCurrencyID")));
			put("CM_PurchaseContractRegister", new ArrayList<>(Arrays.asList("ItemCurrencyID")));
			put("PP_AssemblyAttribution", new ArrayList<>(Arrays.asList("RoutingItemNo")));
			put("PP_ProcessConfirm", new ArrayList<>(Arrays.asList("Head_UnitID")));
			put("PP_ProductionOrder", new ArrayList<>(Arrays.asList("TotalBaseQuantity", "BOMExplosionDate", "ReturnFromRoutSelect", "RoutExplosionDate")));
			put("SD_Customer_CreditArea", new ArrayList<>(Arrays.asList("CreditAccountID")));
			put("QM_InspectionLot", new ArrayList<>(Arrays.asList("MaterialID")));
		}
	}; 
	

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		// All work is delegated, so the factory must already expose the form list and be able to
		// load each listed form.
		this.checkComponent(metaFactory);
	}
	
	public void checkComponent(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		Iterator<Entry<String, AbstractMetaObject>> iterator;
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String projectKey = metaFormProfile.getProject().getKey();
			String formKey = metaFormProfile.getKey();
			if (isI18N(metaFactory, formKey)) {
				continue;
			}
			// The form is loaded and its iterator prepared before the project and extend tests
			// below, so a form skipped by those tests is still loaded.
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			// Only the map's values are used; each control's reported key comes from the control
			// itself, not from the map entry key.
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			iterator = allUIComponents.entrySet().iterator();
			// A profile with a non-blank extend value is skipped entirely, so only forms without
			// an extend value are inspected.
			boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
			if (exclude(projectKey) || isExtend) {
				continue;
			}
			// A fresh list per form means one addResult call per inspected form. A form with no
			// findings still makes that call, with an empty list.
			ArrayList<Object> resultList = new ArrayList<>();
			// The instanceof chain picks the first matching control type, so each component is
			// handled by at most one branch, and components of any other type are ignored. Every
			// branch repeats the same steps: read the key and Enable, skip exempt fields, read
			// ValueChanged, then record a message if checkValueChanged agrees.
			while (iterator.hasNext()) {
				Entry<String, AbstractMetaObject> entry = iterator.next();
				AbstractMetaObject abstractMetaObject = entry.getValue();
				// 字典
				if (abstractMetaObject instanceof MetaDict) {
					// 获取元素key
					MetaDict metaDict = (MetaDict) abstractMetaObject;
					// The exemption test comes after Enable is read but before ValueChanged is
					// read, so an exempt field's formula is never fetched.
					String fieldKey = metaDict.getKey();
					// 获取Enable属性
					String enable = metaDict.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = metaDict.getValueChanged();
				if (checkValueChanged(enable, valueChanged)) 
					setMessage(resultList, formKey, fieldKey, metaDict.getCaption(), valueChanged);
				
				// 复选框
				} else if (abstractMetaObject instanceof MetaCheckBox) {
					// 获取元素key
					MetaCheckBox metaCheckBox = (MetaCheckBox) abstractMetaObject;
					String fieldKey = metaCheckBox.getKey();
					// 获取Enable属性
					String enable = metaCheckBox.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = metaCheckBox.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) 
						setMessage(resultList, formKey, fieldKey, metaCheckBox.getCaption(), valueChanged);
						
				// 日期选择器
				} else if (abstractMetaObject instanceof MetaUTCDatePicker) {
					// 获取元素key
					MetaUTCDatePicker metaUTCdate = (MetaUTCDatePicker) abstractMetaObject;
					// MetaUTCDatePicker is tested before MetaDatePicker, so a component that is an
					// instance of both types is reported by this branch only.
					String fieldKey = metaUTCdate.getKey();
					// 获取Enable属性
					String enable = metaUTCdate.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = metaUTCdate.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) 
						setMessage(resultList, formKey, fieldKey, metaUTCdate.getCaption(), valueChanged);
					
				// 文本多行编辑框
				} else if (abstractMetaObject instanceof MetaTextArea) {
					// 获取元素key
					MetaTextArea textArea = (MetaTextArea) abstractMetaObject;
					String fieldKey = textArea.getKey();
					// 获取Enable属性
					String enable = textArea.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = textArea.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) 
						setMessage(resultList, formKey, fieldKey, textArea.getCaption(), valueChanged);
					
				// 日期控件
				} else if (abstractMetaObject instanceof MetaDatePicker) {
					// 获取元素key
					MetaDatePicker metaDatePicker = (MetaDatePicker) abstractMetaObject;
					String fieldKey = metaDatePicker.getKey();
					// 获取Enable属性
					String enable = metaDatePicker.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = metaDatePicker.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) {
						setMessage(resultList, formKey, fieldKey, metaDatePicker.getCaption(), valueChanged);
					}
				// 文本编辑框
				} else if (abstractMetaObject instanceof MetaTextEditor) {
					// 获取元素key
					MetaTextEditor textEditor = (MetaTextEditor) abstractMetaObject;
					String fieldKey = textEditor.getKey();
					// 获取Enable属性
					String enable = textEditor.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = textEditor.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) {
						setMessage(resultList, formKey, fieldKey, textEditor.getCaption(), valueChanged);
					}
				// 下拉控件
				} else if (abstractMetaObject instanceof MetaComboBox) {
					// 获取元素key
					MetaComboBox comboBox = (MetaComboBox) abstractMetaObject;
					String fieldKey = comboBox.getKey();
					// 获取Enable属性
					String enable = comboBox.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = comboBox.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) {
						setMessage(resultList, formKey, fieldKey, comboBox.getCaption(), valueChanged);
					}
				// 数字输入控件
				} else if (abstractMetaObject instanceof MetaNumberEditor) {
					// 获取元素key
					MetaNumberEditor numberEditor = (MetaNumberEditor) abstractMetaObject;
					String fieldKey = numberEditor.getKey();
					// 获取Enable属性
					String enable = numberEditor.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = numberEditor.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) {
						setMessage(resultList, formKey, fieldKey, numberEditor.getCaption(), valueChanged);
					}
				// 单选框
				} else if (abstractMetaObject instanceof MetaRadioButton) {
					// 获取元素key
					MetaRadioButton radioButton = (MetaRadioButton) abstractMetaObject;
					String fieldKey = radioButton.getKey();
					// 获取Enable属性
					String enable = radioButton.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = radioButton.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) {
						setMessage(resultList, formKey, fieldKey, radioButton.getCaption(), valueChanged);
					}
				// 列表单元格
				} else if (abstractMetaObject instanceof MetaGridCell) {
					// 获取元素key
					MetaGridCell metaGridCell = (MetaGridCell) abstractMetaObject;
					// Grid cells are matched by their cell key, so an exemption for a grid column
					// must list the cell key under the form in EXCLUDE_MAP.
					String fieldKey = metaGridCell.getKey();
					// 获取Enable属性
					String enable = metaGridCell.getEnable();
					// 如果checkExclude返回true则排除
					if (checkExclude(formKey, fieldKey))
						continue;
					// 获取ValueChanged属性
					String valueChanged = metaGridCell.getValueChanged();
					if (checkValueChanged(enable, valueChanged)) {
						setMessage(resultList, formKey, fieldKey, metaGridCell.getCaption(), valueChanged);
					}
				}
			}
			// Findings are filed under the profile's project key, with this class's name
			// identifying which check produced them.
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}
	
	/**
	 * Appends one message built from several parts: the form key, the field key wrapped in a red
	 * font tag, the caption, a fixed description and the formula, ending with the platform line
	 * separator. StringBuilder appends a null caption or formula as the text "null". The method is
	 * static, so it needs no instance.
	 */
	public static void setMessage(ArrayList<Object> resultList, String formKey, String fieldKey, String caption, String valueChanged) {
		resultList.add(
				new StringBuilder(" 表单：").append(formKey).append(" 字段：<font color = \"red\">").append(fieldKey).append("</font>")
				 .append(" 描述：").append(caption).append(" Enable=\"false\" 且ValueChanged属性不为空;")
				.append("ValueChanged公式内容： ").append(valueChanged).append(System.lineSeparator()).toString());
	}
	
	/**
	 * Returns true only when the form has an entry and fieldKey equals one of its listed fields. A
	 * form absent from the map returns false, so every field in it is checked. For example,
	 * ("MM_MSEG", "BaseQuantity") is exempt, while ("MM_Allocate", "HeadPostingDate") is not,
	 * because that field is listed only for MM_MSEG.
	 */
	private static boolean checkExclude(String formKey, String fieldKey) {
		if (EXCLUDE_MAP.get(formKey) != null) {
			List<String> list = EXCLUDE_MAP.get(formKey);
			for (String excludedFieldKey : list) {
				if (fieldKey.equals(excludedFieldKey)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Flags a control only when Enable equals "false" ignoring case and ValueChanged has non-blank
	 * content. A null Enable is never flagged, because equalsIgnoreCase returns false for null. So
	 * Enable="False" with a formula is flagged, while Enable="true", an expression in Enable, or a
	 * blank ValueChanged is not.
	 */
	private static boolean checkValueChanged(String enable, String valueChanged) {
		if ("false".equalsIgnoreCase(enable) && ERPStringUtil.isNotBlankOrNull(valueChanged)) {
			return true;
		}
		return false;
	}

}
