/*
 * Assistant check that runs com.vellelia.erp.tool.CheckConfigfield.checkConfigField on the current
 * solution path. It reads back the report file whose path is returned and shows each non-blank
 * line as one row of a one-column Message grid through To_TableResult.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.IToolItem;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/*****
 * 描述：配置字段规范检查
 * 在助手中对当前解决方案运行 com.vellelia.erp.tool.CheckConfigfield 的标准化检查，检查报告逐行显示
 *
 */
public class CheckConfigfield extends AbstractCheck {
	static final String cNote = "配置字段规范检查";
	static final String cDescription =
			"检查TableName、数据表、FieldKey、初始化数据文件的ColumnKey、数据映射FieldKey等是否符合配置规范，报告同时写入解决方案目录下的标准化检查.txt";

	public CheckConfigfield(RichDocumentContext _context) {
		super(_context, IToolItem.Module_Dev, cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		// columns maps the column key Message to its caption and is filled before pGenResultRst is
		// called with the same key list.
		this.columns = new HashMapIgnoreCase<String>();
		this.columns.put("Message", "信息");
		DataTable tableGrid = this.pGenResultRst(new String[] { "Message" });
		String solutionPath = this.getMidContext().getMetaFactory().getSolutionPath();
		String filePath = com.vellelia.erp.tool.CheckConfigfield.checkConfigField(new String[] { solutionPath });
		// The report is read as UTF-8 and blank or whitespace-only lines are dropped, so the grid
		// holds one row per non-blank line.
		for (String line : FileUtils.readLines(new File(filePath), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			int rowindex = tableGrid.append();
			tableGrid.setString(rowindex, "Message", line);
		}
		To_TableResult tableFill = new To_TableResult(this._context);
		tableFill.setData(this, tableGrid);
	}

	/**
	 * 表单配置文件相对解决方案目录的路径
	 */
	public static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		// The tool class has the same simple name as this class, so the fully qualified name is
		// needed to reach its method.
		return com.vellelia.erp.tool.CheckConfigfield.getFilePath(metaFactory, formKey);
	}
}
