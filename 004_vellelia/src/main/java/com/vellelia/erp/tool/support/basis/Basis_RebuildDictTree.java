/*
 * Rebuilds the tLeft and tRight tree fields of one dictionary, selected by its form key. update
 * passes the tool parameter to RebuildDictTree, which opens a document for that form and silently
 * returns unless the data object's secondary type is 3 or 5. It then selects the main-table rows
 * whose NodeType column equals 1. For each of those rows it loads the row by OID into the same
 * document and calls updateTreeLeftRight. One DictMaintainDiscreteTree and one document are reused
 * for every row.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictMaintainDiscreteTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

public class Basis_RebuildDictTree extends AbstractUpdate {
	static final String cNote = "重建字典TLeft,TRight";
	static final String cDescription = "重建指定字典的tLeft,tRight关联字段";
		
	public Basis_RebuildDictTree(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}

	@Override
	public boolean hasUpdate() {
		return true;
	}

	@Override
	public boolean OnlyOne() {
		return false;
	}

	@Override
	@ToolDescription(description = cDescription, paraFormat = "FormKey 表单Key", isRequired = true)
	public void update() throws Throwable {
		String fromKey = this.getPara();
		// An empty parameter raises SU_TOOLSFORM009; any non-empty key goes on to RebuildDictTree,
		// which repeats the empty check for direct callers.
		if (fromKey.length() > 0) {
			RebuildDictTree(fromKey);
		} else {
			MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { cNote, fromKey });
		}
	}

	public void RebuildDictTree(String formKey) throws Throwable {
		if(formKey == null || formKey.length() == 0) {
			throw new Throwable("未指定重建字典！");
		}
		RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
		RichDocumentContext richContext = document.getContext();
		MetaDataObject dataObj = document.getMetaForm().getDataSource().getDataObject();
		// only secondary types 3 and 5 are tree dictionaries
		if(dataObj.getSecondaryType().intValue() != 3 &&
				dataObj.getSecondaryType().intValue() != 5)
			return;
		// The context must carry the dictionary's data object before the queries and tree updates
		// below run against it.
		richContext.setDataObject(dataObj);
		MetaTable table = dataObj.getMainTable();
		String tableName = table.getKey();
		// The column names are the database columns bound to the NodeType and OID fields, because
		// they are placed directly into the SQL text.
		String NODETYPE = table.get("NodeType").getBindingDBColumnName();
		String OID = table.get("OID").getBindingDBColumnName();
		SqlString sql = new SqlString()
				.append("SELECT * FROM ").append(tableName)
				.append(" WHERE ").append(NODETYPE).append("= ").appendPara(1);
		DataTable dt = richContext.getResultSet(sql);
		// When no row has NodeType 1, nothing is changed.
		if(dt.size() > 0) {
			DictMaintainDiscreteTree dictMaintain = new DictMaintainDiscreteTree();
			for(int i = 0; i < dt.size(); i++) {
				sql = new SqlString()
						.append("SELECT * FROM ").append(tableName)
						.append(" WHERE ").append(OID).append("= ").appendPara(dt.getLong(i, OID));
				DataTable rst = richContext.getResultSet(sql);
				// The table and the OID are both replaced before each call, so updateTreeLeftRight
				// works only on the current row and never on an earlier one.
				document.setDataTable(tableName, rst);
				document.setOID(dt.getLong(i, OID));
				dictMaintain.updateTreeLeftRight(richContext, document, false);
			}
		}
	}
}
