/*
 * Supplies form formulas for a translation screen: it lists the source languages offered by the
 * Baidu or Youdao service, decides whether the source-language field stays enabled, and fills the
 * BK_TranslationDtl grid of the current document with one translation of the content per target
 * language. The eleven display labels, such as "en-US 英文", are shared by every method.
 * baiduTranslate and youdaoTranslate each turn a label into that service's own code before calling
 * it, and a code that matches no label passes through unchanged. getTransResult either translates
 * into the languages already in the grid's rows or, when the grid is empty, appends one row per
 * label, then writes the table back to the document.
 */
package com.vellelia.erp.i18n;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.i18n.baiduTranslate.BaiduTranslate;
import com.vellelia.erp.i18n.youdaoTranslate.YoudaoTranslate;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;

/**
 * Works on the document and environment reached through the context given to the constructor, via
 * the inherited getDocument and getEnv.
 */
public class TranslationFormula extends EntityContextAction {
    /**
     * transType is compared with these by equals, so any other value, including null, makes the
     * methods below add or change nothing.
     */
    private static final String BAIDU = "Baidu";
    private static final String YOUDAO = "Youdao";
    /**
     * Display labels stored in the Language column; the translate methods also accept them as
     * targetLanguage and map them to service codes.
     */
    private static final String ZH_CN = "zh-CN 简体中文";
    private static final String ZH_CHT = "zh-CHT 繁體中文";
    private static final String EN_US = "en-US 英文";
    private static final String RU_RU = "ru-RU 俄文";
    private static final String JA_JP = "ja-JP 日文";
    private static final String FR_FR = "fr-FR 法文";
    private static final String ES_ES = "es-ES 西班牙文";
    private static final String PT_PT = "pt-PT 葡萄牙文";
    private static final String DE_DE = "de-DE 德文";
    private static final String AR_AE = "ar-AE 阿拉伯文";
    private static final String KO_KR = "ko_KR 韩语";

    /**
     * Service codes: ZH, CHT, JP, FRA, SPA, ARA and KO are Baidu's, ZH_CHS, YOUDAO_CHT, JA, FR,
     * ES, AR and YOUDAO_KO are Youdao's, and EN, RU, PT and DE are used by both.
     */
    private static final String ZH = "zh";
    private static final String ZH_CHS = "zh-CHS";
    private static final String CHT = "cht";
    private static final String YOUDAO_CHT = "zh-CHT";
    private static final String EN = "en";
    private static final String RU = "ru";
    private static final String JP = "jp";
    private static final String JA = "ja";
    private static final String FRA = "fra";
    private static final String FR = "fr";
    private static final String SPA = "spa";
    private static final String ES = "es";
    private static final String PT = "pt";
    private static final String DE = "de";
    private static final String ARA = "ara";
    private static final String AR = "ar";
    private static final String KO = "kor";
    private static final String YOUDAO_KO = "ko";

    public TranslationFormula(RichDocumentContext _context) {
        super(_context);
    }

    // Builds "code,label;code,label;..." for the given translation service
    public String getSrcLanguage(String transType) {
        StringBuilder result = new StringBuilder();
        if (BAIDU.equals(transType)) {
            // Every pair is written with a leading ";", so the first separator must be dropped at
            // the end.
            result.append(";").append(ZH).append(",").append(ZH_CN);
            result.append(";").append(CHT).append(",").append(ZH_CHT);
            result.append(";").append(EN).append(",").append(EN_US);
            result.append(";").append(RU).append(",").append(RU_RU);
            result.append(";").append(JP).append(",").append(JA_JP);
            result.append(";").append(FRA).append(",").append(FR_FR);
            result.append(";").append(SPA).append(",").append(ES_ES);
            result.append(";").append(PT).append(",").append(PT_PT);
            result.append(";").append(DE).append(",").append(DE_DE);
            result.append(";").append(ARA).append(",").append(AR_AE);
            result.append(";").append(KO).append(",").append(KO_KR);
        }
        // transType cannot equal both names, so at most one of the two blocks appends anything.
        if (YOUDAO.equals(transType)) {
            result.append(";").append(ZH_CHS).append(",").append(ZH_CN);
            result.append(";").append(YOUDAO_CHT).append(",").append(ZH_CHT);
            result.append(";").append(EN).append(",").append(EN_US);
            result.append(";").append(RU).append(",").append("ru-RU 俄文");
            result.append(";").append(JA).append(",").append(JA_JP);
            result.append(";").append(FR).append(",").append(FR_FR);
            result.append(";").append(ES).append(",").append(ES_ES);
            result.append(";").append(PT).append(",").append(PT_PT);
            result.append(";").append(DE).append(",").append(DE_DE);
            result.append(";").append(AR).append(",").append(AR_AE);
            result.append(";").append(YOUDAO_KO).append(",").append(KO_KR);
        }
        // The leading ";" is cut off only when something was appended; for example "Baidu" gives
        // "zh,zh-CN 简体中文;cht,zh-CHT 繁體中文;...", while an unknown type yields "".
        return result.toString().isEmpty() ? result.toString() : result.substring(1);
    }

    /**
     * Returns true for a null or empty source language, and otherwise true only when the value is
     * none of the eleven known labels.
     */
    public boolean getEnable(String fromLanguage) {
        if (fromLanguage == null || "".equals(fromLanguage)) {
            return true;
        }
        return !isDefaultLanguage(fromLanguage);
    }

    public void getTransResult(String transType, String sourceLanguage, String content) throws Throwable {
        RichDocument doc = this.getDocument();
        DataTable dt = doc.getDataTable("BK_TranslationDtl");
        // Existing rows decide the target languages; only an empty grid gets the full set of
        // eleven rows appended.
        if (dt.size() > 0) {
            for(int i = 0; i < dt.size(); ++i) {
                String language = dt.getString(i, "Language");
                // The row's Language label goes to the translate method, which maps it to a
                // service code; a row whose label is unknown is sent to the service unchanged.
                if (BAIDU.equals(transType)) {
                    dt.setString(i, "TranslationResult", this.baiduTranslate(content, sourceLanguage, language));
                }
                if (YOUDAO.equals(transType)) {
                    dt.setString(i, "TranslationResult", this.youdaoTranslate(content, sourceLanguage, language));
                }
            }
        } else {
            if (BAIDU.equals(transType)) {
                // Passes the service code directly; it matches no label in baiduTranslate, so it
                // reaches the service as is, while the label goes into the Language column.
                this.setTranslationResult(dt, "zh-CN 简体中文", this.baiduTranslate(content, sourceLanguage, "zh"));
                this.setTranslationResult(dt, "zh-CHT 繁體中文", this.baiduTranslate(content, sourceLanguage, "cht"));
                this.setTranslationResult(dt, "en-US 英文", this.baiduTranslate(content, sourceLanguage, "en"));
                this.setTranslationResult(dt, "ru-RU 俄文", this.baiduTranslate(content, sourceLanguage, "ru"));
                this.setTranslationResult(dt, "ja-JP 日文", this.baiduTranslate(content, sourceLanguage, "jp"));
                this.setTranslationResult(dt, "fr-FR 法文", this.baiduTranslate(content, sourceLanguage, "fra"));
                this.setTranslationResult(dt, "es-ES 西班牙文", this.baiduTranslate(content, sourceLanguage, "spa"));
                this.setTranslationResult(dt, "pt-PT 葡萄牙文", this.baiduTranslate(content, sourceLanguage, "pt"));
                this.setTranslationResult(dt, "de-DE 德文", this.baiduTranslate(content, sourceLanguage, "de"));
                this.setTranslationResult(dt, "ar-AE 阿拉伯文", this.baiduTranslate(content, sourceLanguage, "ara"));
                this.setTranslationResult(dt, "ko_KR 韩语", this.baiduTranslate(content, sourceLanguage, "kor"));
            }
            if (YOUDAO.equals(transType)) {
                // Youdao codes differ from Baidu's for Chinese, Japanese, French, Spanish, Arabic
                // and Korean, so this list cannot reuse the Baidu one.
                this.setTranslationResult(dt, "zh-CN 简体中文", this.youdaoTranslate(content, sourceLanguage, "zh-CHS"));
                this.setTranslationResult(dt, "zh-CHT 繁體中文", this.youdaoTranslate(content, sourceLanguage, "zh-CHT"));
                this.setTranslationResult(dt, "en-US 英文", this.youdaoTranslate(content, sourceLanguage, "en"));
                this.setTranslationResult(dt, "ru-RU 俄文", this.youdaoTranslate(content, sourceLanguage, "ru"));
                this.setTranslationResult(dt, "ja-JP 日文", this.youdaoTranslate(content, sourceLanguage, "ja"));
                this.setTranslationResult(dt, "fr-FR 法文", this.youdaoTranslate(content, sourceLanguage, "fr"));
                this.setTranslationResult(dt, "es-ES 西班牙文", this.youdaoTranslate(content, sourceLanguage, "es"));
                this.setTranslationResult(dt, "pt-PT 葡萄牙文", this.youdaoTranslate(content, sourceLanguage, "pt"));
                this.setTranslationResult(dt, "de-DE 德文", this.youdaoTranslate(content, sourceLanguage, "de"));
                this.setTranslationResult(dt, "ar-AE 阿拉伯文", this.youdaoTranslate(content, sourceLanguage, "ar"));
                this.setTranslationResult(dt, "ko_KR 韩语", this.youdaoTranslate(content, sourceLanguage, "ko"));
            }
        }
        // Stores the filled table back in the document under the same key it was read from.
        doc.setDataTable("BK_TranslationDtl", dt);
    }

    public boolean isDefaultLanguage(String fromLanguage) {
        // Null or empty gives false; otherwise the value must match one of the eleven labels
        // exactly, so "en" or "en-US" alone gives false.
        if (fromLanguage == null || "".equals(fromLanguage) ? false : ("zh-CN 简体中文".equals(fromLanguage) || "zh-CHT 繁體中文".equals(fromLanguage) || "en-US 英文".equals(fromLanguage) || "ru-RU 俄文".equals(fromLanguage) || "ja-JP 日文".equals(fromLanguage) || "fr-FR 法文".equals(fromLanguage) || "es-ES 西班牙文".equals(fromLanguage) || "pt-PT 葡萄牙文".equals(fromLanguage) || "de-DE 德文".equals(fromLanguage) || "ar-AE 阿拉伯文".equals(fromLanguage) || "ko_KR 韩语".equals(fromLanguage))) {
            return true;
        }
        return false;
    }

    public void setTranslationResult(DataTable dt, String language, String translationResult) {
        // append adds an empty row and returns its index, which the two setString calls then fill.
        int row = dt.append();
        dt.setString(row, "Language", language);
        dt.setString(row, "TranslationResult", translationResult);
    }

    public String baiduTranslate(String content, String sourceLanguage, String targetLanguage) throws Throwable {
        // pause between requests to the translation service
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interruption is only logged; the method still goes on to call the service.
            LogSvr.getInstance().error(e.getMessage(), e);
        }
        // The labels are distinct, so at most one check matches; for example "ja-JP 日文" becomes
        // "jp", while a code such as "zh" matches none and is kept.
        if ("zh-CN 简体中文".equals(targetLanguage)) {
            targetLanguage = "zh";
        }
        if ("zh-CHT 繁體中文".equals(targetLanguage)) {
            targetLanguage = "cht";
        }
        if ("en-US 英文".equals(targetLanguage)) {
            targetLanguage = "en";
        }
        if ("ru-RU 俄文".equals(targetLanguage)) {
            targetLanguage = "ru";
        }
        if ("ja-JP 日文".equals(targetLanguage)) {
            targetLanguage = "jp";
        }
        if ("fr-FR 法文".equals(targetLanguage)) {
            targetLanguage = "fra";
        }
        if ("es-ES 西班牙文".equals(targetLanguage)) {
            targetLanguage = "spa";
        }
        if ("pt-PT 葡萄牙文".equals(targetLanguage)) {
            targetLanguage = "pt";
        }
        if ("de-DE 德文".equals(targetLanguage)) {
            targetLanguage = "de";
        }
        if ("ar-AE 阿拉伯文".equals(targetLanguage)) {
            targetLanguage = "ara";
        }
        if ("ko_KR 韩语".equals(targetLanguage)) {
            targetLanguage = "kor";
        }
        // Baidu is called with the environment from the context, unlike the Youdao call, which
        // takes only the text and the two languages.
        return BaiduTranslate.getTransResult(this.getEnv(), content, sourceLanguage, targetLanguage);
    }

    /**
     * Each call waits about one second first, so an empty grid filled with eleven languages spends
     * at least eleven seconds sleeping.
     */
    public String youdaoTranslate(String content, String sourceLanguage, String targetLanguage) throws IOException {
        // pause between requests to the translation service
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // As in the Baidu path, an interruption is logged and the request is still sent.
            LogSvr.getInstance().error(e.getMessage(), e);
        }
        // Maps the same labels to Youdao codes; for example "ja-JP 日文" becomes "ja" here but "jp"
        // in baiduTranslate.
        if ("zh-CN 简体中文".equals(targetLanguage)) {
            targetLanguage = "zh-CHS";
        }
        // The label starts with Youdao's traditional Chinese code, but an exact match is needed,
        // so the full label is still replaced.
        if ("zh-CHT 繁體中文".equals(targetLanguage)) {
            targetLanguage = "zh-CHT";
        }
        if ("en-US 英文".equals(targetLanguage)) {
            targetLanguage = "en";
        }
        if ("ru-RU 俄文".equals(targetLanguage)) {
            targetLanguage = "ru";
        }
        if ("ja-JP 日文".equals(targetLanguage)) {
            targetLanguage = "ja";
        }
        if ("fr-FR 法文".equals(targetLanguage)) {
            targetLanguage = "fr";
        }
        if ("es-ES 西班牙文".equals(targetLanguage)) {
            targetLanguage = "es";
        }
        if ("pt-PT 葡萄牙文".equals(targetLanguage)) {
            targetLanguage = "pt";
        }
        if ("de-DE 德文".equals(targetLanguage)) {
            targetLanguage = "de";
        }
        if ("ar-AE 阿拉伯文".equals(targetLanguage)) {
            targetLanguage = "ar";
        }
        if ("ko_KR 韩语".equals(targetLanguage)) {
            targetLanguage = "ko";
        }
        // sourceLanguage is passed through unmapped, so callers must already supply a Youdao code,
        // such as the ones getSrcLanguage lists for "Youdao".
        return YoudaoTranslate.getTransResult(content, sourceLanguage, targetLanguage);
    }
}
