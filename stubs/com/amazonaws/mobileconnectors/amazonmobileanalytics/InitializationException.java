// Stand-in for AWS Mobile Analytics (service not reachable): thrown when the analytics manager cannot be created.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
