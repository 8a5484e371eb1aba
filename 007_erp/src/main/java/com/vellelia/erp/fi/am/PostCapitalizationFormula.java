/*
 * Posts a later capitalization onto an existing asset card from the current rich document. It
 * takes a write business lock on the card, keyed by client, company code and card. It then checks
 * the fiscal years and the asset value date and adjusts the card's acquisition dates. Next it
 * builds one change-detail row per depreciation area, saves them, recalculates the year's
 * depreciation and generates a GL voucher from the first saved row. Each area's prior-year
 * accumulated depreciation is either computed by AssetsDepreciationFormula or read from a stored
 * capitalization depreciation detail, depending on the document's determine flag.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_PostCapitalization;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_CapitalizationDepDtl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

public class PostCapitalizationFormula extends EntityContextAction {
    public PostCapitalizationFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Reads every input from the mid context's rich document parsed as AM_PostCapitalization, so
     * that document must be the capitalization form.
     */
    public void postCapitalization() throws Throwable {
        AM_PostCapitalization postCapitalization = AM_PostCapitalization.parseDocument(this.getMidContext().getRichDocument());
        Long assetCardSOID = postCapitalization.getAssetCardSOID();
        Long companyCodeID = postCapitalization.getCompanyCodeID();
        BusinessLockFormula formula = new BusinessLockFormula(this.getMidContext());
        // The same lockValue string is passed to unLockByLockValue in the finally block, so a
        // failure raised inside the try still releases the card lock.
        String lockValue = BusinessLockUtils.genLockValue(new Object[]{TypeConvertor.toString(this.getMidContext().getClientID()), TypeConvertor.toString(companyCodeID), TypeConvertor.toString(assetCardSOID)});
        // The lock is added before the try, so if addLock itself throws, the finally block and its
        // unlock never run.
        formula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");

        try {
            //客户
            Long clientID = postCapitalization.getClientID();

            //公司代码 本币
            BK_CompanyCode companycode_stru = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
            // The company code's local currency is copied onto every change-detail row below.
            Long currencyID = companycode_stru.getCurrencyID();

            //提取资本化对象 与公司代码相关
            Long postingDate = postCapitalization.getPostingDate();
            BigDecimal changeMoney = postCapitalization.getChangeMoney();
            String businessDocumentFormKey = IDLookup.getSourceKey(this.getRichDocument().getMetaForm());
            Long businessDocumentSOID = postCapitalization.getSOID();
            Long transactionTypeID = postCapitalization.getTransactionTypeID();
            int fiscalYear = postCapitalization.getFiscalYear();
            Long originalValueDate = postCapitalization.getOriginalValueDate();
            int isDetermineDep = postCapitalization.getIsDetermineDep();
            Long assetValueDate = postCapitalization.getAssetValueDate();

            //公司日历
            PeriodFormula itPeriodFormula = new PeriodFormula(this);
            BK_CompanyCode  itObj = BK_CompanyCode.load(this.getMidContext(),companyCodeID);
            // The period type read here drives every year and period lookup from dates in this
            // method.
            Long periodTypeID = itObj.getPeriodTypeID();  //日历ID

            //初始化，折旧期间
            InitializeAndDeprePeriodFormula initializeForm = new InitializeAndDeprePeriodFormula(this
                    .getMidContext());
            AssetsDepreciationFormula formulaAD = new AssetsDepreciationFormula(this.getMidContext());

            //当前、初始化
            int currentYear = initializeForm.getCurrentYear(companyCodeID);
            int openYear = initializeForm.getOpenYear(companyCodeID);
            //原始资产、资产增加
            int originalValueYear = itPeriodFormula.getYearByDate(periodTypeID, originalValueDate);
            int originalValuePeriod = itPeriodFormula.getPeriodByDate(periodTypeID, originalValueDate);
            int assetValuePeriod = itPeriodFormula.getPeriodByDate(periodTypeID, assetValueDate);
            int assetValueYear = itPeriodFormula.getYearByDate(periodTypeID, assetValueDate);
            // First date of period 1 of the current year, used in the loop to decide whether the
            // card was capitalized before this year began.
            Long currentYearOriginalValueDate = itPeriodFormula.getFirstDateByFiscalPeriod(periodTypeID, currentYear ,1);
            // Together these checks require that the asset value date's year, the document's
            // fiscal year, the current year and the open year are all equal, and that the original
            // value year is earlier. For example, with current year Y, an original value date in
            // Y-1 passes, while one in Y is rejected.
            if (fiscalYear != assetValueYear) {
                //资产增加日期的年度必须等于资本化对象的年度
                MessageFacade.throwException("POSTCAPITALIZATIONFORMULA000");
            }
            if (currentYear != openYear) {
                //当前年度必须等于资产初始化的年度
                MessageFacade.throwException("AFTERCAPITALIZATIONFORMULA000");
            }
            if (originalValueYear >= currentYear) {
                MessageFacade.throwException("AFTERCAPITALIZATIONFORMULA001");
            }
            if(fiscalYear != currentYear){
                MessageFacade.throwException("AFTERCAPITALIZATIONFORMULA002");
            }

            //校验过账日期
            AssetsChangeFormula assetsChangeFmla = new AssetsChangeFormula(this.getMidContext());
            // A rejected asset value date stops posting before the card or any detail row is
            // written.
            if(!assetsChangeFmla.isChangeValid(assetCardSOID,  assetValueDate,true)){
                MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011",new Object[]{});
            }

            // Overwritten on every branch of the loop, so each area row carries its own amount.
            BigDecimal proAccOrdDepMoney = BigDecimal.ZERO;

            //资产主卡片
            AM_AssetCard assetCardDoc = AM_AssetCard.loader(this.getMidContext()).SOID(assetCardSOID)
                    .load();

            //1.回写 业务类表头
            Long capitalizationDate = assetCardDoc.getCapitalizationDate();//再利用
            AM_ChangeDetail changeDetailDoc = newBillEntity(AM_ChangeDetail.class);

            // A capitalization date of zero or less counts as unset. The local capitalizationDate
            // keeps that old value even after the card is updated here. As a result, the later
            // "originalValueDate < capitalizationDate" test is false, and the "capitalizationDate
            // < currentYearOriginalValueDate" test is true.
            if (capitalizationDate <= 0 && originalValueDate > 0) {
                assetCardDoc.setCapitalizationDate(originalValueDate);
                assetCardDoc.setFirstAcquisitionDate(originalValueDate);
                assetCardDoc.setPurchaseFiscalYear(originalValueYear);
                assetCardDoc.setPurchaseFiscalPeriod(originalValuePeriod);
                save(assetCardDoc);
            } else if (capitalizationDate <= 0) {
                //如果资产主卡片的首次获取日期为空,原始资产的日期不能为空,当前首次获取日,资本化/原始资产日期都无值,则存在错误
                //因为首次获取日与资本化/原始资产日期在业务类保存的时候,已有校验具有从属关系
                MessageFacade.throwException("POSTCAPITALIZATIONFORMULA001");
            }

            // Only the first acquisition date is moved to the asset value date. The purchase year
            // and period are derived from the posting date instead.
            if (assetCardDoc.getFirstAcquisitionDate() > assetValueDate){
                //主资产卡片的首次获取日改为资产增加日
                assetCardDoc.setFirstAcquisitionDate(assetValueDate);
                assetCardDoc.setPurchaseFiscalYear(itPeriodFormula.getYearByDate(periodTypeID,postingDate));
                assetCardDoc.setPurchaseFiscalPeriod(itPeriodFormula.getPeriodByDate(periodTypeID, postingDate));
                save(assetCardDoc);
            }

            //使用提取后的卡片首次获取日期
            if (originalValueDate > 0 && originalValueDate < capitalizationDate) {//主卡片原卡片日期为0,取其它计算日期,其它
                originalValueDate = capitalizationDate;
            }

            //1.公共参数校验,输入折旧范围错误
            AssetsChangeFormula changeForm = new AssetsChangeFormula(this.getMidContext());

            //折旧环境,校验,得到公共数据
            AssetsDepreEnv depreEnv = new AssetsDepreEnv(this.getMidContext());
            // A single-card environment for period 1 of the document's fiscal year, shared with
            // the card information object below.
            depreEnv.setIsBatchDepre(false);
            depreEnv.setDepreEnv(companyCodeID, fiscalYear, 1);

            //建立折旧计算信息对象
            AssetCardInformationFormula assetCardInformationFormula = new AssetCardInformationFormula(this.getMidContext());
            assetCardInformationFormula.setAssetsDepreEnv(depreEnv);
            // Card information is loaded once before the loop. Only its fiscal year is reset on
            // each area.
            assetCardInformationFormula.initInformationByAssetCardID(assetCardSOID);


            //会计范围明细表
            for (EAM_AssetCard_Depreciation assetCardDepreciationDoc : assetCardDoc
                    .eam_assetCard_Depreciations()) {

                //设置范围中需要生成的年度，在下面生成折旧范围的基准值时使用
                assetCardInformationFormula.setFiscalYear(fiscalYear);

                // With the flag set to 1, the amount is computed only for cards capitalized before
                // the current year started; otherwise it is zero. Any other flag value reads the
                // stored amount instead.
                if (isDetermineDep == 1) {
                    if (capitalizationDate < currentYearOriginalValueDate) {
                        //取资产增加前的折旧基准值
                        formulaAD.dealAssetCardDepreciation(assetCardInformationFormula, assetCardDepreciationDoc);
                        proAccOrdDepMoney = formulaAD.calculateAccOrdDepForAfterCap(assetCardInformationFormula, fiscalYear, assetCardSOID, assetCardDepreciationDoc, originalValueDate, assetValueDate,changeMoney);
                    }else{
                        proAccOrdDepMoney = BigDecimal.ZERO;

                    }

                } else {
                    // Looks up the stored detail by this document's SOID and the area. Its amount
                    // is negated before use, and a missing row throws.
                    EAM_CapitalizationDepDtl CapitalizationDepDtlDoc = EAM_CapitalizationDepDtl
                            .loader(this.getMidContext()).SOID(businessDocumentSOID).DepreciationAreaID(
                                    assetCardDepreciationDoc.getDepreciationAreaID() ).load();
                    if (CapitalizationDepDtlDoc != null) {
                        proAccOrdDepMoney = CapitalizationDepDtlDoc.getProAccOrdDepMoney().negate();
                    } else {
                        MessageFacade.throwException("POSTCAPITALIZATIONFORMULA002");
                    }

                }
                //EAM_ChangeDetail  新增变更
                EAM_ChangeDetail changeDetailSub = changeDetailDoc.newEAM_ChangeDetail();

                changeDetailSub.setClientID(clientID);
                changeDetailSub.setAssetCardSOID(assetCardSOID);
                changeDetailSub.setCompanyCodeID(companyCodeID);
                changeDetailSub.setDepreciationAreaID(assetCardDepreciationDoc.getDepreciationAreaID());
                // The period comes from the asset value date, while the year comes from the
                // document; both are combined into the year-period key below.
                changeDetailSub.setFiscalPeriod(assetValuePeriod);
                changeDetailSub.setAPCBusinessMoney(changeMoney);
                changeDetailSub.setAcquistitionValueMoney(changeMoney);
                changeDetailSub.setChangeMoney(changeMoney);
                changeDetailSub.setAssetValueDate(assetValueDate);
                changeDetailSub.setPostingDate(postingDate);

                changeDetailSub.setFiscalYear(fiscalYear);
                changeDetailSub
                        .setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, assetValuePeriod));
                changeDetailSub.setBusinessDocumentFormKey(businessDocumentFormKey);
                changeDetailSub.setBusinessDocumentSOID(businessDocumentSOID);
                changeDetailSub.setTransactionTypeID(transactionTypeID);
                changeDetailSub.setCurrencyID(currencyID);
                changeDetailSub.setProAccOrdDepPastYearMoney(proAccOrdDepMoney);

                // Other fields are filled from the current document before the yearly change
                // totals are updated from this row.
                changeForm.setChangeDetailOtherInformation(changeDetailSub, this.getDocument());

                // Yearly change totals are updated per area row, before the rows themselves are
                // saved.
                changeForm.updateYearChangeByDetail(companyCodeID, changeDetailSub);
            }
            //7.保存业务表中
            save(changeDetailDoc);

            //7.1 计算本年度折旧值
            formulaAD.calculateDepValueByYear(assetCardSOID, fiscalYear);

            //8.生成凭证
            MakeGLVoucher mkGLV = new MakeGLVoucher(this.getMidContext());
            // The voucher is generated from the SOID of the first saved row only. If the card has
            // no depreciation areas, the list is empty, get(0) throws and no voucher is made; the
            // lock is still released.
            mkGLV.genVoucher("AM_ChangeDetail", changeDetailDoc.eam_changeDetails().get(0).getSOID() );
        } finally {
            //解锁业务锁
            formula.unLockByLockValue("AM_AssetCard", lockValue, "W");
        }

    }
}
