/*
 * Imports predefined initialization data for one form from the XML file named by the tool
 * parameter, as a tool in the "BASIS" group. update checks the parameter and adds the ".xml"
 * suffix when it is missing. It then runs InitializeData4Form inside a new mid-tier environment
 * with the IsInitializeData system property set to true. The property and the thread-local data
 * are reset afterwards in nested finally blocks.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.InitializeData.InitializeData4Form;
import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public class Basis_InitializeData4Form extends AbstractUpdate {
	static final String cNote = "初始化数据";
	static final String uDescription = "指定表单执行初始化数据导入,重置初始化数据";
	
	public Basis_InitializeData4Form(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}

	@Override
	public boolean hasUpdate() throws Throwable {
		return true;
	}

	@Override
	public boolean OnlyOne() {
		return false;
	}

	@Override
	@ToolDescription(description = uDescription, paraFormat = "文件名", isRequired = true)
	public void update() throws Throwable {
		String fileName = this.getPara();
		if (ERPStringUtil.isBlankOrNull(fileName)) {
			// A blank or null parameter is reported through message SU_TOOLSFORM009, with the tool
			// note and the given value as arguments.
			MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { cNote, fileName });
		}
		// "Customer" becomes "Customer.xml" and "Customer.xml" stays as it is; the check is
		// case-sensitive, so "Customer.XML" becomes "Customer.XML.xml".
		fileName = fileName.endsWith(".xml") ? fileName : fileName + ".xml";
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		
		LogSvr.getInstance().debug("开始预定义数据导入");
		// Paired with clearThreadLocalData below, which runs however the import ends.
		MidVEUtil.newMidVE();
		try {
			// The flag is JVM-wide while the import runs, and is set back to false however
			// initData4Form ends.
			System.setProperty("IsInitializeData", "true");
			try {
				InitializeData4Form i4f = new InitializeData4Form();
				i4f.initData4Form(_context, metaFactory,  fileName);
			} finally {
				System.setProperty("IsInitializeData", "false");
			}
		} finally {
			MidVEUtil.clearThreadLocalData();
		}
		LogSvr.getInstance().debug("结束预定义数据导入");
	}
}
