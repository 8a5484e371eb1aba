/*
 * Plain bean describing one business interface: its API key, display name, the form it is bound
 * to, and the owning project's key and caption. The Schema annotations supply documentation
 * descriptions and examples.
 */
package com.vellelia.erp.dataInterface.openapi;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "接口实体")
public class DataInterfaceEntity
{
	/**
	 * Only the API, name and form key are marked required, and that mark exists only in the
	 * schema; the setters accept null.
	 */
	@Schema(description="接口API",required = true,example = "CreatePurchaseOrder")
	private String dataInterfaceAPI;
	@Schema(description="接口名称",required = true,example = "创建采购订单")
	private String dataInterfaceName;
	@Schema(description="接口对应的表单",required = true,example = "MM_PurchaseOrder")
	private String dataInterfaceFormKey;
	@Schema(description="接口表单所属的工程",example = "mmconfig")
	private String projectKey;

	@Schema(description="接口表单所属的工程名称",example = "MM")
	private String projectCaption;

	public String getProjectCaption() {
		return projectCaption;
	}

	public void setProjectCaption(String projectCaption) {
		this.projectCaption = projectCaption;
	}

	public String getDataInterfaceAPI() {
		return dataInterfaceAPI;
	}
	public void setDataInterfaceAPI(String dataInterfaceAPI) {
		this.dataInterfaceAPI = dataInterfaceAPI;
	}
	public String getDataInterfaceName() {
		return dataInterfaceName;
	}
	public void setDataInterfaceName(String dataInterfaceName) {
		this.dataInterfaceName = dataInterfaceName;
	}
	public String getDataInterfaceFormKey() {
		return dataInterfaceFormKey;
	}
	public void setDataInterfaceFormKey(String dataInterfaceFormKey) {
		this.dataInterfaceFormKey = dataInterfaceFormKey;
	}
	public String getProjectKey() {
		return projectKey;
	}
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}



}
