/*
 * Holds one FCode and its caption, a single pair split out of a menu entry row's slash-separated
 * FCode and Caption lists.
 */
package com.vellelia.erp.authority.entryfcoderelation;

/**
 * 菜单入口和码子的关联码子信息
 */
class EntryFCodeData {
    String FCode = "";
    String Caption = "";

    String getFCode() {
        return FCode;
    }

    void setFCode(String FCode) {
        this.FCode = FCode;
    }

    String getCaption() {
        return Caption;
    }

    void setCaption(String caption) {
        Caption = caption;
    }
}
