/*
 * Sales and distribution entry points of a JSON data interface: they create, modify and reverse
 * outbound deliveries, create sales billing documents from sale orders or outbound deliveries,
 * check customer credit-area master data before saving it, and limit which rows are loaded for
 * four condition-record forms. Each public method accepts a single JSONObject or a JSONArray. An
 * array is handled item by item through a private one-item method, and the per-item results are
 * folded into one JSONObject with DataInterfaceSetUtil.mergeResult. The creation paths first set
 * the inherited return keys and primary-key map, build source maps with
 * DataInterfaceSetUtil.dealJsonArray, and then pass the enriched JSON to the inherited
 * createBillByQuoteMultiBill and getReturn. newForm, modifyForm and deleteForm route the form keys
 * handled here and hand every other key to the base class.
 */
package com.vellelia.erp.sd.dataInterface;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.condition.SDConditionFormula;
import com.vellelia.erp.billentity.BK_CreditControlArea;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_DeliveryDocumentType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.function.DocumentFunction;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the generic data interface with sales-specific behaviour. The success flag, message,
 * transaction type, return keys and primary-key map it uses live in the inherited DataInterfaceSet
 * state, so each call overwrites what the previous call left there.
 */
public class SDDataInterfaceSet extends DataInterfaceSet implements IDataInterface {
    private static final int SrcType_SO = 1;
    private static final int SrcType_OD = 2;

    /**
     * Passes the calling context, the raw payload, the target form key and the requested method
     * name unchanged to the base class.
     */
    public SDDataInterfaceSet(RichDocumentContext context, Object data, String formKey, String methodName) throws Throwable {
        super(context, data, formKey, methodName);
    }

    /**
     * The no-argument form leaves all base-class state at its defaults.
     */
    public SDDataInterfaceSet() throws Throwable {
    }

    protected void initSaleOrderPriceFields() {
        Map fieldMap = new HashMap();
        String[] fields = new String[]{"Price"};
        fieldMap.put("ESD_SaleOrderDtl", fields);
    }

    private void checkSaleContractDelete(JSONObject data) {
    }

    @GetOperationType(OperationType.New)
    public final JSONObject newOutboundDelivery(Object data) throws Throwable {
        return this.newOutboundDelivery(data, "SD_OutboundDelivery");
    }

    @GetOperationType(OperationType.New)
    public final JSONObject newOutboundDelivery(Object data, String formKey) throws Throwable {
        if (data instanceof JSONObject) {
            return this.createOutboundDelivery((JSONObject)data);
        } else if (data instanceof JSONArray) {
            JSONObject result = new JSONObject();
            JSONArray array = (JSONArray)data;
            boolean failed = false;

            // once an item fails, the remaining items are still processed and only the latest failed result is kept
            for(int i = 0; i < array.length(); ++i) {
                // Each element must itself be a JSONObject, otherwise the cast throws
                // ClassCastException.
                JSONObject itemResult = this.createOutboundDelivery((JSONObject)array.get(i));
                // A null result means the element had an empty ESD_OutboundDeliveryDtl array, so
                // the element contributes nothing to the combined result.
                if (null == itemResult)
                    continue;
                if (!itemResult.getBoolean("IsSuccess")) {
                    result = itemResult;
                    failed = true;
                    continue;
                }
                // After the first failure, later successes are not merged. Only later failures
                // replace the failed result, so the caller gets a failure report and no
                // half-merged success report.
                if (failed)
                    continue;

                // The first successful item becomes the base object, and each later success is
                // merged into it. For an empty array the method returns an empty JSONObject.
                if (result.isEmpty()) {
                    result = itemResult;
                } else {
                    DataInterfaceSetUtil.mergeResult(result, itemResult);
                }
            }

            return result;
        } else {
            MessageFacade.throwException("SDDATAINTERFACESET000");
            // Reached only if throwException returns normally. It then echoes back whatever was
            // passed in, cast to JSONObject.
            return (JSONObject)data;
        }
    }

    /**
     * Builds one outbound delivery from source documents. The source kind is taken from the first
     * detail row only, and every other row is read with the same SOID and OID key names.
     */
    private JSONObject createOutboundDelivery(JSONObject data) throws Throwable {
        // A fresh child context holding a new, empty SD_OutboundDelivery document is used for the
        // source lookups, which keeps them apart from the interface's own context.
        RichDocumentContext context = new RichDocumentContext(this.getDataMidContext());
        RichDocument newDocument = context.newDocument("SD_OutboundDelivery", (Long)null);
        context.setDocument(newDocument);
        this.setOutboundDeliveryReturnKeys();
        JSONArray dtlArray = data.getJSONArray("ESD_OutboundDeliveryDtl");
        if (dtlArray.length() == 0) {
            // An empty detail array yields null instead of an error object. The array caller skips
            // null results.
            return null;
        } else {
            HashMap soidMap = new HashMap();
            HashMap oidMap = new HashMap();
            String srcSOIDKey = "";
            String srcOIDKey = "";
            String srcFormKey = "";
            String mapKey = "";
            JSONObject firstDtl = dtlArray.getJSONObject(0);
            // A positive purchase-order SOID takes priority over a sale-order SOID. A missing or
            // non-positive value falls through to the sale-order test.
            if (firstDtl.has("SrcPurchaseOrderSOID") && TypeConvertor.toLong(firstDtl.get("SrcPurchaseOrderSOID")).compareTo(0L) > 0) {
                srcSOIDKey = "SrcPurchaseOrderSOID";
                srcOIDKey = "SrcPurchaseOrderDtlOID";
                srcFormKey = "MM_PurchaseOrder";
                mapKey = "MM_PurchaseOrder2SD_OutboundDelivery";
                // Marks the payload as a stock transport by setting IsSTO to 1, so the created
                // delivery is built from the purchase-order mapping.
                data.put("IsSTO", 1);
            } else if (firstDtl.has("SrcSaleOrderSOID") && TypeConvertor.toLong(firstDtl.get("SrcSaleOrderSOID")).compareTo(0L) > 0) {
                srcSOIDKey = "SrcSaleOrderSOID";
                srcOIDKey = "SrcSaleOrderDtlOID";
                srcFormKey = "SD_SaleOrder";
                mapKey = "SD_SaleOrder2SD_OutboundDelivery";
            }

            // If neither source key was positive, the key, form and map names are all still empty
            // strings here. A non-null return is an error result and is passed back unchanged, so
            // no document is created.
            JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(context, dtlArray, srcSOIDKey, srcOIDKey, soidMap, oidMap, srcFormKey);
            if (errorResult != null) {
                return errorResult;
            } else {
                Map primaryFieldKeys = new HashMap();
                // Tells the base class which two fields of each delivery detail identify its
                // source header and source line.
                primaryFieldKeys.put("ESD_OutboundDeliveryDtl", new String[]{srcSOIDKey, srcOIDKey});
                this.setMapPrimaryFieldKeys(primaryFieldKeys);
                boolean isPostGoodsIssue = false;
                // IsPostGoodsIssue is optional and counts as false when absent.
                if (data.has("IsPostGoodsIssue") && data.getBoolean("IsPostGoodsIssue")) {
                    isPostGoodsIssue = true;
                }

                if (isPostGoodsIssue) {
                    // The chosen save formula is stored in the payload under SaveFomula (spelled
                    // as the key is used), so posting goods issue happens as part of saving the
                    // new delivery.
                    data.put("SaveFomula", OutboundDeliveryFormula.getOutboundDeliveryPostFormula(context));
                } else {
                    data.put("SaveFomula", OutboundDeliveryFormula.getOutboundDeliveryOnlySaveFormula(context));
                }

                // The document is built through the mapping named by mapKey from the source
                // documents gathered in soidMap and oidMap.
                RichDocument document = this.createBillByQuoteMultiBill(mapKey, "SD_OutboundDelivery", data, soidMap, oidMap);
                return this.getReturn(document, data);
            }
        }
    }

    /**
     * Makes the result report the generated DocumentNumber of the delivery.
     */
    protected void setOutboundDeliveryReturnKeys() {
        this.setReturnFieldKeys(new String[]{"DocumentNumber"});
    }

    @GetOperationType(OperationType.Modify)
    public final JSONObject reverseOutboundDelivery(Object data) throws Throwable {
        return this.reverseOutboundDelivery(data, "SD_OutboundDelivery");
    }

    @GetOperationType(OperationType.Modify)
    public final JSONObject reverseOutboundDelivery(Object data, String formKey) throws Throwable {
        if (data instanceof JSONObject) {
            return this.reverseOutboundDeliveryOne((JSONObject)data);
        } else if (data instanceof JSONArray) {
            JSONObject result = new JSONObject();
            JSONArray array = (JSONArray)data;
            boolean failed = false;

            for(int i = 0; i < array.length(); ++i) {
                JSONObject itemResult = this.reverseOutboundDeliveryOne((JSONObject)array.get(i));
                // The one-item method stores IsSuccess as the string "true" or "false", which
                // org.json getBoolean also accepts. Once any item has failed, each later item's
                // result replaces the returned result. For example, items [ok, fail, ok] return
                // the third item's own result.
                if (!itemResult.getBoolean("IsSuccess") || failed) {
                    result = itemResult;
                    failed = true;
                    continue;
                }

                if (result.isEmpty()) {
                    result = itemResult;
                } else {
                    DataInterfaceSetUtil.mergeResult(result, itemResult);
                }
            }

            return result;
        } else {
            MessageFacade.throwException("SDDATAINTERFACESET000");
            return null;
        }
    }

    /**
     * Reverses one delivery identified by ERPPrimaryOID on the given ReverseDate. Success or
     * failure is recorded in the inherited state and then copied into a fresh result object.
     */
    private JSONObject reverseOutboundDeliveryOne(JSONObject data) throws Throwable {
        if (data.has("TransactionType")) {
            // The optional TransactionType decides, in the finally block, whether this call
            // commits the work itself.
            this.setTransactionType(data.getInt("TransactionType"));
        }

        // ERPPrimaryOID may arrive as a number or a string, because it is parsed through toString.
        // ReverseDate must be numeric.
        Long oid = Long.valueOf(data.get("ERPPrimaryOID").toString());
        Long reverseDate = data.getLong("ReverseDate");

        JSONObject result;
        try {
            MigoFormula migoFormula = new MigoFormula(this.getDataMidContext());
            // The actual reversal is done by MigoFormula on the interface's own context.
            migoFormula.reverseDeliveryDtl(true, oid, reverseDate);
            this.setMessage(ERPStringUtil.formatMessage(this.getDataMidContext().getEnv(), "交货单冲销结束", new Object[0]));
            this.setSuccess(true);
        } catch (Throwable e) {
            this.setSuccess(false);
            this.setMessage(e.getMessage());
            LogSvr.getInstance().error(e.getMessage(), e);
            this.getDataMidContext().rollback();
        } finally {
            // With transaction type 2 the context is committed whether or not the reversal
            // succeeded. With any other type, committing is left to the caller.
            if (this.getTransactionType() == 2) {
                this.getDataMidContext().commit();
            }

        }

        result = new JSONObject();
        result.put("IsSuccess", this.getSuccess() ? "true" : "false");
        // On failure SOID is reported as 0 rather than the requested OID.
        result.put("SOID", this.getSuccess() ? oid : 0L);
        result.put("ErrorInfo", this.getSuccess() ? "" : this.getMessage());
        // The message set earlier lands in SuccessInfo or ErrorInfo depending on the outcome. The
        // other field gets an empty string.
        result.put("SuccessInfo", this.getSuccess() ? this.getMessage() : "");
        return result;
    }

    @GetOperationType(OperationType.Modify)
    public final JSONObject modifyOutboundDelivery(Object data) throws Throwable {
        return this.modifyOutboundDelivery(data, "SD_OutboundDelivery");
    }

    @GetOperationType(OperationType.Modify)
    public final JSONObject modifyOutboundDelivery(Object data, String formKey) throws Throwable {
        if (data instanceof JSONObject) {
            return this.modifyOutboundDeliveryOne((JSONObject)data);
        } else if (data instanceof JSONArray) {
            JSONObject result = new JSONObject();
            JSONArray array = (JSONArray)data;
            boolean failed = false;

            for(int i = 0; i < array.length(); ++i) {
                JSONObject itemResult = this.modifyOutboundDeliveryOne((JSONObject)array.get(i));
                // Once an item fails, each later item's result, success or not, becomes the
                // returned result.
                if (!itemResult.getBoolean("IsSuccess") || failed) {
                    result = itemResult;
                    failed = true;
                    continue;
                }

                if (result.isEmpty()) {
                    result = itemResult;
                } else {
                    DataInterfaceSetUtil.mergeResult(result, itemResult);
                }
            }

            return result;
        } else {
            MessageFacade.throwException("SDDATAINTERFACESET000");
            return null;
        }
    }

    /**
     * Updates an existing delivery identified by ERPPrimaryOID. The stored document is loaded
     * first so that its current posting state can be checked.
     */
    private JSONObject modifyOutboundDeliveryOne(JSONObject data) throws Throwable {
        Long oid = Long.valueOf(data.get("ERPPrimaryOID").toString());
        RichDocument loadedDocument = MidContextTool.loadObjectByID(this.getDataMidContext(), "SD_OutboundDelivery", oid);
        // A delivery that already has IsPostGoodsIssue set is rejected with an error result naming
        // its DocumentNumber, and the payload is not applied.
        if (TypeConvertor.toBoolean(loadedDocument.getHeadFieldValue("IsPostGoodsIssue"))) {
            JSONObject errorResult = new JSONObject();
            errorResult.put("IsSuccess", "false");
            errorResult.put("SOID", 0);
            errorResult.put("ErrorInfo", ERPStringUtil.formatMessage(this.getDataMidContext().getEnv(), "外向交货单{1}已经过账发货，不允许修改。", new Object[]{loadedDocument.getHeadFieldValue("DocumentNumber")}));
            return errorResult;
        } else {
            this.setOutboundDeliveryReturnKeys();
            if (data.has("IsPostGoodsIssue") && data.getBoolean("IsPostGoodsIssue")) {
                // With goods issue requested, the save formula sets the _GoodsIssue parameter,
                // runs the incompletion check for goods movement, saves, and then creates billing
                // immediately. Without it, the formula only saves with _GoodsIssue false.
                data.put("SaveFomula", "SetPara('_GoodsIssue', true);Macro_OutboundDeliveryIncompletionCheck('IsGoodsMovement');Macro_MidSave();Macro_ImmediateCreateBilling();");
            } else {
                data.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");
            }

            // Routes through this class's own updateBill override. That override changes nothing
            // for SD_OutboundDelivery, so the base update runs on the payload.
            RichDocument document = this.updateBill("SD_OutboundDelivery", data);
            JSONObject result = this.getReturn(document, data);
            return result;
        }
    }

    @GetOperationType(OperationType.New)
    public final JSONObject newSalesInvoiceBySO(Object data, String formKey) throws Throwable {
        if (data instanceof JSONObject) {
            return this.createSalesInvoiceBySO((JSONObject)data);
        } else if (data instanceof JSONArray) {
            JSONObject result = new JSONObject();
            JSONArray array = (JSONArray)data;
            boolean failed = false;

            for(int i = 0; i < array.length(); ++i) {
                JSONObject itemResult = this.createSalesInvoiceBySO((JSONObject)array.get(i));
                // createSalesInvoiceBySO returns null when an item has no billing details, and
                // this loop reads IsSuccess from each item result directly.
                if (!itemResult.getBoolean("IsSuccess") || failed) {
                    result = itemResult;
                    failed = true;
                    continue;
                }

                if (result.isEmpty()) {
                    result = itemResult;
                } else {
                    DataInterfaceSetUtil.mergeResult(result, itemResult);
                }
            }

            return result;
        } else {
            MessageFacade.throwException("SDDATAINTERFACESET000");
            return null;
        }
    }

    @GetOperationType(OperationType.New)
    public final JSONObject newSalesInvoiceByOD(Object data, String formKey) throws Throwable {
        if (data instanceof JSONObject) {
            return this.createSalesInvoiceByOD((JSONObject)data);
        } else if (data instanceof JSONArray) {
            JSONObject result = new JSONObject();
            JSONArray array = (JSONArray)data;
            boolean failed = false;

            for(int i = 0; i < array.length(); ++i) {
                JSONObject itemResult = this.createSalesInvoiceByOD((JSONObject)array.get(i));
                if (!itemResult.getBoolean("IsSuccess") || failed) {
                    result = itemResult;
                    failed = true;
                    continue;
                }

                if (result.isEmpty()) {
                    result = itemResult;
                } else {
                    DataInterfaceSetUtil.mergeResult(result, itemResult);
                }
            }

            return result;
        } else {
            MessageFacade.throwException("SDDATAINTERFACESET000");
            return null;
        }
    }

    /**
     * Builds one sales billing document from outbound-delivery lines. The source lists, billing
     * type, pricing procedure and transaction code are first written into the payload, and then it
     * is mapped through SD_OutboundDelivery2SD_SaleBilling_Service.
     */
    private JSONObject createSalesInvoiceByOD(JSONObject data) throws Throwable {
        RichDocumentContext context = new RichDocumentContext(this.getDataMidContext());
        RichDocument newDocument = context.newDocument("SD_SaleBilling", (Long)null);
        context.setDocument(newDocument);
        this.setSalesBillingReturnKeys();
        JSONArray dtlArray = data.getJSONArray("ESD_SaleBillingDtl");
        if (dtlArray.length() == 0) {
            return null;
        } else {
            String dtlOIDs = "";
            String soids = "";

            // collect the source detail OIDs and SOIDs as comma separated lists
            for(Iterator iterator = dtlArray.iterator(); iterator.hasNext(); ) {
                JSONObject dtl = (JSONObject)iterator.next();
                String dtlOID = TypeConvertor.toString(dtl.get("SrcOutboundDeliveryDtlOID"));
                String soid = TypeConvertor.toString(dtl.get("SrcOutboundDeliverySOID"));
                // StringUtil.instr is used to skip values already in the comma list. For example,
                // detail OIDs 11, 12, 11 give "11,12", and a separator is added only before the
                // second and later entries.
                if (!StringUtil.instr(dtlOIDs, dtlOID, ",")) {
                    if (!dtlOIDs.isEmpty()) {
                        dtlOID = "," + dtlOID;
                    }

                    dtlOIDs = dtlOIDs + dtlOID;
                }

                if (!StringUtil.instr(soids, soid, ",")) {
                    if (!soids.isEmpty()) {
                        soid = "," + soid;
                    }

                    soids = soids + soid;
                }
            }

            // SrcBillingType defaults to 2 on this path. The sale-order path defaults it to 3, and
            // a value supplied by the caller is kept in both cases.
            if (!data.has("SrcBillingType")) {
                data.put("SrcBillingType", 2);
            }

            data.put("SrcPushDataSOIDs", soids);
            data.put("SrcPushDataOIDs", dtlOIDs);
            // The pricing procedure is derived from the first detail row only, so all rows are
            // assumed to share its sales area and customer.
            Long firstDtlOID = TypeConvertor.toLong(((JSONObject)dtlArray.get(0)).get("SrcOutboundDeliveryDtlOID"));
            boolean changeERPItemCode = true;
            String billingDocumentTypeCode = "";
            // ChangeERPItemCode defaults to true, and it decides how BillingDocumentTypeID is
            // read.
            if (data.has("ChangeERPItemCode")) {
                changeERPItemCode = data.getBoolean("ChangeERPItemCode");
            }

            if (!changeERPItemCode) {
                // When ChangeERPItemCode is false, BillingDocumentTypeID holds an OID, which is
                // loaded to obtain the type code.
                Long billingDocumentTypeID = TypeConvertor.toLong(data.get("BillingDocumentTypeID"));
                ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(this.getDataMidContext(), billingDocumentTypeID);
                billingDocumentTypeCode = billingDocumentType.getCode();
            } else {
                // When ChangeERPItemCode is true, BillingDocumentTypeID already holds the billing
                // type code and is used as is.
                billingDocumentTypeCode = TypeConvertor.toString(data.get("BillingDocumentTypeID"));
            }

            // Source type 2 tells getPricingProcedureID2 that firstDtlOID is an outbound-delivery
            // detail OID.
            data.put("PricingProcedureID", this.getPricingProcedureID2(2, firstDtlOID, billingDocumentTypeCode));
            // The transaction code follows the same flag: the code text VF01 when
            // ChangeERPItemCode is true, otherwise the OID of the VF01 TCode record.
            if (changeERPItemCode) {
                data.put("TCodeID", "VF01");
            } else {
                data.put("TCodeID", TCode.loader(this.getDataMidContext()).loadByCode("VF01").getOID());
            }

            HashMap soidMap = new HashMap();
            HashMap oidMap = new HashMap();
            // A non-null result is an error produced while resolving the source delivery rows, and
            // it is returned without creating a document.
            JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(context, dtlArray, "SrcOutboundDeliverySOID", "SrcOutboundDeliveryDtlOID", soidMap, oidMap, "SD_OutboundDelivery");
            if (errorResult != null) {
                return errorResult;
            } else {
                HashMap primaryFieldKeys = new HashMap();
                primaryFieldKeys.put("ESD_SaleBillingDtl", new String[]{"SrcOutboundDeliverySOID", "SrcOutboundDeliveryDtlOID"});
                this.setMapPrimaryFieldKeys(primaryFieldKeys);
                RichDocument document = this.createBillByQuoteMultiBill("SD_OutboundDelivery2SD_SaleBilling_Service", "SD_SaleBilling", data, soidMap, oidMap);
                return this.getReturn(document, data);
            }
        }
    }

    /**
     * Builds one sales billing document from sale-order lines, following the same steps as
     * createSalesInvoiceByOD but with sale-order source keys and the
     * SD_SaleOrder2SD_SaleBilling_Service mapping.
     */
    private JSONObject createSalesInvoiceBySO(JSONObject data) throws Throwable {
        RichDocumentContext context = new RichDocumentContext(this.getDataMidContext());
        RichDocument newDocument = context.newDocument("SD_SaleBilling", (Long)null);
        context.setDocument(newDocument);
        this.setSalesBillingReturnKeys();
        JSONArray dtlArray = data.getJSONArray("ESD_SaleBillingDtl");
        if (dtlArray.length() == 0) {
            return null;
        } else {
            if (!data.has("SrcBillingType")) {
                data.put("SrcBillingType", 3);
            }

            String dtlOIDs = "";
            String soids = "";

            // collect the source detail OIDs and SOIDs as comma separated lists
            for(Iterator iterator = dtlArray.iterator(); iterator.hasNext(); ) {
                JSONObject dtl = (JSONObject)iterator.next();
                String dtlOID = TypeConvertor.toString(dtl.get("SrcSaleOrderDtlOID"));
                String soid = TypeConvertor.toString(dtl.get("SrcSaleOrderSOID"));
                if (!StringUtil.instr(dtlOIDs, dtlOID, ",")) {
                    if (!dtlOIDs.isEmpty()) {
                        dtlOID = "," + dtlOID;
                    }

                    dtlOIDs = dtlOIDs + dtlOID;
                }

                if (!StringUtil.instr(soids, soid, ",")) {
                    if (!soids.isEmpty()) {
                        soid = "," + soid;
                    }

                    soids = soids + soid;
                }
            }

            Long firstDtlOID = TypeConvertor.toLong(((JSONObject)dtlArray.get(0)).get("SrcSaleOrderDtlOID"));
            boolean changeERPItemCode = true;
            String billingDocumentTypeCode = "";
            if (data.has("ChangeERPItemCode")) {
                changeERPItemCode = data.getBoolean("ChangeERPItemCode");
            }

            if (!changeERPItemCode) {
                Long billingDocumentTypeID = TypeConvertor.toLong(data.get("BillingDocumentTypeID"));
                ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(this.getDataMidContext(), billingDocumentTypeID);
                billingDocumentTypeCode = billingDocumentType.getCode();
            } else {
                billingDocumentTypeCode = TypeConvertor.toString(data.get("BillingDocumentTypeID"));
            }

            // Source type 1 tells getPricingProcedureID2 that firstDtlOID is a sale-order detail
            // OID.
            data.put("PricingProcedureID", this.getPricingProcedureID2(1, firstDtlOID, billingDocumentTypeCode));
            data.put("SrcPushDataSOIDs", soids);
            data.put("SrcPushDataOIDs", dtlOIDs);
            // Unlike the delivery path, TCodeID here is always the code text VF01, whatever
            // ChangeERPItemCode says.
            data.put("TCodeID", "VF01");
            HashMap soidMap = new HashMap();
            HashMap oidMap = new HashMap();
            JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(context, dtlArray, "SrcSaleOrderSOID", "SrcSaleOrderDtlOID", soidMap, oidMap, "SD_SaleOrder");
            if (errorResult != null) {
                return errorResult;
            } else {
                HashMap primaryFieldKeys = new HashMap();
                primaryFieldKeys.put("ESD_SaleBillingDtl", new String[]{"SrcSaleOrderSOID", "SrcSaleOrderDtlOID"});
                this.setMapPrimaryFieldKeys(primaryFieldKeys);
                RichDocument document = this.createBillByQuoteMultiBill("SD_SaleOrder2SD_SaleBilling_Service", "SD_SaleBilling", data, soidMap, oidMap);
                return this.getReturn(document, data);
            }
        }
    }

    /**
     * Makes the result report the generated DocumentNumber of the billing document.
     */
    protected void setSalesBillingReturnKeys() {
        this.setReturnFieldKeys(new String[]{"DocumentNumber"});
    }

    protected void setInnerPara(String formKey) {
        if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
            this.initSaleOrderPriceFields();
        }

    }

    protected void delete_check(JSONObject data, String formKey) {
        if (formKey.equalsIgnoreCase("SD_SaleContract")) {
            this.checkSaleContractDelete(data);
        }

    }

    /**
     * The form keys this class handles. They include four condition-record forms that get the
     * special loading in getContext4Update.
     */
    public String[] relevantFormKeys() {
        return new String[]{"SD_SaleOrder", "SD_OutboundDelivery", "SD_SaleContract", "SD_Customer_CreditArea", "SD_SaleBilling", "A_A_V_004", "A_A_V_005", "A_A_V_304", "A_A_V_305"};
    }

    @Override
    @GetOperationType(OperationType.New)
    public final JSONObject newForm(Object data, String formKey) throws Throwable {
        if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
            return this.newOutboundDelivery(data, formKey);
        } else {
            // For SD_Customer_CreditArea the payload is cast to JSONObject, so an array payload
            // throws ClassCastException.
            return formKey.equalsIgnoreCase("SD_Customer_CreditArea") ? this.createCreditArea((JSONObject)data) : super.newForm(data, formKey);
        }
    }

    @Override
    @GetOperationType(OperationType.Modify)
    public final JSONObject modifyForm(Object data, String formKey) throws Throwable {
        if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
            return this.modifyOutboundDelivery(data, formKey);
        } else {
            return formKey.equalsIgnoreCase("SD_Customer_CreditArea") ? this.modifyCreditArea((JSONObject)data) : super.modifyForm(data, formKey);
        }
    }

    @Override
    @GetOperationType(OperationType.Delete)
    public final JSONObject deleteForm(Object data, String formKey) throws Throwable {
        // SD_SaleOrder and SD_OutboundDelivery deletions return an error result with a fixed
        // message. Other forms are deleted by the base class.
        if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
            return DataInterfaceSetUtil.getErrorJSONResult(ERPStringUtil.formatMessage(this.getDataMidContext().getEnv(), "方法待实现。", new Object[0]));
        } else {
            return formKey.equalsIgnoreCase("SD_OutboundDelivery") ? DataInterfaceSetUtil.getErrorJSONResult(ERPStringUtil.formatMessage(this.getDataMidContext().getEnv(), "方法待实现。", new Object[0])) : super.deleteForm(data, formKey);
        }
    }

    /**
     * Puts SelectionDate into the context parameters, using the caller's numeric value when
     * present and the fixed value 99991230 otherwise.
     */
    protected void dealContext(RichDocumentContext context, JSONObject data) {
        if (data.has("SelectionDate")) {
            context.setPara("SelectionDate", data.getLong("SelectionDate"));
        } else {
            context.setPara("SelectionDate", 99991230L);
        }

    }

    /**
     * Creates a customer credit-area record only when none exists for the given customer and
     * credit control area, otherwise it returns an error result.
     */
    private final JSONObject createCreditArea(JSONObject data) throws Throwable {
        ESD_Customer_CreditArea creditArea = this.loadCreditArea(data);
        if (creditArea == null) {
            JSONObject result = super.newForm(data, "SD_Customer_CreditArea");
            return result;
        } else {
            // getReturn is called with a null document just to get the standard result shape.
            // IsSuccess and ErrorInfo are then overwritten to report that this customer already
            // has master data in this credit control area.
            JSONObject errorResult = this.getReturn((RichDocument)null, data);
            errorResult.put("IsSuccess", false);
            errorResult.put("ErrorInfo", ERPStringUtil.formatMessage(this.getDataMidContext().getEnv(), "该客户在此信贷控制范围已有主数据", new Object[0]));
            return errorResult;
        }
    }

    /**
     * The reverse guard of createCreditArea: the base modify runs only if the record already
     * exists, otherwise the result says the customer has no master data in this area.
     */
    private final JSONObject modifyCreditArea(JSONObject data) throws Throwable {
        ESD_Customer_CreditArea creditArea = this.loadCreditArea(data);
        if (creditArea != null) {
            JSONObject result = super.modifyForm(data, "SD_Customer_CreditArea");
            return result;
        } else {
            JSONObject errorResult = this.getReturn((RichDocument)null, data);
            errorResult.put("IsSuccess", false);
            errorResult.put("ErrorInfo", ERPStringUtil.formatMessage(this.getDataMidContext().getEnv(), "该客户在此信贷控制范围未有主数据", new Object[0]));
            return errorResult;
        }
    }

    /**
     * Head_CreditControlAreaID and Head_CustomerID hold codes, not OIDs. Both are resolved to OIDs
     * before the pair is looked up, and null is returned when no matching record exists.
     */
    private final ESD_Customer_CreditArea loadCreditArea(JSONObject data) throws Throwable {
        String creditControlAreaCode = data.getString("Head_CreditControlAreaID");
        String customerCode = data.getString("Head_CustomerID");
        BK_Customer customer = BK_Customer.loader(this.getDataMidContext()).Code(customerCode).load();
        if (customer == null) {
            // An unknown customer code reports SDDATAINTERFACESET001 before the customer OID is
            // read.
            MessageFacade.throwException("SDDATAINTERFACESET001");
        }

        long customerID = customer.getOID();
        BK_CreditControlArea creditControlArea = BK_CreditControlArea.loader(this.getDataMidContext()).Code(creditControlAreaCode).load();
        if (creditControlArea == null) {
            // An unknown credit control area code reports SDDATAINTERFACESET002 before its OID is
            // read.
            MessageFacade.throwException("SDDATAINTERFACESET002");
        }

        long creditControlAreaID = creditControlArea.getOID();
        ESD_Customer_CreditArea creditArea = ESD_Customer_CreditArea.loader(this.getDataMidContext()).CreditControlAreaID(creditControlAreaID).CustomerID(customerID).load();
        return creditArea;
    }

    @Override
    protected RichDocumentContext getContext4Update(String formKey, JSONObject data) throws Throwable {
        if (!"A_A_V_004".equals(formKey) && !"A_A_V_005".equals(formKey) && !"A_A_V_304".equals(formKey) && !"A_A_V_305".equals(formKey)) {
            return super.getContext4Update(formKey, data);
        } else {
            // Both contexts are built from the default context and start with new, empty
            // documents. The parent holds a MaintanceConditionRecord document, and the child is
            // linked to it as its parent.
            RichDocumentContext context = new RichDocumentContext(this.getDataMidContext().getDefaultContext());
            context.setDocument(context.newDocument(formKey, (Long)null));
            RichDocumentContext parentContext = new RichDocumentContext(this.getDataMidContext().getDefaultContext());
            parentContext.setDocument(parentContext.newDocument("MaintanceConditionRecord", (Long)null));
            context.setParentContext(parentContext);

            return this.applyEgsTableFilters(context, formKey, data);
        }
    }

    /**
     * Restricts loading of a condition-record document to the detail rows flagged "update" in the
     * payload, plus their dependent scale and additional-condition rows, and then loads it into
     * the context.
     */
    protected RichDocumentContext applyEgsTableFilters(RichDocumentContext context, String formKey, JSONObject data) throws Throwable {
        if ("A_A_V_004".equals(formKey) || "A_A_V_005".equals(formKey) || "A_A_V_304".equals(formKey) || "A_A_V_305".equals(formKey)) {
            RichDocument richDocument = context.getRichDocument();
            HashSet updateOIDs = new HashSet();
            // The payload's detail array is named from the form key, for example EGS_A_A_V_004_Dtl
            // for A_A_V_004.
            JSONArray dtlArray = data.getJSONArray("EGS_" + formKey + "_Dtl");

            for(Iterator iterator = dtlArray.iterator(); iterator.hasNext(); ) {
                JSONObject dtl = (JSONObject)iterator.next();
                if ("update".equals(dtl.get("InvokeFlag"))) {
                    // The HashSet drops repeated OIDs, so each row appears at most once in the
                    // filter list.
                    updateOIDs.add(dtl.getLong("ERPPrimaryOID"));
                }
            }

            String oids = StringUtils.join(updateOIDs.iterator(), ",");
            // load only the detail rows that are going to be updated
            if (!"".equals(oids)) {
                // Detail rows are filtered by their own oid, and the ScalDtl and AddCondDtl rows
                // by poid pointing at those details.
                richDocument.setTableFilter("EGS_" + formKey + "_Dtl", (new SqlString()).append(new Object[]{" oid in (", SqlStringUtil.genMultiParameters(oids), ") "}));
                richDocument.setTableFilter("EGS_" + formKey + "_ScalDtl", (new SqlString()).append(new Object[]{" poid in (", SqlStringUtil.genMultiParameters(oids), ") "}));
                richDocument.setTableFilter("EGS_" + formKey + "_AddCondDtl", (new SqlString()).append(new Object[]{" poid in (", SqlStringUtil.genMultiParameters(oids), ") "}));
                // AddScalDtl rows are kept when their poid is the oid of an AddScalDtl row whose
                // own poid is one of the updated detail OIDs.
                richDocument.setTableFilter("EGS_" + formKey + "_AddScalDtl", (new SqlString()).append(new Object[]{" poid in (select oid from EGS_" + formKey + "_AddScalDtl where poid in (", SqlStringUtil.genMultiParameters(oids), "))"}));
                // The load happens only when at least one row is flagged for update. Otherwise the
                // context keeps the unloaded new document.
                new DocumentFunction(context).loadObject();
            }
        }

        return context;
    }

    @Override
    protected RichDocument updateBill(String formKey, JSONObject data) throws Throwable {
        if ("A_A_V_004".equals(formKey) || "A_A_V_005".equals(formKey) || "A_A_V_304".equals(formKey) || "A_A_V_305".equals(formKey)) {
            JSONArray dtlArray = data.getJSONArray("EGS_" + formKey + "_Dtl");

            // deleted rows are kept and only flagged as deleted
            for(Iterator iterator = dtlArray.iterator(); iterator.hasNext(); ) {
                JSONObject dtl = (JSONObject)iterator.next();
                if ("delete".equals(dtl.get("InvokeFlag"))) {
                    // A row flagged "delete" is switched to "update" with Dtl_IsDeletion set to 1.
                    // That also makes applyEgsTableFilters include it in the rows to load.
                    dtl.put("InvokeFlag", "update");
                    dtl.put("Dtl_IsDeletion", 1);
                }
            }
        }

        return super.updateBill(formKey, data);
    }

    // srcType 1: the detail OID belongs to a sale order, 2: to an outbound delivery
    protected Long getPricingProcedureID2(int srcType, Long dtlOID, String billingDocumentTypeCode) throws Throwable {
        Long pricingProcedureID = 0L;
        Long saleOrganizationID = 0L;
        Long distributionChannelID = 0L;
        Long divisionID = 0L;
        Long billTypePricingKeyID = 0L;
        Long soldToPartyID = 0L;
        Long saleOrderSOID = 0L;
        // For any srcType other than 1 or 2, all keys stay 0 and the lookup below runs with zeros.
        if (srcType == 1) {
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this.getDataMidContext(), dtlOID);
            saleOrganizationID = saleOrderDtl.getSaleOrganizationID();
            distributionChannelID = saleOrderDtl.getDistributionChannelID();
            divisionID = saleOrderDtl.getDivisionID();
            soldToPartyID = saleOrderDtl.getSoldToPartyID();
            saleOrderSOID = saleOrderDtl.getSOID();
        } else if (srcType == 2) {
            ESD_OutboundDeliveryDtl deliveryDtl = ESD_OutboundDeliveryDtl.load(this.getDataMidContext(), dtlOID);
            saleOrganizationID = deliveryDtl.getSaleOrganizationID();
            distributionChannelID = deliveryDtl.getDistributionChannelID();
            divisionID = deliveryDtl.getDivisionID();
            soldToPartyID = deliveryDtl.getSoldToPartyID();
            // For a delivery detail, the related sale order is the one the delivery was created
            // from. That SOID can be 0 when there is none.
            saleOrderSOID = deliveryDtl.getSrcSaleOrderSOID();
        }

        SDDefineCommonFunction commonFunction = new SDDefineCommonFunction(this.getDataMidContext());
        ESD_Customer_SaleOrgDtl customerSaleOrgDtl = commonFunction.load_ESD_Customer_SaleOrgDtl(soldToPartyID, saleOrganizationID, distributionChannelID, divisionID);
        // Without customer data for this sales organization, distribution channel and division, no
        // customer pricing key exists, so 0 is returned.
        if (customerSaleOrgDtl == null) {
            return pricingProcedureID;
        } else {
            ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.loader(this.getDataMidContext()).Code(billingDocumentTypeCode).load();
            // For a billing type of category U that has a source sale order, the procedure is
            // copied from that sale order's header instead of being determined again.
            if (billingDocumentType.getDocumentCategory().equalsIgnoreCase("U") && !saleOrderSOID.equals(0L)) {
                ESD_SaleOrderHead saleOrderHead = ESD_SaleOrderHead.load(this.getDataMidContext(), saleOrderSOID);
                return saleOrderHead.getPricingProcedureID();
            } else {
                // A positive pricing key on the billing type wins. Otherwise the key comes from
                // the sales document type.
                if (billingDocumentType.getBillTypePricingKeyID() > 0L) {
                    billTypePricingKeyID = billingDocumentType.getBillTypePricingKeyID();
                } else {
                    Long saleDocumentTypeID = 0L;
                    if (srcType == 1) {
                        ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(this.getDataMidContext(), dtlOID);
                        saleDocumentTypeID = saleOrderDtl.getSaleDocumentTypeID();
                    } else if (srcType == 2) {
                        ESD_OutboundDeliveryDtl deliveryDtl = ESD_OutboundDeliveryDtl.load(this.getDataMidContext(), dtlOID);
                        // A delivery line created from a sale order uses that order line's sales
                        // document type. Any other delivery line uses the default sales document
                        // type of its delivery document type.
                        if (deliveryDtl.getSrcSaleOrderDtlOID() > 0L) {
                            ESD_SaleOrderDtl srcSaleOrderDtl = ESD_SaleOrderDtl.load(this.getDataMidContext(), deliveryDtl.getSrcSaleOrderDtlOID());
                            saleDocumentTypeID = srcSaleOrderDtl.getSaleDocumentTypeID();
                        } else {
                            ESD_DeliveryDocumentType deliveryDocumentType = ESD_DeliveryDocumentType.load(this.getDataMidContext(), deliveryDtl.getDeliveryDocumentTypeID());
                            saleDocumentTypeID = deliveryDocumentType.getDefaultSaleDocumentTypeID();
                        }
                    }

                    // When no sales document type is found, billTypePricingKeyID stays 0 and is
                    // passed on as 0.
                    if (saleDocumentTypeID > 0L) {
                        ESD_SaleDocumentType saleDocumentType = ESD_SaleDocumentType.load(this.getDataMidContext(), saleDocumentTypeID);
                        billTypePricingKeyID = saleDocumentType.getBillTypePricingKeyID();
                    }
                }

                ConditionFormula conditionFormula = new ConditionFormula(this.getDataMidContext());
                // The final determination combines the sales area, the customer's pricing key from
                // customerSaleOrgDtl and the billing-type pricing key chosen above.
                pricingProcedureID = conditionFormula.getSalePriceProcedureID(saleOrganizationID, distributionChannelID, divisionID, customerSaleOrgDtl.getCustomerPricingKeyID(), billTypePricingKeyID);
                return pricingProcedureID;
            }
        }
    }
}
