/*
 * Supplies formula helpers for report dimension forms. They resolve dimension definitions by field
 * key, check whether a dimension is enabled or required for a report model, and build
 * "key,caption" lists of dictionary forms and candidate dimension fields. The visibility,
 * default-value and required checks all go through findEnabledUseDimension. It loads the use
 * record for a model SOID and field key, then checks the referenced dimension's Enable flag. Each
 * list is built by appending ";key,caption" per entry and dropping the first semicolon, so an
 * empty list comes back as the empty string.
 */
package com.vellelia.erp.fi.customreport.base;

import com.vellelia.erp.billentity.EFI_ReportDimension;
import com.vellelia.erp.billentity.EFI_ReportUseDimension;
import com.vellelia.erp.billentity.FI_ReportDimension;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Iterator;
import java.util.List;

public class DimensionFormula extends EntityContextAction {

	public DimensionFormula(RichDocumentContext document) {
		super(document);
	}

	/**
	 * 获取字段关联的动态字典的字典项标识
	 * @param fieldKey
	 * @return
	 * @throws Throwable 
	 */
	public String getDimensionItemKey(String fieldKey) throws Throwable {
		// 获取维度定义
		EFI_ReportDimension dimension = EFI_ReportDimension.loader(getMidContext()).FieldKey(fieldKey).load();
		// When no dimension matches the field key, a fixed fallback dictionary key is returned
		// instead of null. A blank item key gets the same fallback below, so callers always
		// receive a non-blank key.
		if (dimension == null) {
			return "FI_EmptyDic";
		}
		String key = dimension.getDimensionItemKey();
		if (StringUtil.isBlankOrNull(key)) {
			key = "FI_EmptyDic";
		}
		return key;
	}
	
	/**
	 * 返回字段关联的维度定义的名称
	 * @param fieldKey
	 * @return
	 * @throws Throwable 
	 */
	public String getDimensionName(String fieldKey) throws Throwable {
		// 获取维度定义
		EFI_ReportDimension dimension = EFI_ReportDimension.loader(getMidContext()).FieldKey(fieldKey).load();
		// A missing dimension yields an empty name, and a found name is trimmed of surrounding
		// whitespace.
		if (dimension == null) {
			return "";
		}
		return dimension.getName().trim();
	}
	
	/**
	 * 判断维度字段是否启用，是否可见
	 * @param soid
	 * @param fieldKey
	 * @return
	 * @throws Throwable 
	 */
	public boolean isVisible(Long soid, String fieldKey) throws Throwable {
		// Delegates with a null data type; the three-argument form never reads fieldDataType.
		return isVisible(soid, fieldKey, null);
	}
	public boolean isVisible(Long soid, String fieldKey, Object fieldDataType) throws Throwable {
		// Visibility depends on the enabled-use lookup: no model, no use record, or a missing or
		// disabled dimension hides the field.
		EFI_ReportUseDimension use = this.findEnabledUseDimension(soid, fieldKey);
		if (use == null) {
			return false;
		}
		// 查询模型例外，不管是否已经使用业务数据，都可见
		if ("FI_ReportModel".equalsIgnoreCase(IDLookup.getSourceKey(this.getDocument().getMetaForm()))) {
			return true;
		}
		return true;
	}
	/**
	 * Returns the first use record for the model SOID and field key, but only when its referenced
	 * dimension exists and has Enable equal to 1. For example, a soid of 0 returns null without
	 * querying.
	 */
	private EFI_ReportUseDimension findEnabledUseDimension(Long soid, String fieldKey) throws Throwable {
		// 无报表模型，则不显示
		if (soid <= 0) {
			return null;
		}
		List<EFI_ReportUseDimension> uses = EFI_ReportUseDimension.loader(getMidContext()).SOID(soid).FieldKey(fieldKey).loadList();
		if (uses == null) {
			return null;
		}
		// The first matching record is taken as the use of this field in this model.
		EFI_ReportUseDimension use = uses.get(0);
		EFI_ReportDimension dimension = EFI_ReportDimension.load(getMidContext(), use.getReportDimensionID());
		// 维度定义不存在或维度已经禁用，则返回null
		if (dimension == null || dimension.getEnable() != 1) {
			return null;
		}
		return use;
	}

	/**
	 * 获取所有字典项标识列表
	 * @return
	 * @throws Throwable 
	 */
	public String getAllDictItemKeys() throws Throwable {
		// Scans every form in the meta factory and keeps those of form type 2 that have a data
		// source. Each kept form contributes "objectKey,caption", giving a result like
		// "DOKey1,Caption1;DOKey2,Caption2".
		StringBuffer sb = new StringBuffer();
		IMetaFactory factory = getMidContext().getMetaFactory();
		MetaFormList formList = factory.getMetaFormList();
		for (int i = 0, size = formList.size(); i < size; i++) {
			MetaForm form = factory.getMetaForm(formList.get(i).getKey());
			if (form.getFormType() != 2) {
				continue;
			}
			if (form.getDataSource() == null) {
				continue;
			}
			String dataObjectKey = "";
			// The embedded data object's key is preferred, and the referenced object key is used
			// only when no object is embedded. Forms with neither are left out.
			if (null != form.getDataSource().getDataObject()) {
				dataObjectKey = form.getDataSource().getDataObject().getKey();
			} else if (!StringUtil.isBlankOrNull(form.getDataSource().getRefObjectKey())) {
				dataObjectKey = form.getDataSource().getRefObjectKey();
			} else {
				continue;
			}
			sb.append(";").append(dataObjectKey).append(",").append(form.getCaption());
		}
		// Drops the leading ";" written before the first entry; the result is "" when no form
		// qualified.
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 判断维度定义中的某个字段是否被使用了
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	public boolean isDimensionFieldUsed(String fieldKey) throws Throwable {
		// Parses the dimension currently being edited and searches for a dimension with a
		// different SOID that has the same field key. The record being edited therefore never
		// counts as a use of its own field key.
		FI_ReportDimension h = FI_ReportDimension.parseEntity(getMidContext());
		EFI_ReportDimension hit = EFI_ReportDimension.loader(getMidContext()).SOID("<>", h.getSOID()).FieldKey(fieldKey).load();
		if (hit != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 返回字段Key列表值
	 * @param filterType <p>
	 * 0、所有字段，1、核算维度字段（标准核算维度字段、动态核算维度字段）
	 * @return "fieldKey1,fieldCaption1;fieldKey2,fieldCaption2"
	 */
	public String getDimensionFieldKeys(int filterType) {
		// Only filterType 1 produces a list: six fixed accounting-dimension fields followed by
		// DictDimensionID1 through DictDimensionID10. Any other value gives "".
		switch (filterType) {
		case 1:
			StringBuffer sb = new StringBuffer();
			// 核算维度字段
			sb.append(";CompanyCodeID,公司代码;LedgerID,分类账;");
			sb.append("CurrencyID,货币;BusinessAreaID,业务范围;");
			sb.append("ProfitCenterID,利润中心;SegmentID,段");
			// Appends ten numbered dictionary dimension fields; for example, i = 0 appends the key
			// DictDimensionID1 with caption number 1.
			for (int i = 0; i < 10; i++) {
				sb.append(";").append("DictDimensionID").append((i + 1));
				sb.append(",").append(" 字典维度").append((i + 1));
			}
			// The builder always holds entries here, so substring(1) just removes the first
			// semicolon.
			return sb.length() > 0 ? sb.substring(1) : "";
		default:
			return "";
		}
	}

	/**
	 * 返回文档字段Id <p>
	 * 先判断metaFormKey是否存在，若存在返回表单字段Key，否则返回取表字段Key
	 * @param metaFormKey 表单Key或数据对象Key
	 * @param filterType <p>
	 * 0、所有字段，1、标识为核算维度的字段
	 * @return "fieldKey1,fieldCaption1;fieldKey2,fieldCaption2"
	 * @throws Throwable 
	 */
	public String getMetaTableFieldKeys(String metaFormKey, int filterType) throws Throwable {
		if (StringUtil.isBlankOrNull(metaFormKey)) {
			return "";
		}
		IMetaFactory factory = getMidContext().getMetaFactory();
		// A form key takes precedence, and the key is looked up as a data object only when no form
		// has it. A null data object then yields "".
		if (factory.hasMetaForm(metaFormKey)) {
			MetaForm form = factory.getMetaForm(metaFormKey);
			return getFormFieldKeys(form, filterType);
		} else {
			// 若数据对象不存在则返回空串
			MetaDataObject dataObject = factory.getDataObject(metaFormKey);
			return getDataObjectFieldKeys(dataObject, filterType);
		}
	}
	
	/**
	 * 数据对象字段列表
	 * @param dataObject
	 * @param filterType	1、仅取数据类型为1010的字段
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getDataObjectFieldKeys(MetaDataObject dataObject, int filterType) {
		// A null data object or one without tables contributes no fields.
		if (dataObject == null || dataObject.getTableCollection() == null
				|| dataObject.getTableCollection().size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator<MetaTable> tableiter = dataObject.getTableCollection().iterator(); tableiter.hasNext();) {
			MetaTable table = tableiter.next();
			if (table == null || (!table.isPersist() && table.isAutoGen())) {
				continue;
			}
			for (Iterator<MetaColumn> columniter = table.iterator(); columniter.hasNext();) {
				MetaColumn column = columniter.next();
				if (column.isAutoGen() || !column.isPersist()) {
					continue;
				}
				if (SystemField.isSystemField(column.getKey())) {
					continue;
				}
				boolean isIn = false;
				// 检查是否核算维度字段
				if (1 == filterType && column.getDataType() == 1010) {
					isIn = true;
				}
				if (!isIn) {
					continue;
				}
				String caption = column.getCaption();
				// A blank caption, or a formula caption starting with "=", is replaced by the
				// column key, so caption "=X" on key K lists as "K,K".
				if (StringUtil.isBlankOrNull(caption) || caption.startsWith("=")) {
					caption = column.getKey();
				}
				sb.append(";").append(column.getKey()).append(",").append(caption);
			}
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 返回表单可用字段列表
	 * @param form
	 * @param filterType 0、全部字段，1、维度字段
	 * @return
	 * @throws Throwable 
	 */
	private String getFormFieldKeys(MetaForm form, int filterType) throws Throwable {
		if (form == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		IDLookup idLookup = IDLookup.getIDLookup(form);
		for (Iterator<String> fieldKeyList = idLookup.getFieldKeys().iterator(); fieldKeyList.hasNext();) {
			String fieldKey = fieldKeyList.next();
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
			MetaTable table = form.getMetaTable(tableKey);
			if (table == null || (!table.isPersist() && table.isAutoGen())) {
				continue;
			}
			boolean isIn = false;
			String fieldControlType = idLookup.getFieldControlType(fieldKey);
			// 检查是否核算维度字段
			if (1 == filterType && "Dict".equalsIgnoreCase(fieldControlType)) {
				isIn = true;
			}
			if (!isIn) {
				continue;
			}
			String caption = idLookup.getFieldCaption(fieldKey);
			// The same caption fallback applies: a blank or "=" caption is replaced by the field
			// key.
			if (StringUtil.isBlankOrNull(caption) || caption.startsWith("=")) {
				caption = fieldKey;
			}
			sb.append(";").append(fieldKey).append(",").append(caption);
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 获取指定维度的默认值所对应的参照数据记录标识
	 * @param fieldKey 使用的字段名称
	 * @param assignType 维度赋值类型：1、动态参照的数据项标识
	 * @return
	 * @throws Throwable 
	 */
	public Object getDimensionDefaultValue(Long soid, String fieldKey, int assignType) throws Throwable {
		// A default exists only for an enabled use record. With assignType 1 the dynamic
		// dictionary default ID is returned, and other assign types return null.
		EFI_ReportUseDimension use = this.findEnabledUseDimension(soid, fieldKey);
		if (use == null) {
			return null;
		}
		if (assignType == 1) {
			// For CompanyCodeID with no default (ID <= 0), an empty string is returned instead of
			// the numeric ID.
			if (use.getDynDictDefaultValueID() <= 0 && "CompanyCodeID".equalsIgnoreCase(fieldKey)) {
				return "";
			}
			return use.getDynDictDefaultValueID();
		}
		return null;
	}

	/**
	 * 判断字典字段的当前值是否为空：多选时为空串，单选时为"0"
	 * @param compKey
	 * @return
	 * @throws Throwable
	 */
	public boolean isEmpty(String compKey) throws Throwable{
		// The component is looked up on the current form and cast to MetaDict, so compKey must
		// name a dictionary component. The head value is converted to text before the check.
		MetaDict dict = (MetaDict) IDLookup.getIDLookup(this.getDocument().getMetaForm()).getComponentByKey(compKey);
		String value =  TypeConvertor.toString(this.getDocument().getHeadFieldValue(compKey));
        if (dict.isAllowMultiSelection()) {
            return value.isEmpty();
        }
        return "0".contentEquals(value);
	}
	
	/**
	 * 是否必填
	 * @param soid		核算维度启用记录
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	public boolean isRequired(Long soid, String fieldKey) throws Throwable {
		EFI_ReportUseDimension use = this.findEnabledUseDimension(soid, fieldKey);
		if (use == null) {
			return false;
		}
		// Any nonzero IsRequired flag counts as required.
		if (use.getIsRequired() != 0){
			return true;
		}
		return false;
	}

	/**
	 * 判断参照字典字段是否定义了核算维度，若存在则返回true，否则返回false
	 * @param dictFieldKey
	 * @return
	 * @throws Throwable 
	 */
	public boolean hasDimension(String dictFieldKey) throws Throwable {
		// Locates the grid table that holds UD_ReportDimensionID on the current form. Its rows are
		// then scanned, comparing each row's FieldKey with dictFieldKey case-insensitively, and
		// the first match returns true.
		String tableKey = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getTableKeyByFieldKey("UD_ReportDimensionID");
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		int size = dataTable.size();
		for (int i = 0; i < size; i++) {
			if (TypeConvertor.toString(dataTable.getObject(i, "FieldKey")).equalsIgnoreCase(dictFieldKey)) {
				return true;
			}
		}
		return false;
	}
}
