// Stand-in for the Apptimize SDK's experiment info (not served).
package com.apptimize;

public class ApptimizeTestInfo {
    private final String testName;
    private final String enrolledVariantName;

    public ApptimizeTestInfo(String testName, String enrolledVariantName) {
        this.testName = testName;
        this.enrolledVariantName = enrolledVariantName;
    }

    public String getTestName() {
        return testName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }
}
