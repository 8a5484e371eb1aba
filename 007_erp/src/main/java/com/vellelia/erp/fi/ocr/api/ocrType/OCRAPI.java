/*
 * Defines the contract an invoice OCR provider fulfils: recognising an invoice from a URL or
 * Base64 content, returning a list of ids, and checking a recognised invoice number against a bill
 * for repeat submission. The default method attaches a local file to a bill in two steps. It first
 * stores the file's bytes through the attachment provider, then inserts a matching EGS_AttachMent
 * row that points at the stored path.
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
 * OCR接口
 */
public interface OCRAPI {

    /**
     * 识别发票
     * @param url 互联网地址url
     * @param base64Str base64格式
     * @param fileName 文件名
     * @throws Throwable
     */
    List<Long> identifyVoucher(String url,String base64Str,String fileName) throws Throwable;

    /**
     * 保存文件到单据中
     * @param pEformKey 附件所属表单key
     * @param oid 单据oid
     * @param fpPath 本地文件路径
     * @param context 上下文对象
     * @param formKey 表单key
     * @throws Throwable
     */
    default void uploadFile2Bill(String pEformKey ,Long oid, String fpPath,RichDocumentContext context,String  formKey) throws Throwable {
        // The provider stores the whole file read into memory and returns the stored path, which
        // later becomes both the Path column and, through FileUtil, the Name column.
        String uploadAttachment = AttachmentUtil.newDefaultProvider().upload(context, pEformKey,
                formKey, oid, "", "Attachment",
                Base64Util.getFileByte(fpPath), false);

        SqlString insertSql = new SqlString();
        insertSql.append("INSERT INTO ","EGS_AttachMent"," ( OID, SOID,POID,PBillID,PFormKey,Name,Path,PBillDtlOID,UploadOperator,UploadTime");
        // One freshly applied OID fills both the OID and SOID columns of the new row.
        Long subOID = context.applyNewOID();
        Long userId = context.getUserID();
        // The current time goes through the default-locale pattern and back, so the stored
        // UploadTime keeps only what that pattern prints.
        SimpleDateFormat sdf = new SimpleDateFormat();
        String dateFieldStr = sdf.format(new Date());
        // POID and PBillDtlOID are fixed at 0, and PBillID carries the bill oid passed in.
        insertSql.append(") VALUES(").appendPara(subOID).append(",").appendPara(subOID).append(",")
                .appendPara(0L).append(",").appendPara(oid).append(",")
                .appendPara(formKey).append(",").appendPara(FileUtil.getFileName(uploadAttachment)).append(",")
                .appendPara(uploadAttachment).append(",").appendPara(0l).append(",")
                .appendPara(userId).append(",").appendPara(sdf.parse(dateFieldStr)).append("\t)");
        //执行Sql
        context.executeUpdate(insertSql);
    }

    /**
     * 校验识别发票重复提交
     * @param oid 发票单据oid
     * @param documentNo 发票单据号码
     * @throws Throwable
     */
    void checkRealVoucher(Long oid,String documentNo)  throws Throwable ;
}
