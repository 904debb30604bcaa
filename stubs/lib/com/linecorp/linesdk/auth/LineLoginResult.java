// Stand-in for the LINE SDK's login result; here every login is refused, so a result carries the reason and no credential.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineCredential;

public class LineLoginResult {
    private final String errorMessage;

    public LineLoginResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public LineCredential getLineCredential() {
        return null;
    }

    public String getNonce() {
        return null;
    }

    @Override
    public String toString() {
        return "LineLoginResult{error=" + errorMessage + "}";
    }
}
