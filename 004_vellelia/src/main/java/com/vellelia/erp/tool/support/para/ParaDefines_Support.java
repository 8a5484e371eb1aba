/*
 * Declares the names of global-scope parameters as annotated string constants. Each constant holds
 * its own field name as its value, and its ParaDefine annotation gives its type as Varchar,
 * Integer or Boolean. The class has no methods and no state, so code can refer to these constants
 * instead of repeating the literal keys.
 */
package com.vellelia.erp.tool.support.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

/**
 * Every constant in this class is declared under the one scope given here, ParaScope.global.
 */
@ParaScopeDefine(scope = ParaScope.global)
public class ParaDefines_Support implements IParaDefine {
	/**
	 * The key is the literal string value. Renaming the field without changing its value keeps the
	 * same key, while changing the value changes the key.
	 */
	@ParaDefine(type = "Varchar")
	public static final String toolPara = "toolPara";

	/**
	 * MaxCol and row are the only Integer parameters. execToolInBack is Boolean, and every other
	 * field is Varchar.
	 */
	@ParaDefine(type = "Integer")
	public static final String MaxCol = "MaxCol";

	/**
	 * The _Result fields form a Varchar series from _Result1 to _Result30 with no gaps. A
	 * thirty-first slot would need a new constant written in the same pattern, since nothing here
	 * generates them.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _Result1 = "_Result1";
	@ParaDefine(type = "Varchar")
	public static final String _Result2 = "_Result2";
	@ParaDefine(type = "Varchar")
	public static final String _Result3 = "_Result3";
	@ParaDefine(type = "Varchar")
	public static final String _Result4 = "_Result4";
	@ParaDefine(type = "Varchar")
	public static final String _Result5 = "_Result5";
	@ParaDefine(type = "Varchar")
	public static final String _Result6 = "_Result6";
	@ParaDefine(type = "Varchar")
	public static final String _Result7 = "_Result7";
	@ParaDefine(type = "Varchar")
	public static final String _Result8 = "_Result8";
	@ParaDefine(type = "Varchar")
	public static final String _Result9 = "_Result9";
	@ParaDefine(type = "Varchar")
	public static final String _Result10 = "_Result10";
	@ParaDefine(type = "Varchar")
	public static final String _Result11 = "_Result11";
	@ParaDefine(type = "Varchar")
	public static final String _Result12 = "_Result12";
	@ParaDefine(type = "Varchar")
	public static final String _Result13 = "_Result13";
	@ParaDefine(type = "Varchar")
	public static final String _Result14 = "_Result14";
	@ParaDefine(type = "Varchar")
	public static final String _Result15 = "_Result15";
	/**
	 * Each suffix matches the number in its value string; for example, _Result16 holds
	 * "_Result16".
	 */
	@ParaDefine(type = "Varchar")
	public static final String _Result16 = "_Result16";
	@ParaDefine(type = "Varchar")
	public static final String _Result17 = "_Result17";
	@ParaDefine(type = "Varchar")
	public static final String _Result18 = "_Result18";
	@ParaDefine(type = "Varchar")
	public static final String _Result19 = "_Result19";
	@ParaDefine(type = "Varchar")
	public static final String _Result20 = "_Result20";
	@ParaDefine(type = "Varchar")
	public static final String _Result21 = "_Result21";
	@ParaDefine(type = "Varchar")
	public static final String _Result22 = "_Result22";
	@ParaDefine(type = "Varchar")
	public static final String _Result23 = "_Result23";
	@ParaDefine(type = "Varchar")
	public static final String _Result24 = "_Result24";
	@ParaDefine(type = "Varchar")
	public static final String _Result25 = "_Result25";
	@ParaDefine(type = "Varchar")
	public static final String _Result26 = "_Result26";
	@ParaDefine(type = "Varchar")
	public static final String _Result27 = "_Result27";
	@ParaDefine(type = "Varchar")
	public static final String _Result28 = "_Result28";
	@ParaDefine(type = "Varchar")
	public static final String _Result29 = "_Result29";
	/**
	 * _Result30 ends the first series. The _RelationForm series below uses the same numbering from
	 * 1 to 30, so the two series have equal length.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _Result30 = "_Result30";

	/**
	 * _RelationForm1 to _RelationForm30 are likewise Varchar and gap-free, one for each index from
	 * 1 to 30.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm1 = "_RelationForm1";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm2 = "_RelationForm2";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm3 = "_RelationForm3";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm4 = "_RelationForm4";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm5 = "_RelationForm5";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm6 = "_RelationForm6";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm7 = "_RelationForm7";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm8 = "_RelationForm8";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm9 = "_RelationForm9";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm10 = "_RelationForm10";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm11 = "_RelationForm11";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm12 = "_RelationForm12";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm13 = "_RelationForm13";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm14 = "_RelationForm14";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm15 = "_RelationForm15";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm16 = "_RelationForm16";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm17 = "_RelationForm17";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm18 = "_RelationForm18";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm19 = "_RelationForm19";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm20 = "_RelationForm20";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm21 = "_RelationForm21";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm22 = "_RelationForm22";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm23 = "_RelationForm23";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm24 = "_RelationForm24";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm25 = "_RelationForm25";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm26 = "_RelationForm26";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm27 = "_RelationForm27";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm28 = "_RelationForm28";
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm29 = "_RelationForm29";
	/**
	 * _RelationForm30 closes the second series, so any index from 1 to 30 names a constant in both
	 * series.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _RelationForm30 = "_RelationForm30";

	/**
	 * execToolInBack is the only Boolean parameter in the class.
	 */
	@ParaDefine(type = "Boolean")
	public static final String execToolInBack = "execToolInBack";

	/**
	 * execToolClass and ToolClass, below, are distinct strings that differ in more than letter
	 * case.
	 */
	@ParaDefine(type = "Varchar")
	public static final String execToolClass = "execToolClass";

	/**
	 * TemplateFilePath, ToolClass, MaxCol and UploadPath start with an upper-case letter, while
	 * the others start in lower case or with an underscore. The values keep that case exactly,
	 * which matters wherever keys are compared case-sensitively.
	 */
	@ParaDefine(type = "Varchar")
	public static final String TemplateFilePath = "TemplateFilePath";
	@ParaDefine(type = "Varchar")
	public static final String tabPanel = "tabPanel";
	@ParaDefine(type = "Varchar")
	public static final String gridPanel = "gridPanel";
	@ParaDefine(type = "Varchar")
	public static final String gridKey = "gridKey";
	/**
	 * row is declared Integer rather than Varchar, which makes it the second numeric entry after
	 * MaxCol.
	 */
	@ParaDefine(type = "Integer")
	public static final String row = "row";
	@ParaDefine(type = "Varchar")
	public static final String ToolClass = "ToolClass";
	/**
	 * UploadPath is the last constant. The class declares seventy-one parameters in all: thirty
	 * _Result, thirty _RelationForm and eleven others.
	 */
	@ParaDefine(type = "Varchar")
	public static final String UploadPath = "UploadPath";

}
