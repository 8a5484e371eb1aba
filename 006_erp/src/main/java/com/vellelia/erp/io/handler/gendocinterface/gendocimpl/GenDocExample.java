/*
 * Sample subclass that repeats the base defaults: both builders return a new empty document for
 * formKey, and genNoDBFieldByDoc returns its argument.
 */
package com.vellelia.erp.io.handler.gendocinterface.gendocimpl;

import com.vellelia.erp.io.handler.gendocinterface.IGenDocInterface;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class GenDocExample extends IGenDocInterface {

	@Override
	public RichDocument genDocByUniFieldInfo(RichDocumentContext richDocContext, String formKey,
			Map<String, String> uniFieldInfo) throws Throwable {
		// uniFieldInfo is not read, so the result is the same as the base class's.
		return MidContextTool.newDocument(richDocContext, formKey);
	}

	/**
	 * RichDocument doc中的一些值不需要直接入库的字段,可以放到doc中设置getHead().setNoDBValue(String
	 * itemKey, Object value),设置了NoDB的值doc.getHead().getNoDBValue("测试1NoDB");
	 * 
	 * 
	 * @param doc
	 */
	@Override
	public RichDocument genNoDBFieldByDoc(RichDocument doc) {
		// This override drops the throws clause, but callers going through the base type must
		// still handle Throwable.
		return doc;
	}

	/**
	 * 
	 * @param feedBackInfo
	 *            组织 主记录键 行数 行信息 上传 信息 类型
	 */
	@Override
	public RichDocument genDocByFeedBackInfo(RichDocumentContext richDocContext, String formKey,
			LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>> feedBackInfo) throws Throwable {
		return MidContextTool.newDocument(richDocContext, formKey);
	}
}
