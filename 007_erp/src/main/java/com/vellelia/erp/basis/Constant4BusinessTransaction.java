/*
 * Holds 56 business-transaction codes as public string constants, and each value equals the part
 * of its field name after "BusinessTransaction_". The trailing block comments number the fields 0
 * to 55 in declaration order. The class has no methods and no state: callers read the fields and
 * compare them with equals against stored codes, which is case sensitive. At least twenty of these
 * strings, such as "KAMV", "RFBU" and "RMWE", are also declared as ActivityCode_ constants in
 * Constant4SystemStatus. A value from either class therefore equals the other.
 */
package com.vellelia.erp.basis;

/**
 * 业务交易
 */
public class Constant4BusinessTransaction {
	/**
	 * Every field here is initialized from a literal, so each is a compile-time constant. It can
	 * label a switch case and is copied into the classes that use it. If a value changes, those
	 * classes must be recompiled or they keep the old string.
	 */
	public static final String BusinessTransaction_MLFM        = "MLFM";  /*----0*/
	public static final String BusinessTransaction_RMWE        = "RMWE";  /*----1*/
	public static final String BusinessTransaction_RMWF        = "RMWF";  /*----2*/
	public static final String BusinessTransaction_RMWA        = "RMWA";  /*----3*/
	public static final String BusinessTransaction_RMRP        = "RMRP";  /*----4*/
	public static final String BusinessTransaction_RMWL        = "RMWL";  /*----5*/
	/**
	 * "SD00" ends in two zero digits, while SDOR further down ends in the letters O and R. They
	 * look alike but never compare equal.
	 */
	public static final String BusinessTransaction_SD00        = "SD00";  /*----6*/
	public static final String BusinessTransaction_RMPR        = "RMPR";  /*----7*/
	public static final String BusinessTransaction_RMWI        = "RMWI";  /*----8*/
	public static final String BusinessTransaction_RMWQ        = "RMWQ";  /*----9*/
	public static final String BusinessTransaction_COFI        = "COFI";  /*----10*/
	public static final String BusinessTransaction_COIN        = "COIN";  /*----11*/
	public static final String BusinessTransaction_KAMV        = "KAMV";  /*----12*/
	public static final String BusinessTransaction_KBLO        = "KBLO";  /*----13*/
	public static final String BusinessTransaction_KBLZ        = "KBLZ";  /*----14*/
	public static final String BusinessTransaction_KCOM        = "KCOM";  /*----15*/
	public static final String BusinessTransaction_KFOR        = "KFOR";  /*----16*/
	public static final String BusinessTransaction_KPRE        = "KPRE";  /*----17*/
	public static final String BusinessTransaction_KRES        = "KRES";  /*----18*/
	public static final String BusinessTransaction_KOAO        = "KOAO";  /*----19*/
	public static final String BusinessTransaction_RFBU        = "RFBU";  /*----20*/
	/**
	 * At three characters this is shorter than every other code in the class. Code that assumes a
	 * fixed width of four must allow for it.
	 */
	public static final String BusinessTransaction_RKL         = "RKL";   /*----21*/
	public static final String BusinessTransaction_RKLN        = "RKLN";  /*----22*/
	public static final String BusinessTransaction_RKIV        = "RKIV";  /*----23*/
	public static final String BusinessTransaction_RKIU        = "RKIU";  /*----24*/
	public static final String BusinessTransaction_RKPV        = "RKPV";  /*----25*/
	public static final String BusinessTransaction_RKPU        = "RKPU";  /*----26*/
	public static final String BusinessTransaction_RKU1        = "RKU1";  /*----27*/
	public static final String BusinessTransaction_RKU3        = "RKU3";  /*----28*/
	public static final String BusinessTransaction_RMBA        = "RMBA";  /*----29*/
	public static final String BusinessTransaction_RMBE        = "RMBE";  /*----30*/
	public static final String BusinessTransaction_RKP1        = "RKP1";  /*----31*/
	public static final String BusinessTransaction_RKP2        = "RKP2";  /*----32*/
	public static final String BusinessTransaction_RKP3        = "RKP3";  /*----33*/
	public static final String BusinessTransaction_RKP5        = "RKP5";  /*----34*/
	public static final String BusinessTransaction_KPPP        = "KPPP";  /*----35*/
	public static final String BusinessTransaction_KPPS        = "KPPS";  /*----36*/
	public static final String BusinessTransaction_KEKP        = "KEKP";  /*----37*/
	public static final String BusinessTransaction_KEKS        = "KEKS";  /*----38*/
	public static final String BusinessTransaction_KSP1        = "KSP1";  /*----39*/
	public static final String BusinessTransaction_KSP2        = "KSP2";  /*----40*/
	public static final String BusinessTransaction_KSI1        = "KSI1";  /*----41*/
	public static final String BusinessTransaction_KSI2        = "KSI2";  /*----42*/
	public static final String BusinessTransaction_RMM1        = "RMM1";  /*----43*/
	public static final String BusinessTransaction_KOAE        = "KOAE";  /*----44*/
	public static final String BusinessTransaction_RMBL        = "RMBL";  /*----45*/
	public static final String BusinessTransaction_RMRU        = "RMRU";  /*----46*/
	public static final String BusinessTransaction_RKLT        = "RKLT";  /*----47*/
	/**
	 * The index in the trailing comment records declaration position only. The string itself
	 * carries no number, so reordering fields changes the comments but not any value.
	 */
	public static final String BusinessTransaction_SDOR        = "SDOR";  /*----48*/
	public static final String BusinessTransaction_KSTP        = "KSTP";  /*----49*/
	public static final String BusinessTransaction_KSTR        = "KSTR";  /*----50*/
	public static final String BusinessTransaction_KABG        = "KABG";  /*----51*/
	public static final String BusinessTransaction_KABM        = "KABM";  /*----52*/
	public static final String BusinessTransaction_KABV        = "KABV";  /*----53*/
	public static final String BusinessTransaction_LVMS        = "LVMS";  /*----54*/
	/**
	 * This is index 55, the last in the run. A field added below keeps the numbering continuous
	 * only if its comment continues from 56.
	 */
	public static final String BusinessTransaction_LVMZ        = "LVMZ";  /*----55*/

}
