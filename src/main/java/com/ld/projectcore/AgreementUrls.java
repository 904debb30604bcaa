package com.ld.projectcore;

/**
 * The agreement pages the sign-in, about and VIP screens open, and the key the account API signs with.
 */
public class AgreementUrls {
    public static final String APP_KEY = "YOUR_APP_SECRET";

    private static final String USER_AGREEMENT_URL = "https://www.service.example/agreement/user.html";
    private static final String PRIVACY_POLICY_URL = "https://www.service.example/agreement/privacy.html";

    public static String getUserAgreementUrl() {
        return USER_AGREEMENT_URL;
    }

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }
}
