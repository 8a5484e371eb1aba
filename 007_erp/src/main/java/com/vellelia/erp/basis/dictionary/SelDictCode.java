/*
 * Deprecated helpers that prepare dictionary selection popups. setDBSource builds a derived-table
 * SQL aliased h, with ID, code and name columns, for a material, customer or other dictionary
 * form, limited by the operator's dictionary rights. setDictValue stores that SQL in MM_SqlPara
 * and opens the NewDicChainDataBlur modal. getDictValue opens the same modal with tree item,
 * dictionary key and return-field parameters. setDicDBSource records the dictionary key in the
 * Table parameter.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.right.TableRightsFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;

/**
 * 设置物料字典
 */
public class SelDictCode extends EntityContextAction {
    public SelDictCode(RichDocumentContext context) {
        super(context);
    }

    @Deprecated
    public SqlString setDBSource(String docSign, String filedKey) throws Throwable {

        // Material and Customer map to their V_ search forms. Any other sign is used as the form
        // key itself with type 0, so it gets the same status filter as Material.
        int type = 0;
        String searchForm = docSign;
        if ("Material".equals(docSign)) {
            searchForm = "V_Material";
        } else if ("Customer".equals(docSign)) {
            searchForm = "V_Customer";
            type = 1;
        }

        // A new document of the search form is created to read its data-object metadata: the main
        // table key, the main table and the dictionary key.
        RichDocument doc = MidContextTool.newDocument(_context, searchForm);
        String bt = doc.getMetaForm().getDataSource().getDataObject().getMainTableKey();
        MetaTable mt = doc.getMetaForm().getDataSource().getDataObject().getMainTable();
        String dictKey = doc.getMetaForm().getDataSource().getDataObject().getKey();
        SqlString _sql_name = new SqlString();
        // When Name is multilingual, S1 comes from a correlated subquery on the _T table, picking
        // the row whose SrcLangOID matches the main row and whose Lang equals the current locale.
        // Otherwise the main table's Name is used.
        if (mt.get("Name").isSupportI18n()) {
            _sql_name.append("(select Name from ").append(bt).append("_T")
                    .append(" where ").append(bt).append(".OID=").append(bt)
                    .append("_T").append(".SrcLangOID").append(" and ").append(bt).append("_T")
                    .append(".Lang=").appendPara(getEnv().getLocale()).append(") as S1");
        } else {
            _sql_name.append("Name as S1");
        }
        SqlString ssql = new SqlString();
        // Type 0 keeps only rows whose Status_K is 0 or 1, while customers get no status
        // condition. Both branches open a parenthesis that " ) h" closes below.
        if (type == 0) {
            ssql.append("(select OID,SOID,POID,VERID,DVERID,oid as ID,Enable,Code as S0,")
                    .append(_sql_name).append(" from ")
                    .append(bt).append(" where oid>").appendPara(0)
                    .append(" and ((  Status_K = ").appendPara(0)
                    .append(" or   Status_K = ").appendPara(1).append(" ))");
        } else if (type == 1) {
            ssql.append("(select OID,SOID,POID,VERID,DVERID,oid as ID,Enable,Code as S0,")
                    .append(_sql_name).append(" from ")
                    .append(bt).append(" where oid>").appendPara(0);
        }
        /** 增加主数据权限控制 */
        String oids = new TableRightsFormula(_context).getDictRightsIDs(searchForm, dictKey, filedKey,
                _context.getDocument().getState());
        if (!StringUtil.isBlankOrNull(oids)) {
            // The OID list is inserted as SQL text rather than as bound parameters.
            ssql.append(" AND OID in (" + oids + ")");
        }
        ssql.append(" ) h");

        return ssql;
    }

    @Deprecated
    public void setDicDBSource(String dictKey) throws Throwable {
        // An empty key leaves the document and parameters unchanged, and a null key fails on
        // isEmpty.
        if (!dictKey.isEmpty()) {
            RichDocument doc = getDocument();
            IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
            String tKey = idLookup.getTableKeyByGridKey("grid0");
            doc.getDataTable(tKey);
            _context.setPara("Table", dictKey);
        }
    }

    String dictTreeReturnIdField = "DicTreeReturnID";
    /**
     * The shorter overloads of getDictValue and setDictValue use this field. In setDictValue it
     * fills the tree-item argument.
     */
    String defaultReturnField = "Code";

    @Deprecated
    public void getDictValue(String dictTreeKey) throws Throwable {
        getDictValue(dictTreeKey, this.defaultReturnField);
    }

    @Deprecated
    public void getDictValue(String dictTreeKey, String returnField) throws Throwable {
        // Keys are wrapped in single quotes to become string literals in the formula, and the tree
        // key fills both DicTreeItemKey and DictKey. For example, "Plant" with "Code" gives
        // ERPShowModal('NewDicChainDataBlur',
        // {SetPara('DicTreeItemKey','Plant')+SetPara('ReField','Code')+SetPara('DictKey','Plant')+Macro_FormInitialize()}).
        String refructData = "'" + dictTreeKey + "'";
        String retField = "'" + returnField + "'";
        String formulaRefStr = new StringBuilder("ERPShowModal('NewDicChainDataBlur', {")
                .append("SetPara('").append("DicTreeItemKey").append("',").append(refructData)
                .append(")+").append("SetPara('").append("ReField").append("',").append(retField)
                .append(")").append("+").append("SetPara('").append("DictKey").append("',")
                .append(refructData).append(")").append("+").append("Macro_FormInitialize()").append("})")
                .toString();
        this.getMidContext().evalFormula(formulaRefStr, "查询");
    }

    @Deprecated
    public void setDictValue(String dictKey, String filedKey) throws Throwable {
        setDictValue(dictKey, this.defaultReturnField, filedKey);
    }

    @Deprecated
    public void setDictValue(String dictKey, String treeItemKey, String filedKey) throws Throwable {
        SqlString sqlPara = setDBSource(dictKey, filedKey);
        // The derived-table SQL is put in the MM_SqlPara parameter before the modal formula is
        // evaluated.
        _context.setPara("MM_SqlPara", sqlPara);
        // The three keys go to Macro_ShowEvent_2 as double-quoted literals inside a single-quoted
        // formula, for example Macro_ShowEvent_2("Material","Code","MaterialID").
        String formulaRefStr = new StringBuilder("ERPShowModal('NewDicChainDataBlur', 'Macro_ShowEvent_2(\"").append(dictKey)
                .append("\"").append(",\"").append(treeItemKey).append("\"").append(",\"").append(filedKey)
                .append("\")')").toString();
        this.getMidContext().evalFormula(formulaRefStr, "查询");
    }
}
