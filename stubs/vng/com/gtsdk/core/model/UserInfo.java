/*
 * Stand-in for the GT SDK's signed-in user.
 */
package vng.com.gtsdk.core.model;

public class UserInfo {
    public String userId;
    public String sessionId;
}
