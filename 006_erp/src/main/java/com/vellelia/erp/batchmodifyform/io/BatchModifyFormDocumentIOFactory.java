/*
 * Creates a new BatchModifyFormIOProvider on each call, giving the configuration form file-based
 * document reading and writing.
 */
package com.vellelia.erp.batchmodifyform.io;

import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.DocumentIOFactory;

public class BatchModifyFormDocumentIOFactory implements DocumentIOFactory {
	@Override
	public DocumentIO newDocumentIO() {
		// 批量修改表单配置文件的读写
		return new BatchModifyFormIOProvider();
	}
}
