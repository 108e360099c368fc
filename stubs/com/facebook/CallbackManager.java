// Stand-in for the Facebook SDK (sign-in service, not reachable): hands activity results to the sign-in; the stand-in sign-in needs none.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here, unlike the SDK's manager, which handles its own requests.
                    return false;
                }
            };
        }
    }
}
