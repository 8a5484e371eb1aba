/*
 * Builds the structured-authority parameters for the current operator and uses the same
 * parameter-file setup to filter data tables down to the objects the operator may see. Both paths
 * walk the operator's parameter files whose validity window covers the operator's query date, then
 * each detail row that has a structured object. Each detail gets a composite key
 * "operatorFileOid||--fileOid||--detailOid", and that key is what lets table rows, read by their
 * ParamFileDefKey column, be matched back to details. Detail references are checked before use,
 * and a detail with a missing reference aborts the whole call with an exception. The filtered
 * result can also be kept in a thread-local store for later use in the same thread.
 */
package com.vellelia.erp.authority.structured.function;

import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.structured.meta.EvaluationPath;
import com.vellelia.erp.authority.structured.meta.ObjectType;
import com.vellelia.erp.authority.structured.meta.OperatorStructuredParameterFile;
import com.vellelia.erp.authority.structured.meta.OperatorStructuredParameterFileMap;
import com.vellelia.erp.authority.structured.meta.ParamFileDefKeyStructuredDataGroupMap;
import com.vellelia.erp.authority.structured.meta.PlanVersion;
import com.vellelia.erp.authority.structured.meta.StructuredData;
import com.vellelia.erp.authority.structured.meta.StructuredDataMap;
import com.vellelia.erp.authority.structured.meta.StructuredObject;
import com.vellelia.erp.authority.structured.meta.StructuredParameterFile;
import com.vellelia.erp.authority.structured.meta.StructuredParameterFileDtl;
import com.vellelia.erp.authority.structured.meta.StructuredParameterFileDtlMap;
import com.vellelia.erp.authority.structured.meta.StructuredSystemParameterMap;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.structured.util.StructuredConfigUtil;
import com.vellelia.erp.authority.structured.util.StructuredThreadLocalUtil;
import com.vellelia.erp.authority.structured.util.StructuredUtil;
import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exposes its public static methods as an extension service; all logic is static and keeps no
 * per-call state in fields.
 */
public class StructuredFunction implements IStaticMethodByNameExtServiceWrapper {
	private static Logger log = LoggerFactory.getLogger(StructuredFunction.class);

	/**
	 * Returns an empty map when structured authority is switched off, so callers can iterate the
	 * result without a null check.
	 */
	public static LinkedHashMap<String, StructuredAuthorityPara> getStructuredParaMap(
			DefaultContext context) throws Throwable {
		LinkedHashMap<String, StructuredAuthorityPara> structuredAuthorityParaMap = new LinkedHashMap<String, StructuredAuthorityPara>();
		Boolean enabled = StructuredConfigUtil.getStructuredEnabled(context);
		if (StructuredConfigUtil.getDebug()) {
			log.info("1.结构化权限是否开启：" + enabled);
		}
		if (enabled) {
			StructuredContext structuredContext = new StructuredContext(context);
			structuredAuthorityParaMap = loadStructuredPara(structuredContext);
		}
		return structuredAuthorityParaMap;
	}

	/**
	 * Produces one parameter entry per usable detail, keyed by the composite key, in the order the
	 * operator files and their details are iterated. Two details yielding the same key would leave
	 * only the later entry.
	 */
	protected static LinkedHashMap<String, StructuredAuthorityPara> loadStructuredPara(
			StructuredContext structuredContext) throws Throwable {
		LinkedHashMap<String, StructuredAuthorityPara> structuredAuthorityParaMap = new LinkedHashMap<String, StructuredAuthorityPara>();
		DefaultContext context = structuredContext.getContext();
		Operator operator = StructuredCacheUtil.getOperator(context);
		Date structuredQueryDate = operator.getStructuredQueryDate();

		StructuredSystemParameterMap structuredSystemParameterMap = StructuredCacheUtil
				.getStructuredSystemParameterMap(context);
		// Tolerance days are read once and copied into every entry; the period calculation below
		// widens date ranges by this amount.
		Integer toleranceDays = structuredSystemParameterMap.getToleranceDays(context);

		OperatorStructuredParameterFileMap operatorStructuredParameterFileMap = operator
				.getOperatorStructuredParameterFileMap(context);
		// An operator with no parameter-file assignments gets an empty map rather than an error.
		if (operatorStructuredParameterFileMap == null) {
			return structuredAuthorityParaMap;
		}
		for (OperatorStructuredParameterFile operatorStructuredParameterFile : operatorStructuredParameterFileMap
				.values()) {
			// Assignments whose begin/end window does not include the operator's query date are
			// ignored entirely.
			Boolean check = checkStructuredDate(structuredQueryDate,
					operatorStructuredParameterFile);
			if (!check) {
				continue;
			}
			// Holds the first two key parts, e.g. "101||--202"; each detail copies it and appends
			// its own oid to give "101||--202||--303".
			StringBuilder structuredParameterFileSb = new StringBuilder();
			Long operatorStructuredParameterFileId = operatorStructuredParameterFile.getOid();
			structuredParameterFileSb.append(operatorStructuredParameterFileId);
			StructuredParameterFile structuredParameterFile = operatorStructuredParameterFile
					.getStructureParameterFile(context);
			if (structuredParameterFile == null) {
				continue;
			}
			Long structuredParameterFileId = structuredParameterFile.getOid();
			structuredParameterFileSb.append("||--");
			structuredParameterFileSb.append(structuredParameterFileId);
			StructuredParameterFileDtlMap structuredParameterFileDtlMap = structuredParameterFile
					.getStructuredParameterFileDtlMap(context);
			for (StructuredParameterFileDtl structuredParameterFileDtl : structuredParameterFileDtlMap
					.values()) {
				StructuredObject structuredObject = structuredParameterFileDtl
						.getStructuredObject(context);
				// Details without a structured object are skipped silently; only details that pass
				// this point are validated and can throw.
				if (structuredObject == null) {
					continue;
				}
				// Throws if the plan version, object type, object or evaluation path referenced by
				// the detail cannot be resolved, so no partial entry is built.
				checkStructuredParameterFileDtl(structuredContext, structuredParameterFileDtl);
				StructuredAuthorityPara structuredAuthorityPara = new StructuredAuthorityPara();
				StringBuilder structuredParameterFileDtlSb = new StringBuilder(
						structuredParameterFileSb);
				structuredParameterFileDtlSb.append("||--");
				structuredParameterFileDtlSb.append(structuredParameterFileDtl.getOid());
				String key = structuredParameterFileDtlSb.toString();
				structuredAuthorityPara.setParamFileDefKey(key);
				structuredAuthorityPara.setPlanVersionId(structuredParameterFileDtl
						.getPlanVersionId());
				structuredAuthorityPara.setObjectTypeId(structuredParameterFileDtl
						.getObjectTypeId());
				structuredAuthorityPara.setObjectId(structuredParameterFileDtl
						.getStructuredObjectId());
				structuredAuthorityPara.setEvaluationPathId(structuredParameterFileDtl
						.getEvaluationPathId());
				structuredAuthorityPara.setDisplayDepth(structuredParameterFileDtl.getDisplayDepth());
				structuredAuthorityPara.setToleranceDays(toleranceDays);

				structuredAuthorityPara
						.setSelectPeriod(structuredParameterFileDtl.getSelectPeriod());
				// The detail's period code has to be set before this call, because the date range
				// is computed from that code and the tolerance already stored on the entry.
				structuredAuthorityPara = setSelectPeriod(structuredContext, structuredAuthorityPara);
				structuredAuthorityParaMap.put(key, structuredAuthorityPara);
			}
		}
		return structuredAuthorityParaMap;
	}

	/**
	 * Inclusive window test: a query date equal to the begin or end time passes. A null query date
	 * accepts every assignment, and a null begin or end leaves that side open, e.g. begin null,
	 * end 31 Jan accepts any query date up to 31 Jan.
	 */
	protected static Boolean checkStructuredDate(Date structuredQueryDate,
			OperatorStructuredParameterFile operatorStructuredParameterFile) {
		Boolean check = true;
		if (structuredQueryDate != null) {
			Date beginTime = operatorStructuredParameterFile.getBeginTime();
			if (beginTime != null && beginTime.compareTo(structuredQueryDate) > 0) {
				check = false;
			}
			Date endTime = operatorStructuredParameterFile.getEndTime();
			if (endTime != null && endTime.compareTo(structuredQueryDate) < 0) {
				check = false;
			}
		}
		return check;
	}

	/**
	 * Reports only the first missing reference, checked in the order plan version, object type,
	 * object, evaluation path, so fixing one may reveal the next on a later call.
	 */
	protected static void checkStructuredParameterFileDtl(StructuredContext structuredContext,
			StructuredParameterFileDtl structuredParameterFileDtl) throws Throwable {
		DefaultContext context = structuredContext.getContext();
		PlanVersion planVersion = structuredParameterFileDtl.getPlanVersion(context);
		ObjectType objectType = structuredParameterFileDtl.getObjectType(context);
		StructuredObject structuredObject = structuredParameterFileDtl.getStructuredObject(context);
		EvaluationPath evaluationPath = structuredParameterFileDtl.getEvaluationPath(context);

		StringBuilder info = new StringBuilder();
		if (planVersion == null) {
			info.append("计划版本：").append(structuredParameterFileDtl.getPlanVersionCode())
					.append("，需要对应计划版本业务数据。");
		} else if (objectType == null) {
			info.append("对象类型：").append(structuredParameterFileDtl.getObjectTypeCode())
					.append("，需要对应对象类型业务数据。");
		} else if (structuredObject == null) {
			info.append("对象代码：").append(structuredParameterFileDtl.getStructuredObjectCode())
					.append("，需要对应结构化对象业务数据。");
		} else if (evaluationPath == null) {
			info.append("评估路径：").append(structuredParameterFileDtl.getEvaluationPathCode())
					.append("，需要对应评估路径业务数据。");
		}

		// The message names the owning parameter file and the detail sequence so the bad row can
		// be located; it is raised as a plain Exception.
		if (info.length() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("结构化权限：结构化参数文件定义的");
			sb.append(info);
			sb.append("，请检查，结构化参数文件：");
			sb.append(structuredParameterFileDtl.getParent().getDisplayName(context));
			sb.append("，结构化参数文件明细：");
			sb.append(structuredParameterFileDtl.getSequence());
			throw new Exception(sb.toString());
		}
	}

	/**
	 * Fills start and/or end dates on the entry from its period code and returns the same
	 * instance. A null code, or a code other than the five handled, leaves both dates untouched.
	 * Dates keep the current time of day; they are not truncated to midnight.
	 */
	protected static StructuredAuthorityPara setSelectPeriod(StructuredContext structuredContext,
			StructuredAuthorityPara structuredAuthorityPara) throws Throwable {
		String selectPeriod = structuredAuthorityPara.getSelectPeriod();
		if (selectPeriod == null) {
			return structuredAuthorityPara;
		}
		Integer toleranceDays = structuredAuthorityPara.getToleranceDays();
		Calendar cal = Calendar.getInstance();
		// Period codes: D = day, M = month, Y = year, P = up to today, F = from today
		if ("D".equals(selectPeriod)) {
			Date beginDate = new Date();
			Date endDate = new Date(beginDate.getTime());
			// Example for "D" with tolerance 3 on the 10th: the range becomes the 7th to the 13th;
			// with tolerance 0 both dates equal now.
			if (toleranceDays > 0) {
				cal.setTime(beginDate);
				cal.add(Calendar.DAY_OF_MONTH, -toleranceDays);
				beginDate = cal.getTime();
				cal.setTime(endDate);
				cal.add(Calendar.DAY_OF_MONTH, toleranceDays);
				endDate = cal.getTime();
			}
			structuredAuthorityPara.setStartDate(beginDate);
			structuredAuthorityPara.setEndDate(endDate);
		} else if ("M".equals(selectPeriod)) {
			// Setting day 1 and then rolling the date back by one wraps within the same month,
			// because roll does not change larger fields. Running on 15 March gives 1 March to 31
			// March, and tolerance 2 widens it to 27 February to 2 April.
			cal.setTime(new Date());
			cal.set(Calendar.DAY_OF_MONTH, 1);
			Date beginDate = cal.getTime();
			cal.roll(Calendar.DATE, -1);
			Date endDate = cal.getTime();
			if (toleranceDays > 0) {
				cal.setTime(beginDate);
				cal.add(Calendar.DAY_OF_MONTH, -toleranceDays);
				beginDate = cal.getTime();
				cal.setTime(endDate);
				cal.add(Calendar.DAY_OF_MONTH, toleranceDays);
				endDate = cal.getTime();
			}
			structuredAuthorityPara.setStartDate(beginDate);
			structuredAuthorityPara.setEndDate(endDate);
		} else if ("Y".equals(selectPeriod)) {
			cal.setTime(new Date());
			// Same wrap trick on day-of-year: day 1 rolled back by one lands on the last day of
			// the current year, giving 1 January to 31 December.
			cal.set(Calendar.DAY_OF_YEAR, 1);
			Date beginDate = cal.getTime();
			cal.roll(Calendar.DAY_OF_YEAR, -1);
			Date endDate = cal.getTime();
			if (toleranceDays > 0) {
				cal.setTime(beginDate);
				cal.add(Calendar.DAY_OF_MONTH, -toleranceDays);
				beginDate = cal.getTime();
				cal.setTime(endDate);
				cal.add(Calendar.DAY_OF_MONTH, toleranceDays);
				endDate = cal.getTime();
			}
			structuredAuthorityPara.setStartDate(beginDate);
			structuredAuthorityPara.setEndDate(endDate);
		} else if ("P".equals(selectPeriod)) {
			// Only an end date is set (now plus tolerance), so the range is open at the start.
			cal.setTime(new Date());
			if (toleranceDays > 0) {
				cal.add(Calendar.DAY_OF_MONTH, toleranceDays);
			}
			structuredAuthorityPara.setEndDate(cal.getTime());
		} else if ("F".equals(selectPeriod)) {
			// Only a start date is set (now minus tolerance), so the range is open at the end.
			cal.setTime(new Date());
			if (toleranceDays > 0) {
				cal.add(Calendar.DAY_OF_MONTH, -toleranceDays);
			}
			structuredAuthorityPara.setStartDate(cal.getTime());
		}

		return structuredAuthorityPara;
	}

	/**
	 * Removes in place every row whose ObjectID is not in the filtered result and returns the same
	 * table. When the feature is off or the user is an admin, the table comes back unchanged.
	 */
	public static DataTable getStructuredData(DefaultContext context, DataTable dataTable)
			throws Throwable {
		Boolean enabled = StructuredConfigUtil.getStructuredEnabled(context);
		if (!enabled || StructuredUtil.getAdmin(context)) {
			return dataTable;
		}
		StructuredContext structuredContext = new StructuredContext(context);
		StructuredDataMap structuredDataMap = filterStructuredDataMap(structuredContext, dataTable);
		// Walks backwards from past the last row, deleting the current row where needed while the
		// remaining rows are still ahead of the cursor.
		dataTable.afterLast();
		while (dataTable.previous()) {
			Long objectId = dataTable.getLong("ObjectID");
			if (!structuredDataMap.containsKey(objectId)) {
				dataTable.delete();
			}
		}
		return dataTable;
	}

	/**
	 * Unlike the table filter, a disabled feature yields an empty set here, not all rows.
	 */
	public static Set<Long> getStructuredOidSet(DefaultContext context, DataTable dataTable)
			throws Throwable {
		Set<Long> oidSet = new HashSet<Long>();
		Boolean enabled = StructuredConfigUtil.getStructuredEnabled(context);
		if (!enabled) {
			return oidSet;
		}
		// Admins get every ObjectID in the table, with duplicates collapsed by the set.
		if (StructuredUtil.getAdmin(context)) {
			for (int i = 0; i < dataTable.size(); i++) {
				Long objectID = dataTable.getLong(i, "ObjectID");
				oidSet.add(objectID);
			}
			return oidSet;
		}
		StructuredContext structuredContext = new StructuredContext(context);
		StructuredDataMap structuredDataMap = filterStructuredDataMap(structuredContext, dataTable);
		// The returned set comes straight from the filtered map's keys.
		oidSet = structuredDataMap.keySet();
		return oidSet;
	}

	/**
	 * Runs in two phases: first every row is grouped under its ParamFileDefKey, then the
	 * operator's files and details decide which grouped objects survive. Both later steps depend
	 * on order. A negative detail only removes what earlier details of the same file added, and an
	 * excluding file only removes what earlier files added.
	 */
	public static StructuredDataMap filterStructuredDataMap(StructuredContext structuredContext,
			DataTable dataTable) throws Throwable {
		DefaultContext context = structuredContext.getContext();
		Operator operator = StructuredCacheUtil.getOperator(context);
		Date structuredQueryDate = operator.getStructuredQueryDate();

		ParamFileDefKeyStructuredDataGroupMap paramFileDefKeyStructuredDataGroupMap = new ParamFileDefKeyStructuredDataGroupMap();
		for (int i = 0; i < dataTable.size(); i++) {
			String paramFileDefKey = dataTable.getString(i, "ParamFileDefKey");

			StructuredDataMap structuredDataMap = paramFileDefKeyStructuredDataGroupMap.getByKey(
					context, paramFileDefKey);
			// Each row is loaded into the group for its key, so rows whose key matches no detail
			// are simply never looked at in the second phase.
			structuredDataMap.loadData(context, dataTable, i, structuredDataMap);
		}
		StructuredDataMap filterStructuredDataMap = new StructuredDataMap();
		OperatorStructuredParameterFileMap operatorStructuredParameterFileMap = operator
				.getOperatorStructuredParameterFileMap(context);
		// With no assignments nothing is granted, even though rows were already grouped above.
		if (operatorStructuredParameterFileMap == null) {
			return filterStructuredDataMap;
		}
		for (OperatorStructuredParameterFile operatorStructuredParameterFile : operatorStructuredParameterFileMap
				.values()) {
			Boolean check = checkStructuredDate(structuredQueryDate,
					operatorStructuredParameterFile);
			if (!check) {
				continue;
			}
			// The key is built exactly as in the parameter loader so it matches the
			// ParamFileDefKey values carried by the table rows.
			StringBuilder structuredParameterFileSb = new StringBuilder();
			Long operatorStructuredParameterFileId = operatorStructuredParameterFile.getOid();
			structuredParameterFileSb.append(operatorStructuredParameterFileId);
			StructuredParameterFile structuredParameterFile = operatorStructuredParameterFile
					.getStructureParameterFile(context);
			if (structuredParameterFile == null) {
				continue;
			}
			Long structuredParameterFileId = structuredParameterFile.getOid();
			structuredParameterFileSb.append("||--");
			structuredParameterFileSb.append(structuredParameterFileId);

			StructuredParameterFileDtlMap structuredParameterFileDtlMap = structuredParameterFile
					.getStructuredParameterFileDtlMap(context);
			StructuredDataMap structuredDataMap = new StructuredDataMap();
			for (StructuredParameterFileDtl structuredParameterFileDtl : structuredParameterFileDtlMap
					.values()) {
				StructuredObject structuredObject = structuredParameterFileDtl
						.getStructuredObject(context);
				if (structuredObject == null) {
					continue;
				}
				checkStructuredParameterFileDtl(structuredContext, structuredParameterFileDtl);
				StructuredAuthorityPara structuredAuthorityPara = new StructuredAuthorityPara();
				StringBuilder structuredParameterFileDtlSb = new StringBuilder(
						structuredParameterFileSb);
				structuredParameterFileDtlSb.append("||--");
				structuredParameterFileDtlSb.append(structuredParameterFileDtl.getOid());
				String key = structuredParameterFileDtlSb.toString();

				// A detail with no matching rows contributes nothing and is skipped.
				StructuredDataMap dataMap = paramFileDefKeyStructuredDataGroupMap.get(key);
				if (dataMap == null) {
					continue;
				}
				Long evaluationPathId = structuredParameterFileDtl.getEvaluationPathId();
				Boolean signFlag = structuredParameterFileDtl.getSignFlag();
				for (StructuredData structuredData : dataMap.values()) {
					// A positive detail stamps each object with the evaluation path, detail, file
					// and assignment that granted it before adding it; these back-references
					// travel with the object into the final result.
					if (signFlag) {
						structuredData.setEvaluationPathId(evaluationPathId);
						structuredData.setStructuredParameterFileDtl(structuredParameterFileDtl);
						structuredData.setStructuredParameterFile(structuredParameterFile);
						structuredData
								.setOperatorStructuredParameterFile(operatorStructuredParameterFile);
						structuredDataMap.putByValue(context, structuredData);
					} else { // 取反
						structuredDataMap.removeByValue(context, structuredData);
					}
				}
			}

			// A file marked as excluding subtracts its objects from the overall result, matched by
			// evaluation path, while any other file adds them.
			Boolean excludeFlag = operatorStructuredParameterFile.getExcludeFlag();
			for (StructuredData structuredData : structuredDataMap.values()) {
				if (excludeFlag) {
					filterStructuredDataMap.removeByValueEvaluationPath(context, structuredData);
				} else {
					filterStructuredDataMap.putByValueEvaluationPath(context, structuredData);
				}
			}
		}
		// The result is stored in the thread-local store only when that flag was set to true
		// beforehand; a null flag counts as off.
		Boolean useStructured = StructuredThreadLocalUtil.getUseStructured();
		if (useStructured != null && useStructured) {
			StructuredThreadLocalUtil.setStructuredDataMap(filterStructuredDataMap);
		}
		return filterStructuredDataMap;
	}

}
