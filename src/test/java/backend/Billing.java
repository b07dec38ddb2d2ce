package backend;

/**
 * The billing that the backend replacement never does: a test alone may make a user's package
 * paid ("3") or offer its activation, as a real charge would.
 */
public final class Billing {

	public static void setPackage(BackendServer server, String msisdn, String userTypeId, String actionId) {
		synchronized (server) {
			BackendServer.User u = server.userByMsisdn(msisdn);
			u.userTypeId = userTypeId;
			u.actionId = actionId;
		}
	}
}
