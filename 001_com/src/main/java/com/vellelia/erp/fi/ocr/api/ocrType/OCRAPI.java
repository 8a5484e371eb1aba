/*
 * Defines the OCR contract, where implementations check a recognized voucher attachment and
 * identify vouchers as a list of IDs. The default uploadFile2Bill stores a file on a bill through
 * the attachment provider, then records it with an insert into EGS_AttachMent in the same context.
 */
package com.vellelia.erp.fi.ocr.api.ocrType;

import com.vellelia.erp.fi.ocr.http.Base64Util;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description: OCR-API接口
 */
public interface OCRAPI {

    /**
     * ocr识别之后 执行核对工作
     * @param file 识别票据附件
     * @param keyField       票据业务表主键名称
     * @throws Throwable
     */
    void checkRealVoucher(Long file,String keyField) throws Throwable;

    /**
     * 识别凭证
     * @throws Throwable
     */
    List<Long> identifyVoucher(String keyField,String tableKey,String fileName) throws Throwable;

    default void uploadFile2Bill(String keyField, Long keyValue, String longItem, RichDocumentContext context, String tableKey) throws Throwable {
        //ERP 上传附件
        String filePath = AttachmentUtil.newDefaultProvider().upload(context, keyField, tableKey, keyValue, "", "Attachment", Base64Util.getFileByte(longItem), false);
        SqlString sql = new SqlString();
        sql.append("INSERT INTO ", "EGS_AttachMent", " ( OID, SOID,POID,ParentSOID,PFormKey,Name,Path,PBillDtlOID,UploadOperator,UploadTime");
        // One new OID fills both OID and SOID, while POID and PBillDtlOID get 0 and ParentSOID
        // gets the bill key keyValue.
        Long oid = context.applyNewOID();
        // Formatting now and parsing it back with the same default pattern gives an UploadTime cut
        // to that pattern's precision.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        String format = simpleDateFormat.format(new Date());
        // Values must follow the column list's order, with PFormKey taking tableKey, Name taking
        // the stored path's file name and UploadOperator taking the current user.
        sql.append(") VALUES(").appendPara(oid).append(",").appendPara(oid).append(",").appendPara(0L).append(",").appendPara(keyValue)
                .append(",").appendPara(tableKey).append(",").appendPara(FileUtil.getFileName(filePath)).append(",").appendPara(filePath).
                append(",").appendPara(0L).append(",").appendPara(context.getUserID()).append(",").appendPara(simpleDateFormat.parse(format)).append("\t)");
        context.executeUpdate(sql);
    }
}
