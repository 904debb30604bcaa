// Stand-in for the LINE SDK's interface of message values written as their lower-cased name.
package com.linecorp.linesdk.message;

public interface Stringable {
    String name();
}
