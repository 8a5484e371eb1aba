/*
 * Holds one consolidation-difference row for an investing unit, with group and minority amounts
 * that start at zero. It renders that row as a tab-separated line whose columns line up with the
 * caption line from toCaptionString. Rows built by ActivityResultInfo set only the group amount,
 * so their minority column prints 0.00.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ConsDiffInfo {
	public ConsUnitNode investunitnode;
	public BigDecimal GroupDiffMoney = BigDecimal.ZERO;
	public BigDecimal minorityDiffMoney = BigDecimal.ZERO;
	
	public ConsDiffInfo(ConsUnitNode investunitnode) {
		this.investunitnode = investunitnode;
	}
	
	@Override
	public String toString() {
		// Amounts print with thousands separators and two decimals, so -20000 prints as
		// "-20,000.00".
		DecimalFormat df = new DecimalFormat(",###,##0.00");
		
		StringBuilder investString = new StringBuilder();
		// showname is read directly, so investunitnode must be non-null.
		investString.append(investunitnode.showname);
		investString.append(new StringBuilder("\t\t").append(df.format(GroupDiffMoney)).toString());
		investString.append(new StringBuilder("\t\t").append(df.format(minorityDiffMoney)).toString());
		
		return investString.toString();
	}
	
	public String toCaptionString(RichDocumentContext _context) {
		StringBuilder investString = new StringBuilder();
		// The three captions are localized through the context's environment and, in the same
		// order and with the same tab separators, match the columns of toString.
		investString.append(ERPStringUtil.formatMessage(_context.getEnv(), "合并单元", new Object[0]));
		investString.append(new StringBuilder("\t\t").append(ERPStringUtil.formatMessage(_context.getEnv(), "合并组", new Object[0])).toString());
		investString.append(new StringBuilder("\t\t").append(ERPStringUtil.formatMessage(_context.getEnv(), "少数股权", new Object[0])).toString());
		
		return investString.toString();
	}
}
