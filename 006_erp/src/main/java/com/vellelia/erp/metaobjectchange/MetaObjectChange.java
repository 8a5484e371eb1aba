/*
 * Both notifications only write an info log naming the key of the changed form or data object; a
 * null argument is ignored without logging.
 */
package com.vellelia.erp.metaobjectchange;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 元数据变化通知：表单或数据对象在本服务器上重新生成、加载之后调用（调用方自己已替换了元数据工厂中的对象）。
 * 变化只通知给其他服务器；单机运行时没有其他服务器，只记录日志。
 */
public class MetaObjectChange {

	public static void fireChangeMetaForm(MetaForm metaForm) {
		if (metaForm != null) {
			LogSvr.getInstance().info("表单元数据已变化：" + metaForm.getKey());
		}
	}

	public static void fireChangeMetaDataObject(MetaDataObject metaDataObject) {
		if (metaDataObject != null) {
			LogSvr.getInstance().info("数据对象元数据已变化：" + metaDataObject.getKey());
		}
	}
}
