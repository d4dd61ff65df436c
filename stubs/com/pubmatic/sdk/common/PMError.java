// Stand-in for PubMatic's ad SDK: an error code with a description.
package com.pubmatic.sdk.common;

public class PMError {

    private final int code;
    private final String description;

    public PMError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return description;
    }

    @Override
    public String toString() {
        return "PMError{code=" + code + ", description='" + description + "'}";
    }
}
