package net.elririo.xms;

import java.security.Permission;

/** Runs a job that ends the process, and tells the exit status it asked for (null if none). */
public class ExitCatcher extends SecurityManager {
	private Integer status;

	public static Integer run(Runnable job) {
		ExitCatcher catcher = new ExitCatcher();
		System.setSecurityManager(catcher);
		try {
			job.run();
		} catch (SecurityException e) {
			// the exit, stopped here
		} finally {
			System.setSecurityManager(null);
		}
		return catcher.status;
	}

	/**
	 * Allows every other permission, including the setSecurityManager(null) in run's finally,
	 * which would otherwise be refused.
	 */
	@Override
	public void checkPermission(Permission permission) {
	}

	@Override
	public void checkExit(int status) {
		this.status = status;
		// Throwing stops System.exit before the process ends; run catches this.
		throw new SecurityException("exit " + status);
	}
}
