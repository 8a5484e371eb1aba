/*
 * Maps a data object key to its archive class and builds an instance of that class through
 * reflection, passing the caller's context to the class's public constructor that takes a
 * RichDocumentContext.
 */
package com.vellelia.erp.archive.business;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BusinessArchiveFactory {
	/**
	 * Keys are data object keys. Each registered class needs a public constructor with a single
	 * RichDocumentContext parameter, or getConstructor fails at creation time.
	 */
	public static Map<String,Class> BusinessArchiveClassMap = new HashMap<String,Class>();
	static {
		BusinessArchiveClassMap.put("MM_PurchaseRequisition", PurchaseRequisitionArchive.class);
		BusinessArchiveClassMap.put("Material", MaterialArchive.class);
		BusinessArchiveClassMap.put("FI_ActualVoucher", FIVoucherArchive.class);
	}
	@SuppressWarnings("unchecked")
	public static IBusinessArchive getBusinessArchiveClass(RichDocumentContext context,String dataObjectKey) throws Throwable {
		// Unknown keys are reported through message BUSINESSARCHIVEFACTORY001, with the key as its
		// argument.
		if(!BusinessArchiveClassMap.containsKey(dataObjectKey)) { MessageFacade.throwException("BUSINESSARCHIVEFACTORY001",new Object[] {dataObjectKey}); }
		Class cls = BusinessArchiveClassMap.get(dataObjectKey);	//获取对应业务的归档类
		Constructor<?> con = cls.getConstructor(RichDocumentContext.class); //param-type在反射时需要指定所有的构造方法参数的class类型
		IBusinessArchive obj = (IBusinessArchive) con.newInstance(new Object[] {context});//创建对应业务的归档类对象
		return obj;
	}
}
