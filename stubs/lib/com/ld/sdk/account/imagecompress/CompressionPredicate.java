// Stand-in for Luban's CompressionPredicate (top.zibin.luban, relocated by the account SDK): whether a path is compressed at all.
package com.ld.sdk.account.imagecompress;

public interface CompressionPredicate {
    boolean apply(String path);
}
