/*
 * Stand-in for the camera vendor library's com.cydara.entity.LoginResult (a module absent from the
 * tree apart from its R), which no registry serves: the cloud sign-in's answer that
 * HttpSend.login hands to SubscriberListener.onNext. error_code "0" means signed in; the user id and
 * the two verify codes (decimal strings) then open the P2P connection.
 */
package com.cydara.entity;

public class LoginResult {

    private final String error_code;
    private final String UserID;
    private final String P2PVerifyCode1;
    private final String P2PVerifyCode2;

    public LoginResult(String errorCode, String userId, String verifyCode1, String verifyCode2) {
        this.error_code = errorCode;
        this.UserID = userId;
        this.P2PVerifyCode1 = verifyCode1;
        this.P2PVerifyCode2 = verifyCode2;
    }

    public String getError_code() {
        return error_code;
    }

    public String getUserID() {
        return UserID;
    }

    public String getP2PVerifyCode1() {
        return P2PVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return P2PVerifyCode2;
    }
}
