/*
 * Caches the structured authorization metadata maps, each built on its first request and kept
 * until its setter replaces it. Five getters call loadAll only when AuthorityConfigUtil does not
 * report debug mode, and otherwise cache an empty map. The operator parameter file map and the
 * system parameter map load in every mode. No getter here depends on another, so they may be
 * called in any order.
 */
package com.vellelia.erp.authority.cache;

import com.vellelia.erp.authority.structured.meta.EvaluationPathMap;
import com.vellelia.erp.authority.structured.meta.ObjectTypeMap;
import com.vellelia.erp.authority.structured.meta.OperatorStructuredParameterFileMap;
import com.vellelia.erp.authority.structured.meta.PlanVersionMap;
import com.vellelia.erp.authority.structured.meta.StructuredObjectMap;
import com.vellelia.erp.authority.structured.meta.StructuredParameterFileMap;
import com.vellelia.erp.authority.structured.meta.StructuredSystemParameterMap;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class StructuredCache {
	
	private PlanVersionMap planVersionMap;
	
	private ObjectTypeMap objectTypeMap;
	
	private EvaluationPathMap evaluationPathMap;
	
	private StructuredParameterFileMap structuredParameterFileMap;
	
	private OperatorStructuredParameterFileMap operatorStructuredParameterFileMap;
	
	private StructuredSystemParameterMap structuredSystemParameterMap;
	
	private StructuredObjectMap structuredObjectMap;

	/**
	 * The field is assigned only after loadAll returns, so an exception leaves it null and the
	 * next call builds and loads again. In debug mode the empty map is cached, and later calls do
	 * not load it even if the flag changes.
	 */
	public PlanVersionMap getPlanVersionMap(DefaultContext context) throws Throwable {
		if (planVersionMap == null) {
			PlanVersionMap map = new PlanVersionMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			planVersionMap = map;
		}
		return planVersionMap;
	}

	/**
	 * Passing null clears the cache, so the next getter call rebuilds and reloads the map.
	 */
	public void setPlanVersionMap(PlanVersionMap planVersionMap) {
		this.planVersionMap = planVersionMap;
	}

	/**
	 * Same lazy build and debug skip as getPlanVersionMap.
	 */
	public ObjectTypeMap getObjectTypeMap(DefaultContext context) throws Throwable {
		if (objectTypeMap == null) {
			ObjectTypeMap map = new ObjectTypeMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			objectTypeMap = map;
		}
		return objectTypeMap;
	}

	public void setObjectTypeMap(ObjectTypeMap objectTypeMap) {
		this.objectTypeMap = objectTypeMap;
	}

	/**
	 * Same lazy build and debug skip as getPlanVersionMap.
	 */
	public EvaluationPathMap getEvaluationPathMap(DefaultContext context) throws Throwable {
		if (evaluationPathMap == null) {
			EvaluationPathMap map = new EvaluationPathMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			evaluationPathMap = map;
		}
		return evaluationPathMap;
	}

	public void setEvaluationPathMap(EvaluationPathMap evaluationPathMap) {
		this.evaluationPathMap = evaluationPathMap;
	}

	/**
	 * Same lazy build and debug skip as getPlanVersionMap.
	 */
	public StructuredParameterFileMap getStructuredParameterFileMap(DefaultContext context) throws Throwable {
		if (structuredParameterFileMap == null) {
			StructuredParameterFileMap map = new StructuredParameterFileMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			structuredParameterFileMap = map;
		}
		return structuredParameterFileMap;
	}

	public void setStructuredParameterFileMap(StructuredParameterFileMap structuredParameterFileMap) {
		this.structuredParameterFileMap = structuredParameterFileMap;
	}

	/**
	 * Loads whether or not debug mode is on, unlike the debug-checked getters in this class.
	 */
	public OperatorStructuredParameterFileMap getOperatorStructuredParameterFileMap(DefaultContext context) throws Throwable {
		if (operatorStructuredParameterFileMap == null) {
			OperatorStructuredParameterFileMap map = new OperatorStructuredParameterFileMap();
			map.loadAll(context);
			operatorStructuredParameterFileMap = map;
		}
		return operatorStructuredParameterFileMap;
	}

	public void setOperatorStructuredParameterFileMap(OperatorStructuredParameterFileMap operatorStructuredParameterFileMap) {
		this.operatorStructuredParameterFileMap = operatorStructuredParameterFileMap;
	}

	/**
	 * Also loads in every mode; a failed load leaves the field null so the next call tries again.
	 */
	public StructuredSystemParameterMap getStructuredSystemParameterMap(DefaultContext context) throws Throwable {
		if (structuredSystemParameterMap == null) {
			StructuredSystemParameterMap map = new StructuredSystemParameterMap();
			map.loadAll(context);
			structuredSystemParameterMap = map;
		}
		return structuredSystemParameterMap;
	}

	public void setStructuredSystemParameterMap(StructuredSystemParameterMap structuredSystemParameterMap) {
		this.structuredSystemParameterMap = structuredSystemParameterMap;
	}

	/**
	 * Same debug-checked lazy build as getPlanVersionMap.
	 */
	public StructuredObjectMap getStructuredObjectMap(DefaultContext context) throws Throwable {
		if (structuredObjectMap == null) {
			StructuredObjectMap map = new StructuredObjectMap();
			if (!AuthorityConfigUtil.getDebug()) {
				map.loadAll(context);
			}
			structuredObjectMap = map;
		}
		return structuredObjectMap;
	}

	public void setStructuredObjectMap(StructuredObjectMap structuredObjectMap) {
		this.structuredObjectMap = structuredObjectMap;
	}

}
