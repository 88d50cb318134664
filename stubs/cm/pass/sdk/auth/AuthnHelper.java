package cm.pass.sdk.auth;

/**
 * Stand-in for the China Mobile pass SDK's AuthnHelper (cm.pass.sdk, not served): the app only
 * declares a field of this type.
 */
public class AuthnHelper {
}
