/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.authority.structured.meta;

import java.util.Date;

/** The parameters of one structured authority profile. */
public class StructuredAuthorityPara {
	private Long objectTypeId;
	private Long objectId;
	private Long evaluationPathId;
	private Long planVersionId;
	private String paramFileDefKey;
	private String selectPeriod;
	private Integer toleranceDays;
	private Integer displayDepth;
	private Date startDate;
	private Date endDate;

	public void setObjectTypeId(Long objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public void setEvaluationPathId(Long evaluationPathId) {
		this.evaluationPathId = evaluationPathId;
	}

	public void setPlanVersionId(Long planVersionId) {
		this.planVersionId = planVersionId;
	}

	public void setParamFileDefKey(String paramFileDefKey) {
		this.paramFileDefKey = paramFileDefKey;
	}

	public String getSelectPeriod() {
		return selectPeriod;
	}

	public void setSelectPeriod(String selectPeriod) {
		this.selectPeriod = selectPeriod;
	}

	public Integer getToleranceDays() {
		return toleranceDays;
	}

	public void setToleranceDays(Integer toleranceDays) {
		this.toleranceDays = toleranceDays;
	}

	public void setDisplayDepth(Integer displayDepth) {
		this.displayDepth = displayDepth;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
