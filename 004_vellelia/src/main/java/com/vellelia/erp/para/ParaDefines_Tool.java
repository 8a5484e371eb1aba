/*
 * Declares an IParaDefine type that adds no members of its own.
 */
package com.vellelia.erp.para;

public class ParaDefines_Tool implements IParaDefine{
}
