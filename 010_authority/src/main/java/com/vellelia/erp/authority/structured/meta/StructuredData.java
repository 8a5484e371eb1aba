/*
 * Holds one structured authorization row. It stores a parameter-file key, a target object and
 * object type, and the relation's validity dates. It also links to the parameter file, its detail
 * line and an operator-side file. loadData fills part of these from one DataTable row and converts
 * the numeric relation dates, and callers set the remaining fields. StructuredDataMap then indexes
 * instances by object ID, by evaluation path and by parameter-file OID, so evaluationPathId and
 * the structured parameter file must be assigned before those grouping calls.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.structured.util.StructuredConstant;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;

/**
 * HR相关
 */
public class StructuredData extends BaseData {

	/**
	 * Column names looked up in the source DataTable; loadData reads the key, object type, object
	 * and the two relation-date columns through these.
	 */
	public static final String PARAM_FILE_DEF_KEY = "ParamFileDefKey";

	public static final String PLAN_VERSION_ID = "PlanVersionID";

	public static final String OBJECT_TYPE_ID = "ObjectTypeID";

	public static final String OBJECT_ID = "ObjectID";

	public static final String EVALUATION_PATH_ID = "EvaluationPathID";

	public static final String RELATION_START_DATE = "RelationStartDate";

	public static final String RELATION_END_DATE = "RelationEndDate";

	/**
	 * 授权对象类型Key
	 */
	private String paramFileDefKey;

	/**
	 * 计划版本OID
	 */
	private Long planVersionId;

	/**
	 * 对象类型OID
	 */
	private Long objectTypeId;

	/**
	 * 对象OID
	 */
	private Long objectId;

	/**
	 * 0=对象本身特征,1=多重各者评估路径 (n) 遍历
	 */
	private Integer mainTauth;

	/**
	 * 评估路径OID
	 */
	private Long evaluationPathId;

	/**
	 * 属性表示
	 */
	private String attributeType;

	/**
	 * 关系OID
	 */
	private Long relationshipId;

	/**
	 * 授权控制标识
	 */
	private String formKey;

	/**
	 * 开始日期
	 */
	private Date objStartDate;

	/**
	 * 结束日期
	 */
	private Date objEndDate;

	/**
	 * 开始日期
	 */
	private Date relStartDate;

	/**
	 * 结束日期
	 */
	private Date relEndDate;

	private String sortField;

	/**
	 * Overwritten by loadData with StructuredObject.ITEM_KEY, the same item key StructuredObject
	 * hands to its dictionary base.
	 */
	private String itemKey;

	private String processType;

	/**
	 * 运算结构化参数文件
	 */
	private OperatorStructuredParameterFile operatorStructuredParameterFile;

	/**
	 * 结构化参数文件
	 */
	private StructuredParameterFile structuredParameterFile;

	/**
	 * 结构化参数文件行
	 */
	private StructuredParameterFileDtl structuredParameterFileDtl;

	public String getParamFileDefKey() {
		return paramFileDefKey;
	}

	public void setParamFileDefKey(String paramFileDefKey) {
		this.paramFileDefKey = paramFileDefKey;
	}

	/**
	 * The object ID is the key StructuredDataMap uses, so two instances with the same ID share one
	 * slot there.
	 */
	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public Long getPlanVersionId() {
		return planVersionId;
	}

	public void setPlanVersionId(Long planVersionId) {
		this.planVersionId = planVersionId;
	}

	public Long getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(Long objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public Integer getMainTauth() {
		return mainTauth;
	}

	public void setMainTauth(Integer mainTauth) {
		this.mainTauth = mainTauth;
	}

	public Long getEvaluationPathId() {
		return evaluationPathId;
	}

	/**
	 * loadData in this class does not set it, yet StructuredDataMap.putByValueEvaluationPath
	 * groups by this value, so it must be assigned beforehand.
	 */
	public void setEvaluationPathId(Long evaluationPathId) {
		this.evaluationPathId = evaluationPathId;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public Long getRelationshipId() {
		return relationshipId;
	}

	public void setRelationshipId(Long relationshipId) {
		this.relationshipId = relationshipId;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public Date getObjStartDate() {
		return objStartDate;
	}

	public void setObjStartDate(Date objStartDate) {
		this.objStartDate = objStartDate;
	}

	public Date getObjEndDate() {
		return objEndDate;
	}

	public void setObjEndDate(Date objEndDate) {
		this.objEndDate = objEndDate;
	}

	public Date getRelStartDate() {
		return relStartDate;
	}

	public void setRelStartDate(Date relStartDate) {
		this.relStartDate = relStartDate;
	}

	public Date getRelEndDate() {
		return relEndDate;
	}

	public void setRelEndDate(Date relEndDate) {
		this.relEndDate = relEndDate;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public OperatorStructuredParameterFile getOperatorStructuredParameterFile() {
		return operatorStructuredParameterFile;
	}

	public void setOperatorStructuredParameterFile(OperatorStructuredParameterFile operatorStructuredParameterFile) {
		this.operatorStructuredParameterFile = operatorStructuredParameterFile;
	}

	/**
	 * putByValueEvaluationPath and removeByValueEvaluationPath read this object's OID, so it must
	 * be non-null before either is used.
	 */
	public StructuredParameterFile getStructuredParameterFile() {
		return structuredParameterFile;
	}

	public void setStructuredParameterFile(StructuredParameterFile structuredParameterFile) {
		this.structuredParameterFile = structuredParameterFile;
	}

	public StructuredParameterFileDtl getStructuredParameterFileDtl() {
		return structuredParameterFileDtl;
	}

	public void setStructuredParameterFileDtl(StructuredParameterFileDtl structuredParameterFileDtl) {
		this.structuredParameterFileDtl = structuredParameterFileDtl;
	}

	/**
	 * The base class fills its common fields first; then this row's columns are copied, with the
	 * relation dates held as numbers in the table and converted here.
	 */
	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setParamFileDefKey(dt.getString(rowIndex, PARAM_FILE_DEF_KEY));
		this.setObjectTypeId(dt.getLong(rowIndex, OBJECT_TYPE_ID));
		this.setObjectId(dt.getLong(rowIndex, OBJECT_ID));
		// A value of 0 or less means no start date and leaves relStartDate null; a positive number
		// is turned into its decimal text and parsed with the shared YYYY_MM_DD formatter.
		Long startDate = dt.getLong(rowIndex, RELATION_START_DATE);
		if (startDate > 0) {
			Date relStartDate = StructuredConstant.DATE_FORMAT_YYYY_MM_DD.parse(startDate.toString());
			this.setRelStartDate(relStartDate);
		}
		// Same rule as the start date: for example 0 leaves relEndDate null, while any positive
		// value is parsed through the same formatter.
		Long endDate = dt.getLong(rowIndex, RELATION_END_DATE);
		if (endDate > 0) {
			Date relEndDate = StructuredConstant.DATE_FORMAT_YYYY_MM_DD.parse(endDate.toString());
			this.setRelEndDate(relEndDate);
		}
		this.setItemKey(StructuredObject.ITEM_KEY);
	}

}
