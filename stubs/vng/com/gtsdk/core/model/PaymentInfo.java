/*
 * Stand-in for the GT SDK's payment request: it holds what the game sets, for GTPaymentManager's log.
 */
package vng.com.gtsdk.core.model;

public class PaymentInfo {
    private String userID, serverID, addInfo, appTransID, itemID, itemDisplayName, roleID;
    private double amount;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppTransID(String appTransID) {
        this.appTransID = appTransID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemDisplayName(String itemDisplayName) {
        this.itemDisplayName = itemDisplayName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    @Override
    public String toString() {
        return "userID=" + userID + " serverID=" + serverID + " addInfo=" + addInfo + " amount=" + amount
                + " appTransID=" + appTransID + " itemID=" + itemID + " itemDisplayName=" + itemDisplayName
                + " roleID=" + roleID;
    }
}
