// Stand-in for the LINE SDK's login delegate: hands activity results to the login button; the stand-in starts no login screen, so no result is ever its own.
package com.linecorp.linesdk;

import android.content.Intent;

public interface LoginDelegate {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static LoginDelegate create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
