/*
 * Loads one extension technology class or method record by OID and writes its formatted comment
 * text into the current document's header field Javadoc. Both public methods skip OIDs of zero or
 * below, and a call that does load replaces the field's value.
 */
package com.vellelia.erp.extension;

import com.vellelia.erp.billentity.common.EGS_ExtensionTechnology;
import com.vellelia.erp.billentity.common.EGS_ExtensionTechnologyMethod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The inherited context supplies both the mid context used to load records and the document that
 * receives the text.
 */
public class ExtensionProcessFormula extends EntityContextAction {

	public ExtensionProcessFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 将方法的注释、参数和返回值写入表头字段Javadoc
	 * @param OID_EGS_Technology_Method EGS_ExtensionTechnologyMethod的OID，不大于0时不处理
	 * @throws Throwable
	 */
	public void getMethodInfo(Long OID_EGS_Technology_Method)throws Throwable{
		
		// Returns before any load, so the Javadoc field keeps its earlier value.
		if(OID_EGS_Technology_Method.compareTo(0L) <= 0){
			return ;
		}
		StringBuilder builder = new StringBuilder();
		
		EGS_ExtensionTechnologyMethod method = EGS_ExtensionTechnologyMethod.loader(this.getMidContext()).OID(OID_EGS_Technology_Method).load();
		String javadoc = method.getJavadoc();
		String paramString = method.getParameters();
		String returnType = method.getReturnType();
		//封装成一个字符串
		
		builder.append("注释：").append("\n").append(javadoc).append("\n\n");
		builder.append("参数：").append("\n").append(paramString).append("\n\n");
		builder.append("返回值：").append("\n").append(returnType);
		//写入表头字段Javadoc
		 this.getDocument().setHeadFieldValue("Javadoc",builder.toString());
		
	}
	
	/**
	 * 将类的注释写入表头字段Javadoc
	 * @param OID_EGS_ExtensionTechnology EGS_ExtensionTechnology的OID，不大于0时不处理
	 * @throws Throwable
	 */
	public void getClassInfo(Long OID_EGS_ExtensionTechnology)throws Throwable{
		
		if(OID_EGS_ExtensionTechnology.compareTo(0L) <= 0){
			return ;
		}
		StringBuilder builder = new StringBuilder();
		
		// Unlike the method case, only the comment section is written, with no parameter or return
		// parts.
		EGS_ExtensionTechnology technology = EGS_ExtensionTechnology.loader(this.getMidContext()).OID(OID_EGS_ExtensionTechnology).load();
		String javadoc = technology.getJavadoc();
		//封装成一个字符串
		
		builder.append("注释：").append("\n").append(javadoc);
		//写入表头字段Javadoc
		 this.getDocument().setHeadFieldValue("Javadoc",builder.toString());
		
	}
	
}
