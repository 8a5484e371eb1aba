/*
 * Data holder for the result of an ERP interface call, with getters and setters.
 * OpenAPIUtil.convertToSchema reads its @Schema annotations to build the "ERPAPIResponse"
 * component that every generated path references as its 200 response body. Only success and SOID
 * are flagged required in that schema; the other four fields are optional.
 */
package com.vellelia.erp.dataInterface.openapi;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 接口返回信息类
 */
@Schema(description="接口返回信息")
public class ERPAPIResponse {
    @Schema(description = "接口调用是否成功", required = true)
    private boolean success;
    
    @Schema(description = "创建/修改/删除表单的标识", required = true)
    private Long SOID;
    
    @Schema(description = "创建/修改/删除表单的单据编号/字典代码")
    private String billNum;
    
    @Schema(description = "接口调用失败的错误信息")
    private String errorInfo;
    
    @Schema(description = "接口调用成功信息")
    private String successInfo;
    
    @Schema(description = "接口调用失败时，错误的消息号")
    private String msgCode;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Long getSOID() {
		return SOID;
	}

	/**
	 * The parameter name differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setSOID(Long sOID) {
		SOID = sOID;
	}

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getSuccessInfo() {
		return successInfo;
	}

	public void setSuccessInfo(String successInfo) {
		this.successInfo = successInfo;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
}
