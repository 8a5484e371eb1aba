/*
 * Sets up and validates the date-deviation warning rows of a project document. initPlanWarning
 * fills a new project that has no warning rows with a default grid. checkUpperLimitAndLowerLimit
 * compares one row's lower limit with the upper limit of the next colour that has the same level
 * and deviation type. Both methods work on the project parsed from the current rich document in
 * the context.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_ProjectWarning;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PS_PlanWarningFormula extends PS_VestSchemeFormula {
    public PS_PlanWarningFormula(RichDocumentContext context) {
        super(context);
    }

    /**
	 * 初始化计划预警，当单据是新增状态，并且计划预警明细信息没有数据时，初始化计划预警明细信息。
	 * 
	 * @throws Throwable
	 */
	public void initPlanWarning() throws Throwable {
		RichDocument document = getMidContext().getRichDocument();
		// Documents that are already saved, or that already have warning rows, are returned
		// untouched, so existing rows are never replaced.
		if (!document.isNew()) {
			return;
		}
		PS_Project projectdoc = PS_Project.parseDocument(document);
		if (projectdoc.eps_projectWarnings().size() > 0) {
			return;
		}
		String Green = "Green";
		String Yellow = "Yellow";
		String Red = "Red";
		// k runs over 1 and 2 (start and finish deviation) and i over three colours, so six rows
		// are created, all at warning level 2.
		for (int k = 1; k < 3; k++) {
			for (int i = 0; i < 3; i++) {
				EPS_ProjectWarning epsProjectWarning = projectdoc.newEPS_ProjectWarning();
				epsProjectWarning.setWarningLevel(2);
				switch (k) {
				case 1:
					epsProjectWarning.setDateDeviationType("StartDateDiff");
					break;
				case 2:
					epsProjectWarning.setDateDeviationType("FinishDateDiff");
					break;
				default:
					break;
				}
				switch (i) {
				case 0:
					// Default bands: Green has only a lower limit of 2, Yellow spans -1 to 2, and
					// Red has only an upper limit of -1.
					epsProjectWarning.setWarningColor(Green);
					epsProjectWarning.setLowerLimitDays(2);
					break;
				case 1:
					epsProjectWarning.setWarningColor(Yellow);
					epsProjectWarning.setLowerLimitDays(-1);
					epsProjectWarning.setUpperLimitDays(2);
					break;
				case 2:
					epsProjectWarning.setWarningColor(Red);
					epsProjectWarning.setUpperLimitDays(-1);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 校验同一预警级别、同一日期偏差类型下，相邻颜色预警的下限天数是否小于下一级颜色的上限天数
	 * 
	 * @throws Throwable
	 */
	public Boolean checkUpperLimitAndLowerLimit(Long projectWarningItemID) throws Throwable {
		PS_Project projectdoc = PS_Project.parseDocument(getMidContext().getRichDocument());
		EPS_ProjectWarning selfWarningBill = projectdoc.eps_projectWarning(projectWarningItemID);
		// An item ID not found in the document gives false.
		if (selfWarningBill == null) {
			return false;
		}
		String Color = selfWarningBill.getWarningColor();
		Integer WarningLevel = selfWarningBill.getWarningLevel();
		String DateDeviationType = selfWarningBill.getDateDeviationType();
		int LowerLimitDays = selfWarningBill.getLowerLimitDays();
		// Keeps only the rows whose warning level and deviation type match those of the selected
		// row.
		List<EPS_ProjectWarning> WarningBillL = EntityUtil.filter(projectdoc.eps_projectWarnings("WarningLevel", WarningLevel), "DateDeviationType", DateDeviationType);
		if (WarningBillL.size() > 0) {
			for (EPS_ProjectWarning WarningBill : WarningBillL) {
				if (WarningBill.getOID().equals(projectWarningItemID)) {
					continue;
				} else if ((("Green".equalsIgnoreCase(Color) && "Yellow".equalsIgnoreCase(WarningBill.getWarningColor())) || ("Yellow".equalsIgnoreCase(Color) && "Red".equalsIgnoreCase(WarningBill.getWarningColor())))) {
					int UpperLimitDays = WarningBill.getUpperLimitDays();
					// True when the selected lower limit is below the neighbour's upper limit.
					// With the defaults, Green 2 against Yellow 2 gives 0 and Yellow -1 against
					// Red -1 gives 0, so both are false; setting Green's lower limit to 1 gives -1
					// and true.
					if (LowerLimitDays - UpperLimitDays < 0) {
						return true;
					}

				}
			}
		}
		return false;
	}
}
