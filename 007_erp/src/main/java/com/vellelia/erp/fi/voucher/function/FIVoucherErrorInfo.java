/*
 * Exception for voucher posting errors that carries a voucher line number and an optional line
 * description. When the line number is positive, getMessage puts them in front of the base message
 * in a line-numbered cannot-post pattern. getFIVoucherException finds such an exception anywhere
 * on a cause chain.
 */
package com.vellelia.erp.fi.voucher.function;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.env.Env;

/**
 *	自定义包含行号的FIVoucherErrorInfo异常
 */
public class FIVoucherErrorInfo extends ERPException{
	private static final long serialVersionUID = 3166722412829617873L;
	private Env env;
	private int lineNumber;
	private String lineDescribe;
	
	/**
	 * lineDescribe starts null and is set only through setLineDescribe, which formats it with this
	 * same Env.
	 */
	public FIVoucherErrorInfo(Env ctx,int lineNumber,String messageFormat,Object... args){
		super(ctx,messageFormat,args);
		this.env = ctx;
		this.lineNumber = lineNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}
	
	public void setLineNumber(int lineNumber){
		this.lineNumber = lineNumber;
	}

	public String getLineDescribe() {
		return lineDescribe;
	}

	/**
	 * 更新该行的描述，描述支持message格式化。
	 */
	public void setLineDescribe(String messageFormat,Object...args) {
		this.lineDescribe = ERPStringUtil.formatMessage(this.env, messageFormat, args);
	}

	@Override
	public String getMessage() {
		return buildMessage();
	}
	
	/**
	 * Returns the base message without the line prefix, since getMessage is overridden.
	 */
	public String getSuperErrorDes(){
		return super.getMessage();
	}
	
	private String buildMessage(){
		String errorDes = super.getMessage();
		if(this.lineNumber <= 0){
			return errorDes;
		}
		
		String lineDescribe = this.lineDescribe;
		if(ERPStringUtil.isBlankOrNull(lineDescribe)){
			lineDescribe = "";
		}
		
		if(ERPStringUtil.isBlankOrNull(errorDes)){
			return ERPStringUtil.formatMessage(this.env,"第{1}行{2}出错，不能过账",lineNumber,lineDescribe);
		}
		else{
			return ERPStringUtil.formatMessage(this.env,"第{1}行{2}出错，不能过账：{3}",lineNumber,lineDescribe,errorDes);
		}
	}
	
	/**
	 * Walks the cause chain and returns the first FIVoucherErrorInfo it meets, or null if there is
	 * none; ex itself must not be null.
	 */
	public static FIVoucherErrorInfo getFIVoucherException(Throwable ex){
		
		if(ex instanceof FIVoucherErrorInfo){
			return (FIVoucherErrorInfo)ex;
		}
		else{
			Throwable tmp = ex.getCause();
			if(tmp == null) 
				return null;
			else 
				return getFIVoucherException(tmp);
		}
	}

}
