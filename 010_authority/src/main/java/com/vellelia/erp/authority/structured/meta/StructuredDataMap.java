/*
 * Caches StructuredData keyed by object ID and keeps three side indexes, each created on first
 * access: one by object ID, one grouped by evaluation path and one grouped by parameter-file OID.
 * putByValue updates the object index and this map together. putByValueEvaluationPath first files
 * the value into both group maps under its own OID and then delegates to putByValue. The remove
 * methods mirror the two put paths in the same order, so a value added through one path should be
 * removed through the matching one to keep every index in step.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class StructuredDataMap extends BaseDataMap<Long, StructuredData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Tracks whether this map has been filled; getLoaded reports a never-set flag as false and
	 * stores that default.
	 */
	private Boolean loaded;

	private StructuredObjectStructuredDataMap structuredObjectStructuredDataMap;

	private EvaluationPathStructuredDataGroupMap evaluationPathStructuredDataGroupMap;

	private StructuredParameterFileStructuredDataGroupMap structuredParameterFileStructuredDataGroupMap;

	public StructuredObjectStructuredDataMap getStructuredObjectStructuredDataMap() {
		if (null == this.structuredObjectStructuredDataMap) {
			this.structuredObjectStructuredDataMap = new StructuredObjectStructuredDataMap();
		}
		return structuredObjectStructuredDataMap;
	}

	public void setStructuredObjectStructuredDataMap(StructuredObjectStructuredDataMap structuredObjectStructuredDataMap) {
		this.structuredObjectStructuredDataMap = structuredObjectStructuredDataMap;
	}

	public StructuredParameterFileStructuredDataGroupMap getStructuredParameterFileStructuredDataGroupMap() {
		if (null == this.structuredParameterFileStructuredDataGroupMap) {
			this.structuredParameterFileStructuredDataGroupMap = new StructuredParameterFileStructuredDataGroupMap();
		}
		return structuredParameterFileStructuredDataGroupMap;
	}

	public void setStructuredParameterFileStructuredDataGroupMap(StructuredParameterFileStructuredDataGroupMap structuredParameterFileStructuredDataGroupMap) {
		this.structuredParameterFileStructuredDataGroupMap = structuredParameterFileStructuredDataGroupMap;
	}

	public Boolean getLoaded() {
		if (null == this.loaded) {
			this.loaded = false;
		}
		return loaded;
	}

	public void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public StructuredData newInstance(DefaultContext context) throws Throwable {
		return new StructuredData();
	}

	public EvaluationPathStructuredDataGroupMap getEvaluationPathStructuredDataGroupMap() {
		if (null == this.evaluationPathStructuredDataGroupMap) {
			this.evaluationPathStructuredDataGroupMap = new EvaluationPathStructuredDataGroupMap();
		}
		return evaluationPathStructuredDataGroupMap;
	}

	public void setEvaluationPathStructuredDataGroupMap(EvaluationPathStructuredDataGroupMap evaluationPathStructuredDataGroupMap) {
		this.evaluationPathStructuredDataGroupMap = evaluationPathStructuredDataGroupMap;
	}

	/**
	 * Keys by object ID. For example, two records with object ID 7 but different OIDs leave only
	 * the later one here, while the group maps, keyed by OID, keep both.
	 */
	@Override
	public Long getKey(DefaultContext context, StructuredData value) throws Throwable {
		return value.getObjectId();
	}

	@Override
	public StructuredData putByValue(DefaultContext context, StructuredData value) throws Throwable {
		// The key and objectId are the same value; the object index is written before the base
		// put, and callers receive the base put's return value.
		Long key = this.getKey(context, value);
		Long objectId = value.getObjectId();
		StructuredObjectStructuredDataMap structuredObjectStructuredDataMap = this.getStructuredObjectStructuredDataMap();
		structuredObjectStructuredDataMap.put(objectId, value);
		return super.putByKey(context, key, value);
	}

	/**
	 * Requires evaluationPathId and a structured parameter file with an OID on the value; the
	 * per-path and per-file sub-maps come from the group maps' getByKey, and entries inside them
	 * are keyed by the value's OID rather than its object ID.
	 */
	public StructuredData putByValueEvaluationPath(DefaultContext context, StructuredData value) throws Throwable {
		EvaluationPathStructuredDataGroupMap evaluationPathStructuredDataGroupMap = this.getEvaluationPathStructuredDataGroupMap();
		Long evaluationPathId = value.getEvaluationPathId();
		StructuredDataMap structuredDataMap = evaluationPathStructuredDataGroupMap.getByKey(context, evaluationPathId);
		structuredDataMap.put(value.getOid(), value);

		StructuredParameterFileStructuredDataGroupMap structuredParameterFileStructuredDataGroupMap = this.getStructuredParameterFileStructuredDataGroupMap();
		Long structuredParameterFileId = value.getStructuredParameterFile().getOid();
		StructuredDataMap structuredParameterFileStructuredDataMap = structuredParameterFileStructuredDataGroupMap.getByKey(context, structuredParameterFileId);
		structuredParameterFileStructuredDataMap.put(value.getOid(), value);

		// Delegating last adds the value to the object index and to this map after both groups
		// have it.
		return this.putByValue(context, value);
	}

	/**
	 * Removes by object ID from both the object index and this map and returns the base remove's
	 * result; the group maps are left untouched.
	 */
	public StructuredData removeByValue(DefaultContext context, StructuredData value) throws Throwable {
		Long key = this.getKey(context, value);
		Long objectId = value.getObjectId();
		StructuredObjectStructuredDataMap structuredObjectStructuredDataMap = this.getStructuredObjectStructuredDataMap();
		structuredObjectStructuredDataMap.remove(objectId);
		return super.remove(key);
	}

	public StructuredData removeByValueEvaluationPath(DefaultContext context, StructuredData value) throws Throwable {
		EvaluationPathStructuredDataGroupMap evaluationPathStructuredDataGroupMap = this.getEvaluationPathStructuredDataGroupMap();
		Long evaluationPathId = value.getEvaluationPathId();
		StructuredDataMap structuredDataMap = evaluationPathStructuredDataGroupMap.getByKey(context, evaluationPathId);
		structuredDataMap.remove(value.getOid());

		StructuredParameterFileStructuredDataGroupMap structuredParameterFileStructuredDataGroupMap = this.getStructuredParameterFileStructuredDataGroupMap();
		Long structuredParameterFileId = value.getStructuredParameterFile().getOid();
		StructuredDataMap structuredParameterFileStructuredDataMap = structuredParameterFileStructuredDataGroupMap.getByKey(context, structuredParameterFileId);
		structuredParameterFileStructuredDataMap.remove(value.getOid());

		return this.removeByValue(context, value);
	}

}
