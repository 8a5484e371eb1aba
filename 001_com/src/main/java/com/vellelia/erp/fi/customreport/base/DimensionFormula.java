/*
 * Supplies formula functions for setting up financial report dimensions and for report forms that
 * use those dimensions. Lookups by field key alone go to report dimension records. Lookups by
 * report ID and field key go through findEnabledUseDimension, whose result drives the visibility,
 * required-flag and default-value answers, and which yields nothing unless the linked dimension is
 * enabled. Other functions build semicolon-separated "key,key caption" option strings from fixed
 * field lists, form metadata or data-object columns, or inspect the current document's controls
 * and detail rows.
 */
package com.vellelia.erp.fi.customreport.base;

import com.vellelia.erp.billentity.EFI_ReportDimension;
import com.vellelia.erp.billentity.EFI_ReportUseDimension;
import com.vellelia.erp.billentity.FI_ReportDimension;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DimensionFormula extends EntityContextAction{

	public DimensionFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Returns the item key stored on the dimension record with this field key, falling back to
	 * "FI_EmptyDic" when no record exists or its item key is blank.
	 */
	public String getDimensionItemKey(String FieldKey) throws Throwable{
		EFI_ReportDimension dimension = EFI_ReportDimension.loader(this.getMidContext()).FieldKey(FieldKey).load();
		if(dimension==null){
			return "FI_EmptyDic";
		}else{
			String name = dimension.getDimension_ItemKey();
			if(StringUtil.isBlankOrNull(name)){
				return "FI_EmptyDic";
			}else{
				return name;
			}
		}
	}
	
	/**
	 * Gives the trimmed name of the dimension with this field key, or an empty string when no such
	 * dimension exists.
	 */
	public String getDimensionName(String FieldKey) throws Throwable{
		EFI_ReportDimension dimension = EFI_ReportDimension.loader(this.getMidContext()).FieldKey(FieldKey).load();
		if(dimension==null){
			return "";
		}else{
			String name = dimension.getName().trim();
			return name;
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isVisible(Long soid,String fieldKey) throws Throwable {
		return this.isVisible(soid,fieldKey,null);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isVisible(Long soid,String fieldKey,Object dictIntValue) throws Throwable {
		// A report that does not use this field through an enabled dimension gets false here.
		EFI_ReportUseDimension useDimension = this.findEnabledUseDimension(soid, fieldKey);
		if(useDimension == null) {
			return false;
		}
		//使用单据编译的分析报表显示所有维度字段
		RichDocument document = this.getDocument();
		String formKey = ERPMetaFormUtil.getSourceKey(document.getMetaForm());
		if("FI_ReportModel".equalsIgnoreCase(formKey)) {
			return true;
		}
		return true;
	}
	
	/**
	 * Takes the first use-dimension row for report soid and this field key, and returns it only if
	 * the dimension it references exists and has Enable equal to 1. A non-positive soid returns
	 * null without any query.
	 */
	private EFI_ReportUseDimension findEnabledUseDimension(Long soid,String fieldKey) throws Throwable {
		if(soid <= 0L) {
			return null;
		}
		List<EFI_ReportUseDimension> useDimensions = EFI_ReportUseDimension.loader(this.getMidContext()).SOID(soid).FieldKey(fieldKey).loadList();
		if(useDimensions == null) {
			return null;
		}
		EFI_ReportUseDimension useDimension = useDimensions.get(0);
		EFI_ReportDimension dimension = EFI_ReportDimension.load(this.getMidContext(), useDimension.getReportDimensionID());
		if(dimension == null || dimension.getEnable()!=1) {
			return null;
		}
		return useDimension;
	}
	
	/**
	 * Lists each form of form type 2 that has a data source, as "key,key caption" entries joined
	 * by semicolons. The key is the data object's key, or the referenced object key when no data
	 * object is attached; forms with neither are left out. Example: forms with keys A and B and
	 * captions X and Y give "A,A X;B,B Y".
	 */
	public String getAllDictItemKeys() throws Throwable {
		StringBuffer result = new StringBuffer();
		IMetaFactory factory = this.getMidContext().getMetaFactory();
		MetaFormList metaFormList = factory.getMetaFormList();
		for(int i=0;i<metaFormList.size();i++) {
			MetaFormProfile metaFormProfile = metaFormList.get(i);
			MetaForm metaForm = factory.getMetaForm(metaFormProfile.getKey());
			if(metaForm.getFormType() != 2) {
				continue;
			}
			if(metaForm.getDataSource() == null) {
				continue;
			}
			String itemKey = "";
			if(metaForm.getDataSource().getDataObject() != null) {
				itemKey = metaForm.getDataSource().getDataObject().getKey();
			}else if(!StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())) {
				itemKey = metaForm.getDataSource().getRefObjectKey();
			}else {
				continue;
			}
			result.append(";").append(itemKey).append(",").append(itemKey).append(" ").append(metaForm.getCaption());
		}
		// Each entry is written with a leading semicolon, so the first character is dropped to
		// remove the extra separator; no entries give an empty string.
		return result.length() > 0 ? result.substring(1) : "";
	}
	
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isDimensionFieldUsed(String fieldKey) throws Throwable {
		FI_ReportDimension document = FI_ReportDimension.parseEntity(this.getMidContext());
		EFI_ReportDimension dimension = EFI_ReportDimension.loader(this.getMidContext()).SOID("<>", document.getID()).FieldKey(fieldKey).load();
		return dimension != null;
	}
	
	/**
	 * For operation form type 1, returns six fixed accounting fields followed by DictDimensionID1
	 * to DictDimensionID10, each as "key,key caption". Any other type returns an empty string.
	 */
	public String getDimensionFieldKeys(int operationFormType) throws Throwable {
		String result = "";
		switch(operationFormType) {
			case 1:
				StringBuffer buffer = new StringBuffer();
				buffer.append(";CompanyCodeID,CompanyCodeID 公司代码");
				buffer.append(";LedgerID,LedgerID 分类账");
				buffer.append(";CurrencyID,CurrencyID 货币");
				buffer.append(";BusinessAreaID,BusinessAreaID 业务范围");
				buffer.append(";ProfitCenterID,ProfitCenterID 利润中心");
				buffer.append(";SegmentID,SegmentID 段");
				for(int i = 0; i< 10;i++) {
					buffer.append(";").append("DictDimensionID"+(i + 1));
					// For i = 2 this appends ";DictDimensionID3,DictDimensionID3 字典维度3".
					buffer.append(",").append("DictDimensionID"+(i + 1)).append(" 字典维度").append(i + 1);
				}
				result = buffer.length() > 0 ? buffer.substring(1) : "";
				break;
			default:
				break;
		}
		return result;
	}
	
	/**
	 * Resolves metaFormKey as a form when the metadata factory has one with that key, and
	 * otherwise as a data object key; a blank key returns an empty string.
	 */
	public String getMetaTableFieldKeys(String metaFormKey,int OperationFormType) throws Throwable {
		if(StringUtil.isBlankOrNull(metaFormKey)) {
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory();
		if(factory.hasMetaForm(metaFormKey)) {
			MetaForm metaForm = factory.getMetaForm(metaFormKey);
			return this.buildFormFieldKeys(metaForm,OperationFormType);
		}else {
			MetaDataObject dataObject = factory.getDataObject(metaFormKey);
			return this.buildDataObjectFieldKeys(dataObject,OperationFormType);
		}
	}
	
	/**
	 * Walks each table and column of the data object. For operation form type 1 it keeps
	 * persisted, non-generated, non-system columns whose data type is 1010; other types match no
	 * column and yield an empty string.
	 */
	private String buildDataObjectFieldKeys(MetaDataObject dataObject,int OperationFormType) throws Throwable{
		if(dataObject==null||dataObject.getTableCollection()==null||dataObject.getTableCollection().size()==0){
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		Iterator<MetaTable> tableIt = dataObject.getTableCollection().iterator();
		while(tableIt.hasNext()){
			MetaTable table = tableIt.next();
			if(table==null||((!table.isPersist())&&table.isAutoGen())) {
				continue;
			}
			Iterator<MetaColumn> columnIt = table.iterator();
			while(columnIt.hasNext()) {
				MetaColumn column = columnIt.next();
				if(column.isAutoGen()||!column.isPersist()) {
					continue;
				}else if(SystemField.isSystemField(column.getKey())) {
					continue;
				}
				boolean flag = false;
				if(1==OperationFormType) {
					if(column.getDataType() == 1010) {
						flag = true;
					}
				}
				if(!flag) {
					continue;
				}
				String caption = column.getCaption();
				// A caption that is blank or starts with "=" is shown as the bare key; otherwise
				// the key is prefixed, so key Memo with caption Note gives "Memo,Memo Note".
				if(StringUtil.isBlankOrNull(caption) || caption.startsWith("=")) {
					caption = column.getKey();
				}else {
					caption = column.getKey() + " " + caption;
				}
				buffer.append(";").append(column.getKey()).append(",").append(caption);
			}
		}
		return buffer.length() > 0 ? buffer.substring(1) : "";
	}
	
	private String buildFormFieldKeys(MetaForm metaForm,int OperationFormType) throws Throwable{
		if(metaForm==null){
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for(String fieldKey : (Collection<String>) idLookup.getFieldKeys()) {
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
			MetaTable metaTable = metaForm.getMetaTable(tableKey);
			if(metaTable==null||((!metaTable.isPersist())&&metaTable.isAutoGen())) {
				continue;
			}
			boolean flag = false;
			String fieldControlType = idLookup.getFieldControlType(fieldKey);
			if(1==OperationFormType) {
				if("Dict".equalsIgnoreCase(fieldControlType)) {
					flag = true;
				}
			}
			if(!flag) {
				continue;
			}
			String caption = idLookup.getFieldCaption(fieldKey);
			if(StringUtil.isBlankOrNull(caption) || caption.startsWith("=")) {
				caption = fieldKey;
			}else {
				caption = fieldKey + " " + caption;
			}
			buffer.append(";").append(fieldKey).append(",").append(caption);
		}
		return buffer.length() > 0 ? buffer.substring(1) : "";
	}
	
	/**
	 * 维度行项目默认值
	 * @param soid
	 * @param fieldKey
	 * @param operationFormType
	 * @return
	 * @throws Throwable
	 */
	public Object getDimensionDefaultValue(Long soid,String fieldKey,int operationFormType) throws Throwable {
		// No enabled use-dimension for this report and field means there is no default, so null is
		// returned.
		EFI_ReportUseDimension useDimension = this.findEnabledUseDimension(soid, fieldKey);
		if(useDimension == null) {
			return null;
		}
		// For operation form type 1 the stored dictionary default is returned as is, except that
		// CompanyCodeID with a default of zero or less returns an empty string; other types give
		// null.
		if(operationFormType == 1) {
			if(useDimension.getDictDefaultValue() <= 0L) {
				//公司
				if("CompanyCodeID".equalsIgnoreCase(fieldKey)) {
					return "";
				}
			}
			return useDimension.getDictDefaultValue();
		}
		
		return null;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isEmpty(String dimension) throws Throwable {
			MetaDict dictControl = (MetaDict)IDLookup.getIDLookup(this.getDocument().getMetaForm()).getComponentByKey(dimension + "_One");
			String value = TypeConvertor.toString(this.getDocument().getHeadFieldValue(dimension + "_One"));
			if(dictControl.isAllowMultiSelection()) {
				return value.isEmpty();
			}else {
				return "0".contentEquals(value);
			}			
	}
	
	/**
	 * 确定维度行项目是否必填
	 * @param soid
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	public boolean isRequired(Long soid,String fieldKey) throws Throwable {
		// Required only when an enabled use-dimension exists and its IsRequired flag is nonzero.
		EFI_ReportUseDimension useDimension = this.findEnabledUseDimension(soid, fieldKey);
		if(useDimension == null) {
			return false;
		}
		return useDimension.getIsRequired() != 0;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean hasDimension(String fieldKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		// The table key is looked up through the ReportDimensionID field, so the detail table's
		// own name is never hard-coded.
		String tableKey = idLookup.getTableKeyByFieldKey("ReportDimensionID");
		DataTable dataTable = this.getDocument().getDataTable(tableKey);
		int rowCount = dataTable.size();
		for(int rowIndex = 0;rowIndex<rowCount;rowIndex++) {
			String currentKey = TypeConvertor.toString(dataTable.getObject(rowIndex, "FieldKey"));
			if(currentKey.equalsIgnoreCase(fieldKey)) {
				return true;
			}
		}
		return false;
	}
}
