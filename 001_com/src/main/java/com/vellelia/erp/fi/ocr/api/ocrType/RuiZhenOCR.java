/*
 * Sends a base64 file to a remote invoice-recognition HTTP endpoint, turns each recognized item
 * into a saved bill of the matching kind, and can later ask a second endpoint to validate a saved
 * bill. identifyVoucher signs the request with generateToken, posts it, and hands the response's
 * data object and identify_results array to saveIdentifiedVouchers. That method sends each result,
 * by its type code, to one fill method, then saves the bill, attaches the source file and writes
 * an FI_OCRResultRecord through saveResultRecord. Each fill method first maps the service type
 * code to an internal invoice type through EFI_InvoiceTypeRelation, then copies JSON fields into
 * the bill's head and, for some kinds, its detail rows. checkRealVoucher reuses the same signing,
 * sends fields read back from a saved bill, and stores the returned validation code and message on
 * that bill. The appKey and appSecret fields are the only state these calls share, so both
 * requests need the three-argument constructor.
 */
package com.vellelia.erp.fi.ocr.api.ocrType;

import com.vellelia.erp.billentity.EFI_InvoiceTypeRelation;
import com.vellelia.erp.billentity.EFI_OCRBusTicketHead;
import com.vellelia.erp.billentity.EFI_OCRElectInvoiceDtl;
import com.vellelia.erp.billentity.EFI_OCRElectInvoiceHead;
import com.vellelia.erp.billentity.EFI_OCRPlaneTicketDtl;
import com.vellelia.erp.billentity.EFI_OCRPlaneTicketHead;
import com.vellelia.erp.billentity.EFI_OCRQuotaInvoiceHead;
import com.vellelia.erp.billentity.EFI_OCRResultRecord;
import com.vellelia.erp.billentity.EFI_OCRSmallTicketHead;
import com.vellelia.erp.billentity.EFI_OCRSteamerTicketHead;
import com.vellelia.erp.billentity.EFI_OCRTaxiTicketHead;
import com.vellelia.erp.billentity.EFI_OCRTollInvoiceHead;
import com.vellelia.erp.billentity.EFI_OCRTrainTicketHead;
import com.vellelia.erp.billentity.EFI_OCRTransportService;
import com.vellelia.erp.billentity.EFI_VATInvoiceDtl;
import com.vellelia.erp.billentity.EFI_VATInvoiceHead;
import com.vellelia.erp.billentity.FI_OCRBusTicket;
import com.vellelia.erp.billentity.FI_OCRElectInvoice;
import com.vellelia.erp.billentity.FI_OCRPlaneTicket;
import com.vellelia.erp.billentity.FI_OCRQuotaInvoice;
import com.vellelia.erp.billentity.FI_OCRResultRecord;
import com.vellelia.erp.billentity.FI_OCRSmallTicket;
import com.vellelia.erp.billentity.FI_OCRSteamerTicket;
import com.vellelia.erp.billentity.FI_OCRTaxiTicket;
import com.vellelia.erp.billentity.FI_OCRTollInvoice;
import com.vellelia.erp.billentity.FI_OCRTrainTicket;
import com.vellelia.erp.billentity.FI_VATInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.ocr.api.constant.InvoiceConsumeType;
import com.vellelia.erp.fi.ocr.api.constant.OCRConstant.RuiZhenAPI.RuiZhenInvoiceType;
import com.vellelia.erp.fi.ocr.http.HttpUtils;
import com.vellelia.erp.fi.ocr.http.MD5Util;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ByteUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector between the recognition service's JSON and the ERP bill entities; it inherits
 * newBillEntity, save, getMidContext and uploadFile2Bill from EntityContextAction, and every bill
 * it builds is created and saved through that shared context.
 */
public class RuiZhenOCR extends EntityContextAction implements OCRAPI {
    /**
     * Log output from this class is written under the EntityContextAction logger name, so search
     * for that name when looking for the recognition and validation responses logged below.
     */
    private static final Logger logger = LoggerFactory.getLogger(EntityContextAction.class);
    /**
     * Credential pair used only by generateToken; both stay null when the one-argument constructor
     * is used, and generateToken then fails on every request.
     */
    private String appKey;
    private String appSecret;

    /**
     * Sets up the context only; requests made through an instance built here fail at generateToken
     * because appKey and appSecret are never set.
     */
    public RuiZhenOCR(RichDocumentContext c) {
        super(c);
    }

    /**
     * Use this constructor for any call that reaches the remote service, since both
     * identifyVoucher and checkRealVoucher sign their requests with these two values.
     */
    public RuiZhenOCR(RichDocumentContext context, String appKey, String appSecret) {
        super(context);
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Builds the per-request signature sent as the token form field, together with app_key and the
     * same timestamp, so the three fields must agree.
     */
    private String generateToken(long timeStamp, Env env) {
        // A blank or null key or secret stops the request before any HTTP call, failing through
        // MessageFacade with message key INVOICEIDENTIFICATION006.
        if (ERPStringUtil.isBlankOrNull(appKey) || ERPStringUtil.isBlankOrNull(appSecret)) {
            MessageFacade.throwException("INVOICEIDENTIFICATION006");
        }
        // The signature is the MD5 of key, timestamp and secret joined by plus signs; for example
        // key k, timestamp 1234 and secret s give the MD5 of the text k+1234+s.
        return MD5Util.stringToMD5(appKey + "+" + timeStamp + "+" + appSecret);
    }

    /**
     * 发票识别
     *
     * @param fileBase64Data 识别文件的Base64数据
     * @param fileName       文件名称
     * @throws Throwable
     */
    @Override
    public List<Long> identifyVoucher(String fileBase64Data, String fileName, String filePath) throws Throwable {
        // Timestamp in whole seconds, for example 1234567 milliseconds become 1234; the token and
        // the timestamp field are both derived from this one value, so they must not be read
        // separately.
        long timestamp = System.currentTimeMillis() / 1000;
        // Form fields for the multipart-free POST: credentials, signature, timestamp and the
        // base64 image data itself.
        Map<String, String> entityMap = new HashMap<>();
        entityMap.put("app_key", appKey);
        entityMap.put("token", generateToken(timestamp, this.getEnv()));
        entityMap.put("timestamp", TypeConvertor.toString(timestamp));
        entityMap.put("image_data", fileBase64Data);

        // Posts the form to the multi-item recognition endpoint; one uploaded image may yield
        // several recognized items in the response.
        String httpRes = HttpUtils.post("https://fapiao.glority.cn/v1/item/get_multiple_items_info", entityMap);
        // An empty or null HTTP body returns null rather than an empty list, so callers must
        // handle a null result separately from a file with no recognized items.
        if (ERPStringUtil.isBlankOrNull(httpRes)) {
            return null;
        }

        // Parsing with org.json throws JSONException if the body is not a JSON object.
        JSONObject jsonObj = new JSONObject(httpRes);
        // A result value of 0 marks a service-side failure; the service's own message text is
        // passed as the argument of INVOICEIDENTIFICATION007.
        if (jsonObj.getInt("result") == 0) {
            String errorMsg = jsonObj.getString("message");
            MessageFacade.throwException("INVOICEIDENTIFICATION007", errorMsg);
        }
        logger.info("识别结果： \n" + jsonObj);
        // The path response.data.identify_results must exist; org.json getJSONObject and
        // getJSONArray throw JSONException when a key is absent.
        JSONObject responseObj = jsonObj.getJSONObject("response");
        JSONObject dataObj = responseObj.getJSONObject("data");
        JSONArray identifyResults = dataObj.getJSONArray("identify_results");
        // The data object is passed along too because every fill method reads the response-wide id
        // and sha1 from it, and some read items or transports arrays from it.
        List<Long> documentOIDList = saveIdentifiedVouchers(dataObj, identifyResults, fileName, filePath);
        return documentOIDList;
    }

    /**
     * 保存图片识别生成的单据数
     *
     * @throws Throwable
     */
    private List<Long> saveIdentifiedVouchers(JSONObject dataObj, JSONArray identifyResults, String fileName, String filePath) throws Throwable {
        // Collects one bill OID per identify result, in the order the service returned them; an
        // empty identify_results array yields an empty list.
        List<Long> documentOIDList = new ArrayList<>();
        // Results are processed one at a time and each is saved before the next starts, so a
        // failure partway leaves earlier bills already saved.
        Iterator<Object> iterator = identifyResults.iterator();
        while (iterator.hasNext()) {
            // Each array element must be a JSON object, otherwise the cast throws
            // ClassCastException.
            JSONObject identifyResult = (JSONObject) iterator.next();
            // The type code selects the bill class; matching ignores case against the codes held
            // by RuiZhenInvoiceType.
            String invoiceType = identifyResult.getString("type");
            // Sentinels checked after the dispatch: they stay 0 and empty unless a branch saved a
            // bill.
            Long documentOID = 0L;
            String documentNumber = "";
            /**
             * 发票
             */
            if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10102.getCode())
                    || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10100.getCode())
                    || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10101.getCode())) {
                // Codes 10100, 10101 and 10102 of RuiZhenInvoiceType all produce the same
                // FI_VATInvoice bill; checkRealVoucher later tells them apart by the relation's
                // type code.
                FI_VATInvoice vatInvoice = newBillEntity(FI_VATInvoice.class);
                // Filling happens on the unsaved entity so that head and detail rows are complete
                // before the single save call.
                fillVATInvoice(dataObj, identifyResult, vatInvoice);
                // OID and document number are read only after save, and the sentinel check at the
                // end of the loop rejects a zero OID or blank number.
                save(vatInvoice);
                documentOID = vatInvoice.getOID();
                documentNumber = vatInvoice.getDocumentNumber();

                // Attaches the whole uploaded file to this bill under its bill key; when one image
                // holds several items, each resulting bill gets the same file attached.
                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_VATInvoice");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_VATInvoice");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10506.getCode())) {
                /**
                 * 机票行程单
                 */
                FI_OCRPlaneTicket ocrPlaneTicket = newBillEntity(FI_OCRPlaneTicket.class);
                // Flight rows are created inside fillPlaneTicket, so they are saved together with
                // the head by the next call.
                fillPlaneTicket(dataObj, identifyResult, ocrPlaneTicket);
                save(ocrPlaneTicket);
                documentOID = ocrPlaneTicket.getOID();
                documentNumber = ocrPlaneTicket.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRPlaneTicket");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRPlaneTicket");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10503.getCode())) {

                /**
                 * 火车票
                 */

                FI_OCRTrainTicket ocrTrainTicket = newBillEntity(FI_OCRTrainTicket.class);
                // Train tickets have no detail rows; everything goes into the head.
                fillTrainTicket(dataObj, identifyResult, ocrTrainTicket);
                save(ocrTrainTicket);
                documentOID = ocrTrainTicket.getOID();
                documentNumber = ocrTrainTicket.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRTrainTicket");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRTrainTicket");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10505a.getCode())) {
                /**
                 * 船票
                 */
                FI_OCRSteamerTicket ocrSteamerTicket = newBillEntity(FI_OCRSteamerTicket.class);
                // Steamer tickets use a code distinct from bus tickets even though both fill
                // methods copy nearly the same fields.
                fillSteamerTicket(dataObj, identifyResult, ocrSteamerTicket);
                save(ocrSteamerTicket);
                documentOID = ocrSteamerTicket.getOID();
                documentNumber = ocrSteamerTicket.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRSteamerTicket");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRSteamerTicket");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10505.getCode())) {
                /**
                 * 汽车票
                 */
                FI_OCRBusTicket ocrBusTicket = newBillEntity(FI_OCRBusTicket.class);
                // Bus ticket branch; same save, attach and record sequence as every other branch.
                fillBusTicket(dataObj, identifyResult, ocrBusTicket);
                save(ocrBusTicket);
                documentOID = ocrBusTicket.getOID();
                documentNumber = ocrBusTicket.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRBusTicket");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRBusTicket");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10500.getCode())) {
                /**
                 * 出租车票
                 */
                FI_OCRTaxiTicket ocrTaxiTicket = newBillEntity(FI_OCRTaxiTicket.class);
                // Taxi ticket branch; the bill key string passed below must match the bill class
                // created here.
                fillTaxiTicket(dataObj, identifyResult, ocrTaxiTicket);
                save(ocrTaxiTicket);
                documentOID = ocrTaxiTicket.getOID();
                documentNumber = ocrTaxiTicket.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRTaxiTicket");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRTaxiTicket");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10507.getCode())) {
                /**
                 * 过路过桥费票
                 */
                FI_OCRTollInvoice tollInvoice = newBillEntity(FI_OCRTollInvoice.class);
                // Toll receipt branch; the bill key passed to uploadFile2Bill and saveResultRecord
                // is the same literal in both calls.
                fillTollInvoice(dataObj, identifyResult, tollInvoice);
                save(tollInvoice);
                documentOID = tollInvoice.getOID();
                documentNumber = tollInvoice.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRTollInvoice");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRTollInvoice");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_20100.getCode())) {
                /**
                 * 会议用品
                 */
                FI_OCRSmallTicket smallTicket = newBillEntity(FI_OCRSmallTicket.class);
                // Code 20100 creates an FI_OCRSmallTicket bill.
                fillSmallTicket(dataObj, identifyResult, smallTicket);
                save(smallTicket);
                documentOID = smallTicket.getOID();
                documentNumber = smallTicket.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRSmallTicket");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRSmallTicket");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10107.getCode())
                    || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10108.getCode())) {
                /**
                 * 电子发票
                 */
                FI_OCRElectInvoice ocrElectInvoice = newBillEntity(FI_OCRElectInvoice.class);
                // Codes 10107 and 10108 share FI_OCRElectInvoice, matching the grouping used by
                // checkRealVoucher.
                fillElectInvoice(dataObj, identifyResult, ocrElectInvoice);
                save(ocrElectInvoice);
                documentOID = ocrElectInvoice.getOID();
                documentNumber = ocrElectInvoice.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRElectInvoice");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRElectInvoice");

            } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10200.getCode())) {
                /**
                 * 定额发票
                 */
                FI_OCRQuotaInvoice ocrQuotaInvoice = newBillEntity(FI_OCRQuotaInvoice.class);
                // Quota invoices have only a head, with no detail rows.
                fillQuotaInvoice(dataObj, identifyResult, ocrQuotaInvoice);

                save(ocrQuotaInvoice);
                documentOID = ocrQuotaInvoice.getOID();
                documentNumber = ocrQuotaInvoice.getDocumentNumber();

                uploadFile2Bill(fileName, documentOID, filePath, this.getMidContext(), "FI_OCRQuotaInvoice");

                // 保存识别记录
                saveResultRecord(fileName, filePath, documentOID, documentNumber, "FI_OCRQuotaInvoice");

            } else {
                // Any type code not listed above fails the whole call with
                // INVOICEIDENTIFICATION008, so no OID list is returned even if earlier results
                // were saved.
                MessageFacade.throwException("INVOICEIDENTIFICATION008");
            }
            // Guards against a save that produced no identity: a zero OID or a blank document
            // number fails with INVOICEIDENTIFICATION009.
            if (documentOID.compareTo(0L) == 0 || ERPStringUtil.isBlankOrNull(documentNumber)) {
                MessageFacade.throwException("INVOICEIDENTIFICATION009");
            }
            // Only OIDs that passed the check are added, keeping the list aligned one-to-one with
            // the processed results.
            documentOIDList.add(documentOID);
        }
        return  documentOIDList;
    }

    /**
     * 保存识别记录
     */
    private void saveResultRecord(String fileName, String filePath, Long documentOID, String documentNumber, String billKey) throws Throwable {
        // The record stores a digest of the file content so the same file can be identified later
        // by content rather than by name.
        File tempFile = new File(filePath);
        // The file is read as UTF-8 text before hashing, so the digest is taken over the decoded
        // text, not over the raw bytes; a missing path throws an IOException from commons-io.
        String fileContent = FileUtils.readFileToString(tempFile, "utf-8");
        // The hex string from ByteUtil.security2HexString goes into the FileContentMD5 field.
        String md5 = ByteUtil.security2HexString(fileContent);
        FI_OCRResultRecord resultRecord = newBillEntity(FI_OCRResultRecord.class);
        // The record bill has a single head row, created explicitly here.
        EFI_OCRResultRecord eocrResultRecord = resultRecord.newEFI_OCRResultRecord();
        // A fresh OID from the context is used as both OID and SOID of the head row, so the row is
        // its own root.
        Long oid = this.getMidContext().applyNewOID();
        eocrResultRecord.setOID(oid);
        eocrResultRecord.setSOID(oid);
        eocrResultRecord.setFileName(fileName);
        eocrResultRecord.setFilePath(filePath);
        eocrResultRecord.setFileContentMD5(md5);
        eocrResultRecord.setDocumentNumber(documentNumber);
        // SourceOID and InvoiceTypeBill together point back to the bill just saved: its OID plus
        // its bill key string.
        eocrResultRecord.setSourceOID(documentOID);
        eocrResultRecord.setInvoiceTypeBill(billKey);
        // The record is saved separately from the invoice bill, after it, so it always refers to
        // an already stored OID.
        save(resultRecord);
    }

    /**
     * 定额发票
     */
    private void fillQuotaInvoice(JSONObject dataObj, JSONObject identifyResult, FI_OCRQuotaInvoice ocrQuotaInvoice) throws Throwable {
        // The service type code is the lookup key into EFI_InvoiceTypeRelation's RegenInvoiceType
        // column; the same lookup opens every fill method.
        String docIcrInvoiceType = identifyResult.getString("type");
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        // Default 0 is only kept on the path where the lookup found nothing, and that path fails
        // with INVOICEIDENTIFICATION011 naming the unmapped code.
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        EFI_OCRQuotaInvoiceHead eocrQuotaInvoiceHead = ocrQuotaInvoice.efi_oCRQuotaInvoiceHead();
        eocrQuotaInvoiceHead.setInvoiceTypeID(InvoiceTypeID);
        // The extra object is required; qrcode is an array of which only the first string is kept,
        // while barcode is a plain string, and both become empty when absent.
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrQuotaInvoiceHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrQuotaInvoiceHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // DocumentDate is the current date at recognition time, not a date printed on the receipt.
        eocrQuotaInvoiceHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        // id and sha1 come from the response-wide data object, so all bills created from one image
        // share the same IdentificationID and UniqueImgKey.
        eocrQuotaInvoiceHead.setIdentificationID(dataObj.getString("id"));
        eocrQuotaInvoiceHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        // number, total and kind are required keys; getString throws JSONException when any of
        // them is missing.
        eocrQuotaInvoiceHead.setInvoiceNumber(jsonDetails.getString("number"));
        // Amounts arrive as strings and are converted with TypeConvertor.toBigDecimal.
        eocrQuotaInvoiceHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        eocrQuotaInvoiceHead.setKind(jsonDetails.getString("kind"));
        eocrQuotaInvoiceHead.setProvince(jsonDetails.has("province") ? jsonDetails.getString("province") : "");
        eocrQuotaInvoiceHead.setCity(jsonDetails.has("city") ? jsonDetails.getString("city") : "");
        // Flag fields are converted to integers when present and default to 0 when the key is
        // absent.
        eocrQuotaInvoiceHead.setIsCompanySeal(jsonDetails.has("company_seal") ? TypeConvertor.toInteger(jsonDetails.getString("company_seal")) : 0);
        eocrQuotaInvoiceHead.setIsNonCommercialMark(jsonDetails.has("non_commercial_mark") ? TypeConvertor.toInteger(jsonDetails.getString("non_commercial_mark")) : 0);
        eocrQuotaInvoiceHead.setTotalCNMoney(jsonDetails.has("total_cn") ? jsonDetails.getString("total_cn") : "");
    }

    /**
     * 会议用品
     */
    private void fillSmallTicket(JSONObject dataObj, JSONObject identifyResult, FI_OCRSmallTicket ocrSmallTicket) throws Throwable {
        // Same relation lookup as the other fill methods; a code with no mapping fails with
        // INVOICEIDENTIFICATION011.
        String docIcrInvoiceType = identifyResult.getString("type");

        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }

        EFI_OCRSmallTicketHead eocrSmallTicketHead = ocrSmallTicket.efi_oCRSmallTicketHead();
        eocrSmallTicketHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrSmallTicketHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrSmallTicketHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // DocumentDate records today's date; the receipt's own date goes to DepartureDate below.
        eocrSmallTicketHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        eocrSmallTicketHead.setIdentificationID(dataObj.getString("id"));
        eocrSmallTicketHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        eocrSmallTicketHead.setStoreName(jsonDetails.getString("store_name"));
        // The regex removes every CJK ideograph, so a date text such as 2020年01月02日 becomes
        // 20200102 before conversion to a long; the result keeps the yyyyMMdd digit layout used
        // elsewhere.
        eocrSmallTicketHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
        // Time stays the raw string from the service with no parsing.
        eocrSmallTicketHead.setDepartureTime(jsonDetails.getString("time"));
        // subtotal, tax, discount, tips and total are all required keys here; a receipt missing
        // any one of them fails with JSONException.
        eocrSmallTicketHead.setSubTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("subtotal")));
        eocrSmallTicketHead.setTaxMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("tax")));
        eocrSmallTicketHead.setDiscount(TypeConvertor.toBigDecimal(jsonDetails.getString("discount")));
        eocrSmallTicketHead.setTip(TypeConvertor.toBigDecimal(jsonDetails.getString("tips")));
        eocrSmallTicketHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        eocrSmallTicketHead.setCurrencyCode(jsonDetails.has("currency_code") ? jsonDetails.getString("currency_code") : "");
        // ConsumptionType is taken from the details' own type key, which is separate from the
        // identify result's type code used for dispatch.
        eocrSmallTicketHead.setConsumptionType(jsonDetails.getString("type"));
        // International mark is kept as text, empty when absent.
        eocrSmallTicketHead.setInternationalMark(jsonDetails.has("international_mark") ? jsonDetails.getString("international_mark") : "");
    }

    /**
     * 过路过桥费票
     */
    private void fillTollInvoice(JSONObject dataObj, JSONObject identifyResult, FI_OCRTollInvoice ocrTollInvoice) throws Throwable {
        {
            // Same relation lookup and failure rule as the other fill methods.
            String docIcrInvoiceType = identifyResult.getString("type");
            EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
            Long InvoiceTypeID = 0L;
            if (invoiceType == null) {
                MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
            } else {
                InvoiceTypeID = invoiceType.getInvoiceTypeID();
            }
            EFI_OCRTollInvoiceHead eocrTollInvoiceHead = ocrTollInvoice.efi_oCRTollInvoiceHead();
            eocrTollInvoiceHead.setInvoiceTypeID(InvoiceTypeID);
            JSONObject extraResult = identifyResult.getJSONObject("extra");
            eocrTollInvoiceHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
            eocrTollInvoiceHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
            // DocumentDate is the processing date; the printed date goes to DepartureDate.
            eocrTollInvoiceHead.setDocumentDate(ERPDateUtil.getNowDateLong());
            eocrTollInvoiceHead.setIdentificationID(dataObj.getString("id"));
            eocrTollInvoiceHead.setUniqueImgKey(dataObj.getString("sha1"));
            JSONObject jsonDetails = identifyResult.getJSONObject("details");
            // code, number, date, time, entrance, exit, total and kind are all required; only
            // highway_flag is optional.
            eocrTollInvoiceHead.setInvoiceCode(jsonDetails.getString("code"));
            eocrTollInvoiceHead.setInvoiceNumber(jsonDetails.getString("number"));
            // Strips CJK ideographs so a date like 2020年01月02日 converts to 20200102.
            eocrTollInvoiceHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
            eocrTollInvoiceHead.setDepartureTime(jsonDetails.getString("time"));
            eocrTollInvoiceHead.setEntrance(jsonDetails.getString("entrance"));
            // The JSON key exit is stored in the Export field.
            eocrTollInvoiceHead.setExport(jsonDetails.getString("exit"));
            eocrTollInvoiceHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
            eocrTollInvoiceHead.setKind(jsonDetails.getString("kind"));
            // Highway flag is parsed as an integer when present and defaults to 0.
            eocrTollInvoiceHead.setIsHighwayFlag(jsonDetails.has("highway_flag") ? TypeConvertor.toInteger(jsonDetails.getString("highway_flag")) : 0);
        }
    }

    /**
     * 出租车票
     */
    private void fillTaxiTicket(JSONObject dataObj, JSONObject identifyResult, FI_OCRTaxiTicket ocrTaxiTicket) throws Throwable {
        // Maps the service type code to an internal invoice type; a missing mapping fails with
        // INVOICEIDENTIFICATION011.
        String docIcrInvoiceType = identifyResult.getString("type");
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        EFI_OCRTaxiTicketHead eocrTaxiTicketHead = ocrTaxiTicket.efi_oCRTaxiTicketHead();
        eocrTaxiTicketHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrTaxiTicketHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrTaxiTicketHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // Processing date, not the ride date.
        eocrTaxiTicketHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        eocrTaxiTicketHead.setIdentificationID(dataObj.getString("id"));
        eocrTaxiTicketHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        eocrTaxiTicketHead.setInvoiceCode(jsonDetails.getString("code"));
        eocrTaxiTicketHead.setInvoiceNumber(jsonDetails.getString("number"));
        // The ride date uses the same ideograph-stripping conversion, turning 2020年01月02日 into
        // 20200102.
        eocrTaxiTicketHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
        // Boarding and alighting times and mileage are kept as the raw strings from the service.
        eocrTaxiTicketHead.setTimeGetOn(jsonDetails.getString("time_geton"));
        eocrTaxiTicketHead.setTimeGetOff(jsonDetails.getString("time_getoff"));
        eocrTaxiTicketHead.setMileage(jsonDetails.getString("mileage"));
        eocrTaxiTicketHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        // place, province, city and license_plate are optional and become empty strings when
        // absent; code, number, date, times, mileage, total and kind are required.
        eocrTaxiTicketHead.setPlace(jsonDetails.has("place") ? jsonDetails.getString("place") : "");
        eocrTaxiTicketHead.setKind(jsonDetails.getString("kind"));

        eocrTaxiTicketHead.setProvince(jsonDetails.has("province") ? jsonDetails.getString("province") : "");
        eocrTaxiTicketHead.setCity(jsonDetails.has("city") ? jsonDetails.getString("city") : "");

        eocrTaxiTicketHead.setLicensePlate(jsonDetails.has("license_plate") ? jsonDetails.getString("license_plate") : "");
    }

    /**
     * 汽车票
     */
    private void fillBusTicket(JSONObject dataObj, JSONObject identifyResult, FI_OCRBusTicket ocrBusTicket) throws Throwable {
        // Relation lookup shared with all other fill methods.
        String docIcrInvoiceType = identifyResult.getString("type");

        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }

        EFI_OCRBusTicketHead eocrBusTicketHead = ocrBusTicket.efi_oCRBusTicketHead();
        eocrBusTicketHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrBusTicketHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrBusTicketHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // Processing date; the travel date is stored separately as DepartureDate.
        eocrBusTicketHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        eocrBusTicketHead.setIdentificationID(dataObj.getString("id"));
        eocrBusTicketHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        // number, code, date, time, both stations, total, name and kind are required keys; user_id
        // alone is optional.
        eocrBusTicketHead.setInvoiceNumber(jsonDetails.getString("number"));
        eocrBusTicketHead.setInvoiceCode(jsonDetails.getString("code"));
        // 2020年01月02日 becomes 20200102 after the ideographs are removed.
        eocrBusTicketHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
        eocrBusTicketHead.setDepartureTime(jsonDetails.getString("time"));
        eocrBusTicketHead.setStationGetOn(jsonDetails.getString("station_geton"));
        eocrBusTicketHead.setStationGetOff(jsonDetails.getString("station_getoff"));
        eocrBusTicketHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        eocrBusTicketHead.setFullName(jsonDetails.getString("name"));
        eocrBusTicketHead.setKind(jsonDetails.getString("kind"));
        eocrBusTicketHead.setUserID(jsonDetails.has("user_id") ? jsonDetails.getString("user_id") : "");
    }

    /**
     * 船票
     */
    private void fillSteamerTicket(JSONObject dataObj, JSONObject identifyResult, FI_OCRSteamerTicket ocrSteamerTicket) throws Throwable {

        // Relation lookup identical to the bus ticket's; a missing mapping fails with
        // INVOICEIDENTIFICATION011.
        String docIcrInvoiceType = identifyResult.getString("type");
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        EFI_OCRSteamerTicketHead eocrSteamerTicketHead = ocrSteamerTicket.efi_oCRSteamerTicketHead();
        eocrSteamerTicketHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrSteamerTicketHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrSteamerTicketHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // Processing date rather than the sailing date.
        eocrSteamerTicketHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        eocrSteamerTicketHead.setIdentificationID(dataObj.getString("id"));
        eocrSteamerTicketHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        // Required fields mirror the bus ticket; the steamer ticket also takes optional province,
        // city and currency_code.
        eocrSteamerTicketHead.setInvoiceNumber(jsonDetails.getString("number"));
        eocrSteamerTicketHead.setInvoiceCode(jsonDetails.getString("code"));
        // Same yyyyMMdd conversion by stripping CJK ideographs from the date text.
        eocrSteamerTicketHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
        eocrSteamerTicketHead.setDepartureTime(jsonDetails.getString("time"));
        eocrSteamerTicketHead.setStationGetOn(jsonDetails.getString("station_geton"));
        eocrSteamerTicketHead.setStationGetOff(jsonDetails.getString("station_getoff"));
        eocrSteamerTicketHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        eocrSteamerTicketHead.setFullName(jsonDetails.getString("name"));
        eocrSteamerTicketHead.setKind(jsonDetails.getString("kind"));
        eocrSteamerTicketHead.setProvince(jsonDetails.has("province") ? jsonDetails.getString("province") : "");
        eocrSteamerTicketHead.setCity(jsonDetails.has("city") ? jsonDetails.getString("city") : "");
        eocrSteamerTicketHead.setCurrencyCode(jsonDetails.has("currency_code") ? jsonDetails.getString("currency_code") : "");
        eocrSteamerTicketHead.setUserID(jsonDetails.has("user_id") ? jsonDetails.getString("user_id") : "");
    }

    /**
     * 机票行程单
     */
    private void fillPlaneTicket(JSONObject dataObj, JSONObject identifyResult, FI_OCRPlaneTicket ocrPlaneTicket) throws Throwable {

        // Relation lookup shared with the other fill methods.
        String docIcrInvoiceType = identifyResult.getString("type");
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        EFI_OCRPlaneTicketHead eocrPlaneTicketHead = ocrPlaneTicket.efi_oCRPlaneTicketHead();
        eocrPlaneTicketHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrPlaneTicketHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrPlaneTicketHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // Processing date; the flight dates come from the flights array below.
        eocrPlaneTicketHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        eocrPlaneTicketHead.setIdentificationID(dataObj.getString("id"));
        eocrPlaneTicketHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        // user_name, number, check_code, date, agentcode, issue_by, fare, tax, total and kind are
        // required; user_id and the surcharge fields are optional.
        eocrPlaneTicketHead.setUseName(jsonDetails.getString("user_name"));
        eocrPlaneTicketHead.setUserID(jsonDetails.has("user_id") ? jsonDetails.getString("user_id") : "");
        eocrPlaneTicketHead.setInvoiceNumber(jsonDetails.getString("number"));
        eocrPlaneTicketHead.setCheckCode(jsonDetails.getString("check_code"));
        // Issue date text such as 2020年01月02日 is reduced to 20200102 before conversion.
        eocrPlaneTicketHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
        eocrPlaneTicketHead.setAgentCode(jsonDetails.getString("agentcode"));
        eocrPlaneTicketHead.setIssueBy(jsonDetails.getString("issue_by"));
        eocrPlaneTicketHead.setFare(TypeConvertor.toBigDecimal(jsonDetails.getString("fare")));
        eocrPlaneTicketHead.setTaxMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("tax")));

        // Fuel surcharge and development fund default to BigDecimal.ZERO when absent, so the head
        // always holds a number for them.
        eocrPlaneTicketHead.setFuelSurcharge(jsonDetails.has("fuel_surcharge") ? TypeConvertor.toBigDecimal(jsonDetails.getString("fuel_surcharge")) : BigDecimal.ZERO);
        eocrPlaneTicketHead.setCaacDevelopmentFund(jsonDetails.has("caac_development_fund") ? TypeConvertor.toBigDecimal(jsonDetails.getString("caac_development_fund")) : BigDecimal.ZERO);
        // Insurance is stored as text, not as an amount.
        eocrPlaneTicketHead.setInsurance(jsonDetails.has("insurance") ? jsonDetails.getString("insurance") : "");

        eocrPlaneTicketHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        eocrPlaneTicketHead.setKind(jsonDetails.getString("kind"));

        eocrPlaneTicketHead.setInternationalFlag(jsonDetails.has("international_flag") ? jsonDetails.getString("international_flag") : "");
        eocrPlaneTicketHead.setPrintNumber(jsonDetails.has("print_number") ? jsonDetails.getString("print_number") : "");
        eocrPlaneTicketHead.setEndorsement(jsonDetails.has("endorsement") ? jsonDetails.getString("endorsement") : "");

        // Detail rows are only built when a flights array is present; without it the head's
        // boarding date, stations and flight number stay unset.
        if (jsonDetails.has("flights")) {
            Iterator<Object> iterator = jsonDetails.getJSONArray("flights").iterator();
            while (iterator.hasNext()) {
                // Each array entry must be a JSON object; from, to, flight_number, date, time and
                // seat are required in every entry.
                JSONObject jsonFlight = (JSONObject) iterator.next();
                // newEFI_OCRPlaneTicketDtl attaches a new row to the bill, so rows keep the order
                // of the flights array.
                EFI_OCRPlaneTicketDtl eocrPlaneTicketDtl = ocrPlaneTicket.newEFI_OCRPlaneTicketDtl();
                eocrPlaneTicketDtl.setDepartureStation(jsonFlight.getString("from"));
                eocrPlaneTicketDtl.setArrivalStation(jsonFlight.getString("to"));
                eocrPlaneTicketDtl.setClassName(jsonFlight.has("class_name") ? jsonFlight.getString("class_name") : "");
                eocrPlaneTicketDtl.setFlightNumber(jsonFlight.getString("flight_number"));
                // Boarding date goes through the same ideograph stripping, for example 2020年01月02日
                // to 20200102.
                eocrPlaneTicketDtl.setBoardingDate(TypeConvertor.toLong(jsonFlight.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
                eocrPlaneTicketDtl.setBoardingTime(jsonFlight.getString("time"));
                eocrPlaneTicketDtl.setSeat(jsonFlight.getString("seat"));
                eocrPlaneTicketDtl.setCarrier(jsonFlight.has("carrier") ? jsonFlight.getString("carrier") : "");
                eocrPlaneTicketDtl.setFreeAllow(jsonFlight.has("allow") ? jsonFlight.getString("allow") : "");
                eocrPlaneTicketDtl.setFareBasis(jsonFlight.has("fare_basis") ? jsonFlight.getString("fare_basis") : "");
                // Validity limits default to 0 when absent and otherwise use the same date
                // stripping as the boarding date.
                eocrPlaneTicketDtl.setNotValidBeforeDate(jsonFlight.has("not_valid_before") ? TypeConvertor.toLong(jsonFlight.getString("not_valid_before").replaceAll("[\\u4e00-\\u9fa5]", "")) : 0L);
                eocrPlaneTicketDtl.setNotValidAfterDate(jsonFlight.has("not_valid_after") ? TypeConvertor.toLong(jsonFlight.getString("not_valid_after").replaceAll("[\\u4e00-\\u9fa5]", "")) : 0L);

            }
            // The first flight row supplies the head's summary values, so for a multi-leg
            // itinerary the head shows the first leg's date, stations and flight number.
            EFI_OCRPlaneTicketDtl ocrPlaneTicketDtl = ocrPlaneTicket.efi_oCRPlaneTicketDtls().get(0);
            if (ocrPlaneTicketDtl != null) {
                eocrPlaneTicketHead.setBoardingDate(ocrPlaneTicketDtl.getBoardingDate());
                eocrPlaneTicketHead.setDepartureStation(ocrPlaneTicketDtl.getDepartureStation());
                eocrPlaneTicketHead.setArrivalStation(ocrPlaneTicketDtl.getArrivalStation());
                eocrPlaneTicketHead.setFlightNumber(ocrPlaneTicketDtl.getFlightNumber());
            }
        }
    }

    /**
     * 火车票
     */
    private void fillTrainTicket(JSONObject dataObj, JSONObject identifyResult, FI_OCRTrainTicket ocrTrainTicket) throws Throwable {

        // Relation lookup as in the other fill methods.
        String docIcrInvoiceType = identifyResult.getString("type");
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        EFI_OCRTrainTicketHead ocrTrainTicketHead = ocrTrainTicket.efi_oCRTrainTicketHead();
        ocrTrainTicketHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        ocrTrainTicketHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        ocrTrainTicketHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        ocrTrainTicketHead.setIdentificationID(dataObj.getString("id"));
        ocrTrainTicketHead.setUniqueImgKey(dataObj.getString("sha1"));
        // Processing date, distinct from the travel date in DepartureDate.
        ocrTrainTicketHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        // number, date, time, both stations, train_number, seat, total, kind, serial_number and
        // seat_number are required; name, user_id, gate_number and pick_up_address are optional.
        ocrTrainTicketHead.setInvoiceNumber(jsonDetails.getString("number"));
        // The travel date text loses its CJK ideographs, so 2020年01月02日 is stored as 20200102.
        ocrTrainTicketHead.setDepartureDate(TypeConvertor.toLong((jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", ""))));
        ocrTrainTicketHead.setDepartureTime(jsonDetails.getString("time"));
        ocrTrainTicketHead.setFullName(jsonDetails.has("name") ? jsonDetails.getString("name") : "");
        ocrTrainTicketHead.setStationGetOn(jsonDetails.getString("station_geton"));
        ocrTrainTicketHead.setStationGetOff(jsonDetails.getString("station_getoff"));
        ocrTrainTicketHead.setTrainNumber(jsonDetails.getString("train_number"));
        // Seat holds the seat text and SeatNumber below holds seat_number; they come from two
        // different keys.
        ocrTrainTicketHead.setSeat(jsonDetails.getString("seat"));
        ocrTrainTicketHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        ocrTrainTicketHead.setKind(jsonDetails.getString("kind"));
        ocrTrainTicketHead.setSerialNumber(jsonDetails.getString("serial_number"));
        ocrTrainTicketHead.setUserID(jsonDetails.has("user_id") ? jsonDetails.getString("user_id") : "");
        ocrTrainTicketHead.setGateNumber(jsonDetails.has("gate_number") ? jsonDetails.getString("gate_number") : "");
        ocrTrainTicketHead.setSeatNumber(jsonDetails.getString("seat_number"));
        ocrTrainTicketHead.setPickUpAddress(jsonDetails.has("pick_up_address") ? jsonDetails.getString("pick_up_address") : "");
    }

    /**
     * 电子发票
     */
    private void fillElectInvoice(JSONObject dataObj, JSONObject identifyResult, FI_OCRElectInvoice ocrElectInvoice) throws Throwable {
        // Relation lookup as in the other fill methods; this value decides which invoice type the
        // electronic invoice is filed under.
        String docIcrInvoiceType = identifyResult.getString("type");
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        EFI_OCRElectInvoiceHead eocrElectInvoiceHead = ocrElectInvoice.efi_oCRElectInvoiceHead();
        eocrElectInvoiceHead.setInvoiceTypeID(InvoiceTypeID);
        JSONObject extraResult = identifyResult.getJSONObject("extra");
        eocrElectInvoiceHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        eocrElectInvoiceHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // Processing date; the invoice date goes to DepartureDate, which checkRealVoucher later
        // formats back into the service's date text.
        eocrElectInvoiceHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        eocrElectInvoiceHead.setIdentificationID(dataObj.getString("id"));
        eocrElectInvoiceHead.setUniqueImgKey(dataObj.getString("sha1"));
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        eocrElectInvoiceHead.setInvoiceNumber(jsonDetails.getString("number"));
        // Stored as yyyyMMdd digits, for example 2020年01月02日 becomes 20200102, which is the layout
        // checkRealVoucher parses.
        eocrElectInvoiceHead.setDepartureDate(TypeConvertor.toLong(jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", "")));
        // Amount fields use the keys sub_total, sub_tax, pretax_amount, tax and total, all
        // required and converted from strings.
        eocrElectInvoiceHead.setSubTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("sub_total")));
        eocrElectInvoiceHead.setSubTaxMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("sub_tax")));
        eocrElectInvoiceHead.setPretaxMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("pretax_amount")));
        eocrElectInvoiceHead.setTaxMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("tax")));
        eocrElectInvoiceHead.setTotalMoney(TypeConvertor.toBigDecimal(jsonDetails.getString("total")));
        eocrElectInvoiceHead.setTotalCNMoney(jsonDetails.getString("total_cn"));
        eocrElectInvoiceHead.setSeller(jsonDetails.getString("seller"));
        eocrElectInvoiceHead.setSellerTaxNumber(jsonDetails.getString("seller_tax_id"));
        eocrElectInvoiceHead.setBuyer(jsonDetails.getString("buyer"));
        eocrElectInvoiceHead.setBuyerTaxNumber(jsonDetails.getString("buyer_tax_id"));
        // The four mark flags and company_seal are parsed as integers and default to 0 when
        // absent.
        eocrElectInvoiceHead.setIsCompanySeal(jsonDetails.has("company_seal") ? TypeConvertor.toInteger(jsonDetails.getString("company_seal")) : 0);
        eocrElectInvoiceHead.setKind(jsonDetails.getString("kind"));
        eocrElectInvoiceHead.setIssuer(jsonDetails.getString("issuer"));
        eocrElectInvoiceHead.setServiceName(jsonDetails.getString("service_name"));
        eocrElectInvoiceHead.setRemark(jsonDetails.has("remark") ? jsonDetails.getString("remark") : "");
        eocrElectInvoiceHead.setItemName(jsonDetails.getString("item_names"));
        eocrElectInvoiceHead.setIsElectronicMark(jsonDetails.has("electronic_mark") ? TypeConvertor.toInteger(jsonDetails.getString("electronic_mark")) : 0);
        eocrElectInvoiceHead.setIsVehicleMark(jsonDetails.has("vehicle_mark") ? TypeConvertor.toInteger(jsonDetails.getString("vehicle_mark")) : 0);
        eocrElectInvoiceHead.setIsCompanySealMark(jsonDetails.has("company_seal_mark") ? TypeConvertor.toInteger(jsonDetails.getString("company_seal_mark")) : 0);
        eocrElectInvoiceHead.setIsBuildingMark(jsonDetails.has("building_mark") ? TypeConvertor.toInteger(jsonDetails.getString("building_mark")) : 0);
        eocrElectInvoiceHead.setServiceType(jsonDetails.getString("service_type"));
        // Line items are read from the response-wide data object, not from this identify result,
        // so they are the same for every electronic invoice created from one response.
        if (dataObj.has("items")) {
            Iterator<Object> iterator = dataObj.getJSONArray("items").iterator();
            while (iterator.hasNext()) {
                JSONObject jsonInvoiceItem = (JSONObject) iterator.next();
                // Each item must carry name, price, quantity, specification, tax, tax_rate, total
                // and unit; the building-related keys are optional.
                EFI_OCRElectInvoiceDtl eocrElectInvoiceDtl = ocrElectInvoice.newEFI_OCRElectInvoiceDtl();
                eocrElectInvoiceDtl.setFullName(jsonInvoiceItem.getString("name"));
                eocrElectInvoiceDtl.setPrice(TypeConvertor.toBigDecimal(jsonInvoiceItem.getString("price")));
                // Quantity is converted to an integer here, unlike the VAT bill, which stores
                // quantity as BigDecimal.
                eocrElectInvoiceDtl.setQuantity(TypeConvertor.toInteger(jsonInvoiceItem.getString("quantity")));
                eocrElectInvoiceDtl.setSpecification(jsonInvoiceItem.getString("specification"));
                eocrElectInvoiceDtl.setTaxMoney(TypeConvertor.toBigDecimal(jsonInvoiceItem.getString("tax")));
                // Tax rate is kept as the raw string.
                eocrElectInvoiceDtl.setTaxRate(jsonInvoiceItem.getString("tax_rate"));
                eocrElectInvoiceDtl.setMoney(TypeConvertor.toBigDecimal(jsonInvoiceItem.getString("total")));
                eocrElectInvoiceDtl.setUnit(jsonInvoiceItem.getString("unit"));
                eocrElectInvoiceDtl.setPlaceOfBuildingService(jsonInvoiceItem.has("place_of_building_service") ? jsonInvoiceItem.getString("place_of_building_service") : "");
                eocrElectInvoiceDtl.setBuildingName(jsonInvoiceItem.has("building_name") ? jsonInvoiceItem.getString("building_name") : "");
                eocrElectInvoiceDtl.setTitleCertificateNumber(jsonInvoiceItem.has("title_certificate_number") ? jsonInvoiceItem.getString("title_certificate_number") : "");
                eocrElectInvoiceDtl.setAreaUnit(jsonInvoiceItem.has("area_unit") ? jsonInvoiceItem.getString("area_unit") : "");
            }
        }
        // Transport rows also come from the response-wide data object, and every field in them is
        // optional, defaulting to an empty string.
        if (dataObj.has("transports")) {
            Iterator<Object> iterator = dataObj.getJSONArray("transports").iterator();
            while (iterator.hasNext()) {
                JSONObject jsonTransport = (JSONObject) iterator.next();
                EFI_OCRTransportService eocrTransportService = ocrElectInvoice.newEFI_OCRTransportService();
                eocrTransportService.setTransportType(jsonTransport.has("transport_type") ? jsonTransport.getString("transport_type") : "");
                eocrTransportService.setTransportNumber(jsonTransport.has("transport_number") ? jsonTransport.getString("transport_number") : "");
                eocrTransportService.setStartingLocation(jsonTransport.has("from") ? jsonTransport.getString("from") : "");
                eocrTransportService.setEndingLocation(jsonTransport.has("to") ? jsonTransport.getString("to") : "");
                eocrTransportService.setGoodsName(jsonTransport.has("goods_name") ? jsonTransport.getString("goods_name") : "");
                eocrTransportService.setPassenger(jsonTransport.has("passenger") ? jsonTransport.getString("passenger") : "");
                eocrTransportService.setUserID(jsonTransport.has("user_id") ? jsonTransport.getString("user_id") : "");
                // The transport date is stored as the raw string with no ideograph stripping.
                eocrTransportService.setDate(jsonTransport.has("date") ? jsonTransport.getString("date") : "");
                eocrTransportService.setSeat(jsonTransport.has("seat") ? jsonTransport.getString("seat") : "");
            }
        }
    }

    /**
     * Fills the VAT invoice head and its detail rows; this method reads numbers with org.json
     * getBigDecimal and getInt rather than converting strings with TypeConvertor.
     */
    private void fillVATInvoice(JSONObject dataObj, JSONObject identifyResult, FI_VATInvoice vatInvoice) throws Throwable {
        EFI_VATInvoiceHead vatInvoiceHead = vatInvoice.efi_vATInvoiceHead();
        String docIcrInvoiceType = identifyResult.getString("type");

        // A type code with no relation row fails with INVOICEIDENTIFICATION011 before any field is
        // set.
        EFI_InvoiceTypeRelation invoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext()).RegenInvoiceType(docIcrInvoiceType).load();
        Long InvoiceTypeID = 0L;
        if (invoiceType == null) {
            MessageFacade.throwException("INVOICEIDENTIFICATION011", docIcrInvoiceType);
        } else {
            InvoiceTypeID = invoiceType.getInvoiceTypeID();
        }
        vatInvoiceHead.setInvoiceTypeID(InvoiceTypeID);

        JSONObject extraResult = identifyResult.getJSONObject("extra");
        vatInvoiceHead.setQrcode(extraResult.has("qrcode") ? extraResult.getJSONArray("qrcode").getString(0) : "");
        vatInvoiceHead.setBarcode(extraResult.has("barcode") ? extraResult.getString("barcode") : "");
        // version and, further down, time_cost are required keys of the response-wide data object.
        vatInvoiceHead.setInvoiceVersion(dataObj.getString("version"));
        vatInvoiceHead.setDocumentDate(ERPDateUtil.getNowDateLong());
        JSONObject jsonDetails = identifyResult.getJSONObject("details");
        // code, number and check_code are required; checkRealVoucher later sends code and number
        // back, plus the last six characters of check_code for some types.
        vatInvoiceHead.setInvoiceCode(jsonDetails.getString("code"));
        vatInvoiceHead.setInvoiceNumber(jsonDetails.getString("number"));
        vatInvoiceHead.setCheckCode(jsonDetails.getString("check_code"));
        vatInvoiceHead.setSellerName(jsonDetails.getString("seller"));
        vatInvoiceHead.setSellerTaxNumber(jsonDetails.getString("seller_tax_id"));
        vatInvoiceHead.setSellerAddrTel(jsonDetails.has("seller_addr_tel") ? jsonDetails.getString("seller_addr_tel") : "");
        vatInvoiceHead.setSellerBankAccount(jsonDetails.has("seller_bank_account") ? jsonDetails.getString("seller_bank_account") : "");
        vatInvoiceHead.setBuyerName(jsonDetails.getString("buyer"));
        vatInvoiceHead.setBuyerTaxNumber(jsonDetails.getString("buyer_tax_id"));
        vatInvoiceHead.setBuyerAddrTel(jsonDetails.has("buyer_addr_tel") ? jsonDetails.getString("buyer_addr_tel") : "");
        vatInvoiceHead.setBuyerBankAaccount(jsonDetails.has("buyer_bank_account") ? jsonDetails.getString("buyer_bank_account") : "");
        // The kind text is turned into the stored consume type by InvoiceConsumeType.parse.
        vatInvoiceHead.setInvoiceConsumeType(InvoiceConsumeType.parse(jsonDetails.getString("kind")));
        vatInvoiceHead.setCurrencyID(jsonDetails.has("currency_code") ? jsonDetails.getString("currency_code") : "");
        // pretax_amount, tax and total are read with getBigDecimal, which throws JSONException if
        // the value cannot be read as a number.
        vatInvoiceHead.setPreTaxMoney(jsonDetails.getBigDecimal("pretax_amount"));
        vatInvoiceHead.setTaxMoney(jsonDetails.getBigDecimal("tax"));
        vatInvoiceHead.setTotalMoney(jsonDetails.getBigDecimal("total"));
        // province and city are required here, unlike the other bill kinds where they are
        // optional.
        vatInvoiceHead.setProvince(jsonDetails.getString("province"));
        vatInvoiceHead.setCity(jsonDetails.getString("city"));
        // Travel tax defaults to BigDecimal.ZERO when absent.
        vatInvoiceHead.setTravelTax(jsonDetails.has("travel_tax") ? jsonDetails.getBigDecimal("travel_tax") : BigDecimal.ZERO);
        // Each mark flag is read with getInt and defaults to 0 when its key is absent; block_chain
        // feeds IsBlockChainMark.
        vatInvoiceHead.setIsTransitMark(jsonDetails.has("transit_mark") ? jsonDetails.getInt("transit_mark") : 0);
        vatInvoiceHead.setIsOilMark(jsonDetails.has("oil_mark") ? jsonDetails.getInt("oil_mark") : 0);
        vatInvoiceHead.setIsAgentMark(jsonDetails.has("agent_mark") ? jsonDetails.getInt("agent_mark") : 0);
        vatInvoiceHead.setIsAcquisitionMark(jsonDetails.has("acquisition_mark") ? jsonDetails.getInt("acquisition_mark") : 0);
        vatInvoiceHead.setIsCompanySealMark(jsonDetails.has("company_seal_mark") ? jsonDetails.getInt("company_seal_mark") : 0);
        vatInvoiceHead.setIsBlockChainMark(jsonDetails.has("block_chain") ? jsonDetails.getInt("block_chain") : 0);
        vatInvoiceHead.setIsElectronicMark(jsonDetails.has("electronic_mark") ? jsonDetails.getInt("electronic_mark") : 0);
        // Invoice date text is reduced to yyyyMMdd digits, for example 2020年01月02日 to 20200102;
        // checkRealVoucher parses this exact layout.
        vatInvoiceHead.setInvoiceDate(TypeConvertor.toLong((jsonDetails.getString("date").replaceAll("[\\u4e00-\\u9fa5]", ""))));
        // remark, issuer, receiptor and reviewer are required keys.
        vatInvoiceHead.setRemark(jsonDetails.getString("remark"));
        vatInvoiceHead.setIssuer(jsonDetails.getString("issuer"));
        vatInvoiceHead.setReceiptor(jsonDetails.getString("receiptor"));
        vatInvoiceHead.setReviewer(jsonDetails.getString("reviewer"));
        vatInvoiceHead.setCipherText(jsonDetails.has("ciphertext") ? jsonDetails.getString("ciphertext") : "");
        vatInvoiceHead.setMachineCode(jsonDetails.has("machine_code") ? jsonDetails.getString("machine_code") : "");
        vatInvoiceHead.setRegion(jsonDetails.has("region") ? jsonDetails.getString("region") : "");
        vatInvoiceHead.setFormType(jsonDetails.has("form_type") ? jsonDetails.getString("form_type") : "");
        vatInvoiceHead.setFormName(jsonDetails.has("form_name") ? jsonDetails.getString("form_name") : "");
        // Orientation is read from the identify result itself, not from details, and defaults to
        // zero.
        vatInvoiceHead.setOrientation(identifyResult.has("orientation") ? identifyResult.getBigDecimal("orientation") : BigDecimal.ZERO);
        // IdentificationID, UniqueImgKey and TimeCost come from the response-wide data object and
        // are shared by every bill created from one image.
        vatInvoiceHead.setIdentificationID(dataObj.getString("id"));
        vatInvoiceHead.setUniqueImgKey(dataObj.getString("sha1"));
        vatInvoiceHead.setTimeCost(dataObj.getLong("time_cost"));
        vatInvoiceHead.setCheckCodeCandidate(jsonDetails.has("check_code_candidates") ? jsonDetails.getString("check_code_candidates") : "");
        vatInvoiceHead.setCheckCodeLastSix(jsonDetails.has("check_code_last_six") ? jsonDetails.getString("check_code_last_six") : "");
        vatInvoiceHead.setNumberOrderError(jsonDetails.has("number_order_error") ? jsonDetails.getString("number_order_error") : "");

        // When the response carries an items array, each entry becomes one detail row with all
        // eight keys required.
        if (dataObj.has("items")) {
            Iterator<Object> iterator = dataObj.getJSONArray("items").iterator();
            while (iterator.hasNext()) {
                JSONObject jsonInvoiceItem = (JSONObject) iterator.next();

                EFI_VATInvoiceDtl vatInvoiceDtl = vatInvoice.newEFI_VATInvoiceDtl();
                vatInvoiceDtl.setVATInvoiceName(jsonInvoiceItem.getString("name"));
                vatInvoiceDtl.setSpecification(jsonInvoiceItem.getString("specification"));
                vatInvoiceDtl.setUnit(jsonInvoiceItem.getString("unit"));
                // Quantity, price, total, tax_rate and tax are read with getBigDecimal, so a
                // non-numeric value fails the whole invoice.
                vatInvoiceDtl.setQuantity(jsonInvoiceItem.getBigDecimal("quantity"));
                vatInvoiceDtl.setPrice(jsonInvoiceItem.getBigDecimal("price"));
                vatInvoiceDtl.setMoney(jsonInvoiceItem.getBigDecimal("total"));
                vatInvoiceDtl.setTaxRate(jsonInvoiceItem.getBigDecimal("tax_rate"));
                vatInvoiceDtl.setTaxMoney(jsonInvoiceItem.getBigDecimal("tax"));
            }
        } else {
            // Without an items array a single summary row is built from the head details, so every
            // saved VAT invoice has at least one detail row.
            EFI_VATInvoiceDtl vatInvoiceDtl = vatInvoice.newEFI_VATInvoiceDtl();
            // The row name is the item_names text; specification, unit, quantity, price and
            // tax_rate fall back to empty strings or zero.
            vatInvoiceDtl.setVATInvoiceName(jsonDetails.getString("item_names"));
            vatInvoiceDtl.setSpecification(jsonDetails.has("specification") ? jsonDetails.getString("specification") : "");
            vatInvoiceDtl.setUnit(jsonDetails.has("unit") ? jsonDetails.getString("unit") : "");
            vatInvoiceDtl.setQuantity(jsonDetails.has("quantity") ? jsonDetails.getBigDecimal("quantity") : BigDecimal.ZERO);
            vatInvoiceDtl.setPrice(jsonDetails.has("price") ? jsonDetails.getBigDecimal("price") : BigDecimal.ZERO);
            // The summary row's money is the pretax amount and its tax is the head tax, so the row
            // totals match the head.
            vatInvoiceDtl.setMoney(jsonDetails.getBigDecimal("pretax_amount"));
            vatInvoiceDtl.setTaxRate(jsonDetails.has("tax_rate") ? jsonDetails.getBigDecimal("tax_rate") : BigDecimal.ZERO);
            vatInvoiceDtl.setTaxMoney(jsonDetails.getBigDecimal("tax"));
        }
    }

    /**
     * 校验图片识别结果
     *
     * @throws Throwable
     */
    @Override
    public void checkRealVoucher(Long oid, String invoiceTypeCode) throws Throwable {
        // Same signing scheme as identifyVoucher: one seconds timestamp feeds both the token and
        // the timestamp field.
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String, String> entityMap = new HashMap<>();
        entityMap.put("app_key", appKey);
        entityMap.put("token", generateToken(timestamp, this.getEnv()));
        entityMap.put("timestamp", TypeConvertor.toString(timestamp));
        // Looks the relation up by internal invoice type code and reads back the service type
        // code, the reverse of the lookup used when filling bills.
        EFI_InvoiceTypeRelation ocrishRelation = EFI_InvoiceTypeRelation.loader(this.getMidContext()).InvoiceTypeCode(invoiceTypeCode).load();
        String regenInvoiceType = ocrishRelation.getRegenInvoiceType();
        // Code 10100 is validated with code, number, electronic mark, pretax amount and date.
        if (regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10100.getCode())) {
            FI_VATInvoice vatInvoice = FI_VATInvoice.load(this.getMidContext(), oid);
            entityMap.put("code", vatInvoice.getInvoiceCode());
            entityMap.put("number", vatInvoice.getInvoiceNumber());
            entityMap.put("electronic_mark", TypeConvertor.toString(vatInvoice.getIsElectronicMark()));
            entityMap.put("pretax_amount", TypeConvertor.toString(vatInvoice.getPreTaxMoney()));
            // The stored yyyyMMdd long is turned back into the service's date text, for example
            // 20200102 becomes 2020年01月02日.
            entityMap.put("date", new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyyMMdd").parse(TypeConvertor.toString(vatInvoice.getInvoiceDate()))));
            entityMap.put("type", regenInvoiceType);
        } else if (regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10101.getCode())
                || regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10102.getCode())) {
            FI_VATInvoice vatInvoice = FI_VATInvoice.load(this.getMidContext(), oid);
            entityMap.put("code", vatInvoice.getInvoiceCode());
            entityMap.put("number", vatInvoice.getInvoiceNumber());
            // Keeps only the last six characters, for example a check code of 12345678901234567890
            // is sent as 567890.
            entityMap.put("check_code", vatInvoice.getCheckCode().substring(vatInvoice.getCheckCode().length() - 6, vatInvoice.getCheckCode().length()));
            entityMap.put("date", new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyyMMdd").parse(TypeConvertor.toString(vatInvoice.getInvoiceDate()))));
            entityMap.put("type", regenInvoiceType);
        } else if (regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10107.getCode())
                || regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10108.getCode())) {
            // Electronic invoices are validated with number, total and the date stored in
            // DepartureDate.
            FI_OCRElectInvoice ocrElectInvoice = FI_OCRElectInvoice.load(this.getMidContext(), oid);
            entityMap.put("number", ocrElectInvoice.getInvoiceNumber());
            entityMap.put("total", TypeConvertor.toString(ocrElectInvoice.getTotalMoney()));
            // DepartureDate 20200102 is sent as 2020年01月02日.
            entityMap.put("date", new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyyMMdd").parse(TypeConvertor.toString(ocrElectInvoice.getDepartureDate()))));
            entityMap.put("type", regenInvoiceType);
        } else {
            // Any other type has no validation request and fails with INVOICEIDENTIFICATION010
            // before the HTTP call.
            MessageFacade.throwException("INVOICEIDENTIFICATION010");
        }

        // Posts the collected fields to the validation endpoint.
        String httpRes = HttpUtils.post("https://fapiao.glority.cn/v1/item/fapiao_validation", entityMap);
        // An empty HTTP body returns silently, leaving the bill's validation fields unchanged.
        if (ERPStringUtil.isBlankOrNull(httpRes)) {
            return;
        }

        JSONObject jsonObj = new JSONObject(httpRes);
        // A result value of 0 fails with INVOICEIDENTIFICATION007 and the service's message, as in
        // identifyVoucher.
        if (jsonObj.getInt("result") == 0) {
            String errorMsg = jsonObj.getString("message");
            MessageFacade.throwException("INVOICEIDENTIFICATION007", errorMsg);
        }
        logger.info("识别结果：\n" + jsonObj);
        JSONObject jsonResponse = jsonObj.getJSONObject("response");
        JSONObject jsonData = jsonResponse.getJSONObject("data");
        JSONArray identifyResultArray = jsonData.getJSONArray("identify_results");
        // Only the first identify result is read; its validation object supplies the code and
        // message.
        JSONObject identifyResult = identifyResultArray.getJSONObject(0);
        JSONObject validation = identifyResult.getJSONObject("validation");

        // code and message are both required in the validation object.
        int code = validation.getInt("code");
        String message = validation.getString("message");
        // The same type grouping as the request branches decides which bill class is reloaded to
        // store the outcome.
        if (regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10102.getCode())
                || regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10101.getCode())
                || regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10100.getCode())) {
            // The bill is loaded again by OID and saved with the validation code and message, so
            // the result is stored on the bill that was validated.
            FI_VATInvoice vatInvoice = FI_VATInvoice.load(this.getMidContext(), oid);
            vatInvoice.setValidationCode(code);
            vatInvoice.setValidationMessage(message);
            save(vatInvoice);
        } else if (regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10107.getCode())
                || regenInvoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10108.getCode())) {
            // Electronic invoices store the same two validation fields on their own bill class.
            FI_OCRElectInvoice ocrElectInvoice = FI_OCRElectInvoice.load(this.getMidContext(), oid);
            ocrElectInvoice.setValidationCode(code);
            ocrElectInvoice.setValidationMessage(message);
            save(ocrElectInvoice);
        } else {
            // Unreachable for supported types, since unsupported ones already failed before the
            // request; kept as the same INVOICEIDENTIFICATION010 failure.
            MessageFacade.throwException("INVOICEIDENTIFICATION010");
        }
    }
}
