/*
 * Extends the authority context with structured-authority state: an evaluation path code, plus IDs
 * for a parameter file and an object. The getters resolve each of these lazily from the
 * StructuredCacheUtil maps on first access. The employee ID is resolved lazily too, first from
 * StructuredUtil and then from the document's main table.
 */
package com.vellelia.erp.authority.structured.function;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.structured.meta.EvaluationPath;
import com.vellelia.erp.authority.structured.meta.StructuredObject;
import com.vellelia.erp.authority.structured.meta.StructuredParameterFile;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.structured.util.StructuredUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class StructuredContext extends AuthorityContext {

	/**
	 * This field is public, so it can be assigned directly and bypass the lazy lookup in its
	 * getter.
	 */
	public StructuredParameterFile structuredParameterFile;

	private String evaluationPathCode;
	private EvaluationPath evaluationPath;
	private Long structuredParameterFileId;
	private Long structuredObjectId;
	private StructuredObject structuredObject;
	private Long employeeId;

	/**
	 * The evaluation path code is read once, here, while the path object itself is not resolved
	 * until getEvaluationPath is called.
	 */
	public StructuredContext(DefaultContext context) throws Throwable {
		super(context);
		this.evaluationPathCode = StructuredUtil.getEvaluationPathCode(context);
	}

	/**
	 * Copies the authority object, instance field and field from the given context, so checks
	 * already set up there carry over to the structured context.
	 */
	public StructuredContext(AuthorityContext authorityContext) throws Throwable {
		super(authorityContext.getContext());
		this.evaluationPathCode = StructuredUtil.getEvaluationPathCode(authorityContext.getContext());
		setAuthorityObject(authorityContext.getAuthorityObject());
		setAuthorityInstanceAuthorityField(authorityContext.getAuthorityInstanceAuthorityField());
		setAuthorityField(authorityContext.getAuthorityField());
	}

	public String getEvaluationPathCode() {
		return evaluationPathCode;
	}

	public void setEvaluationPathCode(String evaluationPathCode) {
		this.evaluationPathCode = evaluationPathCode;
	}

	public EvaluationPath getEvaluationPath() throws Throwable {
		if (evaluationPath == null) {
			String value = this.getEvaluationPathCode();
			// A blank or null code leaves the path null, and the cache lookup is attempted again
			// on every later call.
			if (!StringUtil.isBlankOrNull(value)) {
				DefaultContext context = this.getContext();
				evaluationPath = StructuredCacheUtil.getEvaluationPathMap(context).getByCode(context, value);
			}
		}
		return evaluationPath;
	}

	public void setEvaluationPath(EvaluationPath evaluationPath) {
		this.evaluationPath = evaluationPath;
	}

	public Long getStructuredParameterFileId() {
		return structuredParameterFileId;
	}

	public void setStructuredParameterFileId(Long structuredParameterFileId) {
		this.structuredParameterFileId = structuredParameterFileId;
	}

	public StructuredParameterFile getStructuredParameterFile() throws Throwable {
		if (structuredParameterFile == null) {
			Long value = this.getStructuredParameterFileId();
			// A null or non-positive ID skips the lookup, so the getter returns null until an ID
			// or a file is set.
			if (value != null && value > 0) {
				DefaultContext context = this.getContext();
				structuredParameterFile = StructuredCacheUtil.getStructuredParameterFileMap(context).getByKey(context,
						value);
			}
		}
		return structuredParameterFile;
	}

	public void setStructuredParameterFile(StructuredParameterFile structuredParameterFile) {
		this.structuredParameterFile = structuredParameterFile;
	}

	public Long getStructuredObjectId() {
		return structuredObjectId;
	}

	public void setStructuredObjectId(Long structuredObjectId) {
		this.structuredObjectId = structuredObjectId;
	}

	public StructuredObject getStructuredObject() throws Throwable {
		if (structuredObject == null) {
			Long value = this.getStructuredObjectId();
			// The same rule applies here: a non-positive ID means no object, and the lookup is
			// retried on each call while the result stays null.
			if (value != null && value > 0) {
				DefaultContext context = this.getContext();
				structuredObject = StructuredCacheUtil.getStructuredObjectMap(context).getByKey(context, value);
			}
		}
		return structuredObject;
	}

	public void setStructuredObject(StructuredObject structuredObject) {
		this.structuredObject = structuredObject;
	}

	/**
	 * The result is cached after the first call. If it resolves to null, the next call recomputes
	 * it, which can open the document again.
	 */
	public Long getEmployeeId() throws Throwable {
		if (employeeId == null) {
			DefaultContext context = this.getContext();
			Long id = StructuredUtil.getEmployeeId(context);
			// Fall back to the EmployeeID of the document's main table
			if (id == null || id <= 0) {
				Document doc = context.getDocument();
				MetaTable mainTable = doc.getMetaDataObject().getMainTable();
				if (mainTable != null) {
					String tableKey = mainTable.getKey();
					if (!StringUtil.isBlankOrNull(tableKey)) {
						DataTable dataTable = doc.get(tableKey);
						// Only the first row is read, and only if the main table declares an
						// EmployeeID column. Otherwise the value from StructuredUtil is kept, even
						// when it is zero or negative.
						if (dataTable.size() > 0 && dataTable.getMetaData().constains("EmployeeID")) {
							id = dataTable.getLong(0, "EmployeeID");
						}
					}
				}
			}
			employeeId = id;
		}
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}
}
