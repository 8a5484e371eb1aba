/*
 * Checks and expands project and WBS codes against configured code masks. One naming-feature
 * record holds up to eight separator entries (SpecialChar1..8), their joined regex in AllSpecial,
 * a project-code length and check flags. Code rules pair a project code with a mask such as
 * "-XX.000", where X takes any character and 0 takes digits. dealProjectCode and dealWBSEleCode
 * find the rule whose project code is the longest prefix of the typed code, and buildProjectCode
 * cuts the remainder into mask sections joined by the mask's separators. Masks are split with
 * AllSpecial, so combSpecial must have filled it before checkBeforeSave or code building runs.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectCodeRules;
import com.vellelia.erp.billentity.EPS_ProjectNamingFeature;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectCodeRules;
import com.vellelia.erp.billentity.PS_ProjectNamingFeature;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.List;

/**
 * Its Document-scoped functions act on the document held by the context passed to the constructor.
 */
public class PS_ProjectNamingFeatureFormula extends EntityContextAction {

	public PS_ProjectNamingFeatureFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addDetail() throws Throwable {
		PS_ProjectNamingFeature dc = PS_ProjectNamingFeature.parseDocument(this.getDocument());
		if (dc.eps_projectNamingFeatures().isEmpty() || dc.eps_projectNamingFeatures().size() == 0) {
			dc.newEPS_ProjectNamingFeature();
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void combSpecial() throws Throwable {
		// Only row 0 is read. Each entry is escaped where needed so that AllSpecial works as a
		// String.split regex: the separators "-" and "." give -|\. after the final bar is dropped.
		DataTable rd = this.getDocument().getDataTable("EPS_ProjectNamingFeature");
		StringBuilder comb = new StringBuilder();
		for (int i = 1; i < 9; i++) {
			String specialStr = rd.getString(0, "SpecialChar" + i);
			if (specialStr == null || specialStr.isEmpty()) {
				continue;
			}
			if (specialStr.matches("^[a-z0-9A-Z]+$")) {
				throw new Exception("特殊字符不能使用字母或数字！");
			} else if (specialStr.matches("[\\u4e00-\\u9fa5]+")) {
				throw new Exception("特殊字符不能使用中文！");
			} else if (specialStr.matches("[.|+*?^$()\\[\\]{}]")) {
				comb.append("\\").append(specialStr).append("|");
			} else if (specialStr.equals("\\")) {
				comb.append("\\\\").append("|");
			} else {
				comb.append(specialStr).append("|");
			}

		}
		rd.setString("AllSpecial", comb.length() == 0 ? "" : comb.toString().substring(0, comb.length() - 1));
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkPLength(String code) throws Throwable {		
		// An empty code passes without loading the feature. A missing feature rejects any
		// non-empty code.
		if(code.isEmpty()){
			return true;
		}
		EPS_ProjectNamingFeature nf = EPS_ProjectNamingFeature.loader(this.getMidContext()).load();
		if(nf == null){
			return false;
		}
		int pLength = nf.getProjectLength();
		// With ProjectLength 4, the code "P12" fails when IsCheckPL is set, because the length
		// must match exactly. Otherwise it passes, because the length only has to be at most 4.
		if (nf.getIsCheckPL() > 0){
			if(code.length() != pLength){
				return false;
			}
		}else{
			if(code.length() > pLength){
				return false;
			}	
		}	
		return true;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkBeforeDelete(Long OID) throws Throwable {		
		// Deletion is blocked while any project or WBS element points at this rule. The method
		// returns true only when neither exists.
		java.util.List<EPS_Project> eps_projects = EPS_Project.loader(this.getMidContext()).CodeRuleID(OID).loadList();
		if(eps_projects != null && !eps_projects.isEmpty()){
			throw new Exception("该掩码规则已被项目使用，不能删除");
		}
		java.util.List<EPS_WBSElement> eps_wbss = EPS_WBSElement.loader(this.getMidContext()).CodeRuleID(OID).loadList();
		if(eps_wbss != null && !eps_wbss.isEmpty()){
			throw new Exception("该掩码规则已被WBS元素使用，不能删除");
		}
		return true;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkBeforeSave() throws Throwable {
		EPS_ProjectNamingFeature nf = EPS_ProjectNamingFeature.loader(this.getMidContext()).load();
		if(nf == null){
			throw new Exception("请先设置项目命名特性！");
		}
		PS_ProjectCodeRules codeRule = PS_ProjectCodeRules.parseDocument(this.getDocument());
		java.util.List<EPS_ProjectCodeRules> projectCodeRules = codeRule.eps_projectCodeRuless();
		
		String allFeatrue = nf.getAllSpecial();
		for (EPS_ProjectCodeRules epr : projectCodeRules) {
			// Only added or changed rule rows are validated.
			if (!epr.isAddnew() && !epr.isUpdated()) {
				continue;
			}
			String mask = epr.getProjectMask();
			// The mask's first character must equal a separator entry. Because it is compared as
			// one character, only one-character entries can match.
			String mask0 = mask.substring(0, 1);
			boolean flag = false;
			for (int i = 1; i < 9; i++) {
				String sp = nf.rst.getString("SpecialChar" + i);
				if (sp != null && sp.equals(mask0)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				throw new Exception("特殊字符" + mask0 + "无效！");
			}
			//分解字符串
			String[] codeParts = mask.split(allFeatrue);
			for (int i = 1; i < codeParts.length; i++) {
				String codePart = codeParts[i];
				for(char c : codePart.toCharArray()){
					if(c == 'X' || c == '0'){
						continue;
					}
					throw new Exception("字符" + c + "无效！");
				}
				// A section must be all X or all 0.
				if(codePart.contains("X") && codePart.contains("0")){
					throw new Exception("在每一节中只有数字或字母字符可以使用");
				}
			}
			epr.setIsCodeEnable(1);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void dealProjectCode() throws Throwable {
		//判断是否处理过
		PS_Project ps_Project = PS_Project.parseDocument(this.getDocument());
		if(ps_Project.getIsEPMProject() > 0){
			//EPM项目不需要生成项目编码
			return;
		}
		// IsDealCode is set after a successful build, so repeat calls leave the code alone.
		if(ps_Project.getIsDealCode() > 0){
			return;
		}
		EPS_ProjectNamingFeature nf = EPS_ProjectNamingFeature.loader(this.getMidContext()).load();
		if(nf == null){
			return;
		}
		String oCode = ps_Project.getCode();
		String inputCode = ps_Project.getCode();
		String prefix = subCode(nf.getProjectLength(), oCode);
		EPS_ProjectCodeRules pcr = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(prefix).load();
		// The prefix is shortened until a rule matches. With ProjectLength 4 and code "P1AB123",
		// the lookups try "P1AB", "P1A" and then "P1".
		while(prefix.length() > 1 && pcr == null){
			prefix = prefix.substring(0,prefix.length() -1);
			pcr = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(prefix).load();
		}
		if(pcr == null){
			// With IsProjectCheck at 0, a code that matches no rule is kept as typed. Otherwise it
			// is rejected.
			if(nf.getIsProjectCheck() == 0){
				return;
			}
			throw new Exception("代码"+oCode+"不符合项目编码规则，不能使用！");
		}
		oCode = this.buildProjectCode(oCode,inputCode,nf,pcr,prefix);
		ps_Project.setCode(oCode);
		ps_Project.setIsDealCode(1);
		ps_Project.setProjectCodeRule(pcr.getProjectCode() + pcr.getProjectMask());
		ps_Project.setCodeRuleID(pcr.getOID());
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void dealWBSEleCode() throws Throwable {
		//判断是否处理过
		PS_WBSElement ps_wbsElement = PS_WBSElement.parseDocument(this.getDocument());
		// An element with a positive CBSID is skipped. Otherwise it follows the same flow as
		// dealProjectCode, applied to UseCode.
		if(ps_wbsElement.getCBSID().compareTo(0L) > 0){
			return;
		}
		if(ps_wbsElement.getIsDealCode() > 0){
			return;
		}
		EPS_ProjectNamingFeature nf = EPS_ProjectNamingFeature.loader(this.getMidContext()).load();
		if(nf == null){
			return;
		}
		String oCode = ps_wbsElement.getUseCode();
		String inputCode = ps_wbsElement.getUseCode();
		String prefix = subCode(nf.getProjectLength(), oCode);
		EPS_ProjectCodeRules pcr = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(prefix).load();
		while(prefix.length() > 1 && pcr == null){
			prefix = prefix.substring(0,prefix.length() -1);
			pcr = EPS_ProjectCodeRules.loader(this.getMidContext()).ProjectCode(prefix).load();
		}
		if(pcr == null){
			if(nf.getIsProjectCheck() == 0){
				return;
			}
			throw new Exception("代码"+oCode+"不符合项目编码规则，不能使用！");
		}
		oCode = this.buildProjectCode(oCode,inputCode,nf,pcr,prefix);
		ps_wbsElement.setUseCode(oCode);
		ps_wbsElement.setIsDealCode(1);
		ps_wbsElement.setProjectCodeRule(pcr.getProjectCode() + pcr.getProjectMask());
		ps_wbsElement.setCodeRuleID(pcr.getOID());
	}
	
	/**
	 * The code built by the rule's mask, and its level: 1 for the project code alone, one more for
	 * each mask section filled. For example "P1-AB.123" is level 3.
	 */
	public static List<String> getResultCode(Env env, String oCode, String inputCode, EPS_ProjectNamingFeature nf,
			EPS_ProjectCodeRules pcr, String prefix) throws Throwable {
		String newCode = buildProjectCode(oCode, inputCode, nf, pcr, prefix);
		int hierarchy = 1;
		// The project code is removed before splitting, and empty pieces are not counted. So
		// "-AB.123" gives "", "AB" and "123", and the level rises from 1 to 3.
		for (String codePart : newCode.substring(pcr.getProjectCode().length()).split(nf.getAllSpecial())) {
			if (!codePart.isEmpty()) {
				hierarchy++;
			}
		}
		List<String> result = new ArrayList<String>();
		result.add(newCode);
		result.add(String.valueOf(hierarchy));
		return result;
	}

	private static String buildProjectCode(String oCode,String inputCode,EPS_ProjectNamingFeature nf,EPS_ProjectCodeRules pcr,String prefix ) throws Throwable{
		// The prefix came from the rule lookup, so it equals the rule's project code. The rest of
		// the input is what gets laid into the mask.
		String subCode = oCode.substring(prefix.length());
		StringBuilder newCode = new StringBuilder(pcr.getProjectCode());
		if (subCode.isEmpty()) {
			return newCode.toString();
		} 
		String mask = pcr.getProjectMask();
		newCode.append(mask.substring(0, 1));
		int maskLen = 0;
		// maskLen counts the placeholder characters only. The remaining input may not be longer
		// than this count.
		for (char c : mask.toCharArray()) {
			if (c == '0' || c == 'X') {
				maskLen++;
			}
		}
		if (maskLen < subCode.length()) {
			throw new Exception(inputCode + "长度不符合编码规则" + mask);
		}
		String[] codeParts = mask.split(nf.getAllSpecial());

		// mLength is the mask index just past the current section, starting after the leading
		// separator. The character at that index is the separator that follows the section, or ""
		// after the last section.
		int mLength = 1;
		cpLoop: for (String codePart : codeParts) {
			int partLength = codePart.length();
			if(partLength == 0){
				continue;
			}
			mLength += partLength;
			String nextSp = "";
			if(mLength < mask.length()){
				nextSp = mask.substring(mLength,mLength + 1);
			}
			
			String codePartCode = "";
			//截取字符串
			if (partLength >= subCode.length()) {
				codePartCode = subCode;
				//校验是否特殊字符
				for (int i = 1; i < 9; i++) {
					String sc = nf.rst.getString(0, "SpecialChar" + i);
					if (sc != null && !sc.isEmpty()) {
						if (codePartCode.contains(sc)) {
							codePartCode = codePartCode.replace(sc, ""); 
						}
					}
				}
				if (codePart.contains("X")) {
					newCode = newCode.append(codePartCode);
				} else if (codePart.contains("0")) {
					if (codePartCode.matches("[0-9]+")) {
						newCode = newCode.append(codePartCode);
					} else {
						throw new Exception(inputCode + "不符合编码规则" + mask);
					}
				}
				break;
			}
			// A section-sized window is taken from the front of the remaining input.
			int s = 0;
			int e = partLength;
			codePartCode = subCode.substring(s, e);
			
			boolean flag = false;
			sk: for (int i = 1; i < 9; i++) {
				String sc = nf.rst.getString(0, "SpecialChar" + i);
				if (sc != null && !sc.isEmpty()) {
					if (codePartCode.contains(sc)) {
						// While the window holds a separator and input remains past it, the window
						// moves one character right. The scan then restarts from SpecialChar1,
						// because i is reset to 0 and then increments. Once the window reaches the
						// end, the separator is removed and flag stops building after this
						// section.
						if (e < subCode.length()) {
							s++;
							e ++;
							i = 0;
							codePartCode = subCode.substring(s, e);
							continue sk;
						}
						codePartCode = codePartCode.replace(sc, "");
						flag = true;
					}
				}
			}
			if (codePart.contains("X")) {
				newCode = newCode.append(codePartCode);
			} else if (codePart.contains("0")) {
				if (codePartCode.matches("[0-9]+")) {
					newCode = newCode.append(codePartCode);
				} else {
					throw new Exception(inputCode + "不符合编码规则" + mask);
				}
			}
			if (flag) {
				break cpLoop;
			}

			// The rest resumes after the window end e. The next separator is added only if input
			// remains, so "P1AB123" with the mask "-XX.000" builds "P1-AB.123".
			subCode = subCode.substring(e);
			if(!subCode.equals("")){
				newCode = newCode.append(nextSp);// 添加新的分隔
			}
			// This step moves past the separator character in the mask.
			mLength++;
		}
		return newCode.toString();
	}

	/**
	 * The first length characters are taken, or the whole code when it is shorter, so subCode(4,
	 * "P1") returns "P1".
	 */
	public static String subCode(int length, String oCode) {
		if (length > oCode.length()) {
			return oCode;
		}
		return oCode.substring(0, length);
	}

}
