/*
 * Creates, updates, enables, disables and extends material, customer, vendor and purchase info
 * records from JSON payloads that map table keys to arrays of row objects. Each public entry takes
 * one JSONObject or a JSONArray of them and runs a private per-row worker on each one. Create and
 * update workers check and flag the rows, split extra organization rows off, call the inherited
 * createBill or updateBill, and on success replay each split-off row as its own update. Status and
 * extension workers load the stored record by OID and organization head values, change and save
 * it, unlock, and commit when the transaction type is 2.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.basis.dictionary.util.OrganizationDictUtil;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_GlobalValuationType;
import com.vellelia.erp.billentity.EMM_MaterialExtend;
import com.vellelia.erp.billentity.EMM_VendorExtend;
import com.vellelia.erp.billentity.MM_MaterialExtend;
import com.vellelia.erp.billentity.MM_VendorExtend;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.FieldSet;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.masterdata.MaterialDictionaryListImpl;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordDictionaryTreeImpl;
import com.vellelia.erp.mm.masterdata.VendorDictionaryListImpl;
import com.vellelia.erp.sd.masterdata.CustomerDictionaryListImpl;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inherits bill creation and updating, the success and message flags, the transaction type and the
 * return builders from DataInterfaceSet. Each per-row worker sets those flags and the dispatchers
 * read each row's result before the next row starts, so one instance handles its rows strictly one
 * after another and the flags always describe the latest row.
 */
public class MasterDataInterfaceSet
  extends DataInterfaceSet
  implements IDataInterface
{
  /**
   * Hands the context, payload, id and form key straight to the base set; the no-argument
   * constructor below leaves all setup to the base class.
   */
  public MasterDataInterfaceSet(RichDocumentContext _context, Object _p, String _id, String _formkey)
    throws Throwable
  {
    super(_context, _p, _id, _formkey);
  }
  
  public MasterDataInterfaceSet()
    throws Throwable
  {}
  
  /**
   * Single-argument overload that fixes the form key to V_Material.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newMaterial(Object _p)
    throws Throwable
  {
    return newMaterial(_p, "V_Material");
  }
  
  /**
   * Batch-aware entry for material creation. The form key argument is not read, because
   * createMaterial always works against V_Material. A JSONObject is one material and a JSONArray
   * is handled row by row; any other argument type throws an exception whose message reports an
   * unsupported parameter type.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newMaterial(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return createMaterial((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      // Each array element must itself be a JSONObject, otherwise the cast throws
      // ClassCastException and the rows after it are not processed.
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = createMaterial(json);
        // While every row so far has succeeded, the first result becomes retJson and later ones
        // are folded into it through DataInterfaceSetUtil.mergeResult. org.json's getBoolean also
        // accepts the strings "true" and "false", which is what the extend workers store under
        // IsSuccess.
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          // A failed row replaces the merged result and sets isReturnError, which stops any
          // further merging; from then on each later row's result replaces retJson as well.
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Creates one material. The order of steps matters: validation comes first so a bad payload is
   * rejected before it is changed, status flags are set on all rows before collectBillData splits
   * them so split-off rows carry the flags too, and head organization keys are copied only after
   * splitting, so a trimmed table contributes only its first row to the head.
   */
  private JSONObject createMaterial(JSONObject _p)
    throws Throwable
  {
    String formKey = "V_Material";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    
    // Puts the save-formula string into the payload under the key SaveFomula before any other
    // preparation; updateMaterial stores the same string.
    String saveException = "Macro_PreSave();Macro_DicSave_RunSaveAsExp_Formula()";
    _p.put("SaveFomula", saveException);
    






    // Throws before anything is written when two fields of one row map to the same column with
    // different values.
    validateFieldConsistency(_p);
    






    // Sets the status field on each organization row that carries its key field, sets the matching
    // identity flag on the payload head, and appends those fields to the inherited field set list.
    markRowStatus(_p, formKey, orgDatas);
    





    // Leaves only the first row of each multi-row top-level organization table in _p and returns
    // the removed rows keyed by table key, for replay once the bill exists.
    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    




    // The form's IDLookup translates each row's field keys into column keys inside
    // copyOrgKeysToHead.
    IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
    // Copies organization values from the rows of every organization table and of its son tables
    // into head *_NODB4Other keys of _p. When a table that was not trimmed still holds several
    // rows, the row visited last wins for each head key.
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      String tableKey = orgData.tableKey;
      if (_p.has(tableKey))
      {
        JSONArray childJson = _p.getJSONArray(tableKey);
        for (int j = 0; j < childJson.length(); j++) {
          copyOrgKeysToHead(idLookup, tableKey, _p, childJson.getJSONObject(j));
        }
      }
      if (orgData.sonOrgDatas != null) {
        for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas)
        {
          String sonTableKey = sonOrgData.tableKey;
          if (_p.has(sonTableKey))
          {
            JSONArray childJson = _p.getJSONArray(sonTableKey);
            for (int j = 0; j < childJson.length(); j++) {
              copyOrgKeysToHead(idLookup, sonTableKey, _p, childJson.getJSONObject(j));
            }
          }
        }
      }
    }
    // createBill records its outcome in the inherited success flag, which getSuccess reads on the
    // next line.
    RichDocument doc = createBill("V_Material", _p);
    if (getSuccess()) {
      // Replays each split-off row as a separate update of the new record; the new document's OID
      // is used only when the payload carries no ERPPrimaryOID. On failure nothing is replayed, so
      // no rows are attached to a bill that was not created.
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "V_Material");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Material for updates.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyMaterial(Object _p)
    throws Throwable
  {
    return modifyMaterial(_p, "V_Material");
  }
  
  /**
   * Same batch handling as newMaterial, routed to updateMaterial; the form key argument is again
   * not read.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyMaterial(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return updateMaterial((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = updateMaterial(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Updates one material identified by ERPPrimaryOID. Unlike createMaterial it copies no
   * organization keys into the head itself, and before anything else it strips valuation-area
   * fields that belong to FI or CO data already stored for the record.
   */
  private JSONObject updateMaterial(JSONObject _p)
    throws Throwable
  {
    String formKey = "V_Material";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    
    String saveException = "Macro_PreSave();Macro_DicSave_RunSaveAsExp_Formula()";
    _p.put("SaveFomula", saveException);
    // For each valuation area row, looks up stored EGS_MaterialValuationArea records of this
    // material (SOID from ERPPrimaryOID): one for the row's FI plant with Status_FI 1 and one for
    // its CO plant with Status_CO 1. optLong yields 0 for a missing key, so a row without
    // FIPlantID searches for valuation area 0.
    if (_p.has("EGS_MaterialValuationArea"))
    {
      JSONArray tabJsonArray = _p.getJSONArray("EGS_MaterialValuationArea");
      for (int i = 0; i < tabJsonArray.length(); i++)
      {
        JSONObject json = tabJsonArray.getJSONObject(i);
        Long fiPlantID = Long.valueOf(json.optLong("FIPlantID"));
        Long coPlantID = Long.valueOf(json.optLong("CO_PlantID"));
        Long soid = Long.valueOf(_p.optLong("ERPPrimaryOID"));
        EGS_MaterialValuationArea egsFI = EGS_MaterialValuationArea.loader(getDataMidContext()).ValuationAreaID(fiPlantID).Status_FI(1).SOID(soid).load();
        if (egsFI != null)
        {
          // When the FI record exists, every source field that the MaterialExtendFI2V_Material map
          // lists for EGS_MaterialValuationArea is removed from the row, so updateBill receives
          // none of those values; listed keys that the row lacks are skipped.
          ERPMetaMap mapBeans = getDataMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, "MaterialExtendFI2V_Material");
          ERPMetaSourceTable table = mapBeans.getSourceTableCollection().get("EGS_MaterialValuationArea");
          for (Iterator iterator = table.iterator(); iterator.hasNext();)
          {
            MetaSourceField field = (MetaSourceField)iterator.next();
            if (json.has(field.getKey())) {
              json.remove(field.getKey());
            }
          }
        }
        EGS_MaterialValuationArea egsCO = EGS_MaterialValuationArea.loader(getDataMidContext()).ValuationAreaID(coPlantID).Status_CO(1).SOID(soid).load();
        if (egsCO != null)
        {
          // Same removal for the CO record, driven by the MaterialExtendCO2V_Material map. Both
          // checks run independently, so one row can lose the fields of both maps.
          ERPMetaMap mapBeans = getDataMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, "MaterialExtendCO2V_Material");
          ERPMetaSourceTable table = mapBeans.getSourceTableCollection().get("EGS_MaterialValuationArea");
          for (Iterator iterator = table.iterator(); iterator.hasNext();)
          {
            MetaSourceField field = (MetaSourceField)iterator.next();
            if (json.has(field.getKey())) {
              json.remove(field.getKey());
            }
          }
        }
      }
    }
    // Runs after the removal above, so stripped fields no longer take part in the consistency
    // comparison.
    validateFieldConsistency(_p);
    






    buildMaterialDetailFields();
    






    // Status flags are set on every row before the split below, as on the create path.
    markRowStatus(_p, formKey, orgDatas);
    





    // Extra rows removed here are replayed after updateBill as single-row updates.
    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = updateBill("V_Material", _p);
    if (getSuccess()) {
      // Replayed rows target the record of doc's OID unless the payload's own ERPPrimaryOID is
      // present, which updateChildRecords prefers.
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), formKey);
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Material for disabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledMaterial(Object _p)
    throws Throwable
  {
    return disabledMaterial(_p, "V_Material");
  }
  
  /**
   * Batch entry for disabling materials; each row goes to changeStatus with status 0 and the form
   * key argument is not read.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledMaterial(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return deactivateMaterial((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = deactivateMaterial(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 0, which applyEnableStatus turns into status 2 on organization rows or stores as 0 in
   * the record's Enable field when no organization value is given.
   */
  private JSONObject deactivateMaterial(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 0, "V_Material");
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Material for enabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledMaterial(Object _p)
    throws Throwable
  {
    return enabledMaterial(_p, "V_Material");
  }
  
  /**
   * Batch entry for enabling materials, otherwise identical to disabledMaterial.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledMaterial(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return activateMaterial((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = activateMaterial(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 1, stored as 1 both in organization status columns and in the Enable field.
   */
  private JSONObject activateMaterial(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 1, "V_Material");
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Customer.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newCustomer(Object _p)
    throws Throwable
  {
    return newCustomer(_p, "V_Customer");
  }
  
  /**
   * Batch entry for customer creation; the form key argument is not read and createCustomer always
   * uses V_Customer.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newCustomer(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return createCustomer((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = createCustomer(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Creates one customer with the split-and-replay flow used for materials, but without the
   * consistency check, the save formula or the head key copy that createMaterial performs before
   * createBill.
   */
  private JSONObject createCustomer(JSONObject _p)
    throws Throwable
  {
    String formKey = "V_Customer";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    






    buildCustomerDetailFields();
    prepareCustomerData(_p);
    






    // Flags are set before collectBillData so split-off customer rows carry them too.
    markRowStatus(_p, formKey, orgDatas);
    





    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = createBill("V_Customer", _p);
    if (getSuccess()) {
      // Replays split-off customer rows against the new record after a successful create.
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "V_Customer");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Customer for updates.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyCustomer(Object _p)
    throws Throwable
  {
    return modifyCustomer(_p, "V_Customer");
  }
  
  /**
   * Batch entry for customer updates; each row goes to updateCustomer.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyCustomer(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return updateCustomer((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = updateCustomer(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Update counterpart of createCustomer; only the final call differs, using updateBill on the
   * record named by ERPPrimaryOID.
   */
  private JSONObject updateCustomer(JSONObject _p)
    throws Throwable
  {
    String formKey = "V_Customer";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    






    buildCustomerDetailFields();
    prepareCustomerData(_p);
    






    markRowStatus(_p, formKey, orgDatas);
    





    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = updateBill("V_Customer", _p);
    if (getSuccess()) {
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "V_Customer");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Customer for disabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledCustomer(Object _p)
    throws Throwable
  {
    return disabledCustomer(_p, "V_Customer");
  }
  
  /**
   * Batch entry for disabling customers through changeStatus with status 0.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledCustomer(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return deactivateCustomer((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = deactivateCustomer(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 0; with a company code, sales organization, distribution channel or division in the
   * head, organization rows get status 2, otherwise Enable gets 0.
   */
  private JSONObject deactivateCustomer(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 0, "V_Customer");
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Customer for enabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledCustomer(Object _p)
    throws Throwable
  {
    return enabledCustomer(_p, "V_Customer");
  }
  
  /**
   * Batch entry for enabling customers through changeStatus with status 1.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledCustomer(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return activateCustomer((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = activateCustomer(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 1 for either the organization status columns or the Enable field.
   */
  private JSONObject activateCustomer(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 1, "V_Customer");
  }
  
  /**
   * Single-argument overload that fixes the form key to MM_PurchaseInfoRecord.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newPurchaseInfoRecord(Object _p)
    throws Throwable
  {
    return newPurchaseInfoRecord(_p, "MM_PurchaseInfoRecord");
  }
  
  /**
   * Batch entry for creating purchase info records; the form key argument is not read.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newPurchaseInfoRecord(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return createPurchaseInfoRecord((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = createPurchaseInfoRecord(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Creates one purchase info record with the customer create flow under form key
   * MM_PurchaseInfoRecord.
   */
  private JSONObject createPurchaseInfoRecord(JSONObject _p)
    throws Throwable
  {
    String formKey = "MM_PurchaseInfoRecord";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    






    buildPurchaseInfoDetailFields();
    // Flags rows of organization tables that define a status key, then the split below keeps one
    // row per top-level table.
    markRowStatus(_p, formKey, orgDatas);
    





    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = createBill("MM_PurchaseInfoRecord", _p);
    if (getSuccess()) {
      // Replays split-off purchase info rows against the new record after a successful create.
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "MM_PurchaseInfoRecord");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to MM_PurchaseInfoRecord for updates.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyPurchaseInfoRecord(Object _p)
    throws Throwable
  {
    return modifyPurchaseInfoRecord(_p, "MM_PurchaseInfoRecord");
  }
  
  /**
   * Batch entry for purchase info record updates.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyPurchaseInfoRecord(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return updatePurchaseInfoRecord((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = updatePurchaseInfoRecord(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Update counterpart of createPurchaseInfoRecord, ending in updateBill instead of createBill.
   */
  private JSONObject updatePurchaseInfoRecord(JSONObject _p)
    throws Throwable
  {
    String formKey = "MM_PurchaseInfoRecord";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    






    buildPurchaseInfoDetailFields();
    markRowStatus(_p, formKey, orgDatas);
    





    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = updateBill("MM_PurchaseInfoRecord", _p);
    if (getSuccess()) {
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "MM_PurchaseInfoRecord");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to MM_PurchaseInfoRecord for disabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledPurchaseInfoRecord(Object _p)
    throws Throwable
  {
    return disabledPurchaseInfoRecord(_p, "MM_PurchaseInfoRecord");
  }
  
  /**
   * Batch entry for disabling purchase info records through changeStatus with status 0.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledPurchaseInfoRecord(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return deactivatePurchaseInfoRecord((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = deactivatePurchaseInfoRecord(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 0; organization-level status applies only when a positive purchasing organization is in
   * the head, since hasOrgKeyValue checks nothing else for this form.
   */
  private JSONObject deactivatePurchaseInfoRecord(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 0, "MM_PurchaseInfoRecord");
  }
  
  /**
   * Single-argument overload that fixes the form key to MM_PurchaseInfoRecord for enabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledPurchaseInfoRecord(Object _p)
    throws Throwable
  {
    return enabledPurchaseInfoRecord(_p, "MM_PurchaseInfoRecord");
  }
  
  /**
   * Batch entry for enabling purchase info records.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledPurchaseInfoRecord(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return activatePurchaseInfoRecord((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = activatePurchaseInfoRecord(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 1 to changeStatus.
   */
  private JSONObject activatePurchaseInfoRecord(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 1, "MM_PurchaseInfoRecord");
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Vendor.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newVendor(Object _p)
    throws Throwable
  {
    return newVendor(_p, "V_Vendor");
  }
  
  /**
   * Batch entry for vendor creation; the form key argument is not read.
   */
  @GetOperationType(OperationType.New)
  public final JSONObject newVendor(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return createVendor((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = createVendor(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Creates one vendor with the same flow as customers under form key V_Vendor.
   */
  private JSONObject createVendor(JSONObject _p)
    throws Throwable
  {
    String formKey = "V_Vendor";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    






    prepareVendorData();
    






    markRowStatus(_p, formKey, orgDatas);
    





    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = createBill("V_Vendor", _p);
    if (getSuccess()) {
      // Replays split-off vendor rows, such as extra purchasing organization rows, against the new
      // record.
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "V_Vendor");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Vendor for updates.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyVendor(Object _p)
    throws Throwable
  {
    return modifyVendor(_p, "V_Vendor");
  }
  
  /**
   * Batch entry for vendor updates.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyVendor(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return updateVendor((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = updateVendor(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Update counterpart of createVendor, ending in updateBill.
   */
  private JSONObject updateVendor(JSONObject _p)
    throws Throwable
  {
    String formKey = "V_Vendor";
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(formKey);
    






    prepareVendorData();
    






    markRowStatus(_p, formKey, orgDatas);
    





    JSONObject originalData = collectBillData(_p, formKey, orgDatas);
    



    RichDocument doc = updateBill("V_Vendor", _p);
    if (getSuccess()) {
      updateChildRecords(_p, originalData, Long.valueOf(doc.getOID()), "V_Vendor");
    }
    return getReturn(doc, _p);
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Vendor for disabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledVendor(Object _p)
    throws Throwable
  {
    return disabledVendor(_p, "V_Vendor");
  }
  
  /**
   * Batch entry for disabling vendors through changeStatus with status 0.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject disabledVendor(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return deactivateVendor((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = deactivateVendor(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 0; a positive purchasing organization or company code in the head selects
   * organization-level status 2, otherwise Enable becomes 0.
   */
  private JSONObject deactivateVendor(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 0, "V_Vendor");
  }
  
  /**
   * Single-argument overload that fixes the form key to V_Vendor for enabling.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledVendor(Object _p)
    throws Throwable
  {
    return enabledVendor(_p, "V_Vendor");
  }
  
  /**
   * Batch entry for enabling vendors through changeStatus with status 1.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject enabledVendor(Object _p, String _formkey)
    throws Throwable
  {
    if ((_p instanceof JSONObject)) {
      return activateVendor((JSONObject)_p);
    }
    if ((_p instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)_p;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = activateVendor(json);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Passes 1 to changeStatus.
   */
  private JSONObject activateVendor(JSONObject _p)
    throws Throwable
  {
    return changeStatus(_p, 1, "V_Vendor");
  }
  
  /**
   * Checks that, within each row, all fields that map to the same database column carry the same
   * value, and throws on the first conflict with a message naming the table and column.
   */
  private void validateFieldConsistency(JSONObject _p)
    throws Throwable
  {
    // Always reads the V_Material form and the material organization data, whichever payload it is
    // given; only the material workers call it.
    IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm("V_Material"));
    
    OrganizationDataIdentity[] orgDatas = new MaterialDictionaryListImpl(getDataMidContext()).getOrgDatas();
    // Only array-valued keys are treated as tables; scalar head keys are ignored.
    for (Iterator localIterator1 = _p.keys(); localIterator1.hasNext();)
    {
      Object keyTmp = localIterator1.next();
      String tableKey = (String)keyTmp;
      if ((_p.get(tableKey) instanceof JSONArray))
      {
        JSONArray tableJsonArr = _p.getJSONArray(tableKey);
        for (int i = 0; i < tableJsonArr.length(); i++)
        {
          // colMap is rebuilt for every row, so different rows may hold different values; only
          // fields inside one row are compared.
          Map<String, Object> colMap = new HashMap();
          JSONObject rowJson = tableJsonArr.getJSONObject(i);
          for (OrganizationDataIdentity orgData : orgDatas) {
            if (orgData.tableKey.equalsIgnoreCase(tableKey)) {
              for (String fieldKey : orgData.dataFields) {
                if (rowJson.has(fieldKey))
                {
                  // Different field keys can share one column key. The first value seen for a
                  // column is remembered and later ones must equal it by case-insensitive text, so
                  // 1000 and "1000" agree. Example: two fields both mapping to PlantID with "1000"
                  // and "1001" throw, naming the table and PlantID.
                  String colKey = idLookup.getColumnKeyByFieldKey(fieldKey);
                  if (colMap.containsKey(colKey))
                  {
                    Object value = colMap.get(colKey);
                    if (!rowJson.get(fieldKey).toString().equalsIgnoreCase(value.toString()))
                    {
                      String errStr = "传入的视图数据对应的表" + tableKey + "的字段" + colKey + "值不一致";
                      throw new Exception(errStr);
                    }
                  }
                  else
                  {
                    colMap.put(colKey, rowJson.get(fieldKey));
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Enables or disables one record. The record is loaded through getContext4Update; the
   * organization head values then decide whether organization-level status columns or the record's
   * Enable field change, and the document is saved. The outcome goes through setSuccess and
   * setMessage, so getReturn reports it either way.
   */
  private JSONObject changeStatus(JSONObject _p, int _enableStatus, String _formKey)
    throws Throwable
  {
    // A TransactionType in the payload is stored on the instance before loading, because the
    // finally block reads it to decide on the commit.
    if (_p.has("TransactionType")) {
      setTransactionType(_p.getInt("TransactionType"));
    }
    RichDocument doc = null;
    try
    {
      RichDocumentContext context = getContext4Update(_formKey, _p);
      doc = context.getRichDocument();
      // Called after getContext4Update has copied row values into the head keys of _p, so the map
      // holds resolved organization IDs. Wrapping it in a JSONObject lets hasOrgKeyValue read the
      // values with getLong.
      HashMap<String, Object> fieldValues = collectOrgKeyValues(_p, _formKey);
      boolean hasOrgkey = hasOrgKeyValue(new JSONObject(fieldValues), _formKey);
      
      applyEnableStatus(doc, fieldValues, _enableStatus, hasOrgkey);
      
      setSuccess(true);
    }
    catch (Throwable e)
    {
      // On any failure the message is stored and logged and the document's context is rolled back;
      // if loading itself failed, doc is still null and no rollback happens.
      setSuccess(false);
      setMessage(e.getMessage());
      LogSvr.getInstance().error(e.getMessage(), e);
      if (doc != null) {
        doc.getContext().rollback();
      }
    }
    finally
    {
      // The business lock is released whenever a document was obtained, after success or failure;
      // a commit is issued here only for transaction type 2.
      if (doc != null)
      {
        BusinessLockFormula businessLockFormula = new BusinessLockFormula(doc.getContext());
        
        businessLockFormula.unLock();
        if ((doc != null) && (getTransactionType() == 2)) {
          doc.getContext().commit();
        }
      }
    }
    // Runs after both outcomes, with doc null when loading failed.
    addReturn(doc);
    
    return getReturn(doc, _p);
  }
  
  /**
   * Replays the rows that collectSubTableRows removed, one updateBill per row. Example: three
   * EGS_Material_Plant rows sent on create; the bill is created with the first, then rows two and
   * three each go out as a bill holding ERPPrimaryOID, InvokeFlag "update" and a one-row
   * EGS_Material_Plant array, in order. An empty map does nothing.
   */
  private void updateChildRecords(JSONObject _p, JSONObject multiRowToSubTab, Long oid, String formKey)
    throws Throwable
  {
    if (!multiRowToSubTab.isEmpty())
    {
      for (Iterator localIterator1 = multiRowToSubTab.keys(); localIterator1.hasNext();)
      {
        Object key = localIterator1.next();
        String tabKey = (String)key;
        JSONArray childRows = multiRowToSubTab.getJSONArray(tabKey);
        for (int t = 0; t < childRows.length(); t++)
        {
          JSONObject bill = new JSONObject();
          // ERPPrimaryOID and ChangeERPItemCode are carried over from the original payload, so a
          // code-based payload stays code-based; the new document's OID fills ERPPrimaryOID only
          // when the payload had none.
          if (_p.has("ERPPrimaryOID")) {
            bill.put("ERPPrimaryOID", _p.get("ERPPrimaryOID"));
          }
          if (_p.has("ChangeERPItemCode")) {
            bill.put("ChangeERPItemCode", _p.get("ChangeERPItemCode"));
          }
          if (!bill.has("ERPPrimaryOID")) {
            bill.put("ERPPrimaryOID", oid);
          }
          bill.put("InvokeFlag", "update");
          JSONArray childsubRows = new JSONArray();
          JSONObject subRow = childRows.getJSONObject(t);
          // A row keeps an InvokeFlag it already carries; otherwise it is marked "create".
          // TransactionType 1 is written into the row itself, not into the wrapping bill.
          if (!subRow.has("InvokeFlag")) {
            subRow.put("InvokeFlag", "create");
          }
          subRow.put("TransactionType", Integer.valueOf(1));
          childsubRows.put(subRow);
          bill.put(tabKey, childsubRows);
          updateBill(formKey, bill);
        }
      }
    }
  }
  
  /**
   * Visits every organization and each of its son organizations and gathers their extra rows into
   * one JSONObject keyed by table key; _p is trimmed in place and the returned object is what
   * updateChildRecords replays.
   */
  private JSONObject collectBillData(JSONObject _p, String _formKey, OrganizationDataIdentity[] orgDatas)
    throws Throwable
  {
    JSONObject multiRowToSubTab = new JSONObject();
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      collectSubTableRows(_p, multiRowToSubTab, orgData, _formKey);
      if (orgData.sonOrgDatas != null) {
        for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas) {
          collectSubTableRows(_p, multiRowToSubTab, sonOrgData, _formKey);
        }
      }
    }
    return multiRowToSubTab;
  }
  
  /**
   * Splits one organization table. Only tables without a parent table are split, and a table is
   * left whole when the payload also carries any of its child tables, so child rows stay with the
   * parent rows they belong to.
   */
  private void collectSubTableRows(JSONObject _p, JSONObject multiRowToSubTab, OrganizationDataIdentity orgData, String _formKey)
    throws Throwable
  {
    IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(_formKey));
    
    String tableKey = orgData.tableKey;
    String parentTableKey = idLookup.getParentTableKeyByTableKey(tableKey);
    if (!ERPStringUtil.isBlankOrStrNull(parentTableKey)) {
      return;
    }
    if (idLookup.getChildTableKeys(tableKey) != null) {
      for (Iterator childIterator = idLookup.getChildTableKeys(tableKey).iterator(); childIterator.hasNext();) {
        if (_p.has((String)childIterator.next())) {
          return;
        }
      }
    }
    if (_p.has(tableKey))
    {
      JSONArray tableJsonArr = _p.getJSONArray(tableKey);
      // With zero or one row nothing changes. With more, row 0 stays in _p under the same key and
      // rows 1 to n-1 go to multiRowToSubTab; TransactionType 1 is then put on the payload head.
      // Example: four rows leave one in _p and three for replay.
      if (tableJsonArr.length() > 1)
      {
        JSONArray removeRows = new JSONArray();
        for (int i = 0; i < tableJsonArr.length(); i++) {
          if (i == 0)
          {
            JSONArray tmpJsonArr = new JSONArray();
            tmpJsonArr.put(tableJsonArr.get(0));
            _p.put(tableKey, tmpJsonArr);
          }
          else
          {
            removeRows.put(tableJsonArr.get(i));
          }
        }
        multiRowToSubTab.put(tableKey, removeRows);
        _p.put("TransactionType", Integer.valueOf(1));
      }
    }
  }
  
  /**
   * Copies organization values from one row into head keys of _p. For each table known here, the
   * row's field keys are translated to column keys and compared case-insensitively with the
   * organization columns that table holds. Values are copied as given, ID or code, and
   * collectOrgKeyValues interprets them later; tables not named here contribute nothing.
   */
  private void copyOrgKeysToHead(IDLookup idLookup, String tableKey, JSONObject _p, JSONObject jsonObject)
  {
    // For plant rows only the first field that maps to PlantID is copied; the break ends the scan.
    if (tableKey.equalsIgnoreCase("EGS_Material_Plant")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PlantID"))) {
          _p.put("PlantID_NODB4Other", jsonObject.get(fieldKey));
          break;
        }
      }
    }
    // Valuation area rows feed PlantID_NODB4Other from ValuationAreaID, plus the controlling area
    // and the global valuation type. With no break, a later field mapping to the same column
    // overwrites an earlier one.
    if (tableKey.equalsIgnoreCase("EGS_MaterialValuationArea")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValuationAreaID"))) {
          _p.put("PlantID_NODB4Other", jsonObject.get(fieldKey));
        } else if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ControllingAreaID"))) {
          _p.put("ControllingAreaID_NODB4Other", jsonObject.get(fieldKey));
        } else if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("GlobalValuationTypeID"))) {
          _p.put("GlobalValuationTypeID_NODB4Other", jsonObject.get(fieldKey));
        }
      }
    }
    // Sales data rows feed the head sales organization and distribution channel keys.
    if (tableKey.equalsIgnoreCase("EGS_Material_SD")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("DistributionChannelID"))) {
          _p.put("DistributionChannelID_NODB4Other", jsonObject.get(fieldKey));
        } else if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("SaleOrganizationID"))) {
          _p.put("SaleOrganizationID_NODB4Other", jsonObject.get(fieldKey));
        }
      }
    }
    // Vendor purchasing organization rows feed PurchasingOrganizationID_NODB4Other; the first
    // matching field wins.
    if (tableKey.equalsIgnoreCase("EMM_Vendor_PurchasingOrgDtl")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PurchasingOrganizationID"))) {
          _p.put("PurchasingOrganizationID_NODB4Other", jsonObject.get(fieldKey));
          break;
        }
      }
    }
    // Vendor company code rows feed CompanyCodeID_NODB4Other; the first matching field wins.
    if (tableKey.equalsIgnoreCase("EFI_Vendor_CpyCodeDtl")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("CompanyCodeID"))) {
          _p.put("CompanyCodeID_NODB4Other", jsonObject.get(fieldKey));
          break;
        }
      }
    }
    // Customer sales organization rows set three head keys: sales organization, distribution
    // channel and division.
    if (tableKey.equalsIgnoreCase("ESD_Customer_SaleOrgDtl")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("SaleOrganizationID"))) {
          _p.put("SaleOrganizationID_NODB4Other", jsonObject.get(fieldKey));
        }
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("DistributionChannelID"))) {
          _p.put("DistributionChannelID_NODB4Other", jsonObject.get(fieldKey));
        }
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("DivisionID"))) {
          _p.put("DivisionID_NODB4Other", jsonObject.get(fieldKey));
        }
      }
    }
    // Customer company code rows feed CompanyCodeID_NODB4Other; the first matching field wins.
    if (tableKey.equalsIgnoreCase("EFI_Customer_CpyCodeDtl")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("CompanyCodeID"))) {
          _p.put("CompanyCodeID_NODB4Other", jsonObject.get(fieldKey));
          break;
        }
      }
    }
    // Purchase info detail rows fill the Head_ keys for purchasing organization, info type and
    // plant. The validity table below feeds the same three keys from PurchasingOrganizationID,
    // ValidInfoType and ValidPlantID, so whichever table is processed last decides the head
    // values.
    if (tableKey.equalsIgnoreCase("EMM_PurchaseInfoRecordDtl")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PurchasingOrganizationID"))) {
          _p.put("Head_PurchasingOrganizationID_NODB4Other", jsonObject.get(fieldKey));
        }
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("InfoType"))) {
          _p.put("Head_InfoType_NODB4Other", jsonObject.get(fieldKey));
        }
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PlantID"))) {
          _p.put("Head_PlantID_NODB4Other", jsonObject.get(fieldKey));
        }
      }
    }
    if (tableKey.equalsIgnoreCase("EMM_PurchaseInfoRecordValid")) {
      for (Iterator localIterator = jsonObject.keys(); localIterator.hasNext();)
      {
        Object key = localIterator.next();
        String fieldKey = (String)key;
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PurchasingOrganizationID"))) {
          _p.put("Head_PurchasingOrganizationID_NODB4Other", jsonObject.get(fieldKey));
        }
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValidInfoType"))) {
          _p.put("Head_InfoType_NODB4Other", jsonObject.get(fieldKey));
        }
        if ((idLookup.getColumnKeyByFieldKey(fieldKey) != null) && (idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValidPlantID"))) {
          _p.put("Head_PlantID_NODB4Other", jsonObject.get(fieldKey));
        }
      }
    }
  }
  
  /**
   * Builds the context into which update-style paths load the stored record. The steps run in a
   * fixed order: head keys are copied from the payload rows, converted into head values, written
   * into a fresh document's head, and only then read back by addIdentityFilter, which takes its
   * filter values from that head.
   */
  @Override
  protected RichDocumentContext getContext4Update(String _formKey, JSONObject _p)
    throws Throwable
  {
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(_formKey);
    IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(_formKey));
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      String tableKey = orgData.tableKey;
      if (_p.has(tableKey))
      {
        JSONArray childJson = _p.getJSONArray(tableKey);
        for (int j = 0; j < childJson.length(); j++) {
          copyOrgKeysToHead(idLookup, tableKey, _p, childJson.getJSONObject(j));
        }
      }
      if (orgData.sonOrgDatas != null) {
        for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas)
        {
          String sonTableKey = sonOrgData.tableKey;
          if (_p.has(sonTableKey))
          {
            JSONArray childJson = _p.getJSONArray(sonTableKey);
            for (int j = 0; j < childJson.length(); j++) {
              copyOrgKeysToHead(idLookup, sonTableKey, _p, childJson.getJSONObject(j));
            }
          }
        }
      }
    }
    // Converts the copied head keys into IDs, resolving codes when getChangeCode reports code
    // mode.
    HashMap<String, Object> orgDataFields = collectOrgKeyValues(_p, _formKey);
    
    RichDocumentContext context = new RichDocumentContext(getDataMidContext().getDefaultContext());
    DocumentRecordDirty doc = context.newDocument(_formKey, null);
    setHeadValues(doc, orgDataFields);
    context.setDocument(doc);
    

    // ERPPrimaryOID is required: JSONObject.get throws when it is missing. Going through toString
    // lets the value be a number or a numeric string.
    Long oid = Long.valueOf(_p.get("ERPPrimaryOID").toString());
    FilterMap filterMap = new FilterMap();
    filterMap.setOID(oid);
    // Example: a material payload with PlantID_NODB4Other 1001 in ID mode adds a condition on the
    // plant table's PlantID column equal to 1001, so only that plant's row loads with the record.
    // Material organizations with no value are filtered on the 0 default from collectOrgKeyValues.
    if (orgDatas != null)
    {
      for (OrganizationDataIdentity orgData : orgDatas)
      {
        addIdentityFilter(doc, orgData, false, filterMap);
        if (orgData.sonOrgDatas != null) {
          for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas) {
            addIdentityFilter(doc, sonOrgData, false, filterMap);
          }
        }
      }
    }
    MidContextTool.loadObject(context, filterMap);
    // Marks the payload rows with InvokeFlag according to what the filtered load returned, before
    // the caller writes the payload.
    markRowInvokeFlags(_p, context.getRichDocument());
    return context;
  }
  
  /**
   * Looks up the organizations by the loaded form's key and applies markTableInvokeFlags to each
   * organization table and son table.
   */
  private void markRowInvokeFlags(JSONObject _p, RichDocument exDoc)
    throws Throwable
  {
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(exDoc.getMetaForm().getKey());
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      markTableInvokeFlags(_p, exDoc, orgData);
      if (orgData.sonOrgDatas != null) {
        for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas) {
          markTableInvokeFlags(_p, exDoc, sonOrgData);
        }
      }
    }
  }
  
  /**
   * If the loaded record already has rows in this table, payload rows that have no InvokeFlag, in
   * a table not bound to a grid, are marked "update" and pointed at the OID of the first loaded
   * row; grid tables and flagged rows are left alone. If nothing loaded, every payload row is
   * marked "create", replacing any flag it had.
   */
  private void markTableInvokeFlags(JSONObject _p, RichDocument exDoc, OrganizationDataIdentity orgData)
  {
    String tableKey = orgData.tableKey;
    IDLookup idLookup = IDLookup.getIDLookup(exDoc.getMetaForm());
    if (_p.has(tableKey))
    {
      JSONArray tableJsonArr = _p.getJSONArray(tableKey);
      DataTable exTabTabe = exDoc.get(tableKey);
      if ((exTabTabe != null) && (exTabTabe.size() > 0)) {
        for (int i = 0; i < tableJsonArr.length(); i++)
        {
          JSONObject rowJson = tableJsonArr.getJSONObject(i);
          if ((!rowJson.has("InvokeFlag")) && (idLookup.getGridKeyByTableKey(tableKey) == null))
          {
            rowJson.put("InvokeFlag", "update");
            rowJson.put("ERPPrimaryOID", exTabTabe.getLong(0, "OID"));
          }
        }
      } else {
        for (int i = 0; i < tableJsonArr.length(); i++)
        {
          JSONObject rowJson = tableJsonArr.getJSONObject(i);
          rowJson.put("InvokeFlag", "create");
        }
      }
    }
  }
  
  /**
   * Adds one equality condition per organization field: dataFields[i] gives the column through the
   * form's IDLookup and headFields[i] gives the value from the document head, so the two arrays
   * must line up index by index. The status branch adds status = 1 only when includeStatusField is
   * true, which no call in this class passes.
   */
  private void addIdentityFilter(RichDocument exDoc, OrganizationDataIdentity orgData, boolean includeStatusField, FilterMap filterMap)
    throws Throwable
  {
    IDLookup idLookup = IDLookup.getIDLookup(exDoc.getMetaForm());
    for (int i = 0; i < orgData.getFieldSize(); i++)
    {
      String colKey = idLookup.getColumnKeyByFieldKey(orgData.dataFields[i]);
      Object value = exDoc.getHeadFieldValue(orgData.headFields[i]);
      filterMap.putFieldValueCondition(orgData.tableKey, colKey, value);
    }
    if ((includeStatusField) && (!"".equalsIgnoreCase(orgData.statusKey)))
    {
      String colKey = idLookup.getColumnKeyByFieldKey(orgData.statusKey);
      int enableStatushead = 1;
      



      filterMap.putFieldValueCondition(orgData.tableKey, colKey, Integer.valueOf(enableStatushead));
    }
  }
  
  /**
   * Writes every map entry into the document head under its field key; a null map is ignored.
   */
  private void setHeadValues(RichDocument exDoc, HashMap<String, Object> exMap)
    throws Throwable
  {
    if (exMap != null) {
      for (String fieldKey : exMap.keySet()) {
        exDoc.setHeadFieldValue(fieldKey, exMap.get(fieldKey));
      }
    }
  }
  
  /**
   * Turns the head organization keys of _p into head field values for the form. In code mode each
   * key's string is looked up by Code and replaced with the found OID; in ID mode each value is
   * read with getLong, which throws for non-numeric text. Every key starts at 0, so a missing key,
   * an unknown code or a failed lookup all give 0; other form keys give an empty map.
   */
  private HashMap<String, Object> collectOrgKeyValues(JSONObject _p, String _formKey)
  {
    HashMap<String, Object> orgDataFields = new HashMap();
    if (_formKey.equalsIgnoreCase("V_Material")) {
      if (getChangeCode(_p))
      {
        // Example in code mode: PlantID_NODB4Other "P100" is replaced by the OID of the BK_Plant
        // whose Code is P100; if none exists the 0 stays, and a loader exception is only logged.
        orgDataFields.put("PlantID_NODB4Other", Long.valueOf(0L));
        if (_p.has("PlantID_NODB4Other")) {
          try
          {
            BK_Plant egsPlant = BK_Plant.loader(getDataMidContext()).Code(_p.getString("PlantID_NODB4Other")).loadFirst();
            if (egsPlant != null) {
              orgDataFields.put("PlantID_NODB4Other", egsPlant.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("GlobalValuationTypeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("GlobalValuationTypeID_NODB4Other")) {
          try
          {
            EMM_GlobalValuationType emmGlobalValuationType = EMM_GlobalValuationType.loader(getDataMidContext()).Code(_p.getString("GlobalValuationTypeID_NODB4Other")).loadFirst();
            if (emmGlobalValuationType != null) {
              orgDataFields.put("GlobalValuationTypeID_NODB4Other", emmGlobalValuationType.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("SaleOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("SaleOrganizationID_NODB4Other")) {
          try
          {
            BK_SaleOrganization egsSaleOrganization = BK_SaleOrganization.loader(getDataMidContext()).Code(_p.getString("SaleOrganizationID_NODB4Other")).loadFirst();
            if (egsSaleOrganization != null) {
              orgDataFields.put("SaleOrganizationID_NODB4Other", egsSaleOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("DistributionChannelID_NODB4Other", Long.valueOf(0L));
        if (_p.has("DistributionChannelID_NODB4Other")) {
          try
          {
            BK_DistributionChannel egsDistributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(_p.getString("DistributionChannelID_NODB4Other")).loadFirst();
            if (egsDistributionChannel != null) {
              orgDataFields.put("DistributionChannelID_NODB4Other", egsDistributionChannel.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        // Head_CategoryTypeID is read from the payload head as sent; copyOrgKeysToHead never fills
        // it.
        orgDataFields.put("Head_CategoryTypeID", Long.valueOf(0L));
        if (_p.has("Head_CategoryTypeID")) {
          try
          {
            EMM_CategoryType emmCategory = EMM_CategoryType.loader(getDataMidContext()).Code(_p.getString("Head_CategoryTypeID")).loadFirst();
            if (emmCategory != null) {
              orgDataFields.put("Head_CategoryTypeID", emmCategory.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        // ID mode: values are taken as long IDs, defaulting to 0 when absent.
        orgDataFields.put("PlantID_NODB4Other", _p.has("PlantID_NODB4Other") ? Long.valueOf(_p.getLong("PlantID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("GlobalValuationTypeID_NODB4Other", _p.has("GlobalValuationTypeID_NODB4Other") ? Long.valueOf(_p.getLong("GlobalValuationTypeID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("SaleOrganizationID_NODB4Other", _p.has("SaleOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("SaleOrganizationID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("DistributionChannelID_NODB4Other", _p.has("DistributionChannelID_NODB4Other") ? Long.valueOf(_p.getLong("DistributionChannelID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("Head_CategoryTypeID", _p.has("Head_CategoryTypeID") ? Long.valueOf(_p.getLong("Head_CategoryTypeID")) : Long.valueOf(0L));
      }
    } else if (_formKey.equalsIgnoreCase("V_Vendor")) {
      // Vendors resolve only company code and purchasing organization.
      if (getChangeCode(_p))
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("CompanyCodeID_NODB4Other")) {
          try
          {
            BK_CompanyCode egsCompanyCode = BK_CompanyCode.loader(getDataMidContext()).Code(_p.getString("CompanyCodeID_NODB4Other")).loadFirst();
            if (egsCompanyCode != null) {
              orgDataFields.put("CompanyCodeID_NODB4Other", egsCompanyCode.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("PurchasingOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("PurchasingOrganizationID_NODB4Other")) {
          try
          {
            BK_PurchasingOrganization egsPurchasingOrganization = BK_PurchasingOrganization.loader(getDataMidContext()).Code(_p.getString("PurchasingOrganizationID_NODB4Other")).loadFirst();
            if (egsPurchasingOrganization != null) {
              orgDataFields.put("PurchasingOrganizationID_NODB4Other", egsPurchasingOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", _p.has("CompanyCodeID_NODB4Other") ? Long.valueOf(_p.getLong("CompanyCodeID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("PurchasingOrganizationID_NODB4Other", _p.has("PurchasingOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("PurchasingOrganizationID_NODB4Other")) : Long.valueOf(0L));
      }
    } else if (_formKey.equalsIgnoreCase("V_Customer")) {
      // Customers resolve company code, sales organization, distribution channel and division.
      if (getChangeCode(_p))
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("CompanyCodeID_NODB4Other")) {
          try
          {
            BK_CompanyCode egsCompanyCode = BK_CompanyCode.loader(getDataMidContext()).Code(_p.getString("CompanyCodeID_NODB4Other")).loadFirst();
            if (egsCompanyCode != null) {
              orgDataFields.put("CompanyCodeID_NODB4Other", egsCompanyCode.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("SaleOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("SaleOrganizationID_NODB4Other")) {
          try
          {
            BK_SaleOrganization egsSaleOrganization = BK_SaleOrganization.loader(getDataMidContext()).Code(_p.getString("SaleOrganizationID_NODB4Other")).loadFirst();
            if (egsSaleOrganization != null) {
              orgDataFields.put("SaleOrganizationID_NODB4Other", egsSaleOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("DistributionChannelID_NODB4Other", Long.valueOf(0L));
        if (_p.has("DistributionChannelID_NODB4Other")) {
          try
          {
            BK_DistributionChannel egsDistributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(_p.getString("DistributionChannelID_NODB4Other")).loadFirst();
            if (egsDistributionChannel != null) {
              orgDataFields.put("DistributionChannelID_NODB4Other", egsDistributionChannel.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("DivisionID_NODB4Other", Long.valueOf(0L));
        if (_p.has("DivisionID_NODB4Other")) {
          try
          {
            BK_Division egsDivision = BK_Division.loader(getDataMidContext()).Code(_p.getString("DivisionID_NODB4Other")).loadFirst();
            if (egsDivision != null) {
              orgDataFields.put("DivisionID_NODB4Other", egsDivision.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", _p.has("CompanyCodeID_NODB4Other") ? Long.valueOf(_p.getLong("CompanyCodeID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("SaleOrganizationID_NODB4Other", _p.has("SaleOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("SaleOrganizationID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("DistributionChannelID_NODB4Other", _p.has("DistributionChannelID_NODB4Other") ? Long.valueOf(_p.getLong("DistributionChannelID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("DivisionID_NODB4Other", _p.has("DivisionID_NODB4Other") ? Long.valueOf(_p.getLong("DivisionID_NODB4Other")) : Long.valueOf(0L));
      }
    } else if (_formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("Head_PlantID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Head_PlantID_NODB4Other")) {
          try
          {
            BK_Plant egsPlant = BK_Plant.loader(getDataMidContext()).Code(_p.getString("Head_PlantID_NODB4Other")).loadFirst();
            if (egsPlant != null) {
              orgDataFields.put("Head_PlantID_NODB4Other", egsPlant.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("Head_PurchasingOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Head_PurchasingOrganizationID_NODB4Other")) {
          try
          {
            BK_PurchasingOrganization egsPurchasingOrganization = BK_PurchasingOrganization.loader(getDataMidContext()).Code(_p.getString("Head_PurchasingOrganizationID_NODB4Other")).loadFirst();
            if (egsPurchasingOrganization != null) {
              orgDataFields.put("Head_PurchasingOrganizationID_NODB4Other", egsPurchasingOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("Head_PlantID_NODB4Other", _p.has("Head_PlantID_NODB4Other") ? Long.valueOf(_p.getLong("Head_PlantID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("Head_PurchasingOrganizationID_NODB4Other", _p.has("Head_PurchasingOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("Head_PurchasingOrganizationID_NODB4Other")) : Long.valueOf(0L));
      }
      // Head_InfoType_NODB4Other is read as a long in both modes, never resolved from a code, and
      // defaults to 3 when absent.
      orgDataFields.put("Head_InfoType_NODB4Other", _p.has("Head_InfoType_NODB4Other") ? Long.valueOf(_p.getLong("Head_InfoType_NODB4Other")) : Long.valueOf(3L));
    }
    return orgDataFields;
  }
  
  /**
   * Writes the enable status either into the status column of each organization table (when
   * hasOrgKey is true) or into the record's Enable field, then saves the document. Organization
   * rows use 1 for enabled and 2 for disabled; Enable takes the raw 0 or 1. Example: _enableStatus
   * 0 with a sales organization in the head gives 2 on the loaded organization rows.
   */
  private void applyEnableStatus(RichDocument doc, HashMap<String, Object> fields, int _enableStatus, boolean hasOrgKey)
    throws Throwable
  {
    HashMap<String, Integer> tableorder = new HashMap();
    String formKey = doc.getMetaForm().getKey();
    OrganizationDataIdentity[] orgDatasTmp = getOrgIdentities(formKey);
    
    // The global valuation type ID, or 0 when absent; TypeConvertor converts whatever type the map
    // holds.
    Long valuationKey = Long.valueOf(fields.containsKey("GlobalValuationTypeID_NODB4Other") ? TypeConvertor.toLong(fields.get("GlobalValuationTypeID_NODB4Other")).longValue() : 0L);
    
    int enableStatus = 1;
    if (_enableStatus == 0) {
      enableStatus = 2;
    }
    if (hasOrgKey)
    {
      // tableorder keys on form key plus table key, so each table is written once even if several
      // organizations name it; son organizations are not visited here.
      for (OrganizationDataIdentity orgTmp : orgDatasTmp) {
        if (!tableorder.containsKey(formKey + "_" + orgTmp.tableKey))
        {
          tableorder.put(formKey + "_" + orgTmp.tableKey, Integer.valueOf(1));
          // With a global valuation type set, tables whose head fields include PlantID_NODB4Other
          // but not GlobalValuationTypeID_NODB4Other are skipped, so plant-level tables keep their
          // status and only valuation-type tables change.
          if (valuationKey.longValue() > 0L)
          {
            Boolean isBelongPlant = Boolean.valueOf(false);
            Boolean isBelongValuationTypeID = Boolean.valueOf(false);
            for (int i = 0; i < orgTmp.headFields.length; i++)
            {
              if (orgTmp.headFields[i].equalsIgnoreCase("PlantID_NODB4Other")) {
                isBelongPlant = Boolean.valueOf(true);
              }
              if (orgTmp.headFields[i].equalsIgnoreCase("GlobalValuationTypeID_NODB4Other")) {
                isBelongValuationTypeID = Boolean.valueOf(true);
              }
            }
            if ((isBelongPlant.booleanValue()) && (!isBelongValuationTypeID.booleanValue())) {
              continue;
            }
          }
          // Tables that the filtered load left empty are skipped; otherwise enableStatus goes into
          // the column named by statusKey_T.
          DataTable dataTable = doc.getDataTable(orgTmp.tableKey);
          if ((dataTable != null) && (dataTable.size() > 0)) {
            dataTable.setInt(orgTmp.statusKey_T, Integer.valueOf(enableStatus));
          }
        }
      }
      MidContextTool.saveObject(doc);
    }
    else
    {
      // Without organization values the whole record's Enable field, addressed by the document
      // OID, takes the raw status.
      doc.setValue("Enable", Long.valueOf(doc.getOID()), Integer.valueOf(_enableStatus));
      MidContextTool.saveObject(doc);
    }
  }
  
  /**
   * Returns the organization definitions from the dictionary implementation matching the form key;
   * any key not matched, MM_PurchaseInfoRecord included, falls through to the purchase info record
   * tree.
   */
  private OrganizationDataIdentity[] getOrgIdentities(String _formKey)
    throws Throwable
  {
    if (_formKey.equalsIgnoreCase("V_Material")) {
      return new MaterialDictionaryListImpl(getDataMidContext()).getOrgDatas();
    }
    if (_formKey.equalsIgnoreCase("V_Vendor")) {
      return new VendorDictionaryListImpl(getDataMidContext()).getOrgDatas();
    }
    if (_formKey.equalsIgnoreCase("V_Customer")) {
      return new CustomerDictionaryListImpl(getDataMidContext()).getOrgDatas();
    }
    return new PurchaseInfoRecordDictionaryTreeImpl(getDataMidContext()).getOrgDatas();
  }
  
  /**
   * Reports whether any organization value relevant to the form is positive, which selects
   * organization-level status in applyEnableStatus. For MM_PurchaseInfoRecord only the purchasing
   * organization counts, not plant or info type. Values must be numeric because getLong is used.
   */
  private boolean hasOrgKeyValue(JSONObject _p, String _formKey)
  {
    if (_formKey.equalsIgnoreCase("V_Material")) {
      if ((_p.has("SaleOrganizationID_NODB4Other")) && (_p.getLong("SaleOrganizationID_NODB4Other") > 0L)) {
        return true;
      }
      if ((_p.has("PlantID_NODB4Other")) && (_p.getLong("PlantID_NODB4Other") > 0L)) {
        return true;
      }
    } else if (_formKey.equalsIgnoreCase("V_Vendor")) {
      if ((_p.has("PurchasingOrganizationID_NODB4Other")) && (_p.getLong("PurchasingOrganizationID_NODB4Other") > 0L)) {
        return true;
      }
      if ((_p.has("CompanyCodeID_NODB4Other")) && (_p.getLong("CompanyCodeID_NODB4Other") > 0L)) {
        return true;
      }
    } else if (_formKey.equalsIgnoreCase("V_Customer")) {
      if ((_p.has("CompanyCodeID_NODB4Other")) && (_p.getLong("CompanyCodeID_NODB4Other") > 0L)) {
        return true;
      }
      if ((_p.has("SaleOrganizationID_NODB4Other")) && (_p.getLong("SaleOrganizationID_NODB4Other") > 0L)) {
        return true;
      }
      if ((_p.has("DistributionChannelID_NODB4Other")) && (_p.getLong("DistributionChannelID_NODB4Other") > 0L)) {
        return true;
      }
      if ((_p.has("DivisionID_NODB4Other")) && (_p.getLong("DivisionID_NODB4Other") > 0L)) {
        return true;
      }
    } else if ((_formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) && (_p.has("Head_PurchasingOrganizationID_NODB4Other")) && (_p.getLong("Head_PurchasingOrganizationID_NODB4Other") > 0L)) {
      return true;
    }
    return false;
  }
  
  private void prepareCustomerData(JSONObject p) {}
  
  private void buildMaterialDetailFields()
  {
    HashMap<String, String[]> fieldMap = new HashMap();
    fieldMap.put("EGS_Material_PriceTaxRuleDtl", new String[] { "SaleOrg_CountryID", "SaleOrg_ConditionTypeID", "SaleOrg_TaxClassificationID" });
    
    fieldMap.put("EGS_Material_SD", new String[] { "SaleOrg_SaleOrganizationID", "SaleOrg_DistributionChannelID" });
  }
  
  private void prepareVendorData() {}
  
  private void buildCustomerDetailFields()
  {
    HashMap<String, String[]> fieldMap = new HashMap();
    fieldMap.put("ESD_Customer_SaleOrgDtl", new String[] { "SaleOrg_SaleOrganizationID", "SaleOrg_DistributionChannelID", "SaleOrg_DivisionID", "SaleOrg_SaleOfficeID", "SaleOrg_SaleGroupID" });
    
    fieldMap.put("ESD_Customer_PricingTaxRuleDtl", new String[] { "SaleOrg_CountryID", "SaleOrg_ConditionTypeID", "SaleOrg_TaxClassificationID" });
  }
  
  private void buildPurchaseInfoDetailFields()
  {
    HashMap<String, String[]> fieldMap = new HashMap();
    fieldMap.put("EMM_PurchaseInfoRecordDtl", new String[] { "IsUnlimitedOverdeliveryAllowed", "OverdeliveryToleranceLimit" });
  }
  
  /**
   * Sets status flags on organization rows, sets identity flags on the payload head, and registers
   * those fields in the inherited field set list, calling setDetailFieldKeys once at the end if
   * anything was added. exFormKey comes from the first registered entry, or is empty when the list
   * is empty.
   */
  private void markRowStatus(JSONObject _p, String _formkey, OrganizationDataIdentity[] orgDatas)
    throws Throwable
  {
    List<FieldSet> fieldSetList = null;
    
    IDLookup idlookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(_formkey));
    
    boolean flag = false;
    fieldSetList = getFieldSetList();
    
    String exFormKey = (fieldSetList != null) && (fieldSetList.size() > 0) ? fieldSetList.get(0).getExFormKey() : "";
    for (OrganizationDataIdentity o : orgDatas)
    {
      // An organization's table is found through its first data field, and only rows that carry
      // that field are flagged; organizations without a status key are skipped.
      String headField = o.dataFields[0];
      String statusKey = o.statusKey;
      String identityField = o.identityField;
      if (!ERPStringUtil.isBlankOrNull(statusKey))
      {
        String tabKey = idlookup.getTableKeyByFieldKey(headField);
        if (_p.has(tabKey))
        {
          JSONArray headJsonArr = _p.getJSONArray(tabKey);
          for (int i = 0; i < headJsonArr.length(); i++)
          {
            JSONObject rowJson = headJsonArr.getJSONObject(i);
            if (rowJson.has(headField))
            {
              // Each such row gets status 1 and the payload head gets identity flag 1, marking the
              // organization as present.
              rowJson.put(statusKey, Integer.valueOf(1));
              
              _p.put(identityField, Integer.valueOf(1));
              

              // Set once a matching entry is found
              boolean flagTmp = false;
              // The status key and the identity field are each added to fieldSetList at most once
              // here, compared case-insensitively; flag records that setDetailFieldKeys must
              // refresh the detail keys.
              for (Iterator localIterator2 = fieldSetList.iterator(); localIterator2.hasNext();)
              {
                if (((FieldSet)localIterator2.next()).getFieldKey().equalsIgnoreCase(statusKey)) {
                  flagTmp = true;
                  break;
                }
              }
              if (!flagTmp)
              {
                fieldSetList.add(new FieldSet(9999, statusKey, false, exFormKey));
                flag = true;
              }
              boolean flagTmpEnable = false;
              for (Iterator localIterator3 = fieldSetList.iterator(); localIterator3.hasNext();)
              {
                if (((FieldSet)localIterator3.next()).getFieldKey().equalsIgnoreCase(identityField)) {
                  flagTmpEnable = true;
                  break;
                }
              }
              if (!flagTmpEnable)
              {
                fieldSetList.add(new FieldSet(9999, identityField, false, exFormKey));
                flag = true;
              }
            }
          }
        }
      }
    }
    // When classification rows are sent and the form defines both classification fields, a one-row
    // EMM_Material_Classification table with Status_Classification 1 is put into _p, replacing any
    // payload value under that key, and the head flag IsClassification_NODB4Other is set to 1.
    if (_p.has("EGS_Object_Classification"))
    {
      if ((idlookup.containFieldKey("IsClassification_NODB4Other")) && (idlookup.containFieldKey("Status_Classification")))
      {
        JSONArray tabJsonArr = new JSONArray();
        JSONObject tabJson = new JSONObject();
        tabJson.put("Status_Classification", Integer.valueOf(1));
        tabJsonArr.put(tabJson);
        _p.put("EMM_Material_Classification", tabJsonArr);
        fieldSetList.add(new FieldSet(9999, "Status_Classification", false, exFormKey));
        
        _p.put("IsClassification_NODB4Other", Integer.valueOf(1));
        fieldSetList.add(new FieldSet(9999, "IsClassification_NODB4Other", false, exFormKey));
        // When characteristics are sent too, each classification row's CF_ClassificationID is
        // moved to ObjectClassificationID.
        if (_p.has("EGS_Object_Characteristic"))
        {
          JSONArray T1JosnArr = _p.getJSONArray("EGS_Object_Classification");
          for (int i = 0; i < T1JosnArr.length(); i++)
          {
            JSONObject rowJson = T1JosnArr.getJSONObject(i);
            if (rowJson.has("CF_ClassificationID"))
            {
              rowJson.put("ObjectClassificationID", rowJson.get("CF_ClassificationID"));
              fieldSetList.add(new FieldSet(9999, "ObjectClassificationID", false, exFormKey));
              rowJson.remove("CF_ClassificationID");
            }
          }
        }
        flag = true;
      }
    }
    // setDetailFieldKeys runs only when a field was added or classification was handled.
    if (flag) {
      setDetailFieldKeys(_formkey, exFormKey);
    }
  }
  
  /**
   * Batch entry for extending a record from a source organization level to target levels; unlike
   * the create and update entries it passes its form key on to the worker.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject extendOrgDict(Object exObject, String _formKey)
    throws Throwable
  {
    if ((exObject instanceof JSONObject))
    {
      JSONObject json = (JSONObject)exObject;
      json = extendOrgDictRow(json, _formKey);
      return json;
    }
    if ((exObject instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)exObject;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = extendOrgDictRow(json, _formKey);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Copies one record's data from a source organization to target organizations. Source values
   * (Fm_ keys, or Head_FromCompanyCodeID for customers) load the stored record at the source
   * level; buildTargetDocument then clones it onto the target values from To_ keys and identity
   * flags, and the clone is saved.
   */
  @GetOperationType(OperationType.Modify)
  private JSONObject extendOrgDictRow(JSONObject _p, String _formKey)
    throws Throwable
  {
    // The transaction type is stored before any work because the finally block reads it to decide
    // on the commit.
    if (_p.has("TransactionType")) {
      setTransactionType(_p.getInt("TransactionType"));
    }
    OrganizationDataIdentity[] orgDatas = getOrgIdentities(_formKey);
    IDLookup idlookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(_formKey));
    
    HashMap<String, Object> orgDataFields = collectFromOrgKeys(_p, _formKey);
    
    RichDocumentContext context = new RichDocumentContext(getDataMidContext().getDefaultContext());
    RichDocument doc = context.newDocument(_formKey, null);
    // Source organization values must be in the head before addIdentityFilter reads them.
    setHeadValues(doc, orgDataFields);
    context.setDocument(doc);
    try
    {
      // Parsing ERPPrimaryOID inside the try reports a missing or non-numeric OID through
      // setMessage instead of letting the exception escape.
      Long oid = Long.valueOf(_p.get("ERPPrimaryOID").toString());
      FilterMap filterMap = new FilterMap();
      filterMap.setOID(oid);
      if (orgDatas != null)
      {
        for (OrganizationDataIdentity orgData : orgDatas)
        {
          addIdentityFilter(doc, orgData, false, filterMap);
          if (orgData.sonOrgDatas != null) {
            for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas) {
              addIdentityFilter(doc, sonOrgData, false, filterMap);
            }
          }
        }
      }
      MidContextTool.loadObject(context, filterMap);
      // doc.getOID() after loading is the stored record's OID, used as OID and SOID of the target
      // document.
      RichDocument doctarget = buildTargetDocument(doc, orgDatas, _formKey, collectIdentityValues(_p, orgDatas, _formKey), doc.getOID(), idlookup);
      
      MidContextTool.saveObject(doctarget);
      setSuccess(true);
    }
    catch (Throwable e)
    {
      setSuccess(false);
      setMessage(e.getMessage());
      LogSvr.getInstance().error(e.getMessage(), e);
      // doc is created before the try, so the rollback runs on every failure.
      doc.getContext().rollback();
    }
    finally
    {
      // Releases the business lock after success or failure and commits only for transaction type
      // 2.
      if (doc != null)
      {
        BusinessLockFormula businessLockFormula = new BusinessLockFormula(doc.getContext());
        businessLockFormula.unLock();
        if (getTransactionType() == 2) {
          doc.getContext().commit();
        }
      }
    }
    addReturn(doc);
    
    return getReturn(doc, _p);
  }
  
  /**
   * Batch entry for material extension; the form key names the extension form that
   * extendMaterialRow opens.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject extendMaterial(Object exObject, String exentedFormKey)
    throws Throwable
  {
    if ((exObject instanceof JSONObject))
    {
      JSONObject json = (JSONObject)exObject;
      json = extendMaterialRow(json, exentedFormKey);
      return json;
    }
    if ((exObject instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)exObject;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = extendMaterialRow(json, exentedFormKey);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Drives the material extension form: opens a new document, fills its list with
   * Macro_LoadObject, selects the row of the material, sets identity flags and Fm_/To_
   * organization values, runs Macro_OK_RunAsExp and reads its message table. It builds its own
   * result JSON instead of using getReturn and does not set the inherited success flag.
   */
  @GetOperationType(OperationType.Modify)
  private JSONObject extendMaterialRow(JSONObject _p, String _formkey)
    throws Throwable
  {
    RichDocumentContext context = MidContextTool.newContext(getDataMidContext(), _formkey);
    RichDocument doc = MidContextTool.newDocument(context, _formkey);
    context.setDocument(doc);
    MM_MaterialExtend materialExtendHead = MM_MaterialExtend.parseDocument(doc);
    



    doc.evaluate("Macro_LoadObject()", "");
    
    long materialOID = _p.getLong("ERPPrimaryOID");
    // Only list rows whose OID equals ERPPrimaryOID are selected; if none matches, nothing is
    // selected.
    for (EMM_MaterialExtend materialExtend : materialExtendHead.emm_materialExtends()) {
      if (materialExtend.getOID().equals(Long.valueOf(materialOID))) {
        materialExtend.setSelectField(1);
      }
    }
    OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(getDataMidContext(), "V_Material");
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      String identityField = orgData.identityField;
      String[] headFields = orgData.headFields;
      IDLookup idlookup = orgData.idlookup;
      // An organization is extended only when the payload has its identity field. Both Fm_ and To_
      // keys must then exist for every head field, because JSONObject.get throws on a missing key;
      // the global valuation type is skipped.
      if (_p.has(identityField))
      {
        materialExtendHead.setValue(identityField, _p.get(identityField));
        for (String headField : headFields) {
          if (!headField.equals("GlobalValuationTypeID_NODB4Other"))
          {
            String fmselectType = "Fm_" + headField;
            String toselectType = "To_" + headField;
            if (getChangeCode(_p))
            {
              // In code mode the codes become OIDs through the dictionary bound to the head field;
              // an unknown code becomes 0.
              String itemKey = idlookup.getItemKeyByFieldKey(headField);
              materialExtendHead.setValue(fmselectType, locateDictOID(itemKey, _p.get(fmselectType)));
              materialExtendHead.setValue(toselectType, locateDictOID(itemKey, _p.get(toselectType)));
            }
            else
            {
              materialExtendHead.setValue(fmselectType, _p.get(fmselectType));
              materialExtendHead.setValue(toselectType, _p.get(toselectType));
            }
          }
        }
      }
    }
    doc.evaluate("Macro_OK_RunAsExp()", "物料扩展");
    
    // Messages left by the extension macro, one per row.
    DataTable dataTable = doc.getDataTable("MM_MaterialExtendMaterialErrMsg_NODB");
    
    // The material code for the messages is read with a GetDictValue formula built around the
    // numeric OID.
    String materialcode = TypeConvertor.toString(doc.evaluate("GetDictValue('Material', " + materialOID + ", 'Code')", "获取Code"));
    
    boolean b = true;
    StringBuilder strb = new StringBuilder();
    strb.append("物料 " + materialcode + "\n");
    for (int i = 0; i < dataTable.size(); i++)
    {
      // A message type of 2 marks the call as failed; other types only add a line of text naming
      // the view, source and target organizations and the detail.
      int itemMsgType = dataTable.getInt(i, "ItemMessageType").intValue();
      String viewCaption = dataTable.getString(i, "MsgViewCaption");
      String extendOrgTo = dataTable.getString(i, "MsgExtendOrgTo");
      String extendOrgFrom = dataTable.getString(i, "MsgExtendOrgFrom");
      String msgDetail = dataTable.getString(i, "MsgDetail");
      if (itemMsgType == 2) {
        b = false;
      }
      strb.append("视图:" + viewCaption + "从:" + extendOrgFrom + "到:" + extendOrgTo + " " + msgDetail + "\n");
    }
    // The result holds IsSuccess as the string "true" or "false", SOID, BillNum and the message
    // text without its last newline, in ErrorInfo on failure or SuccessInfo on success. Example:
    // one non-failing message gives three lines of success text: the success header, the material
    // line and the message line.
    JSONObject obj = new JSONObject();
    if (b) {
      strb.insert(0, "接口调用成功。\n");
    } else {
      strb.insert(0, "接口调用失败。\n");
    }
    obj.put("IsSuccess", b == true ? "true" : "false");
    obj.put("SOID", Long.valueOf(materialOID));
    obj.put("BillNum", materialcode);
    obj.put("ErrorInfo", b == true ? "" : strb.substring(0, strb.length() - 1));
    obj.put("SuccessInfo", b == true ? strb.substring(0, strb.length() - 1) : "");
    
    return obj;
  }
  
  /**
   * Batch entry for vendor extension; the form key names the extension form that extendVendorRow
   * opens.
   */
  @GetOperationType(OperationType.Modify)
  public final JSONObject extendVendor(Object exObject, String exentedFormKey)
    throws Throwable
  {
    if ((exObject instanceof JSONObject))
    {
      JSONObject json = (JSONObject)exObject;
      json = extendVendorRow(json, exentedFormKey);
      return json;
    }
    if ((exObject instanceof JSONArray))
    {
      JSONObject retJson = new JSONObject();
      JSONArray insertJson = (JSONArray)exObject;
      boolean isReturnError = false;
      for (int i = 0; i < insertJson.length(); i++)
      {
        JSONObject json = (JSONObject)insertJson.get(i);
        JSONObject retJsonTmp = extendVendorRow(json, exentedFormKey);
        if ((retJsonTmp.getBoolean("IsSuccess")) && (!isReturnError))
        {
          if (retJson.isEmpty()) {
            retJson = retJsonTmp;
          } else {
            DataInterfaceSetUtil.mergeResult(retJson, retJsonTmp);
          }
        }
        else
        {
          retJson = retJsonTmp;
          isReturnError = true;
        }
      }
      return retJson;
    }
    throw new Exception("不支持的参数类型。");
  }
  
  /**
   * Vendor counterpart of extendMaterialRow using Macro_VendorExtend and the
   * MM_VendorExtendExtendErrorMessage_NODB table. Every head field of a named organization is
   * filled, with no global valuation type skip, and materialOID holds the vendor's OID.
   */
  @GetOperationType(OperationType.Modify)
  private JSONObject extendVendorRow(JSONObject _p, String _formkey)
    throws Throwable
  {
    RichDocumentContext context = MidContextTool.newContext(getDataMidContext(), _formkey);
    RichDocument doc = MidContextTool.newDocument(context, _formkey);
    context.setDocument(doc);
    MM_VendorExtend vendorExtendHead = MM_VendorExtend.parseDocument(doc);
    



    doc.evaluate("Macro_LoadObject()", "");
    
    long materialOID = _p.getLong("ERPPrimaryOID");
    for (EMM_VendorExtend vendorExtend : vendorExtendHead.emm_vendorExtends()) {
      // Selects the list rows whose OID equals ERPPrimaryOID; no match leaves nothing selected.
      if (vendorExtend.getOID().equals(Long.valueOf(materialOID))) {
        vendorExtend.setIsSelect(1);
      }
    }
    OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(getDataMidContext(), "V_Vendor");
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      String identityField = orgData.identityField;
      String[] headFields = orgData.headFields;
      IDLookup idlookup = orgData.idlookup;
      if (_p.has(identityField))
      {
        vendorExtendHead.setValue(identityField, _p.get(identityField));
        for (String headField : headFields)
        {
          String fmselectType = "Fm_" + headField;
          String toselectType = "To_" + headField;
          // Code mode resolves Fm_ and To_ codes through the dictionary of each head field, giving
          // 0 when a code is not found.
          if (getChangeCode(_p))
          {
            String itemKey = idlookup.getItemKeyByFieldKey(headField);
            vendorExtendHead.setValue(fmselectType, locateDictOID(itemKey, _p.get(fmselectType)));
            vendorExtendHead.setValue(toselectType, locateDictOID(itemKey, _p.get(toselectType)));
          }
          else
          {
            vendorExtendHead.setValue(fmselectType, _p.get(fmselectType));
            vendorExtendHead.setValue(toselectType, _p.get(toselectType));
          }
        }
      }
    }
    doc.evaluate("Macro_VendorExtend()", "供应商扩展");
    
    DataTable dataTable = doc.getDataTable("MM_VendorExtendExtendErrorMessage_NODB");
    
    String materialcode = TypeConvertor.toString(doc.evaluate("GetDictValue('Vendor', " + materialOID + ", 'Code')", "获取Code"));
    
    boolean b = true;
    StringBuilder strb = new StringBuilder();
    strb.append("供应商 " + materialcode + "\n");
    for (int i = 0; i < dataTable.size(); i++)
    {
      int itemMsgType = dataTable.getInt(i, "ItemMessageType").intValue();
      String viewCaption = dataTable.getString(i, "MsgViewCaption");
      String extendOrgTo = dataTable.getString(i, "MsgExtendOrgTo");
      String extendOrgFrom = dataTable.getString(i, "MsgExtendOrgFrom");
      String msgDetail = dataTable.getString(i, "MsgDetail");
      // Any message of type 2 fails the whole call; the text still lists every message.
      if (itemMsgType == 2) {
        b = false;
      }
      strb.append("视图:" + viewCaption + "从:" + extendOrgFrom + "到:" + extendOrgTo + " " + msgDetail + "\n");
    }
    JSONObject obj = new JSONObject();
    if (b) {
      strb.insert(0, "接口调用成功。\n");
    } else {
      strb.insert(0, "接口调用失败。\n");
    }
    // Same result layout as extendMaterialRow, with the vendor code in BillNum.
    obj.put("IsSuccess", b == true ? "true" : "false");
    obj.put("SOID", Long.valueOf(materialOID));
    obj.put("BillNum", materialcode);
    obj.put("ErrorInfo", b == true ? "" : strb.substring(0, strb.length() - 1));
    obj.put("SuccessInfo", b == true ? strb.substring(0, strb.length() - 1) : "");
    
    return obj;
  }
  
  /**
   * Finds the dictionary item of itemKey whose Code equals value and returns its OID, or 0 when no
   * item is found.
   */
  private Long locateDictOID(String itemKey, Object value)
    throws Throwable
  {
    ItemData locateItemData = DictIOProxy.getInstance().createDictIO(getDataMidContext().getDefaultContext().getVE(), itemKey).locate(getDataMidContext().getDefaultContext(), itemKey, "Code", value, null, null, 1, true, 0);
    if (locateItemData != null) {
      return Long.valueOf(locateItemData.getOID());
    }
    return Long.valueOf(0L);
  }
  
  /**
   * Builds the document to save for an organization extension. The loaded source is cloned under
   * the record OID, its main and isT() tables are copied across, and a second load at the target
   * organization values shows which target rows already exist. Requested organizations without a
   * target row get the source row re-keyed with a fresh OID and the target values; existing ones
   * are left as cloned.
   */
  private RichDocument buildTargetDocument(RichDocument exDoc, OrganizationDataIdentity[] orgDatas, String formKey, HashMap<String, Object> fields, long soid, IDLookup exLookup)
    throws Throwable
  {
    RichDocumentContext newContext = MidContextTool.newContext(getDataMidContext(), formKey);
    // The source is deep-cloned into a new context, given the record OID, and flagged normal and
    // then modified before any table is replaced.
    RichDocument doc = newContext.copyDocument(formKey, exDoc.deepCloneRichDocument());
    doc.setOID(soid);
    doc.setNormal();
    doc.setModified();
    
    MetaDataObject metaDataObject = doc.getMetaForm().getDataSource().getDataObject();
    String mainTableKey = metaDataObject.getMainTableKey();
    
    // The main table is batchUpdated and set on the clone; for columns that support I18n, row 0 of
    // the main table's _NODB companion is copied across as well.
    DataTable dataTableSource = exDoc.getDataTable(mainTableKey);
    if (dataTableSource != null)
    {
      dataTableSource.batchUpdate();
      
      doc.setDataTable(mainTableKey, dataTableSource);
      
      for (Iterator columnIterator = metaDataObject.getMetaTable(mainTableKey).iterator(); columnIterator.hasNext();)
      {
        MetaColumn metaColumn = (MetaColumn)columnIterator.next();
        if (metaColumn.isSupportI18n())
        {
          Object value = exDoc.getDataTable(mainTableKey + "_NODB").getObject(0, metaColumn.getKey());
          doc.getDataTable(mainTableKey + "_NODB").setObject(0, metaColumn.getKey(), value);
        }
      }
    }
    // Each table for which isT() is true is batchUpdated and copied the same way when the source
    // has it.
    for (Iterator tableIterator = metaDataObject.getTableCollection().iterator(); tableIterator.hasNext();)
    {
      MetaTable metaTable = (MetaTable)tableIterator.next();
      if (metaTable.isT())
      {
        String currentTableKey = metaTable.getKey();
        DataTable dataTableSourceTmp = exDoc.getDataTable(currentTableKey);
        if (dataTableSourceTmp != null)
        {
          dataTableSourceTmp.batchUpdate();
          doc.setDataTable(currentTableKey, dataTableSourceTmp);
        }
      }
    }
    // A second document is loaded with the target values in its head, using the same filter
    // building as the source load.
    newContext = new RichDocumentContext(getDataMidContext().getDefaultContext());
    RichDocument exTagDoc = newContext.newDocument(formKey, null);
    newContext.setDocument(exTagDoc);
    
    FilterMap filterMap = new FilterMap();
    setHeadValues(exTagDoc, fields);
    filterMap.setOID(soid);
    if (orgDatas != null)
    {
      for (OrganizationDataIdentity orgData : orgDatas)
      {
        addIdentityFilter(exTagDoc, orgData, false, filterMap);
        if (orgData.sonOrgDatas != null) {
          for (OrganizationDataIdentity sonOrgData : orgData.sonOrgDatas) {
            addIdentityFilter(exTagDoc, sonOrgData, false, filterMap);
          }
        }
      }
    }
    MidContextTool.loadObject(newContext, filterMap);
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      String identityField = orgData.identityField;
      String[] headFields = orgData.headFields;
      String tableKey = orgData.tableKey;
      String statusKey = orgData.statusKey;
      String[] dataFields = orgData.dataFields;
      String identityFieldCaption = orgData.identityFieldCaption;
      // For each requested organization the source must have rows in its table, else an exception
      // names the table. If the target has none, row 0 of the cloned table is re-keyed with a
      // fresh OID and the record's SOID, the head identity flag becomes 1, and each head field
      // value goes into the head and into its mapped column.
      if (fields.containsKey(identityField))
      {
        DataTable dataTable = doc.getDataTable(tableKey);
        if ((dataTable == null) || (dataTable.isEmpty())) {
          throw new Exception("不存在数据表" + tableKey + "的记录");
        }
        DataTable exTagDtl = exTagDoc.get(tableKey);
        if ((exTagDtl == null) || (exTagDtl.size() <= 0))
        {
          // Example: a material extended from plant 10 to plant 20 loads the source with PlantID
          // 10; the target load finds no row for 20, so the cloned plant row gets a new OID and
          // PlantID 20 and is saved with the document.
          dataTable.setLong(0, "OID", Long.valueOf(getDataMidContext().applyNewOID()));
          dataTable.setLong(0, "SOID", Long.valueOf(soid));
          
          doc.setHeadFieldValue(identityField, Integer.valueOf(1));
          for (int index = 0; index < headFields.length; index++)
          {
            String headFieldTmp = headFields[index];
            String dataFieldTmp = dataFields[index];
            
            Object value = fields.get(headFieldTmp);
            doc.setHeadFieldValue(headFieldTmp, value);
            
            String colKey = exLookup.getColumnKeyByFieldKey(dataFieldTmp);
            if (colKey != null) {
              dataTable.setObject(0, colKey, value);
            }
            if (dataTable.getMetaData().constains(statusKey)) {
              dataTable.setInt(statusKey, Integer.valueOf(1));
            }
            // Son organization tables get a fresh OID and the record's SOID on every row, so their
            // cloned rows do not reuse the source rows' IDs.
            OrganizationDataIdentity[] sonOrgDatas = orgData.sonOrgDatas;
            if (sonOrgDatas != null) {
              for (OrganizationDataIdentity sonLevelOrgData : sonOrgDatas)
              {
                DataTable sonLevelDataTable = doc.getDataTable(sonLevelOrgData.tableKey);
                if (sonLevelDataTable != null)
                {
                  for (int i = 0; i < sonLevelDataTable.size(); i++)
                  {
                    sonLevelDataTable.setLong(i, "OID", Long.valueOf(getDataMidContext().applyNewOID()));
                    sonLevelDataTable.setLong(i, "SOID", Long.valueOf(soid));
                  }
                  continue;
                }
              }
            }
          }
        }
        else
        {
          // An existing target row is left as cloned and only an info message is logged.
          LogSvr.getInstance().info("目标数据在 " + identityFieldCaption + " 已经存在数据!");
        }
      }
      else
      {
        // Organizations that were not requested get identity flag 0 in the head.
        doc.setHeadFieldValue(identityField, Integer.valueOf(0));
      }
    }
    // Delayed formulas are calculated once all values are in place, before the caller saves.
    doc.calcDelayFormula();
    
    return doc;
  }
  
  /**
   * Gathers the target values for an extension: every identity flag present in the payload, copied
   * as given, plus target organization IDs from To_ keys (Head_ToCompanyCodeID for customers),
   * resolved from codes in code mode and defaulting to 0. Purchase info records get identity flags
   * only.
   */
  private HashMap<String, Object> collectIdentityValues(JSONObject _p, OrganizationDataIdentity[] orgDatas, String _formKey)
  {
    HashMap<String, Object> orgDataFields = new HashMap();
    for (OrganizationDataIdentity orgData : orgDatas)
    {
      String identityField = orgData.identityField;
      if (_p.has(identityField)) {
        orgDataFields.put(identityField, _p.get(identityField));
      }
    }
    if (_formKey.equalsIgnoreCase("V_Customer")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Head_ToCompanyCodeID")) {
          try
          {
            BK_CompanyCode egsCompanyCode = BK_CompanyCode.loader(getDataMidContext()).Code(_p.getString("Head_ToCompanyCodeID")).loadFirst();
            if (egsCompanyCode != null) {
              orgDataFields.put("CompanyCodeID_NODB4Other", egsCompanyCode.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", _p.has("Head_ToCompanyCodeID") ? Long.valueOf(_p.getLong("Head_ToCompanyCodeID")) : Long.valueOf(0L));
      }
    }
    if (_formKey.equalsIgnoreCase("V_Vendor")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("PurchasingOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("To_PurchasingOrganizationID_NODB4Other")) {
          try
          {
            BK_PurchasingOrganization bkPurchasingOrganization = BK_PurchasingOrganization.loader(getDataMidContext()).Code(_p.getString("To_PurchasingOrganizationID_NODB4Other")).loadFirst();
            if (bkPurchasingOrganization != null) {
              orgDataFields.put("PurchasingOrganizationID_NODB4Other", bkPurchasingOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("CompanyCodeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("To_CompanyCodeID_NODB4Other")) {
          try
          {
            BK_CompanyCode egsCompanyCode = BK_CompanyCode.loader(getDataMidContext()).Code(_p.getString("To_CompanyCodeID_NODB4Other")).loadFirst();
            if (egsCompanyCode != null) {
              orgDataFields.put("CompanyCodeID_NODB4Other", egsCompanyCode.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("PurchasingOrganizationID_NODB4Other", _p.has("To_PurchasingOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("To_PurchasingOrganizationID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("CompanyCodeID_NODB4Other", _p.has("To_CompanyCodeID_NODB4Other") ? Long.valueOf(_p.getLong("To_CompanyCodeID_NODB4Other")) : Long.valueOf(0L));
      }
    }
    if (_formKey.equalsIgnoreCase("V_Material")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("PlantID_NODB4Other", Long.valueOf(0L));
        if (_p.has("To_PlantID_NODB4Other")) {
          try
          {
            BK_Plant egsPlant = BK_Plant.loader(getDataMidContext()).Code(_p.getString("To_PlantID_NODB4Other")).loadFirst();
            if (egsPlant != null) {
              orgDataFields.put("PlantID_NODB4Other", egsPlant.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("GlobalValuationTypeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("To_GlobalValuationTypeID_NODB4Other")) {
          try
          {
            EMM_GlobalValuationType emmGlobalValuationType = EMM_GlobalValuationType.loader(getDataMidContext()).Code(_p.getString("To_GlobalValuationTypeID_NODB4Other")).loadFirst();
            if (emmGlobalValuationType != null) {
              orgDataFields.put("GlobalValuationTypeID_NODB4Other", emmGlobalValuationType.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("SaleOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("To_SaleOrganizationID_NODB4Other")) {
          try
          {
            BK_SaleOrganization egsSaleOrganization = BK_SaleOrganization.loader(getDataMidContext()).Code(_p.getString("To_SaleOrganizationID_NODB4Other")).loadFirst();
            if (egsSaleOrganization != null) {
              orgDataFields.put("SaleOrganizationID_NODB4Other", egsSaleOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("DistributionChannelID_NODB4Other", Long.valueOf(0L));
        if (_p.has("To_DistributionChannelID_NODB4Other")) {
          try
          {
            BK_DistributionChannel egsDistributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(_p.getString("To_DistributionChannelID_NODB4Other")).loadFirst();
            if (egsDistributionChannel != null) {
              orgDataFields.put("DistributionChannelID_NODB4Other", egsDistributionChannel.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("PlantID_NODB4Other", _p.has("To_PlantID_NODB4Other") ? Long.valueOf(_p.getLong("To_PlantID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("GlobalValuationTypeID_NODB4Other", _p.has("To_GlobalValuationTypeID_NODB4Other") ? Long.valueOf(_p.getLong("To_GlobalValuationTypeID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("SaleOrganizationID_NODB4Other", _p.has("To_SaleOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("To_SaleOrganizationID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("DistributionChannelID_NODB4Other", _p.has("To_DistributionChannelID_NODB4Other") ? Long.valueOf(_p.getLong("To_DistributionChannelID_NODB4Other")) : Long.valueOf(0L));
      }
    }
    return orgDataFields;
  }
  
  /**
   * Source counterpart of collectIdentityValues, reading Fm_ keys (Head_FromCompanyCodeID for
   * customers) and adding no identity flags. Purchase info records yield an empty map, so no
   * organization values are set in the source head for them.
   */
  private HashMap<String, Object> collectFromOrgKeys(JSONObject _p, String _formKey)
  {
    HashMap<String, Object> orgDataFields = new HashMap();
    if (_formKey.equalsIgnoreCase("V_Material")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("PlantID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Fm_PlantID_NODB4Other")) {
          try
          {
            BK_Plant egsPlant = BK_Plant.loader(getDataMidContext()).Code(_p.getString("Fm_PlantID_NODB4Other")).loadFirst();
            if (egsPlant != null) {
              orgDataFields.put("PlantID_NODB4Other", egsPlant.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("GlobalValuationTypeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Fm_GlobalValuationTypeID_NODB4Other")) {
          try
          {
            EMM_GlobalValuationType emmGlobalValuationType = EMM_GlobalValuationType.loader(getDataMidContext()).Code(_p.getString("Fm_GlobalValuationTypeID_NODB4Other")).loadFirst();
            if (emmGlobalValuationType != null) {
              orgDataFields.put("GlobalValuationTypeID_NODB4Other", emmGlobalValuationType.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("SaleOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Fm_SaleOrganizationID_NODB4Other")) {
          try
          {
            BK_SaleOrganization egsSaleOrganization = BK_SaleOrganization.loader(getDataMidContext()).Code(_p.getString("Fm_SaleOrganizationID_NODB4Other")).loadFirst();
            if (egsSaleOrganization != null) {
              orgDataFields.put("SaleOrganizationID_NODB4Other", egsSaleOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("DistributionChannelID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Fm_DistributionChannelID_NODB4Other")) {
          try
          {
            BK_DistributionChannel egsDistributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(_p.getString("Fm_DistributionChannelID_NODB4Other")).loadFirst();
            if (egsDistributionChannel != null) {
              orgDataFields.put("DistributionChannelID_NODB4Other", egsDistributionChannel.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("PlantID_NODB4Other", _p.has("Fm_PlantID_NODB4Other") ? Long.valueOf(_p.getLong("Fm_PlantID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("GlobalValuationTypeID_NODB4Other", _p.has("Fm_GlobalValuationTypeID_NODB4Other") ? Long.valueOf(_p.getLong("Fm_GlobalValuationTypeID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("SaleOrganizationID_NODB4Other", _p.has("Fm_SaleOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("Fm_SaleOrganizationID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("DistributionChannelID_NODB4Other", _p.has("Fm_DistributionChannelID_NODB4Other") ? Long.valueOf(_p.getLong("Fm_DistributionChannelID_NODB4Other")) : Long.valueOf(0L));
      }
    }
    if (_formKey.equalsIgnoreCase("V_Vendor")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("PurchasingOrganizationID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Fm_PurchasingOrganizationID_NODB4Other")) {
          try
          {
            BK_PurchasingOrganization bkPurchasingOrganization = BK_PurchasingOrganization.loader(getDataMidContext()).Code(_p.getString("Fm_PurchasingOrganizationID_NODB4Other")).loadFirst();
            if (bkPurchasingOrganization != null) {
              orgDataFields.put("PurchasingOrganizationID_NODB4Other", bkPurchasingOrganization.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
        orgDataFields.put("CompanyCodeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Fm_CompanyCodeID_NODB4Other")) {
          try
          {
            BK_CompanyCode egsCompanyCode = BK_CompanyCode.loader(getDataMidContext()).Code(_p.getString("Fm_CompanyCodeID_NODB4Other")).loadFirst();
            if (egsCompanyCode != null) {
              orgDataFields.put("CompanyCodeID_NODB4Other", egsCompanyCode.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("PurchasingOrganizationID_NODB4Other", _p.has("Fm_PurchasingOrganizationID_NODB4Other") ? Long.valueOf(_p.getLong("Fm_PurchasingOrganizationID_NODB4Other")) : Long.valueOf(0L));
        orgDataFields.put("CompanyCodeID_NODB4Other", _p.has("Fm_CompanyCodeID_NODB4Other") ? Long.valueOf(_p.getLong("Fm_CompanyCodeID_NODB4Other")) : Long.valueOf(0L));
      }
    }
    if (_formKey.equalsIgnoreCase("V_Customer")) {
      if (getChangeCode(_p))
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", Long.valueOf(0L));
        if (_p.has("Head_FromCompanyCodeID")) {
          try
          {
            BK_CompanyCode egsCompanyCode = BK_CompanyCode.loader(getDataMidContext()).Code(_p.getString("Head_FromCompanyCodeID")).loadFirst();
            if (egsCompanyCode != null) {
              orgDataFields.put("CompanyCodeID_NODB4Other", egsCompanyCode.getOID());
            }
          }
          catch (Throwable e)
          {
            LogSvr.getInstance().error(e.getMessage(), e);
          }
        }
      }
      else
      {
        orgDataFields.put("CompanyCodeID_NODB4Other", _p.has("Head_FromCompanyCodeID") ? Long.valueOf(_p.getLong("Head_FromCompanyCodeID")) : Long.valueOf(0L));
      }
    }
    return orgDataFields;
  }
  
  /**
   * Form keys this interface answers for, including the two extension forms used by extendMaterial
   * and extendVendor.
   */
  public String[] relevantFormKeys()
  {
    return new String[] { "V_Material", "V_Customer", "V_Vendor", "MM_PurchaseInfoRecord", "MM_MaterialExtend", "MM_VendorExtend" };
  }
  
  protected void setInnerPara(String _ipara) {}
  
  /**
   * Routes creation by form key, case-insensitively, to the matching new entry; any other form
   * goes to the base implementation.
   */
  @Override
  @GetOperationType(OperationType.New)
  public final JSONObject newForm(Object o, String _formKey)
    throws Throwable
  {
    if (_formKey.equalsIgnoreCase("V_Material")) {
      return newMaterial(o, _formKey);
    }
    if (_formKey.equalsIgnoreCase("V_Vendor")) {
      return newVendor(o, _formKey);
    }
    if (_formKey.equalsIgnoreCase("V_Customer")) {
      return newCustomer(o, _formKey);
    }
    if (_formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
      return newPurchaseInfoRecord(o, _formKey);
    }
    return super.newForm(o, _formKey);
  }
  
  /**
   * Routes updates by form key like newForm; enabling, disabling and extension are reachable only
   * through their own methods.
   */
  @Override
  @GetOperationType(OperationType.Modify)
  public final JSONObject modifyForm(Object o, String _formKey)
    throws Throwable
  {
    if (_formKey.equalsIgnoreCase("V_Material")) {
      return modifyMaterial(o, _formKey);
    }
    if (_formKey.equalsIgnoreCase("V_Vendor")) {
      return modifyVendor(o, _formKey);
    }
    if (_formKey.equalsIgnoreCase("V_Customer")) {
      return modifyCustomer(o, _formKey);
    }
    if (_formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
      return modifyPurchaseInfoRecord(o, _formKey);
    }
    return super.modifyForm(o, _formKey);
  }
  
  /**
   * Deletion is refused for every form: an error result saying the method is unsupported is
   * returned and no data is touched.
   */
  @Override
  @GetOperationType(OperationType.Delete)
  public final JSONObject deleteForm(Object o, String _formKey)
  {
    return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
  }
}
