/*
 * Holds the shared string keys for transport-request processing: the names of the web-service
 * methods on TrRequestApi, parameter and JSON keys, the attribute names written on XML elements,
 * and the dictionary operation and state labels. The invoke_ names and the service class name are
 * filled in by the static block at class load by looking each method up on TrRequestApi. A name
 * with no matching method therefore stops the class from loading instead of leaving a stale name
 * behind. The other constants are literals and so are compile-time constants; the reflected ones
 * are not and cannot be used, for example, in switch labels.
 */
package com.vellelia.erp.basis.TRansRequestData.constant;

import com.vellelia.erp.basis.TRansRequestData.api.TrRequestApi;

public class TransConstant {

    /**
     * Blank finals assigned once in the static block below; each value equals the name passed to
     * getMethod, since the lookup only proves the method exists.
     */
    public final static String invoke_refuseJoinDomainByWebService;
	public final static String invoke_joinMainDomainByWebService;
	public final static String invoke_agreeJoinDomainByWebService;
	public final static String invoke_importTRByWebService;
	public final static String invoke_getTRDomainListByWebService;
	public final static String invoke_releaseTRRequestByWebService;
	public final static String invoke_deleteTRDirectoryByWebService;
	public final static String invoke_getSuccessOrFailFileByWebService;
	public final static String invoke_genImportTR2MainDomainByWebService;
	public final static String invoke_updateDomainInMainDomainByWebService;
	public final static String invoke_sysDomainByWebService;
	public final static String invoke_updateTRRequestStatusByWebService;
	public final static String invoke_unReleaseTRDeleteFileByWebService;
	public final static String invoke_deleteSystemByWebService;


    /**
     * Keys for transport-system, client, domain and user values passed between calls; userCode and
     * UserCode differ only by case, so a case-sensitive map keeps them as two separate entries.
     */
    public static final String TRM_SOID = "TRMSOID";
    public static final String TRSystemName = "TRSystemName";
    public static final String TMSStatus = "TMSStatus";
	public static final String SourceTRMSOID = "SourceTRMSOID";
	public static final String TRClientCode  = "TRClientCode";
	public static final String Client  = "Client";
	public static final String ClientID  = "ClientID";
	public static final String ClientCode  = "ClientCode";
	public static final String TRDomain = "TRDomain";
	public static final String TRDomainCode = "TRDomainCode";
	public static final String SystemDomainID = "SystemDomainID";
	public static final String DomainID = "DomainID";
	public static final String CurrentDomain = "CurrentDomain";
	public static final String DomainCode = "DomainCode";
	public static final String DomainName = "DomainName";
	public static final String DomainNotes = "DomainNotes";
	public static final String DomainUserCode = "DomainUserCode";
	public static final String userCode = "userCode";
	public static final String UserCode = "UserCode";

    public static final String WebService = "WebService";
    public static final String TRRequestCode = "TRRequestCode";
	public static final String TransReq_Code = "TRCode";
	public static final String QueueName = "QueueName";
    public static final String TransReqQueue_OIDs = "TROIDs";
    public static final String TransReqQueue_Codes = "TRQueueCodes";
    public static final String TransReqQueue_Notes = "TRQueueNotes";
    public static final String ImportTRFiles = "ImportTRFiles";
    public static final String ImportTRDataItemNotFound = "ImportTRDataItemNotFound";
    public static final String IsTest = "IsTest";
    public static final String IsActive = "IsActive";
    public static final String IsDelete = "IsDelete";
    public static final String IsSuccess = "isSusses";
    public static final String notes = "notes";
    public static final String fileName = "fileName";
    public static final String xml = "xml";
    public static final String message = "message";
    public static final String DtlTranDomainID = "DtlTranDomainID";
    public static final String jsonData = "jsonData";
    public static final String data = "data";
    public static final String SrcLangOID = "SrcLangOID";
    /**
     * Attribute names put on XML elements; Entity reads __RowState, __Paras and __DictStatus from
     * a form's element when parsing it, and __DataEntity is the key inside the __Paras JSON that
     * carries the earlier field values used to find changed keys.
     */
    public static final String XMLElement_RowState = "__RowState";
    public static final String XMLElement_Paras = "__Paras";
    public static final String XMLElement_OldPrimaryValue = "__OldPrimaryValue";
    public static final String XMLElement_OriginalValue = "__OriginalValue_";
    public static final String XMLElement_DicCopyReferenceID = "__DicCopyReferenceID";
    public static final String XMLElement_HeadValues = "__headValues";
    public static final String XMLElement_OtherFieldValues = "__otherFieldValues";
    public static final String XMLElement_ContextPara = "__contextPara";
    public static final String XMLElement_NewDataEntity = "__NewDataEntity";
    public static final String XMLElement_DataEntity = "__DataEntity";
    public static final String XMLElement_DictStatus = "__DictStatus";

    /**
     * Set in the static block to the fully qualified name of TrRequestApi.
     */
    public static final String TR_REQUEST_WEB_SERVICE_CLASS;
    public static final String FILE_PATH = "TransRequestData";

    public static final String TMSADM_USERCODE = "TMSADM";
    public static final String TMSADM_PASSWORD = "<TMSADM_PASSWORD>";

    /**
     * Chinese labels for the create, modify and delete dictionary operations.
     */
    public static final String DictOpt_CreateNew = "新增";
    public static final String DictOpt_Modify = "修改";
    public static final String DictOpt_Delete = "删除";

    /**
     * Chinese labels for the enabled, disabled and voided dictionary states.
     */
    public static final String DictState_Enable = "启用";
    public static final String DictState_Disable = "停用";
    public static final String DictState_Invalid = "作废";

    // 方法名通过反射从TrRequestApi取得，保证与接口方法一致
    static {
        // getMethod with only a name finds a public method taking no parameters, including
        // inherited ones; an overload that takes arguments does not match and throws.
        try {
            invoke_refuseJoinDomainByWebService = TrRequestApi.class.getMethod("refuseJoinDomainByWebService").getName();
            invoke_joinMainDomainByWebService = TrRequestApi.class.getMethod("joinMainDomainByWebService").getName();
            invoke_agreeJoinDomainByWebService = TrRequestApi.class.getMethod("agreeJoinDomainByWebService").getName();
            invoke_importTRByWebService = TrRequestApi.class.getMethod("importTRByWebService").getName();
            invoke_getTRDomainListByWebService = TrRequestApi.class.getMethod("getTRDomainListByWebService").getName();
            invoke_releaseTRRequestByWebService = TrRequestApi.class.getMethod("releaseTRRequestByWebService").getName();
            invoke_deleteTRDirectoryByWebService = TrRequestApi.class.getMethod("deleteTRDirectoryByWebService").getName();
            invoke_getSuccessOrFailFileByWebService = TrRequestApi.class.getMethod("getSuccessOrFailFileByWebService").getName();
            invoke_genImportTR2MainDomainByWebService = TrRequestApi.class.getMethod("genImportTR2MainDomainByWebService").getName();
            invoke_updateDomainInMainDomainByWebService = TrRequestApi.class.getMethod("updateDomainInMainDomainByWebService").getName();
            invoke_sysDomainByWebService = TrRequestApi.class.getMethod("sysDomainByWebService").getName();
            invoke_updateTRRequestStatusByWebService = TrRequestApi.class.getMethod("updateTRRequestStatusByWebService").getName();
            invoke_unReleaseTRDeleteFileByWebService = TrRequestApi.class.getMethod("unReleaseTRDeleteFileByWebService").getName();
            invoke_deleteSystemByWebService = TrRequestApi.class.getMethod("deleteSystemByWebService").getName();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        // Placed after the try so it runs only when every method lookup succeeded.
        TR_REQUEST_WEB_SERVICE_CLASS = TrRequestApi.class.getName();
    }
}
