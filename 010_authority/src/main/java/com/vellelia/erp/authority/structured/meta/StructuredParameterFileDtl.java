/*
 * One detail line of a structured parameter file. loadData copies the plan version, object type,
 * object, evaluation path, state vector, display depth, operator sign, period and function module
 * from a DataTable row, keeping both IDs and codes where the table has them. Plan version, object
 * type, structured object and evaluation path are kept as IDs and resolved on demand through
 * StructuredCacheUtil's maps, and each resolved entry is cached on this line. The sign text is
 * turned into a cached boolean by getSignFlag.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 结构化参数文件实体
 */
public class StructuredParameterFileDtl extends BaseDataDetail<StructuredParameterFile> {

	/**
	 * Column names read by loadData; from OBJECT_ID onward they are spelled in lower camel case,
	 * unlike the plan-version and object-type columns.
	 */
	public static final String PLAN_VERSION_ID = "PlanVersionID";

	public static final String PLAN_VERSION_CODE = "PlanVersionCode";

	public static final String OBJECT_TYPE_ID = "ObjectTypeID";

	public static final String OBJECT_TYPE_CODE = "ObjectTypeCode";

	public static final String OBJECT_ID = "objectID";

	public static final String OBJECT_CODE = "objectCode";

	public static final String MAIN_TAUTH = "mainTauth";

	public static final String EVALUATION_PATH_ID = "evaluationPathID";

	public static final String EVALUATION_PATH_CODE = "evaluationPathCode";

	public static final String STATE_VECTOR = "stateVector";

	public static final String DISPLAY_DEPTH = "displayDepth";

	public static final String SIGN = "sign";

	public static final String SELECT_PERIOD = "selectPeriod";

	public static final String FUNCTION_MODULE = "functionModule";

	/**
	 * 计划版本OID
	 */
	private Long planVersionId;

	/**
	 * 计划版本CODE
	 */
	private String planVersionCode;

	/**
	 * 计划版本
	 */
	private PlanVersion planVersion;

	/**
	 * 对象类型OID
	 */
	private Long objectTypeId;

	/**
	 * 对象类型CODE
	 */
	private String objectTypeCode;

	/**
	 * 对象类型
	 */
	private ObjectType objectType;

	/**
	 * 对象OID
	 */
	private Long structuredObjectId;

	/**
	 * 对象CODE
	 */
	private String structuredObjectCode;

	/**
	 * 0=对象本身特征,1=多重各者评估路径 (n) 遍历
	 */
	private Integer mainTauth;

	/**
	 * 评估路径OID
	 */
	private Long evaluationPathId;

	/**
	 * 评估路径CODE
	 */
	private String evaluationPathCode;

	/**
	 * 评估路径
	 */
	private EvaluationPath evaluationPath;

	/**
	 * 状态向量
	 */
	private String stateVector;

	/**
	 * 显示深度
	 */
	private Integer displayDepth;

	/**
	 * 多重评估路径计算/运算级别=多重评估路径运算的操作符
	 */
	private String sign;

	/**
	 * Cached result of getSignFlag; stays null until it is first read or setSignFlag assigns it.
	 */
	private Boolean signFlag;

	private String selectPeriod;

	private String functionModule;

	private StructuredObject structuredObject;

	/**
	 * The parent header is handed to the base detail class;
	 * StructuredParameterFileDtlMap.newInstance passes its own parent here.
	 */
	public StructuredParameterFileDtl(StructuredParameterFile parent) {
		super(parent);
	}

	public String getPlanVersionCode() {
		return planVersionCode;
	}

	public void setPlanVersionCode(String planVersionCode) {
		this.planVersionCode = planVersionCode;
	}

	public String getObjectTypeCode() {
		return objectTypeCode;
	}

	public void setObjectTypeCode(String objectTypeCode) {
		this.objectTypeCode = objectTypeCode;
	}

	public String getStructuredObjectCode() {
		return structuredObjectCode;
	}

	public void setStructuredObjectCode(String structuredObjectCode) {
		this.structuredObjectCode = structuredObjectCode;
	}

	public String getEvaluationPathCode() {
		return evaluationPathCode;
	}

	public void setEvaluationPathCode(String evaluationPathCode) {
		this.evaluationPathCode = evaluationPathCode;
	}

	public Long getPlanVersionId() {
		return planVersionId;
	}

	public void setPlanVersionId(Long planVersionId) {
		this.planVersionId = planVersionId;
	}

	/**
	 * Resolves through the plan-version cache map. An ID of 0 or less leaves the field null, so
	 * each later call repeats the check rather than caching a miss; a lookup that returns null is
	 * likewise retried.
	 */
	public PlanVersion getPlanVersion(DefaultContext context) throws Throwable {
		if (null == this.planVersion) {
			Long id = this.getPlanVersionId();
			if (id > 0) {
				this.planVersion = StructuredCacheUtil.getPlanVersionMap(context).getByKey(context, id);
			}
		}
		return planVersion;
	}

	public void setPlanVersion(PlanVersion planVersion) {
		this.planVersion = planVersion;
	}

	public Long getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(Long objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Same lazy pattern as getPlanVersion, using the object-type cache map; setObjectType can
	 * preset the value and skip the lookup.
	 */
	public ObjectType getObjectType(DefaultContext context) throws Throwable {
		if (null == this.objectType) {
			Long id = this.getObjectTypeId();
			if (id > 0) {
				this.objectType = StructuredCacheUtil.getObjectTypeMap(context).getByKey(context, id);
			}
		}
		return objectType;
	}

	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}

	public Long getStructuredObjectId() {
		return structuredObjectId;
	}

	public void setStructuredObjectId(Long structuredObjectId) {
		this.structuredObjectId = structuredObjectId;
	}

	/**
	 * Looks up the structured object in its cache map only for positive IDs; for example, ID 0
	 * returns null without touching the cache.
	 */
	public StructuredObject getStructuredObject(DefaultContext context) throws Throwable {
		if (null == this.structuredObject) {
			Long id = this.getStructuredObjectId();
			if (id > 0) {
				this.structuredObject = StructuredCacheUtil.getStructuredObjectMap(context).getByKey(context, id);
			}
		}
		return structuredObject;
	}

	public void setStructuredObject(StructuredObject structuredObject) {
		this.structuredObject = structuredObject;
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

	public void setEvaluationPathId(Long evaluationPathId) {
		this.evaluationPathId = evaluationPathId;
	}

	/**
	 * Lazily resolves the evaluation path by ID through its cache map and keeps the first non-null
	 * result.
	 */
	public EvaluationPath getEvaluationPath(DefaultContext context) throws Throwable {
		if (null == this.evaluationPath) {
			Long id = this.getEvaluationPathId();
			if (id > 0) {
				this.evaluationPath = StructuredCacheUtil.getEvaluationPathMap(context).getByKey(context, id);
			}
		}
		return evaluationPath;
	}

	public void setEvaluationPath(EvaluationPath evaluationPath) {
		this.evaluationPath = evaluationPath;
	}

	public String getStateVector() {
		return stateVector;
	}

	public void setStateVector(String stateVector) {
		this.stateVector = stateVector;
	}

	public Integer getDisplayDepth() {
		return displayDepth;
	}

	public void setDisplayDepth(Integer displayDepth) {
		this.displayDepth = displayDepth;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * A blank or null sign counts as true, and so does "+"; any other text, for example "-", gives
	 * false. The result is cached, so a later setSign does not change it unless setSignFlag is
	 * also called.
	 */
	public Boolean getSignFlag() {
		if (null == this.signFlag) {
			String sign = this.getSign();
			if (StringUtil.isBlankOrNull(sign)) {
				this.signFlag = true;
			} else {
				this.signFlag = "+".equals(sign);
			}
		}
		return signFlag;
	}

	public void setSignFlag(Boolean signFlag) {
		this.signFlag = signFlag;
	}

	public String getSelectPeriod() {
		return selectPeriod;
	}

	public void setSelectPeriod(String selectPeriod) {
		this.selectPeriod = selectPeriod;
	}

	public String getFunctionModule() {
		return functionModule;
	}

	public void setFunctionModule(String functionModule) {
		this.functionModule = functionModule;
	}

	/**
	 * Base fields load first; every remaining column is copied as stored, and no referenced object
	 * is resolved here, so the lazy getters fetch them afterwards.
	 */
	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setPlanVersionId(dt.getLong(rowIndex, PLAN_VERSION_ID));
		this.setPlanVersionCode(dt.getString(rowIndex, PLAN_VERSION_CODE));
		this.setObjectTypeId(dt.getLong(rowIndex, OBJECT_TYPE_ID));
		this.setObjectTypeCode(dt.getString(rowIndex, OBJECT_TYPE_CODE));
		// The object column goes to structuredObjectId, which getStructuredObject uses for its
		// lookup.
		this.setStructuredObjectId(dt.getLong(rowIndex, OBJECT_ID));
		this.setStructuredObjectCode(dt.getString(rowIndex, OBJECT_CODE));
		// mainTauth and displayDepth come from integer columns; sign is kept as raw text and is
		// interpreted only by getSignFlag.
		this.setMainTauth(dt.getInt(rowIndex, MAIN_TAUTH));
		this.setEvaluationPathId(dt.getLong(rowIndex, EVALUATION_PATH_ID));
		this.setEvaluationPathCode(dt.getString(rowIndex, EVALUATION_PATH_CODE));
		this.setStateVector(dt.getString(rowIndex, STATE_VECTOR));
		this.setDisplayDepth(dt.getInt(rowIndex, DISPLAY_DEPTH));
		this.setSign(dt.getString(rowIndex, SIGN));
		this.setSelectPeriod(dt.getString(rowIndex, SELECT_PERIOD));
		this.setFunctionModule(dt.getString(rowIndex, FUNCTION_MODULE));
	}

}
