package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 移动平均价发送物料价差值数据.
 */
public class ValueDataMLSend extends ValueData {

    /**
     * @param _context
     * @param _parent
     * @param sourceFormKey
     * @param _sourceBillID
     * @param _sourceDtlID
     * @throws Throwable
     */
    public ValueDataMLSend(RichDocumentContext _context, ValueBeans _parent, String sourceFormKey, Long _sourceBillID, Long _sourceDtlID) throws Throwable {
        // Adds no fields or overrides; it behaves exactly as ValueData.
        super(_context, _parent, sourceFormKey, _sourceBillID, _sourceDtlID);
    }

}
