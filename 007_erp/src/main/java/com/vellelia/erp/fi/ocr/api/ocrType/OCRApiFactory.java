/*
 * Picks the OCR implementation for a type code. It loads the matching EFI_InterfaceType record so
 * that its app key and secret reach the provider's constructor. A blank code is rejected before
 * any lookup.
 */
package com.vellelia.erp.fi.ocr.api.ocrType;

import com.vellelia.erp.billentity.EFI_InterfaceType;
import com.vellelia.erp.fi.ocr.api.constant.OCRConstant;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

public class OCRApiFactory {

    public static OCRAPI getOCRApi(String ocrType, RichDocumentContext richDocumentContext) throws Throwable {
        if(ERPStringUtil.isBlankOrNull(ocrType)){
            throw new IllegalArgumentException("OCR Type is empty.");
        }
        OCRAPI ocr = null;
        // The record is loaded before the type is matched, so even an unsupported code is looked
        // up first.
        EFI_InterfaceType interfaceType = EFI_InterfaceType.loader(richDocumentContext).Code(ocrType).load();
        // Only the RuiZhen code is matched, ignoring case; any other code goes to the
        // INVOICEIDENTIFICATION005 message.
        if(ocrType.equalsIgnoreCase(OCRConstant.RuiZhenAPI.OCR_Type)){
            ocr = new RuiZhenOCR(richDocumentContext,interfaceType.getAppKey(),interfaceType.getAppSecret());
        }else{
            MessageFacade.throwException("INVOICEIDENTIFICATION005",ocrType);
        }
        return ocr;
    }

}
