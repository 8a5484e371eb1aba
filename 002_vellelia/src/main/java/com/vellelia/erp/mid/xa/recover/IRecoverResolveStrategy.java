/*
 * Contract for deciding which of a server's pending hex-encoded gtrids are already committed,
 * returning those gtrids.
 */
package com.vellelia.erp.mid.xa.recover;

import com.vellelia.erp.mid.xa.repair.rm.UserServerResource;

import java.util.List;
import java.util.Set;

public interface IRecoverResolveStrategy {
	public List<String> resolve(Set<String> hexGtridsRecover, UserServerResource dbServer) throws Throwable;

}
