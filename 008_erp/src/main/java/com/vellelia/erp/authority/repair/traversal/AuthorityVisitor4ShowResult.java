/*
 * Writes a display tree of an authority entity into a data table, with one row per class, class
 * object, object instance and instance field, each stamped with the given SOID. Form, entry and
 * transaction code visits add no rows and return false. Rows link by ParentKey to the RightsKey of
 * the level above: first the class ID, then the object ID, then the instance path key. Each visit
 * first calls initRow to set defaults and then overwrites the columns its level needs.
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
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class AuthorityVisitor4ShowResult implements IAuthorityElementVisitor {
  private DataTable table;
  
  private RichDocumentContext context;
  
  /**
   * Source document ID, written to each row's SOID and passed as the POID value.
   */
  private long soid = 0L;
  
  public AuthorityVisitor4ShowResult(long soid, DataTable table, RichDocumentContext context) {
    this.soid = soid;
    this.table = table;
    this.context = context;
  }
  
  @Override
  public boolean visit(AuthorityEntity authorityEntity) {
    return true;
  }
  
  @Override
  public void postVisit(AuthorityEntity authorityEntity) {}
  
  @Override
  public boolean visit(AuthorityForm authorityForm) throws Throwable {
    return false;
  }
  
  @Override
  public boolean visit(AuthorityFormEntry authorityFormEntry) throws Throwable {
    return false;
  }
  
  @Override
  public boolean visit(AuthorityTCode authorityTCode) {
    return false;
  }
  
  @Override
  public boolean visit(AuthorityClass authorityClass) throws Throwable {
    // Class rows are roots with an empty ParentKey. The class ID is turned into a string by
    // TypeConvertor before it is stored as RightsKey.
    int row = this.table.append();
    initRow(row);
    this.table.setLong(row, "SOID", this.soid);
    // RightsName is a caption prefix followed by the class code, while RightsText holds the class
    // name.
    this.table.setObject(row, "RightsName", "权限对象类：" + authorityClass.getCode());
    this.table.setObject(row, "ParentKey", "");
    this.table.setObject(row, "RightsText", authorityClass.getName());
    this.table.setString(row, "RightsAction", "");
    this.table.setObject(row, "AuthorityFieldValue", "");
    this.table.setObject(row, "RightsKeyDEKey", "AuthorityObjectClassID");
    this.table.setObject(row, "AuthFieldValueDataElementKey", "AuthorityObjectClassID");
    this.table.setObject(row, "RightsKey", TypeConvertor.toString(Long.valueOf(authorityClass.getClassID())));
    this.table.setObject(row, "ChildrenCount", Integer.valueOf(1));
    this.table.setObject("POID", Long.valueOf(this.soid));
    return true;
  }
  
  @Override
  public boolean visit(AuthorityClassObject authorityClassObject) throws Throwable {
    int row = this.table.append();
    initRow(row);
    this.table.setLong(row, "SOID", this.soid);
    this.table.setString(row, "RightsAction", "");
    this.table.setObject(row, "AuthorityFieldValue", "");
    this.table.setObject(row, "RightsKeyDEKey", "AuthorityObjectID");
    this.table.setObject(row, "AuthFieldValueDataElementKey", "AuthorityObjectID");
    this.table.setObject(row, "RightsKey", 
        TypeConvertor.toString(Long.valueOf(authorityClassObject.getObjectID())));
    this.table.setObject(row, "RightsName", "权限对象：" + authorityClassObject.getCode());
    this.table.setObject(row, "RightsText", authorityClassObject.getName());
    // The parent is the ID of the class that owns this object, which is the value the class row
    // carries as its RightsKey.
    this.table.setObject(row, "ParentKey", Long.valueOf(authorityClassObject
          .getAuthorityClass().getClassID()));
    this.table.setObject(row, "ChildrenCount", Integer.valueOf(1));
    this.table.setObject("POID", Long.valueOf(this.soid));
    return true;
  }
  
  @Override
  public boolean visit(AuthorityObjectInstance authorityObjectInstance) throws Throwable {
    // Instance rows are keyed by path key rather than instance key, so field rows can point at
    // them through that same path key. The instance key itself goes into InstanceKey and
    // AuthFieldValueDataElementKey.
    String instanceKey = authorityObjectInstance.getKey();
    int row = this.table.append();
    initRow(row);
    this.table.setLong(row, "SOID", this.soid);
    this.table.setObject(row, "RightsName", "权限对象实例：" + instanceKey);
    this.table.setObject(row, "ParentKey", Long.valueOf(authorityObjectInstance
          .getAuthorityObject().getObjectID()));
    // Instance rows carry a fixed RightsText, and they are the only rows whose RightsAction is not
    // empty.
    this.table.setString(row, "RightsText", "权限对象实例");
    this.table.setString(row, "RightsAction", "复制对象实例");
    this.table.setObject(row, "AuthorityFieldValue", "");
    this.table.setObject(row, "RightsKeyDEKey", "RoleID");
    this.table.setObject(row, "AuthFieldValueDataElementKey", instanceKey);
    this.table.setObject(row, "AuthorityFieldDataItemKey", 
        authorityObjectInstance.getItemKey());
    this.table.setObject(row, "RightsKey", authorityObjectInstance.getPathKey());
    this.table.setObject(row, "InstanceKey", instanceKey);
    // ChildrenCount starts at 0 and is raised to 1 below only when the instance reports that it
    // has children.
    this.table.setObject(row, "ChildrenCount", Integer.valueOf(0));
    this.table.setObject("POID", Long.valueOf(this.soid));
    if (authorityObjectInstance.hasChildren())
      this.table.setObject(row, "ChildrenCount", Integer.valueOf(1)); 
    return true;
  }
  
  @Override
  public boolean visit(AuthorityInstanceField authorityInstanceField) throws Throwable {
    // Field rows are leaves (ChildrenCount 0) under their instance's path key. They carry the
    // field's value, value OID, org variable ID and status, which replace the defaults set by
    // initRow.
    int row = this.table.append();
    initRow(row);
    this.table.setLong(row, "SOID", this.soid);
    this.table.setObject(row, "RightsName", "权限字段：" + authorityInstanceField.getCode());
    this.table.setObject(row, "ParentKey", authorityInstanceField.getAuthorityObjectInstance()
        .getPathKey());
    this.table.setObject(row, "InstanceKey", authorityInstanceField
        .getAuthorityObjectInstance().getKey());
    this.table.setObject(row, "RightsText", authorityInstanceField.getName());
    this.table.setString(row, "RightsAction", "");
    this.table.setString(row, "ObjectStatus", authorityInstanceField.getObjectStatus()
        .toString());
    this.table.setObject(row, "RightsKeyDEKey", "AuthorityFieldID");
    this.table.setObject(row, "AuthFieldValueDataElementKey", authorityInstanceField
        .getDataElementKey());
    this.table.setObject(row, "AuthorityFieldDataItemKey", authorityInstanceField
        .getItemKey());
    this.table.setObject(row, "RightsKey", 
        TypeConvertor.toString(Long.valueOf(authorityInstanceField.getFieldID())));
    this.table.setObject(row, "AuthorityOrgVariableID", 
        authorityInstanceField.getAuthorityOrgVariableID());
    this.table.setObject(row, "AuthorityFieldValueOID", 
        authorityInstanceField.getAuthorityFieldValueOID());
    this.table.setObject(row, "AuthorityFieldValue", authorityInstanceField
        .getAuthorityFieldValue());
    this.table.setObject(row, "ChildrenCount", Integer.valueOf(0));
    this.table.setObject("POID", Long.valueOf(this.soid));
    return true;
  }
  
  /**
   * Sets the defaults shared by all row kinds: a new OID, zero versions and map count, ChangeState
   * 0, empty instance and value keys, org variable 0, status S and an empty CanDelete. Callers run
   * it before setting their own columns, since any value set earlier would be overwritten by these
   * defaults.
   */
  private void initRow(int row) throws Throwable {
    this.table.setLong(row, "OID", this.context.applyNewOID());
    this.table.setLong(row, "VERID", Long.valueOf(0L));
    this.table.setLong(row, "DVERID", Long.valueOf(0L));
    this.table.setLong(row, "MapCount", Long.valueOf(0L));
    this.table.setObject(row, "ChangeState", Integer.valueOf(0));
    this.table.setObject(row, "InstanceKey", "");
    this.table.setObject(row, "AuthorityFieldValueOID", "");
    this.table.setObject(row, "AuthorityFieldDataItemKey", "");
    this.table.setObject(row, "AuthorityOrgVariableID", Long.valueOf(0L));
    this.table.setString(row, "ObjectStatus", "S");
    this.table.setObject(row, "CanDelete", "");
  }
}
