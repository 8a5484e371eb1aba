/*
 * Flattens one form's authority path into parent-linked rows of a data table. The form, its menu
 * entry and its transaction code are stored as the traversal reaches them. Each class object
 * visited afterwards appends a chain of rows from the form down to its fields and their
 * organisation variable details. Each row's ParentKey is the RightsKey of the row above it, so the
 * rows form a tree. The form, entry and code visits must come before any class object visit,
 * because the class object visit dereferences all three stored values.
 */
package com.vellelia.erp.authority.repair.traversal;

import com.vellelia.erp.authority.repair.entity.AuthorityClass;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityEntity;
import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.entity.AuthorityObjectInstance;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.AuthorityForm;
import com.vellelia.erp.authority.repair.form.AuthorityFormEntry;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

public class AuthorityVisitor4FormField implements IAuthorityElementVisitor {
    /**
     * Current form, entry and transaction code. Each is overwritten by its own visit and read by
     * the next class object visit, and each stays null until its element has been visited.
     */
    private AuthorityForm form = null;
    private AuthorityFormEntry formEntry = null;
    private AuthorityTCode tCode = null;
    private DataTable dataTable = null;
    private RichDocumentContext context = null;

    public AuthorityVisitor4FormField(DataTable dataTable, RichDocumentContext context) {
        this.dataTable = dataTable;
        this.context = context;
    }

    @Override
    public boolean visit(AuthorityForm form) throws Throwable {
        this.form = form;
        return true;
    }

    @Override
    public boolean visit(AuthorityFormEntry formEntry) throws Throwable {
        this.formEntry = formEntry;
        return true;
    }

    @Override
    public boolean visit(AuthorityTCode tCode) throws Throwable {
        this.tCode = tCode;
        return true;
    }

    @Override
    public boolean visit(AuthorityClassObject classObject) throws Throwable {
        // The four header rows chain form, entry, code and object, and the form row's empty
        // ParentKey makes it a root. For a class object with key K, the object row's key is
        // AUTH_OBJ_K, which its field rows then use as their parent.
        String formKey = form.getKey();
        String formEntryKey = this.formEntry.getKey();
        String tcode = this.tCode.getCode();
        String objectKey = "AUTH_OBJ_" + classObject.getKey();

        // The header rows are appended again for every class object, so a form reached with two
        // class objects yields its form, entry and code rows twice.
        appendRightsRow(formKey, "", "表单：" + form.getCaption() + " (" + form.getKey() + ")", true);
        appendRightsRow(formEntryKey, formKey, "菜单入口：" + formEntryKey, true);
        appendRightsRow(tcode, formEntryKey, "事务码：" + tcode, true);
        appendRightsRow(objectKey, tcode, "权限对象：" + classObject.getCode(), true);

        for (AuthorityInstanceField field : classObject.getFields()) {
            // A field whose ID has no AuthorityField dictionary item gets no row, and none of its
            // child rows are added either.
            Item fiedItem = context.getDicItem("AuthorityField", field.getFieldID());
            if (fiedItem != null) {
                appendRightsRow(field.getFieldID(), objectKey,
                        "权限字段：" + fiedItem.getCaption(), true);

                // A positive org variable ID adds a data element row and, when the dictionary has
                // that variable, an org variable row beneath it. An ID of zero or less instead
                // gets one leaf row with the system default caption. The data element and org
                // variable rows use their caption text as RightsKey, so the rows below link to
                // them by that text.
                if (field.getAuthorityOrgVariableID() > 0) {
                    String dataElementCaption = "数据元素:" + field.getDataElementKey();
                    appendRightsRow(dataElementCaption, field.getFieldID(),
                            dataElementCaption, true);

                    Item item2 = context.getDicItem("AuthorityOrgVariable",
                            field.getAuthorityOrgVariableID());
                    if (item2 != null) {
                        String orgVariableCaption = "组织变量:" + item2.getValue("Code");
                        appendRightsRow(orgVariableCaption, dataElementCaption,
                                orgVariableCaption, true);

                        // The source table and column row is added only when a source table key is
                        // set, and it is created without children.
                        if (!StringUtil.isBlankOrNull(field.getSourceTableKey())) {
                            String sourceCaption = "来源表/列:" + field.getSourceTableKey() +
                                    "." + field.getSourceColumnKey();
                            appendRightsRow(sourceCaption, orgVariableCaption,
                                    sourceCaption, false);
                        }

                    }
                } else {
                    appendRightsRow("系统默认", field.getFieldID(), "系统默认", false);
                }

            }
        }
        return true;
    }


    /**
     * Returns the fixed system text for an ID of zero or less, and an empty string when the
     * dictionary has no such org variable. Otherwise it returns a chain of the org variable code,
     * the data element key and, if set, the source table and column.
     */
    private String describeOrgVariable(AuthorityInstanceField field) throws Throwable {
        StringBuilder sb = new StringBuilder();

        if (field.getAuthorityOrgVariableID() <= 0) {
            sb.append("系统");
            return sb.toString();
        }

        Item item = context.getDicItem("AuthorityOrgVariable",
                field.getAuthorityOrgVariableID());
        if (item != null) {
            sb.append("->【组织变量】:" + item.getValue("Code"));
            sb.append(" ->【数据元素】:" + field.getDataElementKey());
            if (!StringUtil.isBlankOrNull(field.getSourceTableKey())) {
                sb.append(" ->【来源表/列】:" + field.getSourceTableKey() + "." +
                        field.getSourceColumnKey());
            }
        }

        return sb.toString();
    }

    @Override
    public boolean visit(AuthorityEntity authorityEntity) {
        return true;
    }

    @Override
    public void postVisit(AuthorityEntity authorityEntity) {}

    @Override
    public boolean visit(AuthorityClass authorityClass) throws Throwable {
        return true;
    }

    @Override
    public boolean visit(AuthorityObjectInstance objectInstance) throws Throwable {
        return true;
    }

    @Override
    public boolean visit(AuthorityInstanceField field) throws Throwable {
        return true;
    }

    private int appendRightsRow(Object rightsKey, Object parentKey,
                                String rightsName, boolean hasChildren) throws Throwable {
        // Every row gets a fresh OID from the context and zero VERID, DVERID and MapCount.
        // ChildrenCount is 1 or 0 depending on hasChildren, and the method returns the index of
        // the appended row.
        int row = this.dataTable.append();
        this.dataTable.setLong(row, "OID", context.applyNewOID());
        this.dataTable.setLong(row, "VERID", 0L);
        this.dataTable.setLong(row, "DVERID", 0L);
        this.dataTable.setLong(row, "MapCount", 0L);
        this.dataTable.setObject(row, "RightsKey", rightsKey);
        this.dataTable.setObject(row, "ParentKey", parentKey);
        this.dataTable.setObject(row, "RightsName", rightsName);
        this.dataTable.setObject(row, "ChildrenCount", Integer.valueOf(hasChildren ? 1 : 0));
        return row;
    }
}
