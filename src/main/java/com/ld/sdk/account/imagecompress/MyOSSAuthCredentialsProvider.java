package com.ld.sdk.account.imagecompress;

import android.net.Uri;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

/**
 * Temporary object-storage credentials from the policy server, asked for on behalf of one user
 * (the uid goes along as a query parameter).
 */
public class MyOSSAuthCredentialsProvider extends OSSAuthCredentialsProvider {

    public MyOSSAuthCredentialsProvider(String policyUrl, String uid) {
        super(Uri.parse(policyUrl).buildUpon().appendQueryParameter("uid", uid).build().toString());
    }
}
